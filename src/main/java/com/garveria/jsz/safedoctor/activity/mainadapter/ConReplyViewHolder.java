/*
 * Produces the digest and online-state text for ordinary recent-contact rows, which ConAdapter
 * registers as its common view type. The digest depends on the NIM message type. Text is shown as
 * it is, while tips and attachments first try getCallback() and then fall back to the UI kit's
 * default digest.
 */
package com.garveria.jsz.safedoctor.activity.mainadapter;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.garveria.jsz.safedoctor.entity.ScheduleMainContactBean;

public class ConReplyViewHolder extends ConToBeReplyViewHolder {
    public ConReplyViewHolder(BaseQuickAdapter adapter) {
        super(adapter);
    }

    /**
     * Overrides the base holder's content hook with descOfMsg.
     */
    @Override
    protected String getContent(ScheduleMainContactBean item) {
        return descOfMsg(item);
    }
    /**
     * item.getRecent() must be non-null, since every branch reads it. Example: a tip message with
     * no callback set, or with a callback that returns null, gets the recent customization's
     * default digest. A message that is neither text nor tip and has no attachment gets the fixed
     * [未知] placeholder.
     */
    String descOfMsg(ScheduleMainContactBean item) {
        if (item.getRecent().getMsgType() == MsgTypeEnum.text) {
            return item.getRecent().getContent();
        } else if (item.getRecent().getMsgType() == MsgTypeEnum.tip) {
            String tip = null;
            if (getCallback() != null) {
                tip = getCallback().getDigestOfTipMsg(item);
            }
            return tip != null ? tip : NimUIKitImpl.getRecentCustomization().getDefaultDigest(item.getRecent());
        } else {
            if (item.getRecent().getAttachment() != null) {
                String title = null;
                if (getCallback() != null) {
                    title = getCallback().getDigestOfAttachment(item, item.getRecent().getAttachment());
                }
                return title != null ? title : NimUIKitImpl.getRecentCustomization().getDefaultDigest(item.getRecent());
            } else {
                return "[未知]";
            }
        }
    }
    /**
     * 获取在线状态内容
     */
    @Override
    protected String getOnlineStateContent(RecentContact recent) {
        // Provider text is shown only for peer-to-peer sessions, and only when online state is
        // enabled in NimUIKitImpl. Other sessions get the base holder's text.
        if (recent.getSessionType() == SessionTypeEnum.P2P && NimUIKitImpl.enableOnlineState()) {
            return NimUIKitImpl.getOnlineStateContentProvider().getSimpleDisplay(recent.getContactId());
        } else {
            return super.getOnlineStateContent(recent);
        }
    }
}
