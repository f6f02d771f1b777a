/*
 * Contract the embedding app implements to supply the context, API and web hosts, the current
 * activity and web view, permission and toast handling, device IDs, a stored timestamp and a
 * splash launch.
 */
package com.zalsafen.gagazhuan.common.host;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.zalsafen.gagazhuan.common.widget.webview.CWebView;

/**
 * 宿主程序特殊处理 的回调
 */
public interface IHostInfo {
    Context getContext();

    boolean isDebug();

    void initSdkWithUserId(AppCompatActivity activity, String uid, CWebView webView);

    String getApiHost();

    String getWebHost();

    AppCompatActivity getActivity();

    CWebView getWebView();

    void openFloatPermission();

    boolean checkFloatPermission();

    void makeToast(String msg, int type);

    String getOaid();

    String getTimestamp();

    /**
     * HostHelper forwards both the set and the get calls here, so the timestamp is stored by the
     * implementation.
     */
    void setTimestamp(String timestamp);

    String getHwToken();

    void setHwToken(String token);

    void launchSplash(Context context);
}
