/*
 * Shows a month calendar of dose records for one plan, fetched from the server one month at a
 * time, and lets the user step back through earlier months but never past the current one. The
 * constructor fixes today's year, month and day, and jumpMonth holds the offset in months from
 * that date. jumpMonth is changed before each request and undone in the callback when the request
 * fails or returns nothing. getDoseRecConditionForgivenMonth turns the offset into a year-month
 * string and posts it with planId. Each successful move builds a new GridView with a
 * CalendarAdapter for that offset, puts it into the ViewFlipper, animates to it and drops the old
 * grid; initData loads the current month after initView has set up the views.
 */
package com.garveria.jsz.safedoctor.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.DoseRecConditionForgivenMonth;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.adapter.CalendarAdapter;

public class CalendarActivity extends BaseActivity {

    private GestureDetector gestureDetector = null;//手势对象
    private CalendarAdapter calendarAdapter = null;//日历适配
    private ViewFlipper flipper = null;
    private GridView gridView = null;
    private int jumpMonth = 0;      //每次滑动，增加或减去一个月,默认为0（即显示当前月）
    private int jumpYear = 0;       //滑动跨越一年，则增加或者减去一年,默认为0(即当前年)
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private String currentDate = "";
    private static final String TAG = "CustomScheduleActivity";
    private TextView tvWjDay, tvYYDay;
    private TextView currentMonth;//当月
    private ImageView prevMonth;//上一月
    private ImageView nextMonth;//下一月
    /**
     * Child index for the incoming grid. It is reset to 0 and incremented just before each insert,
     * so a new month grid goes in at index 1, or at index 0 while the flipper is empty.
     */
    private int gvFlag = 0;//每次添加gridview到viewflipper中时给的标记
    private LinearLayout llData;
    private FrameLayout llProgress;
    private String planId;

