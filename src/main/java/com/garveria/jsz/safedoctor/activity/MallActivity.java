/*
 * Hosts HealthMallFragment in fl_mall and lets it handle back presses before the activity does.
 */
package com.garveria.jsz.safedoctor.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.fragment.HealthMallFragment;

/**
 * 健康商城（主界面商城标签点击后打开）
 */
public class MallActivity extends AppCompatActivity {
    private HealthMallFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall);
        // Every onCreate creates a new fragment and puts it in fl_mall with replace.
        mFragment = new HealthMallFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_mall, mFragment).commit();
    }

    @Override
    public void onBackPressed() {
        // When goBack returns false the fragment had nothing to go back to, so the activity
        // handles back as usual.
        if (!mFragment.goBack()) {
            super.onBackPressed();
        }
    }
}
