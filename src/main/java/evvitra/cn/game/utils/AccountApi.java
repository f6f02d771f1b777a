/*
 * Sends each account call as an OkHttp request built from one base URL, either a GET (some with a
 * query string) or a POST with a form body. Every reply goes through call, which parses the body
 * with Gson into the given bean class and hands the outcome to onSuccess or fail. The OkHttpClient
 * and the main-looper Handler are static, so every request shares one client.
 */
package evvitra.cn.game.utils;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;

import evvitra.cn.base.network.util.EvvitraNetCallBack;
import evvitra.cn.game.reward.javabean.EvvitraGameCashRecord;
import evvitra.cn.game.reward.javabean.EvvitraGameConfigBean;
import evvitra.cn.game.reward.javabean.EvvitraGameUserInfo;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 游戏中心账号接口：注册登录、用户信息、任务奖励、提现。回调都在主线程。
 */
public class AccountApi {

    public enum RequestMethod {
        GET
    }

    private static final String BASE_URL = "https://api.gamecenter.example/account/";
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    //用户信息
    public static void requestUserInfo(RequestMethod method, String uid, EvvitraNetCallBack<EvvitraGameUserInfo> callBack) {
        // Uri.encode percent-escapes the uid, so a value such as a&b goes out as a%26b and cannot
        // split the query.
        call(new Request.Builder().url(BASE_URL + "info?uid=" + Uri.encode(uid)).get().build(), EvvitraGameUserInfo.class, callBack);
    }

    //获取验证码
    public static void requestVerifyCode(String phone, boolean isRegister, EvvitraNetCallBack callBack) {
        // The same endpoint serves both flows; isRegister only switches the type field between
        // register and login.
        FormBody body = new FormBody.Builder().add("phone", phone).add("type", isRegister ? "register" : "login").build();
        call(new Request.Builder().url(BASE_URL + "code").post(body).build(), EvvitraGameUserInfo.class, callBack);
    }

    //注册或登录
    public static void registerOrLogin(String phone, String code, boolean isRegister, EvvitraNetCallBack callBack) {
        FormBody body = new FormBody.Builder().add("phone", phone).add("code", code)
                .add("type", isRegister ? "register" : "login").build();
        call(new Request.Builder().url(BASE_URL + "login").post(body).build(), EvvitraGameUserInfo.class, callBack);
    }

    //提现配置
    public static void requestGameConfig(EvvitraNetCallBack callBack) {
        call(new Request.Builder().url(BASE_URL + "config").get().build(), EvvitraGameConfigBean.class, callBack);
    }

    //提现
    public static void requestGetCash(String uid, int coin, EvvitraNetCallBack callBack) {
        // The cash-out reply is read as EvvitraGameUserInfo, not as the config or record bean.
        FormBody body = new FormBody.Builder().add("uid", uid).add("coin", String.valueOf(coin)).build();
        call(new Request.Builder().url(BASE_URL + "cash").post(body).build(), EvvitraGameUserInfo.class, callBack);
    }

    //提现记录
    public static void requestCashRecord(String uid, EvvitraNetCallBack callBack) {
        call(new Request.Builder().url(BASE_URL + "cash/records?uid=" + Uri.encode(uid)).get().build(), EvvitraGameCashRecord.class, callBack);
    }

    //领取任务奖励
    public static void claimTaskReward(String taskId, String uid, String mark, int amount, EvvitraNetCallBack callBack) {
        FormBody body = new FormBody.Builder().add("task_id", taskId).add("uid", uid).add("mark", mark)
                .add("amount", String.valueOf(amount)).build();
        call(new Request.Builder().url(BASE_URL + "task/reward").post(body).build(), EvvitraGameUserInfo.class, callBack);
    }

    /**
     * Failure codes separate the cases: -1 when the request never got a response; the HTTP status
     * and message for a non-2xx reply, such as 500 for a server error; and -2 when the body cannot
     * be read or parsed, or parses to null.
     */
    private static <T> void call(Request request, final Class<T> type, final EvvitraNetCallBack callBack) {
        // enqueue runs the callback on an OkHttp worker thread, which is why every result goes
        // through handler.post.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, -1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    fail(callBack, response.code(), response.message());
                    return;
                }
                final T bean;
                try {
                    // string() reads the whole body into memory at once; Gson throws a
                    // RuntimeException subclass on malformed JSON, which the catch turns into code
                    // -2.
                    bean = new Gson().fromJson(response.body().string(), type);
                } catch (IOException | RuntimeException e) {
                    fail(callBack, -2, e.getMessage());
                    return;
                }
                // Gson returns null instead of throwing for some input, for example a body that is
                // the JSON literal null, so this check keeps onSuccess from receiving null.
                if (bean == null) {
                    fail(callBack, -2, "empty body");
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(bean);
                    }
                });
            }
        });
    }

    private static void fail(final EvvitraNetCallBack callBack, final int code, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFail(code, msg);
            }
        });
    }
}
