/*
 * Supplies the relative path of the hemodialysis center patient search page through
 * HdWebFragment's getPagePath override.
 */
package com.garveria.jsz.safedoctor.fragment.HemodialysisFragment;

/**
 * 血透患者（血透科室病人查询）
 */
public class HemodialysisPaientsFragment extends HdWebFragment {
    @Override
    protected String getPagePath() {
        return "/mobile/hemodialysisCenter/searchIndex/searchIndex.html";
    }
}
