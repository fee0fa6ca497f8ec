/*
 * Hosts a server web page in a WebView set up for JavaScript, DOM storage and pinch zoom, with
 * ShopJsInterface exposed to the page. Links on the same host as the getUrl page load in place,
 * and every other link is handed to the system. SSL errors stop the load. The chrome client takes
 * the title from the page when no "titleName" is given, and shows full-screen video over the
 * window. Scan results arrive through EventBus and are passed to the page. EventBus registration,
 * the WebView's pause and resume, and its destruction follow the activity lifecycle.
 */
package com.garveria.jsz.safedoctor.activity.webview;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.garveria.jsz.safedoctor.JsInterface.ShopJsInterface;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.ReceivershopBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 显示服务端网页：地址取 Intent 的 "url"，标题取 "titleName"，没有时用网页标题。
 * 网页经 ShopJsInterface（名为 "ShopJsInterface"）调用 App；返回键先在网页内后退。
 */
public class NoTabWEBActivity extends BaseActivity {
    /**
     * Protected so that subclasses can reach the WebView. It is set in initView and configured in
     * initData.
     */
    protected WebView webView;
    protected ShopJsInterface jsInterface;
    /**
     * Non-null only while a full-screen video view is attached to the window's decor view.
     */
    private View customView;
    /**
     * Told when the full-screen view is taken down, so the page can leave full screen.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    @Override
    public int getBaseView() {
        return R.layout.web_inspection;
    }

    @Override
    public String getTitleName() {
        String title = getIntent().getStringExtra("titleName");
        // A missing extra gives an empty title. In that case onReceivedTitle passes the page's own
        // title to setTvAdd.
        return title == null ? "" : title;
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
    public void initView(View view) {
        webView = (WebView) findViewById(R.id.webView);
    }

    /** 要打开的地址 */
    protected String getUrl() {
        // Read on every call, including each link check in shouldOverrideUrlLoading. Subclasses
        // override it to build a fallback address.
        return getIntent().getStringExtra("url");
    }

    @Override
    protected void initData() {
        WebSettings settings = webView.getSettings();
        // Fixed at 100 so the page text size does not follow the system font scale.
        settings.setTextZoom(100);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport with overview mode lays the page out at its viewport width and zooms out
        // to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Pinch zoom is on, while the on-screen zoom buttons stay hidden.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                String host = Uri.parse(getUrl()).getHost();
                if (("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))
                        && host != null && host.equalsIgnoreCase(uri.getHost())) {
                    view.loadUrl(uri.toString());
                } else {
                    // tel:、微信、支付宝等交给系统处理
                    try {
                        // When no app can open the link, the exception is only printed. Returning
                        // true below means the WebView loads a link only through the loadUrl
                        // above.
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // An explicit "titleName" always wins over the page's title.
                if (TextUtils.isEmpty(getIntent().getStringExtra("titleName"))) {
                    setTvAdd(title);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // 视频全屏
                if (customView != null) {
                    // A second request while one video is already full screen is refused at once,
                    // so the first view is not replaced.
                    callback.onCustomViewHidden();
                    return;
                }
                customView = view;
                customViewCallback = callback;
                // The video gets a black background and covers the whole window through the decor
                // view, which is cast to FrameLayout.
                view.setBackgroundColor(Color.BLACK);
                ((FrameLayout) getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            @Override
            public void onHideCustomView() {
                // Same path as the back key, so both ways out detach the view and notify the
                // callback.
                hideCustomView();
            }
        });
        // The interface is added before loadUrl so the page's scripts can call it from the first
        // load. The same object is later used to push scan codes.
        jsInterface = new ShopJsInterface(webView, this);
        webView.addJavascriptInterface(jsInterface, "ShopJsInterface");
        // Registered before the page starts loading, so onShopCodeScanned receives scan events
        // from then on.
        EventBusHelper.getDefault().register(this);
        webView.loadUrl(getUrl());
    }

    /**
     * Returns whether a full-screen view was removed. customView is cleared before the callback,
     * so a later full-screen request is accepted.
     */
    private boolean hideCustomView() {
        if (customView == null) {
            return false;
        }
        ((FrameLayout) getWindow().getDecorView()).removeView(customView);
        customView = null;
        customViewCallback.onCustomViewHidden();
        return true;
    }

    /** 扫码查到商品后把条码交给网页 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShopCodeScanned(ReceivershopBean bean) {
        // Runs on the main thread, as calls into the WebView need to.
        jsInterface.callJsGotoScan(bean.getCode());
    }

    @Override
    public void setBackTopOnlickListnter() {
        // The title-bar back button goes back in the page history first, and closes the page only
        // when there is no history.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back key order: leave full screen, then go back in page history, then close.
            // Returning true keeps the default back handling from running.
            if (!hideCustomView()) {
                setBackTopOnlickListnter();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 网页打开的文章编辑（请求码 11）返回后刷新网页
        if (requestCode == 11) {
            webView.reload();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WebView is paused and resumed with the activity, so its pausable work stops while
        // the page is in the background.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so that no scan event reaches a WebView being torn down. The WebView
        // is then detached from its parent before destroy(), and it is not used after that.
        EventBusHelper.getDefault().unregister(this);
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
        super.onDestroy();
    }
}
