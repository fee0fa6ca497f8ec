// Stand-in for MPAndroidChart 3.x: com.github.mikephil.charting.charts.LineChart.
// Draws its LineData as lines over a left y axis (labels, grid, limit lines) and a bottom x axis
// (labels from the axis formatter, maybe rotated); a tap highlights the nearest entry and shows
// the MarkerView there.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

public class LineChart extends Chart {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    /**
     * Never drawn here, while MPAndroidChart draws the right axis by default.
     */
    private final YAxis mAxisRight = new YAxis();
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    // the value ranges and the content rectangle of the last draw
    private float mXMin, mXMax, mYMin, mYMax;
    private float mLeft, mTop, mRight, mBottom;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /**
     * Both flags are only stored: this chart neither zooms nor drags, unlike MPAndroidChart's
     * LineChart.
     */
    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setData(LineData data) {
        setChartData(data);
    }

    @SuppressWarnings("unchecked")
    private List<LineDataSet> sets() {
        return (List<LineDataSet>) mData.getDataSets();
    }

    private float px(float x) {
        return mXMax == mXMin ? (mLeft + mRight) / 2 : mLeft + (x - mXMin) / (mXMax - mXMin) * (mRight - mLeft);
    }

    private float py(float y) {
        return mBottom - (y - mYMin) / (mYMax - mYMin) * (mBottom - mTop) * mPhase;
    }

    private void computeRanges() {
        mXMin = mYMin = Float.MAX_VALUE;
        mXMax = mYMax = -Float.MAX_VALUE;
        for (LineDataSet set : sets()) {
            for (Entry e : set.getEntries()) {
                mXMin = Math.min(mXMin, e.getX());
                mXMax = Math.max(mXMax, e.getX());
                mYMin = Math.min(mYMin, e.getY());
                mYMax = Math.max(mYMax, e.getY());
            }
        }
        if (mXMin > mXMax) {
            mXMin = mYMin = 0;
            mXMax = mYMax = 1;
        }
        // Only the top gets 10% room here; MPAndroidChart's y axis adds 10% at the top and at the
        // bottom by default.
        mYMax += (mYMax - mYMin) * 0.1f;
        if (mAxisLeft.getAxisMinimum() != null) {
            mYMin = mAxisLeft.getAxisMinimum();
        }
        if (mAxisLeft.getAxisMaximum() != null) {
            mYMax = mAxisLeft.getAxisMaximum();
        }
        if (mYMax <= mYMin) {
            mYMax = mYMin + 1;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawNoData(canvas)) {
            return;
        }
        computeRanges();
        Paint p = mPaint;
        p.setTextSize(dp(10));
        // Six labels at equal steps, each rounded to a whole number before formatting;
        // MPAndroidChart picks rounded intervals and passes the float value.
        float yStep = (mYMax - mYMin) / 5;
        float labelWidth = 0;
        for (int i = 0; i <= 5; i++) {
            labelWidth = Math.max(labelWidth, p.measureText(mAxisLeft.getFormattedLabel(Math.round(mYMin + yStep * i))));
        }
        mLeft = getPaddingLeft() + dp(mExtraLeft) + (mAxisLeft.isEnabled() ? labelWidth + dp(6) : 0) + dp(8);
        mRight = getWidth() - getPaddingRight() - dp(mExtraRight) - dp(12);
        mTop = getPaddingTop() + dp(mExtraTop) + dp(12);
        // The x axis sits at the bottom here; MPAndroidChart puts it on top by default.
        float xLabelHeight = dp(16) + (mXAxis.getLabelRotationAngle() != 0 ? dp(24) : 0);
        mBottom = getHeight() - getPaddingBottom() - dp(mExtraBottom) - xLabelHeight;

        // y axis: labels, grid, limit lines
        p.setStyle(Paint.Style.FILL);
        p.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i <= 5; i++) {
            float value = mYMin + yStep * i;
            float y = mBottom - (mBottom - mTop) * i / 5;
            if (mAxisLeft.isEnabled()) {
                p.setColor(mAxisLeft.getTextColor());
                canvas.drawText(mAxisLeft.getFormattedLabel(Math.round(value)), mLeft - dp(6), y + dp(3), p);
            }
            if (mAxisLeft.isDrawGridLinesEnabled()) {
                p.setColor(mAxisLeft.getGridColor());
                p.setStrokeWidth(dp(mAxisLeft.getGridLineWidth()));
                canvas.drawLine(mLeft, y, mRight, y, p);
            }
        }
        p.setTextAlign(Paint.Align.LEFT);
        for (LimitLine line : mAxisLeft.getLimitLines()) {
            float y = mBottom - (line.getLimit() - mYMin) / (mYMax - mYMin) * (mBottom - mTop);
            if (y < mTop || y > mBottom) {
                continue;
            }
            p.setColor(line.getLineColor());
            p.setStrokeWidth(dp(line.getLineWidth()));
            canvas.drawLine(mLeft, y, mRight, y, p);
            p.setColor(line.getTextColor());
            canvas.drawText(line.getLabel(), mRight - p.measureText(line.getLabel()), y - dp(2), p);
        }

