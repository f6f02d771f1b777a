/*
 * Picks and loads a rewarded-video ad by walking a server-supplied list of ad network entries one
 * at a time. getEvviTraVideoView or getEvviTraVideoScene resets the per-request state and calls
 * requestMulAd. A status-0 response fills dataList and starts getAdData, which builds the adapter
 * for the current entry, advances the index and hands the adapter this manager, the accepted size
 * and the listener. A "mammut" entry instead fetches a second list; that list is walked until
 * isLastRequest switches back to the main list. The single shared instance keeps the lists,
 * indexes and current adapter between calls, and the pause, resume and destroy calls are forwarded
 * to that adapter.
 */
package evvitra.cn.manager.video;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.List;

import evvitra.cn.ad.EvvitraVideoViewUtils;
import evvitra.cn.base.config.EvvitraMulConstants;
import evvitra.cn.base.core.Config;
import evvitra.cn.base.core.ErrorCode;
import evvitra.cn.base.core.ErrorMessage;
import evvitra.cn.base.core.EvvitraBaseADManager;
import evvitra.cn.base.mananger.EvvitraVideoBaseManager;
import evvitra.cn.base.network.util.EvvitraHttpUtil;
import evvitra.cn.base.network.util.EvvitraNetCallBack;
import evvitra.cn.base.utils.FileUtil;
import evvitra.cn.base.utils.RequestListenerUtil;
import evvitra.cn.bd.EvvitraBDVideoViewUtils;
import evvitra.cn.bird.EvvitraBirdVideoViewUtils;
import evvitra.cn.gd.EvvitraGdtVideoViewUtils;
import evvitra.cn.inm.EvvitraIMBVideoViewUtils;
import evvitra.cn.inter.EvvitraMultiManager;
import evvitra.cn.inter.javabean.BaseData;
import evvitra.cn.inter.javabean.MulAdData;
import evvitra.cn.inter.video.EvvitraRewardViewListener;
import evvitra.cn.ks.EvvitraKsVideoViewUtils;
import evvitra.cn.manager.util.AdListUtil;
import evvitra.cn.mv.EvvitraMvVideoViewUtils;
import evvitra.cn.sig.EvvitraSigVideoViewUtils;
import evvitra.cn.tt.EvvitraTtVideoViewUtils;

/**
 * 视频广告管理类
 */
public class VideoManager extends EvvitraMultiManager {
    /**
     * The one shared instance. onDestroy sets it back to null, so the next getInstance call builds
     * a fresh manager with empty lists and zero indexes.
     */
    public static VideoManager instance;

    /**
     * Creates the instance on first use. It is synchronized so that two threads calling at once
     * get the same object.
     */
    public static synchronized VideoManager getInstance() {
        if (instance == null) {
            instance = new VideoManager();
        }
        return instance;
    }

    private static final String logTag = "VideoManager";

    /**
     * 图片可以接受的宽度
     */
    private int acceptedWidth;
    /**
     * 图片可以接受的高度
     */
    private int acceptedHeight;
    /**
     * Only entries mapped to EvvitraVideoViewUtils receive this value, and only when the adapter
     * is constructed, so setting it later affects only adapters created afterwards.
     */
    private int adScalingModel;

    /**
     * 设置拉取广告的屏幕大小
     */
    public void setImageAcceptedSize(int acceptedWidth, int acceptedHeight) {
        // These sizes are read each time getAdData initialises an adapter, so they should be set
        // before a request is started.
        this.acceptedWidth = acceptedWidth;
        this.acceptedHeight = acceptedHeight;
    }

    public void setAdScalingModel(int adScalingModel) {
        this.adScalingModel = adScalingModel;
    }

    public int getAdScalingModel() {
        return adScalingModel;
    }

    private String adId;
    private Activity activity;
    EvvitraRewardViewListener rewardListener;

    private BaseData baseData;
    private boolean cacheReady = false;

    /**
     * 强制横屏还是竖屏
     */
    private int videoOrientation = -1;

    /**
     * 从缓存中取出的广告素材时间戳。
     */
    private long cacheTimestamp;

    /**
     * The adapter for the entry being tried. It is destroyed before the next entry's adapter is
     * created, so at most one is alive, and isReady, showVideo and the lifecycle calls are sent to
     * it.
     */
    private EvvitraVideoBaseManager currentAdManager;
    /**
     * Entries from the first server response, tried in order by dataIndex.
     */
    private List<MulAdData.DataBean> dataList;

