/*
 * Binds one message row of a recycler list. convert stores the row view, context and message in
 * fields and inflates the subclass's content layout into the row's content frame once. It then
 * sets avatar visibility, content gravity and bubble background from the message direction. Only
 * after that does it call inflateContentView and bindContentView, so subclasses can use
 * findViewById and message in both. Last, it attaches click and long-click hooks to the content.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 消息列表的一行：左右头像（收到的在左，发出的在右）夹着消息内容。子类给出内容布局
 * getContentResId，在 inflateContentView 里找控件，在 bindContentView 里填消息。
 * 居中的消息（isMiddleItem）不显示头像。
 */
public abstract class MsgViewHolderBase extends RecyclerViewHolder<BaseMultiItemFetchLoadAdapter, BaseViewHolder, IMMessage> {

    protected Context context;
    protected View view;
    protected IMMessage message;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected boolean isMiddleItem() {
        return false;
    }

    protected boolean isShowHeadImage() {
        return true;
    }

    /** 收到的消息气泡背景，0 表示不设。 */
    protected int leftBackground() {
        return 0;
    }

    /** 发出的消息气泡背景，0 表示不设。 */
    protected int rightBackground() {
        return 0;
    }

    protected void onItemClick() {
    }

    protected boolean onItemLongClick() {
        return false;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        // Searches the current row's view, so it only works after convert has set view.
        return (T) view.findViewById(id);
    }

    protected boolean isReceivedMessage() {
        // Any direction other than In counts as sent and is laid out on the right.
        return message.getDirect() == MsgDirectionEnum.In;
    }

    public MsgAdapter getMsgAdapter() {
        return (MsgAdapter) getAdapter();
    }

    @Override
    public void convert(BaseViewHolder holder, IMMessage data, int position, boolean isScrolling) {
        view = holder.getConvertView();
        context = holder.getContext();
        message = data;
        FrameLayout content = holder.getView(R.id.message_item_content);
        // A recycled row already holds the content layout, so the layout is inflated only when the
        // frame is empty.
        if (content.getChildCount() == 0) {
            LayoutInflater.from(context).inflate(getContentResId(), content, true);
        }
        HeadImageView left = holder.getView(R.id.message_item_portrait_left);
        HeadImageView right = holder.getView(R.id.message_item_portrait_right);
        boolean received = isReceivedMessage();
        boolean showHead = !isMiddleItem() && isShowHeadImage();
        // A middle item hides both avatars with GONE. Otherwise the unused side is INVISIBLE and
        // keeps its width. A received message with avatars on has left VISIBLE and right
        // INVISIBLE; with avatars off, both are INVISIBLE.
        left.setVisibility(showHead && received ? View.VISIBLE : (isMiddleItem() ? View.GONE : View.INVISIBLE));
        right.setVisibility(showHead && !received ? View.VISIBLE : (isMiddleItem() ? View.GONE : View.INVISIBLE));
        (received ? left : right).loadBuddyAvatar(message.getFromAccount());
        View body = content.getChildAt(0);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) body.getLayoutParams();
        // Middle items are centred, received ones pushed left and sent ones right.
        lp.gravity = isMiddleItem() ? Gravity.CENTER_HORIZONTAL
                : (received ? Gravity.LEFT : Gravity.RIGHT);
        body.setLayoutParams(lp);
        int background = received ? leftBackground() : rightBackground();
        // A zero resource means no background is set, and middle items never get one.
        if (!isMiddleItem() && background != 0) {
            body.setBackgroundResource(background);
        }
        inflateContentView();
        bindContentView();
        // Listeners are replaced on every bind. The long click is consumed only when
        // onItemLongClick returns true.
        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
        body.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return onItemLongClick();
            }
        });
    }
}
