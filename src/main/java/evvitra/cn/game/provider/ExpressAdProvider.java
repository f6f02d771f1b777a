/*
 * Loads banner, interstitial-style spot, splash and native express ads through an openadsdk ad
 * loader made in the constructor, and passes each SDK callback on to the matching Evvitra listener
 * under adId. Each get method builds an AdSlot from codeId and the inherited width and height,
 * filling in defaults when either is not positive. It then starts an asynchronous load and, once
 * the ad arrives, attaches interaction listeners before calling render() or, for splash, putting
 * the splash view into the container. Banner, spot and native loads share the expressAd field,
 * which onDestroy destroys, and every path shares the inherited isShowing flag that gates
 * show-success reports. The splash path also uses splashClicked with onResume to report a close
 * when the user comes back from a click, and it calls jump() on each failure or finish.
 */
package evvitra.cn.game.provider;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.List;

import evvitra.cn.base.core.ErrorCode;
import evvitra.cn.base.utils.AppUtil;
import evvitra.cn.game.viewbase.BaseViewAd;
import evvitra.cn.inter.banner.EvvitraBannerViewListener;
import evvitra.cn.inter.javabean.MonitorEvent;
import evvitra.cn.inter.splash.EvvitraSplashViewListener;
import evvitra.cn.inter.spot.EvvitraSpotViewListener;
import evvitra.cn.inter.vlionnative.EvvitraGameNativeListener;

/**
 * Each instance is tied to one activity and one ad id, and the get methods read the inherited
 * activity, codeId, width and height. The constructor and base class must therefore set them
 * before any load starts.
 */
