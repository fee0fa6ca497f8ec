/*
 * Runs the team QR flow end to end under Robolectric. The card screen renders a QR bitmap, which
 * ZXing decodes to check its payload, and the first share-menu item is then clicked. The same
 * bitmap is painted into a hand-built camera preview frame so the scan screen decodes it and
 * launches the team introduction with the team id. A second test hands the scan screen a team URL
 * whose tail is not a number and expects the warning dialog. A third compares the card bitmap
 * pixel by pixel against an independent ZXing encoding.
 */
package com.garveria.jsz.safedoctor.content;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.HomeTestSupport;
import com.garveria.jsz.safedoctor.activity.TeamCardActivity;
import com.garveria.jsz.safedoctor.activity.TeamIntroduceActivity;
import com.garveria.jsz.safedoctor.entity.TeamDoctorsBean;
import com.garveria.jsz.safedoctor.zxing.activity.CaptureActivity;
import com.garveria.jsz.safedoctor.zxing.camera.ScanCameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.netease.nim.uikit.common.ui.dialog.WarnningDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 分享：团队名片生成二维码并分享到微信；扫码：相机替身拿到这张二维码，解出后打开团队介绍。 */
@RunWith(RobolectricTestRunner.class)
public class ShareAndScanTest {
    /**
     * An all-digit team id. The scan test expects it back unchanged as the teamId extra, in
     * contrast to the non-numeric tail "team" used in the rejection test.
     */
    private static final String TEAM = "1234567890123456789";

    /**
     * JUnit runs this after every test, including failed ones, so a backend left running by one
     * test cannot leak into the next.
     */
    @After
    public void tearDown() {
        HomeTestSupport.stop(RuntimeEnvironment.getApplication());
    }

