/*
 * Checks that a web page shown in the ad detail screen can drive the app through the
 * ShopJsInterface bridge. The bridge object is taken from the WebView's shadow and its methods are
 * called directly from Java. Each call is matched with the activity it launches, the share log it
 * writes, or the toast it leaves. The patient calls depend on the seeded team membership: p1 is in
 * team t2 and opens the team patient page, while p4 is in no team and opens the archived patient
 * page. The intent from the p1 launch then feeds the template screen, and the suggestion it sends
 * is read back from the backend.
 */
package com.garveria.jsz.safedoctor.content;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvinix.common.ServiceServletProxy;
import com.garveria.jsz.safedoctor.JsInterface.ShopJsInterface;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.HHealthEducationSecondNewActivity;
import com.garveria.jsz.safedoctor.activity.HomeTestSupport;
import com.garveria.jsz.safedoctor.activity.IndexFragmentAdsDetailActivity;
import com.garveria.jsz.safedoctor.activity.LifeStyleTemplateDetailActivity;
import com.garveria.jsz.safedoctor.activity.LoginActivity;
import com.garveria.jsz.safedoctor.activity.MyPatientAllDetailInfoActivity;
import com.garveria.jsz.safedoctor.activity.MyPatientTagArchiveDetailInfoActivity;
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

