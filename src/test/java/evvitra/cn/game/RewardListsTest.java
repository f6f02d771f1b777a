/*
 * Checks the two "more" pages reached from the home activity, with the stub started and the
 * account reset before each test and the account reset again after it. The test plays game 1002
 * from the recommended list, opens the recent-games page and rebuilds it as a rotation. It checks
 * that the page holds one fragment whose list shows that game and opens it. It then opens the
 * by-category page and checks its two tabs and each tab's count. Last, it clears the in-memory
 * recent list, as after a process restart, and checks that a tap still records the game and that
 * one more exposure report is sent.
 */
package evvitra.cn.game;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.zalsafen.gagazhuan.client.ui.GameCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import evvitra.cn.game.reward.EvvitraGameListActivity;
import evvitra.cn.game.reward.EvvitraGameRecentListActivity;
import evvitra.cn.game.utils.EvvitraGameUtil;
import stub.GameCenterStub;
import stub.StubServer;
import support.Await;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/** The home's "more" pages: recent games and new games by category, each opening a game. */
@RunWith(RobolectricTestRunner.class)
public class RewardListsTest {

    @Before
    public void server() {
        StubServer.start();
        GameAccountTest.fresh();
    }

    @After
    public void clear() {
        GameAccountTest.fresh();
    }

    /**
     * Idles the main looper so the fragment's pending list updates have run; callers read the
     * adapter count right after.
     */
    private static RecyclerView list(Fragment page) {
        RecyclerView list = page.getView().findViewById(R.id.rv_reward_list);
        shadowMainLooper().idle();
        return list;
    }

    @Test
    public void recentGamesAndGamesByCategoryListAndOpenGames() {
        ActivityController<GameCenterActivity> c = GameAccountTest.center();
        GameCenterActivity home = c.get();
        RecyclerView recommend = home.findViewById(R.id.rv_recommend);
        Await.until(() -> recommend.getAdapter() != null && recommend.getAdapter().getItemCount() == 6);
        recommend.getChildAt(1).performClick(); // plays 1002
        // Takes the game intent off the queue, so the next getNextStartedActivity returns the page
        // opened below.
        shadowOf(home).getNextStartedActivity();
        // Pausing and resuming the home lets it pick up 1002 as a recent game before "more" is
        // opened.
        c.pause().resume();

        home.findViewById(R.id.tv_recent_more).performClick();
        ActivityController<EvvitraGameRecentListActivity> r = Robolectric.buildActivity(EvvitraGameRecentListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        r.recreate(); // a rotation
        shadowMainLooper().idle();
        EvvitraGameRecentListActivity recent = r.get();
        // After the rebuild there is exactly one fragment, with no second copy added over the
        // restored one.
        assertEquals(1, recent.getSupportFragmentManager().getFragments().size());
        RecyclerView recentList = list(recent.getSupportFragmentManager().getFragments().get(0));
        assertEquals(1, recentList.getAdapter().getItemCount());
        recentList.getChildAt(0).performClick();
        Intent game = shadowOf(recent).getNextStartedActivity();
        assertEquals("1002", game.getStringExtra("gameId"));
        assertEquals("http://api.gamecenter.example/game/1002.html", game.getStringExtra("urlString"));

        // Baseline count of exposure reports for the by-category page.
        int exposures = GameCenterStub.count("/lm/newmorepage");
        home.findViewById(R.id.tv_new_more).performClick();
        EvvitraGameListActivity byCategory = Robolectric.buildActivity(EvvitraGameListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TabLayout tabs = byCategory.findViewById(R.id.tl_category_item);
        // The tabs come from the two categories the stub returns, in its order.
        assertEquals(2, tabs.getTabCount());
        assertEquals("休闲", tabs.getTabAt(0).getText().toString());
        assertEquals("益智", tabs.getTabAt(1).getText().toString());
        RecyclerView first = list(byCategory.getSupportFragmentManager().getFragments().get(0));
        assertEquals(3, first.getAdapter().getItemCount());
        assertEquals(2, list(byCategory.getSupportFragmentManager().getFragments().get(1)).getAdapter().getItemCount());
        EvvitraGameUtil.getRecentGames(null).clear(); // the app's process restarted on this page
        first.getChildAt(2).performClick();
        assertEquals("1004", shadowOf(byCategory).getNextStartedActivity().getStringExtra("gameId"));
        EvvitraGameUtil.getRecentGames(null).clear();
        // With the in-memory list cleared again, asking with a context still gives two games, 1002
        // played earlier and 1004 just tapped.
        assertEquals(2, EvvitraGameUtil.getRecentGames(byCategory).size());
        // Opening the page sends exactly one more exposure report.
        Await.until(() -> GameCenterStub.count("/lm/newmorepage") == exposures + 1);
    }
}
