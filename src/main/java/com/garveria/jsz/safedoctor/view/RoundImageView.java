/*
 * ImageView whose picture is clipped to a rectangle with 8 dp rounded corners before normal
 * drawing.
 */
package com.garveria.jsz.safedoctor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆角图片，圆角半径为 8dp
 */
public class RoundImageView extends AppCompatImageView {
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float radius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        // The path is rebuilt from the current size on each draw, so it follows resizes; only the
        // image content is clipped, because the background is drawn before onDraw and keeps square
        // corners.
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
