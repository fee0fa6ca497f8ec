/*
 * Handles push-token refresh for the HMS push channel. After the superclass handles the new token,
 * it is saved in shared preferences under Constants.HwPushToken and then passed to
 * DeviceTokenUploader for the app's server.
 */
package com.garveria.jsz.safedoctor.boradcastreceiver;

import com.netease.nimlib.sdk.mixpush.HWPushMessageService;
import com.garveria.jsz.safedoctor.utils.DeviceTokenUploader;
import com.evvinix.common.Constants;
import com.netease.nim.uikit.SharedPreferencesUtil;

public class MyHmsMessageService extends HWPushMessageService {
    /**
     * 当 push token 发生新的变化时，turnOnPush接口回调返回的新的 push token 将通过该接口返回给开发者。
     *
     * @param token Push token
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        SharedPreferencesUtil sharedPreferencesUtil= SharedPreferencesUtil.getInstance(MyHmsMessageService.this);
        sharedPreferencesUtil.putString(Constants.HwPushToken,token);
        // 对Push token进行自己服务器的更新操作
        DeviceTokenUploader.uploadDeviceToken(token, this);

    }
}
