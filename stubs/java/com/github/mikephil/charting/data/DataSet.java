// Stand-in for MPAndroidChart 3.x: com.github.mikephil.charting.data.DataSet.
// A labelled list of entries with its colours and how its values are written.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class DataSet<T extends Entry> {
    protected final List<T> mEntries;
    protected final String mLabel;
    protected List<Integer> mColors = new ArrayList<>();
    protected int mValueTextColor = Color.BLACK;
    /**
     * The default is 9 here; the library's data sets start at 17.
     */
    protected float mValueTextSize = 9f;
    protected boolean mDrawValues = true;
    protected ValueFormatter mValueFormatter;

    public DataSet(List<T> entries, String label) {
        mEntries = entries == null ? new ArrayList<T>() : entries;
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
    }

    public List<T> getEntries() {
        return mEntries;
    }

    public void setColor(int color) {
        mColors = new ArrayList<>();
        mColors.add(color);
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    /** In sp. */
    public void setValueTextSize(float size) {
        // The size is kept as given here; the library converts it to pixels when it is set.
        mValueTextSize = size;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public String getFormattedValue(float value) {
        if (mValueFormatter != null) {
            return mValueFormatter.getFormattedValue(value);
        }
        return String.format(java.util.Locale.US, "%.1f", value);
    }
}
