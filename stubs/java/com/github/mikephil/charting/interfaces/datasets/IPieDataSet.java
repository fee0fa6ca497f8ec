// Stand-in for MPAndroidChart 3.x: com.github.mikephil.charting.interfaces.datasets.IPieDataSet.
// The type PieData holds its data set under (a PieDataSet).
package com.github.mikephil.charting.interfaces.datasets;

public interface IPieDataSet {
}
