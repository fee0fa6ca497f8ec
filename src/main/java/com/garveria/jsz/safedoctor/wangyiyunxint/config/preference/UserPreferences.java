/*
 * Persists notification settings in the shared store: an on/off toggle that defaults to on, and
 * the ring and vibrate flags encoded as a two-character string.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.config.preference;

import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.wangyiyunxint.DemoCache;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 用户的消息提醒设置：是否提醒，以及状态栏提醒的响铃/震动。
 */
public class UserPreferences {
    private static final String KEY_NOTIFICATION_TOGGLE = "sb_notify_toggle";
    private static final String KEY_STATUS_CONFIG = "KEY_STATUS_BAR_NOTIFICATION_CONFIG";

    public static boolean getNotificationToggle() {
        return store().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    /** 没保存过时为 null。 */
    public static StatusBarNotificationConfig getStatusConfig() {
        String saved = store().getString(KEY_STATUS_CONFIG, null);
        // Any stored value whose length is not exactly two counts as unsaved and falls back to
        // null.
        if (saved == null || saved.length() != 2) {
            return null;
        }
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        // Each position reads as true only for '1'; any other character reads as false. For
        // example, "10" gives ring on and vibrate off.
        config.ring = saved.charAt(0) == '1';
        config.vibrate = saved.charAt(1) == '1';
        return config;
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        // Writes ring first, then vibrate, each as "1" or "0". Ring off with vibrate on stores
        // "01", the same layout getStatusConfig reads.
        store().putString(KEY_STATUS_CONFIG, (config.ring ? "1" : "0") + (config.vibrate ? "1" : "0"));
    }

    private static StwPreferences store() {
        return StwPreferences.getInstance(DemoCache.getContext());
    }
}
