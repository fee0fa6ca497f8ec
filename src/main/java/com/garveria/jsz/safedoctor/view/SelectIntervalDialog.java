/*
 * Shows a single non-cyclic number wheel with a title and cancel/confirm labels. On confirm it
 * passes the wheel's current item index to a SelectDay listener before closing. The adapter and
 * start position come from the constructor or setters but are read only in onCreate, so changes
 * after the first show() do not reach the wheel.
 */
package com.garveria.jsz.safedoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.view.wheel.NumericWheelAdapter;
import com.garveria.jsz.safedoctor.view.wheel.WheelView;

public class SelectIntervalDialog extends Dialog implements View.OnClickListener {
    private TextView tvCancle;
    private TextView tvTitleItem;
    private TextView tvEnsure;
    private WheelView tian;
    private Context mContext;
    /**
     * Start position of the wheel, 1 by default. It is read once in onCreate, so setting it later
     * does not move the wheel.
     */
    private int mCounts;
    private NumericWheelAdapter numerIc;
    private String itemName;
    private SelectDay mSelect;

    public int getmCounts() {
        return mCounts;
    }

    public void setmCounts(int mCounts) {
        this.mCounts = mCounts;
    }

    public SelectIntervalDialog(Context context,String itemName) {
        super(context, R.style.logout_dialog_custom);
        this.mContext=context;
        this.mCounts=1;
        this.itemName=itemName;
        numerIc=new NumericWheelAdapter();
    }


    public SelectIntervalDialog(Context context,int imitate,int edayuan,int sday,String itemName) {
        super(context,R.style.logout_dialog_custom);
        this.mContext=context;
        this.itemName=itemName;
        this.mCounts=imitate;
        // The adapter is built from sday and edayuan in that order, and imitate becomes the start
        // position.
        numerIc=new NumericWheelAdapter(sday,edayuan);
    }

    public NumericWheelAdapter getNumerIc() {
        return numerIc;
    }

    public void setNumerIc(NumericWheelAdapter numerIc) {
        this.numerIc = numerIc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_interval_time);
        tvCancle=findViewById(R.id.tv_cancle);
        tvTitleItem=findViewById(R.id.tv_title_item);
        tvEnsure=findViewById(R.id.tv_ensure);
        tvTitleItem.setText(itemName);
        tian=(WheelView)findViewById(R.id.tian);
        tian.setAdapter(numerIc);
        tian.setCyclic(false);
        tian.setTextSize(20);
        // setCurrentItem takes an item position in the adapter, so mCounts is a position on the
        // wheel.
        tian.setCurrentItem(mCounts);
        tian.setLabel(mContext.getResources().getString(R.string.taibi));
        tvCancle.setOnClickListener(this);
        tvEnsure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancle:
                dismiss();
                break;
            case R.id.tv_ensure:
                // The position is passed on as is, with no mapping through the adapter; with no
                // listener set, confirm just closes.
                int currentItem = tian.getCurrentItem();
                if (mSelect!=null){
                    mSelect.sendDay(currentItem);
                }
                dismiss();
                break;
        }

    }


    public interface SelectDay{
        void sendDay(int day);
    }
    public void setSelectDay(SelectDay mselect){

        this.mSelect=mselect;
    }
}
