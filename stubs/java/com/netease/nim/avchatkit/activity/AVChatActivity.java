// Stand-in for the NetEase audio/video call kit's AVChatActivity (not served). No call engine exists
// here, so the screen shows whom is being called and how, and hanging up closes it.
package com.netease.nim.avchatkit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseMyaction;

/**
 * onCreate reads back only displayName, falling back to account, and callType (2 is shown as
 * video, any other value as voice); the other extras are carried in the intent but ignored here.
 */
public class AVChatActivity extends AppCompatActivity {

    public static void outgoingCall(Context context, String account, String displayName, int callType, int source,
                                    String duration, String patientId, String patientUserId,
                                    SessionCustomization customization, BaseMyaction action) {
        Intent intent = new Intent(context, AVChatActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("displayName", displayName);
        intent.putExtra("callType", callType);
        intent.putExtra("source", source);
        intent.putExtra("duration", duration);
        intent.putExtra("patientId", patientId);
        intent.putExtra("patientUserId", patientUserId);
        intent.putExtra("customization", customization);
        intent.putExtra("BaseMyaction", action);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView info = new TextView(this);
        String name = getIntent().getStringExtra("displayName");
        info.setText((getIntent().getIntExtra("callType", 1) == 2 ? "视频通话：" : "语音通话：")
                + (name != null ? name : getIntent().getStringExtra("account")));
        Button hangUp = new Button(this);
        hangUp.setText("挂断");
        hangUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(info);
        root.addView(hangUp);
        setContentView(root);
    }
}
