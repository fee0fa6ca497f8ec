/*
 * Robolectric tests for the news and library screens: a seeded backend row flows through the
 * collection list into a news detail intent, and each detail activity is built from an intent and
 * checked by the URL its WebView last loaded. Two more tests cover a library article's time label
 * and a download that completes with a failed status. Every test calls
 * HomeTestSupport.startBackend first, and tearDown stops it after each test so the next one starts
 * fresh.
 */
package com.garveria.jsz.safedoctor.content;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.HomeTestSupport;
import com.garveria.jsz.safedoctor.activity.HospitalLibraryNewsDetailActivity;
import com.garveria.jsz.safedoctor.activity.IndexFragmentAdsDetailActivity;
import com.garveria.jsz.safedoctor.activity.NewsDetailActivity;
import com.garveria.jsz.safedoctor.activity.NewsMyCollectionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** 资讯与文库：我的收藏列表打开资讯详情，院内文库详情和首页广告详情加载各自的网页。 */
@RunWith(RobolectricTestRunner.class)
public class NewsAndLibraryTest {
    /**
     * News server address for the seeded System row; every expected detail URL appends a query to
     * it.
     */
    private static final String NEWS = "http://news.example/service";

    @After
    public void tearDown() {
        HomeTestSupport.stop(RuntimeEnvironment.getApplication());
    }

    @Test
    public void collectionsOpenDetails() throws Exception {
        // The System row supplies the news server, and the single DoctorRecommendedNews row is the
        // one entry the collection list should show; its newsUri holds only a query, with no host.
        HomeTestSupport.startBackend("{\"System\":[{\"newsServer\":\"" + NEWS + "\"}],"
                + "\"DoctorRecommendedNews\":[{\"doctorUserId\":\"u1\",\"title\":\"低盐饮食\",\"recommendType\":\"1\","
                + "\"newsUri\":\"module=stwnews&action=News&method=showNews&newsId=n1\"}]}");
        // Sign-in happens before the activity is built, so its setup already sees a signed-in
        // user.
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());

        final NewsMyCollectionActivity collections = Robolectric.buildActivity(NewsMyCollectionActivity.class).setup().get();
        final ListView list = collections.findViewById(R.id.lv_collected);
        // The test waits until the adapter holds the one row, because the row can arrive after
        // setup returns; clicking position 0 earlier would find nothing.
        HomeTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        // A null view and id 0 are enough here, since the click is expected to pick the entry by
        // position alone.
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(collections).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail URL joins the server and the row's query with "?": NEWS + "?" +
        // "module=stwnews&…&newsId=n1". It is passed under the key newsUri2.
        assertEquals(NEWS + "?module=stwnews&action=News&method=showNews&newsId=n1", detail.getStringExtra("newsUri2"));

        // The captured intent is replayed into a real NewsDetailActivity, so the extra is read
        // exactly as the app passes it.
        NewsDetailActivity news = Robolectric.buildActivity(NewsDetailActivity.class, detail).setup().get();
        // ShadowWebView records the last loadUrl argument, so this proves the detail screen loads
        // newsUri2 unchanged.
        assertEquals(detail.getStringExtra("newsUri2"), shadowOf((WebView) news.findViewById(R.id.wv_webview)).getLastLoadedUrl());

        // The library detail reads its URL from newsUri rather than newsUri2, and articleId is
        // passed alongside it.
        Intent library = new Intent(RuntimeEnvironment.getApplication(), HospitalLibraryNewsDetailActivity.class)
                .putExtra("newsUri", NEWS + "?module=stwnews&action=HospitalArticle&articleId=a1").putExtra("articleId", "a1");
        HospitalLibraryNewsDetailActivity article = Robolectric.buildActivity(HospitalLibraryNewsDetailActivity.class, library).setup().get();
        assertEquals(library.getStringExtra("newsUri"), shadowOf((WebView) article.findViewById(R.id.wv_webview)).getLastLoadedUrl());

        Intent ad = new Intent(RuntimeEnvironment.getApplication(), IndexFragmentAdsDetailActivity.class)
                .putExtra("contentUrl", "https://ads.example/a1.html").putExtra("name", "义诊活动");
        IndexFragmentAdsDetailActivity ads = Robolectric.buildActivity(IndexFragmentAdsDetailActivity.class, ad).setup().get();
        ShadowWebView web = shadowOf((WebView) ads.findViewById(R.id.advertise_WebView));
        assertEquals("https://ads.example/a1.html", web.getLastLoadedUrl());
        // Besides loading contentUrl, the ad page must register a JavaScript bridge named
        // ShopJsInterface; getJavascriptInterface returns null when none was added.
        assertNotNull(web.getJavascriptInterface("ShopJsInterface"));
    }

    /** 院内文库详情显示文章的发布时间 */
    @Test
    public void libraryArticleShowsItsPublishTime() throws Exception {
        HomeTestSupport.startBackend(null);
        Intent library = new Intent(RuntimeEnvironment.getApplication(), HospitalLibraryNewsDetailActivity.class)
                .putExtra("newsUri", NEWS + "?module=stwnews&action=HospitalArticle&articleId=a1").putExtra("articleId", "a1").putExtra("publishTime", "2024-05-06");
        HospitalLibraryNewsDetailActivity article = Robolectric.buildActivity(HospitalLibraryNewsDetailActivity.class, library).setup().get();
        // The publishTime extra appears verbatim in tv_news_time, with no reformatting.
        assertEquals("2024-05-06", ((TextView) article.findViewById(R.id.tv_news_time)).getText().toString());
    }

    /** 院内文库里的下载没成：完成广播到了也提示下载失败 */
    @Test
    public void failedLibraryDownloadIsReportedAsFailed() throws Exception {
        HomeTestSupport.startBackend(null);
        Intent library = new Intent(RuntimeEnvironment.getApplication(), HospitalLibraryNewsDetailActivity.class)
                .putExtra("newsUri", NEWS + "?module=stwnews&action=HospitalArticle&articleId=a1").putExtra("articleId", "a1");
        HospitalLibraryNewsDetailActivity article = Robolectric.buildActivity(HospitalLibraryNewsDetailActivity.class, library).setup().get();
        DownloadManager downloads = (DownloadManager) article.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download service is Robolectric's shadow, so the request is only recorded and never
        // fetched; its status is then forced to STATUS_FAILED, so a status query for this id
        // reports failure.
        long id = downloads.enqueue(new DownloadManager.Request(Uri.parse("https://files.example/a1.pdf")));
        ((ShadowDownloadManager.ShadowRequest) Shadow.extract(shadowOf(downloads).getRequest(id))).setStatus(DownloadManager.STATUS_FAILED);
        // The completion broadcast carries the same id, so the screen must look up that id's
        // status rather than treat every completion as success.
        article.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Idling the main looper delivers the broadcast to the registered receiver before the
        // toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
    }
}
