/*
 * Shows a doctor's list of consultations awaiting a reply, combining orders fetched from the app's
 * backend with chat session data from the NIM SDK. On each resume, loadConsultingOrders replaces
 * the patient rows with the server's orders, then requestMessages queries the SDK's recent
 * contacts and attaches each one to the row whose accid matches. Observers registered once when
 * the view is first built (setupObservers) keep those attached sessions, message statuses and
 * unread totals current until onDestroy unregisters them. A second list backed by unconfirmOrders
 * shares the tab title count, which updateTitle writes only after the first backend response.
 */
package com.garveria.jsz.safedoctor.fragment.Onlinefragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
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
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.ConsultingQuestionsDetailActivity;
import com.garveria.jsz.safedoctor.activity.OnlineConsultingRoomActivity;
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

/**
 * Implements the reminder callback so registerMsgUnreadInfoObserver can add and remove this
 * fragment itself from ReminderManager's listeners.
 */
public class PendingReplyFragment extends Fragment implements ReminderManager.UnreadNumChangedCallback {

    /**
     * Counts backend responses, success or error, since the last onResume; updateTitle stays
     * silent while this is 0 so the title and empty view are not set before any answer arrives.
     */
    private int loadCount = 0;
    private UserInfoObserver userInfoObserver;
    /**
     * Created in initMessageList and handed to patientAdapter by reference, so clearing or filling
     * this list and then calling notifyDataSetChanged is how rows change on screen.
     */
    private List<PatientRecentContact> patientContacts;
    private PatientRecentContactAdapter patientAdapter;
    private PatientRecentContactsCallback callback;
    private RecyclerView messageRecyclerView;
    private View emptyView;
    // data
    private Map<String, RecentContact> recentContactMap;
    private static Comparator<RecentContact> recentContactComparator = new Comparator<RecentContact>() {
        @Override
        public int compare(RecentContact o1, RecentContact o2) {
            // 先比较置顶tag 再比较消息时间戳
            long sticky = (o1.getTag() & 1L) - (o2.getTag() & 1L);
            if (sticky != 0) {
                return sticky > 0 ? -1 : 1;
            } else {
                long time = o1.getTime() - o2.getTime();
                return time == 0 ? 0 : (time > 0 ? -1 : 1);
            }
        }
    };
    private View rootView;
    /**
     * Static, so every instance of this fragment shares one Handler; used only to schedule the
     * recent-contacts query.
     */
    private static final Handler uiHandler = new Handler();
    /**
     * Set after a successful SDK query and reset in onResume; requestMessages checks it both
     * before posting and inside the posted task, so a query finished during the delay is not
     * repeated.
     */
    private boolean recentContactsLoaded = false;

    RecyclerView teamRecyclerView;
    TeamAdapter teamAdapter;

    /**
     * 点击事件监听器
     */
    private SimpleClickListener<PatientRecentContactAdapter> itemClickListener = new SimpleClickListener<PatientRecentContactAdapter>() {
        @Override
        public void onItemClick(PatientRecentContactAdapter adapter, View view, int position) {
            if (PendingReplyFragment.this.callback != null) {
                PatientRecentContact item = adapter.getItem(position);
                PendingReplyFragment.this.selectedPosition = position;
                PendingReplyFragment.this.callback.onItemClick(item);
            }
        }

        @Override
        public void onItemChildClick(PatientRecentContactAdapter adapter, View view, int position) {
            // nothing
        }

        @Override
        public void onItemChildLongClick(PatientRecentContactAdapter adapter, View view, int position) {
            // nothing
        }

        @Override
        public void onItemLongClick(PatientRecentContactAdapter adapter, View view, int position) {
        }
    };


