// Stand-in for the NetEase IM SDK's AVChatType (not served): audio or video call.
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatType {
    AUDIO, VIDEO
}
