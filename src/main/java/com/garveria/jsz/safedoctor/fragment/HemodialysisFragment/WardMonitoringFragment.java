/*
 * Supplies the hemodialysis center ward monitoring page path through HdWebFragment's getPagePath
 * override.
 */
package com.garveria.jsz.safedoctor.fragment.HemodialysisFragment;

/**
 * 病区监控
 */
public class WardMonitoringFragment extends HdWebFragment {
    @Override
    protected String getPagePath() {
        return "/mobile/hemodialysisCenter/wardMonitoring/wardMonitoring.html";
    }
}
