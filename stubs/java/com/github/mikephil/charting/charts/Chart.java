// Stand-in for MPAndroidChart 3.x: com.github.mikephil.charting.charts.Chart.
// What LineChart and PieChart share: the data, description and legend, extra offsets (dp), the
// marker and the highlighted entry, and the grow-in animation (animateY).
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class Chart extends View {
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float mDensity;
    protected ChartData<?> mData;
    protected final ComponentBase mDescription = new ComponentBase();
    /**
     * Neither chart here draws the legend or the description; MPAndroidChart draws both by
     * default.
     */
    protected final Legend mLegend = new Legend();
    protected float mExtraLeft, mExtraTop, mExtraRight, mExtraBottom;
    protected MarkerView mMarker;
    protected Highlight mHighlight;
    protected boolean mHighlightPerTap = true;
    protected float mDragDecelerationFrictionCoef = 0.9f;
    /** 0..1 while animateY runs; values are drawn scaled by it. */
    protected float mPhase = 1f;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    protected float dp(float value) {
        return value * mDensity;
    }

    protected void setChartData(ChartData<?> data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public ComponentBase getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeft = left;
        mExtraTop = top;
        mExtraRight = right;
        mExtraBottom = bottom;
        invalidate();
    }

    public void setExtraLeftOffset(float offset) {
        mExtraLeft = offset;
    }

    public void setExtraBottomOffset(float offset) {
        mExtraBottom = offset;
    }

    public void setMarkerView(MarkerView marker) {
        mMarker = marker;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTap = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        // Unused here; MPAndroidChart clamps it below 1 and uses it for drag deceleration.
        mDragDecelerationFrictionCoef = coef;
    }

    /** null clears the highlight. */
    public void highlightValues(Highlight[] highlights) {
        // Only the first highlight is kept; MPAndroidChart draws all of them.
        mHighlight = highlights == null || highlights.length == 0 ? null : highlights[0];
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** Draws "no data" when there is nothing to draw; true then. */
    protected boolean drawNoData(Canvas canvas) {
        // Data with no sets also counts as empty here, and the text is fixed; MPAndroidChart shows
        // its settable no-data text only for null data.
        if (mData != null && !mData.getDataSets().isEmpty()) {
            return false;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(dp(12));
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("暂无数据", getWidth() / 2f, getHeight() / 2f, mPaint);
        return true;
    }
}
