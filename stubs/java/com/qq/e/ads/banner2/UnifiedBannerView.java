// Stand-in for the GDT (Tencent) ad SDK: UnifiedBannerView, the banner view itself.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import standin.AdKit;

public class UnifiedBannerView extends AdKit.Slot {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        this(activity, null, posId, listener);
    }

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity, ViewGroup.LayoutParams.MATCH_PARENT, AdKit.dp(activity, 50));
        this.posId = posId;
        this.listener = listener;
        onClick(listener::onADClicked);
    }

    public void loadAD() {
        final AdError error = AdKit.digits(posId) ? null : new AdError(4001, "invalid posId: " + posId);
        AdKit.post(() -> {
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            listener.onADReceive();
            arm(listener::onADExposure);
        });
    }

    /**
     * Does nothing in this stub, whereas GDT's destroy releases the banner's resources.
     */
    public void destroy() {
    }
}
