/*
 * Shows an ad page from the contentUrl extra in a WebView, with the name extra as the screen
 * title. onCreate sets up the title bar, finds the WebView, and then init attaches a
 * ShopJsInterface bridge, a WebViewClient and JavaScript-enabled settings before loading the URL.
 * Back steps through the WebView history first and closes the screen only when there is no earlier
 * page. onDestroy detaches the WebView and destroys it.
 */
package com.garveria.jsz.safedoctor.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.JsInterface.ShopJsInterface;
import com.garveria.jsz.safedoctor.R;

/**
 * 首页广告详情
 */
public class IndexFragmentAdsDetailActivity extends AppCompatActivity {

    private ImageView iv_title_bar_left;
    private TextView tv_title_bar_text;
    private TextView tv_title_bar_right;
    private WebView advertise_WebView;

    private String contentUrl;
    private String name;
    WebSettings mWebSettings;

    @Override
    public void onBackPressed() {
        // Back steps through the page history. The title bar's left button instead finishes the
        // activity at once and skips that history.
        if (advertise_WebView.canGoBack()) {
            advertise_WebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Needs advertise_WebView from initView, so onCreate calls initView first. When contentUrl is
     * null nothing is loaded and the page stays blank.
     */
    private void init() {
        ShopJsInterface agentWeb = new ShopJsInterface(advertise_WebView, this);
        advertise_WebView.addJavascriptInterface(agentWeb, "ShopJsInterface");
        // With any WebViewClient set, links open inside this WebView. This override only defers to
        // the default, which returns false, so each link loads here.
        advertise_WebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        mWebSettings = advertise_WebView.getSettings();
        mWebSettings.setSupportZoom(true);
        // The bridge was added before JavaScript was enabled; both are in place before loadUrl, so
        // the first page can use ShopJsInterface.
        mWebSettings.setJavaScriptEnabled(true);//设置WebView属性，能够执行Javascript脚本
        if (contentUrl != null) {
            advertise_WebView.loadUrl(contentUrl);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_fragment_ads_detail);
        contentUrl = getIntent().getStringExtra("contentUrl");
        name = getIntent().getStringExtra("name");
        initTitleBar();
        initView();
        init();
    }

    private void initTitleBar() {
        iv_title_bar_left = findViewById(R.id.iv_title_bar_left);
        iv_title_bar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_title_bar_text = findViewById(R.id.tv_title_bar_text);
        // Without a name extra, the title keeps whatever text the layout gives it.
        if (name != null) {
            tv_title_bar_text.setText(name);
        }

        tv_title_bar_right = findViewById(R.id.tv_title_bar_right);
        tv_title_bar_right.setText("");
        tv_title_bar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    private void initView() {
        advertise_WebView = findViewById(R.id.advertise_WebView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the WebView from its parent before destroy detaches it from the layout that
        // still holds it.
        if (advertise_WebView != null) {
            ViewParent parent = advertise_WebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(advertise_WebView);
            }
            advertise_WebView.removeAllViews();
            advertise_WebView.destroy();
            advertise_WebView = null;
        }
    }

}
