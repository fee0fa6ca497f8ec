/*
 * Robolectric tests for the follow-up record screens: the per-patient list, the new or edit form,
 * the read-only check screen, and the searches and pickers the form opens. Each test seeds data
 * with base-class helpers such as start, add or seedFollowUpDefaults. It then drives the screens
 * by clicking views, takes the intent each click starts from the activity's shadow and opens the
 * next activity with that intent. Loads are asynchronous, so the tests poll with await until rows
 * or finished states appear, and they check persisted fields through savedRecord(). The static
 * SelectedPhotos.photos list is shared between the album and the form, so the photo test clears it
 * before and after use.
 */
package com.garveria.jsz.safedoctor.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.DialysisTestSupport;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.InspectionProjectBean;
import com.garveria.jsz.safedoctor.entity.MedicineAdvice;
import com.garveria.jsz.safedoctor.entity.UseMedicineBean;
import com.garveria.jsz.safedoctor.content.PhotosTest;
import com.garveria.jsz.safedoctor.photo.SelectedPhotos;
import com.garveria.jsz.safedoctor.photo.activity.AlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Follow-up records: new record from the patient's list, album photos shown and uploaded with it, the list opening records, the form's rules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FollowUpRecordsTest extends FollowUpTestBase {

    /** Opens p1's 随访记录 list and taps its only row, as the doctor reopens the record he saved. */
    private FollowUpRecordsActivity reopenOnlyRecord() throws Exception {
        // The list finds its records by the patientId extra, and "p1" is the patient every form in
        // this file saves under.
        FollowUpRecordsListActivity list = open(FollowUpRecordsListActivity.class, new Intent().putExtra("patientId", "p1"));
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler);
        // Exactly one row is the precondition: with more rows, index 0 might not be the record the
        // caller just saved.
        assertTrue(await(() -> rows.getChildCount() == 1));
        // The click only starts an activity; its intent is taken from the shadow so the extras the
        // list put on it (record id and the like) reach the opened form.
        rows.getChildAt(0).performClick();
        return open(FollowUpRecordsActivity.class, shadowOf(list).getNextStartedActivity());
    }

    /** The new-record form of a doctor with no follow-up defaults stored (the stand-in's own default). */
    private FollowUpRecordsActivity newForm() throws Exception {
        // No follow-up defaults are added here, so the form opens with whatever the test data
        // already holds, unlike the tests that call add("FollowUpDoseRec", ...) first.
        start();
        FollowUpRecordsListActivity list = open(FollowUpRecordsListActivity.class, new Intent().putExtra("patientId", "p1"));
        // On the list, tv_top_save is the new-record button, not a save; the next line checks that
        // it leads to the edit form rather than the check screen.
        list.findViewById(R.id.tv_top_save).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(FollowUpRecordsActivity.class.getName(), next.getComponent().getClassName());
        // The three fields filled below are the ones the required-field tests clear one at a time,
        // so each of those tests fails on its own field only.
        FollowUpRecordsActivity form = open(FollowUpRecordsActivity.class, next);
        set(form, R.id.tv_date, "2024-05-01");
        set(form, R.id.tv_next_interview_time, "2024-06-01");
        set(form, R.id.et_hospital_name, "市人民医院");
        // The form is returned without saving; callers add their own input before clicking
        // tv_top_save.
        return form;
    }

    /**
     * Writes straight into the view, skipping the date pickers; the id must resolve to a TextView
     * or subclass such as EditText, or the cast throws.
     */
    private static void set(android.app.Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void newRecordIsSavedForThePatient() throws Exception {
        final FollowUpRecordsActivity form = newForm();
        form.findViewById(R.id.tv_top_save).performClick();
        // Saving is asynchronous, and the form finishes only once the save has gone through, so
        // isFinishing serves as the success signal.
        assertTrue(await(form::isFinishing));
        JSONObject record = savedRecord();
        // The form's date "2024-05-01" is stored with a time appended ("2024-05-01 08:00"), while
        // the next-visit date is stored as typed.
        assertEquals("2024-05-01 08:00", record.getString("followUpDate"));
        assertEquals("2024-06-01", record.getString("nextFollowUpDate"));
        assertEquals("市人民医院", record.getString("institutionName"));
        // The creator is the logged-in user; the list compares this id with the user's own to
        // decide between editing and read-only viewing.
        assertEquals(token.getUserId(), record.getString("creatorUserId"));

        // 列表行显示随访日期；点开这条记录，编辑页读回下次访视日期
        FollowUpRecordsListActivity list = open(FollowUpRecordsListActivity.class, new Intent().putExtra("patientId", "p1"));
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler);
        assertTrue(await(() -> rows.getChildCount() == 1));
        // The list row shows only the date part of the stored "2024-05-01 08:00".
        assertEquals("2024-05-01", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());
        rows.getChildAt(0).performClick();
        final FollowUpRecordsActivity edit = open(FollowUpRecordsActivity.class, shadowOf(list).getNextStartedActivity());
        // The edit form fills its fields after an asynchronous load, so the next-visit date is
        // polled rather than read once.
        assertTrue(await(() -> "2024-06-01".equals(((TextView) edit.findViewById(R.id.tv_next_interview_time)).getText().toString())));
    }

    @Test
    public void albumPhotosAreShownAndUploadedWithTheRecord() throws Exception {
        final FollowUpRecordsActivity form = newForm();
        // Registers the PhotosTest.Media provider under the MediaStore authority, so the album's
        // image query has a provider to answer it.
        Robolectric.buildContentProvider(PhotosTest.Media.class).create(MediaStore.AUTHORITY);
        // Two real 4x4 JPEG files are written so the album and the form's grid have image data
        // they can decode.
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(camera, name))) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // Seeds an AliyunOSS entry for the current user; without it the save path has no upload
        // target for the two photos.
        add("AliyunOSS", "{\"userId\":\"" + token.getUserId() + "\",\"fileType\":\"1\",\"endpoint\":\"http://oss.localhost\",\"ossBucket\":\"uploads\",\"uuid\":\"u1\"}");
        // With the read permission granted up front, the album lists images without stopping at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Clears the static selection so photos left by another test don't change the count of 2
        // checked below.
        SelectedPhotos.photos.clear();
        GridView photos = (GridView) form.findViewById(R.id.addiamge_mv);
        // Item 0 of the photo grid opens the source dialog, and album_LL in that dialog starts
        // AlbumActivity.
        photos.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.album_LL).performClick();
        AlbumActivity album = open(AlbumActivity.class, shadowOf(form).getNextStartedActivity());
        GridView grid = (GridView) album.findViewById(R.id.myGrid);
        for (int i = 0; i < 2; i++) {
            ((FrameLayout) grid.getAdapter().getView(i, null, grid)).getChildAt(1).performClick();
        }
        album.findViewById(R.id.ok_button).performClick();
        assertEquals(2, SelectedPhotos.photos.size());

        // The form's grid now draws the first chosen photo as a bitmap, so the selection has
        // reached the form.
        ImageView first = (ImageView) photos.getAdapter().getView(0, null, photos).findViewById(R.id.item_grida_image);
        assertNotNull(((BitmapDrawable) first.getDrawable()).getBitmap());
        form.findViewById(R.id.tv_top_save).performClick();
        assertTrue(await(form::isFinishing));
        // Cleared before the last assertion so that a failing check cannot leave selections behind
        // for later tests.
        SelectedPhotos.photos.clear();
        // Images are saved as one comma-joined string, so two uploads split into 2 parts.
        assertEquals(2, savedRecord().getString("images").split(",").length);
    }

    /** On a fresh stand-in (its master data only) the form's searches and pickers, a new lifestyle template and the drug query list what it holds. */
    @Test
    public void formsSearchesAndPickersListTheMasterData() throws Exception {
        final FollowUpRecordsActivity form = newForm();
        form.findViewById(R.id.tv_inspection_project_add).performClick();
        AddExaminationActivity labs = open(AddExaminationActivity.class, shadowOf(form).getNextStartedActivityForResult().intent);
        set(labs, R.id.searchExaminationName_EditText, "肌酐");
        final ListView labRows = (ListView) labs.findViewById(R.id.search_examination_lv);
        assertTrue(await(() -> labRows.getAdapter().getCount() == 1));

        form.findViewById(R.id.tv_use_medicine_add).performClick();
        SearchMedicineActivity medicines = open(SearchMedicineActivity.class, shadowOf(form).getNextStartedActivityForResult().intent);
        set(medicines, R.id.searchMedicineName_EditText, "开同");
        medicines.findViewById(R.id.search_TextView).performClick();
        final ListView medicineRows = (ListView) medicines.findViewById(R.id.search_medicine_lv);
        // The medicine list has no adapter until the first search returns, hence the null check
        // inside the poll.
        assertTrue(await(() -> medicineRows.getAdapter() != null && medicineRows.getAdapter().getCount() == 1));
        medicines.findViewById(R.id.tv_use_define_medicine).performClick();
        MedicineDetailActivity custom = open(MedicineDetailActivity.class, shadowOf(medicines).getNextStartedActivityForResult().intent);
        // Choice 0 of the dose-unit picker must read "mg"; pick retries until the choices have
        // loaded.
        pick(custom.findViewById(R.id.rl_dose_unit), 0);
        assertEquals("mg", ((TextView) custom.findViewById(R.id.tv_dose_unit)).getText().toString());

        form.findViewById(R.id.tv_add_TCM_advice).performClick();
        NewMedicalAdviceActivity advice = open(NewMedicalAdviceActivity.class, shadowOf(form).getNextStartedActivityForResult().intent);
        // Choice 1 of the description picker must read "每日两次".
        pick(advice.findViewById(R.id.description_LL), 1);
        assertEquals("每日两次", ((TextView) advice.findViewById(R.id.description_EditText)).getText().toString());
        advice.findViewById(R.id.addMedicine_ImageView).performClick();
        TCMTemplateUpdateActivity herbs = open(TCMTemplateUpdateActivity.class, shadowOf(advice).getNextStartedActivityForResult().intent);
        herbs.findViewById(R.id.tv_search_TCM).performClick();
        TCMSearchActivity search = open(TCMSearchActivity.class, shadowOf(herbs).getNextStartedActivityForResult().intent);
        set(search, R.id.et_search, "参");
        search.findViewById(R.id.tv_search).performClick();
        final ListView herbRows = (ListView) search.findViewById(R.id.lv_tcm);
        assertTrue(await(() -> herbRows.getAdapter().getCount() == 1));

        // The lifestyle template opens with an empty intent and should list 3 food items from the
        // master data.
        final UpdateLifeGuideNewActivity lifestyle = open(UpdateLifeGuideNewActivity.class, new Intent());
        assertTrue(await(() -> ((ViewGroup) lifestyle.findViewById(R.id.ll_items_food)).getChildCount() == 3));

        MedicinDirectionActivity drugs = open(MedicinDirectionActivity.class, new Intent());
        // Lets the drug screen's first load finish so it cannot overwrite the list the typed query
        // produces.
        DialysisTestSupport.settle();
        set(drugs, R.id.et_searcb, "开同");
        final ListView drugRows = (ListView) drugs.findViewById(R.id.lv_search);
        assertTrue(await(() -> drugRows.getAdapter().getCount() == 1));
        shadowOf(drugRows).performItemClick(0);
        // Clicking the single drug match starts a screen whose package-insert URI ends with
        // medicineId=m1, the id of 开同.
        assertTrue(shadowOf(drugs).getNextStartedActivity().getStringExtra("getPackageInsertUri").endsWith("medicineId=m1"));
    }

    /** A record saved with a lab item, a medicine and a TCM advice reopens with them (the medicine's frequency saved as a code shows its name), is edited in place, and a second new form opens. */
    @Test
    public void savedRecordReopensWithItsItemsAndIsEditedInPlace() throws Exception {
        final FollowUpRecordsActivity form = newForm();
        form.findViewById(R.id.tv_inspection_project_add).performClick();
        // receiveResult hands the form the result of the request it just started, as if the picker
        // had returned; the extra keys examinationBean, useMedicineBean and MedicineAdvice must
        // match the keys the form reads.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("examinationBean", new InspectionProjectBean("l2", "", "血肌酐")));
        form.findViewById(R.id.tv_use_medicine_add).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("useMedicineBean",
                new UseMedicineBean("0.63g", "01", "口服", "02", "饭后", "03", "每日三次", "4", "片剂", "02", "2", "01", "示例药业", "m1", "开同", "开同", null)));
        form.findViewById(R.id.tv_add_TCM_advice).performClick();
        MedicineAdvice advice = new MedicineAdvice();
        advice.setName("补气方");
        advice.setTotal("7");
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("MedicineAdvice", advice));
        set(form, R.id.et_other_description, "按时服药");
        form.findViewById(R.id.tv_top_save).performClick();
        assertTrue(await(form::isFinishing));

        final FollowUpRecordsActivity edit = reopenOnlyRecord();
        // Polling on the TCM list waits for the record to load; the lab and medicine lists are
        // then checked without further waiting.
        assertTrue(await(() -> ((RecyclerView) edit.findViewById(R.id.recycler_TCM_advice)).getChildCount() == 1));
        assertEquals(1, ((RecyclerView) edit.findViewById(R.id.recycler_inspection_project)).getChildCount());
        assertEquals(1, ((RecyclerView) edit.findViewById(R.id.recycler_use_medicine)).getChildCount());
        // 存下的是频次的编码：读回来带着它的名字，行里和药品编辑页都显示
        View medicine = ((RecyclerView) edit.findViewById(R.id.recycler_use_medicine)).getChildAt(0);
        assertEquals("每日三次", ((TextView) medicine.findViewById(R.id.tv_use_frequency)).getText().toString());
        medicine.findViewById(R.id.content).performClick();
        MedicineDetailActivity detail = open(MedicineDetailActivity.class, shadowOf(edit).getNextStartedActivityForResult().intent);
        assertEquals("每日三次", ((TextView) detail.findViewById(R.id.tv_frequency)).getText().toString());
        // Settles pending work after the detail screen opens and before the notes field of the
        // edit form is read.
        DialysisTestSupport.settle();
        assertEquals("按时服药", ((TextView) edit.findViewById(R.id.et_other_description)).getText().toString());
        set(edit, R.id.et_other_description, "低盐饮食");
        edit.findViewById(R.id.tv_top_save).performClick();
        assertTrue(await(edit::isFinishing));
        // The edited notes replace the saved additionalNotes value.
        assertEquals("低盐饮食", savedRecord().getString("additionalNotes"));
        FollowUpRecordsListActivity again = open(FollowUpRecordsListActivity.class, new Intent().putExtra("patientId", "p1"));
        final RecyclerView edited = (RecyclerView) again.findViewById(R.id.recycler);
        // Waits for any row, then requires exactly 1: the edit was saved under the same record
        // rather than added as a second one.
        assertTrue(await(() -> edited.getChildCount() > 0));
        assertEquals(1, edited.getChildCount());

        // 同一患者再开一张新表：是默认表，不是存下的记录
        again.findViewById(R.id.tv_top_save).performClick();
        final FollowUpRecordsActivity second = open(FollowUpRecordsActivity.class, shadowOf(again).getNextStartedActivity());
        // A second new form for the same patient starts from the default type 门诊患者随访, not from the
        // saved record.
        assertTrue(await(() -> "门诊患者随访".equals(((TextView) second.findViewById(R.id.tv_type)).getText().toString())));
    }

    /** A new record whose defaults name no follow-up type opens with no type preselected. */
    @Test
    public void newRecordOpensWhenTheDefaultsNameNoType() throws Exception {
        start();
        add("FollowUpDoseRec", "{\"patientId\":\"p1\",\"followUpTypes\":\"\",\"jcArray\":[],\"fttcyArray\":[],\"nyjcArray\":[],\"xyjcArray\":[],"
                + "\"illnessModal\":{\"templateId\":\"im1\",\"content\":{\"fields\":[{},{\"items\":[{\"text\":\"水肿\",\"value\":\"1\"}]}]}}}");
        final FollowUpRecordsActivity form = open(FollowUpRecordsActivity.class, new Intent().putExtra("patientId", "p1"));
        // The progress view disappears once the defaults are loaded; settle then lets the type
        // field be bound before it is read.
        assertTrue(await(() -> form.findViewById(R.id.ll_progress).getVisibility() == View.GONE));
        DialysisTestSupport.settle();
        // An empty defaults type leaves tv_type empty rather than preselecting a type.
        assertEquals("", ((TextView) form.findViewById(R.id.tv_type)).getText().toString());
    }

    /** Opens the picker of the row once its choices have come, and picks one. */
    static void pick(View row, int index) throws Exception {
        // Choices arrive asynchronously, so each poll clicks the row again until the latest
        // dialog's ll_items has more than 2*index children; choice index sits at child 2*index
        // (index 1 is child 2 and needs at least 3 children).
        assertTrue(await(() -> row.performClick() && ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.ll_items)).getChildCount() > 2 * index));
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.ll_items)).getChildAt(2 * index).performClick();
    }

    /**
     * r1 is by another user and r2 by the formatted-in current user; r1 comes first in the array
     * and is later by date, and the tests expect it in row 0.
     */
    private static final String RECORDS = "["
            + "{\"recId\":\"r1\",\"patientId\":\"p1\",\"creatorUserId\":\"someone\",\"followUpType\":\"1\",\"time\":\"2024-05-01 08:00:00\","
            + "\"followUpDate\":\"2024-05-01 08:00\",\"institutionType\":\"2\",\"institutionName\":\"市人民医院\"},"
            + "{\"recId\":\"r2\",\"patientId\":\"p1\",\"creatorUserId\":\"%s\",\"followUpType\":\"1\",\"time\":\"2024-04-01 08:00:00\","
            + "\"followUpDate\":\"2024-04-01 08:00\",\"institutionType\":\"2\",\"institutionName\":\"市人民医院\"}]";

    @Test
    public void listOpensOthersRecordReadOnlyAndOwnForEditing() throws Exception {
        start();
        // Formats the current user's id into r2, making r2 the user's own record.
        add("FollowUpDoseRec", String.format(RECORDS, token.getUserId()));
        FollowUpRecordsListActivity list = open(FollowUpRecordsListActivity.class, new Intent().putExtra("patientId", "p1"));
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler);
        assertTrue(await(() -> rows.getChildCount() == 2));
        // Another user's record opens FollowUpRecordsCheckActivity with its recId, and its
        // hospital name shows there.
        rows.getChildAt(0).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(FollowUpRecordsCheckActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("r1", next.getStringExtra("recId"));
        FollowUpRecordsCheckActivity check = open(FollowUpRecordsCheckActivity.class, next);
        assertEquals("市人民医院", ((TextView) check.findViewById(R.id.et_hospital_name)).getText().toString());
        // The user's own record opens the editable form instead, again with its recId.
        rows.getChildAt(1).performClick();
        next = shadowOf(list).getNextStartedActivity();
        assertEquals(FollowUpRecordsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("r2", next.getStringExtra("recId"));
    }

    /** 半片一次的药：随访记录里读出 0.5片/次，不是 0片/次 */
    @Test
    public void recordShowsAFractionalDose() throws Exception {
        start();
        add("FollowUpDoseRec", "{\"recId\":\"r1\",\"patientId\":\"p1\",\"followUpType\":\"1\",\"followUpDate\":\"2024-05-01 08:00\","
                + "\"fumArray\":[{\"medicineName\":\"碳酸钙片\",\"dosage\":\"0.5\",\"dName\":\"片\",\"total\":\"14\"}]}");
        FollowUpRecordsCheckActivity check = open(FollowUpRecordsCheckActivity.class, new Intent().putExtra("recId", "r1").putExtra("patientId", "p1"));
        final RecyclerView medicines = (RecyclerView) check.findViewById(R.id.recycler_use_medicine);
        assertTrue(await(() -> medicines.getChildCount() == 1));
        // A dosage of "0.5" with unit 片 must show as "0.5片/次", keeping the fraction.
        assertEquals("0.5片/次", ((TextView) medicines.getChildAt(0).findViewById(R.id.tv_use_number)).getText().toString());
    }

    /** 开始/结束日期选的时段按随访日期筛：只是下次访视时间落在其中的（02-20 那条，下次 03-20）不留。 */
    @Test
    public void periodKeepsRecordsByTheirFollowUpDate() throws Exception {
        start();
        // r1 has follow-up date 02-20 and next visit 03-20; r2 has follow-up date 03-05 and next
        // visit 04-05.
        add("FollowUpDoseRec", "[{\"recId\":\"r1\",\"patientId\":\"p1\",\"followUpType\":\"1\",\"followUpDate\":\"2024-02-20 08:00\",\"nextFollowUpDate\":\"2024-03-20\"},"
                + "{\"recId\":\"r2\",\"patientId\":\"p1\",\"followUpType\":\"1\",\"followUpDate\":\"2024-03-05 08:00\",\"nextFollowUpDate\":\"2024-04-05\"}]");
        FollowUpRecordsListActivity list = open(FollowUpRecordsListActivity.class, new Intent().putExtra("patientId", "p1"));
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler);
        assertTrue(await(() -> rows.getChildCount() == 2));
        int[] fields = {R.id.startDateTextView, R.id.endDateTextView};
        String[] days = {"2024-03-01", "2024-04-30"};
        for (int i = 0; i < fields.length; i++) {
            TextView date = list.findViewById(fields[i]);
            // The date is set before the click so the picker opens on it, and tv_ensure then
            // confirms that day.
            date.setText(days[i]); // 选择器从这一天打开，确定即选它
            date.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure).performClick();
            // Lets each date's filtering finish before the next date is picked.
            DialysisTestSupport.settle();
        }
        idle(); // 列表按新数据排一次
        // For the range 2024-03-01 to 2024-04-30, only r2 (03-05) is inside by follow-up date;
        // r1's next visit 03-20 falls inside too, but r1 is dropped.
        assertEquals(1, rows.getChildCount());
        assertEquals("2024-03-05", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void ownRecordIsEditedAndSavedUnderItsId() throws Exception {
        start();
        seedFollowUpDefaults();
        // Opens the form directly with the extras the list passes for the user's own record r2.
        Intent in = new Intent().putExtra("patientId", "p1").putExtra("recId", "r2").putExtra("creatorUserId", token.getUserId())
                .putExtra("hospitalName", "市人民医院").putExtra("upTime", "2024-04-01");
        final FollowUpRecordsActivity form = open(FollowUpRecordsActivity.class, in);
        // The edit title shows right after opening, with no waiting, because it is chosen from the
        // intent extras.
        assertEquals("编辑随访记录", ((TextView) form.findViewById(R.id.tv_add)).getText().toString());
        set(form, R.id.tv_date, "2024-04-01");
        set(form, R.id.et_hospital_name, "市人民医院");
        set(form, R.id.tv_next_interview_time, "2024-07-01");
        form.findViewById(R.id.tv_top_save).performClick();
        assertTrue(await(form::isFinishing));
        JSONObject record = savedRecord();
        // The save keeps recId r2, so the record is updated rather than created again.
        assertEquals("r2", record.getString("recId"));
        assertEquals("2024-07-01", record.getString("nextFollowUpDate"));
    }

    @Test
    public void followUpDateIsRequired() throws Exception {
        FollowUpRecordsActivity form = newForm();
        set(form, R.id.tv_date, "");
        form.findViewById(R.id.tv_top_save).performClick();
        idle();
        assertEquals("随访日期不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void nextVisitIsRequired() throws Exception {
        FollowUpRecordsActivity form = newForm();
        set(form, R.id.tv_next_interview_time, "");
        form.findViewById(R.id.tv_top_save).performClick();
        idle();
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertEquals("请选择下次访视日期", message.getText().toString());
        assertEquals(null, savedRecord());
    }

    @Test
    public void hospitalNameIsRequired() throws Exception {
        FollowUpRecordsActivity form = newForm();
        set(form, R.id.et_hospital_name, " ");
        form.findViewById(R.id.tv_top_save).performClick();
        idle();
        assertEquals("随访医院名称不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bloodFlowAndVenousPressureRanges() throws Exception {
        FollowUpRecordsActivity form = newForm();
        set(form, R.id.et_blood_flow, "1001");
        form.findViewById(R.id.tv_top_save).performClick();
        idle();
        assertEquals("血流量只能为1-1000的整数", ShadowToast.getTextOfLatestToast());
        set(form, R.id.et_blood_flow, "1000");
        set(form, R.id.et_venous_pressure, "0");
        form.findViewById(R.id.tv_top_save).performClick();
        idle();
        assertEquals("静脉压只能填写1-300的整数", ShadowToast.getTextOfLatestToast());
        assertEquals(null, savedRecord());
    }

    /** A reopened 门诊 record's 生命体征 tab scrolls the form to that heading: the 透析参数 block, which only 血管通路 shows, adds no height. */
    @Test
    public void reopenedRecordsTabLandsOnItsHeading() throws Exception {
        start();
        add("FollowUpDoseRec", String.format(RECORDS, token.getUserId()));
        FollowUpRecordsListActivity list = open(FollowUpRecordsListActivity.class, new Intent().putExtra("patientId", "p1"));
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler);
        assertTrue(await(() -> rows.getChildCount() == 2));
        rows.getChildAt(1).performClick();
        final FollowUpRecordsActivity form = open(FollowUpRecordsActivity.class, shadowOf(list).getNextStartedActivity());
        final TabLayout tabs = (TabLayout) form.findViewById(R.id.tab_layout_follow_up);
        final ScrollView scroll = (ScrollView) form.findViewById(R.id.myScrollView);
        // The wait covers three things: all 5 tabs, a finished scroll layout and the loaded type.
        // Scrolling any earlier would use stale view positions.
        assertTrue(await(() -> tabs.getTabCount() == 5 && !scroll.isLayoutRequested()
                && "门诊患者随访".equals(((TextView) form.findViewById(R.id.tv_type)).getText().toString())));
        assertEquals("生命体征", tabs.getTabAt(1).getText().toString());
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        idle();
        // The scroll position must land within 3 pixels of the rl_vital_signs heading.
        assertEquals(form.findViewById(R.id.rl_vital_signs).getTop(), scroll.getScrollY(), 3);
    }

    /** A lab result typed in 检验检查 (血肌酐, the first 血液 row) and saved reopens in its row, in the form and in 随访记录详情. */
    @Test
    public void savedLabResultReopensInItsRow() throws Exception {
        final FollowUpRecordsActivity form = newForm();
        final RecyclerView blood = (RecyclerView) form.findViewById(R.id.recycler_blood_inspection);
        // Waits for the 血液 rows; row 0 of the form's list is 血肌酐, so the value is typed there.
        assertTrue(await(() -> blood.getChildCount() > 1));
        assertEquals("血肌酐", ((TextView) blood.getChildAt(0).findViewById(R.id.tv_type)).getText().toString());
        ((TextView) blood.getChildAt(0).findViewById(R.id.et_value)).setText("320");
        form.findViewById(R.id.tv_top_save).performClick();
        assertTrue(await(form::isFinishing));

        final FollowUpRecordsActivity edit = reopenOnlyRecord();
        final RecyclerView rows = (RecyclerView) edit.findViewById(R.id.recycler_blood_inspection);
        assertTrue(await(() -> rows.getChildCount() > 1 && "320".equals(((TextView) rows.getChildAt(0).findViewById(R.id.et_value)).getText().toString())));
        // The check screen opens with the recId of the just-saved record.
        final FollowUpRecordsCheckActivity check = open(FollowUpRecordsCheckActivity.class, new Intent().putExtra("patientId", "p1").putExtra("recId", savedRecord().getString("recId")));
        final RecyclerView shown = (RecyclerView) check.findViewById(R.id.recycler_blood_inspection);
        // 第 0 行是表头（项目、结果……），第 1 行是存下结果的血肌酐
        assertTrue(await(() -> shown.getChildCount() == 2 && "320".equals(((TextView) shown.getChildAt(1).findViewById(R.id.et_value)).getText().toString())));
    }

    /** With one 血液 item (two rows with 收缩), a result typed in the second 尿液 row is saved too. */
    @Test
    public void urineResultAtTheBloodListsLastIndexIsSaved() throws Exception {
        start();
        // One 血液 item and two 尿液 items, all with flag "1".
        add("FollowUpDoseRec", "{\"patientId\":\"p1\",\"followUpTypes\":\"门诊患者随访\",\"jcArray\":[],\"fttcyArray\":[],"
                + "\"xyjcArray\":[{\"labTestItemId\":\"l2\",\"name\":\"血肌酐\",\"valueType\":\"2\",\"flag\":\"1\"}],"
                + "\"nyjcArray\":[{\"labTestItemId\":\"l15\",\"name\":\"尿比重\",\"valueType\":\"2\",\"flag\":\"1\"},"
                + "{\"labTestItemId\":\"l16\",\"name\":\"24小时尿蛋白定量\",\"valueType\":\"2\",\"flag\":\"1\"}],"
                + "\"illnessModal\":{\"templateId\":\"im1\",\"content\":{\"fields\":[{},{\"items\":[{\"text\":\"水肿\",\"value\":\"1\"}]}]}}}");
        FollowUpRecordsListActivity list = open(FollowUpRecordsListActivity.class, new Intent().putExtra("patientId", "p1"));
        list.findViewById(R.id.tv_top_save).performClick();
        final FollowUpRecordsActivity form = open(FollowUpRecordsActivity.class, shadowOf(list).getNextStartedActivity());
        set(form, R.id.tv_date, "2024-05-01");
        set(form, R.id.tv_next_interview_time, "2024-06-01");
        set(form, R.id.et_hospital_name, "市人民医院");
        final RecyclerView urine = (RecyclerView) form.findViewById(R.id.recycler_urine_inspection);
        // The urine list shows 3 children; child 1 holds l16, the second urine item, and its index
        // equals the last index of the two-row blood list.
        assertTrue(await(() -> urine.getChildCount() == 3));
        ((TextView) urine.getChildAt(1).findViewById(R.id.et_value)).setText("0.8");
        form.findViewById(R.id.tv_top_save).performClick();
        assertTrue(await(form::isFinishing));
        // The saved labTestResultArray must contain l16 with result "0.8".
        assertTrue(savedRecord().getJSONArray("labTestResultArray").stream()
                .anyMatch(o -> "l16".equals(((JSONObject) o).getString("labTestItemId")) && "0.8".equals(((JSONObject) o).getString("testResult"))));
    }

    /** 血液 list 钙, 磷 and 钙磷比 (shown) with 血肌酐 and 血钾 (hidden): after 展开全部, 收缩 and 展开全部 again the rows are rebound, and typing in 血肌酐 or 血钾 leaves 钙磷比 at 2.50/1.25. */
    @Test
    public void calciumPhosphorusRatioIgnoresOtherRowsAfterTheListIsRebound() throws Exception {
        start();
        // Items with flag "1" (钙, 磷, 钙磷比) show at first and those with flag "0" (血肌酐, 血钾) are
        // hidden, so the list opens as 3 rows plus the toggle row, 4 children.
        add("FollowUpDoseRec", "{\"patientId\":\"p1\",\"followUpTypes\":\"门诊患者随访\",\"jcArray\":[],\"fttcyArray\":[],\"nyjcArray\":[],"
                + "\"xyjcArray\":[{\"labTestItemId\":\"l2\",\"name\":\"血肌酐\",\"valueType\":\"2\",\"flag\":\"0\"},"
                + "{\"labTestItemId\":\"l5\",\"name\":\"钙\",\"valueType\":\"2\",\"flag\":\"1\"},"
                + "{\"labTestItemId\":\"l6\",\"name\":\"磷\",\"valueType\":\"2\",\"flag\":\"1\"},"
                + "{\"labTestItemId\":\"l7\",\"name\":\"钙磷比\",\"valueType\":\"2\",\"flag\":\"1\"},"
                + "{\"labTestItemId\":\"l8\",\"name\":\"血钾\",\"valueType\":\"2\",\"flag\":\"0\"}],"
                + "\"illnessModal\":{\"templateId\":\"im1\",\"content\":{\"fields\":[{},{\"items\":[{\"text\":\"水肿\",\"value\":\"1\"}]}]}}}");
        final FollowUpRecordsActivity form = open(FollowUpRecordsActivity.class, new Intent().putExtra("patientId", "p1"));
        final RecyclerView blood = (RecyclerView) form.findViewById(R.id.recycler_blood_inspection);
        assertTrue(await(() -> blood.getChildCount() == 4));
        String[] toggles = {"展开全部", "收缩", "展开全部"};
        for (int t = 0; t < toggles.length; t++) {
            // Expanding gives 5 items plus the toggle (6 children) and collapsing gives 4, so the
            // steps expect 6, 4, 6.
            final int rows = t % 2 == 0 ? 6 : 4;
            // The toggle is the last child, and its label alternates between 展开全部 and 收缩.
            View toggle = blood.getChildAt(blood.getChildCount() - 1);
            assertEquals(toggles[t], ((TextView) toggle.findViewById(R.id.tv_all)).getText().toString());
            toggle.performClick();
            // Also waits until no layout is pending, so the children are the rebound rows.
            assertTrue(await(() -> blood.getChildCount() == rows && !blood.isLayoutRequested()));
        }
        bloodRow(blood, "钙").setText("2.50");
        bloodRow(blood, "磷").setText("1.25");
        // 2.50 / 1.25 = 2.00, shown with two decimals.
        assertEquals("2.00", bloodRow(blood, "钙磷比").getText().toString());
        bloodRow(blood, "血肌酐").setText("320");
        // Typing in other rows must not recompute the ratio from their values.
        assertEquals("2.00", bloodRow(blood, "钙磷比").getText().toString());
        bloodRow(blood, "血钾").setText("4.5");
        assertEquals("2.00", bloodRow(blood, "钙磷比").getText().toString());
    }

    /** The 血液 row shown for the item, by its 项目 name. */
    private static TextView bloodRow(RecyclerView blood, String name) {
        // Scans only the rows currently laid out, so the item must be visible on screen.
        for (int i = 0; i < blood.getChildCount(); i++) {
            View row = blood.getChildAt(i);
            // A row counts only when its tv_item part is visible, so a row with a matching name
            // but a hidden item part is skipped.
            if (name.equals(((TextView) row.findViewById(R.id.tv_type)).getText().toString())
                    && row.findViewById(R.id.tv_item).getVisibility() == View.VISIBLE) {
                return (TextView) row.findViewById(R.id.et_value);
            }
        }
        // Fails the test and names the missing item.
        throw new AssertionError("no 血液 row " + name);
    }

    /** A 病情描述 text and a ticked symptom saved with a new record reopen in the form: the text in et_main, the symptom ticked. */
    @Test
    public void savedIllnessDescriptionReopensWithItsSymptom() throws Exception {
        final FollowUpRecordsActivity form = newForm();
        final RecyclerView symptoms = (RecyclerView) form.findViewById(R.id.recycler_symptom);
        assertTrue(await(() -> symptoms.getChildCount() > 1));
        // The symptom name of row 1 is kept so the reopened form can be checked for the same one.
        final String symptom = ((TextView) symptoms.getChildAt(1).findViewById(R.id.tv_type_name)).getText().toString();
        symptoms.getChildAt(1).performClick();
        set(form, R.id.et_main, "头晕乏力三天，夜尿增多");
        form.findViewById(R.id.tv_top_save).performClick();
        assertTrue(await(form::isFinishing));

        final FollowUpRecordsActivity edit = reopenOnlyRecord();
        final RecyclerView ticked = (RecyclerView) edit.findViewById(R.id.recycler_symptom);
        assertTrue(await(() -> "头晕乏力三天，夜尿增多".equals(((TextView) edit.findViewById(R.id.et_main)).getText().toString()) && ticked.getChildCount() > 1));
        TextView row = (TextView) ticked.getChildAt(1).findViewById(R.id.tv_type_name);
        assertEquals(symptom, row.getText().toString());
        // Row 1 comes back selected and row 0 does not, so only the ticked symptom was saved.
        assertTrue(row.isSelected());
        assertFalse(ticked.getChildAt(0).findViewById(R.id.tv_type_name).isSelected());
    }

    /** 病情描述: a ticked symptom's mark is drawn unlike an unticked one's */
    @Test
    public void tickedSymptomsMarkDiffersFromAnUntickedOne() throws Exception {
        final RecyclerView symptoms = (RecyclerView) newForm().findViewById(R.id.recycler_symptom);
        assertTrue(await(() -> symptoms.getChildCount() > 1));
        symptoms.getChildAt(1).performClick();
        // Ticking is polled until the mark's selected state shows.
        assertTrue(await(() -> symptoms.getChildAt(1).findViewById(R.id.iv_is_select).isSelected()));
        View ticked = symptoms.getChildAt(1).findViewById(R.id.iv_is_select);
        View unticked = symptoms.getChildAt(0).findViewById(R.id.iv_is_select);
        // A non-zero size shows the mark is laid out, so its drawable is actually displayed.
        assertTrue(ticked.getWidth() > 0 && ticked.getHeight() > 0);
        // getCurrent takes the drawable in use for each view's present state; for ticked and
        // unticked the constant states must differ.
        assertNotEquals(unticked.getBackground().getCurrent().getConstantState(), ticked.getBackground().getCurrent().getConstantState());
    }
}
