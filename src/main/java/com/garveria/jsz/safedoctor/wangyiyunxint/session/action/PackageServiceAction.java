/*
 * Opens the package invitation web page with the current doctor and patient ids, then logs a
 * behaviour record that depends on the intent's "type" extra.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.action;

import android.content.Intent;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.helper.BehavioralRecordUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.OpenMedicineWEBActivity;

/**
 * 套餐邀请
 */
public class PackageServiceAction extends BaseAction {

    public PackageServiceAction() {
        super(R.drawable.icon_ysgrfwtcb_yhtcyq, R.string.package_service);
    }

    @Override
    public void onClick() {
        String account = getActivity().getIntent().getStringExtra("account");
        Intent intent = new Intent(getActivity(), OpenMedicineWEBActivity.class);
        String consultationRecId = getActivity().getIntent().getStringExtra("consultationRecId");
        String patientId = getActivity().getIntent().getStringExtra("patientId");
        // type=1 is fixed in the query. The patient account, patient id and consultation record id
        // come from intent extras, and the doctor ids come from the application and the current
        // account.
        intent.putExtra("url", "https://app.health-portal.example/portal-web/mobile/discountPackage/doctor/packageInvitation/packageInvitation.html" +
                "?type=1" +
                "&tokenId=" + MyApplication.tokenId +
                "&secretKey=" + MyApplication.secretKey +
                "&doctorAccId=" + NimUIKitImpl.getAccount() +
                "&patientAccId=" + account+
                "&patientId=" + patientId+
                "&consultationRecId="+consultationRecId+
                "&doctorUserId=" + MyApplication.userId);
        getActivity().startActivity(intent);
        // Only types 4, 1 and 3 record a behaviour code. Type 5 and every other value record
        // nothing here.
        int type = getActivity().getIntent().getIntExtra("type", 0);
        if (type == 4) {
            BehavioralRecordUtil.recordBehaivor(getActivity(), "08000819");
        } else if (type == 1) {
            BehavioralRecordUtil.recordBehaivor(getActivity(), "08000919");
        } else if (type == 3) {
            BehavioralRecordUtil.recordBehaivor(getActivity(), "08001121");
        }
    }
}
