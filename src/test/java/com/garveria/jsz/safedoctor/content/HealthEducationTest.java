/*
 * Robolectric tests of the health-education screens against a local backend.
 * HomeTestSupport.startBackend seeds that backend with JSON tables, and HomeTestSupport.signIn
 * logs the doctor in. Screens are opened through open(), which retargets a plain Intent to the
 * screen, builds it and lets DialysisTestSupport.settle run pending work; later network results
 * are polled with HomeTestSupport.waitFor. RecyclerView rows are reached through at(), which
 * forces a 360x640 layout so the layout manager has bound views, and row() reads one text from
 * such a row. Some tests read the stored records back with DialysisTestSupport.read, and
 * assertReadable checks text contrast over a whole view tree. tearDown stops the backend after
 * every test.
 */
package com.garveria.jsz.safedoctor.content;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garveria.jsz.safedoctor.DialysisTestSupport;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.AddPeritonealDialysisActivity;
import com.garveria.jsz.safedoctor.activity.ArticleEditingActivity;
import com.garveria.jsz.safedoctor.activity.CouponSetActivity;
import com.garveria.jsz.safedoctor.activity.HHealthEducationActivity;
import com.garveria.jsz.safedoctor.activity.HHealthEducationNewActivity;
import com.garveria.jsz.safedoctor.activity.HHealthEducationSecondNewActivity;
import com.garveria.jsz.safedoctor.activity.HomeTestSupport;
import com.garveria.jsz.safedoctor.activity.HospitalLibraryNewsDetailActivity;
import com.garveria.jsz.safedoctor.activity.NewsDetailActivity;
import com.garveria.jsz.safedoctor.activity.NewsMyCollectionActivity;
import com.garveria.jsz.safedoctor.activity.PeritoneumDialysisTeamActivity;
import com.garveria.jsz.safedoctor.activity.SelectAssociatedPatientsActivity;
import com.garveria.jsz.safedoctor.activity.SelectHemodialysisPatientActivity;
import com.garveria.jsz.safedoctor.activity.SelectPatientFollowUpTeamActivity;
import com.garveria.jsz.safedoctor.activity.SelectedPatientTeamActivity;
import com.garveria.jsz.safedoctor.activity.SreachHealthEducationActivity;
import com.garveria.jsz.safedoctor.activity.WeeklyEvaluationActivity;
import com.garveria.jsz.safedoctor.activity.WeeklyEvaluationDetailActivity;
import com.garveria.jsz.safedoctor.adapter.FixPagerAdapter;
import com.garveria.jsz.safedoctor.entity.BeanMyArticleListBase;
import com.garveria.jsz.safedoctor.entity.MyPatient;
import com.garveria.jsz.safedoctor.utils.StwPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 健康宣教：收藏/宣教历史两类浏览，搜索，打开文章，选中文章后去选患者发送（血透选患者页的宣教标记看得出勾没勾），发出的文章进两处宣教历史和消息中心的健康宣教（一次发送一行，发送数是患者数，带发送时间）；医生的文章进“我的文章”，再打开时封面读回，改标题再存改的是原文；医院文章的收藏状态读回。 */
@RunWith(RobolectricTestRunner.class)
public class HealthEducationTest {
    /**
     * Seeded as System.newsServer; an opened article's "newsUri" extra is this base, then "?",
     * then the stored newsUri, e.g. NEWS + "?newsId=n2".
     */
    private static final String NEWS = "http://news.example/service";

    @After
    public void tearDown() {
        // Stops the backend so each test starts with only the tables it seeds.
        HomeTestSupport.stop(RuntimeEnvironment.getApplication());
    }

