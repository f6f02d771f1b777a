/*
 * Sets up process-wide state before any activity runs. onCreate stores the application context for
 * getContext, registers HostInfo with HostHelper, then initializes the ad manager with the app id
 * and tid, and the game manager. getContext returns null until onCreate has run.
 */
package com.zalsafen.gagazhuan.client;

import android.app.Application;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.zalsafen.gagazhuan.client.host.HostInfo;
import com.zalsafen.gagazhuan.common.host.HostHelper;
import com.zalsafen.gagazhuan.common.sdk.SDKFactory;
import com.zalsafen.gagazhuan.common.widget.webview.CWebView;

import evvitra.cn.game.core.EvvitraGameManager;
import evvitra.cn.manager.core.EvvitraMulAdManager;

public class SampleApplication extends Application {

    private static final String APP_ID = "evvitra_app_1001";
    private static final String TID = "evvitra_tid_1001";

    private static Context sContext;

    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    public static Context getContext() {
        return sContext;
    }

    public static void initSdkWithUserId(AppCompatActivity activity, String userId, CWebView webView) {
        SDKFactory.getInstance().init(activity, userId, webView);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first, so getContext already works while the SDK managers below initialize.
        sContext = this;
        HostHelper.getInstance().init(new HostInfo());
        EvvitraMulAdManager.getInstance().init(this).setAppid(APP_ID).setTid(TID);
        EvvitraGameManager.getInstance().init(this);
    }
}
