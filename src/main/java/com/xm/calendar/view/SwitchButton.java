/*
 * CompoundButton that shows its state as a solid background colour.
 */
package com.xm.calendar.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：打开为绿色，关闭为红色
 */
public class SwitchButton extends CompoundButton {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reapplies the initial checked state so the background colour shows before the first
        // toggle.
        setChecked(isChecked());
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        setBackgroundColor(checked ? Color.rgb(0x2e, 0x9d, 0x4a) : Color.rgb(0xd3, 0x2f, 0x2f));
    }
}
