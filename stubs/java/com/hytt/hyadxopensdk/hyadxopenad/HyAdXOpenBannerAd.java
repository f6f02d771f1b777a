// Stand-in for the HY (hyadxopen) ad SDK: HyAdXOpenBannerAd.
package com.hytt.hyadxopensdk.hyadxopenad;

import android.app.Activity;
import android.view.ViewGroup;

import com.hytt.hyadxopensdk.interfoot.HyAdXOpenBannerListener;

import standin.AdKit;

public class HyAdXOpenBannerAd {
    private final String slotId;
    private final HyAdXOpenBannerListener listener;
    private final AdKit.Slot view;

    public HyAdXOpenBannerAd(Activity activity, String slotId, int width, int height, HyAdXOpenBannerListener listener) {
        this.slotId = slotId;
        this.listener = listener;
        view = new AdKit.Slot(activity, AdKit.size(width, ViewGroup.LayoutParams.MATCH_PARENT), AdKit.size(height, AdKit.dp(activity, 50)));
        view.onClick(() -> listener.onAdClick(0, "click"));
    }

    public void load() {
        AdKit.post(() -> {
            if (AdKit.empty(slotId)) listener.onAdFailed(40001, "slotId is empty");
            else listener.onAdFill(0, "fill", view);
        });
    }

    public void show() {
        view.arm(() -> listener.onAdShow(0, "show"));
    }
}
