/*
 * Holds fifteen String values, each with a getter and setter, and offers three constructors that
 * prefill count plus either registerType and registerTemp or ageType, leaving every other field
 * null. Values are stored as given, so count is text that callers must parse.
 */
package com.garveria.jsz.safedoctor.entity;

public class BeanPatientStatistics {
    /**
     * None of these fields is derived from another; setting ageType, for example, does not touch
     * registerType or count.
     */
    private String count,ageType,cityCode,ckd,ckdName,hrRecId,icdCode,name,provinceName,registerType,registerTemp,serviceType,sexname,treatmentMethod,treatmentName;

    /**
     * Fills count, registerType and registerTemp; the remaining twelve fields stay null until set,
     * and any of the three can be overwritten later by its setter.
     */
    public BeanPatientStatistics(String count, String registerType, String registerTemp) {
        this.count = count;
        this.registerType = registerType;
        this.registerTemp = registerTemp;
    }

    public String getAgeType() {
        return ageType;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCkd() {
        return ckd;
    }

    public String getCkdName() {
        return ckdName;
    }

    public String getCount() {
        return count;
    }

    public String getHrRecId() {
        return hrRecId;
    }

    public String getIcdCode() {
        return icdCode;
    }

    public String getName() {
        return name;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getRegisterTemp() {
        return registerTemp;
    }

    public String getRegisterType() {
        return registerType;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getSexname() {
        return sexname;
    }

    public String getTreatmentMethod() {
        return treatmentMethod;
    }

    public String getTreatmentName() {
        return treatmentName;
    }

    public void setAgeType(String ageType) {
        this.ageType = ageType;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCkd(String ckd) {
        this.ckd = ckd;
    }

    public void setCkdName(String ckdName) {
        this.ckdName = ckdName;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setHrRecId(String hrRecId) {
        this.hrRecId = hrRecId;
    }

    public void setIcdCode(String icdCode) {
        this.icdCode = icdCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setRegisterTemp(String registerTemp) {
        this.registerTemp = registerTemp;
    }

    public void setRegisterType(String registerType) {
        this.registerType = registerType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setSexname(String sexname) {
        this.sexname = sexname;
    }

    public void setTreatmentMethod(String treatmentMethod) {
        this.treatmentMethod = treatmentMethod;
    }

    public void setTreatmentName(String treatmentName) {
        this.treatmentName = treatmentName;
    }

    /**
     * Fills only count and ageType; the two String constructors differ by argument count, so a
     * two-argument call always picks this one and leaves registerType and registerTemp null.
     */
    public BeanPatientStatistics(String count, String ageType) {
        this.count = count;
        this.ageType = ageType;
    }

    /**
     * Needed explicitly because declaring the other constructors removes Java's implicit
     * no-argument one; every field starts null.
     */
    public BeanPatientStatistics() {
    }
}
