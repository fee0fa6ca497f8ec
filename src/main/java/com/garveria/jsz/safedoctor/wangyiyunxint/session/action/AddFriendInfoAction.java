/*
 * Opens a doctor-info web page in "add" mode for the target id given at construction. The URL is
 * built from the app's stored token, secret key and user id. The session id, popup, name and phone
 * arguments are ignored.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.PopupWindow;

import com.netease.nim.uikit.business.session.actions.RunInAppAction;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;

public class AddFriendInfoAction extends RunInAppAction{
    private String targetId;

    public AddFriendInfoAction(String targetId) {
        this.targetId = targetId;
    }

    @Override
    public void runInAppAction(Activity activity, String sessionId, PopupWindow popupWindow, String patientName, String PatientPhone) {
        // Only targetId is URI-encoded; the token, key and user id are appended as they are.
        String webUrl ="https://app.clinic.example/app-web/mobile/doctorCommunication/doctorInfo/doctorInfo.html?tokenId="+ MyApplication.tokenId+"&secretKey="+ MyApplication.secretKey+"&doctorUserId="+MyApplication.userId+"&pageType=add&targetId="+Uri.encode(targetId);
        Intent intent = new Intent(activity, NoTabWEBActivity.class);
        intent.putExtra("url", webUrl);
        activity.startActivity(intent);
    }
}
