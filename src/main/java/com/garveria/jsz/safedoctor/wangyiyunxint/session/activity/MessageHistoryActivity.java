/*
 * Shows the stored messages of one conversation. start packs the account and session type into the
 * intent. onCreate turns them back into a UI kit Container, and that Container drives a message
 * list panel on a RecyclerView.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 一个会话保存在本机的消息记录（只看，不能发）。
 */
public class MessageHistoryActivity extends AppCompatActivity {

    private MessageListPanelEx messageListPanel;

    public static void start(Context context, String account, SessionTypeEnum sessionType) {
        Intent intent = new Intent(context, MessageHistoryActivity.class);
        intent.putExtra("account", account);
        // The enum goes in as a Serializable extra, which is how onCreate reads it back.
        intent.putExtra("type", sessionType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = new RecyclerView(this);
        setContentView(list);
        setTitle("消息记录");
        // The "type" extra must be the SessionTypeEnum that start put there; the cast depends on
        // it.
        Container container = new Container(this, getIntent().getStringExtra("account"),
                (SessionTypeEnum) getIntent().getSerializableExtra("type"), null);
        messageListPanel = new MessageListPanelEx(container, list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on destroy, so the panel's observer registration is switched off together with the
        // screen.
        messageListPanel.registerObservers(false);
    }
}
