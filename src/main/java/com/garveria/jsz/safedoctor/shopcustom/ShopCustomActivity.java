/*
 * Runs a one-to-one chat screen with a service contact, and can show a product card that the user
 * sends into the chat. The start and startWithItem methods pack the contact and product details
 * into intent extras. initToolBar reads those extras back to fill the header and the card; its
 * send button builds a custom attachment message, reports it to the backend through
 * insertServiceMessage, then passes it to the fragment made in createMessageFragment. onCreate
 * registers observers for user info, custom notifications, contacts and online state, and
 * onDestroy removes them with the same calls passing false. The resumed flag, set in onResume and
 * cleared in onStop, decides whether typing notifications are shown.
 */
package com.garveria.jsz.safedoctor.shopcustom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.activity.MessageHistoryActivity;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.ShopGuessAttachment;
import com.evvinix.common.Constants;
import com.evvinix.common.FileCache;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.List;
import java.util.Set;

/**
 * 点对点聊天界面
 */
public class ShopCustomActivity extends BaseMessageActivityShop implements MessageListPanelEx.MyListener{
    /**
     * True only between onResume and onStop; showCommandMessage drops every notification while it
     * is false.
     */
    private boolean resumed = false;
    /**
     * Assigned in createMessageFragment; the product card's send button calls sendMessage on it,
     * so it must be set before that button is tapped.
     */
    private MessageFragmentShop messageFragment;
    private View tabTopView;
    @Override
    protected void initToolBar() {
        // Only startWithItem puts the product extras into the intent, so after start the price is
        // null and the product card stays hidden.
        TextView tvAdd = findViewById(R.id.tv_add);
        String titleName = UserInfoHelper.getUserTitleName(getIntent().getStringExtra("account"), SessionTypeEnum.P2P);
        String name = getIntent().getStringExtra("name");
        final String price = getIntent().getStringExtra("price");
        final String logoUriKey = getIntent().getStringExtra("logoUri");
        final String itemId = getIntent().getStringExtra("itemId");
        final String propertyId = getIntent().getStringExtra("propertyId");
        final String itemName = getIntent().getStringExtra("itemName");
        final String healthProductSpec = getIntent().getStringExtra("healthProductSpec");
        final String mAccount = getIntent().getStringExtra("account");
        // A missing name clears the header text rather than leaving the layout's default.
        if (name != null) {
            tvAdd.setText(name);
        } else {
            tvAdd.setText("");
        }
        findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigateUpClicked();
            }
        });
        TextView save = findViewById(R.id.tv_top_save);
        // TextUtils.isEmpty treats null and "" alike, so the card appears only for a non-empty
        // price.
        if (!TextUtils.isEmpty(price)){
            TextView title = findViewById(R.id.title);
            ImageView image = findViewById(R.id.image);
            TextView money = findViewById(R.id.money);
            TextView send = findViewById(R.id.send);
            RelativeLayout click_tt = findViewById(R.id.click_tt);
            // The spec is appended after a space, so itemName "Vitamin C" with spec "60 tablets"
            // shows "Vitamin C 60 tablets", and an empty spec shows the item name alone.
            if (TextUtils.isEmpty(healthProductSpec)){
                title.setText(itemName);
            }else {
                title.setText(itemName+" "+healthProductSpec);
            }
            money.setText(price);
            // icon_touxiang is shown as the placeholder until the logo loads.
            ImageLoader2.loadImageScaledToView(this,logoUriKey,R.drawable.icon_touxiang,image);
            click_tt.setVisibility(View.VISIBLE);
            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page link carries itemId, propertyId and MyApplication.userId, and
                    // leaves the token, key and patient parameters blank.
                    String webPageUrl = "https://mall.example/stw-web/mobile/mall/commodityDetails/commodityDetails_share.jsp?" +
                            "itemId="+itemId+"&propertyId="+propertyId+"&tokenId=&secretKey=&userId="+MyApplication.userId+"&patientId=&typez=1";
                    JSONObject params = new JSONObject();
                    // shopName follows the same rule as the card title, so the sent card and the
                    // on-screen card read the same.
                    params.put("shopName",TextUtils.isEmpty(healthProductSpec) ? itemName : itemName+" "+healthProductSpec);
                    params.put("logoUri",logoUriKey);
                    params.put("price",price);
                    params.put("itemId",itemId);
                    params.put("propertyId",propertyId);
                    params.put("itemName",itemName);
                    params.put("url",webPageUrl);
                    params.put("shopType","1");
                    // imageUriKey is added only when a logo key exists, and is derived from it
                    // with FileCache.getKeyFromOSSURL.
                    if (!TextUtils.isEmpty(logoUriKey))
                        params.put("imageUriKey", FileCache.getKeyFromOSSURL(logoUriKey));
                    ShopGuessAttachment attachment = new ShopGuessAttachment();
                    // The attachment takes its fields from params, so these keys have to match
                    // what ShopGuessAttachment reads.
                    attachment.parseData(params);
                    IMMessage message = MessageBuilder.createCustomMessage(mAccount, SessionTypeEnum.P2P, attachment);
                    // The backend record reuses the message's uuid, sender account, time in
                    // milliseconds as a string and session id, with the item name as content. The
                    // request is asynchronous, so the IM send below does not wait for it.
                    insertServiceMessage(message.getUuid(), "0","1","0",message.getFromAccount(),String.valueOf(message.getTime()),message.getSessionId(),"0",itemName,"","","");
                    messageFragment.sendMessage(message);
                }
            });
        }
        // The history button has its drawable removed and is hidden; its click handler opens
        // MessageHistoryActivity only if the button is made visible.
        save.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        save.setText("消息记录");
        save.setVisibility(View.GONE);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageHistoryActivity.start(ShopCustomActivity.this,getIntent().getStringExtra("account"), SessionTypeEnum.P2P);
            }
        });
    }

    /**
     * 接口调用
     */
    private void insertServiceMessage(String messageId,String messageType,String messageContentType,String fileType,String fromId,String sendTime,String receiveId,String sendBackType,String content,String fileKey,String fileTime,String sessionId) {
        // Credentials come from StwPreferences and are null when they were never stored; the token
        // goes into the servlet query string and the secret key is passed to the proxy.
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String servletUrl = "module=STW&action=Mall&method=insertServiceMessage" + "&token=" + tokenId;
        JSONObject entity = new JSONObject();
        entity.put("message_id", messageId);
        entity.put("type", messageType);
        entity.put("send_time", sendTime);
        // from_user_id comes from preferences, while from_im_id holds the IM account passed in as
        // fromId.
        entity.put("from_user_id", userId);
        entity.put("from_user_type", "2");
        entity.put("from_im_id", fromId);
        entity.put("to_user_type", "1");
        entity.put("to_im_id", receiveId);
        // receive_time is filled from the sendBackType argument; the product card passes "0".
        entity.put("receive_time",sendBackType);
        entity.put("message_content",content);
        entity.put("file_uri",fileKey);
        // media_duration is sent only when messageType is "2", so the product card, which passes
        // "0", leaves it out.
        if ("2".equals(messageType)){
            entity.put("media_duration",fileTime);
        }
        // The callback runs after the request completes; a failure never blocks or undoes the IM
        // message already sent.
        ServiceServletProxy.getDefault().request(servletUrl, entity, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject json) {
                // A null response is ignored. Only a processResult of exactly "false" shows
                // errorMessage; any other value stays silent.
                if (json == null) {
                    return;
                }
                String result = json.getString("processResult");
                if ("false".equals(result)) {
                    String error = json.getString("errorMessage");
                    Toast.makeText(ShopCustomActivity.this, error, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void error(SystemException ex) {
                // Transport errors are only logged, with nothing shown to the user.
                Log.error(this, ex);
            }
        });
    }

    @Override
    protected MessageFragmentShop createMessageFragment() {
        // Every intent extra, including account, anchor and product fields, becomes a fragment
        // argument, with type forced to P2P.
        Bundle extras = getIntent().getExtras();
        extras.putSerializable("type", SessionTypeEnum.P2P);
        messageFragment = new MessageFragmentShop();
        messageFragment.setArguments(extras);
        messageFragment.setContainerId(R.id.message_fragment_container);
        return messageFragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_shop_custom;
    }
    @Override
    public void sendMessage(String message) {
    }

    /**
     * ***************************************** 聊天对象 **************************************
     */
    /**
     * 监听联系人，黑名单变化
     */
    ContactChangedObserver contactChangedObserver = new ContactChangedObserver() {

        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            // Each contact or blacklist change rebuilds the title for sessionId, whichever
            // accounts the event lists.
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

    /**
     * 注册/注销同云信服务器的用户资料变更监听
     */
    private void registerUserInfoObserver() {
        // The observer is created once and reused, so repeated registration does not allocate new
        // instances.
        if (userInfoObserver == null) {
            userInfoObserver = new UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    // Changes to other users are ignored; only an update naming sessionId
                    // refreshes the title.
                    if (accounts.contains(sessionId)) {
                        requestBuddyInfo();
                    }
                }
            };
        }
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, true);
    }

    private void requestBuddyInfo() {
        // Recomputes the title from the current user info; called from onCreate and on matching
        // user-info changes.
        setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        tabTopView = findViewById(R.id.tab_top);
    }

    private UserInfoObserver userInfoObserver;

    private void unregisterUserInfoObserver() {
        if (userInfoObserver != null) {
            // Unregistering uses the same registerObserver call with false, and is skipped if no
            // observer was ever created.
            NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, false);
        }
    }

    // 判断对方是否正在输入
    protected void showCommandMessage(CustomNotification message) {
        // Notifications that arrive while the screen is not resumed are dropped, not queued.
        if (!resumed) {    // not ready yet.
            return;
        }

        String content = message.getContent();
        try {
            // A content of {"id":1} shows the typing toast. getIntValue yields 0 for a missing id,
            // which falls to the generic toast, and content that fails to parse shows nothing
            // because the exception is swallowed.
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

    /**
     * ***************************************** 命令消息接收观察者 **************************************
     */

    Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // Notifications for any other session, or for team sessions, are dropped before
            // showCommandMessage.
            if (!sessionId.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }
            showCommandMessage(message);
        }
    };

    /**
     * 注册/注销用户资料、命令消息和联系人变化的观察者
     */

    private void registerObservers(boolean register) {
        // The flag picks register or unregister for user info, and is passed straight through for
        // custom notifications and contacts, so true and false calls mirror each other.
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(contactChangedObserver, register);
    }



    /*******************************
     * 基本
     **********************/

    public static void start(Context context, String contactId, SessionCustomization customization,
                             IMMessage anchor, String name) {
        // No product extras are added here, so the card in initToolBar stays hidden.
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.putExtra("customization", customization);
        intent.putExtra("name", name);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.setClass(context, ShopCustomActivity.class);
        // FLAG_ACTIVITY_SINGLE_TOP reuses the instance already at the top of the task instead of
        // stacking a second chat screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 跳转到商品
     */
    public static void startWithItem(Context context, String contactId, SessionCustomization customization,
                                     IMMessage anchor, String name, String logoUriKey, String price, String itemId, String propertyId, String itemName, String healthProductSpec) {
        // Carries the product fields that initToolBar reads to show and send the product card.
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.putExtra("customization", customization);
        intent.putExtra("name", name);
        intent.putExtra("logoUri", logoUriKey);
        intent.putExtra("price", price);
        intent.putExtra("itemId", itemId);
        intent.putExtra("propertyId", propertyId);
        intent.putExtra("itemName", itemName);
        intent.putExtra("healthProductSpec", healthProductSpec);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.setClass(context, ShopCustomActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title and online state are drawn first, then the observers are registered to keep
        // them current.
        requestBuddyInfo();
        displayOnlineState();
        registerObservers(true);
        registerOnlineStateChangeListener(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in onCreate by passing false to the same methods.
        registerObservers(false);
        registerOnlineStateChangeListener(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Lets showCommandMessage start displaying typing notifications.
        resumed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Cleared in onStop, not onPause, so a partly hidden but still visible screen keeps
        // showing notifications.
        resumed = false;
    }

    /*******************************
     * 在线状态
     ********************/

    OnlineStateChangeObserver onlineStateChangeObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // 更新 toolbar
            if (accounts.contains(sessionId)) {
                // Only a change for the current contact refreshes the subtitle.
                displayOnlineState();
            }
        }
    };

    private void registerOnlineStateChangeListener(boolean register) {
        // Returns early when online state is disabled; since registering and unregistering both
        // pass through here, they stay in step.
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeObserver, register);
    }

    private void displayOnlineState() {
        if (!NimUIKit.enableOnlineState()) {
            return;
        }
        // The subtitle is whatever the online-state content provider reports for sessionId.
        String detailContent = NimUIKit.getOnlineStateContentProvider().getDetailDisplay(sessionId);
        setSubTitle(detailContent);
    }
}
