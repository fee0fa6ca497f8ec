/*
 * Two-button confirmation dialog. Setters store its title, message, button texts, confirm text
 * color and title alignment in fields, and onCreate copies them onto the dialog_end_service views.
 * Android runs onCreate once, on the first show(), and no other path pushes later values to the
 * views, so setters must be called before that. Either button dismisses the dialog and then calls
 * its listener if one is set.
 */
package com.netease.nim.uikit.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.nim.uikit.R;

public class EndServiceDialog extends Dialog {
    private String titleStr;
    private String messageStr;
    private String yesStr;
    private String noStr;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;
    private Button yes;
    private Button no;
    private TextView titleTv;
    private TextView message;
    /**
     * True centers the title both ways, false only vertically; applied in initData.
     */
    private boolean isCenter = true;
    /**
     * Confirm button text color; 0 counts as unset and keeps the layout's color.
     */
    private int colorInt = 0;

    public EndServiceDialog(Context context) {
        super(context, R.style.EndServiceDialog);
    }

    /**
     * Null fields leave the layout's own texts in place, so only values that were set override it.
     */
    private void initData() {
        if (titleStr != null) {
            titleTv.setText(titleStr);
        }
        if (messageStr != null) {
            message.setText(messageStr);
        }

        if (yesStr != null) {
            yes.setText(yesStr);
        }

        if (colorInt != 0) {
            yes.setTextColor(colorInt);
        }

        if (noStr != null) {
            no.setText(noStr);
        }

        if (isCenter) {
            titleTv.setGravity(Gravity.CENTER);
        } else {
            titleTv.setGravity(Gravity.CENTER_VERTICAL);
        }


    }

    private void initEvent() {
        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismiss runs before the listener, so work the listener starts, such as finishing
                // the activity, happens after the dialog is gone.
                dismiss();
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });

        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });

    }

    private void initView() {
        yes = (Button) findViewById(R.id.yes);
        no = (Button) findViewById(R.id.no);
        titleTv = (TextView) findViewById(R.id.tv_title);
        message = (TextView) findViewById(R.id.message);
    }

    public void isCenter(boolean iscenterString) {
        isCenter = iscenterString;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_end_service);

        // Touching outside does not close the dialog.
        setCanceledOnTouchOutside(false);

        // initView must run first because initData and initEvent use the view fields it fills.
        initView();
        initData();
        initEvent();

    }

    public void setMessage(String string) {
        messageStr = string;
    }

    /**
     * 设置取消按钮的显示内容和监听
     *
     * @param str
     * @param onNoOnclickListener
     */
    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        // A null text keeps the earlier or layout text, but the listener is always replaced; a
        // null listener makes the button only dismiss.
        if (str != null) {
            noStr = str;
        }
        noOnclickListener = onNoOnclickListener;
    }

    /**
     * Overloads Dialog.setTitle for String arguments and only stores the text for the tv_title
     * view, leaving the window title alone.
     */
    public void setTitle(String string) {
        titleStr = string;
    }

    /**
     * 设置确定按钮的显示内容和监听
     *
     * @param str
     * @param onYesOnclickListener
     */
    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        if (str != null) {
            yesStr = str;
        }
        yesOnclickListener = onYesOnclickListener;
    }

    public void setYesTextColor(int cr) {
        colorInt = cr;

    }

    public interface onNoOnclickListener {
        public void onNoClick();
    }

    public interface onYesOnclickListener {
        public void onYesClick();
    }

}
