/*
 * For four vsdk and tag-id pairs, loads and shows a reward video through the page bridge, clicks
 * the player dialog and lets the remaining time pass. It then checks that the page hears six
 * events in a fixed order and that eight beacons arrive under the request's mark. A last request
 * with an empty tag id must fail while the game's function bar stays on screen.
 */
package evvitra.cn.game.ingame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import evvitra.cn.game.game.EvvitraGameActivity;
import support.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Reward video asked for by the game page, through each network its controller offers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = InGame.PageShadow.class)
public class InGameRewardVideoTest {

    @Test
    public void rewardVideoThroughEachNetwork() {
        EvvitraGameActivity game = InGame.open();
        EvvitraGameActivity.EvvitraJavaScriptinterface page = InGame.bridge(game);
        // Each pair is the vsdk and the tag id; the mark built from the vsdk keys the round's
        // beacons.
        String[][] networks = {{"13", "8801"}, {"17", "4001"}, {"18", "14501"}, {"19", "tag_mintegral"}};
        for (String[] n : networks) {
            String mark = "rv" + n[0], json = InGame.ad(n[0], n[1], mark);
            InGame.EVENTS.clear();
            page.evvitraRewardVideoLoading(json);
            Await.until(() -> InGame.EVENTS.contains("onLoadVideo()"));
            page.evvitraRewardVideoShow(json);
            Await.until(() -> InGame.EVENTS.contains("onVideoPlayStart()"));
            assertTrue(n[0], InGame.click(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()));
            Await.until(() -> InGame.EVENTS.contains("onVideoClicked()"));
            // Advancing the main looper 31 seconds runs the work queued after the click, so the
            // finish, verify and close events can be posted.
            ShadowLooper.idleMainLooper(31, java.util.concurrent.TimeUnit.SECONDS);
            Await.until(() -> InGame.EVENTS.contains("onVideoClosed()"));
            // assertEquals checks the exact order of the events, not just that they are present.
            assertEquals(n[0], Arrays.asList("onLoadVideo()", "onVideoPlayStart()", "onVideoClicked()", "onVideoFinish()", "onRewardVerify()", "onVideoClosed()"), InGame.EVENTS);
            Await.until(() -> InGame.beacons(mark).size() >= 8);
            assertEquals(n[0], Arrays.asList("clk", "imp", "render_ad", "sdk_bid_resp", "sdk_req", "sdk_resp", "video_cache_done", "video_play_done"), InGame.beacons(mark));
        }
        InGame.EVENTS.clear();
        page.evvitraRewardVideoLoading(InGame.ad("13", "", "rvEmpty"));
        Await.until(() -> InGame.EVENTS.contains("onRequestFailed()"));
        // The failed request must leave the evvitra_ll_function view shown.
        assertTrue(game.findViewById(evvitra.cn.game.R.id.evvitra_ll_function).isShown());
    }
}
