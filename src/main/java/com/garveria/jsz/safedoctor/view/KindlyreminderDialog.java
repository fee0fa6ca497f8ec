package com.garveria.jsz.safedoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.garveria.jsz.safedoctor.R;

/**
 * Centered dialog that sends clicks on the listed view ids to one listener. Unlike HeadIconDialog
 * it does not dismiss itself, so the listener must close it.
 */
public class KindlyreminderDialog extends Dialog implements View.OnClickListener {

    private int layoutResID;
    private int[] listenedItems;
    private Context context;
    public interface OnItemClickListener {
        public abstract void OnItemClickListener(KindlyreminderDialog dialog, View v);
    }
    private OnItemClickListener listener;

    /**
     * Each id in listenedItems must exist in layoutResID, and setListener must be called before
     * any click.
     */
    public KindlyreminderDialog(Context context, int layoutResID, int[] listenedItems) {
        super(context, R.style.logout_dialog_custom);
        this.context = context;
        this.layoutResID = layoutResID;
        this.listenedItems = listenedItems;
    }


    @Override
    public void onClick(View v) {
        this.listener.OnItemClickListener(this, v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setGravity(Gravity.CENTER);
        setContentView(this.layoutResID);
        this.setCanceledOnTouchOutside(false);
        int length = this.listenedItems.length;

        for(int index = 0; index < length; ++index) {
            int id = this.listenedItems[index];
            this.findViewById(id).setOnClickListener(this);
        }
    }

    public void setListener(OnItemClickListener mListener) {
        this.listener = mListener;
    }
}
