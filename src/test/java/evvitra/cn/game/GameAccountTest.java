/*
 * Drives the game center's account flow against the stub game server: requesting a code,
 * registering or logging in, and how the home screen shows, refreshes or expires a stored user.
 * The static helpers fresh, login, center, text and awaitToast are shared with the cash tests.
 * fresh resets the SDK's current user and recent games before and after each test, because that
 * state outlives a single test. login goes through the account API in order (code request, then
 * register with the stub's code, then an optional reward claim) and saves the result on the
 * device, so a home screen built afterwards starts from that stored user.
 */
package evvitra.cn.game;

import android.content.Intent;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import evvitra.cn.base.network.util.EvvitraNetCallBack;
import evvitra.cn.game.reward.EvvitraRegisterActivity;
import evvitra.cn.game.reward.EvvitraRewardFragment;
import evvitra.cn.game.reward.javabean.EvvitraGameUserInfo;
import evvitra.cn.game.utils.AccountApi;
import evvitra.cn.game.utils.EvvitraGameUtil;
import stub.GameCenterStub;
import stub.StubServer;
import support.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/** Register/log in on the register screen, and the user block of the game center's home. */
@RunWith(RobolectricTestRunner.class)
public class GameAccountTest {

    @Before
    public void server() {
        StubServer.start();
        fresh();
    }

    @After
    public void clear() {
        fresh();
    }

    /** A new home fragment, no current user, no recent games: the SDK's own reset. */
    static void fresh() {
        EvvitraRewardFragment.newInstance(null).destroy();
        // The recent-games list may not exist yet, so it is cleared only when it is present.
        if (EvvitraGameUtil.getRecentGames(null) != null) {
            EvvitraGameUtil.getRecentGames(null).clear();
        }
    }

