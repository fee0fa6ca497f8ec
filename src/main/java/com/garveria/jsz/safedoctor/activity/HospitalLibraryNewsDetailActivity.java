/*
 * Shows a health-library article. The title, author and time come from Intent extras as plain
 * text, and the body loads in a WebView from the newsUri extra. onCreate reads the extras and the
 * login token, then initView builds the title bar, wires collect and share, and sets up the
 * WebView with a download bridge and a download-complete receiver before loading the page.
 * isHaveCollected mirrors the server: a status request sets it, a click sends type "1" or "2", and
 * a successful reply flips it and redraws the icon. Fullscreen video is shown in a black overlay
 * on the decor view, and onDestroy unregisters the receiver and destroys the WebView.
 */
package com.garveria.jsz.safedoctor.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import com.garveria.jsz.safedoctor.JsInterface.FileDownloadBridge;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.boradcastreceiver.DownloadCompleteReceiver;
import com.garveria.jsz.safedoctor.utils.LoginNavigator;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

/**
 * 健康库详情
 */
public class HospitalLibraryNewsDetailActivity extends AppCompatActivity {
    private ImageView iv_title_bar_left;
    private TextView tv_title_bar_text;
    private TextView tv_title_bar_right;
    private WebView wv_webview;
    private String newsUri;         //文章详情URL
    private String title;           //标题
    private String titleImageUri;   //标题图片
    private String authorName;      //作者
    private String publishTime;     //发布时间
    private TextView tv_news_title;
    private TextView tv_news_author;
    private TextView tv_news_time;
    private String articleId;       //文章ID
    /**
     * Local copy of the server's collect state. It decides whether a click sends "2" (cancel) or
     * "1" (collect) and which icon and label initCollectState shows. It stays false until
     * getArticleCollectStatusForDoctor answers.
     */
    private boolean isHaveCollected = false;

