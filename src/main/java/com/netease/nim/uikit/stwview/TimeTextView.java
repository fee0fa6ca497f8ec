/*
 * A TextView that counts down from a millisecond total, one tick per second on the view's own
 * message queue. setTimes only splits the total into hour, minute and second fields. Each run call
 * subtracts a second from the total and from those fields, shows the time left as HTML between a
 * prefix and a suffix, and reposts itself. Once the total falls below zero and the start was above
 * zero, the stop callback fires, if set, and ticking ends.
 */
package com.netease.nim.uikit.stwview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.util.AttributeSet;

import com.netease.nim.uikit.R;

/**
 * @category 时间倒数的TextView组建
 */
@SuppressLint("NewApi")
public class TimeTextView extends AppCompatTextView implements Runnable {

	private int mhour;
	private int mmin;
	private int msecond;
	private boolean run = false;
	private boolean timeClose = false;
	Paint mPaint;
	OverTimeStop timeStop;
	private String rlText;
	private String rlText2;
	private long times;

	public TimeTextView(Context context, AttributeSet attr) {
		super(context, attr);
		mPaint = new Paint();
		TypedArray a = context.obtainStyledAttributes(attr,
				R.styleable.TimeTextView);
		a.recycle();
	}

	/**
	 * Unlike the other two constructors, this one leaves mPaint null.
	 */
	public TimeTextView(Context context) {
		super(context);

	}

	public TimeTextView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		mPaint = new Paint();
		TypedArray a = context.obtainStyledAttributes(attr,
				R.styleable.TimeTextView);
		a.recycle();
	}

	/**
	 * 重新组装时间
	 */
	private void ComputeTime() {
		// Borrows across units: from 1:00:00 the seconds reach -1, become 59 and take a minute;
		// the minutes then reach -1, become 59 and take an hour, giving 0:59:59.
		--msecond;
		if (msecond < 0) {
			--mmin;
			msecond = 59;
			if (mmin < 0) {
				mmin = 59;
				--mhour;
			}
		}
	}

	public long getTimes() {
		return times;
	}

	/**
	 * 返回倒数是否已开始运行
	 *
	 * @return
	 */
	public boolean isRun() {
		return run;
	}

	/**
	 * 销毁倒数组件，建议页面销毁时调用
	 */
	public void onDestroy() {
		removeCallbacks(this);
	}

	/**
	 * 系统回调方法
	 */
	public void run() {
		run = true;
		times -= 1000;
		ComputeTime();
		String time = rlText;
		// Hours are shown with minutes and no seconds. Seconds appear only when both hours and
		// minutes are zero.
		if (mhour != 0 && times >= 0) {
			time += "<span style='color: #4DA1FF;'>" + mhour
					+ "</span><pre>小时</pre> ";
			time += "<span style='color: #4DA1FF;'>" + mmin
					+ "</span><pre>分钟</pre>";
			time += rlText2;
			this.setText(Html.fromHtml(time));
		} else if (mmin != 0 && times >= 0) {
			time += "<span style='color: #4DA1FF;'>" + mmin
					+ "</span><pre>分钟</pre>";
			time += rlText2;
			this.setText(Html.fromHtml(time));
		} else if (msecond >= 0 && times >= 0) {
			time += " <span style='color: #4DA1FF;'>" + msecond
					+ "</span><pre>秒</pre>";
			time += rlText2;
			this.setText(Html.fromHtml(time));
		} else if (times <= 0 && timeClose) {
			timeClose = false;
			if (timeStop != null) {
				timeStop.stop();
				return;
			}
		}
		// Clearing any pending post of this Runnable before reposting leaves only one tick queued.
		onDestroy();
		this.postDelayed(this, 1000);
	}

	/**
	 * 文字前缀
	 *
	 * @param text
	 */
	public void setContastText(String text) {
		this.rlText = text;
	}

	/**
	 * 文字后缀
	 * @param text
     */
	public void setContastText2(String text) {
		this.rlText2 = text;
	}

	/**
	 * Tip:无用方法，只是做测试指示器
	 *
	 * @param run
	 */
	public void setRun(boolean run) {
		this.run = run;
	}

	/**
	 * 回调倒数结束，只有开始时间大于0时才会回调 请放到setTimes方法后调用
	 *
	 * @param timeStop
	 */
	public void setTimeStop(OverTimeStop timeStop) {
		this.timeStop = timeStop;
	}

	/**
	 * 开启倒数时间.毫秒
	 *
	 */
	public void setTimes(long times) {
		// timeClose gates the stop callback, so a start of zero or less never triggers it.
		if (times > 0) {
			timeClose = true;
		}
		this.times = times;// 从外面传过来的时间
		// For 3,725,000 ms: hours are 1, minutes are (3,725,000 - 3,600,000) / 60,000 = 2, and
		// seconds are (125,000 - 120,000) / 1,000 = 5.
		mhour = (int) (times / (60 * 60 * 1000));// 算出小时
		mmin = (int) ((times - mhour * 1000 * 60 * 60) / (60 * 1000));// 算出分钟
		msecond = (int) (((times - mhour * 1000 * 60 * 60 - mmin * 1000 * 60)) / 1000);// 算出秒
	}

	public interface OverTimeStop {
		void stop();
	}
}
