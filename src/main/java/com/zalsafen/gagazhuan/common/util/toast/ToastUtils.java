/*
 * Static entry points that turn resource ids, throwables or strings into text and post the display
 * to the main thread. Every overload ends in show(String, int) or showIconToast, which call
 * ToastCompat with the context from HostHelper, so callers on any thread get the toast shown later
 * on the UI thread.
 */
package com.zalsafen.gagazhuan.common.util.toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zalsafen.gagazhuan.common.host.HostHelper;

public class ToastUtils {

    private static Handler mHandler = new Handler(Looper.getMainLooper());

    public static void show(int resId) {
        show(resId, Toast.LENGTH_SHORT);
    }

    public static void show(int resId, int duration) {
        // The string is resolved on the calling thread, before anything is posted.
        show(HostHelper.getInstance().getContext().getString(resId), duration);
    }

    public static void show(Throwable throwable) {
        show(throwable, Toast.LENGTH_SHORT);
    }

    public static void show(Throwable throwable, int duration) {
        // A null throwable shows an empty text; a null message is passed on unchanged.
        show(throwable == null ? "" : throwable.getMessage(), duration);
    }

    public static void show(final String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(final String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void show(final String msg, final int duration) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The context is fetched when the runnable runs, not when it is posted.
                ToastCompat.show(HostHelper.getInstance().getContext(), msg, duration);
            }
        });
    }

    public static void showIconToast(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Icon toasts always use the long duration.
                ToastCompat.showIcon(HostHelper.getInstance().getContext(), msg, Toast.LENGTH_LONG);
            }
        });
    }

}
