/*
 * Adapts an ad SDK to the app's common ad-manager base class for splash, interstitial, native feed
 * and banner ads. Each get* method builds an AdConfig, asks the SDK singleton to load, and then
 * sends the request tracking from the data bean. The SDK callbacks then send response, show and
 * click tracking and call the caller's listener with a key made of "bi_" plus the slot id. Load
 * failures are posted to the UI thread and passed to base-class failure methods. Native ads are
 * inflated by image mode and bound by bindData. A splash click is finished later in onResume,
 * which closes the splash and calls next.
 */
package evvitra.cn.bird;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bird.angel.AdConfig;
import com.bird.angel.AdImage;
import com.bird.angel.AppDownloadListener;
import com.bird.angel.NativeAd;
import com.bird.angel.SdkAdListener;
import com.bird.angel.SdkAgent;
import com.bird.angel.SdkDownloadStatusListener;
import com.bird.angel.SdkFeedAd;
import com.bird.angel.SdkFeedAdListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import evvitra.cn.base.mananger.EvvitraBaseViewManager;
import evvitra.cn.base.utils.AppUtil;
import evvitra.cn.base.utils.DensityUtil;
import evvitra.cn.base.utils.EvvitraMultUtils;
import evvitra.cn.inter.banner.EvvitraBannerViewListener;
import evvitra.cn.inter.content.EvvitraContentViewListener;
import evvitra.cn.inter.draw.EvvitraDrawViewListener;
import evvitra.cn.inter.javabean.MulAdData;
import evvitra.cn.inter.javabean.NativeFeedsData;
import evvitra.cn.inter.splash.EvvitraSplashViewListener;
import evvitra.cn.inter.spot.EvvitraSpotViewListener;
import evvitra.cn.inter.vlionnative.NativeAdStatusChangeListener;
import evvitra.cn.inter.vlionnative.NativeExposuredCallback;
import evvitra.cn.inter.vlionnative.EvvitraNativeViewListener;

/**
 * One instance serves one data bean: its app id, slot id and tracking lists are fixed at
 * construction. Each get* call overwrites the stored listener for its ad type.
 */
public class EvvitraBirdViewUtils extends EvvitraBaseViewManager {

    /**
     * Log tag passed to AppUtil.log in every callback of this class.
     */
    private final String TAG = EvvitraBirdViewUtils.class.getName();

    private String key;
    private String unit;
    private String appId;
    private String slotid;
    /**
     * Set by a splash click and cleared by getSplash and onResume. It lets onResume tell a return
     * from a clicked splash apart from an ordinary resume.
     */
    private boolean isSplashClick = false;

    private EvvitraSpotViewListener evvitraSpotViewListener;
    private EvvitraSplashViewListener evvitraSplashViewListener;
    private EvvitraNativeViewListener nativeListener;
    /**
     * Maps each native view holder to the download listener most recently bound to it. A listener
     * checks this map before touching any button, so only the latest listener for a holder changes
     * its text. Keys are held weakly, as WeakHashMap does.
     */
    private Map<AdViewHolder, AppDownloadListener> downloadListenerMap = new WeakHashMap<>();

    /**
     * Shared by splash, interstitial, banner and native show callbacks. Impression tracking is
     * sent at most once per instance, while the listener's show callback fires on every show.
     */
    private boolean isExposured = false;

    /**
     * Carries the SDK ids and the req, resp, imp and clk tracking lists. Every tracking step
     * checks it for null first, so a null bean only skips tracking.
     */
    private MulAdData.DataBean dataBean;

    public Activity activity;

    /**
     * Prefix of every key reported to listeners. For example, slot id "42" gives "bi_42".
     */
    private String adKeyPrefix;

