/*
 * Shows the signed-in doctor's patients for multi-selection, fetched from the server once during
 * view setup, and keeps the selection labels and the alphabetical index bar in step with that
 * list. getRtPatientInfo sends the request, normalizes each patient's index letter, moves "#" rows
 * to the front, builds the index letters and appends the rows to mPatientList. That same list
 * backs MyPatientAdapter, the click handlers and the scroll listener, and they all read rows by
 * position. Every selection change ends in judgeStatus, which recomputes the select-all icon state
 * and the send button's label and count from the list.
 */
package com.garveria.jsz.safedoctor.activity;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.BeanPeritoneumDialysisPatientBase;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.garveria.jsz.safedoctor.view.QuickIndexBar;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Screen hooks come from BaseActivity: the layout id, the title, the hidden save action, initView
 * for view lookups and the fetch, and initData for listeners.
 */
public class SelectRenalTransplantPatientActivity extends BaseActivity {


    private TextView mTvSelectContent;
    private ImageView mIvSelectAllPatient;
    private LinearLayout mLLSelectAll;
    private RecyclerView mRvList;
    private TextView mTvHint;
    private TextView mTvAddTag;
    private MyPatientAdapter mAdapter;
    /**
     * Single source of rows. The adapter is built on this same list, so appending to it and
     * calling notifyDataSetChanged is how rows appear, and each row's select flag is the selection
     * state.
     */
    private List<BeanPeritoneumDialysisPatientBase> mPatientList = new ArrayList<>();
    /**
     * Distinct index letters in row order, handed to the index bar. Positions in this list are the
     * indexes that setPaintBright receives in the scroll listener.
     */
    private ArrayList<String> mIndexName=new ArrayList<String>();
    private QuickIndexBar mQuickIndexBar;
    private SwipeRefreshLayout swipe_refresh;
    private Serializable newslists;
    private LinearLayout mLLEmptyView;
    private FrameLayout mFLContent;
    private LinearLayout mLLAddTag;
    private String mContent;

