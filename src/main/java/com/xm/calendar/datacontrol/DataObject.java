/*
 * Keeps the login token and user in memory and mirrors them to the private "user_info" preferences
 * file. initFromLocal loads both, saveInfoToLocal writes both, and logout wipes the fields and the
 * file.
 */
package com.xm.calendar.datacontrol;

import android.content.Context;
import android.content.SharedPreferences;

import com.xm.calendar.App;
import com.xm.calendar.bean.User;
import com.xm.calendar.utils.JsonUtil;

/**
 * 登录信息：token与用户，保存在SharedPreferences中
 */
public class DataObject {
    private static final String PREFS = "user_info";
    private String token;
    private User myInfo;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public User getMyInfo() {
        return myInfo;
    }

    public void setMyInfo(User myInfo) {
        this.myInfo = myInfo;
    }

    private static SharedPreferences prefs() {
        return App.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Gson returns null for a null string, so a missing "user" entry leaves myInfo null.
     */
    public void initFromLocal() {
        token = prefs().getString("token", null);
        myInfo = JsonUtil.fromJson(prefs().getString("user", null), User.class);
    }

    /**
     * commit writes synchronously. A null token removes the key, and a null user is stored as the
     * JSON text "null", which reads back as null.
     */
    public void saveInfoToLocal() {
        prefs().edit().putString("token", token).putString("user", JsonUtil.toJson(myInfo)).commit();
    }

    /**
     * clear drops every key in "user_info", not only token and user.
     */
    public void logout() {
        token = null;
        myInfo = null;
        prefs().edit().clear().commit();
    }
}
