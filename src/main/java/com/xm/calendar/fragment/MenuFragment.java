/*
 * Runs a two-tab menu whose tabs, MenuLifeFragment and MenuStampFragment, share one container. A
 * radio group switches the tabs, slides a cursor view, and shows a day-detail button only while
 * the life tab is active. init recovers or adds both tabs through initFrag, shows the stamp tab,
 * and only then attaches the radio listener. The day-detail button opens the details of the
 * selected day's entries through UserOperationUtil, and a ResetMenuFragment event sends the menu
 * back to the stamp tab.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xm.calendar.R;
import com.xm.calendar.datacontrol.Data;
import com.xm.calendar.event.ResetMenuFragment;
import com.xm.calendar.utils.DeviceUtil;
import com.xm.calendar.utils.UserOperationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能菜单页面
 */

public class MenuFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener
{

    /**
     * These tags are used both to add the tabs and to find them again in the fragment manager and
     * in the fragments list.
     */
    public static final String LIFE_FRAG = "life_fragment";

    public static final String STAMP_FRAG = "stamp_fragment";

    @ViewInject(R.id.radioGroup) RadioGroup radioGroup;

    @ViewInject(R.id.img_cursor) View imgCursors;

    @ViewInject(R.id.line) View line;

    @ViewInject(R.id.btn_day_detail) View btnDayDetail;

    @ViewInject(R.id.rb_life) RadioButton rbLife;

    @ViewInject(R.id.rb_stamp) RadioButton rbStamp;

    private View view;

    private final int ANIMATION_TIME = 300;

    /**
     * Cursor shift in pixels for -60 dp. Being negative, it moves the cursor left when the life
     * tab is picked.
     */
    private int cursor_offset = DeviceUtil.dip2px(-60);

    private MenuLifeFragment mLifeFrag = null;

    private MenuStampFragment mStampFrag = null;

    /**
     * Filled anew by initFrag. showFragment and hideOtherFrag look tabs up here by tag.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    private TranslateAnimation mAnimation;


    public static MenuFragment newInstance()
    {
        return new MenuFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_menu, container, false);

        // @ViewInject，@OnClick 注解实现,解决findViewById问题
        ViewUtils.inject(this, view);

        init();

        return view;
    }

    public void init()
    {

        line.setLayerType(View.LAYER_TYPE_SOFTWARE, null); // Disable HW Acceleration for this one view


        initFrag();

        showFragment(STAMP_FRAG);

        radioGroup.setOnCheckedChangeListener(this);
    }

    public void initFrag()
    {
        // A view created again (the screen recreated, or the view rebuilt) takes the tabs that
        // the fragment manager kept under their tags, and adds only those it lacks.
        fragments.clear();
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        mLifeFrag = (MenuLifeFragment) getFragmentManager().findFragmentByTag(LIFE_FRAG);
        if (mLifeFrag == null) {
            mLifeFrag = MenuLifeFragment.newInstance();
            ft.add(R.id.content, mLifeFrag, LIFE_FRAG);
        }
        fragments.add(mLifeFrag);


        mStampFrag = (MenuStampFragment) getFragmentManager().findFragmentByTag(STAMP_FRAG);
        if (mStampFrag == null) {
            mStampFrag = MenuStampFragment.newInstance();
            ft.add(R.id.content, mStampFrag, STAMP_FRAG);
        }
        fragments.add(mStampFrag);

        ft.commit();
    }

    @Override
    @OnClick({ R.id.btn_add, R.id.btn_day_detail })
    public void onClick(View v)
    {
        switch (v.getId())
        {

            case R.id.btn_day_detail:


                // Reads the selected day's entries twice: once converted to list data, and once to
                // take the date of its entry at index 0.
                UserOperationUtil.showDayLifesDetail(getActivity(),
                        Data.dayLifesToListData(Data.getSelectedDayLifes()),
                        Data.getSelectedDayLifes()
                                .getDayOfIndexLife(0)
                                .getDate());
                break;
        }
    }

    /**
     * The life tab animates from 0 to cursor_offset, and the stamp tab from cursor_offset back to
     * 0. Each animation starts from a fixed point, not from where the cursor currently is.
     * setFillAfter keeps the cursor drawn at the end point, since a TranslateAnimation does not
     * move the view's layout position.
     */
    private void moveImgCursor(int id)
    {
        if (id == R.id.rb_life)
        {
            mAnimation = new TranslateAnimation(0, cursor_offset, 0, 0);
        }
        else
        {
            mAnimation = new TranslateAnimation(cursor_offset, 0, 0, 0);
        }
        mAnimation.setDuration(ANIMATION_TIME);
        mAnimation.setFillAfter(true);
        imgCursors.startAnimation(mAnimation);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        switch (checkedId)
        {
            case R.id.rb_life:
                // The detail button is visible only on the life tab, and onEvent relies on this to
                // tell which tab is active.
                btnDayDetail.setVisibility(View.VISIBLE);
                moveImgCursor(checkedId);
                showFragment(LIFE_FRAG);
                break;
            case R.id.rb_stamp:
                btnDayDetail.setVisibility(View.GONE);
                moveImgCursor(checkedId);
                showFragment(STAMP_FRAG);
                break;

        }
    }

    /**
     * Shows the tab with the given tag in one transaction and hides the other in a second. An
     * unknown tag leaves both tabs as they are.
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
     * Handler for ResetMenuFragment events. isShown is true only when the button and all its
     * ancestors are visible, so the reset happens only while the life tab is up and its view
     * hierarchy is visible. Otherwise nothing changes.
     */
    public void onEvent(ResetMenuFragment event)
    {

        if (btnDayDetail.isShown())
        {
            rbStamp.setChecked(true); // 这会导致onCheckedChanged
        }

    }
}
