/*
 * Runs the peritoneal dialysis team screen: a team header, log and abnormal-data counters, a paged
 * patient list with day filters, and a collapsible patient statistics view. Loading starts in
 * initView with getDoctorTeamInfoMsg. Its success stores the first team in the shared mTeamId,
 * mTeamName, mUrl and mInstitutionName fields, then calls getFtOrSyzPatInfo and getFtCount.
 * Switching team in showScreenDialog makes those same two calls with the new id. The list is paged
 * through mPageNum, which filter and team changes reset to 1 and each accepted page advances; mDay
 * and mCkdType carry the active filter. Statistics from getFTForStatistics fill eight lists that
 * addListView and MyChildrenAdapter render and turn into detail web pages, and a QR dialog encodes
 * a team registration link it can save and share through the WeChat SDK.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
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

/**
 * 腹透管理团队
 */

public class PeritoneumDialysisTeamActivity extends BaseActivity {

    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.et_searcb)
    EditText mEtSearcb;
    @BindView(R.id.iv_search)
    ImageView mIvSearch;
    @BindView(R.id.iv_qr_code)
    ImageView mIvQrCode;
    @BindView(R.id.tv_abnormal_data_count)
    TextView mTvAbnormalDataCount;
    @BindView(R.id.tv_abnormal_data)
    TextView mTvAbnormalData;
    @BindView(R.id.rl_abnormal_data)
    RelativeLayout mRlAbnormalData;
    @BindView(R.id.tv_month_data_count)
    TextView mTvMonthDataCount;
    @BindView(R.id.tv_month_data)
    TextView mTvMonthData;
    @BindView(R.id.rl_month_data)
    RelativeLayout mRlMonthData;
    @BindView(R.id.cl_content)
    CoordinatorLayout mClContent;
    @BindView(R.id.ll_content)
    RelativeLayout mLlContent;
    @BindView(R.id.iv_select_log_title)
    ImageView mIvSelectLogTitle;
    @BindView(R.id.tv_select_log_title)
    TextView mTvSelectLogTitle;
    @BindView(R.id.ll_select_log)
    LinearLayout mLlSelectLog;
    @BindView(R.id.tv_logs_count)
    TextView mTvLogsCount;
    @BindView(R.id.tv_yesterday_logs)
    TextView mTvYesterdayLogs;
    @BindView(R.id.rl_yesterday_logs)
    RelativeLayout mRlYesterdayLogs;
    @BindView(R.id.tv_team_name)
    TextView mTvTeamName;
    @BindView(R.id.tv_team_member)
    TextView mTvTeamMember;
    @BindView(R.id.tv_see_more)
    TextView mTvSeeMore;
    @BindView(R.id.tv_team_introduce)
    TextView mTvTeamIntroduce;
    @BindView(R.id.iv_patient)
    ImageView mIvPatient;
    @BindView(R.id.tv_team_patient)
    TextView mTvTeamPatient;
    @BindView(R.id.iv_patient_count)
    ImageView mIvPatientCount;
    @BindView(R.id.tv_patient_statistics)
    TextView mTvPatientStatistics;
    @BindView(R.id.tv_healthy_assessment)
    TextView mTvHealthyAssessment;
    @BindView(R.id.tv_questionnaire)
    TextView mTvQuestionnaire;
    @BindView(R.id.tv_health_education)
    TextView mTvHealthEducation;
    @BindView(R.id.tv_log_reminder)
    TextView mTvLogReminder;
    @BindView(R.id.tv_patient_care)
    TextView mTvPatientCare;
    @BindView(R.id.ll_team_empty_view)
    LinearLayout mLlTeamEmptyView;
    @BindView(R.id.ll_standard_statistic)
    LinearLayout mLlStandardStatistic;
    @BindView(R.id.iv_switch)
    ImageView mIvSwitch;
    @BindView(R.id.tv_switch_title)
    TextView mTvSwitchTitle;
    @BindView(R.id.rl_switch)
    RelativeLayout mRlSwitch;
    /**
     * Dimming overlay shown while the log-filter popup is open; the popup's dismiss listener hides
     * it again.
     */
    @BindView(R.id.fl_content)
    View mFlContent;
    /**
     * Row holding the log filter. It is hidden in statistics mode and serves as the anchor the log
     * popup drops down from.
     */
    @BindView(R.id.ll_all)
    LinearLayout mLlAll;
    @BindView(R.id.tv_empty_content)
    TextView mTvEmptyContent;
    @BindView(R.id.ll_all_content)
    LinearLayout mLlAllContent;
    /**
     * Container of the patient list. The statistics toggle swaps it with mRvStatisticsList so only
     * one of the two is visible.
     */
    @BindView(R.id.fl_patient_list)
    FrameLayout mFlPatientList;
    @BindView(R.id.rv_statistics_list)
    RecyclerView mRvStatisticsList;
    @BindView(R.id.rl_search_patient)
    RelativeLayout mRlSearchPatient;
    @BindView(R.id.mainRL)
    FrameLayout mMainRL;
    @BindView(R.id.kefuzhongxin)
    RelativeLayout mKefuzhongxin;
    @BindView(R.id.quickindexbar)
    QuickIndexBar mQuickindexbar;

    /**
     * Adapter of the patient list. Its data list is a separate object from mTeamPatientList, but
     * both receive the same rows in the same order, so a clicked position indexes either one.
     */
    private PatientAdapter mTeamAdapter;
    /**
     * Rows loaded so far across all pages. Page 1 replaces the contents and later pages append,
     * which keeps it parallel to the adapter's own list for the row click handler.
     */
    private List<BeanPeritoneumDialysisPatientBase> mTeamPatientList = new ArrayList<>();
    private String mUrl;
    private String mTeamName;
    private String mInstitutionName;
    private String mTeamIntroduce;
    /**
     * Id of the team on screen. It is sent with every list, count and statistics request and put
     * into every web page URL, so it must be set before any of those run.
     */
    private String mTeamId;
    /**
     * Registration link last encoded into the QR dialog's image.
     */
    private String requestUrl;
    /**
     * Teams of the current doctor as returned by getDoctorTeamInfoMsg. Their selected flags drive
     * both the switch dialog's highlighting and which team its confirm button applies.
     */
    private List<BeanLabelBase> mBeanLabelBaseList = new ArrayList<>();
    private RecyclerView mRvTagList;
    private MyDialog mMyDialog;
    private TagTypeAdapter mTagTypeAdapter;
    private MyDialog mCodeDialog;
    /**
     * CKD filter sent as "ckd" in list requests. An empty string means no CKD filter, and a team
     * switch resets it to empty.
     */
    private String mCkdType = "";
    /**
     * Log filter sent as "day": "all" for every patient, "1" for logs yesterday, "7" for logs in
     * the last week.
     */
    private String mDay = "all";
    private String mCKDName = "CKD分期";
    /**
     * Number of the next page to request. A page accepted by getFtOrSyzPatInfo increments it, so
     * load-more always asks for the page after the last one shown.
     */
    private int mPageNum = 1;
    /**
     * Name-or-diagnosis search text sent as "nameOrDiagnosis"; empty asks for no text filter.
     */
    private String mSearchContent = "";
    private MyAdapter mPatientAdapter;
    /**
     * Eight statistic group headers. Their positions index the statistic lists: 0 diagnosis, 1 CKD
     * stage, 2 sex, 3 age, 4 region, 5 registration time, 6 service count, 7 treatment.
     */
    private List<BeanLabelBase> mLabelList = new ArrayList<>();
    private List<BeanPatientStatistics> mBeanAgeList = new ArrayList<>();
    private List<BeanPatientStatistics> mBeanCityList = new ArrayList<>();
    private List<BeanPatientStatistics> mBeanSexList = new ArrayList<>();
    private List<BeanPatientStatistics> mBeanDiagnosesList = new ArrayList<>();
    /**
     * Raw age counts from the server, merged into the fixed buckets of mBeanAgeList.
     */
    private List<BeanPatientStatistics> mTempBeanAgeList = new ArrayList<>();
    private List<BeanPatientStatistics> mBeanRegisterTimeList = new ArrayList<>();
    private List<BeanPatientStatistics> mBeanServiceList = new ArrayList<>();
    private List<BeanPatientStatistics> mBeanTreatmentList = new ArrayList<>();
    private List<BeanPatientStatistics> mBeanCkdList = new ArrayList<>();
    private MyChildrenAdapter mChildrenAdapter;
    /**
     * Group index as a string, written by addListView and read by MyChildrenAdapter when binding
     * rows to choose each row's label format.
     */
    private String mPosition;

    @Override
    public int getBaseView() {
        return R.layout.activity_peritoneum_dialysis_team;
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
        return "腹透管理";
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Binds the @BindView fields and the @OnClick handler to this activity's inflated layout.
        ButterKnife.bind(this);
    }

    /**
     * Attaches the patient row click handler. It uses mTeamAdapter, which initView creates, so
     * initView must run before this.
     */
    @Override
    protected void initData() {

        mTeamAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Opens the patient detail screen with flags and ids read from mTeamPatientList at the
            // clicked position, which matches the adapter row because both lists are filled in
            // step.
            Intent intent = new Intent(PeritoneumDialysisTeamActivity.this, PDPatientInfoActivity.class);
            intent.putExtra("Tflag", mTeamPatientList.get(position).getTflag());
            intent.putExtra("Dflag", mTeamPatientList.get(position).getDflag());
            intent.putExtra("teamId", mTeamPatientList.get(position).getTeamId());
            intent.putExtra("patientId", mTeamPatientList.get(position).getPatientId());
            intent.putExtra("patientUserId", mTeamPatientList.get(position).getPatientUserId());
            startActivity(intent);
            // Records the user action with a fixed behaviour code and app code "6", the pattern
            // used by every tracked action on this screen.
            BehaviorReporter.recordBehaviorWithAppCode(PeritoneumDialysisTeamActivity.this, "01000117", "6");
        });

    }

    @Override
    public void initView(View view) {
        // Builds the patient list adapter over mTeamPatientList first, so the team request below
        // has an adapter to fill.
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mTeamAdapter = new PatientAdapter(R.layout.item_peritioneum_dialysis_patient_team, mTeamPatientList);
        mRvList.setAdapter(mTeamAdapter);
        // Starts the chain: team info, then on success the first patient page and the counters.
        getDoctorTeamInfoMsg();


        // Statistics headers use a separate vertical list whose adapter shares mLabelList, so
        // getFTForStatistics only needs to refill that list and notify.
        mRvStatisticsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mPatientAdapter = new MyAdapter(R.layout.item_patient_statistics_first, mLabelList);
        mRvStatisticsList.setAdapter(mPatientAdapter);

        // Load-more asks for mPageNum. The last accepted page already advanced it, so with 10 rows
        // on page 1 the next request is for page 2.
        mTeamAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getFtOrSyzPatInfo(mPageNum);
            }
        });

        mPatientAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            // A group's list stays null when parsing its key of the statistics reply yields null,
            // so taps on that header are ignored rather than expanding nothing.
            if (position == 0 && mBeanDiagnosesList == null) {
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
            // Builds the behaviour code from the position: position 0 gives "01000125" and
            // position 7 gives "01000132".
            BehaviorReporter.recordBehaviorWithAppCode(PeritoneumDialysisTeamActivity.this, "01000" + (position + 125), "6");

            LinearLayout category_item = itemView.findViewById(R.id.ll_tag_item);
            ImageView imageViewArrow = itemView.findViewById(R.id.iv_state);

            // The open state is kept on the header bean as the string "true" or "false", so it
            // survives rebinding; the arrow icon and child list are updated on the clicked view
            // directly.
            if ("true".equals(mLabelList.get(position).getIsOpen())) {
                mLabelList.get(position).setIsOpen("false");
                imageViewArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_xialashouqi_right));
                // Collapsing removes the attached child list; expanding clears first so repeated
                // opens never stack two lists.
                category_item.removeAllViews();
            } else {
                mLabelList.get(position).setIsOpen("true");
                imageViewArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_xialashouqi_bottom));
                category_item.removeAllViews();
                // Builds the child list for this group; addListView also records the group in
                // mPosition, which child rows read when they bind.
                addListView(category_item, position);
            }

        });
    }

    /**
     * 获取医生所在团队信息
     */
    private void getDoctorTeamInfoMsg() {
        // Reads the stored user id, secret key and token. The token goes into the action string
        // and the secret key is passed to the proxy with the JSON body.
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String action = "module=STW&action=Doctor&method=getDoctorTeamInfoMsg&token=" + StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        JSONObject json = new JSONObject();
        json.put("userId", userId);
        // Service code "3" is the same value the patient list request sends, so team and patients
        // come from the same service.
        json.put("serviceCode", "3");
        ServiceServletProxy.getDefault().request(action, json, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {

                    @Override
                    public void error(SystemException e) {
                        // On failure only the empty-state layout is shown; the content layout
                        // keeps whatever visibility it had.
                        mLlContent.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void success(JSONObject e) {
                        // A null reply means there is no team, so the empty layout replaces the
                        // team content.
                        if (e == null) {
                            mLlContent.setVisibility(View.VISIBLE);
                            mClContent.setVisibility(View.GONE);
                            return;
                        }

                        // Serialises the "doctorTeam" array back to text and parses it into
                        // BeanLabelBase objects; an empty or absent array leads to the empty-team
                        // branch below.
                        String arr = JSON.toJSONString(e.getJSONArray("doctorTeam"));
                        mBeanLabelBaseList = JSON.parseArray(arr, BeanLabelBase.class);
                        if (mBeanLabelBaseList == null || mBeanLabelBaseList.size() == 0) {
                            mLlContent.setVisibility(View.VISIBLE);
                            mClContent.setVisibility(View.GONE);
                            return;
                        }
                        mLlContent.setVisibility(View.GONE);
                        mClContent.setVisibility(View.VISIBLE);
                        mTvTeamName.setText(mTeamName);

                        // The switch-team row appears only when the doctor belongs to more than
                        // one team; with exactly one there is nothing to switch to.
                        if (mBeanLabelBaseList.size() == 1) {
                            mRlSwitch.setVisibility(View.GONE);
                        } else {
                            mRlSwitch.setVisibility(View.VISIBLE);
                        }

                        // Marks the first team as selected, so the switch dialog opens with it
                        // highlighted, and copies its fields into the shared team state used by
                        // every later request.
                        mBeanLabelBaseList.get(0).setSelected(true);
                        mTeamName = mBeanLabelBaseList.get(0).getName();
                        mUrl = mBeanLabelBaseList.get(0).getTeamImageUriLong();
                        String doctorName = mBeanLabelBaseList.get(0).getDoctorName();
                        mTeamIntroduce = mBeanLabelBaseList.get(0).getIntroduction();
                        mTeamId = mBeanLabelBaseList.get(0).getTeamId();
                        mInstitutionName = mBeanLabelBaseList.get(0).getInstitutionName();

                        // A team without a name is treated like no team: the empty layout shows
                        // and no patient or count request is made.
                        if (TextUtils.isEmpty(mTeamName)) {
                            mLlContent.setVisibility(View.VISIBLE);
                            mClContent.setVisibility(View.GONE);
                        } else {
                            mLlContent.setVisibility(View.GONE);
                            mClContent.setVisibility(View.VISIBLE);
                            mTvTeamName.setText(mTeamName);
                            // Loads the first patient page of this team; mPageNum is still 1 at
                            // this point on first entry.
                            getFtOrSyzPatInfo(mPageNum);

                            if (TextUtils.isEmpty(doctorName)) {
                                mTvTeamMember.setText("团队成员: 暂无");
                            } else {
                                mTvTeamMember.setText("团队成员: " + doctorName);
                            }

                            if (TextUtils.isEmpty(mTeamIntroduce)) {
                                mTvTeamIntroduce.setText("团队介绍: 暂无");
                            } else {
                                // Html.fromHtml removes the markup, and concatenating its result
                                // with a String keeps only the plain text, so the introduction
                                // shows without styling.
                                mTvTeamIntroduce.setText("团队介绍: " + Html.fromHtml(mTeamIntroduce));
                            }
                            // Loads the three counters for the same team id as the list request
                            // above.
                            getFtCount();
                        }
                    }
                }
        );
    }

    /**
     * 获取腹透患者团队统计
     */
    private void getFTForStatistics() {
        // Reads the credentials with literal preference keys, unlike the other requests here,
        // which use Constants keys.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);

        JSONObject json = new JSONObject();
        json.put("userId", userId);
        json.put("teamId", mTeamId);
        String action = "module=STW&action=DoctorPatient&method=getFTForStatistics&token=" + tokenId;
        ServiceServletProxy.getDefault().request(action,
                json,
                secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject e) {
                        // Clears the headers before checking the reply, so an empty reply leaves
                        // no stale groups behind the empty view.
                        mLabelList.clear();

                        // A null or empty reply hides the statistics list and shows the shared
                        // empty view instead.
                        if (e == null || e.size() == 0) {
                            mRvStatisticsList.setVisibility(View.GONE);
                            mLlTeamEmptyView.setVisibility(View.VISIBLE);
                            return;
                        }
                        mRvStatisticsList.setVisibility(View.VISIBLE);
                        mLlTeamEmptyView.setVisibility(View.GONE);

                        // Header order fixes the meaning of each position in the click handler, in
                        // addListView and in the child row tags; reordering these lines would
                        // mislabel every group.
                        mLabelList.add(new BeanLabelBase("诊断", "false"));
                        mLabelList.add(new BeanLabelBase("CKD的分期", "false"));
                        mLabelList.add(new BeanLabelBase("性别", "false"));
                        mLabelList.add(new BeanLabelBase("年龄", "false"));
                        mLabelList.add(new BeanLabelBase("地区", "false"));
                        mLabelList.add(new BeanLabelBase("注册时间", "false"));
                        mLabelList.add(new BeanLabelBase("服务次数", "false"));
                        mLabelList.add(new BeanLabelBase("治疗方法", "false"));
                        // Headers are notified before the lists are parsed; they bind collapsed,
                        // and lists are only read when a header is tapped.
                        mPatientAdapter.notifyDataSetChanged();

                        List<BeanPatientStatistics> beanOtherList = new ArrayList<>();
                        String diagnosis = e.getString("diagnosis");
                        String city = e.getString("city");
                        String sex = e.getString("sex");
                        String age = e.getString("age");
                        String registerTime = e.getString("registerTime");
                        String serviceCount = e.getString("serviceCount");
                        String treatArr = e.getString("treatArr");
                        String ckdArr = e.getString("ckdArr");

                        // Each statistic comes as a JSON array string under its own key and is
                        // parsed straight into a list; a missing key can leave the list null,
                        // which the header click guards against.
                        mBeanDiagnosesList = JSON.parseArray(diagnosis, BeanPatientStatistics.class);
                        mBeanSexList = JSON.parseArray(sex, BeanPatientStatistics.class);
                        mTempBeanAgeList = JSON.parseArray(age, BeanPatientStatistics.class);
                        mBeanCityList = JSON.parseArray(city, BeanPatientStatistics.class);
                        beanOtherList = JSON.parseArray(registerTime, BeanPatientStatistics.class);

                        mBeanServiceList = JSON.parseArray(serviceCount, BeanPatientStatistics.class);
                        mBeanTreatmentList = JSON.parseArray(treatArr, BeanPatientStatistics.class);
                        mBeanCkdList = JSON.parseArray(ckdArr, BeanPatientStatistics.class);

                        // Age always shows seven fixed buckets, each starting at count "0", so
                        // buckets the server omits still appear.
                        mBeanAgeList.clear();
                        mBeanAgeList.add(0, new BeanPatientStatistics("0", "0-18岁"));
                        mBeanAgeList.add(1, new BeanPatientStatistics("0", "18-29岁"));
                        mBeanAgeList.add(2, new BeanPatientStatistics("0", "30-39岁"));
                        mBeanAgeList.add(3, new BeanPatientStatistics("0", "40-49岁"));
                        mBeanAgeList.add(4, new BeanPatientStatistics("0", "50-59岁"));
                        mBeanAgeList.add(5, new BeanPatientStatistics("0", "60-69岁"));
                        mBeanAgeList.add(6, new BeanPatientStatistics("0", "70以上"));

                        // Copies counts by matching bucket labels. For example, a server row with
                        // ageType "30-39岁" and count "4" sets bucket 2 to "4", and unmatched
                        // buckets stay "0".
                        for (int i = 0; i < mBeanAgeList.size(); i++) {
                            if (mTempBeanAgeList != null && mTempBeanAgeList.size() > 0) {
                                for (int j = 0; j < mTempBeanAgeList.size(); j++) {
                                    if (mBeanAgeList.get(i).getAgeType().equals(mTempBeanAgeList.get(j).getAgeType())) {
                                        mBeanAgeList.get(i).setCount(mTempBeanAgeList.get(j).getCount());
                                    }
                                }
                            }
                        }

                        // The first bucket is relabelled only after matching, because the server's
                        // key is "0-18岁"; the child click handler maps the new label back to ages
                        // 0 to 18.
                        if (mBeanAgeList.size() > 0) {
                            mBeanAgeList.get(0).setAgeType("18岁以下(不包括18岁)");
                        }

                        // Drops region rows whose province name is empty or the literal string
                        // "null", so only named provinces are listed.
                        if (mBeanCityList != null && mBeanCityList.size() > 0) {
                            for (int i = 0; i < mBeanCityList.size(); i++) {

                                if (TextUtils.isEmpty(mBeanCityList.get(i).getProvinceName()) ||
                                        "null".equals(mBeanCityList.get(i).getProvinceName())) {
                                    // With rows [A, empty, B], removing index 1 shifts B into
                                    // index 1; stepping i back to 0 lets the loop advance to 1 and
                                    // still check B.
                                    mBeanCityList.remove(i);
                                    // 删除后下一项移到当前位置，需要重新检查
                                    i--;
                                }
                            }
                        }

                        // Registration time uses four fixed buckets, each starting at count "0".
                        mBeanRegisterTimeList.clear();

                        mBeanRegisterTimeList.add(new BeanPatientStatistics("0", "1-3个月内注册", ""));
                        mBeanRegisterTimeList.add(new BeanPatientStatistics("0", "3-6个月内注册", ""));
                        mBeanRegisterTimeList.add(new BeanPatientStatistics("0", "6个月-1年内注册", ""));
                        mBeanRegisterTimeList.add(new BeanPatientStatistics("0", "1年之前注册", ""));
                        // Fills bucket counts by matching registerType labels against the server
                        // rows, the same way as the age buckets.
                        for (int i = 0; i < mBeanRegisterTimeList.size(); i++) {
                            if (beanOtherList != null && beanOtherList.size() > 0) {
                                for (int j = 0; j < beanOtherList.size(); j++) {
                                    if (mBeanRegisterTimeList.get(i).getRegisterType().equals(beanOtherList.get(j).getRegisterType())) {
                                        mBeanRegisterTimeList.get(i).setCount(beanOtherList.get(j).getCount());
                                    }
                                }
                            }
                        }

                        // Unlike age, registration buckets with count "0" are removed. The
                        // iterator's remove is used because removing from the list inside a
                        // for-each would throw ConcurrentModificationException.
                        Iterator<BeanPatientStatistics> it = mBeanRegisterTimeList.iterator();
                        while (it.hasNext()) {
                            BeanPatientStatistics x = it.next();
                            if ("0".equals(x.getCount())) {
                                it.remove();
                            }
                        }
                    }

                    @Override
                    public void error(SystemException e) {
                        // The error is logged and the statistics list hidden; the empty view is
                        // left as it was.
                        Log.error(this, e);

                        mRvStatisticsList.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Binds one patient row: avatar, name, dialysis log rate bar, diagnosis, dialysis years,
     * prescription marker, CKD stage and follow-up dates.
     */
    private class PatientAdapter extends BaseQuickAdapter<BeanPeritoneumDialysisPatientBase, BaseViewHolder> {

        public PatientAdapter(int layoutResId, @Nullable List<BeanPeritoneumDialysisPatientBase> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BeanPeritoneumDialysisPatientBase item) {
            //进度条
            ProgressBar mProgressBar = helper.getView(R.id.tv_progress);

            helper.setGone(R.id.iv_patient_return, true);
            // Loads the patient's portrait as a thumbnail, with the default avatar as placeholder.
            ImageLoader2.loadThumbnail(PeritoneumDialysisTeamActivity.this, item.getPortraitUri(), R.drawable.icon_wo_touxiang, (ImageView) helper.getView(R.id.iv_touxiang));

            helper.setText(R.id.tv_name, item.getName());

            //腹透日志
            if (TextUtils.isEmpty(item.getPdRate())) {
                // Without a log rate the whole rate block is hidden.
                helper.setGone(R.id.fl_content, false);
            } else {
                helper.setGone(R.id.fl_content, true);
                // The rate arrives as text such as "45%"; stripping "%" leaves "45" for parsing.
                // The value must be a whole number, because Integer.parseInt throws on text like
                // "12.5".
                String pdRate = item.getPdRate().replace("%", "");
                // A rate of "0%" still shows the text "腹透日志0%" but sets progress 1, leaving a
                // sliver on the bar instead of an empty one.
                if ("0".equals(pdRate)) {
                    helper.setText(R.id.tv_peritoneal_dialysis_count, "腹透日志" + item.getPdRate());
                    mProgressBar.setProgress(1);
                } else {
                    int rate = Integer.parseInt(pdRate);
                    // Rates above 100 are capped: "130%" shows as 100% with a full bar, while
                    // "45%" shows as is with progress 45.
                    if (rate >= 100) {
                        helper.setText(R.id.tv_peritoneal_dialysis_count, "腹透日志100%");
                        helper.setProgress(R.id.tv_progress, 100);
                    } else {
                        helper.setText(R.id.tv_peritoneal_dialysis_count, "腹透日志" + item.getPdRate());
                        helper.setProgress(R.id.tv_progress, rate);
                    }

                }
            }

            //患者诊断
            helper.setGone(R.id.tv_disease, true);
            // Four cases: both diagnosis fields empty shows the no-diagnosis text; only one
            // present shows that one; both present shows "诊断:A,B".
            if (TextUtils.isEmpty(item.getDiagnosis()) && TextUtils.isEmpty(item.getDiagnosisOther())) {
                helper.setText(R.id.tv_disease, "暂无诊断");
            } else if (!TextUtils.isEmpty(item.getDiagnosis()) && TextUtils.isEmpty(item.getDiagnosisOther())) {
                helper.setText(R.id.tv_disease, "诊断:" + item.getDiagnosis());
            } else if (TextUtils.isEmpty(item.getDiagnosis()) && !TextUtils.isEmpty(item.getDiagnosisOther())) {
                helper.setText(R.id.tv_disease, "诊断:" + item.getDiagnosisOther());
            } else {
                helper.setText(R.id.tv_disease, "诊断:" + item.getDiagnosis() + "," + item.getDiagnosisOther());
            }


            //腹透
            if (TextUtils.isEmpty(item.getPdYear())) {
                // The dialysis years label appears only when pdYear is set, and then reads "腹透"
                // plus the years plus "年".
                helper.setGone(R.id.tv_peritoneas_dialysis, false);
            } else {
                helper.setGone(R.id.tv_peritoneas_dialysis, true);
                helper.setText(R.id.tv_peritoneas_dialysis, "腹透" + item.getPdYear() + "年");
            }

            //处方
            if (TextUtils.isEmpty(item.getPdCount())) {
                // The prescription marker is shown when pdCount is empty and hidden when pdCount
                // has a value.
                helper.setGone(R.id.tv_peritoneas_prescription, true);
            } else {
                helper.setGone(R.id.tv_peritoneas_prescription, false);
            }

            //CKD
            if (TextUtils.isEmpty(item.getCkd())) {
                // The CKD label is always visible: it shows the stage text, or the no-CKD-stage
                // text when the stage is empty.
                helper.setGone(R.id.tv_ckd, true);
                helper.setText(R.id.tv_ckd, "暂无CKD分期");

            } else {
                helper.setGone(R.id.tv_ckd, true);
                helper.setText(R.id.tv_ckd, item.getCkd());
            }

            //随访时间
            if (TextUtils.isEmpty(item.getFollowUpDate()) && TextUtils.isEmpty(item.getNextFollowUpDate())) {
                // The follow-up label is always visible. It shows the no-follow-up text when both
                // dates are empty, otherwise the last date, the next date or both.
                helper.setGone(R.id.tv_content, true);
                helper.setText(R.id.tv_content, "暂无随访时间");
            } else {
                helper.setGone(R.id.tv_content, true);
                // Only the last date gives "上次随访时间" plus that date; only the next date gives
                // "下次随访时间" plus that date; both dates are joined with a comma.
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


    /**
     * 获取腹透团队患者信息
     */
    private void getFtOrSyzPatInfo(int PageNum) {
        // Requests one page of team patients using the current team, day filter, CKD filter and
        // search text; PageNum is the page awaited when the request starts.
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String action = "module=STW&action=Doctor&method=getFtOrSyzPatInfo&token=" + StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        JSONObject json = new JSONObject();
        json.put("userId", userId);
        json.put("serviceCode", "3");
        json.put("nameOrDiagnosis", mSearchContent);
        // Type "team" asks for this team's patients rather than the doctor's own.
        json.put("type", "team");
        json.put("day", mDay);
        json.put("pageNum", PageNum);
        json.put("teamId", mTeamId);
        // An empty CKD value sends no stage filter.
        json.put("ckd", mCkdType);

        ServiceServletProxy.getDefault().request(action, json, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {

                    @Override
                    public void error(SystemException e) {
                        // A failed request shows a short toast and marks load-more failed, so the
                        // adapter can offer a retry of the same page.
                        Toast.makeText(PeritoneumDialysisTeamActivity.this, "失败", Toast.LENGTH_SHORT).show();
                        mTeamAdapter.loadMoreFail();
                    }

                    @Override
                    public void success(JSONObject e) {
                        // A reply for another page than the one awaited, such as a load-more
                        // answered after the filter or team changed, is dropped.
                        if (PageNum != mPageNum) {
                            return;
                        }
                        // A null reply on a later page only fails that load-more; on page 1 it
                        // replaces the list with the empty view and its QR link.
                        if (e == null) {
                            if (mPageNum > 1) {
                                mTeamAdapter.loadMoreFail();
                                return;
                            }
                            mRvList.setVisibility(View.GONE);
                            mLlTeamEmptyView.setVisibility(View.VISIBLE);

                            setEmptyContent();
                            return;
                        }
                        // The reply's total count goes into the patient section title, for example
                        // "本团队患者 (23)".
                        String saveCount = e.getString("count");
                        mTvTeamPatient.setText("本团队患者" + " (" + saveCount + ")");

                        // The log selector title follows the active day filter: "1" and "7" each
                        // get a title, and "all" or any other value gets the general statistics
                        // title.
                        if ("1".equals(mDay)) {
                            mTvSelectLogTitle.setText("昨天有日志");
                        } else if ("7".equals(mDay)) {
                            mTvSelectLogTitle.setText("近一周有日志");
                        } else {
                            mTvSelectLogTitle.setText("日志记录统计");
                        }

                        String arr = e.getString("arr");
                        // The "arr" text is parsed to a JSON array and serialised again before
                        // being parsed into beans, so it passes through fastjson's own formatting
                        // first.
                        arr = JSON.toJSONString(JSON.parseArray(arr));
                        List<BeanPeritoneumDialysisPatientBase> bean = JSON.parseArray(arr, BeanPeritoneumDialysisPatientBase.class);
                        // An empty page 1 clears the rows and shows the empty view; an empty later
                        // page just ends load-more.
                        if (bean == null || bean.size() == 0) {
                            if (mPageNum == 1) {
                                mTeamPatientList.clear();
                                mLlTeamEmptyView.setVisibility(View.VISIBLE);
                                mRvList.setVisibility(View.GONE);
                                setEmptyContent();
                            } else {
                                mTeamAdapter.loadMoreEnd(true);
                            }
                            return;
                        }
                        mRvList.setVisibility(View.VISIBLE);
                        mLlTeamEmptyView.setVisibility(View.GONE);

                        // Page 1 replaces both lists with the new rows, while later pages append
                        // to both, keeping positions aligned for the row click handler.
                        if (mPageNum == 1) {
                            mTeamPatientList.clear();
                            mTeamPatientList.addAll(bean);
                            mTeamAdapter.setNewData(bean);
                        } else {
                            mTeamPatientList.addAll(bean);
                            mTeamAdapter.addData(bean);
                        }

                        // A page of fewer than 10 rows is taken as the last one: 10 rows keep
                        // load-more on, 7 rows end it.
                        if (bean.size() < 10) {
                            mTeamAdapter.loadMoreEnd(true);
                        } else {
                            mTeamAdapter.loadMoreComplete();
                        }
                        // Advancing only after a page is accepted means the page check at the top
                        // matches only the reply to the request now awaited.
                        mPageNum++;
                    }
                }
        );
    }

    /**
     * 获取日志、异常数据和提醒数量
     */

    private void getFtCount() {
        // Loads three counters for the current team: logs, abnormal data and reminders.
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String action = "module=STW&action=Doctor&method=getFtCount&token=" + StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        JSONObject json = new JSONObject();
        json.put("userId", userId);
        json.put("teamId", mTeamId);

        ServiceServletProxy.getDefault().request(action, json, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {

                    // Failures are ignored, so the counters keep their previous values.
                    @Override
                    public void error(SystemException e) {

                    }

                    @Override
                    public void success(JSONObject e) {
                        if (e == null) {
                            return;
                        }
                        // "count" feeds the log counter, "errorCount" the abnormal-data counter
                        // and "remindCount" the monthly-data counter.
                        String status = e.getString("count");
                        String errorCount = e.getString("errorCount");
                        String remindCount = e.getString("remindCount");

                        // A missing or empty count shows "0" rather than a blank label.
                        if (TextUtils.isEmpty(errorCount)) {
                            mTvAbnormalDataCount.setText("0");
                        } else {
                            mTvAbnormalDataCount.setText(errorCount);
                        }

                        if (TextUtils.isEmpty(status)) {
                            mTvLogsCount.setText("0");
                        } else {
                            mTvLogsCount.setText(status);
                        }

                        if (TextUtils.isEmpty(remindCount)) {
                            mTvMonthDataCount.setText("0");
                        } else {
                            mTvMonthDataCount.setText(remindCount);
                        }

                    }
                }
        );
    }

    /**
     * 无患者时显示可点击的团队二维码提示
     */
    private void setEmptyContent() {
        // Shown with the empty view so the doctor can invite patients; only part of the sentence
        // is clickable and opens the QR dialog.
        SpannableString spannableString = new SpannableString("可邀请患者扫描团队二维码加入团队");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showMyDialog();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the clickable part blue and underlined, clears any shadow and uses the
                // normal default typeface.
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.text_color_4DA1FF));
                ds.setUnderlineText(true);
                ds.clearShadowLayer();
                ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            }
        }, 7, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what delivers taps to the ClickableSpan; without it the text would
        // not respond.
        mTvEmptyContent.setMovementMethod(LinkMovementMethod.getInstance());
        mTvEmptyContent.setText(spannableString);
        // A transparent highlight colour avoids a coloured flash behind the link when it is
        // tapped.
        mTvEmptyContent.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * Routes taps on the bound views. Most open a web page whose URL carries the stored token,
     * secret key, doctor id and the current team id, and most record a behaviour code.
     */
    @OnClick({R.id.iv_qr_code,
            R.id.kefuzhongxin,
            R.id.rl_search_patient,
            R.id.tv_questionnaire,
            R.id.rl_abnormal_data,
            R.id.rl_month_data,
            R.id.rl_yesterday_logs,
            R.id.ll_select_log,
            R.id.tv_see_more,
            R.id.ll_standard_statistic,
            R.id.rl_switch,
            R.id.tv_patient_statistics,
            R.id.tv_healthy_assessment,
            R.id.tv_health_education,
            R.id.tv_log_reminder,
            R.id.tv_patient_care})
    protected void onClickView(View view) {
        switch (view.getId()) {
            case R.id.iv_qr_code:
                // Opens the QR dialog, the same dialog the empty-view link opens.
                showMyDialog();
                BehaviorReporter.recordBehaviorWithAppCode(this, "01000102", "6");
                break;
            case R.id.kefuzhongxin://客服
                startActivity(new Intent(this, CustomerServiceActivity.class));
                break;
            case R.id.rl_search_patient:
                // Opens the patient search page for the current team in the in-app web view.
                String cl = "https://app.example/stw-web/mobile/statistics/search/search.html?" + "tokenId="
                        + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&teamId=" + mTeamId + "&doctorUserId=" + MyApplication.userId;
                Intent setting = new Intent(this, WebViewWatchNewActivity.class);
                setting.putExtra("url", cl);
                startActivity(setting);
                BehaviorReporter.recordBehaviorWithAppCode(this, "01000119", "6");
                break;

            case R.id.rl_abnormal_data:
                String url = "https://app.example/stw-web/mobile/stw_new_doctor/pdUnusualData/pdUnusualData.html?" + "tokenId="
                        + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&teamId=" + mTeamId + "&userId=" + MyApplication.userId;
                Intent intent = new Intent(this, WebViewWatchNewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                BehaviorReporter.recordBehaviorWithAppCode(this, "01000111", "6");
                break;

            //月度数据统计
            case R.id.rl_month_data:
                // The month data tile and the yesterday-logs tile open the same page; pageIndex2
                // picks the tab, 1 here and 0 for yesterday's logs.
                String url1 = "https://app.example/stw-web/mobile/stw_new_doctor/dialysisEva/dialysisEva.html?"
                        + "tokenId=" + MyApplication.tokenId
                        + "&secretKey=" + MyApplication.secretKey
                        + "&pageIndex2=" + 1
                        + "&teamId=" + mTeamId
                        + "&doctorUserId=" + MyApplication.userId;
                Intent intent1 = new Intent(this, WebViewWatchNewActivity.class);
                intent1.putExtra("url", url1);
                startActivity(intent1);
                BehaviorReporter.recordBehaviorWithAppCode(this, "01000115", "6");
                break;

            case R.id.rl_yesterday_logs:
                String url2 = "https://app.example/stw-web/mobile/stw_new_doctor/dialysisEva/dialysisEva.html?"
                        + "tokenId=" + MyApplication.tokenId
                        + "&secretKey=" + MyApplication.secretKey
                        + "&pageIndex2=" + 0
                        + "&teamId=" + mTeamId
                        + "&doctorUserId=" + MyApplication.userId;
                Intent intent2 = new Intent(this, WebViewWatchNewActivity.class);
                intent2.putExtra("url", url2);
                startActivity(intent2);
                BehaviorReporter.recordBehaviorWithAppCode(this, "01000110", "6");
                break;

            case R.id.ll_select_log:
                // Opens the day filter popup below the filter row.
                showLogDialohNew();
                BehaviorReporter.recordBehaviorWithAppCode(this, "01000120", "6");
                break;
            case R.id.tv_see_more:
                Intent intent4 = new Intent(this, TeamIntroduceActivity.class);
                intent4.putExtra("teamId", mTeamId);
                startActivity(intent4);
                BehaviorReporter.recordBehaviorWithAppCode(this, "01000109", "6");
                break;

            case R.id.ll_standard_statistic:
                String cl1 = "https://app.example/stw-web/mobile/statistics/complianceRateStatistics/complianceRateStatistics.html?" + "tokenId="
                        + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId+ "&teamId=" + mTeamId;
                Intent setting2 = new Intent(this, WebViewWatchNewActivity.class);
                setting2.putExtra("url", cl1);
                startActivity(setting2);
                BehaviorReporter.recordBehaviorWithAppCode(this, "01000116", "6");
                break;

            case R.id.rl_switch:
                showScreenDialog();
                BehaviorReporter.recordBehaviorWithAppCode(this, "01000107", "6");
                break;
            case R.id.tv_patient_statistics:

                // Returns early when MiscUtils.isWithinInterval(600) reports a repeat tap, so
                // quick double taps do not flip the view twice.
                if (MiscUtils.isWithinInterval(600)) {
                    return;
                }
                // The selected state of this tab records the mode: selected shows statistics,
                // unselected shows the patient list and the filter row.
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

                    // Statistics are requested afresh each time the mode is entered, so they
                    // follow the team that is currently selected.
                    getFTForStatistics();
                    BehaviorReporter.recordBehaviorWithAppCode(this, "01000124", "6");
                }
                break;

            case R.id.tv_healthy_assessment:
                // The assessment page receives the team id twice, as ftTeamId and teamId, along
                // with service code 3.
                String cl2 = "https://app.example/stw-web/mobile/healthAssessment/healthAssessmentIndex/healthAssessmentIndex.html?" + "tokenId="
                        + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&pageType=" + "ftTeam"
                        + "&ftTeamId=" + mTeamId + "&doctorUserId=" + MyApplication.userId
                        + "&showAll=2" + "&teamId=" + mTeamId + "&serviceCode=3";
                Intent setting3 = new Intent(this, WebViewWatchNewActivity.class);
                setting3.putExtra("url", cl2);
                startActivity(setting3);
                BehaviorReporter.recordBehaviorWithAppCode(this, "01000114", "6");
                break;

            case R.id.tv_questionnaire:
                // The doctor's stored mobile number is added to the questionnaire URL; an empty
                // string is used when none is stored.
                String phone = StwPreferences.getInstance(getApplicationContext()).getString(Constants.Mobile, "");
                String cl3 = "https://app.example/stw-web/mobile/stw_new_doctor/questionnaire/questionnaireIndex_allnew.html?"
                        + "tokenId=" + MyApplication.tokenId
                        + "&secretKey=" + MyApplication.secretKey
                        + "&doctorUserId=" + MyApplication.userId
                        + "&teamId=" + mTeamId
                        + "&serviceCode=" + 3
                        + "&showAll=" + 2
                        + "&type=" + 1
                        + "&mobile=" + phone;
                Intent setting4 = new Intent(this, WebViewWatchNewActivity.class);
                setting4.putExtra("url", cl3);
                startActivity(setting4);
                BehaviorReporter.recordBehaviorWithAppCode(this, "01000118", "6");
                break;

            case R.id.tv_health_education:
                Intent intent5 = new Intent(this, HHealthEducationSecondNewActivity.class);
                intent5.putExtra("type", "peritoneumDialysisPatient");
                intent5.putExtra("peritoneumType", "team");
                intent5.putExtra("teamId", mTeamId);
                intent5.putExtra("intentFlag", "pd");
                startActivity(intent5);
                BehaviorReporter.recordBehaviorWithAppCode(this, "01000112", "6");
                break;

            case R.id.tv_patient_care:
                // The patient care page opens in the refreshing web view and marks the page type
                // as the dialysis team patient list.
                String cl4 = "https://app.example/stw-web/mobile/patientCare/doctor/doctorPatientCare.html?" + "&tokenId="
                        + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId
                        + "&ftTeamId=" + mTeamId + "&pageType=" + "peritoneumTeamPatient";
                Intent setting5 = new Intent(this, WebViewShowRefreshActivity.class);
                setting5.putExtra("url", cl4);
                startActivity(setting5);
                BehaviorReporter.recordBehaviorWithAppCode(this, "01000113", "6");
                break;

            case R.id.tv_log_reminder:
                // Opens the same dialysis evaluation page as the month data tile, with pageIndex2
                // 1, and records no behaviour code.
                String url4 = "https://app.example/stw-web/mobile/stw_new_doctor/dialysisEva/dialysisEva.html?"
                        + "tokenId=" + MyApplication.tokenId
                        + "&secretKey=" + MyApplication.secretKey
                        + "&pageIndex2=" + 1
                        + "&teamId=" + mTeamId
                        + "&doctorUserId=" + MyApplication.userId;
                Intent intent6 = new Intent(this, WebViewWatchNewActivity.class);
                intent6.putExtra("url", url4);
                startActivity(intent6);
                break;
        }
    }

    //生成二维码
    public static Bitmap getQRCode(String content, int size) {
        // Encodes the content as a square QR code of size by size pixels and returns it as a
        // bitmap, or null if encoding fails.
        MultiFormatWriter qrCodeWriter = new MultiFormatWriter();
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // The UTF-8 hint lets non-ASCII content encode correctly.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        try {
            BitMatrix encode = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            // Pixels are stored row by row; with size 540, the module at x 3, y 2 lands at index 2
            // * 540 + 3 = 1083.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (encode.get(x, y)) {
                        // Set modules become opaque black and the rest opaque white in ARGB.
                        pixels[y * size + x] = 0xff000000;
                    } else {
                        pixels[y * size + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Returning null on failure leaves the dialog's image view with no bitmap.
        return null;
    }

    /**
     * Draws the view's current look into a new bitmap. The view must be laid out, because a width
     * or height of 0 makes Bitmap.createBitmap throw.
     */
    private Bitmap loadBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(
                view.getWidth(),
                view.getHeight(),
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        // Painting the background first, or white when there is none, gives the shared image a
        // solid backdrop.
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Shows the team QR card: the team avatar, name and institution, plus a registration QR code
     * and buttons to save the card and share it.
     */
    private void showMyDialog() {
        if (mCodeDialog == null) {
            mCodeDialog = new MyDialog(this, R.layout.dialog_qr_code_team, new int[]{R.id.iv_erweima}, Gravity.CENTER);
            mCodeDialog.show();
        } else {
            // If the dialog is already showing, it is only made cancelable and left unchanged, so
            // its views are not rebuilt.
            if (mCodeDialog.isShowing()) {
                mCodeDialog.setCancelable(true);
                return;
            } else {
                mCodeDialog.show();
            }
        }

        // The dialog cannot be dismissed with back or outside taps; the cancel icon or a share
        // action closes it.
        mCodeDialog.setCancelable(false);
        ImageView ivErweima = mCodeDialog.findViewById(R.id.iv_erweima);
        ImageView mIvDiaTouxiang = mCodeDialog.findViewById(R.id.iv_dialog_touxiang);
        ImageView mIvCancel = mCodeDialog.findViewById(R.id.iv_cancel);
        ImageView mIvSelect = mCodeDialog.findViewById(R.id.iv_select);
        TextView mTvDialogTeamName = mCodeDialog.findViewById(R.id.tv_dialog_team_name);
        TextView mTvIntroduce = mCodeDialog.findViewById(R.id.tv_dia_introduce);
        LinearLayout mLlSave = mCodeDialog.findViewById(R.id.ll_save);
        LinearLayout mLlContent = mCodeDialog.findViewById(R.id.ll_content);
        LinearLayout mLlWechatFriends = mCodeDialog.findViewById(R.id.ll_wechat_friends);
        LinearLayout mLlWechatMonets = mCodeDialog.findViewById(R.id.ll_wechat_moments);

        // The save option starts ticked, so sharing also saves to the gallery unless the doctor
        // unticks it.
        mIvSelect.setSelected(true);
        // The cancel icon is shown again each time, because a share action hides it before
        // capturing the card.
        mIvCancel.setVisibility(View.VISIBLE);
        ImageLoader2.loadThumbnail(this, mUrl, R.drawable.icon_wo_touxiang, mIvDiaTouxiang);

        mTvDialogTeamName.setText(mTeamName);
        mTvIntroduce.setText(mInstitutionName);
        BehaviorReporter.recordBehavior(this, "01000106");
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String pName = StwPreferences.getInstance(this).getString("nickName", null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String userType = StwPreferences.getInstance(this).getString(Constants.UserType, null);

        String accid;
        try {
            // Names are URL-encoded so Chinese text survives in a URL, and spaces become "%20"
            // rather than "+".
            accid = URLEncoder.encode(pName, "UTF-8"); // 如值为中文应该做转码
            String teamName = URLEncoder.encode(mTeamName, "UTF-8");
            teamName = teamName.replaceAll("\\+", "%20");
            String o_r = "2";
            // The registration link carries the user type, the user id, "rTp" fixed to "2" and the
            // current team id; it is built only if the encoding above succeeds.
            requestUrl = "https://app.example/stw-web/mobile/registerByScan/register_type.jsp?" + "uTp=" + userType + "&uId=" + userId
                    + "&rTp=" + o_r + "&tId=" + mTeamId;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The QR side is 180 dp converted to pixels, so it keeps the same on-screen size at every
        // density.
        Bitmap imageBitmap = getQRCode(requestUrl, DensityUtils.dpToPx(PeritoneumDialysisTeamActivity.this, 180.0F));
        ivErweima.setImageBitmap(imageBitmap);

        // Tapping the save option flips the tick, which decides whether a later share also saves
        // to the gallery; each direction records its own code.
        mLlSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIvSelect.isSelected()) {
                    mIvSelect.setSelected(false);
                    BehaviorReporter.recordBehaviorWithAppCode(PeritoneumDialysisTeamActivity.this, "01000105", "6");
                } else {
                    mIvSelect.setSelected(true);
                    BehaviorReporter.recordBehaviorWithAppCode(PeritoneumDialysisTeamActivity.this, "01000106", "6");
                }
            }
        });

        mIvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCodeDialog.dismiss();
            }
        });

        mLlWechatFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BehaviorReporter.recordBehaviorWithAppCode(PeritoneumDialysisTeamActivity.this, "01000103", "6");
                // Hides the cancel icon before capturing the card so it is not in the shared
                // image; scene 0 shares to a chat.
                mIvCancel.setVisibility(View.GONE);
                if (mIvSelect.isSelected()) {
                    saveImageToGallery(mLlContent, true, 0);
                } else {
                    saveImageToGallery(mLlContent, false, 0);
                }

                // The dialog is dismissed after capture, since saveImageToGallery draws the card
                // while it is still on screen.
                mCodeDialog.dismiss();
            }
        });

        mLlWechatMonets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the chat share but with scene 1, which shares to the moments timeline.
                mIvCancel.setVisibility(View.GONE);
                if (mIvSelect.isSelected()) {
                    saveImageToGallery(mLlContent, true, 1);
                } else {
                    saveImageToGallery(mLlContent, false, 1);
                }

                mCodeDialog.dismiss();
                BehaviorReporter.recordBehaviorWithAppCode(PeritoneumDialysisTeamActivity.this, "01000104", "6");
            }
        });
    }

    /**
     * Sends the bitmap to WeChat as an image message: i equal to 0 targets a chat and any other
     * value targets the moments timeline.
     */
    private void showFunction(Bitmap testBitmap, int i) {
        String APP_ID = "WECHAT_APP_ID_PLACEHOLDER";
        IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID);
        // Registers the app id with the SDK before sending, so the request below is accepted by
        // the client.
        api.registerApp(APP_ID);
        WXImageObject wxImageObject = new WXImageObject(testBitmap);
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = wxImageObject;
        //设置描述
        mediaMessage.description = "这是描述";
        // Makes a 200 by 200 thumbnail, then recycles the source, so the caller must not use the
        // bitmap passed in after this call.
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(testBitmap, 200, 200, true);
        testBitmap.recycle();
        // The thumbnail is compressed to bytes and recycled by bmpToByteArray because needRecycle
        // is true.
        mediaMessage.thumbData = bmpToByteArray(thumbBitmap, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        //请求标识
        req.transaction = buildTransaction("img");
        req.message = mediaMessage;
        if (i == 0) {
            //分享到好友界面
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            //分享到朋友圈界面
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);
    }

    /**
     * 以类型加当前时间戳生成请求标识
     */
    private String buildTransaction(final String type) {
        // Prefixes the current time in milliseconds with the type, or returns the time alone when
        // type is null.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * bitmap转换成byte数组
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        // PNG is lossless, so the quality value 100 has no effect on the bytes produced.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // The bitmap is recycled only when the caller asks, after compression has already copied
        // its pixels into the stream.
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
     * Captures the view as a bitmap, saves it to the gallery first when b is true, then shares it
     * with scene i; every path ends in a share.
     */
    public void saveImageToGallery(View view, boolean b, int i) {
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(0XFFFFFFFF);
        // loadBitmapFromView draws the view itself, so the capture does not depend on the drawing
        // cache set up just above.
        Bitmap bm = loadBitmapFromView(view);
        if (!b) {
            showFunction(bm, i);
        } else {
            // Saving needs the external storage state to be mounted; otherwise a toast explains
            // why and the image is shared anyway.
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {//如果状态不是mounted，无法读写
                File file = Environment.getExternalStoragePublicDirectory
                        (Environment.DIRECTORY_DCIM).getAbsoluteFile();//获取相册目录
                // Creates the camera folder if it is missing so the file below can be written.
                if (!file.exists()) {
                    file.mkdir();//创建文件夹
                }
                // Naming the file by the current time in milliseconds gives each save its own
                // file.
                String fileName = System.currentTimeMillis() + ".jpg";

                File mFile = new File(file, fileName);
                try {
                    FileOutputStream outputStream = new FileOutputStream(mFile);
                    //通过io流的方式来压缩保存图片
                    boolean isSuccess = bm.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();
                } catch (FileNotFoundException e) {
                    // A failed save shows a toast but still shares the image, then returns so the
                    // media scan is skipped.
                    Toast.makeText(getApplicationContext(), "保存到相册失败", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                    showFunction(bm, i);
                    return;
                } catch (IOException e) {
                    Toast.makeText(getApplicationContext(), "保存到相册失败", Toast.LENGTH_SHORT).show();
                    showFunction(bm, i);
                    e.printStackTrace();
                    return;
                }
                //保存图片后发送广播通知更新数据库
                Uri uri = Uri.parse("file://" + mFile.getAbsolutePath());
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                showFunction(bm, i);
            } else {
                Toast.makeText(getApplicationContext(), "sdcard未使用,无法保存", Toast.LENGTH_SHORT).show();
                showFunction(bm, i);
            }
        }
    }

    /**
     * 显示切换团队弹窗
     */
    private void showScreenDialog() {
        // Bottom dialog listing the doctor's teams. Tapping a row moves the single selection, and
        // the confirm button applies the selected team to the whole screen.
        if (mMyDialog == null) {
            mMyDialog = new MyDialog(this, R.layout.dialog_rv_list, new int[]{R.id.tv_clear, R.id.tv_sure, R.id.tv_category_name, R.id.rv_list}, Gravity.BOTTOM);
            mMyDialog.show();
        } else {
            // If the dialog is already showing, it is only made cancelable and left unchanged.
            if (mMyDialog.isShowing()) {
                mMyDialog.setCancelable(true);
                return;
            } else {
                mMyDialog.show();
            }
        }
        mMyDialog.setCanceledOnTouchOutside(true);

        TextView mTvClear = mMyDialog.findViewById(R.id.tv_clear);
        TextView mTvSure = mMyDialog.findViewById(R.id.tv_sure);
        mRvTagList = mMyDialog.findViewById(R.id.rv_list);
        TextView mTvCategoryName = mMyDialog.findViewById(R.id.tv_category_name);
        mRvTagList.setNestedScrollingEnabled(false);
        mRvTagList.setLayoutManager(new LinearLayoutManager(this));
        // A new adapter is built on every show over the shared team list, so the rows reflect the
        // current selected flags.
        mTagTypeAdapter = new TagTypeAdapter(R.layout.item_dialog_team_name, mBeanLabelBaseList);
        mRvTagList.setAdapter(mTagTypeAdapter);
        mTagTypeAdapter.notifyDataSetChanged();
        mTvCategoryName.setText("切换团队");

        mTvClear.setOnClickListener(v -> mMyDialog.dismiss());
        mTvSure.setOnClickListener(v -> {
            // Applies whichever team is flagged selected; the row click handler keeps exactly one
            // flag set, so normally one team is applied.
            for (int i = 0; i < mBeanLabelBaseList.size(); i++) {
                if (mBeanLabelBaseList.get(i).isSelected()) {
                    mTeamName = mBeanLabelBaseList.get(i).getName();
                    mUrl = mBeanLabelBaseList.get(i).getTeamImageUriLong();
                    String doctorName = mBeanLabelBaseList.get(i).getDoctorName();
                    mTeamIntroduce = mBeanLabelBaseList.get(i).getIntroduction();
                    mTeamId = mBeanLabelBaseList.get(i).getTeamId();
                    mInstitutionName = mBeanLabelBaseList.get(i).getInstitutionName();

                    mTvTeamName.setText(mTeamName);

                    if (TextUtils.isEmpty(doctorName)) {
                        mTvTeamMember.setText("团队成员: 暂无");
                    } else {
                        mTvTeamMember.setText("团队成员: " + doctorName);
                    }

                    if (TextUtils.isEmpty(mTeamIntroduce)) {
                        mTvTeamIntroduce.setText("团队介绍: 暂无");
                    } else {
                        mTvTeamIntroduce.setText("团队介绍: " + Html.fromHtml(mTeamIntroduce));
                    }
                    // Reloads the counters for the new team id before the filters are reset.
                    getFtCount();

                    // A team switch resets the day filter to "all", clears the CKD filter and
                    // restarts paging at 1, so the new team's list starts clean.
                    mDay = "all";
                    mCkdType = "";
                    mCKDName = "";
                    mPageNum = 1;

                    // Returns to patient list mode, because statistics shown so far belong to the
                    // previous team.
                    mTvPatientStatistics.setSelected(false);
                    mFlPatientList.setVisibility(View.VISIBLE);
                    mRvStatisticsList.setVisibility(View.GONE);
                    mLlAll.setVisibility(View.VISIBLE);

                    // Requests page 1 for the new team; a page still arriving for the old filter
                    // is dropped by the page check in the reply.
                    getFtOrSyzPatInfo(mPageNum);
                    BehaviorReporter.recordBehaviorWithAppCode(this, "01000108", "6");
                }
            }

            mMyDialog.dismiss();

        });

        // Single selection: the tapped team is flagged and every other team cleared, then the list
        // is redrawn to move the highlight.
        mTagTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mBeanLabelBaseList.get(position) == null) {
                return;
            } else {
                for (int i = 0; i < mBeanLabelBaseList.size(); i++) {
                    if (i != position) {
                        mBeanLabelBaseList.get(i).setSelected(false);
                    } else {
                        mBeanLabelBaseList.get(i).setSelected(true);
                    }
                }
                mTagTypeAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Binds one team row of the switch dialog, blue when selected and grey otherwise.
     */
    private class TagTypeAdapter extends BaseQuickAdapter<BeanLabelBase, BaseViewHolder> {

        public TagTypeAdapter(int layoutResId, @Nullable List<BeanLabelBase> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BeanLabelBase item) {
            // Prefixing "" turns a null name into the text "null" instead of passing null to
            // setText.
            helper.setText(R.id.tv_name, "" + item.getName());

            if (item.isSelected()) {
                helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.text_color_4DA1FF));
            } else {
                helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.text_color_666666));
            }
        }
    }

    /**
     * 选择日志
     */
    private void showLogDialohNew() {
        // Shows the dim overlay, then builds a fresh popup with three day filter options each time
        // this is called.
        mFlContent.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_select_journal_new, null);
        // A focusable popup takes touches, so an outside tap dismisses it and the dismiss listener
        // hides the overlay.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout mLlAll = view.findViewById(R.id.ll_all);
        LinearLayout mLlToday = view.findViewById(R.id.ll_today);
        LinearLayout mLlWeek = view.findViewById(R.id.ll_week);
        TextView mTvAll = view.findViewById(R.id.tv_all);
        TextView mTvToday = view.findViewById(R.id.tv_today);
        TextView mTvWeek = view.findViewById(R.id.tv_week);

        // Highlights the option matching the current mDay before the popup is shown.
        if ("all".equals(mDay)) {
            setSelectTextColor(1, mTvAll, mTvToday, mTvWeek);
        } else if ("1".equals(mDay)) {
            setSelectTextColor(2, mTvAll, mTvToday, mTvWeek);
        } else if ("7".equals(mDay)) {
            setSelectTextColor(3, mTvAll, mTvToday, mTvWeek);
        }

        // Each option highlights itself, closes the popup, sets mDay, restarts at page 1 and
        // reloads the list with the new filter.
        mLlAll.setOnClickListener(v -> {
            setSelectTextColor(1, mTvAll, mTvToday, mTvWeek);
            popupWindow.dismiss();
            mDay = "all";
            mPageNum = 1;
            getFtOrSyzPatInfo(mPageNum);
            BehaviorReporter.recordBehaviorWithAppCode(this, "01000121", "6");
        });

        mLlToday.setOnClickListener(v -> {
            setSelectTextColor(2, mTvAll, mTvToday, mTvWeek);
            popupWindow.dismiss();
            mDay = "1";
            mPageNum = 1;
            getFtOrSyzPatInfo(mPageNum);
            BehaviorReporter.recordBehaviorWithAppCode(this, "01000122", "6");
        });

        mLlWeek.setOnClickListener(v -> {
            setSelectTextColor(3, mTvAll, mTvToday, mTvWeek);
            mDay = "7";
            popupWindow.dismiss();
            mPageNum = 1;
            getFtOrSyzPatInfo(mPageNum);
            BehaviorReporter.recordBehaviorWithAppCode(this, "01000123", "6");
        });

        // Anchors the popup below the activity's filter row; this.mLlAll refers to the bound
        // field, not the popup's local view of the same name.
        popupWindow.showAsDropDown(this.mLlAll);
        popupWindow.setOnDismissListener(() -> mFlContent.setVisibility(View.GONE));
    }

    /**
     * Selects exactly one of the three options: 2 for yesterday, 3 for the week, and any other
     * value, 1 included, for all.
     */
    private void setSelectTextColor(int i, TextView mTvAll, TextView mTvToday, TextView mTvWeek) {
        if (i == 2) {
            mTvToday.setSelected(true);
            mTvAll.setSelected(false);
            mTvWeek.setSelected(false);
        } else if (i == 3) {
            mTvToday.setSelected(false);
            mTvAll.setSelected(false);
            mTvWeek.setSelected(true);
        } else {
            mTvToday.setSelected(false);
            mTvAll.setSelected(true);
            mTvWeek.setSelected(false);
        }
    }

    /**
     * Binds a collapsed statistic header: its title, the right-pointing arrow and an empty child
     * area.
     */
    public class MyAdapter extends BaseQuickAdapter<BeanLabelBase, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List<BeanLabelBase> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BeanLabelBase item) {

            helper.setText(R.id.tv_TCM_name, item.getName());
            // The arrow is reset to collapsed on every bind; expanding happens only through the
            // header click handler.
            helper.setImageResource(R.id.iv_state, R.drawable.icon_xialashouqi_right);

            LinearLayout itemLayout = helper.getView(R.id.ll_tag_item);
            // Position 20 makes addListView attach an empty child list without touching mPosition,
            // so a rebound header never shows old child rows.
            addListView(itemLayout, 20);

        }
    }


    /**
     * Replaces the layout's contents with a non-scrolling RecyclerView of the statistic list for
     * group p, and stores p in mPosition for MyChildrenAdapter.
     */
    private void addListView(LinearLayout itemLayout, int p) {
        // Clearing first ensures a header never holds more than one child list.
        itemLayout.removeAllViews();
        RecyclerView mRv = new RecyclerView(this);
        // Group numbers follow the header order set in getFTForStatistics: 0 diagnosis, 1 CKD, 2
        // sex, 3 age, 4 region, 5 registration, 6 service, 7 treatment.
        if (p == 0) {
            mPosition = "0";
            mChildrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics, mBeanDiagnosesList);
        } else if (p == 2) {
            mPosition = "2";
            mChildrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics, mBeanSexList);
        } else if (p == 3) {
            mPosition = "3";
            mChildrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics, mBeanAgeList);
        } else if (p == 1) {
            mPosition = "1";
            mChildrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics, mBeanCkdList);
        } else if (p == 20) {
            ArrayList<BeanPatientStatistics> otherList = new ArrayList<>();
            mChildrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics, otherList);
        } else if (p == 4) {
            mPosition = "4";
            mChildrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics, mBeanCityList);
        } else if (p == 5) {
            mPosition = "5";
            mChildrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics, mBeanRegisterTimeList);
        } else if (p == 6) {
            mPosition = "6";
            mChildrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics, mBeanServiceList);
        } else if (p == 7) {
            mPosition = "7";
            mChildrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics, mBeanTreatmentList);
        } else {
            // Any other group number leaves the layout empty.
            return;
        }

        mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRv.setAdapter(mChildrenAdapter);
        // Nested scrolling is off so the inner list scrolls with the outer statistics list instead
        // of on its own.
        mRv.setNestedScrollingEnabled(false);
        mChildrenAdapter.notifyDataSetChanged();
        itemLayout.addView(mRv);
    }

    /**
     * Binds one statistic row as "label (count)" and, when tapped, opens the patient detail page
     * filtered by that row.
     */
    public class MyChildrenAdapter extends BaseQuickAdapter<BeanPatientStatistics, BaseViewHolder> {

        protected MyChildrenAdapter(int layoutResId, @Nullable List<BeanPatientStatistics> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BeanPatientStatistics item) {
            // mPosition is read when the row binds, so the label format follows the group last
            // passed to addListView; the tag set here records the group for the row's click.
            if ("0".equals(mPosition)) {
                helper.setText(R.id.tv_content, item.getName() + " (" + item.getCount() + ")");
                helper.setTag(R.id.tv_content, "0");
            } else if ("1".equals(mPosition)) {
                // A CKD value of "-1" marks patients without a stage and is shown with the
                // no-CKD-stage text.
                if ("-1".equals(item.getCkd())) {
                    helper.setText(R.id.tv_content, "暂无CKD分期" + " (" + item.getCount() + ")");
                } else {
                    helper.setText(R.id.tv_content, item.getCkdName() + " (" + item.getCount() + ")");
                }

                helper.setTag(R.id.tv_content, "1");
            } else if ("2".equals(mPosition)) {
                helper.setText(R.id.tv_content, item.getSexname() + " (" + item.getCount() + ")");
                helper.setTag(R.id.tv_content, "2");
            } else if ("3".equals(mPosition)) {
                helper.setText(R.id.tv_content, item.getAgeType() + " (" + item.getCount() + ")");
                helper.setTag(R.id.tv_content, "3");
            } else if ("4".equals(mPosition)) {
                helper.setText(R.id.tv_content, item.getProvinceName() + " (" + item.getCount() + ")");
                helper.setTag(R.id.tv_content, "4");
            } else if ("5".equals(mPosition)) {
                helper.setText(R.id.tv_content, item.getRegisterType() + " (" + item.getCount() + ")");
                helper.setTag(R.id.tv_content, "5");
            } else if ("6".equals(mPosition)) {
                helper.setText(R.id.tv_content, item.getServiceType() + " (" + item.getCount() + ")");
                helper.setTag(R.id.tv_content, "6");
            } else if ("7".equals(mPosition)) {
                helper.setText(R.id.tv_content, item.getTreatmentName() + " (" + item.getCount() + ")");
                helper.setTag(R.id.tv_content, "7");
            } else {
                return;
            }

            // The listener reads the group from the row's tag, so each tap builds its filter from
            // the group the row was bound for.
            helper.itemView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    // Every filter starts empty, and only the fields of the tapped row's group are
                    // filled in below.
                    String url = "";
                    String ageStart = "";
                    String ageEnd = "";
                    String sex = "";
                    String icdCode = "";
                    String cityCode = "";
                    String registerType = "";
                    String serviceType = "";
                    String ckdCode = "";
                    String titleName = "";
                    String method = "";

                    TextView textView = helper.getView(R.id.tv_content);
                    // Diagnosis rows filter by ICD code, with the diagnosis name as the page
                    // title.
                    if ("0".equals(textView.getTag())) {

                        titleName = item.getName();
                        icdCode = item.getIcdCode();
                    } else if ("1".equals(textView.getTag())) {
                        // CKD rows send the stage code, "-1" included, and use the no-stage text
                        // as title for that value.
                        if ("-1".equals(item.getCkd())) {
                            titleName = "暂无CKD分期";
                        } else {
                            titleName = item.getCkdName();
                        }

                        ckdCode = item.getCkd();
                    } else if ("2".equals(textView.getTag())) {
                        sex = item.getSexname();
                        titleName = item.getSexname();
                    } else if ("3".equals(textView.getTag())) {
                        titleName = item.getAgeType();
                        // Age labels map back to bounds: "18-29岁" sends 18 and 29, the relabelled
                        // first bucket sends 0 and 18, and "70以上" sends 70 and 200.
                        if ("18岁以下(不包括18岁)".equals(item.getAgeType())) {
                            ageStart = "0";
                            ageEnd = "18";
                        } else if ("18-29岁".equals(item.getAgeType())) {
                            ageStart = "18";
                            ageEnd = "29";
                        } else if ("30-39岁".equals(item.getAgeType())) {
                            ageStart = "30";
                            ageEnd = "39";
                        } else if ("40-49岁".equals(item.getAgeType())) {
                            ageStart = "40";
                            ageEnd = "49";
                        } else if ("50-59岁".equals(item.getAgeType())) {
                            ageStart = "50";
                            ageEnd = "59";
                        } else if ("60-69岁".equals(item.getAgeType())) {
                            ageStart = "60";
                            ageEnd = "69";
                        } else if ("70以上".equals(item.getAgeType())) {
                            ageStart = "70";
                            ageEnd = "200";
                        }
                    } else if ("4".equals(textView.getTag())) {
                        titleName = item.getProvinceName();
                        item.getCityCode();
                    } else if ("5".equals(textView.getTag())) {
                        // Registration and service rows send their own label text as both the
                        // title and the filter value.
                        titleName = item.getRegisterType();
                        registerType = item.getRegisterType();
                    } else if ("6".equals(textView.getTag())) {
                        titleName = item.getServiceType();
                        serviceType = item.getServiceType();
                    } else if ("7".equals(textView.getTag())) {
                        titleName = item.getTreatmentName();
                        // Treatment rows show the treatment name as the title and send the
                        // treatment method as "method".
                        method = item.getTreatmentMethod();
                    } else {
                        return;
                    }

                    // 地区参数传省份名
                    if (!TextUtils.isEmpty(item.getProvinceName())) {
                        cityCode = item.getProvinceName();
                    }
                    // Builds the detail URL with every filter field, empty where unused, plus the
                    // credentials, the current team id and type 1.
                    url = "https://app.example/stw-web/mobile/stw_new_patient/patientStatistic/patientStatisticDetailForFt.html?" +
                            "&tokenId=" + MyApplication.tokenId +
                            "&secretKey=" + MyApplication.secretKey +
                            "&userId=" + MyApplication.userId +
                            "&titleName=" + titleName +
                            "&sexName=" + sex +
                            "&startTime=" + ageStart +
                            "&endTime=" + ageEnd +
                            "&icdCode=" + icdCode +
                            "&registerType=" + registerType +
                            "&serviceType=" + serviceType +
                            "&ckdCode=" + ckdCode +
                            "&method=" + method +
                            "&teamId=" + mTeamId +
                            "&cityCode=" + cityCode +
                            "&type=" + 1;

                    Intent intent = new Intent(PeritoneumDialysisTeamActivity.this, WebViewWatchNewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            });

        }
    }
}
