/*
 * Shows a patient's request to be linked with the current doctor and lets the doctor agree to it
 * or refuse it. initData reads patientId, applicationId and way from the Intent and calls
 * getPatientInfo. getPatientInfo sets the status area from way, then fetches and displays the
 * patient's profile. applyResponse checks connectivity and passes "2" or "3" to processApplyNew,
 * which posts the decision together with way and the ids and closes the screen when the server
 * reports success.
 */
package com.garveria.jsz.safedoctor.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.NetworkUtils;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class AddPatientRelateDoctorActivity extends BaseActivity {
    private TextView patientNameTextView;
    private TextView mAge;
    private TextView sexNameTextView;
    private TextView cityNameTextView;
    private ImageView newPatientIcon;
    private String patientId;
    private String applicationId;
    /**
     * From the launching Intent: "1" shows the agree/refuse area, "2" and "3" show the agreed or
     * refused text, and any other value hides both. It is also sent back unchanged with the
     * decision.
     */
    private String way;
    private TextView mTvApplyState;
    private LinearLayout mLLApplyState;

    /**
     * Sets the status views first, then requests getPatientInfo for this patient with the doctor's
     * userId from StwPreferences. The views must already be bound by initView. A null result
     * leaves every field untouched.
     */
    private void getPatientInfo() {

        if ("1".equals(way)) {
            mLLApplyState.setVisibility(View.VISIBLE);
            mTvApplyState.setVisibility(View.GONE);
        } else if ("2".equals(way)) {
            mLLApplyState.setVisibility(View.GONE);
            mTvApplyState.setVisibility(View.VISIBLE);
            mTvApplyState.setText("您已同意这条关联申请");
        } else if ("3".equals(way)) {
            mLLApplyState.setVisibility(View.GONE);
            mTvApplyState.setVisibility(View.VISIBLE);
            mTvApplyState.setText("您已拒绝这条关联申请");
        } else {
            mLLApplyState.setVisibility(View.GONE);
            mTvApplyState.setVisibility(View.GONE);
        }

        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("doctorUserId", userId);
        String action = "module=STW&action=Patient&method=getPatientInfo&token=" + tokenId;
        ServiceServletProxy.getDefault().request(action, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject result) {
                if (result == null) {
                    return;
                }
                String portraitUri = result.getString("portraitUri");
                String name = result.getString("name");
                String sexName = result.getString("sexName");
                String cityName = result.getString("cityName");
                String provinceName = result.getString("provinceName");
                String age = result.getString("age");

                patientNameTextView.setText(name);
                sexNameTextView.setText(sexName);
                // Age gets the 岁 suffix only when non-empty; the portrait falls back to
                // icon_liaotian_touxiang.
                if (!TextUtils.isEmpty(age)) {
                    mAge.setText(age + "岁");
                }
                ImageLoader2.loadImageScaledToView(AddPatientRelateDoctorActivity.this, portraitUri, R.drawable.icon_liaotian_touxiang, newPatientIcon);
                // Builds the location text. Nothing is set when cityName is null, and a missing or
                // literal "null" province shows the city alone. An identical province and city
                // show one copy, and a literal "null" city shows the province. Otherwise both are
                // joined, e.g. province "P" and city "C" give "PC".
                if (cityName != null) {
                    if (provinceName == null || "null".equals(provinceName)) {
                        cityNameTextView.setText(cityName);
                    } else {
                        if (provinceName.equals(cityName)) {
                            cityNameTextView.setText(provinceName);
                        } else {
                            if ("null".equals(cityName)) {
                                cityNameTextView.setText(provinceName);
                            } else {
                                cityNameTextView.setText(provinceName + cityName);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_patient_relate_doctor;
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
    protected void initData() {
        // Extras must be read before getPatientInfo, which uses way and patientId; applicationId
        // is used only later by processApplyNew.
        patientId = getIntent().getStringExtra("patientId");
        applicationId = getIntent().getStringExtra("applicationId");
        way = getIntent().getStringExtra("way");
        getPatientInfo();
    }

    @Override
    public void initView(View base_view) {
        patientNameTextView = (TextView) findViewById(R.id.patientNameTextView);
        sexNameTextView = (TextView) findViewById(R.id.sexNameTextView);
        cityNameTextView = (TextView) findViewById(R.id.cityNameTextView);
        newPatientIcon = (ImageView) findViewById(R.id.newPatientIcon);
        mLLApplyState = (LinearLayout) findViewById(R.id.ll_apply_state);
        mTvApplyState = (TextView) findViewById(R.id.tv_apply_state);
        mAge = (TextView) findViewById(R.id.tv_age);
    }

    @Override
    public String getTitleName() {
        return "患者的申请";
    }


    /**
     * 处理请求
     * '2'(同意关联);'3'(拒绝关联)
     */
    private void processApplyNew(String status) {
        // The doctor id here comes from MyApplication.userId, whereas getPatientInfo reads userId
        // from StwPreferences. Success requires processResult "true" and finishes the screen.
        // Otherwise the server's errorMessage is toasted when present, and request errors are only
        // logged.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        JSONObject params = new JSONObject();
        params.put("status", status);
        params.put("way", way);
        params.put("patientId", patientId);
        params.put("doctorUserId", MyApplication.userId);
        params.put("applicationId", applicationId);
        String action = "module=STW&action=DoctorPatientApplication&method=processApplyNew&token=" + tokenId;
        ServiceServletProxy.getDefault().request(action, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject result) {
                if (result == null) {
                    return;
                }
                String processResult = result.getString("processResult");
                if (processResult != null && processResult.equals("true")) {
                    finish();
                } else {
                    String errorMessage = result.getString("errorMessage");
                    if (!TextUtils.isEmpty(errorMessage)) {
                        Toast.makeText(AddPatientRelateDoctorActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Maps the pressed button to a status, agree to "2" and refuse to "3", and sends only when
     * NetworkUtils reports a connection. Other view ids do nothing.
     */
    public void applyResponse(View view) {
        switch (view.getId()) {
            case R.id.btn_agree:
                if (NetworkUtils.isNetworkAvailable(this)) {
                    processApplyNew("2");
                } else {
                    Toast.makeText(this, "请检查网络连接", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_refuse:
                if (NetworkUtils.isNetworkAvailable(this)) {
                    processApplyNew("3");
                } else {
                    Toast.makeText(this, "请检查网络连接", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
