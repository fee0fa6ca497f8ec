/*
 * Lists the prescription records of one patient and opens the detail screen for the tapped record.
 * initView reads the patient id and sets up a vertical RecyclerView. initData attaches a
 * BaseQuickAdapter to the shared mInspectionBeanList, empties that list and requests the first
 * page of records. onRestart calls initData again, so the list is fetched afresh whenever the user
 * returns to this screen. While the request runs a progress frame is shown, and an empty result
 * shows the "none" view.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.PrescriptionBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class PrescriptionRecordsActivity extends BaseActivity {

    private final static String TAG = "PrescriptionRecordsActivity";
    private RecyclerView insection_rl;

    private LinearLayoutManager mLayoutManager;
    private MyAdapter myAdapter;
    public FrameLayout ll_progress;
    /**
     * Backing list shared by the adapter and the request callback; the callback changes it in
     * place and then calls notifyDataSetChanged, so the adapter always shows this same instance.
     */
    private List<PrescriptionBean> mInspectionBeanList = new ArrayList<>();
    private TextView none;
    /**
     * Patient id read from the intent extra "patient" and sent to the server as "patientId".
     */
    private String patientId;

    /**
     * 获取标题名称
     */
    @Override
    public String getTitleName() {
        return "处方记录";
    }

    /**
     * 获取保存按键名称
     */
    @Override
    protected String getSaveName() {
        return null;
    }

    /**
     * 是否有保存键
     */
    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_prescription_records;
    }

    @Override
    public void initView(View view) {
        // The extra is read here, before initData, because the request in initData sends it.
        patientId = getIntent().getStringExtra("patient");
        none = (TextView) findViewById(R.id.none);
        ll_progress = (FrameLayout) findViewById(R.id.ll_progress);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        insection_rl = (RecyclerView) findViewById(R.id.insection_rl);//RecyclerView
        insection_rl.setLayoutManager(mLayoutManager);
    }


    @Override
    protected void initData() {

        // A new adapter is attached on every call, including each call from onRestart, all
        // wrapping the same list.
        myAdapter = new MyAdapter(R.layout.item_prescription_record, mInspectionBeanList);
        insection_rl.setAdapter(myAdapter);
        // The list is emptied before the request, so a refresh replaces the old rows instead of
        // adding to them.
        mInspectionBeanList.clear();
        queryPrescriptionRecordList();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen repeats the whole load: new adapter, empty list and a new
        // request.
        initData();
    }

    private void queryPrescriptionRecordList() {
        ll_progress.setVisibility(View.VISIBLE);
        final JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        // Only page 1 is requested, sent as the string "1"; the screen has no paging for further
        // records.
        params.put("pageNow", "1");
        String url = "module=STW&action=HealthRecord&method=queryPrescriptionRecordList&token=" + MyApplication.tokenId;
        ServiceServletProxy.getDefault().request(url, params, MyApplication.secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray dataObjects) {
                ll_progress.setVisibility(View.INVISIBLE);
                // An empty or null result clears the list again and shows the "none" view in place
                // of rows.
                if (dataObjects == null || dataObjects.size() == 0) {
                    mInspectionBeanList.clear();
                    myAdapter.notifyDataSetChanged();
                    none.setVisibility(View.VISIBLE);
                    return;
                }
                none.setVisibility(View.GONE);
                try {
                    // The array is serialized and parsed into PrescriptionBean objects; if parsing
                    // throws, the list keeps its current rows and is still refreshed below.
                    List<PrescriptionBean> prescriptionBeans = JSON.parseArray(JSON.toJSONString(dataObjects), PrescriptionBean.class);
                    mInspectionBeanList.addAll(prescriptionBeans);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(SystemException ex) {
                // On failure the progress frame is hidden, but the list and the "none" view are
                // left as they were.
                Log.error(this, ex);
                ll_progress.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Binds each PrescriptionBean to one row and makes the whole row open that record's images.
     */
    public class MyAdapter extends BaseQuickAdapter<PrescriptionBean, BaseViewHolder> {
        public MyAdapter(int item_recyleview_legter, List<PrescriptionBean> datas) {
            super(item_recyleview_legter, datas);
        }

        @Override
        protected void convert(BaseViewHolder helper, final PrescriptionBean item) {
            // The prescribe date and the hospital name shown here are also sent to the detail
            // screen, which displays them without fetching them again.
            helper.setText(R.id.inspect_Time_TextView, item.getPrescribeDate());
            helper.setText(R.id.inspect_Hospital_TextView, item.getHospitalName());
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), PrescriptionAddImageActivity.class);
                    // "recId" is the key PrescriptionAddImageActivity reads to query the record's
                    // images.
                    intent.putExtra("recId", item.getRecId());
                    intent.putExtra("time", item.getPrescribeDate());
                    intent.putExtra("hospitalName", item.getHospitalName());
                    intent.putExtra("patientId",patientId);
                    startActivity(intent);
                }
            });

        }
    }
}
