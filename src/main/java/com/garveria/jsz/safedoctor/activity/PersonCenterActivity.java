/*
 * Shows the activity_person_center screen and opens PurseActivity or MyIntegrationActivity when
 * their rows are tapped. initView must run before initData, because initData attaches listeners to
 * the rows that initView looks up.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BaseActivity;

public class PersonCenterActivity extends BaseActivity {
    private RelativeLayout rl_purse;
    private RelativeLayout rl_integration;

    @Override
    protected void initData() {
        // Each tap starts a new activity on top of this one without finishing it, so going back
        // returns here.
        rl_purse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PersonCenterActivity.this,PurseActivity.class));
            }
        });
        rl_integration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PersonCenterActivity.this, MyIntegrationActivity.class));
            }
        });

    }

    @Override
    public void initView(View view) {
        // The rows are looked up in the view passed in, not in the activity, so both ids must sit
        // inside that view or the fields stay null.
        rl_purse = view.findViewById(R.id.rl_purse);
        rl_integration = view.findViewById(R.id.rl_integration);
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_person_center;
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
    public String getTitleName() {
        return "个人中心";
    }
}
