/*
 * Shows a team's service orders in one RecyclerView that switches between two lists: orders still
 * in service and orders that have ended. initView and initData are BaseActivity overrides.
 * initData uses the views and both adapters that initView creates, so it must run after it.
 * getTeamOrderInService fetches either list for the intent's teamId and refills it in place. The
 * two header labels only swap which adapter the RecyclerView shows, so both lists are requested up
 * front.
 */
package com.garveria.jsz.safedoctor.activity;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.TeamInServicePatientBean;
import com.garveria.jsz.safedoctor.entity.TeamStopServicePatientBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class TeamServiceRecordActivity extends BaseActivity {

    private TextView tvServicing, tvEnd;
    private RecyclerView recycler;
    /**
     * Backing list for teamServiceAdapter; it is handed to the adapter once and afterwards only
     * cleared and refilled, never reassigned, so the adapter keeps showing the same object.
     */
    private List<TeamInServicePatientBean> teamInServices = new ArrayList<>();
    private TeamServiceAdapter teamServiceAdapter;
    /**
     * Backing list for teamStopServiceAdapter, kept under the same rule: refilled in place, never
     * reassigned.
     */
    private List<TeamStopServicePatientBean> teamStopServices = new ArrayList<>();
    private TeamStopServiceAdapter teamStopServiceAdapter;

    /**
     * type true requests the orders in service and false the finished ones; both send only teamId,
     * plus the stored token in the URL and the secret key. On success the matching list is
     * cleared, refilled from the parsed array and its adapter notified; on error both lists stay
     * as they were.
     */
    private void getTeamOrderInService(boolean type, String teamId) {//true 获取服务中  false 获取已结束

        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        JSONObject params = new JSONObject();//封装参数
        params.put("teamId", teamId);
        String url = "";
        if (type) {
            url = "module=STW&action=TeamOrder&method=getTeamOrderInService&token=" + tokenId;//拼接接口地址
        } else {
            url = "module=STW&action=TeamOrder&method=getTeamOrderFinished&token=" + tokenId;//拼接接口地址
        }

        ServiceServletProxy.getDefault().request(url,
                params, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }

                    @Override
                    public void success(JSONArray response) {
                        // 网络请求成功时回调
                        if (response == null) {
                            return;
                        }
                        if (type) {
                            // Clearing before adding means overlapping replies, such as the two
                            // in-service requests from initData, each replace the list instead of
                            // appending duplicates.
                            teamInServices.clear();
                            // The array is turned back into text and parsed into beans; a null
                            // parse result leaves the list empty after the clear.
                            List<TeamInServicePatientBean> teamInServicePatientBeans = JSON.parseArray(response + "", TeamInServicePatientBean.class);
                            if (teamInServicePatientBeans != null) {
                                teamInServices.addAll(teamInServicePatientBeans);
                            }
                            teamServiceAdapter.notifyDataSetChanged();
                        } else {
                            teamStopServices.clear();
                            List<TeamStopServicePatientBean> teamStopServicePatientBeans = JSON.parseArray(response + "", TeamStopServicePatientBean.class);
                            if (teamStopServicePatientBeans != null) {
                                teamStopServices.addAll(teamStopServicePatientBeans);
                            }
                            teamStopServiceAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }


    @Override
    protected void initData() {
        // Starts on the in-service view: that label is selected with white text and the other is
        // shown in green.
        tvServicing.setSelected(true);
        tvEnd.setSelected(false);
        tvServicing.setTextColor(Color.parseColor("#ffffff"));
        tvEnd.setTextColor(getResources().getColor(R.color.dqgreen));

        String teamId = getIntent().getStringExtra("teamId");
        getTeamOrderInService(true, teamId);

        tvServicing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvServicing.setSelected(true);
                tvEnd.setSelected(false);
                tvServicing.setTextColor(Color.parseColor("#ffffff"));
                tvEnd.setTextColor(getResources().getColor(R.color.dqgreen));

                // Switching only swaps adapters; both lists were already requested in initData, so
                // no new request is made here.
                recycler.setAdapter(teamServiceAdapter);
            }
        });
        tvEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvServicing.setSelected(false);
                tvEnd.setSelected(true);
                tvEnd.setTextColor(Color.parseColor("#ffffff"));
                tvServicing.setTextColor(getResources().getColor(R.color.dqgreen));
                recycler.setAdapter(teamStopServiceAdapter);
            }
        });

        // Both lists are requested so either label shows data without another fetch; replies may
        // arrive in any order, since each one touches only its own list and adapter.
        getTeamOrderInService(false, teamId);
        getTeamOrderInService(true, teamId);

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
    public String getTitleName() {
        return "团队服务记录";
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_team_service_record;
    }

    /**
     * Builds the vertical list and both adapters over the shared lists, and shows the in-service
     * adapter first.
     */
    @Override
    public void initView(View view) {
        tvServicing = (TextView) findViewById(R.id.tv_servicing);

        tvEnd = (TextView) findViewById(R.id.tv_end);

        recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        teamServiceAdapter = new TeamServiceAdapter(R.layout.item_team_servcie, teamInServices);
        teamStopServiceAdapter=new TeamStopServiceAdapter(R.layout.item_team_servcie,teamStopServices);
        recycler.setAdapter(teamServiceAdapter);
    }

    //服务中的
    public class TeamServiceAdapter extends BaseQuickAdapter<TeamInServicePatientBean, BaseViewHolder> {

        /**
         * 同时初始化相关Adapter数据和View类型
         *
         * @param data
         */
        public TeamServiceAdapter(int layoutResId, @Nullable List data) {
            super(layoutResId, data);
        }

        /**
         * Fills one in-service row with name, tip, price and start time. The price gets the taibi
         * string appended, or shows as empty text when it is null; for example a realPrice of 100
         * shows as 100 followed by that string.
         */
        @Override
        protected void convert(@NonNull BaseViewHolder helper, TeamInServicePatientBean item) {

            helper.setText(R.id.tv_name, item.getName());
            helper.setText(R.id.tv_type, item.getTip());
            helper.setText(R.id.tv_money, item.getRealPrice() == null ? "" :
                    item.getRealPrice()+getResources().getString(R.string.taibi));
            helper.setText(R.id.tv_time, item.getStartTime());
            // A null or empty portrait URI shows the default patient icon; otherwise ImageLoader2
            // loads the URI into the avatar view, also given that default icon and the sizes 96
            // and 75.
            if(item.getPortraitUri()==null||item.getPortraitUri().equals("")){
                helper.setImageResource(R.id.iv_tou_xiang,R.drawable.icon_huanzhe_touxiang);
            }else{
                ImageLoader2.loadImageScaledToViewSized(TeamServiceRecordActivity.this, item.getPortraitUri(),R.drawable.icon_huanzhe_touxiang, (ImageView) helper.getView(R.id.iv_tou_xiang), 96, 75);
            }

        }
    }



    //已结束团队
    public class TeamStopServiceAdapter extends BaseQuickAdapter<TeamStopServicePatientBean, BaseViewHolder> {

        /**
         * 同时初始化相关Adapter数据和View类型
         *
         * @param data
         */
        public TeamStopServiceAdapter(int layoutResId, @Nullable List data) {
            super(layoutResId, data);
        }

        /**
         * Binds the same fields as the in-service row, except the time column shows the end time
         * instead of the start time.
         */
        @Override
        protected void convert(@NonNull BaseViewHolder helper, TeamStopServicePatientBean item) {
            helper.setText(R.id.tv_name, item.getName());
            helper.setText(R.id.tv_type, item.getTip());
            helper.setText(R.id.tv_money, item.getRealPrice() == null ? "" : item.getRealPrice()+getResources().getString(R.string.taibi));
            helper.setText(R.id.tv_time, item.getEndTime());
            if(item.getPortraitUri()==null||item.getPortraitUri().equals("")){
                helper.setImageResource(R.id.iv_tou_xiang,R.drawable.icon_huanzhe_touxiang);
            }else{
                ImageLoader2.loadImageScaledToViewSized(TeamServiceRecordActivity.this, item.getPortraitUri(),R.drawable.icon_huanzhe_touxiang, (ImageView) helper.getView(R.id.iv_tou_xiang), 96, 75);
            }

        }
    }
}
