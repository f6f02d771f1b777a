/*
 * Reads the app's version name and string values from the application's manifest meta-data.
 */
package com.zalsafen.gagazhuan.common.util.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import evvitra.cn.base.utils.AppUtil;

public class PackageUtils {

    public static String getVersionName(Context context) {
        return AppUtil.getVersionName(context);
    }

    /**
     * The manifest meta-data value under key.
     */
    public static String getChannelName(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Null when there is no meta-data, the key is missing, its value isn't a string, or
            // the lookup throws.
            return info.metaData != null ? info.metaData.getString(key) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
