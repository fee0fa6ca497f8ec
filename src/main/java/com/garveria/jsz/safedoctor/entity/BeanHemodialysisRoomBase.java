/*
 * Holds twelve String values, each read and written only through its own getter and setter, with
 * no checks, parsing or values derived from one another.
 */
package com.garveria.jsz.safedoctor.entity;

/**
 * Only the implicit no-argument constructor exists, so every field is null until its setter runs;
 * a caller reading a field it never set gets null, not an empty string.
 */
public class BeanHemodialysisRoomBase {
    /**
     * total and totalAllDay are kept as text like the rest, so any caller doing arithmetic must
     * parse them and handle null or non-numeric input itself.
     */
    private String beginning,centerId,centerName,dialysis,ending,
        hd,hdf,mobilePhoneNumber,other,total,totalAllDay,userName;

    public String getBeginning() {
        return beginning;
    }

    public String getCenterId() {
        return centerId;
    }

    public String getCenterName() {
        return centerName;
    }

    public String getDialysis() {
        return dialysis;
    }

    public String getEnding() {
        return ending;
    }

    public String getHd() {
        return hd;
    }

    public String getHdf() {
        return hdf;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public String getOther() {
        return other;
    }

    public String getTotal() {
        return total;
    }

    public String getTotalAllDay() {
        return totalAllDay;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Setters store the given reference as is, including null or blank text, and a later call
     * simply replaces the earlier value.
     */
    public void setBeginning(String beginning) {
        this.beginning = beginning;
    }

    public void setCenterId(String centerId) {
        this.centerId = centerId;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
    }

    public void setDialysis(String dialysis) {
        this.dialysis = dialysis;
    }

    public void setEnding(String ending) {
        this.ending = ending;
    }

    public void setHd(String hd) {
        this.hd = hd;
    }

    public void setHdf(String hdf) {
        this.hdf = hdf;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setTotalAllDay(String totalAllDay) {
        this.totalAllDay = totalAllDay;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
