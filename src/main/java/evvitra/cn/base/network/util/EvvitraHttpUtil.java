/*
 * Builds requests to the ad server and parses their JSON with one shared Gson instance. The three
 * load methods each pick a path under the base URL and a parameter map, then go through load. load
 * turns a missing parameter map, a transport failure or unparseable JSON into onFail, and a parsed
 * object into onSuccess. Reports and behavior beacons use the NO_OP callback, so their results are
 * ignored.
 */
package evvitra.cn.base.network.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

import evvitra.cn.base.core.ErrorCode;
import evvitra.cn.base.core.ErrorMessage;
import evvitra.cn.base.core.EvvitraBaseADManager;
import evvitra.cn.base.network.HttpUtils;
import evvitra.cn.base.utils.ParameterUtil;

/**
 * Requests to the SDK's ad server. Answers are plain JSON; callbacks run on the main thread.
 */
public class EvvitraHttpUtil {

    private static final String BASE = "https://sdk.evvitra.example/";
    private static final String BASE_TEST = "https://sdk.evvitra.example/test/";
    private static final Gson gson = new Gson();

    private static String base() {
        // The base is chosen again on every call, so switching debug mode affects later requests
        // without a restart.
        return EvvitraBaseADManager.isUrlDebug() ? BASE_TEST : BASE;
    }

    /**
     * Ad list of a tag id; isMammut marks the nested request of a "mammut" entry.
     */
    public static <T> void loadMulAd(Context context, boolean isMammut, String tagId, String appId, int adt,
                                     Class<T> cls, EvvitraNetCallBack<T> callBack) {
        // For example, isMammut true requests base plus mammut, and false requests base plus mul,
        // with the same parameters.
        load(base() + (isMammut ? "mammut" : "mul"), ParameterUtil.getParameter(context, tagId, adt, appId), cls, callBack);
    }

    /**
     * Creative of the SDK's own ad source for one slot.
     */
    public static <T> void loadAd(Context context, String slotId, String appId, int adt,
                                  Class<T> cls, EvvitraNetCallBack<T> callBack) {
        load(base() + "ad", ParameterUtil.getParameter(context, slotId, adt, appId), cls, callBack);
    }

    public static <T> void loadEvvitraRule(Context context, Class<T> cls, EvvitraNetCallBack<T> callBack) {
        // The timestamp is sent in whole seconds, for example 12345678 ms becomes 12345.
        Map<String, String> params = ParameterUtil.getThreeParameter(context,
                EvvitraBaseADManager.getInstance().getAppId(), System.currentTimeMillis() / 1000);
        load(base() + "rules", params, cls, callBack);
    }

    /**
     * Reports errors and returns at once; never throws.
     */
    public static void sdkErr(Context context, String[] errors) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("appid", EvvitraBaseADManager.getInstance().getAppId());
            params.put("pkgname", context == null ? "" : context.getPackageName());
            params.put("sdk_ver", EvvitraBaseADManager.getVersionName());
            params.put("err", errors == null ? "" : TextUtils.join("\n", errors));
            // The catch around this block keeps any failure while building the report from
            // reaching the caller.
            HttpUtils.getInstance().get(base() + "err", params, false, NO_OP);
        } catch (Throwable ignored) {
        }
    }

    public static void submitBehavior(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The URL is requested as given, with no added parameters.
        HttpUtils.getInstance().get(url, null, false, NO_OP);
    }

    private static <T> void load(String url, Map<String, String> params, final Class<T> cls,
                                 final EvvitraNetCallBack<T> callBack) {
        // A null map from ParameterUtil is reported as not initialized; the failure is posted to
        // the main looper so the caller still gets an asynchronous, main-thread callback.
        if (params == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callBack.onFail(ErrorCode.ERROR_REQUEST_AD, ErrorMessage.not_initialized);
                }
            });
            return;
        }
        HttpUtils.getInstance().get(url, params, false, new HttpCallBack() {
            @Override
            public void onSuccess(String response, String msg) {
                T t = null;
                try {
                    // Gson returns null for an empty body, and malformed JSON is swallowed here,
                    // so both reach the JSON error below.
                    t = gson.fromJson(response, cls);
                } catch (JsonSyntaxException ignored) {
                }
                if (t == null) {
                    callBack.onFail(ErrorCode.ERROR_JSON_EXCEPTION, ErrorMessage.ERROR_SDK_JSON_EXCEPTION);
                } else {
                    callBack.onSuccess(t);
                }
            }

            @Override
            public void onFail(int code, String errorMessage, String detail) {
                // The response body in detail is dropped; only the code and message reach the
                // caller.
                callBack.onFail(code, errorMessage);
            }
        });
    }

    /**
     * This shared callback ignores both outcomes and is used for fire-and-forget requests.
     */
    private static final HttpCallBack NO_OP = new HttpCallBack() {
        @Override
        public void onSuccess(String response, String msg) {
        }

        @Override
        public void onFail(int code, String errorMessage, String detail) {
        }
    };
}
