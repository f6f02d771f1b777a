/*
 * Relays rewarded-video ad events between the host app and the game SDK and reports each stage to
 * tracking. init() hands out one shared instance, and setLoadAdCallBack registers the host's
 * EvvitraAdVideoCallBack. LoadAd and showAd forward load and show requests to that callback, and
 * LoadAd also stores the ad bean that every later tracking report uses. The host then reports
 * progress through the onRewardVideo* methods, each of which notifies the listener set by
 * setExposureCallBack. onDestroy clears both callbacks, resets isAutoLoad and drops the instance.
 */
package evvitra.cn.game.game;

import android.app.Activity;

import evvitra.cn.game.game.inter.EvvitraAdVideoCallBack;
import evvitra.cn.game.game.javabean.GameAdJavaBean;
import evvitra.cn.game.utils.EvvitraGameUtil;
import evvitra.cn.inter.video.EvvitraRewardViewListener;

public class EvvitraRewardVideoManager {
    private static final String TAG = "EvvitraRewardVideoManager";
    private static EvvitraRewardVideoManager evvitraRewardVideoManager;
    /**
     * True until a host load callback is registered; onDestroy restores it.
     */
    private boolean isAutoLoad = true;
    private EvvitraAdVideoCallBack evvitraAdVideoCallBack;
    private EvvitraRewardViewListener evvitraRewardViewListener;
    private GameAdJavaBean gameAdJavaBean;

    /**
     * Synchronized lazy creation; a call after onDestroy creates a new instance.
     */
    public static synchronized EvvitraRewardVideoManager init() {
        if (evvitraRewardVideoManager == null) {
            evvitraRewardVideoManager = new EvvitraRewardVideoManager();
        }
        return evvitraRewardVideoManager;
    }

    boolean isAutoLoad() {
        return isAutoLoad;
    }

    public void setLoadAdCallBack(EvvitraAdVideoCallBack evvitraAdVideoCallBack) {
        this.evvitraAdVideoCallBack = evvitraAdVideoCallBack;
        isAutoLoad = false;
    }

    /**
     * Tracking uses the bean stored here, so reports made before the first LoadAd carry a null
     * bean.
     */
    public void LoadAd(Activity activity, String adId, GameAdJavaBean gameAdJavaBean) {
        if (evvitraAdVideoCallBack != null) {
            evvitraAdVideoCallBack.onloadAd(activity, adId);
        }
        this.gameAdJavaBean = gameAdJavaBean;
        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.REQUEST, gameAdJavaBean);
    }


    public void showAd(Activity activity, String adId) {
        if (evvitraAdVideoCallBack != null) {
            evvitraAdVideoCallBack.onShowAd(activity, adId);
        }
        // SHOW_AD is reported when the show request is made, even with no callback registered;
        // playback start reports EXPOSURE_AD instead.
        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.SHOW_AD,gameAdJavaBean);
    }

    void setExposureCallBack(EvvitraRewardViewListener evvitraRewardViewListener) {
        this.evvitraRewardViewListener = evvitraRewardViewListener;
    }


    public void onRewardVideoRequestFailed() {
        if (evvitraRewardViewListener != null) {
            evvitraRewardViewListener.onRewardVideoRequestFailed("", 0, "");
        }
        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.RESPONSE_FAIL, gameAdJavaBean);
    }

    /**
     * A cached video counts as a successful response, so RESPONSE, RESPONSE_SUCCESS and
     * VIDEO_CACHE_DONE are reported in that order.
     */
    public void onRewardVideoLoadVideo() {
        if (evvitraRewardViewListener != null) {
            evvitraRewardViewListener.onRewardVideoCached("");
        }
        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.RESPONSE, gameAdJavaBean);
        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.RESPONSE_SUCCESS, gameAdJavaBean);
        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.VIDEO_CACHE_DONE, gameAdJavaBean);
    }

    public void onRewardVideoPlayStart() {
        if (evvitraRewardViewListener != null) {
            evvitraRewardViewListener.onRewardVideoPlayStart("");
        }
        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.EXPOSURE_AD, gameAdJavaBean);
    }

    /**
     * Play failure, close and reward verification only notify the listener and report no tracking
     * event.
     */
    public void onRewardVideoPlayFailed() {
        if (evvitraRewardViewListener != null) {
            evvitraRewardViewListener.onRewardVideoPlayFailed("", -1, "");
        }
    }

    public void onRewardVideoClosed() {
        if (evvitraRewardViewListener != null) {
            evvitraRewardViewListener.onRewardVideoClosed("");
        }
    }

    public void onRewardVideoClicked() {
        if (evvitraRewardViewListener != null) {
            evvitraRewardViewListener.onRewardVideoClicked("");
        }
        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.CLICK_AD, gameAdJavaBean);

    }

    /**
     * Reports VIDEO_PLAY_DONE after the listener has been told of the finish.
     */
    public void onRewardVideoFinish() {
        if (evvitraRewardViewListener != null) {
            evvitraRewardViewListener.onRewardVideoFinish("");
        }
        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.VIDEO_PLAY_DONE, gameAdJavaBean);

    }

    public void onRewardVideoVerify() {
        if (evvitraRewardViewListener != null) {
            evvitraRewardViewListener.onRewardVideoVerify("");
        }
    }

    public void onDestroy() {
        //重置属性
        evvitraAdVideoCallBack = null;
        evvitraRewardViewListener = null;
        isAutoLoad = true;
        // Any reference kept from before keeps working with both callbacks cleared, while init()
        // returns a new instance.
        evvitraRewardVideoManager = null;
    }
}