    @Test
    public void browseSearchOpenAndSend() throws Exception {
        // The signed-in doctor u1 has one collected article and one recommended article, so each
        // list below expects exactly one row.
        HomeTestSupport.startBackend("{\"System\":[{\"newsServer\":\"" + NEWS + "\"}],"
                + "\"Doctor\":[{\"userId\":\"u1\",\"institutionCode\":\"h1\",\"institutionName\":\"示例医院\"}],"
                + "\"DoctorCollectNews\":[{\"userId\":\"u1\",\"title\":\"低盐饮食\",\"recommendType\":\"1\",\"newsUri\":\"newsId=n1\"}],"
                + "\"DoctorRecommendedNews\":[{\"doctorUserId\":\"u1\",\"title\":\"运动处方\",\"recommendType\":\"1\",\"newsUri\":\"newsId=n2\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());

        final HHealthEducationActivity home = Robolectric.buildActivity(HHealthEducationActivity.class).setup().get();
        final RecyclerView collected = home.findViewById(R.id.rcl_my_co);
        // Waits until the adapter is attached and holds the single collected article.
        HomeTestSupport.waitFor(() -> collected.getAdapter() != null && collected.getAdapter().getItemCount() == 1);

        // After tv_Refused is clicked, the screen shows the history list rl_history with the
        // recommended article.
        home.findViewById(R.id.tv_Refused).performClick();
        final RecyclerView history = home.findViewById(R.id.rl_history);
        // Waits on laid-out children rather than the item count, because the row's child views are
        // clicked next.
        HomeTestSupport.waitFor(() -> history.getAdapter() != null && history.getChildCount() == 1);
        View row = history.getChildAt(0);
        assertEquals("运动处方", ((TextView) row.findViewById(R.id.tv_news_title)).getText().toString());
        row.findViewById(R.id.tv_news_title).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(NEWS + "?newsId=n2", open.getStringExtra("newsUri"));

        // Ticking the row through is_selected_rl updates tv_next with the selected count, here 1.
        row.findViewById(R.id.is_selected_rl).performClick();
        TextView next = home.findViewById(R.id.tv_next);
        assertEquals("下一步(已选1)", next.getText().toString());
        next.performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(SelectedPatientTeamActivity.class.getName(), pick.getComponent().getClassName());
        // The chosen articles travel to the patient picker as a JSONArray extra "newslists", and
        // their titles are kept.
        assertEquals("运动处方", ((JSONArray) pick.getSerializableExtra("newslists")).getJSONObject(0).getString("title"));

        // tv_top_save is the button that opens the search screen.
        home.findViewById(R.id.tv_top_save).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(SreachHealthEducationActivity.class.getName(), search.getComponent().getClassName());
        // The search screen is built from the very intent the home screen started, so its extras
        // carry over.
        SreachHealthEducationActivity searching = Robolectric.buildActivity(SreachHealthEducationActivity.class, search).setup().get();
        ((EditText) searching.findViewById(R.id.et_searcb)).setText("运动");
        final ListView found = searching.findViewById(R.id.lv_collected);
        // Of the two seeded titles, only one contains the typed text, so the search list is
        // expected to settle at exactly one result.
        HomeTestSupport.waitFor(() -> found.getAdapter().getCount() == 1);
    }

    /**
     * setClass changes the caller's intent in place, so callers pass bare Intents that carry only
     * extras, or an intent another screen started.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        // Runs pending work started during setup before the caller looks at the screen.
        DialysisTestSupport.settle();
        return activity;
    }

    /** 列表第 i 行里 id 的文字（没有这一行时为 null） */
    private static String row(RecyclerView rows, int i, int id) {
        View view = at(rows, i);
        // A null return for a row not yet bound lets waitFor lambdas poll until the row appears
        // instead of throwing.
        return view == null ? null : ((TextView) view.findViewById(id)).getText().toString();
    }

    /** 列表排开在 360x640 上时的第 i 行 */
    private static View at(RecyclerView rows, int i) {
        // Without a measure and layout pass, Robolectric leaves the layout manager with no child
        // views and findViewByPosition returns null; positions that do not fit in 640 px also stay
        // null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 360, 640);
        return rows.getLayoutManager().findViewByPosition(i);
    }

    /** 健康宣教页，点开第 tab 个标签 */
    private static HHealthEducationSecondNewActivity education(int tab) throws Exception {
        // Callers use index 3 when they read rv_my_article_list and index 4 when they read
        // rv_education_history_list.
        HHealthEducationSecondNewActivity education = open(HHealthEducationSecondNewActivity.class, new Intent());
        RecyclerView tabs = education.findViewById(R.id.rv_title_list);
        // Clicking the tab row needs a laid-out view, which at() provides.
        at(tabs, tab).performClick();
        DialysisTestSupport.settle();
        return education;
    }

    @Test
    public void articleSentToTwoPatientsIsInEveryHistory() throws Exception {
        // Two patients of doctor u1 with user ids and first letters, so select-all ticks both.
        HomeTestSupport.startBackend("{\"DoctorPatient\":[{\"doctorUserId\":\"u1\",\"patientId\":\"p1\",\"patientUserId\":\"pu1\",\"name\":\"王五\",\"pname\":\"王五\",\"firstAlphabet\":\"W\"},"
                + "{\"doctorUserId\":\"u1\",\"patientId\":\"p2\",\"patientUserId\":\"pu2\",\"name\":\"赵六\",\"pname\":\"赵六\",\"firstAlphabet\":\"Z\"}],"
                // 腹透发送时记下的分享数：不是宣教历史，也不是医生的文章
                + "\"HealthEdu\":[{\"shareArticleType\":\"2\",\"doctorUserId\":\"u1\",\"articleId\":\"n0\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        // Same "newslists" shape the home screen passes: one article n1 with its title.
        Intent send = new Intent().putExtra("newslists", JSON.parseArray("[{\"articleId\":\"n1\",\"title\":\"透析患者的饮食\",\"recommendType\":\"1\"}]"));
        SelectAssociatedPatientsActivity chooser = open(SelectAssociatedPatientsActivity.class, send);
        // Select all, then tv_add_tag sends; the toast "发送成功" marks that the send has finished.
        chooser.findViewById(R.id.ll_select_all).performClick();
        chooser.findViewById(R.id.tv_add_tag).performClick();
        HomeTestSupport.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));

        // Tab 4 opens the education history list.
        RecyclerView history = education(4).findViewById(R.id.rv_education_history_list);
        // 一次发送一行：发给两位患者，已读 0
        HomeTestSupport.waitFor(() -> "透析患者的饮食".equals(row(history, 0, R.id.tv_title)));
        // Two patients in one send still give a single history row.
        assertEquals(1, history.getAdapter().getItemCount());
        // The name count is the number of patients sent to (2); none has read it yet (0).
        assertEquals("2", row(history, 0, R.id.tv_name_count));
        assertEquals("0", row(history, 0, R.id.tv_read_count));
        // 发送的时间：后端替身存下这次发送的时间
        assertTrue(row(history, 0, R.id.tv_time).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}.*"));
        HHealthEducationSecondNewActivity mine = education(3);
        // The empty panel shows, and the list below has no items: neither the sent article nor the
        // seeded HealthEdu share record counts as one of the doctor's own articles.
        HomeTestSupport.waitFor(() -> mine.findViewById(R.id.rl_my_article_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) mine.findViewById(R.id.rv_my_article_list)).getAdapter().getItemCount());

        HHealthEducationActivity team = open(HHealthEducationActivity.class, new Intent());
        team.findViewById(R.id.tv_Refused).performClick();
        RecyclerView rows = team.findViewById(R.id.rl_history);
        // The other history screen, HHealthEducationActivity's rl_history, lists the same send.
        HomeTestSupport.waitFor(() -> "透析患者的饮食".equals(row(rows, 0, R.id.tv_news_title)));

