/*
 * Hosts three tab fragments, among them the time form and the repeat form, stacked in one
 * container, and lets a radio group switch between them. The save button asks the host activity to
 * validate and save, and the exit button finishes the activity. init builds or recovers the tabs
 * in initFrag, shows the first one, and only then attaches the radio listener, so that first
 * showing does not come from a check change. Every tab reads and writes its values on the
 * EditDayActivitiy host.
 */
package com.xm.calendar.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xm.calendar.R;
import com.xm.calendar.activity.EditDayActivitiy;

import java.util.ArrayList;
import java.util.List;

public class DayFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener
{
    /**
     * These tags are used both to add the tabs and to find them again in the fragment manager and
     * in the fragments list. A tag changed in one place is no longer found in the others.
     */
    public static final String DAY_TITLE_RECODER = "day_title_recoder";

    public static final String DAY_SETTING_TIME = "day_setting_time";

    public static final String DAY_ADD_REPEAT = "day_add_repeat";

    @ViewInject(R.id.btn_day_detail) View btnDayDetail;

    @ViewInject(R.id.radioGroup) RadioGroup radioGroup;

    @ViewInject(R.id.btn_save) View btnSave;

    @ViewInject(R.id.btn_exit) View btnExit;

    private View view;

    private TranslateAnimation mAnimation;

    private DayTitleRecoderFragment titleRecoderFragment = null;

    private DaySettingTimeFragment settingTimeFragment = null;

    private DayAddRepeatFragment addRepeatFragment = null;

    /**
     * Filled anew in initFrag; showFragment and hideOtherFrag look fragments up here by tag.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    public static DayFragment newInstance()
    {
        return new DayFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_day, container, false);

        // @ViewInject，@OnClick 注解实现,解决findViewById问题
        ViewUtils.inject(this, view);

        init();

        return view;
    }

    public void init()
    {
        initFrag();
        showFragment(DAY_TITLE_RECODER);

        radioGroup.setOnCheckedChangeListener(this);
    }

    public void initFrag()
    {
        // All three are added in one transaction to the same container, so they stack and only
        // show and hide decide which one is seen. A view created again takes the ones that the
        // fragment manager kept under their tags, and adds only those it lacks.
        fragments.clear();
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        titleRecoderFragment = (DayTitleRecoderFragment) getFragmentManager().findFragmentByTag(DAY_TITLE_RECODER);
        if (titleRecoderFragment == null) {
            titleRecoderFragment = DayTitleRecoderFragment.newInstance();
            ft.add(R.id.content_day, titleRecoderFragment, DAY_TITLE_RECODER);
        }
        fragments.add(titleRecoderFragment);

        settingTimeFragment = (DaySettingTimeFragment) getFragmentManager().findFragmentByTag(DAY_SETTING_TIME);
        if (settingTimeFragment == null) {
            settingTimeFragment = DaySettingTimeFragment.newInstance();
            ft.add(R.id.content_day, settingTimeFragment, DAY_SETTING_TIME);
        }
        fragments.add(settingTimeFragment);

        addRepeatFragment = (DayAddRepeatFragment) getFragmentManager().findFragmentByTag(DAY_ADD_REPEAT);
        if (addRepeatFragment == null) {
            addRepeatFragment = DayAddRepeatFragment.newInstance();
            ft.add(R.id.content_day, addRepeatFragment, DAY_ADD_REPEAT);
        }
        fragments.add(addRepeatFragment);

        // init calls showFragment right after this commit. Its show and hide transactions are
        // queued behind this one, so they act on tabs that have already been added.
        ft.commit();
    }

    /**
     * XUtils 实现onClick事件
     */
    @Override
    @OnClick({ R.id.btn_save, R.id.btn_exit })
    public void onClick(View v)
    {
        switch (v.getId())
        {

            case R.id.btn_save:
                // Saving is done by the host activity from the values the tabs wrote into it, once
                // checkUp accepts them.
                if (getActivityData().checkUp()) {
                    getActivityData().saveData();
                }
                break;
            case R.id.btn_exit:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        switch (checkedId)
        {
            case R.id.rb_title_recoder:
                showFragment(DAY_TITLE_RECODER);
                break;
            case R.id.rb_setting_time:
                showFragment(DAY_SETTING_TIME);
                // Picking the time tab also reports to the host through setCheckSettingTime(true),
                // and does so every time this tab is picked.
                getActivityData().setCheckSettingTime(true);
                break;
            case R.id.rb_add_reapeat:
                showFragment(DAY_ADD_REPEAT);
                break;
        }
    }

    /**
     * Finds the tab by tag, shows it in one transaction and hides the others in a second. An
     * unknown tag matches nothing and leaves every tab as it was. This relies on each listed
     * fragment carrying a tag, which initFrag gives each one.
     */
    public void showFragment(String fragmentTag)
    {

        for (int i = 0; i < fragments.size(); i++)
        {
            if (fragments.get(i).getTag().equals(fragmentTag))
            {
                getFragmentManager().beginTransaction().show(fragments.get(i)).commit();
                hideOtherFrag(fragmentTag);
                break;
            }
        }
    }

    /**
     * With three tabs this hides the two whose tag differs from fragmentTag.
     */
    private void hideOtherFrag(String fragmentTag)
    {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++)
        {
            if (!fragments.get(i).getTag().equals(fragmentTag))
            {
                ft.hide(fragments.get(i));
            }
        }
        ft.commit();
    }

    /**
     * The host must be EditDayActivitiy, the same cast the tabs use, and getActivity() returns
     * null while the fragment is detached.
     */
    public EditDayActivitiy getActivityData()
    {
        return (EditDayActivitiy) getActivity();
    }

}
