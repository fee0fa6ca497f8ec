/*
 * Shows the doctor's medication-advice templates in a list and opens the detail screen to view one
 * or add one. Each onStart first fetches the bidding config and stores its medicineBiddingSwitch
 * value, then requests up to 100 templates whatever the config outcome, so the list reloads every
 * time the screen returns to the foreground. The switch sets the switchFlag sent with the list
 * request and also filters which returned templates reach the list. The adapter is built on the
 * templates field itself, so both callbacks update the screen by changing that list in place and
 * calling notifyDataSetChanged.
 */
package com.garveria.jsz.safedoctor.activity.prescribe;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.MedicineTemplateBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class MedicineSuggestedListActivity extends BaseActivity {

    private RecyclerView recycler;
    private View noData;
    private TextView mTvAddTag;
    private MedicineAdapter medicineAdapter;
    /**
     * Backing list shared by reference with medicineAdapter. It is cleared and refilled but never
     * reassigned, because the adapter keeps this exact instance.
     */
    private ArrayList<MedicineTemplateBean> templates = new ArrayList<>();
    /**
     * Null until a config response carries it. Only "1" and "0" change the filtering; any other
     * value, including null after a failed config call, keeps every template.
     */
    private String medicineBiddingSwitch;

    @Override
    protected String getSaveName() {
        return "";
    }

    @Override
    protected boolean getshowSave() {
        return true;
    }


    @Override
    protected void onStart() {
        // Runs on every start, not only on creation, so templates changed in the detail screen
        // appear when the user comes back.
        super.onStart();
        //初始化
        getSystemConfig();
    }

    /**
     * 获取系统配置
     */
    private void getSystemConfig() {
        String secretKey = StwPreferences.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
        String urlpath = "module=STW&action=SystemConfig&method=getSystemConfig" + "&token=" + tokenId;
        JSONObject json = new JSONObject();
        // Asks for the one config entry whose content holds medicineBiddingSwitch.
        json.put("configId", "medicine_bidding_config");
        ServiceServletProxy.getDefault().request(urlpath, json, secretKey, new ServiceServletProxy.Callback<JSONObject>(){
            @Override
            public void error(SystemException se){
                Log.error(this, se);
                showDrugsTempList();
            }

            @Override
            public void success(JSONObject result){
                // A null or empty result also goes on to the list request; the switch is only
                // overwritten when content is present.
                if (result != null && result.size() != 0) {
                    String processResult = result.getString("processResult");
                    JSONObject content = result.getJSONObject("content");
                    if (content != null){
                        medicineBiddingSwitch = content.getString("medicineBiddingSwitch");

                    }
                    showDrugsTempList();
                } else {
                    showDrugsTempList();

                }

            }
        });
    }

    /**
     * 获取模板列表
     */
    private void showDrugsTempList() {
        String secretKey = StwPreferences.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(getApplicationContext()).getString(Constants.UserId, null);
        String urlpath = "module=STW&action=SuggestOfDrug&method=showDrugsTempList&token=" + tokenId;
        JSONObject json = new JSONObject();
        json.put("docId", userId);
        json.put("pageNum", "1");
        json.put("pageSize", "100");
        // Only "1" sends "true"; "0", null and any other value send "false".
        if ("1".equals(medicineBiddingSwitch)){
            json.put("switchFlag", "true");
        }else {
            json.put("switchFlag", "false");
        }
        ServiceServletProxy.getDefault().request(urlpath,json,secretKey,new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException se) {
                Log.error(this, se);
                // A failed refresh keeps any list already shown and only switches to the empty
                // view when nothing has been loaded yet.
                if (templates.isEmpty()) {
                    noData.setVisibility(View.VISIBLE);
                    recycler.setVisibility(View.GONE);
                }
            }

            @Override
            public void success(JSONArray data) {
                // Cleared before data is checked, so an empty response also empties a list that
                // was filled earlier.
                templates.clear();
                if (data == null || data.size() == 0) {
                    noData.setVisibility(View.VISIBLE);
                    recycler.setVisibility(View.GONE);
                    medicineAdapter.notifyDataSetChanged();
                    return;
                } else {
                    String templateIds = "";
                    // The array is turned back into JSON text and parsed into beans, one per
                    // element.
                    List<MedicineTemplateBean> sugList = JSON.parseArray(data + "", MedicineTemplateBean.class);
                    if(sugList != null){
                        for (int i = 0; i < sugList.size(); i++) {
                            // Example: templates with medicineIds "m1", "" and null. Switch "1"
                            // keeps only the first, switch "0" keeps the other two, and any other
                            // switch value keeps all three.
                            if ("1".equals(medicineBiddingSwitch)){
                                if (!TextUtils.isEmpty(sugList.get(i).getMedicineId())) {
                                    templates.add(sugList.get(i));
                                }
                            }else if ("0".equals(medicineBiddingSwitch)){
                                if (TextUtils.isEmpty(sugList.get(i).getMedicineId())) {
                                    templates.add(sugList.get(i));
                                }
                            }else {
                                templates.add(sugList.get(i));
                            }
                        }
                    }
                    // Visibility follows the filtered list, so a non-empty response whose items
                    // are all filtered out still shows the empty view.
                    if(templates.size() > 0){
                        noData.setVisibility(View.GONE);
                        recycler.setVisibility(View.VISIBLE);
                    }else {
                        noData.setVisibility(View.VISIBLE);
                        recycler.setVisibility(View.GONE);
                    }
                    medicineAdapter.notifyDataSetChanged();

                    if (sugList != null) {
                        String templateNames = "";
                        for (int i = 0; i < sugList.size(); i++) {
                            MedicineTemplateBean template = sugList.get(i);
                            if (i == sugList.size() - 1) {
                                templateIds += template.getTemplateId();
                                templateNames += template.getTemplateName();
                            }else {
                                templateIds += template.getTemplateId() + ",";
                                templateNames += template.getTemplateName() + ",";
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_medicine_suggested_list;
    }

    @Override
    public String getTitleName() {
        return "用药建议模板";
    }

    @Override
    public void initView(View view) {
        // The request callbacks use recycler, noData and medicineAdapter, so these must be
        // assigned before a response arrives.
        recycler = ((RecyclerView) findViewById(R.id.recycler));
        noData =  findViewById(R.id.noData);
        mTvAddTag = (TextView) findViewById(R.id.tv_add_tag);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        medicineAdapter = new MedicineAdapter(R.layout.item_medicine_template, templates);
        recycler.setAdapter(medicineAdapter);
        medicineAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(MedicineSuggestedListActivity.this,MedicineSuggestedDetailActivity.class);
                // position indexes the same filtered templates list that the adapter renders, so
                // it picks the clicked template.
                MedicineTemplateBean medicineTemplateBean = templates.get(position);
                intent.putExtra("templateId",medicineTemplateBean.getTemplateId());
                intent.putExtra("templateName",medicineTemplateBean.getTemplateName());
                intent.putExtra("medicineId",medicineTemplateBean.getMedicineId());
                // The switch extra is passed only when bidding is on; otherwise the detail screen
                // receives no such extra.
                if ("1".equals(medicineBiddingSwitch)){
                    intent.putExtra("medicineBiddingSwitch",medicineBiddingSwitch);
                }
                startActivity(intent);
            }
        });
        mTvAddTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen with no template extras, unlike the item click above.
                Intent intent = new Intent(MedicineSuggestedListActivity.this,MedicineSuggestedDetailActivity.class);
                if ("1".equals(medicineBiddingSwitch)){
                    intent.putExtra("medicineBiddingSwitch",medicineBiddingSwitch);
                }
                startActivity(intent);
            }
        });


    }

    /**
     * Binds each template row: the template name goes to one text view and getItemName() to the
     * other.
     */
    public class MedicineAdapter extends BaseQuickAdapter<MedicineTemplateBean, BaseViewHolder>{

        public MedicineAdapter(int layoutResId, List<MedicineTemplateBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MedicineTemplateBean item) {
            helper.setText(R.id.name,item.getTemplateName());
            helper.setText(R.id.context,item.getItemName());
        }
    }
}
