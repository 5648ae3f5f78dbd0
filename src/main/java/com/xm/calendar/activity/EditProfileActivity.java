/*
 * Profile editing screen that shows the current nickname and saves a changed one through UserApi.
 * The title bar's right view is replaced with a finish button. A tap sends the nickname with the
 * other profile arguments as null; on success it updates Data with the returned User and closes
 * the screen. Failures are handled by the Callback base class.
 */
package com.xm.calendar.activity;

import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xm.calendar.R;
import com.xm.calendar.api.Callback;
import com.xm.calendar.api.UserApi;
import com.xm.calendar.bean.User;
import com.xm.calendar.datacontrol.Data;
import com.xm.calendar.view.EditTextDel;
import com.xm.calendar.view.titlebar.TitleBar;

public class EditProfileActivity  extends BaseActivity {
    private TitleBar mTitleBar = null;
    private View btnFinish;

    @ViewInject(R.id.et_name)
    EditTextDel et_name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_edit_profile);
        ViewUtils.inject(this);
        init();
    }

    private void init(){
        mTitleBar = getAbTitleBar();
        mTitleBar.setTitleText("编辑资料");
        btnFinish = mInflater.inflate(R.layout.actionbar_right_finish, null);
        mTitleBar.clearRightView();
        mTitleBar.addRightView(btnFinish);

        // The listener is the activity itself, so taps on the inflated button reach onClick.
        btnFinish.setOnClickListener(this);
        // Any exception while reading the stored nickname is only printed, and the field keeps
        // whatever the layout gave it.
        try {
            et_name.setText(Data.getDataObject().getMyInfo().getNickname());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    @OnClick({R.id.btn_finish,R.id.btn_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish:
                // Only the nickname is sent; the three nulls fill the other profile arguments.
                UserApi.updateUserInfo(et_name.getText().toString(), null, null, null, new Callback<User>(EditProfileActivity.this) {
                    @Override
                    public void onSuccess(User data) {
                        super.onSuccess(data);
                        Data.updateData(data);
                        EditProfileActivity.this.finish();
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        super.onFailure(code, message);
                    }
                });
                break;
        }
        // Every click, whatever its id, also goes to the superclass handler after the switch.
        super.onClick(v);
    }
}
