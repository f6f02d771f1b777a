/*
 * Base for reward-video managers. It keeps the multi-ad manager and the reward listener, and moves
 * on to the next ad on failure. initVideoBaseManager must run first, because until then
 * multiManager is null and getNextAD does nothing.
 */
package evvitra.cn.base.mananger;

import evvitra.cn.base.core.ErrorCode;
import evvitra.cn.base.core.ErrorMessage;
import evvitra.cn.inter.EvvitraMultiManager;
import evvitra.cn.inter.video.EvvitraRewardViewListener;
import evvitra.cn.inter.video.EvvitraVideoBaseUtils;

public abstract class EvvitraVideoBaseManager  implements EvvitraVideoBaseUtils {
	private EvvitraRewardViewListener rewardListener;
	private EvvitraMultiManager multiManager;
	
	public void initVideoBaseManager(EvvitraMultiManager multiManager, int rewardVideoWidth, int rewardVideoHeight
			, EvvitraRewardViewListener rewardListener) {
		this.rewardListener = rewardListener;
		this.multiManager = multiManager; 
		initEvvitraMulVideoView(rewardVideoWidth, rewardVideoHeight, rewardListener);
	}

	/**
	 * 获取激励视频广告下一个广告
	 * @param platform 广告平台名
	 * @param code 错误代码
	 * @param errMsg 错误信息
	 */
	public void getRequestFailedToNextAD(String platform, int code, String errMsg) {
		// On the last request the listener is told, with a null errMsg turned into "". Otherwise
		// getNextAD asks for the next ad.
		if(multiManager != null && multiManager.isLastRequest()) {
			if(this.rewardListener != null) {
				this.rewardListener.onRewardVideoRequestFailed(platform, code, errMsg == null ? "" : errMsg);
			}
		} else {
			getNextAD();
		}
	}

	/**
	 * 获取下一个广告
	 * @param platform 广告平台
	 */
	public void getPlayFailedToNextAD(String platform) {
		if(multiManager != null && multiManager.isLastRequest()) {
			// A play failure always reports the fixed video-play error code and message, not one
			// from the platform.
			if(this.rewardListener != null) this.rewardListener.onRewardVideoPlayFailed(platform, ErrorCode.ERROR_VIDEO_PLAY, ErrorMessage.ERROR_MSG_VIDEO_PLAY);
		} else {
			getNextAD();
		}
	}
	
	/**
	 * 获取下一个广告
	 */
	public void getNextAD() {
		if(multiManager != null) {
			multiManager.getAdData();
		}
	}
	
}
