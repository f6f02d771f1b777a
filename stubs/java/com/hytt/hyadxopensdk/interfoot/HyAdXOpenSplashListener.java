// Stand-in for the HY (hyadxopen) ad SDK: HyAdXOpenSplashListener.
package com.hytt.hyadxopensdk.interfoot;

import android.view.View;

public interface HyAdXOpenSplashListener {
    void onAdFill(int code, String message, View adView);

    void onAdShow(int code, String message);

    void onAdClick(int code, String message);

    void onAdSkip(int code, String message);

    void onAdFailed(int code, String message);

    void onAdTimeOver(int code, String message);
}
