/*
 * Robolectric tests that start web-page screens from intents and check what each one set up. The
 * checks cover the URL loaded into the WebView, the title text, the JavaScript bridge, the
 * right-hand title button, and how the installed WebViewClient routes links. Each test builds the
 * activity with setup(), finds the view by R.id.webView and asserts against the WebView shadow or
 * the next started activity. The link helper builds a fixed main-frame GET request, so
 * shouldOverrideUrlLoading can be called directly without real navigation. The static rightClicks
 * counter is shared between RightClick and the right-button test, so that test zeroes it before
 * clicking.
 */
package com.garveria.jsz.safedoctor.activity.webview;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.JsInterface.ShopJsInterface;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.WebViewRightActivity;
import com.netease.nim.uikit.business.session.activity.DiagnosisWEBANewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoTabWEBActivityTest {
    /**
     * Static, so the count does not depend on which RightClick instance the activity ends up
     * calling after it receives the listener from the intent.
     */
    static int rightClicks;

    /**
     * Serializable is needed because an instance is passed to Intent.putExtra as a serializable
     * extra under "rightOnclick".
     */
    static class RightClick implements View.OnClickListener, Serializable {
        @Override
        public void onClick(View v) {
            rightClicks++;
        }
    }

    @Test
    public void loadsTheUrlAndTitleFromTheIntentWithTheShopBridge() {
        // The screen reads its page from the "url" extra and its title from the "titleName" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoTabWEBActivity3.class);
        intent.putExtra("url", "https://app.example/stw-web/mobile/page.html?tokenId=t");
        intent.putExtra("titleName", "广告");
        NoTabWEBActivity3 activity = Robolectric.buildActivity(NoTabWEBActivity3.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        // getLastLoadedUrl reports the most recent loadUrl, so equality shows the intent URL was
        // loaded unchanged, query string included.
        assertEquals("https://app.example/stw-web/mobile/page.html?tokenId=t", shadowOf(webView).getLastLoadedUrl());
        assertEquals("广告", ((TextView) activity.findViewById(R.id.tv_add)).getText().toString());
        // The bridge must be registered under the exact name "ShopJsInterface" and be a
        // ShopJsInterface instance.
        assertTrue(shadowOf(webView).getJavascriptInterface("ShopJsInterface") instanceof ShopJsInterface);
    }

    @Test
    public void rightTitleButtonRunsTheListenerFromTheIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewRightActivity.class);
        intent.putExtra("url", "https://app.example/assess.jsp");
        intent.putExtra("rightName", "体重变化");
        intent.putExtra("rightOnclick", new RightClick());
        WebViewRightActivity activity = Robolectric.buildActivity(WebViewRightActivity.class, intent).setup().get();
        TextView right = (TextView) activity.findViewById(R.id.tv_top_save);
        assertEquals("体重变化", right.getText().toString());
        // Zeroed right before the click, so the expected count of 1 shows that one click runs the
        // listener exactly once.
        rightClicks = 0;
        right.performClick();
        assertEquals(1, rightClicks);
    }

    /** A link on the page's own host opens in the page with the shop bridge; a link to another host opens outside it. */
    @Test
    public void linkToAnotherHostOpensOutsideTheBridgedPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoTabWEBActivity.class);
        intent.putExtra("url", "https://app.example/stw-web/mobile/page.html");
        NoTabWEBActivity activity = Robolectric.buildActivity(NoTabWEBActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        // This is the client the activity installed, so calling it directly plays the part of the
        // page following a link.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.shouldOverrideUrlLoading(webView, link("https://app.example/stw-web/mobile/next.html"));
        // A link on the same host, app.example, is loaded in this WebView, so the last loaded URL
        // moves to next.html.
        assertEquals("https://app.example/stw-web/mobile/next.html", shadowOf(webView).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(webView, link("https://other.example/page.html"));
        // After the link to other.example, the last loaded URL is still next.html, so the WebView
        // did not load the foreign link.
        assertEquals("https://app.example/stw-web/mobile/next.html", shadowOf(webView).getLastLoadedUrl());
        // The foreign link leaves as an ACTION_VIEW intent whose data is the clicked URL.
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://other.example/page.html", outside.getDataString());
    }

    /** The diagnosis page, whose bridge can save for the doctor, likewise hands a link to another host outside. */
    @Test
    public void diagnosisPageOpensALinkToAnotherHostOutside() {
        String page = "https://app.example/web/mobile/prescribing_medicine/diagnosis/diagnosis.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiagnosisWEBANewActivity.class).putExtra("url", page);
        DiagnosisWEBANewActivity activity = Robolectric.buildActivity(DiagnosisWEBANewActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        // Only a foreign link is tried here; the starting page must stay the last loaded URL.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link("https://other.example/page.html"));
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
        assertEquals("https://other.example/page.html", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * Every request built here is a main-frame GET with a user gesture, no redirect and no
     * headers; only getUrl varies with the argument.
     */
    private static WebResourceRequest link(final String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return true;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
