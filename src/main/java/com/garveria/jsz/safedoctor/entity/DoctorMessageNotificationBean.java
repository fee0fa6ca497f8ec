/*
 * Holds one notification entry as eleven text fields with plain getters and setters, plus three
 * int constants, PATIENT, DOCTOR and TIP, numbered 1 to 3. msgType and type are strings while the
 * constants are int, so comparing a field with a constant needs a conversion by the caller.
 */
package com.garveria.jsz.safedoctor.entity;

public class DoctorMessageNotificationBean {

    private String content;
    private String msgType;
    private String number;
    private String createTime;
    private String followUpDate;
    private String type;
    private String title;
    private String portraitUri;
    private String name;
    /**
     * followUpRecId, followUpType and followUpDate are each set on their own; nothing here
     * requires them to be filled together.
     */
    private String followUpRecId;
    private String followUpType;
    /**
     * Public static final ints are compile-time constants copied into calling code, so changing a
     * value requires recompiling the code that uses it.
     */
    public static final int PATIENT = 1;
    public static final int DOCTOR = 2;
    public static final int TIP = 3;

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFollowUpDate() {
        return followUpDate;
    }

    public String getFollowUpRecId() {
        return followUpRecId;
    }

    public String getFollowUpType() {
        return followUpType;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFollowUpDate(String followUpDate) {
        this.followUpDate = followUpDate;
    }

    public void setFollowUpRecId(String followUpRecId) {
        this.followUpRecId = followUpRecId;
    }

    public void setFollowUpType(String followUpType) {
        this.followUpType = followUpType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
