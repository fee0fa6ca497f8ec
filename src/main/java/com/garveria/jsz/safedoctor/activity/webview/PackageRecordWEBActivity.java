/*
 * Only the address changes here; loading, links and lifecycle come from NoTabWEBActivity.
 */
package com.garveria.jsz.safedoctor.activity.webview;

import com.garveria.jsz.safedoctor.MyApplication;

/**
 * 患者的套餐记录网页。没有 "url" 时按 Intent 中的 patientId、patientUserId 拼出地址。
 */
public class PackageRecordWEBActivity extends NoTabWEBActivity {

    @Override
    protected String getUrl() {
        String url = super.getUrl();
        // Any non-null "url" wins over the built address, even an empty one. Missing extras are
        // joined in as the text "null". The built address's host also decides which links stay in
        // the WebView, because the link check calls getUrl too.
        if (url != null) {
            return url;
        }
        return "https://app.health-platform.example/stw-web/mobile/discountPackage/doctor/packageRecords/packageRecords.html?"
                + "tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey
                + "&patientId=" + getIntent().getStringExtra("patientId") + "&doctorUserId=" + MyApplication.userId
                + "&patientUserId=" + getIntent().getStringExtra("patientUserId");
    }
}
