/*
 * Runs the doctor sign-in screen, which has two modes: a password login and an SMS-code login that
 * first requests a code through validateLogin. A successful login or msgLogin request returns a
 * Token, which is saved to StwPreferences and mToken. Two request chains then start side by side.
 * The first runs doGetDoctorInfo, then getSystemConfigHDS, recordToken, judgeLeader,
 * doGetPatientByCon and getPageSetting, and ends by writing hemodialysis and page-visibility
 * flags. The second runs doGetImToken, then updateOnlineState and loginIm, and ends by opening
 * MainActivity or, for a payorder launch, posting the token and finishing. The isfist field blocks
 * a second login request while one is in flight, and the failure branches of the login and IM
 * steps reset it.
 */
package com.garveria.jsz.safedoctor.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.bean.Doctor;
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
import com.garveria.jsz.safedoctor.utils.DeviceInfoUtil;
import com.garveria.jsz.safedoctor.utils.DeviceTokenUploader;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.IpAddressUtil;
import com.garveria.jsz.safedoctor.utils.LocationUtils;
import com.garveria.jsz.safedoctor.utils.NetworkUtils;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.wangyiyunxint.DemoCache;
import com.garveria.jsz.safedoctor.wangyiyunxint.config.preference.Preferences;
import com.garveria.jsz.safedoctor.wangyiyunxint.config.preference.UserPreferences;
import com.evvinix.common.CommonUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.DigestAlgorithm;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import com.evvinix.dto.Token;
import com.tencent.bugly.crashreport.CrashReport;

import com.garveria.jsz.safedoctor.utils.EventBusHelper;

import java.util.Set;

/**
 * Layout and title come from the getBaseView and getTitleName overrides. All listeners are
 * attached in initView, and the login flow is made of nested asynchronous ServiceServletProxy
 * callbacks that pass ids along or read them back from StwPreferences.
 */
public class LoginActivity extends BaseActivity {

    /**
     * edit_uname holds the mobile number in both modes. edit_upwd is only read in password mode.
     */
    private EditText edit_uname,edit_upwd;
    private TextView loginBtn;
    TextView register_btn;
    /**
     * Hex string of the MD5 digest of "mobile|password", built in login() and sent as the
     * "password" parameter in place of the typed text.
     */
    String strPassword;
    private TextView forgetTextView;
    /**
     * Non-null when the intent carried a "logout" extra. In that case the back key and the
     * title-bar back action open MainActivity before finishing.
     */
    private String logout;
    /**
     * When non-empty, a successful IM login posts a ReceiverTokenBean and finishes instead of
     * opening MainActivity. It is also forwarded to the registration web page.
     */
    private String payorder;
    private ImageView ivPasswordIsShow, ivDengluTouxiang;  //是否显示密码
    /**
     * Two-second lock on the register and forget-password links after a login tap. Each tap
     * replaces the reference, and onDestroy cancels the current one.
     */
    private CountDownTimer timer;
    /**
     * The mobilePhone field is written by login() and verificationCodelogin() and read later by
     * the loginIm and doGetDoctorInfo callbacks. initView declares a local with the same name, so
     * that local does not touch this field.
     */
    String mobilePhone = null,password = null,mVerificationCode = null;
    private EditText mEditVerificationCode;
    private ProgressDialog mProgressDialog;
    /**
     * Sixty-second resend countdown, created only after a code request reports processResult
     * "true".
     */
    private TimeCount mTimeCount;
    private TextView mTvVerificationCode,mTvGetVerificationCode,mTvLoginTitle;
    private LinearLayout ll_pwd,ll_verification_Code;
    /**
     * Selects the login mode. The mode link flips it, and checkEdit and the login button branch on
     * it.
     */
    private boolean mIsVerificationCode = false;
    /**
     * Last number that passed both the length check and isMobile before a code request.
     */
    private String mIdentifyMobile;
    /**
     * Token from the latest successful login. loginIm and doGetDoctorInfo read its secret key,
     * user id and token id, so it must be set before those callbacks run.
     */
    private Token mToken;
    /**
     * Copied from the token. The value "true" adds a "regist" extra to the MainActivity intent.
     */
    private String firstFlag;
    /**
     * Intent extra key that onParseIntent checks to decide whether to show the kicked-out dialog.
     */
    private static final String KICK_OUT = "KICK_OUT";
    public static final String TAG ="LoginActivity";
    /**
     * Handle returned by NimUIKit.login in loginIm for the pending IM login.
     */
    private AbortableFuture<LoginInfo> loginRequest;
    /**
     * True while no login request is pending. Both login methods return early when it is false and
     * clear it just before sending. The error and empty-result branches of the login, IM token and
     * IM login callbacks set it back to true, and so does the MainActivity launch.
     */
    boolean isfist = true;
    /**
     * userTypeCode returned by the code request. verificationCodelogin sends it, or "doctor" when
     * it is empty.
     */
    private String mUserTypeCode;
    private long exitTime = 0;


