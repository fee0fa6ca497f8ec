/*
 * Shows one follow-up record read-only: intent extras give the record id and header values, and
 * when an id is present a single server request fills every section (images, vital signs,
 * symptoms, test tables, examinations, drugs, herbal advice and custom items). The follow-up type
 * label held in tv_type decides which optional rows are visible and which tabs exist.
 * setViewVisibleorInvisible rebuilds the tabs and the scroll listener and clears the dialysis
 * fields, so setData must run after it. The tab strip and the scroll view follow each other
 * through running sums of measured section heights, and two boolean flags stop each side from
 * re-triggering the other. Images pass through the static SelectedPhotos list, which the grid
 * adapter reads and onDestroy clears.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.photo.ActivityStack;
import com.garveria.jsz.safedoctor.entity.ImageItem;
import com.garveria.jsz.safedoctor.photo.ResourceUtil;
import com.garveria.jsz.safedoctor.photo.SelectedPhotos;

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
import com.garveria.jsz.safedoctor.entity.IllnessModal;
import com.garveria.jsz.safedoctor.entity.ImageUrlBean;
import com.garveria.jsz.safedoctor.entity.InspectionProjectBean;
import com.garveria.jsz.safedoctor.entity.MedicineAdvice;
import com.garveria.jsz.safedoctor.entity.PDInspectionBean;
import com.garveria.jsz.safedoctor.entity.TCMBean;
import com.garveria.jsz.safedoctor.entity.UrineInspectionBean;
import com.garveria.jsz.safedoctor.entity.UseMedicineBean;
import com.garveria.jsz.safedoctor.entity.VitalSignsBean;
import com.garveria.jsz.safedoctor.photo.activity.GalleryActivity;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.HttpFileDownloader;
import com.garveria.jsz.safedoctor.utils.PhotoUtils;
import com.garveria.jsz.safedoctor.view.DividerLine;
import com.garveria.jsz.safedoctor.view.MyGridView;
import com.garveria.jsz.safedoctor.view.ObservableScrollView;
import com.garveria.jsz.safedoctor.view.SelectDataDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Layout, title and data loading are supplied through the BaseActivity hooks overridden below
 * (getBaseView, initTopName, initView, initData); this class never calls those hooks itself, so
 * the order they run in is set by the base class.
 */
public class FollowUpRecordsCheckActivity extends BaseActivity {

    private static final String TAG = "FollowUpRecords";

    public static final int MEDICINE_REQUEST_CODE = 101;
    public static final int CODE_SETHDIMG_ALNUM = 1;
    public static final int CODE_SETHDIMG_CAM = 2;  //相机
    public static final int CROP_IMG = 100;  //剪切图片
    public static final int INSPECTION_PROJECT_CODE = 102; //检查项目
    public static final int USE_MEDICAL_CODE = 103;  //常用药品
    public static final int TCM_ADVICE_CODE = 104; //中草药医嘱
    public static final int INSPECT_CODE = 105;  //检查目录
    /**
     * Public and static, so the decoded bitmap stays reachable through the class rather than this
     * instance; initView decodes it again and replaces it each time the screen is created.
     */
    public static Bitmap bimap;
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    private RecyclerView addFollowuptypeRv;
    private String institutionCode;
    private String institutionName;
    private String hospitalName;
    private String followUpTime;
    private String type;
    private String upTime;
    private String patientId;
    private String creatorUserId;
    private TabLayout tabLayout;
    private String teamId;

    private ObservableScrollView myScrollView;

    private TextView tv_type;
    private TextView tvDate;
    private TextView tvMin, et_symptom_describe;

    private TextView tvHospital;

    private RelativeLayout rlDate;
    private RelativeLayout rlMin;

    private RelativeLayout rlHospital;
    private TextView etHospitalName;
    private KeyListener etHospitalListener;
    private FrameLayout llProgress;
    private TextView etOtherDescription;
    private TextView tvNextInterviewTime;
    private RelativeLayout rlNextInterviewTime;
    private String recId;
    private MyGridView addiamge_mv;
    private TextView mAddImageNone;
    private GridAdapter mGdapter;
    private PhotoUtils mImageUtil = new PhotoUtils();
    private RelativeLayout Evaluation_rl;
    private String archive;
    /**
     * Follow-up type labels in priority order, filled by initList. Entry 0 becomes the first
     * tv_type text in initView, so initView relies on initList having added at least one label.
     */
    private List<String> typeList = new ArrayList<>();
    private RelativeLayout rl_type;

    private RelativeLayout rlUpImage;
    private RelativeLayout rlVitalSigns;
    private RecyclerView recyclerVitalSigns;
    private RelativeLayout rlDiseaseDescription;
    private TextView etMain;
    private RecyclerView recyclerSymptom;
    private RelativeLayout rlTestingInspection;
    private RecyclerView recyclerUrineInspection;
    private RecyclerView recyclerBloodInspection;
    private RelativeLayout rlUseMedicine;
    private RecyclerView recyclerseMedicine;
    private TextView tvUseMedicineNone;
    private TextView tvUseMedicineAdd;
    private RecyclerView recyclerTCMAdvice;
    private TextView tvAddTCMAdvice;
    private TextView tvInspectionProjectAdd;
    private TextView tvRecord;
    private TextView textView5;
    private TextView textView6;
    private TextView textView7;
    private SelectDataDialog select;
    private String service;
    private String team;
    private String templateId;
    private TextView mTVitalSigns;
    private TextView mTvUrineInspection;
    private TextView mTvBloodInspection;
    private TextView mTvPdInspection;

    private TextView mTvProjectInspection;
    private TextView mTvRecordDialysis;
    private RecyclerView recyclerPDInspection;
    private RecyclerView recyclerInspectionProject;
    private List<String> dialysisList = new ArrayList<>();
    /**
     * Set only around the tab.select() calls made by the scroll listener. onTabSelected checks it
     * and skips scrolling, so a tab chosen because the user scrolled does not pull the page back
     * to that section's start.
     */
    boolean isTabSwitching = false;
    /**
     * Set by onTabSelected while it calls scrollTo. The scroll listener returns at once while it
     * is true, so a scroll event raised during that call cannot select a tab other than the one
     * that was tapped.
     */
    boolean isTabClickScrolling = false;

    boolean isupdate = false;
    private TextView tv_dialysis;
    private RelativeLayout rl_dialysis;
    private String quitDateTime;
    private TextView tv_post_operation_date;
    private RelativeLayout rl_post_operation_date;

    private RelativeLayout rl_post_operation_use_date;
    private TextView tv_post_operation_use_date;
    private RelativeLayout rl_dialysis_parameters;
    private TextView et_venous_pressure;
    private TextView blood_flow_chooseDate;
    private TextView venous_pressure_chooseDate;
    private TextView mTvBLoodFlow;

    /**
     * Bound to vitalSignsAdapter. The success handler adds seven fixed slots, fills them from the
     * server and then removes the slots that stayed empty.
     */
    private List<VitalSignsBean> vitals = new ArrayList<>();

    /**
     * Given as-is to inspectionProjectAdapter, so rows appear only by adding to this same list and
     * notifying; assigning a new list to the field would leave the adapter showing the old one.
     */
    List<InspectionProjectBean> inspectionProjectBeans = new ArrayList<>();


    /**
     * Rows shown in the peritoneal dialysis test table: only items with a test result, plus a
     * header row inserted at index 0 once at least one item is kept.
     */
    private List<PDInspectionBean> pdInspection5 = new ArrayList<>();

    private List<PDInspectionBean> pdInspectionAll = new ArrayList<>();

    private List<PDInspectionBean> pdInspection = new ArrayList<>();

    /**
     * Shown rows of the urine test table, built with the same result filter and header rule as
     * pdInspection5.
     */
    private List<UrineInspectionBean> urineInspection5 = new ArrayList<>();
    /**
     * Shown rows of the blood test table, built with the same result filter and header rule as
     * pdInspection5.
     */
    private List<BloodInspectionBean> bloodInspection5 = new ArrayList<>();
    private List<BloodInspectionBean> bloodInspectionAll = new ArrayList<>();
    private List<BloodInspectionBean> bloodInspection = new ArrayList<>();

    /**
     * Symptom items taken from field 1 of the illness model; the selected ones are joined into the
     * symptom text.
     */
    private List<DiseaseDscriptionBean> diseaseDscr = new ArrayList<>();
    /**
     * Bound to useMedicineAdapter and appended by the success handler; it starts empty and is
     * never cleared in this class.
     */
    private ArrayList<UseMedicineBean> usemedicine = new ArrayList<>();
    /**
     * Bound to tcmAdviceAdapter; filled once from the doseArray of the response.
     */
    private ArrayList<MedicineAdvice> tcmAdvices = new ArrayList<>();

    /**
     * Custom follow-up items from customArray. AddFollowUpTypeAdapter also reads this list's size
     * to find its last row.
     */
    List<AddFollowUpTypeBean> mAddFollowUpTypeList = new ArrayList<>();

    private VitalSignsAdapter vitalSignsAdapter;
    private UseMedicineAdapter useMedicineAdapter;
    private PDInspectionAdapter pdInspectionAdapter;
    private UrineInspectionAdapter urineInspectionAdapter;
    private BloodInspectionAdapter bloodInspectionAdapter;

    private InspectionProjectAdapter inspectionProjectAdapter;
    private TCMAdviceAdapter tcmAdviceAdapter;

    private TimePickerView pvTime;
    private TimePickerView pvTime2;
    private TimePickerView pvTime3;
    private String userId;
    private LinearLayout llTop;

    private AddFollowUpTypeAdapter mAddFollowUpTypeAdapter;

    private TabLayout.OnTabSelectedListener onTabSelectedListener;
    private LinearLayout mVenousPressure;
    private LinearLayout mBLoodFlow;

    @Override
    public int getBaseView() {
        return R.layout.activity_follow_up_records_check;
    }

