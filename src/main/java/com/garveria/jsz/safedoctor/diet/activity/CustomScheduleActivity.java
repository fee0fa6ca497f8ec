/*
 * Drives a doctor's schedule screen: a month or week calendar above a four-tab pager of list
 * fragments, with tab badges and calendar date marks fetched from the server. initView builds the
 * fragments and tabs and sends the first loadSchedule request, while initData wires the calendar,
 * arrows, expand toggle and add button. Each calendar selection passes the month (and, on a click,
 * the day) to the appointment and daily fragments, updates curYear and curMonth, then reloads. The
 * server reply marks dates and, through setUpTabBadge, rebuilds the tab views and may show a
 * one-time guide. Fragments can also ask the activity to move the calendar through
 * onAppointmentQuery.
 */
package com.garveria.jsz.safedoctor.diet.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.diet.base.FragmentAdapter;
import com.garveria.jsz.safedoctor.diet.fragment.AppointmentListFragment;
import com.garveria.jsz.safedoctor.diet.fragment.ConfirmListFragment;
import com.garveria.jsz.safedoctor.diet.fragment.DailyScheduleListFragment;
import com.garveria.jsz.safedoctor.diet.fragment.ToBeReplyListFragment;
import com.garveria.jsz.safedoctor.guide.core.GuideController;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.garveria.jsz.safedoctor.guide.GuideManager;

import com.garveria.jsz.safedoctor.guide.listener.GuideLayoutListener;

import com.garveria.jsz.safedoctor.guide.model.GuidePage;
import com.garveria.jsz.safedoctor.guide.model.RelativeGuide;

import com.garveria.jsz.safedoctor.diet.fragment.FragmentUpdateListener;

