/*
 * Shows the doctor's chat sessions, limited to doctors in their address book, together with a
 * panel of doctors they may know and a red dot for pending friend requests. initView wires the
 * views and buttons, and initData sets up the session list and registers the NIM SDK observers.
 * initData then starts three server requests through ServiceServletProxy. The session path is:
 * getAddressBook fills doctorFriends, then requestMessages asks the SDK for recent contacts and
 * keeps only those whose contact id matches a friend's accid. These go into items, and
 * notifyDataSetChanged mirrors them into recentContacts for the adapter. Live observer events flow
 * into items through onRecentContactChanged and the delete and status observers. Each of them ends
 * in a row rebuild, and msgLoaded keeps a completed load from being repeated until onRestart or a
 * ReceiverRefreshBean event resets it.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamMemberDataChangedObserver;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.business.recent.TeamMemberAitHelper;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ui.drop.DropCover;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.patientmanege.FriendRecentContactAdapter;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.entity.DoctorFriendBean;
import com.garveria.jsz.safedoctor.entity.PatientRecentContact;
import com.garveria.jsz.safedoctor.entity.ReceiverRefreshBean;
import com.garveria.jsz.safedoctor.entity.UnderstandingFriendBean;
import com.garveria.jsz.safedoctor.utils.AlphanumericInputFilter;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.WrapContentLinearLayoutManager;
import com.garveria.jsz.safedoctor.wangyiyunxint.main.helper.SystemMessageUnreadManager;
import com.garveria.jsz.safedoctor.wangyiyunxint.main.reminder.ReminderItem;
import com.garveria.jsz.safedoctor.wangyiyunxint.main.reminder.ReminderManager;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.DoctorP2PSessionCustomization;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.AddFriendInfoAction;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.ApplyForRelateDoctorAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.BuyGuessAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.FghGuessAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.GuessAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.RTSAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.SearchMedicalAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.ShopGuessAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.SnapChatAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.StickerAttachment;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import com.garveria.jsz.safedoctor.utils.EventBusHelper;
import org.greenrobot.eventbus.Subscribe;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;

public class HealthCommunicationActivity extends BaseActivity implements ReminderManager.UnreadNumChangedCallback {
    /**
     * Suggested doctors shown by PotentialAdapter, filled by getMayUnderstandingFriend;
     * requestMessages also reads its size to decide whether the suggestion panel is shown.
     */
    private List<UnderstandingFriendBean> ungFriendBean = new ArrayList<>();
    /**
     * 置顶标记位
     */
    public static final long RECENT_TAG_STICKY = 1;
    /**
     * 联系人("Messages")列表
     */
    private List<RecentContact> items;

    /**
     * The rows the adapter shows: one per entry of items, in the same order, rebuilt from items on
     * every notifyDataSetChanged, so an index into items is also the row's adapter position.
     */
    private List<PatientRecentContact> recentContacts = new ArrayList<>();

    private RecyclerView recycler_zixunzhong, rv_potential;
    private FriendRecentContactAdapter adapter;

    /**
     * 拖拽期间暂存的最近联系人
     */
    private Map<String, RecentContact> cached;

    /**
     * Built once by initCallBack unless setCallback supplied one first; refreshMessages and
     * onRecentContactsLoaded forward unread totals and load completion through it.
     */
    private RecentContactsCallback callback;

    /**
     * Static, so every instance of this activity posts its delayed recent-contact query on the
     * same Handler.
     */
    private static final Handler handler = new Handler();

    /**
     * Once a query result has been applied this is true, and requestMessages ignores further calls
     * until onRestart or onDataSynEvent sets it back to false.
     */
    private boolean msgLoaded = false;

    private View ll_potential, friendApplication, addressList, addFriends, search;
    private EditText et_searchname;
    /**
     * The early return keeps an existing callback, whether from setCallback or an earlier call,
     * from being replaced.
     */
    private void initCallBack() {
        if (callback != null) {
            return;
        }

        callback = new RecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {

            }

            @Override
            public void onUnreadCountChange(int unreadCount) {
                //显示未读数目
                ReminderManager.getInstance().updateSessionUnreadNum(unreadCount);
            }

            @Override
            public void onItemClick(RecentContact recent) {
                //点击医生好友的会话跳转到DoctorChatActivity
                for (int i = 0; i < doctorFriends.size(); i++) {
                    DoctorFriendBean friendBean = doctorFriends.get(i);
                    if (recent.getContactId().equals(friendBean.getAccid())) {
                        DoctorChatActivity.start(HealthCommunicationActivity.this, recent.getContactId(),
                                new DoctorP2PSessionCustomization(""), friendBean.getName(),new AddFriendInfoAction(friendBean.getUserId()));
                        break;
                    }
                }
            }

            @Override
            public String getDigestOfAttachment(RecentContact recentContact, MsgAttachment attachment) {//描述历史记录attachment消息类型
                // Checks run top to bottom and the first matching type wins; GuessAttachment shows
                // its own description, each other listed type gets a fixed bracketed label, and
                // any unlisted attachment type gets null.
                if (attachment instanceof GuessAttachment) {
                    return ((GuessAttachment)attachment).getValue().getDesc();
                } else if (attachment instanceof RTSAttachment) {
                    return "[白板]";
                } else if (attachment instanceof StickerAttachment) {
                    return "[贴图]";
                } else if (attachment instanceof SnapChatAttachment) {
                    return "[阅后即焚]";
                }else if(attachment instanceof FghGuessAttachment){
                    return "[健康宣教]";
                }else if(attachment instanceof  BuyGuessAttachment){
                    return "[用药建议]";
                }else if(attachment instanceof  SearchMedicalAttachment){
                    return "[患者记录]";
                }else if(attachment instanceof  ShopGuessAttachment){
                    return "[推荐商品]";
                }else if(attachment instanceof ApplyForRelateDoctorAttachment){
                    return "[关联申请]";
                }
                return null;
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                return null;
            }
        };
    }
    // 会话窗口的定制初始化。
    private void handleCustomService() {
        // initMessageList must run first, because it creates items, cached and the adapter that
        // the observers registered below write into or refresh.
        initMessageList();

        // 注册未读消息数量观察者
        registerMsgUnreadInfoObserver(true);
        // 最近联系人列表监听
        registerObservers(true);

        // 拖拽完成监听
        registerDropCompletedListener(true);

        registerOnlineStateChangeListener(true);

        // Paired with enableMsgNotification(true) in onStop and onDestroy, so this setting holds
        // only while the screen is in use.
        enableMsgNotification(false);
    }

    /**
     * ***************************************** 未读信息处理 **********************************************
     */

    public void registerMsgUnreadInfoObserver(boolean register) {

        // The singleton ReminderManager keeps a reference to this activity while registered, so
        // onDestroy calls this with false.
        if (register) {
            ReminderManager.getInstance().registerUnreadNumChangedCallback(this);
        } else {
            ReminderManager.getInstance().unregisterUnreadNumChangedCallback(this);
        }
    }
    public void enableMsgNotification(boolean enable) {
        // true clears the chatting account with MSG_CHATTING_ACCOUNT_NONE, and false sets it to
        // the literal "all", both with SessionTypeEnum.None. Setup and onRestart pass false, while
        // onStop and onDestroy pass true, so the setting follows whether the activity is in the
        // foreground.
        if (enable) {
            NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE,
                    SessionTypeEnum.None);
        } else {
            NIMClient.getService(MsgService.class).setChattingAccount("all",
                    SessionTypeEnum.None);
        }
    }

    @Override
    public void onUnreadNumChanged(ReminderItem item) {
    }

    /**
     * 注册/注销最近联系人列表监听
     *
     * @param register true:注册，false:注销
     */
    private void registerObservers(boolean register) {
        // Every observer here takes the same register flag, so the single call with false in
        // onDestroy undoes each registration made by handleCustomService. The user info observer
        // goes through separate methods because UserInfoHelper has distinct register and
        // unregister calls.
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        //收到消息
        service.observeReceiveMessage(messageReceiverObserver, register);
        //最近联系人
        service.observeRecentContact(messageObserver, register);
        //消息状态变化
        service.observeMsgStatus(statusObserver, register);
        //最近联系人删除
        service.observeRecentContactDeleted(deleteObserver, register);
        // 系统消息未读数变化
        registerSystemMessageObservers(register);
        // 好友或好友请求等联系人动作
        NimUIKit.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }
    }

    private void registerDropCompletedListener(boolean register) {
        // The listener applies the session updates that were stashed during a drag once that drag
        // finishes; see dropCompletedListener.
        if (register) {
            DropManager.getInstance().addDropCompletedListener(dropCompletedListener);
        } else {
            DropManager.getInstance().removeDropCompletedListener(dropCompletedListener);
        }
    }

    /**
     * 最近联系人
     */
    Observer<List<RecentContact>> messageObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> messages) {
            // While DropManager reports untouchable (a drag in progress), updates are stashed in
            // cached keyed by contact id, so a later update for the same contact replaces an
            // earlier one. The list stays unchanged until dropCompletedListener applies the stash.
            if (!DropManager.getInstance().isTouchable()) {
                // 如果正在拖拽，先将未处理的消息存起来，等结束的时候再处理
                for (RecentContact message : messages) {
                    cached.put(message.getContactId(), message);
                }

                return;
            }

            List<RecentContact> temp = new ArrayList<>();
            for (int i = 0; i < messages.size(); i++) {
                temp.add(messages.get(i));
            }

            onRecentContactChanged(temp);
        }
    };

    /**
     * 拖拽darg释放事件监听
     */
    DropCover.IDropCompletedListener dropCompletedListener = new DropCover.IDropCompletedListener() {
        @Override
        public void onCompleted(Object id, boolean explosive) {
            // Nothing was stashed during the drag, so there is nothing to apply.
            if (cached == null || cached.isEmpty()) {
                return;
            }

            // An explosive drop throws away stashed updates. A RecentContact id removes only that
            // contact's update, and a String id equal to "0" discards the whole stash.
            if (explosive) {
                // 如果是删除，从缓存中移除对应的联系人
                if (id instanceof RecentContact) {
                    RecentContact r = (RecentContact) id;
                    cached.remove(r.getContactId());
                } else if (id instanceof String) {
                    if (((String) id).contentEquals("0")) {
                        cached.clear();
                    }
                }
            }

            // The stash is copied out and cleared before it is applied, so the next drop does not
            // apply the same updates again.
            if (!cached.isEmpty()) {
                List<RecentContact> messages = new ArrayList<>(cached.size());
                messages.addAll(cached.values());
                cached.clear();
                onRecentContactChanged(messages);
            }
        }
    };

    /**
     * 消息状态变化
     */
    Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            // The row is found by the session's most recent message id, so a status change for an
            // older message matches no row and is ignored; the bounds check also covers the -1
            // result. Only that row is redrawn, which works because recentContacts keeps the same
            // order as items.
            int index = getItemIndex(message.getUuid());
            if (index >= 0 && index < items.size()) {
                RecentContact item = items.get(index);
                item.setMsgStatus(message.getStatus());
                refreshViewHolderByIndex(index);
            }
        }
    };

    /**
     * 最近联系人删除
     */
    Observer<RecentContact> deleteObserver = new Observer<RecentContact>() {
        @Override
        public void onEvent(RecentContact recentContact) {
            if (recentContact != null) {
                // Only the first contact matching both contact id and session type is removed. The
                // break is also required because removing from items inside a for-each loop would
                // throw ConcurrentModificationException on the next step.
                for (RecentContact item : items) {
                    if (TextUtils.equals(item.getContactId(), recentContact.getContactId())
                            && item.getSessionType() == recentContact.getSessionType()) {
                        items.remove(item);
                        refreshMessages(true);
                        break;
                    }
                }
            } else {
                // A null contact means every session was deleted, so the whole list is emptied.
                items.clear();
                refreshMessages(true);
            }
        }
    };

    /**
     * 加载、清屏、同步会话列表完成时，更新未读数显示
     */
    private void onRecentContactsLoaded() {
        // Rebuilds the rows from the current items, pushes the SDK unread total through
        // refreshMessages, and then tells the callback. It is called both after getAddressBook
        // empties doctorFriends and after requestMessages fills items.
        if (adapter != null) {
            notifyDataSetChanged();
        }
        refreshMessages(true);

        if (callback != null) {
            callback.onRecentContactsLoaded();
        }
    }

    /**
     * 按会话缓存@我的消息
     */
    private Map<String, Set<IMMessage>> cacheMessages = new HashMap<>();
    /**
     * Keeps only @-me messages, grouped per session id in a set so a message delivered twice is
     * stored once. onRecentContactChanged reads these sets to mark team sessions and then discards
     * all of them.
     */
    private Observer<List<IMMessage>> messageReceiverObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            if (imMessages != null) {
                for (IMMessage imMessage : imMessages) {
                    // 只关注@ME 的消息
                    if (!TeamMemberAitHelper.isAitMessage(imMessage)) {
                        continue;
                    }
                    Set<IMMessage> cacheSet = cacheMessages.get(imMessage.getSessionId());
                    if (cacheSet == null) {
                        cacheSet = new HashSet<>();
                        cacheMessages.put(imMessage.getSessionId(), cacheSet);
                    }
                    cacheSet.add(imMessage);
                }
            }
        }
    };

    /**
     * 刷新消息列表
     */

    private void refreshMessages(boolean unreadChanged) {
        // Rows are rebuilt on every call. Only when unreadChanged is true is the SDK's total
        // unread count fetched and passed to the callback; that count is the SDK's own total, not
        // a sum over the filtered items.
        notifyDataSetChanged();

        if (unreadChanged) {

            // SDK 计算未读数
            int unread = NIMClient.getService(MsgService.class).getTotalUnreadCount();
            if (this.callback != null) {
                this.callback.onUnreadCountChange(unread);
            }
        }
    }

    /**
     * 刷新单项
     */
    protected void refreshViewHolderByIndex(final int index) {
        // runOnUiThread lets a caller on any thread ask for the redraw. index is an adapter
        // position, which equals the contact's index in items because the rows mirror items.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyItemChanged(index);
            }
        });
    }

    /**
     * 查找RecentContact所在的Index
     */
    private int getItemIndex(String uuid) {
        // A linear scan that compares each contact's most recent message id with uuid and skips
        // null entries. It returns the first matching index, or -1 when none matches.
        for (int i = 0; i < HealthCommunicationActivity.this.items.size(); i++) {
            RecentContact item = HealthCommunicationActivity.this.items.get(i);
            if (item != null && TextUtils.equals(item.getRecentMessageId(), uuid)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 群资料变更通知和移除群的通知消息处理
     */
    TeamDataChangedObserver teamDataChangedObserver = new TeamDataChangedObserver() {

        @Override
        public void onUpdateTeams(List<Team> teams) {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onRemoveTeam(Team team) {
        }
    };

    /**
     * 群成员变更通知
     */
    TeamMemberDataChangedObserver teamMemberDataChangedObserver = new TeamMemberDataChangedObserver() {
        @Override
        public void onUpdateTeamMember(List<TeamMember> members) {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onRemoveTeamMember(List<TeamMember> members) {
        }
    };

    /**
     * 好友资料变更通知
     */
    ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> uids) {
            refreshMessages(false);
        }

        @Override
        public void onDeletedFriends(List<String> uids) {
            refreshMessages(false);
        }

        @Override
        public void onAddUserToBlackList(List<String> uids) {
            refreshMessages(false);
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> uids) {
            refreshMessages(false);
        }

    };

    private UserInfoObserver userInfoObserver;

    private void registerUserInfoObserver() {
        if (userInfoObserver == null) {
            userInfoObserver = new UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    refreshMessages(false);
                }
            };
        }

        UserInfoHelper.registerObserver(userInfoObserver);
    }

    private void unregisterUserInfoObserver() {
        if (userInfoObserver != null) {
            UserInfoHelper.unregisterObserver(userInfoObserver);
        }
    }

    /**
     * *************************** 排序 ***********************************
     */
    private static Comparator<RecentContact> comp = new Comparator<RecentContact>() {

        @Override
        public int compare(RecentContact o1, RecentContact o2) {
            // 先比较置顶tag
            long sticky = (o1.getTag() & RECENT_TAG_STICKY) - (o2.getTag() & RECENT_TAG_STICKY);
            if (sticky != 0) {
                return sticky > 0 ? -1 : 1;
            } else {
                long time = o1.getTime() - o2.getTime();
                return time == 0 ? 0 : (time > 0 ? -1 : 1);
            }
        }
    };

    /**
     * Each new system-message unread count is written both to SystemMessageUnreadManager and to
     * ReminderManager's contact unread number.
     */
    Observer<Integer> sysMsgUnreadCountChangedObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer unreadCount) {
            SystemMessageUnreadManager.getInstance().setSysMsgUnreadCount(unreadCount);
            ReminderManager.getInstance().updateContactUnreadNum(unreadCount);
        }
    };

    /**
     * 注册/注销系统消息未读数变化
     *
     * @param register
     */
    public void registerSystemMessageObservers(boolean register) {
        // registerObservers calls this with its own register flag, so system-message observation
        // starts and stops together with the other observers.
        NIMClient.getService(SystemMessageObserver.class).observeUnreadCountChange(sysMsgUnreadCountChangedObserver,
                register);
    }

    private boolean isTagSet(RecentContact item, long tag) {
        return (item.getTag() & tag) == tag;
    }

    private void addTag(RecentContact item, long tag) {
        item.setTag(item.getTag() | tag);
    }

    private void removeTag(RecentContact item, long tag) {
        item.setTag(item.getTag() & ~tag);
    }

    /**
     *
     * **************************** 排序 ***********************************
     */

    private void sortRecentContacts(List<PatientRecentContact> list) {
        if (list.size() == 0) {
            return;
        }
    }

    private void updateOfflineContactAited(final RecentContact contact) {
        if (contact == null || contact.getSessionType() != SessionTypeEnum.Team) {
            return;
        }

        int unreadCount = contact.getUnreadCount();
        if (unreadCount > 0) {
            // 锚点
            List<String> uuids = new ArrayList<>(1);
            uuids.add(contact.getRecentMessageId());
            List<IMMessage> messages = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
            final IMMessage anchor = (messages == null || messages.isEmpty()) ? null : messages.get(0);
            if (anchor == null) {
                return;
            }

            //获取未读消息（当前，最多查询unreadCount-1条未读消息）
            NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, unreadCount - 1, false).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                @Override
                public void onResult(int code, List<IMMessage> result, Throwable exception) {
                    //加上锚点
                    if (code == 200 && result != null) {
                        result.add(0, anchor);
                    } else {
                        return;
                    }

                    // 检查未读消息列表，看哪些消息@ME，更新联系人列表的aited状态
                    Set<IMMessage> set = null;
                    for (IMMessage message : result) {
                        if (TeamMemberAitHelper.isAitMessage(message)) {
                            if (set == null) {
                                set = new HashSet<>();
                            }
                            set.add(message);
                        }
                    }

                    if (set != null) {
                        TeamMemberAitHelper.setRecentContactAited(contact, set);
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * 刷新界面
     *
     * @param items
     */
    private void onRecentContactChanged(List<RecentContact> items) {
        // For each changed contact that belongs to a doctor friend, any entry with the same
        // contact id and session type is removed and the new object is appended. An updated
        // session therefore moves to the end of items: with items [A, B], an update for A gives
        // [B, A']. Contacts that are not doctor friends are dropped.
        int index;
        for (RecentContact item : items) {
            boolean isDoctorFriend = false;
            for (DoctorFriendBean friendBean : doctorFriends) {
                if (item.getContactId().equals(friendBean.getAccid())) {
                    isDoctorFriend = true;
                    break;
                }
            }
            if (!isDoctorFriend) {
                continue;
            }
            index = -1;
            for (int i = 0; i < this.items.size(); i++) {
                if (item.getContactId().equals(this.items.get(i).getContactId())
                        && item.getSessionType() == (this.items.get(i).getSessionType())) {
                    index = i;
                    break;
                }
            }

            if (index >= 0) {
                this.items.remove(index);
            }

            this.items.add(item);
            // Team sessions that have cached @-me messages are marked as aited using that
            // session's set.
            if (item.getSessionType() == SessionTypeEnum.Team
                    && cacheMessages.get(item.getContactId()) != null) {
                TeamMemberAitHelper.setRecentContactAited(item, cacheMessages.get(item.getContactId()));
            }
        }

        // The whole @-me cache is cleared after the loop, including sets for sessions that were
        // not in this batch.
        cacheMessages.clear();
        refreshMessages(true);
    }

    /**
     * 好友申请红点
     */
    private View huanzheguanli_red;

    /**
     * 通讯录中的医生好友
     */
    private List<DoctorFriendBean> doctorFriends = new ArrayList<>();

    /*
     * 初始化消息列表
     */
    private void initMessageList() {
        // Creates items and cached afresh, so calling this again would drop sessions already
        // loaded. The adapter is given recentContacts, the row list that notifyDataSetChanged
        // rebuilds, not items itself.
        items = new ArrayList<>();
        cached = new HashMap<>(3);

        initCallBack();

        adapter = new FriendRecentContactAdapter(recycler_zixunzhong, recentContacts);
        adapter.setCallback(callback);

        recycler_zixunzhong.setAdapter(adapter);
        recycler_zixunzhong.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recycler_zixunzhong.addOnItemTouchListener(touchListener);

        // 拖拽时暂停列表手势检测
        DropManager.getInstance().setDropListener(new DropManager.IDropListener() {
            @Override
            public void onDropBegin() {
                touchListener.setShouldDetectGesture(false);
            }

            @Override
            public void onDropEnd() {
                touchListener.setShouldDetectGesture(true);
            }
        });
    }

    /**
     * RecyclerView item touch 监听
     */
    private SimpleClickListener<FriendRecentContactAdapter> touchListener =
            new SimpleClickListener<FriendRecentContactAdapter>() {
                // All four handlers are empty; the listener matters here for
                // setShouldDetectGesture, which the drop listener toggles.
                @Override
                public void onItemClick(FriendRecentContactAdapter adapter, View view, int position) {
                }

                @Override
                public void onItemLongClick(FriendRecentContactAdapter adapter, View view, int position) {
                }

                @Override
                public void onItemChildClick(FriendRecentContactAdapter adapter, View view, int position) {
                }

                @Override
                public void onItemChildLongClick(FriendRecentContactAdapter adapter, View view, int position) {

                }
            };

    int onClickPosition;

    /**
     * 监听在线状态的变化
     */
    OnlineStateChangeObserver onlineStateChangeListener = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // A change in any account's online state rebuilds every row.
            notifyDataSetChanged();
        }
    };

    private void registerOnlineStateChangeListener(boolean register) {
        // With online state turned off in NimUIKit, both registration and unregistration are
        // skipped, which keeps the two calls symmetric.
        if (!NimUIKit.enableOnlineState()) {
            return;
        }
        NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeListener,
                register);
    }

    private View iv_clear;
    /**
     * Lets initView register with EventBus only on its first run for this instance; onDestroy
     * unregisters.
     */
    public boolean event = true;

    /**
     * Every row is replaced by a fresh PatientRecentContact wrapping the contact at the same
     * index, so rows always match items in order and count. For example, three items yield exactly
     * three rows at positions 0 to 2.
     */
    private void notifyDataSetChanged() {//通知列表数据发生改变
        recentContacts.clear();
        for (RecentContact item : items) {
            PatientRecentContact recentContact = new PatientRecentContact();
            recentContact.setRecent(item);
            recentContacts.add(recentContact);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        // Order matters here. handleCustomService builds items and the adapter, which
        // getAddressBook's immediate onRecentContactsLoaded call refreshes.
        // getMayUnderstandingFriend notifies potentialAdapter, which initView creates, so initView
        // must already have run.
        handleCustomService();
        getAddressBook();

        getMayUnderstandingFriend();
        getFriendApplication();
    }

    /**
     * 获取最近联系人信息，只保留通讯录中的医生好友
     */
    private void requestMessages(boolean delay) {
        // msgLoaded is checked now and again when the delayed runnable fires, so a load that
        // completes in between is not repeated. items is cleared right away, before the query is
        // even posted.
        if (msgLoaded) {
            return;
        }
        items.clear();
        // delay true waits 500 ms before querying, and false posts with 0 ms.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (msgLoaded) {
                    return;
                }
                NIMClient.getService(MsgService.class).queryRecentContacts()
                        .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                            @Override
                            public void onResult(int code, List<RecentContact> recents, Throwable e) {
                                // recents参数即为最近联系人列表（最近会话列表）
                                if (code != 200 || recents == null) {
                                    return;
                                }
                                // A contact is added once for each doctor friend whose accid
                                // equals its contact id, so a duplicated accid adds that contact
                                // twice. Kept contacts follow the order of the SDK's list.
                                for (int i = 0; i < recents.size(); i++) {
                                    RecentContact contact = recents.get(i);
                                    for (int j = 0; j < doctorFriends.size(); j++) {
                                        if (contact.getContactId().equals(doctorFriends.get(j).getAccid())) {//过滤后在下面方法展示
                                            items.add(contact);
                                        }
                                    }
                                }
                                // Three cases: with no friends and at least one suggestion the
                                // panel is shown, with any friend it is hidden, and with neither
                                // it keeps its current visibility. The suggestion count is
                                // whatever getMayUnderstandingFriend has stored by the time this
                                // result arrives.
                                if (doctorFriends.size() == 0) {
                                    if (ungFriendBean.size() > 0) {
                                        ll_potential.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    ll_potential.setVisibility(View.GONE);
                                }
                                if (callback != null) {
                                    callback.onRecentContactsLoaded();
                                }

                                // Set before the refresh, so calls made from here on are ignored
                                // until msgLoaded is reset.
                                msgLoaded = true;
                                onRecentContactsLoaded();
                            }
                        });
            }
        }, delay ? 500 : 0);
    }
    /**
     * 通讯录
     */
    public void getAddressBook() {
        // The credentials come from StwPreferences with null defaults. The token goes into the
        // action string, while the secret key is passed to the proxy separately.
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String method = "getAddressBook";
        String service = "MedicalProtectionChat";
        final String ACTION = "module=STW&action=" + service + "&method=" + method + "&token=" + tokenId;

        JSONObject reqData = new JSONObject();
        reqData.put("userId", userId);

        // doctorFriends is emptied before the request, but items keeps its sessions until
        // requestMessages clears them; this refresh redraws those sessions and resends the unread
        // total.
        doctorFriends.clear();
        onRecentContactsLoaded();
        ServiceServletProxy.getDefault().request(ACTION, reqData, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject result) {

                // A null result or a request error returns without calling requestMessages, so
                // sessions reload only after a successful response. A parse failure is caught and
                // still reaches requestMessages, but with no friends added.
                if (result == null) return;
                try {
                    JSONArray jsonArray = result.getJSONArray("judge");
                    //获取后台返回的数组--->转JSON--->再转List对象
                    List<DoctorFriendBean> doctorFriendBeans = JSON.parseArray(jsonArray.toJSONString(), DoctorFriendBean.class);
                    if (null != doctorFriendBeans) {
                        doctorFriends.addAll(doctorFriendBeans);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The 500 ms delay applies because delay is true.
                requestMessages(true);
            }

        });
    }

    /**
     * 好友申请
     */
    public void getFriendApplication() {
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String method = "getFriendApplication";
        String service = "MedicalProtectionChat";
        final String ACTION = "module=STW&action=" + service + "&method=" + method + "&token=" + tokenId;

        JSONObject reqData = new JSONObject();
        reqData.put("userId", userId);

        // The red dot is shown only when msg2 equals the string "true". Any other value, a missing
        // key, a null result or a request error hides it with INVISIBLE, which keeps its layout
        // space.
        ServiceServletProxy.getDefault().request(ACTION, reqData, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                huanzheguanli_red.setVisibility(View.INVISIBLE);
            }

            @Override
            public void success(JSONObject result) {
                if (result == null) {
                    huanzheguanli_red.setVisibility(View.INVISIBLE);
                    return;
                }
                if ("true".equals(result.getString("msg2"))) {
                    huanzheguanli_red.setVisibility(View.VISIBLE);
                } else {
                    huanzheguanli_red.setVisibility(View.INVISIBLE);

                }
            }
        });
    }

    /**
     * 潜在的医护
     */
    private PotentialAdapter potentialAdapter;

    /**
     * 可能认识的医生
     */
    public void getMayUnderstandingFriend() {
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String method = "getMayUnderstandingFriend";
        String service = "MedicalProtectionChat";
        final String ACTION = "module=STW&action=" + service + "&method=" + method + "&token=" + tokenId;

        JSONObject reqData = new JSONObject();
        reqData.put("userId", userId);

        // Old suggestions are cleared and the list redrawn before the request, so stale entries
        // vanish at once. An error or a parse failure leaves the list empty.
        ungFriendBean.clear();
        potentialAdapter.notifyDataSetChanged();
        ServiceServletProxy.getDefault().request(ACTION, reqData, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject result) {

                if (result == null) return;
                try {
                    JSONArray jsonArray = result.getJSONArray("judge");
                    //获取后台返回的数组--->转JSON--->再转List对象
                    List<UnderstandingFriendBean> doctorFriendBeans = JSON.parseArray(jsonArray.toJSONString(), UnderstandingFriendBean.class);
                    if (null != doctorFriendBeans) {
                        ungFriendBean.addAll(doctorFriendBeans);
                    }
                    potentialAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }
    /**
     * Binds one suggested doctor per row from the shared ungFriendBean list: name, institution,
     * portrait and an add-or-waiting label.
     */
    public  class PotentialAdapter extends BaseQuickAdapter<UnderstandingFriendBean, BaseViewHolder> {

        public PotentialAdapter(int layoutResId, List<UnderstandingFriendBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final UnderstandingFriendBean item) {
            helper.setText(R.id.name, item.getName());
            helper.setText(R.id.hospital, item.getInstitutionName());
            // A null or empty portrait uses the bundled default image. Otherwise ImageLoader2
            // loads it at 60 by 60, with the same default passed in as well.
            if ((item.getPortraitUri() == null) || ("".equals(item.getPortraitUri()))) {
                helper.setImageResource(R.id.touxiang, R.drawable.icon_geren_list_touxiang);
            } else {
                ImageLoader2.loadImage(helper.getView(R.id.touxiang).getContext(), item.getPortraitUri(), R.drawable.icon_geren_list_touxiang, (ImageView) helper.getView(R.id.touxiang), 60, 60);
            }
            TextView tv_addortest = (TextView) helper.getView(R.id.add);
            // A verification of "true" shows an unselected "添加" label. Any other value, null
            // included, shows a selected "等待验证" label, and the row click handler in initView
            // ignores such rows.
            if ("true".equals(item.getVerification())) {
                tv_addortest.setSelected(false);
                tv_addortest.setText("添加");
            } else {
                tv_addortest.setSelected(true);
                tv_addortest.setText("等待验证");
            }
        }
    }

    /**
     * Because initCallBack returns early when a callback exists, a callback set before initData
     * also replaces the one the adapter would have received.
     */
    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    /**
     * Because the event is sticky, it is delivered on registration even if it was posted earlier,
     * and it runs on the main thread. It resets msgLoaded and re-queries after 500 ms, but
     * doctorFriends is not fetched again, so the current friend list is used as the filter.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(final ReceiverRefreshBean event) {
        msgLoaded =false;
        requestMessages(true);
    }

    @Override
    public void onDestroy() {
        // Undoes the registrations made by handleCustomService and initView. The drop listener is
        // cleared because the DropManager singleton would otherwise keep holding this activity's
        // touchListener.
        super.onDestroy();
        registerObservers(false);
        this.registerDropCompletedListener(false);
        this.registerOnlineStateChangeListener(false);
        registerMsgUnreadInfoObserver(false);
        DropManager.getInstance().setDropListener(null);
        enableMsgNotification(true);
        EventBusHelper.getDefault().unregister(this);
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_health_communication;
    }

    @Override
    protected void onRestart() {
        // msgLoaded is reset first so that the success path of getAddressBook reaches the query
        // again. All three lists are fetched again, and notifications are turned off again after
        // onStop turned them on.
        super.onRestart();
        msgLoaded =false;//重新加载信息实现刷新
        getAddressBook();
        getFriendApplication();
        getMayUnderstandingFriend();
        enableMsgNotification(false);
    }

    @Override
    protected void onStop() { //后台消息通知
        // Turns notifications back on while the screen is not visible; onRestart turns them off
        // again.
        super.onStop();
        enableMsgNotification(true);
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public String getTitleName() {
        return "医护交流";
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    public void initView(View view) {
        // event goes false after the first run, so a later call to initView does not register a
        // second time.
        if (event) {
            EventBusHelper.getDefault().register(this);
        }
        event = false;

        recycler_zixunzhong = (RecyclerView) findViewById(R.id.rv);//咨询中列表
        rv_potential = (RecyclerView) findViewById(R.id.rv_potential);
        rv_potential.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));


        friendApplication = findViewById(R.id.friendApplication);
        huanzheguanli_red = findViewById(R.id.huanzheguanli_red);
        addressList = findViewById(R.id.addressList);
        addFriends = findViewById(R.id.addFriends);
        search = findViewById(R.id.search);
        et_searchname = (EditText) findViewById(R.id.et_searchname);
        ll_potential = findViewById(R.id.ll_potential);
        iv_clear = findViewById(R.id.iv_clear);
        // Empties the search field; the text watcher then hides this clear button.
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_searchname.setText("");
            }
        });

        friendApplication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the page address with MyApplication's tokenId, secretKey and userId as
                // query parameters and opens it in NoTabWEBActivity through the "url" extra; the
                // next three buttons use the same pattern.
                String url = "https://app.example/web/mobile/doctorCommunication/friendApply/friendApply.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId;
                Intent intent = new Intent(HealthCommunicationActivity.this, NoTabWEBActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
        addressList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://app.example/web/mobile/doctorCommunication/contacts/contacts.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId;
                Intent intent = new Intent(HealthCommunicationActivity.this, NoTabWEBActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
        addFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://app.example/web/mobile/doctorCommunication/addFriend/addFriend.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId;
                Intent intent = new Intent(HealthCommunicationActivity.this, NoTabWEBActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input is trimmed, and an empty result does nothing. The text is URL-encoded
                // as UTF-8, and the try block is needed because URLEncoder.encode declares the
                // checked UnsupportedEncodingException.
                String searchText = et_searchname.getText().toString().trim();
                if (TextUtils.isEmpty(searchText)) {
                    return;
                }
                try {
                    String url = "https://app.example/web/mobile/doctorCommunication/searchResult/searchResult.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId + "&searchText=" + URLEncoder.encode(searchText, "UTF-8");
                    Intent intent = new Intent(HealthCommunicationActivity.this, NoTabWEBActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        et_searchname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible exactly when the field is not empty.
                String content = s + "";
                String text = "";
                if (TextUtils.isEmpty(content)) {
                    iv_clear.setVisibility(View.INVISIBLE);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                }
                // Any space is removed by splitting on " " and joining the pieces, so "ab cd"
                // becomes "abcd". setText calls this watcher again with the space-free text, which
                // skips this branch. The cursor goes back to start, where the edit began, and a
                // toast explains the rejection.
                if (s.toString().contains(" ")) {
                    String[] sts = s.toString().split(" ");
                    for (int i = 0; i < sts.length; i++) {
                        text += sts[i];
                    }
                    et_searchname.setText(text);
                    et_searchname.setSelection(start);
                    Toast.makeText(HealthCommunicationActivity.this, "输入不能为空格", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        AlphanumericInputFilter.setAlphanumericFilter(et_searchname);
        // The adapter is given the ungFriendBean list itself, so getMayUnderstandingFriend's
        // changes to it appear after each notifyDataSetChanged.
        potentialAdapter = new PotentialAdapter(R.layout.item_potential_friend, ungFriendBean);
        rv_potential.setAdapter(potentialAdapter);
        potentialAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only rows whose verification is "true" open the profile page, with pageType=add
                // and the suggested doctor's userId as targetId; rows still waiting for
                // verification ignore taps.
                UnderstandingFriendBean understandingFriendBean = ungFriendBean.get(position);
                if (!"true".equals(understandingFriendBean.getVerification())) {
                    return;
                }
                String url = "https://app.example/web/mobile/doctorCommunication/doctorInfo/doctorInfo.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId + "&pageType=add&targetId=" + understandingFriendBean.getUserId();
                Intent intent = new Intent(HealthCommunicationActivity.this, NoTabWEBActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
    }
}
