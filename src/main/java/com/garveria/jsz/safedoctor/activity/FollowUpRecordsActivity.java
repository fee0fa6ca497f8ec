/*
 * Lets a doctor create or edit one patient follow-up record and save it through
 * ServiceServletProxy. initTopName reads the record id and user, initView binds views and intent
 * extras, and initData builds pickers, adapters and tabs. It then fills them from
 * getAllDefaultFollowUp for a new record or from getDefaultFollowUpValue for a saved one. Lab
 * results are kept per kind in three lists: a full list, a short list of flagged or filled beans,
 * and the list the adapter shows. Saving goes through upImageToOssUrl, which validates input,
 * uploads the shared SelectedPhotos images in the background and then calls addFollowUp to read
 * the screen and post it.
 */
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
import com.bigkoo.pickerview.listener.CustomListener;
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
import android.view.View;
import android.widget.Toast;
import com.garveria.jsz.safedoctor.entity.TCMBean;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.netease.nim.uikit.common.ui.dialog.WarnningDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import android.graphics.BitmapFactory;
import android.os.Environment;
import com.garveria.jsz.safedoctor.entity.ImageItem;
import com.garveria.jsz.safedoctor.photo.SelectedPhotos;
import com.garveria.jsz.safedoctor.entity.IllnessModal;
import com.garveria.jsz.safedoctor.entity.ImageUrlBean;
import com.garveria.jsz.safedoctor.utils.HttpFileDownloader;
import java.text.ParseException;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.AdapterView;
import com.garveria.jsz.safedoctor.photo.ActivityStack;
import com.garveria.jsz.safedoctor.photo.SelectedPhotos;
import com.garveria.jsz.safedoctor.photo.ResourceUtil;
import com.garveria.jsz.safedoctor.photo.activity.AlbumActivity;
import com.garveria.jsz.safedoctor.photo.activity.GalleryActivity;
import com.garveria.jsz.safedoctor.view.AddFollowUpDialog;
import com.garveria.jsz.safedoctor.view.QiutSelfDialog;
import com.garveria.jsz.safedoctor.utils.WeekDateUtil;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.ImageView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.activity.webview.WebViewWatchNewActivity;
import com.bigkoo.pickerview.lib.WheelView;
import com.garveria.jsz.safedoctor.utils.OssUploadHelper;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.evvinix.common.AsyncCallBack;
import com.evvinix.common.AsyncTaskUtil;
import java.util.regex.PatternSyntaxException;
import com.garveria.jsz.safedoctor.photo.SelectedPhotos;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.KeyEvent;
import com.garveria.jsz.safedoctor.entity.ImageItem;
import com.garveria.jsz.safedoctor.photo.SelectedPhotos;
import com.garveria.jsz.safedoctor.entity.LabTestItem;
import com.garveria.jsz.safedoctor.view.SaveTCMTemplateNameDialog;
import android.text.InputType;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 随访记录添加和编辑
 *
 * Screen for entering or editing a follow-up record. An empty recId means a new record, and a
 * non-empty one means an existing record whose follow-up type cannot be changed.
 * Child screens report back through onActivityResult with request codes 1, 2 and 100 to 105.
 * Every date and time field is filled through a popup picker or a single-choice dialog built in
 * initRLDialog.
 * Tab positions depend on tv_type: the vascular-access type gets six tabs with 透析参数 at index 1,
 * every other type gets five. The scroll listener must use the same text test as initTab, or
 * getTabAt(5) returns null.
 */
public class FollowUpRecordsActivity extends BaseActivity {

