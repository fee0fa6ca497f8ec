// Part of the NetEase IM SDK stand-in (not served): the messages and recent contacts of this device,
// kept in memory. A sent message is stored, its status observers and the recent-contact observers hear
// of it at once (on the caller's thread), and history queries return it. receive() stands for the
// server handing over a message from another account.
package com.netease.nimlib.sdk.msg;

import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.LocalFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalMsgService implements MsgService, MsgServiceObserve, SystemMessageObserver {
    private static final LocalMsgService INSTANCE = new LocalMsgService();

    private final Map<String, List<IMMessage>> history = new HashMap<>();
    private final Map<String, RecentContact> recents = new HashMap<>();
    private final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<IMMessage>> statusObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<RecentContact>>> recentObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<RecentContact>> deletedObservers = new CopyOnWriteArrayList<>();
    private MsgAttachmentParser parser;
    private String chattingAccount;

    public static LocalMsgService get() {
        return INSTANCE;
    }

    private static String key(String account, SessionTypeEnum type) {
        return type + "/" + account;
    }

    private static <T> void register(List<T> list, T observer, boolean register) {
        if (register) {
            if (!list.contains(observer)) {
                list.add(observer);
            }
        } else {
            list.remove(observer);
        }
    }

    /** Stores the message and makes it the last one of its session. */
    private synchronized RecentContact store(IMMessage message) {
        String key = key(message.getSessionId(), message.getSessionType());
        List<IMMessage> list = history.get(key);
        if (list == null) {
            list = new ArrayList<>();
            history.put(key, list);
        }
        if (!list.contains(message)) {
            list.add(message);
        }
        RecentContact recent = recents.get(key);
        if (recent == null) {
            recent = new RecentContact(message.getSessionId(), message.getSessionType());
            recents.put(key, recent);
        }
        recent.setLastMessage(message);
        return recent;
    }

    private void notifyRecent(RecentContact recent) {
        List<RecentContact> changed = new ArrayList<>();
        changed.add(recent);
        for (Observer<List<RecentContact>> o : recentObservers) {
            o.onEvent(changed);
        }
    }

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        message.setDirect(MsgDirectionEnum.Out);
        // Unlike the real SDK, where an outgoing message shows as sending until the server
        // confirms it, this stub marks the message successful at once.
        message.setStatus(MsgStatusEnum.success);
        RecentContact recent = store(message);
        for (Observer<IMMessage> o : statusObservers) {
            o.onEvent(message);
        }
        notifyRecent(recent);
        return LocalFuture.success(null);
    }

    /**
     * A message from another account reaches this device. A custom attachment goes through the
     * registered parser, as it would over the wire. Unless its session is the one being viewed, the
     * session's unread count goes up by one ("all" only silences notifications).
     */
    public void receive(IMMessage message) {
        message.setDirect(MsgDirectionEnum.In);
        message.setStatus(MsgStatusEnum.success);
        if (message.getMsgType() == MsgTypeEnum.custom && message.getAttachment() != null && parser != null) {
            message.setAttachment(parser.parse(message.getAttachment().toJson(true)));
        }
        RecentContact recent = store(message);
        if (!TextUtils.equals(chattingAccount, message.getSessionId())) {
            recent.setUnreadCount(recent.getUnreadCount() + 1);
        }
        List<IMMessage> received = new ArrayList<>();
        received.add(message);
        for (Observer<List<IMMessage>> o : receiveObservers) {
            o.onEvent(received);
        }
        notifyRecent(recent);
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return LocalFuture.success(queryRecentContactsBlock());
    }

    /** Newest session first. */
    @Override
    public synchronized List<RecentContact> queryRecentContactsBlock() {
        List<RecentContact> list = new ArrayList<>(recents.values());
        Collections.sort(list, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact o1, RecentContact o2) {
                return Long.compare(o2.getTime(), o1.getTime());
            }
        });
        return list;
    }

    @Override
    public synchronized InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        List<IMMessage> list = history.get(key(anchor.getSessionId(), anchor.getSessionType()));
        List<IMMessage> result = new ArrayList<>();
        if (list != null) {
            boolean old = direction == QueryDirectionEnum.QUERY_OLD;
            // History is in sending order; walk away from the anchor and take the nearest ones.
            for (int i = old ? list.size() - 1 : 0; i >= 0 && i < list.size() && result.size() < limit; i += old ? -1 : 1) {
                IMMessage m = list.get(i);
                if (!m.isTheSame(anchor) && (old ? m.getTime() <= anchor.getTime() : m.getTime() >= anchor.getTime())) {
                    result.add(m);
                }
            }
            // Nearest first; asc turns it to oldest first.
            if (old == asc) {
                Collections.reverse(result);
            }
        }
        return LocalFuture.success(result);
    }

    @Override
    public synchronized List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> result = new ArrayList<>();
        for (List<IMMessage> list : history.values()) {
            for (IMMessage m : list) {
                if (uuids.contains(m.getUuid())) {
                    result.add(m);
                }
            }
        }
        return result;
    }

    /** Opening a session also reads it. */
    @Override
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        chattingAccount = account;
        if (account != null && !MSG_CHATTING_ACCOUNT_ALL.equals(account)) {
            clearUnreadCount(account, sessionType);
        }
    }

    @Override
    public synchronized int getTotalUnreadCount() {
        int total = 0;
        for (RecentContact r : recents.values()) {
            total += r.getUnreadCount();
        }
        return total;
    }

    @Override
    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        RecentContact recent = recents.get(key(account, sessionType));
        if (recent != null && recent.getUnreadCount() > 0) {
            recent.setUnreadCount(0);
            notifyRecent(recent);
        }
    }

    @Override
    public synchronized void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        history.remove(key(account, sessionType));
    }

    @Override
    public void deleteRecentContact(RecentContact recent) {
        if (recent != null && recents.remove(key(recent.getContactId(), recent.getSessionType())) != null) {
            for (Observer<RecentContact> o : deletedObservers) {
                o.onEvent(recent);
            }
        }
    }

    /** The server's copy of the session; none exists here. */
    @Override
    public InvocationFuture<Void> deleteRoamingRecentContact(String account, SessionTypeEnum sessionType) {
        return LocalFuture.success(null);
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        register(receiveObservers, observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        register(statusObservers, observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        register(recentObservers, observer, register);
    }

    @Override
    public void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register) {
        register(deletedObservers, observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        // Commands come only from other devices; none exist here.
    }

    @Override
    public void observeUnreadCountChange(Observer<Integer> observer, boolean register) {
        // No system messages arrive on this device.
    }
}
