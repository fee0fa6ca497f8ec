/*
 * Opens LoginActivity from the given context.
 */
package com.garveria.jsz.safedoctor.utils;

import android.content.Context;
import android.content.Intent;

import com.garveria.jsz.safedoctor.activity.LoginActivity;

/**
 * 未登录时跳转登录页
 */
public class LoginNavigator {

    public static void navigateToLogin(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context should be an Activity.
        context.startActivity(new Intent(context, LoginActivity.class));
    }
}
