/*
 * EditText with a delete icon on the right; releasing a touch over the icon clears the text.
 */
package com.xm.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 右侧带删除图标的输入框，点击图标清空内容
 */
public class EditTextDel extends EditText {

    public EditTextDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The four slots are left, top, right and bottom; only the right one is set.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.ic_delete, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right drawable. The hit area starts the icon's width in from the right
        // padding: at width 600, right padding 20 and icon 48, any x of 532 or more counts.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - getCompoundDrawables()[2].getBounds().width()) {
            setText("");
            // Consumes the release, so the touch does not also reach the normal EditText handling.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
