/*
 * Shows a web page in a WebView with JavaScript enabled, taking the title and URL from intent
 * extras.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 健康宣教网页：打开 "Post_helathUrl"，没有时打开 "newsUri"，标题取 "title"。
 */
public class HelathWebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String title = getIntent().getStringExtra("title");
        setTitle(TextUtils.isEmpty(title) ? "健康宣教" : title);
        String url = getIntent().getStringExtra("Post_helathUrl");
        // An empty "Post_helathUrl" also counts as missing and falls back to "newsUri".
        if (TextUtils.isEmpty(url)) {
            url = getIntent().getStringExtra("newsUri");
        }
        // When neither extra is set, the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
