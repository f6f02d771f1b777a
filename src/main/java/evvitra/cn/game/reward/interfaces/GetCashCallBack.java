package evvitra.cn.game.reward.interfaces;

/**
 * 提币消息返回回调
 */

public interface GetCashCallBack {
    /**
     * 提币回调
     *
     * @param coins 提币数量
     */
    void getCash(int coins);
}
