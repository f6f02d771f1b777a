/*
 * Process-wide delegate for host-app services: one lazily created instance forwards every
 * IHostInfo call to the implementation passed to init. Until init runs, calls return fallbacks
 * instead of failing: null for objects, false for checks and "0" for the timestamp, while void
 * calls do nothing. getOaid is the one method that answers on its own, on systems before Android
 * 10.
 */
package com.zalsafen.gagazhuan.common.host;

import android.content.Context;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;

import com.zalsafen.gagazhuan.common.widget.webview.CWebView;

/**
 * @desc 对照模式的 切换不同的实现
 */

public class HostHelper implements IHostInfo {
    /**
     * Null until init runs; a later init call replaces it, and passing null returns every call to
     * the fallbacks.
     */
    private IHostInfo mHost = null;

    /**
     * The holder class is loaded on the first call, so the instance is created once, lazily, under
     * the JVM's class-initialization locking.
     */
    public static HostHelper getInstance() {
        return HOLDER.instance;
    }

    private static class HOLDER {
        static final HostHelper instance = new HostHelper();
    }

    private HostHelper() {
    }

    public void init(IHostInfo iHostInfo) {
        this.mHost = iHostInfo;
    }

    @Override
    public Context getContext() {
        return mHost != null ? mHost.getContext() : null;
    }

    @Override
    public boolean isDebug() {
        return mHost != null ? mHost.isDebug() : false;
    }

    @Override
    public void initSdkWithUserId(AppCompatActivity activity, String userId, CWebView webView) {
        if (mHost != null) {
            mHost.initSdkWithUserId(activity, userId, webView);
        }
    }

    @Override
    public String getApiHost() {
        return mHost != null ? mHost.getApiHost() : null;
    }

    @Override
    public String getWebHost() {
        return mHost != null ? mHost.getWebHost() : null;
    }

    @Override
    public AppCompatActivity getActivity() {
        return mHost != null ? mHost.getActivity() : null;
    }

    @Override
    public CWebView getWebView() {
        return mHost != null ? mHost.getWebView() : null;
    }

    @Override
    public void openFloatPermission() {
        if (mHost != null) {
            mHost.openFloatPermission();
        }
    }

    @Override
    public boolean checkFloatPermission() {
        return mHost != null ? mHost.checkFloatPermission() : false;
    }

    @Override
    public void makeToast(String msg, int type) {
        if (mHost != null) {
            mHost.makeToast(msg, type);
        }
    }

    @Override
    public String getOaid() {
        // Below API 29 (Android 10, Q) this returns the fixed string "temp" even when a host is
        // set; from 29 up the host answers, or null without one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return "temp";
        }
        return mHost != null ? mHost.getOaid() : null;
    }

    @Override
    public String getHwToken() {
        return mHost != null ? mHost.getHwToken() : null;
    }

    @Override
    public String getTimestamp() {
        // Without a host the timestamp is "0" rather than null, so callers can append or parse it.
        return mHost != null ? mHost.getTimestamp() : "0";
    }

    @Override
    public void setTimestamp(String timestamp) {
        if (mHost != null) {
            mHost.setTimestamp(timestamp);
        }
    }

    @Override
    public void setHwToken(String token) {
        if (mHost != null) {
            mHost.setHwToken(token);
        }
    }

    @Override
    public void launchSplash(Context context) {
        if (mHost != null) {
            mHost.launchSplash(context);
        }
    }
}
