/*
 * Screen for entering a new peritoneal dialysis prescription or viewing an existing one, chosen by
 * whether the "recId" intent extra is set. With a recId it fetches the record from the server,
 * fills the views in the request callback, locks editing and offers voiding, or stop and copy
 * actions for a stopped record. Without one it shows an editable form, optionally prefilled from a
 * PdPrescriptionBean extra, and setSendGray arms the submit button only once the required fields
 * are filled. Every server call goes through ServiceServletProxy with the token and secret key
 * read from SharedPreferencesUtil, and a "true" processResult closes the screen. Leaving a new
 * form that has input asks for confirmation first, from both the top back action and the hardware
 * back key.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.netease.nim.uikit.common.ui.dialog.EndServiceDialog;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.PdPrescriptionBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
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
 * Keeps all form state in views and fields; initTopName must fill recId, state, archive,
 * mIsOnlyLook and mPrescriptionBean before initData reads them to pick the mode.
 */
public class PeritonealDialysisDetailActivity extends BaseActivity {

    private RelativeLayout update;
    private RelativeLayout rlDate;
    private TextView tvDate;
    private RelativeLayout rlWay;
    private TextView tvWay;
    private RelativeLayout rl_type;
    private TextView tv_type;
    /**
     * Three count fields, sent to the server as dialysisCount, dialysisCount2 and dialysisCount3,
     * each chosen from the numbers list through the shared selectDataDialog3.
     */
    private TextView tv_one_point_five, tv_two_point_five, tv_four_point_two_five;
    private RelativeLayout rlInject;
    private TextView tvInject;
    private EditText etInject;
    private TextView tvSend;
    /**
     * Picker dialogs for the ways, types and numbers lists, in that order; each is created lazily
     * and only once, in setDialog or setNumberDialog.
     */
    private SelectDataDialog selectDataDialog1, selectDataDialog2, selectDataDialog3;
    /**
     * Option lists handed to the picker dialogs; initData fills them before its own setDialog
     * call, so the dialogs are built with full lists.
     */
    private List<String> ways = new ArrayList<String>();
    private List<String> types = new ArrayList<String>();
    private List<String> numbers = new ArrayList<String>();
    private ImageView ivBack, ivBack1;
    private ImageView ivBack4;
    private ImageView iv_back5;
    private EditText mEtHour;
    private TextView mTvHourUnit;
    private TimePickerView pvTime;
    private TextView mTvDoctorName, tv_operation_name, tv_delete_name, tv_operation_time, tv_prescription_state;
    private TextView tv_prescription_name;
    private LinearLayout ll_top_content;
    private View mViewPrescriptionName;
    /**
     * A non-empty recId selects detail mode; state is compared with the voided and stopped labels
     * to decide which actions show.
     */
    private String recId, patientId, state;
    private TextView mTvInputTime;
    private PdPrescriptionBean mPrescriptionBean;
    private LinearLayout ll_select_prescription;
    private TextView tv_long_prescription, tv_temp_prescription;
    private LinearLayout ll_user;
    private TextView tv_stop_service, tv_copy_add;
    /**
     * Snapshot of the hour text taken before each edit, so the hour watcher can restore it when an
     * edit breaks the one-decimal rule.
     */
    private String discountStr;
    private String archive;//归档
    /**
     * A value of "false" hides the send button and the user action row, the same as a non-null
     * archive.
     */
    private String mIsOnlyLook;

