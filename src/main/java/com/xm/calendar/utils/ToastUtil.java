/*
 * Shows toasts, by default with the application context.
 */
package com.xm.calendar.utils;

import android.content.Context;
import android.widget.Toast;

import com.xm.calendar.App;

public class ToastUtil {

    public static void show(String msg) {
        // Short duration; the application context lets this be called without an activity.
        show(App.appContext, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
