/*
 * Groups seven lists of small code-and-name rows plus one doseTimePoints string, each stored and
 * returned by reference through plain accessors. Each nested static class is a row type holding a
 * name, a code and, in all but one case, an ordinal, all as Strings; none validates its values or
 * refers to the others. Unlike several beans beside it, neither this class nor its nested classes
 * implement Serializable. toString lists doseTimePoints and five of the lists but leaves out
 * commonFrequencyList and packingUnitList.
 */
package com.garveria.jsz.safedoctor.entity;

import java.util.List;

public class MedicineBaseMessageBean {
    /**
     * Each list field is null until its setter runs, and the setter keeps the caller's list
     * itself, so edits to that list after setting are visible here.
     */
    private List<CommonFrequencyListBean> commonFrequencyList;
    private List<DosageUnitListBean> dosageUnitList;
    private List<DoseDirectionListBean> doseDirectionList;
    private List<DoseFormListBean> doseFormList;
    private List<DoseFrequencyListBean> doseFrequencyList;
    /**
     * doseTimePoints is one String, not a list like its neighbours; this class neither splits nor
     * checks it.
     */
    private String doseTimePoints;
    private List<MedicineUsageListBean> medicineUsageList;
    private List<PackingUnitListBean> packingUnitList;

    public List<CommonFrequencyListBean> getCommonFrequencyList() {
        return this.commonFrequencyList;
    }

    public List<DosageUnitListBean> getDosageUnitList() {
        return this.dosageUnitList;
    }

    public List<DoseDirectionListBean> getDoseDirectionList() {
        return this.doseDirectionList;
    }

    public List<DoseFormListBean> getDoseFormList() {
        return this.doseFormList;
    }

    public List<DoseFrequencyListBean> getDoseFrequencyList() {
        return this.doseFrequencyList;
    }

    public String getDoseTimePoints() {
        return this.doseTimePoints;
    }

    public List<MedicineUsageListBean> getMedicineUsageList() {
        return this.medicineUsageList;
    }

    public List<PackingUnitListBean> getPackingUnitList() {
        return this.packingUnitList;
    }

    public void setCommonFrequencyList(List<CommonFrequencyListBean> commonFrequencyList) {
        this.commonFrequencyList = commonFrequencyList;
    }

    public void setDosageUnitList(List<DosageUnitListBean> dosageUnitList) {
        this.dosageUnitList = dosageUnitList;
    }

    public void setDoseDirectionList(List<DoseDirectionListBean> doseDirectionList) {
        this.doseDirectionList = doseDirectionList;
    }

    public void setDoseFormList(List<DoseFormListBean> doseFormList) {
        this.doseFormList = doseFormList;
    }

    public void setDoseFrequencyList(List<DoseFrequencyListBean> doseFrequencyList) {
        this.doseFrequencyList = doseFrequencyList;
    }

    public void setDoseTimePoints(String doseTimePoints) {
        this.doseTimePoints = doseTimePoints;
    }

    public void setMedicineUsageList(List<MedicineUsageListBean> medicineUsageList) {
        this.medicineUsageList = medicineUsageList;
    }

    public void setPackingUnitList(List<PackingUnitListBean> packingUnitList) {
        this.packingUnitList = packingUnitList;
    }

    /**
     * List elements print through their own toString: CommonFrequency, DoseDirection,
     * MedicineUsage, PackingUnit and DoseForm rows give readable text, while DosageUnitListBean
     * and DoseFrequencyListBean define none, so entries of dosageUnitList and doseFrequencyList
     * appear in Object's default class-name-and-hash form.
     */
    public String toString() {
        return "MedicineBaseMessageBean{doseTimePoints='" + this.doseTimePoints + "', doseFormList=" + this.doseFormList + ", medicineUsageList=" + this.medicineUsageList + ", doseDirectionList=" + this.doseDirectionList + ", doseFrequencyList=" + this.doseFrequencyList + ", dosageUnitList=" + this.dosageUnitList + '}';
    }

    /**
     * Same three fields as DoseFrequencyListBean (frequencyCode, name, ordinal) but a separate
     * type, so a list of one cannot be assigned to a field typed for the other.
     */
    public static class CommonFrequencyListBean {
        private String frequencyCode;
        private String name;
        /**
         * ordinal is kept as text in every row type here, so ordering by it as a String puts "10"
         * ahead of "2"; numeric ordering needs parsing.
         */
        private String ordinal;

