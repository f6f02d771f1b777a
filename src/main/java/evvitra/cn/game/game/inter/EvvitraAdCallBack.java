package evvitra.cn.game.game.inter;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The second parameter is a ViewGroup even though it is named listener.
 */
public interface EvvitraAdCallBack {
    public void onloadAd(Activity activity, ViewGroup listener, String tagid) ;
}
