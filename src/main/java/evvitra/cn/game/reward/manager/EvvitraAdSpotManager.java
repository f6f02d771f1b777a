/*
 * Keeps one process-wide instance that relays spot ad events to the listener registered last. Each
 * event method does nothing while no listener is set, which covers the time before
 * setLoadAdCallBack and after onDestroy.
 */
package evvitra.cn.game.reward.manager;

import evvitra.cn.inter.spot.EvvitraSpotViewListener;

public class EvvitraAdSpotManager {
    private static final String TAG = "EvvitraAdSpotManager";

    private static EvvitraAdSpotManager evvitraAdSpotManager;

    private EvvitraSpotViewListener evvitraSpotViewListener;

    /**
     * Creates the instance on the first call; synchronized so that concurrent first calls share
     * it.
     */
    public static synchronized EvvitraAdSpotManager init() {
        if (evvitraAdSpotManager == null) {
            evvitraAdSpotManager = new EvvitraAdSpotManager();
        }
        return evvitraAdSpotManager;
    }

    public void setLoadAdCallBack(EvvitraSpotViewListener evvitraSpotViewListener) {
        this.evvitraSpotViewListener = evvitraSpotViewListener;
    }

    /**
     * Passes count through unchanged along with width and height.
     */
    public void onSpotRequestSuccess(String viewId, int width, int height, int count) {
        if (evvitraSpotViewListener != null) {
            evvitraSpotViewListener.onSpotRequestSuccess(viewId, width, height, count);
        }
    }

    public void onSpotRequestFailed(String viewId, int code, String msg) {
        if (evvitraSpotViewListener != null) {
            evvitraSpotViewListener.onSpotRequestFailed(viewId, code, msg);
        }
    }

    public void onSpotShowSuccess(String viewId) {
        if (evvitraSpotViewListener != null) {
            evvitraSpotViewListener.onSpotShowSuccess(viewId);
        }
    }

    public void onSpotShowFailed(String viewId, int code, String msg) {
        if (evvitraSpotViewListener != null) {
            evvitraSpotViewListener.onSpotShowFailed(viewId, code, msg);
        }
    }

    public void onSpotClicked(String viewId) {
        if (evvitraSpotViewListener != null) {
            evvitraSpotViewListener.onSpotClicked(viewId);
        }
    }

    public void onSpotClosed(String viewId) {
        if (evvitraSpotViewListener != null) {
            evvitraSpotViewListener.onSpotClosed(viewId);
        }
    }

    /**
     * Releases the listener and the static instance, so the next init() returns a new manager.
     */
    public void onDestroy() {
        evvitraSpotViewListener = null;
        evvitraAdSpotManager = null;
    }
}
