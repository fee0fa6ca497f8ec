/*
 * Shows a full-screen alarm that plays a looping sound and vibrates until the user swipes it away,
 * taps snooze, or 30 seconds pass. onCreate splits a semicolon-separated message and fills the
 * labels through initView. It then measures the bottom panel to get the swipe threshold before
 * starting sound and vibration. Snoozing reschedules the same message ten minutes ahead, and
 * onDestroy stops the player and the vibrator however the screen is closed.
 */
package com.garveria.jsz.safedoctor.activity;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.garveria.jsz.safedoctor.view.BaseSwipeLayout;

import com.garveria.jsz.safedoctor.clock.AlarmScheduler;

public class AlarmClockShowActivity extends AppCompatActivity {

    private TextView tvType;
    private TextView tvTime;
    private LinearLayout llBottom;
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    private BaseSwipeLayout rlLl;
    Handler handler = new Handler();
    /**
     * Screen height minus the bottom panel's measured height. For example, 1920 - 200 = 1720, so
     * an ACTION_DOWN at y 1750 is accepted and one at y 1600 is not.
     */
    private int topBottom;
    int downy;

    /**
     * Measures the view with no size limits and returns its natural height, so it works before
     * layout has run; a null view gives 0.
     */
    public static int getViewHeight(View view) {
        if (view == null) {
            return 0;
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredHeight();
    }

    /**
     * Expects split[0] as the time text and split[1] as the type text; a shorter array is caught
     * and logged. Also wires the upward swipe that closes the alarm.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView(final String[] split) {
        tvType = (TextView) findViewById(R.id.tv_type);
        tvTime = (TextView) findViewById(R.id.tv_time);
        try {
            tvType.setText(split[1]);
            tvTime.setText(split[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        rlLl = (BaseSwipeLayout) findViewById(R.id.rl_ll);
        llBottom = (LinearLayout) findViewById(R.id.llBottom);
        rlLl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int y = (int) event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downy = (int) event.getY();
                        // only handle touches that start inside the bottom area
                        return downy - topBottom > 0;
                    case MotionEvent.ACTION_MOVE:
                        int move1 = downy - y;
                        break;
                    case MotionEvent.ACTION_UP:
                        // Positive when the finger moved up. With a 200 px panel, going down at
                        // 1750 and up at 1600 gives 150 > 100, so the alarm closes; a shorter
                        // swipe leaves it showing.
                        int move = downy - y;
                        if (move > getViewHeight(llBottom) / 2) {
                            finish();
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Model 1 plays sound only, 0 vibrates only, and 2 does both; any model schedules a finish
     * after 30 seconds.
     */
    private void showDialogInBroadcastReceiver(int model) {
        if (model == 1 || model == 2) {
            mediaPlayer = MediaPlayer.create(this, R.raw.in_call_alarm);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }

        if (model == 0 || model == 2) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            long[] patter = {100, 10, 100, 600};
            // The pattern waits 100 ms, vibrates 10 ms, pauses 100 ms and vibrates 600 ms; repeat
            // index 0 loops it from the start until cancel is called in onDestroy.
            vibrator.vibrate(patter, 0);
        }
        handler.postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 30000);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarmclock_show);
        final String msg = getIntent().getStringExtra("msg");
        final String[] split = msg.split(";");
        initView(split);
        TextView tvNext = (TextView) findViewById(R.id.tv_next);
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Snooze: 600000 ms is ten minutes from now. The count stored under split[2] (0 if
                // absent) and the unchanged message are passed on to reschedule the same alarm.
                long zhidingtime = 600000 + System.currentTimeMillis();
                int jishu = SharedPreferencesUtil.getInstance(AlarmClockShowActivity.this).getInt(split[2], 0);
                AlarmScheduler.setAlarm(AlarmClockShowActivity.this, 0, zhidingtime, jishu, msg, 2);
                finish();
            }
        });
        WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        int height = display.getHeight();
        // llBottom is only assigned inside initView, so this measurement must stay after that
        // call.
        int viewHeight = getViewHeight(llBottom);
        topBottom = height - viewHeight;
        showDialogInBroadcastReceiver(2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
