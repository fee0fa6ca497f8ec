/*
 * Shows a fixed-title screen whose body is a HealthCommunicationFragment placed into the rl_health
 * container when the view is set up; it loads no data and offers no top save action.
 */
package com.garveria.jsz.safedoctor.activity;

import android.view.View;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.fragment.HealthCommunicationFragment;
import com.garveria.jsz.safedoctor.utils.BaseActivity;

public class HealthCommunicationFragmentActivity extends BaseActivity{

    @Override
    public void initView(View r) {
   // Adds a new fragment instance each time initView runs; commit schedules the transaction rather
   // than running it at once.
   getSupportFragmentManager().beginTransaction().add(R.id.rl_health,new HealthCommunicationFragment()).commit();

    }

    @Override
    public int getBaseView() {
        return R.layout.activity_health_communication_fragment;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public String getTitleName() {
        return "医护交流";
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }
}
