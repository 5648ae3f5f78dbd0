/*
 * Shows a full-screen dialog listing one day's entries, and sets or cancels wake-up alarms that
 * broadcast to AlarmReceiver. Each alarm is keyed by its action string, so addAlarm and
 * cancelAlarm must be given the same action to refer to the same alarm.
 */
package com.xm.calendar.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.xm.calendar.R;
import com.xm.calendar.adapter.LifeAdapter;
import com.xm.calendar.receiver.AlarmReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserOperationUtil {

    /**
     * 显示某天的日程详情：每个有印章的位置一行
     */
    public static void showDayLifesDetail(Activity activity, List<HashMap<String, Object>> data, String date) {
        // Keeps only the rows whose "img" is non-null and non-zero, so positions without a stamp
        // are left out. The value must be an Integer, or the cast throws.
        List<HashMap<String, Object>> lifes = new ArrayList<HashMap<String, Object>>();
        for (HashMap<String, Object> life : data) {
            if (life.get("img") != null && (int) life.get("img") != 0) {
                lifes.add(life);
            }
        }
        // This theme gives a full-screen dialog with no title bar.
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
        dialog.setContentView(R.layout.dialog_day_detail);
        ((TextView) dialog.findViewById(R.id.tv_date)).setText(date);
        ((ListView) dialog.findViewById(R.id.listview)).setAdapter(new LifeAdapter(activity, lifes, R.layout.item_day_detail,
                new String[]{"img", "tv_indexOfDay", "tv_title", "tv_content", "tv_start_time", "tv_end_time", "sb_clock"},
                new int[]{R.id.img, R.id.tv_indexOfDay, R.id.tv_title, R.id.tv_content, R.id.tv_start_time, R.id.tv_end_time, R.id.sb_clock}));
        dialog.show();
    }

    /**
     * Request code 0 is shared by all alarms, so two PendingIntents are told apart only by the
     * action and the AlarmReceiver target, never by their extras.
     */
    private static PendingIntent alarmIntent(Context context, String action, Bundle bundle) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so the
        // newest bundle wins.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 每个action一个闹钟，到时广播bundle给AlarmReceiver
     */
    public static void addAlarm(Context context, long mills, String action, Bundle bundle) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP treats mills as wall-clock epoch milliseconds and wakes the device. Setting
        // the same action again replaces the earlier alarm.
        alarmManager.set(AlarmManager.RTC_WAKEUP, mills, alarmIntent(context, action, bundle));
    }

    public static void cancelAlarm(Context context, String action) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A null bundle still matches, because extras are not part of the match.
        PendingIntent pendingIntent = alarmIntent(context, action, null);
        alarmManager.cancel(pendingIntent);
        // Cancelling the PendingIntent as well removes it from the system, not just the scheduled
        // alarm.
        pendingIntent.cancel();
    }
}
