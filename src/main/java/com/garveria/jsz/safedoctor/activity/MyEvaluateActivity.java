/*
 * Reuses AllEvaluationActivity to list the current user's own reviews, by filling its "doctorId"
 * extra with the stored user id.
 */
package com.garveria.jsz.safedoctor.activity;

import android.os.Bundle;

import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;

/**
 * 我的评价：患者对本医生（当前用户）的评价，同全部评价页
 */
public class MyEvaluateActivity extends AllEvaluationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Written before super.onCreate so the extra is already on the intent while the parent
        // class sets itself up.
        getIntent().putExtra("doctorId", StwPreferences.getInstance(this).getString(Constants.UserId, null));
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getTitleName() {
        return "我的评价";
    }
}