    private LinearLayout ll_news_sc;    //收藏
    private ImageView iv_collect_icon;  //收藏图标
    private TextView tv_collect_text;   //收藏文字
    private LinearLayout ll_share;  //分享
    /**
     * Login token, read in onCreate and again in each onResume. A null value makes the collect
     * buttons open the login screen instead of sending a request.
     */
    private String tokenId;
    private String recommendType;
    /**
     * These four attachment extras are passed unchanged to FileDownloadBridge in initView.
     */
    private String fileUri;
    private String fileName;
    private String fileSize;
    private String fileExtension;
    private FileDownloadBridge mDownLoadFileJsInterface;
    /**
     * Used as the picture in the share sheet built by showShare.
     */
    private String ossPresignedTitleImageURL;
    /**
     * Registered in initView and unregistered in onDestroy.
     */
    DownloadCompleteReceiver mDownloadCompleteReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_library_news_detail);
        // Any extra that is absent stays null; the text views below then show an empty string for
        // it.
        newsUri = getIntent().getStringExtra("newsUri");
        title = getIntent().getStringExtra("title");
        titleImageUri = getIntent().getStringExtra("titleImageUri");
        authorName = getIntent().getStringExtra("authorName");
        ossPresignedTitleImageURL = getIntent().getStringExtra("ossPresignedTitleImageURL");
        publishTime = getIntent().getStringExtra("publishTime");
        articleId = getIntent().getStringExtra("articleId");
        recommendType = getIntent().getStringExtra("recommendType");

        fileUri = getIntent().getStringExtra("fileUri");
        fileName = getIntent().getStringExtra("fileName");
        fileSize = getIntent().getStringExtra("fileSize");
        fileExtension = getIntent().getStringExtra("fileExtension");

        // Read before initView so the collect click handler set up there sees the current login
        // state.
        tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);

        initView();
    }

    /**
     * Sends the collect toggle to the server: type "1" collects and "2" cancels. The click
     * handlers disable ll_news_sc before calling, and both callbacks enable it again, so further
     * taps are ignored until the reply arrives.
     */
    private void collectOrCancelHospitalArticle(final String type) {
        // Credentials are read fresh for every request. secretKey goes to the proxy as the auth
        // key, and tokenId is appended to the query string.
        String userId = StwPreferences.getInstance(HospitalLibraryNewsDetailActivity.this).getString("userId", null);
        String authKey = StwPreferences.getInstance(HospitalLibraryNewsDetailActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(HospitalLibraryNewsDetailActivity.this).getString("tokenId", null);
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("articleId", articleId);
        params.put("type", type);
        String url = "module=STW&action=HospitalArticle&method=collectOrCancelHospitalArticle&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, params, authKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                // Any type other than "2" counts as a collect, so a successful reply sets the
                // state to true.
                if (type.equals("2")) {
                    isHaveCollected = false;
                    initCollectState();
                    Toast.makeText(HospitalLibraryNewsDetailActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                    ll_news_sc.setClickable(true);
                } else {
                    isHaveCollected = true;
                    initCollectState();
                    Toast.makeText(HospitalLibraryNewsDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                    ll_news_sc.setClickable(true);
                }
            }

            @Override
            public void error(SystemException error) {
                Log.error(this, error);
                // On failure isHaveCollected is left unchanged, so the icon and label still show
                // the last confirmed state.
                if (type.equals("2")) {
                    Toast.makeText(HospitalLibraryNewsDetailActivity.this, "取消收藏失败", Toast.LENGTH_SHORT).show();
                    ll_news_sc.setClickable(true);
                } else {
                    Toast.makeText(HospitalLibraryNewsDetailActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
                    ll_news_sc.setClickable(true);
                }
            }
        });
    }


    /**
     * Asks the server whether this user has collected articleId and sets the first icon and label.
     * It is called from initCollectAndShare only after the views it updates have been found.
     */
    private void getArticleCollectStatusForDoctor() {
        final String userId = StwPreferences.getInstance(HospitalLibraryNewsDetailActivity.this).getString("userId", null);
        String authKey = StwPreferences.getInstance(HospitalLibraryNewsDetailActivity.this).getString("secretKey", null);
        final String tokenId = StwPreferences.getInstance(HospitalLibraryNewsDetailActivity.this).getString("tokenId", null);
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("articleId", articleId);
        String url = "module=STW&action=DoctorCollectNews&method=getArticleCollectStatusForDoctor&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, params, authKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                if (result == null) {
                } else {
                    // Scans every value in the result instead of a named key. A string or number 0
                    // means not collected and 1 means collected, tested in that order, so a result
                    // holding both 0 and 1 counts as not collected. If neither appears, the state
                    // stays as it was.
                    if (result.containsValue("0") || result.containsValue(0)) {
                        isHaveCollected = false;
                        initCollectState();
                    } else if (result.containsValue("1") || result.containsValue(1)) {
                        isHaveCollected = true;
                        initCollectState();
                    }
                    // Replaces the listener from initCollectAndShare with one that behaves the
                    // same. It names HospitalLibraryNewsDetailActivity.this.tokenId because the
                    // local tokenId above shadows the field.
                    ll_news_sc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (HospitalLibraryNewsDetailActivity.this.tokenId != null) {
                                ll_news_sc.setClickable(false);
                                if (isHaveCollected) {
                                    collectOrCancelHospitalArticle("2");
                                } else {
                                    collectOrCancelHospitalArticle("1");
                                }
                            } else {
                                LoginNavigator.navigateToLogin(HospitalLibraryNewsDetailActivity.this);
                            }
                        }
                    });
                }
            }

            @Override
            public void error(SystemException error) {
                // On error nothing changes, and the listener set in initCollectAndShare stays in
                // place.
                Log.error(this, error);
            }
        });
    }
    /**
     * Needs iv_collect_icon and tv_collect_text, which initCollectAndShare assigns; calling it
     * before that would throw a NullPointerException.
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
     * Finds the collect and share views and wires their clicks, then starts the status request.
     * The request comes last so the views already exist when its callback calls initCollectState.
     */
    private void initCollectAndShare() {
        ll_news_sc = findViewById(R.id.ll_news_sc);
        ll_share = findViewById(R.id.ll_share);
        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShare();
            }
        });
        iv_collect_icon = findViewById(R.id.iv_collect_icon);
        tv_collect_text = findViewById(R.id.tv_collect_text);
        ll_news_sc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a token the click opens login instead. onResume reloads tokenId, so
                // after logging in the next click sends the request.
                if (tokenId != null) {
                    ll_news_sc.setClickable(false);
                    if (isHaveCollected) {
                        collectOrCancelHospitalArticle("2");
                    } else {
                        collectOrCancelHospitalArticle("1");
                    }
                } else {
                    LoginNavigator.navigateToLogin(HospitalLibraryNewsDetailActivity.this);
                }
            }
        });
        getArticleCollectStatusForDoctor();
    }

    /**
     * Full-size params shared by two steps: placing the video view inside its holder and placing
     * the holder inside the decor view.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Fullscreen state. A non-null customView means a video is showing; showCustomView sets all
     * three fields, and hideCustomView clears the first two and calls the stored callback.
     */
    private View customView;
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Black overlay that hosts the fullscreen video. onTouchEvent returns true, so touches the
     * video does not consume stop here and never reach the article underneath.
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
     * Called by the WebChromeClient when the page asks for fullscreen video. If one is already
     * showing, the new request is turned down at once through its callback. Otherwise the video is
     * wrapped in a FullscreenHolder, added on top of the decor view (cast to FrameLayout), and the
     * system bars are hidden.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        getWindow().getDecorView();

        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    /**
     * Sets or clears FLAG_FULLSCREEN, using that flag as the mask so other window flags stay as
     * they are. When hiding, API 12 to 18 add HIDE_NAVIGATION with SYSTEM_UI_FLAG_FULLSCREEN, and
     * API 19 and up use IMMERSIVE_STICKY so the bars only come back briefly on a swipe. API 11 and
     * below get only the window flag.
     */
    private void setStatusBarVisibility(boolean visible) {
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (visible) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            if (currentapiVersion > 11 && currentapiVersion < 19) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else if (currentapiVersion >= 19) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    /**
     * Undoes showCustomView: it restores the bars, removes the overlay, clears the state, then
     * tells the WebView the custom view is gone. The early return when nothing is shown keeps the
     * stored callback from being called twice for one show.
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
        wv_webview.setVisibility(View.VISIBLE);
    }


    /**
     * Injects a script that limits every img to the page width and keeps its aspect ratio, so wide
     * pictures don't force sideways scrolling. It only changes images that are in the DOM when it
     * runs.
     */
    private void imgReset() {
        wv_webview.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++) " +
                " {"
                + "var img = objs[i]; " +
                "      img.style.maxWidth  = '100%'; " +
                "      img.style.height = 'auto';  " +
                " }" +
                "})()");
    }

    /**
     * The title bar is set up first because the download receiver below takes tv_title_bar_text.
     * Every WebView setting, bridge and client is set before loadUrl, so the first page load
     * already has them.
     */
    private void initView() {
        initTitleBar();
        initCollectAndShare();
        WebSettings webSettings = null;
        wv_webview = findViewById(R.id.wv_webview);
        webSettings = wv_webview.getSettings();
        // A fixed 100 percent text zoom keeps the article text from following the system font size
        // setting.
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);//关键点
        webSettings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//开启混合模式
        }
        mDownLoadFileJsInterface = new FileDownloadBridge(this, fileUri, fileName, fileSize, fileExtension, wv_webview);
        // Page scripts reach the download bridge under the name DownLoadFileJsInterface.
        wv_webview.addJavascriptInterface(mDownLoadFileJsInterface, "DownLoadFileJsInterface");
        mDownloadCompleteReceiver = new DownloadCompleteReceiver(wv_webview, tv_title_bar_text);
        registerReceiver(mDownloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        wv_webview.setWebViewClient(new WebViewClient() {
            // Any certificate error cancels the load instead of continuing, so such a page shows
            // nothing.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不加载页面
                handler.cancel();
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true after loading the URL keeps each followed link inside this
                // WebView instead of handing it to another app.
                view.loadUrl(request.getUrl().toString());
                return true;
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished page, including links followed inside the WebView, so
                // each page gets the image resize.
                imgReset();
            }
        });
        wv_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public View getVideoLoadingProgressView() {
                FrameLayout frameLayout = new FrameLayout(HospitalLibraryNewsDetailActivity.this);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                HospitalLibraryNewsDetailActivity.this.showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                HospitalLibraryNewsDetailActivity.this.hideCustomView();
            }
        });
        // Loading starts only after the clients above are attached, so the first page gets the SSL
        // handling and the image resize.
        wv_webview.loadUrl(newsUri);

        tv_news_title = findViewById(R.id.tv_news_title);
        tv_news_title.setText(title);

        tv_news_author = findViewById(R.id.tv_news_author);
        tv_news_author.setText(authorName);

        tv_news_time = findViewById(R.id.tv_news_time);
        tv_news_time.setText(publishTime);
    }


    private void initTitleBar() {
        iv_title_bar_left = findViewById(R.id.iv_title_bar_left);
        iv_title_bar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HospitalLibraryNewsDetailActivity.this.finish();
            }
        });

        tv_title_bar_text = findViewById(R.id.tv_title_bar_text);
        // Caps the title's width at 20 ems.
        tv_title_bar_text.setMaxEms(20);
        tv_title_bar_text.setText("在线教育");

        tv_title_bar_right = findViewById(R.id.tv_title_bar_right);
        tv_title_bar_right.setText("");
        tv_title_bar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Opens the OnekeyShare sheet with the article title, newsUri in every link field, and the
     * presigned title image as the picture. The share text and comment are empty.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，印象笔记、邮箱、信息、微信（包括好友、朋友圈和收藏）、易信（包括好友、朋友圈）、人人网、QQ和QQ空间使用
        oks.setTitle(title);
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(newsUri);
        // text是分享文本，所有平台都需要这个字段
        oks.setText("");
        // imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
        oks.setImagePath(null);//不使用本地图片
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(newsUri);
        // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
        oks.setImageUrl(ossPresignedTitleImageURL);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(newsUri);
        // 启动分享GUI
        oks.show(this);
    }


    /**
     * Unregisters the receiver registered in initView, then detaches the WebView and destroys it.
     * Removing the clients first means the WebView no longer calls back into this activity after
     * it has finished.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销回调
        unregisterReceiver(mDownloadCompleteReceiver);
        if (wv_webview != null) {
            ViewParent parent = wv_webview.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(wv_webview);
            }
            wv_webview.removeAllViews();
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
        // Paired with wv_webview.onResume in onResume.
        wv_webview.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the token so a login completed on another screen takes effect for the collect
        // buttons.
        tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        wv_webview.onResume();
        wv_webview.resumeTimers();
    }

}
