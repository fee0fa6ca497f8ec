/*
 * Hosts a web page in a WebView under BaseActivity's top bar. init picks the address: either a url
 * extra, or a diagnosis page built from intent extras and stored login values. It then configures
 * the WebView and installs a client that records whether the main frame loaded and keeps only
 * same-host links inside the app. A chrome client copies the page title into the top bar and
 * handles full-screen video. The isSuccess and title values written by those clients decide what
 * both the back key and the top-bar back icon do. The page talks to the app through a
 * ShopJsInterface bridge, and the activity calls page functions through the same object.
 */
package com.netease.nim.uikit.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.stwview.QiutSelfNewDialog;
import com.evvinix.common.Constants;

/**
 * 医生端诊断webview
 */
public class DiagnosisWEBANewActivity extends BaseActivity {
    private WebView webView;
    protected ShopJsInterface jsInterface2;
    /**
     * customView, fullscreenContainer and customViewCallback are set together in showCustomView
     * and cleared together in hideCustomView. A non-null customView means full-screen video is
     * currently showing.
     */
    private View customView;
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * The same match-parent params are reused both for the video inside the holder and for the
     * holder inside the decor view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private String post_helathUrl;
    /**
     * This is a second reference to the top-bar title view, because BaseActivity's own field is
     * private; it is looked up in init so onReceivedTitle can write to it.
     */
    private TextView tvAdd;
    private QiutSelfNewDialog mdialog;
    private String detail;
    /**
     * Set only by onReceivedError for main-frame failures and consumed by onPageFinished, which
     * turns it into isSuccess and resets it for the next load.
     */
    private boolean isPageError = false;
    public String title;//网页标题
    /**
     * While false, both back paths simply finish the activity and never consult page history or
     * the bridge.
     */
    public boolean isSuccess=false;//网页加载是否成功
    @Override
    public int getBaseView() {
        return R.layout.activity_diagnosis_webanew;
    }

    @Override
    protected void initData() {
        init();
    }

    @Override
    public void initView(View view) {
        webView=(WebView)findViewById(R.id.webView);
    }

