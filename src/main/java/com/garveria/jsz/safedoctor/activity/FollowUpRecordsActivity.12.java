package com.garveria.jsz.safedoctor.activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.AddFollowUpTypeBean;
import com.garveria.jsz.safedoctor.entity.InspectionProjectBean;
import com.garveria.jsz.safedoctor.entity.PDInspectionBean;
import com.garveria.jsz.safedoctor.entity.UseMedicineBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.view.QiutSelfDialog;
import java.util.ArrayList;
import java.util.List;

/**
 *  随访记录添加和编辑
 */
public class FollowUpRecordsActivity extends BaseActivity {
    private TextView tvUseMedicineNone;
    private KeyListener etHospitalListener;
    private String recId;
    private TextView tv_type;
    /**
     * Collapsed view of the lab items. When built by the collapse branch, it always ends with the
     * "展开全部" toggle row.
     */
    private List<PDInspectionBean> pdInspection5 = new ArrayList<>();
    /**
     * Full list of lab items. Typed results are copied into it before the displayed list is
     * rebuilt.
     */
    private List<PDInspectionBean> pdInspectionAll = new ArrayList<>();
    private PDInspectionAdapter pdInspectionAdapter;
    private RecyclerView recyclerPDInspection;
    private RecyclerView recyclerInspectionProject;
    private InspectionProjectAdapter inspectionProjectAdapter;


    /**
     * Set to true by the row handlers below whenever the user edits, deletes, opens a medicine or
     * expands or collapses the lab list.
     */
    boolean isupdate = false;
    private UseMedicineAdapter useMedicineAdapter;
    private ArrayList<UseMedicineBean> usemedicine = new ArrayList<>();
    List<InspectionProjectBean> inspectionProjectBeans = new ArrayList<>();
    private List<PDInspectionBean> pdInspection = new ArrayList<>();//展示的pd检验
    private List<String> list = new ArrayList<>();

    public class AddFollowUpTypeAdapter extends BaseQuickAdapter<AddFollowUpTypeBean, BaseViewHolder> {

        public AddFollowUpTypeAdapter(int layoutResId, @Nullable List<AddFollowUpTypeBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AddFollowUpTypeBean item) {
            helper.setText(R.id.tv_heart_map, item.getItemName());
            helper.g(R.id.iv);

            if (TextUtils.isEmpty(item.getItemContent())) {
                helper.setText(R.id.et_heart_map, "");
            } else {
                helper.setText(R.id.et_heart_map, item.getItemContent());
            }
        }

    }

    public class InspectionProjectAdapter extends BaseQuickAdapter<InspectionProjectBean, BaseViewHolder> {

