/*
 * Shows a group's name and team id, both taken from the launching intent, under the team-info
 * title; it makes no request and has no save button.
 */
package com.garveria.jsz.safedoctor.activity;

import android.view.View;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BaseActivity;

/**
 * 群聊的团队信息：extra "teamId"（群的会话帐号）和 "groupName"
 */
public class GroupDetailActivity extends BaseActivity {

    @Override
    public int getBaseView() {
        return R.layout.activity_group_detail;
    }

    /**
     * Values are shown exactly as passed, and nothing is checked or loaded.
     */
    @Override
    public void initView(View view) {
        ((TextView) findViewById(R.id.tv_group_name)).setText(getIntent().getStringExtra("groupName"));
        ((TextView) findViewById(R.id.tv_team_id)).setText(getIntent().getStringExtra("teamId"));
    }

    @Override
    public String getTitleName() {
        return getString(R.string.team_info);
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    protected void initData() {
    }
}
