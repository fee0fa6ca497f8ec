/*
 * Lets the user toggle days of the week and reports each toggle, then the confirmed set of days as
 * a bitmask, through one listener method keyed by an int code. The views exist only after onCreate
 * has run, which happens when the dialog is first shown. Each day tap flips that day's selected
 * state and sends a code from 0 (Monday) to 6 (Sunday) with an empty message. Confirm adds one bit
 * per selected day, sends code 7 with the sum as a decimal string, and dismisses. Cancel only
 * dismisses.
 */
package com.garveria.jsz.safedoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;

public class SelectRemindCycleDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView tvMonday,tvTuesday,tvWednesday,tvThursday,tvFriday,tvSaturday,tvSunday;
    private SelectRemindCyclePopupOnClickListener selectRemindCycleListener;
    private Button cancleBtn,sureBtn;
    /**
     * Only the custom dialog style is applied here. The layout and views are set up later, in
     * onCreate.
     */
    public SelectRemindCycleDialog(Context context) {
        super(context, R.style.logout_dialog_custom);
        mContext = context;
    }

    /**
     * The dialog itself is the click listener for all nine views, and onClick tells them apart by
     * view id.
     */
    private void initSetOnClick() {
        tvMonday.setOnClickListener(this);
        tvTuesday.setOnClickListener(this);
        tvWednesday.setOnClickListener(this);
        tvThursday.setOnClickListener(this);
        tvFriday.setOnClickListener(this);
        tvSaturday.setOnClickListener(this);
        tvSunday.setOnClickListener(this);
        cancleBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
    }

    private void initView() {
        tvMonday = (TextView) findViewById(R.id.tv_monday);
        tvTuesday=(TextView)findViewById(R.id.tv_tuesday);
        tvWednesday=(TextView)findViewById(R.id.tv_wednesday);
        tvThursday=(TextView)findViewById(R.id.tv_thursday);
        tvFriday=(TextView)findViewById(R.id.tv_friday);
        tvSaturday=(TextView)findViewById(R.id.tv_saturday);
        tvSunday=(TextView)findViewById(R.id.tv_sunday);
        cancleBtn=(Button) findViewById(R.id.cancleBtn);
        sureBtn=(Button)findViewById(R.id.sureBtn);
    }


    @Override
    public void onClick(View v) {
        // Each view's selected state is the only record of which days are chosen. Confirm reads it
        // back from the views rather than from the toggle notices.
        switch(v.getId()){
            case R.id.tv_monday:
                if(tvMonday.isSelected()){
                    tvMonday.setSelected(false);
                }else{
                    tvMonday.setSelected(true);
                }
                // Code 0 stands for Monday. The message is empty because only the confirm path
                // carries data.
                selectRemindCycleListener.obtainMessage(0,"");
                break;
            case R.id.tv_tuesday:
                if(tvTuesday.isSelected()){
                    tvTuesday.setSelected(false);
                }else{
                    tvTuesday.setSelected(true);
                }
                selectRemindCycleListener.obtainMessage(1,"");
                break;
            case R.id.tv_wednesday:
                if(tvWednesday.isSelected()){
                    tvWednesday.setSelected(false);
                }else{
                    tvWednesday.setSelected(true);
                }
                selectRemindCycleListener.obtainMessage(2,"");
                break;
            case R.id.tv_thursday:
                if(tvThursday.isSelected()){
                    tvThursday.setSelected(false);
                }else{
                    tvThursday.setSelected(true);
                }
                selectRemindCycleListener.obtainMessage(3,"");
                break;
            case R.id.tv_friday:
                if(tvFriday.isSelected()){
                    tvFriday.setSelected(false);
                }else{
                    tvFriday.setSelected(true);
                }
                selectRemindCycleListener.obtainMessage(4,"");
                break;
            case R.id.tv_saturday:
                if(tvSaturday.isSelected()){
                    tvSaturday.setSelected(false);
                }else{
                    tvSaturday.setSelected(true);
                }
                selectRemindCycleListener.obtainMessage(5,"");
                break;
            case R.id.tv_sunday:
                if(tvSunday.isSelected()){
                    tvSunday.setSelected(false);
                }else{
                    tvSunday.setSelected(true);
                }
                selectRemindCycleListener.obtainMessage(6,"");
                break;
            case R.id.cancleBtn:
                dismiss();
                break;
            case R.id.sureBtn:
                // Bit values are Monday 1, Tuesday 2, Wednesday 4, Thursday 8, Friday 16, Saturday
                // 32 and Sunday 64. For example Monday, Wednesday and Sunday give 1 + 4 + 64 = 69,
                // which is sent as "69". No days gives "0", and all seven give 127.
                int select = 0;
                if(tvMonday.isSelected()){//0
                    select = select + 1;
                }
                if(tvTuesday.isSelected()){//1
                    select = select + 2;
                }
                if(tvWednesday.isSelected()){//2
                    select = select + 4;
                }
                if(tvThursday.isSelected()){//3
                    select = select + 8;
                }
                if(tvFriday.isSelected()){//4
                    select = select + 16;
                }
                if(tvSaturday.isSelected()){//5
                    select = select + 32;
                }
                if(tvSunday.isSelected()){//6
                    select = select + 64;
                }
                // Code 7 comes after the seven day codes, so a listener can tell the confirmed
                // result apart from toggle notices.
                selectRemindCycleListener.obtainMessage(7, String.valueOf(select));
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initSetOnClick, because the click wiring uses the views
        // initView looks up.
        setContentView(R.layout.dialog_select_remind_cycle);
        initView();
        initSetOnClick();
    }


    /**
     * Receives codes 0 to 6 for day toggles and 7 for the confirmed bitmask string.
     */
    public interface SelectRemindCyclePopupOnClickListener{
        void obtainMessage(int i,String msg);
    }

    /**
     * 选取周期的设置回调
     *
     * @param selectRemindCycleListener
     */
    public void setOnSelectRemindCycleListener(SelectRemindCyclePopupOnClickListener selectRemindCycleListener) {
        this.selectRemindCycleListener = selectRemindCycleListener;
    }

    //设置选中弹窗显示周几
    public void setcheckedWeekday(String repeatCloseCycle){
        // Restores the selection from a string of digits, where '0' marks Sunday and '1' to '6'
        // mark Monday to Saturday. Any day whose digit is absent is cleared, so "1,3" selects only
        // Monday and Wednesday. Only whether each digit is present matters, so order, separators
        // and repeats make no difference. It needs the views from onCreate, so call it after show.
        if(repeatCloseCycle.contains("0")){
            tvSunday.setSelected(true);
        }else{
            tvSunday.setSelected(false);
        }

        if(repeatCloseCycle.contains("1")){
            tvMonday.setSelected(true);
        }else{
            tvMonday.setSelected(false);
        }

        if(repeatCloseCycle.contains("2")){
            tvTuesday.setSelected(true);
        }else{
            tvTuesday.setSelected(false);
        }

        if(repeatCloseCycle.contains("3")){
            tvWednesday.setSelected(true);
        }else{
            tvWednesday.setSelected(false);
        }

        if(repeatCloseCycle.contains("4")){
            tvThursday.setSelected(true);
        }else{
            tvThursday.setSelected(false);
        }

        if(repeatCloseCycle.contains("5")){
            tvFriday.setSelected(true);
        }else{
            tvFriday.setSelected(false);
        }

        if(repeatCloseCycle.contains("6")){
            tvSaturday.setSelected(true);
        }else{
            tvSaturday.setSelected(false);
        }
    }
}
