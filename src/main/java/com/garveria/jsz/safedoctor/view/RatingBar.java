/*
 * Five-star rating view that draws grey stars with bright stars clipped over them, so fractional
 * scores can be shown. setStar clamps the score and triggers a redraw. onDraw fits five square
 * stars into the width. When the view is clickable, a touch sets a whole-number score from the
 * star that was tapped.
 */
package com.garveria.jsz.safedoctor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 五星评分，可显示小数分值（亮星按比例裁剪）。可点击时点第 n 颗星即评 n 分。
 */
public class RatingBar extends View {
    private static final int STAR_COUNT = 5;
    private final Drawable starOn;
    private final Drawable starOff;
    private float star;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        starOn = ContextCompat.getDrawable(context, android.R.drawable.btn_star_big_on);
        starOff = ContextCompat.getDrawable(context, android.R.drawable.btn_star_big_off);
    }

    public void setStar(float star) {
        // Clamped to [0, 5], so 7 becomes 5 and -1 becomes 0.
        this.star = Math.max(0, Math.min(star, STAR_COUNT));
        invalidate();
    }

    public float getStar() {
        return star;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five intrinsic star heights of width and one of height, within the parent's
        // limits.
        int size = starOn.getIntrinsicHeight();
        setMeasuredDimension(resolveSize(size * STAR_COUNT, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The star side is the height or a fifth of the width, whichever is smaller, so the stars
        // stay square and left-aligned.
        int size = Math.min(getHeight(), getWidth() / STAR_COUNT);
        for (int i = 0; i < STAR_COUNT; i++) {
            int left = i * size;
            starOff.setBounds(left, 0, left + size, size);
            starOff.draw(canvas);
            // The fraction of star i to light: a score of 3.4 gives full stars 0 to 2, star 3
            // clipped to 40% of its width, and nothing for star 4, where fill is negative.
            float fill = Math.min(1f, star - i);
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(left, 0, left + size * fill, size);
                starOn.setBounds(left, 0, left + size, size);
                starOn.draw(canvas);
                canvas.restore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The max with 1 avoids dividing by zero before layout; a tap at x 130 with 50 px
            // stars scores 3, and a tap past the fifth star is clamped to 5 by setStar.
            int size = Math.max(1, Math.min(getHeight(), getWidth() / STAR_COUNT));
            setStar((int) (event.getX() / size) + 1);
        }
        // Consumes every event while clickable so that the ACTION_UP reaches this view.
        return true;
    }
}
