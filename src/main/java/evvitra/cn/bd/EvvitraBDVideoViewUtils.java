/*
 * Wraps one rewarded-video ad from the Baidu SDK behind the video manager base class. The
 * constructor reads the app id and slot id from the ad data and builds the key that tags every
 * callback. initEvvitraMulVideoView must run before onShow: it creates the RewardVideoAd with a
 * listener, sends request tracking, then calls load(). The listener forwards SDK events to the
 * caller's listener and posts the matching tracking URLs, and failures go to the base class
 * fallbacks. onShow, isReady, onPause and onResume act only on the ad object that
 * initEvvitraMulVideoView created.
 */
package evvitra.cn.bd;

import android.app.Activity;

import com.baidu.mobads.rewardvideo.RewardVideoAd;

import evvitra.cn.base.mananger.EvvitraVideoBaseManager;
import evvitra.cn.base.utils.EvvitraMultUtils;
import evvitra.cn.inter.javabean.MulAdData;
import evvitra.cn.inter.video.EvvitraRewardViewListener;

/**
 * <p>Title:EvvitraBDVideoView</p>
 * <p>Description: 激励</p>
 */
public class EvvitraBDVideoViewUtils extends EvvitraVideoBaseManager {
    private final String tag = EvvitraBDVideoViewUtils.class.getName();

    /**
     * Set by initEvvitraMulVideoView and cleared by onDestroy; every use null-checks it, so calls
     * before loading or after destroy skip the SDK.
     */
    public RewardVideoAd rewardVideoAd;//激励
    private Activity activity;
    private MulAdData.DataBean dataBean;

    /*广告数据*/


    private String slotId;
    private String appId;
    private String adKey;


    /**
     * 获取激励视频
     *
     * @param activity    传Activity
     * @param mulAdData   :广告数据
     */
    public EvvitraBDVideoViewUtils(Activity activity,
                                 MulAdData.DataBean mulAdData) {
        this.activity = activity;
        this.dataBean = mulAdData;
        // With null ad data both ids stay null and adKey becomes "B_null", since Java string
        // concatenation prints null; a slot id of "123" gives "B_123".
        if (dataBean != null) {
            //得到AppId
            this.appId = dataBean.getAppid();
            //广告位ID
            this.slotId = dataBean.getSlotid();
        }
        //key
        this.adKey = "B_" + slotId;
    }

    /**
     * VIDEO
     *
     * @param adWidth        int宽px
     * @param adHeight       int高px
     * @param rewardListener 监听
     */
    @Override
    public void initEvvitraMulVideoView(final int adWidth, final int adHeight, final EvvitraRewardViewListener rewardListener) {
        // When the shared check reports not ready, nothing is created or loaded, and rewardVideoAd
        // keeps its earlier value (null on a first call).
        if (EvvitraMultUtils.isVideoNotReady(dataBean, activity, adKey, rewardListener)) return;
        rewardVideoAd = new RewardVideoAd(activity, slotId, new RewardVideoAd.RewardVideoAdListener() {

            // Response tracking is sent here, after the cached callback, and not at request time.
            @Override
            public final void onVideoDownloadSuccess() {
                // 视频素材加载完成，在合适的时机进行展示，addListener时不会回调此方法
                if (rewardListener != null) {
                    //广告数据加载成功回调
                    rewardListener.onRewardVideoCached(adKey);
                }
                //请求成功上报
                if (dataBean != null) {
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getResp_tracking());
                }
            }

            // A material download failure goes to the play-failure fallback, not the
            // request-failure one.
            @Override
            public final void onVideoDownloadFailed() {
                // 视频素材下载失败
                //视频播放失败处理
                getPlayFailedToNextAD(adKey);
            }

            // Finish and verify fire back to back on completion, so the reward depends only on
            // full playback; onAdClose ignores playScale.
            @Override
            public final void playCompletion() {
                //播完
                if (rewardListener != null) {
                    rewardListener.onRewardVideoFinish(adKey);
                }
                if (rewardListener != null) {
                    rewardListener.onRewardVideoVerify(adKey);
                }
            }

            @Override
            public final void onAdShow() {
                // 广告展示
                //曝光上报
                if (dataBean != null) {
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getImp_tracking());
                }
                if (rewardListener != null) {
                    rewardListener.onRewardVideoPlayStart(adKey);
                }
            }

            @Override
            public final void onAdClick() {
                // 点击了广告
                //点击上报
                if (dataBean != null) {
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getClk_tracking());
                }
                if (rewardListener != null) {
                    rewardListener.onRewardVideoClicked(adKey);
                }
            }

            @Override
            public final void onAdClose(float playScale) {
                // 广告被关闭了
                if (rewardListener != null) {
                    rewardListener.onRewardVideoClosed(adKey);
                }
            }

            // Request failures pass the fixed code 9 with the SDK message to the base class
            // fallback.
            @Override
            public final void onAdFailed(String msg) {
                //广告失败
                getRequestFailedToNextAD(adKey, 9, msg);
            }
        });
        // The app id is set on the class after the ad object is built and before load() starts the
        // request.
        RewardVideoAd.setAppSid(appId);
        //请求上报
        if (dataBean != null) {
            EvvitraMultUtils.submitMulADBehavior(null, dataBean.getReq_tracking());
        }
        //初始化数据
        rewardVideoAd.load();
    }


    /**
     * 播放显示
     */
    @Override
    public void onShow() {
        // Outside the ready state, including before initEvvitraMulVideoView or after onDestroy,
        // the play-failure fallback runs instead of show().
        if (isReady()) {
            rewardVideoAd.show();
        } else {
            getPlayFailedToNextAD(adKey);
        }

    }

    /**
     * 是否加载好了
     *
     * @return 是否准备广告
     */
    @Override
    public boolean isReady() {
        boolean isReady = false;
        if (rewardVideoAd != null) {
            isReady = rewardVideoAd.isReady();
        }
        return isReady;
    }

    @Override
    public void onPause() {
        if (this.rewardVideoAd != null) {
            this.rewardVideoAd.pause();
        }
    }

    @Override
    public void onResume() {
        if (this.rewardVideoAd != null) {
            this.rewardVideoAd.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (rewardVideoAd != null) {
            // Only the reference is dropped; afterwards isReady returns false, onShow takes the
            // fallback and pause/resume skip the SDK.
            rewardVideoAd = null;
        }
    }
}
