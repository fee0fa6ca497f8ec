/*
 * Holds one unconfirmed order as a Serializable bean of String fields: patient and doctor
 * identifiers, order and consultation identifiers, patient details, content, team name and timing
 * fields. Each field has one getter and one setter and no other logic, so nothing here keeps
 * related fields consistent. Values start null, and numeric-looking values such as age and count
 * are text that callers must parse.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class layout, and any field
 * change breaks reading of earlier serialized instances.
 */
public class UnconfirmOrderBean implements Serializable {
    private String patientUserId;
    private String name;
    private String consultationRecId;
    /**
     * orderId and recId are separate fields even though recId is commented as an order id; setting
     * one does not fill the other.
     */
    private String orderId;
    private String payOn;
    private String category;
    private String age;
    /**
     * sex, sexCode and sexName are three independent fields, and the class never derives one from
     * another; a caller that sets only sexCode still gets null from getSexName.
     */
    private String sexCode;
    private String sexName;
    private String createTime;
    /**
     * Held as a String; the class neither parses it nor compares it with createTime.
     */
    private String replyDateTime;//答复时限
    private String type;
    private String content;
    private String teamName;
    private String portraitUri;
    private String sex;
    private String doctorUserId;
    //订单id
    private String recId;
    //    患者id
    private String patientId;
    //    咨询数
    private String count;
    /**
     * age is not computed from birth, so the two can be set to values that disagree.
     */
    private String birth;

    public String getAge() {
        return age;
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

    public String getCreateTime() {
        return createTime;
    }

    public String getDoctorUserId() {
        return doctorUserId;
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

    public String getPatientUserId() {
        return patientUserId;
    }

    public String getPayOn() {
        return payOn;
    }


    public String getPortraitUri() {
        return portraitUri;
    }

    public String getRecId() {
        return recId;
    }

    public String getReplyDateTime() {
        return replyDateTime;
    }

    public String getSex() {
        return sex;
    }

    public String getSexCode() {
        return sexCode;
    }

    public String getSexName() {
        return sexName;
    }


    public String getTeamName() {
        return teamName;
    }

    public String getType() {
        return type;
    }

    public void setAge(String age) {
        this.age = age;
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

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPatientUserId(String patientUserId) {
        this.patientUserId = patientUserId;
    }

    public void setPayOn(String payOn) {
        this.payOn = payOn;
    }


    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setReplyDateTime(String replyDateTime) {
        this.replyDateTime = replyDateTime;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSexCode(String sexCode) {
        this.sexCode = sexCode;
    }

    public void setSexName(String sexName) {
        this.sexName = sexName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setType(String type) {
        this.type = type;
    }
}
