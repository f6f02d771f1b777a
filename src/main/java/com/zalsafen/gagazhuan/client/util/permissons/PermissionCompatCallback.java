/*
 * Callback for the outcomes of a permission request: granted, refused, sent to settings, or an
 * activity result.
 */
package com.zalsafen.gagazhuan.client.util.permissons;

import android.content.Intent;

public interface PermissionCompatCallback {
    void ok(int requestCode);

    void refuse(int requestCode);

    void goSettings(int requestCode);

    void onActivityResult(Intent data);
}
