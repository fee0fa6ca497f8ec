/*
 * Supplies the web page for the follow-up patient list by building a fixed address and appending
 * the current session's tokenId, secretKey and user id from MyApplication as query parameters;
 * getPagePath returns null.
 */
package com.garveria.jsz.safedoctor.fragment.teamService;

import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.fragment.HemodialysisFragment.HdWebFragment;

/**
 * 随访中心：随访患者列表网页（同患者页的分级诊疗入口）
 */
public class FollowUpCenterFragment extends HdWebFragment {

    @Override
    protected String getPagePath() {
        return null;
    }

    @Override
    protected String getPageUrl() {
        return "https://app.clinic.example/stw-web/mobile/gradedGiagnosis/doctor/followUpPatientList/followUpPatientList.html?"
                + "&tokenId=" + MyApplication.tokenId
                + "&secretKey=" + MyApplication.secretKey
                + "&doctorUserId=" + MyApplication.userId;
    }
}
