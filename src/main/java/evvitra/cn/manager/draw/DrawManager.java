/*
 * Runs a waterfall of draw-ad sources for one slot. loadDrawAd checks the slot id, fetches the
 * ordered source list over HTTP and hands it to getAdData, which builds one SDK adapter per entry
 * and lets that adapter load ads into the listener. A cursor into the main list, and another into
 * a supplementary list fetched when an entry named mammut is reached, record which source comes
 * next. isLastRequest decides when both lists are spent and can switch back from the supplementary
 * list to the main one. The setters are chained after initDraw, and getAdData reads the image size
 * and ad count when it starts an adapter.
 */
package evvitra.cn.manager.draw;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

import evvitra.cn.base.config.EvvitraMulConstants;
import evvitra.cn.base.core.ErrorCode;
import evvitra.cn.base.core.EvvitraBaseADManager;
import evvitra.cn.base.mananger.EvvitraBaseViewManager;
import evvitra.cn.base.network.util.EvvitraHttpUtil;
import evvitra.cn.base.network.util.EvvitraNetCallBack;
import evvitra.cn.base.utils.RequestListenerUtil;
import evvitra.cn.inter.EvvitraMultiManager;
import evvitra.cn.inter.draw.EvvitraDrawViewListener;
import evvitra.cn.inter.javabean.MulAdData;
import evvitra.cn.ks.EvvitraKsViewUtils;
import evvitra.cn.manager.util.AdListUtil;
import evvitra.cn.tt.EvvitraTtViewUtils;

/**
 * Draw广告管理类
 */
public class DrawManager extends EvvitraMultiManager {
    private final static String logTag = DrawManager.class.getSimpleName();//log日志的标记
    private List<MulAdData.DataBean> dataList;//多个sdk的bean集合
    /**
     * Index of the next main-list entry to try. It is advanced before each adapter starts, so a
     * retry after a failure lands on the following entry.
     */
    private int dataIndex = 0;//多个sdk的bean集合顺序
    /**
     * Filled only by a successful mammut request, and read by getAdData and isLastRequest.
     */
    List<MulAdData.DataBean> extraDataList;//补充的多个sdk的bean集合
    private int extraDataIndex = 0;//补充的多个sdk的bean集合顺序
    /**
     * True while entries come from extraDataList. A successful mammut request sets it, and
     * isLastRequest clears it when that list runs out while the main list still has entries.
     */
    boolean useExtraList = false;//是否使用补充列表获取数据

    /**
     * Used to build adapters and make the HTTP requests; when it is null, getAdData stops and
     * reports ERROR_CONTEXT_NULL.
     */
    private Activity activity;
    private static DrawManager instance;
    /**
     * Receives the failures and is passed on to each adapter; it may be null, and each direct call
     * here checks for that.
     */
    private EvvitraDrawViewListener listener;
    /**
     * Holds the id returned by checkRule, not the caller's raw id; every failure after validation
     * reports this value.
     */
    private String adId;
    /**
     * Stays 0 unless setAdCount is called, because the clamp to 1..3 exists only there;
     * getBaseDraw receives the value unchanged.
     */
    private int adCount;
    private int imageWidth;
    private int imageHeight;
    /**
     * 单sdk管理类
     */
    private EvvitraBaseViewManager viewManager;

    /**
     * 获取管理类
     */
    public synchronized static DrawManager initDraw() {
        // Each call replaces the static instance with a new manager; the setters return this.
        instance = new DrawManager();
        return instance;
    }

    /**
     * 单独提供设置获取图片宽高设置
     */
    public DrawManager setImageAcceptedSize(int imageWidth, int imageHeight) {
        // Both sizes go to getBaseDraw unchecked; if never set they stay 0.
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        return this;
    }

