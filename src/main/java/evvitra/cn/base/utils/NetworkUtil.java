/*
 * Reports whether the device has an active network that ConnectivityManager marks available. A
 * null context, a missing service, no active network or any exception from the query all give
 * false.
 */
package evvitra.cn.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /**
     * 判断网络是否可用
     * 1.有网络才返回true  2，没有网络返回false
     * @param context context
     * @return true 有网络，false 没有网络
     */
    public static boolean checkNetwork(Context context) {
        if (context == null) {
            return false;
        }
        if (isConnectInternet(context.getApplicationContext())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是否联网
     *
     * @return true 联网，false 没有联网
     **/
    public static boolean isConnectInternet(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (con != null) {
            try {
                NetworkInfo workinfo = con.getActiveNetworkInfo();
                if (workinfo != null) {
                    // isAvailable says whether a connection is possible, which is not the same as
                    // proving the internet can be reached.
                    return workinfo.isAvailable();
                }
            } catch (Exception ignored) {
            }
        }
        return false;
    }

}
