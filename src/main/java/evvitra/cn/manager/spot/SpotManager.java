/*
 * Drives a waterfall of spot ads for one slot. A show call checks the slot and activity,
 * requestAds fetches a first-price list, and getAdData takes one entry from that list on each
 * call. The entry's channel name picks a channel view manager, which is asked to load through
 * getBaseSpot with this manager, the expected image size and the listener. A "mammut" entry
 * instead fetches a second-price list from its own slot and app id; a status 0 reply switches the
 * walk to that list, and isLastRequest switches back to the first list once the second is spent.
 * adIndex, secondAdIndex, inSecondPhase, both lists and the current viewManager are shared mutable
 * state, so each show call resets the indexes and onDestroy releases the rest.
 */
package evvitra.cn.manager.spot;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

import evvitra.cn.ad.EvvitraViewUtils;
import evvitra.cn.base.config.EvvitraMulConstants;
import evvitra.cn.base.core.ErrorCode;
import evvitra.cn.base.core.ErrorMessage;
import evvitra.cn.base.core.EvvitraBaseADManager;
import evvitra.cn.base.mananger.EvvitraBaseViewManager;
import evvitra.cn.base.network.util.EvvitraHttpUtil;
import evvitra.cn.base.network.util.EvvitraNetCallBack;
import evvitra.cn.base.utils.RequestListenerUtil;
import evvitra.cn.bd.EvvitraBDViewUtils;
import evvitra.cn.bird.EvvitraBirdViewUtils;
import evvitra.cn.gd.EvvitraGdtViewUtils;
import evvitra.cn.inm.EvvitraIMBViewUtils;
import evvitra.cn.inter.EvvitraMultiManager;
import evvitra.cn.inter.javabean.MulAdData;
import evvitra.cn.inter.spot.EvvitraSpotViewListener;
import evvitra.cn.manager.util.AdListUtil;
import evvitra.cn.mv.EvvitraMvViewUtils;
import evvitra.cn.tt.EvvitraTtViewUtils;

/**
 * Spot广告管理
 */
public class SpotManager extends EvvitraMultiManager {
    /**
     * Log tag used when a channel view manager cannot be constructed.
     */
    private static final String TAG = "SpotManager";
    /**
     * Set by initSpot and cleared by onDestroy; the instance methods here do not read it.
     */
    private static SpotManager instance;
    /**
     * 上下文
     */
    private Activity activity;
    /**
     * 广告位id
     */
    private String adSlotId;

    /**
     * http广告
     */
    private List<MulAdData.DataBean> adList;

    /**
     * http广告索引
     */
    private int adIndex = 0;

    /**
     * http二价 广告
     */
    List<MulAdData.DataBean> secondAdList;

    /**
     * http二价 广告索引
     */
    private int secondAdIndex = 0;

    /**
     * true 请求了二价 false 请求一价
     */
    boolean inSecondPhase = false;

    /**
     * 监听事件
     */
    private EvvitraSpotViewListener listener;
    /**
     * 广告窗口
     */
    private EvvitraBaseViewManager viewManager;
    /**
     * 期望图片宽度
     */
    private int imageWidth;
    /**
     * 期望图片高度
     */
    private int imageHeight;

    /**
     * 广告数据缩放模式
     */
    private int adScalingModel;

    /**
     * 初始化对象
     */
    public static synchronized SpotManager initSpot() {
        // A new instance replaces the static one on every call. The setters and show methods
        // return this.
        instance = new SpotManager();
        return instance;
    }

    /**
     * 设置广告图片期望宽高
     *
     * @param imageWidth  期望宽度
     * @param imageHeight 期望高度
     */
    public SpotManager setImageAcceptedSize(int imageWidth, int imageHeight) {
        // Stored as given with no range check. Both stay 0 unless set, and are passed unchanged to
        // getBaseSpot for each entry that builds a channel.
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        return this;
    }

    /**
     * 设置广告数据缩放模式
     *
     * @param adScalingModel 缩放模式
     */
    public SpotManager setAdScalingModel(int adScalingModel) {
        // Read only when an entry selects the "vl" or "0" channel, whose constructor is the one
        // that takes a scaling mode.
        this.adScalingModel = adScalingModel;
        return this;
    }

