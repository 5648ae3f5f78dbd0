/*
 * Opens EditDayActivitiy from the popup of a stamp that setUp places on day 3 of next week, then
 * types into the editor's fields and keypad and saves. The tests read the result back from Data's
 * SQLite store, the day detail dialog, the alarms and a reopened editor. The keypad is driven by
 * adapter position through performItemClick. Moving between fields is done either by clicking a
 * field's button or, as keypadKeepsEachFieldInItsLimits shows, by the editor itself once a field
 * is complete. Saving finishes the activity only when title and times are complete; otherwise a
 * toast is shown and the editor stays open.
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
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.xm.calendar.activity.EditDayActivitiy;
import com.xm.calendar.activity.MainActivity;
import com.xm.calendar.bean.Life;
import com.xm.calendar.datacontrol.Data;
import com.xm.calendar.fragment.DayFragment;
import com.xm.calendar.utils.DateUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

/** An entry edited on its three tabs and saved. */
@RunWith(RobolectricTestRunner.class)
public class EditDayTest {
    // Wednesday of next week: an alarm on it is still to come.
    private static final String DAY = LocalDate.now().plusDays(10 - LocalDate.now().getDayOfWeek().getValue() % 7).toString();
    /**
     * Adapter positions on the editor's keypad grid, named after the key each one is used as; keys
     * passes them to performItemClick.
     */
    private static final int KEY_30 = 3, KEY_00 = 7, KEY_0 = 11, KEY_1 = 0, KEY_2 = 1, KEY_4 = 4, KEY_5 = 5, KEY_6 = 6, KEY_8 = 9, KEY_9 = 10;
    private MainActivity main;

    @Before
    public void setUp() {
        main = TestUtil.calendar();
        int week = ((ListView) main.findViewById(R.id.listview)).getFirstVisiblePosition() + 1;
        // Every test starts with stamp 0 on day 3 of next week, which leaves the popup that open
        // uses.
        drag(stamp(main, 0), center(dayCell(main, week, 3)));
    }

    @After
    public void tearDown() {
        TestUtil.destroyAll();
    }

