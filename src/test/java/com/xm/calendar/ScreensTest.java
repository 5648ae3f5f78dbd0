/*
 * Robolectric tests for the splash, FAQ, web view, root and title-bar screens, and for
 * swipe-to-close on BaseActivity screens. Each test builds its screens through TestUtil.build,
 * which records every controller. tearDown then destroys them all, so no screen outlives its test.
 * When a screen hands over to another, TestUtil.next follows the intent that screen started last
 * and builds the target with it. Data holds static state shared by the app and the tests, and the
 * splash test fills it before the splash runs.
 */
package com.xm.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.xm.calendar.activity.BaseActivity;
import com.xm.calendar.activity.EditProfileActivity;
import com.xm.calendar.activity.FAQItemDetailActivity;
import com.xm.calendar.activity.FAQListActivity;
import com.xm.calendar.activity.MainActivity;
import com.xm.calendar.activity.RootActivity;
import com.xm.calendar.activity.SplashActivity;
import com.xm.calendar.activity.WebViewActivity;
import com.xm.calendar.bean.User;
import com.xm.calendar.datacontrol.Data;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start and the small screens, their title bar and swipe back. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so screens built by one test are closed
        // before the next test starts.
        TestUtil.destroyAll();
    }

    @Test
    public void splashLoadsTheSavedLoginAndHandsOverToTheCalendar() {
        User user = new User();
        user.setNickname("小明");
        Data.updateData("saved-token", user);
        // The token is cleared in memory after saving, so the later checks rest on what the splash
        // reads back rather than on what this test set.
        Data.getDataObject().setToken(null);

        SplashActivity splash = TestUtil.build(SplashActivity.class, null);

        assertTrue(Data.isLogin());
        assertEquals("小明", Data.getDataObject().getMyInfo().getNickname());
        assertTrue(Data.getStatusBarHeight() > 0);
        assertTrue(splash.isFinishing());
        // This fails unless MainActivity is the activity the splash started last, and it builds
        // MainActivity from that same intent.
        MainActivity main = TestUtil.next(splash, MainActivity.class);
        assertEquals(main.getAbTitleBar().getHeight(), App.actionbarHeight);
        main.finish();
    }

    @Test
    public void eachFaqRowOpensItsDetail() {
        FAQListActivity list = TestUtil.build(FAQListActivity.class, null);
        // Rows and titles pair by index: row i must open a detail whose title is titles[i].
        int[] rows = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5};
        String[] titles = {"印章的配置方式", "能否进行数据备份？", "闹钟是什么？", "想关闭闹钟?", "是否免费"};
        for (int i = 0; i < rows.length; i++) {
            list.findViewById(rows[i]).performClick();
            FAQItemDetailActivity detail = TestUtil.next(list, FAQItemDetailActivity.class);
            assertEquals(titles[i], ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
            TextView content = (TextView) detail.findViewById(R.id.tv_content);
            assertTrue(content.getText().length() > 0);
            // The mask drops the vertical gravity bits, so CENTER counts as centred too. Only the
            // first entry (i == 0) must be horizontally centred, and every other entry must not
            // be.
            assertEquals(i == 0, (content.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL);
        }
    }

    @Test
    public void webViewLoadsTheSite() {
        WebViewActivity web = TestUtil.build(WebViewActivity.class, null);
        WebView webView = (WebView) web.findViewById(R.id.webView);
        // The Robolectric shadow records the URL handed to loadUrl, so no network is used here.
        assertEquals("http://companion-site.example", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void rootGoesBackToTheCalendar() {
        RootActivity root = TestUtil.build(RootActivity.class, null);
        // This takes the intent the root started, removing it from the shadow's queue.
        Intent intent = shadowOf(root).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(root.isFinishing());
    }

    @Test
    public void titleBarShowsTitleAndReturnLogoThatCloses() {
        for (Class<? extends BaseActivity> type : new Class[]{FAQListActivity.class, EditProfileActivity.class}) {
            BaseActivity screen = TestUtil.build(type, null);
            // Child index 1 of the title bar is taken to be the title text, so a change in the
            // bar's child order breaks this cast.
            TextView title = (TextView) ((android.view.ViewGroup) screen.getAbTitleBar()).getChildAt(1);
            assertTrue(title.getText().length() > 0);
            assertTrue(title.isShown());
            // The title's width must be at least its measured text width, so the text is not
            // clipped. The screen's simple name becomes the failure message.
            assertTrue(type.getSimpleName(), title.getWidth() >= title.getPaint().measureText(title.getText().toString()));
            ImageView logo = (ImageView) screen.findViewById(R.id.btn_back);
            assertEquals(R.drawable.ic_setting_return, shadowOf(logo.getDrawable()).getCreatedFromResId());
            // The title must begin exactly where the return logo ends.
            assertEquals(logo.getRight(), title.getLeft());
            logo.performClick();
            assertTrue(type.getSimpleName(), screen.isFinishing());
        }
    }

    @Test
    public void dragFromTheLeftEdgeCloses() {
        // Starting at x=100 is too far from the left edge to close the screen, while x=10 closes
        // it. With swipe back disabled, even x=10 must leave the screen open.
        assertFalse(swipe(FAQListActivity.class, 100, true));
        assertTrue(swipe(FAQListActivity.class, 10, true));
        assertFalse(swipe(FAQListActivity.class, 10, false));
    }

    /**
     * Each call builds a fresh screen, then sends down at fromX, a move to fromX+100 and up at
     * fromX+200, all at y=200. For fromX=10 that is 10, 110, 210.
     */
    private static boolean swipe(Class<? extends BaseActivity> type, float fromX, boolean enabled) {
        BaseActivity screen = TestUtil.build(type, null);
        screen.setSwipeBackEnable(enabled);
        touch(screen, MotionEvent.ACTION_DOWN, fromX);
        touch(screen, MotionEvent.ACTION_MOVE, fromX + 100);
        touch(screen, MotionEvent.ACTION_UP, fromX + 200);
        return screen.isFinishing();
    }

    private static void touch(Activity activity, int action, float x) {
        // Down time and event time are both 0, and the meta state is 0.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, 200, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }
}
