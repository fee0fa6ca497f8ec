/*
 * Mutable unread count tagged with a fixed id; ReminderManager creates these with SESSION or
 * CONTACT as the id.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.main.reminder;

/**
 * 一个带未读数的提醒项（会话、联系人）。
 */
public class ReminderItem {
    private final int id;
    private int unread;

    public ReminderItem(int id) {
        this.id = id;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }
}
