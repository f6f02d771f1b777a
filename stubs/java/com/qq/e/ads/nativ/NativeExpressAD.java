// Stand-in for the GDT (Tencent) ad SDK: NativeExpressAD and its listener.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import standin.AdKit;

public class NativeExpressAD {
    private final Context context;
    private final ADSize size;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this(context, size, null, posId, listener);
    }

    public NativeExpressAD(Context context, ADSize size, String appId, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.size = size;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(int count) {
        final AdError error = AdKit.digits(posId) ? null : new AdError(4001, "invalid posId: " + posId);
        if (error != null) {
            AdKit.post(() -> listener.onNoAD(error));
            return;
        }
        final List<NativeExpressADView> views = new ArrayList<>();
        // Unlike GDT, which fetches ads from its servers, this stub always returns max(1, count)
        // placeholder views, so a count of 0 or less still gives one.
        for (int i = 0; i < Math.max(1, count); i++) views.add(new NativeExpressADView(context, size, listener));
        AdKit.post(() -> listener.onADLoaded(views));
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> views);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);
    }
}
