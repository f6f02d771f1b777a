package com.zalsafen.gagazhuan.client.util.permissons;

import android.content.Intent;

/**
 * Each callback gets the request code of the permission request it answers.
 */
public interface PermissionCompatCallback {
    void ok(int intRequestCode);

    void refuse(int intRequestCode);

    void goSettings(int intRequestCode);

    void onActivityResult(Intent data);
}
