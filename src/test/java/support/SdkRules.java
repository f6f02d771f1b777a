package support;

import android.text.TextUtils;

import evvitra.cn.base.core.EvvitraBaseADManager;

/** The ad rules of this test's app start (SampleApplication starts the SDK). */
public final class SdkRules {
    private SdkRules() {
    }

    /**
     * Waits for them. The SDK singleton still holds the rules of the previous test's app, and this
     * app's start reads its (empty) stored rules on a thread of its own that may land after them
     * (EvvitraBaseADManager.setAppId): that thread is waited for first.
     */
    public static void loaded() {
        // Only threads still alive are listed; only those whose class is nested in
        // EvvitraBaseADManager are joined.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().startsWith(EvvitraBaseADManager.class.getName() + "$")) {
                try {
                    // join returns after 15 seconds even if the thread still runs; the wait below
                    // covers that case.
                    t.join(15000);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        Await.until(() -> !TextUtils.isEmpty(EvvitraBaseADManager.getInstance()
                .checkRule("default", EvvitraBaseADManager.HttpMethodType.GA, 20)));
    }
}
