/*
 * Shows one patient's past hemodialysis records, one record at a time, with a month calendar and a
 * horizontal date strip to pick a day. onCreate reads the token and secret key from shared
 * preferences and patientId from the intent, binds all views in initView, then calls
 * getInformationByPatientId. That request fills dateLengthList for the date strip and the calendar
 * points, then loads the first date through getInformationByPatientIdAndDate. That call fills
 * every section through setJsonToText and, when the day has several records, rebuilds the tab row
 * whose taps reload by recId through getInformationByRecId. The three adapters read the lists they
 * were built on, so those lists are changed in place and then notified, never reassigned.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.necer.ncalendar.listener.OnMonthCalendarChangedListener;
import com.necer.ncalendar.listener.OnMonthChangedListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.necer.ncalendar.calendar.MonthCalendar;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.AppointMentTimeBean;
import com.garveria.jsz.safedoctor.entity.DateLengthBean;
import com.garveria.jsz.safedoctor.entity.MidBean;
import com.garveria.jsz.safedoctor.entity.ScheduleDateBean;
import com.garveria.jsz.safedoctor.utils.DateUtils;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.garveria.jsz.safedoctor.view.DividerLine;
import com.garveria.jsz.safedoctor.view.MyTextView;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * 血透记录
 */
public class HemodialysisActivity extends AppCompatActivity {
    /**
     * Unlike the other views, these two are bound by findViewById inside setJsonToText on each
     * fill, so they stay null until the first record has been shown.
     */
    private TextView pipe_air;
    private TextView close_to_the_streets;
    /**
     * setJsonToText does not write these activity-level monitoring views; each monitoring row's
     * values are written by MidAdapter.convert into that row's own views.
     */
    private TextView conductionTv;
    private TextView illnessAndTreatment;
    private TextView ultrafiltration;
    private TextView arteryPressure, veinPressure, pulse, monitoringTv, bloodFlowVolume;
    private TextView vascularaccess;
    private TextView vascularvibration;
    private TextView punctureTv;
    private TextView catheterizationtimeyear;
    private TextView catheterTv;
    private TextView ductalflow;
    private TextView pathwayinfection;
    private TextView thrombolytictherapy;
    private TextView timeoftreatment;
    private TextView positionTv;
    private TextView dryWeight_tv;
    private TextView plannedDehydration_title;
    private TextView plannedDehydration_tv;
    private TextView replacementFluidNameTv;
    private TextView flowVelocityTv;
    private TextView anticoagulantNameTv;
    private TextView initialDosageTv;
    private TextView incrementalDosageTv;
    private TextView totalDosageTv;
    private TextView diagnosisNameTv;
    private TextView bleedingTendency;
    private TextView breathDifficult;
    private TextView interdialysisDiscomfort;
    private TextView peripheralEdema;
    private TextView internalFistula;
    private TextView recent_situation;
    private TextView recordDateTime;
    //血透记录列表
    private RecyclerView rv;
    //血透记录
    private TextView heartRate_tv, lastPostHdWeight_tv;
    private TextView preHdWeight_tv;
    private TextView remarks_tv;
    private TextView temperature_tv;
    private TextView diastolicBloodPressure_tv;

    private MyTextView dryWeight_title;
    private TextView dialysisModeNameTv; /*透析模式*/
    private TextView createdatetimeTv; /*血透时长*/
    //血透中
    private TextView glucoseTv;/*血糖*/
    private TextView airtest;
    private TextView alarmlimit;
    private TextView dialysateflowselect;/*透析液流量*/
    private TextView temperatureselect;/*透析液温度*/
    private TextView conductanceTv;/*电导度*/
    private TextView calciumTv;//钙
    private TextView potassiumTv;//钾
    private TextView natriumTv;//钠
    private TextView bicarbonateTv;//碳酸氢根
    private TextView supplymodeTv;//补液方式
    //血透后
    private TextView pectoralgia; /*胸痛*/
    private TextView otherTv;/*其他*/
    //下拉框
    private MonthCalendar mc;
    private TextView month_time;
    private Context mContext;
    private List<AppointMentTimeBean> listTimeNew = new ArrayList<>();
    private TextView heartRatepost, temperaturePost;
    private TextView bloodPressionSit;
    private TextView symptomaticHypotension;
    private TextView peripheralEdemaAfter, weightAfterDialysis, weightReduction, catheterEncapsulationFluid, offhospitalMode, dialysisCoagulation, machineCleanMethod, machineUseRegistration, breath_difficult_after;

    /**
     * True while the nc_ll dropdown counts as closed. The title-bar arrow, the alldoctor_rl toggle
     * and the hardware back key all read and flip it, and back only finishes the activity while it
     * is true.
     */
    private boolean select = true;
    private FrameLayout fl;
    private RecyclerView select_rv;
    private AppointmentTimeAdapter appointmentTimeAdapter;
    private selectDataAdapter mselectDataAdapter;

    private RelativeLayout rl_nodate;
    //上面下拉按钮
    private RelativeLayout alldoctor_rl;
    private RelativeLayout havaMoreData;
    private LinearLayout nc_ll;

    /**
     * Holds the most recent parsed dateList. dateLengthList below is the list the date strip
     * adapter reads.
     */
    private List<DateLengthBean> dateLengthBeen;
    /**
     * Backs appointmentTimeAdapter. It is appended to, not cleared, so it holds exactly one
     * response only while getInformationByPatientId runs once, as it does from onCreate.
     */
    private List<DateLengthBean> dateLengthList = new ArrayList<>();

    /**
     * Backs mMidAdapter; setJsonToText replaces its contents on every fill, clearing it when the
     * response has no monitoring rows.
     */
    private List<MidBean> MidBeanList = new ArrayList<>();
    private MidAdapter mMidAdapter;

    /**
     * Backs the same-day tab row. It is replaced only when a response lists more than one record
     * for the day; otherwise it keeps its old contents while the row is hidden.
     */
    private List<ScheduleDateBean> scheduleDateList = new ArrayList<>();

    /**
     * Read once in onCreate. The token goes into each request URL and the secret key is passed to
     * every ServiceServletProxy request.
     */
    private String tokenId;
    private String secretKey;
    private String patientId;

    private TextView avfAvg; /*内瘘动静脉*/
    private TextView start_time;


    private boolean carSelect = false;
    /**
     * Dates handed to the calendar as its point list, rebuilt from each dateList response.
     */
    private ArrayList<String> checkDateStringList = new ArrayList<>();

    private DateTime mDateTime;

    /**
     * Starts false so the calendar's first onMonthCalendarChanged callback only flips it to true;
     * every later callback fetches the record for the chosen day through updateRV.
     */
    private boolean selectDate = false;


