// Stand-in for the GDT (Tencent) ad SDK: UnifiedInterstitialAD.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import standin.AdKit;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private final AdKit.Slot view;
    private boolean loaded;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this(activity, null, posId, listener);
    }

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
        view = new AdKit.Slot(activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.onClick(listener::onADClicked);
    }

    /**
     * Unlike GDT, which requests an ad from its servers, this stub loads a placeholder whenever
     * posId is all digits and reports onNoAD with code 4001 otherwise.
     */
    public void loadAD() {
        final AdError error = AdKit.digits(posId) ? null : new AdError(4001, "invalid posId: " + posId);
        AdKit.post(() -> {
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            loaded = true;
            listener.onADReceive();
        });
    }

    public void show() {
        if (!loaded || (dialog != null && dialog.isShowing())) return;
        dialog = AdKit.dialog(activity, view, false, listener::onADClosed);
        AdKit.post(() -> {
            listener.onADOpened();
            listener.onADExposure();
        });
    }

    public void close() {
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
    }

    public void destroy() {
        close();
    }
}
