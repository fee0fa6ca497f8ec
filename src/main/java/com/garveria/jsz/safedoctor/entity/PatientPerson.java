/*
 * Holds one patient's list-row data as a mutable bean: ids, demographics, clinic and team details,
 * appointment and order links, and a chat RecentContact, plus a selected flag. Every field is
 * private, and its getter and setter return and store the same reference with no checks or
 * conversions, so numeric-looking values such as age and count stay strings. Implementing
 * MultiItemEntity with a fixed item type of 1 lets a multi-type recycler adapter treat every
 * instance as one view type. Fields that no constructor or setter has touched stay null.
 */
package com.garveria.jsz.safedoctor.entity;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * Neither equals nor hashCode is overridden, so two instances with the same patientId are
 * different objects to lists, sets and maps.
 */
public class PatientPerson implements MultiItemEntity {
    private String applicationId;
    private String applyDateTime;
    private Appointment appointment;
    private String appointmentTime;
    private String cityCode;
    private String cityName;
    private String ckd;
    /**
     * count is kept as text, so callers that do arithmetic on it must parse it themselves and
     * handle null or non-numeric values.
     */
    private String count;
    private String createTime;
    private String dateOfBirth;
    private String description;
    private String diagnosis;
    private String institutionCode;
    private String institutionName;
    private String invitedOn;
    private String name;
    private String pcName;
    private String portraitUri;/*头像url*/
    private String question;
    private String quitDateTime;
    /**
     * The chat contact is stored alongside the ids, but nothing here ties the contact's identity
     * to patientUserId or doctorUserId, so callers must keep them matched.
     */
    private RecentContact recentContact;
    private String service;
    /**
     * service and serviceCode, sex, sexCode and sexName, and the city and institution code and
     * name pairs are each set separately, and no setter updates its partner.
     */
    private String serviceCode;
    private String sex;
    private String sexCode;
    private String sexName;
    private String state;
    private String symptom;
    /**
     * tag and team hold JSONArray objects, while tagName, teamId and teamName are separate strings.
     * Setting one never updates the other.
     */
    private JSONArray tag;
    private UnConfirmedTWOrderBean unConfirmedTWOrderBean;
    /**
     * selected is the only primitive field, so it is false rather than null until it is set
     * through setSelected or the three-argument constructor.
     */
    private boolean selected;

    private String tagName;
    private JSONArray team;
    private String teamId;
    private String teamName;
    private String teamState;
    private String treatmentMethod;
    private String type;
    private String type2;

    /**
     * The getter may come before the declaration of age because Java resolves instance fields
     * regardless of their order in the class.
     */
    public String getAge() {
        return age;
    }

    private String age;

    public String getApplicationId() {
        return applicationId;
    }

    public String getApplyDateTime() {
        return applyDateTime;
    }

    public Appointment getAppointment() {
        return appointment;
    }

    public String getAppointmentTime() {
        return appointmentTime;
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

    public String getCount() {
        return count;
    }

    public String getCreateTime() {
        return createTime;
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

    public String getInstitutionCode() {
        return institutionCode;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public String getInvitedOn() {
        return invitedOn;
    }

    public String getName() {
        return name;
    }

    public String getPcName() {
        return pcName;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuitDateTime() {
        return quitDateTime;
    }

    public RecentContact getRecentContact() {
        return recentContact;
    }

    public String getService() {
        return service;
    }

    public String getServiceCode() {
        return serviceCode;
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

    public String getState() {
        return state;
    }

    public String getSymptom() {
        return symptom;
    }

    public JSONArray getTag() {
        return tag;
    }

    public String getTagName() {
        return tagName;
    }

    public JSONArray getTeam() {
        return team;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getTeamState() {
        return teamState;
    }

    public String getTreatmentMethod() {
        return treatmentMethod;
    }

    public String getType() {
        return type;
    }

    public String getType2() {
        return type2;
    }

    public UnConfirmedTWOrderBean getUnConfirmedTWOrderBean() {
        return unConfirmedTWOrderBean;
    }

    /**
     * The "is" prefix on this boolean getter means bean-style tools see a property named selected.
     */
    public boolean isSelected() {
        return selected;
    }

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public String getPatientUserId() {
        return patientUserId;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setApplyDateTime(String applyDateTime) {
        this.applyDateTime = applyDateTime;
    }

    public void setAppointment(Appointment appointment) {
        this.appointment = appointment;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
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

    public void setCount(String count) {
        this.count = count;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    public void setInstitutionCode(String institutionCode) {
        this.institutionCode = institutionCode;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }

    public void setInvitedOn(String invitedOn) {
        this.invitedOn = invitedOn;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPatientUserId(String patientUserId) {
        this.patientUserId = patientUserId;
    }

    public void setPcName(String pcName) {
        this.pcName = pcName;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuitDateTime(String quitDateTime) {
        this.quitDateTime = quitDateTime;
    }

    public void setRecentContact(RecentContact recentContact) {
        this.recentContact = recentContact;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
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

    public void setState(String state) {
        this.state = state;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    /**
     * The array reference is stored without copying, so changes the caller later makes to that
     * JSONArray also show through getTag.
     */
    public void setTag(JSONArray tag) {
        this.tag = tag;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTeam(JSONArray team) {
        this.team = team;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setTeamState(String teamState) {
        this.teamState = teamState;
    }

    public void setTreatmentMethod(String treatmentMethod) {
        this.treatmentMethod = treatmentMethod;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setType2(String type2) {
        this.type2 = type2;
    }

    public void setUnConfirmedTWOrderBean(UnConfirmedTWOrderBean unConfirmedTWOrderBean) {
        this.unConfirmedTWOrderBean = unConfirmedTWOrderBean;
    }


    /**
     * patientId, patientUserId and doctorUserId are three independent ids; the constructors fill
     * only the first two.
     */
    private String patientId;
    private String patientUserId;
    private String doctorUserId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * orderId, consultationRecId, recId and applicationId are separate fields, so one record can
     * carry several of them at once.
     */
    private String orderId;


    public String getConsultationRecId() {
        return consultationRecId;
    }

    public void setConsultationRecId(String consultationRecId) {
        this.consultationRecId = consultationRecId;
    }

    private String consultationRecId;



    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    /**
     * patientName is independent of name, and setting one leaves the other as it was.
     */
    private String patientName;

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    private String recId;



    /**
     * Sets only the two patient ids, so doctorUserId, every other reference field and the chat
     * contact start as null and selected starts false.
     */
    public PatientPerson(String patientId, String patientUserId) {
        this.patientId = patientId;
        this.patientUserId = patientUserId;
    }

    /**
     * Leaves every reference field null and selected false, so the object's content comes entirely
     * from later setter calls.
     */
    public PatientPerson() {
    }

    /**
     * Same as the two-id constructor but also fixes the initial selection state, for example true
     * for a row that should start checked.
     */
    public PatientPerson(String patientId, String patientUserId,boolean selected) {
        this.patientId = patientId;
        this.patientUserId = patientUserId;
        this.selected=selected;
    }

    /**
     * Always returns 1, so an adapter that maps item types to layouts needs a layout for type 1
     * before it can show these rows.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
