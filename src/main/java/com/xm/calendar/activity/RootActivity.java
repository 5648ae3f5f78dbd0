/*
 * Brings MainActivity forward with FLAG_ACTIVITY_CLEAR_TOP, closing screens above an existing
 * instance, then finishes without showing a layout.
 */
package com.xm.calendar.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * 回到应用的根页面：日历
 */
public class RootActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
