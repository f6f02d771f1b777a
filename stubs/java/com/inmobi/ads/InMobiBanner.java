// Stand-in for the InMobi ad SDK: InMobiBanner, the banner view.
package com.inmobi.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.HashMap;

import standin.AdKit;

public class InMobiBanner extends FrameLayout {
    private final long placementId;
    private BannerAdEventListener listener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void setAnimationType(AnimationType type) {
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Any positive placement id loads a local placeholder; the real SDK fetches an ad and can fail
     * for no fill.
     */
    public void load() {
        AdKit.post(() -> {
            if (placementId <= 0) {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus("invalid placement id " + placementId));
                return;
            }
            AdKit.Slot view = new AdKit.Slot(getContext(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.onClick(() -> listener.onAdClicked(this, new HashMap<>()));
            removeAllViews();
            addView(view);
            listener.onAdLoadSucceeded(this);
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public enum AnimationType {
        ANIMATION_OFF
    }
}
