/*
 * Wraps one reward-video slot of the com.qq.e SDK. initEvvitraMulVideoView builds a RewardVideoAD,
 * submits request tracking and starts loading. The SDK listener then turns load, show, reward,
 * click, finish and close events into tracking calls and listener callbacks. onShow plays the ad
 * only when isReady confirms it is loaded, unshown and not near expiry, and otherwise reports a
 * play failure. The ad object is the state these methods share, so initEvvitraMulVideoView has to
 * run before onShow.
 */
package evvitra.cn.gd;

import android.app.Activity;
import android.os.SystemClock;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import evvitra.cn.base.core.ErrorCode;
import evvitra.cn.base.core.ErrorMessage;
import evvitra.cn.base.mananger.EvvitraVideoBaseManager;
import evvitra.cn.base.utils.EvvitraMultUtils;
import evvitra.cn.inter.javabean.MulAdData;
import evvitra.cn.inter.video.EvvitraRewardViewListener;

/**
 * Wraps one reward-video slot as a EvvitraVideoBaseManager. All listener callbacks report under
 * placementKey, so the caller can tell which slot fired.
 */
public class EvvitraGdtVideoViewUtils extends EvvitraVideoBaseManager {

    private final String tag = EvvitraGdtVideoViewUtils.class.getName();

    private Activity activity;
    private MulAdData.DataBean dataBean;

    private String appId;
    private String slotId;
    private String placementKey;

    /**
     * The SDK is initialised with the item's app id only when item is non-null. With a null item,
     * slotId stays null and placementKey becomes "G_null".
     */
    public EvvitraGdtVideoViewUtils(
            Activity activity,
            boolean secondList,
            MulAdData.DataBean item) {
        this.activity = activity;
        this.dataBean = item;
        if (dataBean != null) {
            this.appId = dataBean.getAppid();
            this.slotId = dataBean.getSlotid();
            GDTADManager.getInstance().initWith(activity, appId);
        }
        this.placementKey = "G_" + slotId;
    }

    /**
     * Set by initEvvitraMulVideoView, read by onShow and isReady, and cleared by onDestroy. Each
     * new load replaces the previous object.
     */
    public RewardVideoAD rewardVideoAd;

    /**
     * 广点通
     */
    @Override
    public void initEvvitraMulVideoView(int width, int height,
                                      final EvvitraRewardViewListener listenerMul) {
        // Returns early when the shared readiness check rejects the data, activity or listener, so
        // no ad object is built.
        if (EvvitraMultUtils.isVideoNotReady(dataBean, activity, placementKey, listenerMul)) {
            return;
        }
        //创建激励视频对象
        rewardVideoAd = new RewardVideoAD(activity, slotId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                if (dataBean != null) {
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getResp_tracking());
                }
                // The cached callback fires only while the just-loaded ad has not yet been shown.
                if (rewardVideoAd != null && !rewardVideoAd.hasShown()) {
                    if (listenerMul != null) {
                        listenerMul.onRewardVideoCached(placementKey);
                    }
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADShow() {
                if (listenerMul != null) {
                    listenerMul.onRewardVideoPlayStart(placementKey);
                }
            }

            @Override
            public void onADExpose() {
                if (dataBean != null) {
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getImp_tracking());
                }

            }

            @Override
            public void onReward() {
                if (listenerMul != null) {
                    listenerMul.onRewardVideoVerify(placementKey);
                }
            }

            @Override
            public void onADClick() {
                if (dataBean != null) {
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getClk_tracking());
                }
                if (listenerMul != null) {
                    listenerMul.onRewardVideoClicked(placementKey);
                }
            }

            @Override
            public void onVideoComplete() {
                if (listenerMul != null) {
                    listenerMul.onRewardVideoFinish(placementKey);
                }
            }

            @Override
            public void onADClose() {
                if (listenerMul != null) {
                    listenerMul.onRewardVideoClosed(placementKey);
                }
            }

            @Override
            public void onError(AdError adError) {
                // The SDK's own error code and message are dropped, so every load failure is
                // reported as no-data.
                getRequestFailedToNextAD(placementKey, ErrorCode.ERROR_REQUEST_AD_NODATA, ErrorMessage.ERROR_MSG_REQUEST_AD_NODATA);
            }
        });
        // Request tracking is submitted before loadAD, so it precedes any response tracking sent
        // from onADLoad.
        if (dataBean != null) {
            EvvitraMultUtils.submitMulADBehavior(null, dataBean.getReq_tracking());
        }
        rewardVideoAd.loadAD();

    }

    @Override
    public void onShow() {
        if (isReady()) {
            rewardVideoAd.showAD();
        } else {
            getPlayFailedToNextAD(placementKey);
        }
    }


    /**
     * 广告平台视频是否缓存完成
     * 广点通
     */
    @Override
    public boolean isReady() {
        // Ready means loaded, not yet shown, and more than 1000 ms before the SDK's expire
        // timestamp on the elapsedRealtime clock. For example, an expire value of 60000 counts as
        // ready only while elapsedRealtime is below 59000.
        if (rewardVideoAd != null && !rewardVideoAd.hasShown() && SystemClock.elapsedRealtime() < (rewardVideoAd.getExpireTimestamp() - 1000)) {
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        // Only drops the reference, without calling into the SDK. Later isReady calls return
        // false, and onShow takes the play-failure path.
        if (rewardVideoAd != null) {
            rewardVideoAd = null;
        }
    }


}
