/*
 * Flat data holder for one entry in a doctor-team list. It covers team, doctor, institution,
 * location, consultation, order, online and message fields. All instance fields are strings that
 * are stored and returned with no checks or conversion, and no field depends on another.
 */
package com.garveria.jsz.safedoctor.entity;

/**
 * 申请加入团队
 */
public class ApplyDoctorTeamListBean {
    /**
     * The constants 1 and 2 are compile-time values, so code that uses TEXT or IMG has them
     * inlined and must be rebuilt if either value changes.
     */
    public static final int TEXT = 1;
    public static final int IMG = 2;
    /**
     * Two job-title fields exist, jobTitleName and doctorJobTitle, each with its own setter, so
     * filling one leaves the other null.
     */
    private String jobTitleName; //	职称
    private String portraitUri; //	头像地址
    private String teamImageUri; //	团队头像
    private String serviceType; //	服务类型
    private String teamService; //	团队服务
    private String institutionName; //	机构名称
    /**
     * The quit deadline is raw text; nothing here parses it or compares it with the current time.
     */
    private String quitDateTime; //	退团截止时间
    private String teamId; //	团队id
    /**
     * Membership status is a string, not a boolean, so callers must compare it against whatever
     * string value the server uses.
     */
    private String status; //	是否在团队里
    private String doctorUserId; //	医生用户id
    private String onlineState;//在线状态
    private String closeTime; //	停诊时间
    /**
     * doctorName and name (below) are separate fields, and nothing here copies one into the other.
     */
    private String doctorName; //	团队医生名称
    /**
     * The message time is kept as text with no format check.
     */
    private String time2;//消息时间
    private String orderStateCode;//订单状态代码
    /**
     * The consultation type is an unchecked string code, stored as it is set.
     */
    private String consultationType;// 咨询类型（问诊，诊所）
    private String cityName;
    private String provinceName;
    /**
     * The unread count arrives as text; convert it before doing arithmetic or a zero test, and
     * expect null if it was never set.
     */
    private String unReadNum;
    private String patientId;
    private String doctorJobTitle;
    private String name;
    /**
     * state is kept alongside status with no link between them; reading one says nothing about the
     * other.
     */
    private String state;
    /**
     * The user type code is a string stored as it is set, with no validation.
     */
    private String userTypeCode;

    public String getCityName() {
        return cityName;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public String getConsultationType() {
        return consultationType;
    }

    public String getDoctorJobTitle() {
        return doctorJobTitle;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public String getJobTitleName() {
        return jobTitleName;
    }

    public String getName() {
        return name;
    }

    public String getOnlineState() {
        return onlineState;
    }

    public String getOrderStateCode() {
        return orderStateCode;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getQuitDateTime() {
        return quitDateTime;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTeamImageUri() {
        return teamImageUri;
    }

    public String getTeamService() {
        return teamService;
    }

    public String getTime2() {
        return time2;
    }

    public String getUnReadNum() {
        return unReadNum;
    }

    public String getUserTypeCode() {
        return userTypeCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public void setConsultationType(String consultationType) {
        this.consultationType = consultationType;
    }

    public void setDoctorJobTitle(String doctorJobTitle) {
        this.doctorJobTitle = doctorJobTitle;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }

    public void setJobTitleName(String jobTitleName) {
        this.jobTitleName = jobTitleName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnlineState(String onlineState) {
        this.onlineState = onlineState;
    }

    public void setOrderStateCode(String orderStateCode) {
        this.orderStateCode = orderStateCode;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setQuitDateTime(String quitDateTime) {
        this.quitDateTime = quitDateTime;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTeamImageUri(String teamImageUri) {
        this.teamImageUri = teamImageUri;
    }

    public void setTeamService(String teamService) {
        this.teamService = teamService;
    }

    public void setTime2(String time2) {
        this.time2 = time2;
    }

    public void setUnReadNum(String unReadNum) {
        this.unReadNum = unReadNum;
    }

    public void setUserTypeCode(String userTypeCode) {
        this.userTypeCode = userTypeCode;
    }
}
