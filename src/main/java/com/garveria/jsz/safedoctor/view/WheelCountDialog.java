/*
 * Count picker that reuses the single-column wheel dialog. setDiscount moves the wheel to the
 * entry equal to the given string and leaves it where it is when no entry matches.
 */
package com.garveria.jsz.safedoctor.view;

import android.content.Context;

import java.util.List;

/**
 * 数量滚轮对话框，可用 setDiscount 指定初始选中的数值
 */
public class WheelCountDialog extends WheelDiscountDialog {

    public WheelCountDialog(Context context, String title, List<String> items, int value) {
        super(context, title, items, value);
    }

    public void setDiscount(String value) {
        select(value);
    }
}
