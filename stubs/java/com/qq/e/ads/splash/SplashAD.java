// Stand-in for the GDT (Tencent) ad SDK: SplashAD.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import standin.AdKit;

public class SplashAD {
    private final Activity activity;
    private final View skipContainer;
    private final String posId;
    private final SplashADListener listener;
    private boolean dismissed;

    /**
     * appId and fetchDelay are ignored in this stub, while GDT uses fetchDelay as the time limit
     * for fetching the splash ad.
     */
    public SplashAD(Activity activity, View skipContainer, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.skipContainer = skipContainer;
        this.posId = posId;
        this.listener = listener;
    }

    public SplashAD(Activity activity, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this(activity, skipContainer, null, posId, listener, fetchDelay);
    }

    public void fetchAndShowIn(ViewGroup container) {
        final AdError error = AdKit.digits(posId) ? null : new AdError(4001, "invalid posId: " + posId);
        if (error != null) {
            AdKit.post(() -> listener.onNoAD(error));
            return;
        }
        final AdKit.Slot view = new AdKit.Slot(activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.onClick(listener::onADClicked);
        if (skipContainer != null) {
            skipContainer.setOnClickListener(v -> dismiss());
        }
        container.addView(view);
        AdKit.post(() -> listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L));
        AdKit.post(() -> {
            listener.onADPresent();
            view.arm(() -> {
                listener.onADExposure();
                for (int s = 5; s >= 1; s--) {
                    final long left = s * 1000L;
                    AdKit.later(AdKit.SHOW_MS - left, () -> {
                        if (!dismissed) listener.onADTick(left);
                    });
                }
                AdKit.later(AdKit.SHOW_MS, this::dismiss);
            });
        });
    }

    private void dismiss() {
        if (dismissed) return;
        dismissed = true;
        listener.onADDismissed();
    }
}
