/*
 * Builds one patient's detail screen for the signed-in doctor. On creation it reads the patient
 * and team ids from the launching Intent and sends a batch of independent asynchronous requests
 * through ServiceServletProxy, and each callback fills in its own part of the screen: header,
 * diagnosis, tags, message list and two horizontal action grids. The grids are backed by the
 * mutable lists mTeamFollowUpActions and mDoctorCareActions. Several callbacks insert into,
 * reorder or remove from those lists, so their final order depends on which replies arrive first.
 * Taps either open a web page whose query string is built from the session values and cached ids,
 * or start a native screen with the same ids as extras.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.MedicalHistoryRecordWEBActivity;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity3;
import com.garveria.jsz.safedoctor.activity.webview.PackageReferralWEBActivity;
import com.garveria.jsz.safedoctor.activity.webview.WebViewWatchNewActivity;
import com.garveria.jsz.safedoctor.entity.Patient;
import com.garveria.jsz.safedoctor.entity.PatientActionBean;
import com.garveria.jsz.safedoctor.entity.PatientRecentContact;
import com.garveria.jsz.safedoctor.entity.TeamPatientInfo;
import com.garveria.jsz.safedoctor.entity.ServiceMsg;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.view.ClinicalDiagnosisPopWindow;
import com.garveria.jsz.safedoctor.view.ObservableScrollView;
import com.garveria.jsz.safedoctor.view.PersonalInformationPopWindow;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.ActionUtils;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import de.hdodenhof.circleimageview.CircleImageView;

import com.garveria.jsz.safedoctor.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者详情页面
 */
public class MyPatientAllDetailInfoActivity extends AppCompatActivity {

    //患者icon
    @BindView(R.id.myPatient_Icon_ImageView)
    CircleImageView mMyPatientIconImageView;
    //患者姓名
    @BindView(R.id.myPatientName_TextView)
    TextView mMyPatientNameTextView;
    //患者性别
    @BindView(R.id.myPatientSex_TextView)
    TextView mMyPatientSexTextView;
    //患者年龄
    @BindView(R.id.myPatientAge_TextView)
    TextView mMyPatientAgeTextView;
    //患者地区
    @BindView(R.id.myPatientRegion_TextView)
    TextView mMyPatientRegionTextView;
    /**
     * Tapping this image only calls finish() through onClickView, so it acts as the back control
     * for the screen.
     */
    @BindView(R.id.mypatient_tag_iv)
    ImageView mMypatientTagIv;
    //患者分组
    @BindView(R.id.myPatientTag_TextView)
    TextView myPatientTag_TextView;

    @BindView(R.id.myScrollView)
    ObservableScrollView myScrollView;
    /**
     * Hidden or shown only by InvitationVip, depending on whether the reply's "count" field is
     * exactly "1"; before that reply arrives the layout's default visibility applies.
     */
    @BindView(R.id.ivVip)
    ImageView mIvVip;
    /**
     * Its image is swapped by getdoctorUserOnlineState once doGetPatientInfo has learned the
     * patient's user id.
     */
    @BindView(R.id.iv_online_stateate)
    ImageView mIvOnlineStateate;
    /**
     * Filled with the patient's team type from the getPatientInfo reply, not with the teamName
     * extra that came in the Intent.
     */
    @BindView(R.id.teamName_TextView)
    TextView teamName_TextView;
    @BindView(R.id.imageView3)
    ImageView mImageView3;

    @BindView(R.id.treatment_method)
    TextView mTreatmentMethod;
    /**
     * Receives "肾病确诊时间: " followed by the diagnose date, or the "暂未填写" fallback when the date is
     * null or empty.
     */
    @BindView(R.id.tv_diagnosis_time)
    TextView mTvDiagnosisTime;
    /**
     * Underlined in initView; a tap opens ClinicalDiagnosisPopWindow showing the current value of
     * described.
     */
    @BindView(R.id.tv_dianose_detail)
    TextView mTvDiaNoseDetail;
    /**
     * Underlined in initView; a tap shows the four personal fields that getPaientInfo stored,
     * which are still null if that reply has not arrived.
     */
    @BindView(R.id.tv_per_information_detail)
    TextView mTvInformationDetail;
    @BindView(R.id.tv_per_information_content)
    TextView mTvPerInformationVContent;
    /**
     * Set by getDoctorPtientAll to "关联时间：" plus the returned time, or to the bare prefix when the
     * time is empty.
     */
    @BindView(R.id.tv_associated_time)
    TextView mTvAssociatedTime;
    /**
     * Written by doGetPatientInfo with the "当前治疗方法: " prefix and the "暂未填写" fallback.
     */
    @BindView(R.id.tv_therapeutic_method)
    TextView mTvTherapeuticMethod;
    /**
     * Shows the comma-joined summary that getPaientInfo assembles, or "暂无内容" when all four parts
     * are empty.
     */
    @BindView(R.id.tv_per_information)
    TextView mTvPerInformation;
    /**
     * Opens the vascular access operation record page; the teamId it sends depends on
     * mIsBloodVessel, as traced in onClickView.
     */
    @BindView(R.id.ll_vascular_access)
    LinearLayout mLlVascularAccess;
    /**
     * A tap does nothing while mHdsId is empty; otherwise it opens an inspection page keyed by
     * mHdsId.
     */
    @BindView(R.id.ll_inspection_inspection)
    LinearLayout mLlInspectionInspection;
    @BindView(R.id.ll_disease_name)
    LinearLayout mLlDiseaseName;
    @BindView(R.id.ll_team)
    LinearLayout ll_team;

    @BindView(R.id.ll_follow_programme)
    LinearLayout mLlFollowProgramme;
    /**
     * Visibility is decided by judgeFollowUpProjectIsExist from the superior-doctor flag and
     * whether a follow-up project exists.
     */
    @BindView(R.id.ll_follow_programme_new)
    RelativeLayout mLlFollowProgrammeNew;
    /**
     * Gated on mHdsId in onClickView, like the other hemodialysis entries.
     */
    @BindView(R.id.ll_dialysis_record)
    LinearLayout mLlDialysisRecord;

    /**
     * Shown only when getHdsId returns a non-empty hemodialysis id; it contains the entries that
     * need that id.
     */
    @BindView(R.id.ll_hem_layout)
    LinearLayout mLlHemLayout;
    /**
     * Opens the medical order page of the hemodialysis web service, using mHdsId as the patient
     * id.
     */
    @BindView(R.id.ll_hem_medical_advice)
    LinearLayout mLlHemMedicalAdvice;
    /**
     * A tap opens the health record page in WebViewWatchNewActivity and records a behavior event.
     */
    @BindView(R.id.ll_health_records)
    LinearLayout mLLHealthRecords;

    //CKD
    @BindView(R.id.rl_ckd)
    RelativeLayout mRlCkd;
    /**
     * Always made visible by doGetPatientInfo; shows the CKD value or "暂未填写".
     */
    @BindView(R.id.tv_ckd)
    TextView mTvCkd;
    /**
     * Shown only when the CKD value, its update time and the doctor name are all non-empty.
     */
    @BindView(R.id.tv_ckd_tips)
    TextView mTvCkdTips;

    //随诊计划
    @BindView(R.id.ll_follow_up_plan)
    LinearLayout mLlFollowUpPlan;
    /**
     * Wired to the same click branch as ll_follow_up_plan, so both open the follow-up record list.
     */
    @BindView(R.id.ll_follow_up_plan_new)
    RelativeLayout mLlFollowUpPlanNew;
    /**
     * Shares its click branch with ll_follow_up_project_new and opens the follow-up plan list
     * page.
     */
    @BindView(R.id.ll_follow_up_project)
    LinearLayout mLlFollowUpProject;
    /**
     * judgeFollowUpProjectIsExist makes this visible only for a non-superior doctor whose patient
     * has an opened project.
     */
    @BindView(R.id.ll_follow_up_project_new)
    RelativeLayout mLlFollowUpProjectNew;
    /**
     * Always left visible by judgeFollowUpProjectIsExist, except when a superior doctor's patient
     * has an opened project.
     */
    @BindView(R.id.ll_follow_up_two)
    LinearLayout mLlFollowUpTwo;
    /**
     * Its visibility is the opposite of mLlFollowUpTwo in every branch of
     * judgeFollowUpProjectIsExist that sets both.
     */
    @BindView(R.id.ll_follow_up_there)
    LinearLayout mLlFollowUpThere;

    /**
     * Opens a list page keyed by the "HDSUserId" preference, not by this patient's ids.
     */
    @BindView(R.id.ll_feeling_penetrating)
    LinearLayout mLlFeelingPenetrating;
    //请假情况
    @BindView(R.id.ll_leave_situation)
    LinearLayout mLlLeaveSituation;

    /**
     * Visible only when judgeTeamManger's reply has isShow "1"; a tap opens the team management
     * page.
     */
    @BindView(R.id.tv_set_up_team)
    TextView mTvAdminTeam;

    /**
     * getConByDoctor sets both its visibility and its click listener, so a tap does nothing until
     * that reply has found this patient.
     */
    @BindView(R.id.iv_consulting)
    ImageView mIvConsulting;
    /**
     * Starts PersonalConsultNewActivity with the patient ids, name and teamId that are cached at
     * the moment of the tap.
     */
    @BindView(R.id.ll_advisory)
    LinearLayout mLlAdvisory;
    /**
     * Opens the prescription record page; this branch reads the token, secret key and user id from
     * preferences rather than from MyApplication.
     */
    @BindView(R.id.ll_medicine)
    LinearLayout mLlMedicine;
    @BindView(R.id.ll_per_information)
    LinearLayout mLlPerInformation;
    @BindView(R.id.ll_sex_age)
    LinearLayout mLlSexAge;
    /**
     * A single progress overlay is shared by many requests; each callback hides it on its own, so
     * it shows the state of whichever request last started or finished.
     */
    @BindView(R.id.ll_progress)
    FrameLayout ll_progress;


    /**
     * Read from the "patientIdString" Intent extra in initData; when it is null or empty,
     * doGetPatientInfo always calls getTeamPatientInfo.
     */
    private String patientIdString;
    /**
     * Vertical list backed by mRecentMessageList; initView turns off nested scrolling so it
     * scrolls with the outer page.
     */
    @BindView(R.id.consult_and_message_recyclerView)
    RecyclerView consult_and_message_recyclerView;
    //患者ID
    private String patientId = "";
    /**
     * Stays false until getPhpPatInfo replies; it chooses which basic information page the "基本资料"
     * grid entry opens.
     */
    private boolean mIsCreateDoctor = false;

    //患者的userId
    private String patientUserId = "";
    //患者Name
    private String patientName = "";
    /**
     * Copied from the patient reply and forwarded as the "dateOfBirth" extra to native screens.
     */
    private String dateOfBirth = "";
    //分组名称
    private String groupName;

    //分组名称
    private String tagText = "";
    /**
     * Both institution fields stay null until getHospitalAndCodeByUserId replies; URLs built
     * before then carry the text "null".
     */
    private String institutionName;
    private String institutionCode;
    /**
     * Parsed from the getPatientInfo reply and handed whole to AddMyPatientTagActivity; it is null
     * until that reply arrives.
     */
    private Patient mBeanPatient;
    private Intent mIntent = null;
    private ConsultAndMessageAdapter mConsultAndMessageAdapter;
    private List<ServiceMsg> mServiceMsgList = new ArrayList<>();
    /**
     * The adapter holds this same list instance, so callbacks must clear and refill it in place
     * and never assign a new list.
     */
    private List<TeamPatientInfo> mRecentMessageList = new ArrayList<>();
    /**
     * Used both for the avatar image and as the Constants.PatientURL extra sent to native screens.
     */
    private String portraitUri;
    /**
     * Starts from the Intent, but getPatientTagCodes overwrites it with the server's "teamId",
     * which fastjson returns as null when the key is missing.
     */
    private String teamId;
    private String teamName;
    /**
     * The Intent's "type" extra; the value "6" makes native screens receive sendSource
     * "DepartmentPatient".
     */
    private String type;
    /**
     * Starts empty; its entries are added or removed by getPatientTagCodes, setService, getHdsId,
     * judgePatDocState and judgePatState.
     */
    private List<PatientActionBean> mTeamFollowUpActions = new ArrayList<>();
    /**
     * Seeded in initView with five fixed entries; judgeComboServiceOrderExistOrNot may append or
     * remove "套餐记录".
     */
    private List<PatientActionBean> mDoctorCareActions = new ArrayList<>();
    private MyAdapter mTeamFollowUpAdapter;
    private MyAdapter mDoctorCareAdapter;
    /**
     * Set by getPatientHealthRecord and forwarded as the "isHaveSummary" extra.
     */
    private boolean isHaveSummary = false;
    private String minstitutionCode;
    /**
     * Comes only from the "groupId" Intent extra and is forwarded unchanged by the generic grid
     * branch.
     */
    private String mGroupId;
    /**
     * These four fields come from the nested patientInfo object in getPaientInfo and feed both the
     * summary text and the personal information popup.
     */
    private String mFollowUpNumber;
    private String mMobilePhone;
    private String mPatientAddress;
    private String mIdentityId;
    /**
     * The "service" Intent extra; when present, initView passes it to setService with state
     * "true".
     */
    String service;
    /**
     * Set by getHdsId; while it is empty, the hemodialysis click targets return early and a "血管通路"
     * entry may still be added.
     */
    private String mHdsId;

