/*
 * Shows a month calendar together with the schedule list for the selected day. When the calendar
 * reports a change, the listener stores the date in mDateTime and calls updateRV. updateRV formats
 * year, month and day, then sends two server requests: getCalendarForMonth puts marker points on
 * the calendar, and getCalendarForDay refills mScheduleList, which the adapter displays. onResume
 * repeats updateRV for the last date, so the data reloads when the user returns. The search button
 * passes the current date to ScheduleSearchActivity.
 */
package com.garveria.jsz.safedoctor.schedule.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.necer.ncalendar.listener.OnCalendarChangedListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.necer.ncalendar.calendar.NCalendar;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.schedule.adapter.ScheduleAdapter;
import com.garveria.jsz.safedoctor.schedule.entity.MonthPoint;
import com.garveria.jsz.safedoctor.schedule.entity.Schedule;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.DensityUtils;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.DividerLine;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class ScheduleMonthActivity extends BaseActivity {

    private ImageView iv_title_bar_left;
    private NCalendar ncalendar;
    private TextView tv_date;
    private TextView tv_top_save;
    private RecyclerView recyclerView;
    private TextView noData_TextView;

    /**
     * Stays null until the calendar listener first fires; onResume skips the refresh while it is
     * null.
     */
    private DateTime mDateTime;
    /**
     * Never changed here, so only the first page (up to 100 items) of a day is ever requested.
     */
    private int pageIndex = 1;
    /**
     * Increased once for each day request; a callback applies its data only if its captured number
     * still equals this field, so only the newest day response updates the list.
     */
    private int dayRequestSeq;
    private static final String TAG = "ScheduleMonthActivity";

    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place and
     * then followed by notifyDataSetChanged.
     */
    private List<Schedule> mScheduleList = new ArrayList<>();

    private void initView() {

        ncalendar = (NCalendar) findViewById(R.id.nCalendar);
        tv_date = (TextView) findViewById(R.id.tv_add);

        //搜索
        tv_top_save = (TextView) findViewById(R.id.tv_top_save);

        Drawable drawable = getResources().getDrawable(R.drawable.icon_rc_rcb);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to a 26dp
        // square converted to pixels first; without bounds the icon would not show.
        drawable.setBounds(0, 0, DensityUtils.dp2px(this, 26.0F), DensityUtils.dp2px(this, 26.0F));
        tv_top_save.setCompoundDrawables(drawable, null, null, null);

        tv_top_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScheduleMonthActivity.this, ScheduleSearchActivity.class);
                // Joda DateTime is Serializable, so it travels as a serializable extra; the search
                // screen reads it back under the same "mDateTime" key.
                intent.putExtra("mDateTime", mDateTime);
                startActivity(intent);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Add DividerItemDecoration  给RecyclerView添加分隔条
        DividerLine divider = new DividerLine(LinearLayoutManager.VERTICAL);
        divider.setSize(1);
        divider.setColor(Color.parseColor("#f0f0f0"));
        recyclerView.addItemDecoration(divider);
        // The list's size does not depend on its content changes, which lets RecyclerView skip
        // full relayouts when items change.
        recyclerView.setHasFixedSize(true);

        noData_TextView = (TextView) findViewById(R.id.noData_TextView);
        // Created after mScheduleList and bound before the listener is set, so the day callback
        // always has an adapter to notify.
        scheduleAdapter = new ScheduleAdapter(this, mScheduleList);
        recyclerView.setAdapter(scheduleAdapter);

        //添加日历改变监听
        ncalendar.setOnCalendarChangedListener(new OnCalendarChangedListener() {
            @Override
            public void onCalendarChanged(DateTime dateTime) {
                // Stored before the refresh so that onResume and the search button use the date
                // last selected.
                mDateTime = dateTime;
                updateRV(dateTime);
            }
        });
    }

    private void updateRV(DateTime dateTime) {
        String mYear = String.valueOf(dateTime.getYear());
        String pattern = "年";
        String mDate =  mYear + pattern;


        // Pads to two digits with the ternary, which yields either a String or an int, and
        // String.valueOf turns both into text: month 3 gives "03" and month 11 gives "11". The
        // title then reads the year, 年, "03" and 月.
        String mMonth = String.valueOf((dateTime.getMonthOfYear()) <10 ? "0"+(dateTime.getMonthOfYear()) :(dateTime.getMonthOfYear()));
        String mDay = String.valueOf((dateTime.getDayOfMonth()) <10 ? "0"+(dateTime.getDayOfMonth()) :(dateTime.getDayOfMonth()));
        mDate = mDate + mMonth+"月";
        tv_date.setText(mDate);

        // Both requests go out on every date change; their callbacks update different views
        // (calendar points and the list), so the order in which they finish does not matter.
        getCalendarForMonth(mYear, mMonth,mDay);
        getCalendarForDay(mYear, mMonth,mDay,pageIndex);
    }

    /**
     * 根据日期获取日程信息（日）
     *
     *           <p>
     *           方法：getCalendarForDay
     *           参数：userId 用户id year 年 month 月 day 日 pageIndex 页码 pageSize 每页条数 module STW action
     *           MedicalStaffCalendar
     */
    public void getCalendarForDay(String year, String month, String day, final int pageIndex) {
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String token = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String action = "";
        String action_1 = "MedicalStaffCalendar";
        String module = "STW";

        // The module, action, method and token travel in a query-style action string; the search
        // values go in the JSON params.
        action = "module=" + module + "&action=" + action_1 + "&method=" + "getCalendarForDay" + "&token=" + token;
        JSONObject params = new JSONObject();
        params.put("year", year);
        params.put("month", month);
        params.put("day", day);
        params.put("userId", userId);
        params.put("pageIndex", pageIndex);
        // Page size is fixed at 100 per request.
        params.put("pageSize", 100);
        // Pre-increment, so the first request gets 1. Example: two dates picked quickly send
        // requests 2 and 3; if reply 2 arrives after reply 3, the check below sees 2 != 3 and
        // drops it.
        final int requestSeq = ++dayRequestSeq;
        ServiceServletProxy.getDefault().request(action, params, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray data) {
                // A stale response is dropped before it touches the list or the no-data view.
                if (requestSeq != dayRequestSeq) {
                    return;
                }

                // Cleared before the empty check, so an empty reply also removes the previous
                // day's items.
                mScheduleList.clear();

                if (data == null || data.size() == 0) {
                    scheduleAdapter.notifyDataSetChanged();
                    noData_TextView.setVisibility(View.VISIBLE);
                    return;
                }

                noData_TextView.setVisibility(View.GONE);

                // If parsing throws, the list stays cleared and noData_TextView is shown.
                try{
                    // The array is serialized back to a string and parsed again, which gives typed
                    // Schedule objects.
                    String listStr = JSON.toJSONString(data);
                    List<Schedule> scheduleList  = JSON.parseArray(listStr,Schedule.class);
                    mScheduleList.addAll(scheduleList);

                    scheduleAdapter.notifyDataSetChanged();

                }catch (Exception e){
                    Log.error(this, e);
                    mScheduleList.clear();
                    scheduleAdapter.notifyDataSetChanged();
                    noData_TextView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void error(SystemException e) {
                // On request failure nothing is reset, so the list and the no-data view keep
                // whatever they showed before.
                Log.error(this, e);
            }
        });
    }

    /**
     * Package-private field assigned in initView; both the list callback and its error path call
     * notifyDataSetChanged on it.
     */
    ScheduleAdapter scheduleAdapter;
    /**
     * 根据日期获取日程信息（月）
     *
     *           <p>
     *           方法：getCalendarForMonth
     *           参数：userId 用户id year 年 month 月 day 日 module STW action
     *           MedicalStaffCalendar
     */
    public void getCalendarForMonth(String year, String month,String day) {

        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String token = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String action = "";
        String action_1 = "MedicalStaffCalendar";
        String module = "STW";

        action = "module=" + module + "&action=" + action_1 + "&method=" + "getCalendarForMonth" + "&token=" + token;
        JSONObject params = new JSONObject();
        params.put("year", year);
        params.put("month", month);
        params.put("day", day);
        params.put("userId", userId);
        ServiceServletProxy.getDefault().request(action, params, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray data) {

                // An empty month response clears the points already set on the calendar and
                // returns early.
                if (data == null || data.size() == 0) {
                    ncalendar.setPoint(new ArrayList<String>());
                    return;
                }
                try {
                    // Each element becomes a MonthPoint, and only its checkDate is kept.
                    String listStr = data.toString();
                    List<MonthPoint> monthPointList = JSON.parseArray(listStr, MonthPoint.class);

                    ArrayList<String> strings = new ArrayList<>();
                    for (int i = 0; i < monthPointList.size(); i++) {
                        strings.add(monthPointList.get(i).getCheckDate());
                    }
                    // The calendar receives the whole list of checkDate strings at once, which
                    // replaces the earlier points.
                    ncalendar.setPoint(strings);

                } catch (Exception e) {
                    // A parse failure only prints the stack trace; the calendar keeps its earlier
                    // points.
                    e.printStackTrace();
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    @Override
    protected void initData() {

        // All view setup happens in the no-argument initView; the BaseActivity hook initView(View)
        // below is left empty.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mDateTime != null) {
            // Reloads both the points and the day list for the stored date each time the screen
            // comes back to the front.
            updateRV(mDateTime);
        }
    }


    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    protected boolean getshowSave() {
        // Tells BaseActivity to show its save area, which here carries the search icon set in
        // initView.
        return true;
    }

    @Override
    public int getBaseView() {
        // fragment_month must contain nCalendar, tv_add, tv_top_save, recyclerView and
        // noData_TextView for initView's lookups.
        return R.layout.fragment_month;
    }

    @Override
    public void initView(View v) {
    }

    @Override
    public String getTitleName() {
        return null;
    }
}
