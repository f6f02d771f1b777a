// Stand-in for the Sigmob ad SDK: WindAdRequest, the base of the ad requests.
package com.sigmob.windad;

import java.util.Map;

public class WindAdRequest {
    private final String placementId;

    public WindAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    /** The error for this request when no ad can be served for it, or null. */
    public WindAdError check() {
        return WindAds.check(placementId);
    }
}
