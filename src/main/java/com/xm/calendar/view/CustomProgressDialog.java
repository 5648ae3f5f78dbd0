/*
 * Dialog whose only content is an indeterminate ProgressBar.
 */
package com.xm.calendar.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 网络请求时的等待框
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }
}
