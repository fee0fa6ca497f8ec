/*
 * Shows a list of peritoneal dialysis prescriptions in one of three modes, chosen by intent
 * extras. With "messagecenter" set it loads the doctor's in-use prescriptions and adds a footer
 * that reopens this screen for stopped ones. With "mStopService" set it loads stopped
 * prescriptions. Otherwise it loads one patient's prescriptions, limited to before the quit time
 * when an archive extra is present. initView must create the views before initData picks the
 * layout and loader. Each server callback clears and refills the one list that MyAdapter renders,
 * and onRestart repeats the same load.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.PdPrescriptionBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.DateUtils;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * Extras are read in initTopName (archive) and initData (everything else), and the three mode
 * flags are then tested both when loading and when binding each row.
 */
public class PeritonealDialysisActivity extends BaseActivity {
    private RecyclerView recycler;
    private View tvWarning;
    /**
     * Shared by MyAdapter and every loader callback; the adapter keeps this same list reference,
     * so callbacks change it in place and call notifyDataSetChanged instead of building a new
     * adapter.
     */
    List<PdPrescriptionBean> mPdList = new ArrayList<>();
    private TextView tvContent;
    private String patientId;
    private String teamId;
    private MyAdapter myAdapter;
    /**
     * Sent as the cut-off to the before-quit-time query; it is only used when archive is non-null.
     */
    private String quitDateTime;
    /**
     * Non-null means an archived patient view: the save action is hidden and the before-quit-time
     * list is loaded. It is also forwarded to both detail screens.
     */
    private String archive;
    /**
     * Holds the "mIsPeritonealDialysis" extra and is only passed on to the detail screen.
     */
    private String mIsOnlyLook;
    /**
     * Any non-empty value switches to stopped-prescription mode: the title, layout, loader and row
     * binding all change. The footer in AddFootView sets it to start that mode.
     */
    private String mStopService;
    private LinearLayout mLLAddState;
    /**
     * Any non-empty value selects the in-use prescription mode, which takes precedence over
     * mStopService in initData, onRestart and convert.
     */
    private String messagecenter;

    @Override
    public String getTitleName() {
        // mStopService is assigned in initData, so while it is still null or empty the default
        // prescription title is returned.
        if (TextUtils.isEmpty(mStopService)) {
            return "腹透处方";
        } else {
            return "已停用处方";
        }
    }

