/*
 * Runs the ad managers against stub-server tag ids and scenes whose waterfall lists each exercise
 * one rule. The rules are: moving to the next entry when a load, a show or an adapter's
 * construction fails; walking a nested mammut list and then resuming the main list; mapping list
 * statuses to listener codes; reporting the last entry's failure; and starting a new request from
 * the main list. Most tests cover banner, splash, spot, native and reward video, and some also
 * cover draw and content. start() plays the host's part and returns a Rec to inspect, while last
 * and again let a second request reuse the previous manager.
 */
package evvitra.cn.manager;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;

import com.bird.angel.SdkAgent;

import evvitra.cn.inter.banner.EvvitraBannerViewListener;
import evvitra.cn.inter.content.EvvitraContentViewListener;
import evvitra.cn.inter.draw.EvvitraDrawViewListener;
import evvitra.cn.inter.splash.EvvitraSplashViewListener;
import evvitra.cn.inter.spot.EvvitraSpotViewListener;
import evvitra.cn.inter.video.EvvitraRewardViewListener;
import evvitra.cn.inter.vlionnative.EvvitraNativeViewListener;
import evvitra.cn.manager.banner.BannerManager;
import evvitra.cn.manager.content.ContentOpenManager;
import evvitra.cn.manager.draw.DrawManager;
import evvitra.cn.manager.natives.NativeManager;
import evvitra.cn.manager.splash.SplashManager;
import evvitra.cn.manager.spot.SpotManager;
import evvitra.cn.manager.video.VideoManager;
import stub.AdServerStub;
import stub.StubServer;
import support.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The waterfall rules every manager shares, run through banner, splash, interstitial, native and reward video. */
@RunWith(RobolectricTestRunner.class)
public class WaterfallRulesTest {
    /**
     * The activity the splash manager is told to open. theLastEntrysFailureReachesTheListener
     * checks that it is started after a splash failure.
     */
    public static class Target extends Activity {
    }

    /**
     * ALL and LOADED are parallel: LOADED[i] is the success callback of the format ALL[i].
     */
    private static final String[] ALL = {"banner", "splash", "spot", "native", "video", "draw", "content"};
    private static final String[] LOADED = {"onBannerShowSuccess", "onSplashShowSuccess", "onSpotShowSuccess", "onNativeRequestSuccess", "onRewardVideoCached", "onDrawExpressAdLoad", "onContentViewLoad"};
    /**
     * The first five entries only, leaving out draw and content; SUCCESS matches FORMATS index for
     * index.
     */
    private static final String[] FORMATS = Arrays.copyOf(ALL, 5);
    private static final String[] SUCCESS = Arrays.copyOf(LOADED, 5);
    /**
     * The activity created by the latest start; the splash check reads its next started activity.
     */
    private FragmentActivity a;
    private Object last; // the manager the last start used; start uses it again while again is set
    private boolean again;

    @BeforeClass
    public static void servers() {
        StubServer.start();
    }

    /** The listener method that reports a failed request of a format, e.g. onBannerRequestFailed. */
    private static String failure(String format) {
        // For example, "spot" gives onSpotRequestFailed and "video" gives
        // onRewardVideoRequestFailed.
        return "on" + (format.equals("video") ? "RewardVideo" : Character.toUpperCase(format.charAt(0)) + format.substring(1)) + "RequestFailed";
    }

    /** Starts a format as a host does, with the tag id or (scene) the scene name. */
    @SuppressWarnings("unchecked")
    private Rec start(String format, String id, boolean scene) {
        // A new activity and container are made on every call, so only the manager itself carries
        // over when again is set.
        a = Rec.activity();
        FrameLayout c = Rec.container(a);
        Rec r = new Rec();
        switch (format) {
            case "banner":
                // A reused banner manager keeps the container it was first given; a new one gets
                // this call's container.
                BannerManager b = again ? (BannerManager) last : BannerManager.initBanner().setBannerContainer(c);
                last = b;
                EvvitraBannerViewListener bl = r.of(EvvitraBannerViewListener.class);
                if (scene) b.showBannerScene(a, id, bl); else b.showBannerView(a, id, bl);
                break;
            case "splash":
                // Splash and video managers come from getInstance, so onDestroy is called before a
                // fresh start; it is skipped when again is set, so the second request uses the
                // same instance.
                if (!again) SplashManager.getInstance().onDestroy();
                SplashManager s = SplashManager.getInstance();
                s.setSplashViewContainer(c);
                s.setTargetClass(Target.class);
                // With this set, a failed splash opens Target, as the last-entry test expects.
                s.setAutoJumpToTargetWhenShowFailed(true);
                EvvitraSplashViewListener sl = r.of(EvvitraSplashViewListener.class);
                if (scene) s.showSplashScene(a, id, sl); else s.showSplashView(a, id, sl);
                break;
            case "spot":
                EvvitraSpotViewListener pl = r.of(EvvitraSpotViewListener.class);
                SpotManager p = again ? (SpotManager) last : SpotManager.initSpot();
                last = p;
                if (scene) p.showSpotScene(a, id, pl); else p.showSpotView(a, id, pl);
                break;
            case "native":
                EvvitraNativeViewListener nl = r.of(EvvitraNativeViewListener.class);
                NativeManager n = again ? (NativeManager) last : NativeManager.initNative();
                last = n;
                if (scene) n.showNativeScene(a, id, nl); else n.showNativeView(a, id, nl);
                break;
            case "video":
                if (!again) VideoManager.getInstance().onDestroy();
                EvvitraRewardViewListener vl = r.of(EvvitraRewardViewListener.class);
                if (scene) VideoManager.getInstance().getEvviTraVideoScene(a, id, vl); else VideoManager.getInstance().getEvviTraVideoView(a, id, vl);
                break;
            case "draw":
                // Here last holds what loadDrawAd returns, and the cast on reuse requires it to be
                // a DrawManager; content does the same with getContentView.
                last = (again ? (DrawManager) last : DrawManager.initDraw().setAdCount(1)).loadDrawAd(a, id, r.of(EvvitraDrawViewListener.class));
                break;
            default:
                last = (again ? (ContentOpenManager) last : ContentOpenManager.initContent()).getContentView(a, id, r.of(EvvitraContentViewListener.class));
        }
        return r;
    }

