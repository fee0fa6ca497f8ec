/*
 * Serializable holder with no logic: fields are set by constructors and setters and returned
 * unchanged by getters. Every field can stay at its Java default (null, 0 or false). The
 * constructors cover a few common field sets, and every other field, including the counts, the id
 * lists and the measurement values, is filled through setters. The nested PatIdArrBean is the
 * element type of the three id lists.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Label used by many lists: a name with an open flag (or a record id in isOpen), a selection, a centre or code id, and the values of the team, group and chart lists bound from the server.
 */
public class BeanLabelBase implements Serializable {
    private String name;
    /**
     * Stored as a String, so any text the caller passes is kept; nothing in this class parses it.
     */
    private String isOpen;
    /**
     * Starts false unless one of the constructors that take selected is used.
     */
    private boolean selected;
    private String centerId;
    /**
     * patientCount is text while patCount is an int; they are separate fields and nothing here
     * keeps them in step.
     */
    private String patientCount;
    /**
     * concentration, irrigationVolume and retentionTime are set together by the four-argument
     * constructor and are all Strings, so no number format is checked here.
     */
    private String concentration;
    private String irrigationVolume;
    private String retentionTime;
    private String teamId;
    /**
     * type and tagName are free text; nothing here limits their values.
     */
    private String type;
    private String tagName;
    private String groupId;
    private String groupName;
    private String icdCode;
    private String diagnosisOther;
    private String doctorName;
    private String institutionCode;
    private String institutionName;
    private String introduction;
    private String teamImageUriLong;
    /**
     * A String, unlike the boolean selected, so it holds whatever text is set.
     */
    private String selectedAll;
    /**
     * These counts are stored independently of total and of the sizes of dpIdArr, ksIdArr and
     * patIdArr; nothing here derives one from another.
     */
    private int dpCount;
    private int ksCount;
    private int patCount;
    private int total;
    /**
     * The three id lists start null rather than empty.
     */
    private List<PatIdArrBean> dpIdArr;
    private List<PatIdArrBean> ksIdArr;
    private List<PatIdArrBean> patIdArr;
    private List<PatientPerson> patientPersonList;
    private boolean gainPatientContent;
    /**
     * Primitive ints default to 0, so an unset pressure reads the same as a stored 0.
     */
    private int systolicPressure;
    private int diastolicPressure;
    /**
     * weight and filtrationAmount are Strings, unlike the int pressure and total fields, so they
     * keep whatever text was set, including null.
     */
    private String weight;
    private String filtrationAmount;
    /**
     * Both totals are ints and read 0 until set.
     */
    private int urineTotal;
    private int waterTotal;
    /**
     * Three independent flags, each false until its own setter is called; nothing here sets them
     * from the measurement fields above.
     */
    private boolean emptyBloodPressure;
    private boolean emptyFiltration;
    private boolean emptyWeight;

    /**
     * Leaves every field at its default, for code that fills the bean through setters.
     */
    public BeanLabelBase() {
    }

    public BeanLabelBase(String name) {
        this.name = name;
    }

    /**
     * The second string goes into isOpen exactly as given.
     */
    public BeanLabelBase(String name, String isOpen) {
        this.name = name;
        this.isOpen = isOpen;
    }

    /**
     * The second, third and fourth strings go to concentration, irrigationVolume and retentionTime
     * in that order. Because all are Strings, swapped arguments still compile.
     */
    public BeanLabelBase(String name, String concentration, String irrigationVolume, String retentionTime) {
        this.name = name;
        this.concentration = concentration;
        this.irrigationVolume = irrigationVolume;
        this.retentionTime = retentionTime;
    }

    /**
     * Sets only name, selected and centerId; patientCount stays null.
     */
    public BeanLabelBase(String name, boolean selected, String centerId) {
        this.name = name;
        this.selected = selected;
        this.centerId = centerId;
    }

