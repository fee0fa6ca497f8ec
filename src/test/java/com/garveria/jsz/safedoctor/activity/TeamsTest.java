/*
 * Covers the team screens: the team news tabs with badges and application lists, team service
 * records, a member's reply page, team tasks, the team introduction editor and the follow-up team
 * page. Each test seeds the backend with JSON, signs in, builds the activity with Robolectric and
 * waits for asynchronous loads. Some tests also call the backend directly through
 * ServiceServletProxy with the shared token and key, either to change data partway through or to
 * read back what a screen saved. A screen picks up changes made behind it when its controller is
 * paused and resumed. Row views are read only after an explicit measure and layout.
 */
package com.garveria.jsz.safedoctor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.garveria.jsz.safedoctor.DialysisTestSupport;
import com.garveria.jsz.safedoctor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 团队消息：待回复、待确认两页带角标，待确认的入团申请点开去患者详情处理；非组长只看团队待回复；团队任务只列本团队的；服务记录的服务中、已结束各列各的单；团队介绍改后读回。 */
@RunWith(RobolectricTestRunner.class)
public class TeamsTest {

    /**
     * Stops the backend after every test, including failing ones.
     */
    @After
    public void tearDown() {
        HomeTestSupport.stop(RuntimeEnvironment.getApplication());
    }

