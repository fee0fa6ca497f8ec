package com.garveria.jsz.safedoctor.activity.webview;

/**
 * 与 NoTabWEBActivity 相同的网页页面，作为另一个页面实例打开。网页调 activityFinish 时此页只关闭自己，不回首页
 */
public class NoTabWEBActivity4 extends NoTabWEBActivity {
}
