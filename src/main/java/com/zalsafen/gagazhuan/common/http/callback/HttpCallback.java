package com.zalsafen.gagazhuan.common.http.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Result of an api call, delivered on the main thread.
 */
public abstract class HttpCallback<T> {

    public abstract void onSuccess(T data, int code, String msg);

    public abstract void onError(int code, Throwable e);

    /**
     * The raw response body, before onSuccess / onError.
     */
    public void onResponse(String body) {
    }

    /**
     * The type argument of the subclass, which the data is parsed into.
     */
    public Type getType() {
        // Works only for a direct subclass that fixes T. For example, new HttpCallback<String>()
        // {} gives String, while a raw subclass fails the cast.
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