    /**
     * Fetches the list of dates that have records for patientId. It then sizes the fl area, marks
     * those dates on the calendar, refreshes the date strip and loads the record for the first
     * date. On an error or a null reply fl turns INVISIBLE and nothing else changes.
     */
    private void getInformationByPatientId() {
        String url = "module=STW&action=HdDailyBedSchedule&method=getInformationByPatientId" + "&token=" + tokenId;
        JSONObject json = new JSONObject();
        json.put("patientId", patientId);

        ServiceServletProxy.getDefault().request(url, json, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException ex) {
                fl.setVisibility(View.INVISIBLE);
                Log.error(this, ex);
            }

            @Override
            public void success(JSONObject json) {
                JSON.toJSONString(json);
                if (json == null) {
                    fl.setVisibility(View.INVISIBLE);
                    return;
                }
                JSONArray jsonArray = json.getJSONArray("dateList");

                dateLengthBeen = JSON.parseArray(JSON.toJSONString(jsonArray), DateLengthBean.class);
                // Appends rather than replaces; the visibility check that follows is made on the
                // accumulated list.
                dateLengthList.addAll(dateLengthBeen);
                if (dateLengthList.size() > 0) {
                    fl.setVisibility(View.VISIBLE);
                } else {
                    fl.setVisibility(View.GONE);
                }
                checkDateStringList.clear();

                // Walks the parsed dates from last to first and skips empty ones, so dates A, B, C
                // yield the point list C, B, A.
                for (int i = dateLengthBeen.size() - 1; i > -1; i--) {
                    if (!TextUtils.isEmpty(dateLengthBeen.get(i).getScheduleDate())) {
                        checkDateStringList.add(dateLengthBeen.get(i).getScheduleDate());
                    }
                }

                mc.setPointList(checkDateStringList);
                appointmentTimeAdapter.notifyDataSetChanged();
                if (dateLengthList != null && dateLengthList.size() > 0) {
                    // Passing an empty type makes the follow-up call rebuild the same-day tabs.
                    // The date strip stays on its default position 0, which is the entry loaded
                    // here.
                    getInformationByPatientIdAndDate(dateLengthList.get(0).getScheduleDate(), "");
                }

            }
        });
    }


    /**
     * Loads the record or records of one day. The date must be written exactly as scheduleDate is,
     * because the "dateselect" branch matches it with equals. The type is either empty (initial
     * load or a strip tap) or "dateselect" (a calendar pick); only "dateselect" searches the strip
     * to move its highlight.
     */
    private void getInformationByPatientIdAndDate(final String date, final String type) {
        String url = "module=STW&action=HdDailyBedSchedule&method=getInformationByPatientIdAndDate" + "&token=" + tokenId;
        JSONObject json = new JSONObject();
        json.put("patientId", patientId);
        json.put("date", date);
        ServiceServletProxy.getDefault().request(url, json, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException ex) {
                // Any request failure is reported with the same no-record toast as an empty reply.
                Toast.makeText(mContext, "该日期没有血透记录", Toast.LENGTH_SHORT).show();
                Log.error(this, ex);
            }

            @Override
            public void success(JSONObject json) {
                JSON.toJSONString(json);
                if (json == null) {
                    Toast.makeText(mContext, "该日期没有血透记录", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // A calendar pick carries no strip index, so the strip is searched for the
                    // same date string. For a day missing from dateLengthList the highlight stays
                    // where it was while the views still show that day's response.
                    if ("dateselect".equals(type)) {
                        for (int i = 0; i < dateLengthList.size(); i++) {
                            if (date.equals(dateLengthList.get(i).getScheduleDate())) {
                                appointmentTimeAdapter.setThisPosition(i);
                                appointmentTimeAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                    //设置text
                    setJsonToText(json);
                    // The dropdown is hidden after a fill and also after a failed fill, so a
                    // malformed response does not leave it open. The select flag is not changed
                    // here.
                    nc_ll.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    nc_ll.setVisibility(View.INVISIBLE);
                }

                // An empty type (the initial load or a tap in the date list) and a calendar pick
                // ("dateselect") both rebuild the same-day record tabs.
                if (TextUtils.isEmpty(type) || "dateselect".equals(type)) {
                    JSONArray jsonArray = json.getJSONArray("size");
                    // Tabs appear only for two or more records. A size array of 3 gives tabs 第一次,
                    // 第二次, 第三次 with the first highlighted; a size of 1 or a missing array hides
                    // havaMoreData.
                    if (null != jsonArray && jsonArray.size() > 1) {
                        List<ScheduleDateBean> mScheduleDateList = JSON.parseArray(JSON.toJSONString(jsonArray), ScheduleDateBean.class);
                        scheduleDateList.clear();
                        scheduleDateList.addAll(mScheduleDateList);
                        // Each rebuilt tab row starts with its highlight on the first tab, however
                        // it was set before.
                        mselectDataAdapter.setThisPosition(0);
                        mselectDataAdapter.notifyDataSetChanged();
                        havaMoreData.setVisibility(View.VISIBLE);
                    } else {
                        havaMoreData.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Loads a single record by its recId, used by the same-day tabs. It only refills the views: it
     * leaves the date strip, the tab row and the dropdown as they are. Fill exceptions are printed
     * and the screen keeps whatever was set before the failure.
     */
    private void getInformationByRecId(final String recId) {
        String url = "module=STW&action=HdDailyBedSchedule&method=getInformationByRecId" + "&token=" + tokenId;
        JSONObject json = new JSONObject();
        json.put("recId", recId);
        ServiceServletProxy.getDefault().request(url, json, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException ex) {
                Toast.makeText(mContext, "该日期没有血透记录", Toast.LENGTH_SHORT).show();
                Log.error(this, ex);
            }
            @Override
            public void success(JSONObject json) {
                JSON.toJSONString(json);
                if (json == null) {
                    Toast.makeText(mContext, "该日期没有血透记录", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    setJsonToText(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Binds every view, wires the calendar, arrows, dropdown toggle and both horizontal lists, and
     * creates the three adapters. It must run before any request, because the request callbacks
     * write to fl, mc, nc_ll and the adapters.
     */
    private void initView() {
        ImageView iv_title_bar_left = findViewById(R.id.iv_title_bar_left);
        TextView tv_title_bar_text = findViewById(R.id.tv_title_bar_text);
        TextView tv_title_bar_right = findViewById(R.id.tv_title_bar_right);
        rl_nodate = findViewById(R.id.rl_nodate);
        //血透记录列表
        RecyclerView mRV = findViewById(R.id.rvmid);
        LinearLayoutManager mMonitoringLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mMidAdapter = new MidAdapter(R.layout.item_mid, MidBeanList);
        // The vertical monitoring list gets a divider built with the HORIZONTAL constant, while
        // the two horizontal lists below get one built with VERTICAL.
        DividerLine dividerLine = new DividerLine(LinearLayoutManager.HORIZONTAL);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.editTextStrokeColor));
        mRV.addItemDecoration(dividerLine);
        mRV.setHasFixedSize(true);
        mRV.setNestedScrollingEnabled(false);
        mRV.setLayoutManager(mMonitoringLayoutManager);
        mRV.setAdapter(mMidAdapter);

        fl = findViewById(R.id.fl);
        month_time = findViewById(R.id.month_time);
        ImageView imageView_left = findViewById(R.id.month_left_iv);
        ImageView imageView_right = findViewById(R.id.month_right_iv);

        mc = findViewById(R.id.mc);
        mc.setDefaultSelect(false);
        // Rewrites the header as year 年 month 月 after each month change, with the month
        // zero-padded, so month 3 shows as 03.
        mc.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(DateTime date, int step) {
                //切换month自动调用

                if (Math.abs(step) >= 12) {
                    int s = step % 12;
                    int y = step / 12;

                    StringBuilder sb = new StringBuilder();
                    String year = String.valueOf(date.getYear() + y);
                    // Mixing a String and an int in the ternary boxes both to Object, and
                    // String.valueOf turns either into text, so month 9 gives 09 and month 11
                    // gives 11.
                    String month = String.valueOf(date.getMonthOfYear() < 10 ? "0" + date.getMonthOfYear() : date.getMonthOfYear());
                    sb.append(year + "年" + month + "月");

                    month_time.setText(sb);
                } else {
                    StringBuilder sb = new StringBuilder();
                    String year = String.valueOf(date.getYear());
                    String month = String.valueOf(date.getMonthOfYear() < 10 ? "0" + date.getMonthOfYear() : date.getMonthOfYear());
                    sb.append(year + "年" + month + "月");
                    month_time.setText(sb);
                }
            }
        });
        // Fires when a day is picked in the month view. It is ignored once, as selectDate
        // explains, and after that it fetches the record for the picked day.
        mc.setOnMonthCalendarChangedListener(new OnMonthCalendarChangedListener() {
            @Override
            public void onMonthCalendarChanged(DateTime s) {
                //月课表切换监听
                if (selectDate) {
                    updateRV(s);
                } else {
                    selectDate = true;
                }
            }

        });

        // The arrows only page the calendar; the header text follows through the onMonthChanged
        // listener above.
        imageView_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mc.toLastPager();
            }
        });

        imageView_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mc.toNextPager();
            }
        });

        remarks_tv = findViewById(R.id.remarks_tv);
        heartRate_tv = findViewById(R.id.heartRate_tv);
        dryWeight_tv = findViewById(R.id.dryWeight_tv);
        dryWeight_title = findViewById(R.id.dryWeight_title);
        plannedDehydration_title = findViewById(R.id.plannedDehydration_title);
        // Each setTitleWidth call pairs a title view of a section with a reference title from the
        // same section, using the layout's own ids. MidAdapter repeats this pairing for every
        // monitoring row.
        dryWeight_title.setTitleWidth(plannedDehydration_title);
        plannedDehydration_tv = findViewById(R.id.plannedDehydration_tv);
        preHdWeight_tv = findViewById(R.id.preHdWeight_tv);
        temperature_tv = findViewById(R.id.temperature_tv);
        lastPostHdWeight_tv = findViewById(R.id.lastPostHdWeight_tv);
        diastolicBloodPressure_tv = findViewById(R.id.diastolicBloodPressure_tv);
        dialysisModeNameTv = findViewById(R.id.dialysisModeName);
        createdatetimeTv = findViewById(R.id.createdatetime);

        MyTextView replacementFluidName_title = findViewById(R.id.replacementFluidName_title);
        TextView createdatetime_title = findViewById(R.id.createdatetime_title);
        MyTextView anticoagulantName_title = findViewById(R.id.anticoagulantName_title);
        MyTextView incrementalDosage_title = findViewById(R.id.incrementalDosage_title);
        MyTextView initialDosage_title = findViewById(R.id.initialDosage_title);

        replacementFluidName_title.setTitleWidth(createdatetime_title);
        anticoagulantName_title.setTitleWidth(createdatetime_title);
        incrementalDosage_title.setTitleWidth(createdatetime_title);
        initialDosage_title.setTitleWidth(createdatetime_title);

        replacementFluidNameTv = findViewById(R.id.replacementFluidName);
        flowVelocityTv = findViewById(R.id.flowVelocity);
        anticoagulantNameTv = findViewById(R.id.anticoagulantName);
        initialDosageTv = findViewById(R.id.initialDosage);
        incrementalDosageTv = findViewById(R.id.incrementalDosage);
        totalDosageTv = findViewById(R.id.totalDosage);
        diagnosisNameTv = findViewById(R.id.diagnosisName);
        bleedingTendency = findViewById(R.id.bleeding_tendency);
        breathDifficult = findViewById(R.id.breath_difficult);
        interdialysisDiscomfort = findViewById(R.id.interdialysis_discomfort);
        peripheralEdema = findViewById(R.id.peripheral_edema);
        internalFistula = findViewById(R.id.internal_fistula);
        recent_situation = findViewById(R.id.recent_situation);

        glucoseTv = findViewById(R.id.glucose);
        airtest = findViewById(R.id.air_test);
        alarmlimit = findViewById(R.id.alarm_limit);
        dialysateflowselect = findViewById(R.id.dialysate_flow_select);
        temperatureselect = findViewById(R.id.temperature_select);
        conductanceTv = findViewById(R.id.conductance);
        calciumTv = findViewById(R.id.calcium);
        potassiumTv = findViewById(R.id.potassium);
        natriumTv = findViewById(R.id.natrium);
        bicarbonateTv = findViewById(R.id.bicarbonate);
        supplymodeTv = findViewById(R.id.supply_mode);
        TextView air_test_title = findViewById(R.id.air_test_title);
        MyTextView conductance_title = findViewById(R.id.conductance_title);
        MyTextView calcium_title = findViewById(R.id.calcium_title);
        conductance_title.setTitleWidth(air_test_title);
        calcium_title.setTitleWidth(air_test_title);

        recordDateTime = findViewById(R.id.recordDateTime);
        arteryPressure = findViewById(R.id.arteryPressure);
        bloodFlowVolume = findViewById(R.id.bloodFlowVolume);
        conductionTv = findViewById(R.id.conduction);
        monitoringTv = findViewById(R.id.monitoring);
        illnessAndTreatment = findViewById(R.id.illnessAndTreatment);
        ultrafiltration = findViewById(R.id.ultrafiltration);
        veinPressure = findViewById(R.id.veinPressure);
        pulse = findViewById(R.id.pulse);
        MyTextView ultrafiltration_title = findViewById(R.id.ultrafiltration_title);
        MyTextView veinPressure_title = findViewById(R.id.veinPressure_title);
        TextView make_tv = findViewById(R.id.make_tv);
        TextView bloodFlowVolume_title = findViewById(R.id.bloodFlowVolume_title);
        MyTextView pulse_title = findViewById(R.id.pulse_title);
        MyTextView monitoring_title = findViewById(R.id.monitoring_title);
        ultrafiltration_title.setTitleWidth(make_tv);
        veinPressure_title.setTitleWidth(make_tv);
        pulse_title.setTitleWidth(make_tv);
        monitoring_title.setTitleWidth(bloodFlowVolume_title);

        heartRatepost = findViewById(R.id.heart_rate);
        temperaturePost = findViewById(R.id.temperature_post);
        weightAfterDialysis = findViewById(R.id.weight_after_dialysis);
        weightReduction = findViewById(R.id.weight_reduction);
        bloodPressionSit = findViewById(R.id.blood_pression_sit);
        symptomaticHypotension = findViewById(R.id.symptomatic_hypotension);
        pectoralgia = findViewById(R.id.pectoralgia);
        peripheralEdemaAfter = findViewById(R.id.peripheral_edema_after);
        catheterEncapsulationFluid = findViewById(R.id.catheter_encapsulation_fluid);
        offhospitalMode = findViewById(R.id.off_hospital_mode);
        otherTv = findViewById(R.id.other_tv);
        dialysisCoagulation = findViewById(R.id.dialysis_coagulation);
        machineCleanMethod = findViewById(R.id.machine_clean_method);
        machineUseRegistration = findViewById(R.id.machine_use_registration);
        breath_difficult_after = findViewById(R.id.breath_difficult_after);
        vascularaccess = findViewById(R.id.vascular_access_of_internal_fistula_select);
        vascularvibration = findViewById(R.id.vascular_vibration);
        punctureTv = findViewById(R.id.puncture);
        catheterTv = findViewById(R.id.catheter);
        catheterizationtimeyear = findViewById(R.id.catheterization_time_year);
        ductalflow = findViewById(R.id.ductal_flow);
        pathwayinfection = findViewById(R.id.pathway_infection);
        thrombolytictherapy = findViewById(R.id.thrombolytic_therapy);
        timeoftreatment = findViewById(R.id.time_of_treatment);
        positionTv = findViewById(R.id.position);
        TextView vascular_access_of_title = findViewById(R.id.vascular_access_of_title);
        MyTextView puncture_title = findViewById(R.id.puncture_title);
        MyTextView catheterization_time_year_title = findViewById(R.id.catheterization_time_year_title);
        MyTextView pathway_infection_title = findViewById(R.id.pathway_infection_title);
        MyTextView time_of_treatment_title = findViewById(R.id.time_of_treatment_title);
        puncture_title.setTitleWidth(vascular_access_of_title);
        catheterization_time_year_title.setTitleWidth(vascular_access_of_title);
        pathway_infection_title.setTitleWidth(vascular_access_of_title);
        time_of_treatment_title.setTitleWidth(vascular_access_of_title);

        //血透后
        MyTextView weight_after_dialysis_title = findViewById(R.id.weight_after_dialysis_title);
        TextView start_time_title = findViewById(R.id.start_time_title);
        MyTextView breath_difficult_after_title = findViewById(R.id.breath_difficult_after_title);
        MyTextView peripheral_edema_after_title = findViewById(R.id.peripheral_edema_after_title);
        MyTextView catheter_encapsulation_fluid_title = findViewById(R.id.catheter_encapsulation_fluid_title);
        MyTextView dialysis_coagulation_title = findViewById(R.id.dialysis_coagulation_title);
        weight_after_dialysis_title.setTitleWidth(start_time_title);
        breath_difficult_after_title.setTitleWidth(start_time_title);
        peripheral_edema_after_title.setTitleWidth(start_time_title);
        catheter_encapsulation_fluid_title.setTitleWidth(start_time_title);
        dialysis_coagulation_title.setTitleWidth(start_time_title);
        avfAvg = findViewById(R.id.avf_avg);
        start_time = findViewById(R.id.start_time);
        rv = findViewById(R.id.alltime_rv);
        select_rv = findViewById(R.id.select_rv);
        havaMoreData = findViewById(R.id.hava_more_data);
        alldoctor_rl = findViewById(R.id.alldoctor_rl);
        nc_ll = findViewById(R.id.nc_ll);
        // Same rule as the hardware back key in onKeyDown: finish when the dropdown is closed,
        // otherwise close it and mark it closed.
        iv_title_bar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (select) {
                    finish();
                } else {
                    nc_ll.setVisibility(View.GONE);
                    select = true;
                }
            }
        });

        // Flips the dropdown between VISIBLE and GONE and keeps select in step with it.
        alldoctor_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select) {
                    nc_ll.setVisibility(View.VISIBLE);
                    select = false;
                } else {
                    nc_ll.setVisibility(View.GONE);
                    select = true;
                }
            }
        });

        tv_title_bar_text.setText("历史血透记录");
        tv_title_bar_right.setVisibility(View.GONE);


        // Both strips use the same item layout. Each adapter keeps its own highlighted index, and
        // the list it is given is the live field list the callbacks change.
        appointmentTimeAdapter = new AppointmentTimeAdapter(R.layout.item_timeselect, dateLengthList);
        mselectDataAdapter = new selectDataAdapter(R.layout.item_timeselect, scheduleDateList);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager selectDataLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(mLayoutManager);
        rv.setAdapter(appointmentTimeAdapter);

        select_rv.setHasFixedSize(true);
        select_rv.setNestedScrollingEnabled(false);
        select_rv.setLayoutManager(selectDataLayoutManager);
        select_rv.setAdapter(mselectDataAdapter);

        DividerLine dividerLines = new DividerLine(LinearLayoutManager.VERTICAL);
        dividerLines.setSize(1);
        dividerLines.setColor(getResources().getColor(R.color.editTextStrokeColor));
        rv.addItemDecoration(dividerLines);
        // One divider instance is shared by both horizontal lists.
        select_rv.addItemDecoration(dividerLines);
        // A strip tap highlights the tapped date and reloads it with an empty type, so that day's
        // tab row is rebuilt too.
        appointmentTimeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                appointmentTimeAdapter.setThisPosition(position);
                appointmentTimeAdapter.notifyDataSetChanged();
                getInformationByPatientIdAndDate(dateLengthList.get(position).getScheduleDate(), "");

            }
        });

        // A tab tap highlights the tab and loads that record by recId; the tab row itself is not
        // rebuilt.
        mselectDataAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mselectDataAdapter.setThisPosition(position);
                mselectDataAdapter.notifyDataSetChanged();
                getInformationByRecId(scheduleDateList.get(position).getRecId());
            }
        });

        // The header starts at the current month from the system clock until the calendar reports
        // a change.
        String monthTime = DateUtils.formatYearMonth(System.currentTimeMillis());
        month_time.setText(monthTime);
    }

    /**
     * Fills every section of the record from one response. The weight, prescription, preAssessment
     * and postAssessment objects are null-checked, and a missing one leaves that section's views
     * showing the previous record. A missing machineObject, PipelineInstallationPreflushing or
     * vasculAraccess is read as an empty object, so that section's views show "--".
     */
    private void setJsonToText(JSONObject json) {
        //血透记录
        JSONObject weightArray = json.getJSONObject("weight");
        if (weightArray != null) {
            String remarks = weightArray.getString("remarks");
            String heartRate = weightArray.getString("heartRate");
            String diastolicBloodPressure = weightArray.getString("diastolicBloodPressure");
            String dryWeight = weightArray.getString("dryWeight");
            String plannedDehydration = weightArray.getString("plannedDehydration");
            String preHdWeight = weightArray.getString("preHdWeight");
            String systolicBloodPressure = weightArray.getString("systolicBloodPressure");
            String temperature = weightArray.getString("temperature");
            String lastPostHdWeight = weightArray.getString("lastPostHdWeight");

            // Remarks are the only value in this section written without the leading full-width
            // space.
            if (!TextUtils.isEmpty(remarks)) {
                remarks_tv.setText(remarks);
            } else {
                remarks_tv.setText("--");
            }

            if (!TextUtils.isEmpty(heartRate)) {
                heartRate_tv.setText("　" + heartRate + "次/分");
            } else {
                heartRate_tv.setText("　--");
            }

            if (!TextUtils.isEmpty(dryWeight)) {
                dryWeight_tv.setText("　" + dryWeight + "kg");
            } else {
                dryWeight_tv.setText("　--");
            }

            if (!TextUtils.isEmpty(plannedDehydration)) {
                plannedDehydration_tv.setText("　" + plannedDehydration + "kg");
            } else {
                plannedDehydration_tv.setText("　--");
            }
            if (!TextUtils.isEmpty(preHdWeight)) {
                preHdWeight_tv.setText("　" + preHdWeight + "kg");
            } else {
                preHdWeight_tv.setText("　--");
            }

            if (!TextUtils.isEmpty(temperature)) {
                temperature_tv.setText("　" + temperature + "℃");
            } else {
                temperature_tv.setText("　--");
            }

            if (!TextUtils.isEmpty(lastPostHdWeight)) {
                lastPostHdWeight_tv.setText("　" + lastPostHdWeight + "kg");
            } else {
                lastPostHdWeight_tv.setText("　--");
            }

            if (!TextUtils.isEmpty(systolicBloodPressure)) {
                diastolicBloodPressure_tv.setText("　" + systolicBloodPressure + "/" + diastolicBloodPressure + "mmHg");
            } else {
                diastolicBloodPressure_tv.setText("　--");
            }
        }
        JSONObject preScription = json.getJSONObject("prescription");
        if (preScription != null) {
            String anticoagulant = preScription.getString("anticoagulant");
            String anticoagulantName = preScription.getString("anticoagulantName");
            String anticoagulantOther = preScription.getString("anticoagulantOther");
            String diagnosis = preScription.getString("diagnosis");
            String diagnosisName = preScription.getString("diagnosisName");
            String diagnosisOther = preScription.getString("diagnosisOther");
            String dialysisMode = preScription.getString("dialysisMode");
            String dialysisModeName = preScription.getString("dialysisModeName");
            String dialysisModeOther = preScription.getString("dialysisModeOther");
            String dialysisMinutes = preScription.getString("dialysisMinutes");
            String flowVelocity = preScription.getString("flowVelocity");
            String incrementalDosage = preScription.getString("incrementalDosage");
            String initialDosage = preScription.getString("initialDosage");
            String replacementFluid = preScription.getString("replacementFluid");
            String replacementFluidName = preScription.getString("replacementFluidName");
            String totalDosage = preScription.getString("totalDosage");
            // When the mode is the "其它" option, the free-text dialysisModeOther is shown instead
            // of the name, or "--" if that text is empty. The anticoagulant below follows the same
            // rule.
            if (!TextUtils.isEmpty(dialysisModeName)) {
                if ("其它".equals(dialysisModeName)) {
                    if (TextUtils.isEmpty(dialysisModeOther)) {
                        dialysisModeNameTv.setText("　--");
                    } else {
                        dialysisModeNameTv.setText("　" + dialysisModeOther);
                    }
                } else {
                    dialysisModeNameTv.setText("　" + dialysisModeName);
                }
            } else {
                dialysisModeNameTv.setText("　--");
            }

            if (!TextUtils.isEmpty(dialysisMinutes)) {
                createdatetimeTv.setText("　" + dialysisMinutes + "h");
            } else {
                createdatetimeTv.setText("　--");
            }

            if (!TextUtils.isEmpty(replacementFluidName)) {
                replacementFluidNameTv.setText("　" + replacementFluidName);
            } else {
                replacementFluidNameTv.setText("　--");
            }

            if (!TextUtils.isEmpty(flowVelocity)) {
                flowVelocityTv.setText("　" + flowVelocity);
            } else {
                flowVelocityTv.setText("　--");
            }
            if (!TextUtils.isEmpty(anticoagulantName)) {
                if ("其它".equals(anticoagulantName)) {
                    if (TextUtils.isEmpty(anticoagulantOther)) {
                        anticoagulantNameTv.setText("　--");
                    } else {
                        anticoagulantNameTv.setText("　" + anticoagulantOther);
                    }
                } else {
                    anticoagulantNameTv.setText("　" + anticoagulantName);
                }
            } else {
                anticoagulantNameTv.setText("　--");
            }
            if (!TextUtils.isEmpty(initialDosage)) {
                initialDosageTv.setText("　" + initialDosage);
            } else {
                initialDosageTv.setText("　--");
            }
            if (!TextUtils.isEmpty(incrementalDosage)) {
                incrementalDosageTv.setText("　" + incrementalDosage);
            } else {
                incrementalDosageTv.setText("　--");
            }
            if (!TextUtils.isEmpty(totalDosage)) {
                totalDosageTv.setText("　" + totalDosage);
            } else {
                totalDosageTv.setText("　--");
            }


            // A "中毒" diagnosis shows "中毒" followed by diagnosisOther, and "--" when that extra
            // text is empty. Any other name is shown as it is.
            if (!TextUtils.isEmpty(diagnosisName)) {
                if ("中毒".equals(diagnosisName)) {
                    if (TextUtils.isEmpty(diagnosisOther)) {
                        diagnosisNameTv.setText("　--");
                    } else {
                        diagnosisNameTv.setText("　中毒" + diagnosisOther);
                    }
                } else {
                    diagnosisNameTv.setText("　" + diagnosisName);
                }
            } else {
                diagnosisNameTv.setText("　--");
            }
        }

        JSONObject preassessment = json.getJSONObject("preAssessment");
        if (preassessment != null) {
            String bleedingTendencyValue = preassessment.getString("bleeding_tendency");
            String breathDifficultValue = preassessment.getString("breath_difficult");
            String interdialysisDiscomfortValue = preassessment.getString("interdialysis_discomfort");
            String peripheralEdemaValue = preassessment.getString("peripheral_edema");
            String pressTime = preassessment.getString("press_time");

            String recentSituationValue = preassessment.getString("recent_situation");

            if (!TextUtils.isEmpty(bleedingTendencyValue)) {
                bleedingTendency.setText("　" + bleedingTendencyValue);
            } else {
                bleedingTendency.setText("　--");
            }

            if (!TextUtils.isEmpty(breathDifficultValue)) {
                breathDifficult.setText("　" + breathDifficultValue);
            } else {
                breathDifficult.setText("　--");
            }
            if (!TextUtils.isEmpty(interdialysisDiscomfortValue)) {
                interdialysisDiscomfort.setText("　" + interdialysisDiscomfortValue);
            } else {
                interdialysisDiscomfort.setText("　--");
            }
            if (!TextUtils.isEmpty(peripheralEdemaValue)) {
                peripheralEdema.setText("　" + peripheralEdemaValue);
            } else {
                peripheralEdema.setText("　--");
            }
            // The press_time value is what the internalFistula view displays.
            if (!TextUtils.isEmpty(pressTime)) {
                internalFistula.setText("　" + pressTime);
            } else {
                internalFistula.setText("　--");
            }

            if (!TextUtils.isEmpty(recentSituationValue)) {
                recent_situation.setText("　" + recentSituationValue);
            } else {
                recent_situation.setText("　--");
            }
        }

        //血透中/血透机
        JSONObject machineObject = json.getJSONObject("machineObject");
        if (machineObject == null) machineObject = new JSONObject();
        String air_test = machineObject.getString("air_test");
        String alarm_limit = machineObject.getString("alarm_limit");
        String dialysate_flow = machineObject.getString("dialysate_flow");
        String dialysate = machineObject.getString("dialysate");
        String temperature_scale = machineObject.getString("temperature_scale");
        String conductance = machineObject.getString("conductance");
        machineObject.getString("calcium");
        String potassium = machineObject.getString("potassium");
        String natrium = machineObject.getString("natrium");
        String bicarbonate = machineObject.getString("bicarbonate");
        String supply_mode = machineObject.getString("supply_mode");

        // The key is read as "Glucose" with a capital G; JSONObject lookups are case-sensitive, so
        // other spellings come back null and show "--".
        String glucose = machineObject.getString("Glucose");

        textEmpty(glucose, glucoseTv);
        textEmpty(air_test, airtest);
        textEmpty(alarm_limit, alarmlimit);
        textEmpty(dialysate_flow, dialysateflowselect);
        // Only the temperature value gets a unit, ℃, among the machine values.
        textEmptyUnit(temperature_scale, "℃", temperatureselect);
        textEmpty(conductance, conductanceTv);
        // The calcium view is filled from the dialysate key, without the leading space.
        textEmptyNonull(dialysate, calciumTv);
        textEmpty(potassium, potassiumTv);
        textEmpty(natrium, natriumTv);
        textEmpty(bicarbonate, bicarbonateTv);
        textEmpty(supply_mode, supplymodeTv);


        JSONObject lines = json.getJSONObject("PipelineInstallationPreflushing");
        if (lines == null) lines = new JSONObject();
        String pipe_airs = lines.getString("pipe_air");
        String close_to_the_streets_s = lines.getString("close_to_the_streets");
        pipe_air = findViewById(R.id.pipe_air);
        close_to_the_streets = findViewById(R.id.close_to_the_streets);
        textEmpty(pipe_airs, pipe_air);
        textEmpty(close_to_the_streets_s, close_to_the_streets);

        JSONObject vasculAraccess = json.getJSONObject("vasculAraccess");
        if (vasculAraccess == null) vasculAraccess = new JSONObject();
        final String vascular_access_of_internal_fistula_select = vasculAraccess.getString("vascular_access_of_internal_fistula_select");
        String vascular_vibration = vasculAraccess.getString("vascular_vibration");
        String puncture = vasculAraccess.getString("puncture");
        String catheter = vasculAraccess.getString("catheter");
        String catheterization_time_year = vasculAraccess.getString("catheterization_time_year");
        String ductal_flow = vasculAraccess.getString("ductal_flow");

        String pathway_infection = vasculAraccess.getString("pathway_infection");
        String thrombolytic_therapy = vasculAraccess.getString("thrombolytic_therapy");
        String time_of_treatment = vasculAraccess.getString("time_of_treatment");
        String position = vasculAraccess.getString("position");


        textEmpty(vascular_access_of_internal_fistula_select, vascularaccess);
        textEmpty(vascular_vibration, vascularvibration);
        textEmpty(puncture, punctureTv);
        textEmpty(catheter, catheterTv);
        textEmpty(catheterization_time_year, catheterizationtimeyear);
        textEmpty(ductal_flow, ductalflow);
        textEmpty(pathway_infection, pathwayinfection);
        textEmpty(thrombolytic_therapy, thrombolytictherapy);
        textEmpty(time_of_treatment, timeoftreatment);
        textEmpty(position, positionTv);

        JSONArray jsonArray = json.getJSONArray("monitoring");

        // A non-empty monitoring array replaces all rows and hides rl_nodate. An empty or missing
        // array clears the rows and makes rl_nodate visible.
        if (jsonArray != null && jsonArray.size() > 0) {
            // The array is turned back into text and parsed into MidBean objects, then copied into
            // the adapter's own list so the adapter keeps its reference.
            List<MidBean> midBeanList = JSON.parseArray(JSON.toJSONString(jsonArray), MidBean.class);
            MidBeanList.clear();
            MidBeanList.addAll(midBeanList);
            mMidAdapter.notifyDataSetChanged();
            rl_nodate.setVisibility(View.GONE);
        } else {
            MidBeanList.clear();
            mMidAdapter.notifyDataSetChanged();
            rl_nodate.setVisibility(View.VISIBLE);
        }

        JSONObject postAssessment = json.getJSONObject("postAssessment");
        if (postAssessment != null) {
            String heart_rate = postAssessment.getString("heart_rate");
            String heart_rate_abnormal = postAssessment.getString("heart_rate_abnormal");
            String temperature = postAssessment.getString("temperature");
            String temperature_value = postAssessment.getString("temperature_value");
            String weight_after_dialysis = postAssessment.getString("weight_after_dialysis");
            String weight_reduction = postAssessment.getString("weight_reduction");
            String blood_pression_sit = postAssessment.getString("blood_pression_sit");
            String symptomatic_hypotension = postAssessment.getString("symptomatic_hypotension");
            String pectoralgia = postAssessment.getString("pectoralgia");
            String pectoralgia_discribe = postAssessment.getString("pectoralgia_discribe");
            String peripheral_edema_after = postAssessment.getString("peripheral_edema_after");

            String peripheral_edema_after_discribe = postAssessment.getString("peripheral_edema_after_discribe");
            String catheter_encapsulation_fluid = postAssessment.getString("catheter_encapsulation_fluid");
            String catheter_encapsulation_fluid_other = postAssessment.getString("catheter_encapsulation_fluid_other");
            String off_hospital_mode = postAssessment.getString("off_hospital_mode");
            String dialysis_coagulation = postAssessment.getString("dialysis_coagulation");
            String machine_clean_method = postAssessment.getString("machine_clean_method");
            String machine_use_registration = postAssessment.getString("machine_use_registration");
            String machine_use_registration_reason = postAssessment.getString("machine_use_registration_reason");

            String other_assess_content = postAssessment.getString("other_assess_content");
            String breath_difficult_after = postAssessment.getString("breath_difficult_after");

            String avf_avg = postAssessment.getString("avf_avg");
            String avf_avg_discrable = postAssessment.getString("avf_avg_discrable");
            String time_of_dialysis = postAssessment.getString("time_of_dialysis");
            String systolic_pressure = postAssessment.getString("systolic_pressure");
            String diastolic_pressure = postAssessment.getString("diastolic_pressure");
            String symptomatic_hypotension_pre = postAssessment.getString("symptomatic_hypotension_pre");
            String symptomatic_hypotension_after = postAssessment.getString("symptomatic_hypotension_after");
            String breath_difficult_after_depict = postAssessment.getString("breath_difficult_after_depict");
            if (!TextUtils.isEmpty(heart_rate)) {
                if (!TextUtils.isEmpty(heart_rate_abnormal)) {
                    heartRatepost.setText("　" + heart_rate + "(" + heart_rate_abnormal + "次/分)");
                } else {
                    heartRatepost.setText("　" + heart_rate);
                }
            } else {
                heartRatepost.setText("　--");
            }

            if (!TextUtils.isEmpty(temperature)) {
                if (!TextUtils.isEmpty(temperature_value)) {
                    temperaturePost.setText("　" + temperature + "(" + temperature_value + "℃)");
                } else {
                    temperaturePost.setText("　" + temperature);
                }
            } else {
                temperaturePost.setText("　--");
            }
            if (!TextUtils.isEmpty(weight_after_dialysis)) {
                weightAfterDialysis.setText("　" + weight_after_dialysis + "kg");
            } else {
                weightAfterDialysis.setText("　--");
            }
            if (!TextUtils.isEmpty(weight_reduction)) {
                weightReduction.setText("　" + weight_reduction + "kg");
            } else {
                weightReduction.setText("　--");
            }
            if (!TextUtils.isEmpty(blood_pression_sit)) {
                if (!TextUtils.isEmpty(systolic_pressure)) {
                    // Only systolic_pressure is tested before building the bracket; values 110 and
                    // 70 give "(110/70mmHg)".
                    bloodPressionSit.setText("　" + blood_pression_sit + "(" + systolic_pressure + "/" + diastolic_pressure + "mmHg)");
                } else {
                    bloodPressionSit.setText("　" + blood_pression_sit);
                }
            } else {
                bloodPressionSit.setText("　--");
            }
            if (!TextUtils.isEmpty(symptomatic_hypotension)) {
                if (!TextUtils.isEmpty(symptomatic_hypotension_pre)) {
                    // The bracket holds the pre and after pressures joined by a slash, shown only
                    // when the pre value is non-empty.
                    symptomaticHypotension.setText("　" + symptomatic_hypotension + "(" + symptomatic_hypotension_pre + "/" + symptomatic_hypotension_after + "mmHg)");
                } else {
                    symptomaticHypotension.setText("　" + symptomatic_hypotension);
                }
            } else {
                symptomaticHypotension.setText("　--");
            }

            // The local String pectoralgia hides the field of the same name, so the view is
            // reached through this. The same holds for breath_difficult_after further down.
            if (!TextUtils.isEmpty(pectoralgia)) {
                if (!TextUtils.isEmpty(pectoralgia_discribe)) {
                    // Chest pain, edema after dialysis, machine registration, other content,
                    // breathing difficulty and avf_avg are written without the leading full-width
                    // space that the other views use.
                    this.pectoralgia.setText(pectoralgia + "(" + pectoralgia_discribe + ")");
                } else {
                    this.pectoralgia.setText(pectoralgia);
                }
            } else {
                this.pectoralgia.setText("--");
            }

            if (!TextUtils.isEmpty(peripheral_edema_after)) {
                if (!TextUtils.isEmpty(peripheral_edema_after_discribe)) {
                    peripheralEdemaAfter.setText(peripheral_edema_after + "(" + peripheral_edema_after_discribe + ")");
                } else {
                    peripheralEdemaAfter.setText(peripheral_edema_after);
                }
            } else {
                peripheralEdemaAfter.setText("--");
            }

            if (!TextUtils.isEmpty(catheter_encapsulation_fluid)) {
                if (!TextUtils.isEmpty(catheter_encapsulation_fluid_other)) {
                    catheterEncapsulationFluid.setText("　" + catheter_encapsulation_fluid + "(" + catheter_encapsulation_fluid_other + ")");
                } else {
                    catheterEncapsulationFluid.setText("　" + catheter_encapsulation_fluid);
                }
            } else {
                catheterEncapsulationFluid.setText("　--");
            }
            if (!TextUtils.isEmpty(off_hospital_mode)) {
                offhospitalMode.setText("　" + off_hospital_mode);
            } else {
                offhospitalMode.setText("　--");
            }

            if (!TextUtils.isEmpty(dialysis_coagulation)) {
                dialysisCoagulation.setText("　" + dialysis_coagulation);
            } else {
                dialysisCoagulation.setText("　--");
            }

            if (!TextUtils.isEmpty(machine_clean_method)) {
                machineCleanMethod.setText("　" + machine_clean_method);
            } else {
                machineCleanMethod.setText("　--");
            }

            if (!TextUtils.isEmpty(machine_use_registration)) {
                if (!TextUtils.isEmpty(machine_use_registration_reason)) {
                    machineUseRegistration.setText(machine_use_registration + "(" + machine_use_registration_reason + ")");
                } else {
                    machineUseRegistration.setText(machine_use_registration);
                }
            } else {
                machineUseRegistration.setText("--");
            }

            if (!TextUtils.isEmpty(other_assess_content)) {
                otherTv.setText(other_assess_content);
            } else {
                otherTv.setText("--");
            }

            if (!TextUtils.isEmpty(breath_difficult_after)) {
                if (!TextUtils.isEmpty(breath_difficult_after_depict)) {
                    this.breath_difficult_after.setText(breath_difficult_after + "(" + breath_difficult_after_depict + ")");
                } else {
                    this.breath_difficult_after.setText(breath_difficult_after);
                }
            } else {
                this.breath_difficult_after.setText("--");
            }

            if (!TextUtils.isEmpty(avf_avg)) {
                if (!TextUtils.isEmpty(avf_avg_discrable)) {
                    avfAvg.setText(avf_avg + "(" + avf_avg_discrable + ")");
                } else {
                    avfAvg.setText(avf_avg);
                }
            } else {
                avfAvg.setText("--");
            }
            if (!TextUtils.isEmpty(time_of_dialysis)) {
                // time_of_dialysis is shown in the start_time view.
                start_time.setText("　" + time_of_dialysis);
            } else {
                start_time.setText("　--");
            }
        }

    }


    /**
     * Turns a picked calendar day into a zero-padded year-month-day string and asks for that day's
     * record as a "dateselect" request. Day 5 of month 3 in year Y becomes "Y-03-05". The header
     * is updated to that year and month first.
     */
    private void updateRV(DateTime s) {
        StringBuilder sb = new StringBuilder();
        String year = String.valueOf(s.getYear());
        String month = String.valueOf(s.getMonthOfYear() < 10 ? "0" + s.getMonthOfYear() : s.getMonthOfYear());
        String day = String.valueOf(s.getDayOfMonth() < 10 ? "0" + s.getDayOfMonth() : s.getDayOfMonth());
        sb.append(year + "年" + month + "月");
        month_time.setText(sb);


        getInformationByPatientIdAndDate(year + "-" + month + "-" + day, "dateselect");

    }

    /**
     * Order matters here: the layout must be set before initView binds views. The credentials and
     * patientId must be read before getInformationByPatientId builds its request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hemodialysis);

        mContext = this;

        // A missing preference comes back as null, because null is the default passed.
        tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);

        patientId = getIntent().getStringExtra("patientId");

        initView();

        getInformationByPatientId();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open dropdown and only finishes the activity when the dropdown is
        // already closed. Repeated back events do nothing. Back events are reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (select) {
                finish();
            } else {
                nc_ll.setVisibility(View.GONE);
                select = true;
            }
        }
        // Other key codes go to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Shows a spaced value or a spaced "--" for null or empty input. Together with the three
     * helpers below, it covers the four mixes of leading space and unit suffix.
     */
    public void textEmpty(String value, TextView vTextView) {
        if (TextUtils.isEmpty(value)) {
            vTextView.setText("　--");
        } else {
            vTextView.setText("　" + value);
        }
    }

    /**
     * Like textEmpty but without the leading full-width space.
     */
    public void textEmptyNonull(String value, TextView vTextView) {
        if (TextUtils.isEmpty(value)) {
            vTextView.setText("--");
        } else {
            vTextView.setText(value);
        }

    }

    /**
     * Unspaced variant with a unit: "5" and "kg" give "5kg"; null or empty gives "--".
     */
    public void textEmptyNonullUnit(String value, String unit, TextView vTextView) {
        if (TextUtils.isEmpty(value)) {
            vTextView.setText("--");
        } else {
            vTextView.setText(value + unit);
        }
    }

    public void textEmptyUnit(String value, String unit, TextView vTextView) {
        if (TextUtils.isEmpty(value)) {
            vTextView.setText("　--");
        } else {
            vTextView.setText("　" + value + unit);
        }
    }

    /**
     * Renders one monitoring row per MidBean from MidBeanList. setJsonToText replaces that list's
     * contents and notifies this adapter.
     */
    public class MidAdapter extends BaseQuickAdapter<MidBean, BaseViewHolder> {

        public MidAdapter(int layoutResId, List<MidBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MidBean item) {
            TextView recordDateTime = helper.getView(R.id.recordDateTime);
            TextView conductionTv = helper.getView(R.id.conduction);
            TextView ultrafiltration = helper.getView(R.id.ultrafiltration);
            TextView arteryPressure = helper.getView(R.id.arteryPressure);
            TextView veinPressure = helper.getView(R.id.veinPressure);
            TextView bloodFlowVolume = helper.getView(R.id.bloodFlowVolume);
            TextView pulse = helper.getView(R.id.pulse);
            TextView monitoringTv = helper.getView(R.id.monitoring);
            TextView illnessAndTreatment = helper.getView(R.id.illnessAndTreatment);
            TextView make_tv = helper.getView(R.id.make_tv);
            TextView arteryPressure_title = helper.getView(R.id.arteryPressure_title);
            MyTextView ultrafiltration_title = helper.getView(R.id.ultrafiltration_title);
            MyTextView veinPressure_title = helper.getView(R.id.veinPressure_title);
            MyTextView pulse_title = helper.getView(R.id.pulse_title);
            ultrafiltration_title.setTitleWidth(make_tv);
            veinPressure_title.setTitleWidth(make_tv);
            pulse_title.setTitleWidth(make_tv);

            MyTextView monitoring_title = helper.getView(R.id.monitoring_title);
            ultrafiltration_title.setTitleWidth(make_tv);
            monitoring_title.setTitleWidth(arteryPressure_title);

            textEmpty(item.getRecordTime(), recordDateTime);
            textEmptyNonull(item.getConduction(), conductionTv);

            textEmptyUnit(item.getUltrafiltration(), "kg", ultrafiltration);
            textEmptyUnit(item.getArteryPressure(), "mmHg", arteryPressure);
            textEmptyUnit(item.getVeinPressure(), "mmHg", veinPressure);
            textEmptyUnit(item.getBloodFlowVolume(), "mg", bloodFlowVolume);
            textEmptyUnit(item.getPulse(), "次/分", pulse);
            textEmptyUnit(TextUtils.isEmpty(item.getSystolicBloodPressure()) ? null : item.getSystolicBloodPressure() + "/" + item.getDiastolicBloodPressure(), "mmHg", monitoringTv);
            textEmptyNonull(item.getIllnessAndTreatment(), illnessAndTreatment);
        }
    }

    /**
     * Tab row for several records on one day. Labels come only from the item's position: 0 is 第一次
     * and so on up to 9, 第十次. The highlighted tab is thisPosition, which callers set before
     * notifyDataSetChanged.
     */
    public class selectDataAdapter extends BaseQuickAdapter<ScheduleDateBean, BaseViewHolder> {

        /**
         * Index of the highlighted tab. Setting it alone does not redraw, so every caller follows
         * it with notifyDataSetChanged.
         */
        private int thisPosition = 0;

        public int getthisPosition() {
            return thisPosition;
        }

        public void setThisPosition(int p) {
            thisPosition = p;
        }


        public selectDataAdapter(int layoutResId, List<ScheduleDateBean> data) {

            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ScheduleDateBean item) {

            // The holder position is compared straight to thisPosition; no header views are added
            // to these adapters, so it matches the list index.
            if (getthisPosition() == helper.getPosition()) {
                // setGone with true makes the select_v marker visible and false removes it from
                // layout, paired with the selected and unselected text colours.
                helper.setGone(R.id.select_v, true);
                helper.setTextColor(R.id.time_tv, getResources().getColor(R.color.select_time));
            } else {
                helper.setGone(R.id.select_v, false);
                helper.setTextColor(R.id.time_tv, getResources().getColor(R.color.noselect_time));
            }

            // The date itself is not displayed; it only has to be non-empty for a label to be
            // written, and positions from 10 on get no label from this method.
            if (!TextUtils.isEmpty(item.getScheduleDate())) {
                if (helper.getPosition() == 0) {
                    helper.setText(R.id.time_tv, "第一次");
                } else if (helper.getPosition() == 1) {
                    helper.setText(R.id.time_tv, "第二次");
                } else if (helper.getPosition() == 2) {
                    helper.setText(R.id.time_tv, "第三次");
                } else if (helper.getPosition() == 3) {
                    helper.setText(R.id.time_tv, "第四次");
                } else if (helper.getPosition() == 4) {
                    helper.setText(R.id.time_tv, "第五次");
                } else if (helper.getPosition() == 5) {
                    helper.setText(R.id.time_tv, "第六次");
                } else if (helper.getPosition() == 6) {
                    helper.setText(R.id.time_tv, "第七次");
                } else if (helper.getPosition() == 7) {
                    helper.setText(R.id.time_tv, "第八次");
                } else if (helper.getPosition() == 8) {
                    helper.setText(R.id.time_tv, "第九次");
                } else if (helper.getPosition() == 9) {
                    helper.setText(R.id.time_tv, "第十次");
                }
            }
        }
    }


    /**
     * Date strip over dateLengthList, with one cell per record date. thisPosition starts at 0,
     * matching the first date that getInformationByPatientId loads. Strip taps and calendar picks
     * move the highlight.
     */
    public class AppointmentTimeAdapter extends BaseQuickAdapter<DateLengthBean, BaseViewHolder> {

        private int thisPosition = 0;

        public int getthisPosition() {
            return thisPosition;
        }

        public void setThisPosition(int p) {
            thisPosition = p;
        }


        public AppointmentTimeAdapter(int layoutResId, List<DateLengthBean> data) {

            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DateLengthBean item) {

            // Same highlight rule as the tab row: the marker is shown and the selected colour used
            // only at thisPosition.
            if (getthisPosition() == helper.getPosition()) {
                helper.setGone(R.id.select_v, true);
                helper.setTextColor(R.id.time_tv, getResources().getColor(R.color.select_time));
            } else {
                helper.setGone(R.id.select_v, false);
                helper.setTextColor(R.id.time_tv, getResources().getColor(R.color.noselect_time));
            }

            if (!TextUtils.isEmpty(item.getScheduleDate())) {
                // Expects scheduleDate in the form year-month-day with at least three parts after
                // splitting on "-". The cell shows month-day and, on a new line, 周 plus the
                // weekday from DateUtils. A value with fewer than three parts throws
                // ArrayIndexOutOfBoundsException.
                String[] strings = item.getScheduleDate().split("-");
                helper.setText(R.id.time_tv, strings[1] + "-" + strings[2] + "\n周" + DateUtils.getWeekDay(item.getScheduleDate()));
            }
        }
    }
}
