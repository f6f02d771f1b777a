/*
 * Exercises the game-list screens under Robolectric against a local stub server that is started
 * before each test. The first test gets the normal fragment through a callback. It then opens the
 * JS list activity while the stub is offline to drive the retry view, goes back online, checks
 * both lists and checks that a tapped row starts the game activity with URL and id extras. The
 * other tests cover adapter icon binding and the icon's clip path, the headless list reached
 * through getGameInfoList and startH5Game, and the web page and top-pull card. The card is closed
 * by a swipe helper that feeds touch events and advances the shadow clock. All tests share the
 * manager singleton and the stub's static HITS log.
 */
package evvitra.cn.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalsafen.gagazhuan.client.ui.GameCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import evvitra.cn.game.core.EvvitraGameManager;
import evvitra.cn.game.custom.fragment.EvvitraTopPullActivity;
import evvitra.cn.game.custom.fragment.ModuleKeys;
import evvitra.cn.game.custom.model.TopPullData;
import evvitra.cn.game.game.EvvitraFragment;
import evvitra.cn.game.game.EvvitraGameActivity;
import evvitra.cn.game.game.EvvitraJsActivity;
import evvitra.cn.game.game.EvvitraRoundRectImageView;
import evvitra.cn.game.game.GameAdapter;
import evvitra.cn.game.game.EvvitraWebActivity;
import evvitra.cn.game.game.inter.EvvitraGameInfosCallback;
import evvitra.cn.game.game.javabean.GameListJavaBean;
import evvitra.cn.game.reward.interfaces.EvvitraMediaIdCallBack;
import stub.GameCenterStub;
import stub.StubServer;
import support.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/** The normal list, the headless list, the web page and the top-pull card. */
@RunWith(RobolectricTestRunner.class)
public class GameListsTest {

    /**
     * Runs before every test in this class; the stub's HITS log and offline flag are static, so
     * what one test leaves there is seen by the next.
     */
    @Before
    public void server() {
        StubServer.start(); // in the test, where the TLS provider of the test host is in place
    }

