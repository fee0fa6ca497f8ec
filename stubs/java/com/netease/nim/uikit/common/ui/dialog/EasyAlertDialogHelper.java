// Stand-in for the NetEase chat kit's (UIKit, not served) EasyAlertDialogHelper.
package com.netease.nim.uikit.common.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class EasyAlertDialogHelper {

    /** A message with one button; the listener (may be null) runs when it is pressed. */
    public static AlertDialog showOneButtonDiolag(Context context, CharSequence title, CharSequence message,
                                                 CharSequence buttonText, boolean cancelable, final View.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onClick(null);
                        }
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
