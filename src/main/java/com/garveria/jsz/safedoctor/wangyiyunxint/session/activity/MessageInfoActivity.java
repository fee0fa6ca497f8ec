/*
 * Shows the display name of the one-to-one chat partner whose account arrives in the intent, as a
 * single padded text view.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 单聊的会话信息：对方是谁。
 */
public class MessageInfoActivity extends AppCompatActivity {

    public static void startActivity(Context context, String account) {
        Intent intent = new Intent(context, MessageInfoActivity.class);
        intent.putExtra("account", account);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("聊天信息");
        TextView name = new TextView(this);
        // Padding is given in pixels, 32 on every side.
        name.setPadding(32, 32, 32, 32);
        // The name is looked up once, at creation; a later profile change does not refresh it.
        name.setText(UserInfoHelper.getUserTitleName(getIntent().getStringExtra("account"), SessionTypeEnum.P2P));
        setContentView(name);
    }
}
