/*
 * Wraps one MTGRewardVideoHandler for one ad-list entry. The constructor starts the SDK,
 * initEvvitraMulVideoView creates and loads the handler, and onShow plays it when isReady answers
 * true. SDK callbacks become tracking submissions and listener calls keyed by adKey, and load or
 * play failures go to the base manager's next-ad methods.
 */
package evvitra.cn.mv;

import android.app.Activity;
import android.text.TextUtils;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;

import evvitra.cn.base.core.ErrorCode;
import evvitra.cn.base.mananger.EvvitraVideoBaseManager;
import evvitra.cn.base.utils.EvvitraMultUtils;
import evvitra.cn.inter.javabean.MulAdData;
import evvitra.cn.inter.video.EvvitraRewardViewListener;

/**
 * Reward video adapter for the Mintegral SDK; load failures report code 102.
 */
public class EvvitraMvVideoViewUtils extends EvvitraVideoBaseManager {
    private Activity activity;
    private MulAdData.DataBean dataBean;
    private String adKey;
    private MTGRewardVideoHandler handler;

    public EvvitraMvVideoViewUtils(Activity activity, boolean secondList, MulAdData.DataBean dataBean) {
        this.activity = activity;
        this.dataBean = dataBean;
        // With slot id 123 the key is M_123; a null entry still gets the M_ prefix, so every
        // callback has a key.
        adKey = "M_" + (dataBean == null ? "" : dataBean.getSlotid());
        if (activity != null && dataBean != null) {
            String appid = dataBean.getAppid();
            String appkey = dataBean.getAppkey();
            // The SDK is initialised only when both ids are non-empty; otherwise no init happens
            // here.
            if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(appkey)) {
                MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
                sdk.init(sdk.getMTGConfigurationMap(appid, appkey), activity.getApplication());
            }
        }
    }

    @Override
    public void initEvvitraMulVideoView(int width, int height, final EvvitraRewardViewListener listener) {
        // When the helper returns true nothing is created, so handler stays null and isReady keeps
        // answering false.
        if (EvvitraMultUtils.isVideoNotReady(dataBean, activity, adKey, listener)) {
            return;
        }
        handler = new MTGRewardVideoHandler(activity, dataBean.getSlotid());
        handler.setRewardVideoListener(new RewardVideoListener() {
            @Override
            public void onVideoLoadSuccess(String unitId) {
                // Tracking URLs are submitted even when listener is null; only the listener calls
                // are guarded.
                EvvitraMultUtils.submitMulADBehavior(null, dataBean.getResp_tracking());
                if (listener != null) {
                    listener.onRewardVideoCached(adKey);
                }
            }

            @Override
            public void onVideoLoadFail(String msg) {
                getRequestFailedToNextAD(adKey, ErrorCode.ERROR_NON_AD, msg);
            }

            @Override
            public void onAdShow() {
                EvvitraMultUtils.submitMulADBehavior(null, dataBean.getImp_tracking());
                if (listener != null) {
                    listener.onRewardVideoPlayStart(adKey);
                }
            }

            @Override
            public void onShowFail(String msg) {
                // A show failure passes only the key, unlike a load failure, which also passes
                // ERROR_NON_AD and the SDK message.
                getPlayFailedToNextAD(adKey);
            }

            @Override
            public void onVideoAdClicked(String unitId) {
                EvvitraMultUtils.submitMulADBehavior(null, dataBean.getClk_tracking());
                if (listener != null) {
                    listener.onRewardVideoClicked(adKey);
                }
            }

            @Override
            public void onVideoComplete(String unitId) {
                if (listener != null) {
                    listener.onRewardVideoFinish(adKey);
                }
            }

            @Override
            public void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount) {
                if (listener != null) {
                    // On close, verify is reported only when isCompleteView is true, and always
                    // before closed.
                    if (isCompleteView) {
                        listener.onRewardVideoVerify(adKey);
                    }
                    listener.onRewardVideoClosed(adKey);
                }
            }
        });
        // The listener is attached before load, and request tracking is sent right before it.
        EvvitraMultUtils.submitMulADBehavior(null, dataBean.getReq_tracking());
        handler.load();
    }

    @Override
    public boolean isReady() {
        return handler != null && handler.isReady();
    }

    /** The entry holds no reward id. */
    @Override
    public void onShow() {
        // Without a ready ad, onShow returns without playing or calling the listener.
        if (isReady()) {
            handler.show("1");
        }
    }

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
