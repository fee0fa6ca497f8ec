/*
 * Opens the web page for issuing inspection and examination orders. The page URL is built from
 * values taken from the launching intent's extras, the stored token and secret key, and the
 * current account. A behaviour record is logged afterwards according to the intent's "type" extra.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.action;

import android.content.Intent;

import com.netease.nim.uikit.SharedPreferencesUtil;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.helper.BehavioralRecordUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.DiagnosisWEBActivity;
import com.evvinix.common.Constants;

/**
 * 开具检验检查
 */
public class InspectionAction extends BaseAction {

    public InspectionAction() {
        super(R.drawable.icon_zxck_kjyd, R.string.open_inspection);
    }

    @Override
    public void onClick() {
        Intent intent = getActivity().getIntent();
        String patientId = intent.getStringExtra("patientId");
        String orderId = intent.getStringExtra("orderId");
        String tokenId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.SecretKey, null);
        String me = NimUIKitImpl.getAccount();
        String account = getActivity().getIntent().getStringExtra("account");
        String consultationRecId = getActivity().getIntent().getStringExtra("consultationRecId");

        // packageFlag is "1" only when the intent type is 5 and "0" in every other case.
        int intExtra = intent.getIntExtra("type", 0);
        String packageFlag = "0";
        if (intExtra == 5) {
            packageFlag = "1";
        }

        Intent intent1 = new Intent(getActivity(), DiagnosisWEBActivity.class);
        // The page receives the doctor side (application userId and the current account) and the
        // patient side ("patientId" and "account" extras), plus the consultation record and order
        // ids.
        String url = "https://app.health-portal.example/portal-web/mobile/openInspection/diagnose.html?tokenId=" + tokenId +
                "&secretKey=" + secretKey + "&patientId=" + patientId + "&doctorId=" + MyApplication.userId +
                "&recId=" + consultationRecId + "&doctorAccId=" + me + "&patientAccId=" + account +
                "&orderId=" + orderId + "&packageFlag=" + packageFlag;
        // The "inspectionAction" extra is set alongside the URL for the web activity to read.
        intent1.putExtra("inspectionAction", "inspectionAction");
        intent1.putExtra("url", url);
        getActivity().startActivity(intent1);
        // Each of types 4, 1, 5 and 3 maps to its own behaviour code. Any other type, including
        // the default 0, records nothing. The record is made after startActivity has been called.
        int type = getActivity().getIntent().getIntExtra("type", 0);
        if (type == 4) {
            BehavioralRecordUtil.recordBehaivor(getActivity(), "08000818");
        } else if (type == 1) {
            BehavioralRecordUtil.recordBehaivor(getActivity(), "08000918");
        } else if (type == 5) {
            BehavioralRecordUtil.recordBehaivor(getActivity(), "08001223");
        } else if (type == 3) {
            BehavioralRecordUtil.recordBehaivor(getActivity(), "08001120");
        }
    }
}
