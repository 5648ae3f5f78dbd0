/*
 * Base fragment that subscribes to the default EventBus for its whole life, from onCreate to
 * onDestroy, and acts as its own click listener.
 */
package com.xm.calendar.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.xm.calendar.event.EventProxy;

import de.greenrobot.event.EventBus;

/**
 * 碎片基类：onCreate到onDestroy之间注册在EventBus上
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here means events arrive only after creation; subclasses need no setup of
        // their own.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, the bus would keep a reference to the destroyed fragment and go on
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Gives every subclass at least one onEvent method, which EventBus requires of each registered
     * subscriber.
     */
    public void onEvent(EventProxy event) {
    }

    /**
     * Empty by default; subclasses override it to handle clicks.
     */
    @Override
    public void onClick(View v) {
    }
}
