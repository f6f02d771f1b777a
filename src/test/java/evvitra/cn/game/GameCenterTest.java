/*
 * Runs the game center screen against the stub game server and checks its lists, exposure reports,
 * and the game page bridge with its start and stop reports and play-time reward. It also checks
 * that the category pager is rebuilt after the host detaches and reattaches the home fragment.
 * Stub hit counts are taken before acting and compared after, since hit lists are shared across
 * tests. Another test fetches the game list twice to check that a game opens at the latest click
 * URL, and one draws the round avatar view with and without an image; awaitMediaId is shared with
 * the account and cash tests.
 */
package evvitra.cn.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.zalsafen.gagazhuan.client.ui.GameCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import evvitra.cn.base.core.EvvitraBaseADManager;
import evvitra.cn.game.core.EvvitraGameManager;
import evvitra.cn.game.game.EvvitraGameActivity;
import evvitra.cn.game.game.inter.EvvitraGameInfosCallback;
import evvitra.cn.game.game.javabean.GameListJavaBean;
import evvitra.cn.game.reward.EvvitraRewardFragment;
import evvitra.cn.game.ui.CirCleImageView;
import evvitra.cn.game.utils.EvvitraViewPager;
import stub.GameCenterStub;
import stub.StubServer;
import support.Await;
import support.SdkRules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's game center: lists, exposure, playing a game and the app's play-time reward. */
@RunWith(RobolectricTestRunner.class)
public class GameCenterTest {

    @Before
    public void server() {
        StubServer.start(); // in the test, where the TLS provider of the test host is in place
    }

    /** The game center's media id, once the ad rules of the app's start have arrived. */
    static String awaitMediaId() {
        // Started here as well, because other test classes call this helper directly.
        StubServer.start();
        SdkRules.loaded();
        // The media id comes from the loaded ad rules for the center's scene id.
        return EvvitraBaseADManager.getInstance().checkRule(GameCenterActivity.SCENEID, EvvitraBaseADManager.HttpMethodType.GA, 20);
    }