    /**
     * Entries fetched for a mammut entry. They are read by secondDataIndex while useSecondList is
     * true, and in that mode each entry's network key comes from getSdkid instead of getSdkname.
     */
    List<MulAdData.DataBean> secondDataList;
    private int dataIndex = 0;
    private int secondDataIndex = 0;
    boolean useSecondList = false;//是否使用二方数据集合

    /**
     * @param activity 上下文
     * @param adId     广告位ID
     * @param listener 广告回调监听
     */
    public void getEvviTraVideoScene(Activity activity, String adId, EvvitraRewardViewListener listener) {
        this.rewardListener = listener;
        this.activity = activity;
        // The id stored here, which later checks and callbacks use, is whatever checkRule returns
        // rather than the argument; requestMulAd checks and sends this field.
        this.adId = EvvitraBaseADManager.getInstance().checkRule(adId, EvvitraBaseADManager.HttpMethodType.MA, EvvitraMulConstants.EVVITRA_VIDEO_ID);
        // Per-request state is reset so that a new request starts at the head of the main list and
        // does not reuse an earlier cached material.
        cacheReady = false;
        dataIndex = 0;
        secondDataIndex = 0;
        useSecondList = false;
        cacheTimestamp = 0;
        baseData = null;
        videoFileName = "";
        requestMulAd(adId);

    }

    /****************************************************初始化广告************************************************************/
    public void getEvviTraVideoView(Activity activity, String adId, EvvitraRewardViewListener listener) {
        this.rewardListener = listener;
        this.activity = activity;
        // Unlike getEvviTraVideoScene, the id is stored exactly as given, without passing through
        // checkRule.
        this.adId = adId;
        cacheReady = false;
        dataIndex = 0;
        secondDataIndex = 0;
        useSecondList = false;
        cacheTimestamp = 0;
        baseData = null;
        videoFileName = "";
        requestMulAd(adId);
    }


    /**
     * 强制横屏还是竖屏设置
     */
    public void setVideoOrientation(int videoOrientation) {
        this.videoOrientation = videoOrientation;
    }

    private void requestMulAd(String adId) {
        // An empty id reports a request failure at once, and no network call is made.
        if (TextUtils.isEmpty(this.adId)) {
            if (rewardListener != null) {
                rewardListener.onRewardVideoRequestFailed(adId, ErrorCode.ERROR_AD_ID, ErrorMessage.ERROR_MSG_AD_ID);
            }
            return;
        }

        // The callback arrives later. Until it does, no adapter exists for this request and
        // isReady falls back to the cache fields.
        EvvitraHttpUtil.loadMulAd(activity, false, this.adId, EvvitraBaseADManager.getInstance().getAppId(), EvvitraMulConstants.EVVITRA_VIDEO_ID, MulAdData.class, new EvvitraNetCallBack<MulAdData>() {
            @Override
            public void onSuccess(MulAdData mulAdData) {
                if (mulAdData != null) {
                    // Status 0 stores the list and starts the waterfall at dataIndex 0. Statuses 1
                    // and 2 end the request with their own play-failed codes. Any other status is
                    // passed on as both code and message text; for example, status 5 gives code 5
                    // and message "5".
                    switch (mulAdData.getStatus()) {
                        case 0:
                            dataList = mulAdData.getData();
                            getAdData();
                            break;
                        case 1:
                            if (rewardListener != null) {
                                rewardListener.onRewardVideoPlayFailed(VideoManager.this.adId, ErrorCode.ERROR_SEND_CONFIG_DATA, ErrorMessage.ERROR_SEND_CONFIG_DATA);
                            }

                            break;
                        case 2:
                            if (rewardListener != null) {
                                rewardListener.onRewardVideoPlayFailed(VideoManager.this.adId, ErrorCode.ERROR_SEND_DATA_WRONG, ErrorMessage.ERROR_SEND_DATA_WRONG);
                            }

                            break;
                        default:
                            // mulAdData is never null inside this branch, so the code is always
                            // the server status.
                            int adStatusCode = mulAdData == null ? ErrorCode.ERROR_NON_AD : mulAdData.getStatus();
                            String adStatusStr = mulAdData == null ? ErrorMessage.ERROR_MSG_NON_AD : mulAdData.getStatus() + "";
                            RequestListenerUtil.setRequestListenerError(VideoManager.this.adId, adStatusCode, adStatusStr, rewardListener);
                            break;
                    }

                }
            }

            @Override
            public void onFail(int code, String msg) {
                // A network failure passes the transport code and message straight to the
                // listener.
                RequestListenerUtil.setRequestListenerError(VideoManager.this.adId, code, msg, rewardListener);
            }
        });

    }

