/*
 * Lets a page in a WebView ask the app to send one patient a notification with a fixed reminder
 * text about completing their health record, or to close the hosting screen. javaFunction moves to
 * the main thread and calls sendArchiveReminder. That method reads the stored secret key, token
 * and logged-in user id, posts a notification request through ServiceServletProxy and shows a
 * toast with the outcome. The patient id is fixed in the constructor, so each bridge instance
 * targets one patient.
 */
package com.garveria.jsz.safedoctor.JsInterface;

import android.app.Activity;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class ArchiveReminderBridge {

    private Activity activity;
    private WebView webView;
    private String patientUserId;

    public ArchiveReminderBridge(Activity activity, String patientUserId, WebView webView) {
        this.activity = activity;
        this.patientUserId = patientUserId;
        this.webView = webView;
    }
    /**
     * Builds the request from stored credentials; a missing preference is null and goes into the
     * query or payload as is. The token travels in the query string, while the payload carries the
     * target patient id and the logged-in user id.
     */
    private void sendArchiveReminder() {
        String secretKey = StwPreferences.getInstance(activity).getString(Constants.SecretKey, null);
        String tokenID = StwPreferences.getInstance(activity).getString(Constants.TokenId, null);
        String login_userId = StwPreferences.getInstance(activity).getString("userId", null);
        String method = "module=STW&action=UserNotification&method=sendUserNotification"+"&token="+ tokenID;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("patientUserId",patientUserId);
        jsonObject.put("userId",login_userId);
        jsonObject.put("title","");
        jsonObject.put("content","请补充完善您的健康档案！");
        jsonObject.put("sendMsgType","2");

        ServiceServletProxy.getDefault().request(method, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void success(JSONObject stringJSONObject) {
                //处理返回值
                if (stringJSONObject == null || "".equals(stringJSONObject)) {
                    return;
                }else {
                    // Only the exact states "success" and "error" produce a toast; any other or
                    // missing state is ignored without feedback.
                    String state = stringJSONObject.getString("state");
                    if ("success".equals(state)){
                        Toast.makeText(activity,"发送成功！",Toast.LENGTH_SHORT).show();
                    } else if ("error".equals(state)){
                        Toast.makeText(activity,"发送失败！",Toast.LENGTH_SHORT).show();

                    }
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                try{
                    String errorMessage = e.toString();
                    // Shows the third colon-separated part of the exception text, e.g. "A: B: C"
                    // shows " C". If the text has fewer than three parts, the index throws and the
                    // catch below drops the toast.
                    Toast.makeText(activity, errorMessage.split(":")[2],Toast.LENGTH_SHORT).show();
                } catch (Exception ex){
                    // 错误信息格式不符时不提示
                }
            }
        });
    }

    @JavascriptInterface
    public void javaFunction() {
        // JavaScript interface methods are invoked on a WebView background thread, so the request
        // and its toasts are posted to the main looper.
        new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sendArchiveReminder();
            }
        });
    }
    @JavascriptInterface
    public void javaFunction2() {
        // Closes the hosting activity, which also ends the page that made the call.
        activity.finish(); // 结束当前界面
    }
}