    @Test
    public void teamApplicationIsListedAndOpened() throws Exception {
        HomeTestSupport.startBackend("{\"MedicalTeamPatientAppl\":[{\"userId\":\"u1\",\"patientId\":\"p9\",\"patientName\":\"赵六\",\"applicationId\":\"a1\",\"status\":\"1\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        ActivityController<TeamNewsActivity> controller = Robolectric.buildActivity(TeamNewsActivity.class).setup();
        TeamNewsActivity activity = controller.get();
        // 角标数目在页面显示出来之后才有，回到前台时刷新
        JSONObject counts = new JSONObject();
        counts.put("userId", "u1");
        counts.put("unReadedCount", "2");
        counts.put("unConfirmedCount", "1");
        // Posts the badge counts for u1 directly, 2 unread and 1 unconfirmed; the second tab is
        // later expected to show the 1.
        ServiceServletProxy.getDefault().request("module=STW&action=Doctor&method=addDocTeamCenter&token=" + HomeTestSupport.TOKEN,
                counts, JSONObject.class, HomeTestSupport.KEY);
        // Pausing and then resuming replays the return-to-foreground path, which is where the
        // counts are reloaded.
        controller.pause().resume();
        TabLayout tabs = activity.findViewById(R.id.tb_team);
        HomeTestSupport.waitFor(() -> tabs.getTabAt(1) != null && tabs.getTabAt(1).getCustomView() != null);
        View tab = tabs.getTabAt(1).getCustomView();
        assertEquals("申请待确认", ((TextView) tab.findViewById(R.id.textview)).getText().toString());
        // The badge count sits in the same FrameLayout as badgeview_target, at child index 1.
        FrameLayout badged = (FrameLayout) tab.findViewById(R.id.badgeview_target).getParent();
        assertEquals("1", ((TextView) badged.getChildAt(1)).getText().toString());

        ((ViewPager) activity.findViewById(R.id.vp_team)).setCurrentItem(1);
        // The one-element array lets the lambda below store the RecyclerView it finds, because
        // captured locals must be effectively final.
        RecyclerView[] list = new RecyclerView[1];
        HomeTestSupport.waitFor(() -> {
            // Fragment 1 may have no view until the page switch settles, so a null view simply
            // keeps the wait going.
            View page = activity.getSupportFragmentManager().getFragments().get(1).getView();
            list[0] = page == null ? null : (RecyclerView) page.findViewById(R.id.rv_list);
            return list[0] != null && list[0].getAdapter().getItemCount() == 1;
        });
        // Lays the list out before asking for the holder at position 0; without layout,
        // findViewHolderForAdapterPosition returns null.
        list[0].measure(0, 0);
        list[0].layout(0, 0, 480, 800);
        list[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PatientDetailInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("a1", next.getStringExtra("applicationId"));
    }

    /** 待确认的入团申请各显示自己的申请日期；申请都没了再刷新，旧行点不出错，列表里不剩行 */
    @Test
    public void teamApplicationsShowTheirOwnDatesAndEmptyOnRefresh() throws Exception {
        // The two applications have different applTime values, so each row must show its own date.
        HomeTestSupport.startBackend("{\"MedicalTeamPatientAppl\":[{\"userId\":\"u1\",\"patientName\":\"赵六\",\"applicationId\":\"a1\",\"status\":\"1\",\"applTime\":\"2024-03-05 10:20:00\"},"
                + "{\"userId\":\"u1\",\"patientName\":\"钱七\",\"applicationId\":\"a2\",\"status\":\"1\",\"applTime\":\"2024-04-06 08:00:00\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        ActivityController<TeamNewsActivity> controller = Robolectric.buildActivity(TeamNewsActivity.class).setup();
        View page = controller.get().getSupportFragmentManager().getFragments().get(1).getView();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_list);
        HomeTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Only the date part of applTime is shown, so 2024-03-05 10:20:00 becomes 2024-03-05.
        assertEquals("2024-03-05", ((TextView) list.getChildAt(0).findViewById(R.id.time)).getText().toString());
        assertEquals("2024-04-06", ((TextView) list.getChildAt(1).findViewById(R.id.time)).getText().toString());

        // Deletes both applications behind the screen so that the refresh triggered by resume
        // receives an empty list.
        for (String id : new String[]{"a1", "a2"}) {
            JSONObject application = new JSONObject();
            application.put("applicationId", id);
            ServiceServletProxy.getDefault().request("module=STW&action=MedicalTeamPatientAppl&method=deleteTeamApply&token=" + HomeTestSupport.TOKEN,
                    application, JSONObject.class, HomeTestSupport.KEY);
        }
        controller.pause().resume();
        // 刷新的空答复刚到、列表还没重排时点旧行：点不到已清空的列表，随后一行不剩
        View empty = page.findViewById(R.id.ll_empty_view);
        // Runs main-looper tasks one at a time and stops once the empty view appears, so the
        // list's stale child is still attached when it is clicked. The loop is capped at 4800
        // steps, and each idle step sleeps 25 ms, which allows up to about 120 seconds for the
        // reply to be posted.
        for (int i = 0; i < 4800 && empty.getVisibility() != View.VISIBLE; i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(25); else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // A click on a row whose data is gone must not throw.
        list.getChildAt(0).performClick();
        // After the pending layout runs, the list must hold no child views.
        HomeTestSupport.waitFor(() -> list.getChildCount() == 0);
    }

    @Test
    public void teamServiceRecordsListTheOrdersInService() throws Exception {
        // Both orders belong to t1; 王五 has no endTime, while 赵六 has one.
        HomeTestSupport.startBackend("{\"TeamOrder\":[{\"teamId\":\"t1\",\"name\":\"王五\",\"startTime\":\"2024-05-01\"},"
                + "{\"teamId\":\"t1\",\"name\":\"赵六\",\"startTime\":\"2024-03-01\",\"endTime\":\"2024-04-01\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamServiceRecordActivity.class).putExtra("teamId", "t1");
        TeamServiceRecordActivity records = Robolectric.buildActivity(TeamServiceRecordActivity.class, intent).setup().get();
        final RecyclerView orders = (RecyclerView) records.findViewById(R.id.recycler);
        // The default tab is the in-service one, so only the order without an end time is listed.
        DialysisTestSupport.settle();
        // 服务中只列没结束的，已结束只列有结束时间的
        assertEquals(1, orders.getAdapter().getItemCount());
        assertEquals("王五", nameAt(orders));
        // Switching to the ended tab must list only the order that has an endTime.
        records.findViewById(R.id.tv_end).performClick();
        assertEquals(1, orders.getAdapter().getItemCount());
        assertEquals("赵六", nameAt(orders));
    }

    private static String nameAt(RecyclerView rows) {
        // EXACTLY specs give the list a fixed 360×640 size, so the first row gets laid out and
        // getChildAt(0) is not null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 360, 640);
        return ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void memberSeesTeamRepliesOnTheirOwnPage() throws Exception {
        HomeTestSupport.startBackend(null);
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        // Passes ReplyTeamListFragment as the FRAGMENT_ID extra; the title 团队消息 and a visible
        // title bar are what a member must see on that page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DepositActivity.class).putExtra(Constants.FRAGMENT_ID, "ReplyTeamListFragment");
        DepositActivity activity = Robolectric.buildActivity(DepositActivity.class, intent).setup().get();
        assertEquals("团队消息", ((TextView) activity.findViewById(R.id.tv_add)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title_bar).getVisibility());
    }

    @Test
    public void teamTasksAreThoseOfTheOpenedTeam() throws Exception {
        // One service row belongs to t1 and one to a different teamId; only t1's row may become a
        // tab.
        HomeTestSupport.startBackend("{\"MedicalTeamService\":[{\"teamId\":\"t1\",\"projectName\":\"随访\",\"count\":\"2\"},"
                + "{\"teamId\":\"6392560785259758259\",\"projectName\":\"别的团队\",\"count\":\"5\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamIntroduceActivity.class).putExtra("teamId", "t1");
        TeamIntroduceActivity team = Robolectric.buildActivity(TeamIntroduceActivity.class, intent).setup().get();
        team.findViewById(R.id.rl_team_task).performClick();
        // The task page is built from the exact intent the team page started, so it receives
        // whatever teamId that page passes on.
        TeamTaskActivity tasks = Robolectric.buildActivity(TeamTaskActivity.class, shadowOf(team).getNextStartedActivity()).setup().get();
        TabLayout tabs = tasks.findViewById(R.id.tab_layout);
        // The tabs appear after the task load, so the test waits for any tab before checking that
        // there is exactly one.
        HomeTestSupport.waitFor(() -> tabs.getTabCount() > 0);
        assertEquals(1, tabs.getTabCount());
        // A tab's text is projectName followed by count in parentheses: 随访 with 2 gives 随访(2).
        assertEquals("随访(2)", tabs.getTabAt(0).getText().toString());
    }

    @Test
    public void teamIntroductionIsSavedAndReadBackFromTheTeam() throws Exception {
        HomeTestSupport.startBackend("{\"MedicalTeam\":[{\"teamId\":\"t1\",\"teamName\":\"肾病团队\",\"introduction\":\"旧的介绍\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TeamIntroduceActivity.class).putExtra("teamId", "t1");
        final TeamIntroduceActivity team = Robolectric.buildActivity(TeamIntroduceActivity.class, open).setup().get();
        final TextView text = (TextView) team.findViewById(R.id.tv_team_introduce_content);
        // Waits for the seeded introduction so the editor opens only after the team detail has
        // loaded.
        HomeTestSupport.waitFor(() -> "旧的介绍".equals(text.getText().toString()));
        team.findViewById(R.id.tv_update_team_introduce).performClick();
        final TeamIntroductionNewActivity editor = Robolectric.buildActivity(TeamIntroductionNewActivity.class,
                shadowOf(team).getNextStartedActivity()).setup().get();
        ((TextView) editor.findViewById(R.id.summaryEditText)).setText("新的介绍");
        // Saving finishes the editor and shows 修改成功, and the wait on isFinishing covers the save
        // round trip.
        editor.findViewById(R.id.tv_next).performClick();
        HomeTestSupport.waitFor(editor::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // A new screen built from the same intent loads the team again, so its text shows that the
        // save reached the backend.
        final TeamIntroduceActivity again = Robolectric.buildActivity(TeamIntroduceActivity.class, open).setup().get();
        final TextView text2 = (TextView) again.findViewById(R.id.tv_team_introduce_content);
        // 存的是 HTML，段落显示时末尾带空行
        HomeTestSupport.waitFor(() -> "新的介绍\n\n".equals(text2.getText().toString()));
    }

    /** 原样保存带格式的团队介绍：存下的仍是带粗体的 HTML */
    @Test
    public void formattedTeamIntroductionIsSavedAsHtml() throws Exception {
        HomeTestSupport.startBackend("{\"MedicalTeam\":[{\"teamId\":\"t1\",\"teamName\":\"肾病团队\",\"introduction\":\"<p><b>肾病</b>专科团队</p>\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TeamIntroduceActivity.class).putExtra("teamId", "t1");
        final TeamIntroduceActivity team = Robolectric.buildActivity(TeamIntroduceActivity.class, open).setup().get();
        final TextView text = (TextView) team.findViewById(R.id.tv_team_introduce_content);
        // The bold tags are rendered rather than shown, so the visible text starts with the plain
        // 肾病专科团队.
        HomeTestSupport.waitFor(() -> text.getText().toString().startsWith("肾病专科团队"));
        team.findViewById(R.id.tv_update_team_introduce).performClick();
        final TeamIntroductionNewActivity editor = Robolectric.buildActivity(TeamIntroductionNewActivity.class,
                shadowOf(team).getNextStartedActivity()).setup().get();
        // Saves without touching the editor, so the stored value must still be the loaded HTML.
        editor.findViewById(R.id.tv_next).performClick();
        HomeTestSupport.waitFor(editor::isFinishing);

        JSONObject query = new JSONObject();
        query.put("teamId", "t1");
        // Reads the saved team straight from the backend instead of from a screen, to see the raw
        // stored string.
        JSONObject saved = ServiceServletProxy.getDefault().request("module=STW&action=MedicalTeam&method=getMyTeamDetailByTeamId&token=" + HomeTestSupport.TOKEN,
                query, JSONObject.class, HomeTestSupport.KEY);
        String introduction = saved.getString("introduction");
        // The stored string itself is the failure message, so a failed run shows what was saved.
        assertTrue(introduction, introduction.contains("<b>"));
        // Rendering the stored HTML and trimming the whitespace after the paragraph must give back
        // the original text.
        assertEquals("肾病专科团队", Html.fromHtml(introduction).toString().trim());
    }

    /** 随访管理的团队页：不在任何团队的医生看到暂无团队，不是拿他的资料当团队 */
    @Test
    public void followUpTeamPageOfADoctorInNoTeamShowsNoTeam() throws Exception {
        // u1 has a patient and a plain Doctor row, but no type 1 row with a teamId like those the
        // next test seeds.
        HomeTestSupport.startBackend("{\"DoctorPatient\":[{\"doctorUserId\":\"u1\",\"patientId\":\"p1\",\"pname\":\"患者1\"}],"
                + "\"Doctor\":[{\"userId\":\"u1\",\"name\":\"张医生\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowUpPatientsTeamActivity.class).putExtra("chosenType", "腹透患者随访");
        FollowUpPatientsTeamActivity team = Robolectric.buildActivity(FollowUpPatientsTeamActivity.class, intent).setup().get();
        View none = team.findViewById(R.id.ll_content);
        View content = team.findViewById(R.id.cl_content);
        // Waits until either state is shown, then settles so that a later update cannot flip it
        // before the assertions run.
        HomeTestSupport.waitFor(() -> none.getVisibility() == View.VISIBLE || content.getVisibility() == View.VISIBLE);
        DialysisTestSupport.settle();
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals(View.GONE, content.getVisibility());
        assertEquals("暂无团队", ((TextView) team.findViewById(R.id.tv_empty_content)).getText().toString());
    }

    /** 随访管理的团队页：表头读团队患者数，列表只列团队里的患者；换到没列患者的团队读0人 */
    @Test
    public void followUpTeamPageCountsAndListsItsPatients() throws Exception {
        StringBuilder patients = new StringBuilder();
        StringBuilder ids = new StringBuilder();
        // Builds four patient rows, p1 to p4, but team id entries only for i up to 3, since i > 3
        // appends nothing. Each entry splits an id into start and end parts; for i = 2 that is
        // patIdStart p, patIdEnd 2, patUserIdStart pu and patUserIdEnd 2, with a comma before
        // every entry after the first.
        for (int i = 1; i <= 4; i++) {
            patients.append(i > 1 ? "," : "").append("{\"doctorUserId\":\"u1\",\"patientId\":\"p").append(i).append("\",\"pname\":\"患者").append(i).append("\"}");
            ids.append(i > 3 ? "" : (i > 1 ? "," : "") + "{\"patIdStart\":\"p\",\"patIdEnd\":\"" + i + "\",\"patUserIdStart\":\"pu\",\"patUserIdEnd\":\"" + i + "\"}");
        }
        // The two type 1 Doctor rows are u1's teams: t1 lists p1 to p3, and t2 lists none.
        HomeTestSupport.startBackend("{\"DoctorPatient\":[" + patients + "],\"Doctor\":[{\"userId\":\"u1\",\"name\":\"李医生\"},"
                + "{\"userId\":\"u1\",\"type\":\"1\",\"teamId\":\"t1\",\"name\":\"肾病团队\",\"patIdArr\":[" + ids + "]},"
                + "{\"userId\":\"u1\",\"type\":\"1\",\"teamId\":\"t2\",\"name\":\"空团队\",\"patIdArr\":[]}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowUpPatientsTeamActivity.class).putExtra("chosenType", "腹透患者随访");
        FollowUpPatientsTeamActivity team = Robolectric.buildActivity(FollowUpPatientsTeamActivity.class, intent).setup().get();
        TextView header = team.findViewById(R.id.tv_team_patient);
        HomeTestSupport.waitFor(() -> header.getText().toString().contains("人"));
        DialysisTestSupport.settle();
        // The count is 3, taken from t1's id list, not 4 from all of u1's patients.
        assertEquals("本团队患者(3人)", header.getText().toString());
        // Reads the adapter's data list instead of views, so every row is checked without any
        // layout.
        java.util.List<?> rows = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((RecyclerView) team.findViewById(R.id.rv_list)).getAdapter()).getData();
        assertEquals("患者1,患者2,患者3", rows.stream().map(row -> ((com.garveria.jsz.safedoctor.entity.BeanPeritoneumDialysisPatientBase) row).getName())
                .collect(java.util.stream.Collectors.joining(",")));

        // 换到没有患者的团队：0人，列空页
        team.findViewById(R.id.rl_switch).performClick();
        // The switch tap shows a dialog that lists the teams.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView teams = dialog.findViewById(R.id.rv_list);
        teams.measure(0, 0);
        teams.layout(0, 0, 360, 640);
        // Position 1 is picked as the empty team t2, second in the seeded order.
        teams.findViewHolderForAdapterPosition(1).itemView.performClick();
        dialog.findViewById(R.id.tv_sure).performClick();
        // Waits for the header to move off the old count before settling, so the assertion sees
        // the new team's figure.
        HomeTestSupport.waitFor(() -> !header.getText().toString().equals("本团队患者(3人)"));
        DialysisTestSupport.settle();
        assertEquals("本团队患者(0人)", header.getText().toString());
        // The empty-team view is shown when the chosen team has no patients.
        assertEquals(View.VISIBLE, team.findViewById(R.id.ll_team_empty_view).getVisibility());
    }
}
