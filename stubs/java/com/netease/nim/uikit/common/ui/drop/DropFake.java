// Stand-in for the NetEase chat kit's (UIKit, not served) DropFake: the unread-count badge of a recent
// session. It shows the count; dragging it away is not offered, so a drag never starts.
package com.netease.nim.uikit.common.ui.drop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class DropFake extends TextView {
    public DropFake(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
