/*
 * Renders the chat bubble for a prescription-renewal application and opens the diagnosis web page
 * when it is tapped. inflateContentView looks up the views once and attaches MeAdapter, backed by
 * mBuyShopList, to the RecyclerView. bindContentView then refills that same list from each bound
 * message's attachment. A tap on the bubble area or on any medicine row first requests the
 * medicine bidding config from the server. Both the error and the success callback then call
 * startActivity, which builds the intent from the hosting activity's extras and the message
 * sender.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.PackageServiceActivity;
import com.garveria.jsz.safedoctor.activity.webview.DiagnosisWEBActivity;
import com.garveria.jsz.safedoctor.entity.BuyShopBean;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.PreApplicationAttachment;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class PrescribingApplicationHelper extends MsgViewHolderBase {

    private TextView tvBuyMedicine;
    private RecyclerView rv;
    private TextView customizeDrugDetailTv;
    private TextView customizeDrugTv;
    private View click_tt;
    private PreApplicationAttachment attachment;
    private MeAdapter mCareAdapter;
    /**
     * MeAdapter is handed this list object, so bindContentView must clear and refill it in place
     * rather than assign a new list, or the rows would not follow the bound message.
     */
    private List<BuyShopBean> mBuyShopList = new ArrayList<>();
    private String mSuggestionId;

    public PrescribingApplicationHelper(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    @Override
    protected int getContentResId() {
        // 气泡layout
        return R.layout.item_preapp;
    }

    @Override
    protected void inflateContentView() {
        rv = findViewById(R.id.rv);
        ImageView tv = findViewById(R.id.iv);
        tvBuyMedicine = findViewById(R.id.tv_buy_medicine);
        customizeDrugDetailTv = findViewById(R.id.customize_drug_detail_tv);
        customizeDrugTv = findViewById(R.id.customize_drug_tv);
        tv.setImageResource(R.drawable.icon_preapp);
        tvBuyMedicine.setText("续方开药申请");
        click_tt = findViewById(R.id.click_tt);
        // The adapter and layout manager are created once per holder; later binds only change the
        // list contents.
        mCareAdapter = new MeAdapter(R.layout.item_medical_preapp, mBuyShopList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(mCareAdapter);
    }

    @Override
    protected void bindContentView() {
        // The cast requires a PreApplicationAttachment; any other attachment type throws
        // ClassCastException here.
        attachment = (PreApplicationAttachment) message.getAttachment();
        mSuggestionId = attachment.getSuggestionId();
        String prescriptionDesc = attachment.getPrescriptionDesc();
        JSONArray medicineList = attachment.getMedicineList();
        try {
            // Clearing first drops rows left over from the message this recycled holder showed
            // before; if parsing throws below, the list stays empty.
            mBuyShopList.clear();
            // The attachment's JSONArray is written out as text and parsed back into typed
            // BuyShopBean rows; the null check keeps the list empty when no list comes back.
            String jsonString = JSON.toJSONString(medicineList);
            List<BuyShopBean> medList = JSON.parseArray(jsonString, BuyShopBean.class);
            if (medList != null) {
                mBuyShopList.addAll(medList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Listeners are set again on every bind, and both run the same config-then-navigate flow.
        click_tt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSystemConfig();
            }
        });
        mCareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                getSystemConfig();
            }
        });
        // The description text and its label are shown or hidden together; GONE also removes their
        // space, so a message without a description shows only the medicine rows.
        if (!TextUtils.isEmpty(prescriptionDesc)) {
            customizeDrugDetailTv.setVisibility(View.VISIBLE);
            customizeDrugTv.setVisibility(View.VISIBLE);
            customizeDrugDetailTv.setText(prescriptionDesc);
        } else {
            customizeDrugDetailTv.setVisibility(View.GONE);
            customizeDrugTv.setVisibility(View.GONE);
        }


    }

    @Override
    protected int rightBackground() {
        return R.drawable.rectangle_white_radius;
    }


    @Override
    protected int leftBackground() {
        return R.drawable.rectangle_white_radius;
    }

    private String medicineBiddingSwitch;

    /**
     * The secret key and token are read from shared preferences; the token goes into the service
     * string, the key goes to the proxy and the config id is sent as the body. Navigation does not
     * wait on a usable result: a failure, an empty reply or a full reply each end in
     * startActivity.
     */
    private void getSystemConfig() {
        String secretKey2 = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        String service = "module=STW&action=SystemConfig&method=getSystemConfig&token=" + SharedPreferencesUtil
                .getInstance(context).getString(Constants.TokenId, null);
        JSONObject object = new JSONObject();
        object.put("configId", "medicine_bidding_config");
        ServiceServletProxy.getDefault().request(service, object, secretKey2, new
                ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException ex) {
                        Log.error(this, ex);
                        startActivity();

                    }

                    @Override
                    public void success(JSONObject res) {
                        // A null or empty reply skips parsing but still opens the page.
                        if (res == null || res.size() == 0) {
                            startActivity();
                            return;
                        }
                        String processResult = res.getString("processResult");
                        JSONObject content = res.getJSONObject("content");
                        if (content != null) {
                            // When the reply has no content object, medicineBiddingSwitch keeps
                            // whatever value an earlier reply set.
                            medicineBiddingSwitch = content.getString("medicineBiddingSwitch");
                        }
                        startActivity();
                    }
                });
    }

    private void startActivity() {
        // The ids come from the hosting chat activity's own intent, so this page gets the same
        // patient, consultation and order as that screen.
        Activity mainActivity = getMsgAdapter().getContainer().activity;
        String doctorUserId = mainActivity.getIntent().getStringExtra("doctorUserId");
        String consultationRecId = mainActivity.getIntent().getStringExtra("consultationRecId");
        String orderId = mainActivity.getIntent().getStringExtra("orderId");
        String patientId = mainActivity.getIntent().getStringExtra("patientId");
        // A missing type extra reads as 0; only type 4 sets preApplication to "1", so for example
        // type 0 or 3 gives "2".
        int type = mainActivity.getIntent().getIntExtra("type", 0);
        Intent intent = new Intent(context, DiagnosisWEBActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("consultationRecId", consultationRecId);
        intent.putExtra("patientAccId", message.getFromAccount());
        intent.putExtra("orderId", orderId);
        if (4 == type) {
            intent.putExtra("preApplication", "1");
        } else {
            intent.putExtra("preApplication", "2");
        }
        try {
            // packageFlag is added only when the host is PackageServiceActivity; in any other host
            // the extra is absent.
            if (mainActivity instanceof PackageServiceActivity) {
                intent.putExtra("packageFlag", "1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Started through the host activity with request code 1151, so the result is delivered to
        // that activity's onActivityResult.
        mainActivity.startActivityForResult(intent, 1151);
    }

    /**
     * Row adapter for the medicine list: each BuyShopBean shows its item name and spec separated
     * by two spaces, and its total prefixed with "x", e.g. total 3 shows "x3".
     */
    public class MeAdapter extends BaseQuickAdapter<BuyShopBean, BaseViewHolder> {

        public MeAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, BuyShopBean bean) {
            holder.setText(R.id.name, bean.getItemName() + "  " + bean.getSpec());
            holder.setText(R.id.total, "x" + bean.getTotal());
        }
    }

}
