/*
 * Base for view-level ads (banner, spot and splash). Each show method first records the size and
 * container, then checks its preconditions and reports any failure through the given listener.
 * Only when the checks pass does it call the subclass's getBannerView, getSpot or getSplash.
 * Splash also resets its click and finish state and keeps the target page, so jump can open it
 * after the ad. onDestroy empties the container that the ad filled.
 */
package evvitra.cn.game.viewbase;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import evvitra.cn.base.core.ErrorCode;
import evvitra.cn.base.core.ErrorMessage;
import evvitra.cn.game.game.inter.EvvitraGameViewBaseUtils;
import evvitra.cn.inter.banner.EvvitraBannerViewListener;
import evvitra.cn.inter.splash.EvvitraSplashViewListener;
import evvitra.cn.inter.spot.EvvitraSpotViewListener;

/**
 * 界面级基础广告类
 */
public abstract class BaseViewAd implements EvvitraGameViewBaseUtils {
    private String className = BaseViewAd.class.getName();
    /**
     * Set by each show call before its checks, so they hold the last requested size even when that
     * show fails.
     */
    public int width, height; // 请求宽高
    public boolean isShowing = false;
    public boolean ready = true;
    public boolean clicked = false;
    public boolean finished = false;
    protected EvvitraSplashViewListener splashListener;
    public Activity activity; // 上下文对象
    public ViewGroup container;
    public String codeId; // 广告代码位ID
    public String posId; // 广告位ID
    protected String adId; // 广告ID
    public Class<?> targetClass; // 跳转页面
    public boolean jumpEnabled; // 是否跳转到目标页面

    public final void showBanner(ViewGroup container, int width, int height, EvvitraBannerViewListener adListener) {
        this.width = width;
        this.height = height;
        this.container = container;
        boolean isError = false;
        // The error is reported when activity or codeId is missing.
        if (activity == null || TextUtils.isEmpty(codeId)) {
            isError = true;
            if (adListener != null) {
                // The id passed back is adId and codeId joined as text; e.g. adId "a" with codeId
                // "1" gives "a1".
                adListener.onBannerShowFailed(adId + codeId, ErrorCode.ERROR_CONTEXT_NULL, ErrorMessage.ERROR_CONTEXT_NULL);
            }
        } else if (container == null) {
            isError = true;
            if (adListener != null) {
                adListener.onBannerShowFailed(adId + codeId, ErrorCode.RESOURCE_NOT_READY, ErrorMessage.ERROR_MSG_RESOURCE_NOT_READY);
            }
        }
        if (isError) {
            return;
        }
        getBannerView(container, adListener);
    }

    public final void showSpot(ViewGroup container, int width, int height, EvvitraSpotViewListener spotListener) {
        this.width = width;
        this.height = height;
        this.container = container;
        boolean isError = false; // 分段判定，失败程序不会继续执行
        // Unlike showBanner, only a null codeId fails here and an empty one passes; this context
        // error reports adId alone, without codeId.
        if (codeId == null || activity == null) {
            isError = true;
            if (spotListener != null) {
                spotListener.onSpotShowFailed(adId, ErrorCode.ERROR_CONTEXT_NULL, ErrorMessage.ERROR_CONTEXT_NULL);
            }
        } else if (container == null) {
            isError = true;
            if (spotListener != null) {
                spotListener.onSpotShowFailed(adId + codeId, ErrorCode.RESOURCE_NOT_READY, ErrorMessage.ERROR_MSG_RESOURCE_NOT_READY);
            }
        }
        if (isError) {
            return;
        }
        getSpot(container, spotListener);
    }

    public final void showSplash(ViewGroup container, int width, int height, Class<?> targetClass, boolean jumpEnabled, EvvitraSplashViewListener adListener) {
        // Splash state is reset before the checks so a repeated show starts clean; the listener is
        // kept in a field for subclasses to use.
        clicked = false;
        finished = false;
        this.width = width;
        this.height = height;
        this.container = container;
        ready = true;
        this.jumpEnabled = jumpEnabled;
        this.targetClass = targetClass;
        this.splashListener = adListener;
        boolean isError = false; // 分段判定，失败程序不会继续执行
        if (codeId == null || activity == null) {
            isError = true;
            if (adListener != null) {
                adListener.onSplashShowFailed(adId, ErrorCode.ERROR_CONTEXT_NULL, ErrorMessage.ERROR_CONTEXT_NULL);
            }
        } else if (container == null) {
            isError = true;
            if (adListener != null) {
                adListener.onSplashShowFailed(adId + codeId, ErrorCode.RESOURCE_NOT_READY, ErrorMessage.ERROR_MSG_RESOURCE_NOT_READY);
            }
        }
        if (isError) {
            return;
        }
        getSplash(container, adListener);
    }

    @Override
    public void onDestroy() {
        // Only removes the views; the listeners, activity and flags are left as they are.
        if (container != null) {
            container.removeAllViews();
        }
    }

    /**
     * Does nothing unless activity and targetClass are set and jumpEnabled is true; when it acts,
     * it starts the target page and finishes the current activity so that back does not return to
     * the splash.
     */
    public final void jump() {
        if (activity != null && targetClass != null) {
            if (jumpEnabled) {
                activity.startActivity(new Intent(activity, targetClass));
                activity.finish();
            }
        }
    }
}
