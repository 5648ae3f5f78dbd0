/*
 * Puts stamps onto MainActivity's calendar and checks what placing, opening, cancelling and
 * alarming them leave in the views, in Data's SQLite store and in the scheduled alarms. Each test
 * starts from TestUtil.calendar and stores as week the row just below the first visible one, the
 * row of next week. Day 3 in that row is the date DAY computes. Stamps are moved with
 * TestUtil.drag from a stamp's centre to a day cell's centre. saveEntry then posts the same
 * SelectedDayAction the editor posts, which fills slot 0 of the selected day.
 */
package com.xm.calendar;

import static com.xm.calendar.TestUtil.alarms;
import static com.xm.calendar.TestUtil.center;
import static com.xm.calendar.TestUtil.dayCell;
import static com.xm.calendar.TestUtil.drag;
import static com.xm.calendar.TestUtil.idle;
import static com.xm.calendar.TestUtil.stamp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xm.calendar.activity.EditDayActivitiy;
import com.xm.calendar.activity.MainActivity;
import com.xm.calendar.bean.Face;
import com.xm.calendar.bean.Life;
import com.xm.calendar.datacontrol.Data;
import com.xm.calendar.event.SelectedDayAction;
import com.xm.calendar.fragment.MenuFragment;
import com.xm.calendar.utils.FacesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

