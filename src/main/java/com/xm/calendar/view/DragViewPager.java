/*
 * ViewPager whose swiping can be turned off with setCanFlipper; it starts enabled.
 */
package com.xm.calendar.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 拖动印章时不可翻页的ViewPager
 */
public class DragViewPager extends ViewPager {
    private boolean canFlipper = true;

    public DragViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanFlipper(boolean canFlipper) {
        this.canFlipper = canFlipper;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When paging is off, both touch methods return false, so the pager neither intercepts nor
        // consumes a swipe and its children keep receiving the touches.
        return canFlipper && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canFlipper && super.onTouchEvent(ev);
    }
}
