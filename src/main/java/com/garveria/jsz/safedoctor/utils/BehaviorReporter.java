/*
 * Sends behavior records to the server and does not wait for the result. Each of the three static
 * methods reads the token, secret key and user id from a preferences store and puts the token into
 * the servlet path. It then builds a JSON body of device, client and behavior fields and hands it
 * to ServiceServletProxy with the secret key. The callbacks ignore any response and only log
 * errors, so callers get nothing back and need no call order. The methods differ in which
 * preferences store they read, the appCode value, and whether stwUserId is also sent.
 */
package com.garveria.jsz.safedoctor.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.evvinix.common.SystemException;

public class BehaviorReporter {

    public static void recordBehavior(final Context context, final String behaviorId) {
        // Any of these three values is null when nothing is stored, and string concatenation then
        // writes a missing token into the path as the text null.
        String token = StwPreferences.getInstance(context).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(context).getString(Constants.SecretKey, null);
        String userId = StwPreferences.getInstance(context).getString(Constants.UserId, null);
        String servletPath = "module=STW&action=System&method=recordBehaivor&token=" + token;
        JSONObject requestValue = new JSONObject();
        // The user id is sent only when the token is non-empty; the id itself is not checked and
        // may still be null.
        if (!TextUtils.isEmpty(token)) {
            requestValue.put("doctorUserId", userId);
        }
        requestValue.put("deviceId", Constants.getMdeviceId());
        requestValue.put("clientIp", Constants.getMip());
        requestValue.put("clientType", "2");
        requestValue.put("behaviorId", behaviorId);
        // appCode is fixed at 3 here, while recordBehaviorWithAppCode takes it from the caller and
        // recordBehaviorForUser uses 5.
        requestValue.put("appCode", "3");
        // The request goes through the proxy's callback, so this method returns before any reply
        // arrives.
        ServiceServletProxy.getDefault().request(servletPath, requestValue, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject responseValue) {
                if (null == responseValue) {
                    return;
                }
            }

            @Override
            public void error(SystemException exception) {
                // A failure is only logged, so a lost record is neither retried nor reported to
                // the caller.
                Log.error(this, exception);
            }
        });
    }

    /**
     * Builds and sends the same request as recordBehavior, except that appCode is passed through
     * exactly as the caller gives it.
     */
    public static void recordBehaviorWithAppCode(final Context context, final String behaviorId, String appCode) {
        String token = StwPreferences.getInstance(context).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(context).getString(Constants.SecretKey, null);
        String userId = StwPreferences.getInstance(context).getString(Constants.UserId, null);
        String servletPath = "module=STW&action=System&method=recordBehaivor&token=" + token;
        JSONObject requestValue = new JSONObject();
        if (!TextUtils.isEmpty(token)) {
            requestValue.put("doctorUserId", userId);
        }
        requestValue.put("deviceId", Constants.getMdeviceId());
        requestValue.put("clientIp", Constants.getMip());
        requestValue.put("clientType", "2");
        requestValue.put("behaviorId", behaviorId);
        requestValue.put("appCode", appCode);
        ServiceServletProxy.getDefault().request(servletPath, requestValue, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject responseValue) {
                if (null == responseValue) {
                    return;
                }
            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
            }
        });
    }

    public static void recordBehaviorForUser(final Context context, final String behaviorId) {
        // Unlike the two methods above, these values come from SharedPreferencesUtil rather than
        // StwPreferences.
        String token = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        String userId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);
        String servletPath = "module=STW&action=System&method=recordBehaivor&token=" + token;
        JSONObject requestValue = new JSONObject();
        if (!TextUtils.isEmpty(token)) {
            // When there is a token, the same user id goes out under both stwUserId and
            // doctorUserId.
            requestValue.put("stwUserId", userId);
            requestValue.put("doctorUserId", userId);
        }
        requestValue.put("deviceId", Constants.getMdeviceId());
        requestValue.put("clientIp", Constants.getMip());
        requestValue.put("clientType", "2");
        requestValue.put("behaviorId", behaviorId);
        requestValue.put("appCode", "5");
        ServiceServletProxy.getDefault().request(servletPath, requestValue, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject responseValue) {
                if (null == responseValue) {
                    return;
                }
            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
            }
        });
    }

}
