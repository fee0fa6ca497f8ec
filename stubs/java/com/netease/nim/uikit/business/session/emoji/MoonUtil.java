// Stand-in for the NetEase chat kit's (UIKit, not served) MoonUtil: puts message text into a view. The
// kit's emoji pictures are not part of this app, so the text is shown as it is.
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.widget.TextView;

public class MoonUtil {

    public static void identifyFaceExpressionAndATags(Context context, TextView textView, String value, int align) {
        textView.setText(value);
    }

    public static void identifyRecentVHFaceExpressionAndTags(Context context, TextView textView, String value, int align, float scale) {
        textView.setText(value);
    }
}
