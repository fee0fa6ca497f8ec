/*
 * Robolectric tests for push handling: a cn.jpush MESSAGE_RECEIVED broadcast fed straight to
 * MyReceiver, hwpush view links resolved to HWPushTranslateActivity, and a new token delivered to
 * MyHmsMessageService. Each case asserts where the notification or the forwarded intent leads,
 * which the sendMsgType value chooses. Two tests seed a User row with enabled "0" and check that
 * type 13 then leads only to MainActivity, with the disabled-account toast. Every test starts the
 * backend and signs in first, and tearDown stops the backend after each.
 */
package com.garveria.jsz.safedoctor.content;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.garveria.jsz.safedoctor.DialysisTestSupport;
import com.garveria.jsz.safedoctor.activity.HWPushTranslateActivity;
import com.garveria.jsz.safedoctor.activity.HomeTestSupport;
import com.garveria.jsz.safedoctor.activity.MainActivity;
import com.garveria.jsz.safedoctor.activity.ServiceSettingActivity;
import com.garveria.jsz.safedoctor.activity.WeeklyEvaluationDetailActivity;
import com.garveria.jsz.safedoctor.boradcastreceiver.MyHmsMessageService;
import com.garveria.jsz.safedoctor.boradcastreceiver.MyReceiver;
import com.evvinix.common.Constants;
import com.netease.nim.uikit.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 推送：极光消息变成打开评估详情的通知；华为通知的跳转页按 sendMsgType 打开服务设置；华为 token 存下并上报。 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @After
    public void tearDown() {
        HomeTestSupport.stop(RuntimeEnvironment.getApplication());
    }

    @Test
    public void extrasOpenTheirScreens() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HomeTestSupport.startBackend(null);
        HomeTestSupport.signIn(context);

        // The EXTRA value is a JSON string. Its title becomes the notification title, and
        // sendMsgType "2" with a summaryId selects the weekly evaluation screen.
        Intent message = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.MESSAGE", "本周评估已生成")
                .putExtra("cn.jpush.android.EXTRA", "{\"title\":\"每周评估\",\"sendMsgType\":\"2\",\"summaryId\":\"s1\",\"createDateTime\":\"2020-05-01\"}");
        // onReceive is called directly, so the receiver's manifest registration is not exercised
        // here.
        new MyReceiver().onReceive(context, message);
        // The notification the receiver posted is read back from the shadow NotificationManager,
        // where index 0 is the first one posted.
        Notification shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("每周评估", shadowOf(shown).getContentTitle().toString());
        // getSavedIntent returns the intent wrapped by the PendingIntent, so the tap target and
        // its summaryId extra can be checked without firing it.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(WeeklyEvaluationDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("s1", open.getStringExtra("summaryId"));

        Intent hw = new Intent(Intent.ACTION_VIEW, Uri.parse("hwpush://com.garveria.jsz.safedoctor/notification?sendMsgType=7"));
        // Resolution with MATCH_DEFAULT_ONLY succeeds only if the manifest filter for this hwpush
        // scheme, host and path includes the DEFAULT category.
        assertEquals(HWPushTranslateActivity.class.getName(), context.getPackageManager().resolveActivity(hw, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        Activity translate = Robolectric.buildActivity(HWPushTranslateActivity.class, hw).setup().get();
        // sendMsgType=7 in the link's query forwards to ServiceSettingActivity, and the translate
        // screen finishes after forwarding.
        assertEquals(ServiceSettingActivity.class.getName(), shadowOf(translate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(translate.isFinishing());

        // onNewToken is called on a service instance that Robolectric created, and the token must
        // end up in shared preferences under Constants.HwPushToken.
        Robolectric.buildService(MyHmsMessageService.class).create().get().onNewToken("hw-token");
        assertEquals("hw-token", SharedPreferencesUtil.getInstance(context).getString(Constants.HwPushToken, null));
    }

    @Test
    public void disabledAccountPushShowsTheNotice() throws Exception {
        // The seeded User row has enabled set to "0" for u1.
        HomeTestSupport.startBackend("{\"User\":[{\"userId\":\"u1\",\"enabled\":\"0\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        Intent hw = new Intent(Intent.ACTION_VIEW, Uri.parse("hwpush://com.garveria.jsz.safedoctor/notification?sendMsgType=13"));
        Activity translate = Robolectric.buildActivity(HWPushTranslateActivity.class, hw).setup().get();
        // settle runs before the assertions, which read what the screen did after setup: the
        // activities it started and the toast.
        DialysisTestSupport.settle();
        assertEquals(MainActivity.class.getName(), shadowOf(translate).getNextStartedActivity().getComponent().getClassName());
        // A second poll that returns null proves MainActivity was the only screen started, so the
        // disabled account stops type 13 from going further.
        assertNull(shadowOf(translate).getNextStartedActivity());
        assertEquals("该医生/护士账户未启用！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void disabledAccountSignInPushOpensTheMainScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HomeTestSupport.startBackend("{\"User\":[{\"userId\":\"u1\",\"enabled\":\"0\"}]}");
        HomeTestSupport.signIn(context);
        Intent message = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.MESSAGE", "请签到")
                .putExtra("cn.jpush.android.EXTRA", "{\"title\":\"签到\",\"sendMsgType\":\"13\"}");
        new MyReceiver().onReceive(context, message);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The test waits for the notification instead of reading it at once, since here it can be
        // posted after onReceive returns.
        HomeTestSupport.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        // getSavedIntents returns the whole stack the PendingIntent would launch, so a single
        // MainActivity intent means nothing opens on top of it.
        Intent[] opens = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntents();
        assertEquals(1, opens.length);
        assertEquals(MainActivity.class.getName(), opens[0].getComponent().getClassName());
        assertEquals("该医生/护士账户未启用！", ShadowToast.getTextOfLatestToast());
    }
}
