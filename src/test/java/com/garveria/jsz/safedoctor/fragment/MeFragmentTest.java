/*
 * Tests the Me tab header, the QR image ScanActivity draws for a card link, and the work notice
 * written through WorkContentReportActivity. MeFragment is hosted in a bare AppCompatActivity and
 * committed with commitNow, so its views exist before polling starts. The header and the notice
 * arrive asynchronously from the seeded backend. The QR test needs no backend: it encodes the same
 * content with ZXing and compares the result module by module.
 */
package com.garveria.jsz.safedoctor.fragment;

import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.HomeTestSupport;
import com.garveria.jsz.safedoctor.activity.ScanActivity;
import com.garveria.jsz.safedoctor.activity.WorkContentReportActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** 我：头部显示服务端的医生资料，和写下的工作公告。 */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    @After
    public void tearDown() {
        HomeTestSupport.stop(RuntimeEnvironment.getApplication());
    }

    @Test
    public void headerShowsDoctorFromServer() throws Exception {
        // 之后存下的一条给他的加入申请和他所在团队的分组，也在 Doctor 下
        HomeTestSupport.startBackend("{\"Doctor\":[{\"userId\":\"u1\",\"name\":\"张医生\",\"institutionName\":\"示例医院\",\"jobTitleName\":\"主任医师\"},"
                + "{\"doctorUserId\":\"u1\",\"category\":\"8\",\"name\":\"孙九\",\"patientId\":\"p9\",\"recId\":\"a9\"},"
                + "{\"userId\":\"u1\",\"type\":\"1\",\"name\":\"肾病团队\",\"teamId\":\"t1\",\"patIdArr\":[]}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        final AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be found right away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment()).commitNow();
        HomeTestSupport.waitFor(() -> "张医生".equals(((TextView) host.findViewById(R.id.nickName_TextView)).getText().toString()));
        assertEquals("示例医院", ((TextView) host.findViewById(R.id.summary_TextView)).getText().toString());
        assertEquals("主任医师", ((TextView) host.findViewById(R.id.tv_jobTitleName)).getText().toString());
    }

    /** 扫一扫页的名片二维码：第 y 行第 x 列的像素就是码的 (x, y) 模块，不转置 */
    @Test
    public void cardQrCodeIsDrawnRowByRow() throws Exception {
        String content = "https://app.example/card?userId=u1";
        Bitmap qr = ScanActivity.getQRCode(content, 60);
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // The reference matrix is encoded at the same 60 by 60 size as the bitmap, with a UTF-8
        // character set hint.
        BitMatrix modules = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, 60, 60, hints);
        for (int y = 0; y < 60; y++) {
            for (int x = 0; x < 60; x++) {
                // BitMatrix.get and Bitmap.getPixel both take column then row, so a transposed
                // drawing mismatches off the diagonal. A set module must be the opaque black pixel
                // 0xff000000, and the x,y message names the first failing pixel.
                assertEquals(x + "," + y, modules.get(x, y), qr.getPixel(x, y) == 0xff000000);
            }
        }
    }

    @Test
    public void workReportIsShownOnTheMeTab() throws Exception {
        HomeTestSupport.startBackend("{\"Doctor\":[{\"userId\":\"u1\",\"name\":\"张医生\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        // Saves two notices in turn; waiting for each activity to finish makes the second save
        // follow the first.
        for (String text : new String[]{"周二上午出诊", "周三下午停诊"}) {
            final WorkContentReportActivity report = Robolectric.buildActivity(WorkContentReportActivity.class).setup().get();
            ((TextView) report.findViewById(R.id.edit)).setText(text);
            report.findViewById(R.id.save).performClick();
            HomeTestSupport.waitFor(report::isFinishing);
        }
        final AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment()).commitNow();
        // The expected text is the later notice, so the tab must show the most recent save and not
        // the first.
        HomeTestSupport.waitFor(() -> "周三下午停诊".equals(((TextView) host.findViewById(R.id.text_work)).getText().toString()));
        assertEquals("张医生", ((TextView) host.findViewById(R.id.nickName_TextView)).getText().toString());
    }
}
