/*
 * Shows the selected day's life entries as image cells in a grid and keeps that grid in step with
 * events. onCreateView inflates the layout, injects the annotated views and calls init, which
 * starts the grid with four empty cells. LifeUpdater and UpdateSelectedDayLife events replace the
 * cell data. SelectedDayAction events write changes for the selected day through Data. Tapping a
 * filled cell opens that day's entry for editing, and a fast upward fling over the grid opens a
 * detail view of all of the selected day's entries.
 */
package com.xm.calendar.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xm.calendar.R;
import com.xm.calendar.adapter.LifeAdapter;
import com.xm.calendar.datacontrol.Data;
import com.xm.calendar.event.LifeUpdater;
import com.xm.calendar.event.SelectedDayAction;
import com.xm.calendar.event.UpdateSelectedDayLife;
import com.xm.calendar.utils.IntentOperationUtil;
import com.xm.calendar.utils.UserOperationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MenuLifeFragment extends BaseFragment implements AdapterView.OnItemClickListener{
    @ViewInject(R.id.tv_date)
    TextView tvDate;
    @ViewInject(R.id.gridview)
    GridView gv;
    @ViewInject(R.id.line)
    View line;
    private View view;
    /**
     * Backs the grid cells; each map may hold an "img" entry read in onItemClick. The same list
     * object is kept for the fragment's life and passed to the adapter.
     */
    private List<HashMap<String, Object>> list=new ArrayList<>();
    private LifeAdapter lifeAdapter;
    private GestureDetector mGestureDetector;

    public static MenuLifeFragment newInstance() {
        return new MenuLifeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_menu_life, container, false);
        // Injection must run before init, because init uses the injected tvDate, gv and line
        // fields.
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    public void init() {
        initDate();
        line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Four empty maps give the grid four blank cells before any event supplies real data.
        list.add(new HashMap<String, Object>());
        list.add(new HashMap<String, Object>());
        list.add(new HashMap<String, Object>());
        list.add(new HashMap<String, Object>());
        lifeAdapter = new LifeAdapter(getActivity(), list, R.layout.item_menu_fragment_life, new String[]{"img"},
                new int[]{R.id.img});
        gv.setAdapter(lifeAdapter);
        gv.setOnItemClickListener(this);
        // The listener reads mGestureDetector only when a touch arrives, so assigning the detector
        // a few lines later still works.
        gv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });
        mGestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                   float velocityY) {
                // Flings slower than 100 px/s in either vertical direction are consumed and do
                // nothing.
                if (Math.abs(velocityY) < 100) {
                    System.out.println("手指移动的太慢了");
                    return true;
                }
                // Raw screen coordinates are compared, so a downward move of more than 150 px is
                // also consumed without any action.
                if (e2.getRawY() - e1.getRawY() > 150) {// 手指向下移动
                    return true;
                } else if (e1.getRawY() - e2.getRawY() > 150) {// 手指向上移动
                    // The detail view gets every entry of the selected day as list data, and takes
                    // its date from the entry at index 0.
                    UserOperationUtil.showDayLifesDetail(getActivity(), Data.dayLifesToListData(Data
                            .getSelectedDayLifes()), Data.getSelectedDayLifes().getDayOfIndexLife(0).getDate());
                    return true;
                }
                // Flings with less than 150 px of vertical travel fall through to the default
                // listener.
                return super.onFling(e1, e2, velocityX,
                        velocityY);
            }
        });
    }

    /**
     * Clears and refills the existing list rather than replacing it, then notifies the adapter so
     * the grid redraws.
     */
    private void initList(List<HashMap<String, Object>> list){
        this.list.clear();
        this.list.addAll(list);
        lifeAdapter.notifyDataSetChanged();
        lifeAdapter.notifyDataSetInvalidated();
    }

    private void initDate() {

    }

    @Override
    @OnClick({})
    public void onClick(View v){
    }

    public void onEvent(LifeUpdater event){
        tvDate.setText(event.getDateStr());
        initList(event.getData());
    }

    public void onEvent(UpdateSelectedDayLife event){
        initList(event.getData());
    }

    /**
     * Type 4 removes the selected day's entry at the event's index. Type 3 with a non-null life
     * saves that life and then calls Data.alarmOperation for it. Any other type is ignored.
     */
    public void onEvent(SelectedDayAction event) {
        if (event.getType() == 4) {
            Data.removeSelectedDayFromSqlite(event.getIndexOfDay());
        } else if (event.getType() == 3 && event.getLife() != null) {
            Data.updateLifeToSqlite(event.getLife());
            Data.alarmOperation(getActivity(), event.getLife());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object img = list.get(position).get("img");
        int imgResId = img == null ? 0 : (int) img;
        // A cell whose image id is 0, or one of the empty cells that no event has filled yet,
        // opens nothing.
        if (imgResId != 0) {
            // The grid position is used directly as the index into the selected day's entries.
            IntentOperationUtil.startEditDay(getActivity(), Data.getSelectedDayLifes().getDayOfIndexLife(position));
        }
    }
}
