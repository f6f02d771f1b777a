/*
 * Runs a banner ad waterfall for one position. A show call resets the cursors and, when the id and
 * container are present, requestAds fetches the default list; getAdData then takes one entry at a
 * time, builds the matching network adapter and hands it the container, the image size and this
 * manager. A "mammut" entry fetches a second list and switches secondaryMode on, and isLastRequest
 * switches back to the default list once that list is used up. The index, secondIndex,
 * secondaryMode and viewManager fields are shared by all of these steps, so the builder setters
 * must run before a show call.
 */
package evvitra.cn.manager.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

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
import evvitra.cn.hy.EvvitraHyViewUtils;
import evvitra.cn.inm.EvvitraIMBViewUtils;
import evvitra.cn.inter.EvvitraMultiManager;
import evvitra.cn.inter.banner.EvvitraBannerViewListener;
import evvitra.cn.inter.banner.EvvitraBaseView;
import evvitra.cn.inter.javabean.MulAdData;
import evvitra.cn.manager.util.AdListUtil;
import evvitra.cn.mv.EvvitraMvViewUtils;
import evvitra.cn.tt.EvvitraTtViewUtils;

/**
 * 横幅广告，banner广告manager类
 */
public class BannerManager extends EvvitraMultiManager {
    private static final String TAG = BannerManager.class.getSimpleName();
    /**
     * Default list from the first response; set on status 0 in requestAds and cleared by
     * onDestroy.
     */
    List<MulAdData.DataBean> dataList;
    /**
     * List from the request made for a "mammut" entry; walked by secondIndex while secondaryMode
     * is true.
     */
    List<MulAdData.DataBean> secondDataList;

    /**
     * getAdData stops with ERROR_CONTEXT_NULL when this is null.
     */
    private Activity activity;
    private EvvitraBaseView adView;
    /**
     * Adapter for the entry being tried; getAdData replaces it at each entry, so at most one is
     * held.
     */
    private EvvitraBaseViewManager viewManager;
    /**
     * Passed to each adapter and to every error report; when null, failures are not reported.
     */
    private EvvitraBannerViewListener listener;
    private ViewGroup container;
    /**
     * Read only when an EvvitraViewUtils adapter is built.
     */
    private int adScalingModel;
    /**
     * Next position in dataList; it moves forward after each entry is tried, whether or not that
     * entry succeeds.
     */
    private int index = 0;
    private int secondIndex = 0;//第二轮列表的位置
    boolean secondaryMode = false;//切换到第二轮列表后为true

    private String positionId;
    /**
     * Forwarded unchanged to the adapter; both stay 0 unless setImageAcceptedSize is called.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Set by initBanner and cleared by onDestroy.
     */
    private static BannerManager instance;

    /**
     * 横幅实例化，供外部调用时使用
     *
     * @return BannerManager
     */
    public static synchronized BannerManager initBanner() {
        // Each call replaces the static instance; the builder setters below return this.
        instance = new BannerManager();
        return instance;
    }

    /**
     * 控制广告拉伸模式
     *
     * @param adScalingModel 拉伸模式
     * @return BannerManager
     */
    public BannerManager setAdScalingModel(int adScalingModel) {
        this.adScalingModel = adScalingModel;
        return this;
    }

    /**
     * 设置接收图片的宽和高
     *
     * @param width  宽
     * @param height 高
     * @return BannerManager
     */
    public BannerManager setImageAcceptedSize(int width, int height) {
        // Takes effect only for adapters built after this call, since getAdData reads the fields
        // when it hands the container over.
        this.imageWidth = width;
        this.imageHeight = height;
        return this;
    }

    /**
     * Must be called before either show call; with a null container both calls report the ad-id
     * error instead of requesting.
     */
    public BannerManager setBannerContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    /**
     * 经规则检查后的广告位请求广告
     *
     * @param positionId 广告位id
     * @param listener   广告监听事件
     * @return BannerManager
     */
    public BannerManager showBannerScene(Activity activity, final String positionId, EvvitraBannerViewListener listener) {
        // Both cursors and secondaryMode restart so a new show call walks each list from the top.
        index = 0;
        secondIndex = 0;
        secondaryMode = false;
        this.activity = activity;
        this.listener = listener;
        // The id that is requested is whatever checkRule returns; an empty result takes the
        // failure branch below.
        String adId = EvvitraBaseADManager.getInstance().checkRule(positionId, EvvitraBaseADManager.HttpMethodType.MA, EvvitraMulConstants.EVVITRA_BANNER_ID);
        this.positionId = adId;

        if (!TextUtils.isEmpty(this.positionId) && container != null) {
            requestAds();
        } else {
            if (listener != null) {
                // Reports the caller's original positionId, not the checked one, and a missing
                // container gets the same ad-id error.
                listener.onBannerRequestFailed(positionId, ErrorCode.ERROR_AD_ID, ErrorMessage.ERROR_MSG_AD_ID);
                return this;
            }
        }
        return this;
    }

