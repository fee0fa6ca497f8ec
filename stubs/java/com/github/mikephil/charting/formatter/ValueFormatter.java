// Stand-in for MPAndroidChart 3.x: com.github.mikephil.charting.formatter.ValueFormatter.
// Turns an axis or data value into the text a chart draws.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    public abstract String getFormattedValue(float value);
}
