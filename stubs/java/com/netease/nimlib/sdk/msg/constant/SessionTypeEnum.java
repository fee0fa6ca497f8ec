// Stand-in for the NetEase IM SDK's SessionTypeEnum (not served): who a session is with.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    None, P2P, Team, System, ChatRoom
}
