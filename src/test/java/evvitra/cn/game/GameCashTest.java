/*
 * Covers withdrawing coins: binding an Alipay account through the web page screen, cashing out
 * from the coin dialog, the record list, and the refusals shown for a bad choice, a frozen account
 * and a low balance. Each test logs in a user with a given coin balance through
 * GameAccountTest.login and resets shared SDK state with GameAccountTest.fresh before and after.
 * The private helpers open the cash screen only once the game config has been saved, drive the
 * coin dialog, and read the first record row or the record count.
 */
package evvitra.cn.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zalsafen.gagazhuan.client.ui.GameCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import evvitra.cn.base.utils.ObjectSaveUtil;
import evvitra.cn.game.reward.EvvitraGetCashActivity;
import evvitra.cn.game.reward.EvvitraUserCashActivity;
import evvitra.cn.game.reward.cash.CashCoinDialog;
import evvitra.cn.game.reward.javabean.EvvitraGameConfigBean;
import evvitra.cn.game.utils.EvvitraGameUtil;
import stub.GameCenterStub;
import stub.StubServer;
import support.Await;

import static evvitra.cn.game.GameAccountTest.awaitToast;
import static evvitra.cn.game.GameAccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/** Alipay binding, cash-out with the coin dialog, records, and the refusals the cash screen shows. */
@RunWith(RobolectricTestRunner.class)
public class GameCashTest {

    @Before
    public void server() {
        StubServer.start();
        GameAccountTest.fresh();
    }

    @After
    public void clear() {
        GameAccountTest.fresh();
    }

