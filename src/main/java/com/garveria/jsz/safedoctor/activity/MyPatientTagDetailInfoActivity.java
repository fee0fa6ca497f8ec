/*
 * Builds a doctor's detail screen for one patient. It shows a header with portrait, name, sex,
 * age, region, tags and diagnosis, three grids of action tiles and a timeline list. onCreate runs
 * initView, which binds views and seeds the tile lists from intent extras, then initData, which
 * starts many independent asynchronous requests. Their callbacks fill shared fields and add, flag
 * or remove tiles in mPatientHealthyActions and mTeamFollowUpActions, then notify the adapters, so
 * tile order follows response order. Tapping a tile picks a web page or a native screen by the
 * tile's label; onRestart and onResume re-run some of the requests.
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
import android.widget.TextView;
import android.widget.Toast;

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
import com.garveria.jsz.safedoctor.activity.webview.PackageRecordWEBActivity;
import com.garveria.jsz.safedoctor.activity.webview.PackageReferralWEBActivity;
import com.garveria.jsz.safedoctor.activity.webview.WebViewWatchNewActivity;
import com.garveria.jsz.safedoctor.entity.Patient;
import com.garveria.jsz.safedoctor.entity.PatientActionBean;
import com.garveria.jsz.safedoctor.entity.PatientAllTag;
import com.garveria.jsz.safedoctor.entity.ServiceMsg;
import com.garveria.jsz.safedoctor.entity.TeamPatientInfo;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.ClinicalDiagnosisPopWindow;
import com.garveria.jsz.safedoctor.view.ObservableScrollView;
import com.garveria.jsz.safedoctor.view.PersonalInformationPopWindow;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import com.garveria.jsz.safedoctor.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields carry the patient's ids, institution data and service flags from one request callback to
 * later click handlers. A tap that comes before the matching response sees the field's initial
 * value, such as an empty string or null.
 */
public class MyPatientTagDetailInfoActivity extends AppCompatActivity {
    private static final String TAG = "MyPatientTagDetailInfoA";
    private ImageView mypatient_tag_iv,myPatient_Icon_ImageView,ivVip,ivOnlineStateate;
    private TextView myPatientTag_TextView,myPatientName_TextView,myPatientAge_TextView,myPatientSex_TextView,teamName_TextView;
    private LinearLayout emptyView;
    private TextView mTvPerInformation;

    private TextView tv_diagnose;

    private TextView myPatientRegion_TextView, mTvDiaNoseDetail,mTvTagDetail, mTvAdminTeam, mTvPerInformationVContent;
    private ObservableScrollView myScrollView;

    private List<PatientAllTag> myPatientTagCountList = new ArrayList<PatientAllTag>();
    private PatientAllTag[] mAllMyPatientTag;
    /**
     * Comma-joined tag names, written by doGetTagNameForPatient and onActivityResult and sent to
     * the tag editor as the "sb" extra.
     */
    private String sb = "";
    /**
     * Set only by a successful doGetPatientInfo and null before that. It is what the tag editor
     * receives as the "patient" extra.
     */
    private Patient mBeanPatient;
    private RecyclerView consult_and_message_recyclerView;
    private LinearLayout ll_team;
    private FrameLayout ll_progress;
    /**
     * These four values come from getPaientInfo. They feed both the one-line summary in
     * mTvPerInformation and the PersonalInformationPopWindow, and they stay null until that
     * response arrives.
     */
    private String mFollowUpNumber;
    private String mMobilePhone;
    private String mPatientAddress;
    private String mIdentityId;
    private Intent mIntent = null;
    private String description;
    private String groupName;
    private String patientIdString;
    private String teamName;
    private PatientActionBean followupType;
    /**
     * Service code string from the "service" extra. The code only tests it for the characters "3",
     * "2" and "6", and each one adds a group of follow-up tiles, so "32" adds the three dialysis
     * tiles and the nursing tile.
     */
    String service ;

    /**
     * Starts empty rather than null so the TextUtils.isEmpty guards work before the intent is
     * read; initView and initData both overwrite it from the "patientId" extra.
     */
    private String patientId = "";
    private String patientUserId = "";
    private String patientName = "";
    private String institutionName;
    private String institutionCode;

    private String teamId;
    private String portraitUri;
    private String dateOfBirth = "";

    /**
     * initView creates this adapter over mServiceMsgList, but the consult RecyclerView gets
     * mTeamPatientInfoAdapter. getServiceMsgList is what fills the list behind this adapter.
     */
    private ConsultAndMessageAdapter mConsultAndMessageAdapter;
    private List<ServiceMsg> mServiceMsgList = new ArrayList<>();

    private  TeamPatientInfoAdapter mTeamPatientInfoAdapter ;
    /**
     * The adapter holds this list object by reference. getMsgList and getTeamPatientInfo clear and
     * refill it in place and then notify, so replacing the object would detach it from the
     * timeline.
     */
    private List<TeamPatientInfo> teamPatientInfoList = new ArrayList<>();
    private String userType = StwPreferences.getInstance(this).getString(Constants.UserType, null);
    private TextView tvAssociatedTime,tvAdvisoryCount,tvMedicineCount;
    private LinearLayout llAdvisory,llMedicine;

    private RecyclerView mRvTeamFollowUp;
    private MyAdapter  mTeamFollowUpAdapter;
    /**
     * Each tile list is handed to its MyAdapter by reference. Callbacks mutate the list and then
     * call notifyDataSetChanged, so swapping in a new list object would leave the grid showing the
     * old one.
     */
    private List<PatientActionBean> mTeamFollowUpActions = new ArrayList<>();
    private RecyclerView mRvPatientHealthy;
    private MyAdapter  mPatientHealthyAdapter;
    private List<PatientActionBean>  mPatientHealthyActions = new ArrayList<>();
    private RecyclerView mRvDoctorCare;
    private MyAdapter  mDoctorCareAdapter;
    private List<PatientActionBean> mDoctorCareActions = new ArrayList<>();
    /**
     * Codes of services the patient had before, from the "historyServiceCode" extra. A digit
     * present here but absent from service adds that group's tiles with the group's flag set to
     * "false".
     */
    private String mHistoryServiceCode;
    /**
     * Holds the outcome of getPatientHealthRecord's last response. It is sent as the
     * "isHaveSummary" extra to native screens opened from tiles and from the timeline.
     */
    private boolean isHaveSummary = false;
    /**
     * Set by getPhpPatInfo. It chooses between the editable page and the check-only page behind
     * the "基本资料" tile, and stays false if that request never succeeds.
     */
    private boolean mIsCreateDoctor = false;
    private TextView mTreatmentMethod;
    /**
     * Three flags kept as strings because they travel as extras and URL parameters. "true" marks a
     * current service and "false" one that only appears in the history codes. The initial "true"
     * holds until setService, the history branch in initView or getPatientTagCodes changes it.
     */
    private String mIsPeritonealDialysis = "true";
    private String mIsNursingGuidance= "true";
    private String mIsBloodVessel= "true";

    /**
     * Asks the server about a VIP relation between this doctor and patient. ivVip is shown only
     * when "count" is the string "1" and hidden for any other value. Token and key come from
     * MyApplication statics rather than preferences, and patientId must already be set.
     */
    private void InvitationVip(){
        String url = "module=STW&action=InvitationVip&method=ifVip"+"&token="+ MyApplication.tokenId;
        JSONObject params = new JSONObject();
        params.put("doctorUserId",MyApplication.userId);
        params.put("patientId",patientId);

        ServiceServletProxy.getDefault().request(url, params, MyApplication.secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException exception) {
                com.evvinix.common.Log.error(this, exception);
            }

            @Override
            public void success(JSONObject jsonObject) {
                // A null response leaves the icon with whatever visibility it had, which at first
                // is the layout's.
                if (jsonObject==null){
                    return;
                }
                String count = jsonObject.getString("count");
                if ("1".equals(count)){
                    ivVip.setVisibility(View.VISIBLE);
                }else {
                    ivVip.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Looks up the patient's dialysis bed schedule record and opens
     * HomeDialysisPatientInfoActivity with its "recId". It is reached from the "血透记录" branch in
     * MyAdapter.
     */
    private void byPatientIdGetRecId(String patientId){
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String url = "module=STW&action=HdDailyBedSchedule&method=getByPatientId"+"&token="+ tokenId;
        JSONObject params = new JSONObject();

        params.put("patientId",patientId);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException exception) {
                com.evvinix.common.Log.error(this, exception);
            }

            @Override
            public void success(JSONObject jsonObject) {
                // A null response means no record was found; a toast says the patient has no
                // dialysis today, and nothing opens.
                if (jsonObject==null){
                    Toast.makeText(MyPatientTagDetailInfoActivity.this,"该患者今日无血透",Toast.LENGTH_SHORT).show();
                    return;
                }
                Class aClass=HomeDialysisPatientInfoActivity.class;
                Intent intent = new Intent(MyPatientTagDetailInfoActivity.this, aClass);
                intent.putExtra("recId",jsonObject.getString("recId"));
                startActivity(intent);

            }
        });
    }

    // 查询是否已有健康小结
    private void getPatientHealthRecord(String teamId,String patientId) {
        // Several requests share ll_progress. Each shows it and both callbacks hide it, so the
        // first request to finish hides the overlay even while others are still running.
        ll_progress.setVisibility(View.VISIBLE);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String doctorUserId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String url = "module=STW&action=PatientHealthRecord&method=getPatientHealthRecord"+"&token="+ tokenId;
        JSONObject params = new JSONObject();
        params.put("teamId",teamId);
        params.put("patientId",patientId);
        params.put("doctorUserId",doctorUserId);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException exception) {
                com.evvinix.common.Log.error(this, exception);
                ll_progress.setVisibility(View.GONE);
            }

