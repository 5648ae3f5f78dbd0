/*
 * Edits a day's title and content inside EditDayActivitiy. onCreateView inflates the layout,
 * injects the two fields and calls init. init copies the activity's strTitle and strContent into
 * the fields and then attaches watchers that write each edit back. The activity therefore holds
 * the current text at all times, and no save step is needed in the fragment.
 */
package com.xm.calendar.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xm.calendar.R;
import com.xm.calendar.activity.EditDayActivitiy;

/**
 * 标题与内容的输入，每次修改都写回EditDayActivitiy的strTitle与strContent
 */
public class DayTitleRecoderFragment extends BaseFragment
{
    /**
     * Injected by ViewUtils.inject; null until onCreateView runs.
     */
    @ViewInject(R.id.et_title) EditText etTitle;

    @ViewInject(R.id.et_content) EditText etContent;

    public static DayTitleRecoderFragment newInstance()
    {
        return new DayTitleRecoderFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_day_title_recoder, container, false);
        // Injection must come before init, because init reads both fields.
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    /**
     * Must run after injection and while the fragment is attached to an EditDayActivitiy.
     */
    public void init()
    {
        // The text is set before the watchers are added, so filling the fields does not trigger a
        // write-back.
        etTitle.setText(getActivityData().strTitle);
        etContent.setText(getActivityData().strContent);
        // Every change replaces the activity's strTitle with the whole current text.
        etTitle.addTextChangedListener(new Watcher() {
            @Override
            public void afterTextChanged(Editable s) {
                getActivityData().strTitle = s.toString();
            }
        });
        etContent.addTextChangedListener(new Watcher() {
            @Override
            public void afterTextChanged(Editable s) {
                getActivityData().strContent = s.toString();
            }
        });
    }

    /**
     * Adapter with empty before and on callbacks, so the watchers above only implement
     * afterTextChanged.
     */
    private abstract static class Watcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * Casts the host activity: it is null when detached and throws ClassCastException under any
     * other activity.
     */
    public EditDayActivitiy getActivityData()
    {
        return (EditDayActivitiy) getActivity();
    }
}
