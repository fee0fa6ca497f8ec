/*
 * Single shared holder for the system-message unread count. The setter is synchronized, so writers
 * on any thread update the count under the instance lock.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.main.helper;

/**
 * 系统消息（好友/群申请等）未读数。
 */
public class SystemMessageUnreadManager {
    private static final SystemMessageUnreadManager INSTANCE = new SystemMessageUnreadManager();
    private int sysMsgUnreadCount;

    public static SystemMessageUnreadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setSysMsgUnreadCount(int unreadCount) {
        this.sysMsgUnreadCount = unreadCount;
    }
}
