// Stand-in for the Mintegral SDK's com.mintegral.msdk.out.MTGSplashShowListener.
package com.mintegral.msdk.out;

public interface MTGSplashShowListener {
    void onShowSuccessed();

    void onShowFailed(String msg);

    void onAdClicked();

    void onDismiss(int type);
}
