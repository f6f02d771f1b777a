/*
 * Runs a waterfall of content ad sources. getContentView resolves the slot and fetches its list of
 * entries, then getAdData walks that list one entry at a time. Adapter entries are handed to a
 * view manager, and getAdData is called again when an entry gives nothing. An entry named mammut
 * loads a second list into fallbackBeans and moves the walk onto it through useFallback, and
 * isLastRequest returns to the primary list once that one is spent. The lists, cursors and current
 * view manager are fields shared by these methods and the network callbacks, so a new
 * getContentView resets the cursors of any walk still running.
 */
package evvitra.cn.manager.content;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

import evvitra.cn.base.config.EvvitraMulConstants;
import evvitra.cn.base.core.ErrorCode;
import evvitra.cn.base.core.ErrorMessage;
import evvitra.cn.base.core.EvvitraBaseADManager;
import evvitra.cn.base.mananger.EvvitraBaseViewManager;
import evvitra.cn.base.network.util.EvvitraHttpUtil;
import evvitra.cn.base.network.util.EvvitraNetCallBack;
import evvitra.cn.base.utils.AppUtil;
import evvitra.cn.base.utils.RequestListenerUtil;
import evvitra.cn.inter.EvvitraMultiManager;
import evvitra.cn.inter.content.EvvitraContentViewListener;
import evvitra.cn.inter.javabean.MulAdData;
import evvitra.cn.ks.EvvitraKsViewUtils;
import evvitra.cn.manager.util.AdListUtil;

public class ContentOpenManager extends EvvitraMultiManager {
    private static final String TAG = "ContentOpenManager";
    /**
     * Context for network loads and adapters; while it is null, getAdData fails with
     * ERROR_CONTEXT_NULL.
     */
    private Activity activity;
    private String slotId;
    private EvvitraContentViewListener listener;
    /**
     * Adapter for the entry being tried; getAdData destroys the previous one before it picks the
     * next entry.
     */
    private EvvitraBaseViewManager viewManager;
    /**
     * Set by initContent and cleared by onDestroy.
     */
    private static ContentOpenManager sInstance;
    /**
     * Primary list taken from the slot's configuration and walked by index.
     */
    private List<MulAdData.DataBean> dataBeans;
    private int index = 0;
    /**
     * Second list loaded by a mammut entry and walked by fallbackIndex while useFallback is true;
     * its entries are matched by getSdkid rather than getSdkname.
     */
    List<MulAdData.DataBean> fallbackBeans;
    private int fallbackIndex = 0;
    /**
     * Chooses which list and cursor getAdData reads and advances.
     */
    boolean useFallback = false;

    /**
     * Each call replaces the shared instance; callbacks and getContentView use this object.
     */
    public static synchronized ContentOpenManager initContent() {
        return sInstance = new ContentOpenManager();
    }

