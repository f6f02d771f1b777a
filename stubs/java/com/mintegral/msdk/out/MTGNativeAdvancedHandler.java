// Stand-in for the Mintegral SDK's com.mintegral.msdk.out.MTGNativeAdvancedHandler.
package com.mintegral.msdk.out;

import android.app.Activity;
import android.view.ViewGroup;

import com.mintegral.msdk.StandIn;

public class MTGNativeAdvancedHandler {
    private final Activity activity;
    private final String unitId;
    private int width;
    private int height;
    private NativeAdvancedAdListener listener;
    private StandIn.Slot view;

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
        StandIn.post(() -> {
            if (listener == null) {
                return;
            }
            if (StandIn.empty(unitId)) {
                listener.onLoadFailed("unit id is empty");
                return;
            }
            view = new StandIn.Slot(activity, StandIn.size(activity, width, ViewGroup.LayoutParams.MATCH_PARENT),
                    StandIn.size(activity, height <= 0 ? 200 : height, 0), () -> listener.onClick());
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
