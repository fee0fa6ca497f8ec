/*
 * Loads one lifestyle guidance entry from the server and shows it read-only. initData sends the
 * "suggestionId" and "patientId" extras, along with the stored secret key and token. The success
 * callback then fills the time line and the three advice fields, and show replaces empty advice
 * text with a placeholder.
 */
package com.garveria.jsz.safedoctor.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.AdviceTemplate;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

/**
 * 评估指导详情：只读显示发给患者的一条生活方式指导（"suggestionId"），标题为 "name"。
 */
public class DetailsOfAssessmentActivity extends BaseActivity {
    /**
     * These views are filled only in the success callback; until then they keep whatever text the
     * layout gives them.
     */
    private TextView tvTime, tvMeasure, tvFood, tvActivity;

    @Override
    public int getBaseView() {
        return R.layout.activity_details_of_assessment;
    }

    @Override
    public String getTitleName() {
        String name = getIntent().getStringExtra("name");
        // Falls back to the default title when the caller passed no "name" extra or an empty one.
        return TextUtils.isEmpty(name) ? "评估指导详情" : name;
    }

    @Override
    protected String getSaveName() {
        return "";
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    public void initView(View view) {
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvMeasure = (TextView) findViewById(R.id.tv_measure);
        tvFood = (TextView) findViewById(R.id.tv_food);
        tvActivity = (TextView) findViewById(R.id.tv_activity);
    }

    @Override
    protected void initData() {
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        JSONObject param = new JSONObject();
        // Both ids are read straight from the intent, so a missing extra is put into the request
        // as null.
        param.put("suggestionId", getIntent().getStringExtra("suggestionId"));
        param.put("patientId", getIntent().getStringExtra("patientId"));
        String url = "module=STW&action=DoctorSuggestion&method=getDoctorSuggestionDetail&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, param, secretKey, new ServiceServletProxy.Callback<AdviceTemplate>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(AdviceTemplate data) {
                // A null body ends the callback without touching any view, so the screen stays as
                // laid out.
                if (data == null) {
                    return;
                }
                // The creation time is shown exactly as received, with no placeholder, unlike the
                // three advice texts below.
                tvTime.setText(data.getCreateTime());
                show(tvMeasure, data.getMeasureSuggestion());
                show(tvFood, data.getFoodSuggestion());
                show(tvActivity, data.getActivitySuggestion());
            }
        });
    }

    /**
     * Shared by the three advice fields: null or an empty string shows "暂无内容", and any other text
     * is shown unchanged.
     */
    private void show(TextView view, String text) {
        view.setText(TextUtils.isEmpty(text) ? "暂无内容" : text);
    }
}