    /*************** 判断编辑情况    *****************/
    private boolean checkEdit() {
        if(mIsVerificationCode){
            if (edit_uname.getText().toString().trim().equals("")) {
                Toast.makeText(this, "手机号输入不正确",
                        Toast.LENGTH_SHORT).show();
            } else if (mEditVerificationCode.getText().toString().trim().equals("")) {
                Toast.makeText(this, "验证码格式不正确",
                        Toast.LENGTH_SHORT).show();
            } else {
                return true;
            }
        }else{
            if (edit_uname.getText().toString().trim().equals("")) {
                Toast.makeText(this, "手机号输入不正确",
                        Toast.LENGTH_SHORT).show();
            } else if (edit_upwd.getText().toString().trim().equals("")) {
                Toast.makeText(this, "密码格式不正确",
                        Toast.LENGTH_SHORT).show();
            } else {
                return true;
            }
        }

        return false;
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
    protected void initData() {


    }

    @Override
    public void initView(View view) {
        MyApplication.registerActivity(this,TAG);//注册activity
        logout = getIntent().getStringExtra("logout");
        payorder = getIntent().getStringExtra("payorder");
        // Shows the kicked-out dialog, if the intent asks for one, before any views are bound.
        onParseIntent();

        initProgressDialog();
        // The last saved number prefills the field and chooses the stored avatar, whose key is
        // Constants.PortraitUri followed by the number.
        String mobilePhone = StwPreferences.getInstance(this).getString(Constants.Mobile,"");
        edit_uname = (EditText) findViewById(R.id.edit_uname);
        edit_upwd = (EditText) findViewById(R.id.edit_upwd);
        loginBtn = (TextView) findViewById(R.id.login_btn);
        register_btn = (TextView) findViewById(R.id.register_btn);
        forgetTextView = (TextView) findViewById(R.id.forgetTextView);
        ivPasswordIsShow = (ImageView) findViewById(R.id.iv_password_isShow);
        ivDengluTouxiang = (ImageView) findViewById(R.id.iv_denglu_touxiang);

        edit_uname.setText(mobilePhone);
        // Puts the cursor after the prefilled number so typing continues at the end.
        edit_uname.setSelection(edit_uname.getText().toString().length());

        //验证码登录
        mTvVerificationCode = (TextView) findViewById(R.id.tv_verification_code);
        ll_pwd = (LinearLayout) findViewById(R.id.ll_pwd);
        ll_verification_Code = (LinearLayout) findViewById(R.id.ll_verification_Code);
        mTvLoginTitle = (TextView) findViewById(R.id.tv_login_title);
        mEditVerificationCode = (EditText) findViewById(R.id.edit_verification_code);
        mTvGetVerificationCode = (TextView) findViewById(R.id.tv_get_verification_code);

        // Passes the saved avatar URI, or "" when none is stored, together with the drawable
        // resource.
        ImageLoader2.loadThumbnail(LoginActivity.this,
                StwPreferences.getInstance(this).getString(Constants.PortraitUri + mobilePhone, ""),
                R.drawable.icon_sy_touxr, ivDengluTouxiang);


        edit_uname.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Re-reads the stored avatar for the trimmed number on every text change, so the
            // picture follows whichever account is typed.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String mobilePhone = edit_uname.getText().toString().trim();
                String string = StwPreferences.getInstance(LoginActivity.this).getString(Constants.PortraitUri + mobilePhone, "");

                ImageLoader2.loadThumbnail(LoginActivity.this, string, R.drawable.icon_sy_touxr, ivDengluTouxiang);

            }

            public void afterTextChanged(Editable s) {
            }
        });

        ivPasswordIsShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state of the eye icon records whether the password is visible.
                // HideReturnsTransformationMethod shows plain text and
                // PasswordTransformationMethod masks it.
                if (ivPasswordIsShow.isSelected()) {
                    ivPasswordIsShow.setSelected(false);
                    edit_upwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    ivPasswordIsShow.setSelected(true);
                    edit_upwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }

            }
        });
        forgetTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                startActivity(intent);

            }
        });


        register_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The registration page receives the device id, the URL-encoded brand and model,
                // and the URL-encoded Bluetooth name as query parameters.
                String url = "https://app.example/stw-web/mobile/registDescrible/doctorRegist.html?deviceId=" + DeviceInfoUtil.getDeviceUniqueId(LoginActivity.this) + "&deviceType=" + Uri.encode(DeviceInfoUtil.getBrandAndModel()) + "&deviceName=" + Uri.encode(DeviceInfoUtil.getBluetoothName());
                Intent intent = new Intent(LoginActivity.this, NoTabWEBActivity.class);
                intent.putExtra("url",url);
                intent.putExtra("payorder",payorder);
                startActivity(intent);
            }
        });

        //获取验证码点击事件
        mTvGetVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = edit_uname.getText().toString().trim();
                // The length is checked first and the isMobile pattern second. For example,
                // "12812345678" has 11 digits but fails the pattern because its second digit is
                // not in 3-9.
                if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
                    Toast.makeText(LoginActivity.this, "手机号输入不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                mIdentifyMobile = mobile;
                if (!isMobile(mIdentifyMobile)) {
                    Toast.makeText(LoginActivity.this, "手机号输入不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Disabled before the request to prevent duplicate sends. validateLogin re-enables
                // it on failure, and TimeCount re-enables it when the countdown ends.
                mTvGetVerificationCode.setClickable(false);
                validateLogin(mIdentifyMobile);

            }
        });

        //验证码登录点击事件
        mTvVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the mode flag, swaps which input row is visible, and sets the title and
                // the link text to the other mode.
                if (mIsVerificationCode) {
                    mIsVerificationCode = false;
                    mTvLoginTitle.setText("帐号登录");
                    ll_pwd.setVisibility(View.VISIBLE);
                    ll_verification_Code.setVisibility(View.GONE);
                    mTvVerificationCode.setText("验证码登录");
                } else {
                    mIsVerificationCode = true;
                    mTvLoginTitle.setText("验证码登录");
                    ll_pwd.setVisibility(View.GONE);
                    ll_verification_Code.setVisibility(View.VISIBLE);
                    mTvVerificationCode.setText("帐号登录");
                }
            }
        });


        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Both input checks must pass before a request is sent. The register and forget
                // links are then locked for two seconds, however the request turns out.
                if (checkEdit()) {

                    if(mIsVerificationCode){
                        verificationCodelogin();
                    }else{
                        login();
                    }
                    register_btn.setClickable(false);
                    forgetTextView.setClickable(false);
                    // CountDownTimer(2000, 1000) ticks once a second with no work to do. Only
                    // onFinish matters, because it restores the links.
                    timer = new CountDownTimer(2000, 1000) {

                        @Override

                        public void onTick(long l) {
                        }

                        @Override

                        public void onFinish() {
                            // 按钮恢复可点击
                            register_btn.setClickable(true);
                            forgetTextView.setClickable(true);

                        }
                    };
                    timer.start();
                }

            }

        });

    }

    /**
     * 登录
     */
    public void login() {
        // Stored in the field because later callbacks read the same number after this method has
        // returned.
        mobilePhone = edit_uname.getText().toString().trim();
        password = edit_upwd.getText().toString().trim();
        // For example, the number "13800000000" and the password "abc123" digest the string
        // "13800000000|abc123". The digest is computed before validation, so the value for a
        // rejected input is simply never sent.
        strPassword = CommonUtil.encodeHexString(DigestAlgorithm.MD5.digest(mobilePhone + "|" + password));
        // Password mode checks only the length here, not the isMobile pattern that code mode
        // applies.
        if (mobilePhone.length() != 11){
            Toast.makeText(this, "手机号输入不正确",
                    Toast.LENGTH_SHORT).show();
            return;

        }
        if (!DeviceInfoUtil.isValidPasswordLength(password)) {
            Toast.makeText(this, "密码格式不正确",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // With no network the method returns without a toast and without sending anything.
        if (NetworkUtils.isNetworkAvailable(this)) {
            JSONObject params = new JSONObject();
            //获取设备信息
            String systemVersion = android.os.Build.VERSION.RELEASE;
            String deviceId = DeviceInfoUtil.getDeviceUniqueId(this);
            String deviceType = DeviceInfoUtil.getBrandAndModel();
            String deviceName = DeviceInfoUtil.getBluetoothName();

            //获取位置经纬度信息
            String positionLatitude = String.valueOf(LocationUtils.getLatitude());
            String positionLongtitude = String.valueOf(LocationUtils.getLongitude());
            params.put("mobilePhone", mobilePhone);
                params.put("password", strPassword);

            params.put("deviceId", deviceId);
            params.put("deviceType", deviceType);
            params.put("deviceName", deviceName);

            params.put("osVersion", systemVersion);
            params.put("positionLatitude", positionLatitude);
            params.put("positionLongitude", positionLongtitude);
            params.put("userTypeCode", "doctor");
            params.put("osName", "Android");
            params.put("deviceBrand", DeviceInfoUtil.getBrand());

            // The guard comes after the parameters are built, so a second tap while a request is
            // in flight builds them and then drops them.
            if (!isfist) {
                return;
            }
            isfist = false;
            //回调信息处理
            String api = "module=STW&action=System&method=login";
            // The secret key is null because no session exists yet. Later requests pass the key
            // taken from the token.
            ServiceServletProxy.getDefault().request(api, params, null, new ServiceServletProxy.Callback<Token>() {
                @Override
                public void error(SystemException e) {
                    Log.error(this, e);
                    isfist = true;
                    // The code is turned into a string with + "" before comparing. For 1513 the
                    // message is split on ':' and its last two pieces are shown; "a:b:c" shows
                    // "b:c". A message with no ':' leads to index -1, which the catch absorbs, so
                    // no toast appears.
                    if ("1513".equals(e.getCode() + "")) {
                        if (!TextUtils.isEmpty(e.getMessage())) {
                            try {
                                String[] split = e.getMessage().split(":");
                                Toast.makeText(LoginActivity.this, split[split.length - 2] + ":" + split[split.length - 1], Toast.LENGTH_SHORT).show();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    } else {
                        // Any other error shows the text after the last ':' of e.toString(); "x:y"
                        // shows "y".
                        String[] split = e.toString().split(":");
                        try {
                            Toast.makeText(LoginActivity.this, split[split.length - 1], Toast.LENGTH_SHORT).show();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                }

                @Override
                public void success(Token token) {
                    // A null token or a non-empty errorMessage stops the chain and resets the
                    // guard so the user can retry.
                    if (token == null) {
                        isfist = true;
                        return;
                    }
                    if (!TextUtils.isEmpty(token.getErrorMessage())) {
                        Toast.makeText(LoginActivity.this, token.getErrorMessage() + "", Toast.LENGTH_SHORT).show();
                        isfist = true;
                        return;
                    }
                    mToken = token;
                    // Persisted before any follow-up request because updateOnlineState,
                    // getPageSetting, recordToken, judgeLeader and doGetDoctorInfo read these
                    // values back from StwPreferences rather than from parameters.
                    StwPreferences.getInstance(getApplicationContext()).putString("secretKey", mToken.getSecretKey());
                    StwPreferences.getInstance(getApplicationContext()).putString(Constants.Mobile, mobilePhone);
                    StwPreferences.getInstance(getApplicationContext()).putString(Constants.UserId, mToken.getUserId());
                    StwPreferences.getInstance(getApplicationContext()).putString(Constants.UserType, mToken.getUserType());
                    StwPreferences.getInstance(getApplicationContext()).putString(Constants.isFirstLogin,mToken.getIsFirstLogin());
                    StwPreferences.getInstance(getApplicationContext()).putString(Constants.TokenId, mToken.getTokenId());



                    // Reset again by doGetDoctorInfo on success.
                    StwPreferences.getInstance(getApplicationContext()).putBoolean("AuthenticationStatus", false);


                    // 设置极光推送别名
                    JPushInterface.setAlias(LoginActivity.this, token.getUserId(), new TagAliasCallback() {
                        public void gotResult(int resultCode, String alias, Set<String> tags) {
                            String aliasResult = "set alias result is" + resultCode;
                        }
                    });

                    // Bugly 用户统计
                    CrashReport.setUserId(mToken.getUserId());

                    firstFlag = token.getFirstFlag();

                    // Both chains start without waiting for each other. The doctor-info chain may
                    // still be running after MainActivity has been started.
                    doGetDoctorInfo(mToken.getTokenId(), mToken.getSecretKey(), mobilePhone);
                    doGetImToken(mToken.getTokenId(), mToken.getSecretKey(), mToken.getUserId());

                }
            });
        }
    }


    /**
     * Asks the main server for IM credentials. The token id travels in the query string as &token=
     * and the secret key goes to the proxy. The loginToken and accid from the response feed
     * updateOnlineState, while an error only logs and resets the guard.
     */
    private void doGetImToken(String tokenId, String secretKey, String userId) {

        String api = "module=STW&action=Netease&method=getClientInfoByUserId";
        api = api + "&token=" + tokenId;


        //要发送的数据
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        //发送请求
        ServiceServletProxy.getDefault().request(api, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                isfist = true;
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject response) {
                if (response == null) {
                    isfist = true;
                    return;
                }
                String loginToken = response.getString("loginToken");
                String accid = response.getString("accid");
                //进行即时通讯 登入
                updateOnlineState(accid, loginToken, tokenId);
            }
        });
    }


    /**
     * Marks the doctor as online with state "1". userId and secretKey are read back from
     * StwPreferences under literal keys, so they must have been stored by the login callback.
     * Success and error both continue to loginIm, so a failed status update does not block
     * sign-in.
     */
    public void updateOnlineState(String accid, String loginToken, String tokenId) {
        String userId = StwPreferences.getInstance(this)
                .getString("userId", null);
        String secretKey = StwPreferences.getInstance(this)
                .getString("secretKey", null);


        // 要发送的数据
        JSONObject params = new JSONObject();
        params.put("doctorUserId", userId);
        params.put("state", "1");

        String api = "module=STW&action=DoctorPatient&method=updateOnlineState";
        api = api + "&token=" + tokenId;


        // 发送请求
        ServiceServletProxy.getDefault().request(api, params, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {

                    @Override
                    public void success(JSONObject response) {
                        loginIm(accid, loginToken, tokenId);
                        //======【通知device token】华为集成推送，保存device token在开始时，此处通知服务器device token信息======
                        String hwPushToken = StwPreferences.getInstance(LoginActivity.this).getString(Constants.HwPushToken, null);
                        if (!TextUtils.isEmpty(hwPushToken)) {
                            DeviceTokenUploader.uploadDeviceToken(hwPushToken, LoginActivity.this);
                        }

                    }

                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                        loginIm(accid, loginToken, tokenId);


                    }
                });
    }

    /**
     * Signs in to the NIM IM service. On success it records the account, applies the notification
     * settings, copies the session into MyApplication and stores the tokenId. It reads mToken, so
     * it depends on a prior successful login callback.
     */
    private void loginIm(final String account, final String token, final String tokenId) {
        // 登录
        loginRequest = NimUIKit.login(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                AbsNimLog.i(TAG, "login success");
                DemoCache.setAccount(account);


                // 保存登录信息
                saveLoginInfo(account, token);

                // 初始化消息提醒
                initNotificationConfig();

                MyApplication.setTokenId(tokenId);
                MyApplication.setMobile(mobilePhone);
                MyApplication.setSecretKey(mToken.getSecretKey());
                MyApplication.setUserId(mToken.getUserId());

                StwPreferences.getInstance(getApplicationContext()).putString("tokenId", tokenId);
                //进入主界面
                if (!TextUtils.isEmpty(payorder)) { /// 支付过来的回调
                    ReceiverTokenBean receiverTokenBean = new ReceiverTokenBean(tokenId);
                    EventBusHelper.getInstance().post(receiverTokenBean);
                    finish();
                } else {
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK empties the back stack, so this login
                    // screen is gone once MainActivity opens.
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
                // Codes 302 and 404 share the login_failed string. Any other code is shown as a
                // number after the failure text.
                if (code == 302 || code == 404) {
                    Toast.makeText(LoginActivity.this, R.string.login_failed, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LoginActivity.this, "登录失败: " + code, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(Throwable exception) {
                isfist = true;
                Toast.makeText(LoginActivity.this, R.string.login_exception, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Drops the IM login handle and dismisses the DialogMaker progress dialog.
     */
    private void onLoginDone() {
        loginRequest = null;
        DialogMaker.dismissProgressDialog();
    }


    /**
     * Persists the IM account and token through Preferences.
     */
    private void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    /**
     * Applies the saved notification toggle. When no status-bar config has been stored yet, it
     * takes the DemoCache default and saves it, so the next login reads the stored copy.
     */
    private void initNotificationConfig() {
        // 初始化消息提醒
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

        // 加载状态栏配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }


    /**
     * 查询血透中心用户，设置血透医生标记
     */
    private void doGetPatientByCon(String tokenId, final String secretKey, final String mobile, final String leaderFlag) {
        // Last lookup in the doctor-info chain. It asks the main server, through sendRequestUtil,
        // to GET the hemodialysis centre's getUserId URI. That URI is built from the base set by
        // getSystemConfigHDS and the HDS token and key stored by recordToken.
        String hdsSecretKey = StwPreferences.getInstance(LoginActivity.this).getString(Constants.HDSSecretKey, null);

        String hdsToken = StwPreferences.getInstance(LoginActivity.this).getString(Constants.HDSToken, null);

        String api = "module=STW&action=System&method=sendRequestUtil";
        api = api + "&token=" + tokenId;

        //要发送的数据

        JSONObject params = new JSONObject();

        JSONObject jsonObject = new JSONObject();
        params.put("uri", Constants.getHemodialysis_Center_Web()
                + "/web?module=STW&action=HDS&method=getUserId"
                + "&tokenId=" + hdsToken + "&secretKey=" + hdsSecretKey
                + "&mobile=" + mobile);
        params.put("method", "GET");
        // The relayed GET carries no body, so "param" is an empty object.
        params.put("param", jsonObject);

        //发送请求
        ServiceServletProxy.getDefault().request(api, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                //不是血透专家
                StwPreferences.getInstance(getApplicationContext()).putBoolean("HemodialysisDoctor", false);
                StwPreferences.getInstance(getApplicationContext()).putBoolean("HemodialysisDoctorHigh", false);
                StwPreferences.getInstance(getApplicationContext()).putBoolean("HemodialysisDoctorLeader", false);
            }

            @Override
            public void success(JSONObject response) {
                // A null response or an empty result sets only HemodialysisDoctor false. The High
                // and Leader flags keep their stored values and the page settings are not
                // refreshed.
                if (response == null) {
                    //不是血透专家
                    StwPreferences.getInstance(getApplicationContext()).putBoolean("HemodialysisDoctor", false);
                    return;
                }
                String result = response.getString("result");
                if (TextUtils.isEmpty(result)) {
                    StwPreferences.getInstance(getApplicationContext()).putBoolean("HemodialysisDoctor", false);
                    return;
                }

                JSONObject jsonObj = JSON.parseObject(result);

                String userId = jsonObj.getString("userId");
                // An empty userId means the number is not a centre user: all three flags are
                // cleared and hdsFlag 1 is requested. Otherwise HemodialysisDoctor is set, High
                // and Leader are cleared, and at most one of them is set again. For example,
                // leaderFlag "1" gives Doctor true, High false, Leader true, then
                // getPageSetting(2).
                if (TextUtils.isEmpty(userId)) {
                    //不是血透专家
                    StwPreferences.getInstance(getApplicationContext()).putBoolean("HemodialysisDoctor", false);
                    StwPreferences.getInstance(getApplicationContext()).putBoolean("HemodialysisDoctorHigh", false);
                    StwPreferences.getInstance(getApplicationContext()).putBoolean("HemodialysisDoctorLeader", false);

                    getPageSetting(1);
                    return;
                } else {
                    //是血透专家
                    StwPreferences.getInstance(getApplicationContext()).putBoolean("HemodialysisDoctor", true);

                    // Cleared before the leaderFlag branch so a flag left from an earlier account
                    // cannot survive. This must happen before getPageSetting, whose callback reads
                    // both flags.
                    StwPreferences.getInstance(getApplicationContext()).putBoolean("HemodialysisDoctorHigh", false);
                    StwPreferences.getInstance(getApplicationContext()).putBoolean("HemodialysisDoctorLeader", false);
                    if ("2".equals(leaderFlag)) {
                        //是血透专家 高级
                        StwPreferences.getInstance(getApplicationContext()).putBoolean("HemodialysisDoctorHigh", true);

                        getPageSetting(2);
                    } else if ("1".equals(leaderFlag)) {
                        //是血透专家Leader
                        StwPreferences.getInstance(getApplicationContext()).putBoolean("HemodialysisDoctorLeader", true);
                        getPageSetting(2);
                    } else {
                        getPageSetting(2);
                    }

                }


            }
        });
    }

    /**
     * hdsFlag is 1 for a non-centre user and 2 for a centre user. userTypeCode is "nurse" only
     * when the stored user type is exactly "nurse", and "doctor" otherwise.
     */
    private void getPageSetting(int hdsFlag) {
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);

        String api = "module=STW&action=System&method=getPageSetting" + "&token=" + tokenId;
        String userTypeCode = "";
        if ("nurse".equals(SharedPreferencesUtil.getInstance(this).getString(Constants.UserType, null))) {
            userTypeCode = "nurse";
        } else {
            userTypeCode = "doctor";
        }
        JSONObject param = new JSONObject();
        param.put("userId", userId);
        param.put("hdsFlag", hdsFlag);
        param.put("userTypeCode", userTypeCode);
        ServiceServletProxy.getDefault().request(api, param, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void error(SystemException e) {
                Log.error(this, e);

            }

            @Override
            public void success(JSONObject response) {
                // A null response or an empty result leaves the page-visibility flags as they were
                // stored before.
                if (response == null) {

                    return;
                }
                String result = response.getString("result");
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                JSONObject jsonObj = JSON.parseObject(result);
                String systemHdsFlag = jsonObj.getString("systemHdsFlag");
                boolean isHemodialysisDoctorLeader = StwPreferences.getInstance(LoginActivity.this).getBoolean("HemodialysisDoctorLeader", false);
                boolean isHemodialysisDoctorHigh = StwPreferences.getInstance(LoginActivity.this).getBoolean("HemodialysisDoctorHigh", false);

                // systemHdsFlag "1" hides both the home page and the PD page. "3" shows only PD.
                // Any other value, including a missing one, shows the home page, and
                // ShowHomePageTrueDoctor is false only for Leader or High users.
                if ("1".equals(systemHdsFlag)) {
                    //血透
                    StwPreferences.getInstance(getApplicationContext()).putBoolean("ShowHomePageTrue", false);
                    StwPreferences.getInstance(getApplicationContext()).putBoolean("ShowPDTrue", false);
                } else if ("3".equals(systemHdsFlag)) {
                    //腹透
                    StwPreferences.getInstance(getApplicationContext()).putBoolean("ShowPDTrue", true);
                    StwPreferences.getInstance(getApplicationContext()).putBoolean("ShowHomePageTrue", false);

                } else {
                    //全部
                    if (isHemodialysisDoctorLeader || isHemodialysisDoctorHigh) {
                        StwPreferences.getInstance(getApplicationContext()).putBoolean("ShowHomePageTrueDoctor", false);
                    } else {
                        StwPreferences.getInstance(getApplicationContext()).putBoolean("ShowHomePageTrueDoctor", true);
                    }
                    StwPreferences.getInstance(getApplicationContext()).putBoolean("ShowHomePageTrue", true);
                    StwPreferences.getInstance(getApplicationContext()).putBoolean("ShowPDTrue", false);
                }

            }
        });
    }


    /**
     * Looks up the hemodialysis centre address for the doctor's institution. Each content entry
     * whose hospital_Code equals the institutionCode saved by doGetDoctorInfo is used, with the
     * first lan_address element giving ip and port.
     */
    private void getSystemConfigHDS(final String tokenId, final String secretKey, final String mobile) {

        String api = "module=STW&action=SystemConfig&method=getSystemConfig";
        api = api + "&token=" + tokenId;


        //要发送的数据
        JSONObject params = new JSONObject();
        params.put("configId", "hemodialysis_hospital_address_config");
        //发送请求
        ServiceServletProxy.getDefault().request(api, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);

            }

            @Override
            public void success(JSONObject response) {
                if (response == null) {
                    return;
                }


                JSONArray jsonArray = response.getJSONArray("content");

                // institutionCode is written in doGetDoctorInfo just before this method is called,
                // so the match uses the current doctor.
                String hospitalCode = StwPreferences.getInstance(LoginActivity.this).getString("institutionCode", "");

                for (int i = 0; i < jsonArray.size(); i++) {

                    JSONObject obj = (JSONObject) jsonArray.get(i);
                    if (hospitalCode.equals(obj.getString("hospital_Code"))) {

                        JSONArray lan_address = obj.getJSONArray("lan_address");
                        if (lan_address != null) {

                            JSONObject jsonObject = (JSONObject) lan_address.get(0);
                            String port = jsonObject.getString("port");
                            String ip = jsonObject.getString("ip");


                            if (!TextUtils.isEmpty(port) && !TextUtils.isEmpty(ip)) {
                                Constants.setHemodialysis_Center_Web("http://" + ip + ":" + port + "/stw-hds");
                                Constants.setHdPort(port);
                                Constants.setHdIp(ip);
                                recordToken(tokenId, secretKey, mobile);
                            }


                        }


                    }

                }
            }
        });

    }

    /**
     * Registers this device with the hemodialysis centre through the sendRequestUtil relay. It
     * sends the stored userId, the device id, the model with spaces removed and an empty device
     * name. The HDS token and secret key from the response are stored before judgeLeader runs,
     * because doGetPatientByCon reads them back.
     */
    private void recordToken(final String tokenId, final String secretKey, final String mobile) {


        String patientId = StwPreferences.getInstance(this).getString(Constants.PatientId, null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);

        String api = "module=STW&action=System&method=sendRequestUtil";
        api = api + "&token=" + tokenId;


        String imei = DeviceInfoUtil.getDeviceUniqueId(this);
        //间隔 去掉
        String model = DeviceInfoUtil.getBrandAndModel().replace(" ", "");
        String deviceName = "";

        //要发送的数据
        JSONObject params = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        params.put("uri", Constants.getHemodialysis_Center_Web()
                + "/web?module=STW&action=HDS&method=recordToken"
                + "&userId=" + userId + "&deviceId=" + imei + "&deviceType=" + model
                + "&deviceName=" + deviceName);
        params.put("method", "GET");
        params.put("param", jsonObject);


        //发送请求
        ServiceServletProxy.getDefault().request(api, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);

            }

            @Override
            public void success(JSONObject response) {
                // A null response or an empty result ends the chain here, and the HDS credentials
                // from any earlier login stay stored.
                if (response == null) {
                    return;
                }

                String result = response.getString("result");
                if (TextUtils.isEmpty(result)) {
                    return;
                }

                JSONObject jsonObj = JSON.parseObject(result);
                String hdstoken = jsonObj.getString("token");
                String hdsSecretKey = jsonObj.getString("secretKey");

                StwPreferences.getInstance(LoginActivity.this).putString(Constants.HDSToken, hdstoken);
                StwPreferences.getInstance(LoginActivity.this).putString(Constants.HDSSecretKey, hdsSecretKey);
                judgeLeader(tokenId, secretKey, mobile);

            }
        });

    }

    /**
     * 判断是否是leader
     *
     * @param tokenId
     * @param secretKey
     * @param mobile
     */

    private void judgeLeader(final String tokenId, final String secretKey, final String mobile) {
        // Asks the main server for the stored user's leaderFlag and passes it on. An empty flag is
        // sent as "", which doGetPatientByCon treats as neither High nor Leader. A null response
        // or an error ends the chain.
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String api = "module=STW&action=Doctor&method=judgeLeader";
        api = api + "&token=" + tokenId;


        //要发送的数据
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        //发送请求
        ServiceServletProxy.getDefault().request(api, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);

            }

            @Override
            public void success(JSONObject response) {
                if (response == null) {
                    return;
                }

                String leaderFlag = response.getString("leaderFlag");
                if (TextUtils.isEmpty(leaderFlag)) {
                    doGetPatientByCon(tokenId, secretKey, mobile, "");
                    return;
                } else {
                    doGetPatientByCon(tokenId, secretKey, mobile, leaderFlag);
                }

            }
        });

    }
    /**
     * 获取医生信息
     */
    public void doGetDoctorInfo(String tokenId, final String secretKey, final String mobile) {

        // A null tokenId returns at once with no request. The Doctor fields from the response are
        // copied into StwPreferences under literal keys. Then getSystemConfigHDS is called using
        // mToken and the mobilePhone field rather than the mobile parameter.
        if (tokenId == null) {
            return;
        }
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        //要发送的数据
        JSONObject params = new JSONObject();
        params.put("userId", userId);


        String api = "module=STW&action=Doctor&method=getDoctorByUserId" + "&token=" + tokenId;
        ServiceServletProxy.getDefault().request(api, params, secretKey, new ServiceServletProxy.Callback<Doctor>() {
            @Override
            public void success(Doctor doctor) {
                if (doctor == null) {
                    return;
                }
                StwPreferences.getInstance(LoginActivity.this).putString("summary", doctor.getSummary());
                StwPreferences.getInstance(LoginActivity.this).putString("sexCode", doctor.getSexCode());
                StwPreferences.getInstance(LoginActivity.this).putString("sexName", doctor.getSexName());
                StwPreferences.getInstance(LoginActivity.this).putString("cityCode", doctor.getCityCode());
                StwPreferences.getInstance(LoginActivity.this).putString("cityName", doctor.getCityName());
                StwPreferences.getInstance(LoginActivity.this).putString("basic_birthday", doctor.getDateOfBirth());
                StwPreferences.getInstance(LoginActivity.this).putString("nickName", doctor.getName());
                StwPreferences.getInstance(LoginActivity.this).putString("jobTitleCode", doctor.getJobTitleCode());
                StwPreferences.getInstance(LoginActivity.this).putString("jobTitleName", doctor.getJobTitleName());
                StwPreferences.getInstance(LoginActivity.this).putString("institutionName", doctor.getInstitutionName());
                StwPreferences.getInstance(LoginActivity.this).putString("institutionCode", doctor.getInstitutionCode());
                String mobilePhone = StwPreferences.getInstance(LoginActivity.this).getString(Constants.Mobile, "");
                // The portrait is keyed by the literal "portraitUri" plus the mobile number stored
                // by the login callback.
                StwPreferences.getInstance(LoginActivity.this).putString("portraitUri" + mobilePhone, doctor.getPortraitUri());
                StwPreferences.getInstance(LoginActivity.this).putString("expertField", doctor.getExpertField());
                //验证信息
                StwPreferences.getInstance(getApplicationContext()).putBoolean("AuthenticationStatus", false);
                StwPreferences.getInstance(getApplicationContext()).putBoolean("AuditFailed", false);

                getSystemConfigHDS(mToken.getTokenId(), mToken.getSecretKey(), LoginActivity.this.mobilePhone);


            }

            @Override
            public void error(SystemException e) {
                // An error only logs. The guard is left to the IM chain, so the doctor-info chain
                // never blocks a retry.
                Log.error(this, e);
            }
        });
    }



    @Override
    protected void onDestroy() {
        // Cancels both countdowns so neither callback touches views of a destroyed activity.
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
        // When opened with the logout extra, the first Back press (repeat count 0) opens
        // MainActivity with the right-slide animation and finishes. Held-key repeats and other
        // keys fall through to the default handling.
        if (logout != null) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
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
        // Hides the soft keyboard whenever the screen stops, so it does not stay open over the
        // next screen.
        hintKbTwo();
    }

    private void hintKbTwo() { //隐藏输入窗口
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // getCurrentFocus is null when no view has focus, and without a window token there is no
        // window to hide the keyboard from.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) { // 如果软键盘已经显示，则隐藏
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void setBackTopOnlickListnter() {
        // Title-bar back follows the same rule as the back key for logout launches and always
        // finishes this screen.
        if (logout != null) {
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(R.anim.switch_right_in, R.anim.switch_right_out);
        }
        finish();
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_login;
    }

    @Override
    public String getTitleName() {
        return "登录";
    }

    /**
     * 处理被踢下线的提示
     */
    private void onParseIntent() {
        // Only intents with KICK_OUT true show a dialog. logoutType 2 uses the logouterror_content
        // text, and any other value, including the default 0, uses kickout_content.
        if (getIntent().getBooleanExtra(KICK_OUT, false)) {
            int type = getIntent().getIntExtra("logoutType", 0);
            if (type == 2) {
                EasyAlertDialogHelper.showOneButtonDiolag(LoginActivity.this, getString(R.string.kickout_notify),
                        getString(R.string.logouterror_content), getString(R.string.ok), true, null);
            } else {
                EasyAlertDialogHelper.showOneButtonDiolag(LoginActivity.this, getString(R.string.kickout_notify),
                        getString(R.string.kickout_content), getString(R.string.ok), true, null);
            }
        }
    }

    // 获取登录验证码===========================================
    private void validateLogin(String mobile) {

        // Requests an SMS login code for the number. It sends type "doctor", a timeLimit of "60"
        // that matches the 60-second TimeCount, the device IP and id, and the full service URL. No
        // secret key is passed because no session exists yet.
        String api = "module=STW&action=Netease&method=validateLogin";

        //要发送的数据
        JSONObject params = new JSONObject();
        params.put("mobile", mobile);
        params.put("type", "doctor");
        params.put("timeLimit", "60");
        String ip = IpAddressUtil.getIpAddress(this);
        String device = DeviceInfoUtil.getDeviceUniqueId(this);
        params.put("deviceIp", ip);
        params.put("deviceId", device);
        params.put("url", "https://app.example/stw-web/service?" + api);
        //发送请求
        ServiceServletProxy.getDefault().request(api, params, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);

                // Re-enabled first so every error path lets the user ask again.
                mTvGetVerificationCode.setClickable(true);
                // For code 1508 the text after the first ':' of the message is shown; "1508:wait"
                // shows "wait". A message without ':' shows nothing.
                if ("1508".equals("" + e.getCode())) {
                    if (e.getMessage() != null) {
                        String[] split = e.getMessage().split(":");
                        if (split.length > 1) {
                            Toast.makeText(LoginActivity.this, split[1], Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void success(JSONObject response) {
                if (response == null) {
                    mTvGetVerificationCode.setClickable(true);
                    return;
                }
                // Stored before processResult is checked, so a later msgLogin sends it even when
                // this request was refused.
                mUserTypeCode = response.getString("userTypeCode");

                String processResult = response.getString("processResult");

                // Only the exact string "true" starts the countdown, with the link greyed and left
                // disabled. Any other value re-enables the link and shows errorMessage when it is
                // non-empty.
                if (processResult != null && processResult.equals("true")) {
                    mTvGetVerificationCode.setTextColor(getResources().getColor(R.color.text_color_999999));
                    //开始倒计时
                    mTimeCount = new TimeCount(60 * 1000, 1000);
                    mTimeCount.start();
                } else {
                    String errorMessage = response.getString("errorMessage");
                    mTvGetVerificationCode.setClickable(true);
                    if (errorMessage != null && !errorMessage.equals("")) {
                        Toast.makeText(LoginActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * 验证验证码登录
     */
    public void verificationCodelogin() {
        mobilePhone = edit_uname.getText().toString().trim();
        mVerificationCode = mEditVerificationCode.getText().toString().trim();
        // Code mode checks both the length and the isMobile pattern, which is stricter than the
        // length-only check in login().
        if (mobilePhone.length() != 11 || !isMobile(mobilePhone)) {
            Toast.makeText(this, "手机号输入不正确",
                    Toast.LENGTH_SHORT).show();
            return;

        }
        // The code must be exactly 4 characters after trimming. For example, "12345" fails.
        if (TextUtils.isEmpty(mVerificationCode) || mVerificationCode.length() != 4) {
            Toast.makeText(this, "验证码格式不正确",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (NetworkUtils.isNetworkAvailable(this)) {
            JSONObject params = new JSONObject();
            //获取设备信息
            String systemVersion = android.os.Build.VERSION.RELEASE;
            String deviceId = DeviceInfoUtil.getDeviceUniqueId(this);
            String deviceType = DeviceInfoUtil.getBrandAndModel();
            String deviceName = DeviceInfoUtil.getBluetoothName();

            //获取位置经纬度信息
            String positionLatitude = String.valueOf(LocationUtils.getLatitude());
            String positionLongtitude = String.valueOf(LocationUtils.getLongitude());
            params.put("mobilePhone", mobilePhone);
            params.put("validateCode", mVerificationCode);
            // Uses the userTypeCode returned by validateLogin when there is one. If no code was
            // requested this session, or the response lacked the field, "doctor" is sent.
            if (!TextUtils.isEmpty(mUserTypeCode)) {
                params.put("userTypeCode", mUserTypeCode);

            } else {
                params.put("userTypeCode", "doctor");
            }
            params.put("deviceId", deviceId);
            params.put("deviceType", deviceType);
            params.put("deviceName", deviceName);

            params.put("osVersion", systemVersion);
            params.put("positionLatitude", positionLatitude);
            params.put("positionLongitude", positionLongtitude);
            params.put("osName", "Android");
            params.put("deviceBrand", DeviceInfoUtil.getBrand());

            // Same in-flight guard as login(), again checked after the parameters are built.
            if (!isfist) {
                return;
            }
            isfist = false;
            //回调信息处理
            String api = "module=STW&action=System&method=msgLogin";
            ServiceServletProxy.getDefault().request(api, params, null, new ServiceServletProxy.Callback<Token>() {
                @Override
                public void error(SystemException e) {
                    Log.error(this, e);
                    isfist = true;
                    if ("1513".equals(e.getCode())) {
                        if (!TextUtils.isEmpty(e.getMessage())) {
                            Toast.makeText(LoginActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Non-1513 errors show the text after the last ':' of e.toString(), as in
                        // login().
                        String[] split = e.toString().split(":");
                        try {
                            Toast.makeText(LoginActivity.this, split[split.length - 1], Toast.LENGTH_SHORT).show();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                }

                @Override
                public void success(Token token) {
                    // A null token or an error message resets the guard and makes the login button
                    // clickable, so the user can retry.
                    if (token == null) {
                        isfist = true;
                        loginBtn.setClickable(true);
                        return;
                    }
                    if (!TextUtils.isEmpty(token.getErrorMessage())) {
                        Toast.makeText(LoginActivity.this, token.getErrorMessage() + "", Toast.LENGTH_SHORT).show();
                        isfist = true;
                        loginBtn.setClickable(true);

                        return;
                    }
                    mToken = token;
                    // Same persistence as login(), required for the same reasons: later requests
                    // read these values back from StwPreferences.
                    StwPreferences.getInstance(getApplicationContext()).putString("secretKey", mToken.getSecretKey());
                    StwPreferences.getInstance(getApplicationContext()).putString(Constants.Mobile, mobilePhone);
                    StwPreferences.getInstance(getApplicationContext()).putString(Constants.UserId, mToken.getUserId());
                    StwPreferences.getInstance(getApplicationContext()).putString(Constants.UserType, mToken.getUserType());
                    StwPreferences.getInstance(getApplicationContext()).putString(Constants.isFirstLogin,mToken.getIsFirstLogin());
                    StwPreferences.getInstance(getApplicationContext()).putString(Constants.TokenId, mToken.getTokenId());

                    StwPreferences.getInstance(getApplicationContext()).putBoolean("AuthenticationStatus", false);

                    // 设置极光推送别名
                    JPushInterface.setAlias(LoginActivity.this, token.getUserId(), new TagAliasCallback() {
                        public void gotResult(int resultCode, String alias, Set<String> tags) {
                            String aliasResult = "set alias result is" + resultCode;
                        }
                    });

                    // Bugly 用户统计
                    CrashReport.setUserId(mToken.getUserId());

                    firstFlag = token.getFirstFlag();


                    // Starts the same two parallel chains as password login.
                    doGetDoctorInfo(mToken.getTokenId(), mToken.getSecretKey(), mobilePhone);
                    doGetImToken(mToken.getTokenId(), mToken.getSecretKey(), mToken.getUserId());

                }
            });
        }
    }


    /**
     * 校验手机号
     */
    public static boolean isMobile(String mobile) {
        // The pattern means 1, then a digit from 3 to 9, then nine more digits, 11 in all, and
        // matches() requires the whole string to fit. "13912345678" passes, "12912345678" fails,
        // and the 10-digit "1391234567" fails.
        if (TextUtils.isEmpty(mobile)) return false;
        else
            return mobile.matches("[1][3-9]\\d{9}");
    }

    /**
     * 初始化dialog
     */
    private void initProgressDialog() {
        // Builds the progress dialog with its message.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("登录中");
    }


    /**
     * Countdown for the resend link, started by validateLogin after a successful code request and
     * cancelled in onDestroy.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // At the end the link is clickable again, unselected and blue, with resend text.
            mTvGetVerificationCode.setText("重新发送");
            mTvGetVerificationCode.setSelected(false);
            mTvGetVerificationCode.setClickable(true);

            mTvGetVerificationCode.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Each tick keeps the link disabled and selected. The text shows millisUntilFinished /
            // 1000 by integer division, so 59432 ms displays 59.
            mTvGetVerificationCode.setClickable(false);
            mTvGetVerificationCode.setSelected(true);
            mTvGetVerificationCode.setText(millisUntilFinished / 1000 + "秒后可重新发送");
        }
    }
}
