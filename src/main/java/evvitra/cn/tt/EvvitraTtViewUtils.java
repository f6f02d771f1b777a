/*
 * Connects one mediation slot to the TTAdSdk ad library, loading banner, splash, spot, native and
 * draw-feed express ads and passing their lifecycle events to the caller's listeners. The
 * constructor reads the slot id from the DataBean and creates the TTAdNative loader. Each get
 * method checks readiness, builds an AdSlot, sends request tracking, loads, renders, and then
 * reports response, impression and click tracking as the callbacks arrive; load and render
 * failures go to the base manager's failover methods. The fields monitorEvent, adShown,
 * nativeExpressAd and splashClicked are shared across these flows, and onResume and onDestroy
 * depend on state set by earlier loads.
 */
package evvitra.cn.tt;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.ArrayList;
import java.util.List;

import evvitra.cn.base.core.Config;
import evvitra.cn.base.core.ErrorCode;
import evvitra.cn.base.core.ErrorMessage;
import evvitra.cn.base.mananger.EvvitraBaseViewManager;
import evvitra.cn.base.utils.AppUtil;
import evvitra.cn.base.utils.EvvitraMultUtils;
import evvitra.cn.inter.banner.EvvitraBannerViewListener;
import evvitra.cn.inter.content.EvvitraContentViewListener;
import evvitra.cn.inter.draw.EvvitraDrawLoadListener;
import evvitra.cn.inter.draw.EvvitraDrawViewListener;
import evvitra.cn.inter.javabean.MonitorEvent;
import evvitra.cn.inter.javabean.MulAdData;
import evvitra.cn.inter.javabean.NativeAdStateData;
import evvitra.cn.inter.javabean.NativeDrawAd;
import evvitra.cn.inter.javabean.NativeFeedsData;
import evvitra.cn.inter.splash.EvvitraSplashViewListener;
import evvitra.cn.inter.spot.EvvitraSpotViewListener;
import evvitra.cn.inter.vlionnative.NativeAdStatusChangeListener;
import evvitra.cn.inter.vlionnative.NativeExposuredCallback;
import evvitra.cn.inter.vlionnative.EvvitraNativeViewListener;

/**
 * @description:穿山甲
 */
public class EvvitraTtViewUtils extends EvvitraBaseViewManager {
    /**
     * The host activity is used to create the loader, convert pixels to dp, show the spot ad, and
     * pass to next() and the splash failover.
     */
    public Activity activity;
    private final String logTag = EvvitraTtViewUtils.class.getName();
    /**
     * Mediation data for this slot: the slot id and the request, response, impression and click
     * tracking lists. If it is null, the constructor skips all SDK setup.
     */
    private MulAdData.DataBean dataBean;
    /**
     * Set only when both constructor arguments are non-null. Otherwise it stays null and slotKey
     * becomes "T_null".
     */
    private String slotId;
    /**
     * Null when the constructor had no activity or data. Only getDraw checks this directly; the
     * other get methods return early only through the EvvitraMultUtils readiness checks.
     */
    private TTAdNative adNative;
    /**
     * Holds the first ad of the most recent banner, spot or native load, overwriting the one
     * before. Draw ads are never stored here. onDestroy destroys whatever ad this holds.
     */
    private TTNativeExpressAd nativeExpressAd;
    /**
     * Collects touches from the banner and splash containers. It is passed with click tracking for
     * the banner, splash, spot and native ads, while draw clicks pass null.
     */
    private MonitorEvent monitorEvent = new MonitorEvent();
    /**
     * Source key used in every listener callback and failover call: "T_" plus the slot id, so slot
     * id "123" gives "T_123".
     */
    private String slotKey;
    /**
     * Set by a splash click and consumed by onResume, which closes the splash when the user
     * returns from the landing page.
     */
    private boolean splashClicked = false;
    /**
     * Turns true after the first reported impression of a banner, splash, spot or native ad.
     * Nothing in this class clears it, so a later onAdShow on the same instance sends no
     * impression tracking or show callback.
     */
    private boolean adShown = false;
    /**
     * Kept from getSplash so that onResume, which has no listener parameter, can report the close
     * after a click.
     */
    private EvvitraSplashViewListener splashListener;

