/*
 * Runs the gold-coin task of a logged-in user end to end, with the system WebView selected before
 * each test and account state reset through GameAccountTest before and after it. The main test
 * logs in and opens the first recommended game from the home activity. It signals game start
 * through the page's JS bridge, then holds real-time touches on the WebView and watches the gold
 * view's waveLevel. Claims are made by tapping vsv_show, and the test checks the reward dialog,
 * the balance, the daily-limit toast and the home's gold text. The second test draws an
 * EvvitraGoldView on its own and reads the wave path from the legacy canvas shadow.
 */
package evvitra.cn.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalsafen.gagazhuan.client.ui.GameCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLegacyPath;
import org.robolectric.shadows.ShadowDialog;

import evvitra.cn.game.core.EvvitraGameManager;
import evvitra.cn.game.game.EvvitraGameActivity;
import evvitra.cn.game.reward.GoldCoinsDialog;
import evvitra.cn.game.utils.EvvitraGameUtil;
import evvitra.cn.game.utils.EvvitraGoldView;
import stub.GameCenterStub;
import stub.StubServer;
import support.Await;

import static evvitra.cn.game.GameAccountTest.awaitToast;
import static evvitra.cn.game.GameAccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/** The gold-coin task of a logged-in user in the system WebView: touches fill the coin, one claim a day. */
@RunWith(RobolectricTestRunner.class)
public class GoldTaskTest {

    /**
     * Besides starting the stub, it resets the account and selects the system WebView, so the game
     * page sits in evvitra_wb.
     */
    @Before
    public void server() {
        StubServer.start();
        GameAccountTest.fresh();
        EvvitraGameManager.getInstance().setXWebview(false);
    }

    /**
     * Puts the X5 choice back and clears the account, so the logged-in user does not reach later
     * tests.
     */
    @After
    public void clear() {
        EvvitraGameManager.getInstance().setXWebview(true);
        GameAccountTest.fresh();
    }

    /** A finger on the game for this long (the web view times touches by the wall clock). */
    private static void play(WebView web, long ms) throws InterruptedException {
        // DOWN, MOVE and UP share one timestamp; the real sleep between DOWN and MOVE is what
        // makes the touch last at least ms, and the test takes that long.
        long t = SystemClock.uptimeMillis();
        web.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(ms);
        web.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 20, 40, 0));
        web.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 20, 40, 0));
    }

    @Test
    public void touchesFillTheGoldCoinThenOneClaimADay() throws InterruptedException {
        GameAccountTest.login("13800000061", 0); // the stand-in's task: 2 s of play for 100 coins
        ActivityController<GameCenterActivity> c = GameAccountTest.center();
        GameCenterActivity home = c.get();
        RecyclerView recommend = home.findViewById(R.id.rv_recommend);
        // Waits for the six recommended games and the masked phone number, which together show
        // that the login has reached the home.
        Await.until(() -> recommend.getAdapter() != null && recommend.getAdapter().getItemCount() == 6 && "138****0061".equals(text(home, R.id.tv_user_name)));
        recommend.getChildAt(0).performClick();
        // Builds the game activity from the intent the recommended row started.
        ActivityController<EvvitraGameActivity> g = Robolectric.buildActivity(EvvitraGameActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        EvvitraGameActivity game = g.get();
        EvvitraGoldView gold = game.findViewById(R.id.gold_view_first);
        // A logged-in user with a task sees the gold view.
        assertEquals(View.VISIBLE, gold.getVisibility());
        WebView web = game.findViewById(R.id.evvitra_wb);
        ((EvvitraGameActivity.EvvitraJavaScriptinterface) shadowOf(web).getJavascriptInterface("EvvitraAndroid")).evvitraGameStartGame();

        // Baseline count of claim requests; the checks below compare against it rather than zero.
        int claims = GameCenterStub.count("/account/task/reward");
        play(web, 1000);
        // 1 s of a 2 s task fills the coin at least halfway but not fully, so waveLevel is at
        // least 50 and below 100.
        assertTrue(gold.waveLevel >= 50 && gold.waveLevel < 100);
        game.findViewById(R.id.vsv_show).performClick(); // half full: nothing to claim
        play(web, 1000);
        // The tap made at half full sent no claim, so the count is still the baseline.
        assertEquals(claims, GameCenterStub.count("/account/task/reward"));
        // After 2 s in all the coin is full, so this tap claims; the dialog shows 100 and the
        // balance rises to 100.
        game.findViewById(R.id.vsv_show).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof GoldCoinsDialog);
        assertEquals("100", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.evvitra_money)).getText().toString());
        assertEquals(100, EvvitraGameUtil.currentUser.getData().getBalance());

        ShadowDialog.getLatestDialog().findViewById(R.id.make_sure).performClick();
        // Closing the dialog and playing 2 s more fills the coin again, but the second claim that
        // day is refused with the limit toast, and the balance stays 100.
        play(web, 2000);
        game.findViewById(R.id.vsv_show).performClick();
        awaitToast("今日领取金币已达上限");
        assertEquals(100, EvvitraGameUtil.currentUser.getData().getBalance());

        game.findViewById(R.id.evvitra_iv_closed).performClick();
        // After the game is closed, pausing and resuming the home makes it show the new balance in
        // its gold text.
        c.pause().resume();
        assertEquals("100金币", text(home, R.id.tv_user_gold));
        // Drains what is left on the main looper before the test ends.
        shadowMainLooper().idle();
    }

    /** A level set while the screen is still being set up shows once the coin is first drawn. */
    @Test
    public void goldLevelSetBeforeTheFirstDrawIsShown() {
        EvvitraGoldView gold = new EvvitraGoldView(RuntimeEnvironment.getApplication());
        // The level is set before layout, while the view has no size, so it has to be kept and
        // applied when the coin is drawn.
        gold.setWaveLevel(50);
        gold.layout(0, 0, 80, 80);
        Canvas canvas = new Canvas(Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888));
        gold.draw(canvas);
        Path wave = ((ShadowLegacyCanvas) Shadow.extract(canvas)).getDrawnPath(0);
        // Level 50 of an 80-pixel coin puts the wave at half height, y = 80 × 50 / 100 = 40.
        assertEquals(40, ((ShadowLegacyPath) Shadow.extract(wave)).getPoints().get(1).getY(), 0); // the wave line's left end
    }
}