    /**
     * 按规则校验广告位后请求数据
     *
     * @param activity 上下文
     * @param listener 监听
     */
    public SpotManager showSpotScene(Activity activity, String spotId, EvvitraSpotViewListener listener) {
        // Both indexes and inSecondPhase are reset so each show call starts the waterfall from the
        // first entry of adList; secondAdList keeps its value until a mammut entry replaces it.
        adIndex = 0;
        secondAdIndex = 0;
        inSecondPhase = false;
        this.activity = activity;
        // The given id goes through the base manager's rule check, and only the result is stored
        // and requested. An empty result is reported against the caller's original spotId, not the
        // checked one.
        this.adSlotId = EvvitraBaseADManager.getInstance().checkRule(spotId, EvvitraBaseADManager.HttpMethodType.MA, EvvitraMulConstants.EVVITRA_SPOT_ID);
        this.listener = listener;
        // Failures here are reported synchronously through onSpotShowFailed and no network request
        // is made. With a null listener they pass silently.
        if (TextUtils.isEmpty(adSlotId)) {
            if (listener != null) {
                listener.onSpotShowFailed(spotId, ErrorCode.ERROR_AD_ID, ErrorMessage.ERROR_MSG_AD_ID);
            }
        } else {
            // An activity is required because requestAds and each channel constructor take it.
            if (activity == null) {
                if (listener != null) {
                    listener.onSpotShowFailed(adSlotId, ErrorCode.ERROR_AD_NON_CONTAINER, ErrorMessage.ERROR_MSG_AD_NON_CONTAINER);
                }
            } else {
                requestAds();
            }
        }
        return this;
    }

    /**
     * 直接按广告位请求数据
     *
     * @param activity 上下文
     * @param listener 监听
     */
    public SpotManager showSpotView(Activity activity, String spotId, EvvitraSpotViewListener listener) {
        // Same reset and checks as showSpotScene, but the spotId is used as given, with no rule
        // check.
        adIndex = 0;
        secondAdIndex = 0;
        inSecondPhase = false;
        this.activity = activity;
        this.adSlotId = spotId;
        this.listener = listener;
        if (TextUtils.isEmpty(spotId)) {
            if (listener != null) {
                listener.onSpotShowFailed(spotId, ErrorCode.ERROR_AD_ID, ErrorMessage.ERROR_MSG_AD_ID);
            }
        } else {
            if (activity == null) {
                if (listener != null) {
                    listener.onSpotShowFailed(spotId, ErrorCode.ERROR_AD_NON_CONTAINER, ErrorMessage.ERROR_MSG_AD_NON_CONTAINER);
                }
            } else {
                requestAds();
            }
        }
        return this;
    }