    /**
     * Starts a request. The slot id goes through checkRule, and an empty result fails at once with
     * ERROR_AD_ID; otherwise the configuration is loaded and its status decides what follows.
     * Returns this straight away, and results arrive only through the listener.
     */
    public ContentOpenManager getContentView(final Activity activity, final String slotId, final EvvitraContentViewListener listener) {
        // Both cursors go back to the head and useFallback is cleared for a new request;
        // fallbackBeans keeps its value until a mammut entry replaces it.
        index = 0;
        fallbackIndex=0;
        useFallback = false;
        this.activity = activity;
        this.slotId = EvvitraBaseADManager.getInstance().checkRule(slotId, EvvitraBaseADManager.HttpMethodType.MA, EvvitraMulConstants.EVVITRA_Content_ID);
        this.listener = listener;
        if (viewManager != null) {
            viewManager = null;
        }
        if (TextUtils.isEmpty(this.slotId)) {
            if (listener != null) {
                listener.onContentRequestFailed(slotId, ErrorCode.ERROR_AD_ID, ErrorMessage.ERROR_MSG_AD_ID);
            }
            return this;
        }
        EvvitraHttpUtil.loadMulAd(activity, false, this.slotId, EvvitraBaseADManager.getInstance().getAppId(), EvvitraMulConstants.EVVITRA_Content_ID, MulAdData.class, new EvvitraNetCallBack<MulAdData>() {
            @Override
            public void onSuccess(MulAdData adData) {
                if (adData == null) {
                    return;
                }
                AppUtil.log(TAG, "onSuccess" + adData.getStatus());
                // Status 0 starts the waterfall at the first entry, 1 and 2 map to fixed
                // configuration errors, and any other status is passed on as the error code, with
                // its number as the message.
                switch (adData.getStatus()) {
                    case 0:
                        // getAdData reads dataBeans, so the list must be stored before that call.
                        dataBeans = adData.getData();
                        getAdData();
                        break;
                    case 1:
                        // Inside this callback, listener is the captured method parameter, not the
                        // field.
                        if (listener != null) {
                            listener.onContentRequestFailed(ContentOpenManager.this.slotId, ErrorCode.ERROR_SEND_CONFIG_DATA, ErrorMessage.ERROR_SEND_CONFIG_DATA);
                        }
                        break;
                    case 2:
                        if (listener != null) {
                            listener.onContentRequestFailed(ContentOpenManager.this.slotId, ErrorCode.ERROR_SEND_DATA_WRONG, ErrorMessage.ERROR_SEND_DATA_WRONG);
                        }
                        break;
                    default:
                        // adData is non-null here, so errorCode is always the status and errorMsg
                        // its text.
                        int errorCode = adData == null ? ErrorCode.ERROR_NON_AD : adData.getStatus();
                        String errorMsg = adData == null ? ErrorMessage.ERROR_MSG_NON_AD : adData.getStatus() + "";
                        Log.e(TAG, "onSuccess errorCode" + errorCode + "++" + errorMsg);
                        RequestListenerUtil.setRequestListenerError(ContentOpenManager.this.slotId, errorCode, String.valueOf(errorMsg), listener);
                        break;
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                AppUtil.log(TAG, "onFail" + errorCode + "++" + errorMsg);
                RequestListenerUtil.setRequestListenerError(ContentOpenManager.this.slotId, errorCode, errorMsg, listener);
            }
        });
        return this;
    }

    @Override
    public boolean isLastRequest() {
        boolean primaryExhausted = AdListUtil.isExhausted(dataBeans, index);
        boolean fallbackExhausted = AdListUtil.isExhausted(fallbackBeans, fallbackIndex);
        if (useFallback) {
            if (fallbackExhausted) {
                if (primaryExhausted) {
                    return true;
                } else {
                    useFallback = false;
                    fallbackIndex=0;
                    return false;
                }
            } else {
                return false;
            }
        } else return primaryExhausted;
    }

    @Override
    public void getAdData() {
        if (activity == null) {
            if (listener != null) {
                listener.onContentRequestFailed(slotId, ErrorCode.ERROR_CONTEXT_NULL, ErrorMessage.ERROR_CONTEXT_NULL);
            }
            return;
        }
        if (TextUtils.isEmpty(slotId)) {
            if (listener != null) {
                listener.onContentRequestFailed(slotId, ErrorCode.ERROR_AD_ID, ErrorMessage.ERROR_MSG_AD_ID);
            }
            return;
        }
        MulAdData.DataBean dataBean = null;
        // A spent list moves on as a failed entry does: back to the primary list, or, when both
        // are spent, the last failure.
        if (isLastRequest()) {
            RequestListenerUtil.setRequestListenerError(slotId, ErrorCode.ERROR_NON_AD, ErrorMessage.ERROR_MSG_NON_AD, listener);
            return;
        }
        if (useFallback) {
            if (fallbackBeans == null || fallbackIndex >= fallbackBeans.size()) return;
            dataBean = fallbackBeans.get(fallbackIndex);
        } else {
            if (dataBeans == null || index >= dataBeans.size()) return;
            dataBean = dataBeans.get(index);
        }
        if (dataBean != null) {
            // Only one adapter is held at a time; the previous entry's adapter is destroyed before
            // the next one is chosen.
            if (viewManager != null) {
                viewManager.onDestroy();
                viewManager = null;
            }
            // Primary entries are keyed by sdkname and fallback entries by sdkid, so one switch
            // covers both lists; for example, both "ks" and "145" reach the same adapter.
            String sdkid = useFallback?dataBean.getSdkid():dataBean.getSdkname();
            // True only for entries that build an adapter. Mammut and unknown keys set it false,
            // so the tail of this method does not call getAdData again for them.
            boolean adapterEntry = true;
            switch (sdkid) {
                case "mammut"://mammut
                    adapterEntry = false;
                    // The nested load needs both a slot id and an app id; without them the walk
                    // ends with ERROR_AD_ID.
                    if (dataBean != null && !TextUtils.isEmpty(dataBean.getSlotid()) && !TextUtils.isEmpty(dataBean.getAppid())) {
                        final String finalSlotId = dataBean.getSlotid();
                        final String finalAppId = dataBean.getAppid();
                        // On success with status 0, fallbackBeans is replaced and the walk
                        // switches onto it. Any other outcome calls getAdData again, which
                        // continues on the primary list.
                        EvvitraHttpUtil.loadMulAd(activity, true, finalSlotId, finalAppId, EvvitraMulConstants.EVVITRA_Content_ID, MulAdData.class, new EvvitraNetCallBack<MulAdData>() {
                            @Override
                            public void onSuccess(MulAdData adData) {
                                if (adData != null) {
                                    if (adData.getStatus() == 0) {
                                        fallbackBeans = adData.getData();
                                        useFallback = true;
                                        getAdData();
                                        return;
                                    }
                                }
                                getAdData();
                            }

                            @Override
                            public void onFail(int errorCode, String errorMsg) {
                               getAdData();
                            }
                        });
                    } else {
                        if (listener != null) {
                            listener.onContentRequestFailed(slotId, ErrorCode.ERROR_AD_ID, ErrorMessage.ERROR_MSG_AD_ID);
                        }
                    }
                    break;
                case "ks"://ks
                case "145":
                    // Throwable is caught so that a missing ks library leaves viewManager null.
                    // The waterfall then moves on below, as after a failed load.
                    try {
                        viewManager = new EvvitraKsViewUtils(activity, useFallback, dataBean);
                    } catch (RuntimeException e) {
                        Log.e(TAG, "EvvitraKsViewUtils not find:" + e.toString());
                    } catch (Throwable e) {
                        Log.e(TAG, "EvvitraKsViewUtils not find:" + e.toString());
                    }
                    break;
                default:
                    adapterEntry = false;
                    // An unknown key ends the walk here instead of moving on to the next entry.
                    RequestListenerUtil.setRequestListenerError(slotId, ErrorCode.ERROR_NON_AD, "暂无广告Sdkid", listener);
                    break;
            }
            // The cursor of the list the entry came from moves past it, whatever the outcome.
            if (useFallback) {
                fallbackIndex++;
            }else {
                index++;
            }
            // A built adapter loads with this manager and the listener; an adapter entry that left
            // viewManager null goes straight to the next entry.
            if (viewManager != null) {
                viewManager.loadBaseContent(this, listener);
            } else if (adapterEntry) {
                getAdData();
            }
        }
    }

    /**
     * Clears the listener field and both lists, and drops sInstance. The outer callback in
     * getContentView keeps its own listener parameter, so it can still report.
     */
    public void onDestroy() {
        if (listener != null) {
            listener = null;
        }
        if (dataBeans != null) {
            dataBeans.clear();
            dataBeans = null;
        }
        if(fallbackBeans!=null){
            fallbackBeans.clear();
            fallbackBeans = null;
        }
        if (sInstance != null) {
            sInstance = null;
        }
    }
}
