package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;

import com.garveria.jsz.safedoctor.DialysisTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 主界面（新起的后端替身）：启动时的检查更新、签到状态答得上来；四个标签，点“我”切到我的页面，点“健康商城”打开商城。 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.Spec.class})
public class MainActivityTest {

    @After
    public void tearDown() {
        HomeTestSupport.stop(RuntimeEnvironment.getApplication());
    }

    @Test
    public void tabsSwitch() throws Exception {
        HomeTestSupport.startBackend(null);
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DialysisTestSupport.settle();
        FragmentTabHost tabHost = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
        assertEquals(4, tabHost.getTabWidget().getTabCount());
        assertEquals("index", tabHost.getCurrentTabTag());

        tabHost.getTabWidget().getChildTabViewAt(3).performClick();
        assertEquals("me", tabHost.getCurrentTabTag());

        ShadowActivity shadow = shadowOf(activity);
        while (shadow.getNextStartedActivity() != null) {
            // 先取走启动时打开的页面（欢迎页等）
        }
        tabHost.getTabWidget().getChildTabViewAt(2).performClick();
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MallActivity.class.getName(), next.getComponent().getClassName());
    }
}
