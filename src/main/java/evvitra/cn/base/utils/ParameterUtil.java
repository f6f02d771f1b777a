/*
 * Builds the flat string maps sent as request parameters: one for ad requests, one for news
 * requests and one labelled 3000. Each map reads the shared AppInfo and DeviceInfo held by
 * EvvitraBaseADManager and returns null when AppInfo has not been set, so the SDK must be set up
 * first. Values not stored there, such as carrier, network type and a fallback IMEI, are read live
 * through DeviceInfoUtil and NetworkTypeUtil. The ad and 3000 maps add a token: an MD5 of the SDK
 * version, app id and timestamp joined by fixed separators.
 */
package evvitra.cn.base.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import evvitra.cn.base.core.AppInfo;
import evvitra.cn.base.core.DeviceInfo;
import evvitra.cn.base.core.EvvitraBaseADManager;

public class ParameterUtil {

  /**
   * 广告请求参数
   */
  public static Map<String, String> getParameter(Context context, String id, int loadType, String appid) {
    // Returns null rather than a partial map when AppInfo is missing.
    if (EvvitraBaseADManager.getAppInfo() == null) {
      return null;
    }
    AppInfo appInfo = EvvitraBaseADManager.getAppInfo();
    DeviceInfo deviceInfo = EvvitraBaseADManager.getDeviceInfo();

    Map<String, String> map = new HashMap<>();

    // Seconds since the epoch; the same value goes into both the timestamp field and the token, so
    // the two always agree.
    long timestamp = System.currentTimeMillis() / 1000;
    String sdkVer = EvvitraBaseADManager.getVersionName();
    map.put("sdk_ver", sdkVer);//sdk版本号
    map.put("timestamp", String.valueOf(timestamp));//时间戳
    // With sdkVer "1.0", appid "a", id "t" and timestamp 1000, the hashed text is
    // "1.0evvitraaevvitratevvitra1000", and the token is its 32-char lowercase hex MD5.
    map.put("token", MD5.getMD5Code(sdkVer + "evvitra" + appid + "evvitra" + id + "evvitra" + timestamp));//token：MD5（sdk_ver+"evvitra"+appid+"evvitra"+tagid+"evvitra"+timestamp ）
    map.put("tagid", id); //广告位id
    map.put("appid", appid);

    map.put("appname", appInfo.getAppName());//app名称
    map.put("pkgname", appInfo.getPackageName());//包名
    map.put("appversion", appInfo.getAppVersion());//app版本号
    map.put("os", deviceInfo.getOs() + ""); //操作系统
    map.put("osv", deviceInfo.getOsv());//系统版本号
    map.put("carrier", DeviceInfoUtil.getOperatorType(context));//运营商
    map.put("conn", NetworkTypeUtil.getNetworkType(context));//网络类型
    map.put("ip", "");//ip地址
    map.put("make", deviceInfo.getMake());//设备制造商
    map.put("model", deviceInfo.getModel());//设备型号
    String imei = deviceInfo.getImei();
    // The IMEI cached in DeviceInfo is preferred; only when it is null or empty is it read again
    // from the device.
    if (TextUtils.isEmpty(imei)) {
      imei = DeviceInfoUtil.getImei(context);
    }
    map.put("imei", imei);//imei系统一般指国际移动设备识别码
    map.put("idfa", deviceInfo.getIdfa());
    map.put("anid", deviceInfo.getAnid());
    map.put("mac", deviceInfo.getMac());//设备mac地址
    map.put("sw", deviceInfo.getSw() + "");//设备屏幕宽度像素
    map.put("sh", deviceInfo.getSh() + "");//设备屏幕高度像素
    map.put("devicetype", deviceInfo.getDevicetype() + "");//设备类型
    map.put("ua", deviceInfo.getUserAgent());//ua
    // loadType is passed through unchanged as adt.
    map.put("adt", String.valueOf(loadType));
    map.put("idfv", "");
    map.put("openudid", "");
    // Sends the display density scale (such as 2.0 or 3.0), not a dots-per-inch count; the value
    // is empty when context is null.
    map.put("dpi", context != null ? context.getResources().getDisplayMetrics().density + "" : "");//dpi  屏幕密度
    map.put("orientation", DeviceInfoUtil.getScreenOrientation(context) + "");//设备屏幕方向

    return map;
  }

