/*
 * Three tests built on FollowUpTestBase. They cover picking a lab item in AddExaminationActivity
 * from the follow-up form and saving its result with the record, listing a record's lab items in
 * InspectDetailActivity, and paging checks by date range in InspectActivity. Each test calls
 * start() and seeds records before opening any screen. Robolectric only records started
 * activities, so each next screen is opened from the intent the previous one started, and a picked
 * result is handed back to the form with receiveResult.
 */
package com.garveria.jsz.safedoctor.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.Inspect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lab items: searched from the follow-up form, their result saved with the record; a record's items shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InspectionTest extends FollowUpTestBase {

    @Test
    public void labItemIsSearchedAndItsResultSavedWithTheRecord() throws Exception {
        start();
        // Seeds one lab item whose name the search text below matches.
        add("LabTestItem", "{\"labTestItemId\":\"L1\",\"name\":\"血红蛋白\",\"labTestItemName\":\"血红蛋白\"}");
        seedFollowUpDefaults();
        final FollowUpRecordsActivity form = open(FollowUpRecordsActivity.class, new Intent().putExtra("patientId", "p1"));
        form.findViewById(R.id.tv_inspection_project_add).performClick();
        // The for-result entry keeps the intent the form started, and it is passed back unchanged
        // in receiveResult so the form can match its request.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        AddExaminationActivity search = open(AddExaminationActivity.class, pick);
        ((EditText) search.findViewById(R.id.searchExaminationName_EditText)).setText("血红");
        final ListView found = (ListView) search.findViewById(R.id.search_examination_lv);
        // The search runs after the text changes and answers asynchronously, so the test waits for
        // exactly one match.
        assertTrue(await(() -> found.getAdapter().getCount() == 1));
        shadowOf(found).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // The search activity's result intent is delivered to the form by hand, as the framework
        // would on return.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(search).getResultIntent());

        final RecyclerView rows = (RecyclerView) form.findViewById(R.id.recycler_inspection_project);
        // The picked item appears as one row whose result field is filled next.
        assertTrue(await(() -> rows.getChildCount() == 1));
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_heart_map)).setText("阴性");
        ((TextView) form.findViewById(R.id.tv_date)).setText("2024-05-01");
        ((TextView) form.findViewById(R.id.tv_next_interview_time)).setText("2024-06-01");
        ((TextView) form.findViewById(R.id.et_hospital_name)).setText("市人民医院");
        // The test takes the form finishing as the sign that the save completed.
        form.findViewById(R.id.tv_top_save).performClick();
        assertTrue(await(form::isFinishing));
        // savedRecord skips the seeded defaults because only the saved record has followUpDate, so
        // index 0 here is the item just picked.
        JSONObject result = savedRecord()
                .getJSONArray("examinationResultArray").getJSONObject(0);
        assertEquals("L1", result.getString("labTestItemId"));
        assertEquals("血红蛋白", result.getString("name"));
        assertEquals("阴性", result.getString("examinationResult"));
    }

    @Test
    public void recordShowsItsLabItems() throws Exception {
        start();
        // The second entry has an empty testResult, and the expected count of 1 shows that such
        // entries are not listed.
        add("LabTestItem", "{\"objectiveDataRecId\":\"o1\",\"categoryCode\":\"C1\",\"images\":[],"
                + "\"data\":[{\"name\":\"血红蛋白\",\"testResult\":\"120\",\"referenceValues\":\"110-150\",\"unit\":\"g/L\"},"
                + "{\"name\":\"血小板\",\"testResult\":\"\"}]}");
        Inspect inspect = new Inspect();
        inspect.setObjectiveDataRecId("o1");
        inspect.setCategoryCode("C1");
        inspect.setCheckDate("2024-05-01");
        inspect.setHospitalName("市人民医院");
        InspectDetailActivity detail = open(InspectDetailActivity.class, new Intent().putExtra("inspect", inspect));
        assertEquals("市人民医院", ((TextView) detail.findViewById(R.id.inspectHospital_TextView)).getText().toString());
        final ListView items = (ListView) detail.findViewById(R.id.inspect_ListView);
        assertTrue(await(() -> items.getAdapter().getCount() == 1));
        // The row is built straight from the adapter with no convertView, so it does not depend on
        // the ListView having laid out its children.
        android.view.View row = items.getAdapter().getView(0, null, items);
        assertEquals("血红蛋白", ((TextView) row.findViewById(R.id.inspect_ingredient_Name_TextView)).getText().toString());
        // The reference line joins a label, the range and the unit, with a space before the unit.
        assertEquals("参考值：110-150 g/L", ((TextView) row.findViewById(R.id.referenceValues_TextView)).getText().toString());
        assertEquals("120", ((TextView) row.findViewById(R.id.testResult_TextView)).getText().toString());
    }

    /** 检验检查按 90 天一段列出：10 天前和 40 天前的在第一段，120 天前的在前一段 */
    @Test
    public void checksAreListedByTheirDateRange() throws Exception {
        start();
        // Dates are counted back from today, so the 90-day windows fall the same way on any run:
        // 10 and 40 days ago land in the current window, 120 days ago in the one before it.
        for (int days : new int[]{10, 40, 120}) {
            add("ObjectiveDataRec", "{\"patientId\":\"p1\",\"type\":\"2\",\"name\":\"检查" + days + "\",\"checkDate\":\""
                    + java.time.LocalDate.now().minusDays(days) + "\"}");
        }
        seedFollowUpDefaults();
        FollowUpRecordsActivity form = open(FollowUpRecordsActivity.class, new Intent().putExtra("patientId", "p1"));
        form.findViewById(R.id.tv_record).performClick();
        // The checks screen is opened from the intent the form started when tv_record was clicked.
        InspectActivity checks = open(InspectActivity.class, shadowOf(form).getNextStartedActivityForResult().intent);
        final ListView rows = (ListView) checks.findViewById(R.id.inspect_ListView);
        assertTrue(await(() -> rows.getAdapter().getCount() == 2));
        // The left arrow moves to the previous 90-day window, which holds only the 120-day check.
        checks.findViewById(R.id.month_sport_left_iv).performClick();
        assertTrue(await(() -> rows.getAdapter().getCount() == 1));
        assertEquals("检查120", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.inspect_Name_TextView)).getText().toString());
    }
}
