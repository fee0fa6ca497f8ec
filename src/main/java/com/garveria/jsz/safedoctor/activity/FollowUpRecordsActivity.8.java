package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.WebViewWatchNewActivity;
import com.garveria.jsz.safedoctor.entity.BloodInspectionBean;
import com.garveria.jsz.safedoctor.entity.PDInspectionBean;
import com.garveria.jsz.safedoctor.entity.UrineInspectionBean;
import com.garveria.jsz.safedoctor.entity.UseMedicineBean;
import com.garveria.jsz.safedoctor.entity.VitalSignsBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.view.SelectDataDialog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//随访记录
public class FollowUpRecordsActivity extends BaseActivity {

    private EditText et_blood_flow;
    private EditText et_venous_pressure;
    private TextView textView;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;
    private TextView textView5;
    private TextView textView6;
    private TextView textView7;
    private List<String> list = new ArrayList<>();
    private String recId;
    private String patientId;
    private String institutionCode;
    private String institutionName;
    private String teamId;
    private RelativeLayout rl_dialysis;
    private TextView tv_dialysis;
    private RelativeLayout rl_post_operation_date;
    private TextView tv_post_operation_date;
    private RelativeLayout rl_post_operation_use_date;
    private TextView tv_post_operation_use_date;
    private TextView blood_flow_chooseDate,venous_pressure_chooseDate;


    /**
     * Turned on when a selection dialog is opened.
     */
    boolean isupdate = false;

