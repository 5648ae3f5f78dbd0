/*
 * Signs in with the account and password fields. On success it stores the returned token and user
 * in Data, pulls this account's memos into local storage and closes the screen; the register
 * button only opens registration.
 */
package com.xm.calendar.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.message.UmengRegistrar;
import com.xm.calendar.R;
import com.xm.calendar.api.AuthApi;
import com.xm.calendar.api.Callback;
import com.xm.calendar.bean.AuthResult;
import com.xm.calendar.datacontrol.Data;
import com.xm.calendar.utils.IntentOperationUtil;

/**
 * 手机号与密码登录，登录后下载该账号的日程
 */
public class LoginActivity extends BaseActivity {
    @ViewInject(R.id.et_account)
    EditText et_account;
    @ViewInject(R.id.et_password)
    EditText et_password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_login);
        ViewUtils.inject(this);
        getAbTitleBar().setTitleText("登录");
    }

    @Override
    @OnClick({R.id.btn_login, R.id.btn_register})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // The push registration id from UmengRegistrar is sent along with the credentials.
                AuthApi.login(et_account.getText().toString(), et_password.getText().toString(),
                        UmengRegistrar.getRegistrationId(this), new Callback<AuthResult>(this) {
                            @Override
                            public void onSuccess(AuthResult data) {
                                super.onSuccess(data);
                                // Session data is stored before the memo sync starts, and the
                                // screen closes only from this success callback.
                                Data.updateData(data.getToken(), data.getUser());
                                Data.synMemoToLocal();
                                LoginActivity.this.finish();
                            }
                        });
                break;
            case R.id.btn_register:
                IntentOperationUtil.startRegister(this);
                break;
        }
        // The base class click handling runs after the switch for both buttons.
        super.onClick(v);
    }
}
