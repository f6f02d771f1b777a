// Stand-in for the Mintegral SDK's com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener.
package com.mintegral.msdk.interstitialvideo.out;

public interface InterstitialVideoListener {
    void onVideoLoadSuccess(String unitId);

    void onVideoLoadFail(String msg);

    void onAdShow();

    void onShowFail(String msg);

    void onVideoAdClicked(String unitId);

    void onAdClose(boolean isCompleteView);
}
