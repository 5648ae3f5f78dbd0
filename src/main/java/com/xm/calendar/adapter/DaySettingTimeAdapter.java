/*
 * Adapter that shows each string of the given array as one cell, in array order; the item at a
 * position is that string.
 */
package com.xm.calendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xm.calendar.R;

/**
 * 时间键盘：每格显示一个键
 */
public class DaySettingTimeAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The passed array reference is kept as is, so getCount and the cell text follow its current
     * contents.
     */
    private final String[] data;

    public DaySettingTimeAdapter(Context context, String[] data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public Object getItem(int position) {
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_day_setting_time, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv)).setText(data[position]);
        return convertView;
    }
}
