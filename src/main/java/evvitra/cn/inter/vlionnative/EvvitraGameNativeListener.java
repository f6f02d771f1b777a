package evvitra.cn.inter.vlionnative;

import android.view.View;

/**
 * 游戏自渲染广告监控器
 */
public interface EvvitraGameNativeListener extends EvvitraNativeViewListener{
    /**
     * 广告加载拿到view的回调
     *
     * @param adkey      广告id
     * @param nativeView 广告view
     */
    void onNativeRequestSuccess(String adkey, View nativeView);
}
