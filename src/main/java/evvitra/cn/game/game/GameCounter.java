package evvitra.cn.game.game;

/**
 * <p>
 * 游戏计数类
 **/
public final class GameCounter {
    //计数
    protected static int count = 0;

    /**
     * <p>
     * 计数清零
     **/
    public static void reset() {
        // Only reset is shown here; the count is protected so classes in this package can update
        // it directly.
        count = 0;
    }
}
