/*
 * Serves Baidu banner, interstitial and splash ads through the base view manager. Each get method
 * follows one sequence: a shared readiness check, an optional touch listener that records gestures
 * into monitorEvent, creation of the SDK object with a listener that forwards events tagged with
 * adKey and posts tracking URLs, request tracking, then the start step (adding the view, loadAd,
 * or the SplashAd constructor). Splash closing is coordinated with the activity lifecycle through
 * the resumed, presented and dismissed flags. This way the close callback and next(activity) run
 * only while the activity is resumed. onDestroy releases the SDK objects that were created.
 */
package evvitra.cn.bd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.AppActivity;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;

import org.json.JSONObject;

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
import evvitra.cn.inter.splash.EvvitraSplashViewListener;
import evvitra.cn.inter.spot.EvvitraSpotViewListener;
import evvitra.cn.inter.vlionnative.NativeAdStatusChangeListener;
import evvitra.cn.inter.vlionnative.EvvitraNativeViewListener;

/**
 * <p>Title:EvvitraBDView</p>
 */
public class EvvitraBDViewUtils extends EvvitraBaseViewManager {
    private final String tag = EvvitraBDViewUtils.class.getName();
    private AdView adView;  //banner
    private InterstitialAd interstitialAd;  //插屏
    private SplashAd splashAd; //开屏
    private NativeResponse nativeResponse; //feed
    private BaiduNative baiduNative;//feed
    /**
     * One instance is shared by banner, interstitial and splash. getSpot installs no touch
     * listener, so its click report carries whatever this instance last recorded from a banner or
     * splash container.
     */
    private MonitorEvent monitorEvent = new MonitorEvent();//滑动
    public Activity activity;
    private MulAdData.DataBean dataBean;

    /*广告数据*/


    private String slotId;
    private String appId;
    private String adKey;

    /**
     * Starts true, so a splash dismissed before any onPause closes directly in onAdDismissed.
     */
    public boolean resumed = true;
    /**
     * Set only in the splash onAdPresent; onResume requires it before finishing a deferred close.
     */
    public boolean presented = false;
    public boolean dismissed = false;
    private boolean handled = false;
    private EvvitraSplashViewListener splashListener;


    /**
     * @param activity  传Activity
     * @param mulAdData 广告数据
     */
    public EvvitraBDViewUtils(Activity activity, MulAdData.DataBean mulAdData) {
        // The two SDK calls below are static settings, applied again on every construction and
        // shared by all later ads.
        this.activity = activity;
        // 设置ActionBar背景色
        AppActivity.setActionBarColorTheme(AppActivity.ActionBarColorTheme.ACTION_BAR_BLUE_THEME);
        // 设置https请求
        AdSettings.setSupportHttps(true);
        this.dataBean = mulAdData;
        // With null ad data the ids stay null and adKey becomes "B_null" through string
        // concatenation; a slot id of "123" gives "B_123".
        if (dataBean != null) {
            //得到AppId
            this.appId = dataBean.getAppid();
            //广告位ID
            this.slotId = dataBean.getSlotid();
        }
        //key
        this.adKey = "B_" + slotId;
    }

