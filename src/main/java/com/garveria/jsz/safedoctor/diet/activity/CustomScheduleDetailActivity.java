/*
 * Screen for adding a new schedule entry, or for viewing, editing and deleting an existing one,
 * chosen by the "state" intent extra that getTitleName reads. In add mode both dates default to
 * today and the times are left empty. Otherwise loadDetail fetches the record by recId and fills
 * in the description, the dates and the HH:mm times. The date and time wheels write into paired
 * fields for each end (a display string and a Date), and each pick is checked against the other
 * end so the start stays before the end. Saving builds the begin and end timestamps from those
 * strings and sends them through ServiceServletProxy with the stored token and key; a successful
 * reply closes the screen.
 */
package com.garveria.jsz.safedoctor.diet.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.common.ui.dialog.EndServiceDialog;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.DateUtils;
import com.garveria.jsz.safedoctor.view.QiutSelfDialog;
import com.garveria.jsz.safedoctor.view.wheel.WheelMain;
import com.garveria.jsz.safedoctor.view.wheel.WheelMainNew;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 自定义/修改 日程
 */

public class CustomScheduleDetailActivity extends BaseActivity {

    /**
     * Views bound by ButterKnife from activity_custom_schedule_detail. The text of mTvState is
     * also what saveOrDelete reads to decide the saved state, so that label serves as the state
     * value.
     */
    @BindView(R.id.iv_top_back)
    ImageView mIvTopBack;
    @BindView(R.id.tv_save)
    TextView mTvSave;
    @BindView(R.id.ll_add_tag)
    LinearLayout mLlAddTag;
    @BindView(R.id.et_describe)
    EditText mEtDescribe;
    @BindView(R.id.tv_number)
    TextView mTvNumber;
    @BindView(R.id.tv_delete)
    TextView mTvDelete;
    @BindView(R.id.ll_year_start_time)
    LinearLayout mLlYearStartTime;
    @BindView(R.id.ll_year_end_time)
    LinearLayout mLLYearEndTime;
    @BindView(R.id.ll_start_hour_time)
    LinearLayout mLLStartHourTime;
    @BindView(R.id.ll_end_hour_time)
    LinearLayout mLLHourEndTime;
    @BindView(R.id.tv_year_start_time)
    TextView mTvYearStartTime;
    @BindView(R.id.tv_year_end_time)
    TextView mTvYearEndTime;
    @BindView(R.id.tv_hour_start_time)
    TextView mTvHourStartTime;
    @BindView(R.id.tv_hour_end_time)
    TextView mTvHourEndTime;
    @BindView(R.id.tv_add)
    TextView mTvAdd;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.iv_more)
    ImageView mIvMore;
    /**
     * Tapping this row toggles mTvState between its two labels in onClickView; add mode hides it.
     */
    @BindView(R.id.ll_state)
    LinearLayout mLLState;
    @BindView(R.id.tv_state)
    TextView mTvState;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_top_save)
    TextView mTvTopSave;

    /**
     * Full "date HH:mm:00" strings, rebuilt just before each save request from the date and hour
     * strings below.
     */
    private String beginTime;
    private String endTime;
    /**
     * Text of the date label last opened in showDatePicker, including the trailing weekday name.
     */
    private String dateText;
    /**
     * Mode flag from the intent: "Add" means a new entry, and any other value, null included,
     * means an existing record. Only getTitleName assigns it.
     */
    private String state;
    /**
     * Each end of the schedule is kept twice. startDate/endDate and startHour/endHour are the
     * strings the requests are built from, while the Date fields are only compared by the pickers.
     * Both forms are updated together in the picker listeners and in loadDetail.
     */
    private String startDate;
    private String endDate;
    private Date startDateValue = null;
    private Date endDateValue = null;
    private String startHour;
    private String endHour;
    private Date startTimeValue = null;
    private Date endTimeValue = null;
    /**
     * Created at the end of initView and reused for every pick; both show methods call them
     * without a null check.
     */
    private WheelMainNew ymdWheel;
    private WheelMainNew hoursWheel;
    /**
     * Intent extra, defaulting to 10. A value of 1 shows the pending label on open and any other
     * value shows completed; only initView reads it.
     */
    private int type;
    /**
     * Record id from the "recId" extra, sent by both the detail request and the update request;
     * null in add mode.
     */
    private String recordId;


    @Override
    public int getBaseView() {
        return R.layout.activity_custom_schedule_detail;
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public String getTitleName() {
        // Only this method assigns state, and initView reads it, so the title must be requested
        // before initView for add mode to be detected.
        state = getIntent().getStringExtra("state");
        if ("Add".equals(state)) {
            return "添加日程";
        }
        return "日程详情";
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    protected void initData() {
        // Keeps the counter label in the form "n/50" in step with the description as the user
        // types.
        mEtDescribe.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the text reference passed in before each change; afterTextChanged reads
                // its length for the counter.
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mTvNumber.setText(temp.length() + "/50");
            }
        });
    }

    @Override
    public void initView(View view) {
        recordId = getIntent().getStringExtra("recId");
        type = getIntent().getIntExtra("type", 10);
        // In add mode the state row and the delete button are hidden, both dates default to today,
        // and startHour/endHour stay null. A start and an end time must therefore be picked before
        // addSchedule accepts the entry.
        if ("Add".equals(state)) {
            mLLState.setVisibility(View.GONE);
            mTvDelete.setVisibility(View.GONE);
            // Today is reduced to its yyyy-MM-dd text and then parsed with DateUtils.DATE_FORMAT;
            // the same day value seeds both ends.
            String dateTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            startDateValue = DateUtils.parse(dateTime, DateUtils.DATE_FORMAT);
            endDateValue = DateUtils.parse(dateTime, DateUtils.DATE_FORMAT);
            startDate = DateUtils.formatDate(startDateValue);
            endDate = DateUtils.formatDate(endDateValue);
            // Start and end are the same day here, so one weekday name serves both labels.
            String week = weekdayName(DateUtils.weekday(startDateValue));
            mTvYearStartTime.setText(startDate + " " + week);
            mTvYearEndTime.setText(endDate + " " + week);
        } else {
            // For an existing record the state label is seeded from type before loadDetail runs,
            // and the response does not change it. The label the user last leaves it on is what
            // saveOrDelete sends.
            if (type == 1) {
                mIvLeft.setImageResource(R.drawable.icon_rcap_dcl);
                mTvState.setText("待处理");
                mTvState.setTextColor(getResources().getColor(R.color.text_color_656565));
            } else {
                mIvLeft.setImageResource(R.drawable.icon_rcap_ywc_finish);
                mTvState.setText("已完成");
                mTvState.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
            }
            mLLState.setVisibility(View.VISIBLE);
            mTvDelete.setVisibility(View.VISIBLE);
            loadDetail();
        }
        // Both pickers rely on these instances, so they must exist before any picker row is
        // tapped.
        ymdWheel = new WheelMainNew(CustomScheduleDetailActivity.this, 0, WheelMainNew.Type.YEAR_MONTH_DAY);
        hoursWheel = new WheelMainNew(CustomScheduleDetailActivity.this, 0, WheelMainNew.Type.HOURS_MINS);
    }

    @OnClick({R.id.ll_year_start_time, R.id.ll_year_end_time, R.id.ll_start_hour_time, R.id.ll_end_hour_time,
            R.id.tv_save, R.id.tv_delete, R.id.ll_state})
    protected void onClickView(View view) {
        switch (view.getId()) {
            case R.id.ll_state:
                // Toggle: the completed label becomes pending, and any other text becomes
                // completed.
                if ("已完成".equals(mTvState.getText().toString().trim())) {
                    mIvLeft.setImageResource(R.drawable.icon_rcap_dcl);
                    mTvState.setText("待处理");
                    mTvState.setTextColor(getResources().getColor(R.color.text_color_656565));
                } else {
                    mIvLeft.setImageResource(R.drawable.icon_rcap_ywc_finish);
                    mTvState.setText("已完成");
                    mTvState.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
                }
                break;
            case R.id.tv_save:
                // Add mode creates a record; otherwise the current fields update the record
                // identified by recId.
                if ("Add".equals(state)) {
                    addSchedule();
                } else {
                    saveOrDelete(true);
                }

                break;
            case R.id.ll_year_start_time:
                showDatePicker(1);
                break;
            case R.id.ll_year_end_time:
                showDatePicker(2);
                break;
            case R.id.ll_start_hour_time:
                showTimePicker(1);
                break;
            case R.id.ll_end_hour_time:
                showTimePicker(2);
                break;
            case R.id.tv_delete:
                // Deleting asks for confirmation first. Only the confirm button sends the delete
                // request, which closes the screen on success.
                final QiutSelfDialog dialog = new QiutSelfDialog(CustomScheduleDetailActivity.this);
                dialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        dialog.dismiss();
                    }
                });
                dialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        saveOrDelete(false);
                    }
                });
                dialog.setTitle("温馨提示");
                dialog.setMessage("是否确定删除？");
                dialog.show();
                break;
        }
    }

    /**
     * 返回键监听
     *
     * @param keyCode 键码
     * @param event   按键事件
     * @return 是否消耗事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is handled, so holding the key does not stack dialogs.
        // With an empty description and neither time set, the press passes through; otherwise it
        // is consumed and a confirm dialog decides whether to finish. loadDetail fills both hours,
        // so after a successful load the dialog shows for every existing record.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (TextUtils.isEmpty(mEtDescribe.getText().toString()) && TextUtils.isEmpty(startHour) && TextUtils.isEmpty(endHour)) {
                return super.onKeyDown(keyCode, event);
            } else {
                final EndServiceDialog dialog = new EndServiceDialog(CustomScheduleDetailActivity.this);
                dialog.setTitle("温馨提示");
                dialog.setMessage("日程尚未添加，您确定退出吗?");
                dialog.setYesOnclickListener("确定", new EndServiceDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        finish();
                    }
                });
                dialog.setNoOnclickListener("取消", new EndServiceDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setBackTopOnlickListnter() {
        // Same leave check as onKeyDown, applied to the top-bar back button.
        if (TextUtils.isEmpty(mEtDescribe.getText().toString()) && TextUtils.isEmpty(startHour) && TextUtils.isEmpty(endHour)) {
            finish();
        } else {
            final EndServiceDialog dialog = new EndServiceDialog(CustomScheduleDetailActivity.this);
            dialog.setTitle("温馨提示");
            dialog.setMessage("日程尚未添加，您确定退出吗?");
            dialog.setYesOnclickListener("确定", new EndServiceDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    finish();
                }
            });
            dialog.setNoOnclickListener("取消", new EndServiceDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }

    /**
     * Maps 1 to 星期一 through 7 to 星期日. Any other number gives an empty string, leaving only the
     * date and a trailing space in the label.
     */
    private String weekdayName(int weekNum) {
        String name = "";
        switch (weekNum) {
            case 1:
                name = "星期一";
                break;
            case 2:
                name = "星期二";
                break;
            case 3:
                name = "星期三";
                break;
            case 4:
                name = "星期四";
                break;
            case 5:
                name = "星期五";
                break;
            case 6:
                name = "星期六";
                break;
            case 7:
                name = "星期日";
                break;
        }
        return name;
    }

    /**
     * 日程保存或删除
     * 保存，状态为已完成时，state为2，状态为待处理时state为1
     * 删除，state为3
     */
    private void saveOrDelete(final boolean isSave) {
        // Save path: state comes from the toggle label (completed gives 2, otherwise 1), and the
        // description and both ends must be filled, or a toast appears and nothing is sent. Delete
        // path: state 3 with empty content and no checks.
        String stateValue = "";
        String describe = "";
        if (isSave) {
            stateValue = "已完成".equals(mTvState.getText().toString().trim()) ? "2" : "1";
            describe = mEtDescribe.getText().toString().trim();
            if (TextUtils.isEmpty(describe)) {
                Toast.makeText(CustomScheduleDetailActivity.this, "描述不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(startHour)) {
                Toast.makeText(CustomScheduleDetailActivity.this, "开始时间不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            if (TextUtils.isEmpty(endDate) || TextUtils.isEmpty(endHour)) {
                Toast.makeText(CustomScheduleDetailActivity.this, "结束时间不能为空", Toast.LENGTH_LONG).show();
                return;
            }
        } else {
            stateValue = "3";
            describe = "";
        }
        // Example: a startDate string followed by startHour "08:30" gives "<date> 08:30:00";
        // endTime is built the same way.
        beginTime = startDate + " " + startHour + ":00";
        endTime = endDate + " " + endHour + ":00";
        // Key, token and user id come from StwPreferences and may be null. The token goes into the
        // URL query, while the key is passed to the proxy along with the JSON body.
        String secretKey = StwPreferences.getInstance(CustomScheduleDetailActivity.this).getString("secretKey", null);
        String token = StwPreferences.getInstance(CustomScheduleDetailActivity.this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(CustomScheduleDetailActivity.this).getString("userId", null);
        JSONObject params = new JSONObject();
        String url = "module=STW&action=MedicalSchedule&method=updateMedicalSchedule&token=" + token;
        params.put("userId", userId);
        params.put("recId", recordId);
        params.put("state", stateValue);
        params.put("beginTime", beginTime);
        params.put("endTime", endTime);
        params.put("content", describe);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void success(JSONObject result) {
                // A null or empty response returns with no toast, and the screen stays open.
                if (result == null || result.size() == 0) {
                    return;
                }
                // Only the exact string "true" in properseResult counts as success. The toast text
                // depends on isSave, and success closes the screen.
                if (!"true".equals(result.getString("properseResult"))) {
                    if (!isSave) {
                        Toast.makeText(CustomScheduleDetailActivity.this, "删除失败", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(CustomScheduleDetailActivity.this, "修改失败", Toast.LENGTH_LONG).show();
                    }
                    return;
                }
                if (!isSave) {
                    Toast.makeText(CustomScheduleDetailActivity.this, "删除成功", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(CustomScheduleDetailActivity.this, "修改成功", Toast.LENGTH_LONG).show();
                    finish();
                }
            }

            @Override
            public void error(SystemException ex) {
                // Errors are logged and reported with the failure toast, with no finish().
                Log.error(this, ex);
                Toast.makeText(CustomScheduleDetailActivity.this, isSave ? "修改失败" : "删除失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 请求日程详情
     */
    private void loadDetail() {
        // Only recId is posted. The content, beginTime and endTime fields of the response fill the
        // form.
        String secretKey = StwPreferences.getInstance(CustomScheduleDetailActivity.this).getString("secretKey", null);
        String token = StwPreferences.getInstance(CustomScheduleDetailActivity.this).getString("tokenId", null);
        StwPreferences.getInstance(CustomScheduleDetailActivity.this).getString("userId", null);
        JSONObject params = new JSONObject();
        String url = "module=STW&action=MedicalSchedule&method=getMedicalScheduleDetail&token=" + token;
        params.put("recId", recordId);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                if (result == null || result.size() == 0) {
                    return;
                }
                String describe = result.getString("content");
                String startTime = result.getString("beginTime");
                String endTime = result.getString("endTime");
                String week = "";
                String endWeek = "";
                // An empty description leaves the field and the counter unchanged.
                if (!TextUtils.isEmpty(describe)) {
                    mEtDescribe.setText(describe);
                    mTvNumber.setText(describe.length() + "/50");
                }
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                // beginTime and endTime must be at least 16 characters long with HH:mm at
                // positions 11 to 15; for example "<date> 08:30:00" gives "08:30". A shorter or
                // null value makes substring throw.
                startDateValue = DateUtils.parse(startTime, DateUtils.DATE_FORMAT);
                endDateValue = DateUtils.parse(endTime, DateUtils.DATE_FORMAT);
                // 取出 HH:mm 部分
                startHour = startTime.substring(11, 16);
                endHour = endTime.substring(11, 16);
                // The HH:mm strings are parsed into the Date fields that the time picker compares,
                // so a loaded record is checked from the very first pick.
                startTimeValue = DateUtils.parse(startHour, DateUtils.TIME_FORMAT);
                endTimeValue = DateUtils.parse(endHour, DateUtils.TIME_FORMAT);
                startDate = DateUtils.formatDate(startDateValue);
                endDate = DateUtils.formatDate(endDateValue);
                int startWeekNum = DateUtils.weekday(startDateValue);
                week = weekdayName(startWeekNum);
                int endWeekNum = DateUtils.weekday(endDateValue);
                endWeek = weekdayName(endWeekNum);
                // Each label gets its own weekday, since a loaded record may span several days.
                mTvYearStartTime.setText(startDate + " " + week);
                mTvYearEndTime.setText(endDate + " " + endWeek);
                mTvHourStartTime.setText(startHour + "");
                // The end label gets a trailing space, which showTimePicker trims off before
                // parsing.
                mTvHourEndTime.setText(endHour + " ");
            }

            @Override
            public void error(SystemException ex) {
                // A failed load is only logged, leaving the form empty but still in edit mode.
                Log.error(this, ex);
            }
        });
    }

    /**
     * 添加日程
     */
    private void addSchedule() {
        // Same checks as the save path of saveOrDelete. The new record is always sent with state 1
        // and without a recId.
        String describe = mEtDescribe.getText().toString().trim();
        if (TextUtils.isEmpty(describe)) {
            Toast.makeText(CustomScheduleDetailActivity.this, "描述不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(startHour)) {
            Toast.makeText(CustomScheduleDetailActivity.this, "开始时间不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(endDate) || TextUtils.isEmpty(endHour)) {
            Toast.makeText(CustomScheduleDetailActivity.this, "结束时间不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        beginTime = startDate + " " + startHour + ":00";
        endTime = endDate + " " + endHour + ":00";
        String secretKey = StwPreferences.getInstance(CustomScheduleDetailActivity.this).getString("secretKey", null);
        String token = StwPreferences.getInstance(CustomScheduleDetailActivity.this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(CustomScheduleDetailActivity.this).getString("userId", null);
        JSONObject params = new JSONObject();
        String url = "module=STW&action=MedicalSchedule&method=addMedicalSchedule&token=" + token;
        params.put("userId", userId);
        params.put("state", "1");
        params.put("beginTime", beginTime);
        params.put("endTime", endTime);
        params.put("content", describe);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                if (result == null || result.size() == 0) {
                    return;
                }
                if ("true".equals(result.getString("properseResult"))) {
                    Toast.makeText(CustomScheduleDetailActivity.this, "添加成功", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(CustomScheduleDetailActivity.this, "添加失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
                Toast.makeText(CustomScheduleDetailActivity.this, "添加失败", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * A type of 1 edits the start time and any other value edits the end time. The current label
     * text seeds the wheel; when it is empty or not HH:mm, parse fails, the stack trace is printed
     * and the wheel opens with null.
     */
    public void showTimePicker(final int type) {
        Date date = null;
        String yearText;
        if (type == 1) {
            yearText = mTvHourStartTime.getText().toString().trim();
            hoursWheel.setTitle("起始时分");
        } else {
            yearText = mTvHourEndTime.getText().toString().trim();
            hoursWheel.setTitle("结束时分");
        }
        hoursWheel.setRange(1980, 2100);
        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
        try {
            date = sdf1.parse(yearText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        hoursWheel.show(date);
        hoursWheel.setOnTimeSelectListener(new WheelMain.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String timeInfo) {
                // The picked value is stored in startTimeValue/endTimeValue only after validation.
                // A rejected pick leaves the stored times, startHour/endHour and the label as they were.
                Date timeValue = DateUtils.parse(timeInfo, DateUtils.TIME_FORMAT);
                // The picked value replaces only its own end; the other end comes from the stored
                // values.
                Date startCheck = type == 1 ? timeValue : startTimeValue;
                Date endCheck = type == 1 ? endTimeValue : timeValue;
                // Times are checked only when both dates are known. A start date after the end
                // date rejects any time. On the same day the start must be strictly earlier: a
                // start of 09:00 with an end of 09:00 is rejected, while 09:00 with 09:30 passes.
                // When the dates differ with the start first, any times are accepted.
                if (null != startDateValue && null != endDateValue) {
                    if (startDateValue.compareTo(endDateValue) > 0) {
                        Toast.makeText(CustomScheduleDetailActivity.this, "结束时间必须大于开始时间", Toast.LENGTH_LONG).show();
                        return;
                    } else if (startDateValue.compareTo(endDateValue) == 0 && (null != startCheck && null != endCheck)) {
                        if (startCheck.compareTo(endCheck) >= 0) {
                            Toast.makeText(CustomScheduleDetailActivity.this, "结束时间必须大于开始时间", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }
                if (type == 1) {
                    startTimeValue = timeValue;
                    // The formatTime output becomes the hour string that the request timestamps
                    // are built from.
                    startHour = DateUtils.formatTime(timeValue);
                } else {
                    endTimeValue = timeValue;
                    endHour = DateUtils.formatTime(timeValue);
                }
                if (type == 1) {
                    mTvHourStartTime.setText(startHour + "");
                } else {
                    mTvHourEndTime.setText(endHour + " ");
                }
            }
        });
    }

    /**
     * Date labels hold the date followed by the weekday. DateFormat.parse(String) reads from the
     * start of the text and ignores what follows the date, so only an unreadable date part sends
     * null to the wheel.
     */
    public void showDatePicker(final int type) {
        if (type == 1) {
            dateText = mTvYearStartTime.getText().toString().trim();
            ymdWheel.setTitle("起始年月日");
        } else {
            dateText = mTvYearEndTime.getText().toString().trim();
            ymdWheel.setTitle("结束年月日");
        }
        ymdWheel.setRange(1980, 2100);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(dateText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        ymdWheel.show(date);
        ymdWheel.setOnTimeSelectListener(new WheelMain.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String timeInfo) {
                // The picked date is stored in startDateValue/endDateValue only after validation. A
                // rejected pick leaves the stored dates, startDate/endDate and the label as they were.
                Date timeValue = DateUtils.parse(timeInfo, DateUtils.DATE_FORMAT);
                // Example: with the end date stored, picking a start date one day later is
                // rejected. Picking the same day is rejected only when both times are set and the
                // start time is not earlier.
                Date startCheck = type == 1 ? timeValue : startDateValue;
                Date endCheck = type == 1 ? endDateValue : timeValue;
                if (null != startCheck && null != endCheck) {
                    if (startCheck.compareTo(endCheck) > 0) {
                        Toast.makeText(CustomScheduleDetailActivity.this, "结束时间必须大于开始时间", Toast.LENGTH_LONG).show();
                        return;
                    } else if (startCheck.compareTo(endCheck) == 0 && (null != startTimeValue && null != endTimeValue)) {
                        if (startTimeValue.compareTo(endTimeValue) >= 0) {
                            Toast.makeText(CustomScheduleDetailActivity.this, "结束时间必须大于开始时间", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }
                if (type == 1) {
                    startDateValue = timeValue;
                    startDate = DateUtils.formatDate(timeValue);
                } else {
                    endDateValue = timeValue;
                    endDate = DateUtils.formatDate(timeValue);
                }
                // The weekday is recomputed from the picked date so the label matches it.
                int weekNum = DateUtils.weekday(timeValue);
                String week = weekdayName(weekNum);
                if (type == 1) {
                    mTvYearStartTime.setText(startDate + " " + week);
                } else {
                    mTvYearEndTime.setText(endDate + " " + week);
                }
            }
        });
    }
}
