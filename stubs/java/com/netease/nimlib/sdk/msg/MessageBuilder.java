// Stand-in for the NetEase IM SDK's MessageBuilder (not served): makes outgoing messages from the
// logged-in account.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.auth.LocalAuthService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class MessageBuilder {

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        IMMessage message = create(sessionId, sessionType, MsgTypeEnum.text);
        message.setContent(text);
        return message;
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        IMMessage message = create(sessionId, sessionType, MsgTypeEnum.image);
        message.setAttachment(new ImageAttachment(file, displayName));
        return message;
    }

    public static IMMessage createFileMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        IMMessage message = create(sessionId, sessionType, MsgTypeEnum.file);
        message.setAttachment(new FileAttachment(file, displayName));
        return message;
    }

    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType) {
        return create(sessionId, sessionType, MsgTypeEnum.tip);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
        IMMessage message = create(sessionId, sessionType, MsgTypeEnum.custom);
        message.setAttachment(attachment);
        return message;
    }

    static IMMessage create(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum type) {
        IMMessage message = new IMMessage(sessionId, sessionType, type);
        message.setFromAccount(LocalAuthService.get().getAccount());
        return message;
    }
}
