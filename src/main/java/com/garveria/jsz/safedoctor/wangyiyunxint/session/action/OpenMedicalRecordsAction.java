/*
 * Opens the prescription records web page for the signed-in doctor as a new task, then dismisses
 * the popup. The patient, consultation and order arguments are not used.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.action;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import com.netease.nim.uikit.business.session.actions.RunInAppAction;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.activity.webview.OpenMedicineWEBActivity;

//病历
public class OpenMedicalRecordsAction extends RunInAppAction {


    @Override
    public void runInAppAction(Activity activity, String patientId, PopupWindow popupWindow,String consultationRecId,String orderId) {
            Intent intent = new Intent(activity, OpenMedicineWEBActivity.class);
            // MyApplication.userId is sent twice, as userId and as doctorId. The current account
            // is sent as doctorAccId.
            intent.putExtra("url","https://app.health-portal.example/portal-web/mobile/myService/prescriptionRecords/prescriptionRecords.jsp"+"?userId="
                    + MyApplication.userId + "&secretKey=" + MyApplication.secretKey + "&tokenId=" + MyApplication.tokenId + "&doctorAccId="
                    + NimUIKitImpl.getAccount() + "&doctorId=" + MyApplication.userId
            );
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            // The popup is dismissed without a null check, so callers must pass a non-null
            // popupWindow.
            popupWindow.dismiss();

    }


}
