/*
 * Lists every medical team from the getServiceDeatil2 endpoint as an expandable group with its
 * services as child rows. It submits the services ticked across any number of teams for the
 * patient named in the intent. getServiceDeatil fills res, the list that
 * ExpandableJoinTeamItemAdapter draws, and the save button calls joinTeam. joinTeam reads the
 * selected flags from res and hands comma-separated lists to joinMedicalTeam. The screen reuses
 * the single-team layout but hides its team picker and title-bar confirm in favour of the save
 * button.
 */
package com.garveria.jsz.safedoctor.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.adapter.ExpandableJoinTeamItemAdapter;
import com.garveria.jsz.safedoctor.entity.JoinTeam;
import com.garveria.jsz.safedoctor.entity.TeamlistBean;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.netease.nim.uikit.common.ui.dialog.WarnningDialog;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class JoinTeamAndSelectActivity extends AppCompatActivity implements  View.OnClickListener{
    private ImageView iv_title_bar_left;
    private TextView tv_title_bar_text;
    private TextView tv_title_bar_right;
    private RecyclerView recelv;
    private  ExpandableJoinTeamItemAdapter serviceAdapter;
    /**
     * The adapter is given this list itself, so it is only changed in place; its elements are
     * JoinTeam groups holding TeamlistBean children.
     */
    ArrayList<MultiItemEntity> res = new ArrayList<>();
    private  String patientId;
    private RelativeLayout teamSelectLayout;
    private Button save;
    private TextView tvTrackInfoeamName;
    public FrameLayout ll_progress;


    /**
     * Turns each team in the reply into a JoinTeam named after the team, with one TeamlistBean per
     * entry of its service array. A child's teamName holds the service name, and its teamId and
     * serviceCode come from that service entry.
     */
    private void getServiceDeatil(){
        ll_progress.setVisibility(View.VISIBLE);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        if (tokenId == null) {
            ll_progress.setVisibility(View.GONE);
            return;
        }
        String doctorUserId = StwPreferences.getInstance(this).getString("userId", null);
        String url = "module=STW&action=MedicalTeam&method=getServiceDeatil2&token=" + tokenId;
        JSONObject json = new JSONObject();
        json.put("doctorUserId", doctorUserId);
        ServiceServletProxy.getDefault().request(url, json, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray array) {
                ll_progress.setVisibility(View.GONE);
                // res is cleared on every successful reply, before the size check.
                res.clear();
                if (array != null && array.size() != 0) {
                    for (int i = 0; i < array.size(); i++) {
                        JoinTeam item = new JoinTeam();
                        JSONObject jsonObject1 = array.getJSONObject(i);
                        String sname = jsonObject1.getString("name");
                        String groupTeamId = jsonObject1.getString("teamId");
                        item.setSname(sname);
                        item.setTeamId(groupTeamId);
                        JSONArray teamlist = jsonObject1.getJSONArray("service");
                        // Teams without a service array stay as groups with no children.
                        if (teamlist != null) {
                            for (int j = 0; j < teamlist.size(); j++) {
                                TeamlistBean subItem = new TeamlistBean();
                                JSONObject jsonObject2 = teamlist.getJSONObject(j);
                                String detailId = jsonObject2.getString("detailId");
                                String teamName = jsonObject2.getString("name");
                                String teamId = jsonObject2.getString("teamId");
                                String serviceCode2 = jsonObject2.getString("serviceCode");
                                subItem.setDetailId(detailId);
                                subItem.setTeamName(teamName);
                                subItem.setServiceCode(serviceCode2);
                                subItem.setTeamId(teamId);
                                item.addSubItem(subItem);
                            }
                        }
                        res.add(item);
                    }
                    // The redraw only happens when the reply had entries.
                    serviceAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(SystemException e) {
                // A failed request is only logged; res keeps what it held before.
                Log.error(this, e);
                ll_progress.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as the single-team screen; initView changes which controls are visible.
        setContentView(R.layout.activity_join_team);
        initView();
        initData();
    }

    private void initData() {
        getServiceDeatil();
        // patientId is only read by joinTeam on save, so setting it after the request starts does
        // not affect loading.
        patientId = getIntent().getStringExtra("patientId");
    }

    private void initView() {
        iv_title_bar_left = (ImageView) findViewById(R.id.iv_title_bar_left);
        iv_title_bar_left.setOnClickListener(this);
        tv_title_bar_text = (TextView) findViewById(R.id.tv_title_bar_text);
        tv_title_bar_text.setText("加入团队");
        tv_title_bar_right = (TextView) findViewById(R.id.tv_title_bar_right);
        save = (Button) findViewById(R.id.save);
        // Save takes over from the title-bar confirm, which is hidden but still handled in
        // onClick.
        save.setVisibility(View.VISIBLE);
        tv_title_bar_right.setText("确定");
        tv_title_bar_right.setVisibility(View.GONE);
        tv_title_bar_right.setOnClickListener(this);
        recelv = (RecyclerView) findViewById(R.id.recelv);
        teamSelectLayout = (RelativeLayout) findViewById(R.id.rl);
        // No team picking here, since all teams are listed at once.
        teamSelectLayout.setVisibility(View.GONE);
        ll_progress = (FrameLayout) findViewById(R.id.ll_progress);
        tvTrackInfoeamName = (TextView) findViewById(R.id.tv_team_name);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recelv.setLayoutManager(layoutManager);
        serviceAdapter = new ExpandableJoinTeamItemAdapter(res);
        recelv.setAdapter(serviceAdapter);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinTeam();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
            case R.id.tv_title_bar_right:
                joinTeam();
                break;
        }
    }

    /**
     * 加入团队接口
     */
    private void joinMedicalTeam(String detaillist, String teamIdlist, String serviceCode, String serviceName, String patientId) {
        // Posts the four lists and the patient id with the stored token and secret key; the
        // spinner stays up until one of the callbacks hides it.
        ll_progress.setVisibility(View.VISIBLE);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String doctorUserId = StwPreferences.getInstance(this).getString("userId", null);
        String url = "module=STW&action=MedicalTeam&method=joinMedicalTeam&token=" + tokenId;
        JSONObject json = new JSONObject();
        json.put("detaillist", detaillist);
        json.put("teamIdlist", teamIdlist);
        json.put("serviceCode", serviceCode);
        json.put("serviceName", serviceName);
        json.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(url, json, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(final JSONObject result) {
                ll_progress.setVisibility(View.GONE);
                // Only the string "true" closes the screen; otherwise the reply's words, if any,
                // appear in a warning dialog that the user dismisses.
                if ("true".equals(result.getString("result"))) {
                    finish();

                } else {
                    String words = result.getString("words");
                    if (words != null) {
                        final WarnningDialog warnningDialog = new WarnningDialog(JoinTeamAndSelectActivity.this, words);
                        warnningDialog.setYesOnclickListener("我知道了", new WarnningDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                warnningDialog.dismiss();
                            }
                        });
                        warnningDialog.show();
                    }
                }

            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                ll_progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Group flags are ignored: every selected child of every team adds its detail id, team id,
     * service code and service name. For example, team A with child (d1,A,c1,n1) ticked and team B
     * with (d5,B,c2,n2) ticked gives "d1,d5", "A,B", "c1,c2" and "n1,n2".
     */
    private void joinTeam(){
        String detaillist = "";
        String teamIdlist = "";
        String serviceCode = "";
        String serviceName = "";

        StringBuilder sbDetail = new StringBuilder();
        StringBuilder sbIdList = new StringBuilder();
        StringBuilder sbServiceCode = new StringBuilder();
        StringBuilder sbServiceName = new StringBuilder();

        for (int i=0;i<res.size();i++){
            MultiItemEntity entity = res.get(i);
            if (entity instanceof  JoinTeam){
                JoinTeam joinTeam = (JoinTeam) entity;
                List<TeamlistBean> subItems = joinTeam.getSubItems();
                for (int j=0;j<subItems.size();j++){
                    TeamlistBean teamlistBean = subItems.get(j);
                    if (teamlistBean.isSelected()){
                        sbDetail.append(teamlistBean.getDetailId())
                                .append(",");
                        sbIdList.append(teamlistBean.getTeamId())
                                .append(",");
                        sbServiceCode.append(teamlistBean.getServiceCode())
                                .append(",");
                        sbServiceName.append(teamlistBean.getTeamName())
                                .append(",");
                    }
                }
            }
        }

        // Each selected child adds exactly one entry to each of the four builders, so after the
        // trailing commas are cut the lists still line up by position.
        if (sbDetail.length()>0){
            detaillist = sbDetail.substring(0,sbDetail.length()-1);
        }
        if (sbIdList.length()>0){
            teamIdlist = sbIdList.substring(0,sbIdList.length()-1);
        }
        if (sbServiceCode.length()>0){
            serviceCode = sbServiceCode.substring(0,sbServiceCode.length()-1);
        }
        if (sbServiceName.length()>0){
            serviceName = sbServiceName.substring(0,sbServiceName.length()-1);
        }

        // An empty code list means no child was ticked; a toast asks for a team and nothing is
        // sent.
        if (serviceCode == ""){
            Toast.makeText(JoinTeamAndSelectActivity.this,"请选择加入的团队",Toast.LENGTH_SHORT).show();
        }  else {
            joinMedicalTeam(detaillist,teamIdlist,serviceCode,serviceName,patientId);
        }

    }

}