    @Override
    protected boolean getshowSave() {
        // The save action is offered only when there is no archive and the stored user type is
        // exactly "doctor"; a missing user type counts as not a doctor.
        if (archive != null) {
            return false;
        } else {
            if ("doctor".equals(StwPreferences.getInstance(PeritonealDialysisActivity.this).getString(Constants.UserType, null))) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    protected String getSaveName() {
        return "";
    }

    @Override
    protected void initData() {
        // All extras are read from the launching intent; missing extras are null, and
        // TextUtils.isEmpty treats null and "" the same way in the mode tests below.
        patientId = getIntent().getStringExtra("patientId");
        teamId = getIntent().getStringExtra("teamId");
        quitDateTime = getIntent().getStringExtra("quitDateTime");
        mIsOnlyLook = getIntent().getStringExtra("mIsPeritonealDialysis");
        mStopService = getIntent().getStringExtra("mStopService");
        messagecenter = getIntent().getStringExtra("messagecenter");
        // Looked up here rather than in initView, so it is only usable from this point on. It is
        // hidden in both message modes.
        mLLAddState = (LinearLayout) findViewById(R.id.ll_add_state);
        // Picks the row layout: the "_new" layout is used whenever either message mode is active.
        // It must match the branch convert takes, because each branch sets view IDs that only its
        // own layout is expected to hold.
        if (TextUtils.isEmpty(messagecenter)) {
            if (TextUtils.isEmpty(mStopService)) {
                myAdapter = new MyAdapter(R.layout.item_history_peritoneal_prescription, mPdList);
            } else {
                myAdapter = new MyAdapter(R.layout.item_history_peritoneal_prescription_new, mPdList);
            }
        }else {
            myAdapter = new MyAdapter(R.layout.item_history_peritoneal_prescription_new, mPdList);
        }
        // recycler comes from initView, so that method has to run before this one or this call
        // fails on a null field.
        recycler.setAdapter(myAdapter);
        // The same decision tree as onRestart. A loader only fills the list once its callback
        // runs; until then the adapter shows the empty list.
        if (TextUtils.isEmpty(messagecenter)) {
            if (TextUtils.isEmpty(mStopService)) {
                if (archive != null) {
                    getPdPrescriptionListBeforeQuitTime();
                } else {
                    getPdPrescriptionList();
                }
            } else {
                getDoctorMessageByType1();
                mLLAddState.setVisibility(View.GONE);
            }
        }else {
            getDoctorMessageByType();
            mLLAddState.setVisibility(View.GONE);
        }

        // Opens the detail screen for a new entry for this patient. The click is still set in
        // message modes, but the view is GONE there, so it cannot be tapped.
        mLLAddState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), PeritonealDialysisDetailActivity.class);
                intent.putExtra("patientId", patientId);
                intent.putExtra("archive", archive);
                startActivity(intent);
            }
        });

    }

    @Override
    public void initTopName() {
        super.initTopName();
        // archive is read here, not in initData, and both getshowSave and initData's choice of
        // loader depend on it, so this must run before them.
        archive = getIntent().getStringExtra("archive");
    }

    @Override
    public void initView(View view) {
        recycler = (RecyclerView) findViewById(R.id.recycler);
        tvWarning = findViewById(R.id.tv_warning);
        tvContent = (TextView) findViewById(R.id.tv_content);
        // A vertical linear layout manager is attached before any adapter is set; the adapter is
        // added later in initData.
        recycler.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Loads every prescription for patientId. The session token goes in the query string and
     * secretKey is handed to the proxy along with the JSON params.
     */
    private void getPdPrescriptionList() {
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        String parameter = "module=STW&action=PdPrescription&method=getPdPrescriptionList&token=" + tokenId;
        // The callback is typed for a JSONArray, so the server is expected to send the list
        // itself, not an object wrapping it.
        ServiceServletProxy.getDefault().request(parameter, params, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException ex) {
                // On failure the error is only logged; the list and the warning view stay as they
                // were.
                Log.error(this, ex);
            }

            @Override
            public void success(JSONArray jsonArray) {
                // The list is cleared before the empty check. On an empty or null array, the
                // function notifies the adapter and returns.
                mPdList.clear();
                // The empty case leaves tvContent with its layout text; only the doctor-message
                // loaders set a custom empty message.
                if (jsonArray == null || jsonArray.size() == 0) {
                    tvWarning.setVisibility(View.VISIBLE);
                    myAdapter.notifyDataSetChanged();
                    return;
                } else {
                    tvWarning.setVisibility(View.GONE);
                    // The fastjson array is turned back into text and parsed again to get typed
                    // PdPrescriptionBean objects.
                    List<PdPrescriptionBean> data = JSON.parseArray(jsonArray + "", PdPrescriptionBean.class);
                    if (data != null) {
                        mPdList.addAll(data);
                        myAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Same flow as getPdPrescriptionList, but the query also sends teamId and quitDateTime and
     * calls the before-quit-time method, so archived patients only see prescriptions up to that
     * time.
     */
    private void getPdPrescriptionListBeforeQuitTime() {
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        JSONObject params = new JSONObject();
        params.put("teamId", teamId);
        params.put("patientId", patientId);
        params.put("quitDateTime", quitDateTime);
        String parameter = "module=STW&action=PdPrescription&method=getPdPrescriptionListBeforeQuitTime&token=" + tokenId;
        ServiceServletProxy.getDefault().request(parameter, params, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }

            @Override
            public void success(JSONArray jsonArray) {
                // Clearing first means a reload after onRestart replaces rows instead of adding
                // duplicates.
                mPdList.clear();
                if (jsonArray == null || jsonArray.size() == 0) {
                    tvWarning.setVisibility(View.VISIBLE);
                    myAdapter.notifyDataSetChanged();
                    return;
                } else {
                    tvWarning.setVisibility(View.GONE);
                    List<PdPrescriptionBean> data = JSON.parseArray(jsonArray + "", PdPrescriptionBean.class);
                    if (data != null) {
                        mPdList.addAll(data);
                        myAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_peritioneal_dialysis;
    }

    /**
     * Binds one PdPrescriptionBean per row. Row layout and click target depend on the activity's
     * messagecenter and mStopService fields, which are read each time a row is bound.
     */
    public class MyAdapter extends BaseQuickAdapter<PdPrescriptionBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, List<PdPrescriptionBean> data) {
            super(layoutResId, data);
        }

        /**
         * Three branches: a patient's history (neither flag set), stopped prescriptions
         * (mStopService only), and in-use prescriptions (messagecenter set). Each one fills the
         * view IDs of the layout initData chose for that mode.
         */
        @Override
        protected void convert(final BaseViewHolder helper, final PdPrescriptionBean item) {
            if (TextUtils.isEmpty(messagecenter)) {
                if (TextUtils.isEmpty(mStopService)) {
                    if (!TextUtils.isEmpty(item.getPrescriptionDate())) {
                        helper.setText(R.id.tv_time, "处方日期: " + item.getPrescriptionDate());
                    } else {
                        helper.setText(R.id.tv_time, "处方日期: 暂无");
                    }
                    helper.setText(R.id.tv_dialysis_type, TextUtils.isEmpty(item.getDialysisMethod()) ? "透析方式: 暂无" : "透析方式: " + item.getDialysisMethod());
                    helper.setText(R.id.tv_liquid_type, TextUtils.isEmpty(item.getFluidType()) ? "透析液类型: 暂无" : "透析液类型: " + item.getFluidType());
                    helper.setText(R.id.tv_operation_name, TextUtils.isEmpty(item.getName()) ? "录入操作: 暂无" : "录入操作: " + item.getName());
                    // setVisible hides with INVISIBLE and keeps the row height, while setGone(id,
                    // false) below collapses the view. So the cancel-time slot keeps its space and
                    // tv_type does not.
                    if (TextUtils.isEmpty(item.getEnabled())) {
                        helper.setVisible(R.id.tv_cancel_time, false);
                    } else {
                        helper.setVisible(R.id.tv_cancel_time, true);
                        helper.setText(R.id.tv_cancel_time, "停用时间: " + item.getEnabledOn());
                    }
                    // In this library setGone's boolean means "visible": true shows the view and
                    // false removes it from layout. An empty pdLong therefore hides tv_type.
                    if (TextUtils.isEmpty(item.getPdLong())) {
                        helper.setGone(R.id.tv_type, false);
                    } else {
                        helper.setGone(R.id.tv_type, true);
                        helper.setText(R.id.tv_type, item.getPdLong());
                    }
                    // "已作废" takes precedence over the enabled value. In that case tv_state is
                    // shown with that text.
                    if ("已作废".equals(item.getState())) {
                        helper.setGone(R.id.tv_state, true);
                        helper.setText(R.id.tv_state, item.getState());
                    } else if (TextUtils.isEmpty(item.getEnabled())) {
                        helper.setGone(R.id.tv_state, false);
                    } else {
                        helper.setGone(R.id.tv_state, true);
                        // The raw value "停用" is shown as "已停用"; any other non-empty enabled value
                        // is shown as it is.
                        if ("停用".equals(item.getEnabled())) {
                            helper.setText(R.id.tv_state, "已停用");
                        } else {
                            helper.setText(R.id.tv_state, item.getEnabled());
                        }
                    }
                    // Opens the prescription detail screen, passing the item's enabled value as
                    // "state", and records behaviour code "B6000301" after the screen is started.
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getApplicationContext(), HistoryPeritonealPrescriptionDetailActivity.class);
                            intent.putExtra("recId", item.getRecId());
                            intent.putExtra("state", item.getEnabled());
                            intent.putExtra("patientId", patientId);
                            intent.putExtra("archive", archive);
                            if (!TextUtils.isEmpty(messagecenter)) {
                                intent.putExtra("mIsPeritonealDialysis", "false");
                            } else {
                                intent.putExtra("mIsPeritonealDialysis", mIsOnlyLook);
                            }
                            startActivity(intent);
                            BehaviorReporter.recordBehavior(mContext, "B6000301");
                        }
                    });
                } else {
                    // Stopped-prescription mode. This layout uses tv_time for the prescription
                    // name and adds tv_prescription and tv_date.
                    helper.setText(R.id.tv_time, item.getName());
                    if (!TextUtils.isEmpty(item.getPdLong())) {
                        helper.setText(R.id.tv_prescription, "(" + item.getPdLong() + ")");
                    } else {
                        helper.setText(R.id.tv_prescription, "");
                    }
                    if (TextUtils.isEmpty(item.getState())) {
                        helper.setGone(R.id.tv_type, false);
                    } else {
                        helper.setGone(R.id.tv_type, true);
                        helper.setText(R.id.tv_type, item.getState());
                        // Highlights "患者未读" in the accent colour; every other state uses the grey
                        // colour. Both are set explicitly because views are recycled and would
                        // otherwise keep an earlier row's colour.
                        if ("患者未读".equals(item.getState())) {
                            helper.setTextColor(R.id.tv_type, getResources().getColor(R.color.text_color_4DA1FF));
                        } else {
                            helper.setTextColor(R.id.tv_type, getResources().getColor(R.color.text_color_666666));
                        }
                    }
                    helper.setText(R.id.tv_dialysis_type, TextUtils.isEmpty(item.getDialysisMethod()) ? "透析方式: 暂无" : "透析方式: " + item.getDialysisMethod());
                    helper.setText(R.id.tv_liquid_type, TextUtils.isEmpty(item.getFluidType()) ? "透析液类型: 暂无" : "透析液类型: " + item.getFluidType());
                    helper.setText(R.id.tv_operation_name, TextUtils.isEmpty(item.getCreatename()) ? "录入操作: 暂无" : "录入操作: " + item.getCreatename());
                    if (!TextUtils.isEmpty(item.getCreateDateTime())) {
                        // createDateTime is parsed with DateUtils.DEFAULT_FORMAT and then
                        // reformatted for display.
                        helper.setText(R.id.tv_date, "处方日期:" + DateUtils.formatDate(DateUtils.parseDate(item.getCreateDateTime(), DateUtils.DEFAULT_FORMAT)));
                    } else {
                        helper.setText(R.id.tv_date, "处方日期: 暂无");
                    }
                    if (TextUtils.isEmpty(item.getEnabledOn())) {
                        helper.setVisible(R.id.tv_cancel_time, false);
                    } else {
                        helper.setVisible(R.id.tv_cancel_time, true);
                        helper.setText(R.id.tv_cancel_time, "停用时间: " + item.getEnabledOn());
                    }
                    // Every row in this mode is labelled stopped, whatever the item's own enabled
                    // value is, which matches the "停用" state sent in the click below.
                    helper.setText(R.id.tv_state, "已停用");
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getApplicationContext(), HistoryPeritonealPrescriptionDetailActivity.class);
                            intent.putExtra("recId", item.getRecId());
                            intent.putExtra("state", "停用");
                            // The patient ID comes from the item, because this list covers a
                            // doctor's messages rather than one patient.
                            intent.putExtra("patientId", item.getPatientId());
                            intent.putExtra("archive", archive);
                            if (!TextUtils.isEmpty(messagecenter)) {
                                intent.putExtra("mIsPeritonealDialysis", "false");
                            } else {
                                intent.putExtra("mIsPeritonealDialysis", mIsOnlyLook);
                            }
                            startActivity(intent);
                            BehaviorReporter.recordBehavior(mContext, "B6000301");
                        }
                    });
                }
            } else {
                // In-use mode. Binding matches the stopped branch except for the date, cancel-time
                // and state handling below.
                helper.setText(R.id.tv_time, item.getName());
                if (!TextUtils.isEmpty(item.getPdLong())) {
                    helper.setText(R.id.tv_prescription, "(" + item.getPdLong() + ")");
                } else {
                    helper.setText(R.id.tv_prescription, "");
                }
                if (TextUtils.isEmpty(item.getState())) {
                    helper.setGone(R.id.tv_type, false);
                } else {
                    helper.setGone(R.id.tv_type, true);
                    helper.setText(R.id.tv_type, item.getState());
                    if ("患者未读".equals(item.getState())) {
                        helper.setTextColor(R.id.tv_type, getResources().getColor(R.color.text_color_4DA1FF));
                    } else {
                        helper.setTextColor(R.id.tv_type, getResources().getColor(R.color.text_color_666666));
                    }
                }
                helper.setText(R.id.tv_dialysis_type, TextUtils.isEmpty(item.getDialysisMethod()) ? "透析方式: 暂无" : "透析方式: " + item.getDialysisMethod());
                helper.setText(R.id.tv_liquid_type, TextUtils.isEmpty(item.getFluidType()) ? "透析液类型: 暂无" : "透析液类型: " + item.getFluidType());
                helper.setText(R.id.tv_operation_name, TextUtils.isEmpty(item.getCreatename()) ? "录入操作: 暂无" : "录入操作: " + item.getCreatename());
                if (!TextUtils.isEmpty(item.getCreateDateTime())) {
                    // The one formatted creation time fills both the prescription-date and
                    // entry-time labels; the entry-time label is hidden when there is no creation
                    // time.
                    String s = DateUtils.formatDate(DateUtils.parseDate(item.getCreateDateTime(), DateUtils.DEFAULT_FORMAT));
                    helper.setText(R.id.tv_date, "处方日期: " + s);
                    helper.setVisible(R.id.tv_cancel_time, true);
                    helper.setText(R.id.tv_cancel_time, "录入时间: " + s);
                } else {
                    helper.setText(R.id.tv_date, "处方日期: 暂无");
                    helper.setVisible(R.id.tv_cancel_time, false);
                }
                // Colour is set each time so a recycled view always shows the accent colour for
                // "使用中".
                helper.setText(R.id.tv_state, "使用中");
                helper.setTextColor(R.id.tv_state, getResources().getColor(R.color.text_color_4DA1FF));
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the other branches, this one passes teamId and type "1" and no
                        // recId, so the detail screen is opened by patient and team rather than
                        // for a single record.
                        Intent intent = new Intent(mContext, HistoryPeritonealPrescriptionDetailActivity.class);
                        intent.putExtra("patientId", item.getPatientId());
                        intent.putExtra("teamId", teamId);
                        intent.putExtra("type", "1");
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Reloads when the user returns, for example from a detail or add screen, using the same mode
     * decision as initData. The list is cleared in each callback, so nothing is duplicated.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (TextUtils.isEmpty(messagecenter)) {
            if (TextUtils.isEmpty(mStopService)) {
                if (archive != null) {
                    getPdPrescriptionListBeforeQuitTime();
                } else {
                    getPdPrescriptionList();
                }
            } else {
                getDoctorMessageByType1();
                mLLAddState.setVisibility(View.GONE);
            }
        }else {
            // mLLAddState was already hidden in initData for this mode and is not shown anywhere
            // else, so it is not hidden again here.
            getDoctorMessageByType();
        }
    }

    /**
     * 停用的处方
     */
    private void getDoctorMessageByType1() {
        // The query is keyed by the logged-in doctor's user ID from preferences, not by patientId.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String doctorUserId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        JSONObject params = new JSONObject();
        params.put("doctorUserId", doctorUserId);
        // The response is a JSON object, and the rows are read from its "prescriptionArray" field.
        String parameter = "module=STW&action=UserNotification&method=getDoctorMessageByType1&token=" + tokenId;
        ServiceServletProxy.getDefault().request(parameter, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException ex) {
                // On failure the stopped-list empty message is shown, but mPdList is not cleared,
                // so rows from an earlier load stay in the adapter.
                Log.error(this, ex);
                tvWarning.setVisibility(View.VISIBLE);
                tvContent.setText("暂无停用的腹透处方！");
            }

            @Override
            public void success(JSONObject jsonObject) {
                // The adapter is told about the clear right away, so stale rows disappear even
                // when the response turns out to be empty.
                mPdList.clear();
                myAdapter.notifyDataSetChanged();
                // A null or empty object and a missing or empty "prescriptionArray" are treated
                // alike. Both show the warning after the adapter is notified of the cleared list.
                if (jsonObject == null || jsonObject.size() == 0) {
                    tvWarning.setVisibility(View.VISIBLE);
                    tvContent.setText("暂无停用的腹透处方！");
                } else {
                    JSONArray jsonArray = jsonObject.getJSONArray("prescriptionArray");
                    if (jsonArray == null || jsonArray.size() <= 0) {
                        tvWarning.setVisibility(View.VISIBLE);
                        tvContent.setText("暂无停用的腹透处方！");
                    } else {
                        tvWarning.setVisibility(View.GONE);
                        List<PdPrescriptionBean> data = JSON.parseArray(jsonArray + "", PdPrescriptionBean.class);
                        if (data != null) {
                            mPdList.addAll(data);
                            myAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * 正在使用的处方
     */
    private void getDoctorMessageByType() {
        // Like getDoctorMessageByType1, but it adds type "prescription", calls the non-suffixed
        // method, and uses the in-use empty message.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String doctorUserId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        JSONObject params = new JSONObject();
        params.put("doctorUserId", doctorUserId);
        params.put("type", "prescription");
        String parameter = "module=STW&action=UserNotification&method=getDoctorMessageByType&token=" + tokenId;
        ServiceServletProxy.getDefault().request(parameter, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
                tvWarning.setVisibility(View.VISIBLE);
                tvContent.setText("暂无使用中的腹透处方！");
            }

            @Override
            public void success(JSONObject jsonObject) {
                // The list is cleared and the adapter notified at once, so an empty response shows
                // only the warning.
                mPdList.clear();
                myAdapter.notifyDataSetChanged();
                if (jsonObject == null || jsonObject.size() == 0) {
                    tvWarning.setVisibility(View.VISIBLE);
                    tvContent.setText("暂无使用中的腹透处方！");
                } else {
                    JSONArray jsonArray = jsonObject.getJSONArray("prescriptionArray");
                    if (jsonArray == null || jsonArray.size() <= 0) {
                        tvWarning.setVisibility(View.VISIBLE);
                        tvContent.setText("暂无使用中的腹透处方！");
                    } else {
                        tvWarning.setVisibility(View.GONE);
                        List<PdPrescriptionBean> data = JSON.parseArray(jsonArray + "", PdPrescriptionBean.class);
                        if (data != null) {
                            mPdList.addAll(data);
                            // The footer is added only when rows were parsed, so an empty in-use
                            // list gets no link to the stopped list.
                            AddFootView();
                            myAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the footer that opens a new instance of this activity in stopped-prescription mode
     * for the same patient and team. messagecenter is not passed, so the new instance does not
     * take the in-use branch.
     */
    private void AddFootView() {
        // onRestart calls getDoctorMessageByType again, and this check stops a second footer being
        // added on each reload.
        if (myAdapter.getFooterLayoutCount() == 0) {
            View footView = LayoutInflater.from(PeritonealDialysisActivity.this).inflate(R.layout.patient_list_foot_view, null);
            TextView tvName = (TextView) footView.findViewById(R.id.tv_name);
            tvName.setText("历史腹透处方");
            footView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PeritonealDialysisActivity.this, PeritonealDialysisActivity.class);
                    intent.putExtra("patientId", patientId);
                    intent.putExtra("teamId", teamId);
                    // Only non-emptiness is tested, so any non-empty string would select stopped
                    // mode.
                    intent.putExtra("mStopService", "mStopService");
                    startActivity(intent);
                }
            });
            // Footers sit after the data rows, so the link stays below the prescriptions as
            // mPdList changes.
            myAdapter.addFooterView(footView);
        }
    }

}
