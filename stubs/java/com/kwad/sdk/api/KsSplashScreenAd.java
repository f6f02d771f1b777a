// Stand-in for the Kuaishou (KS) ad SDK: KsSplashScreenAd.
package com.kwad.sdk.api;

import android.support.v4.app.Fragment;

public interface KsSplashScreenAd {
    Fragment getFragment(SplashScreenAdInteractionListener listener);

    interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onSkippedAd();

        void onAdShowEnd();

        void onAdShowError(int code, String msg);

        void onAdShowStart();
    }
}
