/*
 * Drives the settings-area screens under Robolectric. Each test seeds the backend with JSON and
 * signs in before it builds the activity, and the backend is stopped after every test. The FAQ
 * tests wait until the problem list's adapter holds one item, then measure and lay out the
 * RecyclerView so that its first row view exists and can be read. One FAQ test points the service
 * origin at a closed port and pulls to refresh through the private listener, then restores the
 * origin and pulls again. The logout test hands the intent that settings started to a running main
 * screen and expects that screen to open login with the stored token gone.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.DialysisTestSupport;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 设置：常见问题列出后端替身里的问题；退出登录清除本地 token 并回到登录页。 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.Spec.class})
public class SettingActivityTest {

    // Runs after every test, including failing ones, so the backend one test started is stopped
    // before the next test starts its own.
    @After
    public void tearDown() {
        HomeTestSupport.stop(RuntimeEnvironment.getApplication());
    }

    @Test
    public void commonProblemsAreListed() throws Exception {
        // 医生的一场直播也存在 System 下（记录文件先于替身自己的资讯服务器地址载入）
        HomeTestSupport.startBackend("{\"Faq\":[{\"userTypeCode\":\"doctor\",\"question\":\"如何修改密码\",\"questionUri\":\"faq1.html\"}],"
                + "\"System\":[{\"userId\":\"u1\",\"broadcastId\":\"b1\",\"liveBroadcastName\":\"透析患者的饮食\",\"state\":\"1\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        CommonProblemActivity problems = Robolectric.buildActivity(CommonProblemActivity.class).setup().get();
        RecyclerView rows = problems.findViewById(R.id.problem_RecyclerView);
        // Exactly one item is awaited, so the System row seeded beside the Faq row must not become
        // a listed problem.
        HomeTestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        // Without a layout pass the RecyclerView has no child views and getChildAt(0) would be
        // null; measuring with 0,0 specs and then laying out at 360×640 binds the rows.
        rows.measure(0, 0);
        rows.layout(0, 0, 360, 640);
        assertEquals("如何修改密码", ((TextView) rows.getChildAt(0).findViewById(R.id.problem_title_text)).getText().toString());
    }

    /** 常见问题打开时取资讯服务器地址没连上：连上后下拉刷新再取地址，列出问题，转圈停下 */
    @Test
    public void pullToRefreshAfterAFailedAddressListsCommonProblems() throws Exception {
        HomeTestSupport.startBackend("{\"Faq\":[{\"userTypeCode\":\"doctor\",\"question\":\"如何修改密码\",\"questionUri\":\"faq1.html\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        String origin = System.getProperty("service.origin");
        // Binding port 0 takes a free port, and try-with-resources closes it straight away, so the
        // origin built from it names a port nothing listens on and the address fetch fails.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            System.setProperty("service.origin", "http://localhost:" + closed.getLocalPort());
        }
        // The screen opens while the origin is unreachable, so its first address fetch fails.
        CommonProblemActivity problems = Robolectric.buildActivity(CommonProblemActivity.class).setup().get();
        DialysisTestSupport.settle();
        SwipeRefreshLayout swipe = problems.findViewById(R.id.swipeLayout);
        pull(swipe);
        DialysisTestSupport.settle();
        // The failed pull must still stop the spinner that pull() turned on.
        assertFalse("spinner still turning after a failed pull", swipe.isRefreshing());

        // Putting the saved origin back lets the next pull reach the backend.
        System.setProperty("service.origin", origin);
        pull(swipe);
        RecyclerView rows = problems.findViewById(R.id.problem_RecyclerView);
        // The wait checks the item count and the spinner together, so it proves that the second
        // pull lists the problem and also ends refreshing.
        HomeTestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1 && !swipe.isRefreshing());
        rows.measure(0, 0);
        rows.layout(0, 0, 360, 640);
        assertEquals("如何修改密码", ((TextView) rows.getChildAt(0).findViewById(R.id.problem_title_text)).getText().toString());
    }

    @Test
    public void logoutClearsTokenAndOpensLogin() throws Exception {
        HomeTestSupport.startBackend(null);
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        // The main screen is built first so that the logout intent can later be delivered to it
        // through newIntent.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        // Tapping logout must start MainActivity rather than login; login is expected only once
        // main receives that intent.
        settings.findViewById(R.id.rl_logout).performClick();
        Intent quit = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), quit.getComponent().getClassName());

        // The loop body is empty because each call removes one queued start, so the loop drains
        // everything main queued at launch and the next check sees only what the logout intent
        // causes.
        while (shadowOf(main.get()).getNextStartedActivity() != null) {
            // 先取走主界面启动时打开的页面
        }
        main.newIntent(quit);
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // With a null default, this passes only when no TokenId is stored at all.
        assertNull(StwPreferences.getInstance(settings).getString(Constants.TokenId, null));
    }

    @Test
    public void checkInReminderIsReadBackForAUserWithoutSettings() throws Exception {
        // 医生 u1 只在医生资料里有记录，还没有设置
        HomeTestSupport.startBackend("{\"Doctor\":[{\"userId\":\"u1\",\"name\":\"王医生\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        NewMessage settings = Robolectric.buildActivity(NewMessage.class).setup().get();
        DialysisTestSupport.settle();
        // One tap toggles the image on, and the save tap then sends the setting for a user who has
        // no settings row yet.
        settings.findViewById(R.id.qiandao_tixing_ImageView).performClick();
        settings.findViewById(R.id.tv_top_save).performClick();
        DialysisTestSupport.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // A fresh activity reads the setting again, so its selection comes from the saved value
        // and not from the first screen's state.
        NewMessage again = Robolectric.buildActivity(NewMessage.class).setup().get();
        HomeTestSupport.waitFor(() -> again.findViewById(R.id.qiandao_tixing_ImageView).isSelected());
    }

    /** 用户下拉：转圈出现，再通知刷新监听 */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // Showing the spinner first mirrors a real pull, so the tests can check that the refresh
        // handler turns it off.
        swipe.setRefreshing(true);
        // The refresh listener is held in the private field mListener and is read by reflection;
        // if the screen never registered one, the assertion fails with a message instead of an NPE
        // on onRefresh.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        assertNotNull("no refresh listener", listener.get(swipe));
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }
}
