/*
 * Lets the user pick patients, grouped into team rows, linked-patient rows and department rows,
 * and sends them either health-education news items or a notification text received through the
 * launching Intent. getTeamListForSendMsg fills mBeanLabelBasesList with group rows. Tapping a row
 * expands it and loads its patients through getPatientListForSendMsg. Row and patient checkboxes
 * keep each row's selectedAll code in step ('1' all, '2' none, '3' some), and stateJudgment reads
 * those codes to set the select-all toggle, the send count and whether sending is allowed. A
 * right-hand drawer edits filters on working lists; Save or Reset writes them into the 'Real'
 * lists and filter strings, then clears the search box, which reloads the rows.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.BeanLabelBase;
import com.garveria.jsz.safedoctor.entity.PatientPerson;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.MiscUtils;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectManagingPatientsActivity extends BaseActivity {
    private static final String TAG = "SelectedPatient";
    @BindView(R.id.ll_search_title)
    LinearLayout mLlSearchTitle;
    @BindView(R.id.ll_expand_state)
    LinearLayout mLlExpandState;
    @BindView(R.id.iv_expand_state)
    ImageView mIvExpandState;
    @BindView(R.id.tv_expand_state)
    TextView mTvExpandState;
    @BindView(R.id.tv_expand_state_empty)
    TextView mTvExpandStateEmpty;
    /**
     * Rows shown in mRvList. Each row carries its selectedAll code, its open state and, once
     * fetched, its patient list; the Next button and stateJudgment read all of their state from
     * here.
     */
    private List<BeanLabelBase> mBeanLabelBasesList = new ArrayList<>();
    /**
     * Loaded with the same BeanLabelBase objects as mBeanLabelBasesList, in the same order, so
     * index i names the same row in both lists; select-all reads a row's id arrays through this
     * list by index.
     */
    private List<BeanLabelBase> mAllBeanLabelBasesList = new ArrayList<>();
    @BindView(R.id.tv_select_content)
    TextView mTvSelectContent;
    @BindView(R.id.ll_select_all)
    LinearLayout mLLSelectAll;
    @BindView(R.id.iv_selected_all_patient)
    ImageView mIvSelectAllPatient;
    @BindView(R.id.tv_next)
    TextView mTvNext;
    @BindView(R.id.et_searcb)
    EditText mEtSearcb;
    @BindView(R.id.sc_content)
    ScrollView mScContent;
    @BindView(R.id.ll_bottom_content)
    LinearLayout mLlBottomContent;
    @BindView(R.id.ll_empty_view)
    LinearLayout mLLEmptyView;
    @BindView(R.id.ll_add_tag)
    LinearLayout mLLAddTag;
    @BindView(R.id.recycler)
    RecyclerView mRvList;
    /**
     * Single adapter over mBeanLabelBasesList; row-level changes are pushed through
     * notifyItemChanged or notifyDataSetChanged on it.
     */
    private MyTeamAdapter mTeamAdapter;
    /**
     * Reassigned each time a child patient list is bound, so it only ever refers to the adapter of
     * the most recently bound group.
     */
    private MyChildrenAdapter mChildrenAdapter;
    @BindView(R.id.ll_screen)
    LinearLayout mLlScreen;
    @BindView(R.id.iv)
    ImageView mIv;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.rl_search_patient)
    RelativeLayout mRlSearchPatient;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    /**
     * Progress overlay looked up by id in initView; it is shown over the content while a list or
     * send request runs.
     */
    private FrameLayout mFlProgress;
    //CKD分期筛选
    @BindView(R.id.ll_ckd)
    LinearLayout mLlCkd;
    @BindView(R.id.iv_ckd_select)
    ImageView mIvCkdSelect;
    @BindView(R.id.ll_end_stage)
    LinearLayout mLlEndStage;
    @BindView(R.id.iv_end_stage_select)
    ImageView mIvEndStageSelect;
    @BindView(R.id.tv_end_stage_select)
    TextView mTvEndStageSelect;
    @BindView(R.id.ll_no_end_stage)
    LinearLayout mLlNoEndStage;
    @BindView(R.id.iv_no_end_stage_select)
    ImageView mIvNoEndStageSelect;
    @BindView(R.id.tv_no_end_stage_select)
    TextView mTvNoEndStageSelect;
    private CkdAdapter mCkdAdapter;
    @BindView(R.id.rv_ckd_list)
    RecyclerView mRvCkdList;
    /**
     * Working copy of the stage labels that the drawer edits; initialDrawerLayout rebuilds it from
     * mRealCkdBeanLabelList each time the drawer opens.
     */
    private List<BeanLabelBase> mCkdBeanLabelList = new ArrayList<>();
    /**
     * Saved stage labels. Save and Reset copy the working items in here, and the next drawer
     * opening makes fresh copies from them, so unsaved drawer edits are dropped.
     */
    private List<BeanLabelBase> mRealCkdBeanLabelList = new ArrayList<>();
    //CKD分期类型（1,2,3）
    private String mCkdType = "";
    /**
     * Saved stage filter, sent as 'ckd' with every unsearched list request; an empty value means
     * no stage filter.
     */
    private String mCkdRealType = "";
    /**
     * Saved stage label text. The two fixed shortcut names tell initialDrawerLayout which shortcut
     * to reselect; any other value means individual stages were picked.
     */
    private String mCKDName = "";
    @BindView(R.id.rv_treatment_list)
    RecyclerView mRvTreatmentList;
    private TreatmentAdapter mTreatmentAdapter;
    /**
     * Working treatment labels that the drawer edits; they are rebuilt from mRealTreatmentBeanList
     * when the drawer opens.
     */
    private List<BeanLabelBase> mTreatmentBeanList = new ArrayList<>();
    /**
     * Saved treatment labels, copied from the working list by Save and Reset.
     */
    private List<BeanLabelBase> mRealTreatmentBeanList = new ArrayList<>();
    private String mTreatmentType = "";//治疗方式 0 未确定 1 药物 2 腹膜透析 3 血液透析 4 肾移植
    @BindView(R.id.ll_group)
    LinearLayout mLlGroup;
    @BindView(R.id.rv_group_list)
    RecyclerView mRvGroupList;
    private GroupTagAdapter mGroupAdapter;
    /**
     * Tag labels currently displayed by mGroupAdapter, either the first six or all of them
     * depending on the expand toggle.
     */
    private List<BeanLabelBase> mGroupBeanList = new ArrayList<>();
    /**
     * Full working list of tag labels. Save reads the selections from here, so tags hidden by the
     * six-item collapse still count.
     */
    private List<BeanLabelBase> mGroupTempBeanList = new ArrayList<>();
    /**
     * Saved tag labels; initialDrawerLayout builds the displayed and full working lists from this
     * one.
     */
    private List<BeanLabelBase> mRealGroupBeanList = new ArrayList<>();
    @BindView(R.id.tv_reset)
    TextView mTvReset;
    @BindView(R.id.tv_save)
    TextView mTvSave;
    /**
     * Trimmed search text. A team-list response is ignored unless it was requested for this exact
     * text, and a non-empty value blanks every filter parameter in list requests.
     */
    private String mSearchContent = "";
    private Context mContext;
    @BindView(R.id.rv_kidney_disease_list)
    RecyclerView mRvKidneyDiseaseList;
    private DiseaseAdapter mDiseaseAdapter;
    @BindView(R.id.tv_kidney_disease)
    TextView mTvKidneyDisease;
    @BindView(R.id.tv_no_disease)
    TextView mTvNoDisease;
    @BindView(R.id.tv_other_disease)
    TextView mTvOtherDisease;
    private OtherDiseaseAdapter mOtherDiseaseAdapter;
    @BindView(R.id.rv_other_disease_list)
    RecyclerView mRvOtherDiseaseList;
    private List<BeanLabelBase> mKidneyDiseaseBeanList = new ArrayList<>();
    private List<BeanLabelBase> mRealKidneyDiseaseBeanList = new ArrayList<>();
    private List<BeanLabelBase> mOtherDiseaseBeanList = new ArrayList<>();
    private List<BeanLabelBase> mRealOtherDiseaseBeanList = new ArrayList<>();
    /**
     * Saved comma-joined disease codes of the ticked kidney-disease items, sent as 'icdCode'.
     */
    private String mIcdCode = "";
    /**
     * Saved comma-joined other-diagnosis names, sent as 'other'.
     */
    private String mOtherDisease = "";
    /**
     * Saved comma-joined tag names, sent as 'tagName'.
     */
    private String mTagName = "";
    /**
     * Which disease tabs were active at the last Save; initialDrawerLayout uses these to restore
     * the tab and list visibility.
     */
    private boolean mIsDisease = false;
    private boolean mIsOtherDisease = false;
    private boolean mIsNoDisease = false;
    /**
     * '-1' when the no-diagnosis option was saved, otherwise empty; sent as 'noDiagnosis'.
     */
    private String mNoDiagnosis = "";
    /**
     * Becomes true once the filter-option request ends, whether it succeeds or fails. The drawer
     * only opens after that, because its group and disease lists come from that response.
     */
    private boolean isRequesnnterface=false;
    /**
     * News items from the launching Intent. When this is non-null, Next sends them through
     * sendHealthEducationNews, and msgPush later uses them for the push text.
     */
    private Serializable newslists ;
    /**
     * Notification text from the launching Intent. When it is non-null, Next sends it through
     * sendDoctorNotify.
     */
    private String context;
    /**
     * Reset and Save set this to false just before clearing the search box, so that one
     * programmatic text change is not recorded as a user search; the text watcher then sets it
     * back to true.
     */
    private boolean isSearch=true;
    /**
     * Selects which behavior codes are reported; most reports only happen for the 'manager' value.
     */
    private String intentFlag;
    /**
     * Besides returning the title, reads the three Intent extras into fields that decide which
     * send request Next makes and which behavior codes are reported.
     */
    @Override
    public String getTitleName() {
            newslists= getIntent().getSerializableExtra("newslists");
            context = getIntent().getStringExtra("context");
            intentFlag = getIntent().getStringExtra("intentFlag");

        return "选择患者";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_select_managing_patients;
    }

    @Override
    protected String getSaveName() {
        return "";
    }

    /**
     * Sets up the five drawer filter lists and their tap handlers, seeds the fixed stage and
     * treatment options, and attaches the search watcher. The working and saved lists get separate
     * objects holding the same values, so the first Save or Reset is the first time they share
     * items.
     */
    @Override
    public void initView(View view) {
        mContext=this;
        // The overlay is not bound by ButterKnife; it is looked up here and later brought to the
        // front before each request.
        mFlProgress = (FrameLayout) findViewById(R.id.fl_progress);
        //CKD分期筛选
        mRvCkdList.setNestedScrollingEnabled(false);
        // Stage labels are laid out in a three-column grid; treatment and tag labels below use the
        // same layout.
        mRvCkdList.setLayoutManager(new GridLayoutManager(this, 3));
        mCkdAdapter = new CkdAdapter(R.layout.item_ckd_label_new, mCkdBeanLabelList);
        mRvCkdList.setAdapter(mCkdAdapter);
        //治疗方式筛选
        mRvTreatmentList.setNestedScrollingEnabled(false);
        mRvTreatmentList.setLayoutManager(new GridLayoutManager(this, 3));
        mTreatmentAdapter = new TreatmentAdapter(R.layout.item_ckd_label, mTreatmentBeanList);
        mRvTreatmentList.setAdapter(mTreatmentAdapter);
        //我的分组筛选
        mRvGroupList.setNestedScrollingEnabled(false);
        mRvGroupList.setLayoutManager(new GridLayoutManager(this, 3));
        mGroupAdapter = new GroupTagAdapter(R.layout.item_ckd_label_new, mGroupBeanList);
        mRvGroupList.setAdapter(mGroupAdapter);
        //当前疾病筛选
        mRvKidneyDiseaseList.setNestedScrollingEnabled(false);
        mRvKidneyDiseaseList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mDiseaseAdapter = new DiseaseAdapter(R.layout.item_disease_select, mKidneyDiseaseBeanList);
        mRvKidneyDiseaseList.setAdapter(mDiseaseAdapter);
        //其他疾病筛选
        mRvOtherDiseaseList.setNestedScrollingEnabled(false);
        mRvOtherDiseaseList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mOtherDiseaseAdapter = new OtherDiseaseAdapter(R.layout.item_disease_select, mOtherDiseaseBeanList);
        mRvOtherDiseaseList.setAdapter(mOtherDiseaseAdapter);
        //CKD分期筛选list数据
        mCkdBeanLabelList.clear();
        mRealCkdBeanLabelList.clear();
        // The third argument is the stage code that Save joins into the 'ckd' filter, read back
        // through getCenterId, and initialDrawerLayout copies it into the rebuilt labels.
        mCkdBeanLabelList.add(new BeanLabelBase("CKD1期",false,"1"));
        mCkdBeanLabelList.add(new BeanLabelBase("CKD2期",false,"2"));
        mCkdBeanLabelList.add(new BeanLabelBase("CKD3期",false,"3"));
        mCkdBeanLabelList.add(new BeanLabelBase("CKD4期",false,"4"));
        mCkdBeanLabelList.add(new BeanLabelBase("CKD5期",false,"5"));
        // The no-stage label has code '0'. The click handler below makes it exclusive with the
        // numbered stages.
        mCkdBeanLabelList.add(new BeanLabelBase("暂无分期",false,"0"));

        mRealCkdBeanLabelList.add(new BeanLabelBase("CKD1期",false,"1"));
        mRealCkdBeanLabelList.add(new BeanLabelBase("CKD2期",false,"2"));
        mRealCkdBeanLabelList.add(new BeanLabelBase("CKD3期",false,"3"));
        mRealCkdBeanLabelList.add(new BeanLabelBase("CKD4期",false,"4"));
        mRealCkdBeanLabelList.add(new BeanLabelBase("CKD5期",false,"5"));
        // The saved list starts with equal but separate objects, so taps in the drawer before the
        // first Save do not change it.
        mRealCkdBeanLabelList.add(new BeanLabelBase("暂无分期",false,"0"));
        //治疗方式list数据
        /*1 药物 2 腹膜透析 3 血液透析 4 肾移植 6，干细胞移植*/
        mTreatmentBeanList.add(new BeanLabelBase("药物治疗",false,"1"));
        mTreatmentBeanList.add(new BeanLabelBase("腹膜透析",false,"2"));
        mTreatmentBeanList.add(new BeanLabelBase("血液透析",false,"3"));
        mTreatmentBeanList.add(new BeanLabelBase("肾移植",false,"4"));
        mTreatmentBeanList.add(new BeanLabelBase("干细胞移植",false,"6"));
        mTreatmentBeanList.add(new BeanLabelBase("暂未确定",false,"0"));

        mRealTreatmentBeanList.add(new BeanLabelBase("药物治疗",false,"1"));
        mRealTreatmentBeanList.add(new BeanLabelBase("腹膜透析",false,"2"));
        mRealTreatmentBeanList.add(new BeanLabelBase("血液透析",false,"3"));
        mRealTreatmentBeanList.add(new BeanLabelBase("肾移植",false,"4"));
        mRealTreatmentBeanList.add(new BeanLabelBase("干细胞移植",false,"6"));
        mRealTreatmentBeanList.add(new BeanLabelBase("暂未确定",false,"0"));
        // Every change to the search text reloads the group list, including the programmatic
        // setText("") done by Reset and Save, which is how saved filters take effect.
        mEtSearcb.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //查询用户
                mSearchContent = mEtSearcb.getText().toString().trim();
                getTeamListForSendMsg(mSearchContent);
                // Typing records the search on the server; a change caused by Reset or Save skips
                // the recording and only restores the flag for the next real edit.
                if(isSearch){
                    //记录患者搜索内容
                    addSearchContent(mSearchContent);
                    if ("manager".equals(intentFlag)){
                        BehaviorReporter.recordBehavior(mContext,"03001201");
                    }
                }else {
                    isSearch=true;
                }


            }


        });

        //CKD分期筛选list监听
        mCkdAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // Any tap on a stage label switches the stage section to individual-stage mode and
            // clears the two shortcut buttons, so mode and labels stay consistent when Save reads
            // them.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BeanLabelBase beanLabelBase = mCkdBeanLabelList.get(position);
                if (beanLabelBase == null) {
                    return;
                }
                mIvNoEndStageSelect.setSelected(false);
                mIvEndStageSelect.setSelected(false);
                mIvCkdSelect.setSelected(true);
                // The no-stage label toggles itself and clears every other label; any numbered
                // label toggles itself and clears only the no-stage label. For example, with
                // stages 2 and 3 ticked, tapping no-stage leaves only no-stage ticked, and tapping
                // stage 4 next gives stage 4 alone.
                if ("暂无分期".equals(beanLabelBase.getName())){
                    for (int i = 0; i < mCkdBeanLabelList.size(); i++) {
                        if ("暂无分期".equals(mCkdBeanLabelList.get(i).getName())){
                            if (mCkdBeanLabelList.get(i).isSelected()){
                                mCkdBeanLabelList.get(i).setSelected(false);
                            }else {
                                mCkdBeanLabelList.get(i).setSelected(true);
                            }
                        }else {
                            mCkdBeanLabelList.get(i).setSelected(false);
                        }
                    }
                }else {
                    for (int i = 0; i < mCkdBeanLabelList.size(); i++) {
                        if (i == position) {
                            if (mCkdBeanLabelList.get(i).isSelected()) {
                                mCkdBeanLabelList.get(i).setSelected(false);
                            } else {
                                mCkdBeanLabelList.get(i).setSelected(true);
                            }
                        }else{
                            if ("暂无分期".equals(mCkdBeanLabelList.get(i).getName())){
                                mCkdBeanLabelList.get(i).setSelected(false);
                            }
                        }
                    }
                }
                // The whole list is refreshed because one tap can change several labels.
                mCkdAdapter.notifyDataSetChanged();
            }
        });

        //治疗方式list监听
        mTreatmentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // Treatment labels toggle one at a time and can be combined freely; the loop only
            // changes the tapped index.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BeanLabelBase beanLabelBase = mTreatmentBeanList.get(position);
                if (beanLabelBase == null) {
                    return;
                }

                for (int i = 0; i < mTreatmentBeanList.size(); i++) {
                    if (i == position) {
                        if (mTreatmentBeanList.get(i).isSelected()) {
                            mTreatmentBeanList.get(i).setSelected(false);
                        } else {
                            mTreatmentBeanList.get(i).setSelected(true);
                        }
                    }
                }
                mTreatmentAdapter.notifyDataSetChanged();
            }
        });

        //我的分组list监听
        mGroupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // The displayed list holds the first entries of mGroupTempBeanList in the same order,
            // so the same index is toggled in both. After the expand toggle they are separate
            // copies, and updating only one would lose the tap when Save reads the full list.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BeanLabelBase beanLabelBase = mGroupBeanList.get(position);
                if (beanLabelBase == null) {
                    return;
                }

                for (int i = 0; i < mGroupBeanList.size(); i++) {
                    if (i == position) {
                        if (mGroupBeanList.get(i).isSelected()) {
                            mGroupTempBeanList.get(i).setSelected(false);
                            mGroupBeanList.get(i).setSelected(false);
                        } else {
                            mGroupTempBeanList.get(i).setSelected(true);
                            mGroupBeanList.get(i).setSelected(true);
                        }
                    }
                }
                // Only the tapped tag changes, so a single-item refresh is enough.
                mGroupAdapter.notifyItemChanged(position);
            }
        });

        // The info icon shows up only on tags whose text is cut off (see GroupTagAdapter); tapping
        // it shows the full tag name in a toast.
        mGroupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                BeanLabelBase beanLabelBase = mGroupBeanList.get(position);
                if (beanLabelBase == null) {
                    return;
                }
                if (view.getId() == R.id.iv_press) {
                    Toast.makeText(SelectManagingPatientsActivity.this, beanLabelBase.getTagName(), Toast.LENGTH_LONG).show();
                }
            }
        });

        //疾病list监听
        mDiseaseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // Kidney-disease items toggle independently; Save later collects every ticked item's
            // code.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BeanLabelBase beanLabelBase = mKidneyDiseaseBeanList.get(position);
                if (beanLabelBase == null) {
                    return;
                }

                for (int i = 0; i < mKidneyDiseaseBeanList.size(); i++) {
                    if (i == position) {
                        if (mKidneyDiseaseBeanList.get(i).isSelected()) {
                            mKidneyDiseaseBeanList.get(i).setSelected(false);
                        } else {
                            mKidneyDiseaseBeanList.get(i).setSelected(true);
                        }
                    }

                }
                mDiseaseAdapter.notifyDataSetChanged();
            }
        });
        // Other-diagnosis items toggle independently, just like the kidney-disease list.
        mOtherDiseaseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BeanLabelBase beanLabelBase = mOtherDiseaseBeanList.get(position);
                if (beanLabelBase == null) {
                    return;
                }

                for (int i = 0; i < mOtherDiseaseBeanList.size(); i++) {
                    if (i == position) {
                        if (mOtherDiseaseBeanList.get(i).isSelected()) {
                            mOtherDiseaseBeanList.get(i).setSelected(false);
                        } else {
                            mOtherDiseaseBeanList.get(i).setSelected(true);
                        }
                    }

                }
                mOtherDiseaseAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    /**
     * The order matters here: the top-bar listener and the row adapter must exist before
     * getTeamListForSendMsg's response notifies mTeamAdapter. The filter-option request runs
     * alongside the first, unfiltered, unsearched load.
     */
    @Override
    protected void initData() {
        inittopbar();
        initview();
        getIcdCodeAndTagName();
        getTeamListForSendMsg("");
    }

    /**
     * Wires the select-all toggle. Its direction depends on the label text that stateJudgment last
     * wrote, and it always ends by refreshing the rows and calling stateJudgment again.
     */
    private void inittopbar() {
        mLLSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("全选".equals(mTvSelectContent.getText().toString().trim())) {
                    if ("manager".equals(intentFlag)){
                        BehaviorReporter.recordBehavior(mContext,"03001208");
                    }
                    //点击全选
                    for (int i = 0; i < mBeanLabelBasesList.size(); i++) {
                        mBeanLabelBasesList.get(i).setSelected(true);
                        mBeanLabelBasesList.get(i).setSelectedAll("1");

                        if (mBeanLabelBasesList.get(i).getPatientPersonList() != null && mBeanLabelBasesList.get(i).getPatientPersonList().size() != 0) {
                            List<PatientPerson> personList = mBeanLabelBasesList.get(i).getPatientPersonList();
                            for (int j = 0; j < personList.size(); j++) {
                                personList.get(j).setSelected(true);
                            }
                            mBeanLabelBasesList.get(i).setPatientPersonList(personList);
                        } else {
                            // The id array depends on row type: '1' uses patIdArr, '3' uses
                            // ksIdArr, and anything else uses dpIdArr. They are read through
                            // mAllBeanLabelBasesList, which holds the same row object at index i.
                            if ("1".equals(mAllBeanLabelBasesList.get(i).getType())) {
                                List<BeanLabelBase.PatIdArrBean> patIdArr = mAllBeanLabelBasesList.get(i).getPatIdArr();
                                List<PatientPerson> patientPersonList = new ArrayList<>();
                                for (int m = 0; m < patIdArr.size(); m++) {
                                    // Each id is stored as a start part and an end part and
                                    // rebuilt by joining them; for example, parts '12' and '34'
                                    // give '1234'. The user id is rebuilt the same way.
                                    String patientId = patIdArr.get(m).getPatIdStart() + patIdArr.get(m).getPatIdEnd();
                                    String patientUserId = patIdArr.get(m).getPatUserIdStart() + patIdArr.get(m).getPatUserIdEnd();
                                    PatientPerson patientPerson = new PatientPerson(patientId, patientUserId, true);
                                    patientPersonList.add(patientPerson);
                                    mBeanLabelBasesList.get(i).setPatientPersonList(patientPersonList);
                                }
                            } else if ("3".equals(mAllBeanLabelBasesList.get(i).getType())) {
                                List<BeanLabelBase.PatIdArrBean> patIdArr = mAllBeanLabelBasesList.get(i).getKsIdArr();
                                List<PatientPerson> patientPersonList = new ArrayList<>();
                                for (int m = 0; m < patIdArr.size(); m++) {
                                    String patientId = patIdArr.get(m).getPatIdStart() + patIdArr.get(m).getPatIdEnd();
                                    String patientUserId = patIdArr.get(m).getPatUserIdStart() + patIdArr.get(m).getPatUserIdEnd();
                                    PatientPerson patientPerson = new PatientPerson(patientId, patientUserId, true);
                                    patientPersonList.add(patientPerson);
                                    mBeanLabelBasesList.get(i).setPatientPersonList(patientPersonList);
                                }
                            } else {
                                List<BeanLabelBase.PatIdArrBean> patIdArr = mAllBeanLabelBasesList.get(i).getDpIdArr();
                                List<PatientPerson> patientPersonList = new ArrayList<>();
                                for (int m = 0; m < patIdArr.size(); m++) {
                                    String patientId = patIdArr.get(m).getPatIdStart() + patIdArr.get(m).getPatIdEnd();
                                    String patientUserId = patIdArr.get(m).getPatUserIdStart() + patIdArr.get(m).getPatUserIdEnd();
                                    PatientPerson patientPerson = new PatientPerson(patientId, patientUserId, true);
                                    patientPersonList.add(patientPerson);
                                    mBeanLabelBasesList.get(i).setPatientPersonList(patientPersonList);
                                }
                            }
                        }
                    }
                } else {
                    //点击取消全选
                    if ("manager".equals(intentFlag)){
                        BehaviorReporter.recordBehavior(mContext,"03001209");
                    }
                    // Deselecting marks every row '2' and unticks any fetched patients. Rows never
                    // expanded just keep whatever list they hold.
                    for (int i = 0; i < mBeanLabelBasesList.size(); i++) {
                        mBeanLabelBasesList.get(i).setSelectedAll("2");
                        mBeanLabelBasesList.get(i).setSelected(false);
                        if (mBeanLabelBasesList.get(i).getPatientPersonList() != null && mBeanLabelBasesList.get(i).getPatientPersonList().size() > 0) {
                            List<PatientPerson> personList = mBeanLabelBasesList.get(i).getPatientPersonList();
                            for (int j = 0; j < personList.size(); j++) {
                                personList.get(j).setSelected(false);
                            }
                            mBeanLabelBasesList.get(i).setPatientPersonList(personList);
                        }
                    }
                }
                mTeamAdapter.notifyDataSetChanged();
                stateJudgment();
            }
        });
    }


    /**
     * Sets up the row list, the Next button and row expansion. Next starts out selected, which
     * stateJudgment uses to mean that nothing is chosen, so a send cannot happen before any pick.
     */
    private void initview() {
        mTvNext.setSelected(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(linearLayoutManager);
        mTeamAdapter = new MyTeamAdapter(R.layout.item_team_select_new, mBeanLabelBasesList);
        mRvList.setAdapter(mTeamAdapter);
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending needs both that something is chosen (Next not selected) and that no list
                // request is running (its tag is set to 'false' while one runs).
                if (!mTvNext.isSelected() && !"false".equals(mTvNext.getTag())) {
                    JSONArray jsonArray = new JSONArray();
                    String userId1 = "";
                    String userId2 = "";
                    for (int i = 0; i < mBeanLabelBasesList.size(); i++) {
                        // Only rows that are fully selected ('1') or partly selected ('3') add an
                        // entry to choseInfo.
                        if ("3".equals(mBeanLabelBasesList.get(i).getSelectedAll())|| "1".equals(mBeanLabelBasesList.get(i).getSelectedAll())) {
                            JSONObject jsonObject = new JSONObject();
                            // Department rows send their groupId as both teamId and groupId, under
                            // a fixed name and type '6'; every other row sends its own teamId,
                            // name and type.
                            if ("3".equals(mBeanLabelBasesList.get(i).getType())){
                                jsonObject.put("teamId", mBeanLabelBasesList.get(i).getGroupId());
                                jsonObject.put("groupId", mBeanLabelBasesList.get(i).getGroupId());
                                jsonObject.put("name", "科室患者");
                                jsonObject.put("type", "6");
                            }else {
                                jsonObject.put("teamId", mBeanLabelBasesList.get(i).getTeamId());
                                jsonObject.put("name", mBeanLabelBasesList.get(i).getName());
                                jsonObject.put("type", mBeanLabelBasesList.get(i).getType());
                            }
                            String patientAllId = "";
                            String patientAllUserId = "";
                            // A row with fetched patients sends only its ticked ones, comma-joined
                            // in list order; for example, ticked A and C out of A, B, C give
                            // pLists 'A,C'. Their user ids also go into userId1 when the patient's
                            // teamId is the linked-patient marker, and into userId2 otherwise,
                            // each with a trailing comma.
                            if (mBeanLabelBasesList.get(i).getPatientPersonList() != null && mBeanLabelBasesList.get(i).getPatientPersonList().size() > 0) {
                                List<PatientPerson> personList = mBeanLabelBasesList.get(i).getPatientPersonList();
                                for (int j = 0; j < personList.size(); j++) {
                                    if (personList.get(j).isSelected()) {
                                        if (!TextUtils.isEmpty(patientAllId)) {
                                            patientAllId += ",";
                                            patientAllUserId += ",";
                                        }
                                        patientAllId += personList.get(j).getPatientId();
                                        patientAllUserId += personList.get(j).getPatientUserId();
                                        if ("我关联的患者".equals(personList.get(j).getTeamId())) {
                                            userId1 += personList.get(j).getPatientUserId() + ",";
                                        } else {
                                            userId2 += personList.get(j).getPatientUserId() + ",";
                                        }

                                    }
                                }
                            } else {
                                // A row that was never expanded can only contribute when it is
                                // fully selected. Its ids then come from the type's id array,
                                // joined with commas and no trailing comma.
                                if ("1".equals(mBeanLabelBasesList.get(i).getSelectedAll())) {
                                    if ("2".equals(mBeanLabelBasesList.get(i).getType()) && mBeanLabelBasesList.get(i).getDpIdArr().size() > 0) {
                                        for (int j = 0; j < mBeanLabelBasesList.get(i).getDpIdArr().size(); j++) {
                                            BeanLabelBase.PatIdArrBean patIdArrBean = mBeanLabelBasesList.get(i).getDpIdArr().get(j);
                                            patientAllId += patIdArrBean.getPatIdStart() + patIdArrBean.getPatIdEnd();
                                            patientAllUserId += patIdArrBean.getPatUserIdStart() + patIdArrBean.getPatUserIdEnd();
                                            if (j != mBeanLabelBasesList.get(i).getDpIdArr().size() - 1) {
                                                patientAllId += ",";
                                                patientAllUserId += ",";
                                            }
                                        }
                                    } else if ("3".equals(mBeanLabelBasesList.get(i).getType()) && mBeanLabelBasesList.get(i).getKsIdArr().size() > 0) {
                                        for (int j = 0; j < mBeanLabelBasesList.get(i).getKsIdArr().size(); j++) {
                                            BeanLabelBase.PatIdArrBean patIdArrBean = mBeanLabelBasesList.get(i).getKsIdArr().get(j);
                                            patientAllId += patIdArrBean.getPatIdStart() + patIdArrBean.getPatIdEnd();
                                            patientAllUserId += patIdArrBean.getPatUserIdStart() + patIdArrBean.getPatUserIdEnd();
                                            if (j != mBeanLabelBasesList.get(i).getKsIdArr().size() - 1) {
                                                patientAllId += ",";
                                                patientAllUserId += ",";
                                            }
                                        }
                                    } else if (mBeanLabelBasesList.get(i).getPatIdArr().size() > 0) {
                                        for (int j = 0; j < mBeanLabelBasesList.get(i).getPatIdArr().size(); j++) {
                                            BeanLabelBase.PatIdArrBean patIdArrBean = mBeanLabelBasesList.get(i).getPatIdArr().get(j);
                                            patientAllId += patIdArrBean.getPatIdStart() + patIdArrBean.getPatIdEnd();
                                            patientAllUserId += patIdArrBean.getPatUserIdStart() + patIdArrBean.getPatUserIdEnd();
                                            if (j != mBeanLabelBasesList.get(i).getPatIdArr().size() - 1) {
                                                patientAllId += ",";
                                                patientAllUserId += ",";
                                            }
                                        }
                                    }
                                }

                            }
                            jsonObject.put("pLists", patientAllId);
                            jsonObject.put("mUserIdList", patientAllUserId);
                            if (!TextUtils.isEmpty(patientAllId)) {//有选中的病人 才发给后台
                                jsonArray.add(jsonObject);
                            }

                        }

                    }
                    // Which request runs depends on the Intent extras; if both extras are present,
                    // both requests are sent with the same choseInfo.
                    if (newslists != null) {
                        sendHealthEducationNews(jsonArray, userId1, userId2);
                    }
                    if (context != null  ) {
                        sendDoctorNotify(jsonArray);
                    }
                    if ("manager".equals(intentFlag)){
                        BehaviorReporter.recordBehavior(mContext,"03001210");
                    }
                }
            }

        });
        // Tapping a row toggles its expansion. Collapsing hides the child area, and expanding
        // clears it and rebuilds the patient list through addListView.
        mTeamAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LinearLayout ll_item_parent = (LinearLayout) view.findViewById(R.id.ll_tag_item);
                ImageView iv_team_row = (ImageView) view.findViewById(R.id.iv_team_row);
                ll_item_parent.setVisibility(View.VISIBLE);
                if ("true".equals(mBeanLabelBasesList.get(position).getIsOpen())) {
                    mBeanLabelBasesList.get(position).setIsOpen("false");
                    iv_team_row.setImageDrawable(getResources().getDrawable(R.drawable.icon_huanzhe_xiala1));
                    ll_item_parent.setVisibility(View.GONE);

                } else {
                    mBeanLabelBasesList.get(position).setIsOpen("true");
                    iv_team_row.setImageDrawable(getResources().getDrawable(R.drawable.icon_huanzhe_xiala3));
                    // Removing the old children means addListView always creates and attaches a
                    // fresh RecyclerView on this path.
                    ll_item_parent.removeAllViews();
                    // Team rows pass a null type, linked-patient rows pass 'docPat', and
                    // department rows pass 'ks' together with their groupId, which the patient
                    // request sends to the server.
                    String type = null;
                    String groupId = "";
                    if ("2".equals(mBeanLabelBasesList.get(position).getType())) {
                        type = "docPat";
                    } else if ("3".equals(mBeanLabelBasesList.get(position).getType())) {
                        groupId = mBeanLabelBasesList.get(position).getGroupId();
                        type="ks";
                    }
                    addListView(ll_item_parent, position, mBeanLabelBasesList.get(position).getTeamId(), type,groupId);

                }
            }

        });
    }

    /**
     * Shows a row's patients under ll_parent. If the row already holds a fetched, non-empty list,
     * that list is bound directly (reusing an existing child RecyclerView so the views do not
     * stack); otherwise the patients are requested and attached when the response arrives.
     */
    private void addListView(LinearLayout ll_parent, int parentPosition, String teamId, String type,String groupId) {

        RecyclerView rvList = new RecyclerView(this);
        rvList.setFocusable(false);
        rvList.setFocusableInTouchMode(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(linearLayoutManager);
        if (mBeanLabelBasesList != null&&mBeanLabelBasesList.size()>0){
            if (mBeanLabelBasesList.get(parentPosition).getPatientPersonList() != null && mBeanLabelBasesList.get(parentPosition).getPatientPersonList().size() > 0
                    && mBeanLabelBasesList.get(parentPosition).isGainPatientContent()) {
                List<PatientPerson> patientPersonList = mBeanLabelBasesList.get(parentPosition).getPatientPersonList();
                // A child list already exists when convert rebinds an open row, so the new adapter
                // is set on it instead of adding a second list.
                if (ll_parent.getChildCount() > 0) {
                    RecyclerView recyclerView = (RecyclerView) ll_parent.getChildAt(0);
                    recyclerView.setFocusableInTouchMode(false);
                    mChildrenAdapter = new MyChildrenAdapter(R.layout.item_my_patient_list_new, patientPersonList);
                    mChildrenAdapter.setHasStableIds(true);
                    recyclerView.setAdapter(mChildrenAdapter);
                } else {
                    mChildrenAdapter = new MyChildrenAdapter(R.layout.item_my_patient_list_new, patientPersonList);
                    mChildrenAdapter.setHasStableIds(true);
                    rvList.setAdapter(mChildrenAdapter);
                    ll_parent.addView(rvList);

                }
            } else {
                getPatientListForSendMsg(teamId, type, rvList, ll_parent, parentPosition,groupId);
            }
        }else {
            getPatientListForSendMsg(teamId, type, rvList, ll_parent, parentPosition,groupId);
        }

    }


    /**
     * Binds one group row: its name with a type-specific patient count, the expand arrow, the row
     * checkbox, and, for open rows with fetched patients, the nested patient list.
     */
    public class MyTeamAdapter extends BaseQuickAdapter<BeanLabelBase, BaseViewHolder> {

        public MyTeamAdapter(int layoutResId, @Nullable List<BeanLabelBase> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final BeanLabelBase item) {
            // The count comes from dpCount for linked-patient rows, ksCount for department rows
            // and patCount for the rest, the same fields that getTeamListForSendMsg checks when it
            // drops empty rows.
            if ("2".equals(item.getType())){
                helper.setText(R.id.tv_team_name, item.getName() +"("+ item.getDpCount()+")");
            }else  if ("3".equals(item.getType())){
                helper.setText(R.id.tv_team_name, item.getName() +"("+ item.getKsCount()+")");
            } else {
                helper.setText(R.id.tv_team_name, item.getName() +"("+ item.getPatCount()+")");
            }
            helper.setTextColor(R.id.tv_team_name, Color.parseColor("#000000"))
                    .setImageResource(R.id.iv_team_row, "true".equals(item.getIsOpen()) ? R.drawable.icon_huanzhe_xiala3 : R.drawable.icon_huanzhe_xiala1);
            //选择
            helper.getView(R.id.iv_is_selected).setSelected(item.isSelected());

            final LinearLayout llTagItem = (LinearLayout) helper.getView(R.id.ll_tag_item);
            // The child list is rebuilt only when the row is open and its patients were fetched;
            // an open row whose request has not returned yet is hidden on rebind.
            if (mBeanLabelBasesList.get(helper.getAdapterPosition()).getPatientPersonList() != null && mBeanLabelBasesList.get(helper.getAdapterPosition()).getPatientPersonList().size() > 0 &&
                    mBeanLabelBasesList.get(helper.getAdapterPosition()).isGainPatientContent() &&
                    "true".equals(mBeanLabelBasesList.get(helper.getAdapterPosition()).getIsOpen())) {
                llTagItem.setVisibility(View.VISIBLE);
                String userId = null;
                String groupId2="";
                if ("2".equals(item.getType())) {
                    userId = "docPat";
                }else if ("3".equals(item.getType())){
                    groupId2=item.getGroupId();
                    userId = "ks";
                }
                addListView(llTagItem,helper.getAdapterPosition(),item.getTeamId(),userId,groupId2);
            } else {
                llTagItem.setVisibility(View.GONE);
            }


            // The row checkbox. It finds the row's index by matching name, teamId and type rather
            // than by holder position, and falls back to index 0 when nothing matches.
            helper.getView(R.id.iv_is_selected).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int parentPosition = 0;
                    List<PatientPerson> patientPersonList = new ArrayList<>();
                    for (int i = 0; i < mBeanLabelBasesList.size(); i++) {
                        if (mBeanLabelBasesList.get(i).getName().equals(item.getName()) && mBeanLabelBasesList.get(i).getTeamId().equals(item.getTeamId()) && mBeanLabelBasesList.get(i).getType().equals(item.getType())) {
                            parentPosition = i;
                            patientPersonList = mBeanLabelBasesList.get(i).getPatientPersonList();
                            break;
                        }
                    }
                    // With fetched patients, ticking or unticking the row sets every patient the
                    // same way and sets the row to '1' or '2'. The child RecyclerView then gets a
                    // new adapter so the patient checkboxes redraw at once.
                    if (patientPersonList != null && patientPersonList.size() > 0) {
                        if (item.isSelected()) {
                            //uncheck
                            item.setSelected(false);
                            helper.getView(R.id.iv_is_selected).setSelected(false);
                            if (mBeanLabelBasesList.get(parentPosition).getTeamId().equals(item.getTeamId()) && mBeanLabelBasesList.get(parentPosition).getType().equals(item.getType())) {
                                for (int i = 0; i < patientPersonList.size(); i++) {
                                    patientPersonList.get(i).setSelected(false);
                                }
                                mBeanLabelBasesList.get(parentPosition).setSelectedAll("2");
                                mBeanLabelBasesList.get(parentPosition).setPatientPersonList(patientPersonList);
                                LinearLayout ll_item_parent = (LinearLayout) helper.getView(R.id.ll_tag_item);
                                if (ll_item_parent != null && ll_item_parent.getChildCount() > 0) {
                                    RecyclerView recyclerView = ((RecyclerView) ll_item_parent.getChildAt(0));
                                    recyclerView.setFocusableInTouchMode(false);
                                    mChildrenAdapter = new MyChildrenAdapter(R.layout.item_my_patient_list_new, patientPersonList);
                                    mChildrenAdapter.setHasStableIds(true);
                                    recyclerView.setAdapter(mChildrenAdapter);
                                }
                                stateJudgment();
                            }

                        } else {
                            //check
                            item.setSelected(true);
                            helper.getView(R.id.iv_is_selected).setSelected(true);
                            if (mBeanLabelBasesList.get(parentPosition).getTeamId().equals(item.getTeamId()) && mBeanLabelBasesList.get(parentPosition).getType().equals(item.getType())) {
                                helper.getView(R.id.iv_is_selected).setSelected(true);
                                for (int i = 0; i < patientPersonList.size(); i++) {
                                    patientPersonList.get(i).setSelected(true);
                                }
                                mBeanLabelBasesList.get(parentPosition).setSelectedAll("1");
                                mBeanLabelBasesList.get(parentPosition).setPatientPersonList(patientPersonList);
                                LinearLayout ll_item_parent = (LinearLayout) helper.getView(R.id.ll_tag_item);
                                if (ll_item_parent != null && ll_item_parent.getChildCount() > 0) {
                                    RecyclerView recyclerView = ((RecyclerView) ll_item_parent.getChildAt(0));
                                    recyclerView.setFocusableInTouchMode(false);
                                    mChildrenAdapter = new MyChildrenAdapter(R.layout.item_my_patient_list_new, patientPersonList);
                                    mChildrenAdapter.setHasStableIds(true);
                                    recyclerView.setAdapter(mChildrenAdapter);
                                }
                                stateJudgment();
                            }

                        }

                    } else {
                        if (item.isSelected()) {
                            //uncheck
                            item.setSelected(false);
                            helper.getView(R.id.iv_is_selected).setSelected(false);
                            mBeanLabelBasesList.get(parentPosition).setSelectedAll("2");
                            stateJudgment();

                        } else {
                            //check
                            item.setSelected(true);
                            helper.getView(R.id.iv_is_selected).setSelected(true);
                            mBeanLabelBasesList.get(parentPosition).setSelectedAll("1");

                            stateJudgment();
                        }
                    }
                }
            });

        }
    }

    /**
     * Binds one patient in an expanded row: the checkbox, name, sex, optional diagnosis and age,
     * label chips, and the avatar. A tap toggles that patient and recomputes the owning row's
     * selectedAll code.
     */
    public class MyChildrenAdapter extends BaseQuickAdapter<PatientPerson, BaseViewHolder> {

        protected MyChildrenAdapter(int layoutResId, @Nullable List<PatientPerson> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final PatientPerson item) {
            helper.setGone(R.id.tv_py,false);//首字母隐藏
            helper.setVisible(R.id.iv_is_selected,true);
            if (item.isSelected()){
                helper.getView(R.id.iv_is_selected).setSelected(true);
            }else {
                helper.getView(R.id.iv_is_selected).setSelected(false);
            }
            helper.setText(R.id.tv_name,item.getName());
            helper.setText(R.id.tv_sex,item.getSex());
            if(TextUtils.isEmpty(item.getDiagnosis())){
                helper.setGone(R.id.tv_disease,false);
            }else {
                helper.setGone(R.id.tv_disease,true);
                helper.setText(R.id.tv_disease, item.getDiagnosis());
            }
            //年龄
            if (TextUtils.isEmpty(item.getAge())){
                helper.setGone(R.id.tv_age,false);
            }else {
                helper.setGone(R.id.tv_age,true);
                helper.setText(R.id.tv_age, item.getAge()+"岁");
            }
            //分组，分期，透析
            final   TagFlowLayout mFlowListLayout = (TagFlowLayout) helper.getView(R.id.fl_list);
            final   List<BeanLabelBase> patientLabelStringList = new ArrayList<>();
            // The label chips are the patient's stage (unless it is empty or the '暂未分期' text), the
            // treatment (unless it is empty or '暂未确定'), and one chip per comma-separated tag; for
            // example, tags 'A,B' add two chips.
            if (!TextUtils.isEmpty(item.getCkd())&&!"暂未分期".equals(item.getCkd())) {
                patientLabelStringList.add(new BeanLabelBase(item.getCkd()));
            }
            if (!TextUtils.isEmpty(item.getTreatmentMethod())&&!"暂未确定".equals(item.getTreatmentMethod())) {
                patientLabelStringList.add(new BeanLabelBase(item.getTreatmentMethod()));
            }

            if (!TextUtils.isEmpty(item.getTagName())) {
                String[] cards = item.getTagName().split(",");
                for (int i = 0; i < cards.length; i++) {
                    patientLabelStringList.add(new BeanLabelBase(cards[i]));

                }
            }

            // Each chip is inflated from the group-label layout and shows only the name stored on
            // the BeanLabelBase.
            final TagAdapter<BeanLabelBase> patientLabelAdapter = new TagAdapter<BeanLabelBase>(patientLabelStringList) {

                @Override
                public View getView(FlowLayout parent, int position, BeanLabelBase info) {

                    LinearLayout dzView = (LinearLayout) getLayoutInflater().inflate(R.layout.item_patient_group_label, mFlowListLayout, false);
                    TextView tv_patient_group = (TextView) dzView.findViewById(R.id.tv_group);
                    tv_patient_group.setText(info.getName());

                    return dzView;
                }
            };
            mFlowListLayout.setAdapter(patientLabelAdapter);
            patientLabelAdapter.notifyDataChanged();

            //加载头像
            ImageLoader2.loadThumbnail(SelectManagingPatientsActivity.this,item.getPortraitUri(),R.drawable.icon_wo_touxiang,(ImageView) helper.getView(R.id.iv_touxiang));
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<PatientPerson> personList = new ArrayList<>();
                    int parentPosition = 0;
                    // Finds the owning row by comparing the patient's teamId with each row's
                    // teamId. There is no break, so the last matching row wins; if there is no
                    // match, or the patient has no patientId, personList stays empty and the tap
                    // does nothing.
                    for (int i = 0; i < mBeanLabelBasesList.size(); i++) {
                        if (!TextUtils.isEmpty(item.getPatientId()) && mBeanLabelBasesList.get(i).getTeamId().equals(item.getTeamId())) {
                            personList = mBeanLabelBasesList.get(i).getPatientPersonList();
                            parentPosition = i;

                        }
                    }
                    if (personList != null && personList.size() > 0) {
                        boolean isChecked = item.isSelected();
                        if (isChecked) {
                            //uncheck
                            for (int i = 0; i < personList.size(); i++) {
                                // Patients are matched on both patientId and teamId, so the same
                                // patient listed under another row keeps its own state.
                                if (item.getPatientId().equals(personList.get(i).getPatientId()) && item.getTeamId().equals(personList.get(i).getTeamId())) {
                                    personList.get(i).setSelected(false);
                                }
                            }
                            item.setSelected(false);
                            helper.getView(R.id.iv_is_selected).setSelected(false);
                            mBeanLabelBasesList.get(parentPosition).setPatientPersonList(personList);
                            // isY means at least one patient is ticked and isA means every patient
                            // is ticked; together they give '1' for all, '3' for some and '2' for
                            // none. For example, unticking one of three fully ticked patients
                            // gives isY true and isA false, so the row becomes '3'.
                            boolean isY = false;
                            boolean isA = true;
                            for (int i = 0; i < personList.size(); i++) {
                                if (personList.get(i).isSelected()) {
                                    isY = true;
                                    break;
                                }
                            }
                            // Unticking a patient always clears the row checkbox, because the row
                            // can no longer be fully selected.
                            mBeanLabelBasesList.get(parentPosition).setSelected(false);
                            if (isY) {
                                for (int i = 0; i < personList.size(); i++) {
                                    if (!personList.get(i).isSelected()) {
                                        isA = false;
                                        break;
                                    }
                                }
                                if (isA) {
                                    mBeanLabelBasesList.get(parentPosition).setSelectedAll("1");
                                } else {
                                    mBeanLabelBasesList.get(parentPosition).setSelectedAll("3");
                                }

                            } else {
                                mBeanLabelBasesList.get(parentPosition).setSelectedAll("2");
                            }
                            helper.itemView.setFocusableInTouchMode(false);
                            // Refreshing the row rebinds it through convert, which reattaches the
                            // child list to the existing RecyclerView, and stateJudgment updates
                            // the send count.
                            mTeamAdapter.notifyItemChanged(parentPosition);
                            stateJudgment();


                        } else {
                            //check
                            for (int i = 0; i < personList.size(); i++) {
                                if (!TextUtils.isEmpty(item.getPatientId()) && item.getPatientId().equals(personList.get(i).getPatientId()) && item.getTeamId().equals(personList.get(i).getTeamId())) {
                                    personList.get(i).setSelected(true);
                                }
                            }
                            item.setSelected(true);
                            helper.getView(R.id.iv_is_selected).setSelected(true);
                            mBeanLabelBasesList.get(parentPosition).setPatientPersonList(personList);
                            boolean isY = false;
                            boolean isA = true;
                            for (int i = 0; i < personList.size(); i++) {
                                if (personList.get(i).isSelected()) {
                                    isY = true;
                                    break;
                                }
                            }
                            if (isY) {
                                for (int i = 0; i < personList.size(); i++) {
                                    if (!personList.get(i).isSelected()) {
                                        isA = false;
                                        break;
                                    }
                                }
                                // Ticking a patient ticks the row checkbox only when this
                                // completes the row; a partly ticked row stays unticked.
                                if (isA) {
                                    mBeanLabelBasesList.get(parentPosition).setSelectedAll("1");
                                    mBeanLabelBasesList.get(parentPosition).setSelected(true);
                                } else {
                                    mBeanLabelBasesList.get(parentPosition).setSelectedAll("3");
                                    mBeanLabelBasesList.get(parentPosition).setSelected(false);
                                }

                            } else {
                                mBeanLabelBasesList.get(parentPosition).setSelectedAll("2");
                                mBeanLabelBasesList.get(parentPosition).setSelected(false);
                            }
                            mTeamAdapter.notifyItemChanged(parentPosition);
                            stateJudgment();
                        }
                    } else {
                        return;
                    }
                }
            });
        }
    }

    /**
     * 状态判断
     */
    private void stateJudgment() {


        // isAll is true when every row is '2', and also when there are no rows. Next is then
        // selected, which blocks sending.
        boolean isAll = true;
        for (int i = 0; i < mBeanLabelBasesList.size(); i++) {
            if (!"2".equals(mBeanLabelBasesList.get(i).getSelectedAll())) {
                isAll = false;
                break;
            }
        }
        mTvNext.setSelected(isAll);
        // The deselect label is shown only when no row differs from '1'; with an empty list the
        // loop never runs, so that label is shown as well.
        boolean is = false;
        for (int i = 0; i < mBeanLabelBasesList.size(); i++) {
            if (!"1".equals(mBeanLabelBasesList.get(i).getSelectedAll())) {
                is = true;
                break;
            }
        }

        if (!is) {
            mTvSelectContent.setText("取消全选");
            mIvSelectAllPatient.setSelected(true);
        } else {
            mTvSelectContent.setText("全选");
            mIvSelectAllPatient.setSelected(false);
        }

        // Fully selected rows add their whole count: dpCount for the linked-patient marker,
        // ksCount when a groupName is set, patCount otherwise. Partly selected rows add their
        // ticked fetched patients. For example, a full team row with patCount 5 and a partial row
        // with 2 of 4 ticked give 'send (7)'.
        int number2 = 0;
        for (int i = 0; i < mBeanLabelBasesList.size(); i++) {
            if ("1".equals(mBeanLabelBasesList.get(i).getSelectedAll())) {
                if ("我关联的患者".equals(mBeanLabelBasesList.get(i).getTeamId())){
                    number2 +=mBeanLabelBasesList.get(i).getDpCount();
                }else if (!TextUtils.isEmpty(mBeanLabelBasesList.get(i).getGroupName())){
                    number2 +=mBeanLabelBasesList.get(i).getKsCount();
                } else {
                    int number3 = mBeanLabelBasesList.get(i).getPatCount();
                    number2 += number3;
                }
            } else if ("3".equals(mBeanLabelBasesList.get(i).getSelectedAll())) {
                for (int j = 0; j < mBeanLabelBasesList.get(i).getPatientPersonList().size(); j++) {
                    if (mBeanLabelBasesList.get(i).getPatientPersonList().get(j).isSelected()) {
                        number2++;
                    }
                }
            }
        }
        if (number2 > 0) {
            mTvNext.setText("发送  (" + number2 + ")");
        } else {
            mTvNext.setText("发送");
        }
    }

    /**
     * 获取团队下的患者列表
     */
    private void getPatientListForSendMsg(final String teamId, final String type, final RecyclerView rvList, final LinearLayout llParent, final int groupPosition,final String groupId) {
        mFlProgress.bringToFront();
        mFlProgress.setVisibility(View.VISIBLE);
        mTvNext.setTag("false");
        String secretKey = StwPreferences.getInstance(SelectManagingPatientsActivity.this).getString("secretKey", null);
        String token_id = StwPreferences.getInstance(SelectManagingPatientsActivity.this).getString("tokenId", null);
        if (token_id == null) {
            return;
        }
        String userId = StwPreferences.getInstance(SelectManagingPatientsActivity.this).getString("userId", null);
        String url = "module=STW&action=Doctor&method=getPatientListDetail&token=" + token_id;
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("teamId", teamId);
        params.put("name", mSearchContent);
        params.put("groupId", groupId);
        params.put("type", type);
        // A search overrides the filters: while mSearchContent is non-empty, every filter
        // parameter is sent empty, matching what getTeamListForSendMsg sends.
        if (TextUtils.isEmpty(mSearchContent)) {
            params.put("ckd", mCkdRealType);//病患分期 1,2,3
            params.put("treatmentMethod", mTreatmentType);//治疗方式 0 未确定 1 药物 2 腹膜透析 3 血液透析 4 肾移植
            params.put("icdCode", mIcdCode);
            params.put("tagName", mTagName);
            params.put("other", mOtherDisease);
            params.put("noDiagnosis", mNoDiagnosis);
        } else {
            params.put("ckd", "");//病患分期 1,2,3
            params.put("treatmentMethod", "");//治疗方式 0 未确定 1 药物 2 腹膜透析 3 血液透析 4 肾移植
            params.put("icdCode", "");
            params.put("tagName", "");
            params.put("other", "");
            params.put("noDiagnosis", "");
        }

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                mFlProgress.setVisibility(View.GONE);
                // On failure Next is unblocked and the overlay hidden, with no child list added.
                mTvNext.setTag("");
                Log.error(this, e);
            }

            @Override
            public void success(JSONArray result) {
                // The group list may have been reloaded meanwhile; an answer for a group no longer
                // at this position is dropped.
                if (groupPosition >= mBeanLabelBasesList.size() || !TextUtils.equals(teamId, mBeanLabelBasesList.get(groupPosition).getTeamId())) {
                    return;
                }
                // An empty result only hides the progress overlay and unblocks Next, and no child
                // list is added.
                if(result!=null&&result.size()!=0){
                    // The array is serialized and parsed again into PatientPerson objects.
                    // Patients missing a patientId or a patientUserId are removed, so the ids
                    // joined by Next are never blank.
                    List<PatientPerson> patientPersons = JSON.parseArray(JSON.toJSONString(result), PatientPerson.class);
                    if (patientPersons != null && patientPersons.size() > 0) {
                        Iterator<PatientPerson> iterator = patientPersons.iterator();
                        while (iterator.hasNext()) {
                            PatientPerson patient = iterator.next();
                            if (TextUtils.isEmpty(patient.getPatientId()) || TextUtils.isEmpty(patient.getPatientUserId())) {
                                iterator.remove();
                                continue;
                            }
                        }
                    }
                    // The response is stored on the row only the first time (no list yet, or never
                    // fetched). It then follows the row code: '1' ticks everyone, '2' unticks
                    // everyone, and '3' keeps the parsed state. An already fetched list is kept
                    // and the response is only displayed.
                    if (mBeanLabelBasesList.get(groupPosition).getPatientPersonList() == null || !mBeanLabelBasesList.get(groupPosition).isGainPatientContent()) {
                        mBeanLabelBasesList.get(groupPosition).setGainPatientContent(true);//获取过标签页的内容
                        if ("1".equals(mBeanLabelBasesList.get(groupPosition).getSelectedAll())) {
                            for (int i = 0; i < patientPersons.size(); i++) {
                                patientPersons.get(i).setSelected(true);
                            }
                        } else if ("2".equals(mBeanLabelBasesList.get(groupPosition).getSelectedAll())) {
                            for (int i = 0; i < patientPersons.size(); i++) {
                                patientPersons.get(i).setSelected(false);
                            }
                        }
                        mBeanLabelBasesList.get(groupPosition).setPatientPersonList(patientPersons);
                    }
                    // The child adapter shows the parsed list, which in the first-fetch case is
                    // the same list now stored on the row, so ticks in the child view update the
                    // row data.
                    mChildrenAdapter = new MyChildrenAdapter(R.layout.item_my_patient_list_new, patientPersons);
                    mChildrenAdapter.setHasStableIds(true);
                    mFlProgress.setVisibility(View.GONE);
                    mTvNext.setTag("");
                    rvList.setAdapter(mChildrenAdapter);
                    llParent.addView(rvList);
                }else {

                    mFlProgress.setVisibility(View.GONE);
                    mTvNext.setTag("");

                }

            }
        });
    }

    //获取团队列表
    private void getTeamListForSendMsg(final String searchContent) {
        mBeanLabelBasesList.clear();
        mAllBeanLabelBasesList.clear();
        mFlProgress.bringToFront();
        mFlProgress.setVisibility(View.VISIBLE);
        mTvNext.setTag("false");
        String secretKey = StwPreferences.getInstance(SelectManagingPatientsActivity.this).getString("secretKey", null);
        String token_id = StwPreferences.getInstance(SelectManagingPatientsActivity.this).getString("tokenId", null);
        if (token_id == null) {
            return;
        }
        String userId = StwPreferences.getInstance(SelectManagingPatientsActivity.this).getString("userId", null);
        String url = "module=STW&action=Doctor&method=getPatientList&token=" + token_id;
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("name", searchContent);
        if (TextUtils.isEmpty(searchContent)) {
            params.put("ckd", mCkdRealType);//病患分期 1,2,3
            params.put("treatmentMethod", mTreatmentType);//治疗方式 0 未确定 1 药物 2 腹膜透析 3 血液透析 4 肾移植
            params.put("icdCode", mIcdCode);
            params.put("tagName", mTagName);
            params.put("other", mOtherDisease);
            params.put("noDiagnosis", mNoDiagnosis);
        } else {
            params.put("ckd", "");//病患分期 1,2,3
            params.put("treatmentMethod", "");//治疗方式 0 未确定 1 药物 2 腹膜透析 3 血液透析 4 肾移植
            params.put("icdCode", "");
            params.put("tagName", "");
            params.put("other", "");
            params.put("noDiagnosis", "");
        }

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                // On failure the empty view replaces the list and Next is unblocked.
                Log.error(this, e);
                mTvNext.setTag("");
                mLLEmptyView.setVisibility(View.VISIBLE);
                mRvList.setVisibility(View.GONE);
                mLLAddTag.setVisibility(View.GONE);
                mFlProgress.setVisibility(View.GONE);

            }

            @Override
            public void success(JSONArray result) {
                // A response for an older search text is dropped. For example, typing 'ab' and
                // then 'abc' leaves only the 'abc' response applied, whatever order they arrive
                // in.
                if (!searchContent.equals(mSearchContent)) {
                    return;
                }
                mBeanLabelBasesList.clear();
                mAllBeanLabelBasesList.clear();
                if (result != null && result.size() != 0) {
                    List<BeanLabelBase> peopleList = JSON.parseArray(JSON.toJSONString(result), BeanLabelBase.class);

                    Iterator<BeanLabelBase> iterator = peopleList.iterator();
                    while (iterator.hasNext()) {
                        BeanLabelBase next = iterator.next();
                        // Rows whose type-specific count is zero are removed: type '2' by dpCount,
                        // '1' by patCount and '3' by ksCount. The && pairs bind before the ||, so
                        // each pair is one case.
                        if ("2".equals(next.getType())&&next.getDpCount()==0||"1".equals(next.getType())&&next.getPatCount()==0||"3".equals(next.getType())&&next.getKsCount()==0){
                            iterator.remove();
                        }
                    }

                    // When every row was filtered out, the search title row appears only if a
                    // search or some saved filter is active, and stays hidden for a plain
                    // unfiltered empty result.
                    if(peopleList.size()==0){
                        mLLEmptyView.setVisibility(View.VISIBLE);
                        mRvList.setVisibility(View.GONE);
                        mLLAddTag.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(mCkdRealType)&&TextUtils.isEmpty(mTreatmentType)&&TextUtils.isEmpty(mIcdCode)
                                &&TextUtils.isEmpty(mTagName)&&TextUtils.isEmpty(mOtherDisease)&&TextUtils.isEmpty(mNoDiagnosis)
                                &&TextUtils.isEmpty(searchContent)){
                            mLlSearchTitle.setVisibility(View.GONE);
                        }else {
                            mLlSearchTitle.setVisibility(View.VISIBLE);
                        }
                    }else {
                        mLLEmptyView.setVisibility(View.GONE);
                        mRvList.setVisibility(View.VISIBLE);
                        mLLAddTag.setVisibility(View.VISIBLE);
                    }
                    // Removes id entries that lack any of their four parts, so the ids built by
                    // select-all and by Next from these arrays are always complete.
                    mAllBeanLabelBasesList.addAll(peopleList);
                    for (int i = 0; i < mAllBeanLabelBasesList.size(); i++) {
                        if ("1".equals(mAllBeanLabelBasesList.get(i).getType())) {
                            List<BeanLabelBase.PatIdArrBean> patIdArrBeanList = mAllBeanLabelBasesList.get(i).getPatIdArr();
                            if (patIdArrBeanList!=null&&patIdArrBeanList.size()>0){
                                Iterator<BeanLabelBase.PatIdArrBean> patIdArrBeanIterator = patIdArrBeanList.iterator();
                                while (patIdArrBeanIterator.hasNext()) {
                                    BeanLabelBase.PatIdArrBean patIdArrBean = patIdArrBeanIterator.next();
                                    if (TextUtils.isEmpty(patIdArrBean.getPatIdEnd()) || TextUtils.isEmpty(patIdArrBean.getPatIdStart()) || TextUtils.isEmpty(patIdArrBean.getPatUserIdEnd()) || TextUtils.isEmpty(patIdArrBean.getPatUserIdStart())) {
                                        patIdArrBeanIterator.remove();
                                        continue;
                                    }

                                }

                            }

                        } else if ("2".equals(mAllBeanLabelBasesList.get(i).getType())) {
                            List<BeanLabelBase.PatIdArrBean> dpIdArrBeanList = mAllBeanLabelBasesList.get(i).getDpIdArr();
                            if (dpIdArrBeanList!=null&&dpIdArrBeanList.size()>0){
                                Iterator<BeanLabelBase.PatIdArrBean> dpIdArrBeanIterator = dpIdArrBeanList.iterator();
                                while (dpIdArrBeanIterator.hasNext()) {
                                    BeanLabelBase.PatIdArrBean patIdArrBean = dpIdArrBeanIterator.next();
                                    if (TextUtils.isEmpty(patIdArrBean.getPatIdEnd()) || TextUtils.isEmpty(patIdArrBean.getPatIdStart()) || TextUtils.isEmpty(patIdArrBean.getPatUserIdEnd()) || TextUtils.isEmpty(patIdArrBean.getPatUserIdStart())) {
                                        dpIdArrBeanIterator.remove();
                                        continue;
                                    }

                                }

                            }

                        } else if ("3".equals(mAllBeanLabelBasesList.get(i).getType())) {
                            List<BeanLabelBase.PatIdArrBean> dpIdArrBeanList = mAllBeanLabelBasesList.get(i).getKsIdArr();
                            if (dpIdArrBeanList!=null&&dpIdArrBeanList.size()>0){
                                Iterator<BeanLabelBase.PatIdArrBean> dpIdArrBeanIterator = dpIdArrBeanList.iterator();
                                while (dpIdArrBeanIterator.hasNext()) {
                                    BeanLabelBase.PatIdArrBean patIdArrBean = dpIdArrBeanIterator.next();
                                    if (TextUtils.isEmpty(patIdArrBean.getPatIdEnd()) || TextUtils.isEmpty(patIdArrBean.getPatIdStart()) || TextUtils.isEmpty(patIdArrBean.getPatUserIdEnd()) || TextUtils.isEmpty(patIdArrBean.getPatUserIdStart())) {
                                        dpIdArrBeanIterator.remove();
                                        continue;
                                    }

                                }

                            }

                        }
                    }
                    // Linked-patient rows get the marker string as both name and teamId, and
                    // department rows get their groupName. Next and stateJudgment rely on these
                    // values, and the row checkbox matches rows on them.
                    mBeanLabelBasesList.addAll(peopleList);
                    for (int i=0;i<mBeanLabelBasesList.size();i++){
                        if ("2".equals(mBeanLabelBasesList.get(i).getType())) {
                            mBeanLabelBasesList.get(i).setName("我关联的患者");
                            mBeanLabelBasesList.get(i).setTeamId("我关联的患者");
                        }else if ("3".equals(mBeanLabelBasesList.get(i).getType())){
                            mBeanLabelBasesList.get(i).setName(mBeanLabelBasesList.get(i).getGroupName());
                            mBeanLabelBasesList.get(i).setTeamId(mBeanLabelBasesList.get(i).getGroupName());
                        }
                        // Every freshly loaded row starts with nothing selected.
                        mBeanLabelBasesList.get(i).setSelectedAll("2");
                    }

                    mFlProgress.setVisibility(View.GONE);
                    mTvNext.setTag("");
                    mTeamAdapter.notifyDataSetChanged();
                } else {
                    mLLEmptyView.setVisibility(View.VISIBLE);
                    mRvList.setVisibility(View.GONE);
                    mLLAddTag.setVisibility(View.GONE);

                    mFlProgress.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick({R.id.ll_screen, R.id.tv_reset, R.id.tv_save, R.id.tv_kidney_disease, R.id.tv_no_disease, R.id.tv_other_disease, R.id.ll_ckd, R.id.ll_end_stage, R.id.ll_no_end_stage, R.id.ll_expand_state})
    protected void OnClickView(View v) {
        switch (v.getId()) {
            case R.id.ll_screen:
                // The drawer opens only after the filter-option request has ended, because
                // initialDrawerLayout builds the tag and disease sections from its results.
                if (isRequesnnterface) {
                    if ("manager".equals(intentFlag)){
                        BehaviorReporter.recordBehavior(mContext,"03001202");
                    }else if ("followUp".equals(intentFlag)){
                        //随访筛选
                        BehaviorReporter.recordBehavior(mContext,"91000602");
                    }else if ("pd".equals(intentFlag)){
                        BehaviorReporter.recordBehavior(mContext,"11002802");
                    }
                    initialDrawerLayout();
                }
                break;
            // The three stage modes are exclusive. This button only switches to individual-stage
            // mode; the stage codes are read from the ticked labels when Save runs.
            case R.id.ll_ckd:
                mIvNoEndStageSelect.setSelected(false);
                mIvEndStageSelect.setSelected(false);
                mIvCkdSelect.setSelected(true);
                break;
            case R.id.ll_end_stage:
                //终末期患者
                mIvNoEndStageSelect.setSelected(false);
                mIvEndStageSelect.setSelected(true);
                mIvCkdSelect.setSelected(false);
                // The end-stage shortcut sets its codes right away and unticks every individual
                // label, so Save cannot mix a shortcut with single stages.
                mCkdType = "4,5";
                for (BeanLabelBase labelBase : mCkdBeanLabelList) {
                    labelBase.setSelected(false);
                }
                mCkdAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_no_end_stage:
                //CKD 1,2,3 期患者
                mIvNoEndStageSelect.setSelected(true);
                mIvEndStageSelect.setSelected(false);
                mIvCkdSelect.setSelected(false);
                mCkdType = "1,2,3";
                for (BeanLabelBase labelBase : mCkdBeanLabelList) {
                    labelBase.setSelected(false);
                }
                mCkdAdapter.notifyDataSetChanged();
                break;
            // The '全部按钮' text marks the collapsed state. Expanding rebuilds the displayed tags
            // from all working tags, and collapsing keeps the first six. Both build new copies
            // with name and selection only, which is why tag taps update both lists.
            case R.id.ll_expand_state:
                //全部按钮
                if ("全部按钮".equals(mTvExpandState.getText())) {
                    mTvExpandState.setText("收起");
                    mIvExpandState.setImageDrawable(getResources().getDrawable(R.drawable.icon_rcap_sq));
                    mGroupBeanList.clear();
                    for (int i = 0; i < mGroupTempBeanList.size(); i++) {
                        BeanLabelBase beanLabelBase = new BeanLabelBase();
                        beanLabelBase.setTagName(mGroupTempBeanList.get(i).getTagName());
                        beanLabelBase.setSelected(mGroupTempBeanList.get(i).isSelected());
                        mGroupBeanList.add(beanLabelBase);
                    }
                } else {
                    mTvExpandState.setText("全部按钮");
                    mIvExpandState.setImageDrawable(getResources().getDrawable(R.drawable.icon_rcap_zk));
                    mGroupBeanList.clear();
                    for (int i = 0; i < mGroupTempBeanList.size(); i++) {
                        if (i < 6) {
                            BeanLabelBase beanLabelBase = new BeanLabelBase();
                            beanLabelBase.setTagName(mGroupTempBeanList.get(i).getTagName());
                            beanLabelBase.setSelected(mGroupTempBeanList.get(i).isSelected());
                            mGroupBeanList.add(beanLabelBase);
                        }
                    }
                }
                mGroupAdapter.notifyDataSetChanged();
                break;
            // The kidney and other-diagnosis tabs are exclusive; selecting one hides the other's
            // list. A tab's list is shown only if there are saved options for it.
            case R.id.tv_kidney_disease:
                if (!mTvKidneyDisease.isSelected()) {
                    mTvKidneyDisease.setSelected(true);
                    mTvOtherDisease.setSelected(false);
                    mRvOtherDiseaseList.setVisibility(View.GONE);
                    if (mRealKidneyDiseaseBeanList.size() == 0) {
                        mRvKidneyDiseaseList.setVisibility(View.GONE);
                    } else {
                        mRvKidneyDiseaseList.setVisibility(View.VISIBLE);
                        mDiseaseAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.tv_other_disease:
                //其他疾病
                if (!mTvOtherDisease.isSelected()) {
                    mTvOtherDisease.setSelected(true);
                    mTvKidneyDisease.setSelected(false);
                    mRvKidneyDiseaseList.setVisibility(View.GONE);
                    if (mRealOtherDiseaseBeanList.size() == 0) {
                        mRvOtherDiseaseList.setVisibility(View.GONE);
                    } else {
                        mRvOtherDiseaseList.setVisibility(View.VISIBLE);
                        mOtherDiseaseAdapter.notifyDataSetChanged();
                    }
                }
                break;
            // The no-diagnosis option toggles on its own and does not affect either disease tab.
            case R.id.tv_no_disease:
                //无诊断
                if (!mTvNoDisease.isSelected()) {
                    mTvNoDisease.setSelected(true);
                } else {
                    mTvNoDisease.setSelected(false);
                }
                break;
            // Reset clears every filter and copies the unticked working items into the saved
            // lists. It then closes the drawer and clears the search box with isSearch false,
            // which reloads the rows unfiltered without recording a search.
            case R.id.tv_reset:
                //重置
                mCkdType = "";
                mCkdRealType = "";
                mTreatmentType = "";
                for (BeanLabelBase beanLabelBase : mCkdBeanLabelList) {
                    beanLabelBase.setSelected(false);
                }
                mCkdAdapter.notifyDataSetChanged();
                mRealCkdBeanLabelList.clear();
                mRealCkdBeanLabelList.addAll(mCkdBeanLabelList);
                mIvNoEndStageSelect.setSelected(false);
                mIvEndStageSelect.setSelected(false);
                mIvCkdSelect.setSelected(false);

                mTreatmentType = "";
                for (BeanLabelBase beanLabelBase : mTreatmentBeanList) {
                    beanLabelBase.setSelected(false);
                }
                mTreatmentAdapter.notifyDataSetChanged();
                mRealTreatmentBeanList.clear();
                mRealTreatmentBeanList.addAll(mTreatmentBeanList);

                mTagName = "";
                for (BeanLabelBase beanLabelBase : mGroupTempBeanList) {
                    beanLabelBase.setSelected(false);
                }
                mGroupAdapter.notifyDataSetChanged();
                mRealGroupBeanList.clear();
                mRealGroupBeanList.addAll(mGroupTempBeanList);
                mIvNoEndStageSelect.setSelected(false);
                mIvNoEndStageSelect.setSelected(false);
                mIvCkdSelect.setSelected(false);

                mIsDisease = false;
                mIsOtherDisease = false;
                mIsNoDisease = false;
                mNoDiagnosis = "";
                mIcdCode = "";
                for (BeanLabelBase beanLabelBase : mKidneyDiseaseBeanList) {
                    beanLabelBase.setSelected(false);
                }
                mDiseaseAdapter.notifyDataSetChanged();
                mRealKidneyDiseaseBeanList.clear();
                mRealKidneyDiseaseBeanList.addAll(mKidneyDiseaseBeanList);
                mOtherDisease = "";
                for (BeanLabelBase beanLabelBase : mOtherDiseaseBeanList) {
                    beanLabelBase.setSelected(false);
                }
                mOtherDiseaseAdapter.notifyDataSetChanged();
                mRealOtherDiseaseBeanList.clear();
                mRealOtherDiseaseBeanList.addAll(mOtherDiseaseBeanList);
                mDrawerLayout.closeDrawer(Gravity.END);
                isSearch=false;
                mEtSearcb.setText("");
                if ("manager".equals(intentFlag)){
                    BehaviorReporter.recordBehavior(mContext,"03001204");
                }


                break;
            // Save turns the drawer state into filter strings and saved lists, closes the drawer,
            // and clears the search box so the reload uses the new filters.
            case R.id.tv_save:
                //保存
                if (mIvNoEndStageSelect.isSelected()) {
                    mCkdType = "1,2,3";
                    mCKDName = "非终末期患者";
                } else if (mIvEndStageSelect.isSelected()) {
                    mCkdType = "4,5";
                    mCKDName = "终末期患者";
                } else if (mIvCkdSelect.isSelected()) {
                    mCkdType = "";
                    mCKDName = "";
                    for (BeanLabelBase beanLabelBase : mCkdBeanLabelList) {
                        if (beanLabelBase.isSelected()) {
                            mCkdType += beanLabelBase.getCenterId() + ",";
                            mCKDName += beanLabelBase.getName() + ",";
                        }
                    }
                    if (!TextUtils.isEmpty(mCKDName)) {
                        mCKDName = mCKDName.substring(0, mCKDName.length() - 1);
                    }
                    if (!TextUtils.isEmpty(mCkdType)) {
                        mCkdType = mCkdType.substring(0, mCkdType.length() - 1);
                    }

                } else {
                    mCkdType = "";
                    mCKDName = "";
                }
                mCkdRealType = mCkdType;
                mRealCkdBeanLabelList.clear();
                mRealCkdBeanLabelList.addAll(mCkdBeanLabelList);

                mTreatmentType = "";
                // The ticked treatment codes are joined with commas; for example, the drug and
                // kidney-transplant options give '1,4'.
                for (BeanLabelBase beanLabelBase : mTreatmentBeanList) {
                    if (beanLabelBase.isSelected()) {
                        mTreatmentType += beanLabelBase.getCenterId() + ",";
                    }
                }
                if (!TextUtils.isEmpty(mTreatmentType)) {
                    mTreatmentType = mTreatmentType.substring(0, mTreatmentType.length() - 1);
                }
                mRealTreatmentBeanList.clear();
                mRealTreatmentBeanList.addAll(mTreatmentBeanList);


                mTagName = "";
                // Tag names come from the full working list, so tags hidden by the six-item
                // collapse are included.
                for (BeanLabelBase beanLabelBase : mGroupTempBeanList) {
                    if (beanLabelBase.isSelected()) {
                        mTagName += beanLabelBase.getTagName() + ",";
                    }
                }
                if (!TextUtils.isEmpty(mTagName)) {
                    mTagName = mTagName.substring(0, mTagName.length() - 1);
                }
                mRealGroupBeanList.clear();
                mRealGroupBeanList.addAll(mGroupTempBeanList);


                // The no-diagnosis choice is sent as '-1'.
                if (mTvNoDisease.isSelected()) {
                    mIsNoDisease = true;
                    mNoDiagnosis = "-1";
                } else {
                    mIsNoDisease = false;
                    mNoDiagnosis = "";
                }
                if (mTvOtherDisease.isSelected()) {
                    mIsOtherDisease = true;
                } else {
                    mIsOtherDisease = false;
                }
                if (mTvKidneyDisease.isSelected()) {
                    mIsDisease = true;
                } else {
                    mIsDisease = false;
                }

                mIcdCode = "";
                // The codes of all ticked kidney-disease items are collected whichever tab is
                // active. Each code goes through MiscUtils.toUnicodeEscape before being
                // comma-joined.
                for (BeanLabelBase beanLabelBase : mKidneyDiseaseBeanList) {
                    if (beanLabelBase.isSelected()) {
                        String str = beanLabelBase.getIcdCode();
                        String icd10 = MiscUtils.toUnicodeEscape(str);
                        mIcdCode += icd10 + ",";
                    }
                }
                if (!TextUtils.isEmpty(mIcdCode)) {
                    mIcdCode = mIcdCode.substring(0, mIcdCode.length() - 1);
                }

                mOtherDisease = "";
                // The other-diagnosis names are collected the same way, without any escaping.
                for (BeanLabelBase beanLabelBase : mOtherDiseaseBeanList) {
                    if (beanLabelBase.isSelected()) {
                        mOtherDisease += beanLabelBase.getDiagnosisOther() + ",";
                    }
                }
                if (!TextUtils.isEmpty(mOtherDisease)) {
                    mOtherDisease = mOtherDisease.substring(0, mOtherDisease.length() - 1);
                }
                mRealKidneyDiseaseBeanList.clear();
                mRealKidneyDiseaseBeanList.addAll(mKidneyDiseaseBeanList);

                mRealOtherDiseaseBeanList.clear();
                mRealOtherDiseaseBeanList.addAll(mOtherDiseaseBeanList);
                mDrawerLayout.closeDrawer(Gravity.END);
                isSearch=false;
                mEtSearcb.setText("");

                if ("manager".equals(intentFlag)){
                    BehaviorReporter.recordBehavior(mContext,"03001203");
                }
                break;
        }
    }

    /**
     * Opens the drawer after rebuilding every working list as fresh copies of the saved lists.
     * Edits made in the drawer therefore stay apart from the saved state until Save or Reset
     * copies them back.
     */
    private void initialDrawerLayout() {
        //CKD分期
        mCkdBeanLabelList.clear();
        for (int i = 0; i < mRealCkdBeanLabelList.size(); i++) {
            BeanLabelBase beanLabelBase = new BeanLabelBase();
            beanLabelBase.setName(mRealCkdBeanLabelList.get(i).getName());
            beanLabelBase.setSelected(mRealCkdBeanLabelList.get(i).isSelected());
            beanLabelBase.setCenterId(mRealCkdBeanLabelList.get(i).getCenterId());
            beanLabelBase.setPatientCount(mRealCkdBeanLabelList.get(i).getPatientCount());
            mCkdBeanLabelList.add(beanLabelBase);
        }
        // Restores the stage mode: an empty saved filter selects no mode, the two shortcut names
        // reselect their buttons, and anything else selects individual mode.
        if (TextUtils.isEmpty(mCkdRealType)) {
            mIvNoEndStageSelect.setSelected(false);
            mIvEndStageSelect.setSelected(false);
            mIvCkdSelect.setSelected(false);
            mCkdType = mCkdRealType;
        } else {
            mCkdType = mCkdRealType;
            mIvNoEndStageSelect.setSelected(false);
            mIvEndStageSelect.setSelected(false);
            mIvCkdSelect.setSelected(false);
            if ("非终末期患者".equals(mCKDName)) {
                mIvNoEndStageSelect.setSelected(true);
            } else if ("终末期患者".equals(mCKDName)) {
                mIvEndStageSelect.setSelected(true);
            } else {
                mIvCkdSelect.setSelected(true);
                for (BeanLabelBase beanLabelBase : mCkdBeanLabelList) {
                    // Labels are reselected by substring match on the single-character codes; for
                    // example, a saved '1,3' ticks CKD1 and CKD3 and leaves the rest, including
                    // code '0', unticked.
                    if (mCkdType.contains(beanLabelBase.getCenterId())) {
                        beanLabelBase.setSelected(true);
                    } else {
                        beanLabelBase.setSelected(false);
                    }
                }
            }
        }
        mCkdAdapter.notifyDataSetChanged();

        //治疗方式
        mTreatmentBeanList.clear();
        for (int i = 0; i < mRealTreatmentBeanList.size(); i++) {
            BeanLabelBase beanLabelBase = new BeanLabelBase();
            beanLabelBase.setName(mRealTreatmentBeanList.get(i).getName());
            beanLabelBase.setSelected(mRealTreatmentBeanList.get(i).isSelected());
            beanLabelBase.setCenterId(mRealTreatmentBeanList.get(i).getCenterId());
            mTreatmentBeanList.add(beanLabelBase);
        }
        mTreatmentAdapter.notifyDataSetChanged();

        //我的分组
        mGroupBeanList.clear();
        mGroupTempBeanList.clear();
        // With no saved tags only the empty hint shows. Up to six tags show without the expand
        // toggle; more than six start collapsed at six. The first six objects are shared by the
        // displayed and full working lists.
        if (mRealGroupBeanList.size() == 0) {
            mLlExpandState.setVisibility(View.GONE);
            mTvExpandStateEmpty.setVisibility(View.VISIBLE);
            mRvGroupList.setVisibility(View.GONE);
        } else {
            if (mRealGroupBeanList.size() <= 6) {
                mLlExpandState.setVisibility(View.GONE);
            } else {
                mLlExpandState.setVisibility(View.VISIBLE);
                mTvExpandState.setText("全部按钮");
                mIvExpandState.setImageDrawable(getResources().getDrawable(R.drawable.icon_rcap_zk));
            }
            mTvExpandStateEmpty.setVisibility(View.GONE);
            mRvGroupList.setVisibility(View.VISIBLE);
            for (int i = 0; i < mRealGroupBeanList.size(); i++) {
                if (i < 6) {
                    BeanLabelBase beanLabelBase = new BeanLabelBase();
                    beanLabelBase.setTagName(mRealGroupBeanList.get(i).getTagName());
                    beanLabelBase.setSelected(mRealGroupBeanList.get(i).isSelected());
                    mGroupBeanList.add(beanLabelBase);
                    mGroupTempBeanList.add(beanLabelBase);
                } else {
                    BeanLabelBase beanLabelBase2 = new BeanLabelBase();
                    beanLabelBase2.setTagName(mRealGroupBeanList.get(i).getTagName());
                    beanLabelBase2.setSelected(mRealGroupBeanList.get(i).isSelected());
                    mGroupTempBeanList.add(beanLabelBase2);
                }
            }
            mGroupAdapter.notifyDataSetChanged();
        }

        //当前疾病
        if (mIsDisease) {
            mTvKidneyDisease.setSelected(true);
            if (mIsOtherDisease) {
                mTvOtherDisease.setSelected(true);
            } else {
                mTvOtherDisease.setSelected(false);
            }
            if (mIsNoDisease) {
                mTvNoDisease.setSelected(true);
            } else {
                mTvNoDisease.setSelected(false);
            }
            mRvOtherDiseaseList.setVisibility(View.GONE);
            if (mRealKidneyDiseaseBeanList.size() == 0) {
                mRvKidneyDiseaseList.setVisibility(View.GONE);
            } else {
                mRvKidneyDiseaseList.setVisibility(View.VISIBLE);
            }
        } else {
            mTvKidneyDisease.setSelected(false);
            mRvKidneyDiseaseList.setVisibility(View.GONE);
            if (mIsOtherDisease) {
                mTvOtherDisease.setSelected(true);
                if (mRealOtherDiseaseBeanList.size() == 0) {
                    mRvOtherDiseaseList.setVisibility(View.GONE);
                } else {
                    mRvOtherDiseaseList.setVisibility(View.VISIBLE);
                }
            } else {
                mTvOtherDisease.setSelected(false);
            }
            if (mIsNoDisease) {
                mTvNoDisease.setSelected(true);
            } else {
                mTvNoDisease.setSelected(false);
            }
        }

        mKidneyDiseaseBeanList.clear();
        for (int i = 0; i < mRealKidneyDiseaseBeanList.size(); i++) {
            BeanLabelBase beanLabelBase = new BeanLabelBase();
            beanLabelBase.setName(mRealKidneyDiseaseBeanList.get(i).getName());
            beanLabelBase.setSelected(mRealKidneyDiseaseBeanList.get(i).isSelected());
            beanLabelBase.setIcdCode(mRealKidneyDiseaseBeanList.get(i).getIcdCode());
            mKidneyDiseaseBeanList.add(beanLabelBase);
        }
        mDiseaseAdapter.notifyDataSetChanged();

        mOtherDiseaseBeanList.clear();
        for (int i = 0; i < mRealOtherDiseaseBeanList.size(); i++) {
            BeanLabelBase beanLabelBase = new BeanLabelBase();
            beanLabelBase.setDiagnosisOther(mRealOtherDiseaseBeanList.get(i).getDiagnosisOther());
            beanLabelBase.setSelected(mRealOtherDiseaseBeanList.get(i).isSelected());
            mOtherDiseaseBeanList.add(beanLabelBase);
        }
        mOtherDiseaseAdapter.notifyDataSetChanged();

        mDrawerLayout.openDrawer(Gravity.END);
        // An empty click listener makes the overlay consume taps, so views beneath it cannot be
        // used while a request runs.
        mFlProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * CKD分期筛选list
     */
    private class CkdAdapter extends BaseQuickAdapter<BeanLabelBase, BaseViewHolder> {
        public CkdAdapter(int layoutResId, @Nullable List<BeanLabelBase> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BeanLabelBase item) {
            helper.setGone(R.id.iv_press, false);
            helper.addOnClickListener(R.id.iv_press);
            helper.setText(R.id.tv_patient_statistics, item.getName());
            if (item.isSelected()) {
                helper.setTextColor(R.id.tv_patient_statistics, getResources().getColor(R.color.white));
                helper.setBackgroundRes(R.id.ll_patient_statistics, R.drawable.bg_4da1ff_corner_16dp);
            } else {
                helper.setTextColor(R.id.tv_patient_statistics, getResources().getColor(R.color.text_color_222222));
                helper.setBackgroundRes(R.id.ll_patient_statistics, R.drawable.bg_e8e8e8_corner_16dp);
            }
        }
    }

    /**
     * 治疗方式list
     */
    private class TreatmentAdapter extends BaseQuickAdapter<BeanLabelBase, BaseViewHolder> {
        public TreatmentAdapter(int layoutResId, @Nullable List<BeanLabelBase> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BeanLabelBase item) {
            helper.setText(R.id.tv_patient_statistics, item.getName());
            if (item.isSelected()) {
                helper.setTextColor(R.id.tv_patient_statistics, getResources().getColor(R.color.white));
                helper.setBackgroundRes(R.id.tv_patient_statistics, R.drawable.bg_4da1ff_corner_16dp);
            } else {
                helper.setTextColor(R.id.tv_patient_statistics, getResources().getColor(R.color.text_color_222222));
                helper.setBackgroundRes(R.id.tv_patient_statistics, R.drawable.bg_e8e8e8_corner_16dp);
            }
        }
    }

    /**
     * 我的分组list
     */
    private class GroupTagAdapter extends BaseQuickAdapter<BeanLabelBase, BaseViewHolder> {
        public GroupTagAdapter(int layoutResId, @Nullable List<BeanLabelBase> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, BeanLabelBase item) {
            helper.addOnClickListener(R.id.iv_press);
            helper.setText(R.id.tv_patient_statistics, item.getTagName());
            if (item.isSelected()) {
                helper.setTextColor(R.id.tv_patient_statistics, getResources().getColor(R.color.white));
                helper.setBackgroundRes(R.id.ll_patient_statistics, R.drawable.bg_4da1ff_corner_16dp);
                helper.setImageResource(R.id.iv_press,R.drawable.icon_xzzt);
            } else {
                helper.setTextColor(R.id.tv_patient_statistics, getResources().getColor(R.color.text_color_222222));
                helper.setImageResource(R.id.iv_press,R.drawable.icon_wxzzt);
                helper.setBackgroundRes(R.id.ll_patient_statistics, R.drawable.bg_e8e8e8_corner_16dp);
            }

            final TextView textView = (TextView) helper.getView(R.id.tv_patient_statistics);
            // The text layout exists only after the view is laid out, so the check is posted. A
            // missing layout or a text with no lines hides the icon.
            textView.post(new Runnable() {
                @Override
                public void run() {
                    Layout layout = textView.getLayout();
                    if (layout != null) {
                        int lines = layout.getLineCount();
                        if (lines > 0) {
                            /*检查最后一行是否有省略号, 有表示折行，没有表示没有折行*/
                            if (layout.getEllipsisCount(lines - 1) > 0) {
                                helper.setGone(R.id.iv_press,true);
                            } else {
                                helper.setGone(R.id.iv_press,false);
                            }
                        } else {
                            helper.setGone(R.id.iv_press,false);
                        }
                    } else {
                        helper.setGone(R.id.iv_press,false);
                    }
                }
            });

        }
    }

    /**
     * 要素：疾病list
     */
    private class DiseaseAdapter extends BaseQuickAdapter<BeanLabelBase, BaseViewHolder> {
        public DiseaseAdapter(int layoutResId, @Nullable List<BeanLabelBase> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BeanLabelBase item) {
            helper.setText(R.id.tv_disease, item.getName());
            helper.setVisible(R.id.iv_is_selected, true);
            if (item.isSelected()) {
                helper.getView(R.id.iv_is_selected).setSelected(true);
            } else {
                helper.getView(R.id.iv_is_selected).setSelected(false);
            }
        }
    }

    /**
     * 其他疾病list
     */
    private class OtherDiseaseAdapter extends BaseQuickAdapter<BeanLabelBase, BaseViewHolder> {
        public OtherDiseaseAdapter(int layoutResId, @Nullable List<BeanLabelBase> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BeanLabelBase item) {
            helper.setText(R.id.tv_disease, item.getDiagnosisOther());
            helper.setVisible(R.id.iv_is_selected, true);
            if (item.isSelected()) {
                helper.getView(R.id.iv_is_selected).setSelected(true);
            } else {
                helper.getView(R.id.iv_is_selected).setSelected(false);
            }
        }
    }

    /**
     * 获取筛选条件数据
     */
    private void getIcdCodeAndTagName() {
        String secretKey = StwPreferences.getInstance(SelectManagingPatientsActivity.this).getString(Constants.SecretKey, null);
        String userId = StwPreferences.getInstance(SelectManagingPatientsActivity.this).getString("userId", null);
        String token_id = StwPreferences.getInstance(SelectManagingPatientsActivity.this).getString(Constants.TokenId, null);
        String url = "module=STW&action=HealthEdu&method=getIcdCodeAndTagName&token=" + token_id;
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("teamId", "");
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject jObj) {
                // The flag is set on both success and failure, so the drawer can open either way,
                // with missing sections hidden.
                isRequesnnterface=true;
                mKidneyDiseaseBeanList.clear();
                mRealKidneyDiseaseBeanList.clear();
                mOtherDiseaseBeanList.clear();
                mRealOtherDiseaseBeanList.clear();
                mGroupBeanList.clear();
                mGroupTempBeanList.clear();
                mRealGroupBeanList.clear();
                if (jObj != null) {
                    JSONArray nameArr = jObj.getJSONArray("name");
                    JSONArray otherArr = jObj.getJSONArray("other");
                    JSONArray tagNameArr = jObj.getJSONArray("tagName");
                    String json1 = "";
                    String json2 = "";
                    String json3 = "";
                    if (nameArr != null && nameArr.size() != 0) {
                        json1 = nameArr.toString();
                    }
                    if (otherArr != null && otherArr.size() != 0) {
                        json2 = otherArr.toString();
                    }
                    if (tagNameArr != null && tagNameArr.size() != 0) {
                        json3 = tagNameArr.toString();
                    }
                    List<BeanLabelBase> nameList = JSON.parseArray(json1, BeanLabelBase.class);
                    List<BeanLabelBase> otherList = JSON.parseArray(json2, BeanLabelBase.class);
                    List<BeanLabelBase> tagNameList = JSON.parseArray(json3, BeanLabelBase.class);
                    if (nameList != null && nameList.size() > 0) {
                        Iterator<BeanLabelBase> iterator = nameList.iterator();
                        while (iterator.hasNext()) {
                            BeanLabelBase next = iterator.next();
                            // Entries without a display name are removed; if none remain, the
                            // kidney-disease tab is hidden.
                            if (TextUtils.isEmpty(next.getName())) {
                                iterator.remove();
                            }
                        }
                        if (nameList.size() > 0) {
                            mTvKidneyDisease.setVisibility(View.VISIBLE);
                            mKidneyDiseaseBeanList.addAll(nameList);
                            mRealKidneyDiseaseBeanList.addAll(nameList);
                        } else {
                            mTvKidneyDisease.setVisibility(View.GONE);
                        }
                    } else {
                        mTvKidneyDisease.setVisibility(View.GONE);
                    }
                    if (otherList != null && otherList.size() > 0) {
                        Iterator<BeanLabelBase> iterator = otherList.iterator();
                        while (iterator.hasNext()) {
                            BeanLabelBase next = iterator.next();
                            if (TextUtils.isEmpty(next.getDiagnosisOther())) {
                                iterator.remove();
                            }
                        }
                        if (otherList.size() > 0) {
                            mTvOtherDisease.setVisibility(View.VISIBLE);
                            mOtherDiseaseBeanList.addAll(otherList);
                            mRealOtherDiseaseBeanList.addAll(otherList);
                        } else {
                            mTvOtherDisease.setVisibility(View.GONE);
                        }
                    } else {
                        mTvOtherDisease.setVisibility(View.GONE);
                    }
                    if (tagNameList != null && tagNameList.size() > 0) {
                        // The same tag objects go into all three tag lists here;
                        // initialDrawerLayout later replaces the displayed and full working lists
                        // with copies.
                        mLlGroup.setVisibility(View.VISIBLE);
                        mGroupBeanList.addAll(tagNameList);
                        mGroupTempBeanList.addAll(tagNameList);
                        mRealGroupBeanList.addAll(tagNameList);
                    } else {
                        mLlGroup.setVisibility(View.GONE);
                    }

                } else {
                    mTvKidneyDisease.setVisibility(View.GONE);
                    mTvOtherDisease.setVisibility(View.GONE);
                    mLlGroup.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(SystemException e) {
                isRequesnnterface=true;
                mKidneyDiseaseBeanList.clear();
                mRealKidneyDiseaseBeanList.clear();
                mOtherDiseaseBeanList.clear();
                mRealOtherDiseaseBeanList.clear();
                mGroupBeanList.clear();
                mGroupTempBeanList.clear();
                mRealGroupBeanList.clear();
                mTvKidneyDisease.setVisibility(View.GONE);
                mTvOtherDisease.setVisibility(View.GONE);
                mLlGroup.setVisibility(View.GONE);
            }
        });
    }

    //记录患者搜索内容
    private void addSearchContent(String text) {
        String userId = StwPreferences.getInstance(SelectManagingPatientsActivity.this).getString("userId", null);
        String secretKey = StwPreferences.getInstance(SelectManagingPatientsActivity.this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(SelectManagingPatientsActivity.this).getString(Constants.TokenId, null);
        JSONObject params = new JSONObject();
        params.put("searchContent", text);
        params.put("userId",userId);
        params.put("app","1");
        params.put("pageType","3");


        String str = "module=STW&action=User&method=addSearchContent&token=" + tokenId;
        ServiceServletProxy.getDefault().request(str, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject jsonObject) {
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    /**
     * Sends the chosen rows together with the Intent's news items. Success requires an empty msg
     * and processResult 'true'; the screen then returns RESULT_OK, sends the push through msgPush
     * and finishes. A non-empty msg is shown to the user instead.
     */
    private void sendHealthEducationNews(final JSONArray choseInfo, final String userId1, final String userId2) {
        mFlProgress.bringToFront();
        mFlProgress.setVisibility(View.VISIBLE);
        String secretKey = StwPreferences.getInstance(SelectManagingPatientsActivity.this).getString("secretKey", null);
        String token_id = StwPreferences.getInstance(SelectManagingPatientsActivity.this).getString("tokenId", null);
        if (token_id == null) {
            return;
        }
        String userId = StwPreferences.getInstance(SelectManagingPatientsActivity.this).getString("userId", null);
        String url = "module=STW&action=DoctorRecommendedNews&method=sendHealthEducationNews2&token=" + token_id;
        JSONObject params = new JSONObject();
        params.put("choseInfo", choseInfo);
        params.put("doctorUserId", userId);
        params.put("newsList", newslists);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject jObj) {
                mFlProgress.setVisibility(View.GONE);
                if (jObj != null && jObj.size() != 0) {
                    String msg = jObj.getString("msg");
                    JSONArray patArr = jObj.getJSONArray("patIdsToRecIds");
                    if (TextUtils.isEmpty(msg)) {

                        if ("true".equals(jObj.getString("processResult"))) {
                            Toast.makeText(SelectManagingPatientsActivity.this, "发送成功", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            // The response's patIdsToRecIds array goes to msgPush as a string,
                            // where it is sent as recId.
                            msgPush(choseInfo,patArr.toString());
                            finish();
                        }
                    } else {
                        Toast.makeText(SelectManagingPatientsActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                }

            }

            @Override
            public void error(SystemException e) {
                mFlProgress.setVisibility(View.GONE);
                Log.error(this, e);
            }
        });
    }

    /**
     * Sends the Intent's message text to the chosen rows with an empty title. On success it closes
     * GroupSendMessageActivity through MyApplication and then this screen; a failed request shows
     * a send-failed toast.
     */
    private void sendDoctorNotify(final JSONArray choseInfo) {
        mFlProgress.bringToFront();
        mFlProgress.setVisibility(View.VISIBLE);
        String secretKey = StwPreferences.getInstance(SelectManagingPatientsActivity.this).getString("secretKey", null);
        String token_id = StwPreferences.getInstance(SelectManagingPatientsActivity.this).getString("tokenId", null);
        if (token_id == null) {
            return;
        }
        String userId = StwPreferences.getInstance(SelectManagingPatientsActivity.this).getString("userId", null);
        String url = "module=STW&action=DoctorNotifyRec&method=sendDoctorNotify2&token=" + token_id;
        JSONObject params = new JSONObject();
        params.put("choseInfo", choseInfo);
        params.put("doctorUserId", userId);
        params.put("title", "");
        params.put("msg", context);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject jObj) {
                mFlProgress.setVisibility(View.GONE);
                if (jObj != null && jObj.size() != 0) {
                    String msg = jObj.getString("msg");
                    if (TextUtils.isEmpty(msg)) {

                        if ("true".equals(jObj.getString("processResult"))) {
                            MyApplication.finishActivity("GroupSendMessageActivity");
                            finish();
                        }
                    } else {
                        Toast.makeText(SelectManagingPatientsActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                }

            }

            @Override
            public void error(SystemException e) {
                mFlProgress.setVisibility(View.GONE);
                Log.error(this, e);
                Toast.makeText(SelectManagingPatientsActivity.this, "发送失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sends a push to every chosen patient about the news just sent. The recipients are the rows'
     * mUserIdList values comma-joined with empty ones skipped; for example, 'u1,u2' and 'u3' give
     * 'u1,u2,u3'.
     */
    private void msgPush(JSONArray choseInfo,String patIds){
        String userId1="";

        for (int i=0;i<choseInfo.size();i++){
            JSONObject choseInfoJSONObject = (JSONObject)choseInfo.get(i);
            String mUserIdList=choseInfoJSONObject.getString("mUserIdList");
            if (TextUtils.isEmpty(mUserIdList)) {
                continue;
            }
            userId1+=mUserIdList+",";
        }
        if (!TextUtils.isEmpty(userId1)){
            userId1=userId1.substring(0,userId1.length()-1);
        }
        String secretKey = StwPreferences.getInstance(SelectManagingPatientsActivity.this).getString("secretKey", null);
        String token_id = StwPreferences.getInstance(SelectManagingPatientsActivity.this).getString("tokenId", null);
        if (token_id == null) {
            return;
        }
        JSONArray news=new JSONArray();
        news=JSON.parseArray(JSON.toJSONString(newslists));
        String newsTitle="";
        JSONObject json2=null;
        // Only the last news item is used: its title goes into the message and its JSON is sent as
        // parameterContents, while the item count goes into both the text and 'times'.
        for (int i=0;i<news.size();i++){
            if (i==news.size()-1){
                //存储信息和跳转到h5
                 json2 = (JSONObject) news.get(i);
                 newsTitle=json2.getString("title");
             }

        }
        String userId = StwPreferences.getInstance(SelectManagingPatientsActivity.this).getString("userId", null);
        String nickName = StwPreferences.getInstance(SelectManagingPatientsActivity.this).getString("nickName", "");
        String content="";
        // The message wording depends on the stored user type: the doctor form is used for
        // 'doctor' and the nurse form otherwise, prefixed with the stored nickname.
        if ("doctor".equals(StwPreferences.getInstance(SelectManagingPatientsActivity.this).getString(Constants.UserType, null))){
            content=nickName+"医生给您发送了"+news.size()+"条健康知识:"+newsTitle;
        }else {
            content=nickName+"护士给您发送了"+news.size()+"条健康知识:"+newsTitle;
        }

        String url = "module=STW&action=System&method=msgPush&token=" + token_id;
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("patientUserId", userId1);
        params.put("content", content);
        params.put("times", news.size()+"");
        params.put("parameterContents",json2.toString());
        params.put("type","健康宣教");
        params.put("title","健康宣教");
        params.put("sendSource","Team");
        params.put("recId", patIds);

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject jObj) {
                if (jObj != null && jObj.size() != 0) {

                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

}
