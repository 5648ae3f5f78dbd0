package com.xm.calendar;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.xm.calendar.activity.MainActivity;
import com.xm.calendar.datacontrol.Data;
import com.xm.calendar.fragment.MenuFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.IOException;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import rili.server.RiliServer;

/** Helpers for the tests: the main looper, the server stand-in, screens that start others. */
public class TestUtil {
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Builds and shows a screen; destroyAll closes it after the test. */
    public static <T extends Activity> T build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        idle();
        return controller.get();
    }

    /** Recreates a screen built here, as a change of configuration does, and gives the new one. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T activity) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) {
                controller.recreate();
                idle();
                return (T) controller.get();
            }
        }
        throw new IllegalArgumentException("not built here");
    }

    /** Destroys every screen the test built, so that none stays on the event bus. */
    public static void destroyAll() {
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        opened.clear();
        idle();
    }

    /** Runs the main looper, frames of the screen included. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main looper until the condition holds, as answers come from the server. */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("condition not met in time");
    }

    public static void server() throws IOException {
        RiliServer.start(9080);
    }

    /** Builds the screen that this one started last. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return build(type, intent);
    }

    /** Sends a touch through the screen's window at a point of the screen, as a finger does. */
    public static void touch(Activity activity, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Opens the calendar as it opens after a start. */
    public static MainActivity calendar() {
        // The host's clock starts in 1970 while the app's own calls read the real time: align them.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        Data.setIsJustOpen(true);
        return build(MainActivity.class, null);
    }

    /** The cell of a day, by its week and its column in that week's row. */
    public static View dayCell(MainActivity main, int week, int column) {
        ListView list = (ListView) main.findViewById(R.id.listview);
        return ((ViewGroup) list.getChildAt(week - list.getFirstVisiblePosition())).getChildAt(column);
    }

    /** The stamp at this place of the first page of the pictures tab. */
    public static View stamp(MainActivity main, int index) {
        View tab = main.getFragmentManager().findFragmentByTag(MenuFragment.STAMP_FRAG).getView();
        tab.findViewById(R.id.rb2).performClick();
        idle();
        ViewPager pager = (ViewPager) tab.findViewById(R.id.view_pager);
        return ((ViewGroup) pager.getChildAt(0).findViewById(R.id.gridview)).getChildAt(index);
    }

    /** Drags a stamp by a finger from the grid to a point on the screen, in several moves. */
    public static void drag(View stamp, int[] to) {
        Activity activity = (Activity) stamp.getContext();
        int[] from = center(stamp);
        touch(activity, MotionEvent.ACTION_DOWN, from[0], from[1]);
        for (int i = 1; i <= 5; i++) {
            touch(activity, MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * i / 5, from[1] + (to[1] - from[1]) * i / 5);
        }
        touch(activity, MotionEvent.ACTION_UP, to[0], to[1]);
        idle();
    }

    /** The alarms set for this action, the key that Data gives a day or an entry. */
    public static List<ShadowAlarmManager.ScheduledAlarm> alarms(String action) {
        List<ShadowAlarmManager.ScheduledAlarm> alarms = new ArrayList<>();
        AlarmManager manager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                alarms.add(alarm);
            }
        }
        return alarms;
    }

    public static int[] center(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new int[]{location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2};
    }
}
