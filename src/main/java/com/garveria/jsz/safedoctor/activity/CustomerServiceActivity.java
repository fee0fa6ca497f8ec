/*
 * Customer-service screen. When its data loads, it asks the server for a service account, using
 * the stored user id, token and secret key. On success it opens a CustomActivity chat with image
 * sending and an end-session action; otherwise it shows a tip. The screen registers itself with
 * MyApplication by name in initView and removes that name in onDestroy, so the registration lasts
 * as long as the activity.
 */
package com.garveria.jsz.safedoctor.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.custom.CustomActivity;
import com.garveria.jsz.safedoctor.custom.EndSessionAction;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.ImageCustomAction;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;

/**
 * 在线客服：向服务端取客服的云信账号，打开客服会话（CustomActivity，可发图片、结束对话）。
 * 本页登记为 "CustomerServiceActivity"，结束对话时 EndSessionAction 一并关闭本页。
 */
public class CustomerServiceActivity extends BaseActivity {
    private TextView mTvTip;

    @Override
    public int getBaseView() {
        return R.layout.activity_customer_service;
    }

    @Override
    public String getTitleName() {
        return "客服中心";
    }

    @Override
    protected String getSaveName() {
        // There is no save button: the name is null and getshowSave returns false.
        return null;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    public void initView(View view) {
        mTvTip = (TextView) findViewById(R.id.tv_tip);
        MyApplication.registerActivity(this, "CustomerServiceActivity");
    }

    @Override
    protected void initData() {
        StwPreferences preferences = StwPreferences.getInstance(this);
        JSONObject params = new JSONObject();
        params.put("userId", preferences.getString(Constants.UserId, null));
        // The token goes in the service query string, while userId travels in the JSON body.
        String service = "module=STW&action=Netease&method=getCustomerService&token=" + preferences.getString(Constants.TokenId, null);
        // A missing preference is passed on as null rather than failing here.
        ServiceServletProxy.getDefault().request(service, params, preferences.getString(Constants.SecretKey, null), new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                // A null result and a blank accid both count as no agent online.
                String accid = result == null ? null : result.getString("accid");
                if (TextUtils.isEmpty(accid)) {
                    mTvTip.setText("暂无在线客服");
                    return;
                }
                SessionCustomization customization = new SessionCustomization();
                ArrayList<BaseAction> actions = new ArrayList<>();
                actions.add(new ImageCustomAction());
                // EndSessionAction gets the same accid that the chat is opened with.
                actions.add(new EndSessionAction(accid));
                customization.actions = actions;
                CustomActivity.start(CustomerServiceActivity.this, accid, customization, null, result.getString("name"));
            }

            @Override
            public void error(SystemException e) {
                // Errors are logged and shown as a connection-failed tip, and the page stays open.
                Log.error(this, e);
                mTvTip.setText("客服连接失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing under the same name used at registration keeps MyApplication's list consistent.
        MyApplication.removeActivity("CustomerServiceActivity");
    }
}
