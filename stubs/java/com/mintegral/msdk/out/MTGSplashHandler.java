// Stand-in for the Mintegral SDK's com.mintegral.msdk.out.MTGSplashHandler.
package com.mintegral.msdk.out;

import android.view.ViewGroup;

import standin.AdKit;

public class MTGSplashHandler {
    private final String unitId;
    private MTGSplashLoadListener loadListener;
    private MTGSplashShowListener showListener;
    private final Runnable dismiss = () -> {
        if (showListener != null) {
            showListener.onDismiss(2);
        }
    };

    public MTGSplashHandler(String unitId) {
        this.unitId = unitId;
    }

    public void setSplashLoadListener(MTGSplashLoadListener listener) {
        this.loadListener = listener;
    }

    public void setSplashShowListener(MTGSplashShowListener listener) {
        this.showListener = listener;
    }

    /** Adds the placeholder to the group, shows it, and dismisses after SHOW_MS; an empty unit id fails. */
    public void loadAndShow(final ViewGroup group) {
        // Any non-empty unit id shows a local placeholder and dismisses it on a timer; the real
        // SDK fetches a splash ad and can fail for no fill.
        AdKit.post(() -> {
            if (AdKit.empty(unitId)) {
                if (loadListener != null) {
                    loadListener.onLoadFailed("unit id is empty", 1);
                }
                return;
            }
            if (loadListener != null) {
                loadListener.onLoadSuccessed(1);
            }
            AdKit.Slot slot = new AdKit.Slot(group.getContext(), ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            slot.onClick(() -> {
                if (showListener != null) {
                    showListener.onAdClicked();
                }
            });
            group.addView(slot);
            if (showListener != null) {
                showListener.onShowSuccessed();
            }
            AdKit.later(AdKit.SHOW_MS, dismiss);
        });
    }

    public void onDestroy() {
        AdKit.cancel(dismiss);
    }
}
