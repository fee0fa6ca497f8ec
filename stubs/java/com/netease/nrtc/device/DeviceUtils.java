// Stand-in for the NRTC SDK's DeviceUtils (not served): a device id made once and kept in
// SharedPreferences, so every call answers the same value.
package com.netease.nrtc.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 本机设备标识：第一次取时生成并保存，之后每次返回同一个值
 */
public class DeviceUtils {
    private static final String PREFS = "app_device";
    private static final String KEY_ID = "device_id";

    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_ID, id).commit();
        }
        return id;
    }
}
