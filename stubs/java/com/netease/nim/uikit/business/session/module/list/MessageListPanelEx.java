// Stand-in for the NetEase chat kit's (UIKit, not served) MessageListPanelEx: the message list of one
// session. It shows the stored history, adds the messages of this session sent or received while it
// is open, and redraws a message whose status changes. Dragging the list tells a MyListener activity "shrink".
package com.netease.nim.uikit.business.session.module.list;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageListPanelEx {

    /** The activity hosting the list may take notes from it. */
    public interface MyListener {
        void sendMessage(String message);
    }

    private static final int HISTORY_LIMIT = 100;
    private final Container container;
    private final RecyclerView listView;
    private final List<IMMessage> items = new ArrayList<>();
    private final MsgAdapter adapter;

    private final Observer<List<IMMessage>> incomingObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            for (IMMessage m : messages) {
                if (isMine(m)) {
                    add(m);
                }
            }
        }
    };

    /** A message of this session sent elsewhere (not through this screen) is added too. */
    private final Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isTheSame(message)) {
                    items.set(i, message);
                    adapter.notifyItemChanged(i);
                    return;
                }
            }
            if (isMine(message)) {
                add(message);
            }
        }
    };

    public MessageListPanelEx(Container container, RecyclerView listView) {
        this.container = container;
        this.listView = listView;
        listView.setLayoutManager(new LinearLayoutManager(container.activity));
        adapter = new MsgAdapter(listView, items, container);
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && MessageListPanelEx.this.container.activity instanceof MyListener) {
                    ((MyListener) MessageListPanelEx.this.container.activity).sendMessage("shrink");
                }
            }
        });
        loadHistory();
        registerObservers(true);
    }

    private boolean isMine(IMMessage m) {
        return container.account != null && container.account.equals(m.getSessionId()) && m.getSessionType() == container.sessionType;
    }

    /** The session's last message is the anchor; the stored ones before it come first. */
    private void loadHistory() {
        MsgService service = NIMClient.getService(MsgService.class);
        // With no recent-contact entry for this session the list starts empty here, while the
        // UIKit panel anchors its first query on an empty message at the current time.
        for (RecentContact recent : service.queryRecentContactsBlock()) {
            if (recent.getContactId().equals(container.account) && recent.getSessionType() == container.sessionType) {
                List<IMMessage> anchors = service.queryMessageListByUuidBlock(Collections.singletonList(recent.getRecentMessageId()));
                if (anchors.isEmpty()) {
                    return;
                }
                final IMMessage anchor = anchors.get(0);
                // One batch of at most 100 older messages is loaded and no more is ever paged in,
                // unlike the UIKit panel, which fetches further history as the list is scrolled to
                // its top.
                service.queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, HISTORY_LIMIT, true)
                        .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                            @Override
                            public void onResult(int code, List<IMMessage> result, Throwable exception) {
                                if (result != null) {
                                    items.addAll(result);
                                }
                                items.add(anchor);
                                adapter.notifyDataSetChanged();
                                listView.scrollToPosition(items.size() - 1);
                            }
                        });
                return;
            }
        }
    }

    private void add(IMMessage message) {
        items.add(message);
        adapter.notifyItemInserted(items.size() - 1);
        listView.scrollToPosition(items.size() - 1);
    }

    /** A message this screen is sending. */
    public void onMsgSend(IMMessage message) {
        add(message);
    }

    /**
     * Only received messages and status changes are observed here; the UIKit panel also follows
     * attachment progress and revoked messages, so such events leave the rows unchanged here.
     */
    public void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(incomingObserver, register);
        service.observeMsgStatus(statusObserver, register);
    }
}
