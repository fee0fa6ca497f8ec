/*
 * Starts the messaging SDK when the process starts. It caches the application context, builds
 * login info from the saved account and token, and initializes the SDK with it. It then registers
 * the custom attachment parser and the message view holders. The context must be cached first,
 * because loginInfo reads preferences through DemoCache.getContext().
 */
package com.garveria.jsz.safedoctor.wangyiyunxint;

import android.app.Application;
import android.text.TextUtils;

import com.garveria.jsz.safedoctor.wangyiyunxint.config.preference.Preferences;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.SessionHelper;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.CustomAttachParser;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;

/**
 * 启动云信：SDK（带上次保存的登录信息自动登录）、自定义消息解析器和消息 viewholder。
 */
public class NimApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DemoCache.setContext(this);
        NIMClient.init(this, loginInfo());
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        SessionHelper.init();
    }

    private LoginInfo loginInfo() {
        String account = Preferences.getUserAccount();
        String token = Preferences.getUserToken();
        // If either the account or the token is missing or empty, the result is null. The SDK then
        // starts without signing in, and neither account cache is set.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)) {
            return null;
        }
        DemoCache.setAccount(account);
        NimUIKitImpl.setAccount(account);
        return new LoginInfo(account, token);
    }
}
