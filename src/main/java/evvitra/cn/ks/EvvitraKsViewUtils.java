/*
 * Connects one ad slot from a MulAdData.DataBean to the KsAdSDK loader and translates SDK
 * callbacks into the Evvitra listener callbacks. The constructor initialises the SDK and builds
 * the slot key, and every callback reports under that key. Each working format follows the same
 * path: it submits the bean's request tracking, loads through KsAdSDK.getLoadManager() with a
 * KsScene built from the numeric slot id, and submits response tracking on success. Impression and
 * click tracking are submitted from the SDK interaction callbacks. Load errors and empty results
 * go to the base class's failure helpers, which take the slot key so the fallback can move on to
 * another source.
 */
package evvitra.cn.ks;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.SdkConfig;

import java.util.ArrayList;
import java.util.List;

import evvitra.cn.base.core.ErrorCode;
import evvitra.cn.base.core.ErrorMessage;
import evvitra.cn.base.core.EvvitraBaseADManager;
import evvitra.cn.base.mananger.EvvitraBaseViewManager;
import evvitra.cn.base.utils.AppUtil;
import evvitra.cn.base.utils.EvvitraMultUtils;
import evvitra.cn.inter.banner.EvvitraBannerViewListener;
import evvitra.cn.inter.content.EvvitraContentViewListener;
import evvitra.cn.inter.draw.EvvitraDrawLoadListener;
import evvitra.cn.inter.draw.EvvitraDrawViewListener;
import evvitra.cn.inter.javabean.MulAdData;
import evvitra.cn.inter.javabean.NativeDrawAd;
import evvitra.cn.inter.javabean.NativeFeedsData;
import evvitra.cn.inter.splash.EvvitraSplashViewListener;
import evvitra.cn.inter.spot.EvvitraSpotViewListener;
import evvitra.cn.inter.vlionnative.NativeAdStatusChangeListener;
import evvitra.cn.inter.vlionnative.NativeExposuredCallback;
import evvitra.cn.inter.vlionnative.EvvitraNativeViewListener;

/**
 * Adapter that serves one Kuaishou (KwAd) ad slot through the EvvitraBaseViewManager interface. Only
 * splash, native feed, draw and content pages are wired up; the other formats have empty bodies
 * and report nothing back to their listeners.
 */
public class EvvitraKsViewUtils extends EvvitraBaseViewManager {
    /**
     * Host activity used to inflate the splash layout, reach the support fragment manager and
     * build feed and draw views; it must be non-null for those paths.
     */
    public Activity activity;
    /**
     * Fully qualified class name, used as the log tag in every AppUtil.log call.
     */
    private String tag = EvvitraKsViewUtils.class.getName();
    private MulAdData.DataBean dataBean;
    private View contentView = null;
    /**
     * Key passed to every listener and failure helper; for a slot id of "123" it is "K_123".
     */
    private String slotKey;
    /**
     * Guards the native impression tracking so it is submitted once per getNative call, even if
     * the SDK reports onAdShow several times.
     */
    private boolean impressionReported = false;
    /**
     * Decides whether a splash skip or end closes the slot and calls next(activity).
     */
    private boolean nextOnClose = true;
    private String slotId;

    /**
     * Stores the activity and bean, then initialises the SDK with the bean's app id and the shared
     * debug flag.
     */
    public EvvitraKsViewUtils(Activity activity, boolean secondList, MulAdData.DataBean data) {
        super();
        this.activity = activity;
        this.dataBean = data;
        // With a null bean or activity the SDK is not initialised and slotId stays null, so
        // slotKey becomes "K_null".
        if (data != null && activity != null) {
            String appid = data.getAppid();
            slotId = data.getSlotid();
            KsAdSDK.init(activity, new SdkConfig.Builder()
                    .appId(appid)
                    .showNotification(true)
                    .debug(EvvitraBaseADManager.isSDKDebug())
                    .build());
        }
        slotKey = "K_" + slotId;

    }


    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void loadSplash(int width, int height, TextView skipView, Class<?> cls, boolean isApiShowSkip, EvvitraSplashViewListener evvitraSplashListener) {

    }

    @Override
    public void showSplash(final ViewGroup container) {

    }

