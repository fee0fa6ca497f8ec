/*
 * Plays an alarm as an activity. onCreate reads the "msg" and "flag" extras, and startAlarm starts
 * a looping sound, a repeating vibration or both, then shows an AlarmDialog with the message.
 * Pressing the dialog's confirm or close button stops what was started and finishes the activity.
 * onDestroy calls stopAlarm to cover any other way the activity ends.
 */
package com.garveria.jsz.safedoctor.clock;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;

import com.garveria.jsz.safedoctor.R;

public class ClockAlarmActivity extends Activity {
 Handler handler=new Handler();
 private Vibrator vibrator;
 private MediaPlayer player;

    /**
     * The null check on player lets this run after the button handler, which has already released
     * player and set it to null.
     */
    private void stopAlarm(){
        if(player!=null){
            player.stop();
            player.release();
            player=null;
        }
        if(vibrator!=null)
            vibrator.cancel();
    }

    // flag: 0 = vibrate only, 1 = sound only, 2 = sound and vibrate
    private void startAlarm(String msg, int flag){
        if(flag==1||flag==2){
            player=MediaPlayer.create(this, R.raw.in_call_alarm);
            // Loops until the dialog is closed or the activity is destroyed.
            player.setLooping(true);
               player.start();
        }
        if(flag==0||flag==2){
             vibrator=(Vibrator)getSystemService(VIBRATOR_SERVICE);
            // Repeat index 0 restarts the pattern from its start, so vibration goes on until
            // cancel is called.
            vibrator.vibrate(new long[]{100,10,100,600},0);
        }
            final AlarmDialog dialog=new AlarmDialog(ClockAlarmActivity.this, R.style.Theme_dialog);
        dialog.show();
            dialog.setTitleText("闹钟提醒");
        dialog.setMessageText(msg);
        dialog.setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on other dialog views are ignored.
                if(dialog.confirmView==v||dialog.closeView==v){
                    if(flag==1||flag==2){
                        player.stop();
                        player.release();
                        player=null;
                    }
                    if(flag==0||flag==2)
                        vibrator.cancel();
                    dialog.dismiss();
                    finish();
                }
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_alarm);
        final String msg=getIntent().getStringExtra("msg");
        // A missing flag defaults to 0, vibration only. A value outside 0 to 2 starts neither
        // sound nor vibration but still shows the dialog.
        final int flag=getIntent().getIntExtra("flag", 0);
       startAlarm(msg,flag);
    }

    @Override
    protected void onDestroy() {
        stopAlarm();
        super.onDestroy();
    }
}
