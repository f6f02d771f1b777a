// Stand-in for the MSA OAID SDK's com.bun.miitmdid.core.MdidSdk.
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class MdidSdk {
    /** Device not supported. */
    static final int UNSUPPORTED = 1008612;

    /**
     * This machine has no OAID provider: reports "not supported" unless the system property
     * msa.oaid names an id. The result is posted to the main thread.
     */
    public int InitSdk(Context context, final IIdentifierListener listener) {
        final String oaid = System.getProperty("msa.oaid");
        final boolean supported = oaid != null && !oaid.isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnSupport(supported, supported ? new IdSupplier() {
                    @Override
                    public String getOAID() {
                        return oaid;
                    }
                } : null);
            }
        });
        return supported ? 0 : UNSUPPORTED;
    }
}
