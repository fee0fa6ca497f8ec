/*
 * Finishes the given activity on the main thread once five minutes pass with no call to
 * onActivity; construction starts the first countdown, and shutdown cancels any pending finish.
 */
package com.garveria.jsz.safedoctor.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scan screen after five minutes without a scan; onActivity restarts the count.
 */
public class ScanInactivityTimer {
    private static final long DELAY_MS = 5 * 60 * 1000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finish;

    public ScanInactivityTimer(final Activity activity) {
        finish = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        onActivity();
    }

    public void onActivity() {
        // Removing first keeps at most one pending finish, so each call pushes the deadline a full
        // 300000 ms out.
        handler.removeCallbacks(finish);
        handler.postDelayed(finish, DELAY_MS);
    }

    public void shutdown() {
        handler.removeCallbacks(finish);
    }
}
