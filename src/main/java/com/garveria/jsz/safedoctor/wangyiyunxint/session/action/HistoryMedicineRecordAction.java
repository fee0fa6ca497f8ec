/*
 * Menu action that opens the prescription record web page for a patient. The URL is built from the
 * token, secret key and doctor id stored in preferences. The popup is dismissed afterwards when
 * one is given.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.PopupWindow;

import com.netease.nim.uikit.business.session.actions.RunInAppAction;
import com.garveria.jsz.safedoctor.activity.webview.MedicalHistoryRecordWEBActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;

public class HistoryMedicineRecordAction extends RunInAppAction {
    @Override
    public void runInAppAction(Activity activity, String patientId, PopupWindow popupWindow, String orderId, String consultationRecId) {
        // Only the second argument, named patientId, is used, and it is URI-encoded into the URL.
        // The orderId and consultationRecId arguments are ignored.
        Intent intent = new Intent(activity, MedicalHistoryRecordWEBActivity.class);
        String tokenId =StwPreferences.getInstance(activity).getString(Constants.TokenId, null);
        String secretKey =StwPreferences.getInstance(activity).getString(Constants.SecretKey, null);
        String doctorId =StwPreferences.getInstance(activity).getString(Constants.UserId, null);
        String webUrl ="https://app.clinic.example/app-web/mobile/prescribing_medicine/prescriptionRec/prescriptionRec.html?tokenId="+ tokenId+"&secretKey="+ secretKey+"&doctorId="+doctorId+"&patientId="+Uri.encode(patientId);
        intent.putExtra("url", webUrl);
        // The new-task flag is added before the web activity is started.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        // Dismissed after startActivity, so the popup closes once the web page has been launched.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
