/*
 * Logs out of the SDK and clears the account in both the UI kit and DemoCache, so code reading
 * either one afterwards sees no user.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.login;

import com.garveria.jsz.safedoctor.wangyiyunxint.DemoCache;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

/**
 * 退出云信登录并清掉缓存的账号。
 */
public class LogoutHelper {

    public static void logout() {
        NIMClient.getService(AuthService.class).logout();
        NimUIKitImpl.setAccount(null);
        DemoCache.setAccount(null);
    }
}
