/*
 * Reuses the template-name dialog layout with its own hint to ask for a follow-up item name, and
 * passes a non-blank name to NameListener before closing.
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
 * 添加随访项目对话框：保存时回传去掉首尾空白的项目名并关闭，空名称只提示
 */
public class AddFollowUpDialog extends Dialog {
    private NameListener listener;

    public AddFollowUpDialog(Context context) {
        super(context, R.style.logout_dialog_custom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_template_name);
        final EditText etName = (EditText) findViewById(R.id.et_template_name);
        // The hint replaces the one from the shared layout, which the template dialog also uses.
        etName.setHint("请输入随访项目名称");
        findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes without any callback, so the listener hears only about saved
                // names.
                dismiss();
            }
        });
        findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing spaces are dropped; a blank result shows a toast and leaves
                // the dialog open.
                String name = etName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(getContext(), "项目名称不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (listener != null) {
                    listener.onName(name);
                }
                dismiss();
            }
        });
    }

    /**
     * Optional; with no listener, saving just closes the dialog.
     */
    public void setListener(NameListener listener) {
        this.listener = listener;
    }

    public interface NameListener {
        void onName(String name);
    }
}
