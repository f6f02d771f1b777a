// Shared plumbing of the Mintegral SDK stand-in (main-thread posting, placeholder ad view, full-screen dialog).
package com.mintegral.msdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class StandIn {
    public static final long SHOW_MS = 5000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandIn() {
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static void later(Runnable r) {
        MAIN.postDelayed(r, SHOW_MS);
    }

    public static void cancel(Runnable r) {
        MAIN.removeCallbacks(r);
    }

    public static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** dp to px; 0 or less gives the fallback (a LayoutParams constant or px). */
    public static int size(Context c, int dp, int fallback) {
        return dp > 0 ? (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f) : fallback;
    }

    /** The placeholder ad view: one solid colour; exposure fires once when it is attached and armed. */
    public static class Slot extends FrameLayout {
        private Runnable exposure;
        private boolean attached;
        private boolean exposed;

        public Slot(Context c, int width, int height, Runnable click) {
            super(c);
            setBackgroundColor(0xFF90A4AE);
            setLayoutParams(new ViewGroup.LayoutParams(width, height));
            if (click != null) {
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        click.run();
                    }
                });
            }
        }

        public void arm(Runnable onExposure) {
            exposure = onExposure;
            check();
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            attached = true;
            check();
        }

        private void check() {
            if (attached && exposure != null && !exposed) {
                exposed = true;
                post(exposure);
            }
        }
    }

    /**
     * Plays a video ad: a full-screen dialog with the placeholder; show is posted at once, after
     * SHOW_MS complete runs and the dialog closes; close(completed) runs when it is dismissed.
     */
    public static void play(Activity a, Runnable click, Runnable show, final Runnable complete, final Close close) {
        final boolean[] done = {false};
        final Dialog d = new Dialog(a, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        d.setContentView(new Slot(a, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, click));
        d.setOnDismissListener(x -> close.onClose(done[0]));
        d.show();
        post(show);
        MAIN.postDelayed(() -> {
            if (d.isShowing()) {
                done[0] = true;
                complete.run();
                d.dismiss();
            }
        }, SHOW_MS);
    }

    public interface Close {
        void onClose(boolean completed);
    }
}
