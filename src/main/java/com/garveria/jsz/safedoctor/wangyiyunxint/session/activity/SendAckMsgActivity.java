/*
 * Collects text for a read-receipt group message and returns it through setResult. The caller
 * receives it in onActivityResult under the request code it passed to startActivity.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 写一条要已读回执的群消息，写好的文字作为 "extra_content" 交回。
 */
public class SendAckMsgActivity extends AppCompatActivity {

    public static void startActivity(Activity activity, String account, int requestCode) {
        Intent intent = new Intent(activity, SendAckMsgActivity.class);
        intent.putExtra("account", account);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("已读回执消息");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText content = new EditText(this);
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = content.getText().toString();
                // Empty or whitespace-only text is ignored and the screen stays open; for example,
                // "   " trims to empty.
                if (TextUtils.isEmpty(text.trim())) {
                    return;
                }
                // Returns the untrimmed text, so any leading or trailing spaces the user typed are
                // kept.
                setResult(RESULT_OK, new Intent().putExtra("extra_content", text));
                finish();
            }
        });
        root.addView(content);
        root.addView(send);
        setContentView(root);
    }
}
