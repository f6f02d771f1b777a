package evvitra.cn.inter.vlionnative;

import evvitra.cn.inter.base.BaseRequestListener;

/**
 * 自渲染广告监听器
 */
public interface EvvitraNativeViewListener<T> extends BaseRequestListener {

    /**
     * 广告数据成功
     *
     * @param adkey      广告id
     * @param nativeView 获取渲染好的物料
     */
    void onNativeRequestSuccess(String adkey, T nativeView);

    /**
     * 请求广告失败（网络或者渲染失败等）
     *
     * @param adkey     广告id
     * @param errorCode 错误码
     * @param msg       错误信息
     */
    void onNativeRequestFailed(String adkey, int errorCode, String msg);

    /**
     * 广告显示失败
     *
     * @param adkey     广告id
     * @param errorCode 错误码
     * @param msg       错误信息
     */
    void onNativeShowFailed(String adkey, int errorCode, String msg);

    /**
     * 广告显示成功
     *
     * @param adkey 广告id
     */
    void onNativeShowSuccess(String adkey);

    /**
     * 广告被点击
     *
     * @param adkey 广告id
     */
    void onNativeClicked(String adkey);

    /**
     * 广告曝光
     *
     * @param adkey 广告id
     */
    void onNativeExposure(String adkey);

}
