/*
 * Robolectric tests for HemodialysisManagementActivity and its bottom navigation. Each test starts
 * DialysisTestSupport's backend, with or without seeded records, optionally sets the
 * HemodialysisDoctorLeader preference, and opens the activity with the isHemodialysisDoctor extra.
 * It then switches tabs or taps session buttons and checks which fragment is visible, the URL its
 * WebView loaded, or the counts on screen. tearDown resets the leader flag and stops the support
 * after every test, so one test's leader state cannot change the menu another test sees.
 */
package com.garveria.jsz.safedoctor.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.webkit.WebView;

import com.garveria.jsz.safedoctor.DialysisTestSupport;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.fragment.HemodialysisFragment.ClinicalInformationFragment;
import com.garveria.jsz.safedoctor.fragment.HemodialysisFragment.HemodialysisManagementNewFragment;
import com.garveria.jsz.safedoctor.fragment.HemodialysisFragment.HemodialysisPaientsFragment;
import com.garveria.jsz.safedoctor.fragment.HemodialysisFragment.OverviewCentreFragment;
import com.garveria.jsz.safedoctor.fragment.HemodialysisFragment.WardMonitoringFragment;
import com.garveria.jsz.safedoctor.utils.StwPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 血透管理：血透医生的四个底部标签（首页、中心概览或科主任的临床信息、病区监控、血透患者）；未开通时只提示。 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HemodialysisManagementTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Reset to false explicitly, because the leader tests set it to true and the non-leader
        // test expects the plain doctor menu.
        StwPreferences.getInstance(app).putBoolean("HemodialysisDoctorLeader", false);
        DialysisTestSupport.stop();
    }

    /**
     * Idles the main looper first so the fragment transaction queued by a tab switch is committed
     * before the search.
     */
    private static Fragment shown(HemodialysisManagementActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the first fragment that is added and not hidden, in fragment manager order, or
        // null if there is none; the tests expect exactly one such fragment per tab.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    private static String page(Fragment fragment) {
        // Works only for fragments whose view contains a wv_hd WebView; it reports the last URL
        // handed to that WebView, not a page that actually rendered.
        return shadowOf((WebView) fragment.getView().findViewById(R.id.wv_hd)).getLastLoadedUrl();
    }

    private static HemodialysisManagementActivity open(Application app, String doctor) {
        // The extra is the string "true" or "false", not a boolean.
        Intent intent = new Intent(app, HemodialysisManagementActivity.class).putExtra("isHemodialysisDoctor", doctor);
        return Robolectric.buildActivity(HemodialysisManagementActivity.class, intent).setup().get();
    }

    @Test
    public void doctorSwitchesBetweenTheFourTabs() throws Exception {
        DialysisTestSupport.start(app, null);
        HemodialysisManagementActivity activity = open(app, "true");
        BottomNavigationView nav = (BottomNavigationView) activity.findViewById(R.id.nav_view);
        // A non-leader doctor starts on the home fragment, and the clinical information item stays
        // hidden.
        assertTrue(shown(activity) instanceof HemodialysisManagementNewFragment);
        assertFalse(nav.getMenu().findItem(R.id.nav_clinical_information).isVisible());

        // setSelectedItemId runs the navigation listener the same way a tap would, so the fragment
        // switch is the activity's own code path.
        nav.setSelectedItemId(R.id.nav_overview_centre);
        assertTrue(shown(activity) instanceof OverviewCentreFragment);
        assertTrue(page(shown(activity)).contains("/mobile/hemodialysisCenter/overview/overview.html?"));
        nav.setSelectedItemId(R.id.nav_ward_monitoring);
        assertTrue(shown(activity) instanceof WardMonitoringFragment);
        // The ward page URL must carry the token DialysisTestSupport signed in with.
        assertTrue(page(shown(activity)).contains("&tokenId=" + DialysisTestSupport.TOKEN));
        nav.setSelectedItemId(R.id.nav_patient);
        assertTrue(shown(activity) instanceof HemodialysisPaientsFragment);
        assertTrue(page(shown(activity)).contains("/searchIndex/searchIndex.html?"));
    }

    @Test
    public void leaderGetsClinicalInformation() throws Exception {
        // 科主任首页的血透中心概况（经 sendRequestUtil 转给血透中心；首次未选中心时 centerId 为 "null"）
        DialysisTestSupport.start(app, "{\"HDS\":[{\"centerId\":\"null\",\"total\":\"10\",\"long_term_patient\":\"6\",\"short_term_patient\":\"4\","
                + "\"totalNow\":\"3\",\"HDF\":\"1\",\"HD\":\"2\",\"other\":\"0\",\"list\":[]}]}");
        StwPreferences.getInstance(app).putBoolean("HemodialysisDoctorLeader", true);
        HemodialysisManagementActivity activity = open(app, "true");
        BottomNavigationView nav = (BottomNavigationView) activity.findViewById(R.id.nav_view);
        // For a leader the patients tab is hidden and the clinical information tab takes its
        // place.
        assertFalse(nav.getMenu().findItem(R.id.nav_patient).isVisible());
        nav.setSelectedItemId(R.id.nav_clinical_information);
        assertTrue(shown(activity) instanceof ClinicalInformationFragment);
        // The leader flag reaches the page as a trailing query parameter.
        assertTrue(page(shown(activity)).endsWith("&isLeader=true"));
    }

    @Test
    public void leaderSeesEachSessionsCounts() throws Exception {
        // 上午、下午各一条中心概况；晚上没有
        DialysisTestSupport.start(app, "{\"HDS\":[{\"session\":\"1\",\"total\":\"10\",\"HDF\":\"1\",\"HD\":\"2\",\"other\":\"0\",\"list\":[]},"
                + "{\"session\":\"2\",\"total\":\"20\",\"HDF\":\"0\",\"HD\":\"3\",\"other\":\"1\",\"list\":[]}]}");
        StwPreferences.getInstance(app).putBoolean("HemodialysisDoctorLeader", true);
        HemodialysisManagementActivity activity = open(app, "true");
        // Without a tab switch the visible fragment is the leader's home page, which holds the
        // session buttons and the patient total.
        View page = shown(activity).getView();
        TextView total = (TextView) page.findViewById(R.id.tv_all_patient_count);
        DialysisTestSupport.settle();
        DialysisTestSupport.click(page.findViewById(R.id.tv_morning));
        // The record with session "1" belongs to the morning button, so the total becomes 10;
        // session "2" gives 20 for the afternoon.
        DialysisTestSupport.waitFor(() -> "10".equals(total.getText().toString()));
        DialysisTestSupport.click(page.findViewById(R.id.tv_afternoon));
        DialysisTestSupport.waitFor(() -> "20".equals(total.getText().toString()));
        // No record has session "3", so tapping night must leave the afternoon total of 20 in
        // place rather than clearing it.
        DialysisTestSupport.click(page.findViewById(R.id.tv_night));
        DialysisTestSupport.settle();
        assertEquals("20", total.getText().toString());
    }

    @Test
    public void leaderReplyWithoutSomeCountsStillShows() throws Exception {
        // 上午的中心概况只给了 HD 数，没有 HDF 与其他
        DialysisTestSupport.start(app, "{\"HDS\":[{\"session\":\"1\",\"total\":\"10\",\"HD\":\"2\",\"list\":[]}]}");
        StwPreferences.getInstance(app).putBoolean("HemodialysisDoctorLeader", true);
        HemodialysisManagementActivity activity = open(app, "true");
        View page = shown(activity).getView();
        TextView total = (TextView) page.findViewById(R.id.tv_all_patient_count);
        DialysisTestSupport.settle();
        DialysisTestSupport.click(page.findViewById(R.id.tv_morning));
        // No assertion follows: the test checks that the morning total still reaches 10 when HDF
        // and other are missing from the reply, and that settling afterwards raises no exception.
        DialysisTestSupport.waitFor(() -> "10".equals(total.getText().toString()));
        DialysisTestSupport.settle();
    }

    @Test
    public void notOpenedShowsOnlyTheNotice() throws Exception {
        DialysisTestSupport.start(app, null);
        // With "false" the activity shows only the not-opened notice and hides the whole tab area.
        HemodialysisManagementActivity activity = open(app, "false");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_not_open).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_open).getVisibility());
    }
}
