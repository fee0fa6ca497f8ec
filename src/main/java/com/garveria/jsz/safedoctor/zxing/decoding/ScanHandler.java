/*
 * Runs a loop between the camera and a background decoder thread. The constructor starts a
 * HandlerThread and asks ScanCameraManager for one preview frame. That frame arrives on
 * decodeHandler and is decoded there with a ZXing MultiFormatReader. The outcome comes back to
 * this main-thread handler as SUCCEEDED or FAILED. FAILED requests the next frame, so decoding
 * repeats until a code is read, while SUCCEEDED passes the Result to the activity and requests
 * nothing more. ScanCameraManager must be initialized before construction.
 */
package com.garveria.jsz.safedoctor.zxing.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.garveria.jsz.safedoctor.zxing.activity.CaptureActivity;
import com.garveria.jsz.safedoctor.zxing.camera.ScanCameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Drives scanning for CaptureActivity: preview frames are decoded on a background thread; a
 * decoded code goes to activity.handleDecode, otherwise the next frame is requested.
 */
public class ScanHandler extends Handler {
    private static final int DECODE = 1;
    private static final int SUCCEEDED = 2;
    private static final int FAILED = 3;

    private final CaptureActivity activity;
    private final HandlerThread decodeThread;
    /**
     * Bound to the decode thread's looper, so decode runs off the main thread.
     */
    private final Handler decodeHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Checked in handleMessage; quit clears it, so results that arrive late from the decode thread
     * are dropped.
     */
    private boolean running = true;

    public ScanHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        // Uses the main looper, so handleDecode and the frame requests run on the UI thread.
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // With a null or empty format list the hint is omitted, and the reader tries all the
        // formats it supports.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread = new HandlerThread("scan-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                decode((byte[]) msg.obj, msg.arg1, msg.arg2);
            }
        };
        // startPreview does nothing when the preview is already running, so the second call inside
        // restartPreviewAndDecode has no extra effect.
        ScanCameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            // Crops to the whole frame, width by height from offset 0,0, without mirroring.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            // no code in this frame
        } finally {
            // Resets after every attempt, so state from one frame does not carry over to the next.
            reader.reset();
        }
        if (result != null) {
            obtainMessage(SUCCEEDED, result).sendToTarget();
        } else {
            // A frame without a readable code, including one whose decoding threw, sends FAILED,
            // which requests a fresh frame.
            obtainMessage(FAILED).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (!running) {
            return;
        }
        // After a success no new frame is requested; scanning resumes only when
        // restartPreviewAndDecode is called.
        if (msg.what == SUCCEEDED) {
            activity.handleDecode((Result) msg.obj, null);
        } else if (msg.what == FAILED) {
            ScanCameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    /** Starts the preview again and asks for a frame to decode. */
    public void restartPreviewAndDecode() {
        // Sets running back to true, so results are handled again after an earlier quit.
        running = true;
        ScanCameraManager.get().startPreview();
        ScanCameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        ScanCameraManager.get().requestAutoFocus();
        activity.drawViewfinder();
    }

    /**
     * Stops the loop: it clears running, stops the preview, ends the decode thread's looper and
     * drops this handler's queued messages.
     */
    public void quit() {
        running = false;
        ScanCameraManager.get().stopPreview();
        decodeThread.quit();
        // A null token removes every pending callback and message, so no queued SUCCEEDED or
        // FAILED runs after quitting.
        removeCallbacksAndMessages(null);
    }
}
