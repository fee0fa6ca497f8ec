/*
 * Resets a doctor's password using an SMS code. Tapping the code link checks the mobile number,
 * disables the link and asks the server to send a code; on success a 60-second CountDownTimer
 * shows the remaining seconds and re-enables the link when it finishes. Submit runs resetPassword,
 * which validates the mobile number, a four-character code and the two password entries. It then
 * sends the hex MD5 of "mobile|password" with the code and closes the screen on success, and
 * onDestroy cancels any running timer.
 */
package com.garveria.jsz.safedoctor.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.DeviceInfoUtil;
import com.evvinix.common.CommonUtil;
import com.evvinix.common.DigestAlgorithm;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

/**
 * 忘记密码：手机号 + 短信验证码 + 新密码（两次输入）重设密码
 */
public class ForgetPasswordActivity extends BaseActivity {

    private EditText mEditMobile, mEditVerificationCode, mEditPassword, mEditPasswordAgain;
    /**
     * This link also shows the countdown, and its clickable flag is what stops a second code
     * request while one is pending or counting down.
     */
    private TextView mTvGetVerificationCode;
    /**
     * Null until the first successful code request; each later success replaces it with a new
     * timer.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    public int getBaseView() {
        return R.layout.activity_forget_password;
    }

    @Override
    public String getTitleName() {
        return "忘记密码";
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
        mEditMobile = (EditText) findViewById(R.id.edit_uname);
        mEditVerificationCode = (EditText) findViewById(R.id.edit_verification_code);
        mEditPassword = (EditText) findViewById(R.id.edit_upwd);
        mEditPasswordAgain = (EditText) findViewById(R.id.edit_upwd_again);
        mTvGetVerificationCode = (TextView) findViewById(R.id.tv_get_verification_code);
        mTvGetVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = mEditMobile.getText().toString().trim();
                if (!LoginActivity.isMobile(mobile)) {
                    Toast.makeText(ForgetPasswordActivity.this, "手机号输入不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Disabled before the request so repeated taps cannot send again; every failure
                // path in the callback turns it back on.
                mTvGetVerificationCode.setClickable(false);
                getVerificationCode(mobile);
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });
    }

    private void getVerificationCode(String mobile) {
        JSONObject params = new JSONObject();
        params.put("mobile", mobile);
        params.put("type", "doctor");
        // Matches the 60-second local countdown started on success.
        params.put("timeLimit", "60");
        // Sent with a null secret key, unlike the screens below that pass the stored one.
        ServiceServletProxy.getDefault().request("module=STW&action=Netease&method=validateLogin", params, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                mTvGetVerificationCode.setClickable(true);
                Toast.makeText(ForgetPasswordActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void success(JSONObject response) {
                // Anything other than a "processResult" of "true", including a null body,
                // re-enables the link with no countdown and no message.
                if (response == null || !"true".equals(response.getString("processResult"))) {
                    mTvGetVerificationCode.setClickable(true);
                    return;
                }
                mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division gives whole seconds: 42,500 ms left shows "42秒后可重新发送".
                        mTvGetVerificationCode.setText(millisUntilFinished / 1000 + "秒后可重新发送");
                    }

                    @Override
                    public void onFinish() {
                        mTvGetVerificationCode.setText("重新发送");
                        mTvGetVerificationCode.setClickable(true);
                    }
                }.start();
            }
        });
    }

    private void resetPassword() {
        String mobile = mEditMobile.getText().toString().trim();
        String code = mEditVerificationCode.getText().toString().trim();
        String password = mEditPassword.getText().toString().trim();
        if (!LoginActivity.isMobile(mobile)) {
            Toast.makeText(this, "手机号输入不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        // The code must be exactly four characters after trimming, so "123" and "12345" are
        // rejected; digits are not checked.
        if (TextUtils.isEmpty(code) || code.length() != 4) {
            Toast.makeText(this, "验证码格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!DeviceInfoUtil.isValidPasswordLength(password)) {
            Toast.makeText(this, "密码格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        // Compares the trimmed repeat entry with the trimmed new password.
        if (!DeviceInfoUtil.isSameString(password, mEditPasswordAgain.getText().toString().trim())) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject params = new JSONObject();
        params.put("mobilePhone", mobile);
        params.put("validateCode", code);
        // The plain password is never put in the request: it sends the hex MD5 of the mobile
        // number, a bar and the password, e.g. the digest of "13800000000|abc123".
        params.put("password", CommonUtil.encodeHexString(DigestAlgorithm.MD5.digest(mobile + "|" + password)));
        params.put("userTypeCode", "doctor");
        ServiceServletProxy.getDefault().request("module=STW&action=System&method=updatePassword", params, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                // Shows the text after the last colon of the exception string, so "X: code wrong"
                // gives " code wrong"; a string with no colon is shown whole.
                String[] split = e.toString().split(":");
                Toast.makeText(ForgetPasswordActivity.this, split[split.length - 1], Toast.LENGTH_SHORT).show();
            }

            @Override
            public void success(JSONObject response) {
                Toast.makeText(ForgetPasswordActivity.this, "密码重置成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick from writing to the link after the screen is gone; the timer is
        // still null if no code was ever sent.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }
}
