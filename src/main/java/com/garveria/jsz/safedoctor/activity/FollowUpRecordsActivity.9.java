package com.garveria.jsz.safedoctor.activity;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.lib.WheelView;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.VitalSignsBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.OssUploadHelper;
import com.garveria.jsz.safedoctor.utils.PhotoUtils;
import com.garveria.jsz.safedoctor.utils.SharedPreferencesUtil;
import com.garveria.jsz.safedoctor.view.MyDialog;
import com.garveria.jsz.safedoctor.view.QiutSelfDialog;
import com.garveria.jsz.safedoctor.view.WarnningDialog;
import com.evvinix.common.AsyncCallBack;
import com.evvinix.common.AsyncTaskUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import photo.SelectedPhotos;
import w0.a_2;
import x0.c_2;

public class FollowUpRecordsActivity extends BaseActivity {
    private TextView tvNextInterviewTime;
    private TextView tv_dialysis;
    private TextView tv_type;
    private TextView tvDate;
    private RecyclerView recyclerVitalSigns;
    String fileUrl = "";
    private TextView tv_post_operation_date;
    private TextView tv_post_operation_use_date;
    private TextView blood_flow_chooseDate;
    private EditText et_blood_flow;
    private TextView venous_pressure_chooseDate;
    private EditText et_venous_pressure;
    private String oneMesure,twoMesure;
    private FrameLayout llProgress;
    private String creatorUserId;
    private String recId;
    private String userId;
    private String archive;
    private String quitDateTime;
    private String teamId;
    private TextView tvDelete;
    private TextView tvAddFllow;
    private TextView tvTCMAdviceNone;
    private VitalSignsAdapter vitalSignsAdapter;
    private List<VitalSignsBean> vitals = new ArrayList<>();
    private RelativeLayout Evaluation_rl;
    private String typeName;
    private EditText etHospitalName;

