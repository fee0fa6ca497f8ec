/*
 * Binds one recent-contact row of the schedule list, picking one of two layouts by the bean's
 * state and its recent IM session. convert runs inflate first so every view field is set, then
 * refresh fills those fields, so the two calls cannot be swapped. For a row with a recent session
 * and a state other than "3", refresh hands off to the update helpers for the background,
 * portrait, nickname, online state, message digest with send status and unread badge. It also
 * plays a one-off explosion when the unread count falls to zero. Subclasses supply the digest text
 * through getContent.
 */
package com.garveria.jsz.safedoctor.activity.mainadapter;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.common.ui.drop.DropFake;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.ScheduleMainContactBean;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;

/**
 * 最近联系人列表项ViewHolder---待回复
 */

public abstract class ConToBeReplyViewHolder extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, ScheduleMainContactBean> {

    protected RelativeLayout portraitPanel;
    protected ImageView imgHead;
    protected TextView tvNickname;
    protected ImageView type;//用于区别类型的图
    protected ImageView contype;//用于区别服务类型的图
    protected ImageView imgMsgStatus;
    protected TextView tvOnlineState;
    protected TextView tvDatetime;
    protected TextView tvMessage;

    protected ImageView ivVIP;

    /**
     * Unread count seen at this holder's previous refresh; refresh compares it with the new count
     * to detect a drop to zero, such as 3 before and 0 now.
     */
    private int lastUnreadCount = 0;

    protected DropFake tvUnread;
    private ImageView imgUnreadExplosion;

    public ConToBeReplyViewHolder(BaseQuickAdapter adapter) {
        super(adapter);
    }

    /**
     * Bit 0 of the contact tag marks the row as pinned: a tag of 5 (binary 101) gives the sticky
     * selector, and a tag of 4 gives the plain touch background.
     */
    private void updateBackground(BaseViewHolder holder, RecentContact recentContact, int position) {
        // 最低位为置顶标记
        if ((recentContact.getTag() & 1L) == 0L) {
            holder.getConvertView().setBackgroundResource(R.drawable.nim_touch_bg);
        } else {
            holder.getConvertView().setBackgroundResource(R.drawable.nim_recent_contact_sticky_selecter);
        }
    }

    private void updateMsgLabel(BaseViewHolder holder, ScheduleMainContactBean recentContact) {
        // Renders the getContent digest, with face expressions and tags, into tvMessage, then
        // shows a failed or sending icon from the recent message status; any other status hides
        // the icon.
        MoonUtil.identifyRecentVHFaceExpressionAndTags(holder.getContext(), tvMessage, getContent(recentContact), -1,
                0.45f);

        // message status
        MsgStatusEnum status = recentContact.getRecent().getMsgStatus();
        switch (status) {
            case fail:
                imgMsgStatus.setImageResource(R.drawable.nim_g_ic_failed_small);
                imgMsgStatus.setVisibility(View.VISIBLE);
                break;
            case sending:
                imgMsgStatus.setImageResource(R.drawable.nim_recent_contact_ic_sending);
                imgMsgStatus.setVisibility(View.VISIBLE);
                break;
            default:
                imgMsgStatus.setVisibility(View.GONE);
                break;
        }

        // The date defaults to the recent message time formatted by TimeUtil. Only for type "5"
        // with an empty time and a non-empty period is the period shown instead; every other case
        // keeps the formatted time.
        String time = TimeUtil.getTimeShowString(recentContact.getRecent().getTime(), true);
        tvDatetime.setText(time);
        if ("5".equals(recentContact.getType())) {
            if (TextUtils.isEmpty(recentContact.getTime())) {
                if (!TextUtils.isEmpty(recentContact.getPeriod()))
                    tvDatetime.setText(recentContact.getPeriod());
                else
                    tvDatetime.setText(time);
            } else {
                tvDatetime.setText(time);
            }
        } else {
            tvDatetime.setText(time);
        }
    }

    private void updateNewIndicator(RecentContact recent) {
        int count = recent.getUnreadCount();
        // A count of zero hides the badge, though its text is still set to "0"; a positive count
        // is shown as its decimal digits.
        tvUnread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        tvUnread.setText(count + "");
    }

    protected abstract String getContent(ScheduleMainContactBean recentContact);

    /**
     * The owning adapter must be a ConAdapter, otherwise the cast throws ClassCastException.
     */
    protected ScheduleRecentContactsCallback getCallback() {
        return ((ConAdapter) getAdapter()).getCallback();
    }

    /**
     * Runs on every convert, so the fields always point at the views of the holder being bound;
     * the unread badge is also registered for the holder's child-click handling.
     */
    public void inflate(BaseViewHolder holder) {
        portraitPanel = (RelativeLayout) holder.getView(R.id.portrait_panel);
        imgHead = (ImageView) holder.getView(R.id.img_head);
        type = (ImageView) holder.getView(R.id.type);
        tvNickname = (TextView) holder.getView(R.id.tv_nickname);
        tvMessage = (TextView) holder.getView(R.id.tv_message);
        ivVIP = (ImageView) holder.getView(R.id.ivVIP);
        tvUnread = (DropFake) holder.getView(R.id.unread_number_tip);
        imgUnreadExplosion = (ImageView) holder.getView(R.id.unread_number_explosion);
        tvDatetime = (TextView) holder.getView(R.id.tv_date_time);
        imgMsgStatus = (ImageView) holder.getView(R.id.img_msg_status);
        tvOnlineState = (TextView) holder.getView(R.id.tv_online_state);
        contype = (ImageView) holder.getView(R.id.contype);

        holder.addOnClickListener(R.id.unread_number_tip);  // 点击小红点
    }