    /**
     * Same as the three-argument form, plus patientCount.
     */
    public BeanLabelBase(String name, boolean selected, String centerId, String patientCount) {
        this.name = name;
        this.selected = selected;
        this.centerId = centerId;
        this.patientCount = patientCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getCenterId() {
        return centerId;
    }

    public void setCenterId(String centerId) {
        this.centerId = centerId;
    }

    public String getPatientCount() {
        return patientCount;
    }

    public void setPatientCount(String patientCount) {
        this.patientCount = patientCount;
    }

    public String getConcentration() {
        return concentration;
    }

    public void setConcentration(String concentration) {
        this.concentration = concentration;
    }

    public String getIrrigationVolume() {
        return irrigationVolume;
    }

    public void setIrrigationVolume(String irrigationVolume) {
        this.irrigationVolume = irrigationVolume;
    }

    public String getRetentionTime() {
        return retentionTime;
    }

    public void setRetentionTime(String retentionTime) {
        this.retentionTime = retentionTime;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getIcdCode() {
        return icdCode;
    }

    public void setIcdCode(String icdCode) {
        this.icdCode = icdCode;
    }

    public String getDiagnosisOther() {
        return diagnosisOther;
    }

    public void setDiagnosisOther(String diagnosisOther) {
        this.diagnosisOther = diagnosisOther;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getInstitutionCode() {
        return institutionCode;
    }

    public void setInstitutionCode(String institutionCode) {
        this.institutionCode = institutionCode;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getTeamImageUriLong() {
        return teamImageUriLong;
    }

    public void setTeamImageUriLong(String teamImageUriLong) {
        this.teamImageUriLong = teamImageUriLong;
    }

    public String getSelectedAll() {
        return selectedAll;
    }

    public void setSelectedAll(String selectedAll) {
        this.selectedAll = selectedAll;
    }

    public int getDpCount() {
        return dpCount;
    }

    public void setDpCount(int dpCount) {
        this.dpCount = dpCount;
    }

    public int getKsCount() {
        return ksCount;
    }

    public void setKsCount(int ksCount) {
        this.ksCount = ksCount;
    }

    public int getPatCount() {
        return patCount;
    }

    public void setPatCount(int patCount) {
        this.patCount = patCount;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself, so changes made through the returned list show in this bean.
     */
    public List<PatIdArrBean> getDpIdArr() {
        return dpIdArr;
    }

    public void setDpIdArr(List<PatIdArrBean> dpIdArr) {
        this.dpIdArr = dpIdArr;
    }

    public List<PatIdArrBean> getKsIdArr() {
        return ksIdArr;
    }

    public void setKsIdArr(List<PatIdArrBean> ksIdArr) {
        this.ksIdArr = ksIdArr;
    }

    public List<PatIdArrBean> getPatIdArr() {
        return patIdArr;
    }

    public void setPatIdArr(List<PatIdArrBean> patIdArr) {
        this.patIdArr = patIdArr;
    }

    /**
     * Null until setPatientPersonList is called.
     */
    public List<PatientPerson> getPatientPersonList() {
        return patientPersonList;
    }

    public void setPatientPersonList(List<PatientPerson> patientPersonList) {
        this.patientPersonList = patientPersonList;
    }

    public boolean isGainPatientContent() {
        return gainPatientContent;
    }

    public void setGainPatientContent(boolean gainPatientContent) {
        this.gainPatientContent = gainPatientContent;
    }

    public int getSystolicPressure() {
        return systolicPressure;
    }

    public void setSystolicPressure(int systolicPressure) {
        this.systolicPressure = systolicPressure;
    }

    public int getDiastolicPressure() {
        return diastolicPressure;
    }

    public void setDiastolicPressure(int diastolicPressure) {
        this.diastolicPressure = diastolicPressure;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getFiltrationAmount() {
        return filtrationAmount;
    }

    public void setFiltrationAmount(String filtrationAmount) {
        this.filtrationAmount = filtrationAmount;
    }

    public int getUrineTotal() {
        return urineTotal;
    }

    public void setUrineTotal(int urineTotal) {
        this.urineTotal = urineTotal;
    }

    public int getWaterTotal() {
        return waterTotal;
    }

    public void setWaterTotal(int waterTotal) {
        this.waterTotal = waterTotal;
    }

    public boolean isEmptyBloodPressure() {
        return emptyBloodPressure;
    }

    public void setEmptyBloodPressure(boolean emptyBloodPressure) {
        this.emptyBloodPressure = emptyBloodPressure;
    }

    public boolean isEmptyFiltration() {
        return emptyFiltration;
    }

    public void setEmptyFiltration(boolean emptyFiltration) {
        this.emptyFiltration = emptyFiltration;
    }

    public boolean isEmptyWeight() {
        return emptyWeight;
    }

    public void setEmptyWeight(boolean emptyWeight) {
        this.emptyWeight = emptyWeight;
    }

    /**
     * One patient id split in two parts; the id is patIdStart + patIdEnd, the user id likewise.
     */
    public static class PatIdArrBean implements Serializable {
        /**
         * Each of the four parts is stored and returned exactly as set, and is null until set; no
         * method here joins them.
         */
        private String patIdStart;
        private String patIdEnd;
        private String patUserIdStart;
        private String patUserIdEnd;

        public String getPatIdStart() {
            return patIdStart;
        }

        public void setPatIdStart(String patIdStart) {
            this.patIdStart = patIdStart;
        }

        public String getPatIdEnd() {
            return patIdEnd;
        }

        public void setPatIdEnd(String patIdEnd) {
            this.patIdEnd = patIdEnd;
        }

        /**
         * The user-id parts are separate fields from the patient-id parts, so setting one pair
         * leaves the other unchanged.
         */
        public String getPatUserIdStart() {
            return patUserIdStart;
        }

        public void setPatUserIdStart(String patUserIdStart) {
            this.patUserIdStart = patUserIdStart;
        }

        public String getPatUserIdEnd() {
            return patUserIdEnd;
        }

        public void setPatUserIdEnd(String patUserIdEnd) {
            this.patUserIdEnd = patUserIdEnd;
        }
    }
}
