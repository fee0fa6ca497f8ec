/*
 * Shows a patient's measurement data by loading a server page into a WebView, keyed by the patient
 * id and the stored session credentials. initView must find the WebView first, because initData
 * uses it at once. initData calls getLastHealthRecord, which installs the WebViewClient and starts
 * the load, and only then adjusts WebSettings on the same view.
 */
package com.garveria.jsz.safedoctor.activity;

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
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;

public class PictureCLWebActivity extends BaseActivity {
    private static final String TAG = RecordIndexActivity.class.getSimpleName();
    private WebView wv_webview;
    private String newsUri;
    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    protected void initData() {
        // The "patient" extra is used as the patient id. A missing extra puts the text "null" into
        // the page URL.
        getLastHealthRecord(getIntent().getStringExtra("patient"));
        WebSettings settings =wv_webview.getSettings();
        settings.setTextZoom(100);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);//将图片调整到适合屏幕的大小

    }

    @Override
    public int getBaseView() {
        return R.layout.activity_record_index;
    }

    @Override
    public void initView(View view) {
        wv_webview=view.findViewById(R.id.wv_webview);
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    private void getLastHealthRecord(String patientId1) {
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId=StwPreferences.getInstance(this).getString("tokenId",null);
        JSONObject args =new JSONObject();
        args.put("patientId",patientId1);
        wv_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so the page does not render at all
                // instead of showing with a warning.
                handler.cancel();
            }
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Links tapped inside the page load in this same WebView, not in an external
                // browser. This overload exists only from API 21, so older devices keep the
                // default link handling.
                wv_webview.loadUrl(request.getUrl().toString());
                return true;
            }
        });
        // The credentials are read under the literal keys "secretKey" and "tokenId". A missing one
        // becomes the text "null", and no part of the query is URL-encoded.
        newsUri="https://app.health-records.example/web/mobile/measure/measuredata.jsp?patientId="+patientId1+"&secretKey="+secretKey+"&tokenId="+tokenId;
        wv_webview.loadUrl(newsUri);
    }
    @Override
    public String getTitleName() {
        return "测量指标";
    }
}
