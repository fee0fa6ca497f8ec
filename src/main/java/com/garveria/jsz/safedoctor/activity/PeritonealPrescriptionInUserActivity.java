/*
 * Shows one patient's list of peritoneal-dialysis prescription records for a team, requested once
 * from the server when the view is set up. initView reads patientId and teamId from the launching
 * Intent and attaches an adapter that shares mPdList. It then calls getPdPrescriptionList, whose
 * success callback refills that same list in place and refreshes the adapter. The warning layout
 * is shown when the reply holds no records and hidden otherwise.
 */
package com.garveria.jsz.safedoctor.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.PdPrescriptionBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class PeritonealPrescriptionInUserActivity extends BaseActivity {
    private RecyclerView mRvlist;
    /**
     * Created in the constructor so it already exists when initView hands it to the adapter; it is
     * only cleared and refilled in place, so the adapter keeps seeing the same instance.
     */
    private List<PdPrescriptionBean> mPdList;
    private MyAdapter mAdapter;
    private String mPatientId;
    private String mTeamId;
    private String mIsOnlyLook;
    private LinearLayout mTvWarning;

    public PeritonealPrescriptionInUserActivity() {
        mPdList = new ArrayList<>();
    }

    @Override
    protected void initData() {

    }

    /**
     * Sends teamId and patientId as the body, the stored token in the query string and the stored
     * secretKey alongside. Errors are only logged, so the list and the warning keep whatever state
     * they had before.
     */
    private void getPdPrescriptionList() {
        final String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        JSONObject params = new JSONObject();
        params.put("teamId", mTeamId);
        params.put("patientId", mPatientId);
        String url = "module=STW&action=PdPrescription&method=getPdPrescriptionList" + "&token=" + tokenId;

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONArray array) {
                // Cleared before the empty check, so each reply replaces earlier rows instead of
                // appending to them.
                mPdList.clear();
                if (array==null||array.size()==0){
                    mTvWarning.setVisibility(View.VISIBLE);
                    return;
                }
                mTvWarning.setVisibility(View.GONE);
                // The array is turned back into text and parsed again into typed beans; a null
                // parse result leaves the list empty.
                List<PdPrescriptionBean> list = JSON.parseArray(array + "", PdPrescriptionBean.class);
                if (list != null) {
                    mPdList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    public void initView(View view) {

        // A missing extra leaves the field null, and that null is what goes into the request
        // parameters.
        mPatientId = getIntent().getStringExtra("patientId");
        mTeamId = getIntent().getStringExtra("teamId");
        mIsOnlyLook = getIntent().getStringExtra("mIsPeritonealDialysis");
        mTvWarning = findViewById(R.id.tv_warning);
        mRvlist = findViewById(R.id.rv_list);
        mRvlist.setLayoutManager(new LinearLayoutManager(this));
        // Passes the same list instance the callback fills, so notifyDataSetChanged alone
        // refreshes the rows.
        mAdapter = new MyAdapter(R.layout.item_history_peritoneal_prescription,mPdList);
        mRvlist.setAdapter(mAdapter);
        // Runs last because its callback uses both mTvWarning and mAdapter, which must already be
        // assigned.
        getPdPrescriptionList();
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_history_peritoneal_prescription;
    }

    @Override
    public String getTitleName() {
        return "历史腹透处方";
    }

    public class MyAdapter extends BaseQuickAdapter<PdPrescriptionBean,BaseViewHolder> {
        public MyAdapter(int layoutResId, List<PdPrescriptionBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PdPrescriptionBean item) {
            // The time label is the creation time, with the name appended after two spaces when
            // the name is non-empty; for example, time "T" and name "A" give "T  A", while an
            // empty name gives just "T".
            if(TextUtils.isEmpty(item.getName())){
                helper.setText(R.id.tv_time,item.getCreateDateTime());
            }else{
                helper.setText(R.id.tv_time,item.getCreateDateTime() + "  " + item.getName());
            }
            helper.setText(R.id.tv_state,item.getState());
        }
    }
}