public class ExpressAdProvider extends BaseViewAd {
    private final String logTag = ExpressAdProvider.class.getName();
    /**
     * The ad loader is made once, in the constructor, and stays null when that constructor gets a
     * null activity; onDestroy clears it.
     */
    private TTAdNative adNative;
    /**
     * Holds the most recent banner, spot or native ad; each successful load overwrites it, so only
     * the latest ad is rendered, shown and destroyed through this field.
     */
    private TTNativeExpressAd expressAd;
    /**
     * Set when the splash is clicked and reset by each getSplash call; onResume reads it to treat
     * the return from the click target as the splash closing.
     */
    private boolean splashClicked = false;
    /**
     * Receives every touch on the splash container, so touches are recorded while the splash is
     * up.
     */
    private MonitorEvent touchMonitor = new MonitorEvent();
    /**
     * Only a non-null activity gets a codeId and a loader; the SDK permission request runs against
     * that activity before the loader is made from it. adId is stored in either case, so failure
     * callbacks can still name it.
     */
    public ExpressAdProvider(Activity context, String adId) {
        this.activity = context;
        if(context != null){
            this.codeId = adId;
            TTAdSdk.getAdManager().requestPermissionIfNecessary(activity);
            adNative = TTAdSdk.getAdManager().createAdNative(context);
        }
        this.adId = adId;
    }
    /**
     * Kept in a field so the dislike callback, which is created later inside the load callback,
     * can report the close.
     */
    EvvitraBannerViewListener bannerListener;
    @Override
    public void getBannerView(final ViewGroup container, final EvvitraBannerViewListener adListener) {
        this.bannerListener = adListener;
        // Both sizes fall back together, so a width of 300 with a height of 0 gives 600 by 150,
        // not 300 by 150.
        if(width <= 0 || height <= 0){
            width = 600;
            height = 150;
        }
        AppUtil.log(logTag,"getBannerView:"+(container == null)+"++width:"+container.getWidth()+"++height"+container.getHeight());
        // The express view width follows the container's current width, and a height of 0 leaves
        // the height to the SDK; a container that has not been laid out yet reports a width of 0.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(container.getWidth(), 0)
                .setImageAcceptedSize(width,height)
                .build();
         // The result arrives asynchronously, and nothing is shown until rendering succeeds in the
         // interaction listener set below.
         adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
             @Override
             public void onError(int code, String msg) {
                 // Clears whatever the container held, so a failed request leaves it empty instead
                 // of showing an older ad.
                 container.removeAllViews();
                 if (adListener != null)
                     adListener.onBannerRequestFailed(adId, code, msg);
             }

             @Override
             public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                 // A null or empty list counts as no data and is reported with the no-data error
                 // code rather than an SDK code.
                 if (list == null || list.size() == 0){
                     if (adListener != null)
                         adListener.onBannerRequestFailed(adId, ErrorCode.ERROR_REQUEST_AD_NODATA, "\u8bf7\u6c42\u672a\u83b7\u53d6\u5230\u6570\u636e");
                     return;
                 }
                 expressAd = list.get(0);
                 if(expressAd != null){
                     // For banners, request success is reported as soon as the ad arrives, before
                     // rendering; show success waits for onRenderSuccess.
                     if (adListener != null)
                         adListener.onBannerRequestSuccess(adId, -1, -1);
                 }
                 expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                     @Override
                     public void onAdClicked(View view, int type) {
                         if (adListener != null)
                             adListener.onBannerClicked(adId);
                     }

                     @Override
                     public void onAdShow(View view, int type) {
                         // Only marks the shared flag here. Spot, native and splash show reports
                         // fire only while isShowing is false, and nothing in this class clears
                         // it, so a banner show silences them on this instance.
                         if(!isShowing){
                             isShowing = true;
                         }
                     }

                     @Override
                     public void onRenderFail(View view, String msg, int code) {
                         if (adListener != null)
                             adListener.onBannerShowFailed(adId, code, msg);
                     }

                     @Override
                     public void onRenderSuccess(View view, float renderedWidth, float renderedHeight) {
                         AppUtil.log(logTag,"onRenderSuccess:"+(view == null)+"++width:"+renderedWidth+"++height"+renderedHeight);
                         // The rendered view replaces the container's contents, so repeated banner
                         // loads do not stack views.
                         container.removeAllViews();
                         container.addView(view);
                         if (adListener != null)
                             adListener.onBannerShowSuccess(adId);
                     }
                 });
                 // Picking a dislike reason removes the ad and reports a close through the banner
                 // listener field, using codeId; cancel and refuse leave the ad on screen.
                 expressAd.setDislikeCallback(activity,new TTAdDislike.DislikeInteractionCallback() {
                     @Override
                     public void onSelected(int position, String value) {
                         if (bannerListener != null)
                             bannerListener.onBannerClose(codeId);
                         container.removeAllViews();
                     }

                     @Override
                     public void onCancel() {
                     }

                     @Override
                     public void onRefuse() {
                     }
                 });
                 // Only download-type ads get this listener, and its events are only logged; the
                 // Evvitra listener hears none of them.
                 if (expressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {

                     expressAd.setDownloadListener(new TTAppDownloadListener() {
                         @Override
                         public void onIdle() {
                             AppUtil.log(logTag,"onIdle:");
                         }

                         @Override
                         public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                             AppUtil.log(logTag,"onDownloadActive:");
                         }

                         @Override
                         public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                             AppUtil.log(logTag,"onDownloadPaused:");
                         }

                         @Override
                         public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                             AppUtil.log(logTag,"onDownloadFailed:");
                         }

                         @Override
                         public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                             AppUtil.log(logTag,"onDownloadFinished:");
                         }

                         @Override
                         public void onInstalled(String fileName, String appName) {
                             AppUtil.log(logTag,"onInstalled:" + fileName + "++++" + appName);
                         }
                     });
                 }
                 // render() comes after the listeners are set because its success or failure is
                 // delivered to the interaction listener attached above.
                 expressAd.render();
             }
         });
     }

    @Override
    public void getSpot(ViewGroup container, final EvvitraSpotViewListener adListener) {
        // Spot defaults are 640 by 320, applied when either dimension is not positive.
        if(width <= 0 || height <= 0){
            width = 640;
            height = 320;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(container.getWidth(),0)
                .setImageAcceptedSize(width,height)
                .build();
        // The spot loads, gets its listeners and renders; request success is reported only at
        // render success, and the ad is then shown over the activity.
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (adListener != null)
                    adListener.onSpotRequestFailed(adId, code, msg);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list == null || list.size() == 0){
                    if (adListener != null)
                        adListener.onSpotRequestFailed(adId, ErrorCode.ERROR_REQUEST_AD_NODATA, "\u8bf7\u6c42\u672a\u83b7\u53d6\u5230\u6570\u636e");
                    return;
                }
                expressAd = list.get(0);
                // The interstitial listener adds onAdDismiss, which is the only place a spot close
                // is reported.
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        if (adListener != null)
                            adListener.onSpotClosed(adId);
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        if (adListener != null)
                            adListener.onSpotClicked(adId);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // Show success is reported only while isShowing is false; once the first
                        // show of any ad type on this instance sets it, later shows stay silent
                        // unless something outside this class clears it.
                        if(!isShowing){
                            if (adListener != null)
                                adListener.onSpotShowSuccess(adId);
                            isShowing = true;
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (adListener != null)
                            adListener.onSpotShowFailed(adId, code, msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float renderedWidth, float renderedHeight) {
                        if (adListener != null)
                            adListener.onSpotRequestSuccess(adId, -1, -1,-1);
                        // The ad appears only after a successful render, so a render failure
                        // reports show failure and nothing is displayed.
                        expressAd.showInteractionExpressAd(activity);
                    }
                });
                if (expressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    AppUtil.log(logTag,"spotDown:");
                    expressAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            AppUtil.log(logTag,"onIdle:");
                        }
                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            AppUtil.log(logTag,"onDownloadActive:");
                        }
                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            AppUtil.log(logTag,"onDownloadPaused:");
                        }
                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            AppUtil.log(logTag,"onDownloadFailed:");
                        }
                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            AppUtil.log(logTag,"onDownloadFinished:");
                        }
                        @Override
                        public void onInstalled(String fileName, String appName) {
                            AppUtil.log(logTag,"onInstalled:fileName=" + fileName + "++appName:" + appName);
                        }
                    });
                }
                expressAd.render();
            }
        });
    }

    @Override
    public void getSplash(ViewGroup container, EvvitraSplashViewListener adListener) {
        // Stored in the inherited field because the skip handler may clear it, which silences
        // later close reports for this splash.
        this.splashListener = adListener;
        // Resetting here keeps a click on an earlier splash from closing this one on resume.
        splashClicked = false;
        // The touch listener goes on the inherited container field. Returning false leaves the
        // event unconsumed, so it still reaches the splash view; the monitor only observes it.
        this.container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchMonitor !=  null){
                    touchMonitor.onTouch(event);
                }
                return false;
            }
        });
        // The default is a full portrait screen of 1080 by 1920, used when either dimension is
        // unset.
        if(width <= 0 || height <= 0){
            width = 1080;
            height = 1920 ;
        }
        // Unlike the other slots, this one sets no ad count or express size; the splash uses only
        // the image size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width,height)
                .build();
        // The trailing 2000 is the SDK load timeout in milliseconds; when it runs out, onTimeout
        // reports -1 with its own message and then calls jump().
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (splashListener != null)
                    splashListener.onSplashRequestFailed(adId, code, msg);
                // Each failure path reports request failure and then calls jump(), so the splash
                // is left behind even when no listener is set.
                jump();
            }

            @Override
            public void onTimeout() {
                if (splashListener != null)
                    splashListener.onSplashRequestFailed(adId,-1, "\u65f6\u95f4\u8d85\u65f6");
                jump();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                if (ttSplashAd == null){
                    if (splashListener != null)
                        splashListener.onSplashRequestFailed(adId, ErrorCode.ERROR_REQUEST_AD_NODATA, "\u8bf7\u6c42\u672a\u83b7\u53d6\u5230\u6570\u636e");
                    jump();
                    return;
                }
                // Request success is reported before the view is attached, and the splash view
                // then replaces anything in the container.
                if (splashListener != null)
                    splashListener.onSplashRequestSuccess(adId, -1, -1);
                View splashView = ttSplashAd.getSplashView();
                ExpressAdProvider.this.container.removeAllViews();
                ExpressAdProvider.this.container.addView(splashView);
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        // Recording the click is what lets onResume treat the user's return as a
                        // close.
                        splashClicked = true;
                        if (splashListener != null)
                            splashListener.onSplashClicked(adId);
                    }
                    @Override
                    public void onAdShow(View view, int type) {
                        if(!isShowing){
                            if (splashListener != null)
                                splashListener.onSplashShowSuccess(adId);
                            isShowing = true;
                        }
                    }
                    @Override
                    public void onAdSkip() {
                        // Clearing the listener after a skip makes the closed callback fire once
                        // on this path; a later onResume or time-over does not report closed
                        // again, though jump() can still run. jump() runs without a listener too.
                        if (splashListener != null) {
                            splashListener.onSplashClosed(adId);
                            splashListener = null;
                        }
                        jump();
                    }
                    @Override
                    public void onAdTimeOver() {
                        // Time-over reports closed but, unlike the skip path, keeps the listener
                        // in place.
                        if (splashListener != null)
                            splashListener.onSplashClosed(adId);
                        jump();
                    }
                });
            }
        },2000);
    }

    @Override
    public void getNative(final EvvitraGameNativeListener nativeListener) {
        // These defaults only update the fields; the native slot below uses its own fixed image
        // size.
        if(width <= 0 || height <= 0){
            width = 640;
            height = 320;
        }
        // Screen width is read in pixels from the default display.
        WindowManager wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int padding= 100;
        // Converts the padded screen width to dp, rounded to the nearest value. For example, a
        // 1080-pixel screen at density 3.0 gives (1080 - 100) / 3 + 0.5 = 327.17, so 327 dp.
        int adWidth = (int) ((screenWidth - padding) / activity.getResources().getDisplayMetrics().density + 0.5f);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(adWidth,0)
                .setImageAcceptedSize(640,320)
                .build();
        // Native ads are not put into any container here; the rendered view goes to the listener,
        // and placing it is left to the caller.
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                AppUtil.log(logTag,"onError:");
                if (nativeListener != null)
                    nativeListener.onNativeRequestFailed(adId, code, msg);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list == null || list.size() == 0){
                    if (nativeListener != null)
                        nativeListener.onNativeRequestFailed(adId, ErrorCode.ERROR_REQUEST_AD_NODATA, "\u8bf7\u6c42\u672a\u83b7\u53d6\u5230\u6570\u636e");
                    return;
                }
                // Overwrites any banner or spot ad held in expressAd, so only this native ad is
                // destroyed in onDestroy.
                expressAd = list.get(0);
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        AppUtil.log(logTag,"onAdClicked:"+type);
                        if (nativeListener != null)
                            nativeListener.onNativeClicked(adId);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        AppUtil.log(logTag,"onAdShow:"+type);
                        if(!isShowing){
                            if (nativeListener != null)
                                nativeListener.onNativeShowSuccess(adId);
                            isShowing = true;
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        AppUtil.log(logTag,"onRenderFail:"+msg);
                        if (nativeListener != null)
                            nativeListener.onNativeShowFailed(adId, code, msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float renderedWidth, float renderedHeight) {
                        AppUtil.log(logTag,"onRenderSuccess:"+(nativeListener != null));

                        // Request success carries the rendered view, so the native listener hears
                        // success only after rendering; a render failure reports show failure and
                        // passes no view.
                        if (nativeListener != null)
                            nativeListener.onNativeRequestSuccess(adId,view);
                    }
                });
                expressAd.render();
            }
        });
    }

    @Override
    public void onResume() {
        // returning after a splash click closes the splash
        if(splashClicked){
            if (splashListener != null)
                splashListener.onSplashClosed(adId);
            // jump() runs here even when the splash listener is null or was cleared by a skip.
            jump();
        }
    }

    /**
     * Nothing to pause; closing the splash after a click is handled entirely in onResume.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs first, then this class drops its loader and destroys its current ad.
        super.onDestroy();
        if(adNative != null){
            adNative = null;
        }
        // expressAd holds only the most recently loaded banner, spot or native ad, so that is the
        // only one destroyed here.
        if (expressAd != null) {
            expressAd.destroy();
        }
    }
}
