/*
 * Base for the banner, splash, spot, native, draw and content ad managers. Each getBase or
 * loadBase method stores the multi-ad manager and the listener, sets adType and hands the request
 * on to the matching get or load method. The failure methods then ask multiManager whether this
 * was the last request. If it was, the listener for the current adType is told. If not, getAdData
 * is called to try the next ad. Because adType and multiManager are shared, only the most recent
 * getBase call decides who hears about failures.
 */
package evvitra.cn.base.mananger;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import evvitra.cn.inter.EvvitraMultiManager;
import evvitra.cn.inter.banner.EvvitraBannerViewListener;
import evvitra.cn.inter.base.EvvitraViewBaseUtils;
import evvitra.cn.inter.content.EvvitraContentViewListener;
import evvitra.cn.inter.draw.EvvitraDrawViewListener;
import evvitra.cn.inter.splash.EvvitraSplashViewListener;
import evvitra.cn.inter.spot.EvvitraSpotViewListener;
import evvitra.cn.inter.vlionnative.NativeAdStatusChangeListener;
import evvitra.cn.inter.vlionnative.EvvitraNativeViewListener;

public  abstract class EvvitraBaseViewManager implements EvvitraViewBaseUtils {
	/*广告类型*/
	private static final class ViewType {
		/**
		 * Values held in adType. The switches below map each value to its listener.
		 */
		public static final int BANNER = 1;
		public static final int SPLASH = 2;
		public static final int SPOT = 3;
		public static final int NATIVE = 4;
		public final static int DRAW = 5;
		public final static int CONTENT = 6;
		public final static int VIDEO = 7;
		
		private static final int[] VALUES = new int[] {
			BANNER, SPLASH, SPOT, NATIVE,DRAW,CONTENT, VIDEO
		};
		
		public static int[] getValues() {
			// Returns a copy, so callers cannot change the shared VALUES array.
			return VALUES.clone();
		}
		
		protected ViewType() {
			
		}
	}
	
	/**
	 * Each getBase or loadBase call overwrites this. VIDEO has no case in either switch.
	 */
	private int adType = ViewType.VIDEO;
	// 类名
	private String tag =  EvvitraBaseViewManager.class.getName();
	//接口调用对象
	private EvvitraMultiManager multiManager;
    /**
     * Kept so that onDestroy can empty them.
     */
    private ViewGroup bannerContainer,splashContainer;
    private EvvitraBannerViewListener bannerListener;
    private EvvitraSplashViewListener splashListener;
    private EvvitraSpotViewListener spotListener;
	private EvvitraNativeViewListener nativeListener;
	private EvvitraDrawViewListener drawListener;
	private EvvitraContentViewListener contentListener;
    /**
     * Set by getBaseSplash. next opens jumpClass only while jumpEnabled, which is taken from
     * showAd, is true.
     */
    private Class<?> jumpClass;
    private boolean jumpEnabled;

    /**
     * Must run before any failure method, because those do nothing while multiManager is null.
     */
    public void getBaseBannerView(ViewGroup container, EvvitraMultiManager multiManager
            , int bannerWidth, int bannerHeight, EvvitraBannerViewListener bannerListener) {
        this.multiManager = multiManager;
        this.bannerContainer = container;
        this.bannerListener = bannerListener;
        this.adType = ViewType.BANNER;
        getBannerView(bannerContainer, bannerWidth, bannerHeight, bannerListener);
    }

    public void getBaseSpot(EvvitraMultiManager multiManager, int spotWidth, int spotHeight, EvvitraSpotViewListener spotListener) {
        this.multiManager = multiManager;
        this.spotListener = spotListener;
        this.adType = ViewType.SPOT;
        getSpot(spotWidth, spotHeight, spotListener);
    }

    /**
     * showAd is passed on to getSplash and also enables the jump in next.
     */
    public void getBaseSplash(ViewGroup splashContainer, EvvitraMultiManager multiManager, TextView skipView , int splashWidth , int splashHeight
    		,Class<?> jumpClass,boolean showAd, EvvitraSplashViewListener splashListener) {
        this.multiManager = multiManager;
        this.splashListener = splashListener;
        this.splashContainer = splashContainer;
        this.adType = ViewType.SPLASH;
        this.jumpEnabled = showAd;
        this.jumpClass = jumpClass;
        getSplash(splashContainer, skipView ,splashWidth, splashHeight, showAd, splashListener);
    }

	/**
	 * changeListener goes to getNative but is not stored.
	 */
	public void getBaseNative(EvvitraMultiManager multiManager, int imgwidth, int imgheight, EvvitraNativeViewListener nativeListener, NativeAdStatusChangeListener changeListener) {
		this.multiManager = multiManager;
		this.nativeListener = nativeListener;
		this.adType = ViewType.NATIVE;
		getNative(imgwidth, imgheight, nativeListener, changeListener);
	}

