/*
 * Loads one calendar event by the id passed in the intent and shows its content, start and end
 * time and two reminder choices. Edits are saved back with an update request, while a local alarm
 * is scheduled or cancelled for each reminder slot. The detail request's success callback installs
 * all click handlers and then, by the state string from the intent, locks or removes some of them,
 * so what the user may edit depends on that state. Local alarm ids are kept in StwPreferences: one
 * counter under the key held in clock, and one id per eventId plus slot number. The
 * check-consultation button either opens a web page or starts a chain of requests (chat account,
 * patient info, contact name, order state). That chain ends in opening a chat or an outgoing video
 * call, and isGo keeps it from running twice.
 */
package com.garveria.jsz.safedoctor.schedule.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.RunInAppAction;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.entity.Patient;
import com.garveria.jsz.safedoctor.schedule.entity.ScheduleDetail;
import com.garveria.jsz.safedoctor.schedule.widget.ChooseTimeDialog;
import com.garveria.jsz.safedoctor.schedule.widget.PickTimeView;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.ScreenUtils;
import com.garveria.jsz.safedoctor.utils.PermissionChecker;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.WeekDateUtil;
import com.garveria.jsz.safedoctor.view.QiutSelfDialog;
import com.garveria.jsz.safedoctor.view.SelectWarnDialog;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.DoctorP2PSessionCustomization;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.ActionUtils;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.OpenAvChatAction;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.garveria.jsz.safedoctor.clock.AlarmScheduler;

/**
 * @classname   ：ScheduleDetailActivity
 * @description :日程修改界面
 **/
public class ScheduleDetailActivity extends BaseActivity {
    private static final String TAG = ScheduleDetailActivity.class.getSimpleName();
    /**
     * Serves both as the label shown in the reminder rows and as the value sent to the server when
     * no reminder is chosen, so setReminderText and setReminderParameter both match on this exact
     * text.
     */
    private static String NOPROMPT = "不提醒";
    /**
     * Reminder offsets are minutes before the start, sent as strings; for example 10080 is 7 × 24
     * × 60 and 2880 is 2 × 24 × 60.
     */
    private static String ONEWEEK = "10080";
    private static String TWODAY = "2880";
    private static String ONEDAY = "1440";
    private static String ONEHOUR = "60";
    private static String THIRTYMINUTES = "30";
    private static String FIFTEENMINUTES = "15";
    private static String TENMINUTES = "10";
    private static String FIVEMINUTES = "5";
    /**
     * Zero minutes: the reminder fires at the start time itself.
     */
    private static String BEGINACTIVITY = "0";
    private RelativeLayout warn_RL;//提醒布局
    private RelativeLayout second_warn_RL;//第二次提醒布局
    private RelativeLayout start_RL;//开始时间
    private RelativeLayout end_RL;//结束时间
    private String eventId;//事件id
    private TextView content_TextView;//内容
    private TextView check_consultation_TextView;//查看咨询
    private TextView appointTime_TextView;//开始时间显示
    private TextView appointTime_end_TextView;//结束时间显示
    private TextView warn_TextView;//提醒
    private TextView warn_second_TextView;//第二次提醒
    private ImageView icon_row_start_ImageView;//开始时间右箭头
    private ImageView icon_row_end_ImageView;//结束时间右箭头
    private ImageView icon_row_warn_ImageView;//提醒右箭头
    private ImageView icon_row_warn_second_ImageView;//第二次提醒右箭头
    private ChooseTimeDialog mChooseTimeDialog;//时间选择器
    private TextView mTimeTextView;//当前选择的时间显示
    private FrameLayout ll_progress;//progressbar布局
    /**
     * Compared against four literal values in the detail callback and in onKeyDown; any other
     * value, null included, falls through to the branch that leaves every row editable.
     */
    private String state;//当前状态 待咨询 已完成 已过期 服务中
    /**
     * Preference key, not an id: the int stored under it is the last alarm id handed out, and
     * setOnClock raises it by one for each new slot. Being static, it is shared by every instance.
     */
    private static String clock = "initclockid";//闹钟id
    private String portraitUri;//患者头像
    /**
     * Epoch millis of the event start, parsed from the server's beginTime; every reminder offset
     * is subtracted from it. It stays 0 until a detail has been parsed.
     */
    private long startTime;//日程开始时间
    /**
     * Built as the start time text plus ";" plus the content, for example "09:30;<content>", and
     * used as the start of every alarm message.
     */
    private String tips;//提示内容

    /**
     * Set when either reminder dialog is opened, even if it is then cancelled; only read by the
     * back handling in the 待咨询 state.
     */
    private boolean isEditor = false;//是否编辑过

    private static SessionCustomization p2pCustomization;

    @Override
    protected void initData() {
        // state and eventId come from the launching intent; onRestart needs both again to repeat
        // the request.
        Intent intent = getIntent();
        state = intent.getStringExtra("state");
        eventId = intent.getStringExtra("eventId");
        getMedicalStaffCalendarAndReminderDetail(eventId, state);
    }

    @Override
    protected String getSaveName() {
        return "保存";
    }

    @Override
    protected boolean getshowSave() {
        return true;
    }

    private TextView tv_title_bar_right;
    private ImageView iv_title_bar_left;

