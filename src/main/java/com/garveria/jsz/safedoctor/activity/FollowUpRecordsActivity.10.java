package com.garveria.jsz.safedoctor.activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.InspectionProjectBean;
import com.garveria.jsz.safedoctor.entity.UseMedicineBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.view.MyGridView;
import com.garveria.jsz.safedoctor.view.ObservableScrollView;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Screen for entering or editing a follow-up record. An empty recId means a new record, and a
 * non-empty one means an existing record whose follow-up type cannot be changed.
 */
public class FollowUpRecordsActivity extends BaseActivity {

    private RecyclerView recyclerUrineInspection;
    private RecyclerView recyclerBloodInspection;
    private RecyclerView recyclerPDInspection;
    private TextView tvInspectionProjectAdd;
    private RecyclerView recyclerInspectionProject;

    private RelativeLayout rlTCMAdvice;
    private TextView tvAddTCMAdvice;
    private TextView tvTCMAdviceNone;
    private RecyclerView recyclerTCMAdvice;

    private RelativeLayout rlUseMedicine;
    private RecyclerView recyclerseMedicine;
    private TextView tvUseMedicineAdd;

    private TextView tvUseMedicineNone;
    private ArrayList<UseMedicineBean> usemedicine = new ArrayList<>();
    private RecyclerView addFollowuptypeRv;

    List<InspectionProjectBean> inspectionProjectBeans = new ArrayList<>();

    private TextView tvAddFllow;
    private List<String> typeList = new ArrayList<>();
    private ObservableScrollView myScrollView;

    private RelativeLayout rl_type;
    private TextView tv_type;
    private TextView tvDelete;

    private String recId;
    private RelativeLayout rlDate;
    private TextView tvDate;
    private RelativeLayout rlMin;
    private TextView tvMin;
    private RelativeLayout rlHospital;
    private TextView tvHospital;

    private String type;

    private FrameLayout llProgress;

    private RelativeLayout rlNextInterviewTime;
    private TextView tvNextInterviewTime;
    private String institutionCode;
    private String teamId;
    private TabLayout tabLayout;

    private RelativeLayout Evaluation_rl;
    private RelativeLayout rl_dialysis;
    private TextView tv_dialysis;
    private RelativeLayout rl_post_operation_date;
    private TextView tv_post_operation_date;
    private RelativeLayout rl_post_operation_use_date;
    private TextView tv_post_operation_use_date;
    private List<String> dialysisList = new ArrayList<>();
    private TextView textView;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;
    private LinearLayout llTop;
    private TextView textView5;
    private TextView textView6;
    private TextView textView7;
    private RelativeLayout rl_dialysis_parameters;
    private EditText et_blood_flow;
    private EditText et_venous_pressure;
    private TextView blood_flow_chooseDate;
    private TextView venous_pressure_chooseDate;

    public static Bitmap bimap;
    private String hospitalName;
    private String patientId;
    private String followUpTime;
    private String upTime;
    private KeyListener etHospitalListener;
    boolean isupdate = false;

    @Override
    public void initView(View view) {

        // The static bitmap is decoded again on every initView, and other classes can read it
        // after this screen has set up.
        bimap = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_wdys_lw_blmb_tj);

        // getStringExtra returns null for any extra the caller did not send, so each of these
        // fields may be null.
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


        // Type choices come from typeList. If the list is empty, the picker has nothing to offer.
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
        // setFilters replaces every filter on the view, including any maxLength set in the layout,
        // so inputFilter is the only filter left.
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

