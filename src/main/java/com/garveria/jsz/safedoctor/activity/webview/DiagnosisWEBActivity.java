/*
 * Shows a diagnosis web page in a WebView and maps the hardware and toolbar back actions onto that
 * page. init builds the address from the "url" extra, or, when a patientId extra exists, from
 * session values and intent extras. It then configures the WebView and installs clients that keep
 * same-host links inside, record main-frame success in isSuccess, store the page title and hand
 * fullscreen video to showCustomView and hideCustomView. The back handlers read isSuccess and
 * title to choose what back does. onDestroy tears down the WebView and clears all cookies.
 */
package com.garveria.jsz.safedoctor.activity.webview;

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

import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.garveria.jsz.safedoctor.JsInterface.ShopJsInterface;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.netease.nim.uikit.stwview.QiutSelfNewDialog;
import com.evvinix.common.Constants;

public class DiagnosisWEBActivity extends BaseActivity {
    private TextView tvAdd;

    private WebView webView;
    private FrameLayout fullscreenContainer;
    /**
     * Non-null only while a fullscreen video view is attached; it is the guard checked by both
     * showCustomView and hideCustomView.
     */
    private View customView;
    /**
     * Fills the parent in both dimensions; used for the fullscreen holder and for the video view
     * inside it.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private WebChromeClient.CustomViewCallback customViewCallback;
    private String post_helathUrl;
    /**
     * Set by a main-frame load error, then read and reset in onPageFinished.
     */
    private boolean isPageError = false;

