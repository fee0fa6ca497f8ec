/*
 * Shows a centred dialog from a caller-given layout and sends clicks on a caller-chosen set of
 * view ids to one listener. The constructor stores the layout and ids, and onCreate inflates the
 * layout and wires the clicks. Each click closes the dialog before reporting which view was
 * tapped.
 */
package com.garveria.jsz.safedoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.garveria.jsz.safedoctor.R;

public class HeadIconDialog extends Dialog implements View.OnClickListener {

    private int layoutResID;
    /**
     * Ids of views inside layoutResID; each must exist in that layout for the wiring in onCreate
     * to succeed.
     */
    private int[] listenedItems;
    private Context context;
    public interface OnItemClickListener {
        public abstract void OnItemClickListener(HeadIconDialog dialog, View v);
    }
    private OnItemClickListener listener;

    public HeadIconDialog(Context context, int layoutResID, int[] listenedItems) {
        super(context, R.style.logout_dialog_custom);
        this.context = context;
        this.layoutResID = layoutResID;
        this.listenedItems = listenedItems;
    }


    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs, and setListener must have been called
        // before any listed view can be tapped.
        this.dismiss();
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