    /**
     * Reads the record identity extras and the current user id from preferences, builds typeList,
     * and reports the record as read on the server only when a record id was passed; without recId
     * there is no stored record to mark.
     */
    @Override
    public void initTopName() {
        recId = getIntent().getStringExtra("recId");
        creatorUserId = getIntent().getStringExtra("creatorUserId");
        userId = StwPreferences.getInstance(FollowUpRecordsCheckActivity.this).getString(Constants.UserId, null);
        archive = getIntent().getStringExtra("archive");
        quitDateTime = getIntent().getStringExtra("quitDateTime");
        teamId = getIntent().getStringExtra("teamId");
        initList();
        //更新为已读状态
        if (!TextUtils.isEmpty(recId)) {
            updateFollowUpRecordDocReadTime();
        }

    }

    /**
     * Binds every view and fills the header rows, then sets up the custom item list. Data sections
     * are filled later, in initData and the request callback.
     */
    @Override
    public void initView(View view) {
        bimap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_wdys_lw_blmb_tj);

        institutionName = getIntent().getStringExtra("institutionName");
        hospitalName = getIntent().getStringExtra("hospitalName");
        institutionCode = getIntent().getStringExtra("institutionCode");
        patientId = getIntent().getStringExtra("patientId");
        followUpTime = getIntent().getStringExtra("followUpTime");
        upTime = getIntent().getStringExtra("upTime");
        type = getIntent().getStringExtra("type");
        teamId = getIntent().getStringExtra("teamId");
        myScrollView = findViewById(R.id.myScrollView);
        tabLayout = findViewById(R.id.tab_layout_follow_up);
        // A zero height hides the stock indicator line; selection is shown instead through the
        // image and text size of each custom tab view, set in initTab and the tab listener.
        tabLayout.setSelectedTabIndicatorHeight(0);
        et_symptom_describe = findViewById(R.id.et_symptom_describe);
        llTop = findViewById(R.id.ll_top);

        rl_type = findViewById(R.id.rl_type);
        rl_dialysis = findViewById(R.id.rl_dialysis);
        tv_dialysis = findViewById(R.id.tv_dialysis);
        rl_post_operation_date = findViewById(R.id.rl_post_operation_date);
        tv_post_operation_date = findViewById(R.id.tv_post_operation_date);
        rl_post_operation_use_date = findViewById(R.id.rl_post_operation_use_date);
        tv_post_operation_use_date = findViewById(R.id.tv_post_operation_use_date);

        tv_type = findViewById(R.id.tv_type);
        tvDate = findViewById(R.id.tv_date);
        tvMin = findViewById(R.id.tv_min);
        tvHospital = findViewById(R.id.tv_hospital);
        rl_dialysis_parameters = findViewById(R.id.rl_dialysis_parameters);

        et_venous_pressure = (TextView) findViewById(R.id.et_venous_pressure);

        blood_flow_chooseDate = (TextView) findViewById(R.id.blood_flow_chooseDate);
        venous_pressure_chooseDate = (TextView) findViewById(R.id.venous_pressure_chooseDate);
        mTvBLoodFlow = (TextView) findViewById(R.id.ev_blood_flow);

        rlDate = findViewById(R.id.rl_date);
        rlMin = findViewById(R.id.rl_min);
        rlHospital = findViewById(R.id.rl_hospital);
        etHospitalName = findViewById(R.id.et_hospital_name);
        llProgress = findViewById(R.id.ll_progress);
        etOtherDescription = findViewById(R.id.et_other_description);
        tvNextInterviewTime = findViewById(R.id.tv_next_interview_time);
        rlNextInterviewTime = findViewById(R.id.rl_next_interview_time);
        addiamge_mv = (MyGridView) findViewById(R.id.addiamge_mv);
        tvTCMAdviceNone = (TextView) findViewById(R.id.tv_TCM_advice_none);
        mBLoodFlow = (LinearLayout) findViewById(R.id.ll_blood_flow);
        mVenousPressure = (LinearLayout) findViewById(R.id.ll_venous_pressure);


        // typeList.get(0) throws on an empty list, so this line depends on initList (called from
        // initTopName) having filled typeList before initView runs.
        tv_type.setText(typeList.get(0));
        // No recId means a new record: the hospital name defaults to the institution name and the
        // date to today via getTime. With a recId the date, time, hospital type and hospital name
        // all come from the intent extras.
        if (TextUtils.isEmpty(recId)) {
            etHospitalName.setText(institutionName);
            tvDate.setText(getTime(new Date(System.currentTimeMillis())));
        } else {
            tvDate.setText(upTime);
            tvMin.setText(followUpTime);
            // Only the exact value 本院 is shown as given; any other type, null included, is shown
            // as 外院.
            if ("本院".equals(type)) {
                tvHospital.setText(type);
            } else {
                tvHospital.setText("外院");
            }
            etHospitalName.setText(hospitalName);
        }


        Evaluation_rl = (RelativeLayout) findViewById(R.id.Evaluation_rl);

        rlUpImage = (RelativeLayout) findViewById(R.id.rl_up_image);
        rlVitalSigns = (RelativeLayout) findViewById(R.id.rl_vital_signs);
        recyclerVitalSigns = (RecyclerView) findViewById(R.id.recycler_vital_signs);
        rlDiseaseDescription = (RelativeLayout) findViewById(R.id.rl_disease_description);
        etMain = (TextView) findViewById(R.id.et_main);
        rlTestingInspection = (RelativeLayout) findViewById(R.id.rl_testing_inspection);
        recyclerUrineInspection = (RecyclerView) findViewById(R.id.recycler_urine_inspection);
        recyclerBloodInspection = (RecyclerView) findViewById(R.id.recycler_blood_inspection);
        recyclerPDInspection = (RecyclerView) findViewById(R.id.recycler_pd_inspection);
        recyclerInspectionProject = (RecyclerView) findViewById(R.id.recycler_inspection_project);
        rlUseMedicine = (RelativeLayout) findViewById(R.id.rl_use_medicine);
        recyclerseMedicine = (RecyclerView) findViewById(R.id.recycler_use_medicine);
        tvUseMedicineNone = (TextView) findViewById(R.id.tv_use_medicine_none);
        recyclerTCMAdvice = (RecyclerView) findViewById(R.id.recycler_TCM_advice);
        mTVitalSigns = (TextView) findViewById(R.id.tv_recycler_vital_signs);
        mTvUrineInspection = (TextView) findViewById(R.id.tv_recycler_urine_inspection);
        mTvBloodInspection = (TextView) findViewById(R.id.tv_recycler_blood_inspection);
        mTvPdInspection = (TextView) findViewById(R.id.tv_recycler_pd_inspection);
        mTvProjectInspection = (TextView) findViewById(R.id.tv_recycler_inspection_project);
        mTvRecordDialysis = (TextView) findViewById(R.id.tv_record_dialysis_parameters);

