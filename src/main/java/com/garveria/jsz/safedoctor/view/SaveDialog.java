/*
 * A centered dialog built from the dialog_save layout that shows a title, a message and button
 * text, and forwards clicks on caller-chosen views to one listener. The setters only store the
 * strings. onCreate inflates the layout, binds the views, writes the stored strings into them, and
 * registers this dialog as click listener on each id passed to the constructor. The listener
 * receives the dialog and the clicked view and decides what happens next, including dismissing.
 */
package com.garveria.jsz.safedoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;

public class SaveDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private String title, message, buttonString;
    private TextView dialog_title_TextView, nofinish_TextView, know_TextView;
    private OnItemClickListener listener;
    private RelativeLayout know_RL;
    /**
     * Ids are looked up in dialog_save during onCreate; each must exist in that layout for
     * findViewById to return a view.
     */
    private int[] listenedItems;

    /**
     * @param listenedItems 需要监听点击的控件id
     */
    public SaveDialog(Context context, int[] listenedItems) {
        super(context, R.style.logout_dialog_custom);
        this.context = context;
        this.listenedItems = listenedItems;
    }

    private void initData() {
        //设置窗口的内容
        if (title != null) {
            dialog_title_TextView.setText(title);
        } else {
            // A null title falls back to a fixed default; a null message or button text leaves the
            // layout's own text in place.
            dialog_title_TextView.setText("温馨提示");
        }
        if (message != null) {
            nofinish_TextView.setText(message);
        }
        if (buttonString != null) {
            know_TextView.setText(buttonString);
        }

    }

    private void initView() {
        dialog_title_TextView = findViewById(R.id.dialog_title_TextView);
        nofinish_TextView = findViewById(R.id.nofinish_TextView);
        know_RL = findViewById(R.id.know_RL);
        know_TextView = findViewById(R.id.know_TextView);
    }

    public String getButtonString() {
        return buttonString;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void onClick(View v) {
        // setListener must be called before any listed view is clicked; all listed views share
        // this callback, so the receiver tells them apart by v.getId().
        listener.OnItemClickListener(this, v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_save);
        initView();
        // initData must follow initView, because it writes into the views initView looks up.
        initData();
        // Touching outside does not close the dialog; closing is left to the listener or the back
        // key.
        setCanceledOnTouchOutside(false);
        //遍历监听
        for (int item : listenedItems) {
            // Registered after setContentView, so the ids resolve against dialog_save.
            findViewById(item).setOnClickListener(this);
        }
    }

    public void setButtonString(String buttonString) {
        this.buttonString = buttonString;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Overloads Dialog.setTitle for String and only stores the text, which reaches the title
     * TextView in onCreate, so call it before the dialog is first shown.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public interface OnItemClickListener {
        public void OnItemClickListener(SaveDialog dialog, View v);
    }
}
