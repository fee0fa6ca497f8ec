/*
 * Shows a doctor the peritoneal dialysis review of one patient for one or more dates, and lets the
 * doctor mark it read, send a first assessment or append more assessments. initView reads the
 * launch extras and picks one of three modes (single check, editable, view only) by toggling view
 * visibility. It then fills the assessment history from the extras or from
 * getPatientPdReviewRecDetails, builds the date tab strip, sends a read receipt and loads the
 * first date through getPdReviewRecListDetail; tapping a tab reloads that date. Requests go to the
 * single-record or the batch endpoint depending on whether mBeanLabelBasesList holds more than one
 * date, and isGo lets only one read or assess request run at a time. initData uses mTitleAdapter,
 * which initView creates, so initView has to run first.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.netease.nim.uikit.common.ui.dialog.EndServiceDialog;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.BeanLabelBase;
import com.garveria.jsz.safedoctor.entity.PdReviewRecListDetail;
import com.garveria.jsz.safedoctor.utils.BaseVoiceActivity;
import com.garveria.jsz.safedoctor.utils.DateFormatUtil;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.DividerLine;
import com.garveria.jsz.safedoctor.view.MyDialog;
import com.netease.nim.uikit.common.ui.dialog.WarnningDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 腹透评估单
 */

public class PeritonealDiaAssessDetailNewActivity extends BaseVoiceActivity {
    /**
     * The four line charts each get one series from initChart through setChartData, and all of
     * them share the same x labels taken from the item names.
     */
    @BindView(R.id.chart_total_ultrafiltration)
    LineChart mChartTotalUltrafiltration;
    @BindView(R.id.chart_total_water)
    LineChart mChartTotalWater;
    @BindView(R.id.chart_total_urine)
    LineChart mChartTotalUrine;
    @BindView(R.id.chart_weight)
    LineChart mChartWeight;
    /**
     * Horizontal strip of date tabs backed by mBeanLabelBasesList; only the tapped tab is marked
     * selected, and the first one is selected at start.
     */
    @BindView(R.id.rv_list)
    RecyclerView mRvTitleList;
    @BindView(R.id.ll_title)
    LinearLayout mLlTitle;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_sex)
    TextView mTvSex;
    @BindView(R.id.tv_age)
    TextView mTvAge;
    @BindView(R.id.ll_chart)
    LinearLayout mLlChart;
    @BindView(R.id.tv_disease)
    TextView mTvDisease;
    @BindView(R.id.tv_drinking)
    TextView mTvDrinking;
    @BindView(R.id.tv_number)
    TextView mTvNumber;
    @BindView(R.id.tv_total)
    TextView mTvTotal;
    @BindView(R.id.tv_urine)
    TextView mTvUrine;
    /**
     * Dialysis exchange rows for the selected date; getPdReviewRecListDetail inserts a header row
     * at position 0 before setting a new adapter.
     */
    @BindView(R.id.recycler_record_list)
    RecyclerView mRecyclerRecordList;
    @BindView(R.id.tv_empty_record)
    TextView mTvEmptyRecord;
    @BindView(R.id.tv_record)
    TextView mTvRecord;
    @BindView(R.id.recycler_measure_list)
    RecyclerView mRecyclerMeasureList;
    @BindView(R.id.tv_empty_measure)
    TextView mTvEmptyMeasure;
    @BindView(R.id.tv_measure)
    TextView mTvMeasure;
    @BindView(R.id.recycler_everyday)
    RecyclerView mRecyclerEveryday;
    @BindView(R.id.tv_empty_everyday)
    TextView mTvEmptyEveryday;
    @BindView(R.id.tv_everyday)
    TextView mTvEveryday;
    @BindView(R.id.tv_chart)
    TextView mTvChart;
    @BindView(R.id.tv_log_evaluated)
    TextView mTvLogEvaluated;
    @BindView(R.id.view_chart)
    View mViewChart;
    @BindView(R.id.view_log_evaluated)
    View mViewLogEvaluated;
    /**
     * The assessment-detail panel and the chart-content panel are switched by the two tabs in
     * onClickView, so only one of them is visible at a time.
     */
    @BindView(R.id.ll_assessment_detail)
    LinearLayout mLlAssessmentDetail;
    @BindView(R.id.ll_chart_content)
    LinearLayout mLlChartContent;
    /**
     * Editor for the first assessment; its trimmed text decides whether leaving the page asks for
     * confirmation, and voice results are appended to it.
     */
    @BindView(R.id.et_new_template)
    EditText mEtNewTemplate;
    @BindView(R.id.tv_send)
    TextView mTvSend;
    @BindView(R.id.tv_import_template)
    TextView mTvImportTemplate;
    @BindView(R.id.tv_new_template)
    TextView mTvNewTemplate;
    @BindView(R.id.ll_edit_state)
    LinearLayout mLlEditState;
    @BindView(R.id.ll_check_state)
    LinearLayout mLlCheckState;
    @BindView(R.id.voice_iv)
    ImageView mVoiceIv;
    @BindView(R.id.ll_log_evaluated)
    LinearLayout mLlLogEvaluated;
    /**
     * Shows mPDMoreContentShowList, which holds at most three assessments while collapsed or all
     * of them while expanded.
     */
    @BindView(R.id.pd_more_rv)
    RecyclerView pdMoreRv;
    @BindView(R.id.tv_evaluation_content)
    TextView mTvEvaluationContent;
    @BindView(R.id.iv_pd_more_show)
    ImageView ivPdMoreShow;
    @BindView(R.id.tv_pd_more_show)
    TextView tvPdMoreShow;
    /**
     * Row that toggles pdMoreRv between collapsed and expanded; after loading it is shown only
     * when more than three assessments exist.
     */
    @BindView(R.id.rl_pd_more_show)
    RelativeLayout rlPdMoreShow;
    /**
     * Opens the append dialog; hidden in single-check mode, in editable mode and for plain-text
     * assessments.
     */
    @BindView(R.id.tv_more_send)
    TextView tvMoreSend;
    /**
     * Sent as "patientId" in the patient info, detail and batch requests.
     */
    private String patientId;
    private String pdDate;
    /**
     * Record id for single-record read and assess requests; when it is empty, an assessment falls
     * back to the first date's getIsOpen value.
     */
    private String recId;
    /**
     * When non-empty in view-only mode, or in single-check mode, getPatientPdReviewRecDetails uses
     * it to load the stored assessment history and the per-day chart data.
     */
    private String pdReviewrecId;
    /**
     * Read from the "mIsPeritonealDialysis" extra and set to "true" when absent or empty; "true"
     * together with empty assessmentContent selects editable mode, and "true" also enables the
     * unsent-text exit prompt.
     */
    private String mIsOnlyLook = "true";
    /**
     * Prior assessment from the extras, either a JSON array of dated entries or plain text; empty
     * means editable mode is possible.
     */
    private String assessmentContent;
    private String state;
    @BindView(R.id.recycler_medical_record)
    RecyclerView recyclerMedicalRecord;
    @BindView(R.id.tv_medical_record)
    TextView tvMedicalRecord;
    private TitleAdapter mTitleAdapter;
    /**
     * Dates under review from the "pdDate" extra; each item's name is a date label and its
     * getIsOpen value is sent as the record id. More than one item routes reads, assessments and
     * appends through the batch endpoints.
     */
    private List<BeanLabelBase> mBeanLabelBasesList = new ArrayList<>();
    /**
     * Reversed copy of mBeanLabelBasesList, filled only for the editable-mode charts in initView.
     */
    private List<BeanLabelBase> mChartBeanLabelBaseList = new ArrayList<>();
    /**
     * Passed through unchanged as "pdRecIds" in both batch requests.
     */
    private String mPdRecIds;
    /**
     * Created on first use and kept, so a tap while it is already showing does nothing.
     */
    private MyDialog mMyDialog;
    /**
     * "true" selects single-check mode, which hides every edit and send control and makes
     * getPatientPdReviewRecDetails skip its chart data.
     */
    private String mIsOnlySingleCheck;
    private PDMoreAdapter mPDMoreAdapter;
    /**
     * Full assessment history holding only entries with non-empty content; local appends go to
     * index 0, and the append button refuses more once it reaches ten entries.
     */
    private List<PdReviewRecListDetail.assessment> mPDMoreContentList = new ArrayList<>();
    /**
     * Backing list of mPDMoreAdapter; it is only cleared and refilled in place and never
     * reassigned, because the adapter keeps the list object it was given.
     */
    private List<PdReviewRecListDetail.assessment> mPDMoreContentShowList = new ArrayList<>();
    /**
     * True while pdMoreRv shows every assessment; each successful append resets it to collapsed.
     */
    private boolean isShow = false;
    /**
     * Set while a read, assess or append request is in flight; all three request methods return at
     * once while it is set, and both callbacks of each clear it.
     */
    private boolean isGo = false;

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    public String getTitleName() {
        return "腹透评估表";
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_peritoneal_dia_assess_detail_new;
    }

    /**
     * Binds the annotated view fields and the click handler to this activity's layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Hooks tab taps on the date strip; mTitleAdapter must already exist here, which initView
     * provides.
     */
    @Override
    protected void initData() {

        mTitleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BeanLabelBase name = mBeanLabelBasesList.get(position);
                // A null item is ignored, leaving the current selection and the loaded detail
                // unchanged.
                if (name == null) {
                    return;
                }
                // Only the tapped tab ends up selected; then the detail for its date is reloaded,
                // with the tab's getIsOpen value as the record id.
                for (int i = 0; i < mBeanLabelBasesList.size(); i++) {
                    if (i == position) {
                        mBeanLabelBasesList.get(i).setSelected(true);
                    } else {
                        mBeanLabelBasesList.get(i).setSelected(false);
                    }
                }
                mTitleAdapter.notifyDataSetChanged();
                getPdReviewRecListDetail(name.getName(), name.getIsOpen());
            }
        });
    }

    /**
     * Reads the launch extras, sets the mode and lists, then sends the read receipt and starts the
     * first detail load; the later handlers all rely on the fields set here.
     */
    @Override
    public void initView(View view) {
        recId = getIntent().getStringExtra("recId");
        pdReviewrecId = getIntent().getStringExtra("pdReviewrecId");
        patientId = getIntent().getStringExtra("patientId");
        state = getIntent().getStringExtra("state");
        // Unchecked cast of the serialized date list; a missing extra becomes an empty list, so
        // later size checks and loops need no null test.
        mBeanLabelBasesList = (List<BeanLabelBase>) getIntent().getSerializableExtra("pdDate");
        if (mBeanLabelBasesList == null) {
            mBeanLabelBasesList = new ArrayList<>();
        }
        mPdRecIds = getIntent().getStringExtra("pdRecIds");
        mIsOnlyLook = getIntent().getStringExtra("mIsPeritonealDialysis");
        mIsOnlySingleCheck = getIntent().getStringExtra("mIsOnlySingleCheck");
        // An absent or empty extra falls back to "true".
        if (TextUtils.isEmpty(mIsOnlyLook)) {
            mIsOnlyLook = "true";
        }

        assessmentContent = getIntent().getStringExtra("assessmentContent");
        // The adapter wraps mPDMoreContentShowList itself, so later changes to that list appear
        // after notifyDataSetChanged.
        mPDMoreAdapter = new PDMoreAdapter(R.layout.item_pd_more, mPDMoreContentShowList);
        pdMoreRv.setHasFixedSize(true);
        pdMoreRv.setNestedScrollingEnabled(false);
        pdMoreRv.setLayoutManager(new LinearLayoutManager(this));
        pdMoreRv.setAdapter(mPDMoreAdapter);

        // Single-check mode hides all input and send controls and loads the history from the
        // server instead of the extras.
        if ("true".equals(mIsOnlySingleCheck)) {
            mLlCheckState.setVisibility(View.GONE);
            mLlEditState.setVisibility(View.GONE);
            mTvSend.setVisibility(View.GONE);
            mTvNewTemplate.setVisibility(View.GONE);
            tvMoreSend.setVisibility(View.GONE);
            pdMoreRv.setVisibility(View.VISIBLE);
            mEtNewTemplate.setVisibility(View.GONE);
            mVoiceIv.setVisibility(View.GONE);
            getPatientPdReviewRecDetails();
        } else {
            // Editable mode only when nothing has been assessed yet and mIsOnlyLook is "true";
            // every other case is view-only.
            if (TextUtils.isEmpty(assessmentContent) && "true".equals(mIsOnlyLook)) {//可编辑
                mLlCheckState.setVisibility(View.GONE);
                mLlEditState.setVisibility(View.VISIBLE);
                mTvSend.setVisibility(View.VISIBLE);
                mTvNewTemplate.setVisibility(View.GONE);
                tvMoreSend.setVisibility(View.GONE);
                pdMoreRv.setVisibility(View.GONE);
            } else {//仅查看
                mLlEditState.setVisibility(View.GONE);
                mTvSend.setVisibility(View.INVISIBLE);
                mEtNewTemplate.setVisibility(View.GONE);
                mVoiceIv.setVisibility(View.GONE);
                mTvNewTemplate.setVisibility(View.GONE);
                mTvNewTemplate.setText(assessmentContent);
                pdMoreRv.setVisibility(View.VISIBLE);
                // Content counts as a JSON array when it contains "[" and parses as an array;
                // empty content also takes this branch rather than the plain-text one.
                if (TextUtils.isEmpty(assessmentContent) || (assessmentContent.contains("[") && isJsonArray(assessmentContent))) {//评估内容为JSON数组
                    JSONArray jsonArray = JSON.parseArray(assessmentContent);
                    if (jsonArray != null && jsonArray.size() > 0) {
                        JSONObject assessment = (JSONObject) jsonArray.get(0);
                        // Only the first element is checked: if it has no assessDate, the whole
                        // array is ignored and the history stays empty.
                        if (assessment != null && !TextUtils.isEmpty(assessment.getString("assessDate"))) {
                            // Serializing the array again lets fastjson map it onto the typed
                            // assessment class.
                            List<PdReviewRecListDetail.assessment> assessmentList = JSON.parseArray(JSON.toJSONString(jsonArray), PdReviewRecListDetail.assessment.class);
                            mPDMoreContentList.clear();
                            if (assessmentList != null) {
                                for (int i = 0; i < assessmentList.size(); i++) {
                                    // Entries with empty content are dropped, so they neither show
                                    // nor count toward the ten-entry limit.
                                    if (!TextUtils.isEmpty(assessmentList.get(i).getAssessmentContent())) {
                                        mPDMoreContentList.add(assessmentList.get(i));
                                    }
                                }
                            }
                            mPDMoreContentShowList.clear();
                            // At most three entries show at first; for example, five stored
                            // entries show the first three and reveal the expand row, while three
                            // or fewer show all and hide it.
                            if (mPDMoreContentList.size() <= 3) {
                                mPDMoreContentShowList.addAll(mPDMoreContentList);
                                rlPdMoreShow.setVisibility(View.GONE);
                            } else {
                                rlPdMoreShow.setVisibility(View.VISIBLE);
                                for (int i = 0; i < 3; i++) {
                                    mPDMoreContentShowList.add(mPDMoreContentList.get(i));
                                }
                            }
                            mPDMoreAdapter.notifyDataSetChanged();
                        }
                    }
                    // Appending is offered whenever the content is JSON-array shaped or empty.
                    tvMoreSend.setVisibility(View.VISIBLE);
                } else {//评估内容为纯文本
                    mTvSend.setVisibility(View.GONE);
                    tvMoreSend.setVisibility(View.GONE);
                    mPDMoreContentList.clear();
                    mPDMoreContentList.add(new PdReviewRecListDetail.assessment("", assessmentContent));
                    mPDMoreContentShowList.addAll(mPDMoreContentList);
                    mPDMoreAdapter.notifyDataSetChanged();
                }

                // The patient header is loaded only in view-only mode; its callback shows
                // mLlCheckState on success.
                doGetPatientInfo(patientId);
                // With a review id the chart tab is shown, and the server's history and daily
                // totals can replace what came from the extras.
                if (!TextUtils.isEmpty(pdReviewrecId)) {
                    mLlChart.setVisibility(View.VISIBLE);
                    getPatientPdReviewRecDetails();
                }
            }
        }


        // List setup runs after the mode branch; the adapters for these lists are set later by
        // getPdReviewRecListDetail.
        mRecyclerRecordList.setLayoutManager(new LinearLayoutManager(this));
        DividerLine dividerLine = new DividerLine(LinearLayoutManager.VERTICAL);
        dividerLine.setSize(2);
        dividerLine.setColor(getResources().getColor(R.color.text_color_E9E9E9));
        mRecyclerRecordList.addItemDecoration(dividerLine);
        mRecyclerMeasureList.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerEveryday.setLayoutManager(new LinearLayoutManager(this));
        recyclerMedicalRecord.setLayoutManager(new LinearLayoutManager(this));
        // The first date starts selected, matching the detail loaded below.
        for (int i = 0; i < mBeanLabelBasesList.size(); i++) {
            if (i == 0) {
                mBeanLabelBasesList.get(i).setSelected(true);
            } else {
                mBeanLabelBasesList.get(i).setSelected(false);
            }
        }
        mRvTitleList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mTitleAdapter = new TitleAdapter(R.layout.item_peritioneal_detail_pddate, mBeanLabelBasesList);
        mRvTitleList.setAdapter(mTitleAdapter);
        mTitleAdapter.notifyDataSetChanged();
        // With several dates a batch read receipt (null content) is sent and, in editable mode,
        // the charts are drawn from the extras in reversed order; with one date a single read
        // receipt is sent and both chart views are hidden.
        if (mBeanLabelBasesList != null && mBeanLabelBasesList.size() > 0) {
            if (mBeanLabelBasesList.size() > 1) {
                // This sets isGo until its response arrives, so a send tapped before then is
                // ignored.
                addPdReviewRecInBatches(null);
                if (TextUtils.isEmpty(assessmentContent) && "true".equals(mIsOnlyLook)) {
                    mLlChart.setVisibility(View.VISIBLE);
                    for (int i = mBeanLabelBasesList.size() - 1; i >= 0; i--) {
                        mChartBeanLabelBaseList.add(mBeanLabelBasesList.get(i));
                    }
                    // initChart needs each item's filtration amount to be an integer string
                    // (commas allowed) and its weight to be a float string.
                    initChart(mChartBeanLabelBaseList);
                }
            } else {
                // Empty content makes this a read receipt; the type argument is only used for
                // assessments.
                readOrAssessPdReview(null, "");
                mLlChart.setVisibility(View.GONE);
                mLlChartContent.setVisibility(View.GONE);
            }
            // Loads the detail of the first date, which is the selected tab.
            getPdReviewRecListDetail(mBeanLabelBasesList.get(0).getName(), mBeanLabelBasesList.get(0).getIsOpen());
        } else {
            mLlChart.setVisibility(View.GONE);
            mLlChartContent.setVisibility(View.GONE);
        }
    }


    /**
     * Fetches the patient's name, sex, age and description for the header block, sending the
     * stored user id as "doctorUserId". Each field's view is hidden when its value is empty, and a
     * failed or null response hides the whole block.
     */
    private void doGetPatientInfo(String patientId) {
        String tokenId = StwPreferences.getInstance(this)
                .getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(this).getString(
                Constants.SecretKey, null);
        String userId = StwPreferences.getInstance(this)
                .getString("userId", null);
        String method = "module=STW&action=Patient&method=getPatientInfo&token="
                + tokenId;
        JSONObject content = new JSONObject();
        content.put("patientId", patientId);
        content.put("doctorUserId", userId);

        ServiceServletProxy.getDefault().request(method, content, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {

                    @Override
                    public void error(SystemException e) {

                        Log.error(this, e);
                        mLlCheckState.setVisibility(View.GONE);
                    }

                    @Override
                    public void success(JSONObject jso) {
                        if (jso == null) {
                            mLlCheckState.setVisibility(View.GONE);
                            return;
                        }
                        // Any non-null response shows the block, even if every field turns out
                        // empty.
                        mLlCheckState.setVisibility(View.VISIBLE);
                        String name = jso.getString("name");
                        String description = jso.getString("description");
                        String sexName = jso.getString("sexName");
                        String age = jso.getString("age");

                        if (TextUtils.isEmpty(sexName)) {
                            mTvSex.setVisibility(View.GONE);
                        } else {
                            mTvSex.setVisibility(View.VISIBLE);
                            mTvSex.setText(sexName);
                        }
                        if (TextUtils.isEmpty(name)) {
                            mTvName.setVisibility(View.GONE);
                        } else {
                            mTvName.setVisibility(View.VISIBLE);
                            mTvName.setText(name);
                        }

                        if (TextUtils.isEmpty(age)) {
                            mTvAge.setVisibility(View.GONE);
                        } else {
                            mTvAge.setVisibility(View.VISIBLE);
                            // Age gets a leading space and a suffix, so "45" shows as " 45岁".
                            mTvAge.setText(" " + age + "岁");
                        }

                        if (TextUtils.isEmpty(description)) {
                            mTvDisease.setVisibility(View.GONE);
                        } else {
                            mTvDisease.setVisibility(View.VISIBLE);
                            mTvDisease.setText(description);
                        }
                    }

                });
    }

    /**
     * Renders each date tab; the label view's selected state follows the item's flag, so the
     * layout can style the active tab.
     */
    private class TitleAdapter extends BaseQuickAdapter<BeanLabelBase, BaseViewHolder> {

        public TitleAdapter(int layoutResId, @Nullable List<BeanLabelBase> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BeanLabelBase item) {
            helper.setText(R.id.tv_name, item.getName());
            View itemView = helper.getView(R.id.tv_name);
            itemView.setSelected(item.isSelected());
        }

    }

    /**
     * 获取评估记录详情
     *
     * @param pdDate
     */
    private void getPdReviewRecListDetail(String pdDate, String recId) {
        // Loads the records, measurements, daily symptoms and images for one date and rebuilds all
        // four lists with new adapters. The recId parameter hides the field and comes from the tab
        // item; "type" is always "1".
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        JSONObject content = new JSONObject();
        content.put("pdDate", pdDate);
        content.put("patientId", patientId);
        content.put("type", "1");
        content.put("recId", recId);
        String method = "module=STW&action=PdReviewRec&method=getPdReviewRecListDetail&token=" + tokenId;
        ServiceServletProxy.getDefault().request(method, content, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject jso) {
                // A null response leaves the previous date's lists on screen.
                if (jso == null) {
                    return;
                }
                // Parses the whole response into the typed detail bean; a list missing from the
                // response gives a null getter.
                PdReviewRecListDetail pdReviewRecListDetail = JSON.parseObject(jso + "", PdReviewRecListDetail.class);
                List<PdReviewRecListDetail.PdRecBean> pdRec = pdReviewRecListDetail.getPdRec();
                List<PdReviewRecListDetail.MeasureListBean> measureList = pdReviewRecListDetail.getMeasureList();
                List<PdReviewRecListDetail.PdDailySymptomBean> pdDailySymptom = pdReviewRecListDetail.getPdDailySymptom();
                List<PdReviewRecListDetail.uriBean> uriArr = pdReviewRecListDetail.getUriArr();
                List<PdReviewRecListDetail.assessment> assessmentContent = pdReviewRecListDetail.getAssessmentContent();
                if (assessmentContent != null) {
                    // Assessments in this response are discarded; the history on screen comes from
                    // the extras or from getPatientPdReviewRecDetails.
                    assessmentContent.clear();
                }
                if (pdRec != null && pdRec.size() != 0) {
                    mTvEmptyRecord.setVisibility(View.GONE);
                    // A header bean carrying column titles is inserted at index 0, and
                    // RecordAdapter treats position 0 as that header, so it must stay first. For
                    // an empty list no header is added and the empty text shows instead.
                    PdReviewRecListDetail.PdRecBean pdRecBean = new PdReviewRecListDetail.PdRecBean();
                    pdRecBean.setPdDateTime("时间");
                    pdRecBean.setFluidConcentration("浓度");
                    pdRecBean.setInfusionAmount("灌入量\n(ml)");
                    pdRecBean.setDrainageAmount("引流量\n(ml)");
                    pdRecBean.setFiltrationAmount("超滤量\n(ml)");
                    pdRec.add(0, pdRecBean);
                } else {
                    mTvEmptyRecord.setVisibility(View.VISIBLE);
                }
                if (measureList != null && measureList.size() != 0) {
                    mTvEmptyMeasure.setVisibility(View.GONE);
                } else {
                    mTvEmptyMeasure.setVisibility(View.VISIBLE);
                }
                if (pdDailySymptom != null && pdDailySymptom.size() != 0) {
                    mTvEmptyEveryday.setVisibility(View.GONE);
                } else {
                    mTvEmptyEveryday.setVisibility(View.VISIBLE);
                }

                // The medical-record title shows whenever uriArr is non-null, even if it is empty.
                if (uriArr != null) {
                    tvMedicalRecord.setVisibility(View.VISIBLE);
                } else {
                    tvMedicalRecord.setVisibility(View.GONE);
                }

                // New adapters are made on every call and replace those of the previous date;
                // BaseQuickAdapter turns a null list into an empty one.
                RecordAdapter recordAdapter = new RecordAdapter(R.layout.item_dis_data, pdRec);
                MeasureAdapter measureAdapter = new MeasureAdapter(R.layout.item_dia_measure, measureList);
                EverydayAdapter everydayAdapter = new EverydayAdapter(R.layout.item_evaluat, pdDailySymptom);
                ImageAdapter imageAdapter = new ImageAdapter(R.layout.item_pd_image, uriArr);
                mRecyclerRecordList.setAdapter(recordAdapter);
                mRecyclerMeasureList.setAdapter(measureAdapter);
                mRecyclerMeasureList.setAdapter(measureAdapter);
                mRecyclerEveryday.setAdapter(everydayAdapter);
                recyclerMedicalRecord.setAdapter(imageAdapter);
                // An empty or "0" total shows "--", so a waterTotal of "0" reads "总饮水量--ml"; the
                // count and urine lines follow the same rule.
                mTvDrinking.setText("总饮水量" + (!TextUtils.isEmpty(pdReviewRecListDetail.getWaterTotal()) && !("0".equals(pdReviewRecListDetail.getWaterTotal())) ? pdReviewRecListDetail.getWaterTotal() : "--") + "ml");
                mTvNumber.setText("腹透" + (!TextUtils.isEmpty(pdReviewRecListDetail.getSize()) && !("0".equals(pdReviewRecListDetail.getSize())) ? pdReviewRecListDetail.getSize() : "--") + "次");
                // The filtration line differs: an empty or "0" value shows "0" instead of "--".
                mTvTotal.setText("总超滤量" + (!TextUtils.isEmpty(pdReviewRecListDetail.getFiltrationTotal()) && !("0".equals(pdReviewRecListDetail.getFiltrationTotal())) ? pdReviewRecListDetail.getFiltrationTotal() : "0") + "ml");
                mTvUrine.setText("24小时尿量" + (!TextUtils.isEmpty(pdReviewRecListDetail.getUrineTotal()) && !("0".equals(pdReviewRecListDetail.getUrineTotal())) ? pdReviewRecListDetail.getUrineTotal() : "--") + "ml");
            }
        });
    }

    /**
     * Loads the stored assessment history and per-day totals for pdReviewrecId. The history
     * replaces mPDMoreContentList only when the array is non-empty and its first entry has a date;
     * outside single-check mode, two or more days of totals redraw the charts.
     */
    private void getPatientPdReviewRecDetails() {
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String method = "module=STW&action=PdReviewRec&method=getPatientPdReviewRecDetails&token=" + tokenId;
        JSONObject content = new JSONObject();
        content.put("patientId", patientId);
        content.put("pdReviewRecId", pdReviewrecId);
        ServiceServletProxy.getDefault().request(method, content, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }

                    @Override
                    public void success(JSONObject jso) {
                        // A null response leaves both the history and the charts as they were.
                        if (jso == null) {
                            return;
                        }

                        // Same parsing rules as the extras branch of initView: the first entry
                        // must carry assessDate, empty contents are dropped, and three rows show
                        // until expanded.
                        JSONArray jsonArray = jso.getJSONArray("assessmentContent");
                        if (jsonArray != null && jsonArray.size() > 0) {
                            JSONObject assessment = (JSONObject) jsonArray.get(0);
                            if (assessment != null && !TextUtils.isEmpty(assessment.getString("assessDate"))) {
                                List<PdReviewRecListDetail.assessment> assessmentList = JSON.parseArray(JSON.toJSONString(jsonArray), PdReviewRecListDetail.assessment.class);
                                mPDMoreContentList.clear();
                                if (assessmentList != null) {
                                    for (int i = 0; i < assessmentList.size(); i++) {
                                        if (!TextUtils.isEmpty(assessmentList.get(i).getAssessmentContent())) {
                                            mPDMoreContentList.add(assessmentList.get(i));
                                        }
                                    }
                                }

                                mPDMoreContentShowList.clear();
                                if (mPDMoreContentList.size() <= 3) {
                                    mPDMoreContentShowList.addAll(mPDMoreContentList);
                                    rlPdMoreShow.setVisibility(View.GONE);
                                } else {
                                    rlPdMoreShow.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < 3; i++) {
                                        mPDMoreContentShowList.add(mPDMoreContentList.get(i));
                                    }
                                }
                                mPDMoreAdapter.notifyDataSetChanged();
                            }


                        }


                        if (!"true".equals(mIsOnlySingleCheck)) {
                            JSONArray jsonArray1 = jso.getJSONArray("pdRecsOfDays");
                            // Fewer than two days leave the charts unchanged.
                            if (jsonArray1 != null && jsonArray1.size() >= 2) {

                                List<BeanLabelBase> mList = new ArrayList<>();
                                // Days are read from last to first, so chart x index 0 holds the
                                // server's last day.
                                for (int i = jsonArray1.size() - 1; i >= 0; i--) {
                                    JSONObject object = (JSONObject) jsonArray1.get(i);
                                    String urineTotal = object.getString("urineTotal");
                                    String pdDate = object.getString("pdDate");
                                    String waterTotal = object.getString("waterTotal");
                                    String filtrationTotal = object.getString("filtrationTotal");
                                    JSONArray weightArray = object.getJSONArray("weight");
                                    BeanLabelBase beanLabelBase = new BeanLabelBase();
                                    beanLabelBase.setName(pdDate);

                                    // waterTotal and urineTotal must be whole-number strings for
                                    // Integer.parseInt; empty values become 0.
                                    if (!TextUtils.isEmpty(waterTotal)) {
                                        beanLabelBase.setWaterTotal(Integer.parseInt(waterTotal));
                                    } else {
                                        beanLabelBase.setWaterTotal(0);
                                    }
                                    if (!TextUtils.isEmpty(filtrationTotal)) {
                                        // Filtration stays a string here; initChart strips commas
                                        // and parses it.
                                        beanLabelBase.setFiltrationAmount(filtrationTotal);
                                    } else {
                                        beanLabelBase.setFiltrationAmount("0");
                                    }
                                    if (!TextUtils.isEmpty(urineTotal)) {
                                        beanLabelBase.setUrineTotal(Integer.parseInt(urineTotal));
                                    } else {
                                        beanLabelBase.setUrineTotal(0);
                                    }
                                    // Weight comes from the day's first measurement, or "0" when
                                    // there is none.
                                    if (weightArray != null && weightArray.size() > 0) {
                                        beanLabelBase.setWeight(((JSONObject) weightArray.get(0)).getString("measureValue"));
                                    } else {
                                        beanLabelBase.setWeight("0");
                                    }

                                    mList.add(beanLabelBase);
                                }
                                initChart(mList);
                            }
                        }
                    }
                });
    }


    /**
     * Turns each item into one point per chart, at x equal to its index, with the item's name as
     * the x label. Each has-flag records whether any value in its series is nonzero, which
     * setChartData uses to fix the y range for an all-zero series.
     */
    private void initChart(List<BeanLabelBase> list) {
        List<Entry> ultrafiltrationList = new ArrayList<>();
        List<Entry> waterList = new ArrayList<>();
        List<Entry> urineList = new ArrayList<>();
        List<Entry> weightList = new ArrayList<>();
        List<String> nameList = new ArrayList<>();
        boolean isHasUltrafiltration = false;
        boolean isHasWater = false;
        boolean isHasUrine = false;
        boolean isHasWeight = false;
        //Entry（x,y) -- x:列表下标；y:数据
        for (int i = 0; i < list.size(); i++) {
            nameList.add(list.get(i).getName());
            String filtrationAmount;
            // Thousands separators are removed before parsing, so "1,250" becomes 1250; any other
            // non-digit text, including a decimal point, makes Integer.valueOf throw.
            if (list.get(i).getFiltrationAmount().contains(",")) {
                filtrationAmount = list.get(i).getFiltrationAmount().replaceAll(",", "");
            } else {
                filtrationAmount = list.get(i).getFiltrationAmount();
            }
            if (Integer.valueOf(filtrationAmount) != 0) {
                isHasUltrafiltration = true;
            }
            ultrafiltrationList.add(new Entry(i, Integer.valueOf(filtrationAmount)));
            if (list.get(i).getWaterTotal() != 0) {
                isHasWater = true;
            }
            waterList.add(new Entry(i, list.get(i).getWaterTotal()));
            if (list.get(i).getUrineTotal() != 0) {
                isHasUrine = true;
            }
            urineList.add(new Entry(i, list.get(i).getUrineTotal()));
            // Weight is parsed as a float, so "62.5" plots as 62.5 and "0" leaves isHasWeight
            // unchanged.
            if (0 != Float.valueOf(list.get(i).getWeight()).floatValue()) {
                isHasWeight = true;
            }
            weightList.add(new Entry(i, Float.valueOf(list.get(i).getWeight()).floatValue()));
        }

        // All four series share nameList, so each chart's x labels are the same dates.
        setChartData(mChartTotalUltrafiltration, ultrafiltrationList, "超滤总量", nameList, isHasUltrafiltration);
        setChartData(mChartTotalWater, waterList, "饮水量", nameList, isHasWater);
        setChartData(mChartTotalUrine, urineList, "24小时尿量", nameList, isHasUrine);
        setChartData(mChartWeight, weightList, "体重", nameList, isHasWeight);
    }

    /**
     * Applies the shared style to one chart and sets a single filled line series, with zoom,
     * legend, right axis and description turned off.
     */
    private void setChartData(LineChart chart, List<Entry> lists, String name, List<String> nameList, boolean isHasData) {
        chart.setScaleXEnabled(false);// 取消X轴缩放
        chart.setScaleYEnabled(false);// 取消Y轴缩放
        chart.getLegend().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        // 禁用描述
        chart.getDescription().setEnabled(false);
        /**
         *  X轴
         */
        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);// 设置X轴 上对应的点对应竖线（有多少个点就有多少个竖线）
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);// 设置X轴的位置
        // Label rotation depends on how many dates mBeanLabelBasesList holds, not on the series
        // length: six or more tilt labels 45 degrees, exactly five tilt them 30, and four or fewer
        // keep them level.
        if (mBeanLabelBasesList.size() > 5) {
            xAxis.setLabelRotationAngle(45f);
        } else if (mBeanLabelBasesList.size() > 4) {
            xAxis.setLabelRotationAngle(30f);
        }
        xAxis.setTextColor(getResources().getColor(R.color.text_color_666666));
        xAxis.setAxisLineWidth(1f); // 设置轴线宽度
        xAxis.setDrawGridLines(false);
        // 设置X轴 上的文字格式及效果
        xAxis.setLabelCount(lists.size());// 设置label个数
        // Labels are returned only for whole x values inside nameList; an x of 1.5 rounds to 2 but
        // truncates to 1, so it gets an empty label.
        xAxis.setValueFormatter(new ValueFormatter() {//设置格式
            @Override
            public String getFormattedValue(float value) {
                int index = Math.round(value);
                if (index < 0 || index >= nameList.size() || index != (int) value) {
                    return "";
                }
                return nameList.get((int) value);
            }
        });
        // 设置Y轴 上的文字格式及效果
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(getResources().getColor(R.color.text_color_666666));
        // An all-zero series gets a fixed 0 to 200 axis instead of the automatic range.
        if (isHasData == false) {
            leftAxis.setAxisMinimum(0f);
            leftAxis.setAxisMaximum(200f);
        }
        leftAxis.setDrawGridLines(false);
        // 折线数据集
        LineDataSet lineDataSet = new LineDataSet(lists, name);
        // Several setters below are called twice and the later call wins, giving a 3f line in
        // text_color_4DA1FF with a text_color_E8E8E8 fill, no circles and no value labels.
        lineDataSet.setDrawCircles(false);//--- 是否绘制显示圆圈
        lineDataSet.setColor(getResources().getColor(R.color.text_color_E8E8E8));//-- 圆圈的颜色
        lineDataSet.setValueTextColor(getResources().getColor(R.color.text_color_666666));
        lineDataSet.setCircleColor(getResources().getColor(R.color.text_color_666666));
        lineDataSet.setValueTextSize(9f);
        lineDataSet.setLineWidth(2.0f);// --------------- 线宽
        lineDataSet.setColor(getResources().getColor(R.color.text_color_4DA1FF));
        lineDataSet.setCircleColor(Color.BLACK);// 折线的颜色
        // Y轴弯曲度
        lineDataSet.setCircleRadius(0.5f);
        lineDataSet.setLineWidth(3f);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFillColor(getResources().getColor(R.color.text_color_E8E8E8));//线下填充部分 颜色
        lineDataSet.setValueTextSize(9f);
        lineDataSet.setDrawValues(false);
        LineData lineData = new LineData(lineDataSet);
        //设置偏移
        chart.setExtraBottomOffset(10f);
        chart.setExtraLeftOffset(6f);
        chart.setData(lineData);
    }

    /**
     * The system back action goes through the same confirmation as the toolbar back arrow.
     */
    @Override
    public void onBackPressed() {
        onIsReturn();
    }

    /**
     * 是否退出
     */
    private void onIsReturn() {
        // Asks before leaving only when the editor holds unsent non-blank text and mIsOnlyLook is
        // "true"; confirming finishes the page and cancelling keeps it.
        if (!TextUtils.isEmpty(mEtNewTemplate.getText().toString().trim()) && "true".equals(mIsOnlyLook)) {
            final EndServiceDialog dialog = new EndServiceDialog(this);
            dialog.setTitle("温馨提示");
            dialog.setMessage("评估内容未发送，退出后需重新编辑。您确定退出吗?");
            dialog.setYesOnclickListener("确定", new EndServiceDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    finish();
                }
            });
            dialog.setNoOnclickListener("取消", new EndServiceDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            finish();
        }
    }

    /**
     * The toolbar back arrow uses the same exit check.
     */
    @Override
    public void setBackTopOnlickListnter() {
        onIsReturn();
    }

    /**
     * One handler for the chart and log tabs, the expand row, the first-send button, voice input
     * and the append button.
     */
    @OnClick({R.id.ll_chart, R.id.ll_log_evaluated, R.id.tv_send, R.id.voice_iv, R.id.tv_more_send, R.id.rl_pd_more_show})
    protected void onClickView(View view) {
        switch (view.getId()) {
            // The two tabs exclude each other: the chosen one is highlighted and underlined and
            // its panel shown, while the other is dimmed and hidden.
            case R.id.ll_chart:
                mTvChart.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
                mViewChart.setVisibility(View.VISIBLE);
                mTvLogEvaluated.setTextColor(getResources().getColor(R.color.text_color_666666));
                mViewLogEvaluated.setVisibility(View.INVISIBLE);
                mLlAssessmentDetail.setVisibility(View.GONE);
                mLlChartContent.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_log_evaluated:
                mTvLogEvaluated.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
                mViewLogEvaluated.setVisibility(View.VISIBLE);
                mTvChart.setTextColor(getResources().getColor(R.color.text_color_666666));
                mViewChart.setVisibility(View.INVISIBLE);
                mLlAssessmentDetail.setVisibility(View.VISIBLE);
                mLlChartContent.setVisibility(View.GONE);
                break;
            case R.id.rl_pd_more_show:
                // Collapsing rebuilds the first three entries and expanding shows all of them; the
                // label and icon swap to match.
                if (isShow) {
                    isShow = false;
                    tvPdMoreShow.setText("展开");
                    ivPdMoreShow.setImageDrawable(getResources().getDrawable(R.drawable.icon_rcap_zk));
                    mPDMoreContentShowList.clear();
                    if (mPDMoreContentList.size() <= 3) {
                        mPDMoreContentShowList.addAll(mPDMoreContentList);
                    } else {
                        for (int i = 0; i < 3; i++) {
                            mPDMoreContentShowList.add(mPDMoreContentList.get(i));
                        }
                    }
                    mPDMoreAdapter.notifyDataSetChanged();
                } else {
                    tvPdMoreShow.setText("收起");
                    isShow = true;
                    ivPdMoreShow.setImageDrawable(getResources().getDrawable(R.drawable.icon_rcap_sq));
                    mPDMoreContentShowList.clear();
                    mPDMoreContentShowList.addAll(mPDMoreContentList);
                    mPDMoreAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_send:
                String content = mEtNewTemplate.getText().toString().trim();
                // The trimmed text needs at least ten characters; nine characters show a warning
                // and nothing is sent.
                if (TextUtils.isEmpty(content) || content.length() < 10) {
                    new WarnningDialog(this, "请至少输入10个字！").show();
                    return;
                }

                // Several dates are assessed in one batch request; a single date uses the single
                // endpoint with an empty type, whose success closes the page.
                if (mBeanLabelBasesList.size() > 1) {
                    addPdReviewRecInBatches(content);
                } else {
                    readOrAssessPdReview(content, "");
                }
                break;
            case R.id.voice_iv:
                showBottomDialogVoice();
                break;
            case R.id.tv_more_send:
                // Appending is refused once ten assessments are stored, counting the first
                // assessment.
                if (mPDMoreContentList.size() >= 10) {
                    Toast.makeText(this, "最多可追加评估10次", Toast.LENGTH_SHORT).show();
                    return;
                }
                showMoreSendDialog();
                break;
        }
    }

    /**
     * Shows the append dialog, creating it on first use; a dialog already showing is left alone.
     * The send listener is set again on every show, replacing the previous one, and reads the text
     * field of the reused dialog.
     */
    private void showMoreSendDialog() {
        if (mMyDialog == null) {
            mMyDialog = new MyDialog(this, R.layout.dialog_send_more, new int[]{R.id.no, R.id.yes}, Gravity.CENTER);
        } else {
            if (mMyDialog.isShowing()) {
                return;
            }
        }
        mMyDialog.show();
        mMyDialog.setCanceledOnTouchOutside(true);
        TextView cancel = (TextView) mMyDialog.findViewById(R.id.no);
        TextView send = (TextView) mMyDialog.findViewById(R.id.yes);
        EditText mTvTemplate = (EditText) mMyDialog.findViewById(R.id.et_more_template);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mTvTemplate.getText().toString();
                // Text is not trimmed here and needs at least two characters, so one character is
                // rejected with a toast.
                if (TextUtils.isEmpty(content) || content.length() < 2) {
                    Toast.makeText(PeritonealDiaAssessDetailNewActivity.this, "不能小于两个字符", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog closes, and the field is cleared below, as soon as the request is
                // issued and before any response.
                mMyDialog.dismiss();
                // Several dates go to the batch append endpoint; one date goes to the single
                // endpoint with type "add", which keeps the page open on success.
                if (mBeanLabelBasesList.size() > 1) {
                    addPdReviewAppendRecInBatches(content);
                } else {
                    readOrAssessPdReview(content, "add");
                }
                mTvTemplate.setText("");
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyDialog.dismiss();
            }
        });
    }

    /**
     * 已读或评估（如果是已读，content传null）
     *
     * @param content
     */
    private void readOrAssessPdReview(final String content, final String type) {
        // Returns at once while another request is in flight; isGo is cleared again in both
        // callbacks.
        if (isGo) {
            return;
        }
        isGo = true;
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        JSONObject object = new JSONObject();
        // Empty content builds a read receipt with record id, read time and reader; otherwise it
        // builds an assessment with assessor, assess time, content and an optional type.
        if (TextUtils.isEmpty(content)) {
            object.put("recId", recId);
            object.put("readDateTime", getTime());
            object.put("readerId", userId);
        } else {
            // The recId field is used first; without it the first date's getIsOpen value is sent,
            // and with no dates at all no recId key is added.
            if (!TextUtils.isEmpty(recId)) {
                object.put("recId", recId);
            } else {
                if (mBeanLabelBasesList != null && mBeanLabelBasesList.size() > 0) {
                    object.put("recId", mBeanLabelBasesList.get(0).getIsOpen());
                }
            }
            object.put("assessDateTime", getTime());
            object.put("assessorId", userId);
            object.put("content", content);
            if (!TextUtils.isEmpty(type)) {
                object.put("type", type);
            }
        }
        String method = "module=STW&action=PdReviewRec&method=readOrAssessPdReview&token=" + tokenId;
        ServiceServletProxy.getDefault().request(method, object, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                isGo = false;
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject jso) {
                isGo = false;
                if (jso == null) {
                    return;
                }
                // Only a processResult of "true" counts as success, and a read receipt then
                // changes nothing on screen.
                if ("true".equals(jso.getString("processResult"))) {
                    if (!TextUtils.isEmpty(content)) {
                        // An append (non-empty type) puts the new entry at the top with the
                        // device's current minute, collapses the list to three rows and resets the
                        // toggle; a first assessment closes the page.
                        if (!TextUtils.isEmpty(type)) {
                            Toast.makeText(PeritonealDiaAssessDetailNewActivity.this, "评估成功", Toast.LENGTH_SHORT).show();
                            PdReviewRecListDetail.assessment assessment = new PdReviewRecListDetail.assessment();
                            assessment.setAssessDate(DateFormatUtil.getCurrentDateMinute());
                            assessment.setAssessmentContent(content);
                            mPDMoreContentList.add(0, assessment);
                            mPDMoreContentShowList.clear();
                            if (mPDMoreContentList.size() <= 3) {
                                mPDMoreContentShowList.addAll(mPDMoreContentList);
                            } else {
                                for (int i = 0; i < 3; i++) {
                                    mPDMoreContentShowList.add(mPDMoreContentList.get(i));
                                }
                            }
                            isShow = false;
                            tvPdMoreShow.setText("展开");
                            ivPdMoreShow.setImageDrawable(getResources().getDrawable(R.drawable.icon_rcap_zk));
                            mPDMoreAdapter.notifyDataSetChanged();
                        } else {
                            finish();
                        }
                    }
                }
            }
        });
    }

    /**
     * 批量已读或评估（如果是已读，content传null）
     *
     * @param content
     */
    private void addPdReviewRecInBatches(final String content) {
        // Sends one batch read receipt or first assessment covering every date in
        // mBeanLabelBasesList. Null content means read only; a successful request with content
        // closes the page.
        if (isGo) {
            return;
        }
        isGo = true;
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        JSONObject object = new JSONObject();
        String pdReviewRecIds = "";
        // Ids are joined with commas and the trailing comma is cut, so ids A and B give "A,B"; an
        // empty list sends an empty string.
        for (int i = 0; i < mBeanLabelBasesList.size(); i++) {
            pdReviewRecIds += mBeanLabelBasesList.get(i).getIsOpen() + ",";
        }
        object.put("pdReviewRecIds", !TextUtils.isEmpty(pdReviewRecIds) ? pdReviewRecIds.substring(0, pdReviewRecIds.length() - 1) : pdReviewRecIds);
        object.put("patientId", patientId);
        // Read and assess times are both sent in the same format, and assessorId is added only
        // when there is content.
        object.put("readDateTime", getTime());
        object.put("assessDateTime", getTime());
        object.put("readerId", userId);
        if (!TextUtils.isEmpty(content)) {
            object.put("assessorId", userId);
        }
        object.put("content", content);
        object.put("pdRecIds", mPdRecIds);

        String method = "module=STW&action=PdReviewRec&method=addPdReviewRecInBatches&token=" + tokenId;
        ServiceServletProxy.getDefault().request(method, object, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                isGo = false;
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject jso) {
                isGo = false;
                if (jso == null) {
                    return;
                }
                // Success with content shows a toast and closes the page; a read-only success
                // changes nothing.
                if ("true".equals(jso.getString("processResult"))) {
                    if (!TextUtils.isEmpty(content)) {
                        Toast.makeText(PeritonealDiaAssessDetailNewActivity.this, "发送成功", Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
            }
        });
    }

    /**
     * 批量追加评估（如果是已读，content传null）
     *
     * @param content
     */
    private void addPdReviewAppendRecInBatches(final String content) {
        // Appends one assessment to every date in a single request, built like
        // addPdReviewRecInBatches but sent to the append endpoint.
        if (isGo) {
            return;
        }
        isGo = true;
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        JSONObject object = new JSONObject();
        String pdReviewRecIds = "";
        for (int i = 0; i < mBeanLabelBasesList.size(); i++) {
            pdReviewRecIds += mBeanLabelBasesList.get(i).getIsOpen() + ",";
        }
        object.put("pdReviewRecIds", !TextUtils.isEmpty(pdReviewRecIds) ? pdReviewRecIds.substring(0, pdReviewRecIds.length() - 1) : pdReviewRecIds);
        object.put("patientId", patientId);
        object.put("readDateTime", getTime());
        object.put("assessDateTime", getTime());
        object.put("readerId", userId);
        if (!TextUtils.isEmpty(content)) {
            object.put("assessorId", userId);
        }
        object.put("content", content);
        object.put("pdRecIds", mPdRecIds);

        String method = "module=STW&action=PdReviewRec&method=addPdReviewAppendRecInBatches&token=" + tokenId;
        ServiceServletProxy.getDefault().request(method, object, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                isGo = false;
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject jso) {
                isGo = false;
                if (jso == null) {
                    return;
                }
                // On success the new entry is added locally instead of being fetched again, dated
                // with the device's current minute, and the list collapses to three rows.
                if ("true".equals(jso.getString("processResult"))) {
                    if (!TextUtils.isEmpty(content)) {
                        Toast.makeText(PeritonealDiaAssessDetailNewActivity.this, "评估成功", Toast.LENGTH_LONG).show();
                        PdReviewRecListDetail.assessment assessment = new PdReviewRecListDetail.assessment();
                        assessment.setAssessDate(DateFormatUtil.getCurrentDateMinute());
                        assessment.setAssessmentContent(content);
                        mPDMoreContentList.add(0, assessment);
                        mPDMoreContentShowList.clear();
                        if (mPDMoreContentList.size() <= 3) {
                            mPDMoreContentShowList.addAll(mPDMoreContentList);
                        } else {
                            for (int i = 0; i < 3; i++) {
                                mPDMoreContentShowList.add(mPDMoreContentList.get(i));
                            }
                        }
                        isShow = false;
                        tvPdMoreShow.setText("展开");
                        ivPdMoreShow.setImageDrawable(getResources().getDrawable(R.drawable.icon_rcap_zk));
                        mPDMoreAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Returns whether fastjson can parse the text as an array, and any parse exception means
     * false; the caller then parses the text a second time.
     */
    private boolean isJsonArray(String text) {
        try {
            JSON.parseArray(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Current device time as "yyyy-MM-dd HH:mm:ss" in the default time zone; a new formatter on
     * each call means no SimpleDateFormat instance is shared.
     */
    private String getTime() {

        Date date = new Date(System.currentTimeMillis());

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return format.format(date);
    }

    /**
     * Recognized voice text is appended to what the editor already holds instead of replacing it.
     */
    @Override
    public void setSynthesizer(String text) {
        super.setSynthesizer(text);
        String edit = mEtNewTemplate.getText().toString();
        if (!TextUtils.isEmpty(edit)) {
            mEtNewTemplate.setText(edit + text);
        } else {
            mEtNewTemplate.setText(text);
        }
    }

    /**
     * Handles only the first press of the back key (repeat count zero) with the unsent-text prompt
     * and consumes it; every other case runs the default handling, which for back leads to
     * onBackPressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (!TextUtils.isEmpty(mEtNewTemplate.getText().toString().trim()) && "true".equals(mIsOnlyLook)) {
                final EndServiceDialog dialog = new EndServiceDialog(this);
                dialog.setTitle("温馨提示");
                dialog.setMessage("评估内容未发送，退出后需重新编辑。您确定退出吗?");
                dialog.setYesOnclickListener("确定", new EndServiceDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        finish();
                    }
                });
                dialog.setNoOnclickListener("取消", new EndServiceDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each assessment row shows its date and content; plain-text entries have an empty date.
     */
    public class PDMoreAdapter extends BaseQuickAdapter<PdReviewRecListDetail.assessment, BaseViewHolder> {
        public PDMoreAdapter(int layoutResId, List<PdReviewRecListDetail.assessment> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PdReviewRecListDetail.assessment item) {
            helper.setText(R.id.tv_time, item.getAssessDate());
            helper.setText(R.id.tv_template, item.getAssessmentContent());
        }
    }


    /**
     * Thumbnails for the date's medical-record images; a tap opens the whole group in
     * ShowImageGroupUtilsActivity at the tapped position.
     */
    public class ImageAdapter extends BaseQuickAdapter<PdReviewRecListDetail.uriBean, BaseViewHolder> {
        /**
         * Copy of the list taken at construction, used to build the full image group on tap.
         */
        List<PdReviewRecListDetail.uriBean> uriArr = new ArrayList<>();

        public ImageAdapter(int layoutResId, List<PdReviewRecListDetail.uriBean> data) {
            super(layoutResId, data);
            if (data != null) {
                uriArr.addAll(data);
            }
        }

        @Override
        protected void convert(final BaseViewHolder helper, PdReviewRecListDetail.uriBean item) {
            ImageView mImageView = helper.getView(R.id.iv);
            // Loads each image scaled to its view, with default_img as the placeholder.
            ImageLoader2.loadImageScaledToView(mContext, item.getUri(), R.drawable.default_img,
                    mImageView);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> uri = new ArrayList<>();
                    for (int i = 0; i < uriArr.size(); i++) {
                        uri.add(uriArr.get(i).getUri());
                    }
                    Intent intent = new Intent(mContext, ShowImageGroupUtilsActivity.class);
                    intent.putExtra("imageGroup", (ArrayList<String>) uri);
                    // The adapter position matches the index in the copied group, since both come
                    // from the same list.
                    intent.putExtra("current", helper.getAdapterPosition());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Each symptom row shows its title and the texts of its selected items joined with "、"; with A
     * and C selected the text is "A、C", and with none it is empty.
     */
    public class EverydayAdapter extends BaseQuickAdapter<PdReviewRecListDetail.PdDailySymptomBean, BaseViewHolder> {
        public EverydayAdapter(int layoutResId, List<PdReviewRecListDetail.PdDailySymptomBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, PdReviewRecListDetail.PdDailySymptomBean item) {
            helper.setText(R.id.tv_name, item.getTitle());
            List<PdReviewRecListDetail.PdDailySymptomBean.ItemsBean> items = item.getItems();
            String str = "";
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    PdReviewRecListDetail.PdDailySymptomBean.ItemsBean itemsBean = items.get(i);
                    if (itemsBean.getSelect()) {
                        str += itemsBean.getText() + "、";
                    }
                }
            }
            // Cuts the trailing separator that the loop always leaves after the last selected
            // text.
            helper.setText(R.id.tv_context, (!TextUtils.isEmpty(str) && str.length() > 1) ? str.substring(0, str.length() - 1) : "");
        }
    }

    /**
     * Formats one measurement by its item code; an unknown code sets nothing, and any exception,
     * such as a non-numeric value, is printed and leaves the row partly filled.
     */
    public class MeasureAdapter extends BaseQuickAdapter<PdReviewRecListDetail.MeasureListBean, BaseViewHolder> {
        public MeasureAdapter(int layoutResId, List<PdReviewRecListDetail.MeasureListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, PdReviewRecListDetail.MeasureListBean item) {
            try {
                if ("water_intake".equals(item.getMeasureItemCode())) {
                    helper.setImageResource(R.id.iv_measure, R.drawable.icon_hz_ys);
                    helper.setText(R.id.tv_measure_name, "饮水量");
                    helper.setText(R.id.tv_measure_time, item.getMeasureTime());
                    // Milliliter values are floored to whole numbers, so "350.7" shows as "350ml".
                    helper.setText(R.id.tv_measure_data, (int) Math.floor(Double.valueOf(item.getMeasureValue())) + "ml");
                } else if ("weight".equals(item.getMeasureItemCode())) {
                    helper.setImageResource(R.id.iv_measure, R.drawable.icon_ftrz_tz);
                    helper.setText(R.id.tv_measure_name, "体重");
                    helper.setText(R.id.tv_measure_time, item.getMeasureTime());
                    String measureData = item.getMeasureValue();
                    // Only when a dot follows the first character are trailing zeros removed, and
                    // then a bare dot: "60.50" becomes "60.5" and "60.00" becomes "60".
                    if (measureData.indexOf(".") > 0) {
                        measureData = measureData.replaceAll("0+?$", "");//去掉多余的0
                        measureData = measureData.replaceAll("[.]$", "");
                    }
                    helper.setText(R.id.tv_measure_data, measureData + "kg");
                } else if ("urine_output".equals(item.getMeasureItemCode())) {
                    helper.setImageResource(R.id.iv_measure, R.mipmap.icon_hz_nli);
                    helper.setText(R.id.tv_measure_name, "尿量");
                    helper.setText(R.id.tv_measure_time, item.getMeasureTime());
                    helper.setText(R.id.tv_measure_data, (int) Math.floor(Double.valueOf(item.getMeasureValue())) + "ml");
                } else if ("blood_presure".equals(item.getMeasureItemCode())) {
                    helper.setImageResource(R.id.iv_measure, R.mipmap.icon_clzb_xyss);
                    helper.setText(R.id.tv_measure_name, "血压");
                    helper.setText(R.id.tv_measure_time, item.getMeasureTime());
                    // Shown as measureValue2 over measureValue, both floored, so values 80.0 and
                    // 120.4 display as "120/80mmHg".
                    int CB = (int) Math.floor(Double.valueOf(item.getMeasureValue()));
                    helper.setText(R.id.tv_measure_data, (int) Math.floor(Double.valueOf(item.getMeasureValue2())) + "/" + CB + "mmHg");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Renders the exchange table, where position 0 is the header row that getPdReviewRecListDetail
     * inserts.
     */
    public class RecordAdapter extends BaseQuickAdapter<PdReviewRecListDetail.PdRecBean, BaseViewHolder> {
        public RecordAdapter(int layoutResId, List<PdReviewRecListDetail.PdRecBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, PdReviewRecListDetail.PdRecBean item) {
            // Only the header row gets the light blue background.
            if (helper.getPosition() == 0) {
                helper.itemView.setBackgroundColor(Color.parseColor("#E7F5FE"));
            }
            // An end time containing "次日" is appended as is; any other end time must contain
            // whitespace, and only its second whitespace-separated token is shown after the start
            // time.
            if (!TextUtils.isEmpty(item.getPdEndTime())) {
                if ("次日".equals(item.getPdEndTime()) || item.getPdEndTime().contains("次日")) {
                    helper.setText(R.id.tv_data1, item.getPdDateTime() + "-" + item.getPdEndTime());
                } else {
                    String[] pdEndTime = item.getPdEndTime().split("\\s+");
                    helper.setText(R.id.tv_data1, item.getPdDateTime() + "-" + pdEndTime[1]);
                }
            } else {
                helper.setText(R.id.tv_data1, item.getPdDateTime());
            }
            // A concentration of "0.00" or an empty value shows "-". The header row shows its
            // title as is, and anything else gets a "%" suffix.
            if ("0.00".equals(item.getFluidConcentration())) {
                helper.setText(R.id.tv_data2, "-");
            } else if (TextUtils.isEmpty(item.getFluidConcentration())) {
                helper.setText(R.id.tv_data2, "-");
            } else if (helper.getPosition() == 0) {
                helper.setText(R.id.tv_data2, item.getFluidConcentration());
            } else {
                helper.setText(R.id.tv_data2, item.getFluidConcentration() + "%");
            }
            // An infusion amount of "0" shows "-" only when the exchange has no end time;
            // otherwise the raw value is shown.
            if ("0".equals(item.getInfusionAmount())) {
                if (TextUtils.isEmpty(item.getPdEndTime())) {
                    helper.setText(R.id.tv_data3, "-");
                } else {
                    helper.setText(R.id.tv_data3, item.getInfusionAmount());
                }
            } else {
                helper.setText(R.id.tv_data3, item.getInfusionAmount());
            }
            // Drainage and filtration are shown as stored, with no placeholder for empty values.
            helper.setText(R.id.tv_data4, item.getDrainageAmount());
            helper.setText(R.id.tv_data5, item.getFiltrationAmount());
        }
    }

}
