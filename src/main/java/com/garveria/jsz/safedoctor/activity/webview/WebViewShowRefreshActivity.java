/*
 * Reloads the inherited webView in onRestart, after super.onRestart, whenever the activity
 * restarts.
 */
package com.garveria.jsz.safedoctor.activity.webview;

/**
 * 显示 Intent 中 "url" 的网页；从其他页面回到此页时重新加载，显示最新内容
 */
public class WebViewShowRefreshActivity extends NoTabWEBActivity {

    @Override
    protected void onRestart() {
        super.onRestart();
        webView.reload();
    }
}
