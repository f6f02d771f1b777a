package evvitra.cn.game.game.inter;

/**
 * The touch value is passed as a bare int, with no further meaning given here.
 */
public interface EvvitraClickCallback {

    public void onGameStart();

    public void onGameClosed();

    public void onViewClick();

    public void onTouch(int touch);
}
