/*
 * Runs a splash-ad waterfall for one ad space. A show call fetches a list of ad-network entries
 * from the server, and getAdData then tries them one at a time. For each entry it builds an
 * adapter for that entry's SDK and hands it the container, skip view, sizes and listener, along
 * with this manager. An entry of type "mammut" fetches a nested list, which is walked before the
 * walk returns to the main list. The container must be set before a show call. When every entry is
 * spent, a no-ad error is reported, and if autoJumpOnFailure is set and a target class is given,
 * the activity is replaced by that class.
 */
package evvitra.cn.manager.splash;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import evvitra.cn.inter.banner.EvvitraBaseView;
import evvitra.cn.inter.javabean.MulAdData;
import evvitra.cn.inter.splash.EvvitraSplashViewListener;
import evvitra.cn.ks.EvvitraKsViewUtils;
import evvitra.cn.manager.util.AdListUtil;
import evvitra.cn.mv.EvvitraMvViewUtils;
import evvitra.cn.sig.EvvitraSigViewUtils;
import evvitra.cn.tt.EvvitraTtViewUtils;

/**
 * One shared instance holds the state of one request at a time, so starting a new show call
 * overwrites the listener, activity, lists and cursors of any request still running.
 */
public class SplashManager extends EvvitraMultiManager {
    private static final String TAG = "SplashManager";
    /**
     * onDestroy sets this to null, so the next getInstance builds a fresh manager:
     * autoJumpOnFailure true, sizes 0, and no container or target class.
     */
    private static SplashManager instance;

    /**
     * Must be non-null before showSplashScene or showSplashView, otherwise requestMulAd reports
     * ERROR_AD_NON_CONTAINER and stops.
     */
    private ViewGroup container;
    private ViewGroup.LayoutParams layoutParams;
    /**
     * Adapter for the entry being tried now. It is replaced for each entry, and onResume, onPause
     * and onDestroy are forwarded to it.
     */
    private EvvitraBaseViewManager adManager;
    private TextView skipView;

    private EvvitraSplashViewListener listener;
    private EvvitraBaseView baseView;
    private Class<?> targetClass;
    private int imageWidth;
    private int imageHeight;
    /**
     * 开屏广告请求 加载失败默认true跳转targetClass
     */
    private boolean autoJumpOnFailure = true;
    /**
     * Passed on only to EvvitraViewUtils, for the "vl" and "0" entries.
     */
    private int scalingMode;
    private String adId;
    private Activity activity;

    /**
     * Main list from the server, with adIndex as the position of the next entry to try.
     * requestMulAd resets adIndex to 0.
     */
    private List<MulAdData.DataBean> adList;
    private int adIndex = 0;
    /**
     * Nested list fetched for a "mammut" entry. While mammutMode is true, getAdData reads from
     * this list and advances mammutAdIndex instead of adIndex.
     */
    List<MulAdData.DataBean> mammutAdList;
    private int mammutAdIndex = 0;
    boolean mammutMode = false;


    /**
     * Lazy creation under the class lock, so concurrent first calls still produce one instance.
     */
    public static synchronized SplashManager getInstance() {
        if (instance == null) {
            instance = new SplashManager();
        }
        return instance;
    }

    /**
     * 设置要请求的广告宽高
     *
     * @param width  宽
     * @param height 高
     */
    public void setImageAcceptedSize(int width, int height) {
        // Both values go unchanged to every adapter's getBaseSplash. If this is never called they
        // are 0.
        this.imageWidth = width;
        this.imageHeight = height;
    }

    /**
     * 设置跳转类
     *
     * @param targetClass target class
     */
    public void setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    /**
     * 设置当展示失败时是否要自动跳转到targetClass
     *
     * @param isAutoJump 是否跳转
     */
    public void setAutoJumpToTargetWhenShowFailed(boolean isAutoJump) {
        this.autoJumpOnFailure = isAutoJump;
    }

    /**
     * 设置广告布局容器
     *
     * @param container 广告布局容器
     */
    public void setSplashViewContainer(ViewGroup container) {
        // Same as the two-argument form with null layout params.
        setSplashViewContainer(container, null);
    }

