/*
 * Loads HyAdX banner and splash ads into caller-supplied containers for one configured slot. SDK
 * callbacks go to the Evvitra banner and splash listeners keyed by adKey, and the dataBean's
 * request, fill, impression and click tracking URLs are submitted. After the constructor
 * initializes the SDK, getBannerView or getSplash attaches a touch listener that feeds
 * monitorEvent, builds the ad and loads it. On fill, the SDK view replaces the container's
 * children and show() is called. The splash path shares canJump, isSplashEnd and
 * isSplashSuccessful with onPause and onResume, so a splash that ends while the host is paused is
 * closed on return.
 */
package evvitra.cn.hy;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hytt.hyadxopensdk.HyAdXOpenSdk;
import com.hytt.hyadxopensdk.hyadxopenad.HyAdXOpenBannerAd;
import com.hytt.hyadxopensdk.hyadxopenad.HyAdXOpenSplashAd;
import com.hytt.hyadxopensdk.interfoot.HyAdXOpenBannerListener;
import com.hytt.hyadxopensdk.interfoot.HyAdXOpenSplashListener;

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
 * Each instance serves a single slot, and adKey is "H_" followed by that slot id in every listener
 * and fallback call.
 */
public class EvvitraHyViewUtils extends EvvitraBaseViewManager {

    /*** log tag */
    private String TAG = EvvitraHyViewUtils.class.getName();
    /*** 检测点击事件 */
    private MonitorEvent monitorEvent = new MonitorEvent();
    /** 是否跳转 */
    public boolean canJump = true;
    /** 播放结束 */
    public boolean isSplashEnd = false;
    /** 播放成功 */
    public boolean isSplashSuccessful = false;

    /** 代码参数*/
    /*** 执行 activity */
    public Activity activity;
    /*** 广告参数 */
    private MulAdData.DataBean dataBean;
    /*** appid */
    private String appId;
    /*** slot */
    private String slotid;
    /*** 唯一标识 */
    private String adKey;

    /**
     * The id and slot are read only when both dataBean and activity are present. Otherwise they
     * stay null and adKey becomes "H_null".
     */
    public EvvitraHyViewUtils(Activity activity, boolean secondList, MulAdData.DataBean dataBean) {
        this.activity = activity;
        this.dataBean = dataBean;
        if (dataBean != null && activity != null) {
            appId = dataBean.getAppid();
            slotid = dataBean.getSlotid();
        }
        adKey = "H_" + slotid;
        // The SDK is initialized on each construction with a non-null activity, using the
        // application context and appId, which stays null when dataBean was null.
        if (activity != null) {
            HyAdXOpenSdk hyAdXOpenSdk = HyAdXOpenSdk.getInstance();
            hyAdXOpenSdk.init(activity.getApplication(), appId);
        }
    }

    /*** banner */
    private HyAdXOpenBannerAd hyAdXOpenBannerAd;

