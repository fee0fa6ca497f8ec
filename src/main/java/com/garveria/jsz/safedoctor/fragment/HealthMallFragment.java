/*
 * Hosts the mall web page in a fragment: onCreateView enables JavaScript, keeps navigation inside
 * the view, attaches the JavaScript bridge and loads the page with session values in its query.
 * goBack lets the host send the back key to the page history first.
 */
package com.garveria.jsz.safedoctor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garveria.jsz.safedoctor.JsInterface.ShopJsInterface;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;

/**
 * 健康商城：商城网页（带 ShopJsInterface），主界面的商城标签和 MallActivity 共用
 */
public class HealthMallFragment extends Fragment {
    public static final String MALL_URL = "https://app.example/stw-web/mobile/mall/mallIndex/mallIndex.jsp";

    private WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_mall, container, false);
        mWebView = (WebView) view.findViewById(R.id.mall_WebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        // Added before loadUrl, because a JavaScript interface is only injected into pages loaded
        // after it is added.
        mWebView.addJavascriptInterface(new ShopJsInterface(mWebView, getActivity()), "ShopJsInterface");
        mWebView.loadUrl(MALL_URL + "?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey
                + "&userId=" + MyApplication.userId + "&pageFrom=doctor&type=1");
        return view;
    }

    /**
     * 网页能后退时后退一页并返回 true
     */
    public boolean goBack() {
        // Before onCreateView runs, mWebView is null, so this returns false and the host handles
        // back itself.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }
}
