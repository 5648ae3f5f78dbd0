/*
 * Shares one Gson instance for all JSON conversion in the app.
 */
package com.xm.calendar.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class JsonUtil {
    /**
     * Gson is thread-safe, so a single static instance can serve every caller.
     */
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(JsonElement json, Type type) {
        return gson.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        // A null json string gives null instead of throwing.
        return gson.fromJson(json, cls);
    }
}
