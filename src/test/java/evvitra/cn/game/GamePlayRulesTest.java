/*
 * Drives EvvitraGameActivity with the system WebView and checks it against the stub's request log
 * and a play callback. The main test loads the page and taps refresh twice while the page report
 * goes out once. It moves playStartTime back by hand to model play and a paused minute, then uses
 * back with and without history to finish and read the reported play time, and destroys the
 * activity. A second test sets a user with an empty task list and saved GameCounter time before
 * setup and checks that the gold view stays hidden. Both tests put the manager, util and counter
 * statics back in finally blocks.
 */
package evvitra.cn.game;

import android.content.Intent;
import android.view.View;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import evvitra.cn.game.core.EvvitraGameManager;
import evvitra.cn.game.game.EvvitraGameActivity;
import evvitra.cn.game.game.GameCounter;
import evvitra.cn.game.game.inter.EvvitraGamePlayCallback;
import evvitra.cn.game.reward.javabean.EvvitraGameUserInfo;
import evvitra.cn.game.utils.EvvitraGameUtil;
import stub.GameCenterStub;
import stub.StubServer;
import support.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game page in the system WebView: page report once, the play clock, back with history, release. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayRulesTest {

    /**
     * Counts page reports for game 1002; the "&" after the id keeps an id such as 10021 from
     * matching.
     */
    private static long pageReports() {
        return new ArrayList<>(GameCenterStub.HITS).stream().filter(h -> h.contains("/gm/gamepage?") && h.contains("vgid=1002&")).count();
    }

    @Test
    public void pageReportClockBackKeyAndRelease() {
        // This class has no @Before, so each test starts the stub itself.
        StubServer.start();
        // Collects each reported play time; the list must stay empty until the game actually ends.
        List<Long> played = new CopyOnWriteArrayList<>();
        // Selects the system WebView so the page lives in evvitra_wb as an android WebView; set
        // back to true in finally.
        EvvitraGameManager.getInstance().setXWebview(false);
        EvvitraGameManager.getInstance().setEvvitraGamePlayCallback(new EvvitraGamePlayCallback() {
            @Override
            public void startGame(String gameId) {
            }

            @Override
            public void finishGame(String gameId, long playTime) {
                played.add(playTime);
            }
        });
        try {
            String url = "http://api.gamecenter.example/game/1002.html";
            ActivityController<EvvitraGameActivity> c = Robolectric.buildActivity(EvvitraGameActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), EvvitraGameActivity.class)
                            .putExtra("urlString", url).putExtra("gameId", "1002")).setup();
            EvvitraGameActivity game = c.get();
            ShadowWebView page = shadowOf((WebView) game.findViewById(R.id.evvitra_wb));
            assertEquals(url, page.getLastLoadedUrl());
            page.performSuccessfulPageLoadClientCallbacks(); // from here on, pages load
            // Two refresh taps reload the same URL, and the wait below must find exactly one page
            // report, so reloads do not send it again.
            game.findViewById(R.id.evvitra_iv_refresh).performClick();
            game.findViewById(R.id.evvitra_iv_refresh).performClick();
            assertEquals(url, page.getLastLoadedUrl());
            Await.until(() -> pageReports() == 1);

            // 5 s of play, a minute away from the game, 3 s more (the clock is the wall clock: its start is moved back)
            ((EvvitraGameActivity.EvvitraJavaScriptinterface) page.getJavascriptInterface("EvvitraAndroid")).evvitraGameStartGame();
            // Moving the start back 5000 ms stands for 5 s of play before the pause.
            game.playStartTime -= 5000;
            // The 60 s moved back while paused must not count: the expected total below is 5 + 3 =
            // 8 s, so pause and resume have to leave that minute out.
            c.pause();
            game.playStartTime -= 60000;
            c.resume();
            game.playStartTime -= 3000;

            // back inside the game returns to its first page and keeps playing
            page.pushEntryToHistory(url);
            page.pushEntryToHistory(url + "#level2");
            // With history, back goes back inside the page; onKeyDown returns false, no play time
            // is reported and the activity does not finish.
            assertFalse(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertTrue(played.isEmpty());
            assertFalse(game.isFinishing());

            // With no history left, a full back press, down then up, finishes the activity and
            // reports the play time.
            page.setCanGoBack(false);
            game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertTrue(game.isFinishing());
            // 5000 + 3000 ms moved back, plus the real time the test took, gives a value from 8000
            // up to under 9000.
            assertTrue(played.get(0) >= 8000 && played.get(0) < 9000);
            // The stop report carries whole seconds, 8 from about 8000 ms; the "&" after it rules
            // out values such as 80.
            Await.until(() -> new ArrayList<>(GameCenterStub.HITS).stream().anyMatch(h -> h.contains("/gm/gstop?") && h.contains("vgid=1002&vplay=8&")));
            // Still one page report after the reloads and the exit.
            assertEquals(1, pageReports());

            // On destroy the WebView is given data in utf-8 and then destroyed, both read back
            // from its shadow.
            c.destroy();
            assertEquals("utf-8", page.getLastLoadDataWithBaseURL().encoding);
            assertTrue(page.wasDestroyCalled());
        } finally {
            EvvitraGameManager.getInstance().setXWebview(true);
        }
    }

    /** A user whose task list is empty, with play time saved from an earlier game, still opens a game. */
    @Test
    public void rewardUserWithoutTasksOpensAGame() throws Exception {
        StubServer.start();
        EvvitraGameManager.getInstance().setXWebview(false);
        // The user has a task whose task_detail array is empty.
        EvvitraGameUtil.currentUser = new Gson().fromJson("{\"data\":{\"uid\":\"u1\",\"task\":{\"id\":\"t1\",\"task_detail\":[]}}}", EvvitraGameUserInfo.class);
        // currentTime is a static int on GameCounter, hence setInt with a null target; it is set
        // back to 0 in finally so other tests start with no saved time.
        Field saved = GameCounter.class.getDeclaredField("currentTime");
        saved.setAccessible(true);
        saved.setInt(null, 1000);
        try {
            EvvitraGameActivity game = Robolectric.buildActivity(EvvitraGameActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), EvvitraGameActivity.class)
                            .putExtra("urlString", "http://api.gamecenter.example/game/1002.html").putExtra("gameId", "1002")).setup().get();
            // Runs posted main-thread work so any deferred change to the gold view has happened
            // before the check.
            ShadowLooper.idleMainLooper();
            // With no task details the gold view stays hidden, even with saved time, and setup
            // completes without throwing.
            assertEquals(View.GONE, game.findViewById(R.id.gold_view_first).getVisibility());
        } finally {
            saved.setInt(null, 0);
            EvvitraGameUtil.currentUser = null;
            EvvitraGameManager.getInstance().setXWebview(true);
        }
    }
}
