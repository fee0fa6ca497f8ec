/*
 * Shows one patient's follow-up records as a list that can be filtered by start date, end date and
 * follow-up type, and opens each record for editing or viewing. The date and type TextViews are
 * the only filter state: every picker, dialog, clear button and onRestart reads all three and
 * calls one of two loaders, chosen by whether the "archive" extra is non-empty. Both loaders empty
 * the shared followUps list, post a request through ServiceServletProxy and refill that same list,
 * which MyAdapter renders. A shared counter, listRequestId, lets a newer load cancel the effect of
 * older responses. Tapping a row opens a web page for types "4", "5" and "6" and a native screen
 * for all other types, with the record's creator getting the editable form.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.WebViewWatchNewActivity;
import com.garveria.jsz.safedoctor.entity.FollowUpDoseBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.WeekDateUtil;
import com.garveria.jsz.safedoctor.view.SelectDataDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 个人随访记录列表
 */

public class FollowUpRecordsListActivity extends BaseActivity {

    /**
     * Copied from intent extras in initData and sent to the server and to every screen opened from
     * here; a missing extra stays null.
     */
    private String patientId;
    private String teamId;
    private String institutionName;// 机构名称
    private String institutionCode;//机构号
    /**
     * Only the archive-mode loader sends this value.
     */
    private String quitDateTime;
    /**
     * Set in initTopName. A null value shows the "新增" button. Any non-empty value switches loading
     * to getFollowUpDoseListBeforeQuitTime1. An empty string hides the button but still loads
     * through getFollowUpDoseList3.
     */
    private String archive;
    //控件
    private RecyclerView recycler;
    private TextView tvWarning;
    private MyAdapter myAdapter;
    /**
     * The date views hold either a "yyyy-MM-dd" day or an empty string, and the type view holds
     * one of the labels from typeList; the loaders read their filters straight from this text.
     */
    private TextView startDateTextView, endDateTextView, type_TextView;
    private TimePickerView startpvTime;
    private TimePickerView endpvTime;

    /**
     * Raw "team" and "service" extras. initList reads them, and they are passed unchanged to the
     * add and edit screens.
     */
    private String team;
    private String service;
    private FrameLayout ll_progress;
    private static final String TAG = "FollowUp";
    /**
     * Increments once for each filtered load. A response is applied only if its captured id still
     * equals this value, so only the latest request changes the list.
     */
    private int listRequestId;

    /**
     * The adapter is built on this same instance, so loaders must clear and refill it in place
     * rather than assign a new list.
     */
    List<FollowUpDoseBean> followUps = new ArrayList<>();
    /**
     * Options for the type dialog. "全部" is always first; initList fills the rest.
     */
    private List<String> typeList = new ArrayList<>();

    @Override
    public int getBaseView() {
        return R.layout.activity_follow_up_records_list;
    }

    @Override
    protected boolean getshowSave() {
        // Reads archive at the moment it is called, so the add button depends on initTopName
        // having stored the extra before this check runs.
        return archive == null;
    }

    @Override
    protected String getSaveName() {
        return "新增";
    }

    @Override
    protected void initData() {
        // The filter values come from the views, so startDateTextView and the other views must
        // already be bound by initView when this runs.
        patientId = getIntent().getStringExtra("patientId");
        teamId = getIntent().getStringExtra("teamId");
        institutionName = getIntent().getStringExtra("institutionName");
        institutionCode = getIntent().getStringExtra("institutionCode");
        quitDateTime = getIntent().getStringExtra("quitDateTime");

        // archive is only read here, not set, so this branch sees the extra only if initTopName
        // has already run.
        if (!TextUtils.isEmpty(archive)) {
            getFollowUpDoseListBeforeQuitTime1(startDateTextView.getText().toString().trim()
                    , endDateTextView.getText().toString().trim(), setType(type_TextView.getText().toString().trim()));
        } else {
            getFollowUpDoseList3(startDateTextView.getText().toString().trim()
                    , endDateTextView.getText().toString().trim(), setType(type_TextView.getText().toString().trim()));
        }
    }

