/*
 * Keeps one SDK object per format in its fields. Each of getBannerView, getSplash, getSpot and
 * getNative first runs an EvvitraMultUtils readiness check and stops if it answers true. It then
 * submits request tracking, builds the SDK object, wires its callbacks to tracking submissions and
 * listener calls keyed by adKey, and starts the load. Load and show failures go to base-manager
 * methods that move on to the next ad. onDestroy releases the banner, native and splash objects
 * before the base cleanup. The constructor starts the SDK the same way as the reward-video
 * adapter.
 */
package evvitra.cn.mv;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.mintegral.msdk.out.BannerAdListener;
import com.mintegral.msdk.out.BannerSize;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGBannerView;
import com.mintegral.msdk.out.MTGNativeAdvancedHandler;
import com.mintegral.msdk.out.MTGSplashHandler;
import com.mintegral.msdk.out.MTGSplashLoadListener;
import com.mintegral.msdk.out.MTGSplashShowListener;
import com.mintegral.msdk.out.NativeAdvancedAdListener;

import evvitra.cn.base.core.ErrorCode;
import evvitra.cn.base.mananger.EvvitraBaseViewManager;
import evvitra.cn.base.utils.EvvitraMultUtils;
import evvitra.cn.inter.banner.EvvitraBannerViewListener;
import evvitra.cn.inter.content.EvvitraContentViewListener;
import evvitra.cn.inter.draw.EvvitraDrawViewListener;
import evvitra.cn.inter.javabean.MulAdData;
import evvitra.cn.inter.javabean.NativeFeedsData;
import evvitra.cn.inter.splash.EvvitraSplashViewListener;
import evvitra.cn.inter.spot.EvvitraSpotViewListener;
import evvitra.cn.inter.vlionnative.EvvitraNativeViewListener;
import evvitra.cn.inter.vlionnative.NativeAdStatusChangeListener;

/**
 * Banner, splash, spot and native adapter for the Mintegral SDK. SDK errors are strings only, so
 * failures report code 102.
 */
public class EvvitraMvViewUtils extends EvvitraBaseViewManager {
    private Activity activity;
    private MulAdData.DataBean dataBean;
    private String adKey;
    private MTGBannerView bannerView;
    private MTGSplashHandler splashHandler;
    private MTGInterstitialVideoHandler spotHandler;
    private MTGNativeAdvancedHandler nativeHandler;