    /**
     * Linear search for the row whose attached RecentContact has the given message uuid as its
     * latest message id; rows with no attached session are skipped, and -1 means no row matched,
     * e.g. a status change for a chat with a patient not in this list.
     */
    private int getItemIndex(String uuid) {
        for (int i = 0; i < patientContacts.size(); i++) {
            PatientRecentContact item = patientContacts.get(i);
            if (item.getRecent() != null) {
                RecentContact r = item.getRecent();
                if (TextUtils.equals(r.getRecentMessageId(), uuid)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Builds the callback only once; a second call returns early so the adapter and the click
     * listener always share the same instance.
     */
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
                // Forwards the total unread count computed in refreshMessages to the app-wide
                // ReminderManager.
                ReminderManager.getInstance().updateSessionUnreadNum(unreadCount);
            }

            @Override
            public void onItemClick(PatientRecentContact recent) {
                // The state check runs before the type check, so a row with state "3" always opens
                // the web page even if its type is "5"; any other row opens the chat through
                // ActionUtils with the patient, account and consultation record ids.
                if ("3".equals(recent.getState())) {
                    String url = "https://app.consult.example/web/mobile/consultation/consultBuyMedicine/index.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&recId=" + recent.getConsultationRecId() + "&orderId=" + recent.getOrderId() + "&doctorUserId=" + MyApplication.userId + "&deviceId=" + Constants.mdeviceId + "&consultationStateFlag=2" + "&patientUserId=" + recent.getPatientId();
                    Intent intent = new Intent(getActivity(), NoTabWEBActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else if ("5".equals(recent.getType())) {
                    BehaviorReporter.recordBehavior(getActivity(), "01000404");
                    // The patient's ids are not in the row, so openRecordDetail resolves them from
                    // the server by accid before opening the record page.
                    openRecordDetail(recent.getAccid());
                } else {
                    ActionUtils.getPatientContact(recent.getPatientId(), recent.getAccid(), getActivity(), recent.getConsultationRecId());
                    BehaviorReporter.recordBehavior(getActivity(), "01000407");
                }

            }

            @Override
            public String getDigestOfTipMsg(PatientRecentContact recent) {
                // Returns null for every tip message, so no custom digest is supplied for them.
                return null;
            }

            @Override
            public String getDigestOfAttachment(PatientRecentContact recent, MsgAttachment attachment) {
                // Maps each custom attachment class to the bracketed label shown as the row's
                // last-message digest; checks run in order and the first match wins,
                // GuessAttachment uses its own description, and an unrecognised attachment yields
                // null.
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
                }else if (attachment instanceof PackageServiceAttachment) {
                    return "[服务套餐]";
                }else if (attachment instanceof ApplyForRelateDoctorAttachment) {
                    return "[关联申请]";
                }else if (attachment instanceof AppointmentAttachment) {
                   return "[门诊预约]";
                }else {
                    return null;
                }
            }
        };
    }

    /**
     * Session id to the set of @-mention messages received since the last applied recent-contact
     * update; filled by aitMessageObserver and drained by onRecentContactChanged.
     */
    private Map<String, Set<IMMessage>> aitMessageMap = new HashMap<>();
    /**
     * 暂定AIT消息
     */
    private Observer<List<IMMessage>> aitMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            if (imMessages == null) {
                return;
            }

            for (IMMessage message : imMessages) {
                if (!TeamMemberAitHelper.isAitMessage(message)) {
                    continue;
                }
                Set<IMMessage> aitSet = aitMessageMap.get(message.getSessionId());
                if (aitSet == null) {
                    aitSet = new HashSet<>();
                    aitMessageMap.put(message.getSessionId(), aitSet);
                }
                aitSet.add(message);
            }
        }
    };
    /**
     * 按键拖拽监听器
     */
    DropCover.IDropCompletedListener dropCompletedListener = new DropCover.IDropCompletedListener() {
        @Override
        public void onCompleted(Object id, boolean explosive) {
            // An empty map means nothing was buffered during the drag, so there is nothing to
            // discard or replay.
            if (recentContactMap == null || recentContactMap.isEmpty()) {
                return;
            }
            if (explosive) {
                if (id instanceof RecentContact) {
                    RecentContact r = (RecentContact) id;
                    recentContactMap.remove(r.getContactId());
                } else if (id instanceof String && ((String) id).contentEquals("0")) {
                    recentContactMap.clear();
                }
            }
            if (!recentContactMap.isEmpty()) {
                // The values are copied and the map cleared before replaying, so the buffer starts
                // empty for the next drag.
                List<RecentContact> recentContacts = new ArrayList(recentContactMap.size());
                recentContacts.addAll(recentContactMap.values());
                recentContactMap.clear();
                onRecentContactChanged(recentContacts);
            }
        }
    };
    /**
     * 消息状态变化监听
     */
    Observer<IMMessage> messageStatusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            int index = getItemIndex(message.getUuid());
            if (index >= 0 && index < patientContacts.size()) {
                PatientRecentContact item = patientContacts.get(index);
                RecentContact r = item.getRecent();
                r.setMsgStatus(message.getStatus());
                refreshViewHolderByIndex(index);
            }
        }
    };
    /**
     * Acts only when the SDK reports a null item, which this code treats as all recent contacts
     * deleted: every row is dropped and the unread total recounted; non-null single deletions are
     * ignored here.
     */
    Observer<RecentContact> recentDeletedObserver = new Observer<RecentContact>() {
        @Override
        public void onEvent(RecentContact messageItem) {
            if (messageItem == null) {
                patientContacts.clear();
                refreshMessages(true);
            }
        }
    };
    /**
     * 同步在线状态
     */
    OnlineStateChangeObserver onlineStateObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // 更新所有
            notifyDataSetChanged();
        }
    };
    /**
     * 接收最近联系人消息更新
     */
    Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {
        // 接收最近联系人消息更新
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            // While DropManager reports the list untouchable (a drag is in progress), updates are
            // only buffered by contact id and applied later by dropCompletedListener; otherwise
            // they are copied into a new list and applied at once.
            if (!DropManager.getInstance().isTouchable()) {
                for (RecentContact recentContact : recentContacts) {
                    recentContactMap.put(recentContact.getContactId(), recentContact);
                }
                return;
            }
            List contacts = new ArrayList<RecentContact>();
            for (int i = 0; i < recentContacts.size(); i++) {
                contacts.add(recentContacts.get(i));
            }
            onRecentContactChanged(contacts);
        }
    };
    /**
     * 主动查询最近联系人
     */
    private void requestMessages(boolean delay) {
        if (recentContactsLoaded) {
            return;
        }
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked again because a query started during the delay may already have
                // completed.
                if (recentContactsLoaded) {
                    return;
                }
                // 查询最近联系人列表数据
                NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                        if (code != 200 || recents == null) {
                            return;
                        }
                        for (int j = 0; j < recents.size(); j++) {
                            RecentContact r = recents.get(j);
                            // Compares every returned contact with every row, so the cost grows
                            // with contacts times rows.
                            for (int i = 0; i < patientContacts.size(); i++) {
                                if (r.getContactId().equals(patientContacts.get(i).getAccid())) {
                                    patientContacts.get(i).setRecent(r);
                                }

                            }

                        }

                        // 通知刷新初次加载完成
                        if (callback != null) {

                            callback.onRecentContactsLoaded();
                        }
                        // Set before onRecentContactsLoaded so a requestMessages call triggered by
                        // that refresh returns immediately.
                        recentContactsLoaded = true;
                        onRecentContactsLoaded();
                    }
                });
            }
        }, delay ? 500 : 0);
    }

    /**
     * 监听群组数据变化
     */
    TeamDataChangedObserver teamDataObserver = new TeamDataChangedObserver() {
        @Override
        public void onUpdateTeams(List<Team> teams) {
            patientAdapter.notifyDataSetChanged();
        }


        @Override
        public void onRemoveTeam(Team team) {
            // nothing
        }
    };
    /**
     * 监听群成员数据变化
     */
    TeamMemberDataChangedObserver teamMemberObserver = new TeamMemberDataChangedObserver() {
        @Override
        public void onUpdateTeamMember(List<TeamMember> members) {
            patientAdapter.notifyDataSetChanged();
        }

        @Override
        public void onRemoveTeamMember(List<TeamMember> members) {
            // nothing
        }

    };
    /**
     * Any friend or blacklist change rebinds all rows without recounting unread messages, since
     * only names, avatars or relations may have changed.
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

    /**
     * Rebinds every row from patientContacts; most refresh paths funnel through here.
     */
    private void notifyDataSetChanged() {
        patientAdapter.notifyDataSetChanged();
    }

    /**
     * Applies incoming SDK updates to rows already loaded; when no orders are loaded the updates
     * are dropped. Each update replaces the RecentContact of the first row with the same accid
     * that already has one, so rows that requestMessages never matched stay unchanged. Example:
     * updates for A and C, rows A (with session) and B: A is replaced, C is ignored, and the list
     * refreshes.
     */
    private void onRecentContactChanged(List<RecentContact> recentContacts) {
        if (patientContacts.size() == 0) {
            return;
        }
        // 任一联系人命中即刷新
        int index = -1;
        boolean changed = false;
        // index is reset for each contact, and any matching contact triggers the refresh below.
        for (RecentContact r : recentContacts) {
            // Reset per update so a miss is not mistaken for the previous update's hit.
            index = -1;
            for (int i = 0; i < patientContacts.size(); i++) {
                if (r.getContactId().equals(patientContacts.get(i).getAccid()) && patientContacts.get(i).getRecent() != null) {

                    index = i;
                    break;
                }
            }
            if (index != -1) {
                changed = true;
                patientContacts.get(index).setRecent(r);
                // For team sessions with collected @-mentions, marks the contact as mentioning
                // this user before the row is redrawn.
                if (r.getSessionType() == SessionTypeEnum.Team && aitMessageMap.get(r.getContactId()) != null) {
                    // 展示@我消息
                    TeamMemberAitHelper.setRecentContactAited(r, aitMessageMap.get(r.getContactId()));
                }
            }
        }

        if (changed) {
            // Clears mentions for every session, including ones not matched in this batch, once
            // any row has changed.
            aitMessageMap.clear();
            refreshMessages(true);
        }
    }

    /**
     * Rebinds the rows, recounts unread messages through the callback, then reports the initial
     * load as complete.
     */
    private void onRecentContactsLoaded() {

        if (patientAdapter != null) {
            notifyDataSetChanged();
        }
        refreshMessages(true);
        if (callback != null) {
            callback.onRecentContactsLoaded();
        }
    }

    /**
     * Always rebinds all rows; when unreadChanged is true it also reads the SDK's total unread
     * count, which covers every session and not only the listed patients, and passes it to the
     * callback, which forwards it to ReminderManager.
     */
    private void refreshMessages(boolean unreadChanged) {
        notifyDataSetChanged();

        if (unreadChanged) {

            // 直接从SDK读取总未读数
            int unreadNum = NIMClient.getService(MsgService.class).getTotalUnreadCount();

            if (callback != null) {
                callback.onUnreadCountChange(unreadNum);
            }
        }
    }

    int selectedPosition;

    /**
     * Posts to the activity's UI thread and rebinds just the row at index, leaving other rows and
     * scroll position untouched.
     */
    protected void refreshViewHolderByIndex(final int index) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                patientAdapter.notifyItemChanged(index);
            }
        });
    }

    /**
     * 初始化消息列表
     */
    private void initMessageList() {
        patientContacts = new ArrayList<>();

        recentContactMap = new HashMap<>(3);

        // adapter
        patientAdapter = new PatientRecentContactAdapter(messageRecyclerView, patientContacts);

        initCallBack();
        patientAdapter.setCallback(callback);

        messageRecyclerView.setAdapter(patientAdapter);
        messageRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        messageRecyclerView.addOnItemTouchListener(itemClickListener);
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
     * 监听系统消息未读数
     */
    Observer<Integer> systemUnreadObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer integer) {
            SystemMessageUnreadManager.getInstance().setSysMsgUnreadCount(integer);
            ReminderManager.getInstance().updateContactUnreadNum(integer);
        }
    };

    /**
     * Adds or removes the shared drag-completion listener; setupObservers calls it with true and
     * onDestroy with false.
     */
    private void registerDropCompletedListener(boolean register) {
        if (register) {
            DropManager.getInstance().addDropCompletedListener(dropCompletedListener);
        } else {
            DropManager.getInstance().removeDropCompletedListener(dropCompletedListener);
        }
    }

    /**
     * When UIKit online state is disabled this returns before touching the observable, for both
     * registration and removal.
     */
    private void registerOnlineStateChangeListener(boolean register) {
        if (!NimUIKit.enableOnlineState()) {
            return;
        }

        NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateObserver, register);
    }

    /**
     * 注册/注销未读数变化回调
     *
     * @param register true表示注册 false表示注销
     */
    public void registerMsgUnreadInfoObserver(boolean register) {
        if (register) {
            ReminderManager.getInstance().registerUnreadNumChangedCallback(this);
        } else {
            ReminderManager.getInstance().unregisterUnreadNumChangedCallback(this);
        }
    }

    /**
     * 注册/注销系统消息未读数变化
     *
     * @param register true表示注册 false表示注销
     */
    public void registerSystemMessageObservers(boolean register) {
        // Passes the register flag straight to the SDK, which adds or removes systemUnreadObserver
        // accordingly.
        NIMClient.getService(SystemMessageObserver.class).observeUnreadCountChange(systemUnreadObserver, register);
    }

    /**
     * Sets the SDK chatting account: MSG_CHATTING_ACCOUNT_NONE lets notifications through for
     * every session, while "all" suppresses them as if every chat were open; onDestroy calls this
     * with true.
     */
    public void enableMsgNotification(boolean enable) {
        if (enable) {
            NIMClient.getService(MsgService.class).
                    setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);// 开启消息通知
        } else {
            NIMClient.getService(MsgService.class).
                    setChattingAccount("all", SessionTypeEnum.None);// 关闭消息通知
        }
    }

    /**
     * Passes one flag to every SDK and UIKit observer so registration and removal stay symmetric;
     * called with true from setupObservers and false from onDestroy.
     */
    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(aitMessageObserver, register);
        service.observeRecentContact(recentContactObserver, register);
        service.observeMsgStatus(messageStatusObserver, register);
        service.observeRecentContactDeleted(recentDeletedObserver, register);
        registerSystemMessageObservers(register);
        NimUIKit.getContactChangedObservable().registerObserver(contactChangedObserver, register);
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }
    }

    /**
     * Creates the user-info observer lazily and reuses it, so the same instance given to
     * UserInfoHelper can later be removed.
     */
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

    /**
     * Skips removal when no observer was ever created.
     */
    private void unregisterUserInfoObserver() {
        if (userInfoObserver != null) {
            UserInfoHelper.unregisterObserver(userInfoObserver);
        }
    }

    /**
     * Finds the views, builds the unconfirmed-order list whose tap opens the questions detail page
     * with that order's patientId and recId, then calls setupObservers; it runs only when the root
     * view is first inflated.
     */
    private void initViews() {


        messageRecyclerView = rootView.findViewById(R.id.recyclerView);
        emptyView = rootView.findViewById(R.id.emptybg);

        teamRecyclerView = rootView.findViewById(R.id.team_rv);
        teamRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        teamAdapter = new TeamAdapter(R.layout.item_team_person, unconfirmOrders);
        teamRecyclerView.setAdapter(teamAdapter);
        teamAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UnconfirmOrderBean bean = unconfirmOrders.get(position);
                Intent intent = new Intent(getActivity(), ConsultingQuestionsDetailActivity.class);
                intent.putExtra("patientId", bean.getPatientId());
                intent.putExtra("recId", bean.getRecId());
                PendingReplyFragment.this.startActivity(intent);

            }
        });

        setupObservers();
    }


    /**
     * The root view is cached, so when the view is recreated the same view is returned and
     * initViews is not repeated, keeping observers registered once per fragment instance; the
     * behaviour event is recorded on every call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pending_reply_layout, container, false);
            initViews();
        }
        BehaviorReporter.recordBehavior(getActivity(), "01000403");
        return rootView;
    }


    /**
     * Undoes setupObservers in full, clears the DropManager drop listener and turns message
     * notifications back on.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        registerObservers(false);
        registerDropCompletedListener(false);
        registerOnlineStateChangeListener(false);
        registerMsgUnreadInfoObserver(false);
        DropManager.getInstance().setDropListener(null);

        enableMsgNotification(true);

    }

    /**
     * initMessageList must run first because the observers registered next read patientContacts
     * and patientAdapter.
     */
    private void setupObservers() {
        initMessageList();
        registerMsgUnreadInfoObserver(true);
        registerObservers(true);
        registerDropCompletedListener(true);
        registerOnlineStateChangeListener(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting both fields makes each resume reload the orders, gate the title again and
        // allow a fresh recent-contacts query once orders arrive.
        loadCount = 0;
        recentContactsLoaded = false;
        loadConsultingOrders();
    }

    /**
     * 未读消息数量观察者实现
     */
    @Override
    public void onUnreadNumChanged(ReminderItem item) {
    }


    /**
     * Reads the token, secret key and user id from preferences and asks the backend for this
     * doctor's consultation orders. A successful answer replaces all rows; an empty one only
     * refreshes the list and title, while a non-empty one hides the empty view, parses the rows
     * and schedules the recent-contacts query 500 ms later. An error keeps the current rows and
     * still updates the title.
     */
    public void loadConsultingOrders() {
        final String secretKey = StwPreferences.getInstance(getActivity()).getString(Constants.SecretKey, null);
        final String tokenId = StwPreferences.getInstance(getActivity()).getString(Constants.TokenId, null);
        final String userId = StwPreferences.getInstance(getActivity()).getString(Constants.UserId, null);

        String function = "module=STW&action=ConsultationOrder&method=getConByDoctor&token=" + tokenId;
        JSONObject body = new JSONObject();
        body.put("doctorId", userId);

        ServiceServletProxy.getDefault().request(function, body, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray jsonArray) {

                loadCount++;

                // Cleared before parsing so each response replaces the rows instead of appending
                // to the previous load.
                patientContacts.clear();


                if (jsonArray == null || jsonArray.size() == 0) {
                    notifyDataSetChanged();
                    updateTitle();
                    return;

                } else {
                    emptyView.setVisibility(View.GONE);
                }


                // A parse failure is printed and leaves the list empty, but the refresh, query and
                // title update below still run.
                try {
                    List<PatientRecentContact> unconfirm = JSON.parseArray(jsonArray.toJSONString(), PatientRecentContact.class);
                    if (unconfirm != null) {
                        patientContacts.addAll(unconfirm);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                notifyDataSetChanged();
                requestMessages(true);
                updateTitle();
            }

            @Override
            public void error(SystemException e) {
                loadCount++;
                Log.error(this, e);
                notifyDataSetChanged();
                updateTitle();
            }

        });
    }

    /**
     * Writes "待回复(n)" to pager position 2, where n is the pending rows plus unconfirmed orders,
     * e.g. 3 rows and 0 orders give "待回复(3)". It only ever shows the empty view; hiding it happens
     * in loadConsultingOrders. The host activity must be OnlineConsultingRoomActivity for the cast
     * to succeed.
     */
    private void updateTitle() {

        if (loadCount < 1) {
            return;
        }
        int size = patientContacts.size() + unconfirmOrders.size();
        if (size <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
        OnlineConsultingRoomActivity activity = (OnlineConsultingRoomActivity) getActivity();
        if (activity != null) {
            activity.setPagerTitle(2, "待回复(" + size + ")");
        }
    }

    /**
     * Binds unconfirmed orders to item_team_person rows: name, sex, content, age, reply time, a
     * count badge and the portrait.
     */
    public class TeamAdapter extends BaseQuickAdapter<UnconfirmOrderBean, BaseViewHolder> {

        public TeamAdapter(int layoutResId, List datas) {
            super(layoutResId, datas);
        }

        @Override
        protected void convert(BaseViewHolder helper, UnconfirmOrderBean item) {

            helper.setText(R.id.tv_name, item.getName());

            helper.setText(R.id.tv_sex, item.getSexName());

            helper.setText(R.id.chat, item.getContent());

            helper.setVisible(R.id.contype, true);


            // Prefers the age field, falls back to the birth field with the same 岁 suffix, and
            // clears the text when both are empty so a recycled row shows no stale age.
            String age = item.getAge();
            if (!TextUtils.isEmpty(age)) {
                helper.setText(R.id.tv_age, age + "岁");
            } else {
                if (TextUtils.isEmpty(item.getBirth())) {
                    helper.setText(R.id.tv_age, "");
                } else {
                    helper.setText(R.id.tv_age, item.getBirth() + "岁");
                }

            }
            if (!TextUtils.isEmpty(item.getReplyDateTime())) {
                // Takes the date part before the first space of the current date-time. A reply
                // time containing today's date shows its part after the space; otherwise the 2nd
                // and 3rd dash-separated pieces are joined, which for "yyyy-MM-dd HH:mm" gives
                // "MM-dd HH:mm". A malformed value is caught and leaves the time text unchanged.
                String now = DateFormatUtil.getCurrentDateTime().split(" ")[0];
                try {
                    if (item.getReplyDateTime().contains(now)) {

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
            // Hides the badge for an empty or "0" count; a count above 99 is shown as "99".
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

            ImageView portrat = (ImageView) helper.getView(R.id.iv_touxiang);
            // Loads the portrait at 50 by 50 with the default patient icon as placeholder.
            ImageLoader2.loadImage(helper.getView(R.id.iv_touxiang).getContext(), item.getPortraitUri(), R.drawable.icon_huanzhe_touxiang, portrat, 50, 50);
        }
    }

    /**
     * 打开患者记录详情
     *
     * @param accid 患者的云信帐号
     */
    private void openRecordDetail(String accid) {

        // Looks up the patient's user id and patient id by account id, then opens the records page
        // in NoTabWEBActivity; a null result opens nothing and an error is only logged.
        final String secretKey = StwPreferences.getInstance(getContext()).getString("secretKey", null);
        final String tokenId = StwPreferences.getInstance(getContext()).getString("tokenId", null);
        String userId = StwPreferences.getInstance(getContext()).getString(Constants.UserId, null);

        JSONObject params = new JSONObject();

        params.put("accid", accid);
        params.put("doctorUserId", userId);

        String function = "module=STW&action=Netease&method=getStwUserInfoByAccid&token=" + tokenId;

        ServiceServletProxy.getDefault().request(function, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                if (result == null) {
                    return;
                }
                String patientUserId = result.getString("userId");
                String patientId = result.getString("patientId");
                String url = "https://app.consult.example/web/mobile/discountPackage/doctor/recordsDetail/recordsDetail1.html" + "?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId + "&patientUserId=" + patientUserId + "&patientId=" + patientId;
                Intent intent = new Intent(getContext(), NoTabWEBActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });


    }

    /**
     * Backs TeamAdapter by reference and counts toward the title; as a field initializer it is
     * non-null before onCreateView builds the adapter.
     */
    List<UnconfirmOrderBean> unconfirmOrders = new ArrayList<>();
}
