/*
 * Tests the doctor-side summary, evaluation, diagnosis and medical-record screens. Each test seeds
 * rows by table name through the base class's add, opens one activity with the extras it reads,
 * and uses await to wait for text or rows that load asynchronously. List screens are checked by
 * their child count and by the intent a row click starts. Detail screens are checked by the text
 * of single views.
 */
package com.garveria.jsz.safedoctor.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.MedicalRecForTimeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Weekly illness summaries and their reply, evaluation results, diagnosis text, medical records. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SummaryAndRecordsTest extends FollowUpTestBase {

    /**
     * Reads a view's text by id; it assumes the id is a TextView in that activity and fails with a
     * ClassCastException otherwise.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void weeklySummariesAreListedAndOneOpened() throws Exception {
        start();
        add("IllnessSummary", "{\"summaryId\":\"s1\",\"patientId\":\"p1\",\"name\":\"张三\",\"state\":\"未评估\",\"resSummaryTime\":\"2024-05-06\"}");
        WeeklyEvaluationActivity weekly = open(WeeklyEvaluationActivity.class, new Intent().putExtra("patientId", "p1"));
        final RecyclerView rows = (RecyclerView) weekly.findViewById(R.id.recycler);
        // The one row comes from the IllnessSummary seeded for patient p1, so its presence shows
        // the patientId extra found it.
        assertTrue(await(() -> rows.getChildCount() == 1));
        rows.getChildAt(0).performClick();
        // The click must start the detail screen and pass along the summaryId it will load.
        Intent next = org.robolectric.Shadows.shadowOf(weekly).getNextStartedActivity();
        assertEquals(WeeklyEvaluationDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s1", next.getStringExtra("summaryId"));
    }

    @Test
    public void clinicalDiagnosisIsSearchedAndPicked() throws Exception {
        start();
        add("PatientHealthRecord", "[{\"icdCode\":\"N18\",\"name\":\"慢性肾脏病\",\"alphabeticName\":\"MXSZB\"},{\"icdCode\":\"I10\",\"name\":\"高血压\"}]");
        SearchClinicalDiagnosisActivity search = open(SearchClinicalDiagnosisActivity.class, new Intent());
        ((TextView) search.findViewById(R.id.searchClinical_EditText)).setText("肾");
        final RecyclerView found = (RecyclerView) search.findViewById(R.id.recycler_search_clinical_diagnosis);
        // Of the two seeded names only 慢性肾脏病 contains 肾, so the filter leaves exactly one row.
        assertTrue(await(() -> found.getChildCount() == 1));
        assertEquals("慢性肾脏病", ((TextView) found.getChildAt(0).findViewById(R.id.tv_clinical_name)).getText().toString());
        found.getChildAt(0).performClick();
        // Picking a row only marks it; the title-bar right button returns the picked items in the
        // result intent under searchClinicalDiagnosisList.
        search.findViewById(R.id.tv_title_bar_right).performClick();
        java.util.List<?> picked = (java.util.List<?>) org.robolectric.Shadows.shadowOf(search).getResultIntent().getSerializableExtra("searchClinicalDiagnosisList");
        // The returned entry carries the ICD code N18 of the picked name, not only its text.
        assertEquals("N18", ((com.garveria.jsz.safedoctor.entity.IcdListBean) picked.get(0)).getIcdCode());
    }

    @Test
    public void weeklySummaryIsShownAndAReplyNeedsTenCharacters() throws Exception {
        start();
        // The empty content leaves the reply box blank, and the single illnessSummary group titled
        // 本周血压 yields the one row.
        add("IllnessSummary", "{\"summaryId\":\"s1\",\"content\":\"\",\"illnessSummary\":[{\"title\":\"本周血压\",\"items\":[{\"text\":\"偏高\",\"select\":\"true\"}]}]}");
        WeeklyEvaluationDetailActivity detail = open(WeeklyEvaluationDetailActivity.class, new Intent().putExtra("summaryId", "s1"));
        final RecyclerView items = (RecyclerView) detail.findViewById(R.id.recycler);
        assertTrue(await(() -> items.getChildCount() == 1));
        assertEquals("本周血压", ((TextView) items.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        ((TextView) detail.findViewById(R.id.et_new_template)).setText("注意饮食");
        // 注意饮食 is four characters, fewer than the ten required, so sending must be refused with a
        // dialog.
        detail.findViewById(R.id.tv_send).performClick();
        // Runs pending tasks so the dialog the click created is showing before it is looked up.
        idle();
        assertEquals("请至少输入10个字！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void evaluationResultShowsScoreAndConclusion() throws Exception {
        start();
        add("HealthAssessmentRec", "{\"recId\":\"e1\",\"score\":\"85\",\"fullScore\":\"100\",\"content\":\"健康状况良好\"}");
        final EvaluationResultActivity result = open(EvaluationResultActivity.class, new Intent().putExtra("recId", "e1"));
        // The score 85 is shown with 分 appended, and the full score 100 is shown as (总分：100分); the
        // other two views are checked right after without waiting, so they must be filled by the
        // same load.
        assertTrue(await(() -> "85分".equals(text(result, R.id.number_TextView))));
        assertEquals("(总分：100分)", text(result, R.id.total_TextView));
        assertEquals("健康状况良好", text(result, R.id.conclusionContent_TextView));
    }

    @Test
    public void diagnosisTextIsShown() throws Exception {
        start();
        // Nothing is seeded here: the screen shows the description extra as given and sets its
        // title to 诊断.
        DiagnoseActivity diagnose = open(DiagnoseActivity.class, new Intent().putExtra("description", "慢性肾脏病3期"));
        assertEquals("慢性肾脏病3期", text(diagnose, R.id.tv_diagnose));
        assertEquals("诊断", text(diagnose, R.id.tv_add));
    }

    /** A patient with no health record on file (the last-record read finds none): the summary opens the no-data page for him. */
    @Test
    public void summaryWithoutAHealthRecordLoadsTheNoDataPage() throws Exception {
        start();
        add("PatientHealthRecord", "{\"patientId\":\"p1\",\"patientHealthRecord\":{\"hrId\":\"h1\",\"summary\":\"血压偏高\"}}");
        IllnessSummaryActivity summary = open(IllnessSummaryActivity.class, new Intent().putExtra("patientId", "p1"));
        final android.webkit.WebView page = (android.webkit.WebView) summary.findViewById(R.id.wv_webview);
        // The trailing & makes the match end exactly at p1 with more parameters after it, so a URL
        // for p10 would not match; String.valueOf turns a null URL, before anything has loaded,
        // into text instead of an exception.
        assertTrue(await(() -> String.valueOf(org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl())
                .contains("health_records_nodata.jsp?patientId=p1&")));
    }

    @Test
    public void medicalRecordApplicationAndRecordDetailAreShown() throws Exception {
        start();
        add("MedicalTeamPatientAppl", "{\"applicationId\":\"a1\",\"diagnosisContent\":\"IgA肾病\",\"diagnoseDateTime\":\"2024-03-01\",\"hospitalName\":\"市人民医院\"}");
        final ApplyForMedicalRecordsActivity apply = open(ApplyForMedicalRecordsActivity.class, new Intent().putExtra("applicationId", "a1"));
        // The application's diagnosisContent and hospitalName fill the illness view and the type
        // view.
        assertTrue(await(() -> "IgA肾病".equals(text(apply, R.id.bingqing_TextView))));
        assertEquals("市人民医院", text(apply, R.id.type_TextView));

        add("MedicalRec", "{\"medicalRecId\":\"m1\",\"illnessCondition\":\"水肿两周\",\"icdCodeArray\":[{\"name\":\"IgA肾病\"}],\"diagnosisOther\":\"肾病综合征\",\"images\":[]}");
        // The record screen receives a MedicalRecForTimeBean extra that carries record id m1 and
        // type 1.
        MedicalRecForTimeBean bean = new MedicalRecForTimeBean();
        bean.setMedicalRecId("m1");
        bean.setType("1");
        bean.setVisitDate("2024-03-01");
        bean.setHospitalName("市人民医院");
        final MedicalHiRecordDetailActivity record = open(MedicalHiRecordDetailActivity.class, new Intent().putExtra("MedicalRecForTimeBean", bean));
        // This is checked without waiting, so the label must already be set when setup returns,
        // derived from the bean's type 1.
        assertEquals("门诊病历", text(record, R.id.type_TextView));
        assertTrue(await(() -> "水肿两周".equals(text(record, R.id.bingqing_TextView))));
        // The ICD name and diagnosisOther are joined with a comma: IgA肾病 first, then 肾病综合征.
        assertEquals("IgA肾病,肾病综合征", text(record, R.id.tv_diagnosis));
    }

    /** 只写了其他诊断、没有 ICD 诊断的病历：诊断照样显示 */
    @Test
    public void medicalRecordWithoutIcdCodesShowsItsOtherDiagnosis() throws Exception {
        start();
        // The record has no icdCodeArray key at all, so the diagnosis view must hold only
        // diagnosisOther, with no leading comma.
        add("MedicalRec", "{\"medicalRecId\":\"m1\",\"illnessCondition\":\"水肿两周\",\"diagnosisOther\":\"肾病综合征\",\"images\":[]}");
        MedicalRecForTimeBean bean = new MedicalRecForTimeBean();
        bean.setMedicalRecId("m1");
        bean.setType("1");
        final MedicalHiRecordDetailActivity record = open(MedicalHiRecordDetailActivity.class, new Intent().putExtra("MedicalRecForTimeBean", bean));
        assertTrue(await(() -> "水肿两周".equals(text(record, R.id.bingqing_TextView))));
        assertEquals("肾病综合征", text(record, R.id.tv_diagnosis));
    }
}
