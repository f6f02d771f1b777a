/*
 * Hook for loading an ad by tag id without a container, with a separate resume callback.
 */
package evvitra.cn.game.game.inter;

import android.app.Activity;

public interface EvvitraAdSplashCallBack {
    public void onloadAd(Activity activity, String tagid);
    public void onResume();
}
