/*
 * Shows one schedule stored in preferences under the key "single" as JSON. fastjson parses it into
 * a MonthSchedule, and four fields are written to the text views. The layout, a fixed title and
 * the hidden save action come from the overrides BaseActivity asks for.
 */
package com.garveria.jsz.safedoctor.schedule.activity;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.schedule.entity.MonthSchedule;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;

/**
 * 日程记录：显示搜索结果里选中的那条日程（ScheduleSearchActivity 以 "single" 存下）
 */
public class ScheduleRecordActivity extends BaseActivity {
    private TextView mTvContent, mTvTime, mTvName, mTvState;

    @Override
    public int getBaseView() {
        return R.layout.activity_schedule_record;
    }

    @Override
    public void initView(View view) {
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvState = (TextView) findViewById(R.id.tv_state);
    }

    @Override
    protected void initData() {
        String json = StwPreferences.getInstance(this).getString("single", null);
        // A missing key skips parsing entirely.
        MonthSchedule schedule = json == null ? null : JSON.parseObject(json, MonthSchedule.class);
        // With no stored schedule, the views keep whatever text the layout gives them.
        if (schedule == null) {
            return;
        }
        mTvContent.setText(schedule.getContent());
        mTvTime.setText(schedule.getAppointmentTime());
        mTvName.setText(schedule.getName());
        mTvState.setText(schedule.getMystate());
    }

    @Override
    public String getTitleName() {
        return "日程记录";
    }

    @Override
    protected String getSaveName() {
        // null goes with getshowSave returning false, since there is no save action to label.
        return null;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }
}
