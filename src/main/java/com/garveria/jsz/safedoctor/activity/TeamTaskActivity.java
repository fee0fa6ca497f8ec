/*
 * Shows a team's tasks as tabs, one per project returned by the server, with that project's detail
 * entries listed below the selected tab. initData reads the team id from the launching intent and
 * calls medicalMession, whose callback fills teamTaskBeens, adds the tabs and loads the first
 * project's details. The detail list is the adapter's backing list, so every update refills it in
 * place and then notifies the adapter. The callback uses tabLayout and teamServiceAdapter, which
 * only initView assigns, so it relies on initView having run first.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.TeamTaskBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class TeamTaskActivity extends BaseActivity {

    /**
     * Parsed projects in the order their tabs were added, so a tab's position indexes straight
     * into this list.
     */
    List<TeamTaskBean> teamTaskBeens = new ArrayList<>();
    /**
     * Same instance the adapter was built with; its contents are swapped but the reference is
     * never replaced, or the adapter would keep showing the old list.
     */
    List<TeamTaskBean.DetailBean> detail = new ArrayList<>() ;
    private RecyclerView recycler;
    private TeamServiceAdapter teamServiceAdapter;
    private TabLayout tabLayout;

    /**
     * Sends the team id with the stored token in the query string and hands the stored secret key
     * to the proxy; the reply is a JSON array of projects.
     */
    private void medicalMession(String teamId) {
        String secretKey= StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId= StwPreferences.getInstance(this).getString("tokenId", null);
        JSONObject params = new JSONObject();
        params.put("teamId", teamId);
        String methodStr = "module=STW&action=MedicalTeamService&method=medicalMession&token=" + tokenId;
        ServiceServletProxy.getDefault().request(methodStr, params, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                Log.error(this,e);
            }

            @Override
            public void success(JSONArray jsonObject) {
                // A missing or empty reply returns early, leaving the tabs, the list and the tab
                // listener unset.
                if(jsonObject==null||jsonObject.size()==0){
                    return;
                }
                // Re-parses the array's JSON text into typed project beans.
                List<TeamTaskBean> data = JSON.parseArray(jsonObject+"", TeamTaskBean.class);

                detail.clear();

                if(data!=null){
                    teamTaskBeens.addAll(data);
                    for(int i=0;i<data.size();i++){
                        // Label is the project name followed by its count in parentheses, with " 0
                        // " when the count is empty; e.g. name "Rehab" with count "3" gives
                        // "Rehab(3)".
                        tabLayout.addTab(tabLayout.newTab().setText(data.get(i).getProjectName()+"("+(TextUtils.isEmpty(data.get(i).getCount())?" 0 ":data.get(i).getCount())+")"));

                    }
                    // Loads the first project's details, matching the first tab added above.
                    if( data.get(0).getDetail()!=null){
                        detail.addAll(data.get(0).getDetail());
                    }

                }
                teamServiceAdapter.notifyDataSetChanged();

                // On selection, copies the chosen project's details into the shared list, or
                // leaves it empty when that project has none, then refreshes the rows.
                tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        List<TeamTaskBean.DetailBean> detail = teamTaskBeens.get(tab.getPosition()).getDetail();
                        TeamTaskActivity.this.detail.clear();
                        if(detail!=null) {
                            TeamTaskActivity.this.detail.addAll(detail);
                        }
                        teamServiceAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });

            }
        });

    }


    @Override
    protected void initData() {

        Intent intent = this.getIntent();
        // A missing extra yields null, which is still put into the request.
        String teamId = intent.getStringExtra("teamId");
        medicalMession(teamId);
    }

    @Override
    public void initView(View view) {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        recycler = (RecyclerView)findViewById( R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        teamServiceAdapter = new TeamServiceAdapter(R.layout.item_team_task,detail);
        recycler.setAdapter(teamServiceAdapter);

    }

    /**
     * Binds one detail entry per row: summary text, guidance date, name and avatar.
     */
    public class TeamServiceAdapter extends BaseQuickAdapter<TeamTaskBean.DetailBean, BaseViewHolder> {

        public TeamServiceAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TeamTaskBean.DetailBean item) {
            // Name, sex and age are joined with no separator, followed by the years-old suffix.
            helper.setText(R.id.tv_name,item.getName()+item.getSex()+item.getAge()+"岁");
            helper.setText(R.id.tv_type,"最近指导日期 "+item.getGuidanceTime());
            helper.setText(R.id.tv_money,item.getName());
            // A null or empty portrait URI sets the default avatar explicitly, which also replaces
            // any image left on a recycled row.
            if(item.getPortraitUri()!=null && !item.getPortraitUri().equals("")){
                ImageLoader2.loadImageScaledToViewSized(TeamTaskActivity.this,item.getPortraitUri(), R.drawable.icon_huanzhe_touxiang,(ImageView) helper.getView(R.id.iv_tou_xiang),96,75);
            }else{
                helper.setImageResource(R.id.iv_tou_xiang,R.drawable.icon_huanzhe_touxiang);
            }

        }
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_team_task;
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
        return "团队任务";
    }
}
