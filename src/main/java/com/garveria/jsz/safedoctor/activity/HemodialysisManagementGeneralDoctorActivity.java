/*
 * Shows the general doctor's hemodialysis menu as a set of tiles, each of which opens another
 * screen. ButterKnife fills the tile fields and routes their clicks to onClickView. Depending on
 * the tile, that method opens a native health-education screen or builds a web address carrying
 * the session values from MyApplication. The address goes to a WebView activity in the "url"
 * extra. Binding happens in onCreate, after super.onCreate returns.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity3;
import com.garveria.jsz.safedoctor.activity.webview.WebViewShowRefreshActivity;
import com.garveria.jsz.safedoctor.activity.webview.WebViewWatchNewActivity;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.netease.nim.uikit.SharedPreferencesUtil;

/**
 * 血透管理
 */
public class HemodialysisManagementGeneralDoctorActivity extends BaseActivity {
    /**
     * Bound fields are package-visible because the binder assigns them directly; each stays null
     * until ButterKnife.bind runs.
     */
    @BindView(R.id.ll_health_education)
    LinearLayout mLlHealthEducation;
    @BindView(R.id.ll_patient_care)
    LinearLayout mLlPatientCare;
    @BindView(R.id.ll_health_assessment)
    LinearLayout mLlHealthAssessment;
    @BindView(R.id.ll_feel)
    LinearLayout mLlFeel;
    @BindView(R.id.ll_leave)
    LinearLayout mLlLeave;
    @BindView(R.id.ll_hemodialysis_team_patient)
    LinearLayout mLlHemodialysisTeamPatient;
    /**
     * Title header with no click handler; initView only makes it visible.
     */
    @BindView(R.id.ll_title_general_doctor)
    LinearLayout mLlTitleGeneralDoctor;
    @BindView(R.id.ll_questionnaire_new)
    LinearLayout mLlQuestionnaireNew;

    @Override
    protected void initData() {

    }

    @Override
    public void initView(View view) {
        // The field is null until ButterKnife.bind has run, so this depends on binding having
        // happened first.
        mLlTitleGeneralDoctor.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind searches under the window's decor view and throws if a required id is
        // missing, so it has to run after super.onCreate.
        ButterKnife.bind(this);
    }

    /**
     * The binder attaches a debounced listener to every id listed here and calls this method
     * directly, so it must not be private. Each handled id needs a matching case below.
     */
    @OnClick({R.id.ll_health_education, R.id.ll_patient_care, R.id.ll_health_assessment, R.id.ll_feel
            , R.id.ll_leave, R.id.ll_hemodialysis_team_patient, R.id.ll_questionnaire_new})
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.ll_health_education:
                //宣教
                Intent intent1 = new Intent(this, HHealthEducationSecondNewActivity.class);
                // Passes the fixed value "HemodialysisPatient" as the "type" extra to the
                // education screen.
                intent1.putExtra("type", "HemodialysisPatient");
                startActivity(intent1);
                break;
            case R.id.ll_patient_care:
                //查看患者关怀
                String url = "https://app.dialysis.example/stw-web/mobile/patientCare/doctor/doctorPatientCare.html?&tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId + "&pageType=" + "HemodialysisPatient";
                // Token, secret and user id are read from MyApplication's static fields at click
                // time and appended as plain query values. The page opens in the refreshable
                // WebView activity.
                Intent intent2 = new Intent(HemodialysisManagementGeneralDoctorActivity.this, WebViewShowRefreshActivity.class);
                intent2.putExtra("url", url);
                startActivity(intent2);

                break;
            case R.id.ll_health_assessment:
                // Same session values plus pageType=HD; this page opens in NoTabWEBActivity3
                // rather than the refreshable view.
                String url3 = "https://app.dialysis.example/stw-web/mobile/healthAssessment/healthAssessmentIndex/healthAssessmentIndex.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&pageType=HD&doctorUserId=" + MyApplication.userId;
                Intent intent3 = new Intent(HemodialysisManagementGeneralDoctorActivity.this, NoTabWEBActivity3.class);
                intent3.putExtra("url", url3);
                startActivity(intent3);
                break;
            case R.id.ll_feel:
                //查看感觉
                String userId = StwPreferences.getInstance(this).getString("HDSUserId", null);
                String url2 = "https://app.dialysis.example/stw-web/mobile/hemodialysisDocMain/feelingAfterPenetratingList/feelingAfterPenetratingList.html?tokenId=" + MyApplication.tokenId + "&userId=" + userId + "&doctorUserId=" + MyApplication.userId + "&secretKey=" + MyApplication.secretKey;
                Intent intent = new Intent(HemodialysisManagementGeneralDoctorActivity.this, WebViewWatchNewActivity.class);
                intent.putExtra("url", url2);
                startActivity(intent);
                break;
            case R.id.ll_leave:
                //请假审批
                String leaveurl = "https://app.dialysis.example/stw-web/mobile/hemodialysisDocMain/leaveApplyList/leaveApplyList.html?" + "&tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey;
                // The leave-approval address carries only the token and secret, without a doctor
                // id.
                Intent leaveIntent = new Intent(HemodialysisManagementGeneralDoctorActivity.this, WebViewWatchNewActivity.class);
                leaveIntent.putExtra("url", leaveurl);
                startActivity(leaveIntent);
                break;
            case R.id.ll_questionnaire_new:
                // Mobile number comes from the shared preferences helper under Constants.Mobile,
                // with an empty string when absent.
                String mobile = SharedPreferencesUtil.getInstance(this).getString(Constants.Mobile, "");
                // teamId and serviceCode are sent with no value; showAll, type and sendType are
                // fixed values for the questionnaire page.
                String questionnaireUrl = "https://app.dialysis.example/stw-web/mobile/stw_new_doctor/questionnaire/questionnaireIndex_allnew.html?" + "&tokenId=" + MyApplication.tokenId + "&doctorUserId=" + MyApplication.userId + "&secretKey=" + MyApplication.secretKey + "&showAll=3&type=1&sendType=1&teamId=&serviceCode=&mobile=" + mobile;
                Intent questionnaireIntent = new Intent(HemodialysisManagementGeneralDoctorActivity.this, WebViewWatchNewActivity.class);
                questionnaireIntent.putExtra("url", questionnaireUrl);
                startActivity(questionnaireIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public int getBaseView() {
        // This layout must hold every id bound above, or binding throws.
        return R.layout.activity_hemodialysis_management_general_doctor;
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    public String getTitleName() {
        return "血透管理";
    }
}
