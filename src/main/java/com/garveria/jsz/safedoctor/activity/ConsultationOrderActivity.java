/*
 * Lists the current doctor's past consultation orders for one patient and opens an order's message
 * history on tap. initData first runs the private initView, which reads patientId from the intent
 * and attaches the adapter, then getFindRecord requests the order history. A successful reply is
 * parsed into ConsultationOrderData objects and appended to the list that backs both the adapter
 * and the click handler. An error or an empty reply shows the placeholder layout instead of the
 * list.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.ConsultationOrderData;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class ConsultationOrderActivity extends BaseActivity {
    private static final String TAG = "ConsultationOrder";

    /**
     * The same list backs the adapter rows and the click handler, so a row's position indexes
     * straight into it.
     */
    private List<ConsultationOrderData> mConsultationOrderDataCountList = new ArrayList<ConsultationOrderData>();
    private ListView consultation_order_lv;
    private String patientId;
    private ConsulationOrderAdapter consulationOrderAdapter;
    private RelativeLayout nullnum_rl;

    private void initView() {
        patientId = getIntent().getStringExtra("patientId");
        nullnum_rl = (RelativeLayout) findViewById(R.id.nullnum_rl);
        consultation_order_lv = (ListView) findViewById(R.id.consultation_order_lv);
        consulationOrderAdapter = new ConsulationOrderAdapter();
        consultation_order_lv.setAdapter(consulationOrderAdapter);
        // Opens the order's message history, passing the order id, category, consultation record
        // id, response time and portrait URI for the tapped position.
        consultation_order_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ConsultationOrderActivity.this, HistoryMessageForOrderNewActivity.class);
                intent.putExtra("patientId", patientId);
                intent.putExtra("ordId", mConsultationOrderDataCountList.get(position).getOrdId());
                intent.putExtra("category", mConsultationOrderDataCountList.get(position).getCategory());
                intent.putExtra("consultationRecId", mConsultationOrderDataCountList.get(position).getConsultationRecId());
                intent.putExtra("ResponseTime", mConsultationOrderDataCountList.get(position).getResponseTime());
                intent.putExtra(Constants.PatientURL, mConsultationOrderDataCountList.get(position).getPortraitUri());
                startActivity(intent);
            }
        });
    }

    /**
     * Requests this patient's order history for the doctor whose userId is stored in preferences.
     * The session token goes in the query string and the stored SecretKey is passed to the proxy.
     */
    public void getFindRecord() {
        String SecretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        final String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);

        String doctorActionRecord = "module=STW&action=ConsultationOrder&method=getPatientHistoryConultationOrder" + "&token=" + tokenId;
        JSONObject object = new JSONObject();
        object.put("patientId", patientId);
        object.put("doctorUserId", userId);
        ServiceServletProxy.getDefault().request(doctorActionRecord,
                object, SecretKey, new ServiceServletProxy.Callback<JSONArray>() {
                    @Override
                    public void error(SystemException e) {
                        nullnum_rl.setVisibility(View.VISIBLE);
                        consultation_order_lv.setVisibility(View.GONE);
                        Log.error(this, e);
                    }

                    @Override
                    public void success(JSONArray array) {
                        // Both a null array and an empty array show the "no records" placeholder
                        // and hide the list.
                        if (array == null || array.size() == 0) {
                            nullnum_rl.setVisibility(View.VISIBLE);
                            consultation_order_lv.setVisibility(View.GONE);
                        } else {
                            // The raw array is serialized again and parsed into typed
                            // ConsultationOrderData objects.
                            List<ConsultationOrderData> consultationOrderData = JSON.parseArray(array.toJSONString(), ConsultationOrderData.class);
                            if (consultationOrderData != null) {
                                // New results are appended to the list, not replacing it; the list
                                // starts empty because getFindRecord runs once from initData.
                                mConsultationOrderDataCountList.addAll(consultationOrderData);
                            }
                            nullnum_rl.setVisibility(View.GONE);
                            consultation_order_lv.setVisibility(View.VISIBLE);
                            // The placeholder is hidden and the adapter refreshed only after the
                            // shared list has been filled.
                            consulationOrderAdapter.notifyDataSetChanged();
                        }
                    }

                });
    }

    @Override
    protected void initData() {
        initView();
        getFindRecord();
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_consultation_order;
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public String getTitleName() {
        return "咨询记录";
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    public void initView(View view) {

    }

    /**
     * Reads mConsultationOrderDataCountList directly, so notifyDataSetChanged is the only refresh
     * it needs.
     */
    class ConsulationOrderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mConsultationOrderDataCountList.size();
        }

        @Override
        public Object getItem(int position) {
            return mConsultationOrderDataCountList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row view is inflated only when none is available for reuse. Its ViewHolder is
            // stored as the view's tag, so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = View.inflate(ConsultationOrderActivity.this, R.layout.item_consulationorder, null);
                viewHolder = new ViewHolder();
                viewHolder.item_consulation = (TextView) convertView.findViewById(R.id.item_consulation);
                viewHolder.item_doctorinfochat_money = (TextView) convertView.findViewById(R.id.item_doctorinfochat_money);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The first text shows the response time and the second shows the category name.
            viewHolder.item_consulation.setText(mConsultationOrderDataCountList.get(position).getResponseTime());
            viewHolder.item_doctorinfochat_money.setText(mConsultationOrderDataCountList.get(position).getCategoryName());
            return convertView;
        }
    }

    /**
     * Caches a row's two text views, kept in the row view's tag.
     */
    private class ViewHolder {
        private TextView item_consulation;

        private TextView item_doctorinfochat_money;
    }
}
