/*
 * Shows a patient's diet record in a WebView, with a custom header that has a back image. It
 * extends AppCompatActivity directly, so onCreate sets the layout and then calls initView and
 * initData in that order. getLastHealthRecord sets the client and loads a server page built from
 * the patient id and stored credentials.
 */
package com.garveria.jsz.safedoctor.activity;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.StwPreferences;

public class PictureYSWebActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView history_image_back;
    private ImageView yinshiqingdan_image;
    private static final String TAG = RecordIndexActivity.class.getSimpleName();
    private WebView wv_webview;
    private String newsUri;
    /**
     * Not an override here; it runs only because onCreate calls it after initView has assigned
     * wv_webview.
     */
    protected void initData() {
        getLastHealthRecord(getIntent().getStringExtra("patient"));
        WebSettings settings =wv_webview.getSettings();
        settings.setTextZoom(100);
        settings.setJavaScriptEnabled(true);//js
        settings.setUseWideViewPort(true);//将图片调整到适合屏幕的大小
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);//将图片调整到适合屏幕的大小

    }
    /**
     * Both header images get this activity as their click listener, and onClick decides what each
     * does.
     */
    public void initView() {
        history_image_back=findViewById(R.id.history_image_back);
        yinshiqingdan_image=findViewById(R.id.yinshiqingdan_image);
        wv_webview=findViewById(R.id.wv_webview);
        history_image_back.setOnClickListener(this);
        yinshiqingdan_image.setOnClickListener(this);
    }
    private void getLastHealthRecord(String patientId1) {
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId=StwPreferences.getInstance(this).getString("tokenId",null);
        JSONObject args =new JSONObject();
        args.put("patientId",patientId1);
        // Certificate errors cancel the load. On API 21 and above, every link the page requests is
        // loaded back into this WebView.
        wv_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                wv_webview.loadUrl(request.getUrl().toString());
                return true;
            }
        });
        // The diet page receives the patient id, secretKey and tokenId unencoded in the query.
        // Missing preferences give the text "null".
        newsUri="https://app.health-records.example/web/mobile/diet/diet-view.jsp?patientId="+patientId1+"&secretKey="+secretKey+"&tokenId="+tokenId;
        wv_webview.loadUrl(newsUri);
    }

    @Override
    public void onClick(View v) {
        // Only history_image_back has a case; it finishes the activity. Other views fall through
        // with no action.
        switch (v.getId())
        {
            case R.id.history_image_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initView, or findViewById returns null for the header
        // and the WebView.
        setContentView(R.layout.activity_picture_ys_web);
        initView();
        initData();
    }
}
