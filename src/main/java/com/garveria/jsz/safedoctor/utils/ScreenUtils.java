/*
 * Reports whether the device's screen size class is large or bigger, and treats any error while
 * reading the configuration as false.
 */
package com.garveria.jsz.safedoctor.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 屏幕相关的工具类
 */
public class ScreenUtils {
    /**
     * 判断平板
     * 判断标准：Configuration.SCREENLAYOUT_SIZE_LARGE：这是一个大屏幕尺寸（至少像HVGA一样高或者具有像VGA一般的宽度）。
     *
     * @return true代表的是平板，否则是手机
     */
    public static boolean isLargeScreen(Context context) {
        try {
            // The mask keeps only the size bits; xlarge also passes because its constant is higher
            // than large.
            if ((context.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK)
                    >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }
}
