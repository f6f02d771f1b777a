package com.zalsafen.gagazhuan.client;

import android.app.Application;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.zalsafen.gagazhuan.client.host.HostInfo;
import com.zalsafen.gagazhuan.common.host.HostHelper;
import com.zalsafen.gagazhuan.common.sdk.SDKFactory;
import com.zalsafen.gagazhuan.common.widget.webview.CWebView;

public class SampleApplication extends Application {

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
        sContext = this;
        HostHelper.getInstance().init(new HostInfo());
    }
}
