/*
 * Wraps a Kuaishou rewarded video ad in the BaseRewardVideo contract. The constructor starts the
 * Kuaishou SDK. initEvvitraMulVideoView then requests an ad and keeps the first one returned.
 * onShow attaches an interaction listener and plays the ad. Readiness comes from the SDK's
 * isAdEnable on the stored ad, not from a local flag, so isReady and onShow apply the same test.
 * Playback events go to the inherited rewardListener under adId, while load success goes to the
 * listener passed to the load call.
 */
package evvitra.cn.game.kuaishou;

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
import evvitra.cn.base.utils.AppUtil;
import evvitra.cn.game.viewbase.BaseRewardVideo;
import evvitra.cn.inter.video.EvvitraRewardViewListener;

public class KsRewardVideoAdapter extends BaseRewardVideo {

    private final String logTag = KsRewardVideoAdapter.class.getName();
    private KsRewardVideoAd ksRewardVideoAd;

    public KsRewardVideoAdapter(Activity activity, String mediaId, String kuaishouAppId) {
        this.activity = activity;
        this.mediaId = mediaId;
        // The SDK is initialised on every construction with the given Kuaishou app id, and its
        // debug output follows EvvitraBaseADManager's SDK debug setting.
        KsAdSDK.init(activity, new SdkConfig.Builder()
                .appId(kuaishouAppId)
                .showNotification(true)
                .debug(EvvitraBaseADManager.isSDKDebug())
                .build());
        // The Kuaishou position id doubles as the ad id reported in every callback.
        this.adId = mediaId;
    }

    @Override
    public void onShow() {
        if (ksRewardVideoAd != null && ksRewardVideoAd.isAdEnable()) {
            // The listener is attached at show time rather than at load time. Each callback reads
            // rewardListener when it fires, so after onDestroy clears it the callbacks only log.
            ksRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {//广告被点击
                    if (rewardListener != null) {
                        rewardListener.onRewardVideoClicked(adId);
                    }
                    AppUtil.log(logTag, "激励视频广告点击");
                }

                @Override
                public void onPageDismiss() {//广告页面退出
                    if (rewardListener != null) {
                        rewardListener.onRewardVideoClosed(adId);
                    }
                    AppUtil.log(logTag, "onPageDismiss激励视频广告关闭");
                }

                @Override
                public void onVideoPlayError(int what, int extra) {//激励视频播放出错
                    // The SDK's what and extra codes are dropped; only the failure itself is
                    // reported.
                    reportPlayFailed(adId);

                    AppUtil.log(logTag, "onVideoPlayError激励视频广告播放出错");
                }

                @Override
                public void onVideoPlayEnd() {//激励视频播放完成
                    if (rewardListener != null) {
                        rewardListener.onRewardVideoFinish(adId);
                    }
                    AppUtil.log(logTag, "onVideoPlayEnd激励视频广告播放完成");
                }

                @Override
                public void onVideoPlayStart() {//激励视频广告播放开始
                    if (rewardListener != null) {
                        rewardListener.onRewardVideoPlayStart(adId);
                    }
                    AppUtil.log(logTag, "onVideoPlayStart激励视频广告播放开始");
                }

                @Override
                public void onRewardVerify() {//激励视频广告验证奖励
                    if (rewardListener != null) {
                        rewardListener.onRewardVideoVerify(adId);
                    }
                    AppUtil.log(logTag, "onRewardVerify激励视频广告获取激励");
                }
            });
            ksRewardVideoAd.showRewardVideoAd(activity, null);
        } else {
            // Reached when no ad has loaded, onDestroy has cleared it, or the SDK says it is no
            // longer enabled. The caller learns of this through reportPlayFailed, not through an
            // exception.
            reportPlayFailed(adId);
            AppUtil.log(logTag, "暂无可用激励视频广告，请等待缓存加载或者重新刷新");
        }
    }

    @Override
    public boolean isReady() {
        return ksRewardVideoAd != null && ksRewardVideoAd.isAdEnable();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        // Only references are dropped. isReady returns false until a new load stores another ad.
        if (rewardListener != null) {
            rewardListener = null;
        }
        if (ksRewardVideoAd != null) {
            ksRewardVideoAd = null;
        }
    }

    @Override
    public void initEvvitraMulVideoView(int imgW, int imgH, final EvvitraRewardViewListener rewardViewListener) {
        // mediaId must be a decimal number that fits a long, such as "1234567"; anything else
        // makes Long.parseLong throw NumberFormatException before any request is made. imgW and
        // imgH play no part in the Kuaishou request.
        long posId = Long.parseLong(mediaId);
        KsScene scene = new KsScene.Builder(posId)
                .build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                reportRequestFailed(adId, code, msg);

                AppUtil.log(logTag, "onError" + code + msg);
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                if (list != null && list.size() > 0) {
                    // Only the first ad in the list is kept and it replaces any earlier one;
                    // further ads are ignored.
                    ksRewardVideoAd = list.get(0);
                    if (ksRewardVideoAd != null) {
                        if (rewardViewListener != null) {
                            // Load success is reported to the rewardViewListener argument, not to
                            // the inherited rewardListener used during playback.
                            rewardViewListener.onRewardVideoCached(adId);
                        }
                    }
                    AppUtil.log(logTag, "激励视频广告请求成功");
                } else {
                    // A null or empty list counts as a failed request and is reported with the
                    // shared no-data code and message.
                    reportRequestFailed(adId, ErrorCode.ERROR_REQUEST_AD_NODATA, ErrorMessage.ERROR_MSG_REQUEST_AD_NODATA);

                }
            }
        });
    }
}
