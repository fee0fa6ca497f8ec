/*
 * Drives PC-login QR scanning from the scanner to the confirm page. Each test seeds the test
 * backend with System records, signs in, and hands a decoded QR string straight to
 * CaptureActivity. It then watches what the scanner does next. A code whose id after the "?"
 * matches a stored loginReqId must open ConfirmLoginPCActivity, and confirming there must finish
 * that page. An id with no matching record must show the expired-code warning and start nothing.
 * HomeTestSupport.stop runs after every test, so each test starts its own backend.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.zxing.activity.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.netease.nim.uikit.common.ui.dialog.WarnningDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 扫码登录电脑端：扫到存着的登录请求去确认页，确认后服务端答复成功，页面关闭；扫到替身没有的登录码按过期提示（医生自己的 System 记录不算）。 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmLoginPCActivityTest {

    @After
    public void tearDown() {
        HomeTestSupport.stop(RuntimeEnvironment.getApplication());
    }

    /** 医生自己的设备信息（MainActivity 上报的）也存在 System 下 */
    private static final String DEVICE = "{\"userId\":\"u1\",\"param\":{\"model\":\"Pixel\",\"osName\":\"Android\"}}";

    /** 扫一扫扫到 code（静音的设备：扫码不放提示音） */
    private static CaptureActivity scan(String code) {
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // setup() takes the scanner through create, start and resume, so it is live before a
        // result is injected into it.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // Bypasses the camera by passing a ready QR_CODE Result; the raw bytes and result points
        // are null, as is the second argument.
        capture.handleDecode(new Result(code, null, null, BarcodeFormat.QR_CODE), null);
        return capture;
    }

    @Test
    public void confirmClosesThePage() throws Exception {
        // The device record sits beside the login request, so the lookup must pick the record
        // carrying loginReqId r1 out of a mixed System collection rather than take the first
        // entry.
        HomeTestSupport.startBackend("{\"System\":[" + DEVICE + ",{\"loginReqId\":\"r1\",\"status\":\"1\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        CaptureActivity capture = scan("www.clinic.example?r1");
        // The confirm page starts only after the backend answers. peek leaves the intent queued,
        // so polling with it does not consume what getNextStartedActivity reads on the next line.
        HomeTestSupport.waitFor(() -> shadowOf(capture).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(capture).getNextStartedActivity();
        assertEquals(ConfirmLoginPCActivity.class.getName(), confirm.getComponent().getClassName());
        // The confirm page is built from the exact intent the scanner produced, so it sees
        // whatever extras the scanner attached.
        final ConfirmLoginPCActivity activity = Robolectric.buildActivity(ConfirmLoginPCActivity.class, confirm).setup().get();
        activity.findViewById(R.id.confirmLoginBtn).performClick();
        HomeTestSupport.waitFor(activity::isFinishing);
    }

    @Test
    public void unknownLoginCodeIsTakenAsExpired() throws Exception {
        // Only the device record is stored, so "pc-unknown-9" matches no login request.
        HomeTestSupport.startBackend("{\"System\":[" + DEVICE + "]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        CaptureActivity capture = scan("www.clinic.example?pc-unknown-9");
        HomeTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof WarnningDialog);
        assertEquals("您的二维码已过期，请刷新后扫描",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        // getNextStartedActivity returns null when nothing was started, which proves the expired
        // case never reaches the confirm page.
        assertNull(shadowOf(capture).getNextStartedActivity());
    }
}
