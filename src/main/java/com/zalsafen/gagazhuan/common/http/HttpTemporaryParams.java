package com.zalsafen.gagazhuan.common.http;

import com.zalsafen.gagazhuan.common.data.base.BaseReq;
import com.zalsafen.gagazhuan.common.http.callback.HttpCallback;

import java.util.Map;

/**
 * Shared static state for a single in-flight retry; a later post takes the slot, and an earlier
 * request answered 20002 then gets the error instead of a replay.
 */
public class HttpTemporaryParams {
    /**
     * The last response code; 20002 triggers a replay, and onFailure resets it to 0.
     */
    public static int code;
    public static int times;// 当前请求次数

    public static BaseReq request; //请求实体
    public static String cacheKey;
    public static HttpCallback callback; // 回调对象

    public static String url;// 单独url
    public static Map requestParams; //参数集


    public static int type; //类型。 类型1：是用的request参数实体。 类型2：是使用的 url + map
}
