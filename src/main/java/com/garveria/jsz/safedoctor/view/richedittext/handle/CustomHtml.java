/*
 * Static pass-throughs to android.text.Html that forward the flag and option arguments unchanged.
 * These Html overloads exist from API level 24.
 */
package com.garveria.jsz.safedoctor.view.richedittext.handle;

import android.text.Html;
import android.text.Spanned;

/**
 * 富文本与 HTML 互转（图片以 img 标签的 src 保存）
 */
public class CustomHtml {

    public static String toHtml(Spanned text, int option) {
        return Html.toHtml(text, option);
    }

    public static Spanned fromHtml(String source, int flags, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        return Html.fromHtml(source, flags, imageGetter, tagHandler);
    }
}
