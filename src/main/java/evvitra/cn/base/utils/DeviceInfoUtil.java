/*
 * Reads device details: the IMEI, a carrier code taken from the IMSI prefix, a MAC address, the
 * screen size and the orientation. When the context is null or a system service is missing, each
 * method returns a fixed fallback value instead of failing. For the MAC, getLocalInetAddress first
 * finds a non-loopback IPv4 address, and its network interface is asked for a hardware address.
 * WifiManager is used only when that interface reports none.
 */
package evvitra.cn.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import evvitra.cn.base.core.EvvitraBaseADManager;
import evvitra.cn.base.network.util.EvvitraHttpUtil;

/**
 * 设备相关信息工具类
 */

public final class DeviceInfoUtil {
    /**
     * 获取IMEI号
     */
    @SuppressLint("MissingPermission")
    public static String getImei(Context context) {
        // A null context and an empty or unreadable device ID both return the same string of
        // zeros, so callers cannot tell them apart.
        if (context == null) {
            return "00000000000000";
        }
        String imei = "";
        // Any exception from the telephony service, such as a missing permission, is swallowed and
        // leaves imei empty.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm != null ? tm.getDeviceId() : imei;
        } catch (Exception ignored) {

        }
        return TextUtils.isEmpty(imei) ? "00000000000000" : imei;
    }

    /**
     * 1 移动 ，2 联通，3 电信，0 未知
     */
    public static String getOperatorType(Context context) {
        // A null context returns "". Every other failure, including an unknown prefix, returns
        // "0".
        if (context == null) {
            return "";
        }
        try {
            TelephonyManager manager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = manager != null ? manager.getSubscriberId() : null;
            //因为移动网络编号46000 下的IMSI已经用完
            //所以虚拟了一个46002编号，134/159号段使用了此编号
            // 中国移动
            if (imsi != null) {
                // Matches on the IMSI prefix: an IMSI beginning with 46001 returns "2", and
                // prefixes not listed here fall through to "0".
                if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                    return "1";
                }
                // 中国联通
                else if (imsi.startsWith("46001")) {
                    return "2";
                }
                // 中国电信
                else if (imsi.startsWith("46003")) {
                    return "3";
                }
            }
        } catch (Exception ignored) {

        }
        return "0";
    }

    /**
     * Returns the MAC as upper-case hex pairs separated by colons, or "" when no address is found.
     */
    public static String getMacAddress(final Context context) {
        if (context == null) {
            return "";
        }
        InetAddress inetAddress = getLocalInetAddress();
        // Starts as an empty array. When no IPv4 address is found, the loop below appends nothing
        // and "" is returned without trying the Wi-Fi fallback.
        byte[] mac = new byte[0];
        if (inetAddress != null) {
            try {
                mac = NetworkInterface
                        .getByInetAddress(inetAddress).getHardwareAddress();
            } catch (SocketException e) {
                e.printStackTrace();
                if (context != null) {
                    Throwable cause = e.getCause();
                    while (cause != null) {
                        cause = cause.getCause();
                        if (EvvitraBaseADManager.isSDKDebug()) {
                            Log.e("while--->updateLog: ", String.valueOf(cause));
                        }
                    }
                    e.getMessage();
                    if (EvvitraBaseADManager.isSDKDebug()) {
                        Log.e("updateLog: ", String.valueOf(cause));
                    }
                    String[] errors = new String[]{e.toString()};
                    EvvitraHttpUtil.sdkErr(context, errors);
                    if (EvvitraBaseADManager.isSDKDebug()) {
                        Log.e("updateLog: ", "s-------->" + errors);
                    }
                }
                Log.e("getParameter: mac:", e.getMessage());
            }
        }
        // Only a null hardware address, which the interface returns when it has none, reaches the
        // Wi-Fi branch.
        StringBuilder buf = new StringBuilder();
        if (mac != null) {
            for (int i = 0; i < mac.length; i++) {
                if (i != 0) {
                    buf.append(':');
                }
                String str = Integer.toHexString(mac[i] & 0xFF);
                // Adding the int 0 to a string concatenates them, which pads single digits: byte
                // 0x0A gives "a", then "0a", and after upper-casing "0A".
                buf.append(str.length() == 1 ? 0 + str : str);
            }
            return buf.toString().toUpperCase();
        } else {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager != null ? wifiManager.getConnectionInfo() : null;
            String wifiMac = wifiInfo != null ? wifiInfo.getMacAddress() : null;
            return wifiMac == null ? "" : wifiMac;
        }
    }


    /**
     * 获取设备HOST IP
     *
     * @return InetAddress
     */

    private static InetAddress getLocalInetAddress() {
        // Walks every interface and returns the first address that is not loopback and contains no
        // colon, meaning an IPv4 address, or null if none qualifies.
        InetAddress ip = null;
        try {
            //列举
            Enumeration<NetworkInterface> netInterfaces = NetworkInterface.getNetworkInterfaces();
            while (netInterfaces.hasMoreElements()) {//是否还有元素
                NetworkInterface ni = netInterfaces.nextElement();//得到下一个元素
                Enumeration<InetAddress> addresses = ni.getInetAddresses();//得到一个ip地址的列举
                while (addresses.hasMoreElements()) {
                    ip = addresses.nextElement();
                    if (!ip.isLoopbackAddress() && ip.getHostAddress().indexOf(":") == -1)
                        break;
                    else
                        ip = null;
                }
                // ip is reset to null for each rejected address, so a non-null value here means a
                // match was found, and the outer loop ends too.
                if (ip != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * Returns {width, height} in pixels of the default display, or {0, 0} when the context or the
     * window service is missing.
     */
    @SuppressWarnings("deprecation")
    public static int[] getScreenSize(final Context context) {
        if (context == null) {
            return new int[]{0, 0};
        }
        WindowManager manager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        return new int[]{manager != null ?
                manager.getDefaultDisplay().getWidth() : 0
                , manager != null ? manager.getDefaultDisplay().getHeight() : 0};
    }

    /**
     * Reports 1 for any orientation other than portrait, including undefined, and 0 for portrait
     * or a null context.
     */
    public static int getScreenOrientation(Context context) {
        if (context == null) {
            return 0;
        }
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            //非竖屏
            return 1;
        } else {
            //竖屏
            return 0;
        }
    }
}
