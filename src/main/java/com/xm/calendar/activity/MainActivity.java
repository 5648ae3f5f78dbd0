/*
 * Calendar screen built as a list whose row position is the week index counted from the epoch;
 * each row holds one cell per weekday, and each cell has four face slots. The selected week and
 * day live in fields and are handed to Data by selectDay. A face dragged in FaceAdapter arrives as
 * FaceAction events over EventBus: the drag image follows the finger, and on release a
 * screen-coordinate search finds the day cell and the face goes into that day's first empty slot.
 */
package com.xm.calendar.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xm.calendar.R;
import com.xm.calendar.Utils;
import com.xm.calendar.bean.DayFaces;
import com.xm.calendar.bean.Face;
import com.xm.calendar.bean.WeekFaces;
import com.xm.calendar.datacontrol.Data;
import com.xm.calendar.event.FaceAction;
import com.xm.calendar.event.FaceUpdate;
import com.xm.calendar.event.LifeUpdater;
import com.xm.calendar.event.ResetMenuFragment;
import com.xm.calendar.event.SelectedDayAction;
import com.xm.calendar.fragment.MenuFragment;
import com.xm.calendar.utils.DateUtil;
import com.xm.calendar.utils.IntentOperationUtil;

import java.util.Calendar;
import java.util.Locale;

import de.greenrobot.event.EventBus;

/**
 * 日历主页面：按周排列的日历，下方为功能菜单；把印章拖到某天即添加印章
 */
public class MainActivity extends BaseActivity {
    /**
     * View ids of the four face slots in each day cell, indexed by slot position; addFace and
     * getView use the same slots 0 to 3.
     */
    private static final int[] FACE_IDS = {R.id.face_0, R.id.face_1, R.id.face_2, R.id.face_3};

    @ViewInject(R.id.listview)
    ListView listView;
    @ViewInject(R.id.img_drag)
    ImageView imgDrag;