	public void getBaseDraw(EvvitraMultiManager multiManager, int imgwidth, int imgheight, int count, EvvitraDrawViewListener drawListener) {
		this.multiManager = multiManager;
		this.drawListener = drawListener;
		this.adType = ViewType.DRAW;
		getDraw(imgwidth, imgheight, count, drawListener);
	}

	public void loadBaseContent(EvvitraMultiManager multiManager, EvvitraContentViewListener contentListener) {
		this.multiManager = multiManager;
		this.contentListener = contentListener;
		this.adType = ViewType.CONTENT;
		loadContent(contentListener);
	}

	/**
     *
     * @param code 平台统一错误码
     * @param msg 错误信息
     */
    public void getRequestFailedToNextAD(String vendor, int code, String msg) {
        // On the last request, the current adType's listener gets the failure, with a null msg
        // turned into "". For example, splash with msg null calls onSplashRequestFailed(vendor,
        // code, ""). Otherwise getAdData fetches the next ad.
        if (multiManager != null && multiManager.isLastRequest()) {
            switch (this.adType) {
                case ViewType.BANNER :
                    if(this.bannerListener != null) {
                        this.bannerListener.onBannerRequestFailed(vendor, code, msg == null ? "" : msg);
                    }

                    break;
                case ViewType.SPLASH :
                    if(this.splashListener != null) {
                        this.splashListener.onSplashRequestFailed(vendor, code, msg == null ? "":  msg);
                    }
                    break;
                case ViewType.SPOT :
                    if(this.spotListener != null) this.spotListener.onSpotRequestFailed(vendor, code, msg == null ? "":  msg);
                    break;
				case ViewType.NATIVE :
					if(this.nativeListener != null) this.nativeListener.onNativeRequestFailed(vendor, code, msg == null ? "":  msg);
					break;
				case ViewType.DRAW :
					if(this.drawListener != null) this.drawListener.onDrawRequestFailed(vendor, code, msg == null ? "":  msg);
					break;
				case ViewType.CONTENT :
					if(this.contentListener != null) this.contentListener.onContentRequestFailed(vendor, code, msg == null ? "":  msg);
					break;

                    // VIDEO and any other value get no callback.
                    default:break;
            }
        } else {
            if(multiManager != null) {
                multiManager.getAdData();
            }
        }
    }

    /**
     * 展示失败处理，根据请求情况是否需要渲染下一广告
     *
     * @param vendor     广告平台名
     * @param code 错误代码
     * @param msg  错误信息
     */
    public void getShowFailedToNextAD(String vendor, int code, String msg) {
        // Only banner, splash, spot and native have cases here, so for DRAW and CONTENT a show
        // failure on the last request reaches no listener.
        if (multiManager != null && multiManager.isLastRequest()) {
            switch (this.adType) {
                case ViewType.BANNER:
                    if (bannerListener != null) {
                        bannerListener.onBannerShowFailed(vendor, code, msg == null ? "" : msg);
                    }
                    break;
                case ViewType.SPLASH:
                    if (splashListener != null) {
                        splashListener.onSplashShowFailed(vendor, code, msg == null ? "" : msg);
                    }
                    break;
                case ViewType.SPOT:
                    if (spotListener != null)
                        spotListener.onSpotShowFailed(vendor, code, msg == null ? "" : msg);
                    break;
				case ViewType.NATIVE:
					if (nativeListener != null)
						nativeListener.onNativeShowFailed(vendor, code, msg == null ? "" : msg);
					break;
                default:
                    break;
            }
        } else {
            if (multiManager != null) {
                multiManager.getAdData();
            }
        }
    }

    /**
     * Splash variant. On the last request it first moves on to the next screen, then reports the
     * failure.
     */
    public void getSplashRequestFailedToNextAD(Activity activity, String vendor, int code, String msg) {
        if (multiManager != null && multiManager.isLastRequest()) {
            next(activity);
            if (splashListener != null) {
                splashListener.onSplashRequestFailed(vendor, code, msg == null ? "" : msg);
            }
        } else {
            if (multiManager != null) {
                multiManager.getAdData();
            }
        }

    }


    @Override
	public void onDestroy() {
        // Empties both containers and drops the splash listener. The other listeners and
        // multiManager stay set.
        if (this.bannerContainer != null) {
            this.bannerContainer.removeAllViews();
        }
        if (this.splashContainer != null) {
            this.splashContainer.removeAllViews();
        }
        if (this.splashListener != null) {
            this.splashListener = null;
        }

	}

	/**
     * 跳转下个界面 splash used only
     */
    public void next(Activity activity) {
        // All three conditions must hold. The splash activity is finished after the new one
        // starts, so it leaves the back stack.
        if (activity != null && this.jumpClass != null && jumpEnabled) {
            activity.startActivity(new Intent(activity, this.jumpClass));
            activity.finish();
        }

    }
}
