/*
 * Loads and plays a HyAdX rewarded video for one configured slot, relaying SDK callbacks to an
 * EvvitraRewardViewListener keyed by adKey and submitting the dataBean's request, fill, impression
 * and click tracking URLs. The constructor initializes the SDK. initEvvitraMulVideoView resets the
 * per-load flags, builds a new ad object and loads it, and its fill callback sets isReady, which
 * isReady() exposes. onShow plays whatever ad initEvvitraMulVideoView last created, so it must run
 * after that call. The isStart and isVerify flags make the start and end events fire once per
 * load.
 */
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
 * Failures are handed to the inherited getRequestFailedToNextAD and getPlayFailedToNextAD, always
 * with adKey as the identifier.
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
    private String adKey;

    public EvvitraHyVideoViewUtils(Activity activity, boolean secondList, MulAdData.DataBean dataBean) {
        this.activity = activity;
        this.dataBean = dataBean;
        // The id and slot are read only when both dataBean and activity are present. Otherwise
        // they stay null and adKey becomes "H_null".
        if (dataBean != null && activity != null) {
            appId = dataBean.getAppid();
            slotid = dataBean.getSlotid();
        }
        adKey = "H_" + slotid;
        // The SDK is initialized on every construction that has a non-null activity, using the
        // application context and appId. appId is still null here when dataBean was null.
        if (activity != null) {
            HyAdXOpenSdk hyAdXOpenSdk = HyAdXOpenSdk.getInstance();
            hyAdXOpenSdk.init(activity.getApplication(), appId);
        }
    }

    /**
     * Replaced on each initEvvitraMulVideoView call, so onShow and onDestroy always act on the
     * most recently created ad.
     */
    private HyAdXOpenMotivateVideoAd hyAdXOpenMotivateVideoAd;

    @Override
    public void initEvvitraMulVideoView(int reqW, int reqH, EvvitraRewardViewListener evvitraRewardViewListener) {
        //缓存
        if (EvvitraMultUtils.isVideoNotReady(dataBean, activity, adKey, evvitraRewardViewListener)) {
            // When the readiness check reports true, the method ends before the flags are reset,
            // so isReady() keeps returning the previous load's value.
            return;
        }
        // Cleared for every new load so that the once-only guards in onVideoPlayStart and
        // onVideoPlayEnd apply again to the fresh ad.
        isReady = false;
        isStart = false;
        isVerify = false;

        AppUtil.log(TAG,"initEvvitraMulVideoView"+adKey);
        hyAdXOpenMotivateVideoAd = new HyAdXOpenMotivateVideoAd(activity, slotid, new HyAdXOpenListener() {

            @Override
            public void onAdFill(int code, String message, View view) {
                AppUtil.log(TAG, "onAdFill: ");
                // Fill is the only place that marks the ad playable; isReady() returns this flag.
                isReady = true;
                if (dataBean != null) {
                    //准备好了
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getResp_tracking());
                }
                if (evvitraRewardViewListener != null) {
                    evvitraRewardViewListener.onRewardVideoCached(adKey);
                }
            }

            @Override
            public void onAdShow(int code, String message) {
                AppUtil.log(TAG, "onAdShow: ");
            }

            @Override
            public void onAdClick(int code, String message) {
                AppUtil.log(TAG, "onAdClick: ");
                if (dataBean != null) {
                    //点击
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getClk_tracking());
                }
                if (evvitraRewardViewListener != null) {
                    evvitraRewardViewListener.onRewardVideoClicked(adKey);
                }
            }

            @Override
            public void onAdClose(int code, String message) {
                AppUtil.log(TAG, "onAdClose: ");
                if (evvitraRewardViewListener != null) {
                    evvitraRewardViewListener.onRewardVideoClosed(adKey);
                }
            }

            @Override
            public void onAdFailed(int code, String message) {
                AppUtil.log(TAG, "onAdFailed: " + code + " " + message);
                // Request failures pass the SDK code and message along, while download failures
                // below pass only adKey.
                getRequestFailedToNextAD(adKey, code, message);
            }

            @Override
            public void onVideoDownloadSuccess(int code, String message) {
                AppUtil.log(TAG, "onVideoDownloadSuccess: ");
            }

            @Override
            public void onVideoDownloadFailed(int code, String message) {
                AppUtil.log(TAG, "onVideoDownloadFailed: ");
                getPlayFailedToNextAD(adKey);
            }

            @Override
            public void onVideoPlayStart(int code, String message) {
                // Repeated start callbacks are ignored, so the impression URL and
                // onRewardVideoPlayStart are sent once per load.
                if (!isStart) {
                    AppUtil.log(TAG, "onVideoPlayStart: ");
                    if (dataBean != null) {
                        //展示
                        EvvitraMultUtils.submitMulADBehavior(null, dataBean.getImp_tracking());
                    }
                    if (evvitraRewardViewListener != null) {
                        evvitraRewardViewListener.onRewardVideoPlayStart(adKey);
                    }
                    isStart = true;
                }

            }

            @Override
            public void onVideoPlayEnd(int code, String message) {
                // Finish and verify are both signalled from this end callback, in that order and
                // once per load, with no other path that reports verification.
                if (!isVerify) {
                    AppUtil.log(TAG, "onVideoPlayEnd: ");
                    if (evvitraRewardViewListener != null) {
                        evvitraRewardViewListener.onRewardVideoFinish(adKey);
                    }
                    // 证实奖励代码
                    if (evvitraRewardViewListener != null) {
                        evvitraRewardViewListener.onRewardVideoVerify(adKey);
                    }
                    isVerify = true;
                }
            }
        });
        hyAdXOpenMotivateVideoAd.load();


        // Request tracking is submitted after load() has been called, whereas the banner and
        // splash paths submit it before loading.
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

    /**
     * Only drops the reference; no method is called on the ad object.
     */
    @Override
    public void onDestroy() {
        if (hyAdXOpenMotivateVideoAd != null) {
            hyAdXOpenMotivateVideoAd = null;
        }
    }

    @Override
    public boolean isReady() {
        return isReady;
    }

    /**
     * hyAdXOpenMotivateVideoAd is assigned only in initEvvitraMulVideoView, so that call must come
     * first.
     */
    @Override
    public void onShow() {
        //开始播放
        hyAdXOpenMotivateVideoAd.show();
    }
}
