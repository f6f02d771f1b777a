/*
 * Converts objects to and from JSON through one shared Gson instance; Gson is thread-safe, so
 * sharing it is fine.
 */
package com.zalsafen.gagazhuan.common.util.json;

import android.text.TextUtils;

import com.google.gson.Gson;

public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    /**
     * Null for null, empty or malformed input.
     */
    public static <T> T parser(Class<T> clazz, String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // A JSON null literal also yields null.
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
