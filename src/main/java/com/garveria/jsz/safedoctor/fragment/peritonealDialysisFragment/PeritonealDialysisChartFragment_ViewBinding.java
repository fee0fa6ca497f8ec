/*
 * Binds the fragment's three chart fields to views in a given layout and clears them again on
 * unbind. The constructor looks up each id as a LineChart; unbind nulls the fields and drops its
 * reference to the fragment.
 */
package com.garveria.jsz.safedoctor.fragment.peritonealDialysisFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.garveria.jsz.safedoctor.R;

public class PeritonealDialysisChartFragment_ViewBinding implements Unbinder {
    private PeritonealDialysisChartFragment target;

    @UiThread
    public PeritonealDialysisChartFragment_ViewBinding(PeritonealDialysisChartFragment target, View source) {
        // findRequiredViewAsType throws if an id is missing or its view is not a LineChart, with
        // the quoted field name in the message.
        this.target = target;

        // bind @BindView fields
        target.mChartTotalUltrafiltration = Utils.findRequiredViewAsType(source, R.id.chart_total_ultrafiltration, "field 'mChartTotalUltrafiltration'", LineChart.class);
        target.mChartWeight = Utils.findRequiredViewAsType(source, R.id.chart_weight, "field 'mChartWeight'", LineChart.class);
        target.mChartBloodPressure = Utils.findRequiredViewAsType(source, R.id.chart_blood_pressure, "field 'mChartBloodPressure'", LineChart.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PeritonealDialysisChartFragment target = this.target;
        // A second unbind finds target null and throws, so each binding can be cleared only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        // clear all @BindView fields
        target.mChartTotalUltrafiltration = null;
        target.mChartWeight = null;
        target.mChartBloodPressure = null;

    }
}