    /**
     * Binds the widgets that the detail callback and the click handlers later dereference, so
     * these fields must be set before that callback runs.
     */
    @Override
    public void initView(View view) {
        content_TextView = (TextView) findViewById(R.id.content_TextView);
        appointTime_TextView = (TextView) findViewById(R.id.appointTime_TextView);
        appointTime_end_TextView = (TextView) findViewById(R.id.appointTime_end_TextView);
        warn_TextView = (TextView) findViewById(R.id.warn_TextView);
        warn_second_TextView = (TextView) findViewById(R.id.warn_second_TextView);
        start_RL = (RelativeLayout) findViewById(R.id.start_RL);
        end_RL = (RelativeLayout) findViewById(R.id.end_RL);
        warn_RL = (RelativeLayout) findViewById(R.id.warn_RL);
        second_warn_RL = (RelativeLayout) findViewById(R.id.second_warn_RL);
        check_consultation_TextView = (TextView) findViewById(R.id.check_consultation_TextView);
        icon_row_start_ImageView = (ImageView) findViewById(R.id.icon_row_start_ImageView);
        icon_row_end_ImageView = (ImageView) findViewById(R.id.icon_row_end_ImageView);
        ll_progress = (FrameLayout) findViewById(R.id.ll_progress);
        icon_row_start_ImageView = (ImageView) findViewById(R.id.icon_row_start_ImageView);
        icon_row_end_ImageView = (ImageView) findViewById(R.id.icon_row_end_ImageView);
        icon_row_warn_ImageView = (ImageView) findViewById(R.id.icon_row_warn_ImageView);
        icon_row_warn_second_ImageView = (ImageView) findViewById(R.id.icon_row_warn_second_ImageView);
        iv_title_bar_left = (ImageView) findViewById(R.id.iv_top_back);
        tv_title_bar_right = (TextView) findViewById(R.id.tv_top_save);
    }

