/*
 * Keeps one process-wide instance that relays splash ad events (request result, show result,
 * click, close) to one stored listener. Each event method forwards only when a listener is set, so
 * events before registration or after onDestroy are ignored.
 */
package evvitra.cn.game.reward.manager;

import evvitra.cn.inter.splash.EvvitraGameSplashViewListener;
import evvitra.cn.inter.splash.EvvitraSplashViewListener;

public class EvvitraAdSplashManager {
    private static final String TAG = "EvvitraAdSplashManager";

    private static EvvitraAdSplashManager evvitraAdSplashManager;

    private EvvitraSplashViewListener evvitraSplashViewListener;

    /**
     * Creates the instance on the first call; synchronized so that concurrent first calls receive
     * the same object.
     */
    public static synchronized EvvitraAdSplashManager init() {
        if (evvitraAdSplashManager == null) {
            evvitraAdSplashManager = new EvvitraAdSplashManager();
        }
        return evvitraAdSplashManager;
    }

    /**
     * Accepts only a EvvitraGameSplashViewListener, stored in a field of type
     * EvvitraSplashViewListener.
     */
    public void setLoadAdCallBack(EvvitraGameSplashViewListener evvitraSplashViewListener) {
        this.evvitraSplashViewListener = evvitraSplashViewListener;
    }

    public void onSplashRequestFailed(String viewId, int code, String msg) {
        if (evvitraSplashViewListener != null) {
            evvitraSplashViewListener.onSplashRequestFailed(viewId, code, msg);
        }
    }

    /**
     * Passes the reported width and height through unchanged.
     */
    public void onSplashRequestSuccess(String viewId, int width, int height) {
        if (evvitraSplashViewListener != null) {
            evvitraSplashViewListener.onSplashRequestSuccess(viewId, width, height);
        }
    }

    public void onSplashShowSuccess(String viewId) {
        if (evvitraSplashViewListener != null) {
            evvitraSplashViewListener.onSplashShowSuccess(viewId);
        }
    }

    public void onSplashClicked(String viewId) {
        if (evvitraSplashViewListener != null) {
            evvitraSplashViewListener.onSplashClicked(viewId);
        }
    }

    public void onSplashClosed(String viewId) {
        if (evvitraSplashViewListener != null) {
            evvitraSplashViewListener.onSplashClosed(viewId);
        }
    }

    public void onSplashShowFailed(String viewId, int code, String msg) {
        if (evvitraSplashViewListener != null) {
            evvitraSplashViewListener.onSplashShowFailed(viewId, code, msg);
        }
    }

    /**
     * Clears the listener and the static instance together, so a later init() starts with a new
     * manager and no listener.
     */
    public void onDestroy() {
        evvitraSplashViewListener = null;
        evvitraAdSplashManager = null;
    }
}
