/*
 * Saves favourite faces as one JSON string under a single key in the private "faces" preferences
 * file, and loads them back.
 */
package com.xm.calendar.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.xm.calendar.App;
import com.xm.calendar.bean.Face;

import java.util.Stack;

/**
 * 常用印章以JSON保存在SharedPreferences中
 */
public class DataOperationUtil {
    private static final String PREFS = "faces";
    private static final String KEY_FAVORITES = "favorites";

    private static SharedPreferences prefs() {
        return App.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveFavoritesFacesToLocal(Stack<Face> faces) {
        // Gson writes the Stack as a JSON array from bottom to top, so reading it back gives the
        // same order. commit writes synchronously.
        prefs().edit().putString(KEY_FAVORITES, JsonUtil.toJson(faces)).commit();
    }

    public static Stack<Face> getFavoritesFacesFromLocal() {
        // Null here means nothing has been saved yet.
        String json = prefs().getString(KEY_FAVORITES, null);
        // The text is parsed to a JSON tree first, and the TypeToken keeps the Face element type
        // so the items come back as Face objects.
        Stack<Face> faces = json == null ? null
                : JsonUtil.<Stack<Face>>fromJson(JsonParser.parseString(json), new TypeToken<Stack<Face>>() {}.getType());
        // Callers always get a Stack, empty when nothing was saved or the stored JSON was null.
        return faces == null ? new Stack<Face>() : faces;
    }
}
