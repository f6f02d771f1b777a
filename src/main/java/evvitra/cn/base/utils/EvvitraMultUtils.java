/*
 * Checks that must pass before a mediated ad is shown. Each isXNotReady method checks its inputs
 * in a fixed order, reports the first missing one to that ad format's listener and returns true so
 * the caller can stop. It returns false when everything is present. A missing data bean is
 * reported as a request failure. A missing activity or container is reported as a show failure,
 * keyed by spotId joined to the bean's slot id. submitMulADBehavior sends an event's tracking
 * URLs.
 */
package evvitra.cn.base.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import evvitra.cn.base.core.ErrorCode;
import evvitra.cn.base.core.ErrorMessage;
import evvitra.cn.base.network.util.EvvitraHttpUtil;
import evvitra.cn.inter.banner.EvvitraBannerViewListener;
import evvitra.cn.inter.javabean.MonitorEvent;
import evvitra.cn.inter.javabean.MulAdData;
import evvitra.cn.inter.splash.EvvitraSplashViewListener;
import evvitra.cn.inter.spot.EvvitraSpotViewListener;
import evvitra.cn.inter.video.EvvitraRewardViewListener;
import evvitra.cn.inter.vlionnative.EvvitraNativeViewListener;

/**
 * 基于中台广告工具类，仅供中台广告使用，其他广告不要调用里面的任何方法
 */
public class EvvitraMultUtils {

    /**
     * 广告提前错误返回
     *
     * @param listener listener
     * @return Boolean
     */
    public static boolean isBannerNotReady(MulAdData.DataBean mulDataBean, Activity activity,
                                           String spotId, ViewGroup container,
                                           EvvitraBannerViewListener listener) {
        // This is checked first because the later branches call mulDataBean.getSlotid(). The
        // failure ID here is the bare spotId. With a null listener the method still returns true,
        // but reports nothing.
        if (mulDataBean == null) {
            if (listener != null) {
                listener.onBannerRequestFailed(
                        spotId, ErrorCode.ERROR_NON_AD, ErrorMessage.ERROR_MSG_NON_AD);
            }
            return true;
        }
        if (activity == null) {
            if (listener != null) {
                // The reported ID is spotId concatenated with the slot id, so spotId "A1" and slot
                // id "99" give "A199".
                listener.onBannerShowFailed(spotId + mulDataBean.getSlotid()
                        , ErrorCode.ERROR_CONTEXT_NULL, ErrorMessage.ERROR_CONTEXT_NULL);
            }
            return true;
        }
        if (container == null) {
            if (listener != null) {
                listener.onBannerShowFailed(spotId + mulDataBean.getSlotid()
                        , ErrorCode.RESOURCE_NOT_READY, ErrorMessage.ERROR_MSG_RESOURCE_NOT_READY);
            }
            return true;
        }
        return false;
    }
    /**
     * 开屏广告提前错误返回
     *
     * @param spotId spotId
     * @param listener listener
     * @return Boolean
     */
    public static boolean isSplashNotReady(MulAdData.DataBean mulDataBean  , Activity activity, String spotId,
                                           ViewGroup container,
                                           EvvitraSplashViewListener listener){
        // Unlike the other checks, the splash request failure passes the literal "no mul data"
        // instead of spotId.
        if (mulDataBean == null) {
            if (listener != null) {
                listener.onSplashRequestFailed("no mul data", ErrorCode.ERROR_NON_AD, ErrorMessage.ERROR_MSG_NON_AD);
            }
            return true;
        }
        if (activity == null) {
            if (listener != null) {
                listener.onSplashShowFailed(spotId + mulDataBean.getSlotid()
                        , ErrorCode.ERROR_CONTEXT_NULL, ErrorMessage.ERROR_CONTEXT_NULL);
            }
            return true;
        }
        // Splash, like banner, also needs a container, reported as resource not ready. The spot,
        // native and video checks test only the data and the activity.
        if (container == null) {
            if (listener != null) {
                listener.onSplashShowFailed(spotId + mulDataBean.getSlotid()
                        , ErrorCode.RESOURCE_NOT_READY, ErrorMessage.ERROR_MSG_RESOURCE_NOT_READY);
            }
            return true;
        }

        return false;
    }


