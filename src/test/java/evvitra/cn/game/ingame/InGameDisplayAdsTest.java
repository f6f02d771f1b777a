package evvitra.cn.game.ingame;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import evvitra.cn.game.game.EvvitraGameActivity;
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
        for (String[] n : new String[][]{{"13", "8801"}, {"17", "4001"}, {"19", "tag_vl"}}) {
            String mark = "sp" + n[0];
            InGame.EVENTS.clear();
            InGame.bridge(game).evvitraGamePlaySplashShow(InGame.ad(n[0], n[1], mark));
            Await.until(() -> InGame.EVENTS.contains("onSplashShowSuccess()"));
            assertEquals(n[0], View.VISIBLE, game.splashLayout.getVisibility());
            assertTrue(n[0], InGame.click(game.splashLayout));
            Await.until(() -> InGame.EVENTS.contains("onSplashClicked()"));
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            Await.until(() -> InGame.EVENTS.contains("onSplashToActivity()"));
            assertEquals(n[0], View.GONE, game.splashLayout.getVisibility());
            assertTrue(n[0] + InGame.EVENTS, InGame.EVENTS.contains("onSplashClosed()"));
            Await.until(() -> InGame.beacons(mark).containsAll(java.util.Arrays.asList("clk", "imp", "render_ad", "sdk_req", "sdk_resp")));
        }
    }

    @Test
    public void bannerInTopBottomAndCoverThroughEachNetwork() {
        EvvitraGameActivity game = InGame.open();
        Object[][] cases = {{"13", "8801", false, true, game.topBannerLayout}, {"17", "4001", false, false, game.bottomBannerLayout},
                {"19", "tag_vl", true, true, game.coverBannerLayout}};
        for (Object[] n : cases) {
            InGame.EVENTS.clear();
            InGame.bridge(game).evvitraBannerShow(InGame.ad((String) n[0], (String) n[1], "bn" + n[0]), (boolean) n[2], (boolean) n[3]);
            Await.until(() -> InGame.EVENTS.contains("onBannerShowSuccess()"));
            assertTrue(InGame.EVENTS.contains("onBannerRequestSuccess()"));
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
            assertTrue(n[0], InGame.click(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
            Await.until(() -> InGame.EVENTS.contains("onSpotClicked()"));
            Await.until(() -> InGame.beacons("in" + n[0]).containsAll(java.util.Arrays.asList("clk", "imp", "render_ad", "sdk_req", "sdk_resp")));
            ShadowDialog.getLatestDialog().dismiss();
            Await.until(() -> InGame.EVENTS.contains("onSpotClosed()"));
        }
    }
}
