/*
 * Runs a doctor's appointment screen with two tabs. One tab lists pending and booked appointment
 * records for a chosen month. The other sets a rest period that pauses registration. Month
 * navigation, selecting the records tab and a successful confirm or cancel all reload both lists
 * through two independent requests; each clears its list, shows the shared progress overlay and
 * refills its adapter only if the reply is still the latest. For the rest period, two date pickers
 * each carry a morning/afternoon choice; setRestDay validates them, asks the server whether
 * appointments exist in that range, and then submits the pause, closing the screen on success.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.Registration;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.DensityUtils;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.TabLayoutStyleUtil;
import com.garveria.jsz.safedoctor.utils.WeekDateUtil;
import com.garveria.jsz.safedoctor.view.DividerLine;
import com.garveria.jsz.safedoctor.view.QiutSelfDialog;
import com.netease.nim.uikit.common.ui.dialog.WarnningDialog;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.bigkoo.pickerview.listener.CustomListener;

/**
 * @Description 预约挂号管理
 */
public class RegistrationActivity extends AppCompatActivity implements View.OnClickListener {

    private static final java.lang.String TAG = RegistrationActivity.class.getSimpleName();
    private ImageView iv_title_bar_left;
    private TextView tv_title_bar_text;
    private TextView tv_title_bar_right;
    private TabLayout tabLayout_title;
    private TabLayout.Tab tabRecords;
    private TabLayout.Tab tabSetRest;
    /**
     * Built on the first menu tap and reused after that; its own content click handler dismisses
     * it.
     */
    private PopupWindow popupWindow;
    /**
     * Both pickers are built once in initTimeDialog. The start picker writes mStartDate and
     * startTime; the end picker writes mEndDate and endTime.
     */
    private TimePickerView startpvTime, endpvTime;
    private ImageView month_sport_left_iv;
    private TextView month_sport_time;
    private ImageView month_sport_right_iv;
    /**
     * The month at creation time, formatted "yyyy年MM月". It is used only for the first load and as
     * the starting value of time.
     */
    private String currentMonth;
    private RelativeLayout unAppointment_RL, appointment_RL;
    private RecyclerView unAppointment_recyclerView, appointment_recyclerView;
    private UnAppointmentAdapter mUnAppointmentAdapter;
    private AppointmentAdapter mAppointmentAdapter;
    /**
     * The adapters are built over these same list objects, and the loaders clear and append to
     * them in place, so they must not be replaced with new lists.
     */
    private List<Registration> mUnAppointmentList = new ArrayList<>();
    private List<Registration> mAppointmentList = new ArrayList<>();
    /**
     * Per-list request counters. Each load increments its counter and captures the new value, and
     * a success reply whose captured value no longer matches is dropped. Example: two quick month
     * taps issue requests 1 and 2; if reply 1 arrives after the second tap, it sees counter 2 and
     * is ignored.
     */
    private int mUnAppointmentRequest = 0;
    private int mAppointmentRequest = 0;
    private LinearLayout rest_day_records_LL;
    private TextView start_Time_TextView, end_Time_TextView, setRestDay_TextView;
    /**
     * Chosen start and end days. onTimeSelect stores a day here only if it is after today.
     * mStartDate is also preset to today when the start picker is opened with an empty label, and
     * mEndDate can be copied from mStartDate.
     */
    private Date mStartDate = null;
    private Date mEndDate = null;
    /**
     * The month shown in the header, kept in "yyyy年MM月" form. WeekDateUtil.addMonths steps it, and
     * reformatDate turns it into the "yyyy-MM" value sent to the server.
     */
    private String time;
    /**
     * Session labels trimmed from the morning/afternoon buttons. They stay empty until a session
     * is tapped, and the ensure buttons refuse to confirm while they are empty. setRestDay checks
     * them for "上午" or "下午".
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * Only the end picker's custom layout assigns these fields, so they refer to the end picker's
     * widgets. The start picker uses local variables with the same names. The end-time click
     * branch uses these fields to preselect a session.
     */
    private TextView tv_ensure, morning_TextView, afternoon_TextView;
    private View title_view, time_view;
    private LinearLayout appointRecord_LL;
    /**
     * A single overlay shared by both list loaders. Each loader shows it when it starts and hides
     * it when its own reply or error arrives, so it can disappear while the other list is still
     * loading.
     */
    public FrameLayout ll_progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // initView must run before initData: initData attaches adapters to the RecyclerViews found
        // here and starts loads that toggle ll_progress.
        initView();
        initData();
    }

    /**
     * Binds views and routes their clicks to this activity's onClick. It also builds the two tabs,
     * configures both lists and installs the tab listener that switches between the records panel
     * and the rest-day panel.
     */
    private void initView() {
        iv_title_bar_left = (ImageView) findViewById(R.id.iv_title_bar_left);
        iv_title_bar_left.setOnClickListener(RegistrationActivity.this);
        tv_title_bar_text = (TextView) findViewById(R.id.tv_title_bar_text);
        tv_title_bar_text.setText("预约挂号管理");

        tv_title_bar_right = (TextView) findViewById(R.id.tv_title_bar_right);
        tv_title_bar_right.setText("");
        // The right title button shows the menu icon. It stays hidden until the rest-day tab is
        // selected, and tapping it opens the popup menu.
        tv_title_bar_right.setBackgroundResource(R.drawable.icon_clzb_caidan);
        tv_title_bar_right.setVisibility(View.GONE);
        tv_title_bar_right.setOnClickListener(RegistrationActivity.this);

        title_view = findViewById(R.id.title_view);

        tabLayout_title = (TabLayout) findViewById(R.id.tabLayout_title);
        tabRecords = tabLayout_title.newTab().setText("预约记录");
        tabLayout_title.addTab(tabRecords);
        tabSetRest = tabLayout_title.newTab().setText("设置休息日");
        tabLayout_title.addTab(tabSetRest);
        TabLayoutStyleUtil.applyStyle(tabLayout_title);

        month_sport_left_iv = (ImageView) findViewById(R.id.month_sport_left_iv);
        month_sport_left_iv.setOnClickListener(RegistrationActivity.this);
        month_sport_time = (TextView) findViewById(R.id.month_sport_time);

        month_sport_right_iv = (ImageView) findViewById(R.id.month_sport_right_iv);
        month_sport_right_iv.setOnClickListener(RegistrationActivity.this);

        ll_progress = (FrameLayout) findViewById(R.id.ll_progress);

        currentMonth = getCurrentMonth();
        // time starts equal to currentMonth; after this only the month arrows change it.
        time = currentMonth;
        month_sport_time.setText(currentMonth);

        unAppointment_RL = (RelativeLayout) findViewById(R.id.unAppointment_RL);
        appointment_RL = (RelativeLayout) findViewById(R.id.appointment_RL);
        unAppointment_recyclerView = (RecyclerView) findViewById(R.id.unAppointment_recyclerView);
        appointment_recyclerView = (RecyclerView) findViewById(R.id.appointment_recyclerView);

        time_view = findViewById(R.id.time_view);
        appointRecord_LL = (LinearLayout) findViewById(R.id.appointRecord_LL);

        // One DividerLine instance is added to both lists. Each list gets its own
        // LinearLayoutManager because a RecyclerView layout manager can be attached to only one
        // RecyclerView.
        DividerLine dividerLine = new DividerLine(LinearLayoutManager.VERTICAL);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.editTextStrokeColor));
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(RegistrationActivity.this, LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(RegistrationActivity.this, LinearLayoutManager.VERTICAL, false);
        unAppointment_recyclerView.addItemDecoration(dividerLine);
        unAppointment_recyclerView.setLayoutManager(linearLayoutManager1);
        unAppointment_recyclerView.setHasFixedSize(true);
        unAppointment_recyclerView.setNestedScrollingEnabled(false);
        appointment_recyclerView.addItemDecoration(dividerLine);
        appointment_recyclerView.setLayoutManager(linearLayoutManager2);
        appointment_recyclerView.setHasFixedSize(true);
        appointment_recyclerView.setNestedScrollingEnabled(false);

        rest_day_records_LL = (LinearLayout) findViewById(R.id.rest_day_records_LL);
        start_Time_TextView = (TextView) findViewById(R.id.start_Time_TextView);
        start_Time_TextView.setOnClickListener(RegistrationActivity.this);
        end_Time_TextView = (TextView) findViewById(R.id.end_Time_TextView);
        end_Time_TextView.setOnClickListener(RegistrationActivity.this);
        setRestDay_TextView = (TextView) findViewById(R.id.setRestDay_TextView);
        setRestDay_TextView.setOnClickListener(RegistrationActivity.this);

        // Tabs are identified by their displayed text, so these strings must match the ones passed
        // to setText above. Selecting the records tab reloads both lists from the header label.
        // The rest-day tab only swaps the visible panels and hides the overlay.
        tabLayout_title.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String tabText = tab.getText().toString();
                if ("预约记录".equals(tabText)) {
                    tv_title_bar_right.setVisibility(View.GONE);
                    time_view.setVisibility(View.VISIBLE);
                    appointRecord_LL.setVisibility(View.VISIBLE);
                    ll_progress.setVisibility(View.GONE);
                    rest_day_records_LL.setVisibility(View.GONE);
                    try {
                        // The header label is converted from "yyyy年MM月" to "yyyy-MM". If that
                        // conversion throws ParseException, neither load starts and the lists keep
                        // their current rows.
                        getClinicAppointmentForState1(WeekDateUtil.reformatDate(month_sport_time.getText().toString().trim(), "yyyy年MM月", "yyyy-MM"));
                        getClinicAppointmentForState2(WeekDateUtil.reformatDate(month_sport_time.getText().toString().trim(), "yyyy年MM月", "yyyy-MM"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if ("设置休息日".equals(tabText)) {
                    tv_title_bar_right.setVisibility(View.VISIBLE);
                    time_view.setVisibility(View.GONE);
                    appointRecord_LL.setVisibility(View.GONE);
                    ll_progress.setVisibility(View.GONE);
                    rest_day_records_LL.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initData() {
        // Adapters are created before the first loads, because each loader calls
        // notifyDataSetChanged on its adapter right away.
        mUnAppointmentAdapter = new UnAppointmentAdapter(R.layout.item_appointment_apply_registration, mUnAppointmentList);
        mAppointmentAdapter = new AppointmentAdapter(R.layout.item_appointment_apply_registration, mAppointmentList);
        unAppointment_recyclerView.setAdapter(mUnAppointmentAdapter);
        appointment_recyclerView.setAdapter(mAppointmentAdapter);
        try {
            getClinicAppointmentForState1(WeekDateUtil.reformatDate(currentMonth, "yyyy年MM月", "yyyy-MM"));
            getClinicAppointmentForState2(WeekDateUtil.reformatDate(currentMonth, "yyyy年MM月", "yyyy-MM"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The pickers are built here, and onClick calls show on them, so this must run before a
        // start or end label can be tapped.
        initTimeDialog();
    }

    /**
     * 创建弹出框的内容
     */
    private View createContentView() {
        // The popup has one entry. It opens RestDayRecordsCheckActivity and then dismisses the
        // popup through the popupWindow field, which is already set by the time the entry can be
        // tapped.
        View contentView = View.inflate(this, R.layout.check_the_rest_day_records_popupwindow, null);
        LinearLayout ll_checkRecords = (LinearLayout) contentView.findViewById(R.id.ll_checkRecords);
        ll_checkRecords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegistrationActivity.this, RestDayRecordsCheckActivity.class);
                RegistrationActivity.this.startActivity(intent);
                popupWindow.dismiss();
            }
        });
        return contentView;
    }

    /**
     * 显示弹出框
     */
    private void showPopupWindow() {
        // The popup is created once at 160×48 dp. It is focusable because of the true argument,
        // and it gets a ColorDrawable background, which PopupWindow needs on older Android
        // versions to close on outside touches.
        if (popupWindow == null) {
            View contentView = createContentView();

            //指定弹出框的宽度和高度
            int width = DensityUtils.dpToPx(RegistrationActivity.this, 160.0F);
            int height = DensityUtils.dpToPx(RegistrationActivity.this, 48.0F);
            popupWindow = new PopupWindow(contentView, width, height, true);

            //创建颜色对象
            ColorDrawable colorDrawable = new ColorDrawable();
            //设置PopupWindow的背景颜色
            popupWindow.setBackgroundDrawable(colorDrawable);
        }

        //显示 参照哪个控件 在它的左下方显示
        int xOffset = getWindowManager().getDefaultDisplay().getWidth() -  DensityUtils.dpToPx(RegistrationActivity.this, 16.0F) - DensityUtils.dpToPx(RegistrationActivity.this, 160.0F);
        int yOffset = 0;
        // The xOffset above shifts the 160 dp popup right of title_view's left edge, leaving a 16
        // dp margin. Example: on a 1080 px wide screen at 3x density, 1080 − 48 − 480 = 552 px.
        popupWindow.showAsDropDown(title_view, xOffset, yOffset);
    }

    /**
     * 得到当前月份
     */
    public String getCurrentMonth() {
        Date date = new Date();
        // This pattern must match the "yyyy年MM月" input pattern given to every reformatDate call,
        // or the first load fails to parse.
        SimpleDateFormat dft = new SimpleDateFormat("yyyy年MM月");
        return dft.format(date);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_bar_right:
                //弹出
                showPopupWindow();
                break;
            case R.id.iv_title_bar_left:
                finish();
                break;
            case R.id.month_sport_left_iv:
                // The month arrows step time by one month, update the label, then reload both
                // lists for the new month. A ParseException stops before either loader runs, so
                // the lists are not cleared.
                time = WeekDateUtil.addMonths(time, -1);
                month_sport_time.setText(time);
                try {
                    getClinicAppointmentForState1(WeekDateUtil.reformatDate(time, "yyyy年MM月", "yyyy-MM"));
                    getClinicAppointmentForState2(WeekDateUtil.reformatDate(time, "yyyy年MM月", "yyyy-MM"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.month_sport_right_iv:
                time = WeekDateUtil.addMonths(time, +1);
                month_sport_time.setText(time);
                try {
                    getClinicAppointmentForState1(WeekDateUtil.reformatDate(time, "yyyy年MM月", "yyyy-MM"));
                    getClinicAppointmentForState2(WeekDateUtil.reformatDate(time, "yyyy年MM月", "yyyy-MM"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.start_Time_TextView:
                // If the start label is empty, mStartDate is preset to today and the wheels move
                // to today. show runs first, so the date is applied to a picker that is already
                // open.
                startpvTime.show();
                if (start_Time_TextView.getText().toString().equals("")) {
                    mStartDate = WeekDateUtil.parseDate(WeekDateUtil.getTodayDate(), "yyyy-MM-dd");
                    startpvTime.setDate(getCalendar(WeekDateUtil.getTodayDate()));
                }
                break;
            case R.id.end_Time_TextView:
                endpvTime.show();

                // The end picker is preset only when its label is empty and a start is already
                // chosen. mEndDate then refers to the same Date object as mStartDate, the wheels
                // move to that day, and the session matching startTime is selected in the end
                // picker's widgets, which also fills endTime. Example: a start label ending in
                // "下午" selects afternoon.
                if (end_Time_TextView.getText().toString().trim().equals("") && !start_Time_TextView.getText().toString().trim().equals("")) {
                    mEndDate = mStartDate;
                    endpvTime.setDate(getCalendar(WeekDateUtil.formatDate(mEndDate, "yyyy-MM-dd")));
                    if (startTime.contains("上午")) {
                        morning_TextView.setSelected(true);
                        afternoon_TextView.setSelected(false);
                        tv_ensure.setTextColor(getResources().getColor(R.color.dqgreen));
                        endTime = morning_TextView.getText().toString().trim();
                    }
                    if (startTime.contains("下午")) {
                        afternoon_TextView.setSelected(true);
                        morning_TextView.setSelected(false);
                        tv_ensure.setTextColor(getResources().getColor(R.color.dqgreen));
                        endTime = afternoon_TextView.getText().toString().trim();
                    }
                }
                break;
            case R.id.setRestDay_TextView:
                setRestDay();
                break;
            default:
                break;
        }
    }

    private void initTimeDialog() {
        startpvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(final Date date, View v) {
                // currentTime comes from today's date string parsed back to millis, so any
                // selection not strictly later counts as past. A rejected day shows a toast and
                // keeps the previous mStartDate. If parsing throws, the check is skipped and the
                // day is accepted.
                long selectTime = WeekDateUtil.toMillis(date);
                try {
                    long currentTime = WeekDateUtil.parseMillis(WeekDateUtil.getTodayDate(), "yyyy-MM-dd");
                    if (selectTime <= currentTime) {
                        Toast.makeText(RegistrationActivity.this.getApplicationContext(), "该日期已过去", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                mStartDate = date;
            }
        })
                .isCyclic(true)
                .setOutSideCancelable(true)
                .isCenterLabel(false)
                .setLabel("年 ", "月 ", "日  ", "", "", "")
                .setLayoutRes(R.layout.choose_time_new_popupwindow, new CustomListener() {
                    // This replaces the library's default picker layout. The empty click listener
                    // on rel_select makes the panel clickable, so taps on it are consumed instead
                    // of reaching views behind it.
                    @Override
                    public void customLayout(View v) {
                        final LinearLayout rel_select = (LinearLayout) v.findViewById(R.id.rel_select);
                        rel_select.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        TextView tv_pop_title = (TextView) v.findViewById(R.id.tv_pop_title);
                        tv_pop_title.setText("开始时间");
                        TextView tv_cancle = (TextView) v.findViewById(R.id.tv_cancle);
                        final TextView tv_ensure = (TextView) v.findViewById(R.id.tv_ensure);
                        final TextView morning_TextView = (TextView) v.findViewById(R.id.morning_TextView);
                        final TextView afternoon_TextView = (TextView) v.findViewById(R.id.afternoon_TextView);
                        // The two session buttons act as a toggle: selecting one deselects the
                        // other, colours the ensure button and copies the label text into
                        // startTime.
                        morning_TextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                morning_TextView.setSelected(true);
                                afternoon_TextView.setSelected(false);
                                tv_ensure.setTextColor(getResources().getColor(R.color.dqgreen));
                                startTime = morning_TextView.getText().toString().trim();
                            }
                        });
                        afternoon_TextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                morning_TextView.setSelected(false);
                                afternoon_TextView.setSelected(true);
                                tv_ensure.setTextColor(getResources().getColor(R.color.dqgreen));
                                startTime = afternoon_TextView.getText().toString().trim();
                            }
                        });
                        tv_ensure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirmation needs both a session and a date. returnData runs
                                // before setText so the label is built from mStartDate after the
                                // picker reports its date. If onTimeSelect rejects a past day,
                                // mStartDate keeps its earlier value and the label shows that
                                // earlier day. The label is the yyyy-MM-dd date followed directly
                                // by the session text.
                                if (!startTime.equals("") && mStartDate != null) {
                                    startpvTime.returnData(tv_ensure);
                                    start_Time_TextView.setText(getTime(mStartDate) + startTime);
                                }
                            }
                        });
                        tv_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //返回或取消按钮
                                startpvTime.dismiss();
                            }
                        });

                    }
                }).setType(TimePickerView.Type.YEAR_MONTH_DAY).build();
        // The end picker mirrors the start picker but writes mEndDate and endTime, and it stores
        // its widgets in activity fields rather than locals.
        endpvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(final Date date, View v) {
                long selectTime = WeekDateUtil.toMillis(date);
                try {
                    long currentTime = WeekDateUtil.parseMillis(WeekDateUtil.getTodayDate(), "yyyy-MM-dd");
                    if (selectTime <= currentTime) {
                        Toast.makeText(RegistrationActivity.this.getApplicationContext(), "该日期已过去", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                mEndDate = date;
            }
        })
                .isCyclic(true)
                .setOutSideCancelable(true)
                .isCenterLabel(false)
                .setLabel("年 ", "月 ", "日  ", "", "", "")
                .setLayoutRes(R.layout.choose_time_new_popupwindow, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final LinearLayout rel_select = (LinearLayout) v.findViewById(R.id.rel_select);
                        rel_select.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        TextView tv_pop_title = (TextView) v.findViewById(R.id.tv_pop_title);
                        tv_pop_title.setText("结束时间");
                        TextView tv_cancle = (TextView) v.findViewById(R.id.tv_cancle);
                        // Storing these widgets in fields lets onClick's end-time branch preselect
                        // the session that matches startTime.
                        tv_ensure = (TextView) v.findViewById(R.id.tv_ensure);
                        morning_TextView = (TextView) v.findViewById(R.id.morning_TextView);
                        afternoon_TextView = (TextView) v.findViewById(R.id.afternoon_TextView);
                        morning_TextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                morning_TextView.setSelected(true);
                                afternoon_TextView.setSelected(false);
                                tv_ensure.setTextColor(getResources().getColor(R.color.dqgreen));
                                endTime = morning_TextView.getText().toString().trim();
                            }
                        });
                        afternoon_TextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                morning_TextView.setSelected(false);
                                afternoon_TextView.setSelected(true);
                                tv_ensure.setTextColor(getResources().getColor(R.color.dqgreen));
                                endTime = afternoon_TextView.getText().toString().trim();
                            }
                        });
                        tv_ensure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This is the same guard and ordering as the start picker:
                                // returnData lets onTimeSelect update mEndDate before
                                // end_Time_TextView is rebuilt from it.
                                if (!endTime.equals("") && mEndDate != null) {
                                    endpvTime.returnData(tv_ensure);
                                    end_Time_TextView.setText(getTime(mEndDate) + endTime);
                                }
                            }
                        });
                        tv_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //返回或取消按钮
                                endpvTime.dismiss();
                            }
                        });

                    }
                }).setType(TimePickerView.Type.YEAR_MONTH_DAY).build();
    }

    /**
     * yyyy-MM-dd is the form sent as beginDate and endDate, and it also prefixes the session text
     * in the start and end labels.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Parses a yyyy-MM-dd string for a picker's setDate. On any parse failure it returns a
     * Calendar for the current moment, so the picker still receives a date.
     */
    private Calendar getCalendar(String mStartTime) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = format.parse(mStartTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;
        } catch (Exception e) {
            e.printStackTrace();
            return Calendar.getInstance();
        }

    }

    /**
     * 确认 取消挂号
     *
     * @param recId
     */
    private void agreeOrRefuseAppointment(String recId, String state) {
        // 提交保存
        String secretKey = StwPreferences.getInstance(RegistrationActivity.this).getString("secretKey", null);
        // tokenId goes into the URL query, while secretKey is passed to the proxy separately. Both
        // are read from StwPreferences on every call.
        String tokenId = StwPreferences.getInstance(RegistrationActivity.this).getString("tokenId", null);
        JSONObject nc = new JSONObject();
        nc.put("recId", recId); // 记录id
        nc.put("state", state); // “2”为确认挂号 ，“3”为取消预约
        final String url = "module=stw&action=ClinicAppointment&method=agreeOrRefuseAppointment&token=" + tokenId;

        ServiceServletProxy.getDefault().request(url, nc, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject om) {
                if (om == null || om.size() == 0) {
                    return;
                }
                // Only a "true" processResult reloads both lists, using the month shown in the
                // header label. An empty reply, any other result or an error leaves the lists
                // untouched and shows no message.
                boolean processResult = "true".equals(om.getString("processResult"));
                if (processResult) {
                    try {
                        getClinicAppointmentForState1(WeekDateUtil.reformatDate(month_sport_time.getText().toString().trim(), "yyyy年MM月", "yyyy-MM"));
                        getClinicAppointmentForState2(WeekDateUtil.reformatDate(month_sport_time.getText().toString().trim(), "yyyy年MM月", "yyyy-MM"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void error(SystemException se) {
                Log.error(this, se);
            }
        });
    }

    /**
     * getClinicAppointmentForState1-获取待确认预约列表
     */
    private void getClinicAppointmentForState1(String time) {
        // The counter is incremented before anything else so that any reply still in flight
        // becomes stale. The list is cleared and the adapter notified at once, so old rows vanish
        // during the request.
        final int request = ++mUnAppointmentRequest;
        mUnAppointmentList.clear();
        mUnAppointmentAdapter.notifyDataSetChanged();
        ll_progress.setVisibility(View.VISIBLE);
        String secretKey = StwPreferences.getInstance(RegistrationActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(RegistrationActivity.this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(RegistrationActivity.this).getString("userId", null);
        JSONObject nc = new JSONObject();
        nc.put("userId", userId); // 用户ID
        nc.put("time", time); // 查询月份
        final String url = "module=stw&action=ClinicAppointment&method=getClinicAppointmentForState1&token=" + tokenId;

        ServiceServletProxy.getDefault().request(url, nc, secretKey, new ServiceServletProxy.Callback<Registration[]>() {
            @Override
            public void success(Registration[] om) {
                // The staleness check comes before hiding the overlay, so a stale reply neither
                // hides it nor adds rows.
                if (request != mUnAppointmentRequest) {
                    return;
                }
                ll_progress.setVisibility(View.GONE);
                // An empty or null reply hides the whole pending section. A non-empty reply shows
                // it and appends the records in the order the server sent them.
                if (om == null || om.length == 0) {
                    unAppointment_RL.setVisibility(View.GONE);
                    mUnAppointmentAdapter.notifyDataSetChanged();
                    return;
                }
                unAppointment_RL.setVisibility(View.VISIBLE);
                for (int i = 0; i < om.length; i++) {
                    Registration Registration = om[i];
                    mUnAppointmentList.add(Registration);
                }
                mUnAppointmentAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(SystemException se) {
                // The error path hides the overlay and notifies the adapter without checking the
                // request counter; the list stays as cleared when the request began.
                Log.error(this, se);
                ll_progress.setVisibility(View.GONE);
                mUnAppointmentAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * getClinicAppointmentForState2-获取已预约列表
     */
    private void getClinicAppointmentForState2(String time) {
        // Same flow as the pending loader, but for the booked list and appointment_RL. The
        // separate counter means the two loads never make each other's replies stale.
        final int request = ++mAppointmentRequest;
        mAppointmentList.clear();
        mAppointmentAdapter.notifyDataSetChanged();
        ll_progress.setVisibility(View.VISIBLE);
        String secretKey = StwPreferences.getInstance(RegistrationActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(RegistrationActivity.this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(RegistrationActivity.this).getString("userId", null);
        JSONObject nc = new JSONObject();
        nc.put("userId", userId); // 用户ID
        nc.put("time", time); // 查询月份
        final String url = "module=stw&action=ClinicAppointment&method=getClinicAppointmentForState2&token=" + tokenId;

        ServiceServletProxy.getDefault().request(url, nc, secretKey, new ServiceServletProxy.Callback<Registration[]>() {
            @Override
            public void success(Registration[] om) {
                if (request != mAppointmentRequest) {
                    return;
                }
                ll_progress.setVisibility(View.GONE);
                if (om == null || om.length == 0) {
                    appointment_RL.setVisibility(View.GONE);
                    mAppointmentAdapter.notifyDataSetChanged();
                    return;
                }
                appointment_RL.setVisibility(View.VISIBLE);
                for (int i = 0; i < om.length; i++) {
                    Registration Registration = om[i];
                    mAppointmentList.add(Registration);
                }
                mAppointmentAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(SystemException se) {
                Log.error(this, se);
                ll_progress.setVisibility(View.GONE);
                mAppointmentAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setRestDay() {
        // Validation runs in this order: both labels filled; both days after today; end day not
        // before start day; and on the same day, an afternoon start with a morning end is
        // rejected. Each failure shows a dialog or toast and stops there.
        if (start_Time_TextView.getText().toString().trim().equals("") || end_Time_TextView.getText().toString().trim().equals("")) {
            final WarnningDialog warningDialog = new WarnningDialog(RegistrationActivity.this, "请选择开始时间/结束时间");
            warningDialog.setYesOnclickListener("我知道了", new WarnningDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    warningDialog.dismiss();
                }
            });
            warningDialog.show();
            return;
        }
        if (!start_Time_TextView.getText().toString().trim().equals("") && !end_Time_TextView.getText().toString().trim().equals("")) {
            // Comparisons use mStartDate and mEndDate in millis, not the label text. If parsing
            // today's date throws, the past-day checks are skipped but the ordering checks still
            // run.
            long selectStartTime = WeekDateUtil.toMillis(mStartDate);
            long selectEndTime = WeekDateUtil.toMillis(mEndDate);
            try {
                long currentTime = WeekDateUtil.parseMillis(WeekDateUtil.getTodayDate(), "yyyy-MM-dd");
                if (selectStartTime <= currentTime) {
                    Toast.makeText(RegistrationActivity.this.getApplicationContext(), "该日期已过去", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (selectEndTime <= currentTime) {
                    Toast.makeText(RegistrationActivity.this.getApplicationContext(), "该日期已过去", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (selectEndTime < selectStartTime) {
                final WarnningDialog warningDialog = new WarnningDialog(RegistrationActivity.this, "开始时间必须小于等于结束时间，请重新选择");
                warningDialog.setYesOnclickListener("我知道了", new WarnningDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        warningDialog.dismiss();
                    }
                });
                warningDialog.show();
            } else if (selectEndTime == selectStartTime) {
                // Example on one day: start "下午" with end "上午" shows the warning. Start "上午" with
                // end "下午" queries with beginSession "1" and endSession "2". Any label without
                // "上午" is sent as "2".
                if (startTime.contains("下午") && endTime.contains("上午")) {
                    final WarnningDialog warningDialog = new WarnningDialog(RegistrationActivity.this, "开始时间必须小于等于结束时间，请重新选择");
                    warningDialog.setYesOnclickListener("我知道了", new WarnningDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            warningDialog.dismiss();
                        }
                    });
                    warningDialog.show();
                } else {
                    queryClinicAppointmentForTime(getTime(mStartDate), startTime.contains("上午") ? "1" : "2",
                            getTime(mEndDate), endTime.contains("上午") ? "1" : "2");
                }
            } else {
                // Different days with the end after the start need no session check.
                queryClinicAppointmentForTime(getTime(mStartDate), startTime.contains("上午") ? "1" : "2",
                        getTime(mEndDate), endTime.contains("上午") ? "1" : "2");
            }
        }
    }

    /**
     * <p>
     * queryClinicAppointmentForTime-查询一段时间内是否有挂号记录
     */
    private void queryClinicAppointmentForTime(String beginDate, String beginSession, String endDate, String endSession) {
        String secretKey = StwPreferences.getInstance(RegistrationActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(RegistrationActivity.this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(RegistrationActivity.this).getString("userId", null);
        // This query and the later submit send the same five fields. The same strings are passed
        // through unchanged to addClinicWorkTimeDoctor.
        JSONObject nc = new JSONObject();
        nc.put("userId", userId); // 用户ID
        nc.put("beginDate", beginDate); // 开始日期
        nc.put("beginSession", beginSession); // 开始时段 1.上午2.下午
        nc.put("endDate", endDate); // 结束日期
        nc.put("endSession", endSession); // 结束时段 1.上午2.下午
        final String url = "module=stw&action=ClinicAppointment&method=queryClinicAppointmentForTime&token=" + tokenId;

        ServiceServletProxy.getDefault().request(url, nc, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject om) {
                if (om == null || om.size() == 0) {
                    return;
                }
                String processResult = om.getString("processResult");
                // "true" submits the pause directly. "false" shows the server's words in a dialog,
                // where "暂停" submits anyway and "取消" only closes it. Any other value or an empty
                // reply does nothing.
                if ("true".equals(processResult)) {
                    addClinicWorkTimeDoctor(beginDate,beginSession,endDate,endSession);
                } else if ("false".equals(processResult)) {
                    String strMsg = om.getString("words");
                    final QiutSelfDialog dialog = new QiutSelfDialog(RegistrationActivity.this);
                    dialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.setYesOnclickListener("暂停", new QiutSelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            // Choosing "暂停" submits the pause, and a successful submit finishes
                            // the activity.
                            addClinicWorkTimeDoctor(beginDate,beginSession,endDate,endSession);
                        }
                    });
                    dialog.setTitle("温馨提示");
                    dialog.setMessage(strMsg);
                    dialog.show();
                }
            }

            @Override
            public void error(SystemException se) {
                Log.error(this, se);
            }
        });
    }

    /**
     * <p>
     * addClinicWorkTimeDoctor-暂停挂号
     */
    private void addClinicWorkTimeDoctor(String beginDate, String beginSession, String endDate, String endSession) {
        // 提交保存
        String secretKey = StwPreferences.getInstance(RegistrationActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(RegistrationActivity.this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(RegistrationActivity.this).getString("userId", null);
        JSONObject nc = new JSONObject();
        nc.put("userId", userId); // 用户ID
        nc.put("beginDate", beginDate); // 开始日期
        nc.put("beginSession", beginSession); // 开始时段 1.上午2.下午
        nc.put("endDate", endDate); // 结束日期
        nc.put("endSession", endSession); // 结束时段 1.上午2.下午
        // The pause uses the ClinicWorkTimeDoctor action, not ClinicAppointment like the other
        // requests here.
        final String url = "module=stw&action=ClinicWorkTimeDoctor&method=addClinicWorkTimeDoctor&token=" + tokenId;

        ServiceServletProxy.getDefault().request(url, nc, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject om) {
                if (om == null || om.size() == 0) {
                    return;
                }
                // Only "true" finishes the activity. A failed result, empty reply or error keeps
                // the screen open without telling the user.
                boolean processResult = "true".equals(om.getString("processResult"));
                if (processResult) {
                    finish();
                }
            }

            @Override
            public void error(SystemException se) {
                Log.error(this, se);
            }
        });
    }

    /**
     * Binds pending records. Each row offers cancel (state "3") and confirm (state "2") buttons,
     * which post the row's recId.
     */
    public class UnAppointmentAdapter extends BaseQuickAdapter<Registration, BaseViewHolder> {

        public UnAppointmentAdapter(int layoutResId, List<Registration> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final Registration item) {
            helper.setText(R.id.patientName_TextView, item.getName());
            helper.setText(R.id.patientPhoneNumber_TextView, item.getMobilePhone());
            helper.setText(R.id.appointment_date_TextView, item.getAppointmentDate());
            // The time cell joins weekday and session with no separator between them.
            helper.setText(R.id.appointment_time_TextView, item.getWeekday() + item.getAppointmentSession());
            // The thumbnail is loaded only for a non-empty URI. Otherwise the default icon is set
            // explicitly, so a reused row never keeps the previous patient's picture.
            if (item.getPortraitUri() != null && !item.getPortraitUri().equals("")) {
                ImageLoader2.loadThumbnail(RegistrationActivity.this, item.getPortraitUri(), R.drawable.icon_geren_list_touxiang, ((ImageView) helper.getView(R.id.patient_headIcon_ImageView)));
            } else {
                helper.setImageResource(R.id.patient_headIcon_ImageView, R.drawable.icon_geren_list_touxiang);
            }
            // Listeners are rebound on every bind and capture this row's item, so a reused view
            // always acts on the recId it currently shows.
            helper.getView(R.id.refuse_TextView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //取消
                    agreeOrRefuseAppointment(item.getRecId(), "3");
                }
            });
            helper.getView(R.id.agree_TextView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //确认
                    agreeOrRefuseAppointment(item.getRecId(), "2");
                }
            });
        }
    }

    /**
     * Uses the same row layout as the pending list. Both buttons are hidden on every bind because
     * booked records have no confirm or cancel action here.
     */
    public class AppointmentAdapter extends BaseQuickAdapter<Registration, BaseViewHolder> {

        public AppointmentAdapter(int layoutResId, List<Registration> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final Registration item) {
            helper.getView(R.id.refuse_TextView).setVisibility(View.GONE);
            helper.getView(R.id.agree_TextView).setVisibility(View.GONE);
            helper.setText(R.id.patientName_TextView, item.getName());
            helper.setText(R.id.patientPhoneNumber_TextView, item.getMobilePhone());
            helper.setText(R.id.appointment_date_TextView, item.getAppointmentDate());
            helper.setText(R.id.appointment_time_TextView, item.getWeekday() + item.getAppointmentSession());
            if (item.getPortraitUri() != null && !item.getPortraitUri().equals("")) {
                ImageLoader2.loadThumbnail(RegistrationActivity.this, item.getPortraitUri(), R.drawable.icon_geren_list_touxiang, ((ImageView) helper.getView(R.id.patient_headIcon_ImageView)));
            } else {
                helper.setImageResource(R.id.patient_headIcon_ImageView, R.drawable.icon_geren_list_touxiang);
            }
        }
    }
}
