/*
 * Snapshot of device attributes for ad requests. newInstance fills OS, version, brand, model,
 * IMEI, Android ID, MAC, screen size, device type and WebView user agent from a Context in one
 * pass. Carrier, conn, ip, lon and lat stay null until their setters are called, and OAID starts
 * as "" until a later setter call fills it. All fields have public setters, so any holder can
 * change a shared instance after construction.
 */
package evvitra.cn.base.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.WebView;

import java.util.List;

import evvitra.cn.base.utils.AppUtil;
import evvitra.cn.base.utils.DeviceInfoUtil;

public class DeviceInfo {
    /**
     * 操作系统类型，1-安卓
     */
    private int os;

    /**
     * 操作系统版本号
     */
    private String osv;

    /**
     * 联网运营商
     */
    private String carrier;

    /**
     * 联网类型
     */
    private String conn;

    /**
     * ip
     */
    private String ip;

    /**
     * 设备制造商
     */
    private String make;

    /**
     * 设备型号
     */
    private String model;

    /**
     * 设备imei号
     */
    private String imei;

    /**
     * 设备的OAID
     */
    private String oaid;

    /**
     * iOS设备需要填写的IDFA
     */
    private String idfa;

    /**
     * Android设备需要填写的ANDROIDID
     */
    private String anid;

    /**
     * 设备mac地址
     */
    private String mac;

    /**
     * 经度
     */
    private String lon;

    /**
     * 纬度
     */
    private String lat;


    /**
     * 设备屏幕宽
     */
    private int sw;

    /**
     * 设备屏幕高
     */
    private int sh;
    /**
     * 设备类型 1-Mobile/Phone ,2-Pads等
     */
    private int devicetype;

    /**
     * user agent
     */
    private String userAgent;

    /**
     * Builds a DeviceInfo from context. With a null context, the Android ID and user agent fall
     * back to "" and device type to 1, while the DeviceInfoUtil helpers still receive the null.
     * Because it creates a WebView, call it on a Looper thread, normally the main thread.
     */
    public static DeviceInfo newInstance(Context context) {
        DeviceInfo deviceInfo = new DeviceInfo();

        // 1 means Android in the os field's encoding; newInstance never sets any other value.
        deviceInfo.setOs(1);
        deviceInfo.setOsv(Build.VERSION.RELEASE);
        deviceInfo.setMake(Build.BRAND);
        deviceInfo.setModel(Build.MODEL);
        deviceInfo.setImei(DeviceInfoUtil.getImei(context));
        // OAID starts empty; EvvitraBaseADManager fills it later from an asynchronous callback, so
        // early readers see "".
        deviceInfo.setOaid("");
        // IDFA is an iOS identifier, so it is always "" here.
        deviceInfo.setIdfa("");
        String androidId;
        // The assignment inside the condition reads ANDROID_ID only when context is non-null, and
        // a null result from Settings also falls back to "".
        if (context == null || (androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)) == null) {
            androidId = "";
        }
        deviceInfo.setAnid(androidId);
        deviceInfo.setMac(DeviceInfoUtil.getMacAddress(context));
        // getScreenSize returns a pair read as [width, height]; it is called once for each
        // dimension.
        deviceInfo.setSw(DeviceInfoUtil.getScreenSize(context)[0]);
        deviceInfo.setSh(DeviceInfoUtil.getScreenSize(context)[1]);
        //屏幕尺寸为LARGE及以上时视为Pad
        deviceInfo.setDevicetype(context != null && (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 2 : 1);//1-Mobile/Phone ,2-Pads等
        //webview适配9+
        String userAgent = "";
        if (context != null) {
            // The data-directory suffix is set only on Android 9 (API 28) and later, where
            // WebView.setDataDirectorySuffix exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String processName = null;
                if (context != null) {
                    ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
                    List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
                    // Finds this process's name by matching its pid; if no entry matches,
                    // processName stays null, and the equals check below treats it as a non-main
                    // process.
                    for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                        if (info.pid == Process.myPid()) {
                            processName = info.processName;
                            break;
                        }
                    }
                } else {
                    processName = "";
                }
                // The suffix is set only when running outside the main process, whose name equals
                // the package name. Once WebView has started in this process (a second newInstance)
                // the call throws and changes nothing, so that is ignored.
                if (!AppUtil.getPackageName(context).equals(processName)) {
                    try {
                        WebView.setDataDirectorySuffix(processName);
                    } catch (IllegalStateException ignored) {
                    }
                }
            }

            // The suffix must be set before the first WebView is created in the process, which is
            // why that step comes first; this temporary WebView is used only to read its default
            // user agent.
            String ua = new WebView(context).getSettings().getUserAgentString();
            // An empty user agent leaves userAgent as "".
            if (!TextUtils.isEmpty(ua)) {
                userAgent = ua;
            }
        }
        deviceInfo.setUserAgent(userAgent);
        return deviceInfo;
    }

    /**
     * Private so that instances come only from newInstance.
     */
    private DeviceInfo() {
    }

    public int getOs() {
        return os;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public String getOsv() {
        return osv;
    }

    public void setOsv(String osv) {
        this.osv = osv;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getConn() {
        return conn;
    }

    public void setConn(String conn) {
        this.conn = conn;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getOaid() {
        return oaid;
    }

    /**
     * EvvitraBaseADManager calls this from its OAID callback when the device reports support.
     */
    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getIdfa() {
        return idfa;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public String getAnid() {
        return anid;
    }

    public void setAnid(String anid) {
        this.anid = anid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public int getSw() {
        return sw;
    }

    public void setSw(int sw) {
        this.sw = sw;
    }

    public int getSh() {
        return sh;
    }

    public void setSh(int sh) {
        this.sh = sh;
    }

    public int getDevicetype() {
        return devicetype;
    }

    /**
     * newInstance stores 2 when the screenLayout size bits are LARGE or above and 1 otherwise; for
     * example, a NORMAL-size phone screen gives 1 and an XLARGE tablet gives 2.
     */
    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