    /**
     * Binds the symptom chips of the illness description. A bean whose isSelected is "1" draws
     * both its icon and its label in the selected state. The click listener set in
     * initDiseaseDscription flips that flag between "1" and "0" and refreshes the list.
     * addFollowUp later sends the value of every bean still marked "1" in the defaultValues array.
     */
    public class DiseaseDscriptionAdapter extends BaseQuickAdapter<DiseaseDscriptionBean, BaseViewHolder> {
        public DiseaseDscriptionAdapter(int layoutResId, List data) {
            super(layoutResId,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DiseaseDscriptionBean item) {
            // Both views share one selected state so that the icon and the text always change
            // together. Any value other than "1", including null, draws the chip as unselected.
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

    /**
     * Seven popup pickers are built once in initRLDialog and reused. pvTime picks the follow-up
     * date, pvTime2 the next visit date and pvTime3 the time of day. The other four fill the
     * stitch-removal, first-use, blood-flow and venous-pressure dates of the vascular-access
     * section.
     */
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
    /**
     * Keeps cameraFile and cropFile between the camera, crop and result steps. onActivityResult
     * reads cropFile back under CROP_IMG, so the same instance must be used from opening the
     * camera until the crop result arrives.
     */
    private PhotoUtils mImageUtil = new PhotoUtils();
    public static Bitmap bimap;
    /**
     * Request codes for the child screens opened with startActivityForResult. onActivityResult
     * tells results apart only by these values, so they must stay different from each other and
     * from CODE_SETHDIMG_ALNUM, CODE_SETHDIMG_CAM and CROP_IMG.
     */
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
    /**
     * Holds the two answers, 是 and 否, for the catheter-change question. initList clears and fills
     * it, and the rl_dialysis click opens a single-choice dialog over it. setDialysis maps the
     * chosen text to "1" or "0" when saving.
     */
    private List<String> dialysisList = new ArrayList<>();

    private DiseaseDscriptionAdapter diseaseDscriptionAdapter;


    private String typeName;
    /**
     * Holds the comma-joined addresses of the uploaded images, for example "a,b" after two
     * uploads. upImageToOssUrl resets it to "" before each save, its background step appends to
     * it, and addFollowUp sends it as images.
     */
    String fileUrl="";

    private String creatorUserId;
    private String patientId;
    /**
     * Set from illnessModal.templateId by getAllDefaultFollowUp and sent as
     * illnessDescriptionTmplId. When a saved record is opened, nothing in this class assigns it.
     */
    private String templateId;
    private String institutionCode;
    private String type;
    /**
     * Decides the whole mode of the screen. When it is empty the screen creates a record: defaults
     * are loaded and the type can be chosen. When it is set the screen edits a saved record: the
     * record is loaded, marked as read and its type is locked.
     */
    private String recId;
    private String upTime;
    private String quitDateTime;
    private String hospitalName;
    private String followUpTime;
    /**
     * Holds the values shown on the two wheels of the blood-pressure dialog in shwDialog. The
     * wheel listeners update them on every scroll, and the confirm button joins them as
     * "systolic/diastolic".
     */
    private String oneMesure;
    private String twoMesure;
    private TabLayout tabLayout;
    private RecyclerView addFollowuptypeRv;
    private AddFollowUpTypeAdapter mAddFollowUpTypeAdapter;

    private SelectDataDialog select;
    /**
     * Holds the original key listener of the hospital-name field, captured in initView before it
     * is set to null. Editable fields get it back through setKeyListener: the hospital name when
     * 外院 is chosen, and lab and vital rows whose earlier binding had editing turned off.
     */
    private KeyListener etHospitalListener;

    // Drops any input that contains emoji or other symbol characters
    InputFilter inputFilter = new InputFilter() {
        // Three character ranges count as symbols; the flags have no effect on them because the
        // ranges contain no letters.
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            // Returning "" throws away the whole inserted chunk, not only the symbol. A pasted
            // word followed by one emoji is therefore dropped entirely. Returning null keeps the
            // input as typed.
            if (emojiMatcher.find()) {
                return "";
            }
            return null;
        }
    };
    private TextView tvAddFllow;
    /**
     * Set by almost every user action on the screen, such as opening a picker, tapping a chip or
     * editing a row. setBackTopOnlickListnter asks whether to save only when this is true. It is
     * never reset after a save.
     */
    boolean isupdate = false;
    /**
     * Backing list for the custom follow-up items. The delete dialog and the add dialog both
     * change it, and getDefaultFollowUpValue appends the saved customArray to it. addFollowUp
     * reads the visible rows instead of this list.
     */
    List<AddFollowUpTypeBean> mAddFollowUpTypeList = new ArrayList<>();
    private HeadIconDialog mHeadIconDialog;
    private MyGridView addiamge_mv;

    private ArrayList<MedicineAdvice> tcmAdvices = new ArrayList<>();
    private ArrayList<UseMedicineBean> usemedicine = new ArrayList<>();
    List<InspectionProjectBean> inspectionProjectBeans = new ArrayList<>();
    /**
     * The peritoneal-dialysis results use three lists. pdInspectionAll holds every item plus a
     * trailing 收缩 marker. pdInspection5 holds the flagged or filled items plus a trailing 展开全部
     * marker. pdInspection is the list the adapter shows, a copy of one of the other two. The
     * short list holds the same bean objects as the full list, so a result set on one shows in the
     * other.
     */
    private List<PDInspectionBean> pdInspection5 = new ArrayList<>();
    private List<PDInspectionBean> pdInspectionAll = new ArrayList<>();
    private List<PDInspectionBean> pdInspection = new ArrayList<>();
    /**
     * Same three-list layout as the peritoneal-dialysis lists, for blood tests.
     * BloodInspectionAdapter's expand and collapse rows switch bloodInspection between the short
     * and the full contents.
     */
    private List<BloodInspectionBean> bloodInspection5 = new ArrayList<>();
    private List<BloodInspectionBean> bloodInspectionAll = new ArrayList<>();
    private List<BloodInspectionBean> bloodInspection = new ArrayList<>();
    /**
     * Same three-list layout for urine tests. The adapter's marker row switches urineInspection
     * between the short and the full contents.
     */
    private List<UrineInspectionBean> urineInspection5 = new ArrayList<>();
    private List<UrineInspectionBean> urineInspectionAll = new ArrayList<>();
    private List<UrineInspectionBean> urineInspection = new ArrayList<>();
    private List<DiseaseDscriptionBean> diseaseDscr = new ArrayList<>();
    private List<VitalSignsBean> vitals = new ArrayList<>();
    /**
     * isa is true while the scroll listener selects a tab, so onTabSelected restyles the tab
     * without scrolling again. isb is true while a tab tap scrolls the view, so the scroll
     * listener ignores the resulting scroll events. Together they stop the two listeners from
     * driving each other.
     */
    boolean isa = false;
    boolean isb = false;
    /**
     * Collects every watcher that VitalSignsAdapter creates. Each time a row is bound, all
     * watchers in this list are removed from that field before a new one is added, so a recycled
     * field keeps only the watcher for its current item.
     */
    private ArrayList<TextWatcher> textWatchers = new ArrayList<>();
    /**
     * Data for the two wheels of shwDialog, rebuilt on each call. The wheel listeners look values
     * up here by index, so the lists must match the adapters built from them.
     */
    private List<String> list = new ArrayList<>();
    private List<String> listTwo = new ArrayList<>();


    /**
     * 添加随访项目的适配器
     */
    public class AddFollowUpTypeAdapter extends BaseQuickAdapter<AddFollowUpTypeBean, BaseViewHolder> {

        public AddFollowUpTypeAdapter(int layoutResId, @Nullable List<AddFollowUpTypeBean> data) {
            super(layoutResId, data);

        }

        /**
         * Shows one custom item's name and content. The delete icon is registered as a child click
         * so that the listener set in initAddFollowUpTypeAdapter receives it. An empty content
         * explicitly sets the field to "" so that a recycled row does not keep the previous item's
         * text.
         */
        @Override
        protected void convert(final BaseViewHolder helper, AddFollowUpTypeBean item) {
            helper.setText(R.id.tv_heart_map, item.getItemName());
            helper.addOnClickListener(R.id.iv);
            if (TextUtils.isEmpty(item.getItemContent())) {
                helper.setText(R.id.et_heart_map, "");
            } else {
                helper.setText(R.id.et_heart_map, item.getItemContent());
            }
        }
    }

    //    权限
    public static final int CODE_SETHDIMG_ALNUM = 1;
    public static final int CODE_SETHDIMG_CAM = 2;
    /**
     * CROP_IMG is the request code used by the crop step. The album and camera codes above start
     * cropping, and this code delivers the cropped file.
     */
    public static final int CROP_IMG = 100;
    /**
     * Asked for with request code 1000 when the album is opened without storage read permission on
     * API levels above 22.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};


    /**
     * Turns the service JSON array into type labels in typeList. Four passes over the array fix
     * the order of the labels whatever the order of the array: code 4 gives 血透患者随访, code 6 gives
     * 血管通路患者随访, code 3 gives 腹透患者随访, and then one 门诊患者随访 is added. For example, codes 3 and 4 give
     * 血透, 腹透, 门诊. A repeated code 4, 6 or 3 adds its label twice.
     */
    private void FollowUpTypeManagement(String type_name_num){
        try {
            JSONArray jsonarray = (JSONArray) JSON.parse(type_name_num);
            if (jsonarray == null) {
                return;
            }
            for (int i = 0; i < jsonarray.size(); i++) {
                JSONObject object = jsonarray.getJSONObject(i);
                String serviceCode = object.getString("serviceCode");
                // The service codes used here differ from the type codes of getType and setType,
                // where 血透 is "3" and 腹透 is "2".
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
                if ("1".equals(serviceCode) || "2".equals(serviceCode) || "5".equals(serviceCode)) {
                    if (typeList.contains("门诊患者随访")) {
                        continue;
                    } else {
                        typeList.add("门诊患者随访");
                    }
                }
            }
            // 门诊患者随访 is added even when no code 1, 2 or 5 is present, so the list ends with it.
            if(!typeList.contains("门诊患者随访")){
                typeList.add("门诊患者随访");
            }
        }catch (Exception e){
            // If the text is not a JSON array (the cast fails) or cannot be parsed, the labels are
            // guessed by searching the raw text for digits. For example, the text "14" matches
            // both "1" and "4" and yields 血透患者随访 and 门诊患者随访.
            e.printStackTrace();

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
     * Labels offered by the follow-up type dialog. FollowUpTypeManagement fills it first.
     * getAllDefaultFollowUp replaces it with the server's comma-split followUpTypes, which is a
     * fixed-size list from Arrays.asList, so nothing may add to or clear typeList after that.
     */
    private List<String> typeList = new ArrayList<>();
    private String teamId;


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

        // Builds the save request from the screen and posts it to method addFollowUp1. The
        // parameters are filled by position and their names do not describe their contents: they
        // carry, in order, the type code, changeCatheter, takeOutStitchesDate, useDate,
        // bloodFlowVolumeDate, bloodFlowVolume, veinPressureDate and veinPressure, as the keys
        // below show. Every early return hides llProgress, which upImageToOssUrl showed before
        // uploading.
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String creatorUserId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        final JSONObject param = new JSONObject();
        final String methodName = "addFollowUp";
        // The same method serves new and edited records; recId, possibly null, tells the server
        // which one this is.
        String url = "module=STW&action=FollowUpDoseRec&method=" + methodName + "1&token=" + tokenId;
        param.put("creatorUserId", creatorUserId);
        param.put("recId", recId);
        String date = tvDate.getText().toString().trim();
        String min = tvMin.getText().toString().trim();
        // A missing time of day is sent as 08:00, so an empty tvMin together with the chosen date
        // gives "date 08:00".
        if ("".equals(min)) {
            min = "08:00";
            param.put("followUpDate", date + " " + min);
        } else {
            param.put("followUpDate", date + " " + min);
        }
        String hospital = tvHospital.getText().toString().trim();
        // 本院 sends institutionType "1" with the code from the intent. Any other choice sends "2"
        // with the typed name, and an empty name stops the save.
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

        param.put("images", fileUrl);
        param.put("followUpType", blood_flow_chooseDate_select);
        param.put("changeCatheter", et_blood_flow);
        param.put("takeOutStitchesDate", venous_pressure_chooseDate);
        param.put("useDate", et_venous_pressure);
        param.put("bloodFlowVolumeDate", tv_dialysis);
        param.put("bloodFlowVolume", tv_post_operation_date);
        param.put("veinPressureDate", tv_post_operation_use_date);
        param.put("veinPressure", blood_flow_chooseDate_select_date);
        // Vital signs are read from the rows on screen, not from vitals. Child i is paired with
        // vitals.get(i), so this assumes the grid shows all seven rows starting from the first.
        for (int i = 0; i < recyclerVitalSigns.getChildCount(); i++) {
            View chiView = recyclerVitalSigns.getChildAt(i);
            EditText editText = (EditText) chiView.findViewById(R.id.et_value);
            String value = editText.getText().toString().trim();
            String vitalSignCode = vitals.get(i).getVitalSignCode();

            // Blood pressure is stored as "systolic/diastolic" text. For example, "120/80" sends
            // systolicBloodPressure 120 and diastolicBloodPressure 80. A value without "/" puts
            // the systolic part and then throws on split[1], and that exception is caught, so only
            // the systolic key is sent.
            if ("BloodPressure".equals(vitalSignCode)) {
                //血压的赋值特殊处理
                if (!TextUtils.isEmpty(value)) {
                    try {
                        String[] split = value.split("/");
                        param.put("systolicBloodPressure", split[0]);
                        param.put("diastolicBloodPressure", split[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // A temperature below 25, or one that does not parse as a number, stops the whole
                // save with a toast. Other codes are sent as typed under their own key, empty
                // values included.
                if (!TextUtils.isEmpty(value) && "temperature".equals(vitalSignCode)) {
                    //判断体温所加状态
                    try {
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
                // vitalSignCode doubles as the request key, for example "height" or "pulse", so
                // the codes in initVitalSignsRecycler must match the server fields.
                param.put(vitalSignCode, value);
            }
        }

        //疾病描述
        JSONObject illnessDescription = new JSONObject();
        // The illness description goes out as one object: defaultValue carries the free text and
        // defaultValues carries the values of the chips marked "1".
        String mes = etMain.getText().toString().trim();
        illnessDescription.put("defaultValue", mes);

        JSONArray array_se = new JSONArray();
        for (int z = 0; z < diseaseDscr.size(); z++) {
            DiseaseDscriptionBean diseaseDscriptionBean = diseaseDscr.get(z);
            String isSelected = diseaseDscriptionBean.getIsSelected();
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
            // Copies each visible urine row's text into its bean. Equal sizes of urineInspection
            // and urineInspection5 mean the short view is shown, so child i matches
            // urineInspection5.get(i). For example, 3 flagged items plus the marker give 4 rows
            // and 4 entries. Otherwise the full view is shown and child i matches
            // urineInspectionAll.get(i).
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
            // Same copy from the visible rows for blood tests, with the same collapsed-or-expanded
            // test on the list sizes.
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
            // Same copy from the visible rows for peritoneal-dialysis tests.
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

        // Same id-matched copy for peritoneal-dialysis tests, skipping the trailing marker of the
        // short list.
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
        // labTestResultArray joins the three full lists. The check on i leaves out the last entry
        // of each list, which is the 收缩 marker. For example, 4 blood items plus the marker send 4
        // objects. Urine and peritoneal-dialysis entries with an empty labTestItemId are also left
        // out; blood entries are not checked for that.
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
            if (i != urineInspectionAll.size() - 1 && !TextUtils.isEmpty(urineInspectionBean.getLabTestItemId()))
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

        // Examination results are also read from the visible rows, pairing child i with
        // inspectionProjectBeans.get(i) for the id and name.
        JSONArray json1 = new JSONArray();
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
        // An empty next-visit date stops the save here with a dialog. By this point
        // upImageToOssUrl has already uploaded the images.
        if ("".equals(interviewTime)) {

            new WarnningDialog(this, "请选择下次访视日期").show();
            llProgress.setVisibility(View.GONE);
            return;
        } else {
            param.put("nextFollowUpDate", interviewTime);
        }
        String otherDescription = etOtherDescription.getText().toString().trim();
        param.put("additionalNotes", otherDescription);


        // One object per medication in usemedicine, sent as doseRecArray. The frequency name is
        // not included; only its code is.
        JSONArray jsonArray2 = new JSONArray();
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

        // One order per Chinese-medicine advice, each with a nested dose array. For each dose,
        // tcmId takes medicineId when that is set and falls back to the bean's tcmId, so a dose
        // picked from a template and one entered directly both carry an id.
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
            if (dose != null) {

                for (int a = 0; a < dose.size(); a++) {
                    TCMBean tcmBean = dose.get(a);
                    JSONObject by1 = new JSONObject();
                    by1.put("unitCode", tcmBean.getUnitCode());
                    by1.put("methodCode", tcmBean.getMethodCode());
                    by1.put("doseage", tcmBean.getDoseage());
                    String medicineId1 = tcmBean.getMedicineId();
                    String msgtcmId;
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

        // Custom items are read from the visible rows, and any row whose content trims to empty
        // stops the save. An item added through the add dialog starts with a single space, so it
        // must be filled in before saving.
        JSONArray jsonArray_s = new JSONArray();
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
        // On a non-null reply the screen closes. A null reply only hides the progress view, so the
        // user stays on the form. An error is logged without a message to the user.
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
     * Saves one advice's doses as a named prescription template under method addTcmTemplate. The
     * dose objects match those sent in addFollowUp's orders, plus detailId. The toast appears only
     * when the reply is a non-empty object. The credentials are read with the literal keys
     * "secretKey" and "tokenId".
     */
    private void addTcmTemplate(final String name, MedicineAdvice medicineAdvice) {
        final String methodName = "addTcmTemplate";
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String doctorUserId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        final JSONObject param = new JSONObject();

        param.put("doctorUserId", doctorUserId);
        param.put("prescriptionName", name);
        param.put("frequencyCode", medicineAdvice.getFrequencyCode());
        param.put("usageCode", medicineAdvice.getUsageCode());
        JSONArray jsonArray_s = new JSONArray();
        List<TCMBean> dose = medicineAdvice.getDose();
        if (dose != null) {
            for (int i = 0; i < dose.size(); i++) {
                TCMBean tcmBean = dose.get(i);
                JSONObject by = new JSONObject();
                by.put("unitCode", tcmBean.getUnitCode());
                by.put("methodCode", tcmBean.getMethodCode());
                by.put("doseage", tcmBean.getDoseage());
                String medicineId1 = tcmBean.getMedicineId();
                String msgtcmId;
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
     * Deletes the record with the given id through method deleteFollow. The screen closes on any
     * non-null reply; errors are only logged.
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
     * Empties the catheter and vascular-access fields. upImageToOssUrl checks the blood-flow and
     * venous-pressure ranges whatever the type, so clearing them when a type hides them stops a
     * stale hidden value from blocking the save.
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
     * Opens a single-choice dialog with the current text preselected, and writes the pick into
     * view; "请选择" empties it. Every pick also goes to setViewVisibleorInvisible, so picking a type
     * there switches sections or leaves for the web view. A 是 or 否 pick matches no case there and
     * changes nothing. Only the catheter dialog shows its clear button.
     */
    private  void createContentView(List<String> mListSource, String title, String setSelectdata, final TextView view) {


        final SelectDataDialog dialog = new SelectDataDialog(this, mListSource, SelectDataDialog.Selection.SINGLE, R.drawable.gou_selector, 15.0F, 10);
        dialog.show();
        dialog.setSelected(setSelectdata);
        dialog.setSelectListener(new SelectDataDialog.SingleSelectListener() {


            @Override
            public void sendSelectedmsg(String msg) {
                if ("请选择".equals(msg)) {
                    view.setText("");
                } else {
                    view.setText(msg);
                }
                setViewVisibleorInvisible( msg);
            }
        });
        dialog.setTitle(title);
        if ("是否更换腹透管".equals(title)) {
            dialog.setTvClearISShow(true);
        } else {
            dialog.setTvClearISShow(false);
        }
        isupdate = true;
    }
    /**
     * 获取默认随访记录
     */
    private void getAllDefaultFollowUp() {
        // Loads defaults for a new record with followUpType fixed at "1". Each list is filled only
        // while it is still empty, so a second reply does not duplicate rows. Lab items that
        // already carry a result get flag "1", flagged items enter the short list, and the marker
        // rows are appended so the adapters open in the short view.
        final String doctorUserId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String key = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        JSONObject para = new JSONObject();
        String url = "module=STW&action=FollowUpDoseRec&method=getAllDefaultFollowUp1&token=" + tokenId;
        para.put("patientId", patientId);
        para.put("teamId", teamId);
        para.put("userId", doctorUserId);
        para.put("followUpType", "1");
        ServiceServletProxy.getDefault().request(url, para, key, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                llProgress.setVisibility(View.GONE);
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject result) {
                llProgress.setVisibility(View.GONE);
                // The no-medication label is shown here because a new record starts with no
                // medications.
                tvUseMedicineNone.setVisibility(View.VISIBLE);
                if (result != null && result.size() > 0) {
                    JSONArray jcArray = result.getJSONArray("jcArray");
                    String height = result.getString("height");
                    String weight = result.getString("weight");
                    String bloodPresure = result.getString("bloodPresure");
                    String heartRate = result.getString("heartRate");
                    String followUpTypes = result.getString("followUpTypes");
                    // The server's comma-separated followUpTypes replace the locally built list.
                    // For example, "门诊患者随访,血透患者随访" gives two entries.
                    typeList.clear();
                    if (!TextUtils.isEmpty(followUpTypes)) {
                        String[] split = followUpTypes.split(",");
                        typeList = Arrays.asList(split);
                    }
                    // The first follow-up type is preselected, and its sections shown, only when
                    // neither a record id nor a type name is set and the reply names a type.
                    if (TextUtils.isEmpty(recId) && TextUtils.isEmpty(typeName) && !typeList.isEmpty()) {
                        tv_type.setText(typeList.get(0));
                        setViewVisibleorInvisible(tv_type.getText().toString().trim());
                    }

                    // The indices follow the order in initVitalSignsRecycler: 0 height, 1 weight,
                    // 2 blood pressure and 3 heart rate. Reordering that list would put these
                    // values in the wrong rows.
                    if (!TextUtils.isEmpty(height)) {
                        vitals.get(0).setVaule(height);
                    }
                    if (!TextUtils.isEmpty(weight)) {
                        vitals.get(1).setVaule(weight);
                    }
                    if (!TextUtils.isEmpty(bloodPresure)) {
                        vitals.get(2).setVaule(bloodPresure);
                    }
                    if (!TextUtils.isEmpty(heartRate)) {
                        vitals.get(3).setVaule(heartRate);
                    }
                    vitalSignsAdapter.notifyDataSetChanged();
                    // Joining with "" turns the JSON array into text so it can be parsed into
                    // typed beans.
                    List<InspectionProjectBean> list = com.alibaba.fastjson.JSON.parseArray(jcArray + "", InspectionProjectBean.class);
                    if (inspectionProjectBeans.size() == 0) {
                        if (list != null) {
                            inspectionProjectBeans.addAll(list);
                            inspectionProjectAdapter.notifyDataSetChanged();
                        }
                    }

                    List<PDInspectionBean> fttcyArray = com.alibaba.fastjson.JSON.parseArray(result.get("fttcyArray") + "", PDInspectionBean.class);
                    if (pdInspection.size() == 0) {
                        if (fttcyArray != null) {
                            for (int i = 0; i < fttcyArray.size(); i++) {
                                if (!TextUtils.isEmpty(fttcyArray.get(i).getTestResult())) {
                                    fttcyArray.get(i).setFlag("1");
                                }
                                if ("1".equals(fttcyArray.get(i).getFlag())) {
                                    pdInspection5.add(fttcyArray.get(i));
                                }
                            }
                            // The marker rows go last so that the adapters can draw them as the
                            // expand and collapse controls, and so that the save loops can skip
                            // them by position.
                            pdInspection5.add(new PDInspectionBean(true, "展开全部"));
                            pdInspectionAll.addAll(fttcyArray);
                            pdInspectionAll.add(new PDInspectionBean(true, "收缩"));

                            pdInspection.addAll(pdInspection5);

                            pdInspectionAdapter.notifyDataSetChanged();
                        }
                    }

                    List<UrineInspectionBean> nyjcArray = com.alibaba.fastjson.JSON.parseArray(result.get("nyjcArray") + "", UrineInspectionBean.class);
                    if (urineInspection.size() == 0) {
                        if (nyjcArray != null) {
                            for (int i = 0; i < nyjcArray.size(); i++) {
                                if (!TextUtils.isEmpty(nyjcArray.get(i).getTestResult())) {
                                    nyjcArray.get(i).setFlag("1");
                                }
                                if ("1".equals(nyjcArray.get(i).getFlag())) {
                                    urineInspection5.add(nyjcArray.get(i));
                                }
                            }
                            urineInspection5.add(new UrineInspectionBean(true, "展开全部"));
                            urineInspectionAll.addAll(nyjcArray);
                            urineInspectionAll.add(new UrineInspectionBean(true, "收缩"));

                            urineInspection.addAll(urineInspection5);

                            urineInspectionAdapter.notifyDataSetChanged();
                        }
                    }

                    List<BloodInspectionBean> xyjcArray = com.alibaba.fastjson.JSON.parseArray(result.get("xyjcArray") + "", BloodInspectionBean.class);
                    if (bloodInspection.size() == 0) {
                        if (xyjcArray != null) {
                            for (int i = 0; i < xyjcArray.size(); i++) {
                                if (!TextUtils.isEmpty(xyjcArray.get(i).getTestResult())) {
                                    xyjcArray.get(i).setFlag("1");
                                }
                                if ("1".equals(xyjcArray.get(i).getFlag())) {
                                    bloodInspection5.add(xyjcArray.get(i));
                                }
                            }
                            bloodInspection5.add(new BloodInspectionBean(true, "展开全部"));
                            bloodInspectionAll.addAll(xyjcArray);
                            bloodInspectionAll.add(new BloodInspectionBean(true, "收缩"));

                            bloodInspection.addAll(bloodInspection5);

                            bloodInspectionAdapter.notifyDataSetChanged();
                        }
                    }

                    // The illness template's second field holds the chip items, and its id is kept
                    // for the save request.
                    JSONObject jsonObject = result.getJSONObject("illnessModal");
                    templateId = jsonObject.getString("templateId");
                    JSONObject content = jsonObject.getJSONObject("content");
                    JSONArray fields = content.getJSONArray("fields");
                    JSONObject object = fields.getJSONObject(1);
                    JSONArray items = object.getJSONArray("items");
                    List<DiseaseDscriptionBean> diseaseDscList = com.alibaba.fastjson.JSON.parseArray(items + "", DiseaseDscriptionBean.class);
                    if (diseaseDscr.size() == 0) {
                        if (diseaseDscList != null) {
                            diseaseDscr.addAll(diseaseDscList);
                            diseaseDscriptionAdapter.notifyDataSetChanged();
                        }
                    }

                }
            }
        });
    }

    /**
     * Parses a yyyy-MM-dd text for a picker. Empty or bad text gives the current time, so a picker
     * opened on an empty field starts at today.
     */
    private Calendar getCalendar(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        try {
            d = sdf.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
            return Calendar.getInstance();//获取当前时间
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        return calendar;
    }

    /**
     * Parses an HH:mm text; only the hour and minute are meaningful, and the date part falls on
     * the epoch day. Bad or empty text gives the current time.
     */
    private Calendar getCalendarMin(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date d = null;
        try {
            d = sdf.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
            return Calendar.getInstance();//获取当前时间
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        return calendar;
    }
    /**
     * Loads a saved record by recId. Each part of the reply is parsed inside its own try block, so
     * a malformed part leaves that section empty while the others still fill.
     */
    private void getDefaultFollowUpValue()
    {
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        String param = "module=STW&action=FollowUpDoseRec&method=getDefaultFollowUpValue1&token=" + tokenId;

        params.put("recId", recId);

        ServiceServletProxy.getDefault().request(param, params, secretKey, new ServiceServletProxy.Callback<com.alibaba.fastjson.JSONObject>()
        {
            @Override
            public void error(SystemException e)
            {
                llProgress.setVisibility(View.GONE);
                Log.error(this, e);
            }

            @Override
            public void success(final com.alibaba.fastjson.JSONObject result)
            {
                llProgress.setVisibility(View.GONE);
                if (result == null)
                {
                    return;
                }
                String followUpType = result.getString("followUpType");
                // The saved type is applied only when no typeName extra was given. The type code
                // goes through getType, so "2" shows 腹透患者随访. An unknown code gives "", which
                // setViewVisibleorInvisible ignores.
                if (TextUtils.isEmpty(typeName))
                {
                    if (followUpType != null && !followUpType.equals(""))
                    {
                        String type = getType(followUpType);
                        tv_type.setText(type);
                    }
                    setViewVisibleorInvisible(tv_type.getText().toString().trim());
                }
                // Saved medications fill usemedicine. When there are none, the no-medication label
                // is shown instead.
                JSONArray fumArray = result.getJSONArray("fumArray");//==========================使用药物======================================
                try
                {
                    String s = "" + fumArray;
                    List<UseMedicineBean> useMedicineBeans = JSON.parseArray(s, UseMedicineBean.class);
                    if (useMedicineBeans == null || useMedicineBeans.size() == 0)
                    {
                        tvUseMedicineNone.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        tvUseMedicineNone.setVisibility(View.GONE);
                        usemedicine.addAll(useMedicineBeans);
                        useMedicineAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                JSONArray followUpDoseRecArray = result.getJSONArray("followUpDoseRecArray");//===========================随访记录与随访时间======================
                if (followUpDoseRecArray != null)
                {
                    try
                    {
                        // Only the first record object is read. Blood pressure is rebuilt as
                        // "systolic/diastolic" when a systolic value exists. Every other sign is
                        // looked up under its vitalSignCode, for example "height".
                        JSONObject object = followUpDoseRecArray.getJSONObject(0);
                        for (int i = 0; i < vitals.size(); i++)
                        {
                            VitalSignsBean vitalSignsBean = vitals.get(i);
                            String name = vitalSignsBean.getName();
                            if ("血压".equals(name))
                            {
                                String systolicBloodPressure = object.getString("systolicBloodPressure");
                                if (!TextUtils.isEmpty(systolicBloodPressure))
                                {
                                    String diastolicBloodPressure = object.getString("diastolicBloodPressure");
                                    vitalSignsBean.setVaule(systolicBloodPressure + "/" + diastolicBloodPressure);
                                }

                            } else
                            {
                                String vitalSignCode = vitalSignsBean.getVitalSignCode();
                                String value = object.getString(vitalSignCode);
                                vitalSignsBean.setVaule(value);
                            }
                        }
                        vitalSignsAdapter.notifyDataSetChanged();
                        String additionalNotes = object.getString("additionalNotes");//其他说明
                        String nextFollowUpDate = object.getString("nextFollowUpDate");//下次随访时间
                        etOtherDescription.setText(additionalNotes);
                        tvNextInterviewTime.setText(TextUtils.isEmpty(nextFollowUpDate) ? "" : nextFollowUpDate);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                // In saved data an item enters the short list when it is flagged "1" or already
                // has a result. For example, 2 flagged items and 1 filled item give 3 rows plus
                // the marker.
                JSONArray fttcyArray = result.getJSONArray("fttcyArray");//========================腹膜透析检查====================================
                try
                {
                    String s = "" + fttcyArray;
                    List<PDInspectionBean> pdInspectionBeans = JSON.parseArray(s, PDInspectionBean.class);
                    if (pdInspectionBeans != null)
                    {
                        for (int i = 0; i < pdInspectionBeans.size(); i++)
                        {
                            if ("1".equals(pdInspectionBeans.get(i).getFlag()) || !TextUtils.isEmpty(pdInspectionBeans.get(i).getTestResult()))
                            {
                                pdInspection5.add(pdInspectionBeans.get(i));
                            }
                        }
                        pdInspection5.add(new PDInspectionBean(true, "展开全部"));
                        pdInspectionAll.addAll(pdInspectionBeans);
                        pdInspectionAll.add(new PDInspectionBean(true, "收缩"));
                        pdInspection.addAll(pdInspection5);
                        pdInspectionAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                JSONArray nyjcArray = result.getJSONArray("nyjcArray");//===========================尿液检查===========================
                try
                {
                    String s = "" + nyjcArray;
                    List<UrineInspectionBean> nyjcs = JSON.parseArray(s, UrineInspectionBean.class);
                    if (nyjcs != null)
                    {
                        for (int i = 0; i < nyjcs.size(); i++)
                        {
                            if ("1".equals(nyjcs.get(i).getFlag()) || !TextUtils.isEmpty(nyjcs.get(i).getTestResult()))
                            {
                                urineInspection5.add(nyjcs.get(i));
                            }
                        }
                        urineInspection5.add(new UrineInspectionBean(true, "展开全部"));
                        urineInspectionAll.addAll(nyjcs);
                        urineInspectionAll.add(new UrineInspectionBean(true, "收缩"));
                        urineInspection.addAll(urineInspection5);
                        urineInspectionAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                JSONArray xyjcArray = result.getJSONArray("xyjcArray");//==============血液检查======================
                try
                {
                    String s = "" + xyjcArray;
                    List<BloodInspectionBean> xyjcs = JSON.parseArray(s, BloodInspectionBean.class);
                    if (xyjcs != null)
                    {
                        for (int i = 0; i < xyjcs.size(); i++)
                        {
                            if ("1".equals(xyjcs.get(i).getFlag()) || !TextUtils.isEmpty(xyjcs.get(i).getTestResult()))
                            {
                                bloodInspection5.add(xyjcs.get(i));
                            }
                        }
                        bloodInspection5.add(new BloodInspectionBean(true, "展开全部"));
                        bloodInspectionAll.addAll(xyjcs);
                        bloodInspectionAll.add(new BloodInspectionBean(true, "收缩"));
                        bloodInspection.addAll(bloodInspection5);
                        bloodInspectionAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Saved images are restored into SelectedPhotos on a background thread. A file
                // already present under stwimages in external storage is decoded directly and
                // added on the UI thread. Otherwise the image is downloaded and decoded in the
                // download callback. The file name comes from the image address through
                // getFileNameFromUrl.
                JSONArray images = result.getJSONArray("images");
                if (images != null && images.size() > 0)
                {
                    try
                    {
                        if (!TextUtils.isEmpty(images.getString(0)))
                        {
                            String imagesStr = "" + images;
                            final List<ImageUrlBean> imageUrlBeans = JSON.parseArray(imagesStr, ImageUrlBean.class);
                            new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    for (int i=0;i<imageUrlBeans.size();i++)
                                    {
                                        String imageUri = imageUrlBeans.get(i).getImageUri();
                                        String filePath = Environment.getExternalStorageDirectory().getPath() + "/stwimages/" + HttpFileDownloader.getInstance().getFileNameFromUrl(imageUri);
                                        if (HttpFileDownloader.getInstance().fileExists(filePath))
                                        {
                                            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                                            ImageItem imageItem = new ImageItem();
                                            imageItem.setImagePath(filePath);
                                            imageItem.setBitmap(bitmap);
                                            runOnUiThread(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    SelectedPhotos.photos.add(imageItem);
                                                    adapter.update();
                                                }
                                            });
                                        } else
                                        {
                                            try
                                            {
                                                // Copied into a final local so that the callback can
                                                // find its own image after the loop has moved on.
                                                final int currentPosition=i;
                                                HttpFileDownloader.getInstance().downloadAsync(imageUri, "stwimages", new HttpFileDownloader.DownloadListener()
                                                {
                                                    @Override
                                                    public void onDownloadSuccess()
                                                    {

                                                        String filePath = Environment.getExternalStorageDirectory().getPath() + "/stwimages/" + HttpFileDownloader.getInstance().getFileNameFromUrl(imageUrlBeans.get(currentPosition).getImageUri());
                                                        if (HttpFileDownloader.getInstance().fileExists(filePath))
                                                        {
                                                            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                                                            ImageItem imageItem = new ImageItem();
                                                            imageItem.setImagePath(filePath);
                                                            imageItem.setBitmap(bitmap);
                                                            SelectedPhotos.photos.add(imageItem);
                                                            adapter.update();
                                                        }
                                                    }

                                                    @Override
                                                    public void onDownloading(int progress)
                                                    {

                                                    }

                                                    @Override
                                                    public void onDownloadFailed()
                                                    {

                                                    }
                                                });
                                            }catch (Exception e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }

                                    }
                                }
                            }).start();
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                // The catheter and vascular-access values are handed to setData, which shows and
                // fills only the fields of the current type.
                String changeCatheter=result.getString("changeCatheter");
                String takeOutStitchesDate=result.getString("takeOutStitchesDate");
                String useDate=result.getString("useDate");

                //血流量,静脉压时间
                String bloodFlowVolumeDate=result.getString("bloodFlowVolumeDate");
                String bloodFlowVolume=result.getString("bloodFlowVolume");
                String veinPressureDate=result.getString("veinPressureDate");
                String veinPressure=result.getString("veinPressure");


                setData(tv_type.getText().toString().trim(),changeCatheter,takeOutStitchesDate,useDate,bloodFlowVolumeDate,bloodFlowVolume,
                        veinPressureDate,veinPressure);


                // Saved examinations are appended to the shared list through the outer instance,
                // because the local variable here hides the field of the same name.
                JSONArray jcArray=result.getJSONArray("jcArray");//其他检测项目
                try
                {
                    List<InspectionProjectBean> inspectionProjectBeans=JSON.parseArray(""+jcArray,InspectionProjectBean.class);
                    if(inspectionProjectBeans!=null){
                        FollowUpRecordsActivity.this.inspectionProjectBeans.addAll(inspectionProjectBeans);
                        inspectionProjectAdapter.notifyDataSetChanged();
                    }

                }catch (Exception e)
                {
                    e.printStackTrace();
                }


                // The saved illness modal uses the same layout as the default one: field 1 holds
                // the chips with their saved selection, and field 0 holds the free text.
                JSONObject illnessModal = result.getJSONObject("illnessModal");
                try
                {
                    String s2 = "" + illnessModal;
                    IllnessModal illnessModalEntity = JSON.parseObject(s2, IllnessModal.class);

                    List<DiseaseDscriptionBean> dics = illnessModalEntity.getContent().getFields().get(1).getItems();
                    diseaseDscr.addAll(dics);
                    IllnessModal.ContentBean.FieldsBean fields = illnessModalEntity.getContent().getFields().get(0);
                    etMain.setText(fields.getDefaultValue());
                    diseaseDscriptionAdapter.notifyDataSetChanged();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Saved Chinese-medicine advice fills tcmAdvices, and the empty label is toggled
                // to match.
                JSONArray doseArray = result.getJSONArray("doseArray");//====================中医建议
                try
                {
                    String s = "" + doseArray;
                    List<MedicineAdvice> medicineAdvices = JSON.parseArray(s, MedicineAdvice.class);
                    if (medicineAdvices == null || medicineAdvices.size() == 0)
                    {
                        tvTCMAdviceNone.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        tvTCMAdviceNone.setVisibility(View.GONE);
                    }

                    tcmAdvices.addAll(medicineAdvices);
                    tcmAdviceAdapter.notifyDataSetChanged();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                // Saved custom items are added to the adapter's list.
                JSONArray customArray=result.getJSONArray("customArray");
                try{
                    String s = "" + customArray;
                    List<AddFollowUpTypeBean> addFollowUpTypeBeanList = JSON.parseArray(s, AddFollowUpTypeBean.class);
                    mAddFollowUpTypeList.addAll(addFollowUpTypeBeanList);
                    mAddFollowUpTypeAdapter.notifyDataSetChanged();
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps the saved catheter code to its label: "0" gives 否 and "1" gives 是. Any other code gives
     * "". setDialysis does the reverse.
     */
    private String getDialysis(String dialysis) {
        String dial = "";

        switch (dialysis) {
            case "0":
                dial = "否";
                break;
            case "1":
                dial = "是";
                break;
        }
        return dial;
    }
    /**
     * Maps the follow-up type code to its label for codes "1" to "4"; any other code gives "". It
     * is the inverse of setType.
     */
    private String getType(String type) {
        String typeStr = "";
        switch (type) {
            case "1":
                typeStr = "门诊患者随访";
                break;
            case "2":
                typeStr = "腹透患者随访";
                break;
            case "3":
                typeStr = "血透患者随访";
                break;
            case "4":
                typeStr = "血管通路患者随访";
                break;
        }
        return typeStr;
    }


    /**
     * Parses "yyyy-MM-dd HH:mm" into epoch milliseconds. A parse failure returns 0, which compares
     * as earlier than now.
     */
    private long getLongCurrent(String createTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        long longDate = 0;
        try {
            date = sdf.parse(createTime);
            longDate = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return longDate;
    }

    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
    private String getHourMin(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }


    /**
     * 添加随访项目
     */
    private void initAddFollowUpTypeAdapter() {
        // Sets up the custom items. The delete icon asks for confirmation and then removes the
        // item at the position bound when the click happened. The add button asks for a name and
        // appends a new item.
        mAddFollowUpTypeAdapter = new AddFollowUpTypeAdapter(R.layout.item_addfollowtype, mAddFollowUpTypeList);
        addFollowuptypeRv.setAdapter(mAddFollowUpTypeAdapter);
        mAddFollowUpTypeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                final QiutSelfDialog qiutSelfDialog = new QiutSelfDialog(FollowUpRecordsActivity.this);
                qiutSelfDialog.setMessage("确定删除此项目");
                qiutSelfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        qiutSelfDialog.dismiss();
                    }
                });
                qiutSelfDialog.setYesOnclickListener("删除", new QiutSelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        qiutSelfDialog.dismiss();
                        mAddFollowUpTypeList.remove(position);
                        mAddFollowUpTypeAdapter.notifyDataSetChanged();
                    }
                });
                qiutSelfDialog.show();

            }
        });

        tvAddFllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddFollowUpDialog addFollowUpDialog = new AddFollowUpDialog(FollowUpRecordsActivity.this);
                addFollowUpDialog.setListener(new AddFollowUpDialog.NameListener() {
                    @Override
                    public void onName(String itemName) {
                        // Before adding, the list is rebuilt from the visible rows. Typed content
                        // is held only in the EditTexts, so without this the refresh would wipe
                        // it.
                        mAddFollowUpTypeList.clear();
                        for (int i = 0; i < addFollowuptypeRv.getChildCount(); i++) {
                            View view = addFollowuptypeRv.getChildAt(i);
                            TextView tvName = (TextView) view.findViewById(R.id.tv_heart_map);
                            EditText etContent = (EditText) view.findViewById(R.id.et_heart_map);
                            String tstName = tvName.getText().toString();
                            AddFollowUpTypeBean addFollowUpTypeBean = new AddFollowUpTypeBean();
                            addFollowUpTypeBean.setItemName(tstName);
                            addFollowUpTypeBean.setItemContent(etContent.getText().toString());
                            addFollowUpTypeBean.setRecId(recId);
                            addFollowUpTypeBean.setCreatedBy(userId);
                            mAddFollowUpTypeList.add(addFollowUpTypeBean);
                        }
                        AddFollowUpTypeBean addFollowUpTypeBean = new AddFollowUpTypeBean();
                        addFollowUpTypeBean.setItemName(itemName);
                        // A single space is stored as the new item's content. addFollowUp trims it
                        // to empty and refuses to save until the user fills the item in.
                        addFollowUpTypeBean.setItemContent(" ");
                        addFollowUpTypeBean.setRecId(recId);
                        addFollowUpTypeBean.setCreatedBy(userId);
                        mAddFollowUpTypeList.add(addFollowUpTypeBean);
                        mAddFollowUpTypeAdapter.notifyDataSetChanged();
                    }
                });
                addFollowUpDialog.show();
            }
        });

    }//类型（是/否）数据源

    /**
     * 初始化数据源
     */
    private void initList() {
        // Fills the type and catheter choices. typeList must still be a growable list here,
        // because FollowUpTypeManagement adds to it.
        typeList.clear();
        dialysisList.clear();
        dialysisList.add("是");
        dialysisList.add("否");
        team=getIntent().getStringExtra("team");
        service=getIntent().getStringExtra("service");
        FollowUpTypeManagement(service);
    }


    /**
     * 初始化血液检查列表
     */
    private void initBloodInspection() {
        // Copies whatever the short list holds into the displayed list; it is empty when initData
        // calls this, before any data has loaded.
        bloodInspection.addAll(bloodInspection5);

        bloodInspectionAdapter = new BloodInspectionAdapter(R.layout.item_blood_inspection, bloodInspection);
        recyclerBloodInspection.setAdapter(bloodInspectionAdapter);
    }

    /**
     * Tapping a chip flips its isSelected between "1" and "0" and redraws the list.
     */
    private void initDiseaseDscription() {
        diseaseDscriptionAdapter = new DiseaseDscriptionAdapter(R.layout.item_disease_dscription,diseaseDscr);
        recyclerSymptom.setAdapter(diseaseDscriptionAdapter);

        diseaseDscriptionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                isupdate=true;
                DiseaseDscriptionBean diseaseDscriptionBean = diseaseDscr.get(position);
                if ("1".equals(diseaseDscriptionBean.getIsSelected())){
                    diseaseDscriptionBean.setIsSelected("0");
                }else{
                    diseaseDscriptionBean.setIsSelected("1");
                }
                diseaseDscriptionAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 初始化检查项目列表
     */
    private void initInspectionProject() {
        inspectionProjectAdapter = new InspectionProjectAdapter(R.layout.item_inspection_project, inspectionProjectBeans);
        recyclerInspectionProject.setAdapter(inspectionProjectAdapter);
    }

    /*加号的点击*/
    private void initGridView() {
        // Registers this screen in ActivityStack for the photo screens; onDestroy removes it
        // again. adapter.update starts a refresh from the shared photo list.
        ResourceUtil.init(this);
        ActivityStack.activities.add(this);
        mHeadIconDialog = new HeadIconDialog(this, R.layout.dialog_headicon,
                new int[]{R.id.album_LL, R.id.cancle_LL, R.id.takePhotoLL});
        addiamge_mv.setSelector(new ColorDrawable(0));
        adapter = new GridAdapter(this);
        adapter.update();
        addiamge_mv.setAdapter(adapter);
        addiamge_mv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                isupdate=true;
                // 最后一格是添加图片
                if (position == SelectedPhotos.photos.size()) {
                    mHeadIconDialog.show();
                    LinearLayout takePhoto = (LinearLayout) mHeadIconDialog.findViewById(R.id.takePhotoLL);
                    LinearLayout album = (LinearLayout) mHeadIconDialog.findViewById(R.id.album_LL);
                    LinearLayout cancle = (LinearLayout) mHeadIconDialog.findViewById(R.id.cancle_LL);
                    takePhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mHeadIconDialog.dismiss();
                            photo();
                        }
                    });
                    album.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // From API level 23 the album needs runtime storage read permission.
                            // Without it the permission request is made and the album is not
                            // opened on this tap.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                                // 先判断是否有权限。
                                if (ContextCompat.checkSelfPermission(FollowUpRecordsActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(FollowUpRecordsActivity.this, PERMISSIONS_STORAGE, 1000);
                                } else {
                                    Intent intent = new Intent(FollowUpRecordsActivity.this, AlbumActivity.class);
                                    FollowUpRecordsActivity.this.startActivity(intent);
                                    mHeadIconDialog.dismiss();
                                }
                            } else {
                                Intent intent = new Intent(FollowUpRecordsActivity.this, AlbumActivity.class);
                                FollowUpRecordsActivity.this.startActivity(intent);
                                mHeadIconDialog.dismiss();
                            }
                        }
                    });
                    cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mHeadIconDialog.dismiss();
                        }
                    });
                } else {
                    Intent intent = new Intent(FollowUpRecordsActivity.this,
                            GalleryActivity.class);
                    // The grid position doubles as the index of the tapped image in
                    // SelectedPhotos.photos, because the add cell always comes last.
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });

    }//本院名称

    /**
     * Builds every picker and selection dialog of the form and connects the rows that open them.
     * Each picker uses the same popup layout, whose confirm button calls returnData to deliver the
     * date. The four vascular-access pickers turn their cancel button into a clear button and are
     * limited to the range from 1918-01-01 to today.
     */
    private void initRLDialog() {

        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // A follow-up date later than the current moment is rejected with a toast and not
                // shown.
                long time = date.getTime();
                long currentTimeMillis = System.currentTimeMillis();
                if (time > currentTimeMillis) {
                    Toast.makeText(getApplicationContext(), "不得超过当天日期", Toast.LENGTH_SHORT).show();
                } else {
                    tvDate.setText(getTime(date));
                }
            }
        }).isCyclic(true).setOutSideCancelable(true).setLabel("年 ", "月 ", "日  ", "", "", "")
                .setLayoutRes(R.layout.birthday_date_new_popupwindow, new CustomListener() {
                    @Override
                    public void customLayout(View view) {
                        final TextView tv_pop_title = (TextView) view.findViewById(R.id.tv_pop_title);
                        tv_pop_title.setText("随访日期");
                        final TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
                        final TextView tv_ensure = (TextView) view.findViewById(R.id.tv_ensure);
                        tv_ensure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvTime.returnData(tv_ensure);
                            }
                        });
                        tv_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvTime.dismiss();
                            }
                        });
                    }
                }).setType(TimePickerView.Type.YEAR_MONTH_DAY).build();

        //下次访视时间
        pvTime2 = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The next visit must be after today. Any earlier day gives "该日期已过去", and today
                // itself gives "当天不可选择", because both dates are compared as yyyy-MM-dd text.
                long time = date.getTime();
                long currentTimeMillis = System.currentTimeMillis();
                String currrentTime = getTime(new Date(currentTimeMillis));
                String dateTime = getTime(new Date(time));
                if (time < currentTimeMillis && !currrentTime.equals(dateTime)) {
                    Toast.makeText(getApplicationContext(), "该日期已过去", Toast.LENGTH_SHORT).show();

                } else if (currrentTime.equals(dateTime)) {
                    Toast.makeText(getApplicationContext(), "当天不可选择", Toast.LENGTH_SHORT).show();

                } else {
                    tvNextInterviewTime.setText(getTime(date));
                }
            }
        }).isCyclic(true).setOutSideCancelable(true).setLabel("年 ", "月 ", "日  ", "", "", "")
                .setLayoutRes(R.layout.birthday_date_new_popupwindow, new CustomListener() {
                    @Override
                    public void customLayout(View view) {
                        final TextView tv_pop_title = (TextView) view.findViewById(R.id.tv_pop_title);
                        tv_pop_title.setText("下次访视时间");
                        final TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
                        final TextView tv_ensure = (TextView) view.findViewById(R.id.tv_ensure);
                        tv_ensure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvTime2.returnData(tv_ensure);
                            }
                        });
                        tv_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvTime2.dismiss();
                            }
                        });
                    }
                }).setType(TimePickerView.Type.YEAR_MONTH_DAY).build();


        // Hospital choice: 本院 locks the name field and fills it with the intent's institution
        // name. 外院 clears the field and restores typing through the saved key listener.
        List<String> list = new ArrayList<>();
        list.add("本院");
        list.add("外院");

        select = new SelectDataDialog(this, list,
                SelectDataDialog.Selection.SINGLE, R.drawable.gou_selector, 16.0F, 10);
        select.setSelectListener(new SelectDataDialog.SingleSelectListener() {
            @Override
            public void sendSelectedmsg(String m) {
                //单项选择返回数据
                tvHospital.setText(m);
                if ("本院".equals(m)) {
                    etHospitalName.setKeyListener(null);
                    etHospitalName.setText(institutionName);
                } else {
                    etHospitalName.setText("");
                    etHospitalName.setKeyListener(etHospitalListener);
                }
            }
        });
        select.setTitle("随访医院");

        //随访时间
        pvTime3 = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // If the follow-up date is today, the picked time must not be later than now. For
                // example, at 10:00 a pick of 11:30 is rejected. On any other date every time is
                // accepted.
                String trim = tvDate.getText().toString().trim();
                String currrentTime = getTime(new Date(System.currentTimeMillis()));
                if (trim.equals(currrentTime)) {
                    long lDate = getLongCurrent(trim + " " + getHourMin(date));
                    if (lDate > System.currentTimeMillis()) {
                        Toast.makeText(FollowUpRecordsActivity.this, "时间不能超过当前时间", Toast.LENGTH_SHORT).show();
                    } else {
                        tvMin.setText(getHourMin(date));
                    }
                } else {
                    tvMin.setText(getHourMin(date));
                }
            }
        }).isCyclic(true).setOutSideCancelable(true).setLabel(" ", "", "", "时  ", "分  ", "")
                .setLayoutRes(R.layout.birthday_date_new_popupwindow, new CustomListener() {
                    @Override
                    public void customLayout(View view) {
                        final TextView tv_pop_title = (TextView) view.findViewById(R.id.tv_pop_title);
                        tv_pop_title.setText("随访时间");
                        final TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
                        final TextView tv_ensure = (TextView) view.findViewById(R.id.tv_ensure);
                        tv_ensure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvTime3.returnData(tv_ensure);
                            }
                        });
                        tv_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvTime3.dismiss();
                            }
                        });
                    }
                }).setType(TimePickerView.Type.HOURS_MINS).build();
        //术后拆线时间
        pvPost_operation_date = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            // The four vascular-access pickers below accept any date in their range. Their cancel
            // button, relabelled 清空, also empties the field.
            @Override
            public void onTimeSelect(Date date, View v) {
                tv_post_operation_date.setText(getTime(date));
            }
        }).isCyclic(true).setOutSideCancelable(true).setLabel("年 ", "月 ", "日  ", "", "", "")
                .setLayoutRes(R.layout.birthday_date_new_popupwindow, new CustomListener() {
                    @Override
                    public void customLayout(View view) {
                        final TextView tv_pop_title = (TextView) view.findViewById(R.id.tv_pop_title);
                        tv_pop_title.setText("术后拆线日期");
                        final TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
                        tv_cancle.setText("清空");
                        final TextView tv_ensure = (TextView) view.findViewById(R.id.tv_ensure);
                        tv_ensure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvPost_operation_date.returnData(tv_ensure);
                            }
                        });
                        tv_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvPost_operation_date.dismiss();
                                tv_post_operation_date.setText("");
                            }
                        });
                    }
                }).setRangDate(getCalendar("1918-01-01"), getCalendar(WeekDateUtil.getTodayDate())).setType(TimePickerView.Type.YEAR_MONTH_DAY).build();


        //术后使用编辑时间
        pvPost_operation_use_date = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv_post_operation_use_date.setText(getTime(date));
            }
        }).isCyclic(true).setOutSideCancelable(true).setLabel("年 ", "月 ", "日  ", "", "", "")
                .setLayoutRes(R.layout.birthday_date_new_popupwindow, new CustomListener() {
                    @Override
                    public void customLayout(View view) {
                        final TextView tv_pop_title = (TextView) view.findViewById(R.id.tv_pop_title);
                        tv_pop_title.setText("术后使用日期");
                        final TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
                        tv_cancle.setText("清空");
                        final TextView tv_ensure = (TextView) view.findViewById(R.id.tv_ensure);
                        tv_ensure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvPost_operation_use_date.returnData(tv_ensure);
                            }
                        });
                        tv_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvPost_operation_use_date.dismiss();
                                tv_post_operation_use_date.setText("");
                            }
                        });
                    }
                }).setRangDate(getCalendar("1918-01-01"), getCalendar(WeekDateUtil.getTodayDate())).setType(TimePickerView.Type.YEAR_MONTH_DAY).build();

        //血流量
        pvBlood_flow_chooseDate = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                blood_flow_chooseDate.setText(getTime(date));
            }
        }).isCyclic(true).setOutSideCancelable(true).setLabel("年 ", "月 ", "日  ", "", "", "")
                .setLayoutRes(R.layout.birthday_date_new_popupwindow, new CustomListener() {
                    @Override
                    public void customLayout(View view) {
                        final TextView tv_pop_title = (TextView) view.findViewById(R.id.tv_pop_title);
                        tv_pop_title.setText("血流量日期");
                        final TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
                        tv_cancle.setText("清空");
                        final TextView tv_ensure = (TextView) view.findViewById(R.id.tv_ensure);
                        tv_ensure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvBlood_flow_chooseDate.returnData(tv_ensure);
                            }
                        });
                        tv_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvBlood_flow_chooseDate.dismiss();
                                blood_flow_chooseDate.setText("");
                            }
                        });
                    }
                }).setRangDate(getCalendar("1918-01-01"), getCalendar(WeekDateUtil.getTodayDate())).setType(TimePickerView.Type.YEAR_MONTH_DAY).build();

        //静脉压
        pvVenous_pressure_chooseDate = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                venous_pressure_chooseDate.setText(getTime(date));
            }
        }).isCyclic(true).setOutSideCancelable(true).setLabel("年 ", "月 ", "日  ", "", "", "")
                .setLayoutRes(R.layout.birthday_date_new_popupwindow, new CustomListener() {
                    @Override
                    public void customLayout(View view) {
                        final TextView tv_pop_title = (TextView) view.findViewById(R.id.tv_pop_title);
                        tv_pop_title.setText("静脉压日期");
                        final TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
                        tv_cancle.setText("清空");
                        final TextView tv_ensure = (TextView) view.findViewById(R.id.tv_ensure);
                        tv_ensure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvVenous_pressure_chooseDate.returnData(tv_ensure);
                            }
                        });
                        tv_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvVenous_pressure_chooseDate.dismiss();
                                venous_pressure_chooseDate.setText("");
                            }
                        });
                    }
                }).setRangDate(getCalendar("1918-01-01"), getCalendar(WeekDateUtil.getTodayDate())).setType(TimePickerView.Type.YEAR_MONTH_DAY).build();

        // The picker is shown first and then moved to the field's date, or to today when the field
        // is empty.
        rlDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isupdate = true;
                pvTime.show();
                pvTime.setDate(getCalendar(tvDate.getText().toString().trim()));
            }
        });

        rlMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty time field starts the time picker at the current hour and minute.
                isupdate = true;
                String trim = tvMin.getText().toString().trim();
                pvTime3.show();
                if ("".equals(trim)) {
                    pvTime3.setDate(getCalendarMin(getHourMin(new Date(System.currentTimeMillis()))));
                    pvTime.setDate(getCalendarMin(getHourMin(new Date(System.currentTimeMillis()))));
                } else {
                    pvTime3.setDate(getCalendarMin(trim));
                    pvTime.setDate(getCalendarMin(trim));
                }
            }
        });

        rlHospital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isupdate = true;
                select.show();
                select.setTvClearISShow(false);
            }
        });

        rl_post_operation_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isupdate = true;
                pvPost_operation_date.show();
                pvPost_operation_date.setDate(getCalendar(tv_post_operation_date.getText().toString().trim()));
            }
        });

        rl_post_operation_use_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isupdate = true;
                pvPost_operation_use_date.show();
                pvPost_operation_use_date.setDate(getCalendar(tv_post_operation_use_date.getText().toString().trim()));
            }
        });


        blood_flow_chooseDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isupdate = true;
                pvBlood_flow_chooseDate.show();
                pvBlood_flow_chooseDate.setDate(getCalendar(blood_flow_chooseDate.getText().toString().trim()));
            }
        });
        venous_pressure_chooseDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isupdate = true;
                pvVenous_pressure_chooseDate.show();
                pvVenous_pressure_chooseDate.setDate(getCalendar(venous_pressure_chooseDate.getText().toString().trim()));
            }
        });

        // The next-visit picker keeps its last wheel position between openings.
        rlNextInterviewTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isupdate = true;
                pvTime2.show();
            }
        });

    }



	/**
	 * Keeps the tab row in step with scrolling. Each start_X value is the bottom edge of section
	 * X, built from the measured heights, and the scroll position y picks the tab of the section
	 * it falls in. The checks use strict comparisons, so a y exactly on an edge changes nothing.
	 * For example, with a top of 300 and images of 200, y=500 selects no tab.
	 */
	private void initScrollView() {

		//监听滚动条

		myScrollView.setOnScollChangedListener(new ObservableScrollView.OnScollChangedListener() {
			@Override
			public void onScrollChanged(ObservableScrollView who, int x, int y, int oldx, int oldy) {
				if (isb){
					return;
				}

				int start_UpImage = llTop.getMeasuredHeight()+rlUpImage.getMeasuredHeight();
				int start_dialysisParemeters = llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight() + rl_dialysis_parameters.getMeasuredHeight() ;

				int start_vitalSigns = llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight() + rl_dialysis_parameters.getMeasuredHeight() + rlVitalSigns.getMeasuredHeight() ;
				int start_dieaseDescrube = llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight() + rl_dialysis_parameters.getMeasuredHeight() + rlVitalSigns.getMeasuredHeight() + rlDiseaseDescription.getMeasuredHeight();
				int start_testingInspection = llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight() + rl_dialysis_parameters.getMeasuredHeight() +
						rlVitalSigns.getMeasuredHeight() + rlDiseaseDescription.getMeasuredHeight()+ rlTestingInspection.getMeasuredHeight();
				int start_useMedicine = llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight() + rl_dialysis_parameters.getMeasuredHeight() +
						rlVitalSigns.getMeasuredHeight() + rlDiseaseDescription.getMeasuredHeight()+ rlTestingInspection.getMeasuredHeight() + rlUseMedicine.getMeasuredHeight();


				// The vascular-access type has the 透析参数 tab at index 1, so its branch has one more
				// range than the other branch.
				if ("血管通路患者随访".equals(tv_type.getText().toString().trim())) {
					if (y < start_UpImage) {
						if (!tabLayout.getTabAt(0).isSelected()) {
							isa = true;
							tabLayout.getTabAt(0).select();
							isa = false;
						}
					} else if (start_UpImage < y && y < start_dialysisParemeters) {
						if (!tabLayout.getTabAt(1).isSelected()) {
							isa = true;
							tabLayout.getTabAt(1).select();
							isa = false;
						}
					} else if (start_dialysisParemeters < y && y < start_vitalSigns) {
						if (!tabLayout.getTabAt(2).isSelected()) {
							isa = true;
							tabLayout.getTabAt(2).select();
							isa = false;
						}
					} else if (start_vitalSigns < y && y < start_dieaseDescrube) {
						if (!tabLayout.getTabAt(3).isSelected()) {
							isa = true;
							tabLayout.getTabAt(3).select();
							isa = false;
						}
					} else if (start_dieaseDescrube < y && y < start_testingInspection) {
						if (!tabLayout.getTabAt(4).isSelected()) {
							isa = true;
							tabLayout.getTabAt(4).select();
							isa = false;
						}
					} else if (start_testingInspection < y && y < start_useMedicine - (start_useMedicine - start_testingInspection) / 2
							&& !tabLayout.getTabAt(5).isSelected()) {
						isa = true;
						tabLayout.getTabAt(5).select();
						isa = false;
					}
				}else{
					if (y < start_dialysisParemeters) {
						if (!tabLayout.getTabAt(0).isSelected()) {
							isa = true;
							tabLayout.getTabAt(0).select();
							isa = false;
						}
					} else if (start_dialysisParemeters < y && y < start_vitalSigns) {
						if (!tabLayout.getTabAt(1).isSelected()) {
							isa = true;
							tabLayout.getTabAt(1).select();
							isa = false;
						}
					} else if (start_vitalSigns < y && y < start_dieaseDescrube) {
						if (!tabLayout.getTabAt(2).isSelected()) {
							isa = true;
							tabLayout.getTabAt(2).select();
							isa = false;
						}
					}else if (start_dieaseDescrube < y && y < start_testingInspection) {
						if (!tabLayout.getTabAt(3).isSelected()) {
							isa = true;
							tabLayout.getTabAt(3).select();
							isa = false;
						}
					} else if (start_testingInspection < y && y < start_useMedicine - (start_useMedicine - start_testingInspection) / 2
							&& !tabLayout.getTabAt(4).isSelected()) {
						isa = true;
						tabLayout.getTabAt(4).select();
						isa = false;
					}
				}
			}
		});
	}

	private void initTCMAdvice() {
		tcmAdviceAdapter = new TCMAdviceAdapter(R.layout.item_tcm_advice, tcmAdvices);
		recyclerTCMAdvice.setAdapter(tcmAdviceAdapter);
	}


	/**
	 * Rebuilds the tab row for the current type. Each tab uses a custom view whose icon and text
	 * size show the selected state, and the first tab starts in that state. Tapping a tab scrolls
	 * to the sum of the measured heights of the sections above it. This must run after the type
	 * text is set, because the type decides whether 透析参数 is included.
	 */
	private void initTab() {
		tabLayout.removeAllTabs();
		TabLayout.Tab tab1 = tabLayout.newTab().setText("上传图片");
		tab1.setCustomView(R.layout.item_tablayout);
		ImageView iv_view_1 = (ImageView)tab1.getCustomView().findViewById(R.id.iv_view);
		TextView tv_view_1 = (TextView) tab1.getCustomView().findViewById(R.id.tv_view);
		tv_view_1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		tv_view_1.setTextColor(Color.parseColor("#ffffff"));
		tv_view_1.setText("上传图片");
		iv_view_1.setVisibility(View.VISIBLE);

		TabLayout.Tab tab2 = tabLayout.newTab().setText("生命体征");
		tab2.setCustomView(R.layout.item_tablayout);
		ImageView iv_view_2 = (ImageView)tab2.getCustomView().findViewById(R.id.iv_view);
		TextView tv_view_2 = (TextView) tab2.getCustomView().findViewById(R.id.tv_view);
		tv_view_2.setText("生命体征");
		iv_view_2.setVisibility(View.INVISIBLE);
		tv_view_2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
		tv_view_2.setTextColor(Color.parseColor("#c4e7ff"));

		TabLayout.Tab tab3 = tabLayout.newTab().setText("病情描述");
		tab3.setCustomView(R.layout.item_tablayout);
		ImageView iv_view_3 = (ImageView)tab3.getCustomView().findViewById(R.id.iv_view);
		TextView tv_view_3 = (TextView) tab3.getCustomView().findViewById(R.id.tv_view);
		tv_view_3.setText("病情描述");
		iv_view_3.setVisibility(View.INVISIBLE);
		tv_view_3.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
		tv_view_3.setTextColor(Color.parseColor("#c4e7ff"));

		TabLayout.Tab tab4 = tabLayout.newTab().setText("检验检查");
		tab4.setCustomView(R.layout.item_tablayout);
		ImageView iv_view_4 = (ImageView)tab4.getCustomView().findViewById(R.id.iv_view);
		TextView tv_view_4 = (TextView) tab4.getCustomView().findViewById(R.id.tv_view);
		tv_view_4.setText("检验检查");
		iv_view_4.setVisibility(View.INVISIBLE);
		tv_view_4.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
		tv_view_4.setTextColor(Color.parseColor("#c4e7ff"));

		TabLayout.Tab tab5 = tabLayout.newTab().setText("用药");
		tab5.setCustomView(R.layout.item_tablayout);
		ImageView iv_view_5 = (ImageView)tab5.getCustomView().findViewById(R.id.iv_view);
		TextView tv_view_5 = (TextView) tab5.getCustomView().findViewById(R.id.tv_view);
		tv_view_5.setText("用药");
		tv_view_5.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
		tv_view_5.setTextColor(Color.parseColor("#c4e7ff"));
		iv_view_5.setVisibility(View.INVISIBLE);


		TabLayout.Tab tab6 = tabLayout.newTab().setText("透析参数");
		tab6.setCustomView(R.layout.item_tablayout);
		ImageView iv_view_6 = (ImageView)tab6.getCustomView().findViewById(R.id.iv_view);
		TextView tv_view_6 = (TextView) tab6.getCustomView().findViewById(R.id.tv_view);
		tv_view_6.setText("透析参数");
		iv_view_6.setVisibility(View.INVISIBLE);
		tv_view_6.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
		tv_view_6.setTextColor(Color.parseColor("#c4e7ff"));


		if ("血管通路患者随访".equals(tv_type.getText().toString().trim())) {
			tabLayout.addTab(tab1);
			tabLayout.addTab(tab6);
			tabLayout.addTab(tab2);
			tabLayout.addTab(tab3);
			tabLayout.addTab(tab4);
			tabLayout.addTab(tab5);
		}else {
			tabLayout.addTab(tab1);
			tabLayout.addTab(tab2);
			tabLayout.addTab(tab3);
			tabLayout.addTab(tab4);
			tabLayout.addTab(tab5);
		}
		onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				ImageView iv_view = (ImageView)tab.getCustomView().findViewById(R.id.iv_view);
				TextView tv_view = (TextView) tab.getCustomView().findViewById(R.id.tv_view);
				tv_view.setTextColor(Color.parseColor("#ffffff"));
				tv_view.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
				iv_view.setVisibility(View.VISIBLE);

				if (isa){//由滚动监听选中的标签 不再滚动
					return;
				}
				// Raised around the programmatic scroll so that the scroll listener does not
				// select a tab in response.
				isb= true ;
				if ("上传图片".equals(tab.getText().toString().trim())) {
					int y = llTop.getMeasuredHeight();
					myScrollView.scrollTo(0 , y);
				}else if ("生命体征".equals(tab.getText().toString().trim())){
					int y = llTop.getMeasuredHeight()+rlUpImage.getMeasuredHeight()+rl_dialysis_parameters.getMeasuredHeight();
					myScrollView.scrollTo(0, y);
				}else if ("病情描述".equals(tab.getText().toString().trim())){
					int y = llTop.getMeasuredHeight()+rlUpImage.getMeasuredHeight()+rl_dialysis_parameters.getMeasuredHeight()+rlVitalSigns.getMeasuredHeight();
					myScrollView.scrollTo(0, y);
				}else if ("检验检查".equals(tab.getText().toString().trim())){
					int y = llTop.getMeasuredHeight()+rlUpImage.getMeasuredHeight()+rl_dialysis_parameters.getMeasuredHeight()+rlVitalSigns.getMeasuredHeight()+rlDiseaseDescription.getMeasuredHeight();
					myScrollView.scrollTo(0, y);
				}else if ("中草药医嘱".equals(tab.getText().toString().trim())){
					int y = llTop.getMeasuredHeight()+rlUpImage.getMeasuredHeight()+rl_dialysis_parameters.getMeasuredHeight()+rlVitalSigns.getMeasuredHeight()+rlDiseaseDescription.getMeasuredHeight()+rlTestingInspection.getMeasuredHeight()+rlUseMedicine.getMeasuredHeight();
					myScrollView.scrollTo(0, y);
				}else if ("用药".equals(tab.getText().toString().trim())){
					int y = llTop.getMeasuredHeight()+rlUpImage.getMeasuredHeight()+rl_dialysis_parameters.getMeasuredHeight()+rlVitalSigns.getMeasuredHeight()+rlDiseaseDescription.getMeasuredHeight()+rlTestingInspection.getMeasuredHeight();
					myScrollView.scrollTo(0, y);
				}else if ("透析参数".equals(tab.getText().toString().trim())){
					int y = llTop.getMeasuredHeight()+rlUpImage.getMeasuredHeight();
					myScrollView.scrollTo(0, y);
				}
				isb= false;
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				ImageView iv_view = (ImageView)tab.getCustomView().findViewById(R.id.iv_view);
				TextView tv_view = (TextView) tab.getCustomView().findViewById(R.id.tv_view);
				tv_view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				tv_view.setTextColor(Color.parseColor("#c4e7ff"));
				iv_view.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
				//			通过重复单击当前选定的选项卡来触发此回调。
				String s = tab.getText().toString().trim();
				if ("上传图片".equals(s)) {
					int y = llTop.getMeasuredHeight();
					myScrollView.scrollTo(0, y);
				} else if ("生命体征".equals(s)) {
					int y = llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight();
					myScrollView.scrollTo(0, y);
				} else if ("病情描述".equals(s)) {
					int y = llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight() + rlVitalSigns.getMeasuredHeight();
					myScrollView.scrollTo(0, y);
				} else if ("检验检查".equals(s)) {
					int y = llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight() + rlVitalSigns.getMeasuredHeight() + rlDiseaseDescription.getMeasuredHeight();
					myScrollView.scrollTo(0, y);
				} else if ("中草药医嘱".equals(s)) {
					int y = llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight() + rlVitalSigns.getMeasuredHeight() + rlDiseaseDescription.getMeasuredHeight() + rlTestingInspection.getMeasuredHeight() + rlUseMedicine.getMeasuredHeight();
					myScrollView.scrollTo(0, y);
				} else if ("用药".equals(s)) {
					int y = llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight() + rlVitalSigns.getMeasuredHeight() + rlDiseaseDescription.getMeasuredHeight() + rlTestingInspection.getMeasuredHeight();
					myScrollView.scrollTo(0, y);
				}
			}
		};
		// 给tabLayout设置监听器
		tabLayout.setOnTabSelectedListener(onTabSelectedListener);
	}

    /**
     * Puts a star before each label. Type, date and hospital get one star colour and the other
     * five labels get white.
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
     * Creates the urine, blood, peritoneal-dialysis and examination adapters; they must exist
     * before the loading callbacks call notifyDataSetChanged on them.
     */
    private void initTestingInspection() {
        initUrineInspection();
        initBloodInspection();
        initpdInspection();
        initInspectionProject();
    }

    //用药列表
    private void initUseMedicine() {
        useMedicineAdapter = new UseMedicineAdapter(R.layout.item_use_medicine, usemedicine);
        recyclerseMedicine.setAdapter(useMedicineAdapter);
    }

    private void initUrineInspection() {
        urineInspection.addAll(urineInspection5);
        urineInspectionAdapter = new UrineInspectionAdapter(R.layout.item_urine_inspection, urineInspection);
        recyclerUrineInspection.setAdapter(urineInspectionAdapter);
    }

    /**
     * Seven signs in a fixed order, each with its request key. getAllDefaultFollowUp uses indices
     * 0 to 3, and addFollowUp and shwDialog pair child i with item i, so the order must stay as it
     * is.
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


    private void initpdInspection() {
        pdInspection.addAll(pdInspection5);
        pdInspectionAdapter = new PDInspectionAdapter(R.layout.item_urine_inspection, pdInspection);
        recyclerPDInspection.setAdapter(pdInspectionAdapter);
    }

    /**
     * Offers the item's options as a single-choice list split on the full-width "；". For example,
     * "A；B" gives two choices. An item without options opens nothing.
     */
    private void showSelectedDialog(final UrineInspectionBean bean, final EditText etValue) {
        String selectionValues = bean.getSelectionValues();
        if (!TextUtils.isEmpty(selectionValues)) {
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
            isupdate = true;
        }
    }

    /**
     * Same option dialog for a blood-test item.
     */
    private void showSelectedBloodDialog(final BloodInspectionBean bean, final EditText etValue) {
        String selectionValues = bean.getSelectionValues();
        if (!TextUtils.isEmpty(selectionValues)) {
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
            isupdate = true;
        }
    }


    /**
     * Applies a follow-up type. The three in-app types set which sections are visible, clear the
     * hidden fields and rebuild the tabs and scroll sync. 甲旁亢患者随访 and 血管通路患者随访 open a web page in
     * WebViewWatchNewActivity and close this screen. Any other text, including "", changes
     * nothing.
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
                // The page receives the token, key, patient, team, doctor and institution as query
                // parameters, and isCreatorFlag=1.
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
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Maps a type label to the code sent as followUpType, "1" to "4". An unknown label gives null.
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
     * Maps 是 to "1" and 否 to "0"; no choice gives "".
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
     * Fills the type-specific fields from a loaded record. The parameters are positional: the
     * caller passes changeCatheter, takeOutStitchesDate, useDate and the blood-flow and
     * venous-pressure values in that order. A null or empty value shows as "".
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
                if (dialysis != null && !dialysis.equals("")) {
                    tv_dialysis.setText(getDialysis(dialysis));
                } else {
                    tv_dialysis.setText("");
                }
                tv_post_operation_date.setText("");
                tv_post_operation_use_date.setText("");
                blood_flow_chooseDate.setText("");
                et_blood_flow.setText("");
                venous_pressure_chooseDate.setText("");
                et_venous_pressure.setText("");
                break;
            case "血管通路患者随访":
                rl_dialysis.setVisibility(View.GONE);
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

    /**
     * Removes every character that is not an ASCII letter, a digit or a character in the range
     * U+4E00 to U+9FA5. For example, "A医院 (2)" becomes "A医院2". Spaces are removed too, so the trim
     * has nothing left to do.
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        String regEx_special = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern pattern = Pattern.compile(regEx_special);
        Matcher matcher = pattern.matcher(str);
        return matcher.replaceAll("").trim();
    }

    /**
     * Runs the save. It checks the follow-up date, the next-visit date and the hospital name,
     * reads the type-specific fields and range-checks blood flow (1–1000) and venous pressure
     * (1–300). It then shows the progress view, uploads the photos off the main thread and calls
     * addFollowUp when the upload finishes. Fields that do not belong to the current type stay
     * null.
     */
    private void upImageToOssUrl() {
        //上传资料之前先将fileUrl重置为“”,判断List个数,个数大于1个或2个时将ImageUrl拼接起来
        fileUrl = "";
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
        // The ranges are checked whatever the type, which is why changeData clears these fields
        // when they are hidden.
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
        // Copied into final locals because the anonymous callback can capture only effectively
        // final values.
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
                // Uploads the photos in order and joins their addresses with commas. For example,
                // three photos give "u0,u1,u2". The index i is passed to the upload helper
                // together with each image.
                if (SelectedPhotos.photos.size() > 0) {
                    for (int i = 0; i < SelectedPhotos.photos.size(); i++) {
                        String imgUrl = PhotoUtils.bitmapToString(SelectedPhotos.photos.get(i).getBitmap());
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
     * Tells the server that the current user has opened this record; the reply is not used.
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

    /**
     * An archive extra hides the save label by returning "".
     */
    @Override
    protected String getSaveName() {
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

    /**
     * The save button shows for a new record or for the record's creator.
     */
    @Override
    protected boolean getshowSave() {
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
     * Sets up the screen. The pickers and adapters must exist before the loads start, because the
     * callbacks refresh them. typeName is applied last, without waiting for the reply. Both
     * loaders skip setting the type when typeName is present, and a typeName that opens the web
     * view closes this screen at once.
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
        llProgress.setVisibility(View.VISIBLE);
        if (archive != null) {
            Evaluation_rl.setVisibility(View.VISIBLE);
        } else {
            Evaluation_rl.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(recId)){
            //默认获取
            getAllDefaultFollowUp();
            tvDelete.setVisibility(View.GONE);
            tvAddFllow.setVisibility(View.VISIBLE);
            tvTCMAdviceNone.setVisibility(View.VISIBLE);
        }else {
            //获取随访记录
            getDefaultFollowUpValue();

            // The creator can delete the record and add items unless it is archived. Other users
            // lose the delete button.
            if (userId.equals(creatorUserId)){
                tvDelete.setVisibility(View.VISIBLE);
                tvAddFllow.setVisibility(View.VISIBLE);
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
        if (!TextUtils.isEmpty(typeName)){
            tv_type.setText(typeName);
            setViewVisibleorInvisible(typeName);
        }

    }

    @Override
    public void initTopName() {
        // Reads the record id, creator, archive flag and team from the intent and the current user
        // from preferences. initView relies on recId being set here. Opening a saved record also
        // reports it as read.
        recId = getIntent( ).getStringExtra("recId");
        creatorUserId = getIntent( ).getStringExtra("creatorUserId");
        SharedPreferencesUtil instance = SharedPreferencesUtil.getInstance(this);
        userId = instance.getString(Constants.UserId, null);
        archive = getIntent( ).getStringExtra("archive");
        quitDateTime = getIntent().getStringExtra("quitDateTime");
        teamId = getIntent().getStringExtra("teamId");
        initList();
        if (!TextUtils.isEmpty(recId)){
            updateFollowUpRecordDocReadTime();
        }
    }

    /**
     * Opens the shared wheel dialog for one vital sign. Blood pressure gets two wheels of 0–300,
     * weight gets 0–150 and 0–9, and any other type gets one wheel of 0–500 in steps of 10 (51
     * entries). A second call while the dialog is showing returns at once, though the wheel lists
     * have already been rebuilt.
     */
    private void shwDialog(final String vitalSignType, Object o) {
        isupdate = true;
        list.clear();
        listTwo.clear();
        if ("blood_presure".equals(vitalSignType)) {
            for (int i = 0; i <= 300; i++) {
                list.add(i + "");
            }
            for (int i = 0; i <= 300; i++) {
                listTwo.add(i + "");
            }

        } else if ("weight".equals(vitalSignType)) {
            for (int i = 0; i <= 150; i++) {
                list.add(i + "");
            }
            for (int i = 0; i < 10; i++) {
                listTwo.add(i + "");
            }
        } else {
            for (int i = 0; i <= 500; ) {
                list.add(i + "");
                i += 10;
            }
        }
        final ArrayWheelAdapter listTwoAdapter = new ArrayWheelAdapter<>(listTwo);
        final ArrayWheelAdapter listAdapter = new ArrayWheelAdapter<>(list);
        if (mMyDialog == null) {
            mMyDialog = new MyDialog(this, R.layout.dialag_mesure, new int[]{R.id.add_measure_record_mid, R.id.add_measure_record_compny, R.id.name, R.id.add_measure_record_wheelView_one, R.id.add_measure_record_wheelView_two, R.id.dismiss, R.id.sure});
            mMyDialog.setCancelable(false);
            mMyDialog.show();
        } else {
            if (mMyDialog.isShowing()) {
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

        // Saves the typed values of every visible row into vitals first. The refresh after a pick
        // redraws all rows from vitals and would otherwise erase the user's other entries.
        for(int i=0;i<recyclerVitalSigns.getChildCount();i++){
            EditText etValue = (EditText) recyclerVitalSigns.getChildAt(i).findViewById(R.id.et_value);
            String VitalSigns = etValue.getText().toString().trim();
            vitals.get(i).setVaule(VitalSigns);
        }

        if ("blood_presure".equals(vitalSignType)) {
            String vaule = ((VitalSignsBean) o).getVaule();
            // An empty blood pressure starts at 120/80 and stores those values, because the wheel
            // listeners run only when the user scrolls.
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
        // The 清空 button clears the stored values and the item's value.
        tvDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                        // The systolic value must be above the diastolic one. For example, 80/120
                        // is rejected with a toast and the dialog stays open.
                        if (Integer.parseInt(oneMesure)<=Integer.parseInt(twoMesure)){
                            Toast.makeText(FollowUpRecordsActivity.this, "你录入的血压数值有误，请重新录入", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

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
        one.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                oneMesure = list.get(index);
            }
        });
        two.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                twoMesure = listTwo.get(index);
            }
        });
    }

    /**
     * Binds the views and reads the institution, patient, time and hospital extras. It also wires
     * the rows that open dialogs.
     */
    @Override
    public void initView(View view) {

        bimap = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_wdys_lw_blmb_tj);

        Intent intent = getIntent();
        institutionName = intent.getStringExtra("institutionName");
        hospitalName = intent.getStringExtra("hospitalName");
        institutionCode = intent.getStringExtra("institutionCode");
        patientId = intent.getStringExtra("patientId");
        followUpTime = intent.getStringExtra("followUpTime");
        upTime = intent.getStringExtra("upTime");
        type = intent.getStringExtra("type");
        teamId = intent.getStringExtra("teamId");

        myScrollView = (ObservableScrollView) findViewById(R.id.myScrollView);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout_follow_up);

        textView = (TextView) findViewById(R.id.textView);
        textView1 = (TextView) findViewById(R.id.textView1);
        textView2 = (TextView) findViewById(R.id.textView2);
        textView3 = (TextView) findViewById(R.id.textView3);
        textView4 = (TextView) findViewById(R.id.textView4);
        llTop = (LinearLayout) findViewById(R.id.ll_top);

        rl_type = (RelativeLayout) findViewById(R.id.rl_type);

        rl_dialysis = (RelativeLayout) findViewById(R.id.rl_dialysis);
        tv_dialysis = (TextView) findViewById(R.id.tv_dialysis);

        rl_post_operation_date = (RelativeLayout) findViewById(R.id.rl_post_operation_date);
        tv_post_operation_date = (TextView) findViewById(R.id.tv_post_operation_date);
        rl_post_operation_use_date = (RelativeLayout) findViewById(R.id.rl_post_operation_use_date);
        tv_post_operation_use_date = (TextView) findViewById(R.id.tv_post_operation_use_date);

        tv_type = (TextView) findViewById(R.id.tv_type);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvMin = (TextView) findViewById(R.id.tv_min);
        tvHospital = (TextView) findViewById(R.id.tv_hospital);
        textView5 = (TextView) findViewById(R.id.textView5);
        textView6 = (TextView) findViewById(R.id.textView6);
        textView7 = (TextView) findViewById(R.id.textView7);

        rl_dialysis_parameters = (RelativeLayout) findViewById(R.id.rl_dialysis_parameters);

        et_blood_flow = (EditText) findViewById(R.id.et_blood_flow);
        et_venous_pressure = (EditText) findViewById(R.id.et_venous_pressure);
        blood_flow_chooseDate = (TextView) findViewById(R.id.blood_flow_chooseDate);
        venous_pressure_chooseDate = (TextView) findViewById(R.id.venous_pressure_chooseDate);


        // A saved record keeps its type: tapping the row only shows a toast. A new record opens
        // the type list.
        rl_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // an existing record keeps its follow-up type
                if (!TextUtils.isEmpty(recId)) {
                    Toast.makeText(FollowUpRecordsActivity.this, "无法切换类型", Toast.LENGTH_SHORT).show();
                    return;
                }

                String content = tv_type.getText().toString().trim();
                createContentView(typeList, "随访类型", content, tv_type);
            }
        });

        rl_dialysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = tv_dialysis.getText().toString().trim();
                createContentView(dialysisList, "是否更换腹透管", content, tv_dialysis);
            }
        });

        tvDelete = (TextView) findViewById(R.id.tv_delete);
        rlDate = (RelativeLayout) findViewById(R.id.rl_date);
        rlMin = (RelativeLayout) findViewById(R.id.rl_min);
        rlHospital = (RelativeLayout) findViewById(R.id.rl_hospital);
        etHospitalName = (EditText) findViewById(R.id.et_hospital_name);
        llProgress = (FrameLayout) findViewById(R.id.ll_progress);

        etOtherDescription = (EditText) findViewById(R.id.et_other_description);
        etOtherDescription.setFilters(new InputFilter[]{inputFilter});

        tvNextInterviewTime = (TextView) findViewById(R.id.tv_next_interview_time);
        rlNextInterviewTime = (RelativeLayout) findViewById(R.id.rl_next_interview_time);

        Evaluation_rl = (RelativeLayout) findViewById(R.id.Evaluation_rl);

        Evaluation_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // let the text box scroll inside the scroll view
        etOtherDescription.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (v.getId() == R.id.et_other_description) {
                    if (AddNewBackTemplateActivity.canVerticalScroll(etOtherDescription)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);

                    }
                }
                return false;
            }
        });

        // The original key listener is captured before any null assignment, so editing can be
        // restored later.
        etHospitalListener = etHospitalName.getKeyListener();
        // A new record defaults to 本院 with the institution name locked and today's date. A saved
        // record shows its upTime, followUpTime and hospital. The type extra decides whether the
        // name can be edited.
        if (TextUtils.isEmpty(recId)) {
            etHospitalName.setKeyListener(null);
            etHospitalName.setText(institutionName);
            tvDate.setText(getTime(new Date(System.currentTimeMillis())));
        } else {
            tvDate.setText(upTime);
            tvMin.setText(followUpTime);
            if ("本院".equals(type)) {
                tvHospital.setText(type);
                etHospitalName.setKeyListener(null);
            } else {
                tvHospital.setText("外院");
                etHospitalName.setKeyListener(etHospitalListener);
            }
            etHospitalName.setText(hospitalName);
        }

            // Filters the hospital name while typing. Setting the filtered text calls this watcher
            // again, but that text is already filtered, so the second call stops. For example,
            // "A医院!" becomes "A医院" with the cursor moved to the end.
            etHospitalName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    isupdate = true;
                    String str = etHospitalName.getText().toString();
                    String sta = stringFilter(str.toString());
                    if (!str.equals(sta)) {
                        etHospitalName.setText(sta);
                        etHospitalName.setSelection(sta.length());
                    }
                }
                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        rlUpImage = (RelativeLayout) findViewById(R.id.rl_up_image);
        addiamge_mv = (MyGridView) findViewById(R.id.addiamge_mv);

        rlVitalSigns = (RelativeLayout) findViewById(R.id.rl_vital_signs);
        recyclerVitalSigns = (RecyclerView) findViewById(R.id.recycler_vital_signs);
        // Three-column grids with nested scrolling turned off, so the outer scroll view scrolls
        // the whole form.
        GridLayoutManager VitalSignsLayoutManager = new GridLayoutManager(FollowUpRecordsActivity.this, 3);
        recyclerVitalSigns.setLayoutManager(VitalSignsLayoutManager);
        recyclerVitalSigns.setHasFixedSize(true);
        recyclerVitalSigns.setNestedScrollingEnabled(false);

        rlDiseaseDescription = (RelativeLayout) findViewById(R.id.rl_disease_description);

        etMain = (EditText) findViewById(R.id.et_main);
        etMain.setFilters(new InputFilter[]{inputFilter});

        recyclerSymptom = (RecyclerView) findViewById(R.id.recycler_symptom);
        GridLayoutManager symptomLayoutManager = new GridLayoutManager(FollowUpRecordsActivity.this, 3);
        recyclerSymptom.setLayoutManager(symptomLayoutManager);
        recyclerSymptom.setHasFixedSize(true);
        recyclerSymptom.setNestedScrollingEnabled(false);

        etMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.et_main) {
                    if (AddNewBackTemplateActivity.canVerticalScroll(etMain)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);

                    }
                }
                return false;
            }
        });

        rlTestingInspection = (RelativeLayout) findViewById(R.id.rl_testing_inspection);
        tvRecord = (TextView) findViewById(R.id.tv_record);
        tvRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens InspectActivity with code 101. Its INSPECT_CODE result carries updated lab
                // items for one of the three kinds.
                Intent intent = new Intent(FollowUpRecordsActivity.this, InspectActivity.class);
                intent.putExtra("patientId", patientId);
                intent.putExtra("code", 101);
                startActivityForResult(intent, INSPECT_CODE);
            }
        });

        recyclerUrineInspection = (RecyclerView) findViewById(R.id.recycler_urine_inspection);
        GridLayoutManager urineInspectionLayoutManager = new GridLayoutManager(FollowUpRecordsActivity.this, 3);
        recyclerUrineInspection.setLayoutManager(urineInspectionLayoutManager);
        recyclerUrineInspection.setHasFixedSize(true);
        recyclerUrineInspection.setNestedScrollingEnabled(false);

        recyclerBloodInspection = (RecyclerView) findViewById(R.id.recycler_blood_inspection);
        GridLayoutManager bloodInspectionLayoutManager = new GridLayoutManager(FollowUpRecordsActivity.this, 3);
        recyclerBloodInspection.setLayoutManager(bloodInspectionLayoutManager);
        recyclerBloodInspection.setHasFixedSize(true);
        recyclerBloodInspection.setNestedScrollingEnabled(false);

        recyclerPDInspection = (RecyclerView) findViewById(R.id.recycler_pd_inspection);
        GridLayoutManager pDInspectionLayoutManager = new GridLayoutManager(FollowUpRecordsActivity.this, 3);
        recyclerPDInspection.setLayoutManager(pDInspectionLayoutManager);
        recyclerPDInspection.setHasFixedSize(true);
        recyclerPDInspection.setNestedScrollingEnabled(false);

        tvInspectionProjectAdd = (TextView) findViewById(R.id.tv_inspection_project_add);
        recyclerInspectionProject = (RecyclerView) findViewById(R.id.recycler_inspection_project);
        LinearLayoutManager inspectionProjectManager = new LinearLayoutManager(FollowUpRecordsActivity.this,
                LinearLayoutManager.VERTICAL, false);
        recyclerInspectionProject.setLayoutManager(inspectionProjectManager);
        recyclerInspectionProject.setHasFixedSize(true);
        recyclerInspectionProject.setNestedScrollingEnabled(false);
        tvInspectionProjectAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isupdate=true;
                // keep the results typed so far before adding more examinations
                for (int i = 0; i < recyclerInspectionProject.getChildCount(); i++) {

                    View childAt = recyclerInspectionProject.getChildAt(i);
                    EditText et_heart_map = (EditText) childAt.findViewById(R.id.et_heart_map);
                    String trim = et_heart_map.getText().toString().trim();
                    // Child i of the examination list is paired with inspectionProjectBeans.get(i)
                    // when the typed results are stored.
                    inspectionProjectBeans.get(i).setExaminationResult(trim);
                }
                Intent intent = new Intent(FollowUpRecordsActivity.this, AddExaminationActivity.class);
                startActivityForResult(intent, INSPECTION_PROJECT_CODE);
            }
        });

        rlTCMAdvice = (RelativeLayout) findViewById(R.id.rl_TCM_advice);
        tvAddTCMAdvice = (TextView) findViewById(R.id.tv_add_TCM_advice);
        tvTCMAdviceNone = (TextView) findViewById(R.id.tv_TCM_advice_none);
        recyclerTCMAdvice = (RecyclerView) findViewById(R.id.recycler_TCM_advice);
        tvAddTCMAdvice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isupdate=true;
                Intent intent = new Intent(FollowUpRecordsActivity.this, NewMedicalAdviceActivity.class);
                intent.putExtra("add","add");
                startActivityForResult(intent, TCM_ADVICE_CODE);
            }
        });
        LinearLayoutManager tcmAdviceLayoutManager = new LinearLayoutManager(FollowUpRecordsActivity.this,
                LinearLayoutManager.VERTICAL, false);
        recyclerTCMAdvice.setLayoutManager(tcmAdviceLayoutManager);
        recyclerTCMAdvice.setHasFixedSize(true);
        recyclerTCMAdvice.setNestedScrollingEnabled(false);


        rlUseMedicine = (RelativeLayout) findViewById(R.id.rl_use_medicine);
        recyclerseMedicine = (RecyclerView) findViewById(R.id.recycler_use_medicine);
        tvUseMedicineAdd = (TextView) findViewById(R.id.tv_use_medicine_add);
        tvUseMedicineNone = (TextView) findViewById(R.id.tv_use_medicine_none);
        LinearLayoutManager useMedicineLayoutManager = new LinearLayoutManager(FollowUpRecordsActivity.this,
                LinearLayoutManager.VERTICAL, false);
        recyclerseMedicine.setLayoutManager(useMedicineLayoutManager);
        recyclerseMedicine.setHasFixedSize(true);
        recyclerseMedicine.setNestedScrollingEnabled(false);

        tvUseMedicineAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isupdate=true;
                Intent intent = new Intent(FollowUpRecordsActivity.this, SearchMedicineActivity.class);
                // The current list is passed so that the search screen can see which medicines are
                // already chosen.
                intent.putExtra("useMedicines", usemedicine);
                startActivityForResult(intent, MEDICINE_REQUEST_CODE);
            }
        });

        tvAddFllow = (TextView) findViewById(R.id.tvAddFllow);
        addFollowuptypeRv = (RecyclerView) findViewById(R.id.addFollowuptype_rv);
        LinearLayoutManager useLayoutManager = new LinearLayoutManager(FollowUpRecordsActivity.this,
                LinearLayoutManager.VERTICAL, false);
        addFollowuptypeRv.setLayoutManager(useLayoutManager);
        addFollowuptypeRv.setHasFixedSize(true);
        addFollowuptypeRv.setNestedScrollingEnabled(false);
    }

    @Override
    public int getBaseView() {
        return R.layout.actvity_follow_up_records;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled child screen leaves the form unchanged.
        if (resultCode == RESULT_OK) {
            // A gallery pick goes to cropping first. The cropped file comes back under CROP_IMG.
            if (requestCode == CODE_SETHDIMG_ALNUM) {//选择图片
                if (mImageUtil != null) {
                    mImageUtil.startCrop(FollowUpRecordsActivity.this, false, true, data, "image_hd");
                }
            } else if (requestCode == CODE_SETHDIMG_CAM) {//拍照
                if (mImageUtil != null) {
                    // Crops the camera file and registers it with the media scanner, so the new
                    // photo appears in galleries.
                    mImageUtil.startCrop(FollowUpRecordsActivity.this, true, true, null, "image_hd");
                    mImageUtil.scanMediaFile(FollowUpRecordsActivity.this, mImageUtil.cameraFile.toString());
                }
            } else if (requestCode == CROP_IMG) {//裁剪
                Bitmap bitmap = BitmapFactory.decodeFile(mImageUtil.cropFile.toString());
                ImageItem pathmodel = new ImageItem();
                pathmodel.setImagePath(mImageUtil.cropFile.toString());
                pathmodel.setBitmap(bitmap);
                // SelectedPhotos.photos is static and shared. It is emptied in onDestroy, and
                // onRestart refreshes the grid from it.
                SelectedPhotos.photos.add(pathmodel);

            } else if (requestCode == MEDICINE_REQUEST_CODE) {//返回药品
                // A medicine already in the list, matched by medicineId, is not added again and a
                // toast is shown instead.
                UseMedicineBean useMedicineBean = (UseMedicineBean) data.getSerializableExtra("useMedicineBean");
                boolean isAdd = false;
                for (int i = 0; i < usemedicine.size(); i++) {
                    String medicineId = usemedicine.get(i).getMedicineId();
                    if (medicineId != null && medicineId.equals(useMedicineBean.getMedicineId())) {
                        isAdd = true;
                    }
                }
                if(isAdd==false){//不重复添加药
                    usemedicine.add(useMedicineBean);
                }else {
                    Toast.makeText(FollowUpRecordsActivity.this,"该药品已存在，请重新搜索！",Toast.LENGTH_SHORT).show();
                }
                if (usemedicine == null || usemedicine.size() == 0) {
                    tvUseMedicineNone.setVisibility(View.VISIBLE);
                } else {
                    tvUseMedicineNone.setVisibility(View.GONE);
                    useMedicineAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == INSPECTION_PROJECT_CODE) {//返回检查项目
                // Examinations are matched by name. A returned name already in the list is dropped
                // without any message.
                InspectionProjectBean examinationBean = (InspectionProjectBean) data.getSerializableExtra("examinationBean");
                boolean isAdd = false;
                for (int i = 0; i < inspectionProjectBeans.size(); i++) {
                    if (inspectionProjectBeans.get(i).getName().equals(examinationBean.getName())) {
                        isAdd = true;
                    }
                }
                if (isAdd == false) {
                    inspectionProjectBeans.add(examinationBean);
                }
                inspectionProjectAdapter.notifyDataSetChanged();
            } else if (requestCode == USE_MEDICAL_CODE) {//返回药品修改
                if (data != null) {
                    // Position -1 means the detail screen returned nothing usable. A null bean at
                    // a valid position deletes that medication, and any other bean overwrites the
                    // fields of the existing one in place.
                    int position = data.getIntExtra("position", -1);
                    UseMedicineBean useMedicineBean = (UseMedicineBean) data.getSerializableExtra("useMedicineBean");
                    if (position != -1) {
                        UseMedicineBean useMedicineBean1 = usemedicine.get(position);
                        if (useMedicineBean == null) {
                            usemedicine.remove(position);
                        } else {
                            useMedicineBean1.setSpec(useMedicineBean.getSpec());
                            useMedicineBean1.setUsageCode(useMedicineBean.getUsageCode());
                            useMedicineBean1.setUsageName(useMedicineBean.getUsageName());
                            useMedicineBean1.setDirectionCode(useMedicineBean.getDirectionCode());
                            useMedicineBean1.setDirectionName(useMedicineBean.getDirectionName());
                            useMedicineBean1.setFrequencyCode(useMedicineBean.getFrequencyCode());
                            useMedicineBean1.setFrequencyName(useMedicineBean.getFrequencyName());
                            useMedicineBean1.setDosage(useMedicineBean.getDosage());
                            useMedicineBean1.setdName(useMedicineBean.getdName());
                            useMedicineBean1.setDosageUnitCode(useMedicineBean.getDosageUnitCode());
                            useMedicineBean1.setTotal(useMedicineBean.getTotal());
                            useMedicineBean1.setTotalUnitCode(useMedicineBean.getTotalUnitCode());
                            useMedicineBean1.setpName(useMedicineBean.getpName());
                            useMedicineBean1.setMedicineId(useMedicineBean.getMedicineId());
                            useMedicineBean1.setMedicineName(useMedicineBean.getMedicineName());
                        }
                        useMedicineAdapter.notifyDataSetChanged();
                    }
                }
            } else if (requestCode == TCM_ADVICE_CODE) {//中医医嘱
                // Position -1 means a new advice, which is appended. At a valid position a null
                // advice deletes that entry and any other advice overwrites it field by field.
                int position = data.getIntExtra("position", -1);
                MedicineAdvice medicineAdvice = (MedicineAdvice) data.getSerializableExtra("MedicineAdvice");
                if (position != -1) {
                    MedicineAdvice MedicineAdvice = tcmAdvices.get(position);
                    if (medicineAdvice==null){
                        tcmAdvices.remove(position);
                        if (tcmAdvices.size()==0){
                            tvTCMAdviceNone.setVisibility(View.VISIBLE);
                        }else {
                            tvTCMAdviceNone.setVisibility(View.GONE);
                        }
                    }else {
                        MedicineAdvice.setSyndromeOfTcm(medicineAdvice.getSyndromeOfTcm());
                        MedicineAdvice.setName(medicineAdvice.getName());
                        MedicineAdvice.setTotal(medicineAdvice.getTotal());
                        MedicineAdvice.setFrequencyCode(medicineAdvice.getFrequencyCode());
                        MedicineAdvice.setUsageCode(medicineAdvice.getUsageCode());
                        MedicineAdvice.setFrequencyName(medicineAdvice.getFrequencyName());
                        MedicineAdvice.setMethodName(medicineAdvice.getMethodName());
                        MedicineAdvice.setCreateTime(medicineAdvice.getCreateTime());
                        MedicineAdvice.setDose(medicineAdvice.getDose());
                    }
                    tcmAdviceAdapter.notifyDataSetChanged();
                } else {
                    tvTCMAdviceNone.setVisibility(View.GONE);
                    tcmAdvices.add(medicineAdvice);
                    tcmAdviceAdapter.notifyDataSetChanged();
                }
            }else if (requestCode == INSPECT_CODE) {//腹透、血液、尿液
                // typeName picks the kind of lab list to update. Each returned item's result is
                // copied into the bean with the same labTestItemId, stopping at the first match.
                // The short list is then rebuilt from every bean with a result, without regard to
                // the flag, and the view returns to the short list. For example, 10 items with 3
                // results give 4 rows.
                ArrayList<LabTestItem.DataBean> list = (ArrayList<LabTestItem.DataBean>) data.getSerializableExtra("mLabTestItemList");
                String typeName = data.getStringExtra("typeName");//更新的数据类型(用于判断)
                if ("血液检验".equals(typeName)){
                    for (int i = 0; i < list.size(); i++) {
                        LabTestItem.DataBean dataBean = list.get(i);
                        for (int i1 = 0; i1 < bloodInspectionAll.size(); i1++) {
                            BloodInspectionBean bloodInspectionBean = bloodInspectionAll.get(i1);
                            if (bloodInspectionBean.getLabTestItemId().equals(dataBean.getLabTestItemId())){
                                bloodInspectionBean.setTestResult(dataBean.getTestResult());
                                break;
                            }
                        }
                    }
                    bloodInspection5.clear();
                    bloodInspection.clear();
                    for (int i = 0; i < bloodInspectionAll.size(); i++) {
                        BloodInspectionBean bloodInspectionBean = bloodInspectionAll.get(i);
                        if (!TextUtils.isEmpty(bloodInspectionBean.getTestResult())){
                            bloodInspection5.add(bloodInspectionBean);
                        }
                    }
                    bloodInspection5.add(new BloodInspectionBean(true,"展开全部"));
                    bloodInspection.addAll(bloodInspection5);
                    bloodInspectionAdapter.notifyDataSetChanged();
                }else if ("尿液检验".equals(typeName)){
                    for (int i = 0; i < list.size(); i++) {
                        LabTestItem.DataBean dataBean = list.get(i);
                        for (int i1 = 0; i1 < urineInspectionAll.size(); i1++) {
                            UrineInspectionBean urineInspectionBean = urineInspectionAll.get(i1);
                            if (urineInspectionBean.getLabTestItemId().equals(dataBean.getLabTestItemId())){
                                urineInspectionBean.setTestResult(dataBean.getTestResult());
                                break;
                            }
                        }
                    }
                    urineInspection5.clear();
                    urineInspection.clear();
                    for (int i = 0; i < urineInspectionAll.size(); i++) {
                        UrineInspectionBean urineInspectionBean = urineInspectionAll.get(i);
                        if (!TextUtils.isEmpty(urineInspectionBean.getTestResult())){
                            urineInspection5.add(urineInspectionBean);
                        }
                    }
                    urineInspection5.add(new UrineInspectionBean(true,"展开全部"));
                    urineInspection.addAll(urineInspection5);
                    urineInspectionAdapter.notifyDataSetChanged();
                }else if ("腹透透出液".equals(typeName)){
                    for (int i = 0; i < list.size(); i++) {
                        LabTestItem.DataBean dataBean = list.get(i);
                        for (int i1 = 0; i1 < pdInspectionAll.size(); i1++) {
                            PDInspectionBean pdInspectionBean = pdInspectionAll.get(i1);
                            if (pdInspectionBean.getLabTestItemId().equals(dataBean.getLabTestItemId())){
                                pdInspectionBean.setTestResult(dataBean.getTestResult());
                                break;
                            }
                        }
                    }
                    pdInspection5.clear();
                    pdInspection.clear();
                    for (int i = 0; i < pdInspectionAll.size(); i++) {
                        PDInspectionBean pdInspectionBean = pdInspectionAll.get(i);
                        if (!TextUtils.isEmpty(pdInspectionBean.getTestResult())){
                            pdInspection5.add(pdInspectionBean);
                        }
                    }
                    pdInspection5.add(new PDInspectionBean(true,"展开全部"));
                    pdInspection.addAll(pdInspection5);
                    pdInspectionAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // SelectedPhotos is static, so its photos and counter are cleared here to let the next
        // screen start with no images.
        ActivityStack.activities.remove(this);
        super.onDestroy();
        if (SelectedPhotos.photos.size() > 0) {
            SelectedPhotos.photos.clear();
            SelectedPhotos.count = 0;
        }
    }

    /**
     * For an editable or new record, Back asks whether to save. 取消 closes without saving and 保存
     * runs the same save as the title button. Unlike the title back button, it asks even when
     * nothing has changed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //判断录入页面
            if (userId.equals(creatorUserId) || TextUtils.isEmpty(recId)) {
                QiutSelfDialog qiutSelfDialog = new QiutSelfDialog(this);
                qiutSelfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        FollowUpRecordsActivity.this.finish();
                    }
                });
                qiutSelfDialog.setYesOnclickListener("保存", new QiutSelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        upImageToOssUrl();
                    }
                });
                qiutSelfDialog.setTitle("温馨提示");
                qiutSelfDialog.setMessage("您是否需要保存随访记录？");
                qiutSelfDialog.show();
            } else {
                finish();
            }
        }
        return false;
    }

    /**
     * Refreshes the image grid after the album, gallery or crop screens have changed
     * SelectedPhotos.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        adapter.update();
    }

    //判断相机权限
    public void photo() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(FollowUpRecordsActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(FollowUpRecordsActivity.this, new String[]{Manifest.permission.CAMERA}, 100);
            } else {
                mImageUtil.openCamera(FollowUpRecordsActivity.this);
            }
        } else {
            mImageUtil.openCamera(FollowUpRecordsActivity.this);
        }
    }

    /**
     * Asks whether to save only when the record can be edited and isupdate shows a change;
     * otherwise the screen simply closes.
     */
    @Override
    public void setBackTopOnlickListnter() {
        if ((userId.equals(creatorUserId) || TextUtils.isEmpty(recId)) && isupdate == true) {
            QiutSelfDialog qiutSelfDialog = new QiutSelfDialog(this);
            qiutSelfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    FollowUpRecordsActivity.this.finish();
                }
            });
            qiutSelfDialog.setYesOnclickListener("保存", new QiutSelfDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    upImageToOssUrl();
                }
            });
            qiutSelfDialog.setTitle("温馨提示");
            qiutSelfDialog.setMessage("您是否需要保存随访记录？");
            qiutSelfDialog.show();
        } else {
            finish();
        }
    }

    /**
     * The title's save button runs the same validate, upload and save chain as the dialogs.
     */
    @Override
    public void setTopSaveonlick() {
        upImageToOssUrl();
    }

    /**
     * Same option dialog for a peritoneal-dialysis item.
     */
    private void showSelectedDialog(PDInspectionBean pdInspectionBean, EditText etBox) {
        String selectionValues = pdInspectionBean.getSelectionValues();
        if (!TextUtils.isEmpty(selectionValues)) {
            String[] split = selectionValues.split("；");
            List<String> mDatas = Arrays.asList(split);
            SelectDataDialog dialog = new SelectDataDialog(this, mDatas, SelectDataDialog.Selection.SINGLE,
                    R.drawable.gou_selector, 15.0F, 10);
            dialog.setSelectListener(new SelectDataDialog.SingleSelectListener() {
                @Override
                public void sendSelectedmsg(String datas) {
                    etBox.setText(datas);
                }
            });
            dialog.show();
            dialog.setTvClearISShow(false);
            dialog.setTitle(pdInspectionBean.getName());
            isupdate = true;
        }
    }

    /**
     * Shows one Chinese-medicine advice and its three actions. The dose text joins "name amount
     * unit " for each dose and leaves out the unit when it is null. For example, two doses give "X
     * 10g Y 5g ". The total-dose clause appears only when getTotal is not null.
     */
    public class TCMAdviceAdapter extends BaseQuickAdapter<MedicineAdvice, BaseViewHolder> {

        public TCMAdviceAdapter(int layoutResId, List<MedicineAdvice> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MedicineAdvice item) {
            helper.setText(R.id.tv_TCM_advice_template_name, "中医证型：" + item.getSyndromeOfTcm());
            helper.setText(R.id.tv_TCM_advice_time, "创建日期：" + item.getCreateTime());
            helper.setText(R.id.prescription_TextView, item.getName());//处方名称
            List<TCMBean> tcmBeanList = item.getDose();
            String tcmDose = "";
            if (tcmBeanList != null) {
                for (int i = 0; i < tcmBeanList.size(); i++) {
                    TCMBean tcmBean = tcmBeanList.get(i);
                    if (tcmBean.getUnitName() != null) {
                        tcmDose = tcmDose + tcmBean.getName() + " " + tcmBean.getDoseage() + tcmBean.getUnitName() + " ";
                    } else {
                        tcmDose = tcmDose + tcmBean.getName() + " " + tcmBean.getDoseage() + " ";
                    }
                }
            }
            helper.setText(R.id.chinese_medicine_TextView, tcmDose);
            helper.setText(R.id.usage_TextView, "药方用法：" + item.getMethodName());
            if (item.getTotal() != null) {
                helper.setText(R.id.description_TextView, "用法说明：" + item.getFrequencyName() + ",总量" + item.getTotal() + "剂");
            } else {
                helper.setText(R.id.description_TextView, "用法说明：" + item.getFrequencyName());
            }
            // Saves the advice as a template under the name typed in the dialog. The dialog starts
            // with the advice name, and an empty name sends nothing.
            helper.getView(R.id.tv_TCM_advice_save_other_template).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isupdate=true;
                    SaveTCMTemplateNameDialog saveTCMTemplateNameDialog = new SaveTCMTemplateNameDialog(FollowUpRecordsActivity.this);
                    saveTCMTemplateNameDialog.setOnClickListenerEditText(new SaveTCMTemplateNameDialog.ListenerEditText() {
                        @Override
                        public void backEditText(String name) {
                            if (name!=null&&!name.equals("")){
                                addTcmTemplate(name, item);
                            }

                        }
                    });
                    saveTCMTemplateNameDialog.show();
                    saveTCMTemplateNameDialog.setEtTemplateName(item.getName());
                }
            });
            //中医医嘱--修改
            int adapterPosition = helper.getPosition();//获取点击的position
            // The position is taken when the row is bound. It goes to NewMedicalAdviceActivity and
            // comes back under TCM_ADVICE_CODE to select the entry to update or delete.
            helper.getView(R.id.tv_TCM_advice_update).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FollowUpRecordsActivity.this, NewMedicalAdviceActivity.class);
                    intent.putExtra("MedicineAdvice", item);
                    intent.putExtra("position", adapterPosition);
                    intent.putExtra("add", "update");
                    startActivityForResult(intent, TCM_ADVICE_CODE);
                    isupdate = true;
                }
            });
            //中医医嘱--删除
            helper.getView(R.id.tv_TCM_advice_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
                            // Removes the entry at the position bound when the row was drawn, then
                            // toggles the empty label to match.
                            tcmAdvices.remove(adapterPosition);
                            if (tcmAdvices.size() == 0) {
                                tvTCMAdviceNone.setVisibility(View.VISIBLE);
                                tcmAdviceAdapter.notifyDataSetChanged();
                            } else {
                                tvTCMAdviceNone.setVisibility(View.GONE);
                                tcmAdviceAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    qiutSelfDialog.setTitle("温馨提示");
                    qiutSelfDialog.setMessage("确定删除该记录吗？");
                    qiutSelfDialog.show();
                    isupdate = true;
                }
            });
        }
    }

    /**
     * Binds the examination rows. 肾脏B超 has no delete button, while every other row can be deleted
     * after confirmation. The result field uses the shared symbol filter and lets a long text
     * scroll inside the outer scroll view.
     */
    public class InspectionProjectAdapter extends BaseQuickAdapter<InspectionProjectBean, BaseViewHolder> {

        public InspectionProjectAdapter(int layoutResId, @Nullable List<InspectionProjectBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, InspectionProjectBean item) {
            helper.setText(R.id.tv_heart_map, item.getName());
            final EditText etValue = (EditText) helper.getView(R.id.et_heart_map);
            etValue.setFilters(new InputFilter[]{inputFilter});

            if ("肾脏B超".equals(item.getName())) {
                helper.getView(R.id.tv_delete).setVisibility(View.GONE);
                etValue.setText(item.getExaminationResult());
            } else {
                helper.getView(R.id.tv_delete).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isupdate = true;
                        // Saves every visible row's text into its bean before the dialog, so that
                        // the redraw after a deletion keeps the results typed so far.
                        for (int i = 0; i < recyclerInspectionProject.getChildCount(); i++) {
                            EditText etValue = recyclerInspectionProject.getChildAt(i).findViewById(R.id.et_heart_map);

                            String trim = etValue.getText().toString().trim();
                            inspectionProjectBeans.get(i).setExaminationResult(trim);
                        }
                        final QiutSelfDialog qiutSelfDialog = new QiutSelfDialog(FollowUpRecordsActivity.this);
                        qiutSelfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                qiutSelfDialog.dismiss();
                            }
                        });
                        qiutSelfDialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                // The position is read when the user confirms, not when the row
                                // was drawn.
                                int position = helper.getPosition();
                                inspectionProjectBeans.remove(position);
                                inspectionProjectAdapter.notifyDataSetChanged();
                            }
                        });
                        qiutSelfDialog.setTitle("温馨提示");
                        qiutSelfDialog.setMessage("确定删除该记录吗？");
                        qiutSelfDialog.show();


                    }
                });
                etValue.setText(item.getExaminationResult());
            }

            etValue.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (v.getId() == R.id.et_heart_map) {
                        if (AddNewBackTemplateActivity.canVerticalScroll(etValue)) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        }

                        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                    return false;
                }
            });

        }
    }

    /**
     * Shows one medication as name, spec, dose per use, route, frequency, timing and total. The
     * dose and total units are left out when empty. Tapping the row opens the detail screen with
     * the row's position, and the delete icon removes the row after confirmation.
     */
    public class UseMedicineAdapter extends BaseQuickAdapter<UseMedicineBean, BaseViewHolder> {

        public UseMedicineAdapter(int layoutResId, @Nullable List<UseMedicineBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, UseMedicineBean item) {
            helper.setText(R.id.tv_medicine_name, item.getMedicineName());//药品通用名
            helper.setText(R.id.tv_unit, item.getSpec());//规格
            helper.setText(R.id.tv_use_number, item.getDosage() + (TextUtils.isEmpty(item.getdName()) ? "" : item.getdName()) + "/次");//剂量/单位
            helper.setText(R.id.tv_use_way, item.getUsageName());//用法
            helper.setText(R.id.tv_use_frequency, item.getFrequencyName());//频次
            helper.setText(R.id.tv_use_time, item.getDirectionName());//用时间
            helper.setText(R.id.tv_medicine_total, "总量" + item.getTotal() + (TextUtils.isEmpty(item.getpName()) ? "" : item.getpName()));//总量
            helper.getView(R.id.content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isupdate = true;
                    Intent intent = new Intent(FollowUpRecordsActivity.this, MedicineDetailActivity.class);
                    intent.putExtra("position", helper.getPosition());
                    intent.putExtra("useMedicineBean", item);

                    startActivityForResult(intent, USE_MEDICAL_CODE);
                }
            });
            helper.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final QiutSelfDialog qiutSelfDialog = new QiutSelfDialog(FollowUpRecordsActivity.this);
                    qiutSelfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            qiutSelfDialog.dismiss();
                        }
                    });
                    qiutSelfDialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            int position = helper.getPosition();
                            usemedicine.remove(position);
                            if (usemedicine.size() == 0) {
                                tvUseMedicineNone.setVisibility(View.VISIBLE);
                                useMedicineAdapter.notifyDataSetChanged();
                            } else {
                                tvUseMedicineNone.setVisibility(View.GONE);
                                useMedicineAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    qiutSelfDialog.setTitle("温馨提示");
                    qiutSelfDialog.setMessage("确定删除该记录吗？");
                    qiutSelfDialog.show();
                    isupdate = true;

                }
            });
        }
    }


    /**
     * Binds the peritoneal-dialysis rows. A marker row (isStateShow) shows only its label and
     * switches between the short and full lists. Other rows show the name, reference value, result
     * and unit, and valueType chooses how the result is entered: "3" from options, "2" as a
     * decimal number, "1" as text.
     */
    public class PDInspectionAdapter extends BaseQuickAdapter<PDInspectionBean, BaseViewHolder> {

        public PDInspectionAdapter(int layoutResId, @Nullable List<PDInspectionBean> data) {
            super(layoutResId, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, final PDInspectionBean item) {
            if (item.isStateShow()) {
                helper.getView(R.id.tv_item).setVisibility(View.GONE);
                helper.getView(R.id.tv_all).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_all, item.getStateShowName());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isupdate = true;
                        // Expanding first saves the visible short-list texts, then shows the full
                        // list. The visible children match the short list because the short view
                        // is on screen.
                        if ("展开全部".equals(item.getStateShowName())) {
                            pdInspection.clear();
                            for (int i = 0; i < recyclerPDInspection.getChildCount(); i++) {
                                EditText etValue = recyclerPDInspection.getChildAt(i).findViewById(R.id.et_value);
                                String trim = etValue.getText().toString().trim();
                                if (i < pdInspection5.size()) {
                                    pdInspection5.get(i).setTestResult(trim);
                                }
                            }

                            for (int i = 0; i < pdInspectionAll.size(); i++) {
                                PDInspectionBean pdInspectionBean = pdInspectionAll.get(i);
                                for (int j = 0; j < pdInspection5.size() - 1; j++) {
                                    PDInspectionBean pdInspectionBean1 = pdInspection5.get(j);

                                    if (pdInspectionBean1.getLabTestItemId().equals(pdInspectionBean.getLabTestItemId())) {
                                        pdInspectionAll.get(i).setTestResult(pdInspectionBean1.getTestResult());
                                    }
                                }
                            }

                            pdInspection.addAll(pdInspectionAll);
                            pdInspectionAdapter.notifyDataSetChanged();
                        } else if ("收缩".equals(item.getStateShowName())) {
                            // Collapsing saves the visible full-list texts by index. A new record
                            // keeps only flagged items; a saved record keeps items that are
                            // flagged or filled. The 展开全部 marker is appended last.
                            pdInspection.clear();
                            pdInspection5.clear();
                            for (int i = 0; i < recyclerPDInspection.getChildCount(); i++) {
                                EditText etValue = recyclerPDInspection.getChildAt(i).findViewById(R.id.et_value);
                                String trim = etValue.getText().toString().trim();
                                pdInspectionAll.get(i).setTestResult(trim);
                                if (TextUtils.isEmpty(recId)) {
                                    if ("1".equals(pdInspectionAll.get(i).getFlag())) {
                                        pdInspection5.add(pdInspectionAll.get(i));
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(trim) || "1".equals(pdInspectionAll.get(i).getFlag())) {
                                        pdInspection5.add(pdInspectionAll.get(i));
                                    }
                                }

                            }
                            pdInspection5.add(new PDInspectionBean(true, "展开全部"));
                            pdInspection.addAll(pdInspection5);
                            pdInspectionAdapter.notifyDataSetChanged();
                        }
                    }
                });
            } else {
                helper.getView(R.id.tv_item).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_all).setVisibility(View.GONE);
                helper.setText(R.id.tv_type, item.getName());
                helper.setText(R.id.tv_reference_value, "参考值:" + item.getReferenceValues());
                helper.setText(R.id.et_value, item.getTestResult());
                helper.setText(R.id.tv_unit, item.getUnit());

                final EditText etValue = (EditText) helper.getView(R.id.et_value);

                etValue.setFilters(new InputFilter[]{inputFilter});

                // Choice items cannot be typed into: tapping the row or the field opens the option
                // dialog.
                if ("3".equals(item.getValueType())) {
                    etValue.setKeyListener(null);
                    etValue.setFocusable(false);
                    etValue.setFocusableInTouchMode(false);

                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isupdate = true;
                            showSelectedDialog(item, etValue);
                        }
                    });
                    etValue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isupdate = true;
                            showSelectedDialog(item, etValue);
                        }
                    });

                    etValue.setHint("请选择");
                } else if ("2".equals(item.getValueType())) {
                    // Typed items restore the saved key listener, because a recycled row may have
                    // lost it while bound as a choice item. Text longer than 20 characters is
                    // cleared with a toast.
                    etValue.setKeyListener(etHospitalListener);
                    etValue.setFocusable(true);
                    etValue.setFocusableInTouchMode(true);
                    etValue.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                    helper.itemView.setOnClickListener(null);
                    etValue.setHint("请输入");

                    etValue.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            if (charSequence.length() > 20) {
                                etValue.setText("");
                                Toast.makeText(mContext, "您录入的内容超过20个字符，请重新录入", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });
                } else if ("1".equals(item.getValueType())) {
                    etValue.setKeyListener(etHospitalListener);
                    etValue.setFocusable(true);
                    etValue.setFocusableInTouchMode(true);
                    etValue.setInputType(InputType.TYPE_CLASS_TEXT);
                    helper.itemView.setOnClickListener(null);
                    etValue.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            if (charSequence.length() > 20) {
                                etValue.setText("");
                                Toast.makeText(mContext, "您录入的内容超过20个字符，请重新录入", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });
                    etValue.setHint("请输入");
                }
            }
        }
    }


    // Blood inspection list adapter: binds each row, handles expand and collapse,
    // and recalculates the calcium/phosphorus ratio between rows.
    public class BloodInspectionAdapter extends BaseQuickAdapter<BloodInspectionBean, BaseViewHolder>{

        public BloodInspectionAdapter(int layoutResId, List<BloodInspectionBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BloodInspectionBean item) {

            // A marker row shows only its label. Its click switches bloodInspection between the
            // short and full lists, saving the visible results first.
            if (item.isStateShow()){
                helper.getView(R.id.tv_item).setVisibility(View.GONE);

                helper.getView(R.id.tv_all).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_all,item.getStateShowName());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isupdate=true;
                        if ("展开全部".equals(item.getStateShowName())){
                            bloodInspection.clear();
                            for (int i= 0;i<recyclerBloodInspection.getChildCount();i++){
                                View view= recyclerBloodInspection.getChildAt(i);
                                EditText etValue =  view.findViewById(R.id.et_value);
                                String value= etValue.getText().toString().trim();
                                if (i<bloodInspection5.size()){
                                    bloodInspection5.get(i).setTestResult(value);
                                }
                            }
                            for (int i=0;i<bloodInspectionAll.size();i++){
                                BloodInspectionBean bloodInspectionBean=bloodInspectionAll.get(i);
                                for (int j=0;j<bloodInspection5.size()-1;j++){
                                    BloodInspectionBean bloodInspectionBeanzy=bloodInspection5.get(j);
                                    if (bloodInspectionBeanzy.getLabTestItemId().equals(bloodInspectionBean.getLabTestItemId())){
                                        bloodInspectionAll.get(i).setTestResult(bloodInspectionBeanzy.getTestResult());
                                    }
                                }
                            }
                            bloodInspection.addAll(bloodInspectionAll);
                            bloodInspectionAdapter.notifyDataSetChanged();
                            //展开全部
                        }
                        else if ("收缩".equals(item.getStateShowName())){
                            // A saved record keeps an item when its value is non-empty or, if
                            // empty, when it is flagged "1", which matches the peritoneal and
                            // urine collapse rules.
                            bloodInspection.clear();
                            bloodInspection5.clear();
                            for (int i= 0;i<recyclerBloodInspection.getChildCount();i++){
                                View view= recyclerBloodInspection.getChildAt(i);

                                EditText etValue =  view.findViewById(R.id.et_value);
                                String value= etValue.getText().toString().trim();
                                bloodInspectionAll.get(i).setTestResult(value);
                                if (TextUtils.isEmpty(recId)){
                                    if ("1".equals(bloodInspectionAll.get(i).getFlag())){
                                        bloodInspection5.add(bloodInspectionAll.get(i));
                                    }
                                }else{
                                    if (TextUtils.isEmpty(value)) {
                                        if ("1".equals(bloodInspectionAll.get(i).getFlag())){
                                            bloodInspection5.add(bloodInspectionAll.get(i));
                                        }
                                    }else{
                                        bloodInspection5.add(bloodInspectionAll.get(i));
                                    }
                                }
                            }
                            bloodInspection5.add(new BloodInspectionBean(true,"展开全部"));
                            bloodInspection.addAll(bloodInspection5);
                            bloodInspectionAdapter.notifyDataSetChanged();

                            //收缩

                        }
                    }
                });
            }else{

                helper.getView(R.id.tv_item).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_all).setVisibility(View.GONE);
                helper.setText(R.id.tv_type, item.getName());

                helper.setText(R.id.tv_reference_value, "参考值：" + item.getReferenceValues());
                EditText etValue =  helper.getView(R.id.et_value);
                // Rows are recycled, so the ratio watcher of the item this field showed before is
                // removed before the new value is set.
                etValue.removeTextChangedListener((TextWatcher) etValue.getTag());
                helper.setText(R.id.et_value, item.getTestResult());
                helper.setText(R.id.tv_unit,item.getUnit());

                InputFilter[] filters=new InputFilter[1];
                filters[0]=inputFilter;
                etValue.setFilters(filters);

                helper.getPosition();


                // Keeps 钙磷比 equal to 钙 divided by 磷, rounded to two decimals. For example, 2.4 and
                // 1.2 give "2.00". When either value is empty or 磷 is 0, the ratio is emptied.
                // Rows are looked up by adapter position through the layout manager, so the update
                // stops quietly if a position in the range is not laid out.
                if ("钙".equals(item.getName())||"磷".equals(item.getName())){
                    TextWatcher ratioWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        isupdate=true;
                            View st=null;

                            if ("钙".equals(item.getName())){

                                View view;
                                for (int i= 0;i<recyclerBloodInspection.getChildCount();i++){
                                  // Finds the 磷 row among the laid-out positions by its label.
                                  view= recyclerBloodInspection.getLayoutManager().findViewByPosition(i);

                                    if (view==null){
                                        return;
                                    }
                                    TextView tv_type=view.findViewById(R.id.tv_type);
                                    String value= tv_type.getText().toString().trim();
                                    if ("磷".equals(value)){
                                        st=view;
                                        break;

                                    }
                                }

                                if (st!=null){
                                    EditText et_value=st.findViewById(R.id.et_value);

                                    if (TextUtils.isEmpty(etValue.getText().toString().trim())||TextUtils.isEmpty(et_value.getText().toString().trim())){
                                        for (int j= 0;j<recyclerBloodInspection.getChildCount();j++){
                                            view= recyclerBloodInspection.getLayoutManager().findViewByPosition(j);
                                            if (view==null){
                                                return;
                                            }
                                            TextView tv_type=view.findViewById(R.id.tv_type);
                                            String value= tv_type.getText().toString().trim();
                                            if ("钙磷比".equals(value)){
                                                EditText et_value11 = view.findViewById(R.id.et_value);
                                                et_value11.setText("");
                                                break;
                                            }
                                        }
                                        return;
                                    }
                                    double a = Double.parseDouble(etValue.getText().toString().trim());
                                    double b = Double.parseDouble(et_value.getText().toString().trim());

                                    if (b==0){
                                        for (int j= 0;j<recyclerBloodInspection.getChildCount();j++){
                                            view= recyclerBloodInspection.getLayoutManager().findViewByPosition(j);
                                            if (view==null){
                                                return;
                                            }
                                            TextView tv_type=view.findViewById(R.id.tv_type);
                                            String value= tv_type.getText().toString().trim();
                                            if ("钙磷比".equals(value)){
                                                EditText et_value11 = view.findViewById(R.id.et_value);
                                                et_value11.setText("");
                                                break;
                                            }
                                        }
                                        return;
                                    }

                                    // Calcium is this row's value and phosphorus is the other
                                    // row's, so the ratio is this value divided by the 磷 value.
                                    double c=a/b;
                                    for (int i= 0;i<recyclerBloodInspection.getChildCount();i++){
                                         view= recyclerBloodInspection.getLayoutManager().findViewByPosition(i);
                                        if (view==null){
                                            return;
                                        }
                                        TextView tv_type=view.findViewById(R.id.tv_type);
                                        String value= tv_type.getText().toString().trim();
                                        if ("钙磷比".equals(value)){
                                            EditText et_value11 = view.findViewById(R.id.et_value);
                                            et_value11.setText(String.format("%.2f",c));
                                            break;
                                        }
                                    }
                                }


                            }else if ("磷".equals(item.getName())){

                                View view;
                                for (int i= 0;i<recyclerBloodInspection.getChildCount();i++){
                                     view= recyclerBloodInspection.getLayoutManager().findViewByPosition(i);
                                    if (view==null){
                                        return;
                                    }
                                    TextView tv_type=view.findViewById(R.id.tv_type);
                                    String value= tv_type.getText().toString().trim();
                                    if ("钙".equals(value)){
                                        st=view;
                                        break;
                                    }
                                }
                                if (st!=null){

                                    EditText et_value=st.findViewById(R.id.et_value);

                                    if (TextUtils.isEmpty(et_value.getText().toString().trim())||TextUtils.isEmpty(etValue.getText().toString().trim())){
                                        for (int j= 0;j<recyclerBloodInspection.getChildCount();j++){
                                            view= recyclerBloodInspection.getLayoutManager().findViewByPosition(j);
                                            if (view==null){
                                                return;
                                            }
                                            TextView tv_type=view.findViewById(R.id.tv_type);
                                            String value= tv_type.getText().toString().trim();
                                            if ("钙磷比".equals(value)){
                                                EditText et_value11 = view.findViewById(R.id.et_value);

                                                et_value11.setText("");
                                                break;
                                            }
                                        }

                                        return;
                                    }
                                    // Here the row is 磷, so the 钙 value read from the other row is
                                    // the numerator.
                                    double a = Double.parseDouble(et_value.getText().toString().trim());
                                    double b = Double.parseDouble(etValue.getText().toString().trim());
                                    if (b==0){
                                        for (int j= 0;j<recyclerBloodInspection.getChildCount();j++){
                                            view= recyclerBloodInspection.getLayoutManager().findViewByPosition(j);
                                            if (view==null){
                                                return;
                                            }
                                            TextView tv_type=view.findViewById(R.id.tv_type);
                                            String value= tv_type.getText().toString().trim();
                                            if ("钙磷比".equals(value)){
                                                EditText et_value11 = view.findViewById(R.id.et_value);
                                                et_value11.setText("");
                                                break;
                                            }
                                        }
                                        return;
                                    }
                                    double c=a/b;
                                    for (int i= 0;i<recyclerBloodInspection.getChildCount();i++){
                                        view= recyclerBloodInspection.getLayoutManager().findViewByPosition(i);

                                        if (view==null){
                                            return;
                                        }
                                        TextView tv_type=view.findViewById(R.id.tv_type);
                                        String value= tv_type.getText().toString().trim();
                                        if ("钙磷比".equals(value)){
                                            EditText et_value11 = view.findViewById(R.id.et_value);
                                            et_value11.setText(String.format("%.2f",c));
                                            break;
                                        }
                                    }
                                }

                            }


                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    };
                    etValue.addTextChangedListener(ratioWatcher);
                    // Recorded on the field so the next bind of this row can remove it.
                    etValue.setTag(ratioWatcher);
                }

                // Choice items open the blood option dialog from either the row or the field, and
                // typing into them is turned off.
                if ("3".equals(item.getValueType())){
                    etValue.setKeyListener(null);
                    etValue.setFocusable(false);
                    etValue.setFocusableInTouchMode(false);
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isupdate=true;

                            showSelectedBloodDialog(item, etValue);

                        }
                    });
                    etValue.setOnClickListener(new View.OnClickListener(){


                        @Override
                        public void onClick(View v) {

                            isupdate=true;
                            showSelectedBloodDialog(item, etValue);

                        }
                    });


                }else if ("2".equals(item.getValueType())){


                    // Numeric items restore typing and accept decimals. More than 20 characters
                    // clears the field.
                    etValue.setKeyListener(etHospitalListener);
                    etValue.setFocusable(true);
                    etValue.setFocusableInTouchMode(true);
                    etValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                    helper.itemView.setOnClickListener(null);

                    etValue.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if (s.length() > 20) {
                                etValue.setText("");

                                Toast.makeText(mContext,"您录入的内容超过20个字符，请重新录入",Toast.LENGTH_SHORT).show();
                            }
                        }
                        @Override
                        public void afterTextChanged(Editable s) {}
                    });
                }else if ("1".equals(item.getValueType())){



                    etValue.setKeyListener(etHospitalListener);
                    etValue.setFocusable(true);
                    etValue.setFocusableInTouchMode(true);
                    etValue.setInputType(InputType.TYPE_CLASS_TEXT);

                    helper.itemView.setOnClickListener(null);

                    etValue.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                            if (s.length() > 20) {
                                etValue.setText("");
                                Toast.makeText(mContext,"您录入的内容超过20个字符，请重新录入",Toast.LENGTH_SHORT).show();

                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }});
                }

                // The ratio row is read-only, because only the calcium and phosphorus watchers
                // write it.
                if ("钙磷比".equals(item.getName())){
                    etValue.setKeyListener(null);
                    etValue.setFocusable(false);
                    etValue.setFocusableInTouchMode(false);
                }



            }

        }
    }
    /**
     * 尿化验项的适配器
     */
    public  class UrineInspectionAdapter extends BaseQuickAdapter<UrineInspectionBean, BaseViewHolder> {

        /**
         * Binds the urine rows in the same way as the peritoneal-dialysis adapter: marker rows
         * expand or collapse, and other rows choose their input by valueType.
         */
        public UrineInspectionAdapter(int layoutResId, List data){
            super(layoutResId,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final UrineInspectionBean item)
        {

            if(item.isStateShow()){
                helper.getView(R.id.tv_item).setVisibility(View.GONE);
                helper.getView(R.id.tv_all).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_all,item.getStateShowName());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isupdate = true;
                          // Expanding saves the visible short-list results, copies them to the
                          // full list by id and then shows the full list.
                          if( "展开全部".equals(item.getStateShowName())){
                              urineInspection.clear();
                              for (int i1 = 0; i1 <recyclerUrineInspection.getChildCount(); i1++) {
                                  View childView = recyclerUrineInspection.getChildAt(i1);
                                  EditText etValue1 = (EditText) childView.findViewById(R.id.et_value);
                                  String value = etValue1.getText().toString().trim();
                                  if(i1<urineInspection5.size()){
                                      urineInspection5.get(i1).setTestResult(value);
                                  }
                              }

                              for (int i1 =0; i1 <urineInspectionAll.size(); i1++) {
                                  UrineInspectionBean  bean = urineInspectionAll.get(i1);
                                  for (int i2 =0; i2 <urineInspection5.size()-1; i2++) {
                                      UrineInspectionBean  bean2 = urineInspection5.get( i2);
                                      if(bean2.getLabTestItemId().equals(bean.getLabTestItemId())){
                                          urineInspectionAll.get(i1).setTestResult(bean2.getTestResult());
                                      }
                                  }
                              }

                              urineInspection.addAll(urineInspectionAll);
                              urineInspectionAdapter.notifyDataSetChanged();
                          }else if("收缩".equals(item.getStateShowName())){
                              // Collapsing saves the visible full-list results by index and
                              // rebuilds the short list. A new record keeps flagged items; a saved
                              // record keeps flagged or filled ones.
                              urineInspection.clear();
                              urineInspection5.clear();

                              for (int i1 =0; i1 <recyclerUrineInspection.getChildCount(); i1++) {
                                      View childView = recyclerUrineInspection.getChildAt(i1);
                                      EditText etValue = (EditText) childView.findViewById(R.id.et_value);
                                      String value = etValue.getText().toString().trim();
                                      urineInspectionAll.get(i1).setTestResult(value);

                                      if(TextUtils.isEmpty(recId)){
                                          if("1".equals(urineInspectionAll.get(i1).getFlag())){
                                              urineInspection5.add(urineInspectionAll.get(i1));
                                          }
                                      }else{
                                          if(!TextUtils.isEmpty(value)||"1".equals(urineInspectionAll.get(i1).getFlag())){
                                              urineInspection5.add(urineInspectionAll.get(i1));
                                          }
                                      }

                              }
                              urineInspection5.add(new UrineInspectionBean(true,"展开全部"));
                              urineInspection.addAll(urineInspection5);
                              urineInspectionAdapter.notifyDataSetChanged();

                          }
                    }
                });
            }else{
            helper.getView(R.id.tv_item).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_all).setVisibility(View.GONE);
            helper.setText(R.id.tv_type,item.getName());
            helper.setText(R.id.tv_reference_value,"参考值:"+item.getReferenceValues());
            helper.setText(R.id.et_value,item.getTestResult());
            helper.setText(R.id.tv_unit,item.getUnit());
                final EditText etValue = helper.getView(R.id.et_value);
                etValue.setFilters(new InputFilter[]{inputFilter});
                // Choice items open the urine option dialog, which also marks the form as changed.
                if("3".equals(item.getValueType())){
                    etValue.setKeyListener(null);
                    etValue.setFocusable(false);
                    etValue.setFocusableInTouchMode(false);
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showSelectedDialog(item,etValue);
                        }
                    });
                    etValue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showSelectedDialog(item,etValue);
                        }
                    });
                    etValue.setHint("请选择");
                }else if("2".equals(item.getValueType())){

                    etValue.setKeyListener(etHospitalListener);
                    etValue.setFocusable(true);
                    etValue.setFocusableInTouchMode(true);
                    etValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                    helper.itemView.setOnClickListener(null);
                    etValue.setHint("请输入");

                    etValue.addTextChangedListener(new TextWatcher() {
                        /**
                         *  编辑框的内容发生改变之前的回调方法
                         */
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        /**
                         * 编辑框的内容正在发生改变时的回调方法
                         */
                        @Override
                        public void onTextChanged(CharSequence s, int start, int lengthBefore, int count) {

                            // A lone "." is cleared so that a numeric result never starts with the
                            // decimal point.
                            if(".".equals(""+s)){
                                etValue.setText("");
                            };

                            if (s.length() > 20) {
                                etValue.setText("");
                                Toast.makeText(mContext, "您录入的内容超过20个字符，请重新录入", Toast.LENGTH_SHORT).show();
                            }

                        }

                        /**
                         *  编辑框的内容改变以后的回调方法
                         */
                        @Override
                        public void afterTextChanged(Editable s) {

                        }

                    });
                }else if("1".equals(item.getValueType())){
                    etValue.setKeyListener(etHospitalListener);
                    etValue.setFocusable(true);
                    etValue.setFocusableInTouchMode(true);
                    etValue.setInputType(InputType.TYPE_CLASS_TEXT);
                    helper.itemView.setOnClickListener(null);

                    etValue.setHint("请输入");


                    etValue.addTextChangedListener(new TextWatcher() {
                        /**
                         *  编辑框的内容发生改变之前的回调方法
                         */
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        /**
                         * 编辑框的内容正在发生改变时的回调方法
                         */
                        @Override
                        public void onTextChanged(CharSequence s, int start, int lengthBefore, int count) {

                            if (s.length() > 20) {
                                etValue.setText("");
                                Toast.makeText(mContext, "您录入的内容超过20个字符，请重新录入", Toast.LENGTH_SHORT).show();
                            }
                        }

                        /**
                         *  编辑框的内容改变以后的回调方法
                         */
                        @Override
                        public void afterTextChanged(Editable s) {

                        }

                    });
                }


        }}
    }

    /**
     * Backs the photo grid from the static SelectedPhotos list. There is one cell per photo plus a
     * trailing add cell, with at most 9 cells. For example, 3 photos give 4 cells and cell 3 shows
     * the add icon. At 9 photos there is no add cell.
     */
    public class GridAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private boolean shape;

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);

        }

        public class ViewHolder {
            public ImageView image;
        }

        private int selectedPosition = -1;

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public int getCount() {

            // Capping at 9 limits the grid to nine images.
            if (SelectedPhotos.photos.size() == 9) {
                return 9;
            }
            return (SelectedPhotos.photos.size() + 1);
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.item_published_grida,
                        parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (position == SelectedPhotos.photos.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.drawable.icon_wdys_lw_blmb_tj));
                if (position == 9) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                holder.image
                        .setImageBitmap(SelectedPhotos.photos.get(position).getBitmap());
            }

            return convertView;
        }

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        /**
         * Refreshes the grid when the loading thread posts message 1. The handler is created with
         * this adapter on the main thread, so the refresh runs there.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        adapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };

        /**
         * A background thread advances loadedCount until it reaches photos.size(), posting a
         * refresh for each step and one more at the end. For example, if loadedCount is 2 and
         * there are 5 photos, the thread posts three refreshes in the loop and a fourth after it.
         */
        public void loading() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        if (SelectedPhotos.count >= SelectedPhotos.photos.size()) {
                            break;
                        }
                        SelectedPhotos.count++;
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }

            }).start();
        }

        /**
         * Refreshes the grid through the background loader.
         */
        public void update() {
            loading();
        }
    }

    /**
     * 生命体征适配器
     */
    public class VitalSignsAdapter extends BaseQuickAdapter<VitalSignsBean , BaseViewHolder> {

        /**
         * Binds the vital-sign rows. 心率 is shown without its decimal part, so "72.0" shows as
         * "72". Blood pressure is chosen from wheels, and the other signs are typed with a watcher
         * that trims the decimals and clears out-of-range values.
         */
        public VitalSignsAdapter(int layoutResId, List data){
            super(layoutResId,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final VitalSignsBean item)
        {
            helper.setText(R.id.tv_type,item.getName());
            helper.setText(R.id.tv_unit,item.getUnit());
            final EditText etValue = helper.getView(R.id.et_value);
            if("心率".equals(item.getName())&&!TextUtils.isEmpty(item.getVaule())){
                if(item.getVaule().contains(".")){
                    etValue.setText(""+ item.getVaule().substring(0, item.getVaule().indexOf(".")));
                }else{
                    etValue.setText(""+item.getVaule());
                }
            }else {

                etValue.setText(item.getVaule());
            }
            // Removes every watcher created so far before this row gets its own, so that a
            // recycled field does not run another sign's checks.
            for (int i = 0; i < textWatchers.size(); i++) {
                etValue.removeTextChangedListener(textWatchers.get(i));
            }
            // Blood pressure is not typed: the row and the field open shwDialog with this item.
            if("血压".equals(item.getName())){
                etValue.setKeyListener(null);
                etValue.setFocusable(false);
                etValue.setFocusableInTouchMode(false);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isupdate=true;
                        shwDialog("blood_presure",item);
                    }
                });

                etValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isupdate=true;
                        shwDialog("blood_presure",item);
                    }
                });

                etValue.setHint("请选择");
            }else{
                // Editable signs restore the saved key listener and clear the blood-pressure click
                // handlers, because a recycled row may have been the blood-pressure row.
                etValue.setKeyListener(etHospitalListener);
                etValue.setFocusable(true);
                etValue.setFocusableInTouchMode(true);
                helper.itemView.setOnClickListener(null);
                etValue.setOnClickListener(null);
                etValue.setHint("请输入");
                 if("身高".equals(item.getName()) ){
                    etValue.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                if("体重".equals(item.getName()) ){
                    etValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
                if("心率".equals(item.getName()) ){
                    etValue.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                if("体温".equals(item.getName()) ){
                    etValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
                 if("脉搏".equals(item.getName()) ){
                     etValue.setInputType(InputType.TYPE_CLASS_NUMBER);
                 }
                 if("呼吸".equals(item.getName()) ){
                     etValue.setInputType(InputType.TYPE_CLASS_NUMBER);
                 }
                TextWatcher textWatcher= new TextWatcher() {



                    /**
                     * 编辑框的内容发生改变之前的回调方法
                     */
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    /**
                     * 编辑框的内容正在发生改变时的回调方法
                     */
                    @Override
                    public void onTextChanged(CharSequence s, int start, int lengthBefore, int count) {

                        try {
                           isupdate =true;
                            // A lone "." is cleared. Each setText inside this watcher calls it
                            // again with the new text, so every check must handle its own output.
                            if(".".equals(""+s)){
                                etValue.setText("");
                            };
                            if(TextUtils.isEmpty(s)){
                                return;
                            }

                            // Height above 300 is cleared with a toast.
                            if("身高".equals(item.getName())){
                                float value = Float.parseFloat(s.toString());
                                if (value > 300) {
                                    Toast.makeText(mContext, "你录入的" + item.getName() + "数值有误，请重新录入", Toast.LENGTH_SHORT).show();
                                    etValue.setText("");
                                }
                            }


                            if("体重".equals(item.getName())){
                                float value = Float.parseFloat(s.toString());
                                if(s.toString().contains(".")) {
                                    // Weight keeps one decimal, so "60.55" becomes "60.5". A
                                    // leading ".5" becomes "0.5", and a leading zero followed by a
                                    // digit, such as "05", is cut back to "0". A weight above 300
                                    // is cleared.
                                    if ((s.length() - 1 - s.toString().indexOf(".")) > 1) {
                                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 1 + 1);
                                        etValue.setText(s);
                                        etValue.setSelection(s.length());
                                    }
                                }
                                if (s.toString().trim().substring(0).equals(".")) {
                                    s  = "0" + s;
                                    etValue.setText(s);
                                    etValue.setSelection(2);
                                }

                                if (s.toString().startsWith("0")
                                        && s.toString().trim().length() > 1) {
                                    if (!s.toString().substring(1, 2).equals(".")) {

                                        etValue.setText(s.subSequence(0, 1));
                                        etValue.setSelection(1);
                                        return;
                                    }
                                }

                                  if(value > 300) {
                                      Toast.makeText(mContext, "你录入的" + item.getName() + "数值有误，请重新录入", Toast.LENGTH_SHORT).show();
                                      etValue.setText("");

                                  }
                            }

                            // Heart rate above 300 is cleared with a toast.
                            if("心率".equals(item.getName())){
                                float value = Float.parseFloat(s.toString());
                                if(value > 300) {
                                    Toast.makeText(mContext, "你录入的" + item.getName() + "数值有误，请重新录入", Toast.LENGTH_SHORT).show();
                                    etValue.setText("");
                                }
                            }

                            if("体温".equals(item.getName())){
                                float value = Float.parseFloat(s.toString());
                                // Temperature keeps one decimal in the same way as weight. Once at
                                // least two characters are typed, a value outside 25–45 is
                                // cleared. For example, "4" passes, but "46" is cleared.
                                if(s.toString().contains(".")) {
                                    if ((s.length() - 1 - s.toString().indexOf(".")) > 1) {
                                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 1 + 1);
                                        etValue.setText(s);
                                        etValue.setSelection(s.length());
                                    }
                                }
                                if (s.toString().trim().substring(0).equals(".")) {
                                    s  = "0" + s;
                                    etValue.setText(s);
                                    etValue.setSelection(2);
                                }

                                if (s.toString().startsWith("0")
                                        && s.toString().trim().length() > 1) {
                                    if (!s.toString().substring(1, 2).equals(".")) {

                                        etValue.setText(s.subSequence(0, 1));
                                        etValue.setSelection(1);
                                        return;
                                    }
                                }

                                if(s.length()>1){
                                    if(value > 45||value < 25) {
                                        Toast.makeText(mContext, "你录入的" + item.getName() + "数值有误，请重新录入", Toast.LENGTH_SHORT).show();
                                        if(value > 45){
                                            etValue.setText("");
                                        }else if(value < 25){
                                            etValue.setText("");
                                        }
                                      }
                                }


                           }

                            // Pulse above 300 is cleared with a toast.
                            if("脉搏".equals(item.getName())){
                                float value = Float.parseFloat(s.toString());
                                if(value > 300) {
                                    Toast.makeText(mContext, "你录入的" + item.getName() + "数值有误，请重新录入", Toast.LENGTH_SHORT).show();
                                    etValue.setText("");
                                }
                            }

                            if("呼吸".equals(item.getName())){
                                float value = Float.parseFloat(s.toString());

                                // Respiration above 50 is cleared with a toast.
                                if(value > 50) {
                                    Toast.makeText(mContext, "你录入的" + item.getName() + "数值有误，请重新录入", Toast.LENGTH_SHORT).show();
                                    etValue.setText("");
                                }
                            }

                        } catch (Exception e) {
                            // A value that does not parse as a number reaches here and is kept
                            // unchanged.
                            e.printStackTrace();
                        }

                    }
                    /**
                     *  编辑框的内容改变以后的回调方法
                     */
                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                etValue.addTextChangedListener(textWatcher);
                // The new watcher is recorded so that the next binding of any row removes it.
                textWatchers.add(textWatcher);

            }

        }
    }
}
