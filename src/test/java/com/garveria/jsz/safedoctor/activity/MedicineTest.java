/*
 * Exercises the medicine part of a follow-up record and the medicine screens under Robolectric.
 * FollowUpTestBase supplies table seeding (add), screen launching (open), waiting on a condition
 * (await) and the stored record (savedRecord). The main flow chains three screens: the follow-up
 * form starts the search for a result, and the search starts the dose form for a result. Each
 * result intent is then handed back by hand with receiveResult, innermost first. Other tests cover
 * a repeated search, the units a picked medicine brings, the dose calendar's months, the
 * last-taken date per plan, the dose form's rejection dialogs and the drug query list.
 */
package com.garveria.jsz.safedoctor.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.DialysisTestSupport;
import com.garveria.jsz.safedoctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Medicines of a follow-up record: searched, given a dose plan, edited, deleted; the dose form's rules; the drug query. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MedicineTest extends FollowUpTestBase {

    /**
     * Writes the text straight into the view with the given id; the cast to TextView also covers
     * EditText fields, since EditText extends TextView.
     */
    private static void set(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Opens the dose form and fills every field with a value the form accepts, so a save succeeds
     * unless a test overrides one field afterwards.
     */
    private MedicineDetailActivity doseForm(Intent intent) {
        MedicineDetailActivity detail = open(MedicineDetailActivity.class, intent);
        set(detail, R.id.tv_dose, "10");
        set(detail, R.id.tv_dose_unit, "mg");
        set(detail, R.id.tv_use, "口服");
        set(detail, R.id.tv_frequency, "每日一次");
        set(detail, R.id.tv_use_medicine_declear, "饭后");
        set(detail, R.id.edit_total, "2");
        set(detail, R.id.tv_cycle, "盒");
        return detail;
    }

    @Test
    public void medicineIsSearchedPlannedEditedAndDeleted() throws Exception {
        start();
        // One Medicine row whose name contains the text typed below, so the search lists exactly
        // one match, with id M1.
        add("Medicine", "{\"medicineId\":\"M1\",\"name\":\"硝苯地平片\",\"spec\":\"10mg\",\"dName\":\"片剂\",\"pName\":\"某药厂\"}");
        seedFollowUpDefaults();
        final FollowUpRecordsActivity form = open(FollowUpRecordsActivity.class, new Intent().putExtra("patientId", "p1"));
        form.findViewById(R.id.tv_use_medicine_add).performClick();
        // The intent is kept so the search's result can be handed back to the form later.
        Intent toSearch = shadowOf(form).getNextStartedActivityForResult().intent;
        SearchMedicineActivity search = open(SearchMedicineActivity.class, toSearch);
        set(search, R.id.searchMedicineName_EditText, "硝苯");
        search.findViewById(R.id.search_TextView).performClick();
        final ListView found = (ListView) search.findViewById(R.id.search_medicine_lv);
        assertTrue(await(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1));
        // Picking the only row starts the dose form for a result, carrying that medicine's id.
        shadowOf(found).performItemClick(0);
        Intent toDetail = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals("M1", toDetail.getStringExtra("medicineId"));
        MedicineDetailActivity detail = doseForm(toDetail);
        // The title bar's right button saves; a valid form sets RESULT_OK.
        detail.findViewById(R.id.tv_title_bar_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // Results are passed back by hand, innermost first: the dose form's result goes to the
        // search, then the search's result goes to the form. Separately built activities do not
        // deliver results to each other.
        shadowOf(search).receiveResult(toDetail, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        shadowOf(form).receiveResult(toSearch, Activity.RESULT_OK, shadowOf(search).getResultIntent());

        final RecyclerView rows = (RecyclerView) form.findViewById(R.id.recycler_use_medicine);
        // After the result arrives, the form's medicine list holds one row.
        assertTrue(await(() -> rows.getChildCount() == 1));
        // Tapping the row content reopens the dose form for editing, again for a result.
        rows.getChildAt(0).findViewById(R.id.content).performClick();
        Intent toEdit = shadowOf(form).getNextStartedActivityForResult().intent;
        MedicineDetailActivity edit = open(MedicineDetailActivity.class, toEdit);
        set(edit, R.id.edit_total, "3");
        // Only the total changes, from 2 to 3, so the saved entry should read total "3" while
        // dosage stays "10" from the first form.
        edit.findViewById(R.id.tv_title_bar_right).performClick();
        shadowOf(form).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());

        set(form, R.id.tv_date, "2024-05-01");
        set(form, R.id.tv_next_interview_time, "2024-06-01");
        set(form, R.id.et_hospital_name, "市人民医院");
        // Saving uses the record date, the next visit date and the hospital name set just above,
        // and the form finishes once the save is done.
        form.findViewById(R.id.tv_top_save).performClick();
        assertTrue(await(form::isFinishing));
        // In the first doseRecArray entry of the stored record, the name comes from the Medicine
        // row, the dosage from the first form and the total from the edit.
        JSONObject dose = savedRecord().getJSONArray("doseRecArray").getJSONObject(0);
        assertEquals("M1", dose.getString("medicineId"));
        assertEquals("硝苯地平片", dose.getString("medicineName"));
        assertEquals("10", dose.getString("dosage"));
        assertEquals("3", dose.getString("total"));

        // Reopens the same edit intent; its position 0 is echoed back in the delete result.
        MedicineDetailActivity delete = open(MedicineDetailActivity.class, toEdit);
        delete.findViewById(R.id.bt_useMedicine_delete).performClick();
        // The yes button of the confirm dialog carries out the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
        assertEquals(0, shadowOf(delete).getResultIntent().getIntExtra("position", -1));
        // A deletion returns the position and no useMedicineBean.
        assertTrue(shadowOf(delete).getResultIntent().getSerializableExtra("useMedicineBean") == null);
    }

    /** A search after the text was erased and typed again lists its results. */
    @Test
    public void searchAfterErasingTheTextListsItsResults() throws Exception {
        start();
        // Opened directly with an empty useMedicines list instead of from the form.
        SearchMedicineActivity search = open(SearchMedicineActivity.class, new Intent().putExtra("useMedicines", new java.util.ArrayList<>()));
        final ListView found = (ListView) search.findViewById(R.id.search_medicine_lv);
        set(search, R.id.searchMedicineName_EditText, "开同");
        search.findViewById(R.id.search_TextView).performClick();
        // This test adds no Medicine row, yet one result is expected, so the match comes from what
        // start() provides.
        assertTrue(await(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1));
        set(search, R.id.searchMedicineName_EditText, "");
        set(search, R.id.searchMedicineName_EditText, "开同");
        // After the text is erased and the same text typed again, the second search again yields
        // one row.
        search.findViewById(R.id.search_TextView).performClick();
        assertTrue(await(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1));
    }

    /** A master medicine picked in the follow-up form brings its dose and total units, and its row reads them. */
    @Test
    public void masterMedicineBringsItsDoseAndTotalUnits() throws Exception {
        start();
        seedFollowUpDefaults();
        final FollowUpRecordsActivity form = open(FollowUpRecordsActivity.class, new Intent().putExtra("patientId", "p1"));
        form.findViewById(R.id.tv_use_medicine_add).performClick();
        Intent toSearch = shadowOf(form).getNextStartedActivityForResult().intent;
        SearchMedicineActivity search = open(SearchMedicineActivity.class, toSearch);
        set(search, R.id.searchMedicineName_EditText, "开同");
        search.findViewById(R.id.search_TextView).performClick();
        final ListView found = (ListView) search.findViewById(R.id.search_medicine_lv);
        assertTrue(await(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1));
        shadowOf(found).performItemClick(0);
        Intent toDetail = shadowOf(search).getNextStartedActivityForResult().intent;
        MedicineDetailActivity detail = open(MedicineDetailActivity.class, toDetail);
        // The picked medicine brings its dose unit 片 and total unit 盒 already filled in; doseForm
        // instead sets the units itself.
        assertEquals("片", ((TextView) detail.findViewById(R.id.tv_dose_unit)).getText().toString());
        assertEquals("盒", ((TextView) detail.findViewById(R.id.tv_cycle)).getText().toString());
        set(detail, R.id.tv_dose, "4");
        set(detail, R.id.tv_use, "口服");
        set(detail, R.id.tv_frequency, "每日一次");
        set(detail, R.id.tv_use_medicine_declear, "饭后");
        set(detail, R.id.edit_total, "2");
        detail.findViewById(R.id.tv_title_bar_right).performClick();
        shadowOf(search).receiveResult(toDetail, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        shadowOf(form).receiveResult(toSearch, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        final RecyclerView rows = (RecyclerView) form.findViewById(R.id.recycler_use_medicine);
        assertTrue(await(() -> rows.getChildCount() == 1));
        // The row joins dose and unit with "/次" and puts 总量 before the total and its unit: dose 4
        // with 片 reads "4片/次", and total 2 with 盒 reads "总量2盒".
        assertEquals("4片/次", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_use_number)).getText().toString());
        assertEquals("总量2盒", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_medicine_total)).getText().toString());
    }

    @Test
    public void monthlyDoseCalendarShowsThePlansMonth() throws Exception {
        start();
        // Uses the current month, since the calendar is expected to open on it.
        java.util.Calendar now = java.util.Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1, and %02d pads the month: an index of 4 gives
        // "05".
        String month = String.format("%d-%02d", now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1);
        StringBuilder days = new StringBuilder("[");
        // One taken record per day, up to the month's real length of 28 to 31 days, with a comma
        // before every entry but the first.
        for (int d = 1; d <= now.getActualMaximum(java.util.Calendar.DAY_OF_MONTH); d++) {
            days.append(d > 1 ? "," : "").append(String.format("{\"planId\":\"plan1\",\"givenMonth\":\"%s\",\"date\":\"%s-%02d\",\"condition\":\"1\"}", month, month, d));
        }
        add("DoseRec", days.append("]").toString());
        CalendarActivity calendar = open(CalendarActivity.class, new Intent().putExtra("planId", "plan1"));
        final android.widget.ViewFlipper flipper = (android.widget.ViewFlipper) calendar.findViewById(R.id.flipper);
        // Once loaded, the flipper holds a single month grid.
        assertTrue(await(() -> flipper.getChildCount() == 1));
        // The title is the year, 年, the unpadded month, 月 and a tab, so the fifth month reads
        // "5月\t".
        assertEquals(now.get(java.util.Calendar.YEAR) + "年" + (now.get(java.util.Calendar.MONTH) + 1) + "月\t",
                ((TextView) calendar.findViewById(R.id.currentMonth)).getText().toString());
    }

    /** 用药查看, opened from a patient's dose plans: this month's doses are marked, and the previous month answers its own doses only. */
    @Test
    public void previousMonthShowsOnlyItsOwnDoses() throws Exception {
        start();
        java.time.YearMonth now = java.time.YearMonth.now();
        java.time.YearMonth before = now.minusMonths(1);
        StringBuilder days = new StringBuilder("[");
        // Every day of this month is taken ("1") and every day of the previous month is missed
        // ("0"), so the two months give opposite mark counts.
        for (java.time.YearMonth month : new java.time.YearMonth[]{now, before}) {
            for (int d = 1; d <= month.lengthOfMonth(); d++) {
                // days.length() > 1 puts a comma before every entry but the first, across both
                // months; YearMonth.atDay formats as ISO year-month-day.
                days.append(days.length() > 1 ? "," : "").append(String.format("{\"planId\":\"plan1\",\"date\":\"%s\",\"condition\":\"%s\"}",
                        month.atDay(d), month.equals(now) ? "1" : "0"));
            }
        }
        add("DoseRec", days.append("]").toString());
        // One plan for p1 in state "1" gives one row in the list of medicines in use.
        add("DosePlan", "{\"patientId\":\"p1\",\"planId\":\"plan1\",\"tradeName\":\"开同\",\"state\":\"1\"}");
        // This screen takes its patient under the extra key "patient", not "patientId".
        PatientUseMedicineTargetActivity plans = open(PatientUseMedicineTargetActivity.class, new Intent().putExtra("patient", "p1"));
        final android.widget.LinearLayout using = (android.widget.LinearLayout) plans.findViewById(R.id.ll_using_medicine);
        assertTrue(await(() -> using.getChildCount() == 1));
        using.getChildAt(0).performClick();
        // Opens the calendar with the intent the plan row started.
        CalendarActivity calendar = open(CalendarActivity.class, shadowOf(plans).getNextStartedActivity());
        final android.widget.ViewFlipper flipper = (android.widget.ViewFlipper) calendar.findViewById(R.id.flipper);
        assertTrue(await(() -> flipper.getChildCount() == 1));
        // Every day of the current month is marked, for example 31 in a 31-day month.
        assertEquals(now.lengthOfMonth(), marked((android.widget.GridView) flipper.getChildAt(0)));
        calendar.findViewById(R.id.prevMonth).performClick();
        final TextView title = (TextView) calendar.findViewById(R.id.currentMonth);
        // The test waits for the previous month's title, so the grid read next belongs to that
        // month.
        assertTrue(await(() -> title.getText().toString().equals(before.getYear() + "年" + before.getMonthValue() + "月\t")));
        // Missed days are not marked, so the previous month counts 0.
        assertEquals(0, marked((android.widget.GridView) flipper.getChildAt(0)));
    }

    /** A plan that ended last month: this month answers no doses, and the previous month still opens. */
    @Test
    public void previousMonthOpensAfterAnEmptyMonth() throws Exception {
        start();
        // Only the previous month has records, so the query for the current month answers none.
        java.time.YearMonth before = java.time.YearMonth.now().minusMonths(1);
        StringBuilder days = new StringBuilder("[");
        for (int d = 1; d <= before.lengthOfMonth(); d++) {
            days.append(d > 1 ? "," : "").append(String.format("{\"planId\":\"plan1\",\"date\":\"%s\",\"condition\":\"1\"}", before.atDay(d)));
        }
        add("DoseRec", days.append("]").toString());
        CalendarActivity calendar = open(CalendarActivity.class, new Intent().putExtra("planId", "plan1"));
        // Lets the empty current month finish loading before paging back; the previous-month
        // button must still work after an empty answer.
        DialysisTestSupport.settle();
        calendar.findViewById(R.id.prevMonth).performClick();
        final android.widget.ViewFlipper flipper = (android.widget.ViewFlipper) calendar.findViewById(R.id.flipper);
        assertTrue(await(() -> flipper.getChildCount() == 1));
        assertEquals(before.getYear() + "年" + before.getMonthValue() + "月\t", ((TextView) calendar.findViewById(R.id.currentMonth)).getText().toString());
        // Every day of the previous month shows as taken.
        assertEquals(before.lengthOfMonth(), marked((android.widget.GridView) flipper.getChildAt(0)));
    }

    /**
     * 用药记录: a plan reads the date of its newest dose taken (condition "1"), not of a later day
     * missed ("0") or to come ("-1"); a plan with none taken reads 无服药记录.
     */
    @Test
    public void plansReadTheDateOfTheirNewestDoseTaken() throws Exception {
        start();
        // plan1's taken days are listed out of order and followed by a later missed day and a
        // later upcoming day. Its expected date is therefore the latest taken day, not those later
        // ones. plan3's later taken record belongs to another plan and is not counted.
        add("DoseRec", "[{\"planId\":\"plan1\",\"date\":\"2024-05-03\",\"condition\":\"1\"},{\"planId\":\"plan1\",\"date\":\"2024-05-09\",\"condition\":\"1\"},"
                + "{\"planId\":\"plan1\",\"date\":\"2024-05-01\",\"condition\":\"1\"},{\"planId\":\"plan3\",\"date\":\"2024-06-01\",\"condition\":\"1\"},"
                + "{\"planId\":\"plan1\",\"date\":\"2024-05-10\",\"condition\":\"0\"},{\"planId\":\"plan1\",\"date\":\"2024-05-31\",\"condition\":\"-1\"},"
                + "{\"planId\":\"plan2\",\"date\":\"2024-05-09\",\"condition\":\"0\"},{\"planId\":\"plan2\",\"date\":\"2024-05-31\",\"condition\":\"-1\"}]");
        // plan2 has only a missed day and an upcoming day, so it has no dose taken.
        add("DosePlan", "[{\"patientId\":\"p1\",\"planId\":\"plan1\",\"tradeName\":\"开同\",\"state\":\"1\"},"
                + "{\"patientId\":\"p1\",\"planId\":\"plan2\",\"tradeName\":\"骨化三醇\",\"state\":\"1\"}]");
        PatientUseMedicineTargetActivity plans = open(PatientUseMedicineTargetActivity.class, new Intent().putExtra("patient", "p1"));
        final android.widget.LinearLayout using = (android.widget.LinearLayout) plans.findViewById(R.id.ll_using_medicine);
        assertTrue(await(() -> using.getChildCount() == 2));
        // Rows follow the plan order, with plan1 first and plan2 second.
        assertEquals("最后一次服用 2024-05-09", ((TextView) using.getChildAt(0).findViewById(R.id.tv_last_use_medicine_time)).getText().toString());
        assertEquals("无服药记录", ((TextView) using.getChildAt(1).findViewById(R.id.tv_last_use_medicine_time)).getText().toString());
    }

    /** The days of a month grid marked as taken. */
    private static int marked(android.widget.GridView grid) {
        // Counts the cells whose iv_back view is visible.
        int marked = 0;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each cell is built through the adapter with a null convertView, so every cell is
            // counted whether or not the grid has laid it out.
            marked += grid.getAdapter().getView(i, null, grid).findViewById(R.id.iv_back).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return marked;
    }

    /**
     * Tries to save, then checks that the form stayed open and that the latest dialog shows the
     * given message.
     */
    private void assertRejected(MedicineDetailActivity detail, String message) {
        detail.findViewById(R.id.tv_title_bar_right).performClick();
        // Lets the posted dialog appear before it is read.
        idle();
        assertFalse(detail.isFinishing());
        assertEquals(message, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        // Dismissed so that the next call reads a new dialog.
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void doseAndTotalRangesAndRequiredFields() throws Exception {
        start();
        // The extras mark the form as adding medicine M1.
        MedicineDetailActivity detail = doseForm(new Intent().putExtra("add", "add").putExtra("medicineId", "M1"));
        set(detail, R.id.tv_dose, "100");
        // A dose of 100 is rejected while 99.99 is accepted a step later, so the dose limit lies
        // between the two.
        assertRejected(detail, "您输入的剂量数值有错误");
        set(detail, R.id.tv_dose, "99.99");
        set(detail, R.id.edit_total, "1000");
        // With the dose made valid, a total of 1000 is rejected and 999 then passes, so each step
        // breaks exactly one field.
        assertRejected(detail, "药品总量输入不正确");
        set(detail, R.id.edit_total, "999");
        set(detail, R.id.tv_frequency, "");
        // An empty frequency is rejected last, after the dose and total were made valid.
        assertRejected(detail, "频次不可为空");
    }

    /** 总量多打了几位，超出 int：不存，提示总量不正确 */
    @Test
    public void totalTooLongForANumberIsRejected() throws Exception {
        start();
        MedicineDetailActivity detail = doseForm(new Intent().putExtra("add", "add").putExtra("medicineId", "M1"));
        set(detail, R.id.edit_total, "20000000000");
        // 20000000000 is above Integer.MAX_VALUE (2147483647), so it cannot be read as an int, and
        // the form must answer with the same total message as for 1000.
        assertRejected(detail, "药品总量输入不正确");
    }

    @Test
    public void drugQueryFindsTheStandInsMedicinesOnItsNewsServer() throws Exception {
        start();
        MedicinDirectionActivity drugs = open(MedicinDirectionActivity.class, new Intent());
        // Lets the screen finish loading before text is typed.
        DialysisTestSupport.settle();
        set(drugs, R.id.et_searcb, "骨化");
        final ListView rows = (ListView) drugs.findViewById(R.id.lv_search);
        // No search button is pressed; typing the fragment alone leads to one row in the list.
        assertTrue(await(() -> rows.getAdapter().getCount() == 1));
        View row = rows.getAdapter().getView(0, null, rows);
        // The row joins two names with a hyphen.
        assertEquals("骨化三醇软胶囊-骨化三醇", ((TextView) row.findViewById(R.id.tv_medicine_name)).getText().toString());
    }
}
