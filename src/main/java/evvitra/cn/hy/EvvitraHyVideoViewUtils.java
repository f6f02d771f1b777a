package evvitra.cn.hy;

import android.app.Activity;
import android.view.View;

import com.hytt.hyadxopensdk.HyAdXOpenSdk;
import com.hytt.hyadxopensdk.hyadxopenad.HyAdXOpenMotivateVideoAd;
import com.hytt.hyadxopensdk.interfoot.HyAdXOpenListener;

import evvitra.cn.base.mananger.EvvitraVideoBaseManager;
import evvitra.cn.base.utils.AppUtil;
import evvitra.cn.base.utils.EvvitraMultUtils;
import evvitra.cn.inter.javabean.MulAdData;
import evvitra.cn.inter.video.EvvitraRewardViewListener;

/**
 * Adapts one reward-video slot to the shared video manager. Request, fill, impression and click
 * each send the matching tracking list from dataBean, and the flags below are reset on every new
 * load.
 */
public class EvvitraHyVideoViewUtils extends EvvitraVideoBaseManager {

    /*** log tag */
    private String TAG = EvvitraHyVideoViewUtils.class.getName();
    /** 是否是缓存的广告 */
    private boolean isReady = false;
    /** 是否播放 */
    private boolean isStart = false;
    /** 是否回调 */
    private boolean isVerify = false;

    /** 代码参数*/
    /*** 执行 activity */
    private Activity activity;
    /*** 广告参数 */
    private MulAdData.DataBean dataBean;
    /*** appid */
    private String appId;
    /*** slot */
    private String slotid;
    /*** 唯一标识 */
    private String FLAG_AD;

    public EvvitraHyVideoViewUtils(Activity activity, boolean isFriend, MulAdData.DataBean dataBean) {
        this.activity = activity;
        this.dataBean = dataBean;
        // The id and slot are read only when both dataBean and activity are present. Otherwise
        // they stay null and FLAG_AD becomes "H_null".
        if (dataBean != null && activity != null) {
            appId = dataBean.getAppid();
            slotid = dataBean.getSlotid();
        }
        FLAG_AD = "H_" + slotid;
        if (activity != null) {
            // The SDK is initialised with the application context, so it does not hold on to this
            // activity.
            HyAdXOpenSdk hyAdXOpenSdk = HyAdXOpenSdk.getInstance();
            hyAdXOpenSdk.init(activity.getApplication(), appId);
        }
    }

    private HyAdXOpenMotivateVideoAd hyAdXOpenMotivateVideoAd;

    @Override
    public void initEvvitraMulVideoView(int reqW, int reqH, EvvitraRewardViewListener evvitraRewardViewListener) {
        //缓存
        if (EvvitraMultUtils.isVideoNotReady(dataBean, activity, FLAG_AD, evvitraRewardViewListener)) {
            return;
        }
        // The flags are reset so each new load reports readiness, play start and reward once, not
        // once over the object's lifetime.
        isReady = false;
        isStart = false;
        isVerify = false;

        AppUtil.log(TAG,"initEvvitraMulVideoView"+FLAG_AD);
        hyAdXOpenMotivateVideoAd = new HyAdXOpenMotivateVideoAd(activity, slotid, new HyAdXOpenListener() {

            @Override
            public void onAdFill(int i, String s, View view) {
                AppUtil.log(TAG, "onAdFill: ");
                // Only a fill marks the ad as ready. isReady() returns false until this callback
                // arrives.
                isReady = true;
                if (dataBean != null) {
                    //准备好了
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getResp_tracking());
                }
                if (evvitraRewardViewListener != null) {
                    evvitraRewardViewListener.onRewardVideoCached(FLAG_AD);
                }
            }

            @Override
            public void onAdShow(int i, String s) {
                AppUtil.log(TAG, "onAdShow: ");
            }

            @Override
            public void onAdClick(int i, String s) {
                AppUtil.log(TAG, "onAdClick: ");
                if (dataBean != null) {
                    //点击
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getClk_tracking());
                }
                if (evvitraRewardViewListener != null) {
                    evvitraRewardViewListener.onRewardVideoClicked(FLAG_AD);
                }
            }

            @Override
            public void onAdClose(int i, String s) {
                AppUtil.log(TAG, "onAdClose: ");
                if (evvitraRewardViewListener != null) {
                    evvitraRewardViewListener.onRewardVideoClosed(FLAG_AD);
                }
            }

            @Override
            public void onAdFailed(int i, String s) {
                AppUtil.log(TAG, "onAdFailed: " + i + " " + s);
                // The error code and message are passed on unchanged so the next source in the
                // chain can be tried.
                getRequestFailedToNextAD(FLAG_AD, i, s);
            }

            @Override
            public void onVideoDownloadSuccess(int i, String s) {
                AppUtil.log(TAG, "onVideoDownloadSuccess: ");
            }

            @Override
            public void onVideoDownloadFailed(int i, String s) {
                AppUtil.log(TAG, "onVideoDownloadFailed: ");
                // A failed video download counts as a play failure, not a request failure.
                getPlayFailedToNextAD(FLAG_AD);
            }

            @Override
            public void onVideoPlayStart(int i, String s) {
                // The guard means a repeated start callback sends the impression tracking and
                // onRewardVideoPlayStart only once per load.
                if (!isStart) {
                    AppUtil.log(TAG, "onVideoPlayStart: ");
                    if (dataBean != null) {
                        //展示
                        EvvitraMultUtils.submitMulADBehavior(null, dataBean.getImp_tracking());
                    }
                    if (evvitraRewardViewListener != null) {
                        evvitraRewardViewListener.onRewardVideoPlayStart(FLAG_AD);
                    }
                    isStart = true;
                }

            }

            @Override
            public void onVideoPlayEnd(int i, String s) {
                // The guard sends finish and then verify exactly once per load. The reward is
                // granted as soon as the video ends, with no other condition.
                if (!isVerify) {
                    AppUtil.log(TAG, "onVideoPlayEnd: ");
                    if (evvitraRewardViewListener != null) {
                        evvitraRewardViewListener.onRewardVideoFinish(FLAG_AD);
                    }
                    // 证实奖励代码
                    if (evvitraRewardViewListener != null) {
                        evvitraRewardViewListener.onRewardVideoVerify(FLAG_AD);
                    }
                    isVerify = true;
                }
            }
        });
        // Request tracking is sent after load() is called, so it is reported even if the SDK
        // answers quickly.
        hyAdXOpenMotivateVideoAd.load();


        if (dataBean != null) {
            //请求
            EvvitraMultUtils.submitMulADBehavior(null, dataBean.getReq_tracking());
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // Dropping the reference is the only cleanup done here. The SDK object itself is not told
        // to release anything.
        if (hyAdXOpenMotivateVideoAd != null) {
            hyAdXOpenMotivateVideoAd = null;
        }
    }

    @Override
    public boolean isReady() {
        return isReady;
    }

    @Override
    public void onShow() {
        //开始播放
        hyAdXOpenMotivateVideoAd.show();
    }
}
