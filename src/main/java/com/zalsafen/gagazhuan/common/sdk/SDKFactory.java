/*
 * Fans each call out to every ad SDK manager added through register, so callers see all registered
 * SDKs as one ISDKManager. Most fan-out calls are posted to the UI thread through
 * ThreadPoolManager, one runnable per SDK. Calls other than logout and register are ignored, or
 * answered with a toast, until init has set mIsInit; logout clears it so init can run again.
 * Task-page results are stored per ad config in a rank-ordered TreeMap and merged again on every
 * SDK callback, leaving out packages recorded by addTaskFinish. Ad configs are read from the JSON
 * saved under "ad_config", and finished packages from "task_finish_list", in preferences.
 */
package com.zalsafen.gagazhuan.common.sdk;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.zalsafen.gagazhuan.common.data.config.AdConfig;
import com.zalsafen.gagazhuan.common.data.config.ListAdConfig;
import com.zalsafen.gagazhuan.common.host.HostHelper;
import com.zalsafen.gagazhuan.common.sdk.bean.CommonAdDataBean;
import com.zalsafen.gagazhuan.common.sdk.interfaces.ISDKManager;
import com.zalsafen.gagazhuan.common.sdk.listener.OnLoadListListener;
import com.zalsafen.gagazhuan.common.util.json.JsonUtils;
import com.zalsafen.gagazhuan.common.util.log.LogUtils;
import com.zalsafen.gagazhuan.common.util.preferences.PreferencesUtils;
import com.zalsafen.gagazhuan.common.util.thread.ThreadPoolManager;
import com.zalsafen.gagazhuan.common.util.toast.ToastUtils;
import com.zalsafen.gagazhuan.common.widget.webview.CWebView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * 多个广告sdk的综合管理，同步加载列表，下载安装
 */
public class SDKFactory implements ISDKManager {
    private final String TAG = "SDKFactory";
    /**
     * Static, so SDKs can be added before getInstance is first called; register skips duplicates
     * by equals. Its order is the order in which calls fan out and in which getAdData asks the
     * SDKs.
     */
    private static List<ISDKManager> mSdkList = new ArrayList<>();
    private Object mLock = new Object();
    /**
     * Set by init before any SDK init has run and cleared by logout; each fan-out method except
     * logout checks it.
     */
    private boolean mIsInit = false;

    /**
     * Holds the uid passed to the first init since start or since the last logout; logout does not
     * clear it.
     */
    private String mUserId = "";

    /**
     * Written only from runnables posted to the UI thread by getCommonTaskPage callbacks. No entry
     * is removed, so a later page replaces the earlier list for the same config.
     */
    private TreeMap<AdConfig, List<CommonAdDataBean>> mTreeMap;

    private SDKFactory() {
        // Orders ad configs by rank, highest first, and configs of equal rank by id, so each SDK's
        // config is its own key and a later put replaces only that SDK's list. A null config
        // compares as 0 against anything.
        Comparator<AdConfig> comparator = new Comparator<AdConfig>() {
            @Override
            public int compare(AdConfig config1, AdConfig config2) {
                if (config1 == null || config2 == null) {
                    return 0;
                }
                if (config1.getRank() > config2.getRank()) {
                    return -1;
                } else if (config1.getRank() == config2.getRank()) {
                    // Ids are compared as strings, so id "10" sorts before id "9" when both have
                    // the same rank.
                    return config1.getId().compareTo(config2.getId());
                } else {
                    return 1;
                }
            }
        };
        // Iterating mTreeMap gives each SDK's list in descending rank, and getListWithSort depends
        // on that order. Holds one list per SDK config.
        mTreeMap = new TreeMap<>(comparator);

    }

    /**
     * The JVM initialises HOLDER once, when getInstance is first called, so the instance is
     * created lazily and only once.
     */
    public static SDKFactory getInstance() {
        return HOLDER.instance;
    }

