// Stand-in for the Bird (angel) ad SDK: SdkAdListener.
package com.bird.angel;

import android.view.View;

import java.util.List;

public interface SdkAdListener {
    void onError(int code, String message);

    void onAdLoad(View adView);

    void onAdClicked();

    void onAdShow();

    void onAdSkip();

    void onAdTimeOver();

    void onAdClose();

    void onReward(boolean verify, int amount, String name);

    void onNativeAdLoad(List<NativeAd> ads);
}
