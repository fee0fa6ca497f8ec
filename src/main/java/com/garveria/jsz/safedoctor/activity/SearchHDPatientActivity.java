/*
 * Lets a doctor look up patients by name. Every edit of the search box sends the trimmed text to
 * the HdDailyBedSchedule service, and the JSON array it returns is parsed into beans that fill the
 * persons list the adapter was built on. An empty box skips the request and just clears the list
 * and shows the empty hint. Replies for a name that no longer matches the box are dropped, so only
 * the latest query fills the list. Tapping a row opens the patient detail screen with that row's
 * recId.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.HdDailyBedScheduleListBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者搜索
 */

public class SearchHDPatientActivity extends BaseActivity {
    private static final String TAG = "SearchHDPatientActivity";

    private EditText     etSearchname;
    private ImageView    ivClear;
    private RecyclerView recycler;
    private MyAdapter    myAdapter;
    /**
     * Backing list shared with myAdapter, which receives it in its constructor. The code therefore
     * clears and refills this same list object and then only notifies the adapter; assigning a new
     * list here would leave the adapter showing the old one.
     */
    List<HdDailyBedScheduleListBean>
                  persons = new ArrayList<>();
    private TextView        tvShowNone;
    private View            ll_progress;

    @Override
    public int getBaseView() {
        return R.layout.activity_search_patient;
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public String getTitleName() {
        return "患者搜索";
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    public void initView(View mainView) {
        // Loading indicator: shown at the start of each lookup, and hidden on an error, on the
        // empty-input path, or when a reply for the current text arrives.
        ll_progress = findViewById(R.id.ll_progress);
        etSearchname = (EditText) findViewById(R.id.et_searchname);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);
        tvShowNone = (TextView) findViewById(R.id.tv_show_none);

        myAdapter = new MyAdapter(R.layout.item_hd_person, persons);
        recycler.setAdapter(myAdapter);

        myAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    /**
     * Uses etSearchname and ivClear, so it must run after initView has bound them.
     */
    @Override
    protected void initData() {
        //搜索关键字
        etSearchname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fires after every change, including text set by code, so each keystroke starts a
                // new lookup. Input of only spaces trims to "" and takes the empty path.
                getHdDailyBedScheduleListByName(etSearchname.getText().toString().trim());
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text triggers afterTextChanged, which clears the results without
                // any request.
                etSearchname.setText("");
            }
        });
    }

    /**
     * Binds one schedule bean per item_hd_person row and makes the whole row open that patient's
     * detail screen.
     */
    public class MyAdapter extends BaseQuickAdapter<HdDailyBedScheduleListBean, BaseViewHolder> {


        public MyAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final HdDailyBedScheduleListBean person) {
            // The second line joins sex, age and session; for example sex "男", age 65 and session
            // "上午" give "男  65岁   上午".
            helper.setText(R.id.tv_name, person.getPatientName())
                    .setText(R.id.tv_age, person.getSexName() + "  " + person.getAge() +
                            "岁   " + person.getSessionName())
                    .setText(R.id.tv_state, person.getHdpstateName());
            // The red dot shows only when hdpstate is exactly the string "true"; null or any other
            // value hides it. INVISIBLE keeps the dot's space, so row layouts stay aligned.
            if ("true".equals(person.getHdpstate())) {
                helper.getView(R.id.redround).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.redround).setVisibility(View.INVISIBLE);
            }
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), HomeDialysisPatientInfoActivity
                            .class);
                    //医生跳转到患者详情页面
                    String recId = person.getRecId();
                    // The detail screen receives only the record id, under the key "recId".
                    intent.putExtra("recId", recId);
                    v.getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * 患者搜索接口
     */
    private void getHdDailyBedScheduleListByName(final String name) {
        // The secretKey and tokenId come from stored preferences: tokenId goes into the query
        // string, and secretKey is handed to the proxy with the body.
        ll_progress.setVisibility(View.VISIBLE);
        String secretKey = StwPreferences.getInstance(SearchHDPatientActivity.this)
                .getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(SearchHDPatientActivity.this)
                .getString("tokenId", null);
        // An empty name never reaches the server: the list is emptied locally, the "none" hint is
        // shown and the spinner is hidden.
        if (TextUtils.isEmpty(name)) {
            persons.clear();
            tvShowNone.setVisibility(View.VISIBLE);
            ll_progress.setVisibility(View.GONE);
            if (myAdapter != null) {
                myAdapter.notifyDataSetChanged();
            }
            return;
        }

        StringBuilder url = new StringBuilder();
        String userId = StwPreferences.getInstance(SearchHDPatientActivity.this).getString
                ("userId", null);
        url.append("module=STW&action=HdDailyBedSchedule&method=getHdDailyBedScheduleListByName&token=" + tokenId);
        JSONObject jsonObject = new JSONObject();

        // The body carries the logged-in doctor's userId and the search text under the keys the
        // server method expects.
        jsonObject.put("doctoruserID", userId);
        jsonObject.put("name", name);

        ServiceServletProxy.getDefault()
                .request(url.toString(), jsonObject, secretKey, new ServiceServletProxy
                        .Callback<JSONArray>() {
                    @Override
                    public void error(SystemException e) {
                        ll_progress.setVisibility(View.GONE);
                        Log.error(this, e);
                    }

                    @Override
                    public void success(JSONArray result) {
                        // The name is the text this request was sent for. If the box has changed
                        // since, a newer request is pending and this reply is ignored; for
                        // example, typing "张" then "张三" discards a late reply for "张".
                        if (!name.equals(etSearchname.getText().toString().trim())) {
                            return;
                        }
                        ll_progress.setVisibility(View.GONE);
                        persons.clear();
                        // A null or empty array leaves the list empty and shows the "none" hint.
                        if (result == null || result.size() == 0) {
                            tvShowNone.setVisibility(View.VISIBLE);
                            if (myAdapter != null) {
                                myAdapter.notifyDataSetChanged();
                            }
                        } else {
                            tvShowNone.setVisibility(View.GONE);
                            // The array is turned back into text and parsed again by fastjson to
                            // get typed beans.
                            List<HdDailyBedScheduleListBean> hdDailyBedScheduleListBeanList =
                                    JSON
                                            .parseArray(result.toString(),
                                                    HdDailyBedScheduleListBean.class);

                            persons.addAll(hdDailyBedScheduleListBeanList);
                            if (myAdapter != null) {
                                myAdapter.notifyDataSetChanged();
                            }
                        }

                    }
                });
    }

}
