// Stand-in for the Baidu Mobads ad SDK: AdView, the banner view; its load starts when it is attached to a window.
package com.baidu.mobads;

import android.content.Context;
import android.view.ViewGroup;

import org.json.JSONObject;

import standin.AdKit;

public class AdView extends AdKit.Slot {
    private final String adPlaceId;
    private AdViewListener listener;
    private boolean requested;

    public AdView(Context context, String adPlaceId) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, AdKit.dp(context, 50));
        this.adPlaceId = adPlaceId;
        onClick(() -> {
            if (listener != null) listener.onAdClick(new JSONObject());
        });
    }

    /**
     * setAppSid ignores the id in this stub, whereas Baidu's SDK keeps it for its ad requests.
     */
    public static void setAppSid(Context context, String appSid) {
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (requested) return;
        requested = true;
        AdKit.post(() -> {
            if (listener == null) return;
            if (!AdKit.digits(adPlaceId)) {
                listener.onAdFailed("invalid adPlaceId: " + adPlaceId);
                return;
            }
            listener.onAdReady(this);
            arm(() -> listener.onAdShow(new JSONObject()));
        });
    }

    public void destroy() {
    }
}
