/*
 * Renders a centred tip row in a chat list. bindContentView takes the text from the message body,
 * or from the remote extension's "content" entry when the body is empty. It then rewrites recall
 * notices based on who sent them and the session type, and chooses between a plain label and a
 * tappable tip container. The fields patientId and teamId are refilled on every bind and read by
 * the click listener, which opens an assessment screen with them. handleTextNotification renders
 * the label text so that emoji and tag markup become spans.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.PeritonealDiaAssessNewActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.wangyiyunxint.DemoCache;

import java.util.Map;

public class MsgViewHolderTip extends MsgViewHolderBase {

    protected TextView notificationTextView;
    private LinearLayout messageItemNotificationStwLlTips;
    /**
     * Set from the remote extension on each bind and read later, at click time, by the tip
     * container's listener.
     */
    private String patientId;
    private String teamId;

    public MsgViewHolderTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_notification;
    }

    @Override
    protected boolean isMiddleItem() {
        // Reports the row as a middle item rather than a sent or received bubble; the base class
        // decides what that means for layout.
        return true;
    }

    @Override
    protected void inflateContentView() {
        notificationTextView = (TextView) view.findViewById(R.id.message_item_notification_label);
        messageItemNotificationStwLlTips = (LinearLayout) view.findViewById(R.id.message_item_notification_stw_ll_tips);
    }

    @Override
    protected void bindContentView() {
        String content_tip;
        // Reset first so a recycled holder never carries ids from an earlier message into the
        // click listener.
        patientId = null;
        teamId = null;
        // An empty body means the text lives in the remote extension. A missing or empty extension
        // falls back to a fixed unknown-notice text. content_tip is null when the extension has no
        // "content" entry, and the later isEmpty checks keep contains from running on that null.
        if (TextUtils.isEmpty(message.getContent())) {
            Map<String, Object> remoteExtension = message.getRemoteExtension();
            if (null != remoteExtension && !remoteExtension.isEmpty()) {
                // The casts assume these entries are Strings; any other value type throws
                // ClassCastException.
                String tip = (String) remoteExtension.get("content");
                patientId = (String) remoteExtension.get("patientId");
                teamId = (String) remoteExtension.get("teamId");
                content_tip = tip;
            } else {
                content_tip = "未知通知提醒";
            }

        } else {
            content_tip = message.getContent();
            Map<String, Object> remoteExtension = message.getRemoteExtension();
            if (null != remoteExtension && !remoteExtension.isEmpty()) {
                patientId = (String) remoteExtension.get("patientId");
                teamId = (String) remoteExtension.get("teamId");
            }
        }
        StwPreferences.getInstance(context).getString("nickName", "");
        String nickAuditor = message.getFromNick();
        String fromAccount = message.getFromAccount();
        String UserAccount = DemoCache.getAccount();
        // Recall notices are reworded for the viewer. If fromAccount equals the logged-in account,
        // the text becomes the first-person form. In a non-P2P session it is prefixed with the
        // sender's nickname, and in P2P it names the other party generically. If either account is
        // empty, the text is left unchanged.
        if (!TextUtils.isEmpty(content_tip) && content_tip.contains("撤回了一条消息")) {
            if (!TextUtils.isEmpty(fromAccount) && !TextUtils.isEmpty(UserAccount)) {
                if (fromAccount.equals(UserAccount)) {
                    content_tip = "你撤回了一条消息";
                } else {
                    if (message.getSessionType() != SessionTypeEnum.P2P) {
                        content_tip = nickAuditor + "撤回了一条消息";
                    } else {
                        content_tip = "对方撤回了一条消息";
                    }
                }
            }
        }
        // The tappable container appears only when a patientId was found and the text contains the
        // log phrase; otherwise the plain label appears. Both branches set both visibilities
        // because the holder is reused across different rows.
        if (!TextUtils.isEmpty(patientId) && !TextUtils.isEmpty(content_tip) && content_tip.contains("腹透日志")) {
            messageItemNotificationStwLlTips.setVisibility(View.VISIBLE);
            notificationTextView.setVisibility(View.GONE);
            // The listener reads the fields when clicked, so it always uses the ids from this
            // holder's latest bind.
            messageItemNotificationStwLlTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PeritonealDiaAssessNewActivity.class);
                    intent.putExtra("patientId", patientId);
                    // teamId is optional, so the extra is left out when it is empty.
                    if (!TextUtils.isEmpty(teamId)) {
                        intent.putExtra("teamId", teamId);
                    }
                    context.startActivity(intent);
                }
            });
        } else {
            messageItemNotificationStwLlTips.setVisibility(View.GONE);
            notificationTextView.setVisibility(View.VISIBLE);
        }
        // The label is filled in both branches, including when it is hidden.
        handleTextNotification(content_tip);
    }

    private void handleTextNotification(String text) {
        // MoonUtil turns emoji and tag markup in the text into spans on the label. Setting
        // LinkMovementMethod afterwards lets link spans receive taps.
        MoonUtil.identifyFaceExpressionAndATags(context, notificationTextView, text, ImageSpan.ALIGN_BOTTOM);
        notificationTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
