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
    public static class Target extends Activity {
    }

    private static final String[] FORMATS = {"banner", "splash", "spot", "native", "video"};
    private static final String[] SUCCESS = {"onBannerShowSuccess", "onSplashShowSuccess", "onSpotShowSuccess", "onNativeRequestSuccess", "onRewardVideoCached"};
    private FragmentActivity a;

    @BeforeClass
    public static void servers() {
        StubServer.start();
    }

    /** Starts a format as a host does, with the tag id or (scene) the scene name. */
    @SuppressWarnings("unchecked")
    private Rec start(String format, String id, boolean scene) {
        a = Rec.activity();
        FrameLayout c = Rec.container(a);
        Rec r = new Rec();
        switch (format) {
            case "banner":
                BannerManager b = BannerManager.initBanner().setBannerContainer(c);
                EvvitraBannerViewListener bl = r.of(EvvitraBannerViewListener.class);
                if (scene) b.showBannerScene(a, id, bl); else b.showBannerView(a, id, bl);
                break;
            case "splash":
                SplashManager.getInstance().onDestroy();
                SplashManager s = SplashManager.getInstance();
                s.setSplashViewContainer(c);
                s.setTargetClass(Target.class);
                s.setAutoJumpToTargetWhenShowFailed(true);
                EvvitraSplashViewListener sl = r.of(EvvitraSplashViewListener.class);
                if (scene) s.showSplashScene(a, id, sl); else s.showSplashView(a, id, sl);
                break;
            case "spot":
                EvvitraSpotViewListener pl = r.of(EvvitraSpotViewListener.class);
                if (scene) SpotManager.initSpot().showSpotScene(a, id, pl); else SpotManager.initSpot().showSpotView(a, id, pl);
                break;
            case "native":
                EvvitraNativeViewListener nl = r.of(EvvitraNativeViewListener.class);
                if (scene) NativeManager.initNative().showNativeScene(a, id, nl); else NativeManager.initNative().showNativeView(a, id, nl);
                break;
            case "video":
                VideoManager.getInstance().onDestroy();
                EvvitraRewardViewListener vl = r.of(EvvitraRewardViewListener.class);
                if (scene) VideoManager.getInstance().getEvviTraVideoScene(a, id, vl); else VideoManager.getInstance().getEvviTraVideoView(a, id, vl);
                break;
            case "draw":
                DrawManager.initDraw().setAdCount(1).loadDrawAd(a, id, r.of(EvvitraDrawViewListener.class));
                break;
            default:
                ContentOpenManager.initContent().getContentView(a, id, r.of(EvvitraContentViewListener.class));
        }
        return r;
    }

    @Test
    public void aNetworkThatFailsToLoadGivesWayToTheNextEntry() {
        for (int i = 0; i < FORMATS.length; i++) {
            AdServerStub.HITS.clear();
            Rec r = start(FORMATS[i], "tag_fallthrough", false).await(SUCCESS[i]);
            Await.until(() -> AdServerStub.HITS.contains("/t/req?n=gdt")); // beacons are not waited for by the SDK
            assertTrue(FORMATS[i], AdServerStub.HITS.contains("/t/req?n=gdt") && AdServerStub.HITS.stream().anyMatch(h -> h.startsWith("/ad?") && h.contains("tagid=9001")));
            assertTrue(FORMATS[i] + r.events, r.events.stream().noneMatch(e -> e.contains("Fail")));
        }
    }

    @Test
    public void anAdThatFailsToShowGivesWayToTheNextEntry() {
        // The own source's image (slot 9002) is missing, so the gdt entry after it shows.
        for (int i = 0; i < 4; i++) {
            Rec r = start(FORMATS[i], "tag_showfail", false).await(SUCCESS[i]);
            assertTrue(FORMATS[i] + r.events, r.events.stream().noneMatch(e -> e.contains("Fail")));
        }
        // A reward video whose playback fails: the next entry (gdt) is cached in its place.
        Rec r = start("video", "tag_showfail", false).await("onRewardVideoCached");
        VideoManager.getInstance().showVideo();
        Dialog d = ShadowDialog.getLatestDialog();
        VideoView v = (VideoView) ((ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        shadowOf(v).getOnErrorListener().onError(null, 1, 0);
        Await.until(() -> r.events.stream().filter("onRewardVideoCached"::equals).count() == 2);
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
        String[] scenes = {"status1", "status2", "status102", "status500", "unknown"};
        int[] codes = {20, 21, 102, 3, 10};
        for (String format : new String[]{"banner", "splash", "spot", "native", "video", "draw", "content"}) {
            for (int i = 0; i < scenes.length; i++) {
                Rec r = start(format, scenes[i], true);
                String code = ":" + codes[i];
                Await.until(() -> r.events.stream().anyMatch(e -> e.endsWith(code)));
                assertEquals(format + " " + scenes[i], 1, r.events.size());
            }
        }
    }

    @Test
    public void theLastEntrysFailureReachesTheListener() {
        for (String format : FORMATS) {
            Rec r = start(format, "tag_lastfail", false);
            Await.until(() -> r.events.stream().anyMatch(e -> e.contains("RequestFailed:")));
            assertEquals(format + r.events, 1, r.events.size());
            if (format.equals("splash")) { // the splash then opens the target class
                assertEquals(Target.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }
}
