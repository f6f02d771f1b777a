// Stand-in for the Pangle (TT) ad SDK: the loader behind TTAdNative and the ads it hands out.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import standin.AdKit;

class TTAdNativeImpl implements TTAdNative {
    private static final int TYPE_BROWSER = 2;
    private final Context context;

    TTAdNativeImpl(Context context) {
        this.context = context;
    }

    private static boolean fails(AdSlot slot, final ErrorSink sink) {
        if (AdKit.digits(slot.codeId)) return false;
        AdKit.post(() -> sink.onError(40006, "invalid code id: " + slot.codeId));
        return true;
    }

    private interface ErrorSink {
        void onError(int code, String message);
    }

    private void loadExpress(final AdSlot slot, final NativeExpressAdListener l, int fallbackHeight) {
        if (fails(slot, l::onError)) return;
        final List<TTNativeExpressAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, slot.adCount); i++) ads.add(new ExpressAd(context, slot, fallbackHeight));
        AdKit.post(() -> l.onNativeExpressAdLoad(ads));
    }

    @Override
    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener, AdKit.dp(context, 50));
    }

    @Override
    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener, AdKit.dp(context, 200));
    }

    @Override
    public void loadExpressDrawFeedAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
        if (fails(adSlot, listener::onError)) return;
        final SplashAd ad = new SplashAd(context);
        AdKit.post(() -> listener.onSplashAdLoad(ad));
    }

    @Override
    public void loadRewardVideoAd(AdSlot adSlot, final RewardVideoAdListener listener) {
        if (fails(adSlot, listener::onError)) return;
        final RewardAd ad = new RewardAd(context);
        AdKit.post(() -> listener.onRewardVideoAdLoad(ad));
        AdKit.post(listener::onRewardVideoCached);
    }

    static class ExpressAd implements TTNativeExpressAd {
        private final AdKit.Slot view;
        private final float width;
        private final float height;
        private ExpressAdInteractionListener listener;
        private Dialog dialog;

        ExpressAd(Context c, AdSlot slot, int fallbackHeight) {
            width = slot.expressWidth;
            height = slot.expressHeight;
            view = new AdKit.Slot(c, width > 0 ? AdKit.dp(c, width) : ViewGroup.LayoutParams.MATCH_PARENT,
                    height > 0 ? AdKit.dp(c, height) : fallbackHeight);
            view.onClick(() -> {
                if (listener != null) listener.onAdClicked(view, TYPE_BROWSER);
            });
        }

        @Override
        public void setExpressInteractionListener(ExpressAdInteractionListener l) {
            listener = l;
        }

        /**
         * This stub always reports render success on a later post; Pangle's render can also end in
         * onRenderFail.
         */
        @Override
        public void render() {
            AdKit.post(() -> {
                if (listener != null) listener.onRenderSuccess(view, width, height);
                view.arm(() -> {
                    if (listener != null) listener.onAdShow(view, TYPE_BROWSER);
                });
            });
        }

        @Override
        public void destroy() {
            if (dialog != null) {
                dialog.setOnDismissListener(null);
                dialog.dismiss();
            }
        }

        @Override
        public View getExpressAdView() {
            return view;
        }

        /**
         * This stub always returns 2, whatever the ad; Pangle reports each ad's own interaction
         * type.
         */
        @Override
        public int getInteractionType() {
            return TYPE_BROWSER;
        }

        /**
         * This stub ignores the listener, so no download callbacks ever arrive; Pangle forwards
         * download progress to it.
         */
        @Override
        public void setDownloadListener(TTAppDownloadListener l) {
        }

        @Override
        public void showInteractionExpressAd(Activity activity) {
            if (dialog != null && dialog.isShowing()) return;
            dialog = AdKit.dialog(activity, view, false, () -> {
                if (listener instanceof AdInteractionListener) ((AdInteractionListener) listener).onAdDismiss();
            });
        }

        @Override
        public void setCanInterruptVideoPlay(boolean b) {
        }

        /**
         * This stub ignores the callback; Pangle uses it to report the dislike reason the user
         * picks.
         */
        @Override
        public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        }
    }

    static class SplashAd implements TTSplashAd {
        private final AdKit.Slot view;
        private AdInteractionListener listener;

        SplashAd(Context c) {
            view = new AdKit.Slot(c, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.onClick(() -> {
                if (listener != null) listener.onAdClicked(view, TYPE_BROWSER);
            });
        }

        @Override
        public View getSplashView() {
            return view;
        }

        /**
         * This stub never calls onAdSkip; in Pangle it fires when the user taps skip.
         */
        @Override
        public void setSplashInteractionListener(AdInteractionListener l) {
            listener = l;
            view.arm(() -> {
                listener.onAdShow(view, TYPE_BROWSER);
                AdKit.later(AdKit.SHOW_MS, () -> listener.onAdTimeOver());
            });
        }
    }

    static class RewardAd implements TTRewardVideoAd {
        private final AdKit.Slot view;
        private RewardAdInteractionListener listener;

        RewardAd(Context c) {
            view = new AdKit.Slot(c, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.onClick(() -> {
                if (listener != null) listener.onAdVideoBarClick();
            });
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
            listener = l;
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener l) {
        }

        /**
         * In this stub the reward is always verified with amount 1 and an empty name, and
         * onVideoError and onSkippedVideo are never called; in Pangle the reward comes from the
         * ad's configuration.
         */
        @Override
        public void showRewardVideoAd(Activity activity) {
            AdKit.playReward(activity, view, () -> {
                if (listener != null) listener.onAdShow();
            }, () -> {
                if (listener != null) {
                    listener.onVideoComplete();
                    listener.onRewardVerify(true, 1, "");
                }
            }, () -> {
                if (listener != null) listener.onAdClose();
            });
        }
    }
}
