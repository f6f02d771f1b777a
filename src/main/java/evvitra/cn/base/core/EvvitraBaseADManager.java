/*
 * Process-wide singleton that holds the app and device snapshots and the server ad rules, and
 * answers ad ID lookups from those rules. init(Application) must run first: it installs the crash
 * handler, builds AppInfo and DeviceInfo and starts the OAID lookup. setAppId then loads the rules
 * saved under "evvitra_rules_json" on a background thread and fetches fresh rules from the
 * network, which on success replace and re-save them. checkRule searches the rules by scene string
 * and type, and starts a new fetch when no rules are loaded. getAppInfo and getDeviceInfo return
 * null until init has run.
 */
package evvitra.cn.base.core;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

import evvitra.cn.base.interfaces.LoadEvvitraRuleCallBack;
import evvitra.cn.base.javabean.EvvitraRuleJavabean;
import evvitra.cn.base.network.util.EvvitraHttpUtil;
import evvitra.cn.base.network.util.EvvitraNetCallBack;
import evvitra.cn.base.utils.AppUtil;
import evvitra.cn.base.utils.ObjectSaveUtil;
import evvitra.cn.oa.core.EvvitraOaManager;
import evvitra.cn.oa.inter.EvvitraOaListener;

public class EvvitraBaseADManager {

    /**
     * Set by init; getRule passes it to the network and storage helpers, so a fetch started before
     * init passes null.
     */
    private Application context;
    private static EvvitraBaseADManager evvitraBaseADManager;
    /**
     * Static, unlike the other state, and written only by the background cache read and the
     * network success callback.
     */
    private static EvvitraRuleJavabean evvitraRuleJavabean;
    private String appId = "";
    private AppInfo appInfo;
    private DeviceInfo deviceInfo;
    private boolean sdkDebug = false;
    private boolean urlDebug = false;
    private LoadEvvitraRuleCallBack loadEvvitraRuleCallBack;
    private String existString, threeExistString;


    private EvvitraBaseADManager() {
    }

    public void setLoadEvvitraRuleCallBack(LoadEvvitraRuleCallBack loadEvvitraRuleCallBack) {
        this.loadEvvitraRuleCallBack = loadEvvitraRuleCallBack;
    }

    /**
     * synchronized so that concurrent first calls create a single instance; nothing in this class
     * resets it.
     */
    public static synchronized EvvitraBaseADManager getInstance() {
        if (evvitraBaseADManager == null) {
            evvitraBaseADManager = new EvvitraBaseADManager();
        }
        return evvitraBaseADManager;
    }

    /**
     * Throws NullPointerException if init has not run yet. The cached rules are read on a
     * background thread while getRule starts a network load at once, so the two writes to
     * evvitraRuleJavabean race and either may win.
     */
    public EvvitraBaseADManager setAppId(String appId) {
        this.appId = appId;
        getInstance().appInfo.setAppId(appId);
        new Thread() {
            @Override
            public void run() {
                super.run();
                evvitraRuleJavabean = (EvvitraRuleJavabean) ObjectSaveUtil.readObject(context, "evvitra_rules_json");
            }
        }.start();
        getRule();
        return evvitraBaseADManager;
    }

    public String getExistString() {
        return existString;
    }

    public void setExistString(String existString) {
        this.existString = existString;
    }

    public String getThreeExistString() {
        return threeExistString;
    }

