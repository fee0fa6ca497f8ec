/*
 * Lists the follow-up records one team holds for one patient and opens a record's detail screen
 * when it is tapped. onCreate binds the views in initview, then calls init, which reads the teamId
 * and patientId extras, sets up the list and title, and sends one FollowUpDoseRec request. A
 * non-empty reply is parsed into FollowupItemBean objects, kept in FollowupRecords and handed to a
 * new FollowUpAdapter; an empty reply shows the no-data text instead. The back icon in the title
 * bar closes the screen.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import com.garveria.jsz.safedoctor.entity.FollowupItemBean;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.DividerLine;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.List;

public class HistoricalSummaryActivity extends AppCompatActivity implements View.OnClickListener {

    RecyclerView rv;
    TextView noDataTv;
    private String teamId, patientId;
    /**
     * Records parsed from the last successful reply. The item click listener reads from this list
     * by position, so it has to stay in step with the adapter's data.
     */
    private List<FollowupItemBean> FollowupRecords;
    private FollowUpAdapter mFollowUpAdapter;
    ImageView ivTitleBarLeft;
    TextView tvTitleBarText;
    TextView tvTitleBarRight;


    private void init() {
        // Relies on initview having run already, because it uses the bound views.
        tvTitleBarRight.setVisibility(View.GONE);
        teamId = getIntent().getStringExtra("teamId");
        patientId = getIntent().getStringExtra("patientId");
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        DividerLine line = new DividerLine(LinearLayoutManager.VERTICAL);
        line.setSize(1);
        line.setColor(this.getResources().getColor(R.color.editTextStrokeColor));
        rv.addItemDecoration(line);
        tvTitleBarText.setText("随访记录");
        noDataTv.setText("您的医护团队还未给您创建随访记录，请耐心等待哦！");
        getFollowUpDoseList();
    }

    private void getFollowUpDoseList() {
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        final String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        JSONObject requestBody = new JSONObject();
        requestBody.put("teamId", teamId);
        requestBody.put("patientId", patientId);
        String action = "module=STW" + "&action=FollowUpDoseRec&method=getFollowUpDoseList&token=" + tokenId;
        ServiceServletProxy.getDefault().request(action, requestBody, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray data) {
                // The adapter and its click listener are created only here, so after an empty or
                // failed reply the list has no adapter at all.
                if (data != null && data.size() > 0) {
                    Log.error("随访记录"+data);
                    FollowupRecords = JSON.parseArray(data.toJSONString(), FollowupItemBean.class);
                    mFollowUpAdapter = new FollowUpAdapter(R.layout.historicalsummaryitem, FollowupRecords);
                    rv.setAdapter(mFollowUpAdapter);
                    mFollowUpAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Intent intent = new Intent(HistoricalSummaryActivity.this, FollowUpActivity.class);
                            // Passes the tapped record's recId, together with the same patientId,
                            // to FollowUpActivity.
                            intent.putExtra("recId", FollowupRecords.get(position).getRecId());
                            intent.putExtra("patientId", patientId);
                            startActivity(intent);
                        }
                    });
                } else {
                    noDataTv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(SystemException e) {
                // On error only a log entry is written; neither the list nor the no-data text
                // changes.
                Log.error(this, e);
            }
        });
    }

    public class FollowUpAdapter extends BaseQuickAdapter<FollowupItemBean, BaseViewHolder> {

        public FollowUpAdapter(int layoutResId, List<FollowupItemBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FollowupItemBean item) {
            // Each row shows only the follow-up date, with the secondary text view hidden.
            helper.setText(R.id.time, item.getFollowUpDate());
            helper.setVisible(R.id.text, false);
        }
    }

    private void initview() {
        rv = (RecyclerView) findViewById(R.id.rv);
        noDataTv = (TextView) findViewById(R.id.no_data_tv);
        ivTitleBarLeft = (ImageView) findViewById(R.id.iv_title_bar_left);
        tvTitleBarText = (TextView) findViewById(R.id.tv_title_bar_text);
        tvTitleBarRight = (TextView) findViewById(R.id.tv_title_bar_right);
        noDataTv.setOnClickListener(this);
        ivTitleBarLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon has a case. noDataTv is registered as well but has no branch, so
        // tapping it does nothing.
        switch (v.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initview looks up views, and initview must run
        // before init.
        setContentView(R.layout.activity_historical_summary);
        initview();
        init();
    }
}
