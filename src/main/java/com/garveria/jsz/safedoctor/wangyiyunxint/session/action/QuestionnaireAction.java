/*
 * Adds a questionnaire entry to the chat input panel. On click it gathers the patient,
 * consultation and account values from the hosting chat activity's intent, plus the stored token
 * and secret key. It then opens the questionnaire chooser page in WebViewWatchNewActivity, passing
 * the page address as the "url" extra.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.action;

import android.content.Intent;

import com.netease.nim.uikit.SharedPreferencesUtil;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.WebViewWatchNewActivity;
import com.evvinix.common.Constants;

/**
 * 点击调查问卷进入问卷列表
 */
public class QuestionnaireAction extends BaseAction {

    public QuestionnaireAction() {
        super(R.drawable.icon_ltck, R.string.questionnaire);
    }

    @Override
    public void onClick() {
        // Every value is read fresh on each click, so the hosting activity must have been started
        // with the patientId, account and consultationRecId extras. A missing extra or preference
        // comes back as null and is concatenated into the query string as the text "null".
        Intent intent = getActivity().getIntent();
        String patientId = intent.getStringExtra("patientId");
        String orderId = intent.getStringExtra("orderId");
        String tokenId = com.netease.nim.uikit.SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.TokenId, null);
        String secretKey = com.netease.nim.uikit.SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.SecretKey, null);
        String doctorAccId = NimUIKitImpl.getAccount();
        String patientAccId = getActivity().getIntent().getStringExtra("account");
        String consultationRecId = getActivity().getIntent().getStringExtra("consultationRecId");
        Intent intent1 = new Intent(getActivity(), WebViewWatchNewActivity.class);
        String urlString = "https://app.clinic.example/stw-web/mobile/stw_new_doctor/questionnaire/chooseQuestionnaire.html?tokenId="
                + tokenId +
                "&secretKey="
                + secretKey +
                "&patientId=" + patientId + "&doctorUserId=" + MyApplication.userId + "&recId=" + consultationRecId+ "&doctorAccId=" + doctorAccId + "&patientAccId=" + patientAccId + "&sendType=3";
        intent1.putExtra("url", urlString);
        getActivity().startActivity(intent1);
    }
}
