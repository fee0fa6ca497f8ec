/*
 * Signs a user in with a phone number and an SMS verification code, then chains the steps that
 * complete the session. Tapping the code button checks the number and calls validateLogin. On
 * success, validateLogin starts a 60-second TimeCount that keeps the button disabled, and keeps
 * the reply's userTypeCode for the login request. Tapping login runs login, which saves the server
 * reply to StwPreferences and then calls doGetImToken for IM credentials, updateOnlineState to
 * mark the doctor online, and loginIm to sign into the IM SDK. After that it opens MainActivity
 * or, when a payorder extra was given, posts the token and closes. The isfist flag blocks a second
 * msgLogin while one is running, and every failure path sets it back to true.
 */
package com.garveria.jsz.safedoctor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Fade;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.entity.ReceiverTokenBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.NetworkUtils;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.DeviceInfoUtil;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.IpAddressUtil;
import com.garveria.jsz.safedoctor.utils.DeviceTokenUploader;
import com.garveria.jsz.safedoctor.utils.LocationUtils;
import com.garveria.jsz.safedoctor.wangyiyunxint.DemoCache;
import com.garveria.jsz.safedoctor.wangyiyunxint.config.preference.Preferences;
import com.garveria.jsz.safedoctor.wangyiyunxint.config.preference.UserPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import com.evvinix.dto.Token;
import com.tencent.bugly.crashreport.CrashReport;

import com.garveria.jsz.safedoctor.utils.EventBusHelper;

import java.util.Set;

/**
 * Supplies its layout, title and save-button choices to BaseActivity through getBaseView,
 * getTitleName, getshowSave and getSaveName, and builds its views in initView.
 */
public class MobilePhoneLoginActivity extends BaseActivity {

	public static final String TAG = "MobilePhoneLoginActivity";
	/**
	 * Boolean intent extra; when true, onParseIntent shows a sign-out notice dialog as the screen
	 * opens.
	 */
	private static final String KICK_OUT = "KICK_OUT";

	private EditText edit_uname;

	private TextView loginBtn;

	TextView register_btn;

	private TextView forgetTextView;

	private ProgressDialog mProgressDialog;

	/**
	 * Non-null when the launching intent carried a logout extra; then both the back key and the
	 * title back button go to MainActivity instead of only closing.
	 */
	private String logout;

    /**
     * When non-empty, a completed IM login posts the token over the event bus and closes this
     * screen instead of opening MainActivity; it is also forwarded to the registration web page.
     */
    private String payorder;

	private TextView mTvGetVerificationCode;

	private EditText mEditVerificationCode;

	/*用于点击获取验证码按钮后去访问网络，获取短信验证码*/
	private String mIdentifyMobile;

	/**
	 * Example: 13812345678 matches, while 12812345678 fails because the second digit must be 3 to
	 * 9.
	 */
	public static boolean isMobile(String phone) {
		if (TextUtils.isEmpty(phone)) {
			return false;
		}
		// matches() needs the whole string to fit, so this means 11 digits: a leading 1, then 3
		// to 9, then 9 more digits.
		String regex = "[1][3-9]\\d{9}";
		return phone.matches(regex);
	}

	private CountDownTimer timer;

	private TimeCount mTimeCount;

	private TextView mTvAccountPassword;

    private ImageView ivDengluTouxiang;