        // x axis: line and labels at whole x values
        p.setColor(mXAxis.getTextColor());
        p.setStrokeWidth(dp(mXAxis.getAxisLineWidth()));
        canvas.drawLine(mLeft, mBottom, mRight, mBottom, p);
        int count = Math.max(1, mXAxis.getLabelCount());
        int step = Math.max(1, (int) Math.ceil((mXMax - mXMin + 1) / count));
        p.setTextAlign(Paint.Align.CENTER);
        for (int x = (int) Math.ceil(mXMin); x <= mXMax; x += step) {
            canvas.save();
            float lx = px(x), ly = mBottom + dp(12);
            canvas.rotate(-mXAxis.getLabelRotationAngle(), lx, ly);
            canvas.drawText(mXAxis.getFormattedLabel(x), lx, ly, p);
            canvas.restore();
        }

        // the lines
        for (LineDataSet set : sets()) {
            List<Entry> entries = set.getEntries();
            if (entries.isEmpty()) {
                continue;
            }
            Path line = new Path();
            for (int i = 0; i < entries.size(); i++) {
                float x = px(entries.get(i).getX()), y = py(entries.get(i).getY());
                if (i == 0) {
                    line.moveTo(x, y);
                } else {
                    line.lineTo(x, y);
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(px(entries.get(entries.size() - 1).getX()), mBottom);
                fill.lineTo(px(entries.get(0).getX()), mBottom);
                fill.close();
                p.setStyle(Paint.Style.FILL);
                p.setColor(set.getFillColor());
                p.setAlpha(85);
                canvas.drawPath(fill, p);
                p.setAlpha(255);
            }
            p.setStyle(Paint.Style.STROKE);
            p.setColor(set.getColor(0));
            p.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(line, p);
            p.setStyle(Paint.Style.FILL);
            for (Entry e : entries) {
                float x = px(e.getX()), y = py(e.getY());
                if (set.isDrawCirclesEnabled()) {
                    p.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, dp(set.getCircleRadius()), p);
                    if (set.isDrawCircleHoleEnabled()) {
                        p.setColor(Color.WHITE);
                        canvas.drawCircle(x, y, dp(set.getCircleRadius()) / 2, p);
                    }
                }
                if (set.isDrawValuesEnabled()) {
                    p.setColor(Color.DKGRAY);
                    p.setTextSize(dp(9));
                    canvas.drawText(set.getFormattedValue(e.getY()), x, y - dp(6), p);
                }
            }
        }

        // the highlighted entry and its marker
        if (mHighlight != null && mHighlight.getDataSetIndex() < sets().size()) {
            LineDataSet set = sets().get(mHighlight.getDataSetIndex());
            float x = px(mHighlight.getX()), y = py(mHighlight.getY());
            if (set.isHighlightIndicatorsEnabled()) {
                p.setColor(Color.rgb(255, 187, 115));
                p.setStrokeWidth(dp(1));
                // Only the vertical line is drawn; MPAndroidChart's LineDataSet also draws a
                // horizontal one by default.
                canvas.drawLine(x, mTop, x, mBottom, p);
            }
            if (mMarker != null) {
                for (Entry e : set.getEntries()) {
                    if (e.getX() == mHighlight.getX()) {
                        mMarker.refreshContent(e, mHighlight);
                        MPPointF offset = mMarker.getOffset();
                        canvas.save();
                        // The marker is not kept inside the chart here; MPAndroidChart's
                        // MarkerView shifts it back in at the edges.
                        canvas.translate(x + offset.x, y + offset.y);
                        mMarker.draw(canvas);
                        canvas.restore();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || !mHighlightPerTap) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Highlight nearest = null;
            float best = Float.MAX_VALUE;
            for (int i = 0; i < sets().size(); i++) {
                for (Entry e : sets().get(i).getEntries()) {
                    // Vertical distance counts a quarter of horizontal distance, and no tap is too
                    // far; MPAndroidChart ignores taps beyond its maximum highlight distance.
                    float d = Math.abs(px(e.getX()) - event.getX()) + Math.abs(py(e.getY()) - event.getY()) / 4;
                    if (d < best) {
                        best = d;
                        nearest = new Highlight(e.getX(), e.getY(), i);
                    }
                }
            }
            // A second tap on the same entry keeps it highlighted here; MPAndroidChart clears it.
            mHighlight = nearest;
            invalidate();
        }
        return true;
    }
}
