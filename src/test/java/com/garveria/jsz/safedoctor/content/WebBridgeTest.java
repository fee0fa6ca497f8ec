package com.garveria.jsz.safedoctor.content;

import android.content.Intent;
import android.webkit.WebView;

import com.garveria.jsz.safedoctor.JsInterface.ShopJsInterface;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.HHealthEducationSecondNewActivity;
import com.garveria.jsz.safedoctor.activity.HomeTestSupport;
import com.garveria.jsz.safedoctor.activity.IndexFragmentAdsDetailActivity;
import com.garveria.jsz.safedoctor.activity.LoginActivity;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity3;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 网页桥：广告页里的网页经 ShopJsInterface 打开页面、分享名片、支付（替身不付款）、去登录。 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    @After
    public void tearDown() {
        HomeTestSupport.stop(RuntimeEnvironment.getApplication());
    }

    @Test
    public void pageCallsTheApp() throws Exception {
        HomeTestSupport.startBackend(null);
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        ShadowLog.stream = null;
        Intent ad = new Intent(RuntimeEnvironment.getApplication(), IndexFragmentAdsDetailActivity.class)
                .putExtra("contentUrl", "https://ads.example/shop.html");
        IndexFragmentAdsDetailActivity page = Robolectric.buildActivity(IndexFragmentAdsDetailActivity.class, ad).setup().get();
        ShopJsInterface bridge = (ShopJsInterface) shadowOf((WebView) page.findViewById(R.id.advertise_WebView)).getJavascriptInterface("ShopJsInterface");

        bridge.showNewWebviewActivity("https://ads.example/detail.html");
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(NoTabWEBActivity3.class.getName(), web.getComponent().getClassName());
        assertEquals("https://ads.example/detail.html", web.getStringExtra("url"));

        bridge.startHHealthEducationActivity("p1");
        Intent education = shadowOf(page).getNextStartedActivity();
        assertEquals(HHealthEducationSecondNewActivity.class.getName(), education.getComponent().getClassName());
        assertEquals("p1", education.getStringExtra("patientId"));

        bridge.shareCards("{\"jobTitleName\":\"主任医师\",\"institutionName\":\"示例医院\",\"imageKey\":\"head.png\",\"expireTime\":\"2030-01-01\"}");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        String shared = ShadowLog.getLogsForTag("ShareSDK").get(0).msg;
        assertTrue(shared, shared.startsWith("WechatMoments") && shared.contains("failureTime=2030-01-01"));

        bridge.startLogin();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // savePay 先在后端建支付单（ShoppingCart.shoppingAliPay），再把单子交给支付宝；替身不付款
        bridge.startAliPay("out_trade_no=o1&total_amount=0.01");
        HomeTestSupport.waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
    }
}
