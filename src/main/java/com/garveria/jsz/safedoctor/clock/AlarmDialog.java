/*
 * Builds a non-cancelable reminder dialog in code: a vertical white panel with a close button at
 * the end edge, then a title, the message and a confirm button. Callers set the two texts and one
 * click listener, which setButtonClickListener attaches to both buttons. The listener can tell the
 * buttons apart by comparing the clicked view with the public confirmView and closeView fields.
 */
package com.garveria.jsz.safedoctor.clock;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Alarm reminder dialog with a title, the message and a confirm button; the close and confirm
 * views both go to the listener set by setButtonClickListener.
 */
public class AlarmDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    public final View confirmView;
    public final View closeView;

    public AlarmDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 30, 40, 30);
        root.setBackgroundColor(0xffffffff);
        Button close = new Button(context);
        close.setText("×");
        // Weight 0 keeps the close button at its wrapped size. Its gravity is set after addView,
        // through the params object the view now holds.
        root.addView(close, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 0));
        ((LinearLayout.LayoutParams) close.getLayoutParams()).gravity = Gravity.END;
        titleView = new TextView(context);
        titleView.setTextSize(18);
        root.addView(titleView);
        messageView = new TextView(context);
        messageView.setPadding(0, 20, 0, 20);
        root.addView(messageView);
        Button confirm = new Button(context);
        confirm.setText("确定");
        root.addView(confirm);
        confirmView = confirm;
        closeView = close;
        setContentView(root);
        // Back presses and outside taps do not dismiss the dialog, so closing is left to the code
        // the button listener runs.
        setCancelable(false);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setMessageText(String message) {
        messageView.setText(message);
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        confirmView.setOnClickListener(listener);
        closeView.setOnClickListener(listener);
    }
}
