// Stand-in for the Sigmob ad SDK: WindSplashAD; constructing it loads and presents.
package com.sigmob.windad.Splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;

import standin.AdKit;

public class WindSplashAD {
    public WindSplashAD(Activity activity, ViewGroup container, WindSplashAdRequest request, final WindSplashADListener listener) {
        // Unlike Sigmob, which fetches from its servers, this stub fails only through
        // request.check().
        final WindAdError error = request.check();
        if (error != null) {
            AdKit.post(() -> listener.onSplashAdFailToPresent(error, request.getPlacementId()));
            return;
        }
        AdKit.Slot view = new AdKit.Slot(activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.onClick(listener::onSplashAdClicked);
        container.addView(view);
        view.arm(() -> {
            listener.onSplashAdSuccessPresentScreen();
            AdKit.later(AdKit.SHOW_MS, listener::onSplashClosed);
        });
    }
}