        public String getFrequencyCode() {
            return this.frequencyCode;
        }

        public String getName() {
            return this.name;
        }

        public String getOrdinal() {
            return this.ordinal;
        }

        public void setFrequencyCode(String frequencyCode) {
            this.frequencyCode = frequencyCode;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrdinal(String ordinal) {
            this.ordinal = ordinal;
        }

        public String toString() {
            return "CommonFrequencyListBean{frequencyCode='" + this.frequencyCode + "', name='" + this.name + "', ordinal='" + this.ordinal + "'}";
        }
    }

    /**
     * Shares the name and unitCode pair with PackingUnitListBean but adds an ordinal; the two stay
     * distinct types, so entries cannot move between dosageUnitList and packingUnitList without
     * copying fields.
     */
    public static class DosageUnitListBean {
        private String name;
        private String ordinal;
        private String unitCode;

        public String getName() {
            return this.name;
        }

        public String getOrdinal() {
            return this.ordinal;
        }

        public String getUnitCode() {
            return this.unitCode;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrdinal(String ordinal) {
            this.ordinal = ordinal;
        }

        public void setUnitCode(String unitCode) {
            this.unitCode = unitCode;
        }
    }

    public static class DoseFrequencyListBean {
        private String frequencyCode;
        private String name;
        private String ordinal;

        public String getFrequencyCode() {
            return this.frequencyCode;
        }

        public String getName() {
            return this.name;
        }

        public String getOrdinal() {
            return this.ordinal;
        }

        public void setFrequencyCode(String frequencyCode) {
            this.frequencyCode = frequencyCode;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrdinal(String ordinal) {
            this.ordinal = ordinal;
        }
    }

    /**
     * Its toString prints the fields in the order name, directionCode, ordinal, not in declaration
     * order.
     */
    public static class DoseDirectionListBean {
        private String directionCode;
        private String name;
        private String ordinal;

        public String getDirectionCode() {
            return this.directionCode;
        }

        public String getName() {
            return this.name;
        }

        public String getOrdinal() {
            return this.ordinal;
        }

        public void setDirectionCode(String directionCode) {
            this.directionCode = directionCode;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrdinal(String ordinal) {
            this.ordinal = ordinal;
        }

        public String toString() {
            return "DoseDirectionListBean{name='" + this.name + "', directionCode='" + this.directionCode + "', ordinal='" + this.ordinal + "'}";
        }
    }

    public static class MedicineUsageListBean {
        private String name;
        private String ordinal;
        private String usageCode;

        public String getName() {
            return this.name;
        }

        public String getOrdinal() {
            return this.ordinal;
        }

        public String getUsageCode() {
            return this.usageCode;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrdinal(String ordinal) {
            this.ordinal = ordinal;
        }

        public void setUsageCode(String usageCode) {
            this.usageCode = usageCode;
        }

        public String toString() {
            return "MedicineUsageListBean{name='" + this.name + "', usageCode='" + this.usageCode + "', ordinal='" + this.ordinal + "'}";
        }
    }

    /**
     * The only row type without an ordinal, so entries in packingUnitList carry no ordering value
     * of their own beyond list position.
     */
    public static class PackingUnitListBean {
        private String name;
        private String unitCode;

        public String getName() {
            return this.name;
        }

        public String getUnitCode() {
            return this.unitCode;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUnitCode(String unitCode) {
            this.unitCode = unitCode;
        }

        public String toString() {
            return "PackingUnitListBean{name='" + this.name + "', unitCode='" + this.unitCode + "'}";
        }
    }

    /**
     * dosageFormCode is the code field; toString labels it DosageFormCode with a capital D, so log
     * text does not match the field or getter name exactly.
     */
    public static class DoseFormListBean {
        private String dosageFormCode;
        private String name;
        private String ordinal;

        public String getDosageFormCode() {
            return this.dosageFormCode;
        }

        public String getName() {
            return this.name;
        }

        public String getOrdinal() {
            return this.ordinal;
        }

        public void setDosageFormCode(String dosageFormCode) {
            this.dosageFormCode = dosageFormCode;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrdinal(String ordinal) {
            this.ordinal = ordinal;
        }

        public String toString() {
            return "DoseFormListBean{DosageFormCode='" + this.dosageFormCode + "', name='" + this.name + "', ordinal='" + this.ordinal + "'}";
        }
    }
}
