/*
 * Reports when a game starts and, when it finishes, the game id with its duration.
 */
package evvitra.cn.game.game.inter;

/**
 * 统计时长
 */
public interface EvvitraGamePlayCallback {


    void startGame(String gid);

    void finishGame(String gid, long duration);

}
