/*
 * Lets a user create, edit or delete one work-schedule time slot: a start time, an end time, and
 * either a set of weekdays or a single date. initData chooses edit mode, when a WorkSchedule
 * arrives in the intent, or add mode, then fills the views and wires the pickers. All later state
 * lives in the three TextViews, and their display labels are turned back into the digit codes the
 * server expects when saving. setTopSaveonlick sends an add or update request through
 * ServiceServletProxy, the delete button sends a delete request, and success paths end in finish,
 * possibly after a notice dialog. Weekdays use digits 0 (Sunday) to 6, and "7" marks a once-only
 * slot.
 */
package com.garveria.jsz.safedoctor.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.SendResult;
import com.garveria.jsz.safedoctor.entity.WorkSchedule;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.QiutSelfDialog;
import com.garveria.jsz.safedoctor.view.SelectDataDialog;
import com.garveria.jsz.safedoctor.view.SelectRemindCycleDialog;
import com.netease.nim.uikit.common.ui.dialog.WarnningDialog;
import com.garveria.jsz.safedoctor.view.WheelTimeDialog;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddWorkScheduleActivity extends BaseActivity {
    private static final String TAG = "AddWorkScheduleActivity";
    private RelativeLayout rlStartTime;
    private TextView tvStartTime;
    private TextView tvWarning;
    private RelativeLayout rlEndTime;
    private TextView tvEndTime;
    private RelativeLayout rlRepetitionHandle;
    private TextView tvRepetitionHandle;
    private Button btDelete;
    private TextView tvAdd;
    /**
     * The schedule being edited, read from the "workSchedule" intent extra; null means the screen
     * is adding a new slot.
     */
    private WorkSchedule workSchedule;
    /**
     * Weekday picker reused across clicks; its listener is attached once in initData.
     */
    private SelectRemindCycleDialog selectRemindCycleDialog;
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * When true, finishShowWarnnning shows the three-hour notice before closing; it is set for
     * every add and for an update that changed at least one field.
     */
    boolean isUpdate = false;
    /**
     * Blocks a second add or update while one is pending; it is cleared on error, on a null result
     * and on a failed result so the user can retry.
     */
    boolean isSave =false;

    @Override
    protected String getSaveName() {
        return "保存";
    }

    @Override
    protected boolean getshowSave() {
        return true;
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_add_work_schedule;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public String getTitleName() {
        return "时间设置";
    }

    @Override
    protected void initData() {
        rlStartTime = (RelativeLayout) findViewById(R.id.rl_start_time);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvWarning = (TextView) findViewById(R.id.tv_warning);
        rlEndTime = (RelativeLayout) findViewById(R.id.rl_end_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        rlRepetitionHandle = (RelativeLayout) findViewById(R.id.rl_repetition_handle);
        tvRepetitionHandle = (TextView) findViewById(R.id.tv_repetition_handle);
        btDelete = (Button) findViewById(R.id.bt_delete);
        tvAdd = (TextView) findViewById(R.id.tv_add);
        selectRemindCycleDialog = new SelectRemindCycleDialog(this);
        // getSerializableExtra returns null when the extra is absent, which selects add mode
        // below.
        workSchedule = (WorkSchedule) getIntent().getSerializableExtra("workSchedule");
        if (workSchedule != null) {
            tvStartTime.setText(workSchedule.getBeginTime());
            tvEndTime.setText(workSchedule.getEndTime());
            String week = workSchedule.getWeek();
            // Week "7" is the once-only marker, so the label shows the stored date plus the
            // once-only suffix instead of weekday names.
            if ("7".equals(week)) {
                tvRepetitionHandle.setText(workSchedule.getOnceOnlyDate() + " 仅一次");
            } else {
                // For example, week "1,3,5" becomes "周一,三,五".
                String chineseWeekday = getChineseWeekday(week);
                tvRepetitionHandle.setText(chineseWeekday);
            }
            btDelete.setVisibility(View.VISIBLE);
            btDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final QiutSelfDialog qiutSelfDialog = new QiutSelfDialog(AddWorkScheduleActivity.this);
                    qiutSelfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            qiutSelfDialog.dismiss();
                        }
                    });
                    qiutSelfDialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            // Uses the recId of the schedule loaded from the intent; this listener
                            // is attached only in edit mode, where workSchedule is non-null.
                            doDeleteWorkSchedule(workSchedule.getRecId());
                        }
                    });
                    qiutSelfDialog.setTitle("温馨提示");
                    qiutSelfDialog.setMessage("是否确定删除该记录？");
                    qiutSelfDialog.show();
                }
            });
            tvWarning.setVisibility(View.GONE);
        } else {
            // Add mode hides delete and shows the warning text, which edit mode hides.
            btDelete.setVisibility(View.GONE);
            tvAdd.setText("时间设置");
            tvWarning.setVisibility(View.VISIBLE);
        }
        // Only a callback with total 7 changes the label: message is parsed as an integer weekday
        // bitmask and rendered by parseRepeat, so "21" becomes "周一,三,五". A non-numeric message
        // makes Integer.valueOf throw NumberFormatException.
        selectRemindCycleDialog.setOnSelectRemindCycleListener(new SelectRemindCycleDialog.SelectRemindCyclePopupOnClickListener() {
            @Override
            public void obtainMessage(int total, String message) {
                if (total == 7) {
                    int byweekday = Integer.valueOf(message);
                    tvRepetitionHandle.setText(parseRepeat(byweekday, 0));
                }
            }
        });
        rlStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current text goes to WheelTimeDialog's constructor, and the picked time
                // replaces the text of this same TextView.
                String trim = tvStartTime.getText().toString().trim();
                showStartOrEndTime(tvStartTime, "开始时间", trim);
            }
        });
        rlEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String trim = tvEndTime.getText().toString().trim();
                showStartOrEndTime(tvEndTime, "结束时间", trim);
            }
        });
        rlRepetitionHandle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two-step choice: this first dialog picks weekly or once-only, and its listener
                // then opens either the weekday picker or a list of dates.
                List<String> selectList = new ArrayList<>();
                selectList.add("每周");
                selectList.add("仅一次");
                SelectDataDialog selectDataDialog = new SelectDataDialog(AddWorkScheduleActivity.this, selectList, SelectDataDialog.Selection.SINGLE, R.drawable.gou_selector, 16, 10);
                selectDataDialog.setSelectListener(new SelectDataDialog.SingleSelectListener() {
                    @Override
                    public void sendSelectedmsg(String result) {
                        if ("每周".equals(result)) {
                            selectRemindCycleDialog.show();
                            String trim = tvRepetitionHandle.getText().toString().trim();
                            // Preloads the weekday picker with the digit codes of the current
                            // label; a once-only label yields "7" and the unset label yields "".
                            String numberWeekday = getNumberWeekday(trim);
                            selectRemindCycleDialog.setcheckedWeekday(numberWeekday);
                        } else {
                            // Offers the dates from getNextDate; the chosen entry (date and
                            // weekday) gets the once-only suffix, and saving later splits on
                            // spaces and takes the first token as the date.
                            SelectDataDialog selectDataDialog = new SelectDataDialog(AddWorkScheduleActivity.this, getNextDate(), SelectDataDialog.Selection.SINGLE, R.drawable.gou_selector, 16, 10);
                            selectDataDialog.setSelectListener(new SelectDataDialog.SingleSelectListener() {
                                @Override
                                public void sendSelectedmsg(String result) {
                                    tvRepetitionHandle.setText(result + " 仅一次");
                                }
                            });
                            selectDataDialog.show();
                            selectDataDialog.setTitle("仅一次");
                            String trim = tvRepetitionHandle.getText().toString().trim();
                            selectDataDialog.setSelected(trim);
                            selectDataDialog.setTvClearISShow(false);
                        }
                    }
                });
                String trim = tvRepetitionHandle.getText().toString().trim();
                selectDataDialog.show();
                selectDataDialog.setTitle("重复操作");
                // The once-only test must come first, because a once-only label also contains "周"
                // from its weekday and would otherwise preselect the weekly option.
                if (trim.contains("仅一次")) {
                    selectDataDialog.setSelected("仅一次");
                } else if (trim.contains("周")) {
                    selectDataDialog.setSelected("每周");
                }
                selectDataDialog.setTvClearISShow(false);
            }
        });
    }

    @Override
    public void setTopSaveonlick() {
        // Ignores taps while a request is pending (see isSave).
        if (isSave){
            return;
        }
        String trim = tvRepetitionHandle.getText().toString().trim();
        // "请选择" is the unset label, so nothing is sent until a repetition has been chosen.
        if (!"请选择".equals(trim)) {
            isSave = true;
            if (workSchedule == null) {
                doAddWorkSchedule();
                // Add mode always counts as a change, so a successful add ends with the three-hour
                // notice.
                isUpdate = true;
            } else {
                doUpdateWorkSchedule();
            }
        } else {
            Toast.makeText(this, "您还没有选择重复操作", Toast.LENGTH_SHORT).show();
        }
    }

    //    将日期转数字
    private String getNumberWeekday(String date) {
        // Turns a display label back into the comma-separated digit codes sent to the server.
        if ("请选择".equals(date)) {//未设置
            return "";
        }
        // Checked before the weekday characters because the once-only suffix itself contains "一",
        // which would otherwise be read as Monday.
        if (date.contains("仅一次")) {
            return "7";
        }
        // Digits are appended Monday to Saturday with Sunday last, e.g. "周日,一,三" gives "1,3,0"
        // once the trailing comma is dropped.
        String temp = "";
        if (date.contains("一")) {
            temp += 1+",";
        }
        if (date.contains("二")) {
            temp += 2+",";}
        if (date.contains("三")) {
            temp += 3+",";}
        if (date.contains("四")) {
            temp += 4+",";}
        if (date.contains("五")) {
            temp += 5+",";}
        if (date.contains("六")) {
            temp += 6+",";}
        if (date.contains("日")) {
            temp += 0+",";}
        return temp.substring(0,temp.length()-1);
    }

    private String getTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String time = sdf.format(date);
        return time;
    }


    public static String getWeek(long time) {
        String[] weekdays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        date.setTime(time);
        calendar.setTime(date);
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes the
        // array directly: a Wednesday gives 4 - 1 = 3, "周三".
        int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        return weekdays[w];
    }

    /**
     * Builds the selectable once-only dates, each formatted as "yyyy-MM-dd", a space, then the
     * weekday label.
     */
    private List<String> getNextDate() {
        List<String> dateList = new ArrayList<>();
        DateFormat dateFormatHMS = new SimpleDateFormat("HH");
        DateFormat dateFormatYMD = new SimpleDateFormat("yyyy-MM-dd");
        long currentTimeMillis = System.currentTimeMillis();
        for (int i = 0; i < 8; i++) {
            // Day offsets run from 0 to 7, and the largest product, 86,400,000 × 7 = 604,800,000,
            // stays within int range.
            long time = currentTimeMillis + 24 * 60 * 60 * 1000 * i;
            String format1 = dateFormatHMS.format(time);
            int hms = Integer.parseInt(format1);
//            current less 21h
            if (hms < 21) {
                if (i != 7) {
                    dateList.add(dateFormatYMD.format(time) + " " + getWeek(time));
                }
            } else {
                if (i != 0) {
                    dateList.add(dateFormatYMD.format(time) + " " + getWeek(time));
                }
            }
        }
        return dateList;
    }

