/*
 * Shows a patient's health record page in a WebView, choosing the page from the result of a
 * getLastHealthRecord request. The BaseActivity hooks supply the layout and title and hide the
 * save action. initData then sends the request, registers an ArchiveReminderBridge under the
 * JavaScript name RecordIndexReminderJsInterface and configures the WebView that initView stored.
 * The request callback installs a WebViewClient and loads either the record page or the no-data
 * page, both carrying secretKey and tokenId in the query string. Each navigation the page starts
 * is routed through openRecordUrl, which keeps https links on app.health.example inside the
 * WebView and hands any other link to the system.
 */
package com.garveria.jsz.safedoctor.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.JsInterface.ArchiveReminderBridge;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class RecordIndexActivity extends BaseActivity {
    private WebView wv_webview;

    private static final String TAG = "RecordIndexActivity";

    @Override
    public int getBaseView() {
        return R.layout.activity_record_index;
    }

    @Override
    public void initView(View view) {
        wv_webview= (WebView)view.findViewById(R.id.wv_webview);
    }

    @Override
    public String getTitleName() {
        return "档案首页";
    }

    /**
     * No save label and, below, no save action for this screen.
     */
    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    /**
     * Holds the last page address built by the request callback.
     */
    private String newsUri;

    //对应js的 interfaces
    private ArchiveReminderBridge mRecordIndexReminderJsInterface;

    /**
     * Passed to the JavaScript bridge together with the WebView.
     */
    private String patientUserId;

    /**
     * 初始化数据、并通知更新。
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        // initData reads wv_webview, so it needs initView to have assigned it first.
        String patientId=getIntent().getStringExtra("patient");//患者ID
        patientUserId = getIntent().getStringExtra("patientUserId");//患者user
        // Only the request is sent here; nothing is loaded until its callback picks a page.
        getLastHealthRecord(patientId);
        mRecordIndexReminderJsInterface = new ArchiveReminderBridge(this,patientUserId,wv_webview);
        wv_webview.addJavascriptInterface(mRecordIndexReminderJsInterface, "RecordIndexReminderJsInterface");//加入接口
        WebSettings settings = wv_webview.getSettings();
        // Fixes text zoom at 100 percent.
        settings.setTextZoom(100);
        settings.setJavaScriptEnabled(true);
        //将图片调整到适合webView的大小
        settings.setUseWideViewPort(true);
        // 缩放至屏幕的大小
        settings.setLoadWithOverviewMode(true);
        // 设置出现缩放工具
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
    }

    private void openRecordUrl(Uri uri) {
        // The scheme and host are both compared without regard to case; a match is loaded in place
        // and the method returns.
        if (uri != null && "https".equalsIgnoreCase(uri.getScheme())
                && "app.health.example".equalsIgnoreCase(uri.getHost())) {
            wv_webview.loadUrl(uri.toString());
            return;
        }
        try {
            // Any other address is offered to the system as ACTION_VIEW; if no app can handle it,
            // the error is only logged.
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Log.error(this, e);
        }
    }

    /**
     * 档案首页
     * @param patientId
     */
    private void getLastHealthRecord(String patientId) {
        // Both values are final so the callback below can put them into the page address.
        final String secretKey = StwPreferences.getInstance(this)
                .getString("secretKey", null);
        final String tokenId = StwPreferences.getInstance(this)
                .getString("tokenId", null);

        JSONObject parameters = new JSONObject();
        parameters.put("patientId", patientId);
        StringBuffer methodUrl = new StringBuffer();
        methodUrl.append("module=STW");
        methodUrl.append("&action=HealthRecord");
        methodUrl.append("&method=getLastHealthRecord");
        methodUrl.append("&token=" + tokenId);
        String url = methodUrl.toString();
        ServiceServletProxy.getDefault().request(url, parameters,
                secretKey, new ServiceServletProxy.Callback<JSONObject>() {

                    @Override
                    public void success(JSONObject result) {


                        if (result!=null&&result.size()>0) {
                            // The patientId in the address comes from the result, not from the
                            // value that was sent.
                            newsUri ="https://app.health.example/stw-web/mobile/health_records/health_records.jsp?patientId="+result.getString("patientId")+"&secretKey="+secretKey+"&tokenId="+tokenId;
                            // Any certificate error cancels the load, and every navigation goes
                            // through openRecordUrl.
                            wv_webview.setWebViewClient(new WebViewClient(){
                                @Override
                                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                                    //证书错误时取消加载
                                    handler.cancel();

                                }

                                @Override
                                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                                    openRecordUrl(request.getUrl());
                                    // Returning true keeps the WebView from loading the address
                                    // itself; openRecordUrl loads it explicitly only for the
                                    // allowed host.
                                    return true;
                                }
                            });
                            newsUri ="https://app.health.example/stw-web/mobile/health_records/health_records.jsp?patientId="+result.getString("patientId")+"&secretKey="+secretKey+"&tokenId="+tokenId;
                            wv_webview.loadUrl(newsUri);
                        } else {
                            // A null result gives a null id, which string concatenation writes
                            // into the address as the text "null".
                            String resultPatientId = result != null ? result.getString("patientId") : null;
                            newsUri ="https://app.health.example/stw-web/mobile/health_records/health_records_nodata.jsp?patientId="+resultPatientId+"&secretKey="+secretKey+"&tokenId="+tokenId;
                            // The no-data page gets the same certificate and navigation handling
                            // as the record page.
                            wv_webview.setWebViewClient(new WebViewClient(){

                                @Override
                                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                                    //证书错误时取消加载
                                    handler.cancel();

                                }

                                @Override
                                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                                    openRecordUrl(request.getUrl());
                                    return true;
                                }
                            });
                            wv_webview.loadUrl(newsUri);
                        }
                    }

                    @Override
                    public void error(SystemException exception) {
                        // A failed request is only logged, and the WebView stays empty.
                        Log.error(this, exception);
                    }
                });
    }
}
