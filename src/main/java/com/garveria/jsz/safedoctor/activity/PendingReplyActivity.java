package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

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
import com.garveria.jsz.safedoctor.activity.patientmanege.PatientRecentContactAdapter;
import com.garveria.jsz.safedoctor.activity.patientmanege.PatientRecentContactsCallback;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.entity.PatientRecentContact;
import com.garveria.jsz.safedoctor.entity.UnconfirmOrderBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.DateFormatUtil;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.wangyiyunxint.main.helper.SystemMessageUnreadManager;
import com.garveria.jsz.safedoctor.wangyiyunxint.main.reminder.ReminderItem;
import com.garveria.jsz.safedoctor.wangyiyunxint.main.reminder.ReminderManager;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.ActionUtils;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.ApplyForRelateDoctorAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.AppointmentAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.BuyGuessAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.FghGuessAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.GuessAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.PackageServiceAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.RTSAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.SearchMedicalAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.ShopGuessAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.SnapChatAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.StickerAttachment;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PendingReplyActivity extends BaseActivity implements ReminderManager.UnreadNumChangedCallback
{

    public static final long RECENT_TAG_STICKY = 1;
    private static final Handler handler = new Handler();
    /**
     * Sticky sessions come first, then newer sessions before older ones. Both differences are
     * taken as long and only their sign is returned, so large time gaps cannot overflow an int.
     */
    private static Comparator<RecentContact> comp = new Comparator<RecentContact>()
    {

        @Override
        public int compare(RecentContact o1, RecentContact o2)
        {
            // 先比较置顶tag
            long sticky = (o1.getTag() & RECENT_TAG_STICKY) - (o2.getTag() & RECENT_TAG_STICKY);
            if (sticky != 0) {
                // Example: o1 tag 1, o2 tag 0 gives 1 - 0 = 1, so o1 sorts first.
                return sticky > 0 ? -1 : 1;
            } else {
                long time = o1.getTime() - o2.getTime();
                return time == 0 ? 0 : (time > 0 ? -1 : 1);
            }
        }
    };
    /**
     * Counts finished server responses, successful or failed. setTabTitle does nothing until at
     * least two have come in.
     */
    private int numRequest = 0;
    private PatientRecentContactAdapter adapter;
    private PatientRecentContactsCallback callback;
    private List<PatientRecentContact> items;
    private Map<String, RecentContact> cached;
    private RecyclerView recyclerView;
    private View emptybg;
    private TeamAdapter mTeamAdapter;
    private RecyclerView teamRv;
    /**
     * 列表点击监听
     */
    private SimpleClickListener<PatientRecentContactAdapter> touchListener = new SimpleClickListener<PatientRecentContactAdapter>()
    {
        @Override
        public void onItemClick(PatientRecentContactAdapter adapter, View view, int position)
        {
            if (callback != null) {
                PatientRecentContact item = adapter.getItem(position);
                // The clicked position is stored before the callback runs, so it is already set
                // when the callback opens the next screen.
                onClickPosition = position;
                callback.onItemClick(item);
            }
        }

        @Override
        public void onItemLongClick(PatientRecentContactAdapter adapter, View view, int position)
        {
        }

        @Override
        public void onItemChildClick(PatientRecentContactAdapter adapter, View view, int position)
        {
        }

        @Override
        public void onItemChildLongClick(PatientRecentContactAdapter adapter, View view, int position)
        {
        }
    };
    private Map<String, Set<IMMessage>> cacheMessages = new HashMap<>();
    int onClickPosition;
    private boolean msgLoaded = false;
    /**
     * 用户资料观察者
     */
    private UserInfoObserver userInfoObserver;
    /**
     * 在线状态变化监听
     */
    OnlineStateChangeObserver onlineStateChangeListener = new OnlineStateChangeObserver()
    {

        @Override
        public void onlineStateChange(Set<String> accounts)
        {
            notifyDataSetChanged();
        }
    };
    /**
     * 系统消息未读数量观察者
     */
    Observer<Integer> sysMsgUnreadCountChangedObserver = new Observer<Integer>()
    {
        @Override
        public void onEvent(Integer unreadCount)
        {
            // The count is stored first, then the contact badge is updated from the same value.
            SystemMessageUnreadManager.getInstance().setSysMsgUnreadCount(unreadCount);
            ReminderManager.getInstance().updateContactUnreadNum(unreadCount);
        }
    };
    private Observer<List<IMMessage>> messageReceiverObserver = new Observer<List<IMMessage>>()
    {
        @Override
        public void onEvent(List<IMMessage> imMessages)
        {
            if (imMessages != null) {
                for (IMMessage imMessage : imMessages) {
                    // Only @ messages are kept. They are grouped by session id and held until
                    // onRecentContactChanged applies them to the matching team session. The set
                    // drops repeats of the same message.
                    if (!TeamMemberAitHelper.isAitMessage(imMessage)) {
                        continue;
                    }

                    Set<IMMessage> cacheMessageSet = cacheMessages.get(imMessage.getSessionId());
                    if (cacheMessageSet == null) {
                        cacheMessageSet = new HashSet<>();
                        cacheMessages.put(imMessage.getSessionId(), cacheMessageSet);
                    }

                    cacheMessageSet.add(imMessage);
                }
            }
        }
    };
    /**
     * 消息状态变化观察者
     */
    Observer<IMMessage> statusObserver = new Observer<IMMessage>()
    {
        @Override
        public void onEvent(IMMessage message)
        {
            // The item is found by its latest message id; -1 or a stale index is ignored by the
            // bounds check.
            int index = getItemIndex(message.getUuid());
            if (index >= 0 && index < items.size()) {
                PatientRecentContact item = (items.get(index));
                item.getRecent().setMsgStatus(message.getStatus());
                // Status events may come off the main thread, so the row refresh is posted to the
                // UI thread.
                refreshViewHolderByIndex(index);
            }
        }
    };

    /**
     * 最近联系人删除观察者
     */
    Observer<RecentContact> deleteObserver = new Observer<RecentContact>()
    {
        @Override
        public void onEvent(RecentContact recentContact)
        {
            // A null contact means all sessions were deleted at once, so the whole list is
            // cleared.
            if (recentContact == null) {
                items.clear();
                refreshMessages(true);
            }

        }
    };


    /**
     * 群信息变化
     */
    TeamDataChangedObserver teamDataChangedObserver = new TeamDataChangedObserver()
    {
        @Override
        public void onUpdateTeams(List<Team> teams)
        {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onRemoveTeam(Team team)
        {
        }
    };
    /**
     * 群成员信息变化
     */
    TeamMemberDataChangedObserver teamMemberDataChangedObserver = new TeamMemberDataChangedObserver()
    {
        @Override
        public void onUpdateTeamMember(List<TeamMember> members)
        {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onRemoveTeamMember(List<TeamMember> member)
        {
        }
    };
    /**
     * 好友资料变化监听
     */
    ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver()
    {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts)
        {
            refreshMessages(false);
        }

        @Override
        public void onDeletedFriends(List<String> accounts)
        {
            refreshMessages(false);
        }

        @Override
        public void onAddUserToBlackList(List<String> account)
        {
            refreshMessages(false);
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account)
        {
            refreshMessages(false);
        }
    };
    DropCover.IDropCompletedListener dropCompletedListener = new DropCover.IDropCompletedListener()
    {
        @Override
        public void onCompleted(Object id, boolean explosive)
        {
            // Nothing was parked during the drag, so there is nothing to replay.
            if (cached == null || cached.isEmpty()) {
                return;
            }

            // An explosive drop cleared unread counts. The parked change for that contact, or for
            // all contacts when the id is the string "0", is discarded instead of being replayed.
            if (explosive) {
                if (id instanceof RecentContact) {
                    RecentContact r = (RecentContact) id;
                    cached.remove(r.getContactId());
                } else if (id instanceof String) { // 一键清除未读
                    if (((String) id).contentEquals("0")) {
                        cached.clear();
                    }
                }
            }

            if (!cached.isEmpty()) {
                List<RecentContact> cachedValue = new ArrayList<>(cached.size());
                cachedValue.addAll(cached.values());
                // The cache is emptied before the replay so that changes arriving meanwhile are
                // not lost or applied twice.
                cached.clear();
                onRecentContactChanged(cachedValue);
            }
        }
    };
    /**
     * 最近联系人消息观察者（新消息（未读数变化）、删除会话等）
     */
    Observer<List<RecentContact>> messageObserver = new Observer<List<RecentContact>>()
    {
        @Override
        public void onEvent(List<RecentContact> messages)
        {
            // While a red dot is being dragged the list must not change under the finger. Changes
            // are parked in cached, keyed by contact id so the newest wins, and replayed when the
            // drop completes.
            if (!DropManager.getInstance().isTouchable()) {
                // 正在拖拽红点
                for (RecentContact r : messages) {
                    cached.put(r.getContactId(), r);
                }
                return;
            }
            //收到消息后更新列表
            List<RecentContact> recentContacts = new ArrayList<>();
            for (int i = 0; i < messages.size(); i++) {
                recentContacts.add(messages.get(i));
            }
            onRecentContactChanged(recentContacts);
        }
    };
    List<UnconfirmOrderBean> allTeamList = new ArrayList<>();


    /**
     * Returns the first item whose session's latest message id equals uuid, or -1. Items without a
     * session are skipped.
     */
    private int getItemIndex(String uuid) {
        for (int i = 0; i < items.size(); i++) {
            RecentContact item = items.get(i).getRecent();
            if (item != null && TextUtils.equals(item.getRecentMessageId(), uuid)) {
                return i;
            }
        }

        return -1;
    }


    private void removeTag(RecentContact recent, long tag) {
        // Clears only the bits in tag and keeps the rest.
        recent.setTag(recent.getTag() & ~tag);
    }

    private void addTag(RecentContact recent, long tag) {
        recent.setTag(recent.getTag() | tag);
    }


    private void requestMessages(boolean delay) {
        if (msgLoaded) {
            return;
        }
        // The check runs again inside the posted task because an earlier post may have finished
        // loading during the delay. A delay of 500 ms applies only when asked for; otherwise it is
        // posted at once.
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
                                // Only code 200 with a non-null list counts as loaded. Any other
                                // result leaves msgLoaded false, so a later call can try again.
                                if (code != 200 || recents == null) {
                                    return;
                                }
                                for (int i = 0; i < recents.size(); i++) {
                                    RecentContact recentContact = recents.get(i);
                                    // Every item whose accid equals the contact id gets the
                                    // session, so duplicate accids all share one RecentContact.
                                    for (int j = 0; j < items.size(); j++) {
                                        if (recentContact.getContactId().equals(items.get(j).getAccid())) {
                                            items.get(j).setRecent(recentContact);
                                        }
                                    }
                                }
                                if (callback != null) {
                                    callback.onRecentContactsLoaded();
                                }
                                msgLoaded = true;
                                onRecentContactsLoaded();
                            }
                        });

            }
        }, delay ? 500 : 0);
    }


    @Override
    protected void initData() {
        //加载消息列表数据
        handleCustomService();
        // handleCustomService must run first: it creates items and the adapter, which the response
        // callback clears and notifies.
        getConByDoctor();
        getTeamConsulationPatientList();
    }

    @Override
    public void initView(View view) {
        recyclerView = findViewById(R.id.recyclerView);
        emptybg = findViewById(R.id.emptybg);
        teamRv = findViewById(R.id.team_rv);
        teamRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mTeamAdapter = new TeamAdapter(R.layout.item_team_person, allTeamList);
        teamRv.setAdapter(mTeamAdapter);

        BehaviorReporter.recordBehavior(this,"01000301");
        mTeamAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the consultation detail for the tapped team row, using its patient and
                // record ids.
                UnconfirmOrderBean unconfirmOrderBean = allTeamList.get(position);
                Intent intent = new Intent(PendingReplyActivity.this, ConsultingQuestionsDetailActivity.class);
                intent.putExtra("patientId",unconfirmOrderBean.getPatientId());
                intent.putExtra("recId",unconfirmOrderBean.getRecId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each registration made in handleCustomService is undone with false, so no observer keeps
        // this activity alive after it is destroyed.
        registerObservers(false);
        registerDropCompletedListener(false);
        DropManager.getInstance().setDropListener(null);
        registerOnlineStateChangeListener(false);
        registerMsgUnreadInfoObserver(false);
        // Message notifications were not turned off anywhere shown, but they are restored here on
        // the way out.
        enableMsgNotification(true);
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_pending_reply;
    }

    @Override
    public String getTitleName() {
        return "待回复";
    }

    /**
     * **************************** 排序 ***********************************
     */

    private void sortRecentContacts(List<PatientRecentContact> list) {
        if (list.size() == 0) {
            return;
        }
    }

    private boolean isTagSet(RecentContact item, long tag) {
        // True only when every bit of tag is set, not just some of them.
        return (item.getTag() & tag) == tag;
    }

    /**
     * ************************ 消息收发 **********************************
     */

    // 注册未读消息数量观察者
    public void registerMsgUnreadInfoObserver(boolean register) {
        if (register) {
            ReminderManager.getInstance().registerUnreadNumChangedCallback(this);
        } else {
            ReminderManager.getInstance().unregisterUnreadNumChangedCallback(this);
        }
    }

    // 注册/注销系统消息未读数变化
    public void registerSystemMessageObservers(boolean register) {
        NIMClient.getService(SystemMessageObserver.class).observeUnreadCountChange(sysMsgUnreadCountChangedObserver,
                register);
    }

    private void updateOfflineContactAited(final RecentContact recent) {
        // Only team sessions with at least one unread message can hold unseen @ mentions.
        if (recent == null || recent.getSessionType() != SessionTypeEnum.Team || recent.getUnreadCount() <= 0) {
            return;
        }
        List<String> uuids = new ArrayList<>(1);
        uuids.add(recent.getRecentMessageId());
        List<IMMessage> messages = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
        if (messages == null || messages.size() < 1) {
            return;
        }

        final IMMessage anchor = messages.get(0);
        // The anchor is the latest message. Asking for unreadCount - 1 older ones and putting the
        // anchor in front gives exactly the unread messages; for example, 3 unread gives the
        // anchor plus 2 older.
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD,
                recent.getUnreadCount() - 1, false)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> messages, Throwable exception) {
                        if (code != 200) {
                            return;
                        }
                        if (messages == null) {
                            return;
                        }
                        messages.add(0, anchor);
                        Set<IMMessage> aitMsgs = null;
                        for (IMMessage msg : messages) {
                            if (TeamMemberAitHelper.isAitMessage(msg)) {
                                if (aitMsgs == null) {
                                    aitMsgs = new HashSet<>();
                                }
                                aitMsgs.add(msg);
                            }
                        }
                        if (aitMsgs != null) {
                            TeamMemberAitHelper.setRecentContactAited(recent, aitMsgs);
                            notifyDataSetChanged();
                        }
                    }
                });
    }


    protected void refreshViewHolderByIndex(final int index) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyItemChanged(index);
            }
        });
    }

    private void onRecentContactsLoaded() {
        if (adapter != null) {
            notifyDataSetChanged();
        }
        refreshMessages(true);
        if (callback != null) {
            callback.onRecentContactsLoaded();
        }
    }

    private void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    private void refreshMessages(boolean unreadChanged) {
        notifyDataSetChanged();
        if (unreadChanged) {
            int unreadNum = 0;
            // The SDK total over all sessions is passed on, not a count over this list.
            unreadNum = NIMClient.getService(MsgService.class).getTotalUnreadCount();
            if (callback != null) {
                callback.onUnreadCountChange(unreadNum);
            }
        }
    }


    /**
     * 刷新消息列表
     */
    private void onRecentContactChanged(List<RecentContact> recentContacts) {
        // Before the server list arrives there is nothing to match against, and incoming changes
        // are dropped.
        if (items.size() == 0) {
            return;
        }
        int index = -1;
        boolean changed = false;
        for (RecentContact r : recentContacts) {
            index = -1;
            for (int i = 0; i < items.size(); i++) {
                // Only items that already carry a session are updated here. Items not yet paired
                // by requestMessages are left for it.
                if (r.getContactId().equals(items.get(i).getAccid()) && items.get(i).getRecent() != null) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                changed = true;
                items.get(index).setRecent(r);
                if (r.getSessionType() == SessionTypeEnum.Team && cacheMessages.get(r.getContactId()) != null) {
                    TeamMemberAitHelper.setRecentContactAited(r, cacheMessages.get(r.getContactId()));
                }
            }
        }

        // The cache is cleared and the unread total refreshed when any contact matched an item.
        if (changed) {
            cacheMessages.clear();
            refreshMessages(true);
        }
    }

    public void setCallback(PatientRecentContactsCallback callback) {
        this.callback = callback;
    }

    private void initMessageList() {
        items = new ArrayList<>();
        cached = new HashMap<>(3);
        adapter = new PatientRecentContactAdapter(recyclerView, items);
        // The default callback is built before it is handed to the adapter, so the adapter never
        // receives null from here. A callback set earlier through setCallback is kept.
        initCallBack();
        adapter.setCallback(callback);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addOnItemTouchListener(touchListener);
        // Row gestures are turned off while a red dot is dragged, so a drag is not also taken as a
        // row click.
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
     * ********************** 收消息，处理状态变化 ************************
     */

    public void enableMsgNotification(boolean enable) {
        // MSG_CHATTING_ACCOUNT_NONE means no session is being viewed, so the SDK shows
        // notifications again. The "all" value marks every session as being viewed, which holds
        // notifications back.
        if (enable) {
            NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE,
                    SessionTypeEnum.None);
        } else {
            NIMClient.getService(MsgService.class).setChattingAccount("all",
                    SessionTypeEnum.None);
        }
    }

    /**
     * ***************************** 观察者 **********************************
     */

    private void registerUserInfoObserver() {
        // The observer is created once and reused, so unregistering removes the same instance that
        // was registered.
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
        // Nothing was registered if the observer was never created.
        if (userInfoObserver != null) {
            UserInfoHelper.unregisterObserver(userInfoObserver);
        }
    }

    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(messageReceiverObserver, register);
        service.observeRecentContact(messageObserver, register);
        service.observeMsgStatus(statusObserver, register);
        service.observeRecentContactDeleted(deleteObserver, register);
        registerSystemMessageObservers(register);
        NimUIKit.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }
    }

    private void registerDropCompletedListener(boolean register) {
        if (register) {
            DropManager.getInstance().addDropCompletedListener(dropCompletedListener);
        } else {
            DropManager.getInstance().removeDropCompletedListener(dropCompletedListener);
        }
    }

    private void registerOnlineStateChangeListener(boolean register) {
        // With online state disabled in the UI kit, registering and unregistering are both
        // skipped.
        if (!NimUIKit.enableOnlineState()) {
            return;
        }
        NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeListener,
                register);
    }

    /**
     * 初始化消息列表并注册观察者
     */
    private void handleCustomService() {

        // The list, the cache and the adapter must exist before any observer is registered,
        // because the observers use them without null checks.
        initMessageList();

        registerMsgUnreadInfoObserver(true);
        registerObservers(true);
        registerDropCompletedListener(true);
        registerOnlineStateChangeListener(true);

    }

    private void initCallBack() {

        if (callback != null) {
            return;
        }

        callback = new PatientRecentContactsCallback() {


            @Override
            public void onRecentContactsLoaded() {

            }

            @Override
            public void onUnreadCountChange(int unreadCount) {
                ReminderManager.getInstance().updateSessionUnreadNum(unreadCount);
            }

            @Override
            public String getDigestOfTipMsg(PatientRecentContact recent) {
                return null;
            }

            @Override
            public String getDigestOfAttachment(PatientRecentContact recent, MsgAttachment attachment) {
                // Returns the list preview text for known custom attachments. Null means the type
                // has no preview text here.
                if (attachment instanceof GuessAttachment) {  //sdk中的猜拳
                    GuessAttachment a = (GuessAttachment) attachment;
                    return a.getValue().getDesc();
                } else if (attachment instanceof RTSAttachment) {  //sdk中的白板
                    return "[白板]";
                } else if (attachment instanceof StickerAttachment) {
                    return "[贴图]";
                } else if (attachment instanceof SnapChatAttachment) {
                    return "[阅后即焚]";
                } else if (attachment instanceof FghGuessAttachment) {
                    return "[健康宣教]";
                } else if (attachment instanceof BuyGuessAttachment) {
                    return "[用药建议]";
                } else if (attachment instanceof SearchMedicalAttachment) {
                    return "[患者记录]";
                } else if (attachment instanceof ShopGuessAttachment) {
                    return "[推荐商品]";
                } else if (attachment instanceof PackageServiceAttachment) {
                    return "[服务套餐]";
                } else if (attachment instanceof ApplyForRelateDoctorAttachment) {
                    return "[关联申请]";
                } else if (attachment instanceof AppointmentAttachment) {
                    return "[门诊预约]";
                }
                return null;
            }

            @Override
            public void onItemClick(PatientRecentContact recent) {
                // State "3" opens a web page for the order. Otherwise type "5" first looks up the
                // patient by accid, and any other type opens the patient conversation directly.
                if ("3".equals(recent.getState())) {
                    String url = "https://app.clinic.example/stw-web/mobile/consultation/consultBuyMedicine/index.html?tokenId=" + MyApplication.tokenId +
                            "&secretKey=" + MyApplication.secretKey
                            + "&recId=" + recent.getConsultationRecId() + "&orderId=" + recent.getOrderId() + "&doctorUserId=" + MyApplication.userId +
                            "&deviceId=" + Constants.mdeviceId
                            + "&consultationStateFlag=2"
                            + "&patientUserId=" + recent.getPatientId();
                    Intent intent = new Intent(PendingReplyActivity.this, NoTabWEBActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else {

                    if ("5".equals(recent.getType())) {
                        PendingReplyActivity.this.getStwUserInfoByAccid(recent.getAccid());
                    } else {

                        ActionUtils.getPatientContact(recent.getPatientId(), recent.getAccid(), PendingReplyActivity.this, recent.getConsultationRecId());
                        BehaviorReporter.recordBehavior(PendingReplyActivity.this, "01000302");
                    }


                }
            }

        };
    }


    public void getConByDoctor() {
        final String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        final String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String doctorUserId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String method = "getConByDoctor";
        String url = "module=STW&action=ConsultationOrder&method=" + method + "&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("doctorId", doctorUserId);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONArray>() {

            @Override
            public void success(JSONArray response) {
                // The list is rebuilt from scratch on every response. The count goes up before
                // setTabTitle so that this response is counted.
                items.clear();
                numRequest++;
                // With no orders there is nothing to pair, so the recent-session query is skipped.
                if (response == null || response.size() == 0) {
                    emptybg.setVisibility(View.VISIBLE);
                    setTabTitle();
                    notifyDataSetChanged();
                    return;
                } else {
                    emptybg.setVisibility(View.GONE);
                }
                if (response != null && response.size() > 0) {
                    try {
                        List<PatientRecentContact> mPatientRecentContacts = JSON.parseArray(response.toJSONString(), PatientRecentContact.class);
                        if (mPatientRecentContacts != null) {
                            items.addAll(mPatientRecentContacts);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                setTabTitle();
                // Sessions are queried only after items holds the server list, since they are
                // paired with it by accid.
                requestMessages(true);

            }

            @Override
            public void error(SystemException ex) {
                // Failures also count toward the two responses setTabTitle waits for.
                numRequest++;
                setTabTitle();
                Log.error(this, ex);
                notifyDataSetChanged();
            }
        });
    }

    public void getTeamConsulationPatientList() {
        final String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        final String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String method = "getTeamConsulationPatientList";
        String url = "module=STW&action=Doctor&method=" + method + "&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException ex) {
                numRequest++;
                setTabTitle();
                Log.error(this, ex);
            }

            @Override
            public void success(JSONArray response) {
                numRequest++;
                if (response == null || response.size() == 0) {
                    //空视图
                    setTabTitle();
                    return;
                }

                List<UnconfirmOrderBean> unconfirmOrderBeans = JSON.parseArray(response + "", UnconfirmOrderBean.class);
                // An empty or unparsable result leaves the previous team list on screen.
                if (unconfirmOrderBeans != null && unconfirmOrderBeans.size() > 0) {
                    allTeamList.clear();
                    allTeamList.addAll(unconfirmOrderBeans);
                    mTeamAdapter.notifyDataSetChanged();
                }
                setTabTitle();
            }
        });
    }


    private void getStwUserInfoByAccid(final String trim) {

        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String method = "getStwUserInfoByAccid";
        String url = "module=STW&action=Netease&method=" + method + "&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("accid", trim);
        params.put("doctorUserId", userId);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }

            @Override
            public void success(JSONObject response) {
                // With no response nothing is opened.
                if (response == null) {
                    return;
                }
                String patientUserId = response.getString("userId");
                String patientId = response.getString("patientId");
                String url = "https://app.clinic.example/stw-web/mobile/discountPackage/doctor/recordsDetail/recordsDetail1.html?tokenId=" + MyApplication.tokenId +
                        "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId +
                        "&patientUserId=" + patientUserId + "&patientId=" + patientId;

                Intent intent = new Intent(PendingReplyActivity.this, NoTabWEBActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
    }


    private void setTabTitle() {
        // Fewer than two finished responses means the final empty state is not known yet.
        if (numRequest < 2) {
            return;
        }
        // This only ever shows the empty background; hiding it happens in the getConByDoctor
        // success path.
        if (items.size() <= 0) {
            emptybg.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Both flags are reset before reloading. Without this, requestMessages would return at
        // once and setTabTitle would count stale responses.
        msgLoaded = false;
        numRequest = 0;
        getConByDoctor();
        getTeamConsulationPatientList();
    }

    @Override
    public void onUnreadNumChanged(ReminderItem item) {

    }

    public class TeamAdapter extends BaseQuickAdapter<UnconfirmOrderBean, BaseViewHolder> {
        public TeamAdapter(int layoutResId, List<UnconfirmOrderBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, UnconfirmOrderBean item) {
            helper.setText(R.id.tv_name, item.getName());
            helper.setText(R.id.tv_sex, item.getSexName());
            helper.setText(R.id.chat, item.getContent());
            helper.setVisible(R.id.contype,true);//图文
            String age = item.getAge();
            // The age is shown if present. Otherwise birth is shown with the same suffix, and the
            // field is blank when both are empty.
            if (!TextUtils.isEmpty(age)) {
                helper.setText(R.id.tv_age, age + "岁");
            } else {
                if (TextUtils.isEmpty(item.getBirth())) {
                    helper.setText(R.id.tv_age, "");
                }else{
                    helper.setText(R.id.tv_age, item.getBirth() + "岁");
                }
            }
            if (!TextUtils.isEmpty(item.getReplyDateTime())) {
                String currentDateTime = DateFormatUtil.getCurrentDateTime();
                // The reply time is expected as "date time" with a "-"-separated date. The same
                // day shows the part after the space; any other day shows the second and third "-"
                // parts of the date.
                String currentDate = currentDateTime.split(" ")[0];
                try {
                    if (item.getReplyDateTime().contains(currentDate)) {//时间为当天的话用时:分显示.否则用月-日显示
                        helper.setText(R.id.time, item.getReplyDateTime().split(" ")[1]);
                    } else {
                        helper.setText(R.id.time, item.getReplyDateTime().split(" ")[0].split("-")[1] + "-" + item.getReplyDateTime().split(" ")[0].split("-")[2]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                helper.setText(R.id.time, "");
            }

            // An empty or "0" count hides the badge.
            if (TextUtils.isEmpty(item.getCount()) || "0".equals(item.getCount())) {
                helper.setVisible(R.id.num, false);
            } else {
                helper.setVisible(R.id.num, true);
                // Counts above 99 are capped at "99" so the badge keeps its size.
                if (Integer.parseInt(item.getCount()) > 99) {
                    helper.setText(R.id.num, "99");
                } else {
                    helper.setText(R.id.num, item.getCount());
                }
            }
            ImageLoader2.loadImage(helper.getView(R.id.iv_touxiang).getContext(), item.getPortraitUri(), R.drawable.icon_huanzhe_touxiang, (ImageView) helper.getView(R.id.iv_touxiang), 50, 50);

        }
    }
}
