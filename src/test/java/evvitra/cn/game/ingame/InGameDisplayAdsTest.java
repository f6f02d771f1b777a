/*
 * Uses the game page's bridge to request splash, banner and interstitial ads for three vsdk and
 * tag-id pairs each. It checks the callbacks the page hears, the layout or dialog the ad appears
 * in, that a click is reported, and that the click, impression, render, request and response
 * beacons arrive under the request's mark. Each test opens its own game activity with InGame.open
 * and clears the shared InGame.EVENTS list before every request, so each wait sees only that
 * round's events. The splash and interstitial tests end by asking with vsdk 99, which no network
 * serves, and check that only a failure follows.
 */
package evvitra.cn.game.ingame;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import com.google.gson.Gson;

import evvitra.cn.game.game.EvvitraGameActivity;
import evvitra.cn.game.game.javabean.GameAdJavaBean;
import evvitra.cn.game.game.splash.SplashAdController;
import evvitra.cn.inter.splash.EvvitraSplashViewListener;
import evvitra.cn.manager.Rec;
import support.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Splash, banner and interstitial asked for by the game page, through each network their controllers offer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = InGame.PageShadow.class)
public class InGameDisplayAdsTest {

    @Test
    public void splashInTheSplashLayerThroughEachNetwork() {
        EvvitraGameActivity game = InGame.open();
        // Each pair is the vsdk and the tag id given to InGame.ad; the mark built from the vsdk is
        // its third argument and is the key later used to look up that round's beacons.
        for (String[] n : new String[][]{{"13", "8801"}, {"17", "4001"}, {"19", "tag_vl"}}) {
            String mark = "sp" + n[0];
            InGame.EVENTS.clear();
            InGame.bridge(game).evvitraGamePlaySplashShow(InGame.ad(n[0], n[1], mark));
            Await.until(() -> InGame.EVENTS.contains("onSplashShowSuccess()"));
            assertEquals(n[0], View.VISIBLE, game.splashLayout.getVisibility());
            assertTrue(n[0], InGame.click(game.splashLayout));
            Await.until(() -> InGame.EVENTS.contains("onSplashClicked()"));
            // Advancing the main looper ten seconds runs the work queued after the click; the wait
            // for onSplashToActivity and the GONE check below rely on it.
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            Await.until(() -> InGame.EVENTS.contains("onSplashToActivity()"));
            assertEquals(n[0], View.GONE, game.splashLayout.getVisibility());
            assertTrue(n[0] + InGame.EVENTS, InGame.EVENTS.contains("onSplashClosed()"));
            // containsAll is used, so the order of the beacons and any extra ones do not matter.
            Await.until(() -> InGame.beacons(mark).containsAll(java.util.Arrays.asList("clk", "imp", "render_ad", "sdk_req", "sdk_resp")));
        }

        // a vsdk no network serves, after one that was served, fails and shows nothing
        Rec served = new Rec(), unknown = new Rec();
        // The controller is driven directly rather than through the bridge, so a Rec proxy can
        // receive its callbacks; the game's splash layer is handed to it first.
        SplashAdController.getInstance().setContainer(game.splashLayout);
        SplashAdController.getInstance().showSplash(game, new Gson().fromJson(InGame.ad("17", "4001", "u17"), GameAdJavaBean.class), served.of(EvvitraSplashViewListener.class));
        // Waiting for the first success makes sure the second call comes after a served splash,
        // which is the case under test.
        served.await("onSplashShowSuccess");
        SplashAdController.getInstance().showSplash(game, new Gson().fromJson(InGame.ad("99", "4001", "u99"), GameAdJavaBean.class), unknown.of(EvvitraSplashViewListener.class));
        // Three more seconds give any late callback time to arrive, so the singleton list below
        // proves that code 102 is the only report and no success follows.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(java.util.Collections.singletonList("onSplashRequestFailed:102"), unknown.events);
        // Ends the singleton controller's work before the test returns.
        SplashAdController.getInstance().destroy();
    }

    @Test
    public void bannerInTopBottomAndCoverThroughEachNetwork() {
        EvvitraGameActivity game = InGame.open();
        // Each row holds the vsdk, the tag id, the two flags passed to evvitraBannerShow and the
        // layout the banner must land in: false,true goes to the top layout, false,false to the
        // bottom one and true,true to the cover one.
        Object[][] cases = {{"13", "8801", false, true, game.topBannerLayout}, {"17", "4001", false, false, game.bottomBannerLayout},
                {"19", "tag_vl", true, true, game.coverBannerLayout}};
        for (Object[] n : cases) {
            InGame.EVENTS.clear();
            InGame.bridge(game).evvitraBannerShow(InGame.ad((String) n[0], (String) n[1], "bn" + n[0]), (boolean) n[2], (boolean) n[3]);
            Await.until(() -> InGame.EVENTS.contains("onBannerShowSuccess()"));
            assertTrue(InGame.EVENTS.contains("onBannerRequestSuccess()"));
            // InGame.click must report true for the row's layout, which is how the test checks
            // that the banner went into that layout and not another.
            assertTrue((String) n[0], InGame.click((View) n[4]));
            Await.until(() -> InGame.EVENTS.contains("onBannerClicked()"));
            Await.until(() -> InGame.beacons("bn" + n[0]).containsAll(java.util.Arrays.asList("clk", "imp", "render_ad", "sdk_req", "sdk_resp")));
        }
    }

    @Test
    public void interstitialThroughEachNetwork() {
        EvvitraGameActivity game = InGame.open();
        for (String[] n : new String[][]{{"13", "8801"}, {"17", "4001"}, {"19", "tag_vl"}}) {
            InGame.EVENTS.clear();
            InGame.bridge(game).evvitraSpotShow(InGame.ad(n[0], n[1], "in" + n[0]));
            Await.until(() -> InGame.EVENTS.contains("onSpotShowSuccess()"));
            assertTrue(InGame.EVENTS.contains("onSpotRequestSuccess()"));
            // The interstitial is shown in a dialog, so the click goes to the latest dialog's
            // decor view.
            assertTrue(n[0], InGame.click(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
            Await.until(() -> InGame.EVENTS.contains("onSpotClicked()"));
            Await.until(() -> InGame.beacons("in" + n[0]).containsAll(java.util.Arrays.asList("clk", "imp", "render_ad", "sdk_req", "sdk_resp")));
            // Dismissing the dialog leads to the onSpotClosed event waited for next.
            ShadowDialog.getLatestDialog().dismiss();
            Await.until(() -> InGame.EVENTS.contains("onSpotClosed()"));
        }
        InGame.EVENTS.clear(); // a vsdk no network serves fails and shows nothing
        InGame.bridge(game).evvitraSpotShow(InGame.ad("99", "4001", "in99"));
        Await.until(() -> InGame.EVENTS.contains("onSpotShowFailed()"));
        // Idling three seconds lets any late callback arrive, so the exact list proves the failure
        // is the only event.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(java.util.Collections.singletonList("onSpotShowFailed()"), InGame.EVENTS);
    }
}
