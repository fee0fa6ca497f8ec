/*
 * Lists the teams that belong to the signed-in user. initData requests them from the
 * MedicalTeam/getMyTeamByUserId action, parses the returned JSON array into TeamNameBean objects
 * and appends them to teams, which is the data list given to the adapter. An error or an empty
 * result shows the empty-state layout instead. For each team, the adapter shows its name, creation
 * date, a stopped-service marker and its service tags, which flow into a second row when the first
 * row runs out of width. Tapping a row opens TeamIntroduceActivity with that team's ID and state.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.TeamNameBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.DensityUtils;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class TeamListActivity extends BaseActivity {

    /**
     * This is the same list handed to MyAdapter, so the click handler can look up a team by
     * adapter position in it.
     */
    List<TeamNameBean> teams = new ArrayList<>();
    private MyAdapter myAdapter;
    private TextView tvShowNone;
    private RecyclerView recycler;
    private static final String TAG = "TeamListActivity";
    private LinearLayout mLLEmptyView;


    protected String getSaveName() {
        return null;
    }
    protected boolean getshowSave() {
        return false;
    }


    @Override
    public int getBaseView() {
        return R.layout.activity_team_list;
    }

    @Override
    protected void initData() {
        // The team list is loaded once, when the screen's data is initialised.
        sendUserNotification();
    }


    @Override
    public void initView(View v) {
        tvShowNone = (TextView) findViewById(R.id.tv_show_none);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        mLLEmptyView = (LinearLayout) findViewById(R.id.ll_empty_view);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(linearLayoutManager);
        myAdapter = new MyAdapter(R.layout.item_teams, teams);
        myAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only teamId and state are passed on; the opened screen has to fetch everything
                // else itself.
                TeamNameBean teamNameBean = teams.get(position);
                Intent intent = new Intent(TeamListActivity.this, TeamIntroduceActivity.class);
                intent.putExtra("teamId", teamNameBean.getTeamId());
                intent.putExtra("state", teamNameBean.getState());
                startActivity(intent);
            }
        });

        recycler.setAdapter(myAdapter);


    }


    public String getTitleName() {
        return "我的团队";
    }
    /**
     * Binds one team row. The date line is left empty when no creation date exists, and otherwise
     * it is prefixed with the label "创建日期：" (creation date).
     */
    public class MyAdapter extends BaseQuickAdapter<TeamNameBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, List data) {
            super(layoutResId, data);

        }

        @Override
        protected void convert(BaseViewHolder helper, TeamNameBean item) {
            helper.setText(R.id.tv_team_name, item.getName());
            helper.setText(R.id.tv_create_time, TextUtils.isEmpty(item.getCreateDateTime())?"":"创建日期："+item.getCreateDateTime());
            // The stop-service image is shown only when state is exactly the string "0"; any other
            // value, including null, hides it.
            if ("0".equals(item.getState())) {
                helper.getView(R.id.stopServiceImageView).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.stopServiceImageView).setVisibility(View.GONE);
            }
            LinearLayout llTeamService = helper.getView(R.id.ll_team_service);
            LinearLayout llTeamService2 = helper.getView(R.id.ll_team_service2);
            // Recycled rows still hold the previous team's tags, so both tag rows are cleared and
            // the second row is hidden before the tags are rebuilt; after this, the child-count
            // check below always passes.
            llTeamService.removeAllViews();
            llTeamService2.removeAllViews();
            llTeamService2.setVisibility(View.GONE);
            int childCount = llTeamService.getChildCount();
            int childCount1 = llTeamService.getChildCount();
            List<TeamNameBean.ServiceArrayBean> serviceArray = item.getServiceArray();
            if (childCount == 0 && childCount1 == 0) {
                //团队服务
                Display display = getWindowManager().getDefaultDisplay();
                // b is the pixel width available to the first tag row: the screen width minus
                // 45dp. For example, on a 1080px-wide screen at density 3, b = 1080 − 135 = 945.
                int b = display.getWidth() - DensityUtils.dp2px(llTeamService.getContext(), 30 + 15);

                if (serviceArray != null) {
                    for (int i = 0; i < serviceArray.size(); i++) {
                        TeamNameBean.ServiceArrayBean serviceArrayBean = serviceArray.get(i);
                        // Services without a name are skipped, so they neither get a tag nor use
                        // up row width.
                        if (TextUtils.isEmpty(serviceArrayBean.getName())) {
                            continue;
                        }
                        TextView tag = new TextView(llTeamService.getContext());
                        tag.setText(serviceArrayBean.getName());
                        tag.setTextSize(14);
                        tag.setBackgroundResource(R.drawable.label_normal_second_frag);
                        tag.setTextColor(Color.parseColor("#666666"));
                        LinearLayout.LayoutParams stm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        stm.rightMargin = DensityUtils.dp2px(tag.getContext(), 4);
                        tag.setLayoutParams(stm);


                        Paint paint = new Paint();
                        paint.setTextSize(tag.getTextSize());
                        // 第一行放不下的标签放到第二行
                        b -= (int) paint.measureText(tag.getText().toString()) + DensityUtils.dp2px(tag.getContext(), 14);
                        // Each tag uses its measured text width plus 14dp of padding. With b =
                        // 945, a 200px label takes 200 + 42, leaving 703. Once b drops below 0 it
                        // never rises again, so every later tag also goes to the second row, which
                        // has no width limit.
                        if (b < 0) {
                            llTeamService2.addView(tag);
                            llTeamService2.setVisibility(View.VISIBLE);
                        } else {
                            llTeamService.addView(tag);
                        }


                    }
                }
            }
        }

    }
    /**
     * Fetches the current user's teams. userId is read from preferences under the literal key
     * "userId" and sent in the body, the token goes in the query string, and the secret key is
     * passed to the proxy.
     */
    private void sendUserNotification() {
        final String secretKey = StwPreferences.getInstance(this).getString(
                Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(
                Constants.TokenId, null);
        final String userId = StwPreferences.getInstance(this).getString(
                "userId", null);
        String module = "STW";
        String action = "MedicalTeam";
        String method = "getMyTeamByUserId";
        StringBuilder b = new StringBuilder();
        b.append("module=").append(module);
        b.append("&action=").append(action);
        b.append("&method=").append(method);
        b.append("&token=").append(tokenId);
        String url = b.toString();
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        ServiceServletProxy.getDefault().request(url, params, secretKey,
                new ServiceServletProxy.Callback<JSONArray>() {
                    @Override
                    public void error(SystemException ex) {
                        Log.error(this, ex);
                        mLLEmptyView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void success(JSONArray object) {
                        // The array is turned back into a JSON string so that fastjson can map it
                        // to a typed TeamNameBean list below.
                        String chDrugData = object + "";
                        // A null or empty array shows the empty-state layout, and the list is left
                        // as it was.
                        if (object == null || object.size() == 0) {
                            mLLEmptyView.setVisibility(View.VISIBLE);
                            return;
                        }
                        mLLEmptyView.setVisibility(View.GONE);
                        List<TeamNameBean> drugArr = JSON.parseArray(chDrugData, TeamNameBean.class);
                        if (drugArr != null) {
                            // New teams are appended rather than replacing what is already there,
                            // so each successful response adds to the teams list;
                            // notifyDataSetChanged then redraws every row.
                            teams.addAll(drugArr);
                        }
                        myAdapter.notifyDataSetChanged();
                    }
                });
    }


}
