/*
 * Relays banner ad events between the host app and the game SDK and reports each stage to
 * tracking. init() hands out one shared instance, and setLoadAdCallBack registers the host's load
 * callback. LoadAd forwards the request to that callback and stores the ad bean. The host then
 * reports outcomes through the onBanner* methods, which notify the exposure listener and send
 * tracking events for the stored bean. onDestroy clears both callbacks and drops the shared
 * instance.
 */
package evvitra.cn.game.game;

import android.app.Activity;
import android.view.ViewGroup;

import evvitra.cn.game.game.inter.EvvitraAdCallBack;
import evvitra.cn.game.game.javabean.GameAdJavaBean;
import evvitra.cn.game.utils.EvvitraGameUtil;
import evvitra.cn.inter.banner.EvvitraBannerViewListener;

public class EvvitraBannerManager {
    private static final String TAG = "EvvitraBannerManager";
    private static EvvitraBannerManager bannerManager;
    /**
     * Stays true until a host load callback is registered, and onDestroy sets it back to true.
     */
    private boolean isAutoLoad = true;
    private EvvitraAdCallBack evvitraAdCallBack;
    private EvvitraBannerViewListener evvitraBannerViewListener;
    private GameAdJavaBean gameAdJavaBean;

    /**
     * Synchronized, so concurrent first calls create only one instance; after onDestroy the next
     * call builds a new one.
     */
    public static synchronized EvvitraBannerManager init() {
        if (bannerManager == null) {
            bannerManager = new EvvitraBannerManager();
        }
        return bannerManager;
    }

    boolean isAutoLoad() {
        return isAutoLoad;
    }

    public void setLoadAdCallBack(EvvitraAdCallBack evvitraAdCallBack) {
        this.evvitraAdCallBack = evvitraAdCallBack;
        isAutoLoad = false;
    }

    public void LoadAd(Activity activity, ViewGroup viewGroup, String adId, GameAdJavaBean gameAdJavaBean) {
        if (evvitraAdCallBack != null) {
            evvitraAdCallBack.onloadAd(activity, viewGroup, adId);
        }
        // Every later tracking report uses the bean stored here, so events that arrive before any
        // LoadAd report with a null bean.
        this.gameAdJavaBean = gameAdJavaBean;
        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.REQUEST, gameAdJavaBean);
    }

    void setExposureCallBack(EvvitraBannerViewListener evvitraBannerViewListener) {
        this.evvitraBannerViewListener = evvitraBannerViewListener;
    }

    /**
     * A successful response reports three events in this order: RESPONSE, RESPONSE_SUCCESS, then
     * SHOW_AD.
     */
    public void onBannerRequestSuccess() {
        if (evvitraBannerViewListener != null) {
            evvitraBannerViewListener.onBannerRequestSuccess("", 0, 0);
        }
        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.RESPONSE, gameAdJavaBean);
        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.RESPONSE_SUCCESS, gameAdJavaBean);
        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.SHOW_AD, gameAdJavaBean);
    }

    public void onBannerRequestFailed() {
        if (evvitraBannerViewListener != null) {
            evvitraBannerViewListener.onBannerRequestFailed("", 0, "");
        }
        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.RESPONSE_FAIL, gameAdJavaBean);
    }

    public void onBannerShowSuccess() {
        if (evvitraBannerViewListener != null) {
            evvitraBannerViewListener.onBannerShowSuccess("");
        }
        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.EXPOSURE_AD, gameAdJavaBean);
    }

    /**
     * Only the listener is told; no tracking event is reported for a show failure.
     */
    public void onBannerShowFailed() {
        if (evvitraBannerViewListener != null) {
            evvitraBannerViewListener.onBannerShowFailed("", -1, "");
        }
    }

    public void onBannerClicked() {
        if (evvitraBannerViewListener != null) {
            evvitraBannerViewListener.onBannerClicked("");
        }
        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.CLICK_AD, gameAdJavaBean);
    }

    public void onDestroy() {
        //重置属性
        evvitraAdCallBack = null;
        evvitraBannerViewListener = null;
        isAutoLoad = true;
        // Callers that still hold the old instance keep using it with both callbacks cleared,
        // while the next init() returns a new instance.
        bannerManager = null;
    }


}
