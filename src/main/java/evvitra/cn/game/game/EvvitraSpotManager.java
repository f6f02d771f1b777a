/*
 * Manages spot ads the same way as the splash manager: one shared instance links the loading
 * strategy set with setLoadAdCallBack to the listener set with setExposureCallBack. LoadAd hands
 * the activity, container and id to the strategy, keeps the GameAdJavaBean and reports REQUEST.
 * The strategy then calls the on... methods, which forward to the listener if one is set and
 * report tracking events for the stored bean. onDestroy clears everything except the bean,
 * including the static instance.
 */
package evvitra.cn.game.game;

import android.app.Activity;
import android.view.ViewGroup;

import evvitra.cn.game.game.inter.EvvitraAdCallBack;
import evvitra.cn.game.game.javabean.GameAdJavaBean;
import evvitra.cn.game.utils.EvvitraGameUtil;
import evvitra.cn.inter.spot.EvvitraSpotViewListener;

public class EvvitraSpotManager {

    //管理类持有策略的引用--外部通过此引用使用策略
    private EvvitraAdCallBack evvitraAdCallBack;
    //传递给外部监听广告展示的状态
    private EvvitraSpotViewListener evvitraSpotViewListener;

    private static EvvitraSpotManager evvitraSpotManager;
    private static final String TAG = "EvvitraSpotManager";

    /**
     * Set to false once a strategy is supplied and reset by onDestroy; classes in the package read
     * it through isAutoLoad.
     */
    private boolean isAutoLoad = true;//判断是管理类自动加载广告还是外部调用加载广告

    /**
     * Returns the existing instance or creates one; a new one is made after onDestroy has cleared
     * the field.
     */
    public static synchronized EvvitraSpotManager init() {
        if (evvitraSpotManager == null) {
            evvitraSpotManager = new EvvitraSpotManager();
        }
        return evvitraSpotManager;
    }

    boolean isAutoLoad() {
        return isAutoLoad;
    }

    /**
     * 外部使用的方法
     *
     * @param evvitraAdCallBack
     */
    public void setLoadAdCallBack(EvvitraAdCallBack evvitraAdCallBack) {
        isAutoLoad = false;
        this.evvitraAdCallBack = evvitraAdCallBack;
    }

    private GameAdJavaBean gameAdJavaBean;

    /**
     * With no strategy set, nothing is loaded, yet the bean is stored and REQUEST is reported.
     */
    public void LoadAd(Activity context, ViewGroup container, String thirdId, GameAdJavaBean gameAdJavaBean) {
        if (evvitraAdCallBack != null) {
            evvitraAdCallBack.onloadAd(context, container, thirdId);
        }
        this.gameAdJavaBean = gameAdJavaBean;
        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.REQUEST, gameAdJavaBean);
    }

    void setExposureCallBack(EvvitraSpotViewListener evvitraSpotViewListener) {
        this.evvitraSpotViewListener = evvitraSpotViewListener;
    }


    public void onSpotRequestSuccess() {
        if (evvitraSpotViewListener != null) {
            // The listener receives zeros for the three numeric arguments; success also reports
            // RESPONSE, RESPONSE_SUCCESS and SHOW_AD, in that order.
            evvitraSpotViewListener.onSpotRequestSuccess("", 0, 0, 0);
        }
        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.RESPONSE, gameAdJavaBean);
        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.RESPONSE_SUCCESS, gameAdJavaBean);
        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.SHOW_AD, gameAdJavaBean);
    }

    public void onSpotRequestFailed() {
        if (evvitraSpotViewListener != null) {
            evvitraSpotViewListener.onSpotRequestFailed("", 0, "");
        }
        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.RESPONSE_FAIL, gameAdJavaBean);
    }

    public void onSpotShowSuccess(String thirdId) {
        if (evvitraSpotViewListener != null) {
            evvitraSpotViewListener.onSpotShowSuccess(thirdId);
        }
        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.EXPOSURE_AD, gameAdJavaBean);
    }

    /**
     * Only forwards the failure; no tracking event is reported here or in onSpotClosed.
     */
    public void onSpotShowFailed() {
        if (evvitraSpotViewListener != null) {
            evvitraSpotViewListener.onSpotShowFailed("", -1, "");
        }
    }

    public void onSpotClicked(String thirdId) {
        if (evvitraSpotViewListener != null) {
            // The listener gets an empty string rather than thirdId.
            evvitraSpotViewListener.onSpotClicked("");
        }
        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.CLICK_AD, gameAdJavaBean);
    }

    public void onSpotClosed(String thirdId) {
        if (evvitraSpotViewListener != null) {
            evvitraSpotViewListener.onSpotClosed(thirdId);
        }
    }

    /**
     * After this, init returns a new manager; the bean from the last LoadAd stays on this old
     * instance.
     */
    public void onDestroy() {
        evvitraAdCallBack = null;
        evvitraSpotViewListener = null;
        isAutoLoad=true;
        evvitraSpotManager = null;
    }
}
