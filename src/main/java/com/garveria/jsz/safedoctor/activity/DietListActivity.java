/*
 * Shows a month calendar and keeps a date label in step with it. onCreate looks up the views and
 * wires the click listeners, then attaches a calendar listener. Each time the calendar reports a
 * new date, updateRV writes the year and two-digit month into tv_date and logs the full date. The
 * back arrow in the title bar closes the screen.
 */
package com.garveria.jsz.safedoctor.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.necer.ncalendar.listener.OnCalendarChangedListener;

import com.garveria.jsz.safedoctor.utils.LogUtil;

import com.necer.ncalendar.calendar.CustomNCalendar;
import com.garveria.jsz.safedoctor.R;

import org.joda.time.DateTime;

public class DietListActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = DietListActivity.class.getSimpleName();
    private ImageView iv_title_bar_left;
    private CustomNCalendar nCalendar;
    private TextView tv_date;
    private ImageView goToday_ImageView;
    private RecyclerView recyclerView;
    private FrameLayout ll_progress;
    private TextView noData_TextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dietlist);
        // initView must run first, because initData sets the listener on nCalendar, which is only
        // assigned in initView.
        initView();
        initData();
    }

    private void initView() {
        iv_title_bar_left = (ImageView) findViewById(R.id.iv_title_bar_left);
        tv_date = (TextView) findViewById(R.id.tv_date);
        goToday_ImageView = (ImageView) findViewById(R.id.goToday_ImageView);
        iv_title_bar_left.setOnClickListener(this);
        goToday_ImageView.setOnClickListener(this);
        nCalendar = (CustomNCalendar) findViewById(R.id.nCalendar);
        noData_TextView = (TextView) findViewById(R.id.noData_TextView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        ll_progress = (FrameLayout) findViewById(R.id.ll_progress);
    }

    private void initData() {
        nCalendar.setOnCalendarChangedListener(new OnCalendarChangedListener() {
            @Override
            public void onCalendarChanged(DateTime dateTime) {
                updateRV(dateTime);
            }
        });
    }

    /**
     * Builds the label as year + "年" + month + "月". The day is zero-padded too, but it only goes
     * to the log. Example: month 3, day 7 gives month "03" and day "07", while month 11 stays
     * "11".
     */
    private void updateRV(DateTime dateTime) {
        StringBuilder dateBuilder = new StringBuilder();
        String year = String.valueOf(dateTime.getYear());
        // The ternary mixes a String and an int, so its result is an Object; String.valueOf turns
        // either branch into text.
        String month = String.valueOf(dateTime.getMonthOfYear() < 10 ? "0" + dateTime.getMonthOfYear() :
                dateTime.getMonthOfYear());
        String day = String.valueOf(dateTime.getDayOfMonth() < 10 ? "0" + dateTime.getDayOfMonth() :
                dateTime.getDayOfMonth());
        dateBuilder.append(year + "年" + month + "月");
        LogUtil.log("dateTime::" + dateTime);
        LogUtil.log("dateTime::" + dateBuilder);
        LogUtil.log("dateTime:: year " + year + "年" + month + "月" + day + "日");
        tv_date.setText(dateBuilder);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
        }
    }
}
