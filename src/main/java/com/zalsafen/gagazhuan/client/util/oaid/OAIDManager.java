/*
 * Obtains the device OAID through the MDID SDK and reports to the server when the device does not
 * support it. init clears the upload flag and calls getDeviceIds, which starts the SDK with this
 * object as listener. The SDK answers through OnSupport, which stores the OAID in the field and in
 * preferences and posts an OAIDEvent. When InitSdk returns one of the listed codes, getDeviceIds
 * posts a failure event and uploads an UploadReportOaidReq once, until the next init resets the
 * flag.
 */
package com.zalsafen.gagazhuan.client.util.oaid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.zalsafen.gagazhuan.client.data.event.OAIDEvent;
import com.zalsafen.gagazhuan.client.data.req.UploadReportOaidReq;
import com.zalsafen.gagazhuan.common.host.HostHelper;
import com.zalsafen.gagazhuan.common.http.HttpManager;
import com.zalsafen.gagazhuan.common.http.callback.HttpCallback;
import com.zalsafen.gagazhuan.common.util.preferences.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;

public class OAIDManager implements IIdentifierListener {
    /**
     * Stays empty until OnSupport receives an OAID from a supporting device.
     */
    private String oaid = "";
    /**
     * Static and shared by all calls; it is set only when the server accepts the report, so a
     * failed upload lets a later getDeviceIds try again.
     */
    private static boolean isUploaded = false;

    /**
     * Initialising the holder class creates the single instance lazily, on the first getInstance
     * call.
     */
    private static class HOLDER {
        static final OAIDManager instance = new OAIDManager();
    }

    public static OAIDManager getInstance() {
        return HOLDER.instance;
    }

    public void init(Context context) {
        isUploaded = false;
        getDeviceIds(context);
    }

    /**
     * Starts a fresh init when nothing is stored yet, then returns the field as it stands. The
     * field stays empty if OnSupport has not delivered an OAID by then.
     */
    public String getOaid() {
        if (TextUtils.isEmpty(oaid))
            init(HostHelper.getInstance().getContext());
        return oaid;
    }


    public void getDeviceIds(Context cxt) {
        if (cxt == null) return;

        //记录开始时间、反射调用、记录结束时间
        long timeStart = System.currentTimeMillis();

        int errCode = CallFromReflect(cxt);

        long timeEnd = System.currentTimeMillis();
        // Any other return code counts as supported and needs no report here; the outcome then
        // arrives through OnSupport.
        boolean isSupported = false;
        // SDK 初始化错误码：这些值表示设备或厂商不支持获取 OAID
        if (errCode == 1008612
                || errCode == 1008613
                || errCode == 1008611
                || errCode == 1008615) {
            isSupported = false;
        } else {
            isSupported = true;
        }

        Log.d(getClass().getSimpleName(), "return value: " + String.valueOf(errCode));
        if (!isSupported) {
            EventBus.getDefault().post(new OAIDEvent(isSupported));
            // Skips the upload once an earlier one succeeded, but the event above is still posted
            // on every call.
            if (isUploaded){
                return;
            }
            HttpManager.getInstance().post(new UploadReportOaidReq(isSupported), new HttpCallback<String>() {
                @Override
                public void onSuccess(String data, int code, String msg) {
                    // onError leaves the flag false, so the next unsupported result uploads again.
                    isUploaded = true;
                }

                @Override
                public void onError(int code, Throwable e) {

                }
            });
        }
    }


    //获取设备OAID方式之一， 反射调用
    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);

    }

    //获取设备OAID方式之一， 直接调用
    private int DirectCall(Context cxt) {
        try {
            return new MdidSdk().InitSdk(cxt, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;

    }

    /**
     * A false flag and a null supplier both post the failure event. Only success writes the OAID
     * to the field and to preferences under the key "oaid" before posting the success event.
     */
    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        if (isSupport && supplier != null) {
            oaid = supplier.getOAID();
            PreferencesUtils.getInstance().putString("oaid", oaid);
            EventBus.getDefault().post(new OAIDEvent());
        } else {
            EventBus.getDefault().post(new OAIDEvent(false));
        }
    }

}
