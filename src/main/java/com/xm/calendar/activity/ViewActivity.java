/*
 * Base screen that wraps each page in a title bar plus a content area. onCreate builds a
 * RelativeLayout root with the TitleBar on top and a content RelativeLayout laid out below it.
 * setAbContentView then swaps the page's own view into that content area. Static helpers make the
 * status bar translucent on KitKat and later and read the status bar height, and Back also hides
 * the soft keyboard. setAbContentView needs onCreate to have run first, since it uses the inflater
 * and contentLayout created there.
 */
package com.xm.calendar.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.xm.calendar.R;
import com.xm.calendar.view.titlebar.TitleBar;

import java.lang.reflect.Field;

@SuppressWarnings("deprecation")
public class ViewActivity extends FragmentActivity implements View.OnClickListener{
	public RelativeLayout ab_base = null;
	public TitleBar mTitleBar = null;
	public LayoutInflater mInflater;
	
	protected RelativeLayout contentLayout = null;
	
	public SystemBarTintManager systemBarTintManager = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		systemBarTintManager = ViewActivity.initSystemBar(this,0);
		
		mInflater = LayoutInflater.from(this);
		
		mTitleBar = new TitleBar(this);
		
		ab_base = new RelativeLayout(this);
		ab_base.setBackgroundColor(getResources().getColor(R.color.bg_theme));
		
		contentLayout = new RelativeLayout(this);
		contentLayout.setPadding(0, 0, 0, 0);
		
		ab_base.addView(mTitleBar, new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mTitleBar.setVisibility(View.VISIBLE);
		
		LayoutParams layoutParamsContent = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The BELOW rule anchors the content to the title bar by its id, so the content area
		// starts under the bar instead of overlapping it.
		layoutParamsContent.addRule(RelativeLayout.BELOW, mTitleBar.getId());
		ab_base.addView(contentLayout, layoutParamsContent);
		
		this.setContentView(ab_base, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * 设置ActionBar下布局显示区域
	 * @param resid
	 */
	public void setAbContentView(int resid) {
		// Inflating with a null parent drops the layout root's own layout params, so the
		// MATCH_PARENT params added in the overload below are the ones that apply.
		setAbContentView(mInflater.inflate(resid, null));
	}

	/**
	 * 设置ActionBar下布局显示区域
	 * @param view
	 */
	public void setAbContentView(View view) {
		
		// Clearing first makes each call replace the page content rather than stack views, so
		// calling it twice keeps only the last view.
		contentLayout.removeAllViews();
		contentLayout.addView(view, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
	}
	
	/**
         * 单独使用SystemBarTintManager的时候使用到
         * @param resId
         */
        public static SystemBarTintManager initSystemBar(Activity activity,int resId) {
        	// FLAG_TRANSLUCENT_STATUS exists only from KitKat on, so older devices skip the window
        	// change and only get the tint manager.
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            	setTranslucentStatus(activity,true);
            }
        	SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        	// With tint disabled, the color set on the next line is stored but only drawn once
        	// tinting is turned on.
        	tintManager.setStatusBarTintEnabled(false);//设置是否显示状态栏背景色
        	
        	tintManager.setStatusBarTintResource(R.color.color_1f0825);
        	
        	return tintManager;
        }
	
	/**
	 * @param activity 
	 * @param on ture or false
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private static void setTranslucentStatus(Activity activity,boolean on) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// Sets or clears only the translucent-status bit and leaves every other window flag as it
		// was. The changed attributes take effect only when they are written back with
		// setAttributes.
		if (on) {
			winParams.flags |= bits;
		}else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	
	/**
	 * 获取状态栏高度
	 * @param activity
	 * @return
	 */
	public static int getStatusBarHeight(Activity activity) {
		int dimenId = 0,statusBarHeight = 0;
		try {
			// Reads the platform's internal status_bar_height dimension id by reflection. If any
			// step throws, the catch uses the top of the visible window frame as the height
			// instead.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			dimenId = (Integer) field.get(o);
			statusBarHeight = activity.getResources().getDimensionPixelSize(dimenId);
		} catch (Exception e) {
			e.printStackTrace();
			Rect frame = new Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			statusBarHeight = frame.top;
		}
		return statusBarHeight;
	}
	
	@Override
	public void finish() {
		super.finish();
	}

	public TitleBar getTitleBar() {
		return mTitleBar;
	}

	public void setTitleBar(TitleBar mTitleBar) {
		this.mTitleBar = mTitleBar;
	}

	public void hideSoftInput() {
		Window wind = this.getWindow();
		wind.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		hideSoftInput();
	}

	@Override
	public void onClick(View v) {
		// Any subclass that registers this activity as a click listener gets back-button handling.
		// Clicks from any other view id are ignored.
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}

}