  /**
   * 获取VlionNews请求参数
   * category 与 page 都有值时才加入请求参数
   */
  public static Map<String, String> getNewsParameter(Context context, String category, int page) {
    if (EvvitraBaseADManager.getAppInfo() == null) {
      return null;
    }
    AppInfo appInfo = EvvitraBaseADManager.getAppInfo();
    DeviceInfo deviceInfo = EvvitraBaseADManager.getDeviceInfo();

    Map<String, String> map = new HashMap<>();

    // News requests carry no sdk_ver, timestamp or token, only app and device fields.
    map.put("appname", appInfo.getAppName());
    map.put("pkgname", appInfo.getPackageName());
    map.put("appversion", appInfo.getAppVersion());
    map.put("os", deviceInfo.getOs() + ""); //操作系统
    map.put("osv", deviceInfo.getOsv());//系统版本号
    map.put("idfa", deviceInfo.getIdfa()); // ios 独有
    String imei = deviceInfo.getImei();
    if (TextUtils.isEmpty(imei)) {
      imei = DeviceInfoUtil.getImei(context);
    }
    map.put("imei", imei);//imei系统一般指国际移动设备识别码

    map.put("anid", deviceInfo.getAnid());

    map.put("mac", deviceInfo.getMac());//设备mac地址
    map.put("make", deviceInfo.getMake());//设备制造商

    map.put("model", deviceInfo.getModel());//设备型号

    map.put("sw", deviceInfo.getSw() + "");//设备屏幕宽度像素
    map.put("sh", deviceInfo.getSh() + "");//设备屏幕高度像素
    map.put("devicetype", deviceInfo.getDevicetype() + "");// 设备类型

    map.put("ip", "");//ip地址
    map.put("ua", deviceInfo.getUserAgent());//ua

    map.put("carrier", DeviceInfoUtil.getOperatorType(context));// 运营商
    map.put("conn", NetworkTypeUtil.getNetworkType(context));//  网络类型

    // The two are sent only together: with page 0 or an empty category both are left out, so
    // ("tech", 0) sends neither.
    if (!TextUtils.isEmpty(category) && page != 0) {
      map.put("category", category);
      map.put("page", String.valueOf(page));
    }
    return map;
  }

  /**
   * 3000参数
   */
  public static Map<String, String> getThreeParameter(Context context, String appid, long timestamp) {
    if (EvvitraBaseADManager.getAppInfo() == null) {
      return null;
    }
    AppInfo appInfo = EvvitraBaseADManager.getAppInfo();
    DeviceInfo deviceInfo = EvvitraBaseADManager.getDeviceInfo();

    Map<String, String> map = new HashMap<>();

    // Unlike getParameter, the timestamp comes from the caller and the token has no tag id: sdkVer
    // "1.0", appid "a" and timestamp 1000 hash the text "1.03000a30001000".
    String sdkVer = EvvitraBaseADManager.getVersionName();
    map.put("sdk_ver", sdkVer);//sdk版本号
    map.put("timestamp", String.valueOf(timestamp));//时间戳
    map.put("token", MD5.getMD5Code(sdkVer + "3000" + appid + "3000" + timestamp));//token：MD5（sdk_ver+"3000"+appid+"3000"+timestamp ）
    map.put("appid", appid);

    map.put("appname", appInfo.getAppName());//app名称
    map.put("pkgname", appInfo.getPackageName());//包名
    map.put("appversion", appInfo.getAppVersion());//app版本号
    map.put("os", deviceInfo.getOs() + ""); //操作系统
    map.put("osv", deviceInfo.getOsv());//系统版本号
    map.put("carrier", DeviceInfoUtil.getOperatorType(context));//运营商
    map.put("conn", NetworkTypeUtil.getNetworkType(context));//网络类型
    map.put("ip", "");//ip地址
    map.put("make", deviceInfo.getMake());//设备制造商
    map.put("model", deviceInfo.getModel());//设备型号
    String imei = deviceInfo.getImei();
    if (TextUtils.isEmpty(imei)) {
      imei = DeviceInfoUtil.getImei(context);
    }
    // The IMEI follows the same fallback as in getParameter: the DeviceInfo value first, then a
    // live read.
    map.put("imei", imei);//imei系统一般指国际移动设备识别码
    map.put("idfa", deviceInfo.getIdfa());
    map.put("anid", deviceInfo.getAnid());
    map.put("mac", deviceInfo.getMac());//设备mac地址
    map.put("sw", deviceInfo.getSw() + "");//设备屏幕宽度像素
    map.put("sh", deviceInfo.getSh() + "");//设备屏幕高度像素
    map.put("devicetype", deviceInfo.getDevicetype() + "");//设备类型
    map.put("ua", deviceInfo.getUserAgent());//ua
    map.put("idfv", "");
    map.put("openudid", "");
    map.put("dpi", context != null ? context.getResources().getDisplayMetrics().density + "" : "");//dpi  屏幕密度
    map.put("orientation", DeviceInfoUtil.getScreenOrientation(context) + "");//设备屏幕方向

    return map;
  }
}