    @Override
    public int getBaseView() {
        return R.layout.activity_select_renal_transllant_patient;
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

    @Override
    public void initView(View mView) {
        mTvSelectContent = (TextView) findViewById(R.id.tv_select_content);
        mIvSelectAllPatient = (ImageView) findViewById(R.id.iv_selected_all_patient);
        mLLSelectAll = (LinearLayout) findViewById(R.id.ll_select_all);
        mRvList = (RecyclerView) findViewById(R.id.rv_list);
        mTvHint = (TextView) findViewById(R.id.tv_hint);
        mTvAddTag = (TextView) findViewById(R.id.tv_add_tag);
        mRvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        newslists=getIntent().getSerializableExtra("newslists");
        mLLEmptyView = (LinearLayout) findViewById(R.id.ll_empty_view);
        mFLContent=(FrameLayout) findViewById(R.id.fl_content);
        mLLAddTag=(LinearLayout)findViewById(R.id.ll_add_tag);
        mContent = getIntent().getStringExtra("context");

        // Starts in the state that judgeStatus sets when no row is selected, before any patient is
        // loaded.
        mTvAddTag.setSelected(true);
        mAdapter = new MyPatientAdapter(R.layout.item_renal_transplant_patient, mPatientList);
        mRvList.setAdapter(mAdapter);
        mQuickIndexBar = (QuickIndexBar)findViewById(R.id.quickindexbar);
        getRtPatientInfo();
    }
    private void getRtPatientInfo() {

        // The doctor id, secret key and token are read with null defaults and sent unchanged.
        final String doctorId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        String secreyKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey,null);
        String movuleUrl = "module=STW&action=RtFollowUp&method=getRtPatientInfo&token=" + SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId,null);
        JSONObject params = new JSONObject();
        params.put("doctorUserId", doctorId);
        params.put("nameOrDiagnosis","");
        params.put("type","dp");
        params.put("patientState", "");
        params.put("pageNum", -1);
        ServiceServletProxy.getDefault().request(movuleUrl, params, secreyKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject jsonObject) {
                // A null body is handled like an empty result: the list is hidden and the empty
                // view shown.
                if(jsonObject == null) {
                    mRvList.setVisibility(View.GONE);
                    mLLEmptyView.setVisibility(View.VISIBLE);
                    return;
                }
                // retArray is parsed, written back to text and parsed again into typed beans. The
                // null-or-empty check below decides between the empty view and the list.
                String jsonStringarray = jsonObject.getString("retArray");
                JSONArray jsonArray= JSON.parseArray(jsonStringarray);
                String array = JSON.toJSONString(jsonArray);
                List<BeanPeritoneumDialysisPatientBase> patientList= JSON.parseArray(array,BeanPeritoneumDialysisPatientBase.class);
                if(patientList == null || patientList.size() == 0) {
                    mRvList.setVisibility(View.GONE);
                    mLLEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mLLEmptyView.setVisibility(View.GONE);
                    mRvList.setVisibility(View.VISIBLE);
                    // Normalizes each index letter. Empty becomes "#", and anything else is
                    // uppercased. Whatever is then not exactly one letter from A to Z also becomes
                    // "#", as does any failure while matching. For example, "b" gives "B" and "3"
                    // gives "#".
                    for(int i=0;i<patientList.size();i++){
                        String mPinyin = patientList.get(i).getFirstAlphabet();
                        if(TextUtils.isEmpty(mPinyin)){
                            patientList.get(i).setFirstAlphabet("#");
                        }else{
                            patientList.get(i).setFirstAlphabet(mPinyin.toUpperCase());
                        }
                        try {
                            if(!patientList.get(i).getFirstAlphabet().matches("[A-Z]")){
                                patientList.get(i).setFirstAlphabet("#");
                            }
                        }catch(Exception e) {
                            patientList.get(i).setFirstAlphabet("#");
                        }
                    }
                    // Entries indexed under "#" go first; the others keep their order
                    Collections.sort(patientList, new Comparator<BeanPeritoneumDialysisPatientBase>() {
                        @Override
                        public int compare(BeanPeritoneumDialysisPatientBase t1, BeanPeritoneumDialysisPatientBase t2) {
                            if(t1.getFirstAlphabet().equals("#") &&!t2.getFirstAlphabet().equals("#")) {
                                return -1;
                            } else if(!t1.getFirstAlphabet().equals("#")) {
                                if(t2.getFirstAlphabet().equals("#")) {
                                    return 1;
                                }
                            }
                            return 0;
                        }
                    });
                    // Collects a letter each time it differs from the last one collected, so first
                    // letters #, #, A, A, B give [#, A, B]. A letter that comes back after another
                    // one is collected again.
                    mIndexName = new ArrayList<String>();
                    for (int i = 0; i < patientList.size(); i++) {
                        BeanPeritoneumDialysisPatientBase patient= patientList.get(i);
                        if(mIndexName.size()!=0){
                            if(!patient.getFirstAlphabet().equals(mIndexName.get(mIndexName.size()-1))){
                                mIndexName.add(patient.getFirstAlphabet());
                            }
                        }else{
                            mIndexName.add(patient.getFirstAlphabet());
                        }
                    }
                    mQuickIndexBar.setLettres(mIndexName);
                    // Rows are appended to the list the adapter holds, not replaced, and the
                    // notify call redraws them.
                    mPatientList.addAll(patientList);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(SystemException excetion) {
                mRvList.setVisibility(View.GONE);
                mLLEmptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    public  class    MyPatientAdapter  extends BaseQuickAdapter<BeanPeritoneumDialysisPatientBase, BaseViewHolder> {

        public MyPatientAdapter(int layoutResId, @Nullable List<BeanPeritoneumDialysisPatientBase> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BeanPeritoneumDialysisPatientBase item) {
            // Reads the row from mPatientList by adapter position instead of using item, and
            // compares it with the previous row to decide the letter header.
            int  position= helper.getAdapterPosition();
            BeanPeritoneumDialysisPatientBase patientList=mPatientList.get(position);
            BeanPeritoneumDialysisPatientBase lastPatient=null;
            if(helper.getAdapterPosition()>0){
                lastPatient=mPatientList.get(helper.getAdapterPosition()-1);
            }
            // The header shows only on the first row or where the letter changes. With letters #,
            // A, A at positions 0 to 2, headers show at 0 and 1 only.
            if(lastPatient!=null){
                if(patientList.getFirstAlphabet().equals(lastPatient.getFirstAlphabet())){
                    helper.setGone(R.id.tv_py,false);
                }else{
                    helper.setGone(R.id.tv_py,true);
                }
            }else{
                helper.setGone(R.id.tv_py,true);
            }
            // The check icon is always visible, and its selected state mirrors the row's select
            // flag.
            helper.setVisible(R.id.iv_is_selected,true);
            if(patientList.isSelect()) {
                helper.getView(R.id.iv_is_selected).setSelected(true);
            } else {
                helper.getView(R.id.iv_is_selected).setSelected(false);
            }
            helper.setText(R.id.tv_py,patientList.getFirstAlphabet());
            helper.setText(R.id.tv_name,item.getName());
            // The diagnosis line is hidden when both fields are empty. Otherwise it shows
            // whichever field is present, or both joined by a comma, after the prefix.
            if(TextUtils.isEmpty(item.getDiagnosis())&&TextUtils.isEmpty(item.getDiagnosisOther())){
                helper.setGone(R.id.tv_disease,false);
            }else{
                helper.setGone(R.id.tv_disease,true);
                if(!TextUtils.isEmpty(item.getDiagnosis())&&TextUtils.isEmpty(item.getDiagnosisOther())){
                    helper.setText(R.id.tv_disease, "诊断:"+item.getDiagnosis());
                }else if(TextUtils.isEmpty(item.getDiagnosis())&&!TextUtils.isEmpty(item.getDiagnosisOther())){
                    helper.setText(R.id.tv_disease,"诊断:"+ item.getDiagnosisOther());
                }else{
                    helper.setText(R.id.tv_disease, "诊断:"+item.getDiagnosis()+","+item.getDiagnosisOther());
                }
            }
            // The content line stays visible in both branches, and an empty message is replaced by
            // fixed placeholder text.
            if(TextUtils.isEmpty(item.getMsg())) {
                helper.setGone(R.id.tv_content, true);
                helper.setText(R.id.tv_content, "暂无腹透");
            } else {
                helper.setGone(R.id.tv_content, true);
                helper.setText(R.id.tv_content, item.getMsg());
            }
            // The portrait thumbnail loads with the default avatar drawable passed as the
            // fallback.
            ImageLoader2.loadThumbnail(SelectRenalTransplantPatientActivity.this, patientList.getPortraitUri(), R.drawable.icon_wo_touxiang, (ImageView) helper.getView(R.id.iv_touxiang));
        }
    }

    @Override
    protected void initData() {

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggles the tapped row. judgeStatus then refreshes the labels from the whole
                // list, and notifyDataSetChanged redraws every row's check icon.
                if(mPatientList.get(position).isSelect()) {
                    mPatientList.get(position).setSelect(false);
                } else {
                    mPatientList.get(position).setSelect(true);
                }
                judgeStatus();
                mAdapter.notifyDataSetChanged();
            }
        });

        mTvAddTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The branch depends on the select-all icon's state, which judgeStatus sets after
                // every change.
                if(!mIvSelectAllPatient.isSelected()) {
                    for(int i = 0; i < mPatientList.size(); i++) {
                        mPatientList.get(i).setSelect(true);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    for(int i = 0; i < mPatientList.size(); i++) {
                        mPatientList.get(i).setSelect(false);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                // Runs after the loop so the labels reflect the new flags. With an empty list,
                // judgeStatus marks the icon selected, so a later click takes the deselect branch
                // and changes nothing.
                judgeStatus();
            }
        });

        mQuickIndexBar.setOnLetterChangeListener(new QuickIndexBar.OnLetterChangeListen() {
            @Override
            public void onLetterChange(String letter) {
                mTvHint.setVisibility(View.VISIBLE);
                mTvHint.setText(letter);
                // Finds the first row carrying the touched letter. If none has it, position stays
                // -1 and the list does not move.
                int position = -1;
                for(int i = 0; i < mPatientList.size(); i++) {
                    if(letter.equals(mPatientList.get(i).getFirstAlphabet())) {
                        position = i;
                        break;
                    }
                }
                if(position != -1) {
                    // scrollToPosition alone only brings the row into view. The offset call with 0
                    // puts it at the top edge, so that letter's header row is the first one shown.
                    mRvList.scrollToPosition(position);
                    ((LinearLayoutManager) mRvList.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                }
            }

            @Override
            public void onResert() {
                // Hides the letter hint 600 ms after the touch ends, through a Handler on the
                // calling thread's looper.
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
                // The index bar is synced only when scrolling stops: the first visible row's
                // letter is looked up in mIndexName and its index is highlighted.
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = ((LinearLayoutManager) mRvList.getLayoutManager()).findFirstVisibleItemPosition();
                    // findFirstVisibleItemPosition gives -1 when no row is shown, and the range
                    // check skips that case.
                    if(mPatientList.size() > position && position >= 0) {
                        String alphabet = mPatientList.get(position).getFirstAlphabet();
                        int pos = -1;
                        for (int i=0;i<mIndexName.size();i++){
                            if (alphabet.equals(mIndexName.get(i))){
                                pos=i;
                                break;
                            }
                        }
                        // pos stays -1 if the letter is not in mIndexName, which leaves the
                        // current highlight unchanged.
                        if(pos != -1) {
                            mQuickIndexBar.setPaintBright(pos);
                        }
                    }
                }
            }
        });

    }

