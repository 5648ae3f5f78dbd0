/*
 * Editing screen for one Life entry of the selected day, hosting a DayFragment that reads and
 * changes the public fields. On creation it reads day, week and indexOfDay from the intent extras
 * and copies the matching Life from Data into the string fields. It then adds the fragment unless
 * the fragment manager restored one. checkUp validates the fields, and saveData writes them back
 * into the same Life object, posts a SelectedDayAction on EventBus and finishes with a slide
 * animation. The init steps must keep their order, because initData needs the index read from the
 * extras.
 */
package com.xm.calendar.activity;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xm.calendar.R;
import com.xm.calendar.bean.Life;
import com.xm.calendar.datacontrol.Data;
import com.xm.calendar.event.SelectedDayAction;
import com.xm.calendar.fragment.DayFragment;
import com.xm.calendar.utils.StringUtil;
import com.xm.calendar.utils.ToastUtil;

import de.greenrobot.event.EventBus;

public class EditDayActivitiy extends Activity {
    private DayFragment dayFragment;
    /**
     * The starting value of day, week and indexOfDay, which holds until initIntentExtras
     * overwrites them.
     */
    public final int INVALID = -1;

    public int day = INVALID;           //记录生活信息日期
    public int week = INVALID;          //记录生活信息星期
    public int indexOfDay = INVALID;    //记录生活信息当天顺序

    public Life life = null;
    public String strTitle = null;
    public String strContent = null;
    public String strStartTimeHour = null;
    public String strStartTimeMinu = null;
    public String strEndTimeHour = null;
    public String strEndTimeMinu = null;
    /**
     * Holds 1 only until initData copies the Life's own repeat type.
     */
    public Integer repeatType = 1;
    public Boolean isClock = null;
    /**
     * When false, the time fields are neither validated in checkUp nor written back in setData, so
     * the Life keeps its earlier times and clock flag.
     */
    public boolean isCheckSettingTime = false;
    @ViewInject(R.id.content)
    View content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_day);
        ViewUtils.inject(this);
        init();
    }

    /**
     * 立即执行加载编辑界面的数据和碎片操作
     */
    private void init() {
        initIntentExtras();
        initData();
        initFrag();
    }

    /**
     * 初始化传入的参数
     */
    private void initIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 for a missing key, so an absent extra gives 0 here, not INVALID.
        day = bundle.getInt("day");
        week = bundle.getInt("week");
        indexOfDay = bundle.getInt("indexOfDay");
    }

    /**
     * 初始化编辑界面的数据
     */
    private void initData() {
        // Relies on indexOfDay having been read from the extras first; the index must refer to an
        // entry of the selected day's list.
        life = Data.getSelectedDayLifes().getDayOfIndexLife(indexOfDay);     //把Data中的数据读入
        strTitle = life.getTitle();
        strContent = life.getContent();
        strStartTimeHour = life.getStartHour();
        strStartTimeMinu = life.getStartMinu();
        strEndTimeHour = life.getEndHour();
        strEndTimeMinu = life.getEndMinu();
        repeatType = life.getRepeatType();
        isClock = life.getIsClock();
    }

    /**
     * 在编辑界面完成后把数据写回Life
     */
    private void setData() {
        // Title, content and repeat type are always written, while day, week and position come
        // from the intent extras rather than from the Life.
        life.setTitle(strTitle);
        life.setContent(strContent);
        life.setRepeatType(repeatType);
        life.setDay(day);
        life.setWeek(week);
        life.setPosition(indexOfDay);
        // Times and the clock flag are written only when time setting is enabled, so turning it
        // off leaves the Life's earlier values in place.
        if(isCheckSettingTime()) {
            life.setStartHour(strStartTimeHour);
            life.setStartMinu(strStartTimeMinu);
            life.setEndHour(strEndTimeHour);
            life.setEndMinu(strEndTimeMinu);
            life.setIsClock(isClock);
        }

    }
    /**
     * 初始化Fragment
     */
    private void initFrag() {
        // A recreated screen keeps the fragment that the fragment manager restored.
        dayFragment = (DayFragment) getFragmentManager().findFragmentById(R.id.content);
        // Only a fresh start creates a fragment; without this check, a recreated screen would add
        // a second DayFragment to the same container.
        if (dayFragment == null) {
            dayFragment = DayFragment.newInstance();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(R.id.content, dayFragment).commit();
        }
    }

    /**
     * 用于外部碎片获得Life的引用使用
     */
    public Life getLife() {
        return life;
    }

    /**
     * 用于外部对Life的数据进行修改
     * @param life  Life 要修改的Life
     */
    public void setLife(Life life) {
        this.life = life;
    }

    /**
     * 保存编辑界面的数据
     */
    public void saveData() {
        setData();
        // Posted after setData so subscribers receive the written-back values, and finish runs
        // only after posting.
        SelectedDayAction event = new SelectedDayAction(3, getLife());
        EventBus.getDefault().post(event);
        finish();
    }



    @Override
    public void finish() {
        super.finish();
        // Used for every finish, including the one in saveData.
        overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_top);
    }

    /**
     * 检查输入条件是否合法
     * @return boolean  合法返回true, 不合法返回false
     */
    public boolean checkUp() {
        // The title is checked first, so an empty title is the only message shown even when the
        // times are also incomplete.
        boolean res = false;
        if (StringUtil.isEmpty(strTitle)) {
            ToastUtil.show(this, "标题不能为空", Toast.LENGTH_SHORT);
        } else if (isCheckSettingTime() && !checkSettingTime()) {
            ToastUtil.show(this, "信息输入不完整，请检查后再保存", Toast.LENGTH_SHORT);
        } else {
            res = true;
        }
        return res;
    }

    public boolean isCheckSettingTime() {
        return isCheckSettingTime;
    }

    public void setCheckSettingTime(boolean checkSettingTime) {
        isCheckSettingTime = checkSettingTime;
    }

    /**
     * 检查开始时间结束时间设置 <br />
     *     1.开始结束时间都不填 <br />
     *     2.开始结束时间都要填 <br />
     *     3.只填开始时间 <br />
     * @return 符合以上任一情况返回true
     */
    public boolean checkSettingTime() {
        // Since && binds tighter than ||, this is three alternatives: all four parts empty, all
        // four filled, or start hour and minute filled with both end parts empty. Example: a start
        // of 09:30 with end hour 10 and an empty end minute matches none of them and returns
        // false, and so does a start with only an hour.
        return ( StringUtil.isEmpty(strStartTimeHour) && StringUtil.isEmpty(strStartTimeMinu)) &&
                ( StringUtil.isEmpty(strEndTimeHour) && StringUtil.isEmpty(strEndTimeMinu) ) ||
                ( StringUtil.isNotEmpty(strStartTimeHour) && StringUtil.isNotEmpty(strStartTimeMinu) ) &&
                ( StringUtil.isNotEmpty(strEndTimeHour) && StringUtil.isNotEmpty(strEndTimeMinu) ) ||
                ( StringUtil.isNotEmpty(strStartTimeHour) && StringUtil.isNotEmpty(strStartTimeMinu) ) &&
                ( StringUtil.isEmpty(strEndTimeHour) && StringUtil.isEmpty(strEndTimeMinu) );
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }



}
