/*
 * Static helpers that read the host app's label, package name, version name and debuggable flag,
 * switch an Activity window to a fullscreen layout, and print SDK debug logs. Each method that
 * takes a Context returns an empty string or false, or does nothing, when the context is null, so
 * callers need no null check of their own.
 */
package evvitra.cn.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import evvitra.cn.base.core.EvvitraBaseADManager;

public class AppUtil {

  /**
   * 获取app name.
   */
  public static String getAppName(Context context) {
    if (context == null) {
      return "";
    }
    String appName = "";
    try {
      PackageManager packageManager = context.getPackageManager();
      // Flags 0 asks for the base ApplicationInfo only; if the package lookup fails, the name
      // stays empty and the failure is only logged.
      ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
      appName = (String) applicationInfo.loadLabel(packageManager);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    if (TextUtils.isEmpty(appName)) {
      Log.d("evvitra AppUtil", "getAppNameError: app name is null");
    }

    return appName;
  }

  public static String getPackageName(Context context) {
    if (context == null) {
      return "";
    }

    return context.getPackageName();
  }

  /**
   * 版本名
   *
   * @return 当前应用的版本名
   */
  public static String getVersionName(Context context) {
    if (context == null) {
      return "";
    }

    PackageManager packageManager = context.getPackageManager();
    String versionName = "";
    try {
      PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
      // versionName comes from the manifest and may itself be null, which the empty check below
      // also catches.
      versionName = packageInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    if (TextUtils.isEmpty(versionName)) {
      Log.d("evvitra AppUtil", "getVersionNameError: version name is null");
    }

    return versionName;
  }

  /**
   * 应用是否带有 debuggable 标志
   *
   * @return debug模式是否开启
   */
  public static boolean isDebuggable(Context context) {
    if (context == null) {
      return false;
    }

    try {
      ApplicationInfo info = context.getApplicationInfo();
      // Tests the manifest debuggable bit of the host app, which is separate from the SDK debug
      // switch that log checks.
      return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    } catch (Exception e) {
      return false;
    }
  }


  /**
   * 全屏显示，隐藏状态栏
   */
  public static void hideNavigationBar(Activity activity) {
    if (activity == null) {
      return;
    }

    // Lays content out under the status bar and hides it; the stable flag keeps insets fixed while
    // bars show or hide.
    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
  }

  /**
   * 设置log，SDK 开启 debug 时按长度分段输出
   */
  public static void log(String tag, String msg) {
    if (EvvitraBaseADManager.isSDKDebug()) {
      if (TextUtils.isEmpty(tag)) {
        tag = "log";
      }
      if (EvvitraBaseADManager.isSDKDebug() && tag != null && msg != null) {
        // The chunk size leaves room for the tag: with tag "log" (3 chars) each piece is 1998
        // chars, so a 5000-char message prints as 1998, 1998 and 1004.
        int defaultDebugLen = 2001 - tag.length();
        String str = msg;
        while (str.length() > defaultDebugLen) {
          Log.e(tag, str.substring(0, defaultDebugLen));
          str = str.substring(defaultDebugLen);
        }
        Log.e(tag, str);
      }
    }
  }
}
