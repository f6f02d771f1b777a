package evvitra.cn.base.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 生成 view id
 */
public class IdiUtils {
    private static final AtomicInteger viewIdCounter = new AtomicInteger(1);

    /**
     * Returns the value before the increment, so ids start at 1. The CAS loop retries if another
     * thread advanced the counter first.
     */
    public static int generateViewId() {
        for (; ; ) {
            final int result = viewIdCounter.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (viewIdCounter.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

}
