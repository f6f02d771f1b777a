package evvitra.cn.game.ingame;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import android.widget.FrameLayout;

import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import evvitra.cn.game.adapter.GameAdAdapter;
import evvitra.cn.game.core.EvvitraGameManager;
import evvitra.cn.game.game.EvvitraGameActivity;
import evvitra.cn.inter.banner.EvvitraBannerViewListener;
import evvitra.cn.inter.splash.EvvitraSplashViewListener;
import evvitra.cn.inter.spot.EvvitraSpotViewListener;
import evvitra.cn.manager.Rec;
import support.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the page hears when an ad can't be had, and which tag id the request carries. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = InGame.PageShadow.class)
public class InGameAdBranchesTest {

    /**
     * Waits for the event and then both beacons. Clearing EVENTS afterwards keeps the next case
     * from passing on this case's event.
     */
    private static void expect(String event, String mark) {
        Await.until(() -> InGame.EVENTS.contains(event));
        // the request and the failed response are reported; the two beacons travel in parallel
        Await.until(() -> InGame.beacons(mark).containsAll(java.util.Arrays.asList("sdk_req", "sdk_resp")));
        InGame.EVENTS.clear();
    }

    @Test
    public void failuresReachThePage() {
        EvvitraGameActivity game = InGame.open();
        EvvitraGameActivity.EvvitraJavaScriptinterface page = InGame.bridge(game);
        // a network that can't serve the slot, a vsdk no controller knows (102), a tag id the ad server doesn't have
        page.evvitraRewardVideoLoading(InGame.ad("17", "not_digits", "f1"));
        expect("onRequestFailed()", "f1");
        page.evvitraRewardVideoLoading(InGame.ad("99", "8801", "f2"));
        expect("onRequestFailed()", "f2");
        page.evvitraBannerShow(InGame.ad("13", "not_digits", "f3"), true, false);
        expect("onBannerShowFailed()", "f3");
        page.evvitraBannerShow(InGame.ad("19", "tag_unknown", "f4"), false, true);
        expect("onBannerShowFailed()", "f4");
        page.evvitraSpotShow(InGame.ad("17", "not_digits", "f5"));
        expect("onSpotShowFailed()", "f5");

        // a failed splash leaves the game uncovered
        for (String[] n : new String[][]{{"13", "not_digits"}, {"19", "tag_unknown"}}) {
            page.evvitraGamePlaySplashShow(InGame.ad(n[0], n[1], "s" + n[0]));
            Await.until(() -> InGame.EVENTS.contains("onSplashToActivity()"));
            // The failure is checked only after onSplashToActivity has arrived, so it must come no
            // later than that event.
            assertTrue(InGame.EVENTS.contains("onSplashRequestFailed()"));
            assertEquals(View.GONE, game.splashLayout.getVisibility());
            // The event is already present, so expect only waits for the beacons and then clears.
            expect("onSplashToActivity()", "s" + n[0]);
        }

        // the host's "test load failed" switch empties every tag id
        EvvitraGameManager.getInstance().setTestLoadFailed(true);
        // The manager instance outlives this test, so the switch is put back even when an
        // assertion fails.
        try {
            page.evvitraSpotShow(InGame.ad("13", "8801", "f6"));
            expect("onSpotShowFailed()", "f6");
            page.evvitraRewardVideoLoading(InGame.ad("13", "8801", "f7"));
            expect("onRequestFailed()", "f7");
            // a page that sends no parameters hears a failure, and the game stays up
            page.evvitraRewardVideoLoading("");
            page.evvitraSpotShow(null);
            page.evvitraBannerShow("", false, true);
            Await.until(() -> InGame.EVENTS.containsAll(java.util.Arrays.asList("onRequestFailed()", "onSpotShowFailed()", "onBannerShowFailed()")));
        } finally {
            EvvitraGameManager.getInstance().setTestLoadFailed(false);
        }
    }

    /** A provider made without an activity fails each show with code 19 instead of building the ad. */
    @Test
    public void providerWithoutActivityFailsEachShow() {
        Rec rec = new Rec();
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        // Null activity, tag id "4001".
        GameAdAdapter ad = new GameAdAdapter(null, "4001", "app");
        ad.showBanner(container, 0, 0, rec.of(EvvitraBannerViewListener.class));
        ad.showSpot(container, 0, 0, rec.of(EvvitraSpotViewListener.class));
        ad.showSplash(container, 0, 0, null, false, rec.of(EvvitraSplashViewListener.class));
        // The exact list checks the order and that nothing else, such as a success, was reported.
        assertEquals(java.util.Arrays.asList("onBannerShowFailed:19", "onSpotShowFailed:19", "onSplashShowFailed:19"), rec.events);
    }

    /** In the system WebView (the host turned X5 off), a landscape game asks with its htagid. */
    @Test
    public void landscapeGamesAskWithTheHorizontalTagId() {
        // The switch only needs to be off while the activity is built. It is turned back on at
        // once, even if open throws, so later tests get X5.
        EvvitraGameManager.getInstance().setXWebview(false);
        EvvitraGameActivity game;
        try {
            game = InGame.open("h");
        } finally {
            EvvitraGameManager.getInstance().setXWebview(true);
        }
        EvvitraGameActivity.EvvitraJavaScriptinterface page = (EvvitraGameActivity.EvvitraJavaScriptinterface)
                shadowOf(game.gameWebView).getJavascriptInterface("EvvitraAndroid");
        // "not_digits" alone fails, as failuresReachThePage shows, so a loaded video proves the
        // landscape game asked with htagid "8801".
        String json = InGame.ad("13", "8801", "h").replace("\"tagid\":\"8801\"", "\"tagid\":\"not_digits\",\"htagid\":\"8801\"");
        page.evvitraRewardVideoLoading(json);
        Await.until(() -> InGame.EVENTS.contains("onLoadVideo()"));
        // With htagid empty, the request fails.
        page.evvitraRewardVideoLoading(json.replace("\"htagid\":\"8801\"", "\"htagid\":\"\""));
        Await.until(() -> InGame.EVENTS.contains("onRequestFailed()"));
    }
}
