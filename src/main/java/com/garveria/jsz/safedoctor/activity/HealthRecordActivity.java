/*
 * Chooses which web page to show for a patient's health record. initData enables JavaScript in the
 * WebView and asks the server for the patient's latest record. The success callback loads the
 * doctor record page when the reply has content and the no-data page otherwise, passing patientId,
 * secret key and token id as query parameters.
 */
package com.garveria.jsz.safedoctor.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

/**
 * 健康记录：按 patientId 取患者最近的健康记录，有则打开医生端健康档案页，无则打开无数据页
 */
public class HealthRecordActivity extends BaseActivity {

    /**
     * Set in initView; both initData and the request callback use it.
     */
    private WebView wv_webview;

    @Override
    public int getBaseView() {
        return R.layout.activity_health_record;
    }

    @Override
    public void initView(View view) {
        wv_webview = (WebView) findViewById(R.id.wv_webview);
    }

    @Override
    public String getTitleName() {
        return "健康记录";
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        wv_webview.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps page navigation inside this view instead of handing links to
        // another app.
        wv_webview.setWebViewClient(new WebViewClient());
        getLastHealthRecord(getIntent().getStringExtra("patientId"));
    }

    private void getLastHealthRecord(final String patientId) {
        // Declared final so the callback can reuse the same key and token when it builds the page
        // address.
        final String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        final String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        String url = "module=STW&action=HealthRecord&method=getLastHealthRecord&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                // On error nothing is loaded, and the WebView stays blank.
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject result) {
                // A null reply or an empty JSON object picks the no-data page: {} gives
                // "health_records_nodata.jsp", while any key present gives the doctor page.
                String page = result != null && result.size() > 0 ? "health_records_doctor.jsp" : "health_records_nodata.jsp";
                wv_webview.loadUrl("https://app.records.example/web/mobile/health_records/" + page + "?patientId=" + patientId
                        + "&secretKey=" + secretKey + "&tokenId=" + tokenId);
            }
        });
    }
}
