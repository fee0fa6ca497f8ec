/*
 * Adds an input-panel button for team chats that opens SendAckMsgActivity and sends the returned
 * text as a team text message with read receipts turned on. Teams of more than 100 members get a
 * toast and no screen. If the team is not in the local cache, the size check is skipped.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.action;

import android.content.Intent;
import android.widget.Toast;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.impl.cache.TeamDataCache;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.activity.SendAckMsgActivity;

/**
 * 已读回执
 */

public class AckMessageAction extends BaseAction {

    public AckMessageAction() {
        super(R.drawable.chat_time_block, R.string.input_panel_ack_msg);
    }

    @Override
    public void onClick() {
        Team team = TeamDataCache.getInstance().getTeamById(getContainer().account);
        if (team != null) {
            if (team.getMemberCount() > 100) {
                Toast.makeText(getContainer().activity, "已读回执适用于小于100人的群", Toast.LENGTH_SHORT).show();
                return ;
            }
        }
        // onActivityResult compares requestCode directly with 8, the value given to
        // makeRequestCode here.
        SendAckMsgActivity.startActivity(getContainer().activity, getContainer().account, makeRequestCode(8));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 8) {
            // The text to send comes back in the extra "extra_content".
            String text = data.getStringExtra("extra_content");
            IMMessage textMessage = MessageBuilder.createTextMessage(getContainer().account, SessionTypeEnum.Team, text);
            // Marks the message as one that asks for read receipts before it is sent.
            textMessage.setMsgAck();
            sendMessage(textMessage);
        }
    }

}
