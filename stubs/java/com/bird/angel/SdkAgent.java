// Stand-in for the Bird (angel) ad SDK: SdkAgent, its entry point and loader.
package com.bird.angel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.AdKit;

public class SdkAgent {
    private static SdkAgent instance;
    private String appId;
    private AdConfig rewardConfig;
    private SdkAdListener rewardListener;

    public static synchronized SdkAgent getInstance(Context context) {
        if (instance == null) instance = new SdkAgent();
        return instance;
    }

    public void init(Application application, String appId, String appKey) {
        this.appId = appId;
    }

    public void requestPermission() {
    }

    private boolean fails(final SdkAdListener listener) {
        if (appId != null) return false;
        AdKit.post(() -> listener.onError(1001, "SdkAgent not initialised"));
        return true;
    }

    private static AdKit.Slot slot(Context c, int width, int height, SdkAdListener listener) {
        AdKit.Slot v = new AdKit.Slot(c, width, height);
        v.onClick(listener::onAdClicked);
        return v;
    }

    public void loadSplashAd(Activity activity, AdConfig config, int timeout, final SdkAdListener listener) {
        if (fails(listener)) return;
        final AdKit.Slot view = slot(activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, listener);
        view.arm(() -> {
            listener.onAdShow();
            AdKit.later(AdKit.SHOW_MS, listener::onAdTimeOver);
        });
        AdKit.post(() -> listener.onAdLoad(view));
    }

    public void loadInterstitial(final Activity activity, AdConfig config, final SdkAdListener listener) {
        if (fails(listener)) return;
        final AdKit.Slot view = slot(activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, listener);
        view.arm(listener::onAdShow);
        AdKit.post(() -> {
            listener.onAdLoad(view);
            AdKit.dialog(activity, view, false, listener::onAdClose);
        });
    }

    public void loadFeedAd(Activity activity, AdConfig config, final SdkFeedAdListener listener) {
        if (appId == null) {
            AdKit.post(() -> listener.onError(1001, "SdkAgent not initialised"));
            return;
        }
        final List<SdkFeedAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, config.adCount); i++) ads.add(new FeedAd(activity, i));
        AdKit.post(() -> listener.onFeedAdLoad(ads));
    }

    public void loadBanner(Activity activity, AdConfig config, ViewGroup container, final SdkAdListener listener) {
        if (fails(listener)) return;
        final AdKit.Slot view = slot(activity,
                config.expressWidth > 0 ? AdKit.dp(activity, config.expressWidth) : ViewGroup.LayoutParams.MATCH_PARENT,
                AdKit.dp(activity, config.expressHeight > 0 ? config.expressHeight : 50), listener);
        view.arm(listener::onAdShow);
        AdKit.post(() -> listener.onAdLoad(view));
    }

    public void loadRewardVideo(Activity activity, AdConfig config, final SdkAdListener listener, boolean b) {
        if (fails(listener)) return;
        rewardConfig = config;
        rewardListener = listener;
        AdKit.post(() -> listener.onAdLoad(null));
    }

    public void showRewardView(Activity activity) {
        final AdConfig config = rewardConfig;
        final SdkAdListener listener = rewardListener;
        if (listener == null) return;
        rewardConfig = null;
        rewardListener = null;
        AdKit.Slot view = slot(activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, listener);
        AdKit.playReward(activity, view, listener::onAdShow,
                () -> listener.onReward(true, config.rewardAmount, config.rewardName), listener::onAdClose);
    }

    static class FeedAd implements SdkFeedAd {
        private final AdKit.Slot view;
        private final int index;

        FeedAd(Context c, int index) {
            this.index = index;
            view = new AdKit.Slot(c, ViewGroup.LayoutParams.MATCH_PARENT, AdKit.dp(c, 200));
        }

        @Override
        public int getImageMode() {
            return 3;
        }

        @Override
        public List<AdImage> getImageList() {
            return Collections.emptyList();
        }

        @Override
        public View getAdView() {
            return view;
        }

        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, final AdInteractionListener listener) {
            View.OnClickListener click = v -> listener.onAdClicked(v, this);
            container.setOnClickListener(click);
            for (View v : clickViews) v.setOnClickListener(click);
            for (View v : creativeViews) v.setOnClickListener(c -> listener.onAdCreativeClick(c, this));
            final boolean[] shown = new boolean[1];
            final Runnable expose = () -> {
                if (!shown[0]) {
                    shown[0] = true;
                    AdKit.post(() -> listener.onAdShow(this));
                }
            };
            if (container.isAttachedToWindow()) expose.run();
            else container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    expose.run();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }

        @Override
        public String getTitle() {
            return "Ad " + (index + 1);
        }

        @Override
        public String getDescription() {
            return "Sponsored";
        }

        @Override
        public String getSource() {
            return "bird";
        }

        @Override
        public AdImage getIcon() {
            return null;
        }

        @Override
        public int getInteractionType() {
            return 2;
        }

        @Override
        public void setActivityForDownloadApp(Activity activity) {
        }

        @Override
        public SdkDownloadStatusListener getDownloadStatusController() {
            return null;
        }

        @Override
        public void setDownloadListener(AppDownloadListener listener) {
        }
    }
}
