/*
 * Lets the user create, edit or delete a Chinese medicine prescription template. initData reads an
 * optional TCMUseWayBean from the intent. When one is present, the screen is filled from it and
 * runs in edit mode, and the delete button appears. The herb list is edited in
 * TCMTemplateUpdateActivity and comes back through onActivityResult. getSelectedMedata loads the
 * frequency and usage options and builds their pickers; only after that does it make the two rows
 * clickable. addTcmTemplate maps the shown names back to codes and posts an add or an update.
 * isupdate records unsaved edits for the back confirmation, and isgo blocks duplicate saves.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.Frwquency;
import com.garveria.jsz.safedoctor.entity.TCMBean;
import com.garveria.jsz.safedoctor.entity.TCMUseWayBean;
import com.garveria.jsz.safedoctor.entity.UsageBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.QiutSelfDialog;
import com.garveria.jsz.safedoctor.view.SelectDataDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * 注释:中药模板
 */

public class TCMTemplateActivity extends BaseActivity {

    /**
     * Request code used to start the herb editor; onActivityResult only handles results that carry
     * this code.
     */
    private static final int TCM_FOR_RESULT = 100;

    private TextView mTvSave;
    private EditText etChineseMedicineTemplate;
    private RelativeLayout rlUseMedicineFrequency;
    private TextView tvUseMedicineFrequency;
    private RelativeLayout rlUseMedicineWay;
    private TextView tvUseMedicineWay;
    private TextView tvUpdate;
    private RecyclerView recyclerChineseMedicine;
    /**
     * Herb rows shown by tcmAdapter, which gets this same list at construction. The code only
     * changes it in place (addAll, clear), each time followed by notifyDataSetChanged.
     */
    private ArrayList<TCMBean> tcmBeanList = new ArrayList<>();
    private TCMAdapter tcmAdapter;
    /**
     * Null means a new template is being created. Non-null means editing, which switches save to
     * the update call and enables delete.
     */
    private TCMUseWayBean tcmUseWayBean;
    /**
     * Parsed option lists, filled in getSelectedMedata. They stay null until that response
     * arrives, and a save before then sends no frequencyCode or usageCode.
     */
    private List<Frwquency> frequencyBean;
    private List<UsageBean> usageBean;
    private TextView tvDelete;

