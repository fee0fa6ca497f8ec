// Stand-in for the NetEase IM SDK's MsgTypeEnum (not served): the kinds of message.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    undef, text, image, audio, video, location, file, tip, notification, custom
}
