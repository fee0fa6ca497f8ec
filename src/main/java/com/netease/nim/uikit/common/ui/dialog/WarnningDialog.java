/*
 * One-button notice built on the dialog_warnning layout with the same style as EndServiceDialog.
 * The constructor takes the message, setYesOnclickListener sets the button text and listener, and
 * onCreate wires them onto the views. Pressing the button calls the listener and then dismisses.
 */
package com.netease.nim.uikit.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.nim.uikit.R;

/**
 * Single-button notice. The message and button text are read in onCreate on the first show(); a
 * message set after that is shown at once.
 */
public class WarnningDialog extends Dialog {
    private onYesOnclickListener yesOnclickListener;
    private Button yes;
    private TextView message;
    private String  yesStr;
    private String messageStr;

    public WarnningDialog(Context context, String messageStr) {
        super(context, R.style.EndServiceDialog);
        this.messageStr = messageStr;
    }


    private void initEvent() {
        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, the reverse of EndServiceDialog's order; with
                // no listener the button only dismisses.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
                dismiss();
            }


        });
    }

    private void initView() {
        yes = (Button) findViewById(R.id.bt_I_know);
        message = (TextView) findViewById(R.id.message);
        // Null or empty strings are skipped, so the layout's own button and message texts stay.
        if (yesStr != null && !"".equals(yesStr)) {
            yes.setText(yesStr);
        }
        if (messageStr != null && !"".equals(messageStr)) {
            message.setText(messageStr);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_warnning);

        // Touching outside does not close the notice.
        setCanceledOnTouchOutside(false);

        initView();
        initEvent();

    }



    public void setMessageStr(String messageStr) {
        this.messageStr = messageStr;
        if (message != null) {
            message.setText(messageStr);
        }
    }

    /**
     * 设置确定按钮的显示内容和监听
     *
     * @param str
     * @param onYesOnclickListener
     */
    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        // A null text keeps the current one, while the listener is replaced even by null; yesStr
        // is read only in initView, so a change after the first show has no effect.
        if (str != null) {
            this.yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

}
