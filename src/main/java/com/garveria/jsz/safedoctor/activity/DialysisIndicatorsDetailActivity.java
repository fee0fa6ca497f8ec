/*
 * Shows the indicator values of one dialysis follow-up record, with a footer that expands or
 * collapses the list. initData takes recId from the intent and requests that record. The callback
 * builds a short list res1 of 17 labelled values and a full list res2 of those plus 10 more, then
 * copies res1 into res, the list MyAdapter displays. Tapping the footer swaps res between the two
 * lists by comparing sizes, and updates its caption and icon. The callback calls myAdapter
 * directly, so initView has to have built it before the response arrives.
 */
package com.garveria.jsz.safedoctor.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.DialysisIndicatorsItem;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.garveria.jsz.safedoctor.view.DividerLine;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class DialysisIndicatorsDetailActivity extends BaseActivity {
    private RecyclerView recycler;
    private String recId;//随访记录id
    /**
     * What the adapter shows; it starts empty and, after the response, holds a copy of either res1
     * or res2.
     */
    List<DialysisIndicatorsItem> res = new ArrayList<>();
    /**
     * Filled once per response with 17 entries.
     */
    List<DialysisIndicatorsItem> res1 = new ArrayList<>();//显示前部分
    /**
     * Starts with res1's 17 entries and adds 10 more, for 27.
     */
    List<DialysisIndicatorsItem> res2 = new ArrayList<>();//显示全部
    private MyAdapter myAdapter;

    //获得透析指标信息
    private void getPdItemRecList() {
        String secret = SharedPreferencesUtil.getInstance(DialysisIndicatorsDetailActivity.this).getString("secretKey", null);
        String tokenId = SharedPreferencesUtil.getInstance(DialysisIndicatorsDetailActivity.this).getString("tokenId", null);
        //请求体
        JSONObject map = new JSONObject();
        map.put("recId", recId);
        String s = "module=STW&action=FollowUpPdItemRec&method=getListByRecId" + "&token=" + tokenId;
        ServiceServletProxy.getDefault().request(s, map, secret, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject t) {
                // A null body leaves all three lists empty, so only the footer is shown.
                if (t == null) {
                    return;
                } else {
                    // Each entry pairs a display label and unit with a value read from the
                    // response by key; fastjson's getString gives null for a missing key.
                    res1.add(new DialysisIndicatorsItem("身高", t.getString("height"), "cm"));
                    res1.add(new DialysisIndicatorsItem("体重", t.getString("weight"), "kg"));
                    res1.add(new DialysisIndicatorsItem("心率", t.getString("heartRate"), "次/分"));
                    // Without this check, a missing systolic value would be joined into text such
                    // as null/80. With systolic 120 and diastolic 80, the entry reads 120/80.
                    if (TextUtils.isEmpty(t.getString("systolicBloodPressure"))) {
                        res1.add(new DialysisIndicatorsItem("血压", "", "mmHg"));
                    } else {
                        res1.add(new DialysisIndicatorsItem("血压", t.getString("systolicBloodPressure") + "/" + t.getString("diastolicBloodPressure"), "mmHg"));
                    }

                    // From here on, values are read under numeric string keys, and the entries are
                    // not added in key order.
                    res1.add(new DialysisIndicatorsItem("脉压差", t.getString("1"), "mmHg"));
                    res1.add(new DialysisIndicatorsItem("平均动脉压", t.getString("2"), "mmHg"));
                    res1.add(new DialysisIndicatorsItem("BMI", t.getString("3"), "kg/m²"));
                    res1.add(new DialysisIndicatorsItem("总体水（TBW）", t.getString("7"), ""));
                    res1.add(new DialysisIndicatorsItem("尿素清除指数（KT/V）", t.getString("8"), ""));
                    res1.add(new DialysisIndicatorsItem("标化CCL", t.getString("11"), ""));
                    res1.add(new DialysisIndicatorsItem("肾小球滤过率（GFR）", t.getString("12"), "ml/min"));
                    res1.add(new DialysisIndicatorsItem("肾小球滤过率（GFR）CKD-EPI", t.getString("23"), "ml/min/1.732m²"));
                    res1.add(new DialysisIndicatorsItem("蛋白分解率（nPCR）", t.getString("13"), "g/(kg*d)"));
                    res1.add(new DialysisIndicatorsItem("液体清除（FR）", t.getString("14"), "ml"));
                    res1.add(new DialysisIndicatorsItem("尿素清除率（UR-CL）", t.getString("15"), "ml/min"));
                    res1.add(new DialysisIndicatorsItem("尿素生成率（UR-GR）", t.getString("18"), "g/d"));
                    res1.add(new DialysisIndicatorsItem("肌酐清除率（CR-CL）", t.getString("19"), "L/w"));

                    // res2 begins with the same 17 entries, so expanding only appends rows below
                    // the short list.
                    res2.addAll(res1);
                    res2.add(new DialysisIndicatorsItem("胡面积", t.getString("4"), ""));
                    res2.add(new DialysisIndicatorsItem("体表面积（BSA）", t.getString("5"), "m²"));
                    res2.add(new DialysisIndicatorsItem("PDV/BSA", t.getString("6"), ""));
                    res2.add(new DialysisIndicatorsItem("每日残肾Kt/V（R KT/V）", t.getString("9"), ""));
                    res2.add(new DialysisIndicatorsItem("每日腹膜Kt/V（U KT/V）", t.getString("10"), ""));
                    res2.add(new DialysisIndicatorsItem("残肾尿素清除率（R UR-CL）", t.getString("16"), "ml/min"));
                    res2.add(new DialysisIndicatorsItem("腹透液尿素清除率（D UR-CL）", t.getString("17"), "ml/min"));
                    res2.add(new DialysisIndicatorsItem("残肾肌酐清除率（R CR-CL）", t.getString("20"), "L/w"));
                    res2.add(new DialysisIndicatorsItem("腹透液肌酐清除率（D CR-CL）", t.getString("21"), "L/w"));
                    res2.add(new DialysisIndicatorsItem("肌酐生成率（CR-GR）", t.getString("22"), ""));
                    // The screen opens collapsed: res receives res1's 17 entries.
                    res.addAll(res1);
                    myAdapter.notifyDataSetChanged();
                }
            }

        });
    }

    @Override
    protected void initData() {
        recId = getIntent().getStringExtra("recId");
        getPdItemRecList();
    }

    @Override
    public void initView(View v) {

        recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        DividerLine dividerLine = new DividerLine(LinearLayoutManager.VERTICAL);
        dividerLine.setSize(2);
        dividerLine.setColor(getResources().getColor(R.color.editTextStrokeColor));
        recycler.addItemDecoration(dividerLine);
        // Built over res; the footer click and the callback change res in place and then notify
        // the adapter.
        myAdapter = new MyAdapter(R.layout.item_indicators, res);
        View footerView = View.inflate(this, R.layout.indicators_footer, null);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read from res's size. At 17 the list is collapsed, so the click
                // copies in res2 to show 27 rows with the collapse caption; at 27 it goes back to
                // 17. Before any data arrives all three lists are empty, the sizes match at 0, and
                // the first branch runs.
                if (res.size() == res1.size()) {
                    res.clear();
                    res.addAll(res2);
                    myAdapter.notifyDataSetChanged();
                    // The caption and icon views are looked up inside the clicked footer view v,
                    // not the activity layout.
                    TextView tvUpDown = (TextView) v.findViewById(R.id.tv_up_down);
                    ImageView ivUpDown = (ImageView) v.findViewById(R.id.iv_up_down);
                    tvUpDown.setText("收缩");
                    ivUpDown.setImageResource(R.drawable.icon_hzxq_txzbxq_ss);
                } else if (res.size() == res2.size()) {
                    res.clear();
                    res.addAll(res1);
                    myAdapter.notifyDataSetChanged();
                    TextView tvUpDown = (TextView) v.findViewById(R.id.tv_up_down);
                    ImageView ivUpDown = (ImageView) v.findViewById(R.id.iv_up_down);
                    tvUpDown.setText("展开全部");
                    ivUpDown.setImageResource(R.drawable.icon_hzxq_txzbxq_zkqb);
                }
            }
        });
        // The footer sits after the last row, so it stays below whichever list is shown.
        myAdapter.addFooterView(footerView);
        recycler.setAdapter(myAdapter);
        myAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_dialysis_indicators_detail;
    }

    @Override
    protected String getSaveName() {
        return "";
    }

    @Override
    public String getTitleName() {
        return "透析指标详情";
    }


    @Override
    protected boolean getshowSave() {
        return false;
    }

    /**
     * 透析指标详情列表
     */
    public class MyAdapter extends BaseQuickAdapter<DialysisIndicatorsItem, BaseViewHolder> {

        public MyAdapter(int layoutResId, List<DialysisIndicatorsItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final DialysisIndicatorsItem item) {
            // The unit is hidden for entries built with an empty unit, such as the KT/V rows. The
            // else branch sets it visible again because row views are reused across entries.
            if (TextUtils.isEmpty(item.getUnit())) {
                helper.getView(R.id.tv_unit).setVisibility(View.GONE);

            } else {
                helper.getView(R.id.tv_unit).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_unit, item.getUnit());
            }
            helper.setText(R.id.tv_name, item.getName());
            helper.setText(R.id.tv_value, item.getValue());
        }
    }

}
