package com.garveria.jsz.safedoctor.activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.BloodInspectionBean;
import com.garveria.jsz.safedoctor.entity.DiseaseDscriptionBean;
import com.garveria.jsz.safedoctor.entity.InspectionProjectBean;
import com.garveria.jsz.safedoctor.entity.MedicineAdvice;
import com.garveria.jsz.safedoctor.entity.PDInspectionBean;
import com.garveria.jsz.safedoctor.entity.TCMBean;
import com.garveria.jsz.safedoctor.entity.UrineInspectionBean;
import com.garveria.jsz.safedoctor.entity.UseMedicineBean;
import com.garveria.jsz.safedoctor.entity.VitalSignsBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.SelectDataDialog;
import com.garveria.jsz.safedoctor.view.WarnningDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import java.util.ArrayList;
import java.util.List;

/**
 * @TODO 随访记录页面
 **/
public class FollowUpRecordsActivity extends BaseActivity {
    private RecyclerView recyclerBloodInspection;
    private RecyclerView recyclerPDInspection;
    private RecyclerView recyclerVitalSigns;
    private RecyclerView recyclerInspectionProject;
    private List<String> list = new ArrayList<>();

    private EditText et_blood_flow;
    private EditText et_venous_pressure;
    private TextView tv_dialysis;
    private TextView tv_post_operation_date;
    private TextView tv_post_operation_use_date;
    private TextView blood_flow_chooseDate;
    private TextView venous_pressure_chooseDate;
    private TextView tvDate;
    private TextView tvMin;
    private TextView tvHospital;
    private TextView tvNextInterviewTime;
    private RecyclerView recyclerUrineInspection;
    private RecyclerView addFollowuptypeRv;
    private FrameLayout llProgress;

    private EditText etOtherDescription;
    private String recId;
    private EditText etMain;
    List<InspectionProjectBean> inspectionProjectBeans = new ArrayList<>();
    /**
     * Each check type keeps three lists. The one with the 5 suffix is the short set, the All one
     * is the full set, and the unsuffixed one is compared by size against the short set to tell
     * which set the rows show.
     */
    private List<PDInspectionBean> pdInspection5 = new ArrayList<>();
    private List<PDInspectionBean> pdInspectionAll = new ArrayList<>();
    private List<PDInspectionBean> pdInspection = new ArrayList<>();
    private List<BloodInspectionBean> bloodInspection5 = new ArrayList<>();
    private List<BloodInspectionBean> bloodInspectionAll = new ArrayList<>();
    private List<BloodInspectionBean> bloodInspection = new ArrayList<>();
    private List<UrineInspectionBean> urineInspection5 = new ArrayList<>();
    private List<UrineInspectionBean> urineInspectionAll = new ArrayList<>();
    private List<UrineInspectionBean> urineInspection = new ArrayList<>();
    private List<DiseaseDscriptionBean> diseaseDscr = new ArrayList<>();
    private String templateId;
    private String institutionCode;
    private String patientId;
    private List<VitalSignsBean> vitals = new ArrayList<>();
    private ArrayList<MedicineAdvice> tcmAdvices = new ArrayList<>();
    private ArrayList<UseMedicineBean> usemedicine = new ArrayList<>();
    private EditText etHospitalName;
    /**
     * Set to true whenever a selection dialog is opened, even if nothing is then picked.
     */
    boolean isupdate = false;
    /**
     * Sent as "images" with the record, and stays empty until set elsewhere.
     */
    String fileUrl = "";


