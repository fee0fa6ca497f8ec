/*
 * Adds a report entry to the chat input panel that opens an editable dialog limited to 100
 * characters. Confirming dismisses the dialog and shows a toast saying the report awaits review;
 * cancelling just dismisses it.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.action;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.common.ui.dialog.EasyEditDialog;
import com.garveria.jsz.safedoctor.R;

public class ReportAction extends BaseAction {

    public ReportAction() {
        super(R.drawable.icon_liaotian_huifu, R.string.input_panel_report);
    }

    //举报
    private void onAddReportDiaLog() {
        // The dialog and its toast are tied to the container's activity, so the action must
        // already be attached to a container when clicked.
        final EasyEditDialog requestDialog = new EasyEditDialog(getContainer().activity);
        requestDialog.setEditTextMaxLength(100);
        requestDialog.setTitle("举报内容");
        requestDialog.addNegativeButtonListener(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDialog.dismiss();
            }
        });
        requestDialog.addPositiveButtonListener(R.string.dia_sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDialog.dismiss();
                String requestTitle = requestDialog.getEditMessage();
                Toast.makeText(getContainer().activity, "举报成功，请等待客服审核", Toast.LENGTH_LONG).show();
            }
        });
        requestDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        requestDialog.show();
    }

    @Override
    public void onClick() {
        // Each click builds a new dialog, so no text or state carries over between reports.
        onAddReportDiaLog();
    }
}
