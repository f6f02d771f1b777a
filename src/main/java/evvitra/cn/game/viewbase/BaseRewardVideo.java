/*
 * Base for reward-video ads: showRewardVideo stores the listener and hands off to the subclass's
 * initEvvitraMulVideoView once an activity is present, and the two report methods let subclasses
 * send failures to that same listener.
 */
package evvitra.cn.game.viewbase;

import android.app.Activity;

import evvitra.cn.base.core.ErrorCode;
import evvitra.cn.base.core.ErrorMessage;
import evvitra.cn.inter.video.EvvitraRewardViewListener;
import evvitra.cn.inter.video.EvvitraVideoBaseUtils;

/**
 * 激励视频类广告
 */
public abstract class BaseRewardVideo implements EvvitraVideoBaseUtils {
    protected Activity activity;
    protected String adId;
    protected String mediaId;
    protected EvvitraRewardViewListener rewardListener;

    /**
     * The listener is stored before any check, so later reports reach it even if this call fails.
     */
    public final void showRewardVideo(EvvitraRewardViewListener rewardListener, int width, int height) {
        this.rewardListener = rewardListener;
        boolean isError = false; // 分段判定，失败程序不会继续执行
        // Without an activity the listener gets a context-null play failure and no view is set up.
        if (activity == null) {
            isError = true;
            if (rewardListener != null) {
                rewardListener.onRewardVideoPlayFailed(adId, ErrorCode.ERROR_CONTEXT_NULL, ErrorMessage.ERROR_CONTEXT_NULL);
            }
        }
        if (isError) {
            return;
        }
        initEvvitraMulVideoView(width, height, rewardListener);
    }

    public final void reportRequestFailed(String adId, int code, String msg) {
        // Copied to a local so the null check and the call use the same listener.
        EvvitraRewardViewListener rewardListener = this.rewardListener;
        if (rewardListener != null) {
            // A null message is passed on as empty text.
            if (msg == null) {
                msg = "";
            }
            rewardListener.onRewardVideoRequestFailed(adId, code, msg);
        }
    }
    public final void reportPlayFailed(String adId) {
        EvvitraRewardViewListener rewardListener = this.rewardListener;
        if (rewardListener != null) {
            rewardListener.onRewardVideoPlayFailed(adId, ErrorCode.ERROR_VIDEO_PLAY, ErrorMessage.ERROR_MSG_VIDEO_PLAY);
        }
    }
}
