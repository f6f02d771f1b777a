// Stand-in for the HY (hyadxopen) ad SDK: HyAdXOpenBannerListener.
package com.hytt.hyadxopensdk.interfoot;

import android.view.View;

public interface HyAdXOpenBannerListener {
    void onAdFill(int code, String message, View adView);

    void onAdShow(int code, String message);

    void onAdClick(int code, String message);

    void onAdFailed(int code, String message);

    void onAdClose(int code, String message);
}