    /**
     * BANNER
     *
     * @param container     ViewGroup容器
     * @param adWidth       int
     * @param adHeight      int
     * @param bannerListener 监听
     */
    @Override
    public void getBannerView(final ViewGroup container,
                              final int adWidth,
                              final int adHeight,
                              final EvvitraBannerViewListener bannerListener) {
        // When the check reports not ready, the method returns before touching the container, so
        // no listener or view is added.
        if (EvvitraMultUtils.isBannerNotReady(dataBean, activity, adKey, container, bannerListener)) return;
        // Returning false leaves the event unconsumed, so the ad view still receives the touch
        // while its coordinates are recorded for click reporting.
        container.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                if (monitorEvent != null) {
                    monitorEvent.onTouch(event);
                }
                return false;
            }
        });
        // 创建Banner广告View
        adView = new AdView(activity, slotId); //得到slotID
        // The app id is set after the AdView is built and before it is attached, which is the step
        // that ends this method.
        AdView.setAppSid(activity, appId);//设置appid
        adView.setListener(new AdViewListener() {
            @Override
            public final void onAdSwitch() {
                AppUtil.log(tag, "onAdSwitch");
            }

            @Override
            public final void onAdShow(JSONObject jsonObject) {
                AppUtil.log(tag, "onAdShow " + jsonObject.toString());
                if (bannerListener != null) {
                    //广告数据加载成功回调
                    bannerListener.onBannerRequestSuccess(adKey, adView.getWidth(), adView.getHeight());
                }
                // 广告已经渲染出来
                //曝光上报
                if (dataBean != null) {
                    // Both impression and response tracking are sent at show time, because
                    // onAdReady below only logs.
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getImp_tracking());
                    //请求成功上报
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getResp_tracking());
                }
                if (bannerListener != null) {
                    bannerListener.onBannerShowSuccess(adKey);
                }
            }

            @Override
            public final void onAdReady(AdView adView) {
                AppUtil.log(tag, "onAdReady " + adView);
            }

            @Override
            public final void onAdFailed(String msg) {
                AppUtil.log(tag, adKey + "onAdFailed " + msg);
                // The container is emptied, including the adView, before the request-failure
                // fallback runs with code -1.
                container.removeAllViews();
                getRequestFailedToNextAD(adKey, -1, msg);
            }

            @Override
            public final void onAdClick(JSONObject jsonObject) {
                AppUtil.log(tag, "onAdClick " + jsonObject.toString());
                //点击上报
                EvvitraMultUtils.submitMulADBehavior(monitorEvent, dataBean.getClk_tracking());
                //click
                if (bannerListener != null) {
                    bannerListener.onBannerClicked(adKey);
                }
            }

            @Override
            public final void onAdClose(JSONObject jsonObject) {
                AppUtil.log(tag, "onAdClose" + jsonObject.toString());
                // 关闭广告
                if (bannerListener != null) {
                    bannerListener.onBannerClose(adKey);
                }


            }

        });
        if (dataBean != null) {
            //请求上报
            EvvitraMultUtils.submitMulADBehavior(null, dataBean.getReq_tracking());
        }
        // 将adView 添加到父控件中
        container.addView(adView);

    }

    /**
     * 插屏
     *
     * @param adWidth        int
     * @param adHeight       int
     * @param spotListener 监听
     */
    @Override
    public void getSpot(int adWidth, int adHeight, final EvvitraSpotViewListener spotListener) {
        // Loading and showing happen in one call here: onAdReady shows the interstitial as soon as
        // material is loaded.
        AppUtil.log(tag, "getSpot");
        if (EvvitraMultUtils.isSpotNotReady(dataBean, activity, adKey, spotListener)) return;

        // 创建插屏广告
        interstitialAd = new InterstitialAd(activity, slotId);//slotID
        // Events are forwarded to spotListener with adKey; click reports carry the shared
        // monitorEvent, the others pass null.
        interstitialAd.setListener(new InterstitialAdListener() {
            @Override
            public final void onAdClick(InterstitialAd interstitialAd) {
                // 广告被点击
                AppUtil.log(tag, "onAdClick:InterstitialAd=" + interstitialAd);
                //点击上报
                if (dataBean != null) {
                    EvvitraMultUtils.submitMulADBehavior(monitorEvent, dataBean.getClk_tracking());
                }
                if (spotListener != null) {
                    spotListener.onSpotClicked(adKey);
                }

            }

            @Override
            public final void onAdDismissed() {
                // The SDK calls this for every kind of dismissal, so onSpotClosed is raised once
                // per dismissal whatever the cause.
                AppUtil.log(tag, "onAdDismissed");
                // 插屏广告消失时的回调，任何原因导致的插屏消失都会回调到此接口
                if (spotListener != null) {
                    spotListener.onSpotClosed(adKey);
                }

            }

            @Override
            public final void onAdFailed(String msg) {
                AppUtil.log(tag, adKey + "onAdFailed:arg0=" + msg + "++" + appId + "+++" + slotId);
                // 广告请求失败时的回调
                getRequestFailedToNextAD(adKey, -1, msg);

            }

            @Override
            public final void onAdPresent() {
                AppUtil.log(tag, "onAdPresent");
                // 广告成功展示
                //曝光上报
                if (dataBean != null) {
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getImp_tracking());
                }
                if (spotListener != null) {
                    spotListener.onSpotShowSuccess(adKey);
                }

            }

            @Override
            public final void onAdReady() {
                // 标识广告以及物料已经加载完成
                AppUtil.log(tag, "onAdReady");
                // If the ready callback arrives but the SDK still says not ready, the show-failure
                // fallback runs with the no-ad code instead of showing.
                if (interstitialAd.isAdReady()) {
                    // 展示插屏广告接口
                    interstitialAd.showAd(activity);
                    //请求上报
                    if (dataBean != null) {
                        EvvitraMultUtils.submitMulADBehavior(null, dataBean.getResp_tracking());
                    }
                    // The success callback comes after showAd and after response tracking, with -1
                    // for every size value.
                    if (spotListener != null) {
                        //请求成功回调
                        spotListener.onSpotRequestSuccess(adKey, -1, -1, -1);
                    }
                } else {
                    getShowFailedToNextAD(adKey, ErrorCode.ERROR_NON_AD, ErrorMessage.ERROR_MSG_NON_AD);
                }
            }

        });
        // Set after the listener and before loadAd(), so the request is made with this app id.
        InterstitialAd.setAppSid(activity, appId);
        //上报
        if (dataBean != null) {
            EvvitraMultUtils.submitMulADBehavior(null, dataBean.getReq_tracking());
        }
        //加载广告数据
        interstitialAd.loadAd();
    }

    /**
     * 开屏广告
     *
     * @param container      Vic根控件,用来添加广告父控件
     * @param adWidth        int
     * @param adHeight       int
     * @param splashListener EvvitraSplashViewListener
     */
    @Override
    public void getSplash(ViewGroup container,
                          final TextView skipView,
                          int adWidth,
                          int adHeight,
                          boolean showAd,
                          final EvvitraSplashViewListener splashListener) {
        // The listener is stored only after the check passes, so onResume uses the listener of the
        // last splash that actually started.
        if (EvvitraMultUtils.isSplashNotReady(dataBean, activity, adKey, container, splashListener)) return;
        this.splashListener = splashListener;
        container.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                if (monitorEvent != null) {
                    monitorEvent.onTouch(event);
                }
                return false;
            }
        });
        // Only dismissal depends on the lifecycle flags; failure, presentation and clicks are
        // forwarded at once.
        SplashAdListener listener = new SplashAdListener() {
            @Override
            public final void onAdDismissed() {
                // dismissed is recorded only while paused, so onResume can finish the close that
                // was skipped here.
                dismissed = !resumed;
                // Example: onPause sets resumed false, the ad is dismissed and dismissed becomes
                // true with no callback; onResume then sees presented and dismissed and runs the
                // close once.
                if (resumed) {
                    if (splashListener != null) {
                        splashListener.onSplashClosed(adKey);
                    }
                    next(activity);
                }
            }

            @Override
            public final void onAdFailed(String msg) {
                //失败
                getSplashRequestFailedToNextAD(activity, adKey, -1, msg);
            }

            @Override
            public final void onAdPresent() {
                // 广告展示成功
                presented = true;
                if (skipView != null) {
                    // The caller's skip view is hidden once the ad itself is on screen.
                    skipView.setVisibility(View.GONE);
                }
                //曝光上报
                if (dataBean != null) {
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getImp_tracking());
                    //请求上报
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getResp_tracking());
                }
                //请求成功
                if (splashListener != null) {
                    // Request success and show success are raised together here, with -1 sizes,
                    // because the splash shows as soon as it loads.
                    splashListener.onSplashRequestSuccess(adKey, -1, -1);
                }

                if (splashListener != null) {
                    splashListener.onSplashShowSuccess(adKey);
                }
            }

            @Override
            public final void onAdClick() {
                //点击上报
                if (dataBean != null) {
                    EvvitraMultUtils.submitMulADBehavior(monitorEvent, dataBean.getClk_tracking());
                }

                if (splashListener != null) {
                    splashListener.onSplashClicked(adKey);
                }
            }
        };

        //上报
        if (dataBean != null) {
            EvvitraMultUtils.submitMulADBehavior(null, dataBean.getReq_tracking());
        }
        //配置
        SplashAd.setAppSid(activity, appId);
        //初始化
        splashAd = new SplashAd(activity, container, listener, slotId, true);//slotID
    }

    @Override
    public void getDraw(int adWidth, int adHeight, int drawNum, EvvitraDrawViewListener drawListener) {

    }

    @Override
    public void getNative(int adWidth, int adHeight, EvvitraNativeViewListener nativeListener, NativeAdStatusChangeListener adStatusChangeListener) {

    }

    @Override
    public void loadContent(EvvitraContentViewListener contentListener) {

    }


    /**
     * 加载广告
     */
    @Override
    public void loadBannerView(int adWidth, int adHeight, EvvitraSplashViewListener splashListener) {

    }

    @Override
    public void loadSplash(int adWidth, int adHeight, TextView skipView, Class<?> cls, boolean showAd, EvvitraSplashViewListener splashListener) {

    }

    @Override
    public void loadSpot(int adWidth, int adHeight, EvvitraSpotViewListener spotListener) {

    }


    /**
     * 显示广告
     */

    @Override
    public void showBannerView(ViewGroup container, final EvvitraSplashViewListener bannerListener) {
    }
    @Override
    public void showSpot(EvvitraSpotViewListener spotListener) {
    }
    @Override
    public void showSplash(ViewGroup container) {
    }


    /**
     * onResume提供给开屏调用
     */
    @Override
    public void onResume() {
        // The block runs at most once per pause. It closes the splash only when the ad was both
        // presented and dismissed while paused, so a dismissal handled directly in onAdDismissed
        // is not closed a second time, and a close finished here is not repeated.
        if (!resumed) {
            resumed = true;
            // A dismissal that was already closed in onAdDismissed left dismissed false, so it is
            // not closed again here.
            if (presented && dismissed) {
                dismissed = false;
                if (splashListener != null) {
                    splashListener.onSplashClosed(adKey);
                }
                next(activity);
            }
        }
    }

    /**
     * onPause提供给开屏调用
     */
    @Override
    public void onPause() {
        // Only the flag changes; no SDK object is paused, and a splash dismissed from here on
        // waits for onResume.
        resumed = false;
    }

    @Override
    public void onDestroy() {
        // The base class cleanup runs first, then each SDK object that exists is destroyed.
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (splashAd != null) {
            splashAd.destroy();
        }
        if (nativeResponse != null) {
            nativeResponse = null;
        }
        if (baiduNative != null) {
            baiduNative.destroy();
        }
        // After this, callbacks that null-check dataBean send no more tracking.
        if (dataBean != null) {
            dataBean = null;
        }
    }
}
