// Stand-in for the NetEase chat kit's (UIKit, not served) DisplayUtil: dp to pixels.
package com.netease.nim.uikit.business.session.helper;

import android.content.Context;

public class DisplayUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
