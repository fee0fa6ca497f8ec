package com.garveria.jsz.safedoctor.fragment;

import android.content.Intent;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.HomeTestSupport;
import com.garveria.jsz.safedoctor.activity.LoginActivity;
import com.garveria.jsz.safedoctor.activity.MainActivity;
import com.garveria.jsz.safedoctor.activity.RealTabHostShadow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 首页：未登录时首页的入口（邀请患者）把用户带到登录页。 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.Spec.class})
public class IndexNewFragmentTest {

    @After
    public void tearDown() {
        HomeTestSupport.stop(RuntimeEnvironment.getApplication());
    }

    @Test
    public void entryWithoutTokenOpensLogin() throws Exception {
        HomeTestSupport.startBackend(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.rl_invite_patient).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
