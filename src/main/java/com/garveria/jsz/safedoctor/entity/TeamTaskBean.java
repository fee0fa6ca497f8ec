/*
 * Holds a project name and a count with a list of detail entries, each describing one patient's
 * service record. The outer fields are text, while DetailBean mixes long and int primitives with
 * strings. A DetailBean number that was never set reads as 0 rather than null and cannot be told
 * apart from a real zero. Neither class implements Serializable, so instances cannot go through
 * Java object serialization.
 */
package com.garveria.jsz.safedoctor.entity;

import java.util.List;

public class TeamTaskBean {

    /**
     * Kept as text and separate from detail; nothing here keeps it equal to the list's size.
     */
    private String count;
    private String projectName;
    /**
     * Stored and returned as the same reference, and null until setDetail is called.
     */
    private List<DetailBean> detail;

    public String getCount() {
        return count;
    }

    public String getProjectName() {
        return projectName;
    }

    public List<DetailBean> getDetail() {
        return detail;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setDetail(List<DetailBean> detail) {
        this.detail = detail;
    }

    /**
     * A nested static class, usable without an outer instance; only its implicit no-argument
     * constructor exists, so every entry is filled through setters.
     */
    public static class DetailBean {
        private long recId;
        /**
         * A long here, while the other beans in this package keep createDateTime as a String, so
         * code moving values between them must convert.
         */
        private long createDateTime;
        private long teamId;
        private int serviceCode;
        private long serviceDetailId;
        private String patientId;
        private String age;
        private String name;
        private String sex;
        private String portraitUri;
        private String guidanceTime;
        /**
         * serviceCount and totalServiceCount are independent ints that both default to 0; nothing
         * here enforces serviceCount <= totalServiceCount.
         */
        private int serviceCount;
        private int totalServiceCount;
        /**
         * An int, not a boolean; the class gives no meaning to particular values and defaults it
         * to 0.
         */
        private int purchased;
        //图片url
        private String imageKey;

        public long getRecId() {
            return recId;
        }

        public long getCreateDateTime() {
            return createDateTime;
        }

        public long getTeamId() {
            return teamId;
        }

        public int getServiceCode() {
            return serviceCode;
        }

        public long getServiceDetailId() {
            return serviceDetailId;
        }

        public String getPatientId() {
            return patientId;
        }

        public String getAge() {
            return age;
        }

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public String getPortraitUri() {
            return portraitUri;
        }

        public String getGuidanceTime() {
            return guidanceTime;
        }

        public int getServiceCount() {
            return serviceCount;
        }

        public int getTotalServiceCount() {
            return totalServiceCount;
        }

        public int getPurchased() {
            return purchased;
        }

        public String getImageKey() {
            return imageKey;
        }

        public void setRecId(long recId) {
            this.recId = recId;
        }

        public void setCreateDateTime(long createDateTime) {
            this.createDateTime = createDateTime;
        }

        public void setTeamId(long teamId) {
            this.teamId = teamId;
        }

        public void setServiceCode(int serviceCode) {
            this.serviceCode = serviceCode;
        }

        public void setServiceDetailId(long serviceDetailId) {
            this.serviceDetailId = serviceDetailId;
        }

        public void setPatientId(String patientId) {
            this.patientId = patientId;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setPortraitUri(String portraitUri) {
            this.portraitUri = portraitUri;
        }

        public void setGuidanceTime(String guidanceTime) {
            this.guidanceTime = guidanceTime;
        }

        public void setServiceCount(int serviceCount) {
            this.serviceCount = serviceCount;
        }

        public void setTotalServiceCount(int totalServiceCount) {
            this.totalServiceCount = totalServiceCount;
        }

        public void setPurchased(int purchased) {
            this.purchased = purchased;
        }

        public void setImageKey(String imageKey) {
            this.imageKey = imageKey;
        }
    }
}
