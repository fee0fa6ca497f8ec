/*
 * Shows a doctor's schedule one week at a time: a week strip on top and a seven-day time grid
 * below it. When the strip reports a new week, the fragment works out that week's start date,
 * posts it with the user id and token read from shared preferences, and waits for a callback. A
 * successful reply is split into seven day lists and turned into grid events, with their states
 * kept in a map keyed by event id. The grid's month loader later reads that shared event list.
 * Tapping an event opens a detail screen with the stored state and id.
 */
package com.garveria.jsz.safedoctor.schedule.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.necer.ncalendar.listener.OnWeekCalendarChangedListener;

import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.MonthLoader;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.necer.ncalendar.calendar.WeekCalendar;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.schedule.activity.ScheduleDetailActivity;
import com.garveria.jsz.safedoctor.schedule.entity.WeekSchedule;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.garveria.jsz.safedoctor.utils.WeekDateUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import com.garveria.jsz.safedoctor.utils.LogUtil;

import com.garveria.jsz.safedoctor.utils.CalendarUtil;
import com.alamkanak.weekview.DateTimeInterpreter;
import com.alamkanak.weekview.WeekViewEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;

import org.joda.time.DateTime;

public class WeekFragment extends Fragment {
    /**
     * Week strip above the grid; its week-change listener starts each fetch, and every fetch
     * result resets its marked days through setPointList.
     */
    private WeekCalendar weekCalendar;
    private static final String TAG = "WeekFragment";
    /**
     * Single list shared by the fetch callback, which rebuilds it, and the month loader, which
     * reads it; it holds only the events of the last fetched week.
     */
    private List<WeekViewEvent> events = new ArrayList<>();
    // state of each shown event, by event id
    private Map<Long, String> eventStates = new HashMap<>();
    /**
     * Time grid; it gets events only through the month listener set in initWeekView, never by
     * direct assignment.
     */
    private WeekView mWeekView;
    private TextView tv_date;
    private ImageView iv_title_bar_left;
    /**
     * Loading overlay shown when a fetch starts and hidden on every callback path, but only if the
     * fetch was started at all.
     */
    private FrameLayout ll_progress;
    private ImageView goToday_ImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Inflates the layout and binds each view that initWeekView and the callbacks later touch,
     * then hooks up the grid and the strip.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_week, container, false);

        ll_progress = (FrameLayout) view.findViewById(R.id.ll_progress);
        weekCalendar = (WeekCalendar) view.findViewById(R.id.weekCalendar);
        mWeekView = (WeekView) view.findViewById(R.id.weekView);
        tv_date = view.findViewById(R.id.tv_date);
        iv_title_bar_left = view.findViewById(R.id.iv_title_bar_left);
        iv_title_bar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });

        goToday_ImageView = view.findViewById(R.id.goToday_ImageView);
        goToday_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only moves the strip to the current date; no request is made here, so new data
                // depends on the strip reporting the week change.
                weekCalendar.toToday();
            }
        });

        // Must run after the views are found, because it dereferences mWeekView, weekCalendar and
        // tv_date at once.
        initWeekView();

        return view;
    }

    /**
     * Wires the grid's tap handler, month loader, sizing and labels, then links strip week changes
     * to getCalendarForWeek.
     */
    private void initWeekView() {

        mWeekView.setOnEventClickListener(new WeekView.EventClickListener() {
            @Override
            public void onEventClick(WeekViewEvent event, RectF eventRect) {
                Intent intent = new Intent(getActivity(), ScheduleDetailActivity.class);
                // The state comes from eventStates by id and is null if no fetch has stored that
                // id; the id is sent as text.
                intent.putExtra("state", eventStates.get(event.getId()));
                intent.putExtra("eventId", String.valueOf(event.getId()));
                startActivity(intent);
            }
        });
        mWeekView.setEventLongPressListener(new WeekView.EventLongPressListener() {
            @Override
            public void onEventLongPress(WeekViewEvent event, RectF eventRect) {

            }
        });
        mWeekView.setEmptyViewLongPressListener(new WeekView.EmptyViewLongPressListener() {
            @Override
            public void onEmptyViewLongPress(Calendar time) {

            }
        });
        // The grid asks for events one month at a time, so each call filters the shared list down
        // to the month it asked for.
        mWeekView.setMonthChangeListener(new MonthLoader.MonthChangeListener() {
            @Override
            public List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth) {
                List<WeekViewEvent> matchedEvents = new ArrayList<WeekViewEvent>();
                for (WeekViewEvent event : events) {
                    if (eventMatches(event, newYear, newMonth)) {
                        matchedEvents.add(event);
                    }
                }
                return matchedEvents;
            }
        });

        // Seven visible days, so the grid covers the same span as one week of the strip.
        mWeekView.setNumberOfVisibleDays(7);

        // Lets change some dimensions to best fit the view.
        mWeekView.setColumnGap((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        // Sizes are converted from sp to pixels and truncated by the int cast; for example, 8.5 sp
        // at a scale of 2 gives 17 pixels.
        mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8.5f, getResources().getDisplayMetrics()));

        mWeekView.setDateTimeInterpreter(new DateTimeInterpreter() {
            @Override
            public String interpretDate(Calendar date) {
                // Day headers are the locale's short weekday name in upper case, then a space and
                // the two-digit month and day from the " MM/dd" pattern.
                SimpleDateFormat weekdayNameFormat = new SimpleDateFormat("EEE", Locale.getDefault());
                String weekday = weekdayNameFormat.format(date.getTime());
                SimpleDateFormat format = new SimpleDateFormat(" MM/dd", Locale.getDefault());
                return weekday.toUpperCase() + format.format(date.getTime());
            }

            @Override
            public String interpretTime(int hour) {
                // Hours below 10 get a leading zero and all others print as they are, so 9 gives
                // "09:00", while 10 and 14 give "10:00" and "14:00".
                return hour > 11 ? ( hour) + ":00" : hour < 10 ? "0" +  hour + ":00" : hour + ":00";
            }
        });
        // Each week change rebuilds a yyyy-MM-dd date from the chosen day, updates the header and
        // fetches that week's schedule.
        weekCalendar.setOnWeekCalendarChangedListener(new OnWeekCalendarChangedListener() {
            @Override
            public void onWeekCalendarChanged(DateTime date) {
                StringBuilder stringBuilder = new StringBuilder();
                String year = String.valueOf(date.getYear());
                // Month and day are padded to two digits so the built string fits the yyyy-MM-dd
                // pattern; month 5 becomes "05".
                String month = String.valueOf((date.getMonthOfYear()<10)?("0"+date.getMonthOfYear()):date.getMonthOfYear());
                String day = String.valueOf((date.getDayOfMonth()<10)?("0"+date.getDayOfMonth()):date.getDayOfMonth());
                // Only year and month reach the header; the day is logged but not shown.
                stringBuilder.append(year + "年" + month + "月");
                LogUtil.log("dateTime::" + date);
                LogUtil.log("dateTime::" + stringBuilder);
                LogUtil.log("dateTime:: year " + year + "年" + month + "月" + day + "日");
                tv_date.setText(stringBuilder);
                //获取所选日期在该年的第几周
                int weekOfYear = WeekDateUtil.getWeekOfYear(year + "-" + month + "-" + day);
                // If WeekDateUtil cannot parse the built date, the ParseException is printed and
                // no fetch starts, so the overlay never appears.
                try {
                    //获取所选日期所在周的第一天、最后一天
                    String weekStartDate = WeekDateUtil.getWeekStartDate(year + "-" + month + "-" + day, "yyyy-MM-dd", "yyyy-MM-dd");
                    String weekEndDate = WeekDateUtil.getWeekEndDate(year + "-" + month + "-" + day, "yyyy-MM-dd", "yyyy-MM-dd");
                    // Only weekStartDate is used by the fetch, both as the request's start day and
                    // as the date the grid jumps to.
                    getCalendarForWeek(weekStartDate, weekOfYear, year, month, day);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Requests one week of entries starting at date, then rebuilds events, eventStates and the
     * strip's marked days in the callback before moving the grid to that date.
     */
    public void getCalendarForWeek(final String date, final int index, final String year, final String month, final String day) {
        // Shown before the request so the user sees loading until a callback hides it.
        ll_progress.setVisibility(View.VISIBLE);
        // The key, token and user id are read fresh on each call and are null if never saved.
        String key = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.TokenId, null);
        String userId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.UserId, null);
        // The token goes in the action string, while the start day and user id go in the JSON
        // body.
        String action = "module=STW&action=MedicalStaffCalendar&method=getCalendarForWeek&token=" + tokenId;
        JSONObject userInfo = new JSONObject();
        userInfo.put("startDay", date);
        userInfo.put("userId", userId);
        // The result comes back through success or error; nothing after this call waits for it.
        ServiceServletProxy.getDefault().request(action, userInfo, key,
                new ServiceServletProxy.Callback<JSONArray>() {
                    @Override
                    public void success(JSONArray jsonObject) {
                        // Cleared before either branch so a week with no data never keeps the
                        // previous week's events.
                        events.clear();
                        // An empty or null reply still clears the strip's marks and moves the grid
                        // to the requested week, so the user sees an empty week rather than the
                        // old one.
                        if (jsonObject == null || jsonObject.size() == 0) {
                            ll_progress.setVisibility(View.GONE);
                            weekCalendar.setPointList(new ArrayList<String>());
                            Calendar parseCalendar = CalendarUtil.parseCalendar(date);
                            mWeekView.goToDate(parseCalendar);
                            // Makes the grid drop its cached months and call onMonthChange again,
                            // which re-reads the now empty list.
                            mWeekView.notifyDatasetChanged();
                        } else {

                            // Collects each entry's check date so the strip can mark days that
                            // have entries.
                            final List<String> stringList = new ArrayList<>();
                            stringList.clear();
                            try {

                                // The raw array is written back to JSON text and parsed again so
                                // fastjson can bind it to WeekSchedule beans.
                                String s = JSON.toJSONString(jsonObject);
                                List<WeekSchedule> weekSchedules = JSON.parseArray(s, WeekSchedule.class);
                                //从接口返回的日程集合weekSchedules中，分别获取一周内7天中的每天日程，
                                List<WeekSchedule.WeekDayBean> sunday = weekSchedules.get(0).getSunday();
                                // The reply must hold at least seven elements in Sunday-first
                                // order, and each element is read only through its own weekday
                                // getter; fewer elements throw and fall into the catch below.
                                List<WeekSchedule.WeekDayBean> monday = weekSchedules.get(1).getMonday();
                                List<WeekSchedule.WeekDayBean> tuesday = weekSchedules.get(2).getTuesday();
                                List<WeekSchedule.WeekDayBean> wednesday = weekSchedules.get(3).getWednesday();
                                List<WeekSchedule.WeekDayBean> thursday = weekSchedules.get(4).getThursday();
                                List<WeekSchedule.WeekDayBean> friday = weekSchedules.get(5).getFriday();
                                List<WeekSchedule.WeekDayBean> saturday = weekSchedules.get(6).getSaturday();
                                //依次遍历每天日程，给数据赋值
                                for (int i = 0; i < sunday.size(); i++) {
                                    // Each day entry becomes one grid event: its id, content and
                                    // ten date and time strings are parsed, its state is stored
                                    // and a colored event is added.
                                    WeekSchedule.WeekDayBean weekDayBean = sunday.get(i);
                                    stringList.add(weekDayBean.getCheckDate());
                                    // A non-numeric id throws NumberFormatException; the catch
                                    // then skips the rest of this day and all later days.
                                    long eventId = Long.parseLong(weekDayBean.getEventId());
                                    // The entry's content, not a time, becomes the event's
                                    // displayed name.
                                    String beginTime = weekDayBean.getContent();
                                    // Start and end fields arrive as strings; the months are
                                    // passed on one-based, which the grid's event constructor
                                    // expects, and eventMatches compares them the same way.
                                    int sy = Integer.parseInt(weekDayBean.getStartYear());
                                    int sm = Integer.parseInt(weekDayBean.getStartMonth());
                                    int sd = Integer.parseInt(weekDayBean.getStartDay());
                                    int sh = Integer.parseInt(weekDayBean.getStartHour());
                                    int si = Integer.parseInt(weekDayBean.getStartMinute());
                                    int ey = Integer.parseInt(weekDayBean.getEndYear());
                                    int em = Integer.parseInt(weekDayBean.getEndMonth());
                                    int ed = Integer.parseInt(weekDayBean.getEndDay());
                                    int eh = Integer.parseInt(weekDayBean.getEndHour());
                                    int ei = Integer.parseInt(weekDayBean.getEndMinute());
                                    // A repeated event id overwrites the earlier state, so a tap
                                    // on either event shows the last stored state.
                                    eventStates.put(eventId, weekDayBean.getState());
                                    WeekViewEvent weekViewEvent = new WeekViewEvent(eventId, beginTime, sy, sm, sd, sh, si, ey, em, ed, eh, ei);
                                    // All events get the same fill color regardless of state.
                                    weekViewEvent.setColor(Color.parseColor("#ddf0fd"));
                                    events.add(weekViewEvent);
                                }

                                // Monday through Saturday repeat Sunday's steps in order, so
                                // events and marked dates build up Sunday first.
                                for (int i = 0; i < monday.size(); i++) {
                                    WeekSchedule.WeekDayBean weekDayBean = monday.get(i);
                                    stringList.add(weekDayBean.getCheckDate());
                                    long eventId = Long.parseLong(weekDayBean.getEventId());
                                    String beginTime = weekDayBean.getContent();
                                    int sy = Integer.parseInt(weekDayBean.getStartYear());
                                    int sm = Integer.parseInt(weekDayBean.getStartMonth());
                                    int sd = Integer.parseInt(weekDayBean.getStartDay());
                                    int sh = Integer.parseInt(weekDayBean.getStartHour());
                                    int si = Integer.parseInt(weekDayBean.getStartMinute());
                                    int ey = Integer.parseInt(weekDayBean.getEndYear());
                                    int em = Integer.parseInt(weekDayBean.getEndMonth());
                                    int ed = Integer.parseInt(weekDayBean.getEndDay());
                                    int eh = Integer.parseInt(weekDayBean.getEndHour());
                                    int ei = Integer.parseInt(weekDayBean.getEndMinute());
                                    eventStates.put(eventId, weekDayBean.getState());
                                    WeekViewEvent weekViewEvent = new WeekViewEvent(eventId, beginTime, sy, sm, sd, sh, si, ey, em, ed, eh, ei);
                                    weekViewEvent.setColor(Color.parseColor("#ddf0fd"));
                                    events.add(weekViewEvent);
                                }
                                for (int i = 0; i < tuesday.size(); i++) {
                                    WeekSchedule.WeekDayBean weekDayBean = tuesday.get(i);
                                    stringList.add(weekDayBean.getCheckDate());
                                    long eventId = Long.parseLong(weekDayBean.getEventId());
                                    String beginTime = weekDayBean.getContent();
                                    int sy = Integer.parseInt(weekDayBean.getStartYear());
                                    int sm = Integer.parseInt(weekDayBean.getStartMonth());
                                    int sd = Integer.parseInt(weekDayBean.getStartDay());
                                    int sh = Integer.parseInt(weekDayBean.getStartHour());
                                    int si = Integer.parseInt(weekDayBean.getStartMinute());
                                    int ey = Integer.parseInt(weekDayBean.getEndYear());
                                    int em = Integer.parseInt(weekDayBean.getEndMonth());
                                    int ed = Integer.parseInt(weekDayBean.getEndDay());
                                    int eh = Integer.parseInt(weekDayBean.getEndHour());
                                    int ei = Integer.parseInt(weekDayBean.getEndMinute());
                                    eventStates.put(eventId, weekDayBean.getState());
                                    WeekViewEvent weekViewEvent = new WeekViewEvent(eventId, beginTime, sy, sm, sd, sh, si, ey, em, ed, eh, ei);
                                    weekViewEvent.setColor(Color.parseColor("#ddf0fd"));
                                    events.add(weekViewEvent);
                                }
                                // A null day list from WeekSchedule would throw at size() and end
                                // parsing for this day and the days after it.
                                for (int i = 0; i < wednesday.size(); i++) {
                                    WeekSchedule.WeekDayBean weekDayBean = wednesday.get(i);
                                    stringList.add(weekDayBean.getCheckDate());
                                    long eventId = Long.parseLong(weekDayBean.getEventId());
                                    String beginTime = weekDayBean.getContent();
                                    int sy = Integer.parseInt(weekDayBean.getStartYear());
                                    int sm = Integer.parseInt(weekDayBean.getStartMonth());
                                    int sd = Integer.parseInt(weekDayBean.getStartDay());
                                    int sh = Integer.parseInt(weekDayBean.getStartHour());
                                    int si = Integer.parseInt(weekDayBean.getStartMinute());
                                    int ey = Integer.parseInt(weekDayBean.getEndYear());
                                    int em = Integer.parseInt(weekDayBean.getEndMonth());
                                    int ed = Integer.parseInt(weekDayBean.getEndDay());
                                    int eh = Integer.parseInt(weekDayBean.getEndHour());
                                    int ei = Integer.parseInt(weekDayBean.getEndMinute());
                                    eventStates.put(eventId, weekDayBean.getState());
                                    WeekViewEvent weekViewEvent = new WeekViewEvent(eventId, beginTime, sy, sm, sd, sh, si, ey, em, ed, eh, ei);
                                    weekViewEvent.setColor(Color.parseColor("#ddf0fd"));
                                    events.add(weekViewEvent);
                                }
                                for (int i = 0; i < thursday.size(); i++) {
                                    WeekSchedule.WeekDayBean weekDayBean = thursday.get(i);
                                    stringList.add(weekDayBean.getCheckDate());
                                    long eventId = Long.parseLong(weekDayBean.getEventId());
                                    String beginTime = weekDayBean.getContent();
                                    int sy = Integer.parseInt(weekDayBean.getStartYear());
                                    int sm = Integer.parseInt(weekDayBean.getStartMonth());
                                    int sd = Integer.parseInt(weekDayBean.getStartDay());
                                    int sh = Integer.parseInt(weekDayBean.getStartHour());
                                    int si = Integer.parseInt(weekDayBean.getStartMinute());
                                    int ey = Integer.parseInt(weekDayBean.getEndYear());
                                    int em = Integer.parseInt(weekDayBean.getEndMonth());
                                    int ed = Integer.parseInt(weekDayBean.getEndDay());
                                    int eh = Integer.parseInt(weekDayBean.getEndHour());
                                    int ei = Integer.parseInt(weekDayBean.getEndMinute());
                                    eventStates.put(eventId, weekDayBean.getState());
                                    WeekViewEvent weekViewEvent = new WeekViewEvent(eventId, beginTime, sy, sm, sd, sh, si, ey, em, ed, eh, ei);
                                    weekViewEvent.setColor(Color.parseColor("#ddf0fd"));
                                    events.add(weekViewEvent);
                                }
                                for (int i = 0; i < friday.size(); i++) {
                                    WeekSchedule.WeekDayBean weekDayBean = friday.get(i);
                                    stringList.add(weekDayBean.getCheckDate());
                                    long eventId = Long.parseLong(weekDayBean.getEventId());
                                    String beginTime = weekDayBean.getContent();
                                    int sy = Integer.parseInt(weekDayBean.getStartYear());
                                    int sm = Integer.parseInt(weekDayBean.getStartMonth());
                                    int sd = Integer.parseInt(weekDayBean.getStartDay());
                                    int sh = Integer.parseInt(weekDayBean.getStartHour());
                                    int si = Integer.parseInt(weekDayBean.getStartMinute());
                                    int ey = Integer.parseInt(weekDayBean.getEndYear());
                                    int em = Integer.parseInt(weekDayBean.getEndMonth());
                                    int ed = Integer.parseInt(weekDayBean.getEndDay());
                                    int eh = Integer.parseInt(weekDayBean.getEndHour());
                                    int ei = Integer.parseInt(weekDayBean.getEndMinute());
                                    eventStates.put(eventId, weekDayBean.getState());
                                    WeekViewEvent weekViewEvent = new WeekViewEvent(eventId, beginTime, sy, sm, sd, sh, si, ey, em, ed, eh, ei);
                                    weekViewEvent.setColor(Color.parseColor("#ddf0fd"));
                                    events.add(weekViewEvent);
                                }
                                // Saturday is the last day; marked days are applied only after all
                                // seven lists are processed without error.
                                for (int i = 0; i < saturday.size(); i++) {
                                    WeekSchedule.WeekDayBean weekDayBean = saturday.get(i);
                                    stringList.add(weekDayBean.getCheckDate());
                                    long eventId = Long.parseLong(weekDayBean.getEventId());
                                    String beginTime = weekDayBean.getContent();
                                    int sy = Integer.parseInt(weekDayBean.getStartYear());
                                    int sm = Integer.parseInt(weekDayBean.getStartMonth());
                                    int sd = Integer.parseInt(weekDayBean.getStartDay());
                                    int sh = Integer.parseInt(weekDayBean.getStartHour());
                                    int si = Integer.parseInt(weekDayBean.getStartMinute());
                                    int ey = Integer.parseInt(weekDayBean.getEndYear());
                                    int em = Integer.parseInt(weekDayBean.getEndMonth());
                                    int ed = Integer.parseInt(weekDayBean.getEndDay());
                                    int eh = Integer.parseInt(weekDayBean.getEndHour());
                                    int ei = Integer.parseInt(weekDayBean.getEndMinute());
                                    eventStates.put(eventId, weekDayBean.getState());
                                    WeekViewEvent weekViewEvent = new WeekViewEvent(eventId, beginTime, sy, sm, sd, sh, si, ey, em, ed, eh, ei);
                                    weekViewEvent.setColor(Color.parseColor("#ddf0fd"));
                                    events.add(weekViewEvent);
                                }
                                // Replaces the strip's marked days with this week's check dates,
                                // including repeats if several entries share a date.
                                weekCalendar.setPointList(stringList);
                                ll_progress.setVisibility(View.GONE);
                            } catch (Exception e) {
                                // On any failure the marked days are left unchanged, but events
                                // added before the failure stay in the list and are shown.
                                e.printStackTrace();
                                ll_progress.setVisibility(View.GONE);
                            }

                            // Runs after both parse success and failure, so the grid always moves
                            // to the requested week and reloads from events.
                            Calendar parseCalendar = CalendarUtil.parseCalendar(date);
                            mWeekView.goToDate(parseCalendar);
                            mWeekView.notifyDatasetChanged();

                        }
                    }

                    @Override
                    public void error(SystemException cause) {
                        // On a request error the overlay is hidden and the grid is emptied, but
                        // the strip's marked days and the grid position are left as they were.
                        Log.error(this, cause);
                        ll_progress.setVisibility(View.GONE);
                        events.clear();
                        mWeekView.notifyDatasetChanged();
                    }

                });
    }


    /**
     * Calendar.MONTH counts from zero while the loader's month counts from one, hence month - 1;
     * an event starting in March has MONTH 2 and matches newMonth 3. Start or end in the month is
     * enough, so an event that crosses a month boundary is returned for both months.
     */
    private boolean eventMatches(WeekViewEvent event, int year, int month) {
        return (event.getStartTime().get(Calendar.YEAR) == year && event.getStartTime().get(Calendar.MONTH) == month - 1) || (event.getEndTime().get(Calendar.YEAR) == year && event.getEndTime().get(Calendar.MONTH) == month - 1);
    }

    /**
     * Builds an event title from the time, month and day of the given calendar.
     */
    protected String getEventTitle(Calendar time) {
        // Hour and minute are zero-padded but month and day are not, and the month is shifted to
        // one-based; 9:05 on the 7th of March gives "Event of 09:05 3/7".
        return String.format("Event of %02d:%02d %s/%d", time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), time.get(Calendar.MONTH) + 1, time.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDetach() {
        // Only defers to the superclass; nothing held in this fragment is released here.
        super.onDetach();
    }

}
