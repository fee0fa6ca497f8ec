/*
 * Subclasses the mix-push receiver for the MiPush channel and overrides its notification-click,
 * arrival, command-result, registration and pass-through callbacks with bodies that neither store
 * nor forward the messages.
 */
package com.garveria.jsz.safedoctor.boradcastreceiver;

import android.content.Context;

import com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

public class MyMiPushReceiver extends MiPushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        //通知栏上消息被点击
        message.toString();
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        //收到通知栏消息
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        message.toString();
    }

    /**
     * Overriding without calling super means the parent's handling of registration results does
     * not run here.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        //用于采用全透传的方式实现消息推送
    }
}
