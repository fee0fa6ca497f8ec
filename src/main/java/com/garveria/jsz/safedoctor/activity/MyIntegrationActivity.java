/*
 * Hosts a WebView that shows the user's points page, whose URL is built from stored credentials,
 * and lets page scripts call back through a BusinessCardBridge registered as
 * "IntegrationJsInterface". initData calls init, which wires the views, loads the page and
 * installs a WebChromeClient. That client copies each page title into the tv_add text and hides
 * the right-hand button on the "积分规则" page. Links with the same scheme, host and port as the start
 * URL load in the WebView; other links go to an external app. The back key and the title-bar back
 * both walk the WebView history before leaving, and onDestroy detaches and destroys the WebView.
 */
package com.garveria.jsz.safedoctor.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.JsInterface.BusinessCardBridge;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;

/**
 *绑定JS交互
 */

public class MyIntegrationActivity extends BaseActivity {
    private WebView helath_wb;
    /**
     * Start page URL, built in init. isPageHost compares navigations against it, so it must be set
     * before any link is followed.
     */
    private String url;
    private BusinessCardBridge healthR;
    private TextView tv_title_bar_text;
    private TextView tv_title_bar_right;//标题栏右侧

    private void init( ){
        helath_wb = (WebView)findViewById(R.id.helath_wb);   //初始化
        tv_title_bar_text = (TextView) findViewById(R.id.tv_add);  //初始化标题
        tv_title_bar_right= (TextView) findViewById(R.id.tv_top_save); //标题栏右侧按钮
        tv_title_bar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right-hand title button opens the points detail screen.
                startActivity(new Intent(MyIntegrationActivity.this, IntegrationDetailActivity.class));
            }
        });
        WebSettings settings = helath_wb.getSettings();
        //设置字体缩放基准,默认100，百分制
        settings.setTextZoom(100);
        healthR = new BusinessCardBridge(helath_wb, this);
        helath_wb.setWebViewClient(new webviewClient());  //初始化webViewClient
        // Page JavaScript reaches the bridge's exposed methods through the global name
        // IntegrationJsInterface.
        helath_wb.addJavascriptInterface(healthR, "IntegrationJsInterface");

        settings.setJavaScriptEnabled(true);
        //将图片调整到适合webView的大小
        settings.setUseWideViewPort(true);
        // 缩放至屏幕的大小
        settings.setLoadWithOverviewMode(true);
        //支持缩放
        settings.setBuiltInZoomControls(true);
        //自适应屏幕
        settings.setUseWideViewPort(true);
        tv_title_bar_text.setText("我的积分");
        String tokenid = StwPreferences.getInstance(this).getString("tokenId", null);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);//用户ID
        String usertype = StwPreferences.getInstance(this).getString(Constants.UserType, null);//用户类型
        // The page receives user type, user id, secret key, phone number and token as query
        // parameters, taken from preferences and MyApplication.mobile.
        url = "https://app.clinic.example/stw-web/mobile/score/doctor/score_index.jsp?userType="+usertype+"&userId=" + userId + "&secretKey=" + secretKey+"&mobilePhone="+ MyApplication.mobile+"&tokenId=" + tokenid;
        helath_wb.loadUrl(url);
        //webview紧跟标题栏的变化而变化
        helath_wb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                //根据页面的标题动态的更新把title换成我们自己的标题栏上面
                if (title != null) {
                    tv_title_bar_text.setText(title);
                    // Exact title match: the rules page hides the detail button, and every other
                    // non-null title shows it.
                    if ("积分规则".equals(title)) {
                        tv_title_bar_right.setVisibility(View.GONE);
                    } else {
                        tv_title_bar_right.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        helath_wb.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Uri target = request.getUrl();
                    // In-scope links load in this WebView. Returning true below stops the WebView
                    // from also navigating on its own.
                    if (isPageHost(target)) {
                        view.loadUrl(target.toString());
                    } else {
                        openOutside(target);
                    }
                } else if (url != null) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String target) {
                // A null target yields a null Uri, which isPageHost rejects and openOutside
                // ignores, so nothing happens.
                Uri targetUri = target == null ? null : Uri.parse(target);
                if (isPageHost(targetUri)) {
                    view.loadUrl(target);
                } else {
                    openOutside(targetUri);
                }
                return true;
            }
        });
    }

    private boolean isPageHost(Uri target) {
        if (target == null || url == null) {
            return false;
        }
        Uri base = Uri.parse(url);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    /**
     * Hands the link to whatever app handles ACTION_VIEW. If none is installed, the exception's
     * stack trace is printed and the tap does nothing.
     */
    private void openOutside(Uri target) {
        if (target == null) {
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, target));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // All setup happens here; initView is empty.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (helath_wb != null) {
            // The WebView is removed from its parent before destroy. Clearing the field afterwards
            // lets the null check skip a second teardown.
            ViewParent parent = helath_wb.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(helath_wb);
            }
            helath_wb.removeAllViews();
            helath_wb.destroy();
            helath_wb = null;
        }
    }

    //重写方法，监听返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps through WebView history first; only at the first page does the
        // activity handle it.
        if(keyCode == KeyEvent.KEYCODE_BACK && helath_wb.canGoBack()){  //表示按返回键 时的操作
            //后退
            helath_wb.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setBackTopOnlickListnter() {
        // Title-bar back follows the same rule but finishes the activity at the first page.
        if (helath_wb.canGoBack()) {
            helath_wb.goBack();//返回上一个页面
        } else {
            finish();
        }
    }

    @Override
    public void initView(View root) {
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public int getBaseView() {
        return R.layout.activity_web_view;
    }

    @Override
    protected String getSaveName() {
        return "明细";
    }

    @Override
    public String getTitleName() {
        return null;
    }

    @Override
    protected boolean getshowSave() {
        return true;
    }

    class webviewClient extends WebViewClient{
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
}
