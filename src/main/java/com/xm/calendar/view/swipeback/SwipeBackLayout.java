/*
 * Tracks a swipe on the activity's touch stream. The swipe must start in the left edge and be
 * released more than a third of the window width to the right, and then the activity is finished.
 */
package com.xm.calendar.view.swipeback;

import android.app.Activity;
import android.view.MotionEvent;

/**
 * 边缘滑动返回：从开启的边缘内按下并向右滑过屏幕宽度的三分之一，关闭页面
 */
public class SwipeBackLayout {
    /**
     * Bit flag; setEdgeTrackingEnabled takes a mask of such bits, and only this bit is tested.
     */
    public static final int EDGE_LEFT = 1;
    private final Activity activity;
    private boolean enable = true;
    /**
     * Width in px of the edge band. It is 0 until set, so only a press at x 0 starts tracking.
     */
    private int edgeSize;
    private int edgeFlags = EDGE_LEFT;
    private boolean tracking;
    private float startX;

    public SwipeBackLayout(Activity activity) {
        this.activity = activity;
    }

    public void setEnableGesture(boolean enable) {
        this.enable = enable;
    }

    public void setEdgeSize(int edgeSize) {
        this.edgeSize = edgeSize;
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
    }

    /**
     * @return 已关闭页面，事件不再分发
     */
    boolean onTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The press decides whether the gesture counts, and moves in between are ignored.
                // Both the enable flag and the left bit must be on, and the press must fall within
                // edgeSize.
                tracking = enable && (edgeFlags & EDGE_LEFT) != 0 && ev.getX() <= edgeSize;
                startX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                // Integer third of the decor width: at 1080 the limit is 360, so a swipe from x 10
                // to 400 (390) finishes the activity.
                if (tracking && ev.getX() - startX > activity.getWindow().getDecorView().getWidth() / 3) {
                    tracking = false;
                    activity.finish();
                    return true;
                }
                // Any release ends tracking, so each gesture is judged on its own.
                tracking = false;
                break;
        }
        return false;
    }
}