    /**
     * 获取广告
     *
     * @param positionId 广告位id
     * @param listener   广告监听事件
     * @return BannerManager
     */
    public BannerManager showBannerView(Activity activity, final String positionId, EvvitraBannerViewListener listener) {
        // Same reset and checks as showBannerScene, but the id is used as given without checkRule,
        // and a failure goes to onBannerShowFailed.
        index = 0;
        secondIndex = 0;
        secondaryMode = false;
        this.activity = activity;
        this.listener = listener;
        this.positionId = positionId;

        if (!TextUtils.isEmpty(positionId) && container != null) {
            requestAds();
        } else {
            if (listener != null) {
                listener.onBannerShowFailed(positionId, ErrorCode.ERROR_AD_ID, ErrorMessage.ERROR_MSG_AD_ID);
            }
        }

        return this;
    }

    /**
     * Drops references to the previous view and adapter without destroying them, then fetches the
     * default list. A null response reports nothing.
     */
    private void requestAds() {
        if (adView != null) {
            adView = null;
        }
        if (viewManager != null) {
            viewManager = null;
        }

        // The boolean is false here and true for the second-list request made in getAdData.
        EvvitraHttpUtil.loadMulAd(activity, false, positionId, EvvitraBaseADManager.getInstance().getAppId(), EvvitraMulConstants.EVVITRA_BANNER_ID, MulAdData.class, new EvvitraNetCallBack<MulAdData>() {
            @Override
            public void onSuccess(MulAdData adData) {
                if (adData != null) {
                    switch (adData.getStatus()) {
                        case 0:
                            // The show call has already set index to 0, so the walk starts at this
                            // list's first entry.
                            dataList = adData.getData();
                            getAdData();
                            break;
                        case 1:
                            if (listener != null) {
                                listener.onBannerRequestFailed(positionId, ErrorCode.ERROR_SEND_CONFIG_DATA, ErrorMessage.ERROR_SEND_CONFIG_DATA);
                                return;
                            }
                            break;
                        case 2:
                            if (listener != null) {
                                listener.onBannerRequestFailed(positionId, ErrorCode.ERROR_SEND_DATA_WRONG, ErrorMessage.ERROR_SEND_DATA_WRONG);
                                return;
                            }
                            break;
                        default:
                            // adData is non-null in this branch, so any other status becomes both
                            // the code and the text; for example, status 5 gives code 5 and
                            // message "5".
                            int code = (adData == null) ? ErrorCode.ERROR_NON_AD : adData.getStatus();
                            String message = (adData == null) ? ErrorMessage.ERROR_MSG_NON_AD : adData.getStatus() + "";
                            RequestListenerUtil.setRequestListenerError(positionId, code, String.valueOf(message), listener);
                            break;
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Network failures pass their own code and message to the listener.
                RequestListenerUtil.setRequestListenerError(positionId, code, msg, listener);
            }
        });
    }


    /**
     * 获取广告数据
     */
    @Override
    public void getAdData() {
        // Entry point for each attempt: requestAds calls it, the second-list callbacks call it, it
        // calls itself when an adapter can't be built, and adapters call it through the manager.
        // Clearing the container removes the previous attempt's view.
        if (container != null) {
            container.removeAllViews();
        }
        if (activity == null) {
            if (listener != null) {
                listener.onBannerRequestFailed(positionId, ErrorCode.ERROR_CONTEXT_NULL, ErrorMessage.ERROR_CONTEXT_NULL);
            }
            return;
        }
        if (TextUtils.isEmpty(positionId)) {
            if (listener != null) {
                listener.onBannerRequestFailed(positionId, ErrorCode.ERROR_AD_ID, ErrorMessage.ERROR_MSG_AD_ID);
            }
            return;
        }

        // Stays null only when a list check below returns early.
        MulAdData.DataBean dataBean = null;

        {
            // A used-up list moves on as a failed entry does: back to the default list, or, when
            // both are used up, the last failure.
            if (isLastRequest()) {
                RequestListenerUtil.setRequestListenerError(positionId, ErrorCode.ERROR_NON_AD, ErrorMessage.ERROR_MSG_NON_AD, listener);
                return;
            }
            if (secondaryMode) {//第二轮请求列表
                if (secondDataList != null && secondIndex < secondDataList.size()) {
                    dataBean = secondDataList.get(secondIndex);
                } else {
                    return;
                }
            } else {//服务端默认列表
                if (dataList != null && index < dataList.size()) {
                    dataBean = dataList.get(index);
                } else {
                    return;
                }
            }

        }

        if (dataBean != null) {
            // The previous entry's adapter is released before the next one is built.
            if (viewManager != null) {
                //EvvitraBirdViewUtils不销毁，只释放引用
                if (viewManager instanceof EvvitraBirdViewUtils) {
                    viewManager = null;
                } else {
                    viewManager.onDestroy();
                    viewManager = null;
                }
            }
            // Second-list entries are keyed by getSdkid and default entries by getSdkname; apart
            // from mammut, each network name in the switch also has a numeric alias.
            String sdkid;
            if (secondaryMode) {//第二轮请求列表
                sdkid = dataBean.getSdkid();
            } else {//服务端默认列表
                sdkid = dataBean.getSdkname();
            }

            // Stays true only for cases that build an adapter. Mammut and unknown ids move on
            // through their own callbacks or end with an error, so they skip the null-adapter
            // retry below.
            boolean adapterEntry = true;
            switch (sdkid) {
                case "baidu":
                case "87":
                    // Throwable is caught as well because an adapter's network library may be
                    // missing at runtime. viewManager then stays null and the waterfall moves on
                    // below, as after a failed load.
                    try {
                        viewManager = new EvvitraBDViewUtils(activity, dataBean);
                    } catch (RuntimeException e) {
                        Log.e(TAG, "EvvitraBDViewUtils not find:" + e.toString());
                    } catch (Throwable throwable) {
                        Log.e(TAG, "EvvitraBDViewUtils not find:" + throwable.toString());
                    }
                    break;
                case "gdt":
                case "40":
                    try {
                        // Like the Mv, Hy, View and Bird adapters, this one is also told which
                        // list the entry came from.
                        viewManager = new EvvitraGdtViewUtils(activity, secondaryMode, dataBean);
                    } catch (RuntimeException e) {
                        Log.e(TAG, "EvvitraGdtViewUtils not find:" + e.toString());
                    } catch (Throwable throwable) {
                        Log.e(TAG, "EvvitraGdtViewUtils not find:" + throwable.toString());
                    }
                    break;
                case "csj":
                case "88":
                    try {
                        viewManager = new EvvitraTtViewUtils(activity, dataBean);
                    } catch (RuntimeException e) {
                        Log.e(TAG, "EvvitraTtViewUtils not find:" + e.toString());
                    } catch (Throwable throwable) {
                        Log.e(TAG, "EvvitraTtViewUtils not find:" + throwable.toString());
                    }
                    break;
                case "mintegral":
                case "163":
                    try {
                        viewManager = new EvvitraMvViewUtils(activity, secondaryMode, dataBean);
                    } catch (RuntimeException e) {
                        Log.e(TAG, "EvvitraMvViewUtils not find:" + e.toString());
                    } catch (Throwable throwable) {
                        Log.e(TAG, "EvvitraMvViewUtils not find:" + throwable.toString());
                    }
                    break;
                case "inmobi":
                case "109":
                    try {
                        viewManager = new EvvitraIMBViewUtils(activity, dataBean);
                    } catch (RuntimeException e) {
                        Log.e(TAG, "EvvitraIMBViewUtils not find:" + e.toString());
                    } catch (Throwable throwable) {
                        Log.e(TAG, "EvvitraIMBViewUtils not find:" + throwable.toString());
                    }
                    break;
                case "153":
                    try {
                        viewManager = new EvvitraHyViewUtils(activity, secondaryMode, dataBean);
                    } catch (RuntimeException e) {
                        Log.e(TAG, "EvvitraHyViewUtils not find:" + e.toString());
                    } catch (Throwable throwable) {
                        Log.e(TAG, "EvvitraHyViewUtils not find:" + throwable.toString());

                    }
                    break;
                case "vl":
                case "0":
                    try {
                        // Only this adapter receives adScalingModel.
                        viewManager = new EvvitraViewUtils(activity, secondaryMode, dataBean, adScalingModel);
                    } catch (RuntimeException e) {
                        Log.e(TAG, "EvvitraViewUtils not find:" + e.toString());
                    } catch (Throwable throwable) {
                        Log.e(TAG, "EvvitraViewUtils not find:" + throwable.toString());
                    }
                    break;
                case "171":
                    try {
                        viewManager = new EvvitraBirdViewUtils(activity, secondaryMode, dataBean);
                    } catch (RuntimeException e) {
                        Log.e(TAG, "EvvitraBirdViewUtils not find:" + e.toString());
                    } catch (Throwable throwable) {
                        Log.e(TAG, "EvvitraBirdViewUtils not find:" + throwable.toString());
                    }
                    break;
                case "mammut":
                    adapterEntry = false;
                    // Both slotid and appid are needed to request the second list.
                    if (dataBean != null && !TextUtils.isEmpty(dataBean.getSlotid()) && !TextUtils.isEmpty(dataBean.getAppid())) {
                        String slotid = dataBean.getSlotid();
                        String appid = dataBean.getAppid();

                        //请求第二轮列表，无论成功与否都继续取下一条广告
                        EvvitraHttpUtil.loadMulAd(activity, true, slotid, appid, EvvitraMulConstants.EVVITRA_BANNER_ID, MulAdData.class, new EvvitraNetCallBack<MulAdData>() {
                            @Override
                            public void onSuccess(MulAdData adData) {
                                if (adData != null) {
                                    // Status 0 replaces secondDataList and turns secondaryMode on.
                                    // Any other status, a null response or a failure leaves the
                                    // mode unchanged, and the walk goes on with the next entry.
                                    if (adData.getStatus() == 0) {
                                        secondDataList = adData.getData();
                                        secondaryMode = true;
                                    } else {
                                        getAdData();
                                        return;
                                    }
                                }
                                getAdData();
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                getAdData();

                            }
                        });
                    } else {
                        if (listener != null) {
                            // A mammut entry without slotid or appid ends the walk here; no
                            // further entry is tried.
                            listener.onBannerRequestFailed(positionId, ErrorCode.ERROR_AD_ID, ErrorMessage.ERROR_MSG_AD_ID);
                        }
                    }
                    break;
                default:
                    adapterEntry = false;
                    // An unknown id ends the walk with ERROR_NON_AD rather than trying the next
                    // entry.
                    RequestListenerUtil.setRequestListenerError(positionId, ErrorCode.ERROR_NON_AD, "暂无广告Sdkid", listener);
                    break;
            }
            // The cursor moves on before the adapter runs, so a later getAdData call reads the
            // following entry. For example, entry 0 "gdt" is tried, index becomes 1, and a
            // getAdData call from that adapter then reads dataList.get(1).
            if (secondaryMode) {
                secondIndex++;
            } else {
                index++;
            }

            if (viewManager != null) {
                // The adapter gets this manager so it can call getAdData or isLastRequest again to
                // move on after a failure.
                viewManager.getBaseBannerView(container, this, imageWidth, imageHeight, listener);
            } else if (adapterEntry) {
                // The adapter constructor threw, so the next entry is tried at once; each such
                // entry adds one level of recursion.
                getAdData();
            }

        }
    }

    /**
     * 判断是否为最后一次请求
     *
     * @return 所有列表都已取完时为true
     */
    @Override
    public boolean isLastRequest() {
        // Besides answering, this call can change state. When the second list is used up but the
        // default list is not, it turns secondaryMode off and resets secondIndex, so the next pick
        // resumes at index. For example, with 3 default entries, index 2, and a second list of 2
        // with secondIndex 2, it switches back and returns false, and getAdData then takes
        // dataList.get(2).
        boolean defaultListExhausted = AdListUtil.isExhausted(dataList, index);
        boolean secondListExhausted = AdListUtil.isExhausted(secondDataList, secondIndex);
        if (secondaryMode) {
            if (secondListExhausted) {//第二级列表已经完事儿
                if (defaultListExhausted) {//所有级已经完事儿
                    return true;
                } else {//所有级没完事儿
                    secondaryMode = false;
                    secondIndex = 0;
                    return false;
                }
            } else {//第二级列表没完事儿
                return false;
            }
        } else {
            // In default mode, entries left in the second list are not counted.
            return defaultListExhausted;
        }

    }


    /**
     * 手动销毁广告位
     */
    public void onDestroy() {
        // Destroys the adapter as well, clears both lists in place and releases the listener and
        // the static instance. The cursors are left as they are; the next show call resets them.
        if (adView != null) {
            // adView is destroyed first, then the adapter. Unlike in getAdData, a
            // EvvitraBirdViewUtils adapter is destroyed here too.
            adView.onDestroy();
            adView = null;
        }
        if (viewManager != null) {
            viewManager.onDestroy();
            viewManager = null;
        }
        if (listener != null) {
            listener = null;
        }
        if (dataList != null) {
            dataList.clear();
            dataList = null;
        }
        if (secondDataList != null) {
            secondDataList.clear();
            secondDataList = null;
        }
        if (instance != null) {
            instance = null;
        }

    }
}
