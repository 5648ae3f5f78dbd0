/*
 * Drives the app's API classes against an in-process RiliServer and checks what each call answers.
 * Every call takes an anonymous Into subclass that writes the answer into a Reply. The test then
 * waits on that Reply's done flag before it asserts on data, code or message. Helpers chain the
 * usual steps: getting and checking an SMS code yields a valid code for registering or recovering
 * a password, and loginAs stores the returned token and user in Data, so later calls run as that
 * account. setUp starts the server before each test.
 */
package com.xm.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.xm.calendar.api.APIUtil;
import com.xm.calendar.api.AuthApi;
import com.xm.calendar.api.Callback;
import com.xm.calendar.api.MemoApi;
import com.xm.calendar.api.UserApi;
import com.xm.calendar.bean.AuthResult;
import com.xm.calendar.bean.CheckSmsResult;
import com.xm.calendar.bean.ImageBean;
import com.xm.calendar.bean.Memo;
import com.xm.calendar.bean.UploadToken;
import com.xm.calendar.bean.User;
import com.xm.calendar.datacontrol.Data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import rili.server.RiliServer;

/** The API classes through APIUtil against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    /** Keeps what a call answered. */
    static class Reply<T> {
        /**
         * Set by onSuccess; it stays null when the call failed.
         */
        T data;
        /**
         * Set only by onFailure, so a null code after await means the call succeeded.
         */
        String code;
        String message;
        /**
         * Written last in each callback, after the answer fields, so a true value means those
         * fields are already filled.
         */
        boolean done;

        /**
         * Returns this so a caller can chain the wait and the field read, as in
         * reply.await().data.
         */
        Reply<T> await() {
            TestUtil.await(() -> done);
            return this;
        }
    }

    /** A Callback that fills a Reply; its subclasses name the answer's type, as the app's do. */
    abstract static class Into<T> extends Callback<T> {
        /**
         * Shared with the test, which reads the Reply once done turns true.
         */
        final Reply<T> reply;

        Into(Reply<T> reply) {
            super(null);
            this.reply = reply;
        }

        @Override
        public void onSuccess(T data) {
            // A success leaves code and message untouched, so they stay null.
            reply.data = data;
            reply.done = true;
        }

        @Override
        public void onFailure(String code, String message) {
            reply.code = code;
            reply.message = message;
            reply.done = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test talks to a running server; the mobiles differ
        // between tests.
        TestUtil.server();
    }

    /** A valid code for this mobile: asks for the SMS and checks the code it carried. */
    private static String validCode(String mobile, String usage) {
        // The reply to the SMS request is never awaited; the next line instead waits until the
        // server holds a code for this mobile.
        AuthApi.getSmsCode(mobile, usage, new Into<Void>(new Reply<>()) {});
        TestUtil.await(() -> RiliServer.smsCode(mobile) != null);
        Reply<CheckSmsResult> wrong = new Reply<>();
        // A code that cannot match is checked first, so every caller of validCode also asserts the
        // server's wrong-code message.
        AuthApi.checkSmsCode(mobile, "wrong", new Into<CheckSmsResult>(wrong) {});
        assertEquals("验证码错误", wrong.await().message);
        Reply<CheckSmsResult> check = new Reply<>();
        AuthApi.checkSmsCode(mobile, RiliServer.smsCode(mobile), new Into<CheckSmsResult>(check) {});
        // The server's code for the mobile is traded for the valid code that register and
        // updatePassword take in place of the raw SMS code.
        return check.await().data.getValidCode();
    }

    static AuthResult register(String mobile, String nickname, String password) {
        Reply<AuthResult> reply = new Reply<>();
        // Getting the valid code runs a full SMS round trip before the register call is sent.
        AuthApi.register(mobile, validCode(mobile, AuthApi.USAGE_REGISTER), nickname, password, "", new Into<AuthResult>(reply) {});
        return reply.await().data;
    }

    /**
     * Returns the whole Reply rather than its data, so tests can read the failure message of a
     * wrong password.
     */
    private static Reply<AuthResult> login(String mobile, String password) {
        Reply<AuthResult> reply = new Reply<>();
        AuthApi.login(mobile, password, "", new Into<AuthResult>(reply) {});
        return reply.await();
    }

    static AuthResult loginAs(String mobile, String password) {
        AuthResult result = login(mobile, password).data;
        // Without this step the next API calls would not run as this account;
        // notLoggedInAndUnreachableServer shows a call after logout being refused.
        Data.updateData(result.getToken(), result.getUser());
        return result;
    }

    /**
     * The range always starts at 1970-01-01, so end alone decides which memos fall in: an end of
     * 2026-04-01 keeps a memo dated 2026-03-01 and drops one dated 2026-05-01.
     */
    static Reply<List<Memo>> memos(Long owner, String end) {
        Reply<List<Memo>> reply = new Reply<>();
        MemoApi.getMemosFromServer(owner, "1970-01-01", end, new Into<List<Memo>>(reply) {});
        return reply.await();
    }

    /**
     * A fixed icon and position 0 give each memo the fields the create and sync calls are sent
     * with; only date and title vary.
     */
    private static Memo memo(String date, String title) {
        Memo memo = new Memo();
        memo.setDate(date);
        memo.setIcon("pic_1");
        memo.setPosition(0);
        memo.setTitle(title);
        return memo;
    }

    @Test
    public void registerByMobileThenLogin() {
        AuthResult registered = register("13800000001", "阿明", "secret1");
        assertNotNull(registered.getToken());
        assertEquals("阿明", registered.getUser().getNickname());
        AuthResult login = login("13800000001", "secret1").data;
        assertEquals(registered.getUser().getId(), login.getUser().getId());
        // A wrong password gives no data, only the failure message.
        assertEquals("用户名或密码错误", login("13800000001", "secret2").message);
    }

    @Test
    public void weChatLoginLogoutAndRecoverPassword() {
        Reply<AuthResult> byCode = new Reply<>();
        AuthApi.loginByWX("wx-user-1", "", new Into<AuthResult>(byCode) {});
        Reply<AuthResult> byOpenid = new Reply<>();
        // The openid form and the code form, both given the same id, must land on the same user,
        // checked by id on the next line.
        AuthApi.loginByWX2("wx-user-1", "微信小明", 1, null, new Into<AuthResult>(byOpenid) {});
        assertEquals(byCode.await().data.getUser().getId(), byOpenid.await().data.getUser().getId());

        register("13800000002", "阿红", "secret1");
        loginAs("13800000002", "secret1");
        Reply<Void> logout = new Reply<>();
        AuthApi.logout(new Into<Void>(logout) {});
        assertNull(logout.await().code);

        Reply<Void> recover = new Reply<>();
        // After logout the password is reset through an SMS check, not through a session; the old
        // password then fails and the new one logs in.
        AuthApi.updatePassword("13800000002", validCode("13800000002", AuthApi.USAGE_RECOVERPAW), "secret9", new Into<Void>(recover) {});
        assertNull(recover.await().code);
        assertEquals("用户名或密码错误", login("13800000002", "secret1").message);
        assertNotNull(login("13800000002", "secret9").data);
    }

    @Test
    public void userInfoAndFriends() {
        User a = register("13800000003", "阿甲", "secret1").getUser();
        User b = register("13800000004", "阿乙", "secret1").getUser();
        loginAs("13800000004", "secret1");
        // The reply is dropped; the test waits instead until the server records an invite
        // addressed to user a.
        UserApi.inviteFriend("13800000003", new Into<Void>(new Reply<>()) {});
        TestUtil.await(() -> RiliServer.inviteTo(a.getId()) != null);
        loginAs("13800000003", "secret1");
        Reply<User> updated = new Reply<>();
        // Null arguments leave the other profile fields as they were; only the nickname changes.
        UserApi.updateUserInfo("甲", null, null, null, new Into<User>(updated) {});
        assertEquals("甲", updated.await().data.getNickname());
        Reply<Memo> created = new Reply<>();
        MemoApi.createMemo(memo("2026-01-02", "甲的日程"), new Into<Memo>(created) {});
        created.await();
        Reply<Void> invite = new Reply<>();
        UserApi.inviteFriend("13800000004", new Into<Void>(invite) {});
        assertNull(invite.await().code);

        loginAs("13800000004", "secret1");
        Reply<Void> accept = new Reply<>();
        // B accepts the invite that a sent to b. The invite b sent earlier to a is never answered.
        UserApi.handleInvite(RiliServer.inviteTo(b.getId()), true, new Into<Void>(accept) {});
        assertNull(accept.await().code);
        Reply<List<User>> friends = new Reply<>();
        UserApi.getFriends(new Into<List<User>>(friends) {});
        assertEquals(a.getId(), friends.await().data.get(0).getId());
        Reply<User> friend = new Reply<>();
        UserApi.getUserInfo(a.getId(), new Into<User>(friend) {});
        assertEquals("甲", friend.await().data.getNickname());
        // Once they are friends, b can list a's memos by a's id.
        assertEquals("甲的日程", memos(a.getId(), "2026-12-31").data.get(0).getTitle());

        Reply<Void> delete = new Reply<>();
        UserApi.delFriend(a.getId(), new Into<Void>(delete) {});
        delete.await();
        Reply<List<User>> none = new Reply<>();
        UserApi.getFriends(new Into<List<User>>(none) {});
        assertTrue(none.await().data.isEmpty());
        // After delFriend, the same memo query fails with the server's not-a-friend message
        // instead of returning an empty list.
        assertEquals("不是好友", memos(a.getId(), "2026-12-31").message);
        assertFalse(b.getId().equals(a.getId()));
    }

    @Test
    public void uploadTokenThenUpload() throws Exception {
        register("13800000005", "阿丙", "secret1");
        loginAs("13800000005", "secret1");
        Reply<UploadToken> token = new Reply<>();
        UserApi.getUploadToken(new Into<UploadToken>(token) {});
        // A four-byte temp file is uploaded, and the returned hash is compared with a fixed value.
        File file = File.createTempFile("avatar", ".png");
        Files.write(file.toPath(), new byte[]{1, 2, 0, 3});
        Reply<ImageBean> image = new Reply<>();
        UserApi.uploadImage(token.await().data.getToken(), file, new Into<ImageBean>(image) {});
        assertEquals("NMuhgSsfeW3avhB6cYDV89tyl60=", image.await().data.getHash());
        Reply<ImageBean> refused = new Reply<>();
        // The same file sent with a token the server never issued fails with code 401, passed
        // through to onFailure.
        UserApi.uploadImage("no-token", file, new Into<ImageBean>(refused) {});
        assertEquals("401", refused.await().code);
    }

    @Test
    public void memosCreatedDeletedSyncedAndListed() {
        User me = register("13800000006", "阿丁", "secret1").getUser();
        loginAs("13800000006", "secret1");
        Reply<Memo> created = new Reply<>();
        MemoApi.createMemo(memo("2026-03-01", "看牙"), new Into<Memo>(created) {});
        Long id = created.await().data.getId();
        assertEquals(1, memos(me.getId(), "2026-12-31").data.size());
        Reply<Void> deleted = new Reply<>();
        // Deleting uses the id the server gave at creation.
        MemoApi.delMemo(id, new Into<Void>(deleted) {});
        deleted.await();
        assertTrue(memos(me.getId(), "2026-12-31").data.isEmpty());

        Reply<List<Memo>> synced = new Reply<>();
        // Syncing sends both memos in one call, and the server answers with both.
        MemoApi.synToServerMemos(Arrays.asList(memo("2026-03-01", "看牙"), memo("2026-05-01", "旅行")), new Into<List<Memo>>(synced) {});
        assertEquals(2, synced.await().data.size());
        assertEquals(2, memos(me.getId(), "2026-12-31").data.size());
        assertEquals("看牙", memos(me.getId(), "2026-04-01").data.get(0).getTitle());
        assertEquals(1, memos(me.getId(), "2026-04-01").data.size());
    }

    @Test
    public void notLoggedInAndUnreachableServer() throws InterruptedException {
        register("13800000007", "阿戊", "secret1");
        loginAs("13800000007", "secret1");
        Reply<Void> logout = new Reply<>();
        AuthApi.logout(new Into<Void>(logout) {});
        logout.await();

        Reply<List<User>> refused = new Reply<>();
        UserApi.getFriends(new Into<List<User>>(refused) {});
        // After logout a call needing a session fails with code 9901 and its message.
        assertEquals("9901", refused.await().code);
        assertEquals("用户未登录", refused.message);

        // Reset first, so the later null check only sees toasts from the stale call.
        ShadowToast.reset();
        Reply<List<User>> stale = new Reply<>();
        UserApi.getFriends(new Into<List<User>>(stale) {});
        // The token changes while the request is in flight.
        Data.getDataObject().setToken("another-token");
        // The wait gives the reply time to come back; the asserts then find no toast and no
        // callback, so a reply to a request sent under an older token is dropped.
        Thread.sleep(500);
        TestUtil.idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(stale.done);

        Reply<Void> unreachable = new Reply<>();
        // Port 1 on the loopback address has no listener, so the connect fails and the callback
        // gets the network-failure message.
        APIUtil.get("http://127.0.0.1:1/rili/v1/user/get.do", new Into<Void>(unreachable) {});
        assertEquals("网络连接失败", unreachable.await().message);
    }
}
