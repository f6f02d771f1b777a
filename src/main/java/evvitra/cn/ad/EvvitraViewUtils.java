/*
 * Serves banner, splash, spot and native ads from one creative fetched per call. Each get method
 * first checks readiness, and then fetch requests the creative, fires request and response
 * tracking, and hands the result to a per-format CreativeCallBack. That callback reports request
 * success, then receives a fresh ImageView once Glide has decoded the image. It wires click
 * tracking and the landing page, places the view and tracks the impression. Failures at either
 * stage go to the base manager's failover calls keyed by adKey. The splash timer and the spot
 * dialog are kept in fields so that closeSplash and onDestroy can end them.
 */
package evvitra.cn.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

import evvitra.cn.base.config.EvvitraMulConstants;
import evvitra.cn.base.core.ErrorCode;
import evvitra.cn.base.core.ErrorMessage;
import evvitra.cn.base.mananger.EvvitraBaseViewManager;
import evvitra.cn.base.network.util.EvvitraHttpUtil;
import evvitra.cn.base.network.util.EvvitraNetCallBack;
import evvitra.cn.base.utils.EvvitraMultUtils;
import evvitra.cn.inter.banner.EvvitraBannerViewListener;
import evvitra.cn.inter.content.EvvitraContentViewListener;
import evvitra.cn.inter.draw.EvvitraDrawViewListener;
import evvitra.cn.inter.javabean.MonitorEvent;
import evvitra.cn.inter.javabean.MulAdData;
import evvitra.cn.inter.javabean.NativeFeeds;
import evvitra.cn.inter.javabean.NativeFeedsData;
import evvitra.cn.inter.splash.EvvitraSplashViewListener;
import evvitra.cn.inter.spot.EvvitraSpotViewListener;
import evvitra.cn.inter.vlionnative.EvvitraNativeViewListener;
import evvitra.cn.inter.vlionnative.NativeAdStatusChangeListener;
import evvitra.cn.inter.vlionnative.NativeExposuredCallback;

/**
 * The SDK's own ad source: an image creative per slot from the ad server, shown in views built in
 * code; tracking goes to the entry's lists.
 */
public class EvvitraViewUtils extends EvvitraBaseViewManager {
    private Activity activity;
    private MulAdData.DataBean dataBean;
    private String adKey;
    /**
     * One instance serves every image view this object builds, so it holds the touches of
     * whichever ad was last touched when a click is tracked.
     */
    private final MonitorEvent monitorEvent = new MonitorEvent();
    /**
     * Non-null only while a splash countdown runs; closeSplash uses it as the flag that the splash
     * is still open.
     */
    private CountDownTimer countDownTimer;
    /**
     * Kept so onDestroy can dismiss a spot that is still on screen.
     */
    private Dialog dialog;

    /** What a format does with the creative and its image. */
    private interface CreativeCallBack {
        /**
         * Called once the response carries an image URL, before the image is downloaded.
         */
        void onCreative(NativeFeeds feeds);

        /**
         * Called only after the bitmap has loaded, with a new ImageView already holding it.
         */
        void onImage(NativeFeeds feeds, ImageView imageView);
    }

    /**
     * Only activity and dataBean are stored; the remaining parameters are not kept by this
     * constructor.
     */
    public EvvitraViewUtils(Activity activity, boolean secondList, MulAdData.DataBean dataBean, int adScalingModel) {
        this.activity = activity;
        this.dataBean = dataBean;
        // Example: slot id 42 gives key V_42, the key passed to every listener call and failover
        // call of this source.
        adKey = "V_" + (dataBean == null ? "" : dataBean.getSlotid());
    }

    /**
     * Tracking is skipped when there is no entry; event is null for every call except the click,
     * which passes the recorded touches.
     */
    private void track(List<String> urls, MonitorEvent event) {
        if (dataBean != null) {
            EvvitraMultUtils.submitMulADBehavior(event, urls);
        }
    }