    /**
     * Keeps only ASCII letters, digits and CJK ideographs in U+4E00 to U+9FA5, so "a-b 中!" becomes
     * "ab中". Passing null throws NullPointerException from Pattern.matcher.
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        String regEx_special = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern pattern = Pattern.compile(regEx_special);
        Matcher matcher = pattern.matcher(str);
        String s = matcher.replaceAll("").trim();
        return s;
    }

    private void upImageToOssUrl() {
        //上传资料之前先将fileUrl重置为“”,判断List个数,个数大于1个或2个时将ImageUrl拼接起来
        fileUrl = "";
        // Checks run in a fixed order: follow-up date, next visit date, then hospital name. Each
        // failure hides the progress overlay and stops before any upload starts.
        if (TextUtils.isEmpty(tvDate.getText().toString().trim())) {
            Toast.makeText(FollowUpRecordsActivity.this, "随访日期不能为空", Toast.LENGTH_SHORT).show();
            llProgress.setVisibility(View.GONE);
            return;
        }
        if ("".equals(tvNextInterviewTime.getText().toString().trim())) {
            WarnningDialog warnningDialog = new WarnningDialog(this, "请选择下次访视日期");
            warnningDialog.show();
            llProgress.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.isEmpty(etHospitalName.getText().toString().trim())){
            Toast.makeText(FollowUpRecordsActivity.this, "随访医院名称不能为空", Toast.LENGTH_SHORT).show();
            llProgress.setVisibility(View.GONE);
            return;
        }
        //血管通路病人新增字段
        String takeOutStitchesDate = null, useDate = null, bloodFlowVolumeDate = null, bloodFlowVolume = null, veinPressureDate = null, veinPressure = null;
        String changeCatheter = null;
        // The vascular-access fields are only collected for this type. For other types they stay
        // null and are sent as null.
        if ("血管通路患者随访".equals(tv_type.getText().toString().trim( ))) {
            takeOutStitchesDate = tv_post_operation_date.getText().toString().trim();
            useDate = tv_post_operation_use_date.getText().toString().trim();
            bloodFlowVolumeDate = blood_flow_chooseDate.getText().toString().trim();
            if (!"".equals(et_blood_flow.getText().toString().trim())){
                bloodFlowVolume = et_blood_flow.getText().toString().trim();
            }
            veinPressureDate = venous_pressure_chooseDate.getText().toString().trim();
            if (!"".equals(et_venous_pressure.getText().toString().trim())){
                veinPressure = et_venous_pressure.getText().toString().trim();
            }
        }else if ("腹透患者随访".equals(tv_type.getText().toString().trim())){
            changeCatheter = setDialysis(tv_dialysis.getText().toString().trim());
        }
        // These range checks read the two inputs whatever the follow-up type is. Blood flow must
        // be 1 to 1000 and venous pressure 1 to 300.
        if (!"".equals(et_blood_flow.getText().toString().trim())) {
            int blood = Integer.parseInt(et_blood_flow.getText().toString().trim());
            if (blood < 1 || blood > 1000) {
                Toast.makeText(FollowUpRecordsActivity.this, "血流量只能为1-1000的整数", Toast.LENGTH_SHORT).show();
                llProgress.setVisibility(View.GONE);
                return;
            }
        }
        if (!"".equals(et_venous_pressure.getText().toString().trim())) {
            int pressure = Integer.parseInt(et_venous_pressure.getText().toString().trim());
            if (pressure < 1 || pressure > 300) {
                Toast.makeText(FollowUpRecordsActivity.this, "静脉压只能填写1-300的整数", Toast.LENGTH_SHORT).show();
                llProgress.setVisibility(View.GONE);
                return;
            }
        }
        llProgress.setVisibility(View.VISIBLE);
        // Java requires locals captured by the anonymous callback to be effectively final, so the
        // reassigned values are copied here.
        String finalChangeCatheter = changeCatheter;
        String finalTakeOutStitchesDate = takeOutStitchesDate;
        String finalUseDate = useDate;
        String finalBloodFlowVolumeDate = bloodFlowVolumeDate;
        String finalBloodFlowVolume = bloodFlowVolume;
        String finalVeinPressureDate = veinPressureDate;
        String finalVeinPressure = veinPressure;
        AsyncTaskUtil.doAsync(new AsyncCallBack() {
            @Override
            public Object doInBackground(Void... voids) {
                // Builds a comma-separated list in upload order, such as "u0,u1,u2" for three
                // images. The index i is passed along with each image.
                if (SelectedPhotos.selectedImages.size() > 0) {
                    for (int i = 0; i < SelectedPhotos.selectedImages.size(); i++) {
                        String imgUrl = PhotoUtils.bitmapToString(SelectedPhotos.selectedImages.get(i).getBitmap());
                        String url = OssUploadHelper.uploadImage(FollowUpRecordsActivity.this, imgUrl, "1", i);
                        if (fileUrl != null && fileUrl.length() > 0) {
                            fileUrl = fileUrl + "," + url;
                        } else {
                            fileUrl = url;
                        }
                    }
                }
                return null;
            }



            @Override
            public void onProgressUpdate(Integer... values) {


            }

            @Override
            public void onPostExecute(Object o) {
                //上传图片之后上传资料
                addFollowUp(setType(tv_type.getText().toString().trim()),finalChangeCatheter,finalTakeOutStitchesDate,finalUseDate,finalBloodFlowVolumeDate,finalBloodFlowVolume,finalVeinPressureDate,finalVeinPressure);
            }

            @Override
            public void onCancelled() {

            }
        });

    }

    /**
     * Tells the server the doctor has opened this record. The token goes in the query string and
     * the stored secretKey goes to the proxy. The response content is not used.
     */
    private void updateFollowUpRecordDocReadTime() {
        SharedPreferencesUtil instance = SharedPreferencesUtil.getInstance(this);
        String key = instance.getString("secretKey", null);
        String tokenId = instance.getString("tokenId", null);
        String uid = instance.getString(Constants.UserId, null);
        JSONObject param = new JSONObject();
        param.put("recId", recId);
        param.put("userId", uid);
        String apiName = "module=STW&action=FollowUpInstitution&method=updateFollowUpRecordDocReadTime" + "&token=" + tokenId;

        ServiceServletProxy.getDefault().request(apiName, param, key, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                if (result != null) {
                    result.size();
                }
            }

            @Override
            public void error(SystemException error) {
                Log.error(this, error);
                return;
            }
        });
    }

    @Override
    protected String getSaveName() {
        // Any archive extra turns the save label into an empty string.
        if (archive!=null){
            return "";
        }else {
            return "保存";
        }
    }

    @Override
    public String getTitleName() {
        if (TextUtils.isEmpty(recId)){
            return "新增随访记录";
        }
        return "编辑随访记录";
    }

    @Override
    protected boolean getshowSave() {
        // A new record can always be saved. An existing one can be saved only when the current
        // user created it. userId comes from preferences in initTopName.
        if (TextUtils.isEmpty(recId)){
            return true;
        }else {
            if (userId.equals(creatorUserId)){
                return true;
            }else {
                return false;
            }
        }
    }

    /**
     * Relies on recId, creatorUserId, userId and archive having been set by initTopName.
     */
    @Override
    protected void initData() {
        typeName = getIntent().getStringExtra("typeName");
        initText();
        initRLDialog();
        initGridView();
        initVitalSignsRecycler();
        initDiseaseDscription();
        initTestingInspection();
        initTCMAdvice();
        initUseMedicine();
        initAddFollowUpTypeAdapter();
        // The overlay is shown here while the default or existing record values load.
        llProgress.setVisibility(View.VISIBLE);
        if (archive != null) {
            Evaluation_rl.setVisibility(View.VISIBLE);
        } else {
            Evaluation_rl.setVisibility(View.GONE);
        }
        // With no recId this is a new record, so defaults are loaded and delete is hidden.
        if (TextUtils.isEmpty(recId)){
            //默认获取
            getAllDefaultFollowUp();
            tvDelete.setVisibility(View.GONE);
            tvAddFllow.setVisibility(View.VISIBLE);
            tvTCMAdviceNone.setVisibility(View.VISIBLE);
        }else {
            //获取随访记录
            getDefaultFollowUpValue();

            if (userId.equals(creatorUserId)){
                tvDelete.setVisibility(View.VISIBLE);
                tvAddFllow.setVisibility(View.VISIBLE);
                // Archived records hide delete and add-follow-up even for their creator.
                if (archive != null) {
                    tvDelete.setVisibility(View.GONE);
                    tvAddFllow.setVisibility(View.GONE);
                }
            }else {
                tvDelete.setVisibility(View.GONE);
            }
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isupdate = true;
                    QiutSelfDialog qiutSelfDialog = new QiutSelfDialog(FollowUpRecordsActivity.this);
                    qiutSelfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            qiutSelfDialog.dismiss();
                        }
                    });
                    qiutSelfDialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            doDeleteMessageTemplate(recId);
                        }
                    });
                    qiutSelfDialog.setTitle("温馨提示");
                    qiutSelfDialog.setMessage("确定删除该记录吗？");
                    qiutSelfDialog.show();
                }
            });
        }
        // A type passed in the intent overrides the displayed type and sets which type-specific
        // views are visible.
        if (!TextUtils.isEmpty(typeName)){
            tv_type.setText(typeName);
            setViewVisibleorInvisible(typeName);
        }

    }

    @Override
    public void initTopName() {
        recId = getIntent( ).getStringExtra("recId");
        creatorUserId = getIntent( ).getStringExtra("creatorUserId");
        SharedPreferencesUtil instance = SharedPreferencesUtil.getInstance(this);
        userId = instance.getString(Constants.UserId, null);
        archive = getIntent( ).getStringExtra("archive");
        quitDateTime = getIntent().getStringExtra("quitDateTime");
        teamId = getIntent().getStringExtra("teamId");
        initList();
        // Only an existing record gets its read time updated.
        if (!TextUtils.isEmpty(recId)){
            updateFollowUpRecordDocReadTime();
        }
    }
    /**
     * 体征弹出框
     */
    private MyDialog mMyDialog;
    private List<String> list = new ArrayList<>();//得到血压前半部分
    private List<String> listTwo = new ArrayList<>();//得到血压后半部分
    boolean isupdate = false;

    /**
     * A single MyDialog is created once and reused for every vital sign. The wheels are refilled
     * for the requested type each time it opens.
     */
    private void shwDialog(final String vitalSignType, Object o) {
        isupdate = true;
        list.clear();
        listTwo.clear();
        if ("blood_presure".equals(vitalSignType)) {
            // Index equals value (0 to 300), so setCurrentItem(120) below selects "120".
            for (int i = 0; i <= 300; i++) {
                list.add(i + "");
            }
            for (int i = 0; i <= 300; i++) {
                listTwo.add(i + "");
            }

        } else if ("weight".equals(vitalSignType)) {
            // Weight uses whole kilograms 0 to 150 on the first wheel and one decimal digit 0 to 9
            // on the second. Together 60 and 0 give 60.0 kg.
            for (int i = 0; i <= 150; i++) {
                list.add(i + "");
            }
            for (int i = 0; i < 10; i++) {
                listTwo.add(i + "");
            }
        } else {
            // Fluid volumes step by 10 from 0 to 500, giving 51 entries. listTwo stays empty, so
            // index 10 selects "100".
            for (int i = 0; i <= 500; ) {
                list.add(i + "");
                i += 10;
            }
        }
        final a_2 listTwoAdapter = new a_2<>(listTwo);
        final a_2 listAdapter = new a_2<>(list);
        if (mMyDialog == null) {
            mMyDialog = new MyDialog(this, R.layout.dialag_mesure, new int[]{R.id.add_measure_record_mid, R.id.add_measure_record_compny, R.id.name, R.id.add_measure_record_wheelView_one, R.id.add_measure_record_wheelView_two, R.id.dismiss, R.id.sure});
            mMyDialog.setCancelable(false);
            mMyDialog.show();
        } else {
            if (mMyDialog.isShowing()) {
                // A dialog that is already open is left as it is, and its listeners are not
                // rebound.
                return;
            } else {
                mMyDialog.show();
            }
        }
        TextView tvDismiss = (TextView) mMyDialog.findViewById(R.id.dismiss);
        tvDismiss.setText("清空");
        TextView sure = (TextView) mMyDialog.findViewById(R.id.sure);
        TextView name = (TextView) mMyDialog.findViewById(R.id.name);
        final TextView tv_mid = (TextView) mMyDialog.findViewById(R.id.add_measure_record_mid);
        //另一个数量单位
        TextView measure_type_company = (TextView) mMyDialog.findViewById(R.id.add_measure_record_compny);
        final WheelView one = (WheelView) mMyDialog.findViewById(R.id.add_measure_record_wheelView_one);
        final WheelView two = (WheelView) mMyDialog.findViewById(R.id.add_measure_record_wheelView_two);

        // Copies typed values from the visible rows back into vitals before the dialog edits one
        // entry. This assumes child i of the RecyclerView holds vitals item i.
        for(int i=0;i<recyclerVitalSigns.getChildCount();i++){
            EditText etValue = (EditText) recyclerVitalSigns.getChildAt(i).findViewById(R.id.et_value);
            String VitalSigns = etValue.getText().toString().trim();
            vitals.get(i).setVaule(VitalSigns);
        }

        if ("blood_presure".equals(vitalSignType)) {
            // Blood pressure is stored as "systolic/diastolic", for example "120/80", and split on
            // "/" to restore both wheels. With no stored value it defaults to 120/80.
            String vaule = ((VitalSignsBean) o).getVaule();
            if (TextUtils.isEmpty(vaule)){
                one.setCurrentItem(120);
                two.setCurrentItem(80);
                oneMesure = 120 + "";
                twoMesure = 80 + "";
            }else {
                String[] s = vaule.split("\\/");
                one.setCurrentItem(Integer.parseInt(s[0]));
                two.setCurrentItem(Integer.parseInt(s[1]));
                oneMesure = s[0];
                twoMesure = s[1];
            }
            name.setText("添加血压");
            tv_mid.setText("/");
            measure_type_company.setText("mmHg");
            two.setVisibility(View.VISIBLE);
            tv_mid.setVisibility(View.VISIBLE);
        } else if ("weight".equals(vitalSignType)) {
            // Weight, water intake and urine volume always open at the defaults shown, not at the
            // stored value.
            one.setCurrentItem(60);
            two.setCurrentItem(0);
            name.setText("添加体重");
            tv_mid.setText(".");
            measure_type_company.setText("kg");
            two.setVisibility(View.VISIBLE);
            tv_mid.setVisibility(View.VISIBLE);
        } else if ("water_intake".equals(vitalSignType)) {
            one.setCurrentItem(10);
            name.setText("添加饮水量");
            measure_type_company.setText("ml");
            two.setVisibility(View.GONE);
            tv_mid.setVisibility(View.GONE);
        } else {
            one.setCurrentItem(10);
            name.setText("添加尿量");
            measure_type_company.setText("ml");
            two.setVisibility(View.GONE);
            tv_mid.setVisibility(View.GONE);
        }
        tvDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing blanks both the pending wheel values and the stored value for this
                // sign.
                oneMesure = "";
                twoMesure = "";
                mMyDialog.dismiss();
                ((VitalSignsBean) o).setVaule("");
                vitalSignsAdapter.notifyDataSetChanged();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("blood_presure".equals(vitalSignType)) {
                    try {
                        // Systolic must be strictly greater than diastolic. For example, 80/80 is
                        // rejected and the dialog stays open.
                        if (Integer.parseInt(oneMesure)<=Integer.parseInt(twoMesure)){
                            Toast.makeText(FollowUpRecordsActivity.this, "你录入的血压数值有误，请重新录入", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Saved in the same "systolic/diastolic" form that is parsed when the dialog
                    // reopens.
                    String s = oneMesure+"/"+twoMesure;
                    ((VitalSignsBean) o).setVaule(s);
                    vitalSignsAdapter.notifyDataSetChanged();
                    mMyDialog.dismiss();
                } else if ("weight".equals(vitalSignType)) {

                } else if ("water_intake".equals(vitalSignType)) {

                } else {//尿量

                }
            }
        });
        one.setAdapter(listAdapter);
        two.setAdapter(listTwoAdapter);
        // The wheels report indexes, which are mapped back to their text values. oneMesure and
        // twoMesure only change when the user moves a wheel or blood pressure sets its defaults.
        one.setOnItemSelectedListener(new c_2() {
            @Override
            public void onItemSelected(int index) {
                oneMesure = list.get(index);
            }
        });
        two.setOnItemSelectedListener(new c_2() {
            @Override
            public void onItemSelected(int index) {
                twoMesure = listTwo.get(index);
            }
        });
    }
}