    @Override
    public void getSplash(final ViewGroup container, TextView skipView, int width, int height, boolean isApiShowSkip, final EvvitraSplashViewListener splashListener) {
        // When the shared readiness check returns true, the method returns before any tracking or
        // request is made.
        if (EvvitraMultUtils.isSplashNotReady(dataBean, activity, slotKey, container, splashListener)) {
            return;
        }
        if (dataBean != null) {
            EvvitraMultUtils.submitMulADBehavior(null, dataBean.getReq_tracking());
        }


        // slotId must parse as a decimal long; Long.parseLong throws NumberFormatException for
        // null or non-numeric text, before the SDK is asked for anything.
        long id = Long.parseLong(slotId);
        KsScene scene = new KsScene.Builder(id).build(); // 此处传入具体获取到的代码位id
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String message) {
                AppUtil.log(tag, "onError");
                // Load failures keep the SDK's own code and message and are routed through the
                // splash-specific fallback helper.
                getSplashRequestFailedToNextAD(activity, slotKey, code, message);
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                // The container is shown as soon as the ad object arrives, before the fragment
                // exists or is attached.
                container.setVisibility(View.VISIBLE);
                KsSplashScreenAd.SplashScreenAdInteractionListener listener = new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        AppUtil.log(tag, "onError");
                        if (dataBean != null) {
                            EvvitraMultUtils.submitMulADBehavior(null, dataBean.getClk_tracking());
                        }
                        if (splashListener != null) {
                            splashListener.onSplashClicked(slotKey);
                        }
                    }

                    @Override
                    public void onSkippedAd() {
                        AppUtil.log(tag, "用户跳过开屏");
                        // When nextOnClose is false, skip and show-end are both silent: the caller
                        // gets no close callback and next() is not invoked.
                        if (nextOnClose) {
                            if (splashListener != null) {
                                splashListener.onSplashClosed(slotKey);
                            }
                            next(activity);
                        }
                    }

                    @Override
                    public void onAdShowEnd() {
                        AppUtil.log(tag, "onAdShowEnd");
                        if (nextOnClose) {
                            if (splashListener != null) {
                                splashListener.onSplashClosed(slotKey);
                            }
                            next(activity);
                        }
                    }

                    @Override
                    public void onAdShowError(int code, String message) {
                        AppUtil.log(tag, "onAdShowError");
                        // A display failure after a successful load goes to the show-failed helper
                        // rather than the request-failed one.
                        getShowFailedToNextAD(slotKey, code, message);
                    }