    /**
     * Each label starts with "*" and the span covers only index 0 to 1, so only the asterisk is
     * coloured. Orange marks the required fields (type, date, hospital). The #ffffff asterisks
     * still take up the leading character, so every label keeps the same prefix as the required
     * ones.
     */
    private void initText() {
        //随访类型
        SpannableString ss = new SpannableString("*" + "随访类型");
        ForegroundColorSpan fcsRed = new ForegroundColorSpan(Color.parseColor("#FB6C2A"));
        //设置颜色
        ss.setSpan(fcsRed, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);

        //随访日期
        SpannableString ss1 = new SpannableString("*" + "随访日期");
        ForegroundColorSpan fcsRed1 = new ForegroundColorSpan(Color.parseColor("#FB6C2A"));
        //设置颜色
        ss1.setSpan(fcsRed1, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView1.setText(ss1);

        //随访时间
        SpannableString ss2 = new SpannableString("*" + "随访时间");
        ForegroundColorSpan fcsRed2 = new ForegroundColorSpan(Color.parseColor("#ffffff"));
        //设置颜色
        ss2.setSpan(fcsRed2, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView2.setText(ss2);

        //随访医院
        SpannableString ss3 = new SpannableString("*" + "随访医院");
        ForegroundColorSpan fcsRed3 = new ForegroundColorSpan(Color.parseColor("#FB6C2A"));
        //设置颜色
        ss3.setSpan(fcsRed3, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView3.setText(ss3);


        //医院名称
        SpannableString ss4 = new SpannableString("*" + "医院名称");
        ForegroundColorSpan fcsRed4 = new ForegroundColorSpan(Color.parseColor("#ffffff"));
        //设置颜色
        ss4.setSpan(fcsRed4, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView4.setText(ss4);

        //是否更换腹透管
        SpannableString ss5 = new SpannableString("*" + "是否更换腹透管");
        ForegroundColorSpan fcsRed5 = new ForegroundColorSpan(Color.parseColor("#ffffff"));
        //设置颜色
        ss5.setSpan(fcsRed5, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView5.setText(ss5);

        //术后拆线日期
        SpannableString ss6 = new SpannableString("*" + "术后拆线日期");
        ForegroundColorSpan fcsRed6 = new ForegroundColorSpan(Color.parseColor("#ffffff"));
        //设置颜色
        ss6.setSpan(fcsRed6, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView6.setText(ss6);

        //术后使用日期
        SpannableString ss7 = new SpannableString("*" + "术后使用日期");
        ForegroundColorSpan fcsRed7 = new ForegroundColorSpan(Color.parseColor("#ffffff"));
        //设置颜色
        ss7.setSpan(fcsRed7, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView7.setText(ss7);

    }

    /**
     * Order matters here: the three inspection lists get their adapters before
     * initInspectionProject runs.
     */
    private void initTestingInspection() {
        initUrineInspection();
        initBloodInspection();
        initpdInspection();
        initInspectionProject();
    }

    private UseMedicineAdapter useMedicineAdapter;
    private PDInspectionAdapter pdInspectionAdapter;
    private RecyclerView recyclerseMedicine;

    //用药列表
    private void initUseMedicine() {
        // The adapter is given the usemedicine list itself, so later changes to that list need an
        // adapter notify call to appear.
        useMedicineAdapter = new UseMedicineAdapter(R.layout.item_use_medicine, usemedicine);
        recyclerseMedicine.setAdapter(useMedicineAdapter);
    }


    private UrineInspectionAdapter urineInspectionAdapter;
    private RecyclerView recyclerUrineInspection;

    private void initUrineInspection() {
        // urineInspection is not cleared first, so calling this twice appends the urineInspection5
        // entries again. The adapter is bound to urineInspection, not to urineInspection5.
        urineInspection.addAll(urineInspection5);
        urineInspectionAdapter = new UrineInspectionAdapter(R.layout.item_urine_inspection, urineInspection);
        recyclerUrineInspection.setAdapter(urineInspectionAdapter);
    }

    private VitalSignsAdapter vitalSignsAdapter;
    private RecyclerView recyclerVitalSigns;

    /**
     * Builds seven rows with empty values. The last argument is the key for each sign. A second
     * call adds seven more rows because vitals is not cleared.
     */
    private void initVitalSignsRecycler() {
        vitals.add(new VitalSignsBean("身高", "厘米", "", "height"));
        vitals.add(new VitalSignsBean("体重", "公斤", "", "weight"));
        vitals.add(new VitalSignsBean("血压", "mmHg", "", "BloodPressure"));
        vitals.add(new VitalSignsBean("心率", "次/分", "", "heartRate"));
        vitals.add(new VitalSignsBean("体温", "℃", "", "temperature"));
        vitals.add(new VitalSignsBean("脉搏", "次/分", "", "pulse"));
        vitals.add(new VitalSignsBean("呼吸", "次/分", "", "respiration"));

        vitalSignsAdapter = new VitalSignsAdapter(R.layout.item_vital_sign, vitals);
        recyclerVitalSigns.setAdapter(vitalSignsAdapter);
    }

    private RecyclerView recyclerPDInspection;


    private void initpdInspection() {
        // As with urine, repeated calls append pdInspection5 again. The rows reuse the urine item
        // layout.
        pdInspection.addAll(pdInspection5);
        pdInspectionAdapter = new PDInspectionAdapter(R.layout.item_urine_inspection, pdInspection);
        recyclerPDInspection.setAdapter(pdInspectionAdapter);
    }

    private void showSelectedDialog(final UrineInspectionBean bean, final EditText etValue) {
        String selectionValues = bean.getSelectionValues();
        if (!TextUtils.isEmpty(selectionValues)) {
            // Options are split on the full-width semicolon "；" only, so "阴性；阳性" gives two
            // choices, while an ASCII ';' leaves the whole string as one option. A null or empty
            // selectionValues shows no dialog and leaves isupdate unchanged.
            List<String> list = Arrays.asList(selectionValues.split("；"));

            SelectDataDialog selectDataDialog = new SelectDataDialog(this, list, SelectDataDialog.Selection.SINGLE, R.drawable.gou_selector, 15.0F,10);
            selectDataDialog.setSelectListener(new SelectDataDialog.SingleSelectListener() {
                @Override
                public void sendSelectedmsg(String str) {
                    etValue.setText(str);
                }
            });

            selectDataDialog.show();
            selectDataDialog.setTvClearISShow(false);
            selectDataDialog.setTitle(bean.getName());
            // isupdate is set as soon as the dialog opens, even if the user closes it without
            // choosing; nothing in this class sets it back to false.
            isupdate = true;
        }
    }

    private void showSelectedBloodDialog(final BloodInspectionBean bean, final EditText etValue) {
        String selectionValues = bean.getSelectionValues();
        if (!TextUtils.isEmpty(selectionValues)) {
            List<String> list = Arrays.asList(selectionValues.split("；"));

            // Same single-choice dialog as for urine items, with the same "；" splitting and the
            // same isupdate behaviour.
            SelectDataDialog selectDataDialog = new SelectDataDialog(this, list, SelectDataDialog.Selection.SINGLE, R.drawable.gou_selector, 15.0F,10);
            selectDataDialog.setSelectListener(new SelectDataDialog.SingleSelectListener() {
                @Override
                public void sendSelectedmsg(String str) {
                    etValue.setText(str);
                }
            });

            selectDataDialog.show();
            selectDataDialog.setTvClearISShow(false);
            selectDataDialog.setTitle(bean.getName());
            isupdate = true;
        }
    }


    /**
     * For 甲旁亢 and 血管通路 the form is handed to a web page and this activity finishes, so none of the
     * native tabs or scroll view are built for them. Unknown types change nothing, and a null type
     * throws NullPointerException because Java switches on String call hashCode.
     */
    private void setViewVisibleorInvisible(String type) {
        switch (type) {
            case "血透患者随访":
                rl_dialysis.setVisibility(View.GONE);
                rl_post_operation_date.setVisibility(View.GONE);
                rl_post_operation_use_date.setVisibility(View.GONE);
                rl_dialysis_parameters.setVisibility(View.GONE);
                changeData();
                initTab();
                initScrollView();
                break;
            case "门诊患者随访":
                rl_dialysis.setVisibility(View.GONE);
                rl_post_operation_date.setVisibility(View.GONE);
                rl_post_operation_use_date.setVisibility(View.GONE);
                rl_dialysis_parameters.setVisibility(View.GONE);
                changeData();
                initTab();
                initScrollView();
                break;
            case "甲旁亢患者随访":
                String url2 =  "https://app.example/web/mobile/hyperparathyroidism/hyperparathyroidism.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey
                        + "&patientId=" + patientId + "&teamId=" + teamId + "&doctorUserId=" + MyApplication.userId + "&isCreatorFlag=1"
                        + "&institutionDocCode=" + institutionCode + "&institutionDocName=" + institutionName;
                Intent newIntent2 = new Intent(FollowUpRecordsActivity.this, WebViewWatchNewActivity.class);
                newIntent2.putExtra("url", url2);
                startActivity(newIntent2);
                finish();
                break;
            case "腹透患者随访":
                rl_dialysis.setVisibility(View.VISIBLE);
                rl_post_operation_date.setVisibility(View.GONE);
                rl_post_operation_use_date.setVisibility(View.GONE);
                rl_dialysis_parameters.setVisibility(View.GONE);
                changeData();
                initTab();
                initScrollView();
                break;
            case "血管通路患者随访":
                String url = "";
                // 有记录 id 时编辑已有记录，否则新增
                if (!TextUtils.isEmpty(recId)) {
                    String temp = "";
                    // Copying teamId into temp keeps a null teamId out of the URL, where string
                    // concatenation would otherwise write the text "null".
                    if (TextUtils.isEmpty(teamId)) {
                        temp = "";
                    } else {
                        temp = teamId;
                    }
                    url = "https://app.example/web/mobile/followUpRecord/followUpType/followUpVADetail.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey
                            + "&patientId=" + patientId + "&teamId=" + temp + "&userId=" + MyApplication.userId
                            + "&institutionDocName=" + institutionName + "&institutionDocCode=" + institutionCode + "&recId=" + recId
                            + "&editOrAdd=edit";

                } else {
                    String temp = "";
                    if (TextUtils.isEmpty(teamId)) {
                        temp = "";
                    } else {
                        temp = teamId;
                    }
                    url = "https://app.example/web/mobile/followUpRecord/followUpType/followUpVADetail.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey
                            + "&patientId=" + patientId + "&teamId=" + temp + "&userId=" + MyApplication.userId
                            + "&institutionDocName=" + institutionName + "&institutionDocCode=" + institutionCode
                            + "&editOrAdd=add";

                }
                Intent newIntent = new Intent(FollowUpRecordsActivity.this, WebViewWatchNewActivity.class);
                newIntent.putExtra("url", url);
                startActivity(newIntent);
                // Finishing here means Back from the web page skips this screen.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Maps the display name to the type code: 门诊 1, 腹透 2, 血透 3, 血管通路 4. 甲旁亢 and any other text
     * return null, and a null argument throws NullPointerException.
     */
    private String setType(String data) {
        String type = null;
        switch (data) {
            case "门诊患者随访":
                type = "1";
                break;
            case "腹透患者随访":
                type = "2";
                break;
            case "血透患者随访":
                type = "3";
                break;
            case "血管通路患者随访":
                type = "4";
                break;
        }
        return type;
    }

    /**
     * 是 gives "1", 否 gives "0", and any other text gives an empty string, never null.
     */
    private String setDialysis(String data) {
        String dialysis = "";
        switch (data) {
            case "是":
                dialysis = "1";
                break;
            case "否":
                dialysis = "0";
                break;
        }
        return dialysis;
    }

    /**
     * Fills the form from a saved record. Null and empty values are treated alike and shown as
     * blank. Unlike setViewVisibleorInvisible, this does not call initTab or initScrollView.
     */
    private void setData(String type, String dialysis, String postOperationDate, String postOperationUseDate, String bloodFlowDate, String bloodFlow, String venousPressureDate, String venousPressure) {
        switch (type) {
            case "门诊患者随访":
                rl_dialysis.setVisibility(View.GONE);
                rl_post_operation_date.setVisibility(View.GONE);
                rl_post_operation_use_date.setVisibility(View.GONE);
                rl_dialysis_parameters.setVisibility(View.GONE);
                changeData();
                break;
            case "血透患者随访":
                rl_dialysis.setVisibility(View.GONE);
                rl_post_operation_date.setVisibility(View.GONE);
                rl_post_operation_use_date.setVisibility(View.GONE);
                rl_dialysis_parameters.setVisibility(View.GONE);
                changeData();
                break;
            case "腹透患者随访":
                rl_dialysis.setVisibility(View.VISIBLE);
                rl_post_operation_date.setVisibility(View.GONE);
                rl_post_operation_use_date.setVisibility(View.GONE);
                rl_dialysis_parameters.setVisibility(View.GONE);
                // getDialysis is only reached with a non-empty code; otherwise the field is
                // blanked.
                if (dialysis != null && !dialysis.equals("")) {
                    tv_dialysis.setText(getDialysis(dialysis));
                } else {
                    tv_dialysis.setText("");
                }
                // Clears the vascular-access fields so values from a previously shown type do not
                // stay in hidden views.
                tv_post_operation_date.setText("");
                tv_post_operation_use_date.setText("");
                blood_flow_chooseDate.setText("");
                et_blood_flow.setText("");
                venous_pressure_chooseDate.setText("");
                et_venous_pressure.setText("");
                break;
            case "血管通路患者随访":
                rl_dialysis.setVisibility(View.GONE);
                // Only this type shows the post-operation dates and the dialysis parameter rows.
                rl_post_operation_date.setVisibility(View.VISIBLE);
                rl_post_operation_use_date.setVisibility(View.VISIBLE);
                rl_dialysis_parameters.setVisibility(View.VISIBLE);
                if (postOperationDate != null && !postOperationDate.equals("")) {
                    tv_post_operation_date.setText(postOperationDate);
                } else {
                    tv_post_operation_date.setText("");
                }
                if (postOperationUseDate != null && !postOperationUseDate.equals("")) {
                    tv_post_operation_use_date.setText(postOperationUseDate);
                } else {
                    tv_post_operation_use_date.setText("");
                }
                if (bloodFlowDate != null && !bloodFlowDate.equals("")) {
                    blood_flow_chooseDate.setText(bloodFlowDate);
                } else {
                    blood_flow_chooseDate.setText("");
                }
                if (bloodFlow != null && !bloodFlow.equals("")) {
                    et_blood_flow.setText(bloodFlow);
                } else {
                    et_blood_flow.setText("");
                }
                if (venousPressureDate != null && !venousPressureDate.equals("")) {
                    venous_pressure_chooseDate.setText(venousPressureDate);
                } else {
                    venous_pressure_chooseDate.setText("");
                }
                if (venousPressure != null && !venousPressure.equals("")) {
                    et_venous_pressure.setText(venousPressure);
                } else {
                    et_venous_pressure.setText("");
                }
                break;
        }

    }

    private RelativeLayout rl_dialysis_parameters;

    //使用药物
    private ArrayList<UseMedicineBean> usemedicine = new ArrayList<>();
    //腹透检查
    private List<PDInspectionBean> pdInspection5 = new ArrayList<>();
    private List<PDInspectionBean> pdInspection = new ArrayList<>();
    //尿常规检查
    private List<UrineInspectionBean> urineInspection5 = new ArrayList<>();
    private List<UrineInspectionBean> urineInspection = new ArrayList<>();
    //生命体征
    private List<VitalSignsBean> vitals = new ArrayList<>();
}
