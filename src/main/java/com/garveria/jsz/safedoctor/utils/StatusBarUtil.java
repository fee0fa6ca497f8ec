/*
 * Sets the status bar colour or makes it transparent over the content, choosing light or dark
 * icons, and reports the bar height through DeviceInfoUtil. Both setters clear the translucent
 * flag and ask the window to draw system bar backgrounds, which setStatusBarColor needs in order
 * to take effect.
 */
package com.garveria.jsz.safedoctor.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色与沉浸式设置
 */
public class StatusBarUtil {

    /** 状态栏着色；浅色背景时改用深色图标 */
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        int flags = window.getDecorView().getSystemUiVisibility();
        // Perceived brightness with weights 299, 587 and 114 per thousand: white scores 255 and
        // counts as light, mid grey 128 does not; alpha is ignored.
        boolean light = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000 > 200;
        // Only the light-status-bar bit changes; other system UI flags already set are kept.
        window.getDecorView().setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setColor(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    /** 内容延伸到透明状态栏下；darkIcons 为 true 时用深色图标 */
    public static void setStatusBarTransparent(Window window, boolean darkIcons) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // Unlike setStatusBarColor this replaces all system UI flags; the layout flags let content
        // draw beneath the status bar while insets stay stable.
        window.getDecorView().setSystemUiVisibility(darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static int getStatusBarHeight(Context context) {
        return DeviceInfoUtil.getStatusBarHeight(context);
    }
}