    @Override
    protected void initData() {
        // Template passed in under the key "TCMUseWayBean"; absent when the screen opens to create
        // a new one.
        tcmUseWayBean = (TCMUseWayBean) getIntent().getSerializableExtra("TCMUseWayBean");

        //模板名称监听
        etChineseMedicineTemplate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text change counts as an unsaved edit, including the programmatic setText in
                // the edit branch below, which is why that branch clears the flag again.
                isupdate = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //点击修改
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TCMTemplateActivity.this, TCMTemplateUpdateActivity.class);
                // Sends the current herb list; the editor is expected to return the whole list
                // under the same key.
                intent.putExtra("TCMBean", tcmBeanList);
                startActivityForResult(intent, TCM_FOR_RESULT);
            }


        });


        // The adapter is created before the edit-mode prefill, so the notifyDataSetChanged there
        // has an adapter to refresh.
        tcmAdapter = new TCMAdapter(R.layout.item_tcm, tcmBeanList);
        recyclerChineseMedicine.setAdapter(tcmAdapter);


        //显示修改的数据
        if (tcmUseWayBean != null) {
            etChineseMedicineTemplate.setText(tcmUseWayBean.getPrescriptionName());
            // setText above fired the watcher; reset so that an untouched loaded template does not
            // prompt on back.
            isupdate = false;
            tvUseMedicineFrequency.setText(tcmUseWayBean.getFrequencyName());
            tvUseMedicineWay.setText(tcmUseWayBean.getMethodName());
            ArrayList<TCMBean> detail = tcmUseWayBean.getDetail();
            if (detail != null) {
                // A template without detail leaves the herb list empty.
                tcmBeanList.addAll(detail);
            }
            tcmAdapter.notifyDataSetChanged();
            // Delete is offered only in edit mode; in create mode the button keeps its layout
            // visibility and gets no listener.
            tvDelete.setVisibility(View.VISIBLE);
            //删除模板
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final QiutSelfDialog qiutSelfDialog = new QiutSelfDialog(TCMTemplateActivity.this);
                    qiutSelfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            qiutSelfDialog.dismiss();
                        }
                    });
                    qiutSelfDialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            qiutSelfDialog.dismiss();
                            // The dialog closes before the request is sent; the screen itself
                            // closes only if the server returns a non-empty result.
                            deleteTcmTemplate();
                        }
                    });
                    qiutSelfDialog.setTitle("温馨提示");
                    qiutSelfDialog.setMessage("确定删除该记录吗？");
                    qiutSelfDialog.show();
                }
            });
        }

        //保存中药模板
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTcmTemplate();
            }
        });

        //获取中草药的用法用量
        getSelectedMedata();

    }

    /**
     * Both pickers are built in getSelectedMedata's success callback and stay null before it.
     */
    private SelectDataDialog frequencyDialog;

    //自定义封装对话框

    private SelectDataDialog usageDialog;

    /**
     * Set by name edits, by opening either picker and by returning from the herb editor; cleared
     * only after the edit-mode prefill. Both back handlers read it.
     */
    boolean isupdate = false;
    boolean isgo = false;//是否正在提交

    private void deleteTcmTemplate() {
        // Secret key and token come from preferences (null if absent). The token is appended to
        // the request string and the key goes to the proxy, the same as in the other two requests.
        String securitKey = StwPreferences.getInstance(TCMTemplateActivity.this).getString("secretKey", null);
        String tokentId = StwPreferences.getInstance(TCMTemplateActivity.this).getString("tokenId", null);
        JSONObject obj = new JSONObject();
        // tcmUseWayBean is non-null here, because the delete listener is attached only inside the
        // edit-mode branch.
        obj.put("templateId", tcmUseWayBean.getTemplateId());

        String url = "module=STW&action=FollowUpTcmPrescription&method=deleteTcmTemplate&token=" + tokentId;
        ServiceServletProxy.getDefault().request(url, obj, securitKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }

            @Override
            public void success(JSONObject result) {
                // A null or empty result leaves the screen open without a message; errors are only
                // logged.
                if (result == null || result.size() == 0) {
                } else {

                    finish();
                }
            }
        });
    }

    //新增和修改传入新的值
    private void addTcmTemplate() {
        // While a save request is pending, further taps return at once.
        if (isgo) {
            return;
        }
        // Set before validation, so every validation exit below must reset it; otherwise the save
        // button would stay locked.
        isgo = true;

        String securitKey = StwPreferences.getInstance(TCMTemplateActivity.this).getString("secretKey", null);
        String tokentId = StwPreferences.getInstance(TCMTemplateActivity.this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(TCMTemplateActivity.this).getString(Constants.UserId, null);

        JSONObject obj = new JSONObject();
        // userId may be null if the preference is missing; it is sent as-is.
        obj.put("doctorUserId", userId);
        //名称
        if (TextUtils.isEmpty(etChineseMedicineTemplate.getText().toString().trim())) {
            Toast.makeText(TCMTemplateActivity.this, "模板名称不正确！", Toast.LENGTH_SHORT).show();
            isgo = false;
            return;
        }
        obj.put("prescriptionName", etChineseMedicineTemplate.getText().toString().trim());
        //用药频率
        if (TextUtils.isEmpty(tvUseMedicineFrequency.getText().toString().trim())) {
            Toast.makeText(TCMTemplateActivity.this, "用药频率不可为空！", Toast.LENGTH_SHORT).show();
            isgo = false;
            return;
        } else {
            // Reverse lookup: the first entry whose name equals the trimmed label supplies
            // frequencyCode. If nothing matches, for example because the prefilled name is not in
            // the loaded list, the key is left out and the request still goes out.
            if (frequencyBean != null) {
                for (int i = 0; i < frequencyBean.size(); i++) {
                    Frwquency frequencyBean1 = frequencyBean.get(i);
                    if (tvUseMedicineFrequency.getText().toString().trim().equals(frequencyBean1.getName())) {
                        obj.put("frequencyCode", frequencyBean1.getFrequencyCode());
                        break;
                    }
                }
            }

        }

        //药方用法
        if (TextUtils.isEmpty(tvUseMedicineWay.getText().toString().trim())) {
            Toast.makeText(TCMTemplateActivity.this, "药方用法不可为空！", Toast.LENGTH_SHORT).show();
            isgo = false;
            return;
        } else {
            // Same name-to-code lookup for usage; an unmatched label sends the request without
            // usageCode.
            if (usageBean != null) {
                for (int i = 0; i < usageBean.size(); i++) {
                    UsageBean usageBean1 = usageBean.get(i);
                    if (tvUseMedicineWay.getText().toString().trim().equals(usageBean1.getName())) {
                        obj.put("usageCode", usageBean1.getCode());
                        break;
                    }
                }
            }

        }
        //用量
        JSONArray arr = new JSONArray();
        // Each herb becomes one object in tcmlist. tcmId prefers medicineId when it is non-empty:
        // with medicineId "" and tcmId "7", "7" is sent.
        for (int i = 0; i < tcmBeanList.size(); i++) {
            TCMBean tcmBean = tcmBeanList.get(i);
            JSONObject list = new JSONObject();
            list.put("unitCode", tcmBean.getUnitCode());
            list.put("methodCode", tcmBean.getMethodCode());
            list.put("doseage", tcmBean.getDoseage());
            //medicineId是中草药ID
            list.put("tcmId", TextUtils.isEmpty(tcmBean.getMedicineId()) ? tcmBean.getTcmId() : tcmBean.getMedicineId());
            list.put("unitName", tcmBean.getUnitName());
            list.put("methodName", tcmBean.getMethodName());
            list.put("name", tcmBean.getName());
            arr.add(list);
        }
        obj.put("tcmlist", arr);

        String url;
        //点击修改时，传入templateId
        if (tcmUseWayBean != null) {
            url = "module=STW&action=FollowUpTcmPrescription&method=updateTcmTemplate&token=" + tokentId;
            obj.put("templateId", tcmUseWayBean.getTemplateId());
        } else {
            url = "module=STW&action=FollowUpTcmPrescription&method=addTcmTemplate&token=" + tokentId;
        }
        ServiceServletProxy.getDefault().request(url, obj, securitKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
                // Both callbacks clear isgo so that the user can retry after a failure or an empty
                // response.
                isgo = false;
            }

            @Override
            public void success(JSONObject result) {
                isgo = false;
                // Only a non-empty result closes the screen; an empty one silently leaves the form
                // as it is.
                if (result == null || result.size() == 0) {
                } else {
                    finish();
                }
            }
        });
    }


    private void getSelectedMedata() {
        String securitKey = StwPreferences.getInstance(TCMTemplateActivity.this).getString("secretKey", null);
        String tokentId = StwPreferences.getInstance(TCMTemplateActivity.this).getString("tokenId", null);

        // The options request sends an empty body; only the token in the request string identifies
        // the caller.
        JSONObject obj = new JSONObject();
        String url = "module=STW&action=FollowUpTcmPrescription&method=getSelectedMedata&token=" + tokentId;
        ServiceServletProxy.getDefault().request(url, obj, securitKey, new ServiceServletProxy.Callback<JSONArray>() {

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }

            @Override
            public void success(JSONArray result) {
                if (result == null || result.size() == 0) {
                } else {
                    try {
                        //获取中草药的用法用量
                        JSONObject frequency = result.getJSONObject(0);
                        JSONObject usage = result.getJSONObject(1);
                        JSONArray frequencyCodeList = frequency.getJSONArray("frequencyCodeList");
                        JSONArray usageCodeList = usage.getJSONArray("usageCodeList");
                        //解析数据
                        frequencyBean = JSON.parseArray(frequencyCodeList + "", Frwquency.class);
                        usageBean = JSON.parseArray(usageCodeList + "", UsageBean.class);
                        //数据显示
                        ArrayList<String> dataFrequencyCodeList = new ArrayList<>();
                        ArrayList<String> dataUsageCodeList = new ArrayList<>();
                        if (frequencyBean != null) {
                            for (int i = 0; i < frequencyBean.size(); i++) {
                                Frwquency frequencyBean1 = frequencyBean.get(i);
                                dataFrequencyCodeList.add(frequencyBean1.getName());
                            }
                        }
                        if (usageBean != null) {
                            for (int i = 0; i < usageBean.size(); i++) {
                                UsageBean usageBean11 = usageBean.get(i);
                                dataUsageCodeList.add(usageBean11.getName());
                            }
                        }

                        //创建dialog
                        frequencyDialog = new SelectDataDialog(TCMTemplateActivity.this, dataFrequencyCodeList, SelectDataDialog.Selection.SINGLE, R.drawable.gou_selector, 15f, 10);
                        frequencyDialog.setSelectListener(new SelectDataDialog.SingleSelectListener() {
                            @Override
                            public void sendSelectedmsg(String selectData) {
                                tvUseMedicineFrequency.setText(selectData);
                            }
                        });
                        usageDialog = new SelectDataDialog(TCMTemplateActivity.this, dataUsageCodeList, SelectDataDialog.Selection.SINGLE, R.drawable.gou_selector, 15f, 10);
                        usageDialog.setSelectListener(new SelectDataDialog.SingleSelectListener() {
                            @Override
                            public void sendSelectedmsg(String selectData) {
                                tvUseMedicineWay.setText(selectData);
                            }
                        });

                        //用药频率弹窗
                        rlUseMedicineFrequency.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isupdate = true;
                                frequencyDialog.show();
                                // Title and clear-button visibility are set after show() on each
                                // open.
                                frequencyDialog.setTitle("用药频率");
                                frequencyDialog.setTvClearISShow(false);
                            }
                        });

                        //用法显示
                        rlUseMedicineWay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isupdate = true;
                                usageDialog.show();
                                usageDialog.setTitle("药方用法");
                                usageDialog.setTvClearISShow(false);
                            }
                        });


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void initView(View view) {
        // initData uses all of these fields, so they must be bound before it runs.
        mTvSave = (TextView) findViewById(R.id.tv_save);
        etChineseMedicineTemplate = (EditText) findViewById(R.id.ed_chinese_medicine_template);
        rlUseMedicineFrequency = (RelativeLayout) findViewById(R.id.rl_use_medicine_frequency);
        tvUseMedicineFrequency = (TextView) findViewById(R.id.tv_use_medicine_frequency);
        rlUseMedicineWay = (RelativeLayout) findViewById(R.id.rl_use_medicine_way);
        tvUseMedicineWay = (TextView) findViewById(R.id.tv_use_medicine_way);

        tvUpdate = (TextView) findViewById(R.id.tv_update);
        recyclerChineseMedicine = (RecyclerView) findViewById(R.id.recycler_chinese_medicine);
        tvDelete = (TextView) findViewById(R.id.tv_delete);

        // Vertical list with nested scrolling turned off, so it scrolls together with its parent
        // instead of on its own.
        recyclerChineseMedicine.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerChineseMedicine.setHasFixedSize(true);
        recyclerChineseMedicine.setNestedScrollingEnabled(false);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed return leaves the current herb list unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TCM_FOR_RESULT:
                    //添加数据请求
                    isupdate = true;
                    ArrayList<TCMBean> resultList = (ArrayList<TCMBean>) data.getSerializableExtra("TCMBean");
                    // The list is replaced, not merged: a null or empty result clears every herb.
                    tcmBeanList.clear();
                    if (resultList != null && resultList.size() > 0) {
                        tcmBeanList.addAll(resultList);
                    }
                    tcmAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }


    /**
     * Row binder: the dose text joins dosage and unit name with no separator, so "10" and "g" show
     * as "10g".
     */
    public class TCMAdapter extends BaseQuickAdapter<TCMBean, BaseViewHolder> {
        public TCMAdapter(int layoutResId, List<TCMBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TCMBean item) {
            helper.setText(R.id.tv_TCM_name, item.getName());
            helper.setText(R.id.tv_TCM_dosage, item.getDoseage() + item.getUnitName());
            helper.setText(R.id.tv_TCM_way, item.getMethodName());
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With unsaved edits, back asks for confirmation instead of leaving. It returns false for
        // every key without calling super, so the back key only closes the screen through the
        // finish calls here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isupdate) {
                final QiutSelfDialog qiutSelfDialog = new QiutSelfDialog(TCMTemplateActivity.this);
                qiutSelfDialog.setNoOnclickListener("继续", new QiutSelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        qiutSelfDialog.dismiss();
                    }
                });
                // The yes button, labelled "取消", discards changes and finishes; the no button,
                // labelled "继续", keeps the user on the screen.
                qiutSelfDialog.setYesOnclickListener("取消", new QiutSelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        finish();
                    }
                });
                qiutSelfDialog.setTitle("温馨提示");
                qiutSelfDialog.setMessage("当前模板尚未保存，是否继续？");
                qiutSelfDialog.show();
            } else {
                finish();
            }
        }
        return false;

    }

    @Override
    public void setBackTopOnlickListnter() {
        if (isupdate) {
            final QiutSelfDialog qiutSelfDialog = new QiutSelfDialog(TCMTemplateActivity.this);
            qiutSelfDialog.setNoOnclickListener("继续", new QiutSelfDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    qiutSelfDialog.dismiss();
                }
            });
            qiutSelfDialog.setYesOnclickListener("取消", new QiutSelfDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    finish();
                }
            });
            qiutSelfDialog.setTitle("温馨提示");
            qiutSelfDialog.setMessage("当前模板尚未保存，是否继续？");
            qiutSelfDialog.show();
        } else {
            finish();
        }
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_chinese_medicine_template;
    }

    @Override
    public String getTitleName() {
        return "中药模板";
    }

}
