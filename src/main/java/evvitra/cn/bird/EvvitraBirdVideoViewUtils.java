/*
 * Wraps a reward-video SDK behind the EvvitraVideoBaseManager contract. The constructor
 * initialises SdkAgent with the app id and key from the DataBean and builds adKey.
 * initEvvitraMulVideoView requests one reward video, and the load callback sets isReady. onShow
 * plays the ad only while isReady is set and then clears it, so each load is shown at most once.
 * Request, load, click and show each submit the matching tracking list from dataBean. SDK
 * callbacks reach the registered EvvitraRewardViewListener under adKey, and load or show failures
 * go to the base class fallbacks with the same key.
 */
package evvitra.cn.bird;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bird.angel.AdConfig;
import com.bird.angel.NativeAd;
import com.bird.angel.SdkAdListener;
import com.bird.angel.SdkAgent;

import java.util.List;

import evvitra.cn.base.mananger.EvvitraVideoBaseManager;
import evvitra.cn.base.utils.AppUtil;
import evvitra.cn.base.utils.EvvitraMultUtils;
import evvitra.cn.inter.javabean.MulAdData;
import evvitra.cn.inter.video.EvvitraRewardViewListener;

/**
 * Reward-video adapter over SdkAgent; keeps one pending ad per instance, reports it under adKey
 * and forwards tracking URLs from dataBean at request, load, impression and click.
 */
public class EvvitraBirdVideoViewUtils extends EvvitraVideoBaseManager {
    private final String TAG = EvvitraBirdVideoViewUtils.class.getName();
    private Activity activity;
    private MulAdData.DataBean dataBean;
    private String appId;
    private String slotid;
    /**
     * Only the load callback sets this; each new request and each successful show clears it, and
     * onShow checks it before calling the SDK.
     */
    private boolean isReady = false;
    private EvvitraRewardViewListener evvitraRewardViewListener;
    private boolean mHasShowDownloadActive;
    private String adKey;


    /**
     * secondList is not read here. With a null dataBean no SDK call is made, and appId and slotid
     * stay null.
     */
    public EvvitraBirdVideoViewUtils(final Activity activity, boolean secondList, MulAdData.DataBean dataBean) {
        this.activity = activity;
        this.dataBean = dataBean;
        if (dataBean != null) {
            this.appId = dataBean.getAppid();
            this.slotid = dataBean.getSlotid();
            String appKey = dataBean.getAppkey();

            // Init runs only when both id and key are non-empty. requestPermission below still
            // runs for any non-null dataBean, even when init was skipped.
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
                //init sdk
                SdkAgent.getInstance(activity.getApplicationContext()).init(activity.getApplication(), appId, appKey);
            }
            SdkAgent.getInstance(activity.getApplicationContext()).requestPermission();
        }
        // Runs even when dataBean is null, so adKey then becomes "bi_null"; every listener
        // callback and fallback uses this key.
        adKey = "bi_"+slotid;
    }

    @Override
    public void initEvvitraMulVideoView(int width, int height, final EvvitraRewardViewListener evvitraRewardViewListener) {
        this.evvitraRewardViewListener = evvitraRewardViewListener;
        // Cleared before the request, so an onShow that arrives before the new load callback takes
        // the failure branch instead of playing an older ad.
        isReady = false;
        AdConfig adConfig = new AdConfig.Builder()
                //设置图片流大小
                .setImageAcceptedSize(1080, 1920)
                //设置奖励名称
                .setRewardName("金币")
                //设置奖励数量
                .setRewardAmount(1)
                //设置用户id
                .setUserID("user123")
                //设置扩展参数
                .setMediaExtra("media_extra")
                //设置广告方向
                .setOrientation(1)
                .build();

        SdkAgent.getInstance(activity.getApplication()).loadRewardVideo(activity, adConfig, new SdkAdListener() {
            @Override
            public void onError(int code, String message) {
                AppUtil.log(TAG, "code:" + code + "message:" + message);
                // Hands the SDK's code and message, keyed by adKey, to the base class
                // request-failure path; isReady stays false.
                getRequestFailedToNextAD(adKey, code, message);
            }

            @Override
            public void onAdLoad(View view) {
                AppUtil.log(TAG, "onAdLoad");
                // Set before the listener hears onRewardVideoCached, so a show triggered from that
                // callback already sees the ad as ready.
                isReady = true;
                if(dataBean != null){
                    EvvitraMultUtils.submitMulADBehavior(null,dataBean.getResp_tracking());
                }
                if (evvitraRewardViewListener != null)
                    evvitraRewardViewListener.onRewardVideoCached(adKey);
            }

            @Override
            public void onAdShow() {
                AppUtil.log(TAG, "onAdShow");
            }

            @Override
            public void onAdClicked() {
                AppUtil.log(TAG, "onAdClicked");
                if(dataBean != null){
                    EvvitraMultUtils.submitMulADBehavior(null,dataBean.getClk_tracking());
                }
                if (evvitraRewardViewListener != null)
                    evvitraRewardViewListener.onRewardVideoClicked(adKey);
            }

            @Override
            public void onAdClose() {
                AppUtil.log(TAG, "onAdClose");
                // A close reports finish first and then closed. Skip and time-over are only
                // logged, so finish is tied to closing the ad.
                if (evvitraRewardViewListener != null)
                    evvitraRewardViewListener.onRewardVideoFinish(adKey);

                if (evvitraRewardViewListener != null)
                    evvitraRewardViewListener.onRewardVideoClosed(adKey);
            }

            @Override
            public void onAdSkip() {
                AppUtil.log(TAG, "onAdSkip");
            }

            @Override
            public void onAdTimeOver() {
                AppUtil.log(TAG, "onAdTimeOver");
            }

            @Override
            public void onReward(boolean verify, int amount, String name) {
                AppUtil.log(TAG, "onReward");
                // Only a verified reward is forwarded. The amount and name from the SDK are
                // ignored.
                if (verify && evvitraRewardViewListener != null)
                    evvitraRewardViewListener.onRewardVideoVerify(adKey);
            }

            @Override
            public void onNativeAdLoad(List<NativeAd> list) {
                AppUtil.log(TAG, "onNativeAdLoad");
            }
        }, false);
        // Request tracking is submitted once loadRewardVideo has been issued, not when the load
        // result arrives.
        if(dataBean != null){
            EvvitraMultUtils.submitMulADBehavior(null,dataBean.getReq_tracking());
        }
    }

    @Override
    public void onShow() {
        // Not ready covers three cases: never loaded, load failed, or already shown. In each case
        // the SDK is not called and the base play-failure path gets adKey.
        if (isReady) {
            SdkAgent.getInstance(activity.getApplication()).showRewardView(activity);
            if(dataBean != null){
                EvvitraMultUtils.submitMulADBehavior(null,dataBean.getImp_tracking());
            }
            if (evvitraRewardViewListener != null)
                evvitraRewardViewListener.onRewardVideoPlayStart(adKey);
            // Cleared after showing, so a second onShow without a fresh load goes to
            // getPlayFailedToNextAD.
            isReady = false;
        } else {
            getPlayFailedToNextAD(adKey);
            return;
        }

    }

    @Override
    public boolean isReady() {
        return isReady;
    }


    /**
     * The lifecycle hooks do nothing here; the SdkAgent instance is not released on destroy.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
    }

}
