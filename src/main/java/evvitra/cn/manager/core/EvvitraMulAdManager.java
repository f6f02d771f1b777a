/*
 * Sets up the ad libraries at startup through a lazily created singleton whose setters return it
 * for chaining. init stores the Application and sets up the base manager with the two availability
 * strings from SdkAvailability, then sets up EvvitraCnManager. setAppid and setTid pass values on
 * afterwards. Each step runs in its own try block, so a throwable from one library, such as one
 * not on the classpath, is logged and does not stop the next step.
 */
package evvitra.cn.manager.core;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import evvitra.cn.ad.core.EvvitraCnManager;
import evvitra.cn.base.core.EvvitraBaseADManager;
import evvitra.cn.base.utils.AppUtil;
import evvitra.cn.tt.EvvitraTTManager;

public class EvvitraMulAdManager {
    private static EvvitraMulAdManager instance;
    private static final String TAG = "EvvitraMulAdManager";

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized EvvitraMulAdManager getInstance() {
        if (instance == null) {
            instance = new EvvitraMulAdManager();
        }
        return instance;

    }

    private Application application;

    public EvvitraMulAdManager init(Application application) {
        // This is stored first because setTid reads it. Calling setTid before init passes null to
        // EvvitraTTManager.
        this.application = application;
        try {
            EvvitraBaseADManager.getInstance().init(application);
            EvvitraBaseADManager.getInstance().setExistString(SdkAvailability.getExistString(application));
            EvvitraBaseADManager.getInstance().setThreeExistString(SdkAvailability.getThreeExistString(application));
        }catch (RuntimeException e) {
            AppUtil.log(TAG, "base=" + e.toString());
        } catch (Throwable e) {
            Log.e(TAG, "base+" + e.toString());
        }
        // Runs even when the base setup above threw.
        try {
            EvvitraCnManager.getInstance().init(application);
        }catch (RuntimeException e) {
            AppUtil.log(TAG, "C:" + e.toString());
        } catch (Throwable e) {
            Log.e(TAG, "C+" + e.toString());
        }
        return instance;
    }

    public EvvitraMulAdManager setAppid(String appId) {
        // An empty id is logged and dropped, and setAppId is not called.
        if (TextUtils.isEmpty(appId)) {
            Log.e(TAG, "appId is null");
            return instance;
        }
        try {
            EvvitraBaseADManager.getInstance().setAppId(appId);
        }catch (RuntimeException e) {
            AppUtil.log(TAG, "B:" + e.toString());
        } catch (Throwable e) {
            Log.e(TAG, "B+" + e.toString());
        }
        return instance;
    }

    public EvvitraMulAdManager setTid(String tid) {
        if (TextUtils.isEmpty(tid)) {
            Log.e(TAG, "tid is null");
            return instance;
        }
        try {
            // Uses the Application stored by init.
            EvvitraTTManager.getInstance().init(application, tid);
        }catch (RuntimeException e) {
            AppUtil.log(TAG, "T:" + e.toString());
        } catch (Throwable e) {
            Log.e(TAG, "T+" + e.toString());
        }
        return instance;
    }
}
