/*
 * Holds process-wide static state for the messaging SDK: the application context set at startup,
 * the signed-in account, and a default notification config that is built on first use. getContext
 * returns null until setContext has run.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint;

import android.content.Context;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 云信相关的全局缓存：应用 Context、当前登录的云信账号、默认的状态栏提醒配置。
 */
public class DemoCache {

    private static Context context;
    private static String account;
    private static StatusBarNotificationConfig notificationConfig;

    public static void setContext(Context context) {
        // Keeps the application context rather than the one passed in, so this static field never
        // holds on to an activity.
        DemoCache.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }

    /** 用户没有自己改过时使用的提醒配置。 */
    public static StatusBarNotificationConfig getNotificationConfig() {
        if (notificationConfig == null) {
            notificationConfig = new StatusBarNotificationConfig();
        }
        return notificationConfig;
    }
}