        // 消息中心 → 健康宣教（打开时带的标记）：列着它，发送给2人，详情里两人都未读
        NewsMyCollectionActivity center = open(NewsMyCollectionActivity.class,
                new Intent().putExtra("messagecenter", "messagecenter").putExtra("intentFlag", "messageCenter"));
        ListView sent = center.findViewById(R.id.lv_collected);
        HomeTestSupport.waitFor(() -> sent.getAdapter().getCount() == 1);
        // A ListView under Robolectric may have no laid-out children, so the row is built straight
        // from the adapter with no view to reuse.
        View row = sent.getAdapter().getView(0, null, sent);
        assertEquals("透析患者的饮食", ((TextView) row.findViewById(R.id.tv_news_titles)).getText().toString());
        assertEquals("发送给2人", ((TextView) row.findViewById(R.id.tv_name_count)).getText().toString());
        // tv_details opens a dialog that names the unread and read patients of this send.
        row.findViewById(R.id.tv_details).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("未读患者: 2位 (王五、赵六)", ((TextView) details.findViewById(R.id.tv_unread_name)).getText().toString());
        assertEquals("已读患者: 0位", ((TextView) details.findViewById(R.id.tv_read_name)).getText().toString());
    }

    /** 三十二位患者，首字母散着、夹着几位 #：选患者页照常列出全部，# 在前，其余按字母排 */
    @Test
    public void thirtyTwoPatientsAreListedHashFirstThenByLetter() throws Exception {
        // Builds 32 patient records whose firstAlphabet is "#" when i % 7 == 3 (i = 3, 10, 17, 24,
        // 31, five patients). Otherwise it is 'A' plus (i * 5) % 26: for example i = 1 gives F, i
        // = 6 gives 30 % 26 = 4, so E, and i = 26 wraps to A.
        StringBuilder patients = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            patients.append(i > 0 ? "," : "").append("{\"doctorUserId\":\"u1\",\"patientId\":\"p").append(i).append("\",\"pname\":\"患者").append(i)
                    .append("\",\"firstAlphabet\":\"").append(i % 7 == 3 ? "#" : String.valueOf((char) ('A' + i * 5 % 26))).append("\"}");
        }
        HomeTestSupport.startBackend("{\"DoctorPatient\":[" + patients + "]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        SelectAssociatedPatientsActivity chooser = open(SelectAssociatedPatientsActivity.class, new Intent());
        StringBuilder letters = new StringBuilder();
        // Collects the first letters in the order the adapter holds them, which is the order the
        // list shows.
        for (Object patient : ((BaseQuickAdapter<?, ?>) ((RecyclerView) chooser.findViewById(R.id.rv_list)).getAdapter()).getData()) {
            letters.append(((MyPatient) patient).getFirstAlphabet());
        }
        // Sorting chars puts '#' (0x23) before 'A' to 'Z', so equality with the sorted copy means
        // hash first and then letters in order; a length of 32 means no patient was dropped.
        char[] sorted = letters.toString().toCharArray();
        Arrays.sort(sorted);
        assertEquals(32, letters.length());
        assertEquals(new String(sorted), letters.toString());
    }

    /** 选患者页列着王五时刷新没连上：列表清空，点原先那一行不去勾已清掉的患者，发送仍不可点 */
    @Test
    public void failedRefreshLeavesNoStaleRowToTick() throws Exception {
        HomeTestSupport.startBackend("{\"DoctorPatient\":[{\"doctorUserId\":\"u1\",\"patientId\":\"p1\",\"pname\":\"王五\",\"firstAlphabet\":\"W\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        SelectAssociatedPatientsActivity chooser = open(SelectAssociatedPatientsActivity.class, new Intent());
        // The row view is taken before the refresh, so the later click lands on the view that
        // showed the patient before the list was cleared.
        View row = at((RecyclerView) chooser.findViewById(R.id.rv_list), 0);
        // Port 0 yields a free port and the socket closes at the end of the block, so
        // "service.origin" then points at a port with no listener and the next request fails to
        // connect.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            System.setProperty("service.origin", "http://localhost:" + closed.getLocalPort());
        }
        // The refresh is started directly so that it runs against the dead origin.
        chooser.doGetMyPatientList();
        DialysisTestSupport.settle();
        row.performClick();
        // tv_add_tag is expected to be selected, the state in which sending is not possible,
        // because the stale row must not tick a patient.
        assertTrue(chooser.findViewById(R.id.tv_add_tag).isSelected());
    }

    /** 从王五的健康宣教再发一篇宣教历史里的文章：这次发送的详情里，未读的是王五，不是先前发给的赵六 */
    @Test
    public void sendToOnePatientNamesHimUnreadInItsDetails() throws Exception {
        // The history already holds article n1 sent to p2 (pLists "p2"), so the new send can be
        // told apart from the old one.
        HomeTestSupport.startBackend("{\"DoctorPatient\":[{\"doctorUserId\":\"u1\",\"patientId\":\"p1\",\"pname\":\"王五\"},"
                + "{\"doctorUserId\":\"u1\",\"patientId\":\"p2\",\"pname\":\"赵六\"}],"
                + "\"DoctorRecommendedNews\":[{\"doctorUserId\":\"u1\",\"pLists\":\"p2\",\"newsList\":[{\"articleId\":\"n1\",\"title\":\"低盐饮食七个要点\"}]}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        // The "patientId" extra "p1" ties this screen to that one patient, so sending from it goes
        // to p1 only.
        HHealthEducationSecondNewActivity patient = open(HHealthEducationSecondNewActivity.class, new Intent().putExtra("patientId", "p1"));
        // Tab 4 here is this patient's education history, from which the old article is picked
        // again.
        at((RecyclerView) patient.findViewById(R.id.rv_title_list), 4).performClick();
        RecyclerView sent = patient.findViewById(R.id.rv_education_history_list);
        HomeTestSupport.waitFor(() -> at(sent, 0) != null);
        at(sent, 0).findViewById(R.id.is_selected_rl).performClick();
        patient.findViewById(R.id.tv_select_count).performClick();
        HomeTestSupport.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));

        RecyclerView history = education(4).findViewById(R.id.rv_education_history_list);
        // After the send, history holds the old row and the new one; the new send is expected at
        // position 1.
        HomeTestSupport.waitFor(() -> history.getAdapter().getItemCount() == 2 && at(history, 1) != null);
        at(history, 1).findViewById(R.id.tv_details).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        // The details of the new send count one patient: p1 is unread and nobody has read it.
        assertEquals("共发送给1位患者", ((TextView) details.findViewById(R.id.tv_total_patient)).getText().toString());
        assertEquals("王五", ((TextView) details.findViewById(R.id.tv_no_read_name)).getText().toString());
        assertEquals("暂无患者", ((TextView) details.findViewById(R.id.tv_read_name)).getText().toString());
    }

    /** 团队列着的两位患者（团队外的孙七不在），只勾王五就发送：文章只发给王五 */
    @Test
    public void partlyTickedTeamSendsToItsTickedPatient() throws Exception {
        // Team t1's patIdArr entries are split into start and end pieces: "p" and "1", then "p"
        // and "2". Its total is 2. p3 has no entry, and the team is expected to show only two
        // patients.
        HomeTestSupport.startBackend("{\"DoctorPatient\":[{\"doctorUserId\":\"u1\",\"patientId\":\"p1\",\"patientUserId\":\"pu1\",\"pname\":\"王五\"},"
                + "{\"doctorUserId\":\"u1\",\"patientId\":\"p2\",\"patientUserId\":\"pu2\",\"pname\":\"赵六\"},"
                + "{\"doctorUserId\":\"u1\",\"patientId\":\"p3\",\"patientUserId\":\"pu3\",\"pname\":\"孙七\"}],"
                + "\"Doctor\":[{\"userId\":\"u1\",\"type\":\"1\",\"teamId\":\"t1\",\"name\":\"腹透团队\",\"total\":2,\"patIdArr\":["
                + "{\"patIdStart\":\"p\",\"patIdEnd\":\"1\",\"patUserIdStart\":\"pu\",\"patUserIdEnd\":\"1\"},{\"patIdStart\":\"p\",\"patIdEnd\":\"2\",\"patUserIdStart\":\"pu\",\"patUserIdEnd\":\"2\"}]}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        Intent send = new Intent().putExtra("newslists", JSON.parseArray("[{\"articleId\":\"n1\",\"title\":\"低盐饮食\",\"recommendType\":\"1\"}]"));
        SelectedPatientTeamActivity chooser = open(SelectedPatientTeamActivity.class, send);
        RecyclerView groups = chooser.findViewById(R.id.recycler);
        HomeTestSupport.waitFor(() -> at(groups, 0) != null);
        // ll_tag_item is the container that receives the team's patient list once the team row is
        // expanded.
        android.view.ViewGroup team = at(groups, 0).findViewById(R.id.ll_tag_item);
        at(groups, 0).performClick();
        // Waits for one nested RecyclerView whose second row is bound, so both team members are on
        // screen.
        HomeTestSupport.waitFor(() -> team.getChildCount() == 1 && at((RecyclerView) team.getChildAt(0), 1) != null);
        assertEquals("王五", row((RecyclerView) team.getChildAt(0), 0, R.id.tv_name));
        assertEquals(2, ((RecyclerView) team.getChildAt(0)).getAdapter().getItemCount());
        // Ticks only the first member, 王五, so the team is partly ticked.
        at((RecyclerView) team.getChildAt(0), 0).performClick();
        // 团队自己的勾只在全勾时打上
        assertFalse(at(groups, 0).findViewById(R.id.iv_is_selected).isSelected());
        chooser.findViewById(R.id.tv_next).performClick();
        HomeTestSupport.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));

        // Reads the stored DoctorRecommendedNews records with empty query parameters: one record
        // for the send, whose pLists holds only p1.
        JSONArray sent = DialysisTestSupport.read("DoctorRecommendedNews", "getDoctorHistoryRecommendNews", new JSONObject());
        assertEquals(1, sent.size());
        assertEquals("低盐饮食", sent.getJSONObject(0).getString("title"));
        assertEquals("p1", sent.getJSONObject(0).getString("pLists"));
    }

    /** 还没有患者的团队答来没有 patIdArr（null）：全选照样全勾上，发送可点 */
    @Test
    public void selectAllTicksATeamWithoutPatients() throws Exception {
        // A team with total 0 and patIdArr explicitly null; select-all must handle the missing
        // array.
        HomeTestSupport.startBackend("{\"Doctor\":[{\"userId\":\"u1\",\"type\":\"1\",\"teamId\":\"t1\",\"name\":\"新建团队\",\"total\":0,\"patIdArr\":null}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        Intent send = new Intent().putExtra("newslists", JSON.parseArray("[{\"articleId\":\"n1\",\"title\":\"低盐饮食\"}]"));
        SelectedPatientTeamActivity chooser = open(SelectedPatientTeamActivity.class, send);
        RecyclerView groups = chooser.findViewById(R.id.recycler);
        HomeTestSupport.waitFor(() -> at(groups, 0) != null);
        chooser.findViewById(R.id.ll_select_all).performClick();
        // The select-all label flips to "取消全选" once everything is ticked.
        assertEquals("取消全选", ((TextView) chooser.findViewById(R.id.tv_select_content)).getText().toString());
        // tv_next not being selected is the state in which sending is possible.
        assertFalse(chooser.findViewById(R.id.tv_next).isSelected());
    }

    /** 腹透管理 → 健康教育 → 我的文章勾一篇 → 下一步：选患者列的是腹透团队的三位成员（带名字拼音的首字母），没有团队外的周八；只勾王五发送：只发给王五 */
    @Test
    public void pdTeamEducationListsTheTeamsPatientsAndSendsToTheTickedOne() throws Exception {
        // Four patients, but the team's patIdArr pieces join only to p1, p2 and p3, so 周八 (p4)
        // must not be offered. No firstAlphabet is seeded, so the letters checked below come from
        // the app.
        HomeTestSupport.startBackend("{\"DoctorPatient\":[{\"doctorUserId\":\"u1\",\"patientId\":\"p1\",\"patientUserId\":\"pu1\",\"pname\":\"王五\",\"sex\":\"男\"},"
                + "{\"doctorUserId\":\"u1\",\"patientId\":\"p2\",\"patientUserId\":\"pu2\",\"pname\":\"赵六\",\"sex\":\"女\"},"
                + "{\"doctorUserId\":\"u1\",\"patientId\":\"p3\",\"patientUserId\":\"pu3\",\"pname\":\"孙七\",\"sex\":\"男\"},"
                + "{\"doctorUserId\":\"u1\",\"patientId\":\"p4\",\"patientUserId\":\"pu4\",\"pname\":\"周八\",\"sex\":\"女\"}],"
                + "\"Doctor\":[{\"userId\":\"u1\",\"teamId\":\"t1\",\"name\":\"腹透团队\",\"patIdArr\":["
                + "{\"patIdStart\":\"p\",\"patIdEnd\":\"1\"},{\"patIdStart\":\"p\",\"patIdEnd\":\"2\"},{\"patIdStart\":\"p\",\"patIdEnd\":\"3\"}]}],"
                + "\"DoctorArticle\":[{\"doctorUserId\":\"u1\",\"id\":\"a1\",\"title\":\"腹透换液要点\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        PeritoneumDialysisTeamActivity pd = open(PeritoneumDialysisTeamActivity.class, new Intent());
        HomeTestSupport.waitFor(() -> "腹透团队".equals(((TextView) pd.findViewById(R.id.tv_team_name)).getText().toString()));
        pd.findViewById(R.id.tv_health_education).performClick();
        // The education screen is built from the intent the PD screen started, so whatever team
        // extras it carries reach it.
        HHealthEducationSecondNewActivity education = open(HHealthEducationSecondNewActivity.class, shadowOf(pd).getNextStartedActivity());
        // Tab 3 is the doctor's own article list, seeded with one article, a1.
        at((RecyclerView) education.findViewById(R.id.rv_title_list), 3).performClick();
        RecyclerView mine = education.findViewById(R.id.rv_my_article_list);
        HomeTestSupport.waitFor(() -> "腹透换液要点".equals(row(mine, 0, R.id.tv_title)));
        at(mine, 0).findViewById(R.id.is_selected_rl).performClick();
        // With one article ticked, tv_select_count moves on to the follow-up team patient picker.
        education.findViewById(R.id.tv_select_count).performClick();

        SelectPatientFollowUpTeamActivity chooser = open(SelectPatientFollowUpTeamActivity.class, shadowOf(education).getNextStartedActivity());
        RecyclerView patients = chooser.findViewById(R.id.rv_list);
        StringBuilder listed = new StringBuilder();
        for (Object patient : ((BaseQuickAdapter<?, ?>) patients.getAdapter()).getData()) {
            listed.append(((MyPatient) patient).getFirstAlphabet()).append(((MyPatient) patient).getName()).append(' ');
        }
        // Expected order is the team order p1, p2, p3 rather than alphabetical order, each name
        // preceded by its first letter; the trailing space comes from the loop.
        assertEquals("W王五 Z赵六 S孙七 ", listed.toString());
        // Ticks only the first row, 王五, before sending.
        at(patients, 0).performClick();
        chooser.findViewById(R.id.tv_add_tag).performClick();
        HomeTestSupport.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Lets remaining work finish after the toast, so the stored record is complete before it
        // is read.
        DialysisTestSupport.settle();
        JSONArray sent = DialysisTestSupport.read("DoctorRecommendedNews", "getDoctorHistoryRecommendNews", new JSONObject());
        assertEquals(1, sent.size());
        assertEquals("p1", sent.getJSONObject(0).getString("pLists"));
    }

    @Test
    public void hemodialysisPickersEducationMarkShowsWhetherItIsTicked() throws Exception {
        // A null seed starts the backend with no tables.
        HomeTestSupport.startBackend(null);
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        // 血透健康宣教选了文章后去选患者：宣教一行带勾出现，点一下取消
        Intent send = new Intent().putExtra("newslists", JSON.parseArray("[{\"articleId\":\"n1\",\"title\":\"透析患者的饮食\"}]"))
                .putExtra("articleId", "n1");
        SelectHemodialysisPatientActivity chooser = open(SelectHemodialysisPatientActivity.class, send);
        // The education-row mark iv_prop_hem_selected must start ticked and have a real height, so
        // it is actually laid out on screen.
        ImageView mark = chooser.findViewById(R.id.iv_prop_hem_selected);
        assertTrue(mark.isSelected() && mark.getHeight() > 0);
        // Keeps the drawable state shown while ticked; a different state after the click shows the
        // image changed, not only the selected flag.
        Drawable.ConstantState ticked = mark.getDrawable().getCurrent().getConstantState();
        chooser.findViewById(R.id.ll_prop_education).performClick();
        assertFalse(mark.isSelected());
        assertNotEquals(ticked, mark.getDrawable().getCurrent().getConstantState());
    }

    @Test
    public void savedArticleIsInMyArticlesAndItsCoverIsReadBack() throws Exception {
        HomeTestSupport.startBackend(null);
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        ArticleEditingActivity editor = open(ArticleEditingActivity.class, new Intent());
        ((EditText) editor.findViewById(R.id.et_title)).setText("透析患者的饮食");
        ((EditText) editor.findViewById(R.id.richEditText)).setText("少盐少油，控制饮水，按时透析。");
        // rb_me is chosen before picking the cover.
        editor.findViewById(R.id.rb_me).performClick();
        // cover_iv starts an activity for result to pick the cover image.
        editor.findViewById(R.id.cover_iv).performClick();
        // A 4x4 JPEG in a temp file serves as the picked cover, returned as data of the picker's
        // result through receiveResult.
        File cover = File.createTempFile("cover", ".jpg");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(cover)));
        DialysisTestSupport.settle();
        // Saving after the cover result has been handled; the toast "保存成功！" marks success.
        editor.findViewById(R.id.save_tv).performClick();
        HomeTestSupport.waitFor(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));

        RecyclerView mine = education(3).findViewById(R.id.rv_my_article_list);
        HomeTestSupport.waitFor(() -> "透析患者的饮食".equals(row(mine, 0, R.id.tv_title)));
        // The saved article's id, taken from the first item of "my articles", is used to reopen
        // the same article for editing.
        String id = ((BeanMyArticleListBase) ((BaseQuickAdapter<?, ?>) mine.getAdapter()).getItem(0)).getArticleId();

        // 再打开：封面按后端替身给的地址取回（进了图片缓存），再保存时封面仍在
        ArticleEditingActivity again = open(ArticleEditingActivity.class, new Intent().putExtra("articleId", id));
        // The reopened editor downloads the cover into cacheDir/filecache; the wait needs exactly
        // one file there, byte-for-byte equal to the uploaded one.
        File cache = new File(again.getCacheDir(), "filecache");
        HomeTestSupport.waitFor(() -> cache.list() != null && cache.list().length == 1
                && Arrays.equals(Files.readAllBytes(cover.toPath()), Files.readAllBytes(cache.listFiles()[0].toPath())));
        // 改了标题再保存：改的是这篇，不另存一篇
        ((EditText) again.findViewById(R.id.et_title)).setText("透析患者的运动");
        // Clears toasts, otherwise the earlier "保存成功！" would satisfy the next wait before the
        // second save finishes.
        ShadowToast.reset();
        again.findViewById(R.id.save_tv).performClick();
        HomeTestSupport.waitFor(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView reread = education(3).findViewById(R.id.rv_my_article_list);
        // Still one item after saving with a new title, so the save changed the original article
        // instead of adding another.
        assertEquals(1, reread.getAdapter().getItemCount());
        HomeTestSupport.waitFor(() -> "透析患者的运动".equals(row(reread, 0, R.id.tv_title)));
    }

    private static String label(Activity article) {
        // The collect label on the article screen: "收藏" means not collected, "取消收藏" means
        // collected.
        return ((TextView) article.findViewById(R.id.tv_collect_text)).getText().toString();
    }

    @Test
    public void collectedHospitalArticleIsShownCollectedWhenReopened() throws Exception {
        HomeTestSupport.startBackend(null);
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        Intent article = new Intent().putExtra("articleId", "a1");
        HospitalLibraryNewsDetailActivity first = open(HospitalLibraryNewsDetailActivity.class, article);
        assertEquals("收藏", label(first));
        first.findViewById(R.id.ll_news_sc).performClick();
        HomeTestSupport.waitFor(() -> "取消收藏".equals(label(first)));

        // A fresh screen for the same article must read the collected state back from the backend.
        HospitalLibraryNewsDetailActivity second = open(HospitalLibraryNewsDetailActivity.class, article);
        assertEquals("取消收藏", label(second));
        second.findViewById(R.id.ll_news_sc).performClick();
        HomeTestSupport.waitFor(() -> "收藏".equals(label(second)));
        // A third open after uncollecting must show "收藏" again.
        assertEquals("收藏", label(open(HospitalLibraryNewsDetailActivity.class, article)));
    }

    /** 在线教育：点开医院文库里的一篇文章，登录的 token、密钥和用户仍在 */
    @Test
    public void openingAHospitalArticleKeepsTheSignIn() throws Exception {
        // Hospital h1 has one label, l1, holding one article, a1; the doctor belongs to h1, so the
        // library tab lists it.
        HomeTestSupport.startBackend("{\"Doctor\":[{\"userId\":\"u1\",\"institutionCode\":\"h1\",\"institutionName\":\"示例医院\"}],"
                + "\"HospitalArticle\":[{\"institutionCode\":\"h1\",\"labelId\":\"l1\",\"name\":\"饮食\",\"total\":\"1\","
                + "\"articleList\":[{\"articleId\":\"a1\",\"title\":\"低盐饮食\",\"recommendType\":\"1\"}]}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        HHealthEducationNewActivity education = open(HHealthEducationNewActivity.class, new Intent());
        ((TabLayout) education.findViewById(R.id.tb_select)).getTabAt(2).select();
        DialysisTestSupport.settle();
        ViewPager pager = education.findViewById(R.id.fragment_view_pager);
        // The library list lives inside the pager's fragment at index 2, so it is reached through
        // that fragment's view.
        RecyclerView library = ((FixPagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.rv_hospital_library_list);
        HomeTestSupport.waitFor(() -> at(library, 0) != null);
        // Clicking the label row at 0 expands it, and its article then appears at position 1.
        at(library, 0).performClick();
        at(library, 1).findViewById(R.id.tv_news_title).performClick();
        // peekNextStartedActivity waits without consuming the intent, so the following
        // getNextStartedActivity can still check it.
        HomeTestSupport.waitFor(() -> shadowOf(education).peekNextStartedActivity() != null);
        assertEquals(HospitalLibraryNewsDetailActivity.class.getName(), shadowOf(education).getNextStartedActivity().getComponent().getClassName());
        StwPreferences preferences = StwPreferences.getInstance(education);
        // The sign-in values written by HomeTestSupport must survive opening the article: token,
        // secret key and user id.
        assertEquals(HomeTestSupport.TOKEN, preferences.getString("tokenId", null));
        assertEquals(HomeTestSupport.KEY, preferences.getString("secretKey", null));
        assertEquals("u1", preferences.getString("userId", null));
    }

    /** 宣教历史的详情框、发腹透处方（2 次换液）的表头与各行、抵用券设置的次数：每个字对它所在的底色（自己窗口里最近的不透明底）至少 4.5:1 */
    @Test
    public void detailsDialogExchangeTableAndCouponCountAreReadable() throws Exception {
        // One history send with p1 and p2 named unread, and a Doctor record with "count" "5",
        // which the coupon screen shows in et_value.
        HomeTestSupport.startBackend("{\"DoctorRecommendedNews\":[{\"doctorUserId\":\"u1\",\"newsList\":[{\"articleId\":\"n1\",\"title\":\"透析患者的饮食\"}],"
                + "\"pLists\":\"p1,p2\",\"noName\":\"王五、赵六\"}],\"Doctor\":[{\"userId\":\"u1\",\"type\":\"image\",\"count\":\"5\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        RecyclerView history = education(4).findViewById(R.id.rv_education_history_list);
        HomeTestSupport.waitFor(() -> at(history, 0) != null);
        at(history, 0).findViewById(R.id.tv_details).performClick();
        // Checks the details dialog from its window's decor view, so every text in it is tested
        // against the dialog's own backgrounds.
        assertReadable(ShadowDialog.getLatestDialog().getWindow().getDecorView());

        AddPeritonealDialysisActivity add = open(AddPeritonealDialysisActivity.class, new Intent().putExtra("patientId", "p1"));
        // Opening tv_count shows a dialog of choices; child 2 of ll_items is picked, after which
        // the list holds three rows.
        DialysisTestSupport.click(add.findViewById(R.id.tv_count));
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.ll_items)).getChildAt(2).performClick();
        RecyclerView exchanges = add.findViewById(R.id.rv_count_list);
        HomeTestSupport.waitFor(() -> exchanges.getChildCount() == 3);
        // Row 0 is the table header; rows 1 and 2 are the two exchanges and receive a volume and
        // an hour count.
        for (int i = 1; i <= 2; i++) {
            ((EditText) exchanges.getChildAt(i).findViewById(R.id.et_volume)).setText("2000");
            ((EditText) exchanges.getChildAt(i).findViewById(R.id.et_hour)).setText("4");
        }
        assertReadable(exchanges);

        CouponSetActivity coupon = open(CouponSetActivity.class, new Intent());
        HomeTestSupport.waitFor(() -> "5".equals(((TextView) coupon.findViewById(R.id.et_value)).getText().toString()));
        assertReadable(coupon.findViewById(R.id.agdv_total));
    }

    /** 消息中心：护理指导的一行读出名字（带团队）、时间、状态和小结的一行，点开是它的详情；健康宣教的详情框，字站在自己的底上，至少 4.5:1 */
    @Test
    public void messageCentreNursingRowAndEducationDetailsAreReadable() throws Exception {
        // The summary JSON is embedded as a string value: JSON.toJSONString quotes and escapes it,
        // so illnessSummary holds JSON text rather than an array.
        String summary = "[{\"title\":\"引流液\",\"items\":[{\"text\":\"浑浊\",\"select\":\"true\"},{\"text\":\"絮状物\",\"select\":\"true\"}]}]";
        HomeTestSupport.startBackend("{\"DoctorPatient\":[{\"doctorUserId\":\"u1\",\"patientId\":\"p1\",\"pname\":\"王五\"}],"
                + "\"IllnessSummary\":[{\"summaryId\":\"s1\",\"patientId\":\"p1\",\"teamname\":\"腹透团队\",\"resSummaryTime\":\"2024-05-01\",\"state\":\"未查看\","
                + "\"illnessSummary\":" + JSON.toJSONString(summary) + "}],"
                + "\"DoctorRecommendedNews\":[{\"doctorUserId\":\"u1\",\"newsList\":[{\"title\":\"低盐饮食\"}],\"pLists\":\"p1\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        Intent centre = new Intent().putExtra("messagecenter", "messagecenter");
        WeeklyEvaluationActivity guidance = open(WeeklyEvaluationActivity.class, centre);
        RecyclerView rows = guidance.findViewById(R.id.recycler);
        // Waits until the outer row and the first line of its inner summary list are both bound.
        HomeTestSupport.waitFor(() -> at(rows, 0) != null && at((RecyclerView) at(rows, 0).findViewById(R.id.rl_list), 0) != null);
        assertEquals("王五", row(rows, 0, R.id.tv_name));
        assertEquals("腹透团队", row(rows, 0, R.id.tv_team_name));
        assertEquals("2024-05-01", row(rows, 0, R.id.tv_time));
        assertEquals("未查看", row(rows, 0, R.id.tv_state));
        // A summary line reads as title, colon, then the selected item texts joined with "、":
        // "引流液:浑浊、絮状物".
        assertEquals("引流液:浑浊、絮状物", row((RecyclerView) at(rows, 0).findViewById(R.id.rl_list), 0, R.id.tv_content));
        at(rows, 0).performClick();
        Intent detail = shadowOf(guidance).getNextStartedActivity();
        assertEquals(WeeklyEvaluationDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the summary id "s1" as its "summaryId" extra.
        assertEquals("s1", detail.getStringExtra("summaryId"));

        NewsMyCollectionActivity education = open(NewsMyCollectionActivity.class, centre);
        ListView sent = education.findViewById(R.id.lv_collected);
        HomeTestSupport.waitFor(() -> sent.getAdapter().getCount() == 1);
        sent.getAdapter().getView(0, null, sent).findViewById(R.id.tv_details).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        // One patient, p1, received the article and none has read it, so the unread line names
        // him.
        assertEquals("未读患者: 1位 (王五)", ((TextView) details.findViewById(R.id.tv_unread_name)).getText().toString());
        assertReadable(details.getWindow().getDecorView());
    }

    /** 消息中心的健康宣教：5 人已读而只有两个已读名字的一行照常画出，列出有的名字 */
    @Test
    public void educationRowWithFewerReadNamesThanReadCountShowsThem() throws Exception {
        HomeTestSupport.startBackend("{\"DoctorRecommendedNews\":[{\"doctorUserId\":\"u1\",\"newsList\":[{\"title\":\"低盐饮食\"}],"
                + "\"readCount\":\"5\",\"readName\":\"甲,乙\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        NewsMyCollectionActivity education = open(NewsMyCollectionActivity.class, new Intent().putExtra("messagecenter", "messagecenter"));
        ListView sent = education.findViewById(R.id.lv_collected);
        HomeTestSupport.waitFor(() -> sent.getAdapter().getCount() == 1);
        // The row joins the available names with the read count: "甲,乙" and 5 give "甲,乙等5人已读", even
        // though only two names are present.
        assertEquals("甲,乙等5人已读", ((TextView) sent.getAdapter().getView(0, null, sent).findViewById(R.id.tv_read_count)).getText().toString());
    }

    /** view 下每个显示着的字：字色（含透明度，叠在底上）对底色的对比度 ≥ 4.5；底是它和上层里最近的不透明纯色底，窗口里没有就不算有底 */
    private static void assertReadable(View view) {
        // Descends into every child first, so each text in the tree is checked once.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertReadable(((ViewGroup) view).getChildAt(i));
            }
        }
        // Only shown TextViews with non-empty text count; hidden or empty views are skipped.
        if (!(view instanceof TextView) || !view.isShown() || ((TextView) view).getText().length() == 0) {
            return;
        }
        String word = ((TextView) view).getText().toString();
        Integer back = null;
        // Walks from the text view up its parents and stops at the first opaque solid colour.
        // getCurrent resolves a state-list background to the drawable showing now. The loop ends
        // at the window root, whose parent is not a View.
        for (Object v = view; back == null && v instanceof View; v = ((View) v).getParent()) {
            Drawable drawn = ((View) v).getBackground() == null ? null : ((View) v).getBackground().getCurrent();
            if (drawn instanceof ColorDrawable && Color.alpha(((ColorDrawable) drawn).getColor()) == 255) {
                back = ((ColorDrawable) drawn).getColor();
            }
        }
        // No opaque colour anywhere up to the window root fails the check instead of assuming a
        // background.
        assertNotNull(word + " stands on no panel", back);
        int fore = ((TextView) view).getCurrentTextColor();
        // Text alpha as a fraction, used to blend the text colour over the background.
        double a = Color.alpha(fore) / 255.0;
        double[] lum = new double[2];
        for (int c = 0; c < 3; c++) {
            // For channel c, (x >> (16 - 8c)) & 255 takes red at c = 0, green at c = 1 and blue at
            // c = 2. value[0] is the text channel blended over the background by alpha, and
            // value[1] is the background channel, both scaled to 0 to 1.
            double[] value = {(a * (fore >> 16 - 8 * c & 255) + (1 - a) * (back >> 16 - 8 * c & 255)) / 255, (back >> 16 - 8 * c & 255) / 255.0};
            for (int k = 0; k < 2; k++) {
                // Adds the relative luminance of each colour, as in WCAG: each channel is
                // linearised (divided by 12.92 at or below 0.03928, else ((v + 0.055) /
                // 1.055)^2.4) and weighted 0.2126, 0.7152 and 0.0722.
                lum[k] += new double[]{0.2126, 0.7152, 0.0722}[c] * (value[k] <= 0.03928 ? value[k] / 12.92 : Math.pow((value[k] + 0.055) / 1.055, 2.4));
            }
        }
        // Lighter luminance over darker, each plus 0.05. Black on white gives 1.05 / 0.05 = 21.
        // #777777 on white gives about 1.05 / (0.1845 + 0.05) ≈ 4.48, just under the 4.5 the check
        // needs.
        double ratio = (Math.max(lum[0], lum[1]) + 0.05) / (Math.min(lum[0], lum[1]) + 0.05);
        // The failure message names the text, its full ARGB colour, the RGB of the background and
        // the ratio found.
        assertTrue(word + String.format(" #%08X on #%06X: %.2f:1", fore, back & 0xFFFFFF, ratio), ratio >= 4.5);
    }
}
