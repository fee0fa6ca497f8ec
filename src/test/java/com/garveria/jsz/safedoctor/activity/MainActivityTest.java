/*
 * Drives the main screen and the consultation list under Robolectric. Each test first seeds a
 * backend through HomeTestSupport.startBackend, with JSON tables or null, and signs in before any
 * activity is built. One test checks the tab host after sign-in. A second feeds a patient's text
 * message through LocalMsgService and reads the unread badge on that patient's consultation row. A
 * third ends a consultation from the chat screen and reopens the list to find the order gone. The
 * tab host runs under RealTabHostShadow, and tearDown pairs with the startBackend call every test
 * makes first.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evvinix.common.Constants;
import com.garveria.jsz.safedoctor.R;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.common.ui.dialog.EndServiceDialog;
import com.netease.nimlib.sdk.msg.LocalMsgService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import com.garveria.jsz.safedoctor.DialysisTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** 主界面（新起的后端替身）：启动时的检查更新、签到状态答得上来；登录后的普通医生首页不再有登录按钮和血透时段；四个标签，点“我”切到我的页面，点“健康商城”打开商城；第一次登录后收到的消息照样记未读。 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.Spec.class})
public class MainActivityTest {

    // JUnit runs @After methods whether the test passed or failed, so the backend is stopped even
    // after a failed assertion.
    @After
    public void tearDown() {
        HomeTestSupport.stop(RuntimeEnvironment.getApplication());
    }

    @Test
    public void tabsSwitch() throws Exception {
        // Null is passed where the other tests pass JSON tables, since this test reads no rows.
        HomeTestSupport.startBackend(null);
        // Signing in before setup is what the later assertions rely on: the login button and the
        // morning slot are expected to be hidden.
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the startup work finish before any view is inspected.
        DialysisTestSupport.settle();
        FragmentTabHost tabHost = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
        // The four tabs sit at indices 0 to 3, and the clicks below rely on index 3 being the "me"
        // tab and index 2 opening the mall.
        assertEquals(4, tabHost.getTabWidget().getTabCount());
        assertEquals("index", tabHost.getCurrentTabTag());
        assertFalse(activity.findViewById(R.id.mian_login_bt).isShown());
        assertFalse(activity.findViewById(R.id.tv_morning).isShown());

        // Clicking tab view 3 switches the host to the tab tagged "me".
        tabHost.getTabWidget().getChildTabViewAt(3).performClick();
        assertEquals("me", tabHost.getCurrentTabTag());

        ShadowActivity shadow = shadowOf(activity);
        // getNextStartedActivity pops one intent per call and returns null once none are left.
        // Draining them here means the next call returns the intent the mall tab starts, not a
        // launch-time screen.
        while (shadow.getNextStartedActivity() != null) {
            // 先取走启动时打开的页面（欢迎页等）
        }
        // The mall tab is checked through the activity it starts rather than through the current
        // tab tag.
        tabHost.getTabWidget().getChildTabViewAt(2).performClick();
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MallActivity.class.getName(), next.getComponent().getClassName());
    }

    /** 第一次登录时主界面只关掉消息提醒（"all"）：患者发来的消息仍是未读，咨询服务的会话行显示未读数。 */
    @Test
    public void messageReceivedAfterFirstLoginShowsUnreadCount() throws Exception {
        // Seeds one order linking doctor u1 to account patient3, so the list has one row whose
        // session account matches the sender below.
        HomeTestSupport.startBackend("{\"ConsultationOrder\":"
                + "[{\"doctorId\":\"u1\",\"accid\":\"patient3\",\"patientName\":\"王五\",\"state\":\"1\",\"type\":\"1\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        // The built activity is thrown away; only its setup matters, and that setup must happen
        // before the message arrives.
        Robolectric.buildActivity(MainActivity.class).setup();
        IMMessage incoming = MessageBuilder.createTextMessage("patient3", SessionTypeEnum.P2P, "医生您好");
        incoming.setFromAccount("patient3");
        // The message comes from the same account the order names, so its unread count lands on
        // that order's row.
        LocalMsgService.get().receive(incoming);

        RecyclerView rows = Robolectric.buildActivity(ConActivity.class).setup().get().findViewById(R.id.schedule_rv);
        // Rows bind asynchronously, so the test waits for the holder at position 0 instead of
        // reading it right after setup.
        HomeTestSupport.waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("王五", ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());
        TextView unread = row.findViewById(R.id.unread_number_tip);
        assertEquals(View.VISIBLE, unread.getVisibility());
        // One received message gives an unread count of exactly "1".
        assertEquals("1", unread.getText().toString());
    }

    /** 咨询服务：会话里结束服务并确定后，再打开的咨询服务列表里不再有这一单。 */
    @Test
    public void endedConsultationLeavesTheList() throws Exception {
        // orderId o1 and patientId p1 are the ids the chat intent below passes, so ending the
        // service in the chat targets this order.
        HomeTestSupport.startBackend("{\"ConsultationOrder\":[{\"orderId\":\"o1\",\"doctorId\":\"u1\",\"accid\":\"patient3\",\"patientId\":\"p1\","
                + "\"patientName\":\"王五\",\"state\":\"1\",\"type\":\"1\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        // 会话页从另一份偏好（SharedPreferencesUtil）读登录状态
        for (String[] value : new String[][]{{Constants.TokenId, HomeTestSupport.TOKEN}, {Constants.SecretKey, HomeTestSupport.KEY}, {Constants.UserId, "u1"}}) {
            // Each pair is a preference key and its value, and user id u1 matches the order's
            // doctorId.
            SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putString(value[0], value[1]);
        }
        // Confirms the order is listed before it is ended, so the empty list at the end comes from
        // the ending and not from a missing row.
        RecyclerView rows = Robolectric.buildActivity(ConActivity.class).setup().get().findViewById(R.id.schedule_rv);
        HomeTestSupport.waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals("王五", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_nickname)).getText().toString());

        // type is put as the int 1, not as a string.
        Intent chat = new Intent(RuntimeEnvironment.getApplication(), P2PMessageActivity.class).putExtra("account", "patient3")
                .putExtra("orderId", "o1").putExtra("patientId", "p1").putExtra("type", 1);
        P2PMessageActivity session = Robolectric.buildActivity(P2PMessageActivity.class, chat).setup().get();
        session.findViewById(R.id.bt_over).performClick();
        // Pressing yes waits until the latest dialog is a showing EndServiceDialog, so the click
        // does not land on some other dialog.
        HomeTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof EndServiceDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // The chat finishing marks the end request as done; reading the list any earlier could
        // still show the order.
        HomeTestSupport.waitFor(session::isFinishing);

        // A fresh ConActivity loads the list from the backend again.
        RecyclerView again = Robolectric.buildActivity(ConActivity.class).setup().get().findViewById(R.id.schedule_rv);
        DialysisTestSupport.settle();
        HomeTestSupport.waitFor(() -> again.getAdapter() != null);
        // Zero items means the ended order is no longer returned.
        assertEquals(0, again.getAdapter().getItemCount());
    }
}
