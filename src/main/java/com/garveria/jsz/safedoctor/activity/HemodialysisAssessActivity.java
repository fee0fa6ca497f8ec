/*
 * Lists a patient's hemodialysis assessments and lets the doctor open each one or start a
 * follow-up record. initView wires the views and the clickable warning. initData reads patientId,
 * binds MyAdapter to the shared assessments list and loads it, and onRestart reloads the list each
 * time the screen restarts. getListByPatient refills that list in place and notifies the adapter,
 * so the adapter is never recreated. The warning link calls getTeamByUserId, which fetches the
 * user's team and opens FollowUpRecordsActivity with patientId and the team fields as extras.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.HemodialysisAssessBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import com.garveria.jsz.safedoctor.activity.WeightChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 血透评估列表页
 */
public class HemodialysisAssessActivity extends BaseActivity {
    private RecyclerView recycler;
    private TextView tvWarning;

    /**
     * Read once from the "patientId" intent extra in initData and sent with both the list request
     * and each detail link.
     */
    private String patientId;
    private MyAdapter myAdapter;
    /**
     * Backing list shared with myAdapter; getListByPatient clears and refills this same instance,
     * so replacing it with a new list would leave the adapter showing the old rows.
     */
    List<HemodialysisAssessBean> assessments = new ArrayList<>();

    @Override
    protected void onRestart() {
        // Refetches the list whenever the activity restarts, for example after returning from the
        // detail page or the follow-up form opened from here.
        super.onRestart();
        getListByPatient();
    }

    public class MyAdapter extends BaseQuickAdapter<HemodialysisAssessBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, List<HemodialysisAssessBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HemodialysisAssessBean item) {
            helper.setText(R.id.tv_time, item.getFollowDate());
            // The status column shows "已建议" only when the record has assessment content; empty or
            // missing content gives a blank cell.
            helper.setText(R.id.tv_state, TextUtils.isEmpty(item.getAssessmentContent()) ? "" : "已建议");
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Session values are read on every click rather than cached; a missing value
                    // becomes the text "null" in the query string through string concatenation.
                    String secretKey = StwPreferences.getInstance(HemodialysisAssessActivity.this).getString("secretKey", null);
                    String tokenId = StwPreferences.getInstance(HemodialysisAssessActivity.this).getString("tokenId", null);
                    String userId = StwPreferences.getInstance(HemodialysisAssessActivity.this).getString(Constants.UserId, null);
                    String webUrl = "https://app.example/stw-web/mobile/hemodialysis/hem_assessment_detail/hem_assessment_detail_doctor.jsp?patientId="
                            + patientId + "&recId=" + item.getRecId() + "&secretKey=" + secretKey + "&tokenId=" + tokenId
                            + "&userId=" + userId + "&date=" + item.getFollowDate() + "&date2=" + item.getNextTime();
                    Intent intent = new Intent(HemodialysisAssessActivity.this, WebViewRightActivity.class);
                    intent.putExtra("url", webUrl);
                    intent.putExtra("titleName", "血透评估详情");
                    intent.putExtra("rightName", "体重变化");
                    // The listener gets this row's ids and dates plus assessments.size() taken at
                    // click time, which is the count of rows currently loaded, not the row's
                    // position.
                    intent.putExtra("rightOnclick", new WeightChangeListener(item.getRecId(),patientId,item.getFollowDate(),item.getNextTime(),assessments.size()));
                    startActivity(intent);
                }
            });
        }
    }


    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    public String getTitleName() {
        return "血透评估";
    }

    @Override
    protected String getSaveName() {
        return "";
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_peritioneal_dialysis;
    }

    @Override
    public void setTopSaveonlick() {

    }

    @Override
    protected void initData() {
        // The adapter must wrap the same assessments instance that getListByPatient refills, and
        // recycler must already be set by initView or setAdapter throws a NullPointerException.
        patientId = getIntent().getStringExtra("patientId");
        myAdapter = new MyAdapter(R.layout.item_weekly_evaluation, assessments);
        recycler.setAdapter(myAdapter);
        getListByPatient();
    }

    @Override
    public void initView(View view) {
        recycler = (RecyclerView) findViewById(R.id.recycler);
        tvWarning = (TextView) findViewById(R.id.tv_warning);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // Span indices count characters of this exact 13-character text: 9 to 13 (end exclusive)
        // covers "随访记录", its last four characters, so rewording it requires moving both indices.
        SpannableString string = new SpannableString("请先去填写该患者的随访记录");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                getTeamByUserId();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.dqgreen));
                ds.setUnderlineText(true);
                ds.clearShadowLayer();
                ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            }
        };
        string.setSpan(clickableSpan, 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan would be drawn but never receive taps; the
        // transparent highlight set below hides the press tint.
        tvWarning.setMovementMethod(LinkMovementMethod.getInstance());
        tvWarning.setText(string);
        tvWarning.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * Guards against double taps on the warning link: it is cleared on error, on a null reply and
     * after the next activity starts, so a new request is sent only after the previous one ends.
     */
    boolean requesting = false;

    private void getTeamByUserId() {
        if (requesting) return;
        requesting = true;
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String userType = StwPreferences.getInstance(this).getString(Constants.UserType, null);
        // The user type is sent under the key "name".
        final JSONObject map = new JSONObject();
        map.put("userId", userId);
        map.put("name", userType);
        String url = "module=STW&action=HdDailyBedSchedule&method=getTeamByUserId&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, map, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                requesting = false;
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject object) {
                if (null == object) {
                    requesting = false;
                    return;
                }
                // FollowUpRecordsActivity receives the service as a JSON array string holding one
                // object with only the serviceCode, e.g. [{"serviceCode":"X"}].
                JSONArray serviceArray = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("serviceCode", object.getString("serviceCode"));
                serviceArray.add(jsonObject);
                Intent intent = new Intent(HemodialysisAssessActivity.this, FollowUpRecordsActivity.class);
                intent.putExtra("institutionName", object.getString("institutionName"));
                intent.putExtra("teamId", object.getString("teamId"));
                intent.putExtra("patientId", patientId);
                // The institution code is read from the reply key "stitutionCode" exactly as
                // written.
                intent.putExtra("institutionCode", object.getString("stitutionCode"));
                intent.putExtra("team", object.getString("teamName"));
                intent.putExtra("service", serviceArray.toString());
                startActivity(intent);
                requesting = false;
            }
        });
    }

    private void getListByPatient() {
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        final JSONObject map = new JSONObject();
        map.put("patientId", patientId);
        String url = "module=STW&action=HdDailyBedSchedule&method=getListByPatient&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, map, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONArray object) {
                // Clearing and notifying before the empty check removes the old rows even when the
                // new reply is empty, so the list and the warning agree.
                assessments.clear();
                myAdapter.notifyDataSetChanged();
                if (null == object || object.size() == 0) {
                    tvWarning.setVisibility(View.VISIBLE);
                    return;
                }
                tvWarning.setVisibility(View.GONE);
                // The array is turned back into JSON text so fastjson can map each element onto
                // HemodialysisAssessBean; if parsing returns null, the warning stays hidden over
                // an empty list.
                String str = object + "";
                List<HemodialysisAssessBean> arrayJsons = JSON.parseArray(str, HemodialysisAssessBean.class);
                if (null != arrayJsons) {
                    assessments.addAll(arrayJsons);
                    myAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
