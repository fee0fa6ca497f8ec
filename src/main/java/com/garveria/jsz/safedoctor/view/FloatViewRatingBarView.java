/*
 * Read-only RatingBar: clicks are turned off so the touch handler ignores input, and setMark shows
 * a fractional score.
 */
package com.garveria.jsz.safedoctor.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 只读的小数评分星级
 */
public class FloatViewRatingBarView extends RatingBar {

    public FloatViewRatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(false);
    }

    public void setMark(float mark) {
        setStar(mark);
    }
}
