/*
 * Sets up the process-wide state when the app starts. It loads saved login values (mobile, secret
 * key, token and user id) into static fields, sets up push messaging depending on the device
 * maker, and gathers device and location details. It then counts started activities so that
 * switches between foreground and background can be reported to the server through reportAppState.
 * The static fields and the named-activity map are shared by every caller in the process. The
 * lifecycle callbacks are registered in onCreate, just before initDeviceInfo runs, so no activity
 * can start before the device fields are filled.
 */
package com.garveria.jsz.safedoctor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.DeviceInfoUtil;
import com.garveria.jsz.safedoctor.utils.IpAddressUtil;
import com.garveria.jsz.safedoctor.utils.LocationUtils;
import com.garveria.jsz.safedoctor.wangyiyunxint.NimApplication;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MyApplication extends NimApplication {
    public static MyApplication instance;
    public static String tokenId;
    public static String secretKey;
    public static String userId;
    public static String mobile;
    /**
     * Activities are keyed by the name given at registration. The map is static, so an entry stays
     * until it is removed or finished by name.
     */
    private static Map<String, Activity> activities = new HashMap<>();
    private boolean foreground;
    private int startedCount = 0;
    private String positionLongitude;//经度
    private String positionLatitude;//纬度
    private String deviceId;//设备标识
    private String deviceType;//设备类型
    private String deviceName;//设备名字
    private String osVersion;//设备系统版本
    private String customValue;

    /**
     * 按名称登记 Activity
     *
     * @param activity 要登记的 Activity
     * @param name     登记名称
     */
    public static void registerActivity(Activity activity, String name) {
        // Registering a second activity under an existing name replaces the first entry without
        // finishing the first activity.
        activities.put(name, activity);
    }

    /**
     * Walks the keys looking for an exact match and finishes that activity, then drops the entry.
     * If the name is not registered, nothing is finished and the remove does nothing.
     */
    public static void finishActivity(String value) {
        Iterator it = activities.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            if (key.equals(value)) {
                Activity activity = activities.get(key);
                activity.finish();
            }
        }
        activities.remove(value);
    }

    /**
     * Returns null until onCreate has assigned the instance.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * True only when an entry exists under the name and holds a non-null activity.
     */
    public static boolean hasActivity(String name) {
        Activity activity = activities.get(name);
        return activity != null;
    }


    public static void removeActivity(String name) {
        activities.remove(name);
    }

    public static void setMobile(String mobile) {
        MyApplication.mobile = mobile;
    }

    public static void setSecretKey(String secretKey) {
        MyApplication.secretKey = secretKey;
    }

    public static void setTokenId(String tokenId) {
        MyApplication.tokenId = tokenId;
    }

    public static void setUserId(String userId) {
        MyApplication.userId = userId;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run here rather than in onCreate, so that classes in secondary dex files can be
        // loaded before any other application code runs.
        MultiDex.install(this);

    }

    /**
     * 修改app字体大小不随系统字体大小变化而变化
     *
     * @return 资源对象
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        // Any scale other than exactly 1 triggers the reset. For example, a system font scale of
        // 1.15 gives resources rebuilt with fontScale 1, and later calls skip this block.
        if (config.fontScale != 1)//非默认值
        {
            Configuration defaultConfig = new Configuration();
            // setToDefaults resets every configuration field, not only fontScale.
            defaultConfig.setToDefaults();
            res.updateConfiguration(defaultConfig, res.getDisplayMetrics());
        }
        return res;
    }

    public void initDeviceInfo() {
        osVersion = android.os.Build.VERSION.RELEASE;
        // These values are kept in fields and read later by reportAppState for every foreground or
        // background report.
        deviceId = DeviceInfoUtil.getDeviceUniqueId(this);
        deviceType = DeviceInfoUtil.getBrandAndModel();
        deviceName = DeviceInfoUtil.getBluetoothName();
        LocationUtils.requestLocation(getApplicationContext());
        // The coordinates are read straight after the request, so they hold whatever LocationUtils
        // returns at that moment, turned into text.
        positionLatitude = String.valueOf(LocationUtils.getLatitude());
        positionLongitude = String.valueOf(LocationUtils.getLongitude());
        Constants.setPhoneSate(deviceId, IpAddressUtil.getIpAddress());
    }

    public String getCustomValue() {
        return customValue;
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        // Resets the font scale before the superclass passes the new configuration on.
        if (config.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(config);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Constants.context = this;
        // The mobile number defaults to an empty string, while the other three values default to
        // null. The lifecycle callbacks and reportAppState test userId and tokenId against null.
        mobile = StwPreferences.getInstance(getApplicationContext()).getString(Constants.Mobile, "");
        secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        if (DeviceInfoUtil.isManufacturer("huawei")) {
            // On Huawei devices with an EMUI API level of 12 or higher, push is stopped and no tag
            // or alias is set.
            if (DeviceInfoUtil.getEmuiApiLevel() >= 12) {
                JPushInterface.stopPush(this);
            } else {
                // Older Huawei devices start push only when a user id was stored. The non-Huawei
                // branch starts push in any case and passes userId as the alias even when it is
                // null.
                if (!TextUtils.isEmpty(userId)) {
                    JPushInterface.setDebugMode(false);
                    JPushInterface.init(this);
                    Set<String> set = new HashSet<>();
                    set.add("garveriaDoctorApp");
                    // Every device that starts push gets the same single tag. The tag callback is
                    // null and the alias callback ignores its result.
                    JPushInterface.setTags(this, set, null);
                    JPushInterface.setAlias(this, userId, new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {
                        }
                    });
                }
            }
        } else {
            // Same push setup as the older-Huawei path, without the user-id check.
            JPushInterface.setDebugMode(false);
            JPushInterface.init(this);
            Set<String> set = new HashSet<>();
            set.add("garveriaDoctorApp");
            JPushInterface.setTags(this, set, null);
            JPushInterface.setAlias(this, userId, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                }
            });

        }
        // Registered after the push setup, so only activities started from now on are counted.
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
        initDeviceInfo();
    }

    public void setCustomValue(String customValue) {
        this.customValue = customValue;
    }

    Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            Log.debug(this, "[" + activity.getClass().getName() + "]started " + startedCount);
            // startedCount counts activities between onStart and onStop; going from 0 to 1 is the
            // switch to foreground, and onActivityStopped handles 1 to 0.
            if (startedCount == 0) {
                // 切换为前台状态并上报
                foreground = true;
                // The user may have logged in after onCreate read preferences, so a null userId is
                // read again before reporting.
                if (userId == null) {
                    userId = StwPreferences.getInstance(getApplicationContext())
                            .getString(Constants.UserId, null);
                }
                if (userId != null) {
                    // For example, when the count goes from 0 to 1, a foreground report is sent if
                    // a user id is now known.
                    reportAppState(foreground);
                }
            }
            startedCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The count is decremented before the check. For example, with two started activities
            // the first stop leaves 1 and sends no report; the second stop reaches 0 and reports
            // background.
            startedCount--;
            Log.debug(this, "[" + activity.getClass().getName() + "]stopped " + startedCount);
            if (startedCount == 0) {
                // 切换为后台状态并上报
                foreground = false;
                // Same reload as in onActivityStarted, so a login made after startup still gets
                // reported.
                if (userId == null) {
                    userId = StwPreferences
                            .getInstance(getApplicationContext())
                            .getString(Constants.UserId, null);
                }
                if (userId != null) {
                    reportAppState(foreground);
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * @param foreground true 前台 false 后台
     *                   数据上报
     */
    private void reportAppState(boolean foreground) {
        // Without a token no request is made, even when a user id is known.
        if (tokenId == null) {
            Log.debug(this, "tokenId is null");
            return;
        }
        String path;

        // Only the method name in the query changes between the two states; the token is appended
        // to both.
        if (foreground)//表示应用处于前台状态
        {
            path = "module=STW&action=System&method=gotoForeground&token=" + tokenId;
        } else//表示应用处于后台状态
        {
            path = "module=STW&action=System&method=gotoBackground&token=" + tokenId;
        }
        // The body combines the fields gathered in initDeviceInfo with a fixed OS name and the
        // brand, which is read fresh on each report.
        JSONObject parameter = new JSONObject();
        parameter.put("userId", userId);
        parameter.put("deviceId", deviceId);
        parameter.put("deviceType", deviceType);
        parameter.put("deviceName", deviceName);
        parameter.put("osVersion", osVersion);
        parameter.put("positionLatitude", positionLatitude);
        parameter.put("positionLongitude", positionLongitude);
        parameter.put("osName", "Android");
        parameter.put("deviceBrand", DeviceInfoUtil.getBrand());
        // The secret key is passed along with the request. Both callbacks are empty, so the
        // response and any error are discarded and nothing is retried.
        ServiceServletProxy.getDefault().request(path, parameter, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject data) {

            }

            @Override
            public void error(SystemException e) {

            }
        });

    }
}
