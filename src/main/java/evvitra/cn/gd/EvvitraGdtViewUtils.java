/*
 * Adapts one ad slot of the com.qq.e SDK to the banner, splash, interstitial and native-express
 * formats of EvvitraBaseViewManager. Each get method checks readiness, submits request tracking,
 * builds the SDK object with a listener and starts loading. The listener then submits response,
 * impression and click tracking from the item and reports each event to the caller under
 * placementKey. Splash close handling depends on onPause and onResume, which share the isResumed,
 * splashPresented and splashDismissed flags, so a close that happens while paused is delivered on
 * resume. onDestroy releases the banner and interstitial objects.
 */
package evvitra.cn.gd;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.util.List;

import evvitra.cn.base.core.ErrorCode;
import evvitra.cn.base.core.ErrorMessage;
import evvitra.cn.base.mananger.EvvitraBaseViewManager;
import evvitra.cn.base.utils.AppUtil;
import evvitra.cn.base.utils.EvvitraMultUtils;
import evvitra.cn.inter.banner.EvvitraBannerViewListener;
import evvitra.cn.inter.content.EvvitraContentViewListener;
import evvitra.cn.inter.draw.EvvitraDrawViewListener;
import evvitra.cn.inter.javabean.MonitorEvent;
import evvitra.cn.inter.javabean.MulAdData;
import evvitra.cn.inter.javabean.NativeFeedsData;
import evvitra.cn.inter.splash.EvvitraSplashViewListener;
import evvitra.cn.inter.spot.EvvitraSpotViewListener;
import evvitra.cn.inter.vlionnative.NativeAdStatusChangeListener;
import evvitra.cn.inter.vlionnative.NativeExposuredCallback;
import evvitra.cn.inter.vlionnative.EvvitraNativeViewListener;

public class EvvitraGdtViewUtils extends EvvitraBaseViewManager {

    private final String tag = EvvitraGdtViewUtils.class.getName();

    public Activity activity;
    private MulAdData.DataBean dataBean;

    /**
     * Collects touches from the banner and splash containers and is passed along with banner,
     * splash, interstitial and native click tracking. It is created once and shared by every
     * format of this instance.
     */
    private MonitorEvent monitorEvent = new MonitorEvent();

    private String appId;
    private String slotId;
    private String placementKey;

    public EvvitraGdtViewUtils(Activity activity,
                             boolean secondList,
                             MulAdData.DataBean item) {
        this.activity = activity;
        this.dataBean = item;
        if (item != null) {
            this.appId = dataBean.getAppid();
            this.slotId = dataBean.getSlotid();
            GDTADManager.getInstance().initWith(activity, appId);
        }

        // Key under which all callbacks report. With a null item, slotId stays null and the key
        // becomes "G_null".
        this.placementKey = "G_" + slotId;
    }

    /**
     * Held so onDestroy can destroy it; each getBannerView call replaces it.
     */
    private UnifiedBannerView bannerView;

