// Stand-in for MPAndroidChart 3.x: com.github.mikephil.charting.charts.PieChart.
// Draws its PieData as a ring of slices (colours of the data set, shares of the total) around a
// hole with a centre text; slice labels and values go inside the slices or outside on a line.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

public class PieChart extends Chart {
    private boolean mUsePercentValues;
    private int mEntryLabelColor = Color.WHITE;
    private float mEntryLabelTextSize = 13f;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private float mHoleRadius = 50f;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private float mTransparentCircleRadius = 55f;
    private boolean mDrawCenterText = true;
    private CharSequence mCenterText = "";
    private boolean mRotationEnabled = true;
    private float mRotationAngle = 270f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(ChartData<IPieDataSet> data) {
        setChartData(data);
    }

    public void setUsePercentValues(boolean enabled) { mUsePercentValues = enabled; }
    public boolean isUsePercentValuesEnabled() { return mUsePercentValues; }
    public void setEntryLabelColor(int color) { mEntryLabelColor = color; }
    /** In sp; 0 draws no labels. */
    public void setEntryLabelTextSize(float size) { mEntryLabelTextSize = size; }
    public void setDrawHoleEnabled(boolean enabled) { mDrawHole = enabled; }
    public void setHoleColor(int color) { mHoleColor = color; }
    /** In percent of the radius. */
    public void setHoleRadius(float percent) { mHoleRadius = percent; }
    public void setTransparentCircleColor(int color) { mTransparentCircleColor = color; }
    public void setTransparentCircleAlpha(int alpha) { mTransparentCircleAlpha = alpha; }
    /** In percent of the radius. */
    public void setTransparentCircleRadius(float percent) { mTransparentCircleRadius = percent; }
    public void setDrawCenterText(boolean enabled) { mDrawCenterText = enabled; }
    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
        invalidate();
    }

    /**
     * Only stored: this chart has no touch handling, so taps neither highlight nor turn it;
     * MPAndroidChart's PieChart does both by default.
     */
    public void setRotationEnabled(boolean enabled) { mRotationEnabled = enabled; }
    public void setRotationAngle(float angle) { mRotationAngle = angle; }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawNoData(canvas)) {
            return;
        }
        PieDataSet set = (PieDataSet) mData.getDataSets().get(0);
        boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float left = getPaddingLeft() + dp(mExtraLeft), top = getPaddingTop() + dp(mExtraTop);
        float right = getWidth() - getPaddingRight() - dp(mExtraRight);
        float bottom = getHeight() - getPaddingBottom() - dp(mExtraBottom);
        float cx = (left + right) / 2, cy = (top + bottom) / 2;
        float radius = Math.max(0, Math.min(right - left, bottom - top) / 2 * (outside ? 0.6f : 0.95f));
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float total = 0;
        for (PieEntry e : set.getEntries()) {
            total += e.getValue();
        }
        if (total <= 0) {
            total = 1;
        }
        Paint p = mPaint;
        float angle = mRotationAngle;
        for (int i = 0; i < set.getEntries().size(); i++) {
            PieEntry e = set.getEntries().get(i);
            float sweep = 360f * e.getValue() / total * mPhase;
            p.setStyle(Paint.Style.FILL);
            p.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, p);
            if (set.getSliceSpace() > 0) {
                // Slice space is drawn as a line in the hole colour along each slice's start;
                // MPAndroidChart leaves a real gap between slices.
                p.setColor(mHoleColor);
                p.setStrokeWidth(dp(set.getSliceSpace()));
                double a = Math.toRadians(angle);
                canvas.drawLine(cx, cy, cx + (float) Math.cos(a) * radius, cy + (float) Math.sin(a) * radius, p);
            }
            angle += sweep;
        }
        if (mDrawHole) {
            p.setColor(mTransparentCircleColor);
            p.setAlpha(mTransparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * mTransparentCircleRadius / 100, p);
            p.setAlpha(255);
            p.setColor(mHoleColor);
            canvas.drawCircle(cx, cy, radius * mHoleRadius / 100, p);
        }
        p.setTextAlign(Paint.Align.CENTER);
        if (mDrawCenterText && mCenterText.length() > 0) {
            p.setColor(Color.BLACK);
            p.setTextSize(dp(12));
            // Only newlines break the centre text and any spans are lost; MPAndroidChart wraps it
            // inside the hole and keeps spans.
            String[] lines = mCenterText.toString().split("\n");
            float y = cy - (lines.length - 1) * dp(8);
            for (String line : lines) {
                canvas.drawText(line, cx, y + dp(4), p);
                y += dp(16);
            }
        }
        // labels and values
        angle = mRotationAngle;
        float inner = mDrawHole ? radius * mHoleRadius / 100 : 0;
        for (int i = 0; i < set.getEntries().size(); i++) {
            PieEntry e = set.getEntries().get(i);
            float sweep = 360f * e.getValue() / total * mPhase;
            double mid = Math.toRadians(angle + sweep / 2);
            float cos = (float) Math.cos(mid), sin = (float) Math.sin(mid);
            angle += sweep;
            float value = mUsePercentValues ? e.getValue() / total * 100 : e.getValue();
            String valueText = set.getValueTextSize() > 0 ? set.getFormattedValue(value) : null;
            String label = mEntryLabelTextSize > 0 ? e.getLabel() : null;
            float tx, ty;
            if (outside) {
                float r1 = radius * set.getValueLinePart1OffsetPercentage() / 100;
                float r2 = radius * (1 + set.getValueLinePart1Length());
                float x2 = cx + cos * r2, y2 = cy + sin * r2;
                float x3 = x2 + (cos >= 0 ? 1 : -1) * radius * set.getValueLinePart2Length();
                p.setColor(set.isUsingSliceColorAsValueLineColor() ? set.getColor(i) : Color.BLACK);
                p.setStrokeWidth(dp(1));
                canvas.drawLine(cx + cos * r1, cy + sin * r1, x2, y2, p);
                canvas.drawLine(x2, y2, x3, y2, p);
                p.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                tx = x3 + (cos >= 0 ? dp(2) : -dp(2));
                ty = y2;
            } else {
                float r = (inner + radius) / 2;
                tx = cx + cos * r;
                ty = cy + sin * r;
            }
            if (label != null) {
                p.setColor(mEntryLabelColor);
                p.setTextSize(dp(mEntryLabelTextSize));
                canvas.drawText(label, tx, ty, p);
                ty += dp(mEntryLabelTextSize) + dp(2);
            }
            if (valueText != null) {
                p.setColor(set.getValueTextColor());
                p.setTextSize(dp(set.getValueTextSize()));
                canvas.drawText(valueText, tx, ty, p);
            }
            p.setTextAlign(Paint.Align.CENTER);
        }
    }
}
