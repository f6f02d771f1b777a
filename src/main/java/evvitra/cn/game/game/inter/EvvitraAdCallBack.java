/*
 * Hook for loading an ad into a view container for a given tag id.
 */
package evvitra.cn.game.game.inter;

import android.app.Activity;
import android.view.ViewGroup;

public interface EvvitraAdCallBack {
    public void onloadAd(Activity activity, ViewGroup container, String tagid) ;
}