    /** What a browser would fetch. */
    private static String get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // response as one token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private static EvvitraGetCashActivity cashScreen(Intent intent) {
        EvvitraGetCashActivity cash = Robolectric.buildActivity(EvvitraGetCashActivity.class, intent).setup().get();
        // The cash screen needs the saved game config; waiting until it reads back as an
        // EvvitraGameConfigBean avoids racing the config fetch.
        Await.until(() -> ObjectSaveUtil.readObject(cash, "evvitra_game_config") instanceof EvvitraGameConfigBean);
        return cash;
    }

    /** Opens the coin dialog, picks a cell (-1: none) and confirms. */
    private static void withdraw(EvvitraGetCashActivity cash, int cell) {
        cash.findViewById(R.id.tv_get_cash).performClick();
        CashCoinDialog dialog = (CashCoinDialog) ShadowDialog.getLatestDialog();
        // Lets the dialog's coin list lay out, so its children exist before a cell is clicked.
        shadowMainLooper().idle();
        // A negative cell confirms with nothing picked, which exercises that refusal.
        if (cell >= 0) {
            ((RecyclerView) dialog.findViewById(R.id.rv_coins)).getChildAt(cell).performClick();
        }
        dialog.findViewById(R.id.sure_btn).performClick();
    }

    private static String row(EvvitraGetCashActivity cash, int id) {
        RecyclerView records = cash.findViewById(R.id.rv_cash_record);
        shadowMainLooper().idle();
        return ((android.widget.TextView) records.getChildAt(0).findViewById(id)).getText().toString();
    }

    private static int records(EvvitraGetCashActivity cash) {
        RecyclerView records = cash.findViewById(R.id.rv_cash_record);
        // A missing adapter counts as no records, so the count can be polled before the list
        // loads.
        return records.getAdapter() == null ? 0 : records.getAdapter().getItemCount();
    }

    @Test
    public void bindAlipayThenCashOutLowersTheBalanceAndListsTheRecord() throws IOException {
        String uid = GameAccountTest.login("13800000051", 60000).getData().getUid();
        ActivityController<GameCenterActivity> c = GameAccountTest.center();
        GameCenterActivity home = c.get();
        Await.until(() -> "60000金币".equals(text(home, R.id.tv_user_gold)));
        // 60000 coins show as 6.00 yuan, i.e. 10000 coins per yuan.
        assertEquals("约6.00元", text(home, R.id.tv_user_cash));

        // With no Alipay id bound yet, the cash button asks the user to bind first instead of
        // opening the cash screen.
        home.findViewById(R.id.tv_get_cash).performClick();
        AlertDialog bind = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提现申请，请您先绑定支付宝账号！", shadowOf(bind).getMessage());
        bind.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowMainLooper().idle();
        Intent toBind = shadowOf(home).getNextStartedActivity();
        ActivityController<EvvitraUserCashActivity> b = Robolectric.buildActivity(EvvitraUserCashActivity.class, toBind).setup();
        // The WebView is the first child of the content view's first child; its last loaded URL
        // carries the uid.
        WebView page = (WebView) ((ViewGroup) ((ViewGroup) b.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("https://pay.example/alipay/login.do?u=" + uid, url);
        // Fetching the page as a browser would binds the account at the stub, and the returned
        // page reports it as bound.
        assertTrue(get(url).contains("已绑定"));
        b.pause().stop().destroy();
        // Pausing and resuming the home makes it fetch the user again; the reply now carries the
        // Alipay id, which is "ali_" plus the uid.
        c.pause().resume();
        Await.until(() -> ("ali_" + uid).equals(EvvitraGameUtil.currentUser.getData().getAli_id()));

        home.findViewById(R.id.tv_get_cash).performClick();
        Intent toCash = shadowOf(home).getNextStartedActivity();
        // Once bound, the same button opens the cash screen and passes it the uid.
        assertEquals(uid, toCash.getStringExtra("game_uid"));
        EvvitraGetCashActivity cash = cashScreen(toCash);
        assertEquals("60000金币", text(cash, R.id.tv_user_gold));
        assertEquals("约6.00元", text(cash, R.id.tv_user_cash));
        // Cell 0 withdraws 10000 coins: 60000 becomes 50000, and 6.00 yuan becomes 5.00.
        withdraw(cash, 0);
        awaitToast("提现成功");
        assertEquals("50000金币", text(cash, R.id.tv_user_gold));
        assertEquals("约5.00元", text(cash, R.id.tv_user_cash));
        Await.until(() -> records(cash) == 1);
        // The record row shows the coins, the yuan with two decimals and the success state.
        assertEquals("10000", row(cash, R.id.tv_gold));
        assertEquals("1.00", row(cash, R.id.tv_cash));
        assertEquals("成功", row(cash, R.id.tv_cash_state));

        c.pause().resume();
        assertEquals("50000金币", text(home, R.id.tv_user_gold));
        // The lowered balance is saved on the device too.
        assertEquals(50000, EvvitraGameUtil.getUserInfo(RuntimeEnvironment.getApplication()).getData().getBalance());
    }

    /** Nothing chosen, more than the balance, a frozen account, too few coins; Alipay not installed. */
    @Test
    public void cashOutRefusalsFrozenAccountAndTooFewCoins() {
        String uid = GameAccountTest.login("13800000052", 20000).getData().getUid();
        // Opened straight from an intent with a uid and coins, skipping the bind step.
        EvvitraGetCashActivity cash = cashScreen(new Intent().putExtra("game_uid", uid).putExtra("game_coin", 20000));
        withdraw(cash, -1);
        assertEquals("请选择提币数量", ShadowToast.getTextOfLatestToast());
        withdraw(cash, 1); // 50000 of 20000
        awaitToast("提现失败请重试");
        // A refused request leaves the balance unchanged.
        assertEquals("20000金币", text(cash, R.id.tv_user_gold));

        // After freezing, each cash request is answered with the review toast while the coins are
        // still taken.
        GameCenterStub.freeze(uid);
        // Runs twice, with left at 10000 and then 0; the toast count is compared because the same
        // text repeats.
        for (int left = 10000; left >= 0; left -= 10000) {
            int shown = ShadowToast.shownToastCount();
            withdraw(cash, 0);
            Await.until(() -> ShadowToast.shownToastCount() > shown);
            assertEquals("资金审核中。。。", ShadowToast.getTextOfLatestToast());
            assertEquals(left + "金币", text(cash, R.id.tv_user_gold));
        }
        // Both frozen requests are listed, in the frozen state.
        Await.until(() -> records(cash) == 2);
        assertEquals("冻结", row(cash, R.id.tv_cash_state));
        // With 0 coins left, the 10000-coin minimum is refused on the device, so the stub's count
        // of cash requests stays the same.
        int requests = GameCenterStub.count("/account/cash");
        withdraw(cash, 0);
        assertEquals("当前提币数量不足1W金币", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, GameCenterStub.count("/account/cash"));

        // From here Robolectric starts only activities that resolve, so a link to an app that is
        // not installed fails as it would on a device.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        EvvitraUserCashActivity bind = Robolectric.buildActivity(EvvitraUserCashActivity.class,
                new Intent().putExtra("game_uid", uid)).setup().get();
        WebView page = (WebView) ((ViewGroup) ((ViewGroup) bind.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // The web client consumes an intent: link, and the screen stays open.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "intent:#Intent;X.a=b;end")); // not an intent link
        assertFalse(bind.isFinishing());
        // The alipays link cannot resolve, so the screen asks the user to confirm that Alipay is
        // installed.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "alipays://platformapi/startapp?appId=20000067");
        assertEquals("请确认安装支付宝", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
