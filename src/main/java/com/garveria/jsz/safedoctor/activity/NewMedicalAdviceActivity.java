/*
 * Lets a user create or edit one traditional Chinese medicine prescription order and hands it back
 * to the calling screen as a MedicineAdvice in the result intent. onCreate binds the views, then
 * requests the selectable usage and frequency option lists from the server and fills the form from
 * any MedicineAdvice passed in. The drug rows live in one ArrayList: the RecyclerView adapter
 * displays it, it is sent to the drug-editing screen and replaced by that screen's result, and a
 * chosen template replaces it too. Saving validates the form, maps the chosen usage and frequency
 * texts back to their codes, and finishes with RESULT_OK.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.garveria.jsz.safedoctor.entity.HistoryTemplateList;
import com.garveria.jsz.safedoctor.entity.MedicineAdvice;
import com.garveria.jsz.safedoctor.entity.MedicineBasicData;
import com.garveria.jsz.safedoctor.entity.TCMBean;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.SelectDataDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 新增中药方剂(中医)
 */
public class NewMedicalAdviceActivity extends AppCompatActivity implements View.OnClickListener {


    private static final String TAG = NewMedicalAdviceActivity.class.getSimpleName();
    private ImageView iv_title_bar_left;
    private TextView tv_title_bar_text;
    private TextView tv_title_bar_right;
    private EditText type_EditText;//证型
    private EditText prescription_EditText;//名称

