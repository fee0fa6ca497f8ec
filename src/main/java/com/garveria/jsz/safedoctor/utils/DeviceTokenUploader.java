/*
 * Sends the push device token for the stored user to the server, together with a device
 * identifier. The user id and token id are read from shared preferences. The token id is appended
 * to the request query, while the device token, the user id and an identifier chosen by fallback
 * go into the JSON body. ServiceServletProxy sends the request asynchronously, and an error is
 * only logged.
 */
package com.garveria.jsz.safedoctor.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.evvinix.common.SystemException;

public class DeviceTokenUploader {
    //保存设备token
    public static void uploadDeviceToken(String deviceToken, Context context) {
        // userId is null when no user is stored; it is sent as is and is also one of the
        // identifier fallbacks below.
        String userId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);
        SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        String url = "module=STW&action=Token&method=saveDeviceToken&token=";
        url += SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
        JSONObject param = new JSONObject();
        param.put("DeviceToken", deviceToken);
        param.put("userId", userId);
        // The identifier is chosen in order. First comes the value from DeviceInfoUtil.getImei if
        // it is not empty. Otherwise ANDROID_ID is used when the stored privacyTip flag is "1",
        // and the user id when it is not. If reading these throws, the device token is used.
        if (TextUtils.isEmpty(DeviceInfoUtil.getImei(context))) {
            String imei;
            try {
                if ("1".equals(SharedPreferencesUtil.getInstance(context).getString("privacyTip", ""))) {
                    imei = Settings.System.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                } else {
                    imei = userId;
                }
                param.put("imei", imei);
            } catch (Exception e) {
                e.printStackTrace();
                param.put("imei", deviceToken);
            }
        } else {
            param.put("imei", DeviceInfoUtil.getImei(context));
        }
        ServiceServletProxy.getDefault().request(url, param, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                if (result == null) return;
                String re = result.getString("result");
                if ("1".equals(re)) {
                }
            }

            @Override
            public void error(SystemException e) {
                // Errors are only logged; the upload is not retried.
                Log.error(this, e);
            }
        });
    }
}
