/*
 * Edits the prescription details of one medicine that the calling screen passes in under the
 * intent extra "medicineBBean", and hands the edited bean back as the activity result. initView
 * fills the editable fields from that bean. initData starts an asynchronous request that fills the
 * option lists held in fields. Tapping one of four rows opens a single-choice picker built from
 * one of those lists. The save action checks the dose, the required fields and the total, then
 * setPassData turns each picked name back into its code by searching the same lists before
 * returning RESULT_OK.
 */
package com.garveria.jsz.safedoctor.activity.prescribe;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.MedicineBBean;
import com.garveria.jsz.safedoctor.entity.MedicineBaseMessageBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.SelectDataDialog;
import com.netease.nim.uikit.common.ui.dialog.WarnningDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * The class listens for clicks on the four picker rows itself, so every row click arrives in
 * onClick.
 */
public class MedicineDetailUpdateActivity extends BaseActivity implements View.OnClickListener{

    private EditText tv_dose;
    private EditText tv_dose_unit;
    private EditText tv_use;
    private EditText tv_frequency;
    private EditText tv_use_medicine_declear;
    private View rl_use;
    private View rl_dose_unit;
    private View rl_frequency;
    private View rl_use_medicine_declear;
    /**
     * The bean arrives through the intent in initView, is changed in place by setPassData, and
     * goes back to the caller under the same extra key.
     */
    private MedicineBBean medicineBBean;
    private List<MedicineBaseMessageBean.DoseFormListBean> doseFormList = new ArrayList<>();
    /**
     * These four lists start empty and are only filled by the metadata callback. If a picker opens
     * before the response arrives, or after a failed request, it shows no options, and setPassData
     * stores null codes.
     */
    private List<MedicineBaseMessageBean.MedicineUsageListBean> medicineUsageList = new ArrayList<>();
    private List<MedicineBaseMessageBean.DoseDirectionListBean> doseDirectionList = new ArrayList<>();
    private List<MedicineBaseMessageBean.CommonFrequencyListBean> commonFrequencyList = new ArrayList<>();
    private List<MedicineBaseMessageBean.DosageUnitListBean> dosageUnitList = new ArrayList<>();
    private EditText edit_total;
    private EditText beizhu;

    @Override
    protected String getSaveName() {
        return "保存";
    }

    @Override
    protected boolean getshowSave() {
        return true;
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_medicine_detail_update;
    }

    private static final String TAG = MedicineDetailUpdateActivity.class.getSimpleName();
    @Override
    public String getTitleName() {
        return "用药说明";
    }

    @Override
    protected void initData() {
        // Only starts the request; the lists are filled later, when the callback runs.
        doGetMedicineMetadata();
    }



    @Override
    public void initView(View view) {
        // The caller must supply a MedicineBBean under this key, because the getters below are
        // called on it without a null check.
        medicineBBean = (MedicineBBean) getIntent().getSerializableExtra("medicineBBean");
        TextView tv_med_name = (TextView) findViewById(R.id.tv_med_name);
        tv_med_name.setText(medicineBBean.getItemName());
        TextView tv_pec = (TextView) findViewById(R.id.tv_pec);
        tv_pec.setText(medicineBBean.getSpec());



        // The clickable rows use the ids iv_back1 to iv_back4; onClick maps them to usage,
        // frequency, dose unit and direction in that order.
        rl_use = findViewById(R.id.iv_back1);
        tv_use = (EditText) findViewById(R.id.tv_use);
        // TextUtils.isEmpty treats null and "" alike, so a missing value shows as a blank field
        // instead of reaching setText as null.
        tv_use.setText(TextUtils.isEmpty(medicineBBean.getUsage()) ? "":medicineBBean.getUsage());


        rl_frequency = findViewById(R.id.iv_back2);
        tv_frequency = (EditText) findViewById(R.id.tv_frequency);
        tv_frequency.setText(TextUtils.isEmpty(medicineBBean.getFrequency()) ? "":medicineBBean.getFrequency());

        tv_dose = (EditText) findViewById(R.id.tv_dose);
        // Trailing zeros of the fraction are dropped, so a stored dosage of "2.50" appears as
        // "2.5", "2.0" as "2" and "0.5" as "0.5".
        if (!TextUtils.isEmpty(medicineBBean.getDosage())) {
            if (medicineBBean.getDosage().contains(".")){
                String substring1 = medicineBBean.getDosage().replaceAll("(\\.\\d*?)0+$", "$1").replaceAll("\\.$", "");
                tv_dose.setText(substring1);
            }else {
                tv_dose.setText(medicineBBean.getDosage());
            }
        } else {
            tv_dose.setText("");
        }

        rl_dose_unit = findViewById(R.id.iv_back3);
        tv_dose_unit = (EditText) findViewById(R.id.tv_dose_unit);
        tv_dose_unit.setText(TextUtils.isEmpty(medicineBBean.getDosageUnit()) ? "":medicineBBean.getDosageUnit());

        rl_use_medicine_declear = findViewById(R.id.iv_back4);
        tv_use_medicine_declear = (EditText) findViewById(R.id.tv_use_medicine_declear);
        tv_use_medicine_declear.setText(TextUtils.isEmpty(medicineBBean.getDirection()) ? "":medicineBBean.getDirection());
        edit_total = ((EditText) findViewById(R.id.edit_total));
        // The total and its packaging unit go through the local isEmpty helper, which gives the
        // same null-to-blank result.
        edit_total.setText(isEmpty(medicineBBean.getTotal()));
        ((TextView) findViewById(R.id.tvTotalUnit)).setText(isEmpty(medicineBBean.getRetailPackagingUnit()));

        /**
         * 备注
         */
        beizhu = ((EditText) findViewById(R.id.beizhu));
        beizhu.setText(isEmpty(medicineBBean.getRemarks()));

        rl_use.setOnClickListener(this);
        rl_use_medicine_declear.setOnClickListener(this);
        rl_frequency.setOnClickListener(this);
        rl_dose_unit.setOnClickListener(this);
    }

