// Stand-in for the MSA OAID SDK (miit_mdid): com.bun.miitmdid.core.MdidSdkHelper.
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

/**
 * This machine has no OAID provider: the answer is "device not supported" (1008612) unless the
 * system property msa.oaid names an id, which is then reported as supported (0).
 */
public class MdidSdkHelper {
    static final int NOT_SUPPORTED = 1008612;

    public static int InitSdk(Context context, boolean isGetOAID, final IIdentifierListener listener) {
        // Reads a system property instead of asking the device's identifier provider.
        final String id = System.getProperty("msa.oaid");
        final boolean supported = id != null && !id.isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.OnSupport(supported, supported ? new IdSupplier() {
                    @Override
                    public String getOAID() {
                        return id;
                    }
                } : null);
            }
        });
        return supported ? 0 : NOT_SUPPORTED;
    }
}
