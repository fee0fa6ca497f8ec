/*
 * Links a chat session to discount package pages. onClick opens the call record page in a web
 * activity without tabs, using the application-wide token, secret key and user id plus the
 * intent's "patientId". The private helper asks the server to resolve a messaging account id into
 * the patient's user id and patient id. It then opens the package records detail page with them.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.action;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class PackageDetailAction extends BaseAction {

    public PackageDetailAction() {
        super(R.drawable.icon_bhjl, R.string.package_detail);
    }

    /**
     * 根据云信账号获取用户信息
     */
    private void getStwUserInfoByAccid(String account) {
        // The request credentials come from StwPreferences, while the page URL below uses the
        // MyApplication fields.
        String secretKey = StwPreferences.getInstance(getActivity()).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(getActivity()).getString("tokenId", null);
        String doctorUserId = StwPreferences.getInstance(getActivity()).getString(Constants.UserId, null);
        JSONObject transaction = new JSONObject();
        String ue = "module=STW&action=Netease&method=getStwUserInfoByAccid" +
                "&token=" + tokenId;
        transaction.put("accid", account);
        transaction.put("doctorUserId", doctorUserId);
        ServiceServletProxy.getDefault().request(ue, transaction, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }

            @Override
            public void success(JSONObject ret) {
                // A null response opens nothing.
                if (ret == null) {
                    return;
                }
                // Both ids come from the server response, not from the intent. If a key is absent,
                // getString returns null.
                String patientUserId = ret.getString("userId");
                String patientId = ret.getString("patientId");
                String url = "https://app.health-portal.example/portal-web/mobile/discountPackage/doctor/recordsDetail/recordsDetail1.html" +
                        "?tokenId=" + MyApplication.tokenId +
                        "&secretKey=" + MyApplication.secretKey +
                        "&doctorUserId=" + MyApplication.userId +
                        "&patientUserId=" + patientUserId +
                        "&patientId=" + patientId;

                // The activity is started from the request callback, so getActivity() must still
                // return a live activity when the response arrives.
                Intent intent = new Intent(getActivity(), NoTabWEBActivity.class);
                intent.putExtra("url", url);
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public void onClick() {
        // Unlike the helper, onClick takes patientId straight from the intent and makes no server
        // call.
        String patientId = getActivity().getIntent().getStringExtra("patientId");
        String url = "https://app.health-portal.example/portal-web/mobile/discountPackage/doctor/callRecord/callRecord.html" +
                "?tokenId=" + MyApplication.tokenId +
                "&secretKey=" + MyApplication.secretKey +
                "&patientId=" + patientId +
                "&doctorUserId=" + MyApplication.userId;
        Intent intent = new Intent(getActivity(), NoTabWEBActivity.class);
        intent.putExtra("url", url);
        getActivity().startActivity(intent);
    }
}
