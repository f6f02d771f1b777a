/*
 * Keeps one process-wide instance that relays reward video events, from request failure through
 * caching, playback, click, finish and verify, to the listener registered last. Each event method
 * forwards only when a listener is set, so events before setLoadAdCallBack or after onDestroy are
 * dropped without error.
 */
package evvitra.cn.game.reward.manager;

import evvitra.cn.inter.video.EvvitraRewardViewListener;

public class EvvitraAdRewardVideoManager {
    private static final String TAG = "EvvitraAdRewardVideoManager";

    private static EvvitraAdRewardVideoManager evvitraAdRewardVideoManager;

    private EvvitraRewardViewListener evvitraRewardViewListener;

    /**
     * Lazily creates the single instance; synchronized so that concurrent first calls share one
     * object.
     */
    public static synchronized EvvitraAdRewardVideoManager init() {
        if (evvitraAdRewardVideoManager == null) {
            evvitraAdRewardVideoManager = new EvvitraAdRewardVideoManager();
        }
        return evvitraAdRewardVideoManager;
    }

    /**
     * A new listener replaces the previous one rather than adding to it.
     */
    public void setLoadAdCallBack(EvvitraRewardViewListener evvitraRewardViewListener) {
        this.evvitraRewardViewListener = evvitraRewardViewListener;
    }

    public void onRewardVideoRequestFailed(String viewId, int code, String msg) {
        if (evvitraRewardViewListener != null) {
            evvitraRewardViewListener.onRewardVideoRequestFailed(viewId, code, msg);
        }
    }

    /**
     * Forwards to the listener's onRewardVideoCached, so the method names differ on the two sides.
     */
    public void onRewardVideoLoadVideo(String viewId) {
        if (evvitraRewardViewListener != null) {
            evvitraRewardViewListener.onRewardVideoCached(viewId);
        }
    }

    public void onRewardVideoPlayStart(String viewId) {
        if (evvitraRewardViewListener != null) {
            evvitraRewardViewListener.onRewardVideoPlayStart(viewId);
        }
    }

    public void onRewardVideoPlayFailed(String viewId, int code, String msg) {
        if (evvitraRewardViewListener != null) {
            evvitraRewardViewListener.onRewardVideoPlayFailed(viewId, code, msg);
        }
    }

    public void onRewardVideoClosed(String viewId) {
        if (evvitraRewardViewListener != null) {
            evvitraRewardViewListener.onRewardVideoClosed(viewId);
        }
    }

    public void onRewardVideoClicked(String viewId) {
        if (evvitraRewardViewListener != null) {
            evvitraRewardViewListener.onRewardVideoClicked(viewId);
        }
    }

    public void onRewardVideoFinish(String viewId) {
        if (evvitraRewardViewListener != null) {
            evvitraRewardViewListener.onRewardVideoFinish(viewId);
        }
    }

    public void onRewardVideoVerify(String viewId) {
        if (evvitraRewardViewListener != null) {
            evvitraRewardViewListener.onRewardVideoVerify(viewId);
        }
    }

    /**
     * Drops the listener and the static instance, so the next init() builds a fresh manager with
     * no listener until setLoadAdCallBack is called again.
     */
    public void onDestroy() {
        evvitraRewardViewListener = null;
        evvitraAdRewardVideoManager = null;
    }
}
