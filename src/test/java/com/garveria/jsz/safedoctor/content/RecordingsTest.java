/*
 * Drives the recording list against a loopback HTTP server serving a 4096-byte video and a test
 * backend listing one recording that points at it, then follows download, confirmation and the
 * play intent.
 */
package com.garveria.jsz.safedoctor.content;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.HomeTestSupport;
import com.garveria.jsz.safedoctor.activity.VoideDownLoadActivity;
import com.garveria.jsz.safedoctor.activity.VoidePlayerActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 音视频：列出一次问诊的录像，下载到本机后用播放页播放本地文件。 */
@RunWith(RobolectricTestRunner.class)
public class RecordingsTest {
    private HttpServer files;

    @After
    public void tearDown() {
        // Runs after each test, pass or fail; stop(0) closes the server without waiting on open
        // exchanges.
        files.stop(0);
        HomeTestSupport.stop(RuntimeEnvironment.getApplication());
    }

    @Test
    public void listDownloadAndPlay() throws Exception {
        // Port 0 lets the system pick a free loopback port, which is read back into the URI below.
        files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/rec/", exchange -> {
            byte[] video = new byte[4096];
            // A HEAD request gets length -1, meaning no body; a GET gets the 4096 zero bytes the
            // download must write.
            exchange.sendResponseHeaders(200, "HEAD".equals(exchange.getRequestMethod()) ? -1 : video.length);
            exchange.getResponseBody().write("HEAD".equals(exchange.getRequestMethod()) ? new byte[0] : video);
            exchange.close();
        });
        files.start();
        String uri = "http://localhost:" + files.getAddress().getPort() + "/rec/c1-video.mp4";
        // The 65-second duration should render as 01:05 (one minute, five seconds) in the row.
        HomeTestSupport.startBackend("{\"ConsultationVoice\":[{\"consultationRecId\":\"c1\",\"mediaType\":\"2\","
                + "\"beginTime\":\"2020-05-01 10:00\",\"duration\":\"65\",\"voiceUri\":\"" + uri + "\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());

        Intent start = new Intent(RuntimeEnvironment.getApplication(), VoideDownLoadActivity.class).putExtra("consultationRecId", "c1");
        final VoideDownLoadActivity list = Robolectric.buildActivity(VoideDownLoadActivity.class, start).setup().get();
        final ListView rows = list.findViewById(R.id.voide_down_load_lv);
        // The list loads in the background, so the test polls until the adapter holds the one row.
        HomeTestSupport.waitFor(() -> rows.getAdapter().getCount() == 1);
        // A null convertView makes the adapter build a fresh row from its current data.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("时长： 01:05", ((TextView) row.findViewById(R.id.item_voidedownload_time)).getText().toString());

        row.findViewById(R.id.download).performClick();
        // Download first asks for confirmation in a dialog; yes accepts it.
        HomeTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.yes).performClick();
        final File local = new File(Environment.getExternalStorageDirectory(), "download/c1-video.mp4");
        // Waits until all 4096 bytes are on disk and the list still has its single row.
        HomeTestSupport.waitFor(() -> local.length() == 4096 && rows.getAdapter().getCount() == 1);
        row = rows.getAdapter().getView(0, null, rows);
        assertEquals("已下载", ((TextView) row.findViewById(R.id.download)).getText().toString());

        row.findViewById(R.id.item_voidedownload_iv).performClick();
        // Robolectric records started activities instead of launching them, so the player is built
        // by hand from this intent.
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(VoidePlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the local path, not the remote URI.
        assertEquals(local.getPath(), play.getStringExtra("downPath"));
        VoidePlayerActivity player = Robolectric.buildActivity(VoidePlayerActivity.class, play).setup().get();
        assertEquals(local.getAbsolutePath(), shadowOf((VideoView) player.findViewById(R.id.video)).getVideoPath());
    }
}
