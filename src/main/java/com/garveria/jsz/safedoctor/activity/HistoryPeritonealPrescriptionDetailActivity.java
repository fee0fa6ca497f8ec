/*
 * Shows one peritoneal dialysis prescription in one of two modes, chosen by whether the intent
 * carries a "recId" extra. Without it, the patient's currently enabled prescription is loaded, and
 * the page offers stop, copy-and-add, history and send actions. With it, that specific
 * prescription is loaded and the same bottom button deletes it instead. Both loaders run from
 * onResume through ServiceServletProxy, fill the bound views, and rebuild mCountBeanLabelList,
 * whose first entry is a header row that setChanges and copyAdd skip. mRecId from the
 * enabled-detail response is what the stop request later sends, and isInUserPer from that response
 * is forwarded to the add screen.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.BeanLabelBase;
import com.garveria.jsz.safedoctor.entity.PdPrescriptionBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.QiutSelfDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * The branching on mTypeRecId throughout means a null recId selects the current-prescription mode
 * and a non-null one selects the single-record mode.
 */
public class HistoryPeritonealPrescriptionDetailActivity extends BaseActivity {
    @BindView(R.id.tv_prescription_name)
    TextView mTvPrescriptionName;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_way)
    TextView mTvWay;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.tv_number_peritoneal_dialysis)
    TextView mTvNumberPeritonealDialysis;
    @BindView(R.id.rv_count_list)
    RecyclerView mRvCountList;
    @BindView(R.id.tv_all_irrigation_volume)
    TextView mTvAllIrrigationVolume;
    @BindView(R.id.tv_stop_service)
    TextView mTvStopService;
    @BindView(R.id.tv_history_prescription)
    TextView mTvHistoryPrescription;
    @BindView(R.id.tv_operation_name)
    TextView mTvOperationName;
    @BindView(R.id.tv_input_time)
    TextView mTvInputTime;
    @BindView(R.id.tv_operation_time)
    TextView mTvOperationTime;
    @BindView(R.id.rl_number_peritoneal_dialysis)
    RelativeLayout mRlNumberPeritonealDialysis;
    @BindView(R.id.rl_date)
    RelativeLayout mRlDate;
    @BindView(R.id.rl_type)
    RelativeLayout mRlType;
    @BindView(R.id.rl_way)
    RelativeLayout mRlWay;
    @BindView(R.id.ll_bottom_operation)
    LinearLayout mLlBottomOperation;
    @BindView(R.id.tv_send)
    TextView mTvSend;
    @BindView(R.id.tv_copy_add)
    TextView mTvCopyAdd;
    @BindView(R.id.ll_user)
    LinearLayout mLlUser;
    @BindView(R.id.rl_remnant)
    RelativeLayout mRlRemnant;
    @BindView(R.id.tv_remnant)
    TextView mTvRemnant;
    @BindView(R.id.tv_prescription_state)
    TextView mTvPrescriptionState;
    @BindView(R.id.view_prescription_name)
    View mViewPrescriptionName;
    @BindView(R.id.ll_content)
    LinearLayout mLlContent;
    @BindView(R.id.sc_title)
    ScrollView mScTitle;
    @BindView(R.id.ll_empty_view)
    LinearLayout mLlEmptyView;
    @BindView(R.id.tv_delete_name)
    TextView mTvDeleteName;
    @BindView(R.id.tv_state)
    TextView mTvState;
    /**
     * Unlike mTypeRecId, mRecId comes from the server response in current-prescription mode and is
     * sent by the stop request, so stopping only has a target after that response arrives.
     */
    private String mType;
    /**
     * Renders mCountBeanLabelList directly, so that list must be changed in place and never
     * replaced, or the adapter would keep showing the old instance.
     */
    private PeritonealCountAdapter mPeritonealCountAdapter;
    /**
     * Index 0 always holds the bold header row once data is loaded, and indices 1 onward hold one
     * exchange each, numbered from 1.
     */
    private List<BeanLabelBase> mCountBeanLabelList =new ArrayList<>();
    private String mRecId;
    private String mTypeRecId;
    /**
     * Taken from the "mIsPeritonealDialysis" extra and compared against the string "false"; any
     * other value, null included, takes the non-"false" branches.
     */
    private String mIsOnlyLook;
    private Context mContext;
    private String mPatienId;
    /**
     * Defaults to true and is set to false only when the enabled-detail response reports "states"
     * as "false"; it is passed as an extra to the add screen.
     */
    private boolean isInUserPer =true;
    /**
     * Only checked for null: any non-null archive extra hides the user row in single-record mode.
     */
    private String archive ;
    private String mTeamId;
    /**
     * Held as the intent's status text and compared with "已作废" to decide whether the detail view
     * shows a void time or an enable/disable time.
     */
    private String state;
    @Nullable
    @Override
    protected String getSaveName() {
        return null;
    }
    @Override
    protected boolean getshowSave() {
        return false;
    }
    @Override
    public int getBaseView() {
        return R.layout.activity_peritoneal_prescription_detail;
    }

    @Override
    public String getTitleName() {
        // Relies on mTypeRecId having been read from the intent by initTopName; if it were still
        // null, the title for the current-prescription mode would be returned even for a specific
        // record.
        if(mTypeRecId==null){
            return "在用腹透处方";
        }else {
            return "腹透处方详情";
        }
    }
    @Override
    protected void initData() {
    }
    @Override
    public void initTopName() {
        // The mode flag used by the title, the view setup, the click handler and onResume.
        mTypeRecId = getIntent().getStringExtra("recId");
    }
    @Override
    public void initView(View v) {
        mContext=HistoryPeritonealPrescriptionDetailActivity.this;
        mIsOnlyLook = getIntent().getStringExtra("mIsPeritonealDialysis");
        //是否归档
        archive = getIntent().getStringExtra("archive");
        mPatienId = getIntent().getStringExtra("patientId");
        //获取团队id
        mTeamId = getIntent().getStringExtra("teamId");
        state = getIntent().getStringExtra("state");
        // Current-prescription mode: a "false" look flag hides the user row and send button, and
        // any other value shows both.
        if(mTypeRecId==null){
            if("false".equals(mIsOnlyLook)){
                mLlBottomOperation.setVisibility(View.VISIBLE);
                mLlUser.setVisibility(View.GONE);
                mTvSend.setVisibility(View.GONE);
            }else {
                mLlUser.setVisibility(View.VISIBLE);
                mTvSend.setVisibility(View.VISIBLE);
            }
            mTvState.setVisibility(View.GONE);
            mTvStopService.setText("停用");
            // Set visible after both branches, so the bottom operation bar shows in this mode
            // whatever the look flag is.
            mLlBottomOperation.setVisibility(View.VISIBLE);
            // Records that the current-prescription page was opened.
            BehaviorReporter.recordBehavior(mContext, "B6000101");
        }else {
            // Single-record mode: the user row is hidden when the look flag is "false" or an
            // archive extra exists, and the bottom bar is always hidden.
            if("false".equals(mIsOnlyLook)||archive != null){
                mLlUser.setVisibility(View.GONE);
            }else {
                mLlUser.setVisibility(View.VISIBLE);
            }
            mLlBottomOperation.setVisibility(View.GONE);
            mTvState.setVisibility(View.VISIBLE);
            // The same button becomes a delete action here; onClickView picks the dialog by
            // mTypeRecId to match this label.
            mTvStopService.setText("删除");
        }
        // Disabling nested scrolling makes the list pass scroll gestures to its parent, so it
        // moves with the rest of the page.
        mRvCountList.setNestedScrollingEnabled(false);
        mRvCountList.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        // The adapter shares mCountBeanLabelList, and the loaders call notifyDataSetChanged after
        // refilling it.
        mPeritonealCountAdapter = new PeritonealCountAdapter(R.layout.item_peritoneal_count_list, mCountBeanLabelList);
        mRvCountList.setAdapter(mPeritonealCountAdapter);

    }
    @OnClick({R.id.tv_stop_service,R.id.tv_copy_add,R.id.tv_history_prescription,R.id.tv_send})
    protected void onClickView(View v){
        // Each branch records its own behavior code, with different codes for the two modes where
        // the button is shared.
        switch (v.getId()){
            case R.id.tv_stop_service:
                // In current-prescription mode the button stops the prescription, and in
                // single-record mode it deletes the shown record.
                if(mTypeRecId==null){
                    showPrescriptionDialog();
                    BehaviorReporter.recordBehavior(mContext, "B6000102");
                }else {
                    showDeletePrescrptionDialog();
                    BehaviorReporter.recordBehavior(mContext, "B6000401");
                }
                break;
            case R.id.tv_copy_add:
                //复制添加
                if(mTypeRecId==null){
                    BehaviorReporter.recordBehavior(mContext, "B6000105");
                }else {
                    BehaviorReporter.recordBehavior(mContext, "B6000404");
                }
                copyAdd();
                break;
            case R.id.tv_history_prescription:
                //历史腹透处方
                BehaviorReporter.recordBehavior(mContext, "B6000107");
                // Forwards patient, team and look flag so the history list opens for the same
                // patient with the same view restrictions.
                Intent intent = new Intent(this, PeritonealDialysisActivity.class);
                intent.putExtra("patientId",mPatienId);
                intent.putExtra("teamId",mTeamId);
                intent.putExtra("mIsPeritonealDialysis",mIsOnlyLook);
                startActivity(intent);
                break;
            case R.id.tv_send:
                BehaviorReporter.recordBehavior(mContext, "B6000106");
                //发腹透处方
                Intent intent1 = new Intent(this, AddPeritonealDialysisActivity.class);
                intent1.putExtra("patientId",mPatienId);
                intent1.putExtra("isInUserPer",isInUserPer);
                startActivity(intent1);
                break;
        }
    }
    /**
     * 复制默认添加腹透处方信息
     */
    private void copyAdd(){
        // Builds the copy from the text now shown on screen rather than from the server response,
        // so it reflects whatever the last load displayed.
        PdPrescriptionBean prescriptionBean=new PdPrescriptionBean();
        prescriptionBean.setPdLong(mTvPrescriptionName.getText().toString());
        prescriptionBean.setDialysisMethod(mTvWay.getText().toString());
        prescriptionBean.setFluidType(mTvType.getText().toString());
        List<PdPrescriptionBean.FluidDetail> fluidDetailList=new ArrayList<>();
        // Only the exact text "是" maps to "1"; "否", "暂未记录" or any other text maps to "0".
        if("是".equals(mTvRemnant.getText().toString())){
            prescriptionBean.setNightDialysisSolution("1");
        }else {
            prescriptionBean.setNightDialysisSolution("0");
        }

        // Starts at 1 to skip the header row. For a list of header plus two exchanges, two
        // FluidDetail entries are built, in display order.
        for (int i = 1; i < mCountBeanLabelList.size(); i++) {
            // The concentration copied is the display form such as "1.5%", not the code the server
            // sent.
            fluidDetailList.add(new PdPrescriptionBean.FluidDetail(mCountBeanLabelList.get(i).getConcentration(),mCountBeanLabelList.get(i).getIrrigationVolume(),mCountBeanLabelList.get(i).getRetentionTime(),mCountBeanLabelList.get(i).getName()));
        }
        prescriptionBean.setFluidDetailList(fluidDetailList);
        Intent intent = new Intent(this, AddPeritonealDialysisActivity.class);
        intent.putExtra("patientId",mPatienId);
        intent.putExtra("isInUserPer",isInUserPer);
        intent.putExtra("prescriptionBean", prescriptionBean);
        startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @BindView fields stay null until this bind runs.
        ButterKnife.bind(this);
    }

    /**
     * 提醒框
     */
    private void showPrescriptionDialog() {
        // Confirmation before stopping: only the yes button sends the stop request, and the no
        // button just closes the dialog.
        final QiutSelfDialog selfDialog = new QiutSelfDialog(this);
        selfDialog.setTitle("温馨提示");
        selfDialog.setMessage("您确定要停用当前处方吗");
        selfDialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                //停用处方
                enabledPdPrescription(false);
                BehaviorReporter.recordBehavior(mContext, "B6000104");
            }
        });
        selfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfDialog.dismiss();
                BehaviorReporter.recordBehavior(mContext, "B6000103");
            }
        });
        selfDialog.show();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the page returns to the front, so changes made in screens opened from
        // here show up on return.
        if(mTypeRecId==null){
            getPdPrescriptionEnabledDetail();
        }else {
            getPdPrescriptionDetail();
        }
    }
    /**
     * 获取处方详情
     */
    private void getPdPrescriptionDetail(){
        // The request is signed with the stored secret key and authorized by the stored token;
        // both default to null when not saved.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        JSONObject jsonObject=new JSONObject();
        // Only recId is sent; the response fields are read by name below, and missing ones come
        // back as null from getString.
        jsonObject.put("recId",mTypeRecId);
        String url="module=STW&action=PdPrescription&method=getPdPrescriptionDetail&token="+tokenId;
        ServiceServletProxy.getDefault().request(url, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException ex) {
                com.evvinix.common.Log.error(this, ex);

            }

            @Override
            public void success(JSONObject t) {
                // A null response changes nothing on screen.
                if (t == null) {
                    return;
                }
                String prescriptionDate = t.getString("prescriptionDate");
                String dialysisMethod = t.getString("dialysisMethod");
                String fluidType = t.getString("fluidType");
                String name = t.getString("name");
                String cancelName = t.getString("cancelName");
                //InputTime
                String createDateTime = t.getString("createDateTime");
                String operationTime = t.getString("cancleDateTime");
                String nightDialysisSolution = t.getString("nightDialysisSolution");
                mTvDate.setText(TextUtils.isEmpty(prescriptionDate) ? "" : prescriptionDate);
                mTvWay.setText(TextUtils.isEmpty(dialysisMethod) ? "" : dialysisMethod);
                // A blank fluid type is shown as "PD4" rather than left empty.
                mTvType.setText(TextUtils.isEmpty(fluidType) ? "PD4" : fluidType);
                String pdlong = t.getString("pdlong");
                //启用停用状态
                String enabled = t.getString("enabled");
                String enabledOn = t.getString("enabledOn");
                // When the status passed in the intent is "已作废", the void time is shown. Otherwise
                // the enable/disable time is shown with a label chosen by the "enabled" text.
                if("已作废".equals(state)){
                    if(TextUtils.isEmpty(operationTime)){
                        mTvOperationTime.setVisibility(View.GONE);
                    }else {
                        mTvOperationTime.setVisibility(View.VISIBLE);
                        mTvOperationTime.setText("作废时间: " + operationTime);
                    }
                }else {
                    // A blank "enabled" leaves the time view as it was; any non-blank value other
                    // than "停用" gets the enable label.
                    if(!TextUtils.isEmpty(enabled)){
                        if("停用".equals(enabled)){
                            if(TextUtils.isEmpty(enabledOn)){
                                mTvOperationTime.setVisibility(View.GONE);
                            }else {
                                mTvOperationTime.setVisibility(View.VISIBLE);
                                mTvOperationTime.setText("停用时间: "+enabledOn);
                            }
                        }else {
                            if(TextUtils.isEmpty(enabledOn)){
                                mTvOperationTime.setVisibility(View.GONE);
                            }else {
                                mTvOperationTime.setVisibility(View.VISIBLE);
                                mTvOperationTime.setText("启用时间: "+enabledOn);
                            }
                        }
                    }

                }

                // The name and its divider view are hidden together when there is no name.
                if(TextUtils.isEmpty(pdlong)){
                    mTvPrescriptionName.setVisibility(View.GONE);
                    mViewPrescriptionName.setVisibility(View.GONE);
                }else {
                    mTvPrescriptionName.setVisibility(View.VISIBLE);
                    mViewPrescriptionName.setVisibility(View.VISIBLE);
                    mTvPrescriptionName.setText(pdlong);
                }
                if(TextUtils.isEmpty(createDateTime)){
                    mTvInputTime.setVisibility(View.GONE);
                }else {
                    mTvInputTime.setVisibility(View.VISIBLE);
                    mTvInputTime.setText("录入时间: "+createDateTime);
                }
                if(!TextUtils.isEmpty(name)){
                    mTvOperationName.setText("录入操作: "+name);
                }else {
                    mTvOperationName.setText("录入操作: 暂无");
                }
                // Blank means not recorded. "1" and "0" become yes and no, and any other value
                // leaves the previous text in place.
                if(TextUtils.isEmpty(nightDialysisSolution)){//尚未记录
                    mTvRemnant.setText("暂未记录");
                }else {
                    if("1".equals(nightDialysisSolution)){
                        mTvRemnant.setText("是");
                    }else if("0".equals(nightDialysisSolution)){
                        mTvRemnant.setText("否");
                    }
                }
                JSONArray array = t.getJSONArray("detail");
                // The displayed count is the number of exchanges from the server, not counting the
                // header row added below.
                if(array.size()==0){
                    mRvCountList.setVisibility(View.GONE);
                    mTvNumberPeritonealDialysis.setText("0" + "次");
                }else {
                    mRvCountList.setVisibility(View.VISIBLE);
                    mTvNumberPeritonealDialysis.setText(array.size() + "次");
                    mCountBeanLabelList.clear();
                    // The header row goes in first, so row i of the response lands at list index
                    // i+1.
                    mCountBeanLabelList.add(new BeanLabelBase("换液", "浓度", "灌入量(ml)", "留存时间(小时)"));
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject jsonObject = (JSONObject) array.get(i);
                        // Labels are one-based: the first element becomes "第1次".
                        String name1 = "第" + (i + 1) + "次";
                        String fluidConcentration = jsonObject.getString("fluidConcentration");
                        // Code "1" maps to 1.5% and "2" to 2.5%; every other value, null included,
                        // is shown as 4.25%.
                        if ("1".equals(fluidConcentration)) {
                            fluidConcentration = "1.5%";
                        } else if ("2".equals(fluidConcentration)) {
                            fluidConcentration = "2.5%";
                        } else {
                            fluidConcentration = "4.25%";
                        }
                        String infusionAmount = jsonObject.getString("infusionAmount");
                        String retentionTime = jsonObject.getString("retentionTime");
                        mCountBeanLabelList.add(new BeanLabelBase(name1, fluidConcentration, infusionAmount, retentionTime));
                    }
                    // The total is recomputed before the adapter refresh so both reflect the new
                    // rows.
                    setChanges();
                    mPeritonealCountAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 腹透处方启用信息
     */
    private void getPdPrescriptionEnabledDetail() {
        // Same signing and token as the other requests; this one asks by patient rather than by
        // record.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("patientId",mPatienId);
        // Sends the fixed role "doctor" alongside the patient id.
        jsonObject.put("type", "doctor");
        String url="module=STW&action=PdPrescription&method=getPdPrescriptionEnabledDetail&token="+tokenId;
        ServiceServletProxy.getDefault().request(url, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException ex) {
                com.evvinix.common.Log.error(this, ex);

            }

            @Override
            public void success(JSONObject t) {
                if (t == null) {
                    return;
                }
                //states : false 无处方状态  states:true 有处方状态
                if("false".equals(t.getString("states"))){
                    // Also hides the user row and shows the empty view, and the flag is later sent
                    // to the add screen.
                    isInUserPer=false;
                    mLlContent.setVisibility(View.GONE);
                    mLlEmptyView.setVisibility(View.VISIBLE);
                    mLlUser.setVisibility(View.GONE);
                }else {
                    isInUserPer = true;
                    mLlContent.setVisibility(View.VISIBLE);
                    mLlEmptyView.setVisibility(View.GONE);
                    mLlUser.setVisibility(View.VISIBLE);
                    String prescriptionDate = t.getString("prescriptionDate");
                    String dialysisMethod = t.getString("dialysisMethod");
                    String fluidType = t.getString("fluidType");
                    String name = t.getString("name");
                    String cancelName = t.getString("cancelName");
                    String operationTime = t.getString("cancleDateTime");
                    String pdlong = t.getString("pdlong");
                    //启用停用状态
                    String enabled = t.getString("enabled");
                    //启用时间
                    String enabledOn = t.getString("enabledOn");
                    // Stored for the stop request, which sends this id.
                    mRecId = t.getString("recId");
                    // This local shadows the field of the same name, so the intent status checked
                    // by the detail loader is not changed here.
                    String state = t.getString("state");
                    String dialysisCount = t.getString("dialysisCount");
                    String dialysisCount2 = t.getString("dialysisCount2");
                    String dialysisCount3 = t.getString("dialysisCount3");
                    String infusionAmount = t.getString("infusionAmount");
                    String retentionTime = t.getString("abdominalRetentionTime");
                    String nightDialysisSolution = t.getString("nightDialysisSolution");
                    // In this mode only the enable time is ever shown, since the prescription
                    // loaded is the one currently enabled.
                    if (TextUtils.isEmpty(enabledOn)) {
                        mTvOperationTime.setVisibility(View.GONE);
                    } else {
                        mTvOperationTime.setVisibility(View.VISIBLE);
                        mTvOperationTime.setText("启用时间: " + enabledOn);
                    }
                    if (TextUtils.isEmpty(pdlong)) {
                        mTvPrescriptionName.setVisibility(View.GONE);
                    } else {
                        mTvPrescriptionName.setVisibility(View.VISIBLE);
                        mTvPrescriptionName.setText(pdlong);
                    }
                    // Shows the server's status text directly, with no null check.
                    mTvPrescriptionState.setText(state);
                    mTvDate.setText(TextUtils.isEmpty(prescriptionDate) ? "" : prescriptionDate);
                    mTvWay.setText(TextUtils.isEmpty(dialysisMethod) ? "" : dialysisMethod);
                    // Same "PD4" default for a blank fluid type as in the single-record loader.
                    mTvType.setText(TextUtils.isEmpty(fluidType) ? "PD4" : fluidType);
                    if (!TextUtils.isEmpty(name)) {
                        mTvOperationName.setText("录入操作: " + name);
                    } else {
                        mTvOperationName.setText("录入操作: 暂无");
                    }
                    if (TextUtils.isEmpty(nightDialysisSolution)) {//尚未记录
                        mTvRemnant.setText("暂未记录");
                    } else {
                        if ("1".equals(nightDialysisSolution)) {
                            mTvRemnant.setText("是");
                        } else if ("0".equals(nightDialysisSolution)) {
                            mTvRemnant.setText("否");
                        }
                    }
                    // Rebuilt exactly as in getPdPrescriptionDetail: header at index 0, then one
                    // numbered row per exchange with the same concentration mapping.
                    JSONArray array = t.getJSONArray("detail");
                    if (array.size() == 0) {
                        mRvCountList.setVisibility(View.GONE);
                        mTvNumberPeritonealDialysis.setText("0" + "次");
                    } else {
                        mRvCountList.setVisibility(View.VISIBLE);
                        mTvNumberPeritonealDialysis.setText(array.size() + "次");
                        mCountBeanLabelList.clear();
                        mCountBeanLabelList.add(new BeanLabelBase("换液", "浓度", "灌入量(ml)", "留存时间(小时)"));
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject jsonObject = (JSONObject) array.get(i);
                            String name1 = "第" + (i + 1) + "次";
                            String fluidConcentration = jsonObject.getString("fluidConcentration");
                            if ("1".equals(fluidConcentration)) {
                                fluidConcentration = "1.5%";
                            } else if ("2".equals(fluidConcentration)) {
                                fluidConcentration = "2.5%";
                            } else {
                                fluidConcentration = "4.25%";
                            }
                            String infusionAmount1 = jsonObject.getString("infusionAmount");
                            String retentionTime1 = jsonObject.getString("retentionTime");
                            mCountBeanLabelList.add(new BeanLabelBase(name1, fluidConcentration, infusionAmount1, retentionTime1));
                        }
                        setChanges();
                        mPeritonealCountAdapter.notifyDataSetChanged();
                    }
                }

            }
        });
    }
    /**
     * Totals the infusion volume over every row after the header. With rows 2000 and 1500 the
     * label reads "总灌入量: 3500ml", and a blank volume counts as 0.
     */
    private void setChanges() {
        int allIrrigationVolume =0;
        // Since the loaders add the header before calling this, the list is non-empty whenever
        // this runs from them, so the total is shown.
        if(mCountBeanLabelList.size()==0){
            mTvAllIrrigationVolume.setVisibility(View.GONE);
        }else {
            mTvAllIrrigationVolume.setVisibility(View.VISIBLE);
        }
        for (int i = 1; i < mCountBeanLabelList.size(); i++) {
            // Integer.parseInt throws NumberFormatException for a non-blank value that is not a
            // whole number, such as "1500.5".
            allIrrigationVolume = allIrrigationVolume + (TextUtils.isEmpty(mCountBeanLabelList.get(i).getIrrigationVolume())?0:Integer.parseInt(mCountBeanLabelList.get(i).getIrrigationVolume()));
        }
        mTvAllIrrigationVolume.setText("总灌入量: " + allIrrigationVolume + "ml");
    }
    /**
     * 停用/启用处方接口
     */
    private void enabledPdPrescription( boolean type) {
        // true becomes "1" and false becomes "0"; n is also checked in the callback, which is why
        // it must stay effectively final.
        int n = type ? 1 : 0;
        String enabled = n + "";
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        JSONObject jsonObject=new JSONObject();
        // mRecId is null until the enabled-detail response has set it.
        jsonObject.put("recId",mRecId);
        jsonObject.put("enabled",enabled);
        jsonObject.put("patientId",mPatienId);
        String url="module=STW&action=PdPrescription&method=enabledPdPrescription&token="+tokenId;
        ServiceServletProxy.getDefault().request(url, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException ex) {
                com.evvinix.common.Log.error(this, ex);

            }

            @Override
            public void success(JSONObject t) {
                if (t == null) {
                    return;
                }
                String processResult = t.getString("processResult");
                // Only the exact string "true" counts as success. The page then switches to the
                // empty state, as if no prescription were enabled, without reloading.
                if ("true".equals(processResult)) {
                    if (n == 1) {
                        Toast.makeText(HistoryPeritonealPrescriptionDetailActivity.this, "停用成功", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(HistoryPeritonealPrescriptionDetailActivity.this, "停用成功", Toast.LENGTH_LONG).show();
                    }
                    mLlContent.setVisibility(View.GONE);
                    mLlEmptyView.setVisibility(View.VISIBLE);
                    mLlUser.setVisibility(View.GONE); }
            }
        });
    }

    /**
     * Renders each BeanLabelBase as one table row; the header row is told apart only by its name
     * text.
     */
    private class PeritonealCountAdapter extends BaseQuickAdapter<BeanLabelBase, BaseViewHolder> {
        public PeritonealCountAdapter(int layoutResId, @Nullable List<BeanLabelBase> data) {
            super(layoutResId, data);
        }
        @Override
        protected void convert(BaseViewHolder baseViewHolder, BeanLabelBase beanLabelBase) {
            // Registers the concentration cell for the adapter's child-click events.
            baseViewHolder.addOnClickListener(R.id.tv_concentration);
            EditText editText = baseViewHolder.getView(R.id.et_volume);
            EditText editText1 = baseViewHolder.getView(R.id.et_hour);
            TextView tvCount = baseViewHolder.getView(R.id.tv_count);
            TextView tvConcentration = baseViewHolder.getView(R.id.tv_concentration);
            baseViewHolder.setText(R.id.tv_count, beanLabelBase.getName());
            baseViewHolder.setText(R.id.tv_concentration, beanLabelBase.getConcentration());
            baseViewHolder.setText(R.id.et_volume, beanLabelBase.getIrrigationVolume());
            // A blank retention time shows as "暂无记录", while a blank volume shows as empty text.
            baseViewHolder.setText(R.id.et_hour, TextUtils.isEmpty(beanLabelBase.getRetentionTime())?"暂无记录":beanLabelBase.getRetentionTime());
            // The name "换液" is the header row's label, so that row is bold. Every other row is
            // reset to normal because views are recycled and may carry a previous bold style.
            if("换液".equals(beanLabelBase.getName())){
                tvCount.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvConcentration.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                editText1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                editText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }else {
                tvCount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvConcentration.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                editText1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                editText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            // Clearing the key listeners makes both EditTexts read-only, so the table is for
            // display only.
            editText1.setKeyListener(null);
            editText.setKeyListener(null);
        }
    }


    /**
     * 删除
     */
    private void cancelPdPrescription() {
        // Sends the stored user id as doctorUserId together with the record id from the intent.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        final String userid = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("doctorUserId",userid);
        jsonObject.put("recId",mTypeRecId);
        String url="module=STW&action=PdPrescription&method=cancelPdPrescription&token="+tokenId;
        ServiceServletProxy.getDefault().request(url, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException ex) {
                com.evvinix.common.Log.error(this, ex);

            }

            @Override
            public void success(JSONObject t) {
                if (t == null) {
                    return;
                }
                String processResult = t.getString("processResult");
                // On success the page closes, returning to whatever screen opened it; any other
                // result leaves it open unchanged.
                if ("true".equals(processResult)) {
                    finish();
                }

            }
        });
    }

    /**
     * Confirmation before deleting the record shown in single-record mode; confirming sends the
     * cancel request, and both choices record a behavior code.
     */
    private void showDeletePrescrptionDialog() {
        final QiutSelfDialog selfDialog = new QiutSelfDialog(this);
        selfDialog.setTitle("温馨提示");
        selfDialog.setMessage("确定要删除此处方吗？");
        selfDialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                //1,腹透处方作废
               cancelPdPrescription();
                BehaviorReporter.recordBehavior(mContext, "B6000403");
            }
        });
        selfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                BehaviorReporter.recordBehavior(mContext, "B6000402");
            }
        });
        selfDialog.show();
    }


    /**
     * Asks for confirmation to void the current prescription and sends the same cancel request on
     * yes, which uses mTypeRecId as the record id.
     */
    private void showDeleteDialog() {
        final QiutSelfDialog selfDialog = new QiutSelfDialog(this);
        selfDialog.setTitle("温馨提示");
        selfDialog.setMessage("您确定要作废当前处方吗");
        selfDialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                //1,腹透处方作废
                cancelPdPrescription();
            }
        });
        selfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfDialog.dismiss();
            }
        });
        selfDialog.show();
    }
}
