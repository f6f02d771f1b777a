// Stand-in for the Mintegral SDK's com.mintegral.msdk.MIntegralSDK.
package com.mintegral.msdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MIntegralSDK {
    private Map<String, String> config;

    public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    /**
     * This only stores the map, unlike the real SDK's initialization.
     */
    public void init(Map<String, String> map, Context context) {
        config = map;
    }
}
