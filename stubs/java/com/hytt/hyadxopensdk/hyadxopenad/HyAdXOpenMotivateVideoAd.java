// Stand-in for the HY (hyadxopen) ad SDK: HyAdXOpenMotivateVideoAd, the reward video.
package com.hytt.hyadxopensdk.hyadxopenad;

import android.app.Activity;
import android.view.ViewGroup;

import com.hytt.hyadxopensdk.interfoot.HyAdXOpenListener;

import standin.AdKit;

public class HyAdXOpenMotivateVideoAd {
    private final Activity activity;
    private final String slotId;
    private final HyAdXOpenListener listener;
    private final AdKit.Slot view;

    public HyAdXOpenMotivateVideoAd(Activity activity, String slotId, HyAdXOpenListener listener) {
        this.activity = activity;
        this.slotId = slotId;
        this.listener = listener;
        view = new AdKit.Slot(activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.onClick(() -> listener.onAdClick(0, "click"));
    }

    public void load() {
        AdKit.post(() -> {
            if (AdKit.empty(slotId)) {
                listener.onAdFailed(40001, "slotId is empty");
                return;
            }
            listener.onAdFill(0, "fill", null);
            listener.onVideoDownloadSuccess(0, "cached");
        });
    }

    public void show() {
        AdKit.playReward(activity, view, () -> {
            listener.onAdShow(0, "show");
            listener.onVideoPlayStart(0, "start");
        }, () -> listener.onVideoPlayEnd(0, "end"), () -> listener.onAdClose(0, "close"));
    }
}
