/*
 * Shows the dialog_template_name layout in the logout_dialog_custom style and reports the entered
 * template text through ListenerEditText. The views are found and wired in onCreate, so the
 * buttons work once the dialog is shown; the listener may be set before or after that and is read
 * at click time.
 */
package com.garveria.jsz.safedoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garveria.jsz.safedoctor.R;

/**
 * 添加回复模板对话框：保存时回传去掉首尾空白的内容，取消时通知 cancle，两者都会关闭对话框
 */
public class AddCallBackTemplateDialog extends Dialog {
    /**
     * Stays null until setOnClickListenerEditText is called; each click checks it, so the dialog
     * still closes without one.
     */
    private ListenerEditText listener;

    public AddCallBackTemplateDialog(Context context) {
        super(context, R.style.logout_dialog_custom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_template_name);
        final EditText etTemplateName = (EditText) findViewById(R.id.et_template_name);
        findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button calls cancle; closing with the back key or an outside touch
                // does not.
                if (listener != null) {
                    listener.cancle();
                }
                dismiss();
            }
        });
        findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "  hi  " is passed as "hi"; text of only spaces becomes empty, shows a toast and
                // keeps the dialog open.
                String content = etTemplateName.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(getContext(), "模板内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (listener != null) {
                    listener.backEditText(content);
                }
                dismiss();
            }
        });
    }

    public void setOnClickListenerEditText(ListenerEditText listener) {
        this.listener = listener;
    }

    /**
     * Method names are used as they stand by implementers, so renaming them breaks callers.
     */
    public interface ListenerEditText {
        void backEditText(String trim);

        void cancle();
    }
}
