/*
 * Holds one patient row for a list screen as text fields plus one selection flag, with a getter
 * and setter per field and no logic beyond storing values. Every instance reports the same item
 * type to the adapter library's multi-item mechanism, so a list of these uses one layout. The
 * class is Serializable and declares no serialVersionUID, so the runtime derives one from the
 * class shape; adding, removing or retyping a field changes it and stops older serialized copies
 * from being read back.
 */
package com.garveria.jsz.safedoctor.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * Implementing MultiItemEntity lets a multi-type adapter from the library ask each item for its
 * view type through getItemType. Serialization works field by field here because every field is a
 * String or a boolean.
 */
public class BeanPeritoneumDialysisPatientBase implements MultiItemEntity, Serializable {
    /**
     * Every field other than isSelect is a String that starts as null. Values such as pdCount,
     * pdRate, total and followUpDate are kept as raw text, so any caller that computes or sorts
     * with them must parse them and handle null or non-numeric values itself.
     */
    private String age;
    private String ckd;
    private String dflag;
    private String diagnosis;
    private String diagnosisOther;
    private String firstAlphabet;
    private String followUpDate;
    private String msg;
    private String name;
    private String nextFollowUpDate;
    private String patientId;
    private String patientState;
    private String patientUserId;
    private String pdCount;
    private String pdRate;
    private String pdYear;
    private String portraitUri;
    private String recId;
    private String sexCode;
    private String sexName;
    private String teamId;
    private String teamName;
    private String tflag;
    private String total;
    /**
     * Starts false and no constructor changes it, so an item is unselected until setSelect(true)
     * is called. It is a plain field, so it is serialized along with the data.
     */
    private boolean isSelect;

    public String getAge() {
        return this.age;
    }

    public String getCkd() {
        return this.ckd;
    }

    public String getDflag() {
        return this.dflag;
    }

    public String getDiagnosis() {
        return this.diagnosis;
    }

    public String getDiagnosisOther() {
        return this.diagnosisOther;
    }

    public String getFirstAlphabet() {
        return this.firstAlphabet;
    }

    public String getFollowUpDate() {
        return this.followUpDate;
    }

    /**
     * Returns the constant 1 whatever the field values hold, so a multi-item adapter maps every
     * instance to the single layout registered for type 1.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getName() {
        return this.name;
    }

    public String getNextFollowUpDate() {
        return this.nextFollowUpDate;
    }

    public String getPatientId() {
        return this.patientId;
    }

    public String getPatientState() {
        return this.patientState;
    }

    public String getPatientUserId() {
        return this.patientUserId;
    }

    public String getPdCount() {
        return this.pdCount;
    }

    public String getPdRate() {
        return this.pdRate;
    }

    public String getPdYear() {
        return this.pdYear;
    }

    public String getPortraitUri() {
        return this.portraitUri;
    }

    public String getRecId() {
        return this.recId;
    }

    public String getSexCode() {
        return this.sexCode;
    }

    public String getSexName() {
        return this.sexName;
    }

    public String getTeamId() {
        return this.teamId;
    }

    public String getTeamName() {
        return this.teamName;
    }

    public String getTflag() {
        return this.tflag;
    }

    public String getTotal() {
        return this.total;
    }

    /**
     * The accessor pair is isSelect and setSelect, so JavaBeans introspection sees a boolean
     * property named select rather than isSelect.
     */
    public boolean isSelect() {
        return this.isSelect;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setCkd(String ckd) {
        this.ckd = ckd;
    }

    public void setDflag(String dflag) {
        this.dflag = dflag;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public void setDiagnosisOther(String diagnosisOther) {
        this.diagnosisOther = diagnosisOther;
    }

    public void setFirstAlphabet(String firstAlphabet) {
        this.firstAlphabet = firstAlphabet;
    }

    public void setFollowUpDate(String followUpDate) {
        this.followUpDate = followUpDate;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNextFollowUpDate(String nextFollowUpDate) {
        this.nextFollowUpDate = nextFollowUpDate;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPatientState(String patientState) {
        this.patientState = patientState;
    }

    public void setPatientUserId(String patientUserId) {
        this.patientUserId = patientUserId;
    }

    public void setPdCount(String pdCount) {
        this.pdCount = pdCount;
    }

    public void setPdRate(String pdRate) {
        this.pdRate = pdRate;
    }

    public void setPdYear(String pdYear) {
        this.pdYear = pdYear;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setSexCode(String sexCode) {
        this.sexCode = sexCode;
    }

    public void setSexName(String sexName) {
        this.sexName = sexName;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setTflag(String tflag) {
        this.tflag = tflag;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
