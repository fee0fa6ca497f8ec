package com.garveria.jsz.safedoctor.activity;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.DialysisTestSupport;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.photo.SelectedPhotos;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 血管通路记录：患者的手术记录列表，打开详情看手术信息和检查图片（图片已缓存在本机时直接用）。 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BloodAccessRecordTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        SelectedPhotos.photos.clear();
        DialysisTestSupport.stop();
    }

    @Test
    public void recordIsListedAndOpenedWithItsImage() throws Exception {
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
        DialysisTestSupport.waitFor(() -> rows.getChildCount() == 1);
        assertEquals("2024-04-01", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());

        rows.getChildAt(0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        final BloodAccessRecordDetailActivity detail = Robolectric.buildActivity(BloodAccessRecordDetailActivity.class, open).setup().get();
        final EditText author = (EditText) detail.findViewById(R.id.et_author);
        DialysisTestSupport.waitFor(() -> "刘医生".equals(author.getText().toString()) && SelectedPhotos.photos.size() == 1);
        assertEquals("顺利", ((EditText) detail.findViewById(R.id.et_other_description)).getText().toString());
        assertEquals(new File(dir, "exam1.png").getPath(), SelectedPhotos.photos.get(0).getImagePath());
    }
}
