/*
 * Shows one news article in a WebView and lets the user collect it, remove it from the collection,
 * or share it. The framework's initView reads the article URL and metadata from the Intent, then
 * the private initView builds the collect and share bar, configures the WebView and loads the
 * page. The collect bar first only sends logged-out users to login; doIsHaveCollect fetches the
 * collect status and then installs the toggling listener, with isHaveCollected and
 * initCollectState keeping icon and text in step. showCustomView and hideCustomView move HTML5
 * video into a full-screen layer and back.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.LoginNavigator;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class NewsDetailActivity extends BaseActivity {

    private WebView wv_webview;
    private String newsUri;
    private String tokenId;
    private String title;
    private String titleImageUri;
    private String authorName;
    private String publishTime;
    private String articleId;
    private String recommendType;
    private String ossPresignedTitleImageURL;
    private LinearLayout ll_news_sc;
    private LinearLayout ll_share;
    private ImageView iv_collect_icon;
    private TextView tv_collect_text;
    /**
     * Drives both the bar's icon and text and which request a tap sends; it changes only when a
     * server reply arrives, never before.
     */
    private boolean isHaveCollected = false;

    /**
     * These three are non-null only while a page shows full-screen video; customView doubles as
     * the flag that one is showing.
     */
    private FrameLayout fullscreenContainer;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Match-parent layout used so the full-screen layer and the video inside it cover the whole
     * decor view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    @Override
    public int getBaseView() {
        return R.layout.activity_news_detail;
    }
    @Override
    public void initView(View view) {
        //根据传递过来的参数获取资讯地址
        newsUri = getIntent().getStringExtra("newsUri");
        // The newsUri extra gets a tokenId pair appended; the fallback extra newsUri2 is used
        // unchanged.
        if (newsUri == null) {
            newsUri = getIntent().getStringExtra("newsUri2");
        }else {
            newsUri=newsUri+"&tokenId=YOUR_TOKEN_ID";
        }
        title = getIntent().getStringExtra("title");
        titleImageUri = getIntent().getStringExtra("titleImageUri");
        authorName = getIntent().getStringExtra("authorName");
        ossPresignedTitleImageURL = getIntent().getStringExtra("ossPresignedTitleImageURL");
        publishTime = getIntent().getStringExtra("publishTime");
        articleId = getIntent().getStringExtra("articleId");
        recommendType = getIntent().getStringExtra("recommendType");

        // Read once here under Constants.TokenId; the first click listener checks this copy, while
        // the collect requests and the later listener reread preferences under the key "tokenId".
        tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);

        // Calls the private no-argument overload, not this method again.
        initView();
    }

    @Override
    public String getTitleName() {
        return "行业资讯";
    }

    @Override
    protected void initData() {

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent and its clients cleared before destroy, and the
        // field is nulled to drop the last reference.
        if (wv_webview != null) {
            ViewParent parent = wv_webview.getParent();
            //将webview从父容器中移除
            if (parent != null) {
                ((ViewGroup) parent).removeView(wv_webview);
            }
            wv_webview.removeAllViews();
            //及时释放webview资源等操作
            wv_webview.setWebChromeClient(null);
            wv_webview.setWebViewClient(null);
            wv_webview.getSettings().setJavaScriptEnabled(false);
            wv_webview.clearCache(true);
            wv_webview.destroy();
            wv_webview = null;
        }
        }
    
    @Override
    protected void onPause() {
        super.onPause();
        wv_webview.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumeTimers restarts JavaScript timers for every WebView in the process.
        wv_webview.onResume();
        wv_webview.resumeTimers();
    }

    /**
     * Removes this article from the user's collection; on success sets isHaveCollected to false
     * and redraws the bar. Both outcomes make the bar clickable again, undoing the
     * setClickable(false) of the tap that started the request.
     */
    private void doCancleCollectNews() {
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        // 读取存取在sharepreference中的关于secretKey、tokenId、userId的信息
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);


        StringBuilder sbUrl = new StringBuilder();
        sbUrl.append("module=STW");
        sbUrl.append("&action=DoctorCollectNews");
        sbUrl.append("&method=doctorCancelCollectNews");
        sbUrl.append("&token=" + tokenId);

        JSONObject params = new JSONObject();
        params.put("userId", userId);


        if (!TextUtils.isEmpty(newsUri)) {
            if (newsUri.contains("?")) {
                String[] splitNewsUri = newsUri.split("[?]");
                params.put("newsUri", splitNewsUri[1]);
            } else {
                params.put("newsUri", newsUri);
            }
        }

        ServiceServletProxy.getDefault().request(sbUrl.toString(), params, secretKey, new ServiceServletProxy.Callback<Object>() {

            @Override
            public void success(Object result) {
                isHaveCollected = false;
                initCollectState();
                Toast.makeText(NewsDetailActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                ll_news_sc.setClickable(true);
            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
                Toast.makeText(NewsDetailActivity.this, "取消收藏失败", Toast.LENGTH_SHORT).show();
                ll_news_sc.setClickable(true);
            }
        });
    }

    /**
     * Adds the article to the user's collection together with the title, title image URI, author
     * and publish time taken from the Intent; success marks it collected and redraws the bar.
     */
    private void doCollectNews() {
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        // 读取存取在sharepreference中的关于secretKey、tokenId、userId的信息
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);


        StringBuilder sbUrl = new StringBuilder();
        sbUrl.append("module=STW");
        sbUrl.append("&action=DoctorCollectNews");
        sbUrl.append("&method=doctorCollectNews");
        sbUrl.append("&token=" + tokenId);

        JSONObject params = new JSONObject();
        params.put("userId", userId);


        if (!TextUtils.isEmpty(newsUri)) {
            if (newsUri.contains("?")) {
                String[] splitNewsUri = newsUri.split("[?]");
                params.put("newsUri", splitNewsUri[1]);
            } else {
                params.put("newsUri", newsUri);
            }
        }
        params.put("title", title);
        params.put("titleImageUri", titleImageUri);
        params.put("authorName", authorName);
        params.put("publishTime", publishTime);

        ServiceServletProxy.getDefault().request(sbUrl.toString(), params, secretKey, new ServiceServletProxy.Callback<Object>() {

            @Override
            public void success(Object result) {
                isHaveCollected = true;
                initCollectState();
                Toast.makeText(NewsDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                ll_news_sc.setClickable(true);
            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
                Toast.makeText(NewsDetailActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
                ll_news_sc.setClickable(true);
            }
        });
    }


    /**
     * Fetches whether the user has collected this article and only then installs the toggling
     * listener, so until a successful reply the bar keeps the listener from initCollectAndShare.
     */
    private void doIsHaveCollect() {

        String userId = StwPreferences.getInstance(this).getString("userId", null);
        // 读取存取在sharepreference中的关于secretKey、tokenId、userId的信息
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);

        StringBuilder sbUrl = new StringBuilder();
        sbUrl.append("module=STW");
        sbUrl.append("&action=DoctorCollectNews");
        sbUrl.append("&method=getNewsCollectStatusForDoctor");
        sbUrl.append("&token=" + tokenId);

        JSONObject params = new JSONObject();
        params.put("userId", userId);

        if (!TextUtils.isEmpty(newsUri)) {
            if (newsUri.contains("?")) {
                String[] splitNewsUri = newsUri.split("[?]");
                params.put("newsUri", splitNewsUri[1]);
            } else {
                params.put("newsUri", newsUri);
            }
        }


        ServiceServletProxy.getDefault().request(sbUrl.toString(), params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                if (result == null) {
                    return;
                }
                // Collect status is read from the reply's values, not from a named field: a value 0
                // means not collected, a value 1 collected; 0 is tested first.
                // A reply with neither value leaves the state and icon unchanged.
                if (result.containsValue("0") || result.containsValue(0)) {
                    isHaveCollected = false;
                    initCollectState();
                } else if (result.containsValue("1") || result.containsValue(1)) {
                    isHaveCollected = true;
                    initCollectState();
                }
                // Replaces the earlier listener. The token is reread at each tap rather than taken
                // from the field, and the bar is disabled until the started request's callback
                // re-enables it, so a second tap cannot send a duplicate request.
                ll_news_sc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StwPreferences.getInstance(NewsDetailActivity.this).getString("tokenId", null) != null) {
                            ll_news_sc.setClickable(false);
                            if (isHaveCollected) {
                                doCancleCollectNews();
                            } else {
                                doCollectNews();
                            }
                        } else {
                            LoginNavigator.navigateToLogin(NewsDetailActivity.this);
                        }
                    }
                });
            }

            @Override
            public void error(SystemException exception) {
                // On failure the earlier listener stays, so taps by a logged-in user do nothing.
                Log.error(this, exception);

            }
        });
    }

    /**
     * The single place that maps isHaveCollected to the bar: collected shows the remove icon and
     * text, otherwise the collect ones.
     */
    private void initCollectState() {
        if (isHaveCollected) {
            iv_collect_icon.setImageResource(R.drawable.icon_hy_qsc);
            tv_collect_text.setText("取消收藏");
        } else {
            iv_collect_icon.setImageResource(R.drawable.icon_hy_sc);
            tv_collect_text.setText("收藏");
        }

    }

    /**
     * Runs before doIsHaveCollect, whose reply uses the views found here; calling it last ensures
     * they are set.
     */
    private void initCollectAndShare() {
        ll_news_sc = (LinearLayout) findViewById(R.id.ll_news_sc);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
            }
        });

        iv_collect_icon = (ImageView) findViewById(R.id.iv_collect_icon);
        tv_collect_text = (TextView) findViewById(R.id.tv_collect_text);
        ll_news_sc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Before the status reply arrives, a tap by a logged-in user does nothing.
                if (tokenId == null) {
                    //用户未登录去登陆界面中去登录
                    LoginNavigator.navigateToLogin(NewsDetailActivity.this);
                }
            }
        });

        doIsHaveCollect();

    }

    /**
     * Shares through OnekeyShare, using newsUri as the title link, link and site link and the
     * presigned title image URL as the picture; text and comment are left empty.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(title);
        oks.setTitleUrl(newsUri);
        oks.setText("");
        oks.setUrl(newsUri);
        oks.setImageUrl(ossPresignedTitleImageURL);
        oks.setComment("");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(newsUri);

        oks.show(this);
    }


    private void initView() {
        initCollectAndShare();

        wv_webview = (WebView) findViewById(R.id.wv_webview);
        WebSettings settings = wv_webview.getSettings();
        // 设置文字的缩放百分比
        settings.setTextZoom(100);
        // 开启js
        settings.setJavaScriptEnabled(true);
        // 启用DOM存储
        settings.setDomStorageEnabled(true);

        // Wide viewport with overview mode lays out pages that declare a viewport at device width
        // and zooms other pages out to fit the screen.
        settings.setUseWideViewPort(true);//支持viewport
        settings.setLoadWithOverviewMode(true);

        // 允许加载图片、视频等被动混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // This plain client is replaced below by the one that handles full-screen video.
        WebChromeClient chromeClient = new WebChromeClient();
        wv_webview.setWebChromeClient(chromeClient);
        WebViewClient client = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after each finished page so its images are rescaled to the WebView's width.
                imgReset();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Server redirects are followed as normal.
                if (request.isRedirect()) {
                    return false;
                }
                // Any other navigation, such as a tapped link, is cancelled and the article is
                // loaded again, so the view stays on newsUri.
                wv_webview.loadUrl(newsUri);// 在当前 WebView 中重新加载资讯页面
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Pages with certificate errors are not loaded: cancel aborts the request instead
                // of proceeding.
                handler.cancel();
            }


        };

        wv_webview.setWebViewClient(client);
        wv_webview.setWebChromeClient(new WebChromeClient() {

            // 用于播放视屏
            @Override
            public View getVideoLoadingProgressView() {
                // Shown while a video loads: an empty full-size frame.
                FrameLayout frameLayout = new FrameLayout(NewsDetailActivity.this);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }
        });

        wv_webview.loadUrl(newsUri);
    }


    private void imgReset() {
        // Injects script that sets every img on the page to full width with automatic height,
        // keeping each image's aspect ratio; it only runs because JavaScript is enabled in
        // initView.
        wv_webview.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName('img'); "
                + "for(var i=0;i<objs.length;i++)  "
                + "{"
                + "var img = objs[i]; "
                + "      img.style.width = '100%';       img.style.height = 'auto';   "
                + "}"
                + "})()");
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        // The video view is wrapped in a black holder that swallows touches and is laid over the
        // decor view, then the status bar is hidden; the callback is kept so hideCustomView can
        // report back.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(NewsDetailActivity.this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    private void hideCustomView() {
        // Ignored when nothing is full-screen, so a hide call never reaches the null callback.
        if (customView == null) {
            return;
        }

        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // The WebView is told the custom view is gone only after it has been removed from the
        // window.
        customViewCallback.onCustomViewHidden();
        wv_webview.setVisibility(View.VISIBLE);
    }


    /**
     * Black full-screen container that consumes every touch so none reach the views beneath it.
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

    private void setStatusBarVisibility(boolean visible) {
        // Using FLAG_FULLSCREEN as the mask changes only that bit: hiding passes the flag and
        // showing passes 0.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (visible) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            // On API 12 to 18 the navigation bar is simply hidden; from API 19 on, immersive
            // sticky keeps it hidden while a swipe reveals it for a moment.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //for new api versions.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
    }
}
