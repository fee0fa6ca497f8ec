/*
 * Opens the medicine recommendation web page from the chat input panel, passing patient,
 * consultation, order and account identifiers from the hosting activity's intent. It then logs a
 * behaviour record chosen by the intent's type extra.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.action;

import android.content.Intent;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.helper.BehavioralRecordUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.DiagnosisWEBActivity;

/**
 * 推荐商品
 */
public class RecommendMedicalAction extends BaseAction {

    public RecommendMedicalAction() {
        super(R.drawable.icon_twzx_tjsp, R.string.recommend_medical);
    }

    @Override
    public void onClick() {
        Intent intent = getActivity().getIntent();
        String patientId = intent.getStringExtra("patientId");
        String orderId = intent.getStringExtra("orderId");
        String consultationRecId = getActivity().getIntent().getStringExtra("consultationRecId");
        Intent intent1 = new Intent(getActivity(), DiagnosisWEBActivity.class);
        // Here the token and secret key come from MyApplication's static fields rather than stored
        // preferences, so they must be set before the panel is used; if they are unset, they
        // appear as "null" in the query.
        String urlString = "https://app.clinic.example/stw-web/mobile/prescribing_medicine/recommendMedicine/r_searchMedicineRecmend.html?tokenId="
                + MyApplication.tokenId +
                "&secretKey="
                + MyApplication.secretKey +
                "&patientId=" + patientId + "&doctorId=" + MyApplication.userId + "&recId=" + consultationRecId + "&doctorAccId=" + NimUIKitImpl.getAccount() + "&patientAccId=" + getActivity().getIntent().getStringExtra("account") + "&orderId=" + orderId;
        intent1.putExtra("url", urlString);
        // Request code 1152 routes the page's result to the hosting activity's onActivityResult.
        // The launch call returns at once, so the record below is written right after launch, not
        // after the page closes.
        getActivity().startActivityForResult(intent1, 1152);
        // Types 4, 1, 5 and 3 each log their own code. Any other type logs nothing, including a
        // missing extra, which defaults to 0.
        if (intent.getIntExtra("type", 0) == 4) {
            BehavioralRecordUtil.recordBehaivor(getActivity(), "08000817");
        } else if (intent.getIntExtra("type", 0) == 1) {
            BehavioralRecordUtil.recordBehaivor(getActivity(), "08000917");
        } else if (intent.getIntExtra("type", 0) == 5) {
            BehavioralRecordUtil.recordBehaivor(getActivity(), "08001221");
        } else if (intent.getIntExtra("type", 0) == 3) {
            BehavioralRecordUtil.recordBehaivor(getActivity(), "08001119");
        }
    }
}
