/*
 * Reports a user behaviour event to the server and does not wait for the outcome. Both methods
 * read the token, secret key and user id from shared preferences and build the same recordBehaivor
 * request. They then post it asynchronously and differ only in the proxy that sends it,
 * ServiceServletProxy or ServiceServletProxyNew. Neither returns anything or throws on failure:
 * errors are only logged and any reply is dropped.
 */
package com.netease.nim.uikit.business.session.helper;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.ServiceServletProxyNew;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.evvinix.common.SystemException;

public class BehavioralRecordUtil {

    public static void recordBehaivor(final Context context, final String behaviorId) {
        final String tokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        String doctorUserId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);
        // The token travels in the method query string, while the secret key is handed to the
        // proxy separately.
        String method = "module=STW&action=System&method=recordBehaivor&token=" + tokenId;
        JSONObject params = new JSONObject();
        // The user id is sent only when a token is stored, so without one the event still goes out
        // with device id, IP and behaviour id alone.
        if (!TextUtils.isEmpty(tokenId)) {
            params.put("doctorUserId", doctorUserId);
        }
        params.put("deviceId", Constants.getMdeviceId());
        params.put("clientIp", Constants.getMip());
        params.put("clientType", "2");
        params.put("behaviorId", behaviorId);
        params.put("appCode", "3");
        ServiceServletProxy.getDefault().request(method, params, secretKey, new ServiceServletProxy.Callback<JSONObject>(){
            @Override
            public void success(JSONObject ex) {
                // Nothing in the reply is used; a null reply returns early and any other reply is
                // dropped as well.
                if (ex == null) {
                    return;
                }
            }

            @Override
            public void error(SystemException ex) {
                // Failures are logged and swallowed, so the caller never learns whether the event
                // was recorded.
                Log.error(this, ex);
            }
        });
    }

    /**
     * Same request and parameters as recordBehaivor, sent through ServiceServletProxyNew instead;
     * the two field lists must be kept in step.
     */
    public static void recordHDBehaivor(final Context context, final String behaviorId) {
        final String tokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        String doctorUserId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);
        String method = "module=STW&action=System&method=recordBehaivor&token=" + tokenId;
        JSONObject params = new JSONObject();
        if (!TextUtils.isEmpty(tokenId)) {
            params.put("doctorUserId", doctorUserId);
        }
        params.put("deviceId", Constants.getMdeviceId());
        params.put("clientIp", Constants.getMip());
        params.put("clientType", "2");
        params.put("behaviorId", behaviorId);
        params.put("appCode", "3");
        ServiceServletProxyNew.getDefault().request(method, params, secretKey, new ServiceServletProxyNew.Callback<JSONObject>(){
            @Override
            public void success(JSONObject ex) {
                if (ex == null) {
                    return;
                }
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });
    }
}
