/*
 * Static wrappers that send info and error lines to the Android log.
 */
package com.netease.yunxin.base.trace;

import android.util.Log;

/**
 * 日志输出
 */
public class Trace {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