    /** Opens the editor of slot 0 from the popup that a placed or tapped stamp shows. */
    private EditDayActivitiy open() {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_edit).performClick();
        return TestUtil.next(main, EditDayActivitiy.class);
    }

    private static void click(EditDayActivitiy edit, int id) {
        edit.findViewById(id).performClick();
        idle();
    }

    private static void keys(EditDayActivitiy edit, int... positions) {
        GridView keypad = (GridView) edit.findViewById(R.id.gridview);
        for (int position : positions) {
            // The item view is built from the adapter on each press so the click listener gets a
            // real view and position.
            keypad.performItemClick(keypad.getAdapter().getView(position, null, keypad), position, position);
        }
    }

    private static String text(EditDayActivitiy edit, int id) {
        return ((TextView) edit.findViewById(id)).getText().toString();
    }

    private EditDayActivitiy fillAndSave() {
        EditDayActivitiy edit = open();
        ((EditText) edit.findViewById(R.id.et_title)).setText("晨跑");
        ((EditText) edit.findViewById(R.id.et_content)).setText("公园");
        click(edit, R.id.rb_setting_time);
        // 0 then 8 makes start hour 08. Once the start minute takes the 30 key, the next digits, 0
        // and 9, become end hour 09, as the later asserts show.
        keys(edit, KEY_0, KEY_8);
        click(edit, R.id.rb_time_start_minu);
        keys(edit, KEY_30, KEY_0, KEY_9);
        click(edit, R.id.rb_time_end_minu);
        // End minute 45, so the entry spans 08:30 to 09:45.
        keys(edit, KEY_4, KEY_5);
        click(edit, R.id.sb_clock);
        click(edit, R.id.rb_add_reapeat);
        // The weekly repeat button is stored as repeat type 2.
        click(edit, R.id.rb_add_repeat_week);
        click(edit, R.id.btn_save);
        return edit;
    }

    @Test
    public void filledEntryIsSavedShownAndRemindsFiveMinutesBeforeItsStart() {
        EditDayActivitiy edit = fillAndSave();
        assertTrue(edit.isFinishing());

        List<Life> lifes = Data.findDayLifesFromSqlite(DAY);
        assertEquals(1, lifes.size());
        Life life = lifes.get(0);
        assertEquals("晨跑", life.getTitle());
        assertEquals("公园", life.getContent());
        assertEquals("08:30", life.getStartTime());
        assertEquals("09:45", life.getEndTime());
        assertEquals(Integer.valueOf(2), life.getRepeatType());
        assertTrue(life.getIsClock());
        assertEquals(Integer.valueOf(0), life.getPosition());
        assertEquals("晨跑", Data.dayLifesToListData(Data.getSelectedDayLifes()).get(0).get("tv_title"));

        main.findViewById(R.id.rb_life).performClick();
        main.findViewById(R.id.btn_day_detail).performClick();
        idle();
        Dialog detail = ShadowDialog.getLatestDialog();
        ListView rows = (ListView) detail.findViewById(R.id.listview);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("晨跑", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("08:30", ((TextView) row.findViewById(R.id.tv_start_time)).getText().toString());
        assertEquals("09:45", ((TextView) row.findViewById(R.id.tv_end_time)).getText().toString());

        // The alarm is set five minutes before the start: 8:25 is 505 minutes, or 30,300,000 ms
        // after midnight of DAY.
        long start = DateUtil.stringToDate(DAY).getTime() + (8 * 60 + 25) * 60 * 1000L;
        assertEquals(start, alarms(DAY + "位置为 ： 0").get(0).getTriggerAtMs());

        // With no stamp stored in its slot, the entry's alarm is still set, with no face to show.
        Data.removeFaceFromSqlite(Data.getFace(life.getWeek(), life.getDay(), 0));
        Data.alarmOperation(main, life);
        assertNull(shadowOf(alarms(DAY + "位置为 ： 0").get(0).operation).getSavedIntent().getStringExtra("face_name"));
    }

    @Test
    public void recreatedEditorKeepsOneOfEachTab() {
        // Recreated before any tab is used, the editor still holds exactly four fragments, and the
        // setting-time tab shows.
        EditDayActivitiy edit = TestUtil.recreate(open());
        click(edit, R.id.rb_setting_time);
        assertEquals(4, edit.getFragmentManager().getFragments().size());
        assertTrue(edit.getFragmentManager().findFragmentByTag(DayFragment.DAY_SETTING_TIME).getView().isShown());
    }

    @Test
    public void reopenedEntryShowsItsSavedValues() {
        fillAndSave();
        // Tapping the stamp in the cell reopens its popup, where reedit loads the saved entry into
        // a new editor.
        dayCell(main, ((ListView) main.findViewById(R.id.listview)).getFirstVisiblePosition() + 1, 3).findViewById(R.id.face_0).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_reedit).performClick();
        EditDayActivitiy edit = TestUtil.next(main, EditDayActivitiy.class);
        assertEquals("晨跑", text(edit, R.id.et_title));
        assertEquals("公园", text(edit, R.id.et_content));
        assertEquals("08", text(edit, R.id.rb_time_start_hour));
        assertEquals("30", text(edit, R.id.rb_time_start_minu));
        assertEquals("09", text(edit, R.id.rb_time_end_hour));
        assertEquals("45", text(edit, R.id.rb_time_end_minu));
        assertTrue(((CompoundButton) edit.findViewById(R.id.sb_clock)).isChecked());
        assertTrue(((CompoundButton) edit.findViewById(R.id.rb_add_repeat_week)).isChecked());
        assertFalse(((CompoundButton) edit.findViewById(R.id.rb_add_repeat_no)).isChecked());
    }

    @Test
    public void keypadKeepsEachFieldInItsLimits() {
        EditDayActivitiy edit = open();
        click(edit, R.id.rb_setting_time);
        String hour = text(edit, R.id.rb_time_start_hour);
        // Keys that are not single digits are ignored while the hour field is selected, so the
        // hour stays at its starting text.
        keys(edit, KEY_30, KEY_00);
        assertEquals(hour, text(edit, R.id.rb_time_start_hour));
        keys(edit, KEY_0, KEY_2);
        assertEquals("02", text(edit, R.id.rb_time_start_hour));
        // After 02 a lone 5 gives 05 and the hour stays selected; 1 then 2 give 12 and move the
        // selection to the start minute.
        keys(edit, KEY_5);
        assertEquals("05", text(edit, R.id.rb_time_start_hour));
        keys(edit, KEY_1, KEY_2);
        assertEquals("12", text(edit, R.id.rb_time_start_hour));
        assertTrue(((CompoundButton) edit.findViewById(R.id.rb_time_start_minu)).isChecked());
        // 6 then 0 give 00, not 60; 5 then 9 give 59 and move the selection to the end hour.
        keys(edit, KEY_6, KEY_0);
        assertEquals("00", text(edit, R.id.rb_time_start_minu));
        keys(edit, KEY_5, KEY_9);
        assertEquals("59", text(edit, R.id.rb_time_start_minu));
        assertTrue(((CompoundButton) edit.findViewById(R.id.rb_time_end_hour)).isChecked());
        // The editor's public fields hold the same values the buttons show.
        assertEquals("12", edit.strStartTimeHour);
        assertEquals("59", edit.strStartTimeMinu);
    }

    @Test
    public void incompleteEntryIsRefusedAndExitSavesNothing() {
        EditDayActivitiy edit = open();
        // With no title, saving is refused with the empty-title toast.
        click(edit, R.id.btn_save);
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_title)).setText("晨跑");
        click(edit, R.id.rb_setting_time);
        // The start minute is selected but nothing is typed, so the times are incomplete and
        // saving is refused with the incomplete-entry toast.
        click(edit, R.id.rb_time_start_minu);
        click(edit, R.id.btn_save);
        assertEquals("信息输入不完整，请检查后再保存", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // Exiting closes the editor without saving, so DAY has no entry in SQLite.
        click(edit, R.id.btn_exit);
        assertTrue(edit.isFinishing());
        assertEquals(0, Data.findDayLifesFromSqlite(DAY).size());
    }
}
