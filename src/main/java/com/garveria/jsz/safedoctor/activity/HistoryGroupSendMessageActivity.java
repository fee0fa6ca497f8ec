/*
 * Shows the doctor's history of group-sent care messages and offers a button to compose a new one.
 * Each initview call binds the list and the empty view, then requests one page of up to 100
 * entries from the DoctorNotifyRec history method for the stored userId. initview runs from
 * initData and again from every onResume, so returning from GroupSendMessageActivity reloads the
 * list. A non-empty reply is parsed into HistoryMessage objects and shown through a new MyAdapter;
 * an empty reply shows the empty view.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.HistoryMessage;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class HistoryGroupSendMessageActivity extends BaseActivity {
    private static final String TAG = "HistoryGroupSend";
    private RecyclerView recycler;
    /**
     * Every successful reply is appended here, so the list grows with each resume. The adapter is
     * built from the freshly parsed list, not from this field.
     */
    private List<HistoryMessage> hMessages = new ArrayList<>();
    private TextView empty_TextView;
    private MyAdapter myAdapter;

    @Override
    protected void initData() {
        initview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initview();
    }

    private void initview() {
        recycler = (RecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);
        empty_TextView = (TextView) findViewById(R.id.empty_TextView);
        getDoctorNotifyHistory();
    }

    private void getDoctorNotifyHistory() {
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        String action = "module=STW" + "&action=DoctorNotifyRec&method=getDoctorNotifyHistory&token=" + tokenId;
        JSONObject requestBody = new JSONObject();
        requestBody.put("doctorUserId", userId);
        // Page index and size are sent as strings, so one request fetches a single page of at most
        // 100 entries with no further paging.
        requestBody.put("pageIndex", "1");
        requestBody.put("pageSize", "100");
        ServiceServletProxy.getDefault().request(action, requestBody, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray json) {
                if (json == null || "".equals(json) || json.size() == 0) {
                    empty_TextView.setVisibility(View.VISIBLE);
                } else {
                    empty_TextView.setVisibility(View.GONE);
                    // The array is turned back into JSON text by string concatenation before
                    // fastjson binds each element to HistoryMessage.
                    List<HistoryMessage> historyList = JSON.parseArray(json + "", HistoryMessage.class);
                    if (historyList != null) {
                        hMessages.addAll(historyList);
                    }
                    // A new adapter replaces the previous one on each load, so the list shows only
                    // the latest reply.
                    myAdapter = new MyAdapter(R.layout.item_history_message, historyList);
                    recycler.setAdapter(myAdapter);
                    myAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        }
                    });
                    myAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(SystemException ex) {
                // On error the existing list and the empty view are left as they were.
                Log.error(this, ex);
            }
        });
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void setTopSaveonlick() {
        // The save button, labelled by getSaveName and shown because getshowSave returns true,
        // opens the compose screen with request code 0. When that screen closes, onResume fetches
        // the history again.
        Intent in = new Intent(this, GroupSendMessageActivity.class);
        startActivityForResult(in, 0);
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_history_group_send_messge;
    }

    @Override
    public String getTitleName() {
        return "患者关怀";
    }

    @Override
    protected String getSaveName() {
        return "新增";
    }

    @Override
    protected boolean getshowSave() {
        return true;
    }

    public class MyAdapter extends BaseQuickAdapter<HistoryMessage, BaseViewHolder> {

        public MyAdapter(int layoutResId, List<HistoryMessage> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HistoryMessage item) {
            // Each row shows the message content and its send time exactly as received, without
            // reformatting.
            helper.setText(R.id.tv_context,item.getContent());
            helper.setText(R.id.tv_time,item.getSendDateTime());
        }
    }
}
