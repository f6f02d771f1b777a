// Stand-in for the InMobi ad SDK: InMobiInterstitial.
package com.inmobi.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.HashMap;

import standin.AdKit;

public class InMobiInterstitial {
    private final Context context;
    private final long placementId;
    private final InterstitialAdEventListener listener;
    private final AdKit.Slot view;
    private boolean ready;
    private Dialog dialog;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
        view = new AdKit.Slot(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A click opens the landing page outside the app.
        view.onClick(() -> {
            listener.onAdClicked(this, new HashMap<>());
            listener.onUserLeftApplication(this);
        });
    }

    /**
     * Any positive placement id becomes ready at once; the real SDK fetches the ad first and can
     * fail for no fill.
     */
    public void load() {
        AdKit.post(() -> {
            if (placementId <= 0) {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus("invalid placement id " + placementId));
                return;
            }
            listener.onAdReceived(this);
            ready = true;
            listener.onAdLoadSucceeded(this);
        });
    }

    public void show() {
        if (!ready || (dialog != null && dialog.isShowing())) return;
        ready = false;
        dialog = AdKit.dialog((Activity) context, view, false, () -> listener.onAdDismissed(this));
        AdKit.post(() -> {
            listener.onAdWillDisplay(this);
            listener.onAdDisplayed(this);
        });
    }

    public boolean isReady() {
        return ready;
    }
}
