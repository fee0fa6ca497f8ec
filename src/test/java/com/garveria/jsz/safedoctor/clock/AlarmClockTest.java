/*
 * Robolectric tests for schedule reminders. AlarmScheduler.setAlarm registers an alarm with the
 * system AlarmManager, which the Robolectric shadow records instead of running. fire then takes
 * the broadcast saved in the alarm's PendingIntent and hands it straight to LoongggAlarmReceiver.
 * The receiver starts AlarmClockShowActivity when a TokenId is stored and starts nothing when none
 * is stored. The shown screen's tv_next schedules a new alarm. The stored TokenId lives in
 * application preferences shared by all tests, so tearDown removes it after each one. setUp makes
 * the media shadow accept any ringtone source, so the ringing screen can create its MediaPlayer.
 */
package com.garveria.jsz.safedoctor.clock;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.AlarmClockShowActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.netease.nim.uikit.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 日程提醒：设好的闹钟到点后弹出提醒页，页上可稍后再提醒；未登录时不弹。 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlarmClockTest {
    /**
     * One Application instance serves as the context for preferences, system services and the
     * receiver in every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // 铃声文件交给模拟播放器
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void tearDown() {
        // Without this, a token stored by one test would let noReminderWithoutSignIn see a
        // signed-in user.
        StwPreferences.getInstance(app).remove(Constants.TokenId);
    }

    private ShadowAlarmManager alarms() {
        // The shadow keeps scheduled alarms in a list, and getNextScheduledAlarm reads them back
        // in order.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** 到点：把排好的广播交给接收者 */
    private Intent fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        // getSavedIntent returns the intent held by the alarm's PendingIntent; calling onReceive
        // directly replaces waiting until the trigger time.
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        new LoongggAlarmReceiver().onReceive(app, broadcast);
        return broadcast;
    }

    @Test
    public void reminderFiresAndShowsTheScheduleThenSnoozes() {
        StwPreferences.getInstance(app).putString(Constants.TokenId, "t1");
        // The value 3 under "e12" matches the number given to setAlarm below; the snooze check
        // later expects id 3 on the new alarm's intent.
        SharedPreferencesUtil.getInstance(app).putInt("e12", 3);
        // One minute ahead; the recorded triggerAtTime must equal this exact value, so setAlarm
        // must not round or shift it.
        long at = System.currentTimeMillis() + 60000;
        AlarmScheduler.setAlarm(app, 0, at, 3, "09:30;随访复诊;e12", 2);

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(at, alarm.triggerAtTime);
        fire(alarm);
        Intent shown = shadowOf(app).getNextStartedActivity();
        // The next activity started on the application must be the reminder screen.
        assertEquals(AlarmClockShowActivity.class.getName(), shown.getComponent().getClassName());

        AlarmClockShowActivity activity = Robolectric.buildActivity(AlarmClockShowActivity.class, shown).setup().get();
        // The first two ';'-separated parts of the message appear as the time and type texts.
        assertEquals("09:30", ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("随访复诊", ((TextView) activity.findViewById(R.id.tv_type)).getText().toString());

        // Taken just before the click, so the snooze delay can be measured: 600000 ms (ten
        // minutes) later, within 1000 ms for the time the click takes.
        long before = System.currentTimeMillis();
        activity.findViewById(R.id.tv_next).performClick();
        ShadowAlarmManager.ScheduledAlarm snooze = alarms().getNextScheduledAlarm();
        assertEquals(600000, snooze.triggerAtTime - before, 1000);
        // The snooze alarm keeps the "id" extra 3, so the same reminder rings again.
        assertEquals(3, shadowOf(snooze.operation).getSavedIntent().getIntExtra("id", 0));
    }

    @Test
    public void noReminderWithoutSignIn() {
        // No TokenId is stored here because tearDown removed it, so the receiver must not start
        // any screen.
        AlarmScheduler.setAlarm(app, 0, System.currentTimeMillis() + 1000, 5, "10:00;透析;e52", 2);
        fire(alarms().getNextScheduledAlarm());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** 响铃又震动的提醒页没点按钮就被销毁：铃声和震动都停下 */
    @Test
    public void alarmScreenDestroyedStopsSoundAndVibration() {
        Intent intent = new Intent(app, ClockAlarmActivity.class).putExtra("msg", "随访复诊").putExtra("flag", 2);
        ActivityController<ClockAlarmActivity> alarm = Robolectric.buildActivity(ClockAlarmActivity.class, intent).setup();
        // The player is read from the activity's private field "player" through reflection,
        // because the test has no other way to reach it.
        MediaPlayer player = ReflectionHelpers.getField(alarm.get(), "player");
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // Flag 2 with the message starts vibration as soon as the screen is set up.
        assertTrue(shadowOf(vibrator).isVibrating());
        // The screen goes through pause, stop and destroy with no button pressed; its player must
        // reach END and the vibrator must be idle.
        alarm.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(shadowOf(vibrator).isVibrating());
    }
}
