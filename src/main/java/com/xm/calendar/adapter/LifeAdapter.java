/*
 * SimpleAdapter for a day's schedule rows that also wires a row's sb_clock switch. A toggle
 * updates the isClock flag of the Life in that row's slot of Data's selected day and posts it as a
 * SelectedDayAction.
 */
package com.xm.calendar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.xm.calendar.R;
import com.xm.calendar.bean.Life;
import com.xm.calendar.datacontrol.Data;
import com.xm.calendar.event.SelectedDayAction;

import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 日程列表：数据的key即为view的id名；有闹钟开关的行，切换开关即保存那条日程的闹钟状态
 */
public class LifeAdapter extends SimpleAdapter {

    public LifeAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The old listener is removed first because super.getView sets the switch from the row
        // data, which on a recycled row would otherwise fire a listener bound to a previous item.
        if (convertView != null && convertView.findViewById(R.id.sb_clock) != null) {
            ((CompoundButton) convertView.findViewById(R.id.sb_clock)).setOnCheckedChangeListener(null);
        }
        final View view = super.getView(position, convertView, parent);
        CompoundButton sbClock = (CompoundButton) view.findViewById(R.id.sb_clock);
        if (sbClock != null) {
            sbClock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The slot index comes from the tv_indexOfDay text, so the row data must bind
                    // a number there; parseInt throws otherwise.
                    int indexOfDay = Integer.parseInt(((TextView) view.findViewById(R.id.tv_indexOfDay)).getText().toString());
                    Life life = Data.getSelectedDayLifes().getDayOfIndexLife(indexOfDay);
                    life.setIsClock(isChecked);
                    EventBus.getDefault().post(new SelectedDayAction(3, life));
                }
            });
        }
        return view;
    }
}
