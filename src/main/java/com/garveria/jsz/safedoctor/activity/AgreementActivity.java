/*
 * Shows the doctor registration agreement page in a WebView with zoom and JavaScript enabled. The
 * second WebViewClient replaces the plain one set earlier; it cancels loads that hit an SSL error
 * and answers every navigation request by reloading the agreement URL, so links never leave that
 * page.
 */
package com.garveria.jsz.safedoctor.activity;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BaseActivity;

public class AgreementActivity extends BaseActivity{

    WebView mWebView;
    WebSettings mWebSettings;
    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_agreement;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public String getTitleName() {
        return "服务协议";
    }

    @Override
    protected void initData() {
        mWebView = findViewById(R.id.webView);
        mWebSettings = mWebView.getSettings();
        mWebSettings.setSupportZoom(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);//set mobile js can work
        String url = "https://app.provider.example/stw-web/web?module=STW&action=Agreement&method=showUserRegisterAgreement&agreementCode=doctor_register_agreement";
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling rejects the page when the certificate check fails, rather than
                // loading it anyway.
                handler.cancel();
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true tells the WebView the request was handled here, so the clicked
                // target itself is never loaded.
                mWebView.loadUrl("https://app.provider.example/stw-web/web?module=STW&action=Agreement&method=showUserRegisterAgreement&agreementCode=doctor_register_agreement");
                return true;
            }
        });
        mWebView.loadUrl(url);
    }


}
