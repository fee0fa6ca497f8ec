// Stand-in for MPAndroidChart 3.x: com.github.mikephil.charting.components.YAxis.
// A y axis of a LineChart, with its limit lines.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class YAxis extends AxisBase {
    private final List<LimitLine> mLimitLines = new ArrayList<>();

    public void addLimitLine(LimitLine line) {
        mLimitLines.add(line);
    }

    public List<LimitLine> getLimitLines() {
        return mLimitLines;
    }
}
