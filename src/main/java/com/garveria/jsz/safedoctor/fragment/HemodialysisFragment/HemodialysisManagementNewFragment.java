/*
 * Shows a hemodialysis dashboard with one of two panels, chosen in onResume from the stored
 * HemodialysisDoctorLeader preference. When that flag is false, loadHomePage fills a daily
 * summary: counts by treatment type with proportion bars, counts ended, started and not yet begun,
 * and the schedule date. Otherwise loadLeaderPageInfo fills the leader panel, filtered by the
 * session in timePeriod and the comma-joined room ids in selectedCenterIds. That panel shows
 * patient totals with month-over-month change, a pie chart drawn by updatePieChart and a per-room
 * list drawn by RoomAdapter. The room picker edits labelList, which is built from a loaded room
 * list, and reloads with the chosen ids. toPercentages turns counts into whole percentages that
 * add up to 100, which are used for labels, progress bars and layout weights.
 */
package com.garveria.jsz.safedoctor.fragment.HemodialysisFragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.HHealthEducationSecondNewActivity;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity3;
import com.garveria.jsz.safedoctor.activity.webview.WebViewShowRefreshActivity;
import com.garveria.jsz.safedoctor.activity.webview.WebViewWatchNewActivity;
import com.garveria.jsz.safedoctor.entity.BeanHemodialysisRoomBase;
import com.garveria.jsz.safedoctor.entity.BeanLabelBase;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.DateUtils;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.DividerLine;
import com.garveria.jsz.safedoctor.view.MyDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.github.mikephil.charting.animation.Easing;

import com.github.mikephil.charting.components.Legend;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import com.github.mikephil.charting.formatter.PercentFormatter;

public class HemodialysisManagementNewFragment extends Fragment {
    /**
     * contentUnbinder keeps the binding made on first inflation. viewUnbinder keeps the latest
     * binding, and onDestroyView releases only viewUnbinder.
     */
    Unbinder contentUnbinder;
    Unbinder viewUnbinder;
    /**
     * Inflated once and kept across view recreations, so onCreateView returns the same hierarchy
     * each time and initView runs only on the first call.
     */
    private View rootView;
    @BindView(R.id.tv_today_arrangement)
    TextView mTvTodayArrangement;
    @BindView(R.id.tv_hd)
    TextView mTvHd;
    @BindView(R.id.tv_hdf)
    TextView mTvHdf;
    @BindView(R.id.tv_hd_proportion)
    TextView mTvHDProPortion;
    @BindView(R.id.tv_hdf_proportion)
    TextView mTvHDFProPortion;
    @BindView(R.id.tv_other_proportion)
    TextView mTvOtherProPortion;
    @BindView(R.id.tv_end_number)
    TextView mTvEndNumber;
    @BindView(R.id.tv_begin_number)
    TextView mTvBeginNumber;
    @BindView(R.id.tv_not_yet_number)
    TextView mTvNotYetNumber;
    @BindView(R.id.tv_schedule_date)
    TextView mTvScheduleDate;
    @BindView(R.id.tv_future_number)
    TextView mTvFutureNumber;
    @BindView(R.id.iv_row_bed)
    ImageView mIvRowBed;
    @BindView(R.id.tv_row_bed)
    TextView mTvRowBed;
    @BindView(R.id.tv_row_bed_detail)
    TextView mTvRowBedDetail;
    @BindView(R.id.tv_central_statistics)
    TextView mTvCentralStatistics;
    @BindView(R.id.tv_growth_trend)
    TextView mTvGrowthTrend;
    @BindView(R.id.iv_hemodialysis_room)
    ImageView mIvHemodialysisRoom;
    @BindView(R.id.tv_dialysis_statistics)
    TextView mTvDialysisStatistics;
    @BindView(R.id.iv_schedule)
    ImageView mIvSchedule;
    @BindView(R.id.iv_abnormal_data)
    ImageView mIvAbnormalData;
    @BindView(R.id.tv_abnormal_data)
    TextView mTvAbnormalData;
    @BindView(R.id.rl_abnormal_data)
    RelativeLayout mRlAbnormalData;
    @BindView(R.id.iv_patient_inquiry)
    ImageView mIvPatientInquiry;
    @BindView(R.id.rl_patient_inquiry)
    RelativeLayout mRlPatientInquiry;
    @BindView(R.id.tv_morning)
    TextView mTvMorning;
    @BindView(R.id.tv_afternoon)
    TextView mTvAfternoon;
    @BindView(R.id.tv_night)
    TextView mTvNight;
    @BindView(R.id.tv_other)
    TextView mTvOther;
    @BindView(R.id.ll_hemodialysis_state)
    LinearLayout mLlHemodialysisState;
    @BindView(R.id.rl_dialysis_statistics)
    RelativeLayout mRlDialysisStatistics;
    @BindView(R.id.tv_hemodialysis_time_tips)
    TextView mTvHemodialysisTimeTips;
    @BindView(R.id.ll_doctor)
    LinearLayout mLlDoctor;
    @BindView(R.id.ll_leader)
    LinearLayout mLlLeader;
    @BindView(R.id.rv_hemodialysis_list)
    RecyclerView mRvHemodialysisList;
    @BindView(R.id.ll_hemodialysis_room_empty_view)
    LinearLayout mLlHemodialysisRoomEmptyView;
    @BindView(R.id.ll_chart_empty_view)
    LinearLayout mLlChartEmptyView;
    @BindView(R.id.iv_arrangement_inquiry)
    ImageView mIvArrangementInquiry;
    @BindView(R.id.rl_arrangement_inquiry)
    RelativeLayout mRlArrangementInquiry;
    @BindView(R.id.iv_leave_situation)
    ImageView mIvLeaveSituation;
    @BindView(R.id.tv_leave_situation)
    TextView mTvLeaveSituation;
    @BindView(R.id.rl_leave_situation)
    RelativeLayout mRlLeaveSituation;
    @BindView(R.id.iv_patient_care)
    ImageView mIvPatientCare;
    @BindView(R.id.rl_patient_care)
    RelativeLayout mRlPatientCare;
    @BindView(R.id.iv_health_assessment)
    ImageView mIvHealthAssessment;
    @BindView(R.id.rl_health_assessment)
    RelativeLayout mRlHealthAssessment;
    @BindView(R.id.iv_health_education)
    ImageView mIvHealthEducation;
    @BindView(R.id.rl_health_education)
    RelativeLayout mRlHealthEducation;
    @BindView(R.id.iv_feel)
    ImageView mIvFeel;
    @BindView(R.id.tv_leave_feel)
    TextView mTvLeaveFeel;
    @BindView(R.id.rl_feel)
    RelativeLayout mRlFeel;
    @BindView(R.id.rl_questionnaire)
    RelativeLayout mRlQuestionnaire;
    @BindView(R.id.tv_all_title)
    TextView mTvAllTitle;
    @BindView(R.id.tv_all_patient_count)
    TextView mTvAllPatientCount;
    @BindView(R.id.iv_all_patient)
    ImageView mIvAllPatient;
    @BindView(R.id.tv_all_growth_count)
    TextView mTvAllGrowthCount;
    @BindView(R.id.ll_all_hemodialysis_name)
    LinearLayout mLlAll;
    @BindView(R.id.tv_long_time_patient_count)
    TextView mTvLongTimePatientCount;
    @BindView(R.id.iv_long_time_patient)
    ImageView mIvLongTimePatient;
    @BindView(R.id.iv_long_growth_count)
    ImageView mIvLongGrowthCount;
    @BindView(R.id.tv_long_growth_count)
    TextView mTvLongGrowthCount;
    @BindView(R.id.tv_all_temp_time_patient)
    TextView mTvAllTempTimePatient;
    @BindView(R.id.iv_temp_time_patient)
    ImageView mIvTempTimePatient;
    @BindView(R.id.tv_temp_growth_count)
    TextView mTvTempGrowthCount;
    @BindView(R.id.iv_temp_growth_count)
    ImageView mIvTempGrowthCount;
    @BindView(R.id.tv_schedule_date_new)
    TextView mTvScheduleDateNew;
    @BindView(R.id.ll_not_rest)
    LinearLayout mLlNotRest;
    @BindView(R.id.ll_end_number)
    LinearLayout mLLendNumber;
    @BindView(R.id.ll_begin_number)
    LinearLayout mLLBeginNumber;
    @BindView(R.id.ll_not_yet_number)
    LinearLayout mLLNoyYetNumber;
    @BindView(R.id.ll_patient_count)
    LinearLayout mLlPatientCount;
    @BindView(R.id.tv_today_bed_count)
    TextView mTvTodayBedCount;
    @BindView(R.id.tv_hd_count)
    TextView mTvHDCount;
    @BindView(R.id.tv_hdf_count)
    TextView mTvHDFCount;
    @BindView(R.id.tv_other_count)
    TextView mTvOtherCount;
    @BindView(R.id.view_health_assessment)
    View mViewHealthAssessment;
    @BindView(R.id.view_iv_feel)
    View mViewIvFeel;
    /**
     * Used only in the leader panel; initView sets its style once and updatePieChart replaces its
     * data on each leader load.
     */
    @BindView(R.id.chart1)
    PieChart chart;
    @BindView(R.id.ll_today_number_beds)
    LinearLayout mLlTodayNumberBeds;
    @BindView(R.id.tv_hd_progress)
    ProgressBar mPBHDProgress;
    @BindView(R.id.tv_hdf_progress)
    ProgressBar mPBHDFProgress;
    @BindView(R.id.tv_other_progress)
    ProgressBar mPBOtherProgress;
    /**
     * The same list instance is handed to RoomAdapter in initView, so clearing and refilling it
     * and then calling notifyDataSetChanged updates the rows; the phone click handler indexes into
     * it by adapter position.
     */
    private List<BeanHemodialysisRoomBase> roomList = new ArrayList<>();
    /**
     * Room choices for the picker dialog, shared with LabelAdapter. Each entry carries its own
     * selected flag, which stays set between dialog openings until the list is rebuilt or the
     * clear button resets it.
     */
    private List<BeanLabelBase> labelList = new ArrayList<>();
    private RoomAdapter roomAdapter;
    private LabelAdapter labelAdapter;
    /**
     * Created on the first call to showRoomSelectDialog and reused after that.
     */
    private MyDialog tagDialog;
    private RecyclerView tagRecyclerView;
    // 用户选择的科室id
    private String selectedCenterIds = "";
    /**
     * Starts null; onResume on the leader path or a session button assigns it before any leader
     * load sends it as the session parameter.
     */
    private String timePeriod;//1上午，2下午，3晚上
    /**
     * Holds the dialysisPeriod of the last leader load that rebuilt labelList; a load for a
     * different session triggers another rebuild.
     */
    private String lastLoadedCenterId;
    /**
     * This flag starts true and is set by the session buttons and on resume. RoomAdapter reads it every
     * time it binds a row.
     */
    private boolean inDialysisTime = true;//是否在透析时间