    @Override
    public String getTitleName() {
        // A null recId means no record was passed in, so the screen is creating a prescription.
        if (recId == null) {
            return "新增腹透处方";
        }
        return "腹透处方详情";
    }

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
        return R.layout.acitivity_peritoneal_dialysis_detail;
    }

    @Override
    public void initView(View view) {
        ll_select_prescription = (LinearLayout) findViewById(R.id.ll_select_prescription);
        tv_long_prescription = (TextView) findViewById(R.id.tv_long_prescription);
        tv_temp_prescription = (TextView) findViewById(R.id.tv_temp_prescription);
        rlDate = (RelativeLayout) findViewById(R.id.rl_date);
        tvDate = (TextView) findViewById(R.id.tv_date);
        rlWay = (RelativeLayout) findViewById(R.id.rl_way);
        tvWay = (TextView) findViewById(R.id.tv_way);
        rl_type = (RelativeLayout) findViewById(R.id.rl_type);
        tv_type = (TextView) findViewById(R.id.tv_type);
        rlInject = (RelativeLayout) findViewById(R.id.rl_inject);
        tvInject = (TextView) findViewById(R.id.tv_inject);
        etInject = (EditText) findViewById(R.id.et_inject);
        tvSend = (TextView) findViewById(R.id.tv_send);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack1 = (ImageView) findViewById(R.id.iv_back1);
        ivBack4 = (ImageView) findViewById(R.id.iv_back4);
        iv_back5 = (ImageView) findViewById(R.id.iv_back5);
        tv_one_point_five = (TextView) findViewById(R.id.tv_one_point_five);
        tv_two_point_five = (TextView) findViewById(R.id.tv_two_point_five);
        tv_four_point_two_five = (TextView) findViewById(R.id.tv_four_point_two_five);
        update = (RelativeLayout) findViewById(R.id.update);
        mTvDoctorName = (TextView) findViewById(R.id.tv_name);
        mEtHour = (EditText) findViewById(R.id.et_hour);
        mTvHourUnit = (TextView) findViewById(R.id.tv_hour_unit);
        tv_operation_name = (TextView) findViewById(R.id.tv_operation_name);
        tv_delete_name = (TextView) findViewById(R.id.tv_delete_name);
        tv_operation_time = (TextView) findViewById(R.id.tv_operation_time);
        tv_prescription_state = (TextView) findViewById(R.id.tv_prescription_state);
        tv_prescription_name = (TextView) findViewById(R.id.tv_prescription_name);
        ll_top_content = (LinearLayout) findViewById(R.id.ll_top_content);
        mViewPrescriptionName = findViewById(R.id.view_prescription_name);
        ll_user = (LinearLayout) findViewById(R.id.ll_user);
        tv_stop_service = (TextView) findViewById(R.id.tv_stop_service);
        tv_copy_add = (TextView) findViewById(R.id.tv_copy_add);
        mTvInputTime = (TextView) findViewById(R.id.tv_input_time);
    }

    @Override
    public void setBackTopOnlickListnter() {
        String inject = etInject.getText().toString();
        String hour = mEtHour.getText().toString();
        if (TextUtils.isEmpty(recId)) {
            if (TextUtils.isEmpty(inject) && TextUtils.isEmpty(hour) && TextUtils.isEmpty(tv_one_point_five.getText()) && TextUtils.isEmpty(tv_two_point_five.getText()) && TextUtils.isEmpty(tv_four_point_two_five.getText())) {
                finish();
            } else {
                final EndServiceDialog endServiceDialog = new EndServiceDialog(this);
                endServiceDialog.setTitle("温馨提示");
                endServiceDialog.setMessage("腹透处方未保存，退出后需重新编辑。您确定退出吗?");
                endServiceDialog.setYesOnclickListener("确定", new EndServiceDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // Confirming discards the unsaved form by closing the screen; nothing is
                        // sent to the server.
                        finish();
                    }
                });
                endServiceDialog.setNoOnclickListener("取消", new EndServiceDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        endServiceDialog.dismiss();
                    }
                });
                endServiceDialog.show();
            }
        } else {
            // Detail mode has nothing editable to lose, so it closes without asking.
            finish();
        }
    }

    @Override
    public void initTopName() {
        // Every extra is read as a String except the bean; a missing extra leaves its field null,
        // which the later checks treat as absent.
        recId = getIntent().getStringExtra("recId");
        state = getIntent().getStringExtra("state");
        patientId = getIntent().getStringExtra("patientId");
        archive = getIntent().getStringExtra("archive");
        mIsOnlyLook = getIntent().getStringExtra("mIsPeritonealDialysis");
        // The copy action on this screen passes a bean built from the displayed fields here, with
        // no recId, so the new instance opens in new mode with the form prefilled.
        mPrescriptionBean = (PdPrescriptionBean) getIntent().getSerializableExtra("prescriptionBean");
    }

    @Override
    protected void initData() {
        // Users whose stored type is not "doctor" get the update view shown, but its click handler
        // does nothing.
        String type = SharedPreferencesUtil.getInstance(this).getString(Constants.UserType, null);
        if (!"doctor".equals(type)) {
            update.setVisibility(View.VISIBLE);
            update.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });
        }
        //选择透析方式
        ways.add("CAPD");
        ways.add("IPD");
        ways.add("CCPD");
        ways.add("DAPD");
        ways.add("APD");
        ways.add("NIPD");
        // In detail mode the method row ignores taps; in new mode it opens the single-choice
        // dialog with the current text preselected.
        rlWay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(recId)) {
                    return;
                }
                // setDialog makes sure the dialog exists before show; it is cheap on repeat calls
                // because it only builds what is still null.
                setDialog();
                selectDataDialog1.show();
                String way = tvWay.getText().toString().trim();
                selectDataDialog1.setSelected(way);
                selectDataDialog1.setTitle("请选择透析方式");
                selectDataDialog1.setTvClearISShow(false);
            }
        });
        //透析液类型
        types.add("PD4");
        types.add("PD2");
        // Fluid type picker, locked in detail mode like the method row.
        rl_type.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(recId)) {
                    return;
                }
                setDialog();
                selectDataDialog2.show();
                String type = tv_type.getText().toString().trim();
                selectDataDialog2.setSelected(type);
                selectDataDialog2.setTitle("请选择透析液类型");
                selectDataDialog2.setTvClearISShow(false);
            }
        });
        // Count choices for the three count fields; "0" is a valid pick but setSendGray does not
        // count it as a filled field.
        numbers.add("0");
        numbers.add("1");
        numbers.add("2");
        numbers.add("3");
        numbers.add("4");
        numbers.add("5");


        tv_one_point_five.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(recId)) {
                    return;
                }
                // The one number dialog serves all three count fields; setNumberDialog rebinds its
                // listener to the tapped field each time, so the pick lands in the field that
                // opened it.
                setNumberDialog(tv_one_point_five);
                selectDataDialog3.show();
                String type = tv_one_point_five.getText().toString().trim();
                selectDataDialog3.setSelected(type);
                selectDataDialog3.setTitle("请选择腹透次数");
                selectDataDialog3.setTvClearISShow(false);
            }
        });
        tv_two_point_five.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(recId)) {
                    return;
                }
                setNumberDialog(tv_two_point_five);
                selectDataDialog3.show();
                String type = tv_two_point_five.getText().toString().trim();
                selectDataDialog3.setSelected(type);
                selectDataDialog3.setTitle("请选择腹透次数");
                selectDataDialog3.setTvClearISShow(false);
            }
        });
        tv_four_point_two_five.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(recId)) {
                    return;
                }
                setNumberDialog(tv_four_point_two_five);
                selectDataDialog3.show();
                String type = tv_four_point_two_five.getText().toString().trim();
                selectDataDialog3.setSelected(type);
                selectDataDialog3.setTitle("请选择腹透次数");
                selectDataDialog3.setTvClearISShow(false);
            }
        });
        //归档处方
        if (null != archive || "false".equals(mIsOnlyLook)) {
            // Archived or view-only records hide the send button and the user action row here; the
            // detail-mode branch below runs later and sets these visibilities again, and its
            // settings are the ones that last.
            tvSend.setVisibility(View.INVISIBLE);
            ll_user.setVisibility(View.GONE);
        }
        //作废处方
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Voiding is only offered for an existing record that is not already voided; in
                // new mode this handler does nothing and is replaced once setSendGray arms the
                // button.
                if (!TextUtils.isEmpty(recId)) {
                    if ("已作废".equals(state)) {
                        return;
                    }
                    final QiutSelfDialog dialog = new QiutSelfDialog(PeritonealDialysisDetailActivity.this);
                    dialog.setTitle("温馨提示");
                    dialog.setMessage("确定要作废此处方吗？");
                    dialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            // On confirm the void request is sent; the screen closes only if the
                            // server reports success.
                            cancelPdPrescription();
                        }
                    });
                    dialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                        }
                    });

                    dialog.show();
                }
            }
        });
        // Detail mode: shows the header block, fixes the send button and state label from the
        // state extra, then loads the record asynchronously.
        if (!TextUtils.isEmpty(recId)) {
            ll_top_content.setVisibility(View.VISIBLE);//显示上部分布局
            // An already voided record has no void button, only the state label.
            if ("已作废".equals(state)) {
                tvSend.setVisibility(View.GONE);
                tv_prescription_state.setVisibility(View.VISIBLE);
            } else {
                tvSend.setVisibility(View.VISIBLE);
                // The long/short selector is hidden for existing records; the record's kind shows
                // in tv_prescription_name once the detail request returns.
                ll_select_prescription.setVisibility(View.GONE);
                tvSend.setText("作废");
                tvSend.setTextColor(getResources().getColor(R.color.red_b));
                tvSend.setBackgroundResource(R.drawable.delete_tag_back_selector);
                tv_prescription_state.setVisibility(View.GONE);
                // A stopped record swaps the void button for a stopped label and shows the stop
                // and copy row, unless the record is archived or view-only.
                if ("停用".equals(state)) {
                    tvSend.setVisibility(View.GONE);
                    tv_prescription_state.setVisibility(View.VISIBLE);
                    tv_prescription_state.setText("该处方已停用");

                    if (null == archive && !"false".equals(mIsOnlyLook)) {
                        ll_user.setVisibility(View.VISIBLE);
                    } else {
                        ll_user.setVisibility(View.GONE);
                    }
                }
            }
            tv_prescription_name.setVisibility(View.VISIBLE);
            // The fields stay empty until the callback of this request fills them.
            getPdPrescriptionDetail();
            // The arrow icons are hidden because the rows they mark no longer open pickers.
            ivBack.setVisibility(View.INVISIBLE);
            ivBack1.setVisibility(View.INVISIBLE);
            ivBack4.setVisibility(View.INVISIBLE);
            iv_back5.setVisibility(View.INVISIBLE);
            // Removing the key listeners makes both EditTexts read-only while they still display
            // the text the callback sets.
            etInject.setKeyListener(null);
            mEtHour.setKeyListener(null);
        } else {
            // New mode: long-term is selected by default, today's date is filled in, and the
            // entering user's stored nickname is shown as the operator.
            ll_top_content.setVisibility(View.GONE);
            ll_select_prescription.setVisibility(View.VISIBLE);
            tv_long_prescription.setSelected(true);//设置长期处方选中状态
            String currentTime = getTime(new Date(System.currentTimeMillis()));
            tvDate.setText(currentTime);
            String nickName = SharedPreferencesUtil.getInstance(this).getString("nickName", "");
            tv_operation_name.setText("录入操作: " + nickName);
            // The selected state is the look setSendGray uses for an incomplete form, so the
            // button starts out looking disabled.
            tvSend.setText("设置为在用处方");
            tvSend.setSelected(true);
            // Prefill from a copied bean; any pdLong other than the short-term label selects
            // long-term.
            if (null != mPrescriptionBean) {
                //初始化数据
                tvWay.setText("" + mPrescriptionBean.getDialysisMethod());
                tv_type.setText(mPrescriptionBean.getFluidType());
                etInject.setText(mPrescriptionBean.getInject());
                mEtHour.setText(mPrescriptionBean.getAbdominalRetentionHour());
                tv_one_point_five.setText(mPrescriptionBean.getConcentrationOne());
                tv_two_point_five.setText(mPrescriptionBean.getConcentrationTwo());
                tv_four_point_two_five.setText(mPrescriptionBean.getConcentrationFour());
                if ("短期处方".equals(mPrescriptionBean.getPdLong())) {
                    setTextViewState(tv_temp_prescription, true);
                    setTextViewState(tv_long_prescription, false);
                } else {
                    setTextViewState(tv_long_prescription, true);
                    setTextViewState(tv_temp_prescription, false);
                }
                // Prefilled values may already complete the form, so the button state is checked
                // once here without waiting for an edit.
                setSendGray();
            }

            etInject.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every change to the inject amount rechecks whether the form is complete.
                    setSendGray();
                }
            });
            mEtHour.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Stores the text before the change so onTextChanged can restore it.
                    discountStr = s.toString();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // 小数点后最多保留一位，超出时恢复为修改前的内容
                    String tel2 = s.toString().trim();
                    // Example: with "2.5" shown, typing "5" gives "2.55"; split yields "2" and
                    // "55", the decimal part has length 2, so the field goes back to "2.5". For
                    // "2." split drops the empty tail and gives a single element, which the length
                    // check skips.
                    if (!TextUtils.isEmpty(tel2) && tel2.contains(".")) {
                        String[] s2 = tel2.split("\\.");
                        if (s2.length > 1) {
                            String cell = s2[1];
                            if (!TextUtils.isEmpty(cell)) {
                                if (cell.length() == 2) {
                                    // Setting the text here runs this watcher again on the
                                    // restored value, whose decimal part is short enough to pass.
                                    mEtHour.setText(discountStr);
                                    try {
                                        String textString = mEtHour.getText().toString().trim();
                                        // After the reset the cursor goes to the end of the
                                        // restored text so typing can continue.
                                        mEtHour.setSelection(textString.length());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after any revert, so the button reflects the final hour text.
                    setSendGray();
                }
            });
        }
        // Builds the method and type dialogs and the date picker once, after the option lists are
        // filled; later calls from the row handlers reuse them.
        setDialog();
        // Tapping either kind button flips the selection between the two, so exactly one of
        // long-term and short-term stays selected; addPdPrescription reads only whether long-term
        // is selected.
        tv_long_prescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_long_prescription.isSelected()) {
                    setTextViewState(tv_temp_prescription, true);
                    setTextViewState(tv_long_prescription, false);
                } else {
                    setTextViewState(tv_long_prescription, true);
                    setTextViewState(tv_temp_prescription, false);
                }
            }
        });
        tv_temp_prescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_temp_prescription.isSelected()) {
                    setTextViewState(tv_long_prescription, true);
                    setTextViewState(tv_temp_prescription, false);
                } else {
                    setTextViewState(tv_temp_prescription, true);
                    setTextViewState(tv_long_prescription, false);
                }
            }
        });
        // The stop-service row sends the same void request as the void button, after its own
        // confirmation.
        tv_stop_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final QiutSelfDialog dialog = new QiutSelfDialog(PeritonealDialysisDetailActivity.this);
                dialog.setTitle("温馨提示");
                dialog.setMessage("确定要删除此处方吗？");
                dialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        cancelPdPrescription();//作废接口调用
                    }
                });
                dialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                    }
                });
                dialog.show();
            }
        });
        tv_copy_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the values shown on screen, including the record's kind label as pdLong,
                // into a new bean; the current screen stays open underneath.
                PdPrescriptionBean pdPrescriptionBean = new PdPrescriptionBean();
                pdPrescriptionBean.setPdLong(tv_prescription_name.getText().toString());
                pdPrescriptionBean.setDialysisMethod(tvWay.getText().toString());
                pdPrescriptionBean.setFluidType(tv_type.getText().toString());
                pdPrescriptionBean.setInject(etInject.getText().toString());
                pdPrescriptionBean.setAbdominalRetentionHour(mEtHour.getText().toString());
                pdPrescriptionBean.setConcentrationOne(tv_one_point_five.getText().toString());
                pdPrescriptionBean.setConcentrationTwo(tv_two_point_five.getText().toString());
                pdPrescriptionBean.setConcentrationFour(tv_four_point_two_five.getText().toString());
                // No recId is passed, so the new instance opens in new mode with the copied values
                // and the same patient.
                Intent intent = new Intent(PeritonealDialysisDetailActivity.this, PeritonealDialysisDetailActivity.class);
                intent.putExtra("patientId", patientId);
                intent.putExtra("prescriptionBean", pdPrescriptionBean);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is handled, so auto-repeats of a held key do not open more
        // dialogs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            String inject = etInject.getText().toString();
            String hour = mEtHour.getText().toString();
            if (TextUtils.isEmpty(recId)) {
                if (TextUtils.isEmpty(inject) && TextUtils.isEmpty(hour) && TextUtils.isEmpty(tv_one_point_five.getText()) && TextUtils.isEmpty(tv_two_point_five.getText()) && TextUtils.isEmpty(tv_four_point_two_five.getText())) {
                    // An empty new form, like any detail screen, falls through to the default back
                    // handling.
                    return super.onKeyDown(keyCode, event);
                }
                final EndServiceDialog endServiceDialog = new EndServiceDialog(this);
                endServiceDialog.setTitle("温馨提示");
                endServiceDialog.setMessage("腹透处方未保存，退出后需重新编辑。您确定退出吗?");
                endServiceDialog.setYesOnclickListener("确定", new EndServiceDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        finish();
                    }
                });
                endServiceDialog.setNoOnclickListener("取消", new EndServiceDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        endServiceDialog.dismiss();
                    }
                });
                endServiceDialog.show();
                // Returning true consumes the key so the default handling does not close the
                // screen under the dialog.
                return true;
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private String getTime(Date date) {
        // Formats as year-month-day with the default time zone; addPdPrescription appends a
        // midnight time to this value.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Set when an add request starts; it is cleared on error, on a null result or on a non-"true"
     * result so the user can retry, and it stays set on success because the screen closes.
     */
    boolean isGo = false;//防止多次连续点击

    /**
     * 新增腹透处方
     */
    private void addPdPrescription() {
        if (isGo) {
            return;
        }
        isGo = true;
        final String secretKey = SharedPreferencesUtil.getInstance(PeritonealDialysisDetailActivity.this).getString("secretKey", null);
        String tokenId = SharedPreferencesUtil.getInstance(PeritonealDialysisDetailActivity.this).getString("tokenId", null);
        String doctorUserId = SharedPreferencesUtil.getInstance(PeritonealDialysisDetailActivity.this).getString(Constants.UserId, null);
        final JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("doctorUserId", doctorUserId);
        String prescriptionDate = tvDate.getText().toString().trim();
        // Date, inject amount and hour are required; the method returns without a request when any
        // of them is empty.
        if (TextUtils.isEmpty(prescriptionDate)) {
            return;
        }
        params.put("prescriptionDate", prescriptionDate + " 00:00:00");
        params.put("dialysisMethod", tvWay.getText().toString().trim());
        // An empty count is sent as "0"; the same applies to the second and third counts below.
        String dialysisCount = tv_one_point_five.getText().toString().trim();
        if (TextUtils.isEmpty(dialysisCount)) {
            params.put("dialysisCount", "0");
        } else {
            params.put("dialysisCount", dialysisCount);
        }
        String dialysisCount2 = tv_two_point_five.getText().toString().trim();
        if (TextUtils.isEmpty(dialysisCount2)) {
            params.put("dialysisCount2", "0");
        } else {
            params.put("dialysisCount2", dialysisCount2);
        }
        String dialysisCount3 = tv_four_point_two_five.getText().toString().trim();
        if (TextUtils.isEmpty(dialysisCount3)) {
            params.put("dialysisCount3", "0");
        } else {
            params.put("dialysisCount3", dialysisCount3);
        }

        params.put("fluidType", tv_type.getText().toString().trim());
        String infusion = etInject.getText().toString().trim();
        if (TextUtils.isEmpty(infusion)) {
            return;
        }
        params.put("infusionAmount", infusion);
        String hour = mEtHour.getText().toString().trim();
        if (TextUtils.isEmpty(hour)) {
            return;
        }
        params.put("abdominalRetentionTime", hour);
        // The kind is taken from the long-term button's selected state alone.
        if (tv_long_prescription.isSelected()) {
            params.put("pdLong", "1");//1代表长期处方
        } else {
            params.put("pdLong", "2");//2代表短期处方
        }
        // The token goes in the query string, while the secret key is passed to the proxy with the
        // params.
        String url = "module=STW&action=PdPrescription" + "&method=addPdPrescription" + "&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void error(SystemException exception) {
                isGo = false;
                Log.error(this, exception);
            }

            @Override
            public void success(final JSONObject result) {
                if (result == null) {
                    isGo = false;
                    return;
                }
                String successResult = result.getString("processResult");
                if ("true".equals(successResult)) {
                    // A successful add closes the screen; it does not return a result to the
                    // caller.
                    finish();
                } else {
                    isGo = false;
                }
            }
        });
    }

    private void setDialog() {
        // Each dialog is built only while its field is null, so repeated calls keep the existing
        // dialog and its listener.
        if (selectDataDialog1 == null) {
            selectDataDialog1 = new SelectDataDialog(this, ways, SelectDataDialog.Selection.SINGLE, R.drawable.gou_selector, 16, 10);
            selectDataDialog1.setSelectListener(new SelectDataDialog.SingleSelectListener() {

                @Override
                public void sendSelectedmsg(String msg) {
                    // A pick writes the text into the row and rechecks the submit button.
                    tvWay.setText(msg);
                    setSendGray();
                }
            });
        }
        if (selectDataDialog2 == null) {
            selectDataDialog2 = new SelectDataDialog(this, types, SelectDataDialog.Selection.SINGLE, R.drawable.gou_selector, 16, 10);
            selectDataDialog2.setSelectListener(new SelectDataDialog.SingleSelectListener() {

                @Override
                public void sendSelectedmsg(String msg) {
                    tv_type.setText(msg);
                    setSendGray();
                }
            });
        }
        if (null == pvTime) {
            pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    //选择当前日期之后，进行提示。选择当前日期
                    if (date.getTime() > System.currentTimeMillis()) {
                        Toast.makeText(getApplicationContext(), "超过当天日期", Toast.LENGTH_SHORT).show();
                    } else {
                        tvDate.setText(getTime(date));
                        setSendGray();
                    }
                }
            }).isCyclic(true).setOutSideCancelable(true)
                    .setLabel("年 ", "月 ", "日  ", "", "", "")
                    .setLayoutRes(R.layout.birthday_date_new_popupwindow, new CustomListener() {//自定义布局
                        @Override
                        public void customLayout(View v) {
                            TextView tv_pop_title = (TextView) v.findViewById(R.id.tv_pop_title);
                            tv_pop_title.setText("检查日期");
                            final TextView tv_cancle = (TextView) v.findViewById(R.id.tv_cancle);
                            final TextView tv_ensure = (TextView) v.findViewById(R.id.tv_ensure);
                            tv_ensure.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The custom confirm button passes the picked date back to
                                    // onTimeSelect through returnData.
                                    pvTime.returnData(tv_ensure);
                                }
                            });
                            tv_cancle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pvTime.dismiss();
                                }
                            });
                        }
                    }).setType(TimePickerView.Type.YEAR_MONTH_DAY).build();

        }
    }

    private void setNumberDialog(final TextView textView) {
        // The dialog is created once, but its listener is replaced on every call so picks go to
        // the field passed in.
        if (selectDataDialog3 == null) {
            selectDataDialog3 = new SelectDataDialog(this, numbers, SelectDataDialog.Selection.SINGLE, R.drawable.gou_selector, 16, 10);
        }
        selectDataDialog3.setSelectListener(new SelectDataDialog.SingleSelectListener() {

            @Override
            public void sendSelectedmsg(String msg) {
                // A pick updates the captured field and rechecks the submit button.
                if (null != textView) {
                    textView.setText(msg);
                    setSendGray();
                }
            }
        });
    }

    /**
     * Arms or disarms the submit button from the current form. Date, method, inject amount and
     * hour must be non-blank, and at least one count must be neither empty nor "0"; fluid type is
     * not checked.
     */
    private void setSendGray() {
        String stringTime = tvDate.getText().toString().trim();
        String stringWay = tvWay.getText().toString().trim();
        String stringInject = etInject.getText().toString().trim();
        String stringHour = mEtHour.getText().toString().trim();
        String stringOnePointFive = tv_one_point_five.getText().toString().trim();
        String stringTwoPointFive = tv_two_point_five.getText().toString().trim();
        String stringFourPointTwoFive = tv_four_point_two_five.getText().toString().trim();

        List<String> concentrationList = new ArrayList<>();
        concentrationList.clear();
        // Example: counts "", "0" and "2" leave a list holding only "2", which is enough to pass
        // the count check.
        if (!"".equals(stringOnePointFive) && !"0".equals(stringOnePointFive)) {
            concentrationList.add(stringOnePointFive);
        }
        if (!"".equals(stringTwoPointFive) && !"0".equals(stringTwoPointFive)) {
            concentrationList.add(stringTwoPointFive);
        }
        if (!"".equals(stringFourPointTwoFive) && !"0".equals(stringFourPointTwoFive)) {
            concentrationList.add(stringFourPointTwoFive);
        }

        if (TextUtils.isEmpty(stringTime) || TextUtils.isEmpty(stringWay) || TextUtils.isEmpty(stringInject)
                || TextUtils.isEmpty(stringHour) || concentrationList.size() == 0) {
            // Incomplete form: the listener is removed and the button shows the selected look, so
            // taps do nothing.
            tvSend.setOnClickListener(null);
            tvSend.setSelected(true);
        } else {
            // This replaces any listener tvSend had, including the void handler set in initData;
            // the new one only acts in new mode.
            tvSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(recId)) {
                        final QiutSelfDialog dialog = new QiutSelfDialog(PeritonealDialysisDetailActivity.this);
                        dialog.setTitle("温馨提示");
                        dialog.setMessage("设置后将代替当前在用处方,您确定设置为在用处方吗?");
                        dialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                // addPdPrescription ignores repeated taps while a request is in
                                // flight, through isGo.
                                addPdPrescription();//新增腹透处方
                            }
                        });
                        dialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }
            });
            // The unselected state is the armed look for a complete form.
            tvSend.setSelected(false);
        }
    }

    /**
     * 根据选中状态设置处方长短期按钮的样式
     *
     * @param textView   长期或短期处方按钮
     * @param isSelected 是否选中
     */
    private void setTextViewState(TextView textView, boolean isSelected) {
        // Drives both the selected flag, which the toggle handlers and addPdPrescription read, and
        // the colours.
        if (isSelected == false) {
            textView.setSelected(false);
            textView.setTextColor(getResources().getColor(R.color.text_color_222222));
            textView.setBackgroundResource(R.drawable.bg_gradation_gray_radius_24dp);
        } else {
            textView.setSelected(true);
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setBackgroundResource(R.drawable.bg_gradation_bule_radius_24dp);
        }
    }

    /**
     * 获取腹透处方详情
     */
    private void getPdPrescriptionDetail() {
        // Loads one record by recId; every view update happens in the callback.
        final String secretKey = SharedPreferencesUtil.getInstance(PeritonealDialysisDetailActivity.this).getString("secretKey", null);
        String tokenId = SharedPreferencesUtil.getInstance(PeritonealDialysisDetailActivity.this).getString("tokenId", null);
        final JSONObject params = new JSONObject();
        params.put("recId", recId);//处方id
        String url = "module=STW&action=PdPrescription" + "&method=getPdPrescriptionDetail" + "&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
            }

            @Override
            public void success(JSONObject result) {
                if (result == null) {
                    return;
                }
                String prescriptionDate = result.getString("prescriptionDate");
                String dialysisMethod = result.getString("dialysisMethod");
                String fluidType = result.getString("fluidType");
                String dialysisCount = result.getString("dialysisCount");
                String dialysisCount2 = result.getString("dialysisCount2");
                String dialysisCount3 = result.getString("dialysisCount3");
                String infusionAmount = result.getString("infusionAmount");
                String abdominalRetentionTime = result.getString("abdominalRetentionTime");
                // The "name" field is shown as the entering operator.
                String cancelName = result.getString("name");
                result.getString("cancelName");
                String createDateTime = result.getString("createDateTime");//录入时间
                String cancleDateTime = result.getString("cancleDateTime");//作废时间
                //未填写时，要显示空
                tvDate.setText(TextUtils.isEmpty(prescriptionDate) ? "" : prescriptionDate);
                tvWay.setText(TextUtils.isEmpty(dialysisMethod) ? "" : dialysisMethod);
                tv_type.setText(TextUtils.isEmpty(fluidType) ? "PD4" : fluidType);
                tv_one_point_five.setText(dialysisCount);
                tv_two_point_five.setText(dialysisCount2);
                tv_four_point_two_five.setText(dialysisCount3);
                String pdlong = result.getString("pdlong");
                String enabled = result.getString("enabled");
                String enabledOn = result.getString("enabledOn");
                // A voided record shows its void time; otherwise the enabled field decides: empty
                // hides the send button, the stopped label shows the stop time, and any other
                // value shows the start time, each hidden when empty.
                if ("已作废".equals(state)) {
                    //作废相关
                    if (TextUtils.isEmpty(cancleDateTime)) {
                        tv_operation_time.setVisibility(View.GONE);
                    } else {
                        tv_operation_time.setVisibility(View.VISIBLE);
                        tv_operation_time.setText("作废时间: " + cancleDateTime);
                    }
                } else {
                    if (TextUtils.isEmpty(enabled)) {
                        tvSend.setVisibility(View.GONE);
                    } else {
                        if ("停用".equals(enabled)) {
                            if (TextUtils.isEmpty(enabledOn)) {
                                tv_operation_time.setVisibility(View.GONE);
                            } else {
                                tv_operation_time.setVisibility(View.VISIBLE);
                                tv_operation_time.setText("停用时间: " + enabledOn);
                            }
                        } else {
                            if (TextUtils.isEmpty(enabledOn)) {
                                tv_operation_time.setVisibility(View.GONE);
                            } else {
                                tv_operation_time.setVisibility(View.VISIBLE);
                                tv_operation_time.setText("启用时间: " + enabledOn);
                            }
                        }
                    }
                }
                // The record's kind label and its divider show only when the server sends one.
                if (TextUtils.isEmpty(pdlong)) {
                    tv_prescription_name.setVisibility(View.GONE);
                    mViewPrescriptionName.setVisibility(View.GONE);
                } else {
                    tv_prescription_name.setVisibility(View.VISIBLE);
                    mViewPrescriptionName.setVisibility(View.VISIBLE);
                    tv_prescription_name.setText(pdlong);
                }
                if (TextUtils.isEmpty(createDateTime)) {
                    mTvInputTime.setVisibility(View.GONE);
                } else {
                    mTvInputTime.setVisibility(View.VISIBLE);
                    mTvInputTime.setText("录入时间: " + createDateTime);
                }
                // Without an operator name the placeholder is shown instead.
                if (!TextUtils.isEmpty(cancelName)) {
                    tv_operation_name.setText("录入操作: " + cancelName);
                } else {
                    tv_operation_name.setText("录入操作: " + "暂无");
                }
                etInject.setText(TextUtils.isEmpty(infusionAmount) ? "" : infusionAmount);
                // An empty retention time shows a placeholder and hides the unit; a time ending in
                // ".0" is trimmed, so "4.0" shows "4" while "4.5" stays as sent.
                if (TextUtils.isEmpty(abdominalRetentionTime)) {
                    mTvHourUnit.setVisibility(View.GONE);
                    mEtHour.setText("暂无记录");
                } else {
                    mTvHourUnit.setVisibility(View.VISIBLE);
                    if (abdominalRetentionTime.contains(".")) {
                        String[] split = abdominalRetentionTime.split("\\.");
                        if (split.length > 1) {
                            String split1 = split[1];
                            if (!TextUtils.isEmpty(split1)) {
                                if ("0".equals(split1)) {
                                    abdominalRetentionTime = split[0];
                                    mEtHour.setText(abdominalRetentionTime);
                                } else {
                                    mEtHour.setText(abdominalRetentionTime);
                                }
                            } else {
                                mEtHour.setText(abdominalRetentionTime);
                            }
                        }
                    } else {
                        mEtHour.setText(abdominalRetentionTime);
                    }
                }
            }
        });
    }

    /**
     * 启用/停用 腹透处方
     *
     * @param enabled true代表启用 false代表停用
     */
    private void enabledPdPrescription(final boolean enabled) {
        // The flag becomes "1" to start or "0" to stop the record; this local state hides the
        // state field.
        String state = "0";
        if (enabled) {
            state = "1";
        }
        final String secretKey = SharedPreferencesUtil.getInstance(PeritonealDialysisDetailActivity.this).getString("secretKey", null);
        String tokenId = SharedPreferencesUtil.getInstance(PeritonealDialysisDetailActivity.this).getString("tokenId", null);
        final JSONObject params = new JSONObject();
        params.put("recId", recId);//处方id
        params.put("enabled", state);//0停用 1启用
        params.put("patientId", patientId);
        String url = "module=STW&action=PdPrescription" + "&method=enabledPdPrescription" + "&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
            }

            @Override
            public void success(final JSONObject result) {
                if (result == null) {
                    return;
                }
                String successResult = result.getString("processResult");
                // Success in either direction shows a toast and closes the screen; "false" shows a
                // failure toast and keeps it open, and any other processResult does nothing.
                if ("true".equals(successResult) && !enabled) {//停用成功
                    Toast.makeText(PeritonealDialysisDetailActivity.this, "停用成功", Toast.LENGTH_LONG).show();
                    finish();//关闭界面
                } else if ("true".equals(successResult) && enabled) {//启用成功
                    Toast.makeText(PeritonealDialysisDetailActivity.this, "启用成功", Toast.LENGTH_LONG).show();
                    finish();//关闭界面
                } else if ("false".equals(successResult) && !enabled) {//停用失败
                    Toast.makeText(PeritonealDialysisDetailActivity.this, "停用失败", Toast.LENGTH_LONG).show();
                } else if ("false".equals(successResult) && enabled) {//启用失败
                    Toast.makeText(PeritonealDialysisDetailActivity.this, "启用失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 作废腹透处方
     */
    private void cancelPdPrescription() {
        // Voids the record by recId under the stored doctor id.
        final String secretKey = SharedPreferencesUtil.getInstance(PeritonealDialysisDetailActivity.this).getString("secretKey", null);
        String tokenId = SharedPreferencesUtil.getInstance(PeritonealDialysisDetailActivity.this).getString("tokenId", null);
        String doctorUserId = SharedPreferencesUtil.getInstance(PeritonealDialysisDetailActivity.this).getString(Constants.UserId, null);
        final JSONObject params = new JSONObject();
        params.put("doctorUserId", doctorUserId);
        params.put("recId", recId);//处方id
        String url = "module=STW&action=PdPrescription&method=cancelPdPrescription" + "&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
            }

            @Override
            public void success(final JSONObject result) {
                if (result == null) {
                    return;
                }
                String successResult = result.getString("processResult");
                // Only a "true" result closes the screen; a failed void leaves it open without a
                // message.
                if ("true".equals(successResult)) {
                    finish();//界面关闭
                }
            }
        });
    }


    public void showNewBurthday() {
        // setDialog ensures the picker exists before it is shown.
        setDialog();
        pvTime.show();
    }

    /**
     * 显示处方启用/停用确认弹框
     *
     * @param enabled true代表启用 false代表停用
     */
    private void showPrescriptionDialog(final boolean enabled) {
        // Picks the wording from the flag; confirming sends enabledPdPrescription with the same
        // flag.
        String hintStr = "您确定要停用当前处方吗";
        if (enabled) {
            hintStr = "您确定要启用当前处方吗";
        }
        final QiutSelfDialog dialog = new QiutSelfDialog(PeritonealDialysisDetailActivity.this);
        dialog.setTitle("温馨提示");
        dialog.setMessage(hintStr);
        dialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                //处方的启用/停用
                enabledPdPrescription(enabled);
            }
        });
        dialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
