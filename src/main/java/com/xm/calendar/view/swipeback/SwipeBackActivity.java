/*
 * Activity that lets the user close it by swiping from the left edge. It passes every touch to a
 * SwipeBackLayout first.
 */
package com.xm.calendar.view.swipeback;

import android.os.Bundle;
import android.view.MotionEvent;

import com.xm.calendar.activity.ViewActivity;

/**
 * 可从左边缘滑动返回的页面
 */
public class SwipeBackActivity extends ViewActivity {
    private SwipeBackLayout mSwipeBackLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so getSwipeBackLayout and setSwipeBackEnable already work
        // inside the parent's onCreate.
        mSwipeBackLayout = new SwipeBackLayout(this);
        super.onCreate(savedInstanceState);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackLayout.setEnableGesture(enable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // onTouch returns true only on the release that finishes the activity; other events still
        // reach the views as usual.
        return mSwipeBackLayout.onTouch(ev) || super.dispatchTouchEvent(ev);
    }
}
