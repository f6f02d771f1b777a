/*
 * Checks whether the overlay ("draw over other apps") permission is granted.
 */
package com.zalsafen.gagazhuan.client.util.permissons;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class PermissionUtils {

    /**
     * Whether the app may draw over other apps.
     */
    public static boolean checkFloatPermission(Context context) {
        // There is no runtime check before API 23, so older versions report true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }
}
