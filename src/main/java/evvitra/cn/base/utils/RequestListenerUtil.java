/*
 * Turns a server error code into a listener error and passes it to the request-failed callback of
 * whichever ad listener type was given. setRequestListenerError tests the listener against each
 * format interface in turn and passes the code and message to setListenerError. setListenerError
 * maps known codes to the SDK's ErrorCode and ErrorMessage constants and passes other codes
 * through.
 */
package evvitra.cn.base.utils;

import evvitra.cn.base.core.ErrorCode;
import evvitra.cn.base.core.ErrorMessage;
import evvitra.cn.inter.banner.EvvitraBannerViewListener;
import evvitra.cn.inter.base.BaseRequestListener;
import evvitra.cn.inter.content.EvvitraContentViewListener;
import evvitra.cn.inter.draw.EvvitraDrawViewListener;
import evvitra.cn.inter.splash.EvvitraSplashViewListener;
import evvitra.cn.inter.spot.EvvitraSpotViewListener;
import evvitra.cn.inter.video.EvvitraRewardViewListener;
import evvitra.cn.inter.vlionnative.EvvitraNativeViewListener;

/**
 * 接口监听错误码等提示类
 */
public class RequestListenerUtil {

    /**
     * 按监听类型回调请求失败
     *
     * @param errorCode errorCode
     * @param s         错误信息
     */
    public static void setRequestListenerError(String spotId, int errorCode, String s, BaseRequestListener listener) {
        // A null listener, or one that implements none of the checked interfaces, receives
        // nothing.
        if (listener != null) {
            //banner广告监听
            if (listener instanceof EvvitraBannerViewListener) {
                EvvitraBannerViewListener bannerViewListener = (EvvitraBannerViewListener) listener;
                ListenerError listenerError = setListenerError(errorCode, s);
                // setListenerError always returns a new object, so this check never skips the
                // callback.
                if (listenerError != null) {
                    bannerViewListener.onBannerRequestFailed(spotId
                            , listenerError.getCode()
                            , listenerError.getMessage());
                }
            }
            //插屏广告监听
            else if (listener instanceof EvvitraSpotViewListener) {
                EvvitraSpotViewListener spotViewListener = (EvvitraSpotViewListener) listener;
                ListenerError listenerError = setListenerError(errorCode, s);
                if (listenerError != null) {
                    spotViewListener.onSpotRequestFailed(spotId
                            , listenerError.getCode()
                            , listenerError.getMessage());
                }
            }

            //开屏广告监听
            else if (listener instanceof EvvitraSplashViewListener) {
                EvvitraSplashViewListener splashViewListener = (EvvitraSplashViewListener) listener;
                ListenerError listenerError = setListenerError(errorCode, s);
                if (listenerError != null) {
                    splashViewListener.onSplashRequestFailed(spotId,
                            listenerError.getCode(),
                            listenerError.getMessage());
                }
            }
            //原生广告监听
            else if (listener instanceof EvvitraNativeViewListener) {
                EvvitraNativeViewListener nativeViewListener = (EvvitraNativeViewListener) listener;
                ListenerError listenerError = setListenerError(errorCode, s);
                if (listenerError != null) {
                    nativeViewListener.onNativeRequestFailed(spotId,
                            listenerError.getCode(),
                            listenerError.getMessage());
                }
            }
            //激励视频广告监听
            else if (listener instanceof EvvitraRewardViewListener) {
                EvvitraRewardViewListener rewardViewListener = (EvvitraRewardViewListener) listener;
                ListenerError listenerError = setListenerError(errorCode, s);
                if (listenerError != null) {
                    rewardViewListener.onRewardVideoRequestFailed(spotId,
                            listenerError.getCode(),
                            listenerError.getMessage());
                }
            }
            //原创广告监听
            else if (listener instanceof EvvitraContentViewListener) {
                EvvitraContentViewListener contentViewListener = (EvvitraContentViewListener) listener;
                ListenerError listenerError = setListenerError(errorCode, s);
                if (listenerError != null) {
                    contentViewListener.onContentRequestFailed(spotId,
                            listenerError.getCode(),
                            listenerError.getMessage());
                }
            }
            //信息流广告监听
            else if (listener instanceof EvvitraDrawViewListener) {
                EvvitraDrawViewListener drawViewListener = (EvvitraDrawViewListener) listener;
                ListenerError listenerError = setListenerError(errorCode, s);
                if (listenerError != null) {
                    drawViewListener.onDrawRequestFailed(spotId,
                            listenerError.getCode(),
                            listenerError.getMessage());
                }
            }
        }
    }

    /**
     * 设置广告错误原因
     *
     * @param errorCode errorCode
     * @param s         错误信息
     */
    public static ListenerError setListenerError(int errorCode, String s) {
        // The message s is used only in the default branch. Mapped codes replace it with the
        // constant message.
        ListenerError listenerError = new ListenerError();
        //未配置发送列表
        switch (errorCode) {
            case 1:
                listenerError.setCodeAndMessage(ErrorCode.ERROR_AD_STATUS,
                        ErrorMessage.ERROR_MSG_AD_STATUS);
                break;
            //格式-参数校验错误
            case 2:
                listenerError.setCodeAndMessage(ErrorCode.ERROR_AD_STATUS_NOCHECKED,
                        ErrorMessage.ERROR_MSG_AD_STATUS_NOCHECKED);
                break;
            //无效的广告位ID
            case 105:
                listenerError.setCodeAndMessage(ErrorCode.ERROR_AD_ID,
                        ErrorMessage.ERROR_MSG_AD_ID);
                break;
            //当前广告位无可用广告物料。
            case 102:
                listenerError.setCodeAndMessage(ErrorCode.ERROR_NON_AD,
                        ErrorMessage.ERROR_MSG_NON_AD);
                break;
            //当前广告位频繁展示
            case 500:
                listenerError.setCodeAndMessage(ErrorCode.ERROR_SHOW_INTERVAL_LIMITED,
                        ErrorMessage.ERROR_MSG_SHOW_INTERVAL_LIMITED);
                break;
            //网络异常
            case 1003:
                listenerError.setCodeAndMessage(ErrorCode.ERROR_NON_NETWORK,
                        ErrorMessage.ERROR_MSG_NON_NETWORK);
                break;
            // Unmapped codes keep their number and get a prefixed message, so code 7 with
            // "timeout" becomes (7, "获取广告数据异常:timeout").
            default:
                listenerError.setCodeAndMessage(errorCode,
                        "获取广告数据异常:" + s);
                break;
        }
        return listenerError;
    }

    /**
     * Holds a mutable code and message pair set by setCodeAndMessage. The fields stay 0 and null
     * until that call, and every branch of setListenerError makes it.
     */
    private final static class ListenerError {
        private int code;
        private String message;

        public final int getCode() {
            return code;
        }

        public final String getMessage() {
            return message;
        }

        public final void setCodeAndMessage(int code, String message) {
            this.code = code;
            this.message = message;
        }

    }

}
