/*
 * Menu screen with two rows. The common-problems row opens CommonProblemActivity, and the feedback
 * row opens a web page in NoTabWEBActivity3 whose address carries the session values.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.view.View;

import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity3;
import com.garveria.jsz.safedoctor.utils.BaseActivity;

/**
 * 帮助与反馈：常见问题、意见反馈
 */
public class HelpAndTicklingActivity extends BaseActivity {

    @Override
    public int getBaseView() {
        return R.layout.activity_help_and_tickling;
    }

    @Override
    public String getTitleName() {
        return "帮助与反馈";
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
    public void initView(View view) {
        findViewById(R.id.rl_common_problem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HelpAndTicklingActivity.this, CommonProblemActivity.class));
            }
        });
        findViewById(R.id.rl_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HelpAndTicklingActivity.this, NoTabWEBActivity3.class);
                // The token, secret key and user id are read from MyApplication's static fields at
                // click time, so they match the session as it is when the row is tapped; a null
                // field appears as "null" in the string.
                intent.putExtra("url", "https://app.clinic.example/stw-web/mobile/helpAndFeedback/suggestionFeedbackDoc/suggestionFeedbackIndex.html?tokenId="
                        + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
    }
}
