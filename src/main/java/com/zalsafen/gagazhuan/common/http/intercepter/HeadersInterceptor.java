package com.zalsafen.gagazhuan.common.http.intercepter;

import com.zalsafen.gagazhuan.common.http.HttpManager;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the common headers to every request.
 */
public class HeadersInterceptor implements Interceptor {

    public HeadersInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Read per request: the constructor runs while HttpManager is still being built.
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> entry : HttpManager.getInstance().getCommonHeader().entrySet()) {
            // header() replaces any value the request already has under that name, so common
            // headers override per-request ones.
            builder.header(entry.getKey(), entry.getValue());
        }
        return chain.proceed(builder.build());
    }
}
