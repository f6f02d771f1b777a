// Stand-in for the Mintegral SDK's com.mintegral.msdk.out.MTGRewardVideoHandler.
package com.mintegral.msdk.out;

import android.app.Activity;

import com.mintegral.msdk.StandIn;

public class MTGRewardVideoHandler {
    private final Activity activity;
    private final String unitId;
    private RewardVideoListener listener;
    private boolean ready;

    public MTGRewardVideoHandler(Activity activity, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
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

    public boolean isReady() {
        return ready;
    }

    /** Plays the placeholder; a full play closes with completion true. */
    public void show(final String rewardId) {
        if (!ready) {
            StandIn.post(() -> listener.onShowFail("not ready"));
            return;
        }
        ready = false;
        StandIn.play(activity, () -> listener.onVideoAdClicked(unitId), () -> listener.onAdShow(),
                () -> listener.onVideoComplete(unitId), completed -> listener.onAdClose(completed, rewardId, 1f));
    }
}
