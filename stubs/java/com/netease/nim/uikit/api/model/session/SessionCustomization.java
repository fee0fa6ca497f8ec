// Stand-in for the NetEase chat kit's (UIKit, not served) SessionCustomization, with the fields this
// app's chat screens read: the "+" actions, the title-bar buttons, and the consultation the chat
// belongs to (type, time left, patient, order, record, patient-panel actions).
package com.netease.nim.uikit.api.model.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.actions.BaseMyaction;
import com.netease.nim.uikit.business.session.actions.RunInAppAction;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;
import java.util.ArrayList;

public class SessionCustomization implements Serializable {

    /** The "+" panel of the chat. */
    public ArrayList<BaseAction> actions;
    public boolean withSticker;
    public ArrayList<OptionsButton> buttons;

    private int type;
    private long overTime;
    private String patientId;
    private String patientUserId;
    private String patientName;
    private String orderId;
    private String consultationRecId;
    private boolean showToast;
    private BaseMyaction baseMyaction;
    private ArrayList<RunInAppAction> runInAppActions;

    /** A button on the right of the title bar. */
    public abstract static class OptionsButton implements Serializable {
        public int iconId;

        public abstract void onClick(Context context, View view, String sessionId);
    }

    public MsgAttachment createStickerAttachment(String category, String item) {
        return null;
    }

    /** Whether the chat may send this message; the chat does not send it when false. */
    public boolean isAllowSendMessage(IMMessage message) {
        return true;
    }

    /** Results the chat screen gets, passed on before its "+" actions see them. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getOverTime() {
        return overTime;
    }

    public void setOverTime(long overTime) {
        this.overTime = overTime;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPatientUserId() {
        return patientUserId;
    }

    public void setPatientUserId(String patientUserId) {
        this.patientUserId = patientUserId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getConsultationRecId() {
        return consultationRecId;
    }

    public void setConsultationRecId(String consultationRecId) {
        this.consultationRecId = consultationRecId;
    }

    public boolean getShowToast() {
        return showToast;
    }

    public BaseMyaction getBaseMyaction() {
        return baseMyaction;
    }

    public void setBaseMyaction(BaseMyaction baseMyaction) {
        this.baseMyaction = baseMyaction;
    }

    public ArrayList<RunInAppAction> getRunInAppActions() {
        return runInAppActions;
    }

    public void setRunInAppActions(ArrayList<RunInAppAction> runInAppActions) {
        this.runInAppActions = runInAppActions;
    }
}
