/*
 * Shows a medicine's package insert page in a WebView, loading the URL passed in the
 * "getPackageInsertUri" extra with a tokenId parameter appended. The base class calls
 * initView(View), which sets up the WebView, and onDestroy tears it down.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BaseActivity;

public class MedicineDirectionDetailActivity extends BaseActivity {

    private WebView wv_webview;

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public String getTitleName() {
        return "药品说明书";
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    protected void initData() {

    }

    @Override
    public int getBaseView() {
        return R.layout.activity_medicine_direction_detail;
    }

    @Override
    public void initView(View view) {

        initView();
    }

    @Override
    protected void onDestroy() {
        // Detaching the WebView from its parent before destroy releases it from the layout, and
        // nulling the field stops later code from using a destroyed view.
        super.onDestroy();
        if (wv_webview != null) {
            ViewParent parent = wv_webview.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(wv_webview);
            }
            wv_webview.removeAllViews();
            wv_webview.destroy();
            wv_webview = null;
        }
    }

    private void initView () {

        Intent intent = getIntent();
        String getPackageInsertUri = intent.getStringExtra("getPackageInsertUri");
        // The caller sends "server?path", so "&" adds tokenId as one more query parameter.
        String packageInsertUri = getPackageInsertUri + "&tokenId=YOUR_TOKEN_ID";

        wv_webview = findViewById(R.id.wv_webview);

        WebSettings webSettings = wv_webview.getSettings();
        webSettings.setTextZoom(100);
        // JavaScript is off; the wide viewport with overview mode fits the page to the screen
        // width.
        webSettings.setJavaScriptEnabled(false);
        // 支持 viewport 元标签
        webSettings.setUseWideViewPort(true);
        // 缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        // 设置支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);

        wv_webview.loadUrl(packageInsertUri);
    }
}
