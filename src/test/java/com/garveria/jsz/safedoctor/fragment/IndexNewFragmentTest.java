/*
 * Drives MainActivity's home tab under the tab-host shadows against a seeded home backend. It
 * covers a signed-out user, a leader whose role comes from three boolean preference flags, and a
 * plain signed-in doctor. Each test seeds data, optionally signs in, builds MainActivity, then
 * polls until asynchronously loaded values reach the views before asserting. The role flags and
 * the backend are the shared state that tearDown clears, so a leader test does not leave its role
 * behind.
 */
package com.garveria.jsz.safedoctor.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

/** 首页：未登录时首页的入口（邀请患者）把用户带到登录页；血透组长登录后首页即有中心人数；普通医生的统计卡数他的患者和咨询单。 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.Spec.class})
public class IndexNewFragmentTest {
    // Preference keys written true to give the leader home; the same array drives their removal in
    // tearDown.
    private static final String[] LEADER = {"HemodialysisDoctor", "ShowHomePageTrue", "HemodialysisDoctorLeader"};

    @After
    public void tearDown() {
        // Removes every role flag after each test, whether or not that test set them.
        for (String flag : LEADER) {
            StwPreferences.getInstance(RuntimeEnvironment.getApplication()).remove(flag);
        }
        HomeTestSupport.stop(RuntimeEnvironment.getApplication());
    }

    @Test
    public void entryWithoutTokenOpensLogin() throws Exception {
        // A null seed and no signIn call, so the home runs with no token.
        HomeTestSupport.startBackend(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.rl_invite_patient).performClick();
        // The click records an intent instead of starting the activity, and its component class is
        // compared with LoginActivity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** 未登录、没有广告（答回空的）：横幅收起，登录条露出来 */
    @Test
    public void loginBarShowsWhenThereAreNoAds() throws Exception {
        HomeTestSupport.startBackend(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls until the Advertisement key has been written, which shows the ad reply was
        // handled; checking visibility earlier could see the layout before the reply.
        HomeTestSupport.waitFor(() -> StwPreferences.getInstance(activity).getString("Advertisement", null) != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mian_login_rl).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.banner).getVisibility());
    }

    /** 一条给他的待确认加入申请：首页日程列出它 */
    @Test
    public void pendingApplicationIsListedOnHome() throws Exception {
        // One Doctor entry with doctorUserId u1 and recId a9; the schedule is expected to list it
        // under its name, 孙九.
        HomeTestSupport.startBackend("{\"Doctor\":[{\"doctorUserId\":\"u1\",\"category\":\"8\",\"name\":\"孙九\",\"patientId\":\"p9\",\"recId\":\"a9\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView schedule = (RecyclerView) activity.findViewById(R.id.schedule_rv);
        // Waits on attached children rather than adapter count, since the first row's view is read
        // next.
        HomeTestSupport.waitFor(() -> schedule.getChildCount() > 0);
        assertEquals("孙九", ((TextView) schedule.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void leaderHomeShowsTheCenterCountsOnFirstLoad() throws Exception {
        // 首次加载按当前时段（上午 1、下午 2、晚上 3）取中心概况：三个时段各一条
        StringBuilder records = new StringBuilder();
        // Builds one record for each session 1, 2 and 3; the ternary adds a comma only before the
        // second and third, so the array reads {…},{…},{…}. All three carry total 12 and long-term
        // 8, so the screen reads the same numbers whichever session the current time picks.
        for (int session = 1; session <= 3; session++) {
            records.append(session > 1 ? "," : "").append("{\"session\":\"").append(session)
                    .append("\",\"total\":\"12\",\"long_term_patient\":\"8\",\"HD\":\"6\",\"HDF\":\"2\",\"other\":\"0\"}");
        }
        HomeTestSupport.startBackend("{\"HDS\":[" + records + "]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        // Flags are written after signIn and before MainActivity is built, so the first load
        // already sees the leader role.
        for (String flag : LEADER) {
            StwPreferences.getInstance(RuntimeEnvironment.getApplication()).putBoolean(flag, true);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TextView all = (TextView) activity.findViewById(R.id.tv_all_patient_count);
        HomeTestSupport.waitFor(() -> "12".equals(all.getText().toString()));
        assertEquals("8", ((TextView) activity.findViewById(R.id.tv_long_time_patient_count)).getText().toString());
    }

    /** 普通医生登录后的统计卡：他的 2 个患者（本月加的 1 个）、没有咨询单，读 2 和 0 */
    @Test
    public void statisticsCardCountsTheDoctorsPatientsAndOrders() throws Exception {
        // Two rows belong to u1 and one to u2; the expected total of 2 shows that only the
        // signed-in doctor's patients are counted.
        HomeTestSupport.startBackend("{\"DoctorPatient\":[{\"doctorUserId\":\"u1\",\"patientId\":\"p1\",\"pname\":\"王五\"},"
                + "{\"doctorUserId\":\"u1\",\"patientId\":\"p2\",\"pname\":\"赵六\",\"createTime\":\"2020-01-05 10:00:00\"},"
                + "{\"doctorUserId\":\"u2\",\"patientId\":\"p3\",\"pname\":\"别的医生的\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TextView patients = (TextView) activity.findViewById(R.id.tv_total_patient);
        HomeTestSupport.waitFor(() -> "2".equals(patients.getText().toString()));
        assertEquals("本月新增 1", ((TextView) activity.findViewById(R.id.tv_add_patient_number)).getText().toString());
        // No consultation orders are seeded, so the service count reads 0 and the monthly line
        // shows the 暂无 form.
        assertEquals("0", ((TextView) activity.findViewById(R.id.tv_service_number)).getText().toString());
        assertEquals("本月咨询暂无", ((TextView) activity.findViewById(R.id.tv_mouth_consultation)).getText().toString());
    }
}
