/*
 * Shows a one-to-one (P2P) chat screen whose message list lives in a MessageFragment built from
 * the launching intent's extras. start() packs the account, customization, display name and
 * optional anchor message; initToolBar reads the name and account back for the header and the
 * history button. onCreate sets the title, shows the online state and registers contact,
 * user-info, online-state and custom-notification observers. onDestroy removes them through the
 * same methods called with false. Observers refresh the title or subtitle only for this session,
 * and custom notifications become toasts only while the screen is resumed.
 */
package com.garveria.jsz.safedoctor.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.activity.MessageHistoryActivity;

import java.util.List;
import java.util.Set;

public class CustomActivity extends BaseMessageActivityCustom implements MessageListPanelEx.MyListener {
    @Override
    public void sendMessage(String text) {

    }


    @Override
    protected int getContentViewId() {
        return R.layout.nim_message_activity;
    }

    /**
     * True from onResume until onStop; showCommandMessage drops notifications while it is false.
     */
    private boolean resumed = false;

    private UserInfoObserver userInfoObserver;
    private TextView reminderView;

    /**
     * Subtitle comes from the online-state content provider's detail text for sessionId; nothing
     * changes when online state is disabled in NimUIKit.
     */
    private void displayOnlineState() {
        if (!NimUIKit.enableOnlineState()) {
            return;
        }
        String detailContent = NimUIKit.getOnlineStateContentProvider().getDetailDisplay(sessionId);
        setSubTitle(detailContent);
    }


    /**
     * Extra keys must match their readers: "name" is read by initToolBar and "account" by the
     * history button. The anchor is added only when non-null. FLAG_ACTIVITY_SINGLE_TOP reuses an
     * instance already on top instead of stacking a new one.
     */
    public static void start(Context context, String contactId, SessionCustomization customization, IMMessage anchor, String buddyName) {
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.putExtra("customization", customization);
        intent.putExtra("name", buddyName);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.setClass(context, CustomActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected MessageFragment fragment() {
        // The intent's own extras are forwarded, with the session type P2P added, so the fragment
        // gets the account and customization without copying them.
        Bundle arguments = getIntent().getExtras();
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.message_fragment_container);

        return fragment;
    }

    @Override
    protected void initToolBar() {
        TextView textView=findViewById(R.id.tv_add);
        reminderView=findViewById(R.id.tv_reminder);
        // The reminder is shown only when the stored value is exactly "false"; a missing key reads
        // as "" and keeps it hidden.
        String serviceAttitude = SharedPreferencesUtil.getInstance(this).getString("serviceAttitude", "");
        if ("false".equals(serviceAttitude)) {
            reminderView.setVisibility(View.VISIBLE);

        } else {
            reminderView.setVisibility(View.GONE);
        }

        // A missing "name" extra leaves the header blank rather than showing stale text.
        String buddyName2 = getIntent().getStringExtra("name");
        if (buddyName2!=null) {
            textView.setText(buddyName2);
        }else {
            textView.setText("");
        }
        //顶部左边返回按钮
        findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                onNavigateUpClicked();
            }
        });

        //顶部右边消息记录按钮
        TextView textViewSave=findViewById(R.id.tv_top_save);
        // Clears any compound drawables so the right-hand button shows only its text label.
        textViewSave.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        textViewSave.setText("消息记录");
        textViewSave.setTextColor(Color.parseColor("#4DA1FF"));
        textViewSave.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                MessageHistoryActivity.start(CustomActivity.this, getIntent().getStringExtra("account"), SessionTypeEnum.P2P);
            }
        });
    }

    /**
     * Every contact event recomputes the title for sessionId, whichever accounts the event lists.
     */
    ContactChangedObserver contactObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Title and online state are set before the observers are registered, so the first display
        // does not wait for an event.
        requestBuddyInfo();
        displayOnlineState();
        registerObservers(true);
        registerOnlineStateChangeListener(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The same helpers with false undo each registration; registerOnlineStateChangeListener
        // skips both directions when online state is disabled.
        registerObservers(false);
        registerOnlineStateChangeListener(false);
    }

    /**
     * One flag drives all three registrations, so the register and unregister paths cannot drift
     * apart.
     */
    private void registerObservers(boolean register) {
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }

        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeCustomNotification(commandObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(contactObserver, register);
    }

    OnlineStateChangeObserver onlineStateObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // 更新 toolbar
            if (accounts.contains(sessionId)) {
                displayOnlineState();
            }
        }
    };

    private void registerOnlineStateChangeListener(boolean register) {
        if (!NimUIKit.enableOnlineState()) {
            return;
        }
        NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateObserver, register);
    }

    private void registerUserInfoObserver() {
        // The observer is created once and reused, so unregistering removes the same instance that
        // was registered; unregister does nothing if it was never created.
        if (userInfoObserver == null) {
            userInfoObserver = new UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    if (accounts.contains(sessionId)) {
                        requestBuddyInfo();
                    }
                }
            };
        }

        UserInfoHelper.registerObserver(userInfoObserver);
    }


    private void requestBuddyInfo() {
        setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
    }

    private void unregisterUserInfoObserver() {
        if (userInfoObserver != null) {
            UserInfoHelper.unregisterObserver(userInfoObserver);
        }
    }

    /**
     * 命令消息接收观察者
     */
    Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // Notifications for other sessions, or for non-P2P sessions, are ignored.
            if (!sessionId.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }
            showCommandMessage(message);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
    }

    protected void showCommandMessage(CustomNotification message) {
        // While the screen is not resumed, notifications are discarded rather than queued.
        if (!resumed) {
            return;
        }

        String content = message.getContent();
        try {
            // The content is parsed as JSON. id 1 shows a "peer is typing" toast. Any other id,
            // including a missing one (getIntValue reads it as 0), shows the raw content. Parse
            // errors are swallowed, so malformed content shows nothing.
            JSONObject json = JSON.parseObject(content);
            int id = json.getIntValue("id");
            if (id == 1) {
                Toast.makeText(this, "对方正在输入...", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "command: " + content, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {

        }
    }
}
