/*
 * Holds one shared instance that sits between the splash-ad loading strategy and the listener
 * watching the splash ad, and reports each stage to tracking. LoadAd passes the request to the
 * strategy set with setLoadAdCallBack, keeps the GameAdJavaBean and reports REQUEST. The strategy
 * then calls the public on... methods. These forward to the listener set with setExposureCallBack,
 * and most of them report a tracking event for the stored bean. onDestroy drops both references
 * and the shared instance so the next init starts fresh.
 */
package evvitra.cn.game.game;

import android.app.Activity;
import android.view.View;

import evvitra.cn.game.game.inter.EvvitraAdSplashCallBack;
import evvitra.cn.game.game.javabean.GameAdJavaBean;
import evvitra.cn.game.utils.EvvitraGameUtil;
import evvitra.cn.inter.splash.EvvitraGameSplashViewListener;

public class EvvitraSplashManager {

    private static final String TAG = "EvvitraSplashManager";
    /**
     * Stays true until a strategy is set through setLoadAdCallBack and returns to true in
     * onDestroy; other classes in the package read it through isAutoLoad.
     */
    private boolean isAutoLoad = true;//判断是管理类自动加载广告还是外部调用加载广告

    /**
     * Lazily creates the shared instance; synchronized so threads calling it together get the same
     * object. After onDestroy clears the field, the next call makes a new one.
     */
    public static synchronized EvvitraSplashManager init() {
        if (evvitraSplashManager == null) {
            evvitraSplashManager = new EvvitraSplashManager();
        }
        return evvitraSplashManager;
    }

    boolean isAutoLoad() {
        return isAutoLoad;
    }

    //管理类持有策略的引用--外部通过此引用使用策略
    private EvvitraAdSplashCallBack evvitraAdSplashCallBack;
    //传递给外部监听广告展示的状态
    private EvvitraGameSplashViewListener evvitraGameSplashViewListener;

    private static EvvitraSplashManager evvitraSplashManager;

    /**
     * 外部使用的方法
     *
     * @param evvitraAdSplashCallBack
     */
    public void setLoadAdCallBack(EvvitraAdSplashCallBack evvitraAdSplashCallBack) {
        isAutoLoad = false;
        this.evvitraAdSplashCallBack = evvitraAdSplashCallBack;
    }

    private GameAdJavaBean gameAdJavaBean;

    /**
     * Without a strategy set, no load is started, but the bean is still stored and REQUEST is
     * still reported.
     */
    public void LoadAd(Activity context, String thirdId, GameAdJavaBean gameAdJavaBean) {
        if (evvitraAdSplashCallBack != null) {
            evvitraAdSplashCallBack.onloadAd(context, thirdId);
        }
        this.gameAdJavaBean = gameAdJavaBean;
        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.REQUEST, gameAdJavaBean);
    }

    public void onResume() {
        if (evvitraAdSplashCallBack != null) {
            evvitraAdSplashCallBack.onResume();
        }
    }

    void setExposureCallBack(EvvitraGameSplashViewListener evvitraGameSplashViewListener) {
        this.evvitraGameSplashViewListener = evvitraGameSplashViewListener;
    }

    /**
     * 内部使用的方法--在广告加载后通过此接口来回传数据
     *****************************接口******************************
     */
    /**
     * 加载失败
     */
    public void onSplashRequestFailed() {
        if (evvitraGameSplashViewListener != null) {
            // The listener gets empty strings and -1, so no details of the failure reach it.
            evvitraGameSplashViewListener.onSplashRequestFailed("", -1, "");
        }
        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.RESPONSE_FAIL, gameAdJavaBean);
    }

    /**
     * 加载成功
     *
     * @param view
     */
    public void onSplashRequestSuccess(View view) {
        // A successful load reports three events in this order: RESPONSE, RESPONSE_SUCCESS and
        // SHOW_AD.
        if (evvitraGameSplashViewListener != null) {
            evvitraGameSplashViewListener.onSplashRequestSuccess("", view);
        }
        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.RESPONSE, gameAdJavaBean);
        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.RESPONSE_SUCCESS, gameAdJavaBean);
        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.SHOW_AD, gameAdJavaBean);
    }

    /**
     * 展示成功--反馈给外部监听
     */
    public void onSplashShowSuccess() {
        if (evvitraGameSplashViewListener != null) {
            evvitraGameSplashViewListener.onSplashShowSuccess("");
        }
        // Exposure is reported here, separately from the SHOW_AD event sent on load success.
        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.EXPOSURE_AD, gameAdJavaBean);
    }

    /**
     * Forwarded only; like onSplashClosed, this reports no tracking event.
     */
    public void onSplashToActivity() {
        if (evvitraGameSplashViewListener != null) {
            evvitraGameSplashViewListener.onSplashToActivity("");
        }
    }

    /**
     * 点击广告
     */
    public void onSplashClicked() {
        if (evvitraGameSplashViewListener != null) {
            evvitraGameSplashViewListener.onSplashClicked("");
        }
        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.CLICK_AD, gameAdJavaBean);
    }

    public void onSplashClosed() {
        if (evvitraGameSplashViewListener != null) {
            evvitraGameSplashViewListener.onSplashClosed("");
        }
    }


    /**
     * gameAdJavaBean is not cleared, but the instance is dropped from the static field, so a later
     * init returns a new manager with isAutoLoad true.
     */
    public void onDestroy() {
        evvitraAdSplashCallBack = null;
        evvitraGameSplashViewListener = null;
        isAutoLoad=true;
        evvitraSplashManager = null;
    }
}
