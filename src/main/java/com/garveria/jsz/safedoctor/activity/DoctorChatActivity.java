/*
 * Runs a one-to-one chat screen on top of the NIM UIKit message activity, with a custom toolbar
 * and a MessageFragment that receives the launching intent's extras. onCreate sets the title from
 * the peer's user info and shows the online state. It then registers contact, user-info,
 * custom-notification and online-state observers, and onDestroy removes them through the same
 * methods called with false. The observers react only to events for the inherited sessionId,
 * refreshing the title or subtitle. Custom notifications become toasts, but only while isResume is
 * true; onResume sets it and onStop clears it.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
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
import com.netease.nim.uikit.business.session.actions.RunInAppAction;
import com.netease.nim.uikit.business.session.activity.BaseMessageActivity;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.garveria.jsz.safedoctor.R;

import java.util.List;
import java.util.Set;

public class DoctorChatActivity extends BaseMessageActivity implements MessageListPanelEx.MyListener {

    private TextView mTvReminder;
    private UserInfoObserver uinfoObserver;

    @Override
    public void sendMessage(String message) {

    }

    /**
     * True from onResume until onStop, so command toasts also show while the screen is paused but
     * still visible.
     */
    private boolean isResume = false;

    /**
     * Every contact change, including blacklist changes, rebuilds the title for sessionId; the
     * account lists passed in are not inspected.
     */
    ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {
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

    OnlineStateChangeObserver onlineStateChangeListener = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // The set may hold many accounts; only a change for this chat's peer updates the
            // subtitle.
            if (accounts.contains(sessionId)) {
                displayOnlineState();
            }
        }
    };
    /**
     * 命令消息接收观察者
     */
    Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // Drops notifications from any other conversation and from non-P2P sessions.
            if (!sessionId.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }
            showCommandMessage(message);
        }
    };

    /**
     * 显示命令消息
     */
    protected void showCommandMessage(CustomNotification message) {
        if (!isResume) {
            return;
        }

        // fastjson's getIntValue yields 0 when "id" is absent, so such payloads take the else
        // branch and show the raw content, while id 1 shows the typing hint. Content that fails to
        // parse is ignored silently.
        String content = message.getContent();
        try {
            JSONObject json = JSON.parseObject(content);
            int id = json.getIntValue("id");
            if (id == 1) {
                Toast.makeText(this, "对方正在输入...", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "command: " + content, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

        }

    }

    private void displayOnlineState() {
        // When the UIKit online-state feature is off, the subtitle is left untouched.
        if (!NimUIKit.enableOnlineState()) {
            return;
        }
        String detailContent = NimUIKit.getOnlineStateContentProvider().getDetailDisplay(sessionId);
        setSubTitle(detailContent);
    }

    private void registerOnlineStateChangeListener(boolean register) {
        if (!NimUIKit.enableOnlineState()) {
            return;
        }
        NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeListener, register);
    }

    /**
     * Packs the peer account, customization, display name and action into extras. fragment() later
     * hands all of them to MessageFragment, and initToolBar reads "name". FLAG_ACTIVITY_SINGLE_TOP
     * reuses an instance already at the top of the stack instead of stacking a second one.
     */
    public static void start(Context context, String contactId, SessionCustomization customization, String name
            , RunInAppAction runInAppAction) {
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.putExtra("customization", customization);
        intent.putExtra("name", name);
        intent.putExtra("action", runInAppAction);
        intent.setClass(context, DoctorChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * One flag drives both subscribe and unsubscribe, so onCreate(true) and onDestroy(false) stay
     * symmetric.
     */
    private void registerObservers(boolean register) {
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }

        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(commandObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);
    }

    private void requestBuddyInfo() {
        setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
    }

    /**
     * 监听用户信息变化
     */
    private void registerUserInfoObserver() {
        // The observer is created once and kept, so the later unregister call removes the same
        // instance that was registered.
        if (uinfoObserver == null) {
            uinfoObserver = new UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    if (accounts.contains(sessionId)) {
                        requestBuddyInfo();
                    }
                }
            };
        }

        UserInfoHelper.registerObserver(uinfoObserver);
    }

    private void unregisterUserInfoObserver() {
        // Skips unregistering when no observer was ever created.
        if (uinfoObserver != null) {
            UserInfoHelper.unregisterObserver(uinfoObserver);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.nim_message_activity;
    }

    @Override
    protected MessageFragment fragment() {
        // Reuses the intent's extras bundle and adds "type" = P2P, so the fragment sees the
        // account, name and the other launch extras.
        Bundle arguments = getIntent().getExtras();
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }

    @Override
    protected void initToolBar() {
        TextView mTitleChat = (TextView) findViewById(R.id.tv_add);
        mTvReminder = findViewById(R.id.tv_reminder);
        // The reminder shows only when the stored "serviceAttitude" string is exactly "false"; a
        // missing value defaults to "" and hides it.
        String serviceAttitude = SharedPreferencesUtil.getInstance(this).getString("serviceAttitude", "");
        if ("false".equals(serviceAttitude)) {
            mTvReminder.setVisibility(View.VISIBLE);
        }else {
            mTvReminder.setVisibility(View.GONE);
        }
        // A missing "name" extra sets the title to an empty string.
        String contactName = getIntent().getStringExtra("name");
        if (contactName != null) {
            mTitleChat.setText(contactName);
        } else {
            mTitleChat.setText("");
        }

        findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNavigateUpClicked();
            }
        });

        TextView mTvSettings = (TextView) findViewById(R.id.tv_top_save);
        mTvSettings.setVisibility(View.GONE);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title and online state are shown once right away; the observers registered next keep
        // them current.
        requestBuddyInfo();
        displayOnlineState();
        registerObservers(true);
        registerOnlineStateChangeListener(true);// 注册网络登录状态监听
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, mirroring the registrations made in onCreate.
        registerObservers(false);
        registerOnlineStateChangeListener(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;

    }


    @Override
    protected void onStop() {
        super.onStop();
        isResume = false;
    }


}
