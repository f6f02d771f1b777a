/*
 * Adapter that gives PermissionCompatCallback empty refuse, goSettings and onActivityResult
 * handlers, so subclasses need only implement ok.
 */
package com.zalsafen.gagazhuan.client.util.permissons;

import android.content.Intent;

public abstract class PerCompatCallbackAdpt implements PermissionCompatCallback {
    @Override
    public abstract void ok(int requestCode);

    @Override
    public void refuse(int requestCode) {

    }

    @Override
    public void goSettings(int requestCode) {

    }

    @Override
    public void onActivityResult(Intent data) {

    }
}
