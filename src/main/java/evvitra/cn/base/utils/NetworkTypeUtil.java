/*
 * Maps the active connection to a string code: "0" for none or unknown, "1" for Wi-Fi, and "2" to
 * "5" for mobile networks by generation. ConnectivityManager gives the connection, and
 * TelephonyManager gives the mobile radio type.
 */
package evvitra.cn.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络类型工具类
 */
public final class NetworkTypeUtil {

    /**
     * 查看当前app网络
     */
    public static String getNetworkType(final Context context) {
        // This default is returned for a null context, no active connection, connection types
        // other than Wi-Fi or mobile, unlisted radio types and any exception.
        String netType = "0";
        if (context == null) {
            return netType;
        }
        try {
            // 检查网络连接，如果无网络可用，就不需要进行连网操作等
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
            if (info == null || !info.isConnected()) {
                return netType;
            }
            // 判断网络类型  // 判断是wifi还是2g,3g，4g
            int nType = info.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = "1";
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                TelephonyManager telephonyManager = context != null ? (TelephonyManager)
                        context.getSystemService(Context.TELEPHONY_SERVICE) : null;

                // A missing telephony service gives 0, which matches no case and leaves the result
                // at "0".
                int networkType = telephonyManager != null ?
                        telephonyManager.getNetworkType() : 0;
                // A mobile connection reporting NETWORK_TYPE_HSPA falls in the 3G group and
                // returns "3". An unlisted type reaches default and keeps "0".
                switch (networkType) {
                    //2G/2.5G 网络
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        netType = "2";
                        break;
                    //3G 网络
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        netType = "3";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        //4G 网络
                        netType = "4";
                        break;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        //5G 网络
                        netType = "5";
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception ignored) {

        }
        return netType;
    }
}
