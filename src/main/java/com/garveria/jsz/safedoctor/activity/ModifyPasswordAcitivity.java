/*
 * Changes the logged-in user's password. modifyPassword checks that the old entry is non-empty and
 * that the new one passes DeviceInfoUtil's length check and matches its repeat. It then hashes
 * both passwords with the stored mobile number and posts them with the user id, token and secret
 * key. Success closes the screen; failure shows a message.
 */
package com.garveria.jsz.safedoctor.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.DeviceInfoUtil;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.CommonUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.DigestAlgorithm;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

/**
 * 修改密码：原密码 + 新密码（两次输入），密码与登录时一样按 "手机号|密码" 取 MD5 后发送
 */
public class ModifyPasswordAcitivity extends BaseActivity {
    /**
     * Old password, new password and its repeat; they are read and trimmed only when submit is
     * tapped.
     */
    private EditText mEtOld, mEtNew, mEtNewAgain;

    @Override
    public int getBaseView() {
        return R.layout.activity_modify_password;
    }

    @Override
    public String getTitleName() {
        return "修改密码";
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
        mEtOld = (EditText) findViewById(R.id.et_old_password);
        mEtNew = (EditText) findViewById(R.id.et_new_password);
        mEtNewAgain = (EditText) findViewById(R.id.et_new_password_again);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyPassword();
            }
        });
    }

    @Override
    protected void initData() {
    }

    private void modifyPassword() {
        String oldPassword = mEtOld.getText().toString().trim();
        String password = mEtNew.getText().toString().trim();
        // The old password is only checked for emptiness here.
        if (oldPassword.length() == 0) {
            Toast.makeText(this, "请输入原密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!DeviceInfoUtil.isValidPasswordLength(password)) {
            Toast.makeText(this, "密码格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!DeviceInfoUtil.isSameString(password, mEtNewAgain.getText().toString().trim())) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        StwPreferences preferences = StwPreferences.getInstance(this);
        // With no stored mobile number, the hash input starts with just the bar, e.g. "|abc123".
        String mobile = preferences.getString(Constants.Mobile, "");
        JSONObject params = new JSONObject();
        params.put("userId", preferences.getString(Constants.UserId, null));
        // Both passwords go through the same hex MD5 of "mobile|password", so the two values
        // differ only in their password part.
        params.put("oldPassword", CommonUtil.encodeHexString(DigestAlgorithm.MD5.digest(mobile + "|" + oldPassword)));
        params.put("password", CommonUtil.encodeHexString(DigestAlgorithm.MD5.digest(mobile + "|" + password)));
        // The token goes into the service query, while the secret key is passed separately as the
        // third argument of request.
        String service = "module=STW&action=System&method=modifyPassword&token=" + preferences.getString(Constants.TokenId, null);
        ServiceServletProxy.getDefault().request(service, params, preferences.getString(Constants.SecretKey, null), new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                Toast.makeText(ModifyPasswordAcitivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                // Every error shows the same message; the server's reason is only logged.
                Toast.makeText(ModifyPasswordAcitivity.this, "密码修改失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