    /**
     * 插屏广告提前错误返回
     *
     * @param listener listener
     * @return Boolean
     */
    public static boolean isSpotNotReady(MulAdData.DataBean mulDataBean
            , Activity activity  , String spotId, EvvitraSpotViewListener listener) {
        if (mulDataBean == null) {
            if (listener != null) {
                listener.onSpotRequestFailed(spotId, ErrorCode.ERROR_NON_AD, ErrorMessage.ERROR_MSG_NON_AD);
            }
            return true;
        }
        if (activity == null) {
            if (listener != null) {
                listener.onSpotShowFailed(spotId + mulDataBean.getSlotid()
                        , ErrorCode.ERROR_CONTEXT_NULL, ErrorMessage.ERROR_CONTEXT_NULL);
            }
            return true;
        }
        return false;
    }

    /**
     * 原生广告提前错误返回
     *
     * @param listener listener
     * @return Boolean
     */
    public static boolean isNativeNotReady(MulAdData.DataBean mulDataBean
            , Activity activity, String spotId, EvvitraNativeViewListener listener) {
        if (mulDataBean == null) {
            if (listener != null) {
                listener.onNativeRequestFailed(
                        spotId, ErrorCode.ERROR_NON_AD, ErrorMessage.ERROR_MSG_NON_AD);
            }
            return true;
        }
        if (activity == null) {
            if (listener != null) {
                listener.onNativeShowFailed(spotId + mulDataBean.getSlotid()
                        , ErrorCode.ERROR_CONTEXT_NULL, ErrorMessage.ERROR_CONTEXT_NULL);
            }
            return true;
        }
        return false;

    }


    /**
     * Checks only contentView, and mulDataBean may be null here, in which case the ID is the bare
     * spotId. When the check passes it also makes contentView visible, so calling it changes the
     * view.
     */
    public static boolean isNativeResourceNotReady(MulAdData.DataBean mulDataBean,
                                                   View contentView,
                                                   View mNativeDetailView,
                                                   String spotId, EvvitraNativeViewListener listener) {
        if (contentView == null) {
            if (listener != null) {
                listener.onNativeShowFailed(
                        spotId + (mulDataBean == null ? "" : mulDataBean.getSlotid())
                        , ErrorCode.RESOURCE_NOT_READY, ErrorMessage.ERROR_MSG_RESOURCE_NOT_READY);
            }
            return true;
        }
        contentView.setVisibility(View.VISIBLE);
        return false;
    }


    /**
     * 视频广告提前错误返回
     *
     * @param listener listener
     * @return Boolean
     */
    public static boolean isVideoNotReady(MulAdData.DataBean mulDataBean, Activity activity, String spotId,
                                          EvvitraRewardViewListener listener) {
        // After the data check, video failures go to onRewardVideoPlayFailed rather than to a
        // show-failed callback.
        if (mulDataBean == null) {
            if (listener != null) {
                listener.onRewardVideoRequestFailed(
                        spotId, ErrorCode.ERROR_NON_AD, ErrorMessage.ERROR_MSG_NON_AD);
            }
            return true;
        }
        if (activity == null) {
            if (listener != null) {
                listener.onRewardVideoPlayFailed(spotId + mulDataBean.getSlotid()
                        , ErrorCode.ERROR_CONTEXT_NULL, ErrorMessage.ERROR_CONTEXT_NULL);
            }
            return true;
        }
        return false;

    }


    /**
     * 提交行为数据
     *
     * @param monitorEvent monitorEvent
     * @param urlList      urlList
     */
    public static void submitMulADBehavior(MonitorEvent monitorEvent, List<String> urlList) {
        // A null list sends nothing. Each URL is passed through monitorEvent.transform when an
        // event is given, then submitted one at a time in list order.
        if (urlList != null && urlList.size() >= 0) {
            for (int i = 0; i < urlList.size(); i++) {
                String url = urlList.get(i);
                if (monitorEvent != null) {
                    url = monitorEvent.transform(url);
                }
                EvvitraHttpUtil.submitBehavior(url);
            }
        }
    }


}
