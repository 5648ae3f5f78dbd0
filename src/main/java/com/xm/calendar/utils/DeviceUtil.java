/*
 * Converts sizes based on the device's screen and looks up its status bar height.
 */
package com.xm.calendar.utils;

import android.app.Activity;
import android.content.res.Resources;

public class DeviceUtil {

    public static int dip2px(float dip) {
        // Uses the system display density and rounds half up: 13 dp at 1.5 is 19.5, which becomes
        // 20.0 and then 20 px.
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 状态栏高度
     */
    public static int getStatusHeight(Activity activity) {
        // Looks the platform dimen up by name; when it is not found, the id is 0 and the method
        // returns 0.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
