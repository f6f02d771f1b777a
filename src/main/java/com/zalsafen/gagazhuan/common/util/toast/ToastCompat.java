/*
 * Shows toasts with custom views and replaces each toast's internal handler with a wrapper that
 * swallows exceptions thrown while dispatching its messages. The static block finds the hidden
 * Toast field mTN and its mHandler field once by reflection; hook then wraps that handler on every
 * toast shown or made here. The static show and showIcon methods create a new instance per call,
 * so reusing mToast only happens when one instance is called several times. If the reflection
 * lookup fails, both fields stay null and hook does nothing, because the resulting exception is
 * caught.
 */
package com.zalsafen.gagazhuan.common.util.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsafen.gagazhuan.common.R;
import com.zalsafen.gagazhuan.common.widget.ToastIconView;
import com.zalsafen.gagazhuan.common.widget.ToastView;

import java.lang.reflect.Field;

public class ToastCompat {

    private static Field sField_TN;
    private static Field sField_TN_Handler;

    public ToastCompat() {
    }

    private Toast mToast;


    public static void show(Context context, CharSequence text, int duration) {
        ToastCompat toastCompat = new ToastCompat();
        toastCompat.showToast(context, text, duration);
    }

    public static void showIcon(Context context, CharSequence text, int duration) {
        ToastCompat toastCompat = new ToastCompat();
        toastCompat.showIconToast(context, text, duration);
    }

    /**
     * A missing resource or other failure is printed and no toast is shown.
     */
    public static void show(Context context, int resId, int duration) {
        try {
            String text = context.getString(resId);
            show(context, text, duration);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    static {
        try {
            sField_TN = Toast.class.getDeclaredField("mTN");
            sField_TN.setAccessible(true);
            sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
            sField_TN_Handler.setAccessible(true);
        } catch (Exception e) {
        }
    }

    private static void hook(Toast toast) {
        try {
            // The wrapper is a no-arg Handler, so it binds to the calling thread's looper; on a
            // thread without one its constructor throws and the original handler stays in place.
            Object tn = sField_TN.get(toast);
            Handler preHandler = (Handler) sField_TN_Handler.get(tn);
            sField_TN_Handler.set(tn, new SafelyHandlerWarpper(preHandler));
        } catch (Exception e) {
        }
    }

    public void showToast(Context context, CharSequence text, int duration) {
        try {
            // Look for an existing toast and reuse it if available
            if (mToast == null) {
                mToast = Toast.makeText(context, text, duration);
            } else {
                mToast.setText(text);
            }
            ToastView toastView = new ToastView(context);
            mToast.setView(toastView);
            // If the ToastView has no child with this id, msg_tv is null and setText below throws,
            // which the catch prints.
            TextView msg_tv = mToast.getView().findViewById(512);

            // Bottom centre, lifted 70 dp converted to pixels for this context's density.
            mToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, //
                    ToastView.dpToPx(context, 70.0F)
            );
            msg_tv.setText(text);
            hook(mToast);
            mToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike showToast there is no try/catch, so any failure here propagates to the caller.
     */
    public void showIconToast(Context context, CharSequence text, int duration) {
        // Look for an existing toast and reuse it if available
        if (mToast == null) {
            mToast = Toast.makeText(context, text, duration);
        } else {
            mToast.setText(text);
        }
        ToastIconView toastView = new ToastIconView(context);

        mToast.setView(toastView);
        TextView msg_tv = mToast.getView().findViewById(R.id.content_tv);

        mToast.setGravity(Gravity.CENTER, 0, 0);
        msg_tv.setText(text);
        hook(mToast);
        mToast.show();
    }

    /**
     * Make toast.
     *
     * @param context the context
     * @param text    the text
     * @return the toast
     */
    public Toast makeToast(Context context, CharSequence text) {
        // Look for an existing toast and reuse it if available
        if (mToast == null) {
            // Always long duration; the toast is hooked but not shown, leaving show() to the
            // caller.
            mToast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        } else {
            mToast.setText(text);
        }
        hook(mToast);
        return mToast;
    }

    public static class SafelyHandlerWarpper extends Handler {

        private Handler impl;

        public SafelyHandlerWarpper(Handler impl) {
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // Lets the base Handler route the message, either to a posted callback or to
                // handleMessage, and drops any exception it throws.
                super.dispatchMessage(msg);
            } catch (Exception e) {
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages without a callback are forwarded to the original handler, keeping the
            // toast's own handling.
            impl.handleMessage(msg);
        }
    }

}
