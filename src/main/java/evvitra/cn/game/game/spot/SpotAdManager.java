/*
 * Shows one spot ad through the provider named by the bean's vsdk and sends every outcome to the
 * caller's listener. Callers configure the shared singleton by chaining useDefaultSize and
 * setContainer before showSpot, because showSpot reads width, height and container from fields.
 * Without those calls the size is 0×0 and the container is null. For vsdk "13" and "17", a new
 * BaseViewAd provider is stored in adDelegate and asked to show the ad. For "19", the request goes
 * to SpotManager at a fixed 600×600 with a listener that forwards each callback.
 */
package evvitra.cn.game.game.spot;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import evvitra.cn.base.core.ErrorCode;
import evvitra.cn.base.core.ErrorMessage;
import evvitra.cn.game.adapter.GameAdAdapter;
import evvitra.cn.game.game.javabean.GameAdJavaBean;
import evvitra.cn.game.provider.ExpressAdProvider;
import evvitra.cn.game.viewbase.BaseViewAd;
import evvitra.cn.inter.spot.EvvitraSpotViewListener;
import evvitra.cn.manager.spot.SpotManager;

/**
 * @说明:插屏广告
 *
 */
public class SpotAdManager {

    private static final String TAG = "a";
    private static SpotAdManager instance;

    //广告视图
    private BaseViewAd adDelegate;

    private int width;
    private int height;
    private EvvitraSpotViewListener listener;
    private ViewGroup container;

    /**
     * Lazily creates the single shared instance; it is synchronized so that concurrent first calls
     * cannot build two.
     */
    public static synchronized SpotAdManager getInstance() {
        if (instance == null) {
            instance = new SpotAdManager();
        }
        return instance;
    }

    /**
     * Sets 600×600, the size later passed to the vsdk 13 and 17 providers; without this call both
     * values stay 0.
     */
    public final SpotAdManager useDefaultSize() {
        this.width = 600;
        this.height = 600;
        return instance;
    }

    /**
     * Only stored here; it is read when a vsdk 13 or 17 provider is shown.
     */
    public final SpotAdManager setContainer(ViewGroup container) {
        this.container = container;
        return instance;
    }

    /**
     * The listener must be non-null, because every failure path calls it directly, including the
     * null-bean check. Example: a bean with tagid "x" and vsdk "17" builds a GameAdAdapter with
     * its appid, then shows it in the stored container at the stored size.
     */
    public final SpotAdManager showSpot(Activity act, GameAdJavaBean bean, EvvitraSpotViewListener listener) {
        this.listener = listener;
        if (bean == null) {
            listener.onSpotRequestFailed("", ErrorCode.ERROR_AD_ID, ErrorMessage.ERROR_MSG_AD_ID);
            return this;
        }
        final String tagid = bean.getTagid();
        // TextUtils.isEmpty treats null as empty, so a missing tagid also fails with ERROR_AD_ID.
        if (TextUtils.isEmpty(tagid)) {
            listener.onSpotRequestFailed(tagid, ErrorCode.ERROR_AD_ID, ErrorMessage.ERROR_MSG_AD_ID);
            return this;
        }
        String vsdk = bean.getVsdk();
        // 按 vsdk 选择广告 SDK
        switch (vsdk) {
            case "13":
                adDelegate = new ExpressAdProvider(act, tagid);
                break;
            case "17":
                adDelegate = new GameAdAdapter(act, tagid, bean.getAppid());
                break;
            case "19":
                // This path ignores width, height and container and leaves adDelegate unchanged.
                // The wrapper captures the parameter listener, so its callbacks reach the caller
                // of this showSpot.
                SpotManager.initSpot().setImageAcceptedSize(600, 600).showSpotView(act, tagid, new EvvitraSpotViewListener() {
                    @Override
                    public void onSpotShowFailed(String adId, int errorCode, String errorMessage) {
                        listener.onSpotShowFailed(adId, errorCode, errorMessage);
                    }

                    @Override
                    public void onSpotRequestFailed(String adId, int errorCode, String errorMessage) {
                        listener.onSpotRequestFailed(adId, errorCode, errorMessage);
                    }

                    @Override
                    public void onSpotRequestSuccess(String adId, int errorCode, int width, int height) {
                        listener.onSpotRequestSuccess(adId, errorCode, width, height);
                    }

                    @Override
                    public void onSpotShowSuccess(String adId) {
                        listener.onSpotShowSuccess(adId);
                    }

                    @Override
                    public void onSpotClicked(String adId) {
                        listener.onSpotClicked(adId);
                    }

                    @Override
                    public void onSpotClosed(String adId) {
                        listener.onSpotClosed(adId);
                    }
                });
                return instance;
            default:
                // An unknown vsdk reports code 102 and returns, so a provider left from an earlier
                // call is not shown.
                listener.onSpotRequestFailed(tagid, ErrorCode.ERROR_NON_AD, ErrorMessage.ERROR_MSG_NON_AD);
                return instance;

        }


        // Reached only from vsdk 13 and 17, each of which has just assigned a new provider.
        if (adDelegate != null) {
            adDelegate.showSpot(container, width, height, listener);
        }


        return instance;
    }
}
