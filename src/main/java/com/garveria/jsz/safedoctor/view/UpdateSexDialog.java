/*
 * Shows a centered, custom-styled dialog built from the given layout and makes each view id passed
 * in clickable. A tap on any of those views closes the dialog first and then hands the dialog and
 * the tapped view to the listener set through setListener.
 */
package com.garveria.jsz.safedoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.garveria.jsz.safedoctor.R;

public class UpdateSexDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private OnItemClickListener listener;
    private int[] listenedItems;
    private int layoutResID;

    public UpdateSexDialog(Context context, int layoutResID, int[] listenedItems) {
        super(context, R.style.logout_dialog_custom);
        this.context = context;
        this.layoutResID = layoutResID;
        this.listenedItems = listenedItems;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // setListener must be called before any listened view can be tapped, because the listener
        // is called here without a null check.
        listener.OnItemClickListener(this, v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogwindow = getWindow();
        dialogwindow.setGravity(Gravity.CENTER);
        setContentView(layoutResID);
        setCanceledOnTouchOutside(true);
        // Each id is looked up only after setContentView has inflated the layout, so every id must
        // exist in that layout.
        for (int id : listenedItems) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void OnItemClickListener(UpdateSexDialog dialog, View view);
    }
}
