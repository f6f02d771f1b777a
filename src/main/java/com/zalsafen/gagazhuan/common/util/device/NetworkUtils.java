/*
 * Returns the network type string by delegating to the SDK's NetworkTypeUtil.
 */
package com.zalsafen.gagazhuan.common.util.device;

import android.content.Context;

import evvitra.cn.base.utils.NetworkTypeUtil;

public class NetworkUtils {

    /**
     * "0" none, "1" wifi, "2"/"3"/"4"/"5" 2G/3G/4G/5G.
     */
    public static String getNetwork(Context context) {
        return NetworkTypeUtil.getNetworkType(context);
    }
}
