package com.garveria.jsz.safedoctor.activity;

import android.text.method.KeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.WeekDateUtil;
import com.garveria.jsz.safedoctor.view.SelectDataDialog;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Follow-up record form. Every date and time field is filled through a popup picker or a
 * single-choice dialog built in initRLDialog.
 */
public class FollowUpRecordsActivity extends BaseActivity {

    /**
     * Holds the key listener that lets the hospital name field take typing. It is put back when
     * the user switches away from 本院 after the field was locked. If it is still null at that
     * point, the field stays non-editable.
     */
    private KeyListener etHospitalListener;

    private TextView tvDate;
    private TextView tvMin;
    private TextView tvHospital;
    //医院名称
    private EditText etHospitalName;


    private TimePickerView pvTime;
    private TimePickerView pvTime2;
    private TimePickerView pvTime3;
    private TimePickerView pvPost_operation_date;
    private TimePickerView pvPost_operation_use_date;
    private TimePickerView pvBlood_flow_chooseDate;
    private TimePickerView pvVenous_pressure_chooseDate;


    private TextView tv_post_operation_date;
    private TextView tv_post_operation_use_date;
    private TextView blood_flow_chooseDate;
    private TextView venous_pressure_chooseDate;

    private RelativeLayout rlNextInterviewTime;
    private TextView tvNextInterviewTime;

    private SelectDataDialog select;
    private List<String> list = new ArrayList<>();


    private RelativeLayout rlDate;
    private RelativeLayout rlMin;
    private RelativeLayout rlHospital;
    private RelativeLayout rl_post_operation_date;
    private RelativeLayout rl_post_operation_use_date;
    /**
     * Set to true whenever any field popup is opened, even if the user then cancels or the choice
     * is rejected.
     */
    boolean isupdate = false;
    /**
     * Copied into the hospital name field and locked there when 本院 is picked.
     */
    private String institutionName;//本院名称

