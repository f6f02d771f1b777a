// Stand-in for the Baidu Mobads ad SDK: RewardVideoAd and its listener.
package com.baidu.mobads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import standin.AdKit;

public class RewardVideoAd {
    private final Context context;
    private final String adPlaceId;
    private final RewardVideoAdListener listener;
    private final AdKit.Slot view;
    private boolean ready;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
        view = new AdKit.Slot(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.onClick(listener::onAdClick);
    }

    /**
     * Ignores the id, unlike Baidu's SDK.
     */
    public static void setAppSid(String appSid) {
    }

    public void load() {
        AdKit.post(() -> {
            if (!AdKit.digits(adPlaceId)) {
                listener.onAdFailed("invalid adPlaceId: " + adPlaceId);
                return;
            }
            ready = true;
            listener.onVideoDownloadSuccess();
        });
    }

    public void show() {
        if (!ready) return;
        ready = false;
        AdKit.playReward((Activity) context, view, listener::onAdShow, listener::playCompletion, () -> listener.onAdClose(1f));
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * pause and resume do nothing in this stub, while Baidu's SDK pauses and resumes the playing
     * video.
     */
    public void pause() {
    }

    public void resume() {
    }

    public interface RewardVideoAdListener {
        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);
    }
}
