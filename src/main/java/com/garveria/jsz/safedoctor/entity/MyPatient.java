/*
 * Holds one patient entry as twenty-eight String fields, a selection flag and an integer deletion
 * marker, each with a getter and setter. The 14-argument constructor fills the identifier, name,
 * sex, birth date, city, status and portrait fields, and everything else keeps its default. With
 * the no-argument constructor every String is null, isSelect is false and isDelete is 0.
 * Implementing Serializable lets a whole instance be written out as a unit, and since every field
 * is a String, boolean or int, none of them blocks serialization.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

public class MyPatient implements Serializable {

    /**
     * age is kept as text beside dateOfBirth, and nothing here derives one from the other, so the
     * two can disagree.
     */
    private String age;
    private String ckd;
    private String description;
    private String diagnosis;
    private String diagnosisOther;
    private String doctorUserId;
    private String firstAlphabet;
    private String groupId;
    private String institutionCode;
    private String mrNumber;
    /**
     * name, pname and patientName are three separate fields; the 14-argument constructor sets
     * pname and patientName but leaves name null, so getName on such an instance returns null.
     */
    private String name;
    private String patientId;
    private String pname;
    /**
     * sex, sexCode and sexName are likewise independent, and the constructor sets only sexCode and
     * sexName.
     */
    private String sex;
    private String sexCode;
    private String sexName;
    private String stwId;
    private String tagName;
    private String teamId;
    private String treatmentMethod;
    /**
     * isSelect starts false under both constructors and changes only through setSelect; with the
     * getter isSelect() and setter setSelect, JavaBeans naming gives the property the name select,
     * not isSelect.
     */
    private boolean isSelect;
    private String dateOfBirth;//生日
    private String cityCode;
    private String cityName;
    private String realNameAuth;
    private String status;
    private String patientName;
    private String portraitUri;
    private String patientUserId;
    /**
     * isDelete is an int, so it reads 0 until set, and nothing here limits it to particular
     * values.
     */
    private int isDelete;

    /**
     * Declaring the 14-argument constructor removes Java's implicit no-argument one, so this
     * restores it and leaves every field at its default.
     */
    public MyPatient(){};
    /**
     * Arguments go to the same-named fields with no null or format checks; fifteen String fields,
     * among them age, name, sex and teamId, stay null and isSelect stays false.
     */
    public MyPatient(String doctorUserId, String patientId, String pname, String sexCode, String sexName, String dateOfBirth,
                     String cityCode, String cityName, String realNameAuth, String status, String patientName, String portraitUri,
                     String patientUserId, int isDelete) {
        this.doctorUserId = doctorUserId;
        this.patientId = patientId;
        this.pname = pname;
        this.sexCode = sexCode;
        this.sexName = sexName;
        this.dateOfBirth = dateOfBirth;
        this.cityCode = cityCode;
        this.cityName = cityName;
        this.realNameAuth = realNameAuth;
        this.status = status;
        this.patientName = patientName;
        this.portraitUri = portraitUri;
        this.patientUserId = patientUserId;
        this.isDelete = isDelete;
    }

    public String getAge() {
        return age;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCkd() {
        return ckd;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getDescription() {
        return description;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public String getDiagnosisOther() {
        return diagnosisOther;
    }

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public String getFirstAlphabet() {
        return firstAlphabet;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getInstitutionCode() {
        return institutionCode;
    }

    /**
     * Returns the raw int, which is 0 when neither setIsDelete nor the full constructor has
     * supplied a value.
     */
    public int getIsDelete() {
        return isDelete;
    }

    public String getMrNumber() {
        return mrNumber;
    }

    public String getName() {
        return name;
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

    public String getPname() {
        return pname;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public String getRealNameAuth() {
        return realNameAuth;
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

    public String getStatus() {
        return status;
    }

    public String getStwId() {
        return stwId;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTreatmentMethod() {
        return treatmentMethod;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Like every setter in this class, it stores the value as given, so null is accepted and
     * clears the field.
     */
    public void setAge(String age) {
        this.age = age;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCkd(String ckd) {
        this.ckd = ckd;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public void setDiagnosisOther(String diagnosisOther) {
        this.diagnosisOther = diagnosisOther;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    public void setFirstAlphabet(String firstAlphabet) {
        this.firstAlphabet = firstAlphabet;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setInstitutionCode(String institutionCode) {
        this.institutionCode = institutionCode;
    }

    /**
     * Any int is accepted, with no range check.
     */
    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public void setMrNumber(String mrNumber) {
        this.mrNumber = mrNumber;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setPname(String pname) {
        this.pname = pname;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public void setRealNameAuth(String realNameAuth) {
        this.realNameAuth = realNameAuth;
    }

    /**
     * Writes the isSelect field directly; apart from its default at construction, this is the only
     * place the flag changes.
     */
    public void setSelect(boolean select) {
        isSelect = select;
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

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStwId(String stwId) {
        this.stwId = stwId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTreatmentMethod(String treatmentMethod) {
        this.treatmentMethod = treatmentMethod;
    }
}
