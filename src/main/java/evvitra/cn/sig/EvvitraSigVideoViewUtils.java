/*
 * Wraps the Sigmob rewarded-video SDK as one ad source behind EvvitraVideoBaseManager. The
 * constructor starts the shared WindAds SDK from the data bean's app ID and key.
 * initEvvitraMulVideoView registers callbacks and requests an ad, firing the bean's request,
 * response, impression and click tracking URLs at the matching events. onShow plays the ad only
 * once isReady reports it loaded. Load and play errors go to the base class's fall-through
 * handlers, and onDestroy detaches the listener.
 */
package evvitra.cn.sig;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

import evvitra.cn.base.core.EvvitraBaseADManager;
import evvitra.cn.base.mananger.EvvitraVideoBaseManager;
import evvitra.cn.base.utils.EvvitraMultUtils;
import evvitra.cn.inter.javabean.MulAdData;
import evvitra.cn.inter.video.EvvitraRewardViewListener;

public class EvvitraSigVideoViewUtils extends EvvitraVideoBaseManager {
    private static final String logTag = EvvitraSigVideoViewUtils.class.getName();
    private Activity activity;
    private MulAdData.DataBean dataBean;
    private WindAdRequest adRequest;
    private WindRewardedVideoAd rewardedVideoAd;
    private String slotId;
    private String adKeyPrefix;

    /**
     * The SDK is started only when both activity and bean are present and both app ID and app key
     * are non-empty; otherwise slotId stays null and nothing is started.
     */
    @SuppressLint("MissingPermission")
    public EvvitraSigVideoViewUtils(Activity activity, boolean secondList, MulAdData.DataBean dataBean) {
        this.activity = activity;
        this.dataBean = dataBean;
        if (activity != null) {
            if (dataBean != null) {
                String appid = dataBean.getAppid();
                slotId = dataBean.getSlotid();
                String appkey = dataBean.getAppkey();
                if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(appkey)) {
                    WindAds windAds = WindAds.sharedAds();
                    windAds.setDebugEnable(EvvitraBaseADManager.isSDKDebug());
                    windAds.startWithOptions(activity.getApplication(), new WindAdOptions(appid, appkey));
                }
            }
        }
        // Built even when dataBean is null, giving "S_null" in that case; with slot "42" the
        // prefix is "S_42".
        adKeyPrefix = "S_" + slotId;
    }

    @Override
    public void initEvvitraMulVideoView(int width, int height, final EvvitraRewardViewListener rewardViewListener) {
        // If the helper judges the bean or activity unusable, it handles the listener itself and
        // no request is made.
        if (EvvitraMultUtils.isVideoNotReady(dataBean, activity, adKeyPrefix + slotId, rewardViewListener)) {
            return;
        }

        // The SDK instance is shared, so setting the listener here replaces any listener
        // registered by an earlier call.
        rewardedVideoAd = WindRewardedVideoAd.sharedInstance();
        rewardedVideoAd.setWindRewardedVideoAdListener(new WindRewardedVideoAdListener() {
            @Override
            public final void onVideoAdPreLoadSuccess(String placementId) {
            }

            @Override
            public final void onVideoAdPreLoadFail(String placementId) {
            }

            // A successful load fires the response tracking and tells the caller the video is
            // cached, keyed by the prefix plus the placement ID.
            @Override
            public final void onVideoAdLoadSuccess(String placementId) {
                if (dataBean != null) {
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getResp_tracking());
                }
                if (rewardViewListener != null) {
                    rewardViewListener.onRewardVideoCached(adKeyPrefix + placementId);
                }
            }

            @Override
            public final void onVideoAdPlayStart(String placementId) {
                if (dataBean != null) {
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getImp_tracking());
                }
                if (rewardViewListener != null) {
                    rewardViewListener.onRewardVideoPlayStart(adKeyPrefix + placementId);
                }
            }

            @Override
            public final void onVideoAdPlayEnd(String placementId) {
                if (rewardViewListener != null) {
                    rewardViewListener.onRewardVideoFinish(adKeyPrefix + placementId);
                }
            }

            @Override
            public final void onVideoAdClicked(String placementId) {
                if (dataBean != null) {
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getClk_tracking());
                }
                if (rewardViewListener != null) {
                    rewardViewListener.onRewardVideoClicked(adKeyPrefix + placementId);
                }
            }

            // The reward-verify callback is sent only when the SDK reports the view as complete;
            // the closed callback follows in every case.
            @Override
            public final void onVideoAdClosed(WindRewardInfo windRewardInfo, String placementId) {
                if (windRewardInfo != null) {
                    if (windRewardInfo.isComplete()) {
                        if (rewardViewListener != null) {
                            rewardViewListener.onRewardVideoVerify(adKeyPrefix + placementId);
                        }
                    }
                }
                if (rewardViewListener != null) {
                    rewardViewListener.onRewardVideoClosed(adKeyPrefix + placementId);
                }
            }

            // A load failure hands over to the base class, passing the SDK error code and text, so
            // that another ad source can be tried.
            @Override
            public final void onVideoAdLoadError(WindAdError windAdError, String placementId) {
                getRequestFailedToNextAD(adKeyPrefix + placementId, windAdError.getErrorCode(), windAdError.toString());
            }

            @Override
            public final void onVideoAdPlayError(WindAdError windAdError, String placementId) {
                getPlayFailedToNextAD(adKeyPrefix + placementId);
            }
        });
        adRequest = new WindRewardAdRequest(slotId, null, null);
        if (dataBean != null) {
            // Request tracking fires before loadAd, so it is recorded even if the load later
            // fails.
            EvvitraMultUtils.submitMulADBehavior(null, dataBean.getReq_tracking());
        }
        rewardedVideoAd.loadAd(adRequest);
    }

    /**
     * Shows nothing unless an ad is loaded for slotId, a request was built and an activity is
     * held.
     */
    @Override
    public void onShow() {
        try {
            if (isReady()) {
                if (adRequest != null) {
                    if (activity != null) {
                        rewardedVideoAd.show(activity, adRequest);
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from show is treated as a play failure and passed on;
            // the key here is the prefix alone, without a placement ID.
            getPlayFailedToNextAD(adKeyPrefix);
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public boolean isReady() {
        boolean isReadyData = false;
        if (rewardedVideoAd != null) {
            // Stays false until initEvvitraMulVideoView has run, because rewardedVideoAd is only set
            // there.
            isReadyData = rewardedVideoAd.isReady(slotId);
        }
        return isReadyData;
    }

    @Override
    public void onDestroy() {
        // Clearing the listener on the shared instance stops further callbacks from reaching this
        // wrapper.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.setWindRewardedVideoAdListener(null);
        }
    }
}
