// Stand-in for the Baidu Mobads ad SDK: InterstitialAd.
package com.baidu.mobads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import standin.AdKit;

public class InterstitialAd {
    private final String adPlaceId;
    private final AdKit.Slot view;
    private InterstitialAdListener listener;
    private boolean ready;
    private Dialog dialog;

    public InterstitialAd(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
        view = new AdKit.Slot(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.onClick(() -> {
            if (listener != null) listener.onAdClick(this);
        });
    }

    public static void setAppSid(Context context, String appSid) {
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdKit.post(() -> {
            // This stub fails only ids that are not all digits and fills every other request at
            // once, whereas Baidu's SDK asks its ad server.
            if (!AdKit.digits(adPlaceId)) {
                listener.onAdFailed("invalid adPlaceId: " + adPlaceId);
                return;
            }
            ready = true;
            listener.onAdReady();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void showAd(Activity activity) {
        if (!ready || (dialog != null && dialog.isShowing())) return;
        dialog = AdKit.dialog(activity, view, false, () -> listener.onAdDismissed());
        AdKit.post(() -> listener.onAdPresent());
    }

    public void destroy() {
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
    }
}
