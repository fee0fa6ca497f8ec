/*
 * Binds each PatientRecentContact to an item_main_recent_contact row: name, avatar, last-message
 * digest, time, unread badge and a send-status icon. convert drives each row and calls getName and
 * getDigest, which subclasses override to change the name and digest. The optional
 * PatientRecentContactsCallback lets the hosting screen supply text for tip and attachment
 * messages.
 */
package com.garveria.jsz.safedoctor.activity.patientmanege;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.PatientRecentContact;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * 患者会话列表：每行一个患者，显示其云信会话的最后一条消息、时间和未读数（未读为 0 时不显示）。
 * 还没有会话（getRecent() 为 null）的患者只显示名字和头像。
 */
public class PatientRecentContactAdapter extends BaseQuickAdapter<PatientRecentContact, BaseViewHolder> {

    /**
     * May stay null. In that case getDigest uses the UI kit's default digest for tips and
     * attachments.
     */
    private PatientRecentContactsCallback callback;

    public PatientRecentContactAdapter(RecyclerView recyclerView, List<PatientRecentContact> data) {
        super(recyclerView, R.layout.item_main_recent_contact, data);
    }

    public void setCallback(PatientRecentContactsCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void convert(BaseViewHolder holder, PatientRecentContact item, int position, boolean isScrolling) {
        RecentContact recent = item.getRecent();
        holder.setText(R.id.tv_nickname, getName(item));
        ImageView head = holder.getView(R.id.img_head);
        ImageLoader2.loadImage(head.getContext(), item.getPortraitUri(), R.drawable.icon_huanzhe_touxiang, head, 50, 50);
        TextView unread = holder.getView(R.id.unread_number_tip);
        ImageView status = holder.getView(R.id.img_msg_status);
        // Rows are reused, so every message-related view is reset for a patient with no
        // conversation. This keeps another patient's text or badge from showing.
        if (recent == null) {
            holder.setText(R.id.tv_message, "");
            holder.setText(R.id.tv_date_time, "");
            unread.setVisibility(View.GONE);
            status.setVisibility(View.GONE);
            return;
        }
        // getDigest is reached only when recent is not null, and it relies on that.
        holder.setText(R.id.tv_message, getDigest(item));
        holder.setText(R.id.tv_date_time, TimeUtil.getTimeShowString(recent.getTime(), true));
        int count = recent.getUnreadCount();
        unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // The text is set even when the badge is hidden. Counts above 99 are capped: 150 shows
        // "99+", while 7 shows "7".
        unread.setText(count > 99 ? "99+" : String.valueOf(count));
        MsgStatusEnum msgStatus = recent.getMsgStatus();
        // Only failed and sending messages get an icon. Any other status, including null, hides
        // it.
        if (msgStatus == MsgStatusEnum.fail) {
            status.setImageResource(R.drawable.nim_g_ic_failed_small);
            status.setVisibility(View.VISIBLE);
        } else if (msgStatus == MsgStatusEnum.sending) {
            status.setImageResource(R.drawable.nim_recent_contact_ic_sending);
            status.setVisibility(View.VISIBLE);
        } else {
            status.setVisibility(View.GONE);
        }
    }

    protected String getName(PatientRecentContact item) {
        // Order of preference: the patient name first. With no conversation it falls back to the
        // account id, and otherwise to the NIM user title of the conversation's contact.
        if (!TextUtils.isEmpty(item.getPatientName())) {
            return item.getPatientName();
        }
        RecentContact recent = item.getRecent();
        return recent == null ? item.getAccid() : UserInfoHelper.getUserTitleName(recent.getContactId(), recent.getSessionType());
    }

    /** 文本显示原文；提示和附件先问界面，界面不管时用默认文字。 */
    protected String getDigest(PatientRecentContact item) {
        RecentContact recent = item.getRecent();
        String digest = null;
        // A text message returns its content without asking the callback.
        if (recent.getMsgType() == MsgTypeEnum.text) {
            return recent.getContent();
        } else if (callback != null && recent.getMsgType() == MsgTypeEnum.tip) {
            digest = callback.getDigestOfTipMsg(item);
        } else if (callback != null && recent.getAttachment() != null) {
            // Any other type with an attachment, such as an image, is offered to the callback. A
            // null answer falls through to the default.
            digest = callback.getDigestOfAttachment(item, recent.getAttachment());
        }
        // The default comes from the UI kit's recent customization. It is used when there is no
        // callback, no attachment or a null answer.
        return digest != null ? digest : NimUIKitImpl.getRecentCustomization().getDefaultDigest(recent);
    }
}
