// Stand-in for the NetEase chat kit's (UIKit, not served) VolumeWaveView: the animated volume bars of
// the voice-input dialog, drawn as a plain view.
package com.netease.nim.uikit.common.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class VolumeWaveView extends View {
    public VolumeWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void removeAnimation() {
        clearAnimation();
    }
}
