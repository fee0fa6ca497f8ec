/*
 * Opens the personal consultation screen for a patient. It passes the patient id, the stored
 * patientUrl under Constants.PatientURL, and the fourth argument as "patientUserId". The popup is
 * then dismissed if present.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.action;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import com.netease.nim.uikit.business.session.actions.RunInAppAction;
import com.garveria.jsz.safedoctor.activity.PersonalConsultNewActivity;
import com.evvinix.common.Constants;

public class OpenHistoryMessageForOrderNewRecordsAction extends RunInAppAction {
    public String getPatientUrl() {
        return patientUrl;
    }

    public void setPatientUrl(String patientUrl) {
        this.patientUrl = patientUrl;
    }

    /**
     * Set by the constructor or the setter, and read when the screen is opened.
     */
    private String patientUrl;

    public OpenHistoryMessageForOrderNewRecordsAction(String s) {
        this.patientUrl = s;
    }

    @Override
    public void runInAppAction(Activity activity, String patientId, PopupWindow popupWindow, String patientUserId, String orderId) {
        Intent intent = new Intent(activity, PersonalConsultNewActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra(Constants.PatientURL, patientUrl);
        intent.putExtra("patientUserId", patientUserId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
