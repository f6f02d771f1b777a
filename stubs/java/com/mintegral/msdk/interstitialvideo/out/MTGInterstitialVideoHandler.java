// Stand-in for the Mintegral SDK's com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler.
package com.mintegral.msdk.interstitialvideo.out;

import android.app.Activity;

import com.mintegral.msdk.StandIn;

public class MTGInterstitialVideoHandler {
    private final Activity activity;
    private final String unitId;
    private InterstitialVideoListener listener;
    private boolean ready;

    public MTGInterstitialVideoHandler(Activity activity, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandIn.post(() -> {
            if (StandIn.empty(unitId)) {
                listener.onVideoLoadFail("unit id is empty");
                return;
            }
            ready = true;
            listener.onVideoLoadSuccess(unitId);
        });
    }

    /** Plays the placeholder; a full play closes with completion true. */
    public void show() {
        if (!ready) {
            StandIn.post(() -> listener.onShowFail("not ready"));
            return;
        }
        ready = false;
        StandIn.play(activity, () -> listener.onVideoAdClicked(unitId), () -> listener.onAdShow(),
                () -> { }, completed -> listener.onAdClose(completed));
    }
}
