/*
 * Receives the WeChat SDK callbacks for this app. Each launching intent, whether first or
 * re-delivered, is passed to the WeChat API handler. The activity closes itself once a
 * send-message response arrives, whether it succeeded or failed, and incoming requests are
 * ignored.
 */
package com.garveria.jsz.safedoctor.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object is built only here and reused by onNewIntent, so onNewIntent relies on
        // onCreate having run first.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);

    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery before that intent is handed
        // to the SDK.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {}

    @Override
    public void onResp(BaseResp resp) {
        // Both branches finish only for send-message responses, and failures are logged first. Any
        // other response type leaves the activity open.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK){
            if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) { // 判断消息类型
                Log.e("TAG", ">>>errCode = " + resp.errCode);
                finish();
            }
        }else {
            if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
                finish();
            }
        }
    }

}