    /**
     * 请求数据
     */
    private void requestAds() {
        // The nested second-price request in getAdData uses type 0 and passes true as the
        // second argument.
        EvvitraHttpUtil.loadMulAd(activity, false, adSlotId, EvvitraBaseADManager.getInstance().getAppId(), EvvitraMulConstants.EVVITRA_SPOT_ID, MulAdData.class, new EvvitraNetCallBack<MulAdData>() {
            @Override
            public void onSuccess(MulAdData adData) {
                //请求网络返回接口成功
                if (adData != null) {
                    // Reached only for a non-null body; a null body falls through and the listener
                    // hears nothing.
                    int status = adData.getStatus();
                    switch (status) {
                        // Status 0 stores the first-price list and starts the waterfall. An empty
                        // list is reported by getAdData as the last failure.
                        case 0:
                            adList = adData.getData();
                            getAdData();
                            break;
                        // Statuses 1 and 2 each map to a fixed configuration error and stop before
                        // any list is stored, so adList keeps whatever an earlier call left in it.
                        case 1:
                            if (listener != null) {
                                listener.onSpotShowFailed(adSlotId, ErrorCode.ERROR_SEND_CONFIG_DATA, ErrorMessage.ERROR_SEND_CONFIG_DATA);
                            }
                            break;
                        case 2:
                            if (listener != null) {
                                listener.onSpotShowFailed(adSlotId, ErrorCode.ERROR_SEND_DATA_WRONG, ErrorMessage.ERROR_SEND_DATA_WRONG);
                            }
                            break;
                        // adData cannot be null at this point, so the error code and message
                        // are both the raw status value. For example, status 5 reports code 5 with
                        // message "5".
                        default:
                            int errorCode = ErrorCode.ERROR_NON_AD;
                            String errorMsg = ErrorMessage.ERROR_MSG_NON_AD;
                            if (adData != null)
                                errorCode = adData.getStatus();
                            if (adData == null) {
                                errorMsg = ErrorMessage.ERROR_MSG_NON_AD;
                            } else {
                                errorMsg = adData.getStatus() + "";
                            }

                            // The default branch and a transport failure in onFail both end the
                            // show through RequestListenerUtil rather than by calling
                            // onSpotShowFailed directly.
                            RequestListenerUtil.setRequestListenerError(adSlotId, errorCode, String.valueOf(errorMsg), listener);
                            break;
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String msg) {
                // Network failures pass on the code and message from the HTTP layer unchanged.
                RequestListenerUtil.setRequestListenerError(adSlotId, errorCode, msg, listener);
            }
        });
    }

    /**
     * 处理内部请求广告
     */
    @Override
    public void getAdData() {
        // getAdData is public and is also re-entered from the nested mammut callback, so the
        // activity and slot are checked again on each call.
        if (activity == null) {
            if (listener != null) {
                listener.onSpotShowFailed(adSlotId, ErrorCode.ERROR_CONTEXT_NULL, ErrorMessage.ERROR_CONTEXT_NULL);
            }
        } else if (TextUtils.isEmpty(adSlotId)) {
            if (listener != null) {
                listener.onSpotShowFailed(adSlotId, ErrorCode.ERROR_AD_ID, ErrorMessage.ERROR_MSG_AD_ID);
            }
        } else {
            // One entry is taken per call, from whichever list inSecondPhase selects after
            // isLastRequest has possibly switched it back.
            MulAdData.DataBean bean = null;

            // A spent list moves on as a failed entry does: back to adList, or, when both are
            // spent, the last failure.
            if (isLastRequest()) {
                RequestListenerUtil.setRequestListenerError(adSlotId, ErrorCode.ERROR_NON_AD, ErrorMessage.ERROR_MSG_NON_AD, listener);
                return;
            }
            if (inSecondPhase) {
                if (secondAdList != null) {
                    if (secondAdIndex < secondAdList.size()) {
                        bean = secondAdList.get(secondAdIndex);
                    } else {
                        // A missing list or an out-of-range index returns here without notifying
                        // the listener or changing any index.
                        return;
                    }
                } else {
                    return;
                }
            } else {
                if (adList != null) {
                    if (adIndex < adList.size()) {
                        bean = adList.get(adIndex);
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }

            // A null entry in the list ends the call without advancing either index.
            if (bean != null) {
                // The previous channel is destroyed before the next is built, so at most one
                // channel view manager is held at a time.
                if (viewManager != null) {
                    viewManager.onDestroy();
                    viewManager = null;
                }
                String sdkid;
                // Second-price entries are matched by their sdk id and first-price entries by
                // their sdk name. The switch accepts both forms, so "gdt" and "40" reach the same
                // constructor.
                if (inSecondPhase) {
                    sdkid = bean.getSdkid();
                } else {
                    sdkid = bean.getSdkname();
                }
                // Marks entries that are expected to produce a viewManager; only these move on at
                // once when construction fails. mammut and unknown names clear it, so a null
                // viewManager does not re-enter getAdData for them.
                boolean adapterEntry = true;
                switch (sdkid) {
                    case "gdt":
                    case "40":
                        // Each channel is constructed inside a catch for Throwable, so a missing
                        // channel library (for example NoClassDefFoundError) is logged.
                        // viewManager then stays null, the index still advances, and the
                        // waterfall moves on below, as after a failed load.
                        try {
                            viewManager = new EvvitraGdtViewUtils(activity, inSecondPhase, bean);
                        } catch (RuntimeException e) {
                            Log.e(TAG, "EvvitraGdtViewUtils not find:" + e.toString());
                        } catch (Throwable e) {
                            Log.e(TAG, "EvvitraGdtViewUtils not find:" + e.toString());
                        }
                        break;
                    case "baidu":
                        try {
                            viewManager = new EvvitraBDViewUtils(activity, bean);
                        } catch (RuntimeException e) {
                            Log.e(TAG, "EvvitraBDViewUtils not find:" + e.toString());
                        } catch (Throwable e) {
                            Log.e(TAG, "EvvitraBDViewUtils not find:" + e.toString());
                        }
                        break;
                    case "csj":
                        try {
                            viewManager = new EvvitraTtViewUtils(activity, bean);
                        } catch (RuntimeException e) {
                            Log.e(TAG, "EvvitraTtViewUtils not find:" + e.toString());
                        } catch (Throwable e) {
                            Log.e(TAG, "EvvitraTtViewUtils not find:" + e.toString());
                        }
                        break;
                    case "inmobi":
                        try {
                            viewManager = new EvvitraIMBViewUtils(activity, bean);
                        } catch (RuntimeException e) {
                            Log.e(TAG, "EvvitraIMBViewUtils not find:" + e.toString());
                        } catch (Throwable e) {
                            Log.e(TAG, "EvvitraIMBViewUtils not find:" + e.toString());
                        }
                        break;
                    // Only this channel receives adScalingModel. "gdt", "mintegral" and "171"
                    // receive inSecondPhase, while "baidu", "csj" and "inmobi" receive neither.
                    case "vl":
                    case "0":
                        try {
                            viewManager = new EvvitraViewUtils(activity, inSecondPhase, bean, adScalingModel);
                        } catch (RuntimeException e) {
                            Log.e(TAG, "EvvitraViewUtils not find:" + e.toString());
                        } catch (Throwable e) {
                            Log.e(TAG, "EvvitraViewUtils not find:" + e.toString());
                        }
                        break;
                    case "mintegral":
                    case "163":
                        try {
                            viewManager = new EvvitraMvViewUtils(activity, inSecondPhase, bean);
                        } catch (RuntimeException e) {
                            Log.e(TAG, "EvvitraMvViewUtils not find:" + e.toString());
                        } catch (Throwable e) {
                            Log.e(TAG, "EvvitraMvViewUtils not find:" + e.toString());
                        }
                        break;
                    case "171":
                        try {
                            viewManager = new EvvitraBirdViewUtils(activity, inSecondPhase, bean);
                        } catch (RuntimeException e) {
                            Log.e(TAG, "EvvitraBirdViewUtils not find:" + e.toString());
                        } catch (Throwable e) {
                            Log.e(TAG, "EvvitraBirdViewUtils not find:" + e.toString());
                        }
                        break;
                    // A mammut entry loads nothing itself. It asks for a second-price list and
                    // leaves viewManager null, so the walk continues only from the nested
                    // callback.
                    case "mammut":
                        adapterEntry = false;
                        if (bean != null) {
                            if (!TextUtils.isEmpty(bean.getSlotid()) && !TextUtils.isEmpty(bean.getAppid())) {
                                String slotid = bean.getSlotid();
                                String appid = bean.getAppid();
                                // The slot and app id come from the entry itself, not from
                                // adSlotId or the base manager's app id.
                                EvvitraHttpUtil.loadMulAd(activity, true, slotid, appid, 0, MulAdData.class, new EvvitraNetCallBack<MulAdData>() {
                                    @Override
                                    public void onSuccess(MulAdData adData) {
                                        //请求网络返回接口成功
                                        if (adData != null) {
                                            int status = adData.getStatus();
                                            switch (status) {
                                                // Status 0 replaces secondAdList and switches phase,
                                                // but secondAdIndex is not reset here. It is 0 after
                                                // a show call or after isLastRequest falls back.
                                                case 0:
                                                    // 获取到二价广告列表
                                                    secondAdList = adData.getData();
                                                    inSecondPhase = true;
                                                    break;
                                                // Status 1, status 2 and any other value store
                                                // nothing, so the next getAdData stays in the
                                                // first-price phase.
                                                case 1:
                                                    // 没有配置发送列表
                                                    break;
                                                case 2:
                                                    // 参数检查不通过
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                        // Each outcome of a successful response, including a null
                                        // body, resumes the walk with another getAdData call.
                                        getAdData();
                                    }

                                    @Override
                                    public void onFail(int errorCode, String msg) {
                                        // A transport failure is handled like an empty
                                        // second-price reply: the walk resumes on the first-price
                                        // list at the entry after mammut.
                                        getAdData();
                                    }
                                });
                            } else {
                                // A mammut entry with a missing slot or app id reports
                                // onSpotRequestFailed and does not call getAdData again.
                                if (listener != null) {
                                    listener.onSpotRequestFailed(adSlotId, ErrorCode.ERROR_AD_ID, ErrorMessage.ERROR_MSG_AD_ID);
                                }
                            }
                        }
                        break;
                    // An unrecognised channel name reports ERROR_NON_AD through
                    // RequestListenerUtil and ends the walk for this call.
                    default:
                        adapterEntry = false;
                        RequestListenerUtil.setRequestListenerError(adSlotId, ErrorCode.ERROR_NON_AD, "暂无广告Sdkid", listener);
                        break;
                }

                // The index advances whether or not the entry loads, so the next getAdData call
                // reads the following entry. Example: adList [gdt, mammut, csj] with a second list
                // [40, 171] is read as gdt, mammut, 40, 171, then csj at adIndex 2.
                if (inSecondPhase) {
                    secondAdIndex++;
                } else {
                    adIndex++;
                }

                // 加载当前渠道的广告
                if (viewManager != null) {
                    // The channel receives this manager together with the expected image size and
                    // listener; getAdData returns right after this call.
                    viewManager.getBaseSpot(this, imageWidth, imageHeight, listener);
                } else if (adapterEntry) {
                    // Construction failed for a known channel, so the next entry is tried at once.
                    // This recursion repeats for each consecutive channel whose class cannot be
                    // constructed.
                    getAdData();
                }
            }
        }
    }

    /**
     * 看看有没有更多的List No more
     *
     * @return true 最后 false 还有
     */
    @Override
    public boolean isLastRequest() {
        // isExhausted is checked for both lists up front. Once the second-price list is used up,
        // control drops back to the first-price list at adIndex, which was already advanced past
        // the "mammut" entry. So the waterfall resumes with the next first-price entry, and
        // secondAdIndex is reset to 0 for any later second-price phase.
        final boolean firstListExhausted = AdListUtil.isExhausted(adList, adIndex);
        final boolean secondListExhausted = AdListUtil.isExhausted(secondAdList, secondAdIndex);
        if (inSecondPhase) {
            if (secondListExhausted) {
                if (firstListExhausted) {
                    return true;
                } else {
                    // This fallback changes which list the current getAdData call reads, which is
                    // why getAdData calls isLastRequest before it checks inSecondPhase.
                    inSecondPhase = false;
                    secondAdIndex = 0;
                    return false;
                }
            } else {
                return false;
            }

        } else {
            // In the first-price phase secondAdList is ignored, even if one remains from an
            // earlier mammut entry.
            return firstListExhausted;
        }
    }

    /**
     * onResume and onPause are empty and forward nothing to the channel view manager.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Releases the channel and the listener, empties both lists and clears the static instance.
     * activity and the indexes are left as they are, and a later show call resets the indexes
     * first.
     */
    public void onDestroy() {
        if (viewManager != null) {
            viewManager.onDestroy();
            viewManager = null;
        }
        if (listener != null) {
            listener = null;
        }
        // clear empties the list object itself before the reference is dropped, so any other
        // holder of the same list sees it empty.
        if (adList != null) {
            adList.clear();
            adList = null;
        }
        if (secondAdList != null) {
            secondAdList.clear();
            secondAdList = null;
        }
        instance = null;
    }

}
