/*
 * Shows a centered dialog from a supplied layout. Clicking any listed view closes the dialog, then
 * passes the dialog and the clicked view to the listener given to setListener. An outside touch
 * does not close it, but the back key still cancels it without calling the listener.
 */
package com.garveria.jsz.safedoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.garveria.jsz.safedoctor.R;

public class DeleteTagDialog extends Dialog implements View.OnClickListener {
    private Context context;
    //布局的layoutID
    private int layoutResID;
    //监听器
    private OnItemClickListener listener;
    //需要监听的id
    private int[] listenedItems;

    public DeleteTagDialog(Context context, int layoutResID, int[] listenedItems) {
        super(context, R.style.logout_dialog_custom);
        this.context = context;
        this.layoutResID = layoutResID;
        this.listenedItems = listenedItems;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the callback runs, so the listener works with a closed
        // dialog and tells buttons apart by v.getId(); a listener that was never set throws here.
        this.dismiss();
        listener.OnItemClickListener(this,v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(layoutResID);
        setCanceledOnTouchOutside(false);
        // Each id must be present in layoutResID, since a missing view makes findViewById return
        // null.
        for (int id:listenedItems) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public interface OnItemClickListener{
        void OnItemClickListener(DeleteTagDialog dialog, View view);
    }
    public void setListener(DeleteTagDialog.OnItemClickListener listener){
        this.listener = listener;
    }
}
