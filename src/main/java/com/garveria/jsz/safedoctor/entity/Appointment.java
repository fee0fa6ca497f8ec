/*
 * Appointment record for one patient and one doctor, with patient details, time, type, state,
 * order and head-count fields, all stored as strings. It can be created empty and filled through
 * setters, or built in one step with the ten-argument constructor; toString prints most of the
 * fields.
 */
package com.garveria.jsz.safedoctor.entity;

/**
 * 预约单
 */
public class Appointment{
    private String age;// string 	否 	年龄
    private String state;// string 	否 	预约单状态 2.已预约未执行；3.已执行；4.已取消；5.请假；6.爽约
    private String patientId;// string 	否 	患者id
    private String appointmentTime;// string 	否 	预约时间
    private String patientName;// string 	否 	患者姓名
    private String portraitUri;// string 	否 	头像地址
    private String sexName;// string 	否 	性别
    private String doctorUserId;// string 	否 	医生id
    private String recId;//预约单id
    private String type;// string 	否 	预约类型
    private String orderId;// string 	否 	订单id
    /**
     * count is not a constructor parameter; only setCount fills it.
     */
    private String count;// string 	否 	当前已预约人数

    /**
     * Leaves every field null, for code that creates the object first and sets values afterwards.
     */
    public Appointment() {
    }

    /**
     * The argument order differs from the field order (sexName comes before age), and state and
     * count are not parameters, so both stay null until their setters run. Swapping two adjacent
     * String arguments still compiles, so check the order at each call site.
     */
    public Appointment(String patientId, String appointmentTime, String patientName, String portraitUri, String sexName, String age, String doctorUserId, String recId, String type, String orderId) {
        this.patientId = patientId;
        this.appointmentTime = appointmentTime;
        this.patientName = patientName;
        this.portraitUri = portraitUri;
        this.sexName = sexName;
        this.age = age;
        this.doctorUserId = doctorUserId;
        this.recId = recId;
        this.type = type;
        this.orderId = orderId;
    }

    public String getAge() {
        return age;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public String getCount() {
        return count;
    }

    public String getDoctorUserId() {
        return doctorUserId;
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

    public String getPortraitUri() {
        return portraitUri;
    }

    public String getRecId() {
        return recId;
    }

    public String getSexName() {
        return sexName;
    }

    public String getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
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

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setSexName(String sexName) {
        this.sexName = sexName;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // The output includes state but leaves out orderId and count, so two objects that differ
        // only in those print the same text.
        return "Appointment{" +
                "patientId='" + patientId + '\'' +
                ", appointmentTime='" + appointmentTime + '\'' +
                ", patientName='" + patientName + '\'' +
                ", portraitUri='" + portraitUri + '\'' +
                ", sexName='" + sexName + '\'' +
                ", age='" + age + '\'' +
                ", doctorUserId='" + doctorUserId + '\'' +
                ", recId='" + recId + '\'' +
                ", type='" + type + '\'' +
                ", state='" + state + '\'' +
                '}';
    }
}
