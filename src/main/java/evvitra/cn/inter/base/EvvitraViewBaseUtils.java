package evvitra.cn.inter.base;

import android.view.ViewGroup;
import android.widget.TextView;

import evvitra.cn.inter.banner.EvvitraBannerViewListener;
import evvitra.cn.inter.content.EvvitraContentViewListener;
import evvitra.cn.inter.draw.EvvitraDrawViewListener;
import evvitra.cn.inter.splash.EvvitraSplashViewListener;
import evvitra.cn.inter.spot.EvvitraSpotViewListener;
import evvitra.cn.inter.vlionnative.NativeAdStatusChangeListener;
import evvitra.cn.inter.vlionnative.EvvitraNativeViewListener;

/**
 * Common entry points for every ad type; banner, spot and splash split into load, get and show
 * steps, while native, draw and content report through their listener.
 */
public interface EvvitraViewBaseUtils {

    //banner
    /**
     * 加载Banner广告
     *
     * @param widthDIP  最小宽 单位dp
     * @param heightDIP 最小高 单位dp
     * @param listener  广告监听
     */
    void loadBannerView(int widthDIP, int heightDIP, final EvvitraSplashViewListener listener);

    /**
     * 获取Banner广告视图
     *
     * @param container 容器
     * @param widthDIP  最小宽 单位dp
     * @param heightDIP 最小高 单位dp
     * @param listener  广告监听
     */
    void getBannerView(ViewGroup container, int widthDIP, int heightDIP, final EvvitraBannerViewListener listener);

    /**
     * 显示banner
     *
     * @param listener 广告监听
     */
    void showBannerView(ViewGroup container, final EvvitraSplashViewListener listener);

    //native
    /**
     * 获取原生广告
     *
     * @param widthDIP                    请求宽 单位dp
     * @param heightDIP                   请求高 单位dp
     * @param nativeViewListener          获取广告数据的监听回调
     * @param nativeAdStatusChangeListener 广告状态变化监听
     */
    void getNative(int widthDIP, int heightDIP, EvvitraNativeViewListener nativeViewListener, NativeAdStatusChangeListener nativeAdStatusChangeListener);

    //spot

    /**
     * 加载插屏广告
     *
     * @param width  请求的宽 单位dp
     * @param height 请求的高 单位dp
     * @param listener
     */
    void loadSpot(int width, int height, final EvvitraSpotViewListener listener);

    /**
     * 获取插屏广告view
     *
     * @param width    请求的宽 单位dp
     * @param height   请求的高 单位dp
     * @param listener
     */
    void getSpot(int width, int height, final EvvitraSpotViewListener listener);

    /**
     * 展示插屏广告
     *
     * @param listener
     */
    void showSpot(final EvvitraSpotViewListener listener);


    //draw
    void getDraw(int width, int height, int mCount, EvvitraDrawViewListener drawViewListener);

    //splash
    void loadSplash(int width, int height, TextView mSplashSkipTextView, Class<?> activity, boolean isApiShowSkip, final EvvitraSplashViewListener splashViewListener);

    /**
     * Fetches a splash into the given container; isApiShowSkip decides whether the skip control
     * comes from the API side or from the supplied TextView.
     */
    void getSplash(ViewGroup adContainer, TextView mSplashSkipTextView, int widthDIP, int heightDIP, boolean isApiShowSkip, final EvvitraSplashViewListener listener);

    /**
     * Shows a splash that was loaded earlier into the given container.
     */
    void showSplash(ViewGroup adContainer);

    //content
    void loadContent(EvvitraContentViewListener evvitraContentViewListener);

    // life
    void onPause();

    /**
     * Lifecycle calls are forwarded from the host activity, as in EvvitraBaseView.
     */
    void onResume();

    void onDestroy();
}
