/*
 * Holds one display record made of descriptive string fields about a person and a diagnosis, plus
 * a list of nested bt entries that each carry their own counters, times and state. Every field is
 * a plain String or int, with no parsing or validation, so any format rule rests with whoever
 * fills the object. The six-argument constructor fills only the descriptive fields. The bt list
 * and state stay null until setBt and setState run, so readers of getBt must allow for null.
 */
package com.garveria.jsz.safedoctor.entity;

import java.util.List;

public class PackageBean {

    private String name;
    private String age;
    private String sex;
    private String portraitUri;
    private String diagnosisName;
    private String duration;
    /**
     * The element type is the nested static class bt declared below. setBt stores the caller's
     * list reference directly, so later changes to that list show through getBt.
     */
    private List<bt> bt;
    private String patientId;
    private String orderId;
    private String state;
    private String patientUserId;

    /**
     * Only the six descriptive fields are set here. bt and state stay null until their setters
     * run, and patientId, orderId and patientUserId are not touched.
     */
    public PackageBean(String name, String age, String sex, String portraitUri, String diagnosisName, String duration) {
this.name = name;
this.age = age;
this.sex = sex;
this.portraitUri = portraitUri;
this.diagnosisName = diagnosisName;
this.duration = duration;
    }





    public String getAge() {
        return age;
    }



    public List<PackageBean.bt> getBt() {
        return bt;
    }


    public String getDiagnosisName() {
        return diagnosisName;
    }


    public String getDuration() {
        return duration;
    }


    public String getName() {
        return name;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public String getSex() {
        return sex;
    }

    public String getState() {
        return state;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setBt(List<bt> bt) {
        this.bt = bt;
    }

    public void setDiagnosisName(String diagnosisName) {
        this.diagnosisName = diagnosisName;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Being a static nested class, it can be created without a PackageBean instance. Its
     * constructor sets only titleName and leaves every other string null.
     */
    public static class bt {


        public bt(String titleName) {
this.titleName = titleName;
        }


        private String titleName;
        private String state;
        private String startTime;
        private String endTime;
        /**
         * count and allCount start at 0 and pbGone starts at true, so a new entry reads 0, 0 and
         * true until setters change them. No code here keeps count at or below allCount, or either
         * value non-negative.
         */
        private int count=0;
        private int allCount=0;
        private boolean pbGone=true;
        private String readState;
        private String patientId;
        private String accid;
        private String patientUserId;
        private String orderId;


        public String getAccid() {
            return accid;
        }

        public int getAllCount() {
            return allCount;
        }

        public int getCount() {
            return count;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getPatientId() {
            return patientId;
        }

        public String getPatientUserId() {
            return patientUserId;
        }

        /**
         * Because the boolean getter uses the is prefix, bean-style property tools see the
         * property as pbGone.
         */
        public boolean isPbGone() {
            return pbGone;
        }

        public String getReadState() {
            return readState;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getState() {
            return state;
        }

        public String getTitleName() {
            return titleName;
        }

        public void setAccid(String accid) {
            this.accid = accid;
        }

        public void setAllCount(int allCount) {
            this.allCount = allCount;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setPatientId(String patientId) {
            this.patientId = patientId;
        }

        public void setPatientUserId(String patientUserId) {
            this.patientUserId = patientUserId;
        }

        public void setPbGone(boolean pbGone) {
            this.pbGone = pbGone;
        }

        public void setReadState(String readState) {
            this.readState = readState;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setTitleName(String titleName) {
            this.titleName = titleName;
        }



    }
}
