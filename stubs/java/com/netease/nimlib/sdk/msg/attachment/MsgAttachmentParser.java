// Stand-in for the NetEase IM SDK's MsgAttachmentParser (not served): turns a custom attachment's JSON
// back into the app's attachment class.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
    MsgAttachment parse(String attach);
}
