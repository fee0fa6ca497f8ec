// Stand-in for the NetEase IM SDK entry point (com.netease.nimlib.sdk.NIMClient, not served). It hands
// out the local services, which keep the account, messages and recent contacts in memory on this device.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LocalAuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.LocalMsgService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.uinfo.LocalUserService;
import com.netease.nimlib.sdk.uinfo.UserService;

public class NIMClient {

    /**
     * With a saved login the account is logged in at once, as the SDK does on start.
     */
    public static void init(Context context, LoginInfo loginInfo) {
        if (loginInfo != null) {
            LocalAuthService.get().login(loginInfo);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        if (clazz == MsgService.class || clazz == MsgServiceObserve.class || clazz == SystemMessageObserver.class) {
            return (T) LocalMsgService.get();
        }
        if (clazz == AuthService.class || clazz == AuthServiceObserver.class) {
            return (T) LocalAuthService.get();
        }
        if (clazz == UserService.class || clazz == NosService.class) {
            return (T) LocalUserService.get();
        }
        throw new IllegalArgumentException("no local service for " + clazz.getName());
    }

    /** Messages are only kept on this device; no status-bar notification is ever shown. */
    public static void toggleNotification(boolean on) {
    }

    /** See toggleNotification: there is no notification to configure. */
    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
    }
}