public class CustomScheduleActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener,
        AppointmentListFragment.OnAppointmentQueryListener, DailyScheduleListFragment.ScheduleActionListener {

    /**
     * TAG is also the key under which initData registers this activity with MyApplication.
     */
    public static final String TAG = CustomScheduleActivity.class.getSimpleName();
    /**
     * The view fields below are filled by CustomScheduleActivity_ViewBinding. They stay
     * package-visible so that class can assign and clear them.
     */
    @BindView(R.id.cv_view)
    CalendarView mCalendarView;
    @BindView(R.id.tb_select)
    TabLayout mTbSelect;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.CalendarLayout)
    CalendarLayout mCalendarLayout;
    @BindView(R.id.iv_expand_state)
    ImageView mIvExpandState;
    @BindView(R.id.fl_button)
    ImageView mFlButton;
    private FragmentAdapter pagerAdapter;
    /**
     * List order sets the tab positions: 0 to be confirmed, 1 to be replied, 2 appointments, 3
     * other schedules. setUpTabBadge and showGuide both rely on these indices.
     */
    List<Fragment> fragments = new ArrayList<>();
    /**
     * These hold the same instances as entries 2 and 3 of fragments and are assigned in initView.
     * onCalendarSelect calls them directly, so initView must have run before any selection
     * arrives.
     */
    private FragmentUpdateListener appointmentFragment;
    private FragmentUpdateListener dailyFragment;
    /**
     * Intent extra from "1" to "4" that chooses the starting tab. It is reset to "0" once applied.
     */
    private String selectIndex;
    /**
     * Raw counts from the server reply, kept as strings. setUpTabBadge parses them: an empty value
     * gives no badge, and a non-numeric value would throw NumberFormatException there.
     */
    private String confirmedCount;//待确认
    private String unReadCount;//待回复
    /**
     * Months are 1-based here, since the previous-month step in onAppointmentQuery wraps 1 to 12.
     * Both fields are 0 until initView reads them from the calendar, and onRestart treats 0/0 as
     * not yet set.
     */
    private int curYear;
    private int curMonth;
    private boolean firstLoad = true;
    private String guide;

    /**
     * Colours the title inside a tab's custom view: the highlight colour when selected, the
     * default colour when unselected. Tabs without a custom view are left unchanged.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            View customView = tab.getCustomView();
            if (customView != null) {
                TextView tvTabTitle = customView.findViewById(R.id.tv_tab_title);
                tvTabTitle.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            View customView = tab.getCustomView();
            if (customView != null) {
                TextView tvTabTitle = customView.findViewById(R.id.tv_tab_title);
                tvTabTitle.setTextColor(getResources().getColor(R.color.text_color_222222));
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    private void initEvn() {
        mTbSelect.addOnTabSelectedListener(tabSelectedListener);

    }

    /**
     * Fetches the month's schedule summary. The request carries the doctor id and the month as
     * "year-MM", with the stored token in the service name and the stored secret key. The reply
     * arrives later in the callback, so marks and badges update after this returns. The label is
     * written from curYear and curMonth rather than from the arguments, so callers set those
     * fields first.
     */
    private void loadSchedule(int year, int month) {
        mTvDate.setText(curYear + "年" + curMonth + "月");
        //请求服务器获取日程信息
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String doctorUserId = StwPreferences.getInstance(this).getString("userId", null);
        JSONObject params = new JSONObject();
        String serviceName;
        serviceName = "module=STW&action=Doctor&method=getScheduleParams&token=" + tokenId;
        params.put("doctorUserId", doctorUserId);  //医生用户Id
        // Pads single-digit months: month 3 of year Y gives "Y-03", while month 11 gives "Y-11".
        if (month >= 0 && month <= 9) {
            params.put("time", year + "-0" + month);  //时间
        } else {
            params.put("time", year + "-" + month);  //时间
        }
        ServiceServletProxy.getDefault().request(serviceName, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject o) {

                // A null or empty reply changes nothing: counts, marks and badges keep their
                // previous state.
                if (o != null && o.size() != 0) {
                    confirmedCount = o.getString("neededConfirmedCount");//待确认
                    unReadCount = o.getString("unReadedCount");//待回复
                    try {
                        // Each reminder's "appointmentDate" is split on "-" into year, month and
                        // day, and each becomes one marked day. The map is keyed by the Calendar's
                        // string, so duplicate dates collapse into a single entry.
                        JSONArray jsonArray = o.getJSONArray("reminderArr");
                        Map<String, Calendar> schemeDates = new HashMap<>();
                        // With a missing or empty array, setSchemeDate is not called for this
                        // reply.
                        if (jsonArray != null && jsonArray.size() != 0) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String ymd = jsonObject.getString("appointmentDate");
                                String[] YMDArr = ymd.split("-");
                                int Y = Integer.parseInt(YMDArr[0]);
                                int M = Integer.parseInt(YMDArr[1]);
                                int D = Integer.parseInt(YMDArr[2]);
                                schemeDates.put(buildSchemeDate(Y, M, D).toString(), buildSchemeDate(Y, M, D));
                            }
                            mCalendarView.setSchemeDate(schemeDates);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after every non-empty reply, so the tab views are rebuilt each time a
                    // month loads or the screen restarts.
                    setUpTabBadge();
                }
            }

            // Failures are only logged; counts, marks and badges stay as they were.
            @Override
            public void error(SystemException se) {
                Log.error(this, se);
            }
        });

    }

    /**
     * Returns a day for y/m/d carrying three schemes: a default Scheme, then two with the same
     * colour value and empty text. The month is taken 1-based, as parsed from the reply.
     */
    private Calendar buildSchemeDate(int y, int m, int d) {
        Calendar calendar = new Calendar();
        calendar.setYear(y);
        calendar.setMonth(m);
        calendar.setDay(d);
        Calendar.Scheme left = new Calendar.Scheme();
        calendar.addScheme(left);
        calendar.addScheme(0xFF008800, "");
        calendar.addScheme(0xFF008800, "");
        return calendar;
    }

    /**
     * Shows a five-page overlay: one page per tab highlighting its custom view, then one pointing
     * at the add button. Both preference flags are set to true before showing, so the
     * customScheduleMengban check in setUpTabBadge skips the guide on later calls. The guide reads
     * tabs 0 to 3 and their custom views, so setUpTabBadge must have created those views first.
     */
    private void showGuide() {
        StwPreferences.getInstance(CustomScheduleActivity.this).putBoolean("customScheduleMengban", true);
        StwPreferences.getInstance(CustomScheduleActivity.this).putBoolean("newLoginmengban", true);
        GuideManager.with(this)
                .setLabel("guide8").alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(mTbSelect.getTabAt(0).getCustomView(),
                                new RelativeGuide(R.layout.guide_schedule_one, Gravity.BOTTOM, 30,0,50,0, true, 0))
                        .setLayoutRes(R.layout.guide_skip)
                        .setOnLayoutInflatedListener(new GuideLayoutListener(){
                            @Override
                            public void onLayoutInflated(View view, final GuideController guideController) {
                                // The skip text on each page calls remove on the guide controller.
                                TextView tv_skip=view.findViewById(R.id.tv_skip);
                                tv_skip.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        guideController.remove();
                                    }
                                });
                            }}))
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(mTbSelect.getTabAt(1).getCustomView(), new RelativeGuide(R.layout.guide_schedule_two, Gravity.BOTTOM, 30,0,0,20, true, 1))
                        .setLayoutRes(R.layout.guide_skip)
                        .setOnLayoutInflatedListener(new GuideLayoutListener() {
                            @Override
                            public void onLayoutInflated(final View view, final GuideController guideController) {
                                TextView tv_skip = view.findViewById(R.id.tv_skip);
                                tv_skip.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        guideController.remove();
                                    }
                                });
                            }
                        })
                )
                .addGuidePage(GuidePage.newInstance()
                                .addHighLight(mTbSelect.getTabAt(2).getCustomView(), new RelativeGuide(R.layout.guide_schedule_three, Gravity.BOTTOM, 30,0,50,0, true, 1))
                                .setLayoutRes(R.layout.guide_skip)
                                .setOnLayoutInflatedListener(new GuideLayoutListener() {
                                    @Override
                                    public void onLayoutInflated(final View view, final GuideController guideController) {
                                        TextView tv_skip = view.findViewById(R.id.tv_skip);
                                        tv_skip.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                guideController.remove();
                                            }
                                        });
                                    }
                                })
                )
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(mTbSelect.getTabAt(3).getCustomView(), new RelativeGuide(R.layout.guide_schedule_five, Gravity.BOTTOM, 30,0,0,20, true, 2))
                        .setLayoutRes(R.layout.guide_skip)
                        .setOnLayoutInflatedListener(new GuideLayoutListener() {
                            @Override
                            public void onLayoutInflated(final View view, final GuideController guideController) {
                                TextView tv_skip = view.findViewById(R.id.tv_skip);
                                tv_skip.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        guideController.remove();
                                    }
                                });
                            }
                        })
                )
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(mFlButton, new RelativeGuide(R.layout.guide_schedule_six, Gravity.LEFT, 0,250,0,0, true, 0))
                        .setLayoutRes(R.layout.guide_skip_empty)
                        .setOnLayoutInflatedListener(new GuideLayoutListener() {
                            @Override
                            public void onLayoutInflated(final View view, final GuideController guideController) {
                                // The last page has no skip text, so tapping the empty skip layout
                                // removes the guide instead.
                                LinearLayout ll_skip_empty = view.findViewById(R.id.ll_skip_empty);
                                ll_skip_empty.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        guideController.remove();
                                    }
                                });
                            }
                        })
                )
                .show();
    }

    /**
     * 设置tab样式及徽标
     */
    private void setUpTabBadge() {
        // Rebuilds every tab's custom view. The previous view is first detached from whatever
        // parent holds it, then the adapter creates a new one with a badge flag.
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = mTbSelect.getTabAt(i);
            View customView = null;
            if (tab != null) {
                customView = tab.getCustomView();
            }
            //清除指定tab上面的view
            if (customView != null) {
                ViewParent viewParent = customView.getParent();
                if (viewParent != null) {
                    ViewGroup vp = (ViewGroup) viewParent;
                    vp.removeView(customView);
                }
            }
            // Only tab 0 (confirmedCount) and tab 1 (unReadCount) can get a badge. For example,
            // "3" gives true and "0" gives false, while a null or empty count falls to the last
            // branch with false.
            if (tab != null) {
                if (i==0&&!TextUtils.isEmpty(confirmedCount)) {
                    if (Integer.parseInt(confirmedCount) > 0) {
                        tab.setCustomView(pagerAdapter.createTabView(i, true));
                    } else {
                        tab.setCustomView(pagerAdapter.createTabView(i, false));
                    }
                } else if (i==1&&!TextUtils.isEmpty(unReadCount)) {
                    if (Integer.parseInt(unReadCount) > 0) {
                        tab.setCustomView(pagerAdapter.createTabView(i, true));
                    } else {
                        tab.setCustomView(pagerAdapter.createTabView(i, false));
                    }
                } else {
                    tab.setCustomView(pagerAdapter.createTabView(i, false));
                }
            }

        }

        // New views come from the adapter without the selection colour, so this pass reapplies it:
        // the highlight colour for the selected position and the default colour for the others.
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = mTbSelect.getTabAt(i);
            if (tab != null) {
                if (i == mTbSelect.getSelectedTabPosition()) {
                    View customView = tab.getCustomView();
                    if (customView != null) {
                        TextView tvTabTitle = customView.findViewById(R.id.tv_tab_title);
                        tvTabTitle.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
                    }
                } else {
                    View customView = tab.getCustomView();
                    if (customView != null) {
                        TextView tvTabTitle = customView.findViewById(R.id.tv_tab_title);
                        tvTabTitle.setTextColor(getResources().getColor(R.color.text_color_222222));
                    }
                }
            }
        }
        // The guide runs only when both flags are false. Once showGuide has run,
        // customScheduleMengban is true and this branch is skipped.
        boolean mengban=StwPreferences.getInstance(CustomScheduleActivity.this).getBoolean("newLoginmengban1", false);
        boolean customScheduleMengban=StwPreferences.getInstance(CustomScheduleActivity.this).getBoolean("customScheduleMengban", false);
        if (!mengban&&!customScheduleMengban)
        {
            showGuide();
        }

    }

    /**
     * For types "100" and "101", the month argument is parsed as year-month-day and the calendar
     * scrolls to that day. Fewer than three parts throws ArrayIndexOutOfBoundsException, and
     * non-numeric parts throw NumberFormatException.
     */
    @Override
    public void onAppointmentQuery(String queryType, String month) {
        if ("100".equals(queryType)) {
            String[] ymd = month.split("-");
            int y = Integer.parseInt(ymd[0]);
            int m = Integer.parseInt(ymd[1]);
            int d = Integer.parseInt(ymd[2]);
            mCalendarView.scrollToCalendar(y, m, d);
        } else if ("101".equals(queryType)) {
            String[] ymd = month.split("-");
            int y = Integer.parseInt(ymd[0]);
            int m = Integer.parseInt(ymd[1]);
            int d = Integer.parseInt(ymd[2]);
            mCalendarView.scrollToCalendar(y, m, d);
        } else if ("102".equals(queryType)) {
            //向上一个月查询
            if (curMonth == 1) {
                // Wraps across the year: month 1 of year Y becomes 12 of Y−1, while month 5 simply
                // becomes 4. The scroll then goes to day 1 of the new month.
                curMonth = 12;
                curYear--;
            } else {
                curMonth = curMonth - 1;
            }
            mCalendarView.scrollToCalendar(curYear, curMonth, 1);
        }
    }

    /**
     * When isClick is false, both fragments get only the month "Y-MM" with a null day and the
     * plain tags. On a click they get the "Slide" tags, the month and the padded full date: for
     * example, month 7 day 5 gives "Y-07" and "Y-07-05".
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        //选中切换月通知预约日程更新数据
        int month = calendar.getMonth();
        int year = calendar.getYear();
        int day = calendar.getDay();
        if (!isClick) {
            if (month >= 0 && month <= 9) {
                appointmentFragment.onDateChanged("AppointmentListFragment", year + "-0" + month, null);
                dailyFragment.onDateChanged("DailyScheduleListFragment", year + "-0" + month, null);
            } else {
                appointmentFragment.onDateChanged("AppointmentListFragment", year + "-" + month, null);
                dailyFragment.onDateChanged("DailyScheduleListFragment", year + "-" + month, null);
            }
        } else {
            //月份日期处理成两位
            String monthString = "";
            if (month >= 0 && month <= 9) {
                monthString = "0" + month;
            } else {
                monthString = month + "";
            }
            String dayString = "";
            if (day >= 0 && day <= 9) {
                dayString = "0" + day;
            } else {
                dayString = day + "";
            }
            appointmentFragment.onDateChanged("AppointmentListFragmentSlide", year + "-" + monthString, year + "-" + monthString + "-" + dayString);
            dailyFragment.onDateChanged("DailyScheduleListFragmentSlide", year + "-" + monthString, year + "-" + monthString + "-" + dayString);
        }
        // These are stored before loadSchedule because its label, and the previous-month step in
        // onAppointmentQuery, read these fields.
        curYear = calendar.getYear();
        curMonth = calendar.getMonth();

        mTvDate.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
        loadSchedule(calendar.getYear(), calendar.getMonth());
    }

    /**
     * Shows a long toast; no other state changes here.
     */
    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
        Toast.makeText(this, "超出范围", Toast.LENGTH_LONG).show();
    }

    /**
     * Wires the calendar callbacks and the buttons. No data is requested here, since initView
     * sends the first request.
     */
    @Override
    protected void initData() {
        guide = getIntent().getStringExtra("guide");
        mTbSelect.addOnTabSelectedListener(tabSelectedListener);
        MyApplication.registerActivity(CustomScheduleActivity.this, TAG);

        mCalendarView.setOnCalendarSelectListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCalendarView.scrollToPre(false);
            }
        });
        mIvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCalendarView.scrollToNext(false);
            }
        });
        // Toggles the calendar layout between expanded and shrunk, based on its current state.
        mIvExpandState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCalendarLayout.isExpand()) {
                    mCalendarLayout.shrink();
                } else {
                    mCalendarLayout.expand();
                }
            }
        });
        // In month view the arrows are shown with one icon. In the other view the arrows become
        // INVISIBLE, keeping their space, and the other icon is shown.
        mCalendarView.setOnViewChangeListener(new CalendarView.OnViewChangeListener() {
            @Override
            public void onViewChange(boolean isMonthView) {
                if (isMonthView) {
                    mIvExpandState.setImageDrawable(getResources().getDrawable(R.drawable.icon_rcap_sq));
                    mIvLeft.setVisibility(View.VISIBLE);
                    mIvRight.setVisibility(View.VISIBLE);
                } else {
                    mIvExpandState.setImageDrawable(getResources().getDrawable(R.drawable.icon_rcap_zk));
                    mIvLeft.setVisibility(View.INVISIBLE);
                    mIvRight.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Opens the detail screen in "Add" mode. When the user returns, onRestart reloads the
        // current month.
        mFlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomScheduleActivity.this, CustomScheduleDetailActivity.class);
                intent.putExtra("state", "Add");
                CustomScheduleActivity.this.startActivity(intent);
            }
        });

    }

    /**
     * Builds the four tab fragments and the pager, picks the starting tab from the "selectIndex"
     * extra, and sends the first request for the calendar's current month.
     */
    @Override
    public void initView(View view) {
        selectIndex = getIntent().getStringExtra("selectIndex");
        curYear = mCalendarView.getCurYear();
        curMonth = mCalendarView.getCurMonth();
        mTvDate.setText(curYear + "年" + curMonth + "月");
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), this);
        String[] nameArray = new String[]{"待确认", "待回复", "预约情况", "其他日程"};
        pagerAdapter.setTitles(nameArray);
        ConfirmListFragment confirmListFragment = new ConfirmListFragment();
        ToBeReplyListFragment toBeReplyListFragment = new ToBeReplyListFragment();
        AppointmentListFragment appointmentFragment = new AppointmentListFragment();
        DailyScheduleListFragment dailyScheduleListFragment = new DailyScheduleListFragment();
        fragments.add(confirmListFragment);
        fragments.add(toBeReplyListFragment);
        fragments.add(appointmentFragment);
        fragments.add(dailyScheduleListFragment);
        pagerAdapter.setFragments(fragments);
        // A limit of 3 with four pages keeps every page retained. This lets the appointment and
        // daily fragments receive onDateChanged even while another tab is shown.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(pagerAdapter);
        mTbSelect.setupWithViewPager(mViewPager);
        initEvn();
        // Kept as FragmentUpdateListener so onCalendarSelect can push date changes into them.
        this.appointmentFragment = appointmentFragment;
        this.dailyFragment = dailyScheduleListFragment;

        // Extra "1" to "4" maps to tab 0 to 3; any other value, including null, leaves the default
        // tab selected.
        if ("1".equals(selectIndex)) {
            selectIndex = "0";
            mTbSelect.getTabAt(0).select();
        } else if ("2".equals(selectIndex)) {
            selectIndex = "0";
            mTbSelect.getTabAt(1).select();
        } else if ("3".equals(selectIndex)) {
            selectIndex = "0";
            mTbSelect.getTabAt(2).select();
        } else if ("4".equals(selectIndex)) {
            selectIndex = "0";
            mTbSelect.getTabAt(3).select();
        }
        // Runs after the tabs exist, because the reply's setUpTabBadge rebuilds the tab views by
        // index.
        loadSchedule(curYear, curMonth);
    }

    /**
     * Reloads when the activity returns from the stopped state, so badges and marks reflect
     * changes made elsewhere. The 0/0 guard covers fields never read from the calendar.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (curYear == 0 && curMonth == 0) {
            curYear = mCalendarView.getCurYear();
            curMonth = mCalendarView.getCurMonth();
        }
        loadSchedule(curYear, curMonth);
    }

    /**
     * Layout resource for this screen; it must contain every id that the view binding looks up.
     */
    @Override
    public int getBaseView() {
        return R.layout.activity_calendar_new;
    }

    /**
     * This screen has no save action: the save name is null and getshowSave returns false.
     */
    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public String getTitleName() {
        return "日程安排";
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

}