    /**
     * 设置广告布局容器
     *
     * @param container    设置广告布局容器
     * @param layoutParams ViewGroup.LayoutParams
     */
    public void setSplashViewContainer(ViewGroup container, ViewGroup.LayoutParams layoutParams) {
        this.container = container;
        this.layoutParams = layoutParams;

    }

    /**
     * The value reaches only EvvitraViewUtils entries.
     */
    public void setAdScalingModel(int adScalingModel) {
        this.scalingMode = adScalingModel;
    }


    /**
     * 设置skipView
     *
     * @param skipView skipView
     */
    public void setSkip_ad(TextView skipView) {
        // Forwarded to each adapter. onDestroy drops the reference.
        this.skipView = skipView;
    }

    /**
     * 展示一个开屏广告
     *
     * @param activity 应用上下文
     * @param listener listener
     */
    public void showSplashScene(Activity activity, String adSpaceId, EvvitraSplashViewListener listener) {
        // The id returned by checkRule, not adSpaceId itself, is used for the server request and
        // for later error reports. Only the first empty-id check in requestMulAd reports the raw
        // adSpaceId.
        adId = EvvitraBaseADManager.getInstance().checkRule(adSpaceId, EvvitraBaseADManager.HttpMethodType.MA, EvvitraMulConstants.EVVITRA_SPLASH_ID);
        this.listener = listener;
        this.activity = activity;
        requestMulAd(adSpaceId);
    }

    /**
     * 展示一个开屏广告
     *
     * @param activity 应用上下文
     * @param listener listener
     */
    public void showSplashView(Activity activity, String adSpaceId, EvvitraSplashViewListener listener) {
        // Unlike showSplashScene, the id is used exactly as given, with no checkRule step.
        this.adId = adSpaceId;
        this.listener = listener;
        this.activity = activity;
        requestMulAd(adSpaceId);
    }

