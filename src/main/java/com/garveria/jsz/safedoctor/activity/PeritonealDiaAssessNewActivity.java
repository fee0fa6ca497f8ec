/*
 * Shows one patient's peritoneal dialysis logs in two tabs: days still awaiting assessment (paged,
 * with an optional one-week, two-week or one-month filter) and days already assessed. onResume
 * resets the screen to the unassessed tab with no filter, then loads page 1 of that list and the
 * patient header. Tab clicks, filter clicks and load-more callbacks send server requests through
 * ServiceServletProxy, using the token and secret key from StwPreferences; the success callbacks
 * refill mPDllPatientList or mAlalreadyPDllPatientList and their adapters. Batch mode shows a
 * checkbox on each row and caps the selection at seven, and the assessment-form button packs the
 * selected days into BeanLabelBase labels for the detail screen. When a list comes back empty,
 * judgePdLogAlerts decides whether setRoutineText or AddHeadView offers a reminder link, which
 * calls sendPdLogAlerts.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.WebViewWatchNewActivity;
import com.garveria.jsz.safedoctor.entity.BeanLabelBase;
import com.garveria.jsz.safedoctor.entity.PDpatientBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Each bound view below is looked up by its layout id after the base class inflates getBaseView;
 * the fields are used only from the UI callbacks and from the network callbacks further down.
 */
