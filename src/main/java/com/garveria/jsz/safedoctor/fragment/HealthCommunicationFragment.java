/*
 * Shows the doctor's chat session list next to shortcuts that open web pages for friend requests,
 * contacts, adding friends and search, plus a list of suggested contacts. On each resume it chains
 * three server requests: first the doctor friend list, then the group list, then the
 * recent-session query together with the friend-request check and the suggestion list, so sessions
 * are built only after friends and groups are known. Recent sessions are kept in recentContacts,
 * which the adapter shares, and IM SDK observers update them live. Rows are sorted with pinned
 * sessions first and newest next. The observers are registered once, when the view is first built,
 * and removed in onDestroy.
 */
package com.garveria.jsz.safedoctor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamMemberDataChangedObserver;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.business.recent.TeamMemberAitHelper;
import com.netease.nim.uikit.business.session.actions.RunInAppAction;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;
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
import com.garveria.jsz.safedoctor.activity.DoctorChatActivity;
import com.garveria.jsz.safedoctor.activity.MyGroupActivity;
import com.garveria.jsz.safedoctor.activity.patientmanege.FriendRecentContactAdapter;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.entity.DoctorFriendBean;
import com.garveria.jsz.safedoctor.entity.GroupListBean;
import com.garveria.jsz.safedoctor.entity.PatientRecentContact;
import com.garveria.jsz.safedoctor.entity.ReceiverRefreshBean;
import com.garveria.jsz.safedoctor.entity.UnderstandingFriendBean;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.WrapContentLinearLayoutManager;
import com.garveria.jsz.safedoctor.wangyiyunxint.main.helper.SystemMessageUnreadManager;
import com.garveria.jsz.safedoctor.wangyiyunxint.main.reminder.ReminderItem;
import com.garveria.jsz.safedoctor.wangyiyunxint.main.reminder.ReminderManager;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.DoctorP2PSessionCustomization;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.AddFriendInfoAction;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.GroupDetailAction;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the unread-count callback so the fragment can be registered with ReminderManager from
 * view setup until onDestroy. The callback body is empty, so the session unread total reaches
 * ReminderManager through contactsCallback instead.
 */
public class HealthCommunicationFragment extends Fragment implements ReminderManager.UnreadNumChangedCallback {
    /**
     * Static, so every instance shares it. requestMessages posts its query runnable here, so the
     * query runs on this handler's looper after any work already queued there.
     */
    private static final Handler mainHandler = new Handler();
    private List<UnderstandingFriendBean> potentialFriends = new ArrayList<>();
    private View rootView, potentialLayout, friendApplicationView, addressListView, addFriendsView, doctorTeamView, friendApplyRedDot;
    private LinearLayout emptyView, searchTitleLayout;
    private RecyclerView messageList, potentialList;
    private TextView titleText, emptyText;
    private PotentialAdapter potentialAdapter;
    /**
     * Set to true only after a recent-session query succeeds, and while true, requestMessages
     * returns at once. onResume and onDataSynEvent reset it to false so the next call queries
     * again.
     */
    private boolean messagesLoaded = false;
    private FriendRecentContactAdapter recentContactAdapter;
    /**
     * Rows shown by the message list. initMessageList hands this same list object to
     * FriendRecentContactAdapter, so every change is made in place rather than by assigning a new
     * list, and each change must be followed by a notify call.
     */
    private List<PatientRecentContact> recentContacts;
    /**
     * Holds session updates that arrive while a drag makes the list untouchable. They are keyed by
     * contact id, so a later update for the same contact overwrites the earlier one, and
     * dropCompletedListener flushes them. initMessageList creates the map, so it is null until the
     * views are built.
     */
    private Map<String, RecentContact> pendingRecentContacts;
    /**
     * Team sessions collected alongside recentContacts. requestMessages clears and refills it,
     * then uses its size to decide whether to show the suggested-contacts panel.
     */
    private List<PatientRecentContact> teamRecentContacts = new ArrayList<>();
    private RecentContactsCallback contactsCallback;
    private UserInfoObserver userInfoObserver;
    //群组的列表
    private List<GroupListBean> groupList = new ArrayList<>();
    //群组列表
    private String groupJsonString;
    /**
     * Starts true, so the first initViews call registers this fragment on the event bus and then
     * flips the flag to false, which stops a second registration if initViews ran again.
     */
    public boolean eventBusRegistered = true;
    /**
     * Filled by loadDoctorFriends. requestMessages lists a one-to-one session, and a tap opens it,
     * only when its contact id matches an entry's accid.
     */
    private List<DoctorFriendBean> doctorFriends = new ArrayList<>();
    /**
     * Row taps go to contactsCallback with the tapped row's RecentContact, after the position is
     * stored in selectedPosition. Nothing happens if initCallBack has not yet set the callback.
     * The drop listener set in initMessageList switches gesture detection off during a drag.
     */
    private SimpleClickListener<FriendRecentContactAdapter> itemClickListener = new SimpleClickListener<FriendRecentContactAdapter>() {
        @Override
        public void onItemClick(FriendRecentContactAdapter adapter, View view, int position) {
            if (contactsCallback != null) {
                PatientRecentContact patientRecentContact = adapter.getItem(position);
                selectedPosition = position;
                contactsCallback.onItemClick(patientRecentContact.getRecent());
            }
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
    //在线状态的监听
    OnlineStateChangeObserver onlineStateObserver = new OnlineStateChangeObserver() {
        // Any online-state change redraws every row. The accounts set is not used to limit the
        // redraw to the affected rows.
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // 更新列表
            notifyDataSetChanged();
        }
    };
    Activity activity;
    /**
     * 未读消息数量观察者实现
     */
    Observer<Integer> sysMsgUnreadObserver = new Observer<Integer>() {
        // Each change in the system-message unread count goes to both SystemMessageUnreadManager
        // and ReminderManager's contact count. This count is kept apart from the session unread
        // total that refreshMessages reports.
        @Override
        public void onEvent(Integer unreadCount) {
            // 更新数量到SystemMessageUnreadManager
            SystemMessageUnreadManager.getInstance().setSysMsgUnreadCount(unreadCount);
            // 更新数量到ReminderManager
            ReminderManager.getInstance().updateContactUnreadNum(unreadCount);
        }
    };
    /**
     * Updated on every row tap, before the callback runs.
     */
    int selectedPosition;

    /**
     * Orders sessions with pinned ones first, then newest first, and bit 0 of the tag marks a
     * pinned session. For tags 1 and 0, sticky is 1 - 0 = 1, so the method returns -1 and the
     * pinned contact sorts first. With equal pins, times 2000 and 1000 give a difference of 1000 >
     * 0, which again returns -1 and puts the newer session first.
     */
    private static Comparator<PatientRecentContact> recentContactComparator = new Comparator<PatientRecentContact>() {
        @Override
        public int compare(PatientRecentContact o1, PatientRecentContact o2) {
            // 先比较置顶tag
            long sticky = (o1.getRecent().getTag() & 1L)
                    - (o2.getRecent().getTag() & 1L);
            if (sticky != 0) {
                return sticky > 0 ? -1 : 1;
            } else {
                // The long difference is turned into -1, 0 or 1 by its sign rather than cast to
                // int, so a large time gap cannot overflow the int result.
                long time = o1.getRecent().getTime() - o2.getRecent().getTime();
                return time == 0 ? 0 :
                        (time > 0 ? -1 : 1);
            }
        }
    };

    /**
     * 监听Team信息
     */
    TeamDataChangedObserver teamDataObserver = new TeamDataChangedObserver() {
        // Team data changes only redraw the existing rows, without re-sorting or recounting unread
        // messages. Team removals are not handled here.
        @Override
        public void onUpdateTeams(List<Team> teams) {
            recentContactAdapter.notifyDataSetChanged();
        }

        @Override
        public void onRemoveTeam(Team team) {
        }
    };

    /**
     * 监听群成员信息
     */
    TeamMemberDataChangedObserver teamMemberObserver = new TeamMemberDataChangedObserver() {
        // Member changes redraw rows the same way and leave order and unread totals as they are.
        @Override
        public void onUpdateTeamMember(List<TeamMember> members) {
            recentContactAdapter.notifyDataSetChanged();
        }

        @Override
        public void onRemoveTeamMember(List<TeamMember> member) {
        }
    };

    /**
     * 好友及黑名单变化时刷新列表
     */
    ContactChangedObserver contactObserver = new ContactChangedObserver() {
        // Any friend or blacklist change re-sorts and redraws the list. Unread messages are not
        // recounted, because refreshMessages is called with false.
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            refreshMessages(false);
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            refreshMessages(false);
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            refreshMessages(false);
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            refreshMessages(false);
        }
    };

