/*
 * Opens the health record screen for the given patient id as a new task, then dismisses the popup
 * when one is supplied. The consultation and order parameters are ignored.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.action;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import com.netease.nim.uikit.business.session.actions.RunInAppAction;
import com.garveria.jsz.safedoctor.activity.HealthRecordActivity;

public class OpenHealthRecordAction extends RunInAppAction {
    @Override
    public void runInAppAction(Activity activity, String patientId, PopupWindow popupWindow, String consultationRecId,String orderId) {
        Intent intent = new Intent(activity, HealthRecordActivity.class);
        intent.putExtra("patientId", patientId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        if (popupWindow != null){
            popupWindow.dismiss();
        }
    }
}
