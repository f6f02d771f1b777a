package evvitra.cn.game.game;

/**
 * <p>
 * 游戏计数类
 **/
public final class GameCounter {
    //计数
    protected static int currentTime = 0;

    /**
     * <p>
     * 计数清零
     **/
    public static void clear() {
        // Only clear is shown here; currentTime is protected so classes in this package can update
        // it directly.
        currentTime = 0;
    }
}
