/*
 * Builds a doctor's follow-up team screen for one follow-up type: the chosen type from the
 * launching intent is mapped to a service code and a follow-up code, the doctor's teams are
 * fetched, and the first team's patient pages and counters are loaded into the views. The current
 * team's id, name and institution fields, the page counter mPageNum and the plan filter mDay form
 * shared state that every request and web-page link reads. Taps either open server web pages whose
 * query strings join the session values from MyApplication with that team state, or open one of
 * three overlays: a QR-code share dialog (ZXing encoding plus the WeChat SDK), a team-switch
 * dialog, and a plan-period popup. A statistics toggle swaps the patient list for an expandable
 * category list filled by a separate request. mServiceCode and mFollowUpCode are assigned only in
 * getTitleName, so requests that run before it send null codes.
 */
package com.garveria.jsz.safedoctor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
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
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.WebViewShowRefreshActivity;
import com.garveria.jsz.safedoctor.activity.webview.WebViewWatchNewActivity;
import com.garveria.jsz.safedoctor.entity.BeanLabelBase;
import com.garveria.jsz.safedoctor.entity.BeanPatientStatistics;
import com.garveria.jsz.safedoctor.entity.BeanPeritoneumDialysisPatientBase;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.DensityUtils;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.MiscUtils;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.MyDialog;
import com.garveria.jsz.safedoctor.view.QuickIndexBar;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.evvinix.common.SystemException;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.google.zxing.common.BitMatrix;

public class FollowUpPatientsTeamActivity extends BaseActivity {

    @BindView(R.id.rv_list) RecyclerView mRvList;
    /**
     * Holds the raw "chosenType" extra. getTitleName and the patient-row click handler compare it
     * with fixed Chinese labels, and it is also sent as the chosenType or followUpType value in
     * several page links.
     */
    private String mFollowUpType;//随访类型
    @BindView(R.id.ll_team_empty_view) LinearLayout mLlTeamEmptyView;
    @BindView(R.id.tv_empty_content) TextView mTvEmptyContent;
    @BindView(R.id.kefuzhongxin) RelativeLayout mKefuzhongxin;
    @BindView(R.id.tv_send) TextView mTvSend;
    @BindView(R.id.ll_content) RelativeLayout mLlContent;
    @BindView(R.id.iv_patient) ImageView mIvPatient;
    @BindView(R.id.tv_team_name) TextView mTvTeamName;
    @BindView(R.id.iv_switch) ImageView mIvSwitch;
    @BindView(R.id.tv_switch_title) TextView mTvSwitchTitle;
    @BindView(R.id.rl_switch) RelativeLayout mRlSwitch;
    @BindView(R.id.tv_team_member) TextView mTvTeamMember;
    @BindView(R.id.tv_team_introduce) TextView mTvTeamIntroduce;
    @BindView(R.id.tv_see_more) TextView mTvSeeMore;
    @BindView(R.id.iv_patient_count) ImageView mIvPatientCount;
    @BindView(R.id.tv_abnormal_data) TextView mTvAbnormalData;
    @BindView(R.id.tv_abnormal_data_count) TextView mTvAbnormalDataCount;
    @BindView(R.id.rl_abnormal_data) RelativeLayout mRlAbnormalData;
    @BindView(R.id.tv_log_reminder) TextView mTvLogReminder;
    @BindView(R.id.tv_logs_count) TextView mTvLogsCount;
    @BindView(R.id.tv_yesterday_logs) TextView mTvYesterdayLogs;
    @BindView(R.id.rl_yesterday_logs) RelativeLayout mRlYesterdayLogs;
    @BindView(R.id.iv_growth_count) ImageView mIvGrowthCount;
    @BindView(R.id.tv_change_count) TextView mTvChangeCount;
    @BindView(R.id.tv_last_month) TextView mTvLastMonth;
    @BindView(R.id.rl_month_data) RelativeLayout mRlMonthData;
    @BindView(R.id.tv_month_data_count) TextView mTvMonthDataCount;
    @BindView(R.id.tv_month_data) TextView mTvMonthData;
    @BindView(R.id.tv_patient_care) TextView mTvPatientCare;
    @BindView(R.id.tv_health_education) TextView mTvHealthEducation;
    @BindView(R.id.tv_questionnaire) TextView mTvQuestionnaire;
    @BindView(R.id.tv_healthy_assessment) TextView mTvHealthyAssessment;
    @BindView(R.id.tv_team_patient) TextView mTvTeamPatient;
    @BindView(R.id.et_searcb) EditText mEtSearcb;
    @BindView(R.id.iv_search) ImageView mIvSearch;
    @BindView(R.id.ll_search) LinearLayout mLlSearch;

    /**
     * Sent as serviceCode in every team, patient and statistics request and in most page links.
     * Outpatient follow-up uses the two codes joined as "1,2". PatientAdapter checks for "3" to
     * decide whether to show the prescription view.
     */
    private String mServiceCode;//随访对应serviceCode
    /**
     * Sent only as followUpType to getTeamFollowUpProjectAndAbnormalCount. Its values do not line
     * up with mServiceCode; for example the transplant type pairs service "5" with follow-up "7".
     */
    private String mFollowUpCode;//随访代码
    private String mTeamName;
    private String mUrl;//头像
    private String mTeamIntroduce;//团队介绍
    /**
     * Id of the team currently shown. It stays null until getDoctorTeamInfoMsg takes the first
     * team from the server, and it changes when a team is confirmed in the switch dialog.
     */
    private String mTeamId;
    private String institutionCode;
    /**
     * The doctor's teams as parsed from the last team response; each call replaces the whole list.
     * Each team's selected flag marks which team the switch dialog highlights and which team its
     * confirm button applies.
     */
    private List<BeanLabelBase> mBeanLabelBaseList = new ArrayList<>();
    private RecyclerView mRvTagList;
    private TagTypeAdapter mTagTypeAdapter;
    /**
     * Rows the patient-row click handler reads by position. Each page that getTeamPatINService
     * receives is added here as well as to the adapter, so the positions stay aligned.
     */
    private List<BeanPeritoneumDialysisPatientBase> mTeamPatientList = new ArrayList<>();
    private PatientAdapter mTeamAdapter;
    /**
     * CKD-stage filter sent as "ckd" in the patient query; in the shown code it is set only to "".
     */
    private String mCkdType = "";
    /**
     * Plan-period filter sent as followUpTime: "" for all patients, or "7", "14" or "30" days, as
     * set by the plan popup. getTeamPatINService also uses it to pick the filter title.
     */
    private String mDay = "";
    private String mCKDName = "CKD分期";
    /**
     * Created on first use by showMyDialog and reused after that, so a second open shows the same
     * dialog instance.
     */
    private MyDialog mCodeDialog;
    private MyDialog mMyDialog;
    /**
     * Text encoded into the team QR code. showMyDialog rebuilds it each time it binds the dialog.
     */
    private String requestUrl;
    private String mInstitutionName;
    /**
     * The eight statistics category headers, in a fixed order. Position 0 is diagnosis and
     * position 7 is treatment; the header click guard and addListView both rely on this order.
     */
    private List<BeanLabelBase> mLabelList = new ArrayList<>();
    private List<BeanPatientStatistics> mBeanAgeList = new ArrayList<>();
    private List<BeanPatientStatistics> mBeanCityList = new ArrayList<>();
    private List<BeanPatientStatistics> mBeanSexList = new ArrayList<>();
    private List<BeanPatientStatistics> mBeanDiagnosesList = new ArrayList<>();
    /**
     * Raw age counts from the server. Only their counts are merged into the fixed buckets of
     * mBeanAgeList; this list is never shown directly.
     */
    private List<BeanPatientStatistics> mTempBeanAgeList = new ArrayList<>();
    private List<BeanPatientStatistics> mBeanRegisterTimeList = new ArrayList<>();
    private List<BeanPatientStatistics> mBeanServiceList = new ArrayList<>();
    private List<BeanPatientStatistics> mBeanTreatmentList = new ArrayList<>();
    private List<BeanPatientStatistics> mBeanCkdList = new ArrayList<>();
    /**
     * Child adapter most recently built by addListView; each expand or header bind replaces it.
     */
    private MyChildrenAdapter mChildrenAdapter;
    /**
     * Category index as a string ("0" to "7"). addListView sets it before building each child
     * adapter, and MyChildrenAdapter.convert reads it when rows are bound to choose which fields
     * to print.
     */
    private String mPosition;
    /**
     * Sent both as the name filter and as the diagnosis filter of the patient query.
     */
    private String mSearchContent = "";
    /**
     * Next page to request from the patient list service. It starts at 1, goes up by one after
     * each non-empty page, and is reset to 1 whenever the plan filter or the team changes.
     */
    private int mPageNum = 1;
    @BindView(R.id.fl_content) View mFlContent;
    @BindView(R.id.rv_statistics_list) RecyclerView mRvStatisticsList;
    @BindView(R.id.tv_patient_statistics) TextView mTvPatientStatistics;
    @BindView(R.id.ll_all) LinearLayout mLlAll;
    @BindView(R.id.fl_patient_list) FrameLayout mFlPatientList;
    private MyAdapter mPatientAdapter;
    @BindView(R.id.iv_select_plan_title) ImageView mIvSelectPlanTitle;
    @BindView(R.id.tv_select_plan_title) TextView mTvSelectPlanTitle;
    @BindView(R.id.rl_search_patient) RelativeLayout mRlSearchPatient;
    @BindView(R.id.iv_qr_code) ImageView mIvQrCode;
    @BindView(R.id.ll_select_plan) LinearLayout mLlSelectPlan;
    @BindView(R.id.cl_content) CoordinatorLayout mClContent;
    @BindView(R.id.mainRL) FrameLayout mMainRL;
    @BindView(R.id.ll_growth_data) LinearLayout mLlGrowthData;
    @BindView(R.id.ll_all_content) RelativeLayout mLlAllContent;
    @BindView(R.id.quickindexbar) QuickIndexBar mQuickindexbar;