    /**
     * Validation order is id, then container. Neither early failure jumps to targetClass; the
     * caller receives only onSplashShowFailed.
     */
    private void requestMulAd(String adSpaceId) {
        if (TextUtils.isEmpty(adId)) {
            if (listener != null) {
                listener.onSplashShowFailed(adSpaceId, ErrorCode.ERROR_AD_ID, ErrorMessage.ERROR_MSG_AD_ID);
            }
            return;
        }

        if (this.container == null) {
            if (listener != null) {
                listener.onSplashShowFailed(adId, ErrorCode.ERROR_AD_NON_CONTAINER, ErrorMessage.ERROR_MSG_AD_NON_CONTAINER);
            }
            return;
        }

        // Both cursors and mammutMode are reset for each new request, so it starts on the main list.
        adIndex = 0;
        mammutAdIndex = 0;
        mammutMode = false;
        //请求广告
        if (TextUtils.isEmpty(adId)) {
            if (listener != null) {
                listener.onSplashShowFailed(adId, ErrorCode.ERROR_AD_ID, ErrorMessage.ERROR_MSG_AD_ID);
            }
            return;
        }
        // The false flag marks a main-list request; the mammut branch below passes true. The app
        // id and the splash type constant select the list the server returns.
        EvvitraHttpUtil.loadMulAd(activity, false, adId, EvvitraBaseADManager.getInstance().getAppId(), EvvitraMulConstants.EVVITRA_SPLASH_ID,
                MulAdData.class,
                new EvvitraNetCallBack<MulAdData>() {
                    @Override
                    public void onSuccess(MulAdData mulAdData) {
                        // Status 0 stores the list and starts the waterfall at index 0. Statuses 1
                        // and 2 report failure without jumping to targetClass.
                        switch (mulAdData.getStatus()) {
                            case 0:
                                adList = mulAdData.getData();
                                getAdData();
                                break;
                            case 1:
                                //没有配置发送列表
                                if (listener != null) {
                                    listener.onSplashShowFailed(adId, ErrorCode.ERROR_SEND_CONFIG_DATA, ErrorMessage.ERROR_SEND_CONFIG_DATA);
                                }
                                break;
                            case 2:
                                //参数检查不通过，或广告位不是SDK对接
                                if (listener != null) {
                                    listener.onSplashShowFailed(adId, ErrorCode.ERROR_SEND_DATA_WRONG, ErrorMessage.ERROR_SEND_DATA_WRONG);
                                }
                                break;
                            // Any other status is reported with the status number as both code and
                            // message text. For example, status 5 gives code 5 and message "5".
                            default:
                                int status = mulAdData == null ? ErrorCode.ERROR_NON_AD : mulAdData.getStatus();
                                String msg = mulAdData == null ? ErrorMessage.ERROR_MSG_NON_AD : "" + mulAdData.getStatus();
                                RequestListenerUtil.setRequestListenerError(adId, status, String.valueOf(msg), listener);
                                break;
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        RequestListenerUtil.setRequestListenerError(adId, code, msg, listener);
                        goToTargetClass(activity, targetClass, autoJumpOnFailure);
                    }
                });

    }


    @Override
    public void getAdData() {
        //广告位请求前清空容器
        if (container != null) {
            // The container is emptied before every attempt, so a view left by an earlier
            // network's attempt does not stay on screen.
            container.removeAllViews();
        }
        if (this.activity == null) {
            if (listener != null) {
                listener.onSplashShowFailed(adId, ErrorCode.ERROR_CONTEXT_NULL, ErrorMessage.ERROR_CONTEXT_NULL);
            }
            return;
        }
        if (TextUtils.isEmpty(adId)) {
            if (listener != null) {
                listener.onSplashShowFailed(adId, ErrorCode.ERROR_AD_ID, ErrorMessage.ERROR_MSG_AD_ID);
            }
            return;
        }
        //循环请求接口
        MulAdData.DataBean dataBean = null;
        // In mammut mode the cursor walks mammutAdList; otherwise adList. A spent list moves on as
        // a failed entry does: back to adList, or, when both are spent, the last failure.
        if (isLastRequest()) {
            // Reached when the current list is spent with no fallback, for example a main list of
            // size 2 with adIndex at 2. isLastRequest may also have switched mammutMode back to
            // false, so the branch below then reads adList.
            RequestListenerUtil.setRequestListenerError(adId, ErrorCode.ERROR_NON_AD, ErrorMessage.ERROR_MSG_NON_AD, listener);
            goToTargetClass(activity, targetClass, autoJumpOnFailure);
            return;
        }
        // If the chosen list is null or its cursor is past the end, the method returns without
        // calling the listener.
        if (mammutMode) {
            if (mammutAdList != null && mammutAdIndex < mammutAdList.size()) {
                dataBean = mammutAdList.get(mammutAdIndex);
            } else {
                return;
            }
        } else {
            if (adList != null && adIndex < adList.size()) {
                dataBean = adList.get(adIndex);
            } else {
                return;
            }
        }
        if (dataBean != null) {
            // The previous SDK manager is released before a new one is built. EvvitraBirdViewUtils
            // is only dropped, never sent onDestroy.
            if (adManager != null) {
                if (adManager instanceof EvvitraBirdViewUtils) {
                    adManager = null;
                } else {
                    adManager.onDestroy();
                    adManager = null;
                }

            }
            if (container != null) {
                if (container.getVisibility() != View.VISIBLE) {
                    container.setVisibility(View.VISIBLE);
                }
            }
            String sdkname;
            // Main-list entries are keyed by sdkname and nested entries by sdkid. This is why most
            // cases accept both a name and a number: "baidu", "csj" and "inmobi" have only a name,
            // "mammut" is matched by name, and "171" only by number.
            if (mammutMode) {
                sdkname = dataBean.getSdkid();
            } else {
                sdkname = dataBean.getSdkname();
            }
            // True for cases that build an adapter. It is false for "mammut" and for unknown
            // names, and that suppresses the immediate retry at the end of the method.
            boolean adapterEntry = true;
            switch (sdkname) {
                case "vl":
                case "0":
                    //联盟广告
                    try {
                        // Throwable is caught as well, so a missing SDK class such as
                        // NoClassDefFoundError only logs. adManager then stays null, because the
                        // previous adapter was released above.
                        adManager = new EvvitraViewUtils(activity, mammutMode, dataBean, scalingMode);
                    } catch (RuntimeException e) {
                        Log.e(TAG, "EvvitraViewUtils not find:" + e.toString());
                    } catch (Throwable e) {
                        Log.e(TAG, "EvvitraViewUtils not find:" + e.toString());
                    }
                    break;
                case "gdt":
                case "40":
                    //广点通广告
                    try {
                        adManager = new EvvitraGdtViewUtils(activity, mammutMode, dataBean);
                    } catch (RuntimeException e) {
                        Log.e(TAG, "EvvitraGdtViewUtils not find:" + e.toString());
                    } catch (Throwable e) {
                        Log.e(TAG, "EvvitraGdtViewUtils not find:" + e.toString());
                    }
                    break;
                case "baidu":
                    //百度广告
                    try {
                        adManager = new EvvitraBDViewUtils(activity, dataBean);
                    } catch (RuntimeException e) {
                        Log.e(TAG, "EvvitraBDViewUtils not find:" + e.toString());
                    } catch (Throwable e) {
                        Log.e(TAG, "EvvitraBDViewUtils not find:" + e.toString());
                    }
                    break;
                case "csj":
                    //穿山甲广告
                    try {
                        adManager = new EvvitraTtViewUtils(activity, dataBean);
                    } catch (RuntimeException e) {
                        Log.e(TAG, "EvvitraTtViewUtils not find:" + e.toString());
                    } catch (Throwable e) {
                        Log.e(TAG, "EvvitraTtViewUtils not find:" + e.toString());
                    }
                    break;
                case "inmobi":
                    //InMobi广告
                    try {
                        adManager = new EvvitraIMBViewUtils(activity, dataBean);
                    } catch (RuntimeException e) {
                        Log.e(TAG, "EvvitraIMBViewUtils not find:" + e.toString());
                    } catch (Throwable e) {
                        Log.e(TAG, "EvvitraIMBViewUtils not find:" + e.toString());
                    }
                    break;
                case "sigmob":
                case "96":
                    //SigMob广告
                    try {
                        adManager = new EvvitraSigViewUtils(activity, mammutMode, dataBean);
                    } catch (RuntimeException e) {
                        Log.e(TAG, "EvvitraIMBViewUtils not find:" + e.toString());
                    } catch (Throwable e) {
                        Log.e(TAG, "EvvitraIMBViewUtils not find:" + e.toString());
                    }
                    break;
                case "mintegral":
                case "163":
                    //Mv广告
                    try {
                        adManager = new EvvitraMvViewUtils(activity, mammutMode, dataBean);
                    } catch (RuntimeException e) {
                        Log.e(TAG, "EvvitraMvViewUtils not find:" + e.toString());
                    } catch (Throwable e) {
                        Log.e(TAG, "EvvitraMvViewUtils not find:" + e.toString());
                    }
                    break;
                //Ks广告
                case "ks":
                case "145":
                    try {
                        adManager = new EvvitraKsViewUtils(activity, mammutMode, dataBean);
                    } catch (RuntimeException e) {
                        Log.e(TAG, "EvvitraKsViewUtils not find:" + e.toString());
                    } catch (Throwable e) {
                        Log.e(TAG, "EvvitraMvViewUtils not find:" + e.toString());
                    }
                    break;
                //Mammut
                case "mammut":
                    // Needs slotid and appid, which become the ad id and app id of a nested
                    // request with type 0. Because this request is asynchronous, mammutMode is
                    // still false when the cursor step below runs. So adIndex++ moves past the
                    // mammut entry itself, for example from 1 to 2, before the nested list is
                    // walked.
                    adapterEntry = false;
                    if (dataBean != null && !TextUtils.isEmpty(dataBean.getSlotid()) && !TextUtils.isEmpty(dataBean.getAppid())) {
                        String slotid = dataBean.getSlotid();
                        String appid = dataBean.getAppid();
                        EvvitraHttpUtil.loadMulAd(activity, true, slotid, appid, 0,
                                MulAdData.class,
                                new EvvitraNetCallBack<MulAdData>() {
                                    @Override
                                    public void onSuccess(MulAdData mulAdData) {
                                        // Status 0 makes the nested list current; its cursor was
                                        // already reset by requestMulAd or isLastRequest. Every
                                        // path through these callbacks makes exactly one getAdData
                                        // call. A failed or non-zero response resumes the main
                                        // list.
                                        if (mulAdData != null) {
                                            if (mulAdData.getStatus() == 0) {
                                                mammutAdList = mulAdData.getData();
                                                mammutMode = true;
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
                            // A mammut entry without slotid or appid reports onSplashRequestFailed
                            // and ends the waterfall. No adapter exists and adapterEntry is false,
                            // so nothing further is tried.
                            listener.onSplashRequestFailed(adId, ErrorCode.ERROR_AD_ID, ErrorMessage.ERROR_MSG_AD_ID);
                        }
                    }
                    break;
                case "171":
                    //Bird
                    try {
                        adManager = new EvvitraBirdViewUtils(activity, mammutMode, dataBean);
                    } catch (RuntimeException e) {
                        Log.e(TAG, "EvvitraBirdViewUtils not find:" + e.toString());
                    } catch (Throwable e) {
                        Log.e(TAG, "EvvitraBirdViewUtils not find:" + e.toString());
                    }
                    break;
                default:
                    adapterEntry = false;
                    // An unrecognised SDK name reports an error and ends the waterfall here,
                    // without a jump to targetClass.
                    RequestListenerUtil.setRequestListenerError(adId, ErrorCode.ERROR_NON_AD, "暂无广告Sdkid", listener);
                    break;
            }
            // The cursor advances before the adapter starts, so any later getAdData call picks up
            // the following entry.
            if (mammutMode) {
                mammutAdIndex++;
            } else {
                adIndex++;
            }
            // A null adManager (unknown sdkname, a constructor that threw, or a mammut entry)
            // makes no request here; a constructor that threw moves on as a failed load does.
            if (adManager != null) {
                // The adapter receives this manager along with the view, sizes, target class, jump
                // flag and listener. Showing the ad and handling its result are done inside the
                // adapter.
                adManager.getBaseSplash(container, this, skipView, imageWidth, imageHeight, targetClass, autoJumpOnFailure, listener);
            } else if (adapterEntry) {
                getAdData();
            }
        }
    }

    @Override
    public boolean isLastRequest() {
        // AdListUtil.isExhausted is evaluated both here for logging and again below; the log calls
        // change no state.
        Log.e(TAG, "isMammut" + mammutMode);
        Log.e(TAG, "SdkSum" + AdListUtil.isExhausted(adList, adIndex));
        Log.e(TAG, "SdkSumMammut" + AdListUtil.isExhausted(mammutAdList, mammutAdIndex));
        boolean mainExhausted = AdListUtil.isExhausted(adList, adIndex);
        boolean mammutExhausted = AdListUtil.isExhausted(mammutAdList, mammutAdIndex);
        if (mammutMode) {
            if (mammutExhausted) {
                if (mainExhausted) {
                    return true;
                } else {
                    mammutMode = false;
                    mammutAdIndex = 0;
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return mainExhausted;
        }
    }

    /**
     * Intended to be called from the host activity's matching lifecycle method, and forwards only
     * to objects that are currently present.
     */
    public void onResume() {
        if (baseView != null) {
            baseView.onResume();
        }
        if (adManager != null) {
            adManager.onResume();
        }
    }


    public void onPause() {
        if (baseView != null) {
            baseView.onPause();
        }
        if (adManager != null) {
            adManager.onPause();
        }
    }


    /**
     * Unlike the release step in getAdData, this sends onDestroy to any adapter type, including
     * EvvitraBirdViewUtils. The listener and skip view are dropped, so later callbacks from this
     * object no longer reach the caller.
     */
    public void onDestroy() {
        if (adManager != null) {
            adManager.onDestroy();
            adManager = null;
        }
        if (skipView != null) {
            skipView = null;
        }

        if (baseView != null) {
            baseView.onDestroy();
            baseView = null;
        }
        if (container != null) {
            container.removeAllViews();
        }
        if (listener != null) {
            listener = null;
        }

        // Both lists are cleared before their references are dropped.
        if (adList != null) {
            adList.clear();
            adList = null;
        }

        if (mammutAdList != null) {
            mammutAdList.clear();
            mammutAdList = null;
        }

        // Removing the singleton makes the next getInstance start with default settings, so every
        // setter must be called again.
        if (instance != null) {
            instance = null;
        }
    }

    //跳转指定的class
    public static void goToTargetClass(Activity activity, Class<?> targetClass, boolean autoJumpOnFailure) {
        if (activity != null && targetClass != null && autoJumpOnFailure) {
            Intent intent = new Intent(activity, targetClass);
            activity.startActivity(intent);
            activity.finish();
        }
    }

}
