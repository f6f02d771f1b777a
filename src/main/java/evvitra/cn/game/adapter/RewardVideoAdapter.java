/*
 * Adapts the com.qq.e reward-video API to BaseRewardVideo. initEvvitraMulVideoView builds and
 * loads a RewardVideoAD and relays its callbacks to the inherited rewardListener under adId, which
 * the constructor sets to mediaId. onShow plays the ad only when isReady() holds and otherwise
 * calls reportPlayFailed. Readiness is not stored; it is computed from the SDK object each time,
 * from whether the ad has been shown and its expiry time.
 */
package evvitra.cn.game.adapter;

import android.app.Activity;
import android.os.SystemClock;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import evvitra.cn.base.core.ErrorCode;
import evvitra.cn.game.viewbase.BaseRewardVideo;
import evvitra.cn.inter.video.EvvitraRewardViewListener;

public class RewardVideoAdapter extends BaseRewardVideo {
    private final String tag = RewardVideoAdapter.class.getName();
    private String appId;
    public RewardVideoAD rewardVideoAd;

    public RewardVideoAdapter(Activity activity, String mediaId, String appId) {
        this.activity = activity;
        this.mediaId = mediaId;
        this.appId = appId;
        adId = mediaId;
    }

    @Override
    public void initEvvitraMulVideoView(int width, int height, final EvvitraRewardViewListener listener) {
        rewardVideoAd = new RewardVideoAD(activity, appId, mediaId, new RewardVideoADListener() {

            @Override
            public void onADLoad() {
                // Cached is reported only for an ad that has not been shown yet.
                if(rewardVideoAd!=null && !rewardVideoAd.hasShown() && rewardListener!=null){
                    rewardListener.onRewardVideoCached(adId);
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADShow() {
                if(rewardListener!=null){
                    rewardListener.onRewardVideoPlayStart(adId);
                }
            }

            @Override
            public void onReward() {
                if(rewardListener!=null){
                    rewardListener.onRewardVideoVerify(adId);
                }
            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onADClick() {
                if(rewardListener!=null){
                    rewardListener.onRewardVideoClicked(adId);
                }
            }

            @Override
            public void onVideoComplete() {
                if(rewardListener!=null){
                    rewardListener.onRewardVideoFinish(adId);
                }
            }

            @Override
            public void onADClose() {
                if(rewardListener!=null){
                    rewardListener.onRewardVideoClosed(adId);
                }
            }

            @Override
            public void onError(AdError error) {
                // Every SDK error is reported as ERROR_REQUEST_AD_NODATA with a fixed message; the
                // SDK's own code and message are not passed on.
                reportRequestFailed(adId, ErrorCode.ERROR_REQUEST_AD_NODATA, "\u8bf7\u6c42\u672a\u83b7\u53d6\u5230\u6570\u636e");
            }
        });
        rewardVideoAd.loadAD();
    }

    @Override
    public void onShow() {
        // Going through isReady means an expired, already-shown or never-created ad is reported as
        // a play failure instead of being shown.
        if(isReady()){
            rewardVideoAd.showAD();
        }else{
            reportPlayFailed(adId);
        }
    }

    @Override
    public boolean isReady() {
        // Ready means the ad object exists, has not been shown, and at least one second remains
        // before expiry. Example: expiry 50000 and elapsedRealtime 49500 gives 49500 < 49000,
        // which is false, so the ad is not ready.
        return rewardVideoAd!=null && !rewardVideoAd.hasShown() && SystemClock.elapsedRealtime() < (rewardVideoAd.getExpireTimestamp() - 1000);

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // Only the references are dropped; the SDK object is not told anything. Afterwards isReady
        // returns false and onShow reports a play failure.
        if(null!=rewardListener){
            rewardListener=null;
        }
        if(rewardVideoAd!=null){
            rewardVideoAd=null;
        }
    }
}
