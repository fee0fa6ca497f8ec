// Stand-in for the NetEase chat kit's (UIKit, not served) NimUIKit: login, opening a chat
// and the registration of message rows for custom attachments.
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.api.model.UIKitObservable;
import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderFactory;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * Every call is handed on to NimUIKitImpl, MsgViewHolderFactory, P2PMessageActivity or the SDK's
 * AuthService. The contact, team and user-info getters all return NimUIKitImpl.getObservable here,
 * where the NetEase UIKit has a separate observable for each.
 */
public class NimUIKit {

    /** Logs in to IM; on success the kit keeps the account before the caller hears of it. */
    public static AbortableFuture<LoginInfo> login(LoginInfo loginInfo, final RequestCallback<LoginInfo> callback) {
        AbortableFuture<LoginInfo> future = NIMClient.getService(AuthService.class).login(loginInfo);
        future.setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                NimUIKitImpl.setAccount(param.getAccount());
                callback.onSuccess(param);
            }

            @Override
            public void onFailed(int code) {
                callback.onFailed(code);
            }

            @Override
            public void onException(Throwable exception) {
                callback.onException(exception);
            }
        });
        return future;
    }

    public static void startChatting(Context context, SessionCustomization customization, String account) {
        P2PMessageActivity.start(context, account, customization);
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        MsgViewHolderFactory.register(attach, viewHolder);
    }

    public static void registerTipMsgViewHolder(Class<? extends MsgViewHolderBase> viewHolder) {
        MsgViewHolderFactory.registerTipMsgViewHolder(viewHolder);
    }

    public static boolean enableOnlineState() {
        return NimUIKitImpl.enableOnlineState();
    }

    public static OnlineStateContentProvider getOnlineStateContentProvider() {
        return NimUIKitImpl.getOnlineStateContentProvider();
    }

    public static UIKitObservable getContactChangedObservable() {
        return NimUIKitImpl.getObservable();
    }

    public static UIKitObservable getTeamChangedObservable() {
        return NimUIKitImpl.getObservable();
    }

    public static UIKitObservable getUserInfoObservable() {
        return NimUIKitImpl.getObservable();
    }
}
