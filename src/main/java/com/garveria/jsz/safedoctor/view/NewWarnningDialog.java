/*
 * A modal dialog with a message and one confirm button. Text and listener may be set before show;
 * onCreate then inflates the layout, applies any non-empty strings and wires the button, which
 * runs the listener if one is set and always dismisses the dialog.
 */
package com.garveria.jsz.safedoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;
import com.netease.nim.uikit.common.ui.dialog.WarnningDialog;

public class NewWarnningDialog extends Dialog {
    private String messageStr;
    private String yesStr;
    /**
     * The listener type comes from WarnningDialog, so callers pass that interface, not the nested
     * one declared below.
     */
    private WarnningDialog.onYesOnclickListener yesOnclickListener;
    private Button yes;
    private TextView message;

    public NewWarnningDialog(Context context,String messageStr) {
        super(context, R.style.logout_dialog_custom);
        this.messageStr=messageStr;
    }

    private void initEvent(){
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
                dismiss();
            }
        });
    }

    private void initView(){
        yes = (Button) findViewById(R.id.bt_I_know);
        message = (TextView) findViewById(R.id.message);
        // A null or empty string leaves the layout's default text in place.
        if(yesStr!=null&&!"".equals(yesStr)){
            yes.setText(yesStr);
        }
        if(messageStr!=null&&!"".equals(messageStr)){
            message.setText(messageStr);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_new_warnning);
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    /**
     * Before onCreate the TextView is null, so only the field is stored and initView applies it
     * later; after onCreate the shown text updates at once.
     */
    public void setMessageStr(String messageStr) {
        this.messageStr=messageStr;
        if(message!=null){
            message.setText(messageStr);
        }
    }

    /**
     * A null label keeps any earlier one, but the listener is replaced even when null. Call this
     * before show, because the label is read only in initView.
     */
    public void setYesOnclickListener(String str, WarnningDialog.onYesOnclickListener onYesOnclickListener) {
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }
    public interface onYesOnclickListener {
        public void onYesClick();
    }

}
