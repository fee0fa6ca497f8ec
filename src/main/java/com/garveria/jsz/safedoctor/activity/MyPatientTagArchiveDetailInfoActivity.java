/*
 * Shows one patient's archive screen for a doctor: a header with name, sex, age, region, avatar,
 * group tags, diagnosis and CKD stage, three four-column grids of action tiles, and a block of
 * hemodialysis shortcuts. onCreate binds the views, initView wires the grids and popups, and
 * initData reads the launching Intent and fires many independent requests through
 * ServiceServletProxy. Each callback writes shared fields (patientUserId, institutionCode, teamId,
 * mHdsId, the service-state flags) or adds and removes tiles in the shared action lists, then
 * notifies the matching adapter. The requests run concurrently, so tile order depends on which
 * reply lands first, and a click reads whatever fields have been filled by then. onRestart repeats
 * part of the loading when the user comes back to the screen.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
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
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.activity.webview.PackageRecordWEBActivity;
import com.garveria.jsz.safedoctor.activity.webview.PackageReferralWEBActivity;
import com.garveria.jsz.safedoctor.activity.webview.WebViewWatchNewActivity;
import com.garveria.jsz.safedoctor.entity.Patient;
import com.garveria.jsz.safedoctor.entity.PatientActionBean;
import com.garveria.jsz.safedoctor.entity.PatientAllTag;
import com.garveria.jsz.safedoctor.entity.PatientTag;
import com.garveria.jsz.safedoctor.entity.ServiceMsg;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.view.ClinicalDiagnosisPopWindow;
import com.garveria.jsz.safedoctor.view.ObservableScrollView;
import com.garveria.jsz.safedoctor.view.PersonalInformationPopWindow;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import com.garveria.jsz.safedoctor.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class MyPatientTagArchiveDetailInfoActivity extends AppCompatActivity {

    private static final String TAG = "MyPatientTagArchiveDeta";
    private TextView myPatientName_TextView, myPatientSex_TextView, myPatientAge_TextView, myPatientRegion_TextView;
    private ImageView myPatient_Icon_ImageView;
    private FrameLayout ll_progress;
    private TextView teamName_TextView;
    private TextView tv_diagnose;
    private TextView myPatientTag_TextView;
    private ImageView mypatient_tag_iv;
    private RecyclerView consult_and_message_recyclerView;
    /**
     * Filled by getHospitalAndCodeByUserId and null until that reply arrives; the follow-up,
     * vascular-access and generic tile clicks copy both values into URLs or Intent extras, so they
     * depend on that request having completed.
     */
    private String institutionName;
    private String institutionCode;
    private List<PatientAllTag> myPatientTagCountList = new ArrayList<PatientAllTag>();
    private PatientAllTag[] mAllMyPatientTag;
    private PatientTag myPatientmessage;
    /**
     * Comma-joined tag names shown in the tag row and in the tag popup. doGetTagNameForPatient
     * writes it from the server, and onActivityResult replaces it with the TabNames extra. It
     * starts empty, so the tag popup has a non-null string even before any reply.
     */
    private String sb = "";
    private Intent mIntent = null;
    private ImageView topReturn_ImageView;
    /**
     * Read from the Intent in initData. When it is empty or null, initData and onRestart skip the
     * patient-specific requests, but the requests started after that check in initData still send
     * this value.
     */
    private String patientId = "";
    private String patientName = "";
    private String teamId;
    private String teamName;
    private String description;
    private ObservableScrollView myScrollView;
    private String groupName;
    private TextView mTvTagDetail;
    private TextView mTvDiaNoseDetail;
    private TextView mTvInformationDetail;
    private String dateOfBirth = "";
    private String val;
    /**
     * Account id of the patient, copied from the getPatientInfo reply. Several web page URLs and
     * the generic tile Intent use it, so clicks made before that reply pass an empty value.
     */
    private String patientUserId = "";
    /**
     * These three flags are passed as the strings "true" or "false" to child screens and URLs.
     * getPatientTagCodes and setService set a flag to "false" when its service code appears only
     * in the history code, and to "true" when it appears in the current code.
     */
    private String mIsPeritonealDialysis = "true";
    private String mIsNursingGuidance = "true";
    private String mIsBloodVessel = "true";
    private RecyclerView mRvTeamFollowUp;
    private RecyclerView mRvDoctorCare;
    private RecyclerView mRvPatientHealthy;
    /**
     * Backing lists of the three tile grids. The adapters are built over these lists, and every
     * request callback changes a list directly and then calls notifyDataSetChanged on the matching
     * adapter; that call must follow each change or the grid shows stale tiles.
     */
    private List<PatientActionBean> mTeamFollowUpActions = new ArrayList<>();
    private List<PatientActionBean> mPatientHealthyActions = new ArrayList<>();
    private List<PatientActionBean> mDoctorCareActions = new ArrayList<>();
    private MyAdapter mTeamFollowUpAdapter;
    private MyAdapter mDoctorCareAdapter;
    private MyAdapter mPatientHealthyAdapter;
    private TextView mTreatmentMethod;
    private LinearLayout mLlFollowUpProject;
    private LinearLayout mLLpeInformation;
    private TextView mTvPerInformation;
    /**
     * Filled by getPaientInfo and handed to PersonalInformationPopWindow when the detail link is
     * tapped; they stay null if the popup opens before that reply.
     */
    private String mFollowUpNumber;
    private String mMobilePhone;
    private String mPatientAddress;
    private String mIdentityId;
    private ImageView ivVip;
    private String portraitUri;
    private LinearLayout emptyView;
    @BindView(R.id.ll_leave_situation)
    LinearLayout mLlLeaveSituation;
    @BindView(R.id.ll_feeling_penetrating)
    LinearLayout mLlFeelingPenetrating;
    @BindView(R.id.ll_inspection_inspection)
    LinearLayout mLlInspectionInspection;
    @BindView(R.id.ll_hem_medical_advice)
    LinearLayout mLlHemMedicalAdvice;
    @BindView(R.id.ll_disease_name)
    LinearLayout mLlDiseaseName;
    @BindView(R.id.ll_hem_layout)
    LinearLayout mLlHemLayout;
    @BindView(R.id.ll_dialysis_record)
    LinearLayout mLlDialysisRecord;
    /**
     * Hemodialysis id from getHdsId. While it is empty, the medical-advice, inspection and
     * dialysis-record shortcuts return without action, and getPatientTagCodes and setService may
     * add the "血管通路" tile; once set, getHdsId removes that tile.
     */
    private String mHdsId;
    /**
     * Passed unchanged from the launching Intent to screens opened by the generic tile click.
     */
    private String quitDateTime;
    private TextView mTvDiagnosisTime;
    private TextView mTvTherapeuticMethod;
    @BindView(R.id.ll_health_records)
    LinearLayout mLLHealthRecords;
    @BindView(R.id.ll_vascular_access)
    LinearLayout mLlVascularAccess;
    /**
     * Raw "filed" extra. The "随访记录" tile click turns any value other than exactly "true" into
     * "false" before sending it as the pigeonhole parameter.
     */
    private String mIsFiled;
    private TextView mTvDiseaseName;
    /**
     * The CKD row is made visible by doGetPatientInfo in both of its branches; the tips text shows
     * only when the reply has both a doctor name and an update time.
     */
    @BindView(R.id.rl_ckd)
    RelativeLayout mRlCkd;
    @BindView(R.id.tv_ckd)
    TextView mTvCkd;
    @BindView(R.id.tv_ckd_tips)
    TextView mTvCkdTips;
    private TextView mTvAdminTeam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_patient_tag_archive_detail_info);
        // Binds the @BindView fields and the @OnClick handler. It must run before initData, whose
        // request callbacks write to bound views such as mLlHemLayout, mRlCkd and mTvCkd.
        ButterKnife.bind(this);
        // The white status bar color is applied only on API 23 and above; older devices keep the
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        }
        initView();
        initData();
    }

    private void initView() {
        // Lets the content draw under a translucent status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mTvDiaNoseDetail = (TextView) findViewById(R.id.tv_dianose_detail);
        mTvTagDetail = (TextView) findViewById(R.id.tv_tag_detail);
        // Paint.setFlags replaces the whole flag set instead of adding one flag, so these
        // link-style texts carry only the underline flag afterwards.
        mTvDiaNoseDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvTagDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvTagDetail.getPaint().setTypeface(Typeface.DEFAULT);
        mTvDiaNoseDetail.getPaint().setTypeface(Typeface.DEFAULT);
        mRvDoctorCare = (RecyclerView) findViewById(R.id.rv_doctors_care);
        mRvPatientHealthy = (RecyclerView) findViewById(R.id.rv_patient_healthy);
        mRvTeamFollowUp = (RecyclerView) findViewById(R.id.rv_team_follow_up);
        mTreatmentMethod = (TextView) findViewById(R.id.treatment_method);
        mLlFollowUpProject = (LinearLayout) findViewById(R.id.ll_follow_up_project);
        mLLpeInformation = (LinearLayout) findViewById(R.id.ll_per_information);
        mTvPerInformation = (TextView) findViewById(R.id.tv_per_information);
        mTvInformationDetail = (TextView) findViewById(R.id.tv_per_information_detail);
        mTvInformationDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvInformationDetail.getPaint().setTypeface(Typeface.DEFAULT);
        myScrollView = (ObservableScrollView) findViewById(R.id.myScrollView);
        mypatient_tag_iv = (ImageView) findViewById(R.id.mypatient_tag_iv);
        this.ivVip = (ImageView) findViewById(R.id.ivVip);
        this.myPatient_Icon_ImageView = (ImageView) findViewById(R.id.myPatient_Icon_ImageView);
        this.myPatientName_TextView = (TextView) findViewById(R.id.myPatientName_TextView);
        this.myPatientSex_TextView = (TextView) findViewById(R.id.myPatientSex_TextView);
        this.myPatientAge_TextView = (TextView) findViewById(R.id.myPatientAge_TextView);
        this.myPatientRegion_TextView = (TextView) findViewById(R.id.myPatientRegion_TextView);
        this.teamName_TextView = (TextView) findViewById(R.id.teamName_TextView);
        this.tv_diagnose = (TextView) findViewById(R.id.tv_diagnose);
        myPatientTag_TextView = (TextView) findViewById(R.id.myPatientTag_TextView);
        ll_progress = (FrameLayout) findViewById(R.id.ll_progress);
        consult_and_message_recyclerView = (RecyclerView) findViewById(R.id.consult_and_message_recyclerView);
        // The consult list sits inside the scroll view, so its own nested scrolling is turned off
        // and the outer view does the scrolling.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        consult_and_message_recyclerView.setLayoutManager(mLayoutManager);
        consult_and_message_recyclerView.setHasFixedSize(true);
        consult_and_message_recyclerView.setNestedScrollingEnabled(false);
        mTvAdminTeam = (TextView) findViewById(R.id.tv_set_up_team);
        emptyView = (LinearLayout) findViewById(R.id.emptyView);
        mTvDiseaseName = (TextView) findViewById(R.id.tv_disease_name);
        mTvTherapeuticMethod = (TextView) findViewById(R.id.tv_therapeutic_method);
        mTvDiagnosisTime = (TextView) findViewById(R.id.tv_diagnosis_time);
        // Each grid gets its own four-column GridLayoutManager because a RecyclerView layout
        // manager can be attached to only one RecyclerView at a time.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 4);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 4);
        mRvPatientHealthy.setLayoutManager(gridLayoutManager);
        mRvPatientHealthy.setHasFixedSize(true);
        mRvPatientHealthy.setNestedScrollingEnabled(false);
        mRvDoctorCare.setLayoutManager(gridLayoutManager1);
        mRvDoctorCare.setHasFixedSize(true);
        mRvDoctorCare.setNestedScrollingEnabled(false);
        mRvTeamFollowUp.setLayoutManager(gridLayoutManager2);
        mRvTeamFollowUp.setHasFixedSize(true);
        mRvTeamFollowUp.setNestedScrollingEnabled(false);
        // Type "5" leaves out the two peritoneal tiles here. For any other type they are present
        // from the start, so when getPatientTagCodes later sees service code 3 it finds "腹透评估"
        // already in the list and inserts none of its three peritoneal tiles, "透析指标" included.
        type = getIntent().getStringExtra("type");
        if (!"5".equals(type)) {
            PatientActionBean patientActionBean2 = new PatientActionBean("腹透评估", R.drawable.icon_hzzy_ftpg2, PeritonealDiaAssessNewActivity.class);
            PatientActionBean patientActionBean3 = new PatientActionBean("腹透处方", R.drawable.icon_hzzy_ftcf2, HistoryPeritonealPrescriptionDetailActivity.class);
            mTeamFollowUpActions.add(patientActionBean2);
            mTeamFollowUpActions.add(patientActionBean3);
        }
        PatientActionBean patientActionBean4 = new PatientActionBean("套餐记录", R.drawable.icon_hzzy_tcjl2, PackageRecordWEBActivity.class);
        // All three grids share the item layout; the tile name, icon, red dot and click routing
        // come from MyAdapter.convert.
        mTeamFollowUpAdapter = new MyAdapter(R.layout.item_patient_action, mTeamFollowUpActions);
        mDoctorCareAdapter = new MyAdapter(R.layout.item_patient_action, mDoctorCareActions);
        mPatientHealthyAdapter = new MyAdapter(R.layout.item_patient_action, mPatientHealthyActions);
        mRvTeamFollowUp.setHasFixedSize(true);
        mRvTeamFollowUp.setNestedScrollingEnabled(false);
        mRvDoctorCare.setHasFixedSize(true);
        mRvDoctorCare.setNestedScrollingEnabled(false);
        mRvPatientHealthy.setHasFixedSize(true);
        mRvPatientHealthy.setNestedScrollingEnabled(false);
        mRvTeamFollowUp.setAdapter(mTeamFollowUpAdapter);
        mRvDoctorCare.setAdapter(mDoctorCareAdapter);
        mRvPatientHealthy.setAdapter(mPatientHealthyAdapter);
        // The popup reads description at click time, so it shows the Intent value until
        // doGetPatientInfo replaces it with the server value.
        mTvDiaNoseDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClinicalDiagnosisPopWindow mClinicalDiagnosisPop = new ClinicalDiagnosisPopWindow(MyPatientTagArchiveDetailInfoActivity.this, MyPatientTagArchiveDetailInfoActivity.this.description, "临床诊断:");
                mClinicalDiagnosisPop.showAsDropDown(findViewById(R.id.tv_dianose_detail), 0, 8);
                mClinicalDiagnosisPop.setFocusable(true);
                // Dims the whole window to 0.8 alpha while the popup is open; the dismiss listener
                // below sets it back to 1.
                setBackgroundAlpha(0.8f);
                mClinicalDiagnosisPop.setOutsideTouchable(true); // 设置点击popupwindow外屏幕其它地方消失
                mClinicalDiagnosisPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    // 在dismiss中恢复透明度
                    public void onDismiss() {
                        setBackgroundAlpha(1f);
                    }
                });

            }
        });
        // The four values come from getPaientInfo; if the user taps before that reply, the popup
        // receives nulls.
        mTvInformationDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonalInformationPopWindow mPopwindoMealbuttsheet = new PersonalInformationPopWindow(MyPatientTagArchiveDetailInfoActivity.this
                        , mFollowUpNumber, mIdentityId, mMobilePhone, mPatientAddress);
                // 显示窗口
                mPopwindoMealbuttsheet.showAsDropDown(findViewById(R.id.tv_per_information_detail), 0, 8);
                mPopwindoMealbuttsheet.setFocusable(true);
                setBackgroundAlpha(0.8f);
                mPopwindoMealbuttsheet.setOutsideTouchable(true); // 设置点击popupwindow外屏幕其它地方消失
                mPopwindoMealbuttsheet.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    // 在dismiss中恢复透明度
                    public void onDismiss() {
                        setBackgroundAlpha(1f);
                    }
                });
            }
        });
        // Shows the current tag string, which may come from the server or from the last
        // onActivityResult.
        mTvTagDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClinicalDiagnosisPopWindow mClinicalDiagnosisPop = new ClinicalDiagnosisPopWindow(MyPatientTagArchiveDetailInfoActivity.this, MyPatientTagArchiveDetailInfoActivity.this.sb, "分组标签:");
                mClinicalDiagnosisPop.showAsDropDown(findViewById(R.id.tv_tag_detail), 0, 8);
                mClinicalDiagnosisPop.setFocusable(true);
                setBackgroundAlpha(0.8f);
                mClinicalDiagnosisPop.setOutsideTouchable(true); // 设置点击popupwindow外屏幕其它地方消失
                mClinicalDiagnosisPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    // 在dismiss中恢复透明度
                    public void onDismiss() {
                        setBackgroundAlpha(1f);
                    }
                });

            }
        });
        // Tapping this image only closes the screen.
        mypatient_tag_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Builds the team-management web page address from the session token, secret key and user
        // id held in MyApplication plus the patient id, and opens it in NoTabWEBActivity.
        mTvAdminTeam.setOnClickListener(view -> {
            String url = "https://app.clinic.example/stw-web/mobile/stw_new_patient/teamManage/teamManage.html?tokenId=" + MyApplication.tokenId + "&secretKey="
                    + MyApplication.secretKey + "&patientId=" + patientId + "&doctorUserId=" + MyApplication.userId;
            Intent intent = new Intent(this, NoTabWEBActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        });
    }

    /**
     * Loads the header data for one patient and fills the name, sex, age, region, avatar,
     * diagnosis, treatment method, diagnosis date and CKD views. It also stores patientUserId,
     * patientName, dateOfBirth, portraitUri and description for later clicks and popups.
     */
    private void doGetPatientInfo(String patientId) {

        // The progress overlay is shared with doGetTagNameForPatient and
        // getHospitalAndCodeByUserId, which initData starts at the same moment, so whichever reply
        // comes back first hides it for all of them.
        ll_progress.setVisibility(View.VISIBLE);

        // Session values here come from preferences under the Constants keys, while some other
        // requests in this class read MyApplication fields or plain string keys instead.
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);

        String url = "module=STW&action=Patient&method=getPatientInfo&token=" + tokenId;

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("patientId", patientId);
        jsonObject.put("doctorUserId", userId);
        ServiceServletProxy.getDefault().request(url, jsonObject, secretKey,
                new ServiceServletProxy.Callback<Patient>() {
                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                        ll_progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void success(Patient result) {
                        ll_progress.setVisibility(View.GONE);
                        // A null reply still hides the overlay but leaves every header view as it
                        // was.
                        if (result == null) return;

                        patientUserId = result.getUserId();
                        patientName = result.getName();
                        dateOfBirth = result.getDateOfBirth();
                        myPatientName_TextView.setText(result.getName());
                        String sex = result.getSexName();
                        String age = result.getAge();
                        // A server value of "", null or the literal text "null" all clear the sex
                        // view instead of showing the word.
                        if (sex == null || "".equals(sex) || "null".equals(sex)) {
                            myPatientSex_TextView.setText("");
                        } else {
                            myPatientSex_TextView.setText(sex);
                        }
                        if (age == null || "".equals(age) || "null".equals(age)) {
                            myPatientAge_TextView.setText("");
                        } else {
                            // An age of 45 is shown as " 45岁", with a leading space that separates
                            // it from the sex text.
                            myPatientAge_TextView.setText(" " + age + "岁");
                        }

                        portraitUri = result.getPortraitUri();
                        ImageLoader2.loadThumbnail(MyPatientTagArchiveDetailInfoActivity.this, portraitUri, R.drawable.icon_wo_touxiang, myPatient_Icon_ImageView);
                        String cityName = result.getCityName();
                        // With province P and city C the region reads "PC"; with an empty city, or
                        // a city equal to the province, it reads just "P".
                        if (cityName == null || "".equals(cityName)) {
                            myPatientRegion_TextView.setText(result.getProvinceName());
                        } else {
                            if (cityName.equals(result.getProvinceName())) {
                                myPatientRegion_TextView.setText(result.getProvinceName());
                            } else {
                                myPatientRegion_TextView.setText(result.getProvinceName() + cityName);
                            }
                        }
                        description = result.getDescription();
                        // Same mapping as in initData: an empty diagnosis, or the server's
                        // placeholder text "诊断：暂未填写", both show "暂未填写". The server value replaces
                        // the Intent value in description, so the diagnosis popup also changes.
                        if (description == null || description.equals("")) {
                            mTvDiseaseName.setText("暂未填写");
                        } else if (description.equals("诊断：暂未填写")) {
                            mTvDiseaseName.setText("暂未填写");
                        } else {
                            mTvDiseaseName.setText(description);
                        }
                        String treatmentMethod = result.getTreatmentMethod();
                        // TextUtils.isEmpty treats null and "" alike, so either one shows the
                        // "暂未填写" placeholder after the label.
                        if (TextUtils.isEmpty(treatmentMethod)) {
                            mTvTherapeuticMethod.setText("当前治疗方法: 暂未填写");
                        } else {
                            mTvTherapeuticMethod.setText("当前治疗方法: " + treatmentMethod);
                        }
                        String diagnoseDate = result.getDiagnoseDate();
                        if (TextUtils.isEmpty(diagnoseDate)) {
                            mTvDiagnosisTime.setText("肾脏病确诊时间: 暂未填写");
                        } else {
                            mTvDiagnosisTime.setText("肾脏病确诊时间: " + diagnoseDate);
                        }
                        String ckd = result.getCkd();
                        String ckdUpdatedOn = result.getCkdUpdatedOn();
                        String doctorName = result.getDoctorName();
                        // An empty CKD value still makes the row visible with a placeholder. With
                        // a value, the tips line reads doctor name + "于" + update time + "填写" only
                        // when both parts are non-empty; otherwise it is hidden.
                        if (TextUtils.isEmpty(ckd)) {
                            mRlCkd.setVisibility(View.VISIBLE);
                            mTvCkd.setText("暂未填写");
                        } else {
                            mRlCkd.setVisibility(View.VISIBLE);
                            mTvCkd.setText(ckd);
                            if (!TextUtils.isEmpty(ckdUpdatedOn) && !TextUtils.isEmpty(doctorName)) {
                                mTvCkdTips.setVisibility(View.VISIBLE);
                                mTvCkdTips.setText(doctorName + "于" + ckdUpdatedOn + "填写");
                            } else {
                                mTvCkdTips.setVisibility(View.GONE);
                            }
                        }

                    }
                });
    }

    /**
     * Loads the patient's group tag names and shows them joined by commas. If the first element
     * carries an errorMessage, that message is shown in place of the tags.
     */
    private void doGetTagNameForPatient(final String patientId) {
        ll_progress.setVisibility(View.VISIBLE);

        String secretKey = StwPreferences.getInstance(MyPatientTagArchiveDetailInfoActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(MyPatientTagArchiveDetailInfoActivity.this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(MyPatientTagArchiveDetailInfoActivity.this).getString("userId", null);


        JSONObject jsonObject = new JSONObject();
        jsonObject.put("doctorUserId", userId);
        jsonObject.put("patientId", patientId);
        String url = "module=STW&action=PatientTag&method=getTagNameForPatient&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, jsonObject, secretKey,
                new ServiceServletProxy.Callback<JSONArray>() {
                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                        ll_progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void success(JSONArray result) {
                        ll_progress.setVisibility(View.GONE);
                        // A null or empty array leaves the tag text and sb unchanged.
                        if (result == null || result.size() == 0) return;
                        ArrayList<String> tagNameList = new ArrayList<>();
                        // Only the first element is checked for errorMessage; when it is empty or
                        // missing, every element is read for its tagName.
                        String message = result.getJSONObject(0).getString("errorMessage");
                        if (message == null || message.equals("")) {
                            for (int i = 0; i < result.size(); i++) {
                                String tagName = result.getJSONObject(i).getString("tagName");
                                tagNameList.add(tagName);

                            }
                            if (tagNameList.size() != 0) {
                                StringBuffer sb1 = new StringBuffer();
                                for (int j = 0; j < tagNameList.size(); j++) {
                                    sb1.append(tagNameList.get(j));
                                    sb1.append(",");
                                }
                                // The loop appends a comma after every name, so the last character
                                // is cut off: tags A and B build "A,B," and become "A,B".
                                if (sb1.length() > 0) {
                                    sb = sb1.substring(0, sb1.length() - 1);
                                }
                                myPatientTag_TextView.setText(sb);
                            }
                        } else {
                            // The error text goes to the tag view but sb keeps its earlier value,
                            // so the tag popup can show different text.
                            myPatientTag_TextView.setText(message);
                        }


                    }
                });
    }

    private List<ServiceMsg> mServiceMsgList = new ArrayList<ServiceMsg>();

    /**
     * Requests the patient's service messages and copies them into mServiceMsgList, which is
     * cleared before the request is sent. An empty reply shows emptyView instead.
     */
    private void getServiceMsgList(String patientId, String patientUserId) {
        mServiceMsgList.clear();
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);


        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        jsonObject.put("patientId", patientId);
        jsonObject.put("patientUserId", patientUserId);

        String url = "module=STW&action=UserNotification&method=getServiceMsgList&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, jsonObject, secretKey,
                new ServiceServletProxy.Callback<JSONArray>() {
                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }

                    @Override
                    public void success(JSONArray jsonArray) {
                        if (jsonArray == null || jsonArray.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            return;
                        }
                        // Serializes the fastjson array back to text and parses it again to get
                        // typed ServiceMsg objects.
                        List<ServiceMsg> serviceMsgs = JSON.parseArray(JSON.toJSONString(jsonArray), ServiceMsg.class);
                        mServiceMsgList.addAll(serviceMsgs);
                    }
                });
    }

    private String type;

    private void initData() {
        mIntent = getIntent();
        // getIntent on a running Activity returns its launching Intent; a missing extra comes back
        // as null, and the checks below treat null as empty.
        if (mIntent != null) {
            patientId = mIntent.getStringExtra("patientId");
            teamId = mIntent.getStringExtra("teamId");
            teamName = mIntent.getStringExtra("teamName");
            description = mIntent.getStringExtra("description");
            groupName = mIntent.getStringExtra("groupName");
            quitDateTime = mIntent.getStringExtra("quitDateTime");
            mIsFiled = mIntent.getStringExtra("filed");

            // Shows the diagnosis from the Intent straight away; doGetPatientInfo later overwrites
            // it with the server value using the same three-way mapping.
            if (description == null || description.equals("")) {
                mTvDiseaseName.setText("暂未填写");
            } else if (description.equals("诊断：暂未填写")) {
                mTvDiseaseName.setText("暂未填写");
            } else {
                mTvDiseaseName.setText(description);
            }
            // These five requests need the patient id and are sent together; their replies can
            // land in any order.
            if (!TextUtils.isEmpty(patientId)) {
                doGetPatientInfo(patientId);
                getHospitalAndCodeByUserId();
                doGetTagNameForPatient(patientId);
                InvitationVip();
                getPatientTagCodes();
            }
        }
        // These four run regardless of patientId. judgePatDocState may put "基本资料" at the head of
        // the team grid, and getHdsId may remove a "血管通路" tile that getPatientTagCodes added.
        judgeComboServiceOrderExistOrNot();
        getPaientInfo();
        judgePatDocState();
        getHdsId();
    }

    /**
     * 套餐记录
     */
    private void judgeComboServiceOrderExistOrNot() {
        // Session values for this request come from MyApplication instead of preferences.
        String url = "module=STW&action=DoctorPackage&method=judgeComboServiceOrderExistOrNot&token=" + MyApplication.tokenId;
        JSONObject json = new JSONObject();
        json.put("doctorUserId", MyApplication.userId);
        json.put("patientId", patientId);

        ServiceServletProxy.getDefault().request(url, json, MyApplication.secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }

                    @Override
                    public void success(JSONObject result) {
                        if (result == null) return;
                        String nowTimeFlag = result.getString("nowTimeFlag");
                        String recFlag = result.getString("recFlag");
                        boolean isHave = false;
                        int position = 0;
                        // Finds the "套餐记录" tile in the patient-health list; if more than one
                        // matched, position would hold the last one.
                        for (int i = 0; i < mPatientHealthyActions.size(); i++) {
                            if ("套餐记录".equals(mPatientHealthyActions.get(i).getName())) {
                                position = i;
                                isHave = true;
                            }
                        }
                        // recFlag "true" keeps or adds the tile, and nowTimeFlag "true" turns its
                        // red dot on. For example recFlag "true", nowTimeFlag "false" and no tile
                        // yet appends a tile without a dot; any other recFlag removes an existing
                        // tile. Because an existing tile is reused, onRestart can call this again
                        // without adding a second one.
                        if ("true".equals(recFlag)) {
                            if (isHave) {
                                if ("true".equals(nowTimeFlag)) {
                                    mPatientHealthyActions.get(position).setRed(true);
                                } else {
                                    mPatientHealthyActions.get(position).setRed(false);
                                }
                            } else {
                                // The class given here is not used on click: MyAdapter routes
                                // "套餐记录" by name to a web page in NoTabWEBActivity.
                                PatientActionBean patientActionBean4 = new PatientActionBean("套餐记录", R.drawable.icon_hzzy_tcjl2, NoTabWEBActivity.class);
                                if ("true".equals(nowTimeFlag)) {
                                    patientActionBean4.setRed(true);
                                } else {
                                    patientActionBean4.setRed(false);
                                }
                                mPatientHealthyActions.add(patientActionBean4);
                            }
                            mPatientHealthyAdapter.notifyDataSetChanged();
                        } else {
                            if (isHave) {
                                mPatientHealthyActions.remove(position);
                                mPatientHealthyAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    /**
     * Asks whether the current user and the patient share an institution group. Only the flag
     * value "false" stops the tile from being added; a null or any other flag appends "院内资料" to
     * the patient-health grid.
     */
    private void judgeGroupMemberByInstitution() {
        String secretKey = StwPreferences.getInstance(MyPatientTagArchiveDetailInfoActivity.this).getString(Constants.SecretKey, null);
        String url = "module=STW&action=GroupMember&method=judgeGroupMemberByInstitution&token=" + MyApplication.tokenId;
        JSONObject json = new JSONObject();
        json.put("userId", MyApplication.userId);
        json.put("patientId", patientId);
        json.put("secretKey", secretKey);
        ServiceServletProxy.getDefault().request(url, json, MyApplication.secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }

                    @Override
                    public void success(JSONObject result) {
                        if (result == null) return;
                        String flag = result.getString("flag");
                        if ("false".equals(flag)) return;
                        PatientActionBean patientActionBean4 = new PatientActionBean("院内资料", R.drawable.icon_hzxx_ynzl, NoTabWEBActivity.class);
                        mPatientHealthyActions.add(patientActionBean4);
                        mPatientHealthyAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Sends institutionCode, which getHospitalAndCodeByUserId fills, so the request carries null
     * if it runs before that reply. Flag "1" shows the personal-information block and appends a
     * "就诊记录" tile.
     */
    private void judgeMedical() {
        String secretKey = StwPreferences.getInstance(MyPatientTagArchiveDetailInfoActivity.this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(MyPatientTagArchiveDetailInfoActivity.this).getString(Constants.TokenId, null);
        String url = "module=STW&action=Patient&method=judgePatDocInfo&token=" + tokenId;
        JSONObject json = new JSONObject();
        json.put("institutionCode", institutionCode);
        json.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(url, json, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }

                    @Override
                    public void success(JSONObject result) {
                        if (result == null || result.size() == 0) return;
                        String flag = result.getString("flag");
                        if ("1".equals(flag)) {
                            mLLpeInformation.setVisibility(View.VISIBLE);
                            PatientActionBean patientActionBean5 = new PatientActionBean("就诊记录", R.drawable.icon_jzjl, PackageReferralWEBActivity.class);
                            mPatientHealthyActions.add(patientActionBean5);
                            mPatientHealthyAdapter.notifyDataSetChanged();
                        }
                    }
                });


    }

    /**
     * Flag "1" in baseMeans puts "基本资料" at the head of the team grid and then asks getPhpPatInfo
     * who created the record; the tile's click reads mIsCreateDoctor, which stays false until that
     * second reply.
     */
    private void judgePatDocState() {
        String secretKey = StwPreferences.getInstance(MyPatientTagArchiveDetailInfoActivity.this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(MyPatientTagArchiveDetailInfoActivity.this).getString(Constants.TokenId, null);
        String url = "module=STW&action=Patient&method=judgePatDocState&token=" + tokenId;
        JSONObject json = new JSONObject();
        json.put("doctorUserId", MyApplication.userId);
        json.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(url, json, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }

                    @Override
                    public void success(JSONObject result) {
                        if (result == null || result.size() == 0) return;
                        String flag = result.getString("baseMeans");
                        if ("1".equals(flag)) {
                            PatientActionBean patientActionBean5 = new PatientActionBean("基本资料", R.drawable.icon_hzzy_jbzl2, PackageReferralWEBActivity.class);
                            mTeamFollowUpActions.add(0, patientActionBean5);
                            mTeamFollowUpAdapter.notifyDataSetChanged();
                            getPhpPatInfo();
                        }
                    }
                });
    }

    /**
     * Shows the team-management text only when isShow is "1"; any other value, including a missing
     * one, hides it.
     */
    private void judgeTeamManger() {
        String secretKey = StwPreferences.getInstance(MyPatientTagArchiveDetailInfoActivity.this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(MyPatientTagArchiveDetailInfoActivity.this).getString(Constants.TokenId, null);
        String url = "module=STW&action=Patient&method=judgeTeamManager&token=" + tokenId;
        JSONObject json = new JSONObject();
        json.put("doctorUserId", MyApplication.userId);
        json.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(url, json, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }

                    @Override
                    public void success(JSONObject result) {
                        if (result == null || result.size() == 0) return;
                        String isShow = result.getString("isShow");
                        if ("1".equals(isShow)) {
                            new PatientActionBean("团队管理", R.drawable.icon_hzxx_tdgl, PackageReferralWEBActivity.class);
                            mTvAdminTeam.setVisibility(View.VISIBLE);
                        } else {
                            mTvAdminTeam.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Reconciles the team grid with the patient's current and historic service codes. Current
     * codes insert tiles at the head of the list and set their flags to "true"; codes found only
     * in the history append tiles at the end through setService and set flags to "false". The
     * reply's teamId replaces the field.
     */
    private void getPatientTagCodes() {
        String secretKey = StwPreferences.getInstance(MyPatientTagArchiveDetailInfoActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(MyPatientTagArchiveDetailInfoActivity.this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(MyPatientTagArchiveDetailInfoActivity.this).getString("userId", null);
        JSONObject json = new JSONObject();
        json.put("userId", userId);
        json.put("patientId", patientId);
        json.put("teamId", teamId);
        String url = "module=STW&action=Doctor&method=getPatientTagCodes&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, json, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }

                    @Override
                    public void success(JSONObject result) {
                        if (result == null || result.size() == 0) return;
                        String historyServiceCode = result.getString("historyServiceCode");
                        String serviceCode = result.getString("serviceCode");
                        // This overwrites the teamId from the Intent even when the reply holds no
                        // teamId, in which case the field becomes null.
                        teamId = result.getString("teamId");
                        if (!TextUtils.isEmpty(serviceCode)) {
                            // String.contains matches the digit anywhere in the code string, so
                            // one code string such as "236" selects all three blocks.
                            if (serviceCode.contains("6")) {
                                mIsBloodVessel = "true";
                                boolean notAdded = true;
                                for (int i = 0; i < mTeamFollowUpActions.size(); i++) {
                                    if ("血管通路".equals(mTeamFollowUpActions.get(i).getName())) {
                                        notAdded = false;
                                    }
                                }
                                if (notAdded) {
                                    // Added only while mHdsId is empty; if getHdsId answers later
                                    // with an id, it removes this tile again, so the tile is
                                    // absent either way once a hemodialysis id exists.
                                    if (TextUtils.isEmpty(mHdsId)) {
                                        PatientActionBean patientActionBean3 = new PatientActionBean("血管通路", R.drawable.icon_hzzy_xgtl2, BloodAccessRecordActivity.class);
                                        mTeamFollowUpActions.add(0, patientActionBean3);
                                    }
                                }
                            }
                            if (serviceCode.contains("3")) {
                                mIsPeritonealDialysis = "true";
                                boolean notAdded = true;
                                for (int i = 0; i < mTeamFollowUpActions.size(); i++) {
                                    if ("腹透评估".equals(mTeamFollowUpActions.get(i).getName())) {
                                        notAdded = false;
                                    }
                                }
                                if (notAdded) {
                                    PatientActionBean patientActionBean = new PatientActionBean("腹透评估", R.drawable.icon_hzzy_ftpg2, PeritonealDiaAssessNewActivity.class);
                                    PatientActionBean patientActionBean2 = new PatientActionBean("腹透处方", R.drawable.icon_hzzy_ftcf2, HistoryPeritonealPrescriptionDetailActivity.class);
                                    PatientActionBean patientActionBean3 = new PatientActionBean("透析指标", R.drawable.icon_hzzy_txzb2, DialysisIndicatorsActivity.class);
                                    // Each block inserts at the front. Trace for type "5", an
                                    // empty list, no hemodialysis id and code "236": the "6" block
                                    // gives [血管通路]; the "3" block gives [腹透评估, 腹透处方, 透析指标, 血管通路];
                                    // the "2" block puts 护理指导 first.
                                    mTeamFollowUpActions.add(0, patientActionBean);
                                    mTeamFollowUpActions.add(1, patientActionBean2);
                                    mTeamFollowUpActions.add(2, patientActionBean3);
                                }
                            }
                            if (serviceCode.contains("2")) {
                                mIsNursingGuidance = "true";
                                boolean notAdded = true;
                                for (int i = 0; i < mTeamFollowUpActions.size(); i++) {
                                    if ("护理指导".equals(mTeamFollowUpActions.get(i).getName())) {
                                        notAdded = false;
                                    }
                                }
                                if (notAdded) {
                                    PatientActionBean patientActionBean6 = new PatientActionBean("护理指导", R.drawable.icon_hzzy_hlzd2, WeeklyEvaluationActivity.class);
                                    mTeamFollowUpActions.add(0, patientActionBean6);
                                }
                            }
                            mTeamFollowUpAdapter.notifyDataSetChanged();
                        }
                        // History codes matter only for services absent from the current code.
                        // Example: current "3" and history "23" leave the peritoneal tiles as they
                        // are, set mIsNursingGuidance to "false" and append 护理指导 at the end.
                        if (!TextUtils.isEmpty(historyServiceCode)) {
                            // With no current code at all, every history digit sets its flag to
                            // "false", and the whole history string goes to setService, which
                            // appends each matching group.
                            if (TextUtils.isEmpty(serviceCode)) {
                                if (historyServiceCode.contains("6")) {
                                    mIsBloodVessel = "false";
                                }
                                if (historyServiceCode.contains("3")) {
                                    mIsPeritonealDialysis = "false";
                                }
                                if (historyServiceCode.contains("2")) {
                                    mIsNursingGuidance = "false";
                                }
                                setService(historyServiceCode, "false");

                            } else {
                                if (!serviceCode.contains("6")) {
                                    if (historyServiceCode.contains("6")) {
                                        mIsBloodVessel = "false";
                                        setService("6", "false");
                                    }
                                }
                                if (!serviceCode.contains("3")) {
                                    if (historyServiceCode.contains("3")) {
                                        mIsPeritonealDialysis = "false";
                                        setService("3", "false");
                                    }
                                }
                                if (!serviceCode.contains("2")) {
                                    if (historyServiceCode.contains("2")) {
                                        mIsNursingGuidance = "false";
                                        setService("2", "false");
                                    }
                                }
                            }

                        }
                        // Runs even when serviceCode was empty, so tiles appended through
                        // setService are drawn.
                        mTeamFollowUpAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Appends tiles for each digit found in serviceCode and sets that service's flag to state.
     * Unlike getPatientTagCodes it adds at the end and does not look for existing tiles. Its
     * "腹透处方" tile opens PeritonealDialysisActivity, whereas the current-service path uses
     * HistoryPeritonealPrescriptionDetailActivity.
     */
    private void setService(String serviceCode, String state) {

        if (serviceCode.contains("3")) {
            PatientActionBean patientActionBean = new PatientActionBean("腹透评估", R.drawable.icon_hzzy_ftpg2, PeritonealDiaAssessNewActivity.class);
            PatientActionBean patientActionBean2 = new PatientActionBean("腹透处方", R.drawable.icon_hzzy_ftcf2, PeritonealDialysisActivity.class);
            PatientActionBean patientActionBean3 = new PatientActionBean("透析指标", R.drawable.icon_hzzy_txzb2, DialysisIndicatorsActivity.class);
            mTeamFollowUpActions.add(patientActionBean);
            mTeamFollowUpActions.add(patientActionBean2);
            mTeamFollowUpActions.add(patientActionBean3);
            mIsPeritonealDialysis = state;
        }
        if (serviceCode.contains("2")) {
            PatientActionBean patientActionBean6 = new PatientActionBean("护理指导", R.drawable.icon_hzzy_hlzd2, WeeklyEvaluationActivity.class);
            mTeamFollowUpActions.add(patientActionBean6);
            mIsNursingGuidance = state;
        }
        // The vascular tile and its flag change only while mHdsId is empty; with a hemodialysis
        // id, mIsBloodVessel keeps the value set by the caller.
        if (serviceCode.contains("6")) {
            if (TextUtils.isEmpty(mHdsId)) {
                PatientActionBean patientActionBean3 = new PatientActionBean("血管通路", R.drawable.icon_hzzy_xgtl2, BloodAccessRecordActivity.class);
                mTeamFollowUpActions.add(patientActionBean3);
                mIsBloodVessel = state;
            }

        }
    }

    /**
     * Shows the VIP badge only when count is exactly "1"; any other value or a missing count hides
     * it.
     */
    private void InvitationVip() {
        String url = "module=STW&action=InvitationVip&method=ifVip&token=" + MyApplication.tokenId;
        JSONObject json = new JSONObject();
        json.put("doctorUserId", MyApplication.userId);
        json.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(url, json, MyApplication.secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }

                    @Override
                    public void success(JSONObject jsonObject) {
                        if (jsonObject == null) return;
                        String count = jsonObject.getString("count");
                        if ("1".equals(count)) {
                            ivVip.setVisibility(View.VISIBLE);
                        } else {
                            ivVip.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * requestCode and resultCode are not checked, so any returning screen whose result Intent is
     * non-null replaces the tags with its TabNames extra, and an empty or missing extra shows
     * "暂无分组".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            sb = data.getStringExtra("TabNames");
            if (TextUtils.isEmpty(sb)) {
                myPatientTag_TextView.setText("暂无分组");
            } else {
                myPatientTag_TextView.setText(sb);
            }
        }
    }

    /**
     * Tile adapter for all three grids. convert binds name, icon and red dot, and the click
     * handler routes by the displayed name string, so renaming a tile label changes which branch
     * it takes. Names without a branch of their own fall through to the generic branch, which
     * starts the tile's own activity class.
     */
    public class MyAdapter extends BaseQuickAdapter<PatientActionBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PatientActionBean item) {
            helper.setText(R.id.tv_name, item.getName());

            helper.setImageResource(R.id.iv_head, item.getImageid());
            helper.setVisible(R.id.redView, item.isRed());
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("套餐记录".equals(item.getName())) {
                        // Web page addresses built here carry the session token and secret key
                        // from MyApplication as query parameters, along with the patient and
                        // doctor ids.
                        String url = "https://app.clinic.example/stw-web/mobile/discountPackage/doctor/packageRecords/packageRecords.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + patientId + "&doctorUserId=" + MyApplication.userId + "&patientUserId=" + patientUserId;
                        Intent intent = new Intent(MyPatientTagArchiveDetailInfoActivity.this, NoTabWEBActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                        BehaviorReporter.recordBehavior(MyPatientTagArchiveDetailInfoActivity.this, "10000108");
                    } else if ("转诊".equals(item.getName())) {
                        String url = "https://app.clinic.example/stw-web/mobile/referralApplication/applicationRecord.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + patientId + "&doctorId=" + MyApplication.userId;
                        Intent intent = new Intent(MyPatientTagArchiveDetailInfoActivity.this, NoTabWEBActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if ("就诊记录".equals(item.getName())) {
                        String url = "https://app.clinic.example/stw-web/mobile/healthRecordForSecHospital/healthRecordForSecHospital.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + patientId + "&userId=" + MyApplication.userId;
                        Intent intent = new Intent(MyPatientTagArchiveDetailInfoActivity.this, NoTabWEBActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if ("院内资料".equals(item.getName())) {
                        // This branch reads the session from preferences under the Constants keys
                        // rather than from MyApplication.
                        String tokenId = StwPreferences.getInstance(MyPatientTagArchiveDetailInfoActivity.this).getString(Constants.TokenId, null);
                        String secretKey = StwPreferences.getInstance(MyPatientTagArchiveDetailInfoActivity.this).getString(Constants.SecretKey, null);
                        String userId = StwPreferences.getInstance(MyPatientTagArchiveDetailInfoActivity.this).getString(Constants.UserId, null);
                        Intent intent = new Intent(MyPatientTagArchiveDetailInfoActivity.this, NoTabWEBActivity.class);
                        String url = "https://app.clinic.example/stw-web/mobile/stw_new_patient/hospitalInformation/hospitalInformation.html?tokenId=" + tokenId
                                + "&secretKey=" + secretKey + "&doctorUserId=" + userId + "&patientId=" + patientId + "&patientUserId=" + patientUserId;
                        intent.putExtra("url", url);
                        startActivity(intent);
                        BehaviorReporter.recordBehavior(MyPatientTagArchiveDetailInfoActivity.this, "10000109");
                    } else if ("基本资料".equals(item.getName())) {
                        // mIsCreateDoctor comes from getPhpPatInfo: true opens the editable
                        // information page and records a behavior code, false opens the read-only
                        // check page.
                        if (mIsCreateDoctor) {
                            String url = "https://app.clinic.example/stw-web/mobile/patientManageInformation/patientManageInformation.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + patientId + "&doctorUserId=" + MyApplication.userId;
                            Intent intent = new Intent(MyPatientTagArchiveDetailInfoActivity.this, NoTabWEBActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                            BehaviorReporter.recordBehavior(mContext, "10000101");
                        } else {
                            String url = "https://app.clinic.example/stw-web/mobile/patientManageInformation/patientManageInformationCheck.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + patientId + "&doctorUserId=" + MyApplication.userId;
                            Intent intent = new Intent(MyPatientTagArchiveDetailInfoActivity.this, NoTabWEBActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }
                    } else if ("团队管理".equals(item.getName())) {
                        String url = "https://app.clinic.example/stw-web/mobile/stw_new_patient/teamManage/teamManage.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + patientId + "&doctorUserId=" + MyApplication.userId;
                        Intent intent = new Intent(MyPatientTagArchiveDetailInfoActivity.this, NoTabWEBActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if ("随访记录".equals(item.getName())) {
                        // An empty or null teamId becomes "", so the URL never contains the text
                        // null for the team.
                        String tempTeamId = "";
                        if (TextUtils.isEmpty(teamId)) {
                            tempTeamId = "";
                        } else {
                            tempTeamId = teamId;
                        }
                        if (!"true".equals(mIsFiled)) {
                            mIsFiled = "false";
                        }
                        String url = "https://app.clinic.example/stw-web/mobile/followUpRecord/followUpNewList/followUpNewDoctorList.html?tokenId="
                                + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey +
                                "&patientId=" + patientId + "&patientUserId=" + patientUserId +
                                "&teamId=" + tempTeamId + "&institutionDocName=" + institutionName
                                + "&institutionDocCode=" + institutionCode
                                + "&pigeonhole=" + mIsFiled
                                + "&doctorUserId=" + MyApplication.userId;
                        Intent intent = new Intent(MyPatientTagArchiveDetailInfoActivity.this, WebViewWatchNewActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else {
                        // Generic path: starts the tile's own activity class with the patient,
                        // institution, team and service-state extras. isHaveSummary is only filled
                        // by getPatientHealthRecord, which runs from onRestart, so on a first
                        // visit it is false.
                        Intent intent = new Intent(MyPatientTagArchiveDetailInfoActivity.this, item.getaClass());
                        intent.putExtra("patientId", patientId);
                        intent.putExtra("patientUserId", patientUserId);
                        intent.putExtra("patientName", patientName);
                        intent.putExtra("institutionName", institutionName);
                        intent.putExtra("institutionCode", institutionCode);
                        intent.putExtra("teamId", teamId);
                        intent.putExtra("isHaveSummary", isHaveSummary);
                        intent.putExtra("quitDateTime", quitDateTime);
                        intent.putExtra("archive", "archive");
                        intent.putExtra(Constants.PatientURL, portraitUri);
                        intent.putExtra("dateOfBirth", dateOfBirth);
                        intent.putExtra("mIsPeritonealDialysis", mIsPeritonealDialysis);
                        intent.putExtra("mIsNursingGuidance", mIsNursingGuidance);
                        intent.putExtra("mSourceType", "true");
                        startActivity(intent);
                        // After the screen starts, a behavior code is recorded only for these tile
                        // names; other generic tiles record nothing.
                        if ("腹透评估".equals(item.getName())) {
                            BehaviorReporter.recordBehavior(MyPatientTagArchiveDetailInfoActivity.this, "10000103");
                        } else if ("腹透处方".equals(item.getName())) {
                            BehaviorReporter.recordBehavior(MyPatientTagArchiveDetailInfoActivity.this, "10000104");
                        } else if ("透析指标".equals(item.getName())) {
                            BehaviorReporter.recordBehavior(MyPatientTagArchiveDetailInfoActivity.this, "10000105");
                        } else if ("护理指导".equals(item.getName())) {
                            BehaviorReporter.recordBehavior(MyPatientTagArchiveDetailInfoActivity.this, "10000106");
                        } else if ("评估指导".equals(item.getName())) {
                            BehaviorReporter.recordBehavior(MyPatientTagArchiveDetailInfoActivity.this, "10000110");
                        } else if ("健康宣教".equals(item.getName())) {
                            BehaviorReporter.recordBehavior(MyPatientTagArchiveDetailInfoActivity.this, "10000111");
                        }
                    }
                }
            });
        }
    }

    /**
     * Reads who created the patient's record. mIsCreateDoctor becomes true when createdBy is empty
     * or equals MyApplication.userId, and false otherwise; for example createdBy "u1" with current
     * user "u2" gives false.
     */
    private void getPhpPatInfo() {
        String secretKey = StwPreferences.getInstance(MyPatientTagArchiveDetailInfoActivity.this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(MyPatientTagArchiveDetailInfoActivity.this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(MyPatientTagArchiveDetailInfoActivity.this).getString(Constants.UserId, null);
        String url = "module=STW&action=FollowUpDoseRec&method=getPhpPatInfo&token=" + tokenId;
        JSONObject json = new JSONObject();
        json.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(url, json, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }

                    @Override
                    public void success(JSONObject result) {
                        if (result == null || result.size() == 0) return;
                        String createdBy = result.getString("createdBy");
                        // The empty check comes first, so userId is compared only when createdBy
                        // has a value; MyApplication.userId must be non-null here.
                        if (TextUtils.isEmpty(createdBy) || MyApplication.userId.equals(createdBy)) {
                            mIsCreateDoctor = true;
                        } else {
                            mIsCreateDoctor = false;
                        }
                    }
                });
    }

    /**
     * Loads the follow-up number, phone, address and ID number for the personal-information line
     * and its popup.
     */
    private void getPaientInfo() {
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String url = "module=STW&action=Patient&method=getPatientSelfInfo&token=" + tokenId;
        JSONObject json = new JSONObject();
        json.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(url, json, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }

                    @Override
                    public void success(JSONObject result) {
                        if (result == null || result.size() == 0) return;
                        JSONObject patientInfo = result.getJSONObject("patientInfo");
                        mFollowUpNumber = patientInfo.getString("followUpCode");
                        mMobilePhone = patientInfo.getString("mobilePhone");
                        mPatientAddress = patientInfo.getString("patientAddress");
                        mIdentityId = patientInfo.getString("certNumber");

                        String allInformation = "";
                        // Each non-empty field adds "label + value," and the final comma is cut
                        // afterwards: follow-up number 7 and phone 5 give "随访号7,联系方式5". When all
                        // four fields are empty the line shows "暂无内容".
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
                        if (!TextUtils.isEmpty(allInformation)) {
                            mTvPerInformation.setText(allInformation.substring(0, allInformation.length() - 1));
                        } else {
                            mTvPerInformation.setText("暂无内容");
                        }
                    }
                });
    }


    /**
     * Adapter for service messages in the consult list. It keeps the list it is given and binds
     * message type, time, icon and, for notices, the content text.
     */
    public class ConsultAndMessageAdapter extends RecyclerView.Adapter<ConsultAndMessageAdapter.MyViewHolder> {
        private Context context;
        private List<ServiceMsg> mServiceMsg;

        public ConsultAndMessageAdapter(Context context, List<ServiceMsg> mServiceMsg) {
            this.context = context;
            this.mServiceMsg = mServiceMsg;
        }

        @Override
        public int getItemCount() {
            // A null list is treated as empty instead of failing.
            return mServiceMsg == null ? 0 : mServiceMsg.size();
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Any exception while binding is printed and swallowed, so a bad row keeps whatever
            // the recycled holder showed for the fields not yet set.
            try {
                holder.record_msgType_TextView.setText(mServiceMsg.get(position).getMsgType());
                // The time must contain a space: "D T" is shown as "D  T" with two spaces. Without
                // a space, index 1 is out of range and the catch below skips the rest of the
                // binding.
                holder.record_time_TextView.setText(mServiceMsg.get(position).getTime().split(" ")[0]
                        + "  " + mServiceMsg.get(position).getTime().split(" ")[1]);
                // Consultation types hide the content line and pick an icon; the four
                // medicine-related types share one icon. Only "消息通知" shows the content text, and
                // types not listed leave the icon and content view unchanged.
                if ("语音咨询".equals(mServiceMsg.get(position).getMsgType())) {
                    holder.record_content_TextView.setVisibility(View.GONE);
                    holder.record_Icon_ImageView.setImageResource(R.drawable.icon_yuyinbiaoshi);
                } else if ("视频咨询".equals(mServiceMsg.get(position).getMsgType())) {
                    holder.record_content_TextView.setVisibility(View.GONE);
                    holder.record_Icon_ImageView.setImageResource(R.drawable.icon_shipingbiaoshi);
                } else if ("图文咨询".equals(mServiceMsg.get(position).getMsgType())) {
                    holder.record_content_TextView.setVisibility(View.GONE);
                    holder.record_Icon_ImageView.setImageResource(R.drawable.icon_tuwenbiaoshi);
                } else if ("买药咨询".equals(mServiceMsg.get(position).getMsgType())) {
                    holder.record_content_TextView.setVisibility(View.GONE);
                    holder.record_Icon_ImageView.setImageResource(R.drawable.icon_wymy_mybiaoshi);
                } else if ("用药咨询".equals(mServiceMsg.get(position).getMsgType())) {
                    holder.record_content_TextView.setVisibility(View.GONE);
                    holder.record_Icon_ImageView.setImageResource(R.drawable.icon_wymy_mybiaoshi);
                } else if ("续方开药".equals(mServiceMsg.get(position).getMsgType())) {
                    holder.record_content_TextView.setVisibility(View.GONE);
                    holder.record_Icon_ImageView.setImageResource(R.drawable.icon_wymy_mybiaoshi);
                } else if ("慢病续方".equals(mServiceMsg.get(position).getMsgType())) {
                    holder.record_content_TextView.setVisibility(View.GONE);
                    holder.record_Icon_ImageView.setImageResource(R.drawable.icon_wymy_mybiaoshi);
                } else if ("消息通知".equals(mServiceMsg.get(position).getMsgType())) {
                    holder.record_content_TextView.setVisibility(View.VISIBLE);
                    holder.record_Icon_ImageView.setImageResource(R.mipmap.icon_hz_xxtz);
                    holder.record_content_TextView.setText(mServiceMsg.get(position).getContent());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates against the parent with attachToRoot false so the row gets the
            // RecyclerView's layout params without being added twice.
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_consult_and_message, parent, false));
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView record_time_TextView;
            ImageView record_Icon_ImageView;
            TextView record_content_TextView;
            TextView record_msgType_TextView;

            public MyViewHolder(View itemView) {
                super(itemView);

                record_Icon_ImageView = (ImageView) itemView.findViewById(R.id.record_Icon_ImageView);
                record_msgType_TextView = (TextView) itemView.findViewById(R.id.record_msgType_TextView);
                record_content_TextView = (TextView) itemView.findViewById(R.id.record_content_TextView);
                record_time_TextView = (TextView) itemView.findViewById(R.id.record_time_TextView);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs when the user comes back from another screen. It refreshes the header, institution,
     * package tile and tags, and is the only caller of getPatientHealthRecord; the tile grids
     * other than the package tile are not rebuilt.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (!TextUtils.isEmpty(patientId)) {
            doGetPatientInfo(patientId);
            getHospitalAndCodeByUserId();
            judgeComboServiceOrderExistOrNot();
            doGetTagNameForPatient(patientId);
            getPatientHealthRecord(teamId, patientId);
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of this Activity's whole window, which is how the popups dim
        // everything behind them.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Loads the current doctor's institution name and code; only the user id is sent, not the
     * patient.
     */
    private void getHospitalAndCodeByUserId() {
        ll_progress.setVisibility(View.VISIBLE);
        String secretKey = StwPreferences.getInstance(MyPatientTagArchiveDetailInfoActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(MyPatientTagArchiveDetailInfoActivity.this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(MyPatientTagArchiveDetailInfoActivity.this).getString("userId", null);


        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        String url = "module=STW&action=Doctor&method=getHospitalAndCodeByUserId&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, jsonObject, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                        ll_progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void success(JSONObject result) {
                        ll_progress.setVisibility(View.GONE);
                        if (result == null || result.size() == 0) return;
                        institutionName = result.getString("institutionName");
                        institutionCode = result.getString("institutionCode");
                    }
                });
    }

    /**
     * Asks whether the patient is already in a team at the current institution. The reply is
     * checked only for being empty, and no field is written from it.
     */
    private void getServiceDeatil() {
        ll_progress.setVisibility(View.VISIBLE);
        String secretKey = StwPreferences.getInstance(MyPatientTagArchiveDetailInfoActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(MyPatientTagArchiveDetailInfoActivity.this).getString("tokenId", null);
        if (tokenId == null) return;
        String url = "module=STW&action=MedicalTeamPatientAppl&method=queryPatientExistTeam&token=" + tokenId;
        JSONObject json = new JSONObject();
        json.put("institutionCode", institutionCode);
        json.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(url, json, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                        ll_progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void success(JSONObject result) {
                        ll_progress.setVisibility(View.GONE);
                        if (result == null || result.size() == 0) return;

                    }
                });
    }

    /**
     * 查询可操作病历
     */
    private boolean isHaveSummary = false;
    /**
     * Starts false and is set only by getPhpPatInfo, which runs after judgePatDocState adds the
     * "基本资料" tile.
     */
    private boolean mIsCreateDoctor = false;

    /**
     * Sets isHaveSummary from the health-record reply: true only when the reply has no "result"
     * value, false when it has one, and unchanged when the reply itself is null.
     */
    private void getPatientHealthRecord(String teamId, String patientId) {
        ll_progress.setVisibility(View.VISIBLE);
        String secretKey = StwPreferences.getInstance(MyPatientTagArchiveDetailInfoActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(MyPatientTagArchiveDetailInfoActivity.this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(MyPatientTagArchiveDetailInfoActivity.this).getString(Constants.UserId, null);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("teamId", teamId);
        jsonObject.put("patientId", patientId);
        jsonObject.put("doctorUserId", userId);
        String url = "module=STW&action=PatientHealthRecord&method=getPatientHealthRecord&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, jsonObject, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                        ll_progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void success(JSONObject result) {
                        ll_progress.setVisibility(View.GONE);
                        if (result == null) return;
                        String result1 = result.getString("result");
                        if (result1 != null) {
                            isHaveSummary = false;
                        } else {
                            isHaveSummary = true;
                        }

                    }
                });

    }

    /**
     * Appends a "转诊" tile to the patient-health grid when flag is "true"; its click is routed by
     * name in MyAdapter to a referral web page.
     */
    public void judgeDoctorReferral() {
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String url = "module=STW&action=FollowUpInstitution&method=judgeRelationAndLowerDoc&token=" + tokenId;
        JSONObject json = new JSONObject();
        json.put("userId", userId);
        json.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(url, json, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }

                    @Override
                    public void success(JSONObject result) {
                        if (result == null || result.size() == 0) return;
                        String flag = result.getString("flag");
                        if ("true".equals(flag)) {
                            PatientActionBean patientActionBean5 = new PatientActionBean("转诊", R.drawable.icon_hzxx_zz_2x, PackageReferralWEBActivity.class);
                            mPatientHealthyActions.add(patientActionBean5);
                            mPatientHealthyAdapter.notifyDataSetChanged();
                        }
                    }
                });

    }

    /**
     * Toggles the follow-up project row; an error, an empty reply or any processResult other than
     * "true" hides it with INVISIBLE, so the row keeps its space in the layout.
     */
    public void judgeFollowUpProjectIsExist() {
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);

        String url = "module=STW&action=FollowUpProject&method=judgeFollowUpProjectIsExist&token=" + tokenId;
        JSONObject json = new JSONObject();
        json.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(url, json, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException e) {
                        mLlFollowUpProject.setVisibility(View.INVISIBLE);
                        Log.error(this, e);
                    }

                    @Override
                    public void success(JSONObject result) {
                        if (result == null || result.size() == 0) {
                            mLlFollowUpProject.setVisibility(View.INVISIBLE);
                            return;
                        }
                        String processResult = result.getString("processResult");
                        if (!"true".equals(processResult)) {
                            mLlFollowUpProject.setVisibility(View.INVISIBLE);
                        } else {
                            mLlFollowUpProject.setVisibility(View.VISIBLE);
                        }

                    }
                });
    }

    /**
     * ButterKnife routes taps on these ids here after bind in onCreate. Ids without a case in the
     * switch fall through without action.
     */
    @OnClick({R.id.ll_hem_medical_advice, R.id.ll_inspection_inspection, R.id.ll_feeling_penetrating,
            R.id.ll_leave_situation, R.id.ll_dialysis_record, R.id.ll_follow_up_plan, R.id.ll_health_records,
            R.id.ll_follow_programme, R.id.ll_follow_up_project, R.id.ll_vascular_access})
    protected void onClickView(View view) {
        switch (view.getId()) {
            case R.id.ll_hem_medical_advice:
                // Hemodialysis pages need mHdsId from getHdsId; a tap before that reply, or for a
                // patient without an id, does nothing.
                if (TextUtils.isEmpty(mHdsId)) {
                    return;
                }
                // The hemodialysis-side token and secret come from preferences, and the host and
                // port from Constants, next to the main session values.
                String HdsSecretKeys = StwPreferences.getInstance(this).getString(Constants.HDSSecretKey, null);
                String HdsTokens = StwPreferences.getInstance(this).getString(Constants.HDSToken, null);
                String urls1 = Constants.Hemodialysis_Center_Web_URL + "/mobile/hemodialysisDoc/medicalOrder/medicalOrder.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + mHdsId + "&hdToken=" + HdsTokens + "&hdSecretKey=" + HdsSecretKeys + "&hdIp=" + Constants.getHdIp() + "&hdPort=" + Constants.getHdPort();
                Intent intent1 = new Intent(this, WebViewWatchNewActivity.class);
                intent1.putExtra("url", urls1);
                startActivity(intent1);
                break;
            case R.id.ll_inspection_inspection:
                if (TextUtils.isEmpty(mHdsId)) {
                    return;
                }
                String urls2 = "https://app.clinic.example/stw-web/mobile/hemodialysisDoc/inspection/inspection.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + mHdsId;
                Intent intent2 = new Intent(this, WebViewWatchNewActivity.class);
                intent2.putExtra("url", urls2);
                startActivity(intent2);
                break;
            case R.id.ll_feeling_penetrating:
                // The patient id sent to this list comes from the HDSUserId preference rather than
                // from this screen's patient fields.
                String patientUserid1 = StwPreferences.getInstance(this).getString("HDSUserId", null);
                String urls3 = "https://app.clinic.example/stw-web/mobile/hemodialysisDocMain/feelingAfterPenetratingList/feelingAfterPenetratingList.html?tokenId=" + MyApplication.tokenId + "&userId=" + patientUserid1 + "&doctorUserId=" + MyApplication.userId + "&secretKey=" + MyApplication.secretKey;
                Intent intent3 = new Intent(this, WebViewWatchNewActivity.class);
                intent3.putExtra("url", urls3);
                startActivity(intent3);
                break;
            case R.id.ll_leave_situation:
                String urls5 = "https://app.clinic.example/stw-web/mobile/hemodialysisDocMain/leaveApplyList/leaveApplyList.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey;
                Intent intent5 = new Intent(this, WebViewWatchNewActivity.class);
                intent5.putExtra("url", urls5);
                startActivity(intent5);
                break;
            case R.id.ll_dialysis_record:
                if (TextUtils.isEmpty(mHdsId)) {
                    return;
                }
                String HdsSecretKey = StwPreferences.getInstance(this).getString(Constants.HDSSecretKey, null);
                String HdsToken = StwPreferences.getInstance(this).getString(Constants.HDSToken, null);
                String urls6 = Constants.Hemodialysis_Center_Web_URL + "/mobile/hemodialysisCenter/bloodRecord/bloodRecord.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + mHdsId + "&hdToken=" + HdsToken + "&hdSecretKey=" + HdsSecretKey + "&hdIp=" + Constants.getHdIp() + "&hdPort=" + Constants.getHdPort();
                Intent intent6 = new Intent(this, WebViewWatchNewActivity.class);
                intent6.putExtra("url", urls6);
                startActivity(intent6);
                break;
            // Same follow-up list as the "随访记录" tile, except that pigeonhole is fixed to "false"
            // here instead of coming from mIsFiled.
            case R.id.ll_follow_up_plan:
                String tempTeamId = "";
                if (TextUtils.isEmpty(teamId)) {
                    tempTeamId = "";
                } else {
                    tempTeamId = teamId;
                }
                String urls7 = "https://app.clinic.example/stw-web/mobile/followUpRecord/followUpNewList/followUpNewDoctorList.html?tokenId="
                        + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey +
                        "&patientId=" + patientId + "&patientUserId=" + patientUserId +
                        "&teamId=" + tempTeamId + "&institutionDocName=" + institutionName
                        + "&institutionDocCode=" + institutionCode
                        + "&pigeonhole=false"
                        + "&doctorUserId=" + MyApplication.userId;
                Intent intent7 = new Intent(MyPatientTagArchiveDetailInfoActivity.this, WebViewWatchNewActivity.class);
                intent7.putExtra("url", urls7);
                startActivity(intent7);
                break;
            case R.id.ll_follow_programme:
                String urls8 = "https://app.clinic.example/stw-web/mobile/gradedGiagnosis/doctor/followUpPlanDetail/followUpPlanDetail.html?tokenId=" + MyApplication.tokenId + "&secretKey=" +
                        MyApplication.secretKey + "&patientId=" + patientId + "&doctorUserId=" + MyApplication.userId + "&patientUserId=" + patientUserId + "&fromBindPatient=true";
                Intent intent8 = new Intent(MyPatientTagArchiveDetailInfoActivity.this, NoTabWEBActivity.class);
                intent8.putExtra("url", urls8);
                startActivity(intent8);
                break;
            // quitDateTime is always sent empty here, and teamId is concatenated as is, so a null
            // teamId appears as the text null.
            case R.id.ll_health_records:
                String url = "https://app.clinic.example/stw-web/mobile/stw_new_patient/patientNewRecord/patientNewRecord.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + patientId + "&patientUserId=" + patientUserId + "&teamId=" + teamId + "&quitDateTime=" + "" + "&doctorUserId=" + MyApplication.userId;
                Intent intent = new Intent(MyPatientTagArchiveDetailInfoActivity.this, WebViewWatchNewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                BehaviorReporter.recordBehavior(MyPatientTagArchiveDetailInfoActivity.this, "10000107");
                break;
            case R.id.ll_follow_up_project:
                String urls10 = "https://app.clinic.example/stw-web/mobile/stw_new_doctor/followUpPlan/followUpPlanList.html?tokenId=" + MyApplication.tokenId + "&secretKey=" +
                        MyApplication.secretKey + "&patientId=" + patientId + "&doctorUserId=" + MyApplication.userId;
                Intent intent10 = new Intent(MyPatientTagArchiveDetailInfoActivity.this, WebViewWatchNewActivity.class);
                intent10.putExtra("url", urls10);
                startActivity(intent10);
                break;
            // serviceState carries mIsBloodVessel, which getPatientTagCodes or setService may have
            // switched to "false" for a service found only in the history.
            case R.id.ll_vascular_access:
                String tempTeamId2 = "";
                if (TextUtils.isEmpty(teamId)) {
                    tempTeamId2 = "";
                } else {
                    tempTeamId2 = teamId;
                }
                String urls13 = "https://app.clinic.example/stw-web/mobile/vascularAccess/operativeRecordList/operativeRecordList.html?tokenId=" + MyApplication.tokenId + "&secretKey=" +
                        MyApplication.secretKey + "&patientId=" + patientId + "&patientUserId=" + patientUserId + "&serviceState=" +
                        mIsBloodVessel + "&institutionDocCode=" + institutionCode + "&institutionDocName=" + institutionName + "&teamId=" + tempTeamId2 + "&doctorUserId=" + MyApplication.userId;
                Intent intent13 = new Intent(MyPatientTagArchiveDetailInfoActivity.this, WebViewWatchNewActivity.class);
                intent13.putExtra("url", urls13);
                intent13.putExtra("titleName", "血管通路手术记录");
                startActivity(intent13);
                BehaviorReporter.recordBehavior(MyPatientTagArchiveDetailInfoActivity.this, "10000102");
                break;
        }
    }

    /**
     * Looks up the hemodialysis id. A non-empty id shows the hemodialysis block, stores mHdsId and
     * removes every "血管通路" tile from the team grid; an empty or missing id hides the block and
     * leaves mHdsId unchanged.
     */
    private void getHdsId() {
        String url = "module=STW&action=Patient&method=getHdsId&token=" + MyApplication.tokenId;
        JSONObject json = new JSONObject();
        json.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(url, json, MyApplication.secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);

                    }

                    @Override
                    public void success(JSONObject result) {
                        if (result == null) return;
                        String hdsId = result.getString("hdsId");
                        if (!TextUtils.isEmpty(hdsId)) {
                            mLlHemLayout.setVisibility(View.VISIBLE);
                            mHdsId = hdsId;
                            // The list is walked from the end so that removing an element does not
                            // shift the index of any element still to be checked.
                            for (int i = mTeamFollowUpActions.size() - 1; i >= 0; i--) {
                                if ("血管通路".equals(mTeamFollowUpActions.get(i).getName())) {
                                    mTeamFollowUpActions.remove(i);
                                }
                            }
                            mTeamFollowUpAdapter.notifyDataSetChanged();
                        } else {
                            mLlHemLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
