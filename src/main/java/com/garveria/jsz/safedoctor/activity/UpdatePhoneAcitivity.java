/*
 * Changes the logged-in doctor's mobile number in two steps, both driven by one click handler.
 * Tapping tv_get_code asks the server to send a verification code to the typed number. Tapping
 * btn_submit sends the number, the code and the user id to updateMobile. Both buttons first check
 * the number with LoginActivity.isMobile. After a code is sent, a 60-second CountDownTimer keeps
 * tv_get_code disabled and shows the seconds left. On a successful update the new number is
 * written to StwPreferences and MyApplication before the page closes.
 */
package com.garveria.jsz.safedoctor.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

/**
 * 修改手机号：新手机号 + 短信验证码，成功后本地手机号随之更新
 */
public class UpdatePhoneAcitivity extends BaseActivity implements View.OnClickListener {
    private EditText mEtMobile, mEtCode;
    private TextView mTvGetCode;
    /**
     * Set only after a code request succeeds. onDestroy cancels it, so it stops updating
     * tv_get_code once the page is gone.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    public int getBaseView() {
        return R.layout.activity_update_phone;
    }

    @Override
    public String getTitleName() {
        return "修改手机号";
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    public void initView(View view) {
        mEtMobile = (EditText) findViewById(R.id.et_mobile);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mTvGetCode = (TextView) findViewById(R.id.tv_get_code);
        mTvGetCode.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // Read and checked for both buttons, so an invalid number blocks both the code request and
        // the submit.
        final String mobile = mEtMobile.getText().toString().trim();
        if (!LoginActivity.isMobile(mobile)) {
            Toast.makeText(this, "手机号输入不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject params = new JSONObject();
        params.put("mobile", mobile);
        if (v.getId() == R.id.tv_get_code) {
            // Disabled before the request so that repeated taps do not send more codes. It is
            // enabled again by the error callback or when the countdown ends.
            mTvGetCode.setClickable(false);
            params.put("type", "doctor");
            // The 60 here matches the 60 * 1000 ms countdown started on success.
            params.put("timeLimit", "60");
            // The code request sends no secret key and no token.
            ServiceServletProxy.getDefault().request("module=STW&action=Netease&method=validateLogin", params, null, new ServiceServletProxy.Callback<JSONObject>() {
                @Override
                public void success(JSONObject result) {
                    mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Integer division of the remaining milliseconds; for example, 45999
                            // ms left gives "45秒后可重新发送".
                            mTvGetCode.setText(millisUntilFinished / 1000 + "秒后可重新发送");
                        }

                        @Override
                        public void onFinish() {
                            mTvGetCode.setText("重新发送");
                            mTvGetCode.setClickable(true);
                        }
                    }.start();
                }

                @Override
                public void error(SystemException e) {
                    Log.error(this, e);
                    mTvGetCode.setClickable(true);
                    Toast.makeText(UpdatePhoneAcitivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        // Submit path: a non-empty code is required, but its format is not checked here.
        String code = mEtCode.getText().toString().trim();
        if (code.length() == 0) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        final StwPreferences preferences = StwPreferences.getInstance(this);
        // The update request is made up of userId, validateCode and the mobile put above.
        params.put("userId", preferences.getString(Constants.UserId, null));
        params.put("validateCode", code);
        // The token goes into the service string and the secret key is passed as the third
        // argument, the same way TCMSearchActivity sends its search.
        String service = "module=STW&action=System&method=updateMobile&token=" + preferences.getString(Constants.TokenId, null);
        ServiceServletProxy.getDefault().request(service, params, preferences.getString(Constants.SecretKey, null), new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                // mobile is final so that this callback can use it. Storing it in both places
                // keeps the saved preference and the in-memory value in step.
                preferences.putString(Constants.Mobile, mobile);
                MyApplication.setMobile(mobile);
                Toast.makeText(UpdatePhoneAcitivity.this, "手机号修改成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                Toast.makeText(UpdatePhoneAcitivity.this, "手机号修改失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The timer is null if no code was ever sent.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }
}
