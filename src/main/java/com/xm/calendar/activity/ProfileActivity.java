/*
 * Shows the signed-in user's nickname from Data, opens profile editing, and logs out. An
 * UpdateUser event refreshes the nickname, so edits made on other screens show here.
 */
package com.xm.calendar.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xm.calendar.R;
import com.xm.calendar.api.AuthApi;
import com.xm.calendar.api.Callback;
import com.xm.calendar.datacontrol.Data;
import com.xm.calendar.event.UpdateUser;
import com.xm.calendar.utils.IntentOperationUtil;

/**
 * 个人资料：昵称、编辑、退出登录
 */
public class ProfileActivity extends BaseActivity {
    @ViewInject(R.id.tv_nickname)
    TextView tv_nickname;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_profile);
        ViewUtils.inject(this);
        getAbTitleBar().setTitleText("个人资料");
        updateNickname();
    }

    private void updateNickname() {
        // Reads the nickname from Data's stored user info on each call, so it reflects the latest
        // update.
        tv_nickname.setText(Data.getDataObject().getMyInfo().getNickname());
    }

    public void onEvent(UpdateUser event) {
        updateNickname();
    }

    @Override
    @OnClick({R.id.btn_edit, R.id.btn_logout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_edit:
                IntentOperationUtil.startEditProfile(this);
                break;
            case R.id.btn_logout:
                AuthApi.logout(new Callback<Void>(this) {
                    @Override
                    public void onSuccess(Void data) {
                        super.onSuccess(data);
                        // Local logout runs only in the success callback, so the stored session
                        // stays when the logout request does not succeed, and the screen closes
                        // only then as well.
                        Data.logout();
                        ProfileActivity.this.finish();
                    }
                });
                break;
        }
        // Base click handling runs after the switch for both buttons.
        super.onClick(v);
    }
}
