/*
 * Receives the WeChat Pay result callback. The SDK dispatches the launching or re-delivered intent
 * to onResp, which turns a pay-type response into a PaySuccessBean event on the app event bus,
 * shows a toast and closes. Other screens learn the payment outcome only through that posted
 * event.
 */
package com.garveria.jsz.safedoctor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.PaySuccessBean;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.garveria.jsz.safedoctor.utils.EventBusHelper;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		
		// Created once here and reused by onNewIntent, so onNewIntent depends on onCreate having
		// run.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
        Log.e("TAG","onPayFinish, errCode = " + resp.errCode);
        Log.e("TAG","onPayFinish, errCode = " + resp.transaction);
        Log.e("TAG","onPayFinish, errCode = " + resp.errStr);
        // Only pay responses post an event and finish. Any other response type just shows a short
        // toast and leaves this screen open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // ERR_OK posts PaySuccessBean(true), and every other error code posts
            // PaySuccessBean(false). In both cases the screen then finishes.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK ) {
                EventBusHelper.getDefault().post(new PaySuccessBean(true));
                finish();
                Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_LONG).show();

            } else {
                Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_LONG).show();
                EventBusHelper.getDefault().post(new PaySuccessBean(false));
                finish();
            }
        } else  {
            Toast.makeText(WXPayEntryActivity.this, "支付返回", Toast.LENGTH_SHORT).show();

        }


	}
}
