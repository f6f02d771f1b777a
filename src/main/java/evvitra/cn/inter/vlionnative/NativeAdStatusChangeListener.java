package evvitra.cn.inter.vlionnative;

import evvitra.cn.inter.javabean.NativeAdStateData;

/**
 * 自渲染广告监听器
 */
public interface NativeAdStatusChangeListener {
    /**
     * 广告状态变更
     *
     * @param nativeAdStateData 广告状态数据
     */
    void onAdStatusChange(NativeAdStateData nativeAdStateData);
}
