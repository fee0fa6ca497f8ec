/*
 * Countdown text view that ticks once a second. setTimes splits the remaining milliseconds into
 * days, hours, minutes and seconds. Each run subtracts one second, rolls the fields down, and
 * renders the largest non-zero units as HTML between the prefix and suffix texts. run removes any
 * pending tick before reposting itself, so only one tick is queued. Nothing here starts the first
 * tick, so the owner must post or call run after setTimes; when time runs out and a listener is
 * set, it is told once and ticking stops.
 */
package com.garveria.jsz.safedoctor.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.util.AttributeSet;

import com.garveria.jsz.safedoctor.R;

public class TimeTextView extends AppCompatTextView implements Runnable {
    private int days, hours, minutes, seconds;// 天 小时 分钟 秒
    private String prefixText, suffixText;    // 前后 文字
    private boolean running = false;          // 是否运行
    private long totalMillis;                 // 总时间
    CountdownListener stopListener;
    /**
     * Set by setTimes for positive time and cleared when the listener branch runs, so the listener
     * fires at most once per setTimes.
     */
    private boolean callbackPending = false;
    Paint paint;

    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        final TypedArray styles = context.obtainStyledAttributes(attrs,
                R.styleable.TimeTextView);
        styles.recycle();
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        final TypedArray styles = context.obtainStyledAttributes(attrs,
                R.styleable.TimeTextView);
        styles.recycle();
    }

    /**
     * 计时
     */
    private void ComputeTime() {

        // Borrows like a clock: seconds below zero wrap to 59 and take one from minutes, and so on
        // up to hours; days are only decremented.
        seconds--;
        if (seconds < 0) {
            minutes--;
            seconds = 59;

            if (minutes < 0) {
                minutes = 59;
                hours--;

                if (hours < 0) {
                    hours = 23;
                    days--;
                }
            }
        }
    }

    public long getTimes() {
        return totalMillis;
    }

    /**
     * 停止计时
     */
    public void onDestroy() {
        removeCallbacks(this);
    }

    @Override
    public void run() {
        running = true;
        totalMillis -= 1000;
        ComputeTime();
        String strTime = prefixText;

        // On the tick after 0 seconds is shown, totalMillis goes negative. Every display branch
        // then fails, and control reaches the listener branch.
        if (days != 0 && totalMillis >= 0) {
            strTime += "</pre>  <span style='color: #ffffff;'>" + days + "</span><pre>天</pre>";
            strTime += "<span style='color: #ffffff;'>" + hours + "</span><pre>小时</pre> ";
            strTime += "<span style='color: #ffffff;'>" + minutes + "</span><pre>分钟</pre>";
            strTime += " <span style='color: #ffffff;'>" + seconds + "</span><pre>秒</pre>";
            strTime += suffixText;
            setText(Html.fromHtml(strTime));

        } else if (hours != 0 && totalMillis >= 0) {
            strTime += "<span style='color: #ffffff;'>" + hours + "</span><pre>小时</pre> ";
            strTime += "<span style='color: #ffffff;'>" + minutes + "</span><pre>分钟</pre>";
            strTime += " <span style='color: #ffffff;'>" + seconds + "</span><pre>秒</pre>";
            strTime += suffixText;
            setText(Html.fromHtml(strTime));

        } else if (minutes != 0 && totalMillis >= 0) {
            strTime += "<span style='color: #ffffff;'>" + minutes + "</span><pre>分钟</pre>";
            strTime += " <span style='color: #ffffff;'>" + seconds + "</span><pre>秒</pre>";
            strTime += suffixText;
            setText(Html.fromHtml(strTime));

        } else if (seconds >= 0 && totalMillis >= 0) {
            strTime += " <span style='color: #ffffff;'>" + seconds + "</span><pre>秒</pre>";
            strTime += suffixText;
            setText(Html.fromHtml(strTime));

        } else if (totalMillis <= 0 && callbackPending) {
            callbackPending = false;
            if (stopListener != null) {
                stopListener.stop();
                return;
            }
        }

        // Removing pending callbacks before reposting keeps a single tick queued, even if run was
        // also called directly.
        onDestroy();
        postDelayed(this, 1000);
    }


    public void setContastText(String string) {
        prefixText = string;
    }


    public void setContastText2(String string) {
        suffixText = string;
    }


    public void setRun(boolean bl) {
        running = bl;
    }

    public void setTimeStop(CountdownListener countdownListener) {
        stopListener = countdownListener;
    }


    public void setTimes(long remainingMillis) {
        if (remainingMillis > 0) {
            callbackPending = true;
        }
        totalMillis = remainingMillis;
        days = (int) (remainingMillis / 1000 / 60 / 60 / 24);
        // hours is the number of hours within the day. For example, 90061000 ms
        // gives days 1, hours 1, minutes 1, seconds 1.
        hours = (int) (remainingMillis / 1000 / 60 / 60 % 24);

        // Example: 3725000 ms gives days 0 and hours 1, so minutes is (3725000 - 3600000) / 60000
        // = 2 and seconds is (125000 - 120000) / 1000 = 5.
        minutes = (int) ((remainingMillis - (days * 24L + hours) * 1000L * 60 * 60) / 1000 / 60);

        seconds = (int) ((remainingMillis - (days * 24L + hours) * 1000L * 60 * 60 - minutes * 1000 * 60) / 1000);
    }


    public interface CountdownListener {
        void stop();
    }
}