    /**
     * Incoming @-mention messages grouped by session id. receiveMessageObserver fills the map, and
     * onRecentContactChanged applies the matching set to a team session and then clears the whole
     * map.
     */
    private Map<String, Set<IMMessage>> aitMessages = new HashMap<>();
    private Observer<List<IMMessage>> receiveMessageObserver = new Observer<List<IMMessage>>() {

        @Override
        public void onEvent(List<IMMessage> messages) {
            if (messages != null) {
                for (IMMessage message : messages) {
                    // Only messages that mention the user are kept. A set is created the first
                    // time a session has such a message.
                    if (!TeamMemberAitHelper.isAitMessage(message)) {
                        continue;
                    }

                    Set<IMMessage> set = aitMessages.get(message.getSessionId());
                    if (set == null) {
                        set = new HashSet<>();
                        aitMessages.put(message.getSessionId(), set);
                    }

                    set.add(message);
                }
            }
        }
    };


    /**
     * 消息接收观察者
     */
    Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> messages) {
            // While the list can be touched, the batch is copied and applied at once. During a
            // drag it is buffered instead, so the list is not rebuilt mid-drag, and when the
            // buffer is flushed the newest update for each contact wins.
            if (DropManager.getInstance().isTouchable()) {
                List<RecentContact> recentContacts = new ArrayList<RecentContact>();

                for (int i = 0; i < messages.size(); i++) {
                    recentContacts.add(messages.get(i));
                }
                onRecentContactChanged(recentContacts);
            } else {
                for (RecentContact r : messages) {
                    pendingRecentContacts.put(r.getContactId(), r);
                }
            }
        }
    };
    DropCover.IDropCompletedListener dropCompletedListener = new DropCover.IDropCompletedListener() {
        @Override
        public void onCompleted(Object id, boolean explosive) {
            // There is nothing to flush when no update was buffered during the drag. The null
            // check also covers a drop that ends before initMessageList has created the map.
            if (pendingRecentContacts == null || pendingRecentContacts.isEmpty()) {
                return;
            }

            // 拖拽爆裂消息删除
            if (explosive) {
                // An exploded drag on a row discards that contact's buffered update. An id equal
                // to the string "0" discards every buffered update, and any other id keeps them.
                if (id instanceof RecentContact) {
                    RecentContact r = (RecentContact) id;
                    pendingRecentContacts.remove(r.getContactId());
                } else if (id instanceof String) {
                    if (((String) id).contentEquals("0")) {
                        pendingRecentContacts.clear();
                    }
                }
            }

            // pending
            if (!pendingRecentContacts.isEmpty()) {
                // The buffer is copied and cleared before onRecentContactChanged so each value is
                // applied once. For example, two buffered contacts become a two-element list that
                // is merged into recentContacts.
                final List<RecentContact> pendings = new ArrayList<>(pendingRecentContacts.size());
                pendings.addAll(pendingRecentContacts.values());
                pendingRecentContacts.clear();
                onRecentContactChanged(pendings);
            }
        }
    };
    //消息发送状态变化
    Observer<IMMessage> msgStatusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            // The status change is matched by message uuid against each row's latest message id,
            // so only a session whose latest message is this one gets updated. A miss returns -1,
            // which the bounds check skips. Only that row is redrawn, with no re-sort.
            int index = getItemIndex(message.getUuid());
            if (index >= 0 && index < recentContacts.size()) {
                PatientRecentContact recentContact = recentContacts.get(index);
                RecentContact item = recentContact.getRecent();
                item.setMsgStatus(message.getStatus());
                refreshViewHolderByIndex(index);
            }
        }
    };
    //删除回话
    Observer<RecentContact> recentDeletedObserver = new Observer<RecentContact>() {
        @Override
        public void onEvent(RecentContact recentContact) {
            // A null contact means every session was deleted, so the list is emptied and unread
            // counts are recalculated. A single deleted session removes its own row.
            if (recentContact == null) {
                recentContacts.clear();
                refreshMessages(true);
            } else {
                for (int i = 0; i < recentContacts.size(); i++) {
                    RecentContact r = recentContacts.get(i).getRecent();
                    if (TextUtils.equals(r.getContactId(), recentContact.getContactId())
                            && r.getSessionType() == recentContact.getSessionType()) {
                        recentContacts.remove(i);
                        refreshMessages(true);
                        break;
                    }
                }
            }
        }
    };

    /**
     * Must run after rootView is inflated, because initMessageList binds to messageList. The list
     * is built first so the observers registered next have recentContacts and
     * pendingRecentContacts to write into. It finishes by setting the chatting account through
     * enableMsgNotification(false).
     */
    private void registerAllObservers() {
        initMessageList();
        registerMsgUnreadInfoObserver(true);
        registerObservers(true);
        registerDropCompletedListener(true);
        registerOnlineStateChangeListener(true);
        enableMsgNotification(false);
    }

    /**
     * 初始化
     */
    private void initViews() {
        if (eventBusRegistered) {
            EventBusHelper.getDefault().register(this);
        }
        eventBusRegistered = false;
        emptyView = (LinearLayout) rootView.findViewById(R.id.ll_empty_view);
        searchTitleLayout = (LinearLayout) rootView.findViewById(R.id.ll_search_title);
        titleText = (TextView) rootView.findViewById(R.id.tv_add);
        titleText.setText("医护交流");
        messageList = (RecyclerView) rootView.findViewById(R.id.rv);
        emptyText = (TextView) rootView.findViewById(R.id.nodate);

        potentialList = (RecyclerView) rootView.findViewById(R.id.rv_potential);
        // The suggested-contacts list uses a wrap-content layout manager, and its data comes from
        // loadPotentialFriends.
        potentialList.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        friendApplicationView = rootView.findViewById(R.id.friendApplication);
        friendApplyRedDot = rootView.findViewById(R.id.huanzheguanli_red);
        addressListView = rootView.findViewById(R.id.addressList);
        addFriendsView = rootView.findViewById(R.id.addFriends);
        doctorTeamView = rootView.findViewById(R.id.doctorTeam);
        potentialLayout = rootView.findViewById(R.id.ll_potential);

        // Each shortcut opens NoTabWEBActivity with a page address that carries the token, key and
        // user id read from MyApplication at tap time, so those fields must be set before a tap.
        friendApplicationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://app.health.example/stw-web/mobile/doctorCommunication/friendApply/friendApply.html?"
                        + "tokenId=" + MyApplication.tokenId
                        + "&secretKey=" + MyApplication.secretKey
                        + "&doctorUserId=" + MyApplication.userId;
                Intent viewH5Intent = new Intent(getContext(), NoTabWEBActivity.class);
                viewH5Intent.putExtra("url", url);
                startActivity(viewH5Intent);

            }
        });
        addressListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://app.health.example/stw-web/mobile/doctorCommunication/contacts/contacts.html?"
                        + "tokenId=" + MyApplication.tokenId
                        + "&secretKey=" + MyApplication.secretKey
                        + "&doctorUserId=" + MyApplication.userId;
                Intent viewH5Intent = new Intent(getContext(), NoTabWEBActivity.class);
                viewH5Intent.putExtra("url", url);
                startActivity(viewH5Intent);
            }
        });

        addFriendsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://app.health.example/stw-web/mobile/doctorCommunication/addFriend/addFriend.html?"
                        + "tokenId=" + MyApplication.tokenId
                        + "&secretKey=" + MyApplication.secretKey
                        + "&doctorUserId=" + MyApplication.userId;
                Intent viewH5Intent = new Intent(getContext(), NoTabWEBActivity.class);
                viewH5Intent.putExtra("url", url);
                // Only the add-friend page gets the extra "sao" flag.
                viewH5Intent.putExtra("sao", true);
                startActivity(viewH5Intent);

            }
        });
        doctorTeamView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyGroupActivity.class);
                // The group JSON is passed only once loadGroupChatList has stored some. Before
                // that, MyGroupActivity starts without it.
                if (!TextUtils.isEmpty(groupJsonString)) {
                    intent.putExtra("groupJsonString", groupJsonString);
                }
                startActivity(intent);
            }
        });

        searchTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search page opens with the searchText parameter left empty.
                String url = "https://app.health.example/stw-web/mobile/doctorCommunication/searchResult/searchResult.html?"
                        + "tokenId=" + MyApplication.tokenId
                        + "&secretKey=" + MyApplication.secretKey
                        + "&doctorUserId=" + MyApplication.userId //this是指这个自己user的id(就是这个手机软件的账号id)
                        + "&searchText=";
                Intent viewH5Intent = new Intent(getContext(), NoTabWEBActivity.class);
                viewH5Intent.putExtra("url", url);
                startActivity(viewH5Intent);

            }
        });

        potentialAdapter = new PotentialAdapter(R.layout.item_potential_friend, potentialFriends);

        potentialList.setAdapter(potentialAdapter);
        potentialAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UnderstandingFriendBean understandingFriendBean = potentialFriends.get(position);
                // Only suggestions whose verification is "true" open the detail page, with
                // pageType=add and the suggestion's user id as the target. Rows still awaiting
                // verification ignore taps, which matches the label PotentialAdapter shows for
                // them.
                if (!"true".equals(understandingFriendBean.getVerification())) {
                    return;
                }
                String url = "https://app.health.example/stw-web/mobile/doctorCommunication/doctorInfo/doctorInfo.html?"
                        + "tokenId=" + MyApplication.tokenId
                        + "&secretKey=" + MyApplication.secretKey
                        + "&doctorUserId=" + MyApplication.userId
                        + "&pageType=add" + "&targetId=" + understandingFriendBean.getUserId();
                Intent viewH5Intent = new Intent(getContext(), NoTabWEBActivity.class);
                viewH5Intent.putExtra("url", url);
                startActivity(viewH5Intent);
            }
        });


        // Registration comes last, once every view and the suggestion adapter exist.
        registerAllObservers();

    }

    /**
     * A linear scan that returns the first row whose latest message id equals the uuid, or -1 if
     * none does. Rows with no RecentContact are skipped.
     */
    private int getItemIndex(String uuid) {
        for (int i = 0; i < recentContacts.size(); i++) {
            PatientRecentContact idItem = recentContacts.get(i);
            RecentContact item = idItem.getRecent();
            if (item != null && TextUtils.equals(item.getRecentMessageId(), uuid)) {
                return i;
            }
        }

        return -1;
    }


    /**
     * 初始化回调事件
     */
    private void initCallBack() {
        // The callback is created only once. Later calls keep the existing instance, so the
        // adapter and the item click handler share it.
        if (contactsCallback != null) {
            return;
        }
        contactsCallback = new RecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {
            }

            @Override
            public void onUnreadCountChange(int unreadCount) {
                // Receives the unread total summed by refreshMessages and passes it on to
                // ReminderManager.
                ReminderManager.getInstance().updateSessionUnreadNum(unreadCount);
            }

            /**
             * 会话列表的点击事件
             */
            @Override
            public void onItemClick(RecentContact recentContact) {
                // A team session looks up its group in groupList, and the last match wins. If the
                // team is not in groupList, for example because its state was not "1" when
                // loadGroupChatList filtered it, both strings stay empty. An exception during the
                // scan stops it and keeps any values found so far.
                if (recentContact.getSessionType() == SessionTypeEnum.Team) {
                    String groupState = "";//图解0是解散，1是正常
                    String deleteState = "";
                    for (int i = 0; i < groupList.size(); i++) {
                        try {
                            if (recentContact.getContactId().equals(groupList.get(i).getTeamId())) {
                                groupState = groupList.get(i).getGroupState();
                                deleteState = groupList.get(i).getGroupName();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    }

                    // Each team chat gets a fresh customization whose only in-app action is
                    // GroupDetailAction. deleteState holds the group name here and is passed with
                    // groupState to TeamMessageActivity.
                    SessionCustomization teamCustomization = new DoctorP2PSessionCustomization("team");
                    ArrayList<RunInAppAction> list = new ArrayList<>();
                    list.add(new GroupDetailAction());
                    teamCustomization.setRunInAppActions(list);

                    TeamMessageActivity.start(getContext(), recentContact.getContactId(),
                            teamCustomization, null, null, deleteState, groupState);
                } else if (recentContact.getSessionType() == SessionTypeEnum.P2P) {
                    String patientIncomeSource = "";
                    // A one-to-one chat opens only when the contact is among doctorFriends, with
                    // the friend's name and an AddFriendInfoAction for the friend's user id. A tap
                    // on any other one-to-one session, or on any other session type, does nothing.
                    for (int i = 0; i < doctorFriends.size(); i++) {
                        DoctorFriendBean doctorFriendBean = doctorFriends.get(i);
                        if (recentContact.getContactId().equals(doctorFriendBean.getAccid())) {
                            patientIncomeSource = doctorFriendBean.getName();
                            DoctorChatActivity.start(getContext(), recentContact.getContactId(), new DoctorP2PSessionCustomization(""),
                                    patientIncomeSource, new AddFriendInfoAction(doctorFriendBean.getUserId()));
                            break;
                        }
                    }
                }
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                return null;
            }

            @Override
            public String getDigestOfAttachment(RecentContact recentContact, MsgAttachment attachment) {
                // Maps each custom attachment type to a bracketed digest for the list; for
                // example, a StickerAttachment shows "[贴图]". GuessAttachment uses its own
                // description, and unlisted types return null. The first instanceof match wins, so
                // the order matters only if one of these classes extends another.
                if (attachment instanceof GuessAttachment) {
                    GuessAttachment guess = (GuessAttachment) attachment;
                    return guess.getValue().getDesc();
                } else if (attachment instanceof RTSAttachment) {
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

                } else if (attachment instanceof ApplyForRelateDoctorAttachment) {
                    return "[关联申请]";
                }
                return null;
            }

        };

    }

    /**
     * 初始化消息列表
     */
    private void initMessageList() {
        // 聊天联系人列表
        recentContacts = new ArrayList<>();
        // Capacity 3 is only the starting size, and the map grows if more contacts are buffered
        // during a single drag.
        pendingRecentContacts = new HashMap<>(3);
        // adapter
        recentContactAdapter = new FriendRecentContactAdapter(messageList, recentContacts);


        // 点击等回调
        initCallBack();
        // The callback must exist before the adapter receives it, so initCallBack runs first.
        recentContactAdapter.setCallback(contactsCallback);

        messageList.setAdapter(recentContactAdapter);
        // 创建一个线性布局管理器
        messageList.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));

        messageList.addOnItemTouchListener(itemClickListener);
        // Item gesture detection is switched off while a drag is under way, so the drag is not
        // read as a row tap, and is switched back on when the drag ends. onDestroy clears this
        // listener.
        DropManager.getInstance().setDropListener(new DropManager.IDropListener() {
            @Override
            public void onDropBegin() {
                itemClickListener.setShouldDetectGesture(false);
            }

            @Override
            public void onDropEnd() {
                itemClickListener.setShouldDetectGesture(true);
            }
        });
    }

    /**
     * 刷新
     */
    private void notifyDataSetChanged() {
        recentContactAdapter.notifyDataSetChanged();
    }

    /**
     * 最近联系人变化
     */
    private void onRecentContactChanged(List<RecentContact> messages) {
        // Merges a batch of updated sessions. Any existing row with the same contact id and
        // session type is removed and a fresh row appended, so each contact appears once, and the
        // final sort moves it into place. Team rows take their name and images from groupList,
        // with empty strings when no group matches. One-to-one rows are added without the
        // doctorFriends check that requestMessages applies.
        int index;
        for (RecentContact r : messages) {
            index = -1;
            for (int i = 0; i < recentContacts.size(); i++) {
                if (r.getContactId().equals(recentContacts.get(i).getRecent().getContactId())
                        && r.getSessionType() == (recentContacts.get(i).getRecent().getSessionType())) {
                    index = i;
                    break;
                }
            }

            if (index >= 0) {
                recentContacts.remove(index);
            }
            PatientRecentContact patientRecentContact = new PatientRecentContact();
            patientRecentContact.setRecent(r);
            if (r.getSessionType() == SessionTypeEnum.Team) {
                String groupName = "";
                String longLowerImgUri = "";
                String longUpperImgUri = "";
                //如果是群组，在这里把群组的ui改好
                for (int i = 0; i < groupList.size(); i++) {
                    if (r.getContactId().equals(groupList.get(i).getTeamId())) {
                        groupName = groupList.get(i).getGroupName();
                        longLowerImgUri = groupList.get(i).getLongLowerImgUri();
                        longUpperImgUri = groupList.get(i).getLongUpperImgUri();
                    }
                }
                patientRecentContact.setGroupName(groupName);
                patientRecentContact.setLongLowerImgUri(longLowerImgUri);
                patientRecentContact.setLongUpperImgUri(longUpperImgUri);
                recentContacts.add(patientRecentContact);
                teamRecentContacts.add(patientRecentContact);
            } else {
                recentContacts.add(patientRecentContact);
            }

            // Pending @-mentions for this team, gathered by receiveMessageObserver, mark the
            // session. The whole map is cleared after the batch, including entries for sessions
            // that were not in it.
            if (r.getSessionType() == SessionTypeEnum.Team) {//@人相关
                if (aitMessages.get(r.getContactId()) != null) {
                    TeamMemberAitHelper.setRecentContactAited(r, aitMessages.get(r.getContactId()));
                }
            }
        }
        aitMessages.clear();
        refreshMessages(true);
    }


    /**
     * 数据加载完毕回调
     */
    private void onRecentContactsLoaded() {
        refreshMessages(true);
        if (contactsCallback != null) {
            contactsCallback.onRecentContactsLoaded();
        }
    }

    /**
     * Every change path ends here. The method sorts the list in place and redraws it, and when
     * unread counts may have changed it sums each row's count and reports the total. For rows with
     * 2, 0 and 5 unread, the callback gets 7.
     */
    private void refreshMessages(boolean unreadChanged) {
        sortRecentContacts(recentContacts);
        notifyDataSetChanged();
        if (unreadChanged) {

            // 累加每个最近联系人的未读
            int unreadNum = 0;
            for (PatientRecentContact contact : recentContacts) {
                unreadNum += contact.getRecent().getUnreadCount();
            }

            if (contactsCallback != null) {
                contactsCallback.onUnreadCountChange(unreadNum);
            }
        }
    }


    /**
     * *************************** 观察者 ********************************
     */

    /**
     * 注册/注销拖拽结束后事件
     *
     * @param register true：注册；false:注销
     */
    private void registerDropCompletedListener(boolean register) {
        if (register) {
            DropManager.getInstance().addDropCompletedListener(dropCompletedListener);
        } else {
            DropManager.getInstance().removeDropCompletedListener(dropCompletedListener);
        }
    }

    /**
     * 注册消息会话的观察事件
     *
     * @param register true：注册；false：注销
     */
    private void registerObservers(boolean register) {
        // One boolean registers or unregisters every SDK and UI kit observer, so onDestroy can
        // undo them all with a single call. The user info observer needs separate register and
        // unregister methods.
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(receiveMessageObserver, register);
        service.observeRecentContact(recentContactObserver, register);
        service.observeMsgStatus(msgStatusObserver, register);
        service.observeRecentContactDeleted(recentDeletedObserver, register);
        registerTeamUpdateObserver(register);
        registerTeamMemberUpdateObserver(register);
        registerSystemMessageObservers(register);
        NimUIKit.getContactChangedObservable().registerObserver(contactObserver, register);
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }
    }

    /**
     * 注册/注销系统通知未读数变化
     *
     * @param register true：注册；false：注销
     */
    public void registerSystemMessageObservers(boolean register) {
        NIMClient.getService(SystemMessageObserver.class).observeUnreadCountChange(sysMsgUnreadObserver, register);
    }

    //注册在线监听
    private void registerOnlineStateChangeListener(boolean register) {
        // Online-state listening is skipped completely, for both registration and removal, when
        // the UI kit has online state turned off.
        if (!NimUIKit.enableOnlineState()) {
            return;
        }
        NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateObserver, register);
    }

    //注册群成员数据数据的监听
    private void registerTeamMemberUpdateObserver(boolean register) {
        NimUIKit.getTeamChangedObservable().registerTeamMemberDataChangedObserver(teamMemberObserver, register);
    }

    //注册群成员信息的监听
    private void registerTeamUpdateObserver(boolean register) {
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataObserver, register);
    }

    //注册用户信息的变化
    private void registerUserInfoObserver() {
        // The observer is created on first registration and then reused, so
        // unregisterUserInfoObserver removes the same instance.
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

    //取消注册用户信息的变化
    private void unregisterUserInfoObserver() {
        if (userInfoObserver != null) {
            UserInfoHelper.unregisterObserver(userInfoObserver);
        }
    }


    //查询最近联系人列表
    private void requestMessages(boolean delay) {
        // Returns at once after a successful load, until onResume or onDataSynEvent resets
        // messagesLoaded. The check is repeated inside the runnable because the flag can change
        // between posting and running.
        if (messagesLoaded) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (messagesLoaded) {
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
                                // The list is rebuilt from scratch. Team sessions are kept with
                                // their group name and images from groupList. A one-to-one session
                                // is kept only when its contact matches a doctor friend, so
                                // sessions with other contacts do not appear.
                                recentContacts.clear();
                                teamRecentContacts.clear();
                                try {
                                    for (int i = 0; i < recents.size(); i++) {
                                        RecentContact r = recents.get(i);
                                        if (r.getSessionType() == SessionTypeEnum.Team) {
                                            String groupName = "";
                                            String longLowerImgUri = "";
                                            String longUpperImgUri = "";
                                            //如果是群组，在这里把群组的ui改好
                                            for (int j = 0; j < groupList.size(); j++) {
                                                if (r.getContactId().equals(groupList.get(j).getTeamId())) {
                                                    groupName = groupList.get(j).getGroupName();
                                                    longLowerImgUri = groupList.get(j).getLongLowerImgUri();
                                                    longUpperImgUri = groupList.get(j).getLongUpperImgUri();
                                                }
                                            }
                                            PatientRecentContact patientRecentContact = new PatientRecentContact();
                                            patientRecentContact.setRecent(r);
                                            patientRecentContact.setGroupName(groupName);
                                            patientRecentContact.setLongLowerImgUri(longLowerImgUri);
                                            patientRecentContact.setLongUpperImgUri(longUpperImgUri);
                                            recentContacts.add(patientRecentContact);
                                            teamRecentContacts.add(patientRecentContact);
                                        } else {
                                            // Adds one row for each doctorFriends entry whose
                                            // accid matches the contact.
                                            for (int j = 0; j < doctorFriends.size(); j++) {
                                                DoctorFriendBean doctorFriendBean = doctorFriends.get(j);
                                                if (r.getContactId().equals(doctorFriendBean.getAccid())) {
                                                    PatientRecentContact patientRecentContact = new PatientRecentContact();
                                                    patientRecentContact.setRecent(r);
                                                    recentContacts.add(patientRecentContact);
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }

                                // With no doctor friends and no team sessions, the suggestions
                                // panel takes the empty view's place. Otherwise the panel is
                                // hidden, and the empty view shows only when no row was kept; for
                                // example, two friends with no matching sessions show the empty
                                // view.
                                if (doctorFriends.size() == 0 && teamRecentContacts.size() == 0) {
                                    potentialLayout.setVisibility(View.VISIBLE);
                                    emptyView.setVisibility(View.GONE);
                                } else {
                                    if (recentContacts.size() > 0) {
                                        emptyView.setVisibility(View.GONE);
                                    } else {
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                    potentialLayout.setVisibility(View.GONE);
                                }

                                if (contactsCallback != null) {
                                    contactsCallback.onRecentContactsLoaded();
                                }

                                // Team sessions with unread messages are checked for @-mentions
                                // that arrived while offline; see updateOfflineContactAited.
                                for (PatientRecentContact recentContact : recentContacts) {
                                    if (recentContact.getRecent().getSessionType() == SessionTypeEnum.Team) {
                                        updateOfflineContactAited(recentContact.getRecent());
                                    }
                                }

                                // The flag is set before onRecentContactsLoaded sorts, redraws and
                                // reports the unread total. Later requestMessages calls then
                                // return early until the flag is reset.
                                messagesLoaded = true;

                                onRecentContactsLoaded();
                            }
                        });
            }
        };
        mainHandler.postDelayed(runnable, 0);
    }

    /**
     * 排序
     */
    private void sortRecentContacts(List<PatientRecentContact> list) {
        // An empty list is left untouched. Otherwise Collections.sort reorders it in place, which
        // keeps the adapter's reference valid.
        if (list.size() == 0) {
            return;
        }
        Collections.sort(list, recentContactComparator);
    }

    /**
     * 点亮小红点
     */
    private void updateOfflineContactAited(final RecentContact contact) {
        // Only team sessions with unread messages are scanned. The latest message is fetched
        // synchronously by uuid as an anchor. Then unreadCount - 1 older messages are queried, and
        // the anchor is added back at the front. With 5 unread, the anchor plus 4 older messages
        // gives the 5 messages that are checked for mentions.
        if (contact == null || contact.getSessionType() != SessionTypeEnum.Team || contact.getUnreadCount() <= 0) {
            return;
        }
        final List<String> uuid = new ArrayList<>(1);
        uuid.add(contact.getRecentMessageId());
        List<IMMessage> messages = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuid);
        if (messages == null || messages.size() < 1) {
            return;
        }
        final IMMessage anchor = messages.get(0);
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, contact.getUnreadCount() - 1, false)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> messages, Throwable exception) {
                        if (code != 200 || messages == null) {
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
                        // The session is marked and the list redrawn only when at least one
                        // mention was found.
                        if (aitMsgs != null) {
                            TeamMemberAitHelper.setRecentContactAited(contact, aitMsgs);
                            notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once and then reused. As a result, initViews and
        // observer registration do not run again when the fragment's view is requested again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_health_communication, container, false);
            initViews();
        }
        // A behavior record is written on every onCreateView call, including calls that reuse the
        // cached view.
        BehaviorReporter.recordBehavior(getContext(), "01000122");
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made by registerAllObservers and initViews. It also clears the
        // drop listener, resets the chatting account with enableMsgNotification(true) and
        // unregisters from the event bus.
        registerObservers(false);
        registerDropCompletedListener(false);
        registerOnlineStateChangeListener(false);
        registerMsgUnreadInfoObserver(false);
        DropManager.getInstance().setDropListener(null);
        enableMsgNotification(true);
        EventBusHelper.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, the last posted ReceiverRefreshBean is also delivered
     * when the fragment registers. It clears messagesLoaded and re-queries sessions using the
     * current friend and group data, without reloading those lists from the server.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ReceiverRefreshBean bean) {
        messagesLoaded = false;
        requestMessages(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume clears the flag and starts the chain of friends, then groups, then sessions,
        // so the list reflects server-side changes made while the fragment was away.
        messagesLoaded = false;
        loadDoctorFriends();
        enableMsgNotification(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        enableMsgNotification(true);
    }

    //获取医疗好友列表
    public void loadDoctorFriends() {
        // Credentials come from StwPreferences, not MyApplication. The token goes into the method
        // string, and the key is passed to the request.
        String SecretKey = StwPreferences.getInstance(getContext()).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(getContext()).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(getContext()).getString(Constants.UserId, null);
        String methodName = "module=STW&action=MedicalProtectionChat&method=getAddressBook&token=" + tokenId;
        JSONObject param = new JSONObject();
        param.put("userId", userId);
        ServiceServletProxy.getDefault().request(methodName, param, SecretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                doctorFriends.clear();
                if (result == null) {
                    loadGroupChatList();
                    return;
                }
                try {
                    // The friends arrive in the "judge" array. It is stored in preferences under
                    // doctorFriendsList before being parsed into doctorFriends. Any exception
                    // while reading or parsing leaves doctorFriends empty, and the chain still
                    // goes on.
                    JSONArray jokeList = result.getJSONArray("judge");
                    if (jokeList != null) {
                        StwPreferences.getInstance(getContext()).putString(Constants.doctorFriendsList, JSONArray.toJSONString(jokeList));
                    }
                    String jsonString = jokeList.toJSONString();
                    List<DoctorFriendBean> doctorFriendsList = JSONArray.parseArray(jsonString, DoctorFriendBean.class);
                    if (doctorFriendsList != null) {
                        doctorFriends.addAll(doctorFriendsList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Groups are loaded next in every branch of this callback, because requestMessages
                // needs both lists.
                loadGroupChatList();
            }

            @Override
            public void error(SystemException error) {
                Log.error(this, error);
                doctorFriends.clear();
                // On failure, the current rows are re-sorted and their unread total reported
                // before the group request goes out.
                onRecentContactsLoaded();
                loadGroupChatList();
            }
        });
    }

    //检查是否有申请
    public void checkFriendApplication() {
        String SecretKey = StwPreferences.getInstance(getContext()).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(getContext()).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(getContext()).getString(Constants.UserId, null);
        String methodName = "module=STW&action=MedicalProtectionChat&method=getFriendApplication&token=" + tokenId;
        JSONObject param = new JSONObject();
        param.put("userId", userId);
        ServiceServletProxy.getDefault().request(methodName, param, SecretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                if (result == null) {
                    friendApplyRedDot.setVisibility(View.GONE);
                    return;
                }
                // The red dot on the friend-request entry shows only when msg2 is the string
                // "true". A null result or a request error hides it.
                String msg2 = result.getString("msg2");
                if ("true".equals(msg2)) {
                    friendApplyRedDot.setVisibility(View.VISIBLE);
                } else {
                    friendApplyRedDot.setVisibility(View.GONE);
                }

            }

            @Override
            public void error(SystemException error) {
                Log.error(this, error);
                friendApplyRedDot.setVisibility(View.GONE);

            }
        });
    }


    //可能认识的人
    public void loadPotentialFriends() {
        String SecretKey = StwPreferences.getInstance(getContext()).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(getContext()).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(getContext()).getString(Constants.UserId, null);
        String methodName = "module=STW&action=MedicalProtectionChat&method=getMayUnderstandingFriend&token=" + tokenId;
        JSONObject param = new JSONObject();
        param.put("userId", userId);
        ServiceServletProxy.getDefault().request(methodName, param, SecretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                // A null result empties the list. A parse failure leaves it cleared and the
                // adapter is told.
                if (result == null) {
                    potentialFriends.clear();
                    potentialAdapter.notifyDataSetChanged();
                    return;
                }
                potentialFriends.clear();
                try {
                    JSONArray jokeList = result.getJSONArray("judge");
                    String jsonString = jokeList.toJSONString();
                    List<UnderstandingFriendBean> understandingFriendBeans = JSONArray.parseArray(jsonString, UnderstandingFriendBean.class);
                    if (understandingFriendBeans != null) {
                        potentialFriends.addAll(understandingFriendBeans);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                potentialAdapter.notifyDataSetChanged();

            }

            @Override
            public void error(SystemException error) {
                Log.error(this, error);
                // A failed request keeps the previous suggestions and only redraws them.
                potentialAdapter.notifyDataSetChanged();
            }
        });
    }

    //获取群组
    public void loadGroupChatList() {
        String SecretKey = StwPreferences.getInstance(getContext()).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(getContext()).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(getContext()).getString(Constants.UserId, null);
        //需要获取群组的方法，返回的是groupList数组
        String methodName = "module=STW&action=MedicalProtectionChat&method=showGroupChatByUserId&token=" + tokenId;
        JSONObject param = new JSONObject();
        param.put("userId", userId);
        ServiceServletProxy.getDefault().request(methodName, param, SecretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                // A null result skips parsing but still runs the same three follow-ups as the
                // other branches: the session query, the friend-request check and the suggestion
                // load.
                if (result == null) {
                    requestMessages(true);
                    checkFriendApplication();
                    loadPotentialFriends();
                    return;
                }
                // groupJsonString keeps the full array for MyGroupActivity. groupList keeps only
                // groups whose state is "1", and it is cleared before being refilled.
                groupList.clear();
                JSONArray jokeList = result.getJSONArray("groupList");
                if (jokeList != null) {
                    groupJsonString = jokeList.toJSONString();
                    List<GroupListBean> GroupList = JSONArray.parseArray(groupJsonString, GroupListBean.class);
                    for (int i = 0; i < GroupList.size(); i++) {
                        //选出没被解散的群聊
                        if ("1".equals(GroupList.get(i).getGroupState())) {
                            groupList.add(GroupList.get(i));
                        }
                    }
                }
                // Sessions are queried only after groupList is refilled, so team rows pick up the
                // group names and images.
                requestMessages(true);
                checkFriendApplication();
                loadPotentialFriends();
            }

            @Override
            public void error(SystemException error) {
                Log.error(this, error);
                requestMessages(true);
                checkFriendApplication();
                loadPotentialFriends();
            }
        });

    }

    /**
     * 注册/注销观察者
     *
     * @param register true：注册; false:注销
     */
    public void registerMsgUnreadInfoObserver(boolean register) {
        if (register) {
            ReminderManager.getInstance().registerUnreadNumChangedCallback(this);
        } else {
            ReminderManager.getInstance().unregisterUnreadNumChangedCallback(this);
        }
    }

    /**
     * Passing true sets the chatting account to MSG_CHATTING_ACCOUNT_NONE, and false sets it to
     * MSG_CHATTING_ACCOUNT_ALL. The fragment passes false during setup and on resume, and true on
     * stop and destroy, so the setting follows whether the fragment is on screen.
     */
    public void enableMsgNotification(boolean enable) {
        /**
         * 设置聊天状态
         */

        if (enable) {
            NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        } else {
            NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_ALL, SessionTypeEnum.None);
        }
    }

    @Override
    public void onUnreadNumChanged(ReminderItem item) {

    }

    /**
     * Posts to the activity's UI thread so the adapter is only touched there. getActivity must
     * return a live activity when this is called.
     */
    protected void refreshViewHolderByIndex(final int index) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recentContactAdapter.notifyItemChanged(index);
            }
        });
    }

    /**
     * Binds each suggested-contact row: the name, the institution, the avatar (with a placeholder
     * when no portrait URI is set) and an add button whose label depends on verification.
     */
    public class PotentialAdapter extends BaseQuickAdapter<UnderstandingFriendBean, BaseViewHolder> {
        public PotentialAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, UnderstandingFriendBean item) {
            helper.setText(R.id.name,item.getName());
            helper.setText(R.id.hospital,item.getInstitutionName());
            // Null and empty portrait URIs both fall back to the local placeholder. Other values
            // are loaded at 60 by 60, with the same placeholder.
            if (item.getPortraitUri() == null || "".equals(item.getPortraitUri())) {
                helper.setImageResource(R.id.touxiang, R.drawable.icon_geren_list_touxiang);
            } else {
                ImageLoader2.loadImage(helper.getView(R.id.touxiang).getContext(), item.getPortraitUri(), R.drawable.icon_geren_list_touxiang, ((ImageView) helper.getView(R.id.touxiang)), 60, 60);
            }
            TextView add = helper.getView(R.id.add);
            // Verification "true" shows an unselected "添加" button. Any other value, including
            // null, shows the selected "等待验证" state, and such rows also ignore taps in the click
            // listener set in initViews.
            if ("true".equals(item.getVerification())) {
                add.setSelected(false);
                add.setText("添加");
            } else {
                add.setSelected(true);
                add.setText("等待验证");
            }
        }
    }
}
