/*
 * Final registration step. It receives the phone number and verification code from the previous
 * screen, collects a nickname and password, and calls AuthApi.register with the push registration
 * id. The register button stays disabled until a password of at least 6 characters and a non-empty
 * nickname are entered. Both text watchers check both fields, so editing either one re-evaluates
 * the rule. On success it shows a toast and closes; failures go to the Callback base class.
 */
package com.xm.calendar.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.xm.calendar.utils.ToastUtil;

public class ImproveUserinfoActvity extends BaseActivity {
    @ViewInject(R.id.et_nikename)
    EditText et_nikename;
    @ViewInject(R.id.et_password)
    EditText et_password;
    @ViewInject(R.id.btn_register)
    View btn_register;
    private String phone;
    /**
     * Replaced by the extra in init; getString gives null if that extra is missing.
     */
    private String validCode = "";
    private String deviceToken = "";
    private String nikename, password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_improve_userinfo);
        ViewUtils.inject(this);
        init();
    }

    private void init(){
        getAbTitleBar().setTitleText(getResources().getString(R.string.activity_improve_userinfo));
        Bundle bundle = getIntent().getExtras();
        phone = bundle.getString("phone");
        validCode = bundle.getString("valid_code");
        // Read once here, and the same value is sent with the register request.
        deviceToken = UmengRegistrar.getRegistrationId(this);
        // Starts disabled because the watchers fire only on text changes, so an untouched form
        // cannot be submitted.
        btn_register.setEnabled(false);
        et_nikename.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: nickname "a" with password "12345" keeps the button disabled, typing a
                // sixth password character enables it, and clearing the nickname disables it
                // again.
                if(et_password.getText().length() >= 6 && et_nikename.getText().length() > 0){
                    btn_register.setEnabled(true);
                }else{
                    btn_register.setEnabled(false);
                }
            }
        });

        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(et_password.getText().length() >= 6 && et_nikename.getText().length() > 0){
                    btn_register.setEnabled(true);
                }else{
                    btn_register.setEnabled(false);
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    @OnClick({R.id.btn_register})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_register:
                register();
                break;
        }
        super.onClick(v);
    }

    public void register(){
        // The Callback gets null instead of the activity, unlike EditProfileActivity; nickname and
        // password are read from the fields at tap time, not from the nikename and password
        // members.
        AuthApi.register(phone,validCode,et_nikename.getText().toString(),et_password.getText().toString(),deviceToken, new Callback<AuthResult>(null) {
            @Override
            public void onSuccess(AuthResult data) {
                super.onSuccess(data);
                ToastUtil.show("注册成功");
                // Closes only this screen; earlier registration screens are not finished here.
                ImproveUserinfoActvity.this.finish();
            }

            @Override
            public void onFailure(String code, String message) {
                super.onFailure(code, message);
            }
        });
    }
}
