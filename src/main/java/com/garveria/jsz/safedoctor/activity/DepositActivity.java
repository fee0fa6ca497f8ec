/*
 * Host activity that adds one fragment chosen by the FRAGMENT_ID intent extra, and finishes at
 * once when the id is not recognised.
 */
package com.garveria.jsz.safedoctor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.fragment.teamNewsFragment.ReplyTeamListFragment;
import com.evvinix.common.Constants;

/**
 * 单个页面的容器：显示 Constants.FRAGMENT_ID 所指的碎片（如 "ReplyTeamListFragment"，独立页面带标题栏）
 */
public class DepositActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit);
        // On recreation the fragment manager restores the fragment, so adding it again would stack
        // a second copy.
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment = null;
        // Only ReplyTeamListFragment is recognised; any other or missing id leaves fragment null.
        if ("ReplyTeamListFragment".equals(getIntent().getStringExtra(Constants.FRAGMENT_ID))) {
            fragment = ReplyTeamListFragment.newInstance("团队消息");
        }
        if (fragment == null) {
            // With no fragment to show, the activity closes instead of showing an empty container.
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().add(R.id.fl_deposit, fragment).commit();
    }
}
