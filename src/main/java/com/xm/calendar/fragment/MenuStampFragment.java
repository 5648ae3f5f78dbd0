/*
 * Provides a paged stamp picker. Each of four radio buttons selects one of four arrays of face
 * resource ids loaded from FacesUtils. Every selection rebuilds the ViewPager with pages of up to
 * FACE_MAX_NUM faces, each page shown as a grid, plus one indicator dot per page. The previous and
 * next buttons step through the pages, and onPageSelected moves the highlighted dot. A FaceUpdate
 * event refreshes the favorites array, but the pager shows that array only the next time
 * updateViewPager runs on it.
 */
package com.xm.calendar.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xm.calendar.R;
import com.xm.calendar.adapter.FaceAdapter;
import com.xm.calendar.adapter.FacePagerAdapter;
import com.xm.calendar.bean.ViewPagerFlipper;
import com.xm.calendar.event.FaceUpdate;
import com.xm.calendar.utils.DeviceUtil;
import com.xm.calendar.utils.FacesUtils;
import com.xm.calendar.view.DragViewPager;

import java.util.ArrayList;
import java.util.List;

public class MenuStampFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener,
        ViewPager.OnPageChangeListener {
    @ViewInject(R.id.rb1)
    RadioButton rbFavorite;
    @ViewInject(R.id.rb2)
    RadioButton rbPic;
    @ViewInject(R.id.rb3)
    RadioButton rbLife;
    @ViewInject(R.id.rb4)
    RadioButton rbWork;
    @ViewInject(R.id.radioGroup)
    RadioGroup radioGroup;
    @ViewInject(R.id.view_pager)
    DragViewPager viewPager;
    @ViewInject(R.id.linear_points)
    LinearLayout linearPoints;
    private View view;
    /**
     * oldPostion holds the index of the page whose dot is currently highlighted.
     */
    private int oldPostion = 0, currentPosition = 0;
    private int cursor_offset = DeviceUtil.dip2px(-60);
    private final int ANIMATION_TIME = 500;
    private static final int FACE_MAX_NUM = 10;
    private static final int DOT_DIMEN = DeviceUtil.dip2px(6);//表情分页圆点直径
    private static final int DOT_RIGHTMARGIN = DeviceUtil.dip2px(12);//表情分页圆点与圆点间距
    private View[] mDots;
    private int[] mFacesPic;
    private int[] mFaceLife;
    private int[] mFaceWork;
    private int[] mFaceFavorite;

    public static MenuStampFragment newInstance() {
        return new MenuStampFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_menu_stamp, container, false);
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    public void init() {
        radioGroup.setOnCheckedChangeListener(this);
        initFaces();
        // The listener is set first because checking a button fires onCheckedChanged, which builds
        // the first pager. initFaces must run before the length check. Favorites open when at
        // least one exists; otherwise the picture tab opens.
        if (mFaceFavorite.length > 0) {
            rbFavorite.setChecked(true);
        } else {
            rbPic.setChecked(true);
        }
    }

    private void initFaces() {
        mFacesPic = FacesUtils.getFacePics();
        mFaceLife = FacesUtils.getFaceLifes();
        mFaceWork = FacesUtils.getFaceWorks();
        mFaceFavorite = FacesUtils.getFaceFavorites();
    }

    private void updateViewPager(int[] faces) {
        List<View> views = new ArrayList<>();
        // Example: 25 faces give ceil(2.5) = 3 pages, and the last page takes 25 % 10 = 5 faces.
        // With exactly 20 faces, (1+1)*10 > 20 is false, so the last page takes the full 10.
        int pages = (int) Math.ceil(faces.length / (double) FACE_MAX_NUM);
        for (int i = 0; i < pages; i++) {
            View gv = getGridChildView(i, (i + 1) * FACE_MAX_NUM > faces.length ?
                    faces.length % FACE_MAX_NUM : FACE_MAX_NUM, faces);
            views.add(gv);
        }
        // The new adapter starts on page 0, so the dot tracking is reset to match.
        oldPostion = 0;
        currentPosition = 0;
        // Old dots are removed before new ones are added. With zero pages no dots are created.
        linearPoints.removeAllViews();
        if (pages > 0) {
            mDots = new View[pages];
            for (int i = 0; i < pages; i++) {
                View view = new View(getActivity());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DOT_DIMEN, DOT_DIMEN);
                // Only dots that are not the last one get a right margin, so the row has no
                // trailing gap.
                if (i != pages - 1) {
                    lp.rightMargin = DOT_RIGHTMARGIN;
                }
                if (i == 0) {
                    view.setBackgroundResource(R.drawable.ic_seal_dot_s);
                } else {
                    view.setBackgroundResource(R.drawable.ic_seal_dot_f);
                }
                view.setLayoutParams(lp);
                linearPoints.addView(view);
                mDots[i] = view;
            }
        }
        viewPager.setAdapter(new FacePagerAdapter(views));
        viewPager.setOnPageChangeListener(this);
    }

    private View getGridChildView(int page, int num, int[] faces) {
        int[] tempFaces = new int[num];
        for (int i = 0; i < num; i++) {
            // Copies the slice of faces starting at page * FACE_MAX_NUM; for page 2 that is
            // indexes 20 to 20 + num - 1.
            tempFaces[i] = faces[page * FACE_MAX_NUM + i];
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.viewpager_face, null);
        GridView gv = (GridView) view.findViewById(R.id.gridview);
        FaceAdapter faceAdapter = new FaceAdapter(getActivity(), tempFaces);
        gv.setAdapter(faceAdapter);
        return view;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb1:
                updateViewPager(mFaceFavorite);
                break;
            case R.id.rb2:
                updateViewPager(mFacesPic);
                break;
            case R.id.rb3:
                updateViewPager(mFaceLife);
                break;
            case R.id.rb4:
                updateViewPager(mFaceWork);
                break;
        }
    }

    @Override
    @OnClick({R.id.btn_previous, R.id.btn_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_previous:
                // ViewPager clamps the requested index to the page range, so pressing previous on
                // the first page or next on the last page leaves the pager where it is.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                break;
            case R.id.btn_next:
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The new page's dot is set to the selected drawable, and the previously recorded dot is
        // set back to the unselected one.
        mDots[position].setBackgroundResource(R.drawable.ic_seal_dot_s);
        mDots[oldPostion].setBackgroundResource(R.drawable.ic_seal_dot_f);
        oldPostion = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void onEvent(ViewPagerFlipper event) {
        // Passes the event's flag to the pager's setCanFlipper.
        viewPager.setCanFlipper(event.isCanFlipper());
    }

    public void onEvent(FaceUpdate event) {
        // Stores the face through FacesUtils, then reloads the whole favorites array from it.
        FacesUtils.updateFaceFavorites(event.getFace());
        mFaceFavorite = FacesUtils.getFaceFavorites();
    }
}
