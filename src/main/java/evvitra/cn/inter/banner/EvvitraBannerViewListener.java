package evvitra.cn.inter.banner;

import evvitra.cn.inter.base.BaseRequestListener;

/**
 * <p>Banner广告加载与展示回调</p>
 */
public interface EvvitraBannerViewListener extends BaseRequestListener {

    /**
     * banner 请求广告成功回调
     *
     * @param posId  请求posid
     * @param width  请求成功宽
     * @param height 请求成功高
     */
    void onBannerRequestSuccess(String posId, int width, int height);

    /**
     * banner 请求广告失败
     * 返回请求失败错误代码与错误提示信息
     *
     * @param posId      请求posid
     * @param errorCode  请求错误code
     * @param errorValue 请求错误提示语
     */
    void onBannerRequestFailed(String posId, int errorCode, String errorValue);

    /**
     * banner 展示成功
     *
     * @param posId 广告位ID
     */
    void onBannerShowSuccess(String posId);

    /**
     * banner 展示失败后回调
     *
     * @param posId      广告位ID
     * @param errorCode  请求错误code
     * @param errorValue 请求错误描述
     */
    void onBannerShowFailed(String posId, int errorCode, String errorValue);

    /**
     * banner 点击事件
     *
     * @param posId 广告位ID
     */
    void onBannerClicked(String posId);

    /**
     * banner 被关闭的回调
     *
     * @param posId 广告位ID
     */
    void onBannerClose(String posId);
}
