/*
 * Lets a logged-in user confirm or cancel a QR-code login request, identified by the loginReqId
 * intent extra. initData starts a 60-second countdown; once it ends, pressing confirm shows an
 * expiry message instead of sending a request. Confirm sends confirmQRLogin with loginReqId and
 * the stored userId. On a "true" status it closes this screen and any open CaptureActivity;
 * otherwise it shows the failure panel. Cancel sends cancelQRLogin and finishes immediately.
 */
package com.garveria.jsz.safedoctor.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class ConfirmLoginPCActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = ConfirmLoginPCActivity.class.getSimpleName();
    private LinearLayout confirmLoginLL;
    private String loginReqId;
    private TextView cancel_TextView;
    private Button confirmLoginBtn;
    private TimeCount mTimeCount;
    /**
     * Set only by TimeCount.onFinish. From then on it stops confirmLogin from being called.
     */
    private boolean isOutDate = false;
    private LinearLayout failure_LL;
    private TextView failure_TextView;


    /**
     * Sends the cancel request; both callbacks are empty. The caller finishes the activity right
     * after this call, so the reply is never waited for.
     */
    public void CancelLogin(String loginReqId) {
        String SecretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        final String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        // Read under the literal key "userId", the same key confirmLogin uses.
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        String doctorActionRecord = "module=STW&action=System&method=cancelQRLogin" + "&token=" + tokenId;
        JSONObject object = new JSONObject();
        object.put("loginReqId", loginReqId);
        object.put("userId", userId);
        ServiceServletProxy.getDefault().request(doctorActionRecord,
                object, SecretKey, new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException e) {
                    }

                    @Override
                    public void success(JSONObject result) {
                    }
                });

    }

    public void confirmLogin(String loginReqId) {
        // Marks the button as selected while the request is pending. Each failure path clears the
        // mark; success finishes the activity.
        confirmLoginBtn.setSelected(true);
        String SecretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        final String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        String doctorActionRecord = "module=STW&action=System&method=confirmQRLogin" + "&token=" + tokenId;
        JSONObject object = new JSONObject();
        object.put("loginReqId", loginReqId);
        object.put("userId", userId);
        ServiceServletProxy.getDefault().request(doctorActionRecord,
                object, SecretKey, new ServiceServletProxy.Callback<JSONObject>() {

                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                        confirmLoginBtn.setSelected(false);
                        confirmLoginLL.setVisibility(View.GONE);
                        failure_LL.setVisibility(View.VISIBLE);
                        failure_TextView.setText("扫码失败");
                    }

                    @Override
                    public void success(JSONObject result) {
                        if (result == null || "".equals(result)) {
                            confirmLoginBtn.setSelected(false);
                            return;
                        }
                        String status = result.getString("status");
                        // The status field is compared as the string "true"; any other value or a
                        // missing field counts as failure.
                        if ("true".equals(status)) {
                            // If the scanner activity is still open it is finished too, so the
                            // user does not land back on the scanner.
                            if (MyApplication.hasActivity("CaptureActivity")) {
                                MyApplication.finishActivity("CaptureActivity");
                                finish();
                            } else {
                                finish();
                            }

                        } else {
                            confirmLoginBtn.setSelected(false);
                            confirmLoginLL.setVisibility(View.GONE);
                            failure_LL.setVisibility(View.VISIBLE);
                            failure_TextView.setText("扫码失败");
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        loginReqId = getIntent().getStringExtra("loginReqId");
        // Runs for 60 × 1000 ms = 60 s with a tick every 1000 ms. onTick does nothing, so only the
        // expiry in onFinish matters.
        mTimeCount = new TimeCount(60 * 1000, 1000);
        mTimeCount.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer keeps onFinish from running after the activity is gone.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        super.onDestroy();
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_confirm_login_pc;
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public String getTitleName() {
        return "扫码登录";
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    public void initView(View view) {
        confirmLoginLL = view.findViewById(R.id.confirmLoginLL);
        confirmLoginBtn = view.findViewById(R.id.confirmLoginBtn);
        confirmLoginBtn.setOnClickListener(this);
        cancel_TextView = view.findViewById(R.id.cancel_TextView);
        cancel_TextView.setOnClickListener(this);
        failure_LL = view.findViewById(R.id.failure_LL);
        failure_TextView = view.findViewById(R.id.failure_TextView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_TextView:
                confirmLoginBtn.setSelected(false);
                CancelLogin(loginReqId);
                finish();
                break;
            case R.id.confirmLoginBtn:
                // Expiry is checked only when the button is pressed; the screen does not change by
                // itself when the countdown ends.
                if(!isOutDate){
                    confirmLogin(loginReqId);
                }else{
                    confirmLoginLL.setVisibility(View.GONE);
                    failure_LL.setVisibility(View.VISIBLE);
                    failure_TextView.setText("扫码过期");
                }
                break;
        }
    }

    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            isOutDate=true;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }
}