    /**
     * Both arguments must be non-null for the loader to exist. The slot key is built outside the
     * check, so it is set even when setup is skipped.
     */
    public EvvitraTtViewUtils(Activity activity, MulAdData.DataBean dataBean) {
        this.activity = activity;
        this.dataBean = dataBean;
        if (this.dataBean != null && this.activity != null) {
            this.slotId = dataBean.getSlotid();
            // Asks the SDK to request the permissions it needs before the first loader is created
            // from this activity.
            TTAdSdk.getAdManager().requestPermissionIfNecessary(activity.getApplication());
            this.adNative = TTAdSdk.getAdManager().createAdNative(activity);
        }
        this.slotKey = "T_" + slotId;
    }

    /**
     * Loads one banner express ad into the container. The order is: readiness check, touch
     * capture, size conversion, request tracking, async load, then render, and the view is only
     * added once rendering succeeds.
     */
    @Override
    public void getBannerView(ViewGroup evvitraAdContainer, int viewWidth, int viewHeight, final EvvitraBannerViewListener evvitraBannerViewListener) {
        //检测banner
        if (EvvitraMultUtils.isBannerNotReady(dataBean, activity, slotKey, evvitraAdContainer, evvitraBannerViewListener)) {
            // The readiness helper has already handled the not-ready case, so nothing is loaded.
            return;
        }
        // Touches are recorded for click tracking. Returning false leaves the event unconsumed, so
        // the ad view still gets the click.
        evvitraAdContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (monitorEvent != null) {
                    monitorEvent.onTouch(event);
                }
                return false;
            }
        });
        //准备好data
        viewWidth = viewWidth <= 0 ? 600 : px2dip(viewWidth);
        // Non-positive sizes fall back to 600 by 150 dp; other sizes are converted from pixels to
        // dp. For example, 900 by 300 px at density 3 gives 300 by 100.
        viewHeight = viewHeight <= 0 ? 150 : px2dip(viewHeight);
        // One ad is requested. The express view gets the converted width with a height of 0, while
        // the image size carries both dimensions.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(viewWidth, 0)
                .setImageAcceptedSize(viewWidth, viewHeight)
                .build();

        //submit req
        if (dataBean != null) {
            // Request tracking is sent before loading, so it counts even when the load later
            // fails.
            EvvitraMultUtils.submitMulADBehavior(null, dataBean.getReq_tracking());
        }
        // The listener runs asynchronously. Each failure path hands the slot to
        // getRequestFailedToNextAD so the mediation can try the next source.
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Any earlier banner is cleared before failover, so a failed refresh does not
                // leave stale content in the container.
                evvitraAdContainer.removeAllViews();
                getRequestFailedToNextAD(slotKey, code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list is treated as a no-data failure and not as success.
                if (list == null || list.size() == 0) {
                    getRequestFailedToNextAD(slotKey, ErrorCode.ERROR_REQUEST_AD_NODATA, ErrorMessage.ERROR_MSG_REQUEST_AD_NODATA);
                    return;
                }
                if (dataBean != null) {
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getResp_tracking());
                }
                // Only the first ad is used, which matches setAdCount(1). It is kept in the field
                // so onDestroy can release it.
                nativeExpressAd = list.get(0);
                if (nativeExpressAd != null) {
                    if (evvitraBannerViewListener != null) {
                        evvitraBannerViewListener.onBannerRequestSuccess(slotKey, -1, -1);
                    }
                }
                // The listener is attached before render() below, so both render outcomes reach
                // it.
                nativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (dataBean != null) {
                            EvvitraMultUtils.submitMulADBehavior(monitorEvent, dataBean.getClk_tracking());
                        }
                        if (evvitraBannerViewListener != null) {
                            evvitraBannerViewListener.onBannerClicked(slotKey);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // Impression tracking is sent only for the first show. Unlike splash, spot
                        // and native, no show callback is sent here; onBannerShowSuccess comes
                        // from onRenderSuccess instead.
                        if (!adShown && dataBean != null) {
                            EvvitraMultUtils.submitMulADBehavior(null, dataBean.getImp_tracking());
                            adShown = true;
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // A render failure is handled like a load failure and fails over to the
                        // next source.
                        getRequestFailedToNextAD(slotKey, code, msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The rendered view replaces whatever the container held. Until this point
                        // the container keeps its previous content.
                        evvitraAdContainer.removeAllViews();
                        evvitraAdContainer.addView(view);
                        if (evvitraBannerViewListener != null) {
                            evvitraBannerViewListener.onBannerShowSuccess(slotKey);
                        }
                    }
                });
                // Starts rendering, which ends in exactly one of onRenderSuccess or onRenderFail.
                EvvitraTtViewUtils.this.nativeExpressAd.render();
            }
        });
    }

    /**
     * Loads a splash ad and puts its view into the container as soon as it loads. The close is
     * reported on skip, on countdown end, or in onResume after a click, and each of these then
     * calls next(activity).
     */
    @Override
    public void getSplash(ViewGroup evvitraAdContainer, TextView countDownTextView, int viewWidth, int viewHeight, boolean isApiShowSkip, final EvvitraSplashViewListener evvitraSplashViewListener) {
        //检测splash
        if (EvvitraMultUtils.isSplashNotReady(dataBean, activity, slotKey, evvitraAdContainer, evvitraSplashViewListener)) {
            return;
        }
        // Stored for onResume, which fires outside this method's callbacks.
        this.splashListener = evvitraSplashViewListener;
        // Cleared for each new request, so a click on an earlier splash cannot trigger a close in
        // onResume.
        splashClicked = false;
        evvitraAdContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (monitorEvent != null) {
                    monitorEvent.onTouch(event);
                }
                return false;
            }
        });
        //准备好data
        viewWidth = viewWidth <= 0 ? 1080 : px2dip(viewWidth);
        // Non-positive sizes fall back to 1080 by 1920. Width is converted to dp, and height is
        // passed as given.
        viewHeight = viewHeight <= 0 ? 1920 : viewHeight;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(viewWidth, viewHeight)
                .build();
        // Request tracking is sent before the load, as in the other formats.
        if (dataBean != null) {
            EvvitraMultUtils.submitMulADBehavior(null, dataBean.getReq_tracking());
        }
        // The final argument, 2000, is the load timeout in milliseconds. If no ad arrives in time,
        // onTimeout fires and the splash fails over.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                // Splash failures use a separate failover method that also receives the activity.
                getSplashRequestFailedToNextAD(activity, slotKey, errCode, errMsg);
            }

            @Override
            public void onTimeout() {
                // A timeout has no SDK error code, so -1 is reported with the timeout message.
                getSplashRequestFailedToNextAD(activity, slotKey, -1, ErrorMessage.ERROR_SDK_TIME_OUT);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                // A null ad counts as no data and fails over.
                if (ttSplashAd == null) {
                    getSplashRequestFailedToNextAD(activity, slotKey, ErrorCode.ERROR_REQUEST_AD_NODATA, ErrorMessage.ERROR_MSG_REQUEST_AD_NODATA);
                    return;
                }
                if (dataBean != null) {
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getResp_tracking());
                }

                if (evvitraSplashViewListener != null) {
                    // Request success is reported before the view is attached. The -1 arguments
                    // are passed as they stand.
                    evvitraSplashViewListener.onSplashRequestSuccess(slotKey, -1, -1);
                }
                // The splash view is attached right after loading, without waiting for a show
                // callback.
                View splashView = ttSplashAd.getSplashView();
                evvitraAdContainer.removeAllViews();
                evvitraAdContainer.addView(splashView);
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        // Marks the click so that returning from the landing page closes the
                        // splash in onResume.
                        splashClicked = true;
                        if (dataBean != null) {
                            EvvitraMultUtils.submitMulADBehavior(monitorEvent, dataBean.getClk_tracking());
                        }
                        if (evvitraSplashViewListener != null) {
                            evvitraSplashViewListener.onSplashClicked(slotKey);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // The first show hides the caller's countdown, sends impression tracking
                        // and reports the show; later shows do nothing.
                        if (!adShown) {
                            //隐藏倒计时
                            if (countDownTextView != null) {
                                countDownTextView.setVisibility(View.GONE);
                            }
                            if (dataBean != null) {
                                EvvitraMultUtils.submitMulADBehavior(null, dataBean.getImp_tracking());
                            }
                            if (evvitraSplashViewListener != null) {
                                evvitraSplashViewListener.onSplashShowSuccess(slotKey);
                            }
                            adShown = true;
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        if (evvitraSplashViewListener != null) {
                            // "skip" is appended to the key so the listener can tell a skip from a
                            // natural end. For example, "T_123" becomes "T_123skip".
                            evvitraSplashViewListener.onSplashClosed(slotKey + "skip");
                        }
                        // After the close callback, control passes to the base manager's next step
                        // for this activity.
                        next(activity);
                    }

                    @Override
                    public void onAdTimeOver() {
                        // The countdown ended without a click, so the close is reported with the
                        // plain key.
                        if (evvitraSplashViewListener != null) {
                            evvitraSplashViewListener.onSplashClosed(slotKey);
                        }
                        next(activity);
                    }
                });
            }
        }, 2000);
    }

    /**
     * Loads one spot express ad, renders it, and only after rendering succeeds reports request
     * success and shows it over the activity. There is no container; the SDK presents the ad
     * itself.
     */
    @Override
    public void getSpot(int viewWidth, int viewHeight, final EvvitraSpotViewListener evvitraSpotViewListener) {
        //检测spot
        if (EvvitraMultUtils.isSpotNotReady(dataBean, activity, slotKey, evvitraSpotViewListener)) {
            return;
        }
        //准备好data
        viewWidth = viewWidth <= 0 ? 640 : px2dip(viewWidth);
        viewHeight = viewHeight <= 0 ? 320 : viewHeight;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(viewWidth, 0)
                .setImageAcceptedSize(viewWidth, viewHeight)
                .build();
        if (dataBean != null) {
            EvvitraMultUtils.submitMulADBehavior(null, dataBean.getReq_tracking());
        }
        // Loads through the interaction express API. Its failures use the same failover as the
        // banner.
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                getRequestFailedToNextAD(slotKey, code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list == null || list.size() == 0) {
                    getRequestFailedToNextAD(slotKey, ErrorCode.ERROR_REQUEST_AD_NODATA, ErrorMessage.ERROR_MSG_REQUEST_AD_NODATA);
                    return;
                }
                // The first ad is stored before response tracking, so onDestroy can release it
                // even if a later step fails.
                nativeExpressAd = list.get(0);
                if (dataBean != null) {
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getResp_tracking());
                }
                // This listener type adds onAdDismiss, which the spot uses to report its close.
                nativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        if (evvitraSpotViewListener != null) {
                            evvitraSpotViewListener.onSpotClosed(slotKey);
                        }
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        if (dataBean != null) {
                            EvvitraMultUtils.submitMulADBehavior(monitorEvent, dataBean.getClk_tracking());
                        }
                        if (evvitraSpotViewListener != null) {
                            evvitraSpotViewListener.onSpotClicked(slotKey);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // As with the banner, the shown-once guard keeps impression tracking and
                        // the show callback to a single call.
                        if (!adShown) {
                            if (dataBean != null) {
                                EvvitraMultUtils.submitMulADBehavior(null, dataBean.getImp_tracking());
                            }
                            if (evvitraSpotViewListener != null) {
                                evvitraSpotViewListener.onSpotShowSuccess(slotKey);
                            }
                            adShown = true;
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        getRequestFailedToNextAD(slotKey, code, msg);
                    }

                    // Request success is deferred until rendering succeeds, so a render failure
                    // triggers failover and not a success followed by nothing.
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (evvitraSpotViewListener != null) {
                            evvitraSpotViewListener.onSpotRequestSuccess(slotKey, -1, -1, -1);
                        }
                        // Displays the rendered ad over the activity. This is what leads to
                        // onAdShow.
                        nativeExpressAd.showInteractionExpressAd(activity);

                    }
                });
                EvvitraTtViewUtils.this.nativeExpressAd.render();
            }
        });
    }

    /**
     * Loads one native express ad and hands its rendered view to the caller in a NativeFeedsData.
     * For download-type ads, download progress goes to the status-change listener.
     */
    @Override
    public void getNative(int width, int height, final EvvitraNativeViewListener evvitraNativeViewListener, final NativeAdStatusChangeListener nativeAdStatusChangeListener) {
        //检测native
        if (EvvitraMultUtils.isNativeNotReady(dataBean, activity, slotKey, evvitraNativeViewListener)) {
            return;
        }
        //准备好data
        width = width <= 0 ? 640 : px2dip(width);
        height = height <= 0 ? 320 : height;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, 0)
                .setImageAcceptedSize(width, height)
                .build();
        if (dataBean != null) {
            EvvitraMultUtils.submitMulADBehavior(null, dataBean.getReq_tracking());
        }
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                getRequestFailedToNextAD(slotKey, code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {

                if (list == null || list.size() == 0) {
                    getRequestFailedToNextAD(slotKey, ErrorCode.ERROR_REQUEST_AD_NODATA, ErrorMessage.ERROR_MSG_REQUEST_AD_NODATA);
                    return;
                }
                // Only the first ad is used. It is stored for onDestroy.
                nativeExpressAd = list.get(0);
                if (dataBean != null) {
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getResp_tracking());
                }
                nativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (dataBean != null) {
                            EvvitraMultUtils.submitMulADBehavior(monitorEvent, dataBean.getClk_tracking());
                        }
                        if (evvitraNativeViewListener != null) {
                            evvitraNativeViewListener.onNativeClicked(slotKey);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // The first show sends impression tracking and both onNativeShowSuccess
                        // and onNativeExposure. Later shows send nothing.
                        if (!adShown) {
                            if (dataBean != null) {
                                EvvitraMultUtils.submitMulADBehavior(null, dataBean.getImp_tracking());
                            }
                            if (evvitraNativeViewListener != null) {
                                evvitraNativeViewListener.onNativeShowSuccess(slotKey);
                            }
                            if (evvitraNativeViewListener != null) {
                                evvitraNativeViewListener.onNativeExposure(slotKey);
                            }
                            adShown = true;
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        getRequestFailedToNextAD(slotKey, code, msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The rendered express view is wrapped so that the caller adds it to its
                        // own layout. Request success is reported only after rendering, with the
                        // view attached.
                        NativeFeedsData nativeFeedsData = new NativeFeedsData();

                        nativeFeedsData.setNativeExposuredCallback(new NativeExposuredCallback() {
                            @Override
                            public void onNativeExposured() {

                            }
                        });
                        nativeFeedsData.setNativeView(view);
                        if (evvitraNativeViewListener != null) {
                            evvitraNativeViewListener.onNativeRequestSuccess(slotKey, nativeFeedsData);
                        }
                    }
                });
                // The download listener is attached only when the ad's click starts an app
                // download. Other interaction types send no status changes.
                if (nativeExpressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    nativeExpressAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            if (nativeAdStatusChangeListener != null) {
                                // Idle is reported as pending with progress 0.
                                nativeAdStatusChangeListener.onAdStatusChange(new NativeAdStateData(slotKey, Config.NATIVE_AD_CLICK_TYPE_DOWNLOAD, Config.NATIVE_AD_CLICK_TYPE_DOWNLOAD_PENDING, 0));
                            }
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (nativeAdStatusChangeListener != null) {
                                // Progress is a percentage: currBytes times 100 in long
                                // arithmetic, divided by totalBytes. For example, 250 of 1000
                                // bytes gives 25. A total of 0 gives 0, which avoids division by
                                // zero.
                                nativeAdStatusChangeListener.onAdStatusChange(new NativeAdStateData(slotKey, Config.NATIVE_AD_CLICK_TYPE_DOWNLOAD, Config.NATIVE_AD_CLICK_TYPE_DOWNLOAD_RUNNING, totalBytes == 0 ? 0 : (int) (currBytes * 100L / totalBytes)));
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            if (nativeAdStatusChangeListener != null) {
                                // Pause, failure and finish each report their state with a
                                // progress of 0, not the last percentage.
                                nativeAdStatusChangeListener.onAdStatusChange(new NativeAdStateData(slotKey, Config.NATIVE_AD_CLICK_TYPE_DOWNLOAD, Config.NATIVE_AD_CLICK_TYPE_DOWNLOAD_PAUSED, 0));
                            }
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            if (nativeAdStatusChangeListener != null) {
                                nativeAdStatusChangeListener.onAdStatusChange(new NativeAdStateData(slotKey, Config.NATIVE_AD_CLICK_TYPE_DOWNLOAD, Config.NATIVE_AD_CLICK_TYPE_DOWNLOAD_FAILED, 0));
                            }
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            if (nativeAdStatusChangeListener != null) {
                                nativeAdStatusChangeListener.onAdStatusChange(new NativeAdStateData(slotKey, Config.NATIVE_AD_CLICK_TYPE_DOWNLOAD, Config.NATIVE_AD_CLICK_TYPE_DOWNLOAD_SUCCESS, 0));
                            }
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }
                // Rendering starts after both listeners are attached, so no render or download
                // event is missed.
                nativeExpressAd.render();
            }
        });

    }

    /**
     * Loads count draw-feed express ads and returns them at once as NativeDrawAd wrappers. Each
     * wrapper sets its listeners and renders only when the caller triggers its load listener.
     */
    @Override
    public void getDraw(int width, int height, int count, final EvvitraDrawViewListener drawListener) {
        // This path does not use an EvvitraMultUtils readiness check. It fails through the
        // listener only when the loader was never created.
        if (adNative == null) {
            if (drawListener != null) {
                drawListener.onDrawRequestFailed(slotKey, ErrorCode.ERROR_NON_AD, ErrorMessage.ERROR_MSG_NON_AD);
            }
            return;
        }
        // If either dimension is non-positive, both are reset to 1080 by 1920. For example, 720 by
        // 0 becomes 1080 by 1920.
        if (width <= 0 || height <= 0) {
            width = 1080;
            height = 1920;
        }
        // Unlike the other formats, the sizes are not converted to dp, and the image size is
        // always 1080 by 1920.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)
                .setSupportDeepLink(true)
                .setAdCount(count)
                .setExpressViewAcceptedSize(width, height)
                .setImageAcceptedSize(1080, 1920)
                .build();
        if (dataBean != null) {
            EvvitraMultUtils.submitMulADBehavior(null, dataBean.getReq_tracking());
        }
        // Errors fail over as in the other formats and are also logged.
        adNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                getRequestFailedToNextAD(slotKey, code, message);
                AppUtil.log(logTag, "load error : " + code + ", " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

                // A null or empty list is a no-data failure, and no wrappers are built.
                if (ads == null || ads.size() == 0) {
                    getRequestFailedToNextAD(slotKey, ErrorCode.ERROR_REQUEST_AD_NODATA, ErrorMessage.ERROR_MSG_REQUEST_AD_NODATA);
                    return;
                }
                if (dataBean != null) {
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getResp_tracking());
                }
                AppUtil.log(logTag, "onNativeExpressAdLoad : " + ads.size());
                //准备好data
                List<NativeDrawAd> nativeDrawAdList = new ArrayList<>();

                // One wrapper is built per returned ad, in the SDK's order.
                for (final TTNativeExpressAd ad :
                        ads) {
                    // Lets this ad's video playback be interrupted.
                    ad.setCanInterruptVideoPlay(true);
                    final NativeDrawAd drawAd = new NativeDrawAd();
                    // Setting listeners and rendering waits until the caller calls
                    // onNativeLoadListener on this wrapper. Until then the wrapper has no view.
                    drawAd.setEvvitraDrawLoadListener(new EvvitraDrawLoadListener() {
                        @Override
                        public void onNativeLoadListener() {
                            AppUtil.log(logTag, "onNativeLoadListener : 加载广告");
                            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, int type) {
                                    AppUtil.log(logTag, "onAdClicked : " + type);
                                    if (dataBean != null) {
                                        // Draw clicks send click tracking without touch data; they
                                        // pass null instead of monitorEvent.
                                        EvvitraMultUtils.submitMulADBehavior(null, dataBean.getClk_tracking());
                                    }
                                    if (drawAd.getDrawExpressViewListener() != null) {
                                        drawAd.getDrawExpressViewListener().onDrawClicked(slotKey);
                                    }
                                }

                                @Override
                                public void onAdShow(View view, int type) {
                                    // There is no shown-once guard here, so every show of every
                                    // draw ad sends impression tracking.
                                    if (dataBean != null) {
                                        EvvitraMultUtils.submitMulADBehavior(null, dataBean.getImp_tracking());
                                    }
                                    if (drawAd.getDrawExpressViewListener() != null) {
                                        drawAd.getDrawExpressViewListener().onDrawShowSuccess(slotKey);
                                    }
                                    AppUtil.log(logTag, "onRenderSuccess : " + type);
                                }

                                @Override
                                public void onRenderFail(View view, String msg, int code) {
                                    AppUtil.log(logTag, "onRenderFail : msg" + msg + "code:" + code);
                                    if (drawAd.getDrawExpressViewListener() != null) {
                                        drawAd.getDrawExpressViewListener().onDrawShowFailed(slotKey, code, msg);
                                    }
                                }

                                @Override
                                public void onRenderSuccess(View view, float width, float height) {
                                    AppUtil.log(logTag, "onRenderSuccess : msg" + (view == null));
                                    // The wrapper keeps the ad's express view so the caller can
                                    // read it after the success callback.
                                    drawAd.setView(ad.getExpressAdView());
                                    if (drawAd.getDrawExpressViewListener() != null) {
                                        drawAd.getDrawExpressViewListener().onDrawRequestSuccess(slotKey, ad.getExpressAdView());
                                    }
                                }
                            });
                            // Rendering starts only after the listener above is attached.
                            ad.render();
                        }
                    });
                    nativeDrawAdList.add(drawAd);
                }

                // The wrappers are delivered before any of them is rendered.
                drawListener.onDrawExpressAdLoad(slotKey, nativeDrawAdList);
            }
        });

    }

    @Override
    public void loadContent(EvvitraContentViewListener contentViewListener) {

    }

    @Override
    public void loadSplash(int width, int height, TextView countDownTextView, Class<?> cls, boolean isApiShowSkip, EvvitraSplashViewListener evvitraSplashViewListener) {

    }

    @Override
    public void showSplash(ViewGroup evvitraAdContainer) {

    }


    @Override
    public void loadBannerView(int width, int height, EvvitraSplashViewListener evvitraSplashViewListener) {

    }

    @Override
    public void showBannerView(final ViewGroup evvitraAdContainer, EvvitraSplashViewListener evvitraSplashViewListener) {

    }

    @Override
    public void loadSpot(int width, int height, EvvitraSpotViewListener evvitraSpotViewListener) {

    }

    @Override
    public void showSpot(EvvitraSpotViewListener evvitraSpotViewListener) {

    }

    @Override
    public void onResume() {
        // After a splash click the user leaves for the landing page. On return the splash is
        // closed and the flow moves on, once per click.
        if (splashClicked) {
            // The flag is cleared before the callbacks, so a re-entrant or repeated resume cannot
            // close twice.
            splashClicked = false;
            //点击以后从广告返回以后跳过
            if (splashListener != null) {
                splashListener.onSplashClosed(slotKey);
            }
            next(activity);
        }
    }

    @Override
    public void onPause() {

    }

    /**
     * The base cleanup runs first. Then the express ad from the most recent banner, spot or native
     * load is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (nativeExpressAd != null) {
            nativeExpressAd.destroy();
        }
    }

    /**
     * Converts pixels to dp by dividing by the screen density and adding 0.5 before truncating.
     * For example, 900 px at density 2.75 gives 327.27 + 0.5, which is 327. Without an activity,
     * the pixel value is returned truncated and unconverted.
     */
    public int px2dip(float pxValue) {
        if (activity == null) {
            return (int) pxValue;
        } else {
            final float scale = activity.getResources().getDisplayMetrics().density;
            return (int) (pxValue / scale + 0.5f);
        }
    }


}