    /**
     * req, creative request, resp, image load; failures go to the next ad (splash through its own
     * path).
     */
    private void fetch(int adt, final boolean splash, final CreativeCallBack callBack) {
        // Request tracking fires before the network call, so it is counted whether the request
        // later succeeds or fails.
        track(dataBean.getReq_tracking(), null);
        EvvitraHttpUtil.loadAd(activity, dataBean.getSlotid(), dataBean.getAppid(), adt, NativeFeeds.class, new EvvitraNetCallBack<NativeFeeds>() {
            @Override
            public void onSuccess(final NativeFeeds feeds) {
                // A response without an image URL is treated as no ad and sent through onFail, so
                // it takes the same failover path as a network error.
                if (TextUtils.isEmpty(feeds.getImg())) {
                    onFail(ErrorCode.ERROR_NON_AD, ErrorMessage.ERROR_MSG_NON_AD);
                    return;
                }
                // Response tracking fires only for a creative that has an image.
                track(dataBean.getResp_tracking(), null);
                callBack.onCreative(feeds);
                // Glide.with(activity) ties the load to the activity lifecycle; SimpleTarget's
                // default constructor asks for the bitmap at its original size.
                Glide.with(activity).asBitmap().load(feeds.getImg()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        ImageView imageView = new ImageView(activity);
                        imageView.setImageBitmap(resource);
                        callBack.onImage(feeds, imageView);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // The request has already been reported as a success here, so a failed
                        // image goes to the show-failed path for non-splash formats rather than
                        // the request-failed one.
                        if (splash) {
                            getSplashRequestFailedToNextAD(activity, adKey, ErrorCode.RESOURCE_NOT_READY, ErrorMessage.ERROR_MSG_RESOURCE_NOT_READY);
                        } else {
                            getShowFailedToNextAD(adKey, ErrorCode.RESOURCE_NOT_READY, ErrorMessage.ERROR_MSG_RESOURCE_NOT_READY);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                if (splash) {
                    getSplashRequestFailedToNextAD(activity, adKey, code, msg);
                } else {
                    getRequestFailedToNextAD(adKey, code, msg);
                }
            }
        });
    }

    /** Touches feed the click macros; a click is tracked, told, then opens the landing page. */
    private void setClick(ImageView imageView, final NativeFeeds feeds, final Runnable clicked) {
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the touch continue to the view, so the click listener below
                // still fires after the touch is recorded.
                monitorEvent.onTouch(event);
                return false;
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order is tracking, then the listener, then navigation; when ldp is empty the
                // click is still tracked and reported, but no page opens.
                track(dataBean.getClk_tracking(), monitorEvent);
                clicked.run();
                if (!TextUtils.isEmpty(feeds.getLdp())) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(feeds.getLdp())));
                }
            }
        });
    }

    private int px(int dip) {
        // Rounds dp to the nearest pixel; for example, 50 dp at density 2.75 gives 137.5 + 0.5 =
        // 138 px.
        return (int) (dip * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getBannerView(final ViewGroup container, int width, final int height, final EvvitraBannerViewListener listener) {
        // When the helper reports that the ad is not ready, nothing is requested.
        if (EvvitraMultUtils.isBannerNotReady(dataBean, activity, adKey, container, listener)) {
            return;
        }
        fetch(EvvitraMulConstants.EVVITRA_BANNER_ID, false, new CreativeCallBack() {
            @Override
            public void onCreative(NativeFeeds feeds) {
                if (listener != null) {
                    // The size is passed as -1, -1 because it is not known before the image loads.
                    listener.onBannerRequestSuccess(adKey, -1, -1);
                }
            }

            @Override
            public void onImage(NativeFeeds feeds, ImageView imageView) {
                // With match-parent width and wrap height, this keeps the image's aspect ratio
                // when the view is measured.
                imageView.setAdjustViewBounds(true);
                setClick(imageView, feeds, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onBannerClicked(adKey);
                        }
                    }
                });
                // Clearing the container first makes a repeated call replace the old banner
                // instead of stacking views.
                container.removeAllViews();
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        height > 0 ? px(height) : ViewGroup.LayoutParams.WRAP_CONTENT));
                // The impression is tracked only after the view is attached.
                track(dataBean.getImp_tracking(), null);
                if (listener != null) {
                    listener.onBannerShowSuccess(adKey);
                }
            }
        });
    }

    @Override
    public void getSplash(final ViewGroup container, final TextView skipView, int width, int height, boolean isApiShowSkip, final EvvitraSplashViewListener listener) {
        if (EvvitraMultUtils.isSplashNotReady(dataBean, activity, adKey, container, listener)) {
            return;
        }
        // Passing true sends every failure through the splash failover path.
        fetch(EvvitraMulConstants.EVVITRA_SPLASH_ID, true, new CreativeCallBack() {
            @Override
            public void onCreative(NativeFeeds feeds) {
                if (listener != null) {
                    listener.onSplashRequestSuccess(adKey, 0, 0);
                }
            }

            @Override
            public void onImage(NativeFeeds feeds, ImageView imageView) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                setClick(imageView, feeds, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onSplashClicked(adKey);
                        }
                    }
                });
                // Unlike the banner, the container is not cleared, so the image is added on top of
                // any existing children.
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                track(dataBean.getImp_tracking(), null);
                if (listener != null) {
                    listener.onSplashShowSuccess(adKey);
                }
                // The countdown starts only once the image is shown, so the time spent loading
                // does not use up the 5 seconds.
                countDown(skipView, listener);
            }
        });
    }

    /** Skip text counts down 5 s; its tap or the end closes the splash once. */
    private void countDown(final TextView skipView, final EvvitraSplashViewListener listener) {
        // The timer runs 5000 ms in total and ticks every 1000 ms.
        countDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (skipView != null) {
                    // Rounds the remaining time up to whole seconds: for example, 4200 ms gives
                    // (4200 + 999) / 1000 = 5, and 1 ms gives 1.
                    skipView.setText(String.format("点击跳过 %d", (millisUntilFinished + 999) / 1000));
                }
            }

            @Override
            public void onFinish() {
                closeSplash(listener);
            }
        };
        // With no skip view, only the timer's onFinish can close the splash.
        if (skipView != null) {
            skipView.setVisibility(View.VISIBLE);
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeSplash(listener);
                }
            });
        }
        countDownTimer.start();
    }

    private void closeSplash(EvvitraSplashViewListener listener) {
        // The first close nulls the timer, so a later tap or onFinish returns here and
        // onSplashClosed and next run once at most.
        if (countDownTimer == null) {
            return;
        }
        countDownTimer.cancel();
        countDownTimer = null;
        if (listener != null) {
            listener.onSplashClosed(adKey);
        }
        // Control passes to the base manager's next only after the listener has been told the
        // splash closed.
        next(activity);
    }

    @Override
    public void getSpot(final int width, final int height, final EvvitraSpotViewListener listener) {
        if (EvvitraMultUtils.isSpotNotReady(dataBean, activity, adKey, listener)) {
            return;
        }
        fetch(EvvitraMulConstants.EVVITRA_SPOT_ID, false, new CreativeCallBack() {
            @Override
            public void onCreative(NativeFeeds feeds) {
                if (listener != null) {
                    listener.onSpotRequestSuccess(adKey, -1, -1, -1);
                }
            }

            @Override
            public void onImage(NativeFeeds feeds, ImageView imageView) {
                setClick(imageView, feeds, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onSpotClicked(adKey);
                        }
                    }
                });
                // A new dialog is built on each call and stored so that onDestroy can dismiss it.
                dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Width and height are each converted from dp when positive, or else wrap the
                // image.
                dialog.setContentView(imageView, new ViewGroup.LayoutParams(
                        width > 0 ? px(width) : ViewGroup.LayoutParams.WRAP_CONTENT,
                        height > 0 ? px(height) : ViewGroup.LayoutParams.WRAP_CONTENT));
                // Any dismissal, whether by back press, touch or onDestroy, reports the spot as
                // closed.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        if (listener != null) {
                            listener.onSpotClosed(adKey);
                        }
                    }
                });
                dialog.show();
                // The impression is tracked after show() has been called.
                track(dataBean.getImp_tracking(), null);
                if (listener != null) {
                    listener.onSpotShowSuccess(adKey);
                }
            }
        });
    }

    @Override
    public void getNative(int width, int height, final EvvitraNativeViewListener listener, NativeAdStatusChangeListener changeListener) {
        if (EvvitraMultUtils.isNativeNotReady(dataBean, activity, adKey, listener)) {
            return;
        }
        // onCreative is empty, so the native listener hears of success only once the image has
        // loaded.
        fetch(EvvitraMulConstants.EVVITRA_NATIVE_ID, false, new CreativeCallBack() {
            @Override
            public void onCreative(NativeFeeds feeds) {
            }

            @Override
            public void onImage(NativeFeeds feeds, ImageView imageView) {
                setClick(imageView, feeds, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onNativeClicked(adKey);
                        }
                    }
                });
                NativeFeedsData data = new NativeFeedsData();
                data.setNativeView(imageView);
                // The impression is deferred until the host invokes this callback, and it is
                // tracked again on each invocation.
                data.setNativeExposuredCallback(new NativeExposuredCallback() {
                    @Override
                    public void onNativeExposured() {
                        track(dataBean.getImp_tracking(), null);
                        if (listener != null) {
                            listener.onNativeShowSuccess(adKey);
                            listener.onNativeExposure(adKey);
                        }
                    }
                });
                if (listener != null) {
                    listener.onNativeRequestSuccess(adKey, data);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancelling here skips closeSplash, so no onSplashClosed or next follows, and a later
        // skip tap does nothing because the timer is null.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (dialog != null) {
            // Dismissing a showing dialog fires the dismiss listener set in getSpot, so
            // onSpotClosed is still reported.
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The separate load and show steps are empty here; this source fetches and shows in one pass
     * through the get methods above.
     */
    @Override
    public void loadSplash(int width, int height, TextView skipView, Class<?> cls, boolean isApiShowSkip, EvvitraSplashViewListener listener) {

    }

    @Override
    public void showSplash(ViewGroup adContainer) {

    }

    @Override
    public void loadContent(EvvitraContentViewListener listener) {

    }

    @Override
    public void loadBannerView(int width, int height, EvvitraSplashViewListener listener) {

    }

    @Override
    public void showBannerView(ViewGroup container, EvvitraSplashViewListener listener) {

    }

    @Override
    public void loadSpot(int width, int height, EvvitraSpotViewListener listener) {

    }

    @Override
    public void showSpot(EvvitraSpotViewListener listener) {

    }

    @Override
    public void getDraw(int width, int height, int count, EvvitraDrawViewListener listener) {

    }

    /**
     * Lifecycle pauses are not handled, so a running splash countdown keeps counting while the
     * activity is paused.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }
}