    /**
     * The SDK is initialised only when both appid and appkey are non-empty. requestPermission is
     * still asked whenever the bean and activity are non-null. When either is null, the ids stay
     * null and keys become "bi_null".
     */
    public EvvitraBirdViewUtils(Activity activity, boolean secondList, MulAdData.DataBean dataBean) {
        this.activity = activity;
        this.dataBean = dataBean;
        if (dataBean != null && activity != null) {
            this.appId = dataBean.getAppid();
            String appkey = dataBean.getAppkey();
            this.slotid = dataBean.getSlotid();
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appkey)) {
                SdkAgent.getInstance(activity.getApplicationContext()).init(activity.getApplication(), appId, appkey);
            }
            SdkAgent.getInstance(activity.getApplicationContext()).requestPermission();
        }
        adKeyPrefix = "bi_";
    }

    /**
     * 加载splash广告
     *
     * @param splashContainer           展示广告的container
     * @param evvitraSplashViewListener
     */
    @Override
    public void getSplash(ViewGroup splashContainer, TextView skipView, int widthPx, int heightPx, boolean isApiShowSkip, EvvitraSplashViewListener evvitraSplashViewListener) {
        // Reset before loading so that a click left over from an earlier splash cannot make
        // onResume close this one.
        isSplashClick = false;
        this.evvitraSplashViewListener = evvitraSplashViewListener;
        AdConfig adConfig = new AdConfig.Builder().setImageAcceptedSize(1080, 1920).build();
        // Passes 4000 to loadSplashAd as given. The request tracking below is sent right after
        // this call returns, not after the ad arrives.
        SdkAgent.getInstance(activity.getApplicationContext()).loadSplashAd(activity, adConfig, 4000, new SdkAdListener() {
            @Override
            public void onError(int code, String message) {
                AppUtil.log(TAG, "onError:code" + code + "message:" + message);
                // Failure is posted through runOnUiThread, so the base-class fallback runs on the
                // main thread whatever thread the SDK calls back on.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getSplashRequestFailedToNextAD(activity, adKeyPrefix, code, message);
                    }
                });
            }

            @Override
            public void onAdLoad(View adView) {
                AppUtil.log(TAG, "onAdLoad");
                // A null view is treated like a load error, with code -1, so the fallback path
                // still runs instead of adding nothing to the container.
                if (adView == null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getSplashRequestFailedToNextAD(activity, adKeyPrefix, -1, "adView  is null");
                        }
                    });
                    return;
                }
                if (dataBean != null) {
                    // Response tracking is sent only after the view is known to exist, and before
                    // the listener hears of success.
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getResp_tracking());
                }
                if (evvitraSplashViewListener != null) {
                    evvitraSplashViewListener.onSplashRequestSuccess(adKeyPrefix + slotid, -1, -1);
                }
                // Clears the container first so the splash view is its only child, even if
                // getSplash is called again on the same container.
                splashContainer.removeAllViews();
                splashContainer.addView(adView);
            }

            @Override
            public void onAdClicked() {
                AppUtil.log(TAG, "onAdClicked");
                // Remembered so that onResume, after the user comes back from the click target,
                // closes the splash and calls next exactly once.
                isSplashClick = true;
                if (dataBean != null) {
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getClk_tracking());
                }
                if (evvitraSplashViewListener != null) {
                    evvitraSplashViewListener.onSplashClicked(adKeyPrefix + slotid);
                }
            }

            @Override
            public void onAdShow() {
                AppUtil.log(TAG, "onAdShow");
                // Only the first show of this instance sends impression tracking, but
                // onSplashShowSuccess fires on every show.
                if (!isExposured) {
                    if (dataBean != null) {
                        EvvitraMultUtils.submitMulADBehavior(null, dataBean.getImp_tracking());
                    }
                    isExposured = true;
                }
                if (evvitraSplashViewListener != null) {
                    evvitraSplashViewListener.onSplashShowSuccess(adKeyPrefix + slotid);
                }
            }

            @Override
            public void onAdSkip() {
                AppUtil.log(TAG, "onAdSkip");
                if (evvitraSplashViewListener != null) {
                    // A skip reports a different key from time-over and close. Slot "42" gives
                    // "bi_skip_42" here but "bi_42" in the two callbacks below.
                    evvitraSplashViewListener.onSplashClosed(adKeyPrefix + "skip_" + slotid);
                }
                // Skip, time-over and close all end the same way: the listener is told first and
                // then next is called with the activity.
                next(activity);
            }

            @Override
            public void onAdTimeOver() {
                AppUtil.log(TAG, "onAdTimeOver");
                if (evvitraSplashViewListener != null) {
                    evvitraSplashViewListener.onSplashClosed(adKeyPrefix + slotid);
                }
                next(activity);
            }

            @Override
            public void onAdClose() {
                AppUtil.log(TAG, "onAdClose");
                if (evvitraSplashViewListener != null) {
                    evvitraSplashViewListener.onSplashClosed(adKeyPrefix + slotid);
                }
                next(activity);
            }

            // Reward and native-list callbacks are required by SdkAdListener but carry nothing for
            // a splash, so they only log.
            @Override
            public void onReward(boolean verify, int amount, String name) {
                AppUtil.log(TAG, "onReward");
            }

            @Override
            public void onNativeAdLoad(List<NativeAd> ads) {
                AppUtil.log(TAG, "onNativeAdLoad");
            }
        });
        if (dataBean != null) {
            EvvitraMultUtils.submitMulADBehavior(null, dataBean.getReq_tracking());
        }
    }

    /**
     * 加载插屏广告
     *
     * @param   evvitraSpotViewListener
     */
    @Override
    public void getSpot(int widthPx, int heightPx, EvvitraSpotViewListener evvitraSpotViewListener) {
        this.evvitraSpotViewListener = evvitraSpotViewListener;
        // Interstitials ask for 300 by 300 images. The widthPx and heightPx arguments are not
        // used.
        AdConfig adConfig = new AdConfig.Builder().setImageAcceptedSize(300, 300).build();
        SdkAgent.getInstance(activity.getApplicationContext()).loadInterstitial(activity, adConfig, new SdkAdListener() {
            @Override
            public void onError(int code, String message) {
                AppUtil.log(TAG, "code:" + code + "message:" + message);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Interstitial and later failures go to getRequestFailedToNextAD, which
                        // takes no activity, unlike the splash fallback.
                        getRequestFailedToNextAD(adKeyPrefix, code, message);
                    }
                });
            }

            @Override
            public void onAdLoad(View adView) {
                AppUtil.log(TAG, "onAdLoad");
                // Unlike splash and banner, no view is placed here. The listener is told of
                // success with -1 for all three numeric fields, and response tracking follows.
                if (evvitraSpotViewListener != null) {
                    evvitraSpotViewListener.onSpotRequestSuccess(adKeyPrefix + slotid, -1, -1, -1);
                }
                if (dataBean != null) {
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getResp_tracking());
                }
            }

            @Override
            public void onAdClicked() {
                AppUtil.log(TAG, "onAdClicked:");
                if (dataBean != null) {
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getClk_tracking());
                }
                if (evvitraSpotViewListener != null) {
                    evvitraSpotViewListener.onSpotClicked(adKeyPrefix + slotid);
                }
            }

            @Override
            public void onAdShow() {
                AppUtil.log(TAG, "onAdShow");
                // Same once-per-instance impression rule as the splash. The flag is shared, so an
                // earlier show of another ad type suppresses this tracking.
                if (!isExposured) {
                    if (dataBean != null) {
                        EvvitraMultUtils.submitMulADBehavior(null, dataBean.getImp_tracking());
                    }
                    isExposured = true;
                }
                if (evvitraSpotViewListener != null) {
                    evvitraSpotViewListener.onSpotShowSuccess(adKeyPrefix + slotid);
                }
            }

            @Override
            public void onAdSkip() {
                AppUtil.log(TAG, "onAdSkip");
            }

            @Override
            public void onAdTimeOver() {
                AppUtil.log(TAG, "onAdTimeOver");
            }

            @Override
            public void onAdClose() {
                // Only close is forwarded for interstitials. Skip and time-over are logged and
                // dropped.
                AppUtil.log(TAG, "onAdClose");
                if (evvitraSpotViewListener != null) {
                    evvitraSpotViewListener.onSpotClosed(adKeyPrefix + slotid);
                }
            }

            @Override
            public void onReward(boolean verify, int amount, String name) {
                AppUtil.log(TAG, "onReward");
            }

            @Override
            public void onNativeAdLoad(List<NativeAd> ads) {
                AppUtil.log(TAG, "onNativeAdLoad");
            }
        });
        if (dataBean != null) {
            EvvitraMultUtils.submitMulADBehavior(null, dataBean.getReq_tracking());
        }
    }

    /**
     * 加载信息流广告
     *
     * @param evvitraNativeViewListener
     */
    @Override
    public void getNative(int widthPx, int heightPx, EvvitraNativeViewListener evvitraNativeViewListener, NativeAdStatusChangeListener nativeAdStatusChangeListener) {

        this.nativeListener = evvitraNativeViewListener;
        // Asks for one feed ad with 640 by 320 images, so only the first element of the result
        // list is used below.
        AdConfig adConfig = new AdConfig.Builder().setImageAcceptedSize(640, 320).setAdCount(1).build();
        SdkAgent.getInstance(activity.getApplicationContext()).loadFeedAd(activity, adConfig, new SdkFeedAdListener() {
            @Override
            public void onError(int code, String message) {
                AppUtil.log(TAG, "code:" + code + "message:" + message);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getRequestFailedToNextAD(adKeyPrefix, code, message);
                    }
                });
            }

            @Override
            public void onFeedAdLoad(List<SdkFeedAd> ads) {
                AppUtil.log(TAG, "onFeedAdLoad");
                // A null or empty list and a null first ad each go to the failure path with code
                // -1 and their own message, and return before any tracking is sent.
                if (ads == null || ads.isEmpty()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getRequestFailedToNextAD(adKeyPrefix, -1, "ads is Empty");
                        }
                    });
                    return;
                }
                SdkFeedAd ad = ads.get(0);
                if (ad == null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getRequestFailedToNextAD(adKeyPrefix, -1, "ad is null");
                        }
                    });
                    return;
                }
                // Response tracking is sent as soon as a usable ad object exists, before any
                // layout is inflated.
                if (dataBean != null) {
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getResp_tracking());
                }
                View adView = null;
                // Each image mode has its own layout and holder subclass. Modes 2 and 3 load image
                // 0 into a single ImageView, mode 4 needs at least three images, and mode 5 hosts
                // the SDK's own view. For any other mode adView stays null, yet success is still
                // reported with a view-less NativeFeedsData.
                switch (ad.getImageMode()) {
                    case 2: // small image
                        // Inflated with a null parent, so the root view gets no layout params from
                        // a container. The caller decides where the view goes.
                        adView = LayoutInflater.from(activity).inflate(R.layout.evvitra_listitem_ad_small_pic, null, false);
                        SmallAdViewHolder smallViewHolder = new SmallAdViewHolder();
                        smallViewHolder.mTitle = adView.findViewById(R.id.tv_listitem_ad_title);
                        smallViewHolder.mSource = adView.findViewById(R.id.tv_listitem_ad_source);
                        smallViewHolder.mDescription = adView.findViewById(R.id.tv_listitem_ad_desc);
                        smallViewHolder.mSmallImage = adView.findViewById(R.id.iv_listitem_image);
                        smallViewHolder.mIcon = adView.findViewById(R.id.iv_listitem_icon);
                        smallViewHolder.mCreativeButton = adView.findViewById(R.id.btn_listitem_creative);
                        smallViewHolder.mStopButton = adView.findViewById(R.id.btn_listitem_stop);
                        smallViewHolder.mRemoveButton = adView.findViewById(R.id.btn_listitem_remove);
                        // The holder is stored as the view tag so it stays reachable from the
                        // view.
                        adView.setTag(smallViewHolder);
                        // bindData runs before any image is loaded. It needs the holder's title,
                        // source, description, icon and button fields to be set already.
                        bindData(adView, smallViewHolder, ad);
                        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
                            AdImage image = ad.getImageList().get(0);
                            // Images that are null or report isValid false are skipped, and the
                            // ImageView is left as the layout defines it.
                            if (image != null && image.isValid()) {
                                Glide.with(activity).load(image.getImageUrl()).into(smallViewHolder.mSmallImage);
                            }
                        }
                        break;
                    case 3: // large image
                        adView = LayoutInflater.from(activity).inflate(R.layout.evvitra_listitem_ad_large_pic, null, false);
                        LargeAdViewHolder largeViewHolder = new LargeAdViewHolder();
                        largeViewHolder.mTitle = adView.findViewById(R.id.tv_listitem_ad_title);
                        largeViewHolder.mDescription = adView.findViewById(R.id.tv_listitem_ad_desc);
                        largeViewHolder.mSource = adView.findViewById(R.id.tv_listitem_ad_source);
                        largeViewHolder.mLargeImage = adView.findViewById(R.id.iv_listitem_image);
                        largeViewHolder.mIcon = adView.findViewById(R.id.iv_listitem_icon);
                        largeViewHolder.mCreativeButton = adView.findViewById(R.id.btn_listitem_creative);
                        largeViewHolder.mStopButton = adView.findViewById(R.id.btn_listitem_stop);
                        largeViewHolder.mRemoveButton = adView.findViewById(R.id.btn_listitem_remove);
                        adView.setTag(largeViewHolder);
                        bindData(adView, largeViewHolder, ad);
                        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
                            AdImage image = ad.getImageList().get(0);
                            if (image != null && image.isValid()) {
                                Glide.with(activity).load(image.getImageUrl()).into(largeViewHolder.mLargeImage);
                            }
                        }
                        break;
                    case 4: // group of three images
                        adView = LayoutInflater.from(activity).inflate(R.layout.evvitra_listitem_ad_group_pic, null, false);
                        GroupAdViewHolder groupViewHolder = new GroupAdViewHolder();
                        groupViewHolder.mTitle = adView.findViewById(R.id.tv_listitem_ad_title);
                        groupViewHolder.mSource = adView.findViewById(R.id.tv_listitem_ad_source);
                        groupViewHolder.mDescription = adView.findViewById(R.id.tv_listitem_ad_desc);
                        groupViewHolder.mGroupImage1 = adView.findViewById(R.id.iv_listitem_image1);
                        groupViewHolder.mGroupImage2 = adView.findViewById(R.id.iv_listitem_image2);
                        groupViewHolder.mGroupImage3 = adView.findViewById(R.id.iv_listitem_image3);
                        groupViewHolder.mIcon = adView.findViewById(R.id.iv_listitem_icon);
                        groupViewHolder.mCreativeButton = adView.findViewById(R.id.btn_listitem_creative);
                        groupViewHolder.mStopButton = adView.findViewById(R.id.btn_listitem_stop);
                        groupViewHolder.mRemoveButton = adView.findViewById(R.id.btn_listitem_remove);

                        bindData(adView, groupViewHolder, ad);
                        if (ad.getImageList() != null) {
                            // All three slots are filled only when the list has three or more
                            // images. With two images, none of them is loaded.
                            if (ad.getImageList().size() >= 3) {
                                AdImage image1 = ad.getImageList().get(0);
                                AdImage image2 = ad.getImageList().get(1);
                                AdImage image3 = ad.getImageList().get(2);
                                if (image1 != null && image1.isValid()) {
                                    Glide.with(activity).load(image1.getImageUrl()).into(groupViewHolder.mGroupImage1);
                                }
                                if (image2 != null && image2.isValid()) {
                                    Glide.with(activity).load(image2.getImageUrl()).into(groupViewHolder.mGroupImage2);
                                }
                                if (image3 != null && image3.isValid()) {
                                    Glide.with(activity).load(image3.getImageUrl()).into(groupViewHolder.mGroupImage3);
                                }
                            }
                        }
                        break;
                    case 5: // video
                        adView = LayoutInflater.from(activity).inflate(R.layout.evvitra_listitem_ad_large_video, null, false);
                        VideoAdViewHolder videoViewHolder = new VideoAdViewHolder();
                        videoViewHolder.mTitle = adView.findViewById(R.id.tv_listitem_ad_title);
                        videoViewHolder.mDescription = adView.findViewById(R.id.tv_listitem_ad_desc);
                        videoViewHolder.mSource = adView.findViewById(R.id.tv_listitem_ad_source);
                        videoViewHolder.videoView = adView.findViewById(R.id.iv_listitem_video);
                        videoViewHolder.mIcon = adView.findViewById(R.id.iv_listitem_icon);
                        videoViewHolder.mCreativeButton = adView.findViewById(R.id.btn_listitem_creative);
                        videoViewHolder.mStopButton = adView.findViewById(R.id.btn_listitem_stop);
                        videoViewHolder.mRemoveButton = adView.findViewById(R.id.btn_listitem_remove);
                        bindData(adView, videoViewHolder, ad);
                        // The SDK supplies the playing view. It is added only when it has no
                        // parent, since Android throws if a view that already has a parent is
                        // added elsewhere.
                        if (videoViewHolder.videoView != null) {
                            View view = ad.getAdView();
                            if (view != null) {
                                if (view.getParent() == null) {
                                    videoViewHolder.videoView.removeAllViews();
                                    videoViewHolder.videoView.addView(view);
                                }
                            }
                        }
                        break;

                }
                // Wraps the inflated view for the caller. The exposure callback set here does
                // nothing, so exposure reaches the caller only through onNativeExposure in
                // bindData.
                NativeFeedsData nativeFeedsData = new NativeFeedsData();
                nativeFeedsData.setNativeExposuredCallback(new NativeExposuredCallback() {
                    @Override
                    public void onNativeExposured() {
                        //暴光回调
                    }
                });
                if (adView != null) {
                    nativeFeedsData.setNativeView(adView);
                }
                if (nativeListener != null) {
                    // Success is reported under "bi_" plus the slot id whether or not a view was
                    // attached above.
                    nativeListener.onNativeRequestSuccess(adKeyPrefix + slotid, nativeFeedsData);
                }
            }
        });
        if (dataBean != null) {
            EvvitraMultUtils.submitMulADBehavior(null, dataBean.getReq_tracking());
        }
    }

    /**
     * 加载横幅广告
     *
     * @param nativeExpressContainer view容器
     * @param evvitraBannerViewListener
     */
    @Override
    public void getBannerView(ViewGroup bannerContainer, int widthPx, int heightPx, EvvitraBannerViewListener evvitraBannerViewListener) {
        // Fills in missing sizes. A width of zero or less becomes 600 px and a negative height
        // becomes 500 px. A height of exactly 0 is left alone, and the next statement derives it.
        if (widthPx <= 0) {
            widthPx = 600;
        }
        if (heightPx < 0) {
            heightPx = 500;
        }

        // A zero height becomes five sixths of the width, using integer division before the
        // multiply. Width 600 gives 600 / 6 * 5 = 500 px, and width 601 gives 100 * 5 = 500 px
        // too. Both values are then converted to dp.
        AdConfig adConfig = new AdConfig.Builder()
                .setExpressViewAcceptedSize(DensityUtil.px2dip(activity, widthPx), heightPx == 0 ? DensityUtil.px2dip(activity, widthPx / 6 * 5) : DensityUtil.px2dip(activity, heightPx))
                .build();
        // Unlike the other loaders, the container is handed to the SDK as well, and the loaded
        // view is still added to it by hand in onAdLoad.
        SdkAgent.getInstance(activity.getApplicationContext()).loadBanner(activity, adConfig, bannerContainer, new SdkAdListener() {
            @Override
            public void onError(int code, String message) {
                AppUtil.log(TAG, "code:" + code + "message:" + message);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getRequestFailedToNextAD(adKeyPrefix, code, message);
                    }
                });

            }

            @Override
            public void onAdLoad(View adView) {
                AppUtil.log(TAG, "onAdLoad");
                // A null banner view becomes a failure with code -1 before any tracking or success
                // callback.
                if (adView == null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getRequestFailedToNextAD(adKeyPrefix, -1, "adView  is null");
                        }
                    });
                    return;
                }
                if (dataBean != null) {
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getResp_tracking());
                }
                if (evvitraBannerViewListener != null) {
                    evvitraBannerViewListener.onBannerRequestSuccess(adKeyPrefix + slotid, -1, -1);
                }
                // Replaces whatever the container held, so the banner is its only child after a
                // successful load.
                bannerContainer.removeAllViews();
                bannerContainer.addView(adView);
            }

            @Override
            public void onAdClicked() {
                AppUtil.log(TAG, "onAdClicked");
                if (dataBean != null) {
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getClk_tracking());
                }
                if (evvitraBannerViewListener != null) {
                    evvitraBannerViewListener.onBannerClicked(adKeyPrefix + slotid);
                }
            }

            @Override
            public void onAdShow() {
                AppUtil.log(TAG, "onAdShow");
                // Same once-per-instance impression rule as the other ad types, with
                // onBannerShowSuccess fired on every show.
                if (!isExposured) {
                    if (dataBean != null) {
                        EvvitraMultUtils.submitMulADBehavior(null, dataBean.getImp_tracking());
                    }
                    isExposured = true;
                }
                if (evvitraBannerViewListener != null) {
                    evvitraBannerViewListener.onBannerShowSuccess(adKeyPrefix + slotid);
                }
            }

            @Override
            public void onAdSkip() {
                AppUtil.log(TAG, "onAdSkip");
            }

            @Override
            public void onAdTimeOver() {
                AppUtil.log(TAG, "onAdTimeOver");
            }

            // Banner close, skip and time-over are only logged; the banner listener hears nothing
            // for them.
            @Override
            public void onAdClose() {
                AppUtil.log(TAG, "onAdClose");
            }

            @Override
            public void onReward(boolean verify, int amount, String name) {
                AppUtil.log(TAG, "onReward");
            }

            @Override
            public void onNativeAdLoad(List<NativeAd> ads) {
                AppUtil.log(TAG, "onNativeAdLoad");
            }
        });
        if (dataBean != null) {
            EvvitraMultUtils.submitMulADBehavior(null, dataBean.getReq_tracking());
        }
    }

    /**
     * These load/show entry points are empty in this class, so it delivers ads only through the
     * get* methods.
     */
    @Override
    public void loadBannerView(int widthPx, int heightPx, EvvitraSplashViewListener evvitraBannerViewListener) {

    }

    @Override
    public void loadContent(EvvitraContentViewListener evvitraContentViewListener) {

    }

    @Override
    public void loadSplash(int widthPx, int heightPx, TextView skipView, Class<?> cls, boolean isApiShowSkip, EvvitraSplashViewListener evvitraSplashViewListener) {

    }

    @Override
    public void loadSpot(int widthPx, int heightPx, EvvitraSpotViewListener evvitraSpotViewListener) {

    }

    @Override
    public void getDraw(int widthPx, int heightPx, int count, EvvitraDrawViewListener evvitraDrawViewListener) {

    }

    @Override
    public void showSplash(ViewGroup splashContainer) {

    }

    @Override
    public void showSpot(EvvitraSpotViewListener evvitraSpotViewListener) {

    }

    @Override
    public void showBannerView(ViewGroup container, EvvitraSplashViewListener evvitraSplashViewListener) {

    }

    /**
     * Nothing is paused here. Only onResume has work, for the splash click case.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {
        // Coming back after a splash click counts as the end of the ad. It closes through the splash
        // listener and advances the flow, once per click.
        if (isSplashClick) {
            // Cleared before the listener is called so that a second resume cannot close the
            // splash or call next again.
            isSplashClick = false;
            if (evvitraSplashViewListener != null) {
                evvitraSplashViewListener.onSplashClosed(adKeyPrefix + slotid);
            }
            next(activity);
        }
    }

    @Override
    public void onDestroy() {
        // No SDK objects are released here beyond what the base class does.
        super.onDestroy();
    }

    /**
     * 绑定数据
     *
     * @param view
     * @param adViewHolder
     * @param ad
     */
    private void bindData(View view, AdViewHolder adViewHolder, SdkFeedAd ad) {
        // The whole ad root is registered as a click view and only the creative button as a
        // creative view. Both kinds of click send click tracking and onNativeClicked, so the
        // caller sees no difference between them.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(view);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(adViewHolder.mCreativeButton);

        // The cast requires every inflated native layout to have a ViewGroup as its root.
        ad.registerViewForInteraction((ViewGroup) view, clickViews, creativeViews, new NativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, NativeAd ad) {
                AppUtil.log(TAG, "onAdClicked:");
                if (dataBean != null) {
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getClk_tracking());
                }
                if (nativeListener != null) {
                    nativeListener.onNativeClicked(adKeyPrefix + slotid);
                }
            }

            @Override
            public void onAdCreativeClick(View view, NativeAd ad) {
                AppUtil.log(TAG, "onAdCreativeClick:");
                if (dataBean != null) {
                    EvvitraMultUtils.submitMulADBehavior(null, dataBean.getClk_tracking());
                }
                if (nativeListener != null) {
                    nativeListener.onNativeClicked(adKeyPrefix + slotid);
                }
            }

            @Override
            public void onAdShow(NativeAd ad) {
                AppUtil.log(TAG, "onAdShow:");
                // The first show sends impression tracking once per instance. Each show then fires
                // both onNativeShowSuccess and onNativeExposure, in that order.
                if (!isExposured) {
                    if (dataBean != null) {
                        EvvitraMultUtils.submitMulADBehavior(null, dataBean.getImp_tracking());
                    }
                    isExposured = true;
                }
                if (nativeListener != null) {
                    nativeListener.onNativeShowSuccess(adKeyPrefix + slotid);
                }
                if (nativeListener != null) {
                    nativeListener.onNativeExposure(adKeyPrefix + slotid);
                }
            }
        });
        adViewHolder.mTitle.setText(ad.getTitle());
        adViewHolder.mDescription.setText(ad.getDescription());
        // When the SDK gives no source, a fixed Chinese label is shown instead, so the source view
        // is never set to null text.
        adViewHolder.mSource.setText(ad.getSource() == null ? "广告来源" : ad.getSource());

        AdImage icon = ad.getIcon();
        if (icon != null && icon.isValid()) {
            Glide.with(activity).load(icon.getImageUrl()).into(adViewHolder.mIcon);
        }
        Button creativeButton = adViewHolder.mCreativeButton;
        // The interaction type decides which buttons show. Type 4 shows all three and wires
        // download progress and pause/cancel. Types 2 and 3 show only the creative button, with a
        // details label. Type 5 shows only the creative button, with a call label. Any other type
        // hides all three.
        switch (ad.getInteractionType()) {
            case 4: // app download
                if (activity instanceof Activity) {
                    // The SDK is given the activity only for download ads. No other interaction
                    // type receives it.
                    ad.setActivityForDownloadApp(activity);
                }
                creativeButton.setVisibility(View.VISIBLE);
                adViewHolder.mStopButton.setVisibility(View.VISIBLE);
                adViewHolder.mRemoveButton.setVisibility(View.VISIBLE);
                bindDownloadListener(creativeButton, adViewHolder, ad);
                bindDownLoadStatusController(adViewHolder, ad);
                break;
            case 2:
            case 3:
                creativeButton.setVisibility(View.VISIBLE);
                creativeButton.setText("查看详情");
                adViewHolder.mStopButton.setVisibility(View.GONE);
                adViewHolder.mRemoveButton.setVisibility(View.GONE);
                break;
            case 5: // phone call
                creativeButton.setVisibility(View.VISIBLE);
                creativeButton.setText("立即拨打");
                adViewHolder.mStopButton.setVisibility(View.GONE);
                adViewHolder.mRemoveButton.setVisibility(View.GONE);
                break;
            default:
                creativeButton.setVisibility(View.GONE);
                adViewHolder.mStopButton.setVisibility(View.GONE);
                adViewHolder.mRemoveButton.setVisibility(View.GONE);
        }
    }

    /**
     * 暂停/继续及取消下载
     *
     * @param adViewHolder
     * @param ad
     */
    private void bindDownLoadStatusController(final AdViewHolder adViewHolder, SdkFeedAd ad) {
        // The controller is fetched once and captured. If the SDK returns null, both buttons stay
        // clickable but do nothing.
        final SdkDownloadStatusListener controller = ad.getDownloadStatusController();
        adViewHolder.mStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controller != null) {
                    // The stop button toggles through changeDownloadStatus, so one button serves
                    // both pause and resume.
                    controller.changeDownloadStatus();
                    AppUtil.log(TAG, "改变下载状态");
                }
            }
        });
        adViewHolder.mRemoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controller != null) {
                    controller.cancelDownload();
                    AppUtil.log(TAG, "取消下载");
                }
            }
        });
    }

    /**
     * 绑定下载
     *
     * @param adCreativeButton
     * @param adViewHolder
     * @param ad
     */
    private void bindDownloadListener(Button adCreativeButton, AdViewHolder adViewHolder, SdkFeedAd ad) {
        // The labels here are driven by SDK download events. Progress and pause change only the
        // creative button, while idle, failed, finished and installed also relabel the stop
        // button.
        AppDownloadListener downloadListener = new AppDownloadListener() {
            @Override
            public void onIdle() {
                // Each callback first checks that it is still the listener stored for this holder.
                // If the holder was bound again, the older listener leaves both buttons untouched.
                if (!isValid()) {
                    return;
                }
                adCreativeButton.setText("开始下载");
                adViewHolder.mStopButton.setText("开始下载");
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                if (totalBytes <= 0L) {
                    adCreativeButton.setText("下载中");
                } else {
                    // Percent is computed in long arithmetic with truncation. 250 of 1000 bytes
                    // shows 25%, and 333 of 1000 shows 33%. A total of zero or less shows the
                    // label without a number.
                    adCreativeButton.setText("下载中 " + (currBytes * 100 / totalBytes) + "%");
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                if (totalBytes <= 0L) {
                    adCreativeButton.setText("下载暂停");
                } else {
                    // Same truncated percentage as the active state. A total of zero or less shows
                    // the paused label alone.
                    adCreativeButton.setText("下载暂停 " + (currBytes * 100 / totalBytes) + "%");
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                adCreativeButton.setText("重新下载");
                adViewHolder.mStopButton.setText("重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                adCreativeButton.setText("点击打开");
                adViewHolder.mStopButton.setText("点击打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                adCreativeButton.setText("点击安装");
                adViewHolder.mStopButton.setText("点击安装");
            }

            private boolean isValid() {
                // Compares by identity with the map entry, so only the listener put last for this
                // holder passes.
                return downloadListenerMap.get(adViewHolder) == this;
            }
        };
        // The listener is given to the ad before it is recorded in the map. Callbacks arriving in
        // between fail isValid and are ignored.
        ad.setDownloadListener(downloadListener);
        downloadListenerMap.put(adViewHolder, downloadListener);
    }

    /**
     * 信息流view的holder信息
     */
    private static class AdViewHolder {
        /**
         * Views every native layout shares. bindData fills them, so each layout must provide
         * title, description, source, icon and the creative, stop and remove buttons.
         */
        TextView mTitle;
        TextView mDescription;
        TextView mSource;
        ImageView mIcon;
        Button mCreativeButton;
        Button mStopButton;
        Button mRemoveButton;
    }


    /**
     * 信息流view的holder信息
     */
    private static class GroupAdViewHolder extends AdViewHolder {
        /**
         * Filled only when the ad has at least three images, in list order.
         */
        ImageView mGroupImage1;
        ImageView mGroupImage2;
        ImageView mGroupImage3;
    }

    /**
     * 信息流view的holder信息
     */
    private static class SmallAdViewHolder extends AdViewHolder {
        /**
         * Receives the first valid image for image mode 2.
         */
        ImageView mSmallImage;
    }

    /**
     * 信息流view的holder信息
     */
    private static class LargeAdViewHolder extends AdViewHolder {
        /**
         * Receives the first valid image for image mode 3.
         */
        ImageView mLargeImage;
    }

    /**
     * 信息流view的holder信息
     */
    private static class VideoAdViewHolder extends AdViewHolder {
        /**
         * Container for the SDK's video view, which is added only when that view has no parent
         * yet.
         */
        FrameLayout videoView;
    }
}
