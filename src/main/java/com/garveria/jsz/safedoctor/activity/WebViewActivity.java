package com.garveria.jsz.safedoctor.activity;

import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;

/**
 * 显示 Intent 中 "url" 的网页，标题为 "titleName" 或网页标题（见 NoTabWEBActivity）
 */
public class WebViewActivity extends NoTabWEBActivity {
}