    @Override
    public void initTopName() {
        super.initTopName();
        // Stored before initList, so archive is in place for getshowSave and initData if they run
        // after this method.
        archive = getIntent().getStringExtra("archive");
        initList();
    }

    /**
     * 初始化随访类型列表
     */
    private void initList() {
        // Cleared first so calling initList again does not stack up labels behind the "全部" entry.
        typeList.clear();
        typeList.add("全部");
        team = getIntent().getStringExtra("team");
        service = getIntent().getStringExtra("service");
        // Without a "team" extra, the else branch offers all six types. With a team but no
        // "service" extra, only "全部" is offered.
        if (team != null) {
            service = getIntent().getStringExtra("service");
            if (service != null) {
                try {
                    // The cast throws if the text parses to something other than an array, and
                    // parsing throws on text that isn't JSON; both cases go to the substring
                    // fallback in the catch block.
                    JSONArray serviceJson = (JSONArray) JSON.parse(service);
                    if (serviceJson != null) {
                        for (int i = 0; i < serviceJson.size(); i++) {
                            // Each code gets its own pass over the array so labels always appear
                            // in this fixed order, whatever order the codes come in. Example:
                            // [{"serviceCode":"1"},{"serviceCode":"4"}] gives 全部, 血透患者随访, 门诊患者随访.
                            if ("4".equals(serviceJson.getJSONObject(i).getString("serviceCode"))) {
                                typeList.add("血透患者随访");
                            }
                        }
                        for (int i = 0; i < serviceJson.size(); i++) {
                            if ("6".equals(serviceJson.getJSONObject(i).getString("serviceCode"))) {
                                typeList.add("血管通路患者随访");
                            }
                        }
                        for (int i = 0; i < serviceJson.size(); i++) {
                            if ("3".equals(serviceJson.getJSONObject(i).getString("serviceCode"))) {
                                typeList.add("腹透患者随访");
                            }
                        }
                        // Codes 1, 2 and 5 share one outpatient label, and the contains check
                        // keeps it to a single entry when several of them are present.
                        for (int i = 0; i < serviceJson.size(); i++) {
                            String service = serviceJson.getJSONObject(i).getString("serviceCode");
                            //门诊：1、2、5
                            if (("1".equals(service) || "2".equals(service) || "5".equals(service)) && !typeList.contains("门诊患者随访")) {
                                typeList.add("门诊患者随访");
                            }
                        }

                        // Whatever codes are present, the outpatient label is always offered when
                        // the array parsed; 甲旁亢 and 慢性代谢 are then added only for codes "5" and
                        // "7".
                        if (!typeList.contains("门诊患者随访")) {
                            typeList.add("门诊患者随访");
                        }
                        for (int i = 0; i < serviceJson.size(); i++) {
                            if ("5".equals(serviceJson.getJSONObject(i).getString("serviceCode"))) {
                                typeList.add("甲旁亢患者随访");
                            }
                        }
                        for (int i = 0; i < serviceJson.size(); i++) {
                            if ("7".equals(serviceJson.getJSONObject(i).getString("serviceCode"))) {
                                typeList.add("慢性代谢性疾病调查表");

                            }
                        }
                    }
                    // Skips the catch fallback. If the parse yields null, typeList holds only
                    // "全部".
                    return;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    //门诊serviceCode：1、2、5
                    if ((service.contains("1") || service.contains("2") || service.contains("5")) &&
                            !typeList.contains("门诊患者随访")) {
                        typeList.add("门诊患者随访");
                    }
                    //腹透serviceCode：3
                    if (service.contains("3")) {
                        typeList.add("腹透患者随访");
                    }
                    //血透serviceCode：4
                    if (service.contains("4")) {
                        typeList.add("血透患者随访");
                    }
                    //血管通路serviceCode：6
                    if (service.contains("6")) {
                        typeList.add("血管通路患者随访");
                    }
                    if (!typeList.contains("门诊患者随访")) {
                        typeList.add("门诊患者随访");
                    }
                    //甲旁亢：5
                    if (service.contains("5")) {
                        typeList.add("甲旁亢患者随访");
                    }
                    if (!typeList.contains("慢性代谢性疾病调查表")) {
                        typeList.add("慢性代谢性疾病调查表");

                    }
                }

            }

        } else {
            // These labels must match the cases in setType exactly, or a selection maps to a null
            // type.
            typeList.add("血透患者随访");
            typeList.add("血管通路患者随访");
            typeList.add("腹透患者随访");
            typeList.add("门诊患者随访");
            typeList.add("甲旁亢患者随访");
            typeList.add("慢性代谢性疾病调查表");
        }
    }

