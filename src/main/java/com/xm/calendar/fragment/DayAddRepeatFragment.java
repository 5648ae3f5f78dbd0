/*
 * Shows six mutually exclusive repeat choices and keeps the host activity's repeatType in step
 * with them, using the codes 1 to 6 in the order no repeat, week, next week, day, month, year.
 * When the view is created, init checks the button that matches the value already stored in the
 * activity. Each tap goes through setCheckd and then selectAddRepeat, which checks the tapped
 * button and writes its code back, so the activity holds the choice when it later saves.
 */
package com.xm.calendar.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xm.calendar.R;
import com.xm.calendar.activity.EditDayActivitiy;

public class DayAddRepeatFragment extends BaseFragment
{
    @ViewInject(R.id.rb_add_repeat_no) RadioButton rbNo;

    @ViewInject(R.id.rb_add_repeat_week) RadioButton rbWeek;

    @ViewInject(R.id.rb_add_repeat_nextweek) RadioButton rbNextWeek;

    @ViewInject(R.id.rb_add_repeat_day) RadioButton rbDay;

    @ViewInject(R.id.rb_add_repeat_month) RadioButton rbMonth;

    @ViewInject(R.id.rb_add_repeat_year) RadioButton rbYear;


    private View view;

    public static DayAddRepeatFragment newInstance()
    {
        return new DayAddRepeatFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_day_add_repeat, container, false);

        // @ViewInject，@OnClick 注解实现,解决findViewById问题
        ViewUtils.inject(this, view);

        init();

        return view;
    }

    public void init()
    {
        // A null repeatType leaves every button as the layout set it. A value outside 1 to 6
        // matches no case and does the same.
        if (getActivityData().repeatType != null)
        {
            int type = getActivityData().repeatType;
            switch (type)
            {
                case 1:
                    setCheckd(rbNo);
                    break;
                case 2:
                    setCheckd(rbWeek);
                    break;
                case 3:
                    setCheckd(rbNextWeek);
                    break;
                case 4:
                    setCheckd(rbDay);
                    break;
                case 5:
                    setCheckd(rbMonth);
                    break;
                case 6:
                    setCheckd(rbYear);
                    break;
            }
        }
    }

    private void clearStatus()
    {
        rbNo.setChecked(false);
        rbWeek.setChecked(false);
        rbNextWeek.setChecked(false);
        rbDay.setChecked(false);
        rbMonth.setChecked(false);
        rbYear.setChecked(false);
    }

    /**
     * Unchecks all six buttons before checking the given one, so this code leaves only that button
     * checked. On a tap this runs before the code is written to the activity.
     */
    private void setCheckd(RadioButton rb)
    {
        clearStatus();
        rb.setChecked(true);
    }

    /**
     * XUtils 实现onClick事件
     */
    @Override
    @OnClick({ R.id.rb_add_repeat_no, R.id.rb_add_repeat_week, R.id.rb_add_repeat_nextweek, R.id.rb_add_repeat_day,
               R.id.rb_add_repeat_month, R.id.rb_add_repeat_year })
    public void onClick(View v)
    {
        // The cast holds because only the six repeat buttons are bound to this handler.
        setCheckd((RadioButton) v);
        selectAddRepeat(v.getId());
    }

    /**
     * Maps each button id to its repeat code and stores it on the host. An id outside the six
     * matches no case and leaves repeatType unchanged.
     */
    private void selectAddRepeat(int checkedId)
    {
        switch (checkedId)
        {
            case R.id.rb_add_repeat_no:
                getActivityData().repeatType = 1;

                break;
            case R.id.rb_add_repeat_week:

                getActivityData().repeatType = 2;

                break;
            case R.id.rb_add_repeat_nextweek:

                getActivityData().repeatType = 3;

                break;
            case R.id.rb_add_repeat_day:

                getActivityData().repeatType = 4;

                break;
            case R.id.rb_add_repeat_month:

                getActivityData().repeatType = 5;

                break;
            case R.id.rb_add_repeat_year:

                getActivityData().repeatType = 6;

                break;
        }
    }

    /**
     * Casts the host, so this fragment must sit in EditDayActivitiy. While the fragment is
     * detached, getActivity() returns null.
     */
    public EditDayActivitiy getActivityData()
    {
        return (EditDayActivitiy) getActivity();
    }

}
