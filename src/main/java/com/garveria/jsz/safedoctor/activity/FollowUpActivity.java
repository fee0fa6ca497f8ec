/*
 * Shows the details of one follow-up record: onCreate binds the layout's views in initview, then
 * init sets up the title bar and lists and reads the record id from the launching Intent. That id,
 * the stored patient id, token and secret key go to getFollowUpDoseList, which sends one request
 * and, on a non-empty response, fills in the text fields. The same response also fills the
 * medication list and a merged list of check and lab results. The three inner adapters turn the
 * parsed beans into rows, and tapping an inspection row opens a SaveDialog with that row's full
 * text.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.FllowMedicationBean;
import com.garveria.jsz.safedoctor.entity.FollowDetailBean;
import com.garveria.jsz.safedoctor.entity.InspectionRecBean;
import com.garveria.jsz.safedoctor.entity.InspectionRecLabBean;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.DividerLine;
import com.garveria.jsz.safedoctor.view.SaveDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

// 随访记录详情
public class FollowUpActivity extends AppCompatActivity {

    /**
     * Adapter for the three-column proinfo grid, built in init over mFollowDetailList.
     */
    private FollowDetailAdapter followDetailAdapter;
    RecyclerView useMedication;
    TextView text;
    TextView textTwo;
    TextView nextTime;
    TextView hispaitalTv;
    LinearLayout activityHistoricalSummary;
    ImageView ivTitleBarLeft;
    TextView tvTitleBarText;
    TextView tvTitleBarRight;
    RecyclerView inspectionRv;
    private List<FllowMedicationBean> mFllowMedicationrecords;//用药情况
    private List<InspectionRecBean> mInspectionRecrecords;//检验检查情况
    /**
     * Rows for the inspection table: a header bean at index 0, then check items, then converted
     * lab items. It is appended to, never cleared, so each successful response adds another
     * header.
     */
    private List<InspectionRecBean> mNewInspectionRecrecords = new ArrayList<>();//新的检查结果
    private List<InspectionRecLabBean> minspectionRecLabRecrecords;//检验检查情况
    TextView medicationTv;
    TextView time;
    RelativeLayout medicalTime;
    TextView tvHistory;
    TextView title;
    RelativeLayout hospitalRl;
    RecyclerView proinfoRv;
    TextView life;
    TextView detailTv;
    TextView inspectionTv;
    TextView heightTv;
    TextView weightTv;
    TextView bloodPressureTv;
    TextView heartRateTv;
    TextView temperatureTv;
    TextView pulseTv;
    /**
     * Backing list for the proinfo grid; it is handed to followDetailAdapter in init.
     */
    private List<FollowDetailBean> mFollowDetailList = new ArrayList<>();
    /**
     * Replaced by a new dialog on every showDialog call; the dismiss listener reads this field.
     */
    private SaveDialog mSaveDialog;
    TextView tv;



    /**
     * Requests the record's detail from the STW module and fills the screen from the response. The
     * patient id, token and secret key come from StwPreferences with null defaults, so missing
     * values are passed on as null.
     */
    private void getFollowUpDoseList(String recId){
        String mID = StwPreferences.getInstance(FollowUpActivity.this).getString(Constants.PatientId, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        JSONObject pjb = new JSONObject();
        pjb.put("recId", recId);
        pjb.put("patientId",mID);
        // The token goes in the query string; recId and patientId go in the JSON body, which
        // request receives together with the secret key.
        String url = "module=STW&action=FollowUpDoseRec&method=getFollowUpDoseDetail&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, pjb, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException te) {
                // Failures are only logged; the views keep whatever the layout shows by default.
                Log.error(this, te);
            }

            @Override
            public void success(JSONObject response) {
                // A null or empty response leaves every view and list untouched.
                if (response != null && response.size()>0) {
                    String chiefComplaint = response.getString("chiefComplaint");
                    String kidneyDiseasesSymptom = response.getString("kidneyDiseasesSymptom");
                    String nextFollowUpDate = response.getString("nextFollowUpDate");
                    String followDate = response.getString("followDate");
                    String hospitalName = response.getString("hospitalName");
                    String height = response.getString("height");
                    String weight = response.getString("weight");
                    String bloodPressure = response.getString("bloodPressure");
                    String heartRate = response.getString("heartRate");
                    String temperature = response.getString("temperature");
                    String pulse = response.getString("pulse");

                    // Each vital sign shows its value with a fixed label and unit, or "--" when
                    // the key is absent. For example, height "170" gives "身高 170cm" and a missing
                    // height gives "身高 --cm".
                    if(height!=null){
                        heightTv.setText("身高 "+height+"cm");
                    }else{
                        heightTv.setText("身高 --cm");
                    }
                    if(weight!=null){
                        weightTv.setText("体重 "+weight+"kg");
                    }else{
                        weightTv.setText("体重 --kg");
                    }
                    if(bloodPressure!=null){
                        bloodPressureTv.setText("血压 "+bloodPressure+"mmHg");
                    }else{
                        bloodPressureTv.setText("血压 --mmHg");
                    }
                    if(heartRate!=null){
                        heartRateTv.setText("心率 "+heartRate+"次/分");
                    }else{
                        heartRateTv.setText("心率 --次/分");
                    }
                    if(temperature!=null){
                        temperatureTv.setText("体温 "+temperature+"℃");
                    }else{
                        temperatureTv.setText("体温 --℃");
                    }
                    if(pulse!=null){
                        pulseTv.setText("脉搏 "+pulse+"次/分");
                    }else{
                        pulseTv.setText("脉搏 --次/分");
                    }
                    // These five strings go in unchecked, so a missing key passes null to setText.
                    time.setText(followDate);
                    hispaitalTv.setText(hospitalName);
                    text.setText(chiefComplaint);
                    textTwo.setText(kidneyDiseasesSymptom);
                    nextTime.setText(nextFollowUpDate);
                    JSONArray doseRec = response.getJSONArray("doseRec");
                    JSONArray labCheckItem = response.getJSONArray("labCheckItem");
                    JSONArray labItem = response.getJSONArray("labItem");
                    // Each array is serialized back to a string and re-parsed into typed beans.
                    // The null checks below guard against a list that comes back null.
                    mFllowMedicationrecords= JSON.parseArray(JSON.toJSONString(doseRec),FllowMedicationBean.class);
                    mInspectionRecrecords = JSON.parseArray(JSON.toJSONString(labCheckItem),InspectionRecBean.class);
                    minspectionRecLabRecrecords = JSON.parseArray(JSON.toJSONString(labItem),InspectionRecLabBean.class);

                    // The section heading is hidden only for a non-null empty list; a null list
                    // leaves the heading visible.
                    if(mInspectionRecrecords!=null&&mInspectionRecrecords.size()<=0){
                        inspectionTv.setVisibility(View.GONE);
                    }

                    if(mFllowMedicationrecords!=null&&mFllowMedicationrecords.size()<=0){
                        medicationTv.setVisibility(View.GONE);
                    }
                    // This synthetic first row carries the column titles; InspectionAdapter styles
                    // position 0 as the header.
                    InspectionRecBean indectionTitle = new InspectionRecBean();
                    indectionTitle.setName("项目");
                    indectionTitle.setReferenceValues("参考范围");
                    indectionTitle.setTestResult("结果");
                    indectionTitle.setUnit("单位");
                    mNewInspectionRecrecords.add(indectionTitle);
                    // Lab items are merged only inside this branch, so when there are no check
                    // items the inspection list gets no adapter even if lab items came back. With
                    // 2 check items and 3 lab items the list becomes 6 rows: the header, the 2
                    // checks, then the 3 labs.
                    if(mInspectionRecrecords!=null&&mInspectionRecrecords.size()>0){
                        for (int i = 0; i < mInspectionRecrecords.size(); i++) {
                            mNewInspectionRecrecords.add(mInspectionRecrecords.get(i));
                        }
                        // The null check sits in the loop condition, so a null lab list simply
                        // adds nothing.
                        for (int i = 0; minspectionRecLabRecrecords != null && i < minspectionRecLabRecrecords.size(); i++) {
                            InspectionRecBean indectionRecBean = new InspectionRecBean();
                            InspectionRecLabBean inspectionRecLabBean = minspectionRecLabRecrecords.get(i);
                            indectionRecBean.setName(inspectionRecLabBean.getName());
                            indectionRecBean.setReferenceValues(inspectionRecLabBean.getReferenceValues());
                            // Lab beans name their result examinationResult; it is copied into
                            // testResult so both kinds of row share one bean type and one adapter.
                            indectionRecBean.setTestResult(inspectionRecLabBean.getExaminationResult());
                            indectionRecBean.setUnit(inspectionRecLabBean.getUnit());
                            mNewInspectionRecrecords.add(indectionRecBean);
                        }
                        InspectionAdapter inspectionAdapter = new InspectionAdapter(R.layout.item_fllowinspection,mNewInspectionRecrecords);
                        inspectionRv.setAdapter(inspectionAdapter);
                    }
                    // An empty or null medication list leaves useMedication without an adapter, so
                    // nothing is drawn there.
                    if(mFllowMedicationrecords!=null&&mFllowMedicationrecords.size()>0){
                        UseMedicationAdapter   useMedicationAdapter = new UseMedicationAdapter(R.layout.item_fllowmedication, mFllowMedicationrecords);
                        useMedication.setAdapter(useMedicationAdapter);
                    }
                }
            }
        });
    }

    /**
     * Must run after initview, because every view it touches is bound there. It ends by starting
     * the network request.
     */
    private void init() {
        tvTitleBarText.setText("随访记录详情");
        tvTitleBarRight.setVisibility(View.GONE);
        // The left title-bar icon closes this screen.
        ivTitleBarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        LinearLayoutManager linearLayout= new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        LinearLayoutManager linearLayout1= new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        useMedication.setLayoutManager(linearLayoutManager);
        inspectionRv.setLayoutManager(linearLayout);
        // One divider instance, one unit thick, is added to both the medication and inspection
        // lists.
        DividerLine dividerLine = new DividerLine(LinearLayoutManager.VERTICAL);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.editTextStrokeColor));
        useMedication.setHasFixedSize(true);
        // Nested scrolling is turned off so these lists do not scroll on their own.
        useMedication.setNestedScrollingEnabled(false);
        useMedication.addItemDecoration(dividerLine);
        inspectionRv.addItemDecoration(dividerLine);
        inspectionRv.setHasFixedSize(true);
        inspectionRv.setNestedScrollingEnabled(false);

        // Three items per row in the proinfo grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);
        proinfoRv.setLayoutManager(gridLayoutManager);
        proinfoRv.setHasFixedSize(true);
        proinfoRv.setNestedScrollingEnabled(false);
        followDetailAdapter = new FollowDetailAdapter(R.layout.item_fllowupdetail,mFollowDetailList);
        proinfoRv.setAdapter(followDetailAdapter);
        Intent intent = getIntent();
        // recId is null if the launching Intent has no "recId" extra, and it is sent as is.
        String recId = intent.getStringExtra("recId");
        getFollowUpDoseList(recId);
    }



    /**
     * Shows each grid cell as the bean's name and text joined by one space.
     */
    public class FollowDetailAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<FollowDetailBean, com.chad.library.adapter.base.BaseViewHolder> {
        public FollowDetailAdapter(int item, List data) {
            super(item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FollowDetailBean item) {
            helper.setText(R.id.text,item.getName()+" "+item.getText());
        }
    }



    /**
     * Draws one inspection table row and opens a dialog with the row's four fields when it is
     * tapped.
     */
    public class InspectionAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<InspectionRecBean, com.chad.library.adapter.base.BaseViewHolder> {
        public InspectionAdapter(int item, List data) {
            super(item, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, InspectionRecBean item) {
            // 第一行是表头
            if(helper.getPosition()==0){

                // Header text is black. Data rows below use the inpection color, and because both
                // branches set all four colors, a recycled view never keeps the header color.
                helper.setTextColor(R.id.name,getResources().getColor(R.color.black));
                helper.setTextColor(R.id.res,getResources().getColor(R.color.black));
                helper.setTextColor(R.id.testResult,getResources().getColor(R.color.black));
                helper.setTextColor(R.id.unit,getResources().getColor(R.color.black));
            }else{
                helper.setTextColor(R.id.name,getResources().getColor(R.color.inpection));
                helper.setTextColor(R.id.res,getResources().getColor(R.color.inpection));
                helper.setTextColor(R.id.testResult,getResources().getColor(R.color.inpection));
                helper.setTextColor(R.id.unit,getResources().getColor(R.color.inpection));
            }

            helper.setText(R.id.name,item.getName());
            helper.setOnClickListener(R.id.rl, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // item is captured by the listener, so the dialog always describes the row
                    // this view was last bound to.
                    showDialog("项目："+item.getName()+" 结果："+item.getTestResult()+" 参考范围："+item.getReferenceValues()+" 单位："+item.getUnit());

                }
            });
            // The view with id res shows the test result and the view with id testResult shows the
            // reference range; the header row's titles follow the same mapping.
            helper.setText(R.id.res,item.getTestResult());
            helper.setText(R.id.testResult,item.getReferenceValues());
            helper.setText(R.id.unit,item.getUnit());
        }
    }
    /**
     * Draws one medication row from a FllowMedicationBean.
     */
    public class UseMedicationAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<FllowMedicationBean, com.chad.library.adapter.base.BaseViewHolder> {
        public UseMedicationAdapter(int item, List data) {
            super(item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FllowMedicationBean item) {

            helper.setText(R.id.name,item.getMedicineName());
            // Builds the spec, total and pack unit in brackets: spec "0.5g", total 2 and unit "盒"
            // give "[0.5g*2盒]".
            helper.setText(R.id.spec,"["+item.getSpec()+"*"+item.getTotal()+item.getPuname()+"]");
            // The trade name view shows only when the name is neither null nor empty, and is
            // hidden otherwise. Here setGone's flag means visible.
            if(item.getTradeName()!=null && !"".equals(item.getTradeName())){
                helper.setText(R.id.use_medication,item.getTradeName());
                helper.setGone(R.id.use_medication,true);
            }else{
                helper.setGone(R.id.use_medication,false);
            }
            // Dosage and dose unit, followed by "/次": dosage "1" with unit "片" gives "1片/次".
            helper.setText(R.id.dose,item.getDosage()+item.getDuname()+"/次");
            helper.setText(R.id.use_tv,item.getMuname());
            helper.setText(R.id.use_nowday_tv,item.getCfname());
            helper.setText(R.id.time,item.getDdname());
            // The total line is blanked when total is null, so a recycled view never keeps an
            // earlier row's total.
            if(item.getTotal()!=null){
                helper.setText(R.id.all_num,"总量："+item.getTotal()+item.getPuname());
            }else{
                helper.setText(R.id.all_num,"");
            }

        }
    }

    /**
     * Binds every view field to the layout set in onCreate; it must run after setContentView and
     * before init.
     */
    private void initview() {
        time = (TextView) findViewById(R.id.time);
        medicalTime = (RelativeLayout) findViewById(R.id.medical_time);
        tvHistory = (TextView) findViewById(R.id.tv_history);
        hospitalRl = (RelativeLayout) findViewById(R.id.hospital_rl);
        proinfoRv = (RecyclerView) findViewById(R.id.proinfo_rv);
        title = (TextView) findViewById(R.id.title);
        text = (TextView) findViewById(R.id.text);
        textTwo = (TextView) findViewById(R.id.textTwo);
        inspectionRv = (RecyclerView) findViewById(R.id.inspection_rv);
        useMedication = (RecyclerView) findViewById(R.id.useMedication);
        nextTime = (TextView) findViewById(R.id.nextTime);
        hispaitalTv= (TextView) findViewById(R.id.hispaital_tv);
        activityHistoricalSummary = (LinearLayout) findViewById(R.id.activity_historical_summary);
        ivTitleBarLeft = (ImageView) findViewById(R.id.iv_title_bar_left);
        tvTitleBarText = (TextView) findViewById(R.id.tv_title_bar_text);
        tvTitleBarRight = (TextView) findViewById(R.id.tv_title_bar_right);
        life = (TextView) findViewById(R.id.life);
        detailTv = (TextView) findViewById(R.id.detail_tv);
        inspectionTv = (TextView) findViewById(R.id.inspection_tv);
        medicationTv = (TextView) findViewById(R.id.medication_tv);
        heightTv = (TextView) findViewById(R.id.height_tv);
        weightTv = (TextView) findViewById(R.id.weight_tv);
        bloodPressureTv = (TextView) findViewById(R.id.bloodPressure_tv);
        heartRateTv = (TextView) findViewById(R.id.heartRate_tv);
        temperatureTv = (TextView) findViewById(R.id.temperature_tv);
        pulseTv = (TextView) findViewById(R.id.pulse_tv);
        tv = (TextView) findViewById(R.id.tv);
    }
    /**
     * Shows a modal message with a single "我知道了" button. Because setCancelable(false) is set, only
     * that button's listener dismisses the dialog.
     */
    private void showDialog(String message) {
        mSaveDialog = new SaveDialog(this, new int[]{R.id.know_RL});
        mSaveDialog.setTitle("温馨提示");
        mSaveDialog.setMessage(message);
        mSaveDialog.setButtonString("我知道了");
        mSaveDialog.show();
        mSaveDialog.setCancelable(false);
        // The button container is looked up from the dialog after show() and wired to dismiss it.
        RelativeLayout know_rl = (RelativeLayout) mSaveDialog.findViewById(R.id.know_RL);
        know_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSaveDialog.dismiss();
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order here matters: the layout must be set before initview can find views, and
        // initview must bind them before init uses them.
        setContentView(R.layout.item_fllowup);
        initview();
        init();

    }
}
