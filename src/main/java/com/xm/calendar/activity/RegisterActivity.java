/*
 * First registration step: requests an SMS code for the entered phone, then checks the typed code
 * with the server. On success it passes the phone and the server's validCode in a Bundle to the
 * next step and finishes.
 */
package com.xm.calendar.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xm.calendar.R;
import com.xm.calendar.api.AuthApi;
import com.xm.calendar.api.Callback;
import com.xm.calendar.bean.CheckSmsResult;
import com.xm.calendar.utils.IntentOperationUtil;
import com.xm.calendar.utils.ToastUtil;

/**
 * 注册第一步：手机号与短信验证码
 */
public class RegisterActivity extends BaseActivity {
    @ViewInject(R.id.et_phone)
    EditText et_phone;
    @ViewInject(R.id.et_code)
    EditText et_code;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_register);
        ViewUtils.inject(this);
        getAbTitleBar().setTitleText("注册");
    }

    @Override
    @OnClick({R.id.btn_get_code, R.id.btn_next})
    public void onClick(View v) {
        // Read once per click and captured as final, so the callbacks use the phone number as it
        // was when the button was tapped.
        final String phone = et_phone.getText().toString();
        switch (v.getId()) {
            case R.id.btn_get_code:
                // The code is requested with AuthApi.USAGE_REGISTER; success only shows a toast.
                AuthApi.getSmsCode(phone, AuthApi.USAGE_REGISTER, new Callback<Void>(this) {
                    @Override
                    public void onSuccess(Void data) {
                        super.onSuccess(data);
                        ToastUtil.show("验证码已发送");
                    }
                });
                break;
            case R.id.btn_next:
                AuthApi.checkSmsCode(phone, et_code.getText().toString(), new Callback<CheckSmsResult>(this) {
                    @Override
                    public void onSuccess(CheckSmsResult data) {
                        super.onSuccess(data);
                        Bundle bundle = new Bundle();
                        bundle.putString("phone", phone);
                        // The next screen receives the keys "phone" and "valid_code"; validCode
                        // comes from the check result, not from the typed code.
                        bundle.putString("valid_code", data.getValidCode());
                        IntentOperationUtil.startImprove(RegisterActivity.this, bundle);
                        // Finishing here keeps the back button from returning to this step once
                        // the code is accepted.
                        RegisterActivity.this.finish();
                    }
                });
                break;
        }
        super.onClick(v);
    }
}
