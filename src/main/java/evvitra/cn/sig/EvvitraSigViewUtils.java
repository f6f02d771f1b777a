/*
 * Wraps the Sigmob splash SDK as one ad source behind EvvitraBaseViewManager; only the splash path
 * is implemented. The constructor starts the shared WindAds SDK from the data bean's app ID and
 * key. getSplash fires request tracking and creates a WindSplashAD, whose callbacks report to the
 * caller's splash listener. Those callbacks also send response, impression and click tracking, and
 * either fall through to the next ad on failure or call next when the splash closes.
 */
package evvitra.cn.sig;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;

import evvitra.cn.base.core.EvvitraBaseADManager;
import evvitra.cn.base.mananger.EvvitraBaseViewManager;
import evvitra.cn.base.utils.AppUtil;
import evvitra.cn.base.utils.EvvitraMultUtils;
import evvitra.cn.inter.banner.EvvitraBannerViewListener;
import evvitra.cn.inter.content.EvvitraContentViewListener;
import evvitra.cn.inter.draw.EvvitraDrawViewListener;
import evvitra.cn.inter.javabean.MulAdData;
import evvitra.cn.inter.splash.EvvitraSplashViewListener;
import evvitra.cn.inter.spot.EvvitraSpotViewListener;
import evvitra.cn.inter.vlionnative.NativeAdStatusChangeListener;
import evvitra.cn.inter.vlionnative.EvvitraNativeViewListener;

public class EvvitraSigViewUtils extends EvvitraBaseViewManager {
    private final String logTag = EvvitraSigViewUtils.class.getName();
    public Activity activity;
    private MulAdData.DataBean dataBean;
    private String slotId;
    private String adKeyPrefix;

    /**
     * Unlike the video wrapper, this asks the SDK to request permissions from the activity before
     * starting it; both steps need non-empty app ID and key.
     */
    public EvvitraSigViewUtils(Activity activity, boolean secondList, MulAdData.DataBean dataBean) {
        this.activity = activity;
        this.dataBean = dataBean;
        if (activity != null) {
            if (dataBean != null) {
                String appid = dataBean.getAppid();
                slotId = dataBean.getSlotid();
                String appkey = dataBean.getAppkey();
                if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(appkey)) {
                    WindAds windAds = WindAds.sharedAds();
                    windAds.setDebugEnable(EvvitraBaseADManager.isSDKDebug());
                    WindAds.requestPermission(activity);
                    windAds.startWithOptions(activity.getApplication(), new WindAdOptions(appid, appkey));
                }
            }
        }
        // The prefix holds only "S_"; callbacks append slotId, giving "S_42" for slot "42".
        adKeyPrefix = "S_";
    }

    @Override
    public void getSplash(ViewGroup container, TextView skipView, int width, int height, boolean isApiShowSkip, final EvvitraSplashViewListener splashViewListener) {
        if (dataBean != null) {
            EvvitraMultUtils.submitMulADBehavior(null, dataBean.getReq_tracking());
        }
        WindSplashAdRequest request = new WindSplashAdRequest(slotId, null, null);
        request.setFetchDelay(5);
        new WindSplashAD(activity, container, request, new WindSplashADListener() {
            @Override
            public void onSplashAdSuccessPresentScreen() {
                AppUtil.log(logTag, "onSplashAdSuccessPresentScreen:");
                if (splashViewListener != null) {
                    splashViewListener.onSplashRequestSuccess(adKeyPrefix + slotId, -1, -1);
                }

                if (splashViewListener != null) {
                    splashViewListener.onSplashShowSuccess(adKeyPrefix + slotId);
                }

                if (dataBean != null) {
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getResp_tracking());
                }
                if (dataBean != null) {
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getImp_tracking());
                }
            }

            @Override
            public void onSplashAdFailToPresent(WindAdError windAdError, String placementId) {
                AppUtil.log(logTag, "onSplashAdFailToPresent:" + windAdError.getErrorCode() + "+++" + windAdError.getMessage());
                // Failure falls through to the next ad source, keyed by the bare prefix and
                // carrying the SDK error code and message.
                getSplashRequestFailedToNextAD(activity, adKeyPrefix, windAdError.getErrorCode(), windAdError.getMessage());
            }

            @Override
            public void onSplashAdClicked() {
                AppUtil.log(logTag, "onSplashAdClicked:");
                if (dataBean != null) {
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getClk_tracking());
                }
                if (splashViewListener != null) {
                    splashViewListener.onSplashClicked(adKeyPrefix + slotId);
                }
            }

            @Override
            public void onSplashClosed() {
                AppUtil.log(logTag, "onSplashClosed:");
                if (splashViewListener != null) {
                    splashViewListener.onSplashClosed(adKeyPrefix + slotId);
                }
                // Closing the splash always moves on through the base class's next, after the
                // caller has been told.
                next(activity);
            }
        });
    }

    /**
     * Preloading a splash is not supported by this source; the call does nothing.
     */
    @Override
    public void loadSplash(int width, int height, TextView skipView, Class<?> cls, boolean isApiShowSkip, EvvitraSplashViewListener splashViewListener) {

    }

    @Override
    public void showSplash(ViewGroup adViewGroup) {

    }

    @Override
    public void loadContent(EvvitraContentViewListener viewListener) {

    }

    /**
     * Banner, content, spot, native and draw ads are not offered by this source, so these
     * overrides are empty and never call their listeners.
     */
    @Override
    public void getBannerView(ViewGroup bannerViewGroupIn, int width, int height, EvvitraBannerViewListener viewListener) {

    }

    @Override
    public void loadBannerView(int width, int height, EvvitraSplashViewListener viewListener) {

    }

    @Override
    public void showBannerView(ViewGroup bannerViewGroupIn, EvvitraSplashViewListener splashViewListener) {

    }

    @Override
    public void getSpot(int width, int height, EvvitraSpotViewListener viewListener) {

    }

    @Override
    public void loadSpot(int width, int height, EvvitraSpotViewListener viewListener) {

    }

    @Override
    public void showSpot(EvvitraSpotViewListener viewListener) {

    }

    @Override
    public void getNative(int width, int height, final EvvitraNativeViewListener nativeViewListener, NativeAdStatusChangeListener nativeAdStatusChangeListener) {

    }

    @Override
    public void getDraw(int width, int height, int number, EvvitraDrawViewListener viewListener) {

    }

    /**
     * No lifecycle work is needed for the splash, so resume and pause do nothing.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }
}
