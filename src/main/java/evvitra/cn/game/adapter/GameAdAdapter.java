/*
 * Adapts the com.qq.e ad SDK's banner, interstitial, splash and native-express formats to the
 * evvitra listener interfaces through BaseViewAd. Each container-based method installs a touch
 * listener that feeds MonitorEvent. It then builds the SDK object with posId and codeId and relays
 * its callbacks under adId, which the constructor sets to codeId. Splash closing shares the
 * inherited ready, clicked and finished flags with onResume and onPause. A dismissal that arrives
 * while the activity is resumed closes the splash at once; one that arrives while paused is
 * completed on the next onResume. onDestroy releases the banner and interstitial objects held in
 * fields.
 */
package evvitra.cn.game.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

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
import com.qq.e.comm.util.AdError;

import java.util.List;

import evvitra.cn.base.core.ErrorCode;
import evvitra.cn.game.viewbase.BaseViewAd;
import evvitra.cn.inter.banner.EvvitraBannerViewListener;
import evvitra.cn.inter.javabean.MonitorEvent;
import evvitra.cn.inter.splash.EvvitraSplashViewListener;
import evvitra.cn.inter.spot.EvvitraSpotViewListener;
import evvitra.cn.inter.vlionnative.EvvitraGameNativeListener;

/**
 * Adapter mapping banner, interstitial, splash and native callbacks to the evvitra listeners, all
 * keyed by adId (the code id).
 */
public class GameAdAdapter extends BaseViewAd {
    private final String tag = GameAdAdapter.class.getName();
    /**
     * Held so onDestroy can destroy it; a later getBannerView call replaces the reference.
     */
    private UnifiedBannerView bannerView;
    private UnifiedInterstitialAD interstitialAd;
    private NativeUnifiedADData nativeAd;
    /**
     * One instance shared by the banner, interstitial and splash touch listeners, so it receives
     * touches from all three containers.
     */
    private MonitorEvent monitorEvent = new MonitorEvent();

    /**
     * adId mirrors codeId and is the key in every listener callback. activity, codeId and posId
     * are inherited fields.
     */
    public GameAdAdapter(Activity activity, String codeId, String posId) {
        this.activity = activity;
        this.codeId = codeId;
        this.posId = posId;
        adId = codeId;
    }


