/*
 * Opens the full detail screen of a patient, marked with patientType "associatedPatient" and the
 * given patient id. Unlike the sibling actions, it sets no new-task flag and leaves the popup
 * open.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.action;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import com.netease.nim.uikit.business.session.actions.RunInAppAction;
import com.garveria.jsz.safedoctor.activity.MyPatientAllDetailInfoActivity;

public class OpenMyPatientInfoAction extends RunInAppAction {
    public String getPatientUrl() {
        return patientUrl;
    }

    public void setPatientUrl(String patientUrl) {
        this.patientUrl = patientUrl;
    }

    /**
     * Set by the constructor or the setter.
     */
    private String patientUrl;

    public OpenMyPatientInfoAction(String s) {
        this.patientUrl = s;
    }

    @Override
    public void runInAppAction(Activity activity, String patientId,  PopupWindow popupWindow,String consultationRecId,String orderId) {
        Intent intent = new Intent(activity, MyPatientAllDetailInfoActivity.class);
        intent.putExtra("patientType","associatedPatient");
        intent.putExtra("patientId",patientId);
        activity.startActivity(intent);
    }
}