    public CalendarActivity() {//获取当前的年月日
        // Reads today's date once, at construction, by formatting it as "yyyy-M-d" and splitting
        // on "-", so year_c, month_c and day_c stay fixed for the activity's life.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date);  //当期日期
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);
    }

    /**
     * 手势类 SimpleOnGestureListener  实现手势动作的监听
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // Returning false means a fling is not consumed, so swiping the grid does not change
            // the month; only the arrow buttons do.
            return false;
        }
    }

    //添加gridview
    private void addGridView() {
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT);
        WindowManager wm = getWindowManager();
        Display dp = wm.getDefaultDisplay();
        int screenW = dp.getWidth();
        int screenH = dp.getHeight();
        // Each call replaces the gridView field with a fresh seven-column grid whose touches go to
        // gestureDetector, which initView creates before any request runs.
        gridView = new GridView(this);
        gridView.setNumColumns(7);

        gridView.setColumnWidth(40);
        if (screenW == 720 && screenH == 1280) {
            gridView.setColumnWidth(40);
        }
        gridView.setGravity(Gravity.CENTER_VERTICAL);//设置垂直居中
        gridView.setSelector(new ColorDrawable(Color.alpha(Color.TRANSPARENT)));
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                calendarAdapter.getFirstWeekEnd();
            }
        });
        gridView.setLayoutParams(params);
    }

    /**
     * 请求当月的数据
     */
    private void doGetDoseRecConditionForgivenCurrentMonth() {
        //从服务器获取数据( 通过当前的月份 planId 从服务器获取用药情况 )
        llData.setVisibility(View.GONE);
        llProgress.setVisibility(View.VISIBLE);
        getDoseRecConditionForgivenMonth(new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
                llData.setVisibility(View.VISIBLE);
                llProgress.setVisibility(View.GONE);
            }

            @Override
            public void success(JSONArray content) {//服务器返回的相对于当月的吃药情况列表
                // With an empty reply no grid is added, so the flipper stays empty and the header
                // text is not set.
                if (content != null && content.size() != 0) {
                    List<DoseRecConditionForgivenMonth> conditions = JSON.parseArray(content.toJSONString(), DoseRecConditionForgivenMonth.class);

                    addGridView();
                    calendarAdapter =//当月的日历适配器
                            new CalendarAdapter(CalendarActivity.this, getResources(), jumpMonth,
                                    jumpYear, year_c, month_c, day_c, conditions);

                    addGridView();
                    gridView.setAdapter(calendarAdapter);
                    flipper.addView(gridView, 0);
                    // Must follow the adapter assignment, because the header text is read from
                    // calendarAdapter's year and month.
                    addTextToTopTextView(currentMonth);
                    llData.setVisibility(View.VISIBLE);
                    llProgress.setVisibility(View.GONE);
                } else {
                    llData.setVisibility(View.VISIBLE);
                    llProgress.setVisibility(View.GONE);
                }
            }

        });
    }

    /**
     * 显示下一个月   请求下个月的数据……
     */
    private void doGetDoseRecConditionForgivenNextMonth() {
        //从服务器获取数据( 通过当前的月份 planId 从服务器获取用药情况 )
        llData.setVisibility(View.GONE);
        llProgress.setVisibility(View.VISIBLE);
        getDoseRecConditionForgivenMonth(new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
                // Undoes the increment made in enterNextMonth, so jumpMonth again names the month
                // still on screen; that month is before the current one, so the next arrow is
                // shown again.
                jumpMonth--;
                nextMonth.setVisibility(View.VISIBLE);
                llData.setVisibility(View.VISIBLE);
                llProgress.setVisibility(View.GONE);
            }

            @Override
            public void success(JSONArray content) {//服务器返回的相对于当月的吃药情况列表
                if (content != null && content.size() != 0) {
                    List<DoseRecConditionForgivenMonth> conditions = JSON.parseArray(content.toJSONString(), DoseRecConditionForgivenMonth.class);

                    // gvFlag ends at 1, so the new grid goes in after the displayed one. With one
                    // child it lands at index 1, showNext moves to it, and removeViewAt(0) drops
                    // the old grid, leaving one child. On an empty flipper Math.min gives index 0
                    // and nothing is removed.
                    gvFlag = 0;
                    addGridView();
                    Calendar.getInstance();
                    calendarAdapter =//下一月的日历适配器
                            new CalendarAdapter(CalendarActivity.this, getResources(),
                                    jumpMonth, jumpYear, year_c, month_c, day_c, conditions);
                    gridView.setAdapter(calendarAdapter);
                    addTextToTopTextView(currentMonth);
                    gvFlag++;
                    flipper.addView(gridView, Math.min(gvFlag, flipper.getChildCount()));
                    flipper.setInAnimation(AnimationUtils.loadAnimation(CalendarActivity.this, R.anim.push_left_in));
                    flipper.setOutAnimation(AnimationUtils.loadAnimation(CalendarActivity.this, R.anim.push_left_out));
                    flipper.showNext();
                    if (flipper.getChildCount() > 1) {
                        flipper.removeViewAt(0);
                    }
                    llData.setVisibility(View.VISIBLE);
                    llProgress.setVisibility(View.GONE);
                } else {
                    jumpMonth--;
                    nextMonth.setVisibility(View.VISIBLE);
                    llData.setVisibility(View.VISIBLE);
                    llProgress.setVisibility(View.GONE);
                }
            }

        });
    }

    private void doGetDoseRecConditionForgivenPrevMonth() {
        //从服务器获取数据( 通过当前的月份 planId 从服务器获取用药情况 )
        llData.setVisibility(View.GONE);
        llProgress.setVisibility(View.VISIBLE);
        getDoseRecConditionForgivenMonth(new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
                // Restores jumpMonth after the decrement in enterPrevMonth; the next arrow is
                // shown only while the restored offset is still before the current month.
                jumpMonth++;
                nextMonth.setVisibility(jumpMonth < 0 ? View.VISIBLE : View.INVISIBLE);
                llData.setVisibility(View.VISIBLE);
                llProgress.setVisibility(View.GONE);
            }

            @Override
            public void success(JSONArray content) {//服务器返回的相对于当月的吃药情况列表
                if (content != null && content.size() != 0) {
                    List<DoseRecConditionForgivenMonth> conditions = JSON.parseArray(content.toJSONString(), DoseRecConditionForgivenMonth.class);

                    // Inserts at index 1 as the next-month path does. With two children,
                    // showPrevious from index 0 wraps to the last child, which is the new grid,
                    // and the old grid at index 0 is then removed; the right-side animations slide
                    // it in from the opposite direction.
                    gvFlag = 0;//初始化变量 设置当前月份
                    addGridView();
                    calendarAdapter =//上一月的日历适配器
                            new CalendarAdapter(CalendarActivity.this, getResources(),
                                    jumpMonth, jumpYear, year_c, month_c, day_c, conditions);
                    gridView.setAdapter(calendarAdapter);
                    gvFlag++;
                    addTextToTopTextView(currentMonth);
                    flipper.addView(gridView, Math.min(gvFlag, flipper.getChildCount()));
                    flipper.setInAnimation(AnimationUtils.loadAnimation(CalendarActivity.this, R.anim.push_right_in));
                    flipper.setOutAnimation(AnimationUtils.loadAnimation(CalendarActivity.this, R.anim.push_right_out));
                    flipper.showPrevious();
                    if (flipper.getChildCount() > 1) {
                        flipper.removeViewAt(0);
                    }
                    llData.setVisibility(View.VISIBLE);
                    llProgress.setVisibility(View.GONE);
                } else {
                    jumpMonth++;
                    nextMonth.setVisibility(jumpMonth < 0 ? View.VISIBLE : View.INVISIBLE);
                    llData.setVisibility(View.VISIBLE);
                    llProgress.setVisibility(View.GONE);
                }
            }

        });
    }


    /**
     * 请求与当前月相差 jumpMonth 个月的数据
     */
    private void getDoseRecConditionForgivenMonth(ServiceServletProxy.Callback<JSONArray> callback) {
        //jumpMonth是相对于当前月份差jumpMonth个月

        int year;
        int month;
        // Converts the offset into a calendar year and month, using Java's division and remainder,
        // which round toward zero. For a positive sum, a multiple of 12 maps to December: month_c
        // 11 and jumpMonth 1 give sum 12, so year year_c and month 12. For a sum of 0 or less:
        // month_c 3 and jumpMonth -5 give sum -2, so year year_c - 1 and month 12 + (-2) = 10. A
        // sum of 0 gives December of the previous year, and -12 gives December two years back.
        if (month_c + jumpMonth > 0) {
            if (((month_c) + jumpMonth) % 12 == 0) {
                year = year_c + ((month_c) + jumpMonth) / 12 - 1;
                month = 12;
            } else {
                year = year_c + (month_c + jumpMonth) / 12;
                month = ((month_c) + jumpMonth) % 12;
            }
        } else {
            year = year_c - 1 + (month_c + jumpMonth) / 12;
            month = 12 + (month_c + jumpMonth) % 12;
            if (month % 12 == 0) {

            }
        }
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String str = "module=STW&action=DoseRec&method=getDoseRecDetailForGivenPlanId&token=" + tokenId;

        JSONObject obj = new JSONObject();
        obj.put("planId", planId);
        // Pads single-digit months with a zero, so givenMonth always carries two month digits
        // after the dash.
        if (month < 10) {
            obj.put("givenMonth", year + "-0" + month);
        } else {
            obj.put("givenMonth", year + "-" + month);
        }

        ServiceServletProxy.getDefault().request(str, obj, secretKey, callback);
    }



    // 设置上下月份，并更新数据
    private void setListener() {
        prevMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterPrevMonth();
            }
        });
        nextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterNextMonth();
            }
        });
    }

    /**
     * 进入上一个月
     */
    private void enterPrevMonth() {
        // Moving back is always allowed, so the next arrow becomes visible before the request; the
        // error and empty paths undo the step.
        jumpMonth--;
        nextMonth.setVisibility(View.VISIBLE);
        doGetDoseRecConditionForgivenPrevMonth();

    }

    /**
     * 进入下一个月
     */
    private void enterNextMonth() {
        // Only offsets up to 0 are requested. Reaching 0 loads the current month and hides the
        // next arrow, while a step past 0 is undone at once without a request. For example,
        // jumpMonth -1 becomes 0 and loads, but 0 becomes 1 and goes back to 0.
        jumpMonth++;
        if (jumpMonth >= 0) {
            if (jumpMonth == 0) {
                doGetDoseRecConditionForgivenNextMonth();
                nextMonth.setVisibility(View.INVISIBLE);
            } else {
                nextMonth.setVisibility(View.INVISIBLE);
                jumpMonth--;
            }
        } else {
            doGetDoseRecConditionForgivenNextMonth();
        }
    }

    /**
     * 修改上方 当前月份显示
     *
     * @param addDateTextView
     */
    public void addTextToTopTextView(TextView addDateTextView) {
        // Needs calendarAdapter to have been built first, since the year and month shown come from
        // it.
        StringBuffer textDate = new StringBuffer();

        textDate.append(calendarAdapter.getYear()).append("年").append(
                calendarAdapter.getMonth()).append("月").append("\t");


        addDateTextView.setText(textDate);
    }

    /**
     *  初始化页面及数据
     */
    @Override
    protected void initData() {
        doGetDoseRecConditionForgivenCurrentMonth();
    }

    @Override
    public void initView(View baseContainerView) {
        currentMonth = (TextView) findViewById(R.id.currentMonth); // 显示当前的年月
        prevMonth = (ImageView) findViewById(R.id.prevMonth); //上一月
        nextMonth = (ImageView) findViewById(R.id.nextMonth); //下一月
        //初始化 非本月的不可见
        nextMonth.setVisibility(View.INVISIBLE);

        llData = (LinearLayout) findViewById(R.id.ll_data);
        llProgress = (FrameLayout) findViewById(R.id.ll_progress);

        planId = getIntent().getStringExtra("planId");

        setListener();//设置上一月下一月


        gestureDetector = new GestureDetector(this, new MyGestureListener());
        flipper = (ViewFlipper) findViewById(R.id.flipper);
        // Starts the flipper empty so the first loaded month is its only child.
        flipper.removeAllViews();
    }

    @Override
    public String getTitleName() {
        return "用药查看";
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_calendar;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public void setBackTopOnlickListnter() {
        // Clears the navigation offsets, today's date fields and gvFlag before closing the screen.
        jumpMonth = 0;
        jumpYear = 0;
        year_c = 0;
        month_c = 0;
        day_c = 0;
        gvFlag = 0;
        finish();
    }
}
