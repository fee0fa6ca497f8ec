/*
 * Shows a doctor's list of patient conversations awaiting a reply, plus a second list of order
 * items. It builds the first list by merging the IM SDK's recent-contact sessions with
 * consultation orders fetched from a backend servlet. On resume, requestMessages queries recent
 * contacts after a short delay and wraps each in a PatientRecentContact. loadConsultationOrders
 * then copies order fields onto the matching rows, drops rows that no order matched, appends
 * orders that have no session, and marks the list as loaded. SDK observers are registered in
 * setup, reached from onCreateView, and removed in onDestroy; they keep rows, message statuses and
 * the unread total current. Updates that arrive while an unread dot is being dragged wait in
 * pendingRecentContacts until the drop completes.
 */
package com.garveria.jsz.safedoctor.diet.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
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
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.ConsultingQuestionsDetailActivity;
import com.garveria.jsz.safedoctor.activity.patientmanege.PatientRecentContactAdapter;
import com.garveria.jsz.safedoctor.activity.patientmanege.PatientRecentContactsCallback;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.entity.PatientRecentContact;
import com.garveria.jsz.safedoctor.entity.UnconfirmOrderBean;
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
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.PreApplicationAttachment;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registered with ReminderManager as an unread-count callback in setup and unregistered in
 * onDestroy.
 */
public class ToBeReplyListFragment extends Fragment implements ReminderManager.UnreadNumChangedCallback {

    /**
     * Position of the last tapped row, stored just before the click is handed to contactsCallback.
     */
    int clickedPosition;
    /**
     * Built once by initCallBack. It handles row taps, forwards unread totals to ReminderManager
     * and turns custom attachments into digest labels.
     */
    private PatientRecentContactsCallback contactsCallback;

    private RecyclerView messageRecyclerView;

    /**
     * Keyed by contact id, so several updates for one contact during a drag collapse into the
     * latest one. It stays null until initMessageList runs.
     */
    private Map<String, RecentContact> pendingRecentContacts;

    /**
     * The list shared with contactAdapter. Rows built from SDK sessions have a RecentContact;
     * orders appended by loadConsultationOrders may have none, so readers check getRecent for
     * null.
     */
    private List<PatientRecentContact> contacts;
    /**
     * Reset in onResume and set only after orders are merged successfully. requestMessages checks
     * it to skip a query once data is in place.
     */
    private boolean contactsLoaded = false;

    private PatientRecentContactAdapter contactAdapter;

    /**
     * Static, so it is bound to the thread that first loads this class. Its only use here is to
     * post the delayed recent-contact query.
     */
    private static final Handler handler = new Handler();
    /**
     * Kept across onCreateView calls so the layout is inflated, and observers registered, only
     * once per fragment instance.
     */
    private View rootView;
    private View emptyView;
    /**
     * Counts finished loads: one per recent-contact result and one per order response, success or
     * error. updateEmptyView acts only once it reaches 2.
     */
    private int loadCount = 0;
    /**
     * Backing data of teamAdapter. The click handler indexes it directly with the adapter
     * position.
     */
    List<com.garveria.jsz.safedoctor.entity.UnconfirmOrderBean> orders = new ArrayList<>();
    private RecyclerView teamRecyclerView;
    private TeamAdapter teamAdapter;

    @Override
    public void onUnreadNumChanged(ReminderItem item) {
    }

    /**
     * Registered only when online state is enabled in the UI kit; any change just redraws the
     * rows.
     */
    OnlineStateChangeObserver onlineStateObserver = new OnlineStateChangeObserver() {

        @Override
        public void onlineStateChange(Set<String> accounts) {
            // 更新在线状态
            notifyDataSetChanged();
        }
    };

