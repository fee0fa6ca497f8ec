/*
 * Holds one prescription record as a Serializable bean: text fields for the method, dates,
 * concentrations and cancellation details, plus a list of FluidDetail rows. The nested static
 * FluidDetail class keeps one concentration, volume, retention time and exchange-count entry per
 * row, filled through its four-argument constructor. Every value stays a string with no parsing or
 * unit checks, and the list is held by reference, so callers own both its contents and its
 * mutation.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * There is no explicit serialVersionUID, so any change to the fields changes the computed id and
 * breaks reading back older serialized data.
 */
public class PdPrescriptionBean implements Serializable{
    private String fluidType;/*腹膜类型 FluidType*/

    public String getAbdominalRetentionHour() {
        return abdominalRetentionHour;
    }

    public String getCancelDateTime() {
        return cancelDateTime;
    }

    public String getConcentrationFour() {
        return concentrationFour;
    }

    public String getConcentrationOne() {
        return concentrationOne;
    }

    public String getConcentrationTwo() {
        return concentrationTwo;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public String getCreatename() {
        return createname;
    }

    public String getDialysisMethod() {
        return dialysisMethod;
    }

    public String getEnabled() {
        return enabled;
    }

    public String getEnabledOn() {
        return enabledOn;
    }

    /**
     * Returns the stored list itself, so adding or removing rows through it changes this
     * prescription; the result is null until setFluidDetailList is called.
     */
    public List<FluidDetail> getFluidDetailList() {
        return fluidDetailList;
    }

    public String getFluidType() {
        return fluidType;
    }

    public String getInject() {
        return inject;
    }

    public String getName() {
        return name;
    }

    public String getNightDialysisSolution() {
        return nightDialysisSolution;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPdLong() {
        return pdLong;
    }

    public String getPrescriptionDate() {
        return prescriptionDate;
    }

    public String getRecId() {
        return recId;
    }

    public String getState() {
        return state;
    }

    public void setAbdominalRetentionHour(String abdominalRetentionHour) {
        this.abdominalRetentionHour = abdominalRetentionHour;
    }

    public void setCancelDateTime(String cancelDateTime) {
        this.cancelDateTime = cancelDateTime;
    }

    public void setConcentrationFour(String concentrationFour) {
        this.concentrationFour = concentrationFour;
    }

    public void setConcentrationOne(String concentrationOne) {
        this.concentrationOne = concentrationOne;
    }

    public void setConcentrationTwo(String concentrationTwo) {
        this.concentrationTwo = concentrationTwo;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public void setCreatename(String createname) {
        this.createname = createname;
    }

    public void setDialysisMethod(String dialysisMethod) {
        this.dialysisMethod = dialysisMethod;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public void setEnabledOn(String enabledOn) {
        this.enabledOn = enabledOn;
    }

    /**
     * The list is stored without copying, so whoever passed it can still change this
     * prescription's rows afterward.
     */
    public void setFluidDetailList(List<FluidDetail> fluidDetailList) {
        this.fluidDetailList = fluidDetailList;
    }

    public void setFluidType(String fluidType) {
        this.fluidType = fluidType;
    }

    public void setInject(String inject) {
        this.inject = inject;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNightDialysisSolution(String nightDialysisSolution) {
        this.nightDialysisSolution = nightDialysisSolution;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPdLong(String pdLong) {
        this.pdLong = pdLong;
    }

    public void setPrescriptionDate(String prescriptionDate) {
        this.prescriptionDate = prescriptionDate;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setState(String state) {
        this.state = state;
    }


    /**
     * Being static, FluidDetail holds no hidden reference to an outer PdPrescriptionBean, so it
     * can be built and serialized on its own.
     */
    public static class FluidDetail implements Serializable{

        public String getConcentration() {
            return concentration;
        }

        public String getFluidChangeTimes() {
            return fluidChangeTimes;
        }

        public String getIrrigationVolume() {
            return irrigationVolume;
        }

        public String getRetentionTime() {
            return retentionTime;
        }

        public void setConcentration(String concentration) {
            this.concentration = concentration;
        }

        public void setFluidChangeTimes(String fluidChangeTimes) {
            this.fluidChangeTimes = fluidChangeTimes;
        }

        public void setIrrigationVolume(String irrigationVolume) {
            this.irrigationVolume = irrigationVolume;
        }

        public void setRetentionTime(String retentionTime) {
            this.retentionTime = retentionTime;
        }

        /**
         * All four values are text with no numeric type or unit enforced, so callers must parse
         * them and decide how to handle empty or malformed input.
         */
        private String concentration;/*浓度*/
        private String irrigationVolume;/*灌注量*/
        private String retentionTime;/*腹留时间*/
        private String fluidChangeTimes;/*交换次数*/

        /**
         * The parameter order (concentration, irrigationVolume, retentionTime, fluidChangeTimes)
         * differs from the getter order, and because all four are strings, swapping two arguments
         * compiles without any error.
         */
        public FluidDetail(String concentration, String irrigationVolume, String retentionTime, String fluidChangeTimes) {
            this.concentration = concentration;
            this.irrigationVolume = irrigationVolume;
            this.retentionTime = retentionTime;
            this.fluidChangeTimes = fluidChangeTimes;
        }
    }


    private String inject;/*注液*/

    /**
     * prescriptionDate and createDateTime are separate strings, and neither is derived from the
     * other.
     */
    private String prescriptionDate;/*开具日期*/

    private String createname;/*医生名称*/
    private String dialysisMethod;/*透析方式*/
    private String cancelDateTime;/*作废时间*/
    private String abdominalRetentionHour;/*腹停时*/
    private String pdLong;/*PD仪*/
    private String nightDialysisSolution;
    /**
     * enabled, enabledOn and cancelDateTime are set independently, so nothing keeps the
     * cancellation details consistent with one another.
     */
    private String enabledOn;/*作废日期*/

    private String enabled;/*作废人*/



    private String name;

    /**
     * These concentration fields sit apart from the per-row concentrations in fluidDetailList and
     * are never computed from them.
     */
    private String concentrationOne;
    private String concentrationTwo;
    private String concentrationFour;
    private List<FluidDetail> fluidDetailList;

    private String createDateTime;

    private String patientId;


    private String recId;
    /**
     * state is free text, and no method here checks it against a fixed set of values.
     */
    private String state;
}