    /**
     * One-time setup, run from onCreateView after ButterKnife has bound the views it uses: it
     * attaches RoomAdapter to the room list, styles the pie chart and registers the handler for
     * the phone icon in each row.
     */
    private void initView() {
        // The list does not take part in nested scrolling, so the enclosing scrolling container
        // handles the scroll.
        mRvHemodialysisList.setNestedScrollingEnabled(false);
        mRvHemodialysisList.setLayoutManager(new LinearLayoutManager(getContext()));
        roomAdapter = new RoomAdapter(R.layout.item_hemodialysis_patient_room, roomList);
        mRvHemodialysisList.setAdapter(roomAdapter);
        // Percent mode makes the chart scale slice values to shares of the whole, which
        // PercentFormatter in updatePieChart then prints.
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        chart.setExtraOffsets(5, 10, 5, 5);
        chart.setDragDecelerationFrictionCoef(0.95f);
        chart.setEntryLabelColor(getResources().getColor(R.color.text_color_222222));
        chart.setEntryLabelTextSize(11f);
        // This second call replaces the offsets set a few lines above, leaving 20 on the left and
        // right and none at the top or bottom.
        chart.setExtraOffsets(20, 0, 20, 0);
        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.WHITE);
        // The hole radius is a percentage of the chart radius; the placeholder path in
        // updatePieChart raises it to 70 for a thinner ring.
        chart.setHoleRadius(58f);
        //半透明圈
        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);
        chart.setTransparentCircleRadius(61f);
        //中间显示文字
        chart.setDrawCenterText(true);
        //可旋转
        chart.setRotationEnabled(true);
        //初始旋转角度
        chart.setRotationAngle(0);
        // 是否可以高亮,选中某一个数据
        chart.setHighlightPerTapEnabled(true);
        // 饼图 添加数据时，显示的一个动画
        chart.animateY(1400, Easing.EaseInOutQuad);

        // 图例设置
        Legend legend = chart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setDrawInside(false);
        // The legend is configured and then disabled, so slice names appear only as entry labels
        // next to the slices.
        legend.setEnabled(false);

        // Only the phone icon is handled here; RoomAdapter registers it as a clickable child in
        // convert.
        roomAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_phone) {
                    // position indexes roomList directly because the adapter was built over that
                    // same list.
                    BeanHemodialysisRoomBase beanHemodialysisRoomBase = roomList.get(position);
                    // A null row or an empty number shows a toast ('无手机号码', no mobile number)
                    // instead of dialing.
                    if (beanHemodialysisRoomBase != null && !TextUtils.isEmpty(beanHemodialysisRoomBase.getMobilePhoneNumber())) {
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call; the server call request is sent right after.
                        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + beanHemodialysisRoomBase.getMobilePhoneNumber()));
                        dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(dialIntent);
                        callNumber(beanHemodialysisRoomBase.getMobilePhoneNumber());
                    } else {
                        Toast.makeText(getContext(), "无手机号码", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    //打电话
    private void callNumber(final String number) {
        // Sends the HDS call request, with this user's stored mobile number as caller and the
        // row's number as callee. The request is wrapped: the outer url carries the app token, and
        // the body holds the HDS address with its token and secret key as uri, the method GET and
        // an empty param. The reply is ignored and failures are only logged.
        String mine = StwPreferences.getInstance(getContext()).getString(Constants.Mobile, "");
        String tokenId = StwPreferences.getInstance(getActivity()).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(getContext()).getString("secretKey", null);

        String HDSSecretKey = StwPreferences.getInstance(getContext()).getString(Constants.HDSSecretKey, null);
        String HDSToken = StwPreferences.getInstance(getContext()).getString(Constants.HDSToken, null);
        String url = "module=STW&action=System&method=sendRequestUtil&token=" + tokenId;
        JSONObject requestBody = new JSONObject();
        JSONObject param = new JSONObject();
        requestBody.put("uri", Constants.getHemodialysis_Center_Web() + "/web?module=STW&action=HDS&method=call&tokenId=" + HDSToken + "&secretKey=" + HDSSecretKey + "&caller=" + mine + "&callee=" + number);
        requestBody.put("method", "GET");
        requestBody.put("param", param);
        ServiceServletProxy.getDefault().request(url, requestBody, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject response) {
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    /**
     * Builds the pie chart's center text: a small, regular caption on the first line and the
     * current count in large bold below it. Span bounds 0 to 4 cover exactly the four caption
     * characters, and 4 onward covers the line break and the count, so changing the caption means
     * changing these bounds.
     */
    private SpannableString buildCenterLabel(String currentUser){
        SpannableString styledText = new SpannableString("当前在透\n" + currentUser);
        styledText.setSpan(new RelativeSizeSpan(0.85f), 0, 4, 0);
        styledText.setSpan(new StyleSpan(Typeface.NORMAL), 0, 4, 0);
        styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_222222)), 0, 4, 0);
        styledText.setSpan(new RelativeSizeSpan(1.65f), 4, styledText.length(), 0);
        styledText.setSpan(new StyleSpan(Typeface.BOLD), 4, styledText.length(), 0);
        styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_444B67)), 4, styledText.length(), 0);
        return styledText;
    }

    /**
     * Loads the doctor panel's daily summary and fills its views in the success callback. Every
     * count field is parsed with an empty value treated as 0, and the shares shown come from
     * toPercentages.
     */
    private void loadHomePage() {
        String tokenId = StwPreferences.getInstance(getActivity()).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(getContext()).getString("secretKey", null);
        String HDSSecretKey = StwPreferences.getInstance(getContext()).getString(Constants.HDSSecretKey, null);
        String HDSToken = StwPreferences.getInstance(getContext()).getString(Constants.HDSToken, null);
        String url = "module=STW&action=System&method=sendRequestUtil&token=" + tokenId;
        JSONObject requestBody = new JSONObject();
        JSONObject param = new JSONObject();
        requestBody.put("uri", Constants.getHemodialysis_Center_Web() + "/web?module=STW&action=HDS&method=getHomePage&tokenId=" + HDSToken + "&secretKey=" + HDSSecretKey);
        requestBody.put("method", "GET");
        requestBody.put("param", param);
        ServiceServletProxy.getDefault().request(url, requestBody, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void success(JSONObject response) {
                // An empty response or an empty result leaves the views as they were.
                if (response != null && response.size() != 0) {
                    String result = response.getString("result");
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    // The callback can arrive after onDestroyView has unbound the views, which
                    // nulls the bound fields; this one check on a bound view stops all later view
                    // updates.
                    if (mTvHDCount == null) {
                        return;
                    }
                    // result is a JSON string nested inside the response, so it is parsed a second
                    // time.
                    JSONObject jsonObject = JSON.parseObject(result);
                    String totalNumber = jsonObject.getString("totalNumber");
                    String beginNumber = jsonObject.getString("beginNumber");
                    String scheduleDate = jsonObject.getString("scheduleDate");
                    String notYetNumber = jsonObject.getString("notYetNumber");
                    String endNumber = jsonObject.getString("endNumber");
                    String hdfCount = jsonObject.getString("HDF");
                    String hdCount = jsonObject.getString("HD");
                    String otherCount = jsonObject.getString("others");


                    mTvHDCount.setText(TextUtils.isEmpty(hdCount) ? "0" : hdCount);
                    mTvHDFCount.setText(TextUtils.isEmpty(hdfCount) ? "0" : hdfCount);
                    mTvOtherCount.setText(TextUtils.isEmpty(otherCount) ? "0" : otherCount);

                    // Counts in the fixed order HD, HDF, others, matching the three proportion
                    // labels and progress bars below.
                    int[] colorArr = new int[3];
                    if (TextUtils.isEmpty(hdCount)) {
                        colorArr[0] = 0;
                    } else {
                        colorArr[0] = Integer.parseInt(hdCount);
                    }
                    if (TextUtils.isEmpty(hdfCount)) {
                        colorArr[1] = 0;
                    } else {
                        colorArr[1] = Integer.parseInt(hdfCount);
                    }
                    if (TextUtils.isEmpty(otherCount)) {
                        colorArr[2] = 0;
                    } else {
                        colorArr[2] = Integer.parseInt(otherCount);
                    }
                    // Total arranged today, shown as 0 when the field is absent.
                    mTvTodayArrangement.setText(TextUtils.isEmpty(totalNumber) ? "0" : totalNumber);


                    // Computed before the all-zero check; when all three counts are zero the
                    // result is not shown, because that branch hides the labels and zeroes the
                    // bars. Example: HD 5, HDF 3, others 2 gives 50, 30, 20.
                    int[] precent = toPercentages(colorArr, 0);

                    if (colorArr[0] == 0 && colorArr[1] == 0 && colorArr[2] == 0) {
                        mTvHDProPortion.setVisibility(View.GONE);
                        mTvHDFProPortion.setVisibility(View.GONE);
                        mTvOtherProPortion.setVisibility(View.GONE);
                        mPBHDProgress.setProgress(0);
                        mPBHDFProgress.setProgress(0);
                        mPBOtherProgress.setProgress(0);
                    } else {
                        mTvHDProPortion.setVisibility(View.VISIBLE);
                        mTvHDFProPortion.setVisibility(View.VISIBLE);
                        mTvOtherProPortion.setVisibility(View.VISIBLE);
                        // Labels read '占N%' (a share of N percent), and the bars take the same
                        // whole numbers.
                        mTvHDProPortion.setText("占" + precent[0] + "%");
                        mTvHDFProPortion.setText("占" + precent[1] + "%");
                        mTvOtherProPortion.setText("占" + precent[2] + "%");
                        mPBHDProgress.setProgress(precent[0]);
                        mPBHDFProgress.setProgress(precent[1]);
                        mPBOtherProgress.setProgress(precent[2]);
                    }


                    // The order here is ended, started, not yet, matching the three blocks whose
                    // weights are set below.
                    int[] colorArr2 = new int[3];
                    if (TextUtils.isEmpty(endNumber)) {
                        colorArr2[0] = 0;
                        mTvEndNumber.setText("0");
                    } else {
                        colorArr2[0] = Integer.parseInt(endNumber);
                        mTvEndNumber.setText(endNumber);
                    }
                    if (TextUtils.isEmpty(beginNumber)) {
                        colorArr2[1] = 0;
                        mTvBeginNumber.setText("0");
                    } else {
                        colorArr2[1] = Integer.parseInt(beginNumber);
                        mTvBeginNumber.setText(beginNumber);
                    }
                    if (TextUtils.isEmpty(notYetNumber)) {
                        colorArr2[2] = 0;
                        mTvNotYetNumber.setText("0");
                    } else {
                        colorArr2[2] = Integer.parseInt(notYetNumber);
                        mTvNotYetNumber.setText(notYetNumber);
                    }

                    // With no patients at all, the three blocks get equal weight 33, so the bar is
                    // still split evenly.
                    if (colorArr2[0] == 0 && colorArr2[1] == 0 && colorArr2[2] == 0) {
                        LinearLayout.LayoutParams layoutParamm1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 33);
                        LinearLayout.LayoutParams layoutParamm2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 33);
                        LinearLayout.LayoutParams layoutParamm3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 33);
                        mLLendNumber.setLayoutParams(layoutParamm1);
                        mLLBeginNumber.setLayoutParams(layoutParamm2);
                        mLLNoyYetNumber.setLayoutParams(layoutParamm3);
                    } else {
                        // Otherwise each block's weight is its whole percentage: ended 1, started
                        // 1, not yet 2 gives 25, 25, 50. With WRAP_CONTENT width each block keeps
                        // its content width, and these weights share out only the leftover space.
                        int[] colorArr3 = toPercentages(colorArr2, 0);
                        LinearLayout.LayoutParams layoutParamm4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, colorArr3[0]);
                        LinearLayout.LayoutParams layoutParamm5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, colorArr3[1]);
                        LinearLayout.LayoutParams layoutParamm6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, colorArr3[2]);
                        mLLendNumber.setLayoutParams(layoutParamm4);
                        mLLBeginNumber.setLayoutParams(layoutParamm5);
                        mLLNoyYetNumber.setLayoutParams(layoutParamm6);
                    }
                    Date date;
                    int dayOfWeek;
                    String weekCH;
                    // A missing schedule date falls back to today, formatted with the same pattern
                    // so the label looks the same.
                    if (TextUtils.isEmpty(scheduleDate)) {
                        date = DateUtils.currentDate(DateUtils.DATE_PATTERN);
                        scheduleDate = DateUtils.formatDate(date, DateUtils.DATE_PATTERN);
                        dayOfWeek = DateUtils.getWeekday(date);
                        weekCH = getWeekdayText(dayOfWeek);
                    } else {
                        date = DateUtils.parseDate(scheduleDate, DateUtils.DATE_PATTERN);
                        dayOfWeek = DateUtils.getWeekday(date);
                        weekCH = getWeekdayText(dayOfWeek);
                    }
                    // Shown as the date followed by the weekday text from getWeekdayText in
                    // parentheses.
                    mTvScheduleDate.setText(scheduleDate + "(" + weekCH + ")");
                    // The future count is always shown as 0; no response field feeds it.
                    mTvFutureNumber.setText("未到透析人数:" + "0");
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    /**
     * Loads the leader panel for the given room ids (comma-joined, empty for all rooms) and
     * session ('1', '2' or '3'). On success it fills the three patient totals and their change,
     * shows the current time, and then either rebuilds the room list and pie chart or, when the
     * response carries a message, hides them behind the empty chart view. It is called from
     * onResume, from the session buttons and from both dialog buttons.
     */
    private void loadLeaderPageInfo(String centerIds, String dialysisPeriod) {
        String tokenId = StwPreferences.getInstance(getActivity()).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(getContext()).getString("secretKey", null);

        String HDSSecretKey = StwPreferences.getInstance(getContext()).getString(Constants.HDSSecretKey, null);
        String HDSToken = StwPreferences.getInstance(getContext()).getString(Constants.HDSToken, null);
        String url = "module=STW&action=System&method=sendRequestUtil&token=" + tokenId;
        JSONObject requestBody = new JSONObject();
        JSONObject param = new JSONObject();
        requestBody.put("uri", Constants.getHemodialysis_Center_Web() + "/web?module=STW&action=HDS&method=getPageInforForLeader&tokenId=" + HDSToken + "&secretKey=" + HDSSecretKey + "&centerId=" + centerIds + "&session=" + dialysisPeriod);
        requestBody.put("method", "GET");
        requestBody.put("param", param);
        ServiceServletProxy.getDefault().request(url, requestBody, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void success(JSONObject response) {
                // As in loadHomePage, an empty response or result leaves the panel unchanged.
                if (response != null && response.size() != 0) {
                    String result = response.getString("result");
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    // Guards against updating views after onDestroyView has unbound them.
                    if (mTvAllPatientCount == null) {
                        return;
                    }
                    // result is a nested JSON string and needs its own parse.
                    JSONObject jsonObject = JSON.parseObject(result);
                    String totalNumber = jsonObject.getString("total");
                    String longTermPatient = jsonObject.getString("long_term_patient");
                    String shortTermPatient = jsonObject.getString("short_term_patient");
                    jsonObject.getString("total_b");
                    jsonObject.getString("long_term_patient_b");
                    jsonObject.getString("short_term_patient_b");
                    String totalD = jsonObject.getString("total_d_value");
                    String LongTermPatientD = jsonObject.getString("long_term_patient_d_value");
                    String shortTermPatientD = jsonObject.getString("short_term_patient_d_value");
                    String totalNow = jsonObject.getString("totalNow");
                    String otherNumber = jsonObject.getString("other");
                    String hdfNumber = jsonObject.getString("HDF");
                    String hdNumber = jsonObject.getString("HD");
                    String message = jsonObject.getString("message");
                    String allNum = jsonObject.getString("allNum");
                    mTvAllPatientCount.setText(TextUtils.isEmpty(totalNumber) ? "0" : totalNumber);
                    // An empty or exactly '0' difference hides the change line and icon. Otherwise
                    // a leading minus means a drop: '-3' loses its minus and reads '较上月下降3人' (3
                    // fewer than last month) with the down icon, while '5' reads as a rise of 5
                    // with the up icon.
                    if (TextUtils.isEmpty(totalD) || "0".equals(totalD)) {
                        mTvAllGrowthCount.setVisibility(View.GONE);
                        mIvAllPatient.setVisibility(View.GONE);
                    } else {
                        mTvAllGrowthCount.setVisibility(View.VISIBLE);
                        mIvAllPatient.setVisibility(View.VISIBLE);
                        if (totalD.contains("-")) {
                            totalD = totalD.replace("-", "");
                            mTvAllGrowthCount.setText("较上月下降" + totalD + "人");
                            mIvAllPatient.setImageResource(R.drawable.ic_png_hemodialysis_patient_low);
                        } else {
                            mTvAllGrowthCount.setText("较上月增长" + totalD + "人");
                            mIvAllPatient.setImageResource(R.drawable.ic_png_hemodialysis_patient_up);
                        }
                    }
                    // The same rule as the total, applied to long-term patients.
                    mTvLongTimePatientCount.setText(TextUtils.isEmpty(longTermPatient) ? "0" : longTermPatient);
                    if (TextUtils.isEmpty(LongTermPatientD) || "0".equals(LongTermPatientD)) {
                        mTvLongGrowthCount.setVisibility(View.GONE);
                        mIvLongGrowthCount.setVisibility(View.GONE);
                    } else {
                        mTvLongGrowthCount.setVisibility(View.VISIBLE);
                        mIvLongGrowthCount.setVisibility(View.VISIBLE);

                        if (LongTermPatientD.contains("-")) {
                            LongTermPatientD = LongTermPatientD.replace("-", "");
                            mTvLongGrowthCount.setText("较上月下降" + LongTermPatientD + "人");
                            mIvLongGrowthCount.setImageResource(R.drawable.ic_png_hemodialysis_patient_low);
                        } else {
                            mTvLongGrowthCount.setText("较上月增长" + LongTermPatientD + "人");
                            mIvLongGrowthCount.setImageResource(R.drawable.ic_png_hemodialysis_patient_up);
                        }

                    }
                    // The same rule again, for short-term patients.
                    mTvAllTempTimePatient.setText(TextUtils.isEmpty(shortTermPatient) ? "0" : shortTermPatient);
                    if (TextUtils.isEmpty(shortTermPatientD) || "0".equals(shortTermPatientD)) {
                        mTvTempGrowthCount.setVisibility(View.GONE);
                        mIvTempGrowthCount.setVisibility(View.GONE);
                    } else {
                        mTvTempGrowthCount.setVisibility(View.VISIBLE);
                        mIvTempGrowthCount.setVisibility(View.VISIBLE);

                        if (shortTermPatientD.contains("-")) {
                            shortTermPatientD = shortTermPatientD.replace("-", "");
                            mTvTempGrowthCount.setText("较上月下降" + shortTermPatientD + "人");
                            mIvTempGrowthCount.setImageResource(R.drawable.ic_png_hemodialysis_patient_low);
                        } else {
                            mTvTempGrowthCount.setText("较上月增长" + shortTermPatientD + "人");
                            mIvTempGrowthCount.setImageResource(R.drawable.ic_png_hemodialysis_patient_up);
                        }
                    }

                    // The header shows the device clock, not a server time. Now is formatted,
                    // parsed back with DateUtils.DATE_PATTERN to get the date for the day label
                    // and weekday, and separately formatted as HH:mm.
                    Date time1 = new Date();
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String newStr = simpleDateFormat1.format(time1);//将当前时间按照上面格式转换为字符串
                    Date date = DateUtils.parseDate(newStr, DateUtils.DATE_PATTERN);
                    String rightDayStr = DateUtils.getDateLabel(date);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                    String str = simpleDateFormat.format(time1);//将当前时间按照上面格式转换为字符串
                    int dayOfWeek = DateUtils.getWeekday(date);
                    String weekCH = getWeekdayText(dayOfWeek);
                    mTvScheduleDateNew.setText(rightDayStr + " " + weekCH + "  " + str);


                    // An empty message means data is present. Any message hides the session
                    // content and shows the empty chart view, leaving roomList and the chart as
                    // they were.
                    if (TextUtils.isEmpty(message)) {
                        mLlNotRest.setVisibility(View.VISIBLE);
                        chart.setVisibility(View.VISIBLE);
                        mLlChartEmptyView.setVisibility(View.GONE);
                        // Cleared before refilling, so each load replaces the rows instead of
                        // appending to them.
                        roomList.clear();
                        // Rooms come from the list array of the parsed result.
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        // With no rooms, the empty view replaces the list; the state header stays
                        // visible either way.
                        if (jsonArray == null || jsonArray.size() == 0) {
                            mLlHemodialysisRoomEmptyView.setVisibility(View.VISIBLE);
                            mRvHemodialysisList.setVisibility(View.GONE);
                            mLlHemodialysisState.setVisibility(View.VISIBLE);
                        } else {
                            mLlHemodialysisRoomEmptyView.setVisibility(View.GONE);
                            mRvHemodialysisList.setVisibility(View.VISIBLE);
                            mLlHemodialysisState.setVisibility(View.VISIBLE);
                            // Rows are parsed by turning the array back into JSON text and mapping
                            // it onto BeanHemodialysisRoomBase.
                            List<BeanHemodialysisRoomBase> beanHemodialysisRoomList = JSON.parseArray(JSON.toJSONString(jsonArray), BeanHemodialysisRoomBase.class);
                            roomList.addAll(beanHemodialysisRoomList);
                            roomAdapter.notifyDataSetChanged();
                            // The picker's labels are rebuilt only on the first load or when the
                            // session differs from the last rebuild. Loads started by a session
                            // button have an empty room filter, so a rebuild they trigger lists
                            // every returned room. Later loads in the same session, including
                            // filtered ones, keep the existing labels and their selected flags.
                            if (TextUtils.isEmpty(lastLoadedCenterId) || !(lastLoadedCenterId.equals(dialysisPeriod))) {
                                lastLoadedCenterId = dialysisPeriod;
                                if (roomList != null && roomList.size() > 0) {
                                    List<BeanLabelBase> beanLabels = new ArrayList<>();
                                    for (int i = 0; i < roomList.size(); i++) {
                                        // Each label starts unselected and keeps the room's name
                                        // and center id, in the order the rows arrived.
                                        beanLabels.add(new BeanLabelBase(roomList.get(i).getCenterName(),false,roomList.get(i).getCenterId()));
                                    }
                                    labelList.clear();
                                    labelList.addAll(beanLabels);
                                }
                            }

                        }

                        // totalNow becomes the large second line of the center text.
                        chart.setCenterText(buildCenterLabel(totalNow));

                        // An empty value among these three fields counts as 0. When all three are
                        // zero, the chart falls back to the placeholder ring.
                        int hdfNum = TextUtils.isEmpty(hdfNumber) ? 0 : Integer.parseInt(hdfNumber);
                        int hdNum = TextUtils.isEmpty(hdNumber) ? 0 : Integer.parseInt(hdNumber);
                        int otherNum = TextUtils.isEmpty(otherNumber) ? 0 : Integer.parseInt(otherNumber);
                        // All zero draws the equal-thirds placeholder ring; otherwise real slices
                        // are drawn for the nonzero counts.
                        if (hdfNum == 0 && hdNum == 0 && otherNum == 0) {
                            updatePieChart(false, hdNumber, hdfNumber, otherNumber, allNum);
                        } else {
                            updatePieChart(true, hdNumber, hdfNumber, otherNumber, allNum);
                        }
                    } else {
                        mLlNotRest.setVisibility(View.GONE);
                        chart.setVisibility(View.GONE);
                        mLlChartEmptyView.setVisibility(View.VISIBLE);

                    }
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    /**
     * 绘制饼图
     */
    private void updatePieChart(boolean hasData, String hdNum, String hdfNum, String otherNum, String allNum) {
        // Replaces the chart data. Both paths show the bed total from allNum, with an empty value
        // shown as 0. Without data it draws a plain ring of three equal slices in three colours.
        // With data it adds one slice per nonzero count in the order HDF, HD, other, and builds
        // the colour list under the same conditions, so each colour stays paired with its slice.
        List<PieEntry> entries = new ArrayList<>();
        if (!hasData) {
            mLlTodayNumberBeds.setVisibility(View.VISIBLE);
            mTvTodayBedCount.setText(TextUtils.isEmpty(allNum) ? "0" : allNum);
            // A zero label size hides the repeated placeholder labels.
            chart.setEntryLabelTextSize(0);
            chart.setHoleRadius(70f);
            // The three placeholder entries are identical, so in percent mode each slice takes
            // exactly a third of the ring.
            Integer value = Integer.parseInt("100");
            String text1 = "HDF" + "100" + "位患者";
            entries.add(new PieEntry(value, text1));
            entries.add(new PieEntry(value, text1));
            entries.add(new PieEntry(value, text1));
            ArrayList<Integer> colors = new ArrayList<>();
            colors.add(Color.parseColor("#FC78B2"));
            colors.add(Color.parseColor("#0AC693"));
            colors.add(Color.parseColor("#FF17E5E5"));
            // Slice spacing, selection shift and value-line settings match the data path, so both
            // rings look alike.
            PieDataSet set = new PieDataSet(entries, "");
            set.setSliceSpace(3f);
            set.setSelectionShift(5f);
            set.setColors(colors);
            set.setValueLinePart1OffsetPercentage(70);
            set.setValueLinePart1Length(0.2f);
            set.setValueLinePart2Length(0.4f);
            set.setUsingSliceColorAsValueLineColor(true);
            PieData pieData = new PieData(set);
            pieData.setValueFormatter(new PercentFormatter(chart));
            // Values are formatted but drawn at size 0, so the placeholder shows no percentages.
            pieData.setValueTextSize(0f);
            pieData.setValueTextColor(Color.BLACK);
            chart.setData(pieData);
            // Clearing highlights means no slice stays highlighted after the data changes.
            chart.highlightValues(null);//设置不高亮
            chart.invalidate();
        } else {
            mLlTodayNumberBeds.setVisibility(View.VISIBLE);
            mTvTodayBedCount.setText(TextUtils.isEmpty(allNum) ? "0" : allNum);
            // Empty counts become '0' so parseInt succeeds and that slice is skipped.
            if (TextUtils.isEmpty(hdfNum)) {
                hdfNum = "0";
            }
            if (TextUtils.isEmpty(hdNum)) {
                hdNum = "0";
            }
            if (TextUtils.isEmpty(otherNum)) {
                otherNum = "0";
            }

            int intHdf = Integer.parseInt(hdfNum);
            int intHd = Integer.parseInt(hdNum);
            int intOther = Integer.parseInt(otherNum);

            String value1 = "HDF " + hdfNum + "位患者";
            String value2 = "HD " + hdNum + "位患者";
            String value3 = "其他 " + otherNum + "位患者";

            // Example: HDF 4, HD 0, other 1 gives two slices, HDF and other, which percent mode
            // labels 80% and 20%.
            if (intHdf != 0) {
                entries.add(new PieEntry(intHdf, value1));
            }
            if (intHd != 0) {
                entries.add(new PieEntry(intHd, value2));
            }
            if (intOther != 0) {
                entries.add(new PieEntry(intOther, value3));
            }
            // 颜色顺序与扇区顺序一致
            ArrayList<Integer> colors = new ArrayList<>();
            if (intHdf != 0) {
                colors.add(Color.parseColor("#0AC693"));//HDF
            }
            if (intHd != 0) {
                colors.add(Color.parseColor("#FF17E5E5"));  //HD
            }
            if (intOther != 0) {
                colors.add(Color.parseColor("#FC78B2"));  //其他
            }
            PieDataSet set = new PieDataSet(entries, "");
            set.setSliceSpace(3f);
            set.setSelectionShift(5f);
            set.setColors(colors);
            set.setValueLinePart1OffsetPercentage(70f);
            set.setValueLinePart1Length(0.2f);
            set.setValueLinePart2Length(0.4f);
            set.setUsingSliceColorAsValueLineColor(true);
            // Names and percentages are drawn outside the slices, joined by lines in the slice
            // colour as set above.
            set.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            set.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            PieData pieData = new PieData(set);
            // Because the chart uses percent values, the formatter prints each slice's share, not
            // its count.
            pieData.setValueFormatter(new PercentFormatter(chart));
            pieData.setValueTextSize(11f);
            pieData.setValueTextColor(Color.BLACK);
            chart.setData(pieData);
            chart.highlightValues(null);//设置不高亮
            // Redraws the chart with the new data set.
            chart.invalidate();
        }
    }

    /**
     * Opens the bottom room picker over labelList. The dialog is created on the first call and
     * reused afterwards; if it is already showing, the call returns without rebinding. Each new
     * opening binds a new LabelAdapter and fresh listeners to the same views.
     */
    private void showRoomSelectDialog() {
        // Recorded before creation so the divider is added only once: the dialog and its
        // RecyclerView are reused, and adding the decoration on every opening would stack
        // dividers.
        boolean firstShow = tagDialog == null;
        if (tagDialog == null) {
            tagDialog = new MyDialog(getContext(), R.layout.dialog_hemodialysis_name_tag, new int[]{R.id.tv_clear, R.id.tv_sure}, Gravity.BOTTOM);
            tagDialog.show();
        } else if (tagDialog.isShowing()) {
            // Already visible, so nothing is rebuilt.
            tagDialog.setCancelable(true);
            return;
        } else {
            tagDialog.show();
        }
        tagDialog.setCanceledOnTouchOutside(true);
        // On a reused dialog these lookups return the same view instances, so the listeners set
        // below replace the earlier ones.
        TextView tvClear = (TextView) tagDialog.findViewById(R.id.tv_clear);
        TextView tvSure = (TextView) tagDialog.findViewById(R.id.tv_sure);
        tagRecyclerView = (RecyclerView) tagDialog.findViewById(R.id.tag_rv_list);
        tagRecyclerView.setNestedScrollingEnabled(false);
        tagRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerLine diver4 = new DividerLine(LinearLayoutManager.VERTICAL);
        diver4.setSize(1);
        diver4.setColor(getResources().getColor(R.color.editTextStrokeColor));
        if (firstShow) {
            tagRecyclerView.addItemDecoration(diver4);
        }
        // A new adapter over the same labelList each time, so selections made earlier are still
        // shown.
        labelAdapter = new LabelAdapter(R.layout.item_dialog_select_hemodialysis_room_list, labelList);
        tagRecyclerView.setAdapter(labelAdapter);
        labelAdapter.notifyDataSetChanged();
        // Clear deselects every label, drops the room filter, reloads the current session for all
        // rooms and resets the title to '全部' (all).
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < labelList.size(); i++) {
                    labelList.get(i).setSelected(false);
                }
                selectedCenterIds = "";
                BehaviorReporter.recordBehaviorForUser(getContext(), "02000502");
                loadLeaderPageInfo(selectedCenterIds, timePeriod);
                tagDialog.dismiss();
                mTvAllTitle.setText("全部");
            }
        });
        // Confirm joins the ids and the names of the selected labels with commas, in list order,
        // then reloads with those ids. Example: selected ids 7 and 9 give '7,9'. With nothing
        // selected, the filter becomes empty and the title shows all rooms.
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String selectedId = "";
                String selectedName = "";
                for (int i = 0; i < labelList.size(); i++) {
                    if (labelList.get(i).isSelected()) {
                        selectedId = selectedId + labelList.get(i).getCenterId() + ",";
                        selectedName = selectedName + labelList.get(i).getName() + ",";
                    }
                }
                // Strips the trailing comma left by the loop.
                if (!TextUtils.isEmpty(selectedId)) {
                    selectedId = selectedId.substring(0, selectedId.length() - 1);
                }
                // The names are trimmed under the id check because each selected label appends a
                // comma-ended entry to both strings, so the two are empty or non-empty together.
                if (!TextUtils.isEmpty(selectedId)) {
                    selectedName = selectedName.substring(0, selectedName.length() - 1);
                }
                if (TextUtils.isEmpty(selectedName)){
                    mTvAllTitle.setText("全部");
                }else {
                    mTvAllTitle.setText(selectedName);
                }
                selectedCenterIds = selectedId;
                loadLeaderPageInfo(selectedCenterIds, timePeriod);
                tagDialog.dismiss();
            }
        });

        // Tapping a row flips its selected flag; nothing is sent until confirm is pressed.
        labelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (labelList.get(position) == null) {
                    return;
                }
                if (labelList.get(position).isSelected()) {
                    labelList.get(position).setSelected(false);
                } else {
                    labelList.get(position).setSelected(true);
                }
                // A full refresh redraws the colour and tick of the toggled row.
                labelAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Handles every bound click. The stored leader and high flags and the HDS token and secret key
     * are read on each click. Report links open web activities with the app and HDS credentials in
     * the URL. Session buttons switch the leader data, the room title opens the picker, and the
     * patient-service tiles pass a leader flag chosen from the two stored flags.
     */
    @OnClick({R.id.tv_central_statistics, R.id.tv_dialysis_statistics, R.id.tv_growth_trend, R.id.tv_row_bed_detail, R.id.tv_morning, R.id.tv_afternoon, R.id.tv_night,
            R.id.rl_patient_care, R.id.rl_health_assessment, R.id.rl_health_education, R.id.rl_leave_situation, R.id.rl_feel, R.id.rl_questionnaire, R.id.ll_all_hemodialysis_name})
    protected void onClickView(View v) {
        boolean doctorLeader = StwPreferences.getInstance(getContext()).getBoolean("HemodialysisDoctorLeader", false);
        boolean doctorHigh = StwPreferences.getInstance(getContext()).getBoolean("HemodialysisDoctorHigh", false);
        String HDSSecretKey = StwPreferences.getInstance(getContext()).getString(Constants.HDSSecretKey, null);
        String HDSToken = StwPreferences.getInstance(getContext()).getString(Constants.HDSToken, null);
        switch (v.getId()) {
            case R.id.tv_central_statistics:
                BehaviorReporter.recordBehaviorForUser(getContext(), "02000401");
                // Each statistics page URL carries the app token, user id and secret key, the HDS
                // token and secret key, and the HDS host and port.
                String url = Constants.Hemodialysis_Center_Web_URL + "/mobile/hemodialysisCenter/hemodialysisCharts/centralStatistics/centralStatistics.html?&tokenId=" + MyApplication.tokenId + "&doctorUserId=" + MyApplication.userId + "&secretKey=" + MyApplication.secretKey + "&hdToken=" + HDSToken+ "&hdSecretKey=" + HDSSecretKey+ "&hdIp="+ Constants.getHdIp()+"&hdPort="+ Constants.getHdPort();
                Intent intent = new Intent(getContext(), WebViewWatchNewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case R.id.tv_dialysis_statistics:
                BehaviorReporter.recordBehaviorForUser(getContext(), "01001001");
                String url_tjfx = Constants.Hemodialysis_Center_Web_URL + "/mobile/hemodialysisCenter/hemodialysisStatistics/hemodialysisStatistics.html?&tokenId=" + MyApplication.tokenId + "&doctorUserId=" + MyApplication.userId + "&secretKey=" + MyApplication.secretKey + "&userId=" + MyApplication.userId + "&hdToken=" + HDSToken+ "&hdSecretKey=" + HDSSecretKey+ "&hdIp="+ Constants.getHdIp()+"&hdPort="+ Constants.getHdPort();
                Intent intent1 = new Intent(getContext(), WebViewWatchNewActivity.class);
                intent1.putExtra("url", url_tjfx);
                startActivity(intent1);
                break;
            case R.id.tv_growth_trend:
                String url_ztqs = Constants.Hemodialysis_Center_Web_URL + "/mobile/hemodialysisCenter/hemodialysisCharts/trend/trend.html?&tokenId=" + MyApplication.tokenId + "&doctorUserId=" + MyApplication.userId + "&secretKey=" + MyApplication.secretKey + "&hdToken=" + HDSToken+ "&hdSecretKey=" + HDSSecretKey+ "&hdIp="+ Constants.getHdIp()+"&hdPort="+ Constants.getHdPort();
                Intent intent2 = new Intent(getContext(), WebViewWatchNewActivity.class);
                intent2.putExtra("url", url_ztqs);
                startActivity(intent2);
                break;
            case R.id.tv_row_bed_detail:
                BehaviorReporter.recordBehaviorForUser(getContext(), "01000901");
                String url_phcx = Constants.Hemodialysis_Center_Web_URL + "/mobile/hemodialysisCenter/bedQuery/bedQuery.html?&tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId + "&userId=" + MyApplication.userId + "&hdToken=" + HDSToken+ "&hdSecretKey=" + HDSSecretKey+ "&hdIp="+ Constants.getHdIp()+"&hdPort="+ Constants.getHdPort();
                Intent intent3 = new Intent(getContext(), WebViewWatchNewActivity.class);
                intent3.putExtra("url", url_phcx);
                startActivity(intent3);
                break;
            case R.id.tv_morning:
                // Tapping the session that is already selected does nothing, so it causes no
                // repeated load.
                if (!mTvMorning.isSelected()) {
                    BehaviorReporter.recordBehaviorForUser(getContext(), "02000501");
                    Calendar calendar = Calendar.getInstance();
                    // The live-data tip and inDialysisTime depend on the clock, not on the session
                    // chosen. At 14:00, choosing morning shows the non-dialysis tip and sets
                    // inDialysisTime false, so RoomAdapter leaves out ended counts.
                    if (calendar.get(Calendar.HOUR_OF_DAY) >= 0 && calendar.get(Calendar.HOUR_OF_DAY) <= 12) {
                        mTvHemodialysisTimeTips.setText("该时段正在血透中，为您实时更新各血透室数据");
                        inDialysisTime = true;
                    } else {
                        mTvHemodialysisTimeTips.setText("该时段为非透析时段，为您展示各血透室排床数据");
                        inDialysisTime = false;
                    }
                    mTvMorning.setSelected(true);
                    mTvAfternoon.setSelected(false);
                    mTvNight.setSelected(false);
                    // Switching session clears the room filter and resets the title before
                    // loading.
                    timePeriod = "1";
                    selectedCenterIds = "";
                    mTvAllTitle.setText("全部");
                    loadLeaderPageInfo(selectedCenterIds, timePeriod);
                }
                break;
            case R.id.tv_afternoon:
                if (!mTvAfternoon.isSelected()) {
                    BehaviorReporter.recordBehaviorForUser(getContext(), "02000501");
                    Calendar calendar = Calendar.getInstance();
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    // The afternoon counts as live from 13:00 to 16:59.
                    if (hour > 12 && hour < 17) {
                        mTvHemodialysisTimeTips.setText("该时段正在血透中，为您实时更新各血透室数据");
                        inDialysisTime = true;
                    } else {
                        mTvHemodialysisTimeTips.setText("该时段为非透析时段，为您展示各血透室排床数据");
                        inDialysisTime = false;
                    }
                    mTvAfternoon.setSelected(true);
                    mTvMorning.setSelected(false);
                    mTvNight.setSelected(false);
                    timePeriod = "2";
                    selectedCenterIds = "";
                    mTvAllTitle.setText("全部");
                    loadLeaderPageInfo(selectedCenterIds, timePeriod);
                }
                break;
            case R.id.tv_night:
                if (!mTvNight.isSelected()) {
                    BehaviorReporter.recordBehaviorForUser(getContext(), "02000501");
                    Calendar calendar = Calendar.getInstance();
                    mTvNight.setSelected(true);
                    mTvAfternoon.setSelected(false);
                    mTvMorning.setSelected(false);
                    // The night counts as live from 17:00 to the end of the day.
                    if (calendar.get(Calendar.HOUR_OF_DAY) >= 17 && calendar.get(Calendar.HOUR_OF_DAY) <= 24) {
                        mTvHemodialysisTimeTips.setText("该时段正在血透中，为您实时更新各血透室数据");
                        inDialysisTime = true;
                    } else {
                        mTvHemodialysisTimeTips.setText("该时段为非透析时段，为您展示各血透室排床数据");
                        inDialysisTime = false;
                    }
                    mTvNight.setSelected(true);
                    mTvAfternoon.setSelected(false);
                    mTvMorning.setSelected(false);
                    timePeriod = "3";
                    selectedCenterIds = "";
                    mTvAllTitle.setText("全部");
                    loadLeaderPageInfo(selectedCenterIds, timePeriod);
                }
                break;
            case R.id.ll_all_hemodialysis_name:
                // The picker needs labels, which exist only after a leader load has returned
                // rooms; otherwise a toast says no other rooms are available.
                if (labelList == null || labelList.size() == 0) {
                    Toast.makeText(getContext(), "暂无其他可供选择的血透室", Toast.LENGTH_LONG).show();
                } else {
                    showRoomSelectDialog();
                }
                break;
            case R.id.rl_health_education:
                String  MHealthEducation;
                // '3' when neither stored flag is set, '2' when either is; the next four tiles use
                // the same rule, each with its own behaviour code.
                if (!doctorLeader && !doctorHigh) {
                    MHealthEducation = "3";
                    BehaviorReporter.recordBehaviorForUser(getContext(), "03000101");
                } else {
                    MHealthEducation = "2";
                    BehaviorReporter.recordBehaviorForUser(getContext(), "01000401");
                }
                Intent educationIntent = new Intent(getContext(), HHealthEducationSecondNewActivity.class);
                educationIntent.putExtra("type", "HemodialysisPatient");
                educationIntent.putExtra("LeaderFlag", MHealthEducation);
                startActivity(educationIntent);
                break;
            case R.id.rl_health_assessment:
                String MHealthAssessment;
                if (!doctorLeader && !doctorHigh) {
                    MHealthAssessment = "3";
                    BehaviorReporter.recordBehaviorForUser(getContext(), "03000301");
                } else {
                    BehaviorReporter.recordBehaviorForUser(getContext(), "01000601");
                    MHealthAssessment = "2";
                }
                // The leader flag goes to the assessment page as leaderFlag, with pageType HD.
                String url_jkgl = "https://app.renal-portal.example/stw-web/mobile/healthAssessment/healthAssessmentIndex/healthAssessmentIndex.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&pageType=HD&leaderFlag=" + MHealthAssessment + "&doctorUserId=" + MyApplication.userId;
                Intent intent5 = new Intent(getContext(), NoTabWEBActivity3.class);
                intent5.putExtra("url", url_jkgl);
                startActivity(intent5);
                break;
            case R.id.rl_leave_situation:
                String MQuestionLeaveSituation;
                if (!doctorLeader && !doctorHigh) {
                    MQuestionLeaveSituation = "3";
                    BehaviorReporter.recordBehaviorForUser(getContext(), "03000501");
                } else {
                    BehaviorReporter.recordBehaviorForUser(getContext(), "01000801");
                    MQuestionLeaveSituation = "2";
                }
                String leaveSituation_url = "https://app.renal-portal.example/stw-web/mobile/hemodialysisDocMain/leaveApplyList/leaveApplyList.html?&tokenId=" + MyApplication.tokenId + "&leaderFlag=" + MQuestionLeaveSituation + "&secretKey=" + MyApplication.secretKey;
                Intent leaveSituationIntent = new Intent(getContext(), WebViewWatchNewActivity.class);
                leaveSituationIntent.putExtra("url", leaveSituation_url);
                startActivity(leaveSituationIntent);
                break;
            case R.id.rl_patient_care:
                String MQuestionPatientCare;
                if (!doctorLeader && !doctorHigh) {
                    MQuestionPatientCare = "3";
                    BehaviorReporter.recordBehaviorForUser(getContext(), "03000201");
                } else {
                    BehaviorReporter.recordBehaviorForUser(getContext(), "01000501");
                    MQuestionPatientCare = "2";
                }
                String patientCare_url = "https://app.renal-portal.example/stw-web/mobile/patientCare/doctor/doctorPatientCare.html?&tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&leaderFlag=" + MQuestionPatientCare + "&doctorUserId=" + MyApplication.userId + "&pageType=HemodialysisPatient";
                Intent patientCareIntent = new Intent(getContext(), WebViewShowRefreshActivity.class);
                patientCareIntent.putExtra("url", patientCare_url);
                startActivity(patientCareIntent);
                break;
            case R.id.rl_feel:
                String MQuestion2Feel;
                if (!doctorLeader && !doctorHigh) {
                    MQuestion2Feel = "3";
                    BehaviorReporter.recordBehaviorForUser(getContext(), "03000401");
                } else {
                    MQuestion2Feel = "2";
                    BehaviorReporter.recordBehaviorForUser(getContext(), "01000701");
                }
                // The feel page also receives the stored HDS user id.
                String hdsUserId = StwPreferences.getInstance(getActivity()).getString("HDSUserId", null);
                String feel_url = "https://app.renal-portal.example/stw-web/mobile/hemodialysisDocMain/feelingAfterPenetratingList/feelingAfterPenetratingList.html?tokenId=" + MyApplication.tokenId + "&userId=" + hdsUserId + "&leaderFlag=" + MQuestion2Feel + "&doctorUserId=" + MyApplication.userId + "&secretKey=" + MyApplication.secretKey;
                Intent feelIntent = new Intent(getContext(), WebViewWatchNewActivity.class);
                feelIntent.putExtra("url", feel_url);
                startActivity(feelIntent);
                break;
            case R.id.rl_questionnaire:
                String mobile = StwPreferences.getInstance(getContext()).getString(Constants.Mobile, "");
                // teamId and serviceCode are sent empty, and the stored mobile number goes last.
                String url_wenjuan = "https://app.renal-portal.example/stw-web/mobile/stw_new_doctor/questionnaire/questionnaireIndex_allnew.html?&tokenId=" + MyApplication.tokenId + "&doctorUserId=" + MyApplication.userId + "&secretKey=" + MyApplication.secretKey + "&showAll=3&type=1&sendType=1"+"&teamId=" + "&serviceCode=" + "&mobile=" + mobile;
                Intent intent8 = new Intent(getContext(), WebViewWatchNewActivity.class);
                intent8.putExtra("url", url_wenjuan);
                startActivity(intent8);
                break;
        }
    }

    /**
     * Inflates and binds once, then binds again on every call because onDestroyView unbinds the
     * views. Returning the cached rootView keeps the earlier adapter and chart setup without
     * running initView again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_hemodialysis_management_new, container, false);
            contentUnbinder = ButterKnife.bind(this, rootView);
            initView();
        }
        viewUnbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields, which the load callbacks check before touching any
        // views.
        viewUnbinder.unbind();
    }

    /**
     * Reloads on every resume: the doctor panel through loadHomePage, or the leader panel with the
     * session picked from the current hour. The live tip and inDialysisTime are set without a
     * clock check because the chosen session is the current one.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean doctorLeader = StwPreferences.getInstance(getContext()).getBoolean("HemodialysisDoctorLeader", false);
        // Doctor view: hide the leader panel and load the daily summary.
        if (!doctorLeader) {
            mLlLeader.setVisibility(View.GONE);
            mLlDoctor.setVisibility(View.VISIBLE);
            loadHomePage();
        } else {
            mLlLeader.setVisibility(View.VISIBLE);
            mLlDoctor.setVisibility(View.GONE);
            Calendar calendar = Calendar.getInstance();
            // The session is chosen from the current hour: 0 to 12 is morning ("1"), 13 to 16 is
            // afternoon ("2"), and 17 to 23 is night ("3"). That session is the live one, so
            // inDialysisTime and the tip text are set to match.
            if (calendar.get(Calendar.HOUR_OF_DAY) >= 0 && calendar.get(Calendar.HOUR_OF_DAY) <= 12) {
                mTvMorning.setSelected(true);
                mTvAfternoon.setSelected(false);
                mTvNight.setSelected(false);
                timePeriod = "1";
            } else if (calendar.get(Calendar.HOUR_OF_DAY) > 12 && calendar.get(Calendar.HOUR_OF_DAY) < 17) {
                mTvAfternoon.setSelected(true);
                mTvMorning.setSelected(false);
                mTvNight.setSelected(false);
                timePeriod = "2";
            } else {
                mTvNight.setSelected(true);
                mTvAfternoon.setSelected(false);
                mTvMorning.setSelected(false);
                timePeriod = "3";
            }
            mTvHemodialysisTimeTips.setText("该时段正在血透中，为您实时更新各血透室数据");
            inDialysisTime = true;
            // selectedCenterIds is not reset here, so a room filter chosen before leaving stays
            // applied.
            loadLeaderPageInfo(selectedCenterIds, timePeriod);
        }
    }

    // 按最大余数法把各项换算成合计为100的整数百分比
    public int[] toPercentages(int[] arr, double sum) {
        // Turns counts into whole percentages that add up to 100, using the largest-remainder
        // method. A sum of 0 or less means the counts' own total is used. Each share is floored,
        // then one point at a time goes to the largest remaining fraction, which is then zeroed so
        // it is not picked again.
        if (sum <= 0) {
            for (int i = 0; i < arr.length; i++) {
                sum = sum + arr[i];
            }
        }
        double[] percentages = new double[arr.length];
        int[] preInts = new int[arr.length];
        double[] preDbs = new double[arr.length];
        double tempSum = 0;
        for (int i = 0; i < arr.length; i++) {
            // Example: {1,1,1} gives 33.33 each. The floors are 33 each, totalling 99, so the
            // first index wins the tie for the last point: {34,33,33}.
            percentages[i] = arr[i] / sum * 100.0000f;
        }
        for (int i = 0; i < percentages.length; i++) {
            preInts[i] = (int) Math.floor(percentages[i]);
        }
        for (int i = 0; i < preInts.length; i++) {
            tempSum = tempSum + preInts[i];
        }
        for (int i = 0; i < preDbs.length; i++) {
            preDbs[i] = percentages[i] - preInts[i];
        }
        // When sum is the counts' total, the floors fall short of 100 by less than the number of
        // entries, so each entry gains at most one point.
        while (tempSum < 100) {
            // tempMAX starts at 0, so only a positive fraction can win, and the strict comparison
            // keeps the lowest index among equal largest fractions.
            double tempMAX = 0;
            int maxPosition = 0;
            for (int i = 0; i < preDbs.length; i++) {
                if (preDbs[i] > tempMAX) {
                    tempMAX = preDbs[i];
                    maxPosition = i;
                }
            }
            preInts[maxPosition] = preInts[maxPosition] + 1;
            preDbs[maxPosition] = 0;
            tempSum = tempSum + 1;
        }
        return preInts;
    }

    /**
     * Maps 1 to 7 to Monday through Sunday in Chinese; any other value gives an empty string.
     */
    private String getWeekdayText(int weekday) {
        String weekCH = "";
        switch (weekday) {
            case 1:
                weekCH = "星期一";
                break;
            case 2:
                weekCH = "星期二";
                break;
            case 3:
                weekCH = "星期三";
                break;
            case 4:
                weekCH = "星期四";
                break;
            case 5:
                weekCH = "星期五";
                break;
            case 6:
                weekCH = "星期六";
                break;
            case 7:
                weekCH = "星期日";
                break;
        }
        return weekCH;
    }

    /**
     * Draws one leader-panel row per room from roomList. It reads inDialysisTime when a row is
     * bound, so the bed-situation text and the ended segment follow the latest session choice or
     * resume once the rows are rebound.
     */
    private class RoomAdapter extends BaseQuickAdapter<BeanHemodialysisRoomBase, BaseViewHolder> {

        protected RoomAdapter(int layoutResId, @Nullable List<BeanHemodialysisRoomBase> data) {
            super(layoutResId, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, BeanHemodialysisRoomBase item) {
            // Registers the phone icon so the child-click listener set in initView receives its
            // taps.
            helper.addOnClickListener(R.id.iv_phone);
            helper.setText(R.id.tv_room, item.getCenterName());
            // Today's bed arrangement for the room appears in parentheses after its name.
            helper.setText(R.id.tv_today_room, "(今日排床" + item.getTotalAllDay() + ")");
            helper.setText(R.id.tv_dusty, "总责: " + item.getUserName());
            // A missing or '0' bed total hides the bed count line.
            if (TextUtils.isEmpty(item.getTotal()) || "0".equals(item.getTotal())) {
                helper.setGone(R.id.ll_bed_count, false);
            } else {
                helper.setGone(R.id.ll_bed_count, true);
                helper.setText(R.id.tv_bed_count, "排床数: " + item.getTotal());
                // In live time the text also includes the ended count; outside it, only the
                // in-dialysis and empty counts are shown.
                if (inDialysisTime) {
                    helper.setText(R.id.tv_bed_situation, "(在透" + item.getDialysis() + "，已下机" + item.getEnding() + ",空置" + item.getBeginning() + ")");
                } else {
                    helper.setText(R.id.tv_bed_situation, "(在透" + item.getDialysis() + ",空置" + item.getBeginning() + ")");
                }

            }


            // begin_number holds getHdf, end_number holds getHd and notYetNumber holds getEnding;
            // the bar below uses the order HD, HDF, other, ended.
            String begin_number = item.getHdf();
            String end_number = item.getHd();
            String other_number = item.getOther();
            String notYetNumber = item.getEnding();

            // Four weights in the order HD, HDF, other, ended, matching the four segment layouts
            // fetched below.
            int[] colorArr = new int[4];
            if (TextUtils.isEmpty(end_number)) {
                colorArr[0] = 0;
                helper.setText(R.id.tv_hd_number, "HD:0");
            } else {
                colorArr[0] = Integer.parseInt(end_number);
                helper.setText(R.id.tv_hd_number, "HD:" + colorArr[0]);
            }
            if (TextUtils.isEmpty(begin_number)) {
                colorArr[1] = 0;
                helper.setText(R.id.tv_begin_number, "HDF:0");
            } else {
                colorArr[1] = Integer.parseInt(begin_number);
                helper.setText(R.id.tv_begin_number, "HDF:" + colorArr[1]);
            }
            if (TextUtils.isEmpty(other_number)) {
                colorArr[2] = 0;
                helper.setText(R.id.tv_other_number, "其他:0");
            } else {
                colorArr[2] = Integer.parseInt(other_number);
                helper.setText(R.id.tv_other_number, "其他:" + colorArr[2]);
            }
            if (TextUtils.isEmpty(notYetNumber)) {
                colorArr[3] = 0;
                helper.setText(R.id.tv_not_yet_number, "已下机:0");
            } else {
                colorArr[3] = Integer.parseInt(notYetNumber);
                helper.setText(R.id.tv_not_yet_number, "已下机:" + colorArr[3]);
            }
            LinearLayout llEndNumber = helper.getView(R.id.ll_end_number);
            LinearLayout llBeginNumber = helper.getView(R.id.ll_begin_number);
            LinearLayout llOtherNumber = helper.getView(R.id.ll_other_number);
            LinearLayout llNotYetNumber = helper.getView(R.id.ll_get_plane_number);
            // When all four counts are zero, the row's empty view replaces the bar.
            if (colorArr[0] == 0 && colorArr[1] == 0 && colorArr[2] == 0 && colorArr[3] == 0) {
                helper.setGone(R.id.ll_all_number, false);
                helper.setGone(R.id.ll_empty_view, true);

            } else {
                helper.setGone(R.id.ll_all_number, true);
                helper.setGone(R.id.ll_empty_view, false);
                // The percentages include the ended count even when that segment is hidden outside
                // live time. Example: HD 6, HDF 2, other 0, ended 2 gives 60, 20, 0, 20.
                int[] colorArr2 = toPercentages(colorArr, 0);
                // With WRAP_CONTENT width each segment keeps its content width, and the leftover
                // space is split by these percentage weights.
                LinearLayout.LayoutParams layoutParamm1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, colorArr2[0]);
                LinearLayout.LayoutParams layoutParamm2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, colorArr2[1]);
                LinearLayout.LayoutParams layoutParamm3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, colorArr2[2]);
                LinearLayout.LayoutParams layoutParamm4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, colorArr2[3]);
                llEndNumber.setLayoutParams(layoutParamm1);
                llBeginNumber.setLayoutParams(layoutParamm2);
                llOtherNumber.setLayoutParams(layoutParamm3);
                llNotYetNumber.setLayoutParams(layoutParamm4);
                // Segments at 0% are removed so they take no width.
                if (colorArr2[0] == 0) {
                    llEndNumber.setVisibility(View.GONE);
                } else {
                    llEndNumber.setVisibility(View.VISIBLE);
                }
                if (colorArr2[1] == 0) {
                    llBeginNumber.setVisibility(View.GONE);
                } else {
                    llBeginNumber.setVisibility(View.VISIBLE);
                }
                if (colorArr2[2] == 0) {
                    llOtherNumber.setVisibility(View.GONE);
                } else {
                    llOtherNumber.setVisibility(View.VISIBLE);
                }
                // The ended segment is also removed outside live time.
                if (colorArr2[3] == 0 || !inDialysisTime) {
                    llNotYetNumber.setVisibility(View.GONE);
                } else {
                    llNotYetNumber.setVisibility(View.VISIBLE);
                }
                // Percent labels are set for all four segments, hidden ones included.
                helper.setText(R.id.tv_hd_number_percent, "(" + colorArr2[0] + "%)");
                helper.setText(R.id.tv_begin_number_percent, "(" + colorArr2[1] + "%)");
                helper.setText(R.id.tv_other_percent, "(" + colorArr2[2] + "%)");
                helper.setText(R.id.tv_not_yet_percent, "(" + colorArr2[3] + "%)");
            }
        }
    }

    /**
     * Draws each picker row from labelList: a selected room gets the highlight colour and a
     * visible tick, and an unselected one gets the default colour with the tick removed.
     */
    private class LabelAdapter extends BaseQuickAdapter<BeanLabelBase, BaseViewHolder> {

        public LabelAdapter(int layoutResId, @Nullable List<BeanLabelBase> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BeanLabelBase item) {

            helper.setText(R.id.tv_name, item.getName());
            if (item.isSelected()) {
                helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.text_color_4DA1FF));

                helper.setVisible(R.id.iv_state, true);
            } else {
                helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.text_color_222222));
                helper.setGone(R.id.iv_state, false);
            }
        }
    }
}
