package com.garveria.jsz.safedoctor.utils;

import android.util.Log;

/**
 * Debug log helper; messages go to logcat under the given tag, or "safedoctor".
 */
public class LogUtil {
    private static final String TAG = "safedoctor";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
