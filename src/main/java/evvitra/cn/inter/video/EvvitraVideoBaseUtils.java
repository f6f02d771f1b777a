package evvitra.cn.inter.video;

/**
 * Video ad contract: call initEvvitraMulVideoView first, and show only once isReady returns true.
 */
public interface EvvitraVideoBaseUtils {

    /**
     * 初始化视频广告
     */
    void initEvvitraMulVideoView(int width, int height, EvvitraRewardViewListener rewardListener);


    /**
     * 展示
     */
    void onShow();

    /**
     * 广告是否可以展示
     */
    boolean isReady();

    /**
     * 销毁
     */
    void onDestroy();

    /**
     * 暂停
     */
    void onPause();

    /**
     * 恢复
     */
    void onResume();

}
