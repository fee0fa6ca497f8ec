/*
 * Opens a sign-in web page in a WebView. initData sends the user to LoginActivity when no token is
 * stored, but then continues into init anyway. init configures the WebView and builds a URL from
 * stored ids, the user type, the current longitude and latitude, the secret key and the token. It
 * then loads that URL and installs a client that keeps navigation inside the WebView. onResume
 * also calls init, so each return to the screen rebuilds the URL with fresh coordinates and
 * reloads it.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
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
import com.garveria.jsz.safedoctor.utils.LocationUtils;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;

public class SignInActivity extends BaseActivity {
    private WebView helath_wb;
    /**
     * Holds the last built page URL. The navigation handler falls back to it on releases before
     * Lollipop.
     */
    private String url;

    @Override
    public void initView(View view) {

    }

    private void init() {

        helath_wb = (WebView) this.findViewById(R.id.helath_wb);

        WebSettings setting = helath_wb.getSettings();

        // A fixed 100 percent text zoom keeps the page layout independent of the system font
        // scale.
        setting.setTextZoom(100);
        setting.setLoadWithOverviewMode(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setJavaScriptEnabled(true);

        //设置可以支持缩放
        setting.setBuiltInZoomControls(true);
        //自适应屏幕
        setting.setUseWideViewPort(true);
        //隐藏缩放控件
        setting.setDisplayZoomControls(false);
        // DOM storage is enabled so the page can use localStorage and sessionStorage.
        setting.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, this allows http resources to load inside an https page.
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //取消WebView中滚动条
        helath_wb.setVerticalScrollBarEnabled(false);
        helath_wb.setHorizontalScrollBarEnabled(false);
        String tokenId = StwPreferences.getInstance(SignInActivity.this).getString("tokenId", null);
        String secretKey = StwPreferences.getInstance(SignInActivity.this).getString("secretKey", null);
        // Missing preference values appear as the literal text "null" in the query. The
        // coordinates are whatever LocationUtils currently reports.
        url = "https://app.clinic-portal.example/portal-web/mobile/sign/sign_doctor.jsp?userId=" + StwPreferences.getInstance(SignInActivity.this).getString(Constants.UserId, null)
                + "&userType=" + StwPreferences.getInstance(SignInActivity.this).getString(Constants.UserType, null)
                + "&longitude=" + String.valueOf(LocationUtils.getLongitude())
                + "&latitude=" + String.valueOf(LocationUtils.getLatitude())
                + "&secretKey=" + secretKey
                + "&tokenId" + "=" + tokenId;
        helath_wb.loadUrl(url);
        helath_wb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Loads every navigation in this same WebView and returns true, so no external
                // browser is opened. The older branch reloads the stored sign-in URL instead of
                // the requested one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.loadUrl(request.getUrl().toString());
                } else {
                    if (url != null) {
                        view.loadUrl(url);
                    }
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    @Override
    public String getTitleName() {
        return "签到";
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    protected void initData() {
        String tokenId = StwPreferences.getInstance(SignInActivity.this).getString(Constants.TokenId, null);
        // An empty or missing token starts the login screen, but init below still runs.
        if (TextUtils.isEmpty(tokenId)) {
            startActivity(new Intent(SignInActivity.this, LoginActivity.class));
        }
        init();
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before destroy. The field is then nulled so a
        // repeated call skips this block.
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

    @Override
    protected void onResume() {
        super.onResume();
        // Re-runs the full setup, rebuilding the URL with the latest location and reloading the
        // page.
        init();
    }
}
