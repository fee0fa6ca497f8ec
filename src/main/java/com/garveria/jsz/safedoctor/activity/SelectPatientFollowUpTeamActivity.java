/*
 * Lets a care-team member pick patients from a team roster, narrow the roster with a side-drawer
 * filter, and send them health-education articles or a text notice. doGetMyPatientList loads the
 * roster and runs again on every change of the search box. Drawer choices live in working lists:
 * initialDrawerLayout copies them from the committed mReal… lists when the drawer opens, and
 * tv_save or tv_reset copy them back as comma-joined filter strings for the next request.
 * judgeStatus keeps the select-all label and the send button in step with patient selection. The
 * send button gathers the selected ids and, driven by intent extras, calls sendHealthEducationNews
 * (then msgPush and maybe addShareArticle) and/or sendDoctorNotify.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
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
import android.widget.ProgressBar;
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
import com.garveria.jsz.safedoctor.entity.MyPatient;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.MiscUtils;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.QuickIndexBar;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Most fields below are ButterKnife-bound views. They stay null until ButterKnife.bind runs in
 * onCreate, so nothing may touch them before that.
 */
public class SelectPatientFollowUpTeamActivity extends BaseActivity {
    @BindView(R.id.iv_screen)
    ImageView mIvScreen;
    @BindView(R.id.tv_screen)
    TextView mTvScreen;
    @BindView(R.id.ll_screen)
    LinearLayout mLlScreen;
    @BindView(R.id.iv_ckd_select)
    ImageView mIvCkdSelect;
    @BindView(R.id.ll_ckd)
    LinearLayout mLlCkd;
    @BindView(R.id.iv_end_stage_select)
    ImageView mIvEndStageSelect;
    @BindView(R.id.tv_end_stage_select)
    TextView mTvEndStageSelect;
    @BindView(R.id.ll_end_stage)
    LinearLayout mLlEndStage;
    @BindView(R.id.iv_no_end_stage_select)
    ImageView mIvNoEndStageSelect;
    @BindView(R.id.tv_no_end_stage_select)
    TextView mTvNoEndStageSelect;
    @BindView(R.id.ll_no_end_stage)
    LinearLayout mLlNoEndStage;
    @BindView(R.id.rv_ckd_list)
    RecyclerView mRvCkdList;
    @BindView(R.id.rv_treatment_list)
    RecyclerView mRvTreatmentList;
    @BindView(R.id.rv_group_list)
    RecyclerView mRvGroupList;
    @BindView(R.id.rv_kidney_disease_list)
    RecyclerView mRvKidneyDiseaseList;
    @BindView(R.id.rv_other_disease_list)
    RecyclerView mRvOtherDiseaseList;
    @BindView(R.id.tv_reset)
    TextView mTvReset;
    @BindView(R.id.tv_save)
    TextView mTvSave;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.quickindexbar)
    QuickIndexBar mQuickindexbar;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.et_searcb)
    EditText mEtSearcb;
    @BindView(R.id.iv_search)
    ImageView mIvSearch;
    @BindView(R.id.rl_search_patient)
    RelativeLayout mRlSearchPatient;
    @BindView(R.id.tv_select_content)
    TextView mTvSelectContent;
    @BindView(R.id.tv_add_tag)
    TextView mTvAddTag;
    @BindView(R.id.iv_selected_all_patient)
    ImageView mIvSelectAllPatient;
    @BindView(R.id.ll_select_all)
    LinearLayout mLLSelectAll;
    @BindView(R.id.ll_bottom_content)
    LinearLayout mLlBottomContent;
    @BindView(R.id.ll_empty_view)
    LinearLayout mLLEmptyView;
    @BindView(R.id.iv)
    ImageView mIv;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.ll_search_title)
    LinearLayout mLlSearchTitle;
    @BindView(R.id.fl_content)
    FrameLayout mFLContent;
    @BindView(R.id.easy_progress_bar)
    ProgressBar mEasyProgressBar;
    @BindView(R.id.sc_content)
    ScrollView mScContent;
    /**
     * Roster shown in mRvList, in the order the index letters follow. Each MyPatient carries its
     * own selection flag. A reload replaces every entry with freshly parsed objects, so selections
     * do not survive a new search or filter.
     */
    private List<MyPatient> mPatientList = new ArrayList<>();
    private String mTeamId;
    /**
     * When false, the next search-box change still reloads the roster but skips addSearchContent,
     * then flips back to true. tv_save and tv_reset set it false before they clear the box, so
     * their reload is not recorded as a user search.
     */
    private boolean isSearch = true;
    private MyPatientAdapter mAdapter;
    private QuickIndexBar mQuickIndexBar;
    /**
     * First letters of the roster in list order, with runs collapsed. It feeds the index bar, and
     * the scroll listener uses it to map the top row back to a bar position.
     */
    private ArrayList<String> mIndexName = new ArrayList<>();
    //标签内容
    private List<BeanLabelBase> mCkdBeanLabelList = new ArrayList<>();
    /**
     * Each mReal… list holds the committed drawer state that requests use, and its partner without
     * "Real" is the working copy the drawer edits. Save and reset refill the committed list with
     * the working list's own objects. initialDrawerLayout rebuilds the working list from fresh
     * copies, so taps in an open drawer leave the committed state alone until save.
     */
    private List<BeanLabelBase> mRealCkdBeanLabelList = new ArrayList<>();
    private List<BeanLabelBase> mTreatmentBeanList = new ArrayList<>();
    private List<BeanLabelBase> mRealTreatmentBeanList = new ArrayList<>();
    private List<BeanLabelBase> mKidneyDiseaseBeanList = new ArrayList<>();
    private List<BeanLabelBase> mRealKidneyDiseaseBeanList = new ArrayList<>();
    private List<BeanLabelBase> mOtherDiseaseBeanList = new ArrayList<>();
    private List<BeanLabelBase> mRealOtherDiseaseBeanList = new ArrayList<>();
    /**
     * Group tags that mGroupAdapter draws: the first six of mGroupTempBeanList while collapsed,
     * all of them once expanded.
     */
    private List<BeanLabelBase> mGroupBeanList = new ArrayList<>();
    /**
     * Full working list of group tags. Save and reset read selection from here, not from the
     * displayed subset, so tags hidden by collapsing still count.
     */
    private List<BeanLabelBase> mGroupTempBeanList = new ArrayList<>();
    private List<BeanLabelBase> mRealGroupBeanList = new ArrayList<>();
    /**
     * Working CKD filter as comma-joined stage ids, e.g. "4,5" for the end-stage choice or "1,3"
     * for chips 1 and 3 picked one by one. Save copies it into mCkdRealType.
     */
    private String mCkdType = "";
    /**
     * Committed CKD filter, sent as "ckd" whenever the search box is empty.
     */
    private String mCkdRealType = "";
    /**
     * Label of the committed CKD choice. initialDrawerLayout compares it with the two fixed
     * end-stage labels to decide which mode to reselect; it is empty in per-stage mode only when
     * no chip was picked.
     */
    private String mCKDName = "";
    /**
     * Comma-joined ids of the selected treatment chips, sent as "treatmentMethod". Only save and
     * reset change it.
     */
    private String mTreatmentType = "";
    /**
     * Search text for the first load in initData. It is never assigned, so that load runs with the
     * (empty) filters.
     */
    private String mSearchContent = "";
    /**
     * Comma-joined, escaped ICD codes of the selected kidney-disease entries, sent as "icdCode".
     */
    private String mIcdCode = "";
    /**
     * Comma-joined other-diagnosis texts of the selected entries, sent as "other".
     */
    private String mOtherDisease = "";
    /**
     * Comma-joined names of the selected group tags, sent as "tagName".
     */
    private String mTagName = "";

    private CkdAdapter mCkdAdapter;
    private TreatmentAdapter mTreatmentAdapter;
    private DiseaseAdapter mDiseaseAdapter;
    private OtherDiseaseAdapter mOtherDiseaseAdapter;
    private GroupTagAdapter mGroupAdapter;
    private String mType;
    /**
     * When non-null, the send button sends articles. msgPush also serialises it again to count the
     * articles and take the last one's title.
     */
    private Serializable newslists;//健康宣教数据
    @BindView(R.id.ll_prop_education)
    LinearLayout mLLPropEducation;
    @BindView(R.id.iv_prop_education_selected)
    ImageView mIvPropEducationSelect;
    @BindView(R.id.tv_expand_state)
    TextView mTvExpandState;
    @BindView(R.id.iv_expand_state)
    ImageView mIvExpandState;
    @BindView(R.id.ll_expand_state)
    LinearLayout mLlExpandState;
    @BindView(R.id.ll_group)
    LinearLayout mLlGroup;
    /**
     * Service code from the "followUpServiceCode" extra, sent with the roster, tag and count
     * requests.
     */
    private String mServiceCode;
    @BindView(R.id.tv_kidney_disease)
    TextView mTvKidneyDisease;
    @BindView(R.id.tv_other_disease)
    TextView mTvOtherDisease;
    /**
     * Set to "-1" on save when the no-diagnosis chip is on, else empty. It is sent as
     * "noDiagnosis".
     */
    private String mNoDiagnosis = "";
    /**
     * Committed disease-tab flags, written only by save and reset. initialDrawerLayout reads them
     * to restore which tab and list are shown.
     */
    private boolean mIsDisease = false;
    private boolean mIsOtherDisease = false;
    private boolean mIsNoDisease = false;
    @BindView(R.id.tv_no_disease)
    TextView mTvNoDisease;
    /**
     * Filled by getTeamCkdCount from the "ckd7" and "ckd6" reply fields; nothing in this class
     * reads them back.
     */
    private String mEndStageCkdCount;
    private String mNoEndStageCkdCount;
    /**
     * Set once getIcdCodeAndTagName answers, on success or error. Until then, tapping the filter
     * button does nothing.
     */
    private boolean isRequesnnterface = false;
    @BindView(R.id.ll_add_tag)
    LinearLayout mLLAddTag;
    /**
     * Message text from the "context" extra. When it is non-null, send goes through
     * sendDoctorNotify with this as "msg".
     */
    private String mContent;
    @BindView(R.id.tv_expand_state_empty)
    TextView mTvExpandStateEmpty;
    /**
     * Progress overlay looked up by id in initView rather than bound, and shown while a send
     * request runs.
     */
    private FrameLayout mFlProgress;
    /**
     * Article id from the "articleId" extra. addShareArticle does nothing when it is empty.
     */
    private String mArticleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //1.绑定ButterKnife
        ButterKnife.bind(this);
    }


    @Override
    public int getBaseView() {
        return R.layout.activity_select_patient_follow_up_team;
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
        return "选择患者";
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.ll_screen, R.id.ll_ckd, R.id.ll_end_stage, R.id.ll_no_end_stage, R.id.tv_reset, R.id.tv_save, R.id.ll_prop_education, R.id.ll_expand_state, R.id.tv_no_disease, R.id.tv_other_disease, R.id.tv_kidney_disease})
    protected void OnClickView(View view) {
        // Single handler for the drawer controls and its save/reset buttons. Every case changes
        // only working state, except tv_save and tv_reset, which commit.
        switch (view.getId()) {
            // Toggles on its own, apart from the two disease tabs. Only save reads it, turning it
            // into mNoDiagnosis "-1".
            case R.id.tv_no_disease:    //未诊断
                if (mTvNoDisease.isSelected()) {
                    mTvNoDisease.setSelected(false);
                } else {
                    mTvNoDisease.setSelected(true);
                }
                break;
            // One side of a two-tab switch with tv_kidney_disease. Tapping the selected tab does
            // nothing; tapping the other one selects it, deselects its partner and swaps which
            // list shows. The list stays hidden when the server returned no other-disease entries.
            case R.id.tv_other_disease: //其他疾病
                if (mTvOtherDisease.isSelected()) {
                } else {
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
            // Mirror of the other-disease case, with the two tabs and lists swapped.
            case R.id.tv_kidney_disease:   //肾脏疾病
                if (mTvKidneyDisease.isSelected()) {

                } else {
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
            // Opens the drawer only after getIcdCodeAndTagName has answered, so the disease and
            // group sections are filled before initialDrawerLayout copies them.
            case R.id.ll_screen:
                if (isRequesnnterface) {
                    initialDrawerLayout();
                }
                break;
            // The label text doubles as the state: while it reads "全部按钮" the group list is
            // collapsed to six. A tap expands it to every tag in mGroupTempBeanList, and the next
            // tap cuts it back to the first six. Rows are rebuilt as copies with tag name and
            // selection, which is why mGroupAdapter's click handler updates both lists by index.
            case R.id.ll_expand_state:  //展开或者全部
                if ("全部按钮".equals(mTvExpandState.getText())) {
                    mTvExpandState.setText("收起");
                    mIvExpandState.setImageDrawable(getResources().getDrawable(R.drawable.icon_rcap_sq));
                    mGroupBeanList.clear();
                    for (int i = 0; i < mGroupTempBeanList.size(); i++) {
                        BeanLabelBase bean = new BeanLabelBase();
                        bean.setTagName(mGroupTempBeanList.get(i).getTagName());
                        bean.setSelected(mGroupTempBeanList.get(i).isSelected());
                        mGroupBeanList.add(bean);
                    }
                } else {
                    mTvExpandState.setText("全部按钮");
                    mIvExpandState.setImageDrawable(getResources().getDrawable(R.drawable.icon_rcap_zk));
                    mGroupBeanList.clear();
                    for (int i = 0; i < mGroupTempBeanList.size(); i++) {
                        if (i < 6) {
                            BeanLabelBase bean = new BeanLabelBase();
                            bean.setTagName(mGroupTempBeanList.get(i).getTagName());
                            bean.setSelected(mGroupTempBeanList.get(i).isSelected());
                            mGroupBeanList.add(bean);
                        }
                    }
                }
                mGroupAdapter.notifyDataSetChanged();

                break;
            // Only read when sending articles. If it is selected, addShareArticle runs as well; it
            // stays unselected whenever initView hid the row.
            case R.id.ll_prop_education:    //健康宣教属性
                if (mIvPropEducationSelect.isSelected()) {
                    mIvPropEducationSelect.setSelected(false);
                } else {
                    mIvPropEducationSelect.setSelected(true);
                }
                break;
            // The three CKD modes act as radio buttons. Per-stage mode keeps the chips'
            // selections, while end-stage and non-end-stage clear every chip and set mCkdType
            // directly.
            case R.id.ll_ckd:   //CKD分期
                mIvNoEndStageSelect.setSelected(false);
                mIvEndStageSelect.setSelected(false);
                mIvCkdSelect.setSelected(true);
                break;
            case R.id.ll_end_stage: //终末期
                mIvNoEndStageSelect.setSelected(false);
                mIvEndStageSelect.setSelected(true);
                mIvCkdSelect.setSelected(false);
                mCkdType = "4,5";
                for (BeanLabelBase bean : mCkdBeanLabelList) {
                    bean.setSelected(false);
                }
                mCkdAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_no_end_stage: //非终末期
                mIvNoEndStageSelect.setSelected(true);
                mIvEndStageSelect.setSelected(false);
                mIvCkdSelect.setSelected(false);
                mCkdType = "1,2,3";
                for (BeanLabelBase bean : mCkdBeanLabelList) {
                    bean.setSelected(false);
                }
                mCkdAdapter.notifyDataSetChanged();
                break;
            // Clears every working selection and commits the empty state at once to the mReal…
            // lists and filter strings. The reload set off by clearing the search box below
            // therefore runs unfiltered.
            case R.id.tv_reset: //重置
                mCkdType = "";
                mCkdRealType = "";
                mTreatmentType = "";
                for (BeanLabelBase bean : mCkdBeanLabelList) {
                    bean.setSelected(false);
                }
                mCkdAdapter.notifyDataSetChanged();
                // After this, the committed list shares the working list's objects;
                // initialDrawerLayout copies them again before the next edit.
                mRealCkdBeanLabelList.clear();
                mRealCkdBeanLabelList.addAll(mCkdBeanLabelList);

                mIvNoEndStageSelect.setSelected(false);
                mIvEndStageSelect.setSelected(false);
                mIvCkdSelect.setSelected(false);


                mTreatmentType = "";
                for (BeanLabelBase bean : mTreatmentBeanList) {
                    bean.setSelected(false);
                }
                mTreatmentAdapter.notifyDataSetChanged();
                mRealTreatmentBeanList.clear();
                mRealTreatmentBeanList.addAll(mTreatmentBeanList);

                // Group selection is cleared on the full list, since that is what save reads and
                // what gets committed.
                mTagName = "";
                for (BeanLabelBase bean : mGroupTempBeanList) {
                    bean.setSelected(false);
                }
                mGroupAdapter.notifyDataSetChanged();
                mRealGroupBeanList.clear();
                mRealGroupBeanList.addAll(mGroupTempBeanList);
                mIvNoEndStageSelect.setSelected(false);
                mIvNoEndStageSelect.setSelected(false);
                mIvCkdSelect.setSelected(false);


                // With the flags cleared, the next drawer opening starts with no disease tab
                // selected.
                mIsDisease = false;
                mIsOtherDisease = false;
                mIsNoDisease = false;
                mNoDiagnosis = "";
                mIcdCode = "";
                for (BeanLabelBase bean : mKidneyDiseaseBeanList) {
                    bean.setSelected(false);
                }
                mDiseaseAdapter.notifyDataSetChanged();
                mRealKidneyDiseaseBeanList.clear();
                mRealKidneyDiseaseBeanList.addAll(mKidneyDiseaseBeanList);
                mOtherDisease = "";
                for (BeanLabelBase bean : mOtherDiseaseBeanList) {
                    bean.setSelected(false);
                }
                mOtherDiseaseAdapter.notifyDataSetChanged();
                mRealOtherDiseaseBeanList.clear();
                mRealOtherDiseaseBeanList.addAll(mOtherDiseaseBeanList);

                // Closing the drawer, then clearing the search box with isSearch false, reloads
                // the roster through the TextWatcher without logging a search. setText fires the
                // watcher even when the box is already empty.
                mDrawerLayout.closeDrawer(Gravity.END);
                isSearch = false;
                mEtSearcb.setText("");
                break;
            // Turns the working drawer state into the filter strings that doGetMyPatientList
            // sends, and commits each working list to its mReal… partner. CKD mode is read in
            // priority order: non-end-stage gives "1,2,3", end-stage gives "4,5", per-stage mode
            // joins the ids of the selected chips, and no mode gives an empty filter.
            case R.id.tv_save:  //保存
                //ckd分期
                if (mIvNoEndStageSelect.isSelected()) {
                    mCkdType = "1,2,3";
                    mCKDName = "非终末期患者";
                } else if (mIvEndStageSelect.isSelected()) {
                    mCkdType = "4,5";
                    mCKDName = "终末期患者";
                } else if (mIvCkdSelect.isSelected()) {
                    mCkdType = "";
                    mCKDName = "";
                    for (BeanLabelBase bean : mCkdBeanLabelList) {
                        if (bean.isSelected()) {
                            // With chips 2 and 5 selected this builds "2,5,", and the trailing
                            // comma is cut below to give "2,5". The names are built the same way.
                            mCkdType += bean.getCenterId() + ",";
                            mCKDName += bean.getName() + ",";
                        }
                    }
                    // The emptiness checks guard substring: with no chip selected the strings stay
                    // empty, and length() - 1 would be -1.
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

                //治疗方式
                mTreatmentType = "";
                // Treatment ids are joined the same way, e.g. chips with ids 1 and 3 give "1,3".
                // No selection leaves the filter empty.
                for (BeanLabelBase bean : mTreatmentBeanList) {
                    if (bean.isSelected()) {
                        mTreatmentType += bean.getCenterId() + ",";
                    }
                }
                if (!TextUtils.isEmpty(mTreatmentType)) {
                    mTreatmentType = mTreatmentType.substring(0, mTreatmentType.length() - 1);
                }
                mRealTreatmentBeanList.clear();
                mRealTreatmentBeanList.addAll(mTreatmentBeanList);

                // Tag names come from the full list, so a tag chosen before the list was collapsed
                // still counts.
                mTagName = "";
                for (BeanLabelBase bean : mGroupTempBeanList) {
                    if (bean.isSelected()) {
                        mTagName += bean.getTagName() + ",";
                    }
                }
                if (!TextUtils.isEmpty(mTagName)) {
                    mTagName = mTagName.substring(0, mTagName.length() - 1);
                }
                mRealGroupBeanList.clear();
                mRealGroupBeanList.addAll(mGroupTempBeanList);
                //疾病
                if (mTvNoDisease.isSelected()) {
                    mIsNoDisease = true;
                    // The no-diagnosis choice travels as the fixed flag "-1"; an empty string
                    // turns that filter off.
                    mNoDiagnosis = "-1";
                } else {
                    mIsNoDisease = false;
                    mNoDiagnosis = "";
                }
                // The tab flags only record which disease tab was open, so initialDrawerLayout can
                // restore it. The two lists below are read whatever tab is selected.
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
                for (BeanLabelBase bean : mKidneyDiseaseBeanList) {
                    if (bean.isSelected()) {
                        // Each selected ICD code is passed through MiscUtils.toUnicodeEscape
                        // before it is joined with commas.
                        mIcdCode += MiscUtils.toUnicodeEscape(bean.getIcdCode()) + ",";
                    }
                }
                if (!TextUtils.isEmpty(mIcdCode)) {
                    mIcdCode = mIcdCode.substring(0, mIcdCode.length() - 1);
                }
                mOtherDisease = "";
                for (BeanLabelBase bean : mOtherDiseaseBeanList) {
                    if (bean.isSelected()) {
                        mOtherDisease += bean.getDiagnosisOther() + ",";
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
                isSearch = false;
                mEtSearcb.setText("");
                break;
        }
    }

    /**
     * 初始化抽屉布局
     */
    private void initialDrawerLayout() {
        //CKD
        mCkdBeanLabelList.clear();
        // Before the drawer opens, each working list is rebuilt from fresh copies of its committed
        // partner. Taps in the drawer then change only the copies until tv_save commits them, and
        // closing without save leaves the filter as it was.
        for (int i = 0; i < mRealCkdBeanLabelList.size(); i++) {
            BeanLabelBase bean = new BeanLabelBase();
            bean.setName(mRealCkdBeanLabelList.get(i).getName());
            bean.setSelected(mRealCkdBeanLabelList.get(i).isSelected());
            bean.setCenterId(mRealCkdBeanLabelList.get(i).getCenterId());
            bean.setPatientCount(mRealCkdBeanLabelList.get(i).getPatientCount());
            mCkdBeanLabelList.add(bean);
        }
        // With a committed filter, mCKDName picks the mode. In per-stage mode the chips are
        // restored by a substring test: committed "2,5" marks the chips whose id is "2" or "5" and
        // clears the rest.
        mCkdType = mCkdRealType;
        if (!TextUtils.isEmpty(mCkdType)) {
            if ("非终末期患者".equals(mCKDName)) {
                mIvNoEndStageSelect.setSelected(true);
            } else if ("终末期患者".equals(mCKDName)) {
                mIvEndStageSelect.setSelected(true);
            } else {
                //CKD分期
                mIvCkdSelect.setSelected(true);
                for (BeanLabelBase bean : mCkdBeanLabelList) {
                    if (mCkdType.contains(bean.getCenterId())) {
                        bean.setSelected(true);
                    } else {
                        bean.setSelected(false);
                    }
                }
            }
        } else {
            // No committed CKD filter means no mode is preselected.
            mIvNoEndStageSelect.setSelected(false);
            mIvEndStageSelect.setSelected(false);
            mIvCkdSelect.setSelected(false);
        }
        mCkdAdapter.notifyDataSetChanged();


        //替代疗法
        mTreatmentBeanList.clear();
        for (int i = 0; i < mRealTreatmentBeanList.size(); i++) {
            BeanLabelBase bean = new BeanLabelBase();
            bean.setName(mRealTreatmentBeanList.get(i).getName());
            bean.setSelected(mRealTreatmentBeanList.get(i).isSelected());
            bean.setCenterId(mRealTreatmentBeanList.get(i).getCenterId());
            mTreatmentBeanList.add(bean);
        }
        mTreatmentAdapter.notifyDataSetChanged();
        //分组
        mGroupBeanList.clear();
        // Group tags are split again into the full working list and a displayed list of the first
        // six. For those six, both lists hold the very same object, so setting one bean updates
        // both.
        mGroupTempBeanList.clear();
        // With no committed tags, the whole group section hides and the empty-state label shows
        // instead.
        if (mRealGroupBeanList.size() == 0) {
            mLlGroup.setVisibility(View.GONE);
            mLlExpandState.setVisibility(View.GONE);
            mTvExpandStateEmpty.setVisibility(View.VISIBLE);
            mRvGroupList.setVisibility(View.GONE);
        } else {
            mLlGroup.setVisibility(View.VISIBLE);
            // The expand control appears only with more than six tags, and it always starts
            // collapsed: seven tags show six rows plus the control, six tags show all six without
            // it.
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
                //默认只展示6个
                if (i < 6) {
                    BeanLabelBase bean = new BeanLabelBase();
                    bean.setTagName(mRealGroupBeanList.get(i).getTagName());
                    bean.setSelected(mRealGroupBeanList.get(i).isSelected());
                    mGroupBeanList.add(bean);
                    mGroupTempBeanList.add(bean);
                } else {
                    BeanLabelBase bean = new BeanLabelBase();
                    bean.setTagName(mRealGroupBeanList.get(i).getTagName());
                    bean.setSelected(mRealGroupBeanList.get(i).isSelected());
                    mGroupTempBeanList.add(bean);
                }
            }
            mGroupAdapter.notifyDataSetChanged();
        }
        //疾病
        if (mIsDisease) {
            // Restores the disease tabs from the flags committed on save. When both tab flags are
            // set, kidney wins: only its list is shown, while the other-disease tab keeps its
            // highlight.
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
            //不是肾脏疾病
            mTvKidneyDisease.setSelected(false);
            // Without the kidney flag, its list is hidden. The other-disease list shows only if
            // that flag is set and entries exist.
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

        // The copies keep only the fields that the adapters and save read: name, selection and ICD
        // code for kidney entries.
        mKidneyDiseaseBeanList.clear();
        for (int i = 0; i < mRealKidneyDiseaseBeanList.size(); i++) {
            BeanLabelBase bean = new BeanLabelBase();
            bean.setName(mRealKidneyDiseaseBeanList.get(i).getName());
            bean.setSelected(mRealKidneyDiseaseBeanList.get(i).isSelected());
            bean.setIcdCode(mRealKidneyDiseaseBeanList.get(i).getIcdCode());
            mKidneyDiseaseBeanList.add(bean);
        }
        mDiseaseAdapter.notifyDataSetChanged();

        // Other-disease copies keep only the diagnosis text and the selection.
        mOtherDiseaseBeanList.clear();
        for (int i = 0; i < mRealOtherDiseaseBeanList.size(); i++) {
            BeanLabelBase bean = new BeanLabelBase();
            bean.setDiagnosisOther(mRealOtherDiseaseBeanList.get(i).getDiagnosisOther());
            bean.setSelected(mRealOtherDiseaseBeanList.get(i).isSelected());
            mOtherDiseaseBeanList.add(bean);
        }
        mOtherDiseaseAdapter.notifyDataSetChanged();
        //打开抽屉
        mDrawerLayout.openDrawer(Gravity.END);
    }

    @Override
    public void initView(View view) {
        // Reads the caller's extras and wires the roster, every drawer list and the send button.
        mFlProgress = (FrameLayout) findViewById(R.id.fl_progress);
        //1.适配器
        mRvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The extras decide how send behaves: "newslists" switches on article sending, "context"
        // switches on message sending, and "teamId" and "followUpServiceCode" scope every request.
        newslists = getIntent().getSerializableExtra("newslists");
        mType = getIntent().getStringExtra("type");
        mContent = getIntent().getStringExtra("context");
        mTeamId = getIntent().getStringExtra("teamId");
        mServiceCode = getIntent().getStringExtra("followUpServiceCode");
        mArticleId = getIntent().getStringExtra("articleId");
        // The send button starts selected, which its click handler treats as disabled. judgeStatus
        // clears that state once a patient is picked.
        mTvAddTag.setSelected(true);
        mAdapter = new MyPatientAdapter(R.layout.item_my_patient_list_new, mPatientList);
        mRvList.setAdapter(mAdapter);
        mQuickIndexBar = (QuickIndexBar) findViewById(R.id.quickindexbar);
        // The share-article toggle appears, preselected, only when articles were passed and the
        // type is "peritoneumDialysisPatient".
        if (newslists == null || !"peritoneumDialysisPatient".equals(mType)) {
            mLLPropEducation.setVisibility(View.GONE);
        } else {
            mLLPropEducation.setVisibility(View.VISIBLE);
            mIvPropEducationSelect.setSelected(true);
        }
        //CKD
        mRvCkdList.setNestedScrollingEnabled(false);
        // Nested scrolling is switched off so these grids move with the drawer's ScrollView
        // instead of scrolling on their own. Each grid has three columns.
        mRvCkdList.setLayoutManager(new GridLayoutManager(this, 3));
        mCkdAdapter = new CkdAdapter(R.layout.item_ckd_label_new, mCkdBeanLabelList);
        mRvCkdList.setAdapter(mCkdAdapter);

        //替代疗法
        mRvTreatmentList.setNestedScrollingEnabled(false);
        mRvTreatmentList.setLayoutManager(new GridLayoutManager(this, 3));
        mTreatmentAdapter = new TreatmentAdapter(R.layout.item_ckd_label, mTreatmentBeanList);
        mRvTreatmentList.setAdapter(mTreatmentAdapter);

        //分组
        mRvGroupList.setNestedScrollingEnabled(false);
        mRvGroupList.setLayoutManager(new GridLayoutManager(this, 3));
        mGroupAdapter = new GroupTagAdapter(R.layout.item_ckd_label_new, mGroupBeanList);
        mRvGroupList.setAdapter(mGroupAdapter);
        //疾病
        mRvKidneyDiseaseList.setNestedScrollingEnabled(false);
        mRvKidneyDiseaseList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mDiseaseAdapter = new DiseaseAdapter(R.layout.item_disease_select, mKidneyDiseaseBeanList);
        mRvKidneyDiseaseList.setAdapter(mDiseaseAdapter);
        mRvOtherDiseaseList.setNestedScrollingEnabled(false);
        mRvOtherDiseaseList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mOtherDiseaseAdapter = new OtherDiseaseAdapter(R.layout.item_disease_select, mOtherDiseaseBeanList);
        mRvOtherDiseaseList.setAdapter(mOtherDiseaseAdapter);

        // Tapping a row flips that patient's flag. judgeStatus then updates the select-all label
        // and the send count before the list redraws.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mPatientList.get(position).isSelect()) {
                    mPatientList.get(position).setSelect(false);
                } else {
                    mPatientList.get(position).setSelect(true);
                }
                judgeStatus();
                mAdapter.notifyDataSetChanged();
            }
        });
        mLLSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text picks the branch: "全选" selects every patient, any other text
                // clears them all. judgeStatus then sets the label to match.
                if ("全选".equals(mTvSelectContent.getText().toString().trim())) {
                    for (int i = 0; i < mPatientList.size(); i++) {
                        mPatientList.get(i).setSelect(true);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    for (int j = 0; j < mPatientList.size(); j++) {
                        mPatientList.get(j).setSelect(false);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                judgeStatus();
            }
        });
        mTvAddTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected means nothing is chosen, so the tap is ignored.
                if (mTvAddTag.isSelected()) {
                    return;
                }
                JSONArray patientList = new JSONArray();
                // A single JSON object stands for every selected patient. teamId and type are
                // fixed, while "name" is overwritten each time and so ends with the last selected
                // patient's getTeamId value. pLists and mUserIdList collect ids comma-joined, e.g.
                // patients with ids 7 and 9 give "7,9"; empty ids are skipped.
                JSONObject patient = new JSONObject();
                String pLists = "";
                String mUserIdList = "";
                for (int i = 0; i < mPatientList.size(); i++) {
                    if (mPatientList.get(i).isSelect()) {
                        patient.put("teamId", mTeamId);  //根据id查询标签
                        patient.put("name", mPatientList.get(i).getTeamId());   //分组名称
                        patient.put("type", "1");  //分组类型
                        if (!TextUtils.isEmpty(mPatientList.get(i).getPatientId())) {
                            pLists += mPatientList.get(i).getPatientId() + ",";
                        }
                        if (!TextUtils.isEmpty(mPatientList.get(i).getPatientUserId())) {
                            mUserIdList += mPatientList.get(i).getPatientUserId() + ",";
                        }
                    }
                }
                if (!TextUtils.isEmpty(pLists)) {
                    pLists = pLists.substring(0, pLists.length() - 1);
                }
                if (!TextUtils.isEmpty(mUserIdList)) {
                    mUserIdList = mUserIdList.substring(0, mUserIdList.length() - 1);
                }
                patient.put("pLists", pLists);
                patient.put("mUserIdList", mUserIdList);
                // The object is added only if at least one patient id was collected; otherwise
                // choseInfo goes out as an empty array.
                if (!TextUtils.isEmpty(pLists)) {
                    patientList.add(patient);
                }
                // Article mode and message mode do not exclude each other: when both extras are
                // present, both requests go out.
                if (newslists != null) //传过来健康资讯数据
                {
                    sendHealthEducationNews(patientList);
                    if (mIvPropEducationSelect.isSelected()) {
                        addShareArticle(mArticleId);
                    }
                }
                if (mContent != null) //发送消息通知
                {
                    sendDoctorNotify(patientList);
                }
            }
        });
        mEtSearcb.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reloads the roster, including the setText calls from save and reset.
                // A non-empty query ignores the drawer filters, as doGetMyPatientList shows.
                String searchContent = mEtSearcb.getText().toString().trim();
                doGetMyPatientList(searchContent);
                if (isSearch) {
                    addSearchContent(searchContent);
                } else {
                    isSearch = true;
                }
            }
        });
    }

    /**
     * Wires the list interactions, seeds the default chips, then starts the roster and tag loads.
     * The drawer is locked closed so an edge swipe cannot open it; only ll_screen opens it,
     * through openDrawer.
     */
    @Override
    protected void initData() {
        //不能从屏幕边缘滑动显示
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mQuickIndexBar.setOnLetterChangeListener(new QuickIndexBar.OnLetterChangeListen() {
            @Override
            public void onLetterChange(String letter) {
                // The hint bubble echoes the letter under the finger while the index bar is
                // touched.
                mTvHint.setVisibility(View.VISIBLE);
                mTvHint.setText(letter);
                // 找到对应的位置
                int position = -1;
                // Finds the first patient whose letter matches, e.g. touching "C" scrolls so the
                // first C patient sits at the very top. A letter with no patient leaves the list
                // where it is.
                for (int i = 0; i < mPatientList.size(); i++) {
                    if (letter.equals(mPatientList.get(i).getFirstAlphabet())) {
                        position = i;
                        break;
                    }
                }
                if (position != -1) {
                    mRvList.scrollToPosition(position);
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRvList.getLayoutManager();
                    linearLayoutManager.scrollToPositionWithOffset(position, 0);// 定位

                }
            }

            @Override
            public void onResert() {
                // Hides the hint 600 ms after the finger leaves the index bar.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        mTvHint.setVisibility(View.GONE);
                    }
                }, 600);
            }
        });

        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling stops, the index bar highlights the letter of the first visible
                // row, found by its position in mIndexName.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 获取第一个可见条目对应的位置
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRvList.getLayoutManager();
                    int position = linearLayoutManager.findFirstVisibleItemPosition();
                    // Leaves out a negative position, which the layout manager returns when
                    // nothing is visible, and positions beyond a roster that shrank.
                    if (mPatientList.size() <= position || position < 0) {
                        return;
                    }
                    String name = mPatientList.get(position).getFirstAlphabet();// 获取真实的首字母
                    int indexBarPosition = -1;
                    for (int i = 0; i < mIndexName.size(); i++) {
                        if (name.equals(mIndexName.get(i))) {
                            indexBarPosition = i;
                            break;
                        }
                    }
                    if (indexBarPosition != -1) {
                        mQuickIndexBar.setPaintBright(indexBarPosition);
                    }

                }
            }
        });


        //CKD分期点击事件
        mCkdAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on any stage chip switches to per-stage mode and turns off both end-stage
                // modes.
                BeanLabelBase labelBean = mCkdBeanLabelList.get(position);
                if (labelBean == null) {
                    return;
                }
                mIvNoEndStageSelect.setSelected(false);
                mIvEndStageSelect.setSelected(false);
                mIvCkdSelect.setSelected(true);
                // "暂无分期" (no stage) excludes the numbered stages. Tapping it toggles it and clears
                // every other chip; tapping a numbered stage toggles that stage and clears only
                // the no-stage chip. With stages 1 and 3 on, tapping no-stage leaves only no-stage
                // on, and tapping stage 2 next gives stage 2 alone.
                if ("暂无分期".equals(labelBean.getName())) {
                    for (int i = 0; i < mCkdBeanLabelList.size(); i++) {
                        if ("暂无分期".equals(mCkdBeanLabelList.get(i).getName())) {
                            if (mCkdBeanLabelList.get(i).isSelected()) {
                                mCkdBeanLabelList.get(i).setSelected(false);
                            } else {
                                mCkdBeanLabelList.get(i).setSelected(true);
                            }
                        } else {
                            mCkdBeanLabelList.get(i).setSelected(false);
                        }
                    }
                } else {
                    for (int i = 0; i < mCkdBeanLabelList.size(); i++) {
                        if (i == position) {
                            if (mCkdBeanLabelList.get(i).isSelected()) {
                                mCkdBeanLabelList.get(i).setSelected(false);
                            } else {
                                mCkdBeanLabelList.get(i).setSelected(true);
                            }
                        } else {
                            String name = mCkdBeanLabelList.get(i).getName();
                            if ("暂无分期".equals(name)) {
                                mCkdBeanLabelList.get(i).setSelected(false);
                            }
                        }

                    }
                }
                mCkdAdapter.notifyDataSetChanged();
            }
        });
        //替代疗法点击事件
        mTreatmentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BeanLabelBase labelBean = mTreatmentBeanList.get(position);
                if (labelBean == null) {
                    return;
                }
                // Treatment chips toggle one by one, with no exclusions, so any mix can be saved.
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
        //分组
        mGroupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The displayed row and the same index in the full list are both set. Index i
                // means the same tag in both lists because the displayed list is always a prefix
                // of the full one.
                BeanLabelBase labelBean = mGroupBeanList.get(position);
                if (labelBean == null) {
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
                // Only the tapped row is redrawn.
                mGroupAdapter.notifyItemChanged(position);
            }
        });
        //分组点击事件
        mGroupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reached only through iv_press, which GroupTagAdapter shows when a tag name is
                // cut off. The toast shows the full name.
                BeanLabelBase labelBean = mGroupBeanList.get(position);
                if (labelBean == null) {
                    return;
                }
                if (view.getId() == R.id.iv_press) {
                    Toast.makeText(SelectPatientFollowUpTeamActivity.this, labelBean.getTagName(), Toast.LENGTH_LONG).show();
                }
            }
        });
        //疾病
        mDiseaseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BeanLabelBase labelBean = mKidneyDiseaseBeanList.get(position);
                if (labelBean == null) {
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
        //其他疾病
        mOtherDiseaseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BeanLabelBase labelBean = mOtherDiseaseBeanList.get(position);
                if (labelBean == null) {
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
        // Built before the first load, so the drawer has stage and treatment chips even if no
        // count request ever runs.
        mCkdBeanLabelList.add(new BeanLabelBase("CKD1期", false, "1"));
        mCkdBeanLabelList.add(new BeanLabelBase("CKD2期", false, "2"));
        mCkdBeanLabelList.add(new BeanLabelBase("CKD3期", false, "3"));
        mCkdBeanLabelList.add(new BeanLabelBase("CKD4期", false, "4"));
        mCkdBeanLabelList.add(new BeanLabelBase("CKD5期", false, "5"));
        mCkdBeanLabelList.add(new BeanLabelBase("暂无分期", false, "0"));

        // A matching committed set, so the first drawer opening copies unselected chips with the
        // same ids.
        mRealCkdBeanLabelList.add(new BeanLabelBase("CKD1期", false, "1"));
        mRealCkdBeanLabelList.add(new BeanLabelBase("CKD2期", false, "2"));
        mRealCkdBeanLabelList.add(new BeanLabelBase("CKD3期", false, "3"));
        mRealCkdBeanLabelList.add(new BeanLabelBase("CKD4期", false, "4"));
        mRealCkdBeanLabelList.add(new BeanLabelBase("CKD5期", false, "5"));
        mRealCkdBeanLabelList.add(new BeanLabelBase("暂无分期", false, "0"));
        mTreatmentBeanList.add(new BeanLabelBase("药物治疗", false, "1"));
        mTreatmentBeanList.add(new BeanLabelBase("腹膜透析", false, "2"));
        mTreatmentBeanList.add(new BeanLabelBase("血液透析", false, "3"));
        mTreatmentBeanList.add(new BeanLabelBase("肾移植", false, "4"));
        mTreatmentBeanList.add(new BeanLabelBase("干细胞移植", false, "6"));
        mTreatmentBeanList.add(new BeanLabelBase("暂未确定", false, "0"));

        mRealTreatmentBeanList.add(new BeanLabelBase("药物治疗", false, "1"));
        mRealTreatmentBeanList.add(new BeanLabelBase("腹膜透析", false, "2"));
        mRealTreatmentBeanList.add(new BeanLabelBase("血液透析", false, "3"));
        mRealTreatmentBeanList.add(new BeanLabelBase("肾移植", false, "4"));
        mRealTreatmentBeanList.add(new BeanLabelBase("干细胞移植", false, "6"));
        mRealTreatmentBeanList.add(new BeanLabelBase("暂未确定", false, "0"));
        // The first load sends an empty name, so the committed filters apply; all of them are
        // still empty here.
        doGetMyPatientList(mSearchContent);
        // Fills the disease and group sections and enables the filter button once it answers.
        getIcdCodeAndTagName();
    }

    /**
     * Draws one roster row per patient, with a letter header, a selection tick, name, sex, age,
     * diagnoses and a chip strip.
     */
    public class MyPatientAdapter extends BaseQuickAdapter<MyPatient, BaseViewHolder> {

        public MyPatientAdapter(int layoutResId, @Nullable List<MyPatient> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyPatient item) {
            // Reads the patient from mPatientList by adapter position so it can compare with the
            // row above. The letter header shows on the first row and wherever the letter changes:
            // letters A, A, B show headers on rows 0 and 2.
            MyPatient currentPatient = mPatientList.get(helper.getAdapterPosition());
            MyPatient preSortPatient = null;
            if (helper.getAdapterPosition() > 0) {
                preSortPatient = mPatientList.get(helper.getAdapterPosition() - 1);
            }
            if (preSortPatient != null) {//代表有上一个朋友
                String currentPinyin = currentPatient.getFirstAlphabet();
                String prePinyin = preSortPatient.getFirstAlphabet();
                if (currentPinyin.equals(prePinyin)) {//如果相等，代表是同一组
                    helper.setGone(R.id.tv_py, false);
                } else {//如果不相等，代表不是同一组
                    helper.setGone(R.id.tv_py, true);
                }
            } else {
                helper.setGone(R.id.tv_py, true);
            }
            helper.setVisible(R.id.iv_is_selected, true);
            if (currentPatient.isSelect()) {
                helper.getView(R.id.iv_is_selected).setSelected(true);
            } else {
                helper.getView(R.id.iv_is_selected).setSelected(false);
            }
            helper.setText(R.id.tv_py, currentPatient.getFirstAlphabet());
            helper.setText(R.id.tv_name, currentPatient.getName() + "");
            helper.setText(R.id.tv_sex, currentPatient.getSex());
            // Shows the diagnosis, the other diagnosis, or both joined by a comma, and hides the
            // field when both are empty.
            if (TextUtils.isEmpty(item.getDiagnosis()) && TextUtils.isEmpty(item.getDiagnosisOther())) {
                helper.setGone(R.id.tv_disease, false);
            } else {
                helper.setGone(R.id.tv_disease, true);
                if (!TextUtils.isEmpty(item.getDiagnosis()) && TextUtils.isEmpty(item.getDiagnosisOther())) {
                    helper.setText(R.id.tv_disease, item.getDiagnosis());
                } else if (TextUtils.isEmpty(item.getDiagnosis()) && !TextUtils.isEmpty(item.getDiagnosisOther())) {
                    helper.setText(R.id.tv_disease, item.getDiagnosisOther());
                } else {
                    helper.setText(R.id.tv_disease, item.getDiagnosis() + "," + item.getDiagnosisOther());
                }
            }

            // Age is hidden when empty; otherwise it shows with the "岁" suffix.
            if (TextUtils.isEmpty(currentPatient.getAge())) {
                helper.setGone(R.id.tv_age, false);
            } else {
                helper.setGone(R.id.tv_age, true);
                helper.setText(R.id.tv_age, currentPatient.getAge() + "岁");
            }
            ImageLoader2.loadThumbnail(SelectPatientFollowUpTeamActivity.this, currentPatient.getPortraitUri(),
                    R.drawable.icon_wo_touxiang, (ImageView) helper.getView(R.id.iv_touxiang));
            TagFlowLayout mFlowListLayout = helper.getView(R.id.fl_list);
            // Chips are the CKD stage and the treatment unless they hold the placeholder texts,
            // then one chip per comma-separated group tag; tagName "x,y" adds two chips. A fresh
            // TagAdapter is set each time a row is bound.
            List<BeanLabelBase> newList = new ArrayList<>();
            if (!TextUtils.isEmpty(item.getCkd()) && !"暂未分期".equals(item.getCkd())) {
                newList.add(new BeanLabelBase(item.getCkd()));
            }
            if (!TextUtils.isEmpty(item.getTreatmentMethod()) && !"暂未确定".equals(item.getTreatmentMethod())) {
                newList.add(new BeanLabelBase(item.getTreatmentMethod()));
            }
            if (!TextUtils.isEmpty(item.getTagName())) {
                String[] tags = item.getTagName().split(",");
                for (int i = 0; i < tags.length; i++) {
                    newList.add(new BeanLabelBase(tags[i]));
                }
            }
            TagAdapter<BeanLabelBase> adapter =
                    new TagAdapter<BeanLabelBase>(newList) {
                        @Override
                        public View getView(FlowLayout parent, int position, BeanLabelBase t) {
                            LinearLayout layout = (LinearLayout) SelectPatientFollowUpTeamActivity.this.getLayoutInflater().inflate(R.layout.item_patient_group_label, mFlowListLayout, false);

                            TextView tv = (TextView) layout.findViewById(R.id.tv_group);
                            tv.setText(t.getName());
                            return layout;
                        }
                    };
            mFlowListLayout.setAdapter(adapter);
            adapter.notifyDataChanged();
        }
    }


    /**
     * Fetches the roster. A non-empty name searches by name alone, sending every filter field
     * empty so drawer filters do not narrow a search. An empty name applies the filters committed
     * by the last save or reset.
     */
    public void doGetMyPatientList(String name) {
        String acccessKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        StwPreferences.getInstance(this).getString("userId", null);

        JSONObject doctor = new JSONObject();
        //请求路径
        String path = "module=STW&action=HealthEdu&method=getRecArticleTeamPatient&token=" + tokenId;
        doctor.put("teamId", mTeamId);
        doctor.put("serviceCode", mServiceCode);
        doctor.put("name", name);
        if (TextUtils.isEmpty(name)) {
            doctor.put("ckd", mCkdRealType);
            doctor.put("treatmentMethod", mTreatmentType);
            doctor.put("icdCode", mIcdCode);
            doctor.put("tagName", mTagName);
            doctor.put("other", mOtherDisease);
            doctor.put("noDiagnosis", mNoDiagnosis);
        } else {
            doctor.put("ckd", "");
            doctor.put("treatmentMethod", "");
            doctor.put("icdCode", "");
            doctor.put("tagName", "");
            doctor.put("other", "");
            doctor.put("noDiagnosis", "");
        }
        ServiceServletProxy.getDefault().request(path, doctor, acccessKey,
                new ServiceServletProxy.Callback<JSONArray>() {

                    @Override
                    public void success(JSONArray result) {
                        // Clearing comes before any check, so every early return below leaves an
                        // empty roster.
                        mPatientList.clear();
                        mIndexName.clear();
                        if (result == null || result.size() == 0) {
                            mLLEmptyView.setVisibility(View.VISIBLE);
                            mFLContent.setVisibility(View.GONE);
                            mLLAddTag.setVisibility(View.GONE);
                            // For an empty result, the search title shows only when a filter or a
                            // name produced it; an unfiltered empty team hides it.
                            if (!TextUtils.isEmpty(mCkdRealType) || !TextUtils.isEmpty(mTreatmentType)
                                    || !TextUtils.isEmpty(mIcdCode)
                                    || !TextUtils.isEmpty(mTagName)
                                    || !TextUtils.isEmpty(mOtherDisease)
                                    || !TextUtils.isEmpty(mNoDiagnosis)
                                    || !TextUtils.isEmpty(name)) {
                                mLlSearchTitle.setVisibility(View.VISIBLE);
                            } else {
                                mLlSearchTitle.setVisibility(View.GONE);
                            }
                            judgeStatus();
                            return;
                        } else {
                            mLLEmptyView.setVisibility(View.GONE);
                            mFLContent.setVisibility(View.VISIBLE);
                            mLLAddTag.setVisibility(View.VISIBLE);
                        }
                        // A one-element array carrying errorMessage counts as an error reply, and
                        // the roster stays empty.
                        if (result.size() == 1) {
                            JSONObject jsonObjects = (JSONObject) result.get(0);
                            String errorMsg = jsonObjects.getString("errorMessage");
                            if (!TextUtils.isEmpty(errorMsg)) {
                                mAdapter.notifyDataSetChanged();
                                judgeStatus();
                                return;
                            }
                        }

                        List<MyPatient> newPatientList = JSON.parseArray(JSON.toJSONString(result), MyPatient.class);
                        for (int i = 0; i < newPatientList.size(); i++) {
                            // Letters are uppercased; anything missing or not a single A–Z
                            // character becomes "#". So "b" gives "B", while "zh" and "" give "#".
                            String alphabet = newPatientList.get(i).getFirstAlphabet();
                            if (TextUtils.isEmpty(alphabet)) {
                                newPatientList.get(i).setFirstAlphabet("#");
                            } else {
                                newPatientList.get(i).setFirstAlphabet(alphabet.toUpperCase());
                            }
                            try {
                                if (!(newPatientList.get(i).getFirstAlphabet().matches("[A-Z]"))) {
                                    newPatientList.get(i).setFirstAlphabet("#");
                                }
                            } catch (Exception e) {
                                newPatientList.get(i).setFirstAlphabet("#");
                            }
                        }

                        // "#"排在最前，其余保持原有顺序
                        Collections.sort(newPatientList, (lhs, rhs) -> {
                            // Collections.sort is stable, so returning 0 for two non-"#" rows, or
                            // two "#" rows, keeps the server's order inside each group while "#"
                            // rows move to the front.
                            if (lhs.getFirstAlphabet().equals("#") && !rhs.getFirstAlphabet().equals("#")) {
                                return -1;
                            } else if (!lhs.getFirstAlphabet().equals("#") && rhs.getFirstAlphabet().equals("#")) {
                                return 1;
                            } else {
                                return 0;
                            }
                        });
                        // A letter is added only when it differs from the last one added, so runs
                        // collapse: "#, A, A, B" gives "#, A, B". A letter that comes back after
                        // another letter is added a second time.
                        mIndexName = new ArrayList<String>();
                        for (int i = 0; i < newPatientList.size(); i++) {
                            MyPatient patient = newPatientList.get(i);
                            if (mIndexName.size() != 0) {
                                if (!patient.getFirstAlphabet()
                                        .equals(mIndexName.get(mIndexName.size() - 1))) {
                                    mIndexName.add(patient.getFirstAlphabet());
                                }
                            } else {
                                mIndexName.add(patient.getFirstAlphabet());
                            }
                        }
                        // The index bar gets its letters before the adapter redraws with the new
                        // roster.
                        mQuickIndexBar.setLettres(mIndexName);
                        mPatientList.addAll(newPatientList);
                        mAdapter.notifyDataSetChanged();
                        judgeStatus();
                    }

                    @Override
                    public void error(SystemException ex) {
                        // On failure, the roster and index letters are emptied and judgeStatus
                        // runs again, so the send count drops to zero.
                        mPatientList.clear();
                        mIndexName.clear();
                        mAdapter.notifyDataSetChanged();
                        judgeStatus();
                        Log.error(this, ex);
                    }
                });
    }

    /**
     * Stage chips hide iv_press; they keep the same click registration as group chips.
     */
    private class CkdAdapter extends BaseQuickAdapter<BeanLabelBase, BaseViewHolder> {
        public CkdAdapter(int layoutResId, @Nullable List<BeanLabelBase> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BeanLabelBase item) {
            // iv_press is hidden on every stage chip, so its click listener never fires here.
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
     * Treatment chips use a layout where the background sits on the text view itself.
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
     * Group chips also swap a selected or unselected icon, and show iv_press only for names too
     * long to fit.
     */
    private class GroupTagAdapter extends BaseQuickAdapter<BeanLabelBase, BaseViewHolder> {
        public GroupTagAdapter(int layoutResId, @Nullable List<BeanLabelBase> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BeanLabelBase item) {
            helper.addOnClickListener(R.id.iv_press);
            helper.setText(R.id.tv_patient_statistics, item.getTagName());
            if (item.isSelected()) {
                helper.setTextColor(R.id.tv_patient_statistics, getResources().getColor(R.color.white));
                helper.setBackgroundRes(R.id.ll_patient_statistics, R.drawable.bg_4da1ff_corner_16dp);
                helper.setImageResource(R.id.iv_press, R.drawable.icon_xzzt);
            } else {
                helper.setTextColor(R.id.tv_patient_statistics, getResources().getColor(R.color.text_color_222222));
                helper.setImageResource(R.id.iv_press, R.drawable.icon_wxzzt);
                helper.setBackgroundRes(R.id.ll_patient_statistics, R.drawable.bg_e8e8e8_corner_16dp);
            }

            TextView textView = (TextView) helper.getView(R.id.tv_patient_statistics);
            // Posting to the view waits until the text is laid out, because getLayout returns null
            // before that.
            textView.post(new Runnable() {
                @Override
                public void run() {
                    Layout layout = textView.getLayout();
                    if (layout != null) {
                        //判断是否显示省略号
                        int lens = layout.getLineCount();
                        if (lens > 0) {
                            // An ellipsis on the last line means the name was cut off, so iv_press
                            // appears and a tap on it shows the full name.
                            if (layout.getEllipsisCount(lens - 1) > 0) {
                                helper.setGone(R.id.iv_press, true);

                            } else {
                                helper.setGone(R.id.iv_press, false);
                            }
                        } else {
                            helper.setGone(R.id.iv_press, false);
                        }
                    } else {
                        helper.setGone(R.id.iv_press, false);
                    }
                }
            });
        }
    }

    /**
     * Kidney-disease rows show the name, with the tick icon reflecting selection.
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
     * Other-disease rows show the diagnosis text rather than a name.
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
     * ckd团队CKD分期统计（CKD1期~CKD5期，终末患者，非终末患者）
     */
    private void getTeamCkdCount() {
        // Loads patient counts per stage and rebuilds both CKD chip lists with them, using "0" for
        // any missing count.
        String acccessKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);

        JSONObject doctor = new JSONObject();
        String path = "module=STW&action=Doctor&method=getTeamCkdCount&token=" + tokenId;
        doctor.put("serviceCode", mServiceCode);
        doctor.put("teamId", mTeamId);
        ServiceServletProxy.getDefault().request(path, doctor, acccessKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject object) {
                        if (object == null) {
                            return;
                        }
                        String ckd_0 = object.getString("ckd0");
                        String ckd_1 = object.getString("ckd1");
                        String ckd_2 = object.getString("ckd2");
                        String ckd_3 = object.getString("ckd3");
                        String ckd_4 = object.getString("ckd4");
                        String ckd_5 = object.getString("ckd5");
                        String ckd_6 = object.getString("ckd6");
                        String ckd_7 = object.getString("ckd7");
                        // "ckd6" and "ckd7" go into the non-end-stage and end-stage count fields.
                        mNoEndStageCkdCount = ckd_6;
                        mEndStageCkdCount = ckd_7;
                        mCkdBeanLabelList.clear();
                        mRealCkdBeanLabelList.clear();
                        mCkdBeanLabelList.add(new BeanLabelBase("CKD1期", false, "1", TextUtils.isEmpty(ckd_1) ? "0" : ckd_1));
                        mCkdBeanLabelList.add(new BeanLabelBase("CKD2期", false, "2", TextUtils.isEmpty(ckd_2) ? "0" : ckd_2));
                        mCkdBeanLabelList.add(new BeanLabelBase("CKD3期", false, "3", TextUtils.isEmpty(ckd_3) ? "0" : ckd_3));
                        mCkdBeanLabelList.add(new BeanLabelBase("CKD4期", false, "4", TextUtils.isEmpty(ckd_4) ? "0" : ckd_4));
                        mCkdBeanLabelList.add(new BeanLabelBase("CKD5期", false, "5", TextUtils.isEmpty(ckd_5) ? "0" : ckd_5));
                        // The no-stage chip gets "2000" on both branches of its check.
                        mCkdBeanLabelList.add(new BeanLabelBase("暂无分期", false, "0", TextUtils.isEmpty(ckd_0) ? "2000" : "2000"));

                        mRealCkdBeanLabelList.add(new BeanLabelBase("CKD1期", false, "1", TextUtils.isEmpty(ckd_1) ? "0" : ckd_1));
                        mRealCkdBeanLabelList.add(new BeanLabelBase("CKD2期", false, "2", TextUtils.isEmpty(ckd_2) ? "0" : ckd_2));
                        mRealCkdBeanLabelList.add(new BeanLabelBase("CKD3期", false, "3", TextUtils.isEmpty(ckd_3) ? "0" : ckd_3));
                        mRealCkdBeanLabelList.add(new BeanLabelBase("CKD4期", false, "4", TextUtils.isEmpty(ckd_4) ? "0" : ckd_4));
                        mRealCkdBeanLabelList.add(new BeanLabelBase("CKD5期", false, "5", TextUtils.isEmpty(ckd_5) ? "0" : ckd_5));
                        mRealCkdBeanLabelList.add(new BeanLabelBase("暂无分期", false, "0", TextUtils.isEmpty(ckd_0) ? "2000" : "2000"));

                        //治疗方式
                        mTreatmentBeanList.add(new BeanLabelBase("药物治疗", false, "1"));
                        // Six treatment chips are appended to both the working and the committed
                        // treatment list.
                        mTreatmentBeanList.add(new BeanLabelBase("腹膜透析", false, "2"));
                        mTreatmentBeanList.add(new BeanLabelBase("血液透析", false, "3"));
                        mTreatmentBeanList.add(new BeanLabelBase("肾移植", false, "4"));
                        mTreatmentBeanList.add(new BeanLabelBase("干细胞移植", false, "6"));
                        mTreatmentBeanList.add(new BeanLabelBase("暂未确定", false, "0"));

                        mRealTreatmentBeanList.add(new BeanLabelBase("药物治疗", false, "1"));
                        mRealTreatmentBeanList.add(new BeanLabelBase("腹膜透析", false, "2"));
                        mRealTreatmentBeanList.add(new BeanLabelBase("血液透析", false, "3"));
                        mRealTreatmentBeanList.add(new BeanLabelBase("肾移植", false, "4"));
                        mRealTreatmentBeanList.add(new BeanLabelBase("干细胞移植", false, "6"));
                        mRealTreatmentBeanList.add(new BeanLabelBase("暂未确定", false, "0"));
                    }

                    @Override
                    public void error(SystemException ex) {
                    }
                });
    }

    /**
     * 判断选中状态
     */
    private void judgeStatus() {
        // isAllCheck turns true as soon as one patient is unselected, and the label then offers
        // "全选". An empty roster therefore shows "取消全选" with the icon selected, while the send
        // button stays disabled because the count is 0.
        boolean isAllCheck = false;
        for (int i = 0; i < mPatientList.size(); i++) {
            if (!mPatientList.get(i).isSelect()) {
                isAllCheck = true;
                break;
            }
        }
        if (isAllCheck) {
            mTvSelectContent.setText("全选");
            mIvSelectAllPatient.setSelected(false);
        } else {
            mTvSelectContent.setText("取消全选");
            mIvSelectAllPatient.setSelected(true);
        }
        // Counts the selected patients for the send button. With 3 of 5 chosen, the label reads
        // "发送  (3)" and the button is enabled.
        int selectedSize = 0;
        for (int i = 0; i < mPatientList.size(); i++) {
            if (mPatientList.get(i).isSelect()) {
                selectedSize++;
            }
        }
        if (selectedSize > 0) {
            mTvAddTag.setSelected(false);
            mTvAddTag.setText("发送" + "  (" + selectedSize + ")");
        } else {
            mTvAddTag.setSelected(true);
            mTvAddTag.setText("发送");
        }

    }

    /**
     * 健康知识推送
     */
    private void msgPush(JSONArray result, String recId) {
        // Notifies the chosen patients after the articles were saved. User ids from each choseInfo
        // entry are joined, e.g. entries "11,12" and "13" give "11,12,13".
        String msg = "";
        for (int i = 0; i < result.size(); i++) {
            JSONObject object = (JSONObject) result.get(i);
            String mUserIdList = object.getString("mUserIdList");
            if (!TextUtils.isEmpty(mUserIdList)) {
                msg += mUserIdList + ",";
            }
        }
        if (!TextUtils.isEmpty(msg)) {
            msg = msg.substring(0, msg.length() - 1);
        }
        String acccessKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        if (tokenId == null) {
            return;
        }
        // The article data is serialised again into a JSON array to count the articles and read
        // their fields.
        JSONArray patientList = JSON.parseArray(JSON.toJSONString(newslists));
        String title = "";
        JSONObject recEntity = null;
        // Only the last article is kept: its title goes into the message text and its JSON into
        // parameterContents, while "times" carries the article count.
        for (int i = 0; i < patientList.size(); i++) {
            if (i == patientList.size() - 1) {
                recEntity = (JSONObject) patientList.get(i);
                title = recEntity.getString("title");
            }
        }

        String userId = StwPreferences.getInstance(this).getString("userId", null);
        String nickName = StwPreferences.getInstance(this).getString("nickName", "");
        String userType = StwPreferences.getInstance(this).getString(Constants.UserType, null);
        String path = "";
        // The sender is called a doctor when the stored user type is "doctor", and a nurse
        // otherwise.
        if ("doctor".equals(userType)) {
            path = nickName + "医生给您发送了" + patientList.size() + "条健康知识:" + title;
        } else {
            path = nickName + "护士给您发送了" + patientList.size() + "条健康知识:" + title;
        }

        String path1 = "module=STW&action=System&method=msgPush&token=" + tokenId;
        JSONObject doctor = new JSONObject();
        doctor.put("userId", userId);
        doctor.put("patientUserId", msg);
        doctor.put("content", path);
        doctor.put("times", "" + patientList.size());

        doctor.put("parameterContents", recEntity.toString());
        doctor.put("type", "健康宣教");
        doctor.put("title", "健康宣教");
        doctor.put("sendSource", "Team");
        // recId is the patIdsToRecIds array that sendHealthEducationNews received, in string form.
        doctor.put("recId", recId);

        ServiceServletProxy.getDefault().request(path1, doctor, acccessKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException ex) {

                        Log.error(this, ex);

                    }

                    @Override
                    public void success(JSONObject result) {
                        if (result != null) {
                            int size = result.size();
                        }
                    }
                });

    }

    /**
     * 传递健康资讯数据给后台
     */
    private void sendHealthEducationNews(final JSONArray patientList) {
        // The overlay is brought above the list and shown while the request runs; both callbacks
        // hide it.
        mFlProgress.bringToFront();
        mFlProgress.setVisibility(View.VISIBLE);
        String acccessKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        if (tokenId == null) {
            return;
        }
        String userId = StwPreferences.getInstance(this).getString("userId", null);

        String path = "module=STW&action=DoctorRecommendedNews&method=sendHealthEducationNews2&token=" + tokenId;
        JSONObject doctor = new JSONObject();
        doctor.put("choseInfo", patientList);
        doctor.put("doctorUserId", userId);
        doctor.put("newsList", newslists);
        ServiceServletProxy.getDefault().request(path, doctor, acccessKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException ex) {
                        mFlProgress.setVisibility(View.GONE);
                        Log.error(this, ex);

                    }

                    @Override
                    public void success(JSONObject result) {
                        mFlProgress.setVisibility(View.GONE);
                        if (result == null || result.size() == 0) {
                            return;
                        }
                        // A non-empty msg is a server message shown as a toast. Otherwise success
                        // depends on processResult being exactly "true".
                        String msg = result.getString("msg");
                        JSON recIds = result.getJSONArray("patIdsToRecIds");
                        if (TextUtils.isEmpty(msg)) {
                            String processResult = result.getString("processResult");
                            // On success the caller gets RESULT_OK, msgPush sends the notice, and
                            // the screen closes.
                            if ("true".equals(processResult)) {
                                Toast.makeText(SelectPatientFollowUpTeamActivity.this, "发送成功", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                msgPush(patientList, recIds.toString());
                                finish();
                            }
                        } else {
                            Toast.makeText(SelectPatientFollowUpTeamActivity.this, msg, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * 传递消息通知数据给后台
     */
    private void sendDoctorNotify(JSONArray patientList) {
        // Sends the message text to the chosen patients, with an empty title. The overlay works as
        // it does for article sending.
        mFlProgress.bringToFront();
        mFlProgress.setVisibility(View.VISIBLE);
        String acccessKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        if (tokenId == null) {
            return;
        }
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        String path2 = "module=STW&action=DoctorNotifyRec&method=sendDoctorNotify2&token=" + tokenId;
        JSONObject doctor2 = new JSONObject();
        doctor2.put("choseInfo", patientList);
        doctor2.put("doctorUserId", userId);
        doctor2.put("title", "");
        doctor2.put("msg", mContent);
        ServiceServletProxy.getDefault().request(path2, doctor2, acccessKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException ex) {
                        Log.error(this, ex);
                        Toast.makeText(SelectPatientFollowUpTeamActivity.this, "发送失败", Toast.LENGTH_LONG).show();
                        mFlProgress.setVisibility(View.GONE);

                    }

                    @Override
                    public void success(JSONObject entity) {
                        mFlProgress.setVisibility(View.GONE);
                        if (entity == null || entity.size() == 0) {
                            return;
                        }
                        String msg = entity.getString("msg");
                        if (TextUtils.isEmpty(msg)) {
                            String processResult = entity.getString("processResult");
                            if ("true".equals(processResult)) {
                                // On success, MyApplication.finishActivity is called with the name
                                // "GroupSendMessageActivity", then this screen finishes too.
                                MyApplication.finishActivity("GroupSendMessageActivity");
                                Toast.makeText(SelectPatientFollowUpTeamActivity.this, "发送成功", Toast.LENGTH_LONG).show();
                                finish();
                            }
                        } else {
                            Toast.makeText(SelectPatientFollowUpTeamActivity.this, msg, Toast.LENGTH_LONG).show();
                        }
                    }
                });

    }


    /**
     * 添加共享文章
     */
    private void addShareArticle(String articleId) {
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        // Skips the request when there is no token or no article id; shareArticleType is always
        // "2".
        if (tokenId == null || TextUtils.isEmpty(articleId)) {
            return;
        }
        String doctorUserId = StwPreferences.getInstance(this).getString("userId", null);
        String path = "module=STW&action=HealthEdu&method=addShareArticle&token=" + tokenId;
        JSONObject doctor = new JSONObject();
        doctor.put("shareArticleType", "2");
        doctor.put("doctorUserId", doctorUserId);
        doctor.put("articleId", articleId);
        ServiceServletProxy.getDefault().request(path, doctor, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException ex) {
                        Log.error(this, ex);
                    }

                    @Override
                    public void success(JSONObject doctor) {
                        if (doctor != null) {
                            int size = doctor.size();
                        }
                    }
                });
    }

    /**
     * 获取患者的疾病，其他疾病，用户标签
     */
    private void getIcdCodeAndTagName() {
        // Fetches the team's kidney diagnoses, other diagnoses and group tags for the drawer.
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        String acccessKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);

        String path = "module=STW&action=HealthEdu&method=getIcdCodeAndTagName&token=" + tokenId;
        JSONObject doctor = new JSONObject();
        doctor.put("userId", userId);
        doctor.put("teamId", mTeamId);
        doctor.put("serviceCode", mServiceCode);
        ServiceServletProxy.getDefault().request(path, doctor, acccessKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException ex) {
                        // On error, the disease tabs and the group section are hidden, but the
                        // filter button still becomes usable.
                        isRequesnnterface = true;
                        mTvKidneyDisease.setVisibility(View.GONE);
                        mTvOtherDisease.setVisibility(View.GONE);
                        mLlGroup.setVisibility(View.GONE);
                    }

                    @Override
                    public void success(JSONObject entity) {
                        // Every list is cleared before parsing, so a repeated call does not add
                        // duplicates.
                        isRequesnnterface = true;
                        mKidneyDiseaseBeanList.clear();
                        mRealKidneyDiseaseBeanList.clear();
                        mOtherDiseaseBeanList.clear();
                        mRealOtherDiseaseBeanList.clear();
                        mGroupBeanList.clear();
                        mGroupTempBeanList.clear();
                        mRealGroupBeanList.clear();
                        if (entity == null) {
                            mTvKidneyDisease.setVisibility(View.GONE);
                            mTvOtherDisease.setVisibility(View.GONE);
                            mLlGroup.setVisibility(View.GONE);
                            return;
                        }
                        JSONArray newName = entity.getJSONArray("name");
                        JSONArray newOther = entity.getJSONArray("other");
                        JSONArray newTagName = entity.getJSONArray("tagName");
                        // Empty or missing arrays are turned into "" before parsing. The null and
                        // size checks below handle the result for that case as well as for a real
                        // empty list.
                        List<BeanLabelBase> baseNameList = JSON.parseArray(
                                newName == null || newName.size() == 0 ? "" : newName.toString(),
                                BeanLabelBase.class);
                        List<BeanLabelBase> baseOtherList = JSON.parseArray(
                                newOther == null || newOther.size() == 0 ? "" : newOther.toString(),
                                BeanLabelBase.class);
                        List<BeanLabelBase> baseTagNameList = JSON.parseArray(
                                newTagName == null || newTagName.size() == 0 ? "" : newTagName.toString(),
                                BeanLabelBase.class);
                        if (baseNameList == null || baseNameList.size() <= 0) {
                            mTvKidneyDisease.setVisibility(View.GONE);
                        } else {
                            //循环去掉空字符串
                            Iterator<BeanLabelBase> it = baseNameList.iterator();
                            // Entries with an empty name are dropped. If none are left, the kidney
                            // tab stays hidden.
                            while (it.hasNext()) {
                                BeanLabelBase value = it.next();
                                String name = value.getName();
                                if (TextUtils.isEmpty(name)) {
                                    it.remove();
                                }
                            }
                            if (baseNameList.size() > 0) {
                                mTvKidneyDisease.setVisibility(View.VISIBLE);
                                mKidneyDiseaseBeanList.addAll(baseNameList);
                                mRealKidneyDiseaseBeanList.addAll(baseNameList);
                            } else {
                                mTvKidneyDisease.setVisibility(View.GONE);
                            }
                        }
                        if (baseOtherList == null || baseOtherList.size() <= 0) {
                            mTvOtherDisease.setVisibility(View.GONE);
                        } else {
                            //循环去掉空字符串
                            Iterator<BeanLabelBase> it = baseOtherList.iterator();
                            while (it.hasNext()) {
                                BeanLabelBase value = it.next();
                                String name = value.getDiagnosisOther();
                                if (TextUtils.isEmpty(name)) {
                                    it.remove();
                                }
                            }
                            if (baseOtherList.size() > 0) {
                                mTvOtherDisease.setVisibility(View.VISIBLE);
                                mOtherDiseaseBeanList.addAll(baseOtherList);
                                mRealOtherDiseaseBeanList.addAll(baseOtherList);
                            } else {
                                mTvOtherDisease.setVisibility(View.GONE);
                            }
                        }
                        // No tags hides the group section. Otherwise all three group lists receive
                        // the same objects, which initialDrawerLayout later splits into copies.
                        if (baseTagNameList == null || baseTagNameList.size() <= 0) {
                            mLlGroup.setVisibility(View.GONE);
                        } else {
                            mLlGroup.setVisibility(View.VISIBLE);
                            mGroupBeanList.addAll(baseTagNameList);
                            mGroupTempBeanList.addAll(baseTagNameList);
                            mRealGroupBeanList.addAll(baseTagNameList);
                        }


                    }
                });
    }


    private void addSearchContent(String searchContent) {
        // Records a typed search for the user, sending the fixed app and pageType values. Both
        // callbacks ignore the reply apart from logging errors.
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        String sessionSecret = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("searchContent", searchContent);
        jsonObject.put("userId", userId);
        jsonObject.put("app", "1");
        jsonObject.put("pageType", "3");
        String path = "module=STW&action=User&method=addSearchContent&token=" + tokenId;
        ServiceServletProxy.getDefault().request(path, jsonObject, sessionSecret,
                new ServiceServletProxy.Callback<JSONObject>() {

                    @Override
                    public void error(SystemException ex) {
                        Log.error(this, ex);

                    }

                    @Override
                    public void success(JSONObject result) {
                    }
                });
    }
}