    /**
     * 初始化点击事件
     *
     * @param detail
     */
    private void initClickListener(final ScheduleDetail detail) {
        // Called from the detail success callback, so these handlers exist only after a detail is
        // parsed; the state branches there then replace or clear some of them, which is why this
        // must run before those branches.
        iv_title_bar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_title_bar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so repeated taps send one update; it is re-enabled on a time
                // parse failure, on an update error or empty reply, or when the server reports
                // failure, while success closes the screen.
                tv_title_bar_right.setClickable(false);
                String content_TextView_str = content_TextView.getText().toString().trim();
                String warn_TextView_str = warn_TextView.getText().toString().trim();
                String appointTime_TextView_str = appointTime_TextView.getText().toString().trim();
                String startTime = "";
                String appointTime_end_TextView_str = appointTime_end_TextView.getText().toString().trim();
                String endTime = "";
                // Reminder ids are taken from the loaded detail and sent back unchanged; only the
                // reminder values are rebuilt from the rows.
                String reminderId1 = detail.getReminderId1();
                String reminderId2 = detail.getReminderId2();
                try {
                    // Turns the displayed "yyyy年MM月dd日EEEHH:mm" text back into the server format.
                    // On a parse failure the progress bar is hidden, the button re-enabled and
                    // nothing is sent; the reminders below are still set.
                    startTime = WeekDateUtil.reformatDate(appointTime_TextView_str, "yyyy年MM月dd日EEEHH:mm", "yyyy-MM-dd HH:mm");
                    endTime = WeekDateUtil.reformatDate(appointTime_end_TextView_str, "yyyy年MM月dd日EEEHH:mm", "yyyy-MM-dd HH:mm");
                } catch (ParseException e) {
                    e.printStackTrace();
                    ll_progress.setVisibility(View.GONE);
                    tv_title_bar_right.setClickable(true);
                    startTime = null;
                }
                String warn_second_TextView_str = warn_second_TextView.getText().toString().trim();

                // Besides mapping the row text to its server value, each call schedules or cancels
                // the local alarm for its slot, 1 or 2, and the slot number becomes part of the
                // preferences key eventId + slot.
                String reminder1 = setReminderParameter(warn_TextView_str, 1);
                String reminder2 = setReminderParameter(warn_second_TextView_str, 2);
                if (startTime == null) {
                    return;
                }

                updateMedicalStaffCalendarAndReminder(eventId, content_TextView_str, startTime, endTime, reminderId1, reminderId2, reminder1, reminder2);
            }
        });

        start_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both time rows share one dialog; this field tells its confirm button which row
                // to write into.
                mTimeTextView = appointTime_TextView;
                showTimeDialog();
            }
        });

        end_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTimeTextView = appointTime_end_TextView;
                showTimeDialog();
            }
        });

        warn_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the screen as edited as soon as the dialog opens, whether or not a new
                // value is picked.
                isEditor = true;
                showWarnDialog("提醒", warn_TextView);
            }
        });

        second_warn_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEditor = true;
                showWarnDialog("第二次提醒", warn_second_TextView);
            }
        });
    }

    /**
     * 提醒的弹出框
     *
     * @param title
     * @param warn_TextView
     */
    private void showWarnDialog(String title, final TextView warn_TextView) {
        // Each entry must equal a case label in setReminderParameter and a label produced by
        // setReminderText, since the rows store and compare only this text.
        final List<String> dataList = new ArrayList<>();
        dataList.add(NOPROMPT);
        dataList.add("活动开始时");
        dataList.add("5分钟前");
        dataList.add("10分钟前");
        dataList.add("15分钟前");
        dataList.add("30分钟前");
        dataList.add("1小时前");
        dataList.add("1天前");
        dataList.add("2天前");
        dataList.add("1周前");

        final SelectWarnDialog selectWarnDialog = new SelectWarnDialog(ScheduleDetailActivity.this, dataList,
                SelectWarnDialog.Selection.SINGLE, R.drawable.gou_selector, 16.0f, 10);
        selectWarnDialog.setSelectListener(new SelectWarnDialog.SingleSelectListener() {
            @Override
            public void sendSelectedmsg(String selectedList) {
                // The selection is copied into the row only when it exactly equals one of the
                // entries; any other string leaves the row unchanged.
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).equals(selectedList)) {
                        //赋值
                        warn_TextView.setText(selectedList);
                        break;
                    }
                }

            }
        });
        // Shown first, then given its title, clear text and the current row text as the
        // preselected entry.
        selectWarnDialog.show();
        /**
         * 设置标题
         */
        selectWarnDialog.setTitle(title);
        /**
         * 设置清除按钮的文字
         */
        selectWarnDialog.setClearText("取消");
        /**
         * 设置选中的 item
         */
        selectWarnDialog.setSelected(warn_TextView.getText().toString().trim());
        selectWarnDialog.setTvClearISShow(true);

        Window windows = selectWarnDialog.getWindow();
        /**
         * 显示在屏幕底部
         */
        windows.setGravity(Gravity.BOTTOM);

    }

    /**
     * 时间选择器的弹出框
     */
    private void showTimeDialog() {
        // A new dialog is built on every tap; the picker starts at the current time, not at the
        // row's existing value, and nothing is written to the row until confirm.
        mChooseTimeDialog = new ChooseTimeDialog(this, R.layout.schedule_choose_time_dialog);
        mChooseTimeDialog.show();
        final TextView tv_title = (TextView) mChooseTimeDialog.findViewById(R.id.tv_title);
        TextView tv_cancle = (TextView) mChooseTimeDialog.findViewById(R.id.tv_cancle);
        TextView tv_ensure = (TextView) mChooseTimeDialog.findViewById(R.id.tv_ensure);
        final PickTimeView pickTime = (PickTimeView) mChooseTimeDialog.findViewById(R.id.pickTime);
        pickTime.setViewType(2);
        // The title first shows getCurrentDate, with spaces between date, weekday and time; the
        // confirm handler strips them.
        tv_title.setText(getCurrentDate());
        try {
            // Parses with the same pattern getCurrentDate formats with, so the round trip gives
            // the picker the current minute; a parse failure is only logged.
            pickTime.setTimeMillis(WeekDateUtil.parseMillis(getCurrentDate(), "yyyy年MM月dd日 EEE HH:mm"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        pickTime.setOnSelectedChangeListener(new PickTimeView.onSelectedChangeListener() {
            @Override
            public void onSelected(PickTimeView view, long time) {
                if (view == pickTime) {
                    // Rebuilds the title from the picked millis: the "yyyy-MM-dd EEE HH:mm" text
                    // is split at spaces into date, weekday and time, and the date at dashes,
                    // giving "yyyy年MM月dd日" followed by weekday and time with no spaces.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd EEE HH:mm");
                    String format = sdf.format(time);
                    String[] split = format.split(" ");
                    String year = split[0].split("-")[0];
                    String month = split[0].split("-")[1];
                    String day = split[0].split("-")[2];
                    tv_title.setText(year + "年" + month + "月" + day + "日" + split[1] + split[2]);
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseTimeDialog.dismiss();
            }
        });
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing spaces makes the row text match "yyyy年MM月dd日EEEHH:mm", the pattern the
                // save handler parses.
                mTimeTextView.setText(tv_title.getText().toString().replace(" ", ""));
                mChooseTimeDialog.dismiss();
            }
        });
    }

    /**
     * 获得当前日期
     */
    public static String getCurrentDate() {
        // Formats with the default locale and time zone, so the weekday text follows the device
        // language.
        Date d = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 EEE HH:mm");
        return df.format(d);
    }

    /**
     * 获得医护人员日程的详细内容
     */
    public void getMedicalStaffCalendarAndReminderDetail(String eventId, final String state) {
        // Shown during the request; each callback path below hides it.
        ll_progress.setVisibility(View.VISIBLE);
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        final String token = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        // The token goes in the query string and the event id in the JSON body, which
        // ServiceServletProxy sends with the stored secret key.
        String serverUri = "module=STW&action=MedicalStaffCalendar&method=getMedicalStaffCalendarAndReminderDetail&token=" + token;
        JSONObject p = new JSONObject();
        p.put("eventId", eventId);
        ServiceServletProxy.getDefault().request(serverUri, p, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                ll_progress.setVisibility(View.GONE);
            }

            @Override
            public void success(JSONObject jsonObject) {
                // A null or empty reply stops here, before initClickListener, so this class
                // installs no click handlers for that load.
                if (null == jsonObject || jsonObject.size() == 0) {
                    ll_progress.setVisibility(View.GONE);
                    return;
                }
                ll_progress.setVisibility(View.GONE);
                try {
                    // Serialising the reply and parsing it again lets fastjson bind its fields
                    // onto ScheduleDetail.
                    final ScheduleDetail detail = JSON.parseObject(JSON.toJSONString(jsonObject), ScheduleDetail.class);
                    try {
                        // beginTime and endTime are expected as three space-separated parts: date
                        // "yyyy-MM-dd", weekday and "HH:mm". Any other shape throws here and the
                        // inner catch only logs it, leaving the rows as they were while the
                        // handlers below are still installed.
                        String[] startTime_str = detail.getBeginTime().split(" ");
                        String year1 = startTime_str[0].split("-")[0];
                        String month1 = startTime_str[0].split("-")[1];
                        String day1 = startTime_str[0].split("-")[2];
                        String[] endTime_str = detail.getEndTime().split(" ");
                        String year2 = endTime_str[0].split("-")[0];
                        String month2 = endTime_str[0].split("-")[1];
                        String day2 = endTime_str[0].split("-")[2];
                        //存下开始时间
                        startTime = WeekDateUtil.parseMillis(startTime_str[0] + " " + startTime_str[2], "yyyy-MM-dd HH:mm");
                        tips = startTime_str[2] + ";" + detail.getContent();
                        content_TextView.setText(detail.getContent());
                        // Shown as "yyyy年MM月dd日" plus weekday plus time with no separators, the
                        // shape the save handler parses back with "yyyy年MM月dd日EEEHH:mm".
                        appointTime_TextView.setText(year1 + "年" + month1 + "月" + day1 + "日" + startTime_str[1] + startTime_str[2]);
                        appointTime_end_TextView.setText(year2 + "年" + month2 + "月" + day2 + "日" + endTime_str[1] + endTime_str[2]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Handlers go in first and the state branches below override them; reversing
                    // the order would re-enable rows that a state locks.
                    initClickListener(detail);
                    // Maps the server codes to row labels; a null code throws NullPointerException
                    // from the String switch, which the outer catch absorbs, skipping the state
                    // handling below.
                    setReminderText(detail.getReminder1(), warn_TextView);
                    setReminderText(detail.getReminder2(), warn_second_TextView);

                    // Waiting state: times are locked, reminders stay editable, and the back arrow
                    // asks before leaving if a reminder dialog was opened.
                    if ("待咨询".equals(state)) {
                        content_TextView.setTextColor(Color.parseColor("#b1b1b1"));
                        icon_row_start_ImageView.setVisibility(View.INVISIBLE);
                        icon_row_end_ImageView.setVisibility(View.INVISIBLE);
                        start_RL.setOnClickListener(null);
                        end_RL.setOnClickListener(null);
                        iv_title_bar_left.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isEditor) {
                                    showGoAwayDialog();
                                } else {
                                    finish();
                                }
                            }
                        });
                        check_consultation_TextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkConsultation(detail);
                            }
                        });
                    } else if ("服务中".equals(state)) {
                        // In-service state: both reminder rows show fixed defaults, "10分钟前" and
                        // "不提醒", replacing the loaded values; every row is locked and the save
                        // button only closes the screen without sending.
                        content_TextView.setTextColor(Color.parseColor("#b1b1b1"));
                        //设置默认提醒
                        warn_TextView.setText("10分钟前");
                        warn_second_TextView.setText("不提醒");

                        warn_TextView.setTextColor(Color.parseColor("#b1b1b1"));
                        warn_second_TextView.setTextColor(Color.parseColor("#b1b1b1"));

                        icon_row_start_ImageView.setVisibility(View.INVISIBLE);
                        icon_row_end_ImageView.setVisibility(View.INVISIBLE);
                        icon_row_warn_ImageView.setVisibility(View.INVISIBLE);
                        icon_row_warn_second_ImageView.setVisibility(View.INVISIBLE);
                        start_RL.setOnClickListener(null);
                        end_RL.setOnClickListener(null);
                        warn_RL.setOnClickListener(null);
                        second_warn_RL.setOnClickListener(null);
                        tv_title_bar_right.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });

                        check_consultation_TextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkConsultation(detail);
                            }
                        });
                    } else if ("已完成".equals(state) || "已过期".equals(state)) {
                        // Completed or expired: locked as in the in-service state, and the
                        // consultation button is also greyed out and given no handler.
                        content_TextView.setTextColor(Color.parseColor("#b1b1b1"));
                        //设置默认提醒
                        warn_TextView.setText("10分钟前");
                        warn_second_TextView.setText("不提醒");

                        warn_TextView.setTextColor(Color.parseColor("#b1b1b1"));
                        warn_second_TextView.setTextColor(Color.parseColor("#b1b1b1"));

                        icon_row_start_ImageView.setVisibility(View.INVISIBLE);
                        icon_row_end_ImageView.setVisibility(View.INVISIBLE);
                        icon_row_warn_ImageView.setVisibility(View.INVISIBLE);
                        icon_row_warn_second_ImageView.setVisibility(View.INVISIBLE);
                        start_RL.setOnClickListener(null);
                        end_RL.setOnClickListener(null);
                        warn_RL.setOnClickListener(null);
                        second_warn_RL.setOnClickListener(null);

                        check_consultation_TextView.setTextColor(Color.parseColor("#b1b1b1"));
                        check_consultation_TextView.setBackgroundColor(Color.parseColor("#ebebeb"));
                        check_consultation_TextView.setOnClickListener(null);
                        tv_title_bar_right.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    } else {
                        // Any other state, null included, keeps every handler from
                        // initClickListener and only disables the consultation button.
                        check_consultation_TextView.setTextColor(Color.parseColor("#b1b1b1"));
                        check_consultation_TextView.setBackgroundColor(Color.parseColor("#ebebeb"));
                        check_consultation_TextView.setOnClickListener(null);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Inverse of setReminderParameter: turns a server reminder code in minutes into its row label,
     * for example "60" into "1小时前"; a code with no case leaves the row text unchanged.
     */
    private void setReminderText(String s, TextView textView) {
        switch (s) {
            case "10080":
                textView.setText("1周前");
                break;
            case "1440":
                textView.setText("1天前");
                break;
            case "2880":
                textView.setText("2天前");
                break;
            case "60":
                textView.setText("1小时前");
                break;
            case "30":
                textView.setText("30分钟前");
                break;
            case "15":
                textView.setText("15分钟前");
                break;
            case "10":
                textView.setText("10分钟前");
                break;
            case "5":
                textView.setText("5分钟前");
                break;
            case "0":
                textView.setText("活动开始时");
                break;
            case "不提醒":
                textView.setText("不提醒");
                break;

        }
    }

    /**
     * 编辑内容未保存时的离开提示框
     */
    private void showGoAwayDialog() {
        // Asked only from the waiting state when isEditor is set; confirming finishes the
        // activity, while the cancel callback does nothing itself.
        final QiutSelfDialog dialog = new QiutSelfDialog(this);
        dialog.setTitle("温馨提示");
        dialog.setMessage("您编辑的内容尚未保存，确定离开吗？");
        dialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                finish();
            }
        });
        dialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
            }
        });
        dialog.show();
    }

    /**
     * 获取修改完成之后的参数值 1天前 1440   1小时前 60   30分钟前 30    15分钟前 15   10分钟前 10   5分钟前 5   活动开始时 0
     *
     * @param s
     * @param i
     * @return
     */
    private String setReminderParameter(String s, int i) {
        // Stays empty unless the text matches a case, so an unknown label is sent as "" and
        // schedules nothing.
        String value = "";
        // The last handed-out alarm id, 0 when none was ever stored, turned into a string and
        // parsed back at each use.
        String clockid = com.garveria.jsz.safedoctor.utils.StwPreferences.getInstance(this).getInt(clock, 0) + "";
        switch (s) {
            case "1周前":
                value = ONEWEEK;
                // Offsets are computed in int before being subtracted from the long start: 7 × 24
                // × 3600 × 1000 is 604,800,000, below Integer.MAX_VALUE (2,147,483,647), and it is
                // the largest offset here.
                setOnClock(Integer.parseInt(clockid), i, startTime - 7 * 24 * 3600 * 1000, tips);
                break;
            case "1天前":
                value = ONEDAY;
                setOnClock(Integer.parseInt(clockid), i, startTime - 24 * 3600 * 1000, tips);
                break;
            case "2天前":
                value = TWODAY;
                setOnClock(Integer.parseInt(clockid), i, startTime - 2 * 24 * 3600 * 1000, tips);
                break;
            case "1小时前":
                value = ONEHOUR;
                setOnClock(Integer.parseInt(clockid), i, startTime - 3600 * 1000, tips);
                break;
            case "30分钟前":
                value = THIRTYMINUTES;
                setOnClock(Integer.parseInt(clockid), i, startTime - 30 * 60 * 1000, tips);
                break;
            case "15分钟前":
                value = FIFTEENMINUTES;
                setOnClock(Integer.parseInt(clockid), i, startTime - 15 * 60 * 1000, tips);
                break;
            case "10分钟前":
                value = TENMINUTES;
                setOnClock(Integer.parseInt(clockid), i, startTime - 10 * 60 * 1000, tips);
                break;
            case "5分钟前":
                value = FIVEMINUTES;
                setOnClock(Integer.parseInt(clockid), i, startTime - 5 * 60 * 1000, tips);
                break;
            case "活动开始时":
                value = BEGINACTIVITY;
                setOnClock(Integer.parseInt(clockid), i, startTime, tips);
                break;
            case "不提醒":
                value = NOPROMPT;
                // Cancels only when some alarm id was ever handed out and this slot has one
                // stored; the slot's id stays in preferences, so choosing a time again later
                // reuses it.
                if (!clockid.equals("0")) {
                    int oldClockid = com.garveria.jsz.safedoctor.utils.StwPreferences.getInstance(this).getInt(eventId + i, 0);
                    if (oldClockid != 0){//取消闹钟
                        AlarmScheduler.cancelAlarm(this, oldClockid);
                    }
                }
                break;
        }
        return value;
    }

    /**
     * Schedules the alarm for one slot at the given time, reusing the slot's stored id or else
     * taking the counter plus one. For example, with the counter at 4 and no id yet for slot 1, id
     * 5 is used and stored under both the counter key and eventId + "1". A time already in the
     * past returns before any id is handed out or stored.
     */
    private void setOnClock(int minClockid, int c, long time, String tips) {
        int temClockid = com.garveria.jsz.safedoctor.utils.StwPreferences.getInstance(this).getInt(eventId + c, 0);
        if (time - System.currentTimeMillis() < 0) {
            return;
        }
        // The alarm text is tips followed by ";", the event id and the slot number, for example
        // "09:30;<content>;<eventId>1".
        if (temClockid != 0)
            AlarmScheduler.setAlarm(ScheduleDetailActivity.this, 0, time, temClockid, tips + ";" + eventId + c, 2);
        else {
            int newid = minClockid + 1;
            AlarmScheduler.setAlarm(ScheduleDetailActivity.this, 0, time, newid, tips + ";" + eventId + c, 2);
            // Counter and slot id are written after scheduling, so the next new slot gets newid +
            // 1.
            StwPreferences.getInstance(this).putInt(clock, newid);
            StwPreferences.getInstance(this).putInt(eventId + c, newid);
        }
    }

    /**
     * 修改医护人员日程
     *
     * @param eventId             日程Id
     * @param content_TextView    日程内容
     * @param beginTime           开始时间
     * @param endTime             结束时间
     * @param reminderId1         提醒Id1
     * @param reminderId2         提醒Id2
     * @param reminder1_TextView  提醒时间1
     * @param reminder2_TextView  提醒时间2
     */
    public void updateMedicalStaffCalendarAndReminder(String eventId, String content_TextView, String beginTime
            , String endTime
            , String reminderId1, String reminderId2, String reminder1_TextView, String reminder2_TextView) {
        // The save button stays disabled until a callback below re-enables it or the screen
        // closes.
        ll_progress.setVisibility(View.VISIBLE);
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        final String token = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        // Same transport as the detail request: the token in the query, and every field in the
        // JSON body sent with the stored secret key.
        String serverUri = "module=STW&action=MedicalStaffCalendar&method=updateMedicalStaffCalendarAndReminder&token=" + token;
        JSONObject p = new JSONObject();
        p.put("eventId", eventId);
        p.put("content", content_TextView);
        p.put("beginTime", beginTime);
        p.put("endTime", endTime);
        p.put("reminderId1", reminderId1);
        p.put("reminderId2", reminderId2);
        p.put("reminder1", reminder1_TextView);
        p.put("reminder2", reminder2_TextView);
        ServiceServletProxy.getDefault().request(serverUri, p, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                ll_progress.setVisibility(View.GONE);
                tv_title_bar_right.setClickable(true);
            }

            @Override
            public void success(JSONObject jsonObject) {
                // An empty reply hides the progress and re-enables save without any message.
                if (null == jsonObject || jsonObject.size() == 0) {
                    ll_progress.setVisibility(View.GONE);
                    tv_title_bar_right.setClickable(true);
                    return;
                }
                ll_progress.setVisibility(View.GONE);
                String processResult = jsonObject.getString("processResult");
                // Only the literal text "true" in processResult counts as success; otherwise the
                // server's errorMessage is shown in a toast.
                if ("true".equals(processResult)) {
                    finish();
                } else {
                    tv_title_bar_right.setClickable(true);
                    String errorMessage = jsonObject.getString("errorMessage");
                    Toast.makeText(ScheduleDetailActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Keeps the consultation chain from starting twice. Set in getClientInfoByUserId, it is reset
     * only on the failure paths of the account and order-state requests, since the successful path
     * ends in handleCurrentConsultationOrderState, which finishes the activity.
     */
    boolean isGo = false;

    /**
     * 查看可能出现的情况
     * 查看咨询
     */
    private void checkConsultation(final ScheduleDetail detail) {
        detail.getType();//咨询类型
        String sendQuestionTime = detail.getSendQuestionTime();//提问时间
        boolean isSend = false;//是否发送问题

        // An empty or null question time sets isSend, which opens the web consultation page; a
        // present time opens the chat chain instead.
        if (TextUtils.isEmpty(sendQuestionTime)) {
            isSend = true;
        }
        // Expired or completed events do nothing here; in those states the button has no handler
        // anyway.
        if ("已过期".equals(state) || "已完成".equals(state)) {

        } else {
            if (isSend) {
                // The page address carries the session token, secret key, consultation record id,
                // order id, doctor id and device id as query parameters; this screen finishes
                // after starting it.
                String url = "https://app.example/web/mobile/consultation/consultBuyMedicine/index.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey +
                        "&recId=" + detail.getConsultationRecId() + "&orderId=" + detail.getOrderId() + "&doctorUserId=" + MyApplication.userId + "&deviceId=" + Constants.mdeviceId + "&consultationStateFlag=2";
                Intent intent = new Intent(this, NoTabWEBActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                finish();
            } else {
                // Starts the request chain: account id, then patient info, then contact name, then
                // order state.
                getClientInfoByUserId(detail.getPatientUserId(), detail.getPatientId(), detail.getPatientName());
            }
        }
    }

    /**
     * 获取关键的accid
     */
    private void getClientInfoByUserId(final String patientUserId, final String patientId, final String patientName) {
        // Drops taps while a chain is in flight.
        if (isGo) {
            return;
        }
        isGo = true;
        String secretKey = StwPreferences.getInstance(ScheduleDetailActivity.this).getString("secretKey", null);
        String token = StwPreferences.getInstance(ScheduleDetailActivity.this).getString("tokenId", null);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", patientUserId);
        // Requests the chat account id (accid) for the patient user; only a non-empty accid
        // continues to doGetPatientInfo, and every other outcome resets isGo.
        String serverUri = "module=STW&action=Netease&method=getClientInfoByUserId&token=" + token;
        ServiceServletProxy.getDefault().request(serverUri, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                isGo = false;
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject jsonObject) {
                if (null == jsonObject) {
                    isGo = false;
                    return;
                }
                String accid = jsonObject.getString("accid");
                if (accid != null && !"".equals(accid)) {
                    doGetPatientInfo(patientId, accid, patientName, patientUserId);
                } else {
                    isGo = false;
                }
            }
        });
    }

    /**
     * 获取当前咨询订单状态
     */
    private void getCurrentConsultationOrderState(final String patientId, final String accid, final String patientName, final String patientUserId) {
        // Asks for the current order state between this doctor and the patient; only a non-null
        // reply goes on to handleCurrentConsultationOrderState, and every failure resets isGo.
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        final String doctorId = StwPreferences.getInstance(this).getString("userId", null);
        String serverUri = "module=STW&action=ConsultationOrder&method=getCurrentConsultationOrderState&token=" + tokenId;
        JSONObject p = new JSONObject();
        p.put("patientId", patientId);
        p.put("doctorId", doctorId);
        p.put("dateOrPatient", "2");
        ServiceServletProxy.getDefault().request(serverUri, p, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                isGo = false;
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject jsonObject) {
                if (null == jsonObject) {
                    isGo = false;
                    return;
                }
                handleCurrentConsultationOrderState(patientId, accid, patientName, jsonObject, patientUserId);
            }
        });
    }

    /**
     * 查询患者的联系人信息 主要是名称
     */
    private void getPatientContact(String patientId, final String accid, final String patientName, final String patientUserId) {
        // Fetches the name shown in chat; every outcome, error included, continues to
        // getCurrentConsultationOrderState, so this step can only change the name.
        String tokenId = StwPreferences.getInstance(ScheduleDetailActivity.this).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(ScheduleDetailActivity.this).getString(Constants.SecretKey, null);
        String serverUri = "module=STW&action=User&method=getPatientContact&token=" + tokenId;
        JSONObject p = new JSONObject();
        p.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(serverUri, p, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                getCurrentConsultationOrderState(patientId, accid, patientName, patientUserId);
            }

            @Override
            public void success(JSONObject jsonObject) {
                if (null == jsonObject) {
                    getCurrentConsultationOrderState(patientId, accid, patientName, patientUserId);
                    return;
                }
                String userStatus = jsonObject.getString("userStatus");
                // This local shadows the parameter, so both branches pass the server's name; when
                // userStatus is "2" the relation is appended, for example name "A" and relation
                // "R" give "A的R".
                String patientName = jsonObject.getString("patientName");
                String contactPatientRel = jsonObject.getString("contactPatientRel");
                if ("2".equals(userStatus)) {
                    getCurrentConsultationOrderState(patientId, accid, patientName + "的" + contactPatientRel, patientUserId);
                } else {
                    getCurrentConsultationOrderState(patientId, accid, patientName, patientUserId);
                }
            }
        });
    }

    /**
     * Fetches the patient to keep the portrait URI for the chat actions; error, null and success
     * all continue to getPatientContact, so a failure here only leaves portraitUri as it was.
     */
    private void doGetPatientInfo(final String patientId, final String contactId, final String patientName, final String patientUserId) {
        String tokenId = StwPreferences.getInstance(ScheduleDetailActivity.this).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(ScheduleDetailActivity.this).getString(Constants.SecretKey, null);
        String docId = StwPreferences.getInstance(ScheduleDetailActivity.this).getString("userId", null);
        String url = "module=STW&action=Patient&method=getPatientInfo&token=" + tokenId;
        JSONObject jsonobject = new JSONObject();
        jsonobject.put("patientId", patientId);
        jsonobject.put("doctorUserId", docId);
        ServiceServletProxy.getDefault().request(url, jsonobject, secretKey, new ServiceServletProxy.Callback<Patient>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                getPatientContact(patientId, contactId, patientName, patientUserId);
            }

            @Override
            public void success(Patient obj) {
                if (null == obj) {
                    getPatientContact(patientId, contactId, patientName, patientUserId);
                    return;
                }
                portraitUri = obj.getPortraitUri();
                getPatientContact(patientId, contactId, patientName, patientUserId);
            }
        });
    }


    /**
     * 处理当前会话状态
     */
    private void handleCurrentConsultationOrderState(final String patientId, final String accid, final String patientName, JSONObject jsonObject, String patientUserId) {

        // Reads the order state and opens the chat session for accid with a customization carrying
        // the portrait actions, patient, name, order id and record id.
        String userType = StwPreferences.getInstance(this).getString(Constants.UserType, null);

        try {
            String textConsultationState = jsonObject.getString("textConsultationState");//文字咨询状态
            String jobTitleCode = jsonObject.getString("jobTitleCode");
            String voiceConsultationState = jsonObject.getString("voiceConsultationState");//语音咨询状态
            String videoConsultationState = jsonObject.getString("videoConsultationState");//视频咨询状态
            String appointmentTime = jsonObject.getString("appointmentTime");
            String nowTime = jsonObject.getString("nowTime");
            String confirmTime = jsonObject.getString("confirmTime");
            final String orderId = jsonObject.getString("orderId");//订单id
            final String recId = jsonObject.getString("consultationRecId");//问诊记录id
            String countdown = jsonObject.getString("countdown");//倒计时
            String overTime = jsonObject.getString("overTime");//过期时间

            // Clears the unread count of the one-to-one session before it is opened.
            NIMClient.getService(MsgService.class).clearUnreadCount(accid, SessionTypeEnum.P2P);
            DoctorP2PSessionCustomization p2pCustomization = new DoctorP2PSessionCustomization(this, userType);
            ArrayList<RunInAppAction> runInAppActions = ActionUtils.getActions(portraitUri);
            p2pCustomization.setPatientId(patientId);
            p2pCustomization.setRunInAppActions(runInAppActions);
            p2pCustomization.setPatientName(patientName);
            p2pCustomization.setBaseMyaction(new OpenAvChatAction());
            p2pCustomization.setConsultationRecId(recId);
            p2pCustomization.setOrderId(orderId);
            p2pCustomization.setPatientUserId(patientUserId);

            // State "4" in video or voice picks the branch. A large screen with video goes through
            // the time checks in compareNowAndAppointTimeHalfHour instead of opening chat here.
            // Small-screen video opens chat as type 2; voice and all other cases open it as type
            // 3.
            if ("4".equals(videoConsultationState)) {
                // countdown is turned into the session's overtime by ActionUtils.passParameters.
                long time = ActionUtils.passParameters(countdown);
                if (ScreenUtils.isLargeScreen(this)) {
                    p2pCustomization.setType(2);
                    p2pCustomization.setOverTime(time);
                    compareNowAndAppointTimeHalfHour(accid, p2pCustomization);
                } else {
                    p2pCustomization.setType(2);
                    p2pCustomization.setOverTime(time);
                    NimUIKit.startChatting(ScheduleDetailActivity.this, p2pCustomization, accid);
                }
            } else if ("4".equals(voiceConsultationState)) {
                long time = ActionUtils.passParameters(countdown);
                p2pCustomization.setType(3);
                p2pCustomization.setOverTime(time);
                NimUIKit.startChatting(ScheduleDetailActivity.this, p2pCustomization, accid);
            } else {
                long time = ActionUtils.passParameters(countdown);
                p2pCustomization.setType(3);
                p2pCustomization.setOverTime(time);
                NimUIKit.startChatting(ScheduleDetailActivity.this, p2pCustomization, accid);
            }
            // Runs right after the branch, also on the large-screen path where the compare request
            // is still pending; that request's callbacks use this activity as context.
            finish();
        } catch (Exception e) {
            // Any exception while reading the reply or building the session is logged, and the
            // activity stays open.
            e.printStackTrace();
        }
    }

    /**
     * 比较当前时间与预约时间
     */
    private void compareNowAndAppointTimeHalfHour(final String accid, final DoctorP2PSessionCustomization p2pCustomization) {
        // First large-screen check: a "true" result moves on to compareNowAndAppointTime with call
        // type 2 and source 1. Any other result opens chat as type 3, and a request error only
        // logs, so nothing opens.
        String token = StwPreferences.getInstance(this).getString("tokenId", null);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String doctorUserId = StwPreferences.getInstance(this).getString(Constants.UserType, null);
        String serverUri = "module=STW&action=ConsultationOrder&method=compareNowAndAppointTimeHalfHour&token=" + token;
        JSONObject p = new JSONObject();
        p.put("orderId", p2pCustomization.getOrderId());
        ServiceServletProxy.getDefault().request(serverUri, p, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject jsonObject) {
                String result = jsonObject == null ? null : jsonObject.getString("result");
                if ("true".equals(result)) {
                    p2pCustomization.setType(3);
                    compareNowAndAppointTime(accid, 2, 1, p2pCustomization);
                } else {
                    p2pCustomization.setType(3);
                    NimUIKit.startChatting(ScheduleDetailActivity.this, p2pCustomization, accid);
                }
            }
        });
    }

    /**
     * Second check: "true" goes on to doGetHaveUseTime with the same call type and source; any
     * other result opens chat as type 3, and an error only logs.
     */
    private void compareNowAndAppointTime(final String accid, final int callType, final int source, final SessionCustomization p2pCustomization) {
        String token = StwPreferences.getInstance(this).getString("tokenId", null);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String serverUri = "module=STW&action=ConsultationOrder&method=compareNowAndAppointTime&token=" + token;
        JSONObject p = new JSONObject();
        p.put("orderId", p2pCustomization.getOrderId());
        ServiceServletProxy.getDefault().request(serverUri, p, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject jsonObject) {
                String result = jsonObject == null ? null : jsonObject.getString("result");
                if ("true".equals(result)) {
                    doGetHaveUseTime(accid, callType, source, p2pCustomization);
                } else {
                    p2pCustomization.setType(3);
                    NimUIKit.startChatting(ScheduleDetailActivity.this, p2pCustomization, accid);
                }
            }
        });
    }

    /**
     * 比较已使用时间 是否超过总时间
     */
    private void doGetHaveUseTime(final String accid, final int callType, final int source, final SessionCustomization p2pCustomization) {
        // Microphone then camera permission are checked before any request; a missing one shows a
        // toast and stops.
        if (!PermissionChecker.isMicrophoneAvailable()) {
            Toast.makeText(this, "您现在没有麦克风权限，请前往设置权限管理打开麦克风权限", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!PermissionChecker.isCameraAvailable()) {
            Toast.makeText(this, "您现在没有相机权限，请前往设置权限管理打开相机权限", Toast.LENGTH_SHORT).show();
            return;
        }
        String userType = StwPreferences.getInstance(this).getString(Constants.UserType, null);
        String url;
        // Asks for the duration totals of category 2 between this patient and doctor.
        url = "module=STW&action=ConsultationVoice&method=getConsultationTotalDurationByType&token=" + MyApplication.tokenId;
        JSONObject p = new JSONObject();
        p.put("patientId", p2pCustomization.getPatientId());
        p.put("doctorId", MyApplication.userId);
        p.put("category", 2);
        ServiceServletProxy.getDefault().request(url, p, MyApplication.secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject jsonObject) {
                if (null == jsonObject) {
                    return;
                }
                try {
                    String totalDurationStr = jsonObject.getString("totalDuration");
                    String durationStr = jsonObject.getString("duration");
                    int totalDuration = Integer.parseInt(totalDurationStr);
                    int duration = Integer.parseInt(durationStr);

                    // Remaining time is duration minus totalDuration; for example duration 900 and
                    // totalDuration 300 start a call with "600", while a totalDuration of 900 or
                    // more opens chat as type 3.
                    int time = duration - totalDuration;
                    if (totalDuration >= duration) {
                        p2pCustomization.setType(3);
                        NimUIKit.startChatting(ScheduleDetailActivity.this, p2pCustomization, accid);
                    } else {
                        AVChatKit.outgoingCall(ScheduleDetailActivity.this, accid, p2pCustomization.getPatientName(), callType, source
                                , String.valueOf(time), p2pCustomization.getPatientId(), p2pCustomization.getPatientUserId(), p2pCustomization, p2pCustomization.getBaseMyaction());
                    }

                } catch (Exception e) {
                    // Missing or non-numeric values throw from parseInt and are only logged, so
                    // neither chat nor call starts.
                    Log.error(this, e);
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is reported as handled; other keys keep the default result. Back follows
        // the same rule as the title back arrow in the waiting state.
        boolean handled = super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("待咨询".equals(state)) {
                if (isEditor) {
                    showGoAwayDialog();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
        return keyCode == KeyEvent.KEYCODE_BACK || handled;
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_schedule_detail;
    }

    @Override
    public String getTitleName() {
        return "日程详情";
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the event on every return to this screen. This reinstalls the handlers and state
        // locks and replaces the row text with the server values, so unsaved edits in the rows are
        // overwritten when the parse succeeds.
        getMedicalStaffCalendarAndReminderDetail(eventId, state);
    }

}