    private static int count(RecyclerView list) {
        // A missing adapter counts as an empty list, so the count can be polled.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void gameCenterListsGamesPlaysOneAndRewardsPlayTime() {
        String media = awaitMediaId();
        // Baseline of exposure reports already sent by earlier tests.
        int exposures = GameCenterStub.count("/lm/listpage");
        String list = "gamelist.example /list?vmedia=" + media + "&vdid="; // earlier tests' homes sent it too
        // Copied into a new list before streaming, as the stub's hit list can change in the
        // meantime.
        long lists = new ArrayList<>(GameCenterStub.HITS).stream().filter(list::equals).count();
        ActivityController<GameCenterActivity> center = Robolectric.buildActivity(GameCenterActivity.class).setup();
        GameCenterActivity activity = center.get();
        RecyclerView recommend = activity.findViewById(R.id.rv_recommend);
        // Six recommended games mean the list reply has been applied; exactly one more list
        // request must have gone out.
        Await.until(() -> count(recommend) == 6);
        assertEquals(lists + 1, new ArrayList<>(GameCenterStub.HITS).stream().filter(list::equals).count());
        assertEquals(3, count(activity.findViewById(R.id.rv_new)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_new_more).getVisibility());
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.tl_item)).getTabCount());
        assertEquals(2, ((EvvitraViewPager) activity.findViewById(R.id.vp_item)).getAdapter().getCount());
        // The recent-games block stays hidden until a game has been played.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_recent).getVisibility());
        Await.until(() -> GameCenterStub.count("/lm/listpage") > exposures);

        // tap the first game: it becomes recent and opens the game page
        recommend.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The intent carries the game's URL, its id and the orientation "v".
        assertEquals("http://api.gamecenter.example/game/1001.html", intent.getStringExtra("urlString"));
        assertEquals("1001", intent.getStringExtra("gameId"));
        assertEquals("v", intent.getStringExtra("orientation"));
        EvvitraGameActivity game = Robolectric.buildActivity(EvvitraGameActivity.class, intent).setup().get();
        EvvitraGameActivity.EvvitraJavaScriptinterface page = bridge(game);
        // The page bridge reports the SDK version and relays the start call to the server.
        assertEquals("2_5.8", page.evvitraSdkVersion());
        page.evvitraGameStartGame();
        String query = "&vmedia=" + media + "&vgid=1001";
        // The start report carries the center's media id and the game id.
        Await.until(() -> new ArrayList<>(GameCenterStub.HITS).stream().anyMatch(h -> h.contains("/gm/gstart?") && h.contains(query)));

        game.playStartTime -= 30000; // the player has been at it for half a minute
        game.findViewById(R.id.evvitra_iv_closed).performClick();
        assertTrue(game.isFinishing());
        // Play time is sent in seconds: a start moved back by 30000 ms gives vplay=30.
        Await.until(() -> new ArrayList<>(GameCenterStub.HITS).stream().anyMatch(h -> h.contains("/gm/gstop?") && h.contains(query + "&vplay=30&")));
        // Half a minute of play earns the 3-point reward toast.
        Await.until(() -> "您已获得奖励3积分".equals(ShadowToast.getTextOfLatestToast()));

        // Pausing and resuming redraws the home: the played game now shows in the recent block,
        // and exactly one exposure report was sent for this center.
        center.pause().resume();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_recent).getVisibility());
        assertEquals(1, count(activity.findViewById(R.id.rv_recent)));
        assertEquals(exposures + 1, GameCenterStub.count("/lm/listpage"));

        // the host shows another tab, then this one again: the category pages show in the new pager
        FragmentManager fragments = activity.getSupportFragmentManager();
        // The fragment from newInstance(null) is detached and reattached in the activity's
        // fragment manager, which rebuilds its view.
        Fragment home = EvvitraRewardFragment.newInstance(null);
        fragments.beginTransaction().detach(home).commitNow();
        fragments.beginTransaction().attach(home).commitNow();
        EvvitraViewPager pager = activity.findViewById(R.id.vp_item);
        Await.until(() -> pager.getAdapter() != null);
        // The new pager holds both category pages.
        assertEquals(2, pager.getChildCount());
    }

    /** The headless list fetched again after the server moved its games: a game opens at its new click url. */
    @Test
    public void refetchedListOpensGamesAtTheirNewClickUrl() {
        fetchGames();
        // The second fetch serves games at an https base; the base is restored in finally for
        // other tests.
        GameCenterStub.playBase = "https://api.gamecenter.example/";
        try {
            fetchGames();
        } finally {
            GameCenterStub.playBase = "http://api.gamecenter.example/";
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opening a game by id alone uses the URL from the latest fetch.
        EvvitraGameManager.getInstance().startH5Game(host, "1004");
        assertEquals("https://api.gamecenter.example/game/1004.html", shadowOf(host).getNextStartedActivity().getStringExtra("urlString"));
    }

    private static void fetchGames() {
        AtomicBoolean done = new AtomicBoolean();
        EvvitraGameManager.getInstance().getGameInfoList(new EvvitraGameInfosCallback() {
            @Override
            public void gameInfoList(List<GameListJavaBean.ListBean.OthersBean> list) {
                done.set(true);
            }

            @Override
            public void onFailure(IOException e) {
            }
        });
        // Only a successful list sets done; a failure would leave this wait unsatisfied.
        Await.until(done::get);
    }

    /** The round avatar view drawn before any image is set, then with a plain colour (no intrinsic size). */
    @Test
    public void circleImageDrawsWithoutAnImageAndWithAColour() {
        // Sized exactly 40 by 40 and drawn once before any image and once with a colour drawable,
        // which has no intrinsic size; the test passes if neither draw throws.
        CirCleImageView avatar = new CirCleImageView(RuntimeEnvironment.getApplication());
        avatar.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        avatar.layout(0, 0, 40, 40);
        Canvas canvas = new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        avatar.draw(canvas);
        avatar.setImageDrawable(new ColorDrawable(Color.RED));
        avatar.draw(canvas);
    }

    /** What the page reaches as window.EvvitraAndroid. */
    static EvvitraGameActivity.EvvitraJavaScriptinterface bridge(EvvitraGameActivity game) {
        // The game page uses an X5 WebView; its underlying Android WebView holds the interface
        // registered as EvvitraAndroid.
        com.tencent.smtt.sdk.WebView x5 = game.findViewById(R.id.evvitra_xwb);
        return (EvvitraGameActivity.EvvitraJavaScriptinterface) shadowOf((WebView) x5.getView()).getJavascriptInterface("EvvitraAndroid");
    }
}