    /**
     * 获取广告数量
     *
     * @param adCount 1-3
     */
    public DrawManager setAdCount(int adCount) {
        this.adCount = adCount;
        // The clamp tests the argument: 0 becomes 1, 5 becomes 3, and 2 is kept.
        if (adCount <= 0) {
            this.adCount = 1;
        }
        if (adCount > 3) {
            this.adCount = 3;
        }
        return this;
    }


    /**
     * 加载展示信息流
     *
     * @param activity          Activity上下文对象
     * @param adId              广告位ID
     * @param evvitraDrawListener 广告请求回调
     */
    public DrawManager loadDrawAd(Activity activity, String adId,
                                  final EvvitraDrawViewListener evvitraDrawListener) {
        // Both cursors and useExtraList restart so a new load walks the main list from its first
        // entry.
        dataIndex = 0;
        extraDataIndex = 0;
        useExtraList = false;
        this.activity = activity;
        // checkRule maps the caller's id for the draw slot type; an empty result means the id is
        // rejected.
        this.adId = EvvitraBaseADManager.getInstance().checkRule(adId, EvvitraBaseADManager.HttpMethodType.MA, EvvitraMulConstants.EVVITRA_DRAW_ID);
        listener = evvitraDrawListener;
        if (TextUtils.isEmpty(this.adId)) {
            if (evvitraDrawListener != null) {
                // This report carries the caller's raw adId, because the checked one is empty.
                evvitraDrawListener.onDrawRequestFailed(adId, ErrorCode.ERROR_AD_ID, "\u5e7f\u544a\u4f4dID\u65e0\u6548");
            }
            return this;
        }
        // loadDrawAd returns this right after issuing the request; the waterfall starts only when
        // onSuccess sees status 0.
        EvvitraHttpUtil.loadMulAd(activity, false, this.adId,
                EvvitraBaseADManager.getInstance().getAppId(),
                EvvitraMulConstants.EVVITRA_DRAW_ID, MulAdData.class, new EvvitraNetCallBack<MulAdData>() {
                    @Override
                    public void onSuccess(MulAdData data) {
                        // A null response falls through every branch, so the listener hears
                        // nothing in that case.
                        if (data != null) {
                            switch (data.getStatus()) {
                                case 0://请求成功
                                    //多sdk广告类
                                    dataList = data.getData();
                                    // Starts the waterfall at dataIndex 0, which was reset above.
                                    getAdData();
                                    break;
                                case 1://没有配置发送列表
                                    if (evvitraDrawListener != null) {
                                        evvitraDrawListener.onDrawRequestFailed(DrawManager.this.adId,
                                                ErrorCode.ERROR_SEND_CONFIG_DATA,
                                                "\u6ca1\u6709\u914d\u7f6e\u53d1\u9001\u5217\u8868");
                                    }
                                    break;
                                case 2://参数检查不通过，或广告位不是SDK对接
                                    if (evvitraDrawListener != null) {
                                        evvitraDrawListener.onDrawRequestFailed(DrawManager.this.adId,
                                                ErrorCode.ERROR_SEND_DATA_WRONG,
                                                "\u53c2\u6570\u68c0\u67e5\u4e0d\u901a\u8fc7\uff0c\u6216\u5e7f\u544a\u4f4d\u4e0d\u662fSDK\u5bf9\u63a5");
                                    }
                                    break;
                                // Any other status is reported with the status as the code and its
                                // decimal text as the message; for example, status 5 gives code 5
                                // and message "5".
                                default:
                                    int code = data == null ? ErrorCode.ERROR_NON_AD : data.getStatus();
                                    String string = data == null ? "\u6682\u65e0\u5e7f\u544a" : data.getStatus() + "";
                                    RequestListenerUtil.setRequestListenerError(
                                            DrawManager.this.adId, code, string, evvitraDrawListener);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // Network failures pass their own code and message straight to the
                        // listener helper.
                        RequestListenerUtil.setRequestListenerError(
                                DrawManager.this.adId, code, msg, evvitraDrawListener);
                    }
                });
        return this;
    }

    /**
     * 获取广告信息
     */
    @Override
    public void getAdData() {
        // One step of the waterfall. It is re-entered after the list arrives, after an adapter
        // fails to construct, and after a mammut request ends, and each time it checks activity
        // and adId again.
        if (activity == null) {
            if (listener != null) {
                listener.onDrawRequestFailed(adId, ErrorCode.ERROR_CONTEXT_NULL, "Context is NUll,\u68c0\u67e5\u4e0a\u4e0b\u6587\u5bf9\u8c61");
            }
            return;
        }
        if (TextUtils.isEmpty(adId)) {
            if (listener != null) {
                listener.onDrawRequestFailed(adId, ErrorCode.ERROR_AD_ID, "\u5e7f\u544a\u4f4dID\u65e0\u6548");
            }
            return;
        }
        // Example: with main list [csj, mammut, ks], index 0 picks csj and advances to 1. If the
        // TT adapter cannot be built, the recursion picks mammut and advances to 2 while the
        // supplementary list is fetched. Once that list arrives, its entries are tried from
        // extraDataIndex 0. When isLastRequest finds it spent, control returns to the main list
        // and ks at index 2 is tried.
        MulAdData.DataBean bean = null;
        // A spent list moves on as a failed entry does: back to the main list, or, when both are
        // spent, the last failure.
        if (isLastRequest()) {
            RequestListenerUtil.setRequestListenerError(adId, ErrorCode.ERROR_NON_AD, "\u6682\u65e0\u5e7f\u544a", listener);
            return;
        }
        // isLastRequest has to run first because it may clear useExtraList and reset
        // extraDataIndex. If the list is null or the index is past its end, the step then ends
        // with no callback.
        if (useExtraList) {
            if (extraDataList != null) {
                if (extraDataIndex < extraDataList.size()) {
                    bean = extraDataList.get(extraDataIndex);
                } else {
                    return;
                }
            } else {
                return;
            }
        } else {
            if (dataList != null) {
                if (dataIndex < dataList.size()) {
                    bean = dataList.get(dataIndex);
                } else {
                    return;
                }
            } else {
                return;
            }
        }
        if (bean == null) return;
        // The earlier adapter is destroyed before another is created, so at most one is alive at a
        // time.
        if (viewManager != null) {
            viewManager.onDestroy();
            viewManager = null;
        }
        //补充列表使用sdkid，主列表使用sdkname
        String sdkid = useExtraList ? bean.getSdkid() : bean.getSdkname();
        // adapterEntry stays true for keys that build an adapter, so only those move on at once
        // when construction fails. The switch needs a non-null key, since a switch on a null
        // String throws NullPointerException.
        boolean adapterEntry = true;
        switch (sdkid) {
            case "csj"://TT广告位
                // Throwable is caught because the SDK class may be absent at runtime, giving
                // NoClassDefFoundError; viewManager then stays null and the waterfall moves on
                // below, as after a failed load.
                try {
                    viewManager = new EvvitraTtViewUtils(activity, bean);
                } catch (RuntimeException re) {
                    Log.e(logTag, "EvvitraTtViewUtils not find:" + re.toString());
                } catch (Throwable e) {
                    Log.e(logTag, "EvvitraTtViewUtils not find:" + e.toString());
                }
                break;
            case "ks"://KS广告位
            case "145"://KS广告位
                try {
                    viewManager = new EvvitraKsViewUtils(activity, false, bean);
                } catch (RuntimeException re) {
                    Log.e(logTag, "EvvitraKsViewUtils not find:" + re.toString());
                } catch (Throwable e) {
                    Log.e(logTag, "EvvitraKsViewUtils not find:" + e.toString());
                }
                break;
            case "mammut"://请求补充列表
                // No adapter is built for this key, so the tail neither starts one nor recurses;
                // the request callbacks below resume the waterfall instead.
                adapterEntry = false;
                if (bean != null && !TextUtils.isEmpty(bean.getSlotid()) && !TextUtils.isEmpty(bean.getAppid())) {
                    String slotid = bean.getSlotid();
                    String appid = bean.getAppid();
                    EvvitraHttpUtil.loadMulAd(activity, true, slotid, appid, EvvitraMulConstants.EVVITRA_DRAW_ID, MulAdData.class, new EvvitraNetCallBack<MulAdData>() {
                        @Override
                        public void onSuccess(MulAdData data) {
                            if (data != null) {
                                switch (data.getStatus()) {
                                    case 0://请求成功
                                        //多sdk广告类
                                        extraDataList = data.getData();
                                        // Any other status leaves the current list and flag as
                                        // they were, and getAdData carries on from its cursors.
                                        useExtraList = true;
                                        break;
                                }
                            }
                            // Called on success and on failure alike, so the waterfall resumes
                            // once this request ends.
                            getAdData();
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            getAdData();
                        }
                    });

                } else {
                    // Without a slot id and app id the waterfall stops here: the cursor still
                    // advances, but nothing calls getAdData again.
                    if (listener != null) {
                        listener.onDrawRequestFailed(adId, ErrorCode.ERROR_AD_ID, "\u5e7f\u544a\u4f4dID\u65e0\u6548");
                    }
                }
                break;
            default://暂不支持的
                // Unknown keys report ERROR_NON_AD and end the waterfall, because adapterEntry is
                // false.
                adapterEntry = false;
                RequestListenerUtil.setRequestListenerError(adId, ErrorCode.ERROR_NON_AD, "\u6682\u65e0\u5e7f\u544aSdkid", listener);
                break;
        }
        //移动到下一个广告源
        if (useExtraList) {
            // Advancing before getBaseDraw means a later getAdData call moves to the following
            // entry instead of retrying this one.
            extraDataIndex++;
        } else {
            dataIndex++;
        }
        if (viewManager != null) {
            // The adapter receives this manager together with the size, the count and the listener
            // set earlier.
            viewManager.getBaseDraw(this, imageWidth, imageHeight, adCount, listener);
        } else if (adapterEntry) {
            // Construction failed, so the next entry is tried at once; each such failure adds one
            // level of recursion.
            getAdData();
        }
    }


    /**
     * 查看是否为最后一个请求数据
     * 是否在下次的时候停止加载数据
     */
    @Override
    public boolean isLastRequest() {
        //判断列表一是否为最后一个
        boolean dataLast = AdListUtil.isExhausted(dataList, dataIndex);
        //判断列表二是否为最后一个
        boolean extraLast = AdListUtil.isExhausted(extraDataList, extraDataIndex);
        // This check has side effects. When the supplementary list is spent but the main one is
        // not, it switches back to the main list and resets extraDataIndex, so the next read uses
        // dataList at its kept dataIndex. While the main list is in use, the supplementary list's
        // state is ignored.
        if (useExtraList) {
            if (extraLast) {//如果列表二为最后一个
                if (dataLast) {//如果列表一为最后一个
                    return true;
                } else {//则使用列表一
                    useExtraList = false;
                    // Reset so that a list loaded by a later mammut entry is read from entry 0.
                    extraDataIndex = 0;
                }
            }
        } else {
            if (dataLast) {//如果列表一为最后一个
                return true;
            }
        }
        return false;
    }


    /**
     * 退出销毁
     */
    public void onDestroy() {
        // Destroys the adapter and empties both lists before dropping them.
        if (viewManager != null) {
            viewManager.onDestroy();
            viewManager = null;
        }
        if (dataList != null) {
            dataList.clear();
            dataList = null;
        }
        if (extraDataList != null) {
            extraDataList.clear();
            extraDataList = null;
        }
        // Drops the static reference to this manager; initDraw creates a new one regardless.
        if (instance != null) {
            instance = null;
        }
    }


}