    /**
     * Shown first from the Intent's "description" extra, then replaced by the description in the
     * patient reply.
     */
    private String described;
    /**
     * Each of the three flags starts as "true" and becomes "false" when its code appears only in
     * the history codes; they travel as extras and as the serviceState URL parameter.
     */
    private String mIsPeritonealDialysis = "true";
    private String mIsNursingGuidance = "true";
    private String mIsBloodVessel = "true";
    /**
     * Compared only against "teamPatient", which decides sendSource and whether includeTeamId
     * "false" is added.
     */
    private String mPatientType;
    private PatientActionBean followupType;

    /**
     * Asks whether the patient holds a service membership with this doctor; it takes the token and
     * secret key from MyApplication's static fields instead of preferences.
     */
    private void InvitationVip() {
        String url = "module=STW&action=InvitationVip&method=ifVip&token=" + MyApplication.tokenId;
        JSONObject params = new JSONObject();
        params.put("doctorUserId", MyApplication.userId);
        params.put("patientId", patientId);

        ServiceServletProxy.getDefault().request(url, params, MyApplication.secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException exception) {
                        Log.error(this, exception);
                    }

                    @Override
                    public void success(JSONObject result) {
                        // A null reply returns early and leaves the badge exactly as it was.
                        if (result == null)
                            return;

                        // The count is compared as text, so a missing key, "0" or any other value
                        // hides the badge.
                        String isServiceMember = result.getString("count");
                        if ("1".equals(isServiceMember)) {//是
                            mIvVip.setVisibility(View.VISIBLE);
                        } else {
                            mIvVip.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 根据Id获取患者信息
     */
    private void doGetPatientInfo(final String patientId) {
        //显示进度条
        ll_progress.setVisibility(View.VISIBLE);
        // Preferences are read on every call; if the token is missing, string concatenation puts
        // the text "null" into the service URL.
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String doctorUserIds = StwPreferences.getInstance(this).getString("userId", null);
        JSONObject mRequest = new JSONObject();
        mRequest.put("patientId", patientId);
        mRequest.put("doctorUserId", doctorUserIds);
        String serviceUrl = "module=STW&action=Patient&method=getPatientInfo&token=" + tokenId;
        ServiceServletProxy.getDefault().request(serviceUrl,
                mRequest,
                secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {

                    @Override
                    public void error(SystemException ex) {
                        Log.error(this, ex);
                        ll_progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void success(JSONObject result) {
                        if (result == null)
                            return;
                        ll_progress.setVisibility(View.GONE);

                        // The reply is written out as JSON text and parsed again, so fastjson
                        // binds it onto the Patient bean by property name.
                        String strDate = JSON.toJSONString(result);
                        // 根据键，获取值
                        mBeanPatient = JSON.parseObject(strDate, Patient.class);
                        // These cached values are read later by click handlers and intent extras,
                        // so anything opened before this reply receives the initial empty strings.
                        patientUserId = mBeanPatient.getUserId();
                        patientName = mBeanPatient.getName();
                        dateOfBirth = mBeanPatient.getDateOfBirth();
                        mMyPatientNameTextView.setText(mBeanPatient.getName());

                        String sex = mBeanPatient.getSexName();
                        String age = mBeanPatient.getAge();
                        // The literal text "null" counts as empty too, as it can when a server
                        // serializes a missing value as text.
                        if (sex == null || "".equals(sex) || "null".equals(sex)) {
                            mMyPatientSexTextView.setText("");
                        } else {
                            mMyPatientSexTextView.setText(sex);
                        }
                        if (age == null || "".equals(age) || "null".equals(age)) {
                            mMyPatientAgeTextView.setText("");
                        } else {
                            // An age of "45" is shown as " 45岁"; the leading space separates it
                            // from the sex text next to it.
                            mMyPatientAgeTextView.setText(" " + age + "岁");
                        }
                        portraitUri = mBeanPatient.getPortraitUri();
                        // Loads a thumbnail into the round avatar and uses icon_wo_touxiang as the
                        // placeholder.
                        ImageLoader2.loadThumbnail(MyPatientAllDetailInfoActivity.this, portraitUri, R.drawable.icon_wo_touxiang, mMyPatientIconImageView);

                        //城市和省 如果相等,显示省
                        String cityName = mBeanPatient.getCityName();
                        // When city and province are equal only the province is shown; for
                        // example, city "杭州" with province "浙江" gives "浙江杭州", and an empty city
                        // shows the province alone.
                        if (cityName != null && !"".equals(cityName)) {
                            if (cityName.equals(mBeanPatient.getProvinceName())) {
                                mMyPatientRegionTextView.setText(mBeanPatient.getProvinceName());
                            } else {
                                mMyPatientRegionTextView.setText(mBeanPatient.getProvinceName() + cityName);
                            }
                        } else {
                            mMyPatientRegionTextView.setText(mBeanPatient.getProvinceName());
                        }
                        // patientIdString is a caller-supplied list of ids, searched by substring.
                        // Only one of getMsgList and getTeamPatientInfo is requested; each clears
                        // and refills mRecentMessageList.
                        if (patientIdString != null && !patientIdString.equals("")) {
                            // Both branches take the teamId as it stands now, which is the Intent
                            // value unless getPatientTagCodes has already replied.
                            if (patientIdString.contains(patientId)) {
                                getMsgList(patientId, patientUserId, teamId);

                            } else {
                                getTeamPatientInfo(patientId, teamId);
                            }
                        } else {
                            getTeamPatientInfo(patientId, teamId);
                        }

                        // This replaces the value initData took from the Intent, so the popup and
                        // label follow the server from now on.
                        described = mBeanPatient.getDescription();
                        if (described != null && !described.equals("")) {
                            // The exact placeholder text "诊断：暂未填写" is shortened to "暂未填写"; any
                            // other text is shown unchanged.
                            if (described.equals("诊断：暂未填写"))
                                mTvDiseaseName.setText("暂未填写");
                            else
                                mTvDiseaseName.setText(described);
                        } else {
                            mTvDiseaseName.setText("暂未填写");
                        }

                        //当前治疗方法
                        String treatmentMethodString = mBeanPatient.getTreatmentMethod() ;
                        // TextUtils.isEmpty is true for both null and "", so a missing field and
                        // an empty one show the same fallback.
                        if (TextUtils.isEmpty(treatmentMethodString) ){
                            mTvTherapeuticMethod.setText("当前治疗方法: 暂未填写");
                        }else {
                            mTvTherapeuticMethod.setText("当前治疗方法: "+treatmentMethodString);
                        }

                        //肾病确定时间
                        String diagnoseTime = mBeanPatient.getDiagnoseDate();
                        if (TextUtils.isEmpty(diagnoseTime)){
                            mTvDiagnosisTime.setText("肾病确诊时间: 暂未填写");
                        }else {
                            mTvDiagnosisTime.setText("肾病确诊时间: "+diagnoseTime);
                        }

                        //团队
                        String teamServiceTypes = mBeanPatient.getTeamType();
                        teamName_TextView.setText(teamServiceTypes);
                        String mCkd = mBeanPatient.getCkd();
                        String mCkdUpdatetime = mBeanPatient.getCkdUpdatedOn();
                        String mLowDoctorName = mBeanPatient.getDoctorName();
                        // The CKD row is made visible in both branches; only the tips line depends
                        // on the data.
                        if (TextUtils.isEmpty(mCkd)){
                            mRlCkd.setVisibility(View.VISIBLE);
                            mTvCkd.setText("暂未填写");
                        }else {
                            mRlCkd.setVisibility(View.VISIBLE);
                            mTvCkd.setText(mCkd);
                            if (TextUtils.isEmpty(mCkdUpdatetime) || TextUtils.isEmpty(mLowDoctorName)){
                                mTvCkdTips.setVisibility(View.GONE);
                            }else {
                                mTvCkdTips.setVisibility(View.VISIBLE);
                                // With doctor name D and update time T the tip reads "D于T填写"; it
                                // is shown only when both parts are non-empty.
                                mTvCkdTips.setText(mLowDoctorName+"于"+mCkdUpdatetime+"填写");
                            }
                        }
                        // The online-state request is sent only here, after patientUserId is
                        // known, because it is keyed by the patient's user id.
                        getdoctorUserOnlineState(patientUserId);
                    }
                });
    }

    /**
     * 根据患者Id获取患者分组
     *
     * @param patientId
     */
    private void doGetTagNameForPatient(String patientId) {
        //显示进度条
        ll_progress.setVisibility(View.VISIBLE);
        // Fetches the patient's tag names for this doctor and shows them joined with commas.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String doctorUserId = StwPreferences.getInstance(this).getString("userId", null);
        JSONObject request = new JSONObject();
        request.put("doctorUserId", doctorUserId);
        request.put("patientId", patientId);

        String serviceUrl = "module=STW&action=PatientTag&method=getTagNameForPatient&token=" + tokenId;
        ServiceServletProxy.getDefault().request(serviceUrl,
                request,
                secretKey,
                new ServiceServletProxy.Callback<JSONArray>() {

                    @Override
                    public void error(SystemException ex) {
                        Log.error(this, ex);
                        ll_progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void success(JSONArray result) {
                        ll_progress.setVisibility(View.GONE);
                        // The overlay is hidden before this check, so an empty array still clears
                        // the spinner but leaves the tag text unchanged.
                        if (result == null || result.size() == 0)
                            return;
                        List<String> list = new ArrayList<String>();
                        // If the first element carries a non-empty errorMessage, that message is
                        // shown in place of the tags and the rest of the array is ignored.
                        String msg = result.getJSONObject(0).getString("errorMessage");
                        if (msg != null && !msg.equals("")) {
                            myPatientTag_TextView.setText(msg);
                        } else {
                            for (int i = 0; i < result.size(); i++) {
                                String tagName = result.getJSONObject(i).getString("tagName");
                                list.add(tagName);
                            }
                            if (list.size() != 0) {
                                // Each tag is followed by a comma and the last comma is cut off:
                                // ["A","B"] gives "A,B," and then "A,B".
                                StringBuffer sb = new StringBuffer();
                                for (int i = 0; i < list.size(); i++) {
                                    sb.append(list.get(i));
                                    sb.append(",");
                                }
                                if (sb.length() > 0) {
                                    tagText = sb.substring(0, sb.length() - 1);
                                }
                                // tagText is kept so the tag editor can echo it back as the "sb"
                                // extra.
                                myPatientTag_TextView.setText(tagText);
                            }
                        }
                    }
                });
    }

    /**
     * 获取机构信息
     */
    private void getHospitalAndCodeByUserId() {
        //显示进度条
        ll_progress.setVisibility(View.VISIBLE);
        // Looks up the signed-in doctor's institution; the name and code feed several web URLs and
        // intent extras.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String doctorUserId = StwPreferences.getInstance(this).getString("userId", null);

        JSONObject request = new JSONObject();
        request.put("userId", doctorUserId);

        String serviceUrl = "module=STW&action=Doctor&method=getHospitalAndCodeByUserId&token=" + tokenId;
        ServiceServletProxy.getDefault().request(serviceUrl,
                request,
                secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {

                    @Override
                    public void error(SystemException ex) {
                        Log.error(this, ex);
                        ll_progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void success(JSONObject result) {
                        ll_progress.setVisibility(View.GONE);
                        // An empty object returns early and leaves both institution fields as they
                        // were.
                        if (result == null || result.size() == 0)
                            return;
                        institutionName = result.getString("institutionName");
                        institutionCode = result.getString("institutionCode");
                    }
                });
    }

    /**
     * 获取消息列表
     */

    private void getMsgList(String patientId, String userId, String teamId) {
        //显示进度条
        ll_progress.setVisibility(View.VISIBLE);
        // Requests the first page of up to 100 notifications of type "doc" between this doctor and
        // the patient for the given team.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String doctorUserId = StwPreferences.getInstance(this).getString("userId", null);

        JSONObject request = new JSONObject();
        request.put("userId", doctorUserId);
        request.put("patientId", patientId);
        request.put("patientUserId", userId);
        request.put("teamId", teamId);
        request.put("pageIndex", 1);
        request.put("pageSize", 100);
        request.put("type", "doc");

        String serviceUrl = "module=STW&action=UserNotification&method=getMsgList&token=" + tokenId;
        ServiceServletProxy.getDefault().request(serviceUrl,
                request,
                secretKey,
                new ServiceServletProxy.Callback<JSONArray>() {

                    @Override
                    public void error(SystemException ex) {
                        Log.error(this, ex);
                        ll_progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void success(JSONArray result) {
                        // Clearing comes before the empty check, so the shared list never mixes
                        // entries from two replies.
                        mRecentMessageList.clear();
                        ll_progress.setVisibility(View.GONE);
                        if (result == null || result.size() == 0)
                            return;

                        // Rows are bound as TeamPatientInfo beans, the same type that
                        // getTeamPatientInfo produces, so the adapter handles both sources.
                        List<TeamPatientInfo> list = JSON.parseArray(JSON.toJSONString(result), TeamPatientInfo.class);
                        mRecentMessageList.addAll(list);
                        mConsultAndMessageAdapter.notifyDataSetChanged();
                    }
                });
    }


    /**
     * 获取服务消息列表
     */
    private void getServiceMsgList(String patientId, String userId) {
        mServiceMsgList.clear();
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String doctorUserId = StwPreferences.getInstance(this).getString("userId", null);
        JSONObject request = new JSONObject();
        request.put("userId", doctorUserId);
        request.put("patientId", patientId);
        request.put("patientUserId", userId);
        String serviceUrl = "module=STW&action=UserNotification&method=getServiceMsgList&token=" + tokenId;
        ServiceServletProxy.getDefault().request(serviceUrl,
                request,
                secretKey,
                new ServiceServletProxy.Callback<JSONArray>() {

                    @Override
                    public void error(SystemException ex) {
                        Log.error(this, ex);
                    }

                    @Override
                    public void success(JSONArray result) {
                        if (result == null || result.size() == 0)
                            return;

                        List<ServiceMsg> list = JSON.parseArray(JSON.toJSONString(result), ServiceMsg.class);
                        mServiceMsgList.addAll(list);

                        mConsultAndMessageAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Sets isHaveSummary from whether the reply contains a "result" value: present means false and
     * absent means true.
     */
    private void getPatientHealthRecord(String teamId, String patientId) {
        //显示进度条
        ll_progress.setVisibility(View.VISIBLE);

        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String doctorUserId = StwPreferences.getInstance(this).getString(Constants.UserId, null);

        JSONObject request = new JSONObject();
        request.put("teamId", teamId);
        request.put("patientId", patientId);
        request.put("doctorUserId", doctorUserId);

        String serviceUrl = "module=STW&action=PatientHealthRecord&method=getPatientHealthRecord&token=" + tokenId;
        ServiceServletProxy.getDefault().request(serviceUrl,
                request,
                secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {

                    @Override
                    public void error(SystemException ex) {
                        Log.error(this, ex);
                        //关闭进度条
                        ll_progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void success(JSONObject result) {
                        //关闭进度条
                        ll_progress.setVisibility(View.GONE);
                        String msg = result.getString("result");
                        if (msg != null) {
                            isHaveSummary = false;
                        } else {
                            isHaveSummary = true;
                        }
                    }
                });
    }

    /**
     * 获取患者信息
     */
    private void getPaientInfo() {
        // Loads the patient's own profile and builds a one-line summary from up to four fields.
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String serviceUrl = "module=STW&action=Patient&method=getPatientSelfInfo&token="
                + StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(serviceUrl, params, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException exception) {
                        Log.error(this, exception);
                    }

                    @Override
                    public void success(JSONObject result) {
                        if (result == null || result.size() == 0) {
                            return;
                        }

                        // The four fields sit inside a nested "patientInfo" object, not at the top
                        // level of the reply.
                        JSONObject patientInfo = result.getJSONObject("patientInfo");
                        mFollowUpNumber = patientInfo.getString("followUpCode");
                        mMobilePhone = patientInfo.getString("mobilePhone");
                        mPatientAddress = patientInfo.getString("patientAddress");
                        mIdentityId = patientInfo.getString("certNumber");

                        //随访号 联系方式  家庭住址  身份证
                        String allInformation = "";
                        // With only a follow-up code "F1" and a phone "P" present, the text grows
                        // to "随访号F1,联系方式P," before the trailing comma is cut.
                        if (!TextUtils.isEmpty(mFollowUpNumber)) {
                            allInformation += "随访号" + mFollowUpNumber + ",";
                        }

                        if (!TextUtils.isEmpty(mMobilePhone)) {
                            allInformation += "联系方式" + mMobilePhone + ",";
                        }

                        if (!TextUtils.isEmpty(mPatientAddress)) {
                            allInformation += "家庭住址" + mPatientAddress + ",";
                        }

                        if (!TextUtils.isEmpty(mIdentityId)) {
                            allInformation += "身份证" + mIdentityId + ",";
                        }

                        // allInformation is non-empty only if a part was added, and then it always
                        // ends with ",".
                        if (!TextUtils.isEmpty(allInformation)) {
                            String trim = allInformation.substring(0, allInformation.length() - 1);
                            mTvPerInformation.setText(trim);
                        } else {
                            mTvPerInformation.setText("暂无内容");
                        }
                    }
                });
    }

    /**
     * Sets up views and static grid content before any request is sent; it must run before
     * initData because the callbacks use the adapters created here.
     */
    private void initView() {
        // Lets the layout draw under the status bar; onCreate separately sets a white status bar
        // color on API 23 and later.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Paint.setFlags replaces the whole flag set, so these labels are drawn underlined with
        // every other paint flag cleared.
        mTvDiaNoseDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvTagDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvTagDetail.getPaint().setTypeface(Typeface.DEFAULT);
        mTvDiaNoseDetail.getPaint().setTypeface(Typeface.DEFAULT);
        mTvTeamDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvTeamDetail.getPaint().setTypeface(Typeface.DEFAULT);
        mTvInformationDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvInformationDetail.getPaint().setTypeface(Typeface.DEFAULT);
        //消息框
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        consult_and_message_recyclerView.setLayoutManager(linearLayoutManager);
        consult_and_message_recyclerView.setHasFixedSize(true);
        consult_and_message_recyclerView.setNestedScrollingEnabled(false);
        // The adapter is given mRecentMessageList itself, which later callbacks refill in place.
        mConsultAndMessageAdapter = new ConsultAndMessageAdapter(this, mRecentMessageList);
        consult_and_message_recyclerView.setAdapter(mConsultAndMessageAdapter);
        // Both action grids scroll horizontally; only the team grid also gets a fixed size and
        // disabled nested scrolling.
        mRvDoctorCare.setLayoutManager(new LinearLayoutManager(getBaseContext(), LinearLayoutManager.HORIZONTAL, false));
        mRvTeamFollowUp.setLayoutManager(new LinearLayoutManager(getBaseContext(), LinearLayoutManager.HORIZONTAL, false));
        mRvTeamFollowUp.setHasFixedSize(true);
        mRvTeamFollowUp.setNestedScrollingEnabled(false);

        //判断来源的Intent
        groupName = getIntent().getStringExtra("groupName");
        type = getIntent().getStringExtra("type");
        minstitutionCode = getIntent().getStringExtra("institutionCode");
        mGroupId = getIntent().getStringExtra("groupId");

        // The order matters: getPaTextMessageList looks for "留言板" at index 3 of this list.
        mDoctorCareActions.add(new PatientActionBean("评估指导", R.drawable.icon_hzzy_pgzd2, Follow_up_guideActivity.class));
        mDoctorCareActions.add(new PatientActionBean("健康宣教", R.drawable.icon_hzzy_jkxj2, HHealthEducationSecondNewActivity.class));
        mDoctorCareActions.add(new PatientActionBean("健康评估", R.drawable.icon_hzzy_jkpg2, NoTabWEBActivity.class));
        mDoctorCareActions.add(new PatientActionBean("留言板", R.drawable.icon_hzzy_lyb2, NoTabWEBActivity.class));
        mDoctorCareActions.add(new PatientActionBean("调查表", R.drawable.icon_dcb_hzzy, NoTabWEBActivity.class));

        //从上个页面传入的服务
        service = getIntent().getStringExtra("service");
        // Runs before the adapters below exist, which works because each adapter wraps the list
        // object itself and shows whatever it holds.
        if (service != null)
            setService(service, "true");

        // Both grids use the same item layout and the MyAdapter click dispatch, which routes by
        // label.
        mTeamFollowUpAdapter = new MyAdapter(R.layout.item_patient_action_new, mTeamFollowUpActions);
        mDoctorCareAdapter = new MyAdapter(R.layout.item_patient_action_new, mDoctorCareActions);

        mRvTeamFollowUp.setAdapter(mTeamFollowUpAdapter);
        mRvDoctorCare.setAdapter(mDoctorCareAdapter);

    }

    /**
     * Reads the Intent extras and starts every request; their replies can arrive in any order and
     * several of them edit the same grid lists.
     */
    private void initData() {
        //判断来源的Intent
        mIntent = getIntent();
        if (mIntent != null) {
            patientId = mIntent.getStringExtra("patientId");//获取ID
            teamId = mIntent.getStringExtra("teamId");
            teamName = mIntent.getStringExtra("teamName");
            described = mIntent.getStringExtra("description");
            groupName = mIntent.getStringExtra("groupName");
            patientIdString = mIntent.getStringExtra("patientIdString");
            mPatientType = mIntent.getStringExtra("patientType");
            //调用根据ID来获取信息
            if (!TextUtils.isEmpty(patientId)) {
                // These eight requests run only when a patient id was supplied; the calls after
                // this block are sent even when it is empty.
                doGetPatientInfo(patientId);
                getPaTextMessageList();
                getHospitalAndCodeByUserId();
                getDoctorPtientAll();
                doGetTagNameForPatient(patientId);
                getPatientHealthRecord(teamId, patientId);
                InvitationVip();
                getPatientTagCodes();
            }

            // Shows the Intent's description at once, so the label is filled before
            // doGetPatientInfo's reply replaces it.
            if (described != null && !described.equals("")) {
                if (described.equals("诊断：暂未填写"))
                    mTvDiseaseName.setText("暂未填写");
                else
                    mTvDiseaseName.setText(described);
            } else {
                mTvDiseaseName.setText("暂未填写");
            }

        }
        // These requests are independent of each other; judgeDoctorUpper chains into
        // judgeFollowUpProjectIsExist, and judgePatDocState may chain into getPhpPatInfo.
        getPaientInfo();
        getHdsId();
        judgeComboServiceOrderExistOrNot();
        judgeDoctorUpper();
        judgePatDocState();
        judgeTeamManger();
        getConByDoctor();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_all_patient_detail_info);
        // Binding must come before initView and initData, because both dereference the annotated
        // view fields.
        ButterKnife.bind(this);

        // The status bar color is set only on API 23 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        }
        initView();
        initData();
    }



    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-fetches the data that other screens may have changed; the grid entries, message badge
        // and VIP state are not refreshed here.
        if (!patientId.equals("")) {
            doGetPatientInfo(patientId);
			getHospitalAndCodeByUserId();
            judgeComboServiceOrderExistOrNot();
            doGetTagNameForPatient(patientId);
            getPatientHealthRecord(teamId, patientId);
        }
    }


    /**
     * 接收分组页面返回的分组名称
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepts any returned data whatever its requestCode or resultCode, and treats a missing
        // "TabNames" extra as having no tags.
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            tagText = data.getStringExtra("TabNames");

            if (TextUtils.isEmpty(tagText)) {
                myPatientTag_TextView.setText("暂无分组");
            } else {
                myPatientTag_TextView.setText(tagText);
            }

        }
    }

    /**
     * Sends a reminder to the patient for this team with way "1"; the key "patientUseId" is sent
     * exactly as written.
     */
    private void remindTeamPatient(String patientUserId, String teamId) {
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String doctorUserId = StwPreferences.getInstance(this).getString("userId", null);

        JSONObject request = new JSONObject();
        request.put("teamId", teamId);
        request.put("patientUseId", patientUserId);
        request.put("userId", doctorUserId);
        request.put("way", "1");


        String serviceUrl = "module=STW&action=MedicalTeam&method=remindTeamPatient&token=" + tokenId;
        ServiceServletProxy.getDefault().request(serviceUrl,
                request,
                secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {

                    @Override
                    public void error(SystemException ex) {
                        Log.error(this, ex);
                    }

                    @Override
                    public void success(JSONObject result) {
                        if (result == null || result.size() == 0)
                            return;

                        String success = result.getString("result");
                        // A toast appears only when "result" is the text "true"; other replies are
                        // silent.
                        if ("true".equals(success)) {
                            Toast.makeText(MyPatientAllDetailInfoActivity.this, "提醒成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * Binds TeamPatientInfo rows by their kind code; as an inner class it reads the activity's
     * current patient and team fields whenever a row is clicked.
     */
    public class ConsultAndMessageAdapter extends RecyclerView.Adapter<ConsultAndMessageAdapter.MyViewHolder> {
        private List<TeamPatientInfo> mServiceMsg;
        private Context context;

        public ConsultAndMessageAdapter(Context context, List<TeamPatientInfo> serviceMsg) {
            this.context = context;
            this.mServiceMsg = serviceMsg;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            MyViewHolder viewHolder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_teampatientinfo, parent, false));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // The remind label is reset to GONE first, because the holder may be recycled from
            // another row.
            holder.remind_TextView.setVisibility(View.GONE);
            // Any exception while binding is printed and swallowed, which can leave that row
            // partly bound.
            try {
                //设置名字和样式
                if (position == 0) {
                    holder.top_line.setVisibility(View.INVISIBLE);
                } else {
                    holder.top_line.setVisibility(View.VISIBLE);
                }
                holder.createDateTime_TextView.setText(mServiceMsg.get(position).getCreateDateTime());
                holder.content_TextView.setText(mServiceMsg.get(position).getContent());
                // Kinds "1" to "7" choose a label and two icons; any other kind sets none of them,
                // so the recycled views keep their old text and images.
                if ("1".equals(mServiceMsg.get(position).getKind())) {
                    //每周小结
                    //设置文字
                    holder.kind_TextView.setText("每周小结:");
                    //设置颜色
                    holder.point_Icon_ImageView.setImageResource(R.drawable.icon_hz_xinx_orn);
                    //设置图片样式
                    holder.kind_ImageView.setImageResource(R.mipmap.icon_tdfw_sfjl);
                } else if ("2".equals(mServiceMsg.get(position).getKind())) {
                    //设置文字
                    holder.kind_TextView.setText("团队咨询:");
                    //设置颜色
                    holder.point_Icon_ImageView.setImageResource(R.mipmap.icon_hz_xinx_gre);
                    //设置图片样式
                    holder.kind_ImageView.setImageResource(R.mipmap.icon_hz_xinx_tz);
                } else if ("3".equals(mServiceMsg.get(position).getKind())) {
                    //腹透评估
                    holder.kind_TextView.setText("腹透评估:");
                    holder.point_Icon_ImageView.setImageResource(R.mipmap.icon_hz_xinx_bule);
                    holder.kind_ImageView.setImageResource(R.mipmap.icon_hz_xinx_ft);
                } else if ("4".equals(mServiceMsg.get(position).getKind())) {
                    holder.kind_TextView.setText("消息通知:");
                    holder.point_Icon_ImageView.setImageResource(R.mipmap.icon_hz_xinx_bule);
                    holder.kind_ImageView.setImageResource(R.mipmap.icon_hz_xxtz);
                } else if ("5".equals(mServiceMsg.get(position).getKind())) {
                    holder.kind_TextView.setText("图文咨询:");
                    holder.point_Icon_ImageView.setImageResource(R.mipmap.icon_hz_xinx_bule);
                    holder.kind_ImageView.setImageResource(R.drawable.icon_tuwenbiaoshi);
                } else if ("6".equals(mServiceMsg.get(position).getKind())) {
                    holder.kind_TextView.setText("语音咨询:");
                    holder.point_Icon_ImageView.setImageResource(R.mipmap.icon_hz_xinx_bule);
                    holder.kind_ImageView.setImageResource(R.drawable.icon_yuyinbiaoshi);
                } else if ("7".equals(mServiceMsg.get(position).getKind())) {
                    holder.kind_TextView.setText("视频咨询:");
                    holder.point_Icon_ImageView.setImageResource(R.mipmap.icon_hz_xinx_bule);
                    holder.kind_ImageView.setImageResource(R.drawable.icon_shipingbiaoshi);
                }
                //未读条数的提醒
                if ("0".equals(mServiceMsg.get(position).getCount())) {
                    holder.remind_TextView.setVisibility(View.GONE);
                } else {
                    holder.remind_TextView.setVisibility(View.GONE);
                }

                // The listener reads patientUserId and teamId when it is clicked, not when the row
                // is bound.
                holder.remind_TextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        remindTeamPatient(patientUserId, teamId);
                    }
                });

                // Only kinds "1", "3" and "4" navigate; taps on other kinds do nothing.
                holder.mLLTeamPatientInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //随访小结
                        if ("1".equals(mServiceMsg.get(position).getKind())) {
                            startActivityName(WeeklyEvaluationActivity.class);
                        } else if ("3".equals(mServiceMsg.get(position).getKind())) {
                            //腹透评估
                            startActivityName(PeritonealDiaAssessNewActivity.class);
                        } else if ("4".equals(mServiceMsg.get(position).getKind())) {
                            // Builds the same message history page URL as the "发送消息" grid entry;
                            // institutionCode is null until getHospitalAndCodeByUserId replies.
                            String url = "https://app.healthportal.example/stw-web/mobile/patientCare/doctor/messageHistory.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + patientId + "&patientUserId=" + patientUserId + "&institutionCode=" + institutionCode + "&serviceType=" + "" + "&teamId=" + teamId + "&teamName=" + teamName + "&doctorUserId=" + MyApplication.userId;
                            Intent intent = new Intent(MyPatientAllDetailInfoActivity.this, NoTabWEBActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows instead of throwing.
            return mServiceMsg == null ? 0 : mServiceMsg.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView remind_TextView;
            TextView createDateTime_TextView;
            TextView kind_TextView;
            TextView content_TextView;
            ImageView kind_ImageView;
            ImageView point_Icon_ImageView;
            View top_line;
            LinearLayout mLLTeamPatientInfo;

            /**
             * Views are looked up once per holder, so rebinding a row does no further findViewById
             * calls.
             */
            public MyViewHolder(View view) {
                super(view);
                point_Icon_ImageView = (ImageView) view.findViewById(R.id.point_Icon_ImageView);
                createDateTime_TextView = (TextView) view.findViewById(R.id.createDateTime_TextView);
                remind_TextView = (TextView) view.findViewById(R.id.remind_TextView);
                kind_ImageView = (ImageView) view.findViewById(R.id.kind_ImageView);
                kind_TextView = (TextView) view.findViewById(R.id.kind_TextView);
                content_TextView = (TextView) view.findViewById(R.id.content_TextView);
                top_line = view.findViewById(R.id.top_line);
                mLLTeamPatientInfo = (LinearLayout) view.findViewById(R.id.ll_team_patient_info);

            }
        }
    }

    /**
     * Doctor care grid, filled from mDoctorCareActions by mDoctorCareAdapter.
     */
    @BindView(R.id.rv_doctors_care)
    RecyclerView mRvDoctorCare;
    @BindView(R.id.rv_patient_healthy)
    RecyclerView mRvPatientHealthy;
    /**
     * getDoctorPtientAll writes zCount here and yCount into the medicine count, using "0" when a
     * value is empty.
     */
    @BindView(R.id.tv_advisory_count)
    TextView mTvAdvisoryCount;
    @BindView(R.id.tv_medicine_count)
    TextView mTvMedicineCount;
    @BindView(R.id.tv_diagnose)
    TextView mTvDiagnose;
    /**
     * Receives described, or "暂未填写" when it is empty or equals the placeholder text.
     */
    @BindView(R.id.tv_disease_name)
    TextView mTvDiseaseName;
    /**
     * Underlined in initView; a tap opens the tag editor, whose result onActivityResult writes
     * back.
     */
    @BindView(R.id.tv_tag_detail)
    TextView mTvTagDetail;
    /**
     * Underlined in initView; a tap opens the team management page.
     */
    @BindView(R.id.tv_team_detail)
    TextView mTvTeamDetail;
    /**
     * Team follow-up grid, filled from mTeamFollowUpActions by mTeamFollowUpAdapter.
     */
    @BindView(R.id.rv_team_follow_up)
    RecyclerView mRvTeamFollowUp;
    @BindView(R.id.emptyView)
    LinearLayout mEmptyView;


    /**
     * 获取患者的血透中心ID
     */
    private void getHdsId() {
        // Looks up the patient's hemodialysis center id, which switches on the hemodialysis
        // section and replaces the vascular access grid entry.
        String url = "module=STW&action=Patient&method=getHdsId&token=" + MyApplication.tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(url, params, MyApplication.secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException exception) {
                        Log.error(this, exception);
                    }

                    @Override
                    public void success(JSONObject result) {
                        if (result == null)
                            return;

                        String hdsId = result.getString("hdsId");
                        // A non-empty id shows the section and removes "血管通路" from the team grid;
                        // setService and getPatientTagCodes also skip adding it once mHdsId is
                        // set, but an entry added before this reply is removed only here.
                        if (!TextUtils.isEmpty(hdsId)) {
                            mLlHemLayout.setVisibility(View.VISIBLE);
                            mHdsId = hdsId;
                            for (int i = 0; i < mTeamFollowUpActions.size(); i++) {
                                if ("血管通路".equals(mTeamFollowUpActions.get(i).getName())) {
                                    mTeamFollowUpActions.remove(i);
                                    mTeamFollowUpAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            mLlHemLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Binds a PatientActionBean's name, icon and red-dot flag into the grid cell and routes taps
     * by the entry's label text.
     */
    public class MyAdapter extends BaseQuickAdapter<PatientActionBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, List<PatientActionBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final PatientActionBean item) {
            helper.setText(R.id.tv_name, item.getName());
            helper.setImageResource(R.id.iv_head, item.getImageid());
            // The red dot follows isRed, which judgeComboServiceOrderExistOrNot and
            // getPaTextMessageList set.
            helper.setVisible(R.id.redView, item.isRed());
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Routing compares the display label, so renaming a label in the code that
                    // builds the lists also changes which branch runs.
                    if ("随访方案".equals(item.getName())) {
                        String followPlanUrl = "https://app.healthportal.example/stw-web/mobile/gradedGiagnosis/doctor/followUpPlanDetail/followUpPlanDetail.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + patientId + "&doctorUserId=" + MyApplication.userId + "&patientUserId=" + patientUserId
                                + "&fromBindPatient=true";
                        Intent followPlanIntent = new Intent(MyPatientAllDetailInfoActivity.this, NoTabWEBActivity.class);
                        followPlanIntent.putExtra("url", followPlanUrl);
                        startActivity(followPlanIntent);
                    } else if ("套餐记录".equals(item.getName())) {
                        //套餐记录跳转
                        String url = "https://app.healthportal.example/stw-web/mobile/discountPackage/doctor/packageRecords/packageRecords.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + patientId + "&doctorUserId=" + MyApplication.userId + "&patientUserId=" + patientUserId;
                        Intent intent = new Intent(MyPatientAllDetailInfoActivity.this, NoTabWEBActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                        // The event is recorded after startActivity has been called, so it is
                        // logged whether or not the page loads.
                        BehaviorReporter.recordBehavior(MyPatientAllDetailInfoActivity.this, "10000108");
                    } else if ("转诊".equals(item.getName())) {
                        String url = "https://app.healthportal.example/stw-web/mobile/referralApplication/applicationRecord.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + patientId + "&doctorId=" + MyApplication.userId;
                        Intent intent = new Intent(MyPatientAllDetailInfoActivity.this, NoTabWEBActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if ("就诊记录".equals(item.getName())) {
                        String url = "https://app.healthportal.example/stw-web/mobile/healthRecordForSecHospital/healthRecordForSecHospital.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + patientId + "&userId=" + MyApplication.userId;
                        Intent intent = new Intent(MyPatientAllDetailInfoActivity.this, NoTabWEBActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if ("团队管理".equals(item.getName())) {
                        //团队管理跳转
                        String url = "https://app.healthportal.example/stw-web/mobile/stw_new_patient/teamManage/teamManage.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + patientId + "&doctorUserId=" + MyApplication.userId;
                        Intent intent = new Intent(MyPatientAllDetailInfoActivity.this, NoTabWEBActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if ("血管通路".equals(item.getName())) {
                        //血管通路跳转
                        String vascularAccessTeamId = "";

                        // The teamId is sent only when it is known and the vascular service is not
                        // historical; for example, mIsBloodVessel "false" sends an empty teamId.
                        if (!TextUtils.isEmpty(teamId) && !"false".equals(mIsBloodVessel)) {
                            vascularAccessTeamId = teamId;
                        }
                        String url = "https://app.healthportal.example/stw-web/mobile/vascularAccess/operativeRecordList/operativeRecordList.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + patientId + "&patientUserId=" + patientUserId + "&institutionDocCode=" + institutionCode + "&institutionDocName=" + institutionName + "&serviceState=" + mIsBloodVessel
                                + "&teamId=" + vascularAccessTeamId + "&doctorUserId=" + MyApplication.userId;
                        Intent intent = new Intent(MyPatientAllDetailInfoActivity.this, WebViewWatchNewActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("titleName", "血管通路手术记录");
                        startActivity(intent);
                    } else if ("留言板".equals(item.getName())) {
                        // This entry opens a native message screen even though its bean in
                        // initView names NoTabWEBActivity.
                        Intent intent = new Intent(MyPatientAllDetailInfoActivity.this, DoctorMessageNotificationActivity.class);
                        intent.putExtra("patientId", patientId);
                        intent.putExtra("name", mMyPatientNameTextView.getText().toString());
                        startActivity(intent);
                        BehaviorReporter.recordBehavior(MyPatientAllDetailInfoActivity.this, "10000112");
                    } else if ("发送消息".equals(item.getName())) {
                        String url = "https://app.healthportal.example/stw-web/mobile/patientCare/doctor/messageHistory.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + patientId + "&patientUserId=" + patientUserId + "&institutionCode=" + institutionCode + "&serviceType=" + "" + "&teamId=" + teamId + "&teamName=" + teamName + "&doctorUserId=" + MyApplication.userId;
                        Intent intent = new Intent(MyPatientAllDetailInfoActivity.this, NoTabWEBActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if ("院内资料".equals(item.getName())) {
                        // This branch reads the session values from preferences, while the
                        // neighbouring branches use MyApplication's static fields.
                        String tokenId = StwPreferences.getInstance(MyPatientAllDetailInfoActivity.this).getString(Constants.TokenId, null);
                        String secretKey = StwPreferences.getInstance(MyPatientAllDetailInfoActivity.this).getString(Constants.SecretKey, null);
                        String doctorUserId = StwPreferences.getInstance(MyPatientAllDetailInfoActivity.this).getString(Constants.UserId, null);


                        Intent intent = new Intent(MyPatientAllDetailInfoActivity.this, NoTabWEBActivity.class);
                        String url = "https://app.healthportal.example/stw-web/mobile/stw_new_patient/hospitalInformation/hospitalInformation.html?tokenId=" + tokenId + "&secretKey=" + secretKey + "&doctorUserId=" + doctorUserId + "&patientId=" + patientId + "&patientUserId=" + patientUserId;
                        intent.putExtra("url", url);
                        startActivity(intent);
                        BehaviorReporter.recordBehavior(MyPatientAllDetailInfoActivity.this, "10000109");
                    } else if ("健康评估".equals(item.getName())) {
                        Intent intent = new Intent(MyPatientAllDetailInfoActivity.this, NoTabWEBActivity3.class);
                        String url = "https://app.healthportal.example/stw-web/mobile/healthAssessment/patientAssessment/patientAssessment.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + patientId + "&patientUserId=" + patientUserId + "&doctorUserId=" + MyApplication.userId;
                        intent.putExtra("url", url);
                        startActivity(intent);
                        BehaviorReporter.recordBehavior(MyPatientAllDetailInfoActivity.this, "10000113");
                    } else if ("调查表".equals(item.getName())) {
                        Intent intent = new Intent(MyPatientAllDetailInfoActivity.this, NoTabWEBActivity3.class);
                        String url = "https://app.healthportal.example/stw-web/mobile/stw_new_doctor/questionnaire/questionnaireIndex_patnew.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + patientId + "&patientUserId=" + patientUserId + "&doctorUserId=" + MyApplication.userId;
                        intent.putExtra("url", url);
                        startActivity(intent);
                        BehaviorReporter.recordBehavior(MyPatientAllDetailInfoActivity.this, "10000113");
                    } else if ("基本资料".equals(item.getName())) {
                        // The creator, as decided by getPhpPatInfo, gets the editable page; every
                        // other doctor gets the check page.
                        if (mIsCreateDoctor) {
                            String patInfoUrl = "https://app.healthportal.example/stw-web/mobile/patientManageInformation/patientManageInformation.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + patientId + "&doctorUserId=" + MyApplication.userId;
                            Intent patInfoIntent = new Intent(MyPatientAllDetailInfoActivity.this, NoTabWEBActivity.class);
                            patInfoIntent.putExtra("url", patInfoUrl);
                            startActivity(patInfoIntent);
                            BehaviorReporter.recordBehavior(mContext, "10000101");
                        } else {
                            String patInfoUrl = "https://app.healthportal.example/stw-web/mobile/patientManageInformation/patientManageInformationCheck.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + patientId + "&doctorUserId=" + MyApplication.userId;
                            Intent patInfoIntent = new Intent(MyPatientAllDetailInfoActivity.this, NoTabWEBActivity.class);
                            patInfoIntent.putExtra("url", patInfoUrl);
                            startActivity(patInfoIntent);
                        }
                    } else if ("肾移植档案".equals(item.getName())) {
                        Intent intent = new Intent(MyPatientAllDetailInfoActivity.this, NoTabWEBActivity3.class);
                        String url = "https://app.healthportal.example/stw-web/mobile/followUpKT/ktFiles/ktFileCheck.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + patientId + "&patientUserId=" + patientUserId + "&userId=" + MyApplication.userId + "&pageFrom=patInfo";
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if ("随访记录".equals(item.getName())) {
                        // The local teamId shadows the field, so the field is read through the
                        // outer-class qualifier.
                        String teamId = "";
                        if (!TextUtils.isEmpty(MyPatientAllDetailInfoActivity.this.teamId)) {
                            teamId = MyPatientAllDetailInfoActivity.this.teamId;
                        }
                        String followUpRecordUrl = "https://app.healthportal.example/stw-web/mobile/followUpRecord/followUpNewList/followUpNewDoctorList.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + patientId + "&patientUserId=" + patientUserId + "&teamId=" + teamId + "&institutionDocName=" + institutionName + "&institutionDocCode=" + institutionCode + "&pigeonhole=false&doctorUserId=" + MyApplication.userId;
                        Intent intent = new Intent(MyPatientAllDetailInfoActivity.this, WebViewWatchNewActivity.class);
                        intent.putExtra("url", followUpRecordUrl);
                        startActivity(intent);
                    } else {
                        // Every label without its own branch starts the bean's class with a common
                        // set of extras taken from the activity's cached state.
                        Intent intent = new Intent(MyPatientAllDetailInfoActivity.this, item.getaClass());

                        intent.putExtra("patientId", patientId);
                        intent.putExtra("patientUserId", patientUserId);
                        intent.putExtra("patientName", patientName);
                        intent.putExtra("institutionName", institutionName);
                        intent.putExtra("institutionCode", institutionCode);
                        intent.putExtra("teamId", teamId);
                        intent.putExtra("isHaveSummary", isHaveSummary);
                        intent.putExtra(Constants.PatientURL, portraitUri);
                        // type "6" sends "DepartmentPatient"; otherwise patientType "teamPatient"
                        // sends "Team", and every other case sends "AssociatedPatients".
                        if ("6".equals(type)) {
                            intent.putExtra("sendSource", "DepartmentPatient");
                        } else {
                            if ("teamPatient".equals(mPatientType)) {
                                intent.putExtra("sendSource", "Team");
                            } else {
                                intent.putExtra("sendSource", "AssociatedPatients");
                            }
                        }

                        // Only non-team patients get includeTeamId "false"; for team patients the
                        // extra is left out.
                        if (!"teamPatient".equals(mPatientType)) {
                            intent.putExtra("includeTeamId", "false");
                        }

                        intent.putExtra("groupId", mGroupId);
                        intent.putExtra("type", type);
                        intent.putExtra("dateOfBirth", dateOfBirth);
                        intent.putExtra("service", service);
                        intent.putExtra("intentFlag", "info");
                        intent.putExtra("mIsPeritonealDialysis", mIsPeritonealDialysis);
                        intent.putExtra("mIsNursingGuidance", mIsNursingGuidance);
                        intent.putExtra("mSourceType", "true");
                        startActivity(intent);
                        // Behavior events are recorded for only six of the labels that reach this
                        // branch.
                        if ("腹透评估".equals(item.getName())) {
                            BehaviorReporter.recordBehavior(MyPatientAllDetailInfoActivity.this, "10000103");
                        } else if ("腹透处方".equals(item.getName())) {
                            BehaviorReporter.recordBehavior(MyPatientAllDetailInfoActivity.this, "10000104");
                        } else if ("透析指标".equals(item.getName())) {
                            BehaviorReporter.recordBehavior(MyPatientAllDetailInfoActivity.this, "10000105");
                        } else if ("护理指导".equals(item.getName())) {
                            BehaviorReporter.recordBehavior(MyPatientAllDetailInfoActivity.this, "10000106");
                        } else if ("评估指导".equals(item.getName())) {
                            BehaviorReporter.recordBehavior(MyPatientAllDetailInfoActivity.this, "10000110");
                        } else if ("健康宣教".equals(item.getName())) {
                            BehaviorReporter.recordBehavior(MyPatientAllDetailInfoActivity.this, "10000111");
                        }
                    }
                }
            });

        }
    }

    /**
     * 获取患者列表组员
     *
     * @param patientId
     * @param teamId
     */
    private void getTeamPatientInfo(String patientId, final String teamId) {
        //显示进度条
        ll_progress.setVisibility(View.VISIBLE);
        // Fetches the team's records for the patient, first page of 100, and refills the same list
        // that getMsgList uses.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String doctorUserId = StwPreferences.getInstance(this).getString("userId", null);
//	      	teamId		： 团队Id
//				patientId	： 患者id
        JSONObject request = new JSONObject();
        request.put("teamId", teamId);
        request.put("patientId", patientId);
        // Paging values are sent as strings here but as numbers in getMsgList.
        request.put("pageIndex", "1");
        request.put("pageSize", "100");

        String serviceUrl = "module=STW&action=MedicalTeam&method=getTeamPatientInfo&token=" + tokenId;
        ServiceServletProxy.getDefault().request(serviceUrl,
                request,
                secretKey,
                new ServiceServletProxy.Callback<JSONArray>() {

                    @Override
                    public void error(SystemException ex) {
                        Log.error(this, ex);
                        ll_progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void success(JSONArray result) {
                        // Clearing comes before the empty check, so each reply replaces the
                        // previous contents.
                        mRecentMessageList.clear();
                        ll_progress.setVisibility(View.GONE);
                        if (result == null || result.size() == 0)
                            return;
                        List<TeamPatientInfo> list = JSON.parseArray(JSON.toJSONString(result), TeamPatientInfo.class);
                        mRecentMessageList.addAll(list);
                        mConsultAndMessageAdapter.notifyDataSetChanged();
                    }
                });
    }


    /**
     * ButterKnife routes taps on every listed id to this method, which switches on the view id.
     */
    @OnClick({R.id.tv_dianose_detail, R.id.tv_tag_detail,
            R.id.ll_vascular_access, R.id.tv_per_information_detail, R.id.ll_advisory,
            R.id.ll_medicine, R.id.mypatient_tag_iv, R.id.tv_team_detail, R.id.ll_follow_programme, R.id.ll_follow_up_plan,
            R.id.ll_hem_medical_advice,
            R.id.ll_dialysis_record, R.id.ll_feeling_penetrating, R.id.ll_leave_situation,
            R.id.ll_inspection_inspection,R.id.ll_health_records,
            R.id.ll_follow_programme_new,R.id.ll_follow_up_plan_new,R.id.ll_follow_up_project,R.id.ll_follow_up_project_new})
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.ll_health_records:{
            //健康档案
            String urlCkd = "https://app.healthportal.example/stw-web/mobile/stw_new_patient/patientNewRecord/patientNewRecord.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + patientId + "&patientUserId=" + patientUserId + "&teamId=" + teamId + "&quitDateTime=" + "" + "&doctorUserId=" + MyApplication.userId;
            Intent intents = new Intent(MyPatientAllDetailInfoActivity.this, WebViewWatchNewActivity.class);
            intents.putExtra("url", urlCkd);
            startActivity(intents);
            BehaviorReporter.recordBehavior(MyPatientAllDetailInfoActivity.this, "10000107");
            break;
        }
            // The two project ids share one branch through case fall-through.
            case R.id.ll_follow_up_project:
            case R.id.ll_follow_up_project_new:
                String followTeamUrl = "https://app.healthportal.example/stw-web/mobile/stw_new_doctor/followUpPlan/followUpPlanList.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + patientId + "&doctorUserId=" + MyApplication.userId;
                Intent followTeamIntent = new Intent(MyPatientAllDetailInfoActivity.this, WebViewWatchNewActivity.class);
                followTeamIntent.putExtra("url", followTeamUrl);
                startActivity(followTeamIntent);
                break;
            // Builds the same follow-up plan detail URL as the "随访方案" grid entry.
            case R.id.ll_follow_programme:
            case R.id.ll_follow_programme_new: {
                String followProgrammeUrl = "https://app.healthportal.example/stw-web/mobile/gradedGiagnosis/doctor/followUpPlanDetail/followUpPlanDetail.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + patientId + "&doctorUserId=" + MyApplication.userId + "&patientUserId=" + patientUserId
                        + "&fromBindPatient=true";
                Intent followProgrammeIntent = new Intent(this, NoTabWEBActivity.class);
                followProgrammeIntent.putExtra("url", followProgrammeUrl);
                startActivity(followProgrammeIntent);
                break;
            }
            case R.id.ll_follow_up_plan_new:
            case R.id.ll_follow_up_plan:
                // A null teamId is replaced by an empty string, so the URL never carries the text
                // "null" for it.
                String currentTeamId = "";
                if (!TextUtils.isEmpty(teamId)){
                    currentTeamId = teamId;
                }
                String followUpPlanUrl = "https://app.healthportal.example/stw-web/mobile/followUpRecord/followUpNewList/followUpNewDoctorList.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" +
                        patientId + "&patientUserId=" + patientUserId + "&teamId=" + currentTeamId + "&institutionDocName=" + institutionName + "&institutionDocCode=" + institutionCode+"&pigeonhole=false&doctorUserId=" + MyApplication.userId;
                Intent intent = new Intent(MyPatientAllDetailInfoActivity.this, WebViewWatchNewActivity.class);
                intent.putExtra("url", followUpPlanUrl);
                startActivity(intent);
                break;
            case R.id.ll_advisory:
                Intent ll_consult = new Intent(this, PersonalConsultNewActivity.class);
                ll_consult.putExtra("patientId", patientId);
                ll_consult.putExtra("patientUserId", patientUserId);
                ll_consult.putExtra("patientName", patientName);
                ll_consult.putExtra("teamId", teamId);
                startActivity(ll_consult);
                break;
            case R.id.ll_hem_medical_advice:
                // The medical advice page needs the hemodialysis id, so the tap does nothing until
                // getHdsId has supplied one.
                if (TextUtils.isEmpty(mHdsId)){
                    return;
                }
                String hemodialysisSk = StwPreferences.getInstance(this).getString(Constants.HDSSecretKey, null);
                String hemodialysisTk = StwPreferences.getInstance(this).getString(Constants.HDSToken, null);
                // The URL joins the app session values with the hemodialysis token, secret key,
                // host and port, and sends mHdsId as the patientId.
                String medicalAdviceUrl = Constants.Hemodialysis_Center_Web_URL  + "/mobile/hemodialysisDoc/medicalOrder/medicalOrder.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + mHdsId + "&hdToken=" + hemodialysisTk + "&hdSecretKey=" + hemodialysisSk + "&hdIp=" + Constants.getHdIp() + "&hdPort=" + Constants.getHdPort();
                Intent medicalAdviceIntent = new Intent(this,WebViewWatchNewActivity.class);
                medicalAdviceIntent.putExtra("url",medicalAdviceUrl);
                startActivity(medicalAdviceIntent);
                break;
            case R.id.ll_dialysis_record:
                if (TextUtils.isEmpty(mHdsId)){
                    return;
                }
                String hemodialysisSecretKey = StwPreferences.getInstance(this).getString(Constants.HDSSecretKey, null);
                String hemodialysisToken= StwPreferences.getInstance(this).getString(Constants.HDSToken, null);
                // Same parameters as the medical advice page; only the page path differs.
                String dialysisRecordUrl = Constants.Hemodialysis_Center_Web_URL  + "/mobile/hemodialysisCenter/bloodRecord/bloodRecord.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + mHdsId + "&hdToken=" + hemodialysisToken + "&hdSecretKey=" + hemodialysisSecretKey + "&hdIp=" + Constants.getHdIp() + "&hdPort=" + Constants.getHdPort();
                Intent dialysisRecordIntent = new Intent(this,WebViewWatchNewActivity.class);
                dialysisRecordIntent.putExtra("url",dialysisRecordUrl);
                startActivity(dialysisRecordIntent);
                break;
            case R.id.ll_medicine:
                Intent intent0 = new Intent(this, MedicalHistoryRecordWEBActivity.class);
                intent0.putExtra("url", "https://app.healthportal.example/stw-web/mobile/prescribing_medicine/prescriptionRec/prescriptionRec.html?tokenId=" +
                        StwPreferences.getInstance(this).getString(Constants.TokenId, null) + "&secretKey=" +
                        StwPreferences.getInstance(this).getString(Constants.SecretKey, null) + "&doctorId=" +
                        StwPreferences.getInstance(this).getString(Constants.UserId, null) + "&patientId=" + patientId);
                startActivity(intent0);//处方记录
                break;
            case R.id.ll_vascular_access:
                String vascularAccessTeamId = "";
                // Same rule as the grid's "血管通路" branch: the teamId is sent only when it is known
                // and the service is not marked historical.
                if (!TextUtils.isEmpty(teamId) && !"false".equals(mIsBloodVessel)){
                    vascularAccessTeamId = teamId;
                }
                String vascularUrl = "https://app.healthportal.example/stw-web/mobile/vascularAccess/operativeRecordList/operativeRecordList.html?tokenId=" +
                        MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + patientId + "&patientUserId=" + patientUserId + "&institutionDocCode=" + institutionCode + "&institutionDocName=" + institutionName +
                        "&serviceState=" + mIsBloodVessel + "&teamId=" + vascularAccessTeamId + "&doctorUserId=" + MyApplication.userId;
                Intent vascularIntent = new Intent(MyPatientAllDetailInfoActivity.this, WebViewWatchNewActivity.class);
                vascularIntent.putExtra("url", vascularUrl);
                vascularIntent.putExtra("titleName", "血管通路手术记录");
                startActivity(vascularIntent);
                BehaviorReporter.recordBehavior(MyPatientAllDetailInfoActivity.this, "10000102");
                break;
            case R.id.ll_feeling_penetrating:
                // The list is keyed by the "HDSUserId" preference and the doctor, not by this
                // patient.
                String serviceUserId = StwPreferences.getInstance(this).getString("HDSUserId", null);
                String feelingPenetrating = "https://app.healthportal.example/stw-web/mobile/hemodialysisDocMain/feelingAfterPenetratingList/feelingAfterPenetratingList.html?tokenId="
                        + MyApplication.tokenId + "&userId=" + serviceUserId + "&doctorUserId=" + MyApplication.userId + "&secretKey=" + MyApplication.secretKey;
                Intent feelingPenetratingIntent = new Intent(this, WebViewWatchNewActivity.class);
                feelingPenetratingIntent.putExtra("url", feelingPenetrating);
                startActivity(feelingPenetratingIntent);
                break;
            case R.id.ll_leave_situation:
                // Gated on mHdsId like the other hemodialysis entries.
                if (TextUtils.isEmpty(mHdsId)){
                    return;
                }
                String leaveSituation = "https://app.healthportal.example/stw-web/mobile/hemodialysisDocMain/leaveApplyList/leaveApplyList.html?tokenId="
                        + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey;
                Intent leaveSituationIntent = new Intent(this, WebViewWatchNewActivity.class);
                leaveSituationIntent.putExtra("url", leaveSituation);
                startActivity(leaveSituationIntent);
                break;
            case R.id.ll_inspection_inspection:
                if (TextUtils.isEmpty(mHdsId)){
                    return;
                }
                String lllInspection = "https://app.healthportal.example/stw-web/mobile/hemodialysisDoc/inspection/inspection.html?tokenId="
                        + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + mHdsId;
                Intent llInspectionIntent = new Intent(this, WebViewWatchNewActivity.class);
                llInspectionIntent.putExtra("url", lllInspection);
                startActivity(llInspectionIntent);
                break;
            case R.id.mypatient_tag_iv:
                finish();
                break;
            case R.id.tv_dianose_detail://临床诊断
                // The popup opens 8 pixels below the label, and the window is dimmed to 0.8 alpha
                // until the dismiss listener sets it back to 1.
                PopupWindow popupWindowDo = new ClinicalDiagnosisPopWindow(MyPatientAllDetailInfoActivity.this, described, "临床诊断:");
                popupWindowDo.showAsDropDown(findViewById(R.id.tv_dianose_detail), 0, 8);
                popupWindowDo.setFocusable(true);
                setBackgroundAlpha(0.8f); // 透明度
                popupWindowDo.setOutsideTouchable(true);
                popupWindowDo.setOnDismissListener(new PopupWindow.OnDismissListener() {// 在dimss中恢复透明度
                    @Override
                    public void onDismiss() {
                        setBackgroundAlpha(1f);
                    }
                });
                break;
            case R.id.tv_per_information_detail:
                // Shows the four values cached by getPaientInfo, which are null if that reply has
                // not arrived yet.
                PopupWindow popupWindow = new PersonalInformationPopWindow(MyPatientAllDetailInfoActivity.this, mFollowUpNumber, mIdentityId,
                        mMobilePhone, mPatientAddress);
                popupWindow.showAsDropDown(findViewById(R.id.tv_per_information_detail), 0, 8);
                popupWindow.setFocusable(true);
                setBackgroundAlpha(0.8f); // 透明度
                popupWindow.setOutsideTouchable(true);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {// 在dimss中恢复透明度
                    @Override
                    public void onDismiss() {
                        setBackgroundAlpha(1f);
                    }
                });
                break;
            case R.id.tv_tag_detail:
                Intent intent1 = new Intent(this, AddMyPatientTagActivity.class);
                //把当前医师的分组信息全部都传入以便进行回显
                if (!patientId.equals("")) {
                    intent1.putExtra("patientId",patientId);
                    intent1.putExtra("sb",tagText);
                    intent1.putExtra("patient",mBeanPatient);
                    intent1.putExtra("groupName",groupName);
                    startActivityForResult(intent1,12);
                }
                break;
            case R.id.tv_team_detail:
                String myPatientUrl = "https://app.healthportal.example/stw-web/mobile/stw_new_patient/teamManage/teamManage.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + patientId + "&doctorUserId=" + MyApplication.userId;
                Intent intents = new Intent(MyPatientAllDetailInfoActivity.this, NoTabWEBActivity.class);
                intents.putExtra("url", myPatientUrl);
                startActivity(intents);
                break;
        }
    }

    /**
     * Starts a native screen with the shared patient, institution and service extras; unlike
     * MyAdapter's generic branch it sends no sendSource, groupId or intentFlag.
     */
    private void startActivityName(Class mActivityCass) {
        Intent intent = new Intent(this, mActivityCass);

        intent.putExtra("patientId", patientId);
        intent.putExtra("patientUserId", patientUserId);
        intent.putExtra("patientName", patientName);
        intent.putExtra("institutionName", institutionName);
        intent.putExtra("institutionCode", institutionCode);
        intent.putExtra("teamId", teamId);
        intent.putExtra("isHaveSummary", isHaveSummary);
        intent.putExtra(Constants.PatientURL, portraitUri);
        intent.putExtra("type", type);
        intent.putExtra("dateOfBirth", dateOfBirth);
        intent.putExtra("service", service);

        intent.putExtra("mIsPeritonealDialysis", mIsPeritonealDialysis);
        intent.putExtra("mIsNursingGuidance", mIsNursingGuidance);

        startActivity(intent);
    }


    /**
     * 获取医生的咨询列表，控制咨询入口
     */
    public void getConByDoctor(){
        // Loads the doctor's consultation list to decide whether the consulting icon is shown for
        // this patient and what it opens.
        String secretkey = StwPreferences.getInstance(this).getString(Constants.SecretKey,null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId,null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId,null);
        String Url = "module=STW&action=ConsultationOrder&method=getConByDoctor&token=" + tokenId;
        JSONObject mBeanRequest = new JSONObject();
        mBeanRequest.put("doctorId",userId);

        ServiceServletProxy.getDefault().request(Url,
                mBeanRequest,
                secretkey,
                new ServiceServletProxy.Callback<JSONArray>() {
                    @Override
                    public void error(SystemException ex) {
                        Log.error(this,ex);
                    }

                    @Override
                    public void success(JSONArray result) {
                        if (result == null || result.size()==0)
                            return;
                        final List<PatientRecentContact> list = JSON.parseArray(result.toJSONString(), PatientRecentContact.class);
                        for (int i = 0; i < list.size(); i++) {
                            // Every entry whose patientId matches resets visibility and the
                            // listener, so when several match, the last one in the array decides.
                            if (list.get(i).getPatientId().equals(patientId)) {
                                list.get(i).getAccid();
                                String type = list.get(i).getType();
                                // The icon is shown when the state is "4" or the type is "5"; any
                                // other combination hides it.
                                if ("4".equals(list.get(i).getState()) || "5".equals(type)) {
                                    mIvConsulting.setVisibility(View.VISIBLE);
                                } else {
                                    mIvConsulting.setVisibility(View.GONE);
                                }
                                // The index is copied into a final local so the click listener can
                                // use it.
                                final int select = i;
                                mIvConsulting.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Type "5" resolves the accid to a package record page;
                                        // other types open the chat contact through ActionUtils
                                        // and record a behavior event.
                                        if ("5".equals(type)){
                                            getStwUserInfoByAccid(list.get(select).getAccid());
                                        }else {
                                            ActionUtils.getPatientContact(patientId,list.get(select).getAccid(), MyPatientAllDetailInfoActivity.this,list.get(select).getConsultationRecId());
                                            BehaviorReporter.recordBehavior(MyPatientAllDetailInfoActivity.this.getBaseContext(), "01000302");
                                        }
                                    }

                                });
                            }
                        }
                    }
                });
    }

    /**
     * 根据患者id查询套餐服务订单，更新套餐记录入口
     */
    private void judgeComboServiceOrderExistOrNot() {
        // Adds, updates or removes the "套餐记录" doctor care entry according to the package order
        // flags.
        String url = "module=STW&action=DoctorPackage&method=judgeComboServiceOrderExistOrNot&token=" + MyApplication.tokenId;
        JSONObject params = new JSONObject();
        params.put("doctorUserId", MyApplication.userId);
        params.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(url, params, MyApplication.secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException exception) {
                        Log.error(this, exception);
                    }

                    @Override
                    public void success(JSONObject result) {
                        if (result == null)
                            return;
                        String nowTimeFlag = result.getString("nowTimeFlag");
                        String recFlag = result.getString("recFlag");
                        boolean hasPackageRecord = false;
                        int packageRecordIndex = 0;
                        // The scan keeps the index of the last matching entry.
                        for (int i = 0; i < mDoctorCareActions.size(); i++) {
                            if ("套餐记录".equals(mDoctorCareActions.get(i).getName())) {
                                packageRecordIndex = i;
                                hasPackageRecord = true;
                            }
                        }
                        // recFlag "true" with nowTimeFlag "false" and no existing entry appends
                        // the entry at the end without a red dot; any recFlag other than "true"
                        // removes an existing entry.
                        if ("true".equals(recFlag)) {
                            if (hasPackageRecord) {
                                if ("true".equals(nowTimeFlag)) {
                                    mDoctorCareActions.get(packageRecordIndex).setRed(true);
                                } else {
                                    mDoctorCareActions.get(packageRecordIndex).setRed(false);
                                }
                            } else {
                                PatientActionBean actionBeanTC = new PatientActionBean("套餐记录", R.drawable.icon_hzzy_tcjl2, NoTabWEBActivity.class);
                                if ("true".equals(nowTimeFlag)) {
                                    actionBeanTC.setRed(true);
                                } else {
                                    actionBeanTC.setRed(false);
                                }
                                mDoctorCareActions.add(actionBeanTC);
                            }
                            mDoctorCareAdapter.notifyDataSetChanged();
                        } else if (hasPackageRecord) {
                            mDoctorCareActions.remove(packageRecordIndex);
                            mDoctorCareAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 获取患者在线状态
     */
    public void getdoctorUserOnlineState(String patientUserId) {
        // Sets the online icon from onlineState: "0" selects icon_lx, "1" selects icon_zx, and any
        // other value leaves the current image.
        JSONObject params = new JSONObject();
        params.put("userId", patientUserId);

        String url = "module=STW&action=HealthyPopulationIndex&method=getUserOnlineState&token=" + MyApplication.tokenId;
        ServiceServletProxy.getDefault().request(url, params, MyApplication.secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException exception) {
                        Log.error(this, exception);
                    }

                    @Override
                    public void success(JSONObject result) {
                        if (result == null)
                            return;

                        String onlineState = result.getString("onlineState");
                        try {
                            if ("0".equals(onlineState)) {
                                mIvOnlineStateate.setImageResource(R.drawable.icon_lx);
                            } else if ("1".equals(onlineState)) {
                                mIvOnlineStateate.setImageResource(R.drawable.icon_zx);
                            }

                        } catch (Exception e) {
                            // If setting the image throws, icon_zx is applied instead.
                            e.printStackTrace();
                            mIvOnlineStateate.setImageResource(R.drawable.icon_zx);
                        }
                    }
                });
    }

    /**
     * 获取关联时间、咨询次数和用药次数
     */
    public void getDoctorPtientAll() {
        // Fills the association time, the consultation count (zCount) and the medication count
        // (yCount), showing "0" for an empty count.
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        JSONObject params = new JSONObject();
        params.put("doctorUserId", userId);
        params.put("patientId", patientId);

        String url = "module=STW&action=DoctorPatient&method=getDoctorPtientAll&token=" + MyApplication.tokenId;
        ServiceServletProxy.getDefault().request(url, params, MyApplication.secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {

                    @Override
                    public void error(SystemException exception) {
                        Log.error(this, exception);
                    }

                    @Override
                    public void success(JSONObject result) {
                        if (result == null)
                            return;
                        JSON.toJSONString(result);
                        String time = result.getString("time");
                        String yCount = result.getString("yCount");
                        String zCount = result.getString("zCount");
                        if (TextUtils.isEmpty(time)) {
                            mTvAssociatedTime.setText("关联时间：");
                        } else {
                            mTvAssociatedTime.setText("关联时间：" + time);
                        }
                        if (TextUtils.isEmpty(zCount)) {
                            mTvAdvisoryCount.setText("0");
                        } else {
                            mTvAdvisoryCount.setText(zCount);
                        }
                        if (TextUtils.isEmpty(yCount)) {
                            mTvMedicineCount.setText("0");
                        } else {
                            mTvMedicineCount.setText(yCount);
                        }
                    }
                });
    }

    /**
     * Turns the red dot on "留言板" on or off, only when that label is still at index 3 of the doctor
     * care list.
     */
    public void getPaTextMessageList() {

        String userId = StwPreferences.getInstance(this).getString(Constants.UserId,null);
        JSONObject params = new JSONObject();
        params.put("userId",userId);
        params.put("patientId",patientId);

        String url = "module=STW&action=Doctor&method=getPaTextMessageList&token=" + MyApplication.tokenId;
        ServiceServletProxy.getDefault().request(url, params, MyApplication.secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {

                    @Override
                    public void error(SystemException exception) {
                        Log.error(this,exception);
                    }

                    @Override
                    public void success(JSONObject result) {
                        if ( result==null )
                            return;
                        String textMessageNotice = result.getString("textMessageNotice");
                        if ("true".equals(textMessageNotice)) {
                            // Entries appended at the end by judgeComboServiceOrderExistOrNot do
                            // not move index 3, so the check still finds the seeded entry.
                            if (mDoctorCareActions.size()>3&&"留言板".equals(mDoctorCareActions.get(3).getName())){
                                mDoctorCareActions.get(3).setRed(true);
                                mDoctorCareAdapter.notifyItemChanged(3);
                            }
                        } else {
                            if (mDoctorCareActions.size()>3&&"留言板".equals(mDoctorCareActions.get(3).getName())){
                                mDoctorCareActions.get(3).setRed(false);
                                mDoctorCareAdapter.notifyItemChanged(3);
                            }
                        }
                    }
                });
    }

    /**
     * 查询医生是否已读
     */
    public void judgeDocReaded() {

        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String doctorId = StwPreferences.getInstance(this).getString(Constants.UserId, null);

        String serviceUrl = "module=STW&action=FollowUpInstitution&method=judgeDocReaded&token=" + tokenId;
        JSONObject request = new JSONObject();
        request.put("userId", doctorId);
        ServiceServletProxy.getDefault().request(serviceUrl,
                request,
                secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {

                    @Override
                    public void error(SystemException ex) {
                        Log.error(this, ex);
                    }

                    @Override
                    public void success(JSONObject result) {
                        if (result == null || result.size() == 0)
                            return;
                        String flag = result.getString("flag");

                    }
                });
    }

    /**
     * 判断是否为上级医生
     */
    public void judgeDoctorUpper() {

        // Asks whether the signed-in doctor is a superior doctor and always ends by calling
        // judgeFollowUpProjectIsExist; only flag "true" passes true, while errors and empty
        // replies pass false.
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String doctorId = StwPreferences.getInstance(this).getString(Constants.UserId, null);

        String serviceUrl = "module=STW&action=FollowUpInstitution&method=judgeLowDoctor&token=" + tokenId;
        JSONObject request = new JSONObject();
        request.put("userId", doctorId);
        ServiceServletProxy.getDefault().request(serviceUrl,
                request,
                secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {

                    @Override
                    public void error(SystemException ex) {
                        Log.error(this, ex);
                        judgeFollowUpProjectIsExist(false);
                    }

                    @Override
                    public void success(JSONObject result) {
                        if (result == null || result.size() == 0) {
                            judgeFollowUpProjectIsExist(false);
                            return;
                        }
                        String flag = result.getString("flag");
                        if ("true".equals(flag)) {
                            judgeFollowUpProjectIsExist(true);
                        } else {
                            judgeFollowUpProjectIsExist(false);
                        }
                    }
                });
    }

    /**
     * 当前登录用户是否为分配的随访医生
     */
    public void judgeFollowUpLoginUserMathch() {
        // Opens the follow-up plan formulation page when the reply's flag is "true" and the plan
        // detail page otherwise; both URLs carry the same parameters.
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String doctorId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String url = "module=STW&action=FollowUpInstitution&method=judgeFollowUpLoginUserMathch&token=" + tokenId;
        JSONObject request = new JSONObject();
        request.put("userId", doctorId);
        request.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(url,
                request,
                secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {

                    @Override
                    public void error(SystemException ex) {
                        Log.error(this, ex);
                    }

                    @Override
                    public void success(JSONObject result) {
                        // A null or empty reply opens nothing.
                        if (result == null || result.size() == 0)
                            return;
                        String flag = result.getString("flag");
                        if ("true".equals(flag)) {
                            //是，则进入到添加页面 followUpPlanFormulate
                            String url = "https://app.healthportal.example/stw-web/mobile/gradedGiagnosis/doctor/followUpPlanFormulate/followUpPlanFormulate.html?tokenId="+MyApplication.tokenId+"&secretKey="+MyApplication.secretKey+"&patientId="+patientId+"&doctorUserId="+MyApplication.userId+"&patientUserId="+patientUserId
                             +"&fromBindPatient=true";
                            Intent intent = new Intent(MyPatientAllDetailInfoActivity.this,NoTabWEBActivity.class);
                            intent.putExtra("url",url);
                            startActivity(intent);
                        }else {
                            //不是。则进入到详情页面 followUpPlanDetail
                            String url = "https://app.healthportal.example/stw-web/mobile/gradedGiagnosis/doctor/followUpPlanDetail/followUpPlanDetail.html?tokenId="+MyApplication.tokenId+"&secretKey="+MyApplication.secretKey+"&patientId="+patientId+"&doctorUserId="+MyApplication.userId+"&patientUserId="+patientUserId
                            +"&fromBindPatient=true";
                            Intent intent = new Intent(MyPatientAllDetailInfoActivity.this,NoTabWEBActivity.class);
                            intent.putExtra("url",url);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Sets the four follow-up containers from the state argument and the project-exists reply; an
     * error, an empty reply and a processResult other than "true" all give the not-opened layout.
     */
    public void judgeFollowUpProjectIsExist(final boolean state) {
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String doctorId = StwPreferences.getInstance(this).getString(Constants.UserId, null);

        String serviceUrl = "module=STW&action=FollowUpProject&method=judgeFollowUpProjectIsExist&token=" + tokenId;
        JSONObject request = new JSONObject();
        request.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(serviceUrl,
                request,
                secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {

                    @Override
                    public void error(SystemException ex) {
                        //state true 上级 false 常规

                        //未开通则按照未开通显示显示，不进行跳转
                        if (state) {
                            // For a superior doctor the programme entry is shown even when no
                            // project exists; otherwise it is hidden.
                            mLlFollowProgrammeNew.setVisibility(View.VISIBLE);
                        } else {
                            mLlFollowProgrammeNew.setVisibility(View.GONE);
                        }
                        mLlFollowUpProjectNew.setVisibility(View.GONE);
                        mLlFollowUpThere.setVisibility(View.GONE);
                        mLlFollowUpTwo.setVisibility(View.VISIBLE);
                        Log.error(this, ex);
                    }

                    @Override
                    public void success(JSONObject result) {
                        if (result == null || result.size() == 0) {
                            //未开通则按照未开通显示显示，不进行跳转
                            if (state) {
                                mLlFollowProgrammeNew.setVisibility(View.VISIBLE);
                            } else {
                                mLlFollowProgrammeNew.setVisibility(View.GONE);
                            }
                            mLlFollowUpProjectNew.setVisibility(View.GONE);
                            mLlFollowUpThere.setVisibility(View.GONE);
                            mLlFollowUpTwo.setVisibility(View.VISIBLE);
                            return;
                        }

                        //true表示开通，false表示未开通
                        String flag = result.getString("processResult");
                        if ("true".equals(flag)) {
                            // For a superior doctor with an opened project, only There and Two are
                            // changed, so ProgrammeNew and ProjectNew keep their layout defaults.
                            if (state) {
                                mLlFollowUpThere.setVisibility(View.VISIBLE);
                                mLlFollowUpTwo.setVisibility(View.GONE);
                            } else {
                                mLlFollowUpProjectNew.setVisibility(View.VISIBLE);
                                mLlFollowProgrammeNew.setVisibility(View.GONE);
                                mLlFollowUpThere.setVisibility(View.GONE);
                                mLlFollowUpTwo.setVisibility(View.VISIBLE);
                            }
                        } else {
                            //未开通则按照未开通显示显示，不进行跳转
                            if (state) {
                                mLlFollowProgrammeNew.setVisibility(View.VISIBLE);
                            } else {
                                mLlFollowProgrammeNew.setVisibility(View.GONE);
                            }
                            mLlFollowUpProjectNew.setVisibility(View.GONE);
                            mLlFollowUpThere.setVisibility(View.GONE);
                            mLlFollowUpTwo.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * 判断有没有肾移植档案
     */
    public void judgePatState() {
        // When isShow is "1", appends "肾移植档案" to the team grid; MyAdapter routes that label to a
        // web page, not to the class given here.
        String url = "module=STW&action=Patient&method=judgePatState&token=" + MyApplication.tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(url, params, MyApplication.secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException exception) {
                        Log.error(this, exception);
                    }

                    @Override
                    public void success(JSONObject result) {
                        if (result == null)
                            return;

                        String flag = result.getString("isShow");
                        if ("1".equals(flag)) {
                            PatientActionBean actionBeanInstitution = new PatientActionBean("肾移植档案", R.drawable.icon_syzda, PeritonealDiaAssessActivity.class);
                            mTeamFollowUpActions.add(actionBeanInstitution);
                            mTeamFollowUpAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 判断有没有基本资料
     */
    private void judgePatDocState() {

        // When baseMeans is "1", puts "基本资料" first in the team grid and then asks getPhpPatInfo
        // whether this doctor created the record.
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);

        String serviceUrl = "module=STW&action=Patient&method=judgePatDocState&token=" + tokenId;
        JSONObject request = new JSONObject();
        request.put("doctorUserId", MyApplication.userId);
        request.put("patientId", patientId);


        ServiceServletProxy.getDefault().request(serviceUrl,
                request,
                secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {

                    @Override
                    public void error(SystemException ex) {
                        Log.error(this, ex);
                    }

                    @Override
                    public void success(JSONObject result) {
                        if (result == null || result.size() == 0)
                            return;
                        String flag = result.getString("baseMeans");
                        if ("1".equals(flag)) {
                            PatientActionBean actionBeanZZ = new PatientActionBean("基本资料", R.drawable.icon_hzzy_jbzl2, PackageReferralWEBActivity.class);
                            // Inserting at index 0 shifts every team entry already in the list one
                            // position to the right.
                            mTeamFollowUpActions.add(0, actionBeanZZ);
                            mTeamFollowUpAdapter.notifyDataSetChanged();

                            getPhpPatInfo();
                        }
                    }
                });
    }

    /**
     * 判断是否显示团队管理入口
     */
    private void judgeTeamManger() {
        // Shows the team management link only when isShow is "1"; an empty reply leaves it
        // unchanged.
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String serviceUrl = "module=STW&action=Patient&method=judgeTeamManager&token="
                + StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        JSONObject request = new JSONObject();
        request.put("doctorUserId", MyApplication.userId);
        request.put("patientId", patientId);

        ServiceServletProxy.getDefault().request(serviceUrl,
                request,
                secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {

                    @Override
                    public void error(SystemException ex) {
                        Log.error(this, ex);
                    }

                    @Override
                    public void success(JSONObject result) {
                        if (result == null || result.size() == 0)
                            return;
                        if ("1".equals(result.getString("isShow"))) {
                            mTvAdminTeam.setVisibility(View.VISIBLE);
                        } else {
                            mTvAdminTeam.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 判断是不是创建者
     */
    private void getPhpPatInfo() {
        // Decides mIsCreateDoctor: an empty createdBy or one equal to MyApplication.userId gives
        // true, and any other creator gives false.
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);

        String serviceUrl = "module=STW&action=FollowUpDoseRec&method=getPhpPatInfo&token=" + tokenId;
        JSONObject request = new JSONObject();
        request.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(serviceUrl,
                request,
                secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {

                    @Override
                    public void error(SystemException ex) {
                        Log.error(this, ex);
                    }

                    @Override
                    public void success(JSONObject result) {
                        if (result == null || result.size() == 0)
                            return;

                        //创建者
                        String createdBy = result.getString("createdBy");
                        // For example, createdBy "" gives true, while createdBy set to another
                        // doctor's id gives false.
                        if (!TextUtils.isEmpty(createdBy) && !MyApplication.userId.equals(createdBy)) {
                            mIsCreateDoctor = false;
                        } else {
                            mIsCreateDoctor = true;
                        }
                    }
                });
    }

    /**
     * 查询患者在机构中所在的团队
     */
    private void getServiceDeatil() {
        if (TextUtils.isEmpty(institutionCode)){
            return;
        }
        //显示进度条
        ll_progress.setVisibility(View.VISIBLE);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        if (tokenId == null) {
            return;
        }
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        String serviceUrl = "module=STW&action=MedicalTeamPatientAppl&method=queryPatientExistTeam&token=" + tokenId;
        final JSONObject request = new JSONObject();
        request.put("institutionCode", institutionCode);
        request.put("patientId", patientId);

        ServiceServletProxy.getDefault().request(serviceUrl,
                request,
                secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {

                    @Override
                    public void error(SystemException ex) {
                        Log.error(this, ex);
                        ll_progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void success(JSONObject result) {
                        ll_progress.setVisibility(View.GONE);
                        if (result == null || result.size() == 0)
                            return;
                    }
                });
    }

    /**
     * Resolves a chat accid to a patient and opens that patient's package record detail page.
     */
    private void getStwUserInfoByAccid(String accid) {
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        JSONObject params = new JSONObject();
        params.put("accid", accid);
        params.put("doctorUserId", userId);

        String url = "module=STW&action=Netease&method=getStwUserInfoByAccid&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, params, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {

                    @Override
                    public void error(SystemException exception) {
                        Log.error(this, exception);
                    }

                    @Override
                    public void success(JSONObject result) {
                        if (result == null)
                            return;

                        // These locals shadow the activity's fields, so the resolved ids are used
                        // only in this URL and the cached ones are left as they are.
                        String patientUserId = result.getString("userId");
                        String patientId = result.getString("patientId");

                        String url1 = "https://app.healthportal.example/stw-web/mobile/discountPackage/doctor/recordsDetail/recordsDetail1.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId
                                + "&patientUserId=" + patientUserId + "&patientId=" + patientId;
                        Intent intent = new Intent(getBaseContext(), NoTabWEBActivity.class);
                        intent.putExtra("url", url1);
                        startActivity(intent);
                    }
                });
    }

    /**
     * Changes the alpha of the whole activity window; the popups pass 0.8 to dim the page and 1 to
     * restore it.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    //获取患者的服务代码，更新团队随访入口
    private void getPatientTagCodes() {
        // Reads the current and history service codes, rebuilds the team grid entries and flags
        // from them, and replaces teamId with the server's value.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String doctorUserId = StwPreferences.getInstance(this).getString("userId", null);
        JSONObject params = new JSONObject();
        params.put("userId", doctorUserId);
        params.put("patientId", patientId);
        params.put("teamId", teamId);
        ServiceServletProxy.getDefault().request("module=STW&action=Doctor&method=getPatientTagCodes&token=" + tokenId, params, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException exception) {
                        Log.error(this, exception);
                    }

                    @Override
                    public void success(JSONObject result) {
                        if (result == null || result.size() == 0) {
                            return;
                        }
                        String historyService = result.getString("historyServiceCode");
                        String service = result.getString("serviceCode");
                        teamId = result.getString("teamId");

                        if (!TextUtils.isEmpty(service)) {
                            // contains matches the digit anywhere in the code string, so a value
                            // such as "3,6" turns on both groups.
                            if (service.contains("6")) {
                                mIsBloodVessel = "true";
                                String notAdded = "true";
                                for (int i = 0; i < mTeamFollowUpActions.size(); i++) {
                                    if ("血管通路".equals(mTeamFollowUpActions.get(i).getName())) {
                                        notAdded = "false";
                                    }
                                }
                                // Vascular access is added only when no hemodialysis id is known,
                                // matching the removal that getHdsId performs.
                                if ("true".equals(notAdded) && TextUtils.isEmpty(mHdsId)) {
                                    PatientActionBean actionBeanTL = new PatientActionBean("血管通路", R.drawable.icon_hzzy_xgtl2, BloodAccessRecordActivity.class);
                                    // Current services are inserted at the front in this order:
                                    // vascular, then the three dialysis entries, then nursing. For
                                    // codes "2,3,6" the front reads 护理指导, 腹透评估, 腹透处方, 透析指标, 血管通路.
                                    mTeamFollowUpActions.add(0, actionBeanTL);
                                }
                            }

                            if (service.contains("3")) {
                                mIsPeritonealDialysis = "true";
                                String notAdded = "true";
                                for (int i = 0; i < mTeamFollowUpActions.size(); i++) {
                                    if ("腹透评估".equals(mTeamFollowUpActions.get(i).getName())) {
                                        notAdded = "false";
                                    }
                                }
                                if ("true".equals(notAdded)) {
                                    PatientActionBean actionBeanFT = new PatientActionBean("腹透评估", R.drawable.icon_hzzy_ftpg2, PeritonealDiaAssessNewActivity.class);
                                    PatientActionBean actionBeanCF = new PatientActionBean("腹透处方", R.drawable.icon_hzzy_ftcf2, HistoryPeritonealPrescriptionDetailActivity.class);
                                    PatientActionBean actionBeanFT2 = new PatientActionBean("透析指标", R.drawable.icon_hzzy_txzb2, DialysisIndicatorsActivity.class);

                                    mTeamFollowUpActions.add(0, actionBeanFT);
                                    mTeamFollowUpActions.add(1, actionBeanCF);
                                    mTeamFollowUpActions.add(2, actionBeanFT2);
                                }
                            }

                            if (service.contains("2")) {
                                mIsNursingGuidance = "true";
                                String notAdded = "true";
                                for (int i = 0; i < mTeamFollowUpActions.size(); i++) {
                                    if ("护理指导".equals(mTeamFollowUpActions.get(i).getName())) {
                                        notAdded = "false";
                                    }
                                }
                                if ("true".equals(notAdded)) {
                                    PatientActionBean actionBeanHL = new PatientActionBean("护理指导", R.drawable.icon_hzzy_hlzd2, WeeklyEvaluationActivity.class);
                                    mTeamFollowUpActions.add(0, actionBeanHL);
                                }
                            }
                        }
                        // With no current codes, every history code is marked "false" and its
                        // entries are appended; otherwise only history codes missing from the
                        // current set are handled.
                        if (!TextUtils.isEmpty(historyService)) {
                            if (TextUtils.isEmpty(service)) {
                                if (historyService.contains("6")) {
                                    mIsBloodVessel = "false";
                                }

                                if (historyService.contains("3")) {
                                    mIsPeritonealDialysis = "false";
                                }

                                if (historyService.contains("2")) {
                                    mIsNursingGuidance = "false";
                                }

                                setService(historyService, "false");
                            } else {
                                if (!service.contains("6") && historyService.contains("6")) {
                                    mIsBloodVessel = "false";
                                    setService("6", "false");
                                }

                                if (!service.contains("3") && historyService.contains("3")) {
                                    mIsPeritonealDialysis = "false";
                                    setService("3", "false");
                                }

                                if (!service.contains("2") && historyService.contains("2")) {
                                    mIsNursingGuidance = "false";
                                    setService("2", "false");
                                }
                            }
                        }
                        // A single full refresh covers all the inserts above, because they change
                        // positions throughout the list.
                        mTeamFollowUpAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Appends entries at the tail in the fixed order 3, 2, 6, whatever order the input string
     * uses. "6,3" gives 腹透评估, 腹透处方, 透析指标, then 血管通路. A group whose label is already in the list is
     * skipped. state is copied into the matching flag string: "true" for a current service, "false"
     * for a historical one.
     */
    private void setService(String service, String state) {
        // Only "腹透评估" is checked before the three dialysis entries are added, so the group counts
        // as present if that one label is there.
        if (service.contains("3") && !hasTeamFollowUpAction("腹透评估")) {
            PatientActionBean actionBeanFT = new PatientActionBean("腹透评估", R.drawable.icon_hzzy_ftpg2, PeritonealDiaAssessNewActivity.class);
            PatientActionBean actionBeanCF = new PatientActionBean("腹透处方", R.drawable.icon_hzzy_ftcf2, HistoryPeritonealPrescriptionDetailActivity.class);
            PatientActionBean actionBeanFT2 = new PatientActionBean("透析指标", R.drawable.icon_hzzy_txzb2, DialysisIndicatorsActivity.class);
            mTeamFollowUpActions.add(actionBeanFT);
            mTeamFollowUpActions.add(actionBeanCF);
            mTeamFollowUpActions.add(actionBeanFT2);
            mIsPeritonealDialysis = state;
        }

        if (service.contains("2") && !hasTeamFollowUpAction("护理指导")) {
            PatientActionBean actionBeanHL = new PatientActionBean("护理指导", R.drawable.icon_hzzy_hlzd2, WeeklyEvaluationActivity.class);
            mTeamFollowUpActions.add(actionBeanHL);
            mIsNursingGuidance = state;
        }

        // The vascular entry and its flag are left alone while mHdsId is set.
        if (service.contains("6")) {
            if (TextUtils.isEmpty(mHdsId) && !hasTeamFollowUpAction("血管通路")) {
                PatientActionBean actionBeanTL = new PatientActionBean("血管通路", R.drawable.icon_hzzy_xgtl2, BloodAccessRecordActivity.class);
                mTeamFollowUpActions.add(actionBeanTL);
                mIsBloodVessel = state;
            }
        }
    }

    /**
     * Exact label match with a linear scan; the lists hold only a few entries, and it returns at
     * the first hit.
     */
    private boolean hasTeamFollowUpAction(String name) {
        for (int i = 0; i < mTeamFollowUpActions.size(); i++) {
            if (name.equals(mTeamFollowUpActions.get(i).getName())) {
                return true;
            }
        }
        return false;
    }
}
