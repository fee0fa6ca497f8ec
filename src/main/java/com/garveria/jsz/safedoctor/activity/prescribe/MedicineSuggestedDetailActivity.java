/*
 * Shows and edits one medication-suggestion template: a name field plus a list of medicine
 * entries, drawn by the inner adapter from the shared medicines list. When the launching intent
 * carries a template id, initData fetches that template's entries from the server; otherwise the
 * list starts empty. Entries are added through AddMedicineActivity and edited through
 * MedicineDetailUpdateNewActivity, and onActivityResult merges the results back into medicines.
 * isModify records unsaved changes, so that the back key and the back button ask before leaving.
 * Saving checks the name and every entry, then posts the whole list in one request; deleting posts
 * only the template id, and on success each request finishes the screen.
 */
package com.garveria.jsz.safedoctor.activity.prescribe;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.MedicineBBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.QiutSelfDialog;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 用药建议模板详情
 * </pre>
 */
public class MedicineSuggestedDetailActivity extends BaseActivity {

    /**
     * Adapter bound to medicines; every add, remove or in-place edit of that list in this class is
     * followed by notifyDataSetChanged on it.
     */
    private MedicineAdapter medicineAdapter;
    /**
     * Read from the intent in initView. When it is empty, the screen edits a new template: no
     * entries are fetched and no tempId is sent on save.
     */
    private String templateId;
    /**
     * When non-empty, this prefills the name field and shows the delete-template button.
     */
    private String templateName;
    private TextView mTvSave;
    private EditText etName;
    private View add;

    /**
     * Set by name edits, added entries and updated entries. Only the back key and the back button
     * read it, to decide whether to confirm leaving.
     */
    private boolean isModify = false;
    /**
     * Request codes that tell the add result apart from the edit result in onActivityResult.
     */
    private static final int ADD_MEDICAL_CODE = 101;
    private static final int UPDATE_MEDICAL_CODE = 102;
    /**
     * Adapter position of the row whose edit screen was opened last. onActivityResult starts its
     * search for the matching entry from here.
     */
    private int updatePosition = 0;
    /**
     * The one list shared by the adapter, the save payload and result handling. Edits overwrite
     * its entries in place rather than replacing them.
     */
    private ArrayList<MedicineBBean> medicines = new ArrayList<>();
    /**
     * Switch value from the intent. When it is "1", rows hide the image, price, manufacturer and
     * shop.
     */
    private String medicineBiddingSwitch;

    /**
     * Optional id, sent with the template fetch only when non-empty.
     */
    private String medicineId;

    @Override
    public int getBaseView() {
        return R.layout.activity_medicine_suggested_detail;
    }

    @Override
    public String getTitleName() {
        return "用药建议模板";
    }

    @Override
    protected String getSaveName() {
        return "";
    }

    @Override
    protected boolean getshowSave() {
        return true;
    }

