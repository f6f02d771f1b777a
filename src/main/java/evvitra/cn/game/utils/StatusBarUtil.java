/*
 * Looks up the platform dimen status_bar_height by name; getIdentifier answers 0 when nothing
 * matches, which the method turns into 0 px.
 */
package evvitra.cn.game.utils;

import android.content.Context;

/**
 * 状态栏工具
 */
public class StatusBarUtil {

    /**
     * 状态栏高度（px），没有则为 0
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
