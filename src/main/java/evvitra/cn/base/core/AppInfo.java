/*
 * Snapshot of the host app's name, package and version, built once by create from a Context; after
 * that, only appId can change.
 */
package evvitra.cn.base.core;

import android.content.Context;

import evvitra.cn.base.utils.AppUtil;

/**
 * app信息
 */
public final class AppInfo {

    private boolean sdkDebug = true;
    private String appId;
    private String appName;
    private String packageName;
    private String appVersion;

    private AppInfo() {
    }

    public static AppInfo create(Context context, String appId) {
        AppInfo appInfo = new AppInfo();
        // A null appId becomes "", while setAppId below stores whatever it is given, including
        // null.
        appInfo.appId = appId == null ? "" : appId;
        appInfo.appName = AppUtil.getAppName(context);
        appInfo.packageName = AppUtil.getPackageName(context);
        appInfo.appVersion = AppUtil.getVersionName(context);
        // Overwrites the field's true default with the app's debuggable flag.
        appInfo.sdkDebug = AppUtil.isDebuggable(context);
        return appInfo;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final String getAppName() {
        return appName;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final String getAppVersion() {
        return appVersion;
    }
}
