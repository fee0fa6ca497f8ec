// Stand-in for the NetEase chat kit's (UIKit, not served) UserInfoHelper: the name shown for an account.
package com.netease.nim.uikit.business.uinfo;

import android.text.TextUtils;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class UserInfoHelper {

    /** The account's IM name, or the account itself when it has none. */
    public static String getUserTitleName(String account, SessionTypeEnum sessionType) {
        NimUserInfo info = account == null ? null : NIMClient.getService(UserService.class).getUserInfo(account);
        return info != null && !TextUtils.isEmpty(info.getName()) ? info.getName() : account;
    }

    public static void registerObserver(UserInfoObserver observer) {
        NimUIKit.getUserInfoObservable().registerObserver(observer, true);
    }

    public static void unregisterObserver(UserInfoObserver observer) {
        NimUIKit.getUserInfoObservable().registerObserver(observer, false);
    }
}
