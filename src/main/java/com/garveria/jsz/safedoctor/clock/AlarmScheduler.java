package com.garveria.jsz.safedoctor.clock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Sets and cancels the reminder alarms; each fires LoongggAlarmReceiver with the message, the
 * repeat interval and whether to ring (1), vibrate (0) or both (2).
 */
public class AlarmScheduler {

    /**
     * flag 0 is a one-shot alarm, any other value repeats daily; id keeps alarms apart.
     */
    public static void setAlarm(Context context, int flag, long triggerAtMillis, int id, String msg, int soundOrVibrator) {
        Intent intent = new Intent(context, LoongggAlarmReceiver.class);
        intent.putExtra("id", id);
        intent.putExtra("msg", msg);
        intent.putExtra("intervalMillis", flag == 0 ? 0L : AlarmManager.INTERVAL_DAY);
        intent.putExtra("soundOrVibrator", soundOrVibrator);
        scheduleAlarm(context, triggerAtMillis, intent);
    }

    /** (Re)schedules the alarm of this intent, whose "id" extra tells it apart. */
    public static void scheduleAlarm(Context context, long triggerAtMillis, Intent intent) {
        PendingIntent pi = PendingIntent.getBroadcast(context, intent.getIntExtra("id", 0), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pi);
    }

    public static void cancelAlarm(Context context, int id) {
        Intent intent = new Intent(context, LoongggAlarmReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pi);
    }
}
