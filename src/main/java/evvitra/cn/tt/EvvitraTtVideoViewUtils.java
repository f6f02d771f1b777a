/*
 * Wraps one reward-video slot from the ad SDK behind the base video manager's lifecycle. The
 * constructor takes the slot id from the ad data and forms the key passed to every listener
 * callback. initEvvitraMulVideoView requests the ad and reports the ad data's request, response,
 * impression and click tracking. onShow plays the ad only after the SDK's cached callback has
 * fired. The cached flag is cleared before each load and after each show, so each successful load
 * allows one show. Load errors and play failures go to the base class's fallback methods with the
 * key.
 */
package evvitra.cn.tt;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import evvitra.cn.base.mananger.EvvitraVideoBaseManager;
import evvitra.cn.base.utils.EvvitraMultUtils;
import evvitra.cn.inter.javabean.MulAdData;
import evvitra.cn.inter.video.EvvitraRewardViewListener;

public class EvvitraTtVideoViewUtils extends EvvitraVideoBaseManager {
    private final String className = EvvitraTtVideoViewUtils.class.getName();
    private Activity activity;
    private MulAdData.DataBean adData;
    private String slotId,adKey;
    /**
     * True only between the SDK's cached callback and the next load or show; both isReady and
     * onShow depend on it.
     */
    private boolean cached = false;
    /**
     * Set by the download listener once an app download becomes active, and reset to false when
     * the SDK reports idle.
     */
    private boolean downloading;
    private TTRewardVideoAd rewardVideoAd;
    
    public EvvitraTtVideoViewUtils(Activity activity, MulAdData.DataBean adData) {
        this.activity = activity;
        this.adData = adData;
        if (adData != null) {
            slotId = adData.getSlotid();
            TTAdManager ttAdManager = TTAdSdk.getAdManager();
            //穿山甲: 申请SDK所需权限
            ttAdManager.requestPermissionIfNecessary(activity.getApplication());
        }
        // Built even when adData is null; slotId then stays null and Java string concatenation
        // gives the key "T_null".
        adKey = "T_" + slotId;
    }
    
    @Override
    public void initEvvitraMulVideoView(int width, int height, final EvvitraRewardViewListener rewardListener) {
        // When the shared readiness check says so, nothing is requested and cached keeps whatever
        // value it had before.
        if (EvvitraMultUtils.isVideoNotReady(adData, activity, adKey, rewardListener)) return;
        
        // If either dimension is not positive, both are replaced. For example, 720 by 0 becomes
        // 1080 by 1920.
        if (width <= 0 || height <= 0) {
            width = 1080;
            height = 1920;
        }
        // Cleared before loading so that isReady reports false until the new ad is cached, and an
        // ad still held from an earlier load cannot be shown meanwhile.
        cached = false;
        final TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder().setCodeId(slotId).setSupportDeepLink(true).setImageAcceptedSize(width, height).setOrientation(2).build();
        if (adData != null) {
            // Request tracking is reported before the load starts, whether or not the load later
            // succeeds.
            EvvitraMultUtils.submitMulADBehavior(null, adData.getReq_tracking());
        }
        //加载广告
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The SDK's error code and message are handed to the base class so it can move on
                // to the next ad.
                EvvitraTtVideoViewUtils.this.getRequestFailedToNextAD(adKey, code, message);
            }

            @Override
            public void onRewardVideoCached() {
                // This is the only place cached becomes true; the response tracking is reported
                // here rather than in onRewardVideoAdLoad.
                cached = true;
                if (adData != null) {
                    EvvitraMultUtils.submitMulADBehavior(null, adData.getResp_tracking());
                }
                if(rewardListener != null) {
                    rewardListener.onRewardVideoCached(adKey);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // Each loaded ad gets fresh interaction and download listeners. Every callback
                // checks rewardListener for null, because callers may pass none.
                rewardVideoAd = ttRewardVideoAd;
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        if (adData != null) {
                            EvvitraMultUtils.submitMulADBehavior(null, adData.getImp_tracking());
                        }
                        if (rewardListener != null) {
                            rewardListener.onRewardVideoPlayStart(adKey);
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (adData != null) {
                            EvvitraMultUtils.submitMulADBehavior(null, adData.getClk_tracking());
                        }
                        if (rewardListener != null) {
                            rewardListener.onRewardVideoClicked(adKey);
                        }
                    }

                    @Override
                    public void onAdClose() {
                        if (rewardListener != null) {
                            rewardListener.onRewardVideoClosed(adKey);
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        if(rewardListener != null) {
                            rewardListener.onRewardVideoFinish(adKey);
                        }
                    }

                    @Override
                    public void onVideoError() {
                        // A playback error goes to the base class's play-failure fallback, the
                        // same path that onShow takes when the ad is not ready.
                        EvvitraTtVideoViewUtils.this.getPlayFailedToNextAD(adKey);
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        // Forwarded only when the SDK confirms the reward; the amount and name are
                        // dropped.
                        if(rewardVerify && rewardListener != null) {
                            rewardListener.onRewardVideoVerify(adKey);
                        }
                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
                rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        downloading = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!downloading) {
                            downloading = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });
            }
        });
    }

    @Override
    public void onShow() {
        // Both a loaded ad and the cached flag are required. Clearing cached afterwards means a
        // second onShow without a new load falls through to the fallback.
        if(rewardVideoAd != null && cached) {
            rewardVideoAd.showRewardVideoAd(activity);
            cached = false;
        } else {
            getPlayFailedToNextAD(adKey);
        }
    }

    @Override
    public boolean isReady() {
        // Looks only at the flag, not at whether rewardVideoAd is still set; after onDestroy the
        // flag may still be true.
        return cached;
    }

    @Override
    public void onDestroy() {
        // Only drops the ad reference. The activity, ad data and cached flag are left as they are.
        if (rewardVideoAd != null) {
            rewardVideoAd = null;
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