    @Override
    public void getBannerView(ViewGroup bannerContainer, int reqW, int reqH, EvvitraBannerViewListener evvitraBannerViewListener) {
        //缓存
        if (EvvitraMultUtils.isBannerNotReady(dataBean, activity, adKey, bannerContainer, evvitraBannerViewListener)) {
            // Nothing is attached or loaded when isBannerNotReady reports true.
            return;
        }
        // Touches are only recorded in monitorEvent, which click tracking receives later.
        // Returning false leaves the event unconsumed, so the ad view still gets its clicks.
        bannerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //广告视图触摸时检测
                if (monitorEvent != null) {
                    monitorEvent.onTouch(event);
                }
                return false;
            }
        });

        // If either requested size is non-positive, both fall back to 600x150, a 4:1 ratio.
        if (reqW <= 0 || reqH <= 0) {
            reqW = 600;
            reqH = 150;
        }
        AppUtil.log(TAG, "hyAdXOpenBannerAd getBannerView: ");
        // The width is the container's current width, and the height keeps the requested ratio
        // using integer math. For example, a 1080-pixel container with 600x150 gives 1080*150/600
        // = 270. A container not yet laid out reports width 0, which makes both sizes 0.
        hyAdXOpenBannerAd = new HyAdXOpenBannerAd(activity, slotid, bannerContainer.getWidth(), bannerContainer.getWidth()*reqH/reqW, new HyAdXOpenBannerListener() {

            @Override
            public void onAdFill(int code, String message, View adView) {
                AppUtil.log(TAG,"hyAdXOpenBannerAd onAdFill: "+message);
                if (dataBean != null) {
                    //填充
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getResp_tracking());
                }
                if (evvitraBannerViewListener != null) {
                    // -1 is passed for both size arguments.
                    evvitraBannerViewListener.onBannerRequestSuccess(adKey, -1, -1);
                }
                // The SDK's view replaces whatever the container held, and only then is show()
                // called on the same ad.
                bannerContainer.removeAllViews();
                bannerContainer.addView(adView);
                hyAdXOpenBannerAd.show();
            }

            @Override
            public void onAdShow(int code, String message) {
                AppUtil.log(TAG,"hyAdXOpenBannerAd onAdShow: "+message);
                if (dataBean != null) {
                    //展示
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getImp_tracking());
                }
                if (evvitraBannerViewListener != null) {
                    evvitraBannerViewListener.onBannerShowSuccess(adKey);
                }
            }

            @Override
            public void onAdClick(int code, String message) {
                AppUtil.log(TAG,"hyAdXOpenBannerAd onAdClick: "+message);
                // Click tracking receives monitorEvent so the recorded touch goes with the click
                // URLs, whereas fill, impression and request tracking pass null.
                if (dataBean != null) {
                    //点击
                    EvvitraMultUtils.submitMulADBehavior(monitorEvent, dataBean.getClk_tracking());
                }
                if (evvitraBannerViewListener != null) {
                    evvitraBannerViewListener.onBannerClicked(adKey);
                }
            }

            @Override
            public void onAdFailed(int code, String message) {
                AppUtil.log(TAG,"hyAdXOpenBannerAd onAdFailed: "+message);
                // Request failures go to the base class with adKey, the SDK code and the message.
                getRequestFailedToNextAD(adKey, code, message);
            }

            @Override
            public void onAdClose(int code, String message) {
                AppUtil.log(TAG,"hyAdXOpenBannerAd onAdClose: "+message);
                if (evvitraBannerViewListener != null) {
                    evvitraBannerViewListener.onBannerClose(adKey);
                }
            }
        });
        // Request tracking is submitted before load() is called.
        if (dataBean != null) {
            //请求
            EvvitraMultUtils.submitMulADBehavior(null, dataBean.getReq_tracking());
        }
        hyAdXOpenBannerAd.load();
    }

    /*** splash */
    private HyAdXOpenSplashAd hyAdXOpenSplashAd;
    /*** 开屏回调 */
    EvvitraSplashViewListener evvitraSplashViewListener;

    /**
     * The splash is loaded into splashContainer, and it closes through onAdSkip, onAdTimeOver or,
     * after a pause, onResume. Each of these calls onSplashClosed and then next(activity).
     */
    @Override
    public void getSplash(ViewGroup splashContainer, TextView skipView, int reqW, int reqH, boolean isApiShowSkip, EvvitraSplashViewListener evvitraSplashViewListener) {
        if (EvvitraMultUtils.isSplashNotReady(dataBean, activity, adKey, splashContainer, evvitraSplashViewListener)) {
            return;
        }
        // Kept in a field because onResume, outside this method, must still reach the listener to
        // close a splash that ended during a pause.
        this.evvitraSplashViewListener = evvitraSplashViewListener;
        splashContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //广告视图触摸时检测
                if (monitorEvent != null) {
                    monitorEvent.onTouch(event);
                }
                return false;
            }
        });
        if (dataBean != null) {
            //请求
            EvvitraMultUtils.submitMulADBehavior(null, dataBean.getReq_tracking());
        }
        // The splash is sized to the container's full current width and height, so a container not
        // yet laid out gives 0 by 0.
        hyAdXOpenSplashAd = new HyAdXOpenSplashAd(activity, slotid, splashContainer.getWidth(), splashContainer.getHeight(), new HyAdXOpenSplashListener() {

            @Override
            public void onAdFill(int code, String message, View adView) {
                AppUtil.log(TAG,"hyAdXOpenSplashAd onAdFill: "+message);
                if (dataBean != null) {
                    //填充
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getResp_tracking());
                }
                if (evvitraSplashViewListener != null) {
                    // 0 is passed for both size arguments.
                    evvitraSplashViewListener.onSplashRequestSuccess(adKey, 0, 0);
                }
                splashContainer.removeAllViews();
                splashContainer.addView(adView);
                hyAdXOpenSplashAd.show();
            }

            @Override
            public void onAdShow(int code, String message) {
                AppUtil.log(TAG,"hyAdXOpenSplashAd onAdShow: "+message);
                //展示
                EvvitraMultUtils.submitMulADBehavior(null, dataBean.getImp_tracking());
                // Records that the splash was shown. onResume closes a paused splash only when
                // this is true.
                isSplashSuccessful = true;
                if (evvitraSplashViewListener != null) {
                    evvitraSplashViewListener.onSplashShowSuccess(adKey);
                }
            }

            @Override
            public void onAdClick(int code, String message) {
                AppUtil.log(TAG,"hyAdXOpenSplashAd onAdClick: "+message);
                if (dataBean != null) {
                    //点击
                    EvvitraMultUtils.submitMulADBehavior(monitorEvent, dataBean.getClk_tracking());
                }
                if (evvitraSplashViewListener != null) {
                    evvitraSplashViewListener.onSplashClicked(adKey);
                }
            }

            @Override
            public void onAdSkip(int code, String message) {
                AppUtil.log(TAG,"hyAdXOpenSplashAd onAdSkip: "+message);
                // A skip that arrives while paused (canJump false) is dropped without setting
                // isSplashEnd, so onResume will not close the splash for it.
                if (canJump) {
                    if (evvitraSplashViewListener != null) {
                        evvitraSplashViewListener.onSplashClosed(adKey);
                    }
                    next(activity);
                }
            }

            @Override
            public void onAdFailed(int code, String message) {
                AppUtil.log(TAG,"hyAdXOpenSplashAd onAdFailed: "+message);
                // Splash failures also pass activity to the base class, unlike banner failures.
                getSplashRequestFailedToNextAD(activity, adKey, code, message);
            }

            @Override
            public void onAdTimeOver(int code, String message) {
                // The end is recorded only while paused, so onResume sees isSplashEnd and finishes
                // the close there.
                isSplashEnd = !canJump;
                AppUtil.log(TAG,"hyAdXOpenSplashAd onAdTimeOver:canJump "+canJump);
                // When the host is not paused, the close event and next(activity) happen at once.
                if (canJump) {
                    if (evvitraSplashViewListener != null) {
                        evvitraSplashViewListener.onSplashClosed(adKey);
                    }
                    next(activity);
                }
                AppUtil.log(TAG,"hyAdXOpenSplashAd onAdTimeOver: "+message);
            }
        });
        hyAdXOpenSplashAd.load();
    }

    /**
     * Acts only after onPause has cleared canJump. It restores canJump and, if the splash was
     * shown and its time ran out during the pause, reports onSplashClosed and calls
     * next(activity). For example, pause, then onAdTimeOver sets isSplashEnd to true without
     * closing, then resume closes it. isSplashEnd is cleared, so a later resume does nothing.
     */
    @Override
    public void onResume() {
        AppUtil.log(TAG,"hyAdXOpenSplashAd onResume:canJump "+canJump);
        if (!canJump) {
            canJump = true;
            if (isSplashSuccessful) {

                if (isSplashEnd) {
                    isSplashEnd = false;
                    if (evvitraSplashViewListener != null) {
                        evvitraSplashViewListener.onSplashClosed(adKey);
                    }
                    next(activity);
                }
            }
        }
    }

    /**
     * From any pause until the next onResume, onAdSkip and onAdTimeOver cannot close the splash
     * immediately.
     */
    @Override
    public void onPause() {
        AppUtil.log(TAG,"hyAdXOpenSplashAd onPause:canJump "+canJump);
        canJump=false;
    }

    /**
     * Base-class cleanup runs first, and then both ad references are dropped without calling into
     * the SDK objects.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (hyAdXOpenBannerAd != null) {
            hyAdXOpenBannerAd = null;
        }
        if (hyAdXOpenSplashAd != null) {
            hyAdXOpenSplashAd = null;
        }
    }

    /**
     * Native ads have no implementation here; the override returns without touching the listeners.
     */
    @Override
    public void getNative(int reqw, int reqh, EvvitraNativeViewListener evvitraNativeViewListener, NativeAdStatusChangeListener nativeAdStatusChangeListener) {

    }

    /**
     * The spot entry points do nothing, so no spot ad is ever loaded or shown by this class.
     */
    @Override
    public void loadSpot(int reqw, int reqh, EvvitraSpotViewListener evvitraSpotViewListener) {

    }

    @Override
    public void showSpot(EvvitraSpotViewListener evvitraSpotViewListener) {

    }


    @Override
    public void getSpot(int reqw, int reqh, EvvitraSpotViewListener evvitraSpotViewListener) {

    }


    /**
     * The split load and show banner entry points do nothing; only getBannerView produces a
     * banner.
     */
    @Override
    public void loadBannerView(int reqw, int reqh, EvvitraSplashViewListener evvitraSplashViewListener) {

    }


    @Override
    public void showBannerView(ViewGroup container, EvvitraSplashViewListener evvitraSplashViewListener) {

    }

    @Override
    public void getDraw(int reqW, int reqH, int count, EvvitraDrawViewListener evvitraDrawViewListener) {

    }

    /**
     * The split load and show splash entry points do nothing; getSplash is the only splash path.
     */
    @Override
    public void loadSplash(int width, int height, TextView skipView, Class<?> cls, boolean isApiShowSkip, EvvitraSplashViewListener evvitraSplashViewListener) {

    }

    @Override
    public void showSplash(ViewGroup container) {

    }

    /**
     * Content loading does nothing, and the listener is never called.
     */
    @Override
    public void loadContent(EvvitraContentViewListener evvitraContentViewListener) {

    }
}
