// Stand-in for the Sigmob ad SDK: WindRewardedVideoAd, the shared reward video loader.
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdRequest;

import java.util.HashSet;
import java.util.Set;

import standin.AdKit;

public class WindRewardedVideoAd {
    private static final WindRewardedVideoAd SHARED = new WindRewardedVideoAd();
    private final Set<String> ready = new HashSet<>();
    private WindRewardedVideoAdListener listener;

    public static WindRewardedVideoAd sharedInstance() {
        return SHARED;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    private void emit(Event e) {
        AdKit.post(() -> {
            if (listener != null) e.to(listener);
        });
    }

    private interface Event {
        void to(WindRewardedVideoAdListener l);
    }

    public boolean loadAd(WindAdRequest request) {
        final String pid = request.getPlacementId();
        final WindAdError error = request.check();
        if (error != null) {
            emit(l -> l.onVideoAdLoadError(error, pid));
            return false;
        }
        emit(l -> l.onVideoAdPreLoadSuccess(pid));
        emit(l -> {
            ready.add(pid);
            l.onVideoAdLoadSuccess(pid);
        });
        return true;
    }

    public boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public void show(Activity activity, WindAdRequest request) {
        final String pid = request.getPlacementId();
        if (!ready.remove(pid)) throw new IllegalArgumentException("no ad ready for " + pid);
        AdKit.Slot view = new AdKit.Slot(activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.onClick(() -> emit(l -> l.onVideoAdClicked(pid)));
        // The close event always carries WindRewardInfo(true), even if the dialog is dismissed
        // before SHOW_MS runs out, whereas Sigmob's reports whether the video was watched through.
        AdKit.playReward(activity, view, () -> emit(l -> l.onVideoAdPlayStart(pid)),
                () -> emit(l -> l.onVideoAdPlayEnd(pid)),
                () -> emit(l -> l.onVideoAdClosed(new WindRewardInfo(true), pid)));
    }
}
