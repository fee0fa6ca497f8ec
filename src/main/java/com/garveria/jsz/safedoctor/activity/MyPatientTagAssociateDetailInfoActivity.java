/*
 * Shows one patient's detail page to a doctor: header fields, tag names, personal info, counts,
 * recent messages, and three four-column grids of action tiles that open native screens or web
 * pages. onCreate runs initView first, which builds the three tile lists and their adapters from
 * intent extras. It then runs initData, which reads patientId and fires many independent requests
 * through ServiceServletProxy; each callback fills views or adds, removes or marks tiles and
 * notifies the matching adapter. Fields such as patientUserId, teamId, institutionCode and the
 * three service-state flags are written by those callbacks and read later by click handlers, so a
 * tap uses whatever value the field holds at that moment. onRestart repeats part of the loading,
 * and onResume re-reads the service codes.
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
import com.garveria.jsz.safedoctor.entity.TeamPatientInfo;
import com.garveria.jsz.safedoctor.entity.ServiceMsg;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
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

public class MyPatientTagAssociateDetailInfoActivity extends AppCompatActivity {
    private static final String TAG = "MyPatientTagAssociateDe";
    /**
     * Set only by getPhpPatInfo: true when the archive's createdBy is empty or equals the
     * logged-in user id, false otherwise.
     */
    private boolean mIsCreateDoctor = false;
    private TextView myPatientTag_TextView;
    private ConsultAndMessageAdapter mConsultAndMessageAdapter;
    private RecyclerView consult_and_message_recyclerView;
    /**
     * Comma-joined tag names. doGetTagNameForPatient builds it and onActivityResult replaces it;
     * the tag-editor click sends it as the "sb" extra.
     */
    private String sb = "";
    private Intent mIntent = null;
    /**
     * Starts as an empty string so that the equals("") checks in onRestart and onResume have a
     * value to test before initData overwrites it from the "patientId" extra.
     */
    private String patientId = "";        //患者的ID
    private String patientName = "";
    /**
     * Filled from the Patient response in doGetPatientInfo; stays empty until then, so tiles
     * tapped earlier send an empty patientUserId.
     */
    private String patientUserId = "";
    /**
     * Copied from the Patient response and forwarded as the "dateOfBirth" extra to the tile
     * screens.
     */
    private String dateOfBirth = "";    //患者的生日
    private ImageView myPatient_Icon_ImageView;
    private TextView myPatientName_TextView;
    private TextView myPatientSex_TextView;
    private TextView myPatientAge_TextView;
    private TextView myPatientRegion_TextView;
    private TextView teamName_TextView;
    private ImageView mypatient_tag_iv;
    private ImageView topReturn_ImageView;
    private ObservableScrollView myScrollView;
    /**
     * Avatar address from the Patient response, used for the thumbnail and forwarded under
     * Constants.PatientURL.
     */
    private String portraitUri;
    /**
     * Parsed Patient from doGetPatientInfo; it is passed whole to the tag editor, and it is null
     * if that request has not yet succeeded.
     */
    private Patient mBeanPatient;
    private TextView tv_diagnose;
    /**
     * Diagnosis text, first taken from the intent and then replaced by the server value; the
     * clinical-diagnosis popup shows whichever value is current.
     */
    private String description;
    private LinearLayout ll_team;
    /**
     * Read from the intent in both initView and initData. When non-empty it shows the team row and
     * selects the PatientCounselingNewActivity consult tile instead of PersonalConsultNewActivity.
     */
    private String groupName;
    private TextView mTvAdminTeam;
    private RecyclerView mRvTeamFollowUp;
    private RecyclerView mRvPatientHealthy;
    private RecyclerView mRvDoctorCare;
    private FrameLayout ll_progress;
    //表示 关联时间
    private TextView tvAssociatedTime;
    //诊间咨询
    private TextView tvAdvisoryCount;
    private TextView tvMedicineCount;
    private LinearLayout llAdvisory, llMedicine;
    /**
     * Filled only by getServiceMsgList. The recent-message adapter is constructed on
     * mRecentMessageList, so entries added here do not become rows of that adapter.
     */
    private List<ServiceMsg> mServiceMsgList = new ArrayList<>();
    /**
     * Shared by reference with ConsultAndMessageAdapter. getMsgList clears it and refills it in
     * place, then notifies the adapter, so no new adapter is ever created.
     */
    private List<TeamPatientInfo> mRecentMessageList = new ArrayList<>();
    /**
     * Backs the team follow-up grid. Service-code tiles are added here by setService and
     * getPatientTagCodes, together with the 基本资料 and 肾移植档案 tiles.
     */
    private List<PatientActionBean> mTeamFollowUpActions = new ArrayList<>();
    /**
     * Backs the patient-health grid. It starts with 健康记录, 随访记录, 随访方案 and a consult tile, and async
     * checks later append, remove or mark tiles in it.
     */
    private List<PatientActionBean> mPatientHealthyActions = new ArrayList<>();
    /**
     * Backs the doctor-care grid. It is fixed after initView, and the fourth entry at index 3 is
     * either 留言板 or 发送消息.
     */
    private List<PatientActionBean> mDoctorCareActions = new ArrayList<>();
    private PatientActionBean followupType;
    private TextView mTvDiaNoseDetail;
    private TextView mTvTagDetail;
    private LinearLayout mLLpeInformation;
    private TextView mTvPerInformation;
    private TextView mTvInformationDetail;
    private TextView mTvPerInformationVContent;
    private ImageView ivVip;
    /**
     * One MyAdapter per grid, each wrapping the matching list above. Code that mutates a list must
     * notify the same adapter for the grid to redraw.
     */
    private MyAdapter mTeamFollowUpAdapter;
    private MyAdapter mPatientHealthyAdapter;
    private MyAdapter mDoctorCareAdapter;
    private ImageView ivOnlineStateate;
    /**
     * Set by getPatientHealthRecord and forwarded as the "isHaveSummary" extra by the generic tile
     * branch and by startActivityName.
     */
    private boolean isHaveSummary = false;
    /**
     * These three string flags hold "true" or "false". A flag becomes "false" when its code is in
     * the history service code but not the current one. The flags are forwarded as extras, and
     * mIsBloodVessel also drives the vascular-access query string.
     */
    private String mIsPeritonealDialysis = "true";
    private String mIsNursingGuidance = "true";
    private String mIsBloodVessel = "true";
    private TextView mTreatmentMethod;

    /**
     * VIP
     */
    private void InvitationVip() {
        // Uses the static session values in MyApplication rather than StwPreferences; the VIP
        // badge is shown only when the response's "count" string is exactly "1".
        String route = "module=STW&action=InvitationVip&method=ifVip&token=" + MyApplication.tokenId;
        JSONObject params2 = new JSONObject();
        params2.put("doctorUserId", MyApplication.userId);
        params2.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(route, params2, MyApplication.secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject result) {
                // A null response leaves the badge in whatever visibility the layout gave it,
                // whereas any non-"1" count, including a missing one, hides it.
                if (result == null) {
                    return;
                }
                String count = result.getString("count");
                if ("1".equals(count)) {
                    ivVip.setVisibility(View.VISIBLE);
                } else {
                    ivVip.setVisibility(View.GONE);
                }
            }

        });
    }

    /**
     * 获取到病人的 数据
     *
     * @param patientId
     */
    private void doGetPatientInfo(final String patientId) {
        // Shows the spinner and loads the Patient record. It then fills the header and chains
        // getMsgList and getdoctorUserOnlineState, which need the patientUserId that only this
        // response provides.
        ll_progress.setVisibility(View.VISIBLE);
        // Session values come from StwPreferences here, while several other requests in this class
        // read the same values from MyApplication's static fields.
        String secretKey = StwPreferences.getInstance(this).getString(
                Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        final JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("doctorUserId", userId);
        String route = "module=STW&action=Patient&method=getPatientInfo&token=" + tokenId;
        ServiceServletProxy.getDefault().request(route, params,
                secretKey, new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                        ll_progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void success(JSONObject data) {
                        if (data == null) {
                            return;
                        }
                        ll_progress.setVisibility(View.GONE);
                        // Round-trips the JSONObject through a JSON string so that fastjson can
                        // map it onto the Patient bean's properties.
                        String tempVO = JSON.toJSONString(data);
                        mBeanPatient = JSON.parseObject(tempVO, Patient.class);

                        // The fields are captured here because click handlers and the tile intents
                        // read them later instead of reading mBeanPatient.
                        patientUserId = mBeanPatient.getUserId();
                        patientName = mBeanPatient.getName();
                        dateOfBirth = mBeanPatient.getDateOfBirth();
                        myPatientName_TextView.setText(mBeanPatient.getName());

                        String sexName = mBeanPatient.getSexName();
                        String age = mBeanPatient.getAge();
                        //设置性别
                        if (sexName != null && !"".equals(sexName) && !"null".equals(sexName)) {
                            myPatientSex_TextView.setText(sexName);
                        } else {
                            myPatientSex_TextView.setText("");
                        }

                        //设置年龄
                        if (age != null && !"".equals(age) && !"null".equals(age)) {
                            // The age is prefixed with a space and suffixed with 岁; for example,
                            // age "45" displays as " 45岁" next to the sex text.
                            myPatientAge_TextView.setText(" " + age + "岁");
                        } else {
                            myPatientAge_TextView.setText("");
                        }

                        portraitUri = mBeanPatient.getPortraitUri();
                        ImageLoader2.loadThumbnail(MyPatientTagAssociateDetailInfoActivity.this,
                                portraitUri, R.drawable.icon_wo_touxiang,
                                myPatient_Icon_ImageView);

                        String cityName = mBeanPatient.getCityName();

                        //特殊处理
                        //当市和省相同时显示省就ok了不用显示市  例如(上海市 抬头显示为上海市)
                        if (cityName == null || "".equals(cityName)) {
                            myPatientRegion_TextView.setText(mBeanPatient.getProvinceName());
                        } else {
                            if (cityName.equals(mBeanPatient.getProvinceName())) {
                                myPatientRegion_TextView.setText(mBeanPatient.getProvinceName());
                            } else {
                                myPatientRegion_TextView.setText(mBeanPatient.getProvinceName() + cityName);
                            }
                        }

                        // Called from inside this callback because the message query needs
                        // patientUserId. teamId here is either the intent value or the value
                        // getPatientTagCodes has already stored.
                        getMsgList(patientId, patientUserId, teamId);
                        // Overrides the intent description with the same display rule initData
                        // uses: empty or the placeholder 诊断：暂未填写 both display 暂未填写.
                        description = mBeanPatient.getDescription();
                        if (description == null || description.equals("")) {

                            tv_diagnose.setText("暂未填写");
                        } else {
                            if (description.equals("诊断：暂未填写")) {
                                tv_diagnose.setText("暂未填写");
                            } else {
                                tv_diagnose.setText(description);
                            }


                        }

                        // 设置治疗方式的显示
                        String treatmentMethod = mBeanPatient.getTreatmentMethod();
                        // The treatment-method view is hidden for a null or empty value and shown
                        // with the text otherwise.
                        if (TextUtils.isEmpty(treatmentMethod)) {
                            mTreatmentMethod.setVisibility(View.GONE);
                        } else {
                            mTreatmentMethod.setVisibility(View.VISIBLE);
                            mTreatmentMethod.setText(treatmentMethod);
                        }


                        //获取患者是否为在线
                        getdoctorUserOnlineState(patientUserId);

                        // These listeners are attached only after a successful load, so before
                        // that the advisory and medicine rows have no click handler. patientUserId
                        // and patientName are read at click time.
                        llAdvisory.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(MyPatientTagAssociateDetailInfoActivity.this, PersonalConsultNewActivity.class);
                                intent.putExtra("patientId", patientId);
                                intent.putExtra("patientUserId", patientUserId);
                                intent.putExtra("patientName", patientName);
                                intent.putExtra("teamId", teamId);
                                startActivity(intent);
                            }
                        });

                        llMedicine.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(MyPatientTagAssociateDetailInfoActivity.this, MedicalHistoryRecordWEBActivity.class);
                                // The session token, secret key and doctor id are re-read from
                                // StwPreferences at click time and put into the medication-record
                                // page's query string.
                                String url = "https://app.medical-portal.example/stw-web/mobile/prescribing_medicine/prescriptionRec/prescriptionRec.html?tokenId=" + StwPreferences.getInstance(MyPatientTagAssociateDetailInfoActivity.this).getString(Constants.TokenId, null) +
                                        "&secretKey=" + StwPreferences.getInstance(MyPatientTagAssociateDetailInfoActivity.this).getString(Constants.SecretKey, null) +
                                        "&doctorId=" + StwPreferences.getInstance(MyPatientTagAssociateDetailInfoActivity.this).getString(Constants.UserId, null) +
                                        "&patientId=" + patientId;
                                intent.putExtra("url", url);
                                startActivity(intent);
                            }
                        });
                    }
                });
    }

    /**
     * 获取到病人的标签名
     *
     * @param patientId
     */
    private void doGetTagNameForPatient(final String patientId) {
        // Fetches the tag names for the patient and shows them comma-joined. A server-side error
        // message is shown in the same view instead of tags.
        ll_progress.setVisibility(View.VISIBLE);

        String secretKey = StwPreferences.getInstance(this).getString(
                "secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        final JSONObject params = new JSONObject();
        params.put("doctorUserId", userId);
        params.put("patientId", patientId);
        String route = "module=STW&action=PatientTag&method=getTagNameForPatient&token=" + tokenId;
        ServiceServletProxy.getDefault().request(route, params,
                secretKey, new ServiceServletProxy.Callback<JSONArray>() {
                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                        ll_progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void success(JSONArray data) {
                        // The spinner is hidden before the empty check, so an empty array clears
                        // the spinner but leaves the previous tag text and sb untouched.
                        ll_progress.setVisibility(View.GONE);
                        if (data == null || data.size() == 0) {
                            return;
                        }
                        List<String> mTypes = new ArrayList<>();

                        // Only the first element's errorMessage decides between the two branches;
                        // a non-empty message there hides every tag in the response.
                        String mErrorMessage = data.getJSONObject(0).getString("errorMessage");
                        if (mErrorMessage == null || mErrorMessage.equals("")) {
                            // Each element contributes its tagName. A missing name is added as
                            // null, and StringBuffer.append writes that as the text "null".
                            for (int i = 0; i < data.size(); i++) {
                                String tagName = data.getJSONObject(i).getString("tagName");
                                mTypes.add(tagName);
                            }
                            if (mTypes.size() != 0) {
                                StringBuffer sb1 = new StringBuffer();
                                for (int i = 0; i < mTypes.size(); i++) {
                                    String type = mTypes.get(i);
                                    sb1.append(type);
                                    sb1.append(",");
                                }

                                // Drops the trailing comma, so for example tags ["A","B"] build
                                // "A,B," and end as "A,B"; the result is also stored in sb for the
                                // tag editor.
                                if (sb1.length() > 0) {
                                    sb = sb1.substring(0, sb1.length() - 1);
                                }
                                myPatientTag_TextView.setText(sb);
                            }

                        } else {

                            myPatientTag_TextView.setText(mErrorMessage);
                        }

                    }
                });
    }

    /**
     * description : 获取当前用户所在机构名称和编码
     */
    private void getHospitalAndCodeByUserId() {
        // Loads the logged-in doctor's institution name and code. On success it chains
        // getServiceDeatil, which returns early without institutionCode.
        ll_progress.setVisibility(View.VISIBLE);

        String secretKey = StwPreferences.getInstance(this).getString("secretKey",
                null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId",
                null);
        String userId = StwPreferences.getInstance(this).getString("userId",
                null);
        final JSONObject params = new JSONObject();
        params.put("userId", userId);
        String route = "module=STW&action=Doctor&method=getHospitalAndCodeByUserId&token=" + tokenId;
        ServiceServletProxy.getDefault().request(route, params,
                secretKey, new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                        ll_progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void success(JSONObject result) {
                        ll_progress.setVisibility(View.GONE);
                        if (result == null || result.size() == 0) {
                            return;
                        }

                        // These two fields also feed the 随访记录, 血管通路 and 发送消息 query strings and the
                        // generic tile extras; they are null until this succeeds.
                        institutionName = result.getString("institutionName");
                        institutionCode = result.getString("institutionCode");

                        getServiceDeatil();

                        for (int i = 0; i < mPatientHealthyActions.size(); i++) {
                            String name = "就诊记录";
                            name.equals(mPatientHealthyActions.get(i).getName());
                        }
                    }
                });
    }

    /**
     * The four personal-info fields below are filled by getPaientInfo and passed to
     * PersonalInformationPopWindow when the detail link is tapped; they are null until that
     * response arrives.
     */
    private String mFollowUpNumber;
    private String mMobilePhone;
    private String mPatientAddress;
    private String mIdentityId;

    /**
     * 个人信息
     */
    private void getPaientInfo() {
        // Fetches the patient's own record without a spinner and builds one summary line from the
        // non-empty fields found under the "patientInfo" object.
        String secretKey = StwPreferences.getInstance(this).getString(
                Constants.SecretKey, null);
        String tokenID = StwPreferences.getInstance(this).getString(
                Constants.TokenId, null);
        String route = "module=STW&action=Patient&method=getPatientSelfInfo&token=" + tokenID;
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(route, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject result) {
                if (result == null || result.size() == 0) {
                    return;
                }
                JSONObject patientInfo = result.getJSONObject("patientInfo");
                mFollowUpNumber = patientInfo.getString("followUpCode");
                mMobilePhone = patientInfo.getString("mobilePhone");
                mPatientAddress = patientInfo.getString("patientAddress");
                mIdentityId = patientInfo.getString("certNumber");
                // Each present field adds its label, its value and a comma. For example, follow-up
                // code "A1" and phone "123" give "随访号A1,联系方式123," before the last character is
                // cut.
                String allInfoStr = "";
                if (!TextUtils.isEmpty(mFollowUpNumber)) {
                    allInfoStr = allInfoStr + "随访号" + mFollowUpNumber + ",";
                }
                if (!TextUtils.isEmpty(mMobilePhone)) {
                    allInfoStr = allInfoStr + "联系方式" + mMobilePhone + ",";
                }
                if (!TextUtils.isEmpty(mPatientAddress)) {
                    allInfoStr = allInfoStr + "家庭住址" + mPatientAddress + ",";
                }
                if (!TextUtils.isEmpty(mIdentityId)) {
                    allInfoStr = allInfoStr + "身份证" + mIdentityId + ",";
                }
                String allInfoStrEnd = "";
                // An empty summary means all four fields were empty, so the placeholder 暂无内容 is
                // shown instead.
                if (!TextUtils.isEmpty(allInfoStr)) {
                    // 去除最后一个字符
                    allInfoStrEnd = allInfoStr.substring(0, allInfoStr.length() - 1);
                    mTvPerInformation.setText(allInfoStrEnd);
                } else {
                    mTvPerInformation.setText("暂无内容");
                }
            }
        });

    }

    /**
     * 健康档案小结
     */
    private void getPatientHealthRecord(String teamId, String patientId) {
        // Asks whether a health-record summary exists for this team and patient. The answer only
        // sets isHaveSummary, which tile screens receive as an extra.
        ll_progress.setVisibility(View.VISIBLE);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey",
                null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId",
                null);
        String doctorUserId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        JSONObject params = new JSONObject();
        params.put("teamId", teamId);
        params.put("patientId", patientId);
        params.put("doctorUserId", doctorUserId);
        String route = "module=STW&action=PatientHealthRecord&method=getPatientHealthRecord&token=" + tokenId;
        ServiceServletProxy.getDefault().request(route, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                ll_progress.setVisibility(View.GONE);
            }

            @Override
            public void success(JSONObject result) {
                ll_progress.setVisibility(View.GONE);
                if (result == null) {
                    return;
                }
                // A non-null "result" value sets isHaveSummary to false, and an absent or null
                // value sets it to true; a null response leaves the previous value.
                String summaryResult = result.getString("result");
                if (summaryResult != null) {
                    isHaveSummary = false;
                } else {
                    isHaveSummary = true;
                }

            }
        });
    }

    /**
     * description : 获取患者的服务编码
     */
    private void getPatientTagCodes() {
        // Runs on every onResume and re-reads the current and history service codes. It also
        // replaces teamId with the server's value, even when that value is null.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey",
                null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId",
                null);
        String userId = StwPreferences.getInstance(this).getString("userId",
                null);
        final JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("patientId", patientId);
        params.put("teamId", teamId);
        String route = "module=STW&action=Doctor&method=getPatientTagCodes&token=" + tokenId;
        ServiceServletProxy.getDefault().request(route, params,
                secretKey, new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }

                    @Override
                    public void success(JSONObject result) {
                        if (result == null || result.size() == 0) {
                            return;
                        }
                        String historyServiceCode = result.getString("historyServiceCode");
                        String serviceCode = result.getString("serviceCode");
                        // Later tile query strings and getMsgList calls use this teamId, so a null
                        // here makes those strings carry "null" or an empty team value.
                        teamId = result.getString("teamId");
                        // For each code character present, tiles are inserted at the front unless
                        // a tile with the same label already exists, so repeated resumes do not
                        // duplicate them. This method only adds tiles and never removes them.
                        if (!TextUtils.isEmpty(serviceCode)) {
                            // Checks run in the order "6", "3", "2" and each inserts at index 0.
                            // For example, serviceCode "632" on an empty list ends as 护理指导, 腹透评估,
                            // 腹透处方, 透析指标, 血管通路.
                            if (serviceCode.contains("6")) {
                                mIsBloodVessel = "true";
                                String notAdded = "true";
                                for (int i = 0; i < mTeamFollowUpActions.size(); i++) {
                                    String name = "血管通路";
                                    if (name.equals(mTeamFollowUpActions.get(i).getName())) {
                                        notAdded = "false";
                                    }
                                }
                                if ("true".equals(notAdded)) {
                                    PatientActionBean bean = new PatientActionBean("血管通路", R.drawable.icon_hz_xinx_xgtl, BloodAccessRecordActivity.class);
                                    mTeamFollowUpActions.add(0, bean);
                                }
                            }
                            if (serviceCode.contains("3")) {
                                mIsPeritonealDialysis = "true";
                                // Only 腹透评估 is looked up. Its two companion tiles are inserted
                                // together with it at indexes 1 and 2, which puts the three back
                                // in the same order setService uses.
                                String notAdded = "true";
                                for (int i = 0; i < mTeamFollowUpActions.size(); i++) {
                                    String name = "腹透评估";
                                    if (name.equals(mTeamFollowUpActions.get(i).getName())) {
                                        notAdded = "false";
                                    }
                                }
                                if ("true".equals(notAdded)) {
                                    PatientActionBean bean = new PatientActionBean("腹透评估", R.drawable.icon_hz_xinx_ft, PeritonealDiaAssessActivity.class);
                                    PatientActionBean bean1 = new PatientActionBean("腹透处方", R.mipmap.icon_hz_xinx_pg, PeritonealDialysisActivity.class);
                                    PatientActionBean bean2 = new PatientActionBean("透析指标", R.mipmap.icon_hz_xinx_txzb, DialysisIndicatorsActivity.class);
                                    mTeamFollowUpActions.add(0, bean);
                                    mTeamFollowUpActions.add(1, bean1);
                                    mTeamFollowUpActions.add(2, bean2);
                                }
                            }
                            if (serviceCode.contains("2")) {
                                mIsNursingGuidance = "true";
                                String notAdded = "true";
                                for (int i = 0; i < mTeamFollowUpActions.size(); i++) {
                                    String name = "护理指导";
                                    if (name.equals(mTeamFollowUpActions.get(i).getName())) {
                                        notAdded = "false";
                                    }
                                }
                                if ("true".equals(notAdded)) {
                                    PatientActionBean bean = new PatientActionBean("护理指导", R.mipmap.icon_tdfw_sfjl, WeeklyEvaluationActivity.class);
                                    mTeamFollowUpActions.add(0, bean);
                                }

                            }
                            // The grid is redrawn only when serviceCode is non-empty; the history
                            // branch below changes flags only, and no tiles are added there.
                            mTeamFollowUpAdapter.notifyDataSetChanged();
                        }
                        // A code present in the history but absent from the current code sets its
                        // flag to "false". A code in both keeps the "true" set above, and a code
                        // in neither keeps its old value.
                        if (!TextUtils.isEmpty(historyServiceCode)) {
                            if (!TextUtils.isEmpty(serviceCode)) {
                                if (!serviceCode.contains("6")) {
                                    if (historyServiceCode.contains("6")) {
                                        mIsBloodVessel = "false";
                                    }
                                }
                                if (!serviceCode.contains("3")) {
                                    if (historyServiceCode.contains("3")) {
                                        mIsPeritonealDialysis = "false";
                                    }
                                }
                                if (!serviceCode.contains("2")) {
                                    if (historyServiceCode.contains("2")) {
                                        mIsNursingGuidance = "false";
                                    }
                                }
                            } else {
                                if (historyServiceCode.contains("6")) {
                                    mIsBloodVessel = "false";
                                }
                                if (historyServiceCode.contains("3")) {
                                    mIsPeritonealDialysis = "false";
                                }
                                if (historyServiceCode.contains("2")) {
                                    mIsNursingGuidance = "false";
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Group id taken from the intent's "groupId" extra and forwarded by the generic tile branch.
     */
    private String mGroupId;

    /**
     * description : 判断是否存在套餐订单
     */
    private void judgeComboServiceOrderExistOrNot() {
        // Decides whether the 套餐记录 tile exists and whether it carries a red dot, based on the two
        // flags in the response.
        String route = "module=STW&action=DoctorPackage&method=judgeComboServiceOrderExistOrNot&token=" + MyApplication.tokenId;
        JSONObject params = new JSONObject();
        params.put("doctorUserId", MyApplication.userId);
        params.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(route, params, MyApplication.secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject result) {
                if (result == null) {
                    return;
                }
                // recFlag 不为 true 时，不显示套餐记录
                String recFlag = result.getString("recFlag");
                // nowTimeFlag 为 true 时，图标显示红点
                String nowTimeFlag = result.getString("nowTimeFlag");
                boolean isExist = false;
                int packageRecordIndex = 0;
                // Finds the 套餐记录 tile. packageRecordIndex ends on the last match and is read only
                // when isExist is true.
                for (int i = 0; i < mPatientHealthyActions.size(); i++) {
                    String name = "套餐记录";
                    if (name.equals(mPatientHealthyActions.get(i).getName())) {
                        packageRecordIndex = i;
                        isExist = true;
                    }
                }
                // recFlag "true" either updates an existing tile's red dot or appends a new tile
                // at the end. Any other recFlag removes the tile if present, so this method keeps
                // at most one tile added or updated per call.
                if ("true".equals(recFlag)) {
                    if (isExist) {
                        if ("true".equals(nowTimeFlag)) {
                            mPatientHealthyActions.get(packageRecordIndex).setRed(true);
                        } else {
                            mPatientHealthyActions.get(packageRecordIndex).setRed(false);
                        }
                    } else {
                        PatientActionBean bean = new PatientActionBean("套餐记录", R.drawable.icon_taocanjilu, NoTabWEBActivity.class);
                        if ("true".equals(nowTimeFlag)) {
                            bean.setRed(true);
                        } else {
                            bean.setRed(false);
                        }
                        mPatientHealthyActions.add(bean);
                    }
                    // The whole grid is redrawn because the tile may have been appended at an
                    // index the adapter did not know about.
                    mPatientHealthyAdapter.notifyDataSetChanged();
                } else {
                    if (isExist) {
                        mPatientHealthyActions.remove(packageRecordIndex);
                        mPatientHealthyAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * description : 服务消息列表
     */
    private void getServiceMsgList(final String patientId, final String patientUserId) {
        // The list is cleared synchronously before the request, so it stays empty if the request
        // fails or returns nothing.
        mServiceMsgList.clear();

        String secretKey = StwPreferences.getInstance(this).getString("secretKey",
                null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId",
                null);
        String userId = StwPreferences.getInstance(this).getString("userId",
                null);
        final JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("patientId", patientId);
        params.put("patientUserId", patientUserId);
        String route = "module=STW&action=UserNotification&method=getServiceMsgList&token=" + tokenId;
        ServiceServletProxy.getDefault().request(route, params,
                secretKey, new ServiceServletProxy.Callback<JSONArray>() {
                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }

                    @Override
                    public void success(JSONArray result) {
                        if (result == null || result.size() == 0) {
                            return;
                        }
                        List<ServiceMsg> list = JSON.parseArray(JSON.toJSONString(result), ServiceMsg.class);
                        mServiceMsgList.addAll(list);
                        mConsultAndMessageAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 近期消息
     */
    private void getMsgList(String patientId, String patientUserId, String teamId) {

        // Requests the first page of up to 100 "doc" messages for this patient and team; nothing
        // in this class requests later pages.
        ll_progress.setVisibility(View.VISIBLE);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey",
                null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId",
                null);
        String userId = StwPreferences.getInstance(this).getString("userId",
                null);
        final JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("patientId", patientId);
        params.put("patientUserId", patientUserId);
        params.put("teamId", teamId);
        params.put("pageIndex", 1);
        params.put("pageSize", 100);
        params.put("type", "doc");
        String route = "module=STW&action=UserNotification&method=getMsgList&token=" + tokenId;
        ServiceServletProxy.getDefault().request(route, params,
                secretKey, new ServiceServletProxy.Callback<JSONArray>() {
                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                        ll_progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void success(JSONArray result) {
                        // Clearing happens before the null and empty check, so an empty response
                        // leaves mRecentMessageList empty rather than keeping old rows.
                        mRecentMessageList.clear();
                        ll_progress.setVisibility(View.GONE);
                        if (result == null || result.size() == 0) {
                            return;
                        }
                        // Converts the JSON array to TeamPatientInfo beans through a string round
                        // trip, the same fastjson pattern used for the Patient bean.
                        List<TeamPatientInfo> list = JSON.parseArray(JSON.toJSONString(result), TeamPatientInfo.class);
                        mRecentMessageList.addAll(list);
                        mConsultAndMessageAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Raw current service code from the "service" intent extra; initView feeds it to setService
     * and the tile screens receive it unchanged.
     */
    String service;

    /**
     * 查询患者是否已在本机构团队中
     */
    private void getServiceDeatil() {
        // Requires institutionCode, which only getHospitalAndCodeByUserId sets, so it is called
        // from that method's success callback and not directly from initData.
        if (TextUtils.isEmpty(institutionCode)) {
            return;
        }
        ll_progress.setVisibility(View.VISIBLE);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey",
                null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId",
                null);
        if (tokenId == null) return;

        String userId = StwPreferences.getInstance(this).getString("userId",
                null);
        String route = "module=STW&action=MedicalTeamPatientAppl&method=queryPatientExistTeam&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("institutionCode", institutionCode);
        params.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(route, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                ll_progress.setVisibility(View.GONE);
            }

            @Override
            public void success(JSONObject result) {
                ll_progress.setVisibility(View.GONE);
                if (result == null) {
                    return;
                }
                result.size();
            }

        });

    }

    /**
     * Institution of the logged-in doctor, filled by getHospitalAndCodeByUserId; used in query
     * strings and extras, where a null value becomes the text "null".
     */
    private String institutionName;
    private String institutionCode;

    /**
     * minstitutionCode comes from the intent and only selects the 留言板 or 发送消息 tile label in
     * initView; it is separate from institutionCode.
     */
    private String minstitutionCode;
    private String teamId;
    private String teamName;
    /**
     * Intent "type" value; "6" makes the generic tile branch send sendSource "DepartmentPatient",
     * and any other value sends "AssociatedPatients".
     */
    private String type;
    private String mHistoryServiceCode;

    private void initData() {
        // Reads the identifying extras, then starts every patient-scoped request only when
        // patientId is non-empty; TextUtils.isEmpty also covers a missing extra that returns null.
        mIntent = getIntent();
        if (mIntent != null) {
            patientId = mIntent.getStringExtra("patientId");
            teamId = mIntent.getStringExtra("teamId");
            teamName = mIntent.getStringExtra("teamName");
            description = mIntent.getStringExtra("description");
            groupName = mIntent.getStringExtra("groupName");
            // These requests run in parallel and their callbacks may arrive in any order, so tiles
            // appended by different callbacks can end up in different orders between launches.
            if (!TextUtils.isEmpty(patientId)) {
                doGetPatientInfo(patientId);
                getPaTextMessageList();
                getDoctorPtientAll();
                getHospitalAndCodeByUserId();
                doGetTagNameForPatient(patientId);
                getPatientHealthRecord(teamId, patientId);
                InvitationVip();
                judgePatState();
            }
            // Without a group name, both the team label and its row are hidden.
            if (groupName == null || groupName.equals("")) {
                teamName_TextView.setVisibility(View.GONE);
                ll_team.setVisibility(View.GONE);
            } else {
                teamName_TextView.setVisibility(View.VISIBLE);
                ll_team.setVisibility(View.VISIBLE);
                String TEAM = "所属团队：";
                teamName_TextView.setText(TEAM + groupName);
            }

            // Shows the intent's description until doGetPatientInfo replaces it with the server
            // value using the same rule.
            if (description == null || description.equals("")) {
                String HAVE_NOT_FILLED_IN = "暂未填写";
                tv_diagnose.setText(HAVE_NOT_FILLED_IN);
            } else {
                String DIAGNOSIS_NOT_FILLED_IN = "诊断：暂未填写";
                if (description.equals(DIAGNOSIS_NOT_FILLED_IN)) {
                    String HAVE_NOT_FILLED_IN = "暂未填写";
                    tv_diagnose.setText(HAVE_NOT_FILLED_IN);
                } else {
                    tv_diagnose.setText(description);
                }
            }
        }
        // From here on the calls run even when the intent was null or patientId was empty, so they
        // may send an empty or null patientId to the server.
        getPaientInfo();
        // 判断是否显示院内资料
        judgeGroupMemberByInstitution();
        //判断是否存在套餐订单
        judgeComboServiceOrderExistOrNot();
        // 判断是否显示随访方案
        judgeDoctorUpper();
        // 随访方案是否显示红点
        judgeDocReaded();
        // 判断发起转诊
        judgeDoctorReferral();
        // 判断是否显示基本资料
        judgePatDocState();
        // 判断是否显示团队管理
        judgeTeamManger();
    }

    private void initView() {
        // Makes the status bar translucent so that the layout can draw behind it; onCreate also
        // colours it white on Android M and later.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mTvDiaNoseDetail = (TextView) findViewById(R.id.tv_dianose_detail);
        mTvTagDetail = (TextView) findViewById(R.id.tv_tag_detail);
        // Paint.setFlags replaces the paint's whole flag set, so the link text keeps only the
        // underline flag and loses any flags the TextView had set.
        mTvDiaNoseDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        mTvTagDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        mTvTagDetail.getPaint().setTypeface(Typeface.DEFAULT);
        mTvDiaNoseDetail.getPaint().setTypeface(Typeface.DEFAULT);

        // 个人信息
        mLLpeInformation = (LinearLayout) findViewById(R.id.ll_per_information);
        mTvPerInformation = (TextView) findViewById(R.id.tv_per_information);
        mTvInformationDetail = (TextView) findViewById(R.id.tv_per_information_detail);
        mTvInformationDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        mTvInformationDetail.getPaint().setTypeface(Typeface.DEFAULT);
        mTvPerInformationVContent = (TextView) findViewById(R.id.tv_per_information_content);


        ivOnlineStateate = (ImageView) findViewById(R.id.iv_online_stateate);
        myScrollView = (ObservableScrollView) findViewById(R.id.myScrollView);  //滚动布局

        mypatient_tag_iv = (ImageView) findViewById(R.id.mypatient_tag_iv);
        ivVip = (ImageView) findViewById(R.id.ivVip);
        myPatient_Icon_ImageView = (ImageView) findViewById(R.id.myPatient_Icon_ImageView);
        myPatientName_TextView = (TextView) findViewById(R.id.myPatientName_TextView);
        myPatientSex_TextView = (TextView) findViewById(R.id.myPatientSex_TextView);
        myPatientAge_TextView = (TextView) findViewById(R.id.myPatientAge_TextView);
        myPatientRegion_TextView = (TextView) findViewById(R.id.myPatientRegion_TextView);
        teamName_TextView = (TextView) findViewById(R.id.teamName_TextView);
        ll_team = (LinearLayout) findViewById(R.id.ll_team);
        tv_diagnose = (TextView) findViewById(R.id.tv_diagnose);
        myPatientTag_TextView = (TextView) findViewById(R.id.myPatientTag_TextView);
        ll_progress = (FrameLayout) findViewById(R.id.ll_progress);
        tvAssociatedTime = (TextView) findViewById(R.id.tv_associated_time);
        tvAdvisoryCount = (TextView) findViewById(R.id.tv_advisory_count);
        tvMedicineCount = (TextView) findViewById(R.id.tv_medicine_count);

        llAdvisory = (LinearLayout) findViewById(R.id.ll_advisory);
        llMedicine = (LinearLayout) findViewById(R.id.ll_medicine);

        consult_and_message_recyclerView = (RecyclerView) findViewById(R.id.consult_and_message_recyclerView);

        // Vertical list for the recent-message rows.
        LinearLayoutManager temRecyclerViewLayoutManger = new LinearLayoutManager(this);
        temRecyclerViewLayoutManger.setOrientation(LinearLayoutManager.VERTICAL);

        consult_and_message_recyclerView.setLayoutManager(temRecyclerViewLayoutManger);
        consult_and_message_recyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off so that this list and the grids below scroll with the
        // outer ObservableScrollView instead of on their own.
        consult_and_message_recyclerView.setNestedScrollingEnabled(false);

        // The adapter keeps a reference to mRecentMessageList, so getMsgList's in-place changes
        // become visible after notifyDataSetChanged.
        mConsultAndMessageAdapter = new ConsultAndMessageAdapter(this, mRecentMessageList);
        consult_and_message_recyclerView.setAdapter(mConsultAndMessageAdapter);


        mTvAdminTeam = (TextView) findViewById(R.id.tv_set_up_team);
        mRvDoctorCare = (RecyclerView) findViewById(R.id.rv_doctors_care);
        mRvPatientHealthy = (RecyclerView) findViewById(R.id.rv_patient_healthy);
        mRvTeamFollowUp = (RecyclerView) findViewById(R.id.rv_team_follow_up);
        mTreatmentMethod = (TextView) findViewById(R.id.treatment_method);
        // Each grid gets its own four-column GridLayoutManager, because a layout manager can be
        // attached to only one RecyclerView.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        GridLayoutManager layoutManager_team = new GridLayoutManager(this, 4);
        GridLayoutManager layoutManager_patient = new GridLayoutManager(this, 4);
        mRvPatientHealthy.setLayoutManager(layoutManager_patient);
        mRvPatientHealthy.setHasFixedSize(true);
        mRvPatientHealthy.setNestedScrollingEnabled(false);
        mRvDoctorCare.setLayoutManager(layoutManager);
        mRvDoctorCare.setHasFixedSize(true);
        mRvDoctorCare.setNestedScrollingEnabled(false);
        mRvTeamFollowUp.setLayoutManager(layoutManager_team);
        mRvTeamFollowUp.setHasFixedSize(true);
        mRvTeamFollowUp.setNestedScrollingEnabled(false);
        // These extras are read here and not in initData because tile selection below depends on
        // them, and initView runs first.
        Intent intent = getIntent();
        groupName = intent.getStringExtra("groupName");
        type = intent.getStringExtra("type");
        minstitutionCode = intent.getStringExtra("institutionCode");
        mGroupId = intent.getStringExtra("groupId");

        // Both consult tiles share the label 患者咨询 and differ only in target class; only one is
        // added, chosen by groupName further down.
        PatientActionBean bean = new PatientActionBean("患者咨询", R.mipmap.icon_hz_xinx_tz, PersonalConsultNewActivity.class);
        PatientActionBean bean1 = new PatientActionBean("患者咨询", R.mipmap.icon_hz_xinx_tz, PatientCounselingNewActivity.class);

        // The patient-health grid starts as 健康记录, 随访记录, 随访方案, and the consult tile is appended
        // after them at index 3; async callbacks append more tiles later.
        PatientActionBean bean5 = new PatientActionBean("健康记录", R.mipmap.icon_hz_jkda, HealthRecordActivity.class);
        mPatientHealthyActions.add(bean5);

        PatientActionBean bean6 = new PatientActionBean("随访记录", R.mipmap.icon_sy_suif, FollowUpRecordsListActivity.class);
        PatientActionBean bean7 = new PatientActionBean("随访方案", R.drawable.icon_sffa, NoTabWEBActivity.class);
        mPatientHealthyActions.add(bean6);
        mPatientHealthyActions.add(bean7);

        // The doctor-care grid gets four tiles in this order, which places the message tile at
        // index 3 as getPaTextMessageList expects.
        PatientActionBean bean2 = new PatientActionBean("评估指导", R.mipmap.icon_tdfw_shfszd, Follow_up_guideActivity.class);
        PatientActionBean bean3 = new PatientActionBean("健康宣教", R.mipmap.icon_tdfw_jkxj, HHealthEducationSecondNewActivity.class);
        PatientActionBean bean4 = new PatientActionBean("健康评估", R.mipmap.icon_jkpg, NoTabWEBActivity.class);
        mDoctorCareActions.add(bean2);
        mDoctorCareActions.add(bean3);

        mDoctorCareActions.add(bean4);

        PatientActionBean bean5x;

        // An empty institution extra labels the fourth tile 留言板, which opens the native message
        // board; otherwise it is 发送消息, which opens a web page. Only 留言板 can receive the unread red
        // dot.
        if (TextUtils.isEmpty(minstitutionCode)) {
            bean5x = new PatientActionBean("留言板", R.mipmap.icon_hz_xinx_fs, NoTabWEBActivity.class);
        } else {
            bean5x = new PatientActionBean("发送消息", R.mipmap.icon_hz_xinx_fs, NoTabWEBActivity.class);
        }

        mDoctorCareActions.add(bean5x);
        service = getIntent().getStringExtra("service");
        mHistoryServiceCode = getIntent().getStringExtra("historyServiceCode");

        // A non-null service adds its tiles with state "true"; an empty but non-null service adds
        // nothing. Example: service "3" adds the three 腹透 tiles and sets mIsPeritonealDialysis to
        // "true".
        if (service != null) {
            setService(service, "true");
        }
        // History codes are handled next. With no current service, every history code's tiles are
        // added with state "false"; otherwise only codes missing from service are added. Example:
        // service "3" with history "36" adds only 血管通路 and sets mIsBloodVessel to "false".
        if (!TextUtils.isEmpty(mHistoryServiceCode)) {
            if (TextUtils.isEmpty(service)) {
                setService(mHistoryServiceCode, "false");
            } else {
                if (!service.contains("3")) {
                    if (mHistoryServiceCode.contains("3")) {
                        PatientActionBean bean2x = new PatientActionBean("腹透评估", R.drawable.icon_hz_xinx_ft, PeritonealDiaAssessActivity.class);
                        PatientActionBean bean3x = new PatientActionBean("腹透处方", R.mipmap.icon_hz_xinx_pg, PeritonealDialysisActivity.class);
                        PatientActionBean bean4x = new PatientActionBean("透析指标", R.mipmap.icon_hz_xinx_txzb, DialysisIndicatorsActivity.class);
                        mIsPeritonealDialysis = "false";
                        mTeamFollowUpActions.add(bean2x);
                        mTeamFollowUpActions.add(bean3x);
                        mTeamFollowUpActions.add(bean4x);
                    }
                }
                if (!service.contains("2")) {
                    if (mHistoryServiceCode.contains("2")) {
                        PatientActionBean bean2x = new PatientActionBean("护理指导", R.mipmap.icon_tdfw_sfjl, WeeklyEvaluationActivity.class);
                        mTeamFollowUpActions.add(bean2x);
                        mIsNursingGuidance = "false";
                    }
                }
                if (!service.contains("6")) {
                    if (mHistoryServiceCode.contains("6")) {
                        PatientActionBean bean2x = new PatientActionBean("血管通路", R.drawable.icon_hz_xinx_xgtl, BloodAccessRecordActivity.class);
                        mTeamFollowUpActions.add(bean2x);
                        mIsBloodVessel = "false";
                    }
                }
            }
        }
        // The consult tile is chosen by groupName: an empty name uses PersonalConsultNewActivity,
        // and a non-empty one uses PatientCounselingNewActivity.
        if (groupName == null || groupName.equals("")) {
            mPatientHealthyActions.add(bean);
        } else {
            mPatientHealthyActions.add(bean1);
        }


        // All three grids use the same item layout and the same MyAdapter click dispatch; only the
        // backing list differs.
        mTeamFollowUpAdapter = new MyAdapter(R.layout.item_patient_action, mTeamFollowUpActions);
        mDoctorCareAdapter = new MyAdapter(R.layout.item_patient_action, mDoctorCareActions);
        mPatientHealthyAdapter = new MyAdapter(R.layout.item_patient_action, mPatientHealthyActions);
        mRvTeamFollowUp.setAdapter(mTeamFollowUpAdapter);
        mRvDoctorCare.setAdapter(mDoctorCareAdapter);
        mRvPatientHealthy.setAdapter(mPatientHealthyAdapter);

        // 返回
        mypatient_tag_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 临床诊断 弹出
        mTvDiaNoseDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the current description in a dropdown below the link with an 8-pixel
                // vertical offset. The window is dimmed to 0.8 alpha while the popup is open and
                // restored to 1 when it is dismissed.
                ClinicalDiagnosisPopWindow dianoseInfoPopWindow = new ClinicalDiagnosisPopWindow(MyPatientTagAssociateDetailInfoActivity.this, description, "临床诊断:");
                dianoseInfoPopWindow.showAsDropDown(findViewById(R.id.tv_dianose_detail), 0, 8);
                //获取焦点
                dianoseInfoPopWindow.setFocusable(true);
                //弹出时设置背景透明度
                setBackgroundAlpha(0.8f);
                //点击外部消失
                dianoseInfoPopWindow.setOutsideTouchable(true);
                dianoseInfoPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setBackgroundAlpha(1f);
                    }
                });
            }
        });
        // 个人信息
        mTvInformationDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup receives the four personal-info fields as they are at tap time, so
                // they are null if getPaientInfo has not yet returned.
                PersonalInformationPopWindow personalInformationPopWindow = new PersonalInformationPopWindow(MyPatientTagAssociateDetailInfoActivity.this, mFollowUpNumber, mIdentityId, mMobilePhone, mPatientAddress);
                personalInformationPopWindow.showAsDropDown(findViewById(R.id.tv_per_information_detail), 0, 8);
                //获取焦点
                personalInformationPopWindow.setFocusable(true);
                //弹出时设置背景透明度
                setBackgroundAlpha(0.8f);
                //点击外部消失
                personalInformationPopWindow.setOutsideTouchable(true);
                personalInformationPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setBackgroundAlpha(1f);
                    }
                });
            }
        });

        mTvTagDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyPatientTagAssociateDetailInfoActivity.this, AddMyPatientTagActivity.class);
                // Opens the tag editor only when patientId is non-empty, passing the current tag
                // string. The result comes back through onActivityResult with request code 12.
                if (!patientId.equals("")) {
                    intent.putExtra("patientId", patientId);
                    intent.putExtra("sb", sb);
                    intent.putExtra("patient", mBeanPatient);
                    intent.putExtra("groupName", groupName);
                    startActivityForResult(intent, 12);
                }
            }
        });
        // Team-management link; its query string uses MyApplication's token, secret key and user
        // id together with the current patientId.
        mTvAdminTeam.setOnClickListener(view -> {
            String url = "https://app.medical-portal.example/stw-web/mobile/stw_new_patient/teamManage/teamManage.html?tokenId="
                    + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + patientId
                    + "&doctorUserId=" + MyApplication.userId;
            Intent teamIntent = new Intent(this, NoTabWEBActivity.class);
            teamIntent.putExtra("url", url);
            startActivity(teamIntent);
        });

    }

    /**
     * Binds one action tile (label, icon and red dot) and dispatches clicks by the tile's label
     * text. For labels handled by a named branch, the tile's target class is ignored; every other
     * label falls through to the generic branch, which launches the tile's class.
     */
    public class MyAdapter extends BaseQuickAdapter<PatientActionBean, BaseViewHolder> {
        /**
         * Takes a raw List, so any list can be passed; all three callers pass PatientActionBean
         * lists.
         */
        public MyAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final PatientActionBean item) {
            helper.setText(R.id.tv_name, item.getName());
            helper.setImageResource(R.id.iv_head, item.getImageid());
            // The red dot follows the bean's isRed flag, which the async checks set before
            // notifying the adapter.
            helper.setVisible(R.id.redView, item.isRed());
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 随访方案
                    if ("随访方案".equals(item.getName())) {
                        String url = "https://app.medical-portal.example/stw-web/mobile/gradedGiagnosis/doctor/followUpPlanDetail/followUpPlanDetail.html?tokenId="
                                + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId="
                                + patientId + "&doctorUserId=" + MyApplication.userId + "&patientUserId="
                                + patientUserId + "&fromBindPatient=true";
                        Intent intent = new Intent(MyPatientTagAssociateDetailInfoActivity.this, NoTabWEBActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                    // 套餐记录
                    else if ("套餐记录".equals(item.getName())) {
                        String url = "https://app.medical-portal.example/stw-web/mobile/discountPackage/doctor/packageRecords/packageRecords.html?tokenId="
                                + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId="
                                + patientId + "&doctorUserId=" + MyApplication.userId + "&patientUserId="
                                + patientUserId;
                        // 跳转到新的 webview
                        Intent intent = new Intent(MyPatientTagAssociateDetailInfoActivity.this, NoTabWEBActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                    // 转诊
                    else if ("转诊".equals(item.getName())) {
                        String url = "https://app.medical-portal.example/stw-web/mobile/referralApplication/applicationRecord.html?tokenId="
                                + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId="
                                + patientId + "&doctorId=" + MyApplication.userId;
                        // 跳转到新的 webview
                        Intent intent = new Intent(MyPatientTagAssociateDetailInfoActivity.this, NoTabWEBActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);

                    }
                    //就诊记录
                    else if ("就诊记录".equals(item.getName())) {
                        String url = "https://app.medical-portal.example/stw-web/mobile/healthRecordForSecHospital/healthRecordForSecHospital.html?tokenId="
                                + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId="
                                + patientId + "&userId=" + MyApplication.userId;
                        // 跳转到新的 webview
                        Intent intent = new Intent(MyPatientTagAssociateDetailInfoActivity.this, NoTabWEBActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);

                    }
                    // 团队管理
                    else if ("团队管理".equals(item.getName())) {
                        String url = "https://app.medical-portal.example/stw-web/mobile/stw_new_patient/teamManage/teamManage.html?tokenId="
                                + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId="
                                + patientId + "&doctorUserId=" + MyApplication.userId;
                        Intent intent = new Intent(MyPatientTagAssociateDetailInfoActivity.this, NoTabWEBActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                    //血管通路
                    else if ("血管通路".equals(item.getName())) {
                        // The team id is sent only when teamId is non-empty and mIsBloodVessel is
                        // not "false". For example, teamId "T1" with the flag "false" sends an
                        // empty teamId and serviceState=false.
                        String vascularAccessTeamId = "";
                        if (!TextUtils.isEmpty(teamId)) {
                            if (!"false".equals(mIsBloodVessel)) {
                                vascularAccessTeamId = teamId;
                            }
                        }
                        String url = "https://app.medical-portal.example/stw-web/mobile/vascularAccess/operativeRecordList/operativeRecordList.html?tokenId="
                                + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId="
                                + patientId + "&patientUserId=" + patientUserId
                                + "&institutionDocCode=" + institutionCode + "&institutionDocName=" + institutionName + "&serviceState=" + mIsBloodVessel + "&teamId=" + "" + vascularAccessTeamId + "&doctorUserId=" + MyApplication.userId;
                        Intent intent = new Intent(MyPatientTagAssociateDetailInfoActivity.this, WebViewWatchNewActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("titleName", "血管通路手术记录");
                        startActivity(intent);
                    }
                    //  留言板
                    else if ("留言板".equals(item.getName())) {
                        // 跳转界面
                        Intent intent = new Intent(MyPatientTagAssociateDetailInfoActivity.this, DoctorMessageNotificationActivity.class);
                        intent.putExtra("patientId", patientId);
                        intent.putExtra("name", myPatientName_TextView.getText().toString());
                        startActivity(intent);
                    }
                    //发送消息
                    else if ("发送消息".equals(item.getName())) {
                        String url = "https://app.medical-portal.example/stw-web/mobile/patientCare/doctor/messageHistory.html?tokenId="
                                + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + patientId
                                + "&patientUserId=" + patientUserId + "&institutionCode=" + institutionCode + "&serviceType=&teamId=" + teamId +
                                "&teamName=" + teamName + "&doctorUserId=" + MyApplication.userId;
                        // 跳转到新的 webview
                        Intent intent = new Intent(MyPatientTagAssociateDetailInfoActivity.this, NoTabWEBActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                    // 院内资料
                    else if ("院内资料".equals(item.getName())) {
                        String tokenId = StwPreferences.getInstance(MyPatientTagAssociateDetailInfoActivity.this).getString(Constants.TokenId, null);
                        String secretKey = StwPreferences.getInstance(MyPatientTagAssociateDetailInfoActivity.this).getString(Constants.SecretKey, null);
                        String userId = StwPreferences.getInstance(MyPatientTagAssociateDetailInfoActivity.this).getString(Constants.UserId, null);
                        String url = "https://app.medical-portal.example/stw-web/mobile/stw_new_patient/hospitalInformation/hospitalInformation.html?tokenId="
                                + tokenId + "&secretKey=" + secretKey
                                + "&doctorUserId=" + userId + "&patientId=" + patientId + "&patientUserId=" + patientUserId;
                        Intent intent = new Intent(MyPatientTagAssociateDetailInfoActivity.this, NoTabWEBActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                    // 院内资料
                    else if ("院内资料".equals(item.getName())) {
                        String tokenId = StwPreferences.getInstance(MyPatientTagAssociateDetailInfoActivity.this).getString(Constants.TokenId, null);
                        String secretKey = StwPreferences.getInstance(MyPatientTagAssociateDetailInfoActivity.this).getString(Constants.SecretKey, null);
                        String userId = StwPreferences.getInstance(MyPatientTagAssociateDetailInfoActivity.this).getString(Constants.UserId, null);
                        String url = "https://app.medical-portal.example/stw-web/mobile/stw_new_patient/hospitalInformation/hospitalInformation.html?tokenId="
                                + tokenId + "&secretKey=" + secretKey
                                + "&doctorUserId=" + userId + "&patientId=" + patientId + "&patientUserId=" + patientUserId;
                        Intent intent = new Intent(MyPatientTagAssociateDetailInfoActivity.this, NoTabWEBActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if ("健康评估".equals(item.getName())) {
                        Intent intent = new Intent(MyPatientTagAssociateDetailInfoActivity.this, NoTabWEBActivity3.class);
                        String EXTRA_URL = "https://app.medical-portal.example/stw-web/mobile/healthAssessment/patientAssessment/patientAssessment.html?tokenId="
                                + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + patientId + "&patientUserId=" + patientUserId + "&doctorUserId=" + MyApplication.userId;
                        intent.putExtra("url", EXTRA_URL);
                        startActivity(intent);
                    }
                    // 肾移植档案
                    else if ("肾移植档案".equals(item.getName())) {
                        Intent intent = new Intent(MyPatientTagAssociateDetailInfoActivity.this, NoTabWEBActivity3.class);
                        String EXTRA_URL = "https://app.medical-portal.example/stw-web/mobile/followUpKT/ktFiles/ktFileCheck.html?tokenId="
                                + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + patientId + "&patientUserId=" + patientUserId + "&userId=" + MyApplication.userId + "&pageFrom=" + "patInfo";
                        intent.putExtra("url", EXTRA_URL);
                        startActivity(intent);
                    }

                    // 随访记录
                    else if ("随访记录".equals(item.getName())) {
                        // A null or empty teamId is sent as an empty value instead of the text
                        // "null".
                        String teamIdValue = "";
                        if (!TextUtils.isEmpty(teamId)) {
                            teamIdValue = teamId;
                        }
                        String url = "https://app.medical-portal.example/stw-web/mobile/followUpRecord/followUpNewList/followUpNewDoctorList.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey
                                + "&patientId=" + patientId + "&patientUserId=" + patientUserId + "&teamId=" + teamIdValue +
                                "&institutionDocName=" + institutionName + "&institutionDocCode=" + institutionCode + "&pigeonhole=false&doctorUserId=" + MyApplication.userId;
                        Intent intent = new Intent(MyPatientTagAssociateDetailInfoActivity.this, WebViewWatchNewActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else {
                        // Generic branch for tiles without a named case, for example 健康记录, 患者咨询,
                        // 评估指导, 腹透评估 or 基本资料. It launches the bean's class with the shared
                        // patient, institution and service-state extras.
                        Intent intent = new Intent(MyPatientTagAssociateDetailInfoActivity.this, item.getaClass());
                        intent.putExtra("patientId", patientId);
                        intent.putExtra("patientUserId", patientUserId);
                        intent.putExtra("patientName", patientName);
                        intent.putExtra("institutionName", institutionName);
                        intent.putExtra("institutionCode", institutionCode);
                        intent.putExtra("teamId", teamId);
                        intent.putExtra("isHaveSummary", isHaveSummary);
                        intent.putExtra(Constants.PatientURL, portraitUri);
                        // type "6" marks the launch as coming from a department patient, and every
                        // other value, including null, marks it as an associated patient.
                        if ("6".equals(type)) {
                            intent.putExtra("sendSource", "DepartmentPatient");
                        } else {
                            intent.putExtra("sendSource", "AssociatedPatients");
                        }
                        intent.putExtra("includeTeamId", "false");
                        intent.putExtra("groupId", mGroupId);
                        intent.putExtra("type", type);
                        intent.putExtra("dateOfBirth", dateOfBirth);
                        intent.putExtra("service", service);
                        intent.putExtra("mIsPeritonealDialysis", mIsPeritonealDialysis);
                        intent.putExtra("mIsNursingGuidance", mIsNursingGuidance);
                        startActivity(intent);
                    }


                }
            });
        }
    }

    /**
     * Shows recent messages as a timeline. Each row's label, dot and icon are chosen by the
     * message kind, and the click target also depends on the kind.
     */
    public class ConsultAndMessageAdapter extends RecyclerView.Adapter<ConsultAndMessageAdapter.MyViewHolder> {


        private List<TeamPatientInfo> mServiceMsg;
        private Context context;

        public ConsultAndMessageAdapter(Context context, List<TeamPatientInfo> list) {
            this.context = context;
            // Keeps the list passed in, not a copy, so the activity's in-place changes to
            // mRecentMessageList show up after a notify call.
            this.mServiceMsg = list;
        }

        @Override
        public ConsultAndMessageAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //实例化展示的view
            View v = LayoutInflater.from(context).inflate(R.layout.item_teampatientinfo, parent, false);
            //实例化viewholder
            ConsultAndMessageAdapter.MyViewHolder viewHolder = new ConsultAndMessageAdapter.MyViewHolder(v);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ConsultAndMessageAdapter.MyViewHolder holder, final int position) {


            // The reminder view is always hidden in this list.
            holder.remind_TextView.setVisibility(View.GONE);


            try {
                // The first row hides its upper connector line so that the timeline starts at the
                // first item.
                if (position == 0) {
                    holder.top_line.setVisibility(View.INVISIBLE);
                } else {
                    holder.top_line.setVisibility(View.VISIBLE);
                }
                holder.createDateTime_TextView.setText(mServiceMsg.get(position).getCreateDateTime());
                holder.content_TextView.setText(mServiceMsg.get(position).getContent());

                // Kinds "1" to "7" each set a label and two icons. Any other kind leaves those
                // views as a recycled holder last bound them, so old text can reappear.
                if ("1".equals(mServiceMsg.get(position).getKind())) {
                    holder.kind_TextView.setText("每周小结:");
                    holder.point_Icon_ImageView.setImageResource(R.drawable.icon_hz_xinx_orn);
                    holder.kind_ImageView.setImageResource(R.mipmap.icon_tdfw_sfjl);
                } else if ("2".equals(mServiceMsg.get(position).getKind())) {
                    holder.kind_TextView.setText("团队咨询:");
                    holder.point_Icon_ImageView.setImageResource(R.mipmap.icon_hz_xinx_gre);
                    holder.kind_ImageView.setImageResource(R.mipmap.icon_hz_xinx_tz);
                } else if ("3".equals(mServiceMsg.get(position).getKind())) {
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
                // Only kinds "1" to "4" navigate; taps on rows of kinds "5" to "7" do nothing.
                holder.mLLTeamPatientInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("1".equals(mServiceMsg.get(position).getKind())) {
                            //每周小结
                            startActivityName(WeeklyEvaluationActivity.class);
                        } else if ("2".equals(mServiceMsg.get(position).getKind())) {
                            //团队咨询
                            Class aclass = null;
                            // Kind "2" reuses whichever 患者咨询 tile initView chose, so the target
                            // follows groupName; the last match wins, and nothing opens if no such
                            // tile exists.
                            for (int i = 0; i < mPatientHealthyActions.size(); i++) {
                                String name = "患者咨询";
                                if (name.equals(mPatientHealthyActions.get(i).getName())) {
                                    aclass = mPatientHealthyActions.get(i).getaClass();
                                }
                            }
                            if (aclass != null) {
                                startActivityName(aclass);
                            }

                        } else if ("3".equals(mServiceMsg.get(position).getKind())) {
                            //腹透评估
                            startActivityName(PeritonealDiaAssessActivity.class);

                        } else if ("4".equals(mServiceMsg.get(position).getKind())) {
                            //消息通知
                            String url = "https://app.medical-portal.example/stw-web/mobile/patientCare/doctor/messageHistory.html?tokenId="
                                    + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + patientId
                                    + "&patientUserId=" + patientUserId + "&institutionCode=" + institutionCode + "&serviceType=&teamId=" + teamId +
                                    "&teamName=" + teamName + "&doctorUserId=" + MyApplication.userId;
                            // 跳转到新的 webview
                            Intent intent = new Intent(MyPatientTagAssociateDetailInfoActivity.this, NoTabWEBActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }

                    }
                });
            } catch (Exception e) {
                // Any exception while binding is printed and the row stays partly bound rather
                // than crashing the list.
                e.printStackTrace();
            }


        }

        @Override
        public int getItemCount() {
            // Reports zero rows when no list was supplied.
            return mServiceMsg == null ? 0 : mServiceMsg.size();
        }

        /**
         * Caches the row's child views once per inflated row so that binding does not repeat
         * findViewById.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            private ImageView point_Icon_ImageView;
            private TextView createDateTime_TextView;
            private TextView remind_TextView;
            private ImageView kind_ImageView;
            private TextView kind_TextView;
            private TextView content_TextView;
            private View top_line;
            private LinearLayout mLLTeamPatientInfo;

            public MyViewHolder(View itemView) {
                super(itemView);
                point_Icon_ImageView = (ImageView) itemView.findViewById(R.id.point_Icon_ImageView);
                createDateTime_TextView = (TextView) itemView.findViewById(R.id.createDateTime_TextView);
                remind_TextView = (TextView) itemView.findViewById(R.id.remind_TextView);
                kind_ImageView = (ImageView) itemView.findViewById(R.id.kind_ImageView);
                kind_TextView = (TextView) itemView.findViewById(R.id.kind_TextView);
                content_TextView = (TextView) itemView.findViewById(R.id.content_TextView);
                top_line = itemView.findViewById(R.id.top_line);
                mLLTeamPatientInfo = (LinearLayout) itemView.findViewById(R.id.ll_team_patient_info);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any returned data, whatever the request or result code. An empty or missing
        // "TabNames" shows 暂无分组 and also stores the empty or null value in sb.
        if (data != null) {
            sb = data.getStringExtra("TabNames");
            if (TextUtils.isEmpty(sb)) {
                myPatientTag_TextView.setText("暂无分组");
            } else {
                myPatientTag_TextView.setText(sb);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_patient_tag_associate_detail_info);
        // The white status-bar colour is applied only on Android M and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        }
        // initView must run before initData, because initData's requests call back into the views
        // and adapters that initView creates.
        initView();
        initData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On return to this screen, the header, institution, package tile, tags and summary flag
        // are reloaded. Checks that only append tiles are not repeated, so their tiles are not
        // added twice.
        if (!patientId.equals("")) {
            doGetPatientInfo(patientId);
            getHospitalAndCodeByUserId();
            judgeComboServiceOrderExistOrNot();
            doGetTagNameForPatient(patientId);
            getPatientHealthRecord(teamId, patientId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so service codes are always fetched once on first
        // display; the label checks in getPatientTagCodes keep tiles from duplicating.
        if (!patientId.equals("")) {

            getPatientTagCodes();
        }

    }

    public void setBackgroundAlpha(float bgAlpha) {
        // Sets the whole window's alpha: 0.8 dims it behind a popup, and 1 restores it to fully
        // opaque.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 留言板未读提醒
     */
    public void getPaTextMessageList() {
        // Toggles the unread red dot on the doctor-care tile at index 3, and only when that tile
        // is 留言板, that is, when initView found no institution extra.
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("patientId", patientId);
        String route = "module=STW&action=Doctor&method=getPaTextMessageList&token=" + MyApplication.tokenId;
        ServiceServletProxy.getDefault().request(route, params, MyApplication.secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject result) {
                if (result == null) {
                    return;
                }

                if ("true".equals(result.getString("textMessageNotice"))) {
                    // The message board red dot changes only when the tile at index 3 is labelled
                    // 留言板. The size check keeps get(3) in range.
                    if (mDoctorCareActions.size() > 3) {
                        String name = "留言板";
                        if (name.equals(mDoctorCareActions.get(3).getName())) {
                            mDoctorCareActions.get(3).setRed(true);
                            // notifyItemChanged(3) redraws only that tile instead of the whole
                            // grid.
                            mDoctorCareAdapter.notifyItemChanged(3);
                        }
                    }
                } else {
                    if (mDoctorCareActions.size() > 3) {
                        String name = "留言板";
                        if (name.equals(mDoctorCareActions.get(3).getName())) {
                            mDoctorCareActions.get(3).setRed(false);
                            mDoctorCareAdapter.notifyItemChanged(3);
                        }
                    }
                }

            }

        });
    }

    public void getdoctorUserOnlineState(String userId) {

        // Queries the online state of the given user id; doGetPatientInfo passes the patient's
        // user id here.
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        String route = "module=STW&action=HealthyPopulationIndex&method=getUserOnlineState&token=" + MyApplication.tokenId;
        ServiceServletProxy.getDefault().request(route, params, MyApplication.secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject result) {
                if (result == null) {
                    return;
                }
                String targeOnlineStatus = result.getString("onlineState");
                //0：离线 1：在线
                try {
                    // "0" shows the offline icon and "1" the online icon; any other value keeps
                    // the current image, and an exception falls back to the online icon.
                    if ("0".equals(targeOnlineStatus)) {
                        ivOnlineStateate.setImageResource(R.drawable.icon_lx);
                    } else if ("1".equals(targeOnlineStatus)) {
                        ivOnlineStateate.setImageResource(R.drawable.icon_zx);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ivOnlineStateate.setImageResource(R.drawable.icon_zx);
                }
            }

        });
    }

    /**
     * 判断随访方案是否显示红点
     */
    public void judgeDocReaded() {
        // Marks every 随访方案 tile red when the flag is "true" and clears it otherwise; an empty
        // response leaves the dots unchanged.
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String route = "module=STW&action=FollowUpInstitution&method=judgeDocReaded&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        ServiceServletProxy.getDefault().request(route, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject data) {
                if (data == null || data.size() == 0) {
                    return;
                }
                String flag = data.getString("flag");
                for (int i = 0; i < mPatientHealthyActions.size(); i++) {
                    String name = "随访方案";
                    if (name.equals(mPatientHealthyActions.get(i).getName())) {
                        if ("true".equals(flag)) {
                            mPatientHealthyActions.get(i).setRed(true);
                        } else {
                            mPatientHealthyActions.get(i).setRed(false);
                        }
                    }
                }
                mPatientHealthyAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 判断发起转诊
     */
    public void judgeDoctorReferral() {
        // Appends a 转诊 tile when the flag is "true". There is no duplicate check, and initData
        // calls this once per activity creation.
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String route = "module=STW&action=FollowUpInstitution&method=judgeRelationAndLowerDoc&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(route, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject data) {
                if (data == null || data.size() == 0) {
                    return;
                }
                String flag = data.getString("flag");
                if ("true".equals(flag)) {
                    // The tile's class is never launched, because MyAdapter handles the 转诊 label
                    // in its own branch.
                    PatientActionBean bean = new PatientActionBean("转诊", R.drawable.icon_hzxx_zz_2x, PackageReferralWEBActivity.class);
                    mPatientHealthyActions.add(bean);
                    mPatientHealthyAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * 判断是否显示随访方案
     */
    public void judgeDoctorUpper() {
        // Keeps the 随访方案 tile only when the server answers flag "true"; a request error, an empty
        // response or any other flag removes it.
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String route = "module=STW&action=FollowUpInstitution&method=judgeLowDoctor&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        ServiceServletProxy.getDefault().request(route, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void error(SystemException e) {
                for (int i = 0; i < mPatientHealthyActions.size(); i++) {
                    String name = "随访方案";
                    if (name.equals(mPatientHealthyActions.get(i).getName())) {
                        mPatientHealthyActions.remove(i);
                        mPatientHealthyAdapter.notifyDataSetChanged();
                    }
                }
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject data) {
                if (data == null || data.size() == 0) {
                    for (int i = 0; i < mPatientHealthyActions.size(); i++) {
                        String name = "随访方案";
                        if (name.equals(mPatientHealthyActions.get(i).getName())) {
                            mPatientHealthyActions.remove(i);
                            mPatientHealthyAdapter.notifyDataSetChanged();
                        }
                    }
                    return;
                }
                String flag = data.getString("flag");
                if (!"true".equals(flag)) {
                    for (int i = 0; i < mPatientHealthyActions.size(); i++) {
                        String name = "随访方案";
                        if (name.equals(mPatientHealthyActions.get(i).getName())) {
                            mPatientHealthyActions.remove(i);
                            mPatientHealthyAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }


    /**
     * 判断 该医生 与患者的关系
     */
    public void judgeFollowUpLoginUserMathch() {
        // Chooses between two follow-up-plan pages: flag "true" opens the plan-formulation page,
        // and any other flag opens the plan-detail page.
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String route = "module=STW&action=FollowUpInstitution&method=judgeFollowUpLoginUserMathch&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(route, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject data) {
                if (data == null || data.size() == 0) {
                    return;
                }
                String flag = data.getString("flag");
                if ("true".equals(flag)) {
                    String url = "https://app.medical-portal.example/stw-web/mobile/gradedGiagnosis/doctor/followUpPlanFormulate/followUpPlanFormulate.html?tokenId="
                            + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + patientId + "&doctorUserId="
                            + MyApplication.userId + "&patientUserId=" + patientUserId + "&fromBindPatient=true";
                    // 跳转到新的 webview
                    Intent intent = new Intent(MyPatientTagAssociateDetailInfoActivity.this, NoTabWEBActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else {
                    String url = "https://app.medical-portal.example/stw-web/mobile/gradedGiagnosis/doctor/followUpPlanDetail/followUpPlanDetail.html?tokenId="
                            + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + patientId + "&doctorUserId="
                            + MyApplication.userId + "&patientUserId=" + patientUserId + "&fromBindPatient=true";
                    // 跳转到新的 webview
                    Intent intent = new Intent(MyPatientTagAssociateDetailInfoActivity.this, NoTabWEBActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);


                }

            }
        });
    }

    /**
     * 判断是否显示基本资料
     */
    public void judgePatDocState() {
        // When baseMeans is "1", inserts a 基本资料 tile at the front of the team grid and then chains
        // getPhpPatInfo to learn who created the archive.
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String route = "module=STW&action=Patient&method=judgePatDocState&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("doctorUserId", MyApplication.userId);
        params.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(route, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject data) {
                if (data == null || data.size() == 0) {
                    return;
                }
                String flag = data.getString("baseMeans");
                if ("1".equals(flag)) {
                    PatientActionBean bean = new PatientActionBean("基本资料", R.drawable.icon_jbzl,
                            PackageReferralWEBActivity.class);
                    mTeamFollowUpActions.add(0, bean);
                    mTeamFollowUpAdapter.notifyDataSetChanged();
                    getPhpPatInfo();
                }

            }
        });
    }

    /**
     * 团队管理 显示与不显示
     */
    private void judgeTeamManger() {
        // Shows the team-management link only when isShow is "1" and hides it for any other value;
        // an empty response leaves the layout's visibility.
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String route = "module=STW&action=Patient&method=judgeTeamManager&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("doctorUserId", MyApplication.userId);
        params.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(route, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject data) {
                if (data == null || data.size() == 0) {
                    return;
                }
                String flag = data.getString("isShow");
                if ("1".equals(flag)) {
                    mTvAdminTeam.setVisibility(View.VISIBLE);
                } else {
                    mTvAdminTeam.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * 就诊记录 显示与不显示
     */
    private void judgeMedical() {
        // When flag is "1", shows the personal-information content view and appends a 就诊记录 tile,
        // which MyAdapter opens through its named branch.
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String route = "module=STW&action=Patient&method=judgePatDocInfo&token="
                + StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        JSONObject params = new JSONObject();
        params.put("institutionCode", institutionCode);
        params.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(route, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject data) {
                if (data == null || data.size() == 0) {
                    return;
                }
                if ("1".equals(data.getString("flag"))) {
                    mTvPerInformationVContent.setVisibility(View.VISIBLE);
                    PatientActionBean bean = new PatientActionBean("就诊记录", R.drawable.icon_jzjl,
                            PackageReferralWEBActivity.class);
                    mPatientHealthyActions.add(bean);
                    mPatientHealthyAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 肾移植档案 显示与不显示
     */
    public void judgePatState() {
        // When isShow is "1", appends a 肾移植档案 tile to the end of the team grid; MyAdapter opens it
        // by label, so its class is not used.
        String route = "module=STW&action=Patient&method=judgePatState&token=" + MyApplication.tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(route, params, MyApplication.secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject data) {
                if (data == null || data.size() == 0) {
                    return;
                }
                String flag = data.getString("isShow");
                if ("1".equals(flag)) {
                    PatientActionBean bean = new PatientActionBean("肾移植档案", R.drawable.icon_syzda,
                            PeritonealDiaAssessActivity.class);
                    mTeamFollowUpActions.add(bean);
                    mTeamFollowUpAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * 关联时间及咨询、用药数量
     */
    public void getDoctorPtientAll() {
        // Fills the association time and the consult and medication counts. A missing count shows
        // "0", and a missing time leaves only the label.
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        JSONObject params = new JSONObject();
        params.put("doctorUserId", userId);
        params.put("patientId", patientId);
        String route = "module=STW&action=DoctorPatient&method=getDoctorPtientAll&token=" + MyApplication.tokenId;
        ServiceServletProxy.getDefault().request(route, params, MyApplication.secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject result) {
                if (result == null) {
                    return;
                }
                JSON.toJSONString(result);
                String time = result.getString("time");
                String yCount = result.getString("yCount");
                String zCount = result.getString("zCount");
                if (TextUtils.isEmpty(time)) {
                    tvAssociatedTime.setText("关联时间：");
                } else {
                    tvAssociatedTime.setText("关联时间：" + time);
                }

                if (TextUtils.isEmpty(zCount)) {
                    tvAdvisoryCount.setText("0");
                } else {
                    tvAdvisoryCount.setText(zCount);
                }

                if (TextUtils.isEmpty(yCount)) {
                    tvMedicineCount.setText("0");
                } else {
                    tvMedicineCount.setText(yCount);
                }
            }
        });
    }

    /**
     * 判断患者档案是否由当前医生创建
     */
    private void getPhpPatInfo() {
        // Reads who created the patient archive. An empty creator, or one equal to the logged-in
        // user id, sets mIsCreateDoctor to true, and any other creator sets it to false.
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String URl = "module=STW&action=FollowUpDoseRec&method=getPhpPatInfo&token=" + tokenId;
        String docId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        final JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(URl, params,
                secretKey, new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }

                    @Override
                    public void success(JSONObject data) {
                        if (data == null || data.size() == 0) {
                            return;
                        }
                        String createdBy = data.getString("createdBy");
                        if (TextUtils.isEmpty(createdBy)) {
                            mIsCreateDoctor = true;
                        } else {
                            if (MyApplication.userId.equals(createdBy)) {
                                mIsCreateDoctor = true;
                            } else {
                                mIsCreateDoctor = false;
                            }
                        }
                    }
                });
    }


    //判断是否显示院内资料
    private void judgeGroupMemberByInstitution() {

        // Appends a 院内资料 tile unless the flag is exactly "false"; a missing flag therefore also
        // adds the tile.
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);

        String route = "module=STW&action=GroupMember&method=judgeGroupMemberByInstitution&token=" + MyApplication.tokenId;
        JSONObject pa = new JSONObject();
        pa.put("userId", MyApplication.userId);
        pa.put("patientId", patientId);
        pa.put("secretKey", secretKey);
        ServiceServletProxy.getDefault().request(route, pa, MyApplication.secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject data) {
                if (data == null) {
                    return;
                }
                String infoFlag = data.getString("flag");
                if ("false".equals(infoFlag)) {
                    return;
                }
                PatientActionBean bean = new PatientActionBean("院内资料", R.drawable.icon_hzxx_ynzl,
                        NoTabWEBActivity.class);
                mPatientHealthyActions.add(bean);
                mPatientHealthyAdapter.notifyDataSetChanged();

            }
        });
    }


    /**
     * Appends tiles for each code the string contains and stores state in that code's flag. The
     * order is fixed at "3", "2", "6" whatever the characters' order; for example, "23" gives the
     * three 腹透 tiles and then 护理指导.
     */
    private void setService(String serviceCode, String state) {
        if (serviceCode.contains("3")) {
            PatientActionBean bean = new PatientActionBean("腹透评估", R.drawable.icon_hz_xinx_ft, PeritonealDiaAssessActivity.class);
            PatientActionBean bean1 = new PatientActionBean("腹透处方", R.mipmap.icon_hz_xinx_pg, PeritonealDialysisActivity.class);
            PatientActionBean bean2 = new PatientActionBean("透析指标", R.mipmap.icon_hz_xinx_txzb, DialysisIndicatorsActivity.class);
            mTeamFollowUpActions.add(bean);
            mTeamFollowUpActions.add(bean1);
            mTeamFollowUpActions.add(bean2);
            // false 代表 历史有数据
            mIsPeritonealDialysis = state;
        }
        if (serviceCode.contains("2")) {
            PatientActionBean bean = new PatientActionBean("护理指导", R.mipmap.icon_tdfw_sfjl, WeeklyEvaluationActivity.class);
            mTeamFollowUpActions.add(bean);
            // false 代表 历史有数据
            mIsNursingGuidance = state;
        }
        if (serviceCode.contains("6")) {
            PatientActionBean bean = new PatientActionBean("血管通路", R.drawable.icon_hz_xinx_xgtl, BloodAccessRecordActivity.class);
            mTeamFollowUpActions.add(bean);
            // false 代表 历史有数据
            mIsBloodVessel = state;
        }
    }


    //患者跳转界面
    private void startActivityName(Class aclass) {

        // Launches a target screen from a message row with the same patient, institution and
        // service-state extras as the generic tile branch, but without sendSource, includeTeamId
        // and groupId.
        Intent intent = new Intent(MyPatientTagAssociateDetailInfoActivity.this, aclass);
        intent.putExtra("patientId", patientId);
        String PATIENT_USER_ID = "patientUserId";
        intent.putExtra(PATIENT_USER_ID, patientUserId);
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

}
