/*
 * Only the address changes here; loading, links and lifecycle come from NoTabWEBActivity.
 */
package com.garveria.jsz.safedoctor.activity.webview;

import com.garveria.jsz.safedoctor.MyApplication;

/**
 * 患者的转诊记录网页。没有 "url" 时按 Intent 中的 patientId 拼出地址。
 */
public class PackageReferralWEBActivity extends NoTabWEBActivity {

    @Override
    protected String getUrl() {
        String url = super.getUrl();
        // A non-null "url" extra is used as is. Otherwise patientId comes from the Intent, and the
        // token, secret key and doctor id come from MyApplication's static fields.
        if (url != null) {
            return url;
        }
        return "https://app.health-platform.example/stw-web/mobile/referralApplication/applicationRecord.html?"
                + "tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey
                + "&patientId=" + getIntent().getStringExtra("patientId") + "&doctorId=" + MyApplication.userId;
    }
}
