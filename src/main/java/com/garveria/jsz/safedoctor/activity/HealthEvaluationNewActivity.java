/*
 * Shows a patient's assessment forms as an expandable list with a fixed header and footer.
 * initData reads the patient, patient user and team ids from the launching intent and calls
 * getPatientForm. That method turns the response into two HealthEvationBean groups, each holding
 * HealthEducationTypes children, and adds them to mResList, the list given to
 * ExpandableHealthAdapter. setData binds one row either to a result screen, when a record id
 * exists, or to a send button that calls sendMessageToPatient to push the assessment to the
 * patient.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.adapter.ExpandableHealthAdapter;
import com.garveria.jsz.safedoctor.entity.HealthEducationTypes;
import com.garveria.jsz.safedoctor.entity.HealthEvationBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;

public class HealthEvaluationNewActivity extends BaseActivity {

    private static final String TAG = "HealthEvaluationNewActivity";

    private TextView tv_title_bar_text;
    private TextView tv_title_bar_right;
    private ImageView iv_title_bar_left;
    private Context mContext;
    private RecyclerView rv ;
    /**
     * Given to mExpandableHealthAdapter in initView; getPatientForm appends the groups here before
     * notifying the adapter.
     */
    ArrayList<MultiItemEntity> mResList = new ArrayList<>();
    private ExpandableHealthAdapter mExpandableHealthAdapter;
    private FrameLayout ll_progress;
    private String patientId;
    private TextView tv_warning;
    private String patientUserId;
    private String teamId;

    /**
     * Ignores the passed view and delegates to the no-argument initView, which looks views up on
     * the activity itself.
     */
    @Override
    public void initView(View r) {
        mContext = this;
        initView();
    }

    /**
     * Sets up the RecyclerView once with a LinearLayoutManager and the adapter; the header and
     * footer are inflated without a parent and attached through the adapter.
     */
    private void initView() {

        tv_warning = (TextView) findViewById(R.id.tv_warning);
        ll_progress = (FrameLayout) findViewById(R.id.ll_progress);

        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        mExpandableHealthAdapter = new ExpandableHealthAdapter(mResList);
        rv.setAdapter(mExpandableHealthAdapter);


        View headerView = LayoutInflater.from(this).inflate(R.layout.item_health_evation_headerview, null);
        mExpandableHealthAdapter.addHeaderView(headerView);

        View footerView = LayoutInflater.from(this).inflate(R.layout.item_health_evation_footerview, null);
        mExpandableHealthAdapter.addFooterView(footerView);

        // The list is still empty at this point. The groups are added later by getPatientForm,
        // which expands them itself.
        mExpandableHealthAdapter.expandAll();
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_health_evaluation_new;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        patientId = intent.getStringExtra("patientId");
        patientUserId = intent.getStringExtra("patientUserId");
        // teamId is used only by sendMessageToPatient.
        teamId = intent.getStringExtra("teamId");
        getPatientForm(patientId);
    }

    /**
     * 获取患者的评估表
     *
     * @param patientId
     */
    private void getPatientForm(final String patientId) {
        // Requests the patient's forms and expects a response array of at least three objects;
        // elements 1 and 2 each carry a name and an array of records under a fixed key, and each
        // becomes one group.
        ll_progress.setVisibility(View.VISIBLE);

        final String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        final String token = StwPreferences.getInstance(this).getString("tokenId", null);
        final String userId = StwPreferences.getInstance(this).getString("userId", null);

        final JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        String url = "module=STW&action=HealthAssessmentRec&method=getPatientForm&token=" + token;
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray result) {
                ll_progress.setVisibility(View.GONE);
                // A null or empty response leaves the list unchanged, so only the header and
                // footer show.
                if (result != null && result.size() != 0) {
                    try {
                        // Reading elements 0 to 2 throws when the array is shorter, and a missing
                        // record array throws at its size call; the catch below keeps any group
                        // already added. Example: a two-element response adds only the first
                        // group.
                        JSONObject json = result.getJSONObject(0);
                        String formId = json.getString("formId");
                        String title = json.getString("title");
                        String categoryId = json.getString("categoryId");
                        String name = json.getString("name");
                        String recId = json.getString("recId");
                        String createDateTime = json.getString("createDateTime");
                        String ordinal = json.getString("ordinal");

                        //自测健康评估
                        JSONObject json1 = result.getJSONObject(1);
                        JSONArray json2 = json1.getJSONArray("自测健康评定");
                        String ziceStr = json1.getString("name");

                        // Each record becomes a child carrying its title, recId, creation time and
                        // ordinal; the group takes its label from the element's name field.
                        HealthEvationBean healthEvationBean = new HealthEvationBean();
                        healthEvationBean.setName(ziceStr);
                        for (int i = 0; i < json2.size(); i++) {
                            JSONObject json3 = json2.getJSONObject(i);
                            String title1 = json3.getString("title");
                            String recId1 = json3.getString("recId");
                            String createDateTime1 = json3.getString("createDateTime");
                            String ordinal1 = json3.getString("ordinal");

                            HealthEducationTypes healthEducationTypes = new HealthEducationTypes();

                            healthEducationTypes.setTitle(title1);
                            healthEducationTypes.setRecId(recId1);
                            healthEducationTypes.setCreateDateTime(createDateTime1);
                            healthEducationTypes.setOrdinal(ordinal1);

                            healthEvationBean.addSubItem(healthEducationTypes);

                        }
                        // The first group is added before element 2 is parsed, so it survives a
                        // failure there.
                        mResList.add(healthEvationBean);


                        //肾病及生活评估
                        JSONObject json3 = result.getJSONObject(2);
                        JSONArray json4 = json3.getJSONArray("肾病及生活质量评估");
                        String shengStr = json3.getString("name");

                        // Same mapping as the first group, applied to element 2.
                        HealthEvationBean healthEvationBean1 = new HealthEvationBean();
                        healthEvationBean1.setName(shengStr);

                        for (int i = 0; i < json4.size(); i++) {
                            JSONObject json5 = json4.getJSONObject(i);
                            String title2 = json5.getString("title");
                            String recId2 = json5.getString("recId");
                            String createDateTime2 = json5.getString("createDateTime");
                            String ordinal2 = json5.getString("ordinal");

                            HealthEducationTypes healthEducationTypes = new HealthEducationTypes();

                            healthEducationTypes.setTitle(title2);
                            healthEducationTypes.setRecId(recId2);
                            healthEducationTypes.setCreateDateTime(createDateTime2);
                            healthEducationTypes.setOrdinal(ordinal2);

                            healthEvationBean1.addSubItem(healthEducationTypes);

                        }
                        mResList.add(healthEvationBean1);

                    } catch (Exception e) {
                        // Parse errors are only printed; the list keeps whatever was added, and it
                        // is still expanded and refreshed below.
                        e.printStackTrace();
                    }

                    // Expands the groups just added so their records are visible, then redraws the
                    // list.
                    mExpandableHealthAdapter.expandAll();
                    mExpandableHealthAdapter.notifyDataSetChanged();

                }
            }


            @Override
            public void error(SystemException error) {
                // A request failure only hides the progress view and logs; the list stays as it
                // was.
                ll_progress.setVisibility(View.GONE);
                Log.error(this, error);
            }
        });


    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public String getTitleName() {
        return "评估表";
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    /**
     * Binds one assessment row. A non-empty recId means a result exists: the send button hides,
     * the text is shown and tapping the row opens EvaluationResultActivity with that recId.
     * Otherwise the text is cleared and the send button sends title, name and questionType to the
     * patient.
     */
    private void setData(final String recId, String text, TextView tv_send, TextView tv_say_huifu, RelativeLayout rl, final String title, final String name, final String questionType) {

        if (recId != null && !recId.equals("")) {
            tv_send.setVisibility(View.GONE);
            tv_say_huifu.setText(text);

            //点击关联评估结果详情
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent toEvation = new Intent(HealthEvaluationNewActivity.this, EvaluationResultActivity.class);
                    toEvation.putExtra("recId", recId);
                    startActivity(toEvation);

                }
            });
        } else {
            tv_send.setVisibility(View.VISIBLE);
            tv_say_huifu.setText("");

            tv_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //发送评估信息
                    sendMessageToPatient(title, name, questionType);

                }
            });

        }

    }

    /**
     * Sends one assessment to the patient along with the doctor, patient, patient user and team
     * ids; the doctor id comes from the userId preference.
     */
    private void sendMessageToPatient(String typeContent, String name, String questionType) {
        ll_progress.setVisibility(View.VISIBLE);

        final String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        final String token = StwPreferences.getInstance(this).getString("tokenId", null);
        String doctorId = StwPreferences.getInstance(this).getString("userId", null);

        JSONObject params = new JSONObject();
        params.put("doctorId", doctorId);
        params.put("patientUserId", patientUserId);
        params.put("patientId", patientId);
        params.put("teamId", teamId);
        params.put("typeContent", typeContent);
        params.put("name", name);
        params.put("questionType", questionType);
        String url = "module=STW&action=HealthAssessmentRec&method=sendMessageToPatient&token=" + token;
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                ll_progress.setVisibility(View.GONE);
                // Only a state of "success" shows the toast; any other state, or an empty
                // response, just hides the progress view.
                if (result != null && result.size() != 0) {
                    String state = result.getString("state");
                    if ("success".equals(state)) {
                        Toast.makeText(HealthEvaluationNewActivity.this,"发送成功",Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void error(SystemException error) {
                // Errors hide the progress view and are logged without telling the user.
                ll_progress.setVisibility(View.GONE);
                Log.error(this, error);
            }
        });

    }
}
