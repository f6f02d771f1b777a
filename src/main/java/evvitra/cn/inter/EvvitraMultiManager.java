/*
 * Abstract base whose subclasses request ad data from each SDK and report whether the current
 * request is the last one.
 */
package evvitra.cn.inter;

public abstract class EvvitraMultiManager {
    private boolean isMammut = false;
    private int sdkSum = 0;// 一次请求瀑布流总共接入的SDK总数
    private int sdkSumMammut = 0;// 一次请求各路流量mammut的总数

    /**
     * 请求各路sdk的接口实现
     */
    public abstract void getAdData();

    /**
     * 是否是最后一路流量请求
     */
    public abstract boolean isLastRequest();
}
