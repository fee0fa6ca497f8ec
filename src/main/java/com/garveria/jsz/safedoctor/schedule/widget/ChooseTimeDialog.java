/*
 * Builds the dialog entirely in its constructor, so the content and window placement are set
 * before show is called.
 */
package com.garveria.jsz.safedoctor.schedule.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.garveria.jsz.safedoctor.R;

/**
 * 日程时间选择弹框：显示给定的布局，贴在屏幕底部，宽度占满
 */
public class ChooseTimeDialog extends Dialog {

    public ChooseTimeDialog(Context context, int layoutRes) {
        super(context, R.style.Theme_dialog);
        setContentView(layoutRes);
        Window window = getWindow();
        // Guards against getWindow returning null. In that case the theme's default placement and
        // size are kept.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
