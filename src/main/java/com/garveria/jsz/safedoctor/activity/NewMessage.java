/*
 * Shows and saves the user's notification settings: two server-side reminder switches (check-in
 * and system) and one local personalisation switch. initData wires the back and save buttons and
 * the three toggles, sets the personalisation toggle from StwPreferences, then asks the server for
 * the current reminder flags so doGetUserConfig can preset the two reminder toggles. Tapping a
 * reminder toggle only flips its selected state; nothing is sent until save, which fires both
 * change requests at once. Both requests' callbacks share flagReminder and pendingReminder and
 * report through finishReminderSave, so the success toast appears only after both have answered.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class NewMessage extends BaseActivity {

    private TextView tv_top_save;
    private ImageView iv_top_back;
    /**
     * The selected state of each of these views means the switch is on; it is both what the user
     * edits and what save sends, as the string "true" or "false".
     */
    private ImageView qiandao_tixing_ImageView,xitong_tixing_ImageView;
    /**
     * Set to this in initData; the listeners and request callbacks use it for toasts and
     * preferences, so it must be assigned before any of them run.
     */
    private Context mContext;
    private ImageView personaliseIv;
    private static final String TAG = SettingActivity.class.getSimpleName();
    /**
     * Stays true through a save unless a reminder request fails; any failure clears it and
     * suppresses the success toast.
     */
    private boolean flagReminder;
    /**
     * Number of reminder change requests still waiting for a callback during a save; set to 2 on
     * save and counted down by finishReminderSave.
     */
    private int pendingReminder;
    @Override
    public int getBaseView() {
        return R.layout.activity_new_message;
    }

    @Override
    public String getTitleName() {
        return "新消息通知";
    }

    @Override
    protected String getSaveName() {
        return "保存";
    }

    @Override
    protected boolean getshowSave() {
        return true;
    }

    @Override
    protected void initData() {
        mContext = this;
        iv_top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_top_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 修改通知设置
                flagReminder=true;
                // Set before either request is sent so the counter is ready when the first
                // callback arrives; 2 matches the two change calls below. The extra check-in
                // request that a check-in "true" starts is not counted.
                pendingReminder=2;
                if(qiandao_tixing_ImageView.isSelected()){
                    doChangeUserCheckInReminderState("true");
                }else{
                    doChangeUserCheckInReminderState("false");
                }
                if(xitong_tixing_ImageView.isSelected()){
                    doChangeUserSystemReminderState("true");
                }else{
                    doChangeUserSystemReminderState("false");
                }
            }
        });

        qiandao_tixing_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain toggle of the view's selected state; the server is not contacted until
                // save.
                if(qiandao_tixing_ImageView.isSelected()){
                    qiandao_tixing_ImageView.setSelected(false);
                }else{
                    qiandao_tixing_ImageView.setSelected(true);
                }
            }
        });

        xitong_tixing_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(xitong_tixing_ImageView.isSelected()){
                    xitong_tixing_ImageView.setSelected(false);
                }else{
                    xitong_tixing_ImageView.setSelected(true);
                }
            }
        });
        // With no stored value the personalisation switch shows as on, because the default passed
        // is true.
        if(StwPreferences.getInstance(this).getBoolean("PERSONALISE",true)){
            personaliseIv.setSelected(true);
        }else {
            personaliseIv.setSelected(false);
        }
        personaliseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the reminders, this switch is written to preferences the moment it is
                // tapped and is not part of save.
                if(personaliseIv.isSelected()){
                    personaliseIv.setSelected(false);
                    StwPreferences.getInstance(mContext).putBoolean("PERSONALISE",false);
                }else{
                    personaliseIv.setSelected(true);
                    StwPreferences.getInstance(mContext).putBoolean("PERSONALISE",true);
                }
            }
        });

        // Called last so the reminder toggles take server values once the reply arrives; until
        // then they keep the layout's default state.
        doGetUserConfig();
    }

    @Override
    public void initView(View view) {
        iv_top_back = (ImageView) findViewById(R.id.iv_top_back);
        tv_top_save = (TextView) findViewById(R.id.tv_top_save);
        qiandao_tixing_ImageView = (ImageView) findViewById(R.id.qiandao_tixing_ImageView);
        xitong_tixing_ImageView = (ImageView) findViewById(R.id.xitong_tixing_ImageView);
        personaliseIv=findViewById(R.id.personalise_iv);
    }

    /**
     * @Description: 获取用户配置
     */
    private void doGetUserConfig() {
        // 读取存取在sharepreference中的关于secretKey、tokenId、userId的信息
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        StringBuilder sbUrl = new StringBuilder();
        // The action goes as query-style pairs with the session token, the userId goes in the JSON
        // body, and secretKey is handed to the proxy alongside.
        sbUrl.append("module=STW");
        sbUrl.append("&action=User");
        sbUrl.append("&method=getUserConfigByUserId");
        sbUrl.append("&token=" + tokenId);
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        ServiceServletProxy.getDefault().request(sbUrl.toString(), params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject mapdata) {
                if (mapdata == null) {
                    return;
                }
                // A reply carrying processResult is treated as a status reply: "false" shows
                // errorMessage, any other value leaves the toggles untouched. Only a reply without
                // processResult is read as the config.
                String processResult = mapdata.getString("processResult");
                if (processResult != null) {
                    if (processResult.equals("false")) {
                        //发生异常
                        String result = mapdata.getString("errorMessage");
                        Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // fastjson's getBooleanValue yields false for a missing key, so a reply
                    // lacking checkInReminder turns this toggle off.
                    if(mapdata.getBooleanValue("checkInReminder")){
                        qiandao_tixing_ImageView.setSelected(true);
                    }else{
                        qiandao_tixing_ImageView.setSelected(false);
                    }
                    if(mapdata.getBooleanValue("systemReminder")){
                        xitong_tixing_ImageView.setSelected(true);
                    }else{
                        xitong_tixing_ImageView.setSelected(false);
                    }
                }
            }
            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
            }
        });
    }

    /**
     * @Description: 签到提醒状态修改
     */
    private void doChangeUserCheckInReminderState(String checkInReminder) {
        // 读取存取在sharepreference中的关于secretKey、tokenId、userId的信息
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String mobile = StwPreferences.getInstance(this).getString(Constants.Mobile, null);
        // Turning the check-in reminder on also sends one check-in request right away; its
        // callbacks ignore the reply, and it affects neither pendingReminder nor flagReminder.
        if("true".equals(checkInReminder)){
            //如果开启了提醒  马上签到一次
            StringBuilder sbUrl2 = new StringBuilder();
            sbUrl2.append("module=STW");
            sbUrl2.append("&action=CheckInRec");
            sbUrl2.append("&method=checkInOrNot");
            sbUrl2.append("&token=" + tokenId);
            JSONObject params2 = new JSONObject();
            params2.put("userId", userId);
            params2.put("phone", mobile);
            ServiceServletProxy.getDefault().request(sbUrl2.toString(), params2, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
                @Override
                public void success(JSONObject mapdata) {
                }
                @Override
                public void error(SystemException exception) {
                }
            });
        }

        StringBuilder sbUrl = new StringBuilder();
        sbUrl.append("module=STW");
        sbUrl.append("&action=User");
        sbUrl.append("&method=changeUserCheckInReminderState");
        sbUrl.append("&token=" + tokenId);
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("checkInReminder", checkInReminder);
        ServiceServletProxy.getDefault().request(sbUrl.toString(), params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject mapdata) {
                // An empty reply still counts as answered and leaves flagReminder set, so it is
                // treated like success.
                if (mapdata == null) {
                    finishReminderSave();
                    return;
                }
                String processResult = mapdata.getString("processResult");
                // Comparing from the literal side keeps a missing processResult from throwing;
                // only an explicit "false" marks failure.
                if ("false".equals(processResult)) {
                    //发生异常
                    String result = mapdata.getString("errorMessage");
                    Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                    flagReminder=false;
                }
                // Reached on every path of both callbacks so the counter reaches zero once both
                // replies are in.
                finishReminderSave();
            }

            @Override
            public void error(SystemException exception) {
                // Transport failures are logged and mark the save as failed; no error toast is
                // shown here.
                Log.error(this, exception);
                flagReminder=false;
                finishReminderSave();
            }
        });
    }

    /**
     * @Description: 系统提醒状态修改
     */
    private void doChangeUserSystemReminderState(String systemReminder) {
        // 读取存取在sharepreference中的关于secretKey、tokenId、userId的信息
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        StringBuilder sbUrl = new StringBuilder();
        sbUrl.append("module=STW");
        sbUrl.append("&action=User");
        sbUrl.append("&method=changeUserSystemReminderState");
        sbUrl.append("&token=" + tokenId);
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("systemReminder", systemReminder);
        ServiceServletProxy.getDefault().request(sbUrl.toString(), params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject mapdata) {
                // Mirrors the check-in callback, so whichever of the two requests answers last is
                // the one that brings the counter to zero.
                if (mapdata == null) {
                    finishReminderSave();
                    return;
                }
                String processResult = mapdata.getString("processResult");
                if ("false".equals(processResult)) {
                    //发生异常
                    String result = mapdata.getString("errorMessage");
                    Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                    flagReminder=false;
                }
                finishReminderSave();
            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
                flagReminder=false;
                finishReminderSave();

            }
        });
    }

    // Shows the success toast once both reminder requests have answered without failure.
    private void finishReminderSave() {
        // Example: the check-in change fails (flag false, counter 1), then the system change
        // succeeds (counter 0); the flag test fails, and only whatever the failed callback
        // reported is shown.
        pendingReminder--;
        if(pendingReminder==0 && flagReminder==true){
            Toast.makeText(mContext,"保存成功",Toast.LENGTH_LONG).show();
        }
    }

}