    public EvvitraMvViewUtils(Activity activity, boolean secondList, MulAdData.DataBean dataBean) {
        this.activity = activity;
        this.dataBean = dataBean;
        // Slot id 456 gives key M_456; with a null entry the key is the bare M_ prefix.
        adKey = "M_" + (dataBean == null ? "" : dataBean.getSlotid());
        if (activity != null && dataBean != null) {
            String appid = dataBean.getAppid();
            String appkey = dataBean.getAppkey();
            // Init runs once per constructed instance whenever both ids are non-empty, and is
            // skipped otherwise.
            if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(appkey)) {
                MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
                sdk.init(sdk.getMTGConfigurationMap(appid, appkey), activity.getApplication());
            }
        }
    }

    @Override
    public void getBannerView(ViewGroup container, int width, int height, final EvvitraBannerViewListener listener) {
        // Unlike the spot and native checks, this one also takes the container.
        if (EvvitraMultUtils.isBannerNotReady(dataBean, activity, adKey, container, listener)) {
            return;
        }
        EvvitraMultUtils.submitMulADBehavior(null, dataBean.getReq_tracking());
        bannerView = new MTGBannerView(activity);
        // The banner size is built from the caller's width and height with DEV_SET_TYPE, and the
        // slot id names the unit.
        bannerView.init(new BannerSize(BannerSize.DEV_SET_TYPE, width, height), dataBean.getSlotid());
        bannerView.setBannerAdListener(new BannerAdListener() {
            @Override
            public void onLoadFailed(String msg) {
                // Banner load failures go to the generic next-ad path, while splash failures use
                // the splash variant that also takes the activity.
                getRequestFailedToNextAD(adKey, ErrorCode.ERROR_NON_AD, msg);
            }

            @Override
            public void onLoadSuccessed() {
                EvvitraMultUtils.submitMulADBehavior(null, dataBean.getResp_tracking());
                if (listener != null) {
                    // The two size arguments are -1 here, while splash success passes 0 and 0.
                    listener.onBannerRequestSuccess(adKey, -1, -1);
                }
            }

            @Override
            public void onLogImpression() {
                EvvitraMultUtils.submitMulADBehavior(null, dataBean.getImp_tracking());
                // Impression tracking is tied to the SDK's impression log, not to load success.
                if (listener != null) {
                    listener.onBannerShowSuccess(adKey);
                }
            }

            @Override
            public void onClick() {
                // Click tracking is sent even with no listener set, as in every callback of this
                // class.
                EvvitraMultUtils.submitMulADBehavior(null, dataBean.getClk_tracking());
                if (listener != null) {
                    listener.onBannerClicked(adKey);
                }
            }

            @Override
            public void onCloseBanner() {
                if (listener != null) {
                    listener.onBannerClose(adKey);
                }
            }
        });
        // The banner view is attached to the container before load() is called, so the container
        // holds the view even while the load is pending or after it fails.
        container.addView(bannerView);
        bannerView.load();
    }

    @Override
    public void getSplash(ViewGroup container, TextView skipView, int width, int height, boolean isApiShowSkip, final EvvitraSplashViewListener listener) {
        if (EvvitraMultUtils.isSplashNotReady(dataBean, activity, adKey, container, listener)) {
            return;
        }
        EvvitraMultUtils.submitMulADBehavior(null, dataBean.getReq_tracking());
        // The splash handler is built from the slot id alone, and the container reaches it only
        // through loadAndShow.
        splashHandler = new MTGSplashHandler(dataBean.getSlotid());
        splashHandler.setSplashLoadListener(new MTGSplashLoadListener() {
            @Override
            public void onLoadSuccessed(int reqType) {
                EvvitraMultUtils.submitMulADBehavior(null, dataBean.getResp_tracking());
                if (listener != null) {
                    listener.onSplashRequestSuccess(adKey, 0, 0);
                }
            }

            @Override
            public void onLoadFailed(String msg, int reqType) {
                // Both a load failure and a show failure of the splash take this same path, with
                // the activity, code and SDK message.
                getSplashRequestFailedToNextAD(activity, adKey, ErrorCode.ERROR_NON_AD, msg);
            }
        });
        // The SDK draws its own skip control.
        splashHandler.setSplashShowListener(new MTGSplashShowListener() {
            @Override
            public void onShowSuccessed() {
                EvvitraMultUtils.submitMulADBehavior(null, dataBean.getImp_tracking());
                if (listener != null) {
                    listener.onSplashShowSuccess(adKey);
                }
            }

            @Override
            public void onShowFailed(String msg) {
                getSplashRequestFailedToNextAD(activity, adKey, ErrorCode.ERROR_NON_AD, msg);
            }

            @Override
            public void onAdClicked() {
                EvvitraMultUtils.submitMulADBehavior(null, dataBean.getClk_tracking());
                if (listener != null) {
                    listener.onSplashClicked(adKey);
                }
            }

            @Override
            public void onDismiss(int type) {
                if (listener != null) {
                    listener.onSplashClosed(adKey);
                }
                // Every dismissal tells the listener first and then calls next with the activity,
                // whatever the dismissal type.
                next(activity);
            }
        });
        // Loading and showing happen in one call here, unlike the spot, which shows from its
        // load-success callback.
        splashHandler.loadAndShow(container);
    }

    @Override
    public void getSpot(int width, int height, final EvvitraSpotViewListener listener) {
        if (EvvitraMultUtils.isSpotNotReady(dataBean, activity, adKey, listener)) {
            return;
        }
        EvvitraMultUtils.submitMulADBehavior(null, dataBean.getReq_tracking());
        spotHandler = new MTGInterstitialVideoHandler(activity, dataBean.getSlotid());
        spotHandler.setInterstitialVideoListener(new InterstitialVideoListener() {
            @Override
            public void onVideoLoadSuccess(String unitId) {
                EvvitraMultUtils.submitMulADBehavior(null, dataBean.getResp_tracking());
                if (listener != null) {
                    // All three numeric arguments are -1, as the banner's two are.
                    listener.onSpotRequestSuccess(adKey, -1, -1, -1);
                }
                // The spot is shown as soon as it loads, so getSpot both fetches and displays;
                // impression tracking follows later in onAdShow.
                spotHandler.show();
            }

            @Override
            public void onVideoLoadFail(String msg) {
                getRequestFailedToNextAD(adKey, ErrorCode.ERROR_NON_AD, msg);
            }

            @Override
            public void onAdShow() {
                EvvitraMultUtils.submitMulADBehavior(null, dataBean.getImp_tracking());
                if (listener != null) {
                    listener.onSpotShowSuccess(adKey);
                }
            }

            @Override
            public void onShowFail(String msg) {
                // Show failures take getShowFailedToNextAD, a separate path from the load failure
                // above.
                getShowFailedToNextAD(adKey, ErrorCode.ERROR_NON_AD, msg);
            }

            @Override
            public void onVideoAdClicked(String unitId) {
                EvvitraMultUtils.submitMulADBehavior(null, dataBean.getClk_tracking());
                if (listener != null) {
                    listener.onSpotClicked(adKey);
                }
            }

            @Override
            public void onAdClose(boolean isCompleteView) {
                if (listener != null) {
                    listener.onSpotClosed(adKey);
                }
            }
        });
        spotHandler.load();
    }

    @Override
    public void getNative(int width, int height, final EvvitraNativeViewListener listener, NativeAdStatusChangeListener changeListener) {
        if (EvvitraMultUtils.isNativeNotReady(dataBean, activity, adKey, listener)) {
            return;
        }
        EvvitraMultUtils.submitMulADBehavior(null, dataBean.getReq_tracking());
        // The entry holds no placement id.
        nativeHandler = new MTGNativeAdvancedHandler(activity, "", dataBean.getSlotid());
        // The size is set before the listener and load, from the caller's width and height.
        nativeHandler.setNativeViewSize(width, height);
        nativeHandler.setAdListener(new NativeAdvancedAdListener() {
            @Override
            public void onLoadFailed(String msg) {
                getRequestFailedToNextAD(adKey, ErrorCode.ERROR_NON_AD, msg);
            }

            @Override
            public void onLoadSuccessed() {
                EvvitraMultUtils.submitMulADBehavior(null, dataBean.getResp_tracking());
                // The listener receives the SDK-built view group from the handler, wrapped through
                // setNativeView, rather than separate creative fields.
                NativeFeedsData data = new NativeFeedsData();
                data.setNativeView(nativeHandler.getAdViewGroup());
                if (listener != null) {
                    listener.onNativeRequestSuccess(adKey, data);
                }
            }

            @Override
            public void onLogImpression() {
                EvvitraMultUtils.submitMulADBehavior(null, dataBean.getImp_tracking());
                if (listener != null) {
                    // One SDK impression yields two listener calls, show success and then
                    // exposure.
                    listener.onNativeShowSuccess(adKey);
                    listener.onNativeExposure(adKey);
                }
            }

            @Override
            public void onClick() {
                EvvitraMultUtils.submitMulADBehavior(null, dataBean.getClk_tracking());
                if (listener != null) {
                    listener.onNativeClicked(adKey);
                }
            }
        });
        nativeHandler.load();
    }

    /**
     * Each object is handled only if its get method created it, and super.onDestroy runs after
     * them.
     */
    @Override
    public void onDestroy() {
        if (bannerView != null) {
            bannerView.release();
        }
        if (nativeHandler != null) {
            nativeHandler.release();
        }
        if (splashHandler != null) {
            splashHandler.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void loadSplash(int width, int height, TextView skipView, Class<?> cls, boolean isApiShowSkip, EvvitraSplashViewListener listener) {

    }

    @Override
    public void showSplash(ViewGroup adContainer) {

    }

    @Override
    public void loadContent(EvvitraContentViewListener listener) {

    }

    @Override
    public void loadBannerView(int width, int height, EvvitraSplashViewListener listener) {

    }

    @Override
    public void showBannerView(ViewGroup container, EvvitraSplashViewListener listener) {

    }

    @Override
    public void loadSpot(int width, int height, EvvitraSpotViewListener listener) {

    }

    @Override
    public void showSpot(EvvitraSpotViewListener listener) {

    }

    @Override
    public void getDraw(int width, int height, int count, EvvitraDrawViewListener listener) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }
}
