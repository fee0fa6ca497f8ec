/*
 * Exposes three actions to a WebView page: open the sign-in screen, open the bind-service-number
 * screen, or open the doctor's business card page after the server confirms that the logged-in
 * account is enabled. Each JavaScript entry point posts its work to the main looper before
 * touching the activity. openBusinessCard shares the isRequesting flag with its callback. The flag
 * is set before the request and cleared on every success and error path, so taps made while a
 * check is in flight are dropped.
 */
package com.garveria.jsz.safedoctor.JsInterface;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.activity.BindServiceNumberActivity;
import com.garveria.jsz.safedoctor.activity.SignInActivity;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class BusinessCardBridge {
    private Activity activity;

    public BusinessCardBridge(WebView webView,Activity activity) {
        this.webView = webView;
        this.activity = activity;

    }
    private void showAccountDisabledToast() {
        Toast.makeText(activity, "该账户未启用！", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reached from JavaScript only through javaFunction2, which runs it on the main looper; a
     * second call while isRequesting is true returns with no toast or navigation.
     */
    public void openBusinessCard() {
        // 检查并防止重复请求逻辑
        if (isRequesting) {
            return; // 如果正在请求中，则直接返回，防止进入界面
        }
        isRequesting = true; // 标记请求开始

        // Each stored value that is missing is null, and string concatenation turns it into the
        // text "null" in both the query and the card address.
        String secretKey = StwPreferences.getInstance(activity).getString(Constants.SecretKey, null);
        String tokenID = StwPreferences.getInstance(activity).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(activity).getString(Constants.UserId, null);
        String method = "module=STW&action=User&method=getUserEnabled&token=" + tokenID;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);

        ServiceServletProxy.getDefault().request(method, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void success(JSONObject stringJSONObject) {
                // An absent or empty reply is treated the same as a disabled account.
                if (stringJSONObject == null || stringJSONObject.size() == 0) {
                    isRequesting = false; // 重置标志位
                    showAccountDisabledToast(); // 显示提示信息
                    return;
                }
                String enabled = stringJSONObject.getString("enabled");
                // Only the exact string "1" opens the card. For example, enabled="1" starts
                // NoTabWEBActivity, while "0", any other value, or a missing field shows the
                // disabled-account toast.
                if (enabled != null) {
                    if (enabled.equals("1")) {
                        Intent intent = new Intent(activity, NoTabWEBActivity.class);
                        String userTypeCode = StwPreferences.getInstance(activity).getString(Constants.UserType, null);
                        // The card page receives the token, secret key, user id and stored user
                        // type as query parameters through the "url" extra that NoTabWEBActivity
                        // reads.
                        intent.putExtra("url", "https://app.clinic-portal.example/portal-web/mobile/doctor_personal/myBusinessCard.html?tokenId=" + tokenID + "&secretKey=" + secretKey + "&userId=" + userId + "&userTypeCode=" + userTypeCode);
                        activity.startActivity(intent);
                        isRequesting = false; // 重置标志位
                    } else {
                        showAccountDisabledToast(); // 显示提示信息
                        isRequesting = false; // 重置标志位
                    }
                } else {
                    showAccountDisabledToast(); // 显示提示信息
                    isRequesting = false; // 重置标志位
                }
            }

            @Override
            public void error(SystemException e) {
                // Errors are only logged and no toast is shown, but the flag is cleared so the
                // next tap can retry.
                isRequesting = false; // 确保错误时也重置标志位
                Log.error(this, e);
            }
        });
    }

    private WebView webView;
    /**
     * Package-private guard against overlapping enable checks; it is true from the start of a
     * request until its callback finishes.
     */
    boolean isRequesting = false;

    /**
     * Opens the sign-in screen; nothing is returned to the page.
     */
    @JavascriptInterface
    public void javaFunction() {
        //切换到主线程执行
        new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, SignInActivity.class);
                activity.startActivity(intent);
            }
        });

    }
    @JavascriptInterface
    public void javaFunction2() {
        new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                openBusinessCard();
            }
        });
    }
    @JavascriptInterface
    public void startBindService() {
        new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // 在主线程中启动 绑定服务号页面
                Intent intent = new Intent(activity, BindServiceNumberActivity.class);
                activity.startActivity(intent);
            }
        });
    }
}
