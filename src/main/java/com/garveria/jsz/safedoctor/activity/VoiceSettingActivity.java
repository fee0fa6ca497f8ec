/*
 * Screen for the voice assistant's on/off switch and an entry to the skill center. initView sets
 * the switch state from the locally stored voiceSetting. Each tap flips the switch and sends the
 * new value to the server through setVoiceSwitch, which writes the value to local preferences only
 * when the server replies.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.evvinix.common.SystemException;

public class VoiceSettingActivity extends BaseActivity {
    private Context mContext;

    @Override
    public int getBaseView() {
        return R.layout.activity_voice_setting;
    }

    @Override
    public void initView(View parentView) {
        mContext = this;
        // Tapping this row opens VoiceSkillCenterActivity.
        RelativeLayout user_help_rl = findViewById(R.id.user_help_rl);
        ImageView open_voice_iv = findViewById(R.id.open_voice_iv);

        user_help_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, VoiceSkillCenterActivity.class));
            }
        });
        SharedPreferencesUtil spf = SharedPreferencesUtil.getInstance(mContext);
        String voiceSetting = spf.getString(Constants.voiceSetting, null);
        // The rule is that a missing or empty stored value counts as on, "1" counts as on, and any
        // other value, such as "0", counts as off.
        if (TextUtils.isEmpty(voiceSetting)) {
            open_voice_iv.setSelected(true);
        } else {
            if ("1".equals(voiceSetting)) {
                open_voice_iv.setSelected(true);
            } else {
                open_voice_iv.setSelected(false);
            }
        }
        open_voice_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state changes before the request is sent. The stored preference
                // changes later, in the success callback, so local storage and the switch agree
                // only once the server has answered.
                if (open_voice_iv.isSelected()) {
                    open_voice_iv.setSelected(false);
                    setVoiceSwitch("0");
                } else {
                    open_voice_iv.setSelected(true);
                    setVoiceSwitch("1");
                }
            }
        });
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    /**
     * The token and secret are read from preferences on each call. The token goes into the request
     * URL, and the secret is passed as the proxy's third argument.
     */
    public void setVoiceSwitch(final String voiceSetting) {
        SharedPreferencesUtil spf = SharedPreferencesUtil.getInstance(mContext);
        String tokenId = spf.getString(Constants.TokenId, null);
        String secretKey = spf.getString(Constants.SecretKey, null);

        String url = "module=STW&action=Patient&method=setVocieSwitch&token=" + tokenId;
        JSONObject json = new JSONObject();
        json.put("voiceSetting", voiceSetting);
        ServiceServletProxy.getDefault().request(url, json, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject result) {
                if (result == null) return;
                // Only "0" is stored as off. Any other value passed in is stored as "1".
                if ("0".equals(voiceSetting)) {
                    SharedPreferencesUtil spf = SharedPreferencesUtil.getInstance(mContext);
                    spf.putString(Constants.voiceSetting, "0");
                } else {
                    SharedPreferencesUtil spf = SharedPreferencesUtil.getInstance(mContext);
                    spf.putString(Constants.voiceSetting, "1");
                }
            }
        });
    }

    @Override
    public String getTitleName() {
        return "语音设置";
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    /**
     * Left empty, so this screen issues no request when it opens; the initial state comes only
     * from preferences.
     */
    @Override
    protected void initData() {

    }
}
