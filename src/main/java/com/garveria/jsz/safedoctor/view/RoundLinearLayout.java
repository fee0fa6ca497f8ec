/*
 * A LinearLayout that paints a light-blue disk as wide as the view, with a white segment cut off
 * its bottom under a chord, and then lets the layout draw normally on top. The disk takes three
 * passes: a full circle, a white 90° sector pointing down, and a light-blue triangle that refills
 * the inner part of the sector so only the segment below the chord stays white. Color and alpha
 * come from attributes or setters, and setColors splits the color into RGB parts.
 */
package com.garveria.jsz.safedoctor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.garveria.jsz.safedoctor.R;

public class RoundLinearLayout extends LinearLayout {

    private int color;
    private int alpha;
    private int[] colors;

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleRelativeLayoutLayout);
        // Reads by position in the CircleRelativeLayoutLayout styleable: index 1 as color (default
        // 0) and index 0 as alpha (default 100).
        color = typedArray.getColor(1, 0);
        alpha = typedArray.getInteger(0, 100);
        setColors();
        typedArray.recycle();
    }

    public RoundLinearLayout(Context context) {
        super(context);
        // A ViewGroup skips onDraw by default; this turns it on so the disk gets painted.
        setWillNotDraw(false);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        setWillNotDraw(false);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        Paint p = new Paint();
        p.setColor(Color.parseColor("#D4EDFE"));
        p.setAntiAlias(true);
        // Only the width is used, so the disk is centered at (w/2, w/2) whatever the height.
        canvas.drawCircle(width / 2, width / 2, width / 2, p);

        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.WHITE);

        RectF rectF = new RectF(0, 0, width / 2 + width / 2, width / 2 + width / 2);
        // Angles run clockwise from 3 o'clock with y pointing down, so 45° to 135° is the lower
        // quarter.
        canvas.drawArc(rectF, 45, 90, true, p);

        p.setColor(Color.parseColor("#D4EDFE"));
        Path path = new Path();
        path.moveTo(width / 2, width / 2);
        //等腰直角三角形，c是斜边长，两条腰a=b,已知c=r,则2*b*b=c*c,b=sqrt(c*c/2);
        float x = (float) Math.sqrt((float) (width / 2) * (width / 2) / 2.0F);
        // x = r/√2 puts both points on the circle at 45° and 135°, e.g. width 200 gives r 100 and
        // x ≈ 70.7, so the points are (29.3, 170.7) and (170.7, 170.7).
        path.lineTo(width / 2 - x, width / 2 + x);
        path.lineTo(width / 2 + x, width / 2 + x);
        path.close();
        canvas.drawPath(path, p);


        // Painting the disk first keeps the layout's own drawing and its children above it.
        super.onDraw(canvas);
    }

    // 设置透明度
    public void setAlhpa(int alpha) {
        this.alpha = alpha;
        invalidate();
    }

    // 设置颜色
    public void setColor(int color) {
        this.color = color;
        setColors();
        invalidate();
    }

    // 颜色分离
    public void setColors() {
        colors = new int[3];
        // Splits out the RGB channels, e.g. 0xFF4DA1FF gives {77, 161, 255}; the alpha byte is
        // dropped.
        colors[0] = (color & 0xFF0000) >> 16;
        colors[1] = (color & 0x00ff00) >> 8;
        colors[2] = color & 0x0000ff;
    }

}
