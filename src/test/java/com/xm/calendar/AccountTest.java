/*
 * Robolectric tests that drive the real screens against a test server. setUp opens settings from
 * the calendar with nobody logged in, and each test logs in, registers, edits or syncs through
 * those screens. The results are checked on screen, in toasts, in local storage and through
 * ApiTest queries to the server.
 */
package com.xm.calendar;

import static com.xm.calendar.TestUtil.await;
import static com.xm.calendar.TestUtil.center;
import static com.xm.calendar.TestUtil.dayCell;
import static com.xm.calendar.TestUtil.drag;
import static com.xm.calendar.TestUtil.idle;
import static com.xm.calendar.TestUtil.stamp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.xm.calendar.activity.EditProfileActivity;
import com.xm.calendar.activity.ImproveUserinfoActvity;
import com.xm.calendar.activity.LoginActivity;
import com.xm.calendar.activity.MainActivity;
import com.xm.calendar.activity.ProfileActivity;
import com.xm.calendar.activity.RegisterActivity;
import com.xm.calendar.activity.SettingActivity;
import com.xm.calendar.bean.Life;
import com.xm.calendar.bean.Memo;
import com.xm.calendar.bean.User;
import com.xm.calendar.datacontrol.Data;
import com.xm.calendar.event.SelectedDayAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import de.greenrobot.event.EventBus;
import rili.server.RiliServer;

