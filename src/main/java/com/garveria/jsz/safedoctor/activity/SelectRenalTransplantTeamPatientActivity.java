/*
 * Shows the doctor's renal-transplant team patients as an expandable list, with one group row per
 * team and its patients as children, and lets the user select or clear all of them. initData wires
 * the top-bar toggle, builds the RecyclerView and adapter over the shared res list, and then
 * requests the patients. The request callback rebuilds res and notifies the adapter. The toggle
 * walks the adapter data, sets the selection flag on every group and child, swaps its own label,
 * and sets tvNext's selected state to the opposite of the new selection.
 */
package com.garveria.jsz.safedoctor.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.adapter.ExpandableSelectedRentransplantTeamPatientAdapter;
import com.garveria.jsz.safedoctor.entity.BeanPeritoneumDialysisPatientBase;
import com.garveria.jsz.safedoctor.entity.GroupPeritioneumDialysisPatient;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.ThrottledClickListener;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectRenalTransplantTeamPatientActivity extends BaseActivity {
    private RecyclerView mRvList;
    private ExpandableSelectedRentransplantTeamPatientAdapter adapter;
    private   String context;
    private Serializable newslists;
    /**
     * Backing list handed to the adapter in initview. getRtPatientInfo clears and refills this
     * same instance, so reassigning the field would leave the adapter showing the old list.
     */
    ArrayList<MultiItemEntity> res = new ArrayList<>();
    /**
     * tvTopSave must be assigned before initview runs, because the adapter constructor receives
     * it.
     */
    private TextView tvTopSave,tvNext;
    /**
     * Reads the user id, secret key and token from preferences and posts a team-type patient
     * query. The token goes in the query string and the secret key is passed separately to the
     * proxy.
     */
    private void getRtPatientInfo() {
        final String doctorUserId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String SecretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String TokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String url = "module=STW&action=RtFollowUp&method=getRtPatientInfo&token=" + TokenId;
        JSONObject obj = new JSONObject();
        obj.put("doctorUserId", doctorUserId);
        obj.put("nameOrDiagnosis","");
        obj.put("type", "team");
        obj.put("patientState","");
        obj.put("pageNum", "-1");
        ServiceServletProxy.getDefault().request(url, obj, SecretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject jsonObject) {
                // On a null response the list is hidden and res is left untouched.
                if (null == jsonObject) {
                    mRvList.setVisibility(View.GONE);
                    return;
                }
                res.clear();
                // Expected shape: teams is an array of team names, and retArray is an object
                // mapping each name to that team's patient array. If either is missing or empty,
                // the list is hidden.
                JSONArray teams = jsonObject.getJSONArray("teams");
                JSONObject re = jsonObject.getJSONObject("retArray");
                if (null == teams || teams.size() == 0 || null == re || re.size() == 0) {
                    mRvList.setVisibility(View.GONE);
                    return;
                }
                mRvList.setVisibility(View.VISIBLE);
                for (int i = 0; i < teams.size(); i++) {
                    GroupPeritioneumDialysisPatient bean = new GroupPeritioneumDialysisPatient();
                    // The team entry's string form is used both as the lookup key into retArray
                    // and as the group's display name.
                    JSONArray hh = re.getJSONArray("" + teams.get(i).toString());
                    bean.setName("" + teams.get(i).toString());
                    // A team with no patients is skipped before being added, so res can hold fewer
                    // groups than teams has entries.
                    if (null == hh || hh.size() == 0) {
                        continue;
                    }
                    // The total is the child count as a string, for example "3" for three
                    // patients.
                    bean.setTotal("" + hh.size());
                    bean.setTeamId(i + "" + 6123 + "dddd");
                    List<BeanPeritoneumDialysisPatientBase> beanClinicalKnowledgeLists = new ArrayList<>();
                    for (int j = 0; j < hh.size(); j++) {
                        BeanPeritoneumDialysisPatientBase hhh = new BeanPeritoneumDialysisPatientBase();
                        JSONObject obj = hh.getJSONObject(j);
                        // Every field is read as a string. fastjson's getString returns null for
                        // an absent key, and that null is stored as is.
                        String msg = obj.getString("msg");
                        String dflag = obj.getString("dflag");
                        String portraitUri = obj.getString("portraitUri");
                        String patientId = obj.getString("patientId");
                        String patientUserId = obj.getString("patientUserId");
                        String diagnosisOther = obj.getString("diagnosisOther");
                        String sexCode = obj.getString("sexCode");
                        String tflag = obj.getString("tflag");
                        String sexName = obj.getString("sexName");
                        String name = obj.getString("name");
                        String patientState = obj.getString("patientState");
                        String recId = obj.getString("recId");
                        String age = obj.getString("age");
                        String firstAlphabet = obj.getString("firstAlphabet");

                        hhh.setMsg(msg);
                        hhh.setDflag(dflag);
                        hhh.setPortraitUri(portraitUri);
                        hhh.setPatientId(patientId);
                        hhh.setPatientState(patientState);
                        hhh.setPatientUserId(patientUserId);
                        hhh.setDiagnosisOther(diagnosisOther);
                        hhh.setSexCode(sexCode);
                        hhh.setTflag(tflag);
                        hhh.setSexName(sexName);
                        hhh.setName(name);
                        hhh.setRecId(recId);
                        hhh.setAge(age);
                        hhh.setFirstAlphabet(firstAlphabet);
                        hhh.setTeamId(i+"6123dddd");
                        beanClinicalKnowledgeLists.add(hhh);
                        // Each patient goes into both the plain list and the group's sub-items.
                        // The select-all toggle walks the sub-items.
                        bean.addSubItem(hhh);
                    }
                    bean.setBeanClinicalKnowledgeLists(beanClinicalKnowledgeLists);
                    res.add(bean);
                }
                // Notified once, after all groups are built, so the adapter redraws from the
                // complete res.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void error(SystemException e) {
                // On failure only a toast is shown, and the earlier list and its visibility are
                // kept.
                Toast.makeText(SelectRenalTransplantTeamPatientActivity.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }



    private void inittopbar() {
        tvTopSave = findViewById(R.id.tv_top_save);
        tvTopSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's current label decides the direction. If it matches the literal also
                // returned by getSaveName, everything is selected; any other label clears
                // everything.
                String tage = tvTopSave.getText().toString().trim();
                List<MultiItemEntity> data = adapter.getData();
                if ("全选".equals(tage)){
                    for (int i = 0; i < data.size(); i++) {
                        MultiItemEntity item = data.get(i);
                        // Expanded child rows in the adapter data are not handled here. They are
                        // updated through their group's sub-items instead.
                        if (item instanceof GroupPeritioneumDialysisPatient){
                            GroupPeritioneumDialysisPatient group = (GroupPeritioneumDialysisPatient) item;
                            group.setSelected(true);
                            List<BeanPeritoneumDialysisPatientBase> beanAccuPatientBases = group.getSubItems();
                            if (beanAccuPatientBases != null){
                                for (int j = 0; j < beanAccuPatientBases.size(); j++) {
                                    BeanPeritoneumDialysisPatientBase beanAccuPatientBase = beanAccuPatientBases.get(j);
                                    beanAccuPatientBase.setSelect(true);
                                }
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    tvTopSave.setText("取消全选");
                    // After selecting all, tvNext is unselected, so its click handler no longer
                    // returns early.
                    tvNext.setSelected(false);
                }else {
                    for (int i = 0; i < data.size(); i++) {
                        MultiItemEntity item = data.get(i);
                        if (item instanceof GroupPeritioneumDialysisPatient){
                            GroupPeritioneumDialysisPatient group = (GroupPeritioneumDialysisPatient) item;
                            // Mirror of the branch above: groups and children are cleared and the
                            // label is switched back.
                            group.setSelected(false);
                            List<BeanPeritoneumDialysisPatientBase> beanAccuPatientBases = group.getSubItems();
                            if (beanAccuPatientBases != null){
                                for (int j = 0; j < beanAccuPatientBases.size(); j++) {
                                    BeanPeritoneumDialysisPatientBase beanAccuPatientBase = beanAccuPatientBases.get(j);
                                    beanAccuPatientBase.setSelect(false);
                                }
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    tvTopSave.setText("全选");
                    // With nothing selected, tvNext returns to the selected state it started with
                    // in initview.
                    tvNext.setSelected(true);
                }
            }
        });
    }

    @Override
    protected String getSaveName() {
        // Same literal the toggle in inittopbar compares against, so a label equal to it means the
        // next tap selects all.
        return "全选";
    }

    @Override
    protected boolean getshowSave() {
        return true;
    }

    @Override
    public String getTitleName() {
         // Beyond returning the title, this reads the newslists and context extras from the
         // launching intent into fields.
         newslists = this.getIntent().getSerializableExtra("newslists");
        context = this.getIntent().getStringExtra("context");
        return "选择患者";
    }

    @Override
    protected void initData() {
        // Order matters: inittopbar assigns tvTopSave before initview passes it to the adapter,
        // and initview creates mRvList and the adapter before the request callback uses them.
        inittopbar();
        initview();
        getRtPatientInfo();
    }

    @Override
    public void initView(View view) {


    }

    @Override
    public int getBaseView() {
        return R.layout.activity_select_renal_transplant_team_patient;
    }
    private void initview() {
        mRvList = (RecyclerView) findViewById(R.id.recycler);
        tvNext = findViewById(R.id.tv_next);
        // Starts selected, which matches the state the toggle sets when nothing is chosen.
        tvNext.setSelected(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        mRvList.setLayoutManager(layoutManager);
        // The adapter gets the shared res list plus both buttons.
        adapter = new ExpandableSelectedRentransplantTeamPatientAdapter(res,tvTopSave,tvNext);
        mRvList.setAdapter(adapter);

        tvNext.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // While tvNext is selected, taps are ignored. ThrottledClickListener also filters
                // rapid repeat taps.
                if (tvNext.isSelected()){
                    return;
                }

            }
        });

    }
}