    protected void loadPortrait(ScheduleMainContactBean recentContact) {
        ImageLoader2.loadImage(imgHead.getContext(), recentContact.getPortraitUri(), R.drawable.icon_huanzhe_touxiang, imgHead, 1, 1);
    }

    public void refresh(final BaseViewHolder holder, ScheduleMainContactBean recentContact, final int position) {
        // The VIP mark appears only when getCount is "1". Types "3", "1", "2" and "4" each select
        // their own type and service icons, and any other value, null included, gets the fifth
        // pair.
        if ("1".equals(recentContact.getCount())) {
            ivVIP.setVisibility(View.VISIBLE);
        } else {
            ivVIP.setVisibility(View.GONE);
        }
        type.setImageResource("3".equals(recentContact.getType()) ?
                R.drawable.icon_tuwenbiaoshi :
                "1".equals(recentContact.getType()) ? R.drawable.icon_yuyinbiaoshi :
                        "2".equals(recentContact.getType()) ? R.drawable.icon_shipingbiaoshi :
                                "4".equals(recentContact.getType()) ? R.drawable.icon_wymy_mybiaoshi :
                                        R.drawable.icon_ysgrfwtcb_tcfwz);
        //设置服务图标类型
        contype.setVisibility(View.VISIBLE);
        contype.setImageResource("3".equals(recentContact.getType()) ?
                R.drawable.icon_hzgl_twzx :
                "1".equals(recentContact.getType()) ? R.drawable.icon_hzgl_yyzx :
                        "2".equals(recentContact.getType()) ? R.drawable.icon_hzgl_spzx :
                                "4".equals(recentContact.getType()) ? R.drawable.icon_hzgl_mbxf :
                                        R.drawable.icon_hzgl_tcfw);
        /**
         * 待回复
         */
        RecentContact recent = recentContact.getRecent();
        // A row whose state is "3", or that has no recent session, takes the non-reply layout
        // below; reduce must read lastUnreadCount before the next line overwrites it.
        if (!"3".equals(recentContact.getState()) && recent != null) {
            boolean reduce = lastUnreadCount > 0 && recent.getUnreadCount() == 0;
            lastUnreadCount = recent.getUnreadCount();

            updateBackground(holder, recent, position);

            loadPortrait(recentContact);

            updateNickLabel(recentContact);
            updateOnlineState(recent);
            updateMsgLabel(holder, recentContact);
            updateNewIndicator(recent);

            if (reduce) {
                // The explosion plays only when DropManager's current id is the String "0"; a drop
                // to zero under any other id leaves the explosion view as it was.
                final Object tag = DropManager.getInstance().getCurrentId();
                if (tag instanceof String && tag.equals("0")) {
                    imgUnreadExplosion.setImageResource(R.drawable.nim_explosion);
                    imgUnreadExplosion.setVisibility(View.VISIBLE);

                    // Posted so it runs after this bind returns: the animation starts, then the
                    // row is rebound. On that rebind lastUnreadCount is already 0, so reduce is
                    // false and the explosion view is hidden again.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            ((AnimationDrawable) imgUnreadExplosion.getDrawable()).start();

                            getAdapter().notifyItemChanged(getAdapter().getViewHolderPosition(position));
                        }
                    });
                }
            } else {
                imgUnreadExplosion.setVisibility(View.GONE);
            }
        } else {
                /*
                未待回复（待确认，预约，日常预约）
                 */
            imgMsgStatus.setVisibility(View.GONE);
            tvUnread.setVisibility(View.GONE);
            imgUnreadExplosion.setVisibility(View.GONE);
            tvOnlineState.setVisibility(View.GONE);
            tvNickname.setText(recentContact.getPatientName());
            tvMessage.setText("");
            if ("5".equals(recentContact.getType())) {
                if (TextUtils.isEmpty(recentContact.getTime())) {
                    if (!TextUtils.isEmpty(recentContact.getPeriod()))
                        tvDatetime.setText(recentContact.getPeriod());
                    else
                        tvDatetime.setText(recentContact.getTime());
                } else {
                    tvDatetime.setText(recentContact.getTime());
                }
            } else {
                if ("1".equals(recentContact.getType())||"2".equals(recentContact.getType())){
                    tvDatetime.setText("预约时间:"+recentContact.getTime());
                }else {
                    tvDatetime.setText(recentContact.getTime());
                }
            }
            ImageLoader2.loadImage(imgHead.getContext(), recentContact.getPortraitUri(), R.drawable.icon_huanzhe_touxiang, imgHead, 1, 1);
        }
    }

    protected void updateNickLabel(ScheduleMainContactBean recentContact) {
        tvNickname.setText(recentContact.getPatientName());
    }

    /**
     * 显示在线状态
     */
    protected void updateOnlineState(RecentContact recentContact) {
        // Team sessions and empty content both hide the label; the base getOnlineStateContent
        // returns "", so without an override the label stays hidden for every session.
        if (recentContact.getSessionType() == SessionTypeEnum.Team) {
            tvOnlineState.setVisibility(View.GONE); // 群暂不显示
        } else if (TextUtils.isEmpty(getOnlineStateContent(recentContact))) {
            tvOnlineState.setVisibility(View.GONE);
        } else {
            tvOnlineState.setVisibility(View.VISIBLE);
            tvOnlineState.setText(getOnlineStateContent(recentContact));
        }
    }

    /**
     * 获取显示的在线状态内容
     */
    protected String getOnlineStateContent(RecentContact recentContact) {
        return "";
    }

    @Override
    public void convert(BaseViewHolder holder, ScheduleMainContactBean data, int position, boolean isScrolling) {
        inflate(holder);
        refresh(holder, data, position);
    }
}
