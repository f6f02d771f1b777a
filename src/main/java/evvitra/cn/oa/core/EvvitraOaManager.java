/*
 * Obtains the device's OAID from the MSA identifier SDK and reports the outcome through an
 * EvvitraOaListener. getInstance lazily builds one shared manager, and init loads the SDK library
 * before starting it; the SDK then answers asynchronously through its support callback. Any
 * failure thrown while starting is turned into a string and passed to the listener's error
 * callback instead of propagating.
 */
package evvitra.cn.oa.core;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import evvitra.cn.oa.inter.EvvitraOaListener;

public class EvvitraOaManager {
    private String tag = EvvitraOaManager.class.getName();

    private static EvvitraOaManager instance;

    /**
     * Synchronized so that concurrent first calls cannot create two managers; every later call
     * returns the same instance.
     */
    public static synchronized EvvitraOaManager getInstance() {
        if (instance == null) {
            instance = new EvvitraOaManager();
        }
        return instance;
    }

    /**
     * @Description: 初始化
     */
    public void init(Application application, final EvvitraOaListener listener) {
        try {
            // The library entry must be initialised before InitSdk, because InitSdk relies on it
            // being loaded.
            JLibrary.InitEntry(application);
            MdidSdkHelper.InitSdk(application, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier supplier) {
                    // The listener is always told whether OAID is supported; a null supplier is
                    // reported as an empty string rather than null.
                    listener.onSupport(isSupport, supplier == null ? "" : supplier.getOAID());
                    //获取oaid
                    if (isSupport && supplier != null && !TextUtils.isEmpty(supplier.getOAID())) {
                        Log.e(tag, "getOAID=" + supplier.getOAID());
                    }
                }
            });
        } catch (RuntimeException e) {
            listener.onError(e.toString());
            Log.e(tag, "EvvitraOaManager RuntimeException" + e.toString());
        } catch (NoClassDefFoundError e) {
            listener.onError(e.toString());
            Log.e(tag, "EvvitraOaManager NoClassDefFoundError  Exception" + e.toString());
        } catch (Throwable e) {
            listener.onError(e.toString());
            Log.e(tag, "EvvitraOaManager Throwable  Exception" + e.toString());
        }
    }
}
