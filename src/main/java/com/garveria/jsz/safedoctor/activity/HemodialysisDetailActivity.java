/*
 * Shows one hemodialysis assessment: the advice text passed in the intent, plus urea clearance
 * indices, vital signs and lab results fetched from the server for a record and its dates.
 * onCreate sets the layout, initView finds every view and wires the title bar and the expand
 * toggle, and initData reads recId, date, date2 and content from the intent and sends the request.
 * The reply callback fills three independent blocks, carbamideIndex, clinicalSynthesis and
 * information, and each block is skipped or defaulted when its object is missing. The patient id
 * comes from stored preferences, not from the intent.
 */
package com.garveria.jsz.safedoctor.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class HemodialysisDetailActivity extends AppCompatActivity {

    private TextView tv_showall;

    /**
     * Filled from intent extras in initData. The request reads date2 from this field rather than
     * taking it as a parameter, so it must be set before the request is built.
     */
    private String recId, date, date2, content;
    private TextView urr_tv;//尿素清除指数
    private TextView ekt_tv;
    private TextView npcr_tv;
    private TextView spkt_tv;
    private TextView detail_tv;
    private TextView heartrate_tv;
    private TextView weight_tv;
    private TextView bloodpressure_tv;
    private TextView iron;//铁
    private TextView bloodcell;//血常规
    private TextView ca;//钙
    private TextView co2;//二氧化碳
    private TextView creatinine;//肌酐
    private TextView got;//谷草转氨酸
    private TextView gpt;//谷丙转氨酸
    private TextView urea_nitrogen;//尿素氮
    private TextView uric_acid;//尿酸
    private TextView sac;//清蛋白
    private TextView redcell;//红细胞
    private TextView whitecell;//WBC
    private TextView potassium;//钾
    private TextView phosphorus;//磷
    private TextView oxyphorase;
    private TextView ferritin;//铁蛋白
    private TextView transferritin;//转铁蛋白
    private TextView hormone;//甲状旁腺激素

    private LinearLayout ll_vis;

    /**
     * Tracks whether the extra lab section ll_vis is expanded. Starting false means the first tap
     * takes the expand branch, shows ll_vis and relabels the toggle "收缩".
     */
    private boolean show = false;
    private void initView(){
        ImageView iv_title_bar_left;
        TextView tv_title_bar_text;
        TextView tv_title_bar_right;
        // The title bar views are local because they are only configured here: the back arrow
        // finishes the activity and the right-hand action is hidden.
        iv_title_bar_left = (ImageView)findViewById(R.id.iv_title_bar_left);
        tv_title_bar_text = (TextView)findViewById(R.id.tv_title_bar_text);
        tv_title_bar_right = (TextView)findViewById(R.id.tv_title_bar_right);

        weight_tv = (TextView) findViewById(R.id.weight_tv);
        heartrate_tv = (TextView) findViewById(R.id.heartrate_tv);
        bloodpressure_tv = (TextView) findViewById(R.id.bloodpressure_tv);
        detail_tv = (TextView) findViewById(R.id.detail_tv);
        urr_tv = (TextView) findViewById(R.id.urr_tv);
        ekt_tv = (TextView) findViewById(R.id.ekt_tv);
        npcr_tv = (TextView) findViewById(R.id.npcr_tv);
        spkt_tv = (TextView) findViewById(R.id.spkt_tv);
        bloodcell = (TextView)findViewById(R.id.bloodcell);
        ca = (TextView)findViewById(R.id.ca);
        co2 = (TextView)findViewById(R.id.co2);
        creatinine = (TextView) findViewById(R.id.creatinine);
        got = (TextView)findViewById(R.id.got);
        gpt = (TextView)findViewById(R.id.gpt);
        iron = (TextView)findViewById(R.id.iron);
        potassium = (TextView)findViewById(R.id.k);
        oxyphorase = (TextView)findViewById(R.id.oxyphorase);
        phosphorus = (TextView) findViewById(R.id.p);
        redcell = (TextView) findViewById(R.id.redcell);
        sac = (TextView) findViewById(R.id.sac);
        urea_nitrogen = (TextView) findViewById(R.id.urea_nitrogen);
        uric_acid = (TextView) findViewById(R.id.uric_acid);
        whitecell = (TextView) findViewById(R.id.whitecell);
        ferritin = (TextView) findViewById(R.id.ferritin);
        transferritin = (TextView) findViewById(R.id.transferritin);
        hormone = (TextView) findViewById(R.id.hormone);
        ll_vis = (LinearLayout) findViewById(R.id.ll_vis);
        tv_showall = (TextView)findViewById(R.id.tv_showall);
        tv_showall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips show and sets the visibility and the label together, so the label
                // always names what the next tap will do.
                if(show){
                    ll_vis.setVisibility(View.GONE);
                    tv_showall.setText("展开全部");
                    show = false;
                }else{
                    show = true;
                    ll_vis.setVisibility(View.VISIBLE);
                    tv_showall.setText("收缩");
                }
            }
        });

        tv_title_bar_text.setText("血透评估");

        iv_title_bar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_title_bar_right.setVisibility(View.GONE);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initView needs the layout to find views, and initData writes
        // detail_tv and starts a request whose callback writes the other views, so both depend on
        // initView having run.
        setContentView(R.layout.activity_hemodialysis_detail);
        initView();
        initData();
    }

    private void initData() {
        recId = getIntent().getStringExtra("recId");
        date = getIntent().getStringExtra("date");
        date2 = getIntent().getStringExtra("date2");
        content = getIntent().getStringExtra("content");
        // The advice text comes straight from the intent; a missing "content" extra gives null,
        // which TextView shows as empty.
        detail_tv.setText(content);
        getInformationByPatientAndDateAndRecId(date,recId);
    }

    private void getInformationByPatientAndDateAndRecId(String date, String recId) {
        // Token, secret key and patient id are all read from preferences by Constants keys. A
        // missing token appears as "null" text in the URL, and a missing patient id is put into
        // the request as null.
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String patientId = StwPreferences.getInstance(this).getString(Constants.PatientId, null);
        String url = "module=STW&action=HdDailyBedSchedule&method=getInformationByPatientAndDateAndRecId2&token=" + tokenId;
        final JSONObject map = new JSONObject();
        map.put("patientId", patientId);
        // date and recId come from the parameters, but date2 comes from the field, so the server
        // receives the record id together with both dates.
        map.put("date", date);
        map.put("date2", date2);
        map.put("recId", recId);
        ServiceServletProxy.getDefault().request(url, map, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject object) {
                JSON.toJSONString(object);
                // A null reply leaves every view with whatever the layout and initData put there.
                if (null == object) return;
                JSONObject jsonObject_carbamide = object.getJSONObject("carbamideIndex");
                if (null != jsonObject_carbamide) {
                    // Each of the four indices shows its own value, or "--" when its key is absent
                    // or empty. For example, {"URR":"70"} alone yields 70 and three dashes.
                    if (TextUtils.isEmpty(jsonObject_carbamide.getString("URR"))) urr_tv.setText("--");
                    else  urr_tv.setText(jsonObject_carbamide.getString("URR"));
                    if (TextUtils.isEmpty(jsonObject_carbamide.getString("eKt"))) ekt_tv.setText("--");
                    else  ekt_tv.setText(jsonObject_carbamide.getString("eKt"));
                    if (TextUtils.isEmpty(jsonObject_carbamide.getString("nPCR"))) npcr_tv.setText("--");
                    else npcr_tv.setText(jsonObject_carbamide.getString("nPCR"));
                    if (TextUtils.isEmpty(jsonObject_carbamide.getString("spKt"))) spkt_tv.setText("--");
                    else  spkt_tv.setText(jsonObject_carbamide.getString("spKt"));
                } else {
                    urr_tv.setText("--");
                    ekt_tv.setText("--");
                    npcr_tv.setText("--");
                    spkt_tv.setText("--");
                }
                JSONObject clinicalSynthesis = object.getJSONObject("clinicalSynthesis");
                // The lab block is filled only when clinicalSynthesis and its "bloodcell" entry
                // both exist. A missing other entry leaves its view empty, and each testResult is
                // shown as given, with no "--" placeholder.
                if(null != clinicalSynthesis&&null != clinicalSynthesis.getJSONObject("bloodcell")){
                    // bloodcell is read directly because the condition above has already checked
                    // that this entry exists.
                    bloodcell.setText(clinicalSynthesis.getJSONObject("bloodcell").getString("testResult"));
                    ca.setText(testResultOf(clinicalSynthesis, "ca"));
                    co2.setText(testResultOf(clinicalSynthesis, "co2"));
                    creatinine.setText(testResultOf(clinicalSynthesis, "creatinine"));
                    got.setText(testResultOf(clinicalSynthesis, "got"));
                    gpt.setText(testResultOf(clinicalSynthesis, "gpt"));
                    iron.setText(testResultOf(clinicalSynthesis, "iron"));
                    potassium.setText(testResultOf(clinicalSynthesis, "k"));
                    oxyphorase.setText(testResultOf(clinicalSynthesis, "oxyphorase"));
                    phosphorus.setText(testResultOf(clinicalSynthesis, "p"));
                    redcell.setText(testResultOf(clinicalSynthesis, "redcell"));
                    sac.setText(testResultOf(clinicalSynthesis, "sac"));
                    urea_nitrogen.setText(testResultOf(clinicalSynthesis, "urea_nitrogen"));
                    uric_acid.setText(testResultOf(clinicalSynthesis, "uric_acid"));
                    whitecell.setText(testResultOf(clinicalSynthesis, "whitecell"));
                    ferritin.setText(testResultOf(clinicalSynthesis, "ferritin"));
                    transferritin.setText(testResultOf(clinicalSynthesis, "transferritin"));
                    hormone.setText(testResultOf(clinicalSynthesis, "hormone"));
                }

                // Vitals follow the same pattern: an empty or missing weight, heart rate or
                // pressure shows "--". If the whole information object is missing, the three views
                // keep their layout text.
                JSONObject jsonObject_information = object.getJSONObject("information");

                if (null != jsonObject_information) {
                    String pressure = jsonObject_information.getString("pressure");
                    String heartRate = jsonObject_information.getString("heartRate");
                    String weight = jsonObject_information.getString("weight");
                    if (TextUtils.isEmpty(weight)) weight_tv.setText("--");
                    else weight_tv.setText(weight);
                    if (TextUtils.isEmpty(heartRate)) heartrate_tv.setText("--");
                    else heartrate_tv.setText(heartRate);
                    if (TextUtils.isEmpty(pressure)) bloodpressure_tv.setText("--");
                    else bloodpressure_tv.setText(pressure);
                }
            }
        });
    }

    /**
     * Returns the "testResult" string of the named entry in a clinicalSynthesis object. Checking
     * the entry for null first avoids calling getString on a missing entry; for example, a section
     * without "iron" gives null for key "iron" instead of throwing.
     */
    private static String testResultOf(JSONObject section, String key) {
        JSONObject entry = section.getJSONObject(key);
        return null == entry ? null : entry.getString("testResult");
    }
}