    /**
     * Runs when a dragged unread dot is released. An explosive drop of a RecentContact discards
     * that contact's pending update, and the id "0" discards all of them. Whatever remains is then
     * applied. Example: A and B are pending and A's dot explodes, so only B reaches
     * onRecentContactChanged.
     */
    DropCover.IDropCompletedListener dropCompletedListener = new DropCover.IDropCompletedListener() {
        @Override
        public void onCompleted(Object id, boolean explosive) {
            // The map is null before initMessageList and empty when nothing arrived during the
            // drag; either way there is nothing to replay.
            if (pendingRecentContacts == null || pendingRecentContacts.isEmpty()) {
                return;
            }
            if (explosive) {
                // 完全消失
                if (id instanceof RecentContact) {
                    RecentContact r = (RecentContact) id;
                    pendingRecentContacts.remove(r.getContactId());
                } else if (id instanceof String && ((String) id).contentEquals("0")) {
                    pendingRecentContacts.clear();
                }
            }

            if (!pendingRecentContacts.isEmpty()) {
                // The values are copied out before the map is cleared, so the next drag starts
                // empty while this batch is still applied.
                List<RecentContact> recentContacts = new ArrayList<>(pendingRecentContacts.size());
                recentContacts.addAll(pendingRecentContacts.values());
                pendingRecentContacts.clear();
                onRecentContactChanged(recentContacts);
            }
        }
    };

