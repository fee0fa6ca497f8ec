/*
 * Lets a doctor pick one medical team and some of its services, then sends a join request for the
 * patient whose id comes from the launching intent. On create the views are wired up and
 * getServiceDeatil2 fetches the teams. Its response fills two index-aligned lists and a
 * single-choice dialog that opens from the team row. Picking a team copies that team's services
 * into the list behind ServiceAdapter, where each tap toggles a service's selected flag. The
 * confirm text joins the selected services into comma-separated strings and posts them with the
 * chosen team id through joinMedicalTeam, which closes the screen on success or shows the server's
 * message.
 */
package com.garveria.jsz.safedoctor.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.JoinTeam;
import com.garveria.jsz.safedoctor.entity.JoinTeamTWO;
import com.garveria.jsz.safedoctor.entity.SelectedDataIDBean;
import com.garveria.jsz.safedoctor.entity.TeamlistBean;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.SelectDataDialogID;
import com.netease.nim.uikit.common.ui.dialog.WarnningDialog;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class JoinTeamActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = JoinTeamActivity.class.getSimpleName();
    private ImageView iv_title_bar_left;
    private TextView tv_title_bar_text;
    private TextView tv_title_bar_right;
    private RecyclerView recelv;
    private ServiceAdapter serviceAdapter;
    /**
     * Grouped rows rebuilt by getServiceDeatil, one JoinTeam per service with its teams as sub
     * items; joinTeam reads the selection flags from here.
     */
    ArrayList<MultiItemEntity> res = new ArrayList<>();
    private String patientId;
    private RelativeLayout teamSelectLayout;
    /**
     * Dialog options; each entry is added in the same loop step as the joinTeamTWOs entry at the
     * same index, which is how sendSelectedmsg maps a picked id back to its team.
     */
    List<SelectedDataIDBean> selectDataList = new ArrayList<>();
    List<JoinTeamTWO> joinTeamTWOs = new ArrayList<>();
    /**
     * initView hands this exact list instance to ServiceAdapter, so it is refilled in place with
     * clear and addAll. Assigning a new list here would leave the adapter drawing the old one.
     */
    List<JoinTeamTWO.ServiceBean> serviceBean = new ArrayList<>();
    private TextView tvTrackInfoeamName;
    /**
     * Id of the team last picked in the dialog; it stays empty until a pick is made and is sent as
     * the team id list by joinTeamService.
     */
    String teamID = "";
    public FrameLayout ll_progress;

    /**
     * Rebuilds res from the getServiceDeatil reply. Each element becomes a JoinTeam, and its
     * teamlist entries become TeamlistBean sub items, each stamped with the parent's serviceCode
     * so a selected team row still knows its service.
     */
    private void getServiceDeatil() {
        ll_progress.setVisibility(View.VISIBLE);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        if (tokenId == null) {
            return;
        }
        String doctorUserId = StwPreferences.getInstance(this).getString("userId", null);
        String url = "module=STW&action=MedicalTeam&method=getServiceDeatil&token=" + tokenId;
        JSONObject json = new JSONObject();
        json.put("doctorUserId", doctorUserId);
        ServiceServletProxy.getDefault().request(url, json, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray jsonArray) {
                ll_progress.setVisibility(View.GONE);
                // res is cleared before the size check, so a null or empty reply leaves it empty.
                res.clear();
                if (jsonArray != null && jsonArray.size() != 0) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JoinTeam item = new JoinTeam();
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String sname = jsonObject1.getString("sname");
                        String serviceCode = jsonObject1.getString("serviceCode");
                        item.setSname(sname);
                        item.setServiceCode(serviceCode);
                        JSONArray teamlist = jsonObject1.getJSONArray("teamlist");
                        // A service without a teamlist is still added, just with no sub items.
                        if (teamlist != null) {
                            for (int j = 0; j < teamlist.size(); j++) {
                                TeamlistBean subItem = new TeamlistBean();
                                JSONObject jsonObject2 = teamlist.getJSONObject(j);
                                String teamId = jsonObject2.getString("teamId");
                                String detailId = jsonObject2.getString("detailId");
                                String teamName = jsonObject2.getString("teamName");
                                subItem.setTeamId(teamId);
                                subItem.setDetailId(detailId);
                                subItem.setTeamName(teamName);
                                subItem.setServiceCode(serviceCode);
                                item.addSubItem(subItem);
                            }
                        }
                        res.add(item);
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
     * 获取服务列表
     */
    private void getServiceDeatil2() {
        ll_progress.setVisibility(View.VISIBLE);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        // Without a stored token no request is sent, and the spinner shown above is hidden again.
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
            public void success(JSONArray jsonArray) {
                ll_progress.setVisibility(View.GONE);
                if (jsonArray != null && jsonArray.size() != 0) {
                    // The array is turned back into text and bound to JoinTeamTWO by field name,
                    // giving each team with its nested service list.
                    List<JoinTeamTWO> data2 = JSON.parseArray(jsonArray + "", JoinTeamTWO.class);
                    if (data2 != null) {
                        for (int i = 0; i < data2.size(); i++) {
                            selectDataList.add(new SelectedDataIDBean(data2.get(i).getName(), data2.get(i).getTeamId()));
                            joinTeamTWOs.add(data2.get(i));
                        }
                    }
                    // The dialog and the row's click listener are only created after a non-empty
                    // reply, so before that, tapping the team row does nothing.
                    final SelectDataDialogID selectDataDialog = new SelectDataDialogID(JoinTeamActivity.this, selectDataList, R.drawable.gou_selector, 15, 10);
                    selectDataDialog.setSelectListener(new SelectDataDialogID.SingleSelectListener() {
                        @Override
                        public void sendSelectedmsg(SelectedDataIDBean selectedmsg) {
                            // Clearing first drops the previous team's services. For example,
                            // picking the second option copies joinTeamTWOs.get(1).getService()
                            // into serviceBean and sets teamID to that team's id.
                            serviceBean.clear();
                            tvTrackInfoeamName.setText(selectedmsg.getName());
                            for (int i = 0; i < selectDataList.size(); i++) {
                                // Options are matched by id, and the first match wins.
                                if (selectDataList.get(i).getId().equals(selectedmsg.getId())) {
                                    serviceBean.addAll(joinTeamTWOs.get(i).getService()) ;
                                    teamID = joinTeamTWOs.get(i).getTeamId();
                                    break;
                                }
                            }
                            // serviceBean is the adapter's own list, so a notify is enough to
                            // redraw it.
                            serviceAdapter.notifyDataSetChanged();
                        }

                    });
                    teamSelectLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectDataDialog.show();
                            selectDataDialog.setTvClearISShow(false);
                            selectDataDialog.setTitle("请选择服务团队");
                        }
                    });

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
     * Binds each service row to its ServiceBean. The selected flag lives on the bean, so it
     * survives row recycling and is what joinTeamService reads later.
     */
    public class ServiceAdapter extends BaseQuickAdapter<JoinTeamTWO.ServiceBean, BaseViewHolder> {
        public ServiceAdapter(int layoutResId, List<JoinTeamTWO.ServiceBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final JoinTeamTWO.ServiceBean item) {
            helper.setText(R.id.tv_service, item.getName());
            // A recycled row gets its selected look back from the bean on every bind.
            helper.getView(R.id.tv_service).setSelected(item.isSelected());
            helper.getView(R.id.tv_service).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap flips both the view state and the bean flag, so the two stay in
                    // step.
                    if (item.isSelected()) {
                        helper.getView(R.id.tv_service).setSelected(false);
                        item.setSelected(false);
                    } else {
                        helper.getView(R.id.tv_service).setSelected(true);
                        item.setSelected(true);
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because getServiceDeatil2 uses ll_progress at once
        // and its callback uses the adapter and teamSelectLayout.
        setContentView(R.layout.activity_join_team);
        initView();
        initData();
    }

    private void initData() {
        // Read only when submitting; a missing extra leaves it null.
        patientId = getIntent().getStringExtra("patientId");
        getServiceDeatil2();
    }

    private void initView() {
        iv_title_bar_left = (ImageView) findViewById(R.id.iv_title_bar_left);
        iv_title_bar_left.setOnClickListener(this);
        tv_title_bar_text = (TextView) findViewById(R.id.tv_title_bar_text);
        tv_title_bar_text.setText("加入团队");
        tv_title_bar_right = (TextView) findViewById(R.id.tv_title_bar_right);
        tv_title_bar_right.setText("确定");
        tv_title_bar_right.setOnClickListener(this);
        recelv = (RecyclerView) findViewById(R.id.recelv);
        teamSelectLayout = (RelativeLayout) findViewById(R.id.rl);
        ll_progress = (FrameLayout) findViewById(R.id.ll_progress);
        tvTrackInfoeamName = (TextView) findViewById(R.id.tv_team_name);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recelv.setLayoutManager(layoutManager2);
        serviceAdapter = new ServiceAdapter(R.layout.item_join_team_service, serviceBean);
        recelv.setAdapter(serviceAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
            // The right-hand text in the title bar works as the confirm button.
            case R.id.tv_title_bar_right:
                joinTeamService();
                break;
        }
    }


    /**
     * 加入团队接口
     */
    private void joinMedicalTeam(String detailIds, String teamIds, String serviceCode, String serviceNames, String patientId) {
        // Posts the joined detail ids, team ids, service codes and names together with the patient
        // id, using the stored token and secret key.
        ll_progress.setVisibility(View.VISIBLE);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String doctorUserId = StwPreferences.getInstance(this).getString("userId", null);
        String url = "module=STW&action=MedicalTeam&method=joinMedicalTeam&token=" + tokenId;
        JSONObject json = new JSONObject();
        json.put("detaillist", detailIds);
        json.put("teamIdlist", teamIds);
        json.put("serviceCode", serviceCode);
        json.put("serviceName", serviceNames);
        json.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(url, json, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(final JSONObject result) {
                ll_progress.setVisibility(View.GONE);
                // Only the exact string "true" closes the screen; any other value, including a
                // missing result, goes to the warning branch.
                if ("true".equals(result.getString("result"))) {
                    finish();

                } else {
                    String words = result.getString("words");
                    // A failed reply without words shows nothing, and the screen stays open.
                    if (words != null) {
                        final WarnningDialog warnningDialog = new WarnningDialog(JoinTeamActivity.this, words);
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
     * Only groups whose own flag is set count. Each adds its service code and name once, and its
     * selected team rows add their detail and team ids. For example, selected service S1 with row
     * (d1,t1) selected and row (d2,t2) not gives detail "d1", teams "t1" and codes "S1".
     */
    private void joinTeam() {
        String detailIds = "";
        String teamIds = "";
        String serviceCodes = "";
        String serviceNames = "";
        StringBuilder sbDetail = new StringBuilder();
        StringBuilder sbteamId = new StringBuilder();
        StringBuilder sbserviceCodes = new StringBuilder();
        StringBuilder sbserviceNames = new StringBuilder();
        for (int i = 0; i < res.size(); i++) {
            MultiItemEntity entity = res.get(i);
            if (entity instanceof JoinTeam) {
                JoinTeam joinTeam = (JoinTeam) entity;
                if (joinTeam.isSelected()) {
                    List<TeamlistBean> subItems = joinTeam.getSubItems();
                    for (int j = 0; j < subItems.size(); j++) {
                        TeamlistBean teamlistBean = subItems.get(j);
                        if (teamlistBean.isSelected()) {
                            sbDetail.append(teamlistBean.getDetailId());
                            sbDetail.append(",");

                            sbteamId.append(teamlistBean.getTeamId());
                            sbteamId.append(",");

                        }
                    }
                    sbserviceCodes.append(joinTeam.getServiceCode());
                    sbserviceCodes.append(",");

                    sbserviceNames.append(joinTeam.getSname());
                    sbserviceNames.append(",");
                }
            }
        }
        // Every builder ends in a comma, so its last character is cut; an empty builder leaves the
        // string at its initial empty value.
        if (sbDetail.length() > 0) {
            detailIds = sbDetail.substring(0, sbDetail.length() - 1);
        }
        if (sbteamId.length() > 0) {
            teamIds = sbteamId.substring(0, sbteamId.length() - 1);
        }
        if (sbserviceCodes.length() > 0) {
            serviceCodes = sbserviceCodes.substring(0, sbserviceCodes.length() - 1);
        }
        if (sbserviceNames.length() > 0) {
            serviceNames = sbserviceNames.substring(0, sbserviceNames.length() - 1);
        }
        // The code list is still empty only when no group was selected; a toast is shown and no
        // request is sent.
        if (serviceCodes == "") {
            Toast.makeText(JoinTeamActivity.this, "请选择加入的团队", Toast.LENGTH_SHORT).show();
        } else {
            joinMedicalTeam(detailIds, teamIds, serviceCodes, serviceNames, patientId);
        }
    }

    /**
     * Collects the picked team's selected services from serviceBean. For example, with (d1,C1,N1)
     * and (d3,C3,N3) selected out of three, it sends "d1,d3", "C1,C3" and "N1,N3" along with
     * teamID.
     */
    private void joinTeamService() {
        String detailIds = "";
        String serviceCodes = "";
        String serviceNames = "";
        StringBuilder sbDetail = new StringBuilder();
        StringBuilder sbserviceCodes = new StringBuilder();
        StringBuilder sbserviceNames = new StringBuilder();
        for (int i = 0; i < serviceBean.size()   ; i++) {
            JoinTeamTWO.ServiceBean joinTeam = serviceBean.get(i);
            if (joinTeam.isSelected()) {
                sbDetail.append(joinTeam.getDetailId());
                sbDetail.append(",");
                sbserviceCodes.append(joinTeam.getServiceCode());
                sbserviceCodes.append(",");

                sbserviceNames.append(joinTeam.getName());
                sbserviceNames.append(",");
            }
        }
        // Cutting the last character removes the trailing comma: "d1,d3," becomes "d1,d3".
        if (sbDetail.length() > 0) {
            detailIds = sbDetail.substring(0, sbDetail.length() - 1);
        }

        if (sbserviceCodes.length() > 0) {
            serviceCodes = sbserviceCodes.substring(0, sbserviceCodes.length() - 1);
        }
        if (sbserviceNames.length() > 0) {
            serviceNames = sbserviceNames.substring(0, sbserviceNames.length() - 1);
        }
        // Empty codes mean nothing is ticked, which includes the case where no team is picked yet
        // and serviceBean is empty; a toast asks for a service type instead.
        if (serviceCodes == "") {
            Toast.makeText(JoinTeamActivity.this, "请选择服务类型", Toast.LENGTH_SHORT).show();
        } else {
            // teamID is the single id from the dialog pick, sent in the team list field.
            joinMedicalTeam(detailIds, teamID, serviceCodes, serviceNames, patientId);
        }
    }


}