        mAddImageNone = (TextView) findViewById(R.id.tv_add_image_none);
        addFollowuptypeRv = findViewById(R.id.addFollowuptype_rv);
        //        设置recyclerView的布局管理
        LinearLayoutManager manager = new LinearLayoutManager(FollowUpRecordsCheckActivity.this, LinearLayoutManager.VERTICAL, false);
        addFollowuptypeRv.setLayoutManager(manager);
        addFollowuptypeRv.setHasFixedSize(true);
        // Turned off so the list, which sits inside myScrollView, does not take scroll gestures
        // itself and moves with the page.
        addFollowuptypeRv.setNestedScrollingEnabled(false);
        // The adapter holds mAddFollowUpTypeList itself, which stays empty until the success
        // handler appends the custom items and notifies.
        mAddFollowUpTypeAdapter = new AddFollowUpTypeAdapter(R.layout.item_addfollowtype_check, mAddFollowUpTypeList);
        addFollowuptypeRv.setAdapter(mAddFollowUpTypeAdapter);

    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in initGridView.
        ActivityStack.activities.remove(this);
        super.onDestroy();
        // SelectedPhotos is static, so photos this screen added would otherwise still be there for
        // the next screen that reads it; count is reset with the list because GridAdapter.loading
        // compares the two.
        if (SelectedPhotos.photos.size() > 0) {
            SelectedPhotos.photos.clear();
            SelectedPhotos.count = 0;
        }
    }


    @Override
    public String getTitleName() {
        return "随访记录详情";
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    /**
     * All adapters are attached before any data arrives, because the success handler only appends
     * to their lists and calls notifyDataSetChanged. The progress overlay shown here is hidden by
     * the request callbacks.
     */
    @Override
    protected void initData() {

        initGridView();

        initVitalSignsRecycler();
        initUrineInspection();
        initBloodInspection();

        initPdInspection();
        initInspectionProject();
        initUseMedicine();
        initTCMAdvice();


        llProgress.setVisibility(View.VISIBLE);
        // Any non-null archive extra, even an empty string, shows the evaluation row.
        if (archive != null) {
            Evaluation_rl.setVisibility(View.VISIBLE);
        } else {
            Evaluation_rl.setVisibility(View.GONE);
        }

        // Without a record id nothing is fetched: layout and tabs are built at once for the
        // default type in tv_type (typeList entry 0) and the no-herbal-advice text is shown. With
        // an id the layout waits for the response, which may first replace the type.
        if (TextUtils.isEmpty(recId)) {
            setViewVisibleorInvisible(tv_type.getText().toString().trim());
            tvTCMAdviceNone.setVisibility(View.VISIBLE);
        } else {
            getDefaultFollowUpValue();
        }

    }

    /**
     * Assigned in initView together with the other views.
     */
    private TextView tvTCMAdviceNone;

    /**
     * Two columns, so the vital signs appear in pairs, e.g. height beside weight.
     */
    private void initVitalSignsRecycler() {
        vitalSignsAdapter = new VitalSignsAdapter(R.layout.item_vital_sign_check, vitals);
        recyclerVitalSigns.setLayoutManager(new GridLayoutManager(FollowUpRecordsCheckActivity.this, 2));
        recyclerVitalSigns.setAdapter(vitalSignsAdapter);
    }

    /**
     * Rows are parted by a DividerLine of size 2 in the edit-text background colour; the blood,
     * peritoneal, medicine and herbal lists use the same divider.
     */
    private void initUrineInspection() {
        urineInspectionAdapter = new UrineInspectionAdapter(R.layout.item_urine_inspection_check, urineInspection5);
        recyclerUrineInspection.setLayoutManager(new LinearLayoutManager(FollowUpRecordsCheckActivity.this));
        DividerLine dividerLine = new DividerLine(LinearLayoutManager.VERTICAL);
        dividerLine.setSize(2);
        dividerLine.setColor(getResources().getColor(R.color.editTextBackColorNew));
        recyclerUrineInspection.addItemDecoration(dividerLine);
        recyclerUrineInspection.setAdapter(urineInspectionAdapter);
    }

    private void initBloodInspection() {
        // Reuses the urine row layout, so all three test tables bind the same view ids tv_type,
        // et_value, tv_reference_value and tv_unit.
        bloodInspectionAdapter = new BloodInspectionAdapter(R.layout.item_urine_inspection_check, bloodInspection5);
        recyclerBloodInspection.setLayoutManager(new LinearLayoutManager(FollowUpRecordsCheckActivity.this));
        DividerLine dividerLine = new DividerLine(LinearLayoutManager.VERTICAL);
        dividerLine.setSize(2);
        dividerLine.setColor(getResources().getColor(R.color.editTextBackColorNew));
        recyclerBloodInspection.addItemDecoration(dividerLine);
        recyclerBloodInspection.setAdapter(bloodInspectionAdapter);
    }

    private void initPdInspection() {
        // Same shared row layout as the urine and blood tables.
        pdInspectionAdapter = new PDInspectionAdapter(R.layout.item_urine_inspection_check, pdInspection5);
        recyclerPDInspection.setLayoutManager(new LinearLayoutManager(FollowUpRecordsCheckActivity.this));
        DividerLine dividerLine = new DividerLine(LinearLayoutManager.VERTICAL);
        dividerLine.setSize(2);
        dividerLine.setColor(getResources().getColor(R.color.editTextBackColorNew));
        recyclerPDInspection.addItemDecoration(dividerLine);
        recyclerPDInspection.setAdapter(pdInspectionAdapter);
    }

    /**
     * This list has no divider, unlike the other result lists.
     */
    private void initInspectionProject() {
        inspectionProjectAdapter = new InspectionProjectAdapter(R.layout.item_inspection_project_check, inspectionProjectBeans);
        recyclerInspectionProject.setLayoutManager(new LinearLayoutManager(FollowUpRecordsCheckActivity.this));
        recyclerInspectionProject.setAdapter(inspectionProjectAdapter);
    }

    private void initUseMedicine() {
        useMedicineAdapter = new UseMedicineAdapter(R.layout.item_use_medicine_check, usemedicine);
        recyclerseMedicine.setLayoutManager(new LinearLayoutManager(FollowUpRecordsCheckActivity.this));
        DividerLine dividerLine = new DividerLine(LinearLayoutManager.VERTICAL);
        dividerLine.setSize(2);
        dividerLine.setColor(getResources().getColor(R.color.editTextBackColorNew));
        recyclerseMedicine.addItemDecoration(dividerLine);
        recyclerseMedicine.setAdapter(useMedicineAdapter);
    }

    private void initTCMAdvice() {
        tcmAdviceAdapter = new TCMAdviceAdapter(R.layout.item_tcm_advice_check, tcmAdvices);
        recyclerTCMAdvice.setLayoutManager(new LinearLayoutManager(FollowUpRecordsCheckActivity.this));
        DividerLine dividerLine = new DividerLine(LinearLayoutManager.VERTICAL);
        dividerLine.setSize(2);
        dividerLine.setColor(getResources().getColor(R.color.editTextBackColorNew));
        recyclerTCMAdvice.addItemDecoration(dividerLine);
        recyclerTCMAdvice.setAdapter(tcmAdviceAdapter);
    }


    /**
     * Chooses the optional rows for a type label, clears their values, then rebuilds tabs and the
     * scroll listener. Only the four known labels match; other text, such as the empty string
     * getType gives for an unknown code, changes nothing and builds no tabs. Only vascular access
     * shows the post-operation dates and dialysis parameters, and only peritoneal dialysis shows
     * the catheter row.
     */
    private void setViewVisibleorInvisible(String type) {
        switch (type) {
            case "门诊患者随访":
                rl_dialysis.setVisibility(View.GONE);
                rl_post_operation_date.setVisibility(View.GONE); //设为此值时，该View不会产生布局，有助于提高性能。
                rl_post_operation_use_date.setVisibility(View.GONE);
                rl_dialysis_parameters.setVisibility(View.GONE);
                changeData();
                // initTab reads tv_type to decide whether the dialysis parameters tab exists, so
                // tv_type must already hold this type when this runs.
                initTab();
                initScrollView();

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
            case "血透患者随访":
                rl_dialysis.setVisibility(View.GONE);
                rl_post_operation_date.setVisibility(View.GONE);
                rl_post_operation_use_date.setVisibility(View.GONE);
                rl_dialysis_parameters.setVisibility(View.GONE);
                changeData();
                initTab();
                initScrollView();

                break;
            case "血管通路患者随访":
                rl_dialysis.setVisibility(View.GONE);
                rl_post_operation_date.setVisibility(View.VISIBLE);
                rl_post_operation_use_date.setVisibility(View.VISIBLE);
                rl_dialysis_parameters.setVisibility(View.VISIBLE);
                changeData();
                initTab();
                initScrollView();
                break;

        }
    }

    /**
     * Blanks the catheter, post-operation and venous pressure fields and the two choose-date
     * fields, so values from another type do not remain. Because setViewVisibleorInvisible calls
     * this, setData has to run after it to keep the values it sets.
     */
    private void changeData() {
        tv_dialysis.setText("");
        tv_post_operation_date.setText("");
        tv_post_operation_use_date.setText("");
        blood_flow_chooseDate.setText("");
        venous_pressure_chooseDate.setText("");
        et_venous_pressure.setText("");
    }

    /**
     * Fills the type-specific rows from the response. It repeats the visibility choice of
     * setViewVisibleorInvisible but builds no tabs; an unmatched type changes nothing. For
     * vascular access each value is shown as given, with null or empty shown as blank text.
     */
    private void setData(String type, String changeCatheter, String takeOutStitchesDate, String useDate, String bloodFlowDate, String bloodFlowVolume, String veinPressureDate, String veinPressure) {
        switch (type) {
            case "门诊患者随访":
                rl_dialysis.setVisibility(View.GONE);
                rl_post_operation_date.setVisibility(View.GONE); //设为此值时，该View不会产生布局，有助于提高性能。
                rl_post_operation_use_date.setVisibility(View.GONE);
                rl_dialysis_parameters.setVisibility(View.GONE);
                changeData();
                break;
            case "腹透患者随访":
                rl_dialysis.setVisibility(View.VISIBLE);
                rl_post_operation_date.setVisibility(View.GONE);
                rl_post_operation_use_date.setVisibility(View.GONE);
                rl_dialysis_parameters.setVisibility(View.GONE);
                // getDialysis turns 0 into 否 and 1 into 是; any other value, e.g. 2, leaves the row
                // empty.
                if (changeCatheter != null && !changeCatheter.equals("")) {
                    tv_dialysis.setText(getDialysis(changeCatheter));
                } else {
                    tv_dialysis.setText("");
                }

                tv_post_operation_date.setText("");
                tv_post_operation_use_date.setText("");
                blood_flow_chooseDate.setText("");
                venous_pressure_chooseDate.setText("");
                et_venous_pressure.setText("");
                break;
            case "血透患者随访":
                rl_dialysis.setVisibility(View.GONE);
                rl_post_operation_date.setVisibility(View.GONE); //设为此值时，该View不会产生布局，有助于提高性能。
                rl_post_operation_use_date.setVisibility(View.GONE);
                rl_dialysis_parameters.setVisibility(View.GONE);
                changeData();

                break;
            case "血管通路患者随访":
                rl_dialysis.setVisibility(View.GONE);
                rl_post_operation_date.setVisibility(View.VISIBLE);
                rl_post_operation_use_date.setVisibility(View.VISIBLE);
                rl_dialysis_parameters.setVisibility(View.VISIBLE);
                if (takeOutStitchesDate != null && !takeOutStitchesDate.equals("")) {
                    tv_post_operation_date.setText(takeOutStitchesDate);
                } else {
                    tv_post_operation_date.setText("");
                }
                if (useDate != null && !useDate.equals("")) {
                    tv_post_operation_use_date.setText(useDate);
                } else {
                    tv_post_operation_use_date.setText("");
                }

                //流量
                if (TextUtils.isEmpty(bloodFlowDate) && TextUtils.isEmpty(bloodFlowVolume)) {
                    mBLoodFlow.setVisibility(View.GONE);
                } else {
                    mBLoodFlow.setVisibility(View.VISIBLE);
                    if (bloodFlowDate != null && !bloodFlowDate.equals("")) {
                        blood_flow_chooseDate.setText(bloodFlowDate);
                    } else {
                        blood_flow_chooseDate.setText("");
                    }
                    if (bloodFlowVolume != null && !bloodFlowVolume.equals("")) {
                        mTvBLoodFlow.setText(bloodFlowVolume);
                    } else {
                        mTvBLoodFlow.setText("");
                    }
                }
                //静脉压
                if (TextUtils.isEmpty(veinPressureDate) && TextUtils.isEmpty(veinPressure)) {
                    mVenousPressure.setVisibility(View.GONE);
                } else {
                    mVenousPressure.setVisibility(View.VISIBLE);
                    if (veinPressureDate != null && !veinPressureDate.equals("")) {
                        venous_pressure_chooseDate.setText(veinPressureDate);
                    } else {
                        venous_pressure_chooseDate.setText("");
                    }

                    if (veinPressure != null && !veinPressure.equals("")) {
                        et_venous_pressure.setText(veinPressure);
                    } else {
                        et_venous_pressure.setText("");
                    }

                }
                // The no-record text shows only when all four flow and pressure values are empty,
                // which is exactly the case where both rows above were hidden.
                if (TextUtils.isEmpty(bloodFlowDate) && TextUtils.isEmpty(bloodFlowVolume) && TextUtils.isEmpty(veinPressureDate) && TextUtils.isEmpty(veinPressure)) {
                    mTvRecordDialysis.setVisibility(View.VISIBLE);
                } else {
                    mTvRecordDialysis.setVisibility(View.GONE);
                }

                break;
        }
    }

    /**
     * Maps the catheter-change flag 0 to 否 and 1 to 是; any other string gives the empty string. A
     * null argument would throw in the switch, which setData avoids by checking first.
     */
    private String getDialysis(String s) {
        String msg = "";
        switch (s) {
            case "0":
                msg = "否";
                break;
            case "1":
                msg = "是";
                break;
        }
        return msg;
    }


    /**
     * Formats as four-digit year, two-digit month and two-digit day joined by hyphens, using the
     * device's default locale and time zone; a new formatter is made on each call.
     */
    private String getTime(Date date) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(date);
    }


    /**
     * Maps the server's followUpType code to the label used by every switch in this class: 1
     * outpatient, 2 peritoneal dialysis, 3 haemodialysis, 4 vascular access; anything else gives
     * the empty string. These are not the serviceCode values read in initList, where 3 is
     * peritoneal, 4 haemodialysis and 6 vascular access.
     */
    private String getType(String s) {
        String msg = "";
        switch (s) {
            case "1":
                msg = "门诊患者随访";
                break;
            case "2":
                msg = "腹透患者随访";
                break;
            case "3":
                msg = "血透患者随访";
                break;
            case "4":
                msg = "血管通路患者随访";
                break;
        }
        return msg;
    }

    /**
     * Fetches the whole record for recId in one request and fills every section inside success.
     * Each section is parsed in its own try block, so an exception in one section is printed and
     * the later sections still load. Both callbacks hide the progress overlay first.
     */
    private void getDefaultFollowUpValue() {
        final String tokenId = StwPreferences.getInstance(FollowUpRecordsCheckActivity.this).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(FollowUpRecordsCheckActivity.this).getString(Constants.SecretKey, null);
        JSONObject requestParams = new JSONObject();
        // The token goes in the service query string; the body carries only recId and is sent with
        // the stored secret key.
        String service = "module=STW&action=FollowUpDoseRec&method=getDefaultFollowUpValue1&token=" + tokenId;
        requestParams.put("recId", recId);
        ServiceServletProxy.getDefault().request(service, requestParams, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                llProgress.setVisibility(View.GONE);
                com.evvinix.common.Log.error(this, e);

            }

            @Override
            public void success(JSONObject t) {
                llProgress.setVisibility(View.GONE);
                if (t == null) {
                    return;
                }
                //拿到随访类型处理
                String followUpType = t.getString("followUpType");


                if (followUpType != null && !followUpType.equals("")) {
                    tv_type.setText(getType(followUpType));//随访类型
                }

                // Runs before any section is filled: it builds the tabs for the final type and
                // clears the dialysis fields, which setData refills near the end of this method.
                setViewVisibleorInvisible(tv_type.getText().toString().trim());

                //处理常用药品
                JSONArray object1 = t.getJSONArray("fumArray");

                try {
                    // Appending "" turns a null array into the text null instead of throwing here;
                    // a null or empty parsed list shows the no-medicine text.
                    List<UseMedicineBean> useMedicineBeans = JSON.parseArray(object1 + "", UseMedicineBean.class);
                    if (useMedicineBeans != null && useMedicineBeans.size() != 0) {
                        tvUseMedicineNone.setVisibility(View.GONE);
                        usemedicine.addAll(useMedicineBeans);
                        useMedicineAdapter.notifyDataSetChanged();
                    } else {
                        tvUseMedicineNone.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //生命体征
                JSONArray heightAndweight = t.getJSONArray("followUpDoseRecArray");

                try {
                    // Seven fixed slots in display order. The fourth argument is the key read from
                    // the first followUpDoseRecArray element, except for blood pressure, which is
                    // built from the systolic and diastolic keys.
                    vitals.add(new VitalSignsBean("身高", "厘米", "", "height"));
                    vitals.add(new VitalSignsBean("体重", "公斤", "", "weight"));
                    vitals.add(new VitalSignsBean("血压", "mmHg", "", "BloodPressure"));   //收缩压mmHg_舒张压mmHg
                    vitals.add(new VitalSignsBean("心率", "次/分", "", "heartRate"));
                    vitals.add(new VitalSignsBean("体温", "℃", "", "temperature"));
                    vitals.add(new VitalSignsBean("脉搏", "次/分", "", "pulse"));
                    vitals.add(new VitalSignsBean("呼吸", "次/分", "", "respiration"));
                    if (heightAndweight != null) {
                        // Only the first element is read. An empty array is read as an empty
                        // object, so every slot is left without a value.
                        JSONObject jsonObject = heightAndweight.size() > 0 ? heightAndweight.getJSONObject(0) : new JSONObject();
                        for (int i = 0; i < vitals.size(); i++) {
                            VitalSignsBean bean = vitals.get(i);
                            // Blood pressure is set only when systolic is present, joining both
                            // values with a slash, e.g. 120 and 80 give 120/80.
                            if ("血压".equals(bean.getName())) {
                                if (!TextUtils.isEmpty(jsonObject.getString("systolicBloodPressure"))) {
                                    bean.setVaule(jsonObject.getString("systolicBloodPressure") + "/" + jsonObject.getString("diastolicBloodPressure"));
                                }
                            } else {
                                bean.setVaule(jsonObject.getString(bean.getVitalSignCode()));
                            }

                        }
                        // Empty slots are deleted through the iterator, the way to remove from an
                        // ArrayList while walking it without a ConcurrentModificationException.
                        // Example: only height and weight present leaves two entries.
                        Iterator<VitalSignsBean> iterator = vitals.iterator();
                        while (iterator.hasNext()) {
                            if (TextUtils.isEmpty(iterator.next().getVaule())) {
                                iterator.remove();
                            }
                        }

                        // With every slot removed the no-data text shows; the grid is notified
                        // only when something remains.
                        if (vitals.size() == 0) {
                            mTVitalSigns.setVisibility(View.VISIBLE);
                        } else {
                            vitalSignsAdapter.notifyDataSetChanged();
                        }
                        //附加说明和随访日期
                        String additionalNotes = jsonObject.getString("additionalNotes");
                        String nextFollowUpDate = jsonObject.getString("nextFollowUpDate");
                        // Both branches make the row visible; an empty note shows a fixed
                        // no-description text instead of a blank.
                        if (TextUtils.isEmpty(additionalNotes)) {
                            etOtherDescription.setVisibility(View.VISIBLE);
                            etOtherDescription.setText("暂无说明");
                        } else {
                            etOtherDescription.setVisibility(View.VISIBLE);
                            etOtherDescription.setText(additionalNotes);
                        }

                        tvNextInterviewTime.setText((TextUtils.isEmpty(nextFollowUpDate) ? "" : nextFollowUpDate));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //腹透检查
                JSONArray object3 = t.getJSONArray("fttcyArray");
                try {
                    // This local list hides the pdInspection field of the same name; only
                    // pdInspection5 feeds the adapter.
                    List<PDInspectionBean> pdInspection = JSON.parseArray(object3 + "", PDInspectionBean.class);
                    if (pdInspection != null) {
                        // Items without a test result are dropped: five items of which two have
                        // results give those two plus the header, three rows in all.
                        for (int i = 0; i < pdInspection.size(); i++) {
                            if (!TextUtils.isEmpty(pdInspection.get(i).getTestResult())) {
                                pdInspection5.add(pdInspection.get(i));
                            }
                        }

                        if (pdInspection5.size() > 0) {
                            // Header row inserted at index 0 after filtering; the adapters paint
                            // position 0 black to mark it. It is added only when at least one real
                            // row exists, otherwise the no-data text shows.
                            PDInspectionBean pdInspectionBean = new PDInspectionBean("参考范围", "项目", "单位", "结果");
                            pdInspection5.add(0, pdInspectionBean);
                            pdInspectionAdapter.notifyDataSetChanged();
                        } else {
                            mTvPdInspection.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //尿检查
                JSONArray object6 = t.getJSONArray("nyjcArray");
                try {
                    // Same result filter and header rule as the peritoneal table above, applied to
                    // nyjcArray.
                    List<UrineInspectionBean> urineInspection = JSON.parseArray(object6 + "", UrineInspectionBean.class);

                    if (urineInspection != null) {
                        for (int i = 0; i < urineInspection.size(); i++) {
                            if (!TextUtils.isEmpty(urineInspection.get(i).getTestResult())) {
                                urineInspection5.add(urineInspection.get(i));
                            }
                        }

                        if (urineInspection5.size() > 0) {
                            UrineInspectionBean urineInspectionBean = new UrineInspectionBean("参考范围", "项目", "单位", "结果");
                            urineInspection5.add(0, urineInspectionBean);
                            urineInspectionAdapter.notifyDataSetChanged();
                        } else {
                            mTvUrineInspection.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //血检查
                JSONArray object8 = t.getJSONArray("xyjcArray");
                try {
                    // Same result filter and header rule as the peritoneal table above, applied to
                    // xyjcArray.
                    List<BloodInspectionBean> bloodInspection = JSON.parseArray(object8 + "", BloodInspectionBean.class);

                    if (bloodInspection != null) {
                        for (int i = 0; i < bloodInspection.size(); i++) {
                            if (!TextUtils.isEmpty(bloodInspection.get(i).getTestResult())) {
                                bloodInspection5.add(bloodInspection.get(i));
                            }
                        }

                        if (bloodInspection5.size() > 0) {
                            BloodInspectionBean bloodInspectionBean = new BloodInspectionBean("参考范围", "项目", "单位", "结果");
                            bloodInspection5.add(0, bloodInspectionBean);
                            bloodInspectionAdapter.notifyDataSetChanged();
                        } else {
                            mTvBloodInspection.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //处理图片
                JSONArray object9 = t.getJSONArray("images");
                try {
                    // A non-empty first element is taken as the sign that images exist; an array
                    // whose first entry is empty shows neither images nor the no-image text.
                    if (object9 != null && object9.size() > 0) {
                        //有图片的
                        if (!TextUtils.isEmpty(object9.getString(0))) {
                            final List<ImageUrlBean> images = JSON.parseArray(object9 + "", ImageUrlBean.class);
                            // Files are checked and decoded on a new thread; each change to
                            // SelectedPhotos and the grid is posted back with runOnUiThread, so in
                            // this class the static photo list is only changed on the main thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = 0; i < images.size(); i++) {
                                        // The local path is the external storage root, then
                                        // stwimages, then the file name taken from the image URL,
                                        // so an image already downloaded before is decoded from
                                        // disk instead of fetched again.
                                        String savePath = Environment.getExternalStorageDirectory().getPath() + "/stwimages/" + HttpFileDownloader.getInstance().getFileNameFromUrl(images.get(i).getImageUri());
                                        if (HttpFileDownloader.getInstance().fileExists(savePath)) {
                                            Bitmap bm = BitmapFactory.decodeFile(savePath);
                                            final ImageItem imageItem = new ImageItem();
                                            imageItem.setImagePath(savePath);
                                            imageItem.setBitmap(bm);
                                            FollowUpRecordsCheckActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    SelectedPhotos.photos.add(imageItem);
                                                    mGdapter.update();
                                                }
                                            });
                                        } else {
                                            try {
                                                // Copies the loop index into a final variable so the
                                                // download callback can look up the same image after
                                                // the loop has moved on.
                                                final int finalI1 = i;
                                                // Saves into the same stwimages folder checked
                                                // above. Images from this branch are appended when
                                                // their success callback runs, so their grid order
                                                // can differ from array order; a failed download
                                                // adds nothing.
                                                HttpFileDownloader.getInstance().downloadAsync(images.get(i).getImageUri(), "stwimages", new HttpFileDownloader.DownloadListener() {
                                                    @Override
                                                    public void onDownloading(int progress) {

                                                    }

                                                    @Override
                                                    public void onDownloadSuccess() {
                                                        // Rebuilds the path the same way as above and checks
                                                        // the file again before decoding it.
                                                        String savePath = Environment.getExternalStorageDirectory().getPath() + "/stwimages/" + HttpFileDownloader.getInstance().getFileNameFromUrl(images.get(finalI1).getImageUri());
                                                        if (HttpFileDownloader.getInstance().fileExists(savePath)) {
                                                            Bitmap bm = BitmapFactory.decodeFile(savePath);
                                                            final ImageItem imageItem = new ImageItem();
                                                            imageItem.setImagePath(savePath);
                                                            imageItem.setBitmap(bm);
                                                            FollowUpRecordsCheckActivity.this.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    SelectedPhotos.photos.add(imageItem);
                                                                    mGdapter.update();
                                                                }
                                                            });
                                                        }
                                                        new StringBuilder().append(images.size() - 1).append("---").append(finalI1).append("内部类循环调用");
                                                    }

                                                    @Override
                                                    public void onDownloadFailed() {

                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }).start();
                        }
                    } else {
                        // A null or empty images array shows the no-image text.
                        mAddImageNone.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                //处理 透析参数
                //血透患者随访 1门诊患者随访 , 2腹透患者随访,3血透患者随访,4血管通路患者随访
                String changeCatheter = t.getString("changeCatheter");
                String takeOutStitchesDate = t.getString("takeOutStitchesDate");
                String useDate = t.getString("useDate");
                String bloodfLowDate = t.getString("bloodFlowVolumeDate");
                String bloodFlowVolume = t.getString("bloodFlowVolume");
                String venousPressureDate = t.getString("veinPressureDate");
                String venousPressure = t.getString("veinPressure");


                // Called after setViewVisibleorInvisible has cleared these fields; calling it
                // first would let that clearing blank the values set here. It takes the final
                // tv_type text, so for an unknown type no row is filled.
                setData(tv_type.getText().toString().trim(), changeCatheter, takeOutStitchesDate, useDate,bloodfLowDate,bloodFlowVolume,venousPressureDate,venousPressure);

                //检查项目
                JSONArray object10 = t.getJSONArray("jcArray");
                try {
                    // Keeps entries with an examination result plus the renal ultrasound entry
                    // (肾脏B超) even when empty, which InspectionProjectAdapter then shows with a
                    // no-content text.
                    List<InspectionProjectBean> inspectionProjectBeans2 = JSON.parseArray(object10 + "", InspectionProjectBean.class);

                    if (inspectionProjectBeans2 != null) {
                        for (int i = 0; i < inspectionProjectBeans2.size(); i++) {
                            //处理添加超声数据
                            if (!TextUtils.isEmpty(inspectionProjectBeans2.get(i).getExaminationResult()) || inspectionProjectBeans2.get(i).getName().equals("肾脏B超")) {
                                inspectionProjectBeans.add(inspectionProjectBeans2.get(i));
                            }
                        }
                        if (inspectionProjectBeans.size() > 0) {
                            inspectionProjectAdapter.notifyDataSetChanged();
                        } else {
                            mTvProjectInspection.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //症状描述
                JSONObject illnessModal = t.getJSONObject("illnessModal");
                try {
                    // Needs the content to hold at least two fields: field 1 lists the symptom
                    // items and field 0's default value goes to etMain. Fewer fields throw, and
                    // the catch leaves both rows as they were.
                    IllnessModal illnessModal1 = JSON.parseObject(illnessModal + "", IllnessModal.class);
                    List<DiseaseDscriptionBean> fields3 = illnessModal1.getContent().getFields().get(1).getItems();
                    diseaseDscr.addAll(fields3);
                    IllnessModal.ContentBean.FieldsBean fields2 = illnessModal1.getContent().getFields().get(0);

                    String selectedText = "";
                    if (diseaseDscr.size() > 0) {
                        // Items whose isSelected is 1 are joined, each followed by two spaces:
                        // selected items A and C give "A  C  ". No selected item shows the
                        // not-recorded text.
                        for (int i = 0; i < diseaseDscr.size(); i++) {
                            if ("1".equals(diseaseDscr.get(i).getIsSelected())) {
                                selectedText = selectedText + diseaseDscr.get(i).getText() + "  ";
                            }
                        }
                    }

                    if (TextUtils.isEmpty(selectedText)) {
                        et_symptom_describe.setText("暂未记录");
                    } else {
                        et_symptom_describe.setText(selectedText);
                    }

                    if (TextUtils.isEmpty(fields2.getDefaultValue())) {
                        etMain.setText("暂未记录");
                    } else {
                        etMain.setText(fields2.getDefaultValue());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                //中草药医嘱
                JSONArray object11 = t.getJSONArray("doseArray");
                try {
                    // The no-advice text is hidden only when at least one advice exists; the
                    // parsed list is appended and the adapter notified either way.
                    List<MedicineAdvice> medicineAdvices = JSON.parseArray(object11 + "", MedicineAdvice.class);
                    if (medicineAdvices != null && medicineAdvices.size() != 0) {
                        tvTCMAdviceNone.setVisibility(View.GONE);
                    } else {
                        tvTCMAdviceNone.setVisibility(View.VISIBLE);
                    }
                    tcmAdvices.addAll(medicineAdvices);
                    tcmAdviceAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //  添加的信息
                JSONArray object12 = t.getJSONArray("customArray");
                try {
                    // Custom items are appended as received, including those without content,
                    // which the adapter shows with a no-content text.
                    List<AddFollowUpTypeBean> medicineAdvices = JSON.parseArray(object12 + "", AddFollowUpTypeBean.class);
                    mAddFollowUpTypeList.addAll(medicineAdvices);
                    mAddFollowUpTypeAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Builds typeList from the team's service codes in a fixed priority: haemodialysis, vascular
     * access, peritoneal dialysis, then outpatient. Each type gets its own pass over the array, so
     * that order holds whatever order the codes arrive in. Without a team, or with an empty
     * service extra, all four types are listed with outpatient first.
     */
    private void initList() {
        // Both lists are cleared first so a repeated call does not duplicate entries.
        typeList.clear();
        dialysisList.clear();

        dialysisList.add("是");
        dialysisList.add("否");

        team = getIntent().getStringExtra("team");
        service = getIntent().getStringExtra("service");


        if (team != null) {
            service = getIntent().getStringExtra("service");
            if (!TextUtils.isEmpty(service)) {
                //列表依次出现，优先级血透、血管通路、腹透，然后门诊
                try {
                        // The cast fails if service parses to something other than an array, such
                        // as a JSON object; that, like a parse error, lands in the catch and its
                        // substring checks.
                        JSONArray jsonarray = (JSONArray) JSON.parse(service);
                        if (jsonarray != null) {
                            String type = "";
                            for (int i = 0; i < jsonarray.size(); i++) {
                                type = jsonarray.getJSONObject(i).getString("serviceCode");
                                // A code that appears twice adds its label twice; only the
                                // outpatient label is guarded against duplicates. Example: codes 3
                                // and 4 in any order give haemodialysis, peritoneal dialysis,
                                // outpatient.
                                if ("4".equals(type)) {
                                    typeList.add("血透患者随访");
                                }
                            }
                            for (int i = 0; i < jsonarray.size(); i++) {
                                type = jsonarray.getJSONObject(i).getString("serviceCode");
                                if ("6".equals(type)) {
                                    typeList.add("血管通路患者随访");
                                }
                            }
                            for (int i = 0; i < jsonarray.size(); i++) {
                                type = jsonarray.getJSONObject(i).getString("serviceCode");
                                if ("3".equals(type)) {
                                    typeList.add("腹透患者随访");
                                }
                            }
                            for (int i = 0; i < jsonarray.size(); i++) {
                                type = jsonarray.getJSONObject(i).getString("serviceCode");
                                // Codes 1, 2 and 5 all map to the outpatient type, which is added
                                // at most once.
                                if ("1".equals(type) || "2".equals(type) || "5".equals(type)) {
                                    if (!typeList.contains("门诊患者随访")) {
                                        typeList.add("门诊患者随访");
                                    }
                                }
                            }
                            // Outpatient is appended at the end of a parsed array even when no
                            // code 1, 2 or 5 appeared.
                            if (!typeList.contains("门诊患者随访")) {
                                typeList.add("门诊患者随访");
                            }

                        }


                } catch (Exception e) {
                    e.printStackTrace();

                    // Fallback on the raw text: each check only asks whether the digit occurs
                    // anywhere, so a value containing 14 matches both code 1 and code 4.
                    if (service.contains(4 + "")) {
                        typeList.add("血透患者随访");
                    }
                    if (service.contains(6 + "")) {
                        typeList.add("血管通路患者随访");
                    }
                    if (service.contains(3 + "")) {
                        typeList.add("腹透患者随访");
                    }
                    if (service.contains(1 + "") || service.contains(2 + "") || service.contains(5 + "")) {
                        if (!typeList.contains("门诊患者随访")) {
                            typeList.add("门诊患者随访");
                        }
                    }
                    if (!typeList.contains("门诊患者随访")) {
                        typeList.add("门诊患者随访");
                    }
                }

            } else {
                typeList.add("门诊患者随访");
                typeList.add("腹透患者随访");
                typeList.add("血透患者随访");
                typeList.add("血管通路患者随访");
            }
        } else {
            typeList.add("门诊患者随访");
            typeList.add("腹透患者随访");
            typeList.add("血透患者随访");
            typeList.add("血管通路患者随访");
        }
    }

    /**
     * Reports to the server that the current user has read this record. Token and secret key are
     * read from preferences under literal key names, the user id under Constants.UserId; the
     * response is only checked for null and not used further, and errors are logged.
     */
    private void updateFollowUpRecordDocReadTime() {
        String secretKey = StwPreferences.getInstance(FollowUpRecordsCheckActivity.this).getString("secretKey", null);
        final String tokenId = StwPreferences.getInstance(FollowUpRecordsCheckActivity.this).getString("tokenId", null);
        final String currentUserId = StwPreferences.getInstance(FollowUpRecordsCheckActivity.this).getString(Constants.UserId, null);
        JSONObject requestParams = new JSONObject();
        requestParams.put("recId", recId);
        requestParams.put("userId", currentUserId);
        String service = "module=STW&action=FollowUpInstitution&method=updateFollowUpRecordDocReadTime&token=" + tokenId;
        ServiceServletProxy.getDefault().request(service, requestParams, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject t) {
                if (t == null) {
                    return;
                }
                int count = t.size();

            }
        });
    }

    /**
     * Selects the tab for the section under scroll offset t. Boundaries are running sums of
     * measured heights in layout order, so they match only after layout and while each section's
     * height reflects its content. For vascular access the dialysis parameters section follows the
     * images, and every later boundary includes its height.
     */
    private void initScrollView() {
        myScrollView.setOnScollChangedListener(new ObservableScrollView.OnScollChangedListener() {
            // Runs for every scroll change; tab indices used below must match the order in which
            // initTab added the tabs for the same type.
            @Override
            public void onScrollChanged(ObservableScrollView who, int l, int t, int oldl, int oldt) {
                if (isTabClickScrolling) {
                    return;
                }

                String trim = tv_type.getText().toString().trim();
                if ("血管通路患者随访".equals(trim)) {
                    // top is where the images section ends. Example: header 200 and images 300
                    // give top 500, so t below 500 selects the images tab and t from 501 up to 500
                    // plus the parameters height selects the parameters tab.
                    int top = (llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight());
                    int imageTop = (llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight() + rl_dialysis_parameters.getMeasuredHeight());
                    int vitalSignTop = (llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight() + rl_dialysis_parameters.getMeasuredHeight() + rlVitalSigns.getMeasuredHeight());
                    int symptomDescribeTop = (llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight() + rl_dialysis_parameters.getMeasuredHeight() + rlVitalSigns.getMeasuredHeight() + rlDiseaseDescription.getMeasuredHeight());
                    int TestingInspectionTop = (llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight() + rl_dialysis_parameters.getMeasuredHeight() + rlVitalSigns.getMeasuredHeight() + rlDiseaseDescription.getMeasuredHeight() + rlTestingInspection.getMeasuredHeight());
                    int UseMedicinTop = (llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight() + rl_dialysis_parameters.getMeasuredHeight() + rlVitalSigns.getMeasuredHeight() + rlDiseaseDescription.getMeasuredHeight() + rlTestingInspection.getMeasuredHeight() + rlUseMedicine.getMeasuredHeight());
                    // Vascular order from initTab: images, dialysis parameters, vital signs,
                    // symptoms, tests, medicine. The select call is wrapped in isTabSwitching so
                    // onTabSelected restyles the tab but does not scroll.
                    if (t < top) {
                        if (!tabLayout.getTabAt(0).isSelected()) {
                            isTabSwitching = true;
                            tabLayout.getTabAt(0).select();
                            isTabSwitching = false;
                        }
                    } else if (top < t && t < imageTop) {
                        if (!tabLayout.getTabAt(1).isSelected()) {
                            isTabSwitching = true;
                            tabLayout.getTabAt(1).select();
                            isTabSwitching = false;
                        }
                    } else if (imageTop < t && t < vitalSignTop) {
                        if (!tabLayout.getTabAt(2).isSelected()) {
                            isTabSwitching = true;
                            tabLayout.getTabAt(2).select();
                            isTabSwitching = false;
                        }
                    } else if (vitalSignTop < t && t < symptomDescribeTop) {
                        if (!tabLayout.getTabAt(3).isSelected()) {
                            isTabSwitching = true;
                            tabLayout.getTabAt(3).select();
                            isTabSwitching = false;
                        }
                    } else if (symptomDescribeTop < t && t < TestingInspectionTop) {
                        if (!tabLayout.getTabAt(4).isSelected()) {
                            isTabSwitching = true;
                            tabLayout.getTabAt(4).select();
                            isTabSwitching = false;
                        }
                    } else if (TestingInspectionTop < t && t < (UseMedicinTop - (UseMedicinTop - TestingInspectionTop) / 2)) {
                        if (!tabLayout.getTabAt(5).isSelected()) {
                            isTabSwitching = true;
                            tabLayout.getTabAt(5).select();
                            isTabSwitching = false;
                        }

                    }


                } else {
                    llTop.getMeasuredHeight();
                    rlUpImage.getMeasuredHeight();
                    // Non-vascular order: images, vital signs, symptoms, tests, medicine. Each
                    // value is where a section ends, e.g. top2 is the end of the vital signs.
                    int top1 = (llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight());
                    int top2 = (llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight() + rlVitalSigns.getMeasuredHeight());
                    int TestingInspectionTop = (llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight() + rlVitalSigns.getMeasuredHeight() + rlDiseaseDescription.getMeasuredHeight());
                    int UseMedicinTop = (llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight() + rlVitalSigns.getMeasuredHeight() + rlDiseaseDescription.getMeasuredHeight() + rlTestingInspection.getMeasuredHeight());
                    int TCMAdviceTop = (llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight() + rlVitalSigns.getMeasuredHeight() + rlDiseaseDescription.getMeasuredHeight() + rlTestingInspection.getMeasuredHeight() + rlUseMedicine.getMeasuredHeight());
                    if (t < top1) {
                        if (!tabLayout.getTabAt(0).isSelected()) {
                            isTabSwitching = true;
                            tabLayout.getTabAt(0).select();
                            isTabSwitching = false;
                        }
                    } else if (top1 < t && t < top2) {
                        if (!tabLayout.getTabAt(1).isSelected()) {
                            isTabSwitching = true;
                            tabLayout.getTabAt(1).select();
                            isTabSwitching = false;
                        }
                    } else if (top2 < t && t < TestingInspectionTop) {
                        if (!tabLayout.getTabAt(2).isSelected()) {
                            isTabSwitching = true;
                            tabLayout.getTabAt(2).select();
                            isTabSwitching = false;
                        }

                    } else if (TestingInspectionTop < t && t < UseMedicinTop) {
                        if (!tabLayout.getTabAt(3).isSelected()) {
                            isTabSwitching = true;
                            tabLayout.getTabAt(3).select();
                            isTabSwitching = false;
                        }
                    } else if (UseMedicinTop < t && t < (TCMAdviceTop - (TCMAdviceTop - UseMedicinTop) / 2)) {
                        if (!tabLayout.getTabAt(4).isSelected()) {
                            isTabSwitching = true;
                            tabLayout.getTabAt(4).select();
                            isTabSwitching = false;
                        }
                    }

                }

            }
        });
    }

    /**
     * Builds the tabs from scratch for the current tv_type, so it can run again when the type
     * changes. Each tab has a custom view whose text size and image show selection: 16 with the
     * image for the selected tab, 12 without it for the others.
     */
    private void initTab() {
        tabLayout.removeAllTabs();

        // The first tab is styled as selected ahead of time: TabLayout selects the first tab added
        // to an empty layout, and the listener is set only after the tabs are added, so
        // onTabSelected does not style it.
        TabLayout.Tab tab_1 = tabLayout.newTab().setText("上传图片");
        tab_1.setCustomView(R.layout.item_tablayout_check);
        ImageView iv_view_1 = (ImageView) tab_1.getCustomView().findViewById(R.id.iv_view);
        TextView tv_view_1 = (TextView) tab_1.getCustomView().findViewById(R.id.tv_view);
        tv_view_1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        tv_view_1.setTextColor(Color.parseColor("#000000"));
        tv_view_1.setText("上传图片");
        iv_view_1.setVisibility(View.VISIBLE);


        TabLayout.Tab tab_2 = tabLayout.newTab().setText("生命体征");
        tab_2.setCustomView(R.layout.item_tablayout_check);
        ImageView iv_view_2 = (ImageView) tab_2.getCustomView().findViewById(R.id.iv_view);
        TextView tv_view_2 = (TextView) tab_2.getCustomView().findViewById(R.id.tv_view);
        tv_view_2.setText("生命体征");
        iv_view_2.setVisibility(View.INVISIBLE);
        tv_view_2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
        tv_view_2.setTextColor(Color.parseColor("#000000"));


        TabLayout.Tab tab_3 = tabLayout.newTab().setText("病情描述");
        tab_3.setCustomView(R.layout.item_tablayout_check);
        ImageView iv_view_3 = (ImageView) tab_3.getCustomView().findViewById(R.id.iv_view);
        TextView tv_view_3 = (TextView)tab_3.getCustomView().findViewById(R.id.tv_view);
        tv_view_3.setText("病情描述");
        iv_view_3.setVisibility(View.INVISIBLE);
        tv_view_3.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
        tv_view_3.setTextColor(Color.parseColor("#000000"));


        TabLayout.Tab tab_4 = tabLayout.newTab().setText("检验检查");
        tab_4.setCustomView(R.layout.item_tablayout_check);
        ImageView iv_view_4 = (ImageView) tab_4.getCustomView().findViewById(R.id.iv_view);
        TextView tv_view_4 = (TextView) tab_4.getCustomView().findViewById(R.id.tv_view);
        tv_view_4.setText("检验检查");
        iv_view_4.setVisibility(View.INVISIBLE);
        tv_view_4.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
        tv_view_4.setTextColor(Color.parseColor("#000000"));

        TabLayout.Tab tab_5 = tabLayout.newTab().setText("用药");
        tab_5.setCustomView(R.layout.item_tablayout_check);
        ImageView iv_view_5 = (ImageView) tab_5.getCustomView().findViewById(R.id.iv_view);
        TextView tv_view_5 = (TextView) tab_5.getCustomView().findViewById(R.id.tv_view);
        tv_view_5.setText("用药");
        tv_view_5.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
        tv_view_5.setTextColor(Color.parseColor("#000000"));
        iv_view_5.setVisibility(View.INVISIBLE);

        TabLayout.Tab tab_6 = tabLayout.newTab().setText("透析参数");
        tab_6.setCustomView(R.layout.item_tablayout_check);
        ImageView iv_view_6 = (ImageView) tab_6.getCustomView().findViewById(R.id.iv_view);
        TextView tv_view_6 = (TextView) tab_6.getCustomView().findViewById(R.id.tv_view);
        tv_view_6.setText("透析参数");
        iv_view_6.setVisibility(View.INVISIBLE);
        tv_view_6.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
        tv_view_6.setTextColor(Color.parseColor("#000000"));




        // Only vascular access gets the dialysis parameters tab, placed second; this order must
        // match the index ranges in initScrollView.
        if ("血管通路患者随访".equals(tv_type.getText().toString().trim())) {
            tabLayout.addTab(tab_1);
            tabLayout.addTab(tab_6);
            tabLayout.addTab(tab_2);
            tabLayout.addTab(tab_3);
            tabLayout.addTab(tab_4);
            tabLayout.addTab(tab_5);
        } else {
            tabLayout.addTab(tab_1);
            tabLayout.addTab(tab_2);
            tabLayout.addTab(tab_3);
            tabLayout.addTab(tab_4);
            tabLayout.addTab(tab_5);
        }


        onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            // Styling runs before the isTabSwitching check, so tabs selected by scrolling are
            // restyled too; only the scrolling is skipped.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ImageView iv_view_1 = (ImageView) tab.getCustomView().findViewById(R.id.iv_view);
                TextView tv_view_1 = (TextView) tab.getCustomView().findViewById(R.id.tv_view);
                tv_view_1.setTextColor(Color.parseColor("#000000"));
                tv_view_1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
                iv_view_1.setVisibility(View.VISIBLE);
                if (isTabSwitching) {
                    return;
                }
                isTabClickScrolling = true;
                // Tabs are told apart by their text. Offsets are the same running height sums as
                // in initScrollView, so a tap lands at the start of the section the scroll
                // listener maps back to this tab.
                String trim = tab.getText().toString().trim();
                if ("上传图片".equals(trim)) {
                    // Scrolls to the end of the header block, where the images section begins.
                    int tabTop = llTop.getMeasuredHeight();
                    myScrollView.scrollTo(0, tabTop);
                } else if ("透析参数".equals(trim)) {
                    int tabTop = (llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight());
                    myScrollView.scrollTo(0,tabTop);
                } else if ("生命体征".equals(trim)) {
                    int tabTop2 = 0;
                    // For vascular access the parameters section sits between images and vital
                    // signs, so its height is added to this and every later offset.
                    if (tv_type.getText().toString().trim().equals("血管通路患者随访")) {
                         tabTop2 = (llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight() + rl_dialysis_parameters.getMeasuredHeight());
                    } else {
                         tabTop2 = (llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight());
                    }
                    myScrollView.scrollTo(0,tabTop2);
                } else if ("病情描述".equals(trim)) {
                    int tabTop3 = 0;
                    if (tv_type.getText().toString().trim().equals("血管通路患者随访")) {
                        tabTop3 = (llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight() + rl_dialysis_parameters.getMeasuredHeight() + rlVitalSigns.getMeasuredHeight());
                    } else {
                        tabTop3 = (llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight() + rlVitalSigns.getMeasuredHeight());
                    }
                    myScrollView.scrollTo(0,tabTop3);
                } else if ("检验检查".equals(trim)) {
                    int tabTop4 = 0;
                    if (tv_type.getText().toString().trim().equals("血管通路患者随访")) {
                        tabTop4 = (llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight() + rl_dialysis_parameters.getMeasuredHeight() + rlVitalSigns.getMeasuredHeight() + rlDiseaseDescription.getMeasuredHeight());
                    } else {
                        tabTop4 = (llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight() + rlVitalSigns.getMeasuredHeight() + rlDiseaseDescription.getMeasuredHeight());
                    }
                    myScrollView.scrollTo(0,tabTop4);
                } else if ("中草药医嘱".equals(trim)) {
                    int tabTop13 = 0;
                    if (tv_type.getText().toString().trim().equals("血管通路患者随访")) {
                        tabTop13 = (llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight() + rl_dialysis_parameters.getMeasuredHeight() + rlVitalSigns.getMeasuredHeight() + rlDiseaseDescription.getMeasuredHeight() + rlTestingInspection.getMeasuredHeight() + rlUseMedicine.getMeasuredHeight());
                    } else {
                        tabTop13 = (llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight() + rlVitalSigns.getMeasuredHeight() + rlDiseaseDescription.getMeasuredHeight() + rlTestingInspection.getMeasuredHeight() + rlUseMedicine.getMeasuredHeight());
                    }
                    myScrollView.scrollTo(0,tabTop13);
                } else if ("用药".equals(trim)) {
                    int tabTop5 = 0;
                    if (tv_type.getText().toString().trim().equals("血管通路患者随访")) {
                        tabTop5 = (llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight() + rl_dialysis_parameters.getMeasuredHeight() + rlVitalSigns.getMeasuredHeight() + rlDiseaseDescription.getMeasuredHeight() + rlTestingInspection.getMeasuredHeight());
                    } else {
                        tabTop5 = (llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight() + rlVitalSigns.getMeasuredHeight() + rlDiseaseDescription.getMeasuredHeight() + rlTestingInspection.getMeasuredHeight());
                    }
                    myScrollView.scrollTo(0,tabTop5);
                }
                // Cleared only after scrollTo returns, so scroll events raised during the call are
                // ignored by the scroll listener.
                isTabClickScrolling = false;
            }

            // Returns a tab to the unselected style: 12 text size and hidden image.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ImageView iv_view_1 = (ImageView) tab.getCustomView().findViewById(R.id.iv_view);
                TextView tv_view_1 = (TextView) tab.getCustomView().findViewById(R.id.tv_view);
                tv_view_1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
                tv_view_1.setTextColor(Color.parseColor("#000000"));
                iv_view_1.setVisibility(View.INVISIBLE);
            }

            // Tapping the selected tab again scrolls back to its section start; extra adds the
            // parameters height for vascular access, giving the same offsets as onTabSelected.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                String trim = tab.getText().toString().trim();
                int extra = "血管通路患者随访".equals(tv_type.getText().toString().trim()) ? rl_dialysis_parameters.getMeasuredHeight() : 0;
                if ("上传图片".equals(trim)) {
                    int tabTop = llTop.getMeasuredHeight();
                    myScrollView.scrollTo(0, tabTop);
                } else if ("透析参数".equals(trim)) {
                    int tabTop = (llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight());
                    myScrollView.scrollTo(0, tabTop);
                } else if ("生命体征".equals(trim)) {
                    int tabTop2 = (llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight()) + extra;
                    myScrollView.scrollTo(0, tabTop2);
                } else if ("病情描述".equals(trim)) {
                    int tabTop3 = (llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight() + rlVitalSigns.getMeasuredHeight()) + extra;
                    myScrollView.scrollTo(0, tabTop3);
                } else if ("检验检查".equals(trim)) {
                    int tabTop4 = (llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight() + rlVitalSigns.getMeasuredHeight() + rlDiseaseDescription.getMeasuredHeight()) + extra;
                    myScrollView.scrollTo(0, tabTop4);
                } else if ("中草药医嘱".equals(trim)) {
                    int tabTop13 = (llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight() + rlVitalSigns.getMeasuredHeight() + rlDiseaseDescription.getMeasuredHeight() + rlTestingInspection.getMeasuredHeight() + rlUseMedicine.getMeasuredHeight()) + extra;
                    myScrollView.scrollTo(0, tabTop13);
                } else if ("用药".equals(trim)) {
                    int tabTop13 = (llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight() + rlVitalSigns.getMeasuredHeight() + rlDiseaseDescription.getMeasuredHeight() + rlTestingInspection.getMeasuredHeight()) + extra;
                    myScrollView.scrollTo(0, tabTop13);
                }
            }
        };

        // setOnTabSelectedListener replaces the listener set by an earlier initTab call, so
        // rebuilding the tabs does not stack listeners.
        tabLayout.setOnTabSelectedListener(onTabSelectedListener);

    }

    /**
     * Registers this activity in ActivityStack, which onDestroy undoes, and attaches the grid
     * adapter over the static SelectedPhotos list. A tap opens GalleryActivity with the tapped
     * position as ID and the delete extra set to true.
     */
    private void initGridView() {
        ResourceUtil.init(this);
//添加栈中备用
        ActivityStack.activities.add(this);

        // A transparent selector removes the grid's default press highlight.
        addiamge_mv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGdapter = new GridAdapter(this);
        mGdapter.update();
        addiamge_mv.setAdapter(mGdapter);
        addiamge_mv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                isupdate = true;
                Intent intent = new Intent(FollowUpRecordsCheckActivity.this, GalleryActivity.class);
                intent.putExtra("delete", "true");
                intent.putExtra("ID", arg2);
                startActivity(intent);

            }
        });
    }

    public class ViewHolder {
        public ImageView image;
    }

    /**
     * 图片适配器
     */
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater; // 视图容器
        private int selectedPosition = -1;// 选中的位置
        private boolean shape;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Only starts loading(), whose background loop ends with notifyDataSetChanged on the main
         * thread.
         */
        public void update() {
            loading();
        }

        /**
         * The adapter keeps no list of its own: count and bitmaps are read from
         * SelectedPhotos.photos on every call, so changes show after the next
         * notifyDataSetChanged.
         */
        public int getCount() {
            return (SelectedPhotos.photos.size());
        }

        /**
         * The grid's click listener uses only the position, so items and ids are not needed.
         */
        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int arg0) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * Reuses convertView with the holder kept in its tag, so findViewById runs once per row
         * view instead of once per bind.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
                holder = new ViewHolder();
                holder.image = convertView.findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.image.setImageBitmap(SelectedPhotos.photos.get(position).getBitmap());
            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }

        /**
         * Built with no Looper argument, so it uses the looper of the thread that creates the
         * adapter, the main thread in initGridView; messages sent from loading() therefore run
         * notifyDataSetChanged on the UI thread.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    mGdapter.notifyDataSetChanged();
                }
                super.handleMessage(msg);
            }
        };

        /**
         * Raises the static SelectedPhotos.count one step per pass until it reaches the list size,
         * sending a refresh message each step and once more at the end. Example: count 0 and two
         * photos give three messages and leave count at 2; a count already at or above the size
         * sends one message.
         */
        public void loading() {
            new Thread(new Runnable() {
                public void run() {
                    while (true) {
                        if (SelectedPhotos.count >= SelectedPhotos.photos.size()) {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                            break;
                        } else {
                            SelectedPhotos.count++;
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }
                }
            }).start();
        }
    }

    public class VitalSignsAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<VitalSignsBean, com.chad.library.adapter.base.BaseViewHolder> {

        public VitalSignsAdapter(int layoutResId, List<VitalSignsBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final VitalSignsBean item) {
            // Value and unit are joined with no space, e.g. 170 and the centimetre unit, or 120/80
            // followed by mmHg.
            helper.setText(R.id.tv_type, item.getName());
            helper.setText(R.id.tv_unit, item.getVaule() + item.getUnit());
        }
    }

    public class BloodInspectionAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<BloodInspectionBean, com.chad.library.adapter.base.BaseViewHolder> {

        public BloodInspectionAdapter(int layoutResId, List<BloodInspectionBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final BloodInspectionBean item) {


            // Position 0 is the header row inserted by the success handler, so only that row is
            // painted black.
            if (helper.getAdapterPosition() == 0) {
                helper.setTextColor(R.id.tv_type, getResources().getColor(R.color.black));
                helper.setTextColor(R.id.et_value, getResources().getColor(R.color.black));
                helper.setTextColor(R.id.tv_reference_value, getResources().getColor(R.color.black));
                helper.setTextColor(R.id.tv_unit, getResources().getColor(R.color.black));
            }

            helper.setText(R.id.tv_type, item.getName());
            helper.setText(R.id.et_value, item.getTestResult());
            helper.setText(R.id.tv_reference_value, item.getReferenceValues());
            helper.setText(R.id.tv_unit, item.getUnit());
        }
    }

    public class PDInspectionAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<PDInspectionBean, com.chad.library.adapter.base.BaseViewHolder> {

        public PDInspectionAdapter(int layoutResId, List<PDInspectionBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final PDInspectionBean item) {

            // Same header rule: position 0 is the inserted header row.
            if (helper.getAdapterPosition() == 0) {
                helper.setTextColor(R.id.tv_type, getResources().getColor(R.color.black));
                helper.setTextColor(R.id.et_value, getResources().getColor(R.color.black));
                helper.setTextColor(R.id.tv_reference_value, getResources().getColor(R.color.black));
                helper.setTextColor(R.id.tv_unit, getResources().getColor(R.color.black));
            }

            helper.setText(R.id.tv_type, item.getName());
            helper.setText(R.id.et_value, item.getTestResult());
            helper.setText(R.id.tv_reference_value, item.getReferenceValues());
            helper.setText(R.id.tv_unit, item.getUnit());


        }
    }

    public class UrineInspectionAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<UrineInspectionBean, com.chad.library.adapter.base.BaseViewHolder> {

        public UrineInspectionAdapter(int layoutResId, List<UrineInspectionBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final UrineInspectionBean item) {


            // Same header rule as the blood and peritoneal tables.
            if (helper.getAdapterPosition() == 0) {
                helper.setTextColor(R.id.tv_type, getResources().getColor(R.color.black));
                helper.setTextColor(R.id.et_value, getResources().getColor(R.color.black));
                helper.setTextColor(R.id.tv_reference_value, getResources().getColor(R.color.black));
                helper.setTextColor(R.id.tv_unit, getResources().getColor(R.color.black));
            }

            helper.setText(R.id.tv_type, item.getName());
            helper.setText(R.id.et_value, item.getTestResult());
            helper.setText(R.id.tv_reference_value, item.getReferenceValues());
            helper.setText(R.id.tv_unit, item.getUnit());
        }
    }

    public class InspectionProjectAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<InspectionProjectBean, com.chad.library.adapter.base.BaseViewHolder> {

        public InspectionProjectAdapter(int layoutResId, List<InspectionProjectBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final InspectionProjectBean item) {
            // The item name is followed by a colon, with the result shown beside it.
            helper.setText(R.id.tv_heart_map, item.getName() + ":");

            // The renal ultrasound entry is kept even without a result, so it gets a no-content
            // text instead of an empty field.
            if (item.getName().equals("肾脏B超") && TextUtils.isEmpty(item.getExaminationResult())) {
                helper.setText(R.id.et_heart_map, "暂无内容");
            } else {
                helper.setText(R.id.et_heart_map, item.getExaminationResult());
            }
        }
    }

    public class UseMedicineAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<UseMedicineBean, com.chad.library.adapter.base.BaseViewHolder> {

        public UseMedicineAdapter(int layoutResId, List<UseMedicineBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final UseMedicineBean item) {
            helper.setText(R.id.tv_medicine_name, item.getMedicineName());

            helper.setText(R.id.tv_unit, "[" + item.getSpec() + "]");

            // Trailing zeros of the fraction are dropped, so "2.50" shows as "2.5", "2.0" as "2" and
            // "0.5" as "0.5". The dose unit and "/次" are appended after it.
            String a = item.getDosage().replaceAll("(\\.\\d*?)0+$", "$1").replaceAll("\\.$", "");
            helper.setText(R.id.tv_use_number, a + (TextUtils.isEmpty(item.getdName()) ? "" : item.getdName()) + "/次");

            helper.setText(R.id.tv_use_way, item.getUsageName());

            helper.setText(R.id.tv_use_frequency, item.getFrequencyName());
            helper.setText(R.id.tv_use_time, item.getDirectionName());
            // The total is cut at the first ".", so "14.0" gives "总量14" followed
            // by the package unit.
            String b = item.getTotal().contains(".") ? item.getTotal().substring(0, item.getTotal().indexOf(".")) : item.getTotal();

            helper.setText(R.id.tv_medicine_total, "总量" + b + (!TextUtils.isEmpty(item.getpName()) ? item.getpName() : ""));
        }
    }

    public class TCMAdviceAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<MedicineAdvice, com.chad.library.adapter.base.BaseViewHolder> {

        public TCMAdviceAdapter(int layoutResId, List<MedicineAdvice> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final MedicineAdvice item) {

            // In this adapter setGone(id, true) makes the view visible and false makes it gone, so
            // each row is hidden when its text is empty.
            if (TextUtils.isEmpty(item.getSyndromeOfTcm())) {
                helper.setGone(R.id.tv_TCM_advice_template_name,false);
            } else {
                helper.setGone(R.id.tv_TCM_advice_template_name,true);
                helper.setText(R.id.tv_TCM_advice_template_name, "中医证型：" + item.getSyndromeOfTcm());
            }


            if (TextUtils.isEmpty(item.getName())) {
                helper.setGone(R.id.prescription_TextView,false);
            } else {
                helper.setGone(R.id.prescription_TextView,true);
                helper.setText(R.id.prescription_TextView, item.getName());
            }

            String medicineName = "";
            List<TCMBean> dose = item.getDose();
            if (dose != null) {
                // Each herb adds name, space, dosage, its unit when not null, then a space: two
                // herbs A 10 g and B 6 with no unit give "A 10g B 6 ".
                for (int i = 0; i < dose.size(); i++) {
                    TCMBean tcmBean = dose.get(i);
                    if (tcmBean.getUnitName() != null)
                        medicineName = medicineName + tcmBean.getName() + " " + tcmBean.getDoseage() + tcmBean.getUnitName() + " ";
                    else
                        medicineName = medicineName + tcmBean.getName() + " " + tcmBean.getDoseage() + " ";
                }
            }

            if (TextUtils.isEmpty(medicineName)) {
                helper.setGone(R.id.chinese_medicine_TextView,false);
            } else {
                helper.setGone(R.id.chinese_medicine_TextView,true);
                helper.setText(R.id.chinese_medicine_TextView, medicineName);
            }

            // With a null total the total-doses part is left out, so only frequency and method are
            // shown, joined by a comma.
            if (item.getTotal() != null) {
                helper.setText(R.id.description_TextView, "用法说明：" + item.getFrequencyName() + ",总量" + item.getTotal() + "剂," + item.getMethodName());
            } else {
                helper.setText(R.id.description_TextView, "用法说明：" + item.getFrequencyName() + "," + item.getMethodName());
            }
        }
    }

    public class AddFollowUpTypeAdapter extends BaseQuickAdapter<AddFollowUpTypeBean, BaseViewHolder> {
        public AddFollowUpTypeAdapter(int layoutResId, List<AddFollowUpTypeBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, AddFollowUpTypeBean item) {

            holder.setText(R.id.tv_heart_map,item.getItemName());

            // The divider view shows only on the last row, the one at position list size minus
            // one; every other row hides it.
            if (holder.getAdapterPosition() == mAddFollowUpTypeList.size() - 1) {
                holder.setGone(R.id.view_add_follow,true);
            } else {
                holder.setGone(R.id.view_add_follow,false);
            }

            // Items with no content show a fixed no-content text instead of a blank field.
            if (TextUtils.isEmpty(item.getItemContent())) {
                holder.setText(R.id.et_heart_map,"暂无内容");
            } else {
                holder.setText(R.id.et_heart_map,item.getItemContent());
            }

        }
    }

}