    /**
     * Builds every picker and the hospital dialog, then attaches the row click handlers. All the
     * view fields it touches must already be assigned before this runs, or the setOnClickListener
     * calls throw.
     */
    private void initRLDialog() {

        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                long time = date.getTime();
                long currentTimeMillis = System.currentTimeMillis();
                // Compares full millisecond instants, so any moment later than now is rejected.
                // The date text is then left unchanged.
                if (time > currentTimeMillis) {
                    Toast.makeText(getApplicationContext(), "不得超过当天日期", Toast.LENGTH_SHORT).show();
                } else {
                    tvDate.setText(getTime(date));
                }
            }
        }).N(true).M(true).setLabel("年 ", "月 ", "日  ", "", "", "")
                .setLayoutRes(R.layout.birthday_date_new_popupwindow, new picker.CustomLayoutListener() {
                    @Override
                    public void customLayout(View view) {
                        final TextView tv_pop_title = (TextView) view.findViewById(R.id.tv_pop_title);
                        tv_pop_title.setText("随访日期");
                        final TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
                        final TextView tv_ensure = (TextView) view.findViewById(R.id.tv_ensure);
                        tv_ensure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The custom layout supplies its own buttons, so confirm must call
                                // returnData to deliver the picked date to onTimeSelect.
                                pvTime.returnData(tv_ensure);
                            }
                        });
                        tv_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvTime.dismiss();
                            }
                        });
                    }
                }).setType(TimePickerView.Type.YEAR_MONTH_DAY).build();

        //下次访视时间
        pvTime2 = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                long time = date.getTime();
                long currentTimeMillis = System.currentTimeMillis();
                String currrentTime = getTime(new Date(currentTimeMillis));
                String dateTime = getTime(new Date(time));
                // The next visit must fall on a later day than today. The first branch catches
                // earlier days. Equal formatted strings mean the same day, which is rejected
                // separately, even though its instant may be earlier than now. Only a date whose
                // string differs and whose instant is later reaches the else branch.
                if (time < currentTimeMillis && !currrentTime.equals(dateTime)) {
                    Toast.makeText(getApplicationContext(), "该日期已过去", Toast.LENGTH_SHORT).show();

                } else if (currrentTime.equals(dateTime)) {
                    Toast.makeText(getApplicationContext(), "当天不可选择", Toast.LENGTH_SHORT).show();

                } else {
                    tvNextInterviewTime.setText(getTime(date));
                }
            }
        }).N(true).M(true).setLabel("年 ", "月 ", "日  ", "", "", "")
                .setLayoutRes(R.layout.birthday_date_new_popupwindow, new picker.CustomLayoutListener() {
                    @Override
                    public void customLayout(View view) {
                        final TextView tv_pop_title = (TextView) view.findViewById(R.id.tv_pop_title);
                        tv_pop_title.setText("下次访视时间");
                        final TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
                        final TextView tv_ensure = (TextView) view.findViewById(R.id.tv_ensure);
                        tv_ensure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvTime2.returnData(tv_ensure);
                            }
                        });
                        tv_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvTime2.dismiss();
                            }
                        });
                    }
                }).setType(TimePickerView.Type.YEAR_MONTH_DAY).build();


        // This local list holds only the two choices for the dialog. The field of the same name is
        // not touched.
        List<String> list = new ArrayList<>();
        list.add("本院");
        list.add("外院");

        select = new SelectDataDialog(this, list,
                SelectDataDialog.Selection.SINGLE, R.drawable.gou_selector, 16.0F, 10);
        select.setSelectListener(new SelectDataDialog.SingleSelectListener() {
            @Override
            public void sendSelectedmsg(String m) {
                //单项选择返回数据
                tvHospital.setText(m);
                // Picking 本院 removes the key listener, so the name cannot be typed and always
                // shows institutionName. Any other choice empties the field and restores typing.
                if ("本院".equals(m)) {
                    etHospitalName.setKeyListener(null);
                    etHospitalName.setText(institutionName);
                } else {
                    etHospitalName.setText("");
                    etHospitalName.setKeyListener(etHospitalListener);
                }
            }
        });
        select.setTitle("随访医院");

        //随访时间
        pvTime3 = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The time-of-day limit applies only when the chosen follow-up date equals today's
                // string. For any other date, any hour and minute is accepted.
                String trim = tvDate.getText().toString().trim();
                String currrentTime = getTime(new Date(System.currentTimeMillis()));
                if (trim.equals(currrentTime)) {
                    // Joins the date text, a space and the hour-minute text into one string, so it
                    // can be compared against the current instant.
                    long lDate = getLongCurrent(trim + " " + getHourMin(date));
                    if (lDate > System.currentTimeMillis()) {
                        Toast.makeText(FollowUpRecordsActivity.this, "时间不能超过当前时间", Toast.LENGTH_SHORT).show();
                    } else {
                        tvMin.setText(getHourMin(date));
                    }
                } else {
                    tvMin.setText(getHourMin(date));
                }
            }
        }).N(true).M(true).setLabel(" ", "", "", "时  ", "分  ", "")
                .setLayoutRes(R.layout.birthday_date_new_popupwindow, new picker.CustomLayoutListener() {
                    @Override
                    public void customLayout(View view) {
                        final TextView tv_pop_title = (TextView) view.findViewById(R.id.tv_pop_title);
                        tv_pop_title.setText("随访时间");
                        final TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
                        final TextView tv_ensure = (TextView) view.findViewById(R.id.tv_ensure);
                        tv_ensure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvTime3.returnData(tv_ensure);
                            }
                        });
                        tv_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvTime3.dismiss();
                            }
                        });
                    }
                }).setType(TimePickerView.Type.HOURS_MINS).build();
        //术后拆线时间
        pvPost_operation_date = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv_post_operation_date.setText(getTime(date));
            }
        }).N(true).M(true).setLabel("年 ", "月 ", "日  ", "", "", "")
                .setLayoutRes(R.layout.birthday_date_new_popupwindow, new picker.CustomLayoutListener() {
                    @Override
                    public void customLayout(View view) {
                        final TextView tv_pop_title = (TextView) view.findViewById(R.id.tv_pop_title);
                        tv_pop_title.setText("术后拆线日期");
                        final TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
                        // The cancel button is relabelled as clear. Besides closing the picker, it
                        // also empties this date, so cancelling erases a previously picked value.
                        tv_cancle.setText("清空");
                        final TextView tv_ensure = (TextView) view.findViewById(R.id.tv_ensure);
                        tv_ensure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvPost_operation_date.returnData(tv_ensure);
                            }
                        });
                        tv_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvPost_operation_date.dismiss();
                                tv_post_operation_date.setText("");
                            }
                        });
                    }
                }).setRangDate(getCalendar("1918-01-01"), getCalendar(WeekDateUtil.getTodayDate())).setType(TimePickerView.Type.YEAR_MONTH_DAY).build();


        //术后使用编辑时间
        pvPost_operation_use_date = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv_post_operation_use_date.setText(getTime(date));
            }
        }).N(true).M(true).setLabel("年 ", "月 ", "日  ", "", "", "")
                .setLayoutRes(R.layout.birthday_date_new_popupwindow, new picker.CustomLayoutListener() {
                    @Override
                    public void customLayout(View view) {
                        final TextView tv_pop_title = (TextView) view.findViewById(R.id.tv_pop_title);
                        tv_pop_title.setText("术后使用日期");
                        final TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
                        // Same clear-on-cancel behaviour as the stitch removal date: closing
                        // through this button empties the field.
                        tv_cancle.setText("清空");
                        final TextView tv_ensure = (TextView) view.findViewById(R.id.tv_ensure);
                        tv_ensure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvPost_operation_use_date.returnData(tv_ensure);
                            }
                        });
                        tv_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvPost_operation_use_date.dismiss();
                                tv_post_operation_use_date.setText("");
                            }
                        });
                    }
                }).setRangDate(getCalendar("1918-01-01"), getCalendar(WeekDateUtil.getTodayDate())).setType(TimePickerView.Type.YEAR_MONTH_DAY).build();

        //血流量
        pvBlood_flow_chooseDate = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                blood_flow_chooseDate.setText(getTime(date));
            }
        }).N(true).M(true).setLabel("年 ", "月 ", "日  ", "", "", "")
                .setLayoutRes(R.layout.birthday_date_new_popupwindow, new picker.CustomLayoutListener() {
                    @Override
                    public void customLayout(View view) {
                        final TextView tv_pop_title = (TextView) view.findViewById(R.id.tv_pop_title);
                        tv_pop_title.setText("血流量日期");
                        final TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
                        // Same clear-on-cancel behaviour as the other optional dates.
                        tv_cancle.setText("清空");
                        final TextView tv_ensure = (TextView) view.findViewById(R.id.tv_ensure);
                        tv_ensure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvBlood_flow_chooseDate.returnData(tv_ensure);
                            }
                        });
                        tv_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvBlood_flow_chooseDate.dismiss();
                                blood_flow_chooseDate.setText("");
                            }
                        });
                    }
                }).setRangDate(getCalendar("1918-01-01"), getCalendar(WeekDateUtil.getTodayDate())).setType(TimePickerView.Type.YEAR_MONTH_DAY).build();

        //静脉压
        pvVenous_pressure_chooseDate = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                venous_pressure_chooseDate.setText(getTime(date));
            }
        }).N(true).M(true).setLabel("年 ", "月 ", "日  ", "", "", "")
                .setLayoutRes(R.layout.birthday_date_new_popupwindow, new picker.CustomLayoutListener() {
                    @Override
                    public void customLayout(View view) {
                        final TextView tv_pop_title = (TextView) view.findViewById(R.id.tv_pop_title);
                        tv_pop_title.setText("静脉压日期");
                        final TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
                        // Same clear-on-cancel behaviour as the other optional dates.
                        tv_cancle.setText("清空");
                        final TextView tv_ensure = (TextView) view.findViewById(R.id.tv_ensure);
                        tv_ensure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvVenous_pressure_chooseDate.returnData(tv_ensure);
                            }
                        });
                        tv_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvVenous_pressure_chooseDate.dismiss();
                                venous_pressure_chooseDate.setText("");
                            }
                        });
                    }
                }).setRangDate(getCalendar("1918-01-01"), getCalendar(WeekDateUtil.getTodayDate())).setType(TimePickerView.Type.YEAR_MONTH_DAY).build();

        rlDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isupdate = true;
                // setDate comes after show, so the picker opens positioned on the date already in
                // the text view.
                pvTime.show();
                // The trimmed text is passed straight to getCalendar, so whatever format getTime
                // wrote into the field is what gets read back.
                pvTime.setDate(getCalendar(tvDate.getText().toString().trim()));
            }
        });

        rlMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isupdate = true;
                String trim = tvMin.getText().toString().trim();
                pvTime3.show();
                // With no time entered yet, the picker opens on the current hour and minute.
                // Otherwise it opens on the stored value.
                if ("".equals(trim)) {
                    pvTime3.setDate(getCalendarMin(getHourMin(new Date(System.currentTimeMillis()))));
                    pvTime.setDate(getCalendarMin(getHourMin(new Date(System.currentTimeMillis()))));
                } else {
                    pvTime3.setDate(getCalendarMin(trim));
                    pvTime.setDate(getCalendarMin(trim));
                }
            }
        });

        rlHospital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isupdate = true;
                select.show();
                // Hides the dialog's clear option, so one of the two hospitals must be chosen.
                select.setTvClearISShow(false);
            }
        });

        rl_post_operation_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isupdate = true;
                pvPost_operation_date.show();
                // Reopens on the stored date. After a clear, the text is empty and getCalendar
                // receives an empty string.
                pvPost_operation_date.setDate(getCalendar(tv_post_operation_date.getText().toString().trim()));
            }
        });

        rl_post_operation_use_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isupdate = true;
                pvPost_operation_use_date.show();
                pvPost_operation_use_date.setDate(getCalendar(tv_post_operation_use_date.getText().toString().trim()));
            }
        });


        // This handler is attached to the text view itself, not to an enclosing row.
        blood_flow_chooseDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isupdate = true;
                pvBlood_flow_chooseDate.show();
                pvBlood_flow_chooseDate.setDate(getCalendar(blood_flow_chooseDate.getText().toString().trim()));
            }
        });
        // This handler is also attached directly to the text view.
        venous_pressure_chooseDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isupdate = true;
                pvVenous_pressure_chooseDate.show();
                pvVenous_pressure_chooseDate.setDate(getCalendar(venous_pressure_chooseDate.getText().toString().trim()));
            }
        });

        rlNextInterviewTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isupdate = true;
                // No setDate call is made here, so the picker does not reopen on the value already
                // shown.
                pvTime2.show();
            }
        });

    }
}
