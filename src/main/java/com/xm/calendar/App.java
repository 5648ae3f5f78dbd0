/*
 * Sets up process-wide state when the application starts. onCreate stores the instance, the
 * application Context, a shared HttpUtils and the local database in static fields, which the
 * getters and other classes read afterwards.
 */
package com.xm.calendar;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存全局的Context、网络请求工具与数据库，并记录打开的页面。
 */
public class App extends Application {
    private static App app;
    public static Context appContext;
    public static HttpUtils httpUtils;
    public static int actionbarHeight;
    private static DbUtils db;
    private final List<Activity> activities = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        appContext = getApplicationContext();
        httpUtils = new HttpUtils();
        // Creates or opens the xUtils database file calendar.db; getDb returns null until this has
        // run.
        db = DbUtils.create(this, "calendar.db");
    }

    public static App getApp() {
        return app;
    }

    public static DbUtils getDb() {
        return db;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }
}
