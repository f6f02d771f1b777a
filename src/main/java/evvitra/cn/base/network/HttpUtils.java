/*
 * Sends GET requests through a single shared OkHttpClient and turns each outcome into exactly one
 * HttpCallBack call, posted to the main looper. Query parameters come from a map, the response
 * body is read on OkHttp's worker thread, and only the finished strings cross to the main thread.
 */
package evvitra.cn.base.network;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import evvitra.cn.base.network.util.HttpCallBack;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds the one OkHttpClient; results are posted to the main thread.
 */
public class HttpUtils {

    private static HttpUtils instance;
    /**
     * One client for all calls lets OkHttp reuse its connection pool and threads.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private HttpUtils() {
    }

    public static synchronized HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    /**
     * GET with each non-null params entry as a query parameter. 2xx → onSuccess(body, message),
     * other status → onFail(status, message, body), IOException or bad URL → onFail(1003, ..).
     */
    public void get(String url, Map<String, String> params, boolean flag, final HttpCallBack callBack) {
        // HttpUrl.parse returns null for a malformed URL; that case, like a null URL, is reported
        // as code 1003 through the handler, so the callback is still asynchronous and runs on the
        // main thread.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onFail(1003, "bad url", "");
                }
            });
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with a null key or null value are dropped instead of being added.
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        Request request = new Request.Builder().url(builder.build()).get().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // String.valueOf turns a null exception message into the text "null", so
                        // onFail never receives a null message.
                        callBack.onFail(1003, String.valueOf(e.getMessage()), "");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                final String message = response.message();
                // Status, message and success flag are read before the finally block closes the
                // response.
                final boolean ok = response.isSuccessful();
                final String body;
                try {
                    // string() blocks, so it runs here on OkHttp's thread; a missing body becomes
                    // an empty string.
                    body = response.body() == null ? "" : response.body().string();
                } catch (final IOException e) {
                    // A failed body read takes the same path as a network error, so the caller
                    // gets code 1003.
                    onFailure(call, e);
                    return;
                } finally {
                    // Closing in finally releases the connection whether the read succeeded or
                    // failed.
                    response.close();
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callBack.onSuccess(body, message);
                        } else {
                            // For example, a 404 reaches onFail(404, message, body) with the
                            // server's body kept as the detail.
                            callBack.onFail(code, message, body);
                        }
                    }
                });
            }
        });
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }
}
