package com.garveria.jsz.safedoctor.activity;

import android.graphics.Bitmap;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.AddFollowUpTypeBean;
import com.garveria.jsz.safedoctor.entity.BloodInspectionBean;
import com.garveria.jsz.safedoctor.entity.DiseaseDscriptionBean;
import com.garveria.jsz.safedoctor.entity.InspectionProjectBean;
import com.garveria.jsz.safedoctor.entity.MedicineAdvice;
import com.garveria.jsz.safedoctor.entity.PDInspectionBean;
import com.garveria.jsz.safedoctor.entity.UrineInspectionBean;
import com.garveria.jsz.safedoctor.entity.UseMedicineBean;
import com.garveria.jsz.safedoctor.entity.VitalSignsBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.PhotoUtils;
import com.garveria.jsz.safedoctor.view.HeadIconDialog;
import com.garveria.jsz.safedoctor.view.MyDialog;
import com.garveria.jsz.safedoctor.view.MyGridView;
import com.garveria.jsz.safedoctor.view.ObservableScrollView;
import com.garveria.jsz.safedoctor.view.SelectDataDialog;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FollowUpRecordsActivity extends BaseActivity {

    public class DiseaseDscriptionAdapter extends BaseQuickAdapter<DiseaseDscriptionBean, BaseViewHolder> {
        public DiseaseDscriptionAdapter(int layoutResId, List data) {
            super(layoutResId,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DiseaseDscriptionBean item) {
            // Only the exact string "1" counts as selected; null or any other value shows
            // unselected. Both views are set in each branch because rows are reused and would
            // otherwise keep an earlier item's state.
            if ("1".equals(item.getIsSelected())){
                helper.getView(R.id.iv_is_select).setSelected(true);
                helper.getView(R.id.tv_type_name).setSelected(true);
            }else {
                helper.getView(R.id.iv_is_select).setSelected(false);
                helper.getView(R.id.tv_type_name).setSelected(false);
            }
            helper.setText(R.id.tv_type_name,item.getText());
        }
    }

    private static final String TAG = "FollowUpRecords";
    private RecyclerView recyclerSymptom;
    private LinearLayout llTop;
    private EditText etMain;
    private EditText etOtherDescription;
    private RelativeLayout rlMin;
    private TextView tvMin;
    //随访类型
    private RelativeLayout rl_type;
    private TextView tv_type;
    //透析参数
    private RelativeLayout rl_dialysis_parameters;
    private RelativeLayout rl_dialysis;
    private TextView tv_dialysis;
    //术后时间
    private RelativeLayout rl_post_operation_date;
    private TextView tv_post_operation_date;
    //手术日期
    private RelativeLayout rl_post_operation_use_date;
    private TextView tv_post_operation_use_date;
    //血流量
    private EditText et_blood_flow;
    private TextView blood_flow_chooseDate;
    //静脉压
    private TextView venous_pressure_chooseDate;
    private EditText et_venous_pressure;

    private TimePickerView pvTime;
    private TimePickerView pvTime2;
    private TimePickerView pvTime3;
    private TimePickerView pvBlood_flow_chooseDate;
    private TimePickerView pvPost_operation_date;
    private TimePickerView pvPost_operation_use_date;
    private TimePickerView pvVenous_pressure_chooseDate;
    private RelativeLayout Evaluation_rl;
    private TextView textView;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;
    private TextView textView5;
    private TextView textView6;
    private TextView textView7;
    private RelativeLayout rlDate;
    private TextView tvDate;
    private TextView tvNextInterviewTime;
    private RelativeLayout rlHospital;
    private TextView tvHospital;
    private EditText etHospitalName;
    private RelativeLayout rlDiseaseDescription;
    private RelativeLayout rlTestingInspection;
    private TextView tvInspectionProjectAdd;
    private RelativeLayout rlUseMedicine;
    private TextView tvUseMedicineAdd;
    private TextView tvUseMedicineNone;

    private RelativeLayout rlVitalSigns;
    private RelativeLayout rlNextInterviewTime;
    private RecyclerView recyclerVitalSigns;
    private VitalSignsAdapter vitalSignsAdapter;
    private String institutionName;
    private String service;
    private String archive;
    private String userId;
    private String team;
    private FrameLayout llProgress;

    private MyDialog mMyDialog;
    private ObservableScrollView myScrollView;
    private TabLayout.OnTabSelectedListener onTabSelectedListener;
    private TextView tvTCMAdviceNone;
    private RecyclerView recyclerTCMAdvice;
    private TextView tvAddTCMAdvice;
    private RelativeLayout rlTCMAdvice;
    private TextView tvRecord;
    private TextView tvDelete;
    private RelativeLayout rlUpImage;
    private GridAdapter adapter;
    private PhotoUtils mImageUtil = new PhotoUtils();
    public static Bitmap bimap;
    public static final int INSPECTION_PROJECT_CODE = 102;
    public static final int MEDICINE_REQUEST_CODE = 101;
    public static final int USE_MEDICAL_CODE = 103;
    public static final int TCM_ADVICE_CODE = 104;
    public static final int INSPECT_CODE = 105;
    private InspectionProjectAdapter inspectionProjectAdapter;
    private RecyclerView recyclerInspectionProject;
    private PDInspectionAdapter pdInspectionAdapter;
    private RecyclerView recyclerPDInspection;
    private BloodInspectionAdapter bloodInspectionAdapter;
    private RecyclerView recyclerBloodInspection;
    private UrineInspectionAdapter urineInspectionAdapter;
    private RecyclerView recyclerUrineInspection;
    private UseMedicineAdapter useMedicineAdapter;
    private RecyclerView recyclerseMedicine;
    private TCMAdviceAdapter tcmAdviceAdapter;
    private List<String> dialysisList = new ArrayList<>();

    private DiseaseDscriptionAdapter diseaseDscriptionAdapter;


    private String typeName;
    String fileUrl="";

    private String creatorUserId;
    private String patientId;
    private String templateId;
    private String institutionCode;
    private String type;
    private String recId;
    private String upTime;
    private String quitDateTime;
    private String hospitalName;
    private String followUpTime;
    private String oneMesure;
    private String twoMesure;
    private TabLayout tabLayout;
    private RecyclerView addFollowuptypeRv;
    private AddFollowUpTypeAdapter mAddFollowUpTypeAdapter;

    private SelectDataDialog select;
    private KeyListener etHospitalListener;

    // Drops any input that contains emoji or other symbol characters
    InputFilter inputFilter = new InputFilter() {
        // The surrogate pairs cover U+1F000 to U+1F7FF, and the last range covers U+2600 to
        // U+27FF. Symbols outside these ranges pass through. The case flags have no effect on
        // these characters.
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            // Returning "" drops the whole inserted chunk, not only the matching characters. For
            // example, pasting "ab☀" inserts nothing.
            if (emojiMatcher.find()) {
                return "";
            }
            // Null tells the framework to keep the input as typed.
            return null;
        }
    };
    private TextView tvAddFllow;
    boolean isupdate = false;
    List<AddFollowUpTypeBean> mAddFollowUpTypeList = new ArrayList<>();
    private HeadIconDialog mHeadIconDialog;
    private MyGridView addiamge_mv;

    private ArrayList<MedicineAdvice> tcmAdvices = new ArrayList<>();
    private ArrayList<UseMedicineBean> usemedicine = new ArrayList<>();
    List<InspectionProjectBean> inspectionProjectBeans = new ArrayList<>();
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
    private List<VitalSignsBean> vitals = new ArrayList<>();
    boolean isa = false;
    boolean isb = false;
    private ArrayList<TextWatcher> textWatchers = new ArrayList<>();
    private List<String> list = new ArrayList<>();
    private List<String> listTwo = new ArrayList<>();

    public class AddFollowUpTypeAdapter extends BaseQuickAdapter<AddFollowUpTypeBean, BaseViewHolder> {

        public AddFollowUpTypeAdapter(int layoutResId, List data) {
            super(layoutResId,data);

        }

        @Override
        protected void convert(BaseViewHolder helper, AddFollowUpTypeBean item) {
            helper.setText(R.id.tv_heart_map,item.getItemName());
            helper.g(R.id.iv);
            // Empty or null content clears the field explicitly, so a reused row does not show
            // another item's text.
            if(TextUtils.isEmpty(item.getItemContent())){
                helper.setText(R.id.et_heart_map,"");
            }else {
                helper.setText(R.id.et_heart_map, item.getItemContent());
            }
        }
    }

    //    权限
    public static final int CODE_SETHDIMG_ALNUM = 1;
    public static final int CODE_SETHDIMG_CAM = 2;
    public static final int CROP_IMG = 100;
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};


    /**
     * Appends follow-up type labels to typeList from a JSON array of objects that carry
     * "serviceCode". It never clears the list, so a second call repeats labels.
     */
    private void FollowUpTypeManagement(String type_name_num){
        try {
            // A top-level JSON object instead of an array fails this cast with ClassCastException.
            // Malformed text fails in the parser. Both cases go to the substring fallback below.
            JSONArray jsonarray = (JSONArray) JSON.parse(type_name_num);
            // A null parse result returns with no labels at all. This is the only path that does
            // not end with the outpatient label.
            if (jsonarray == null) {
                return;
            }
            // The four passes keep the labels in a fixed order whatever the input order is: code
            // 4, then 6, then 3, then the outpatient label last.
            for (int i = 0; i < jsonarray.size(); i++) {
                // Each code 4, 6 or 3 adds its label once per matching element, so a repeated code
                // gives a repeated label. Only the outpatient label is guarded against duplicates.
                JSONObject object = jsonarray.getJSONObject(i);
                String serviceCode = object.getString("serviceCode");
                if ("4".equals(serviceCode)) {
                    typeList.add("血透患者随访");
                }
            }
            for (int i = 0; i < jsonarray.size(); i++) {
                JSONObject object = jsonarray.getJSONObject(i);
                String serviceCode = object.getString("serviceCode");

                if ("6".equals(serviceCode)) {
                    typeList.add("血管通路患者随访");
                }
            }
            for (int i = 0; i < jsonarray.size(); i++) {
                JSONObject object = jsonarray.getJSONObject(i);
                String serviceCode = object.getString("serviceCode");

                if ("3".equals(serviceCode)) {
                    typeList.add("腹透患者随访");
                }
            }
            for (int i = 0; i < jsonarray.size(); i++) {
                JSONObject object = jsonarray.getJSONObject(i);
                String serviceCode = object.getString("serviceCode");
                // Codes 1, 2 and 5 all map to one shared outpatient label.
                if ("1".equals(serviceCode) || "2".equals(serviceCode) || "5".equals(serviceCode)) {
                    if (typeList.contains("门诊患者随访")) {
                        continue;
                    } else {
                        typeList.add("门诊患者随访");
                    }
                }
            }
            // The outpatient label is always added after a successful parse, even with no 1, 2 or
            // 5 code. For example, [{"serviceCode":"4"}] yields "血透患者随访" followed by "门诊患者随访".
            if(!typeList.contains("门诊患者随访")){
                typeList.add("门诊患者随访");
            }
        }catch (Exception e){
            e.printStackTrace();

            // The fallback looks for digits anywhere in the raw text. "14" counts as both 1 and 4,
            // and digits in keys or other values match too. It keeps the same label order as the
            // main path.
            if (type_name_num.contains("4")) {
                typeList.add("血透患者随访");
            }
            if (type_name_num.contains("6")) {
                typeList.add("血管通路患者随访");
            }
            if (type_name_num.contains("3")) {
                typeList.add("腹透患者随访");
            }
            if(type_name_num.contains("1") || type_name_num.contains("2") || type_name_num.contains("5")){
                if (!typeList.contains("门诊患者随访")) {
                    typeList.add("门诊患者随访");
                }
            }
            if(!typeList.contains("门诊患者随访")){
                typeList.add("门诊患者随访");
            }
        }


    }
    /**
     * This is initialised when the activity is constructed, so it is ready before
     * FollowUpTypeManagement runs even though it is declared below it.
     */
    private List<String> typeList = new ArrayList<>();
    private String teamId;
}
