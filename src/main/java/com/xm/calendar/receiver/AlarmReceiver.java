/*
 * Turns an alarm broadcast into a status-bar notification. onReceive reads the title, time text,
 * face name and notification id from the intent extras. It picks the face's icon when a face name
 * is given and the launcher icon otherwise, then hands everything to sendNotification. A later
 * alarm with the same id replaces the earlier notification.
 */
package com.xm.calendar.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.xm.calendar.R;
import com.xm.calendar.activity.MainActivity;
import com.xm.calendar.utils.FacesUtils;
import com.xm.calendar.utils.StringUtil;

/**
 * 类描述:闹钟接收处理逻辑
 */
public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		String title = bundle.getString("title", "");
		String content = bundle.getString("time", "");
		String faceName = bundle.getString("face_name", "");
		int id = bundle.getInt("id", 0);
		int resId = R.mipmap.ic_launcher;
		if (StringUtil.isNotEmpty(faceName)) {
			resId = FacesUtils.getFaceResId(faceName);
		}
		sendNotification(context, id, title, content, resId);
	}

	public void sendNotification(Context context, int id, String title, String content, int resId) {
		Notification notification = new Notification(resId, content, System
				.currentTimeMillis());

		Intent intent = new Intent(context, MainActivity.class);
		// Tapping any of these notifications opens MainActivity. They all use request code 100 and
		// flags 0.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 100, intent, 0);
		notification.setLatestEventInfo(context, title, content, contentIntent);
		notification.flags = Notification.FLAG_AUTO_CANCEL;//点击后自动清除
		notification.defaults |= Notification.DEFAULT_SOUND;//设置声音  
		// The first value is the delay before vibrating; after that, values alternate between on
		// and off: 100 ms on, 200 ms off, 300 ms on, 400 ms off.
		notification.vibrate = new long[] { 0, 100, 200, 300, 400 }; //设置震动
		notification.ledARGB = Color.GREEN;//设置闪光颜色
		notification.ledOnMS = 300;//闪光时间，毫秒
		notification.ledOffMS = 1000;//熄灭时间，毫秒
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id from the extras is used as the notification id, so each id keeps at most one
		// notification showing.
		notificationManager.notify(id, notification);
	}
}