    /**
     * Tries the next entry of the active list. A spent list moves on as a failed entry does: back
     * to the main list, or, when both are spent, the last failure.
     */
    @Override
    public void getAdData() {

        // activity is checked again here because getAdData is also reached from the mammut
        // callback and from its own retry, after the request has been set up.
        if (activity == null) {

            if (rewardListener != null) {
                rewardListener.onRewardVideoPlayFailed(adId, ErrorCode.ERROR_CONTEXT_NULL, ErrorMessage.ERROR_CONTEXT_NULL);
            }
            return;
        }
        if (TextUtils.isEmpty(adId)) {
            if (rewardListener != null) {
                rewardListener.onRewardVideoPlayFailed(adId, ErrorCode.ERROR_AD_ID, ErrorMessage.ERROR_MSG_AD_ID);
            }
            return;
        }
        MulAdData.DataBean mulDataBean = null;
        // isLastRequest may switch from a spent second list back to the main list as a side
        // effect, so it must run before the active list is read below.
        if (isLastRequest()) {
            RequestListenerUtil.setRequestListenerError(adId, ErrorCode.ERROR_NON_AD, ErrorMessage.ERROR_MSG_NON_AD, rewardListener);
            return;
        }
        if (useSecondList) {
            if (secondDataList != null && secondDataIndex < secondDataList.size()) {
                mulDataBean = secondDataList.get(secondDataIndex);
            } else {
                return;
            }
        } else {
            if (dataList != null && dataIndex < dataList.size()) {
                mulDataBean = dataList.get(dataIndex);
            } else {
                return;
            }
        }

        if (mulDataBean == null) return;


        // The previous adapter is destroyed first, so a retry never leaves two adapters holding
        // the activity.
        if (currentAdManager != null) {
            currentAdManager.onDestroy();
            currentAdManager = null;
        }
        String sdkname = useSecondList ? mulDataBean.getSdkid() : mulDataBean.getSdkname();
        // adapterEntry marks the cases that build an adapter. Only for these does a null adapter
        // lead to the next entry below; mammut and unknown keys do not.
        boolean adapterEntry = true;
        // Several networks accept two keys, for example "40" and "gdt" reach the same class. The
        // csj, baidu and inmobi adapters take no list flag, and only the vl case is given
        // orientation and scaling.
        switch (sdkname) {
            case "0":
            case "vl":
                // Throwable is caught as well because a missing adapter class surfaces as an
                // Error, not an exception. currentAdManager then stays null and the waterfall
                // moves on below, as after a failed load.
                try {

                    currentAdManager = new EvvitraVideoViewUtils(activity, this.useSecondList, mulDataBean, videoOrientation, adScalingModel);
                } catch (RuntimeException e) {
                    Log.e(logTag, "EvvitraVideoViewUtils not find:" + e.toString());
                } catch (Throwable e) {
                    Log.e(logTag, "EvvitraViewUtils not find:" + e.toString());
                }
                break;
            case "40":
            case "gdt":
                try {

                    currentAdManager = new EvvitraGdtVideoViewUtils(activity, this.useSecondList, mulDataBean);
                } catch (RuntimeException e) {
                    Log.e(logTag, "EvvitraGdtVideoViewUtils not find:" + e.toString());
                } catch (Throwable e) {
                    Log.e(logTag, "EvvitraGdtVideoViewUtils not find:" + e.toString());
                }
                break;
            case "csj":
                try {

                    currentAdManager = new EvvitraTtVideoViewUtils(activity, mulDataBean);
                } catch (RuntimeException e) {
                    Log.e(logTag, "EvvitraTtVideoViewUtils not find:" + e.toString());

                } catch (Throwable e) {
                    Log.e(logTag, "EvvitraTtVideoViewUtils not find:" + e.toString());
                }
                break;
            case "baidu":
                try {

                    currentAdManager = new EvvitraBDVideoViewUtils(activity, mulDataBean);
                } catch (RuntimeException e) {
                    Log.e(logTag, "EvvitraBDVideoViewUtils not find:" + e.toString());
                } catch (Throwable e) {
                    Log.e(logTag, "EvvitraBDVideoViewUtils not find:" + e.toString());
                }
                break;
            case "145":
            case "ks":
                try {

                    currentAdManager = new EvvitraKsVideoViewUtils(activity, useSecondList, mulDataBean);
                } catch (RuntimeException e) {
                    Log.e(logTag, "EvvitraKsVideoViewUtils not find:" + e.toString());
                } catch (Throwable e) {
                    Log.e(logTag, "EvvitraKsVideoViewUtils not find:" + e.toString());
                }
                break;
            case "mintegral":
            case "163":
                try {

                    currentAdManager = new EvvitraMvVideoViewUtils(activity, useSecondList, mulDataBean);
                } catch (RuntimeException e) {
                    Log.e(logTag, "EvvitraMvViewUtils not find:" + e.toString());
                } catch (Throwable e) {
                    Log.e(logTag, "EvvitraMvViewUtils not find:" + e.toString());
                }
                break;
            case "96":
            case "sigmob":
                try {

                    currentAdManager = new EvvitraSigVideoViewUtils(activity, useSecondList, mulDataBean);
                } catch (RuntimeException e) {
                    Log.e(logTag, "EvvitraSigVideoViewUtils not find:" + e.toString());
                } catch (Throwable e) {
                    Log.e(logTag, "EvvitraSigVideoViewUtils not find:" + e.toString());
                }
                break;
            case "inmobi":
                try {

                    currentAdManager = new EvvitraIMBVideoViewUtils(activity, mulDataBean);
                } catch (RuntimeException e) {
                    Log.e(logTag, "EvvitraIMBVideoViewUtils not find:" + e.toString());
                } catch (Throwable e) {
                    Log.e(logTag, "EvvitraIMBVideoViewUtils not find:" + e.toString());
                }
                break;
            case "171":
                try {

                    currentAdManager = new EvvitraBirdVideoViewUtils(activity, useSecondList, mulDataBean);
                } catch (RuntimeException e) {
                    Log.e(logTag, "EvvitraBirdViewUtils not find:" + e.toString());
                } catch (Throwable e) {
                    Log.e(logTag, "EvvitraBirdViewUtils not find:" + e.toString());
                }
                break;
            // A mammut entry builds no adapter. It fetches a second list with the entry's own slot
            // and app id, and every outcome calls getAdData again: status 0 switches to the new
            // list, while any other status, a null body or a network failure carries on from the
            // main list.
            case "mammut":
                adapterEntry = false;
                if (mulDataBean != null && !TextUtils.isEmpty(mulDataBean.getSlotid()) && !TextUtils.isEmpty(mulDataBean.getAppid())) {

                    String slotid = mulDataBean.getSlotid();
                    String appid = mulDataBean.getAppid();


                    EvvitraHttpUtil.loadMulAd(activity, true, slotid, appid, 0, MulAdData.class, new EvvitraNetCallBack<MulAdData>() {
                        @Override
                        public void onSuccess(MulAdData mulMammutAdData) {
                            if (mulMammutAdData != null) {
                                if (0 == mulMammutAdData.getStatus()) {
                                    secondDataList = mulMammutAdData.getData();
                                    useSecondList = true;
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
                    break;
                } else {
                    // Without a slot or app id the request ends with an id failure, and because
                    // adapterEntry is false the rest of the main list is not tried.
                    if (rewardListener != null) {
                        rewardListener.onRewardVideoRequestFailed(adId, ErrorCode.ERROR_AD_ID, ErrorMessage.ERROR_MSG_AD_ID);
                    }
                    break;
                }


            default:
                adapterEntry = false;
                // An unknown network key ends the request with an error instead of moving on to
                // the next entry.
                RequestListenerUtil.setRequestListenerError(adId, ErrorCode.ERROR_NON_AD, "暂无广告Sdkid", rewardListener);
                break;
        }
        // The index advances for every handled entry, so the next getAdData call starts at the
        // following one. For example, if the adapter for dataIndex 0 cannot be built, dataIndex
        // becomes 1 and the retry below reads entry 1.
        if (useSecondList) {
            secondDataIndex++;
        } else {
            dataIndex++;
        }
        // A null adapter means the network was unknown, its class failed to load, or a mammut
        // fetch is still pending. Nothing is initialised; a class that failed to load moves on.
        if (currentAdManager != null) {
            // The adapter receives this manager, whose getAdData and isLastRequest are public,
            // together with the accepted size and the listener.
            currentAdManager.initVideoBaseManager(this, acceptedWidth, acceptedHeight, rewardListener);
        } else if (adapterEntry) {
            getAdData();
        }
    }

    /**
     * 视频广告的缓存名字
     */
    private String videoFileName;

    /**
     * With an adapter, readiness is the adapter's own answer. Without one, it rests on the cached
     * material fields, and each call made while the cache is expired starts another deletion
     * thread.
     */
    public boolean isReady() {
        if (currentAdManager != null) {
            return currentAdManager.isReady();
        } else {
            if (baseData == null || !cacheReady) {
                //没有数据或没有完全缓存好，不准显示广告
                return false;
            }
            // The cache expires after 15 * 60 * 1000 = 900000 ms, counted from cacheTimestamp. An
            // expired cache makes the whole evvitra directory be deleted on a background thread, and
            // the ad is reported not ready.
            if (System.currentTimeMillis() - this.cacheTimestamp > 15 * 60 * 1000) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        //取出时间戳，跟系统时间戳的差对比，大于15min,删除该文件夹下的所有文件夹。
                        FileUtil.delAllFile(FileUtil.getExternalStorageDirctory(activity, Config.video_path));//删除所有文件及目录
                    }
                }.start();
                return false;
            }
            return true;
        }

    }


    /**
     * With an adapter, showing is delegated to its onShow. Otherwise the method checks that
     * material is present, ready and on disk.
     */
    public void showVideo() {
        if (currentAdManager != null) {
            currentAdManager.onShow();
        } else {

            // Calling isReady here may also start the cache deletion thread if the cache has
            // expired.
            if (baseData == null || !isReady() || TextUtils.isEmpty(videoFileName)) return;//判断是否有数据，是否缓存完成
            // The file path is the evvitra storage directory followed by the cache name plus ".mp4".
            String videoUrl = FileUtil.getExternalStorageDirctory(activity, Config.video_path) + videoFileName.concat(".mp4");
            File videoFile = new File(videoUrl);
            if (!videoFile.exists()) return;

        }

    }

    /**
     * Returns the listener from the latest request, or null after onDestroy.
     */
    public EvvitraRewardViewListener getVideoViewListener() {
        return rewardListener;
    }

    /**
     * While the main list is active, the result is just whether that list is spent. While the
     * second list is active and spent, it returns true only if the main list is spent too.
     * Otherwise it clears useSecondList and resets secondDataIndex to 0, so getAdData resumes at
     * the current dataIndex.
     */
    @Override
    public boolean isLastRequest() {
        boolean mainListExhausted = AdListUtil.isExhausted(dataList, dataIndex);
        boolean secondListExhausted = AdListUtil.isExhausted(secondDataList, secondDataIndex);
        if (useSecondList) {//如果使用二方列表
            if (secondListExhausted) {

                if (mainListExhausted) {
                    return true;
                } else {
                    useSecondList = false;
                    secondDataIndex = 0;
                    return false;
                }

            }

        } else {
            return mainListExhausted;
        }
        // Reached only when the second list is in use and not yet spent.
        return false;
    }


    /**
     * Pause and resume go only to the current adapter. Without one there is nothing to forward.
     */
    public void onPause() {

        if (currentAdManager != null) {
            currentAdManager.onPause();
        }

    }

    public void onResume() {
        if (currentAdManager != null) {
            currentAdManager.onResume();
        }
    }

    /**
     * The adapter is destroyed and both lists are emptied and dropped. Callers that still hold
     * this object keep a manager with no lists and no listener.
     */
    public void onDestroy() {

        if (currentAdManager != null) {
            currentAdManager.onDestroy();
        }

        if (this.dataList != null) {
            this.dataList.clear();
            this.dataList = null;
        }
        if (this.secondDataList != null) {
            this.secondDataList.clear();
            this.secondDataList = null;
        }


        if (rewardListener != null) {
            rewardListener = null;
        }

        // Later getInstance calls create a new manager instead of returning this one.
        instance=null;

    }

}
