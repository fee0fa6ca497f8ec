/*
 * Groups the text for one application: the patient's name, portrait URI, sex, age and location,
 * the symptom and question text, and three identifiers. There is no constructor and every field is
 * a String, so a new instance has all fields null until the setters run. No value is checked or
 * derived, so empty or malformed strings pass through unchanged.
 */
package com.garveria.jsz.safedoctor.entity;

public class PatientApplySureData {


    /**
     * Only three fields carry the patient prefix. age, cityName and provinceName do not, so code
     * that maps by property name must use those exact names.
     */
    private String patientName;
    private String patientPortraitUri;
    private String patientSexName;
    private String age;
    private String cityName;
    private String provinceName;
    private String symptom;
    private String question;
    /**
     * consultationRecId, patientId and orderId are kept as opaque strings. Nothing here checks
     * their format or ties one to another.
     */
    private String consultationRecId;
    private String patientId;
    private String orderId;

    public String getAge() {
        return age;
    }

    public String getCityName() {
        return cityName;
    }

    public String getConsultationRecId() {
        return consultationRecId;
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

    public String getPatientPortraitUri() {
        return patientPortraitUri;
    }

    public String getPatientSexName() {
        return patientSexName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getQuestion() {
        return question;
    }

    public String getSymptom() {
        return symptom;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setConsultationRecId(String consultationRecId) {
        this.consultationRecId = consultationRecId;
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

    public void setPatientPortraitUri(String patientPortraitUri) {
        this.patientPortraitUri = patientPortraitUri;
    }

    public void setPatientSexName(String patientSexName) {
        this.patientSexName = patientSexName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }
}
