/*
 * Robolectric tests that drive the doctor app's template screens end to end: TCM prescriptions and
 * their templates, Western medicine suggestions, lifestyle (评估指导) templates, care message
 * templates and sent guidance. Each test seeds records through the base class's add, opens
 * activities from intents, and clicks their views. Robolectric only records an activity a screen
 * starts, so the test opens that screen itself from the recorded intent. It then hands the
 * screen's result intent back to the caller through receiveResult with the same request intent.
 * Asynchronous loads and saves are waited for with await, waitFor or polling loops. Outcomes are
 * read from views, toasts, result extras, or records listed back from storage.
 */
package com.garveria.jsz.safedoctor.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.DialysisTestSupport;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.prescribe.MedicineDetailUpdateNewActivity;
import com.garveria.jsz.safedoctor.activity.prescribe.MedicineSuggestedDetailActivity;
import com.garveria.jsz.safedoctor.entity.MedicineAdvice;
import com.garveria.jsz.safedoctor.entity.MedicineBBean;
import com.garveria.jsz.safedoctor.entity.TCMBean;
import com.garveria.jsz.safedoctor.view.SaveTCMTemplateNameDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Templates: a TCM prescription built from searched herbs into a record, a medicine suggestion edited at its shown dose, lifestyle and care templates, follow-up guidance. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TemplatesTest extends FollowUpTestBase {

    /** The TCM lookup lists (getSelectedMedata answers them in this order), stored before herbs and templates. */
    private void seedTcmLookups() throws Exception {
        // One JSON array of four single-key objects: frequency, usage, dosage unit and decoction
        // method. Each holds a one-entry list, so every picker on the TCM screens has exactly one
        // choice.
        add("FollowUpTcmPrescription", "[{\"frequencyCodeList\":[{\"frequencyCode\":\"F2\",\"name\":\"每日两次\"}]},"
                + "{\"usageCodeList\":[{\"code\":\"U1\",\"name\":\"水煎服\"}]},{\"dosageUnitCodeList\":[{\"code\":\"g\",\"name\":\"g\"}]},"
                + "{\"decoctMethodCodeList\":[{\"code\":\"D1\",\"name\":\"先煎\"}]}]");
    }

    /**
     * The cast is to TextView, so this also fills EditText fields. Any text watcher on the field
     * reacts at once; the dosage test depends on this, since the field is cleared right after the
     * out-of-range value is set.
     */
    private static void set(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Walks the whole chain: follow-up form, advice screen, herb editor, herb search and back.
     * Each hop is opened from the intent the previous screen recorded, and each result is passed
     * back to the screen that asked. The test then checks what the saved record's first order
     * holds.
     */
    @Test
    public void tcmPrescriptionOfSearchedHerbsIsSavedWithTheRecord() throws Exception {
        start();
        seedTcmLookups();
        // The only searchable herb, so the search for 黄 below expects exactly one hit; its tcmId
        // H1 is asserted later in the saved record.
        add("FollowUpTcmPrescription", "{\"tcmId\":\"H1\",\"name\":\"黄芪\",\"unitName\":\"g\"}");
        seedFollowUpDefaults();
        final FollowUpRecordsActivity form = open(FollowUpRecordsActivity.class, new Intent().putExtra("patientId", "p1"));
        // The click only records the started intent. It is taken off the queue here and passed
        // back later to receiveResult, which ties the result to the form's request.
        form.findViewById(R.id.tv_add_TCM_advice).performClick();
        Intent toAdvice = shadowOf(form).getNextStartedActivityForResult().intent;
        NewMedicalAdviceActivity advice = open(NewMedicalAdviceActivity.class, toAdvice);
        advice.findViewById(R.id.addMedicine_ImageView).performClick();
        Intent toHerbs = shadowOf(advice).getNextStartedActivityForResult().intent;
        TCMTemplateUpdateActivity herbs = open(TCMTemplateUpdateActivity.class, toHerbs);
        herbs.findViewById(R.id.tv_search_TCM).performClick();
        Intent toSearch = shadowOf(herbs).getNextStartedActivityForResult().intent;
        TCMSearchActivity search = open(TCMSearchActivity.class, toSearch);
        set(search, R.id.et_search, "黄");
        // The search fills its list asynchronously, so the list is awaited to hold exactly one row
        // before that row is clicked.
        search.findViewById(R.id.tv_search).performClick();
        final ListView found = (ListView) search.findViewById(R.id.lv_tcm);
        assertTrue(await(() -> found.getAdapter().getCount() == 1));
        // Picking the row sets the search screen's result intent. The herb editor receives that
        // intent as if it had returned from the search.
        shadowOf(found).performItemClick(0);
        shadowOf(herbs).receiveResult(toSearch, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        // The editor shows the returned herb's name, which proves the search result was read.
        assertEquals("黄芪", ((TextView) herbs.findViewById(R.id.tv_TCM_name)).getText().toString());
        set(herbs, R.id.et_dosage, "15");
        // bt_add_or_update puts the herb with dosage 15 into the editor's list. tv_top_save then
        // sets the list as the result for the advice screen, so the two clicks must come in this
        // order.
        herbs.findViewById(R.id.bt_add_or_update).performClick();
        herbs.findViewById(R.id.tv_top_save).performClick();
        shadowOf(advice).receiveResult(toHerbs, Activity.RESULT_OK, shadowOf(herbs).getResultIntent());
        set(advice, R.id.prescription_EditText, "补气方");
        set(advice, R.id.description_EditText, "每日两次");
        set(advice, R.id.total_EditText, "7");
        set(advice, R.id.usage_EditText, "水煎服");
        // The four fields set just above are the ones adviceFormRules shows to be required or
        // checked. Without them this save would stop at a toast and set no result.
        advice.findViewById(R.id.tv_title_bar_right).performClick();
        shadowOf(form).receiveResult(toAdvice, Activity.RESULT_OK, shadowOf(advice).getResultIntent());

        set(form, R.id.tv_date, "2024-05-01");
        set(form, R.id.tv_next_interview_time, "2024-06-01");
        set(form, R.id.et_hospital_name, "市人民医院");
        // Saving finishes the form only after the record is stored. isFinishing is awaited before
        // savedRecord is read.
        form.findViewById(R.id.tv_top_save).performClick();
        assertTrue(await(form::isFinishing));
        // The advice lands in the record's orders array and its herbs in the order's dose array.
        // The herb's dosage is under the key doseage, the same key the seeded templates use.
        JSONObject order = savedRecord().getJSONArray("orders").getJSONObject(0);
        assertEquals("补气方", order.getString("name"));
        assertEquals("7", order.getString("total"));
        JSONObject herb = order.getJSONArray("dose").getJSONObject(0);
        assertEquals("黄芪", herb.getString("name"));
        assertEquals("15", herb.getString("doseage"));
        assertEquals("H1", herb.getString("tcmId"));
    }

    /**
     * A template stored under the token's user id is picked on SelectTemplateActivity. Its
     * prescription name and total fill the advice form, and its one herb becomes one row of the
     * medicine list.
     */
    @Test
    // A phone-sized screen: the layout stacks every control, and the list below them needs room.
    @Config(qualifiers = "h640dp")
    public void tcmTemplateIsPickedIntoTheAdvice() throws Exception {
        start();
        seedTcmLookups();
        // tcmprescriptionTemplateList nests the template with its tcmlist of herbs. doctorUserId
        // ties it to the token's user, whose templates the picker loads.
        add("FollowUpTcmPrescription", "{\"doctorUserId\":\"" + token.getUserId() + "\",\"process\":\"true\",\"tcmprescriptionTemplateList\":["
                + "{\"prescriptionId\":\"P1\",\"prescriptionName\":\"补气方\",\"frequencyname\":\"每日两次\",\"total\":\"7\","
                + "\"tcmlist\":[{\"tcmId\":\"H1\",\"name\":\"黄芪\",\"doseage\":\"15\",\"unitName\":\"g\"}]}]}");
        NewMedicalAdviceActivity advice = open(NewMedicalAdviceActivity.class, new Intent().putExtra("add", "add"));
        advice.findViewById(R.id.chooseTempletTextView).performClick();
        Intent toPick = shadowOf(advice).getNextStartedActivityForResult().intent;
        SelectTemplateActivity pick = open(SelectTemplateActivity.class, toPick);
        // Each loaded template becomes one child view of the flow layout. A count of 1 means the
        // asynchronous load has finished.
        final android.view.ViewGroup tags = (android.view.ViewGroup) pick.findViewById(R.id.medicine_template_flowlayout);
        assertTrue(await(() -> tags.getChildCount() == 1));
        // Tapping the tag selects the template. The right title-bar button then sets it as the
        // result, so a result read before that click would be empty.
        tags.getChildAt(0).performClick();
        pick.findViewById(R.id.tv_title_bar_right).performClick();
        shadowOf(advice).receiveResult(toPick, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        assertEquals("补气方", ((TextView) advice.findViewById(R.id.prescription_EditText)).getText().toString());
        assertEquals("7", ((TextView) advice.findViewById(R.id.total_EditText)).getText().toString());
        final RecyclerView herbs = (RecyclerView) advice.findViewById(R.id.recycler_medicine_list);
        // The RecyclerView's laid-out children are its visible rows. One child matches the
        // template's single herb.
        assertTrue(await(() -> herbs.getChildCount() == 1));
    }

    /** A saved TCM template's preview in 选择模板 shows its usage and its 用法说明 (the frequency's name). */
    @Test
    @Config(qualifiers = "h640dp")
    public void tcmTemplatePreviewShowsItsUsageNote() throws Exception {
        start();
        // The template stores only frequencyCode 02 and usageCode 01, with no names and no lookups
        // seeded. The preview texts show the codes resolved to 每日两次 and 水煎服.
        add("FollowUpTcmPrescription", "{\"doctorUserId\":\"" + token.getUserId() + "\",\"prescriptionName\":\"补气方\",\"frequencyCode\":\"02\","
                + "\"usageCode\":\"01\",\"tcmlist\":[{\"tcmId\":\"h1\",\"name\":\"党参\",\"doseage\":\"15\",\"unitName\":\"g\"}]}");
        SelectTemplateActivity pick = open(SelectTemplateActivity.class, new Intent());
        final android.view.ViewGroup tags = (android.view.ViewGroup) pick.findViewById(R.id.medicine_template_flowlayout);
        assertTrue(await(() -> tags.getChildCount() == 1));
        tags.getChildAt(0).performClick();
        // Each preview label carries a prefix ending in a full-width colon, so the whole string is
        // compared.
        assertEquals("药方用法：水煎服", ((TextView) pick.findViewById(R.id.usage_TextView)).getText().toString());
        assertEquals("用法说明：每日两次", ((TextView) pick.findViewById(R.id.description_TextView)).getText().toString());
    }

    /**
     * With 黄芪 already listed, setting 101 clears the dosage field and toasts 剂量不正确！. Setting 100
     * keeps the text, so 100 is accepted and 101 is the first value refused above it.
     */
    @Test
    public void herbDosageMustBe1To100AndAHerbIsAddedOnce() throws Exception {
        start();
        seedTcmLookups();
        TCMBean herb = new TCMBean();
        herb.setName("黄芪");
        ArrayList<TCMBean> have = new ArrayList<>();
        have.add(herb);
        // The list travels as a Serializable extra under the key TCMBean. The listed herb has only
        // a name and no tcmId.
        TCMTemplateUpdateActivity herbs = open(TCMTemplateUpdateActivity.class, new Intent().putExtra("add", "add").putExtra("TCMBean", have));
        set(herbs, R.id.et_dosage, "101");
        assertEquals("", ((EditText) herbs.findViewById(R.id.et_dosage)).getText().toString());
        assertEquals("剂量不正确！", ShadowToast.getTextOfLatestToast());
        set(herbs, R.id.et_dosage, "100");
        assertEquals("100", ((EditText) herbs.findViewById(R.id.et_dosage)).getText().toString());

        // The search screen gets the same list under tcmBeans. The herb is stored after the screen
        // opens; the search still finds it because it queries when tv_search is clicked.
        TCMSearchActivity search = open(TCMSearchActivity.class, new Intent().putExtra("tcmBeans", have));
        add("FollowUpTcmPrescription", "{\"tcmId\":\"H1\",\"name\":\"黄芪\",\"unitName\":\"g\"}");
        set(search, R.id.et_search, "黄芪");
        search.findViewById(R.id.tv_search).performClick();
        final ListView found = (ListView) search.findViewById(R.id.lv_tcm);
        assertTrue(await(() -> found.getAdapter().getCount() == 1));
        shadowOf(found).performItemClick(0);
        // The listed herb has no tcmId while the found one has H1, yet the pick is refused as
        // already there. The screen stays open, so no result is returned.
        assertEquals("该中药已存在！", ShadowToast.getTextOfLatestToast());
        assertFalse(search.isFinishing());
    }

    /** A listed herb tapped and given a new dosage is changed in its row, not refused as already there. */
    @Test
    public void listedHerbIsEditedInItsRow() throws Exception {
        start();
        TCMBean herb = new TCMBean();
        herb.setName("黄芪");
        herb.setDoseage("10");
        herb.setUnitName("g");
        ArrayList<TCMBean> have = new ArrayList<>();
        have.add(herb);
        TCMTemplateUpdateActivity herbs = open(TCMTemplateUpdateActivity.class, new Intent().putExtra("add", "add").putExtra("TCMBean", have));
        final RecyclerView rows = (RecyclerView) herbs.findViewById(R.id.recycler_TCM);
        assertTrue(await(() -> rows.getChildCount() == 1));
        // Tapping a row's content loads that herb into the editor, so bt_add_or_update replaces it
        // instead of appending. The row then joins dosage and unit, 15 and g giving 15g, and the
        // adapter still holds one item.
        rows.getChildAt(0).findViewById(R.id.content).performClick();
        set(herbs, R.id.et_dosage, "15");
        herbs.findViewById(R.id.bt_add_or_update).performClick();
        assertTrue(await(() -> "15g".equals(((TextView) rows.getChildAt(0).findViewById(R.id.tv_TCM_dosage)).getText().toString())));
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    /**
     * A TCM advice is added to the follow-up form, saved from its row as a template, seen in
     * TCMTemplateListActivity, and then picked into a new advice. The pick shows that stored codes
     * come back as names.
     */
    @Test
    @Config(qualifiers = "h640dp")
    public void tcmAdviceSavedAsTemplateFromTheFormIsListed() throws Exception {
        start();
        final FollowUpRecordsActivity form = open(FollowUpRecordsActivity.class, new Intent().putExtra("patientId", "p1"));
        form.findViewById(R.id.tv_add_TCM_advice).performClick();
        TCMBean herb = new TCMBean();
        herb.setTcmId("h1");
        herb.setName("党参");
        herb.setDoseage("15");
        herb.setUnitName("g");
        // The advice is built directly and handed back as the advice screen's result, so that
        // screen is never opened. Only the codes 02 and 01 are set, not their names.
        MedicineAdvice advice = new MedicineAdvice();
        advice.setName("补气方");
        advice.setFrequencyCode("02");
        advice.setUsageCode("01");
        advice.setDose(new ArrayList<>(java.util.Collections.singletonList(herb)));
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("MedicineAdvice", advice));
        final RecyclerView advices = (RecyclerView) form.findViewById(R.id.recycler_TCM_advice);
        assertTrue(await(() -> advices.getChildCount() == 1));
        advices.getChildAt(0).findViewById(R.id.tv_TCM_advice_save_other_template).performClick();
        // No name is typed. The list below shows 补气方, so the dialog starts with the advice's name,
        // and bt_save stores the template under it.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_save).performClick();
        // The success toast is awaited because the template is stored asynchronously after the
        // dialog's save.
        assertTrue(await(() -> "模板保存成功".equals(ShadowToast.getTextOfLatestToast())));

        TCMTemplateListActivity templates = open(TCMTemplateListActivity.class, new Intent());
        final RecyclerView rows = (RecyclerView) templates.findViewById(R.id.recycler);
        assertTrue(await(() -> rows.getChildCount() == 1));
        assertEquals("补气方", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_TCM_name)).getText().toString());
        // tv_TCMs writes each herb as a space, its name, a space, then dosage and unit: ' 党参 15g'
        // for the single herb.
        assertEquals(" 党参 15g", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_TCMs)).getText().toString());

        NewMedicalAdviceActivity another = open(NewMedicalAdviceActivity.class, new Intent().putExtra("add", "add"));
        another.findViewById(R.id.chooseTempletTextView).performClick();
        Intent toPick = shadowOf(another).getNextStartedActivityForResult().intent;
        SelectTemplateActivity pick = open(SelectTemplateActivity.class, toPick);
        final android.view.ViewGroup tags = (android.view.ViewGroup) pick.findViewById(R.id.medicine_template_flowlayout);
        assertTrue(await(() -> tags.getChildCount() == 1));
        // 模板存的是用法、频次的编码：选中后医嘱页填上它们的名字
        tags.getChildAt(0).performClick();
        pick.findViewById(R.id.tv_title_bar_right).performClick();
        shadowOf(another).receiveResult(toPick, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        assertEquals("水煎服", ((TextView) another.findViewById(R.id.usage_EditText)).getText().toString());
        assertEquals("每日两次", ((TextView) another.findViewById(R.id.description_EditText)).getText().toString());
    }

    /** 另存为模板's name box stands over 取消 and 保存 side by side on white, as wide at least as the salt picker (240dp). */
    @Test
    public void tcmTemplateNameDialogShowsSaveBesideCancelOnWhite() throws Exception {
        // The dialog needs an Activity context, so a plain Activity is built and run through setup
        // first.
        SaveTCMTemplateNameDialog dialog = new SaveTCMTemplateNameDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.show();
        dialog.setEtTemplateName("补气方");
        final View cancel = dialog.findViewById(R.id.bt_cancel), save = dialog.findViewById(R.id.bt_save);
        // Views have zero width and position until laid out. Awaiting a positive width on save
        // makes the size, top and color checks that follow meaningful.
        assertTrue(await(() -> save.getWidth() > 0));
        // 240dp is turned into pixels with the display density; at density 1.5 the decor view must
        // be at least 360 px wide.
        assertTrue(dialog.getWindow().getDecorView().getWidth() >= 240 * save.getResources().getDisplayMetrics().density);
        // Equal tops put 取消 and 保存 on one row, side by side rather than stacked.
        assertEquals(cancel.getTop(), save.getTop());
        // The background is cast to ColorDrawable, so any other drawable type fails the test with
        // a ClassCastException before the color is compared.
        assertEquals(Color.WHITE, ((ColorDrawable) save.getBackground()).getColor());
    }

    /** On a fresh stand-in the herb screen's 剂量单位 and 煎药方式 offer the master data's choices. */
    @Test
    public void herbScreenOffersTheMasterUnitsAndDecoctions() throws Exception {
        start();
        TCMTemplateUpdateActivity herbs = open(TCMTemplateUpdateActivity.class, new Intent().putExtra("add", "add"));
        // No TCM lookups are seeded here. Choice 0 of the dosage units is g and choice 1 of the
        // decoction methods is 后下.
        FollowUpRecordsTest.pick(herbs.findViewById(R.id.rl_dosage_unit), 0);
        assertEquals("g", ((TextView) herbs.findViewById(R.id.tv_dosage_unit)).getText().toString());
        FollowUpRecordsTest.pick(herbs.findViewById(R.id.rl_boil_medicine_way), 1);
        assertEquals("后下", ((TextView) herbs.findViewById(R.id.tv_boil_medicine_way)).getText().toString());
    }

    /** A listed TCM template opens by its id, and 删除 → 确定 removes it from the list and the store. */
    @Test
    public void tcmTemplateIsOpenedAndDeletedByItsId() throws Exception {
        start();
        // The seed gives the template no id. The opened url still ends in &templateId and digits,
        // so the id comes from the store.
        add("FollowUpTcmPrescription", "{\"doctorUserId\":\"" + token.getUserId() + "\",\"prescriptionName\":\"补气方\","
                + "\"tcmlist\":[{\"tcmId\":\"h1\",\"name\":\"党参\",\"doseage\":\"15\",\"unitName\":\"g\"}]}");
        TCMTemplateListActivity templates = open(TCMTemplateListActivity.class, new Intent());
        final RecyclerView rows = (RecyclerView) templates.findViewById(R.id.recycler);
        assertTrue(await(() -> rows.getChildCount() == 1));
        rows.getChildAt(0).findViewById(R.id.content).performClick();
        // matches must cover the whole url, so the url has to end with &templateId= followed only
        // by digits.
        assertTrue(shadowOf(templates).getNextStartedActivity().getStringExtra("url").matches(".*&templateId=\\d+"));
        rows.getChildAt(0).findViewById(R.id.delete).performClick();
        ((com.garveria.jsz.safedoctor.view.QiutSelfDialog) ShadowDialog.getLatestDialog()).yes.performClick();
        final android.view.View empty = templates.findViewById(R.id.ll_empty_view);
        // The empty view turns visible only after the delete has gone through and the list has
        // been emptied.
        assertTrue(await(() -> empty.getVisibility() == android.view.View.VISIBLE));
        JSONObject mine = new JSONObject();
        mine.put("userId", token.getUserId());
        // Listing again by the user's id shows the template was removed from the store, not just
        // from the shown list.
        assertTrue(list("TcmPrescriptionTemplate", "getTcmPrescriptionTemplateList", mine).isEmpty());
    }

    @Test
    public void adviceFormRules() throws Exception {
        start();
        NewMedicalAdviceActivity advice = open(NewMedicalAdviceActivity.class, new Intent().putExtra("add", "add"));
        set(advice, R.id.total_EditText, "7");
        set(advice, R.id.usage_EditText, "水煎服");
        // Total and usage are filled and only the description is empty, so this toast isolates the
        // 每日次数 check.
        advice.findViewById(R.id.tv_title_bar_right).performClick();
        assertEquals("每日次数不可为空！", ShadowToast.getTextOfLatestToast());
        set(advice, R.id.description_EditText, "每日两次");
        set(advice, R.id.total_EditText, "100");
        advice.findViewById(R.id.tv_title_bar_right).performClick();
        // A total of 100 is refused. The next attempt with 99 gets past the total check to the
        // usage toast, so 99 is the largest total shown to pass.
        assertEquals("总量格式不正确！", ShadowToast.getTextOfLatestToast());
        set(advice, R.id.total_EditText, "99");
        set(advice, R.id.usage_EditText, "");
        advice.findViewById(R.id.tv_title_bar_right).performClick();
        assertEquals("药方用法不能为空！", ShadowToast.getTextOfLatestToast());
        // After three refused saves the screen is still open and has set no result.
        assertFalse(advice.isFinishing());
    }

    @Test
    public void adviceWithATotalInWordsIsNotSaved() throws Exception {
        start();
        NewMedicalAdviceActivity advice = open(NewMedicalAdviceActivity.class, new Intent().putExtra("add", "add"));
        set(advice, R.id.description_EditText, "每日两次");
        set(advice, R.id.usage_EditText, "水煎服");
        set(advice, R.id.total_EditText, "七剂");
        // A total written in words gets the same toast as a total of 100, so the format check
        // refuses non-digit text as well as out-of-range numbers.
        advice.findViewById(R.id.tv_title_bar_right).performClick();
        assertEquals("总量格式不正确！", ShadowToast.getTextOfLatestToast());
        assertFalse(advice.isFinishing());
    }

    @Test
    public void addedMedicineIsSavedAtItsShownDoseAndTotal() throws Exception {
        start();
        MedicineSuggestedDetailActivity suggestion = open(MedicineSuggestedDetailActivity.class, new Intent());
        suggestion.findViewById(R.id.add).performClick();
        Intent toAdd = shadowOf(suggestion).getNextStartedActivityForResult().intent;
        // The add screen's result is supplied directly as a one-item list under medicines. The
        // medicine has dosage 2 mg, usage and frequency, but no total.
        MedicineBBean medicine = new MedicineBBean();
        medicine.setItemName("硝苯地平片");
        medicine.setDosage("2");
        medicine.setDosageUnit("mg");
        medicine.setUsage("口服");
        medicine.setFrequency("每日一次");
        ArrayList<MedicineBBean> picked = new ArrayList<>();
        picked.add(medicine);
        shadowOf(suggestion).receiveResult(toAdd, Activity.RESULT_OK, new Intent().putExtra("medicines", picked));
        final RecyclerView rows = (RecyclerView) suggestion.findViewById(R.id.recycler);
        assertTrue(await(() -> rows.getChildCount() == 1));
        // Each row's update button starts the detail editor for that medicine.
        rows.getChildAt(0).findViewById(R.id.update).performClick();

        MedicineDetailUpdateNewActivity update = open(MedicineDetailUpdateNewActivity.class, shadowOf(suggestion).getNextStartedActivityForResult().intent);
        // Saving without changes still finishes the editor and returns the medicine under
        // medicineBBean.
        update.findViewById(R.id.tv_save).performClick();
        assertTrue(update.isFinishing());
        MedicineBBean saved = (MedicineBBean) shadowOf(update).getResultIntent().getSerializableExtra("medicineBBean");
        // The dosage entered as 2 comes back in decimal form, 2.0. The total, never set, comes
        // back as 1.
        assertEquals("2.0", saved.getDosage());
        assertEquals("1", saved.getTotal());
    }

    /** The same medicine picked twice: editing the second row changes that row, not the first. */
    @Test
    public void editingTheSecondOfTwoSameMedicinesChangesThatRow() throws Exception {
        start();
        MedicineSuggestedDetailActivity suggestion = open(MedicineSuggestedDetailActivity.class, new Intent());
        // Two adds each return an identical medicine, same itemId I1 and name, at dosage 1. Only
        // the row's position tells them apart.
        for (int i = 0; i < 2; i++) {
            suggestion.findViewById(R.id.add).performClick();
            Intent toAdd = shadowOf(suggestion).getNextStartedActivityForResult().intent;
            ArrayList<MedicineBBean> picked = new ArrayList<>();
            picked.add(medicine("1"));
            shadowOf(suggestion).receiveResult(toAdd, Activity.RESULT_OK, new Intent().putExtra("medicines", picked));
        }
        final RecyclerView rows = (RecyclerView) suggestion.findViewById(R.id.recycler);
        assertTrue(await(() -> rows.getChildCount() == 2));
        rows.getChildAt(1).findViewById(R.id.update).performClick();
        Intent toUpdate = shadowOf(suggestion).getNextStartedActivityForResult().intent;
        // The edited medicine, dosage 2, is returned for the second row's request.
        shadowOf(suggestion).receiveResult(toUpdate, Activity.RESULT_OK, new Intent().putExtra("medicineBBean", medicine("2")));
        // The adapter is read as a BaseQuickAdapter to reach its data list directly instead of the
        // shown rows.
        java.util.List<?> data = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
        assertEquals("1", ((MedicineBBean) data.get(0)).getDosage());
        assertEquals("2", ((MedicineBBean) data.get(1)).getDosage());
    }

    /**
     * Builds a medicine with fixed itemId I1 and name; only the dosage varies, so two results are
     * equal apart from dosage.
     */
    private static MedicineBBean medicine(String dosage) {
        MedicineBBean medicine = new MedicineBBean();
        medicine.setItemId("I1");
        medicine.setItemName("硝苯地平片");
        medicine.setDosage(dosage);
        return medicine;
    }

    /**
     * Checks one stored lifestyle template across the list, the edit link, the detail screen and
     * sending to a patient. Sending twice makes two suggestions, and both are listed in the
     * message center.
     */
    @Test
    public void lifestyleTemplateIsListedOpenedAndSentToThePatient() throws Exception {
        start();
        // One measure item, BP at frequency 02. The sent measureSuggestion 测量血压每日一次。 shows both
        // codes turned into names and joined into one sentence.
        add("AdviceTemplate", "{\"userId\":\"" + token.getUserId() + "\",\"templateId\":\"t1\",\"name\":\"低盐饮食\","
                + "\"measureItemList\":[{\"measureItemCode\":\"BP\",\"frequencyCode\":\"02\"}],"
                + "\"foodCompositionList\":\"-999\",\"calorie\":\"\",\"duration\":\"\"}");
        LifeStyleGuideActivity guide = open(LifeStyleGuideActivity.class, new Intent());
        final ListView templates = (ListView) guide.findViewById(R.id.lv_shen_bing_template);
        assertTrue(await(() -> templates.getAdapter() != null && templates.getAdapter().getCount() == 1));
        // getView builds a fresh row from the adapter. Clicking its views fires the same listeners
        // a shown row would have.
        android.view.View row = templates.getAdapter().getView(0, null, templates);
        assertEquals("低盐饮食", ((TextView) row.findViewById(R.id.tv_template)).getText().toString());
        row.findViewById(R.id.rl_into_update).performClick();
        Intent toEdit = shadowOf(guide).getNextStartedActivity();
        assertEquals(UpdateLifeGuideNewActivity.class.getName(), toEdit.getComponent().getClassName());
        assertEquals("t1", toEdit.getStringExtra("templateId"));

        Intent in = new Intent().putExtra("templateId", "t1").putExtra("name", "低盐饮食").putExtra("patientId", "p1");
        // The detail screen opened with patientId p1 sends to that patient. The ll_CL count of 2
        // is awaited as the sign that the measures have loaded.
        final LifeStyleTemplateDetailActivity detail = open(LifeStyleTemplateDetailActivity.class, in);
        final android.widget.LinearLayout measures = (android.widget.LinearLayout) detail.findViewById(R.id.ll_CL);
        assertTrue(await(() -> measures.getChildCount() == 2));
        detail.findViewById(R.id.tv_save).performClick();
        JSONObject query = new JSONObject();
        query.put("patientId", "p1");
        // Polls up to 4800 times 25 ms, 120 seconds, and stops as soon as a suggestion for p1 is
        // stored. If none arrives, getJSONObject(0) below fails.
        for (int i = 0; i < 4800 && list("DoctorSuggestion", "getDoctorSuggestionList", query).isEmpty(); i++) {
            Thread.sleep(25);
        }
        JSONObject sent = list("DoctorSuggestion", "getDoctorSuggestionList", query).getJSONObject(0);
        assertEquals("测量血压每日一次。", sent.getString("measureSuggestion"));
        // 没有运动（消耗、时长都空）的模板：发出的没有一句空的运动建议 "。"
        assertFalse("。".equals(sent.getString("activitySuggestion")));
        // The suggestion is stored under the token's user as its doctor.
        assertEquals(token.getUserId(), sent.getString("doctorUserId"));
        // 再发一次给同一患者：另存一条，消息中心的生活方式指导列出两条
        final LifeStyleTemplateDetailActivity again = open(LifeStyleTemplateDetailActivity.class, in);
        final android.widget.LinearLayout shown = (android.widget.LinearLayout) again.findViewById(R.id.ll_CL);
        assertTrue(await(() -> shown.getChildCount() == 2));
        again.findViewById(R.id.tv_save).performClick();
        // The second send finishes the screen once stored. Waiting on that is enough before the
        // message center is opened.
        assertTrue(await(again::isFinishing));
        // In messagecenter mode Follow_up_guideActivity lists sent suggestions, not templates. Two
        // rows show the second send was stored separately.
        final ListView rows = (ListView) open(Follow_up_guideActivity.class, new Intent().putExtra("messagecenter", "messagecenter")).findViewById(R.id.lv_shen_bing_template);
        assertTrue(await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2));
    }

    /** The salt picker's value keeps one decimal digit, and its integer part can still be changed. */
    @Test
    public void saltValueIsChangedInItsIntegerPart() throws Exception {
        start();
        LifeStyleGuideActivity guide = open(LifeStyleGuideActivity.class, new Intent());
        guide.findViewById(R.id.tv_add_tag).performClick();
        final UpdateLifeGuideNewActivity edit = open(UpdateLifeGuideNewActivity.class, shadowOf(guide).getNextStartedActivity());
        final android.view.ViewGroup food = (android.view.ViewGroup) edit.findViewById(R.id.ll_items_food);
        // A new template starts with three food rows, loaded asynchronously; the first is salt.
        assertTrue(await(() -> food.getChildCount() == 3));
        View salt = food.getChildAt(0);
        assertTrue(((TextView) salt.findViewById(R.id.tv_item_name)).getText().toString().startsWith("盐"));
        salt.performClick();
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        EditText value = (EditText) picker.findViewById(R.id.et_salt);
        value.setText("5.2");
        // After 5.2, appending 5 would give 5.25, but the field keeps one decimal digit, so the
        // text stays 5.2. Replacing the first character then gives 4.2.
        value.getText().append("5");
        value.getText().replace(0, 1, "4");
        assertEquals("4.2", value.getText().toString());
        picker.findViewById(R.id.tv_ensure).performClick();
        // 确定 copies the picker's value into the salt row's tv_measure.
        assertEquals("4.2", ((TextView) salt.findViewById(R.id.tv_measure)).getText().toString());
    }

    @Test
    public void lifestyleTemplateReopensWithItsFoodValues() throws Exception {
        start();
        LifeStyleGuideActivity guide = open(LifeStyleGuideActivity.class, new Intent());
        guide.findViewById(R.id.tv_add_tag).performClick();
        final UpdateLifeGuideNewActivity edit = open(UpdateLifeGuideNewActivity.class, shadowOf(guide).getNextStartedActivity());
        final android.view.ViewGroup food = (android.view.ViewGroup) edit.findViewById(R.id.ll_items_food);
        final android.view.ViewGroup measures = (android.view.ViewGroup) edit.findViewById(R.id.ll_items);
        assertTrue(await(() -> food.getChildCount() == 3 && measures.getChildCount() == 3));
        ((EditText) food.getChildAt(1).findViewById(R.id.et_item_info)).setText("50");
        ((TextView) measures.getChildAt(0).findViewById(R.id.tv_measure)).setText("每日一次");
        // The third measure row's switch is the 24-hour urine one. Clicking it turns it on, which
        // isSelected reads back after reopening.
        measures.getChildAt(2).findViewById(R.id.iv_is_open_niao_liang).performClick();
        set(edit, R.id.et_name, "低蛋白饮食");
        set(edit, R.id.et_remarks, "注意休息");
        // Opened from 新增 without a patient, sure_tv saves a template, and the edit screen finishes
        // once it is stored.
        edit.findViewById(R.id.sure_tv).performClick();
        assertTrue(await(edit::isFinishing));

        final ListView templates = (ListView) open(LifeStyleGuideActivity.class, new Intent()).findViewById(R.id.lv_shen_bing_template);
        assertTrue(await(() -> templates.getAdapter() != null && templates.getAdapter().getCount() == 1));
        templates.getAdapter().getView(0, null, templates).findViewById(R.id.rl_into_update).performClick();
        final UpdateLifeGuideNewActivity again = open(UpdateLifeGuideNewActivity.class,
                shadowOf((Activity) templates.getContext()).getNextStartedActivity());
        final android.view.ViewGroup reopened = (android.view.ViewGroup) again.findViewById(R.id.ll_items_food);
        final android.view.ViewGroup measured = (android.view.ViewGroup) again.findViewById(R.id.ll_items);
        assertTrue(await(() -> reopened.getChildCount() == 3 && measured.getChildCount() == 3));
        // Food row 1's value of 50 survives the store and reload.
        assertEquals("50", ((EditText) reopened.getChildAt(1).findViewById(R.id.et_item_info)).getText().toString());
        // 测量项存的是编码：读回来带着名字，血压的频次和 24小时尿量的开关还在
        assertEquals("每日一次", ((TextView) measured.getChildAt(0).findViewById(R.id.tv_measure)).getText().toString());
        assertTrue(measured.getChildAt(2).findViewById(R.id.iv_is_open_niao_liang).isSelected());
    }

    /** A lifestyle template's exercise (calorie) comes back on reopening and in the advice sent to a patient. */
    @Test
    public void lifestyleTemplateKeepsItsExerciseAndSendsIt() throws Exception {
        start();
        LifeStyleGuideActivity guide = open(LifeStyleGuideActivity.class, new Intent());
        guide.findViewById(R.id.tv_add_tag).performClick();
        final UpdateLifeGuideNewActivity edit = open(UpdateLifeGuideNewActivity.class, shadowOf(guide).getNextStartedActivity());
        final android.view.ViewGroup sport = (android.view.ViewGroup) edit.findViewById(R.id.ll_items_sport);
        assertTrue(await(() -> sport.getChildCount() == 1 && ((android.view.ViewGroup) edit.findViewById(R.id.ll_items_food)).getChildCount() == 3
                && ((android.view.ViewGroup) edit.findViewById(R.id.ll_items)).getChildCount() == 3));
        ((EditText) sport.getChildAt(0).findViewById(R.id.et_content)).setText("200");
        set(edit, R.id.et_name, "多运动");
        edit.findViewById(R.id.sure_tv).performClick();
        assertTrue(await(edit::isFinishing));

        final ListView templates = (ListView) open(LifeStyleGuideActivity.class, new Intent()).findViewById(R.id.lv_shen_bing_template);
        assertTrue(await(() -> templates.getAdapter() != null && templates.getAdapter().getCount() == 1));
        templates.getAdapter().getView(0, null, templates).findViewById(R.id.rl_into_update).performClick();
        Intent toEdit = shadowOf((Activity) templates.getContext()).getNextStartedActivity();
        final UpdateLifeGuideNewActivity reopened = open(UpdateLifeGuideNewActivity.class, toEdit);
        final android.view.ViewGroup again = (android.view.ViewGroup) reopened.findViewById(R.id.ll_items_sport);
        assertTrue(await(() -> again.getChildCount() == 1 && ((android.view.ViewGroup) reopened.findViewById(R.id.ll_items_food)).getChildCount() == 3
                && ((android.view.ViewGroup) reopened.findViewById(R.id.ll_items)).getChildCount() == 3));
        assertEquals("200", ((EditText) again.getChildAt(0).findViewById(R.id.et_content)).getText().toString());

        Intent in = new Intent().putExtra("templateId", toEdit.getStringExtra("templateId")).putExtra("name", "多运动").putExtra("patientId", "p1");
        final LifeStyleTemplateDetailActivity detail = open(LifeStyleTemplateDetailActivity.class, in);
        assertTrue(await(() -> ((android.view.ViewGroup) detail.findViewById(R.id.ll_sport)).getChildCount() == 1));
        detail.findViewById(R.id.tv_save).performClick();
        JSONObject query = new JSONObject();
        query.put("patientId", "p1");
        for (int i = 0; i < 4800 && list("DoctorSuggestion", "getDoctorSuggestionList", query).isEmpty(); i++) {
            Thread.sleep(25);
        }
        // The calorie is worded as 每天运动消耗200千卡。.
        assertEquals("每天运动消耗200千卡。", list("DoctorSuggestion", "getDoctorSuggestionList", query).getJSONObject(0).getString("activitySuggestion"));
        // 查看 → 编辑 → 发送：没选的测量、饮食不发半截的 "测。"、"每日摄。"
        final LifeStyleTemplateDetailActivity viewed = open(LifeStyleTemplateDetailActivity.class, in);
        assertTrue(await(() -> ((android.view.ViewGroup) viewed.findViewById(R.id.ll_sport)).getChildCount() == 1));
        viewed.findViewById(R.id.tv_update).performClick();
        // The editor opened from the detail carries patientId p1. Its sure_tv sends a second
        // suggestion for that patient instead of saving a template.
        final UpdateLifeGuideNewActivity sending = open(UpdateLifeGuideNewActivity.class, shadowOf(viewed).getNextStartedActivityForResult().intent);
        assertTrue(await(() -> ((android.view.ViewGroup) sending.findViewById(R.id.ll_items_food)).getChildCount() == 3
                && ((android.view.ViewGroup) sending.findViewById(R.id.ll_items)).getChildCount() == 3));
        sending.findViewById(R.id.sure_tv).performClick();
        assertTrue(await(() -> list("DoctorSuggestion", "getDoctorSuggestionList", query).size() == 2));
        for (Object each : list("DoctorSuggestion", "getDoctorSuggestionList", query)) {
            // fastjson's getString gives null for an absent key, and null concatenates as the text
            // null. So this passes only if both keys are present and empty.
            assertEquals("", ((JSONObject) each).getString("measureSuggestion") + ((JSONObject) each).getString("foodSuggestion"));
            assertEquals("每天运动消耗200千卡。", ((JSONObject) each).getString("activitySuggestion"));
        }
    }

    /** 查看 → 修改 → 保存为模板 with a new name and remarks: a second template is added, the one opened keeps its name and remarks. */
    @Test
    public void lifestyleTemplateSavedAsNewFromItsEditLeavesTheOriginal() throws Exception {
        start();
        add("AdviceTemplate", "{\"userId\":\"" + token.getUserId() + "\",\"templateId\":\"t1\",\"name\":\"低盐饮食\",\"notes\":\"注意休息\","
                + "\"measureItemList\":[{\"measureItemCode\":\"BP\",\"frequencyCode\":\"02\"}],\"foodCompositionList\":\"-999\"}");
        final LifeStyleTemplateDetailActivity viewed = open(LifeStyleTemplateDetailActivity.class,
                new Intent().putExtra("templateId", "t1").putExtra("name", "低盐饮食").putExtra("patientId", "p1"));
        // Two ll_CL children mean the stored measure has loaded, so the edit opened next starts
        // from a loaded template.
        assertTrue(await(() -> ((android.view.ViewGroup) viewed.findViewById(R.id.ll_CL)).getChildCount() == 2));
        viewed.findViewById(R.id.tv_update).performClick();
        final UpdateLifeGuideNewActivity sending = open(UpdateLifeGuideNewActivity.class, shadowOf(viewed).getNextStartedActivityForResult().intent);
        assertTrue(await(() -> ((android.view.ViewGroup) sending.findViewById(R.id.ll_items_food)).getChildCount() == 3
                && ((android.view.ViewGroup) sending.findViewById(R.id.ll_items)).getChildCount() == 3
                && "注意休息".equals(((TextView) sending.findViewById(R.id.et_remarks)).getText().toString())));
        set(sending, R.id.et_name, "低盐低脂饮食");
        set(sending, R.id.et_remarks, "少吃油腻");
        // tv_save_and_new stores the edited content as a new template. Only the copy gets the new
        // name and remarks.
        sending.findViewById(R.id.tv_save_and_new).performClick();
        assertTrue(await(sending::isFinishing));
        JSONObject query = new JSONObject();
        query.put("userId", token.getUserId());
        // Two templates for the user: the original and the one just added.
        assertEquals(2, list("AdviceTemplate", "getAdviceTemplateList", query).size());
        query = new JSONObject();
        query.put("templateId", "t1");
        // Looking up t1 by id shows the original kept its name and notes through the edit.
        JSONObject original = list("AdviceTemplate", "getAdviceTemplateList", query).getJSONObject(0);
        assertEquals("低盐饮食", original.getString("name"));
        assertEquals("注意休息", original.getString("notes"));
    }

    /** Advice sent again after its remarks were refused as too long comes back once, not twice. */
    @Test
    public void adviceSentAgainAfterARefusalComesBackOnce() throws Exception {
        start();
        // Opened in send mode with a patient, so sure_tv sends advice instead of saving a
        // template.
        final UpdateLifeGuideNewActivity sending = open(UpdateLifeGuideNewActivity.class, new Intent().putExtra("send", "send").putExtra("patientId", "p1"));
        final android.view.ViewGroup sport = (android.view.ViewGroup) sending.findViewById(R.id.ll_items_sport);
        assertTrue(await(() -> sport.getChildCount() == 1 && ((android.view.ViewGroup) sending.findViewById(R.id.ll_items_food)).getChildCount() == 3
                && ((android.view.ViewGroup) sending.findViewById(R.id.ll_items)).getChildCount() == 3));
        ((EditText) sport.getChildAt(0).findViewById(R.id.et_content)).setText("200");
        set(sending, R.id.et_remarks, new String(new char[1001]).replace('\0', '字'));
        // The remarks are 1001 copies of 字, built by replacing each NUL of a new 1001-char array.
        // That is one over the 1000 named in the toast, so the send is refused.
        sending.findViewById(R.id.sure_tv).performClick();
        assertEquals("您输入的内容超过了1000个字。", ShadowToast.getTextOfLatestToast());
        set(sending, R.id.et_remarks, "注意休息");
        sending.findViewById(R.id.sure_tv).performClick();
        assertTrue(await(sending::isFinishing));
        // After the second send, stringAllAdvice holds only the exercise sentence, once.
        assertEquals("每天运动消耗200千卡。", shadowOf(sending).getResultIntent().getStringExtra("stringAllAdvice"));
    }

    /** A lifestyle template with an exercise, saved again from its 查看 as a template, keeps that exercise's content id. */
    @Test
    public void lifestyleTemplateSavedAsTemplateKeepsItsExercise() throws Exception {
        start();
        add("AdviceTemplate", "{\"userId\":\"" + token.getUserId() + "\",\"templateId\":\"t1\",\"name\":\"多运动\","
                + "\"foodCompositionList\":\"-999\",\"activityList\":[{\"activityContentId\":\"a1\",\"calorie\":\"150\",\"duration\":\"30\"}]}");
        final LifeStyleTemplateDetailActivity detail = open(LifeStyleTemplateDetailActivity.class, new Intent().putExtra("templateId", "t1").putExtra("name", "多运动"));
        assertTrue(await(() -> ((android.view.ViewGroup) detail.findViewById(R.id.ll_sport)).getChildCount() == 1));
        // From the detail screen tv_save_and_new first asks for a name in a dialog; bt_save in
        // that dialog stores the template.
        detail.findViewById(R.id.tv_save_and_new).performClick();
        android.app.Dialog named = ShadowDialog.getLatestDialog();
        ((EditText) named.findViewById(R.id.et_template_name)).setText("多运动");
        named.findViewById(R.id.bt_save).performClick();
        assertTrue(await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
        JSONObject query = new JSONObject();
        query.put("templateId", "t1");
        // The stored activityContentList keeps the content id a1 alone, without calorie or
        // duration.
        assertEquals("[{\"activityContentId\":\"a1\"}]", list("AdviceTemplate", "getAdviceTemplateList", query).getJSONObject(0).getString("activityContentList"));
    }

    /** 手机屏上的评估指导 查看：运动的标题就在自己那块之上（不与测量同一行），频次在名字旁，运动消耗看得清，操作在计划之下 */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void lifestylePlanReadsHeadingAboveItsBlockAndActionsBelow() throws Exception {
        // On a 360 by 640 dp screen the detail opened from the patient's guide list is checked by
        // screen positions. The sport heading sits right above its block, the measure name and
        // info share a row, and save is below the plan.
        start();
        add("AdviceTemplate", "{\"userId\":\"" + token.getUserId() + "\",\"templateId\":\"t1\",\"name\":\"低盐饮食\","
                + "\"measureItemList\":[{\"measureItemCode\":\"BP\",\"frequencyCode\":\"02\"}],"
                + "\"foodCompositionList\":\"-999\",\"activityList\":[{\"calorie\":\"150\",\"duration\":\"30\"}]}");
        Follow_up_guideActivity guide = open(Follow_up_guideActivity.class, new Intent().putExtra("patientId", "p1"));
        final ListView templates = (ListView) guide.findViewById(R.id.lv_shen_bing_template);
        DialysisTestSupport.waitFor(() -> templates.getAdapter() != null && templates.getAdapter().getCount() == 1);
        templates.getAdapter().getView(0, null, templates).findViewById(R.id.rl_into_update).performClick();
        final LifeStyleTemplateDetailActivity detail = open(LifeStyleTemplateDetailActivity.class, shadowOf(guide).getNextStartedActivityForResult().intent);
        DialysisTestSupport.waitFor(() -> ((android.view.ViewGroup) detail.findViewById(R.id.ll_CL)).getChildCount() == 2
                && ((android.view.ViewGroup) detail.findViewById(R.id.ll_sport)).getChildCount() == 1);
        // Positions are read only after pending work settles, so the layout has the loaded rows.
        DialysisTestSupport.settle();
        // The heading's bottom, its top plus its height, must equal the block's top, with no gap
        // and no overlap.
        assertEquals(y(detail, R.id.rl_sport) + detail.findViewById(R.id.rl_sport).getHeight(), y(detail, R.id.ll_sport));
        assertEquals(y(detail, R.id.tv_item_name), y(detail, R.id.tv_item_info));
        View sport = detail.findViewById(R.id.ll_sport);
        // Save must start at or below the sport block's bottom and be shown on screen.
        assertTrue(y(detail, R.id.tv_save) >= y(detail, R.id.ll_sport) + sport.getHeight() && detail.findViewById(R.id.tv_save).isShown());
        TextView burn = (TextView) detail.findViewById(R.id.et_content);
        // The calorie text must reach a contrast ratio of at least 2.5 against the opaque #FAFAFA
        // background.
        assertTrue(android.support.v4.graphics.ColorUtils.calculateContrast(burn.getCurrentTextColor(), Color.parseColor("#FAFAFA")) >= 2.5);
    }

    /**
     * Returns the view's top in screen coordinates, element 1 of getLocationOnScreen. Every
     * compared view uses the same origin.
     */
    private static int y(Activity a, int id) {
        int[] at = new int[2];
        a.findViewById(id).getLocationOnScreen(at);
        return at[1];
    }

    @Test
    public void lifestyleTemplateIsCreatedOnceNamedAndFilled() throws Exception {
        start();
        // Master data for one frequency, one measure item and salt with its unit and range, which
        // the new template's rows are built from.
        add("CommonFrequency", "{\"frequencyCode\":\"F1\",\"name\":\"每日一次\"}");
        add("MeasureItem", "{\"measureItemCode\":\"BP\",\"name\":\"血压\"}");
        add("FoodComposition", "{\"foodCompositionId\":\"S1\",\"name\":\"盐\",\"unit\":\"克\",\"minValue\":\"1\",\"maxValue\":\"10\"}");
        LifeStyleGuideActivity guide = open(LifeStyleGuideActivity.class, new Intent());
        guide.findViewById(R.id.tv_add_tag).performClick();
        final UpdateLifeGuideNewActivity edit = open(UpdateLifeGuideNewActivity.class, shadowOf(guide).getNextStartedActivity());
        assertTrue(await(() -> ((android.view.ViewGroup) edit.findViewById(R.id.ll_items)).getChildCount() > 0
                && ((android.view.ViewGroup) edit.findViewById(R.id.ll_items_food)).getChildCount() > 0));
        // The checks run in order: the name first, then content. Each click stops at the first
        // failing check and toasts it.
        edit.findViewById(R.id.sure_tv).performClick();
        assertEquals("模板名称不可为空", ShadowToast.getTextOfLatestToast());
        set(edit, R.id.et_name, "低盐饮食");
        edit.findViewById(R.id.sure_tv).performClick();
        assertEquals("评估指导内容不可为空", ShadowToast.getTextOfLatestToast());
        set(edit, R.id.et_remarks, "注意休息");
        // With name and remarks filled the template is saved, so remarks alone count as content.
        // The loop below waits up to 120 seconds for the store.
        edit.findViewById(R.id.sure_tv).performClick();
        JSONObject query = new JSONObject();
        query.put("userId", token.getUserId());
        for (int i = 0; i < 4800 && list("AdviceTemplate", "getAdviceTemplateList", query).isEmpty(); i++) {
            Thread.sleep(25);
        }
        JSONObject saved = list("AdviceTemplate", "getAdviceTemplateList", query).getJSONObject(0);
        // The stored record is read back with its name under templateName, while the list row
        // reads it from tv_template.
        assertEquals("低盐饮食", saved.getString("templateName"));
        assertEquals("注意休息", saved.getString("notes"));

        final ListView templates = (ListView) open(LifeStyleGuideActivity.class, new Intent()).findViewById(R.id.lv_shen_bing_template);
        assertTrue(await(() -> templates.getAdapter() != null && templates.getAdapter().getCount() == 1));
        assertEquals("低盐饮食", ((TextView) templates.getAdapter().getView(0, null, templates).findViewById(R.id.tv_template)).getText().toString());
    }

    @Test
    public void careTemplateIsListedAndPickedForAGroupMessage() throws Exception {
        start();
        add("MessageTemplate", "{\"userId\":\"" + token.getUserId() + "\",\"templateId\":\"c1\",\"content\":\"请按时服药\"}");
        // type 1 with a teamId opens the list for a group message. Picking a template hands its
        // text on instead of editing it.
        CareTemplateListActivity care = open(CareTemplateListActivity.class, new Intent().putExtra("type", "1").putExtra("teamId", "team1"));
        final ListView templates = (ListView) care.findViewById(R.id.lv_template);
        assertTrue(await(() -> templates.getAdapter() != null && templates.getAdapter().getCount() == 1));
        android.view.View row = templates.getAdapter().getView(0, null, templates);
        assertEquals("请按时服药", ((TextView) row.findViewById(R.id.tv_template)).getText().toString());
        // The row's icon_list_back starts GroupSendMessageActivity with the template's content
        // under TemplateListContent.
        row.findViewById(R.id.icon_list_back).performClick();
        Intent next = shadowOf(care).getNextStartedActivity();
        assertEquals(GroupSendMessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("请按时服药", next.getStringExtra("TemplateListContent"));
    }

    @Test
    public void sentGuidanceIsListedAndItsDetailShown() throws Exception {
        start();
        // The patient record supplies the name the detail screen shows in tv_add.
        add("DoctorPatient", "{\"doctorUserId\":\"" + token.getUserId() + "\",\"patientId\":\"p1\",\"pname\":\"王五\"}");
        // A sent suggestion with only foodSuggestion filled, so the detail shows the measure part
        // as empty.
        add("DoctorSuggestion", "{\"doctorUserId\":\"" + token.getUserId() + "\",\"suggestionId\":\"s1\",\"patientId\":\"p1\",\"foodSuggestion\":\"每日摄入盐5克。\"}");
        Follow_up_guideActivity guide = open(Follow_up_guideActivity.class, new Intent().putExtra("patientId", "p1").putExtra("messagecenter", "messagecenter"));
        final ListView sent = (ListView) guide.findViewById(R.id.lv_shen_bing_template);
        assertTrue(await(() -> sent.getAdapter() != null && sent.getAdapter().getCount() == 1));
        android.view.View row = sent.getAdapter().getView(0, null, sent);
        assertEquals("每日摄入盐5克。", ((TextView) row.findViewById(R.id.tv_food)).getText().toString());
        // tv_details starts DetailsOfAssessmentActivity for a result. The recorded intent is
        // checked and then used to open it.
        row.findViewById(R.id.tv_details).performClick();
        Intent next = shadowOf(guide).getNextStartedActivityForResult().intent;
        assertEquals(DetailsOfAssessmentActivity.class.getName(), next.getComponent().getClassName());
        final DetailsOfAssessmentActivity detail = open(DetailsOfAssessmentActivity.class, next);
        final TextView food = (TextView) detail.findViewById(R.id.tv_food);
        assertTrue(await(() -> "每日摄入盐5克。".equals(food.getText().toString())));
        // An empty measure suggestion is shown as 暂无内容 rather than blank.
        assertEquals("暂无内容", ((TextView) detail.findViewById(R.id.tv_measure)).getText().toString());
        assertEquals("王五", ((TextView) detail.findViewById(R.id.tv_add)).getText().toString());
        // 详情的时间是它存下的时刻，同列表里这一行的
        String time = ((TextView) row.findViewById(R.id.tv_time)).getText().toString();
        // The list row's time must be non-empty, so the detail's equal time is a real value and
        // not two blanks.
        assertFalse(time.isEmpty());
        assertEquals(time, ((TextView) detail.findViewById(R.id.tv_time)).getText().toString());
    }
}
