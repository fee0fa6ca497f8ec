/*
 * Shows a calendar for the signed-in user, with the selected day's entries listed below it. Each
 * date change reported by the NCalendar is stored in mDateTime and passed to updateRV. updateRV
 * sets the month title and sends two requests: one for the days of that month that have entries,
 * which become points on the calendar, and one for the chosen day's entries, which fill the list.
 * Both requests read the secret key, token and user id from StwPreferences and go through
 * ServiceServletProxy, and their callbacks update the views. onResume repeats both requests once a
 * date has been chosen.
 */
package com.garveria.jsz.safedoctor.schedule.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.DividerLine;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class MonthFragment extends Fragment{
    private static final String TAG = "MonthFragment";
    /**
     * Inflated once and kept, so a recreated fragment view reuses the same widgets and listeners
     * instead of building new ones.
     */
    private View rootView;
    private NCalendar ncalendar;
    private TextView tv_date;//title_bar中的时间
    private ImageView iv_title_bar_left;//title_bar中的左边的返回点
    private ImageView goToday_ImageView;//title_bar右边的返回当天日期
    private RecyclerView recyclerView;
    /**
     * Stays null until the calendar first reports a date; onResume checks it so nothing is
     * requested before that.
     */
    private DateTime mDateTime;
    private TextView noData_TextView;//无数据显示
    /**
     * Sent as the page number of every day request, with a page size of 100; nothing in this class
     * changes it.
     */
    private int pageIndex=1;//分页
    /**
     * Counts day requests; each callback compares its own number with the latest so a late reply
     * for an earlier date is dropped.
     */
    private int dayRequestSeq;
    /**
     * Cleared and refilled in place, never reassigned; each change is followed by
     * notifyDataSetChanged on the adapter built over it.
     */
    private List<Schedule> mScheduleList = new ArrayList<>();
    ScheduleAdapter scheduleAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and view setup run only on the first call; later calls return the kept view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_month, null, false);
           initView();
        }
        // A kept view may still be attached to the container of a previous view; it must be
        // removed first, or adding it again fails because a view can have only one parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mDateTime!=null){
            updateRV(mDateTime);
        }

    }

    private void initView() {
        ncalendar = (NCalendar) rootView.findViewById(R.id.nCalendar);
        tv_date = (TextView) rootView.findViewById(R.id.tv_date);
        iv_title_bar_left = (ImageView) rootView.findViewById(R.id.iv_title_bar_left);
        iv_title_bar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        goToday_ImageView = (ImageView) rootView.findViewById(R.id.goToday_ImageView);//返回今日
        goToday_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ncalendar.toToday();//此方法为返回当天日历的方法
            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerLine dividerLine = new DividerLine(LinearLayoutManager.VERTICAL);
        dividerLine.setSize(1);
        dividerLine.setColor(Color.parseColor("#f0f0f0"));
        recyclerView.addItemDecoration(dividerLine);
        recyclerView.setHasFixedSize(true);
        noData_TextView = (TextView) rootView.findViewById(R.id.noData_TextView);
        // The adapter is given mScheduleList, so the day callback only has to change that list and
        // notify.
        scheduleAdapter = new ScheduleAdapter(getActivity(),mScheduleList);
        recyclerView.setAdapter(scheduleAdapter);


        // Every date change, including paging to another month, stores the date for onResume and
        // reloads both the points and the day list.
        ncalendar.setOnCalendarChangedListener(new OnCalendarChangedListener() {
            @Override
            public void onCalendarChanged(DateTime dateTime) {
                mDateTime = dateTime;
                updateRV(dateTime);
            }
        });
    }

    private void updateRV(DateTime dateTime) {
        StringBuilder timeSB = new StringBuilder();
        String year= String.valueOf(dateTime.getYear());
        // Months below 10 get a leading zero, so 3 becomes "03" while 11 stays "11"; the server
        // receives two-digit strings.
        String month=dateTime.getMonthOfYear() < 10 ? ("0" + dateTime.getMonthOfYear()):( dateTime.getMonthOfYear()) + "";
        // Days are padded the same way, for example 7 becomes "07".
        String day= String.valueOf(dateTime.getDayOfMonth() < 10 ? ("0" + dateTime.getDayOfMonth()) : (dateTime.getDayOfMonth()));

        // The title shows only year and month, for example year plus "年" plus "03" plus "月".
        timeSB.append(year + "年" +
                month + "月");
        tv_date.setText(timeSB);

        //一个月的有排班数据的数据，一号到月末，有排班的点
        getCalendarForMonth(year,month,day);

        //某个人某天的日程安排
        getCalendarForDay(year,month,day,pageIndex);

    }


    /**
     * 某个人某天的日程安排
     *
     * @param pageIndex : 页码
     */
    public void  getCalendarForDay(String year,String month,String day,int pageIndex){
        String secretKey = StwPreferences.getInstance(getActivity()).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(getActivity()).getString(Constants.TokenId,null);
        String userId= StwPreferences.getInstance(getActivity()).getString(Constants.UserId,null);
        String url = "module=STW&action=MedicalStaffCalendar&method=getCalendarForDay&token=" +  tokenId;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("year",year);
        jsonObject.put("month",month);
        jsonObject.put("day",day);
        jsonObject.put("userId",userId);
        jsonObject.put("pageIndex",pageIndex);
        jsonObject.put("pageSize",100);
        // The counter is raised before sending, and the final copy is captured by the callback for
        // the staleness check.
        final int requestSeq = ++dayRequestSeq;

        ServiceServletProxy.getDefault().request(url,jsonObject,secretKey, new ServiceServletProxy.Callback<JSONArray>(){
            @Override
            public void error(SystemException e) {
                // Failures are only logged; the list and the no-data label keep their previous
                // state.
                Log.error(this,e);
            }

            @Override
            public void success(JSONArray jsonArray) {
                if (requestSeq != dayRequestSeq) {
                    return;
                }
                // Cleared on every current reply, before the empty check, so a day without entries
                // never keeps the previous day's entries in the data.
                mScheduleList.clear();
                scheduleAdapter.notifyDataSetChanged();
                if (jsonArray==null||jsonArray.size()==0){
                    noData_TextView.setVisibility(View.VISIBLE);//暂无日程存在
                    return;
                }
                //说明有数据
                noData_TextView.setVisibility(View.GONE);//暂无日程消失
                try {
                    // The array is written back to a JSON string and parsed again, typed as
                    // Schedule objects.
                    List<Schedule>     ss = JSON.parseArray(JSON.toJSONString(jsonArray), Schedule.class);

                    mScheduleList.addAll(ss);
                    scheduleAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // The list was already cleared above, so a parse failure leaves it empty with
                    // the no-data label shown.
                    noData_TextView.setVisibility(View.VISIBLE);
                }

            }
        });


    }

    /**
     * 月视图中，一个月的有排班数据的数据，一号到月末
     */
    public void  getCalendarForMonth(String year,String month,String day){
        String secretKey = StwPreferences.getInstance(getActivity()).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(getActivity()).getString(Constants.TokenId,null);
        String userId= StwPreferences.getInstance(getActivity()).getString(Constants.UserId,null);
        String url = "module=STW&action=MedicalStaffCalendar&method=getCalendarForMonth&token=" +  tokenId;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("year",year);
        jsonObject.put("month",month);
        jsonObject.put("day",day);
        jsonObject.put("userId",userId);

        // Month replies carry no sequence check, so each reply sets the points when it arrives, in
        // arrival order.
        ServiceServletProxy.getDefault().request(url,jsonObject,secretKey, new ServiceServletProxy.Callback<JSONArray>(){
            @Override
            public void error(SystemException e) {
                Log.error(this,e);
            }
            @Override
            public void success(JSONArray jsonArray) {
                // An empty or missing reply clears the points and returns.
                if (jsonArray==null||jsonArray.size()==0){
                    ncalendar.setPoint(new ArrayList<String>());
                    return;
                }
                try {
                    List<MonthPoint>     monthPointList= JSON.parseArray(jsonArray.toString(), MonthPoint.class);

                    ArrayList<String> pointList = new ArrayList<>();
                    // Each point is the check-date string of one returned entry, kept in reply
                    // order.
                    for (int i = 0; i < monthPointList.size(); i++) {
                        pointList.add(monthPointList.get(i).getCheckDate());
                    }
                    ncalendar.setPoint(pointList);
                }catch (Exception e){e.printStackTrace();}


            }
        });

    }


}
