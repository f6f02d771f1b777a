/*
 * Singleton that starts a banner ad for one placement, choosing the provider from the placement's
 * vsdk code. Callers set the container, and optionally the size, before showBanner. Codes "13" and
 * "17" build a BaseViewAd that is then started with the container, width, height and caller
 * listener. Code "19" hands off to BannerManager through a listener that relays every callback.
 * Missing data, container or tag id, and unknown codes, report request failure at once. destroy
 * releases the provider and listener and drops the singleton, so the next getInstance builds a
 * fresh controller with zero size and no container.
 */
package evvitra.cn.game.game.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import evvitra.cn.base.core.Config;
import evvitra.cn.base.core.ErrorCode;
import evvitra.cn.base.core.ErrorMessage;
import evvitra.cn.game.adapter.GameAdAdapter;
import evvitra.cn.game.game.javabean.GameAdJavaBean;
import evvitra.cn.inter.banner.EvvitraBannerViewListener;
import evvitra.cn.manager.banner.BannerManager;
import evvitra.cn.game.viewbase.BaseViewAd;
import evvitra.cn.game.provider.ExpressAdProvider;

/**
 * <p>
 * 横幅广告控制器
 **/
public class BannerAdController {

    private static final String TAG = "a";
    //实例
    private static BannerAdController instance;
    //请求对象
    private BaseViewAd adProvider;
    //requestCount = 0
    private int requestCount = 0;
    //上下文
    private Activity activity;
    //横幅监听
    private EvvitraBannerViewListener listener;
    //加载界面
    private ViewGroup container;
    //实例广告位的宽和高
    private int width, height;

    /**
     * <p>
     * 单例创建广告控制器
     **/
    public static synchronized BannerAdController getInstance() {
        // synchronized so concurrent first calls share one instance. After destroy the instance is
        // null again and a new one is created here.
        if (instance == null)
            instance = new BannerAdController();
        return instance;
    }

    /**
     * <p>
     * 设置横幅默认宽高(宽600,高150)
     **/
    public final BannerAdController setDefaultSize() {
        // Without this call width and height stay 0, and those zeros are what the "13" and "17"
        // providers receive.
        this.width = 600;
        this.height = 150;
        // These setters return the static instance so calls can be chained from getInstance().
        return instance;
    }

    /**
     * <p>
     * 设置广告控制容器
     *
     * @param container
     * @return
     */
    public final BannerAdController setContainer(ViewGroup container) {
        this.container = container;
        return instance;
    }

    /**
     * <p>
     * 展示横幅广告
     *
     * @param activity
     * @param data     实例广告位的数据
     * @param listener 广告监听
     */
    public final BannerAdController showBanner(final Activity activity, GameAdJavaBean data, final EvvitraBannerViewListener listener) {
        //requestCount = 0
        requestCount = 0;
        //横幅监听
        this.listener = listener;
        //上下文
        this.activity = activity;
        //如果实例广告位信息为null或加载容器为null,则直接回调请求失败
        if (data == null || container == null) {
            // When data is null the failure is reported with an empty tag id. The listener must be
            // non-null on every failure path.
            listener.onBannerRequestFailed(data == null ? "" : data.getTagid(), ErrorCode.ERROR_AD_ID, ErrorMessage.ERROR_MSG_AD_ID);
            return instance;
        }
        //记录实例广告位ID,如果广告位ID字段为空,则回调请求失败
        String tagId = data.getTagid();
        // isEmpty rejects both a null and an empty tag id.
        if (TextUtils.isEmpty(tagId)) {
            listener.onBannerRequestFailed(tagId, ErrorCode.ERROR_AD_ID, ErrorMessage.ERROR_MSG_AD_ID);
            return instance;
        }
        //实例话广告位供应商对象
        switch (data.getVsdk()) {
            // A String switch compares with equals, and a null vsdk throws NullPointerException
            // before any case runs.
            case "13":
                this.adProvider = new ExpressAdProvider(activity, tagId);
                break;
            case "17":
                this.adProvider = new GameAdAdapter(activity, tagId, data.getAppid());
                break;
            case "19":
                // container.getWidth() is read now, so a container that has not been laid out yet
                // passes 0.
                BannerManager
                        .initBanner()
                        .setImageAcceptedSize(container.getWidth(), 0)
                        .setAdScalingModel(Config.AD_SCALING_MODE_SCALE_TO_FIT)
                        .setBannerContainer(container)
                        .showBannerView(activity, tagId, new EvvitraBannerViewListener() {
                            @Override
                            public void onBannerRequestSuccess(String tagid, int width, int height) {
                                // The relay calls the listener parameter, not the field, so
                                // clearing the field in destroy does not stop these callbacks.
                                listener.onBannerRequestSuccess(tagid, width, height);
                            }

                            @Override
                            public void onBannerRequestFailed(String tagid, int errorCode, String errorMsg) {
                                listener.onBannerRequestFailed(tagid, errorCode, errorMsg);
                            }

                            @Override
                            public void onBannerShowSuccess(String tagid) {
                                listener.onBannerShowSuccess(tagid);
                            }

                            @Override
                            public void onBannerShowFailed(String tagid, int errorCode, String errorMsg) {
                                listener.onBannerShowFailed(tagid, errorCode, errorMsg);
                            }

                            @Override
                            public void onBannerClicked(String tagid) {
                                listener.onBannerClicked(tagid);
                            }

                            @Override
                            public void onBannerClose(String tagid) {
                                listener.onBannerClose(tagid);
                            }
                        });
                // Returns before the provider start below, and adProvider is not assigned for this
                // code, so destroy cannot release this banner.
                return instance;
            default:
                //回调请求失败
                listener.onBannerRequestFailed(tagId, ErrorCode.ERROR_NON_AD, ErrorMessage.ERROR_MSG_NON_AD);
                // Unknown codes leave adProvider unchanged and report ERROR_NON_AD.
                return instance;
        }
        //展示异步请求
        if (adProvider != null)
            adProvider.showBanner(container, width, height, listener);
        // For "13" and "17" the provider has just been started with the container, the stored size
        // and the caller's listener.
        return instance;
    }

    /**
     * <p>
     * 销毁广告,释放监听与单例,可在activity退出时调用
     */
    public final void destroy() {
        // onDestroy runs before the reference is dropped, so the provider can release its own
        // resources.
        if (adProvider != null) {
            adProvider.onDestroy();
            adProvider = null;
        }
        if (listener != null) {
            listener = null;
        }
        if (instance != null) {
            // A later getInstance call creates a fresh controller instead of reusing this one's
            // container and size.
            instance = null;
        }
    }
}