    public String getUserId() {
        return mUserId;
    }

    private static class HOLDER {
        static final SDKFactory instance = new SDKFactory();
    }

    /**
     * 初始化sdk
     *
     * @param uid
     */
    @Override
    public void init(final AppCompatActivity activity, final String uid, final CWebView webView) {
        // A second init without logout in between is ignored, so a different uid is not picked up.
        if (mIsInit) {
            return;
        }
        LogUtils.e(TAG, "===============> init sdk uid=" + uid);
        // Set before the SDK inits run, because those are posted to the UI thread and finish
        // later; calls made in the meantime already pass the check.
        mIsInit = true;
        mUserId = uid;
        for (final ISDKManager sdk : mSdkList) {
            ThreadPoolManager.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An exception from one SDK's init is printed instead of escaping the
                    // UI-thread runnable.
                    try {
                        sdk.init(activity, uid, webView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    @Override
    public void logout() {
        // Cleared at once so a following init runs again, while the SDK logouts are posted and
        // happen later.
        mIsInit = false;
        for (final ISDKManager sdk : mSdkList) {
            ThreadPoolManager.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sdk.logout();
                }
            });

        }
    }

    /**
     * Re-reads and parses the saved "ad_config" JSON on every call. Config ids are strings, so
     * adType 3 matches id "3". Returns null when parsing yields no list or when no id matches.
     */
    private AdConfig findAdConfigByType(int adType) {
        String src = PreferencesUtils.getInstance().getString("ad_config", "");
        ListAdConfig listData = JsonUtils.parser(ListAdConfig.class, src);
        if (listData != null && listData.getList() != null) {
            for (AdConfig config : listData.getList()) {
                if (String.valueOf(adType).equals(config.getId())) {
                    return config;
                }
            }
        }
        return null;
    }


    @Override
    public void getCommonTaskPage(final int page, final OnLoadListListener listener) {
        if (!mIsInit) {
            ToastUtils.show("sdk 没有初始化");
            return;
        }
        final List list = new ArrayList();
        for (final ISDKManager sdk : mSdkList) {
            ThreadPoolManager.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each SDK answers through this listener. Both callbacks are posted back to
                    // the UI thread, so mTreeMap is touched only there.
                    sdk.getCommonTaskPage(page, new OnLoadListListener<CommonAdDataBean>() {
                        @Override
                        public void onSuccess(final int adType, final List<CommonAdDataBean> dataList) {
                            ThreadPoolManager.getInstance().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Resolves the config from the saved "ad_config". An adType with
                                    // no config is dropped and triggers no callback.
                                    AdConfig config = findAdConfigByType(adType);
                                    if (config != null) {
                                        mTreeMap.put(config, dataList);
                                        handlerCallback(adType, listener);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailed(final int adType, final int code, final String msg) {
                            ThreadPoolManager.getInstance().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On failure the SDK's config still gets an empty list, so the
                                    // merged result keeps the other SDKs' tasks and a later page
                                    // can replace the entry.
                                    AdConfig config = SDKFactory.getInstance().findAdConfigByType(adType);
                                    if (config != null) {
                                        mTreeMap.put(config, new ArrayList<CommonAdDataBean>());
                                    }
                                    if (list == null || list.size() == 0) {
                                        listener.onFailed(adType, code, msg);
                                    }
                                    // Success is reported with the merged list even after a
                                    // failure, so the caller still receives the other SDKs' tasks.
                                    handlerCallback(adType, listener);
                                }
                            });

                        }
                    });
                }
            });

        }
    }

    /**
     * Reports the merged list on every SDK response, whether or not all registered SDKs have
     * answered. For example, with two SDKs the caller gets onSuccess twice: first with one SDK's
     * tasks, then with both.
     */
    private void handlerCallback(int adType, OnLoadListListener listener) {
        if (mTreeMap.size() < mSdkList.size()) {
            listener.onSuccess(adType, getListWithSort());
        } else {
            listener.onSuccess(adType, getListWithSort());
        }
    }

    /**
     * Concatenates the stored lists in mTreeMap key order, so a rank 5 config's tasks come before
     * a rank 2 config's, and each SDK keeps its own order inside its block.
     */
    private List<CommonAdDataBean> getListWithSort() {
        ArrayList<CommonAdDataBean> list = new ArrayList();
        for (AdConfig config : mTreeMap.keySet()) {
            list.addAll(filterFinishTask(mTreeMap.get(config)));
        }
        return list;
    }

    /**
     * Removes in place any bean whose package name is in the saved finished list. Because it is
     * given the list held in mTreeMap, the stored lists shrink too. A null or empty list is
     * returned as it is.
     */
    private List<CommonAdDataBean> filterFinishTask(List<CommonAdDataBean> list) {
        if (list != null && list.size() > 0 ) {
            // The finished list is parsed from preferences again for each SDK's list.
            List<String> filterList = SDKFactory.getInstance().getTaskFinishList();
            LogUtils.e("=================> 获取完成任务 getTaskFinishList="+ JsonUtils.toJson(filterList));
            if (filterList != null && filterList.size() > 0) {
                Iterator<CommonAdDataBean> iterator = list.iterator();
                while (iterator.hasNext()) {
                    CommonAdDataBean bean = iterator.next();
                    LogUtils.e("=================> bean.getPackage_name()="+ bean.getPackage_name() + " name=" + bean.getTask_name());
                    if (bean != null && filterList.contains(bean.getPackage_name())) {
                        iterator.remove();
                    }
                }
            }
        }
        return list;
    }


    @Override
    public void getSignTaskPage(final int page, final OnLoadListListener listener) {
        if (!mIsInit) {
            ToastUtils.show("sdk 没有初始化");
            return;
        }
        // Shared by all SDKs' callbacks for this request and sent whole on each success, so the
        // caller receives a growing list.
        final List list = new ArrayList();
        for (final ISDKManager sdk : mSdkList) {
            ThreadPoolManager.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sdk.getSignTaskPage(page, new OnLoadListListener<CommonAdDataBean>() {
                        @Override
                        public void onSuccess(int type, List<CommonAdDataBean> dataList) {
                            // Results of type 1 are put at the front, so that SDK's sign tasks
                            // come first whatever order the SDKs answer in.
                            if (type == 1) {
                                list.addAll(0, dataList);
                            } else {
                                list.addAll(dataList);
                            }
                            listener.onSuccess(type, list);
                        }

                        @Override
                        public void onFailed(int type, int code, String msg) {
                            // Failure is reported only while no SDK has delivered tasks for this
                            // request.
                            if (list == null || list.size() == 0) {
                                listener.onFailed(type, code, msg);
                            }
                        }
                    });
                }
            });

        }
    }


    @Override
    public void setAdStatus(int type, String taskId) {
        if (!mIsInit) {
            ToastUtils.show("sdk 没有初始化");
            return;
        }
        // Runs directly on the caller's thread, unlike the calls that are posted to the UI thread.
        for (final ISDKManager sdk : mSdkList) {
            sdk.setAdStatus(type, taskId);
        }
    }

    @Override
    public void setCpaAdStatus(int type, String taskId) {
        if (!mIsInit) {
            ToastUtils.show("sdk 没有初始化");
            return;
        }
        for (final ISDKManager sdk : mSdkList) {
            sdk.setCpaAdStatus(type, taskId);
        }
    }

    @Override
    public void onClickPosition(int type, String taskId, int position, int clickX) {
        if (!mIsInit) {
            ToastUtils.show("sdk 没有初始化");
            return;
        }
        for (final ISDKManager sdk : mSdkList) {
            sdk.onClickPosition(type, taskId, position, clickX);
        }
    }

    @Override
    public void download(final int sdkType, final String id, final int isSign) {
        if (!mIsInit) {
            ToastUtils.show("sdk 没有初始化");
            return;
        }
        // The count is kept in preferences across launches and starts at 1 on the first download,
        // so downloads 3, 6, 9 and so on run the floating-window permission check.
        int validCount = PreferencesUtils.getInstance().getInt("check_permission_count", 0);
        PreferencesUtils.getInstance().putInt("check_permission_count", ++validCount);
        //每3次下载检查一次悬浮窗权限
        if (validCount % 3 == 0) {
            HostHelper.getInstance().checkFloatPermission();
        }
        for (final ISDKManager sdk : mSdkList) {
            ThreadPoolManager.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sdk.download(sdkType, id, isSign);
                }
            });

        }
    }

    @Override
    public Object getAdData(String taskId) {
        if (!mIsInit) {
            ToastUtils.show("sdk 没有初始化");
            return null;
        }
        // Returns the first non-null answer in registration order, and null when no SDK returns
        // data for the task.
        for (final ISDKManager sdk : mSdkList) {
            Object obj = sdk.getAdData(taskId);
            if (obj != null) {
                return obj;
            }
        }
        return null;
    }

    @Override
    public void reset() {
        if (!mIsInit) {
            return;
        }
        for (final ISDKManager sdk : mSdkList) {
            ThreadPoolManager.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sdk.reset();
                }
            });

        }
    }

    @Override
    public void releaseListener() {
        if (!mIsInit) {
            return;
        }
        for (final ISDKManager sdk : mSdkList) {
            ThreadPoolManager.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sdk.releaseListener();
                }
            });

        }
    }

    @Override
    public void release() {
        if (!mIsInit) {
            return;
        }
        for (final ISDKManager sdk : mSdkList) {
            ThreadPoolManager.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sdk.release();
                }
            });
        }
    }

    @Override
    public List<CommonAdDataBean> formatList(List list, int adType) {
        if (!mIsInit) {
            ToastUtils.show("sdk 没有初始化");
            return null;
        }
        return null;
    }

    /**
     * An SDK registered after init is not initialised until init runs again after logout.
     */
    public static void register(ISDKManager manager) {
        if (manager == null) {
            return;
        }
        if (!mSdkList.contains(manager)) {
            mSdkList.add(manager);
        }
    }

    public boolean isInit() {
        return mIsInit;
    }

    @Override
    public AppCompatActivity getActivity() {
        return HostHelper.getInstance().getActivity();
    }

    /**
     * Reading, adding to and writing the saved list happen under this object's lock, so two calls
     * here cannot overwrite each other's entry. A package that is already in the list is not added
     * twice.
     */
    public synchronized void addTaskFinish(String packageName) {
        LogUtils.e("=================> 添加完成任务 packageName="+ packageName);
        List<String> list = getTaskFinishList();
        if (list == null) {
            list = new ArrayList<>();
        }
        if (!list.contains(packageName)) {
            list.add(packageName);
        }
        LogUtils.e("=================> 添加完成任务 list="+ JsonUtils.toJson(list));
        PreferencesUtils.getInstance().putString("task_finish_list", JsonUtils.toJson(list));
    }

    /**
     * The cast is unchecked, so the elements are whatever the JSON parser produced for the saved
     * string.
     */
    public List<String> getTaskFinishList() {
        return (List<String>) JsonUtils.parser(new ArrayList<String>().getClass(), PreferencesUtils.getInstance().getString("task_finish_list", ""));
    }

    /**
     * Uses the host's floating toast for 3000 ms when the permission check returns true and type
     * is not 1, and a long system toast otherwise. The permission check runs on every call, before
     * type is tested.
     */
    public void showToast(String msg, int type) {
        if (HostHelper.getInstance().checkFloatPermission() && type != 1) {
            HostHelper.getInstance().makeToast(msg, 3000);
        } else {
            ToastUtils.show(msg, Toast.LENGTH_LONG);
        }
    }
}
