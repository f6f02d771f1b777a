// Shared plumbing of the ad-network stand-ins in stubs/java (main-thread posting, placeholder ad view, dialogs).
package standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class AdKit {
    public static final long SHOW_MS = 5000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdKit() {
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static void later(long ms, Runnable r) {
        MAIN.postDelayed(r, ms);
    }

    public static void cancel(Runnable r) {
        MAIN.removeCallbacks(r);
    }

    /** An id the networks can serve: present and all digits. */
    public static boolean digits(String s) {
        if (s == null || s.isEmpty()) return false;
        for (int i = 0; i < s.length(); i++) if (!Character.isDigit(s.charAt(i))) return false;
        return true;
    }

    public static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    public static int dp(Context c, float dp) {
        return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A requested size in px, or the fallback when none (0 or less) was asked for. */
    public static int size(int px, int fallback) {
        return px > 0 ? px : fallback;
    }

    public static void detach(View v) {
        if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
    }

    /** Opens a dialog holding the ad view; dismissing it runs onDismiss. */
    public static Dialog dialog(Activity a, View v, boolean fullScreen, final Runnable onDismiss) {
        Dialog d = fullScreen ? new Dialog(a, android.R.style.Theme_Black_NoTitleBar_Fullscreen) : new Dialog(a);
        detach(v);
        d.setContentView(v);
        if (onDismiss != null) {
            d.setOnDismissListener(x -> onDismiss.run());
        }
        d.show();
        return d;
    }

    /**
     * Plays a reward video: a full-screen dialog holding the ad view; start is posted at once,
     * after SHOW_MS complete runs and the dialog closes; close runs once when it is dismissed.
     */
    public static Dialog playReward(Activity a, View v, Runnable start, final Runnable complete, final Runnable close) {
        final Dialog d = dialog(a, v, true, close);
        post(start);
        later(SHOW_MS, () -> {
            if (d.isShowing()) {
                complete.run();
                d.dismiss();
            }
        });
        return d;
    }

    /**
     * The placeholder ad view: one solid colour of the requested size. Exposure fires once,
     * when the view is attached to a window and the ad is armed, whichever comes last.
     */
    public static class Slot extends FrameLayout {
        private Runnable exposure;
        private boolean attached;
        private boolean exposed;

        public Slot(Context c) {
            super(c);
            setBackgroundColor(0xFFB0BEC5);
            setClickable(true);
        }

        public Slot(Context c, int width, int height) {
            this(c);
            setLayoutParams(new ViewGroup.LayoutParams(width, height));
        }

        public void arm(Runnable onExposure) {
            exposure = onExposure;
            check();
        }

        public void onClick(final Runnable r) {
            setOnClickListener(v -> r.run());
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
}