                // While the text can still scroll, the enclosing scroll view is told not to
                // intercept, so a drag moves the text rather than the page. The block is released
                // on ACTION_UP.
                if (v.getId() == R.id.et_other_description) {
                    if (AddNewBackTemplateActivity.canVerticalScroll(etOtherDescription)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // ACTION_MASK removes the pointer-index bits, so the UP check also works
                    // during multi-touch.
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);

                    }
                }
                // Returning false lets the EditText handle the event itself, so focus, cursor
                // placement and its own scrolling still work.
                return false;
            }
        });

        // Keep the EditText's original key listener before it is replaced with null, so the field
        // can be made editable again for an outside hospital. A null key listener stops typing but
        // still allows setText.
        etHospitalListener = etHospitalName.getKeyListener();
        // For a new record, the hospital name is fixed to the institution passed in and the date
        // defaults to now. For an existing record, the date, time and hospital come from the
        // intent extras.
        if (TextUtils.isEmpty(recId)) {
            etHospitalName.setKeyListener(null);
            etHospitalName.setText(institutionName);
            tvDate.setText(getTime(new Date(System.currentTimeMillis())));
        } else {
            tvDate.setText(upTime);
            tvMin.setText(followUpTime);
            // The string constant comes first so a missing "type" extra (null) falls through to
            // the outside-hospital branch instead of throwing.
            if ("本院".equals(type)) {
                tvHospital.setText(type);
                etHospitalName.setKeyListener(null);
            } else {
                tvHospital.setText("外院");
                etHospitalName.setKeyListener(etHospitalListener);
            }
            etHospitalName.setText(hospitalName);
        }

            // The watcher is added after the initial setText calls above, so filling in the saved
            // hospital name does not set isupdate. Only later edits do.
            etHospitalName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    isupdate = true;
                    String str = etHospitalName.getText().toString();
                    String sta = stringFilter(str.toString());
                    // setText here runs this watcher again. The nested call sees the filtered text
                    // and does not set it a second time, as long as stringFilter returns filtered
                    // text unchanged. Without the equals check, every change would loop.
                    if (!str.equals(sta)) {
                        etHospitalName.setText(sta);
                        // setText moves the cursor to the start, so it is put back at the end of
                        // the filtered text.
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
        // Three-column grid. Fixed size skips relayout of the parent when items change. Nested
        // scrolling is off so the grid grows inside ObservableScrollView and the page scrolls as
        // one, instead of the grid scrolling itself. The grids and lists below use the same
        // settings.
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

        // Same touch handling as the other-description field, so the main text box scrolls inside
        // the page.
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

                Intent intent = new Intent(FollowUpRecordsActivity.this, InspectActivity.class);
                intent.putExtra("patientId", patientId);
                intent.putExtra("code", 101);
                startActivityForResult(intent, 105);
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
                // isupdate marks the record as changed once the user starts adding items or edits
                // the hospital name.
                isupdate=true;
                // keep the results typed so far before adding more examinations
                for (int i = 0; i < recyclerInspectionProject.getChildCount(); i++) {

                    View childAt = recyclerInspectionProject.getChildAt(i);
                    EditText et_heart_map = (EditText) childAt.findViewById(R.id.et_heart_map);
                    String trim = et_heart_map.getText().toString().trim();
                    inspectionProjectBeans.get(i).setExaminationResult(trim);
                }
                Intent intent = new Intent(FollowUpRecordsActivity.this, AddExaminationActivity.class);
                // Each launched screen uses its own request code (101 medicine, 102 examination,
                // 104 TCM advice, 105 inspection), so returning results can be told apart.
                startActivityForResult(intent, 102);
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
                startActivityForResult(intent, 104);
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
                // The current medicine list is passed so the search screen can see what is already
                // chosen. The ArrayList goes in as a Serializable extra, so its elements must be
                // serializable when the intent is sent.
                intent.putExtra("useMedicines", usemedicine);
                startActivityForResult(intent, 101);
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

    /**
     * These fields are declared after initView but are used by it. Java allows a field to be used
     * anywhere in the class, whatever the order of declaration.
     */
    private String institutionName;
    private RecyclerView recyclerVitalSigns;
    private RecyclerView recyclerSymptom;
    private RelativeLayout rlTestingInspection;
    private TextView tvRecord;
    private EditText etOtherDescription;
    private RelativeLayout rlVitalSigns;
    private RelativeLayout rlDiseaseDescription;
    private MyGridView addiamge_mv;
    private RelativeLayout rlUpImage;
    private EditText etHospitalName;
    private EditText etMain;
}
