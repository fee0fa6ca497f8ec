/*
 * Bundles one patient's profile with a list of that patient's consultation entries, both defined
 * as static nested classes. The outer class only holds references: the setters store what they are
 * given and the getters return the same objects, so either may be null until set. PatientInfoBean
 * keeps its two identifiers as long, and CunsultationInfoListBean keeps orderId as long and price
 * as int. Those fields therefore default to zero rather than null when never set.
 */
package com.garveria.jsz.safedoctor.entity;

import java.util.List;

public class CurrentAllConsultatin {

    private PatientInfoBean patientInfo;
    /**
     * The list is stored by reference and never copied, so adding to the returned list changes
     * this object's contents.
     */
    private List<CunsultationInfoListBean> cunsultationInfoList;

    public List<CunsultationInfoListBean> getCunsultationInfoList() {
        return cunsultationInfoList;
    }

    public PatientInfoBean getPatientInfo() {
        return patientInfo;
    }

    public void setCunsultationInfoList(List<CunsultationInfoListBean> cunsultationInfoList) {
        this.cunsultationInfoList = cunsultationInfoList;
    }

    public void setPatientInfo(PatientInfoBean patientInfo) {
        this.patientInfo = patientInfo;
    }

    public static class PatientInfoBean {

        private String sexCode;
        private String portraitUri;
        /**
         * Age is kept as a string separate from dateOfBirth, and nothing here derives one from the
         * other, so the two can disagree.
         */
        private String age;
        private String cityName;
        private String sexName;
        /**
         * A primitive long, so an unset userId reads as 0 rather than null, and callers cannot
         * tell a missing value from an explicit zero.
         */
        private long userId;
        private String provinceName;
        private String name;
        private String dateOfBirth;
        /**
         * Code and name pairs (provinceCode/provinceName, cityCode/cityName, sexCode/sexName) are
         * set independently, so updating a code leaves its name unchanged.
         */
        private String provinceCode;
        private String cityCode;
        /**
         * Also a primitive long defaulting to 0, kept apart from userId and set by its own setter.
         */
        private long patientId;

        public String getAge() {
            return age;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getCityName() {
            return cityName;
        }

        public String getDateOfBirth() {
            return dateOfBirth;
        }

        public String getName() {
            return name;
        }

        public long getPatientId() {
            return patientId;
        }

        public String getPortraitUri() {
            return portraitUri;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getSexCode() {
            return sexCode;
        }

        public String getSexName() {
            return sexName;
        }

        public long getUserId() {
            return userId;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setDateOfBirth(String dateOfBirth) {
            this.dateOfBirth = dateOfBirth;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPatientId(long patientId) {
            this.patientId = patientId;
        }

        public void setPortraitUri(String portraitUri) {
            this.portraitUri = portraitUri;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public void setSexCode(String sexCode) {
            this.sexCode = sexCode;
        }

        public void setSexName(String sexName) {
            this.sexName = sexName;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }

    /**
     * One entry of the outer list. Like PatientInfoBean it is static, holds no link back to its
     * container, and can be created and filled on its own.
     */
    public static class CunsultationInfoListBean {

        private String question;
        /**
         * An int, so it defaults to 0 and holds at most 2147483647; a larger price cannot reach
         * this setter without the caller narrowing it first.
         */
        private int realPrice;
        /**
         * Primitive long with default 0, while consultationRecId below is a string, so the two
         * identifiers use different types.
         */
        private long orderId;
        private String appointmentTime;
        private String categoryName;
        private String symptom;
        private String type;
        private String consultationRecId;
        /**
         * Held as a single String rather than a collection, so splitting it into separate items is
         * up to the reader.
         */
        private String consultationPictureList;

        public String getAppointmentTime() {
            return appointmentTime;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getConsultationPictureList() {
            return consultationPictureList;
        }

        public String getConsultationRecId() {
            return consultationRecId;
        }

        public long getOrderId() {
            return orderId;
        }

        public String getQuestion() {
            return question;
        }

        public int getRealPrice() {
            return realPrice;
        }

        public String getSymptom() {
            return symptom;
        }

        public String getType() {
            return type;
        }

        public void setAppointmentTime(String appointmentTime) {
            this.appointmentTime = appointmentTime;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setConsultationPictureList(String consultationPictureList) {
            this.consultationPictureList = consultationPictureList;
        }

        public void setConsultationRecId(String consultationRecId) {
            this.consultationRecId = consultationRecId;
        }

        public void setOrderId(long orderId) {
            this.orderId = orderId;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public void setRealPrice(int realPrice) {
            this.realPrice = realPrice;
        }

        public void setSymptom(String symptom) {
            this.symptom = symptom;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
