// Stand-in for the NetEase IM SDK's MsgStatusEnum (not served): the state of a message.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    draft, sending, success, fail, read, unread
}
