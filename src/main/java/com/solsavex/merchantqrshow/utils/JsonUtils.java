/*
 * Converts between JSON and objects through one shared Gson instance with default settings, reused
 * for every call.
 */
package com.solsavex.merchantqrshow.utils;

import com.google.gson.Gson;

public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
