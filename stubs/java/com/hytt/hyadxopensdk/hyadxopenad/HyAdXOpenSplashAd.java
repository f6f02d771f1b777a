// Stand-in for the HY (hyadxopen) ad SDK: HyAdXOpenSplashAd.
package com.hytt.hyadxopensdk.hyadxopenad;

import android.app.Activity;
import android.view.ViewGroup;

import com.hytt.hyadxopensdk.interfoot.HyAdXOpenSplashListener;

import standin.AdKit;

public class HyAdXOpenSplashAd {
    private final String slotId;
    private final HyAdXOpenSplashListener listener;
    private final AdKit.Slot view;

    public HyAdXOpenSplashAd(Activity activity, String slotId, int width, int height, HyAdXOpenSplashListener listener) {
        this.slotId = slotId;
        this.listener = listener;
        view = new AdKit.Slot(activity, AdKit.size(width, ViewGroup.LayoutParams.MATCH_PARENT), AdKit.size(height, ViewGroup.LayoutParams.MATCH_PARENT));
        view.onClick(() -> listener.onAdClick(0, "click"));
    }

    public void load() {
        AdKit.post(() -> {
            if (AdKit.empty(slotId)) listener.onAdFailed(40001, "slotId is empty");
            else listener.onAdFill(0, "fill", view);
        });
    }

    public void show() {
        view.arm(() -> {
            listener.onAdShow(0, "show");
            AdKit.later(AdKit.SHOW_MS, () -> listener.onAdTimeOver(0, "time over"));
        });
    }
}
