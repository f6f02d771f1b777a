/*
 * Error and debug logging that checks HostHelper's debug flag on every call, so the flag can
 * change at runtime.
 */
package com.zalsafen.gagazhuan.common.util.log;

import android.util.Log;

import com.zalsafen.gagazhuan.common.host.HostHelper;

/**
 * Logs only in debug builds.
 */
public class LogUtils {
    private static final String TAG = "gagazhuan";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (HostHelper.getInstance().isDebug()) {
            // String.valueOf turns a null message into the text null, which Log would otherwise
            // reject.
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (HostHelper.getInstance().isDebug()) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
