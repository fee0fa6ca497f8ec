/*
 * Shows a page in a WebView, with the address taken from intent extras and, for some extras,
 * prefixed with a news-server base fetched first. initData configures WebSettings and then calls
 * getNewsServer. Its reply builds uri, may report a read count, installs a WebViewClient and loads
 * the page. If the read-count request later succeeds, addMessageReadCount swaps in a client that
 * reloads uri on every navigation and loads it again, so the uri field is shared between the two
 * callbacks. The toolbar back and the back key both open MessageCenterActivity and finish.
 * onDestroy detaches and destroys the WebView.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class ActivityDetails extends BaseActivity {

    private static final String TAG = ActivityDetails.class.getSimpleName();
    private WebView activity_webView;
    private Bundle mBundle;
    private String uri;
    private String sendType;
    private String newsServer;

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public String getTitleName() {
        return "活动详情";
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_details;
    }

    @Override
    protected void initData() {
        activity_webView = findViewById(R.id.activity_webView);
        /* *
         * WebSettings可以对Webview进行设置，如是否允许js、
         * 设置字体的大小、设置是否允许用户调整字体大小、设置缓存、将访问到的数据储存在本地等。
         * */
        WebSettings settings = activity_webView.getSettings();
        //设置显示比例
        settings.setTextZoom(100);
        //禁用js
        settings.setJavaScriptEnabled(false);
        //于设置WebView要显示的网页是否可以支持缩放
        settings.setBuiltInZoomControls(false);
        // 页面有一个视区，用以呈现页面；还有一个窗口的概念，可以适应视区的宽度，或小或大。
        settings.setLoadWithOverviewMode(true);
        //允许js自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持js
        settings.setJavaScriptEnabled(true);
        //设置支持缩放
        settings.setBuiltInZoomControls(true);
        //页面自适应手机屏幕
        settings.setUseWideViewPort(true);
        ///是否显示缩放按钮
        settings.setDisplayZoomControls(false);
        //启用DOM存储
        settings.setDomStorageEnabled(true);
        // Mixed-content modes exist only from API 21, so older devices keep the WebView default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //启用应用缓存。
        settings.setAppCacheEnabled(true);
        //禁用或启用scroll bars
        activity_webView.setVerticalScrollBarEnabled(false); //垂直方向上禁用
        activity_webView.setHorizontalScrollBarEnabled(false);//水平方向上禁用
        // The server request comes after configuration, so every setting is in place before any
        // page loads.
        getNewsServer();

    }

    private void getNewsServer() {
        ServiceServletProxy.getDefault().request("module=STW&action=System&method=getNewsServer"
                , null, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }

            @Override
            public void success(JSONObject result) {
                if (result != null && !"".equals(result)) {
                    newsServer = result.getString("newsServer");
                    // Without a non-empty newsServer, nothing is loaded and no read count is sent.
                    if (newsServer != null && !"".equals(newsServer)) {
                        try {
                            mBundle = getIntent().getExtras();
                            if (mBundle != null) {
                                uri = mBundle.getString("uri");
                                sendType = mBundle.getString("sendType");
                                // sendType "3" prefixes the server base. For example, newsServer
                                // "S" and extra "a=b" give "S?a=b".
                                if ("3".equals(sendType)) {
                                    uri = newsServer + "?" + uri;
                                }
                                String notificationId = mBundle.getString("notificationId");
                                // The read count is sent asynchronously. Its reply may arrive
                                // after the load below and trigger a second load.
                                if (notificationId != null && !"".equals(notificationId)) {
                                    // notificationId存在 添加消息阅读次数
                                    addMessageReadCount(ActivityDetails.this, notificationId);
                                }
                            }

                            // The uri extra is read again and overwrites the value built above.
                            // The prefix is then added only when the extra starts with "module",
                            // so the page loads here only when that extra is non-empty.
                            if ((getIntent().getStringExtra("uri") != null) && (!getIntent().getStringExtra("uri").equals(""))) {

                                uri = getIntent().getStringExtra("uri");
                                if (uri.startsWith("module")) {
                                    uri = newsServer + "?" + uri;
                                }


                                //如果http或https开头  直接加载
                                activity_webView.setWebViewClient(new WebViewClient() {


                                    // This overload exists from API 21. http and https links stay
                                    // in the WebView by returning false. Any other scheme is
                                    // handed to an ACTION_VIEW intent, and failures to start it
                                    // are ignored.
                                    @Override
                                    @RequiresApi(api = 21)
                                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                                        String url = request.getUrl().toString();
                                        if (url.startsWith("http:") || url.startsWith("https:")) {
                                            return false;
                                        } else {
                                            try {
                                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse(url));
                                                startActivity(intent);
                                            } catch (Exception e) {

                                            }
                                            // true is returned even when no activity could handle
                                            // the link, so the WebView never tries to load it.
                                            return true;
                                        }
                                    }

                                    // Every SSL error cancels the load instead of continuing.
                                    @Override
                                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                                        handler.cancel();

                                    }

                                });
                                //加载uri链接
                                activity_webView.loadUrl(uri);
                            }
                        } catch (Exception e) {
                            // Any exception while reading extras or loading is only printed, which
                            // leaves the WebView blank.
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * 添加消息阅读次数
     */
    public void addMessageReadCount(Context context, String msgId) {
        // All three values come from StwPreferences and may be null. The token goes into the query
        // string, the secret is passed as the request's access value, and userId is sent as
        // acceptId.
        String accessPass = StwPreferences.getInstance(context).getString(Constants.SecretKey, null);
        String token = StwPreferences.getInstance(context).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(context).getString(Constants.UserId, null);

        String base = "module=STW&action=MsgPush&method=addMessageReadCount&token=" + token;

        JSONObject paramMap = new JSONObject();
        paramMap.put("msgId", msgId);
        paramMap.put("acceptId", userId);

        ServiceServletProxy.getDefault().request(base, paramMap, accessPass, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject result) {
                // The reload happens only when the reply's result is the string "true", uri is
                // non-empty and the WebView has not been destroyed.
                if (result != null && result.size() != 0) {
                    if ("true".equals(result.getString("result"))) {
                        if ((uri != null) && (!"".equals(uri)) && activity_webView != null) {
                            //所有跳转都重新加载uri
                            activity_webView.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                                    activity_webView.loadUrl(uri);
                                    return true;
                                }

                                @Override
                                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                                    handler.cancel();

                                }

                            });
                            //加载uri链接
                            activity_webView.loadUrl(uri);
                        }
                    }
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activity_webView != null) {
            // The WebView is removed from its parent before destroy so the view tree stops
            // referencing it.
            ViewParent parent = activity_webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(activity_webView);
            }
            activity_webView.removeAllViews();
            activity_webView.destroy();
            // Nulling the field makes the null check in addMessageReadCount skip replies that
            // arrive after destruction.
            activity_webView = null;
        }
    }


    @Override
    public void initView(View view) {
    }

    @Override
    public void setBackTopOnlickListnter() {
        startActivity(new Intent(ActivityDetails.this, MessageCenterActivity.class));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super runs first for every key. For the back key its result is ignored and the event is
        // reported as handled after switching screens.
        boolean handled = super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(ActivityDetails.this, MessageCenterActivity.class));
            finish();
            return true;
        }
        return handled;
    }

}