    @Override
    public void initView(View view) {
        recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setNestedScrollingEnabled(false);
        recycler.setHasFixedSize(true);
        tvWarning = (TextView) findViewById(R.id.tv_warning);
        startDateTextView = (TextView) findViewById(R.id.startDateTextView);
        endDateTextView = (TextView) findViewById(R.id.endDateTextView);
        type_TextView = (TextView) findViewById(R.id.type_TextView);
        ll_progress = (FrameLayout) findViewById(R.id.ll_progress);

        // The adapter shares followUps and layout item_followup_list; loaders only need
        // notifyDataSetChanged after changing the list.
        myAdapter = new MyAdapter(R.layout.item_followup_list, followUps);
        recycler.setAdapter(myAdapter);
        initPick();

        startDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the day already shown; an empty or unparsable text falls
                // back to today through getCalendar.
                startpvTime.show();
                startpvTime.setDate(getCalendar(startDateTextView.getText().toString().trim()));
            }
        });
        endDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endpvTime.show();
                endpvTime.setDate(getCalendar(endDateTextView.getText().toString().trim()));
            }
        });
        type_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = type_TextView.getText().toString().trim();

                // The current text is passed so the dialog can preselect the active type.
                createContentView(typeList, "随访类型", s, type_TextView);

            }
        });
    }

    /**
     * 上下拉框的弹窗
     *
     * @param Data     :数据
     * @param title    :顶部
     * @param name     :选中的某一个
     * @param textView :显示
     */
    private void createContentView(final List<String> Data, String title, String name, final TextView textView) {

        SelectDataDialog dialog = new SelectDataDialog(this, Data, SelectDataDialog.Selection.SINGLE, R.drawable.gou_selector, 15.0F, 10);
        dialog.show();

        // Preselects by label; a name not in Data has nothing to match.
        dialog.setSelected(name);
        dialog.setSelectListener(new SelectDataDialog.SingleSelectListener() {
            @Override
            public void sendSelectedmsg(String name) {

                // The text is updated before loading because the date filters are read from the
                // views, while the type goes in directly as its code.
                textView.setText(name);
                String followUpType = setType(name);
                if (!TextUtils.isEmpty(archive)) {
                    getFollowUpDoseListBeforeQuitTime1(startDateTextView.getText().toString().trim()
                            , endDateTextView.getText().toString().trim(), followUpType);
                } else {
                    getFollowUpDoseList3(startDateTextView.getText().toString().trim()
                            , endDateTextView.getText().toString().trim(), followUpType);
                }


            }
        });
        dialog.setTitle(title);
        dialog.setTvClearISShow(false);
    }

    /**
     * 将输入的string转为Calendar
     */
    private Calendar getCalendar(String s) {
        // A new formatter is built on each call, so nothing is shared between calls.
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        Calendar instance;
        try {
            date = myFmt.parse(s);
            instance = Calendar.getInstance();
            instance.setTime(date);
            return instance;
        } catch (Exception e) {
            e.printStackTrace();
            instance = Calendar.getInstance();
        }
        return instance;
    }

    private void initPick() {
        startpvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                // A day later than now is rejected with a toast before any text changes.
                long startDate = date.getTime();
                long nowDate = System.currentTimeMillis();
                try {
                    if (startDate > nowDate) {
                        Toast.makeText(getApplicationContext(), "不得晚于当天日期",
                                Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        if (!endDateTextView.getText().toString().trim().equals("")) {
                            Date dataForm = new Date(startDate);
                            // Formatting the picked Date to "yyyy-MM-dd" and parsing it back drops
                            // its time of day. Both sides are then midnight values, so picking the
                            // same day as the end date is accepted.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            String Date1 = simpleDateFormat.format(dataForm);
                            long startDateData = WeekDateUtil
                                    .parseMillis(Date1,
                                            "yyyy-MM-dd");
                            long endDateData = WeekDateUtil.parseMillis(endDateTextView.getText().toString().trim(),
                                    "yyyy-MM-dd");
                            // A start after the end day shows an error toast and leaves both the
                            // text and the list unchanged.
                            if (endDateData < startDateData) {
                                Toast.makeText(getApplicationContext(), "日期选择错误，请重新选择",
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only an accepted date reaches this point; the list is then reloaded with all
                // three current filters.
                startDateTextView.setText(getTime(date));
                String followUpType = setType(type_TextView.getText().toString().trim());
                if (!TextUtils.isEmpty(archive)) {
                    getFollowUpDoseListBeforeQuitTime1(startDateTextView.getText().toString().trim()
                            , endDateTextView.getText().toString().trim(), followUpType);
                } else {
                    getFollowUpDoseList3(startDateTextView.getText().toString().trim()
                            , endDateTextView.getText().toString().trim(), followUpType);
                }


            }


        }).isCyclic(true).setOutSideCancelable(true)
                .setLabel("年 ", "月 ", "日  ", "", "", "")
                .setLayoutRes(R.layout.birthday_date_new_popupwindow, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tv_pop_title = (TextView) v.findViewById(R.id.tv_pop_title);
                        tv_pop_title.setText("日期选择");
                        TextView cancle = (TextView) v.findViewById(R.id.tv_cancle);
                        // The picker's cancel button is relabeled "清空" and clears the start date
                        // instead of just closing.
                        cancle.setText("清空");
                        final TextView tv_ensure = (TextView) v.findViewById(R.id.tv_ensure);
                        tv_ensure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the wheel's date to the OnTimeSelectListener
                                // above, so the ensure button goes through the same checks.
                                startpvTime.returnData(tv_ensure);
                            }
                        });
                        cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startpvTime.dismiss();
                                // An empty start date is sent as an empty firstDate.
                                startDateTextView.setText("");

                                String followUpType = setType(type_TextView.getText().toString().trim());
                                if (!TextUtils.isEmpty(archive)) {
                                    getFollowUpDoseListBeforeQuitTime1(startDateTextView.getText().toString().trim()
                                            , endDateTextView.getText().toString().trim(), followUpType);
                                } else {
                                    getFollowUpDoseList3(startDateTextView.getText().toString().trim()
                                            , endDateTextView.getText().toString().trim(), followUpType);
                                }
                            }
                        });
                    }
                })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY).build();

        endpvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Same as the start listener with the roles swapped: reject a future day, then
                // reject an end day that is before the shown start day.
                long endDate = date.getTime();
                long nowDate = System.currentTimeMillis();
                try {
                    if (endDate > nowDate) {
                        Toast.makeText(getApplicationContext(), "不得晚于当天日期",
                                Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        if (!startDateTextView.getText().toString().trim().equals("")) {
                            try {
                                long startDateData = WeekDateUtil.parseMillis(startDateTextView.getText().toString().trim(),
                                        "yyyy-MM-dd");
                                Date dataForm = new Date(endDate);
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                String Date1 = simpleDateFormat.format(dataForm);
                                long endDateData = WeekDateUtil.parseMillis(Date1,
                                        "yyyy-MM-dd");
                                // Both values are midnight of their day, so an end date equal to
                                // the start date passes.
                                if (endDateData < startDateData) {
                                    Toast.makeText(getApplicationContext(), "日期选择错误，请重新选择",
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                endDateTextView.setText(getTime(date));
                String followUpType = setType(type_TextView.getText().toString().trim());
                if (!TextUtils.isEmpty(archive)) {
                    getFollowUpDoseListBeforeQuitTime1(startDateTextView.getText().toString().trim()
                            , endDateTextView.getText().toString().trim(), followUpType);
                } else {
                    getFollowUpDoseList3(startDateTextView.getText().toString().trim()
                            , endDateTextView.getText().toString().trim(), followUpType);
                }


            }
        }).isCyclic(true).setOutSideCancelable(true)
                .setLabel("年 ", "月 ", "日  ", "", "", "")
                .setLayoutRes(R.layout.birthday_date_new_popupwindow, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tv_pop_title = (TextView) v.findViewById(R.id.tv_pop_title);
                        tv_pop_title.setText("日期选择");
                        TextView cancle = (TextView) v.findViewById(R.id.tv_cancle);
                        cancle.setText("清空");
                        final TextView tv_ensure = (TextView) v.findViewById(R.id.tv_ensure);
                        tv_ensure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                endpvTime.returnData(tv_ensure);
                            }
                        });
                        cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                endpvTime.dismiss();
                                // Clearing the end date reloads with an empty secondDate.
                                endDateTextView.setText("");
                                String followUpType = setType(type_TextView.getText().toString().trim());
                                if (!TextUtils.isEmpty(archive)) {
                                    getFollowUpDoseListBeforeQuitTime1(startDateTextView.getText().toString().trim()
                                            , endDateTextView.getText().toString().trim(), followUpType);
                                } else {
                                    getFollowUpDoseList3(startDateTextView.getText().toString().trim()
                                            , endDateTextView.getText().toString().trim(), followUpType);
                                }

                            }
                        });
                    }
                })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY).build();

    }

    private String getTime(Date date) {
        // Uses the same "yyyy-MM-dd" pattern that the checks and getCalendar parse, so text
        // written here always reads back.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 根据随访类型名称设置随访类型编号
     *
     * @param s 随访类别
     * @return 随访类型编号
     */
    private String setType(String s) {
        // The returned codes are follow-up types, a different numbering from the serviceCode
        // values in initList: 血透 is serviceCode "4" but follow-up type "3". The row click handler
        // tests these follow-up type codes.
        String followUpType = null;
        switch (s) {
            case "门诊患者随访":
                followUpType = "1";
                break;
            case "腹透患者随访":
                followUpType = "2";
                break;
            case "血透患者随访":
                followUpType = "3";
                break;
            case "血管通路患者随访":
                followUpType = "4";
                break;
            case "甲旁亢患者随访":
                followUpType = "5";
                break;
            case "慢性代谢性疾病调查表":
                followUpType = "6";
                break;
            // "全部" and any unknown label fall through to null, which is what the loaders send as
            // followUpType for no type filter.
            default:
                break;
        }
        return followUpType;
    }


    /**
     * 获取个人随访记录列表
     */
    private void getFollowUpDoseList3(String firstDate, String secondDate, String followUpType) {
        // Emptying and notifying first removes the old rows as soon as the request starts. If it
        // fails, the list stays empty.
        followUps.clear();
        myAdapter.notifyDataSetChanged();
        ll_progress.setVisibility(View.VISIBLE);
        // Both values are read from preferences on every call; a missing key gives null, which is
        // put into the URL as the text "null".
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);

        ServiceServletProxy client = ServiceServletProxy.getDefault();
        JSONObject parem = new JSONObject();
        parem.put("patientId", patientId);
        parem.put("firstDate", firstDate);
        parem.put("secondDate", secondDate);
        parem.put("followUpType", followUpType);
        // This non-archive request also sends the logged-in doctor's id from MyApplication.
        parem.put("doctorId", MyApplication.userId);
        String url = "module=STW&action=FollowUpDoseRec&method=getFollowUpDoseList3" + "&token=" + tokenId;
        // Captured for the callbacks below. Example: two quick filter changes issue ids 5 and 6;
        // if id 5's response arrives after 6 was issued, 5 != 6 and it is dropped.
        final int requestId = ++listRequestId;
        client.request(url, parem, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                // Errors are logged even for stale requests; only the UI updates are skipped.
                Log.error(this, e);
                if (requestId != listRequestId) return;
                tvWarning.setVisibility(View.VISIBLE);
                ll_progress.setVisibility(View.GONE);
            }

            @Override
            public void success(JSONArray t) {
                if (requestId != listRequestId) return;
                ll_progress.setVisibility(View.GONE);
                // An empty result needs no clearing because the list was emptied when the request
                // started. tvWarning is hidden only once a non-empty result arrives.
                if (t == null || t.size() == 0) {
                    tvWarning.setVisibility(View.VISIBLE);
                    return;
                }
                tvWarning.setVisibility(View.GONE);
                // The JSONArray is turned into text and parsed again to get typed FollowUpDoseBean
                // objects.
                List<FollowUpDoseBean> doseBeans = JSON.parseArray(t + "", FollowUpDoseBean.class);
                if (doseBeans != null) {
                    followUps.addAll(doseBeans);
                }

                myAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * 获取个人随访记录列表
     */
    private void getFollowUpDoseListBeforeQuitTime1(String firstDate, String secondDate, String followUpType) {
        // Same flow as getFollowUpDoseList3, used when archive is non-empty.
        followUps.clear();
        myAdapter.notifyDataSetChanged();
        ll_progress.setVisibility(View.VISIBLE);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);

        ServiceServletProxy client = ServiceServletProxy.getDefault();
        JSONObject parem = new JSONObject();
        parem.put("patientId", patientId);
        // In place of doctorId, this request sends teamId and quitDateTime from the intent extras.
        parem.put("teamId", teamId);
        parem.put("quitDateTime", quitDateTime);
        parem.put("firstDate", firstDate);
        parem.put("secondDate", secondDate);
        parem.put("followUpType", followUpType);
        String url = "module=STW&action=FollowUpDoseRec&method=getFollowUpDoseListBeforeQuitTime1" + "&token=" + tokenId;
        // Shares listRequestId with getFollowUpDoseList3, so a load through either loader
        // supersedes pending responses from both.
        final int requestId = ++listRequestId;
        client.request(url, parem, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                if (requestId != listRequestId) return;
                tvWarning.setVisibility(View.VISIBLE);
                ll_progress.setVisibility(View.GONE);
            }

            @Override
            public void success(JSONArray t) {
                if (requestId != listRequestId) return;
                ll_progress.setVisibility(View.GONE);
                if (t == null || t.size() == 0) {
                    tvWarning.setVisibility(View.VISIBLE);
                    return;
                }
                tvWarning.setVisibility(View.GONE);
                List<FollowUpDoseBean> doseBeans = JSON.parseArray(t + "", FollowUpDoseBean.class);
                if (doseBeans != null) {
                    followUps.addAll(doseBeans);
                }

                myAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 获取个人随访记录列表
     */
    private void getFollowUpDoseList1() {
        // Takes no filters: it sends only patientId and teamId, and its callbacks don't compare
        // against listRequestId.
        followUps.clear();
        myAdapter.notifyDataSetChanged();
        ll_progress.setVisibility(View.VISIBLE);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);

        ServiceServletProxy client = ServiceServletProxy.getDefault();
        JSONObject parem = new JSONObject();
        parem.put("patientId", patientId);
        parem.put("teamId", teamId);
        String url = "module=STW&action=FollowUpDoseRec&method=getFollowUpDoseList1" + "&token=" + tokenId;
        client.request(url, parem, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                tvWarning.setVisibility(View.VISIBLE);
                ll_progress.setVisibility(View.GONE);
            }

            @Override
            public void success(JSONArray t) {
                ll_progress.setVisibility(View.GONE);
                if (t == null || t.size() == 0) {
                    tvWarning.setVisibility(View.VISIBLE);
                    return;
                }
                tvWarning.setVisibility(View.GONE);
                List<FollowUpDoseBean> doseBeans = JSON.parseArray(t + "", FollowUpDoseBean.class);
                if (doseBeans != null) {
                    followUps.addAll(doseBeans);
                }

                myAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads with the current filters whenever this screen comes back into view, so records
        // added or edited on the screens opened from here show up.
        if (!TextUtils.isEmpty(archive)) {
            getFollowUpDoseListBeforeQuitTime1(startDateTextView.getText().toString().trim()
                    , endDateTextView.getText().toString().trim(), setType(type_TextView.getText().toString().trim()));
        } else {
            getFollowUpDoseList3(startDateTextView.getText().toString().trim()
                    , endDateTextView.getText().toString().trim(), setType(type_TextView.getText().toString().trim()));
        }
    }

    @Override
    public String getTitleName() {
        return "随访记录";
    }

    /**
     * 重写父类topSave的方法 进行新建记录
     */
    @Override
    public void setTopSaveonlick() {
        // No recId is passed, so FollowUpRecordsActivity receives only patient, team and service
        // extras here, whereas row taps also pass recId.
        Intent detailIntent = new Intent(this, FollowUpRecordsActivity.class);
        detailIntent.putExtra("institutionName", institutionName);
        detailIntent.putExtra("teamId", teamId);
        detailIntent.putExtra("patientId", patientId);
        detailIntent.putExtra("institutionCode", institutionCode);
        detailIntent.putExtra("team", team);
        detailIntent.putExtra("service", service);

        startActivity(detailIntent);
    }

    /**
     * Binds one FollowUpDoseBean per row and sets the tap target for that row.
     */
    public class MyAdapter extends BaseQuickAdapter<FollowUpDoseBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, List<FollowUpDoseBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final FollowUpDoseBean item) {

            // getTime is expected as "<day> <time>". Example: "<day> 08:30:00" shows the day in
            // tv_time and "08:30" in tv_time1.
            String date = item.getTime();
            try {
                String[] a = date.split(" ");
                helper.setText(R.id.tv_time, a[0]);
                if (!TextUtils.isEmpty(a[1])) {
                    helper.setText(R.id.tv_time1, TextUtils.substring(a[1], 0, 5));
                }
            } catch (Exception e) {
                helper.setText(R.id.tv_time, date);
                helper.setText(R.id.tv_time1, "");
                e.printStackTrace();
            }

            // Only "1" counts as 本院; any other value, null included, shows 外院.
            if ("1".equals(item.getInstitutionType())) {
                helper.setText(R.id.tv_state, "本院");
            } else {
                helper.setText(R.id.tv_state, "外院");
            }


            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The creator check compares against the user id stored in preferences under
                    // Constants.UserId, not MyApplication.userId.
                    String doctorUserId = StwPreferences.getInstance(FollowUpRecordsListActivity.this).getString(Constants.UserId, null);
                    String doTeamId = "";
                    // Using "" keeps a null teamId from being put into the URL as the text "null".
                    if (!TextUtils.isEmpty(teamId)) {
                        doTeamId = teamId;
                    }

                    // Types "4", "5" and "6" open web pages and return. For "4" and "5" the
                    // record's creator gets the editable page and other users get a check page.
                    // getCreatorUserId must not be null here, or equals throws.
                    if ("4".equals(item.getFollowUpType())) {//血管通路
                        Intent intent = null;
                        if (item.getCreatorUserId().equals(doctorUserId)) {//编辑
                            String url = "https://app.followup.example/portal/mobile/followUpRecord/followUpType/followUpVADetail.html" + "?tokenId=" + MyApplication.tokenId
                                    + "&secretKey=" + MyApplication.secretKey + "&patientId=" + patientId
                                    + "&teamId=" + doTeamId + "&userId=" + MyApplication.userId
                                    + "&institutionDocName=" + institutionName + "&institutionDocCode=" + institutionCode
                                    + "&recId=" + item.getRecId() + "&editOrAdd=edit";
                            intent = new Intent(FollowUpRecordsListActivity.this, WebViewWatchNewActivity.class);
                            intent.putExtra("url", url);
                        } else {
                            String url = "https://app.followup.example/portal/mobile/followUpRecord/followUpType/followUpVACheck.html" + "?tokenId=" + MyApplication.tokenId
                                    + "&secretKey=" + MyApplication.secretKey + "&patientId=" + patientId
                                    + "&teamId=" + doTeamId + "&userId=" + MyApplication.userId
                                    + "&institutionDocName=" + institutionName + "&institutionDocCode=" + institutionCode
                                    + "&recId=" + item.getRecId() + "&editOrAdd=edit";
                            intent = new Intent(FollowUpRecordsListActivity.this, WebViewWatchNewActivity.class);
                            intent.putExtra("url", url);
                        }
                        startActivity(intent);
                        return;
                    } else if ("5".equals(item.getFollowUpType())) {//甲旁亢
                        Intent intent = null;
                        if (item.getCreatorUserId().equals(doctorUserId)) {//编辑
                            String url = "https://app.followup.example/portal/mobile/hyperparathyroidism/hyperparathyroidism.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + patientId + "&teamId=" + doTeamId + "&doctorUserId=" + MyApplication.userId + "&institutionDocName=" + institutionName + "&institutionDocCode=" + institutionCode + "&recId=" + item
                                    .getRecId();
                            intent = new Intent(FollowUpRecordsListActivity.this, WebViewWatchNewActivity.class);
                            intent.putExtra("url", url);
                        } else {
                            // The check page for type "5" gets only the session values and recId,
                            // without patient, team or institution values.
                            String url = "https://app.followup.example/portal/mobile/followUpRecord/followUpType/followUpSHPTCheck.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&recId=" + item
                                    .getRecId();
                            intent = new Intent(FollowUpRecordsListActivity.this, WebViewWatchNewActivity.class);
                            intent.putExtra("url", url);
                        }
                        startActivity(intent);
                        return;
                    } else if ("6".equals(item.getFollowUpType())) {//慢性代谢性疾病调查表
                        // Type "6" uses one page for every user, and passes the item's isManager
                        // value in place of the creator check.
                        String url = "https://app.followup.example/portal/mobile/checkDiseases/checkDiseases.html" + "?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&recId=" + item.getRecId() + "&isManager=" + item.getIsManager();
                        Intent intent = new Intent(FollowUpRecordsListActivity.this, WebViewWatchNewActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                        return;
                    }

                    // Types "1", "2", "3" and unknown codes open native screens: the creator gets
                    // FollowUpRecordsActivity, others the read-only FollowUpRecordsCheckActivity.
                    Intent intent;
                    //创建者本人可编辑，其他人只能查看
                    if (item.getCreatorUserId().equals(doctorUserId)) {
                        intent = new Intent(getApplicationContext(), FollowUpRecordsActivity.class);
                    } else {
                        intent = new Intent(getApplicationContext(), FollowUpRecordsCheckActivity.class);
                    }

                    intent.putExtra("recId", item.getRecId());
                    intent.putExtra("patientId", patientId);
                    intent.putExtra("archive", archive);
                    intent.putExtra("teamId", teamId);
                    // Same rule as the 本院/外院 label: type "1" passes hospitalName, any other type
                    // passes institutionName.
                    if ("1".equals(item.getInstitutionType())) {
                        intent.putExtra("hospitalName", item.getHospitalName());
                    } else {
                        intent.putExtra("hospitalName", item.getInstitutionName());

                    }
                    intent.putExtra("creatorUserId", item.getCreatorUserId());
                    intent.putExtra("institutionName", institutionName);
                    intent.putExtra("institutionCode", institutionCode);
                    // The follow-up date is split on a space: the first part goes to upTime, and
                    // the second goes to followUpTime only when there are exactly two parts.
                    // Example: "<day> 08:30" sends upTime "<day>" and followUpTime "08:30".
                    String FollowUpDate = item.getFollowUpDate();
                    if (FollowUpDate != null) {
                        String[] strings = FollowUpDate.split(" ");
                        if (strings.length > 0) {
                            intent.putExtra("upTime", strings[0]);
                        }
                        if (strings.length == 2) {
                            intent.putExtra("followUpTime", strings[1]);
                        }
                    }
                    intent.putExtra("type", item.getType());
                    intent.putExtra("service", service);
                    intent.putExtra("team", team);
                    startActivity(intent);
                }
            });
        }
    }


}
