// Stand-in for the Kuaishou (KS) ad SDK: the loader behind KsLoadManager and the ads it hands out.
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import standin.AdKit;

class KsLoadManagerImpl implements KsLoadManager {

    private interface ErrorSink {
        void onError(int code, String msg);
    }

    /**
     * Any positive posId passes here; the real SDK fetches ads from its server and can still fail
     * for no fill or network errors.
     */
    private static boolean fails(KsScene scene, ErrorSink sink) {
        if (scene.posId > 0) return false;
        AdKit.post(() -> sink.onError(40003, "invalid posId: " + scene.posId));
        return true;
    }

    private static AdKit.Slot slot(Context c, int height, Runnable click) {
        AdKit.Slot v = new AdKit.Slot(c, ViewGroup.LayoutParams.MATCH_PARENT, height);
        v.onClick(click);
        return v;
    }

    @Override
    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        if (fails(scene, listener::onError)) return;
        // Skips and show errors are never reported by this stub, while the real SDK calls
        // onSkippedAd when the user skips the splash.
        AdKit.post(() -> listener.onSplashScreenAdLoad(l -> {
            AdFragment f = new AdFragment();
            f.click = l::onAdClicked;
            f.start = () -> {
                l.onAdShowStart();
                AdKit.later(AdKit.SHOW_MS, l::onAdShowEnd);
            };
            return f;
        }));
    }

    @Override
    public void loadFeedAd(KsScene scene, FeedAdListener listener) {
        if (fails(scene, listener::onError)) return;
        final List<KsFeedAd> ads = new ArrayList<>();
        // This always yields max(1, adNum) placeholders, so an adNum of 0 still gives one ad; the
        // real SDK returns only what the server fills.
        for (int i = 0; i < Math.max(1, scene.adNum); i++) ads.add(new FeedAd());
        AdKit.post(() -> listener.onFeedAdLoad(ads));
    }

    @Override
    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        if (fails(scene, listener::onError)) return;
        final List<KsDrawAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, scene.adNum); i++) ads.add(new DrawAd());
        AdKit.post(() -> listener.onDrawAdLoad(ads));
    }

    @Override
    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        if (fails(scene, listener::onError)) return;
        final List<KsRewardVideoAd> ads = new ArrayList<>();
        ads.add(new RewardAd());
        AdKit.post(() -> listener.onRewardVideoAdLoad(ads));
    }

    @Override
    public KsContentPage loadContentPage(KsScene scene) {
        if (scene.posId <= 0) return null;
        return AdFragment::new;
    }

    /** The fragment showing a splash or content page placeholder; it starts the splash when it resumes. */
    public static class AdFragment extends Fragment {
        Runnable click;
        Runnable start;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return slot(inflater.getContext(), ViewGroup.LayoutParams.MATCH_PARENT, () -> {
                if (click != null) click.run();
            });
        }

        @Override
        public void onResume() {
            super.onResume();
            if (start != null) {
                Runnable r = start;
                start = null;
                AdKit.post(r);
            }
        }
    }

    static class FeedAd implements KsFeedAd {
        private AdKit.Slot view;
        private AdInteractionListener listener;

        @Override
        public View getFeedView(Context context) {
            if (view == null) {
                view = slot(context, AdKit.dp(context, 200), () -> {
                    if (listener != null) listener.onAdClicked();
                });
                if (listener != null) view.arm(listener::onAdShow);
            }
            return view;
        }

        @Override
        public void setAdInteractionListener(AdInteractionListener l) {
            listener = l;
            if (view != null) view.arm(() -> listener.onAdShow());
        }
    }

    static class DrawAd implements KsDrawAd {
        private AdKit.Slot view;
        private AdInteractionListener listener;

        @Override
        public View getDrawView(Context context) {
            if (view == null) {
                view = slot(context, ViewGroup.LayoutParams.MATCH_PARENT, () -> {
                    if (listener != null) listener.onAdClicked();
                });
                if (listener != null) view.arm(listener::onAdShow);
            }
            return view;
        }

        @Override
        public void setAdInteractionListener(AdInteractionListener l) {
            listener = l;
            if (view != null) view.arm(() -> listener.onAdShow());
        }
    }

    static class RewardAd implements KsRewardVideoAd {
        private boolean enabled = true;
        private RewardAdInteractionListener listener;

        @Override
        public boolean isAdEnable() {
            return enabled;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
            listener = l;
        }

        @Override
        public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
            if (!enabled) return;
            enabled = false;
            AdKit.Slot view = slot(activity, ViewGroup.LayoutParams.MATCH_PARENT, () -> {
                if (listener != null) listener.onAdClicked();
            });
            // Every full play grants the reward, and onVideoPlayError is never called; the real
            // SDK reports playback errors through that callback.
            AdKit.playReward(activity, view, () -> {
                if (listener != null) listener.onVideoPlayStart();
            }, () -> {
                if (listener != null) {
                    listener.onVideoPlayEnd();
                    listener.onRewardVerify();
                }
            }, () -> {
                if (listener != null) listener.onPageDismiss();
            });
        }
    }
}
