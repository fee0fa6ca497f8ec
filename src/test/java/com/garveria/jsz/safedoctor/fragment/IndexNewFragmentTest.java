package com.garveria.jsz.safedoctor.fragment;

import android.content.Intent;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.HomeTestSupport;
import com.garveria.jsz.safedoctor.activity.LoginActivity;
import com.garveria.jsz.safedoctor.activity.MainActivity;
import com.garveria.jsz.safedoctor.activity.RealTabHostShadow;
import com.garveria.jsz.safedoctor.utils.StwPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 首页：未登录时首页的入口（邀请患者）把用户带到登录页；血透组长登录后首页即有中心人数。 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.Spec.class})
public class IndexNewFragmentTest {
    private static final String[] LEADER = {"HemodialysisDoctor", "ShowHomePageTrue", "HemodialysisDoctorLeader"};

    @After
    public void tearDown() {
        for (String flag : LEADER) {
            StwPreferences.getInstance(RuntimeEnvironment.getApplication()).remove(flag);
        }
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

    @Test
    public void leaderHomeShowsTheCenterCountsOnFirstLoad() throws Exception {
        // 首次加载按当前时段（上午 1、下午 2、晚上 3）取中心概况：三个时段各一条
        StringBuilder records = new StringBuilder();
        for (int session = 1; session <= 3; session++) {
            records.append(session > 1 ? "," : "").append("{\"session\":\"").append(session)
                    .append("\",\"total\":\"12\",\"long_term_patient\":\"8\",\"HD\":\"6\",\"HDF\":\"2\",\"other\":\"0\"}");
        }
        HomeTestSupport.startBackend("{\"HDS\":[" + records + "]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        for (String flag : LEADER) {
            StwPreferences.getInstance(RuntimeEnvironment.getApplication()).putBoolean(flag, true);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TextView all = (TextView) activity.findViewById(R.id.tv_all_patient_count);
        HomeTestSupport.waitFor(() -> "12".equals(all.getText().toString()));
        assertEquals("8", ((TextView) activity.findViewById(R.id.tv_long_time_patient_count)).getText().toString());
    }
}
