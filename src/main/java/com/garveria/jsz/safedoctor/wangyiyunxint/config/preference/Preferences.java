/*
 * Reads and writes the messaging account and token in the app's shared StwPreferences store, which
 * it reaches through the context cached in DemoCache. DemoCache.setContext must therefore have run
 * before any of these calls.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.config.preference;

import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.wangyiyunxint.DemoCache;

/**
 * 云信账号与令牌，和应用的其它登录信息存在同一个偏好文件里。
 */
public class Preferences {
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        store().putString(KEY_USER_ACCOUNT, account);
    }

    public static String getUserAccount() {
        // Null when nothing was saved; NimApplication treats null as not logged in.
        return store().getString(KEY_USER_ACCOUNT, null);
    }

    public static void saveUserToken(String token) {
        store().putString(KEY_USER_TOKEN, token);
    }

    public static String getUserToken() {
        return store().getString(KEY_USER_TOKEN, null);
    }

    public static String getString(String key, String defValue) {
        return store().getString(key, defValue);
    }

    private static StwPreferences store() {
        return StwPreferences.getInstance(DemoCache.getContext());
    }
}
