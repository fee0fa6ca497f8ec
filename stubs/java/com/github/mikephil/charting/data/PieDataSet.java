// Stand-in for MPAndroidChart 3.x: com.github.mikephil.charting.data.PieDataSet.
// The slices of a PieChart and how they are drawn (space between slices, where labels and values
// go, the line to an outside label).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {

    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    /**
     * Slice space and selection shift are kept as given in dp; the library clamps the slice space
     * to 0–20 and stores both in pixels.
     */
    private float mSliceSpace;
    private float mSelectionShift = 18f;
    private float mValueLinePart1OffsetPercentage = 75f;
    private float mValueLinePart1Length = 0.3f;
    private float mValueLinePart2Length = 0.4f;
    private boolean mUsingSliceColorAsValueLineColor;
    private ValuePosition mXValuePosition = ValuePosition.INSIDE_SLICE;
    private ValuePosition mYValuePosition = ValuePosition.INSIDE_SLICE;

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    /** In dp. */
    public void setSliceSpace(float space) { mSliceSpace = space; }
    /** In dp. */
    public void setSelectionShift(float shift) { mSelectionShift = shift; }
    public void setValueLinePart1OffsetPercentage(float percent) { mValueLinePart1OffsetPercentage = percent; }
    public void setValueLinePart1Length(float length) { mValueLinePart1Length = length; }
    public void setValueLinePart2Length(float length) { mValueLinePart2Length = length; }
    public void setUsingSliceColorAsValueLineColor(boolean enabled) { mUsingSliceColorAsValueLineColor = enabled; }
    public void setXValuePosition(ValuePosition position) { mXValuePosition = position; }
    public void setYValuePosition(ValuePosition position) { mYValuePosition = position; }

    public float getSliceSpace() { return mSliceSpace; }
    public float getValueLinePart1OffsetPercentage() { return mValueLinePart1OffsetPercentage; }
    public float getValueLinePart1Length() { return mValueLinePart1Length; }
    public float getValueLinePart2Length() { return mValueLinePart2Length; }
    public boolean isUsingSliceColorAsValueLineColor() { return mUsingSliceColorAsValueLineColor; }
    public ValuePosition getXValuePosition() { return mXValuePosition; }
    public ValuePosition getYValuePosition() { return mYValuePosition; }
    public float getValueTextSize() { return mValueTextSize; }
    public int getValueTextColor() { return mValueTextColor; }
}
