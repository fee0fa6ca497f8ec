// Stand-in for the NetEase IM SDK's MsgAttachment (not served): the body of a non-text message.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    /** @param send true when written for the receiver, false when kept on this device */
    String toJson(boolean send);
}