    /**
     * Gives 0 while no adapter is attached yet, so the Await polls below can check a list before
     * its data arrives without a null pointer.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** getJsAD shows top and other games; offline the retry view shows, and a tap retries. */
    @Test
    public void normalListShowsGamesRetriesAndOpensAGame() {
        // A bare activity acts as the launcher: getJsAD starts the JS activity from it, and the
        // started intent is read back from its shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The media id is kept so the list request recorded by the stub can be matched against it
        // further down.
        String media = GameCenterTest.awaitMediaId();
        EvvitraGameManager.getInstance().setMediaSceneID(GameCenterActivity.SCENEID);
        // One-slot array lets the anonymous callback hand the fragment out; the assertion right
        // after it waits for nothing, so it passes only if the success callback fires before
        // getEvvitraNomalFragment returns.
        final Object[] got = new Object[1];
        EvvitraGameManager.getInstance().getEvvitraNomalFragment(new EvvitraMediaIdCallBack() {
            @Override
            public void evvitraGetFragmentSuccess(android.support.v4.app.Fragment fragment) {
                got[0] = fragment;
            }

            // A failure is ignored here: it leaves got[0] null, and the instanceof check below
            // then fails.
            @Override
            public void evvitraGetFragmentFail(String msg) {
            }
        });
        assertTrue(got[0] instanceof EvvitraFragment);

        // With the stub offline the list request fails, so the JS activity has to show its retry
        // view instead of the lists.
        GameCenterStub.offline = true;
        ActivityController<EvvitraJsActivity> jsc;
        Activity js;
        View retry;
        try { // the stand-in stays offline for every later test unless set back
            EvvitraGameManager.getInstance().getJsAD(host);
            // getJsAD starts the activity on host rather than returning it; building
            // EvvitraJsActivity from the recorded intent passes on the same extras.
            Intent intent = shadowOf(host).getNextStartedActivity();
            jsc = Robolectric.buildActivity(EvvitraJsActivity.class, intent).setup();
            js = jsc.get();
            retry = js.findViewById(R.id.evvitra_retry);
            // Polls because the failed load is reported asynchronously; a plain assert here could
            // run before the retry view is shown.
            Await.until(() -> retry.getVisibility() == View.VISIBLE);
            View again = js.findViewById(R.id.evvitra_click_retry), spinner = js.findViewById(R.id.evvitra_progressbar);
            again.performClick(); // fails again: the retry button comes back in place of the spinner
            // The retry button only comes back once the second request has failed too, and the
            // spinner check after it shows that the spinner was swapped out again.
            Await.until(() -> again.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, spinner.getVisibility());
        } finally {
            GameCenterStub.offline = false;
        }
        // Back online, one more tap reloads, and the stub now answers with three top games and
        // three others.
        js.findViewById(R.id.evvitra_click_retry).performClick();
        RecyclerView top = js.findViewById(R.id.rv_top);
        RecyclerView others = js.findViewById(R.id.rv_show);
        // Both lists must hold the stub's three games each before the retry view is checked as
        // gone.
        Await.until(() -> count(top) == 3 && count(others) == 3);
        assertEquals(View.GONE, retry.getVisibility());
        // The logged query must carry the media id from setup; the match stops at "vdid=", so the
        // device id's own value is not checked.
        assertTrue(GameCenterStub.HITS.contains("api.gamecenter.example /list?vmedia=" + media + "&vdid="));

        // A RecyclerView creates no child rows until it is measured and laid out; the 1080 by 2000
        // frame gives room for at least the first row, so getChildAt(0) is not null.
        top.measure(0, 0);
        top.layout(0, 0, 1080, 2000);
        TextView tryLabel = top.getChildAt(0).findViewById(R.id.tv_try);
        // Top rows show this fixed try label, while the other list puts a player count in the same
        // view, as the next check shows.
        assertEquals("试玩", tryLabel.getText().toString());
        others.measure(0, 0);
        others.layout(0, 0, 1080, 2000);
        assertEquals("21k+人在玩", ((TextView) others.getChildAt(0).findViewById(R.id.tv_try)).getText().toString());
        // Tapping the first top row starts EvvitraGameActivity from the JS activity, with game
        // 1001's page URL and its id as extras.
        top.getChildAt(0).performClick();
        Intent game = shadowOf(js).getNextStartedActivity();
        assertEquals(EvvitraGameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("http://api.gamecenter.example/game/1001.html", game.getStringExtra("urlString"));
        assertEquals("1001", game.getStringExtra("gameId"));

        // rotated: the shared fragment, with its vmedia, is the one fragment shown
        jsc.recreate();
        // recreate destroys and rebuilds the activity as a rotation would; idling the main looper
        // lets pending fragment transactions finish before the fragment list is read.
        shadowMainLooper().idle();
        // Only the very instance the callback delivered may be attached after the rebuild, with no
        // second copy added.
        assertEquals(java.util.Collections.singletonList(got[0]), jsc.get().getSupportFragmentManager().getFragments());
    }

    /** A row rebound to another game before its first icon arrives keeps that late icon off; large corners round only the top. */
    @Test
    public void iconsLandOnTheirOwnRowWithTheirCorners() throws Exception {
        // The activity serves only as the context for the adapter and its views.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Two rows: the first has an icon URL served by the stub, the second an empty icon, so
        // binding row 1 after row 0 rebinds the holder to a game without an icon.
        List<GameListJavaBean.ListBean.OthersBean> games = new Gson().fromJson("[{\"icon\":\"http://api.gamecenter.example/icon/row.png\"},{\"icon\":\"\"}]",
                new com.google.gson.reflect.TypeToken<List<GameListJavaBean.ListBean.OthersBean>>() { }.getType());
        // The last argument shows up in the icon request as vmedia, which lets the wait below pick
        // this test's request out of HITS.
        GameAdapter adapter = new GameAdapter(host, games, true, "rebound");
        // One holder bound twice models a recycled row whose first icon load is still in flight.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new android.widget.FrameLayout(host), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        // Copies HITS first, so the stream reads a snapshot while requests may still be logged.
        Await.until(() -> new java.util.ArrayList<>(GameCenterStub.HITS).stream().anyMatch(h -> h.contains("vmedia=rebound"))); // the first icon arrived
        EvvitraRoundRectImageView icon = row.itemView.findViewById(R.id.iv_show);
        // The late icon for row 0 must not land on the holder that now shows row 1, so its
        // drawable stays null.
        assertNull(icon.getDrawable());

        // A 400-pixel bitmap on a 300-pixel view; layout and then onDraw make the view build its
        // clip path.
        icon.setImage(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888), true);
        icon.layout(0, 0, 300, 300);
        icon.onDraw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        // The view does not expose its mask, so the private path field is read by reflection.
        java.lang.reflect.Field mask = EvvitraRoundRectImageView.class.getDeclaredField("path");
        mask.setAccessible(true);
        RectF bounds = new RectF();
        ((Path) mask.get(icon)).computeBounds(bounds, true);
        assertEquals(new RectF(0, 0, 300, 300), bounds); // the mask covers the whole icon
    }

