/*
 * Runs a waterfall of native-ad sources for one slot. showNativeScene or showNativeView checks the
 * slot id and calls loadNativeAd, which fetches the ordered source list and hands it to getAdData.
 * getAdData builds one SDK adapter per entry and lets it load through the listener and the
 * optional status listener. If an adapter cannot be built, it falls through to the next entry, and
 * when an entry named mammut is reached it fetches a supplementary list. The two cursors, the
 * useExtraList flag and the current adapter are shared state, which isLastRequest reads and may
 * reset before each step.
 */
package evvitra.cn.manager.natives;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

import evvitra.cn.ad.EvvitraViewUtils;
import evvitra.cn.base.config.EvvitraMulConstants;
import evvitra.cn.base.core.Config;
import evvitra.cn.base.core.ErrorCode;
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
import evvitra.cn.inter.javabean.NativeFeedsData;
import evvitra.cn.inter.vlionnative.NativeAdStatusChangeListener;
import evvitra.cn.inter.vlionnative.EvvitraNativeViewListener;
import evvitra.cn.ks.EvvitraKsViewUtils;
import evvitra.cn.manager.util.AdListUtil;
import evvitra.cn.mv.EvvitraMvViewUtils;
import evvitra.cn.tt.EvvitraTtViewUtils;

/**
 * 原生管理类
 */
public class NativeManager extends EvvitraMultiManager {
    private final static String logTag = NativeManager.class.getSimpleName();//log日志的标记
    private List<MulAdData.DataBean> dataList;//多个sdk的bean集合
    /**
     * Index of the next main-list entry; getAdData advances it before starting the adapter.
     */
    private int dataIndex = 0;//多个sdk的bean集合顺序
    /**
     * Set only by a successful mammut request, and read together with extraDataIndex.
     */
    List<MulAdData.DataBean> extraDataList;//补充的多个sdk的bean集合
    private int extraDataIndex = 0;//补充的多个sdk的bean集合顺序
    /**
     * Chooses which list, and which key getter, getAdData uses; isLastRequest can clear it.
     */
    boolean useExtraList = false;//是否使用补充列表获取数据

    /**
     * Receives both request and show failures and is passed on to every adapter; it may be null,
     * which the direct calls here check.
     */
    private EvvitraNativeViewListener<NativeFeedsData> listener;
    /**
     * Optional; it goes to getBaseNative as it is and stays null if never set.
     */
    private NativeAdStatusChangeListener statusListener;
    private Activity activity;
    private static NativeManager instance;

    /**
     * Adapter for the current entry; it is destroyed before the next entry is chosen.
     */
    private EvvitraBaseViewManager viewManager;
    private int imageWidth;
    private int imageHeight;
    /**
     * Holds the checked id from showNativeScene or the raw id from showNativeView; every later
     * failure reports this value.
     */
    private String adId;

    /**
     * 设置广告状态变化回调
     *
     * @param statusListener 广告状态变化回调
     */
    public NativeManager setNativeAdStatusChangeListener(NativeAdStatusChangeListener statusListener) {
        // Only adapters started after this call receive it, because getAdData reads it when it
        // calls getBaseNative.
        this.statusListener = statusListener;
        return this;
    }

    /**
     * 单独提供设置获取图片宽高设置
     */
    public NativeManager setImageAcceptedSize(int imageWidth, int imageHeight) {
        // Forwarded to every adapter unchecked; if never set, both stay 0.
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        return this;
    }

    /**
     * 获取管理类
     */
    public synchronized static NativeManager initNative() {
        // Each call replaces the static instance with a new manager; the setters return this.
        instance = new NativeManager();
        return instance;
    }

    /**
     * 展示广告
     *
     * @param activity     Activity上下文对象
     * @param adId         广告位id
     * @param nativeListener 广告请求回调
     */
    public NativeManager showNativeScene(Activity activity, String adId,
                                         final EvvitraNativeViewListener<NativeFeedsData> nativeListener) {
        // Both cursors and useExtraList restart so the waterfall begins at the first entry of the
        // main list.
        dataIndex = 0;
        extraDataIndex = 0;
        useExtraList = false;
        this.activity = activity;
        this.listener = nativeListener;
        // checkRule maps the caller's id for the native slot type; an empty result rejects it.
        this.adId = EvvitraBaseADManager.getInstance().checkRule(adId, EvvitraBaseADManager.HttpMethodType.MA, EvvitraMulConstants.EVVITRA_NATIVE_ID);
        if (TextUtils.isEmpty(this.adId)) {
            if (nativeListener != null) {
                // The raw adId is reported here because the checked one is empty.
                nativeListener.onNativeRequestFailed(adId, ErrorCode.ERROR_AD_ID, "\u5e7f\u544a\u4f4dID\u65e0\u6548");
            }
            return this;
        }
        //请求广告
        loadNativeAd();
        return this;
    }




