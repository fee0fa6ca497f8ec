/*
 * Covers its whole area with a translucent mask and cuts a see-through hole for each
 * HighlightTarget, so the views under those holes show through. setHighLights supplies the
 * targets, and onDraw fills the mask color before drawing each target's shape with a CLEAR-mode
 * paint that erases those pixels back to transparent. The software layer set at construction lets
 * the CLEAR erase through to transparency and keeps the inner blur, which softens each hole's
 * edge. Being clickable, the layout takes touches that land on it.
 */
package com.garveria.jsz.safedoctor.guideView;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * 蒙层View，用于高亮控件
 */

public class GuideLayout extends RelativeLayout {
    private int maskColor = 0xB2000000;
    private Paint paint;
    private List<HighlightTarget> highLights;

    public GuideLayout(Context context) {
        this(context, null);
    }

    public GuideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public GuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        paint.setXfermode(porterDuffXfermode);
        paint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.INNER));
        // BlurMaskFilter has no effect under hardware acceleration, so the software layer is
        // needed for the soft hole edges as well as for the erase.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setClickable(true);
        // A ViewGroup skips onDraw by default; without this the mask and holes would never be
        // painted.
        setWillNotDraw(false);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The mask must be painted first, because the CLEAR paint only removes pixels that are
        // already in the layer.
        canvas.drawColor(maskColor);
        if (highLights != null) {
            for (HighlightTarget highLight : highLights) {
              // getRect gives screen coordinates and they are drawn in this view's own
              // coordinates, so holes line up with their views only when this layout's top-left
              // sits at the screen origin.
              RectF rectF = highLight.getRect();
                switch (highLight.getShape()) {
                    case OVAL:
                        canvas.drawOval(rectF, paint);
                        break;
                    case CIRCLE:
                        // The circle is centered on the padded rect, but its radius comes from the
                        // view's size alone, so padding does not enlarge circles.
                        canvas.drawCircle(rectF.centerX(), rectF.centerY(), highLight.getRadius(), paint);
                        break;

                    case ROUND_RECTANGLE:
                        canvas.drawRoundRect(rectF, highLight.getCornerRadius(), highLight.getCornerRadius(), paint);
                        break;
                    default:
                        canvas.drawRect(rectF, paint);
                        break;
                }
            }
        }
    }


    /**
     * 设置蒙层背景色，若传入0，则还原默认颜色
     */
    @Override
    public void setBackgroundColor(int maskColor) {
        if (maskColor != 0) {
            this.maskColor = maskColor;
        } else {
            // 设置默认值 黑色 透明度为70%
            this.maskColor = 0xB2000000;
        }
    }

    public void setHighLights(List<HighlightTarget> highLights) {
        // The list is kept by reference and nothing here calls invalidate, so new targets appear
        // on the next redraw.
        this.highLights = highLights;
    }
}
