package com.garveria.jsz.safedoctor.activity.webview;

/**
 * 与 NoTabWEBActivity 相同的网页页面，作为另一个页面实例打开
 */
public class NoTabWEBActivity2 extends NoTabWEBActivity {
}
