/*
 * Runs the startup work: it fills the shared Data holder and stores the status bar and title bar
 * heights for later screens. It then opens the main screen and finishes itself.
 */
package com.xm.calendar.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.xm.calendar.App;
import com.xm.calendar.R;
import com.xm.calendar.datacontrol.Data;
import com.xm.calendar.utils.DeviceUtil;
import com.xm.calendar.utils.IntentOperationUtil;

public class SplashActivity extends BaseActivity {

	private Handler mHandler = new Handler();
	/**2000 millits*/
	private static final int MILLITS = 2000;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_splash);
		ViewUtils.inject(this);
		init();
	}
	
	private void init() {
		setSwipeBackEnable(false);
		Data.initData();
		Data.setStatusBarHeight(DeviceUtil.getStatusHeight(this));
		// 此时还未布局，取标题栏布局参数中给定的高度
		App.actionbarHeight = getAbTitleBar().getLayoutParams().height;
		getAbTitleBar().setVisibility(View.GONE);
		
		IntentOperationUtil.startMain(SplashActivity.this);
		// Finishing right after starting the main screen keeps this screen off the back stack, so
		// Back from the main screen does not return here.
		finish();
		
	}
	

}
