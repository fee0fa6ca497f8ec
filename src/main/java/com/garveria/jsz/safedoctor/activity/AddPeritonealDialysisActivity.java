/*
 * Builds and submits a peritoneal dialysis prescription form for one patient. The patient id, an
 * optional existing prescription to prefill from, and an in-use flag arrive as intent extras read
 * in initView. mCountBeanLabelList backs the exchange table: index 0 is a fixed header row, and
 * each later index is one exchange holding concentration, volume and retention time. Choosing a
 * count runs handlerSearch to grow or shrink the rows, and every row edit runs setChanges, which
 * recomputes the total volume and whether sending is blocked. addPdPrescription posts the form as
 * JSON and closes the screen when processResult is true.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.garveria.jsz.safedoctor.view.QiutSelfDialog;
import com.garveria.jsz.safedoctor.view.SelectDataDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The send button's selected state works as a blocked flag: OnClickView ignores tv_send while it
 * is selected, and setChanges clears it only when every exchange row is complete.
 */
public class AddPeritonealDialysisActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_back1)
    ImageView mIvBack1;
    @BindView(R.id.rl_type)
    RelativeLayout mRlType;
    @BindView(R.id.scroll_layout)
    ScrollView mScrollLayout;
    @BindView(R.id.tv_send)
    TextView mTvSend;
    @BindView(R.id.iv_back5)
    ImageView mIvBack5;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.rl_name)
    RelativeLayout mRlName;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.rl_date)
    RelativeLayout mRlDate;
    @BindView(R.id.tv_hour_title)
    TextView mTvHourTitle;
    @BindView(R.id.rl_hour)
    RelativeLayout mRlHour;
    @BindView(R.id.ll_select_prescription)
    LinearLayout mLlSelectPrescription;
    @BindView(R.id.tv_temp_prescription)
    TextView mTvTempPrescription;
    @BindView(R.id.tv_long_prescription)
    TextView mTvLongPrescription;
    @BindView(R.id.tv_prescription_state)
    TextView mTvPrescriptionState;
    @BindView(R.id.iv_count_unit)
    ImageView mIvCountUnit;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    @BindView(R.id.tv_count_unit)
    TextView mTvCountUnit;

    @BindView(R.id.tv_way)
    TextView mTvWay;
    @BindView(R.id.rl_way)
    RelativeLayout mRlWay;

    @BindView(R.id.tv_type)
    TextView mTvType;

    @BindView(R.id.tv_residual_yes)
    TextView mTvResidualYes;
    @BindView(R.id.tv_residual_no)
    TextView mTvResidualNo;

    @BindView(R.id.tv_all_irrigation_volume)
    TextView mTvAllIrrigationVolume;
    @BindView(R.id.tv_count_title)
    TextView mTvCountTitle;

    /**
     * Row list shared by the adapter, setChanges and the submit code; whenever it is non-empty,
     * index 0 is the header row named 换液, so every loop over exchanges starts at 1.
     */
    private List<BeanLabelBase> mCountBeanLabelList = new ArrayList<>();
    private PeritonealCountAdapter mPeritonealCountAdapter;
    /**
     * Concentration dialog, rebuilt on every concentration tap in initData instead of being cached
     * like the three dialogs below.
     */
    private SelectDataDialog mSelectNumberDialog;
    private SelectDataDialog mSelectTypeDataDialog;//透析液选择
    private SelectDataDialog mSelectWayDataDialog;//透析方式选择
    private SelectDataDialog mSelectCountDataDialog;//次数选择
    private List<String> mConcentrationNumbersList = new ArrayList<>();
    private List<String> mDialysisTypeList = new ArrayList<>();
    private List<String> mDialysisWayList = new ArrayList<>();
    private List<String> mDialysisCountList = new ArrayList<>();
    private String discountStr = "";
    private Context mContext;
    private final int RC_SEARCH = 1;
    private final int INTERVAL = 600;
    /**
     * True unless the caller passes isInUserPer false; when true, sending first asks for
     * confirmation, since the dialog warns that the new prescription replaces the one in use.
     */
    private boolean mIsInUserPer=true;
    private String mPatientId;
    private PdPrescriptionBean mPrescriptionBean;
    @BindView(R.id.rv_count_list)
    RecyclerView mRvCountList;
    @BindView(R.id.et_count)
    EditText mEtCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields; initView still looks up mRvCountList and mEtCount by id
        // itself.
        ButterKnife.bind(this);
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_add_peritoneal_dialysis;
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public String getTitleName() {
        return "新增腹透处方";
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }


    /**
     * Single click handler for the form controls; each toggle pair below is kept so that exactly
     * one of its two views is selected.
     */
    @OnClick({R.id.tv_send, R.id.rl_type,  R.id.tv_residual_yes, R.id.tv_residual_no, R.id.rl_way, R.id.tv_temp_prescription, R.id.tv_long_prescription,R.id.iv_count_unit,R.id.tv_count,R.id.tv_count_unit})
    protected void OnClickView(View view) {

        switch (view.getId()) {
            case R.id.rl_way:


                BehaviorReporter.recordBehavior(mContext, "B6000204");

                // initDialog creates the dialogs only on first use, so the same dialog, list and
                // listener are reused on later opens.
                initDialog();
                mSelectWayDataDialog.show();
                // Preselecting with the displayed text makes the dialog open on the current
                // choice; it is applied after show().
                String wayName = mTvWay.getText().toString().trim();
                mSelectWayDataDialog.setSelected(wayName);
                mSelectWayDataDialog.setTitle("请选择透析方式");
                mSelectWayDataDialog.setTvClearISShow(false);
                break;
            case R.id.rl_type:
                BehaviorReporter.recordBehavior(mContext, "B6000205");

                initDialog();
                mSelectTypeDataDialog.show();
                String typeName = mTvType.getText().toString().trim();
                mSelectTypeDataDialog.setSelected(typeName);
                mSelectTypeDataDialog.setTitle("请选择透析液类型");
                mSelectTypeDataDialog.setTvClearISShow(false);
                break;
            case R.id.tv_long_prescription:
                // Long-term and temporary act as a two-way switch: tapping either view flips both,
                // so tapping the already selected one moves the choice to the other.
                if (mTvLongPrescription.isSelected()) {
                    mTvLongPrescription.setSelected(false);
                    mTvTempPrescription.setSelected(true);
                } else {
                    mTvTempPrescription.setSelected(false);
                    mTvLongPrescription.setSelected(true);
                }
                break;
            case R.id.tv_temp_prescription:
                BehaviorReporter.recordBehavior(mContext, "B6000202");

                if (mTvTempPrescription.isSelected()) {
                    mTvTempPrescription.setSelected(false);
                    mTvLongPrescription.setSelected(true);
                } else {
                    mTvLongPrescription.setSelected(false);
                    mTvTempPrescription.setSelected(true);
                }
                break;
            // Same two-way switch for the residual night fluid pair; initView starts it with no
            // selected.
            case R.id.tv_residual_yes:
                if (mTvResidualYes.isSelected()) {
                    mTvResidualYes.setSelected(false);
                    mTvResidualNo.setSelected(true);
                }else {
                    mTvResidualNo.setSelected(false);
                    mTvResidualYes.setSelected(true);
                }
                break;
            case R.id.tv_residual_no:
                if (mTvResidualNo.isSelected()) {
                    mTvResidualNo.setSelected(false);
                    mTvResidualYes.setSelected(true);
                }else {
                    mTvResidualYes.setSelected(false);
                    mTvResidualNo.setSelected(true);
                }
                break;
            // The arrow, number and unit all open the same count dialog, whose listener runs
            // handlerSearch to resize the table.
            case R.id.iv_count_unit:
            case R.id.tv_count:
            case R.id.tv_count_unit:
                initDialog();
                mSelectCountDataDialog.show();
                String countNumber = mTvCount.getText().toString().trim();
                mSelectCountDataDialog.setSelected(countNumber);
                mSelectCountDataDialog.setTitle("请选择腹透次数");
                mSelectCountDataDialog.setTvClearISShow(false);
                break;
            case R.id.tv_send:
                // A selected send button means the form is incomplete, as set by initView or
                // setChanges, so the tap does nothing.
                if (!mTvSend.isSelected()) {

                    if (mIsInUserPer) {
                        BehaviorReporter.recordBehavior(mContext, "B6000211");

                        final QiutSelfDialog qiutSelfDialog = new QiutSelfDialog(this);
                        qiutSelfDialog.setTitle("温馨提示");
                        qiutSelfDialog.setMessage("设置后将代替当前在用处方,您确定设置为在用处方吗?");
                        qiutSelfDialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                addPdPrescription();
                                BehaviorReporter.recordBehavior(mContext, "B6000211");
                            }
                        });
                        qiutSelfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                qiutSelfDialog.dismiss();//关闭Dialog
                                BehaviorReporter.recordBehavior(mContext, "B6000212");
                            }
                        });
                        qiutSelfDialog.show();
                    } else {
                        BehaviorReporter.recordBehavior(mContext, "B6000211");
                        addPdPrescription();
                    }
                }
                break;
        }

    }

    @Override
    protected void initData() {
        // Uses mPeritonealCountAdapter, which initView creates, so initView must run before this.
        // Taps on tv_concentration arrive here because convert registers that view as a child
        // click view.
        mPeritonealCountAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            BeanLabelBase bean = mCountBeanLabelList.get(position);
            if (bean == null) {
                return;
            }
            // The header row is skipped so its column title is never replaced by a concentration.
            if ("换液".equals(bean.getName())) {
                // 表头行不可选择
            } else {
                switch (view.getId()) {
                    case R.id.tv_concentration:
                        // position is captured by the listener, so the choice is written back to
                        // the tapped row and only that item is redrawn.
                        mSelectNumberDialog = new SelectDataDialog(this, mConcentrationNumbersList, SelectDataDialog.Selection.SINGLE, R.drawable.gou_selector, 16, 10);
                        mSelectNumberDialog.show();
                        String number = bean.getConcentration();
                        mSelectNumberDialog.setSelected(number);
                        mSelectNumberDialog.setTitle("请腹透液浓度");
                        mSelectNumberDialog.setTvClearISShow(false);
                        mSelectNumberDialog.setSelectListener(new SelectDataDialog.SingleSelectListener() {

                            @Override
                            public void sendSelectedmsg(String selectedStr) {
                                mCountBeanLabelList.get(position).setConcentration(selectedStr);
                                mPeritonealCountAdapter.notifyItemChanged(position);
                                // Each of the three offered concentrations logs its own behavior
                                // code; any other string logs nothing.
                                if ("1.5%".equals(selectedStr)) {
                                    BehaviorReporter.recordBehavior(mContext, "B6000208");
                                }else if("2.5%".equals(selectedStr)){
                                    BehaviorReporter.recordBehavior(mContext, "B6000209");
                                }else if("4.25%".equals(selectedStr)){
                                    BehaviorReporter.recordBehavior(mContext, "B6000210");
                                }
                            }
                        });
                        break;
                }
            }
        });
    }



    /**
     * Creates each of the three reusable dialogs once; later calls find them non-null and leave
     * them as they are. Their option lists are filled in initView.
     */
    private void initDialog() {
        if (mSelectWayDataDialog == null) {
            mSelectWayDataDialog = new SelectDataDialog(this, mDialysisWayList, SelectDataDialog.Selection.SINGLE, R.drawable.gou_selector, 16, 10);
            mSelectWayDataDialog.setSelectListener(new SelectDataDialog.SingleSelectListener() {
                @Override
                public void sendSelectedmsg(String selectedStr) {
                    mTvWay.setText(selectedStr);

                }
            });
        }
        if (mSelectTypeDataDialog == null) {
            mSelectTypeDataDialog = new SelectDataDialog(this, mDialysisTypeList, SelectDataDialog.Selection.SINGLE, R.drawable.gou_selector, 16, 10);
            mSelectTypeDataDialog.setSelectListener(selectedStr -> mTvType.setText(selectedStr));
        }

        if (mSelectCountDataDialog == null) {
            mSelectCountDataDialog = new SelectDataDialog(this, mDialysisCountList, SelectDataDialog.Selection.SINGLE, R.drawable.gou_selector, 16, 10);
            // Picking a count both shows it and runs handlerSearch, which adds or removes rows to
            // match.
            mSelectCountDataDialog.setSelectListener(selectedStr -> {
                mTvCount.setText(selectedStr);
                handlerSearch();

            });
        }

    }



    /**
     * Binds one table row. The header row is bold and read-only, and each exchange row gets fresh
     * watchers that write edits back into mCountBeanLabelList.
     */
    private class PeritonealCountAdapter extends BaseQuickAdapter<BeanLabelBase, BaseViewHolder> {

        public PeritonealCountAdapter(int layoutResId, @Nullable List<BeanLabelBase> data) {
            super(layoutResId, data);

        }

        @Override
        protected void convert(BaseViewHolder helper, BeanLabelBase item) {
            // Registers tv_concentration so its taps reach the item child listener set in
            // initData.
            helper.addOnClickListener(R.id.tv_concentration);

            EditText etHour =  helper.getView(R.id.et_hour);
            EditText etVolume = helper.getView(R.id.et_volume);
            TextView tv_count = helper.getView(R.id.tv_count);

            TextView tv_concentration = helper.getView(R.id.tv_concentration);

            // A recycled holder still carries its previous row's watchers in the view tags;
            // removing them before setText keeps the new text from being written into the old
            // row's bean and from running setChanges.
            if (etHour.getTag() instanceof TextWatcher) {
                etHour.removeTextChangedListener((TextWatcher) etHour.getTag());
            }
            if (etVolume.getTag() instanceof TextWatcher) {
                etVolume.removeTextChangedListener((TextWatcher) etVolume.getTag());
            }
            helper.setText(R.id.tv_count, item.getName());
            helper.setText(R.id.tv_concentration, item.getConcentration());
            helper.setText(R.id.et_volume, item.getIrrigationVolume());
            helper.setText(R.id.et_hour, item.getRetentionTime());
            // The header row ends up with no watchers, because they were just removed and none are
            // added in this branch.
            if ("换液".equals(item.getName())) {
                tv_count.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_concentration.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                etHour.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                etVolume.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                etHour.setEnabled(false);
                etVolume.setEnabled(false);
            } else {
                etHour.setEnabled(true);
                etVolume.setEnabled(true);
                tv_count.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_concentration.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                etHour.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                etVolume.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                // Limits hours to DECIMAL_DIGITS places while typing. For "2.55" the dot is at
                // index 1, and 4-1-1=2 exceeds 1, so the text is cut to subSequence(0, 3) = "2.5".
                // Each setText inside this method fires the watcher again on the corrected text.
                TextWatcher hourWatcher = new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
                        // 记录最后的字符串
                        discountStr = charSequence.toString();
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        // 已经有.
                        if (charSequence.toString().contains(".")) {
                            if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > DECIMAL_DIGITS) {
                                charSequence = charSequence.toString().subSequence(0,
                                        charSequence.toString().indexOf(".") + DECIMAL_DIGITS + 1);
                                etHour.setText(charSequence);
                                etHour.setSelection(charSequence.length());
                            }
                        }
                        // 首位为.
                        if (charSequence.toString().trim().substring(0).equals(".")) {
                            charSequence = "0" + charSequence;
                            etHour.setText(charSequence);
                            etHour.setSelection(2);
                        }

                        // 首位0后跟数字
                        if (charSequence.toString().startsWith("0")
                                && charSequence.toString().trim().length() > 1) {
                            if (!charSequence.toString().substring(1, 2).equals(".")) {
                                etHour.setText(charSequence.subSequence(0, 1));
                                etHour.setSelection(1);
                                return;
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                        // The position is read from the holder at edit time, so the value lands in
                        // the row this holder shows now. Empty text is stored as "" so that
                        // setChanges counts the field as missing.
                        if (TextUtils.isEmpty(editable)) {
                            mCountBeanLabelList.get(helper.getAdapterPosition()).setRetentionTime("");
                        } else {
                            mCountBeanLabelList.get(helper.getAdapterPosition()).setRetentionTime(editable.toString());
                        }
                        setChanges();
                    }
                };
                etHour.addTextChangedListener(hourWatcher);
                etHour.setTag(hourWatcher);
                // Volume is stored exactly as typed; setChanges later parses it as an integer for
                // the total.
                TextWatcher volumeWatcher = new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {


                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                        if (TextUtils.isEmpty(editable)) {
                            mCountBeanLabelList.get(helper.getAdapterPosition()).setIrrigationVolume("");
                        } else {
                            mCountBeanLabelList.get(helper.getAdapterPosition()).setIrrigationVolume(editable.toString());

                        }
                        setChanges();

                    }
                };
                etVolume.addTextChangedListener(volumeWatcher);
                etVolume.setTag(volumeWatcher);
            }
        }
    }


    /**
     * Recomputes the total volume label and the send block from mCountBeanLabelList. Example: rows
     * 第1次 with 500 and 第2次 with 800 give "总灌入量: 1300ml"; an empty volume counts as 0.
     */
    private void setChanges() {
        if (mCountBeanLabelList.size() == 0) {
            mTvAllIrrigationVolume.setVisibility(View.GONE);
        } else {
            mTvAllIrrigationVolume.setVisibility(View.VISIBLE);

        }
        int irrigationVolume = 0;
        // Starts at 1 to skip the header row, whose volume field holds a column title.
        for (int i = 1; i < mCountBeanLabelList.size(); i++) {
            int tempIrrigationVolume = TextUtils.isEmpty(mCountBeanLabelList.get(i).getIrrigationVolume()) ? 0 : Integer.parseInt(mCountBeanLabelList.get(i).getIrrigationVolume());

            irrigationVolume += tempIrrigationVolume;
        }

        mTvAllIrrigationVolume.setText("总灌入量: " + irrigationVolume + "ml");
        // With a count chosen, sending stays blocked while any exchange lacks concentration,
        // volume or retention time; with no count it is blocked outright.
        String countStr = mTvCount.getText().toString().trim();
        if (!TextUtils.isEmpty(countStr)) {
            boolean isError = false;
            for (int i = 1; i < mCountBeanLabelList.size(); i++) {
                BeanLabelBase info = mCountBeanLabelList.get(i);
                if (TextUtils.isEmpty(info.getConcentration()) || TextUtils.isEmpty(info.getIrrigationVolume()) || TextUtils.isEmpty(info.getRetentionTime())) {
                    isError = true;
                    break;
                }
            }
            mTvSend.setSelected(isError);
        } else {
            mTvSend.setSelected(true);
        }
    }

    /**
     * Resizes the table to the chosen count plus the header. Count 3 on an empty list adds the
     * header and 第1次 to 第3次, giving size 4. Picking 2 afterwards removes index 3, and values in
     * the remaining rows are kept.
     */
    private void handlerSearch() {
        String countStr = mTvCount.getText().toString().trim();
        if (!TextUtils.isEmpty(countStr)) {
            int count = Integer.parseInt(countStr);
            if (mCountBeanLabelList.size() == 0) {
                mCountBeanLabelList.add(new BeanLabelBase("换液", "浓度", "灌入量(ml)", "留存时间(小时)"));
            }
            if (mCountBeanLabelList.size() < (count + 1)) {
                for (int i = mCountBeanLabelList.size(); i < count + 1; i++) {
                    mCountBeanLabelList.add(new BeanLabelBase("第" + i + "次"));
                }
            } else {
                // The i-- after remove keeps the index on the element that slid down, so every row
                // past count is removed.
                for (int i = 0; i < mCountBeanLabelList.size(); i++) {
                    if (i > count) {
                        mCountBeanLabelList.remove(i);
                        i--;
                    }

                }
            }

            // Runs after resizing so the total and the send state account for rows that were added
            // empty or removed.
            setChanges();
            mPeritonealCountAdapter.notifyDataSetChanged();
        }


    }


    @Override
    public void initView(View view) {
        // mContext is set here and used for all behavior logging.
        mContext = AddPeritonealDialysisActivity.this;
        mPatientId=getIntent().getStringExtra("patientId");
        mPrescriptionBean= (PdPrescriptionBean) getIntent().getSerializableExtra("prescriptionBean");
        mIsInUserPer=getIntent().getBooleanExtra("isInUserPer",true);
        mRvCountList = findViewById(R.id.rv_count_list);
        mEtCount = findViewById(R.id.et_count);
        mRvCountList.setNestedScrollingEnabled(false);
        mRvCountList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mPeritonealCountAdapter = new PeritonealCountAdapter(R.layout.item_peritoneal_count_list, mCountBeanLabelList);
        mRvCountList.setAdapter(mPeritonealCountAdapter);

        // Default state: long-term prescription, no residual fluid, and sending blocked until a
        // count and complete rows exist.
        mTvLongPrescription.setSelected(true);
        mTvTempPrescription.setSelected(false);
        mTvResidualYes.setSelected(false);
        mTvResidualNo.setSelected(true);
        mTvSend.setSelected(true);
        // The prescription date defaults to today in getTime's yyyy-MM-dd form; addPdPrescription
        // appends a midnight time to it.
        String currentData = getTime(new Date(System.currentTimeMillis()));//获取当前时间
        mTvDate.setText(currentData);
        mConcentrationNumbersList.add("1.5%");
        mConcentrationNumbersList.add("2.5%");
        mConcentrationNumbersList.add("4.25%");
        mDialysisTypeList.add("PD4");
        mDialysisTypeList.add("PD2");
        mDialysisWayList.add("CAPD");
        mDialysisWayList.add("IPD");
        mDialysisWayList.add("CCPD");
        mDialysisWayList.add("DAPD");
        mDialysisWayList.add("APD");
        mDialysisWayList.add("NIPD");
        mDialysisCountList.add("1");
        mDialysisCountList.add("2");
        mDialysisCountList.add("3");
        mDialysisCountList.add("4");
        mDialysisCountList.add("5");
        mDialysisCountList.add("6");
        // Prefill from an existing prescription. A pdLong of 临时处方 selects temporary and any other
        // value selects long-term. A nightDialysisSolution of "1" selects yes.
        if(mPrescriptionBean!=null){
            mTvWay.setText(""+mPrescriptionBean.getDialysisMethod());
            mTvType.setText(mPrescriptionBean.getFluidType());
            if("临时处方".equals(mPrescriptionBean.getPdLong())){
                mTvLongPrescription.setSelected(false);
                mTvTempPrescription.setSelected(true);
            }else {
                mTvLongPrescription.setSelected(true);
                mTvTempPrescription.setSelected(false);
            }
            if (mCountBeanLabelList.size() == 0) {
                mCountBeanLabelList.add(new BeanLabelBase("换液", "浓度", "灌入量(ml)", "留存时间(小时)"));
            }
            if("1".equals(mPrescriptionBean.getNightDialysisSolution())){
                mTvResidualYes.setSelected(true);
                mTvResidualNo.setSelected(false);
            }else {
                mTvResidualYes.setSelected(false);
                mTvResidualNo.setSelected(true);
            }
            // Each fluid detail becomes a row after the header, named by getFluidChangeTimes
            // rather than the 第N次 labels that handlerSearch creates.
            for (int i=0;i<mPrescriptionBean.getFluidDetailList().size();i++){
                mCountBeanLabelList.add(new BeanLabelBase(mPrescriptionBean.getFluidDetailList().get(i).getFluidChangeTimes(),mPrescriptionBean.getFluidDetailList().get(i).getConcentration(),
                        mPrescriptionBean.getFluidDetailList().get(i).getIrrigationVolume(),
                        mPrescriptionBean.getFluidDetailList().get(i).getRetentionTime()));
            }
            // The shown count equals the detail count, so a later count choice in handlerSearch
            // resizes relative to these rows.
            mTvCount.setText(""+mPrescriptionBean.getFluidDetailList().size());
            setChanges();
            mPeritonealCountAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Number of digits after the decimal point that the hour watcher keeps.
     */
    private static final int DECIMAL_DIGITS = 1;
    /**
     * Guard that lets only one submit request run; the callbacks clear it on error, on a null
     * result or on a processResult other than "true", so the user can retry.
     */
    boolean isGo=false;
    /**
     * 提交新增腹透处方
     */
    private void addPdPrescription() {
        if(isGo){
            return;
        }
        isGo=true;
        // Values read from shared preferences: the token goes into the URL, and secretKey is
        // handed to ServiceServletProxy along with the params.
        String secretKey = SharedPreferencesUtil.getInstance(this).getString("secretKey", null);
        String mTokenId = SharedPreferencesUtil.getInstance(this).getString("tokenId", null);
        String mUserId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        final JSONObject params = new JSONObject();
        params.put( "patientId",mPatientId);
        params.put( "doctorUserId",mUserId);
        String prescripitonDateStr=mTvDate.getText().toString().trim();
        if(TextUtils.isEmpty(prescripitonDateStr)){
            return;
        }
        params.put("prescriptionDate", prescripitonDateStr+" 00:00:00");
        params.put("dialysisMethod", mTvWay.getText().toString().trim());
        params.put("fluidType", mTvType.getText().toString().trim());
        // pdLong is "1" for long-term and "2" for temporary; nightDialysisSolution is "1" for yes
        // and "0" for no.
        if(mTvLongPrescription.isSelected()){
            params.put("pdLong", "1");
        }else {
            params.put("pdLong", "2");
        }
        if(mTvResidualYes.isSelected()){
            params.put("nightDialysisSolution", "1");
        }else {
            params.put("nightDialysisSolution", "0");
        }
        params.put("peritonealDialysisCount", mTvCount.getText().toString().trim());
        JSONArray array=new JSONArray();
        // Builds one JSON object per exchange row, skipping the header; fluidChange is the 1-based
        // row index, not the row's name.
        for (int i=1;i<mCountBeanLabelList.size();i++){
            JSONObject jsonObject=new JSONObject();

            jsonObject.put("fluidChange", i+"");
            jsonObject.put("infusionAmount", mCountBeanLabelList.get(i).getIrrigationVolume());
            jsonObject.put("retentionTime", mCountBeanLabelList.get(i).getRetentionTime());
            // Concentrations map 1.5% to "1", 2.5% to "2" and 4.25% to "3"; any other value leaves
            // fluidConcentration out of the object.
            if("1.5%".equals(mCountBeanLabelList.get(i).getConcentration())){
                jsonObject.put("fluidConcentration", "1");
            }else if("2.5%".equals(mCountBeanLabelList.get(i).getConcentration())){
                jsonObject.put("fluidConcentration", "2");
            }else if("4.25%".equals(mCountBeanLabelList.get(i).getConcentration())){
                jsonObject.put("fluidConcentration", "3");
            }
            array.add(jsonObject);
        }
        // detail is sent as a JSON string inside params, not as a nested array.
        params.put("detail", array.toString());
        String url = "module=STW&action=PdPrescription&method=addPdPrescription" + "&token=" + mTokenId;
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error( SystemException err) {
                // Clearing the guard lets a later tap send again after a failed request.
                isGo = false;

                Log.error(this, err);
            }

            @Override
            public void success(JSONObject result) {
                if(result==null){
                    isGo=false;
                    return;
                }
                // Only a processResult of exactly "true" closes the screen; any other value keeps
                // the form open and allows another send.
                boolean value =  "true".equals(result.getString("processResult"));
                if(value){
                    finish();
                }else {
                    isGo=false;
                }

            }

        });
    }


    /**
     * 格式化日期 格式yyyy-MM-dd
     */
    private String getTime(Date date) {
        // A new SimpleDateFormat is created on every call; it formats with the device's default
        // time zone and locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

}
