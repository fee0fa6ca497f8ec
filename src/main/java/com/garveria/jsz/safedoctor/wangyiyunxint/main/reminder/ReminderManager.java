/*
 * Shared registry of unread counts keyed by SESSION and CONTACT. Each update stores the count in a
 * ReminderItem, creating the item the first time that key is seen. It then calls every registered
 * callback with that item.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.main.reminder;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话和联系人的未读数：每次更新都告诉登记的回调。
 */
public class ReminderManager {

    public interface UnreadNumChangedCallback {
        void onUnreadNumChanged(ReminderItem item);
    }

    public static final int SESSION = 0;
    public static final int CONTACT = 1;

    private static final ReminderManager INSTANCE = new ReminderManager();
    private final SparseArray<ReminderItem> items = new SparseArray<>();
    private final List<UnreadNumChangedCallback> callbacks = new ArrayList<>();

    public static ReminderManager getInstance() {
        return INSTANCE;
    }

    public void updateSessionUnreadNum(int unreadNum) {
        update(SESSION, unreadNum);
    }

    public void updateContactUnreadNum(int unreadNum) {
        update(CONTACT, unreadNum);
    }

    private void update(int id, int unreadNum) {
        ReminderItem item = items.get(id);
        // The first update for an id creates its item, so callers never need to set anything up in
        // advance.
        if (item == null) {
            item = new ReminderItem(id);
            items.put(id, item);
        }
        item.setUnread(unreadNum);
        // Iterates over a copy, so a callback can register or unregister during notification
        // without a ConcurrentModificationException.
        for (UnreadNumChangedCallback cb : new ArrayList<>(callbacks)) {
            cb.onUnreadNumChanged(item);
        }
    }

    public void registerUnreadNumChangedCallback(UnreadNumChangedCallback cb) {
        // Registering the same callback again is ignored, so each callback runs once per update.
        if (!callbacks.contains(cb)) {
            callbacks.add(cb);
        }
    }

    public void unregisterUnreadNumChangedCallback(UnreadNumChangedCallback cb) {
        callbacks.remove(cb);
    }
}
