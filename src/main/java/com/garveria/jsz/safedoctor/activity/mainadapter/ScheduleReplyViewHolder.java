/*
 * Supplies the message digest and online-state text for reply rows. For tip and attachment
 * messages it asks the callback first, and uses the UIKit default digest when there is no callback
 * or the callback returns null.
 */
package com.garveria.jsz.safedoctor.activity.mainadapter;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.garveria.jsz.safedoctor.entity.ScheduleMainContactBean;

/**
 * 最近联系人列表项---待回复
 */

public class ScheduleReplyViewHolder extends ToBeReplyViewHolder {
    public ScheduleReplyViewHolder(BaseQuickAdapter adapter) {
        super(adapter);//传入适配器
    }

    /**
     * 获取最近消息的摘要文字
     */
    String descOfMsg(ScheduleMainContactBean recentContact) {
        // Checked in order: a text message shows its content, a tip message its digest, any other
        // message with an attachment its attachment digest, and everything else the fixed label
        // "[未知]".
        if (recentContact.getRecent().getMsgType() == MsgTypeEnum.text) {
            return recentContact.getRecent().getContent();
        } else if (recentContact.getRecent().getMsgType() == MsgTypeEnum.tip) {
            String tip = getCallback() != null ? getCallback().getDigestOfTipMsg(recentContact) : null;
            if (tip == null) {
                tip = NimUIKitImpl.getRecentCustomization().getDefaultDigest(recentContact.getRecent());
            }
            return tip;
        } else if (recentContact.getRecent().getAttachment() != null) {
            String digest = getCallback() != null ? getCallback().getDigestOfAttachment(recentContact,recentContact.getRecent().getAttachment()) : null;
            if (digest == null) {
                digest = NimUIKitImpl.getRecentCustomization().getDefaultDigest(recentContact.getRecent());
            }
            return digest;
        } else {
            return "[未知]";
        }
    }

    @Override
    protected String getContent(ScheduleMainContactBean recent) {
        return descOfMsg(recent);
    }

    @Override
    protected String getOnlineStateContent(RecentContact recentContact) {
        // Only peer-to-peer sessions, with online state enabled in the UIKit, ask the provider for
        // the contact's display string; all other sessions defer to the superclass.
        if (recentContact.getSessionType() == SessionTypeEnum.P2P && NimUIKitImpl.enableOnlineState()) {
            return NimUIKitImpl.getOnlineStateContentProvider().getSimpleDisplay(recentContact.getContactId());
        } else {
            return super.getOnlineStateContent(recentContact);
        }

    }
}
