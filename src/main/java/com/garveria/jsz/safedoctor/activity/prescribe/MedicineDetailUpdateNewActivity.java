/*
 * Lets the user edit the usage and dosage of one prescribed medicine, which arrives as the
 * "medicineBBean" intent extra, and returns the edited bean with RESULT_OK. initView fills the
 * screen from that bean. initData asks the server for metadata lists that feed the single-choice
 * pickers: usage routes, frequencies, dose units and timing descriptions. The dose and total
 * steppers store their values in fields, and they and the remarks box set isModify, which makes
 * both back paths ask before leaving. On save, onClick validates the entries, and setPassData maps
 * each chosen name back to its code in the loaded lists, writes everything into the bean and
 * finishes.
 */
package com.garveria.jsz.safedoctor.activity.prescribe;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.MedicineBBean;
import com.garveria.jsz.safedoctor.entity.MedicineBaseMessageBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.DensityUtils;
import com.garveria.jsz.safedoctor.view.CustomizeGoodsAddView;
import com.garveria.jsz.safedoctor.view.QiutSelfDialog;
import com.garveria.jsz.safedoctor.view.SelectDataAndOtherDialog;
import com.netease.nim.uikit.common.ui.dialog.WarnningDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/*
* 修改处方中的药品
* */
public class MedicineDetailUpdateNewActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = MedicineDetailUpdateNewActivity.class.getSimpleName();
    private TextView tv_use;
    private TextView tv_frequency;
    private CustomizeGoodsAddView agdv_dose;
    private TextView tv_dose_unit;
    private TextView tv_use_medicine_declear;
    private CustomizeGoodsAddView agdv_total;
    private EditText beizhu;
    /**
     * The caller's bean, edited in place and sent back whole, so any field this screen does not
     * touch keeps its incoming value.
     */
    private MedicineBBean medicineBBean;
    /**
     * Latest dose stepper value; it stays 0 until the dose listener has fired.
     */
    private float alldose;
    /**
     * Latest total stepper value; it stays 0 until the total listener has fired.
     */
    private float alltotal;
    /**
     * Set by a stepper moving away from its stored value, by any remarks edit, or by opening any
     * picker. Nothing resets it, so once true every back press asks for confirmation.
     */
    private boolean isModify=false;
    private View rl_use;
    private View rl_frequency;
    private View rl_dose_unit;
    private View rl_use_medicine_declear;
    /**
     * Created on first use by showWarningDialog and reused for later warnings.
     */
    private WarnningDialog warnningDialog;

    @Override
    public int getBaseView() {
        return R.layout.activity_medicine_detail_new_update;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    protected String getSaveName() {

        return "";
    }

    @Override
    public String getTitleName() {
        return "用法用量";
    }

    @Override
    public void setTopSaveonlick() {

    }

    @Override
    public void setBackTopOnlickListnter() {
        // Only a modified screen asks first. Confirming calls finish without setResult, so the
        // caller gets no edited bean back.
        if (isModify){
            final QiutSelfDialog selfDialog1 = new QiutSelfDialog(this);
            selfDialog1.setTitle("温馨提示");
            selfDialog1.setMessage("确定要离开吗？");
            selfDialog1.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    finish();
                }
            });
            selfDialog1.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {

                }
            });
            selfDialog1.show();
        }else {
            finish();
        }

    }

    @Override
    protected void initData() {
        //获取常量
        doGetMedicineMetadata();
    }

    /**
     * These lists are filled only by a successful metadata request. Until then the pickers open
     * empty and setPassData finds no codes.
     */
    private List<MedicineBaseMessageBean.DoseFormListBean> doseFormList=new ArrayList<>();//剂型
    private List<MedicineBaseMessageBean.MedicineUsageListBean> medicineUsageList=new ArrayList<>();//用药途径
    private List<MedicineBaseMessageBean.DoseDirectionListBean> doseDirectionList=new ArrayList<>();//用药时间描述
    private List<MedicineBaseMessageBean.CommonFrequencyListBean> commonFrequencyList=new ArrayList<>();//用药频率
    private List<MedicineBaseMessageBean.DosageUnitListBean> dosageUnitList=new ArrayList<>();//用量单位
    private void doGetMedicineMetadata() {
        // Both the secret key and the token are read from stored preferences and fall back to null
        // when missing.
        String mSecretKey = StwPreferences.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        String url = "module=STW&action=Medicine&method=getMedicineMetadata" +
                "&token=" + StwPreferences.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
        ServiceServletProxy.getDefault().request(url, null, mSecretKey, new ServiceServletProxy.Callback<MedicineBaseMessageBean[]>() {
            @Override
            public void error(SystemException e) {
                // A failed request is only logged: the lists stay empty and the pickers have
                // nothing to offer.
                Log.error(this, e);

            }

            @Override
            public void success(MedicineBaseMessageBean[] source) {
                //拿到返回回来的数据
                if (source != null && source.length >= 8) {
                    // Only five of the eight lists are kept below. The frequency picker uses the
                    // common frequency list (index 6), not the one at index 3. addAll appends, so
                    // a second successful request would repeat every entry.
                    MedicineBaseMessageBean medicineBaseMessageBean = new MedicineBaseMessageBean();
                    medicineBaseMessageBean.setDoseFormList(source[0].getDoseFormList());
                    medicineBaseMessageBean.setMedicineUsageList(source[1].getMedicineUsageList());
                    medicineBaseMessageBean.setDoseDirectionList(source[2].getDoseDirectionList());
                    medicineBaseMessageBean.setDoseFrequencyList(source[3].getDoseFrequencyList());
                    medicineBaseMessageBean.setDosageUnitList(source[4].getDosageUnitList());
                    medicineBaseMessageBean.setDoseTimePoints(source[5].getDoseTimePoints());
                    medicineBaseMessageBean.setCommonFrequencyList(source[6].getCommonFrequencyList());
                    medicineBaseMessageBean.setPackingUnitList(source[7].getPackingUnitList());

                    //剂型
                    doseFormList.addAll(medicineBaseMessageBean.getDoseFormList());
                    //用药途径
                    medicineUsageList.addAll(medicineBaseMessageBean.getMedicineUsageList());
                    //用药时间描述

                    doseDirectionList.addAll(medicineBaseMessageBean.getDoseDirectionList());
                    //用药频率
                    commonFrequencyList.addAll(medicineBaseMessageBean.getCommonFrequencyList());

                    //用量单位
                    dosageUnitList.addAll(medicineBaseMessageBean.getDosageUnitList());

                }


            }
        });


    }

    @Override
    public void initView(View view) {
        // The caller must supply this extra, because every later access to the bean lacks a null
        // check.
        medicineBBean = (MedicineBBean) getIntent().getSerializableExtra("medicineBBean");
        TextView tv_save= (TextView) findViewById(R.id.tv_save);
        //药品名称
        TextView tv_med_name= (TextView) findViewById(R.id.tv_med_name);
        tv_med_name.setText(medicineBBean.getItemName());
        //规格
        TextView tv_pec= (TextView) findViewById(R.id.tv_pec);
        tv_pec.setText(medicineBBean.getSpec());
        rl_use=findViewById(R.id.rl_use);
        //给药途径
        tv_use = (TextView) findViewById(R.id.tv_use);
        tv_use.setText(TextUtils.isEmpty(medicineBBean.getUsage())?"":medicineBBean.getUsage());
        rl_frequency=findViewById(R.id.rl_frequency);
        //用药频率
        tv_frequency = (TextView) findViewById(R.id.tv_frequency);
        tv_frequency.setText(TextUtils.isEmpty(medicineBBean.getFrequency())?"":medicineBBean.getFrequency());
        //单次用量

        //默认值1 最大值99.99 最小值0.01 可输入
        agdv_dose= (CustomizeGoodsAddView) findViewById(R.id.agdv_dose);
        agdv_dose.setInpt(true);
        // These bounds match the range checked again on save: 0.01 to 99.99.
        agdv_dose.setMaxValue(99.99f);
        agdv_dose.setMinValue(0.01f);
        agdv_dose.setOnValueChangeListene(new CustomizeGoodsAddView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                alldose=value;

               // The new value is compared with the stored dosage, or with the default 1 when none
               // is stored. For example, stored "2" and a stepper moved to 2.5 sets isModify.
               // Moving back to the stored value does not clear the flag.
               if (!TextUtils.isEmpty(medicineBBean.getDosage())){
                   try {
                       if (alldose!=Float.parseFloat(medicineBBean.getDosage())){
                           isModify=true;
                       }
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               }else {
                   try {
                       if (alldose!=1){
                           isModify=true;
                       }
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               }


            }
        });
        // A stored dosage takes precedence; without one the stepper starts at 1, the same default
        // the listener compares against.
        if (!TextUtils.isEmpty(medicineBBean.getDosage())){
            agdv_dose.setValue(Float.parseFloat(medicineBBean.getDosage()));

        }else {
            agdv_dose.setValue(1f);
        }
        rl_dose_unit=findViewById(R.id.rl_dose_unit);
        //用量单位
        tv_dose_unit = (TextView) findViewById(R.id.tv_dose_unit);
        tv_dose_unit.setText(TextUtils.isEmpty(medicineBBean.getDosageUnit())?"":medicineBBean.getDosageUnit());
        rl_use_medicine_declear=findViewById(R.id.rl_use_medicine_declear);
        //用药时间描述
        tv_use_medicine_declear = (TextView) findViewById(R.id.tv_use_medicine_declear);
        tv_use_medicine_declear.setText(TextUtils.isEmpty(medicineBBean.getDirection())?"":medicineBBean.getDirection());
       //总量
        //默认值1 不可输入
        agdv_total= (CustomizeGoodsAddView) findViewById(R.id.agdv_total);
        // No min or max is set on the total stepper, so its range of 1 to 999 is checked only on
        // save.
        agdv_total.setInpt(false);
        agdv_total.setOnValueChangeListene(new CustomizeGoodsAddView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                alltotal=value;
                // Same rule as the dose listener: compare with the stored total, or with 1 when
                // none is stored.
                if (!TextUtils.isEmpty(medicineBBean.getTotal())){
                    try {
                        if (alltotal!=Float.parseFloat(medicineBBean.getTotal())){
                            isModify=true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    try {
                        if (alltotal!=1){
                            isModify=true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        // The stored total is parsed as a float; with none, the stepper starts at 1.
        if (!TextUtils.isEmpty(medicineBBean.getTotal())){
            agdv_total.setValue(Float.parseFloat(medicineBBean.getTotal()));

        }else {
            agdv_total.setValue(1f);
        }
        //设置总量和包装单位
        TextView tvTotalUnit = (TextView) findViewById(R.id.tvTotalUnit);
        // Shows the retail packaging unit in brackets, or empty brackets when the bean has none.
        tvTotalUnit.setText("总量 （"+isEmpty(medicineBBean.getRetailPackagingUnit())+")");
        //备注
        beizhu = (EditText) findViewById(R.id.beizhu);
        String remarks = medicineBBean.getRemarks();
        beizhu.setText(isEmpty(remarks));
        // The watcher is added after the stored remarks are set, so loading them does not mark the
        // screen modified.
        beizhu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change sets the flag, even typing and then deleting back to the original
                // text.
                isModify=true;
            }
        });


        // Each row opens its picker through onClick; tv_save runs validation and, on success,
        // returns the result.
        rl_use.setOnClickListener(this);
        rl_use_medicine_declear.setOnClickListener(this);
        rl_frequency.setOnClickListener(this);
        rl_dose_unit.setOnClickListener(this);
        tv_save.setOnClickListener(this);

    }


    /**
     * Maps null or empty to "", so labels and text fields never show the word null.
     */
    public String isEmpty(String string){
        return TextUtils.isEmpty(string)?"":string;
    }

    /**
     * Shared by all four pickers. textpanded is the row's current text, passed to the dialog, and
     * the single selected string is written straight into textView. setPassData later reads the
     * choice from that same TextView.
     */
    private void createContentView(final List<String> stringList,String title,String textpanded,final TextView textView){
        final SelectDataAndOtherDialog otherDialog=new SelectDataAndOtherDialog(this,stringList, SelectDataAndOtherDialog.Selection.SINGLE,textpanded);

        final Window window = otherDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // The dialog is pinned to the bottom of the screen, full width and 375dp tall, with the
        // decor padding removed so it reaches the edges.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(this, 375f));
        otherDialog.show();
        otherDialog.setSelectListener(new SelectDataAndOtherDialog.SingleSelectListener() {
            @Override
            public void sendSelectedmsg(String singleResutl) {
                textView.setText(singleResutl);
            }
        });
        otherDialog.setTitle(title);


    }
    private void medicationUse() {
        String usage = tv_use.getText().toString().trim();
        final List<String> stringList=new ArrayList<>();
        // Names keep server order. Only a name comes back from the dialog, so setPassData finds
        // the matching code by name later.
        for (int i = 0; i < medicineUsageList.size(); i++) {
            stringList.add(i,medicineUsageList.get(i).getName());
        }

       createContentView(stringList,"给药途径",usage,tv_use);

    }
    private void medicationFrequency() {
        String frequency = tv_frequency.getText().toString().trim();
        final List<String> stringList=new ArrayList<>();
        // Names come from the common frequency list, the same list setPassData searches for the
        // frequency code.
        for (int i = 0; i < commonFrequencyList.size(); i++) {
            stringList.add(i,commonFrequencyList.get(i).getName());
        }
        createContentView(stringList,"用药频率",frequency,tv_frequency);
    }
    private void medicationUnit() {
        String dosageUnit = tv_dose_unit.getText().toString().trim();
        final List<String> stringList=new ArrayList<>();
        // Dose unit names in server order; the code is found by name on save.
        for (int i = 0; i < dosageUnitList.size(); i++) {
            stringList.add(i,dosageUnitList.get(i).getName());
        }

        createContentView(stringList,"用量单位",dosageUnit,tv_dose_unit);

    }
    private void medicationDeclear() {
        String directionUnit = tv_use_medicine_declear.getText().toString().trim();
        final List<String> stringList=new ArrayList<>();
        // Direction names in server order; the code is found by name on save.
        for (int i = 0; i < doseDirectionList.size(); i++) {
            stringList.add(i,doseDirectionList.get(i).getName());
        }

        createContentView(stringList,"用药时间",directionUnit,tv_use_medicine_declear);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Only the first event of a back press is handled here; repeats from a held key go to
            // the default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                if (isModify){
                    final QiutSelfDialog selfDialog1 = new QiutSelfDialog(this);
                    selfDialog1.setTitle("温馨提示");
                    selfDialog1.setMessage("确定要离开吗？");
                    selfDialog1.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            finish();
                        }
                    });
                    selfDialog1.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {

                        }
                    });
                    selfDialog1.show();
                    // Returning true consumes the back press, so the activity stays open until the
                    // user confirms.
                    return true;
                }
                return super.onKeyDown(keyCode, event);

            }
            return super.onKeyDown(keyCode, event);
        }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_use:
                medicationUse();
                // The flag is set as soon as a picker opens, even if the user then picks nothing.
                isModify=true;
                break;
            case R.id.rl_frequency:
                medicationFrequency();
                isModify=true;
                break;
            case R.id.rl_dose_unit:
                medicationUnit();
                isModify=true;
                break;
            case R.id.rl_use_medicine_declear:
                medicationDeclear();
                isModify=true;
                break;
            // Checks run in this order and stop at the first failure, showing its message: dose
            // range, dose unit, usage route, frequency, total range. Direction and remarks may be
            // left empty.
            case R.id.tv_save:
               //验证数据处理
                if ("".equals(alldose)){
                    showWarningDialog("单次用量不可为空");
                    return;
                }else {
                    try {
                        float dose = alldose;
                        // For example, 0.005 or 100 is rejected, while 0.01 and 99.99 pass.
                        if (dose<0.01f||dose>99.99f){
                            showWarningDialog("您输入的单次用量数值有错误");
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if ("".equals(tv_dose_unit.getText().toString())){
                    showWarningDialog("用量单位不可为空");
                    return;
                }
                if ("".equals(tv_use.getText().toString())){
                    showWarningDialog("给药途径不可为空");
                    return;
                }
                if ("".equals(tv_frequency.getText().toString())){
                    showWarningDialog("用药频率不可为空");
                    return;
                }
                if ("".equals(alltotal)){
                    showWarningDialog("药品总量不可为空");
                    return;
                }else {
                    try {
                        float total = alltotal;
                        // For example, 0 or 1000 is rejected, while 1 and 999 pass.
                        if (total<1f||total>999f){
                            showWarningDialog("药品总量输入不正确");
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //传值回来
                setPassData();
                break;


        }
    }

    //设置回传数据
    private void setPassData() {
        //给药途径
        String usage = tv_use.getText().toString();
        // Stays null when the list is empty or no name matches, such as a blank row. The bean then
        // gets the name with a null code.
        String usageCode=null;
        if (medicineUsageList.size()>0){
            for (MedicineBaseMessageBean.MedicineUsageListBean medicineUsageListBean:medicineUsageList){
                // The first matching name wins, so duplicate names resolve to the earlier entry's
                // code.
                if (usage.equals(medicineUsageListBean.getName())){
                    usageCode=medicineUsageListBean.getUsageCode();
                    break;
                }
            }
        }
        medicineBBean.setUsage(usage);
        medicineBBean.setUsageCode(usageCode);

        //用药时间描述
        String direction = tv_use_medicine_declear.getText().toString();
        // The code lookup follows the same rule as for usage: it stays null without a name match.
        String directionCode=null;
        if (doseDirectionList.size()>0){
            for (MedicineBaseMessageBean.DoseDirectionListBean doseDirectionListBean:doseDirectionList){
                if (direction.equals(doseDirectionListBean.getName())){
                    directionCode=doseDirectionListBean.getDirectionCode();
                    break;
                }
            }
        }
        medicineBBean.setDirection(direction);
        medicineBBean.setDirectionCode(directionCode);
        //用药频率
        String frequency = tv_frequency.getText().toString();
        // Searched in the common frequency list, the same source the picker showed.
        String frequencyCode=null;
        if (commonFrequencyList.size()>0){
            for (MedicineBaseMessageBean.CommonFrequencyListBean commonFrequencyListBean:commonFrequencyList){
                if (frequency.equals(commonFrequencyListBean.getName())){
                    frequencyCode=commonFrequencyListBean.getFrequencyCode();
                    break;
                }
            }
        }
        medicineBBean.setFrequency(frequency);
        medicineBBean.setFrequencyCode(frequencyCode);
       //单次用量

        String dose = String.valueOf(alldose);
        // The dose is stored as the float's string form; for example, 2.5f becomes "2.5" and 1f
        // becomes "1.0".
        medicineBBean.setDosage(dose);
        //用量单位
        String dosage_unit = tv_dose_unit.getText().toString();
        // This lookup returns null when no unit name matches, just like the other lookups.
        String dosage_unitCode=null;
        if (dosageUnitList.size()>0) {
            for (MedicineBaseMessageBean.DosageUnitListBean dosageUnitListBean:dosageUnitList){
                if (dosage_unit.equals(dosageUnitListBean.getName())){
                    dosage_unitCode=dosageUnitListBean.getUnitCode();
                    break;
                }
            }
        }
        medicineBBean.setDosageUnit(dosage_unit);
        medicineBBean.setDosageUnitCode(dosage_unitCode);
        //药品总量
        String totals = String.valueOf(alltotal);
        // The fraction part is dropped, not rounded: 3.0 becomes "3" and 12.7 becomes "12". Within
        // the 1 to 999 range enforced on save, String.valueOf gives plain decimal text, so
        // split1[0] is always the integer part.
        if (totals.contains(".")){
            String[] split1 = totals.split("\\.");
            medicineBBean.setTotal(""+split1[0]);
        }else {
            medicineBBean.setTotal(totals);
        }
        //备注
        String remarks = beizhu.getText().toString();
        // Remarks are saved as typed, which may be empty.
        medicineBBean.setRemarks(remarks);
        Intent intent=new Intent();
        intent.putExtra("medicineBBean",medicineBBean);
        // The caller gets the edited bean under the same "medicineBBean" key it sent.
        setResult(RESULT_OK,intent);
        finish();







    }
    /*
        * 警告弹出框
        * */
    private void showWarningDialog(String warningMsg){

        // A single dialog instance is kept for every warning on this screen.
        if (warnningDialog == null){
            warnningDialog = new WarnningDialog(this, "");
        }
        // While a warning is showing, a new one is dropped instead of replacing its text.
        if (warnningDialog != null && !warnningDialog.isShowing()){
            warnningDialog.setYesOnclickListener("我知道了", new WarnningDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {

                }
            });
            warnningDialog.show();
            // The message is set after show(), on the dialog that is already displayed.
            warnningDialog.setMessageStr(warningMsg);
        }
    }








}