    // 每周的第一天，0为周日
    private int firstDayOfWeek;
    /**
     * -1 means no selection, so no cell is highlighted until selectDay runs.
     */
    private int selectedWeek = -1;
    private int selectedDay = -1;
    /**
     * Copied from Data in onCreate; onResume clears both copies so the jump to today happens only
     * once.
     */
    private boolean isJustOpen;
    private WeekAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_main);
        ViewUtils.inject(this);
        setSwipeBackEnable(false);
        TextView btnSetting = new TextView(this);
        btnSetting.setText("设置");
        btnSetting.setTextColor(0xffffffff);
        btnSetting.setGravity(android.view.Gravity.CENTER);
        btnSetting.setPadding(24, 0, 24, 0);
        btnSetting.setId(R.id.btn_setting);
        btnSetting.setOnClickListener(this);
        getAbTitleBar().clearRightView();
        getAbTitleBar().addRightView(btnSetting);

        // Calendar counts Sunday as 1 and Time counts it as 0, so subtracting 1 maps one to the
        // other; a Monday-first locale gives 1.
        firstDayOfWeek = Calendar.getInstance(Locale.getDefault()).getFirstDayOfWeek() - 1;
        adapter = new WeekAdapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Posted whenever scrolling starts, by touch or fling; returning to idle posts
                // nothing.
                if (scrollState != SCROLL_STATE_IDLE) {
                    EventBus.getDefault().post(new ResetMenuFragment());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // A recreated screen keeps the menu that the fragment manager restored.
        if (getFragmentManager().findFragmentById(R.id.menu_content) == null) {
            getFragmentManager().beginTransaction().add(R.id.menu_content, MenuFragment.newInstance()).commit();
        }
        isJustOpen = Data.isJustOpen();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
        if (isJustOpen) {
            // 刚打开时显示今天所在的周并选中今天
            isJustOpen = false;
            Data.setIsJustOpen(false);
            // Runs the menu fragment transaction committed in onCreate now, so the fragment is in
            // place before selectDay updates the selected day.
            getFragmentManager().executePendingTransactions();
            Time today = new Time();
            today.setToNow();
            // The week count is also the list position, because WeekAdapter's position is the week
            // index; today.weekDay uses the same 0-for-Sunday numbering as day.
            final int week = Utils.getWeeksSinceEpochFromJulianDay(Time.getJulianDay(today.toMillis(true), today.gmtoff), firstDayOfWeek);
            selectDay(week, today.weekDay);
            // 列表布局之后再滚动到今天所在的周
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.setSelection(week);
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Data.save();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_setting) {
            IntentOperationUtil.startSetting(this);
        }
        super.onClick(v);
    }

    /**
     * 某周某天（0为周日）的日期
     */
    private Time getTime(int week, int day) {
        // Inverse of Utils.getWeeksSinceEpochFromJulianDay: week 0 starts diff days before the
        // epoch, then whole weeks and the day's offset in the week are added. Taking
        // MAX_DAY_OF_WEEK as 7 with Monday first, diff is 3, and day 4 (Thursday) in week 0 has
        // offset 3, which lands on the epoch day itself.
        int diff = (Time.THURSDAY - firstDayOfWeek + Data.MAX_DAY_OF_WEEK) % Data.MAX_DAY_OF_WEEK;
        Time time = new Time();
        // Adding MAX_DAY_OF_WEEK before the modulo keeps the offset non-negative; Sunday (0) in a
        // Monday-first week gets offset 6.
        time.setJulianDay(Time.EPOCH_JULIAN_DAY - diff + week * Data.MAX_DAY_OF_WEEK
                + (day - firstDayOfWeek + Data.MAX_DAY_OF_WEEK) % Data.MAX_DAY_OF_WEEK);
        return time;
    }

    private String getDate(int week, int day) {
        return DateUtil.getTimeString(DateUtil.SimpleDateFormat__YYYY_MM_DD, getTime(week, day).toMillis(true));
    }

    private void selectDay(int week, int day) {
        selectedWeek = week;
        selectedDay = day;
        getAbTitleBar().setTitleText(getTime(week, day).format("%Y年%m月"));
        Data.updateSelectedLife(getDate(week, day), week, day);
        adapter.notifyDataSetChanged();
    }

    public void onEvent(LifeUpdater event) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles the touch stream that FaceAdapter forwards; x and y are screen coordinates,
     * truncated to int.
     */
    public void onEvent(FaceAction event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                imgDrag.setImageResource(event.getResId());
                imgDrag.setVisibility(View.VISIBLE);
                // 接着把印章放到手指下
            case MotionEvent.ACTION_MOVE:
                int[] location = new int[2];
                ((View) imgDrag.getParent()).getLocationOnScreen(location);
                // Subtracting the parent's screen position and half the image size centres the
                // image on the finger. A finger at (500, 900), a parent at (0, 200) and an 80 px
                // image give (460, 660).
                imgDrag.setX(x - location[0] - imgDrag.getWidth() / 2);
                imgDrag.setY(y - location[1] - imgDrag.getHeight() / 2);
                break;
            case MotionEvent.ACTION_UP:
                imgDrag.setVisibility(View.GONE);
                // Searches the whole list for an R.id.day cell under the point; its tag is the
                // int[]{week, day} that getView sets.
                View dayView = findView(listView, R.id.day, x, y);
                if (dayView != null) {
                    addFace((int[]) dayView.getTag(), event.getResId(), x, y);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                imgDrag.setVisibility(View.GONE);
                break;
            case 69:
                // 取消印章
                View faceView = findView(listView, 0, x, y);
                if (faceView != null) {
                    EventBus.getDefault().post(new SelectedDayAction(4, (Integer) faceView.getTag()));
                }
                break;
        }
    }

    /**
     * Puts the face into the first of slots 0 to 3 whose resId is 0, and does nothing when all
     * four are taken; the day's slot list must already hold four entries. It then posts
     * FaceUpdate, sets the alarm, selects the day so the row redraws, and opens the edit popup for
     * the new slot at the drop point.
     */
    private void addFace(int[] weekAndDay, int resId, int x, int y) {
        int week = weekAndDay[0];
        int day = weekAndDay[1];
        DayFaces dayFaces = Data.getDayFaces(week, day);
        for (int i = 0; i < 4; i++) {
            if (dayFaces.getFaceOfDay(i).getResId() == 0) {
                Face face = new Face();
                face.setWeek(week);
                face.setDay(day);
                face.setPosition(i);
                face.setResId(resId);
                face.setDate(getDate(week, day));
                Data.setFace(face);
                EventBus.getDefault().post(new FaceUpdate(face));
                Data.alarmOperation(this, face);
                selectDay(week, day);
                IntentOperationUtil.startEditPopup(this, listView, week, day, i, x, y);
                return;
            }
        }
    }

    /**
     * 在view中找到屏幕上(x, y)处的view：id为0时找印章位置，否则找该id的view
     */
    private View findView(View view, int id, int x, int y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        if (!new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight()).contains(x, y)) {
            return null;
        }
        if ((id == 0 && view.getTag() instanceof Integer) || (id != 0 && view.getId() == id)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findView(((ViewGroup) view).getChildAt(i), id, x, y);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Rows are weeks: position n is week n since the epoch, so the list spans Data.MAX_WEEK weeks
     * from there.
     */
    private class WeekAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return Data.MAX_WEEK;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int week, View convertView, ViewGroup parent) {
            // A recycled row already has its day cells, so only a new row inflates them; every
            // cell is rebound below.
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(MainActivity.this);
                for (int i = 0; i < Data.MAX_DAY_OF_WEEK; i++) {
                    row.addView(getLayoutInflater().inflate(R.layout.item_day, row, false));
                }
            }
            WeekFaces weekFaces = Data.getWeekFaces(week);
            Time now = new Time();
            now.setToNow();
            String today = DateUtil.getTimeString(DateUtil.SimpleDateFormat__YYYY_MM_DD, now.toMillis(true));
            for (int i = 0; i < Data.MAX_DAY_OF_WEEK; i++) {
                // Cell i shows weekday (firstDayOfWeek + i) modulo the week length; Monday first
                // gives 1 to 6, then 0 for Sunday in the last cell.
                final int day = (firstDayOfWeek + i) % Data.MAX_DAY_OF_WEEK;
                View dayView = row.getChildAt(i);
                dayView.setTag(new int[]{week, day});
                // Unselected cells get 0, which clears a highlight left on a recycled cell.
                dayView.setBackgroundColor(week == selectedWeek && day == selectedDay ? 0xffffe0b2 : 0);
                TextView tvDay = (TextView) dayView.findViewById(R.id.tv_day);
                tvDay.setText(String.valueOf(getTime(week, day).monthDay));
                tvDay.setTextColor(getDate(week, day).equals(today) ? 0xffd32f2f : 0xff333333);
                dayView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDay(week, day);
                    }
                });
                for (int j = 0; j < 4; j++) {
                    final int indexOfDay = j;
                    final int resId = weekFaces.getDayOfWeekFace(day).getFaceOfDay(j).getResId();
                    ImageView faceView = (ImageView) dayView.findViewById(FACE_IDS[j]);
                    faceView.setTag(j);
                    faceView.setImageResource(resId);
                    faceView.setOnClickListener(resId == 0 ? null : new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectDay(week, day);
                            int[] location = new int[2];
                            v.getLocationOnScreen(location);
                            float faceX = location[0] + v.getWidth() / 2;
                            float faceY = location[1] + v.getHeight() / 2;
                            // A tap on a filled slot selects the day and opens the re-edit popup
                            // with the slot's centre x, its bottom y and its centre point.
                            IntentOperationUtil.startReeditAndCancelPopup(MainActivity.this, listView, resId, day,
                                    indexOfDay, faceX, location[1] + v.getHeight(), faceX, faceY);
                        }
                    });
                    // Needed because setting a listener makes a view clickable, but clearing it
                    // does not; a non-clickable empty slot lets the tap reach the day cell's own
                    // listener.
                    faceView.setClickable(resId != 0);
                }
            }
            return row;
        }
    }
}