    @Override
    public String getTitleName() {
        // The mapping is recomputed on every call. A type that matches none of the six labels
        // keeps the codes from before, which are null on the first call.
        mFollowUpType = getIntent().getStringExtra("chosenType");
        if ("门诊患者随访".equals(mFollowUpType)) {//门诊患者随访
            mServiceCode = "1,2";
            mFollowUpCode = "1";
        } else if ("腹透患者随访".equals(mFollowUpType)) {//腹透患者随访
            mServiceCode = "3";
            mFollowUpCode = "2";
        } else if ("血透患者随访".equals(mFollowUpType)) {//血透患者随访
            mServiceCode = "4";
            mFollowUpCode = "3";
        } else if ("肾移植术后随访".equals(mFollowUpType)) {//肾移植术后随访
            mServiceCode = "5";
            mFollowUpCode = "7";
        } else if ("血管通路患者随访".equals(mFollowUpType)) {//血管通路患者随访
            mServiceCode = "6";
            mFollowUpCode = "4";
        } else if ("甲旁亢患者随访".equals(mFollowUpType)) {//甲旁亢患者随访
            mServiceCode = "7";
            mFollowUpCode = "5";
        }
        return mFollowUpType;
    }

    @Override
    protected String getSaveName() {
        return null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views, so the
        // listed ids must exist in the layout that getBaseView returns.
        ButterKnife.bind(this);
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @OnClick({R.id.iv_qr_code, R.id.kefuzhongxin, R.id.tv_patient_statistics, R.id.rl_abnormal_data, R.id.rl_switch, R.id.tv_see_more, R.id.rl_yesterday_logs, R.id.tv_health_education, R.id.tv_healthy_assessment, R.id.tv_patient_care, R.id.tv_questionnaire, R.id.rl_search_patient, R.id.ll_search, R.id.ll_select_plan, R.id.tv_send})
    protected void onClickView(View view) {
        switch (view.getId()) {
            case R.id.iv_qr_code://二维码
                showMyDialog();
                break;
            case R.id.kefuzhongxin://客服中心
                startActivity(new Intent(this, CustomerServiceActivity.class));
                break;
            case R.id.tv_patient_statistics://患者统计
                // A tap is dropped when MiscUtils.isWithinInterval(600) returns true, so two quick
                // taps cannot toggle the statistics view twice.
                if (MiscUtils.isWithinInterval(600)) {
                    return;
                }
                // The tab's selected state doubles as the mode flag. Turning it on hides the
                // patient list and the plan filter bar, shows the statistics list, and fetches the
                // statistics again every time. Turning it off only switches the views back.
                if (mTvPatientStatistics.isSelected()) {
                    mTvPatientStatistics.setSelected(false);
                    mFlPatientList.setVisibility(View.VISIBLE);
                    mRvStatisticsList.setVisibility(View.GONE);
                    mLlAll.setVisibility(View.VISIBLE);
                } else {
                    mTvPatientStatistics.setSelected(true);
                    mFlPatientList.setVisibility(View.GONE);
                    mRvStatisticsList.setVisibility(View.VISIBLE);
                    mLlAll.setVisibility(View.GONE);
                    getFTForStatistics();
                }
                break;
            case R.id.rl_abnormal_data://异常数据点击
                // The abnormal-data page receives the team id and the follow-up type label, not
                // the service code.
                String url = "https://app.followup.example/stw-web/mobile/stw_new_doctor/abnormalData/abnormalData.html" +
                        "?tokenId=" + MyApplication.tokenId + "&teamId=" + mTeamId + "&followUpType=" + mFollowUpType + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId;
                Intent intent = new Intent(this, WebViewWatchNewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case R.id.rl_switch://切换团队
                showScreenDialog();
                break;
            case R.id.tv_see_more://查看更多
                intent = new Intent(this, TeamIntroduceActivity.class);
                intent.putExtra("teamId", mTeamId);
                startActivity(intent);
                break;
            case R.id.rl_yesterday_logs://昨日随访日志
                // The yesterday's-log page is filtered by team and service code.
                url = "https://app.followup.example/stw-web/mobile/stw_new_doctor/followUpPlan/followUpPlanAllList.html" +
                        "?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&teamId=" + mTeamId + "&serviceCode=" + mServiceCode + "&doctorUserId=" + MyApplication.userId;
                intent = new Intent(this, WebViewWatchNewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case R.id.tv_health_education://健康教育
                intent = new Intent(this, HHealthEducationSecondNewActivity.class);
                intent.putExtra("type", "FollowUpPatient");
                intent.putExtra("intentFlag", "followUp");
                intent.putExtra("teamId", mTeamId);
                intent.putExtra("followUpServiceCode", mServiceCode);
                startActivity(intent);
                // After the education screen starts, the tap is recorded under a fixed behavior
                // code.
                BehaviorReporter.recordBehavior(this, "91000301");
                break;
            case R.id.tv_patient_care://病人关怀
                url = "https://app.followup.example/stw-web/mobile/patientCare/doctor/doctorPatientCare.html" +
                        "?&tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId + "&ftTeamId=" + mTeamId + "&serviceCode=" + mServiceCode + "&pageType=FollowUpPatient";
                intent = new Intent(this, WebViewShowRefreshActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case R.id.tv_healthy_assessment://健康评估
                url = "https://app.followup.example/stw-web/mobile/healthAssessment/healthAssessmentIndex/healthAssessmentIndex.html?" +
                        "&tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId + "&showAll=2&teamId=" + mTeamId + "&serviceCode=" + mServiceCode;
                intent = new Intent(this, WebViewShowRefreshActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case R.id.tv_questionnaire://问卷调查
                // The doctor's mobile number comes from shared preferences, with "" when none is
                // stored, and is passed to the questionnaire page.
                String mobile = SharedPreferencesUtil.getInstance(this).getString(Constants.Mobile, "");
                url = "https://app.followup.example/stw-web/mobile/stw_new_doctor/questionnaire/questionnaireIndex_allnew.html?" +
                        "&tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&teamId=" + mTeamId + "&serviceCode=" + mServiceCode + "&showAll=2&type=&doctorUserId=" + MyApplication.userId + "&mobile=" + mobile;
                intent = new Intent(this, WebViewShowRefreshActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case R.id.rl_search_patient:
                url = "https://app.followup.example/stw-web/mobile/followUpCenter/followUpAdd/followUpPatSearch.html?" +
                        "tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&teamId=" + mTeamId + "&chosenType=" + mFollowUpType + "&doctorUserId=" + MyApplication.userId;
                intent = new Intent(this, WebViewWatchNewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case R.id.ll_select_plan:
                // Opens the plan-period popup; choosing an option reloads the patient list from
                // page 1.
                showLogDialohNew();
                break;
            case R.id.tv_send://发送邀请
                // The invite page also receives the current team's institution name and code.
                // These stay null until a team has been loaded.
                url = "https://app.followup.example/stw-web/mobile/followUpCenter/followUpAdd/followUpPatientAdd.html?" +
                        "tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&chosenType=" + mFollowUpType + "&serviceCode=" + mServiceCode
                        + "&teamId=" + mTeamId + "&institutionDocName=" + mInstitutionName + "&institutionDocCode=" + institutionCode + "&doctorUserId=" + MyApplication.userId;
                intent = new Intent(this, WebViewWatchNewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                break;
        }
    }


    /**
     * 保存View到图片
     */
    public void saveImageToGallery(View v, boolean isSelect, int webChat) {
        // The isSelect flag decides whether the image is also written to DCIM; webChat selects the
        // share target (0 for a chat, anything else for moments). Every path, including storage
        // and write failures, ends in exactly one call to showFunction, so sharing still happens
        // when saving fails.
        v.setDrawingCacheEnabled(true);
        v.setDrawingCacheQuality(1024 * 1024);
        // 设置背景色
        v.setDrawingCacheBackgroundColor(Color.WHITE);
        Bitmap bitmap = loadBitmapFromView(v);
        if (!isSelect) {
            // 图库里面还是不保存
            //分享
            showFunction(bitmap, webChat);
        } else {
            // When external storage is not mounted, a toast is shown and the image is shared
            // without being saved.
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                Toast.makeText(getApplicationContext(), "sdcard未使用,无法保存",
                        Toast.LENGTH_SHORT).show();
                showFunction(bitmap, webChat);
                return;
            }
            File appDir = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsoluteFile();
            // The DCIM folder is created only when it is missing; the mkdir result is not checked,
            // so a failure shows up later as a FileNotFoundException.
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            // The file name is the current time in milliseconds plus ".jpg", for example
            // "1712345678901.jpg"; two saves in the same millisecond would write to the same file.
            String fileName = System.currentTimeMillis() + ".jpg";//给文件起个名字
            File file = new File(appDir, fileName);

            try {
                FileOutputStream fos = new FileOutputStream(file);
                // Written as a JPEG at quality 100. Once shared, the bitmap must not be reused,
                // because showFunction recycles it.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();

            } catch (FileNotFoundException e) {
                Toast.makeText(getApplicationContext(), "保存到相册失败", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                showFunction(bitmap, webChat);
                return;
            } catch (IOException e) {
                Toast.makeText(getApplicationContext(), "保存到相册失败", Toast.LENGTH_SHORT).show();
                showFunction(bitmap, webChat);
                e.printStackTrace();
                return;
            }
            // 发送广播，通知刷新图库的显示
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
            //分享
            showFunction(bitmap, webChat);
        }
    }


    // 先将View转成Bitmap
    private Bitmap loadBitmapFromView(View v) {
        // The view must already be laid out. A width or height of 0 makes Bitmap.createBitmap
        // throw IllegalArgumentException.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // The background is painted first, or plain white when the view has none, and then the
        // view draws its content on top, so transparent areas come out white in the JPEG.
        Drawable drawable = v.getBackground();
        if (drawable != null) {
            drawable.draw(c);
        } else {
            c.drawColor(Color.WHITE);
        }
        v.draw(c);
        return b;
    }


    private void showFunction(Bitmap bitmap, int webChat) {
        //进行分享操作
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
        // The full bitmap is recycled once the image object and the 200x200 thumbnail have been
        // made from it. The caller must not touch the bitmap after this method returns.
        WXImageObject wxImageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = wxImageObject;
        msg.description = "这是描述";
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
        bitmap.recycle();
        // The thumbnail is compressed to PNG bytes and recycled inside bmpToByteArray, because
        // needRecycle is true.
        msg.thumbData = bmpToByteArray(thumb, true);  // 设置缩略图
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // 0 sends to a single chat session; any other value posts to the timeline. The two share
        // buttons in showMyDialog pass 0 and 1.
        if (webChat == 0) {
            //分享到朋友
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            //分享到朋友圈
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Builds a unique transaction tag by appending the current milliseconds to the type, for
        // example "img" followed by the time. A null type gives the bare number.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Compresses to PNG, which ignores the quality value of 100. Recycling happens after
     * compression when needRecycle is set, so the bytes are already taken. Closing a
     * ByteArrayOutputStream has no effect, and the catch only logs.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The dialog is built once. If it is already showing, the method only makes it cancelable and
     * returns, without binding anything again. Otherwise it is shown, made non-cancelable, and
     * every view and listener is bound again from the current team fields, so a team switch is
     * reflected the next time it opens.
     */
    private void showMyDialog() {
        //显示自定义的dialog
        if (mCodeDialog == null) {
            mCodeDialog = new MyDialog(this, R.layout.dialog_qr_code_team, new int[]{R.id.iv_erweima}, Gravity.CENTER);
            mCodeDialog.show();
        } else if (mCodeDialog.isShowing()) {
            mCodeDialog.setCancelable(true);
            return;
        } else {
            mCodeDialog.show();
        }
        mCodeDialog.setCancelable(false);

        ImageView ivCodel = (ImageView) mCodeDialog.findViewById(R.id.iv_erweima);
        ImageView ivHead = (ImageView) mCodeDialog.findViewById(R.id.iv_dialog_touxiang);
        ImageView ivCancel = (ImageView) mCodeDialog.findViewById(R.id.iv_cancel);
        ImageView mIvSelect = (ImageView) mCodeDialog.findViewById(R.id.iv_select);
        TextView mTjTeamName = (TextView) mCodeDialog.findViewById(R.id.tv_dialog_team_name);
        TextView mTjTeamIntroduce = (TextView) mCodeDialog.findViewById(R.id.tv_dia_introduce);
        LinearLayout llSave = (LinearLayout) mCodeDialog.findViewById(R.id.ll_save);
        LinearLayout ll_content = (LinearLayout) mCodeDialog.findViewById(R.id.ll_content);
        LinearLayout llWechatFriends = (LinearLayout) mCodeDialog.findViewById(R.id.ll_wechat_friends);
        LinearLayout llWechatMoments = (LinearLayout) mCodeDialog.findViewById(R.id.ll_wechat_moments);

        // The save toggle starts as selected, so sharing also saves to the gallery unless the user
        // turns it off.
        mIvSelect.setSelected(true);
        // The cancel icon is made visible on every bind, because both share handlers hide it just
        // before the content is captured.
        ivCancel.setVisibility(View.VISIBLE);
        ImageLoader2.loadThumbnail(this, mUrl, R.drawable.icon_wo_touxiang, ivHead);
        mTjTeamName.setText(mTeamName);
        mTjTeamIntroduce.setText(mInstitutionName);

        StwPreferences.getInstance(this).getString("nickName", null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String userType = StwPreferences.getInstance(this).getString(Constants.UserType, null);
        try {
            URLEncoder.encode(mTeamName, "UTF-8");
            // The QR content is a scan-to-register link built from the stored user type and user
            // id, a fixed rTp of 2, and the current team id.
            requestUrl = "https://app.followup.example/stw-web/mobile/registerByScan/register_type.jsp?uTp=" + userType + "&uId=" + userId + "&rTp=2&tId=" + mTeamId;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The code is a square of 180 dp converted to pixels for this screen's density.
        Bitmap qrCode = getQRCode(requestUrl, DensityUtils.dipToPx(this, 180.0F));
        ivCodel.setImageBitmap(qrCode);

        // Each tap flips the save toggle, and the share handlers read it as the isSelect argument.
        llSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIvSelect.isSelected()) {
                    mIvSelect.setSelected(false);
                } else {
                    mIvSelect.setSelected(true);
                }
            }
        });

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCodeDialog.dismiss();

            }
        });


        // Shares to a chat session (webChat 0), capturing ll_content and saving it first when the
        // toggle is selected, then closes the dialog.
        llWechatFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivCancel.setVisibility(View.GONE);
                if (mIvSelect.isSelected()) {
                    //保存
                    saveImageToGallery(ll_content, true, 0);

                } else {
                    //不保存
                    saveImageToGallery(ll_content, false, 0);
                }
                mCodeDialog.dismiss();

            }
        });


        // Same as the chat share but with webChat 1, which posts to the timeline.
        llWechatMoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivCancel.setVisibility(View.GONE);
                if (mIvSelect.isSelected()) {
                    //保存
                    saveImageToGallery(ll_content, true, 1);

                } else {
                    //不保存
                    saveImageToGallery(ll_content, false, 1);
                }
                mCodeDialog.dismiss();


            }
        });


    }

    /**
     * Encodes the content as a QR code with a UTF-8 hint and turns the BitMatrix into ARGB pixels
     * in row-major order. For each row i and column j, matrix cell (x = j, y = i) becomes index i
     * * size + j: black where set, white elsewhere. With size 540, row 2 and column 3 land at
     * index 1083. On a WriterException the method returns null.
     */
    public static Bitmap getQRCode(String content, int widthAndHeight) {

        MultiFormatWriter qrCodeWriter = new MultiFormatWriter();
        Bitmap bitmap = null;
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        try {
            BitMatrix encode = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hints);
            int[] pixels = new int[widthAndHeight * widthAndHeight];
            for (int i = 0; i < widthAndHeight; i++) {
                for (int j = 0; j < widthAndHeight; j++) {
                    if (encode.get(j, i))
                        pixels[i * widthAndHeight + j] = 0xff000000;
                    else
                        pixels[i * widthAndHeight + j] = 0xffffffff;
                }
            }
            bitmap = Bitmap.createBitmap(widthAndHeight, widthAndHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthAndHeight, 0, 0, widthAndHeight, widthAndHeight);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void initView(View view) {


        // The patient list's adapter wraps mTeamPatientList, and paging through the load-more
        // listener always asks for mPageNum.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRvList.setLayoutManager(layoutManager);
        mTeamAdapter = new PatientAdapter(R.layout.item_peritioneum_dialysis_patient_team, mTeamPatientList);
        mRvList.setAdapter(mTeamAdapter);

        //查询团队 默认的显示
        getDoctorTeamInfoMsg();

        //患者统计
        mRvStatisticsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The statistics adapter wraps mLabelList, which stays empty until getFTForStatistics adds
        // the eight headers.
        mPatientAdapter = new MyAdapter(R.layout.item_patient_statistics_first, mLabelList);
        mRvStatisticsList.setAdapter(mPatientAdapter);

        //加载更多
        mTeamAdapter.setOnLoadMoreListener(() -> getTeamPatINService(mPageNum));

        mPatientAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Each category list can be null when its key was missing from the statistics
                // response (fastjson's parseArray returns null for null text). Tapping that header
                // then does nothing. The positions follow the fixed header order set in
                // getFTForStatistics.
                if (position == 0 && mBeanDiagnosesList == null) { //暂无病例
                    return;
                }
                if (position == 1 && mBeanCkdList == null) {
                    return;
                }
                if (position == 2 && mBeanSexList == null) {
                    return;
                }
                if (position == 3 && mBeanAgeList == null) {
                    return;
                }
                if (position == 4 && mBeanCityList == null) {
                    return;
                }
                if (position == 5 && mBeanRegisterTimeList == null) {
                    return;
                }
                if (position == 6 && mBeanServiceList == null) {
                    return;
                }
                if (position == 7 && mBeanTreatmentList == null) {
                    return;
                }

                LinearLayout llTag = (LinearLayout) view.findViewById(R.id.ll_tag_item);
                ImageView ivState = (ImageView) view.findViewById(R.id.iv_state);

                // isOpen is stored as the string "true" or "false". Opening swaps in the down
                // arrow and rebuilds the child list; closing swaps in the right arrow and empties
                // the container.
                if ("true".equals(mLabelList.get(position).getIsOpen())) {
                    mLabelList.get(position).setIsOpen("false");
                    ivState.setImageDrawable(getResources().getDrawable(R.drawable.icon_xialashouqi_right));
                    llTag.removeAllViews();
                } else {
                    mLabelList.get(position).setIsOpen("true");
                    ivState.setImageDrawable(getResources().getDrawable(R.drawable.icon_xialashouqi_bottom));
                    llTag.removeAllViews();

                    addListView(llTag, position);

                }
            }
        });

    }

    @Override
    protected void initData() {
        // Opens the patient's record page for the current follow-up type. Outpatient, hemodialysis
        // and peritoneal dialysis share one page, hyperparathyroidism uses a second, transplant
        // uses a third that also gets the team id, and every other type, including vascular
        // access, falls to the last. The position indexes mTeamPatientList, which is kept aligned
        // with the adapter.
        mTeamAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String url = "";
                if ("门诊患者随访".equals(mFollowUpType) || "血透患者随访".equals(mFollowUpType) || "腹透患者随访".equals(mFollowUpType)) {
                    url = "https://app.followup.example/stw-web/mobile/followUpCenter/followUpType/followUpNewCheck.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + mTeamPatientList.get(position).getPatientId() + "&institutionDocName=" + mInstitutionName + "&institutionDocCode=" + institutionCode
                            + "&chosenType=" + mFollowUpType + "&patientName=" + mTeamPatientList.get(position).getName() + "&userId=" + MyApplication.userId;
                } else if ("甲旁亢患者随访".equals(mFollowUpType)) {
                    url = "https://app.followup.example/stw-web/mobile/followUpCenter/followUpType/followUpNewSHPTCheck.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + mTeamPatientList.get(position).getPatientId() + "&institutionDocName=" + mInstitutionName + "&institutionDocCode=" + institutionCode
                            + "&chosenType=" + mFollowUpType + "&patientName=" + mTeamPatientList.get(position).getName() + "&userId=" + MyApplication.userId;
                } else if ("肾移植术后随访".equals(mFollowUpType)) {
                    url = "https://app.followup.example/stw-web/mobile/followUpKT/ktFiles/ktFileCheck.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + mTeamPatientList.get(position).getPatientId() + "&institutionDocName=" + mInstitutionName + "&institutionDocCode=" + institutionCode
                            + "&chosenType=" + mFollowUpType + "&teamId=" + mTeamId + "&patientName=" + mTeamPatientList.get(position).getName() + "&userId=" + MyApplication.userId;
                } else {
                    url = "https://app.followup.example/stw-web/mobile/followUpCenter/followUpType/followUpNewVACheck.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + mTeamPatientList.get(position).getPatientId() + "&institutionDocName=" + mInstitutionName + "&institutionDocCode=" + institutionCode
                            + "&chosenType=" + mFollowUpType + "&patientName=" + mTeamPatientList.get(position).getName() + "&userId=" + MyApplication.userId;
                }
                Intent intent = new Intent(FollowUpPatientsTeamActivity.this, WebViewWatchNewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
    }

    /**
     * Replaces the container's content with a nested RecyclerView for the given category (0 to 7)
     * and records that index in mPosition. Index 20 builds an empty child list without changing
     * mPosition; MyAdapter.convert uses it to clear recycled rows. Any other index returns and
     * leaves the container empty.
     */
    private void addListView(LinearLayout linearLayout, int index) {
        linearLayout.removeAllViews();
        RecyclerView rvContent = new RecyclerView(FollowUpPatientsTeamActivity.this);
        if (index == 0) {
            //诊断
            mPosition = "0";
            mChildrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics,
                    mBeanDiagnosesList);
        } else if (index == 1) {
            mPosition = "1";
            mChildrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics,
                    mBeanCkdList);
        } else if (index == 2) {
            mPosition = "2";
            mChildrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics,
                    mBeanSexList);
        } else if (index == 3) {
            mPosition = "3";
            mChildrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics,
                    mBeanAgeList);
        } else if (index == 20) {
            List<BeanPatientStatistics> list = new ArrayList<>();
            mChildrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics,
                    list);
        } else if (index == 4) {
            mPosition = "4";
            mChildrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics,
                    mBeanCityList);
        } else if (index == 5) {
            mPosition = "5";
            mChildrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics,
                    mBeanRegisterTimeList);
        } else if (index == 6) {
            mPosition = "6";
            mChildrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics,
                    mBeanServiceList);
        } else if (index == 7) {
            mPosition = "7";
            mChildrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics,
                    mBeanTreatmentList);
        } else {
            return;
        }
        rvContent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvContent.setAdapter(mChildrenAdapter);

        // Nested scrolling is turned off so the child list scrolls with the outer statistics list
        // instead of on its own.
        rvContent.setNestedScrollingEnabled(false);
        mChildrenAdapter.notifyDataSetChanged();
        linearLayout.addView(rvContent);
    }


    /**
     * 获取团队信息
     */
    private void getDoctorTeamInfoMsg() {
        // Credentials here come from StwPreferences, while the web-page links use the static
        // fields on MyApplication.
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);

        String serviceURI = "module=STW&action=Doctor&method=getDoctorTeamInfoMsg&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("serviceCode", mServiceCode);//查询团队数量

        // On success it decides between the empty state and the team view, and copies the first
        // team into the current-team fields. For a named team it then starts the patient page and
        // counter requests, which depend on mTeamId being set.
        ServiceServletProxy.getDefault().request(serviceURI, params,
                secretKey, new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject json) {
                        // A null body is treated like having no team: the empty layout is shown,
                        // and the main content and the invite button are hidden.
                        if (json == null) {
                            mLlContent.setVisibility(View.VISIBLE);
                            mClContent.setVisibility(View.GONE);
                            mTvSend.setVisibility(View.GONE);
                            return;
                        }
                        // The doctorTeam array is written back to a JSON string and then parsed
                        // into typed beans. If the key is missing, the list comes back null and
                        // takes the empty branch.
                        String doctorTeam = JSON.toJSONString(json.getJSONArray("doctorTeam"));
                        mBeanLabelBaseList = JSON.parseArray(doctorTeam, BeanLabelBase.class);
                        if (mBeanLabelBaseList == null || mBeanLabelBaseList.size() == 0) {
                            mLlContent.setVisibility(View.VISIBLE);
                            mClContent.setVisibility(View.GONE);
                            mTvSend.setVisibility(View.GONE);
                        } else {//有团队
                            mLlContent.setVisibility(View.GONE);
                            mClContent.setVisibility(View.VISIBLE);

                            mTvTeamName.setText(mTeamName);
                            // The switch-team entry is shown only when the doctor belongs to more
                            // than one team.
                            if (mBeanLabelBaseList.size() == 1) {
                                mRlSwitch.setVisibility(View.GONE);
                            } else {
                                mRlSwitch.setVisibility(View.VISIBLE);
                            }
                            // The first team becomes the default selection, so the switch dialog
                            // opens with it highlighted.
                            mBeanLabelBaseList.get(0).setSelected(true);
                            mTeamName = mBeanLabelBaseList.get(0).getName();
                            mUrl = mBeanLabelBaseList.get(0).getTeamImageUriLong();
                            String doctorName = mBeanLabelBaseList.get(0).getDoctorName();
                            mTeamIntroduce = mBeanLabelBaseList.get(0).getIntroduction();
                            mTeamId = mBeanLabelBaseList.get(0).getTeamId();
                            mInstitutionName = mBeanLabelBaseList.get(0).getInstitutionName();
                            institutionCode = mBeanLabelBaseList.get(0).getInstitutionCode();

                            // A team without a name shows the empty layout but still fetches the
                            // counters; the patient list is not requested.
                            if (TextUtils.isEmpty(mTeamName)) {
                                mLlContent.setVisibility(View.VISIBLE);
                                mClContent.setVisibility(View.GONE);
                                getTeamFollowUpProjectAndAbnormalCount();

                            } else {
                                mLlContent.setVisibility(View.GONE);
                                mClContent.setVisibility(View.VISIBLE);
                                mTvTeamName.setText(mTeamName);
                                getTeamPatINService(mPageNum);//获取团队患者列表
                                getTeamFollowUpProjectAndAbnormalCount();
                                if (TextUtils.isEmpty(doctorName)) {
                                    mTvTeamMember.setText("团队成员: 暂无");
                                } else {
                                    mTvTeamMember.setText("团队成员: " + doctorName);
                                }
                                if (TextUtils.isEmpty(mTeamIntroduce)) {
                                    mTvTeamIntroduce.setText("团队介绍: 暂无");
                                } else {
                                    // The introduction is parsed as HTML and then joined into a
                                    // plain string, so only its text is kept. The switch dialog
                                    // shows the introduction raw instead.
                                    mTvTeamIntroduce.setText("团队介绍: " + Html.fromHtml(mTeamIntroduce));
                                }
                            }
                        }
                    }

                    @Override
                    public void error(SystemException ex) {
                        mLlContent.setVisibility(View.VISIBLE);
                        mTvSend.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * 获取组件数据
     */
    private void getFTForStatistics() {
        // Credentials are read with literal keys here rather than through the Constants names that
        // the other requests use.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);

        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("serviceCode", mServiceCode);
        params.put("teamId", mTeamId);
        String serviceURI = "module=STW&action=DoctorPatient&method=getFTForStatistics&token=" + tokenId;

        // The request is scoped by user, service code and current team. The response holds one
        // array per category, and the success handler turns these into the eight child lists.
        ServiceServletProxy.getDefault().request(serviceURI, params,
                secretKey, new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject json) {
                        // The headers are cleared before any check, so an empty response leaves
                        // the statistics list with no rows.
                        mLabelList.clear();
                        if (json == null || json.size() == 0) {
                            mRvStatisticsList.setVisibility(View.GONE);
                            mLlTeamEmptyView.setVisibility(View.VISIBLE);
                        } else {//有数据
                            mRvStatisticsList.setVisibility(View.VISIBLE);
                            mLlTeamEmptyView.setVisibility(View.GONE);
                            // The eight headers are added in a fixed order whose positions 0 to 7
                            // match the child lists chosen in addListView and checked in the click
                            // guard.
                            mLabelList.add(new BeanLabelBase("诊断", "false"));
                            mLabelList.add(new BeanLabelBase("CKD的分期", "false"));
                            mLabelList.add(new BeanLabelBase("性别", "false"));
                            mLabelList.add(new BeanLabelBase("年龄", "false"));
                            mLabelList.add(new BeanLabelBase("地区", "false"));
                            mLabelList.add(new BeanLabelBase("注册时间", "false"));
                            mLabelList.add(new BeanLabelBase("服务次数", "false"));
                            mLabelList.add(new BeanLabelBase("治疗方法", "false"));
                            mPatientAdapter.notifyDataSetChanged();
                            List<BeanPatientStatistics> caseList = new ArrayList<>();
                            String diagnosesList = json.getString("diagnosis");
                            String cityList = json.getString("city");
                            String sexList = json.getString("sex");
                            String ageList = json.getString("age");
                            String registerTimeList = json.getString("registerTime");
                            String serviceList = json.getString("serviceCount");
                            String treatmentList = json.getString("treatArr");
                            String ckdList = json.getString("ckdArr");

                            // Each assignment replaces the previous list object. A category that
                            // is missing from the response becomes null.
                            mBeanDiagnosesList = JSON.parseArray(diagnosesList, BeanPatientStatistics.class);
                            mBeanSexList = JSON.parseArray(sexList, BeanPatientStatistics.class);
                            mTempBeanAgeList = JSON.parseArray(ageList, BeanPatientStatistics.class);
                            mBeanCityList = JSON.parseArray(cityList, BeanPatientStatistics.class);
                            List<BeanPatientStatistics> registerTime = JSON.parseArray(registerTimeList, BeanPatientStatistics.class);
                            mBeanServiceList = JSON.parseArray(serviceList, BeanPatientStatistics.class);
                            mBeanTreatmentList = JSON.parseArray(treatmentList, BeanPatientStatistics.class);
                            mBeanCkdList = JSON.parseArray(ckdList, BeanPatientStatistics.class);

                            // Seven fixed age buckets are seeded, and each takes the count of any
                            // server entry whose ageType equals its label. For example, a server
                            // entry "30-39岁" with count 5 sets bucket 2 to 5, and buckets with no
                            // match keep their seeded value. Matching uses the original labels, so
                            // the first bucket is renamed only afterwards; MyChildrenAdapter
                            // compares against the new name.
                            mBeanAgeList.clear();
                            mBeanAgeList.add(0, new BeanPatientStatistics("0", "0-18岁"));
                            mBeanAgeList.add(1, new BeanPatientStatistics("0", "18-29岁"));
                            mBeanAgeList.add(2, new BeanPatientStatistics("0", "30-39岁"));
                            mBeanAgeList.add(3, new BeanPatientStatistics("0", "40-49岁"));
                            mBeanAgeList.add(4, new BeanPatientStatistics("0", "50-59岁"));
                            mBeanAgeList.add(5, new BeanPatientStatistics("0", "60-69岁"));
                            mBeanAgeList.add(6, new BeanPatientStatistics("0", "70以上"));
                            for (int j = 0; j < mBeanAgeList.size(); j++) {
                                if (mTempBeanAgeList != null && mTempBeanAgeList.size() > 0) {
                                    for (int k = 0; k < mTempBeanAgeList.size(); k++) {
                                        if (mBeanAgeList.get(j).getAgeType().equals(mTempBeanAgeList.get(k).getAgeType())) {
                                            mBeanAgeList.get(j).setCount(mTempBeanAgeList.get(k).getCount());
                                        }
                                    }
                                }
                            }

                            if (mBeanAgeList.size() > 0) {
                                mBeanAgeList.get(0).setAgeType("18岁以下(不包括18岁)");
                            }

                            // Entries whose province is empty or the literal text "null" are
                            // removed. The index steps back after each removal so the element that
                            // shifted into that slot is checked too.
                            if (mBeanCityList != null && mBeanCityList.size() > 0) {
                                for (int i = 0; i < mBeanCityList.size(); i++) {
                                    if (TextUtils.isEmpty(mBeanCityList.get(i).getProvinceName()) || "null".equals(mBeanCityList.get(i).getProvinceName())) {
                                        mBeanCityList.remove(i);
                                        i--;
                                    }
                                }
                            }


                            //注册时间
                            mBeanRegisterTimeList.clear();
                            // Four fixed registration-time buckets are filled by the same label
                            // matching as the age buckets, using registerType.
                            mBeanRegisterTimeList.add(new BeanPatientStatistics("0", "1-3个月内注册", ""));
                            mBeanRegisterTimeList.add(new BeanPatientStatistics("0", "3-6个月内注册", ""));
                            mBeanRegisterTimeList.add(new BeanPatientStatistics("0", "6个月-1年内注册", ""));
                            mBeanRegisterTimeList.add(new BeanPatientStatistics("0", "1年之前注册", ""));

                            for (int j = 0; j < mBeanRegisterTimeList.size(); j++) {
                                if (registerTime != null && registerTime.size() > 0) {
                                    for (int k = 0; k < registerTime.size(); k++) {
                                        if (mBeanRegisterTimeList.get(j).getRegisterType().equals(registerTime.get(k).getRegisterType())) {
                                            mBeanRegisterTimeList.get(j).setCount(registerTime.get(k).getCount());
                                        }
                                    }
                                }
                            }

                            // Buckets still reporting a count of "0" are dropped. Removing through
                            // the iterator avoids a ConcurrentModificationException; unlike the
                            // age buckets, empty registration buckets are not shown.
                            for (Iterator<BeanPatientStatistics> it = mBeanRegisterTimeList.iterator(); it.hasNext(); ) {
                                BeanPatientStatistics bean = it.next();
                                if ("0".equals(bean.getCount())) {
                                    it.remove();
                                }
                            }
                        }
                    }

                    @Override
                    public void error(SystemException ex) {
                        // On failure the error is logged, and the patient list (not the statistics
                        // list) is hidden in favour of the empty view.
                        Log.error(this, ex);
                        mRvList.setVisibility(View.GONE);
                        mLlTeamEmptyView.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public int getBaseView() {
        // Layout resource that the base activity uses for this screen; every @BindView id must
        // exist in it.
        return R.layout.activity_follow_up_patients_team;
    }


    /**
     * Binds the statistics category headers. Each bind shows the collapsed arrow and puts an empty
     * child list into the row's tag container through addListView with index 20, so a reused row
     * does not keep another category's children.
     */
    public class MyAdapter extends BaseQuickAdapter<BeanLabelBase, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List<BeanLabelBase> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BeanLabelBase item) {
            helper.setText(R.id.tv_TCM_name, item.getName());
            helper.setImageResource(R.id.iv_state, R.drawable.icon_xialashouqi_right);
            LinearLayout tagView = (LinearLayout) helper.getView(R.id.ll_tag_item);
            addListView(tagView, 20);
        }
    }

    /**
     * 获取团队患者列表
     */
    private void getTeamPatINService(final int pageNum) {
        // Requests one page of the current team's patients, filtered by mSearchContent (sent as
        // both name and diagnosis), the plan period mDay and the CKD type mCkdType. The other
        // filters are sent blank. Callers always pass mPageNum.
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);

        String serviceURI = "module=STW&action=Doctor&method=getTeamPatINService&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("serviceCode", mServiceCode);
        params.put("teamId", mTeamId);
        params.put("name", mSearchContent);
        params.put("minDay", "");
        params.put("maxDay", "");
        params.put("diagnosis", mSearchContent);
        params.put("followUpDate", "");
        params.put("followUpTime", mDay);
        params.put("time", "");
        params.put("abnormal", "");
        params.put("item", "");
        params.put("ckd", mCkdType);
        params.put("pageNum", pageNum);
        ServiceServletProxy.getDefault().request(serviceURI, params,
                secretKey, new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject json) {
                        // A null body resets the header to zero patients and shows the empty view,
                        // leaving the list and the page counter unchanged.
                        if (json == null) {
                            mTvTeamPatient.setText("本团队患者(0人)");
                            mRvList.setVisibility(View.GONE);
                            mLlTeamEmptyView.setVisibility(View.VISIBLE);
                            return;
                        }
                        String count = json.getString("count");
                        if (TextUtils.isEmpty(count)) {
                            mTvTeamPatient.setText("本团队患者(0人)");
                        } else {
                            mTvTeamPatient.setText("本团队患者(" + count + "人)");
                        }
                        JSONArray arr = JSON.parseArray(json.getString("arr"));
                        // The filter title follows mDay: "7", "14" and "30" get their period
                        // labels, and "" or any other value gets the default plan title.
                        if ("7".equals(mDay)) {
                            mTvSelectPlanTitle.setText("近1周有计划患者");

                        } else if ("14".equals(mDay)) {
                            mTvSelectPlanTitle.setText("近2周有计划患者");

                        } else if ("30".equals(mDay)) {
                            mTvSelectPlanTitle.setText("近一个月有计划患者");

                        } else {
                            mTvSelectPlanTitle.setText("随访计划");

                        }
                        List<BeanPeritoneumDialysisPatientBase> temp;
                        temp = JSON.parseArray(JSON.toJSONString(arr), BeanPeritoneumDialysisPatientBase.class);
                        // An empty page on the first page clears the rows and shows the empty
                        // view. On later pages it only ends loading and hides the footer
                        // (loadMoreEnd(true)). The branch tests the field mPageNum, not the
                        // pageNum argument.
                        if (temp == null || temp.size() == 0) {//没有数据时
                            if (mPageNum == 1) {
                                mTeamPatientList.clear();
                                mLlTeamEmptyView.setVisibility(View.VISIBLE);
                                mRvList.setVisibility(View.GONE);
                            } else {
                                mTeamAdapter.loadMoreEnd(true);
                            }
                        } else {
                            mRvList.setVisibility(View.VISIBLE);
                            mLlTeamEmptyView.setVisibility(View.GONE);

                            // The first page replaces both the row list and the adapter data;
                            // later pages are added to both, so click positions match what is
                            // shown.
                            if (mPageNum == 1) { //刷新方法
                                if (mTeamPatientList != null && mTeamPatientList.size() > 0) {
                                    mTeamPatientList.clear();
                                }
                                mTeamPatientList.addAll(temp);
                                mTeamAdapter.setNewData(temp);
                            } else {//加载更多
                                mTeamPatientList.addAll(temp);
                                mTeamAdapter.addData(temp);
                            }

                            // A page with fewer than 10 rows is taken as the last one. For
                            // example, 7 rows ends load-more, while exactly 10 rows leaves it open
                            // for the next request.
                            if (temp.size() < 10) {  //最后一页 停止上拉加载
                                mTeamAdapter.loadMoreEnd(true);
                            } else {
                                mTeamAdapter.loadMoreComplete();
                            }
                            // The counter moves ahead only after a non-empty page, so the next
                            // load-more asks for the following page.
                            mPageNum++;
                        }
                    }

                    @Override
                    public void error(SystemException ex) {
                        Toast.makeText(FollowUpPatientsTeamActivity.this, "失败", Toast.LENGTH_SHORT).show();
                        // Only load-more requests (page above 1) put the footer into its failed
                        // state so the user can retry; a failed first page shows only the toast.
                        if (pageNum > 1) {
                            mTeamAdapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * 获取团队自己的随访项目
     */
    private void getTeamFollowUpProjectAndAbnormalCount() {
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);

        // Fetches the team's abnormal-data count, follow-up project count, this month's record
        // count and the month-over-month gap for the current team and follow-up code.
        String serviceURI = "module=STW&action=FollowUpProject&method=getTeamFollowUpProjectAndAbnormalCount&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("teamId", mTeamId);
        params.put("followUpType", mFollowUpCode);
        ServiceServletProxy.getDefault().request(serviceURI, params,
                secretKey, new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject json) {
                        if (json == null) {
                            return;
                        }
                        //成功的回调
                        String abnormalDataCount = json.getString("abnormalDataCount");
                        String followUpProjectCount = json.getString("followUpProjectCount");
                        String followUpRecordCount = json.getString("followUpRecordCount");
                        String gap = json.getString("gap");
                        //0为较上月下降，其余为较上月增长
                        String type = json.getString("type");
                        // Each counter shows "0" when its field is missing or empty. A null body
                        // leaves the earlier values as they were, and errors are ignored.
                        if (TextUtils.isEmpty(abnormalDataCount)) {
                            mTvAbnormalDataCount.setText("0");
                        } else {
                            mTvAbnormalDataCount.setText(abnormalDataCount);
                        }
                        if (TextUtils.isEmpty(followUpProjectCount)) {
                            mTvLogsCount.setText("0");
                        } else {
                            mTvLogsCount.setText(followUpProjectCount);
                        }
                        if (TextUtils.isEmpty(followUpRecordCount)) {
                            mTvMonthDataCount.setText("0");
                        } else {
                            mTvMonthDataCount.setText(followUpRecordCount);
                        }
                        // Only the type value "0" selects the falling style (red text and the low
                        // icon). Any other value, including a missing one, shows growth in blue.
                        if ("0".equals(type)) {
                            mIvGrowthCount.setImageResource(R.drawable.ic_png_hemodialysis_patient_low);
                            mTvChangeCount.setTextColor(getResources().getColor(R.color.text_color_FF6E6E));
                            mTvLastMonth.setText("较上月下降");
                        } else {
                            mIvGrowthCount.setImageResource(R.drawable.icon_growth_trend);
                            mTvLastMonth.setText("较上月增长");
                            mTvChangeCount.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
                        }
                        if (TextUtils.isEmpty(gap)) {
                            mTvChangeCount.setText("0");
                        } else {
                            mTvChangeCount.setText(gap);
                        }
                    }

                    @Override
                    public void error(SystemException ex) {
                    }
                });
    }

    /**
     * 展示列表
     */
    private void showScreenDialog() {
        //显示自定义的dialog
        if (mMyDialog == null) {
            // The dialog is built once and anchored to the bottom. If it is already showing, the
            // method only makes it cancelable and returns. Otherwise each show binds a new team
            // adapter over mBeanLabelBaseList, so the current selection flags are shown.
            mMyDialog = new MyDialog(this, R.layout.dialog_rv_list, new int[]{R.id.tv_clear, R.id.tv_sure, R.id.tv_category_name, R.id.rv_list}, Gravity.BOTTOM);
            mMyDialog.show();
        } else if (mMyDialog.isShowing()) {
            mMyDialog.setCancelable(true);
            return;
        } else {
            mMyDialog.show();
        }
        //控制界面的初始化
        mMyDialog.setCanceledOnTouchOutside(true);
        TextView tvClear = (TextView) mMyDialog.findViewById(R.id.tv_clear);
        TextView tvSure = (TextView) mMyDialog.findViewById(R.id.tv_sure);
        mRvTagList = (RecyclerView) mMyDialog.findViewById(R.id.rv_list);
        TextView tvName = (TextView) mMyDialog.findViewById(R.id.tv_category_name);


        mRvTagList.setNestedScrollingEnabled(false);
        mRvTagList.setLayoutManager(new LinearLayoutManager(this));
        mTagTypeAdapter = new TagTypeAdapter(R.layout.item_dialog_team_name, mBeanLabelBaseList);
        mRvTagList.setAdapter(mTagTypeAdapter);
        mTagTypeAdapter.notifyDataSetChanged();
        tvName.setText("切换团队");

        // Cancel closes the dialog without applying anything. Any selection change already made by
        // tapping rows stays in the team beans.
        tvClear.setOnClickListener((v) -> {
            mMyDialog.dismiss();
        });

        // Applies the team whose selected flag is set. It copies that team's fields, resets the
        // plan filter, the CKD filter and the page to 1, returns to patient-list mode, and reloads
        // the first patient page and the counters. Row taps keep exactly one flag set, so this
        // normally runs for a single team.
        tvSure.setOnClickListener((v) -> {
            //确定
            for (int i = 0; i < mBeanLabelBaseList.size(); i++) {
                if (mBeanLabelBaseList.get(i).isSelected()) {

                    mTeamName = mBeanLabelBaseList.get(i).getName();//团队名称
                    mUrl = mBeanLabelBaseList.get(i).getTeamImageUriLong();
                    String doctorName = mBeanLabelBaseList.get(i).getDoctorName();
                    mTeamIntroduce = mBeanLabelBaseList.get(i).getIntroduction();
                    mTeamId = mBeanLabelBaseList.get(i).getTeamId();
                    mInstitutionName = mBeanLabelBaseList.get(i).getInstitutionName();
                    institutionCode = mBeanLabelBaseList.get(i).getInstitutionCode();
                    mTvTeamName.setText(mTeamName);
                    if (TextUtils.isEmpty(doctorName)) {
                        mTvTeamMember.setText("团队成员: 暂无");
                    } else {
                        mTvTeamMember.setText("团队成员: " + doctorName);
                    }
                    if (TextUtils.isEmpty(mTeamIntroduce)) {
                        mTvTeamIntroduce.setText("团队介绍: 暂无");
                    } else {
                        // Unlike the first load, the introduction here is shown as raw text
                        // without HTML parsing.
                        mTvTeamIntroduce.setText("团队介绍: " + mTeamIntroduce);
                    }

                    mDay = "";
                    mCkdType = "";
                    mCKDName = "";
                    // The page resets to 1 so getTeamPatINService replaces the old team's rows
                    // instead of appending to them.
                    mPageNum = 1;
                    mTvPatientStatistics.setSelected(false);
                    mFlPatientList.setVisibility(View.VISIBLE);
                    mRvStatisticsList.setVisibility(View.GONE);
                    mLlAll.setVisibility(View.VISIBLE);

                    getTeamPatINService(mPageNum);//查询的方法
                    getTeamFollowUpProjectAndAbnormalCount();
                }

            }
            mMyDialog.dismiss();
        });

        // Single selection: the tapped team is flagged and every other team cleared, then the list
        // redraws to recolor the rows.
        mTagTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
            BeanLabelBase labelBaseFirst = mBeanLabelBaseList.get(position);
            if (labelBaseFirst == null) {
                return;
            }

            for (int j = 0; j < mBeanLabelBaseList.size(); j++) {
                if (j != position) {
                    mBeanLabelBaseList.get(j).setSelected(false);
                } else {
                    mBeanLabelBaseList.get(j).setSelected(true);
                }
            }
            mTagTypeAdapter.notifyDataSetChanged();
        });
    }

    /**
     * 展示列表
     */
    private void showLogDialohNew() {
        // A new popup is inflated on every open. It is focusable (the last constructor argument is
        // true), so a tap outside dismisses it.
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.dialog_select_journal_plan_new, null);
        //自定义new一个popwindow
        final PopupWindow mPopWindow = new PopupWindow(popupWindow_view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);


        LinearLayout llAll = (LinearLayout) popupWindow_view.findViewById(R.id.ll_all);
        LinearLayout llWeek = (LinearLayout) popupWindow_view.findViewById(R.id.ll_week);
        LinearLayout ll2Week = (LinearLayout) popupWindow_view.findViewById(R.id.ll_two_week);
        LinearLayout llMonth = (LinearLayout) popupWindow_view.findViewById(R.id.ll_month);

        TextView tvAll = (TextView) popupWindow_view.findViewById(R.id.tv_all);
        final TextView tvWeek = (TextView) popupWindow_view.findViewById(R.id.tv_week);
        final TextView tv2Week = (TextView) popupWindow_view.findViewById(R.id.tv_two_week);
        final TextView tvMonth = (TextView) popupWindow_view.findViewById(R.id.tv_month);


        // The option matching mDay is highlighted; "all" and "" both select the "all" row. Any
        // other value leaves the initial colors unchanged.
        if (TextUtils.isEmpty(mDay) || "all".equals(mDay)) {
            setSelectTextColor(true, tvAll);
            setSelectTextColor(false, tvWeek);
            setSelectTextColor(false, tv2Week);
            setSelectTextColor(false, tvMonth);
        } else if ("7".equals(mDay)) {
            setSelectTextColor(false, tvAll);
            setSelectTextColor(true, tvWeek);
            setSelectTextColor(false, tv2Week);
            setSelectTextColor(false, tvMonth);
        } else if ("14".equals(mDay)) {
            setSelectTextColor(false, tvAll);
            setSelectTextColor(false, tvWeek);
            setSelectTextColor(true, tv2Week);
            setSelectTextColor(false, tvMonth);
        } else if ("30".equals(mDay)) {
            setSelectTextColor(false, tvAll);
            setSelectTextColor(false, tvWeek);
            setSelectTextColor(false, tv2Week);
            setSelectTextColor(true, tvMonth);
        }


        // Each option sets mDay (""/"7"/"14"/"30"), resets the page to 1 and reloads, so the list
        // is replaced rather than extended. Dismissing only hides the overlay, so it can come
        // before or after setting mDay.
        llAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectTextColor(true, tvAll);
                setSelectTextColor(false, tvWeek);
                setSelectTextColor(false, tv2Week);
                setSelectTextColor(false, tvMonth);
                mDay = "";
                mPopWindow.dismiss();
                mPageNum = 1;
                getTeamPatINService(mPageNum);//查询的方法
            }
        });

        llWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectTextColor(false, tvAll);
                setSelectTextColor(true, tvWeek);
                setSelectTextColor(false, tv2Week);
                setSelectTextColor(false, tvMonth);
                mPopWindow.dismiss();
                mDay = "7";
                mPageNum = 1;
                getTeamPatINService(mPageNum);//查询的方法
            }
        });

        llMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectTextColor(false, tvAll);
                setSelectTextColor(false, tvWeek);
                setSelectTextColor(false, tv2Week);
                setSelectTextColor(true, tvMonth);
                mPopWindow.dismiss();
                mDay = "30";
                mPageNum = 1;
                getTeamPatINService(mPageNum);//查询的方法
            }
        });

        ll2Week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectTextColor(false, tvAll);
                setSelectTextColor(false, tvWeek);
                setSelectTextColor(true, tv2Week);
                setSelectTextColor(false, tvMonth);
                mPopWindow.dismiss();
                mDay = "14";
                mPageNum = 1;
                getTeamPatINService(mPageNum);//查询的方法
            }
        });

        // mFlContent serves as an overlay while the popup is open and is hidden again by the
        // dismiss listener. The popup drops down below the plan filter bar mLlAll.
        mFlContent.setVisibility(View.VISIBLE);
        //设置弹窗出现的父view
        mPopWindow.showAsDropDown(mLlAll);//设置在父窗口中的位置
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mFlContent.setVisibility(View.GONE);

            }
        });
    }


    /**
     * 未选中/选中状态  字体颜色改变
     *
     * @param isSelect 是否选中
     */
    private void setSelectTextColor(boolean isSelect, TextView textView) {
        // Keeps the selected state and the text color together: blue for selected, dark gray
        // otherwise.
        textView.setSelected(isSelect);
        if (isSelect) {
            textView.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
        } else {
            textView.setTextColor(getResources().getColor(R.color.text_color_222222));
        }
    }


    /**
     * Binds the rows of one expanded statistics category. The label fields used depend on
     * mPosition at bind time, and the text view is tagged with the category so the click handler
     * reads the category from the tag.
     */
    public class MyChildrenAdapter extends BaseQuickAdapter<BeanPatientStatistics, BaseViewHolder> {

        protected MyChildrenAdapter(int layoutResId, @Nullable List<BeanPatientStatistics> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final BeanPatientStatistics item) {
            if ("0".equals(mPosition)) { //诊断
                // Rows read "label (count)"; for example, a province with count 12 shows as the
                // province name followed by " (12)".
                helper.setText(R.id.tv_content, item.getName() + " (" + item.getCount() + ")");
                helper.setTag(R.id.tv_content, "0");
            } else if ("1".equals(mPosition)) {//CKD分期
                // A CKD value of "-1" means the patient has no stage, and the row shows a fixed
                // "no CKD stage" label instead of the stage name.
                if ("-1".equals(item.getCkd())) {
                    helper.setText(R.id.tv_content, "暂无CKD分期" + " (" + item.getCount() + ")");
                } else {
                    helper.setText(R.id.tv_content, item.getCkdName() + " (" + item.getCount() + ")");
                }
                helper.setTag(R.id.tv_content, "1");
            } else if ("2".equals(mPosition)) {//性别
                helper.setText(R.id.tv_content, item.getSexname() + " (" + item.getCount() + ")");
                helper.setTag(R.id.tv_content, "2");
            } else if ("3".equals(mPosition)) {//年龄
                helper.setText(R.id.tv_content, item.getAgeType() + " (" + item.getCount() + ")");
                helper.setTag(R.id.tv_content, "3");
            } else if ("4".equals(mPosition)) {//地区
                helper.setText(R.id.tv_content, item.getProvinceName() + " (" + item.getCount() + ")");
                helper.setTag(R.id.tv_content, "4");
            } else if ("5".equals(mPosition)) {//注册时间
                helper.setText(R.id.tv_content, item.getRegisterType() + " (" + item.getCount() + ")");
                helper.setTag(R.id.tv_content, "5");
            } else if ("6".equals(mPosition)) {//随访次数
                helper.setText(R.id.tv_content, item.getServiceType() + " (" + item.getCount() + ")");
                helper.setTag(R.id.tv_content, "6");
            } else if ("7".equals(mPosition)) {//治疗方法
                helper.setText(R.id.tv_content, item.getTreatmentName() + " (" + item.getCount() + ")");
                helper.setTag(R.id.tv_content, "7");
            } else {
                // Unknown categories get no text and no click handler.
                return;
            }

            // Builds the detail page link for the tapped row. Only the filter that belongs to the
            // row's category is filled; the others are sent empty. The link also carries the
            // current team, service code, institution and follow-up type.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    TextView textView = (TextView) helper.getView(R.id.tv_content);
                    String titleName = "";
                    String sexName = "";
                    String startTime = "";
                    String endTime = "";
                    String diagnosis = "";
                    String registerType = "";
                    String serviceType = "";
                    String ckdName = "";
                    String method = "";

                    if ("0".equals(textView.getTag())) {
                        titleName = item.getName();
                        diagnosis = item.getIcdCode();
                    } else if ("1".equals(textView.getTag())) {
                        if ("-1".equals(item.getCkd())) {
                            //暂无CKD分期
                            titleName = "暂无CKD分期";
                        } else {
                            titleName = item.getCkdName();
                        }
                        ckdName = item.getCkd();
                    } else if ("2".equals(textView.getTag())) {
                        titleName = item.getSexname();
                        sexName = item.getSexname();
                    } else if ("3".equals(textView.getTag())) {
                        // The first age bucket is matched by the label that getFTForStatistics
                        // gave it after merging. Each bucket maps to an age range, for example
                        // "30-39岁" to 30 and 39, while "70以上" maps to 70 and 200. An unknown label
                        // leaves both bounds empty.
                        titleName = item.getAgeType();
                        // 未知的年龄段不带年龄范围
                        if ("18岁以下(不包括18岁)".equals(item.getAgeType())) {
                            startTime = "0";
                            endTime = "18";
                        } else if ("18-29岁".equals(item.getAgeType())) {
                            startTime = "18";
                            endTime = "29";
                        } else if ("30-39岁".equals(item.getAgeType())) {
                            startTime = "30";
                            endTime = "39";
                        } else if ("40-49岁".equals(item.getAgeType())) {
                            startTime = "40";
                            endTime = "49";
                        } else if ("50-59岁".equals(item.getAgeType())) {
                            startTime = "50";
                            endTime = "59";
                        } else if ("60-69岁".equals(item.getAgeType())) {
                            startTime = "60";
                            endTime = "69";
                        } else if ("70以上".equals(item.getAgeType())) {
                            startTime = "70";
                            endTime = "200";
                        }
                    } else if ("4".equals(textView.getTag())) {//地区
                        titleName = item.getProvinceName();
                        item.getCityCode();
                    } else if ("5".equals(textView.getTag())) {//注册时间
                        titleName = item.getRegisterType();
                        registerType = item.getRegisterType();
                    } else if ("6".equals(textView.getTag())) {
                        titleName = item.getServiceType();
                        serviceType = item.getServiceType();
                    } else if ("7".equals(textView.getTag())) {
                        titleName = item.getTreatmentName();
                        // For treatment rows the treatment method, not its display name, is sent
                        // as the filter.
                        method = item.getTreatmentMethod();
                    } else {
                        return;
                    }
                    // The cityCode parameter takes the row's province name, or "" when it is
                    // empty; for categories without a province this is always "".
                    String webUrl = "https://app.followup.example/stw-web/mobile/stw_new_patient/patientStatistic/patientStatisticDetailForFt.html?" +
                            "&tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&userId=" + MyApplication.userId + "&titleName=" + titleName +
                            "&sexName=" + sexName + "&startTime=" + startTime + "&endTime=" + endTime + "&icdCode=" + diagnosis + "&registerType=" + registerType
                            + "&serviceType=" + serviceType + "&ckdCode=" + ckdName + "&method=" + method + "&teamId=" + mTeamId + "&serviceCode=" + mServiceCode + "&institutionDocName=" + mInstitutionName + "&institutionDocCode=" + institutionCode + "&chosenType=" + mFollowUpType
                            + "&cityCode=" + (TextUtils.isEmpty(item.getProvinceName()) ? "" : item.getProvinceName()) + "&type=1";
                    Intent longIntent = new Intent(FollowUpPatientsTeamActivity.this, WebViewWatchNewActivity.class);
                    longIntent.putExtra("url", webUrl);
                    startActivity(longIntent);
                }
            });

        }
    }


    /**
     * Binds team names in the switch dialog, colored blue when the team is selected and gray
     * otherwise. Appending "" turns a null name into the text "null".
     */
    private class TagTypeAdapter extends BaseQuickAdapter<BeanLabelBase, BaseViewHolder> {

        public TagTypeAdapter(int layoutResId, @Nullable List<BeanLabelBase> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BeanLabelBase item) {
            helper.setText(R.id.tv_name, item.getName() + "");
            if (item.isSelected()) {
                helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.text_color_4DA1FF));
            } else {
                helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.text_color_666666));
            }
        }
    }


    /**
     * Binds one patient row. setGone's flag here means visible: true shows the view and false
     * hides it as GONE.
     */
    private class PatientAdapter extends BaseQuickAdapter<BeanPeritoneumDialysisPatientBase, BaseViewHolder> {

        public PatientAdapter(int layoutResId, @Nullable List<BeanPeritoneumDialysisPatientBase> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BeanPeritoneumDialysisPatientBase item) {
            helper.setGone(R.id.iv_patient_return, true);
            ImageLoader2.loadThumbnail(FollowUpPatientsTeamActivity.this, item.getPortraitUri(), R.drawable.icon_wo_touxiang, ((ImageView) helper.getView(R.id.iv_touxiang)));
            helper.setText(R.id.tv_name, item.getName());
            // pdRate must be a whole-number percentage string. For example, "85%" becomes 85 and
            // sets both the label and the progress bar, while "120%" is capped at 100. A decimal
            // value would make parseInt throw NumberFormatException.
            if (TextUtils.isEmpty(item.getPdRate())) {
                helper.setGone(R.id.fl_content, false);
            } else {
                helper.setGone(R.id.fl_content, true);
                String pdRate = item.getPdRate().replace("%", "");
                int rateProgress = Integer.parseInt(pdRate);
                if (rateProgress >= 100) {

                    helper.setText(R.id.tv_peritoneal_dialysis_count, "腹透日志100%");
                    helper.setProgress(R.id.tv_progress, 100);
                } else {
                    helper.setText(R.id.tv_peritoneal_dialysis_count, "腹透日志" + item.getPdRate());
                    helper.setProgress(R.id.tv_progress, rateProgress);
                }
            }

            // The diagnosis line is always shown: a placeholder when both fields are empty, the
            // non-empty one alone, or both joined with a comma.
            if (TextUtils.isEmpty(item.getDiagnosis()) && TextUtils.isEmpty(item.getDiagnosisOther())) {
                helper.setGone(R.id.tv_disease, true);
                helper.setText(R.id.tv_disease, "暂无诊断");
            } else {
                helper.setGone(R.id.tv_disease, true);
                if (!TextUtils.isEmpty(item.getDiagnosis()) && TextUtils.isEmpty(item.getDiagnosisOther())) {
                    helper.setText(R.id.tv_disease, "诊断:" + item.getDiagnosis());
                } else if (TextUtils.isEmpty(item.getDiagnosis()) && !TextUtils.isEmpty(item.getDiagnosisOther())) {
                    helper.setText(R.id.tv_disease, "诊断:" + item.getDiagnosisOther());
                } else {
                    helper.setText(R.id.tv_disease, "诊断:" + item.getDiagnosis() + "," + item.getDiagnosisOther());
                }
            }

            // The dialysis duration in years is shown only when present.
            if (TextUtils.isEmpty(item.getPdYear())) {
                helper.setGone(R.id.tv_peritoneas_dialysis, false);
            } else {
                helper.setGone(R.id.tv_peritoneas_dialysis, true);
                helper.setText(R.id.tv_peritoneas_dialysis, "腹透" + item.getPdYear() + "年");
            }

            // The prescription view is shown only for service code "3" when pdCount is empty; in
            // every other case it is hidden.
            if (TextUtils.isEmpty(item.getPdCount()) && "3".equals(mServiceCode)) {
                helper.setGone(R.id.tv_peritoneas_prescription, true);
            } else {
                helper.setGone(R.id.tv_peritoneas_prescription, false);
            }

            // The CKD line is always visible and shows a placeholder when the patient has no
            // stage.
            if (TextUtils.isEmpty(item.getCkd())) {
                helper.setGone(R.id.tv_ckd, true);
                helper.setText(R.id.tv_ckd, "暂无CKD分期");
            } else {
                helper.setGone(R.id.tv_ckd, true);
                helper.setText(R.id.tv_ckd, item.getCkd());
            }

            // Four cases: neither date gives a placeholder, only the last or only the next date
            // gives that one, and both give the last date followed by the next.
            if (TextUtils.isEmpty(item.getFollowUpDate()) && TextUtils.isEmpty(item.getNextFollowUpDate())) {
                helper.setGone(R.id.tv_content, true);
                helper.setText(R.id.tv_content, "暂无随访时间");
            } else {
                helper.setGone(R.id.tv_content, true);
                if (!TextUtils.isEmpty(item.getFollowUpDate()) && TextUtils.isEmpty(item.getNextFollowUpDate())) {
                    helper.setText(R.id.tv_content, "上次随访时间" + item.getFollowUpDate());
                } else if (TextUtils.isEmpty(item.getFollowUpDate()) && !TextUtils.isEmpty(item.getNextFollowUpDate())) {
                    helper.setText(R.id.tv_content, "下次随访时间" + item.getNextFollowUpDate());
                } else {
                    helper.setText(R.id.tv_content, "上次随访时间" + item.getFollowUpDate() + ",下次随访时间" + item.getNextFollowUpDate());
                }
            }
        }
    }
}