    /**
     * 横幅   广点通
     */
    @Override
    public void getBannerView(ViewGroup bannerContainer, int width,
                              int height,
                              final EvvitraBannerViewListener listenerMul) {
        if (EvvitraMultUtils.isBannerNotReady(dataBean, activity, placementKey, bannerContainer, listenerMul)) {
            return;
        }
        // Returning false lets the touch continue to the banner view while it is still recorded
        // for click tracking.
        bannerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (monitorEvent != null) {
                    monitorEvent.onTouch(event);
                }
                return false;
            }
        });
        bannerView = new UnifiedBannerView(activity, slotId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                AppUtil.log(tag, "onNoAD+++" + adError.getErrorCode() + adError.getErrorMsg());
                // Passes the SDK's own error code and message on to the base-class failure
                // handling.
                getRequestFailedToNextAD(placementKey, adError.getErrorCode(), adError.getErrorMsg());
            }

            @Override
            public void onADReceive() {
                AppUtil.log(tag, "onADReceiv+++");
                if (dataBean != null) {
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getResp_tracking());

                }
                if (listenerMul != null) {
                    listenerMul.onBannerRequestSuccess(placementKey, -1, -1);
                }
            }

            @Override
            public void onADExposure() {
                AppUtil.log(tag, "onADExposure+++");
                if (dataBean != null) {
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getImp_tracking());
                }

                if (listenerMul != null) {
                    // The banner's show success is reported on exposure, not when the ad is
                    // received.
                    listenerMul.onBannerShowSuccess(placementKey);
                }

            }

            @Override
            public void onADClosed() {
                AppUtil.log(tag, "onADClosed+++");
                if (listenerMul != null) {
                    listenerMul.onBannerClose(placementKey);
                }
            }

            @Override
            public void onADClicked() {
                AppUtil.log(tag, "onADClicked+++");
                if (dataBean != null) {
                    // Click tracking carries monitorEvent, while request, response and impression
                    // tracking pass null.
                    EvvitraMultUtils.submitMulADBehavior(monitorEvent, dataBean.getClk_tracking());
                }
                if (listenerMul != null) {
                    listenerMul.onBannerClicked(placementKey);
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADCloseOverlay() {

            }
        });
        if (dataBean != null) {
            EvvitraMultUtils.submitMulADBehavior(null, dataBean.getReq_tracking());
        }
        bannerView.loadAD();
        // The view is added to the container right after loading starts, before any ad has
        // arrived.
        bannerContainer.addView(bannerView);
    }


    @Override
    public void loadBannerView(int width, int height, EvvitraSplashViewListener listenerMul) {
    }


    @Override
    public void showBannerView(ViewGroup bannerContainer, EvvitraSplashViewListener listener) {

    }


    /**
     * 开屏广告 广点通
     */
    @Override
    public void getSplash(ViewGroup container, final TextView skipContainer, int width, int height, boolean isApiShowSkip, final EvvitraSplashViewListener listenerMul) {
        if (EvvitraMultUtils.isSplashNotReady(dataBean, activity, placementKey, container, listenerMul)) {
            return;
        }
        // Kept in a field because onResume, not this method, may have to send the close callback.
        listenerSplash = listenerMul;

        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (monitorEvent != null) {
                    monitorEvent.onTouch(event);
                }
                return false;
            }
        });

        // Request tracking goes out before the SplashAD is built, because fetchAndShowIn below
        // starts the request.
        if (dataBean != null) {
            EvvitraMultUtils.submitMulADBehavior(null, dataBean.getReq_tracking());
        }
        SplashAD splashAD = new SplashAD(activity, skipContainer, slotId, new SplashADListener() {
            @Override
            public void onADPresent() {
                // Marks that a splash was shown, so onResume only replays a close for a splash
                // that actually appeared.
                splashPresented = true;
                if (skipContainer != null) {
                    skipContainer.setVisibility(View.VISIBLE);
                }
                if (dataBean != null) {
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getResp_tracking());
                    // Response and impression tracking are both sent here, because onADExposure
                    // and onADLoaded below do nothing.
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getImp_tracking());
                }
                if (listenerMul != null) {
                    listenerMul.onSplashRequestSuccess(placementKey, 0, 0);
                }
                if (listenerMul != null) {
                    listenerMul.onSplashShowSuccess(placementKey);
                }
            }

            @Override
            public void onADDismissed() {
                // If the activity is paused, the close is deferred: splashDismissed is set, and
                // onResume later sends onSplashClosed and calls next. If the activity is resumed,
                // the close happens at once and the flag stays false.
                splashDismissed = !isResumed;
                if (isResumed) {
                    if (listenerMul != null) {
                        listenerMul.onSplashClosed(placementKey);
                    }
                    next(activity);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // Splash failures go through the activity-aware failure path, unlike the other
                // formats in this class.
                getSplashRequestFailedToNextAD(activity, placementKey, adError.getErrorCode(), adError.getErrorMsg());
            }

            @Override
            public void onADClicked() {
                if (dataBean != null) {
                    EvvitraMultUtils.submitMulADBehavior(monitorEvent, dataBean.getClk_tracking());
                }
                if (listenerMul != null) {
                    listenerMul.onSplashClicked(placementKey);
                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                if (skipContainer != null) {
                    // Seconds are rounded, not truncated: 2600 ms left gives 2.6, which shows as
                    // 3.
                    String text = String.format("点击跳过 %d", Math.round(millisUntilFinished / 1000f));
                    skipContainer.setText(text);
                }
            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADLoaded(long expireTimestamp) {

            }
        }, 0);
        // Fetching and showing happen in one call, so the splash appears in container as soon as
        // it loads.
        splashAD.fetchAndShowIn(container);
    }

    @Override
    public void loadSplash(int width, int height, TextView skipView, Class<?> cls, boolean isApiShowSkip, EvvitraSplashViewListener listenerMul) {
    }


    @Override
    public void showSplash(ViewGroup container) {

    }


    private EvvitraSplashViewListener listenerSplash;

    /**
     * isResumed follows the activity's pause state, splashPresented is set once a splash appears,
     * and splashDismissed marks a close that arrived while paused.
     */
    public boolean isResumed = true;
    public boolean splashPresented = false;
    public boolean splashDismissed = false;

    /**
     * Only a change from paused to resumed acts, and a deferred close is done once, so repeated
     * resumes do not close the splash twice.
     */
    @Override
    public void onResume() {
        // Example: the activity pauses, then the splash closes, so onADDismissed sets
        // splashDismissed. The next onResume clears it, sends onSplashClosed once and calls next.
        if (!isResumed) {
            isResumed = true;
            if (splashPresented && splashDismissed) {
                splashDismissed = false;
                if (listenerSplash != null) {
                    listenerSplash.onSplashClosed(placementKey);
                }
                next(activity);

            }
        }
    }

    @Override
    public void onPause() {
        // Any pause, whether or not a splash is showing, makes a later splash close wait for
        // onResume.
        isResumed = false;
    }

    /**
     * Held for onDestroy; replaced on each getSpot call.
     */
    private UnifiedInterstitialAD interstitialAD;

    /**
     * 插屏广告  广点通
     */
    @Override
    public void getSpot(int width, int height, final EvvitraSpotViewListener listenerMul) {
        if (EvvitraMultUtils.isSpotNotReady(dataBean, activity, placementKey, listenerMul)) {
            return;
        }
        interstitialAD = new UnifiedInterstitialAD(activity, slotId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {

                if (interstitialAD != null) {
                    // The interstitial is shown as soon as it is received, before response
                    // tracking and the success callback.
                    interstitialAD.show();
                }
                if (dataBean != null) {
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getResp_tracking());
                }
                if (listenerMul != null) {
                    listenerMul.onSpotRequestSuccess(placementKey, -1, -1, -1);
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onNoAD(AdError adError) {
                // Passes the SDK's own code and message, unlike the reward-video adapter, which
                // always reports no-data.
                getRequestFailedToNextAD(placementKey, adError.getErrorCode(), adError.getErrorMsg());
            }

            @Override
            public void onADOpened() {
                if (listenerMul != null) {
                    listenerMul.onSpotShowSuccess(placementKey);
                }
            }

            @Override
            public void onADExposure() {
                if (dataBean != null) {
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getImp_tracking());
                }
            }

            @Override
            public void onADClicked() {
                if (dataBean != null) {
                    EvvitraMultUtils.submitMulADBehavior(monitorEvent, dataBean.getClk_tracking());
                }
                if (listenerMul != null) {
                    listenerMul.onSpotClicked(placementKey);
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                if (listenerMul != null) {
                    listenerMul.onSpotClosed(placementKey);
                }
            }
        });

        if (dataBean != null) {
            EvvitraMultUtils.submitMulADBehavior(null, dataBean.getReq_tracking());
        }
        interstitialAD.loadAD();
    }

    @Override
    public void loadSpot(int width, int height, EvvitraSpotViewListener listenerMul) {
    }

    @Override
    public void showSpot(EvvitraSpotViewListener listenerMul) {

    }


    /**
     * 原生广告 广点通
     */
    @Override
    public void getNative(int width, int height, final EvvitraNativeViewListener listenerMul, NativeAdStatusChangeListener listenerStatus) {
        if (EvvitraMultUtils.isNativeNotReady(dataBean, activity, placementKey, listenerMul)) {
            return;
        }
        // Full width with automatic height, so the SDK sizes the view to its content; the width
        // and height parameters are not used.
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);// 消息流自适应高度
        NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, adSize, slotId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                getRequestFailedToNextAD(placementKey, adError.getErrorCode(), adError.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // Only the first view is used, and loadAD(1) below requests a single ad. A null or
                // empty list is reported as a no-data request failure.
                if (list != null && list.size() > 0) {
                    final NativeExpressADView nativeExpressADView = list.get(0);
                    NativeFeedsData nativeFeedsData = new NativeFeedsData();
                    // Rendering is deferred until whoever holds the NativeFeedsData calls
                    // onNativeExposured. The render result arrives later through onRenderSuccess
                    // or onRenderFail.
                    nativeFeedsData.setNativeExposuredCallback(new NativeExposuredCallback() {
                        @Override
                        public void onNativeExposured() {
                            if (nativeExpressADView != null) {
                                nativeExpressADView.render();
                            }
                        }
                    });

                    if (dataBean != null) {
                        // Response tracking is sent only when at least one view arrived.
                        EvvitraMultUtils.submitMulADBehavior(null, dataBean.getResp_tracking());
                    }

                    nativeFeedsData.setNativeView(nativeExpressADView);

                    if (listenerMul != null) {
                        listenerMul.onNativeRequestSuccess(placementKey, nativeFeedsData);
                    }


                } else {
                    getRequestFailedToNextAD(placementKey, ErrorCode.ERROR_REQUEST_AD_NODATA, ErrorMessage.ERROR_MSG_REQUEST_AD_NODATA);
                }

            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                // A render failure is reported as a show failure with the no-ad code, not as a
                // request failure.
                getShowFailedToNextAD(placementKey, ErrorCode.ERROR_NON_AD, ErrorMessage.ERROR_MSG_NON_AD);
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                if (listenerMul != null) {
                    listenerMul.onNativeShowSuccess(placementKey);
                }
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                // exposureReported is an instance field that is never reset. Impression tracking
                // is therefore sent once per instance, even across repeated exposures or later
                // getNative calls, while onNativeExposure still fires every time.
                if (!exposureReported && dataBean != null) {
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getImp_tracking());
                    exposureReported = true;
                }
                if (listenerMul != null) {
                    listenerMul.onNativeExposure(placementKey);
                }

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                if (dataBean != null) {
                    EvvitraMultUtils.submitMulADBehavior(monitorEvent, dataBean.getClk_tracking());
                }
                if (listenerMul != null) {
                    listenerMul.onNativeClicked(placementKey);
                }
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }
        });
        if (dataBean != null) {
            EvvitraMultUtils.submitMulADBehavior(null, dataBean.getReq_tracking());
        }
        nativeExpressAD.loadAD(1);

    }

    /**
     * Sets the call-to-action label of a Button or TextView for a unified native ad; any other
     * view returns untouched before ad is read. Non-app ads get the browse label. App ads are
     * labelled by getAppStatus: status 4 shows the progress as a percentage such as "45%", and any
     * status not listed falls back to browse.
     */
    public static void updateAdAction(View actionView, NativeUnifiedADData ad) {
        TextView actionTv = null;
        Button actionButton = null;
        int buttonFlag = 0;
        // Button is tested first because Button extends TextView. buttonFlag then selects which of
        // the two references each branch writes to.
        if (actionView instanceof Button) {
            buttonFlag = 1;
            actionButton = (Button) actionView;
        } else if (actionView instanceof TextView) {
            buttonFlag = 0;
            actionTv = (TextView) actionView;
        } else {
            return;
        }
        if (!ad.isAppAd()) {
            if (buttonFlag != 0) {
                actionButton.setText("浏览");
            } else {
                actionTv.setText("浏览");

            }
            return;
        }
        switch (ad.getAppStatus()) {
            case 0:
                if (buttonFlag != 0) {
                    actionButton.setText("下载");
                } else {
                    actionTv.setText("下载");

                }
                break;
            case 1:
                if (buttonFlag != 0) {
                    actionButton.setText("启动");
                } else {
                    actionTv.setText("启动");

                }
                break;
            case 2:
                if (buttonFlag != 0) {
                    actionButton.setText("更新");
                } else {
                    actionTv.setText("更新");

                }
                break;
            case 4:
                if (buttonFlag != 0) {
                    actionButton.setText(ad.getProgress() + "%");
                } else {
                    actionTv.setText(ad.getProgress() + "%");

                }
                break;
            case 8:
                if (buttonFlag != 0) {
                    actionButton.setText("安装");
                } else {
                    actionTv.setText("安装");

                }
                break;
            case 16:
                if (buttonFlag != 0) {
                    actionButton.setText("下载失败，重新下载");
                } else {
                    actionTv.setText("下载失败，重新下载");

                }
                break;
            default:
                if (buttonFlag != 0) {
                    actionButton.setText("浏览");
                } else {
                    actionTv.setText("浏览");

                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs first. Splash and native objects are not kept in fields, so only the
        // banner and interstitial are destroyed here.
        super.onDestroy();
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        if (interstitialAD != null) {
            interstitialAD.destroy();
            interstitialAD = null;
        }
    }

    /**
     * Set after the first native impression tracking and never cleared.
     */
    private boolean exposureReported = false;

    @Override
    public void getDraw(int width, int height, int count, EvvitraDrawViewListener listener) {

    }

    @Override
    public void loadContent(EvvitraContentViewListener listenerMul) {

    }
}
