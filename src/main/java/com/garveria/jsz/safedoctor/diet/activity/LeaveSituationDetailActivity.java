/*
 * Shows one leave application in full. It takes a record id from the launching Intent, sends it to
 * the server's leave-detail method and, when a non-empty JSON object comes back, fills the bound
 * text views from its fields. The request starts from initView, so the screen shows the layout's
 * own contents until the callback arrives. Missing or empty values are replaced by the placeholder
 * "暂无". The title is fixed and the save action is hidden.
 */
package com.garveria.jsz.safedoctor.diet.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.garveria.jsz.safedoctor.view.ShadowContainer;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class LeaveSituationDetailActivity extends BaseActivity {


    /**
     * These fields are assigned by LeaveSituationDetailActivity_ViewBinding, which matches each
     * one to the id in its annotation.
     */
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_sex)
    TextView mTvSex;
    @BindView(R.id.tv_age)
    TextView mTvAge;
    @BindView(R.id.tv_disease)
    TextView mTvDisease;
    @BindView(R.id.view_shadow_container)
    ShadowContainer mViewShadowContainer;
    @BindView(R.id.tv_hemodialysis_time)
    TextView mTvHemodialysisTime;
    @BindView(R.id.tv_room)
    TextView mTvRoom;
    @BindView(R.id.tv_inpatient_area)
    TextView mTvInpatientArea;
    @BindView(R.id.tv_inpatient_bed)
    TextView mTvInpatientBed;
    @BindView(R.id.tv_reason)
    TextView mTvReason;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    /**
     * Filled from the Intent extra "recId", the same key LeaveSituationTempActivity puts when a
     * row is tapped.
     */
    private String recId;

    @Override
    protected void initData() {

    }

    @Override
    public void initView(final View view) {
        // Read before loadDetail because the request body is built from it.
        recId=getIntent().getStringExtra("recId");

        loadDetail();
    }

    private void loadDetail() {
        // Read from shared preferences, giving null when not stored; the key is handed to the
        // proxy with the request and the token goes into the query string.
        final String secretKey = SharedPreferencesUtil.getInstance(this).getString("secretKey", null);

        final String tokenId = SharedPreferencesUtil.getInstance(this).getString("tokenId", null);
        final String userId = SharedPreferencesUtil.getInstance(this).getString("userId", null);
        JSONObject parmars = new JSONObject();

        // The method parameter selects the server action, and recId is the only value sent in the
        // body.
        String url = "module=STW&action=Patient&method=getHdLeaveApplyDetail&token=" + tokenId;
        parmars.put("recId", recId);


        ServiceServletProxy.getDefault().request(url, parmars, secretKey, new ServiceServletProxy.Callback<JSONObject>() {


            @Override
            public void success(JSONObject jsonObject) {

                // A null or empty response returns early and leaves every view untouched, so no
                // placeholders are shown either.
                if (jsonObject == null || jsonObject.size() == 0) {
                    return;
                }
                String reason = jsonObject.getString("reason");
                String sex = jsonObject.getString("sex");
                String diagnosis = jsonObject.getString("diagnosis");
                String createdOn = jsonObject.getString("createdOn");
                String diseaseOther = jsonObject.getString("diagnosisOther");
                String wardName = jsonObject.getString("wardName");
                String hdSession = jsonObject.getString("hdSession");
                String hdDate = jsonObject.getString("hdDate");
                String createdBy = jsonObject.getString("createdBy");
                String hdRoom = jsonObject.getString("hdRoom");
                String changeDate = jsonObject.getString("changeDate");
                String bedNumber = jsonObject.getString("bedNumber");
                String type = jsonObject.getString("recId");
                String changeDateSession = jsonObject.getString("changeDateSession");
                String age = jsonObject.getString("age");
                String name = jsonObject.getString("name");
                mTvName.setText(name);
                mTvSex.setText(sex);
                mTvAge.setText(age);
                mTvDisease.setText(diagnosis);
                // With a date, the text is the date, a space, then the session or nothing; for
                // example, date D and session S give "时间: D S". Without a date the session is
                // ignored and the placeholder is shown.
                if (TextUtils.isEmpty(hdDate)) {
                    mTvHemodialysisTime.setText("时间: " + "暂无");
                } else {
                    mTvHemodialysisTime.setText("时间: " + hdDate+" "+(TextUtils.isEmpty(hdSession)?"":hdSession));
                }
                // Room, ward, bed and reason each fall back to "暂无" when null or empty; name, sex,
                // age and diagnosis are set exactly as received.
                mTvRoom.setText("血透室: " + (TextUtils.isEmpty(hdRoom)?"暂无":hdRoom));

                mTvInpatientArea.setText("病区: " + (TextUtils.isEmpty(wardName) ? "暂无" : wardName));
                mTvInpatientBed.setText("病床: " + (TextUtils.isEmpty(bedNumber) ? "暂无" : bedNumber));
                mTvReason.setText((TextUtils.isEmpty(reason)) ? "暂无" : reason);
                // The change date follows the same pattern: date, a space, and then the session
                // only if one is present.
                if (TextUtils.isEmpty(changeDate)) {
                    mTvTime.setText("暂无");
                } else {
                    mTvTime.setText(changeDate + " " + (TextUtils.isEmpty(changeDateSession) ? "" : changeDateSession));
                }


            }

            @Override
            public void error(SystemException exception) {
                // Failures are only logged, and the views keep whatever they showed before.
                Log.error(this, exception);
            }
        });
    }


    @Override
    public int getBaseView() {
        return R.layout.activity_leave_situation_detail;
    }




    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    public String getTitleName() {
        return "请假表";
    }

    @Override
    protected String getSaveName() {
        return  null;
    }
}
