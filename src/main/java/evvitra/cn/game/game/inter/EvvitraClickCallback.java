package evvitra.cn.game.game.inter;

/**
 * onTouch receives the milliseconds of touch since the last report.
 */
public interface EvvitraClickCallback {

    public void onGameStart();

    public void onGameClosed();

    public void onViewClick();

    public void onTouch(int elapsedMs);
}
