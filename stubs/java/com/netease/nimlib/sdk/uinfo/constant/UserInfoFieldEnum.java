// Stand-in for the NetEase IM SDK's UserInfoFieldEnum (not served): the fields of the own IM profile.
package com.netease.nimlib.sdk.uinfo.constant;

public enum UserInfoFieldEnum {
    Name, AVATAR
}