        public InspectionProjectAdapter(int layoutResId, @Nullable List<InspectionProjectBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, InspectionProjectBean item) {
            helper.setText(R.id.tv_heart_map, item.getName());
            final EditText etValue = (EditText) helper.getView(R.id.et_heart_map);
            etValue.setFilters(new InputFilter[]{inputFilter});

            // The "肾脏B超" row is fixed: its delete button is hidden, so it cannot be removed.
            if ("肾脏B超".equals(item.getName())) {
                helper.getView(R.id.tv_delete).setVisibility(View.GONE);
                etValue.setText(item.getExaminationResult());
            } else {
                helper.getView(R.id.tv_delete).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isupdate = true;
                        // Copy what is typed in each visible row back into its bean before the
                        // list changes. notifyDataSetChanged rebinds rows from the beans, so any
                        // unsaved text would be lost. Child index i is taken to be bean index i.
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
                                // The position is read when the user confirms, not when the row is
                                // bound, so it matches the row's current place in the list.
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

            // Lets a multi-line field scroll its own text inside the RecyclerView. The parent is
            // told not to intercept touches while the field can scroll, and is released on
            // ACTION_UP.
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
                    // Returning false leaves focus, cursor and text selection to the EditText
                    // itself.
                    return false;
                }
            });

        }
    }

    public class UseMedicineAdapter extends BaseQuickAdapter<UseMedicineBean, BaseViewHolder> {

        public UseMedicineAdapter(int layoutResId, @Nullable List<UseMedicineBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, UseMedicineBean item) {
            helper.setText(R.id.tv_medicine_name, item.getMedicineName());//药品通用名
            helper.setText(R.id.tv_unit, item.getSpec());//规格
            // For example, dosage 2 with unit "片" shows "2片/次". With no unit it shows "2/次".
            helper.setText(R.id.tv_use_number, item.getDosage() + (TextUtils.isEmpty(item.getdName()) ? "" : item.getdName()) + "/次");//剂量/单位
            helper.setText(R.id.tv_use_way, item.getUsageName());//用法
            helper.setText(R.id.tv_use_frequency, item.getFrequencyName());//频次
            helper.setText(R.id.tv_use_time, item.getDirectionName());//用时间
            // For example, total 30 with unit "片" shows "总量30片".
            helper.setText(R.id.tv_medicine_total, "总量" + item.getTotal() + (TextUtils.isEmpty(item.getpName()) ? "" : item.getpName()));//总量
            helper.getView(R.id.content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isupdate = true;
                    Intent intent = new Intent(FollowUpRecordsActivity.this, MedicineDetailActivity.class);
                    intent.putExtra("position", helper.getPosition());
                    intent.putExtra("useMedicineBean", item);

                    // Request code 103 identifies this medicine edit in the result callback.
                    startActivityForResult(intent, 103);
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
                            // Shows the empty label when the last medicine is deleted, and hides
                            // it otherwise.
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
                    // The form is marked changed as soon as the dialog opens, before the user
                    // confirms or cancels.
                    isupdate = true;

                }
            });
        }
    }


    public class PDInspectionAdapter extends BaseQuickAdapter<PDInspectionBean, BaseViewHolder> {

        public PDInspectionAdapter(int layoutResId, @Nullable List<PDInspectionBean> data) {
            super(layoutResId, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, final PDInspectionBean item) {
            // Toggle row: it shows only its label, and tapping it switches the list between the
            // collapsed and the full view.
            if (item.isStateShow()) {
                helper.getView(R.id.tv_item).setVisibility(View.GONE);
                helper.getView(R.id.tv_all).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_all, item.getStateShowName());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isupdate = true;
                        if ("展开全部".equals(item.getStateShowName())) {
                            pdInspection.clear();
                            // Save typed results from the visible rows first. The guard skips
                            // child indexes beyond pdInspection5.
                            for (int i = 0; i < recyclerPDInspection.getChildCount(); i++) {
                                EditText etValue = recyclerPDInspection.getChildAt(i).findViewById(R.id.et_value);
                                String trim = etValue.getText().toString().trim();
                                if (i < pdInspection5.size()) {
                                    pdInspection5.get(i).setTestResult(trim);
                                }
                            }

                            for (int i = 0; i < pdInspectionAll.size(); i++) {
                                PDInspectionBean pdInspectionBean = pdInspectionAll.get(i);
                                // The loop stops one short because the last entry of pdInspection5
                                // is the toggle row, which has no lab item id. Results are matched
                                // into the full list by LabTestItemId.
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
                            pdInspection.clear();
                            pdInspection5.clear();
                            // Visible child i is written to pdInspectionAll position i, so the
                            // expanded rows are taken to line up with the full list from the top.
                            for (int i = 0; i < recyclerPDInspection.getChildCount(); i++) {
                                EditText etValue = recyclerPDInspection.getChildAt(i).findViewById(R.id.et_value);
                                String trim = etValue.getText().toString().trim();
                                pdInspectionAll.get(i).setTestResult(trim);
                                // A new record (no recId) keeps only items flagged "1". An
                                // existing record also keeps any item with a typed result, so
                                // entered values stay visible after collapsing.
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
                            // The toggle row is always appended last. The expand branch relies on
                            // this when it skips the final entry.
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

                // Value type "3" is chosen from a dialog. Keyboard input and focus are turned off,
                // and both the row and the field open the selector.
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
                    // Views are reused between rows. Each branch therefore restores the key
                    // listener and focus that a type-"3" row may have removed.
                    etValue.setKeyListener(etHospitalListener);
                    etValue.setFocusable(true);
                    etValue.setFocusableInTouchMode(true);
                    etValue.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                    // Clears a selector click left on a reused row.
                    helper.itemView.setOnClickListener(null);
                    etValue.setHint("请输入");

                    etValue.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            // Input longer than 20 characters is cleared with a warning. Clearing
                            // fires this callback again with length 0, so it does not loop.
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
                    // Clears a selector click left on a reused row.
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

}
