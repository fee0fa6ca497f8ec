/*
 * Robolectric tests that drive the login and account screens against a server on localhost. That
 * server is ServiceBackend, or in one test a plain HTTP server that returns an HTML page. Each
 * test points the system property "service.origin" at its server, then clears the property and
 * stops the server in finally, so later tests do not inherit it. Replies arrive on other threads,
 * so the tests poll: they sleep 25 ms and idle the main looper until the expected activity start
 * or toast appears. The paths covered are password login, changing the mobile number, the online
 * state after login, SMS code login and a reply that is not a message.
 */
package backend;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.evvinix.common.Constants;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.HomePagePatientActivity;
import com.garveria.jsz.safedoctor.activity.HomeTestSupport;
import com.garveria.jsz.safedoctor.activity.LoginActivity;
import com.garveria.jsz.safedoctor.activity.MainActivity;
import com.garveria.jsz.safedoctor.activity.UpdatePhoneAcitivity;
import com.garveria.jsz.safedoctor.fragment.MeFragment;
import com.garveria.jsz.safedoctor.utils.StwPreferences;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account + password log in through LoginActivity against the stand-in, up to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void passwordLoginReachesMain() throws Exception {
        ServiceBackend backend = ServiceBackend.start(0, null);
        // Set before any activity is built, so its requests go to this backend.
        System.setProperty("service.origin", "http://localhost:" + backend.getPort());
        try {
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) activity.findViewById(R.id.edit_uname)).setText("13800001234");
            ((EditText) activity.findViewById(R.id.edit_upwd)).setText("");
            activity.findViewById(R.id.login_btn).performClick();
            assertEquals("密码格式不正确", ShadowToast.getTextOfLatestToast());

            ((EditText) activity.findViewById(R.id.edit_upwd)).setText("secret1");
            // The same activity is reused: after the rejected empty password, a valid one is
            // entered and the button clicked again.
            activity.findViewById(R.id.login_btn).performClick();
            Intent next = null;
            // 4800 tries at 25 ms give the login about 120 s. Idling the main looper runs posted
            // callbacks, so the started activity becomes visible.
            for (int i = 0; i < 4800 && next == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(activity).getNextStartedActivity();
            }
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            StwPreferences preferences = StwPreferences.getInstance(activity);
            // A successful login must have stored the token, secret key and user id in
            // preferences.
            assertNotNull(preferences.getString(Constants.TokenId, null));
            assertNotNull(preferences.getString(Constants.SecretKey, null));
            assertNotNull(preferences.getString(Constants.UserId, null));
        } finally {
            backend.stop();
            System.clearProperty("service.origin");
        }
    }

    /** 登录到主页，答存下的用户 id */
    private static String logIn(String mobile) throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_uname)).setText(mobile);
        ((EditText) activity.findViewById(R.id.edit_upwd)).setText("secret1");
        activity.findViewById(R.id.login_btn).performClick();
        // peek leaves the started intent in place, so the assertion below can still take it with
        // getNextStartedActivity.
        for (int i = 0; i < 4800 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The stored user id lets a caller compare identities across logins.
        return StwPreferences.getInstance(activity).getString(Constants.UserId, null);
    }

    @Test
    public void changedMobileNeedsItsCodeAndKeepsTheUser() throws Exception {
        ServiceBackend backend = ServiceBackend.start(0, null);
        System.setProperty("service.origin", "http://localhost:" + backend.getPort());
        try {
            String user = logIn("13800001234");
            UpdatePhoneAcitivity change = Robolectric.buildActivity(UpdatePhoneAcitivity.class).setup().get();
            ((EditText) change.findViewById(R.id.et_mobile)).setText("13900005678");
            // The wrong code "0000" goes first and must show the failure toast; "5678" must then
            // show the success toast. Each attempt polls for its own toast.
            for (String code : new String[]{"0000", "5678"}) {
                ((EditText) change.findViewById(R.id.et_code)).setText(code);
                change.findViewById(R.id.btn_submit).performClick();
                for (int i = 0; i < 4800 && !ShadowToast.showedToast(code.equals("0000") ? "手机号修改失败" : "手机号修改成功"); i++) {
                    Thread.sleep(25);
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
            assertTrue(ShadowToast.showedToast("手机号修改失败"));
            // A successful change finishes the change screen.
            assertTrue(change.isFinishing());
            // Logging in with the new mobile must give the same user id as before the change.
            assertEquals(user, logIn("13900005678"));
        } finally {
            backend.stop();
            System.clearProperty("service.origin");
        }
    }

    /** 登录时报的在线状态是医生自己的：我显示在线，没有患者的医生的我的患者是 0 */
    @Test
    public void onlineStateAtSignInIsTheDoctors() throws Exception {
        ServiceBackend backend = ServiceBackend.start(0, null);
        System.setProperty("service.origin", "http://localhost:" + backend.getPort());
        try {
            logIn("13800001234");
            HomePagePatientActivity patients = Robolectric.buildActivity(HomePagePatientActivity.class).setup().get();
            // Reads the title of the first tab's custom view, which shows the patient count in
            // parentheses.
            TextView title = (TextView) ((TabLayout) patients.findViewById(R.id.tb_patient)).getTabAt(0).getCustomView().findViewById(R.id.tv_tab_title);
            // An opening parenthesis in the title means the count has loaded.
            HomeTestSupport.waitFor(() -> title.getText().toString().contains("("));
            assertEquals("我的患者(0)", title.getText().toString());
            // MeFragment is hosted in a bare AppCompatActivity and committed with commitNow, so
            // its views exist at once.
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment()).commitNow();
            ImageView state = host.findViewById(R.id.iv_state);
            // Passes once the state icon has been created from R.drawable.icon_zx.
            HomeTestSupport.waitFor(() -> shadowOf(state.getDrawable()).getCreatedFromResId() == R.drawable.icon_zx);
        } finally {
            backend.stop();
            System.clearProperty("service.origin");
        }
    }

    /** 19 开头的手机号取得到验证码，用验证码登录到主页 */
    @Test
    public void smsLoginTakesAMobileStartingWith19() throws Exception {
        ServiceBackend backend = ServiceBackend.start(0, null);
        System.setProperty("service.origin", "http://localhost:" + backend.getPort());
        try {
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // Switches the screen to verification-code login before the mobile is entered.
            activity.findViewById(R.id.tv_verification_code).performClick();
            ((EditText) activity.findViewById(R.id.edit_uname)).setText("19912345678");
            // Requests a code for the number starting with 19.
            activity.findViewById(R.id.tv_get_verification_code).performClick();
            ((EditText) activity.findViewById(R.id.edit_verification_code)).setText("5678");
            activity.findViewById(R.id.login_btn).performClick();
            for (int i = 0; i < 4800 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            backend.stop();
            System.clearProperty("service.origin");
        }
    }

    /** 服务器以 200 答来一张网页（不是消息）时，登录报失败，留在登录页 */
    @Test
    public void errorPageInsteadOfAReplyFailsTheLogin() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // Every path gets a 200 response carrying an HTML page instead of a service reply.
        server.createContext("/", exchange -> {
            byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        System.setProperty("service.origin", "http://localhost:" + server.getAddress().getPort());
        try {
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) activity.findViewById(R.id.edit_uname)).setText("13800001234");
            ((EditText) activity.findViewById(R.id.edit_upwd)).setText("secret1");
            activity.findViewById(R.id.login_btn).performClick();
            // Any toast counts as the failure report; the check below then requires that no
            // activity was started.
            HomeTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            server.stop(0);
            System.clearProperty("service.origin");
        }
    }
}
