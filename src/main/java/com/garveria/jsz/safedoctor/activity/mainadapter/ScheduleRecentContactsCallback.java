/*
 * Hooks the schedule list calls back into: load and unread-count notices, item clicks, and digest
 * text for tip and attachment messages.
 */
package com.garveria.jsz.safedoctor.activity.mainadapter;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.garveria.jsz.safedoctor.entity.ScheduleMainContactBean;

/**
 * 会话列表的消息会话回调
 */

public interface ScheduleRecentContactsCallback {

    void onRecentContactsLoaded();

    void onUnreadCountChange(int unreadCount);

    void onItemClick(ScheduleMainContactBean recentContact);

    /**
     * A null return makes ScheduleReplyViewHolder fall back to the UIKit default digest.
     */
    String getDigestOfAttachment(ScheduleMainContactBean recentContact,MsgAttachment attachment);

    String getDigestOfTipMsg(ScheduleMainContactBean recent);
}
