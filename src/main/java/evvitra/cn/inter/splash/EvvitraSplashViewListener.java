package evvitra.cn.inter.splash;

import evvitra.cn.inter.base.BaseRequestListener;

/**
 * 开屏广告监听器
 */
public interface EvvitraSplashViewListener extends BaseRequestListener {

    /**
     * 广告请求成功
     *
     * @param adkey        广告id
     * @param loadTime 广告加载消耗时间
     * @param expireTime 广告有效期
     */
    void onSplashRequestSuccess(String adkey,int loadTime,int expireTime);

    /**
     * 请求广告失败（网络或者渲染失败等）
     *
     * @param adkey     广告id
     * @param errorCode 错误码
     * @param msg       错误信息
     */
    void onSplashRequestFailed(String adkey, int errorCode, String msg);

    /**
     * 广告显示成功
     *
     * @param adkey 广告id
     */
    void onSplashShowSuccess(String adkey);

    /**
     * 广告显示失败
     *
     * @param adkey     广告id
     * @param errorCode 错误码
     * @param msg       错误信息
     */
    void onSplashShowFailed(String adkey, int errorCode, String msg);

    /**
     * 广告被点击
     *
     * @param adkey 广告id
     */
    void onSplashClicked(String adkey);

    /**
     * 广告关闭
     *
     * @param adkey 广告id
     */
    void onSplashClosed(String adkey);
}
