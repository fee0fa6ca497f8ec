/*
 * Shows a centered dialog built from a caller-supplied layout, and a touch outside it does not
 * close it. Each listed view id gets this dialog as its click handler. A click on any of them
 * first dismisses the dialog, then passes the dialog and the clicked view to the listener set
 * through setListener, if one is set.
 */
package com.garveria.jsz.safedoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.garveria.jsz.safedoctor.R;

public class LogoutDialog extends Dialog implements View.OnClickListener {
    private OnItemClickListener listener;
    /**
     * These are view ids inside layoutResID. Each one must exist in that layout, because onCreate
     * calls setOnClickListener on the findViewById result without a check.
     */
    private int[] listenedItems;
    private Context context;
    private int layoutResID;

    /**
     * 检查对话框
     *
     * @param context
     * @param layoutResID  布局文件
     * @param listendedItems 监听的控件id
     */
    public LogoutDialog(Context context, int layoutResID, int[] listendedItems) {
        super(context, R.style.logout_dialog_custom);
        this.context = context;
        this.layoutResID = layoutResID;
        listenedItems = listendedItems;
    }

    public interface OnItemClickListener {
        public void OnItemClickListener(LogoutDialog dialog, View view);
    }

    public void onClick(View v) {
        // The dialog is dismissed before the callback runs, so the listener always receives a
        // dialog that is already closing and never needs to close it itself.
        this.dismiss();
        if (listener != null) {
            listener.OnItemClickListener(this, v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        this.setContentView(layoutResID);
        this.setCanceledOnTouchOutside(false);
        for (int id : listenedItems) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
