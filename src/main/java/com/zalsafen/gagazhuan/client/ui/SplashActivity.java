/*
 * Launch screen that starts MainActivity and at once finishes itself, so it doesn't remain in the
 * back stack.
 */
package com.zalsafen.gagazhuan.client.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zalsafen.gagazhuan.common.util.activity.ActivityUtils;

/**
 * The launcher: opens MainActivity.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.launchActivity(this, MainActivity.class);
        finish();
    }
}
