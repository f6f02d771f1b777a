// Stand-in for the Mintegral SDK's com.mintegral.msdk.out.MTGBannerView.
package com.mintegral.msdk.out;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import standin.AdKit;

public class MTGBannerView extends FrameLayout {
    private BannerSize size;
    private String unitId;
    private BannerAdListener listener;

    public MTGBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize size, String unitId) {
        this.size = size;
        this.unitId = unitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /** An empty unit id can't serve an ad; otherwise the placeholder is shown, exposed when attached. */
    public void load() {
        // Any non-empty unit id loads a local placeholder; the real SDK fetches a banner and can
        // fail for no fill.
        AdKit.post(() -> {
            if (listener == null) {
                return;
            }
            if (AdKit.empty(unitId)) {
                listener.onLoadFailed("unit id is empty");
                return;
            }
            Context c = getContext();
            AdKit.Slot slot = new AdKit.Slot(c,
                    AdKit.size(AdKit.dp(c, size == null ? 0 : size.width), ViewGroup.LayoutParams.MATCH_PARENT),
                    AdKit.dp(c, size == null || size.height <= 0 ? 50 : size.height));
            slot.onClick(() -> listener.onClick());
            removeAllViews();
            addView(slot);
            listener.onLoadSuccessed();
            slot.arm(() -> listener.onLogImpression());
        });
    }

    public void release() {
        removeAllViews();
        listener = null;
    }
}
