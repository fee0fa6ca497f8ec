package com.garveria.jsz.safedoctor.badgetool;

import android.os.Build;

/**
 * Tells which launcher badge mechanism the device's ROM offers.
 */
public class RomChecker {

    /** Huawei and Honor launchers take the badge through their launcher provider. */
    public static boolean isHuaweiLauncher() {
        String maker = Build.MANUFACTURER;
        return "huawei".equalsIgnoreCase(maker) || "honor".equalsIgnoreCase(maker);
    }

    /** MIUI shows the count set on the notification's extraNotification. */
    public static boolean supportsNotificationBadge() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
