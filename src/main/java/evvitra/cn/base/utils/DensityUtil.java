package evvitra.cn.base.utils;

import android.content.Context;

public class DensityUtil {

    /**
     * Pixels to dp, rounded to the nearest whole number.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Example: 301 px at density 2.0 gives 150.5 + 0.5, so 151 dp.
        return (int) (pxValue / scale + 0.5f);
    }
}
