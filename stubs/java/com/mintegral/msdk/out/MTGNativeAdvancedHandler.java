// Stand-in for the Mintegral SDK's com.mintegral.msdk.out.MTGNativeAdvancedHandler.
package com.mintegral.msdk.out;

import android.app.Activity;
import android.view.ViewGroup;

import standin.AdKit;

public class MTGNativeAdvancedHandler {
    private final Activity activity;
    private final String unitId;
    private int width;
    private int height;
    private NativeAdvancedAdListener listener;
    private AdKit.Slot view;

    public MTGNativeAdvancedHandler(Activity activity, String placementId, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    public void setNativeViewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setAdListener(NativeAdvancedAdListener listener) {
        this.listener = listener;
    }

    /** An empty unit id can't serve an ad; otherwise the placeholder, exposed once the host attaches it. */
    public void load() {
        // Any non-empty unit id loads a local placeholder; the real SDK fetches the ad and can
        // fail for no fill.
        AdKit.post(() -> {
            if (listener == null) {
                return;
            }
            if (AdKit.empty(unitId)) {
                listener.onLoadFailed("unit id is empty");
                return;
            }
            view = new AdKit.Slot(activity, AdKit.size(AdKit.dp(activity, width), ViewGroup.LayoutParams.MATCH_PARENT),
                    AdKit.dp(activity, height <= 0 ? 200 : height));
            view.onClick(() -> listener.onClick());
            listener.onLoadSuccessed();
            view.arm(() -> listener.onLogImpression());
        });
    }

    public ViewGroup getAdViewGroup() {
        return view;
    }

    public void release() {
        listener = null;
    }
}
