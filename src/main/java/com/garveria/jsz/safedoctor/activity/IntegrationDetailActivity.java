/*
 * Shows the signed-in user's score details as a web page inside a WebView. The page URL is built
 * from the user id, secret key and token kept in preferences. Every link is reopened in the same
 * WebView rather than handed to another app. Any page whose certificate check fails is not loaded.
 * onDestroy detaches and destroys the WebView.
 */
package com.garveria.jsz.safedoctor.activity;

import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;

public class IntegrationDetailActivity extends BaseActivity {
    private WebView helath_wb;
    private String url;

    /**
     * initView is empty, so this method looks up the WebView itself; it runs from initData.
     */
    private void init() {
        helath_wb = (WebView) findViewById(R.id.helath_wb);
        WebSettings webSettings = helath_wb.getSettings();
        // Fixing text zoom at 100 percent keeps the page's text size independent of the system
        // font scale.
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // This second call wins over the earlier false, so pinch zoom stays on, while
        // setDisplayZoomControls(false) hides the on-screen zoom buttons.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setAppCacheEnabled(true);
        helath_wb.setVerticalScrollBarEnabled(false);   //滚动条
        helath_wb.setHorizontalScrollBarEnabled(false);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        // The page receives the user id, secret key and token as query parameters; any value
        // missing from preferences is added as the text "null".
        url = "https://app.example/web/mobile/score/doctor/score_detail.jsp?userId=" + StwPreferences.getInstance(this).getString(Constants.UserId, null)
                + "&secretKey=" + secretKey + "&tokenId=" + tokenId;
        helath_wb.loadUrl(url);
        helath_wb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String str) {
                super.onPageFinished(webView, str);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);

            }

            // 证书校验失败时拒绝加载
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            // Returning true after loading the target in this view keeps every link inside this
            // WebView; the pre-API-21 branch reloads the stored score page URL instead.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Uri url = request.getUrl();
                    view.loadUrl(url.toString());
                } else {
                    if (url != null) {
                        view.loadUrl(url);
                    }
                }
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        init();
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public int getBaseView() {
        return R.layout.activity_web_view;
    }

    @Override
    public String getTitleName() {
        return "积分明细";
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is removed from its parent before destroy() and the field is cleared, so a
        // second call skips this block.
        if (helath_wb != null) {
            ViewParent parent = helath_wb.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(helath_wb);
            }
            helath_wb.removeAllViews();
            helath_wb.destroy();
            helath_wb = null;
        }
    }
}
