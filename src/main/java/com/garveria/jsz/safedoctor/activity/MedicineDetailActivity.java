/*
 * An Android screen for adding, editing or deleting one medicine entry that belongs to the screen
 * which started it. onCreate calls initView, which wires the views, requests medicine metadata and
 * then calls initData to fill the fields from intent extras or a UseMedicineBean. Tapping a picker
 * row opens a single-choice dialog built from the metadata lists. Save checks the fields in a
 * fixed order, maps the chosen names back to codes and returns them with RESULT_OK. Delete returns
 * only the list position. The metadata lists are filled only when the request's success callback
 * runs, so pickers opened before then show no choices.
 */
package com.garveria.jsz.safedoctor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.MedicineBaseMessageBean;
import com.garveria.jsz.safedoctor.entity.UseMedicineBean;
import com.garveria.jsz.safedoctor.utils.DecimalInputFilter;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.DeleteMedicineDialog;
import com.garveria.jsz.safedoctor.view.SelectDataDialog;
import com.netease.nim.uikit.common.ui.dialog.WarnningDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * One onClick method serves every clickable view, branching on the view id; several views share a
 * handler so that tapping a row, its container or its text opens the same picker.
 */
public class MedicineDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Number of decimal places passed to DecimalInputFilter for the dose field.
     */
    private static final int DECIMAL_DIGITS = 2;
    private ImageView iv_title_bar_left;
    private TextView tv_title_bar_text;
    private TextView tv_title_bar_right;
    /**
     * tv_cycle is an EditText but holds the total (packing) unit name: initData fills it from
     * pName, and save checks it as the total unit.
     */
    private EditText tv_med_name, tv_pec, tv_dose, tv_cycle;
    private TextView tv_dose_unit, tv_use, tv_frequency, tv_use_medicine_declear;
    private EditText edit_total;
    private RelativeLayout rl_dose_unit, rl_use, rl_frequency, rl_use_medicine_declear, rl_cycle;
    private Button bt_useMedicine_delete;
    /**
     * Copied from the intent, or from mUseMedicineBean when that is present; most are used only to
     * fill the fields, while medicineId also decides custom versus catalog mode and followUpRecId
     * is passed back on add.
     */
    private String followUpRecId;
    private String medicineId;
    private String medicineName;
    private String name;
    private String spec;
    private String dosage;
    private String dName;
    private String frequencyName;
    private String directionName;
    private String usageName;
    private String total;
    private String pName;
    /**
     * Index of the entry in the caller's list; -1 when the extra is missing. It is returned on
     * delete and on edit.
     */
    private int position;
    /**
     * Only the exact value "add" hides the delete button; null or any other value shows it.
     */
    private String add;
    /**
     * Non-null means edit mode: save writes the form values into this same object and returns it
     * under "useMedicineBean".
     */
    private UseMedicineBean mUseMedicineBean;
    /**
     * The six lookup lists are appended to by the metadata callback; the picker methods read their
     * names, and setPassData searches them to turn a chosen name back into its code.
     */
    private List<MedicineBaseMessageBean.DoseFormListBean> doseFormList = new ArrayList<>();
    private List<MedicineBaseMessageBean.MedicineUsageListBean> medicineUsageList = new ArrayList<>();
    private List<MedicineBaseMessageBean.DoseDirectionListBean> doseDirectionList = new ArrayList<>();
    private List<MedicineBaseMessageBean.CommonFrequencyListBean> commonFrequencyList = new ArrayList<>();
    private List<MedicineBaseMessageBean.DosageUnitListBean> dosageUnitList = new ArrayList<>();
    private List<MedicineBaseMessageBean.PackingUnitListBean> packingUnitList = new ArrayList<>();
    /**
     * Created on first use and reused, so only one warning dialog exists per screen.
     */
    private WarnningDialog warnningDialog;
    private LinearLayout shuoming_LL;
    private LinearLayout shuliangdanwei_LL;
    private LinearLayout zhouqi_LL;

    private static final String TAG = SearchMedicineActivity.class.getSimpleName();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_detail);
        initView();
    }

    /**
     * View lookups must finish before initData runs, because initData writes into these views and
     * may remove their click listeners.
     */
    private void initView() {
        iv_title_bar_left = ((ImageView) findViewById(R.id.iv_title_bar_left));
        iv_title_bar_left.setOnClickListener(this);
        tv_title_bar_text = (TextView) findViewById(R.id.tv_title_bar_text);
        tv_title_bar_right = ((TextView) findViewById(R.id.tv_title_bar_right));
        tv_title_bar_right.setText("保存");
        tv_title_bar_right.setOnClickListener(this);
        tv_med_name = (EditText) findViewById(R.id.tv_med_name);
        tv_pec = (EditText) findViewById(R.id.tv_pec);
        tv_dose = (EditText) findViewById(R.id.tv_dose);
        rl_dose_unit = (RelativeLayout) findViewById(R.id.rl_dose_unit);
        rl_dose_unit.setOnClickListener(this);
        shuliangdanwei_LL = (LinearLayout) findViewById(R.id.shuliangdanwei_LL);
        shuliangdanwei_LL.setOnClickListener(this);
        tv_dose_unit = (TextView) findViewById(R.id.tv_dose_unit);
        tv_dose_unit.setOnClickListener(this);
        rl_use = (RelativeLayout) findViewById(R.id.rl_use);
        rl_use.setOnClickListener(this);
        tv_use = (TextView) findViewById(R.id.tv_use);
        tv_use.setOnClickListener(this);
        rl_frequency = (RelativeLayout) findViewById(R.id.rl_frequency);
        rl_frequency.setOnClickListener(this);
        tv_frequency = (TextView) findViewById(R.id.tv_frequency);
        rl_use_medicine_declear = (RelativeLayout) findViewById(R.id.rl_use_medicine_declear);
        rl_use_medicine_declear.setOnClickListener(this);
        shuoming_LL = (LinearLayout) findViewById(R.id.shuoming_LL);
        shuoming_LL.setOnClickListener(this);
        tv_use_medicine_declear = (TextView) findViewById(R.id.tv_use_medicine_declear);
        edit_total = (EditText) findViewById(R.id.edit_total);
        rl_cycle = (RelativeLayout) findViewById(R.id.rl_cycle);  // 总量单位
        rl_cycle.setOnClickListener(this);

        zhouqi_LL = (LinearLayout) findViewById(R.id.zhouqi_LL);
        zhouqi_LL.setOnClickListener(this);
        tv_cycle = (EditText) findViewById(R.id.tv_cycle);

        bt_useMedicine_delete = (Button) findViewById(R.id.bt_useMedicine_delete);
        bt_useMedicine_delete.setOnClickListener(this);
        // The lists are emptied before the request, so the callback's addAll starts from an empty
        // list.
        doseFormList.clear();
        medicineUsageList.clear();
        doseDirectionList.clear();
        commonFrequencyList.clear();
        dosageUnitList.clear();
        // The metadata request starts before initData; the fields can be filled from the intent
        // without waiting for the lookup data.
        doGetMedicineMetadata();
        initData();
    }

    /**
     * Reads the starting values, picks custom or catalog mode, and fills the form. Example: with a
     * bean whose medicineId is non-empty and whose dName is "mg", the title becomes the catalog
     * title, name and spec become read-only, the dose unit shows "mg" and its picker can no longer
     * be opened.
     */
    private void initData() {
        Intent intent = getIntent();
        add = intent.getStringExtra("add");
        followUpRecId = intent.getStringExtra("followUpRecId");
        medicineId = intent.getStringExtra("medicineId");
        medicineName = intent.getStringExtra("medicineName");
        name = intent.getStringExtra("name");
        spec = intent.getStringExtra("spec");
        dosage = intent.getStringExtra("dosage");
        dName = intent.getStringExtra("dName");
        usageName = intent.getStringExtra("usageName");
        frequencyName = intent.getStringExtra("frequencyName");
        directionName = intent.getStringExtra("directionName");
        total = intent.getStringExtra("total");
        pName = intent.getStringExtra("pName");
        mUseMedicineBean = (UseMedicineBean) intent.getSerializableExtra("useMedicineBean");
        position = intent.getIntExtra("position", -1);
        // When a bean is passed, each of its values replaces the matching single extra, even when
        // the bean's value is null.
        if (mUseMedicineBean != null) {
            followUpRecId = mUseMedicineBean.getFollowUpRecId();
            medicineId = mUseMedicineBean.getMedicineId();
            medicineName = mUseMedicineBean.getMedicineName();
            name = mUseMedicineBean.getName();
            spec = mUseMedicineBean.getSpec();
            dosage = mUseMedicineBean.getDosage();
            dName = mUseMedicineBean.getdName();
            usageName = mUseMedicineBean.getUsageName();
            frequencyName = mUseMedicineBean.getFrequencyName();
            directionName = mUseMedicineBean.getDirectionName();
            total = mUseMedicineBean.getTotal();
            pName = mUseMedicineBean.getpName();
        }
        if ("add".equals(add)) {
            bt_useMedicine_delete.setVisibility(View.GONE);
        } else {
            bt_useMedicine_delete.setVisibility(View.VISIBLE);
        }
        // An empty or null medicineId marks a custom medicine: name and spec stay editable, spaces
        // are refused and lengths are capped at 10 and 20 characters.
        if (TextUtils.isEmpty(medicineId)) {
            //手动录入EditText的属性
            tv_title_bar_text.setText("自定义药品");
            setEditTextInhibitInputSpace(tv_med_name, 10);
            setEditTextInhibitInputSpace(tv_pec, 20);
        } else {
            tv_title_bar_text.setText("药品");
            // Removing the key listener makes a catalog medicine's name and spec read-only while
            // the text still shows.
            tv_med_name.setKeyListener(null);
            tv_pec.setHint("");
            tv_pec.setKeyListener(null);
            // A catalog medicine that already carries a dose unit keeps it fixed by removing every
            // listener that would open the unit picker; the same is done below for the total unit
            // when pName is set.
            if (dName != null) {
                rl_dose_unit.setOnClickListener(null);
                shuliangdanwei_LL.setOnClickListener(null);
                tv_dose_unit.setOnClickListener(null);
            }
            if (pName != null) {
                rl_cycle.setOnClickListener(null);
                zhouqi_LL.setOnClickListener(null);
            }
        }
        if (medicineName != null) {
            tv_med_name.setText(medicineName);
            setSelection(tv_med_name);
        }
        // Runs after the medicineName branch, so when both are non-null the name value is the one
        // shown.
        if (name != null) {
            tv_med_name.setText(name);
            setSelection(tv_med_name);
        }
        if (spec != null) {
            tv_pec.setText(spec);
            setSelection(tv_pec);
        }
        if (dosage != null) {
            tv_dose.setText(dosage);
            setSelection(tv_dose);
        }
        if (dName != null) {
            tv_dose_unit.setText(dName);
        }
        if (usageName != null) {
            tv_use.setText(usageName);
        }
        if (frequencyName != null) {
            tv_frequency.setText(frequencyName);
        }
        if (directionName != null) {
            tv_use_medicine_declear.setText(directionName);
        }
        if (total != null) {
            edit_total.setText(total);
            setSelection(edit_total);
        }
        if (pName != null) {
            tv_cycle.setText(pName);
        }
        // Applied after the text is set, so it only limits later typing in the dose field.
        DecimalInputFilter.limitDecimalPlaces(tv_dose,DECIMAL_DIGITS);

    }

    /**
     * 查询所有基础数据，根据分类返回分类信息.
     */
    private void doGetMedicineMetadata() {
        // Both the secret key and the token come from preferences and default to null when absent.
        String secretKey = StwPreferences.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        String cmd = "module=STW&action=Medicine&method=getMedicineMetadata&token="
                + StwPreferences.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
        // The success callback expects the result array to hold one category per index; each list
        // below is taken from its own index.
        ServiceServletProxy.getDefault().request(cmd, null, secretKey, new ServiceServletProxy.Callback<MedicineBaseMessageBean[]>() {
            public void success(final MedicineBaseMessageBean[] infos) {
                // 需要下标 0 到 7 共 8 组数据
                if (infos == null || infos.length < 8) {
                    return;
                }
                List<MedicineBaseMessageBean.DoseFormListBean> doseFormListBeans = infos[0].getDoseFormList();
                List<MedicineBaseMessageBean.MedicineUsageListBean> medicineUsageListBeans = infos[1].getMedicineUsageList();
                List<MedicineBaseMessageBean.DoseDirectionListBean> doseDirectionListBeans = infos[2].getDoseDirectionList();
                // Index 3 (dose frequencies) and index 5 (time points) are copied into the bean
                // but not into any list here; the frequency picker uses the common frequencies
                // from index 6.
                List<MedicineBaseMessageBean.DoseFrequencyListBean> doseFrequencyListBeans = infos[3].getDoseFrequencyList();
                List<MedicineBaseMessageBean.DosageUnitListBean> dosageUnitListBeans = infos[4].getDosageUnitList();
                String doseTimePointsBeans = infos[5].getDoseTimePoints();
                List<MedicineBaseMessageBean.CommonFrequencyListBean> commonFrequencyListBeans = infos[6].getCommonFrequencyList();
                List<MedicineBaseMessageBean.PackingUnitListBean> packingUnitListBeans = infos[7].getPackingUnitList();
                // The eight parts are gathered into one bean and then read back when the lists
                // below are filled.
                MedicineBaseMessageBean medicineBaseMessageBean = new MedicineBaseMessageBean();
                medicineBaseMessageBean.setDoseFormList(doseFormListBeans);
                medicineBaseMessageBean.setMedicineUsageList(medicineUsageListBeans);
                medicineBaseMessageBean.setDoseDirectionList(doseDirectionListBeans);
                medicineBaseMessageBean.setDoseFrequencyList(doseFrequencyListBeans);
                medicineBaseMessageBean.setDosageUnitList(dosageUnitListBeans);
                medicineBaseMessageBean.setDoseTimePoints(doseTimePointsBeans);
                medicineBaseMessageBean.setCommonFrequencyList(commonFrequencyListBeans);
                medicineBaseMessageBean.setPackingUnitList(packingUnitListBeans);

                //剂型List
                doseFormList.addAll(medicineBaseMessageBean.getDoseFormList());
                //用法List
                medicineUsageList.addAll(medicineBaseMessageBean.getMedicineUsageList());
                //用药说明List
                doseDirectionList.addAll(medicineBaseMessageBean.getDoseDirectionList());
                //常用频次List
                commonFrequencyList.addAll(medicineBaseMessageBean.getCommonFrequencyList());
                //计量单位List
                dosageUnitList.addAll(medicineBaseMessageBean.getDosageUnitList());
                //总量单位List
                packingUnitList.addAll(medicineBaseMessageBean.getPackingUnitList());
            }

            @Override
            public void error(final SystemException e) {
                // Errors are only logged; the lists stay empty and the user gets no message.
                Log.error(this, e);
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            //标题返回键
            case R.id.iv_title_bar_left:
                finish();
                break;
            //标题保存键
            case R.id.tv_title_bar_right:
                //保存药品
                saveMedicine();
                break;
            case R.id.rl_dose_unit:
                //计量单位
                medicationUnit();
                break;
            case R.id.shuliangdanwei_LL:
                //计量单位
                medicationUnit();
                break;
            case R.id.tv_dose_unit:
                //计量单位
                medicationUnit();
                break;
            case R.id.rl_use:
                //用法
                medicationUse();
                break;
            case R.id.tv_use:
                //用法
                medicationUse();
                break;
            case R.id.rl_frequency:
                //频次
                medicationFrequency();
                break;
            case R.id.tv_frequency:
                //频次
                medicationFrequency();
                break;
            case R.id.rl_use_medicine_declear:
                //用药说明
                medicationDeclear();
                break;
            case R.id.shuoming_LL:
                //用药说明
                medicationDeclear();
                break;
            case R.id.rl_cycle:
                //总量单位
                medicationTotalUnit();
                break;
            case R.id.zhouqi_LL:
                //总量单位
                medicationTotalUnit();
                break;

            case R.id.bt_useMedicine_delete:
                // 删除药品.
                ensureDeleteWindow();
                break;
        }
    }

    /**
     * Shows a confirmation dialog that cannot be dismissed by back or outside touch, so the user
     * must press one of its two buttons.
     */
    public void ensureDeleteWindow() {
        final DeleteMedicineDialog dialog = new DeleteMedicineDialog(this, R.layout.dialog_quite_delet, new int[]{R.id.button_no,R.id.button_yes});
        dialog.show();
        dialog.setCancelable(false);
        // The buttons are looked up after show() so the dialog's content view exists.
        Button button_no = (Button) dialog.findViewById(R.id.button_no);
        Button button_yes = (Button) dialog.findViewById(R.id.button_yes);
        button_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Yes closes the dialog before deleteMedicine finishes the activity.
        button_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteMedicine();
            }
        });
    }

    /**
     * The result carries only the position, while a save result also carries the medicine data.
     */
    private void deleteMedicine() {
        Intent data = new Intent();
        data.putExtra("position", position);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 总量单位
     */
    private void medicationTotalUnit() {
        // The current text is passed as the preselected choice; names keep the order the server
        // sent.
        String packingUnit = tv_cycle.getText().toString().trim();
        List<String> packingUnitList_name = new ArrayList<>();
        for (int i = 0; i < packingUnitList.size(); i++) {
            packingUnitList_name.add(i, packingUnitList.get(i).getName());

        }
        createContentView(packingUnitList_name, "总量单位", packingUnit, tv_cycle);
    }

    /**
     * 用法
     */
    private void medicationUse() {
        String usage = tv_use.getText().toString().trim();
        List<String> medicineUsageList_name = new ArrayList<>();
        for (int i = 0; i < medicineUsageList.size(); i++) {
            medicineUsageList_name.add(i, medicineUsageList.get(i).getName());

        }
        createContentView(medicineUsageList_name, "用法", usage, tv_use);
    }

    /**
     * 剂量单位
     */
    private void medicationUnit() {
        // Same pattern as the other pickers: collect display names, preselect the current text,
        // and let the dialog write the pick into tv_dose_unit.
        String unit = tv_dose_unit.getText().toString().trim();
        List<String> dosageUnitList_name = new ArrayList<>();
        for (int i = 0; i < dosageUnitList.size(); i++) {
            dosageUnitList_name.add(i, dosageUnitList.get(i).getName());

        }
        createContentView(dosageUnitList_name, "剂量单位", unit, tv_dose_unit);
    }

    /**
     * 频次
     */
    private void medicationFrequency() {
        String frequency = tv_frequency.getText().toString().trim();
        List<String> commonFrequencyList_name = new ArrayList<>();
        for (int i = 0; i < commonFrequencyList.size(); i++) {
            commonFrequencyList_name.add(i, commonFrequencyList.get(i).getName());

        }
        createContentView(commonFrequencyList_name, "频次", frequency, tv_frequency);
    }

    /**
     * 用药说明
     */
    private void medicationDeclear() {
        String declear = tv_use_medicine_declear.getText().toString().trim();
        List<String> doseDirectionList_name = new ArrayList<>();
        for (int i = 0; i < doseDirectionList.size(); i++) {
            doseDirectionList_name.add(i, doseDirectionList.get(i).getName());

        }
        createContentView(doseDirectionList_name, "用药说明", declear, tv_use_medicine_declear);
    }

    /**
     * Shows a single-choice dialog over the given names; the listener writes the chosen name
     * straight into textView, which is why setPassData later has to find the code by name.
     */
    private void createContentView(final List<String> list, String title, String str, final TextView textView) {

        SelectDataDialog singleSelectDialog = new SelectDataDialog(this, list, SelectDataDialog.Selection.SINGLE, R.drawable.gou_selector, 15.0F, 10);
        singleSelectDialog.show();
        // Called after show(), with the field's current text, so an existing value appears
        // checked.
        singleSelectDialog.setSelected(str);
        singleSelectDialog.setSelectListener(new SelectDataDialog.SingleSelectListener() {
            @Override
            public void sendSelectedmsg(String msg) {
                textView.setText(msg);
            }
        });
        singleSelectDialog.setTitle(title);
        singleSelectDialog.setTvClearISShow(false);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows one warning and
     * returns without saving. Name and spec are checked only for custom medicines.
     */
    private void saveMedicine() {
        //判断药品id如果不为空证明是有详细的药品 为空则为自定义药品
        if (TextUtils.isEmpty(medicineId)) {
            //药品名称
            if ("".equals(tv_med_name.getText().toString())) {
                showWarningDialog("药品名不可为空");
                return;
            } else if(!Validate(tv_med_name.getText().toString())){
                showWarningDialog("药品名称格式不正确");
                return;
            }
            //药品规格
            if (!"".equals(tv_pec.getText().toString())) {
                if(!Validate(tv_pec.getText().toString())){
                    showWarningDialog("药品规格不正确");
                    return;
                }
            }
        }


        //计量单位剂量
        if ("".equals(tv_dose.getText().toString())) {
            showWarningDialog("剂量不可为空");
            return;
        } else {
            try {
                // Accepted range is 0.01 to 99.99; "abc" throws NumberFormatException and gets the
                // same warning as "120".
                double v = Double.parseDouble(tv_dose.getText().toString());
                if (v < 0.01 || v > 99.99) {
                    showWarningDialog("您输入的剂量数值有错误");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                showWarningDialog("您输入的剂量数值有错误");
                return;
            }
        }

        //剂量单位
        if ("".equals(tv_dose_unit.getText().toString())) {
            showWarningDialog("剂量单位不可为空");
            return;
        }
        //用法
        if ("".equals(tv_use.getText().toString())) {
            showWarningDialog("用法不可为空");
            return;
        }

        //频次
        if ("".equals(tv_frequency.getText().toString())) {
            showWarningDialog("频次不可为空");
            return;
        }

        //用药说明
        if ("".equals(tv_use_medicine_declear.getText().toString())) {
            showWarningDialog("用药说明不可为空");
            return;
        }

        //总量
        if ("".equals(edit_total.getText().toString())) {
            showWarningDialog("药品总量不可为空");
            return;
        } else {
            try {
                // Total must be a whole number from 1 to 999; "1.5" fails to parse and "1000" is
                // out of range, and both show the same warning.
                Integer integer = Integer.parseInt(edit_total.getText().toString());
                if (integer < 1 || integer > 999) {
                    showWarningDialog("药品总量输入不正确");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                showWarningDialog("药品总量输入不正确");
                return;
            }
        }

        //用药总量单位
        if ("".equals(tv_cycle.getText().toString())) {
            showWarningDialog("总量单位不可为空");
            return;
        }
        // Reached only when every check above has passed.
        setPassData();
    }

    //设置要传出去的数据
    private void setPassData() {
        //药品规格
        String pec = tv_pec.getText().toString();
        //用法
        String use = tv_use.getText().toString();
        //剂量单位
        String dose_unit = tv_dose_unit.getText().toString();

        //用药说明
        String use_medicine_declear = tv_use_medicine_declear.getText().toString();

        //药品总量单位
        String cycle = tv_cycle.getText().toString();

        //频次
        String frequency = tv_frequency.getText().toString();

        //计量单位剂量
        String dose = tv_dose.getText().toString();

        // Each code starts as null and is set from the first list entry whose name equals the
        // field text exactly. Example: if the usage field reads "口服" and the usage list has that
        // name with code "01", usageCode becomes "01". If there is no match, for instance with an
        // empty list, the code stays null.
        String dosageUnitCode = null, usageCode = null, directionCode = null, totalUnitCode = null, frequencyCode = null;
        //编码
        //用法编码
        if (medicineUsageList.size() > 0) {
            for (MedicineBaseMessageBean.MedicineUsageListBean medicineUsageListBean : medicineUsageList) {
                if (use.equals(medicineUsageListBean.getName())) {
                    usageCode = medicineUsageListBean.getUsageCode();
                    break;
                }

            }
        }
        //用药说明编码
        if (doseDirectionList.size() > 0) {
            for (MedicineBaseMessageBean.DoseDirectionListBean doseDirectionListBean : doseDirectionList) {
                if (use_medicine_declear.equals(doseDirectionListBean.getName())) {
                    directionCode = doseDirectionListBean.getDirectionCode();
                    break;
                }
            }
        }
        //频次编码
        if (commonFrequencyList.size() > 0) {
            for (MedicineBaseMessageBean.CommonFrequencyListBean commonFrequencyListBean : commonFrequencyList) {
                if (frequency.equals(commonFrequencyListBean.getName())) {
                    frequencyCode = commonFrequencyListBean.getFrequencyCode();
                    break;
                }
            }
        }
        //计量单位编码
        if (dosageUnitList.size() > 0) {
            for (MedicineBaseMessageBean.DosageUnitListBean dosageUnitListBean : dosageUnitList) {
                if (dose_unit.equals(dosageUnitListBean.getName())) {
                    dosageUnitCode = dosageUnitListBean.getUnitCode();
                    break;
                }
            }
        }
        //药品总量
        String total = edit_total.getText().toString();

        //总量单位编码
        if (packingUnitList.size() > 0) {
            for (MedicineBaseMessageBean.PackingUnitListBean packingUnitListBean : packingUnitList) {
                if (cycle.equals(packingUnitListBean.getName())) {
                    totalUnitCode = packingUnitListBean.getUnitCode();
                    break;
                }
            }
        }
        // The current field text is used, so an edited custom name is returned in both modes.
        String medicineName = tv_med_name.getText().toString();
        Intent data = new Intent();
        //修改
        if (mUseMedicineBean != null) {
            data.putExtra("position", position);
            mUseMedicineBean.setSpec(pec);
            mUseMedicineBean.setUsageCode(usageCode);
            mUseMedicineBean.setUsageName(use);
            mUseMedicineBean.setDirectionCode(directionCode);
            mUseMedicineBean.setDirectionName(use_medicine_declear);
            mUseMedicineBean.setFrequencyCode(frequencyCode);
            mUseMedicineBean.setFrequencyName(frequency);
            mUseMedicineBean.setDosage(dose);
            mUseMedicineBean.setdName(dose_unit);
            mUseMedicineBean.setDosageUnitCode(dosageUnitCode);
            mUseMedicineBean.setTotal(total);
            mUseMedicineBean.setTotalUnitCode(totalUnitCode);
            mUseMedicineBean.setpName(cycle);
            mUseMedicineBean.setMedicineId(medicineId);
            mUseMedicineBean.setMedicineName(medicineName);

            data.putExtra("useMedicineBean", mUseMedicineBean);
        } else {
            //新增
            data.putExtra("spec", pec);
            data.putExtra("usageCode", usageCode);
            data.putExtra("usageName", use);
            data.putExtra("directionCode", directionCode);
            data.putExtra("directionName", use_medicine_declear);
            data.putExtra("frequencyCode", frequencyCode);
            data.putExtra("frequencyName", frequency);
            data.putExtra("dosage", dose);
            data.putExtra("dName", dose_unit);
            // Here the dosage-unit code is sent under the key "unitCode" and the total-unit code
            // under "dosageUnitCode"; a caller reading these extras must use these key names.
            data.putExtra("unitCode", dosageUnitCode);
            data.putExtra("total", total);
            data.putExtra("dosageUnitCode", totalUnitCode);
            data.putExtra("pName", cycle);
            data.putExtra("medicineId", medicineId);
            data.putExtra("medicineName", medicineName);
            // The same text is sent under both "medicineName" and "name", matching the two keys
            // initData reads.
            data.putExtra("name", medicineName);
            data.putExtra("followUpRecId", followUpRecId);

        }
        // Both modes return RESULT_OK; the caller can tell them apart by whether "useMedicineBean"
        // is present.
        setResult(RESULT_OK, data);
        finish();
    }

    /****弹出框***/
    private void showWarningDialog(String msg) {
        // The dialog is built once with an empty title and reused for every warning.
        if (warnningDialog == null) {
            warnningDialog = new WarnningDialog(this, "");
        }
        // If the dialog is already showing, the new message is dropped rather than replacing the
        // old one.
        if (warnningDialog != null && !warnningDialog.isShowing()) {
            warnningDialog.setYesOnclickListener("我知道了",
                    new WarnningDialog.onYesOnclickListener() {

                        @Override
                        public void onYesClick() {
                        }

                    });
            warnningDialog.show();
            // The message is set after show().
            warnningDialog.setMessageStr(msg);
        }
    }

    /**
     * Moves the cursor to the end of the text, so typing continues after a prefilled value.
     */
    private void setSelection(EditText editText) {
        int did = editText.getText().toString().length();
        editText.setSelection(did);
    }

    /**
     * 限制输入框不能输入空格
     */
    public void setEditTextInhibitInputSpace(EditText edit_text, int i) {
        // Only an insertion that is exactly one space is replaced by an empty string; returning
        // null keeps the input unchanged. A pasted string such as "a b" is not equal to " ", so it
        // keeps its space.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                if (source.equals(" "))
                    return "";
                return null;
            }
        };
        // setFilters replaces any filters already on the field; the length filter caps the text at
        // i characters, which is 10 for the name and 20 for the spec.
        edit_text.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(i)});
    }

    /**
     * 判断是字母数字和汉字
     */
    private boolean Validate(String validstr) {
        // Accepts one or more ASCII letters, digits or characters in the CJK range U+4E00 to
        // U+9FA5; an empty string fails because of the +.
        Pattern p = Pattern.compile("^[a-zA-Z0-9\u4e00-\u9fa5]+$");
        return p.matcher(validstr).matches();
    }



}