            @Override
            public void success(JSONObject jsonObject) {
                ll_progress.setVisibility(View.GONE);
                if (jsonObject == null) {
                    return;
                }
                // A non-null "result" sets isHaveSummary to false and a missing one sets it to
                // true. A null response object leaves the previous value unchanged.
                String result = jsonObject.getString("result");
                if (result!=null){
                    isHaveSummary=false;
                }else{
                    isHaveSummary=true;
                }

            }
        });

    }

    // 查询某一特定患者的标签名列表
    private void doGetTagNameForPatient(String patientId) {
        // Fills the tag line from the patient's tag names. If the first array element carries a
        // non-empty "errorMessage", that text is shown instead of tags. A null or empty array
        // leaves the tag line as it was.
        ll_progress.setVisibility(View.VISIBLE);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        JSONObject params = new JSONObject();
        params.put("doctorUserId", userId);
        params.put("patientId", patientId);
        final String urlGetTagName = "module=STW&action=PatientTag&method=getTagNameForPatient&token=" + tokenId;
        ServiceServletProxy.getDefault().request(urlGetTagName, params, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException exception) {
                com.evvinix.common.Log.error(this, exception);
                ll_progress.setVisibility(View.GONE);

            }

            @Override
            public void success(JSONArray jsonarr) {
                ll_progress.setVisibility(View.GONE);
                if (jsonarr == null || jsonarr.size() == 0) {
                    return;
                }
                // Collects "tagName" from every element in order. An element without that key adds
                // null, which StringBuffer.append writes as the text "null".
                List list = new ArrayList();
                String errorMessage = jsonarr.getJSONObject(0).getString("errorMessage");
                if (errorMessage!=null&&!errorMessage.equals("")){
                    myPatientTag_TextView.setText("" + errorMessage);
                }else {
                    for (int i = 0; i < jsonarr.size(); i++) {
                        list.add(jsonarr.getJSONObject(i).getString("tagName"));
                    }
                    if(list.size()!=0){
                        // Every name is followed by a comma and the substring below drops the last
                        // character. For example ["A","B"] builds "A,B," and ends as "A,B".
                        StringBuffer mStringBuffer = new StringBuffer();
                        for (int i = 0; i < list.size(); i++) {
                            mStringBuffer.append(list.get(i));
                            mStringBuffer.append(",");
                        }
                        // 去掉末尾逗号
                        if (mStringBuffer.length() > 0) {
                            sb = mStringBuffer.substring(0, mStringBuffer.length() - 1);
                        }
                        myPatientTag_TextView.setText("" + sb);
                    }
                }
            }
        });
    }

    /**
     * Loads the patient record and drives several follow-ups. It fills the header texts, loads the
     * portrait, picks the timeline request, shows diagnosis and treatment method, asks for the
     * online state and installs the counter click handlers. Those handlers are set only here, so
     * the consult and medicine counters do nothing until this response arrives.
     */
    private void doGetPatientInfo(String patientId) {
        ll_progress.setVisibility(View.VISIBLE);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        String urlGetPatientInfo = "module=STW&action=Patient&method=getPatientInfo" + "&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("doctorUserId", userId);
        ServiceServletProxy.getDefault().request(urlGetPatientInfo, params, secretKey, new ServiceServletProxy.Callback<Patient>() {
            @Override
            public void error(SystemException exception) {
                com.evvinix.common.Log.error(this, exception);
                ll_progress.setVisibility(View.GONE);
            }

            @Override
            public void success(Patient patient) {
                ll_progress.setVisibility(View.GONE);
                if (patient == null) {
                   return;
                }
                // Copied into fields because tile and timeline click handlers read patientUserId,
                // patientName and dateOfBirth later, outside this callback.
                mBeanPatient = patient;
                patientUserId= mBeanPatient.getUserId();
                patientName= mBeanPatient.getName();
                dateOfBirth = mBeanPatient.getDateOfBirth();
                myPatientName_TextView.setText(mBeanPatient.getName());
                String sexName = mBeanPatient.getSexName();
                String age = mBeanPatient.getAge();
                // The server may send the literal text "null", which is treated like a missing
                // value so the label is cleared. For example, age "35" shows " 35岁" and age "null"
                // shows nothing.
                if (sexName != null && !"".equals(sexName) && !"null".equals(sexName)) {
                    myPatientSex_TextView.setText(sexName);
                } else {
                    myPatientSex_TextView.setText("");
                }

                if (age != null && !"".equals(age) && !"null".equals(age)) {
                    myPatientAge_TextView.setText(" " + age +"岁");
                } else {
                    myPatientAge_TextView.setText("");
                }
                portraitUri=mBeanPatient.getPortraitUri();
                ImageLoader2.loadThumbnail(MyPatientTagDetailInfoActivity.this, portraitUri, R.drawable.icon_wo_touxiang, myPatient_Icon_ImageView);
                // Province alone is shown when the city is empty or equals the province name,
                // otherwise province followed by city. For example, province "A" with city "A"
                // shows "A", and with city "B" shows "AB".
                String city = mBeanPatient.getCityName();
                if (city != null && !"".equals(city)) {
                    if (city.equals(mBeanPatient.getProvinceName())) {
                        myPatientRegion_TextView.setText(mBeanPatient.getProvinceName());
                    } else {
                        myPatientRegion_TextView.setText(mBeanPatient.getProvinceName() + city);
                    }
                } else {
                    myPatientRegion_TextView.setText(mBeanPatient.getProvinceName());
                }

                // patientIdString comes from the "patientIdString" extra and is searched with
                // contains. When it holds this id, the doctor's message list loads; otherwise the
                // team patient timeline loads. initView uses the same test to pick the "患者咨询"
                // tile.
                if (patientIdString!=null&&!patientIdString.equals("")){
                    if (patientIdString.contains(patientId)){
                        getMsgList(patientId, patientUserId, teamId);
                    }else{
                        getTeamPatientInfo(patientId, teamId);
                    }
                }else{
                    getTeamPatientInfo(patientId, teamId);
                }
                // Both the placeholder "诊断：暂未填写" and an empty description show "暂未填写". This
                // replaces the "临床诊断："-prefixed text that initData set from the intent, and the
                // description field now also feeds the diagnosis popup.
                description=patient.getDescription();
                if (description!=null&&!description.equals("")){
                    if (description.equals("诊断：暂未填写")){
                        tv_diagnose.setText("暂未填写");
                    }else{
                        tv_diagnose.setText("" + description);
                    }
                }else{
                    tv_diagnose.setText("暂未填写");
                }
                String txMethod= patient.getTreatmentMethod();
                // The treatment method label is hidden when the value is empty and shown with the
                // text otherwise.
                if(TextUtils.isEmpty(txMethod)){
                    mTreatmentMethod.setVisibility(View.GONE);
                }else{
                    mTreatmentMethod.setVisibility(View.VISIBLE);
                    mTreatmentMethod.setText(txMethod);
                }

                // The online-state request is keyed by the patient's user id, so it can only start
                // once this response has supplied patientUserId.
                getdoctorUserOnlineState(patientUserId);

                // The consult counter opens PersonalConsultNewActivity with the ids captured from
                // this response.
                llAdvisory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyPatientTagDetailInfoActivity.this,PersonalConsultNewActivity.class);
                        intent.putExtra("patientId",patientId);
                        intent.putExtra("patientUserId",patientUserId);
                        intent.putExtra("patientName",patientName);
                        intent.putExtra("teamId",teamId);
                        startActivity(intent);
                    }
                });

                llMedicine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The medicine counter opens the prescription record web page. Token,
                        // secret key and doctor id are re-read from preferences at click time and
                        // appended as query parameters, together with patientId.
                        Intent intent=new Intent(MyPatientTagDetailInfoActivity.this,MedicalHistoryRecordWEBActivity.class);
                        intent.putExtra("url","https://app.health-platform.example/stw-web/mobile/prescribing_medicine/prescriptionRec/prescriptionRec.html?" +
                                "tokenId="+StwPreferences.getInstance(MyPatientTagDetailInfoActivity.this).getString(Constants.TokenId, null) +
                                "&secretKey="+StwPreferences.getInstance(MyPatientTagDetailInfoActivity.this).getString(Constants.SecretKey, null)+
                                "&doctorId="+StwPreferences.getInstance(MyPatientTagDetailInfoActivity.this).getString(Constants.UserId, null)+
                                "&patientId="+patientId);
                        startActivity(intent);


                    }
                });
            }
        });
    }

    /**
     * Fetches the logged-in doctor's institution name and code. Tile clicks and startActivityName
     * later pass them as extras and URL parameters, and both stay null until this response
     * arrives.
     */
    private void getHospitalAndCodeByUserId() {
        ll_progress.setVisibility(View.VISIBLE);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        String url = "module=STW&action=Doctor&method=getHospitalAndCodeByUserId&token=" + tokenId;
        JSONObject params = new JSONObject();

        params.put("userId", userId);

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException exception) {
                com.evvinix.common.Log.error(this, exception);
                ll_progress.setVisibility(View.GONE);

            }

            @Override
            public void success(JSONObject jsonObject) {

                ll_progress.setVisibility(View.GONE);

                // A null or empty response keeps whatever institution values were stored before.
                if (jsonObject == null || jsonObject.size() == 0) {
                    return;
                }

                institutionName=jsonObject.getString("institutionName");
                institutionCode=jsonObject.getString("institutionCode");

                for (int i=0;i<mPatientHealthyActions.size();i++){
                    if ("就诊记录".equals(mPatientHealthyActions.get(i).getName())){
                    }
                }
            }
        });
    }

    /**
     * Clears the timeline up front, so it stays empty if the request fails or returns nothing. It
     * asks for one page of at most 100 entries of type "doc" and appends them. After a non-empty
     * result the outer scroll view jumps back to the top.
     */
    private void getMsgList(final String patientId, final String patientUserId, final String teamId) {
        ll_progress.setVisibility(View.VISIBLE);
        teamPatientInfoList.clear();
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        String url = "module=STW&action=UserNotification&method=getMsgList&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("patientId", patientId);
        params.put("patientUserId",patientUserId);
        params.put("teamId",teamId);
        params.put("pageIndex", 1);
        params.put("pageSize", 100);
        params.put("type","doc");
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException exception) {
                com.evvinix.common.Log.error(this, exception);
                ll_progress.setVisibility(View.GONE);
            }

            @Override
            public void success(JSONArray jsonarr) {
                ll_progress.setVisibility(View.GONE);
                if (jsonarr == null || jsonarr.size() == 0) {
                    return;
                }
                // The array goes through fastjson as a JSON string so that each element is bound
                // to a TeamPatientInfo.
                List<TeamPatientInfo> list = JSON.parseArray(JSON.toJSONString(jsonarr), TeamPatientInfo.class);
                teamPatientInfoList.addAll(list);
                mTeamPatientInfoAdapter.notifyDataSetChanged();
                if (myScrollView != null) {
                    myScrollView.scrollTo(0, 0);
                }
            }
        });
    }

    /**
     * Unlike getMsgList, it clears the timeline only when a success arrives, so on an error the
     * old entries stay visible. Page index and size are sent as the strings "1" and "100".
     */
    private void getTeamPatientInfo(final String patientId, final String teamId) {
        ll_progress.setVisibility(View.VISIBLE);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        String url = "module=STW&action=MedicalTeam&method=getTeamPatientInfo&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("teamId", teamId);
        params.put("patientId", patientId);
        params.put("pageIndex","1");
        params.put("pageSize","100");
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException exception) {
                com.evvinix.common.Log.error(this, exception);
                ll_progress.setVisibility(View.GONE);
            }

            @Override
            public void success(JSONArray jsonarr) {
                // Cleared before the empty check, so an empty success also empties the visible
                // list. The adapter is not notified on that path.
                teamPatientInfoList.clear();
                ll_progress.setVisibility(View.GONE);
                if (jsonarr == null || jsonarr.size() == 0) {
                    return;
                }
                List<TeamPatientInfo> list = JSON.parseArray(JSON.toJSONString(jsonarr), TeamPatientInfo.class);
                teamPatientInfoList.addAll(list);
                mTeamPatientInfoAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 获取咨询与消息记录列表
     * @param patientId 患者id
     */
    private void getServiceMsgList(final String patientId, final String patientUserId) {
        // Fills mServiceMsgList and toggles emptyView: visible for a null or empty array, hidden
        // otherwise. The list is cleared before the request goes out.
        mServiceMsgList.clear();
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        String url = "module=STW&action=UserNotification&method=getServiceMsgList&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("patientId", patientId);
        params.put("patientUserId",patientUserId);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException exception) {
                com.evvinix.common.Log.error(this, exception);
            }

            @Override
            public void success(JSONArray jsonarr) {
                if (jsonarr == null || jsonarr.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                emptyView.setVisibility(View.GONE);
                List<ServiceMsg> list = JSON.parseArray(JSON.toJSONString(jsonarr), ServiceMsg.class);
                mServiceMsgList.addAll(list);
                mConsultAndMessageAdapter.notifyDataSetChanged();
            }
        });
    }



    /**
     * Reads patient and team extras, sets the team and diagnosis labels, then starts requests. The
     * patient-specific block runs only with a non-empty patientId. The seven calls after it run
     * regardless and send whatever patientId holds. All requests run concurrently and their
     * callbacks can land in any order.
     */
    private void initData() {

        mIntent = this.getIntent();
        if (mIntent != null) {
            patientId = mIntent.getStringExtra("patientId");
            teamId=mIntent.getStringExtra("teamId");
            teamName =mIntent.getStringExtra("teamName");
            description = mIntent.getStringExtra("description");
            groupName = mIntent.getStringExtra("groupName");
            patientIdString=mIntent.getStringExtra("patientIdString");
            // The team label and its row are shown only for a non-empty "groupName".
            if (groupName != null && !groupName.equals("")) {
                teamName_TextView.setVisibility(View.VISIBLE);
                teamName_TextView.setText("" + groupName);
                ll_team.setVisibility(View.VISIBLE);
            } else {
                teamName_TextView.setVisibility(View.GONE);
                ll_team.setVisibility(View.GONE);
            }

            // This diagnosis text is a first value from the intent; doGetPatientInfo later
            // replaces it without the "临床诊断：" prefix.
            if (description != null && !description.equals("")) {
                if (description.equals("诊断：暂未填写")) {
                    tv_diagnose.setText("临床诊断：暂未填写");
                } else {
                    tv_diagnose.setText("临床诊断：" + description);
                }
            } else {
                tv_diagnose.setText("临床诊断：暂未填写");
            }
            if (!TextUtils.isEmpty(patientId)) {
                // doGetPatientInfo has to be in this block because its callback starts the
                // timeline request and the online-state request.
                doGetPatientInfo(patientId);
                getDoctorPtientAll();
                getHospitalAndCodeByUserId();
                doGetTagNameForPatient(patientId);
                getPatientHealthRecord(teamId, patientId);
                InvitationVip();
                judgeGroupMemberByInstitution();
                judgePatState();
            }
        }

        // These requests add, flag or remove tiles in the shared lists. Several of them append to
        // mPatientHealthyActions, so the final grid order follows the order in which responses
        // arrive.
        judgeComboServiceOrderExistOrNot();
        judgeDoctorUpper();
        judgeDocReaded();
        judgeDoctorReferral();
        getPaientInfo();
        judgePatDocState();
        judgeTeamManger();
    }

    /**
     * Binds views, sets up three four-column grids and the timeline list, seeds the tile lists and
     * installs the click handlers. It must run before initData, because callbacks started there
     * use the views, adapters and lists created here.
     */
    private void initView() {

        // The translucent status bar lets content draw beneath it; onCreate also colours the
        // status bar white on API 23 and later.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        mTvDiaNoseDetail = (TextView) findViewById(R.id.tv_dianose_detail);
        mTvTagDetail=(TextView) findViewById(R.id.tv_tag_detail);

        // The diagnosis and tag detail links are drawn underlined in the default typeface.
        mTvDiaNoseDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvTagDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvTagDetail.getPaint().setTypeface(Typeface.DEFAULT);
        mTvDiaNoseDetail.getPaint().setTypeface(Typeface.DEFAULT);

        mTvAdminTeam = (TextView) findViewById(R.id.tv_set_up_team);
        mTvPerInformationVContent = (TextView) findViewById(R.id.tv_per_information_content);
        mTvPerInformation = (TextView) findViewById(R.id.tv_per_information);
        myScrollView = (ObservableScrollView) findViewById(R.id.myScrollView);
        mypatient_tag_iv = (ImageView) findViewById(R.id.mypatient_tag_iv);
        ivVip = (ImageView) findViewById(R.id.ivVip);
        myPatient_Icon_ImageView = (ImageView) findViewById(R.id.myPatient_Icon_ImageView);
        myPatientName_TextView = (TextView) findViewById(R.id.myPatientName_TextView);
        myPatientSex_TextView = (TextView) findViewById(R.id.myPatientSex_TextView);
        myPatientAge_TextView = (TextView) findViewById(R.id.myPatientAge_TextView);
        myPatientRegion_TextView = (TextView) findViewById(R.id.myPatientRegion_TextView);
        teamName_TextView = findViewById(R.id.teamName_TextView);
        tv_diagnose = (TextView) findViewById(R.id.tv_diagnose);
        myPatientTag_TextView = (TextView) findViewById(R.id.myPatientTag_TextView);
        ll_progress = findViewById(R.id.ll_progress);
        ll_team=findViewById(R.id.ll_team);
        tvAssociatedTime=findViewById(R.id.tv_associated_time);
        tvAdvisoryCount=findViewById(R.id.tv_advisory_count);
        tvMedicineCount=findViewById(R.id.tv_medicine_count);
        llAdvisory=findViewById(R.id.ll_advisory);
        llMedicine=findViewById(R.id.ll_medicine);
        mRvDoctorCare = (RecyclerView) findViewById(R.id.rv_doctors_care);
        mRvPatientHealthy = (RecyclerView) findViewById(R.id.rv_patient_healthy);
        mRvTeamFollowUp = (RecyclerView) findViewById(R.id.rv_team_follow_up);
        mTreatmentMethod = (TextView) findViewById(R.id.treatment_method);
        ivOnlineStateate = (ImageView) findViewById(R.id.iv_online_stateate);


        // Each grid needs its own GridLayoutManager, because a layout manager can be attached to
        // only one RecyclerView. All three use four columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,4);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this,4);
        GridLayoutManager gridLayoutManager3 = new GridLayoutManager(this,4);

        mRvPatientHealthy.setLayoutManager(gridLayoutManager);
        mRvPatientHealthy.setHasFixedSize(true);
        // Nested scrolling is off so the grids move with the outer ObservableScrollView instead of
        // scrolling on their own.
        mRvPatientHealthy.setNestedScrollingEnabled(false);


        mRvDoctorCare.setLayoutManager(gridLayoutManager2);
        mRvDoctorCare.setHasFixedSize(true);
        mRvDoctorCare.setNestedScrollingEnabled(false);

        mRvTeamFollowUp.setLayoutManager(gridLayoutManager3);
        mRvTeamFollowUp.setHasFixedSize(true);
        mRvTeamFollowUp.setNestedScrollingEnabled(false);


        consult_and_message_recyclerView = (RecyclerView) findViewById(R.id.consult_and_message_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        consult_and_message_recyclerView.setLayoutManager(linearLayoutManager);
        consult_and_message_recyclerView.setHasFixedSize(true);
        consult_and_message_recyclerView.setNestedScrollingEnabled(false);
        mConsultAndMessageAdapter = new ConsultAndMessageAdapter(this, mServiceMsgList);
        mTeamPatientInfoAdapter = new TeamPatientInfoAdapter(this, teamPatientInfoList);
        // The consult RecyclerView shows the team patient timeline through
        // mTeamPatientInfoAdapter.
        consult_and_message_recyclerView.setAdapter(mTeamPatientInfoAdapter);
        emptyView = (LinearLayout) findViewById(R.id.emptyView);

        // These reads repeat initData's but are needed here, because the tile seeding below
        // depends on patientId and patientIdString and runs before initData.
        patientId = getIntent().getStringExtra("patientId");
        patientIdString=getIntent().getStringExtra("patientIdString");
        String teamState=getIntent().getStringExtra("teamState");

        // The two "患者咨询" variants lead to different screens. Exactly one of them is added below,
        // chosen by patientIdString.
        PatientActionBean enquiryBean = new PatientActionBean("患者咨询",R.mipmap.icon_hz_xinx_tz,ConsultingQuestionsListActivity.class);
        PatientActionBean enquiryBean2 = new PatientActionBean("患者咨询",R.mipmap.icon_hz_xinx_tz, PatientCounselingNewActivity.class);
        PatientActionBean taocanjilu = new PatientActionBean("套餐记录",R.drawable.icon_taocanjilu, PackageRecordWEBActivity.class);

        // Seeded health tiles that take the first positions. Later callbacks append "院内资料",
        // "就诊记录", "转诊" or "套餐记录", or remove "随访方案".
        mPatientHealthyActions.add(new PatientActionBean("健康记录",R.mipmap.icon_hz_jkda,HealthRecordActivity.class));
        mPatientHealthyActions.add(new PatientActionBean("随访记录",R.mipmap.icon_sy_suif,FollowUpRecordsListActivity.class));
        mPatientHealthyActions.add(new PatientActionBean("随访方案",R.drawable.icon_sffa, NoTabWEBActivity.class));

        // The doctor care tiles are fixed; no callback in this class changes this list.
        mDoctorCareActions.add(new PatientActionBean("评估指导",R.mipmap.icon_tdfw_shfszd, Follow_up_guideActivity.class));
        mDoctorCareActions.add(new PatientActionBean("健康宣教",R.mipmap.icon_tdfw_jkxj, HHealthEducationSecondNewActivity.class));
        mDoctorCareActions.add(new PatientActionBean("健康评估",R.mipmap.icon_jkpg, NoTabWEBActivity.class));
        mDoctorCareActions.add(new PatientActionBean("留言板",R.mipmap.icon_hz_xinx_fs, NoTabWEBActivity.class));

        service = getIntent().getStringExtra("service");
        mHistoryServiceCode = getIntent().getStringExtra("historyServiceCode");

        // Current services add their tiles with the flag "true".
        if (service != null) {
            setService(service,"true");
        }

        // With no current service, every group named in the history is added with flag "false".
        // Otherwise only groups in the history but not in service are added, each setting its flag
        // to "false". For example, service "3" with history "23" adds only "护理指导" and sets
        // mIsNursingGuidance to "false".
        if (!TextUtils.isEmpty(mHistoryServiceCode)) {
            if (TextUtils.isEmpty(service)) {
                setService(mHistoryServiceCode,"false");
            }else {
                if (!service.contains("3")) {
                    if (mHistoryServiceCode.contains("3")) {
                        PatientActionBean ptdpg_bean = new PatientActionBean("腹透评估",R.drawable.icon_hz_xinx_ft,PeritonealDiaAssessActivity.class);
                        PatientActionBean ptdcf_bean = new PatientActionBean("腹透处方",R.mipmap.icon_hz_xinx_pg,PeritonealDialysisActivity.class);
                        PatientActionBean ptdzb_bean = new PatientActionBean("透析指标",R.mipmap.icon_hz_xinx_txzb,DialysisIndicatorsActivity.class);
                        mIsPeritonealDialysis="false";
                        mTeamFollowUpActions.add(ptdpg_bean);
                        mTeamFollowUpActions.add(ptdcf_bean);
                        mTeamFollowUpActions.add(ptdzb_bean);
                    }
                }
                if (!service.contains("2")) {
                    if (mHistoryServiceCode.contains("2")) {
                        PatientActionBean fwjl_bean = new PatientActionBean("护理指导",R.mipmap.icon_tdfw_sfjl,WeeklyEvaluationActivity.class);
                        mTeamFollowUpActions.add(fwjl_bean);
                        mIsNursingGuidance="false";
                    }
                }
                if (!service.contains("6")) {
                    if (mHistoryServiceCode.contains("6")) {
                        PatientActionBean xgtl = new PatientActionBean("血管通路",R.drawable.icon_hz_xinx_xgtl, BloodAccessRecordActivity.class);
                        mTeamFollowUpActions.add(xgtl);
                        mIsBloodVessel="false";
                    }
                }

            }
        }
        // Same patientIdString test as in doGetPatientInfo. The consult tile chosen here is also
        // what the timeline's kind "2" entries open.
        if (patientIdString!=null&&!patientIdString.equals("")){
            if (patientIdString.contains(patientId)){
                mPatientHealthyActions.add(enquiryBean2);
            }else{
                mPatientHealthyActions.add(enquiryBean);
            }
        }else {
            mPatientHealthyActions.add(enquiryBean);
        }


        // All three grids share one item layout, and each adapter wraps its list object by
        // reference.
        mTeamFollowUpAdapter = new MyAdapter(R.layout.item_patient_action,mTeamFollowUpActions);
        mDoctorCareAdapter = new MyAdapter(R.layout.item_patient_action,mDoctorCareActions);
        mPatientHealthyAdapter = new MyAdapter(R.layout.item_patient_action,mPatientHealthyActions);

        mRvTeamFollowUp.setHasFixedSize(true);
        mRvTeamFollowUp.setNestedScrollingEnabled(false);
        mRvDoctorCare.setHasFixedSize(true);
        mRvDoctorCare.setNestedScrollingEnabled(false);
        mRvPatientHealthy.setHasFixedSize(true);
        mRvPatientHealthy.setNestedScrollingEnabled(false);
        mRvTeamFollowUp.setAdapter(mTeamFollowUpAdapter);
        mRvDoctorCare.setAdapter(mDoctorCareAdapter);
        mRvPatientHealthy.setAdapter(mPatientHealthyAdapter);

        // The back arrow just closes this screen.
        mypatient_tag_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });
        mTvDiaNoseDetail.setOnClickListener(
                (view)-> {
                    // The popup shows the description field, which is the intent value until
                    // doGetPatientInfo overwrites it. The window dims to 0.8 alpha while it is
                    // shown, and the dismiss listener restores 1.
                    PopupWindow clinicalDiagnosisPopWindow = new ClinicalDiagnosisPopWindow(this, description,"临床诊断");
                    clinicalDiagnosisPopWindow.showAsDropDown(findViewById(R.id.tv_dianose_detail),-8,8);
                    clinicalDiagnosisPopWindow.setFocusable(true);
                    setBackgroundAlpha(0.8f);
                    clinicalDiagnosisPopWindow.setOutsideTouchable(true);
                    clinicalDiagnosisPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            setBackgroundAlpha(1);
                        }
                    });
                }
        );

        mTvPerInformationVContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup receives the four values loaded by getPaientInfo, which are still null
                // if the user taps before that response.
                PopupWindow popupWindow = new PersonalInformationPopWindow(MyPatientTagDetailInfoActivity.this,mFollowUpNumber,mIdentityId,mMobilePhone,mPatientAddress);
                popupWindow.showAsDropDown(findViewById(R.id.tv_per_information_content),0,8);
                popupWindow.setFocusable(true);
                setBackgroundAlpha(0.8f);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setBackgroundAlpha(1);
                    }
                });
            }
        });

        mTvTagDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag editor opens only when patientId is set. Its result comes back through
                // onActivityResult, which does not check the request code 12.
                Intent intent = new Intent(MyPatientTagDetailInfoActivity.this, AddMyPatientTagActivity.class);

                if (!TextUtils.isEmpty(patientId)) {
                    intent.putExtra("patientId", patientId);
                    intent.putExtra("sb",sb);
                    intent.putExtra("patient", mBeanPatient);
                    intent.putExtra("groupName",groupName);
                    startActivityForResult(intent, 12);
                }
            }
        });
        // Opens the team management web page with the session token, secret key, patient id and
        // doctor id; judgeTeamManger decides whether this button is visible.
        mTvAdminTeam.setOnClickListener((view) -> {
            String url = "https://app.health-platform.example/stw-web/mobile/stw_new_patient/teamManage/teamManage.html?tokenId=" + MyApplication.tokenId + ""
                    + "&secretKey=" + MyApplication.secretKey + "&patientId="+patientId+"&doctorUserId="+ MyApplication.userId;//团队管理
            Intent intent = new Intent(this, NoTabWEBActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);

        });

    }

    /**
     * Keeps a "套餐记录" tile as the last health tile. With "recFlag" "true" it updates that tile's
     * red dot if it is last, or appends a new tile; otherwise it removes the tile only when it is
     * last. The red dot follows "nowTimeFlag" being "true".
     */
    private void judgeComboServiceOrderExistOrNot(){
        String url = "module=STW&action=DoctorPackage&method=judgeComboServiceOrderExistOrNot"+"&token="+ MyApplication.tokenId;
        JSONObject params = new JSONObject();
        params.put("doctorUserId",MyApplication.userId);
        params.put("patientId",patientId);
        ServiceServletProxy.getDefault().request(url, params, MyApplication.secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException exception) {
                com.evvinix.common.Log.error(this, exception);
            }

            @Override
            public void success(JSONObject jsonObject) {
                if (jsonObject==null){
                    return;
                }

                String nowTimeFlag = jsonObject.getString("nowTimeFlag");

                if ("true".equals(jsonObject.getString("recFlag"))){
                    // get(size()-1) needs a non-empty list. initView seeds four tiles and the
                    // callbacks remove only "随访方案" or a trailing "套餐记录", so some tiles always
                    // remain.
                    if ("套餐记录".equals(mPatientHealthyActions.get(mPatientHealthyActions.size()-1).getName())) {
                        if ("true".equals(nowTimeFlag)){
                            mPatientHealthyActions.get(mPatientHealthyActions.size()-1).setRed(true);
                        }else{
                            mPatientHealthyActions.get(mPatientHealthyActions.size()-1).setRed(false);
                        }
                    }else {
                        PatientActionBean taocanjilu = new PatientActionBean("套餐记录",R.drawable.icon_taocanjilu, NoTabWEBActivity.class);
                        if ("true".equals(nowTimeFlag)){
                            taocanjilu.setRed(true);
                        }else{
                            taocanjilu.setRed(false);
                        }
                        mPatientHealthyActions.add(taocanjilu);
                    }
                    mPatientHealthyAdapter.notifyDataSetChanged();
                } else {
                    if ("套餐记录".equals(mPatientHealthyActions.get(mPatientHealthyActions.size()-1).getName())) {
                        mPatientHealthyActions.remove(mPatientHealthyActions.size()-1);
                        mPatientHealthyAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Appends an "院内资料" tile unless the response's "flag" is exactly "false", so a missing flag
     * still appends it. The request runs once per onCreate, so the tile is added at most once per
     * screen instance.
     */
    private void judgeGroupMemberByInstitution(){
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String url = "module=STW&action=GroupMember&method=judgeGroupMemberByInstitution"+"&token="+ MyApplication.tokenId;
        JSONObject params = new JSONObject();
        params.put("userId",MyApplication.userId);
        params.put("doctorUserId",MyApplication.userId);
        params.put("patientId",patientId);
        params.put("secretKey",secretKey);

        ServiceServletProxy.getDefault().request(url, params, MyApplication.secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException exception) {
                com.evvinix.common.Log.error(this, exception);
            }

            @Override
            public void success(JSONObject jsonObject) {
                if (jsonObject==null){
                    return;
                }

                if ("false".equals(jsonObject.getString("flag"))){
                    return;
                }
                mPatientHealthyActions.add(new PatientActionBean("院内资料",R.drawable.icon_hzxx_ynzl, NoTabWEBActivity.class));
                mPatientHealthyAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * With "flag" "1", shows the personal information link and appends a "就诊记录" tile. The request
     * sends institutionCode, which holds a value only after getHospitalAndCodeByUserId has
     * answered.
     */
    private void judgeMedical(){
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String url = "module=STW&action=Patient&method=judgePatDocInfo"+"&token="+ StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        JSONObject params = new JSONObject();

        params.put("institutionCode",institutionCode);
        params.put("patientId",patientId);

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException exception) {
                com.evvinix.common.Log.error(this, exception);
            }

            @Override
            public void success(JSONObject jsonObject) {

                if (jsonObject==null||jsonObject.size()==0){
                    return;
                }

                if ("1".equals(jsonObject.getString("flag"))){
                    mTvPerInformationVContent.setVisibility(View.VISIBLE);
                    PatientActionBean jzjlbean = new PatientActionBean("就诊记录",R.drawable.icon_jzjl, PackageReferralWEBActivity.class);
                    mPatientHealthyActions.add(jzjlbean);
                    mPatientHealthyAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * With "baseMeans" "1", inserts "基本资料" at the front of the follow-up tiles. It then calls
     * getPhpPatInfo to find out who created the patient, which decides the page that tile opens.
     */
    private void judgePatDocState() {
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String url = "module=STW&action=Patient&method=judgePatDocState" + "&token=" + StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        JSONObject params = new JSONObject();

        params.put("doctorUserId", MyApplication.userId);
        params.put("patientId", patientId);

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException exception) {
                com.evvinix.common.Log.error(this, exception);
            }

            @Override
            public void success(JSONObject jsonObject) {

                if (jsonObject == null || jsonObject.size() == 0) {
                    return;
                }

                if ("1".equals(jsonObject.getString("baseMeans"))) {
                    PatientActionBean jbzl = new PatientActionBean("基本资料",R.drawable.icon_jbzl, PackageReferralWEBActivity.class);
                    mTeamFollowUpActions.add(0,jbzl);
                    mTeamFollowUpAdapter.notifyDataSetChanged();
                    getPhpPatInfo();
                }

            }
        });
    }



    /**
     * Appends a "肾移植档案" tile when "isShow" is "1". MyAdapter handles that label with its own web
     * branch, so the activity class stored in the bean is not what opens.
     */
    public void judgePatState(){

        JSONObject params = new JSONObject();
        params.put("patientId", patientId);

        String url = "module=STW&action=Patient&method=judgePatState&token=" +  MyApplication.tokenId;
        ServiceServletProxy.getDefault().request(url, params,  MyApplication.secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException exception) {
                com.evvinix.common.Log.error(this, exception);
            }

            @Override
            public void success(JSONObject result) {
                if (result == null) {
                    return;
                }
                if ("1".equals(result.getString("isShow"))) {
                    PatientActionBean sysd = new PatientActionBean("肾移植档案",R.drawable.icon_syzda, PeritonealDiaAssessActivity.class);
                    mTeamFollowUpActions.add(sysd);
                    mTeamFollowUpAdapter.notifyDataSetChanged();
                }

            }
        });

    }

    /**
     * 是否显示团队管理
     */
    private void judgeTeamManger() {

        // The team management button is hidden on an error, on an empty response and for any
        // "isShow" other than "1"; only "1" shows it.
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String url = "module=STW&action=Patient&method=judgeTeamManager" + "&token=" + StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        JSONObject params = new JSONObject();

        params.put("doctorUserId", MyApplication.userId);
        params.put("patientId", patientId);

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException exception) {
                mTvAdminTeam.setVisibility(View.GONE);
                com.evvinix.common.Log.error(this, exception);
            }

            @Override
            public void success(JSONObject jsonObject) {

                if (jsonObject == null || jsonObject.size() == 0) {
                    mTvAdminTeam.setVisibility(View.GONE);
                    return;
                }

                if ("1".equals(jsonObject.getString("isShow"))) {
                    mTvAdminTeam.setVisibility(View.VISIBLE);
                } else {
                    mTvAdminTeam.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * 获取患者创建者，判断是否为当前医生创建
     */
    private void getPhpPatInfo() {
        // An empty createdBy counts as created by the current doctor. Errors and empty responses
        // keep the previous value, false at first, so the "基本资料" tile then opens the check-only
        // page.
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String url = "module=STW&action=FollowUpDoseRec&method=getPhpPatInfo" + "&token=" + StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        JSONObject params = new JSONObject();

        params.put("patientId", patientId);

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException exception) {
                com.evvinix.common.Log.error(this, exception);
            }

            @Override
            public void success(JSONObject jsonObject) {

                if (jsonObject == null || jsonObject.size() == 0) {
                    return;
                }
                try {
                    String createdBy = jsonObject.getString("createdBy");
                    // For example, createdBy "" or equal to MyApplication.userId gives true, and
                    // any other id gives false. A null MyApplication.userId throws inside the try
                    // and leaves the flag unchanged.
                    if (TextUtils.isEmpty(createdBy) || MyApplication.userId.equals(createdBy)) {
                        mIsCreateDoctor = true;
                    } else {
                        mIsCreateDoctor = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Reads the nested "patientInfo" object and builds a comma-separated summary of follow-up
     * number, phone, address and ID number, skipping empty parts. For example, only phone "P" and
     * address "A" give "联系方式P,家庭住址A", and no parts give "暂无内容".
     */
    private void getPaientInfo(){
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String url = "module=STW&action=Patient&method=getPatientSelfInfo"+"&token="+ StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        JSONObject params = new JSONObject();

        params.put("patientId",patientId);

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException exception) {
                com.evvinix.common.Log.error(this, exception);
            }

            @Override
            public void success(JSONObject jsonObject) {

                if (jsonObject==null||jsonObject.size()==0){
                    return;
                }

                JSONObject patientInfo = jsonObject.getJSONObject("patientInfo");
                mFollowUpNumber = patientInfo.getString("followUpCode");
                mMobilePhone = patientInfo.getString("mobilePhone");
                mPatientAddress = patientInfo.getString("patientAddress");
                mIdentityId = patientInfo.getString("certNumber");

                // Each present part ends with a comma, and the substring below removes only the
                // final one.
                String s="";
                if (!TextUtils.isEmpty(mFollowUpNumber)){
                    s+="随访号"+mFollowUpNumber+",";
                }
                if (!TextUtils.isEmpty(mMobilePhone)){
                    s+="联系方式"+mMobilePhone+",";
                }
                if (!TextUtils.isEmpty(mPatientAddress)){
                    s+="家庭住址"+mPatientAddress+",";
                }
                if (!TextUtils.isEmpty(mIdentityId)){
                    s+="身份证"+mIdentityId+",";
                }
                if (!TextUtils.isEmpty(s)){
                    s=s.substring(0,s.length()-1);
                    mTvPerInformation.setText(s);
                }else{
                    mTvPerInformation.setText("暂无内容");
                }

            }
        });
    }



    /**
     * Used by the timeline's click handler. It sends the same extras as MyAdapter's fallback
     * branch except "sendSource", and reads the fields at click time.
     */
    private void startActivityName(Class c) {
        Intent intent = new Intent(MyPatientTagDetailInfoActivity.this, c);
        intent.putExtra("patientId", patientId);
        intent.putExtra("patientUserId",patientUserId);
        intent.putExtra("patientName",patientName);
        intent.putExtra("institutionName",institutionName);
        intent.putExtra("institutionCode",institutionCode);
        intent.putExtra("teamId",teamId);
        intent.putExtra("isHaveSummary",isHaveSummary);
        intent.putExtra(Constants.PatientURL,portraitUri);
        intent.putExtra("dateOfBirth",dateOfBirth);
        intent.putExtra("team","team");
        intent.putExtra("service",service);
        intent.putExtra("mIsPeritonealDialysis",mIsPeritonealDialysis);
        intent.putExtra("mIsNursingGuidance",mIsNursingGuidance);
        startActivity(intent);
    }

    // 从标签页返回后刷新标签显示
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result that carries data replaces the tag text, whatever the request or result code.
        // An empty "TabNames" shows "暂无分组", and a return without data keeps the old text.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            sb = data.getStringExtra("TabNames");
            if (TextUtils.isEmpty(sb)) {
                myPatientTag_TextView.setText("暂无分组");
            } else {
                myPatientTag_TextView.setText("" + sb);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout must be set before initView looks up views, and initView must run before initData
        // because the request callbacks use the adapters.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_patient_tag_detail_info);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        }
        initView();
        initData();
    }


    @Override
    protected void onRestart() {
        // On return from another screen this refreshes the header, institution data, tags and
        // summary flag. doGetPatientInfo also reloads the timeline, but the tile requests are not
        // repeated here.
        super.onRestart();
        if (!TextUtils.isEmpty(patientId)) {
            doGetPatientInfo(patientId);
            getHospitalAndCodeByUserId();
            doGetTagNameForPatient(patientId);
            getPatientHealthRecord(teamId,patientId);

        }
    }

    @Override
    protected void onResume(){
        // Runs after onCreate and on every later return, so getPatientTagCodes re-checks the
        // service tiles each time the screen comes back.
        super.onResume();

        if (!TextUtils.isEmpty(patientId)) {
            getPatientTagCodes();
        }

    }


    /**
     * 查询某个团队长期跟踪某患者的服务类型
     */
    private void getPatientTagCodes() {
        // Reconciles the follow-up tiles with the server's "serviceCode" and "historyServiceCode"
        // and replaces teamId with the server's value. Each current service inserts its tiles at
        // the front unless one with the same label exists, and sets its flag to "true". History
        // codes only change flags, and this method never removes tiles.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        String url = "module=STW&action=Doctor&method=getPatientTagCodes&token=" + tokenId;
        JSONObject params = new JSONObject();

        params.put("userId", userId);
        params.put("patientId", patientId);
        params.put("teamId",teamId);

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException exception) {
                com.evvinix.common.Log.error(this, exception);
            }

            @Override
            public void success(JSONObject jsonObject) {

                if (jsonObject == null || jsonObject.size() == 0) {
                    return;
                }

                String historyServiceCode = jsonObject.getString("historyServiceCode");
                String serviceCode = jsonObject.getString("serviceCode");
                // Overwrites teamId even when the key is absent; later requests and clicks use
                // this value instead of the intent's.
                teamId = jsonObject.getString("teamId");

                // Insertions run "6", then "3", then "2", each at the front. On an empty list
                // "236" gives 护理指导, 腹透评估, 腹透处方, 透析指标, 血管通路 in that order.
                if (!TextUtils.isEmpty(serviceCode)) {
                    if (serviceCode.contains("6")) {
                        mIsBloodVessel="true";
                        boolean notAdded = true;
                        for (int i =0;i<mTeamFollowUpActions.size();i++){
                            if ("血管通路".equals(mTeamFollowUpActions.get(i).getName())){
                                notAdded = false;
                            }
                        }
                        if (notAdded){
                            PatientActionBean pgd_bean = new PatientActionBean("血管通路",R.drawable.icon_hz_xinx_xgtl, BloodAccessRecordActivity.class);
                            mTeamFollowUpActions.add(0,pgd_bean);
                        }
                    }
                    if (serviceCode.contains("3")) {
                        mIsPeritonealDialysis="true";
                        boolean notAdded = true;
                        // Only "腹透评估" is checked before the three dialysis tiles are inserted
                        // together at positions 0 to 2.
                        for (int i =0;i<mTeamFollowUpActions.size();i++){
                            if ("腹透评估".equals(mTeamFollowUpActions.get(i).getName())){
                                notAdded = false;
                            }
                        }
                        if (notAdded){
                            PatientActionBean ptdpg_bean = new PatientActionBean("腹透评估",R.drawable.icon_hz_xinx_ft,PeritonealDiaAssessActivity.class);
                            PatientActionBean ptdcf_bean = new PatientActionBean("腹透处方",R.mipmap.icon_hz_xinx_pg,PeritonealDialysisActivity.class);
                            PatientActionBean ptdzb_bean = new PatientActionBean("透析指标",R.mipmap.icon_hz_xinx_txzb,DialysisIndicatorsActivity.class);
                            mTeamFollowUpActions.add(0,ptdpg_bean);
                            mTeamFollowUpActions.add(1,ptdcf_bean);
                            mTeamFollowUpActions.add(2,ptdzb_bean);
                        }

                    }
                    if (serviceCode.contains("2")) {
                        mIsNursingGuidance="true";
                        boolean notAdded = true;
                        for (int i =0;i<mTeamFollowUpActions.size();i++){
                            if ("护理指导".equals(mTeamFollowUpActions.get(i).getName())){
                                notAdded = false;
                            }
                        }
                        if (notAdded) {
                            PatientActionBean fwjl_bean = new PatientActionBean("护理指导",R.mipmap.icon_tdfw_sfjl,WeeklyEvaluationActivity.class);
                            mTeamFollowUpActions.add(0,fwjl_bean);
                        }
                    }
                    mTeamFollowUpAdapter.notifyDataSetChanged();
                }


                // Only flags change in this part. For example, serviceCode "3" with history "23"
                // keeps mIsPeritonealDialysis "true" and sets mIsNursingGuidance to "false".
                if (!TextUtils.isEmpty(historyServiceCode)) {
                    if (TextUtils.isEmpty(serviceCode)) {
                        if (historyServiceCode.contains("6")) {
                            mIsBloodVessel="false";
                        }
                        if (historyServiceCode.contains("3")) {
                            mIsPeritonealDialysis="false";
                        }
                        if (historyServiceCode.contains("2")) {
                            mIsNursingGuidance="false";
                        }
                    }else {
                        if (!serviceCode.contains("6")) {
                            if (historyServiceCode.contains("6")) {
                                mIsBloodVessel="false";
                            }
                        }
                        if (!serviceCode.contains("3")) {
                            if (historyServiceCode.contains("3")) {
                                mIsPeritonealDialysis="false";
                            }
                        }
                        if (!serviceCode.contains("2")) {
                            if (historyServiceCode.contains("2")) {
                                mIsNursingGuidance="false";
                            }
                        }
                    }
                }


            }
        });
    }

    /**
     * Called from a timeline row's remind button with the activity's patientUserId and teamId,
     * with "way" set to "1". A toast appears only when "result" is "true"; errors are only logged.
     */
    private void remindTeamPatient(String patientUserId,String teamId){
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        String url = "module=STW&action=MedicalTeam&method=remindTeamPatient&token="+tokenId;

        JSONObject params = new JSONObject();
        params.put("teamId",teamId);
        params.put("patientUseId",patientUserId);
        params.put("userId",userId);
        params.put("way","1");

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException exception) {
                com.evvinix.common.Log.error(this, exception);
            }

            @Override
            public void success(JSONObject jsonObject) {
                if (jsonObject == null || jsonObject.size()==0) {
                    return;
                }

                String result = jsonObject.getString("result");
                if ("true".equals(result)){
                    Toast.makeText(MyPatientTagDetailInfoActivity.this,"提醒成功",Toast.LENGTH_SHORT).show();
                }

            }
        });

    }


    /**
     * 退出团队请求
     * @param patientId
     * @param teamId
     */
    private void quitMedicalTeam(String patientId,String teamId){
        // Asks the server to remove the patient from the team and closes this screen when
        // "processResult" is "true".
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        String url = "module=STW&action=MedicalTeam&method=quitMedicalTeam&token="+tokenId;
        JSONObject params = new JSONObject();
        params.put("teamId",teamId);
        params.put("patientId",patientId);
        params.put("userId",userId);

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException exception) {
                com.evvinix.common.Log.error(this, exception);

            }

            @Override
            public void success(JSONObject jsonObject) {
                if (jsonObject == null || jsonObject.size() == 0) {
                    return;
                }
                String result = jsonObject.getString("processResult");
                if ("true".equals(result)) {
                    MyPatientTagDetailInfoActivity.this.finish();
                }
            }
        });

    }

    /**
     * Dims the whole window by changing its alpha attribute; the popups pass 0.8 when shown and
     * restore 1 on dismiss.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Shows ServiceMsg rows with an icon chosen by message type and the time in two parts. Only
     * "消息通知" rows show their content text.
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
            // A null list is treated as empty.
            if (mServiceMsg == null) {
                return 0;
            } else {
                return mServiceMsg.size();
            }
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // The whole bind sits in a try, so a bad row stays partly bound instead of crashing. A
            // time "X Y" is shown as "X  Y" with two spaces, and a time without a space throws at
            // split(" ")[1].
            try{
                holder.record_msgType_TextView.setText(mServiceMsg.get(position).getMsgType());
                holder.record_time_TextView.setText(mServiceMsg.get(position).getTime().split(" ")[0]
                        + "  " + mServiceMsg.get(position).getTime().split(" ")[1]);

                // Unknown types skip every branch and keep the icon and content visibility left
                // over from a recycled view.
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

                } catch (Exception e){
                    e.printStackTrace();
                }

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_consult_and_message, parent, false));

        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView record_Icon_ImageView;
            TextView record_msgType_TextView;
            TextView record_content_TextView;
            TextView record_time_TextView;


            public MyViewHolder(View itemView) {
                super(itemView);

                record_Icon_ImageView = (ImageView) itemView.findViewById(R.id.record_Icon_ImageView);
                record_msgType_TextView = (TextView) itemView.findViewById(R.id.record_msgType_TextView);
                record_content_TextView = (TextView) itemView.findViewById(R.id.record_content_TextView);
                record_time_TextView = (TextView) itemView.findViewById(R.id.record_time_TextView);

            }
        }

    }

    /**
     * Shows the team timeline. The kind, "1" to "7", picks the label and icons; a count of "0"
     * shows the remind button; tapping a row opens a screen chosen by kind.
     */
    public class TeamPatientInfoAdapter extends RecyclerView.Adapter<TeamPatientInfoAdapter.TeamPatientInfoAdapterViewHolder> {

        private Context context;
        private List<TeamPatientInfo> mTeamPatientInfos;

        public TeamPatientInfoAdapter(Context context, List<TeamPatientInfo> mTeamPatientInfos) {
            this.context = context;
            this.mTeamPatientInfos = mTeamPatientInfos;
        }

        @Override
        public int getItemCount() {
            if (mTeamPatientInfos == null) {
                return 0;
            } else {
                return mTeamPatientInfos.size();
            }
        }

        @Override
        public void onBindViewHolder(final TeamPatientInfoAdapterViewHolder holder, final int position) {
            try{
                // The first row hides its top connector line so the timeline starts at the first
                // dot.
                if (position == 0) {
                    holder.top_line.setVisibility(View.INVISIBLE);
                } else {
                    holder.top_line.setVisibility(View.VISIBLE);
                }
                holder.createDateTime_TextView.setText(mTeamPatientInfos.get(position).getCreateDateTime());
                holder.content_TextView.setText(mTeamPatientInfos.get(position).getContent());
                if ("1".equals(mTeamPatientInfos.get(position).getKind())) {
                    holder.kind_TextView.setText("每周小结:");
                    holder.point_Icon_ImageView.setImageResource(R.drawable.icon_hz_xinx_orn);
                    holder.kind_ImageView.setImageResource(R.mipmap.icon_tdfw_sfjl);
                } else if ("2".equals(mTeamPatientInfos.get(position).getKind())) {
                    holder.kind_TextView.setText("团队咨询:");
                    holder.point_Icon_ImageView.setImageResource(R.mipmap.icon_hz_xinx_gre);
                    holder.kind_ImageView.setImageResource(R.mipmap.icon_hz_xinx_tz);
                } else if ("3".equals(mTeamPatientInfos.get(position).getKind())) {
                    holder.kind_TextView.setText("腹透评估:");
                    holder.point_Icon_ImageView.setImageResource(R.mipmap.icon_hz_xinx_bule);
                    holder.kind_ImageView.setImageResource(R.mipmap.icon_hz_xinx_ft);
                } else if ("4".equals(mTeamPatientInfos.get(position).getKind())) {
                    holder.kind_TextView.setText("消息通知:");
                    holder.point_Icon_ImageView.setImageResource(R.mipmap.icon_hz_xinx_bule);
                    holder.kind_ImageView.setImageResource(R.mipmap.icon_hz_xxtz);
                } else if ("5".equals(mTeamPatientInfos.get(position).getKind())) {
                    holder.kind_TextView.setText("图文咨询:");
                    holder.point_Icon_ImageView.setImageResource(R.mipmap.icon_hz_xinx_bule);
                    holder.kind_ImageView.setImageResource(R.drawable.icon_tuwenbiaoshi);
                } else if ("6".equals(mTeamPatientInfos.get(position).getKind())) {
                    holder.kind_TextView.setText("语音咨询:");
                    holder.point_Icon_ImageView.setImageResource(R.mipmap.icon_hz_xinx_bule);
                    holder.kind_ImageView.setImageResource(R.drawable.icon_yuyinbiaoshi);
                } else if ("7".equals(mTeamPatientInfos.get(position).getKind())) {
                    holder.kind_TextView.setText("视频咨询:");
                    holder.point_Icon_ImageView.setImageResource(R.mipmap.icon_hz_xinx_bule);
                    holder.kind_ImageView.setImageResource(R.drawable.icon_shipingbiaoshi);
                }

                // The remind button shows only when count is the string "0".
                if ("0".equals(mTeamPatientInfos.get(position).getCount())){
                    holder.remind_TextView.setVisibility(View.VISIBLE);
                }else{
                    holder.remind_TextView.setVisibility(View.GONE);
                }

                // The reminder uses the activity's current patientUserId and teamId, not values
                // from the row.
                holder.remind_TextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        remindTeamPatient(patientUserId,teamId);
                    }
                });

                // Only kinds "1" to "4" navigate. Kind "2" searches the health tiles for "患者咨询"
                // and opens the class of the last match, and nothing happens if that tile is
                // absent.
                holder.mLLTeamPatientInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("1".equals(mTeamPatientInfos.get(position).getKind())){
                            startActivityName(WeeklyEvaluationActivity.class);
                        }else if ("2".equals(mTeamPatientInfos.get(position).getKind())){
                            Class consultClass = null;
                            for (int i=0;i<mPatientHealthyActions.size();i++){
                                if ("患者咨询".equals(mPatientHealthyActions.get(i).getName())){
                                    consultClass = mPatientHealthyActions.get(i).getaClass();
                                }
                            }
                            if (consultClass != null) {
                                startActivityName(consultClass);
                            }
                        }else if ("3".equals(mTeamPatientInfos.get(position).getKind())){
                            startActivityName(PeritonealDiaAssessActivity.class);
                        }else if ("4".equals(mTeamPatientInfos.get(position).getKind())){
                            // Builds the message history page URL at click time from the session
                            // values, ids, institution code and team name.
                            String url = "https://app.health-platform.example/stw-web/mobile/patientCare/doctor/messageHistory.html?" +
                                    "tokenId=" + MyApplication.tokenId +
                                    "&secretKey=" + MyApplication.secretKey +
                                    "&patientId=" + patientId +
                                    "&patientUserId=" + patientUserId +
                                    "&institutionCode=" + institutionCode +
                                    "&serviceType=" +
                                    "&teamId=" + teamId +
                                    "&teamName=" + teamName +
                                    "&doctorUserId=" + MyApplication.userId;
                            Intent intent = new Intent(MyPatientTagDetailInfoActivity.this, NoTabWEBActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }
                    }
                });

            } catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public TeamPatientInfoAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TeamPatientInfoAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_teampatientinfo, parent, false));
        }

        class TeamPatientInfoAdapterViewHolder extends RecyclerView.ViewHolder {
            /**
             * The view holder caches the row's views so binding avoids repeated findViewById
             * calls.
             */
            ImageView point_Icon_ImageView;
            TextView createDateTime_TextView;
            TextView remind_TextView;
            ImageView kind_ImageView;
            TextView kind_TextView;
            TextView content_TextView;
            View top_line;
            LinearLayout mLLTeamPatientInfo;
            public TeamPatientInfoAdapterViewHolder(View itemView) {
                super(itemView);
                point_Icon_ImageView = (ImageView) itemView.findViewById(R.id.point_Icon_ImageView);
                createDateTime_TextView = (TextView)itemView.findViewById(R.id.createDateTime_TextView);
                remind_TextView = (TextView)itemView.findViewById(R.id.remind_TextView);
                kind_ImageView = (ImageView)itemView.findViewById(R.id.kind_ImageView);
                kind_TextView = (TextView)itemView.findViewById(R.id.kind_TextView);
                content_TextView = (TextView)itemView.findViewById(R.id.content_TextView);
                top_line = itemView.findViewById(R.id.top_line);
                mLLTeamPatientInfo =(LinearLayout)itemView.findViewById(R.id.ll_team_patient_info);

            }
        }
    }

    /**
     * Fills the relation time, consultation count "zCount" and medicine count "yCount" in the
     * header. Empty counts show "0", and a missing time shows only the label prefix.
     */
    public void getDoctorPtientAll(){
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);

        JSONObject params = new JSONObject();
        params.put("doctorUserId",userId);
        params.put("patientId",patientId);
        final String url = "module=STW&action=DoctorPatient&method=getDoctorPtientAll&token=" + MyApplication.tokenId;
        ServiceServletProxy.getDefault().request(url, params,  MyApplication.secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException exception) {
                com.evvinix.common.Log.error(this, exception);
            }

            @Override
            public void success(JSONObject jsonObject) {
                if (jsonObject == null) {
                    return;
                }
                String docqa = JSON.toJSONString(jsonObject);
                String time = jsonObject.getString("time");
                String yCount=jsonObject.getString("yCount");
                String zCount=jsonObject.getString("zCount");
                if (TextUtils.isEmpty(time)){
                    tvAssociatedTime.setText("关联时间：");
                }else{
                    tvAssociatedTime.setText("关联时间："+time);
                }
                if (TextUtils.isEmpty(zCount)){
                    tvAdvisoryCount.setText("0");
                }else{
                    tvAdvisoryCount.setText(zCount);
                }
                if (TextUtils.isEmpty(yCount)){
                    tvMedicineCount.setText("0");
                }else{
                    tvMedicineCount.setText(yCount);
                }

            }
        });
    }

    /**
     * Called from doGetPatientInfo with the patient's user id. State "0" shows the offline icon
     * and "1" the online icon; any other value leaves the icon unchanged.
     */
    public void getdoctorUserOnlineState(String userId){

        JSONObject params = new JSONObject();
        params.put("userId",userId);
        final String url = "module=STW&action=HealthyPopulationIndex&method=getUserOnlineState&token=" + MyApplication.tokenId;
        ServiceServletProxy.getDefault().request(url, params,  MyApplication.secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException exception) {
                com.evvinix.common.Log.error(this, exception);
            }

            @Override
            public void success(JSONObject jsonObject) {
                if (jsonObject == null) {
                    return;
                }

                String onlineState = jsonObject.getString("onlineState");//0离线、1在线

                try{
                    if ("0".equals(onlineState)){
                        ivOnlineStateate.setImageResource(R.drawable.icon_lx);
                    }else if ("1".equals(onlineState)){
                        ivOnlineStateate.setImageResource(R.drawable.icon_zx);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    ivOnlineStateate.setImageResource(R.drawable.icon_zx);
                }

            }
        });
    }

    /**
     * Binds each PatientActionBean's name, icon and red dot, and sends taps to a branch chosen by
     * the tile's label. The listener is set again on every bind and captures that row's item.
     */
    public class MyAdapter extends BaseQuickAdapter<PatientActionBean, BaseViewHolder> {
        public MyAdapter(int layoutResId, List data) {
            super(layoutResId,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final PatientActionBean item) {
            helper.setText(R.id.tv_name,item.getName());
            helper.setImageResource(R.id.iv_head,item.getImageid());
            helper.setVisible(R.id.redView,item.isRed());

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Web tiles build their URLs at tap time, so they use the current values of
                    // patientUserId, the institution fields and teamId.
                    if ("随访方案".equals(item.getName())){
                        String url =  "https://app.health-platform.example/stw-web/mobile/gradedGiagnosis/doctor/followUpPlanDetail/followUpPlanDetail.html?" +
                                "tokenId="+ MyApplication.tokenId +
                                "&secretKey="+MyApplication.secretKey+
                                "&patientId="+patientId+
                                "&doctorUserId="+ MyApplication.userId+
                                "&patientUserId="+ patientUserId+
                                "&fromBindPatient=" + true;
                        Intent intent = new Intent(MyPatientTagDetailInfoActivity.this, NoTabWEBActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);

                    }else if ("套餐记录".equals(item.getName())){
                        String url = "https://app.health-platform.example/stw-web/mobile/discountPackage/doctor/packageRecords/packageRecords.html?" +
                                "tokenId=" + MyApplication.tokenId +
                                "&secretKey=" + MyApplication.secretKey +
                                "&patientId=" + patientId +
                                "&doctorUserId=" + MyApplication.userId +
                                "&patientUserId=" + patientUserId;//套餐记录
                        Intent intent = new Intent(MyPatientTagDetailInfoActivity.this, NoTabWEBActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }else if ("院内资料".equals(item.getName())){
                        String tokenId = StwPreferences.getInstance(MyPatientTagDetailInfoActivity.this).getString(Constants.TokenId, null);
                        String secretKey = StwPreferences.getInstance(MyPatientTagDetailInfoActivity.this).getString(Constants.SecretKey, null);
                        String userId = StwPreferences.getInstance(MyPatientTagDetailInfoActivity.this).getString(Constants.UserId, null);
                        String url = "https://app.health-platform.example/stw-web/mobile/stw_new_patient/hospitalInformation/hospitalInformation.html?" +
                                "tokenId=" + tokenId +
                                "&secretKey="+secretKey+
                                "&doctorUserId=" + userId  +
                                "&patientId="+ patientId +
                                "&patientUserId=" + patientUserId;
                        Intent intent = new Intent(MyPatientTagDetailInfoActivity.this, NoTabWEBActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);

                    }else if ("血透记录".equals(item.getName())){
                        byPatientIdGetRecId(patientId);
                    }else if ("转诊".equals(item.getName())){
                        String url = "https://app.health-platform.example/stw-web/mobile/referralApplication/applicationRecord.html?" +
                                "tokenId=" + MyApplication.tokenId +
                                "&secretKey=" + MyApplication.secretKey +
                                "&patientId=" + patientId +
                                "&doctorId=" + MyApplication.userId;
                        Intent intent = new Intent(MyPatientTagDetailInfoActivity.this, NoTabWEBActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);

                    }else if ("就诊记录".equals(item.getName())){
                        String url = "https://app.health-platform.example/stw-web/mobile/healthRecordForSecHospital/healthRecordForSecHospital.html?" +
                                "tokenId=" + MyApplication.tokenId +
                                "&secretKey=" + MyApplication.secretKey +
                                "&patientId=" + patientId +
                                "&userId=" + MyApplication.userId;//就诊记录h5
                        Intent intent = new Intent(MyPatientTagDetailInfoActivity.this, NoTabWEBActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);

                    }else if ("血管通路".equals(item.getName())) {
                        // The page gets a teamId only when the blood access service is current and
                        // teamId is set. With mIsBloodVessel "false" it sends "teamId=" empty,
                        // while serviceState carries the flag itself.
                        String teamId = TextUtils.isEmpty(MyPatientTagDetailInfoActivity.this.teamId)||"false".equals(mIsBloodVessel) ? "" : MyPatientTagDetailInfoActivity.this.teamId;
                        String url = "https://app.health-platform.example/stw-web/mobile/vascularAccess/operativeRecordList/operativeRecordList.html?tokenId="
                                + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + patientId
                                + "&patientUserId=" + patientUserId + "&institutionDocCode=" + institutionCode
                                + "&serviceState=" + mIsBloodVessel + "&institutionDocName=" + institutionName + "&teamId=" + teamId + "&doctorUserId=" + MyApplication.userId;

                        Intent intent = new Intent(MyPatientTagDetailInfoActivity.this,WebViewWatchNewActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("titleName","血管通路手术记录");
                        startActivity(intent);
                    }else if ("健康评估".equals(item.getName())) {
                        Intent intent = new Intent(MyPatientTagDetailInfoActivity.this, NoTabWEBActivity3.class);
                        intent.putExtra("url", "https://app.health-platform.example/stw-web/mobile/healthAssessment/patientAssessment/patientAssessment.html?"+
                                "tokenId=" + MyApplication.tokenId+
                                "&secretKey=" + MyApplication.secretKey+
                                "&patientId="+ patientId+
                                "&patientUserId="+ patientUserId+
                                "&doctorUserId="+ MyApplication.userId);
                        startActivity(intent);
                    }else if ("留言板".equals(item.getName())) {
                        Intent intent = new Intent(MyPatientTagDetailInfoActivity.this,DoctorMessageNotificationActivity.class);
                        intent.putExtra("patientId",patientId);
                        intent.putExtra("name",myPatientName_TextView.getText().toString());
                        startActivity(intent);

                    }else if ("基本资料".equals(item.getName())) {
                        String url = "";
                        // 判断是否是当前用户创建的患者
                        if (mIsCreateDoctor) {
                            url = "https://app.health-platform.example/stw-web/mobile/patientManageInformation/patientManageInformation.html?" +
                                    "tokenId=" + MyApplication.tokenId +
                                    "&secretKey=" + MyApplication.secretKey +
                                    "&patientId=" + patientId +
                                    "&doctorUserId=" + MyApplication.userId;
                            Intent intent = new Intent(MyPatientTagDetailInfoActivity.this, NoTabWEBActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        } else {
                            url = "https://app.health-platform.example/stw-web/mobile/patientManageInformation/patientManageInformationCheck.html?" +
                                    "tokenId=" + MyApplication.tokenId +
                                    "&secretKey=" + MyApplication.secretKey +
                                    "&patientId=" + patientId +
                                    "&doctorUserId=" + MyApplication.userId;
                            Intent intent = new Intent(MyPatientTagDetailInfoActivity.this, NoTabWEBActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }
                    } else if ("肾移植档案".equals(item.getName())) {
                        Intent intent = new Intent(MyPatientTagDetailInfoActivity.this, NoTabWEBActivity3.class);
                        intent.putExtra("url", "https://app.health-platform.example/stw-web/mobile/followUpKT/ktFiles/ktFileCheck.html?"+
                                "tokenId=" + MyApplication.tokenId+
                                "&secretKey=" + MyApplication.secretKey+
                                "&patientId="+ patientId+
                                "&patientUserId="+ patientUserId+
                                "&userId="+ MyApplication.userId+
                                "&pageFrom=patInfo");
                        startActivity(intent);
                    } else if ("随访记录".equals(item.getName())) {
                        String teamId = TextUtils.isEmpty(MyPatientTagDetailInfoActivity.this.teamId)  ? "" : MyPatientTagDetailInfoActivity.this.teamId;
                        String url = "https://app.health-platform.example/stw-web/mobile/followUpRecord/followUpNewList/followUpNewDoctorList.html?tokenId="
                                + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + patientId
                                + "&patientUserId=" + patientUserId + "&teamId=" + teamId
                                + "&institutionDocName=" + institutionName + "&institutionDocCode=" + institutionCode + "&pigeonhole=" + false + "&doctorUserId=" + MyApplication.userId;

                        Intent intent = new Intent(MyPatientTagDetailInfoActivity.this,WebViewWatchNewActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else {
                        // Any label without its own branch, such as "健康记录", "评估指导", "护理指导" or the
                        // dialysis tiles, opens the bean's activity with the shared extras plus
                        // "sendSource" "Team".
                        Intent intent = new Intent(MyPatientTagDetailInfoActivity.this, item.getaClass());
                        intent.putExtra("patientId",patientId);
                        intent.putExtra("patientUserId",patientUserId);
                        intent.putExtra("patientName",patientName);
                        intent.putExtra("institutionName",institutionName);
                        intent.putExtra("institutionCode",institutionCode);
                        intent.putExtra("teamId",teamId);
                        intent.putExtra("isHaveSummary",isHaveSummary);
                        intent.putExtra(Constants.PatientURL,portraitUri);
                        intent.putExtra("dateOfBirth",dateOfBirth);
                        intent.putExtra("team","team");
                        intent.putExtra("service",service);
                        intent.putExtra("mIsPeritonealDialysis",mIsPeritonealDialysis);
                        intent.putExtra("mIsNursingGuidance",mIsNursingGuidance);
                        intent.putExtra("sendSource","Team");
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Appends tile groups in the fixed order "3", "2", "6" and sets each matching group's flag to
     * state. For example, "62" appends 护理指导 and then 血管通路. It does not check for duplicates and is
     * only called from initView, before any callback can add tiles.
     */
    private void setService(String service,String state) {
        if (service.contains("3")) {
            PatientActionBean ptdpg_bean = new PatientActionBean("腹透评估",R.drawable.icon_hz_xinx_ft,PeritonealDiaAssessActivity.class);
            PatientActionBean ptdcf_bean = new PatientActionBean("腹透处方",R.mipmap.icon_hz_xinx_pg,PeritonealDialysisActivity.class);
            PatientActionBean ptdzb_bean = new PatientActionBean("透析指标",R.mipmap.icon_hz_xinx_txzb,DialysisIndicatorsActivity.class);
            mTeamFollowUpActions.add(ptdpg_bean);
            mTeamFollowUpActions.add(ptdcf_bean);
            mTeamFollowUpActions.add(ptdzb_bean);
            mIsPeritonealDialysis=state;
        }
        if (service.contains("2")) {
            PatientActionBean fwjl_bean = new PatientActionBean("护理指导",R.mipmap.icon_tdfw_sfjl,WeeklyEvaluationActivity.class);
            mTeamFollowUpActions.add(fwjl_bean);
            mIsNursingGuidance=state;
        }
        if (service.contains("6")) {
            PatientActionBean xgtl = new PatientActionBean("血管通路",R.drawable.icon_hz_xinx_xgtl, BloodAccessRecordActivity.class);
            mTeamFollowUpActions.add(xgtl);
            mIsBloodVessel=state;
        }
    }

    /**
     * Sets the red dot on the "随访方案" tile when "flag" is "true" and clears it for any other value.
     * If judgeDoctorUpper has already removed that tile, nothing is marked.
     */
    public void judgeDocReaded(){
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);

        String url = "module=STW&action=FollowUpInstitution&method=judgeDocReaded&token="+tokenId;
        JSONObject params = new JSONObject();
        params.put("userId",userId);

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException exception) {
                com.evvinix.common.Log.error(this, exception);
            }

            @Override
            public void success(JSONObject jsonObject) {
                if (jsonObject==null||jsonObject.size()==0){
                    return;
                }

                String flag= jsonObject.getString("flag");

                for (int i=0;i<mPatientHealthyActions.size();i++){
                    if ("随访方案".equals(mPatientHealthyActions.get(i).getName())){
                        if ("true".equals(flag)){
                            mPatientHealthyActions.get(i).setRed(true);
                        }else{
                            mPatientHealthyActions.get(i).setRed(false);
                        }
                    }
                }
                mPatientHealthyAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 判断是否显示转诊入口
     */
    public void judgeDoctorReferral(){
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);

        String url = "module=STW&action=FollowUpInstitution&method=judgeRelationAndLowerDoc&token="+tokenId;
        JSONObject params = new JSONObject();
        params.put("userId",userId);
        params.put("patientId",patientId);

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException exception) {
                com.evvinix.common.Log.error(this, exception);
            }

            @Override
            public void success(JSONObject jsonObject) {
                if (jsonObject==null||jsonObject.size()==0){
                    return;
                }

                String flag= jsonObject.getString("flag");

                if ("true".equals(flag)){
                    PatientActionBean jbzl = new PatientActionBean("转诊",R.drawable.icon_hzxx_zz_2x, PackageReferralWEBActivity.class);
                    mPatientHealthyActions.add(jbzl);
                    mPatientHealthyAdapter.notifyDataSetChanged();
                }


            }
        });
    }

    /**
     * Keeps the "随访方案" tile only when the server answers with "flag" "true". An error, an empty
     * response or any other flag removes it.
     */
    public void judgeDoctorUpper(){
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);

        String url = "module=STW&action=FollowUpInstitution&method=judgeLowDoctor&token="+tokenId;
        JSONObject params = new JSONObject();
        params.put("userId",userId);

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException exception) {
                for (int i=0;i<mPatientHealthyActions.size();i++){
                    if ("随访方案".equals(mPatientHealthyActions.get(i).getName())){
                        mPatientHealthyActions.remove(i);
                        mPatientHealthyAdapter.notifyDataSetChanged();
                    }
                }

                com.evvinix.common.Log.error(this, exception);
            }

            @Override
            public void success(JSONObject jsonObject) {
                if (jsonObject==null||jsonObject.size()==0){
                    for (int i=0;i<mPatientHealthyActions.size();i++){
                        if ("随访方案".equals(mPatientHealthyActions.get(i).getName())){
                            mPatientHealthyActions.remove(i);
                            mPatientHealthyAdapter.notifyDataSetChanged();
                        }
                    }
                    return;
                }

                String flag= jsonObject.getString("flag");

                if ("true".equals(flag)){

                }else{
                    for (int i=0;i<mPatientHealthyActions.size();i++){
                        if ("随访方案".equals(mPatientHealthyActions.get(i).getName())){
                            mPatientHealthyActions.remove(i);
                            mPatientHealthyAdapter.notifyDataSetChanged();
                        }
                    }
                }


            }
        });
    }

    /**
     * 判断是否关联登录用户
     */
    public void judgeFollowUpLoginUserMathch(){
        // Opens the follow-up plan formulation page when "flag" is "true" and the plan detail page
        // otherwise. Both pages get the same session and patient parameters.
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);

        String url = "module=STW&action=FollowUpInstitution&method=judgeFollowUpLoginUserMathch&token="+tokenId;
        JSONObject params = new JSONObject();
        params.put("userId",userId);
        params.put("patientId",patientId);

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException exception) {
                com.evvinix.common.Log.error(this, exception);
            }

            @Override
            public void success(JSONObject jsonObject) {
                if (jsonObject==null||jsonObject.size()==0){
                    return;
                }

                String flag= jsonObject.getString("flag");

                if ("true".equals(flag)){//true添加随访计划
                    String url =  "https://app.health-platform.example/stw-web/mobile/gradedGiagnosis/doctor/followUpPlanFormulate/followUpPlanFormulate.html?" +
                            "tokenId="+ MyApplication.tokenId +
                            "&secretKey="+MyApplication.secretKey+
                            "&patientId="+patientId+
                            "&doctorUserId="+ MyApplication.userId+
                            "&patientUserId="+ patientUserId+
                            "&fromBindPatient=" + true;
                    Intent intent = new Intent(MyPatientTagDetailInfoActivity.this, NoTabWEBActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);

                }else{
                    String url =  "https://app.health-platform.example/stw-web/mobile/gradedGiagnosis/doctor/followUpPlanDetail/followUpPlanDetail.html?" +
                            "tokenId="+ MyApplication.tokenId +
                            "&secretKey="+MyApplication.secretKey+
                            "&patientId="+patientId+
                            "&doctorUserId="+ MyApplication.userId+
                            "&patientUserId="+ patientUserId+
                            "&fromBindPatient=" + true;
                    Intent intent = new Intent(MyPatientTagDetailInfoActivity.this, NoTabWEBActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }



            }
        });
    }

}