    @Test
    public void aNetworkThatFailsToLoadGivesWayToTheNextEntry() {
        for (int i = 0; i < FORMATS.length; i++) {
            // Cleared so the checks below see only this format's requests.
            AdServerStub.HITS.clear();
            Rec r = start(FORMATS[i], "tag_fallthrough", false).await(SUCCESS[i]);
            Await.until(() -> AdServerStub.HITS.contains("/t/req?n=gdt")); // beacons are not waited for by the SDK
            // Requires both the gdt request beacon and an ad request for tagid 9001.
            assertTrue(FORMATS[i], AdServerStub.HITS.contains("/t/req?n=gdt") && AdServerStub.HITS.stream().anyMatch(h -> h.startsWith("/ad?") && h.contains("tagid=9001")));
            assertTrue(FORMATS[i] + r.events, r.events.stream().noneMatch(e -> e.contains("Fail")));
        }
    }

    @Test
    public void anAdThatFailsToShowGivesWayToTheNextEntry() {
        // The own source's image (slot 9002) is missing, so the gdt entry after it shows.
        for (int i = 0; i < 4; i++) {
            // The listener must hear success and no failure callback at all.
            Rec r = start(FORMATS[i], "tag_showfail", false).await(SUCCESS[i]);
            assertTrue(FORMATS[i] + r.events, r.events.stream().noneMatch(e -> e.contains("Fail")));
        }
        // A reward video whose playback fails: the next entry (gdt) is cached in its place.
        Rec r = start("video", "tag_showfail", false).await("onRewardVideoCached");
        // showVideo opens the player dialog; the VideoView is the first child of the first child
        // of the dialog's content frame.
        VideoManager.getInstance().showVideo();
        Dialog d = ShadowDialog.getLatestDialog();
        VideoView v = (VideoView) ((ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // Calling the error listener with what 1 makes playback fail.
        shadowOf(v).getOnErrorListener().onError(null, 1, 0);
        // Two cached events are expected: the first entry's and the one cached in its place.
        Await.until(() -> r.events.stream().filter("onRewardVideoCached"::equals).count() == 2);
        // The manager must be ready again and the failed player's dialog closed.
        assertTrue(VideoManager.getInstance().isReady() && !d.isShowing());
        Await.until(() -> AdServerStub.HITS.contains("/t/vm_p_fail?n=vl") && AdServerStub.HITS.contains("/t/resp?n=gdt"));
        assertTrue(AdServerStub.HITS.contains("/t/vm_p_fail?n=vl") && AdServerStub.HITS.contains("/t/resp?n=gdt"));
    }

    @Test
    public void theNestedMammutListIsWalkedThenTheMainListResumes() {
        for (int i = 0; i < FORMATS.length; i++) {
            // tag_mammut: the nested list of 7001 serves the own source under key "0".
            AdServerStub.HITS.clear();
            start(FORMATS[i], "tag_mammut", false).await(SUCCESS[i]);
            assertTrue(FORMATS[i], AdServerStub.HITS.stream().anyMatch(h -> h.startsWith("/mammut?") && h.contains("tagid=7001") && h.contains("appid=app_mammut")));
            // tag_mammutback: the nested list's only entry (gdt, "40") fails, the main list's own source shows.
            AdServerStub.HITS.clear();
            Rec r = start(FORMATS[i], "tag_mammutback", false).await(SUCCESS[i]);
            Await.until(() -> AdServerStub.HITS.contains("/t/req?n=gdt"));
            assertTrue(FORMATS[i] + r.events, AdServerStub.HITS.contains("/t/req?n=gdt") && r.events.stream().noneMatch(e -> e.contains("Fail")));
        }
    }

    @Test
    public void listStatusesReachTheListenerAsTheCodeMapsThem() {
        // scenes and codes are parallel: status1 gives 20, status2 gives 21, status102 gives 102,
        // status500 gives 3 and unknown gives 10.
        String[] scenes = {"status1", "status2", "status102", "status500", "unknown"};
        int[] codes = {20, 21, 102, 3, 10};
        for (String format : new String[]{"banner", "splash", "spot", "native", "video", "draw", "content"}) {
            for (int i = 0; i < scenes.length; i++) {
                Rec r = start(format, scenes[i], true);
                String code = ":" + codes[i];
                Await.until(() -> r.events.stream().anyMatch(e -> e.endsWith(code)));
                // Exactly one event means the status ended the request without any other callback.
                assertEquals(format + " " + scenes[i], 1, r.events.size());
            }
        }
    }

    @Test
    public void theLastEntrysFailureReachesTheListener() {
        for (String format : FORMATS) {
            Rec r = start(format, "tag_lastfail", false);
            // Waiting for "RequestFailed:" matches only a failure recorded with an int code.
            Await.until(() -> r.events.stream().anyMatch(e -> e.contains("RequestFailed:")));
            assertEquals(format + r.events, 1, r.events.size());
            if (format.equals("splash")) { // the splash then opens the target class
                // The next started activity of the latest start's activity must be Target.
                assertEquals(Target.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    @Test
    public void aSpentListEndsInTheListenersFailure() {
        // "empty": the list itself is empty; "mammutempty": its only entry's nested list is.
        for (String format : ALL) {
            for (String scene : new String[]{"empty", "mammutempty"}) {
                Rec r = start(format, scene, true);
                // For example, the draw format must report onDrawRequestFailed:102 for both
                // scenes.
                Await.until(() -> r.events.contains(failure(format) + ":102"));
                assertEquals(format + " " + scene + r.events, 1, r.events.size());
            }
        }
    }

    @Test
    public void aNewRequestStartsOnTheMainListAgain() {
        for (int i = 0; i < ALL.length; i++) {
            // The nested list (7001) serves the first request; the second one's main list is empty.
            start(ALL[i], "mammut", true).await(LOADED[i]);
            // again is set only for the second start, so it reuses the manager that served the
            // first, and is cleared so later starts build fresh ones.
            again = true;
            Rec r = start(ALL[i], "empty", true);
            again = false;
            Await.until(() -> !r.events.isEmpty());
            // The first event must be the 102 failure, showing that the second request read its
            // own empty main list instead of going on from the nested list that served the first.
            assertEquals(ALL[i] + r.events, failure(ALL[i]) + ":102", r.events.get(0));
        }
    }

    @Test
    public void eachManagerHearsItsOwnAdapters() {
        // A second manager made while the first walks its list neither takes the first one's
        // settings nor its adapters' failures.
        Rec r = new Rec();
        BannerManager first = BannerManager.initBanner();
        // A second banner manager is made before the first one shows; the native case below makes
        // its second manager after the show has begun.
        BannerManager.initBanner();
        first.setBannerContainer(Rec.container(a = Rec.activity())).showBannerView(a, "tag_fallthrough", r.of(EvvitraBannerViewListener.class));
        r.await("onBannerShowSuccess");
        Rec n = new Rec();
        NativeManager.initNative().showNativeView(a, "tag_fallthrough", n.of(EvvitraNativeViewListener.class));
        NativeManager.initNative();
        n.await("onNativeRequestSuccess");
        // No event in either Rec may contain "Fail".
        assertTrue(r.events + " " + n.events, (r.events.toString() + n.events).indexOf("Fail") < 0);
    }

    @Test
    public void anAdapterThatCannotBeBuiltGivesWayToTheNextEntry() throws Exception {
        // As if the bird SDK were not in the app: building its adapter throws; the own source after it shows.
        Field agent = SdkAgent.class.getDeclaredField("instance");
        agent.setAccessible(true);
        agent.set(null, new SdkAgent() {
            @Override
            public void requestPermission() {
                throw new NoClassDefFoundError("com/bird/angel/SdkAgent");
            }
        });
        try {
            for (int i = 0; i < FORMATS.length; i++) {
                Rec r = start(FORMATS[i], "tag_nosdk", false).await(SUCCESS[i]);
                assertTrue(FORMATS[i] + r.events, r.events.stream().noneMatch(e -> e.contains("Fail")));
            }
        } finally {
            // The field is set to null in finally, whatever the loop's outcome.
            agent.set(null, null);
        }
    }
}
