/*
 * Wraps the KsAdSDK rewarded video so it fits the shared video manager contract, mapping SDK
 * events onto EvvitraRewardViewListener callbacks and the tracking URLs in adData. The constructor
 * takes the app id and slot id from adData and initializes the SDK. initEvvitraMulVideoView loads
 * one ad and stores it, and onShow plays it. Callers should construct the object, call
 * initEvvitraMulVideoView, then wait for onRewardVideoCached or isReady before calling onShow.
 * Load and play failures go to the inherited getRequestFailedToNextAD and getPlayFailedToNextAD
 * rather than straight to the listener.
 */
package evvitra.cn.ks;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;

import java.util.List;

import evvitra.cn.base.core.ErrorCode;
import evvitra.cn.base.core.ErrorMessage;
import evvitra.cn.base.core.EvvitraBaseADManager;
import evvitra.cn.base.mananger.EvvitraVideoBaseManager;
import evvitra.cn.base.utils.AppUtil;
import evvitra.cn.base.utils.EvvitraMultUtils;
import evvitra.cn.inter.javabean.MulAdData;
import evvitra.cn.inter.video.EvvitraRewardViewListener;

/**
 * 快手激励视频广告
 */

public class EvvitraKsVideoViewUtils extends EvvitraVideoBaseManager {
    private Activity activity;
    /**
     * Null until a load returns a non-empty list; each later successful load replaces it with that
     * list's first ad.
     */
    private KsRewardVideoAd rewardVideoAd;
    private String adKey;
    private MulAdData.DataBean adData;
    private String slotId;
    private String appId;
    /**
     * Shared by the load callback and the show callbacks, so both report to whichever listener the
     * latest init call passed in.
     */
    private EvvitraRewardViewListener rewardListener;
    private String logTag = EvvitraKsVideoViewUtils.class.getName();

    public EvvitraKsVideoViewUtils(Activity activity, boolean secondList, MulAdData.DataBean adData) {
        this.activity = activity;
        this.adData = adData;
        if (adData != null) {
            appId = adData.getAppid();
            slotId = adData.getSlotid();
        }
        // Prefixed key passed to every callback, e.g. slot id "123" gives "K_123".
        adKey = "K_" + slotId;
        if (activity != null) {
            // The SDK is initialized only when an activity is given; notifications are on, and
            // debug mode follows isSDKDebug.
            KsAdSDK.init(activity, new SdkConfig.Builder()
                    .appId(appId)
                    .showNotification(true)
                    .debug(EvvitraBaseADManager.isSDKDebug())
                    .build());
        }
    }

    @Override
    public void initEvvitraMulVideoView(int width, int height, final EvvitraRewardViewListener rewardListener) {
        // Stored before the readiness check, so the field holds the newest listener even when the
        // method returns early.
        this.rewardListener = rewardListener;
        if (EvvitraMultUtils.isVideoNotReady(adData, activity, adKey, rewardListener)) {
            return;
        }
        AppUtil.log(logTag, "initEvvitraMulVideoView" + adKey);
        if (adData != null) {
            // Request tracking fires before the load starts; response tracking fires only after a
            // non-empty result.
            EvvitraMultUtils.submitMulADBehavior(null, adData.getReq_tracking());
        }
        // The slot id string must parse as a long to build the scene.
        long adSlotId = Long.parseLong(slotId);
        KsScene scene = new KsScene.Builder(adSlotId).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public final void onError(int code, String msg) {
                getRequestFailedToNextAD(adKey, code, msg);
                AppUtil.log(logTag, "onError" + code + msg);
            }

            @Override
            public final void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> adList) {
                // A null or empty list counts as a request failure with the no-data code; only the
                // first ad is kept.
                if (adList != null && adList.size() > 0) {
                    rewardVideoAd = adList.get(0);
                    if (adData != null) {
                        EvvitraMultUtils.submitMulADBehavior(null, adData.getResp_tracking());
                    }
                    if (rewardListener != null) {
                        rewardListener.onRewardVideoCached(adKey);
                    }
                } else {
                    getRequestFailedToNextAD(adKey, ErrorCode.ERROR_REQUEST_AD_NODATA, ErrorMessage.ERROR_MSG_REQUEST_AD_NODATA);
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        // Needs both a loaded ad and the SDK reporting it enabled; onShow checks the same
        // condition.
        return rewardVideoAd != null && rewardVideoAd.isAdEnable();
    }

    @Override
    public void onShow() {
        if (rewardVideoAd != null && rewardVideoAd.isAdEnable()) {
            // Callbacks go to the listener from the latest initEvvitraMulVideoView call.
            rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {

                @Override
                public final void onAdClicked() {
                    AppUtil.log(logTag, "激励视频广告点击");
                    if (adData != null) {
                        // Click tracking is sent before the listener is told.
                        EvvitraMultUtils.submitMulADBehavior(null, adData.getClk_tracking());
                    }
                    if (rewardListener != null) {
                        rewardListener.onRewardVideoClicked(adKey);
                    }
                }

                @Override
                public final void onPageDismiss() {
                    AppUtil.log(logTag, "onPageDismiss激励视频广告关闭");
                    if (rewardListener != null) {
                        rewardListener.onRewardVideoClosed(adKey);
                    }
                }

                @Override
                public final void onVideoPlayError(int what, int extra) {
                    // The SDK's what and extra codes are dropped; only the key is passed on.
                    getPlayFailedToNextAD(adKey);
                    AppUtil.log(logTag, "onVideoPlayError激励视频广告播放出错");
                }

                @Override
                public final void onVideoPlayEnd() {
                    AppUtil.log(logTag, "onVideoPlayEnd激励视频广告播放完成");
                    if (rewardListener != null) {
                        rewardListener.onRewardVideoFinish(adKey);
                    }
                }

                @Override
                public final void onVideoPlayStart() {
                    AppUtil.log(logTag, "onVideoPlayStart激励视频广告播放开始");
                    if (adData != null) {
                        // Impression tracking is tied to play start, so it is sent only once the
                        // video actually begins.
                        EvvitraMultUtils.submitMulADBehavior(null, adData.getImp_tracking());
                    }
                    if (rewardListener != null) {
                        rewardListener.onRewardVideoPlayStart(adKey);
                    }
                }

                @Override
                public final void onRewardVerify() {
                    AppUtil.log(logTag, "onRewardVerify激励视频广告获取激励");
                    if (rewardListener != null) {
                        rewardListener.onRewardVideoVerify(adKey);
                    }
                }
            });
            rewardVideoAd.showRewardVideoAd(activity, null);
        } else {
            // Taken when no ad has loaded yet or the loaded one is no longer enabled.
            getPlayFailedToNextAD(adKey);
            AppUtil.log(logTag, "暂无可用激励视频广告，请等待缓存加载或者重新刷新");
        }
    }

    /**
     * Does nothing, so rewardVideoAd and rewardListener keep their references after destroy.
     */
    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
