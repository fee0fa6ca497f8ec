/*
 * Frame layout that paints a white rounded rectangle with a soft shadow behind each visible child
 * before the children draw. The shadow spreads 6 dp past the child's bounds, so the container's
 * padding needs to leave that room or the shadow is cut off.
 */
package com.garveria.jsz.safedoctor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 在子视图四周画一圈柔和阴影的容器（子视图外需留出 padding 作为阴影区域）
 */
public class ShadowContainer extends FrameLayout {
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float radius;

    public ShadowContainer(Context context) {
        this(context, null);
    }

    public ShadowContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 6 * getResources().getDisplayMetrics().density;
        shadowPaint.setColor(Color.WHITE);
        shadowPaint.setShadowLayer(radius, 0, 0, 0x33000000);
        // Shadow layers on shapes are drawn only in software rendering on hardware-accelerated
        // canvases before API 28, so the whole view renders in software.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                rect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                // Drawn before super.dispatchDraw so each child paints on top of its own white
                // card.
                canvas.drawRoundRect(rect, radius, radius, shadowPaint);
            }
        }
        super.dispatchDraw(canvas);
    }
}
