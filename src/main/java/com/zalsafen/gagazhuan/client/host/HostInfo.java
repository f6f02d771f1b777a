/*
 * Supplies the host information that shared common code asks for through IHostInfo, mostly by
 * forwarding to app-level statics. SampleApplication provides the debug flag, context and SDK
 * setup, MainActivity provides the current activity and web view, and BuildConfig provides the API
 * and web hosts. The HW token and timestamp live only in this instance, so they are shared only by
 * callers that hold the same HostInfo object.
 */
package com.zalsafen.gagazhuan.client.host;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.zalsafen.gagazhuan.client.BuildConfig;
import com.zalsafen.gagazhuan.client.SampleApplication;
import com.zalsafen.gagazhuan.client.ui.MainActivity;
import com.zalsafen.gagazhuan.client.ui.SplashActivity;
import com.zalsafen.gagazhuan.client.util.oaid.OAIDManager;
import com.zalsafen.gagazhuan.client.util.permissons.PermissionUtils;
import com.zalsafen.gagazhuan.common.host.HostHelper;
import com.zalsafen.gagazhuan.common.host.IHostInfo;
import com.zalsafen.gagazhuan.common.util.activity.ActivityUtils;
import com.zalsafen.gagazhuan.common.util.preferences.PreferencesUtils;
import com.zalsafen.gagazhuan.common.util.toast.ToastUtils;
import com.zalsafen.gagazhuan.common.widget.webview.CWebView;

public class HostInfo implements IHostInfo {

    /**
     * Stays null until setHwToken is called.
     */
    private String mHwToken = null;
    /**
     * Starts as "0" until setTimestamp replaces it.
     */
    private String mTimestamp = "0";

    @Override
    public boolean isDebug() {
        return SampleApplication.isDebug();
    }

    @Override
    public Context getContext() {
        return SampleApplication.getContext();
    }

    @Override
    public void initSdkWithUserId(AppCompatActivity activity, String userId, CWebView webView) {
        SampleApplication.initSdkWithUserId(activity, userId, webView);
    }

    @Override
    public AppCompatActivity getActivity() {
        return MainActivity.getActivity();
    }

    @Override
    public CWebView getWebView() {
        return MainActivity.getWebView();
    }

    @Override
    public boolean checkFloatPermission() {
        return PermissionUtils.checkFloatPermission(HostHelper.getInstance().getContext());
    }

    @Override
    public void openFloatPermission() {
    }

    @Override
    public void makeToast(String text, int duration) {
        ToastUtils.show(text, duration);
    }

    @Override
    public String getOaid() {
        // A stored "oaid" preference takes priority. If it is missing or empty, the value comes
        // from OAIDManager instead; for example, a stored "abc" is returned without querying the
        // manager.
        String oaid = PreferencesUtils.getInstance().getString("oaid", "");
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }
        return OAIDManager.getInstance().getOaid();
    }

    @Override
    public String getHwToken() {
        return mHwToken;
    }

    @Override
    public void setHwToken(String token) {
        this.mHwToken = token;
    }

    @Override
    public String getTimestamp() {
        return mTimestamp;
    }

    @Override
    public void setTimestamp(String timestamp) {
        this.mTimestamp = timestamp;
    }

    @Override
    public void launchSplash(Context context) {
        ActivityUtils.launchActivity(context, SplashActivity.class);
    }

    @Override
    public String getApiHost() {
        // Both hosts are compile-time BuildConfig constants, so they vary by build, not at
        // runtime.
        return BuildConfig.API_HOST_URL;
    }

    @Override
    public String getWebHost() {
        return BuildConfig.WEB_HOST_URL;
    }
}
