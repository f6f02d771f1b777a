package evvitra.cn.inter.vlionnative;

/**
 * 返回曝光回调
 */
public interface NativeExposuredCallback {
    /**
     * 当前自渲染广告返回并且曝光
     */
    void onNativeExposured();
}
