package evvitra.cn.inter.spot;

import evvitra.cn.inter.base.BaseRequestListener;

/**
 * 插屏广告监听器
 */
public interface EvvitraSpotViewListener extends BaseRequestListener {

    /**
     * 广告请求成功
     *
     * @param adKey  广告id
     * @param adCode 广告物料
     */
    void onSpotRequestSuccess(String adKey,int adCode,int w,int h);

    /**
     * 请求广告失败（网络或者渲染失败等）
     *
     * @param adkey     广告id
     * @param errorCode 错误码
     * @param msg       错误信息
     */
    void onSpotRequestFailed(String adkey, int errorCode, String msg);

    /**
     * 广告显示成功
     *
     * @param adkey 广告id
     */
    void onSpotShowSuccess(String adkey);

    /**
     * 广告显示失败
     *
     * @param adkey     广告id
     * @param errorCode 错误码
     * @param msg       错误信息
     */
    void onSpotShowFailed(String adkey, int errorCode, String msg);

    /**
     * 广告被点击
     *
     * @param adkey 广告id
     */
    void onSpotClicked(String adkey);

    /**
     * 广告关闭
     *
     * @param adkey 广告id
     */
    void onSpotClosed(String adkey);
}
