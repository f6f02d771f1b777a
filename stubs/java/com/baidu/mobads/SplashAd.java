// Stand-in for the Baidu Mobads ad SDK: SplashAd; constructing it starts the request.
package com.baidu.mobads;

import android.content.Context;
import android.view.ViewGroup;

import standin.AdKit;

public class SplashAd {
    private boolean destroyed;

    public SplashAd(Context context, ViewGroup parent, final SplashAdListener listener, String adPlaceId, boolean canClick) {
        // This stub fills any all-digit id at once, whereas Baidu's SDK asks its ad server.
        if (!AdKit.digits(adPlaceId)) {
            AdKit.post(() -> listener.onAdFailed("invalid adPlaceId: " + adPlaceId));
            return;
        }
        AdKit.Slot view = new AdKit.Slot(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (canClick) view.onClick(listener::onAdClick);
        parent.addView(view);
        view.arm(() -> {
            listener.onAdPresent();
            AdKit.later(AdKit.SHOW_MS, () -> {
                if (!destroyed) listener.onAdDismissed();
            });
        });
    }

    public static void setAppSid(Context context, String appSid) {
    }

    public void destroy() {
        destroyed = true;
    }
}
