/*
 * Lists the doctor's template types and opens each one from its row. Four rows go to native
 * screens and two go to web pages in a web-view activity without tabs, with session values from
 * MyApplication in the query string. initView does all the lookups and wiring, which is why
 * initData is empty. The suggested-medicine row is shown only to users whose stored type is
 * "doctor".
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.prescribe.MedicineSuggestedListActivity;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;

public class MyTemplateActivity extends BaseActivity {
    /**
     * Rows found and wired in initView; none are used after setup.
     */
    private RelativeLayout rlLifeStyleGuideTemplate,rlCallBackTemplate,rlTCM,rlMedicineSuggested,rlInspection,rlFollow;

    @Override
    public int getBaseView() {
        return R.layout.activity_my_template;
    }

    @Override
    public String getTitleName() {
        return "模板设置";
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    protected String getSaveName() {
        return "";
    }

    @Override
    public void initView(View view) {
        // Looked up on the activity rather than on the passed view, so these ids must be in the
        // activity's content view by the time initView runs.
        rlCallBackTemplate = (RelativeLayout) findViewById(R.id.rl_call_back_template);
        rlTCM = (RelativeLayout) findViewById(R.id.rl_TCM);
        rlLifeStyleGuideTemplate = (RelativeLayout) findViewById(R.id.rl_life_style_guide_template);
        rlMedicineSuggested = (RelativeLayout) findViewById(R.id.rl_medicine_suggested);
        rlInspection = (RelativeLayout) findViewById(R.id.rl_inspection);
        rlFollow = (RelativeLayout) findViewById(R.id.rl_follow_up);

        rlFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The follow-up template page gets tokenId, secretKey and doctorUserId like the
                // inspection page, plus addType=1, which the inspection page does not get.
                String urll ="https://app.clinic-portal.example/web/mobile/stw_new_doctor/followUpPlan/planTemplate.html?" +
                        "tokenId=" + MyApplication.tokenId + "&" + "secretKey=" + MyApplication.secretKey +"&addType=1"+ "&doctorUserId=" + MyApplication.userId;
                Intent intent = new Intent(MyTemplateActivity.this,NoTabWEBActivity.class);
                intent.putExtra("url", urll);

                 startActivity(intent);
            }
        });

        rlCallBackTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MyTemplateActivity.this, CallBackTemplateActivity.class));
            }
        });
        rlLifeStyleGuideTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MyTemplateActivity.this, LifeStyleGuideActivity.class));
            }
        });

        rlTCM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MyTemplateActivity.this, TCMTemplateListActivity.class));
            }
        });

        rlMedicineSuggested.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MyTemplateActivity.this, MedicineSuggestedListActivity.class));
            }
        });

        rlInspection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the inspection template page's URL from the same session values each time
                // the row is tapped, so it reflects the current MyApplication fields.
                String s = "https://app.clinic-portal.example/web/mobile/stw_new_doctor/inspectionTemplate/inspectionTemplate.html?" +
                        "tokenId=" + MyApplication.tokenId + "&" + "secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId;
                Intent i = new Intent(MyTemplateActivity.this, NoTabWEBActivity.class);
                i.putExtra("url", s);
                startActivity(i);
            }
        });

        // Hidden unless the stored user type is exactly "doctor"; a null or other type hides it.
        // Its listener is still attached above, but a row that is gone cannot be tapped.
        if(!"doctor".equals(StwPreferences.getInstance(this).getString(Constants.UserType, null))){
            rlMedicineSuggested.setVisibility(View.GONE);
        }else {
            rlMedicineSuggested.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Left empty because initView does all the lookups and listener wiring for this screen.
     */
    @Override
    protected void initData() {

    }
}
