/*
 * Lists one month's schedule entries for the user, optionally narrowed by text typed into the
 * search box. The shown month is kept as "yyyy年MM月" text, both in time and in the month_sport_time
 * label. The previous, next and today buttons change that text and call clearOperation, which
 * empties the list and then either clears the search box, letting the TextWatcher start the
 * search, or searches directly. searchMedicalStaffCalendar parses the label back into year and
 * month strings and sends them with the search text and user id through ServiceServletProxy. Only
 * the newest request's reply fills myAllMonthScheduleList or sets the no-data message. The watcher
 * is attached in initView and onResume and removed in onStop; onResume also reloads the month.
 */
package com.garveria.jsz.safedoctor.schedule.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.schedule.adapter.MonthScheduleAdapter;
import com.garveria.jsz.safedoctor.schedule.entity.MonthSchedule;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.WeekDateUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScheduleFragment extends Fragment implements  View.OnClickListener {
    private static final String TAG = "ScheduleFragment";
    private View mRootView;
    private ImageView goToday_ImageView;//title_bar右边的返回当天日期

    private ImageView month_sport_left_iv; //左边的查看上一个月日程
    private TextView month_sport_time;//title_bar中的时间
    private ImageView month_sport_right_iv; //右边的查看下一个月日程
    private RecyclerView month_recyclerView;// 每月的日程显示
    private TextView noData_TextView;//无数据显示
    public FrameLayout ll_progress; // 加载进度

    /**
     * Label text of the shown month, stepped by WeekDateUtil.addMonths and kept equal to
     * month_sport_time's text by onClick.
     */
    private String time;   // 时间
    /**
     * Set once in initView to the month at that moment; the today button returns to it.
     */
    private String currentMonth; // 当前月份

    /**
     * These two formats turn a parsed month label back into request fields, for example a label
     * ending "年03月" gives month "03" and the four-digit year.
     */
    private SimpleDateFormat yearSimpleDateFormat = new SimpleDateFormat("yyyy");
    private SimpleDateFormat monthSimpleDateFormat = new SimpleDateFormat("MM");
    private MonthScheduleAdapter mMonthScheduleAdapter;
    private List<MonthSchedule> myAllMonthScheduleList = new ArrayList<>();

    /**
     * Marks whether a search request is pending. It is cleared before sending and set again in
     * both callbacks of the latest request. A newer call supersedes a pending one, whose reply is
     * then ignored.
     */
    boolean isgo = true;
    /**
     * Raised on every search; each callback compares its captured number with this to drop replies
     * from superseded requests.
     */
    private int searchSeq = 0;

    private EditText et_searchname; //搜索框
    /**
     * Search text sent as "content": null after clearOperation, or the trimmed box text after an
     * edit. It also selects which no-data message is shown.
     */
    private String content;

    private ImageView iv_title_bar_left;//title_bar中的左边的返回点
    private TextView tv_date;//title_bar中的时间

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_schedule, container, false);
            initView();
        }
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private TextWatcher mTextWatcher;
    @Override
    public void onResume() {
        super.onResume();
        if (et_searchname!=null&&mTextWatcher!=null){
            et_searchname.addTextChangedListener(mTextWatcher);
        }
        // The request is built from the displayed label rather than time, parsed with the same
        // "yyyy年MM月" pattern it was written with.
        String   time2 = month_sport_time.getText().toString().trim();
        //加载月视图下的 整月的日程
        searchMedicalStaffCalendar(content, yearSimpleDateFormat.format(WeekDateUtil.parseDate(time2, "yyyy年MM月")), monthSimpleDateFormat.format(WeekDateUtil.parseDate(time2, "yyyy年MM月")));

    }

    @Override
    public void onStop() {
        super.onStop();
        // Detaching while stopped keeps text changes from sending searches; onResume attaches the
        // watcher again.
        if (et_searchname!=null&&mTextWatcher!=null){
            et_searchname.removeTextChangedListener(mTextWatcher);
        }
    }

    private void initView() {
        tv_date= (TextView) mRootView.findViewById(R.id.tv_date);
        iv_title_bar_left = (ImageView) mRootView.findViewById(R.id.iv_title_bar_left);//返回
        iv_title_bar_left.setOnClickListener(this);
        goToday_ImageView = (ImageView) mRootView.findViewById(R.id.goToday_ImageView);//返回今日
        goToday_ImageView.setOnClickListener(this);
        et_searchname = (EditText) mRootView.findViewById(R.id.et_searchname);
        // Moves the cursor to the end of any existing text in the box.
        et_searchname.setSelection(et_searchname.getText().toString().length());
        //月视图
        month_sport_left_iv = (ImageView) mRootView.findViewById(R.id.month_sport_left_iv); //查看上一个月数据
        month_sport_left_iv.setOnClickListener(this);
        month_sport_time = (TextView) mRootView.findViewById(R.id.month_sport_time);
        month_sport_right_iv = (ImageView) mRootView.findViewById(R.id.month_sport_right_iv); //查看下一个月数据
        month_sport_right_iv.setOnClickListener(this);
        noData_TextView = (TextView) mRootView.findViewById(R.id.noData_TextView);//暂无数据
        ll_progress = (FrameLayout) mRootView.findViewById(R.id.ll_progress);
        month_recyclerView = (RecyclerView) mRootView.findViewById(R.id.month_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        month_recyclerView.setLayoutManager(layoutManager);
        month_recyclerView.setHasFixedSize(true);
        month_recyclerView.setNestedScrollingEnabled(false);
        mMonthScheduleAdapter = new MonthScheduleAdapter(getActivity(), myAllMonthScheduleList);
        month_recyclerView.setAdapter(mMonthScheduleAdapter);
        // 显示当前月数据
        time = currentMonth = getCurrentMonth();
        month_sport_time.setText(currentMonth);

       mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Every change, including the box being cleared, sends a new search with the
                // trimmed text for the month in the label.
                content = et_searchname.getText().toString().trim();
                searchMedicalStaffCalendar(content, yearSimpleDateFormat.format(WeekDateUtil.parseDate( month_sport_time.getText().toString().trim(), "yyyy年MM月")), monthSimpleDateFormat.format(WeekDateUtil.parseDate(month_sport_time.getText().toString().trim(), "yyyy年MM月")));
            }
        };

        et_searchname.addTextChangedListener(mTextWatcher);
        // The list starts hidden and empty until a search reply shows entries.
        month_recyclerView.setVisibility(View.GONE);
        myAllMonthScheduleList.clear();
        mMonthScheduleAdapter.notifyDataSetChanged();
    }
    public String getCurrentMonth() {
        Date date = new Date();
        // Builds the label for the current month with the device's default locale, for example
        // year, "年", a two-digit month and "月".
        String time = new SimpleDateFormat("yyyy年MM月").format(date);
        return time;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_bar_left://返回
                getActivity().finish();
                break;
            case R.id.goToday_ImageView://返回今日

                // Jumps back to the month captured in initView, not to a fresh current month.
                time = currentMonth;
                month_sport_time.setText(time);
                clearOperation();
                break;
            case R.id.month_sport_left_iv://查看上一个月数据
                // Steps the label one month back, and the next case one month forward, then shows
                // the new label before reloading.
                time = WeekDateUtil.addMonths(time, -1);
                month_sport_time.setText(time);
                clearOperation();

                break;
            case R.id.month_sport_right_iv:// 查看下一个月日程
                time = WeekDateUtil.addMonths(time, 1);
                month_sport_time.setText(time);
                clearOperation();

                break;
            default:break;
        }
    }
    /**
     * 清除操作
     */
    private void clearOperation() {
        month_recyclerView.setVisibility(View.GONE);
        myAllMonthScheduleList.clear();
        mMonthScheduleAdapter.notifyDataSetChanged();
        content = null;
        // When the box has text, clearing it fires the watcher, which searches with content "" for
        // the new month. Otherwise no text event occurs, so the search is sent here with content
        // null.
        if (!TextUtils.isEmpty(et_searchname.getText().toString().trim())) { //如果搜索界面有数据，就清除
            et_searchname.getText().clear();
        } else {
            searchMedicalStaffCalendar(content, yearSimpleDateFormat.format(WeekDateUtil.parseDate(time, "yyyy年MM月")), monthSimpleDateFormat.format(WeekDateUtil.parseDate(time, "yyyy年MM月")));

        }

    }

    public void searchMedicalStaffCalendar(String content, String year, String month) {
        // The number is taken before sending, so a later call, whether from a button or the
        // watcher, wins over one still pending.
        final int seq = ++searchSeq;
        isgo = false;
        // The spinner stays visible until the latest request answers, because superseded callbacks
        // return before hiding it.
        ll_progress.setVisibility(View.VISIBLE);
        String secretKey = StwPreferences.getInstance(getActivity()).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(getActivity()).getString(Constants.TokenId,null);
        String userId= StwPreferences.getInstance(getActivity()).getString(Constants.UserId,null);
        String url = "module=STW&action=MedicalStaffCalendar&method=searchMedicalStaffCalendar&token=" +  tokenId;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("content", content);
        jsonObject.put("year", year);
        jsonObject.put("month", month);
        jsonObject.put("userId", userId);

        ServiceServletProxy.getDefault().request(url,jsonObject,secretKey, new ServiceServletProxy.Callback<JSONArray>(){
            @Override
            public void error(SystemException e) {
                if (seq != searchSeq) {
                    return;
                }
                // The flag is reset on failure too, so it does not stay marked pending.
                isgo = true;
                Log.error(this,e);
                ll_progress.setVisibility(View.GONE);
                // On failure both the spinner and the no-data label are hidden; the list is left
                // as it was.
                noData_TextView.setVisibility(View.GONE);
            }
            @Override
            public void success(JSONArray jsonArray) {
                if (seq != searchSeq) {
                    return;
                }
                isgo = true;
                ll_progress.setVisibility(View.GONE);
                // The list is hidden first and shown again only once the reply has entries.
                month_recyclerView.setVisibility(View.GONE);
                if (jsonArray == null || jsonArray.size() == 0) {
                    month_recyclerView.setVisibility(View.GONE);
                    noData_TextView.setVisibility(View.VISIBLE);//暂无日程存在
                    // Non-empty search text gives the not-found message; null or "" gives the
                    // empty-month message.
                    if(content!=null&&!"".equals(content)){
                        noData_TextView.setText("未找到符合条件的记录！");
                    }else{
                        noData_TextView.setText("该月暂无日程！");
                    }
                    return;
                }
                //说明有数据
                noData_TextView.setVisibility(View.GONE);//暂无日程消失
                month_recyclerView.setVisibility(View.VISIBLE);
                try {
                    // Clearing here means a reply replaces the list contents instead of adding to
                    // entries from an earlier month or search.
                    myAllMonthScheduleList.clear();
                    // The reply is written back to JSON text and parsed again, typed as
                    // MonthSchedule objects.
                    List<MonthSchedule>  monthScheduleSingleList = JSON.parseArray(JSON.toJSONString(jsonArray), MonthSchedule.class);
                    myAllMonthScheduleList.addAll(monthScheduleSingleList);
                    mMonthScheduleAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

}