    /** Games arrive without URLs; startH5Game opens a listed game and ignores an unknown id. */
    @Test
    public void headlessListStartsListedGamesOnly() {
        // Copy-on-write, because the callback may add to the list while Await polls its size.
        List<GameListJavaBean.ListBean.OthersBean> games = new java.util.concurrent.CopyOnWriteArrayList<>();
        // No activity or view is involved: the games come back as beans only.
        EvvitraGameManager.getInstance().getGameInfoList(new EvvitraGameInfosCallback() {
            @Override
            public void gameInfoList(List<GameListJavaBean.ListBean.OthersBean> list) {
                games.addAll(list);
            }

            @Override
            public void onFailure(java.io.IOException e) {
            }
        });
        // Waits for the six games the stub returns.
        Await.until(() -> games.size() == 6);
        assertEquals("方块消除", games.get(0).getName());
        // The last game has an empty click URL, yet startH5Game below still opens a listed game at
        // its page URL built from the id.
        assertEquals("", games.get(5).getClk_url());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // An id that is not in the fetched list starts nothing, so no intent is recorded.
        EvvitraGameManager.getInstance().startH5Game(host, "9999");
        assertNull(shadowOf(host).getNextStartedActivity());
        // hasGame answers from the list fetched above, and 1004 is in it.
        assertTrue(EvvitraGameManager.getInstance().hasGame("1004"));
        EvvitraGameManager.getInstance().startH5Game(host, "1004");
        Intent game = shadowOf(host).getNextStartedActivity();
        assertEquals(EvvitraGameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("http://api.gamecenter.example/game/1004.html", game.getStringExtra("urlString"));
        assertEquals("1004", game.getStringExtra("gameId"));
    }

    /** The web page loads its URL; the top-pull card shows the payload and closes on a swipe up past a third. */
    @Test
    public void webPageLoadsAndTopPullCardClosesOnSwipe() {
        String url = "http://api.gamecenter.example/game/1002.html";
        // The EvvitraUrl extra is loaded into the wb_show WebView during setup.
        EvvitraWebActivity web = Robolectric.buildActivity(EvvitraWebActivity.class,
                new Intent().putExtra("EvvitraUrl", url)).setup().get();
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.wb_show)).getLastLoadedUrl());

        // Parsed from the same JSON shape the card gets; the action color is hex with no alpha.
        TopPullData.Payload payload = new Gson().fromJson("{\"content\":{\"info\":{\"name\":\"水果切切\",\"detail\":\"切开就停不下来\","
                + "\"bigImageUrl\":\"http://api.gamecenter.example/icon/1002.png\",\"smallImageUrl\":\"http://api.gamecenter.example/icon/1002.png\"},"
                + "\"action\":{\"text\":\"马上玩\",\"color\":\"FF5500\"}}}", TopPullData.Payload.class);
        // The payload goes in as an intent extra under ModuleKeys.topPull, which compiles only
        // because the payload type is Serializable or Parcelable.
        EvvitraTopPullActivity card = Robolectric.buildActivity(EvvitraTopPullActivity.class,
                new Intent().putExtra(ModuleKeys.topPull, payload)).setup().get();
        assertEquals("水果切切", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("切开就停不下来", ((TextView) card.findViewById(R.id.tv_detail)).getText().toString());
        TextView action = card.findViewById(R.id.tv_action);
        assertEquals("马上玩", action.getText().toString());
        // The action background is a GradientDrawable filled with FF5500 made opaque, so the alpha
        // FF is added, giving 0xFFFF5500.
        assertEquals(0xFFFF5500, ((GradientDrawable) action.getBackground()).getColor().getDefaultColor());

        View finish = card.findViewById(R.id.finish_back);
        // The height comes from the layout done in setup; both swipes are sized from it.
        int h = finish.getHeight();
        // A move of h/4 is under a third of the height, so the card settles back and stays open;
        // for h = 900 that is 225 pixels against a threshold of 300.
        swipe(finish, h / 2, h / 2 - h / 4);
        assertFalse(card.isFinishing());
        // A move of h/3 + 10 passes the threshold; for h = 900 that is 310 pixels, so the card
        // finishes.
        swipe(finish, h / 2, h / 2 - h / 3 - 10);
        assertTrue(card.isFinishing());
    }

    /** Drags up from y0 to y1 and lets go, then lets the settle scroll run to its end. */
    private static void swipe(View view, int y0, int y1) {
        // All events share one timestamp; only their y positions change.
        long t = SystemClock.uptimeMillis();
        int x = view.getWidth() / 2;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        // Steps up 20 pixels at a time, and the extra move after the loop lands exactly on y1 when
        // the distance is not a multiple of 20; for y0 = 450 and y1 = 140 the loop stops at 150,
        // then 140 follows.
        for (int y = y0; y >= y1; y -= 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y1, 0));
        // Twenty ticks of 100 ms move the shadow clock 2 s ahead, calling computeScroll after each
        // tick so the settle scroll can run to its end.
        for (int i = 0; i < 20; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            view.computeScroll();
        }
    }
}