/** The calendar, stamps dragged onto it, opened, taken off; the day detail and alarms. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    // Wednesday of next week, in the row below today's week: its reminders are still to come.
    private static final String DAY = LocalDate.now().plusDays(10 - LocalDate.now().getDayOfWeek().getValue() % 7).toString();
    /**
     * Set in setUp to the running activity; tearDown destroys it with the others.
     */
    private MainActivity main;
    /**
     * First visible list position plus one; opensOnTodaysWeekWithTodaySelected checks that the
     * first visible position is today's week, so this is the week after it.
     */
    private int week;

    @Before
    public void setUp() {
        main = TestUtil.calendar();
        week = ((ListView) main.findViewById(R.id.listview)).getFirstVisiblePosition() + 1;
    }

    @After
    public void tearDown() {
        TestUtil.destroyAll();
    }

    @Test
    public void opensOnTodaysWeekWithTodaySelected() {
        Time now = new Time();
        now.setToNow();
        // The week index is counted from the epoch through the Julian day, as the activity's list
        // positions are counted, so it can be compared to week minus one.
        int today = Utils.getWeeksSinceEpochFromJulianDay(Time.getJulianDay(now.toMillis(true), now.gmtoff), 0);
        assertEquals(today + 1, week);
        assertEquals(now.format("%Y-%m-%d"), ((TextView) main.findViewById(R.id.tv_date)).getText().toString());
        // Today's cell is the only one the test expects to carry this selected-day background
        // colour.
        assertEquals(0xffffe0b2, ((ColorDrawable) dayCell(main, today, now.weekDay).getBackground()).getColor());
        assertTrue(((TextView) main.getAbTitleBar().getChildAt(1)).getText().toString().startsWith(now.format("%Y年%m月")));

        // The life tab is chosen and the week list is then scrolled, and the stamp tab must end up
        // checked, so scrolling the calendar switches the menu back to stamps.
        main.findViewById(R.id.rb_life).performClick();
        idle();
        ((ListView) main.findViewById(R.id.listview)).smoothScrollBy(200, 100);
        idle();
        assertTrue(((CompoundButton) main.findViewById(R.id.rb_stamp)).isChecked());
    }

    @Test
    public void stampDraggedOntoADayIsPlaced() {
        // Forty favourites, the oldest pic_2 and the newest life_5: a new one pushes out the oldest.
        for (int i = 2; i <= 41; i++) {
            Face favourite = new Face();
            // i from 2 to 36 gives pic_2 to pic_36 and i from 37 to 41 gives life_1 to life_5: 35
            // plus 5 makes 40, saved oldest first.
            favourite.setIcon(i <= 36 ? "pic_" + i : "life_" + (i - 36));
            FacesUtils.updateFaceFavorites(favourite);
        }
        // Stamp 0 of the first page is dropped on day 3 of next week; the asserts show it is
        // pic_1.
        drag(stamp(main, 0), center(dayCell(main, week, 3)));

        List<Face> faces = Data.findDayFacesFromSqlite(week, 3);
        assertEquals(1, faces.size());
        assertEquals("pic_1", faces.get(0).getIcon());
        // The stored date is DAY, so a face records the real date of the cell it landed on.
        assertEquals(DAY, faces.get(0).getDate());
        assertEquals(R.drawable.ic_picture_1, resIdOf((ImageView) dayCell(main, week, 3).findViewById(R.id.face_0)));
        assertEquals(DAY, ((TextView) main.findViewById(R.id.tv_date)).getText().toString());
        GridView lifeGrid = (GridView) main.getFragmentManager().findFragmentByTag(MenuFragment.LIFE_FRAG).getView().findViewById(R.id.gridview);
        // The life tab's grid shows the new stamp first.
        assertEquals(R.drawable.ic_picture_1, ((HashMap<?, ?>) lifeGrid.getAdapter().getItem(0)).get("img"));
        int[] favourites = FacesUtils.getFaceFavorites();
        assertEquals(40, favourites.length);
        assertEquals(R.drawable.ic_picture_1, favourites[0]);
        assertEquals(R.drawable.ic_life_5, favourites[1]);
        // pic_1 enters at the front, and the list stays at 40 entries. The last one is pic_3, so
        // pic_2, the oldest, has been pushed out.
        assertEquals(R.drawable.ic_picture_3, favourites[39]);
        // Placing a stamp alone already schedules one alarm for DAY.
        assertEquals(1, alarms(DAY).size());

        // Placing the stamp opens a popup; its edit button starts the editor with week, day and
        // slot 0 as extras.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_edit).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(EditDayActivitiy.class.getName(), edit.getComponent().getClassName());
        assertEquals(week, edit.getIntExtra("week", -1));
        assertEquals(3, edit.getIntExtra("day", -1));
        assertEquals(0, edit.getIntExtra("indexOfDay", -1));
    }

    @Test
    public void recreatedCalendarKeepsOneMenuWithOneOfEachTab() {
        // The menu fragments are restored on recreation, not added a second time; exactly three
        // remain, and tab switching still shows only the chosen one.
        main = TestUtil.recreate(main);
        main.findViewById(R.id.rb_life).performClick();
        idle();
        assertEquals(3, main.getFragmentManager().getFragments().size());
        assertTrue(main.getFragmentManager().findFragmentByTag(MenuFragment.LIFE_FRAG).getView().isShown());
        assertFalse(main.getFragmentManager().findFragmentByTag(MenuFragment.STAMP_FRAG).getView().isShown());
    }

    @Test
    public void stampDroppedOutsideOrOnAFullDayIsNotPlaced() {
        // A drop on the stamp tab button, not on a day cell, stores no face.
        drag(stamp(main, 1), center(main.findViewById(R.id.rb_stamp)));
        assertEquals(0, Data.findAllFaceFromSqlite().size());
        // Five stamps go on one day and only four are stored, so a day holds at most four stamps
        // and a fifth drop is ignored.
        for (int i = 0; i < 5; i++) {
            drag(stamp(main, i), center(dayCell(main, week, 2)));
        }
        assertEquals(4, Data.findDayFacesFromSqlite(week, 2).size());
        assertEquals(4, Data.findAllFaceFromSqlite().size());
    }

    @Test
    public void placedStampCancelledIsTakenOff() {
        drag(stamp(main, 0), center(dayCell(main, week, 3)));
        // A clock of true makes saveEntry schedule a second alarm, tagged with DAY and slot 0,
        // beside the one from placing.
        saveEntry(true);
        assertEquals(1, alarms(DAY + "位置为 ： 0").size());

        // Tapping the placed stamp reopens its popup, whose cancel button takes the stamp off.
        dayCell(main, week, 3).findViewById(R.id.face_0).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_cancel).performClick();
        idle();

        // Cancelling clears the face, the slot's entry, both alarms and the cell's image.
        assertEquals(0, Data.findAllFaceFromSqlite().size());
        assertEquals(0, Data.findAllLifesFromSqlite().size());
        assertEquals(0, alarms(DAY).size());
        assertEquals(0, alarms(DAY + "位置为 ： 0").size());
        assertNull(((ImageView) dayCell(main, week, 3).findViewById(R.id.face_0)).getDrawable());
    }

    @Test
    public void stampTabsPageThroughTheirStamps() {
        View tab = main.getFragmentManager().findFragmentByTag(MenuFragment.STAMP_FRAG).getView();
        ViewPager pager = (ViewPager) tab.findViewById(R.id.view_pager);
        LinearLayout dots = (LinearLayout) tab.findViewById(R.id.linear_points);
        // Each pair is a tab button and the number of stamps the test expects on it; ten stamps
        // fill a page.
        int[][] tabs = {{R.id.rb2, 36}, {R.id.rb3, 33}, {R.id.rb4, 15}};
        for (int[] t : tabs) {
            tab.findViewById(t[0]).performClick();
            // Ceiling division: 36 gives 4 pages, 33 gives 4 and 15 gives 2.
            int pages = (t[1] + 9) / 10;
            assertEquals(pages, pager.getAdapter().getCount());
            assertEquals(pages, dots.getChildCount());
            tab.findViewById(R.id.btn_next).performClick();
            assertEquals(1, pager.getCurrentItem());
            // The dot of the current page uses one drawable and the other dots another, so the
            // dots follow the pager.
            assertEquals(R.drawable.ic_seal_dot_s, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
            assertEquals(R.drawable.ic_seal_dot_f, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
            tab.findViewById(R.id.btn_previous).performClick();
            // Pressing previous twice from page 1 leaves page 0, so previous stops at the first
            // page.
            tab.findViewById(R.id.btn_previous).performClick();
            assertEquals(0, pager.getCurrentItem());
            pager.setCurrentItem(pages - 1);
            idle();
            View last = ((ViewGroup) pager.getChildAt(pager.getChildCount() - 1)).findViewById(R.id.gridview);
            // The last page holds the remainder, or a full ten when the count divides evenly: 36
            // leaves 6, 33 leaves 3, 15 leaves 5.
            assertEquals(t[1] % 10 == 0 ? 10 : t[1] % 10, ((GridView) last).getAdapter().getCount());
        }
        tab.findViewById(R.id.rb1).performClick();
        // The favourites tab pages whatever number of favourites is stored, rounded up to whole
        // pages.
        assertEquals((FacesUtils.getFaceFavorites().length + 9) / 10, pager.getAdapter().getCount());
    }

    @Test
    public void dayDetailSwitchesAnEntrysAlarm() {
        drag(stamp(main, 0), center(dayCell(main, week, 3)));
        // A null clock leaves the entry with no alarm of its own, so the first toggle below
        // switches it on.
        saveEntry(null);
        main.findViewById(R.id.rb_life).performClick();
        main.findViewById(R.id.btn_day_detail).performClick();
        idle();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals(DAY, ((TextView) detail.findViewById(R.id.tv_date)).getText().toString());
        ListView rows = (ListView) detail.findViewById(R.id.listview);
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("早会", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("闹钟", ((TextView) row.findViewById(R.id.sb_clock)).getText().toString());

        // Each click flips isClock in SQLite and schedules or cancels the slot-0 alarm to match.
        row.findViewById(R.id.sb_clock).performClick();
        assertTrue(Data.findDayLifesFromSqlite(DAY).get(0).getIsClock());
        assertEquals(1, alarms(DAY + "位置为 ： 0").size());
        row.findViewById(R.id.sb_clock).performClick();
        assertEquals(false, Data.findDayLifesFromSqlite(DAY).get(0).getIsClock());
        assertEquals(0, alarms(DAY + "位置为 ： 0").size());
    }

    @Test
    public void firedAlarmNotifiesAndOpensTheCalendar() {
        drag(stamp(main, 0), center(dayCell(main, week, 3)));
        saveEntry(true);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms(DAY + "位置为 ： 0").get(0);
        // Firing the slot-0 alarm through the shadow runs the app's receiver; the idle that
        // follows lets it post the notification.
        shadowOf((android.app.AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
        idle();
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertTrue(shadowOf(notification).getContentText().toString().startsWith("早会"));
        // The notification icon is the drawable of the stamp in that slot.
        assertEquals(R.drawable.ic_picture_1, notification.icon);
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** Saves the entry of slot 0 of the selected day, as the editor does. */
    private static void saveEntry(Boolean clock) {
        // Reads slot 0 of the day Data holds as selected, which the drag made DAY.
        Life life = Data.getSelectedDayLifes().getDayOfIndexLife(0);
        life.setTitle("早会");
        life.setStartHour("08");
        life.setStartMinu("30");
        life.setIsClock(clock);
        // The day value 3 matches the Wednesday cell the tests drag onto; idle lets the
        // subscribers store the entry and set its alarm.
        EventBus.getDefault().post(new SelectedDayAction(3, life));
        idle();
    }

    private static int resIdOf(ImageView view) {
        // Returns 0 for an empty image, so callers can compare to a resource id with no null
        // check.
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
