/*
 * Offers a referral request from the chat input panel in two steps. It first asks the server
 * through ServiceServletProxy whether this doctor may refer the patient, and opens the referral
 * form page in DiagnosisWEBActivity only when the reply's flag is "true". Any other reply shows
 * its errorMessage in a dialog, and a request failure is logged and reported with a toast. The
 * check uses credentials from StwPreferences, while the form URL uses MyApplication's static
 * fields.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.action;

import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.DiagnosisWEBActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.NewWarnningDialog;
import com.netease.nim.uikit.common.ui.dialog.WarnningDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

/**
 * 转诊申请
 */
public class ReferralAction extends BaseAction {

    public ReferralAction() {
        super(R.drawable.icon_zxym_zz, R.string.referral);
    }

    @Override
    public void onClick() {
        final String patientId = getActivity().getIntent().getStringExtra("patientId");
        // The target intent is built up front and captured by the callback, which adds the url
        // extra only once the check passes.
        final Intent intent1 = new Intent(getActivity(), DiagnosisWEBActivity.class);
        String secretKey = StwPreferences.getInstance(getActivity()).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(getActivity()).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(getActivity()).getString(Constants.UserId, null);
        // The token goes in the request line, while the secret key is handed to the proxy
        // separately along with the userId and patientId payload.
        String url = "module=STW&action=FollowUpInstitution&method=judgeReferralApply&token=" + tokenId;
        JSONObject dataSet = new JSONObject();
        dataSet.put("userId", userId);
        dataSet.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(url, dataSet, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void success(JSONObject response) {
                // A null or empty response is dropped silently: no page opens and no message is
                // shown.
                if (response == null || response.size() == 0) {
                    return;
                }
                // Calling equals on the literal means a missing flag does not throw. A flag of
                // "false", or no flag at all, falls through to the dialog branch.
                if ("true".equals(response.getString("flag"))) {
                    String urlString = "https://app.clinic.example/stw-web/mobile/referralApplication/referralApplication.html?tokenId="
                            + MyApplication.tokenId +
                            "&secretKey="
                            + MyApplication.secretKey +
                            "&patientId=" + patientId + "&recId=" + getActivity().getIntent().getStringExtra("consultationRecId") + "&patientAccId=" + getActivity().getIntent().getStringExtra("account") + "&doctorAccId=" + NimUIKitImpl.getAccount() + "&doctorId=" + MyApplication.userId;
                    intent1.putExtra("url", urlString);
                    getActivity().startActivity(intent1);
                } else {
                    String message = response.getString("errorMessage");
                    final NewWarnningDialog dialog = new NewWarnningDialog(getActivity(), message);
                    // The single acknowledge button only dismisses the dialog, leaving the user in
                    // the chat.
                    dialog.setYesOnclickListener("我知道了", new WarnningDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                Toast.makeText(getActivity(), "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
