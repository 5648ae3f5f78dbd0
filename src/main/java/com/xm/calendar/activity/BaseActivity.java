/*
 * Base screen for the app's activities. On creation it hides the soft keyboard, sets up the shared
 * title bar (centered app title, return logo, fixed height) and places it below the status bar
 * from KitKat on. It then records the activity with the app, registers it with EventBus and turns
 * on left-edge swipe-back. Lifecycle overrides pair the analytics resume and pause calls, and
 * onDestroy unregisters from EventBus, so that register in onCreate must stay balanced.
 * startActivity and finish add mirrored slide animations, and one lazily created progress dialog
 * is shared through showDialog and dismissDialog.
 */
package com.xm.calendar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.xm.calendar.App;
import com.xm.calendar.R;
import com.xm.calendar.datacontrol.Constant;
import com.xm.calendar.event.EventProxy;
import com.xm.calendar.utils.DeviceUtil;
import com.xm.calendar.view.CustomProgressDialog;
import com.xm.calendar.view.swipeback.SwipeBackActivity;
import com.xm.calendar.view.swipeback.SwipeBackLayout;
import com.xm.calendar.view.titlebar.TitleBar;

import de.greenrobot.event.EventBus;

public class BaseActivity extends SwipeBackActivity{
    private TitleBar mAbTitleBar;
    public static final int REQUEST_CODE = 101;
    /**
     * Null until the first showDialog call creates it, then reused for the life of the activity;
     * dismissDialog relies on that null check.
     */
    private CustomProgressDialog dialog = null;

    public TitleBar getAbTitleBar() {
        return mAbTitleBar;
    }

    public void setAbTitleBar(TitleBar abTitleBar) {
        this.mAbTitleBar = abTitleBar;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置软键盘默认不显示
        hideSoftInput();

        //初始化标题栏信息
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setTitleText(R.string.app_name);
        mAbTitleBar.setLogo(R.drawable.ic_setting_return);
        mAbTitleBar.setTitleBarBackgroundColor(getResources().getColor(R.color.bg_actionbar));
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        mAbTitleBar.setTitleTextMargin(0, 0, 0, 0);

        // The height comes from Constant.ACTIONBAR_HEIGHT rather than wrapping content, so every
        // screen's bar has the same size.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Constant.ACTIONBAR_HEIGHT);

        // From KitKat on, the status bar height is added as a top margin so the bar starts below
        // the status bar area; on older versions the margin stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            lp.topMargin = systemBarTintManager.getConfig().getStatusBarHeight();
        }
        mAbTitleBar.setLayoutParams(lp);
        mAbTitleBar.setVisibility(View.VISIBLE);
        //记录打开的页面
        App.getApp().addActivity(this);
        // Needs the matching unregister in onDestroy; while registered, EventBus delivers posted
        // EventProxy events to onEvent.
        EventBus.getDefault().register(this);
        // Must run after mAbTitleBar is assigned, because it clears the bar's right side and puts
        // the default layout there; subclasses that call clearRightView later replace it again.
        initRightLayout();

        setSwipeBackEnable(true);
        // Swipe-back starts only from a 48dp strip, converted to pixels, at the left edge.
        getSwipeBackLayout().setEdgeSize(DeviceUtil.dip2px(48.0F));
        //左侧边缘滑动返回
        getSwipeBackLayout().setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below, so the analytics agent sees each resume matched by a
        // pause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void onEvent(EventProxy event) {
        System.out.println("Login");
    }

    /**
     * Does nothing when et is null; otherwise the keyboard is hidden through the field's window
     * token.
     */
    public void hideSoft(EditText et) {
        if (et != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0); //强制隐藏键盘
        }
    }

    public void hideSoft(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // There is no null check, so view must not be null.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 设置软键盘隐藏
     */
    @Override
    public void hideSoftInput() {
        // Only sets the window's soft input mode, which applies when the window gains focus;
        // unlike hideSoft it does not ask the input manager to close a keyboard that is already
        // shown.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideSoftInput();
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so the closing screen uses the exit pair; the startActivity
        // methods use the mirrored enter pair.
        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * Builds an explicit Intent for cls and calls super.startActivity directly, so it repeats the
     * enter animation itself instead of going through the override above.
     */
    public void startActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        super.startActivity(intent);
        this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initRightLayout() {
        mAbTitleBar.clearRightView();
        // Inflated with a null parent, so the layout root's params are not applied until
        // addRightView attaches the view.
        View listView = mInflater.inflate(R.layout.actionbar_right_default, null);
        mAbTitleBar.addRightView(listView);
    }


    /**
     * There is one dialog per activity; a second call reuses the same instance and calls show on
     * it again.
     */
    public void showDialog(String content) {
        if (dialog == null) {
            dialog = new CustomProgressDialog(this);
        }
        dialog.show();
    }

    public void showDialog() {
        showDialog(null);
    }
    public void dismissDialog() {
        // Does nothing if no dialog has been created yet.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
