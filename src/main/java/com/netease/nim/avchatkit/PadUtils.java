/*
 * Reports every device as not a tablet; isPad ignores its context and always returns false.
 */
package com.netease.nim.avchatkit;

import android.content.Context;

/**
 * 判断是否是平板设备，当前始终按非平板处理
 */
public class PadUtils {

    public static boolean isPad(Context context) {
        return false;
    }

}
