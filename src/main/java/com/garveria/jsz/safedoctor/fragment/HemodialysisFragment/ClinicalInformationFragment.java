/*
 * Loads the clinical information page through HdWebFragment and adds an isLeader flag to its URL.
 * The flag comes from the arguments set by newInstance, or from a stored preference when there are
 * no arguments.
 */
package com.garveria.jsz.safedoctor.fragment.HemodialysisFragment;

import android.os.Bundle;

import com.garveria.jsz.safedoctor.utils.StwPreferences;

/**
 * 临床信息（科主任）：患者查询页面；不带参数时（主界面标签）按保存的科主任标记
 */
public class ClinicalInformationFragment extends HdWebFragment {
    private static final String ARG_LEADER = "isLeader";

    public static ClinicalInformationFragment newInstance(boolean isLeader) {
        ClinicalInformationFragment fragment = new ClinicalInformationFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_LEADER, isLeader);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getPagePath() {
        return "/mobile/hemodialysisCenter/hemodialysisDocIndex/hemodialysisDocIndex.html";
    }

    @Override
    protected String getPageUrl() {
        // Bundle.getBoolean gives false when the key is absent; with no arguments, the saved
        // preference is read instead, also defaulting to false.
        boolean isLeader = getArguments() != null ? getArguments().getBoolean(ARG_LEADER)
                : StwPreferences.getInstance(getContext()).getBoolean("HemodialysisDoctorLeader", false);
        return super.getPageUrl() + "&isLeader=" + isLeader;
    }
}
