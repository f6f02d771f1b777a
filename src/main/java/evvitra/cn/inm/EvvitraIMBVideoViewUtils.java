/*
 * Wraps an InMobi interstitial as a reward-video source for the shared video manager. The
 * constructor starts the InMobi SDK with the app id from the ad data and builds adKey, which every
 * listener callback carries. initEvvitraMulVideoView then creates and loads the interstitial and
 * turns its SDK callbacks into reward listener events and tracking submissions. isReady and onShow
 * act on that interstitial, and onDestroy drops it.
 */
package evvitra.cn.inm;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.Map;

import evvitra.cn.base.core.ErrorCode;
import evvitra.cn.base.mananger.EvvitraVideoBaseManager;
import evvitra.cn.base.utils.AppUtil;
import evvitra.cn.base.utils.EvvitraMultUtils;
import evvitra.cn.inter.javabean.MulAdData;
import evvitra.cn.inter.video.EvvitraRewardViewListener;

public class EvvitraIMBVideoViewUtils extends EvvitraVideoBaseManager {

    private Activity activity;
    private MulAdData.DataBean adData;
    private String slotId;
    private String adKey;
    /**
     * Null until initEvvitraMulVideoView gets past its readiness check, and null again after
     * onDestroy; isReady and onShow both test it before use.
     */
    InMobiInterstitial interstitialAd;
    private String logTag = EvvitraIMBVideoViewUtils.class.getName();

    @SuppressLint("MissingPermission")
    public EvvitraIMBVideoViewUtils(Activity activity, MulAdData.DataBean adData) {
        this.activity = activity;
        this.adData = adData;
        // When adData is null the SDK is not initialised and slotId stays null, so adKey becomes
        // "IMB_null".
        if (this.adData != null) {
            String appId = adData.getAppid();
            slotId = adData.getSlotid();
            InMobiSdk.init(activity, appId);
        }
        adKey = "IMB_" + slotId;
    }


    /**
     * Required by the base manager; no state here depends on pause or resume.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void initEvvitraMulVideoView(final int width, final int height, final EvvitraRewardViewListener rewardListener) {
        // Returns before any interstitial is created when the shared check rejects this slot,
        // leaving interstitialAd as it was.
        if (EvvitraMultUtils.isVideoNotReady(adData, activity, adKey,rewardListener)) {
            return;
        }

        // slotId is parsed as a long placement id, so a non-numeric or null id throws
        // NumberFormatException here.
        interstitialAd = new InMobiInterstitial(activity, Long.parseLong(slotId), new InterstitialAdEventListener() {
            @Override
            public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
                AppUtil.log(logTag, "onAdLoadFailed: "+inMobiAdRequestStatus.getMessage());
                // A load failure goes to the base manager's getRequestFailedToNextAD with the SDK
                // message; the listener gets no cached event in that case.
                getRequestFailedToNextAD(adKey, 9, inMobiAdRequestStatus.getMessage());
            }

            @Override
            public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
                AppUtil.log(logTag, "onAdReceived: ");
            }

            @Override
            public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                super.onAdClicked(inMobiInterstitial, map);
                AppUtil.log(logTag, "onAdClicked: ");
                if (adData != null) {
                    EvvitraMultUtils.submitMulADBehavior(null, adData.getClk_tracking());
                }
                if (rewardListener != null) {
                    rewardListener.onRewardVideoClicked(adKey);
                }
            }

            @Override
            public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
                AppUtil.log(logTag, "onAdLoadSucceeded: ");
                // Response tracking and the cached event fire only on onAdLoadSucceeded;
                // onAdReceived just logs.
                if (adData != null) {
                    EvvitraMultUtils.submitMulADBehavior(null, adData.getResp_tracking());
                }
                if (rewardListener != null) {
                    rewardListener.onRewardVideoCached(adKey);
                }
            }

            @Override
            public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
                AppUtil.log(logTag, "onAdDisplayFailed: ");
                if (rewardListener != null) {
                    rewardListener.onRewardVideoPlayFailed(adKey, ErrorCode.ERROT_IMB_ERROR, "展示失败，请联系相关人员~");
                }
            }

            @Override
            public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
                AppUtil.log(logTag, "onAdWillDisplay: ");
                // Play start and impression tracking are sent at onAdWillDisplay, not at
                // onAdDisplayed, which only logs.
                if (rewardListener != null) {
                    rewardListener.onRewardVideoPlayStart(adKey);
                }
                if (adData != null) {
                    EvvitraMultUtils.submitMulADBehavior(null, adData.getImp_tracking());
                }
            }

            @Override
            public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
                AppUtil.log(logTag, "onAdDisplayed: ");
            }

            @Override
            public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
                AppUtil.log(logTag, "onAdDismissed: ");
                if (rewardListener != null) {
                    rewardListener.onRewardVideoClosed(adKey);
                }
            }

            @Override
            public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
                AppUtil.log(logTag, "onUserLeftApplication: ");
            }
        });
        // Request tracking is submitted after the listener is attached and before load, so it
        // comes before any response or failure callback.
        if (adData != null) {
            EvvitraMultUtils.submitMulADBehavior(null, adData.getReq_tracking());
        }
        interstitialAd.load();
    }

    public boolean isReady() {
        // Returns false before initEvvitraMulVideoView has created an ad and after onDestroy.
        if (interstitialAd != null) {
            AppUtil.log(logTag, "isReady: " + interstitialAd.isReady());
            return interstitialAd.isReady();
        }
        return false;
    }
    /**
     * 用户展示
     */
    public void onShow() {
        // Show is tried even if the ad has not finished loading; only a missing interstitial is
        // reported as a play failure through getPlayFailedToNextAD.
        if (interstitialAd != null) {
            interstitialAd.show();
        } else {
            getPlayFailedToNextAD(adKey);
        }
    }

    @Override
    public void onDestroy() {
        // Only drops the reference, after which isReady returns false and onShow reports a play
        // failure.
        if (interstitialAd != null) {
            interstitialAd = null;
        }
    }

    @Override
    public void onResume() {

    }
}