                    @Override
                    public void onAdShowStart() {
                        AppUtil.log(tag, "广告显示开始");
                        // Response and impression tracking are submitted together at show start,
                        // so a splash that loads but never shows sends neither.
                        if (dataBean != null) {
                            EvvitraMultUtils.submitMulADBehavior(null, dataBean.getResp_tracking());
                            EvvitraMultUtils.submitMulADBehavior(null, dataBean.getImp_tracking());
                        }
                        if (splashListener != null) {
                            // Request success is reported only once display begins, with zero
                            // width and height, and is immediately followed by the show-success
                            // callback.
                            splashListener.onSplashRequestSuccess(slotKey, 0, 0);
                        }
                        if (splashListener != null) {
                            splashListener.onSplashShowSuccess(slotKey);
                        }
                    }
                };
                // The interaction listener is bound when the fragment is created, so callbacks
                // above fire only for a fragment obtained here.
                Fragment splashFragment = ksSplashScreenAd.getFragment(listener);
                if (splashFragment == null) {
                    if (splashListener != null) {
                        splashListener.onSplashRequestFailed(slotKey, -1, "fragment is null");
                    }
                    return;
                }
                // The layout supplies the frame with id evvitra_splash_fl that the fragment
                // replaces. The view is added to container even when the activity is not a
                // FragmentActivity.
                View splashContentView = activity.getLayoutInflater().inflate(R.layout.evvitra_splash_fragment, null);
                splashContentView.findViewById(R.id.evvitra_splash_fl);

                // Only a FragmentActivity can host the support fragment; commitAllowingStateLoss
                // lets the transaction go through even after the activity has saved its state.
                if (activity instanceof FragmentActivity) {
                    ((FragmentActivity) activity).getSupportFragmentManager()
                            .beginTransaction().replace(R.id.evvitra_splash_fl, splashFragment).commitAllowingStateLoss();
                } else {
                    if (splashListener != null) {
                        splashListener.onSplashRequestFailed(slotKey, -1, "activity is not fragmentactivtiy");
                    }
                }
                container.addView(splashContentView);
            }
        });
    }


    @Override
    public void loadSpot(int spotWidth, int spotHeight, EvvitraSpotViewListener spotListener) {

    }

    @Override
    public void showSpot(EvvitraSpotViewListener spotListener) {

    }

    @Override
    public void getSpot(final int width, final int height, final EvvitraSpotViewListener spotListener) {
    }

    @Override
    public void loadBannerView(int bannerWidth, int bannerHeight, EvvitraSplashViewListener splashListener) {
    }

    @Override
    public void showBannerView(ViewGroup container, EvvitraSplashViewListener splashListener) {
    }

    @Override
    public void getBannerView(final ViewGroup container, int width, int height, final EvvitraBannerViewListener bannerListener) {




    }

    @Override
    public void getNative(final int width, final int height, final EvvitraNativeViewListener listener, final NativeAdStatusChangeListener statusListener) {
        // Reset before each request so a new feed ad can report its own impression.
        impressionReported = false;
        if (dataBean != null) {
            EvvitraMultUtils.submitMulADBehavior(null, dataBean.getReq_tracking());
        }
        long id = Long.parseLong(slotId);
        // Exactly one feed ad is requested, and only the first element of the result is used.
        KsScene scene = new KsScene.Builder(id).adNum(1).build(); // 此处传入具体获取到的代码位id，并设置请求的广告数量adNumber
        KsAdSDK.getLoadManager().loadFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                // The SDK's error code and message are replaced with the generic no-data code and
                // message before falling back.
                getRequestFailedToNextAD(slotKey, ErrorCode.ERROR_REQUEST_AD_NODATA, ErrorMessage.ERROR_MSG_REQUEST_AD_NODATA);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                final KsFeedAd.AdInteractionListener ksListener = new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        AppUtil.log(tag, "onAdClicked");
                        if (dataBean != null) {
                            EvvitraMultUtils.submitMulADBehavior(null, dataBean.getClk_tracking());
                        }
                        if (listener != null) {
                            listener.onNativeClicked(slotKey);
                        }
                    }

                    @Override
                    public void onAdShow() {
                        AppUtil.log(tag, "onAdShow");
                        if (listener != null) {
                            listener.onNativeShowSuccess(slotKey);
                        }
                        // Show-success and exposure callbacks fire on every onAdShow; only the
                        // impression tracking is limited by the flag.
                        if (!impressionReported && dataBean != null) {
                            EvvitraMultUtils.submitMulADBehavior(null, dataBean.getImp_tracking());
                            impressionReported = true;
                        }
                        if (listener != null) {
                            listener.onNativeExposure(slotKey);
                        }
                    }

                    @Override
                    public void onDislikeClicked() {

                    }
                };
                // A null or empty list is treated like a load error and falls back with the
                // no-data code.
                if (list != null && !list.isEmpty()) {
                    if (dataBean != null) {
                        EvvitraMultUtils.submitMulADBehavior(null, dataBean.getResp_tracking());
                    }
                    KsFeedAd ksFeedAd = list.get(0);
                    ksFeedAd.setAdInteractionListener(ksListener);
                    NativeFeedsData nativeFeedsData = new NativeFeedsData();
                    // The feed view is built with the application context rather than the
                    // activity.
                    View ksView = ksFeedAd.getFeedView(activity.getApplication());
                    nativeFeedsData.setNativeView(ksView);
                    // The exposure callback is left empty because exposure is already reported
                    // from the SDK's onAdShow above.
                    nativeFeedsData.setNativeExposuredCallback(new NativeExposuredCallback() {
                        @Override
                        public void onNativeExposured() {
                        }
                    });
                    // The wrapped view is handed to the caller, which is responsible for adding it
                    // to a layout.
                    listener.onNativeRequestSuccess(slotKey, nativeFeedsData);
                } else {

                    getRequestFailedToNextAD(slotKey, ErrorCode.ERROR_REQUEST_AD_NODATA, ErrorMessage.ERROR_MSG_REQUEST_AD_NODATA);
                }
            }


        });
    }

    @Override
    public void getDraw(int width, int height, int size, EvvitraDrawViewListener listener) {
        long id = Long.parseLong(slotId);
        // The caller's size becomes the number of draw ads requested in a single load.
        KsScene scene = new KsScene.Builder(id).adNum(size).build(); // 此处传入具体获取到的代码位id，并设置请求的广告数量adNumber
        if (dataBean != null) {
            EvvitraMultUtils.submitMulADBehavior(null, dataBean.getReq_tracking());
        }
        KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int code, String message) {
                AppUtil.log(tag, "广告数据请求失败" + code + message);
                // Unlike the feed path, draw load errors forward the SDK's own code and message.
                getRequestFailedToNextAD(slotKey, code, message);
            }

            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {
                if (list != null && !list.isEmpty()) {
                    AppUtil.log(tag, "onDrawAdLoad" + list.size());
                    if (dataBean != null) {
                        EvvitraMultUtils.submitMulADBehavior(null, dataBean.getResp_tracking());
                    }
                    List<NativeDrawAd> drawAdList = new ArrayList<>();

                    // Null ads, and ads whose draw view is null, are skipped; if all are skipped
                    // the caller still receives an empty list.
                    for (final KsDrawAd ad : list) {
                        if (ad == null) {
                            continue;
                        }

                        View drawView = ad.getDrawView(activity);
                        if (drawView != null) {
                            final NativeDrawAd drawAd = new NativeDrawAd();
                            // Click and show listeners, the view and the request-success callback
                            // are attached only when the wrapper's load listener is invoked. Until
                            // then the NativeDrawAd has no view and no SDK interaction listener.
                            drawAd.setEvvitraDrawLoadListener(new EvvitraDrawLoadListener() {
                                @Override
                                public void onNativeLoadListener() {
                                    ad.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                                        @Override
                                        public void onAdClicked() {
                                            AppUtil.log(tag, "onAdClicked");
                                            if (dataBean != null) {
                                                EvvitraMultUtils.submitMulADBehavior(null, dataBean.getClk_tracking());
                                            }
                                            if (drawAd.getDrawExpressViewListener() != null) {
                                                drawAd.getDrawExpressViewListener().onDrawClicked(slotKey);
                                            }
                                        }

                                        @Override
                                        public void onAdShow() {
                                            AppUtil.log(tag, "onAdShow");
                                            if (dataBean != null) {
                                                EvvitraMultUtils.submitMulADBehavior(null, dataBean.getImp_tracking());
                                            }
                                            if (drawAd.getDrawExpressViewListener() != null) {

                                                drawAd.getDrawExpressViewListener().onDrawShowSuccess(slotKey);
                                            }
                                        }
                                    });
                                    // getDrawView is called again here and once more for the
                                    // success callback; those views and the one checked above come
                                    // from separate calls.
                                    drawAd.setView(ad.getDrawView(activity));
                                    if (drawAd.getDrawExpressViewListener() != null) {
                                        // onDrawRequestSuccess fires only if the caller set a draw
                                        // express listener on the wrapper before triggering the
                                        // load listener.
                                        drawAd.getDrawExpressViewListener().onDrawRequestSuccess(slotKey, ad.getDrawView(activity));
                                    }
                                }
                            });
                            drawAdList.add(drawAd);
                        }
                    }
                    // The whole list is delivered in one callback after the loop has finished.
                    listener.onDrawExpressAdLoad(slotKey, drawAdList);
                } else {
                    // An empty or null draw result falls back with the no-data code, and the SDK's
                    // own error is not involved.
                    getRequestFailedToNextAD(slotKey, ErrorCode.ERROR_REQUEST_AD_NODATA, ErrorMessage.ERROR_MSG_REQUEST_AD_NODATA);
                    AppUtil.log(tag, "广告数据为空");
                }
            }


        });
    }

    @Override
    public void loadContent(EvvitraContentViewListener contentListener) {
        long id = Long.parseLong(slotId);
        KsScene scene = new KsScene.Builder(id).build(); // 此处传入具体获取到的代码位id
        // The content page is returned directly rather than through a listener, so failure shows
        // up only as a null result.
        KsContentPage page = KsAdSDK.getLoadManager().loadContentPage(scene);
        if (page == null) {
            if (contentListener != null) {
                // A null page is reported as an ad-id error, and no fallback helper is called.
                contentListener.onContentRequestFailed(slotKey, ErrorCode.ERROR_AD_ID, ErrorMessage.ERROR_MSG_AD_ID);
            }
            return;
        }
        // The fragment is only handed to the listener; attaching it to a container is left to the
        // caller.
        Fragment fragment = page.getFragment();
        if (contentListener != null) {
            contentListener.onContentViewLoad(fragment);
        }
    }
}
