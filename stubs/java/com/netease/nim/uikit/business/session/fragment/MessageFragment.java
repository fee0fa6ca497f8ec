// Stand-in for the NetEase chat kit's (UIKit, not served) MessageFragment: one chat session (arguments
// "account", "type" = SessionTypeEnum, "customization"): the message list, a text input with a send
// button, and the customization's actions behind "+". While it is shown its session counts as open
// (received messages there add no unread count).
package com.netease.nim.uikit.business.session.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class MessageFragment extends Fragment implements ModuleProxy {

    /** The quick-reply screen answers this request code with the picked text in "checkedContents". */
    private static final int REQUEST_QUICK_REPLY = 100;

    private int containerId;
    protected String sessionId;
    protected SessionTypeEnum sessionType;
    private SessionCustomization customization;
    private List<BaseAction> actions;
    private MessageListPanelEx messageListPanel;
    private EditText messageEditText;

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public int getContainerId() {
        return containerId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nim_message_fragment, container, false);
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        Bundle args = getArguments();
        sessionId = args.getString("account");
        sessionType = args.getSerializable("type") instanceof SessionTypeEnum
                ? (SessionTypeEnum) args.getSerializable("type") : SessionTypeEnum.P2P;
        customization = (SessionCustomization) args.getSerializable("customization");
        Container container = new Container(getActivity(), sessionId, sessionType, this);
        messageListPanel = new MessageListPanelEx(container, (RecyclerView) root.findViewById(R.id.messageListView));
        messageEditText = root.findViewById(R.id.editTextMessage);
        root.findViewById(R.id.buttonSendMessage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = messageEditText.getText().toString();
                if (TextUtils.isEmpty(text.trim())) {
                    return;
                }
                if (sendMessage(MessageBuilder.createTextMessage(sessionId, sessionType, text))) {
                    messageEditText.setText("");
                }
            }
        });
        final View actionsScroll = root.findViewById(R.id.actionsScroll);
        root.findViewById(R.id.buttonMoreFuntionInText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionsScroll.setVisibility(actionsScroll.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        actions = customization == null ? null : customization.actions;
        LinearLayout actionsLayout = root.findViewById(R.id.actionsLayout);
        for (int i = 0; actions != null && i < actions.size(); i++) {
            final BaseAction action = actions.get(i);
            action.setIndex(i);
            action.setContainer(container);
            TextView item = new TextView(getActivity());
            item.setText(action.getTitleId());
            item.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
            item.setPadding(16, 16, 16, 16);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.onClick();
                }
            });
            actionsLayout.addView(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
    }

    @Override
    public void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (messageListPanel != null) {
            messageListPanel.registerObservers(false);
        }
    }

    /** Shows the message in the list, then sends it, unless the customization refuses it. */
    @Override
    public boolean sendMessage(IMMessage message) {
        if (customization != null && !customization.isAllowSendMessage(message)) {
            return false;
        }
        messageListPanel.onMsgSend(message);
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        return true;
    }

    /** A result for an action carries its index + 1 in bits 8-15 (BaseAction.makeRequestCode). */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_QUICK_REPLY) {
            if (resultCode == Activity.RESULT_OK && data != null && messageEditText != null) {
                messageEditText.setText(data.getStringExtra("checkedContents"));
            }
            return;
        }
        int index = (requestCode >> 8) & 0xff;
        if (index != 0 && actions != null && index <= actions.size()) {
            actions.get(index - 1).onActivityResult(requestCode & 0xff, resultCode, data);
        }
    }
}
