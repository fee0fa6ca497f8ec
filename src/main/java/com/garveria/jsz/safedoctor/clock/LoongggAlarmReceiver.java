/*
 * Receives a fired alarm and, when a login token is stored, reschedules repeating alarms and opens
 * AlarmClockShowActivity with the message and the sound or vibration flag.
 */
package com.garveria.jsz.safedoctor.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garveria.jsz.safedoctor.activity.AlarmClockShowActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;

public class LoongggAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        StwPreferences stwPreferences =StwPreferences.getInstance(context);
        String token =stwPreferences.getString(Constants.TokenId, null);
        // Without a token nothing runs, not even rescheduling, so a repeating alarm stops for good
        // once the token is cleared.
        if(TextUtils.isEmpty(token)) return;
        String msg = intent.getStringExtra("msg");
        // An interval of 0 marks a one-shot alarm. With 60000, the same intent is scheduled one
        // minute after this receipt.
        long interval = intent.getLongExtra("intervalMillis", 0);
        // repeating alarm: schedule the next one
        if(interval!=0)
            AlarmScheduler.scheduleAlarm(context,
                    System.currentTimeMillis()+ interval, intent);
        int flag=intent.getIntExtra("soundOrVibrator", 0);
        Intent intent1=new Intent(context, AlarmClockShowActivity.class);
        intent1.putExtra("msg",msg);
        intent1.putExtra("flag",flag);
        // Needed because the activity is started from a receiver context, not from an activity.
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent1);

    }
}
