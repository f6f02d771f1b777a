/*
 * When the host registers its own load callbacks on the banner, spot, splash and reward-video
 * managers, the page's ad requests reach those callbacks, and the host's later reports on the
 * managers reach the page as events. The test records what each callback receives, replays a fixed
 * sequence of reports, and checks the page's events, the splash layout and the reward video's
 * beacons. The managers are reached through init() as shared instances, so the finally block calls
 * onDestroy on each whether or not an assertion fails.
 */
package evvitra.cn.game.ingame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import evvitra.cn.game.game.EvvitraBannerManager;
import evvitra.cn.game.game.EvvitraGameActivity;
import evvitra.cn.game.game.EvvitraRewardVideoManager;
import evvitra.cn.game.game.EvvitraSplashManager;
import evvitra.cn.game.game.EvvitraSpotManager;
import evvitra.cn.game.game.inter.EvvitraAdCallBack;
import evvitra.cn.game.game.inter.EvvitraAdSplashCallBack;
import evvitra.cn.game.game.inter.EvvitraAdVideoCallBack;
import support.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The host app loads the ads itself: the page's requests reach the host's loaders and the host's reports reach the page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = InGame.PageShadow.class)
public class InGameHostLoaderTest {

    @Test
    public void hostLoadsEachAdTypeAndThePageHearsItsReports() {
        // A thread-safe list, because the wait below reads it while the callbacks add to it.
        List<String> asked = new CopyOnWriteArrayList<>();
        // One lambda serves both banner and spot. Recording the container's id lets the assertion
        // tell which layout each manager passed.
        EvvitraAdCallBack inView = (Activity a, ViewGroup box, String tagid) -> asked.add(tagid + "@" + box.getId());
        EvvitraBannerManager.init().setLoadAdCallBack(inView);
        EvvitraSpotManager.init().setLoadAdCallBack(inView);
        // The splash callback records only the tag id; onResume is left empty.
        EvvitraSplashManager.init().setLoadAdCallBack(new EvvitraAdSplashCallBack() {
            @Override
            public void onloadAd(Activity activity, String tagid) {
                asked.add(tagid);
            }

            @Override
            public void onResume() {
            }
        });
        // Loading and showing add different prefixes, so the assertion can tell the two video
        // calls apart.
        EvvitraRewardVideoManager.init().setLoadAdCallBack(new EvvitraAdVideoCallBack() {
            @Override
            public void onloadAd(Activity activity, String tagid) {
                asked.add("load " + tagid);
            }

            @Override
            public void onShowAd(Activity activity, String tagid) {
                asked.add("show " + tagid);
            }
        });
        try {
            EvvitraGameActivity game = InGame.open();
            EvvitraGameActivity.EvvitraJavaScriptinterface page = InGame.bridge(game);
            page.evvitraBannerShow(InGame.ad("13", "h_banner", "hb"), false, false);
            page.evvitraSpotShow(InGame.ad("17", "h_spot", "hs"));
            page.evvitraGamePlaySplashShow(InGame.ad("19", "h_splash", "hp"));
            page.evvitraRewardVideoLoading(InGame.ad("13", "h_video", "hv"));
            page.evvitraRewardVideoShow(InGame.ad("13", "h_video", "hv"));
            // Five entries are expected: one each for banner, spot and splash, and two for the
            // reward video.
            Await.until(() -> asked.size() == 5);
            // A banner asked for with both flags false gets the bottom layout, and the spot gets
            // the root layout. The order is the order of the requests above.
            assertEquals(Arrays.asList("h_banner@" + game.bottomBannerLayout.getId(), "h_spot@" + game.rootLayout.getId(),
                    "h_splash", "load h_video", "show h_video"), asked);

            // A bare View is given as the splash ad so the test can later check, by identity, that
            // the manager put this very object into the splash layout.
            View ad = new View(game);
            // Twelve host reports follow, and each must reach the page as one event in the same
            // order. For example, onRewardVideoLoadVideo is heard as onLoadVideo().
            EvvitraBannerManager.init().onBannerRequestSuccess();
            EvvitraBannerManager.init().onBannerShowSuccess();
            EvvitraSpotManager.init().onSpotShowSuccess("h_spot");
            EvvitraSpotManager.init().onSpotClosed("h_spot");
            EvvitraSplashManager.init().onSplashRequestSuccess(ad);
            EvvitraSplashManager.init().onSplashShowSuccess();
            EvvitraSplashManager.init().onSplashToActivity();
            EvvitraRewardVideoManager.init().onRewardVideoLoadVideo();
            EvvitraRewardVideoManager.init().onRewardVideoPlayStart();
            EvvitraRewardVideoManager.init().onRewardVideoFinish();
            EvvitraRewardVideoManager.init().onRewardVideoVerify();
            EvvitraRewardVideoManager.init().onRewardVideoClosed();
            Await.until(() -> InGame.EVENTS.size() == 12);
            assertEquals(Arrays.asList("onBannerRequestSuccess()", "onBannerShowSuccess()", "onSpotShowSuccess()", "onSpotClosed()",
                    "onSplashRequestSuccess()", "onSplashShowSuccess()", "onSplashToActivity()", "onLoadVideo()", "onRewardVideoPlayStart()",
                    "onRewardVideoFinish()", "onRewardVideoVerify()", "onRewardVideoClosed()"), InGame.EVENTS);
            // After onSplashToActivity the host's view is still the layout's first child, but the
            // layout is hidden.
            assertSame(ad, game.splashLayout.getChildAt(0));
            assertEquals(View.GONE, game.splashLayout.getVisibility());
            // The reward video's request is expected to produce seven beacons. There is no clk
            // among them, because the host reported no click.
            Await.until(() -> InGame.beacons("hv").size() == 7);
            assertEquals(Arrays.asList("imp", "render_ad", "sdk_bid_resp", "sdk_req", "sdk_resp", "video_cache_done", "video_play_done"), InGame.beacons("hv"));
        } finally {
            // Called in finally so each manager gets onDestroy even when an assertion above fails.
            EvvitraBannerManager.init().onDestroy();
            EvvitraSpotManager.init().onDestroy();
            EvvitraSplashManager.init().onDestroy();
            EvvitraRewardVideoManager.init().onDestroy();
        }
    }
}
