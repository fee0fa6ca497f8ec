/*
 * Dialog with the app's custom dialog style and no content of its own; the caller sets the
 * content.
 */
package com.garveria.jsz.safedoctor.view;

import android.app.Dialog;
import android.content.Context;

import com.garveria.jsz.safedoctor.R;

/**
 * 二维码对话框
 */
public class QRCodeDialog extends Dialog {

    public QRCodeDialog(Context context) {
        super(context, R.style.logout_dialog_custom);
    }
}