    @Test
    public void teamCardSharedAndScanned() throws Exception {
        // Seeds the backend with one MedicalTeam record for TEAM in state "1", which matches the
        // state extra given to the card screen below.
        HomeTestSupport.startBackend("{\"MedicalTeam\":[{\"teamId\":\"" + TEAM + "\",\"state\":\"1\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        // Nulling the stream only stops echoing to stdout; ShadowLog still records entries, so the
        // share log can be read with getLogsForTag afterwards.
        ShadowLog.stream = null;

        TeamDoctorsBean team = new TeamDoctorsBean();
        team.setTeamId(TEAM);
        team.setName("肾病团队");
        // The card screen takes the team bean and its state from these two extras.
        Intent card = new Intent(RuntimeEnvironment.getApplication(), TeamCardActivity.class)
                .putExtra("teamNameBean", team).putExtra("state", "1");
        TeamCardActivity activity = Robolectric.buildActivity(TeamCardActivity.class, card).setup().get();
        // The QR is read straight from the ImageView's drawable. The cast fails the test if the
        // screen shows anything other than a BitmapDrawable there.
        Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_erweima)).getDrawable()).getBitmap();
        // Copies the pixels row-major with stride equal to the width, which is the ARGB layout
        // RGBLuminanceSource expects. For a 180×180 image that is 32400 ints.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // HybridBinarizer thresholds the luminance before MultiFormatReader decodes it. If no code
        // is found, decode throws and the test fails with that exception.
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // Only the tail is pinned: the text must end with rTp=2&tId= followed by TEAM, and host,
        // path and other parameters are free. The decoded text is the failure message.
        assertTrue(text, text.endsWith("rTp=2&tId=" + TEAM));

        // The share click shows an AlertDialog list. Item 0 is the first target, and the first
        // entry logged under the share tag must start with that target's prefix.
        activity.findViewById(R.id.tv_share).performClick();
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(share).clickOnItem(0);
        assertTrue(ShadowLog.getLogsForTag("ShareSDK").get(0).msg.startsWith("Wechat"));

        // 静音的设备：扫码不放提示音
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // The scan screen is built after the ringer is set to silent, so whatever it reads about
        // sound at startup already sees silent mode.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // Robolectric does not create the preview surface, so surfaceCreated is called by hand.
        // After it, the manager's private camera field is expected to hold the opened camera.
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());
        // Reads the manager's own camera by reflection, so the preview callback invoked later is
        // the one the scan screen registered.
        Camera camera = ReflectionHelpers.getField(ScanCameraManager.get(), "camera");
        // The frame is sized from the camera's preview size so the byte buffer matches the
        // dimensions the decoder is told about.
        Camera.Size size = camera.getParameters().getPreviewSize();
        Bitmap frame = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
        // A white background first, then the QR centred. For example, a 480×320 preview and a
        // 180px code put the code's top-left corner at (150, 70).
        new Canvas(frame).drawColor(Color.WHITE);
        new Canvas(frame).drawBitmap(qr, (size.width - qr.getWidth()) / 2f, (size.height - qr.getHeight()) / 2f, null);
        // NV21 holds width×height luma bytes followed by half as many interleaved chroma bytes.
        // For 640×480 that is 307200 + 153600 = 460800 bytes. Only luma is filled here; the chroma
        // bytes stay zero.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                int c = frame.getPixel(x, y);
                // Luma is taken as the plain mean of R, G and B. White gives 255, stored as byte
                // -1, and black gives 0, so the code keeps full contrast.
                nv21[y * size.width + x] = (byte) ((Color.red(c) + Color.green(c) + Color.blue(c)) / 3);
            }
        }
        // Delivers the buffer as though the camera had produced it. Decoding and the activity
        // launch can finish later, which is why the next line polls.
        shadowOf(camera).invokePreviewCallback(nv21);
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity on the
        // next line still returns the same launch.
        HomeTestSupport.waitFor(() -> shadowOf(capture).peekNextStartedActivity() != null);
        Intent next = shadowOf(capture).getNextStartedActivity();
        assertEquals(TeamIntroduceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(TEAM, next.getStringExtra("teamId"));
    }

    /** 扫到的团队码末尾不是团队号：提示扫描正确的二维码（点确定接着扫），不再一声不响地停住 */
    @Test
    public void teamCodeWithoutATeamNumberAsksForAnotherScan() throws Exception {
        // An empty backend is enough: this path never reaches the server, because the scanned text
        // is rejected first.
        HomeTestSupport.startBackend("{}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // Calls handleDecode directly with a built Result, with null raw bytes and null points, so
        // no camera is involved. The text ends in tId=team rather than digits.
        capture.handleDecode(new Result("https://app.example/register_type.jsp?rTp=2&tId=team", null, null, BarcodeFormat.QR_CODE), null);
        // The rejection must show a WarnningDialog, and its message view must hold the prompt to
        // scan a correct code.
        assertTrue(ShadowDialog.getLatestDialog() instanceof WarnningDialog);
        assertEquals("请扫描正确的二维码!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
    }

    /** The card's QR image is the code as encoded, module for module, not its mirror image that many readers cannot scan. */
    @Test
    public void teamCardQrIsNotMirrored() throws Exception {
        // A full-length payload ending in TEAM, so the code has enough modules for a mirror image
        // to differ from the original.
        String text = "https://app.example/mobile-web/mobile/registerByScan/register_type.jsp?uTp=1&uId=u1&rTp=2&tId=" + TEAM;
        Bitmap qr = TeamCardActivity.getQRCode(text, 180);
        // An independent UTF-8 encoding at the same 180×180 size, so its modules line up one to
        // one with the bitmap from getQRCode.
        BitMatrix code = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 180, 180,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        for (int y = 0; y < 180; y++) {
            for (int x = 0; x < 180; x++) {
                // A set module must be exactly Color.BLACK and an unset one any other colour. A
                // left-right flip breaks at the first asymmetric module, and the "x,y" message
                // locates it.
                assertEquals(x + "," + y, code.get(x, y), qr.getPixel(x, y) == Color.BLACK);
            }
        }
    }
}