/** Settings, login, registration, profile and sync, through the screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private MainActivity main;
    private SettingActivity settings;

    @Before
    public void setUp() throws Exception {
        // The server must be started before any screen makes requests.
        TestUtil.server();
        // Each test starts logged out; tearDown logs out again so no login carries into the next
        // test.
        Data.logout();
        main = TestUtil.calendar();
        main.findViewById(R.id.btn_setting).performClick();
        settings = TestUtil.next(main, SettingActivity.class);
    }

    @After
    public void tearDown() {
        TestUtil.destroyAll();
        Data.logout();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Expects the login screen to have been opened from settings already; it types both fields and
     * submits.
     */
    private LoginActivity login(String mobile, String password) {
        LoginActivity login = TestUtil.next(settings, LoginActivity.class);
        type(login, R.id.et_account, mobile);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Registers and logs in an account, then opens its profile from the settings' account row. */
    private ProfileActivity openProfile(String mobile, String nickname) {
        ApiTest.register(mobile, nickname, "secret1");
        ApiTest.loginAs(mobile, "secret1");
        settings.findViewById(R.id.rl_account).performClick();
        return TestUtil.next(settings, ProfileActivity.class);
    }

    /** Places two stamps on the first day of this week (0) or a later one, and writes an entry for the first. */
    private String placeStamps(int weeksOn) {
        // Row 0 is the first visible week and weeksOn moves down from it; column 0 is the first
        // day of that week.
        int week = ((ListView) main.findViewById(R.id.listview)).getFirstVisiblePosition() + weeksOn;
        drag(stamp(main, 0), center(dayCell(main, week, 0)));
        drag(stamp(main, 1), center(dayCell(main, week, 0)));
        Life life = Data.getSelectedDayLifes().getDayOfIndexLife(0);
        life.setTitle("晨会");
        life.setStartTime("09:00");
        life.setIsClock(true);
        // Type 3 asks for the edited life to be saved.
        EventBus.getDefault().post(new SelectedDayAction(3, life));
        idle();
        return life.getDate();
    }

    @Test
    public void loginFromSettingsBringsTheAccountAndItsMemos() {
        ApiTest.register("13900000001", "小李", "secret1");
        ApiTest.loginAs("13900000001", "secret1");
        String date = placeStamps(0);
        String later = placeStamps(1);
        Data.synMemosToServer();
        // Two days with two stamps each give four memos, and the test waits for all of them on the
        // server.
        await(() -> ApiTest.memos(Data.getDataObject().getMyInfo().getId(), later).data.size() == 4);
        // Logging out and deleting local memos means any memos found after the later login must
        // have come from the server.
        Data.logout();
        Data.removeAllMemos();

        assertEquals("登录", text(settings, R.id.tv_account));
        settings.findViewById(R.id.rl_account).performClick();
        // A wrong password shows an error toast and leaves the login screen open.
        LoginActivity wrong = login("13900000001", "secret2");
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wrong.isFinishing());

        settings.findViewById(R.id.rl_account).performClick();
        LoginActivity login = login("13900000001", "secret1");
        await(login::isFinishing);
        assertEquals("小李", text(settings, R.id.tv_account));
        // Four local faces means both days were restored, and each day's first entry must keep its
        // title and time.
        await(() -> Data.findAllFaceFromSqlite().size() == 4);
        for (String day : new String[]{date, later}) {
            List<Life> lifes = Data.findDayLifesFromSqlite(day);
            assertEquals("晨会", lifes.get(0).getTitle());
            assertEquals("09:00", lifes.get(0).getStartTime());
        }

        // Only the in-memory token is cleared, so initData must restore the login from what was
        // saved locally.
        Data.getDataObject().setToken(null);
        Data.initData();
        assertTrue(Data.isLogin());
    }

    @Test
    public void registerWithCodeNicknameAndPassword() {
        settings.findViewById(R.id.rl_account).performClick();
        LoginActivity login = TestUtil.next(settings, LoginActivity.class);
        login.findViewById(R.id.btn_register).performClick();
        RegisterActivity register = TestUtil.next(login, RegisterActivity.class);
        type(register, R.id.et_phone, "13900000002");
        register.findViewById(R.id.btn_get_code).performClick();
        await(() -> RiliServer.smsCode("13900000002") != null);
        type(register, R.id.et_code, RiliServer.smsCode("13900000002"));
        register.findViewById(R.id.btn_next).performClick();
        await(register::isFinishing);

        ImproveUserinfoActvity improve = TestUtil.next(register, ImproveUserinfoActvity.class);
        type(improve, R.id.et_nikename, "小王");
        type(improve, R.id.et_password, "12345");
        // A 5-character password keeps registration disabled, and 6 characters enable it.
        assertFalse(improve.findViewById(R.id.btn_register).isEnabled());
        type(improve, R.id.et_password, "123456");
        assertTrue(improve.findViewById(R.id.btn_register).isEnabled());
        improve.findViewById(R.id.btn_register).performClick();
        await(improve::isFinishing);
        assertEquals("小王", ApiTest.loginAs("13900000002", "123456").getUser().getNickname());
    }

    @Test
    public void profileNicknameEditedIsSavedAndShown() {
        ProfileActivity profile = openProfile("13900000003", "小张");
        assertEquals("小张", text(profile, R.id.tv_nickname));
        profile.findViewById(R.id.btn_edit).performClick();
        EditProfileActivity edit = TestUtil.next(profile, EditProfileActivity.class);
        type(edit, R.id.et_name, "老张");
        edit.findViewById(R.id.btn_finish).performClick();
        await(edit::isFinishing);
        assertEquals("老张", text(profile, R.id.tv_nickname));
        assertEquals("老张", text(settings, R.id.tv_account));
        assertEquals("老张", ApiTest.loginAs("13900000003", "secret1").getUser().getNickname());
    }

    @Test
    public void syncSendsEveryStampAndOnlyWhenLoggedIn() {
        // Syncing while logged out opens the login screen instead of sending anything.
        String date = placeStamps(0);
        settings.findViewById(R.id.btn_sync).performClick();
        TestUtil.next(settings, LoginActivity.class);

        User user = ApiTest.register("13900000004", "小赵", "secret1").getUser();
        ApiTest.loginAs("13900000004", "secret1");
        settings.findViewById(R.id.btn_sync).performClick();
        await(() -> "同步成功".equals(ShadowToast.getTextOfLatestToast()));
        List<Memo> memos = ApiTest.memos(user.getId(), date).data;
        assertEquals(2, memos.size());
        // The server's order is not assumed, so the memo at position 0 is picked out explicitly.
        Memo first = memos.get(0).getPosition() == 0 ? memos.get(0) : memos.get(1);
        assertEquals("晨会", first.getTitle());
        assertEquals("09:00", first.getStartTime());
        assertTrue(first.getAlarmStatus());
    }

    @Test
    public void logoutClearsTheLoginAndTheSettingsRow() {
        ProfileActivity profile = openProfile("13900000005", "小孙");
        profile.findViewById(R.id.btn_logout).performClick();
        await(profile::isFinishing);
        assertFalse(Data.isLogin());
        assertEquals("登录", text(settings, R.id.tv_account));
    }
}
