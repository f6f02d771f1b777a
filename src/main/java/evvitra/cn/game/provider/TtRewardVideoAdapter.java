/*
 * Adapts a rewarded video from the ByteDance open ad SDK to the BaseRewardVideo contract.
 * initEvvitraMulVideoView builds an ad slot and starts a load. The SDK first hands over the ad
 * object, on which interaction and download listeners are set, and later signals that the video is
 * cached, which sets ready. onShow plays the ad only when the object exists and ready is true,
 * then clears ready, so each load allows one show. Events are forwarded to the inherited
 * rewardListener under adId.
 */
package evvitra.cn.game.provider;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import evvitra.cn.base.utils.AppUtil;
import evvitra.cn.game.viewbase.BaseRewardVideo;
import evvitra.cn.inter.video.EvvitraRewardViewListener;

public class TtRewardVideoAdapter extends BaseRewardVideo {

    private TTAdNative ttAdNative;


    private TTRewardVideoAd ttRewardVideoAd;

    private final String logTag = TtRewardVideoAdapter.class
            .getName();

    /**
     * Set by onRewardVideoCached and cleared by each new load and each show; isReady returns it
     * directly.
     */
    private boolean ready = false;


    /**
     * Records whether the download listener has seen an active download: onDownloadActive sets it
     * and onIdle clears it.
     */
    private boolean downloading;


    public TtRewardVideoAdapter(Activity activity, String mediaId) {
        this.activity = activity;
        this.mediaId = mediaId;
        // Asks the SDK to request the permissions it needs through this activity, once per
        // adapter.
        TTAdSdk.getAdManager().requestPermissionIfNecessary(activity);
        this.adId = mediaId;
    }

    @Override
    public void initEvvitraMulVideoView(int imgW, int imgH, final EvvitraRewardViewListener rewardViewListener) {
        // A non-positive value in either size replaces both. For example, 0 by 720 becomes 1080 by
        // 1920; a valid width is not kept beside a defaulted height.
        if (imgW <= 0 || imgH <= 0) {
            imgW = 1080;
            imgH = 1920;
        }
        // Cleared before loading so that a previously cached ad is not reported ready while the
        // new request is in flight.
        ready = false;
        // A fresh TTAdNative is created from the current activity for every load request.
        ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder().setCodeId(mediaId).setSupportDeepLink(true)
                .setImageAcceptedSize(imgW, imgH).setOrientation(2).build();
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String msg) {
                // ready stays false, so onShow reports a play failure until a later load succeeds.
                reportRequestFailed(adId, code, msg);

            }

            @Override
            public void onRewardVideoCached() {
                ready = true;
                // The cache signal goes to the inherited rewardListener; the rewardViewListener
                // argument of this load method is not used.
                if (rewardListener != null)
                    rewardListener.onRewardVideoCached(adId);
            }


            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The ad object can arrive before its video is cached. It is stored now, but
                // onShow refuses it until ready is set.
                ttRewardVideoAd = ad;
                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        // The SDK's ad-shown event is reported to the caller as the start of play.
                        if (rewardListener != null)
                            rewardListener.onRewardVideoPlayStart(adId);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (rewardListener != null)
                            rewardListener.onRewardVideoClicked(adId);

                    }

                    @Override
                    public void onAdClose() {
                        if (rewardListener != null)
                            rewardListener.onRewardVideoClosed(adId);

                    }

                    @Override
                    public void onVideoComplete() {
                        if (rewardListener != null)
                            rewardListener.onRewardVideoFinish(adId);

                    }

                    @Override
                    public void onVideoError() {
                        reportPlayFailed(adId);

                    }

                    // Forwarded only when rewardVerify is true; amount and name are not passed on.
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount,
                                               String rewardName) {
                        if (rewardListener != null && rewardVerify)
                            rewardListener.onRewardVideoVerify(adId);

                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                ttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {

                    @Override
                    public void onIdle() {
                        AppUtil.log(logTag, "onIdle");
                        downloading = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes,
                                                 String fileName, String appName) {
                        if (!downloading) {
                            downloading = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes,
                                                 String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes,
                                                 String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName,
                                                   String appName) {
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
        // Both checks are needed because the ad object exists from onRewardVideoAdLoad while its
        // video may not be cached yet.
        if (ttRewardVideoAd != null && ready) {
            ttRewardVideoAd.showRewardVideoAd(activity);
            // With ready cleared, a second onShow on the same ad reports a play failure until
            // initEvvitraMulVideoView loads again.
            ready = false;
        } else {
            reportPlayFailed(adId);
        }

    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        // Drops the loader, listener and ad references. ready keeps its value, but onShow still
        // fails because the ad is gone.
        if (ttAdNative != null) {
            ttAdNative = null;
        }
        if (rewardListener != null) {
            rewardListener = null;
        }
        if (ttRewardVideoAd != null) {
            ttRewardVideoAd = null;
        }
    }


}
