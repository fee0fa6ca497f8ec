/*
 * Wraps a caller-supplied layout in a dialog that passes clicks on the listed view ids to an
 * OnCenterItemClickListener and does not close itself. By default the window is centered. A
 * non-negative gravity passed to the second constructor pins the window to that gravity instead,
 * at full width and with no decor padding.
 */
package com.garveria.jsz.safedoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.garveria.jsz.safedoctor.R;

public class MyDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private OnCenterItemClickListener listener;
    private int layoutResID;  //布局文件id
    /**
     * -1 means no gravity was given, and onCreate treats any negative value as centered.
     */
    private int myGravity = -1;//自定义dilaog位置
    private int[] listenedItems; //功能item的id

    /**无标题的对话框
     *
     * @param context
     * @param layoutResID   布局文件
     * @param listendedItems    各个控件的ID
     */
    public MyDialog(Context context, int layoutResID, int[] listendedItems) {
        super(context, R.style.dialog_custom);
        this.context = context;
        this.layoutResID = layoutResID;
        this.listenedItems = listendedItems;

    }

    /**
     * @param layoutResID
     * @param listendedItems
     * @param myGravity 控制位置
     */
    public MyDialog(Context context, int layoutResID, int[] listendedItems,int myGravity) {
        super(context, R.style.dialog_custom);
        this.context = context;
        this.layoutResID = layoutResID;
        this.listenedItems = listendedItems;
        this.myGravity = myGravity;
    }

    public View getView(int id){
        return findViewById(id);
    }

    public interface OnCenterItemClickListener {
        public void OnCenterItemClick(MyDialog dialog, View view);
    }

    public void onClick(View v) {
        // Unlike LogoutDialog, this dialog stays open on a click, so the listener must call
        // dismiss when the dialog should close.
        if (listener != null) {
            listener.OnCenterItemClick(this, v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = this.getWindow();
        // Gravity constants such as BOTTOM are non-negative, so any of them takes this branch, and
        // so does 0 (NO_GRAVITY).
        if(myGravity>=0){
            dialogWindow.setGravity(myGravity);
            // Clearing the decor view's padding lets the MATCH_PARENT width reach the screen
            // edges.
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            //设置宽度
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        }else {
            dialogWindow.setGravity(Gravity.CENTER);
        }
        this.setContentView(layoutResID);
        this.setCanceledOnTouchOutside(false);
        for (int id : listenedItems) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

}
