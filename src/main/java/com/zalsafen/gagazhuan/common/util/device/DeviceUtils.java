/*
 * Supplies device identifiers and traits, partly from Settings and the configuration and partly by
 * delegating to the SDK's DeviceInfoUtil.
 */
package com.zalsafen.gagazhuan.common.util.device;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;

import evvitra.cn.base.utils.DeviceInfoUtil;

/**
 * Device fields of the common request params.
 */
public class DeviceUtils {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * "2" for a tablet-sized screen, else "1".
     */
    public static String getDeviceType(Context context) {
        // Keeps only the size bits of screenLayout: LARGE and XLARGE give "2", while SMALL, NORMAL
        // and UNDEFINED give "1".
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "2" : "1";
    }

    /**
     * 1 移动 ，2 联通，3 电信，0 未知
     */
    public static String getOperator(Context context) {
        return DeviceInfoUtil.getOperatorType(context);
    }

    public static String getImei(Context context) {
        return DeviceInfoUtil.getImei(context);
    }
}
