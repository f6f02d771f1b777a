package evvitra.cn.game.reward.interfaces;

/**
 *   游戏ID回调通知
 */

public interface EvvitraGameIdCallBack {
    /**
     * 游戏ID通知
     * @param gameId 游戏ID
     */
    void onShowGameId(String gameId);
}