    // 系统消息未读变化，增、删、改系统消息
    Observer<Integer> sysMsgUnreadObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer unread) {
            // Stores the system-message unread count first, then pushes the same number to
            // ReminderManager as the contact unread count.
            SystemMessageUnreadManager.getInstance().setSysMsgUnreadCount(unread);
            int unreadNum = unread;
            ReminderManager.getInstance().updateContactUnreadNum(unreadNum);
        }
    };

    /**
     * Friend and blacklist changes only redraw the rows; the unread total is not requested again.
     */
    ContactChangedObserver contactChangedObserver = new ContactChangedObserver() {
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

    Observer<RecentContact> recentDeletedObserver = new Observer<RecentContact>() {
        @Override
        public void onEvent(RecentContact recentContact) {
            // A null event clears the list. A single deleted contact removes its own row. Both
            // recompute the unread total.
            if (recentContact == null) {
                contacts.clear();
                refreshMessages(true);
            } else {
                // Both contact id and session type must match. Only the first match is removed and
                // the loop then breaks, since removal shifts the later indices.
                for (int i = 0; i < contacts.size(); i++) {
                    RecentContact item = contacts.get(i).getRecent();
                    if (item != null && TextUtils.equals(item.getContactId(), recentContact.getContactId())
                            && item.getSessionType() == recentContact.getSessionType()) {
                        contacts.remove(i);
                        refreshMessages(true);
                        break;
                    }
                }
            }
        }
    };

    /**
     * 消息状态变化观察者
     */
    Observer<IMMessage> msgStatusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            // getItemIndex matches the message uuid against each row's latest message id, so only
            // a status change on a session's newest message updates a row.
            int index = getItemIndex(message.getUuid());
            if (index >= 0 && index < contacts.size()) {
                RecentContact item = contacts.get(index).getRecent();
                item.setMsgStatus(message.getStatus());
                refreshViewHolderByIndex(index);
            }
        }
    };

    /**
     * Session id to the mention messages received since they were last applied.
     * onRecentContactChanged drains this map.
     */
    private Map<String, Set<IMMessage>> aitMessages = new HashMap<>();

    private Observer<List<IMMessage>> receiveMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            if (imMessages != null) {
                for (IMMessage imMessage : imMessages) {
                    // Only messages that mention the current user are collected; the rest are
                    // ignored here.
                    if (!TeamMemberAitHelper.isAitMessage(imMessage)) {
                        continue;
                    }

                    Set<IMMessage> set = aitMessages.get(imMessage.getSessionId());
                    if (set == null) {
                        set = new HashSet<>();
                        aitMessages.put(imMessage.getSessionId(), set);
                    }

                    set.add(imMessage);
                }
            }
        }
    };

    Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> messages) {
            // During a drag, updates are parked by contact id; a later update for the same contact
            // replaces the earlier one until dropCompletedListener replays them.
            if (!DropManager.getInstance().isTouchable()) {
                // 拖拽红点过程不允许新增或者更新最近联系人列表，等待红点移动停止再刷新
                for (RecentContact msg : messages) {
                    pendingRecentContacts.put(msg.getContactId(), msg);
                }
                return;
            }

            // The event list is copied into a new ArrayList before it is passed on.
            List<RecentContact> l = new ArrayList<>();
            for (int i = 0; i < messages.size(); i++) {
                l.add(messages.get(i));
            }
            onRecentContactChanged(l);
        }
    };

    /**
     * Gesture detection on this listener is turned off while a dot is dragged; see the drop
     * listener in initMessageList.
     */
    private SimpleClickListener<PatientRecentContactAdapter> itemClickListener = new SimpleClickListener<PatientRecentContactAdapter>() {
        @Override
        public void onItemClick(PatientRecentContactAdapter adapter, View view, int position) {
            // Taps do nothing until contactsCallback exists. initMessageList creates it before
            // attaching this listener.
            if (contactsCallback != null) {
                PatientRecentContact recent = adapter.getItem(position);
                clickedPosition = position;
                contactsCallback.onItemClick(recent);
            }
        }

        @Override
        public void onItemLongClick(PatientRecentContactAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(PatientRecentContactAdapter adapter, View view, int childPosition) {

        }

        @Override
        public void onItemChildLongClick(PatientRecentContactAdapter adapter, View view, int childPosition) {

        }
    };

    /**
     * Linear scan that returns the first row whose latest message id equals the uuid, or -1 when
     * none does. Rows without a RecentContact are skipped.
     */
    private int getItemIndex(String uuid) {
        for (int i = 0; i < contacts.size(); i++) {
            RecentContact item = contacts.get(i).getRecent();
            if (item != null && TextUtils.equals(item.getRecentMessageId(), uuid)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Idempotent: a callback that already exists is kept, so repeated calls never replace it.
     */
    private void initCallBack() {
        if (contactsCallback != null) {
            return;
        }

        contactsCallback = new PatientRecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {
                // 最近联系人列表加载完毕
            }

            @Override
            public void onUnreadCountChange(int unreadCount) {
                // Passes the SDK total computed in refreshMessages on to ReminderManager as the
                // session unread count.
                ReminderManager.getInstance().updateSessionUnreadNum(unreadCount);
            }

            @Override
            public void onItemClick(PatientRecentContact recent) {
                // State "3" opens a web page in NoTabWEBActivity. The page URL carries the token,
                // secret, the doctor's user id, the device id, the consultation record id, the
                // order id and the patient id as query parameters, with consultationStateFlag
                // fixed at 2.
                if ("3".equals(recent.getState())) {
                    String url = "https://app.clinic.example/web/mobile/consultation/consultBuyMedicine/index.html?" +
                            "tokenId=" + MyApplication.tokenId +
                            "&secretKey=" + MyApplication.secretKey +
                            "&recId=" + recent.getConsultationRecId() +
                            "&orderId=" + recent.getOrderId() +
                            "&doctorUserId=" + MyApplication.userId +
                            "&deviceId=" + Constants.mdeviceId +
                            "&consultationStateFlag=2" +
                            "&patientUserId=" + recent.getPatientId();
                    Intent intent = new Intent(getContext(), NoTabWEBActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else {
                    // Every other state opens the patient conversation through ActionUtils. Types
                    // "4", "3" and "2" first record a behavior code each; type "5" and all other
                    // types record nothing.
                    if ("5".equals(recent.getType())) {
                        ActionUtils.getPatientContact(recent.getPatientId(),recent.getAccid(), getContext(),recent.getConsultationRecId());
                    } else {
                        if ("4".equals(recent.getType())) {
                            BehaviorReporter.recordBehavior(getContext(), "08000801");
                        } else if ("3".equals(recent.getType())) {
                            BehaviorReporter.recordBehavior(getContext(), "08000901");
                        } else if ("2".equals(recent.getType())) {
                            BehaviorReporter.recordBehavior(getContext(), "08001101");
                        }
                        ActionUtils.getPatientContact(recent.getPatientId(),recent.getAccid(), getContext(),recent.getConsultationRecId());
                    }

                }
            }

            @Override
            public String getDigestOfTipMsg(PatientRecentContact recent) {
                return null;
            }

            @Override
            public String getDigestOfAttachment(PatientRecentContact recentContact, MsgAttachment attachment) {
                // Maps each custom attachment class to a bracketed label. GuessAttachment instead
                // uses its value's description, and any unlisted attachment type yields null.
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
                } else if (attachment instanceof PackageServiceAttachment) {
                    return "[服务套餐]";
                } else if (attachment instanceof ApplyForRelateDoctorAttachment) {
                    return "[关联申请]";
                } else if (attachment instanceof AppointmentAttachment) {
                    return "[门诊预约]";
                } else if (attachment instanceof PreApplicationAttachment) {
                    return "[续方开药申请]";
                }

                return null;
            }


        };
    }

    private void initMessageList() {
        // The list and the pending map are created here, before setup registers observers, because
        // those observers dereference both.
        contacts = new ArrayList<>();
        pendingRecentContacts = new HashMap<>(3);
        contactAdapter = new PatientRecentContactAdapter(messageRecyclerView, contacts);
        initCallBack();
        contactAdapter.setCallback(contactsCallback);
        messageRecyclerView.setAdapter(contactAdapter);
        messageRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        messageRecyclerView.addOnItemTouchListener(itemClickListener);
        // The drop listener lives on the DropManager singleton and is cleared in onDestroy.
        // Turning off gesture detection during a drag keeps a dragged dot from also counting as a
        // row tap.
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
     * true sets the chatting account to NONE so that incoming messages can raise notifications.
     * false sets it to ALL, which marks every session as being chatted in.
     */
    public void enableMsgNotification(boolean enable) {
        if (enable) {
            NIMClient.getService(MsgService.class).setChattingAccount(
                    MsgService.MSG_CHATTING_ACCOUNT_NONE,
                    SessionTypeEnum.None);
        } else {
            NIMClient.getService(MsgService.class).setChattingAccount(
                    MsgService.MSG_CHATTING_ACCOUNT_ALL,
                    SessionTypeEnum.None);
        }
    }

    private void notifyDataSetChanged() {
        contactAdapter.notifyDataSetChanged();
    }

    /**
     * Returns at once while the list is empty, so updates that arrive before the first load are
     * not applied. Each update replaces the RecentContact of the first row whose accid equals its
     * contact id and which already has a session. Example: an update for "abc" with rows [X(accid
     * abc, has recent), Y] replaces X's recent only.
     */
    private void onRecentContactChanged(List<RecentContact> recentContacts) {
        if(contacts.size() == 0){
            return;
        }
        // any matched contact triggers a refresh
        int index = -1;
        boolean matched = false;
        for (RecentContact r : recentContacts) {
            // Reset for each update, so one update's match cannot leak into the next.
            index = -1;
            for (int i = 0; i < contacts.size(); i++) {
                if (r.getContactId().equals(contacts.get(i).getAccid()) && contacts.get(i).getRecent() != null) {
                    index = i;
                    break;
                }
            }

            if (index >= 0) {
                matched = true;
                contacts.get(index).setRecent(r);
                // For team sessions with collected mentions, the mention set is attached to the
                // new RecentContact before the map is cleared below.
                if (r.getSessionType() == SessionTypeEnum.Team && aitMessages.get(r.getContactId()) != null) {
                    TeamMemberAitHelper.setRecentContactAited(r, aitMessages.get(r.getContactId()));
                }
            }
        }

        // The ait map is cleared only when some contact matched. Otherwise the collected
        // mentions are kept for a later update.
        if (matched) {
            aitMessages.clear();
            refreshMessages(true);
        }
    }

    /**
     * Called once the merge finishes: it redraws the list, recomputes the unread total and then
     * notifies the callback.
     */
    private void onRecentContactsLoaded() {
        if (contactAdapter != null) {
            notifyDataSetChanged();
        }
        refreshMessages(true);

        if (contactsCallback != null) {
            contactsCallback.onRecentContactsLoaded();
        }
    }

    // 刷新消息列表
    private void refreshMessages(boolean unreadChanged) {
        // Every call redraws the list. Only when the unread count may have changed does it ask the
        // SDK for the total and report it through contactsCallback.
        notifyDataSetChanged();
        if (unreadChanged) {
            int unreadNum = NIMClient.getService(MsgService.class).getTotalUnreadCount();
            if (contactsCallback != null) {
                contactsCallback.onUnreadCountChange(unreadNum);
            }
        }
    }

    /**
     * Must run before init, because initMessageList attaches its adapter to the
     * messageRecyclerView found here.
     */
    public void initView() {
        messageRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        emptyView = rootView.findViewById(R.id.emptybg);
        teamRecyclerView = (RecyclerView) rootView.findViewById(R.id.team_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false);
        teamRecyclerView.setLayoutManager(layoutManager);
        teamAdapter = new TeamAdapter(R.layout.item_team_person, orders);
        teamRecyclerView.setAdapter(teamAdapter);
        teamAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter position indexes orders directly; the patient id and record id are
                // passed to the detail screen.
                com.garveria.jsz.safedoctor.entity.UnconfirmOrderBean orderBean = orders.get(position);
                Intent intent = new Intent(getContext(), ConsultingQuestionsDetailActivity.class);
                intent.putExtra("patientId", orderBean.getPatientId());
                intent.putExtra("recId", orderBean.getRecId());
                startActivity(intent);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates, binds the views and registers everything; later calls return
        // the same root.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_to_be_reply_list, container, false);
            initView();
            init();
        }
        return rootView;
    }

    /**
     * ***************************** 观察者 **************************************
     */

    private void registerObservers(boolean register) {
        // One flag either registers or unregisters the same set of SDK and UI-kit observers, so
        // setup and onDestroy stay symmetric.
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(receiveMessageObserver, register);
        service.observeRecentContact(recentContactObserver, register);
        service.observeMsgStatus(msgStatusObserver, register);
        service.observeRecentContactDeleted(recentDeletedObserver, register);
        registerSystemMessageObservers(register);
        NimUIKit.getContactChangedObservable().registerObserver(contactChangedObserver, register);

        // The user-info observer is created lazily on the first registration and reused
        // afterwards.
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }
    }

    private void registerOnlineStateChangeListener(boolean register) {
        if (!NimUIKit.enableOnlineState()) {
            return;
        }
        NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateObserver, register);
    }

    private void registerDropCompletedListener(boolean register) {
        if (register) {
            DropManager.getInstance().addDropCompletedListener(dropCompletedListener);
        } else {
            DropManager.getInstance().removeDropCompletedListener(dropCompletedListener);
        }
    }

    private void registerUserInfoObserver() {
        // Created on the first registration only, so unregistering later removes the same
        // instance.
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
        // Skipped when no observer was ever created.
        if (userInfoObserver != null) {
            UserInfoHelper.unregisterObserver(userInfoObserver);
        }
    }

    private UserInfoObserver userInfoObserver;

    public void registerMsgUnreadInfoObserver(boolean register) {
        if (register) {
            // Registers or unregisters this fragment with ReminderManager, matching the interface
            // it implements.
            ReminderManager.getInstance().registerUnreadNumChangedCallback(this);
        } else {
            ReminderManager.getInstance().unregisterUnreadNumChangedCallback(this);
        }
    }

    /**
     * 注册/注销系统消息未读数变化
     *
     * @param register
     */
    public void registerSystemMessageObservers(boolean register) {
        // Attaches or detaches sysMsgUnreadObserver for system-message unread changes.
        NIMClient.getService(SystemMessageObserver.class).observeUnreadCountChange(sysMsgUnreadObserver, register);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Undoes everything setup registered. The global drop listener is also set to null,
        // because DropManager holds it.
        registerObservers(false);
        registerDropCompletedListener(false);
        registerOnlineStateChangeListener(false);
        registerMsgUnreadInfoObserver(false);
        DropManager.getInstance().setDropListener(null);

        // 退出最近联系人列表界面时，允许消息通知
        enableMsgNotification(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts from scratch: the loaded flag and load counter are reset before a
        // fresh query is posted.
        contactsLoaded = false;
        loadCount = 0;
        requestMessages(true);
    }

    /**
     * contactsLoaded is checked both before posting and inside the Runnable, because a load may
     * finish during the 500 ms delay.
     */
    private void requestMessages(boolean delay) {
        if (contactsLoaded) {
            return;
        }
        // 查询最近联系人列表数据
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (contactsLoaded) {
                    return;
                }
                NIMClient.getService(MsgService.class)
                        .queryRecentContacts()
                        .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                            @Override
                            public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                                // The list is cleared and loadCount increased for every result,
                                // including failures. A non-200 code returns before orders are
                                // requested, so loadCount stays at 1 and updateEmptyView keeps
                                // waiting.
                                contacts.clear();
                                notifyDataSetChanged();
                                loadCount++;
                                if (code != 200) {
                                    return;
                                }
                                if (recents != null) {
                                    for (int i = 0; i < recents.size(); i++) {
                                        PatientRecentContact my = new PatientRecentContact();
                                        my.setRecent(recents.get(i));
                                        contacts.add(my);
                                    }
                                }
                                // Orders are requested only after the session rows exist, because
                                // the merge matches orders against them.
                                loadConsultationOrders();
                            }
                        });
            }
        }, delay ? 500L : 0L);
    }

    protected void init() {
        setup();
    }

    private void setup() {
        initMessageList();
        registerMsgUnreadInfoObserver(true);
        registerObservers(true);
        registerDropCompletedListener(true);
        registerOnlineStateChangeListener(true);
    }

    public void loadConsultationOrders() {
        // The secret key, token and user id are read from preferences. The token goes into the
        // action string, the secret goes to the proxy, and the user id is sent as doctorId.
        final String villageSecret = StwPreferences.getInstance(getContext()).getString(Constants.SecretKey, null);
        final String tokenid = StwPreferences.getInstance(getContext()).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(getContext()).getString(Constants.UserId, null);
        String action = "module=STW&action=ConsultationOrder&method=getConByDoctor&token=" + tokenid;
        JSONObject param = new JSONObject();
        param.put("doctorId", userId);
        ServiceServletProxy.getDefault().request(action, param, villageSecret, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray reEntity) {
                loadCount++;
                // An empty response shows the empty view but leaves contactsLoaded false, so the
                // next requestMessages call queries again.
                if (reEntity == null || reEntity.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    updateEmptyView();
                    notifyDataSetChanged();
                } else {
                    emptyView.setVisibility(View.GONE);
                    try {
                        // First pass: every row here came from a session. Each order whose accid
                        // equals a row's contact id, unless its state is "3", has its fields
                        // copied onto that row, accid included.
                        List<PatientRecentContact> pt = JSON.parseArray(reEntity.toJSONString(), PatientRecentContact.class);
                        for (int i = 0; i < pt.size(); i++) {
                            for (int j = 0; j < contacts.size(); j++) {
                                if (contacts.get(j).getRecent().getContactId().equals(pt.get(i).getAccid()) && !"3".equals(pt.get(i).getState())) {
                                    contacts.get(j).setPatientId(pt.get(i).getPatientId());
                                    contacts.get(j).setPatientName(pt.get(i).getPatientName());
                                    contacts.get(j).setFlagTime(pt.get(i).getFlagTime());
                                    contacts.get(j).setPortraitUri(pt.get(i).getPortraitUri());
                                    contacts.get(j).setAccid(pt.get(i).getAccid());
                                    contacts.get(j).setSexName(pt.get(i).getSexName());
                                    contacts.get(j).setAge(pt.get(i).getAge());
                                    contacts.get(j).setDoctorUserId(pt.get(i).getDoctorUserId());
                                    contacts.get(j).setState(pt.get(i).getState());
                                    contacts.get(j).setConsultationRecId(pt.get(i).getConsultationRecId());
                                    contacts.get(j).setType(pt.get(i).getType());
                                    contacts.get(j).setOrderId(pt.get(i).getOrderId());
                                    contacts.get(j).setTime(pt.get(i).getTime());
                                    contacts.get(j).setPatientUserId(pt.get(i).getPatientUserId());
                                    contacts.get(j).setMedicineConfirmFlag(pt.get(i).getMedicineConfirmFlag());
                                    contacts.get(j).setCount(pt.get(i).getCount());
                                    contacts.get(j).setPeriod(pt.get(i).getPeriod());
                                    contacts.get(j).setGroupName(pt.get(i).getGroupName());
                                    contacts.get(j).setLongLowerImgUri(pt.get(i).getLongLowerImgUri());
                                    contacts.get(j).setLongUpperImgUri(pt.get(i).getLongUpperImgUri());
                                }
                            }
                        }
                        // Session rows only get an accid from the copy above, so sessions that no
                        // order matched are removed. Example: sessions A and B with an order only
                        // for A leaves just A.
                        Iterator<PatientRecentContact> it = contacts.iterator();
                        while (it.hasNext()) {
                            PatientRecentContact x = it.next();
                            if (TextUtils.isEmpty(x.getAccid())) {
                                it.remove();
                            }
                        }
                        // Second pass: k becomes 1 when some session row already has the order's
                        // accid or the order's state is "3". Orders with k 0 are appended.
                        // Example: orders A (has a session), C (none) and D (state "3") append
                        // only C here.
                        List<PatientRecentContact> patientContacts = new ArrayList<>();
                        for (int i = 0; i < pt.size(); i++) {
                            int k = 0;
                            if (contacts.size() != 0) {
                                for (int j = 0; j < contacts.size(); j++) {
                                    if (contacts.get(j).getRecent().getContactId().equals(pt.get(i).getAccid()) || "3".equals(pt.get(i).getState())) {
                                        k = 1;
                                    }
                                }
                            } else {
                                if ("3".equals(pt.get(i).getState())) {
                                    k = 1;
                                } else {
                                    k = 0;
                                }
                            }
                            if (k == 0) {
                                patientContacts.add(pt.get(i));
                            }
                        }
                        contacts.addAll(patientContacts);
                        // State "3" orders are appended last, without a session, after the
                        // unmatched orders.
                        for (int i = 0; i < pt.size(); i++) {
                            if ("3".equals(pt.get(i).getState())) {
                                contacts.add(pt.get(i));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    updateEmptyView();
                    contactsLoaded = true;
                    onRecentContactsLoaded();
                }
            }

            @Override
            public void error(SystemException se) {
                // A failed request counts as a finished load and shows the empty view;
                // contactsLoaded stays false, so a later resume retries.
                loadCount++;
                emptyView.setVisibility(View.VISIBLE);
                updateEmptyView();
                Log.error(this, se);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Does nothing until both loads have reported. It can only show the empty view; hiding it
     * happens in the success branch of loadConsultationOrders.
     */
    private void updateEmptyView() {
        if (loadCount < 2) {
            return;
        }
        if (contacts.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    protected void refreshViewHolderByIndex(final int index) {
        Activity activity = getActivity();
        // A detached fragment has no activity, so the method returns early.
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Binds each UnconfirmOrderBean to an item_team_person row: name, sex, age, content, reply
     * time, unread badge and portrait.
     */
    public class TeamAdapter extends BaseQuickAdapter<com.garveria.jsz.safedoctor.entity.UnconfirmOrderBean, BaseViewHolder> {

        public TeamAdapter(int layoutResId, List<UnconfirmOrderBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, UnconfirmOrderBean item) {
            helper.setText(R.id.tv_name, item.getName());
            helper.setText(R.id.tv_sex, item.getSexName());
            String age = item.getAge();
            helper.setText(R.id.chat, item.getContent());
            helper.setVisible(R.id.contype, true);
            // Age text wins, then birth, and both get the "岁" suffix; with neither, the field is
            // blanked.
            if (!TextUtils.isEmpty(age)) {
                helper.setText(R.id.tv_age, age + "岁");
            } else if (TextUtils.isEmpty(item.getBirth())) {
                helper.setText(R.id.tv_age, "");
            } else {
                helper.setText(R.id.tv_age, item.getBirth() + "岁");
            }
            if (!TextUtils.isEmpty(item.getReplyDateTime())) {
                // The first space-separated part of the current date-time is compared against the
                // reply time. Today's replies show the part after the first space; older ones show
                // the second and third dash-separated pieces, so "yyyy-MM-dd HH:mm" becomes "MM-dd
                // HH:mm".
                String date = DateFormatUtil.getCurrentDateTime().split(" ")[0];
                try {
                    if (item.getReplyDateTime().contains(date)) {
                        helper.setText(R.id.time, item.getReplyDateTime().split(" ")[1]);
                    } else {
                        helper.setText(R.id.time, item.getReplyDateTime().split("-")[1] + "-" + item.getReplyDateTime().split("-")[2]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                helper.setText(R.id.time, "");
            }
            // An empty or "0" count hides the badge; counts above 99 are shown as "99".
            if (TextUtils.isEmpty(item.getCount()) || "0".equals(item.getCount())) {
                helper.setVisible(R.id.num, false);
            } else {
                helper.setVisible(R.id.num, true);
                if (Integer.parseInt(item.getCount()) > 99) {
                    helper.setText(R.id.num, "99");
                } else {
                    helper.setText(R.id.num, item.getCount());
                }
            }
            // The portrait loads into the avatar view at 50 by 50, with the default patient icon
            // as placeholder.
            ImageLoader2.loadImage(helper.getView(R.id.iv_touxiang).getContext(),
                    item.getPortraitUri(), R.drawable.icon_huanzhe_touxiang,
                    (ImageView) helper.getView(R.id.iv_touxiang), 50,50);
        }

    }
}
