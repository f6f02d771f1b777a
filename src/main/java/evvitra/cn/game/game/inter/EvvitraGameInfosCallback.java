/*
 * Callback that delivers a parsed list of game entries, or the IOException raised when they cannot
 * be obtained.
 */
package evvitra.cn.game.game.inter;

import java.io.IOException;
import java.util.List;

import evvitra.cn.game.game.javabean.GameListJavaBean;

public interface EvvitraGameInfosCallback {

    public void gameInfoList(List<GameListJavaBean.ListBean.OthersBean> othersBeanList);

    public void onFailure(IOException e) ;
}
