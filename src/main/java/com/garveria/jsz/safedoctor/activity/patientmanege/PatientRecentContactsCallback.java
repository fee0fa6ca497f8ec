/*
 * Declares what the patient conversation list needs from its hosting screen.
 * PatientRecentContactAdapter itself calls only the two digest methods, for tip messages and for
 * non-text messages with an attachment.
 */
package com.garveria.jsz.safedoctor.activity.patientmanege;

import com.garveria.jsz.safedoctor.entity.PatientRecentContact;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 患者会话列表（PatientRecentContactAdapter）向所在界面要的东西。
 */
public interface PatientRecentContactsCallback {

    void onRecentContactsLoaded();

    void onUnreadCountChange(int unreadCount);

    void onItemClick(PatientRecentContact recent);

    /** 返回 null 时列表显示默认文字。 */
    String getDigestOfAttachment(PatientRecentContact recent, MsgAttachment attachment);

    String getDigestOfTipMsg(PatientRecentContact recent);
}
