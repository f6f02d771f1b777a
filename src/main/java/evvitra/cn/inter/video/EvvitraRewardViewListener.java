package evvitra.cn.inter.video;

import evvitra.cn.inter.base.BaseRequestListener;

/**
 * 视频广告
 */
public interface EvvitraRewardViewListener extends BaseRequestListener {

    /**
     * 广告请求失败
     *
     * @param adkey     广告id
     * @param errorCode 错误码
     * @param msg       错误信息
     */
    void onRewardVideoRequestFailed(String adkey, int errorCode, String msg);

    /**
     * 广告播放失败
     *
     * @param adkey     广告id
     * @param errorCode 错误码
     * @param msg       错误信息
     */
    void onRewardVideoPlayFailed(String adkey, int errorCode, String msg);

    /**
     * 获取到用户奖励验证信息回调
     *
     * @param adkey 广告id
     */
    void onRewardVideoVerify(String adkey);

    /**
     * 画面结束
     * @param adkey   广告id
     */
    void onRewardVideoFinish(String adkey);

    /**
     * 广告视频加载成功
     *
     * @param adkey   广告id
     */
    void onRewardVideoCached(String adkey);

    /**
     * 广告被点击
     *
     * @param adkey 广告id
     */
    void onRewardVideoClicked(String adkey);

    /**
     * 开始播放
     *
     * @param adkey 广告id
     */
    void onRewardVideoPlayStart(String adkey);

    /**
     * 广告关闭
     *
     * @param adkey 广告id
     */
    void onRewardVideoClosed(String adkey);
}
