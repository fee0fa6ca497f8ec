/*
 * Tests the vascular access record screens against DialysisTestSupport's back end, seeded with
 * VascularAccessOpRec records. Each test builds the list activity for a patient and clicks a row
 * or the add button. It then builds the detail activity from the Intent the list started, because
 * Robolectric only records that Intent. Saving and deleting are checked by reopening through
 * opened and reading the fields back. tearDown clears the static SelectedPhotos state and stops
 * the back end, since both outlive a single test.
 */
package com.garveria.jsz.safedoctor.activity;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.DialysisTestSupport;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.photo.SelectedPhotos;
import com.garveria.jsz.safedoctor.view.QiutSelfDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 血管通路记录：患者的手术记录列表，打开详情看手术信息和检查图片（图片已缓存在本机时直接用）。 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BloodAccessRecordTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // 如详情页离开时那样清空所选图片和已载入数，下一个测试的详情页才不从它们开始
        SelectedPhotos.photos.clear();
        SelectedPhotos.count = 0;
        DialysisTestSupport.stop();
    }

    @Test
    public void recordIsListedAndOpenedWithItsImage() throws Exception {
        // Writes a 4 by 4 PNG as stwimages/exam1.png on external storage before the detail opens.
        // The record's image URL ends in the same file name, and the last assertion expects the
        // detail to use this local file.
        File dir = new File(Environment.getExternalStorageDirectory(), "stwimages");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "exam1.png"))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DialysisTestSupport.start(app, "{\"VascularAccessOpRec\":[{\"patientId\":\"p5\",\"operationRecId\":\"op1\",\"operationDate\":\"2024-04-01\","
                + "\"creatorId\":\"d1\",\"operatorName\":\"刘医生\",\"operationInstruction\":\"顺利\",\"examImages\":[\"https://files.example/exam1.png\"]}]}");
        Intent intent = new Intent(app, BloodAccessRecordActivity.class).putExtra("patientId", "p5");
        final BloodAccessRecordActivity list = Robolectric.buildActivity(BloodAccessRecordActivity.class, intent).setup().get();
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler);
        // The list loads asynchronously, so the test waits until the single seeded row is on
        // screen.
        DialysisTestSupport.waitFor(() -> rows.getChildCount() == 1);
        assertEquals("2024-04-01", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());

        rows.getChildAt(0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        // Building from the Intent the row click started gives the detail the same extras the list
        // passed it.
        final BloodAccessRecordDetailActivity detail = Robolectric.buildActivity(BloodAccessRecordDetailActivity.class, open).setup().get();
        final EditText author = (EditText) detail.findViewById(R.id.et_author);
        // Waits on both the author field and the photo list so neither assertion below runs before
        // its part has loaded.
        DialysisTestSupport.waitFor(() -> "刘医生".equals(author.getText().toString()) && SelectedPhotos.photos.size() == 1);
        assertEquals("顺利", ((EditText) detail.findViewById(R.id.et_other_description)).getText().toString());
        assertEquals(new File(dir, "exam1.png").getPath(), SelectedPhotos.photos.get(0).getImagePath());
    }

    /** 已有记录改了术者和手术部位再保存：还是那一条，重开读出新值；删除后列表里没有它 */
    @Test
    public void editedRecordIsSavedInPlaceAndDeleted() throws Exception {
        DialysisTestSupport.start(app, "{\"VascularAccessOpRec\":[{\"patientId\":\"p5\",\"operationRecId\":\"op1\",\"operationDate\":\"2024-04-01\","
                + "\"creatorId\":\"d1\",\"operatorName\":\"刘医生\",\"operationPosition\":\"3\"}]}");
        BloodAccessRecordDetailActivity detail = opened();
        ((EditText) detail.findViewById(R.id.et_author)).setText("王医生");
        DialysisTestSupport.click(detail.findViewById(R.id.rl_operation_part));
        // Searches the choice dialog for the option label; assertTrue fails the test if no view
        // with that text took the click.
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "右前臂"));
        DialysisTestSupport.click(detail.findViewById(R.id.tv_top_save));
        // Waiting for the detail to finish ensures the save has run before the record is reopened.
        DialysisTestSupport.waitFor(detail::isFinishing);

        // Reopening through the list reads the record from the back end again. opened also asserts
        // there is still just one row, so the save must have updated op1 rather than added a
        // record.
        detail = opened();
        assertEquals("王医生", ((EditText) detail.findViewById(R.id.et_author)).getText().toString());
        assertEquals("右前臂", ((TextView) detail.findViewById(R.id.tv_operation_part)).getText().toString());
        DialysisTestSupport.click(detail.findViewById(R.id.tvRecord_delete));
        ((QiutSelfDialog) ShadowDialog.getLatestDialog()).yes.performClick();
        DialysisTestSupport.waitFor(detail::isFinishing);
        // A fresh list for p5. settle lets its request finish, so zero rows means the record is
        // gone, not that loading is still running.
        RecyclerView rows = (RecyclerView) Robolectric.buildActivity(BloodAccessRecordActivity.class, new Intent().putExtra("patientId", "p5")).setup().get().findViewById(R.id.recycler);
        DialysisTestSupport.settle();
        assertEquals(0, rows.getChildCount());
    }

    /** 新增打开的是空表：先存着别的患者的 op2 也不填进来；打开 op1 仍读出它的术者 */
    @Test
    public void newRecordOpensWithItsFieldsEmpty() throws Exception {
        // op2 belongs to patient p4 and has every form field filled, so any of its values leaking
        // into the new form would show up in the empty-field assertions.
        DialysisTestSupport.start(app, "{\"VascularAccessOpRec\":[{\"patientId\":\"p4\",\"operationRecId\":\"op2\",\"creatorId\":\"d1\",\"operatorName\":\"陈医生\","
                + "\"operationPosition\":\"1\",\"operationMethod\":\"2\",\"operationInstruction\":\"二次手术\"},"
                + "{\"patientId\":\"p5\",\"operationRecId\":\"op1\",\"operationDate\":\"2024-04-01\",\"creatorId\":\"d1\",\"operatorName\":\"刘医生\"}]}");
        BloodAccessRecordActivity list = Robolectric.buildActivity(BloodAccessRecordActivity.class, new Intent().putExtra("patientId", "p5")).setup().get();
        DialysisTestSupport.click(list.findViewById(R.id.tv_top_save));
        // settle lets any load the new detail starts finish before its fields are checked for
        // emptiness.
        BloodAccessRecordDetailActivity added = Robolectric.buildActivity(BloodAccessRecordDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        DialysisTestSupport.settle();
        assertEquals("新增血管通路记录", ((TextView) added.findViewById(R.id.tv_add)).getText().toString());
        assertEquals("", ((EditText) added.findViewById(R.id.et_author)).getText().toString());
        assertEquals("", ((TextView) added.findViewById(R.id.tv_operation_part)).getText().toString());
        assertEquals("", ((TextView) added.findViewById(R.id.tv_operation_way)).getText().toString());
        assertEquals("", ((EditText) added.findViewById(R.id.et_other_description)).getText().toString());

        // Opening op1 afterwards checks that the detail still fills its fields for an existing
        // record.
        assertEquals("刘医生", ((EditText) opened().findViewById(R.id.et_author)).getText().toString());
    }

    /** 打开患者 p5 的血管通路记录：列表只一行，点开详情等它读出术者 */
    private BloodAccessRecordDetailActivity opened() throws Exception {
        BloodAccessRecordActivity list = Robolectric.buildActivity(BloodAccessRecordActivity.class, new Intent().putExtra("patientId", "p5")).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler);
        // Waits for at least one row, then settles so a late second row would also appear before
        // exactly one row is asserted.
        DialysisTestSupport.waitFor(() -> rows.getChildCount() > 0);
        DialysisTestSupport.settle();
        assertEquals(1, rows.getChildCount());
        rows.getChildAt(0).performClick();
        BloodAccessRecordDetailActivity detail = Robolectric.buildActivity(BloodAccessRecordDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        EditText author = (EditText) detail.findViewById(R.id.et_author);
        DialysisTestSupport.waitFor(() -> author.getText().length() > 0);
        return detail;
    }

    /** 点 view 里写着 text 的那一项（选择框的选项） */
    private static boolean tap(View view, String text) {
        // Depth-first search that returns performClick's result for the first TextView whose text
        // matches, so it stops there and never clicks a later match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
