/*
 * Opens the image-and-text consultation page in a web activity without tabs. The URL is built from
 * the application-wide token and secret key plus the record, patient and order ids passed in. The
 * popup is then dismissed if one was given.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.action;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import com.netease.nim.uikit.business.session.actions.RunInAppAction;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;

public class OpenConsultingMedicalRecordsAction extends RunInAppAction {
    @Override
    public void runInAppAction(Activity activity, String patientUserId, PopupWindow popupWindow,String consultationRecId,String orderId) {
        String URL = "https://app.health-portal.example/portal-web/mobile/consultation/consultBuyMedicine/tuwenzixun.html?tokenId="
                + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey  + "&recId=" + consultationRecId+"&patientId=" + patientUserId+"&orderId=" + orderId;
        Intent intent = new Intent(activity, NoTabWEBActivity.class);
        // The new-task flag is added before the activity is started.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", URL);
        activity.startActivity(intent);
        // A null popupWindow is allowed and simply skipped.
        if (popupWindow != null){
            popupWindow.dismiss();
        }
    }
}