//    将数字转为中文星期，如 周一,三,五
    private String getChineseWeekday(String parts) {
        String date = "周";
        date += parts.contains("0") ? "日," : "";
        date += parts.contains("1") ? "一," : "";
        date += parts.contains("2") ? "二," : "";
        date += parts.contains("3") ? "三," : "";
        date += parts.contains("4") ? "四," : "";
        date += parts.contains("5") ? "五," : "";
        date += parts.contains("6") ? "六," : "";
        if (!date.equals("")) {
            date = date.substring(0, date.length() - 1);
        } else {
            date = "仅一次";
        }
        return date;
    }

    /**
     * The TextView argument receives the picked time, for either the start row or the end row, and
     * the dialog dismisses itself after a pick.
     */
    public void showStartOrEndTime(TextView tvEndTime, String title, String startHms) {
        WheelTimeDialog wheelTimeDialog = new WheelTimeDialog(this, startHms);
        wheelTimeDialog.setOnTimeSelectListener(new WheelTimeDialog.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String time) {
                tvEndTime.setText(time);
                wheelTimeDialog.dismiss();
            }
        });
        wheelTimeDialog.show();
    }



    /**
     * Decodes a weekday bitmask, bit 0 Monday through bit 5 Saturday and bit 6 Sunday; type 0
     * returns the label, any other type returns the digit codes.
     */
    public static String parseRepeat(int whichDays, int type) {
        String date = "周";
        String numberRep = "";
        // Zero selects no day, giving the unset label "请选择" or the code "7".
        if (whichDays == 0) {
            date = "请选择";
            numberRep = "7";
        } else {
            // Each modulo test isolates one bit: 21 (binary 0010101) passes 21 % 2 = 1, 21 % 8 = 5
            // and 21 % 32 = 21, giving "周一,三,五" or "1,3,5".
            if (whichDays % 2 == 1) {
                date += "一,";
                numberRep += 1+",";
            }
            if (whichDays % 4 >= 2) {
                date += "二,";
                numberRep += 2+",";
            }
            if (whichDays % 8 >= 4) {
                date += "三,";
                numberRep += 3+",";
            }
            if (whichDays % 16 >= 8) {
                date += "四,";
                numberRep += 4+",";
            }
            if (whichDays % 32 >= 16) {
                date += "五,";
                numberRep += 5+",";
            }
            if (whichDays % 64 >= 32) {
                date += "六,";
                numberRep += 6+",";
            }
            // Integer division by 64 equals 1 for values 64 to 127, which is the Sunday bit within
            // seven bits.
            if (whichDays / 64 == 1) {
                date += "日,";
                numberRep += 0+",";
            }
            // Drops the trailing comma left after the last appended day.
            date = (String) date.subSequence(0, date.length() - 1);
            numberRep = (String) numberRep.subSequence(0, numberRep.length() - 1);
        }
        if (type == 0) {
            return date;
        } else {
            return numberRep;
        }
    }

    /**
     * Sends the edited slot with its recId, and compares each field with the loaded schedule to
     * decide whether the three-hour notice is due.
     */
    private void doUpdateWorkSchedule() {
        String userKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        StwPreferences.getInstance(this).getString("userId", null);
        String beginTime = tvStartTime.getText().toString().trim();
        String endTime = tvEndTime.getText().toString().trim();
        String trim = tvRepetitionHandle.getText().toString().trim();
        String numberWeekday = getNumberWeekday(trim);
        JSONObject parameters = new JSONObject();
        parameters.put("week", numberWeekday);
        parameters.put("beginTime", beginTime);
        parameters.put("endTime", endTime);
        parameters.put("recId", workSchedule.getRecId());
        if (!endTime.equals(workSchedule.getEndTime())){
            isUpdate = true;
        }
        if (!beginTime.equals(workSchedule.getBeginTime())){
            isUpdate = true;
        }

        if (!numberWeekday.equals(workSchedule.getWeek())){
            isUpdate = true;
        }
        // For once-only labels the first space-separated token is the date, so "<date> 周三 仅一次"
        // sends only the date part as onceOnlyDate.
        if ("7".equals(numberWeekday)) {
            String[] split = trim.split(" ");
            parameters.put("onceOnlyDate", split[0]);
            if(!split[0].equals(workSchedule.getOnceOnlyDate())){
                isUpdate =true;
            }
        }
        String format = "module=STW&action=WorkSchedule&method=updateWorkSchedule&token=" + tokenId;
        ServiceServletProxy.getDefault().request(format, parameters, userKey, new ServiceServletProxy.Callback<SendResult>() {

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                isSave =false;
            }

            @Override
            public void success(SendResult interiminfo) {
                // A null result re-enables saving without showing any message.
                if (interiminfo == null) {
                    isSave =false;
                    return;
                }
                if ("true".equals(interiminfo.getProcessResult())){
                    String reminder = interiminfo.getReminder();
                    // A non-empty server reminder is shown in place of the standard notice and
                    // closes the screen when dismissed; isSave is not reset on success paths.
                    if (reminder!=null&&!"".equals(reminder)){
                        WarnningDialog warnningDialog = new WarnningDialog(AddWorkScheduleActivity.this,reminder);
                        warnningDialog.setYesOnclickListener("关闭", new WarnningDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                finish();
                            }
                        });
                        warnningDialog.show();
                    }else {
                        finishShowWarnnning();
                    }
                } else {
                    // A failed result re-enables saving and shows the server's error text.
                    isSave =false;
                    Toast.makeText(AddWorkScheduleActivity.this,interiminfo.getErrorMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Closes the screen, first showing the three-hour notice when isUpdate is set and closing
     * after "关闭" is tapped.
     */
    private void finishShowWarnnning() {
        if (isUpdate){
            WarnningDialog warnningDialog = new WarnningDialog(AddWorkScheduleActivity.this,"您重新设置的服务时间，将再3小时后生效，患者可以预约3小时以后的时间");
            warnningDialog.setYesOnclickListener("关闭", new WarnningDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    finish();
                }
            });
            warnningDialog.show();
        }else {
            finish();
        }
    }


    /**
     * Sends a single recId under the key "recIdList"; success finishes the screen, showing a
     * server reminder first if one is present, and failure shows the error text. Unlike add and
     * update, this path never reads or changes isSave.
     */
    private void doDeleteWorkSchedule(String recId) {
        String userKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        StwPreferences.getInstance(this).getString("userId", null);
        JSONObject parameters = new JSONObject();
        parameters.put("recIdList", recId);
        String format = "module=STW&action=WorkSchedule&method=deleteWorkSchedule&token=" + tokenId;
        ServiceServletProxy.getDefault().request(format, parameters, userKey, new ServiceServletProxy.Callback<SendResult>() {

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(SendResult interiminfo) {
                if (interiminfo == null) {
                    return;
                }
                if ("true".equals(interiminfo.getProcessResult())){
                    String reminder = interiminfo.getReminder();
                    if (reminder!=null&&!"".equals(reminder)){
                        WarnningDialog warnningDialog = new WarnningDialog(AddWorkScheduleActivity.this,reminder);
                        warnningDialog.setYesOnclickListener("关闭", new WarnningDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                finish();
                            }
                        });
                        warnningDialog.show();
                    }else {
                        finish();
                    }
                } else {
                    Toast.makeText(AddWorkScheduleActivity.this,interiminfo.getErrorMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Creates a new slot for the stored userId with the same fields as an update, but without
     * recId; a success goes straight to finishShowWarnnning and does not check for a server
     * reminder.
     */
    private void doAddWorkSchedule() {
        String userKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId =  StwPreferences.getInstance(this).getString("userId",null);
        String beginTime = tvStartTime.getText().toString().trim();
        String endTime = tvEndTime.getText().toString().trim();
        String trim = tvRepetitionHandle.getText().toString().trim();
        String numberWeekday = getNumberWeekday(trim);
        JSONObject parameters = new JSONObject();
        parameters.put("userId", userId);
        parameters.put("week", numberWeekday);
        parameters.put("beginTime", beginTime);
        parameters.put("endTime", endTime);
        // Same once-only handling as the update: the first space-separated token of the label is
        // sent as the date.
        if ("7".equals(numberWeekday)) {
            String[] split = trim.split(" ");
            parameters.put("onceOnlyDate", split[0]);
        }
        String format = "module=STW&action=WorkSchedule&method=addWorkSchedule&token=" + tokenId;
        ServiceServletProxy.getDefault().request(format, parameters, userKey, new ServiceServletProxy.Callback<SendResult>() {

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                isSave =false;
            }

            @Override
            public void success(SendResult interiminfo) {
                if (interiminfo == null) {
                    isSave =false;
                    return;
                }
                if ("true".equals(interiminfo.getProcessResult())) {
                    finishShowWarnnning();
                } else {
                    Toast.makeText(AddWorkScheduleActivity.this,interiminfo.getErrorMessage(),Toast.LENGTH_SHORT).show();
                    isSave =false;
                }
            }
        });
    }
}