    public void setThreeExistString(String threeExistString) {
        this.threeExistString = threeExistString;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Returns without change for a null context. Calling it again rebuilds AppInfo and DeviceInfo
     * and starts another OAID lookup.
     */
    public EvvitraBaseADManager init(Application context) {
        if (context == null) {
            return evvitraBaseADManager;
        }
        this.context = context;
        CrashHandler.getInstance().init(context);
        sdkDebug = AppUtil.isDebuggable(context);
        // Uses the appId held at this moment, which stays "" unless it was set earlier; a later
        // setAppId also updates this AppInfo.
        getInstance().appInfo = AppInfo.create(context, appId);
        // DeviceInfo.newInstance creates a WebView, so init should run on the main thread.
        getInstance().deviceInfo = DeviceInfo.newInstance(context);

        EvvitraOaManager.getInstance().init(context, new EvvitraOaListener() {
            @Override
            public void onSupport(boolean isSupport, String oaid) {
              Log.e("EvvitraBaseADManager"," isSupport is "+isSupport +"+ss="+oaid);
                // OAID is written only when the device reports support; onError leaves it as the
                // "" that newInstance set.
                if(isSupport){
                    getInstance().deviceInfo.setOaid(oaid);
                }
            }

            @Override
            public void onError(String msg) {

            }
        });

        return evvitraBaseADManager;
    }

    public static AppInfo getAppInfo() {
        return getInstance().appInfo;
    }

    public static DeviceInfo getDeviceInfo() {
        return getInstance().deviceInfo;
    }

    public static boolean isSDKDebug() {
        return getInstance().sdkDebug;
    }

    public static boolean isUrlDebug() {
        return getInstance().urlDebug;
    }

    public static void setUrlDebug(boolean urlDebug) {
        getInstance().urlDebug = urlDebug;
    }

    /**
     * Returns the configured ID for a scene, or "" when the scene is empty, adxType is negative,
     * nothing matches or no rules are loaded. MA matches an ads entry by c and then its list by
     * adt; Hi and GA match only by c and return v, using adxType only for the negative check. Only
     * the no-rules case starts a fetch, so the first call after start-up can return "" even though
     * rules arrive later.
     */
    public String checkRule(String debugModel, HttpMethodType httpMethodType, int adxType) {
        if (TextUtils.isEmpty(debugModel) || adxType < 0) {
            return "";
        }
        if (evvitraRuleJavabean != null && evvitraRuleJavabean.getData() != null) {
            EvvitraRuleJavabean.DataBean dataBean = evvitraRuleJavabean.getData();
            switch (httpMethodType) {
                case MA:
                    List<EvvitraRuleJavabean.DataBean.AdsBean> ads = dataBean.getAds(); //主接口
                    for (int i = 0; i < ads.size(); ++i) {
                        EvvitraRuleJavabean.DataBean.AdsBean adsBean = ads.get(i);
                        if (adsBean != null && adsBean.getC().equals(debugModel)) {
                            List<EvvitraRuleJavabean.DataBean.AdsBean.ListBean> listBeans = adsBean.getList();
                            if (listBeans != null && listBeans.size() > 0) {
                                for (int ii = 0; ii < listBeans.size(); ii++) {
                                    EvvitraRuleJavabean.DataBean.AdsBean.ListBean listBean = listBeans.get(ii);
                                    // adt is compared as text: adxType 14 matches an entry whose
                                    // adt is "14" and returns its tagid, and the first match in
                                    // list order wins.
                                    if (listBean != null && listBean.getAdt().equals(String.valueOf(adxType))) {
                                        return listBean.getTagid();
                                    }
                                }
                            }
                        }
                    }
                    break;
                case Hi:
                    List<EvvitraRuleJavabean.DataBean.HippoBean> hippos = dataBean.getHippo(); //红包
                    for (int i = 0; i < hippos.size(); ++i) {
                        EvvitraRuleJavabean.DataBean.HippoBean hippoBean = hippos.get(i);
                        if (hippoBean != null && hippoBean.getC().equals(debugModel)) {
                            return hippoBean.getV();
                        }
                    }
                    break;

                case GA:
                    List<EvvitraRuleJavabean.DataBean.GameBean> gameBeans = dataBean.getGame(); //H5游戏
                    if (gameBeans != null && gameBeans.size() > 0) {
                        for (int ii = 0; ii < gameBeans.size(); ii++) {
                            EvvitraRuleJavabean.DataBean.GameBean gameBean = gameBeans.get(ii);
                            Log.e("ADManager","gameBean.getC()"+gameBean.getC()+"scene"+debugModel);
                            if (gameBean != null && gameBean.getC().equals(debugModel)) {
                                return gameBean.getV();
                            }
                        }
                    }
                    break;
            }
        } else {
            // This call still returns "" below; only a later call can see the fetched rules.
            getRule();
        }
        return "";
    }

    /**
     * Selects which rule list checkRule searches: MA searches the ads list, Hi the hippo list and
     * GA the game list.
     */
    public enum HttpMethodType {
        MA, Hi, GA
    }

    /**
     * Only a non-null response with status 0 replaces the rules, saves them under the key that
     * setAppId reads and calls loadEvvitraRuleSuccess. Any other success response is dropped with
     * no callback, and a failure forwards its code and message to loadEvvitraRuleFail.
     */
    private void getRule() {
        EvvitraHttpUtil.loadEvvitraRule(context, EvvitraRuleJavabean.class, new EvvitraNetCallBack<EvvitraRuleJavabean>() {
            @Override
            public void onSuccess(EvvitraRuleJavabean evvitraRuleJavabeans) {
                AppUtil.log("EvvitraBaseADManager", "onSuccess:" + (evvitraRuleJavabeans == null ? "evvitraRuleJavabeans is null" : evvitraRuleJavabeans.getStatus()));
                AppUtil.log("EvvitraBaseADManager", "onSuccess:evvitraRuleJavabeans=" + (evvitraRuleJavabeans != null && evvitraRuleJavabeans.getData() != null));
                if (evvitraRuleJavabeans != null && evvitraRuleJavabeans.getStatus() == 0) {
                    evvitraRuleJavabean = evvitraRuleJavabeans;
                    ObjectSaveUtil.saveObject(context, "evvitra_rules_json", evvitraRuleJavabean);
                    if (loadEvvitraRuleCallBack != null) {
                        loadEvvitraRuleCallBack.loadEvvitraRuleSuccess();
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                AppUtil.log("EvvitraBaseADManager", "onFail:" + "errorCode=" + errorCode + "errorMessage:" + errorMessage);
                if (loadEvvitraRuleCallBack != null) {
                    loadEvvitraRuleCallBack.loadEvvitraRuleFail(errorCode, errorMessage);
                }
            }
        });
    }
    /**
     * Hard-coded values, separate from EVVITRA_SDK_VERSION.
     */
    public static int getVersionCode(){
        return 37;
    }
    public static String getVersionName(){
        return "3.7";
    }
}
