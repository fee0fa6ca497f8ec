/*
 * VideoView that fills whatever space its parent gives it instead of keeping the video's aspect
 * ratio.
 */
package com.garveria.jsz.safedoctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 铺满父布局的 VideoView（不按视频比例缩小）
 */
public class CustomVideoView extends VideoView {

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with a fallback of 0 takes the spec size for AT_MOST and EXACTLY and 0
        // for UNSPECIFIED, so the video stretches to the given box.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
