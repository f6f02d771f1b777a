package evvitra.cn.inter.splash;

import android.view.View;

/**
 * 闪屏监听器
 */
public interface EvvitraGameSplashViewListener extends EvvitraSplashViewListener{
    /**
     * 广告加载拿到view的回调
     *
     * @param adKey 广告id
     * @param view   广告view
     */
    void onSplashRequestSuccess(String adKey, View view);

    /**
     * 跳转某个activity
     */
    void onSplashToActivity(String adkey);
}
