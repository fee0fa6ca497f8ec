/*
 * A two-button confirmation dialog. Setters store the title, message, button texts, confirm colour
 * and click callbacks, and onCreate copies them into the layout's views once. It then wires each
 * button so a click forwards to its callback and dismisses the dialog.
 */
package com.netease.nim.uikit.stwview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.nim.uikit.R;

public class QiutSelfNewDialog extends Dialog {
	/**
	 * Public so callers can reach the confirm button directly, but it stays null until onCreate
	 * runs initView.
	 */
	public Button yes;
	private Button no;
	// 标题
	private String titleStr;
	// 概要文字
	private String messageStr;
	// “确定”按钮的文字
	private String yesStr;
	// “确定”按钮的颜色
	private int colorInt = 0;
	// “确定”按钮的点击监听，未设置时点击不关闭对话框
	private onYesOnclickListener yesOnclickListener;
	// “取消”按钮的文字
	private String noStr;
	// “取消”按钮的点击监听，未设置时点击不关闭对话框
	private onNoOnclickListener noOnclickListener;
	private TextView titleTv;
	private boolean isCenter = false;// title 居中对齐
	private TextView message;

	public QiutSelfNewDialog(Context context) {
		super(context, R.style.MyDialog);
	}

	/**
	 * 初始化界面控件显示数据
	 */
	private void initData() {
		// Each null check keeps the layout's own text when no value was supplied.
		if (titleStr != null) {
			titleTv.setText(titleStr);
		}
		if (messageStr != null) {
			message.setText(messageStr);
		}
		if (yesStr != null) {
			yes.setText(yesStr);
		}
		// Zero means "no colour set", so a colour value of 0 can never be applied through
		// setYesTextColor.
		if (0 != colorInt) {
			yes.setTextColor(colorInt);
		}
		if (noStr != null) {
			no.setText(noStr);
		}
		// With isCenter false the gravity has no horizontal part, so the title is centred
		// vertically and starts at the leading edge.
		if (isCenter) {
			titleTv.setGravity(Gravity.CENTER);
		} else {
			titleTv.setGravity(Gravity.CENTER_VERTICAL);
		}

	}

	/**
	 * 初始化界面的确定和取消监听器
	 */
	private void initEvent() {
		// 设置确定按钮被点击后，向外界提供监听
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (yesOnclickListener != null) {
					yesOnclickListener.onYesClick();
					dismiss();
				}
			}
		});
		// 设置取消按钮被点击后，向外界提供监听
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (noOnclickListener != null) {
					noOnclickListener.onNoClick();
					dismiss();
				}
			}
		});
	}

	private void initView() {
		yes = (Button) findViewById(R.id.yes);
		no = (Button) findViewById(R.id.no);
		titleTv = (TextView) findViewById(R.id.tv_title);
		message = (TextView) findViewById(R.id.message);

	}

	/**
	 * Takes effect only if called before the dialog is first shown, because gravity is applied
	 * only from onCreate.
	 */
	public void isCenter(boolean isCenter) {
		this.isCenter = isCenter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: the views exist only after setContentView, and initData and initEvent
		// both use the fields that initView fills.
		setContentView(R.layout.dialog_quit_new_login);
		// 点击空白处可取消对话框
		setCanceledOnTouchOutside(true);
		// 初始化界面控件
		initView();
		// 初始化界面数据
		initData();
		// 初始化界面控件的事件
		initEvent();
	}

	/**
	 * 设置对话框概要
	 * 
	 * @param message
	 */
	public void setMessage(String message) {
		// The value is only stored, so changes made after onCreate never reach the TextView.
		this.messageStr = message;
	}

	/**
	 * 设置对话框取消按钮名称及点击监听
	 * 
	 * @param str
	 * @param onNoOnclickListener
	 */
	public void setNoOnclickListener(String str,
			onNoOnclickListener onNoOnclickListener) {
		// A null str keeps any earlier text, but the listener is always replaced, so passing a
		// null listener removes the previous one.
		if (str != null) {
			noStr = str;
		}
		this.noOnclickListener = onNoOnclickListener;
	}

	/**
	 * 设置对话框标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		this.titleStr = title;
	}

	/**
	 * 设置对话框确定按钮名称及点击监听
	 * 
	 * @param str
	 * @param onYesOnclickListener
	 */
	public void setYesOnclickListener(String str,
			onYesOnclickListener onYesOnclickListener) {
		if (str != null) {
			yesStr = str;
		}
		this.yesOnclickListener = onYesOnclickListener;
	}

	/**
	 * 设置对话框确定按钮文字颜色
	 * 
	 * @param color
	 */
	public void setYesTextColor(int color) {
		this.colorInt = color;
	}

	/**
	 * 若需要对“确定”按钮进行操作，请实现该接口
	 */
	public interface onYesOnclickListener {
		public void onYesClick();
	}

	/**
	 * 若需要对“取消”按钮进行操作，请实现该接口
	 */
	public interface onNoOnclickListener {
		public void onNoClick();
	}
}
