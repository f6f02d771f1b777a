// Stand-in for the Mintegral SDK's com.mintegral.msdk.out.BannerAdListener.
package com.mintegral.msdk.out;

public interface BannerAdListener {
    void onLoadFailed(String msg);

    void onLoadSuccessed();

    void onLogImpression();

    void onClick();

    void onCloseBanner();
}
