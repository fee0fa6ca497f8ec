/*
 * PopupWindow whose showAsDropDown, on Android 7.0 and later, first caps the height to the screen
 * area below the anchor.
 */
package com.garveria.jsz.safedoctor.view;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow：Android 7.0 起全高弹窗 showAsDropDown 会盖住锚点，这里把高度限制在锚点下方的区域
 */
public class FixNPopWindow extends PopupWindow {

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            // A negative height means MATCH_PARENT or WRAP_CONTENT, so those are replaced as well;
            // on a 1920 px screen with the anchor ending at 300, the popup gets 1620 px.
            if (getHeight() > height || getHeight() < 0) {
                setHeight(height);
            }
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
