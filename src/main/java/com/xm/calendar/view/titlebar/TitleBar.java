/*
 * Title bar built in code as a horizontal row: a back icon on the left, a title that takes the
 * free width, and a container for views added on the right.
 */
package com.xm.calendar.view.titlebar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xm.calendar.R;
import com.xm.calendar.utils.DeviceUtil;

/**
 * 标题栏：左侧返回图标（R.id.btn_back，点击交给页面处理），中间标题，右侧自定义的view
 */
public class TitleBar extends LinearLayout {
    private final ImageView logo;
    private final TextView titleText;
    private final LinearLayout rightLayout;

    public TitleBar(Context context) {
        super(context);
        setId(R.id.title_bar);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        logo = new ImageView(context);
        // The icon gets id btn_back so the activity's click handler can tell it apart.
        logo.setId(R.id.btn_back);
        logo.setPadding(DeviceUtil.dip2px(12), 0, DeviceUtil.dip2px(12), 0);
        // Inside LinearLayout this is View.OnClickListener; when the context does not implement
        // it, the icon gets no click handler.
        if (context instanceof OnClickListener) {
            logo.setOnClickListener((OnClickListener) context);
        }
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        titleText = new TextView(context);
        titleText.setTextColor(0xffffffff);
        titleText.setTextSize(18);
        // Zero width with weight 1 makes the title take all the width between the icon and the
        // right views.
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightLayout = new LinearLayout(context);
        // Holds the views given to addRightView; clearRightView empties it.
        addView(rightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setTitleText(int resId) {
        titleText.setText(resId);
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    public void setLogo(int resId) {
        logo.setImageResource(resId);
    }

    public void setTitleBarBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setTitleBarGravity(int barGravity, int titleGravity) {
        titleText.setGravity(titleGravity);
    }

    /**
     * Works because the title was added with LinearLayout.LayoutParams.
     */
    public void setTitleTextMargin(int left, int top, int right, int bottom) {
        ((LayoutParams) titleText.getLayoutParams()).setMargins(left, top, right, bottom);
    }

    public void clearRightView() {
        rightLayout.removeAllViews();
    }

    public void addRightView(View view) {
        rightLayout.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }
}
