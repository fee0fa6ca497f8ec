/*
 * Centered toast showing an icon above a line of white text on a translucent dark panel. The panel
 * is built in code on each call, and one shared instance is handed out.
 */
package com.garveria.jsz.safedoctor.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 带图标的居中提示
 */
public class PictureToast {
    private static PictureToast instance;

    /**
     * Creates the single instance lazily; synchronized so that two threads cannot each create one.
     */
    public static synchronized PictureToast getToastEmail() {
        if (instance == null) {
            instance = new PictureToast();
        }
        return instance;
    }

    public void ToastShow(Context context, int imageRes, String text) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 16 dp of padding converted to px, which is 48 px at density 3.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(0xCC000000);
        ImageView image = new ImageView(context);
        image.setImageResource(imageRes);
        layout.addView(image);
        TextView message = new TextView(context);
        message.setTextColor(0xFFFFFFFF);
        message.setText(text);
        layout.addView(message);
        // Each call builds a new toast, so quick successive calls queue rather than replace one
        // another.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
