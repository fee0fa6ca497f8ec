/*
 * Lists a patient's dialysis-indicator follow-up records, and from them opens one record's detail
 * screen or a chart page. initData reads patientId and teamId from the intent and picks one of two
 * requests to the same server method. With a team it sends teamId; without one it sends the
 * logged-in user's id as doctorUserId. Both callbacks refill the shared illness list behind
 * MyAdapter and show or hide the empty-state panel. onRestart repeats the same choice, and tapping
 * a row starts DialysisIndicatorsDetailActivity with that record's recId.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.DialysisIndicatorsBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.garveria.jsz.safedoctor.view.DividerLine;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class DialysisIndicatorsActivity extends BaseActivity {
    private static final String TAG = "DialysisIn";
    /**
     * Panel holding the empty-state message; the request callbacks show it when the server returns
     * no records and hide it otherwise.
     */
    private LinearLayout tvWarning;
    private RecyclerView recycler;
    private TextView mTvGraphicView;//图形查看
    private TextView mTvContent;//无透析指标，快去添加吧

    private String patientId;//患者id
    /**
     * Backing list handed to MyAdapter; both request callbacks clear and refill it in place, so
     * the adapter shows the new rows after notifyDataSetChanged.
     */
    List<DialysisIndicatorsBean> illness = new ArrayList<>();
    private MyAdapter myAdapter;
    /**
     * Null or empty selects getPdItemRecList2, both in initData and in onRestart; the chart click
     * never writes this field.
     */
    private String teamId;

    //透析指标
    private void getPdItemRecList() {
        // Session secret and token come from shared preferences; the token goes into the query
        // string and the secret is passed to the proxy along with the body.
        String secret = SharedPreferencesUtil.getInstance(DialysisIndicatorsActivity.this).getString("secretKey", null);
        String tokenId = SharedPreferencesUtil.getInstance(DialysisIndicatorsActivity.this).getString("tokenId", null);
        //请求体
        JSONObject map = new JSONObject();
        map.put("patientId", patientId);
        map.put("teamId", teamId);
        // Same module, action and method as getPdItemRecList2; only the body differs, here scoped
        // by teamId.
        String s = "module=STW&action=FollowUpPdItemRec&method=getPdItemRecList" + "&token=" + tokenId;
        ServiceServletProxy.getDefault().request(s, map, secret, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONArray t) {
                // Clearing first makes a repeat load from onRestart replace the rows instead of
                // appending; on the empty branch the list simply stays empty.
                illness.clear();
                if (t != null && t.size() != 0) {
                    tvWarning.setVisibility(View.GONE);
                    // The array is turned back into text and parsed into beans; a null parse
                    // result leaves the list cleared.
                    List<DialysisIndicatorsBean> disease = JSON.parseArray(t + "", DialysisIndicatorsBean.class);
                    if (disease != null) {
                        illness.addAll(disease);
                    }
                    // myAdapter can still be null here, because initData sends this request before
                    // it constructs the adapter.
                    if (myAdapter != null) {
                        myAdapter.notifyDataSetChanged();
                    }
                } else {
                    tvWarning.setVisibility(View.VISIBLE);
                    if (myAdapter != null) {
                        myAdapter.notifyDataSetChanged();
                    }
                    // With no records the adapter is still notified, so rows from an earlier load
                    // disappear along with the cleared list.
                    mTvContent.setText("无透析指标，快去添加吧");
                }

            }
        });
    }

    //取得随访记录列表
    private void getPdItemRecList2() {
        String secret = SharedPreferencesUtil.getInstance(DialysisIndicatorsActivity.this).getString("secretKey", null);
        String tokenId = SharedPreferencesUtil.getInstance(DialysisIndicatorsActivity.this).getString("tokenId", null);
        // Without a team the request is scoped by the logged-in user's id, stored under
        // Constants.UserId, instead of teamId.
        String mDoctorId = SharedPreferencesUtil.getInstance(DialysisIndicatorsActivity.this).getString(Constants.UserId, null);
        //请求体
        JSONObject map = new JSONObject();
        map.put("patientId", patientId);
        map.put("doctorUserId", mDoctorId);
        String s = "module=STW&action=FollowUpPdItemRec&method=getPdItemRecList" + "&token=" + tokenId;
        ServiceServletProxy.getDefault().request(s, map, secret, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONArray t) {
                // Same handling as in getPdItemRecList: clear, refill from the parsed array, then
                // show the rows or the empty panel.
                illness.clear();
                if (t != null && t.size() != 0) {
                    tvWarning.setVisibility(View.GONE);
                    List<DialysisIndicatorsBean> disease = JSON.parseArray(t + "", DialysisIndicatorsBean.class);
                    if (disease != null) {
                        illness.addAll(disease);
                    }
                    if (myAdapter != null) {
                        myAdapter.notifyDataSetChanged();
                    }
                } else {
                    tvWarning.setVisibility(View.VISIBLE);
                    if (myAdapter != null) {
                        myAdapter.notifyDataSetChanged();
                    }
                    mTvContent.setText("无透析指标，快去添加吧");
                }

            }
        });
    }

    @Override
    protected void initData() {
        patientId = getIntent().getStringExtra("patientId");
        teamId = getIntent().getStringExtra("teamId");
        // A null or empty teamId selects the user-scoped request; a non-empty one selects the
        // team-scoped request.
        if(TextUtils.isEmpty(teamId)) {
            //取得随访记录列表
            getPdItemRecList2();
        }else{

            getPdItemRecList();
        }
        // Built over illness, the list the callbacks fill, so rows already added by a callback
        // before this line still appear once the adapter is attached.
        myAdapter = new MyAdapter(R.layout.item_weekly_evaluation, illness);
        DividerLine dividerLine = new DividerLine(LinearLayoutManager.VERTICAL);
        // A 2-unit vertical divider drawn between rows in the light grey colour resource.
        dividerLine.setSize(2);
        dividerLine.setColor(getResources().getColor(R.color.text_color_E8E8E8));
        recycler.addItemDecoration(dividerLine);
        recycler.setAdapter(myAdapter);
    }

    @Override
    public void initTopName() {
        super.initTopName();
    }

    @Override
    public void initView(View v) {
        recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        tvWarning = (LinearLayout) findViewById(R.id.tv_warning);
        mTvGraphicView = (TextView) findViewById(R.id.tv_graphic_view);
        mTvContent = (TextView) findViewById(R.id.tv_content);

        mTvGraphicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String secret = SharedPreferencesUtil.getInstance(DialysisIndicatorsActivity.this).getString("secretKey", null);
                String tokenId = SharedPreferencesUtil.getInstance(DialysisIndicatorsActivity.this).getString("tokenId", null);
                String mDoctorId = SharedPreferencesUtil.getInstance(DialysisIndicatorsActivity.this).getString(Constants.UserId, null);
                String teamId = DialysisIndicatorsActivity.this.teamId;
                // Only the local copy is replaced, not the field, so teamId stays empty and later
                // reloads keep using getPdItemRecList2.
                if(TextUtils.isEmpty(teamId)){//无团队时传 "(null)"
                    teamId = "(null)";
                }
                // The chart page gets the patient, team and user ids together with the session
                // secret and token as plain query parameters; pageFrom is fixed to doctor.
                String url = "https://app.example/web/mobile/dialysate_index/dialysate_index_chart.jsp" + "?patientId=" + patientId + "&teamId=" + teamId + "&secretKey=" + secret + "&tokenId=" + tokenId + "&doctorUserId=" + mDoctorId + "&pageFrom=doctor";
                // WebViewWatchActivity receives the address in the url extra and its title in
                // titleName.
                Intent intent = new Intent(DialysisIndicatorsActivity.this, WebViewWatchActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("titleName", "图形查看");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Repeats initData's choice so the list is fetched again whenever the activity returns
        // from being stopped, for example after the user comes back from the detail screen.
        if(TextUtils.isEmpty(teamId)) {
            //取得随访记录列表
            getPdItemRecList2();
        }else{

            getPdItemRecList();
        }
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_peritoneal_dia_assess;
    }

    @Override
    protected String getSaveName() {
        return "";
    }

    @Override
    public String getTitleName() {
        return "透析指标";
    }

    @Override
    protected boolean getshowSave() {
        return true;
    }

    /**
     * 常用透析指标列表
     */
    public class MyAdapter extends BaseQuickAdapter<DialysisIndicatorsBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, List<DialysisIndicatorsBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final DialysisIndicatorsBean item) {
            // Each row shows the record's follow-up date, and the state text is set to empty on
            // every bind.
            helper.setText(R.id.tv_time,item.getFollowUpDate());
            helper.setText(R.id.tv_state, "");
            //跳转界面
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // recId names the record the detail screen fetches; patientId is passed along
                    // as well.
                    Intent intent = new Intent(getApplicationContext(), DialysisIndicatorsDetailActivity.class);
                    intent.putExtra("recId", item.getRecId());
                    intent.putExtra("patientId", patientId);
                    startActivity(intent);
                }
            });
        }
    }
}
