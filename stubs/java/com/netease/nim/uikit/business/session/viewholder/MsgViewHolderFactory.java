// Stand-in for the NetEase chat kit's (UIKit, not served) MsgViewHolderFactory: which row class shows
// which message. Custom attachments get the row registered for their class (NimUIKit.registerMsgItemViewHolder).
package com.netease.nim.uikit.business.session.viewholder;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgViewHolderFactory {
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new HashMap<>();
    private static Class<? extends MsgViewHolderBase> tipMsgViewHolder = MsgViewHolderText.class;

    public static void register(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    public static void registerTipMsgViewHolder(Class<? extends MsgViewHolderBase> viewHolder) {
        tipMsgViewHolder = viewHolder;
    }

    public static Class<? extends MsgViewHolderBase> getViewHolderByType(IMMessage message) {
        if (message.getMsgType() == MsgTypeEnum.image) {
            return MsgViewHolderPicture.class;
        }
        if (message.getMsgType() == MsgTypeEnum.tip) {
            return tipMsgViewHolder;
        }
        if (message.getAttachment() != null) {
            Class<?> c = message.getAttachment().getClass();
            while (c != null) {
                Class<? extends MsgViewHolderBase> holder = viewHolders.get(c);
                if (holder != null) {
                    return holder;
                }
                c = c.getSuperclass();
            }
        }
        // Audio, video, location, file and notification messages all fall to the text row here,
        // while the UIKit factory gives each its own row and sends anything unmatched to an
        // unknown-message row.
        return MsgViewHolderText.class;
    }

    /** Every row class a message can get, for the adapter's view types. */
    public static List<Class<? extends MsgViewHolderBase>> getAllViewHolders() {
        List<Class<? extends MsgViewHolderBase>> list = new ArrayList<>(viewHolders.values());
        list.add(MsgViewHolderPicture.class);
        list.add(tipMsgViewHolder);
        list.add(MsgViewHolderText.class);
        return list;
    }
}
