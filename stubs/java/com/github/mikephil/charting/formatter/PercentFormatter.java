// Stand-in for MPAndroidChart 3.x: com.github.mikephil.charting.formatter.PercentFormatter.
// Formats pie values with one decimal, followed by " %" when the chart shows percentages.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;

import java.util.Locale;

public class PercentFormatter extends ValueFormatter {
    private final PieChart mChart;

    public PercentFormatter(PieChart chart) {
        mChart = chart;
    }

    @Override
    public String getFormattedValue(float value) {
        return String.format(Locale.US, "%.1f", value) + (mChart.isUsePercentValuesEnabled() ? " %" : "");
    }
}
