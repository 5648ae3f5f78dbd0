/*
 * Immutable drag event for a stamp: its resource id, the touch coordinates and a MotionEvent
 * action code.
 */
package com.xm.calendar.event;

/**
 * 印章的拖动：action为MotionEvent的动作，69为取消印章
 */
public class FaceAction {
    private final int resId;
    private final float x;
    private final float y;
    /**
     * Holds a MotionEvent action constant, or the value 69 described above.
     */
    private final int action;

    public FaceAction(int resId, float x, float y, int action) {
        this.resId = resId;
        this.x = x;
        this.y = y;
        this.action = action;
    }

    public int getResId() {
        return resId;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getAction() {
        return action;
    }
}
