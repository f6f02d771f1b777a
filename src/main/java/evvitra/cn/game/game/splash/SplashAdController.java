/*
 * Singleton that starts a splash ad for one placement, with the provider chosen by vsdk code. It
 * mirrors the banner controller, but only codes other than "19" need a container. Providers for
 * "13" and "17" also receive the autoClose flag and adClass. Code "19" is relayed through
 * SplashManager's own listener. resume forwards to the current provider, and destroy releases the
 * provider, empties the container and drops the singleton.
 */
package evvitra.cn.game.game.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import evvitra.cn.base.core.ErrorCode;
import evvitra.cn.base.core.ErrorMessage;
import evvitra.cn.game.adapter.GameAdAdapter;
import evvitra.cn.game.game.javabean.GameAdJavaBean;
import evvitra.cn.inter.splash.EvvitraSplashViewListener;
import evvitra.cn.manager.splash.SplashManager;
import evvitra.cn.game.viewbase.BaseViewAd;
import evvitra.cn.game.provider.ExpressAdProvider;

/**
 * <p>
 * 开屏广告控制器
 **/
public class SplashAdController {

    private static final String TAG = "a";
    //实例
    private static SplashAdController instance;
    //请求对象
    private BaseViewAd adProvider;
    //加载界面
    private ViewGroup container;
    //实例广告位的宽和高
    private int width, height;
    /**
     * <p>
     * 是否自动关闭自己
     **/
    private boolean autoClose = true;
    /**
     * <p>
     * 加载类
     **/
    private Class<?> adClass;
    //开屏监听
    private EvvitraSplashViewListener listener;

    private TextView skipView;
    /**
     * <p>
     * 布局参数
     **/
    private ViewGroup.LayoutParams layoutParams;

    public boolean forceLoad = false;

    public boolean loaded = false;

    /**
     * <p>
     * 单例创建广告控制器
     **/
    public static synchronized SplashAdController getInstance() {
        // synchronized lazy creation. After destroy a new instance starts again with autoClose
        // true.
        if (instance == null)
            instance = new SplashAdController();
        return instance;
    }

    /**
     * <p>
     * 关闭自动关闭
     **/
    public final void disableAutoClose() {
        // The flag lasts only as long as this instance, because destroy discards the singleton.
        this.autoClose = false;
    }

    /**
     * <p>
     * 设置广告控制容器
     *
     * @param container 广告控制容器
     **/
    public final void setContainer(ViewGroup container) {
        this.container = container;
        // The stored layout params are cleared whenever the container changes.
        this.layoutParams = null;
    }

    /**
     * <p>
     * 展示开屏
     *
     * @param activity
     * @param data     实例广告位的数据
     * @param listener 广告监听
     **/
    public final void showSplash(Activity activity, GameAdJavaBean data, final EvvitraSplashViewListener listener) {
        // The listener is stored before any check, and null data is reported with an empty tag id.
        this.listener = listener;
        //如果实例广告位信息为null或加载容器为null,则直接回调请求失败
        if (data == null) {
            //回调请求失败
            listener.onSplashRequestFailed("", ErrorCode.ERROR_AD_ID, ErrorMessage.ERROR_MSG_AD_ID);
            return;
        }
        // "19".equals is null-safe. SplashManager takes no container, so only other codes fail
        // here without one.
        if (!"19".equals(data.getVsdk()) && container == null) {
            listener.onSplashRequestFailed(data.getTagid(), ErrorCode.ERROR_AD_NON_CONTAINER, ErrorMessage.ERROR_MSG_AD_NON_CONTAINER);
            return;
        }
        //记录实例广告位ID,如果广告位ID字段为空,则回调请求失败
        String tagId = data.getTagid();
        // isEmpty rejects both a null and an empty tag id.
        if (TextUtils.isEmpty(tagId)) {
            listener.onSplashRequestFailed(tagId, ErrorCode.ERROR_AD_ID, ErrorMessage.ERROR_MSG_AD_ID);
            return;
        }
        this.listener = listener;
        //实例化广告位供应商对象
        switch (data.getVsdk()) {
            // A null vsdk passes the equals check above but throws NullPointerException in this
            // String switch.
            case "13":
                this.adProvider = new ExpressAdProvider(activity, tagId);
                break;
            case "17":
                this.adProvider = new GameAdAdapter(activity, tagId, data.getAppid());
                break;
            case "19":
                // Each callback goes to the listener parameter, so destroy clearing the field does
                // not silence this splash.
                SplashManager.getInstance().showSplashView(activity, tagId, new EvvitraSplashViewListener() {
                    @Override
                    public void onSplashShowFailed(String tagid, int errorCode, String errorMsg) {
                        listener.onSplashShowFailed(tagid, errorCode, errorMsg);
                    }

                    @Override
                    public void onSplashRequestFailed(String tagid, int errorCode, String errorMsg) {
                        listener.onSplashRequestFailed(tagid, errorCode, errorMsg);
                    }

                    @Override
                    public void onSplashRequestSuccess(String tagid, int errorCode, int count) {
                        listener.onSplashRequestSuccess(tagid, errorCode, count);
                    }

                    @Override
                    public void onSplashShowSuccess(String tagid) {
                        listener.onSplashShowSuccess(tagid);
                    }

                    @Override
                    public void onSplashClicked(String tagid) {
                        listener.onSplashClicked(tagid);
                    }

                    @Override
                    public void onSplashClosed(String tagid) {
                        listener.onSplashClosed(tagid);
                    }
                });
                // adProvider is not set for this code, so resume and destroy do not reach the
                // SplashManager splash.
                return;
            default:
                //回调请求失败
                listener.onSplashRequestFailed(tagId, ErrorCode.ERROR_NON_AD, ErrorMessage.ERROR_MSG_NON_AD);
                // Unknown codes report ERROR_NON_AD and leave any earlier provider in place.
                return;
        }
        //展示异步请求
        if (adProvider != null)
            adProvider.showSplash(container, width, height, adClass, autoClose, listener);
    }

    //resume
    public final void resume() {
        // Only a provider built for "13" or "17" receives resume.
        if (adProvider != null) {
            adProvider.onResume();
        }
    }

    //销毁
    public final void destroy() {
        // onDestroy runs first so the provider can release itself before the reference is dropped.
        if (adProvider != null) {
            adProvider.onDestroy();
            adProvider = null;
        }
        if (skipView != null)
            skipView = null;
        // The container loses its child views, but the reference itself is not cleared here.
        if (container != null)
            container.removeAllViews();
        if (listener != null) {
            listener = null;
        }
        if (instance != null) {
            // Nulling the static field makes the next getInstance build a fresh controller.
            instance = null;
        }
    }
}
