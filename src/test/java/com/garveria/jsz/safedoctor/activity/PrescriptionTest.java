/*
 * Robolectric tests for the patient's prescription records with their images and for the doctor's
 * suggested-medicine templates: listing, opening, searching goods, picking them and saving. Each
 * test calls start() from FollowUpTestBase, seeds tables with add(), builds screens with open()
 * and asserts the boolean that await() returns for each condition it waits on. Results between
 * screens started for a result are passed by hand with receiveResult, using the result intent the
 * picking screen set.
 */
package com.garveria.jsz.safedoctor.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.prescribe.AddMedicineActivity;
import com.garveria.jsz.safedoctor.activity.prescribe.MedicineSuggestedDetailActivity;
import com.garveria.jsz.safedoctor.activity.prescribe.MedicineSuggestedListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Prescription records with their images, and the doctor's suggested-medicine (prescribe) templates. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrescriptionTest extends FollowUpTestBase {

    @Test
    public void prescriptionRecordOpensWithItsImages() throws Exception {
        start();
        add("HealthRecord", "{\"patientId\":\"p1\",\"recId\":\"pr1\",\"prescribeDate\":\"2024-05-01\",\"hospitalName\":\"市人民医院\","
                + "\"imageArray\":[{\"imageUri\":\"http://localhost/1.jpg\"},{\"imageUri\":\"http://localhost/2.jpg\"}]}");
        PrescriptionRecordsActivity records = open(PrescriptionRecordsActivity.class, new Intent().putExtra("patient", "p1"));
        final RecyclerView rows = (RecyclerView) records.findViewById(R.id.insection_rl);
        assertTrue(await(() -> rows.getChildCount() == 1));
        assertEquals("市人民医院", ((TextView) rows.getChildAt(0).findViewById(R.id.inspect_Hospital_TextView)).getText().toString());
        rows.getChildAt(0).performClick();
        // The intent the row click started is passed to open, so the image page gets the record's
        // extras, as the date check shows.
        Intent next = shadowOf(records).getNextStartedActivity();
        assertEquals(PrescriptionAddImageActivity.class.getName(), next.getComponent().getClassName());
        PrescriptionAddImageActivity images = open(PrescriptionAddImageActivity.class, next);
        assertEquals("2024-05-01", ((TextView) images.findViewById(R.id.time)).getText().toString());
        final GridView grid = (GridView) images.findViewById(R.id.gv_show_picture);
        assertTrue(await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2));
    }

    @Test
    public void suggestedTemplateIsListedAndOpenedWithItsMedicines() throws Exception {
        start();
        // The first row is a template owned by the signed-in doctor (docId is the token's user id)
        // and the second a medicine linked to it by tempId T1, so the list shows one template
        // whose page holds one medicine.
        add("SuggestOfDrug", "[{\"docId\":\"" + token.getUserId() + "\",\"templateId\":\"T1\",\"templateName\":\"降压方\",\"itemName\":\"硝苯地平片\"},"
                + "{\"tempId\":\"T1\",\"itemName\":\"硝苯地平片\",\"spec\":\"10mg\",\"total\":\"2\",\"frequency\":\"每日一次\",\"dosage\":\"10\",\"dosageUnit\":\"mg\"}]");
        MedicineSuggestedListActivity templates = open(MedicineSuggestedListActivity.class, new Intent());
        final RecyclerView rows = (RecyclerView) templates.findViewById(R.id.recycler);
        assertTrue(await(() -> rows.getChildCount() == 1));
        assertEquals("降压方", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
        rows.getChildAt(0).performClick();
        Intent next = shadowOf(templates).getNextStartedActivity();
        // The template id travels to the detail page as the templateId extra.
        assertEquals("T1", next.getStringExtra("templateId"));
        MedicineSuggestedDetailActivity detail = open(MedicineSuggestedDetailActivity.class, next);
        final RecyclerView medicines = (RecyclerView) detail.findViewById(R.id.recycler);
        assertTrue(await(() -> medicines.getChildCount() == 1));
    }

    @Test
    public void medicinesAreSearchedAndPickedIntoATemplate() throws Exception {
        start();
        // A single goods row whose name starts with 硝苯, so the search below finds exactly one
        // medicine.
        add("SuggestOfDrug", "{\"goodsName\":\"硝苯地平片\",\"itemName\":\"硝苯地平片\",\"itemId\":\"I1\",\"spec\":\"10mg\","
                + "\"total\":\"2\",\"frequency\":\"每日一次\",\"dosage\":\"10\",\"dosageUnit\":\"mg\"}");
        MedicineSuggestedDetailActivity detail = open(MedicineSuggestedDetailActivity.class, new Intent());
        detail.findViewById(R.id.add).performClick();
        Intent toAdd = shadowOf(detail).getNextStartedActivityForResult().intent;
        AddMedicineActivity add = open(AddMedicineActivity.class, toAdd);
        add.findViewById(R.id.search).performClick();
        // An empty search is refused at once with a toast.
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.et_context)).setText("硝苯");
        add.findViewById(R.id.search).performClick();
        final RecyclerView found = (RecyclerView) add.findViewById(R.id.recycler);
        assertTrue(await(() -> found.getChildCount() == 1));
        add.findViewById(R.id.sure).performClick();
        // Confirming with nothing ticked is refused with a toast and does not close the picker.
        assertEquals("请先选择药品", ShadowToast.getTextOfLatestToast());
        found.getChildAt(0).findViewById(R.id.iv_gou).performClick();
        add.findViewById(R.id.sure).performClick();
        // The picker's result intent is handed to the detail page by hand, because the two screens
        // were built separately.
        shadowOf(detail).receiveResult(toAdd, android.app.Activity.RESULT_OK, shadowOf(add).getResultIntent());
        final RecyclerView medicines = (RecyclerView) detail.findViewById(R.id.recycler);
        assertTrue(await(() -> medicines.getChildCount() == 1));

        // 存下的模板列在用药建议里，行里是它的药
        ((TextView) detail.findViewById(R.id.et_name)).setText("降压方");
        detail.findViewById(R.id.tv_save).performClick();
        assertTrue(await(detail::isFinishing));
        final RecyclerView templates = (RecyclerView) open(MedicineSuggestedListActivity.class, new Intent()).findViewById(R.id.recycler);
        assertTrue(await(() -> templates.getChildCount() == 1));
        assertEquals("降压方", ((TextView) templates.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // The template row's context text shows the medicines it holds, here its only one.
        assertEquals("硝苯地平片", ((TextView) templates.getChildAt(0).findViewById(R.id.context)).getText().toString());
    }

    /** On a fresh stand-in the master data's goods are found by their names and picked into a new template. */
    @Test
    public void masterGoodsAreFoundAndPickedIntoATemplate() throws Exception {
        start();
        MedicineSuggestedDetailActivity detail = open(MedicineSuggestedDetailActivity.class, new Intent());
        detail.findViewById(R.id.add).performClick();
        Intent toAdd = shadowOf(detail).getNextStartedActivityForResult().intent;
        AddMedicineActivity add = open(AddMedicineActivity.class, toAdd);
        final RecyclerView found = (RecyclerView) add.findViewById(R.id.recycler);
        // Three searches on the same screen; each must replace the previous results with one row
        // starting with the searched name.
        for (String name : new String[]{"开同", "骨化", "碳酸"}) {
            ((TextView) add.findViewById(R.id.et_context)).setText(name);
            add.findViewById(R.id.search).performClick();
            assertTrue(await(() -> found.getChildCount() == 1
                    && ((TextView) found.getChildAt(0).findViewById(R.id.mingzi)).getText().toString().startsWith(name)));
        }
        found.getChildAt(0).findViewById(R.id.iv_gou).performClick();
        add.findViewById(R.id.sure).performClick();
        shadowOf(detail).receiveResult(toAdd, android.app.Activity.RESULT_OK, shadowOf(add).getResultIntent());
        final RecyclerView medicines = (RecyclerView) detail.findViewById(R.id.recycler);
        assertTrue(await(() -> medicines.getChildCount() == 1));
    }

    /** A template of the medicine searched and picked, saved under the name. */
    private void saveTemplate(String name) throws Exception {
        MedicineSuggestedDetailActivity detail = open(MedicineSuggestedDetailActivity.class, new Intent());
        detail.findViewById(R.id.add).performClick();
        Intent toAdd = shadowOf(detail).getNextStartedActivityForResult().intent;
        AddMedicineActivity add = open(AddMedicineActivity.class, toAdd);
        ((TextView) add.findViewById(R.id.et_context)).setText("硝苯");
        add.findViewById(R.id.search).performClick();
        final RecyclerView found = (RecyclerView) add.findViewById(R.id.recycler);
        assertTrue(await(() -> found.getChildCount() == 1));
        found.getChildAt(0).findViewById(R.id.iv_gou).performClick();
        add.findViewById(R.id.sure).performClick();
        shadowOf(detail).receiveResult(toAdd, android.app.Activity.RESULT_OK, shadowOf(add).getResultIntent());
        ((TextView) detail.findViewById(R.id.et_name)).setText(name);
        detail.findViewById(R.id.tv_save).performClick();
        assertTrue(await(detail::isFinishing));
    }

    @Test
    public void savedTemplatesAreBothListedAndOpenWithTheirMedicines() throws Exception {
        start();
        add("SuggestOfDrug", "{\"goodsName\":\"硝苯地平片\",\"itemName\":\"硝苯地平片\",\"itemId\":\"I1\",\"spec\":\"10mg\","
                + "\"total\":\"2\",\"frequency\":\"每日一次\",\"dosage\":\"10\",\"dosageUnit\":\"mg\"}");
        saveTemplate("降压方");
        saveTemplate("控压方");
        MedicineSuggestedListActivity templates = open(MedicineSuggestedListActivity.class, new Intent());
        final RecyclerView rows = (RecyclerView) templates.findViewById(R.id.recycler);
        assertTrue(await(() -> rows.getChildCount() > 0));
        // The first wait only proves loading has ended; the count then must be exactly two, with
        // the template saved second in the second row.
        assertEquals(2, rows.getChildCount());
        assertEquals("控压方", ((TextView) rows.getChildAt(1).findViewById(R.id.name)).getText().toString());
        rows.getChildAt(1).performClick();
        MedicineSuggestedDetailActivity detail = open(MedicineSuggestedDetailActivity.class, shadowOf(templates).getNextStartedActivity());
        final RecyclerView medicines = (RecyclerView) detail.findViewById(R.id.recycler);
        assertTrue(await(() -> medicines.getChildCount() == 1));
    }

    /** With a template of 开同 and 碳酸司维拉姆片 saved, the search answers goods alone: one for each name, none for the shop's name. */
    @Test
    public void searchFindsGoodsNotSavedTemplates() throws Exception {
        start();
        // A saved template whose items carry a shop name; searches must match goods by name only,
        // so neither the template's items nor its shop name yield extra rows.
        add("SuggestOfDrug", "{\"tempName\":\"护肾方\",\"jsona\":[{\"itemName\":\"开同\",\"itemId\":\"g1\",\"shopName\":\"示例药房\",\"total\":\"2\"},"
                + "{\"itemName\":\"碳酸司维拉姆片\",\"itemId\":\"g3\",\"shopName\":\"示例药房\",\"total\":\"1\"}]}");
        AddMedicineActivity add = open(AddMedicineActivity.class, new Intent());
        final RecyclerView found = (RecyclerView) add.findViewById(R.id.recycler);
        for (String name : new String[]{"开同", "骨化"}) {
            ((TextView) add.findViewById(R.id.et_context)).setText(name);
            add.findViewById(R.id.search).performClick();
            assertTrue(name, await(() -> found.getChildCount() > 0
                    && ((TextView) found.getChildAt(0).findViewById(R.id.mingzi)).getText().toString().startsWith(name)));
            // The adapter count is checked as well as the first row, so a duplicate result further
            // down would also fail.
            assertEquals(1, found.getAdapter().getItemCount());
        }
        ((TextView) add.findViewById(R.id.et_context)).setText("示例药房");
        add.findViewById(R.id.search).performClick();
        // Searching the shop name must give the not-found toast and an empty list.
        assertTrue(await(() -> "未找到相关药品".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, found.getAdapter().getItemCount());
    }

    @Test
    public void templateNeedsANameAndMedicines() throws Exception {
        start();
        MedicineSuggestedDetailActivity detail = open(MedicineSuggestedDetailActivity.class, new Intent());
        detail.findViewById(R.id.tv_save).performClick();
        // Saving with no name is refused first; with a name but no medicines a second refusal
        // follows, and the page stays open.
        assertEquals("模板名不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) detail.findViewById(R.id.et_name)).setText("降压方");
        detail.findViewById(R.id.tv_save).performClick();
        assertEquals("尚未维护模板！", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
    }
}
