/*
 * Reads the installed app's version code from PackageManager and hands the version name off to
 * DeviceInfoUtil.
 */
package com.garveria.jsz.safedoctor.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 当前应用版本号
 */
public class AppVersionUtil {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The own package should always be found, but this keeps the method from throwing and
            // gives 0.
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        return DeviceInfoUtil.getAppVersionName(context);
    }
}
