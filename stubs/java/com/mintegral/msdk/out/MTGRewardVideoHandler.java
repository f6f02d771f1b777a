// Stand-in for the Mintegral SDK's com.mintegral.msdk.out.MTGRewardVideoHandler.
package com.mintegral.msdk.out;

import android.app.Activity;
import android.view.ViewGroup;

import standin.AdKit;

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
        AdKit.post(() -> {
            if (AdKit.empty(unitId)) {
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
            AdKit.post(() -> listener.onShowFail("not ready"));
            return;
        }
        ready = false;
        final boolean[] done = {false};
        AdKit.Slot view = new AdKit.Slot(activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.onClick(() -> listener.onVideoAdClicked(unitId));
        // Closing reports a fixed reward amount of 1; the real SDK reports the amount configured
        // for the reward.
        AdKit.playReward(activity, view, () -> listener.onAdShow(), () -> {
            done[0] = true;
            listener.onVideoComplete(unitId);
        }, () -> listener.onAdClose(done[0], rewardId, 1f));
    }
}