public class PeritonealDiaAssessNewActivity extends BaseActivity {
    @BindView(R.id.iv_return)
    ImageView mIvReturn;
    @BindView(R.id.tv_edit)
    TextView mTvEdit;
    @BindView(R.id.tv_team_name)
    TextView mTvTeamName;
    @BindView(R.id.rl_tag)
    RelativeLayout mRlTag;
    @BindView(R.id.iv_team_row)
    ImageView mIvTeamRow;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_sex)
    TextView mTvSex;
    @BindView(R.id.tv_age)
    TextView mTvAge;
    @BindView(R.id.tv_disease)
    TextView mTvDisease;
    @BindView(R.id.tv_remind)
    TextView mTvRemind;
    @BindView(R.id.rl_patient_data)
    RelativeLayout mRlPatientData;
    @BindView(R.id.tv_evaluation_remind)
    TextView mTvEvaluationRemind;
    @BindView(R.id.tv_not_evaluation_remind)
    TextView mTvNotEvaluationRemind;
    @BindView(R.id.tv_one_week)
    TextView mTvOneWeek;
    @BindView(R.id.tv_two_week)
    TextView mTvTwoWeek;
    @BindView(R.id.tv_one_month)
    TextView mTvOneMonth;
    @BindView(R.id.tv_batch_assess)
    TextView mTvBatchAssess;
    @BindView(R.id.rv_not_evaluated_list)
    RecyclerView mRvNotEvaluatedList;
    @BindView(R.id.ll_not_evaluated_empty_view)
    ScrollView mLlNotEvaluatedEmptyView;
    @BindView(R.id.rv_evaluated_list)
    RecyclerView mRvEvaluatedList;
    @BindView(R.id.ll_team_empty_view)
    LinearLayout mLlTeamEmptyView;
    @BindView(R.id.tv_log_not_evaluated)
    TextView mTvLogNotEvaluated;
    @BindView(R.id.view_not_evaluated)
    View mViewNotEvaluated;
    @BindView(R.id.ll_log_not_evaluated_title)
    LinearLayout mLlLogNotEvaluatedTitle;
    @BindView(R.id.tv_log_evaluated)
    TextView mTvLogEvaluated;
    @BindView(R.id.view_evaluated)
    View mViewEvaluated;
    @BindView(R.id.ll_log_evaluated_title)
    LinearLayout mLlLogEvaluatedTitle;
    @BindView(R.id.ll_log_not_evaluated)
    LinearLayout mLlLogNotEvaluated;
    @BindView(R.id.ll_log_evaluated)
    LinearLayout mLlLogEvaluated;
    @BindView(R.id.tv_record_count)
    TextView mTvRecordCount;
    @BindView(R.id.tv_operation_time)
    TextView mTvOperationTime;
    @BindView(R.id.tv_mode)
    TextView mTvMode;
    @BindView(R.id.tv_sign_out)
    TextView mTvSignOut;
    @BindView(R.id.rl_ckd)
    RelativeLayout mRlCkd;
    @BindView(R.id.tv_ckd_tips)
    TextView mTvCkdTips;
    @BindView(R.id.tv_ckd_name)
    TextView mTvCkdName;
    @BindView(R.id.tv_ckd)
    TextView mTvCkd;
    @BindView(R.id.ll_top_content)
    LinearLayout mLlTopContent;
    @BindView(R.id.tv_select_all)
    TextView mTvSelectAll;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.ll_bottom_select)
    LinearLayout mLlBottomSelect;
    @BindView(R.id.tv_treatment_method)
    TextView mTvTreatmentMethod;
    @BindView(R.id.tv_assessment_form)
    TextView mTvAssessmentForm;
    @BindView(R.id.ll_bottom)
    LinearLayout mLLBottom;
    @BindView(R.id.iv_all_selected)
    ImageView mIvALLSelected;
    @BindView(R.id.rl_peritoneal_title)
    RelativeLayout mRlPeritonealTitle;
    @BindView(R.id.ll_title)
    LinearLayout mLlTitle;
    @BindView(R.id.tv_graphic_view)
    TextView mTvGraphicView;

    /**
     * Rows of the unassessed tab. The adapter is handed each page's list directly, so this field
     * is kept in step by clearing it and appending the same beans; checkbox clicks, select-all,
     * the batch form and judgeState all index into this list.
     */
    private List<PDpatientBean> mPDllPatientList = new ArrayList<>();
    /**
     * Rows of the assessed tab, kept in step with mRecordAdapter in the same clear-then-append
     * way; row clicks index into it by position.
     */
    private List<PDpatientBean> mAlalreadyPDllPatientList = new ArrayList<>();
    /**
     * Next unassessed page to request. It starts at 1, is reset to 1 on every filter change and on
     * resume, and rises by one after each non-empty page arrives.
     */
    private int mPageNum = 1;
    /**
     * Next assessed page to request. The assessed tab click resets it to 1, and each non-empty
     * page raises it by one.
     */
    private int mAlreadyPageNum = 1;
    private MyAdapter mAdapter;
    private RecordAdapter mRecordAdapter;
    private String mPatientId;
    /**
     * True while batch selection mode is on; pages that arrive during this mode get their
     * checkboxes shown, so the mode carries over to rows added by load-more.
     */
    private boolean mIsBottomSelect;
    private String mTeamId;
    /**
     * When this equals "true", the back arrow is hidden and tapping the patient data block does
     * nothing.
     */
    private String mSourceType;
    /**
     * initView overwrites this with the intent extra "mIsPeritonealDialysis". The value "false"
     * hides batch assessment and the reminder button. Any other value, including null when the
     * extra is missing, leaves them shown.
     */
    private String mIsOnlyLook = "true";
    /**
     * Period filter sent as logType. It is either "" (all logs) or one of the three period labels
     * set by the filter buttons, and setRoutineText also uses it to pick the empty-list message.
     */
    private String mLogType;

    @Override
    public int getBaseView() {
        return R.layout.activity_peritoneal_dialysis_assessment_new;
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public String getTitleName() {
        return "腹透评估";
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    private static final int MIN_DELAY_TIME = 800;  // 两次点击间隔不能少于800ms

    /**
     * Static, so one timestamp is shared by every instance of this screen and by all three period
     * buttons.
     */
    private static long lastClickTime;

    /**
     * Returns true when fewer than 800 ms have passed since the previous call, and then stores the
     * new time even when it rejects the tap. Example: taps at t=0, 500 and 1400 ms. The first tap
     * passes because lastClickTime starts at 0. At 500 the gap is 500, so the tap is rejected. At
     * 1400 the gap from 500 is 900, so the tap passes.
     */
    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_DELAY_TIME) {
            flag = false;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

    @Override
    public void initView(View view) {
        // The patient and team ids read here are reused by every request and by the screens opened
        // from here.
        mPatientId = getIntent().getStringExtra("patientId");
        mTeamId = getIntent().getStringExtra("teamId");
        mIsOnlyLook = getIntent().getStringExtra("mIsPeritonealDialysis");
        mSourceType = getIntent().getStringExtra("mSourceType");
        // mSourceType "true" hides the back arrow with INVISIBLE, so the arrow still takes up its
        // space in the title row.
        if ("true".equals(mSourceType)) {
            mIvReturn.setVisibility(View.INVISIBLE);
        } else {
            mIvReturn.setVisibility(View.VISIBLE);
        }
        // This check also runs in onResume and in each period filter, so the batch button's
        // visibility follows mIsOnlyLook wherever the screen is reset.
        if ("false".equals(mIsOnlyLook)) {
            mTvBatchAssess.setVisibility(View.GONE);
        } else {
            mTvBatchAssess.setVisibility(View.VISIBLE);
        }
        // Each list is bound to the field list declared above, so the adapters start out sharing
        // those lists until the first page replaces the data.
        mRvNotEvaluatedList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MyAdapter(R.layout.item_peritoneal_dialysis_new, mPDllPatientList);
        mRvNotEvaluatedList.setAdapter(mAdapter);

        mRvEvaluatedList.setLayoutManager(new LinearLayoutManager(this));
        mRecordAdapter = new RecordAdapter(R.layout.item_peritoneal_dialysis_already, mAlalreadyPDllPatientList);
        mRvEvaluatedList.setAdapter(mRecordAdapter);

        // Tapping an unassessed row opens the detail screen for that single day. The day is
        // wrapped as one BeanLabelBase of (pdDate, recId), so the detail screen gets a one-element
        // list of dates.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter mAdapter, View view, int position) {
                // A null bean at this position ends the click with no navigation.
                PDpatientBean mPatientPd = mPDllPatientList.get(position);
                if (mPatientPd == null) {
                    return;
                }
                List<BeanLabelBase> mTimeLst = new ArrayList<>();
                mTimeLst.add(new BeanLabelBase(mPatientPd.getPdDate(), mPatientPd.getRecId()));
                Intent mIntent = new Intent(getApplicationContext(), PeritonealDiaAssessDetailNewActivity.class);
                mIntent.putExtra("recId", mPatientPd.getRecId());
                mIntent.putExtra("patientId", mPatientId);
                mIntent.putExtra("mIsPeritonealDialysis", mIsOnlyLook);
                mIntent.putExtra("state", mPatientPd.getState());
                // The cast picks the Serializable overload of putExtra, so the whole label list is
                // passed under "pdDate".
                mIntent.putExtra("pdDate", (Serializable) mTimeLst);
                startActivity(mIntent);
                BehaviorReporter.recordBehaviorWithAppCode(PeritonealDiaAssessNewActivity.this, "01000310", "6");
            }
        });

    }

    @Override
    protected void initData() {
        // Load-more reuses the current mPageNum and mLogType, so the next page stays inside the
        // period filter that produced the earlier pages.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getUnAssessedLogData(mPageNum, mLogType);
            }
        });

        // The assessed list pages on its own counter, independent of the unassessed filter state.
        mRecordAdapter.setOnLoadMoreListener(new BaseQuickAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getPatientAssessedPdReviewList(mAlreadyPageNum);
            }
        });

        // Only the checkbox is registered as a clickable child in MyAdapter.convert, so
        // iv_is_selected is the only case that arrives here.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (mPDllPatientList.get(position) == null) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.iv_is_selected:
                        // Unchecking needs no limit check. judgeState then recomputes the
                        // select-all counter and the all-selected icon.
                        if (mPDllPatientList.get(position).isSelect()) {
                            mPDllPatientList.get(position).setSelect(false);
                            judgeState();
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // Counts the rows already checked before this one is added.
                            int num = 0;
                            for (int i = 0; i < mPDllPatientList.size(); i++) {
                                if (mPDllPatientList.get(i).isSelect()) {
                                    num++;
                                }
                            }
                            // Rejects the tap once seven rows are already checked (num > 6), so at
                            // most seven can be selected. Example: with six checked, num is 6 and
                            // the seventh is allowed. With seven checked, num is 7 and the eighth
                            // gets the "over the limit" toast.
                            if (num > 6) {
                                Toast.makeText(PeritonealDiaAssessNewActivity.this, "超出选择数量", Toast.LENGTH_LONG).show();
                                return;
                            }
                            mPDllPatientList.get(position).setSelect(true);
                            judgeState();
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // Tapping an assessed row opens the detail screen for every date that the one review
        // covered.
        mRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter mRecordAdapter, View view, int position) {
                PDpatientBean mPatientPd = mAlalreadyPDllPatientList.get(position);
                if (mPatientPd == null) {
                    return;
                }
                List<BeanLabelBase> mTimeLst = new ArrayList<>();
                // pdDates may hold several dates joined by commas. Each date becomes its own label
                // that carries the same review record id. Example: "d1,d2" gives two labels. A
                // value without a comma, including an empty one, gives a single label.
                if (!TextUtils.isEmpty(mPatientPd.getPdDates()) && mPatientPd.getPdDates().contains(",")) {
                    String[] mArrDate = mPatientPd.getPdDates().split(",");
                    for (int i = 0; i < mArrDate.length; i++) {
                        mTimeLst.add(new BeanLabelBase(mArrDate[i], mPatientPd.getPdReviewRecId()));
                    }
                } else {
                    mTimeLst.add(new BeanLabelBase(mPatientPd.getPdDates(), mPatientPd.getPdReviewRecId()));
                }
                Intent mIntent = new Intent(getApplicationContext(), PeritonealDiaAssessDetailNewActivity.class);
                mIntent.putExtra("patientId", mPatientId);
                // The review record id is only passed when the review spans more than one date; a
                // single-date review passes just the dates and the assessment content.
                if (mTimeLst.size() > 1) {
                    mIntent.putExtra("pdReviewrecId", mPatientPd.getPdReviewRecId());
                }
                mIntent.putExtra("assessmentContent", mPatientPd.getAssessmentContent());
                mIntent.putExtra("mIsPeritonealDialysis", mIsOnlyLook);
                mIntent.putExtra("state", mPatientPd.getState());
                mIntent.putExtra("pdDate", (Serializable) mTimeLst);
                startActivity(mIntent);
                BehaviorReporter.recordBehaviorWithAppCode(PeritonealDiaAssessNewActivity.this, "01000310", "6");
            }
        });
    }

    /**
     * Binds one unassessed day. Depending on what the patient recorded, it shows either the
     * dialysis totals block or the weight, blood pressure and symptom lines.
     */
    public class MyAdapter extends BaseQuickAdapter<PDpatientBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, List<PDpatientBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PDpatientBean item) {
            // Routes taps on the checkbox to the onItemChildClick listener registered in initData
            // instead of to the row click.
            helper.addOnClickListener(R.id.iv_is_selected);
            // In BaseViewHolder, setGone(id, true) makes the view visible and false makes it GONE.
            // The checkbox is shown only in batch mode, and its selected state mirrors the bean's
            // select flag.
            if (item.isShhowSelect()) {
                helper.setGone(R.id.iv_is_selected, true);
                if (item.isSelect()) {
                    helper.getView(R.id.iv_is_selected).setSelected(true);
                } else {
                    helper.getView(R.id.iv_is_selected).setSelected(false);
                }
            } else {
                helper.setGone(R.id.iv_is_selected, false);
            }

            // A state of "已查看" (viewed) hides the red dot and uses dark text with the plain arrow
            // icon; any other state shows the red dot and blue text with the detail icon.
            if ("已查看".equals(item.getState())) {
                helper.setGone(R.id.view_red, false);
                helper.setTextColor(R.id.tv_state, getResources().getColor(R.color.text_color_222222));
                helper.setImageResource(R.id.iv_state, R.drawable.icon_zx_gd);
            } else {
                helper.setGone(R.id.view_red, true);
                helper.setTextColor(R.id.tv_state, getResources().getColor(R.color.text_color_4DA1FF));
                helper.setImageResource(R.id.iv_state, R.drawable.icon_xq);
            }
            helper.setText(R.id.tv_state, item.getState());
            helper.setText(R.id.tv_time, item.getPdDate());
            // The totals block is chosen when the day has any dialysis record, a positive water
            // total or a positive urine total; filtration alone does not count. The water and
            // urine lists are dereferenced without a null check, so the beans are expected to
            // carry non-null lists here.
            if ((item.getPdRec() != null && item.getPdRec().size() > 0) || (item.getWaterTotal().size() > 0 && item.getWaterTotal().get(0).getMeasureValue() > 0)
                    || (item.getUrineTotal().size() > 0 && item.getUrineTotal().get(0).getMeasureValue() > 0)) {
                // Missing or empty values show "--" in place of a number, so each of the four
                // lines always has text once this block is chosen.
                if (item.getPdRec() != null && item.getPdRec().size() > 0) {
                    helper.setText(R.id.tv_dialysis, "腹透：" + item.getPdRec().size() + "次");
                } else {
                    helper.setText(R.id.tv_dialysis, "腹透：--次");
                }
                if (item.getWaterTotal().size() > 0 && item.getWaterTotal().get(0).getMeasureValue() > 0) {
                    helper.setText(R.id.tv_drink, "总饮水量：" + item.getWaterTotal().get(0).getMeasureValue() + "ml");
                } else {
                    helper.setText(R.id.tv_drink, "总饮水量：--ml");
                }
                // The filtration value is a string; null or exactly "0" is shown as "0ml", and any
                // other text, such as "0.0", is shown as it is.
                if (item.getFiltrationTotal().size() > 0 && (item.getFiltrationTotal().get(0).getMeasureValue() != null &&
                        !"0".equals(item.getFiltrationTotal().get(0).getMeasureValue()))) {
                    helper.setText(R.id.tv_ultrafiltration, "总超滤量：" + item.getFiltrationTotal().get(0).getMeasureValue() + "ml");
                } else {
                    helper.setText(R.id.tv_ultrafiltration, "总超滤量：0ml");
                }

                if (item.getUrineTotal().size() > 0 && item.getUrineTotal().get(0).getMeasureValue() > 0) {
                    helper.setText(R.id.tv_volume, "24小时尿量：" + item.getUrineTotal().get(0).getMeasureValue() + "ml");
                } else {
                    helper.setText(R.id.tv_volume, "24小时尿量：--ml");
                }
                // The weight, blood pressure and symptom lines are hidden here, so a recycled row
                // that last showed the other layout carries no stale lines.
                helper.setGone(R.id.tv_weight, false);
                helper.setGone(R.id.tv_blood_pressure, false);
                helper.setGone(R.id.tv_symptom, false);
                helper.setGone(R.id.ll_top, true);
            } else {
                helper.setGone(R.id.ll_top, false);
                // Fallback layout for days without dialysis, water or urine data. Each line is
                // shown only if its own value exists.
                if (item.getWeight() != null && item.getWeight().getMeasureValue() != null) {
                    helper.setGone(R.id.tv_weight, true);
                    helper.setText(R.id.tv_weight, "体重：" + item.getWeight().getMeasureValue() + "kg");
                } else {
                    helper.setGone(R.id.tv_weight, false);
                }
                // Shown only when measureValue is positive. The text puts measureValue2 first and
                // measureValue second, e.g. measureValue2=130 and measureValue=80 give
                // "130/80mmHg".
                if (item.getBloodPresure() != null && item.getBloodPresure().getMeasureValue() > 0) {
                    helper.setGone(R.id.tv_blood_pressure, true);
                    helper.setText(R.id.tv_blood_pressure, "血压：" + item.getBloodPresure().getMeasureValue2() + "/" + item.getBloodPresure().getMeasureValue() + "mmHg");
                } else {
                    helper.setGone(R.id.tv_blood_pressure, false);
                }
                // Only the first daily symptom entry is read. Its groups and their items are
                // walked, and the text of each item whose select is the string "true" is joined
                // with commas. Example: items A(true), B(false), C(true) give "A,C". If nothing is
                // selected the line is hidden.
                if (item.getDailySymptom() != null && item.getDailySymptom().size() > 0 && item.getDailySymptom().get(0).getPdDailySymptom().size() > 0) {
                    String strContent = "";
                    for (int j = 0; j < item.getDailySymptom().get(0).getPdDailySymptom().size(); j++) {
                        for (int m = 0; m < item.getDailySymptom().get(0).getPdDailySymptom().get(j).getItems().size(); m++) {
                            if ("true".equals(item.getDailySymptom().get(0).getPdDailySymptom().get(j).getItems().get(m).getSelect())) {
                                if (TextUtils.isEmpty(strContent)) {
                                    strContent = item.getDailySymptom().get(0).getPdDailySymptom().get(j).getItems().get(m).getText();
                                } else {
                                    strContent = strContent + "," + item.getDailySymptom().get(0).getPdDailySymptom().get(j).getItems().get(m).getText();
                                }
                            }
                        }
                    }
                    if (TextUtils.isEmpty(strContent)) {
                        helper.setGone(R.id.tv_symptom, false);
                    } else {
                        helper.setGone(R.id.tv_symptom, true);
                        helper.setText(R.id.tv_symptom, "每日症状：" + strContent);
                    }
                } else {
                    helper.setGone(R.id.tv_symptom, false);
                }
            }
        }
    }

    /**
     * Binds one assessed review. The date list comes from pdDates, and the content and time label
     * come from assessmentContent, which may be either a JSON array or plain text.
     */
    public class RecordAdapter extends BaseQuickAdapter<PDpatientBean, BaseViewHolder> {

        public RecordAdapter(int layoutResId, List<PDpatientBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PDpatientBean item) {
            helper.setText(R.id.tv_time_list, item.getPdDates());
            JSONArray jsonArray;
            // Content that fastjson cannot parse as an array is treated as plain text instead of
            // failing the bind.
            try {
                jsonArray = JSON.parseArray(item.getAssessmentContent());
            } catch (RuntimeException e) {
                jsonArray = null;
            }
            if (jsonArray != null && jsonArray.size() > 0) {
                // Only the first array element is used, and the cast expects it to be a JSON
                // object.
                JSONObject jsonObject = (JSONObject) jsonArray.get(0);

                // A first entry without assessDate is shown as the raw content string, timed by
                // the day's pdDate.
                if (jsonObject == null || TextUtils.isEmpty(jsonObject.getString("assessDate"))) {
                    helper.setText(R.id.tv_content, item.getAssessmentContent());
                    helper.setText(R.id.tv_time, "评估时间: " + item.getPdDate());
                } else {
                    helper.setText(R.id.tv_content, jsonObject.getString("assessmentContent"));
                    // Two or more entries switch the label to "追加评估时间" (additional assessment
                    // time), still taking the date and content from the first entry.
                    if (jsonArray.size() >= 2) {
                        helper.setText(R.id.tv_time, "追加评估时间: " + jsonObject.getString("assessDate"));
                    } else {
                        helper.setText(R.id.tv_time, "评估时间: " + jsonObject.getString("assessDate"));
                    }
                }
            } else {
                // A null, empty or non-array assessmentContent is shown verbatim; the time label
                // finally set is based on pdDate.
                helper.setText(R.id.tv_content, item.getAssessmentContent());
                helper.setText(R.id.tv_time, "评估时间: " + item.getAssessDate());
                helper.setText(R.id.tv_time, "评估时间: " + item.getPdDate());
            }
        }
    }

    /**
     * ButterKnife binds this handler to the listed ids. The switch dispatches on the clicked
     * view's id, so a case only runs if its view's id appears in this list.
     */
    @OnClick({2131297665, 2131297667, 2131299502, 2131299756, 2131299500, 2131297318, 2131299205, 2131299179,
            2131299346, 2131299637, 2131299186, 2131297573, 2131299601, 2131297465, 2131299694, 2131299306, 2131298549})
    protected void onClickView(View v) {

        switch (v.getId()) {
            // Select-all toggle. Turning it on checks the first seven rows and unchecks the rest;
            // turning it off unchecks all of them. The counter's denominator is capped at 7.
            // Example: 10 rows give "全选(7/7)", and 4 rows give "全选(4/4)".
            case R.id.iv_all_selected:
                BehaviorReporter.recordBehaviorWithAppCode(PeritonealDiaAssessNewActivity.this, "01000312", "6");
                if (mIvALLSelected.isSelected()) {
                    mIvALLSelected.setSelected(false);
                    for (int i = 0; i < mPDllPatientList.size(); i++) {
                        mPDllPatientList.get(i).setSelect(false);
                    }
                    if (mPDllPatientList.size() > 6) {
                        mTvSelectAll.setText("全选(0/" + 7 + ")");
                    } else {
                        mTvSelectAll.setText("全选(0/" + mPDllPatientList.size() + ")");
                    }
                } else {
                    mIvALLSelected.setSelected(true);
                    for (int i = 0; i < mPDllPatientList.size(); i++) {
                        if (i < 7) {
                            mPDllPatientList.get(i).setSelect(true);
                        } else {
                            mPDllPatientList.get(i).setSelect(false);
                        }
                    }
                    if (mPDllPatientList.size() > 6) {
                        mTvSelectAll.setText("全选(" + 7 + "/" + 7 + ")");
                    } else {
                        mTvSelectAll.setText("全选(" + mPDllPatientList.size() + "/" + mPDllPatientList.size() + ")");
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
            // The tag is "未提醒" only after setRoutineText found no reminder sent. A successful send
            // clears the tag, so further taps do nothing.
            case R.id.tv_remind:
                if ("未提醒".equals(mTvRemind.getTag())) {
                    sendPdLogAlerts(false);
                }
                break;
            // Flips the arrow icon and mRlTag's selected state; mRlPeritonealTitle ends up GONE in
            // both branches.
            case R.id.iv_team_row:
            case R.id.tv_team_name:
                if (mRlTag.isSelected()) {
                    mIvTeamRow.setImageResource(R.drawable.icon_xialashouqi_right);
                    mRlTag.setSelected(false);
                    mRlPeritonealTitle.setVisibility(View.GONE);
                } else {
                    mRlTag.setSelected(true);
                    mIvTeamRow.setImageResource(R.drawable.icon_xialashouqi_bottom);
                    mRlPeritonealTitle.setVisibility(View.GONE);
                }
                break;
            // Switches to the unassessed tab. It refetches only when the list is empty and no
            // period filter is set; otherwise the rows already loaded are kept.
            case R.id.ll_log_not_evaluated_title:
                mTvLogNotEvaluated.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
                mTvLogEvaluated.setTextColor(getResources().getColor(R.color.text_color_666666));
                mViewEvaluated.setVisibility(View.INVISIBLE);
                mViewNotEvaluated.setVisibility(View.VISIBLE);
                mLlLogNotEvaluated.setVisibility(View.VISIBLE);
                mLlLogEvaluated.setVisibility(View.GONE);
                mLLBottom.setVisibility(View.VISIBLE);
                if (mPDllPatientList.size() == 0 && TextUtils.isEmpty(mLogType)) {
                    mPageNum = 1;
                    getUnAssessedLogData(mPageNum, mLogType);
                }
                BehaviorReporter.recordBehaviorWithAppCode(PeritonealDiaAssessNewActivity.this, "01000303", "6");
                break;
            // Switches to the assessed tab and hides the bottom action bar. This tab reloads from
            // page 1 on every click, so its list is rebuilt each time.
            case R.id.ll_log_evaluated_title:
                mTvLogNotEvaluated.setTextColor(getResources().getColor(R.color.text_color_666666));
                mTvLogEvaluated.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
                mViewEvaluated.setVisibility(View.VISIBLE);
                mViewNotEvaluated.setVisibility(View.INVISIBLE);
                mLlLogNotEvaluated.setVisibility(View.GONE);
                mLlLogEvaluated.setVisibility(View.VISIBLE);
                mLLBottom.setVisibility(View.GONE);
                mAlreadyPageNum = 1;
                getPatientAssessedPdReviewList(1);
                BehaviorReporter.recordBehaviorWithAppCode(PeritonealDiaAssessNewActivity.this, "01000304", "6");
                break;
            // Opens the full patient profile unless mSourceType is "true". The patientType extra
            // depends only on whether a team id came with the intent.
            case R.id.rl_patient_data:
                if ("true".equals(mSourceType)) {
                    return;
                }
                Intent mIntent = new Intent(this, MyPatientAllDetailInfoActivity.class);
                //关联患者
                if (TextUtils.isEmpty(mTeamId)) {
                    mIntent.putExtra("patientType", "associatedPatient");
                    //团队患者
                } else {
                    mIntent.putExtra("patientType", "teamPatient");
                }
                mIntent.putExtra("patientId", mPatientId);
                mIntent.putExtra("teamId", mTeamId);
                startActivity(mIntent);
                BehaviorReporter.recordBehaviorWithAppCode(PeritonealDiaAssessNewActivity.this, "01000301", "6");
                break;
            // Builds the batch assessment request from the checked rows. Each row becomes one
            // label carrying its record id, date and totals, with missing values defaulting to 0
            // or "0". The recIds of every row's dialysis records are collected into one
            // comma-separated string.
            case R.id.tv_assessment_form:
                List<BeanLabelBase> mTimeLst = new ArrayList<>();
                String strDates = "";
                int num = 0;
                for (int i = 0; i < mPDllPatientList.size(); i++) {
                    if (mPDllPatientList.get(i).isSelect()) {
                        num++;
                        BeanLabelBase mLabel = new BeanLabelBase();
                        // The row's record id is stored in the label's isOpen slot and read back
                        // through getIsOpen below for the single-day case.
                        mLabel.setIsOpen(mPDllPatientList.get(i).getRecId());
                        mLabel.setName(mPDllPatientList.get(i).getPdDate());
                        if (mPDllPatientList.get(i).getWaterTotal().size() > 0 && mPDllPatientList.get(i).getWaterTotal().get(0).getMeasureValue() > 0) {
                            mLabel.setWaterTotal(mPDllPatientList.get(i).getWaterTotal().get(0).getMeasureValue());
                        } else {
                            mLabel.setWaterTotal(0);
                        }
                        if (mPDllPatientList.get(i).getFiltrationTotal().size() > 0 && mPDllPatientList.get(i).getFiltrationTotal().get(0).getMeasureValue() != null) {
                            mLabel.setFiltrationAmount(mPDllPatientList.get(i).getFiltrationTotal().get(0).getMeasureValue());
                        } else {
                            mLabel.setFiltrationAmount("0");
                        }

                        if (mPDllPatientList.get(i).getUrineTotal().size() > 0 && mPDllPatientList.get(i).getUrineTotal().get(0).getMeasureValue() > 0) {
                            mLabel.setUrineTotal(mPDllPatientList.get(i).getUrineTotal().get(0).getMeasureValue());
                        } else {
                            mLabel.setUrineTotal(0);
                        }
                        if (mPDllPatientList.get(i).getWeight() != null && mPDllPatientList.get(i).getWeight().getMeasureValue() != null) {
                            mLabel.setWeight(mPDllPatientList.get(i).getWeight().getMeasureValue());
                        } else {
                            mLabel.setWeight("0");
                        }
                        mTimeLst.add(mLabel);
                        // The null check sits in the loop condition, so a row without pdRec adds
                        // nothing to the string.
                        for (int j = 0; mPDllPatientList.get(i).getPdRec() != null && j < mPDllPatientList.get(i).getPdRec().size(); j++) {
                            strDates = strDates + mPDllPatientList.get(i).getPdRec().get(j).getRecId() + ",";
                        }
                    }
                }
                // No checked row means no navigation, only a toast.
                if (num == 0) {
                    Toast.makeText(PeritonealDiaAssessNewActivity.this, "请选择要评估的日志", Toast.LENGTH_LONG).show();
                    return;
                }
                // Drops the trailing comma. Example: ids r1, r2 and r3 build "r1,r2,r3," and this
                // trims it to "r1,r2,r3". An empty string is left as it is.
                if (!TextUtils.isEmpty(strDates)) {
                    strDates = strDates.substring(0, strDates.length() - 1);
                }
                Intent mIntent1 = new Intent(getApplicationContext(), PeritonealDiaAssessDetailNewActivity.class);
                mIntent1.putExtra("pdRecIds", strDates);
                mIntent1.putExtra("patientId", mPatientId);
                // recId is added only when exactly one day was selected; the labels are always
                // sent under "pdDate".
                if (mTimeLst.size() == 1) {
                    mIntent1.putExtra("recId", mTimeLst.get(0).getIsOpen());
                }
                mIntent1.putExtra("pdDate", (Serializable) mTimeLst);
                startActivity(mIntent1);
                BehaviorReporter.recordBehaviorWithAppCode(PeritonealDiaAssessNewActivity.this, "01000313", "6");
                break;
            // Enters batch mode only when rows are loaded. It hides the batch and chart buttons,
            // shows the bottom select bar, marks every row to show its checkbox and starts the
            // counter at 0 over min(size, 7).
            case R.id.tv_batch_assess:
                if (mPDllPatientList != null && mPDllPatientList.size() != 0) {
                    mIsBottomSelect = true;
                    mTvBatchAssess.setVisibility(View.GONE);
                    mTvGraphicView.setVisibility(View.GONE);
                    mLlBottomSelect.setVisibility(View.VISIBLE);
                    for (int i = 0; i < mPDllPatientList.size(); i++) {
                        mPDllPatientList.get(i).setShhowSelect(true);
                    }

                    if (mPDllPatientList.size() > 6) {
                        mTvSelectAll.setText("全选(0/" + 7 + ")");
                    } else {
                        mTvSelectAll.setText("全选(0/" + mPDllPatientList.size() + ")");
                    }

                    mAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(PeritonealDiaAssessNewActivity.this, "暂无待评估日志", Toast.LENGTH_LONG).show();
                    return;
                }
                BehaviorReporter.recordBehaviorWithAppCode(PeritonealDiaAssessNewActivity.this, "01000309", "6");
                break;
            // Leaves batch mode. Clearing both flags on every row makes a later batch session
            // start with nothing checked and no checkboxes from this one.
            case R.id.tv_cancel:
                mIsBottomSelect = false;
                mTvBatchAssess.setVisibility(View.VISIBLE);
                mTvGraphicView.setVisibility(View.VISIBLE);
                mLlBottomSelect.setVisibility(View.GONE);
                if (mIvALLSelected.isSelected()) {
                    mIvALLSelected.setSelected(false);
                }
                for (int i = 0; i < mPDllPatientList.size(); i++) {
                    mPDllPatientList.get(i).setShhowSelect(false);
                    mPDllPatientList.get(i).setSelect(false);
                }
                mAdapter.notifyDataSetChanged();
                BehaviorReporter.recordBehaviorWithAppCode(PeritonealDiaAssessNewActivity.this, "01000311", "6");
                break;
            // Opens the patient file editor in a web view. The session token, secret key and
            // doctor id from MyApplication are appended to the page address as query parameters
            // together with the patient id.
            case R.id.tv_edit:
                String mUrl = "https://app.clinic-portal.example/stw-web/mobile/followUpPD/pdFiles/pdFilesPatAdd.html?tokenId=" + MyApplication.tokenId + "&secretKey="
                        + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId + "&patientId=" + mPatientId;
                Intent mIntentAchieve = new Intent(this, WebViewWatchNewActivity.class);
                mIntentAchieve.putExtra("url", mUrl);
                startActivity(mIntentAchieve);
                break;
            // Opens the chart page. Unlike the edit page, it reads the secret key and token from
            // StwPreferences, and it passes the title as a separate extra.
            case R.id.tv_graphic_view:
                String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
                String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
                String urls = "https://app.clinic-portal.example/stw-web/mobile/measure/dialysischart2.jsp?patientId=" + mPatientId + "&secretKey=" + secretKey + "&tokenId=" + tokenId;
                Intent intent = new Intent(this, WebViewWatchActivity.class);
                intent.putExtra("url", urls);
                intent.putExtra("titleName", "图形查看");
                startActivity(intent);
                BehaviorReporter.recordBehaviorWithAppCode(PeritonealDiaAssessNewActivity.this, "01000308", "6");
                break;
            // One-month filter. isFastClick drops repeated taps within 800 ms. Batch mode ends and
            // its buttons are restored. Tapping the active filter again clears it back to all logs
            // (""); otherwise this filter is selected and the other two are cleared. Page 1 is
            // then reloaded with the new logType.
            case R.id.tv_one_month:
                if (isFastClick()) {
                    return;
                }
                mIsBottomSelect = false;
                if ("false".equals(mIsOnlyLook)) {
                    mTvBatchAssess.setVisibility(View.GONE);
                } else {
                    mTvBatchAssess.setVisibility(View.VISIBLE);
                }
                mTvGraphicView.setVisibility(View.VISIBLE);
                mLlBottomSelect.setVisibility(View.GONE);
                if (mTvOneMonth.isSelected()) {
                    mTvOneMonth.setSelected(false);
                    mPageNum = 1;
                    mLogType = "";
                } else {
                    mTvOneMonth.setSelected(true);
                    mTvOneWeek.setSelected(false);
                    mTvTwoWeek.setSelected(false);
                    mPageNum = 1;
                    mLogType = "近1个月日志";
                }
                getUnAssessedLogData(mPageNum, mLogType);
                BehaviorReporter.recordBehaviorWithAppCode(PeritonealDiaAssessNewActivity.this, "01000307", "6");
                break;
            // Same flow as the one-month filter, but with the one-week period label.
            case R.id.tv_one_week:
                if (isFastClick()) {
                    return;
                }
                mIsBottomSelect = false;
                if ("false".equals(mIsOnlyLook)) {
                    mTvBatchAssess.setVisibility(View.GONE);
                } else {
                    mTvBatchAssess.setVisibility(View.VISIBLE);
                }
                mTvGraphicView.setVisibility(View.VISIBLE);
                mLlBottomSelect.setVisibility(View.GONE);
                if (mTvOneWeek.isSelected()) {
                    mTvOneWeek.setSelected(false);
                    mPageNum = 1;
                    mLogType = "";
                } else {
                    mTvOneWeek.setSelected(true);
                    mTvTwoWeek.setSelected(false);
                    mTvOneMonth.setSelected(false);
                    mPageNum = 1;
                    mLogType = "近1周日志";
                }
                getUnAssessedLogData(mPageNum, mLogType);
                BehaviorReporter.recordBehaviorWithAppCode(PeritonealDiaAssessNewActivity.this, "01000305", "6");
                break;
            // Same flow as the one-month filter, but with the two-week period label.
            case R.id.tv_two_week:
                if (isFastClick()) {
                    return;
                }
                mIsBottomSelect = false;
                if ("false".equals(mIsOnlyLook)) {
                    mTvBatchAssess.setVisibility(View.GONE);
                } else {
                    mTvBatchAssess.setVisibility(View.VISIBLE);
                }
                mTvGraphicView.setVisibility(View.VISIBLE);
                mLlBottomSelect.setVisibility(View.GONE);
                if (mTvTwoWeek.isSelected()) {
                    mTvTwoWeek.setSelected(false);
                    mPageNum = 1;
                    mLogType = "";
                } else {
                    mTvOneWeek.setSelected(false);
                    mTvTwoWeek.setSelected(true);
                    mTvOneMonth.setSelected(false);
                    mPageNum = 1;
                    mLogType = "近2周日志";
                }
                getUnAssessedLogData(mPageNum, mLogType);
                BehaviorReporter.recordBehaviorWithAppCode(PeritonealDiaAssessNewActivity.this, "01000306", "6");
                break;
            default:
                break;
        }
    }

    /**
     * Each return to the foreground resets the unassessed tab, clears the period filters, leaves
     * batch mode and select-all, and then fetches page 1 and the patient header again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mTvLogNotEvaluated.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
        mTvLogEvaluated.setTextColor(getResources().getColor(R.color.text_color_666666));
        mViewEvaluated.setVisibility(View.INVISIBLE);
        mViewNotEvaluated.setVisibility(View.VISIBLE);
        mLlLogNotEvaluated.setVisibility(View.VISIBLE);
        mLlLogEvaluated.setVisibility(View.GONE);
        mLLBottom.setVisibility(View.VISIBLE);
        if (mIvALLSelected.isSelected()) {
            mIvALLSelected.setSelected(false);
        }
        if ("false".equals(mIsOnlyLook)) {
            mTvBatchAssess.setVisibility(View.GONE);
        } else {
            mTvBatchAssess.setVisibility(View.VISIBLE);
        }
        mTvGraphicView.setVisibility(View.VISIBLE);
        mLlBottomSelect.setVisibility(View.GONE);
        mTvOneMonth.setSelected(false);
        mTvOneWeek.setSelected(false);
        mTvTwoWeek.setSelected(false);
        mIsBottomSelect = false;
        mPageNum = 1;
        mLogType = "";
        getUnAssessedLogData(mPageNum, mLogType);
        getFtPatientInfo(mPatientId);
    }

    /**
     * Updates the "全选(num/items)" counter, where items is the row count capped at 7. The
     * all-selected icon is on only when items is nonzero and every capped slot is checked.
     * Example: 9 rows with 7 checked give (7/7) with the icon on; 3 rows with 2 checked give (2/3)
     * with the icon off.
     */
    private void judgeState() {
        int items = mPDllPatientList.size();
        int num = 0;
        if (mPDllPatientList.size() > 6) {
            items = 7;
        } else {
            items = mPDllPatientList.size();
        }
        for (int i = 0; i < mPDllPatientList.size(); i++) {
            if (mPDllPatientList.get(i).isSelect()) {
                num++;
            }
        }

        mTvSelectAll.setText("全选(" + num + "/" + items + ")");

        if (items == 0) {
            mIvALLSelected.setSelected(false);
        } else if (items == num) {
            mIvALLSelected.setSelected(true);
        } else {
            mIvALLSelected.setSelected(false);
        }
    }

    /**
     * 获取腹透病人信息
     *
     * @param patientId
     */
    private void getFtPatientInfo(String patientId) {
        // Unlike most requests here, this one reads the credentials through the Constants key
        // names.
        final String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String url = "module=STW&action=Patient&method=getPatBaseInfo&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject data) {
                // An empty or null reply leaves the header as it was.
                if (data == null || data.size() == 0) {
                    return;
                }
                JSON.toJSONString(data);
                String patientName = data.getString("patientName");
                String age = data.getString("age");
                String diagnosis = data.getString("diagnosis");
                String sex = data.getString("sex");
                // Stores the patient's user id in a field for later use by this activity.
                patientUserId = data.getString("userId");

                mTvName.setText(patientName);
                mTvSex.setText(sex);
                // The age string gets the unit "岁" (years) appended, and an empty diagnosis shows
                // the "no disease" placeholder.
                mTvAge.setText(age + "岁");
                if (TextUtils.isEmpty(diagnosis)) {
                    mTvDisease.setText("暂无疾病");
                } else {
                    mTvDisease.setText(diagnosis);
                }
            }
        });
    }

    private String patientUserId;
    /**
     * Text view of the current list header; AddHeadView sets it and sendPdLogAlerts(true) updates
     * it, so that path expects the header to have been built first.
     */
    private TextView tvMore;

    /**
     * Rebuilds the unassessed list's header. An existing header is removed first, so the block
     * below runs on every call and at most one header is present. With isRemind the message ends
     * in a clickable reminder link; without it, the message says a reminder was already sent
     * today.
     */
    private void AddHeadView(boolean isRemind) {
        // 添加头部布局
        if (mAdapter.getHeaderLayoutCount() > 0) {
            mAdapter.removeAllHeaderView();
        }
        if (mAdapter.getHeaderLayoutCount() == 0) {
            View headerView = LayoutInflater.from(this).inflate(R.layout.foot_view_peritoneal_dialysis, null);
            tvMore = (TextView) headerView.findViewById(R.id.tv_more);
            tvMore.setTextColor(getResources().getColor(R.color.text_color_999999));
            if (isRemind) {
                SpannableString ss = new SpannableString("患者昨日未填写腹透日志，去提醒>");
                ss.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        sendPdLogAlerts(true);
                    }

                    // Paints the link in the blue accent with no underline or shadow, in the
                    // normal default typeface.
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.text_color_4DA1FF));
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();
                        ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
                    }
                }, 12, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // ClickableSpan only receives taps when the text view uses LinkMovementMethod.
                tvMore.setMovementMethod(LinkMovementMethod.getInstance());
                tvMore.setText(ss);
                // 此处是设置点击是背景色
                tvMore.setHighlightColor(getResources().getColor(android.R.color.transparent));
            } else {
                tvMore.setText("患者昨日未填写腹透日志，今日已提醒");
            }
            mAdapter.addHeaderView(headerView);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取腹透记录信息
     */
    private void getPdRecRecord(String patientId) {
        final String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String url = "module=STW&action=PdRec&method=getPdRecRecord&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("doctorUserId", userId);
        params.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject data) {
                if (data == null || data.size() == 0) {
                    return;
                }
                JSON.toJSONString(data);
                String pdCount = data.getString("pdCount");
                data.getString("tuichu");
                String pdFunction = data.getString("pdFunction");
                String currentPdMode = data.getString("currentPdMode");
                String firstPdCathTime = data.getString("firstPdCathTime");
                String ckd = data.getString("ckd");
                String doctorName = data.getString("doctorName");
                String ckdUpdatedOn = data.getString("ckdUpdatedOn");

                mTvRecordCount.setText("腹透记录次数: " + (TextUtils.isEmpty(pdCount) ? "0" : pdCount));
                mTvOperationTime.setText("首次腹透置管手术时间: " + (TextUtils.isEmpty(firstPdCathTime) ? "—" : firstPdCathTime));
                mTvMode.setText("当前腹透透析方式: " + (TextUtils.isEmpty(currentPdMode) ? "—" : currentPdMode));
                mTvSignOut.setText("腹膜功能: " + (TextUtils.isEmpty(pdFunction) ? "—" : pdFunction));

                if (TextUtils.isEmpty(ckd)) {
                    mRlCkd.setVisibility(View.VISIBLE);
                    mTvCkd.setText("—");
                    mTvCkdTips.setVisibility(View.GONE);
                } else {
                    mRlCkd.setVisibility(View.VISIBLE);
                    mTvCkd.setText(ckd);
                    if (!TextUtils.isEmpty(doctorName) && !TextUtils.isEmpty(ckdUpdatedOn)) {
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
     * 获取未评估的日志
     */
    private void getUnAssessedLogData(int pageNum, String logType) {
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        JSONObject params = new JSONObject();
        params.put("pageNum", pageNum);
        params.put("patientId", mPatientId);
        params.put("logType", logType);
        String url = "module=STW&action=PdReviewRec&method=getPatientUnAssessedPdReviewList&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                // A failed request also puts the load-more footer into its failed state.
                mAdapter.loadMoreFail();
            }

            @Override
            public void success(JSONObject object) {
                if (object == null || object.size() == 0) {
                    return;
                }
                String status = object.getString("status");
                JSONArray data = object.getJSONArray("result");
                // An empty result on page 1 clears the list and hides the recycler. When reminders
                // are allowed, judgePdLogAlerts(isRemind=false) decides the empty view's reminder
                // state; otherwise the empty view is shown directly. An empty later page just ends
                // load-more.
                if (data == null || data.size() == 0) {
                    if (pageNum == 1) {
                        mPDllPatientList.clear();
                        mRvNotEvaluatedList.setVisibility(View.GONE);
                        if (!"false".equals(mIsOnlyLook)) {
                            judgePdLogAlerts(logType, false);
                        } else {
                            mLlNotEvaluatedEmptyView.setVisibility(View.VISIBLE);
                            setRoutineText(logType, false);
                        }
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                    return;
                }
                mLlNotEvaluatedEmptyView.setVisibility(View.GONE);
                mRvNotEvaluatedList.setVisibility(View.VISIBLE);
                // Prefixing the array with "" turns it into JSON text, so fastjson can parse it
                // into typed beans.
                List<PDpatientBean> list = JSON.parseArray("" + data, PDpatientBean.class);
                if (pageNum == 1) {
                    mPDllPatientList.clear();
                    // A page-1 status of the string "false" starts the reminder check in header
                    // mode, which can add a reminder banner above the rows.
                    if ("false".equals(status)) {
                        judgePdLogAlerts(logType, true);
                    }
                    mAdapter.setNewData(list);
                } else {
                    mAdapter.addData(list);
                }
                // Rows loaded during batch mode get their checkbox shown, so the selection UI
                // covers pages added by load-more.
                if (mIsBottomSelect) {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setShhowSelect(true);
                    }
                }

                mPDllPatientList.addAll(list);
                // Page size is taken as 10. Example: 10 rows keep load-more open for another page,
                // while 7 rows mark the end.
                if (list.size() < 10) {
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreComplete();
                }
                // The counter advances only after a non-empty page, so a failed or empty response
                // retries the same page.
                mPageNum++;
            }
        });
    }

    /**
     * 获取已评估的日志
     */
    private void getPatientAssessedPdReviewList(int mPageNum) {
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        JSONObject params = new JSONObject();
        params.put("pageNum", mPageNum);
        params.put("patientId", mPatientId);
        String url = "module=STW&action=PdReviewRec&method=getPatientAssessedPdReviewList&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                mRecordAdapter.loadMoreFail();
            }

            @Override
            public void success(JSONObject object) {
                // A null or empty reply shows the empty view regardless of the page requested.
                if (object == null || object.size() == 0) {
                    mLlTeamEmptyView.setVisibility(View.VISIBLE);
                    mRvEvaluatedList.setVisibility(View.GONE);
                    return;
                }
                JSONArray data = object.getJSONArray("assessedReviewList");
                List<PDpatientBean> list = JSON.parseArray("" + data, PDpatientBean.class);
                if (list == null || list.size() == 0) {
                    if (mPageNum == 1) {
                        mAlalreadyPDllPatientList.clear();
                        mRvEvaluatedList.setVisibility(View.GONE);
                        mLlTeamEmptyView.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        mRecordAdapter.loadMoreEnd();
                        return;
                    }
                }
                mLlTeamEmptyView.setVisibility(View.GONE);
                mRvEvaluatedList.setVisibility(View.VISIBLE);
                if (mPageNum == 1) {
                    mAlalreadyPDllPatientList.clear();
                    mRecordAdapter.setNewData(list);
                } else {
                    mRecordAdapter.addData(list);
                }
                mAlalreadyPDllPatientList.addAll(list);
                // Same page-size rule as the unassessed list: fewer than 10 rows ends load-more.
                if (list.size() < 10) {
                    mRecordAdapter.loadMoreEnd();
                } else {
                    mRecordAdapter.loadMoreComplete();
                }
                mAlreadyPageNum++;
            }
        });
    }

    /**
     * 发送未填写日志提示短信
     */
    private void sendPdLogAlerts(boolean isRemind) {
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        JSONObject param = new JSONObject();
        param.put("patientIds", mPatientId);
        param.put("doctorUserId", MyApplication.userId);
        String url = "module=STW&action=PdRec&method=sendPdLogAlerts&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, param, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                Toast.makeText(PeritonealDiaAssessNewActivity.this, "短信发送失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void success(JSONObject object) {
                if (object == null || object.size() == 0) {
                    Toast.makeText(PeritonealDiaAssessNewActivity.this, "短信发送失败", Toast.LENGTH_LONG).show();
                    return;
                }
                String status = object.getString("smsFlag");
                if ("success".equals(status)) {
                    Toast.makeText(PeritonealDiaAssessNewActivity.this, "短信发送成功", Toast.LENGTH_LONG).show();
                    if (isRemind) {
                        tvMore.setText("患者昨日未填写腹透日志，今日已提醒");
                        tvMore.setTextColor(getResources().getColor(R.color.text_color_999999));
                    } else {
                        mTvRemind.setTag("");
                        mTvRemind.setText("今日已提醒>");
                        mTvRemind.setTextColor(getResources().getColor(R.color.text_color_999999));
                    }
                } else {
                    Toast.makeText(PeritonealDiaAssessNewActivity.this, "短信发送失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 判断今日是否已发送未填写日志提示
     */
    private void judgePdLogAlerts(String logType, boolean isRemind) {
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        JSONObject param = new JSONObject();
        param.put("patientIds", mPatientId);
        String url = "module=STW&action=PdRec&method=judgePdLogAlerts&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, param, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                if (isRemind) {
                    AddHeadView(false);
                } else {
                    setRoutineText(logType, false);
                }
            }

            @Override
            public void success(JSONObject object) {
                if (object == null || object.size() == 0) {
                    if (isRemind) {
                        AddHeadView(false);
                    } else {
                        setRoutineText(logType, false);
                    }
                    return;
                }
                String name = object.getString("name");
                if (TextUtils.isEmpty(name)) {
                    if (isRemind) {
                        AddHeadView(true);
                    } else {
                        setRoutineText(logType, true);
                    }
                } else {
                    if (isRemind) {
                        AddHeadView(false);
                    } else {
                        setRoutineText(logType, false);
                    }
                }
            }
        });
    }

    /**
     * 日常文本操作
     *
     * @param logType
     * @param isRemind
     */
    private void setRoutineText(String logType, boolean isRemind) {
        mLlNotEvaluatedEmptyView.setVisibility(View.VISIBLE);
        if ("false".equals(mIsOnlyLook)) {
            mTvRemind.setVisibility(View.GONE);
        } else {
            mTvRemind.setVisibility(View.VISIBLE);
            if (!isRemind) {
                mTvRemind.setTag("");
                mTvRemind.setText("今日已提醒>");
                mTvRemind.setTextColor(getResources().getColor(R.color.text_color_999999));
            } else {
                mTvRemind.setTag("未提醒");
                mTvRemind.setText("去提醒>");
                mTvRemind.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
            }
        }
        //提示
        if (TextUtils.isEmpty(logType)) {
            mTvNotEvaluationRemind.setText("患者暂未填写腹透日志");
        } else if ("近1周日志".equals(logType)) {
            mTvNotEvaluationRemind.setText("患者暂未填写近1周腹透日志");
        } else if ("近2周日志".equals(logType)) {
            mTvNotEvaluationRemind.setText("患者暂未填写近2周腹透日志");
        } else {
            mTvNotEvaluationRemind.setText("患者暂未填写近1个月腹透日志");
        }
    }
}