    /**
     * @TODO 新建 随访
     **/
    private void addFollowUp(String blood_flow_chooseDate_select,
                             String et_blood_flow,
                             String venous_pressure_chooseDate,
                             String et_venous_pressure,
                             String tv_dialysis,
                             String tv_post_operation_date,
                             String tv_post_operation_use_date,
                             String blood_flow_chooseDate_select_date) {

        // Builds the whole record from the form and posts it. Every exit hides llProgress: each
        // failed check, the error callback and the success callback. A failed check shows a
        // message and returns before anything is sent, so the partly filled param is dropped.
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String creatorUserId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        final JSONObject param = new JSONObject();
        final String methodName = "addFollowUp";
        String url = "module=STW&action=FollowUpDoseRec&method=" + methodName + "1&token=" + tokenId;
        param.put("creatorUserId", creatorUserId);
        param.put("recId", recId);
        String date = tvDate.getText().toString().trim();
        String min = tvMin.getText().toString().trim();
        // An empty time field falls back to 08:00, so followUpDate is always the date text, a
        // space, then a time.
        if ("".equals(min)) {
            min = "08:00";
            param.put("followUpDate", date + " " + min);
        } else {
            param.put("followUpDate", date + " " + min);
        }
        String hospital = tvHospital.getText().toString().trim();
        // Only the exact label "本院" counts as this institution and sends institutionType 1 with
        // institutionCode. Any other text sends type 2 and needs a typed hospital name.
        if ("本院".equals(hospital)) {
            param.put("institutionType", "1");
            param.put("institutionCode", institutionCode);
        } else {
            param.put("institutionType", "2");
            if (TextUtils.isEmpty(etHospitalName.getText().toString().trim())) {
                Toast.makeText(this, "医院名称不能为空", Toast.LENGTH_SHORT).show();
                llProgress.setVisibility(View.GONE);
                return;
            } else {
                param.put("institutionName", etHospitalName.getText().toString().trim());
            }
        }

        // Sent as is, even when empty.
        param.put("images", fileUrl);
        param.put("followUpType", blood_flow_chooseDate_select);
        param.put("changeCatheter", et_blood_flow);
        param.put("takeOutStitchesDate", venous_pressure_chooseDate);
        param.put("useDate", et_venous_pressure);
        param.put("bloodFlowVolumeDate", tv_dialysis);
        param.put("bloodFlowVolume", tv_post_operation_date);
        param.put("veinPressureDate", tv_post_operation_use_date);
        param.put("veinPressure", blood_flow_chooseDate_select_date);
        // Rows are read from the RecyclerView's attached children only, and child index i is taken
        // as position i in vitals. That holds only while the first item is the first attached
        // child, so rows that are not attached send nothing. Each vital's code becomes the
        // parameter key, and empty text is still sent as an empty string.
        for (int i = 0; i < recyclerVitalSigns.getChildCount(); i++) {
            View chiView = recyclerVitalSigns.getChildAt(i);
            EditText editText = (EditText) chiView.findViewById(R.id.et_value);
            String value = editText.getText().toString().trim();
            String vitalSignCode = vitals.get(i).getVitalSignCode();

            if ("BloodPressure".equals(vitalSignCode)) {
                //血压的赋值特殊处理
                if (!TextUtils.isEmpty(value)) {
                    try {
                        // "120/80" sends systolic "120" and diastolic "80". Text with no slash
                        // puts the systolic value, then split[1] throws and is caught, so the
                        // diastolic value is left out and the save goes on.
                        String[] split = value.split("/");
                        param.put("systolicBloodPressure", split[0]);
                        param.put("diastolicBloodPressure", split[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (!TextUtils.isEmpty(value) && "temperature".equals(vitalSignCode)) {
                    //判断体温所加状态
                    try {
                        // A temperature that does not parse, or is below 25, stops the whole save.
                        // There is no upper bound, so 45 passes.
                        float v = Float.parseFloat(value);
                        if (v < 25) {
                            Toast.makeText(this, "你录入的体温数值有误，请重新录入", Toast.LENGTH_SHORT).show();
                            llProgress.setVisibility(View.GONE);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "你录入的体温数值有误，请重新录入", Toast.LENGTH_SHORT).show();
                        llProgress.setVisibility(View.GONE);
                        return;
                    }
                }
                param.put(vitalSignCode, value);
            }
        }

        //疾病描述
        JSONObject illnessDescription = new JSONObject();
        String mes = etMain.getText().toString().trim();
        illnessDescription.put("defaultValue", mes);

        JSONArray array_se = new JSONArray();
        for (int z = 0; z < diseaseDscr.size(); z++) {
            DiseaseDscriptionBean diseaseDscriptionBean = diseaseDscr.get(z);
            String isSelected = diseaseDscriptionBean.getIsSelected();
            // Only items flagged "1" go into defaultValues, and the free text from etMain goes
            // into defaultValue. With nothing selected, an empty array is sent.
            if ("1".equals(isSelected)) {
                String value = diseaseDscriptionBean.getValue();
                array_se.add(value);
            }
        }
        illnessDescription.put("defaultValues", array_se);
        param.put("illnessDescription", illnessDescription);


        param.put("illnessDescriptionTmplId", templateId);
        param.put("patientId", patientId);

        //尿检查
        for (int i = 0; i < recyclerUrineInspection.getChildCount(); i++) {
            View childAt = recyclerUrineInspection.getChildAt(i);
            EditText editText = (EditText) childAt.findViewById(R.id.et_value);
            String trim = editText.getText().toString().trim();
            //判断是项目是所有 还是5个
            if (urineInspection.size() == urineInspection5.size()) {
                if (i < urineInspection5.size()) {
                    UrineInspectionBean urineInspectionBean = urineInspection5.get(i);
                    urineInspectionBean.setTestResult(trim);
                }
            } else {
                UrineInspectionBean urineInspectionBean = urineInspectionAll.get(i);
                urineInspectionBean.setTestResult(trim);
            }

        }

        //如果不存在数据更改就把对应的数据放进去
        if (urineInspection.size() != urineInspection5.size()) {
            for (int i = 0; i < urineInspectionAll.size(); i++) {
                UrineInspectionBean urineInspectionBeanALL = urineInspectionAll.get(i);
                for (int z = 0; z < urineInspection5.size() - 1; z++) {
                    UrineInspectionBean urineInspectionBean5 = urineInspection5.get(z);
                    if (urineInspectionBean5.getLabTestItemId().equals(urineInspectionBeanALL.getLabTestItemId())) {
                        urineInspectionAll.get(i).setTestResult(urineInspectionBean5.getTestResult());
                    }
                }
            }
        }

        //血常规检查
        for (int i = 0; i < recyclerBloodInspection.getChildCount(); i++) {
            View childAt = recyclerBloodInspection.getChildAt(i);
            EditText editText = (EditText) childAt.findViewById(R.id.et_value);
            String trim = editText.getText().toString().trim();
            //判断是项目是所有 还是5个
            if (bloodInspection.size() == bloodInspection5.size()) {
                if (i < bloodInspection5.size()) {
                    BloodInspectionBean bloodInspectionBean = bloodInspection5.get(i);
                    bloodInspectionBean.setTestResult(trim);
                }
            } else {
                BloodInspectionBean bloodInspectionBean = bloodInspectionAll.get(i);
                bloodInspectionBean.setTestResult(trim);
            }


        }
        //如果不存在数据更改就把对应的数据放进去
        if (bloodInspection.size() != bloodInspection5.size()) {
            for (int i = 0; i < bloodInspectionAll.size(); i++) {
                BloodInspectionBean bloodInspectionBeanALL = bloodInspectionAll.get(i);
                for (int z = 0; z < bloodInspection5.size() - 1; z++) {
                    BloodInspectionBean bloodInspectionBean5 = bloodInspection5.get(z);
                    if (bloodInspectionBean5.getLabTestItemId().equals(bloodInspectionBeanALL.getLabTestItemId())) {
                        bloodInspectionAll.get(i).setTestResult(bloodInspectionBean5.getTestResult());
                    }
                }
            }
        }

        //腹膜透析
        for (int i = 0; i < recyclerPDInspection.getChildCount(); i++) {
            View childAt = recyclerPDInspection.getChildAt(i);
            EditText editText = (EditText) childAt.findViewById(R.id.et_value);
            String trim = editText.getText().toString().trim();
            //判断是项目是所有 还是5个
            if (pdInspection.size() == pdInspection5.size()) {
                if (i < pdInspection5.size()) {
                    PDInspectionBean pdInspectionBean = pdInspection5.get(i);
                    pdInspectionBean.setTestResult(trim);
                }
            } else {
                PDInspectionBean pdInspectionBean = pdInspectionAll.get(i);
                pdInspectionBean.setTestResult(trim);
            }

        }

        if (pdInspection.size() != pdInspection5.size()) {
            for (int i = 0; i < pdInspectionAll.size(); i++) {
                PDInspectionBean pdInspectionBeanALL = pdInspectionAll.get(i);
                for (int z = 0; z < pdInspection5.size() - 1; z++) {
                    PDInspectionBean pdInspectionBean5 = pdInspection5.get(z);
                    if (pdInspectionBean5.getLabTestItemId().equals(pdInspectionBeanALL.getLabTestItemId())) {
                        pdInspectionAll.get(i).setTestResult(pdInspectionBean5.getTestResult());
                    }
                }
            }
        }
        // Results are added in a fixed order: blood, then urine, then peritoneal dialysis. Urine
        // and PD entries with an empty labTestItemId are left out.
        JSONArray json = new JSONArray();
        for (int i = 0; i < bloodInspectionAll.size(); i++) {
            BloodInspectionBean bloodInspectionBean = bloodInspectionAll.get(i);
            JSONObject by = new JSONObject();
            by.put("labTestItemId", bloodInspectionBean.getLabTestItemId());
            by.put("testResult", bloodInspectionBean.getTestResult());
            if (i != bloodInspectionAll.size() - 1)
                json.add(by);
        }
        for (int i = 0; i < urineInspectionAll.size(); i++) {
            UrineInspectionBean urineInspectionBean = urineInspectionAll.get(i);
            JSONObject by = new JSONObject();
            by.put("labTestItemId", urineInspectionBean.getLabTestItemId());
            by.put("testResult", urineInspectionBean.getTestResult());
            if (i != bloodInspectionAll.size() - 1 && !TextUtils.isEmpty(urineInspectionBean.getLabTestItemId()))
                json.add(by);
        }
        for (int i = 0; i < pdInspectionAll.size(); i++) {
            PDInspectionBean pDInspectionBean = pdInspectionAll.get(i);
            JSONObject by = new JSONObject();
            by.put("labTestItemId", pDInspectionBean.getLabTestItemId());
            by.put("testResult", pDInspectionBean.getTestResult());
            if (i != pdInspectionAll.size() - 1 && !TextUtils.isEmpty(pDInspectionBean.getLabTestItemId()))

                json.add(by);
        }


        param.put("labTestResultArray", json);

        JSONArray json1 = new JSONArray();
        // Child index i is paired with inspectionProjectBeans.get(i), so the attached rows must
        // line up with that list. Empty results are still sent.
        for (int i = 0; i < recyclerInspectionProject.getChildCount(); i++) {
            View childAt = recyclerInspectionProject.getChildAt(i);
            EditText editText = (EditText) childAt.findViewById(R.id.et_heart_map);

            JSONObject by = new JSONObject();
            by.put("labTestItemId", inspectionProjectBeans.get(i).getLabTestItemId());
            by.put("examinationResult", editText.getText().toString().trim());
            by.put("name", inspectionProjectBeans.get(i).getName());

            json1.add(by);
        }

        param.put("examinationResultArray", json1);

        //下次访视
        String interviewTime = tvNextInterviewTime.getText().toString().trim();
        // The next visit date is required. It is checked only after the lab and examination data
        // are built, so the hospital name and temperature checks fire first.
        if ("".equals(interviewTime)) {

            new WarnningDialog(this, "请选择下次访视日期").show();
            llProgress.setVisibility(View.GONE);
            return;
        } else {
            param.put("nextFollowUpDate", interviewTime);
        }
        String otherDescription = etOtherDescription.getText().toString().trim();
        param.put("additionalNotes", otherDescription);


        JSONArray jsonArray2 = new JSONArray();
        // Medicines are sent one object per entry, in list order. An empty list sends an empty
        // array.
        for (int i = 0; i < usemedicine.size(); i++) {
            JSONObject by = new JSONObject();
            UseMedicineBean useMedicineBean = usemedicine.get(i);
            by.put("spec", useMedicineBean.getSpec());
            by.put("usageCode", useMedicineBean.getUsageCode());
            by.put("usageName", useMedicineBean.getUsageName());
            by.put("directionCode", useMedicineBean.getDirectionCode());
            by.put("directionName", useMedicineBean.getDirectionName());
            by.put("frequencyCode", useMedicineBean.getFrequencyCode());
            by.put("dosage", useMedicineBean.getDosage());
            by.put("dosageUnitCode", useMedicineBean.getDosageUnitCode());
            by.put("total", useMedicineBean.getTotal());
            by.put("totalUnitCode", useMedicineBean.getTotalUnitCode());
            by.put("pName", useMedicineBean.getpName());
            by.put("dName", useMedicineBean.getdName());
            by.put("medicineId", useMedicineBean.getMedicineId());
            by.put("medicineName", useMedicineBean.getMedicineName());
            jsonArray2.add(by);
        }


        param.put("doseRecArray", jsonArray2);


        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < tcmAdvices.size(); i++) {
            MedicineAdvice medicineAdvice = tcmAdvices.get(i);
            JSONObject by = new JSONObject();
            by.put("syndromeOfTcm", medicineAdvice.getSyndromeOfTcm());
            by.put("name", medicineAdvice.getName());
            by.put("total", medicineAdvice.getTotal());
            by.put("frequencyCode", medicineAdvice.getFrequencyCode());
            by.put("usageCode", medicineAdvice.getUsageCode());
            by.put("frequencyName", medicineAdvice.getFrequencyName());
            by.put("methodName", medicineAdvice.getMethodName());
            by.put("createTime", medicineAdvice.getCreateTime());
            by.put("prescriptionId", medicineAdvice.getPrescriptionId());
            List<TCMBean> dose = medicineAdvice.getDose();
            JSONArray jsonArray1 = new JSONArray();
            // A null dose list still produces an empty "dose" array, so the key is always present.
            if (dose != null) {

                for (int a = 0; a < dose.size(); a++) {
                    TCMBean tcmBean = dose.get(a);
                    JSONObject by1 = new JSONObject();
                    by1.put("unitCode", tcmBean.getUnitCode());
                    by1.put("methodCode", tcmBean.getMethodCode());
                    by1.put("doseage", tcmBean.getDoseage());
                    String medicineId1 = tcmBean.getMedicineId();
                    String msgtcmId;
                    // tcmId takes medicineId, or tcmId when medicineId is null or empty.
                    if (TextUtils.isEmpty(medicineId1)) {
                        msgtcmId = tcmBean.getTcmId();
                    } else {
                        msgtcmId = medicineId1;
                    }
                    by1.put("tcmId", msgtcmId);
                    by1.put("unitName", tcmBean.getUnitName());
                    by1.put("methodName", tcmBean.getMethodName());
                    by1.put("name", tcmBean.getName());
                    jsonArray1.add(by1);
                }
            }

            by.put("dose", jsonArray1);


            jsonArray.add(by);
        }

        param.put("orders", jsonArray);

        JSONArray jsonArray_s = new JSONArray();
        // Each custom item needs non-blank content, and one blank row stops the save. The check
        // trims the text, but itemContent is sent untrimmed.
        for (int i = 0; i < addFollowuptypeRv.getChildCount(); i++) {
            View childAt = addFollowuptypeRv.getChildAt(i);
            TextView tv_heart_map = (TextView) childAt.findViewById(R.id.tv_heart_map);
            EditText et_heart_map = (EditText) childAt.findViewById(R.id.et_heart_map);
            String tv_heart_map_msg = tv_heart_map.getText().toString();
            JSONObject by = new JSONObject();
            by.put("itemName", tv_heart_map_msg);
            if (TextUtils.isEmpty(et_heart_map.getText().toString().trim())) {
                Toast.makeText(this, "不能为空", Toast.LENGTH_SHORT).show();
                llProgress.setVisibility(View.GONE);
                return;
            } else
                by.put("itemContent", et_heart_map.getText().toString());
            by.put("createdBy", creatorUserId);
            by.put("recId", recId);
            jsonArray_s.add(by);
        }
        param.put("followUpcustom", jsonArray_s);
        // A non-null result closes the screen. A null result leaves it open with only the overlay
        // hidden. An error is logged and the user sees no message.
        ServiceServletProxy.getDefault().request(url, param, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                llProgress.setVisibility(View.GONE);
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject retMap) {
                llProgress.setVisibility(View.GONE);
                if (retMap == null) {
                    return;
                }

                finish();
            }
        });
    }


    /**
     * Saves the dose list of one prescription under the given name. Unlike the orders payload in
     * addFollowUp, each item here also carries detailId. The toast shows only for a non-empty
     * result, and failures are logged without telling the user.
     */
    private void addTcmTemplate(final String name, MedicineAdvice medicineAdvice) {
        final String methodName = "addTcmTemplate";
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String mapId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        final JSONObject param = new JSONObject();

        param.put("doctorUserId", mapId);
        param.put("prescriptionName", name);
        param.put("frequencyCode", medicineAdvice.getFrequencyCode());
        param.put("usageCode", medicineAdvice.getUsageCode());
        JSONArray jsonArray_s = new JSONArray();
        List<TCMBean> dose = medicineAdvice.getDose();
        // A null dose list sends an empty tcmlist.
        if (dose != null) {
            for (int i = 0; i < dose.size(); i++) {
                TCMBean tcmBean = dose.get(i);
                JSONObject by = new JSONObject();
                by.put("unitCode", tcmBean.getUnitCode());
                by.put("methodCode", tcmBean.getMethodCode());
                by.put("doseage", tcmBean.getDoseage());
                String medicineId1 = tcmBean.getMedicineId();
                String msgtcmId;
                // Same rule as the orders payload: medicineId when present, else tcmId.
                if (TextUtils.isEmpty(medicineId1)) {
                    msgtcmId = tcmBean.getTcmId();
                } else {
                    msgtcmId = medicineId1;
                }
                by.put("tcmId", msgtcmId);
                by.put("unitName", tcmBean.getUnitName());
                by.put("methodName", tcmBean.getMethodName());
                by.put("name", tcmBean.getName());
                by.put("detailId", tcmBean.getDetailId());
                jsonArray_s.add(by);
            }
        }
        param.put("tcmlist", jsonArray_s);


        String url = "module=STW&action=FollowUpTcmPrescription&method=" + methodName + "&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, param, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject retMap) {
                if (retMap == null || retMap.size() == 0) {
                    return;
                }
                Toast.makeText(FollowUpRecordsActivity.this, "模板保存成功", Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * msgId is sent as recId. The screen closes only on a non-null result, and an error is only
     * logged.
     */
    private void doDeleteMessageTemplate(String msgId) {
        final String methodName = "deleteFollow";
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        final JSONObject param = new JSONObject();

        String url = "module=STW&action=FollowUpDoseRec&method=" + methodName + "&token=" + tokenId;
        param.put("recId", msgId);
        ServiceServletProxy.getDefault().request(url, param, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject retMap) {
                if (retMap == null) {
                    return;
                }
                finish();
            }
        });
    }

    /**
     * Clears all seven related fields together so that no value from an earlier choice is left
     * behind.
     */
    private void changeData() {
        tv_dialysis.setText("");
        tv_post_operation_date.setText("");
        tv_post_operation_use_date.setText("");
        blood_flow_chooseDate.setText("");
        et_blood_flow.setText("");
        venous_pressure_chooseDate.setText("");
        et_venous_pressure.setText("");
    }

    /**
     * Opens a single-choice dialog and writes the pick into the given view.
     */
    private  void createContentView(List<String> mListSource, String title, String setSelectdata, final TextView view) {


        final SelectDataDialog dialog = new SelectDataDialog(this, mListSource, SelectDataDialog.Selection.SINGLE, R.drawable.gou_selector, 15.0F, 10);
        dialog.show();
        // The preselection is applied after show().
        dialog.setSelected(setSelectdata);
        dialog.setSelectListener(new SelectDataDialog.SingleSelectListener() {


            @Override
            public void sendSelectedmsg(String msg) {
                // The placeholder "请选择" clears the view instead of being stored as a value.
                if ("请选择".equals(msg)) {
                    view.setText("");
                } else {
                    view.setText(msg);
                }
                // Receives the raw choice, including the placeholder.
                setViewVisibleorInvisible( msg);
            }
        });
        dialog.setTitle(title);
        // The clear option is offered only for the "是否更换腹透管" dialog.
        if ("是否更换腹透管".equals(title)) {
            dialog.setTvClearISShow(true);
        } else {
            dialog.setTvClearISShow(false);
        }
        isupdate = true;
    }

}