    /** Logs a phone in through the SDK's account calls (as the register screen does) and stores the user. */
    static EvvitraGameUserInfo login(String phone, int coins) {
        // A copy-on-write list, because callbacks may arrive on another thread while the test
        // polls its size.
        List<Object> got = new CopyOnWriteArrayList<>();
        // One callback serves every step: successes add the reply object and failures add the
        // message, so a failed login makes the cast of got.get(1) throw.
        EvvitraNetCallBack cb = new EvvitraNetCallBack() {
            @Override
            public void onSuccess(Object o) {
                got.add(o);
            }

            @Override
            public void onFail(int code, String msg) {
                got.add(msg);
            }
        };
        AccountApi.requestVerifyCode(phone, true, cb);
        Await.until(() -> got.size() == 1);
        // The stub hands back the code it issued for this phone, so the login uses the code that
        // was just sent.
        AccountApi.registerOrLogin(phone, GameCenterStub.codeFor(phone), true, cb);
        Await.until(() -> got.size() == 2);
        EvvitraGameUserInfo user = (EvvitraGameUserInfo) got.get(1);
        if (coins > 0) { // the stand-in credits what a task claim sends
            AccountApi.claimTaskReward("t1", user.getData().getUid(), "m1", coins, cb);
            Await.until(() -> got.size() == 3);
            // Only the balance from the claim reply is copied into the logged-in user before it is
            // saved.
            user.getData().setBalance(((EvvitraGameUserInfo) got.get(2)).getData().getBalance());
        }
        // Saved on the device, so the game center and cash screens start with this user.
        EvvitraGameUtil.saveUserInfo(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    static ActivityController<GameCenterActivity> center() {
        // Waits for the ad rules, so the center has its media id before it is built.
        GameCenterTest.awaitMediaId();
        return Robolectric.buildActivity(GameCenterActivity.class).setup();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void awaitToast(String text) {
        Await.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registerWithCodeCountdownThenHomeShowsTheUser() {
        String phone = "13800000041";
        GameCenterActivity home = center().get();
        // With no user stored, the name line shows the log-in prompt.
        assertEquals("请登录", text(home, R.id.tv_user_name));
        home.findViewById(R.id.ll_uer_login).performClick();
        // The login row starts the register screen for a result; its intent is replayed into a
        // real register activity.
        Intent ask = shadowOf(home).getNextStartedActivityForResult().intent;
        EvvitraRegisterActivity reg = Robolectric.buildActivity(EvvitraRegisterActivity.class, ask).setup().get();
        EditText phoneEdt = reg.findViewById(R.id.phone_edt);
        EditText codeEdt = reg.findViewById(R.id.code_edt);
        TextView getCode = reg.findViewById(R.id.get_code_btn);

        phoneEdt.setText(phone);
        getCode.performClick();
        awaitToast("验证码已发送");
        // The countdown starts at 60 and reads 59 after one idled second, so the timer ticks on
        // the main looper.
        assertEquals("剩余60s获取", getCode.getText().toString());
        shadowMainLooper().idleFor(Duration.ofSeconds(1));
        assertEquals("剩余59s获取", getCode.getText().toString());
        String code = GameCenterStub.codeFor(phone);

        // A code one off the real one, wrapped to four digits: a real code of 9999 becomes 0000,
        // so it never matches.
        codeEdt.setText(String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        reg.findViewById(R.id.register_btn).performClick();
        awaitToast("验证码错误");
        assertFalse(reg.isFinishing());
        codeEdt.setText(code);
        reg.findViewById(R.id.register_btn).performClick();
        Await.until(reg::isFinishing);
        // The register screen returns result code 1001, and the saved user id is "u" followed by
        // the phone number.
        assertEquals(1001, shadowOf(reg).getResultCode());
        assertEquals("u" + phone, EvvitraGameUtil.getUserInfo(reg).getData().getUid());

        // Feeding the result back redraws the user block: the phone is masked to its first three
        // and last four digits, and a zero balance shows as 0 coins and 0.00 yuan.
        shadowOf(home).receiveResult(ask, 1001, shadowOf(reg).getResultIntent());
        assertEquals("138****0041", text(home, R.id.tv_user_name));
        assertEquals("0金币", text(home, R.id.tv_user_gold));
        assertEquals("约0.00元", text(home, R.id.tv_user_cash));
    }

    @Test
    public void homeRefreshesAStoredUserAndAsksAnExpiredOneToLogInAgain() {
        login("13800000042", 0);
        // The saved balance of 777 differs from the server's 0, so seeing 0 on the home screen
        // proves it refreshed from the server.
        EvvitraGameUtil.currentUser.getData().setBalance(777); // a stale copy on the device
        EvvitraGameUtil.saveUserInfo(RuntimeEnvironment.getApplication(), EvvitraGameUtil.currentUser);
        ActivityController<GameCenterActivity> c = center();
        Await.until(() -> "138****0042".equals(text(c.get(), R.id.tv_user_name)));
        assertEquals("0金币", text(c.get(), R.id.tv_user_gold));
        c.pause().stop().destroy();

        fresh(); // a user the account service no longer keeps
        // A stored user the stub never registered; the refresh answers with code 1, and the home
        // screen shows the expiry text.
        EvvitraGameUtil.saveUserInfo(RuntimeEnvironment.getApplication(), new com.google.gson.Gson().fromJson(
                "{\"code\":0,\"data\":{\"uid\":\"u19900000000\",\"user_name\":\"199****0000\",\"balance\":5}}", EvvitraGameUserInfo.class));
        GameCenterActivity home = center().get();
        Await.until(() -> "账号已过期，请重新登录".equals(text(home, R.id.tv_user_name)));
        // Code 1 on the current user marks it as expired; tapping the login row then opens the
        // register screen again.
        assertEquals(1, EvvitraGameUtil.currentUser.getCode());
        home.findViewById(R.id.ll_uer_login).performClick();
        assertEquals(EvvitraRegisterActivity.class.getName(),
                shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());

        fresh(); // a kept user whose session has expired: the reply still carries the account
        // The stub treats this logged-in uid as expired; the flag is reset in finally so later
        // tests see a live session.
        GameCenterStub.expired = login("13800000044", 0).getData().getUid();
        try {
            GameCenterActivity again = center().get();
            // Waits on the code rather than on the text, since the reply still carries the
            // account.
            Await.until(() -> EvvitraGameUtil.currentUser.getCode() == 1);
            assertEquals("账号已过期，请重新登录", text(again, R.id.tv_user_name));
            again.findViewById(R.id.ll_uer_login).performClick();
            assertEquals(EvvitraRegisterActivity.class.getName(),
                    shadowOf(again).getNextStartedActivityForResult().intent.getComponent().getClassName());
        } finally {
            GameCenterStub.expired = null;
        }
    }

    /** Phone and code checks, a tap during the countdown, an expired code (202), no reply at all. */
    @Test
    public void registerChecksAndReplyCodes() {
        String phone = "13800000043";
        EvvitraRegisterActivity reg = Robolectric.buildActivity(EvvitraRegisterActivity.class).setup().get();
        EditText phoneEdt = reg.findViewById(R.id.phone_edt);
        EditText codeEdt = reg.findViewById(R.id.code_edt);
        TextView getCode = reg.findViewById(R.id.get_code_btn);
        phoneEdt.setText("12800000043");
        getCode.performClick();
        // Checked right after the click, so this phone validation happens before any reply could
        // arrive.
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        reg.findViewById(R.id.register_btn).performClick();
        assertEquals("请正确输入手机号", ShadowToast.getTextOfLatestToast());
        phoneEdt.setText(phone);
        // A code containing a letter is refused with its own toast.
        codeEdt.setText("12a4");
        reg.findViewById(R.id.register_btn).performClick();
        assertEquals("请正确输入验证码", ShadowToast.getTextOfLatestToast());

        // The count of code requests the stub has seen so far, so requests from earlier tests do
        // not matter.
        int requests = GameCenterStub.count("/account/code");
        getCode.performClick();
        awaitToast("验证码已发送");
        shadowMainLooper().idleFor(Duration.ofSeconds(5));
        // Five seconds into the 60-second countdown, taps are ignored, so the request count rises
        // by exactly one.
        getCode.performClick(); // still counting down: no second code
        assertEquals(requests + 1, GameCenterStub.count("/account/code"));

        // Ages the issued code by 360000 ms (six minutes); the stub then answers 202, the screen
        // shows the wrong-code toast, and no new code is requested.
        GameCenterStub.ageCode(phone, 6 * 60 * 1000); // the code has expired: 202
        codeEdt.setText(GameCenterStub.codeFor(phone));
        reg.findViewById(R.id.register_btn).performClick();
        awaitToast("验证码错误");
        assertEquals(requests + 1, GameCenterStub.count("/account/code"));

        // With the stub not answering, register fails with the retry toast; the flag is reset in
        // finally so later tests get replies.
        GameCenterStub.offline = true;
        try {
            reg.findViewById(R.id.register_btn).performClick();
            awaitToast("注册失败请重试");
        } finally {
            GameCenterStub.offline = false;
        }
        // None of these failures closed the register screen.
        assertFalse(reg.isFinishing());
    }
}