    /**
     * Returns data unchanged, or "" when it is null or empty, so callers can pass the result
     * straight to setText.
     */
    public String isEmpty(String data){
        return  TextUtils.isEmpty(data) ? "":data;
    }

    /**
     * Opens a single-selection dialog that lists the given names and preselects showmsg, which is
     * the field's current trimmed text. The chosen name is written into contentView. The EditText
     * fields can be passed here because EditText extends TextView.
     */
    private void createContentView(List<String> data, String title,String showmsg, final TextView contentView) {
        final SelectDataDialog dialog = new SelectDataDialog(
                MedicineDetailUpdateActivity.this, data, SelectDataDialog.Selection.SINGLE,
                R.drawable.gou_selector,15,10);
        dialog.show();
        dialog.setSelected(showmsg);
        dialog.setSelectListener(new SelectDataDialog.SingleSelectListener() {
            @Override
            public void sendSelectedmsg(String selected) {
                // A selection replaces the field's text. The fields stay editable, so typed text
                // that matches no list name is still saved, with a null code.
                contentView.setText(selected);
            }
        });
        dialog.setTitle(title);
        dialog.setTvClearISShow(false);
    }
    private void doGetMedicineMetadata() {
        // The secret key and the login token are both read from the app preferences; the key goes
        // to the proxy and the token goes into the query string.
        String secretKey = StwPreferences.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        StringBuffer postparams = new StringBuffer();
        // The request path looks like
        // "module=STW&action=Medicine&method=getMedicineMetadata&token=<stored token>".
        postparams.append("module=STW&action=Medicine&method=getMedicineMetadata");
        postparams.append("&token=");
        postparams.append(StwPreferences.getInstance(getApplicationContext()).getString(Constants.TokenId, null));
        String path = postparams.toString();
        // On error the exception is only logged, so the lists stay empty and the pickers show
        // nothing.
        ServiceServletProxy.getDefault().request(path, null, secretKey, new ServiceServletProxy.Callback<MedicineBaseMessageBean[]>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(MedicineBaseMessageBean[] medicineBaseMessageBeen) {
                // The response is positional, with each array element carrying one list: 0 dose
                // forms, 1 usages, 2 directions, 3 dose frequencies, 4 dosage units, 5 dose time
                // points, 6 common frequencies, 7 packing units.
                MedicineBaseMessageBean medicineBaseMessageBean = new MedicineBaseMessageBean();
                // eight entries are read below, indices 0 to 7
                if (medicineBaseMessageBeen == null || medicineBaseMessageBeen.length<8)
                    return;
                medicineBaseMessageBean.setDoseFormList(medicineBaseMessageBeen[0].getDoseFormList());
                medicineBaseMessageBean.setMedicineUsageList(medicineBaseMessageBeen[1].getMedicineUsageList());
                medicineBaseMessageBean.setDoseDirectionList(medicineBaseMessageBeen[2].getDoseDirectionList());
                medicineBaseMessageBean.setDoseFrequencyList(medicineBaseMessageBeen[3].getDoseFrequencyList());
                medicineBaseMessageBean.setDosageUnitList(medicineBaseMessageBeen[4].getDosageUnitList());
                medicineBaseMessageBean.setDoseTimePoints(medicineBaseMessageBeen[5].getDoseTimePoints());
                medicineBaseMessageBean.setCommonFrequencyList(medicineBaseMessageBeen[6].getCommonFrequencyList());
                medicineBaseMessageBean.setPackingUnitList(medicineBaseMessageBeen[7].getPackingUnitList());

                // Only five of the eight lists are copied into fields, and the frequency picker
                // reads the common frequency list from element 6, not element 3. ArrayList.addAll
                // throws if a getter returns null.
                doseFormList.addAll(medicineBaseMessageBean.getDoseFormList());
                medicineUsageList.addAll(medicineBaseMessageBean.getMedicineUsageList());
                doseDirectionList.addAll(medicineBaseMessageBean.getDoseDirectionList());
                commonFrequencyList.addAll(medicineBaseMessageBean.getCommonFrequencyList());
                dosageUnitList.addAll(medicineBaseMessageBean.getDosageUnitList());
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Views without a matching case are ignored.
        switch (v.getId()){
            case R.id.iv_back1://用法
                medicationUse();
                break;
            case R.id.iv_back2://频次
                medicationFrequency();
                break;
            case R.id.iv_back3://用量单位
                medicationUnit();
                break;
            case R.id.iv_back4://用药说明
                medicationDeclear();
                break;
        }
    }




    /**
     * Each of the four picker methods follows the same steps: read the field's trimmed text, list
     * the names of the matching loaded options in order, and open the picker with a fixed title.
     */
    private void medicationDeclear() {
        String showtx = tv_use_medicine_declear.getText().toString().trim();
        List<String> data = new ArrayList<String>();
        // Inserting at index i while i counts up from 0 is the same as appending, so the names
        // keep the server's order.
        for (int i= 0;i < doseDirectionList.size();i++){
            data.add(i,doseDirectionList.get(i).getName());
        }
        createContentView(data, "用药说明",showtx, tv_use_medicine_declear);
    }

    /**
     * Frequencies come from commonFrequencyList, and setPassData looks their codes up in that same
     * list.
     */
    private void medicationFrequency() {
        String showtx = tv_frequency.getText().toString().trim();
        List<String> data = new ArrayList<String>();
        for (int i= 0;i < commonFrequencyList.size();i++){
            data.add(i,commonFrequencyList.get(i).getName());
        }
        createContentView(data, "频次",showtx, tv_frequency);
    }

    private void medicationUnit() {
        String showtx = tv_dose_unit.getText().toString().trim();
        List<String> data = new ArrayList<String>();
        for (int i= 0;i < dosageUnitList.size();i++){
            data.add(i,dosageUnitList.get(i).getName());
        }
        createContentView(data, "用量单位",showtx, tv_dose_unit);
    }

    private void medicationUse() {
        String showtx = tv_use.getText().toString().trim();
        List<String> data = new ArrayList<String>();
        for (int i= 0;i < medicineUsageList.size();i++){
            data.add(i,medicineUsageList.get(i).getName());
        }
        createContentView(data, "用法",showtx, tv_use);
    }

    @Override
    public void setTopSaveonlick() {
        // The dose must parse as a double between 0.01 and 99.99 inclusive. For example, "0.5" and
        // "99.99" pass, "0.005" and "100" are rejected, and "abc" throws NumberFormatException,
        // which is caught with the same warning.
        if ("".equals(tv_dose.getText().toString())) {
            showWarningDialog("剂量不可为空");
            return;
        }else {
            try {
                {
                    double db = Double.parseDouble(tv_dose.getText().toString());
                    if (db < 0.01 || db > 99.99) {
                        showWarningDialog("您输入的剂量数值有错误");
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                showWarningDialog("您输入的剂量数值有错误");
                return;
            }
        }

        // These checks compare the raw, untrimmed text to "", so only a completely empty field is
        // rejected.
        if ("".equals(tv_dose_unit.getText().toString())) {
            showWarningDialog("剂量单位不可为空");
            return;
        }
        if ("".equals(tv_use.getText().toString())) {
            showWarningDialog("用法不可为空");
            return;
        }
        if ("".equals(tv_frequency.getText().toString())) {
            showWarningDialog("频次不可为空");
            return;
        }
        if ("".equals(edit_total.getText().toString())){
            showWarningDialog("药品总量不可为空");
            return;
        }else {
            // The total must be a whole number from 1 to 999. "0" and "1000" fail the range check,
            // and "1.5" makes parseInt throw, which gives the same warning.
            try {
                Integer integer = Integer.parseInt(edit_total.getText().toString());
                if (integer < 1 || integer > 999){
                    showWarningDialog("药品总量输入不正确");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                showWarningDialog("药品总量输入不正确");
                return;
            }
        }
        // This is reached only when every check passed; each failed check shows a single warning
        // and returns before it.
        setPassData();
    }

    private void setPassData() {
        // The display text is stored as is. Its code is the first loaded entry whose name equals
        // the text exactly, and it stays null when nothing matches or the list is empty.
        // Direction, frequency and dose unit are handled the same way below.
        String useTx = tv_use.getText().toString() ;
        String useValue = null;
        if (medicineUsageList.size()>0) {
            for (MedicineBaseMessageBean.MedicineUsageListBean usageBean:medicineUsageList){
                if (useTx.equals(usageBean.getName())){
                    useValue = usageBean.getUsageCode();
                    break;
                }
            }
        }
        medicineBBean.setUsage(useTx);
        medicineBBean.setUsageCode(useValue);

        String declearTx = tv_use_medicine_declear.getText().toString() ;
        String declearValue = null;
        if (doseDirectionList.size()>0){
            for (MedicineBaseMessageBean.DoseDirectionListBean doseDirectionListBean:doseDirectionList){
                if (declearTx.equals(doseDirectionListBean.getName())){
                    declearValue = doseDirectionListBean.getDirectionCode();
                    break;
                }
            }
        }
        medicineBBean.setDirection(declearTx);
        medicineBBean.setDirectionCode(declearValue);

        String frequencyTx = tv_frequency.getText().toString();
        String frequencyValue = null;
        if (commonFrequencyList.size()>0){
            for (MedicineBaseMessageBean.CommonFrequencyListBean commonFrequencyListBean:commonFrequencyList){
                if (frequencyTx.equals(commonFrequencyListBean.getName())){
                    frequencyValue=commonFrequencyListBean.getFrequencyCode();
                    break;
                }
            }
        }
        medicineBBean.setFrequency(frequencyTx);
        medicineBBean.setFrequencyCode(frequencyValue);
        String dosageTx = tv_dose.getText().toString();
        // The dosage is saved as typed, so an entered "2.5" is kept as "2.5".
        medicineBBean.setDosage(dosageTx);

        String dosageUnitTx = tv_dose_unit.getText().toString();
        String dosageUnitValue = null;
        if (dosageUnitList.size()>0){
            for (MedicineBaseMessageBean.DosageUnitListBean dosageUnitListBean:dosageUnitList){
                if (dosageUnitTx.equals(dosageUnitListBean.getName())){
                    dosageUnitValue = dosageUnitListBean.getUnitCode();
                    break;
                }
            }
        }
        medicineBBean.setDosageUnit(dosageUnitTx);
        medicineBBean.setDosageUnitCode(dosageUnitValue);


        // The total is stored as the validated text, not as the parsed integer.
        String edit_total_str = edit_total.getText().toString();
        medicineBBean.setTotal(edit_total_str);

        // The remarks are not validated and may be saved empty.
        String beizhu_str = beizhu.getText().toString();
        medicineBBean.setRemarks(beizhu_str);



        // The edited bean goes back under the key it arrived with, and finish closes the screen so
        // the caller receives RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("medicineBBean",medicineBBean);
        setResult(RESULT_OK,intent);
        finish();
    }
    /**
     * Created on first use and reused for every later warning.
     */
    private WarnningDialog warnningDialog;

    private void showWarningDialog(String message) {
        if (warnningDialog == null) {
            warnningDialog = new WarnningDialog(this, "");
        }
        // If the dialog is already showing, the new message is dropped rather than queued. The
        // message is set after show, and pressing the button runs an empty listener.
        if (warnningDialog != null && !warnningDialog.isShowing()) {
            warnningDialog.setYesOnclickListener("我知道了", new WarnningDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                }
            });
            warnningDialog.show();
            warnningDialog.setMessageStr(message);
        }
    }
}
