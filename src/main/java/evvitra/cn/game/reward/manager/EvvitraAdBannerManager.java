/*
 * Keeps one process-wide instance that relays banner ad events to the listener registered last.
 * Each event method checks the listener for null, so an event that arrives before
 * setLoadAdCallBack or after onDestroy is dropped without error.
 */
package evvitra.cn.game.reward.manager;

import evvitra.cn.inter.banner.EvvitraBannerViewListener;

public class EvvitraAdBannerManager {
    private static final String TAG = "EvvitraAdBannerManager";

    private static EvvitraAdBannerManager evvitraAdBannerManager;

    private EvvitraBannerViewListener evvitraBannerViewListener;

    /**
     * Creates the instance on the first call; synchronized so that concurrent first calls get the
     * same object.
     */
    public static synchronized EvvitraAdBannerManager init() {
        if (evvitraAdBannerManager == null) {
            evvitraAdBannerManager = new EvvitraAdBannerManager();
        }
        return evvitraAdBannerManager;
    }

    /**
     * Replaces any earlier listener, so only one listener receives events at a time.
     */
    public void setLoadAdCallBack(EvvitraBannerViewListener evvitraBannerViewListener) {
        this.evvitraBannerViewListener = evvitraBannerViewListener;
    }

    public void onBannerRequestSuccess(String viewId, int width, int height) {
        if (evvitraBannerViewListener != null) {
            evvitraBannerViewListener.onBannerRequestSuccess(viewId, width, height);
        }
    }

    public void onBannerRequestFailed(String viewId, int code, String msg) {
        if (evvitraBannerViewListener != null) {
            evvitraBannerViewListener.onBannerRequestFailed(viewId, code, msg);
        }
    }

    public void onBannerShowSuccess(String viewId) {
        if (evvitraBannerViewListener != null) {
            evvitraBannerViewListener.onBannerShowSuccess(viewId);
        }
    }

    public void onBannerShowFailed(String viewId, int code, String msg) {
        if (evvitraBannerViewListener != null) {
            evvitraBannerViewListener.onBannerShowFailed(viewId, code, msg);
        }
    }

    public void onBannerClicked(String viewId) {
        if (evvitraBannerViewListener != null) {
            evvitraBannerViewListener.onBannerClicked(viewId);
        }
    }

    public void onBannerClose(String viewId) {
        if (evvitraBannerViewListener != null) {
            evvitraBannerViewListener.onBannerClose(viewId);
        }
    }

    /**
     * Clears the listener and the static instance. The next init() then returns a new object, and
     * any caller still holding the old one forwards nothing.
     */
    public void onDestroy() {
        evvitraBannerViewListener = null;
        evvitraAdBannerManager = null;
    }
}
