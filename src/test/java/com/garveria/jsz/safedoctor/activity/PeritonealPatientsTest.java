/*
 * Robolectric tests for the peritoneal-dialysis patient screens. Each test passes a JSON seed (or
 * null) to DialysisTestSupport.start, builds an activity, and polls with waitFor until loaded data
 * reaches the views. It then checks the views or the next intent the activity started. The seed's
 * top-level keys, such as "Doctor" and "DoctorPatient", name the record sets each screen reads.
 */
package com.garveria.jsz.safedoctor.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.DialysisTestSupport;
import com.garveria.jsz.safedoctor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 腹透管理：我的患者、团队患者两页各列出自己的腹透患者，点患者打开腹透患者信息；团队页点“切换团队”打开选团队的对话框，选定后列那个团队的患者。 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PeritonealPatientsTest {
    /**
     * One application instance per test object; it is passed to the support start call and used as
     * the context for explicit intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test, including failed ones, so the support started by one test does not
     * carry into the next.
     */
    @After
    public void tearDown() {
        DialysisTestSupport.stop();
    }

    /**
     * Covers both pages of PeritoneumDialysisNewActivity and the intent sent when a patient row is
     * tapped.
     */
    @Test
    public void myAndTeamPatientsAreListed() throws Exception {
        // Two record groups for doctor d1: type "dp" with patients p1 and p2 for the first page,
        // and type "team" with p3 for the second.
        DialysisTestSupport.start(app, "{\"Doctor\":["
                + "{\"userId\":\"d1\",\"type\":\"dp\",\"count\":\"2\",\"arr\":[{\"patientId\":\"p1\",\"name\":\"王五\",\"age\":\"50\"},{\"patientId\":\"p2\",\"name\":\"赵六\",\"age\":\"47\"}]},"
                + "{\"userId\":\"d1\",\"type\":\"team\",\"count\":\"1\",\"arr\":[{\"patientId\":\"p3\",\"name\":\"孙七\",\"age\":\"66\"}]}]}");
        final PeritoneumDialysisNewActivity activity = Robolectric.buildActivity(PeritoneumDialysisNewActivity.class).setup().get();
        // The activity's fragment manager is expected to hold exactly the two pages, the "mine"
        // page at index 0 and the team page at index 1.
        final List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        assertEquals(2, pages.size());
        final View mine = pages.get(0).getView();
        final View team = pages.get(1).getView();
        // Both pages inflate the same list id, so each lookup has to start from its own page view.
        final RecyclerView mineList = (RecyclerView) mine.findViewById(R.id.rv_my_patient_list);
        final RecyclerView teamList = (RecyclerView) team.findViewById(R.id.rv_my_patient_list);
        // The mine list is judged by adapter count because its row is later reached by scrolling.
        // The team list is judged by laid-out child count because getChildAt(0) is read next.
        DialysisTestSupport.waitFor(() -> mineList.getAdapter().getItemCount() == 2 && teamList.getChildCount() == 1);
        // The title counts the two seeded "dp" patients.
        assertEquals("全部(2)", ((TextView) mine.findViewById(R.id.tv_all_title)).getText().toString());
        assertEquals("孙七", ((TextView) teamList.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        // Position 1 may have no bound holder yet, so the list scrolls to it and polls until the
        // holder exists before clicking.
        mineList.scrollToPosition(1);
        DialysisTestSupport.waitFor(() -> mineList.findViewHolderForAdapterPosition(1) != null);
        mineList.findViewHolderForAdapterPosition(1).itemView.performClick();
        // getNextStartedActivity returns the most recent intent the shadow recorded and removes
        // it.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(PDPatientInfoActivity.class.getName(), open.getComponent().getClassName());
        // Position 1 is the second seeded patient, so the extra must be p2 rather than p1.
        assertEquals("p2", open.getStringExtra("patientId"));
    }

    /** 团队患者页点健康评估：评估页拿到的类型是团队患者 ftTeam */
    @Test
    public void teamHealthAssessmentAsksForTheTeamPage() throws Exception {
        // A null seed leaves the backend without records, which is enough for a test that only
        // checks an outgoing URL.
        DialysisTestSupport.start(app, null);
        PeritoneumDialysisNewActivity activity = Robolectric.buildActivity(PeritoneumDialysisNewActivity.class).setup().get();
        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.vp_patient)).setCurrentItem(1);
        // The click comes after the pager moves to index 1, so the activity reads the team page as
        // current.
        DialysisTestSupport.click(activity.findViewById(R.id.rl_health_assessment));
        // The "&" on both sides requires pageType=ftTeam to be a whole query parameter in the
        // middle of the URL.
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("url").contains("&pageType=ftTeam&"));
        // Ends with settle after the last check, the same way the other tests here end.
        DialysisTestSupport.settle();
    }

    /**
     * PeritoneumDialysisTeamActivity: the switch control and its label are visible, and tapping it
     * opens the team dialog.
     */
    @Test
    public void switchTeamIsShownAndOpensTheTeamDialog() throws Exception {
        // Two teams for d1. The first, t2 "腹透团队", is the name the page is expected to show first.
        DialysisTestSupport.start(app, "{\"Doctor\":["
                + "{\"userId\":\"d1\",\"teamId\":\"t2\",\"name\":\"腹透团队\",\"patIdArr\":[{\"patIdStart\":\"p\",\"patIdEnd\":\"1\"}]},"
                + "{\"userId\":\"d1\",\"teamId\":\"t3\",\"name\":\"腹透二组\",\"patIdArr\":[{\"patIdStart\":\"p\",\"patIdEnd\":\"2\"}]}]}");
        final PeritoneumDialysisTeamActivity activity = Robolectric.buildActivity(PeritoneumDialysisTeamActivity.class,
                new Intent(app, PeritoneumDialysisTeamActivity.class)).setup().get();
        final TextView teamName = (TextView) activity.findViewById(R.id.tv_team_name);
        // Polls because the team name is filled in only after the team records load.
        DialysisTestSupport.waitFor(() -> "腹透团队".equals(teamName.getText().toString()));
        View switchTeam = activity.findViewById(R.id.rl_switch);
        // findViewsWithText collects every descendant whose text contains the phrase. Requiring
        // exactly one shown match means the label appears once and is not hidden.
        ArrayList<View> words = new ArrayList<>();
        switchTeam.findViewsWithText(words, "切换团队", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(switchTeam.isShown() && words.size() == 1 && words.get(0).isShown());

        DialysisTestSupport.click(switchTeam);
        // The latest dialog must be the one the click just opened and must still be showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals("切换团队", ((TextView) dialog.findViewById(R.id.tv_category_name)).getText().toString());
        DialysisTestSupport.settle();
    }

    /** 团队页列的是所选团队的成员患者（团队 patIdArr 所列的、服务码里有腹透 3 的 DoctorPatient，孙七 "3,6" 也在），本团队患者数随之；切换团队两者都换 */
    @Test
    public void teamPageListsTheChosenTeamsPatients() throws Exception {
        // Four d1 patients whose service codes all contain "3"; p3 has "3,6". Team t2 lists three
        // patIdArr entries and t3 lists one, so the expected count moves from 3 to 1 after
        // switching.
        DialysisTestSupport.start(app, "{\"DoctorPatient\":["
                + "{\"doctorUserId\":\"d1\",\"patientId\":\"p1\",\"serviceCode\":\"3\",\"pname\":\"王五\",\"sexName\":\"男\",\"age\":\"50\"},"
                + "{\"doctorUserId\":\"d1\",\"patientId\":\"p2\",\"serviceCode\":\"3\",\"pname\":\"赵六\",\"sexName\":\"女\",\"age\":\"47\"},"
                + "{\"doctorUserId\":\"d1\",\"patientId\":\"p3\",\"serviceCode\":\"3,6\",\"pname\":\"孙七\",\"sexName\":\"男\",\"age\":\"66\"},"
                + "{\"doctorUserId\":\"d1\",\"patientId\":\"p4\",\"serviceCode\":\"3\",\"pname\":\"周八\",\"sexName\":\"女\",\"age\":\"58\"}],"
                + "\"Doctor\":[{\"userId\":\"d1\",\"teamId\":\"t2\",\"name\":\"腹透团队\",\"patIdArr\":["
                + "{\"patIdStart\":\"p\",\"patIdEnd\":\"1\"},{\"patIdStart\":\"p\",\"patIdEnd\":\"2\"},{\"patIdStart\":\"p\",\"patIdEnd\":\"3\"}]},"
                + "{\"userId\":\"d1\",\"teamId\":\"t3\",\"name\":\"腹透二组\",\"patIdArr\":[{\"patIdStart\":\"p\",\"patIdEnd\":\"4\"}]}]}");
        final PeritoneumDialysisTeamActivity activity = Robolectric.buildActivity(PeritoneumDialysisTeamActivity.class,
                new Intent(app, PeritoneumDialysisTeamActivity.class)).setup().get();
        final TextView count = (TextView) activity.findViewById(R.id.tv_team_patient);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_list);
        // The "(" appears once a number is written into the count label. settle then lets the list
        // data arrive before the comparisons.
        DialysisTestSupport.waitFor(() -> count.getText().toString().contains("("));
        DialysisTestSupport.settle();
        assertEquals("本团队患者 (3)", count.getText().toString());
        assertEquals("王五 男 50,赵六 女 47,孙七 男 66", rows(list));

        // The dialog's list is measured and laid out by hand at 1080×1920 px, because otherwise it
        // has no children to click. Child 1 is the second team, t3.
        DialysisTestSupport.click(activity.findViewById(R.id.rl_switch));
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView teams = (RecyclerView) dialog.findViewById(R.id.rv_list);
        teams.measure(0, 0);
        teams.layout(0, 0, 1080, 1920);
        teams.getChildAt(1).performClick();
        DialysisTestSupport.click(dialog.findViewById(R.id.tv_sure));
        // Polls for the new count, because the switch reloads the data after sure is tapped.
        DialysisTestSupport.waitFor(() -> count.getText().toString().equals("本团队患者 (1)"));
        DialysisTestSupport.settle();
        assertEquals("周八 女 58", rows(list));
    }

    /**
     * Reads the adapter's data list instead of views, so rows outside the screen are still
     * counted. The casts throw if the adapter is not a BaseQuickAdapter of
     * BeanPeritoneumDialysisPatientBase.
     */
    private static String rows(RecyclerView list) {
        List<?> rows = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        // Each row becomes "name sex age" and rows are joined by commas; for example, seeded p1
        // gives "王五 男 50".
        return rows.stream().map(row -> (com.garveria.jsz.safedoctor.entity.BeanPeritoneumDialysisPatientBase) row)
                .map(row -> row.getName() + " " + row.getSexName() + " " + row.getAge()).collect(java.util.stream.Collectors.joining(","));
    }
}
