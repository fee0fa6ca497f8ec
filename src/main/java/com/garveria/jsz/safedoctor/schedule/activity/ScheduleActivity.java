/*
 * Builds a schedule screen whose bottom tab bar has four tabs: an "add" tab that is hidden, then
 * month, week and schedule tabs whose fragments are swapped into fl_fragment. onCreate sets the
 * layout and keeps the context, then initView builds the tab bar; initData does nothing yet.
 */
package com.garveria.jsz.safedoctor.schedule.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.schedule.fragment.MonthFragment;
import com.garveria.jsz.safedoctor.schedule.fragment.ScheduleFragment;
import com.garveria.jsz.safedoctor.schedule.fragment.WeekFragment;

public class ScheduleActivity extends AppCompatActivity {

    private static final String TAG = "CustomScheduleActivity";

    private FrameLayout flFragment;
    private Context mContext;
    /**
     * Tab host built in initView; tabs get indexes in the order they are added, so "add" is 0,
     * "month" 1, "week" 2 and "schedule" 3.
     */
    private FragmentTabHost mTabHost;
    /**
     * Reused for each tab's indicator view in turn; after initView it holds the schedule tab's
     * view.
     */
    private View indicator;

    /**
     * 初始化代表添加按钮的Indicator
     *
     * @param text        按钮的文字
     * @param imgId       按钮的图标
     * @return Indicator的View.
     */
    private View getAddIndicatorView(String text, int layoutResId, int imgId) {

        // Inflated with no parent, so the tab widget supplies the layout params when it attaches
        // the view; the layout must contain add_TextView and add_ImageView, or findViewById
        // returns null and the next call throws.
        View view = getLayoutInflater().inflate(layoutResId, null);
        TextView tv = (TextView) view.findViewById(R.id.add_TextView);
        tv.setText(text);
        ImageView iv = (ImageView) view.findViewById(R.id.add_ImageView);
        iv.setImageDrawable(getResources().getDrawable(imgId));

        return view;
    }

    /**
     * 初始化代表月周日程的Indicator
     *
     * @param text        按钮的文字
     * @param imgId       按钮的图标
     * @return Indicator的View.
     */
    private View getIndicatorView(String text, int layoutResId, int imgId) {

        // Shared by the month, week and schedule tabs, so schedule_bottom_layout must hold
        // month_TextView and month_ImageView even though the week and schedule tabs use it too.
        View view = getLayoutInflater().inflate(layoutResId, null);
        TextView tv = (TextView) view.findViewById(R.id.month_TextView);
        tv.setText(text);
        ImageView iv = (ImageView) view.findViewById(R.id.month_ImageView);
        iv.setImageDrawable(getResources().getDrawable(imgId));

        return view;
    }

    /**
     * 初始化控件
     */
    private void initView() {

        flFragment = (FrameLayout) findViewById(R.id.fl_fragment);

        //实例化TabHost
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabcontent);
        // setup has to run before any addTab call; R.id.fl_fragment is the container where the
        // selected tab's fragment is placed.
        mTabHost.setup(getApplicationContext(), getSupportFragmentManager(),R.id.fl_fragment);

        //给TabHost添加标签
        //addTab不断添加按钮。
        indicator = getAddIndicatorView("添加", R.layout.schedule_bottom_add_layout,R.drawable.add_richeng_selector);
        // Registered with no fragment class, so this tab has no content of its own; it sits at
        // index 0 and is hidden further down.
        mTabHost.addTab(mTabHost.newTabSpec("add").setIndicator(indicator), null,null);

        indicator = getIndicatorView("月", R.layout.schedule_bottom_layout,R.drawable.yue_selector);
        mTabHost.addTab(mTabHost.newTabSpec("month").setIndicator(indicator), MonthFragment.class, null);

        indicator = getIndicatorView("周", R.layout.schedule_bottom_layout,R.drawable.zhou_selector);
        mTabHost.addTab(mTabHost.newTabSpec("week").setIndicator(indicator), WeekFragment.class, null);

        indicator = getIndicatorView("日程", R.layout.schedule_bottom_layout,R.drawable.richeng_selector);
        mTabHost.addTab(mTabHost.newTabSpec("schedule").setIndicator(indicator), ScheduleFragment.class, null);

        // Index 1 is the month tab because the add tab holds index 0, so the screen opens on the
        // month view.
        mTabHost.setCurrentTab(1);

        //在此用TabHost得到TabWidget(标签的承载者)，得到它的第0个标签，设置它不可见。
        mTabHost.getTabWidget().getChildTabViewAt(0).setVisibility(View.GONE);

        //然后可以获取到不可见的图片按钮(即占位的那个图片按钮)进行自定义操作
        //例如在这里设置此图片按钮可点击
        mTabHost.getTabWidget().getChildTabViewAt(0).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // mContext is assigned in onCreate before initView runs, so the Toast has a
                // context by the time the hidden tab is clicked.
                Toast.makeText(mContext, "点击了添加", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // With the soft keyboard open, the window pans rather than resizing, which keeps the
        // bottom tab bar where it is.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.activity_schedule);

        mContext = this;

        initView();
        initData();
    }

    private void initData() {
    }
}
