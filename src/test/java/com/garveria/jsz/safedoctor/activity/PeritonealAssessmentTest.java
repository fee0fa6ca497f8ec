/*
 * Covers the peritoneal dialysis log assessment screens under Robolectric with a plain
 * Application: the list of unassessed and assessed days, the per-day detail where assessments are
 * written, and the review list opened from patient detail, including archived mode.
 * DialysisTestSupport.start seeds PdReviewRec records or none. Tests then build screens from
 * intents made by review() or follow the intents the list screen starts. Saved assessments are
 * checked on screen and through DialysisTestSupport.read. RecyclerViews get measured and laid out
 * by hand, often inside wait conditions, because rows exist as children only after a layout pass.
 */
package com.garveria.jsz.safedoctor.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.DialysisTestSupport;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.BeanLabelBase;
import com.netease.nim.uikit.common.ui.dialog.WarnningDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 腹透日志评估：两天一起评估，少于 10 个字不发，够了按批量评估存下；已评估的只看，最多先显示 3 条。 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PeritonealAssessmentTest {
    /**
     * Context for every intent built in these tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Runs after every test so DialysisTestSupport is stopped before the next test starts it
        // again.
        DialysisTestSupport.stop();
    }

    /** 评估列表传来的一天：日期、日志 id 和当天的量 */
    private static BeanLabelBase day(String date, String recId) {
        // Each day gets the same fixed totals; only its date and record id differ.
        BeanLabelBase day = new BeanLabelBase(date, recId);
        day.setFiltrationAmount("800");
        day.setWaterTotal(1500);
        day.setUrineTotal(600);
        day.setWeight("61.5");
        return day;
    }

    private Intent review() {
        // Opens the detail as if two unassessed days were picked together: pdRecIds joins both
        // record ids with a comma, matching the recIds inside the pdDate list.
        return new Intent(app, PeritonealDiaAssessDetailNewActivity.class).putExtra("patientId", "p1").putExtra("state", "未评估")
                .putExtra("pdRecIds", "r1,r2")
                .putExtra("pdDate", (Serializable) new ArrayList<>(Arrays.asList(day("2024-05-01", "r1"), day("2024-05-02", "r2"))));
    }

    @Test
    public void twoDaysAreAssessedTogether() throws Exception {
        DialysisTestSupport.start(app, null);
        PeritonealDiaAssessDetailNewActivity activity = Robolectric.buildActivity(PeritonealDiaAssessDetailNewActivity.class, review()).setup().get();
        DialysisTestSupport.settle(); // 打开时的已读先答完，评估才发得出去
        EditText text = (EditText) activity.findViewById(R.id.et_new_template);
        text.setText("超滤偏少");
        DialysisTestSupport.click(activity.findViewById(R.id.tv_send));
        // Four characters, under the ten needed, so sending is refused with a WarnningDialog
        // instead.
        assertTrue(ShadowDialog.getLatestDialog() instanceof WarnningDialog);

        // Sixteen characters, enough to be sent.
        text.setText("超滤偏少，注意控制饮水和盐的摄入");
        DialysisTestSupport.click(activity.findViewById(R.id.tv_send));
        JSONObject filter = new JSONObject();
        // Filtering by the joined id string finds the one review that covers both days.
        filter.put("pdRecIds", "r1,r2");
        // 打开时先按已读存一条，发出的评估是带内容的那条
        DialysisTestSupport.waitFor(() -> DialysisTestSupport.read("PdReviewRec", "getPdReviewRecList", filter).size() == 2);
        // Index 1 is the sent assessment; index 0 is the read mark saved on opening.
        JSONObject saved = DialysisTestSupport.read("PdReviewRec", "getPdReviewRecList", filter).getJSONObject(1);
        assertEquals("超滤偏少，注意控制饮水和盐的摄入", saved.getString("content"));
        // The assessor id is expected to be d1 even though the test never types it on the screen.
        assertEquals("d1", saved.getString("assessorId"));
    }

    @Test
    public void assessedDaysShowAtMostThreeUntilExpanded() throws Exception {
        DialysisTestSupport.start(app, null);
        JSONArray history = new JSONArray();
        // Five past assessments, serialized as a JSON array string into the assessmentContent
        // extra.
        for (int i = 1; i <= 5; i++) {
            JSONObject entry = new JSONObject();
            entry.put("assessDate", "2024-05-0" + i);
            entry.put("assessmentContent", "第" + i + "次评估");
            history.add(entry);
        }
        Intent intent = review().putExtra("assessmentContent", history.toJSONString());
        PeritonealDiaAssessDetailNewActivity activity = Robolectric.buildActivity(PeritonealDiaAssessDetailNewActivity.class, intent).setup().get();
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) activity.findViewById(R.id.pd_more_rv);
        assertEquals(3, list.getAdapter().getItemCount());
        // The expand row shows while entries are hidden; clicking it lists all five.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_pd_more_show).getVisibility());
        DialysisTestSupport.click(activity.findViewById(R.id.rl_pd_more_show));
        assertEquals(5, list.getAdapter().getItemCount());
        // No dialog appeared along the way.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** 列表排一次版，答排出的行数 */
    private static int laidOut(RecyclerView list) {
        // measure(0, 0) passes unspecified specs; layout then fixes a 480 by 800 pixel box, and
        // the child count is the number of rows that fit and were bound.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.getChildCount();
    }

    /** 12 天未评估：先答一页 10 天，排到列表尾再要下一页的 2 天，然后不再要 */
    @Test
    public void unassessedDaysArePagedByTen() throws Exception {
        StringBuilder days = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            // Twelve unassessed days r1 to r12, day numbers zero-padded to two digits, with a
            // comma before every record but the first.
            days.append(i > 1 ? "," : "").append("{\"patientId\":\"p1\",\"recId\":\"r").append(i).append("\",\"pdDate\":\"2024-05-")
                    .append(String.format("%02d", i)).append("\",\"state\":\"未评估\",\"pdRec\":[],\"waterTotal\":[],\"urineTotal\":[],\"filtrationTotal\":[]}");
        }
        DialysisTestSupport.start(app, "{\"PdReviewRec\":[" + days + "]}");
        Intent intent = new Intent(app, PeritonealDiaAssessNewActivity.class).putExtra("patientId", "p1");
        PeritonealDiaAssessNewActivity activity = Robolectric.buildActivity(PeritonealDiaAssessNewActivity.class, intent).setup().get();
        final RecyclerView unassessed = (RecyclerView) activity.findViewById(R.id.rv_not_evaluated_list);
        // Layout is repeated inside the condition so each poll can bind the footer after new rows
        // arrive; 13 is 10 rows from page one, 2 from page two, plus the footer.
        DialysisTestSupport.waitFor(() -> {
            unassessed.measure(0, 0);
            unassessed.layout(0, 0, 480, 20000); // 每行都排出来，列表尾也要下一页
            return unassessed.getAdapter().getItemCount() == 13; // 12 天和列表尾
        });
        DialysisTestSupport.settle();
        // Another layout shows the footer again, but the second page held 2 rows, fewer than 10,
        // so no third request may add items.
        unassessed.layout(0, 0, 480, 20000);
        DialysisTestSupport.settle();
        assertEquals(13, unassessed.getAdapter().getItemCount());
    }

    /** 没有腹透记录（pdRec 缺）但有饮水量的一天：行里写 腹透：--次，选它去评估也成 */
    @Test
    public void dayWithoutPdRecIsListedAndAssessed() throws Exception {
        // pdRec is left out rather than empty, while waterTotal has one value.
        DialysisTestSupport.start(app, "{\"PdReviewRec\":[{\"patientId\":\"p1\",\"recId\":\"r1\",\"pdDate\":\"2024-05-01\",\"state\":\"未评估\","
                + "\"waterTotal\":[{\"measureValue\":500}],\"urineTotal\":[],\"filtrationTotal\":[]}]}");
        Intent intent = new Intent(app, PeritonealDiaAssessNewActivity.class).putExtra("patientId", "p1");
        PeritonealDiaAssessNewActivity activity = Robolectric.buildActivity(PeritonealDiaAssessNewActivity.class, intent).setup().get();
        final RecyclerView unassessed = (RecyclerView) activity.findViewById(R.id.rv_not_evaluated_list);
        Callable<Boolean> rowShown = () -> {
            unassessed.measure(0, 0);
            unassessed.layout(0, 0, 480, 2000);
            return unassessed.findViewHolderForAdapterPosition(0) != null;
        };
        DialysisTestSupport.waitFor(rowShown);
        View row = unassessed.findViewHolderForAdapterPosition(0).itemView;
        // A missing dialysis count shows as a placeholder rather than 0.
        assertEquals("腹透：--次", ((TextView) row.findViewById(R.id.tv_dialysis)).getText().toString());
        activity.findViewById(R.id.tv_batch_assess).performClick();
        // Batch mode rebinds the rows, so the row is waited for again before its select icon is
        // clicked.
        DialysisTestSupport.waitFor(rowShown);
        unassessed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_is_selected).performClick();
        activity.findViewById(R.id.tv_assessment_form).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("", next.getStringExtra("pdRecIds"));
        // One selected day goes through as recId r1 with an empty pdRecIds.
        assertEquals("r1", next.getStringExtra("recId"));
        // Lets pending replies finish before tearDown.
        DialysisTestSupport.settle();
    }

    /** 患者详情的腹透评估把不足 20 行的一页当最后一页：12 天一页答全 */
    @Test
    public void reviewListFromThePatientsDetailShowsAllTwelveDays() throws Exception {
        StringBuilder days = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            days.append(i > 1 ? "," : "").append("{\"patientId\":\"p1\",\"recId\":\"r").append(i).append("\",\"pdDate\":\"2024-05-")
                    .append(String.format("%02d", i)).append("\",\"pdRec\":[],\"waterTotal\":[],\"urineTotal\":[]}");
        }
        DialysisTestSupport.start(app, "{\"PdReviewRec\":[" + days + "]}");
        Intent intent = new Intent(app, PeritonealDiaAssessActivity.class).putExtra("patientId", "p1");
        PeritonealDiaAssessActivity activity = Robolectric.buildActivity(PeritonealDiaAssessActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler);
        DialysisTestSupport.settle();
        // The data list is read with no layout pass, so all twelve days have to come from the
        // first request alone.
        assertEquals(12, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }

    /** 归档的腹透评估：排到列表尾也只列退出前的那一天，不换成当前的评估 */
    @Test
    public void archivedReviewsStayAtTheListEnd() throws Exception {
        // One day before the quit time and one after it.
        DialysisTestSupport.start(app, "{\"PdReviewRec\":[{\"patientId\":\"p1\",\"recId\":\"r1\",\"pdDate\":\"2024-05-01\",\"quitDateTime\":\"2024-06-01\","
                + "\"pdRec\":[],\"waterTotal\":[],\"urineTotal\":[]},{\"patientId\":\"p1\",\"recId\":\"r2\",\"pdDate\":\"2024-07-01\",\"pdRec\":[],\"waterTotal\":[],\"urineTotal\":[]}]}");
        // Archive mode with the quit time the list must not go beyond.
        Intent intent = new Intent(app, PeritonealDiaAssessActivity.class).putExtra("patientId", "p1").putExtra("archive", "1").putExtra("quitDateTime", "2024-06-01");
        PeritonealDiaAssessActivity activity = Robolectric.buildActivity(PeritonealDiaAssessActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler);
        DialysisTestSupport.waitFor(() -> laidOut(list) > 0); // 这一天和列表尾
        DialysisTestSupport.settle();
        // A second layout after settling binds the footer again, the point at which later records
        // could be loaded.
        laidOut(list);
        java.util.List<?> rows = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        assertEquals(1, rows.size());
        // Still a single row, and it is the earlier day r1.
        assertEquals("r1", ((com.garveria.jsz.safedoctor.entity.PatientIllnessSummary) rows.get(0)).getRecId());
    }

    /** 评估过的一天移到已评估，再从那里打开：当天的记录和评估都在，追加的评估也排进已评估的那一行 */
    @Test
    public void assessedDayReopensWithItsAssessments() throws Exception {
        // Day r1 has one dialysis entry and 1500 of water; r2 has none.
        DialysisTestSupport.start(app, "{\"PdReviewRec\":[{\"patientId\":\"p1\",\"recId\":\"r1\",\"pdDate\":\"2024-05-01\",\"state\":\"未评估\","
                + "\"pdRec\":[{\"pdDateTime\":\"08:00\",\"infusionAmount\":\"2000\"}],\"waterTotal\":[{\"measureValue\":1500}],\"urineTotal\":[],\"filtrationTotal\":[]},"
                + "{\"patientId\":\"p1\",\"recId\":\"r2\",\"pdDate\":\"2024-05-02\",\"state\":\"未评估\",\"pdRec\":[],\"waterTotal\":[],\"urineTotal\":[],\"filtrationTotal\":[]}]}");
        Intent intent = new Intent(app, PeritonealDiaAssessNewActivity.class).putExtra("patientId", "p1");
        PeritonealDiaAssessNewActivity days = Robolectric.buildActivity(PeritonealDiaAssessNewActivity.class, intent).setup().get();
        RecyclerView unassessed = (RecyclerView) days.findViewById(R.id.rv_not_evaluated_list);
        DialysisTestSupport.waitFor(() -> laidOut(unassessed) == 3); // 两天和列表尾
        // Row 0 is r1; the intent it starts is built into a new detail activity.
        DialysisTestSupport.click(unassessed.getChildAt(0));
        PeritonealDiaAssessDetailNewActivity detail = Robolectric.buildActivity(PeritonealDiaAssessDetailNewActivity.class, shadowOf(days).getNextStartedActivity()).setup().get();
        DialysisTestSupport.settle();
        ((EditText) detail.findViewById(R.id.et_new_template)).setText("超滤偏少，注意控制饮水和盐的摄入");
        DialysisTestSupport.click(detail.findViewById(R.id.tv_send));
        // Sending the assessment finishes the detail screen.
        DialysisTestSupport.waitFor(detail::isFinishing);

        // A fresh list activity from the same intent fetches the days again.
        PeritonealDiaAssessNewActivity again = Robolectric.buildActivity(PeritonealDiaAssessNewActivity.class, intent).setup().get();
        RecyclerView left = (RecyclerView) again.findViewById(R.id.rv_not_evaluated_list);
        DialysisTestSupport.waitFor(() -> laidOut(left) == 2); // 只剩另一天和列表尾
        // Switches to the assessed tab.
        DialysisTestSupport.click(again.findViewById(R.id.ll_log_evaluated_title));
        RecyclerView assessed = (RecyclerView) again.findViewById(R.id.rv_evaluated_list);
        DialysisTestSupport.waitFor(() -> laidOut(assessed) == 2);
        assertEquals("超滤偏少，注意控制饮水和盐的摄入", ((TextView) assessed.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        // The time label begins with a four-digit year.
        assertTrue(((TextView) assessed.getChildAt(0).findViewById(R.id.tv_time)).getText().toString().matches("评估时间: \\d{4}-.*"));
        DialysisTestSupport.click(assessed.getChildAt(0));
        PeritonealDiaAssessDetailNewActivity reopened = Robolectric.buildActivity(PeritonealDiaAssessDetailNewActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        TextView water = (TextView) reopened.findViewById(R.id.tv_drinking);
        DialysisTestSupport.waitFor(() -> water.getText().toString().equals("总饮水量1500ml")); // 当天的详情读得出
        RecyclerView assessments = (RecyclerView) reopened.findViewById(R.id.pd_more_rv);
        // One assessment listed for the day.
        assertEquals(1, laidOut(assessments));
        assertEquals("超滤偏少，注意控制饮水和盐的摄入", ((TextView) assessments.getChildAt(0).findViewById(R.id.tv_template)).getText().toString());
        DialysisTestSupport.click(reopened.findViewById(R.id.tv_more_send));
        Dialog more = ShadowDialog.getLatestDialog();
        ((EditText) more.findViewById(R.id.et_more_template)).setText("复查血钾");
        // In the extra-assessment dialog, the yes button sends the added text.
        more.findViewById(R.id.yes).performClick();
        // Both assessments are now listed.
        DialysisTestSupport.waitFor(() -> laidOut(assessments) == 2);
        DialysisTestSupport.settle();

        PeritonealDiaAssessNewActivity third = Robolectric.buildActivity(PeritonealDiaAssessNewActivity.class, intent).setup().get();
        DialysisTestSupport.click(third.findViewById(R.id.ll_log_evaluated_title));
        RecyclerView rows = (RecyclerView) third.findViewById(R.id.rv_evaluated_list);
        // Row 0 of the assessed list now shows the added text, and its time label marks it as an
        // added assessment.
        DialysisTestSupport.waitFor(() -> laidOut(rows) == 2 && "复查血钾".equals(((TextView) rows.getChildAt(0).findViewById(R.id.tv_content)).getText().toString()));
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.tv_time)).getText().toString().startsWith("追加评估时间: "));
        DialysisTestSupport.click(rows.getChildAt(0));
        PeritonealDiaAssessDetailNewActivity last = Robolectric.buildActivity(PeritonealDiaAssessDetailNewActivity.class, shadowOf(third).getNextStartedActivity()).setup().get();
        TextView drunk = (TextView) last.findViewById(R.id.tv_drinking);
        // Reopened from the assessed list, the day's water total still loads.
        DialysisTestSupport.waitFor(() -> drunk.getText().toString().equals("总饮水量1500ml"));
    }

    /** 已评估的一天，评估是带方括号的纯文本：详情照常打开，评估原样列出 */
    @Test
    public void plainAssessmentWithBracketsIsListedAsItIs() throws Exception {
        DialysisTestSupport.start(app, null);
        // Plain text with brackets instead of a JSON array must still list as one row, unchanged.
        Intent intent = review().putExtra("assessmentContent", "血钾偏高[复查]，注意饮食");
        PeritonealDiaAssessDetailNewActivity activity = Robolectric.buildActivity(PeritonealDiaAssessDetailNewActivity.class, intent).setup().get();
        DialysisTestSupport.settle();
        RecyclerView assessments = (RecyclerView) activity.findViewById(R.id.pd_more_rv);
        assertEquals(1, laidOut(assessments));
        assertEquals("血钾偏高[复查]，注意饮食", ((TextView) assessments.getChildAt(0).findViewById(R.id.tv_template)).getText().toString());
    }

    @Test
    public void dayDetailShowsTheDayTotals() throws Exception {
        // Two dialysis entries and one value for each of water, urine and filtration.
        DialysisTestSupport.start(app, "{\"PdReviewRec\":[{\"patientId\":\"p1\",\"recId\":\"r1\",\"pdDate\":\"2024-05-01\",\"state\":\"未评估\","
                + "\"pdRec\":[{\"pdDateTime\":\"08:00\",\"infusionAmount\":\"2000\"},{\"pdDateTime\":\"14:00\",\"infusionAmount\":\"2000\"}],"
                + "\"waterTotal\":[{\"measureValue\":1500}],\"urineTotal\":[{\"measureValue\":600}],\"filtrationTotal\":[{\"measureValue\":\"800\"}]}]}");
        Intent intent = new Intent(app, PeritonealDiaAssessNewActivity.class).putExtra("patientId", "p1");
        PeritonealDiaAssessNewActivity days = Robolectric.buildActivity(PeritonealDiaAssessNewActivity.class, intent).setup().get();
        RecyclerView unassessed = (RecyclerView) days.findViewById(R.id.rv_not_evaluated_list);
        DialysisTestSupport.waitFor(() -> laidOut(unassessed) == 2);
        // List rows put a full-width colon after the label; the detail below has none.
        assertEquals("总饮水量：1500ml", ((TextView) unassessed.getChildAt(0).findViewById(R.id.tv_drink)).getText().toString());
        assertEquals("腹透：2次", ((TextView) unassessed.getChildAt(0).findViewById(R.id.tv_dialysis)).getText().toString());
        DialysisTestSupport.click(unassessed.getChildAt(0));
        PeritonealDiaAssessDetailNewActivity detail = Robolectric.buildActivity(PeritonealDiaAssessDetailNewActivity.class, shadowOf(days).getNextStartedActivity()).setup().get();
        TextView water = (TextView) detail.findViewById(R.id.tv_drinking);
        // Wait until the label is filled, then settle so the exact value is in place before
        // comparing.
        DialysisTestSupport.waitFor(() -> water.getText().toString().startsWith("总饮水量"));
        DialysisTestSupport.settle();
        assertEquals("总饮水量1500ml", water.getText().toString());
        assertEquals("24小时尿量600ml", ((TextView) detail.findViewById(R.id.tv_urine)).getText().toString());
        assertEquals("总超滤量800ml", ((TextView) detail.findViewById(R.id.tv_total)).getText().toString());
        // The count of 2 comes from the two pdRec entries.
        assertEquals("腹透2次", ((TextView) detail.findViewById(R.id.tv_number)).getText().toString());
    }
}