    private TextView usage_EditText;//中药用法
    private TextView description_EditText;//用法说明
    private LinearLayout description_LL;
    private LinearLayout usage_LL;
    private EditText total_EditText;//总量
    private ImageView addMedicine_ImageView;//添加药物
    private TextView deleteMedicine;//删除这条中药信息
    private RecyclerView recycler_medicine_list;
    private MedicineAdapter mMedicineAdapter;
    /**
     * Request code for the template picker; the drug-editing screen uses the literal 101 instead,
     * and onActivityResult switches on both values.
     */
    private static final int CHOOSE_TEMPLATE_REQUEST_CODE = 100;
    private TextView chooseTempletTextView;
    /**
     * Usage options from the server; only their names appear in the picker, and saveMedicine maps
     * a picked name back to getCode. Stays empty until the request's success callback fills it.
     */
    private List<MedicineBasicData.UsageCodeListBean> mUsageCodeListBeen = new ArrayList<>();
    /**
     * Frequency options, filled the same way; saveMedicine maps a picked name back to
     * getFrequencyCode.
     */
    private List<MedicineBasicData.FrequencyCodeListBean> mFrequencyCodeListBeen = new ArrayList<>();
    /**
     * Drug rows of the prescription. The adapter is built over this same list, so every change
     * here is followed by notifyDataSetChanged; the list is also sent to the drug-editing screen
     * and stored as the dose on save.
     */
    private ArrayList<TCMBean> mHistoryTemplateList = new ArrayList<>();
    /**
     * Advice being edited, read from the "MedicineAdvice" extra; null when creating. When present,
     * saveMedicine writes into this object, keeping its other fields and its create time.
     */
    private MedicineAdvice mMedicineAdvice;
    /**
     * Only the exact extra value "add" gives the new-order title; a missing extra or any other
     * value gives the edit title. The value is also passed on to the drug-editing screen.
     */
    private String add;
    /**
     * Index read from the "position" extra, -1 when absent, and returned unchanged in the result
     * intent.
     */
    private int position;
    private TextView noData_TextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_medical_advice);
        // initView must run first: initData calls notifyDataSetChanged on the adapter that
        // initView creates and writes into the views it binds.
        initView();
        initData();
    }

    // 创建弹出式列表对话框
    private void createContentView(final List<String> mList, String title, String isSelected, final TextView mTextChange) {
        // Opens a single-choice list with the current field text passed as the selected entry; a
        // pick only replaces the text of the given TextView, so saveMedicine later has to map that
        // text back to a code.
        SelectDataDialog selectDataDialog = new SelectDataDialog(NewMedicalAdviceActivity.this, mList, SelectDataDialog.Selection.SINGLE, R.drawable.gou_selector, 15f, 10);
        selectDataDialog.show();
        selectDataDialog.setSelected(isSelected);
        selectDataDialog.setSelectListener(new SelectDataDialog.SingleSelectListener() {
            @Override
            public void sendSelectedmsg(String bean) {
                mTextChange.setText(bean);
            }
        });
        selectDataDialog.setTitle(title);
        selectDataDialog.setTvClearISShow(false);
    }

    /**
     * Fetches the usage and frequency option lists. Both lists are cleared first so a repeated
     * call does not append duplicates; the request string carries module, action, method and the
     * stored token, and the stored key goes with the empty params. A null or empty response leaves
     * both lists empty, so the pickers open with no options.
     */
    private void getSelectedMedata() {
        mUsageCodeListBeen.clear();
        mFrequencyCodeListBeen.clear();
        String key = StwPreferences.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
        JSONObject params = new JSONObject();
        StringBuilder builder = new StringBuilder();
        builder.append("module=").
                append("STW").
                append("&action=FollowUpTcmPrescription").
                append("&method=getSelectedMedata").
                append("&token=").
                append(tokenId);
        ServiceServletProxy.getDefault().request(builder.toString(), params, key,
                new ServiceServletProxy.Callback<JSONArray>() {
                    @Override
                    public void success(JSONArray data) {
                        if (null == data || data.size() == 0) {
                            return;
                        }
                        // The array is re-parsed into MedicineBasicData items; frequency options
                        // come from element 0 and usage options from element 1, so the response
                        // has to hold at least two elements in that order.
                        List<MedicineBasicData> mMeDataList = JSON.parseArray(JSON.toJSONString(data), MedicineBasicData.class);
                        List<MedicineBasicData.UsageCodeListBean> usageCodeList = mMeDataList.get(1).getUsageCodeList();
                        List<MedicineBasicData.FrequencyCodeListBean> frequencyCodeList = mMeDataList.get(0).getFrequencyCodeList();
                        mUsageCodeListBeen.addAll(usageCodeList);
                        mFrequencyCodeListBeen.addAll(frequencyCodeList);


                    }

                    @Override
                    public void error(SystemException e) {
                        // A failed request is only logged; the option lists stay empty and the
                        // pickers show no entries.
                        Log.error(this, e);
                    }
                });
    }

    /**
     * Fills the form from the launching intent. Each field is copied only when its getter returns
     * non-null, so the layout's defaults stay otherwise; the frequency name goes into the
     * description view and the method name into the usage view.
     */
    private void initData() {
        getSelectedMedata();
        mHistoryTemplateList.clear();
        add = getIntent().getStringExtra("add");
        position = getIntent().getIntExtra("position", -1);
        mMedicineAdvice = (MedicineAdvice) getIntent().getSerializableExtra("MedicineAdvice");
        if (add != null && add.equals("add")) {
            tv_title_bar_text.setText("新增医嘱");
        } else {
            tv_title_bar_text.setText("修改医嘱");
        }
        // The empty-list hint shows when no advice was passed or its dose list is null; an
        // existing but empty dose list still hides it.
        if (mMedicineAdvice != null) {
            noData_TextView.setVisibility(View.GONE);
            if (mMedicineAdvice.getSyndromeOfTcm() != null) {
                type_EditText.setText(mMedicineAdvice.getSyndromeOfTcm());//类型
            }
            if (mMedicineAdvice.getName() != null) {
                prescription_EditText.setText(mMedicineAdvice.getName());// 医嘱名称或者项目

            }
            if (mMedicineAdvice.getTotal() != null) {
                total_EditText.setText(mMedicineAdvice.getTotal());// 总量
            }

            if (mMedicineAdvice.getFrequencyName() != null) {
                description_EditText.setText(mMedicineAdvice.getFrequencyName());//药物的用法
            }
            if (mMedicineAdvice.getMethodName() != null) {
                usage_EditText.setText(mMedicineAdvice.getMethodName());//用法
            }
            if (mMedicineAdvice.getDose() != null) {
                noData_TextView.setVisibility(View.GONE);
                // Rows are copied into the adapter's list rather than assigned to the field,
                // because the adapter was constructed over that list instance.
                mHistoryTemplateList.addAll(mMedicineAdvice.getDose());// 明细
                mMedicineAdapter.notifyDataSetChanged();
            } else {
                noData_TextView.setVisibility(View.VISIBLE);
            }
        } else {
            noData_TextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the views; every click listener set here is this activity, so all taps route through
     * onClick.
     */
    private void initView() {
        iv_title_bar_left = (ImageView) findViewById(R.id.iv_title_bar_left);
        iv_title_bar_left.setOnClickListener(this);
        tv_title_bar_text = (TextView) findViewById(R.id.tv_title_bar_text);

        tv_title_bar_right = (TextView) findViewById(R.id.tv_title_bar_right);
        tv_title_bar_right.setText("保存");
        tv_title_bar_right.setOnClickListener(this);

        type_EditText = (EditText) findViewById(R.id.type_EditText);
        prescription_EditText = (EditText) findViewById(R.id.prescription_EditText);


        usage_EditText = (TextView) findViewById(R.id.usage_EditText);
        usage_LL = (LinearLayout) findViewById(R.id.usage_LL);
        usage_LL.setOnClickListener(this);

        description_EditText = (TextView) findViewById(R.id.description_EditText);
        description_LL = (LinearLayout) findViewById(R.id.description_LL);
        description_LL.setOnClickListener(this);
        total_EditText = (EditText) findViewById(R.id.total_EditText);

        chooseTempletTextView = (TextView) findViewById(R.id.chooseTempletTextView);
        chooseTempletTextView.setOnClickListener(this);
        deleteMedicine = (TextView) findViewById(R.id.deleteMedicine);
        deleteMedicine.setOnClickListener(this);
        noData_TextView = (TextView) findViewById(R.id.noData_TextView);

        recycler_medicine_list = (RecyclerView) findViewById(R.id.recycler_medicine_list);
        addMedicine_ImageView = (ImageView) findViewById(R.id.addMedicine_ImageView);
        addMedicine_ImageView.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(NewMedicalAdviceActivity.this,
                LinearLayoutManager.VERTICAL, false);
        recycler_medicine_list.setLayoutManager(layoutManager);
        recycler_medicine_list.setHasFixedSize(true);
        recycler_medicine_list.setNestedScrollingEnabled(false);
        // The adapter receives mHistoryTemplateList itself, which later code clears and refills in
        // place.
        mMedicineAdapter = new MedicineAdapter(R.layout.item_medicine_list, mHistoryTemplateList);
        recycler_medicine_list.setAdapter(mMedicineAdapter);
    }

    /**
     * Shows one row per TCMBean with its name, dose, unit and decocting method.
     */
    public class MedicineAdapter extends BaseQuickAdapter<TCMBean, BaseViewHolder> {

        public MedicineAdapter(int layoutResId, List<TCMBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final TCMBean data) {
            // 药物名称EditText
            helper.setText(R.id.medicineName_EditText, data.getName());
            // 药物量EditText
            helper.setText(R.id.dosage_EditText, data.getDoseage());
            // A null unit is written as "" so a recycled row does not keep the unit text of the
            // item it showed before.
            if (data.getUnitName() != null) {
                helper.setText(R.id.dosageUnit_TextView, data.getUnitName());//单位
            } else {
                helper.setText(R.id.dosageUnit_TextView, "");
            }
            //煎服法
            helper.setText(R.id.decocting_method_EdiText, data.getMethodName());
        }
    }

    /**
     * 药物的用法
     */
    private void medicationDescription() {
        // Builds the picker entries from the frequency option names in list order, then writes the
        // pick into description_EditText.
        String mDescription = description_EditText.getText().toString().trim();
        List<String> descriptionList = new ArrayList<>();
        for (int i = 0; i < mFrequencyCodeListBeen.size(); i++) {
            descriptionList.add(i, mFrequencyCodeListBeen.get(i).getName());
        }
        createContentView(descriptionList, "用法说明", mDescription, description_EditText);
    }

    /**
     * 药物的用法
     */
    private void medicationUse() {
        // Same as the frequency picker, but over usage option names, writing the pick into
        // usage_EditText.
        String mUsage = usage_EditText.getText().toString().trim();
        List<String> usageList = new ArrayList<>();
        for (int i = 0; i < mUsageCodeListBeen.size(); i++) {
            usageList.add(i, mUsageCodeListBeen.get(i).getName());
        }
        createContentView(usageList, "药方用法", mUsage, usage_EditText);
    }

    /**
     * True only when the whole text is one or more characters in the range U+4E00 to U+9FA5: a
     * syndrome written purely in those Chinese characters passes, while one containing a space,
     * digit or Latin letter fails, and an empty string fails too. saveMedicine calls it only for
     * non-empty text.
     */
    private boolean Validate(String text) {
        Pattern mPattern = Pattern.compile("^[\\u4e00-\\u9fa5]+$");
        Matcher mMatcher = mPattern.matcher(text);
        return mMatcher.matches();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_bar_left://返回
                finish();
                break;
            case R.id.tv_title_bar_right://保存
                // Save is made unclickable before validating so repeated taps cannot start a
                // second save; each validation failure in saveMedicine makes it clickable again,
                // and a successful save finishes the activity.
                tv_title_bar_right.setClickable(false);
                saveMedicine();

                break;
            case R.id.usage_LL://用法
                medicationUse();
                break;
            case R.id.description_LL://用法说明
                medicationDescription();
                break;
            case R.id.chooseTempletTextView://选择模板
                // The template result comes back under CHOOSE_TEMPLATE_REQUEST_CODE and replaces
                // form fields and drug rows.
                Intent mIntent3 = new Intent(NewMedicalAdviceActivity.this, SelectTemplateActivity.class);
                startActivityForResult(mIntent3, CHOOSE_TEMPLATE_REQUEST_CODE);
                break;
            case R.id.addMedicine_ImageView://添加药物
                // The current drug rows and the add flag go to the drug-editing screen; its result
                // under request code 101 replaces the rows.
                Intent mIntent2 = new Intent(NewMedicalAdviceActivity.this, TCMTemplateUpdateActivity.class);
                mIntent2.putExtra("TCMBean", mHistoryTemplateList);
                mIntent2.putExtra("add", add);
                startActivityForResult(mIntent2, 101);
                break;

        }
    }

    /**
     * Checks syndrome, frequency, total and usage in that order, stopping at the first failure
     * with a toast and re-enabling save; on success it builds the result advice and finishes.
     */
    private void saveMedicine() {

        String syndromeOfTCM = type_EditText.getText().toString();//证型
        String frequency = description_EditText.getText().toString();//用法说明
        String dose = total_EditText.getText().toString();//总量
        String method = usage_EditText.getText().toString();//用法

        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Timestamp of this save, used as the create time only when a new advice is built.
        final String mC = format.format(date);
        // The syndrome is optional; only a non-empty value is checked with Validate.
        if (!"".equals(syndromeOfTCM)) {
            if (!Validate(syndromeOfTCM)) {
                tv_title_bar_right.setClickable(true);
                Toast.makeText(NewMedicalAdviceActivity.this, "中医证型格式不正确！", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if ("".equals(frequency)) {
            tv_title_bar_right.setClickable(true);
            Toast.makeText(NewMedicalAdviceActivity.this, "每日次数不可为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(dose)) {
            tv_title_bar_right.setClickable(true);
            Toast.makeText(NewMedicalAdviceActivity.this, "总量格式不正确！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Total must parse as an int from 1 to 99: "12" passes, "0" and "100" fail the range
        // check, and "12.5" or " 12" (the text is not trimmed) throw NumberFormatException, which
        // the catch turns into the same toast.
        if (!"".equals(dose)) {
            try {
                int zj = Integer.parseInt(dose);
                if (zj < 1 || zj > 99) {
                    tv_title_bar_right.setClickable(true);
                    Toast.makeText(NewMedicalAdviceActivity.this, "总量格式不正确！", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                tv_title_bar_right.setClickable(true);
                Toast.makeText(NewMedicalAdviceActivity.this, "总量格式不正确！", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if ("".equals(method)) {
            tv_title_bar_right.setClickable(true);
            Toast.makeText(NewMedicalAdviceActivity.this, "药方用法不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        String frequencyCode = null;
        String frequencyName = null;
        // The chosen text is mapped back to its code by exact name match against the loaded list.
        // If nothing matches, for example because the list has not arrived yet, code and name both
        // stay null; an edited advice then keeps its existing values.
        for (int i = 0; i < mFrequencyCodeListBeen.size(); i++) {
            if (description_EditText.getText().toString().trim().equals
                    (mFrequencyCodeListBeen.get(i).getName())) {
                frequencyName = mFrequencyCodeListBeen.get(i).getName();
                frequencyCode = mFrequencyCodeListBeen.get(i).getFrequencyCode();
                break;
            }

        }
        String usageCode = null;
        String usageName = null;
        // Usage is matched the same way, trimmed text against getName, keeping getCode of the
        // first match.
        for (int i = 0; i < mUsageCodeListBeen.size(); i++) {
            if (usage_EditText.getText().toString().trim().equals(mUsageCodeListBeen.get(i).getName())) {

                usageName = mUsageCodeListBeen.get(i).getName();
                usageCode = mUsageCodeListBeen.get(i).getCode();
                break;
            }

        }
        // With an advice passed in, edits go into that object so fields not set here keep their
        // values; otherwise a new advice is built.
        MedicineAdvice mMedicine = mMedicineAdvice != null ? mMedicineAdvice : new MedicineAdvice();
        mMedicine.setSyndromeOfTcm(type_EditText.getText().toString());
        mMedicine.setName(prescription_EditText.getText().toString());
        // Stored as the raw text already checked above, for example "12".
        mMedicine.setTotal(total_EditText.getText().toString());
        if (frequencyName != null) {
            mMedicine.setFrequencyCode(frequencyCode);
            mMedicine.setFrequencyName(frequencyName);
        }
        if (usageName != null) {
            mMedicine.setUsageCode(usageCode);
            mMedicine.setMethodName(usageName);
        }
        // An edited advice keeps its original create time; only a new one gets the time of this
        // save.
        mMedicine.setCreateTime(mMedicineAdvice != null ? mMedicineAdvice.getCreateTime() : mC);
        // The live row list is stored as the dose, so the returned advice carries the rows
        // currently shown.
        mMedicine.setDose(mHistoryTemplateList);

        Intent mIntent = new Intent();
        // The result carries the advice and the position from the launching intent, -1 when none
        // was given.
        mIntent.putExtra("MedicineAdvice", mMedicine);
        mIntent.putExtra("position", position);
        setResult(RESULT_OK, mIntent);
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes clear the drug rows before reading the result, so an accepted result
        // replaces rows rather than appending to them.
        switch (requestCode) {
            case CHOOSE_TEMPLATE_REQUEST_CODE:
                if (resultCode == RESULT_OK) {

                    if (null != data) {
                        // Rows are cleared before the bean is checked; when no
                        // "historyTemplateList" extra arrives, the list stays empty and the method
                        // returns.
                        mHistoryTemplateList.clear();
                        mMedicineAdapter.notifyDataSetChanged();
                        HistoryTemplateList bean = (HistoryTemplateList) data.getSerializableExtra("historyTemplateList");
                        if (bean == null) {
                            return;
                        }
                        prescription_EditText.setText(bean.getPrescriptionName());
                        // Template usage and frequency names go straight into the view text;
                        // saveMedicine maps them to codes only if they equal names in the loaded
                        // option lists.
                        usage_EditText.setText(bean.getUsagename());


                        // Without a frequency name, the template's own name fills the frequency
                        // field.
                        if (bean.getFrequencyname() != null) {
                            description_EditText.setText(bean.getFrequencyname());
                        } else {
                            description_EditText.setText(bean.getName());
                        }
                        // A null total keeps whatever total was already entered.
                        if (bean.getTotal() != null) {
                            total_EditText.setText(bean.getTotal());
                        }
                        // The empty hint follows whether the template has a drug list at all, not
                        // whether that list is empty.
                        if (bean.getTcmlist() != null) {
                            noData_TextView.setVisibility(View.GONE);
                            List<TCMBean> tcmBeen = bean.getTcmlist();
                            mHistoryTemplateList.addAll(tcmBeen);
                            mMedicineAdapter.notifyDataSetChanged();
                        } else {
                            noData_TextView.setVisibility(View.VISIBLE);
                        }

                    }
                }
                break;
            // Result of the drug-editing screen started from onClick; the returned "TCMBean" list
            // replaces the current rows, while a result other than RESULT_OK leaves them
            // untouched.
            case 101:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        mHistoryTemplateList.clear();
                        mMedicineAdapter.notifyDataSetChanged();
                        ArrayList<TCMBean> tcmBean = (ArrayList<TCMBean>) data.getSerializableExtra("TCMBean");
                        if (tcmBean != null) {
                            noData_TextView.setVisibility(View.GONE);
                            mHistoryTemplateList.addAll(tcmBean);
                            mMedicineAdapter.notifyDataSetChanged();
                        } else {
                            noData_TextView.setVisibility(View.VISIBLE);
                        }
                    }

                }
        }
    }
}