    /**
     * 展示广告
     *
     * @param activity     Activity上下文对象
     * @param adId         广告位id
     * @param nativeListener 广告请求回调
     */
    public NativeManager showNativeView(Activity activity, String adId,
                                         final EvvitraNativeViewListener<NativeFeedsData> nativeListener) {
        // Resets state the same way as showNativeScene, but the id skips checkRule and reaches the
        // list request as given, so only an empty id is rejected.
        dataIndex = 0;
        extraDataIndex = 0;
        useExtraList = false;
        this.activity = activity;
        this.listener = nativeListener;
        this.adId = adId;
        if (TextUtils.isEmpty(this.adId)) {
            if (nativeListener != null) {
                nativeListener.onNativeRequestFailed(adId, ErrorCode.ERROR_AD_ID, "\u5e7f\u544a\u4f4dID\u65e0\u6548");
            }
            return this;
        }
        //请求广告
        loadNativeAd();
        return this;
    }


    /**
     * 加载广告数据
     */
    private void loadNativeAd() {
        // The slot type matches the one given to checkRule in showNativeScene; the extra-list
        // request further down passes 0 instead.
        EvvitraHttpUtil.loadMulAd(activity, false, this.adId,
                EvvitraBaseADManager.getInstance().getAppId(), EvvitraMulConstants.EVVITRA_NATIVE_ID,
                MulAdData.class, new EvvitraNetCallBack<MulAdData>() {
                    @Override
                    public void onSuccess(MulAdData data) {
                        // A null response reaches no branch and produces no callback.
                        if (data != null) {
                            switch (data.getStatus()) {
                                case 0://请求成功
                                    //多sdk广告类
                                    dataList = data.getData();
                                    getAdData();
                                    break;
                                case 1://没有配置发送列表
                                    if (listener != null) {
                                        // Statuses 1 and 2 are reported as show failures, unlike
                                        // the empty-id case, which uses onNativeRequestFailed.
                                        listener.onNativeShowFailed(NativeManager.this.adId,
                                                ErrorCode.ERROR_SEND_CONFIG_DATA,
                                                "\u6ca1\u6709\u914d\u7f6e\u53d1\u9001\u5217\u8868");
                                    }
                                    break;
                                case 2://参数检查不通过，或广告位不是SDK对接
                                    if (listener != null) {
                                        listener.onNativeShowFailed(NativeManager.this.adId,
                                                ErrorCode.ERROR_SEND_DATA_WRONG,
                                                "\u53c2\u6570\u68c0\u67e5\u4e0d\u901a\u8fc7\uff0c\u6216\u5e7f\u544a\u4f4d\u4e0d\u662fSDK\u5bf9\u63a5");
                                    }
                                    break;
                                // Other statuses use the status as the code and its decimal text
                                // as the message; for example, status 7 gives code 7 and "7".
                                default:
                                    int code = data == null ? ErrorCode.ERROR_NON_AD : data.getStatus();
                                    String string = data == null ? "\u6682\u65e0\u5e7f\u544a" : data.getStatus() + "";
                                    RequestListenerUtil.setRequestListenerError(
                                            NativeManager.this.adId, code, string, listener);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // Network failures hand their own code and message to the helper.
                        RequestListenerUtil.setRequestListenerError(NativeManager.this.adId, code, msg, listener);
                    }
                });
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
                listener.onNativeShowFailed(adId, ErrorCode.ERROR_CONTEXT_NULL,
                        "Context is NUll,\u68c0\u67e5\u4e0a\u4e0b\u6587\u5bf9\u8c61");
            }
            return;
        }
        if (TextUtils.isEmpty(adId)) {
            if (listener != null) {
                listener.onNativeShowFailed(adId, ErrorCode.ERROR_AD_ID, "\u5e7f\u544a\u4f4dID\u65e0\u6548");
            }
            return;
        }
        // Example: main list [gdt, mammut, baidu], and the mammut request returns [ks]. gdt is
        // tried at dataIndex 0, then mammut at 1 fetches the list, then ks is tried at
        // extraDataIndex 0. Once isLastRequest finds that list spent it switches back, so baidu at
        // dataIndex 2 comes next.
        MulAdData.DataBean bean = null;
        // A spent list moves on as a failed entry does: back to the main list, or, when both are
        // spent, the last failure.
        if (isLastRequest()) {
            RequestListenerUtil.setRequestListenerError(adId, ErrorCode.ERROR_NON_AD, "\u6682\u65e0\u5e7f\u544a", listener);
            return;
        }
        // isLastRequest has already run and may have switched lists. If the list is null or the
        // index is past its end, the step returns without any callback.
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
        // The old adapter is destroyed before another is built, so at most one is alive at a time.
        if (viewManager != null) {
            viewManager.onDestroy();
            viewManager = null;
        }
        //补充列表使用sdkid，主列表使用sdkname
        String sdkid = useExtraList ? bean.getSdkid() : bean.getSdkname();
        // adapterEntry stays true for keys that build an adapter, so a failed construction moves
        // on to the next entry at once. A null key would make this String switch throw
        // NullPointerException.
        boolean adapterEntry = true;
        switch (sdkid) {
            case "vl"://EVVITRA
            case "0"://EVVITRA
                // Throwable covers NoClassDefFoundError when an SDK is not bundled; viewManager
                // stays null and the waterfall moves on below, as after a failed load.
                try {
                    // This adapter is the only one given a scaling mode. Like EvvitraGdtViewUtils,
                    // EvvitraKsViewUtils, EvvitraMvViewUtils and EvvitraBirdViewUtils, it also
                    // receives useExtraList, while EvvitraTtViewUtils, EvvitraBDViewUtils and
                    // EvvitraIMBViewUtils receive only the entry.
                    viewManager = new EvvitraViewUtils(activity, useExtraList, bean, Config.AD_SCALING_MODE_SCALE_TO_FIT);
                } catch (RuntimeException re) {
                    Log.e(logTag, "EvvitraViewUtils not find:" + re.toString());
                } catch (Throwable e) {
                    Log.e(logTag, "EvvitraViewUtils not find:" + e.toString());
                }
                break;
            case "csj"://TT广告位
                try {
                    viewManager = new EvvitraTtViewUtils(activity, bean);
                } catch (RuntimeException re) {
                    Log.e(logTag, "EvvitraTtViewUtils not find:" + re.toString());
                } catch (Throwable e) {
                    Log.e(logTag, "EvvitraTtViewUtils not find:" + e.toString());
                }
                break;
            case "gdt"://GDT广告位
            case "40"://GDT广告位
                try {
                    viewManager = new EvvitraGdtViewUtils(activity, useExtraList, bean);
                } catch (RuntimeException re) {
                    Log.e(logTag, "EvvitraGdtViewUtils not find:" + re.toString());
                } catch (Throwable e) {
                    Log.e(logTag, "EvvitraGdtViewUtils not find:" + e.toString());
                }
                break;
            case "baidu"://BD广告位
                try {
                    viewManager = new EvvitraBDViewUtils(activity, bean);
                } catch (RuntimeException re) {
                    Log.e(logTag, "EvvitraBDViewUtils not find:" + re.toString());
                } catch (Throwable e) {
                    Log.e(logTag, "EvvitraBDViewUtils not find:" + e.toString());
                }
                break;
            case "inmobi"://imb广告位
                try {
                    viewManager = new EvvitraIMBViewUtils(activity, bean);
                } catch (RuntimeException re) {
                    Log.e(logTag, "EvvitraIMBViewUtils not find:" + re.toString());
                } catch (Throwable e) {
                    Log.e(logTag, "EvvitraIMBViewUtils not find:" + e.toString());
                }
                break;
            case "ks"://KS广告位
            case "145"://KS广告位
                try {
                    viewManager = new EvvitraKsViewUtils(activity, useExtraList, bean);
                } catch (RuntimeException re) {
                    Log.e(logTag, "EvvitraKsViewUtils not find:" + re.toString());
                } catch (Throwable e) {
                    Log.e(logTag, "EvvitraKsViewUtils not find:" + e.toString());
                }
                break;
            case "mintegral"://mintegral广告位
            case "163"://mintegral广告位
                try {
                    viewManager = new EvvitraMvViewUtils(activity, useExtraList, bean);
                } catch (RuntimeException re) {
                    Log.e(logTag, "EvvitraMvViewUtils not find:" + re.toString());
                } catch (Throwable e) {
                    Log.e(logTag, "EvvitraMvViewUtils not find:" + e.toString());
                }
                break;
            case "mammut"://请求补充列表
                // No adapter is built for this key, so the tail neither starts one nor recurses;
                // the callbacks below resume the waterfall.
                adapterEntry = false;
                if (bean != null && !TextUtils.isEmpty(bean.getSlotid()) && !TextUtils.isEmpty(bean.getAppid())) {
                    String slotid = bean.getSlotid();
                    String appid = bean.getAppid();
                    EvvitraHttpUtil.loadMulAd(activity, true, slotid, appid,
                            0, MulAdData.class,
                            new EvvitraNetCallBack<MulAdData>() {
                        @Override
                        public void onSuccess(MulAdData data) {
                            if (data != null) {
                                switch (data.getStatus()) {
                                    case 0://请求成功
                                        //多sdk广告类
                                        extraDataList = data.getData();
                                        // A status other than 0 leaves the current list and flag
                                        // untouched.
                                        useExtraList = true;
                                        break;
                                }
                            }
                            // Resumes the waterfall on success and on failure alike.
                            getAdData();
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            getAdData();
                        }
                    });
                } else {
                    // A missing slot id or app id ends the waterfall: nothing calls getAdData
                    // again after this report.
                    if (listener != null) {
                        listener.onNativeRequestFailed(adId, ErrorCode.ERROR_AD_ID, "\u5e7f\u544a\u4f4dID\u65e0\u6548");
                    }
                }
                break;

            case "171"://Bird广告位
                try {
                    viewManager = new EvvitraBirdViewUtils(activity, useExtraList, bean);
                } catch (RuntimeException re) {
                    Log.e(logTag, "EvvitraBirdViewUtils not find:" + re.toString());
                } catch (Throwable e) {
                    Log.e(logTag, "EvvitraBirdViewUtils not find:" + e.toString());
                }
                break;
            default://暂不支持的
                // Unknown keys stop the waterfall with ERROR_NON_AD, because adapterEntry is
                // false.
                adapterEntry = false;
                RequestListenerUtil.setRequestListenerError(adId, ErrorCode.ERROR_NON_AD, "\u6682\u65e0\u5e7f\u544aSdkid", listener);
                break;
        }
        //移动到下一个广告源
        if (useExtraList) {
            // Advancing first means a later getAdData call tries the next entry instead of
            // repeating this one.
            extraDataIndex++;
        } else {
            dataIndex++;
        }
        if (viewManager != null) {
            // The adapter receives this manager, the image size, the listener and the status
            // listener.
            viewManager.getBaseNative(this, imageWidth, imageHeight, listener, statusListener);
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
        // This check has side effects. When the supplementary list is spent and the main one is
        // not, it switches back to the main list and resets extraDataIndex, so the next read uses
        // dataList at its kept dataIndex. While the main list is in use, only the main list's own
        // state decides.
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
        // Releases the SDK view, the listener and both lists, then clears the static instance.
        if (viewManager != null) {
            viewManager.onDestroy();
            viewManager = null;
        }
        // Once the listener is gone, the direct failure reports in getAdData are skipped by their
        // null checks.
        if (listener != null) {
            listener = null;
        }
        if (dataList != null) {
            dataList.clear();
            dataList = null;
        }
        if (extraDataList != null) {
            extraDataList.clear();
            extraDataList = null;
        }
        if (dataList != null) {
            dataList.clear();
            dataList = null;
        }
        if (extraDataList != null) {
            extraDataList.clear();
            extraDataList = null;
        }
        // Drops the static reference; initNative replaces it with a new manager anyway.
        if (instance != null) {
            instance = null;
        }
    }
}
