/*
 * Base class for the hemodialysis web tabs. Each subclass names a page path, and getPageUrl joins
 * the center base URL, that path and the login values of the doctor and the center. onCreateView
 * enables JavaScript and DOM storage, attaches the JavaScript bridge and loads that URL. Because
 * onCreateView calls getPageUrl, a subclass can override it to append parameters.
 */
package com.garveria.jsz.safedoctor.fragment.HemodialysisFragment;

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
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;

/**
 * 血透中心网页标签（中心概览、病区监控、血透患者、临床信息）：页面带医生和血透中心的登录信息，
 * 网页里的跳转走 ShopJsInterface
 */
public abstract class HdWebFragment extends Fragment {
    protected WebView mWebView;

    /** 血透中心站点下的页面路径，如 /mobile/hemodialysisCenter/overview/overview.html */
    protected abstract String getPagePath();

    protected String getPageUrl() {
        // Read from preferences on every call; if nothing is stored, string concatenation puts the
        // text null into the URL.
        String hdSecretKey = StwPreferences.getInstance(getContext()).getString(Constants.HDSSecretKey, null);
        String hdToken = StwPreferences.getInstance(getContext()).getString(Constants.HDSToken, null);
        return Constants.Hemodialysis_Center_Web_URL + getPagePath() + "?&tokenId=" + MyApplication.tokenId
                + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId
                + "&userId=" + MyApplication.userId + "&hdToken=" + hdToken + "&hdSecretKey=" + hdSecretKey
                + "&hdIp=" + Constants.getHdIp() + "&hdPort=" + Constants.getHdPort();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hd_web, container, false);
        mWebView = (WebView) view.findViewById(R.id.wv_hd);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        mWebView.setWebViewClient(new WebViewClient());
        // Must come before loadUrl, since the interface object is only injected into pages loaded
        // afterwards.
        mWebView.addJavascriptInterface(new ShopJsInterface(mWebView, getActivity()), "ShopJsInterface");
        mWebView.loadUrl(getPageUrl());
        return view;
    }
}
