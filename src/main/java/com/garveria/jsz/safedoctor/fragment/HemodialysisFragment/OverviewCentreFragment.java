/*
 * Supplies the hemodialysis center overview page path through HdWebFragment's getPagePath
 * override.
 */
package com.garveria.jsz.safedoctor.fragment.HemodialysisFragment;

/**
 * 中心概览
 */
public class OverviewCentreFragment extends HdWebFragment {
    @Override
    protected String getPagePath() {
        return "/mobile/hemodialysisCenter/overview/overview.html";
    }
}