    private ShopJsInterface jsInterface2;
    /**
     * Last title reported by the page; the back handlers compare it against two fixed titles.
     */
    public String title;
    /**
     * True when the latest finished load had no main-frame error; false before any load has
     * finished.
     */
    public boolean isSuccess = false;
    private QiutSelfNewDialog mdialog;
    @Override
    public int getBaseView() {
        return R.layout.web_inspection;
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
    public String getTitleName() {
        return "";
    }

    @Override
    protected void initData() {
        // init uses webView right away, and only initView assigns it.
        init();
    }

    @Override
    public void initView(View view) {
        webView = (WebView) findViewById(R.id.webView);
    }
    private void init() {
        String  patientId = getIntent().getStringExtra("patientId");
        String orderId = getIntent().getStringExtra("orderId");
        String preApplication = getIntent().getStringExtra("preApplication");
        // When preApplication is absent or empty it defaults to "2", which is sent as xfFlag.
        if(TextUtils.isEmpty(preApplication)){
            preApplication = "2";
        }
        String tokenId = StwPreferences.getInstance(DiagnosisWEBActivity.this).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(DiagnosisWEBActivity.this).getString(Constants.SecretKey, null);
        String userId = StwPreferences.getInstance(DiagnosisWEBActivity.this).getString(Constants.UserId, null);
        // Without a patientId, the "url" extra is loaded unchanged and the other extras are not
        // used.
        if (TextUtils.isEmpty(patientId)) {
            post_helathUrl = getIntent().getStringExtra("url");
        } else {
            String  consultationRecId = getIntent().getStringExtra("consultationRecId");
            String packageFlag = getIntent().getStringExtra("packageFlag");
            String patientAccId = getIntent().getStringExtra("patientAccId");
            // recId prefers consultationRecId and falls back to orderId. With consultationRecId
            // empty and orderId "A1", both recId and orderId are "A1". The doctor account comes
            // from the messaging kit and doctorId from preferences.
            post_helathUrl = "https://app.example/stw-web/mobile/prescribing_medicine/diagnosis/diagnosis.html?" +
                    "tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId +
                    "&recId=" + (TextUtils.isEmpty(consultationRecId) ? orderId : consultationRecId) + "&orderId=" + orderId + "&doctorAccId=" + NimUIKitImpl.getAccount()
                    + "&patientAccId=" + patientAccId + "&packageFlag=" + packageFlag  + "&doctorId=" + userId+ "&xfFlag=" + preApplication;
        }

        tvAdd = (TextView) findViewById(R.id.tv_add);
        WebSettings webSettings = webView.getSettings();
        // Fixes text at 100 percent so the system font-size setting does not rescale the page.
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);// 启用js
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //设置js可以直接打开窗口，如window.open()，默认为false
        webSettings.setBuiltInZoomControls(true);//设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
        webSettings.setDisplayZoomControls(false);//隐藏原生的缩放控件
        webSettings.setDomStorageEnabled(true);
        // Mixed-content modes exist only from Lollipop on; older versions keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setVerticalScrollBarEnabled(false);  //垂直不显示
        webView.setHorizontalScrollBarEnabled(false); //水平不显示
        webView.loadUrl(post_helathUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // isSuccess reflects only the load that just finished. isPageError is reset so the
                // next navigation starts with no recorded error.
                if (!isPageError) {
                    isSuccess = true;
                } else {
                    isSuccess = false;
                }
                isPageError = false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures count, so a broken image or script does not mark the
                // page as failed.
                if (request.isForMainFrame()) {
                    isPageError = true;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Hosts are compared case-insensitively with the starting address. A tel: link
                    // has no host, so it never matches and goes to the system.
                    String host = Uri.parse(post_helathUrl).getHost();
                    if (host != null && host.equalsIgnoreCase(request.getUrl().getHost())) {
                        view.loadUrl(request.getUrl().toString());
                    } else {
                        // 其他站点的网页、tel: 等交给系统处理
                        try {
                            // Caught so that a link no installed app can handle only logs, instead
                            // of crashing.
                            startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Every path returns true, so the WebView never navigates by itself; same-host
                    // pages are loaded explicitly above.
                    return true;
                } else {
                    view.loadUrl(post_helathUrl);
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
            public View getVideoLoadingProgressView() {
                // Blank full-size placeholder shown while a video is buffering.
                FrameLayout frameLayout = new FrameLayout(DiagnosisWEBActivity.this);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                frameLayout.setLayoutParams(params);
                return frameLayout;
            }

            @Override
            public void onHideCustomView() {// 视频全屏播放按返回键时的功能
                hideCustomView();
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title is shown in tvAdd and also kept in the title field that decides what
                // back does.
                tvAdd.setText(title);
                DiagnosisWEBActivity.this.title = title;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) { // 视频全屏播放
                showCustomView(view, callback);
            }
        });
        // Exposed to page scripts under the name ShopJsInterface. The back handlers use the same
        // instance to call back into the page.
        jsInterface2 = new ShopJsInterface(webView, DiagnosisWEBActivity.this);
        webView.addJavascriptInterface(jsInterface2, "ShopJsInterface");
    }

    private void setStatusBarVisibility(boolean visible) {
        // FLAG_FULLSCREEN is the mask, so passing 0 clears the flag and passing the flag sets it.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (visible) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            // API 12 to 18 only hide the navigation bar. From KitKat on, the sticky immersive flag
            // lets a swipe show the bars briefly before they hide again.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }
    private void hideCustomView() {
        // Nothing to undo when no video is in fullscreen.
        if (customView == null)
            return;
        setStatusBarVisibility(true);
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        decorView.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // Tells the WebView its fullscreen view is gone. This happens after the container is
        // removed and the fields are cleared, so a later showCustomView is accepted.
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Only one fullscreen view is allowed at a time; a second request is refused by reporting
        // it hidden at once.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        getWindow().getDecorView();

        // The decor view is cast to FrameLayout so the holder can cover the whole window, above
        // the activity content.
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, DiagnosisWEBActivity.COVER_SCREEN_PARAMS);
        decorView.addView(fullscreenContainer, DiagnosisWEBActivity.COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        // Kept for hideCustomView, which must signal the WebView when fullscreen ends.
        customViewCallback = callback;
    }

    /**
     * Black container that fills the window behind the fullscreen video.
     */
    static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Consumes every touch its child does not, so taps never fall through to the page
            // underneath.
            return true;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {

            // The WebView is detached from the view tree before it is destroyed.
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

        // CookieSyncManager needs an instance before getInstance can be called. The removal clears
        // cookies for every WebView in the app, not only this page.
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager instance = CookieManager.getInstance();
        instance.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on a failed load finishes. On either listed title, a non-empty inspectionAction
        // extra asks for confirmation; otherwise the page goes back through JavaScript. Any other
        // page steps back through WebView history and finishes when none is left. Every branch
        // returns true, so the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 如果可以正常返回且不是错误页，则基于WebView返回
            if (isSuccess) {
                if ("诊断结果".equals(title) || "开具用药建议".equals(title)){
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("inspectionAction"))){
                        showfinishTips("您还未给患者开检验检查建议，确定离开吗？" , "离开" , "取消");
                    }else {
                        jsInterface2.callJsGoBack();
                    }
                    return true;

                }else {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    } else {
                        finish();
                        return true;
                    }
                }
            } else {
                finish();
                return true;
            }

        }
        // Keys other than back keep their default handling.
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        // resumeTimers restarts JavaScript timers, which are shared by all WebViews rather than
        // owned by this one.
        webView.resumeTimers();
    }

    @Override
    public void setBackTopOnlickListnter() {
        // 如果可以正常返回且不是错误页，则基于WebView返回
        if (isSuccess) {
            if ("诊断结果".equals(title) || "开具用药建议".equals(title)){
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("inspectionAction"))){
                        showfinishTips("您还未给患者开检验检查建议，确定离开吗？" , "离开" , "取消");
                    }else {
                        jsInterface2.callJsGoBack();
                    }

            }else {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }

            }
        } else {
            finish();
        }
    }
    /**
     * title here is the dialog message; it hides the page-title field of the same name.
     */
    public void showfinishTips(String title , String confirm , String cancel) {
        // While a dialog is showing, repeated presses do nothing. Otherwise a new dialog replaces
        // the old reference.
        if (mdialog != null) {
            if (mdialog.isShowing()) {
                return;
            }
        }
        mdialog = new QiutSelfNewDialog(DiagnosisWEBActivity.this);
        mdialog.isCenter(false);
        mdialog.setMessage(title);
        mdialog.setYesOnclickListener(confirm, new QiutSelfNewDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // Confirm closes the dialog and leaves the screen; cancel below only closes the
                // dialog.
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
