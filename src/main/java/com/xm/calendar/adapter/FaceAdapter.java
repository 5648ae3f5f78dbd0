/*
 * Shows each face resource id as an image cell. Touching a cell forwards every touch event of the
 * gesture through EventBus as a FaceAction with screen coordinates. It posts ViewPagerFlipper
 * false when the gesture starts and true when it ends, so page flipping stays off during the drag.
 */
package com.xm.calendar.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.xm.calendar.bean.ViewPagerFlipper;
import com.xm.calendar.event.FaceAction;
import com.xm.calendar.utils.DeviceUtil;

import de.greenrobot.event.EventBus;

/**
 * 印章格子：按住印章即可拖动，拖动期间禁止翻页
 */
public class FaceAdapter extends BaseAdapter {
    private final Context context;
    private final int[] faces;

    public FaceAdapter(Context context, int[] faces) {
        this.context = context;
        this.faces = faces;
    }

    @Override
    public int getCount() {
        return faces.length;
    }

    @Override
    public Object getItem(int position) {
        return faces[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // 只在新建时设置：换掉格子给的LayoutParams会让格子把测量用过的第一个印章不加入窗口
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(40)));
        }
        // Scale type and image are applied on every bind, since cells are recycled across
        // positions.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        final int resId = faces[position];
        imageView.setImageResource(resId);
        // A new listener replaces the old one on each bind and captures this position's resId.
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    // 拖动期间不让印章格子等父view把触摸当作自己的滚动拿走
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    EventBus.getDefault().post(new ViewPagerFlipper(false));
                }
                // Raw coordinates are screen-based, so the receiver can place the drag image and
                // hit-test anywhere in the window.
                EventBus.getDefault().post(new FaceAction(resId, event.getRawX(), event.getRawY(), action));
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    EventBus.getDefault().post(new ViewPagerFlipper(true));
                }
                // Returning true consumes ACTION_DOWN; without it, no MOVE, UP or CANCEL would
                // reach this listener.
                return true;
            }
        });
        return imageView;
    }
}
