/*
 * Settings screen whose account row and sync button both send the user to login when no one is
 * signed in. The account label follows UpdateUser and CleanUserInfo events, and a sync shows a
 * dialog that stays until a SynMemo event arrives.
 */
package com.xm.calendar.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xm.calendar.R;
import com.xm.calendar.bean.SynMemo;
import com.xm.calendar.datacontrol.Data;
import com.xm.calendar.event.CleanUserInfo;
import com.xm.calendar.event.UpdateUser;
import com.xm.calendar.utils.IntentOperationUtil;
import com.xm.calendar.utils.ToastUtil;

/**
 * 设置：账号、同步（登录后才能同步）、常见问题、网站
 */
public class SettingActivity extends BaseActivity {
    @ViewInject(R.id.tv_account)
    TextView tv_account;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_setting);
        ViewUtils.inject(this);
        getAbTitleBar().setTitleText("设置");
        updateAccount();
    }

    private void updateAccount() {
        // Shows the nickname when signed in, otherwise the login prompt text.
        tv_account.setText(Data.isLogin() ? Data.getDataObject().getMyInfo().getNickname() : "登录");
    }

    public void onEvent(UpdateUser event) {
        updateAccount();
    }

    public void onEvent(CleanUserInfo event) {
        updateAccount();
    }

    public void onEvent(SynMemo event) {
        // The dialog is dismissed for every SynMemo event, while the success toast appears only
        // for type 1.
        dismissDialog();
        if (event.getType() == 1) {
            ToastUtil.show("同步成功");
        }
    }

    @Override
    @OnClick({R.id.rl_account, R.id.btn_sync, R.id.btn_faq, R.id.btn_web})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_account:
                if (Data.isLogin()) {
                    IntentOperationUtil.startProfile(this);
                } else {
                    IntentOperationUtil.startLogin(this);
                }
                break;
            case R.id.btn_sync:
                if (Data.isLogin()) {
                    // The dialog is shown before the sync call; the SynMemo handler closes it, not
                    // this code.
                    showDialog();
                    Data.synMemosToServer();
                } else {
                    IntentOperationUtil.startLogin(this);
                }
                break;
            case R.id.btn_faq:
                IntentOperationUtil.startFaqList(this);
                break;
            case R.id.btn_web:
                IntentOperationUtil.startWebView(this);
                break;
        }
        // Base click handling runs after the switch for every button.
        super.onClick(v);
    }
}
