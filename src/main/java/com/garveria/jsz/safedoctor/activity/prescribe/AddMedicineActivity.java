/*
 * Lets the user search for medicines by name, pick some from the results and return them to the
 * caller. Each search term, typed or tapped, is pushed to the front of a history of at most 20
 * tags. The history is saved under the "templateMedicine" preference as one semicolon-joined
 * string and reloaded when the view is built. The history list backs the TagFlowLayout, and the
 * medicines list backs the RecyclerView adapter; selection flags live on the MedicineBBean items.
 * When the intent's medicineBiddingSwitch is "1", queries go to a different endpoint, images and
 * prices are hidden, and item detail pages are not opened.
 */
package com.garveria.jsz.safedoctor.activity.prescribe;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.entity.MedicineBBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class AddMedicineActivity extends BaseActivity {


    private EditText etContext;
    private TextView search;
    private TagFlowLayout flowLayout;
    private TextView sure;
    private View no_data;
    private View data;
    private LinearLayout.LayoutParams params;
    /**
     * Search history shown as tags, newest first. The search and tag handlers rewrite the saved
     * preference from this list.
     */
    private List<String> all_label_List = new ArrayList<>();
    private TextView shuliang;
    private MedicineAdapter medicineAdapter;
    /**
     * Current search results, shared with MedicineAdapter; each item's selected flag is the
     * selection state read on confirm.
     */
    private List<MedicineBBean> medicines = new ArrayList<>();
    private static final int USE_MEDICAL_CODE = 101;
    /**
     * Read from the launching intent; only the value "1" changes behaviour, and any other value or
     * null takes the default path.
     */
    private String medicineBiddingSwitch;
    private TagAdapter<String> tagAdapter;

    @Override
    public String getTitleName() {
        return null;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    protected void initData() {

    }

    /**
     * Number of selected results, shown in the count label and driving the confirm button's
     * selected look; reset to 0 whenever the result list is cleared or reloaded.
     */
    int selectedCount = 0;

    @Override
    public void initView(View view) {
        medicineBiddingSwitch = getIntent().getStringExtra("medicineBiddingSwitch");
        // Hides the base activity's top bar; this layout supplies its own back button and search
        // row.
        findViewById(R.id.top).setVisibility(View.GONE);
        etContext = (EditText) findViewById(R.id.et_context);
        no_data = findViewById(R.id.no_data);
        data = findViewById(R.id.data);
        search = (TextView) findViewById(R.id.search);
        shuliang = (TextView) findViewById(R.id.shuliang);
        View iv_clear = findViewById(R.id.iv_clear);
        View clear = findViewById(R.id.clear);
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etContext.setText("");
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the tag history both on screen and in the preference. tagAdapter is
                // created at the end of initView, so it exists by the time any click arrives.
                all_label_List.clear();
                tagAdapter.notifyDataChanged();
                SharedPreferencesUtil.getInstance(getApplicationContext()).putString("templateMedicine", "");
            }
        });
        sure = (TextView) findViewById(R.id.sure);
        flowLayout = (TagFlowLayout) findViewById(R.id.flowLayout);
        RecyclerView recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//v 被点击的控件
                finish();
            }
        });
        // Restores the history saved by an earlier search; an empty or missing value leaves the
        // tag list empty. String.split drops trailing empty pieces, so "a;b;" gives two tags.
        String string = SharedPreferencesUtil.getInstance(this).getString("templateMedicine", null);
        if (!TextUtils.isEmpty(string)) {
            String[] split = string.split(";");
            for (int i = 0; i < split.length; i++) {
                all_label_List.add(split[i]);
            }
        }
        medicineAdapter = new MedicineAdapter(R.layout.item_medicine_add, medicines);
        recycler.setAdapter(medicineAdapter);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//v 被点击的控件
                // Scans the list rather than trusting selectedCount, so the returned items are
                // exactly those flagged selected.
                ArrayList<MedicineBBean> selectMedicines = new ArrayList<>();
                for (int i = 0; i < medicines.size(); i++) {
                    MedicineBBean m = medicines.get(i);
                    if (m.isSelected()) {
                        selectMedicines.add(m);
                    }
                }
                if (selectMedicines.size() > 0) {
                    Intent intent = new Intent();
                    // The ArrayList goes in through the Serializable overload of putExtra, so
                    // MedicineBBean items must be serializable when the result is delivered.
                    intent.putExtra("medicines", selectMedicines);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // With nothing selected, the activity stays open and only shows a toast.
                    Toast.makeText(AddMedicineActivity.this, "请先选择药品", Toast.LENGTH_SHORT).show();
                }
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//v 被点击的控件
                String et_content = etContext.getText().toString().trim();
                if (TextUtils.isEmpty(et_content)) {
                    Toast.makeText(AddMedicineActivity.this, "输入不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Inserting first and then dropping later copies moves a repeated term to the
                // front. Example: history x,y,z and search x gives x,x,y,z. The copy at index 1 is
                // removed and i steps back, so str ends as "x;y;z".
                all_label_List.add(0, et_content);
                String str = "";
                for (int i = 0; i < all_label_List.size(); i++) {
                    String s = all_label_List.get(i);
                    // Entries at index 20 or beyond are removed as they are reached, capping the
                    // history at 20 tags.
                    if (i < 20) {
                        if (s.equals(et_content) && i != 0) {
                            all_label_List.remove(i);
                            i--;
                        } else {
                            if (i == all_label_List.size() - 1) {
                                str = str + s;
                            } else {
                                str = str + s + ";";
                            }
                        }
                    } else {
                        all_label_List.remove(i);
                        i--;
                    }
                }
                tagAdapter.notifyDataChanged();
                SharedPreferencesUtil.getInstance(getApplicationContext()).putString("templateMedicine", str);
                // The query and the server-side history record use the trimmed text, not the raw
                // field contents.
                queryGoodsByGname(et_content);
                addSearchContent(et_content);
            }
        });

        etContext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field also discards the previous results and any selection, and
                // swaps to the empty-state panel. Any non-empty text only swaps panels; results
                // change only on a search or tag tap.
                if (TextUtils.isEmpty(s + "")) {
                    medicines.clear();
                    selectedCount = 0;
                    sure.setSelected(false);
                    shuliang.setText("已选中药品数(" + selectedCount + ")");
                    medicineAdapter.notifyDataSetChanged();
                    no_data.setVisibility(View.VISIBLE);
                    data.setVisibility(View.GONE);
                } else {
                    data.setVisibility(View.VISIBLE);
                    no_data.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // Runs last because the tag views inflate against flowLayout, which is looked up earlier
        // in this method.
        initTagAdapter();
    }

    //添加搜索内容，搜索栏的搜索和标签的搜索都要有效果
    private void addSearchContent(String searchContent) {
        // Sends the term to the server's search-history endpoint without waiting. The success
        // reply is ignored, and failures are only logged, so the local tag list never depends on
        // this call.
        final String userId = SharedPreferencesUtil.getInstance(this).getString("userId", null);

        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);

        JSONObject params = new JSONObject();
        params.put("searchContent", searchContent);
        params.put("userId", userId);
        params.put("app", "1");
        params.put("pageType", "13");
        String url = "module=STW&action=User&method=addSearchContent&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject dataElements) {
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    private void initTagAdapter() {
        // One LayoutParams object is shared by every tag view; the margins are in pixels (16 left
        // and top).
        params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(16, 16, 0, 0);


        //标签的适配器
        tagAdapter = new TagAdapter<String>(all_label_List) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.flag3_adapter, flowLayout, false);
                tv.setText(s);
                tv.setLayoutParams(params);
                return tv;
            }
        };
        flowLayout.setAdapter(tagAdapter);
        flowLayout.setOnTagClickListener(new com.zhy.view.flowlayout.TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, com.zhy.view.flowlayout.FlowLayout parent) {

                // The tag is read before the list is reordered, so the query and the text field
                // use the tapped term. Setting the field text also fires the text watcher, which
                // shows the results panel.
                String s = all_label_List.get(position);
                etContext.setText(s);
                queryGoodsByGname(s);
                addSearchContent(s);
                // Moves the tapped tag to the front without dropping any entry, then rewrites the
                // preference from the whole list. Example: a,b,c and a tap on c gives "c;a;b".
                all_label_List.remove(position);
                all_label_List.add(0, s);
                String str = "";
                for (int i = 0; i < all_label_List.size(); i++) {
                    if (i == all_label_List.size() - 1) {
                        str = str + all_label_List.get(i);
                    } else {
                        str = str + all_label_List.get(i) + ";";
                    }
                }
                SharedPreferencesUtil.getInstance(getApplicationContext()).putString("templateMedicine", str);
                tagAdapter.notifyDataChanged();
                // Returning false leaves the TagFlowLayout's own click handling unchanged.
                return false;
            }

        });

    }

    /**
     * Binds one search result per row. Each row's check view and row click act on the activity's
     * medicines list and selectedCount directly.
     */
    public class MedicineAdapter extends BaseQuickAdapter<MedicineBBean, BaseViewHolder> {

        public MedicineAdapter(int layoutResId, List<MedicineBBean> data) {
            super(layoutResId, data);
        }


        @Override
        protected void convert(BaseViewHolder h, MedicineBBean item) {
            ImageView tupian = h.getView(R.id.tupian);
            // In bidding mode the image is hidden and not loaded; otherwise it is loaded scaled to
            // 96 by 75 with a fallback drawable.
            if ("1".equals(medicineBiddingSwitch)) {
                tupian.setVisibility(View.GONE);
            } else {
                tupian.setVisibility(View.VISIBLE);
                ImageLoader2.loadImageScaledToViewSized(AddMedicineActivity.this, item.getImageUri(), R.drawable.icon_erweima_touxiang, tupian, 96, 75);
            }
            View jinkou = h.getView(R.id.jinkou);
            // Only a flag of 0 hides the jinkou marker; any other value shows it.
            if (item.getImportedItemFlag() == 0) {
                jinkou.setVisibility(View.GONE);
            } else {
                jinkou.setVisibility(View.VISIBLE);
            }
            // Codes other than 1, 2 or 3 are shown as received, including null.
            String medicineType = item.getMedicineType();
            //1：西药，2：中成药，3：中草药
            if ("1".equals(medicineType)) {
                medicineType = "西药";
            } else if ("2".equals(medicineType)) {
                medicineType = "中成药";
            } else if ("3".equals(medicineType)) {
                medicineType = "中草药";
            }
            h.setText(R.id.leixing, medicineType);
            h.setText(R.id.mingzi, item.getItemName());
            h.setText(R.id.guige, item.getSpec());
            // Bidding mode blanks the price and both bracketed fields. In normal mode, self-made
            // items (flag "1") show only the price.
            if ("1".equals(medicineBiddingSwitch)) {
                h.setText(R.id.price, "");
                h.setText(R.id.gongsi, "");
                h.setText(R.id.yaodian, "");
            } else {
                h.setText(R.id.price, "￥" + item.getPrice());
                //是否是自制药, 1是 0否
                if ("1".equals(item.getSelfmadeMedicineFlag())) {
                    h.setText(R.id.gongsi, "");
                    h.setText(R.id.yaodian, "");
                } else {
                    h.setText(R.id.gongsi, "【" + item.getManufacture() + "】");
                    h.setText(R.id.yaodian, "【" + item.getShopName() + "】");
                }
            }
            //库存数量，为0则无法选中
            if ("0".equals(item.getStockCount())) {
                h.getView(R.id.iv_gou).setVisibility(View.GONE);
                h.setVisible(R.id.nocount, true);
            } else {
                h.getView(R.id.iv_gou).setVisibility(View.VISIBLE);
                h.setVisible(R.id.nocount, false);
            }
            h.getView(R.id.iv_gou).setSelected(item.isSelected());
            // The position is captured at bind time; every tap ends with notifyDataSetChanged,
            // which rebinds rows so the captured positions match the list again.
            final int position = h.getPosition();
            h.getView(R.id.iv_gou).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//v 被点击的控件

                    if (medicines.get(position).isSelected()) {
                        medicines.get(position).setSelected(false);
                        // selectedCount is changed by these taps and reset when the list is
                        // cleared. The label and the enabled look of the confirm button follow
                        // this counter, not a fresh scan of the list.
                        selectedCount--;
                    } else {
                        medicines.get(position).setSelected(true);
                        selectedCount++;
                    }
                    if (selectedCount == 0) {
                        sure.setSelected(false);
                    } else {
                        sure.setSelected(true);
                    }
                    shuliang.setText("已选中药品数(" + selectedCount + ")");
                    medicineAdapter.notifyDataSetChanged();
                }
            });

            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//v 被点击的控件
                    // In bidding mode a row tap does nothing. Otherwise it opens the drug detail
                    // page in a web activity, passing itemId and propertyId as query parameters.
                    if ("1".equals(medicineBiddingSwitch)) {
                        return;
                    }
                    Intent intent = new Intent(AddMedicineActivity.this, NoTabWEBActivity.class);
                    String dizhi = "https://app.pharmacy-portal.example/stw-web/mobile/newtest/Web2/drug-information.html" +
                            "?itemId=" + item.getItemId() + "&porpertyId=" + item.getPropertyId();
                    intent.putExtra("url", dizhi);
                    startActivity(intent);

                }
            });
        }
    }

    /**
     * Loads up to 100 matches (page 1) for the name. The endpoint is chosen by
     * medicineBiddingSwitch, and the user id is sent as both doctorUserId and doctorId.
     */
    private void queryGoodsByGname(String goodsName) {
        final String secretKey = SharedPreferencesUtil.getInstance(this).getString("secretKey", null);
        final String tokenId = SharedPreferencesUtil.getInstance(this).getString("tokenId", null);
        final String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        JSONObject params = new JSONObject();
        params.put("goodsName", goodsName);
        params.put("pageNum", "1");
        params.put("pageSize", "100");
        params.put("doctorUserId", userId);
        params.put("doctorId", userId);
        String url = "";
        if ("1".equals(medicineBiddingSwitch)) {
            url = "module=STW&action=MedicalBidding&method=queryGoodsByGname&token=" + tokenId;
        } else {
            url = "module=STW&action=SuggestOfDrug&method=queryGoodsByGname&token=" + tokenId;
        }
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray list) {
                // Any reply first drops the old results and resets the selection count and confirm
                // button, so selections never carry over between searches.
                medicines.clear();
                selectedCount = 0;
                sure.setSelected(false);
                shuliang.setText("已选中药品数(" + selectedCount + ")");
                if (list != null && list.size() != 0) {
                    try {
                        // The array is reparsed from its JSON text into MedicineBBean objects. If
                        // parsing throws, the list stays empty after the clear above, and no toast
                        // is shown.
                        List<MedicineBBean> addViewBeans = JSON.parseArray(list + "", MedicineBBean.class);
                        if (addViewBeans != null) {
                            medicines.addAll(addViewBeans);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        e.toString();
                    }
                } else {
                    // A null or empty array shows a "not found" toast and leaves an empty list.
                    Toast.makeText(AddMedicineActivity.this, "未找到相关药品", Toast.LENGTH_SHORT).show();
                }
                medicineAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(SystemException e) {
                // On error, the previous results and selection stay as they were.
                Log.error(this, e);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only for request code USE_MEDICAL_CODE with RESULT_OK and non-null data, the returned
        // intent is passed on unchanged as this activity's result, and the activity closes.
        if (requestCode == USE_MEDICAL_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        }
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_add_medicine;
    }
}
