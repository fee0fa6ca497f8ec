/*
 * A mutable data holder: every value is a text field except an integer view-type marker and one
 * object of the imported RecentContact type. Each value is read and written only through a plain
 * getter and setter pair, with no checks, conversions or links between fields. Nothing is
 * validated, so any field may be null or empty. The object keeps whatever its last setter call
 * stored.
 */
package com.garveria.jsz.safedoctor.entity;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.io.Serializable;

public class ScheduleMainContactBean implements Serializable {
    /**
     * Starts at 1 for every new instance, because the field initializer runs in the implicit
     * no-argument constructor; getViewType returns 1 until setViewType stores another value. It is
     * the only primitive field, so unlike the rest it can never be null.
     */
    private int viewType = 1;

    /**
     * accId and the next field accid differ only in letter case but are two separate fields with
     * their own accessors. Writing one leaves the other unchanged, so a caller must read through
     * the same spelling it wrote with.
     */
    private String accId;
    private String accid;
    /**
     * Like every value here apart from viewType and recent, age is stored as text exactly as set.
     * Nothing here derives it from birth, so the two can disagree.
     */
    private String age;
    private String applicationId;
    private String appointmentDate;
    private String appointmentTime;
    /**
     * beginTime and endTime are independent strings; nothing here checks their order or format.
     */
    private String beginTime;
    private String birth;
    private String category;
    private String consultationRecId;
    private String content;
    /**
     * Held as text with no parsing; a caller that does arithmetic on it must convert it and handle
     * null or non-numeric text itself.
     */
    private String count;
    private String createdOn;
    private String doctorUserId;
    private String endTime;
    private String flagTime;
    private String groupName;
    private String longLowerImgUri;
    private String longUpperImgUri;
    private String medicineConfirmFlag;
    private String msg;
    private String name;
    private String orderId;
    private String patientId;
    private String patientName;
    private String patientUserId;
    private String payOn;
    private String period;
    private String portraitUri;
    private String recId;
    /**
     * The only field typed as an object from the imported library. It is stored by reference, so
     * changes made to that object elsewhere are visible through getRecent.
     */
    private RecentContact recent;
    /**
     * sex and sexName are set separately and never derived from each other, so updating one does
     * not refresh the other.
     */
    private String sex;
    private String sexName;
    private String state;
    private String time;
    /**
     * timeDiff is kept as text alongside time, beginTime and endTime. Nothing here computes it
     * from them, so it reflects only what a caller last set.
     */
    private String timeDiff;
    private String type;
    private String userId;
    private String way;

    public String getAccId() {
        return accId;
    }

    public String getAccid() {
        return accid;
    }

    public String getAge() {
        return age;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getBirth() {
        return birth;
    }

    public String getCategory() {
        return category;
    }

    public String getConsultationRecId() {
        return consultationRecId;
    }

    public String getContent() {
        return content;
    }

    public String getCount() {
        return count;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFlagTime() {
        return flagTime;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getLongLowerImgUri() {
        return longLowerImgUri;
    }

    public String getLongUpperImgUri() {
        return longUpperImgUri;
    }

    public String getMedicineConfirmFlag() {
        return medicineConfirmFlag;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientUserId() {
        return patientUserId;
    }

    public String getPayOn() {
        return payOn;
    }

    public String getPeriod() {
        return period;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public String getRecId() {
        return recId;
    }

    /**
     * Returns null until setRecent has been called, since the field has no initializer.
     */
    public RecentContact getRecent() {
        return recent;
    }

    public String getSex() {
        return sex;
    }

    public String getSexName() {
        return sexName;
    }

    public String getState() {
        return state;
    }

    public String getTime() {
        return time;
    }

    public String getTimeDiff() {
        return timeDiff;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public int getViewType() {
        return viewType;
    }

    public String getWay() {
        return way;
    }

    /**
     * Writes only accId; a value set here is not returned by getAccid, which reads the lowercase
     * field.
     */
    public void setAccId(String accId) {
        this.accId = accId;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setAppointmentDate(String appointmentDate) {
        this.appointmentDate = appointmentDate;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setConsultationRecId(String consultationRecId) {
        this.consultationRecId = consultationRecId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFlagTime(String flagTime) {
        this.flagTime = flagTime;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setLongLowerImgUri(String longLowerImgUri) {
        this.longLowerImgUri = longLowerImgUri;
    }

    public void setLongUpperImgUri(String longUpperImgUri) {
        this.longUpperImgUri = longUpperImgUri;
    }

    public void setMedicineConfirmFlag(String medicineConfirmFlag) {
        this.medicineConfirmFlag = medicineConfirmFlag;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setPatientUserId(String patientUserId) {
        this.patientUserId = patientUserId;
    }

    public void setPayOn(String payOn) {
        this.payOn = payOn;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    /**
     * Keeps the caller's reference rather than a copy, and accepts null, which clears the
     * attachment.
     */
    public void setRecent(RecentContact recent) {
        this.recent = recent;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSexName(String sexName) {
        this.sexName = sexName;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeDiff(String timeDiff) {
        this.timeDiff = timeDiff;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Accepts any int, including zero and negatives. No range is enforced, so the stored value is
     * whatever was last passed.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setWay(String way) {
        this.way = way;
    }
}
