// Stand-in for MPAndroidChart 3.x: com.github.mikephil.charting.data.LineDataSet.
// The entries of one line of a LineChart and how it is drawn (line, circles, fill, values).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    private boolean mDrawCircles = true;
    private boolean mDrawCircleHole = true;
    private int mCircleColor = Color.rgb(140, 234, 255);
    /**
     * Defaults here are 4 and 1, and the setters store any value with no check or conversion; the
     * library starts at 8 and 2.5, converts both to pixels, ignores radii under 1 and clamps
     * widths to 0.2–10.
     */
    private float mCircleRadius = 4f;
    private float mLineWidth = 1f;
    private boolean mDrawFilled;
    private int mFillColor = Color.rgb(140, 234, 255);
    private boolean mDrawHighlightIndicators = true;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setDrawCircles(boolean enabled) { mDrawCircles = enabled; }
    public void setDrawCircleHole(boolean enabled) { mDrawCircleHole = enabled; }
    public void setCircleColor(int color) { mCircleColor = color; }
    /** In dp. */
    public void setCircleRadius(float radius) { mCircleRadius = radius; }
    /** In dp. */
    public void setLineWidth(float width) { mLineWidth = width; }
    public void setDrawFilled(boolean filled) { mDrawFilled = filled; }
    public void setFillColor(int color) { mFillColor = color; }
    public void setDrawHighlightIndicators(boolean enabled) { mDrawHighlightIndicators = enabled; }

    public boolean isDrawCirclesEnabled() { return mDrawCircles; }
    public boolean isDrawCircleHoleEnabled() { return mDrawCircleHole; }
    public int getCircleColor() { return mCircleColor; }
    public float getCircleRadius() { return mCircleRadius; }
    public float getLineWidth() { return mLineWidth; }
    public boolean isDrawFilledEnabled() { return mDrawFilled; }
    public int getFillColor() { return mFillColor; }
    public boolean isDrawValuesEnabled() { return mDrawValues; }
    public boolean isHighlightIndicatorsEnabled() { return mDrawHighlightIndicators; }
}