    @Override
    public void getBannerView(ViewGroup bannerContainer, final EvvitraBannerViewListener bannerViewListener) {
        Log.e(tag, "getBannerView+++++" + posId + "+++" + codeId);
        // Returning false lets the touch continue to the ad view, so clicks still reach the SDK;
        // MonitorEvent only observes.
        bannerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (monitorEvent != null) {
                    monitorEvent.onTouch(motionEvent);
                }
                return false;
            }
        });
        // Each call builds a new banner view and adds it to bannerContainer without removing earlier
        // ones.
        bannerView = new UnifiedBannerView(activity, posId, codeId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                if(bannerViewListener!=null){
                    // Unlike the other formats, the failure message here is prefixed with adId.
                    bannerViewListener.onBannerRequestFailed(adId, adError.getErrorCode(), adId+adError.getErrorMsg());
                }
            }

            @Override
            public void onADReceive() {
                if(bannerViewListener!=null){
                    bannerViewListener.onBannerRequestSuccess(adId,-1,-1);
                }
            }

            @Override
            public void onADExposure() {
                if(bannerViewListener!=null){
                    bannerViewListener.onBannerShowSuccess(adId);
                }
            }

            @Override
            public void onADClosed() {
                if(bannerViewListener!=null){
                    bannerViewListener.onBannerClose(adId);
                }
            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADCloseOverlay() {

            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClicked() {
                if(bannerViewListener!=null){
                    bannerViewListener.onBannerClicked(adId);
                }
            }
        });
        // Loading starts before the view is attached, and the view is added to the container
        // whatever the load outcome.
        bannerView.loadAD();
        bannerContainer.addView(bannerView);
    }

    @Override
    public void getSpot(ViewGroup container, final EvvitraSpotViewListener spotViewListener) {
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (monitorEvent != null) {
                    monitorEvent.onTouch(motionEvent);
                }
                return false;
            }
        });
        this.container = container;
        interstitialAd = new UnifiedInterstitialAD(activity, posId, codeId, new UnifiedInterstitialADListener() {
            // show() is called once, after the success callback.
            @Override
            public void onADReceive() {
                if(spotViewListener!=null){
                    spotViewListener.onSpotRequestSuccess(adId,-1,-1,-1);
                }
                // The null check covers onDestroy having cleared the field before this callback
                // arrives.
                if (interstitialAd != null)
                    interstitialAd.show();
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onNoAD(AdError adError) {
                if(spotViewListener!=null){
                    spotViewListener.onSpotRequestFailed(adId, adError.getErrorCode(),adError.getErrorMsg());
                }
            }

            @Override
            public void onADOpened() {
                if(spotViewListener!=null){
                    spotViewListener.onSpotShowSuccess(adId);
                }
            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClicked() {
                if(spotViewListener!=null){
                    spotViewListener.onSpotClicked(adId);
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                // The listener is told first, then close() is called on the SDK object, which is
                // still kept until onDestroy.
                if(spotViewListener!=null){
                    spotViewListener.onSpotClosed(adId);
                }
                if (interstitialAd != null) {
                    interstitialAd.close();
                }
            }
        });
        // Nothing is shown here. Display happens in onADReceive once the ad has arrived.
        interstitialAd.loadAD();
    }

    @Override
    public void getSplash(final ViewGroup bottomContainer, final EvvitraSplashViewListener splashViewListener) {
        bottomContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (monitorEvent != null) {
                    monitorEvent.onTouch(motionEvent);
                }
                return false;
            }
        });
        // The SplashAD is not kept in a field; fetchAndShowIn loads it and shows it in
        // bottomContainer in one step.
        new SplashAD(activity, null,posId, codeId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                // finished records the dismissal, so onResume can complete it later if the
                // activity was paused when it arrived.
                finished = true;
                // Only while resumed is the close reported immediately. Otherwise ready is false
                // and onResume finishes the job, using the inherited splashListener.
                if (ready) {
                    if(splashViewListener!=null){
                        splashViewListener.onSplashClosed(adId);
                        jump();
                    }
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // jump() runs before the failure is reported, so leaving the splash does not wait
                // on the listener.
                jump();
                if(splashViewListener!=null){
                    splashViewListener.onSplashRequestFailed(adId,adError.getErrorCode(),adError.getErrorMsg());
                }
            }

            @Override
            public void onADPresent() {
                // clicked is set when the splash is presented, not on a click. onResume needs it
                // together with finished, so a deferred close happens only for a splash that was
                // shown.
                clicked = true;
                if(splashViewListener!=null){
                    splashViewListener.onSplashRequestSuccess(adId,0,0);
                }
                if(splashViewListener!=null){
                    splashViewListener.onSplashShowSuccess(adId);
                }
            }

            @Override
            public void onADClicked() {
                if(splashViewListener!=null){
                    splashViewListener.onSplashClicked(adId);
                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADLoaded(long expireTimestamp) {

            }
        }, 0).fetchAndShowIn(bottomContainer);
    }

    @Override
    public void getNative(final EvvitraGameNativeListener nativeListener) {
        // Full width with height chosen by the SDK.
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, adSize, posId, codeId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                if(nativeListener!=null){
                    nativeListener.onNativeRequestFailed(adId, adError.getErrorCode(), adError.getErrorMsg());
                }
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // Only the first view is used. A null or empty list is reported as
                // ERROR_REQUEST_AD_NODATA.
                if (list != null && list.size() > 0) {
                    NativeExpressADView view = list.get(0);
                    if (view != null) {
                        if(nativeListener!=null){
                            // The listener gets the view before render() runs. The render result
                            // arrives later through onRenderSuccess or onRenderFail.
                            nativeListener.onNativeRequestSuccess(adId,view);
                        }
                        view.render();
                    }
                }else{
                    if(nativeListener!=null){
                        nativeListener.onNativeRequestFailed(adId, ErrorCode.ERROR_REQUEST_AD_NODATA, "\u8bf7\u6c42\u672a\u83b7\u53d6\u5230\u6570\u636e");
                    }
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                if(nativeListener!=null){
                    nativeListener.onNativeShowFailed(adId+"ERROR:", ErrorCode.ERROR_NON_AD, "\u6682\u65e0\u5e7f\u544a");
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                if(nativeListener!=null){
                    nativeListener.onNativeShowSuccess(adId);
                }
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                if(nativeListener!=null){
                    nativeListener.onNativeClicked(adId);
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
        // Requests a single ad, which matches onADLoaded reading only element zero.
        nativeExpressAD.loadAD(1);
    }

    @Override
    public void onResume() {
        if (nativeAd != null) {
            nativeAd.resume();
        }
        // Only the first onResume after an onPause does this work, because ready stays true until
        // onPause clears it.
        if (!ready) {
            ready = true;
            // Example: the splash is presented (clicked = true) and the user leaves, so onPause
            // sets ready = false. The dismissal then arrives and only sets finished. On return,
            // onResume sets ready, notifies splashListener and calls jump().
            if (clicked && finished) {
                if(splashListener!=null){
                    splashListener.onSplashClosed(adId);
                }
                jump();
            }
        }
    }

    @Override
    public void onPause() {
        // While ready is false, a splash dismissal only sets finished and waits for onResume.
        ready = false;
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs first. The interstitial is then closed before it is destroyed, and
        // both fields are nulled so late callbacks find null.
        super.onDestroy();
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        if (interstitialAd != null) {
            interstitialAd.close();
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }
}
