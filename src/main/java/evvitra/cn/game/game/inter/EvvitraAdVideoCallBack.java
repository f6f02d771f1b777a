/*
 * Hook that splits an ad into two steps: first load it by tag id, then show it.
 */
package evvitra.cn.game.game.inter;

import android.app.Activity;

public interface EvvitraAdVideoCallBack {

      public void onloadAd(Activity activity, String tagid) ;

    public void onShowAd(Activity activity, String tagid) ;

}
