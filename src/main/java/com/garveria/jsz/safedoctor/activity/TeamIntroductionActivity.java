/*
 * Shows one medical team's introduction: the team name, institution and image come from a
 * serialized TeamDoctorsBean passed in the starting intent, and the team detail page is shown in a
 * WebView. The page address is built in two steps. A first request asks the server for a
 * news-server base URL, and its callback appends the team ID to that base URL and loads the page.
 * When each page finishes loading, a script is run in it that scales images to the screen width.
 * onCreate builds the views before reading the intent data, because initData writes into those
 * views.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.TeamDoctorsBean;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import com.garveria.jsz.safedoctor.utils.StatusBarUtil;

public class TeamIntroductionActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = TeamIntroductionActivity.class.getSimpleName();
    private ImageView iv_title_bar_left;
    private ImageView teamImageView;
    private TextView teamNameTextView;
    private TeamDoctorsBean teamNameBean;
    private TextView tv_title_bar_text;
    private TextView mTvHospitalName;
    private TextView tv_title_bar_right;
    private WebView activity_webView;
    /**
     * newsServer is the base address returned by the getNewsServer call, and url is the full
     * detail-page address built from it; url is also read later by the link handler in the
     * WebViewClient.
     */
    private String newsServer;
    private String url;
    /**
     * 团队ID
     */
    private String teamId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_introduction);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //设置状态栏为白色
            StatusBarUtil.setColor(this,getResources().getColor(R.color.white));
        }
        // initView must run first, because initData calls setText on views that only initView
        // looks up.
        initView();
        initData();
    }

    /**
     * Sends a parameterless request with no secret key, using the query string
     * module=STW&action=System&method=getNewsServer. The WebView is configured and loaded only
     * inside the success callback, so the detail page never appears if this request fails or
     * returns nothing.
     */
    private void getNewsServer() {
        String module = "STW";
        String action = "System";
        String method = "getNewsServer";
        StringBuilder b = new StringBuilder();
        b.append("module=").append(module);
        b.append("&action=").append(action);
        b.append("&method=").append(method);

        //集群环境拿最新的文章接口
        String getNewsServerUrl = b.toString();
        ServiceServletProxy.getDefault().request(getNewsServerUrl, null, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);

            }

            @Override
            public void success(JSONObject object) {
                if (object == null || "".equals(object)) {
                    return;
                }
                newsServer = object.getString("newsServer");
                // A missing or empty newsServer ends the callback quietly, and the WebView stays
                // blank.
                if (newsServer == null || "".equals(newsServer)) {
                    return;
                }
                try {
                    // teamId is read from the field when the response arrives, not when the
                    // request was sent.
                    url = newsServer + "?module=stwnews&action=MedicalTeam&method=showMedicalTeamDetail&teamId=" + teamId + "&tokenId=YOUR_TOKEN_ID";
                    // The client is installed before loadUrl so that the first page also passes
                    // through it; onPageFinished then resizes images after every page load,
                    // including pages reached by following links.
                    activity_webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            //加载完成时，重置图片大小
                            imgReset();
                        }

                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {

                            super.onPageStarted(view, url, favicon);

                        }

                        @Override
                        public void onReceivedSslError(WebView view,
                                                       SslErrorHandler handler, SslError error) {
                            // 证书无效时不继续加载
                            handler.cancel();

                        }

                        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                            // Tapped links open inside this same WebView, and returning true stops
                            // the default handling. On older API levels the else branch reloads
                            // the team page, because here url means the activity field: no
                            // parameter with that name is in scope.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                view.loadUrl(request.getUrl().toString());
                            } else {
                                view.loadUrl(url);
                            }
                            return true;
                        }
                    });
                    activity_webView.loadUrl(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    //重置图片显示大小
    private void imgReset() {
        // Runs a javascript: URL inside the loaded page. It sets every img to max-width 100% and
        // height auto, so wide images shrink to the view width and keep their aspect ratio. This
        // only works because initView finally enables JavaScript.
        activity_webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i];       " +
                "img.style.maxWidth  = '100%';       img.style.height = 'auto';   " +
                "}" +
                "})()");
    }

    /**
     * Expects a non-null "teamNameBean" extra, since its getters are called without a check; the
     * news-server request is sent before teamId is filled in.
     */
    private void initData() {
        getNewsServer();
        Intent intent = getIntent();
        teamNameBean = (TeamDoctorsBean) intent.getSerializableExtra("teamNameBean");
        teamNameTextView.setText(teamNameBean.getName());
        //团队ID
        teamId = teamNameBean.getTeamId();
        //所属机构
        mTvHospitalName.setText(teamNameBean.getInstitutionName());

        // Loads the team's image URI into teamImageView through ImageLoader2, passing the mipmap
        // icon_sy_tuan1 resource as well.
        ImageLoader2.loadThumbnail(this, teamNameBean.getTeamImageUri(), R.mipmap.icon_sy_tuan1, teamImageView);

    }

    private void initView() {
        iv_title_bar_left = (ImageView) findViewById(R.id.iv_top_back);
        iv_title_bar_left.setOnClickListener(this);
        tv_title_bar_text = (TextView) findViewById(R.id.tv_add);
        tv_title_bar_text.setText("团队介绍");
        mTvHospitalName = (TextView) findViewById(R.id.tv_hospital_name);
        tv_title_bar_right = (TextView) findViewById(R.id.tv_top_save);
        tv_title_bar_right.setVisibility(View.INVISIBLE);
        teamImageView = (ImageView) findViewById(R.id.teamImageView);
        teamNameTextView = (TextView) findViewById(R.id.teamNameTextView);
        activity_webView = (WebView) findViewById(R.id.activity_webView);
        WebSettings webSettings = activity_webView.getSettings();
        //不设置webview缩放
        webSettings.setTextZoom(100);
        // These settings take effect in order, so the later calls win: JavaScript ends up enabled
        // and built-in zoom turned on, and the zoom buttons stay hidden because of
        // setDisplayZoomControls(false).
        webSettings.setJavaScriptEnabled(false);
        webSettings.setBuiltInZoomControls(false);
        // With the wide viewport enabled below, the page follows its viewport meta tag and opens
        // zoomed out to fit the screen width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过js打开新窗口
        //支持js
        webSettings.setJavaScriptEnabled(true);
        //添加缩放按钮
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        //设置不显示缩放按钮
        webSettings.setDisplayZoomControls(false);
        //启用DOM存储
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets http sub-resources load inside an https page on API 21 and above.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //设置应用缓存
        webSettings.setAppCacheEnabled(true);
        activity_webView.setVerticalScrollBarEnabled(false);
        activity_webView.setHorizontalScrollBarEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled; the right-hand title text is hidden in initView and has
        // no listener here.
        switch (v.getId()) {
            case R.id.iv_top_back:
                finish();
                break;
        }
    }
}