    private void judgeStatus() {
        // flag becomes true at the first unselected row. An empty list leaves it false, which
        // counts as all selected.
        boolean flag = false;
        for(int i = 0; i < mPatientList.size(); i++) {
            if(!mPatientList.get(i).isSelect()) {
                flag = true;
                break;
            }
        }

        if(flag) {
            mTvAddTag.setText("全选");
        } else {
            mTvAddTag.setText("取消全选");
        }


        // The mTvAddTag click handler branches on this icon state, so it must match the flags
        // after every change.
        if(flag) {
            mTvSelectContent.setText("全选");
            mIvSelectAllPatient.setSelected(false);
        } else {
            mTvSelectContent.setText("取消全选");
            mIvSelectAllPatient.setSelected(true);
        }

        // The count decides the label that stays on mTvAddTag, because it is set after the
        // select-all texts above. For example, 3 selected rows give the send text with (3) and an
        // unselected button, and 0 selected rows give the plain send text and a selected button.
        int selectNumber = 0;
        for(int i = 0; i < mPatientList.size(); i++) {
            if(mPatientList.get(i).isSelect()) {
                selectNumber++;
            }
        }
        if(selectNumber > 0) {
            mTvAddTag.setSelected(false);
            mTvAddTag.setText("发送  (" + selectNumber + ")");
        } else {
            mTvAddTag.setSelected(true);
            mTvAddTag.setText("发送");
        }

    }


}
