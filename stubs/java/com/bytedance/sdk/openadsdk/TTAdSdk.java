// Stand-in for the Pangle (TT) ad SDK: TTAdSdk, its entry point.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new TTAdNativeImpl(context);
        }

        // This stub does nothing here; Pangle's version asks the user for runtime permissions.
        @Override
        public void requestPermissionIfNecessary(Context context) {
        }
    };
    static TTAdConfig config;

    private TTAdSdk() {
    }

    public static TTAdManager init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        return MANAGER;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