    /**
     * Login values come from SharedPreferences with a null default, and Java string concatenation
     * writes a missing extra or preference as the text null in the built address.
     */
    private void init() {
        String patientId=getIntent().getStringExtra("patientId");
        String orderId=getIntent().getStringExtra("orderId");
        String TokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey= SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String UserId= SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        if (TextUtils.isEmpty(patientId)) {
            // Without a patientId, the url extra is loaded exactly as given.
            post_helathUrl=getIntent().getStringExtra("url");
        }else {
            String consultationRecId=getIntent().getStringExtra("consultationRecId");
            String packageFlag=getIntent().getStringExtra("packageFlag");
            String patientAccId=getIntent().getStringExtra("patientAccId");
            // recId falls back to orderId when consultationRecId is empty. For example, if
            // consultationRecId is missing and orderId is 42, the query carries recId=42 and
            // orderId=42.
            post_helathUrl = "https://app.example/web/mobile/prescribing_medicine/diagnosis/diagnosis.html?tokenId=" + TokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&recId=" + (TextUtils.isEmpty(consultationRecId) ? orderId : consultationRecId) + "&orderId=" + orderId + "&doctorAccId=" +NimUIKitImpl.getAccount()+ "&patientAccId=" + patientAccId + "&packageFlag=" + packageFlag + "&doctorId=" + UserId;
        }
            tvAdd=(TextView) findViewById(R.id.tv_add);
        WebSettings webSettings = webView.getSettings();
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);     // 自适应屏幕
        //解决JavaScript直接打开窗口的问题
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);  //支持缩放
        webSettings.setUseWideViewPort(true);  //将图片调整到适合webview的大小
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop, compatibility mode lets an https page load some http subresources
            // instead of blocking all of them.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setAppCacheEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false); //设置滚动条
        webView.loadUrl(post_helathUrl);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!isPageError) {
                    isSuccess= true;
                } else {
                    isSuccess= false;
                }
                isPageError = false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failures of images, scripts and other subresources are ignored; only a failing
                // main document marks the page as failed.
                if (request.isForMainFrame()) {
                    isPageError = true;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so such a page is never shown.
                handler.cancel();
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Hosts are compared with TextUtils.equals. A tel: or mailto: link has a null host
                // and so always goes to the system. If no app can open it, the exception is only
                // printed and the link is still consumed.
                if (!TextUtils.equals(request.getUrl().getHost(), Uri.parse(post_helathUrl).getHost())) {
                    // 其他站点的网页、tel: 等交给系统处理
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // Same-host links are loaded in this WebView, and returning true stops the WebView
                // from loading them a second time.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// Android版本变量
                    view.loadUrl(request.getUrl().toString());
                } else {
                    view.loadUrl(post_helathUrl);
                }
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient(){

            // An empty full-size frame is shown while a video is loading.
            @Override
            public View getVideoLoadingProgressView() {
                //这个是在加载视频过程中显示的
                FrameLayout frameLayout = new FrameLayout(DiagnosisWEBANewActivity.this);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }

            @Override
            public void onReceivedTitle(WebView view, String stemtitle) {
                super.onReceivedTitle(view, stemtitle);
                // The title goes both to the top bar and to the title field that the back handlers
                // compare against two fixed page titles.
                tvAdd.setText(stemtitle);
                title=stemtitle;
            }

        });
        // Page JavaScript reaches the bridge's @JavascriptInterface methods under the name
        // ShopJsInterface.
        jsInterface2 = new ShopJsInterface(webView, this);
        webView.addJavascriptInterface(jsInterface2, "ShopJsInterface");
    }

    /**
     * 视频全屏参数
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            // Only one custom view can be shown at a time; a second request is closed at once
            // through its own callback and leaves the current one in place.
            callback.onCustomViewHidden();
            return;
        }
        getWindow().getDecorView();
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        // The black holder sits over the whole decor view and swallows touches, so the page
        // underneath gets none while the video is full screen.
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    /**
     * Black full-screen backdrop; onTouchEvent always returns true, so any touch the video itself
     * does not use stops here.
     */
    static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }


    /**
     * Does nothing when no video is shown. Otherwise it restores the status bar, removes the
     * holder and clears the shared state. Only then does it tell the WebView through the saved
     * callback that the view is gone.
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        }
        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * setFlags with FLAG_FULLSCREEN as the mask changes only that bit. visible=false sets it and
     * visible=true passes 0, which clears it.
     */
    private void setStatusBarVisibility(boolean visible) {
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (visible) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            int currentApiVersion = Build.VERSION.SDK_INT;
            // API 12 to 18 only hide the navigation bar. From 19, immersive sticky lets a swipe
            // show the bars briefly without leaving full screen. API 11 and below keep their
            // system UI flags.
            if (currentApiVersion > 11 && currentApiVersion < 19) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else if (currentApiVersion >= 19) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }



    /**
     * The WebView is detached from its parent before destroy(), and its clients and JavaScript are
     * turned off first so no callback reaches the closing activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
            webView.destroy();
            webView = null;
        }
        // CookieManager is shared by the whole app, so this removes the cookies of every WebView
        // in it, not just this page's.
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }
    /**
     * Handles the back key with the same decision tree as setBackTopOnlickListnter, and returns
     * true on every back press so the framework never handles it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On either of the two fixed titles, back is handed to the page instead of to WebView
            // history.
            if (isSuccess) {
                if ("诊断结果".equals(title)||"开具用药建议".equals(title)) {
                    // An inspectionAction extra means the user is asked to confirm before leaving;
                    // without it, the page's own goBack() handles the step.
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("inspectionAction")))
                        showfinishTips("您还未给患者开检验检查建议，确定离开吗？", "离开", "取消");
                    else
                        jsInterface2.goBack();
                    return true;
                }
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                } else {
                    finish();
                    return true;
                }
            }else {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * WebView.onPause and onResume only affect this WebView, while resumeTimers restarts
     * JavaScript timers for all WebViews in the app.
     */
    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
    }

    /**
     * Same rules as the back key: confirmation or page goBack() on the two fixed titles, then
     * WebView history, then finish. A failed load always finishes.
     */
    @Override
    public void setBackTopOnlickListnter() {
        if (isSuccess){
            if ("诊断结果".equals(title)||"开具用药建议".equals(title)){
                if (!TextUtils.isEmpty(getIntent().getStringExtra("inspectionAction")))
                    showfinishTips("您还未给患者开检验检查建议，确定离开吗？","离开","取消");
                else
                    jsInterface2.goBack();
                return;
            }
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }else {
            finish();
        }
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    /**
     * Returning false makes BaseActivity hide the save text. The empty title from getTitleName is
     * replaced once the page reports its title.
     */
    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    public String getTitleName() {
        return "";
    }
    /**
     * Does nothing while a dialog is already showing, so repeated back presses open only one.
     * leave and cancel are the button labels. Leave dismisses the dialog and finishes the
     * activity, and cancel only dismisses it.
     */
    public void showfinishTips(String message, String leave, String cancel) {
        if (mdialog != null && mdialog.isShowing()) {
            return;
        }
        mdialog = new QiutSelfNewDialog(this);
        mdialog.isCenter(false);
        mdialog.setMessage(message);
        mdialog.setYesOnclickListener(leave, new QiutSelfNewDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                mdialog.dismiss();
                finish();
            }
        });
        mdialog.setNoOnclickListener(cancel, new QiutSelfNewDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mdialog.dismiss();
            }
        });
        mdialog.show();
    }
}