    /**
     * Countdown for the resend button, started by validateLogin with 60,000 ms and 1,000 ms ticks;
     * the button stays unclickable and selected until onFinish restores it.
     */
    class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕后触发
			mTvGetVerificationCode.setText("重新发送");
			mTvGetVerificationCode.setSelected(false);
			mTvGetVerificationCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			mTvGetVerificationCode.setClickable(false);
			mTvGetVerificationCode.setSelected(true);
			// Integer division floors the remaining time, so 59,400 ms shows as 59 seconds.
			mTvGetVerificationCode.setText(millisUntilFinished / 1000 + "秒后可重新发送");
		}
	}

	/**
	 * 验证信息
	 * @return 验证结果
     */
	private boolean checkEdit() {
		// Only checks that both fields are non-blank after trimming; the stricter rules (an
		// 11-character number, a 4-character code) are applied afterwards in login.
		if (edit_uname.getText().toString().trim().equals("")) {//手机号输入不正确
			Toast.makeText(this, "手机号输入不正确", Toast.LENGTH_SHORT).show();
		}
		else if (mEditVerificationCode.getText().toString().trim().equals("")){
			Toast.makeText(this, "验证码格式不正确", Toast.LENGTH_SHORT).show();
		}else {
			return true;
		}
		return false;
	}

	/**
	 * Trimmed number from the latest login attempt, read again in loginIm's success callback to
	 * set MyApplication's mobile.
	 */
	String mobilePhone = null;

	String mVerificationCode = null;

	private Token mToken;

	private AbortableFuture<LoginInfo> loginRequest;

	/**
	 * 登录
	 */
	public void login() {
		// Reads both fields afresh and stops before any request when the number is not exactly 11
		// characters or the code is not exactly 4, so a 6-digit code is refused here.
		mobilePhone = edit_uname.getText().toString().trim();
		mVerificationCode = mEditVerificationCode.getText().toString().trim();
		if(mobilePhone.length() != 11){
			Toast.makeText(this,"手机号输入不正确",Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(mVerificationCode)||mVerificationCode.length()!=4){
			Toast.makeText(this,"验证码格式不正确",Toast.LENGTH_SHORT).show();
			return;
		}
		// When no network is available the method ends without a request or a message.
		boolean isNetworkRunning = NetworkUtils.isNetworkAvailable(this);
		if (isNetworkRunning){
			JSONObject params = new JSONObject();
			String systemVersion = android.os.Build.VERSION.RELEASE;
			String postionLatitude = String.valueOf(LocationUtils.getLatitude());
			String positionLongitude = String.valueOf(LocationUtils.getLongitude());
			String deviceId = DeviceInfoUtil.getDeviceUniqueId(this);
			String deviceType = DeviceInfoUtil.getBrandAndModel();
			String deviceName = DeviceInfoUtil.getBluetoothName();
			params.put("mobilePhone", mobilePhone);
			params.put("validateCode", mVerificationCode);
			// mUserTypeCode comes from the latest validateLogin reply; if no code was requested
			// this session, or the reply lacked the field, doctor is sent.
			if (!TextUtils.isEmpty(mUserTypeCode)){
				params.put("userTypeCode", mUserTypeCode);
			}else {
				params.put("userTypeCode", "doctor");
			}
			params.put("deviceId", deviceId);
			params.put("deviceType", deviceType);
			params.put("deviceName", deviceName);
			params.put("osVersion", systemVersion);
			params.put("positionLatitude", postionLatitude);
			params.put("positionLongitude", positionLongitude);
			params.put("osName", "Android");
			params.put("deviceBrand", DeviceInfoUtil.getBrand());
			// A tap while msgLogin or its follow-up chain is still running returns here after the
			// parameters are built; the flag is cleared just before the request.
			if (!isfist){
				return;
			}
			isfist = false;
			ServiceServletProxy.getDefault().request("module=STW&action=System&method=msgLogin",params,null,new ServiceServletProxy.Callback<Token>() {
				@Override
				public void error(SystemException e) {
					Log.error(this,e);
					isfist = true;
					String e1 = e.toString();
					// Shows only the text after the last colon of the exception's string form;
					// with no colon, the whole string is shown.
					String errorMessage[] = e1.split(":");
					try{
						Toast.makeText(MobilePhoneLoginActivity.this,errorMessage[errorMessage.length-1],Toast.LENGTH_SHORT).show();
					}catch (Exception e2){
						e2.printStackTrace();
					}
				}
				@Override
				public void success(Token token) {
					// A null token, or one carrying an error message, ends the attempt: the guard
					// is released and the login button made clickable again.
					if (token == null){
						isfist = true;
						loginBtn.setClickable(true);
						return;
					}
					if (!TextUtils.isEmpty(token.getErrorMessage())){
						Toast.makeText(MobilePhoneLoginActivity.this,""+token.getErrorMessage(),Toast.LENGTH_SHORT).show();
						isfist = true;
						loginBtn.setClickable(true);
						return;
					}
					mToken = token;
					// Session values are saved before the IM steps; updateOnlineState later reads
					// the secretKey entry back from these preferences.
					StwPreferences.getInstance(getApplicationContext()).putString("secretKey",mToken.getSecretKey());
					StwPreferences.getInstance(getApplicationContext()).putString(Constants.Mobile,mobilePhone);
					StwPreferences.getInstance(getApplicationContext()).putString(Constants.UserId, mToken.getUserId());
					StwPreferences.getInstance(getApplicationContext()).putString(Constants.UserType, mToken.getUserType());
					StwPreferences.getInstance(getApplicationContext()).putString(Constants.isFirstLogin, mToken.getIsFirstLogin());
					StwPreferences.getInstance(getApplicationContext()).putString(Constants.TokenId, mToken.getTokenId());
					StwPreferences.getInstance(getApplicationContext()).putBoolean("AuthenticationStatus",false);
					// Tags this device in the push service with the server's user id; the result
					// callback only builds a local string.
					JPushInterface.setAlias(MobilePhoneLoginActivity.this,token.getUserId(), new TagAliasCallback() {
						@Override
						public void gotResult(int i, String s, Set<String> set) {
							String tip = "set alias result is"+i;
						}
					});
					CrashReport.setUserId(mToken.getUserId());
					// Checked in loginIm, where the value true adds the regist extra to the
					// MainActivity intent.
					firstFlag = token.getFirstFlag();
					// Starts the chain doGetImToken, updateOnlineState, loginIm; the guard stays
					// false until that chain ends.
					doGetImToken(mToken.getTokenId(), mToken.getSecretKey(), mToken.getUserId());
				}
			});
		}
	}

	String strPassword;

	private String mUserTypeCode;

	@Override
	public void initView(View rootView) {
        // Registers this screen with MyApplication under TAG, and on Lollipop and later, where
        // window transitions exist, sets two-second fades.
        MyApplication.registerActivity(this, TAG);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setExitTransition(new Fade().setDuration(2000));
			getWindow().setEnterTransition(new Fade().setDuration(2000));
		}
		logout = getIntent().getStringExtra("logout");
        payorder = getIntent().getStringExtra("payorder");
		this.onParseIntent();
		initProgressDialog();
		StwPreferences mStwPreferences = StwPreferences.getInstance(this);
		// Prefills the last stored mobile so a returning user only needs a new code, with the
		// cursor moved to the end of the text.
		String account = mStwPreferences.getString(Constants.Mobile, "");
		edit_uname = (EditText) findViewById(R.id.edit_uname);
		mEditVerificationCode = (EditText) findViewById(R.id.edit_verification_code);
		loginBtn = (TextView) findViewById(R.id.login_btn);
		register_btn = (TextView) findViewById(R.id.register_btn);
		forgetTextView = (TextView) findViewById(R.id.forgetTextView);
		mTvGetVerificationCode = (TextView) findViewById(R.id.tv_get_verification_code);
		ivDengluTouxiang = (ImageView) findViewById(R.id.iv_denglu_touxiang);
		edit_uname.setText(account);
		edit_uname.setSelection(edit_uname.getText().toString().length());
		mTvAccountPassword = (TextView) findViewById(R.id.tv_account_password);
		// Avatars are looked up per number under PortraitUri plus the number, with icon_sy_touxr
		// passed to ImageLoader2 alongside the stored value.
		String userPhoto = mStwPreferences.getString(Constants.PortraitUri + account, "");
		ImageLoader2.loadThumbnail(this, userPhoto, R.drawable.icon_sy_touxr, ivDengluTouxiang);
		edit_uname.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each edit repeats the avatar lookup for the current trimmed text, so typing
				// another stored number swaps the picture.
				String accountAgain = edit_uname.getText().toString().trim();
				StwPreferences mStwPreferences = StwPreferences.getInstance(MobilePhoneLoginActivity.this);
				String userPhotoo = mStwPreferences.getString(Constants.PortraitUri + accountAgain, "");
				ImageLoader2.loadThumbnail(MobilePhoneLoginActivity.this, userPhotoo, R.drawable.icon_sy_touxr, ivDengluTouxiang);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		forgetTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MobilePhoneLoginActivity.this, ForgetPasswordActivity.class);
				startActivity(intent);
			}
		});
		//key点击注册按钮
		register_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String deviceId = DeviceInfoUtil.getDeviceUniqueId(MobilePhoneLoginActivity.this);
				String deviceType = DeviceInfoUtil.getBrandAndModel();
				String deviceName = DeviceInfoUtil.getBluetoothName();
				// Device fields are Uri-encoded so spaces or symbols in the brand, model or
				// Bluetooth name cannot break the query string.
				String url = "https://app.health.example/web/mobile/patientRegist/regist.html?deviceId=" + Uri.encode(deviceId) + "&deviceType=" + Uri.encode(deviceType) + "&deviceName=" + Uri.encode(deviceName);
				Intent intent = new Intent(MobilePhoneLoginActivity.this, NoTabWEBActivity.class);
				intent.putExtra("url", url);
                intent.putExtra("payorder", payorder);
				startActivity(intent);
			}
		});
		/**
		 * 获取验证码
		 */
		mTvGetVerificationCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Checks the length first, then isMobile's prefix rule; 12812345678 passes the
				// length test but fails isMobile.
				String mobile = edit_uname.getText().toString().trim();
				if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
					Toast.makeText(MobilePhoneLoginActivity.this, "手机号输入不正确", Toast.LENGTH_SHORT).show();
					return;
				}
				mIdentifyMobile = mobile;
				boolean ISMobile = isMobile(mobile);
				if (ISMobile) {
					// Disabled before the request to stop repeat taps; it is enabled again by
					// validateLogin's failure branches or by TimeCount.onFinish.
					mTvGetVerificationCode.setClickable(false);
					validateLogin(mIdentifyMobile);
				} else {
					Toast.makeText(MobilePhoneLoginActivity.this, "手机号输入不正确", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		});
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				/*
				 * 获取EditText中用户名和密码，然后进行判断是否正确。
				 * */
				if (checkEdit()) {
					login();
					// Register and forgot-password are locked for two seconds by a new timer,
					// whether or not login actually sent a request; onDestroy cancels the timer.
					register_btn.setClickable(false);
					forgetTextView.setClickable(false);
					timer = new CountDownTimer(2000, 1000) {
						@Override
						public void onTick(long l) {

						}
						@Override
						public void onFinish() {
							register_btn.setClickable(true);
							forgetTextView.setClickable(true);
						}
					};
					timer.start();
				}
			}
		});
		mTvAccountPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Switches to account-and-password login and finishes this screen, so back does
				// not return here.
				Intent intent = new Intent(MobilePhoneLoginActivity.this , LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * True means no msgLogin chain is in progress.
	 */
	boolean isfist = true;

	private long exitTime = 0L;

	private String firstFlag;

	private void initProgressDialog() {
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("登录中");
	}

	private void onParseIntent() {
		// logoutType 2 shows the error-logout text; any other value, including the default 0,
		// shows the kicked-out text.
		if (getIntent().getBooleanExtra(KICK_OUT, false)) {
			int type = getIntent().getIntExtra("logoutType",0);
			if (type == 2){ //错误登出
				EasyAlertDialogHelper.showOneButtonDiolag(MobilePhoneLoginActivity.this,
						getString(R.string.kickout_notify),
						getString(R.string.logouterror_content),
						getString(R.string.ok), true, null);
			}else { //被踢
				EasyAlertDialogHelper.showOneButtonDiolag(MobilePhoneLoginActivity.this,
						getString(R.string.kickout_notify),
						getString(R.string.kickout_content),
						getString(R.string.ok), true, null);
			}
		}
	}

	private void loginIm(final String accid, final String token, final String tokenId) {

		// accid and token come from getClientInfoByUserId; tokenId is the app session id carried
		// through from login.
		final LoginInfo info = new LoginInfo(accid, token);
		RequestCallback<LoginInfo> callback =
				new RequestCallback<LoginInfo>() {

					@Override
					public void onSuccess(LoginInfo param) {
						AbsNimLog.i(TAG, "login success");
						// Saves the IM account and token and applies notification settings, then
						// copies session values into MyApplication; mToken must still hold the
						// login reply here.
						DemoCache.setAccount(accid);
						saveLoginInfo(accid, token);
						initNotificationConfig();

						MyApplication.setTokenId(tokenId);
						MyApplication.setMobile(mobilePhone);
						MyApplication.setSecretKey(mToken.getSecretKey());
						MyApplication.setUserId(mToken.getUserId());

						StwPreferences.getInstance(getApplicationContext()).putString("tokenId",tokenId);
						// For a payment flow the token goes to subscribers as a ReceiverTokenBean
						// and this screen simply closes.
						if (!TextUtils.isEmpty(payorder)) {
							EventBusHelper.getDefault().post(new ReceiverTokenBean(tokenId));
							finish();
						} else {
							Intent intent = new Intent(MobilePhoneLoginActivity.this, MainActivity.class);
							// NEW_TASK with CLEAR_TASK removes this screen and everything below
							// it, so back from MainActivity cannot return to login.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							intent.putExtra("login", "login");
							if ("true".equals(firstFlag)) {
								intent.putExtra("regist", "regist");
							}
							startActivity(intent);
							isfist = true;
						}
					}

					@Override
					public void onFailed(int code) {
						isfist = true;
						// Codes 302 and 404 show the login_failed string; any other code is shown
						// as a number after the prefix.
						if (code == 302 || code == 404) {
							Toast.makeText(MobilePhoneLoginActivity.this, R.string.login_failed, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(MobilePhoneLoginActivity.this, "登录失败: " + code, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onException(Throwable exception) {
						isfist = true;
						Toast.makeText(MobilePhoneLoginActivity.this, R.string.login_exception, Toast.LENGTH_LONG).show();
					}
				};

		loginRequest = NimUIKit.login(info, callback);
	}

	private void onLoginDone() {
		loginRequest = null;
		DialogMaker.dismissProgressDialog();
	}

	private void saveLoginInfo(final String account, final String token) {
		Preferences.saveUserAccount(account);
		Preferences.saveUserToken(token);
	}

	private void initNotificationConfig() {
		// 初始化消息提醒配置
		NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

		// 加载状态栏配置
		StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
		// When no status-bar config is stored yet, the DemoCache default is used and saved, so
		// later logins find it.
		if (statusBarNotificationConfig == null) {
			statusBarNotificationConfig = DemoCache.getNotificationConfig();
			UserPreferences.setStatusConfig(statusBarNotificationConfig);
		}
		// SDK statusBarNotificationConfig 生效
		NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
	}

	@Override
	protected void onDestroy() {
		// Both timers are cancelled so their callbacks do not touch the views after the screen is
		// destroyed.
		if (mTimeCount != null) {
			mTimeCount.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (logout != null) {
			// Only the first back event counts (repeat count 0), so holding the key does not start
			// MainActivity repeatedly; without a logout extra, back behaves normally.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				startActivity(new Intent(this, MainActivity.class));
				overridePendingTransition(R.anim.switch_right_in, R.anim.switch_right_out);
				finish();
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} else {
			return super.onKeyDown(keyCode, event);

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The soft keyboard is hidden whenever the screen stops, for example after moving to
		// MainActivity.
		hintKbTwo();
	}

	// 收软键盘
	private void hintKbTwo() {
		InputMethodManager imm = (InputMethodManager)
				getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding needs a focused view with a window token; otherwise nothing is done.
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
	protected void initData() {

	}

	@Override
	public int getBaseView() {
		return R.layout.activity_mobile_phone_login;
	}

	@Override
	public String getTitleName() {
		return "登录";
	}

	@Override
	protected boolean getshowSave() {
		return false;
	}

	@Override
	protected String getSaveName() {
		return null;
	}
	
	@Override
	public void setBackTopOnlickListnter() {
		// The title back button mirrors onKeyDown: with a logout extra it opens MainActivity
		// first, and the screen is finished in both cases.
		if (logout != null) {
			startActivity(new Intent(this, MainActivity.class));
			overridePendingTransition(R.anim.switch_right_in, R.anim.switch_right_out);
		}
		finish();
	}


	private void validateLogin(final String mobile) {
		final JSONObject params = new JSONObject();
		params.put("mobile", mobile);
		// The 60 here equals the 60 seconds of the TimeCount started on success.
		params.put("timeLimit", "60");
		String ip = IpAddressUtil.getIpAddress(this);
		params.put("deviceIp", ip);
		String deviceId = DeviceInfoUtil.getDeviceUniqueId(this);
		params.put("deviceId", deviceId);
		params.put("url", "https://app.health.example/web/service?module=STW&action=Netease&method=validateLogin");
		ServiceServletProxy.getDefault().request("module=STW&action=Netease&method=validateLogin", params, null, new ServiceServletProxy.Callback<JSONObject>() {
			@Override
			public void error(SystemException e) {
				Log.error(this, e);
				mTvGetVerificationCode.setClickable(true);
				// For error code 1508, the part after the first colon of the message is shown, so
				// a:b shows b; with no colon nothing is shown. Other codes get a generic toast.
				if ("1508".equals(e.getCode() + "")) {
					if (e.getMessage() != null) {
						String errorMessage[] = e.getMessage().split(":");
						if (errorMessage.length > 1) {
							Toast.makeText(MobilePhoneLoginActivity.this, errorMessage[1], Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(MobilePhoneLoginActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void success(JSONObject object) {
				if (object == null) {
					mTvGetVerificationCode.setClickable(true);
					return;
				}
				// userTypeCode is kept even when processResult is not true, and login then sends
				// it.
				mUserTypeCode = object.getString("userTypeCode");
				String processResult = object.getString("processResult");
				// Only the string true starts the countdown; any other value makes the button
				// clickable again and shows errorMessage when one is present.
				if (processResult != null && processResult.equals("true")) {
					mTimeCount = new TimeCount(60 * 1000, 1000);
					mTimeCount.start();
				} else {
					String errorMessage = object.getString("errorMessage");
					mTvGetVerificationCode.setClickable(true);
					if (errorMessage != null && !errorMessage.equals("")) {
						Toast.makeText(MobilePhoneLoginActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}


	private void doGetImToken(final String tokenId, final String secretKey, final String userId){
		// The session token goes in the query string and the body holds userId; unlike msgLogin
		// and validateLogin, which pass null, this call passes the secret key from the login
		// reply.
		String url = "module=STW&action=Netease&method=getClientInfoByUserId&token="+tokenId;
		JSONObject object = new JSONObject();
		object.put("userId", userId);
		ServiceServletProxy.getDefault().request(url,object,secretKey,new ServiceServletProxy.Callback<JSONObject>() {
			@Override
			public void error(SystemException e) {
				isfist = true;
				Log.error(this,e);
			}

			@Override
			public void success(JSONObject result) {
				// An error or an empty reply releases the guard and ends the chain without a
				// message.
				if (result == null) {
					isfist = true;
					return;
				}
				final String loginToken = result.getString("loginToken");
				final String accid = result.getString("accid");
				updateOnlineState(accid,loginToken,tokenId);
			}
		});
	}


	public void updateOnlineState(final String accid, final String loginToken, final String tokenId) {
		// Reads the userId and secretKey entries from preferences and sends state 1 for that
		// doctorUserId.
		String doctorUserId = StwPreferences.getInstance(MobilePhoneLoginActivity.this).getString("userId",null);
		String secretKey = StwPreferences.getInstance(MobilePhoneLoginActivity.this).getString("secretKey",null);
		JSONObject object = new JSONObject();
		object.put("doctorUserId",doctorUserId);
		object.put("state","1");
		String url = "module=STW&action=DoctorPatient&method=updateOnlineState&token="+tokenId;
		ServiceServletProxy.getDefault().request(url, object, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
			@Override
			public void error(SystemException e) {
				// IM login goes ahead whether the online-state update fails or succeeds; only
				// success also uploads a stored push token.
				Log.error(this,e);
				loginIm(accid, loginToken, tokenId);
			}

			@Override
			public void success(JSONObject object) {
				loginIm(accid, loginToken, tokenId);
				// The device token is uploaded only when one was stored under HwPushToken.
				String token = StwPreferences.getInstance(MobilePhoneLoginActivity.this).getString(Constants.HwPushToken, null);
				if (!TextUtils.isEmpty(token)) {
					DeviceTokenUploader.uploadDeviceToken(token, MobilePhoneLoginActivity.this);
				}
			}
		});
	}

}