    @Override
    public void initView(View view) {
        // mTvSave and add are looked up here, and initData later attaches their click listeners,
        // so the listeners rely on these lookups.
        mTvSave = findViewById(R.id.tv_save);
        etName = findViewById(R.id.et_name);
        add = findViewById(R.id.add);
        View delete = findViewById(R.id.delete);
        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is given the medicines list itself, which is why later changes to that list
        // only need notifyDataSetChanged.
        medicineAdapter = new MedicineAdapter(R.layout.item_medicine, medicines);
        recyclerView.setAdapter(medicineAdapter);

        Intent intent = getIntent();
        templateId = intent.getStringExtra("templateId");
        templateName = intent.getStringExtra("templateName");
        // Only afterTextChanged acts: any change to the name marks the template as modified.
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isModify = true;
            }
        });
        // The watcher is attached before the name is prefilled, so opening an existing template
        // with a name already sets isModify.
        if (!TextUtils.isEmpty(templateName)) {
            etName.setText(templateName);
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QiutSelfDialog qiutSelfDialog = new QiutSelfDialog(MedicineSuggestedDetailActivity.this);
                    qiutSelfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {

                        }
                    });
                    qiutSelfDialog.setYesOnclickListener("删除", new QiutSelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            // The template is deleted on the server only after the user confirms
                            // in the dialog.
                            deleteTemp();
                        }
                    });
                    qiutSelfDialog.setTitle("温馨提示");
                    qiutSelfDialog.setMessage("确定删除此模板？");
                    qiutSelfDialog.show();
                }
            });
        } else {
            // A new template has nothing on the server to delete, so the button is hidden.
            delete.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        medicineBiddingSwitch = intent.getStringExtra("medicineBiddingSwitch");
        // This is read in initData, so showTemplistByTempId runs after it is set and can include
        // it in the request.
        medicineId = intent.getStringExtra("medicineId");
        //自己添加
        if (!TextUtils.isEmpty(templateId)) {
            // In this branch no add listener is set here; the fetch's success callback installs
            // it. If the fetch fails or returns no entries, the add button has no listener.
            showTemplistByTempId();
        } else {
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(MedicineSuggestedDetailActivity.this, AddMedicineActivity.class);
                    // The switch is forwarded to the add screen only when it is "1" and only on
                    // this new-template path.
                    if ("1".equals(medicineBiddingSwitch)) {
                        i.putExtra("medicineBiddingSwitch", medicineBiddingSwitch);
                    }
                    startActivityForResult(i, ADD_MEDICAL_CODE);
                }
            });
        }

        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operateTemp();
            }
        });
    }

    /**
     * Guards against overlapping save requests. It is set at the start of operateTemp and cleared
     * on each validation failure, on request error and on an empty response. On success the
     * activity finishes, so it is not cleared.
     */
    boolean isgo = false;

    /**
     * 保存模板
     */
    private void operateTemp() {
        if (isgo) {
            return;
        }
        isgo = true;
        // The credentials come from preferences and are null when absent; they are passed to the
        // request unchanged.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        JSONObject data = new JSONObject();

        //名字
        String tempName = etName.getText().toString().trim();
        // The name is checked before the entry list, so an empty name is reported even when the
        // list is also empty.
        if (TextUtils.isEmpty(tempName)) {
            Toast.makeText(this, "模板名不能为空", Toast.LENGTH_SHORT).show();
            isgo = false;
            return;
        }
        // tempId is added only when editing an existing template. Without it the request carries
        // only the name and the entries.
        if (!TextUtils.isEmpty(templateId)) {
            data.put("tempId", templateId);
        }
        data.put("tempName", tempName);
        JSONArray jsonArray = new JSONArray();
        String noData = "";
        // An empty list is rejected before any entry is examined.
        if (medicines.size() == 0) {
            Toast.makeText(this, "尚未维护模板！", Toast.LENGTH_SHORT).show();
            isgo = false;
            return;
        }
        // Each entry missing total, frequency, dosage or dosage unit, checked in that order, has
        // its name appended to noData once and is skipped. Only complete entries are serialized
        // into jsonArray.
        for (int i = 0; i < medicines.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            MedicineBBean medicineBBean = medicines.get(i);
            if (TextUtils.isEmpty(medicineBBean.getTotal())) {// 数量
                // The separator is left off only after the last entry. An incomplete entry
                // followed by complete ones still leaves a trailing separator, which is trimmed
                // below.
                if (i == medicines.size() - 1) {
                    noData = noData + medicineBBean.getItemName();
                } else {
                    noData = noData + medicineBBean.getItemName() + "、";
                }
                continue;
            } else if (TextUtils.isEmpty(medicineBBean.getFrequency())) {
                if (i == medicines.size() - 1) {
                    noData = noData + medicineBBean.getItemName();
                } else {
                    noData = noData + medicineBBean.getItemName() + "、";
                }
                continue;
            } else if (TextUtils.isEmpty(medicineBBean.getDosage())) {
                if (i == medicines.size() - 1) {
                    noData = noData + medicineBBean.getItemName();
                } else {
                    noData = noData + medicineBBean.getItemName() + "、";
                }
                continue;
            } else if (TextUtils.isEmpty(medicineBBean.getDosageUnit())) {
                if (i == medicines.size() - 1) {
                    noData = noData + medicineBBean.getItemName();
                } else {
                    noData = noData + medicineBBean.getItemName() + "、";
                }
                continue;
            }
            // All display and usage fields are copied as they are; medicineId and itemId are added
            // only when non-empty.
            jsonObject.put("manufacture", medicineBBean.getManufacture());
            jsonObject.put("itemName", medicineBBean.getItemName());
            jsonObject.put("price", medicineBBean.getPrice());
            jsonObject.put("shopName", medicineBBean.getShopName());
            jsonObject.put("medicineType", medicineBBean.getMedicineType());
            jsonObject.put("importedItemFlag", medicineBBean.getImportedItemFlag());
            jsonObject.put("spec", medicineBBean.getSpec());
            if (!TextUtils.isEmpty(medicineBBean.getMedicineId())) {
                jsonObject.put("medicineId", medicineBBean.getMedicineId());
            }
            if (!TextUtils.isEmpty(medicineBBean.getItemId())) {
                jsonObject.put("itemId", medicineBBean.getItemId());
            }
            jsonObject.put("usage", medicineBBean.getUsage());
            jsonObject.put("usageCode", medicineBBean.getUsageCode());
            jsonObject.put("frequency", medicineBBean.getFrequency());
            jsonObject.put("frequencyCode", medicineBBean.getFrequencyCode());
            jsonObject.put("dosage", medicineBBean.getDosage());
            jsonObject.put("dosageUnit", medicineBBean.getDosageUnit());
            jsonObject.put("dosageUnitCode", medicineBBean.getDosageUnitCode());
            jsonObject.put("direction", medicineBBean.getDirection());
            jsonObject.put("directionCode", medicineBBean.getDirectionCode());
            jsonObject.put("total", medicineBBean.getTotal());
            jsonObject.put("remarks", medicineBBean.getRemarks());
            jsonObject.put("propertyId", medicineBBean.getPropertyId());
            jsonObject.put("retailPackagingUnit", medicineBBean.getRetailPackagingUnit());
            jsonArray.add(jsonObject);
        }
        // Example: A and B incomplete, C complete. A adds "A、", B adds "B、" because it is not
        // last, and C adds nothing, giving "A、B、", which is trimmed to "A、B". If C were also
        // incomplete, the result would be "A、B、C" with nothing to trim.
        if (noData.endsWith("、")) {
            noData = noData.substring(0, noData.length() - 1);
        }
        // Any incomplete entry aborts the whole save and nothing is sent. The toast names every
        // incomplete entry.
        if (!TextUtils.isEmpty(noData)) {
            Toast.makeText(this, "请填写" + noData + "用药说明", Toast.LENGTH_SHORT).show();
            isgo = false;
            return;
        }
        // Reaching this point means no entry was skipped, so the array holds one object per entry
        // in medicines, in list order.
        data.put("jsona", jsonArray);


        String url = "module=STW"
                + "&action=SuggestOfDrug"
                + "&method=operateTemp&token="
                + tokenId;
        // The response is expected as a JSON object; the isgo flag is reset on every outcome
        // except a successful save.
        ServiceServletProxy.getDefault().request(url, data, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                isgo = false;
            }

            @Override
            public void success(JSONObject response) {
                // A null or empty object counts as failure: the flag is cleared and the screen
                // stays open so the user can retry.
                if (response == null || response.size() == 0) {
                    isgo = false;
                    return;
                }
                finish();
            }
        });
    }

    /**
     * 根据模板id获取模板详情
     */
    private void showTemplistByTempId() {
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        JSONObject data = new JSONObject();
        // tempId is always sent here, because this method is only called when templateId is
        // non-empty.
        data.put("tempId", templateId);
        if (!TextUtils.isEmpty(medicineId)) {
            data.put("medicineId", medicineId);
        }


        String url = "module=STW"
                + "&action=SuggestOfDrug"
                + "&method=showTemplistByTempId&token="
                + tokenId;
        // Errors are only logged, so the list stays empty and the add button keeps no listener.
        ServiceServletProxy.getDefault().request(url, data, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONArray response) {
                // Returning here skips both the refresh and the add-listener setup below.
                if (response == null || response.size() == 0) {
                    return;
                }
                // The array is turned back into text and parsed into beans with fastjson. The
                // beans are appended to medicines rather than replacing it.
                String jsonString = "" + response;
                List<MedicineBBean> jsona = JSON.parseArray(jsonString, MedicineBBean.class);
                if (jsona != null) {
                    medicines.addAll(jsona);
                }
                medicineAdapter.notifyDataSetChanged();
                // This listener does not forward medicineBiddingSwitch, unlike the one set in
                // initData for new templates.
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(MedicineSuggestedDetailActivity.this, AddMedicineActivity.class);
                        startActivityForResult(i, ADD_MEDICAL_CODE);
                    }
                });
            }
        });
    }


    /**
     * Binds one entry to item_medicine and wires its edit and delete buttons. Reads the activity's
     * switch, medicines list and updatePosition.
     */
    public class MedicineAdapter extends BaseQuickAdapter<MedicineBBean, BaseViewHolder> {


        public MedicineAdapter(int layoutResId, List<MedicineBBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper1, MedicineBBean item) {

            // When the switch is not "1", the image is loaded scaled to 96 by 75, with a
            // placeholder drawable.
            ImageView tupian = helper1.getView(R.id.tupian);
            if ("1".equals(medicineBiddingSwitch)) {
                tupian.setVisibility(View.GONE);
            } else {
                tupian.setVisibility(View.VISIBLE);
                ImageLoader2.loadImageScaledToViewSized(MedicineSuggestedDetailActivity.this, item.getImageUri(), R.drawable.icon_erweima_touxiang, tupian, 96, 75);

            }

            View update = helper1.getView(R.id.update);
            View delete = helper1.getView(R.id.delete);
            update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MedicineSuggestedDetailActivity.this, MedicineDetailUpdateNewActivity.class);
                    intent.putExtra("medicineBBean", item);
                    // The position is recorded at click time, so onActivityResult knows which row
                    // to start matching from.
                    updatePosition = helper1.getPosition();
                    startActivityForResult(intent, UPDATE_MEDICAL_CODE);
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QiutSelfDialog qiutSelfDialog = new QiutSelfDialog(MedicineSuggestedDetailActivity.this);
                    qiutSelfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {

                        }
                    });
                    qiutSelfDialog.setYesOnclickListener("删除", new QiutSelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            // The position is read again when the user confirms. Removal changes
                            // only the local list and does not set isModify; the server sees it
                            // only on the next save.
                            int position = helper1.getPosition();
                            medicines.remove(position);
                            medicineAdapter.notifyDataSetChanged();
                        }
                    });
                    qiutSelfDialog.setTitle("温馨提示");
                    qiutSelfDialog.setMessage("确定删除此药品？");
                    qiutSelfDialog.show();
                }
            });

            // Name and spec are joined with two spaces.
            helper1.setText(R.id.mingzi, item.getItemName() + "  " + item.getSpec());
            if ("1".equals(medicineBiddingSwitch)) {
                helper1.setGone(R.id.price, false);
                helper1.setGone(R.id.gongsi, false);
                helper1.setGone(R.id.yaodian, false);
            } else {

                helper1.setVisible(R.id.price, true);
                // Entries whose self-made flag is "1" hide the manufacturer and shop even when
                // prices are shown.
                if ("1".equals(item.getSelfmadeMedicineFlag())) {//自制药不显示公司、药店
                    helper1.setGone(R.id.gongsi, false);
                    helper1.setGone(R.id.yaodian, false);
                } else {
                    helper1.setVisible(R.id.gongsi, true);
                    helper1.setVisible(R.id.yaodian, true);
                }
                // These texts are set even when the views are hidden above, so the rows always
                // hold current values.
                helper1.setText(R.id.price, "¥" + item.getPrice());
                helper1.setText(R.id.gongsi, "【" + item.getManufacture() + "】");
                helper1.setText(R.id.yaodian, "【" + item.getShopName() + "】");
            }
            // Example: total "2" with unit "box" gives "x2box". With an empty total the field is
            // blank and the unit is not shown.
            String total = TextUtils.isEmpty(item.getTotal()) ? "" : "x" + item.getTotal()+isEmptyText(item.getRetailPackagingUnit());
            helper1.setText(R.id.total, total);
            String yongfa;
            // The usage line is usage, dosage, frequency and direction joined by two spaces, with
            // missing parts turned into "". The dosage unit and "/次" appear only when total is
            // set. Example: oral, 1, tablet, tid, after meals, total 2 gives "oral  1tablet/次  tid
            // after meals".
            if (!TextUtils.isEmpty(item.getDosage())) {
                yongfa = isEmptyText(item.getUsage()) + "  " +
                        isEmptyText(item.getDosage()) + (TextUtils.isEmpty(item.getTotal()) ? "" : isEmptyText(item.getDosageUnit()) + "/次  ") +
                        isEmptyText(item.getFrequency()) + "  " +
                        isEmptyText(item.getDirection());
            } else {
                yongfa = isEmptyText(item.getUsage()) + "  " +
                        isEmptyText(item.getDosage()) + (TextUtils.isEmpty(item.getTotal()) ? "" : isEmptyText(item.getDosageUnit()) + "/次  ") +
                        isEmptyText(item.getFrequency()) + "  " +
                        isEmptyText(item.getDirection());
            }
            helper1.setText(R.id.yongfa, yongfa);

            String jianyi = item.getRemarks();
            // The remarks view is hidden when the remarks are empty and shown with the text
            // otherwise.
            if (TextUtils.isEmpty(jianyi)) {
                helper1.setGone(R.id.jianyi, false);
            } else {
                helper1.setVisible(R.id.jianyi, true);
                helper1.setText(R.id.jianyi, "" + jianyi);
            }
        }
    }

    /**
     * Turns null or empty into "", so string concatenation never prints "null".
     */
    private String isEmptyText(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. Cancelled screens leave the list and isModify
        // untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == UPDATE_MEDICAL_CODE) {
                isModify = true;
                // The edited bean comes back as a Serializable extra and is copied field by field
                // into the stored entry, which keeps its object identity in medicines.
                MedicineBBean medicineBBean = (MedicineBBean) data.getSerializableExtra("medicineBBean");
                // The edited bean is matched by itemId when the stored bean has one, otherwise by
                // a non-empty medicineId. Only the first match, searching from the edited row, is
                // updated in place, then the loop stops. If nothing matches, the list is unchanged
                // but isModify is still set.
                for (int i = updatePosition; i < medicines.size(); i++) {
                    MedicineBBean medicineBean = medicines.get(i);
                    if (!TextUtils.isEmpty(medicineBean.getItemId())) {
                        if (medicineBean.getItemId().equals(medicineBBean.getItemId())) {
                            medicineBean.setManufacture(medicineBBean.getManufacture());
                            medicineBean.setItemName(medicineBBean.getItemName());
                            medicineBean.setPrice(medicineBBean.getPrice());
                            medicineBean.setShopName(medicineBBean.getShopName());
                            medicineBean.setMedicineType(medicineBBean.getMedicineType());
                            medicineBean.setImportedItemFlag(medicineBBean.getImportedItemFlag());
                            medicineBean.setSpec(medicineBBean.getSpec());
                            medicineBean.setItemId(medicineBBean.getItemId());
                            medicineBean.setUsage(medicineBBean.getUsage());
                            medicineBean.setUsageCode(medicineBBean.getUsageCode());
                            medicineBean.setFrequency(medicineBBean.getFrequency());
                            medicineBean.setFrequencyCode(medicineBBean.getFrequencyCode());
                            medicineBean.setDosage(medicineBBean.getDosage());
                            medicineBean.setDosageUnit(medicineBBean.getDosageUnit());
                            medicineBean.setDosageUnitCode(medicineBBean.getDosageUnitCode());
                            medicineBean.setDirection(medicineBBean.getDirection());
                            medicineBean.setDirectionCode(medicineBBean.getDirectionCode());
                            medicineBean.setTotal(medicineBBean.getTotal());
                            medicineBean.setRemarks(medicineBBean.getRemarks());
                            medicineBean.setPropertyId(medicineBBean.getPropertyId());
                            medicineBean.setRetailPackagingUnit(medicineBBean.getRetailPackagingUnit());
                            break;
                        }
                    } else {
                        if (!TextUtils.isEmpty(medicineBean.getMedicineId()) && medicineBean.getMedicineId().equals(medicineBBean.getMedicineId())) {
                            medicineBean.setManufacture(medicineBBean.getManufacture());
                            medicineBean.setItemName(medicineBBean.getItemName());
                            medicineBean.setPrice(medicineBBean.getPrice());
                            medicineBean.setShopName(medicineBBean.getShopName());
                            medicineBean.setMedicineType(medicineBBean.getMedicineType());
                            medicineBean.setImportedItemFlag(medicineBBean.getImportedItemFlag());
                            medicineBean.setSpec(medicineBBean.getSpec());
                            medicineBean.setItemId(medicineBBean.getItemId());
                            medicineBean.setUsage(medicineBBean.getUsage());
                            medicineBean.setUsageCode(medicineBBean.getUsageCode());
                            medicineBean.setFrequency(medicineBBean.getFrequency());
                            medicineBean.setFrequencyCode(medicineBBean.getFrequencyCode());
                            medicineBean.setDosage(medicineBBean.getDosage());
                            medicineBean.setDosageUnit(medicineBBean.getDosageUnit());
                            medicineBean.setDosageUnitCode(medicineBBean.getDosageUnitCode());
                            medicineBean.setDirection(medicineBBean.getDirection());
                            medicineBean.setDirectionCode(medicineBBean.getDirectionCode());
                            medicineBean.setTotal(medicineBBean.getTotal());
                            medicineBean.setRemarks(medicineBBean.getRemarks());
                            medicineBean.setPropertyId(medicineBBean.getPropertyId());
                            medicineBean.setRetailPackagingUnit(medicineBBean.getRetailPackagingUnit());
                            medicineBean.setMedicineId(medicineBBean.getMedicineId());
                            break;
                        }
                    }
                }
                // Runs whether or not a match was found.
                medicineAdapter.notifyDataSetChanged();
            } else if (requestCode == ADD_MEDICAL_CODE) {
                isModify = true;
                // The add screen returns a list, which is appended in its given order after the
                // existing entries.
                ArrayList<MedicineBBean> medicineBBeans = (ArrayList<MedicineBBean>) data.getSerializableExtra("medicines");
                medicines.addAll(medicineBBeans);
                medicineAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event of a press is intercepted. Repeats and other keys go to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isModify) {
                final QiutSelfDialog qiutSelfDialog = new QiutSelfDialog(MedicineSuggestedDetailActivity.this);
                qiutSelfDialog.setTitle("温馨提示");
                qiutSelfDialog.setMessage("确定要离开吗？");
                qiutSelfDialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        finish();
                    }
                });
                qiutSelfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                    }
                });
                qiutSelfDialog.show();
                // Returning true consumes the key, so the activity stays open until the user
                // confirms in the dialog.
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);

        }
    }

    //设置后退监听
    @Override
    public void setBackTopOnlickListnter() {
        if (isModify) {
            final QiutSelfDialog qiutSelfDialog = new QiutSelfDialog(MedicineSuggestedDetailActivity.this);
            qiutSelfDialog.setTitle("温馨提示");
            qiutSelfDialog.setMessage("确定要离开吗？");
            qiutSelfDialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    finish();
                }
            });
            qiutSelfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                }
            });
            qiutSelfDialog.show();
        } else {
            finish();
        }
    }

    /**
     * 删除模板
     */
    private void deleteTemp() {
        // Sends only the template id. Success finishes the screen whatever the response holds;
        // errors are only logged, so the screen stays open.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        JSONObject data = new JSONObject();

        data.put("tempId", templateId);

        String url = "module=STW"
                + "&action=SuggestOfDrug"
                + "&method=deleteTemp&token="
                + tokenId;
        ServiceServletProxy.getDefault().request(url, data, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONArray response) {
                finish();
            }
        });

    }

}
