/*
 * Edits an event's start and end hour and minute through a twelve-cell number grid, plus a switch
 * for the clock flag. Every change is written into the host activity's strStartTimeHour,
 * strStartTimeMinu, strEndTimeHour and strEndTimeMinu strings and its isClock flag. A radio group
 * of four buttons picks the field being typed: onCheckedChanged records the field in currentRbId
 * and currentRb and empties it. onItemClick appends the tapped cell to that field's text, keeps
 * the result only if it is a valid hour or minute, and passes it to selectAddTime, which stores it
 * and may move on to the next field. When all four fields start empty, they default to the whole
 * next hour.
 */
package com.xm.calendar.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xm.calendar.R;
import com.xm.calendar.activity.EditDayActivitiy;
import com.xm.calendar.adapter.DaySettingTimeAdapter;
import com.xm.calendar.utils.StringUtil;
import com.xm.calendar.view.SwitchButton;

public class DaySettingTimeFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener,
                   CompoundButton.OnCheckedChangeListener
{

    @ViewInject(R.id.rb_time_start_hour)
    RadioButton rbTimeStartHour;

    @ViewInject(R.id.rb_time_start_minu)
    RadioButton rbTimeStartMinu;

    @ViewInject(R.id.rb_time_end_hour)
    RadioButton rbTimeEndHour;

    @ViewInject(R.id.rb_time_end_minu)
    RadioButton rbTimeEndMinu;

    @ViewInject(R.id.gridview)
    GridView gv;

    @ViewInject(R.id.sb_clock)
    SwitchButton sbClock;

    @ViewInject(R.id.radioGroup)
    RadioGroup radioGroup;

    /**
     * Grid cell labels in display order. onItemClick tests positions 3 and 7, which hold "30" and
     * "00", so reordering this array means updating that check too.
     */
    private String[] data = { "1", "2", "3", "30", "4", "5", "6", "00", "7", "8", "9", "0" };

    private View view;

    /**
     * currentRbId and currentRb are kept pointing at the same field. onCheckedChanged sets both,
     * and init starts them on the start hour.
     */
    private int currentRbId; // 当前操作时分按钮的Id

    private RadioButton currentRb; // 当前操作的时分按钮

    public static final int TYPE_HOURS = 1; // 01-23

    public static final int TYPE_MINU = 2; // 01-59

    /**
     * The largest values checkNum accepts for hours and for minutes.
     */
    public static final int MAX_HOURS = 23;

    public static final int MAX_MINU = 59;


    public static DaySettingTimeFragment newInstance()
    {
        return new DaySettingTimeFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_day_setting_time, container, false);

        // @ViewInject，@OnClick 注解实现,解决findViewById问题
        ViewUtils.inject(this, view);

        init();

        return view;
    }

    public void init()
    {

        // -------------------------------------------- Grid View
        initData();
        DaySettingTimeAdapter adapter = new DaySettingTimeAdapter(getActivity(), data);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(this);
        // The start hour is checked before the radio group listener is attached. Because of that
        // order, this first selection does not clear the text that initData just loaded.
        rbTimeStartHour.setChecked(true);
        sbClock.setOnCheckedChangeListener(this);

        radioGroup.setOnCheckedChangeListener(this);

        currentRbId = R.id.rb_time_start_hour;
        currentRb = (RadioButton) view.findViewById(R.id.rb_time_start_hour);
    }

    private void initData()
    {

        // Start and end are copied as hour and minute pairs, and each pair is copied only when its
        // hour string is non-empty.
        if (StringUtil.isNotEmpty(getActivityData().strStartTimeHour))
        {
            rbTimeStartHour.setText(getActivityData().strStartTimeHour);
            rbTimeStartMinu.setText(getActivityData().strStartTimeMinu);
        }
        if (StringUtil.isNotEmpty(getActivityData().strEndTimeHour))
        {
            rbTimeEndHour.setText(getActivityData().strEndTimeHour);
            rbTimeEndMinu.setText(getActivityData().strEndTimeMinu);
        }

        // Defaults apply only when all four fields are still empty after the copy above.
        if (StringUtil.isEmpty(rbTimeStartHour.getText().toString())
                && StringUtil.isEmpty(rbTimeStartMinu.getText().toString())
                && StringUtil.isEmpty(rbTimeEndHour.getText().toString())
                && StringUtil.isEmpty(rbTimeEndMinu.getText().toString()))
        {
            settingDefaultTime();
        }

        // A null isClock counts as off. The switch is set here, before init registers this
        // fragment as its listener.
        sbClock.setChecked(getActivityData().isClock == null ? false : getActivityData().isClock);

    }

    public void settingDefaultTime()
    {
        Time currentTime = new Time();
        currentTime.setToNow();
        // Starts one hour after now. At 14:xx the fields read 15:00 to 15:59. At 23:xx the next
        // hour would be 24, so 00:00 to 00:59 is used instead. settingAllData then pushes these
        // texts into the activity.
        if ((currentTime.hour + 1) >= 24)
        {
            rbTimeStartHour.setText("00");
            rbTimeStartMinu.setText("00");
            rbTimeEndHour.setText("00");
            rbTimeEndMinu.setText("59");

        }
        else
        {
            rbTimeStartHour.setText(adjustTime(currentTime.hour + 1));
            rbTimeStartMinu.setText("00");
            rbTimeEndHour.setText(adjustTime(currentTime.hour + 1));
            rbTimeEndMinu.setText("59");
        }
        settingAllData();
    }

    public void settingAllData()
    {
        getActivityData().strStartTimeHour = rbTimeStartHour.getText().toString();
        getActivityData().strStartTimeMinu = rbTimeStartMinu.getText().toString();
        getActivityData().strEndTimeHour = rbTimeEndHour.getText().toString();
        getActivityData().strEndTimeMinu = rbTimeEndMinu.getText().toString();
    }

    /**
     * Pads to two digits: 7 gives "07", 15 gives "15".
     */
    public String adjustTime(int time)
    {
        return (time < 10) ? ("0" + time) : ("" + time);
    }


    @Override
    @OnClick({})
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rb_time_start_hour:

                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Example on an empty start hour. Tapping "1" gives "1", shown as "01". Tapping "2" forms
        // "012", which checkNum accepts because of the leading zero, so the field becomes "12".
        // Tapping "5" next forms "125", which fails, so only "5" is kept and shown as "05".
        String lastNum = ((TextView) view.findViewById(R.id.tv)).getText().toString();
        String firstNum = currentRb.getText().toString();
        int num = -1;
        int type = getTypeOfTime(currentRbId);

        // "30" and "00" cells are not valid hour input
        if (type == TYPE_HOURS && (position == 3 || position == 7))
        {
            return;
        }

        if (checkNum(firstNum + lastNum, type))
        {
            num = Integer.parseInt(firstNum + lastNum);
        }
        else
        {
            num = Integer.parseInt(lastNum);
        }

        String strNum = adjustTime(num);

        currentRb.setText(strNum);

        selectAddTime(currentRbId, strNum);

    }

    /**
     * Writes the string into the activity field that matches checkedId. An empty string, as sent
     * when a field is selected, is stored but skips the jump, since there is no number to parse.
     */
    private void selectAddTime(int checkedId, String str)
    {

        if (checkedId == R.id.rb_time_start_hour)
        {
            getActivityData().strStartTimeHour = str;

        }
        else if (checkedId == R.id.rb_time_start_minu)
        {
            getActivityData().strStartTimeMinu = str;
        }
        else if (checkedId == R.id.rb_time_end_hour)
        {
            getActivityData().strEndTimeHour = str;
        }
        else if (checkedId == R.id.rb_time_end_minu)
        {
            getActivityData().strEndTimeMinu = str;
        }

        if (StringUtil.isNotEmpty(str))
        {
            int time = Integer.parseInt(str);
            autoJumpNext(checkedId, time);
        }
    }

    /**
     * 自动跳到下一个时分按钮
     */
    private void autoJumpNext(int checkedId, int time)
    {
        // Moves on only once the value is at least 10, so a first digit shown as "01" waits for a
        // second one. Checking the next button fires onCheckedChanged, which clears that field.
        // The end minute has no next field.
        if (checkedId == R.id.rb_time_start_hour)
        {
            if (time >= 10)
                rbTimeStartMinu.setChecked(true);
        }
        else if (checkedId == R.id.rb_time_start_minu)
        {
            if (time >= 10)
                rbTimeEndHour.setChecked(true);
        }
        else if (checkedId == R.id.rb_time_end_hour)
        {
            if (time >= 10)
                rbTimeEndMinu.setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Selecting a field empties both its text and the value stored in the activity, so a
        // picked field has to be typed again from scratch.
        currentRbId = checkedId;
        switch (currentRbId)
        {
            case R.id.rb_time_start_hour:
                currentRb = rbTimeStartHour;
                break;
            case R.id.rb_time_start_minu:
                currentRb = rbTimeStartMinu;
                break;
            case R.id.rb_time_end_hour:
                currentRb = rbTimeEndHour;
                break;
            case R.id.rb_time_end_minu:
                currentRb = rbTimeEndMinu;
                break;
        }

        currentRb.setText("");
        selectAddTime(currentRbId, "");
    }

    /**
     * Every id other than the two hour buttons counts as minutes.
     */
    private int getTypeOfTime(int radioButtonId)
    {
        if (radioButtonId == R.id.rb_time_start_hour || radioButtonId == R.id.rb_time_end_hour)
        {
            return TYPE_HOURS;
        }
        else
        {
            return TYPE_MINU;
        }
    }

    /**
     * Expects digits only, since Integer.parseInt throws otherwise. Accepts up to two characters,
     * or a longer string with a leading zero such as "012" or "059", as long as the value is
     * within the type's maximum. For example, "24" fails for hours and "60" fails for minutes.
     */
    private boolean checkNum(String str, int type)
    {

        int num = Integer.parseInt(str);
        if (type == TYPE_HOURS)
        {
            if (num <= MAX_HOURS && (str.length() <= 2 || str.charAt(0) == '0'))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else if (type == TYPE_MINU)
        {
            if (num <= MAX_MINU && (str.length() <= 2 || str.charAt(0) == '0'))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    public EditDayActivitiy getActivityData()
    {
        return (EditDayActivitiy) getActivity();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Each toggle of the switch writes straight into the host's isClock.
        getActivityData().isClock = isChecked;
    }
}
