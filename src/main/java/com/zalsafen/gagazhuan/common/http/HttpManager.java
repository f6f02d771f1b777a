/*
 * Sends JSON POST requests through one shared OkHttp client, encrypting each body with an RSA
 * public key read from assets, and reports results through HttpCallback. Request objects and plain
 * maps enter through overloads that record them in HttpTemporaryParams, build a body, and end in
 * the four-argument string send. On the main thread, a response code of 20002 makes the handler
 * replay the recorded request, and a shared counter ends the loop. parseData turns the body into
 * an ApiResult and stores any server timestamp, which the next common parameter map sends back.
 * Image uploads use the same client but take no part in the retry state.
 */
package com.zalsafen.gagazhuan.common.http;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalsafen.gagazhuan.common.data.base.BaseReq;
import com.zalsafen.gagazhuan.common.host.HostHelper;
import com.zalsafen.gagazhuan.common.http.bean.ApiResult;
import com.zalsafen.gagazhuan.common.http.callback.HttpCallback;
import com.zalsafen.gagazhuan.common.http.intercepter.HeadersInterceptor;
import com.zalsafen.gagazhuan.common.http.ssl.RSACipherStrategy;
import com.zalsafen.gagazhuan.common.util.device.DeviceUtils;
import com.zalsafen.gagazhuan.common.util.device.NetworkUtils;
import com.zalsafen.gagazhuan.common.util.device.PackageUtils;
import com.zalsafen.gagazhuan.common.util.json.JsonUtils;
import com.zalsafen.gagazhuan.common.util.log.LogUtils;
import com.zalsafen.gagazhuan.common.util.md5.Md5Utils;
import com.zalsafen.gagazhuan.common.util.preferences.PreferencesUtils;
import com.zalsafen.gagazhuan.common.util.thread.ThreadPoolManager;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpManager {
    /**
     * Results from OkHttp worker threads are reposted through this handler, so response callbacks
     * and the retry-state updates run on the main looper.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Replaced by the configured client at the end of init, so this default instance is only held
     * while the constructor runs.
     */
    private OkHttpClient mOkHttpClient = new OkHttpClient();

    private RSACipherStrategy mRsaCipherStrategy = new RSACipherStrategy();

    private HttpManager() {
        init();
    }

    /**
     * The holder class is initialized on the first call, which builds the instance then;
     * HostHelper must already hold a Context, because init reads it outside its try block.
     */
    public static HttpManager getInstance() {
        return HOLDER.instance;
    }

    /**
     * HttpManager 静态内部类单例模式
     */
    private static class HOLDER {
        static final HttpManager instance = new HttpManager();
    }

    private void init() {
        try {
            // A missing or unreadable key file is only printed; construction continues, and later
            // sends still pass their body through encrypt.
            mRsaCipherStrategy.initPublicKey(HostHelper.getInstance().getContext().getResources().getAssets().open("rsa.pem"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        File cacheDir = HostHelper.getInstance().getContext().getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable; the fixed path
        // then serves as the cache root.
        if (cacheDir == null) {
            cacheDir = new File("/sdcard");
        }
        // Connect timeout is 15 s, write and read are 20 s each, and the response cache is capped
        // at 1024 * 1024 * 10 = 10,485,760 bytes; every request passes through HeadersInterceptor.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .cache(new Cache(cacheDir.getAbsoluteFile(), 1024 * 1024 * 10))
                .addInterceptor(new HeadersInterceptor());
        // In debug builds the system proxy settings apply; in other builds every connection goes
        // direct.
        if (!HostHelper.getInstance().isDebug()) {
            // 正式环境不走代理
            builder.proxy(Proxy.NO_PROXY);
        }
        mOkHttpClient = builder.build();
    }

    /**
     * 请求数据
     */
    public <T extends BaseReq> void post(T request, final HttpCallback callback) {
        // Uses an empty cacheKey; the key is stored for replays and passed along, but the final
        // send does not use it.
        post(request, "", callback);
    }

    /**
     * 请求数据
     */
    public <T extends BaseReq> void postRefresh(T request, String cacheKey, final HttpCallback callback) {
        // A null request or an empty path is logged and dropped, and no callback is called.
        if (request == null || TextUtils.isEmpty(request.getUrlPath())) {
            LogUtils.e("====================== > postRefresh 终止 ");
            return;
        }
        post(request, cacheKey, callback);
    }

    /**
     * 请求数据
     */
    public <T extends BaseReq> void post(T request, final String cacheKey, final HttpCallback callback) {
        // While the last response was 20002, a post of the saved request is a replay: only the
        // counter moves and the saved request stays as it was. Any other request is saved anew.
        if (HttpTemporaryParams.code == 20002 && request == HttpTemporaryParams.request) {
            // Example: the first send leaves times at 0; each 20002 replay of the same object
            // raises it to 1, then 2, then 3, and the send refuses at 3, so at most three requests
            // go out.
            HttpTemporaryParams.times ++;
        } else {
            HttpTemporaryParams.times = 0;
            HttpTemporaryParams.request = request;
            HttpTemporaryParams.cacheKey = cacheKey;
            HttpTemporaryParams.callback = callback;
            HttpTemporaryParams.type = 1;
        }
        // The flag is false for a null request, an empty path, or a path containing
        // passport/report-oaid, so those requests get no oaid added by this call.
        Map<String,String> params = getCommonParams(!(request==null||TextUtils.isEmpty(request.getUrlPath())||request.getUrlPath().contains("passport/report-oaid")));
        try{
            // request.toString() must give JSON object text. Each top-level value is read as a
            // string and put after the common parameters, so a request field replaces a common one
            // with the same key. If the text is not valid JSON, the error is printed and the body
            // holds only the common parameters.
            JSONObject requestJson= new JSONObject(request.toString());
            Iterator<String> iterator = requestJson.keys();
            while(iterator.hasNext()){
                String key = iterator.next();
                String value = requestJson.getString(key);
                params.put(key,value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The path is appended to the API host, and the merged map is serialized to JSON for the
        // string send.
        post(HostHelper.getInstance().getApiHost() + request.getUrlPath(), JsonUtils.toJson(params), cacheKey, callback);
    }

    /**
     * 请求数据
     *
     */
    public void postRefreshMap(String urlPath,Map params, final HttpCallback callback) {
        // An empty path is logged and dropped without a callback; the replay for type 2 comes
        // through here.
        if (TextUtils.isEmpty(urlPath)) {
            LogUtils.e("====================== > postRefreshMap postRefreshMap 终止 ");
            return;
        }
        post(urlPath,params,callback);

    }

    /**
     * 请求数据
     */
    public void post(String urlPath,Map params, final HttpCallback callback) {
        post(urlPath,params,"",callback);
    }

    /**
     * 请求数据
     */
    public void post(String urlPath,Map requestParams, final String cacheKey, final HttpCallback callback) {
        Map params = new HashMap();
        params.putAll(requestParams);

        // Identity, not equality, decides a replay: the response handler's replay passes the saved
        // map object itself, so only that path raises the counter. A new map with the same
        // contents starts a fresh record.
        if (HttpTemporaryParams.code == 20002 && requestParams == HttpTemporaryParams.requestParams) {
            HttpTemporaryParams.times ++;
        } else {
            HttpTemporaryParams.times = 0;
            HttpTemporaryParams.url = urlPath;
            HttpTemporaryParams.cacheKey = cacheKey;
            HttpTemporaryParams.callback = callback;
            HttpTemporaryParams.type = 2;
            HttpTemporaryParams.requestParams = requestParams;
        }

        // Unlike the request-object path, this adds no common parameters; the body is only a copy
        // of the caller's map.
        post(urlPath,JsonUtils.toJson(params),cacheKey,callback);
    }


    /**
     * 请求数据
     *
     * @param json
     * @param callback
     */
    public void post(String urlPath, String json, final HttpCallback callback){
        post(urlPath,json,"",callback);
    }
    /**
     * 请求数据
     */
    public void post(String urlPath, String json,String cacheKey, final HttpCallback callback) {
        LogUtils.e("====================== > HttpTemporaryParams.times:" + HttpTemporaryParams.times);
        // Every send checks the shared counter: after three consecutive 20002 replays (times
        // reaching 3) the replay is not sent, the retry state is cleared and the caller hears 20002.
        if (HttpTemporaryParams.times > 2) {
            LogUtils.e("====================== > 重复调取请求次数已达到上限");
            // Clearing code means the next post of the same request takes the else branch and
            // starts a fresh record. This error is raised on the thread that called post, not
            // through the handler.
            HttpTemporaryParams.code = 0;
            HttpTemporaryParams.times = 0;
            if (callback != null) {
                callback.onError(20002, new Throwable("重复调取请求次数已达到上限"));
            }
            return;
        }
        LogUtils.e("============> 加密前=" + json);
        LogUtils.e("============> url=" + urlPath );
        // The plain JSON is logged first; the body sent is the ciphertext string, labelled as
        // UTF-8 JSON.
        json = mRsaCipherStrategy.encrypt(json);
        LogUtils.e("============> 加密后=" + json);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder()
                .url(urlPath)
                .post(requestBody)
                .build();
        // enqueue returns at once; onFailure and onResponse run on an OkHttp dispatcher thread, so
        // they only hand work to mHandler.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A transport failure clears code so that a later post is not taken for a
                        // replay; the caller gets 201 with the IOException.
                        HttpTemporaryParams.code = 0;
                        if (callback != null) {
                            callback.onError(201, e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The whole body is read here. parseData throws when the text is not JSON,
                    // which ends in the catch below and reports 201.
                    final String content = response.body().string();

                    final ApiResult apiResult = parseData(content, callback);
                    // Two runnables are posted in order, and the looper runs them in that order,
                    // so onResponse with the raw text comes before onSuccess or onError. The raw
                    // text is held back for 20002.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                try {
                                    if (apiResult.getCode() != 20002) {
                                        callback.onResponse(content);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Set on the main thread before a retry is posted from here, so the
                            // retry sees 20002 and increments times instead of overwriting the
                            // saved request.
                            HttpTemporaryParams.code = apiResult.getCode();
                            if (callback != null) {
                                if (apiResult.isOk()) {
                                    callback.onSuccess(apiResult.getData(), apiResult.getCode(), apiResult.getMsg());
                                } else {
                                    LogUtils.e("====================== > 当前code:" + apiResult.getCode());
                                    LogUtils.e("====================== > HttpTemporaryParams.type:" + HttpTemporaryParams.type);

                                    // Only the saved request is replayed; a request whose slot was
                                    // taken by a later post hears the 20002 as an error.
                                    if (apiResult.getCode() == 20002 && callback == HttpTemporaryParams.callback) {
                                        // Type 1 is set by the request-object overload and type 2
                                        // by the map overload, so the replay goes back through the
                                        // same kind of entry point.
                                        if (HttpTemporaryParams.type == 1) {
                                            LogUtils.e("====================== > 重调接口1  postRefresh:");
                                            // The replay reuses the saved request and callback,
                                            // which are this call's; the counter stops the loop
                                            // once times passes 2.
                                            postRefresh(HttpTemporaryParams.request, HttpTemporaryParams.cacheKey, HttpTemporaryParams.callback);
                                            return;
                                        }
                                        if (HttpTemporaryParams.type == 2) {
                                            LogUtils.e("====================== > 重调接口2  postRefreshMap:");
                                            // Type 2 sends no common parameters, so the timestamp
                                            // that parseData has just stored is written into the
                                            // saved map before the replay. This changes the
                                            // caller's own map object.
                                            HttpTemporaryParams.requestParams.put("timestamp", PreferencesUtils.getInstance().getString("timestamp","0"));
                                            postRefreshMap(HttpTemporaryParams.url, HttpTemporaryParams.requestParams, HttpTemporaryParams.callback);
                                            return;
                                        }
                                    }
                                    // Reached for any other failure code, for 20002 when this
                                    // callback is not the saved one, or when the saved type is
                                    // neither 1 nor 2.
                                    callback.onError(apiResult.getCode(), new Throwable(apiResult.getMsg()));
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Covers body read errors and text that parseData cannot parse, reported as
                    // 201 on the main thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(201, new Throwable("请求数据失败"));
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * The file goes as the multipart part "file" with type image/png. The call blocks on a
     * background pool thread and is not encrypted or counted. onResponse is always delivered, and
     * then onSuccess or onError follows.
     */
    public void uploadImage(String urlPath, File file, final HttpCallback callback) {
        RequestBody body = RequestBody.create(MediaType.parse("image/png"), file);
        RequestBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), body)
                .build();
        final Request request = new Request.Builder()
                .url(urlPath)
                .post(multipartBody)
                .build();
        ThreadPoolManager.getInstance().runBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = mOkHttpClient.newCall(request).execute();
                    final String content = response.body().string();
                    final ApiResult apiResult = parseData(content, callback);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                try {
                                    callback.onResponse(content);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                if (apiResult.isOk()) {
                                    callback.onSuccess(apiResult.getData(), apiResult.getCode(), apiResult.getMsg());
                                } else {
                                    callback.onError(apiResult.getCode(), new Throwable(apiResult.getMsg()));
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(201, new Throwable("请求数据失败"));
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Shared across all calls. Version and channel are set once; the device fields, nonce,
     * timestamp and, when added, oaid are written again on each call. getInitParams returns this
     * same map, which is why getCommonParams copies it.
     */
    private static Map<String, String> initMap;

    private Map<String, String> getInitParams(Context context) {
        return getInitParams(context, false);
    }

    private Map<String, String> getInitParams(Context context, boolean isReportOaid) {
        if (initMap == null) {
            initMap = new HashMap<>();
            initMap.put("app_version", "" + PackageUtils.getVersionName(context));
            initMap.put("app_channel", "" + PackageUtils.getChannelName(context, "UMENG_CHANNEL"));
        }
        initMap.put("android_id", DeviceUtils.getAndroidId(context));
        initMap.put("device_vendor", Build.MANUFACTURER);
        initMap.put("device_brand", Build.BRAND);
        initMap.put("device_model", Build.MODEL);
        initMap.put("sys_version", Build.VERSION.RELEASE);
        initMap.put("device_type", DeviceUtils.getDeviceType(context));
        initMap.put("carrior", DeviceUtils.getOperator(context));
        initMap.put("network_type", NetworkUtils.getNetwork(context));
        String time = "" + System.currentTimeMillis();
        // Derived from the current time in milliseconds through Md5Utils.md5Decode16, so it
        // changes with each call.
        String nonce = Md5Utils.md5Decode16(time);
        initMap.put("nonce", nonce);

        // This is the last timestamp that parseData saved from a response, or "0" before any
        // response has carried one.
        initMap.put("timestamp", PreferencesUtils.getInstance().getString("timestamp", "0"));
        LogUtils.e("====================== > getInitParams initMap--timestamp:" + PreferencesUtils.getInstance().getString("timestamp", "0"));
        if (isReportOaid) {
            // oaid is added only on Android 10 (API 29, Q) and later, and only when the flag is
            // true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                initMap.put("oaid", HostHelper.getInstance().getOaid());
            }
        }

        return initMap;
    }

    public Map<String, String> getCommonParams() {
        return getCommonParams(true);
    }

    public Map<String, String> getCommonParams(boolean isReportOaid) {
        Context context = HostHelper.getInstance().getContext();

        // Each call builds a new map, so request fields can be added later without touching the
        // shared initMap; imei is added last.
        Map<String, String> commonParams = new HashMap<>(16);
        commonParams.putAll(getInitParams(context, isReportOaid));
        commonParams.put("imei", "" + DeviceUtils.getImei(context));

        return commonParams;
    }

    public Map<String, String> getCommonHeader() {
        Map<String, String> headers = new HashMap<>();
        // Both values come from preferences, with an empty string when unset.
        headers.put("token", PreferencesUtils.getInstance().getString("user_token", ""));
        headers.put("deviceToken", PreferencesUtils.getInstance().getString("device_token", ""));
        return headers;
    }

    private <T> ApiResult<T> parseData(String contentJson, HttpCallback<T> callback) throws Exception{
        ApiResult<T> apiResult = new ApiResult<>();
        LogUtils.e("======> response="+contentJson);
        try {
            JSONObject jsonObject = new JSONObject(contentJson);
            // isNull is true for an absent key or a JSON null, so a missing field leaves its
            // setter uncalled. getInt throws for a code that is not numeric, and that error
            // reaches the caller.
            if (!jsonObject.isNull("code")) {
                apiResult.setCode(jsonObject.getInt("code"));
            }
            if (!jsonObject.isNull("msg")) {
                apiResult.setMsg(jsonObject.getString("msg"));
            }
            if (!jsonObject.isNull("timestamp")) {
                apiResult.setTimestamp(jsonObject.getString("timestamp"));
                // Each response timestamp replaces the stored one; the next getInitParams call and
                // the type 2 replay send it back to the server.
                PreferencesUtils.getInstance().putString("timestamp", jsonObject.getString("timestamp"));
                LogUtils.e("====================== > 存入时的timestamp:" + PreferencesUtils.getInstance().getString("timestamp", "0"));

            }
            String dataJson = "";
            if (!jsonObject.isNull("data")) {
                // For a nested object or array, getString returns its JSON text, which Gson then
                // parses.
                dataJson = jsonObject.getString("data");
            }
            try {
                if (!TextUtils.isEmpty(dataJson) && callback != null) {
                    // If the callback type is String, the raw data text is passed through;
                    // otherwise Gson parses it. A Gson failure leaves data null but keeps code and
                    // msg.
                    if (callback.getType() == String.class) {
                        apiResult.setData((T) dataJson);
                    } else {
                        Gson gson = new Gson();
                        apiResult.setData(gson.fromJson(dataJson, callback.getType()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e){
            // Rethrown so that onResponse and uploadImage report the failure as error 201.
            throw e;
        }
        return apiResult;
    }
}
