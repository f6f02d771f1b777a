// Stand-in for the Sigmob ad SDK: WindAds, its entry point.
package com.sigmob.windad;

import android.app.Activity;
import android.content.Context;

public class WindAds {
    private static final WindAds SHARED = new WindAds();
    private WindAdOptions options;

    public static WindAds sharedAds() {
        return SHARED;
    }

    public static void requestPermission(Activity activity) {
    }

    public void setDebugEnable(boolean b) {
    }

    public boolean startWithOptions(Context context, WindAdOptions options) {
        this.options = options;
        return true;
    }

    /** The error for a request no ad can be served for, or null when it can be served. */
    static WindAdError check(String placementId) {
        if (SHARED.options == null) return new WindAdError(600100, "WindAds not started");
        if (placementId == null || placementId.isEmpty()) return new WindAdError(600101, "placementId is empty");
        return null;
    }
}