/** 网页桥：广告页里的网页经 ShopJsInterface 打开页面、以团队方式打开团队里的患者、分享名片、支付（替身不付款）、去登录。 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    /**
     * Stops the backend after each test, whatever the outcome.
     */
    @After
    public void tearDown() {
        HomeTestSupport.stop(RuntimeEnvironment.getApplication());
    }

    /** 医生 u1 的两个团队（腹透团队 t2 列着 p1 王五和 p2，腹透二组 t3 列着 p1；p4 孙七不在团队里），患者的服务码在各自的记录里；一个评估指导模板 */
    private static final String TEAMS = "{\"Doctor\":[{\"userId\":\"u1\",\"type\":\"1\",\"teamId\":\"t2\",\"name\":\"腹透团队\","
            + "\"patIdArr\":[{\"patIdStart\":\"p\",\"patIdEnd\":\"1\"},{\"patIdStart\":\"p\",\"patIdEnd\":\"2\"}]},"
            + "{\"userId\":\"u1\",\"type\":\"1\",\"teamId\":\"t3\",\"name\":\"腹透二组\",\"patIdArr\":[{\"patIdStart\":\"p\",\"patIdEnd\":\"1\"}]}],"
            + "\"DoctorPatient\":[{\"doctorUserId\":\"u1\",\"patientId\":\"p1\",\"pname\":\"王五\",\"serviceCode\":\"S1\",\"historyServiceCode\":\"H1\"},"
            + "{\"doctorUserId\":\"u1\",\"patientId\":\"p2\",\"pname\":\"赵六\",\"serviceCode\":\"S2\"},"
            + "{\"doctorUserId\":\"u1\",\"patientId\":\"p4\",\"pname\":\"孙七\",\"serviceCode\":\"S4\",\"institutionCode\":\"i4\"}],"
            + "\"AdviceTemplate\":[{\"userId\":\"u1\",\"templateId\":\"a1\",\"name\":\"低盐饮食\",\"measureItemList\":[{\"measureItemCode\":\"BP\",\"frequencyCode\":\"02\"}]}]}";

    @Test
    public void pageCallsTheApp() throws Exception {
        // Seeds the teams, patients and template, then signs in so bridge calls that reach the
        // backend are authenticated.
        HomeTestSupport.startBackend(TEAMS);
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        // Stops echoing logs to stdout while still recording them, so the share entry can be read
        // back.
        ShadowLog.stream = null;
        Intent ad = new Intent(RuntimeEnvironment.getApplication(), IndexFragmentAdsDetailActivity.class)
                .putExtra("contentUrl", "https://ads.example/shop.html");
        IndexFragmentAdsDetailActivity page = Robolectric.buildActivity(IndexFragmentAdsDetailActivity.class, ad).setup().get();
        // The interface is fetched by the name the WebView registered it under. No JavaScript
        // runs; every bridge method below is a direct Java call.
        ShopJsInterface bridge = (ShopJsInterface) shadowOf((WebView) page.findViewById(R.id.advertise_WebView)).getJavascriptInterface("ShopJsInterface");

        // The URL must reach NoTabWEBActivity3 unchanged in its "url" extra.
        bridge.showNewWebviewActivity("https://ads.example/detail.html");
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(NoTabWEBActivity3.class.getName(), web.getComponent().getClassName());
        assertEquals("https://ads.example/detail.html", web.getStringExtra("url"));

        // The patient id passes through as the "patientId" extra of the health education screen.
        bridge.startHHealthEducationActivity("p1");
        Intent education = shadowOf(page).getNextStartedActivity();
        assertEquals(HHealthEducationSecondNewActivity.class.getName(), education.getComponent().getClassName());
        assertEquals("p1", education.getStringExtra("patientId"));

        // The card JSON carries expireTime. Picking item 1, the second share target, must log a
        // line with that target's prefix whose parameters carry the value as
        // failureTime=2030-01-01.
        bridge.shareCards("{\"jobTitleName\":\"主任医师\",\"institutionName\":\"示例医院\",\"imageKey\":\"head.png\",\"expireTime\":\"2030-01-01\"}");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        String shared = ShadowLog.getLogsForTag("ShareSDK").get(0).msg;
        assertTrue(shared, shared.startsWith("WechatMoments") && shared.contains("failureTime=2030-01-01"));

        // startLogin must launch LoginActivity.
        bridge.startLogin();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // 团队页点团队里的患者：先问 getPatientTagCodes，按答复（那个团队、他自己的服务码）以团队方式打开患者页
        bridge.startOntactPatientDetails("t2", "腹透团队", "p1", "腹透团队", "", "", "", "", "", "");
        // A one-element array lets the polling lambda keep the intent it consumed with
        // getNextStartedActivity.
        Intent[] member = new Intent[1];
        HomeTestSupport.waitFor(() -> (member[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(MyPatientAllDetailInfoActivity.class.getName(), member[0].getComponent().getClassName());
        // p1 appears in t2's patIdArr, so the team page opens with team t2, tag 腹透团队, and p1's own
        // service code S1 and history code H1.
        assertEquals("t2 腹透团队 S1 H1", member[0].getStringExtra("teamId") + " " + member[0].getStringExtra("tagName") + " "
                + member[0].getStringExtra("service") + " " + member[0].getStringExtra("historyServiceCode"));
        // 已归档的 p4 不在 t2 里：答他自己的记录，打开归档患者页
        bridge.startOntactPatientDetails("t2", "腹透团队", "p4", "已归档的患者", "", "", "", "", "", "");
        // p4 is in no team's patIdArr, so its own record's S4 and i4 go to the archived patient
        // page instead.
        Intent[] archived = new Intent[1];
        HomeTestSupport.waitFor(() -> (archived[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(MyPatientTagArchiveDetailInfoActivity.class.getName(), archived[0].getComponent().getClassName());
        assertEquals("S4 i4", archived[0].getStringExtra("service") + " " + archived[0].getStringExtra("institutionCode"));
        // 它的评估指导 → 查看（带着这个 teamId）：有备注，发送给患者走团队的发法，带 teamId 和备注
        Intent look = new Intent(RuntimeEnvironment.getApplication(), LifeStyleTemplateDetailActivity.class).putExtra("templateId", "a1")
                .putExtra("name", "低盐饮食").putExtra("patientId", "p1").putExtra("teamId", member[0].getStringExtra("teamId"));
        // The teamId extra is copied from the team launch above, so this template view is scoped
        // to t2.
        LifeStyleTemplateDetailActivity plan = Robolectric.buildActivity(LifeStyleTemplateDetailActivity.class, look).setup().get();
        // The notes section must be visible for this team-scoped view before any notes are typed.
        assertEquals(View.VISIBLE, plan.findViewById(R.id.notes_LL).getVisibility());
        // Waits until the template's measure items, here the single BP entry, have been added as
        // rows.
        HomeTestSupport.waitFor(() -> ((ViewGroup) plan.findViewById(R.id.ll_CL)).getChildCount() > 0);
        ((EditText) plan.findViewById(R.id.notes_EditText)).setText("按时测量");
        // Saving sends the template to the patient. The screen finishing is the only sign the test
        // waits on that the send completed.
        plan.findViewById(R.id.tv_save).performClick();
        HomeTestSupport.waitFor(plan::isFinishing);
        JSONObject query = new JSONObject();
        query.put("patientId", "p1");
        // Reads p1's suggestions back through the same proxy the app uses, with the support token
        // and key. The first entry must carry team t2 and the typed notes.
        JSONArray sent = ServiceServletProxy.getDefault().request("module=STW&action=DoctorSuggestion&method=getDoctorSuggestionList&token="
                + HomeTestSupport.TOKEN, query, JSONArray.class, HomeTestSupport.KEY);
        assertEquals("t2 按时测量", sent.getJSONObject(0).getString("teamId") + " " + sent.getJSONObject(0).getString("notes"));

        // savePay 先在后端建支付单（ShoppingCart.shoppingAliPay），再把单子交给支付宝；替身不付款
        bridge.startAliPay("out_trade_no=o1&total_amount=0.01");
        // The payment never completes in this environment, so the flow ends on the cancellation
        // toast, and the test waits for that text.
        HomeTestSupport.waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
    }
}
