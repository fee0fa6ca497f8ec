/*
 * Dialog for entering a group name. Its two buttons only forward to the listener set through
 * setmPacketLabelDialogLister: cancel calls onCancel, and save calls onSelect with the trimmed
 * text. Neither button closes the dialog, so the listener has to dismiss it.
 */
package com.garveria.jsz.safedoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.garveria.jsz.safedoctor.R;

/**
 * 输入分组名称的对话框。取消与确定都交给监听者处理（包括关闭）；确定回传去掉首尾空白的名称。
 */
public class PacketLabelDialog extends Dialog {
    private PacketLabelDialogLister mPacketLabelDialogLister;

    public PacketLabelDialog(Context context) {
        super(context, R.style.logout_dialog_custom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_template_name);
        final EditText etName = (EditText) findViewById(R.id.et_template_name);
        etName.setHint("请输入分组名称");
        findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, neither button does anything, so the dialog cannot be closed
                // from its buttons.
                if (mPacketLabelDialogLister != null) {
                    mPacketLabelDialogLister.onCancel();
                }
            }
        });
        findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPacketLabelDialogLister != null) {
                    // Empty or whitespace-only input is passed on as an empty string; checking it
                    // is up to the listener.
                    mPacketLabelDialogLister.onSelect(etName.getText().toString().trim());
                }
            }
        });
    }

    public void setmPacketLabelDialogLister(PacketLabelDialogLister lister) {
        this.mPacketLabelDialogLister = lister;
    }

    public interface PacketLabelDialogLister {
        void onCancel();

        void onSelect(String name);
    }
}
