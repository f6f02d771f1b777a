/*
 * Contract for a view helper that requests spot, splash, banner and native ads, each reporting
 * through its own listener type. It follows its host page's lifecycle through onPause, onResume
 * and onDestroy. Spot, splash and banner ads render into a container the caller supplies, while
 * native takes only a listener.
 */
package evvitra.cn.game.game.inter;

import android.view.ViewGroup;

import evvitra.cn.inter.banner.EvvitraBannerViewListener;
import evvitra.cn.inter.splash.EvvitraSplashViewListener;
import evvitra.cn.inter.spot.EvvitraSpotViewListener;
import evvitra.cn.inter.vlionnative.EvvitraGameNativeListener;

public interface EvvitraGameViewBaseUtils {

    void getSpot(ViewGroup container, EvvitraSpotViewListener listener);

    void getSplash(ViewGroup container, EvvitraSplashViewListener splashListener);


    void getBannerView(ViewGroup container, EvvitraBannerViewListener listener);

    void getNative(EvvitraGameNativeListener nativeListener);

    /***
     * 页面销毁调用这个方法
     */
    void onDestroy();

    /**
     * 页面跳往后台是调用这个方法
     */
    void onPause();

    /**
     * sdkdelegate 的生命周期回调方法
     */
    void onResume();
}
