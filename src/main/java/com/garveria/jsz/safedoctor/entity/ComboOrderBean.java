/*
 * Carries one package order: order id, package code, period, the patient's id, name, sex, birth
 * and portrait URI, the doctor's user id, and accId. All ten fields are Strings that default to
 * null. They are set through the setters, since only the implicit constructor exists.
 */
package com.garveria.jsz.safedoctor.entity;

public class ComboOrderBean {
    private String accId;
    /**
     * birth is text, so deriving an age from it needs parsing elsewhere with a known format, and
     * null must be handled.
     */
    private String birth;
    private String doctorUserId;
    private String name;
    private String orderId;
    private String packageCode;
    private String patientId;
    /**
     * period is also a String, so comparing periods numerically requires parsing; compared as
     * text, "12" sorts before "3".
     */
    private String period;
    private String portraitUri;
    private String sex;

    public String getAccId() {
        return this.accId;
    }

    public String getBirth() {
        return this.birth;
    }

    public String getDoctorUserId() {
        return this.doctorUserId;
    }

    public String getName() {
        return this.name;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getPackageCode() {
        return this.packageCode;
    }

    public String getPatientId() {
        return this.patientId;
    }

    public String getPeriod() {
        return this.period;
    }

    public String getPortraitUri() {
        return this.portraitUri;
    }

    public String getSex() {
        return this.sex;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
